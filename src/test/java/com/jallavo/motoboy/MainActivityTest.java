/*
 * Drives the login activity MainActivity through its bridge, against the test server's courier
 * "joao"/"1234" with id 1. It covers page set-up with server config and saved credentials, login
 * and its refusals, both sign-up paths, and document photos taken during sign-up. It also covers
 * password recovery, leaving the app, and going straight to the menu when already online. A
 * successful login or sign-up leaves by starting BuscarMensagem, whose extras the tests read.
 * Results that come back from the network are awaited with esperar, since they reach the page
 * later.
 */
package com.jallavo.motoboy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;

import com.jallavo.TesteApp;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import servidor.Servidor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login page (loginpadraocorpers.html) and what its bridge does. */
public class MainActivityTest extends TesteApp {

    private MainActivity main;
    private MainActivity.WebAppInterface ponte;

    @Before
    public void abrir() {
        // Every test starts with a fresh activity and bridge.
        main = Robolectric.setupActivity(MainActivity.class);
        ponte = ponte(main);
    }

    @Test
    public void carregaAPaginaDeLoginComAConfiguracaoDoServidorEOLoginGravado() {
        assertEquals("file:///android_asset/www/loginpadraocorpers.html", ultimaUrl(main));
        // The saved credentials are written before the page-loaded callback, so the page gets them
        // filled in.
        main.getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE).edit().putString("login", "joao").putString("senha", "1234").commit();

        ponte.metodoOuveSeCarregouPagina("loginpadraocorpers");

        String pagina = pagina(main);
        contem("enviaLoginSenha('joao','1234');", pagina);
        contem("msgDiv('Bem\\u002dvindo','txtapp');", pagina);
        contem("ocultaPublMapp('S');", pagina);
        contem("alteraCorFundoDiv('divFundoTopo','\\u0023ffcc00');", pagina);
    }

    @Test
    public void logaEAbreOMenu() throws Exception {
        ponte.login("joao", "1234");

        Intent menu = proximaTela(main, BuscarMensagem.class);
        // The menu receives courier id 1 and logando "S". The server now has the courier online,
        // and the background service is started.
        assertEquals("1", menu.getStringExtra("idMotoboy"));
        assertEquals("S", menu.getStringExtra("logando"));
        assertEquals("OL", servidor.motoboyPorLogin("joao").status);
        assertEquals(BuscarServico.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void recusaSenhaErradaOutroCelularEQuemNaoEPermitido() throws Exception {
        ponte.login("joao", "errada");
        // A wrong password only shows a message on the page.
        esperar(() -> pagina(main).contains("msgLogin('Dados não confere');"));

        Servidor.Motoboy joao = servidor.motoboyPorLogin("joao");
        // The server now says joao is online on another device, while this phone reports a
        // different device id, so the login must be refused.
        joao.status = "OL";
        joao.imei = "outro aparelho";
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("este aparelho");
        // The activity is recreated after the device id changes, and the bridge is fetched again
        // for the new instance.
        main = Robolectric.setupActivity(MainActivity.class);
        ponte = ponte(main);
        ponte.login("joao", "1234");
        esperar(() -> pagina(main).contains("msgLogin('Você não pode logar em dois celulares');"));

        ponte.login("pedro", "4321");
        // pedro's login is known but not allowed as a courier. The answer is a dialog, and no
        // screen is started.
        esperar(() -> String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("somente para motoboys"));
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void cadastraPeloFormularioDaPagina() throws Exception {
        ponte.cadastrar("José Ávila", "jose@exemplo.com", "1130000000", "11900000000", "jose", "segredo");

        contem("msgCadastro('Sucesso');", pagina(main));
        Intent menu = proximaTela(main, BuscarMensagem.class);
        // cadastroNovo "S" marks a menu opened by a new sign-up. The id passed resolves on the
        // server to the new login "jose".
        assertEquals("S", menu.getStringExtra("cadastroNovo"));
        assertEquals("jose", servidor.motoboy(Integer.parseInt(menu.getStringExtra("idMotoboy"))).login);
    }

    @Test
    public void cadastraPelaPaginaDoServidor() throws Exception {
        ponte.menu("cadastroUsuario");
        // "cadastroUsuario" loads the server's sign-up page with destino=M. That page then reports
        // the new courier, id 4 here, through cadastroProfissional.
        assertEquals(new Url().getCadastroProfissional() + "?destino=M", ultimaUrl(main));

        ponte.cadastroProfissional("4", "novo", "senha");

        Intent menu = proximaTela(main, BuscarMensagem.class);
        assertEquals("4", menu.getStringExtra("idMotoboy"));
        assertEquals("S", menu.getStringExtra("cadastroNovo"));
    }

    @Test
    public void enviaAFotoDeUmDocumentoDuranteOCadastro() throws Exception {
        // The photo command needs a camera feature on the device.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ponte.cadastroProfissionalFoto("rg", "RG", "rg.jpg");
        fotografar(main);

        esperar(() -> pagina(main).contains("recebeCaminhoFotoJava("));
        contem("recebeCaminhoFotoJava(\"fotos\\/cadastro_1.PNG\");", pagina(main));
        assertEquals("S", servidor.fotos().get(0).campos.get("fotoDocCadProf"));
        // The progress dialog is closed once the path has reached the page.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // the sign-up pages' other photo button: the photo it takes is the one sent, not the older one
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "Camera";
        // A camera app is registered for ACTION_IMAGE_CAPTURE so that tirarFoto has an activity to
        // start.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // Deleting the earlier photo proves the second upload comes from the newly taken picture.
        assertTrue(new File(app.getFilesDir(), "novaImage.jpg").delete());
        ponte.menu("tirarFoto");
        fotografar(main);
        // Two uploads in total: the document's, then the one from tirarFoto.
        esperar(() -> servidor.fotos().size() == 2);
    }

    @Test
    public void naoEnviaAFotoCanceladaNemAQueNaoSeLe() throws Exception {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        File foto = new File(app.getFilesDir(), "novaImage.jpg");
        // A valid JPEG exists beforehand, so the cancelled capture shows that the result code
        // alone stops the upload.
        FileOutputStream saida = new FileOutputStream(foto);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, saida);
        saida.close();
        ponte.cadastroProfissionalFoto("rg", "RG", "rg.jpg");
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("Erro durante a captura de imagem", ultimoToast());

        ShadowToast.reset();
        // Decoding of invalid data is made to fail, so the unreadable file is rejected.
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as a device, which decodes no such file
        saida = new FileOutputStream(foto);
        saida.write("não é uma foto".getBytes("UTF-8"));
        saida.close();
        ponte.cadastroProfissionalFoto("rg", "RG", "rg.jpg");
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals("Erro durante a captura de imagem", ultimoToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Neither the cancelled capture nor the unreadable file reached the server.
        assertTrue(servidor.fotos().isEmpty());
    }

    @Test
    public void soAbreNaTelaPaginasHttpsDoProprioServidor() {
        abreSoPaginasDoServidor(main);
    }

    @Test
    public void recuperaASenha() {
        ponte.esqueciSenha("joao@exemplo.com");
        contem("msgRecuperarSenha('Enviamos para seu e-mail", pagina(main));
    }

    @Test
    public void sai() {
        ponte.sair();
        assertEquals("Até breve...", ultimoToast());
        assertTrue(main.isFinishing());
    }

    @Test
    public void quemJaEstaOnlineVaiDiretoAoMenu() throws Exception {
        ponte.login("joao", "1234");
        proximaTela(main, BuscarMensagem.class);

        // After the earlier login the courier counts as online, so a new login screen forwards at
        // once to the menu with id 1.
        MainActivity denovo = Robolectric.setupActivity(MainActivity.class);

        assertEquals("1", proximaTela(denovo, BuscarMensagem.class).getStringExtra("idMotoboy"));
    }
}

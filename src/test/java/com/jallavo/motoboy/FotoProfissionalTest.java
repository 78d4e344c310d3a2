/*
 * Covers photos sent to the server from the menu. FotoProfissional takes the courier's own photo
 * and opens the camera at once when abrirCamera is "Sim". FotosDocumentos asks a question in a
 * dialog before its photo. Both return to BuscarMensagem with a msgFoto extra. The file also
 * checks Image's resizing of a photo already at the requested size, and that EnviarImgServidor,
 * run from the login screen, hands the page the path the server stored.
 */
package com.jallavo.motoboy;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Base64;

import com.jallavo.TesteApp;
import com.jallavo.imgFoto.EnviarImgServidor;
import com.jallavo.imgFoto.Image;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The courier's own photo and the document photos, sent to the server from the menu; the photo's
 * resizing, and the upload that hands the sign-up page the path the server kept.
 */
public class FotoProfissionalTest extends TesteApp {

    @Before
    public void entrar() {
        logado();
    }

    @Test
    public void abreACameraJaEEnviaAFotoDoProfissional() throws Exception {
        Intent intent = new Intent(app, FotoProfissional.class).putExtra("abrirCamera", "Sim");
        FotoProfissional tela = Robolectric.buildActivity(FotoProfissional.class, intent).setup().get();

        fotografar(tela);

        // The upload reaches the server flagged fotoProfissional "S", for courier 1.
        assertEquals("Foto enviada com sucesso", proximaTela(tela, BuscarMensagem.class).getStringExtra("msgFoto"));
        assertEquals("S", servidor.fotos().get(0).campos.get("fotoProfissional"));
        assertEquals(1, servidor.fotos().get(0).idMotoboy);
    }

    @Test
    public void perguntaAntesEEnviaAFotoDeUmDocumento() throws Exception {
        FotosDocumentos tela = Robolectric.setupActivity(FotosDocumentos.class);
        // The dialog is answered with the negative button, and the photo is still taken and sent.
        responder(AlertDialog.BUTTON_NEGATIVE, null);

        fotografar(tela);

        assertEquals("Foto enviada com sucesso", proximaTela(tela, BuscarMensagem.class).getStringExtra("msgFoto"));
        // Document photos go with the field fotoDoc instead of fotoProfissional.
        assertEquals("S", servidor.fotos().get(0).campos.get("fotoDoc"));
    }

    @Test
    public void umaFotoJaDoTamanhoPedidoVoltaInteira() throws Exception {
        // The requested 40x30 matches the photo's own size, so the bitmap comes back whole and not
        // recycled.
        assertFalse(new Image().setResizeBitmap(foto(), 40, 30).isRecycled());
    }

    @Test
    public void aFotoEnviadaDoCadastroDaAPaginaOCaminhoGuardado() throws Exception {
        MainActivity tela = Robolectric.setupActivity(MainActivity.class);
        ArrayList<NameValuePair> campos = new ArrayList<NameValuePair>();
        // The photo bytes go as Base64 in the "image" field, flagged fotoDocCadProf "S" as a
        // sign-up document.
        campos.add(new BasicNameValuePair("image", Base64.encodeToString(Files.readAllBytes(foto().toPath()), Base64.DEFAULT)));
        campos.add(new BasicNameValuePair("fotoDocCadProf", "S"));

        new EnviarImgServidor(tela).enviarImgServidors(campos, webView(tela));

        // The upload runs in the background, so the test waits for the page call. The slash in the
        // stored path arrives JSON-escaped.
        esperar(() -> pagina(tela).contains("recebeCaminhoFotoJava(\"fotos\\/cadastro_1.PNG\");"));
    }

    /** A 40x30 photo as the camera leaves it. */
    private File foto() throws Exception {
        // The photo is written to novaImage.jpg in the app's files dir. MainActivityTest deletes
        // that same file before its camera command, to prove the photo sent is the newly taken
        // one.
        File foto = new File(app.getFilesDir(), "novaImage.jpg");
        OutputStream saida = new FileOutputStream(foto);
        // A blank 40x30 ARGB bitmap saved as JPEG at quality 90.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, saida);
        saida.close();
        return foto;
    }
}

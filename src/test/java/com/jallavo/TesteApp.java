package com.jallavo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.jallavo.buscarEntrega.ServicoEnderecoXml;
import com.jallavo.buscarEntrega.ServicoXml;
import com.jallavo.dao.BancoEndereco;
import com.jallavo.dao.BancoEntrega;
import com.jallavo.motoboy.Url;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app as a user finds it: permissions granted, a GPS fix, the server stand-in running. Helpers
 * to store jobs the way the fetch does, to reach a screen's page and bridge, to answer its dialogs,
 * to play the camera and to wait for the app's own threads.
 */
@Config(shadows = TesteApp.WebViewComScripts.class)
public abstract class TesteApp extends TesteComServidor {

    /** Every script a WebView was given, in order (Robolectric keeps only the last one). */
    @Implements(WebView.class)
    public static class WebViewComScripts extends ShadowWebView {
        public final List<String> scripts = new ArrayList<String>();

        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            scripts.add(script);
            super.evaluateJavascript(script, callback);
        }
    }

    protected Application app;

    @Before
    public void prepararAparelho() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        for (String provedor : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            shadowOf(lm).setProviderEnabled(provedor, true);
            Location fix = new Location(provedor);
            fix.setLatitude(-23.5505);
            fix.setLongitude(-46.6333);
            shadowOf(lm).setLastKnownLocation(provedor, fix);
        }
    }

    /** The courier 1 (joao) as a login leaves him, with the tables the menu's first opening builds. */
    protected void logado() {
        app.getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE).edit().putString("id", "1")
                .putString("login", "joao").putString("senha", "1234").putString("ativo", "s")
                .putString("bancoEntrega", "atuali270418").commit();
        new BancoEntrega(app).criarBancoEntrega();
        new BancoEndereco(app).criarBancoEndereco();
        sql("motoboyM.db", "CREATE TABLE IF NOT EXISTS motoboy(_id INTEGER PRIMARY KEY AUTOINCREMENT, id varchar(50),"
                + " login varchar(100), senha varchar(100), status varchar(2), la varchar(50), lo varchar(50))");
        sql("motoboyM.db", "INSERT INTO motoboy(id, login, senha, status) VALUES('1', 'joao', '1234', 'OL')");
    }

    /**
     * Stores job id as the fetch does (every field "0" but those below), with a collection address
     * id*10+1 and a delivery address id*10+2 (receive money), then sets statusApp (null: to collect).
     */
    protected void gravarEntrega(String id, String statusApp, String mototaxi) throws Exception {
        ServicoXml s = zerado(new ServicoXml());
        s.setId(id);
        s.setUrgente("N");
        s.setUrgencia("-");
        s.setValor("15.00");
        s.setSolicitante("Loja Centro");
        s.setCorCliente("#ff0000");
        s.setMototaxi(mototaxi);
        s.setStatus("A");
        new BancoEntrega(app).insereEntregaNoBanco(s);
        for (int n = 1; n <= 2; n++) {
            ServicoEnderecoXml e = zerado(new ServicoEnderecoXml());
            e.setIdEndereco(id + n);
            e.setIdServico(id);
            e.setTipo(n == 1 ? "C" : "E");
            e.setRua(n == 1 ? "Rua A" : "Rua B");
            e.setNumero(n == 1 ? "10" : "20");
            e.setLa("-23.5505");
            e.setLo("-46.6333");
            e.setResponsavel(n == 1 ? "Ana" : "Carlos");
            e.setOpcao(n == 1 ? "0" : "R");
            new BancoEndereco(app).insereEnderecoNoBanco(e);
        }
        sql("bancoMotoboy.db", "UPDATE entrega SET statusApp = " + (statusApp == null ? "null" : "'" + statusApp + "'")
                + " WHERE idServico = '" + id + "'");
    }

    private static <T> T zerado(T bean) throws Exception {
        for (Method m : bean.getClass().getMethods()) {
            if (m.getName().startsWith("set") && m.getParameterTypes().length == 1 && m.getParameterTypes()[0] == String.class) {
                m.invoke(bean, "0");
            }
        }
        return bean;
    }

    protected void sql(String banco, String sql) {
        SQLiteDatabase db = app.openOrCreateDatabase(banco, Context.MODE_PRIVATE, null);
        db.execSQL(sql);
        db.close();
    }

    /** The first column of the first row, or null when there is none. */
    protected String ler(String banco, String sql) {
        SQLiteDatabase db = app.openOrCreateDatabase(banco, Context.MODE_PRIVATE, null);
        Cursor c = db.rawQuery(sql, null);
        String valor = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        db.close();
        return valor;
    }

    protected WebView webView(Activity tela) {
        WebView w = tela.findViewById(com.jallavo.motoboy.R.id.webViewDados);
        if (w == null) {
            w = tela.findViewById(com.jallavo.motoboy.R.id.webViewChamarMototaxi);
        }
        return w != null ? w : (WebView) tela.findViewById(com.jallavo.motoboy.R.id.webViewEntrega);
    }

    /** The object the page reaches as chaveColetarEntrega. */
    @SuppressWarnings("unchecked")
    protected <T> T ponte(Activity tela) {
        return (T) shadowOf(webView(tela)).getJavascriptInterface("chaveColetarEntrega");
    }

    /** All that the screen has run on its page so far, one script a line. */
    protected String pagina(Activity tela) {
        WebViewComScripts w = Shadow.extract(webView(tela));
        return String.join("\n", w.scripts);
    }

    protected String ultimaUrl(Activity tela) {
        return shadowOf(webView(tela)).getLastLoadedUrl();
    }

    /** The screen's WebView opens https pages of the server's host itself, and drops another host or a link with none. */
    protected void abreSoPaginasDoServidor(Activity tela) {
        WebViewClient cliente = shadowOf(webView(tela)).getWebViewClient();
        String host = new Url().getHost();
        assertFalse(cliente.shouldOverrideUrlLoading(webView(tela), "https://" + host + "/pagina"));
        assertTrue(cliente.shouldOverrideUrlLoading(webView(tela), "https://outro" + host + "/pagina"));
        assertTrue(cliente.shouldOverrideUrlLoading(webView(tela), "tel:1130000000"));
    }

    /** Runs the main thread's queue until the condition holds (the app's threads talk to the server). */
    protected void esperar(Callable<Boolean> condicao) throws Exception {
        for (long fim = System.currentTimeMillis() + 10000; System.currentTimeMillis() < fim; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condicao.call()) {
                return;
            }
        }
        throw new AssertionError("a condição não ocorreu; toast " + ShadowToast.getTextOfLatestToast());
    }

    /** The next screen the activity started, which must be of class tela. */
    protected Intent proximaTela(Activity origem, Class<?> tela) throws Exception {
        final ShadowActivity s = shadowOf(origem);
        esperar(() -> s.peekNextStartedActivity() != null);
        Intent i = s.getNextStartedActivity();
        assertEquals(tela.getName(), i.getComponent().getClassName());
        return i;
    }

    protected String ultimoToast() {
        shadowOf(Looper.getMainLooper()).idle();
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** Types texto into the open dialog's field (when given) and presses its button. */
    protected void responder(int botao, String texto) {
        AlertDialog caixa = ShadowAlertDialog.getLatestAlertDialog();
        if (texto != null) {
            ((EditText) shadowOf(caixa).getView()).setText(texto);
        }
        caixa.getButton(botao).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Plays the camera the screen opened: writes a photo where it asked, and returns OK. */
    protected void fotografar(Activity tela) throws Exception {
        ShadowActivity.IntentForResult pedido = shadowOf(tela).getNextStartedActivityForResult();
        shadowOf(tela).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, pedido.intent.getAction());
        ParcelFileDescriptor arquivo = app.getContentResolver().openFileDescriptor(pedido.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), "w");
        // Closed as a plain java.io stream: Robolectric's own close needs java.io opened to it.
        OutputStream saida = new FileOutputStream(arquivo.getFileDescriptor());
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, saida);
        saida.close();
        shadowOf(tela).receiveResult(pedido.intent, Activity.RESULT_OK, null);
    }

    protected void contem(String texto, String onde) {
        assertTrue("sem <" + texto + "> em:\n" + onde, onde.contains(texto));
    }
}

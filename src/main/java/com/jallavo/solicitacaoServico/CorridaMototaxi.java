/*
 * Lists the locally stored rides with statusApp 'M' in a WebView page and lets the courier call,
 * navigate or finish each one. onCreate builds one HTML string from the matching rows through
 * CriaLayout and loads the asset page. The page then calls metodoOuveSeCarregouPagina on the
 * chaveColetarEntrega bridge, which pushes the title and that HTML into it. A finalizar call from
 * the page opens a confirmation dialog on the UI thread. Confirming hands the ride to
 * ControllerEntrega.entregarEntregaMototaxi and restarts this screen so the list is rebuilt.
 */
package com.jallavo.solicitacaoServico;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import com.jallavo.buscarEntrega.ServicoXml;
import com.jallavo.dao.ControllerEntrega;
import com.jallavo.motoboy.BuscarMensagem;
import com.jallavo.motoboy.R;
import com.jallavo.motoboy.exibirEntregaTela.CriaLayout;
import com.jallavo.util.JsHandler;

import org.json.JSONObject;

/**
 * The courier's rides (statusApp 'M'). Finishing one stamps its destinations as delivered; the
 * service sends them on its next pass.
 */
public class CorridaMototaxi extends Activity {

    WebView webView;
    Button btVoltar;
    /**
     * Built once in onCreate and only read by the bridge afterwards; it stays "" when no ride
     * matches, and the page then receives an empty string.
     */
    String dadosCorrida = "";
    private JsHandler jsHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dados_entrega);

        // A launch from a notification carries that notification's id under "notificarionId";
        // cancelling it clears the notice once the list opens.
        if (getIntent().hasExtra("notificarionId")) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.cancel(getIntent().getIntExtra("notificarionId", 0));
        }

        btVoltar = findViewById(R.id.btVoltar);
        btVoltar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getBaseContext(), BuscarMensagem.class));
                finish();
            }
        });

        // Each matching row adds one block in query order, so two rides give two blocks joined
        // into one string.
        for (ServicoXml corrida : new ControllerEntrega(this).buscarDadosEntrega("statusApp = 'M'")) {
            dadosCorrida += new CriaLayout(this).exibeCorridaTela(corrida);
        }

        webView = findViewById(R.id.webViewEntrega);
        webView.getSettings().setJavaScriptEnabled(true);
        // The bridge is added before loadUrl so the loaded page can reach chaveColetarEntrega.
        webView.addJavascriptInterface(new WebAppInterface(), "chaveColetarEntrega");
        jsHandler = new JsHandler(this, webView);
        webView.loadUrl("file:///android_asset/www/cadastrar.html");
    }

    public void mensagemFinalizar(final String idServico) {
        AlertDialog.Builder caixa = new AlertDialog.Builder(this, R.style.caixaDialogo);
        caixa.setTitle("Finalizar");
        caixa.setMessage("Confirma finalizar a corrida " + idServico + "?");
        // 'Não' has no listener and only closes the dialog; the finishing work is on the negative
        // button labelled 'Sim'.
        caixa.setNeutralButton("Não", null);
        caixa.setNegativeButton("Sim", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // A false return leaves the screen as it is and only shows the retry toast.
                if (new ControllerEntrega(CorridaMototaxi.this).entregarEntregaMototaxi(idServico, "0")) {
                    Toast.makeText(CorridaMototaxi.this, "Corrida " + idServico + " finalizada", Toast.LENGTH_LONG).show();
                    // A fresh instance replaces this one, so dadosCorrida is rebuilt from the
                    // database and the page reflects the update.
                    startActivity(new Intent(getBaseContext(), CorridaMototaxi.class));
                    finish();
                } else {
                    Toast.makeText(CorridaMototaxi.this, "Desculpe houve algum erro, favor repetir", Toast.LENGTH_LONG).show();
                }
            }
        });
        caixa.show();
    }

    public class WebAppInterface {

        @JavascriptInterface
        public void metodoOuveSeCarregouPagina(String pagina) {
            // JsHandler posts both calls to the UI thread in order, so the title is set before the
            // list arrives.
            jsHandler.javaFnCall("javascript:msgTopoPagina('Corridas');");
            // JSONObject.quote turns the HTML into one double-quoted JavaScript string literal,
            // escaping quotes, backslashes and line breaks, so markup such as onclick="x" cannot
            // end the argument early.
            jsHandler.javaFnCall("javascript:metodoWebViewLaLo(" + JSONObject.quote(dadosCorrida) + ");");
        }

        @JavascriptInterface
        public void finalizar(final String idServico) {
            // Bridge methods run on a WebView background thread, and the dialog has to be built on
            // the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mensagemFinalizar(idServico);
                }
            });
        }

        @JavascriptInterface
        public void abrirTel(String numero) {
            // The text is parsed as given, so the page must send a full URI such as "tel:123";
            // ACTION_DIAL only fills in the dialer.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(numero)));
        }

        @JavascriptInterface
        public void abrirMaps(String endereco) {
            // geo:0,0?q= asks a map app to search the address text; the chooser, with an empty
            // title, lets the courier pick the app.
            startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + endereco)), ""));
        }
    }
}

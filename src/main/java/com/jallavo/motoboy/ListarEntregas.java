/*
 * Shows a local page in a WebView and answers its JavaScript calls through WebAppInterface.
 * onCreate counts the jobs of each stage before loading the page, and the page's load callback
 * uses the counts to label its menu. The menu opens ColetarEntrega or EntregarEntrega when that
 * stage has jobs, or fills the page with the jobs to settle or cancel. Marking a job updates its
 * entrega row directly and restarts this activity, so the counts are read again.
 */
package com.jallavo.motoboy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jallavo.buscarEntrega.ServicoXml;
import com.jallavo.dao.ControllerEntrega;
import com.jallavo.dao.DataHora;
import com.jallavo.motoboy.exibirEntregaTela.ColetarEntrega;
import com.jallavo.motoboy.exibirEntregaTela.CriaLayout;
import com.jallavo.motoboy.exibirEntregaTela.EntregarEntrega;
import com.jallavo.util.JsHandler;

import org.json.JSONObject;

/**
 * The jobs by stage. The page's menu shows how many there are to collect (statusApp null), to
 * deliver ('E') and to settle ('A'); collect and deliver open their screens, settle and cancel
 * list the jobs here. What the courier marks here (nota 'A' settled, status 'C' cancelled) goes
 * to the server on the service's next pass.
 */
public class ListarEntregas extends Activity {

    private static final String TAG = "le";
    WebView webView;
    Button btVoltar;
    /**
     * Read once in onCreate; they change only when the activity starts again, as atualizarTela
     * makes it do.
     */
    int quantColetar, quantEntregar, quantAcertar;
    private JsHandler jsHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dados_entrega);

        // Aberta pela notificação de entrega: cancela a notificação
        if (getIntent().hasExtra("notificarionId")) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // getIntExtra falls back to id 0 when the extra is present but holds no int.
            notificationManager.cancel(getIntent().getIntExtra("notificarionId", 0));
        }

        btVoltar = findViewById(R.id.btVoltar);
        btVoltar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back always starts BuscarMensagem and closes this screen instead of popping the
                // back stack.
                startActivity(new Intent(getBaseContext(), BuscarMensagem.class));
                finish();
            }
        });

        // The counts are read before the page loads, so they are ready when it asks for them.
        ControllerEntrega controller = new ControllerEntrega(this);
        quantColetar = controller.buscarQuantEntregas("statusApp is null");
        quantEntregar = controller.buscarQuantEntregas("statusApp = 'E'");
        quantAcertar = controller.buscarQuantEntregas("statusApp = 'A'");
        Log.d(TAG, "coletar " + quantColetar + " entregar " + quantEntregar + " acertar " + quantAcertar);

        webView = findViewById(R.id.webViewEntrega);
        // JavaScript must be on, both for the page to call the interface and for jsHandler's
        // javascript: calls to run.
        webView.getSettings().setJavaScriptEnabled(true);
        // The page calls the @JavascriptInterface methods as chaveColetarEntrega.name(...). They
        // run on the WebView's bridge thread, not the UI thread, so the dialog and toasts are
        // posted with runOnUiThread.
        webView.addJavascriptInterface(new WebAppInterface(), "chaveColetarEntrega");
        jsHandler = new JsHandler(this, webView);
        webView.loadUrl("file:///android_asset/www/cadastrar.html");
    }

    /**
     * Shows the jobs of one stage on the page, each as CriaLayout draws it for that stage.
     */
    private void exibirEntregas(String titulo, String condicao, String estagio) {
        String dadosEntrega = "";
        // The HTML of each job is joined into one string; with no jobs it stays "" and the page
        // gets an empty list.
        for (ServicoXml entrega : new ControllerEntrega(this).buscarDadosEntrega(condicao)) {
            dadosEntrega += new CriaLayout(this).exibeEntregaTela(entrega, estagio);
        }
        // JSONObject.quote turns the text into a quoted, escaped JavaScript string, so quotes or
        // line breaks in the HTML cannot break the javascript: call.
        jsHandler.javaFnCall("javascript:msgTopoPagina(" + JSONObject.quote(titulo) + ");");
        jsHandler.javaFnCall("javascript:metodoWebViewLaLo(" + JSONObject.quote(dadosEntrega) + ");");
    }

    /**
     * A count of 0 keeps the user here with a toast instead of opening an empty screen; any other
     * count opens the screen and closes this one.
     */
    private void abrirTela(int quantidade, Class<?> tela) {
        if (quantidade > 0) {
            startActivity(new Intent(getBaseContext(), tela));
            finish();
        } else {
            toast("Nenhum registro");
        }
    }

    /**
     * Updates every entrega row with this idServico. true means the statement ran, even when no
     * row matched. Only SQLException turns into false.
     */
    private boolean alterarEntrega(ContentValues valores, String idServico) {
        try {
            SQLiteDatabase banco = openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);
            banco.update("entrega", valores, "idServico = ?", new String[]{idServico});
            banco.close();
            return true;
        } catch (SQLException e) {
            Log.d(TAG, "não alterou " + e);
            return false;
        }
    }

    /** Shows the counts again, and the stage lists without what was just marked. */
    private void atualizarTela(String mensagem) {
        // Restarting rereads the counts in onCreate and reloads the page at its menu.
        toast(mensagem);
        startActivity(new Intent(getBaseContext(), ListarEntregas.class));
        finish();
    }

    private void toast(final String mensagem) {
        // Posts to the UI thread because it is called from the JavaScript bridge thread as well as
        // from dialog callbacks.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ListarEntregas.this, mensagem, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Builds and shows a dialog, so it must run on the UI thread; cancelarEntrega posts it there.
     */
    public void mensagemCancelar(final String idServico) {
        AlertDialog.Builder caixa = new AlertDialog.Builder(this, R.style.caixaDialogo);
        caixa.setTitle("Cancelar entrega " + idServico);
        caixa.setMessage("Informe o motivo");
        final EditText motivo = new EditText(this);
        caixa.setView(motivo);
        // Não has no listener, so it only closes the dialog. On Sim an empty reason is still
        // accepted and stored.
        caixa.setNeutralButton("Não", null);
        caixa.setNegativeButton("Sim", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                ContentValues valores = new ContentValues();
                valores.put("status", "C");
                valores.put("motivo", motivo.getText().toString());
                // horaFinalizado records when the cancellation was marked, using DataHora's
                // current date and time.
                valores.put("horaFinalizado", new DataHora(ListarEntregas.this).retornaDataHoraAtual());
                if (alterarEntrega(valores, idServico)) {
                    atualizarTela("Entrega " + idServico + " cancelada");
                } else {
                    toast("Desculpe houve algum erro, favor repetir");
                }
            }
        });
        caixa.show();
    }

    public class WebAppInterface {

        @JavascriptInterface
        public void metodoOuveSeCarregouPagina(String pagina) {
            // The page calls this once it has loaded; it uses the counts read in onCreate.
            new BuscarMensagemHtml(ListarEntregas.this, jsHandler).nomeiaBotaoListarEntregas(quantColetar, quantEntregar, quantAcertar, webView);
        }

        @JavascriptInterface
        public void menu(String comando) {
            Log.i(TAG, "apertou menu " + comando);
            // Unknown commands do nothing. cancelar lists the jobs still to collect (statusApp
            // null), the only stage offered for cancelling here.
            if ("coletar".equals(comando)) {
                abrirTela(quantColetar, ColetarEntrega.class);
            } else if ("entregar".equals(comando)) {
                abrirTela(quantEntregar, EntregarEntrega.class);
            } else if ("acertar".equals(comando)) {
                exibirEntregas("Para acertar", "statusApp = 'A'", "acertar");
            } else if ("cancelar".equals(comando)) {
                exibirEntregas("Para cancelar", "statusApp is null", "cancelar");
            }
        }

        @JavascriptInterface
        public void acertarEntrega(String idServico) {
            ContentValues valores = new ContentValues();
            valores.put("nota", "A");
            // Only nota changes here; statusApp is left as it is.
            if (alterarEntrega(valores, idServico)) {
                atualizarTela("Entrega " + idServico + " acertada");
            } else {
                toast("Desculpe houve algum erro, favor repetir");
            }
        }

        @JavascriptInterface
        public void cancelarEntrega(final String idServico) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mensagemCancelar(idServico);
                }
            });
        }

        @JavascriptInterface
        public void abrirTel(String numero) {
            // The whole string becomes the Intent's data URI, so the page must pass the number in
            // URI form, as in tel: followed by the digits.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(numero)));
        }

        @JavascriptInterface
        public void abrirMaps(String endereco) {
            // geo:0,0?q= asks a map app to search for the given text; the chooser lets the user
            // pick which app opens it.
            startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + endereco)), ""));
        }
    }
}

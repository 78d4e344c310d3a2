/*
 * Lists the locally stored offers with statusApp 'N' in a WebView page and lets the courier accept
 * or refuse each one. The page calls aceitarRecusar on the chaveColetarEntrega bridge, which moves
 * to the UI thread and opens a dialog. Aceitar runs aceitar, which posts the answer on a worker
 * thread. Recusar runs recusar, which updates the local database directly. On success both paths
 * end in atualizarTela, which restarts this activity so onCreate rebuilds the list from the
 * database.
 */
package com.jallavo.solicitacaoServico;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import com.jallavo.buscarEntrega.ServicoXml;
import com.jallavo.dao.ControllerEntrega;
import com.jallavo.dao.DeletarEntregaBanco;
import com.jallavo.motoboy.BuscarMensagem;
import com.jallavo.motoboy.ConexaoHttpClient;
import com.jallavo.motoboy.R;
import com.jallavo.motoboy.Url;
import com.jallavo.motoboy.exibirEntregaTela.CriaLayout;
import com.jallavo.util.JsHandler;
import com.jallavo.util.SharedPreferences;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The offers (statusApp 'N') the courier may accept or refuse. An accepted offer is answered at
 * once and its row deleted: the job comes back with the next fetch. A refused one is marked
 * statusApp 'R', which the service sends on its next pass.
 */
public class SolicitacaoNova extends Activity {

    private static final String TAG = "sn";
    WebView webView;
    Button btVoltar;
    /**
     * Concatenated HTML of the offers, built once in onCreate and read by the bridge when the page
     * reports it has loaded.
     */
    String dadosSolicitacao = "";
    private JsHandler jsHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dados_entrega);

        // A launch from a notification carries that notification's id under "notificarionId";
        // cancelling it clears the notice.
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

        // Each 'N' row becomes one block through exibeSolicitacaoTela with the fixed argument
        // "solicitacao"; with no rows the page receives an empty string.
        for (ServicoXml solicitacao : new ControllerEntrega(this).buscarDadosEntrega("statusApp = 'N'")) {
            dadosSolicitacao += new CriaLayout(this).exibeSolicitacaoTela(solicitacao, "solicitacao");
        }

        webView = findViewById(R.id.webViewEntrega);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new WebAppInterface(), "chaveColetarEntrega");
        jsHandler = new JsHandler(this, webView);
        webView.loadUrl("file:///android_asset/www/cadastrar.html");
    }

    /**
     * Posts to the UI thread because aceitar's worker thread reports failures through this method
     * as well.
     */
    private void toast(final String mensagem) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SolicitacaoNova.this, mensagem, Toast.LENGTH_LONG).show();
            }
        });
    }

    /** The offers left, after one was answered. */
    private void atualizarTela(String mensagem) {
        toast(mensagem);
        // A fresh instance replaces this one instead of editing the page, so the list is rebuilt
        // from the current rows; finish removes the old screen from the back stack.
        startActivity(new Intent(getBaseContext(), SolicitacaoNova.class));
        finish();
    }

    public void mensagemAceitarRecusar(final String idServico) {
        AlertDialog.Builder caixa = new AlertDialog.Builder(this, R.style.caixaDialogo);
        caixa.setTitle("Chamado " + idServico);
        caixa.setMessage("Aceita este chamado?");
        // 'Fechar' has no listener and only dismisses; Aceitar is the negative button and Recusar
        // the positive one.
        caixa.setNeutralButton("Fechar", null);
        caixa.setNegativeButton("Aceitar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                aceitar(idServico);
            }
        });
        caixa.setPositiveButton("Recusar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                recusar(idServico);
            }
        });
        caixa.show();
    }

    private void aceitar(final String idServico) {
        // The parameters, including the courier id read from preferences, are built on the UI
        // thread before the POST moves to a worker; status "S" marks the acceptance.
        final ArrayList<NameValuePair> parametros = new ArrayList<NameValuePair>();
        parametros.add(new BasicNameValuePair("idMotoboy", new SharedPreferences(this).RecuperaPreferencias("id")));
        parametros.add(new BasicNameValuePair("idServico", idServico));
        parametros.add(new BasicNameValuePair("status", "S"));
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays "" if the POST throws, which leads to the error branch below.
                String resposta = "";
                try {
                    // trim removes surrounding whitespace, so a reply of "1\n" still counts as
                    // success.
                    resposta = ConexaoHttpClient.executaHttpPost(new Url().getUrlPostResponderSimServico(), parametros).trim();
                } catch (Exception e) {
                    Log.i(TAG, "erro = " + e);
                }
                // Both must hold: the reply is exactly "1" and the local row is deleted; && skips
                // the delete for any other reply, such as "0" or "".
                if ("1".equals(resposta) && new DeletarEntregaBanco(SolicitacaoNova.this).deletarEntregaBanco(idServico)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            atualizarTela("Chamado " + idServico + " aceito");
                        }
                    });
                } else {
                    // toast posts to the UI thread itself, so it can be called directly from this
                    // worker.
                    toast("Desculpe houve algum erro, favor repetir");
                }
            }
        }).start();
    }

    private void recusar(String idServico) {
        try {
            // Runs on the UI thread from the dialog's click handler, against the same
            // bancoMotoboy.db file that BuscarDadosCorrida reads.
            SQLiteDatabase banco = openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);
            ContentValues valores = new ContentValues();
            valores.put("statusApp", "R");
            // Every row with this idServico is changed; the returned count is not checked, so zero
            // matches still reach the success toast.
            banco.update("entrega", valores, "idServico = ?", new String[]{idServico});
            banco.close();
            atualizarTela("Chamado " + idServico + " recusado");
        } catch (SQLException e) {
            toast("Desculpe houve algum erro, favor repetir");
        }
    }

    public class WebAppInterface {

        @JavascriptInterface
        public void metodoOuveSeCarregouPagina(String pagina) {
            jsHandler.javaFnCall("javascript:msgTopoPagina('Chamados');");
            // Quoting makes the HTML one JavaScript string literal, so it reaches
            // metodoWebViewLaLo as a single argument.
            jsHandler.javaFnCall("javascript:metodoWebViewLaLo(" + JSONObject.quote(dadosSolicitacao) + ");");
        }

        @JavascriptInterface
        public void aceitarRecusar(final String idServico) {
            // Called on a WebView bridge thread, while the dialog needs the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mensagemAceitarRecusar(idServico);
                }
            });
        }
    }
}

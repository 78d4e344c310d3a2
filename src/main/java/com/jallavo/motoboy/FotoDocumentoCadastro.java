package com.jallavo.motoboy;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

import com.jallavo.util.JsHandler;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Uploads a document photo taken during the sign-up on the server's page and tells that page the
 * path the server kept, or 'Erro'. The Context is not used.
 */
public class FotoDocumentoCadastro {

    Context contexto;
    JsHandler jsHandler;

    public FotoDocumentoCadastro(Context contexto, JsHandler jsHandler) {
        this.contexto = contexto;
        this.jsHandler = jsHandler;
    }

    /**
     * Returns "" at once; the upload runs on its own thread, which closes the dialog.
     */
    public String httpClienteEnviaImagemServidorUsuarioLogado(final ArrayList nameValuePairs, final ProgressDialog progresDialogo,
                                                              final String id, WebView webView, final String label) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String resposta = "";
                try {
                    resposta = ConexaoHttpClient.executaHttpPost(new Url().getUploadFoto(), nameValuePairs).trim();
                } catch (Exception e) {
                    Log.i("img", "erro = " + e);
                }
                progresDialogo.dismiss();
                Log.i("img", "foto " + id + " (" + label + ") = " + resposta);
                // The server answers the saved path, which holds "PNG" after its first character.
                if (resposta.indexOf("PNG") > 0) {
                    jsHandler.javaFnCall("javascript:recebeCaminhoFotoJava(" + JSONObject.quote(resposta) + ");");
                } else {
                    jsHandler.javaFnCall("javascript:recebeCaminhoFotoJava('Erro');");
                }
            }
        }).start();
        return "";
    }
}

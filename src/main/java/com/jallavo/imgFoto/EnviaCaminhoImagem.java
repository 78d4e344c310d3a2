package com.jallavo.imgFoto;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;

import org.json.JSONObject;

public class EnviaCaminhoImagem {
    Context contexto;

    public EnviaCaminhoImagem(Context c) {
        this.contexto = c;
    }

    /** Gives the page recebeCaminhoFotoJava with the path the server kept, or 'Erro'; from any thread. */
    public void enviaCaminhoImagemAtoCadastro(String caminhoImg, final WebView webView) {

        Log.i("img", "enviar caminho img tela = " + caminhoImg);
        final String script = "javascript:recebeCaminhoFotoJava(" + JSONObject.quote(caminhoImg) + ");";
        webView.post(new Runnable() {
            public void run() {
                if (Build.VERSION.SDK_INT >= 19) {
                    webView.evaluateJavascript(script, null);
                } else {
                    webView.loadUrl(script);
                }
            }
        });
    }

    public void informaTelaHouveErroPegarImagem(WebView webView) {
        Log.i("img", "informar que houve erro ao envair img");
        enviaCaminhoImagemAtoCadastro("Erro", webView);
    }
}

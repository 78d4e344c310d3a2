/*
 * Bridges upload results to the WebView page: both methods funnel into one JavaScript call built
 * through JsHandler.
 */
package com.jallavo.imgFoto;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

import com.jallavo.util.JsHandler;

import org.json.JSONObject;

public class EnviaCaminhoImagem {
    Context contexto;

    public EnviaCaminhoImagem(Context c) {
        this.contexto = c;
    }

    /** Gives the page recebeCaminhoFotoJava with the path the server kept, or 'Erro'; from any thread. */
    public void enviaCaminhoImagemAtoCadastro(String caminhoImg, WebView webView) {

        Log.i("img", "enviar caminho img tela = " + caminhoImg);
        // JSONObject.quote escapes the path into a valid JavaScript string literal; the WebView's
        // context must be an Activity, or the cast throws ClassCastException.
        new JsHandler((Activity) webView.getContext(), webView).javaFnCall("javascript:recebeCaminhoFotoJava(" + JSONObject.quote(caminhoImg) + ");");
    }

    public void informaTelaHouveErroPegarImagem(WebView webView) {
        Log.i("img", "informar que houve erro ao envair img");
        enviaCaminhoImagemAtoCadastro("Erro", webView);
    }
}

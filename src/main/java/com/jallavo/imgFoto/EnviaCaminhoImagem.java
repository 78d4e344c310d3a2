package com.jallavo.imgFoto;

import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

public class EnviaCaminhoImagem {
    Context contexto;

    public EnviaCaminhoImagem(Context c) {
        this.contexto = c;
    }

    public void enviaCaminhoImagemAtoCadastro(String caminhoImg, WebView webView) {

        Log.i("img", "enviar caminho img tela = " + caminhoImg);

    }

    public void informaTelaHouveErroPegarImagem() {
        Log.i("img", "informar que houve erro ao envair img");
    }
}

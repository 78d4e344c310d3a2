/*
 * Handles WebView load errors by showing a long toast and opening the BuscarMensagem screen from
 * the stored context.
 */
package com.jallavo.motoboy.exibirEntregaTela;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.jallavo.motoboy.BuscarMensagem;

public class WebviewClient extends WebViewClient{
		 Context contexto;
		 public WebviewClient(Context contexto) {
			 this.contexto=contexto;
		}
	
	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		toast("Desculpe ocorreu algum erro");
		// The intent carries no FLAG_ACTIVITY_NEW_TASK, so contexto must be an Activity for this
		// start to succeed.
		contexto.startActivity(new Intent(contexto.getApplicationContext(), BuscarMensagem.class));
	}
	/**
	 * Loads the URL into the same view and returns false.
	 */
	public boolean shoudOverridUrlLoading(WebView view, String url){
		 
		  view.loadUrl(url);
		  return false;
	}
	
	
	public void toast(String msg)
	{
		Toast.makeText(contexto.getApplicationContext(),msg,Toast.LENGTH_LONG).show();
	}
}

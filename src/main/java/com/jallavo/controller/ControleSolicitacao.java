package com.jallavo.controller;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.jallavo.dao.DeletarEntregaBanco;
import com.jallavo.motoboy.ConexaoHttpClient;
import com.jallavo.motoboy.Url;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;

/**
 * Sends the refusal of an offer the courier turned down on its screen (entrega.statusApp 'R'),
 * one offer per call.
 */
public class ControleSolicitacao {

	Context contexto;

	public ControleSolicitacao(Context contexto) {
		this.contexto = contexto;
	}

	/**
	 * False only when the refusal could not be posted; true when nothing was waiting or it was
	 * sent. On "1" the offer and its addresses are deleted.
	 */
	public boolean rejeitarSolicitacaoService() {
		String idServico = null;
		try {
			SQLiteDatabase banco = contexto.openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);
			Cursor cursor = banco.rawQuery("SELECT idServico FROM entrega where statusApp = 'R'", null);
			if (cursor.moveToFirst()) {
				idServico = cursor.getString(0);
			}
			cursor.close();
			banco.close();
		} catch (Exception e) {
			Log.d("so", "nao buscou erro = " + e);
		}
		if (idServico == null) {
			return true;
		}

		ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("idMotoboy", new ControleDadosMotoboy(contexto).retornaIdMotoboy()));
		nvps.add(new BasicNameValuePair("idServico", idServico));
		nvps.add(new BasicNameValuePair("status", "N"));
		try {
			String resposta = ConexaoHttpClient.executaHttpPost(new Url().getUrlPostResponderSimServico(), nvps);
			Log.i("so", "resposta = " + resposta);
			if ("1".equals(resposta.trim())) {
				new DeletarEntregaBanco(contexto).deletarEntregaBanco(idServico);
			}
			return true;
		} catch (Exception e) {
			Log.i("so", "erro = " + e);
			return false;
		}
	}
}

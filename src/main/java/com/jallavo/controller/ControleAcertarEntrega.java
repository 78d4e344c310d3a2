package com.jallavo.controller;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.jallavo.dao.DataHora;
import com.jallavo.dao.DeletarEntregaBanco;
import com.jallavo.motoboy.ConexaoHttpClient;
import com.jallavo.motoboy.Url;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;

/**
 * Tells the server that the courier settled a job (entrega.nota 'A'), one job per call, once its
 * addresses and its finish were sent.
 */
public class ControleAcertarEntrega {

	Context contexto;

	public ControleAcertarEntrega(Context contexto) {
		this.contexto = contexto;
	}

	/**
	 * False only when the settlement could not be posted; true when nothing was waiting or it was
	 * sent. On "1" the job and its addresses are deleted.
	 */
	public boolean buscarEntregaParaAcertarServidor() {
		String idServico = null;
		try {
			SQLiteDatabase banco = contexto.openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);
			// Only once the job's finish was sent, which marks all its addresses '9'.
			Cursor cursor = banco.rawQuery("SELECT idServico FROM entrega where nota = 'A' and idServico not in"
					+ " (SELECT idServico FROM endereco where entregueServidor is not '9')", null);
			if (cursor.moveToFirst()) {
				idServico = cursor.getString(0);
			}
			cursor.close();
			banco.close();
		} catch (Exception e) {
			Log.d("ac", "nao buscou erro = " + e);
		}
		if (idServico == null) {
			return true;
		}

		ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("id", new ControleDadosMotoboy(contexto).retornaIdMotoboy()));
		nvps.add(new BasicNameValuePair("idServico", idServico));
		nvps.add(new BasicNameValuePair("horaAcertado", new DataHora(contexto).retornaDataHoraAtual()));
		// The phone keeps no count of the attempts: "0" is the empty value.
		nvps.add(new BasicNameValuePair("nVezesTentouAcertar", "0"));
		try {
			String resposta = ConexaoHttpClient.executaHttpPost(new Url().getUrlPostRealizou(), nvps);
			Log.i("ac", "resposta = " + resposta);
			if ("1".equals(resposta.trim())) {
				new DeletarEntregaBanco(contexto).deletarEntregaBanco(idServico);
			}
			return true;
		} catch (Exception e) {
			Log.i("ac", "erro = " + e);
			return false;
		}
	}
}

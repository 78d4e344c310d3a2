package com.jallavo.buscarEntrega;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.jallavo.controller.ControleDadosMotoboy;
import com.jallavo.dao.DeletarEntregaBanco;
import com.jallavo.motoboy.ConexaoHttpClient;
import com.jallavo.motoboy.Url;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;

/**
 * Sends a cancellation the courier asked for (entrega.status 'C', with motivo and
 * horaFinalizado), one job per call.
 */
public class CancelarServico {

	Context contexto;

	public CancelarServico(Context contexto) {
		this.contexto = contexto;
	}

	/**
	 * True when a job was waiting to be cancelled, whatever the server answered. On "1" the job
	 * and its addresses are deleted; otherwise it is sent again on a later pass.
	 */
	public boolean cancelarServico() {
		String idServico = null, motivo = null, horaFinalizado = null;
		try {
			SQLiteDatabase banco = contexto.openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);
			Cursor cursor = banco.rawQuery("SELECT idServico,motivo,horaFinalizado FROM entrega where status = 'C'", null);
			if (cursor.moveToFirst()) {
				idServico = cursor.getString(0);
				motivo = cursor.getString(1);
				horaFinalizado = cursor.getString(2);
			}
			cursor.close();
			banco.close();
		} catch (Exception e) {
			Log.d("cs", "nao buscou erro = " + e);
		}
		if (idServico == null) {
			return false;
		}

		ControleDadosMotoboy dadosMotoboy = new ControleDadosMotoboy(contexto);
		ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("id", dadosMotoboy.retornaIdMotoboy()));
		nvps.add(new BasicNameValuePair("idServico", idServico));
		nvps.add(new BasicNameValuePair("idMotivo", motivo));
		nvps.add(new BasicNameValuePair("hora", horaFinalizado));
		nvps.add(new BasicNameValuePair("finalizar", "S"));
		nvps.add(new BasicNameValuePair("statusNovo", dadosMotoboy.buscaStatusMotoboy()));
		try {
			String resposta = ConexaoHttpClient.executaHttpPost(new Url().getUrlPostrejeitarServico(), nvps);
			Log.i("cs", "resposta = " + resposta);
			if ("1".equals(resposta.trim())) {
				new DeletarEntregaBanco(contexto).deletarEntregaBanco(idServico);
			}
		} catch (Exception e) {
			Log.i("cs", "erro = " + e);
		}
		return true;
	}
}

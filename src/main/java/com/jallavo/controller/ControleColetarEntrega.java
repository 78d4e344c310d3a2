/*
 * Finds one address in endereco of bancoMotoboy.db with horaColetado set and coletadoServidor
 * still null. It posts that address with the courier's id to the same URL ControleAcertarEntrega
 * posts settlements to. On "1" it marks the address 'S', so the next call moves on to another
 * address.
 */
package com.jallavo.controller;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.jallavo.motoboy.ConexaoHttpClient;
import com.jallavo.motoboy.Url;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;

/**
 * Reports to the server an address the courier collected on the device, one address per call.
 */
public class ControleColetarEntrega {

	Context contexto;

	public ControleColetarEntrega(Context contexto) {
		this.contexto = contexto;
	}

	/**
	 * True when an address was waiting (horaColetado set, coletadoServidor null), whatever the
	 * server answered. On "1" its coletadoServidor becomes 'S'.
	 */
	public boolean coletarEntregaServidor() {
		String[] endereco = null;
		try {
			SQLiteDatabase banco = contexto.openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);
			Cursor cursor = banco.rawQuery("SELECT idServico,idEndereco,horaColetado,coletadoCom,la,lo FROM endereco"
					+ " where horaColetado is not null and coletadoServidor is null", null);
			if (cursor.moveToFirst()) {
				// Sized from the cursor, which gives six columns. Indexes 0 to 5 below follow the
				// SELECT list order, so that list and the posted fields must change together.
				endereco = new String[cursor.getColumnCount()];
				for (int i = 0; i < endereco.length; i++) {
					endereco[i] = cursor.getString(i);
				}
			}
			cursor.close();
			banco.close();
		} catch (Exception e) {
			Log.d("ce", "nao buscou erro = " + e);
		}
		// Null both when nothing is waiting and when the query threw.
		if (endereco == null) {
			return false;
		}

		ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("id", new ControleDadosMotoboy(contexto).retornaIdMotoboy()));
		nvps.add(new BasicNameValuePair("idServico", endereco[0]));
		nvps.add(new BasicNameValuePair("idEndereco", endereco[1]));
		nvps.add(new BasicNameValuePair("horaColetado", endereco[2]));
		nvps.add(new BasicNameValuePair("coletadoCom", endereco[3]));
		nvps.add(new BasicNameValuePair("la", endereco[4]));
		nvps.add(new BasicNameValuePair("lo", endereco[5]));
		try {
			String resposta = ConexaoHttpClient.executaHttpPost(new Url().getUrlPostRealizou(), nvps);
			Log.i("ce", "resposta = " + resposta);
			if ("1".equals(resposta.trim())) {
				SQLiteDatabase banco = contexto.openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);
				// Keyed by the same idServico and idEndereco read above.
				banco.execSQL("UPDATE endereco SET coletadoServidor = 'S' where idServico = ? and idEndereco = ?",
						new Object[]{endereco[0], endereco[1]});
				banco.close();
			}
		} catch (Exception e) {
			Log.i("ce", "erro = " + e);
		}
		// Returned after a failed post too; the row keeps coletadoServidor null and is sent again
		// on a later call.
		return true;
	}
}

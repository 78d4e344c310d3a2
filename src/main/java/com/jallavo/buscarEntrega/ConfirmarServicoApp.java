/*
 * Picks one job from the entrega table of bancoMotoboy.db whose arrival the server has not
 * acknowledged. It posts that job's id with the courier's id and current status, and on a reply of
 * "1" marks the job acknowledged. Each call handles at most one job, so pending jobs are worked
 * through over successive calls. A failed post or any other reply leaves the row as it was, so the
 * same job can be picked again.
 */
package com.jallavo.buscarEntrega;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.jallavo.controller.ControleDadosMotoboy;
import com.jallavo.motoboy.ConexaoHttpClient;
import com.jallavo.motoboy.Url;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;

/**
 * Tells the server that a fetched job reached the phone, one job per call.
 */
public class ConfirmarServicoApp {

	Context contexto;

	public ConfirmarServicoApp(Context contexto) {
		this.contexto = contexto;
	}

	/**
	 * True when a job was waiting for its confirmation (confirmadoServidorChegou null, or '0' after
	 * the fetch updated it), whatever the server answered. On "1" it becomes 'S'.
	 */
	public boolean confirmarServicoChegouApp() {
		// Stays null both when no row matches and when opening or querying the database throws, so
		// either case ends the call with false.
		String idServico = null;
		try {
			SQLiteDatabase banco = contexto.openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);
			Cursor cursor = banco.rawQuery("SELECT idServico FROM entrega where confirmadoServidorChegou is null or confirmadoServidorChegou = '0'", null);
			// Only the first row is read; with no ORDER BY, which pending job goes first is up to
			// SQLite.
			if (cursor.moveToFirst()) {
				idServico = cursor.getString(0);
			}
			cursor.close();
			banco.close();
		} catch (Exception e) {
			Log.d("cf", "nao buscou erro = " + e);
		}
		if (idServico == null) {
			return false;
		}

		ControleDadosMotoboy dadosMotoboy = new ControleDadosMotoboy(contexto);
		ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("id", dadosMotoboy.retornaIdMotoboy()));
		nvps.add(new BasicNameValuePair("idServico", idServico));
		nvps.add(new BasicNameValuePair("confirmarServicoApp", "S"));
		nvps.add(new BasicNameValuePair("statusNovo", dadosMotoboy.buscaStatusMotoboy()));
		try {
			String resposta = ConexaoHttpClient.executaHttpPost(new Url().geturlPostConfirmarServicoApp(), nvps);
			Log.i("cf", "resposta = " + resposta);
			if ("1".equals(resposta.trim())) {
				SQLiteDatabase banco = contexto.openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);
				// 'S' is neither null nor '0', so the job no longer matches the query above.
				banco.execSQL("UPDATE entrega SET confirmadoServidorChegou = 'S' where idServico = ?", new Object[]{idServico});
				banco.close();
			}
		} catch (Exception e) {
			Log.i("cf", "erro = " + e);
		}
		return true;
	}
}

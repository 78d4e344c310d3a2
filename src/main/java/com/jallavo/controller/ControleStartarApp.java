package com.jallavo.controller;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.jallavo.motoboy.BuscarServico;

/**
 * Starts the background service again from the menu, after it stopped.
 */
public class ControleStartarApp {

	Context contexto;

	public ControleStartarApp(Context contexto) {
		this.contexto = contexto;
	}

	/**
	 * "SI" without a connection, "OK" once BuscarServico was stopped and started again, "ERRO"
	 * when that failed.
	 */
	public String startarAppParado() {
		try {
			if (!new ControleConfiguracaoGeral(contexto).statusConexao()) {
				return "SI";
			}
			Intent intent = new Intent(contexto, BuscarServico.class);
			contexto.stopService(intent);
			contexto.startService(intent);
			return "OK";
		} catch (Exception e) {
			Log.d("sa", "erro ao startar = " + e);
			return "ERRO";
		}
	}
}

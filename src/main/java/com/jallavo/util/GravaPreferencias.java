/*
 * Extends SharedPreferences with a string writer that delegates to GravaPreferenciasImeiCelular,
 * and with int readers on the PREFS_PRIVATE file, each with its own default.
 */
package com.jallavo.util;

import android.content.Context;

/**
 * The PREFS_PRIVATE file with the writer and the int readers the service and the screens use.
 */
public class GravaPreferencias extends SharedPreferences {

	public GravaPreferencias(Context contexto) {
		super(contexto);
	}

	/**
	 * A method, not a constructor, because it declares a boolean return type.
	 */
	public boolean GravaPreferencias(String chave, String valor) {
		return GravaPreferenciasImeiCelular(chave, valor);
	}

	public int RecuperaPreferenciasIntnumeroVezesBuscouMensagem() {
		return recuperaInt("numeroVezesBuscouMensagem", 0);
	}

	public int RecuperaPreferenciastempoRodarEntrega() {
		// Returns 60 when the key was never written.
		return recuperaInt("tempoRodarEntrega", 60);
	}

	public int recuperaPreferTempoRodarEntregaNotificacao() {
		return recuperaInt("tempoRodarEntregaNotificacao", 0);
	}

	/**
	 * getInt throws ClassCastException if the key holds a value that is not an int.
	 */
	private int recuperaInt(String chave, int padrao) {
		return contexto.getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE).getInt(chave, padrao);
	}
}

package com.jallavo.configuracao;

import android.content.Context;

/**
 * Whether this client settles money and goods after a delivery (S).
 */
public class ConfiguracaAcertar {

	public ConfiguracaAcertar(Context contexto) {
	}

	public String getBotaoAcertar() {
		return "S";
	}
}

package com.jallavo.configuracao;

import android.content.Context;

/**
 * Whether this client asks the courier to tell when arrived at an address (S).
 */
public class BotaoChegueiEndereco {

	public BotaoChegueiEndereco(Context contexto) {
	}

	public String getBotaoChegueiEndereco() {
		return "S";
	}
}

package com.jallavo.configuracao;

import android.content.Context;

/**
 * Whether this client shows the collect and deliver buttons (S).
 */
public class BotaoColetar {

	public BotaoColetar(Context contexto) {
	}

	public String getBotaoColetar() {
		return "S";
	}
}

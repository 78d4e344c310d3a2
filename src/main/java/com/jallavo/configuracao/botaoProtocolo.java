package com.jallavo.configuracao;

import android.content.Context;

/**
 * Whether this client offers the protocol photo (S).
 */
public class botaoProtocolo {

	public botaoProtocolo(Context contexto) {
	}

	public String getBotaoProtocoloEixbe() {
		return "S";
	}
}

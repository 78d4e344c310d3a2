package com.jallavo.configuracao;

import android.content.Context;

/**
 * Whether the name of who received a delivery is mandatory ("O") for this client.
 */
public class ComQuemEstaEntregando {

	public String nomePessoaObrigatorio(Context contexto) {
		return "O";
	}
}

package com.jallavo.configuracao;

import android.content.Context;

/**
 * Whether the name of who handed over a collection is mandatory ("O") for this client.
 */
public class ComQuemEstaColetando {

	public String nomePessoaColetandoObrigatorio(Context contexto) {
		return "O";
	}
}

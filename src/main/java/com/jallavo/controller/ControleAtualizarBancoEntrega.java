package com.jallavo.controller;

import android.content.Context;

import com.jallavo.dao.BancoEndereco;
import com.jallavo.dao.BancoEntrega;
import com.jallavo.dao.DeletarBanco;

/**
 * Rebuilds the entrega and endereco tables, dropping them and creating them with the current
 * columns.
 */
public class ControleAtualizarBancoEntrega {
	Context contexto;

	public ControleAtualizarBancoEntrega(Context contexto) {
		this.contexto = contexto;
	}

	public boolean atualizarBancoEntrega() {
		new DeletarBanco(contexto).deletarTabelaBanco("bancoMotoboy", "entrega");
		return new BancoEntrega(contexto).criarBancoEntrega();
	}

	public boolean atualizarBancoEndereco() {
		new DeletarBanco(contexto).deletarTabelaBanco("bancoMotoboy", "endereco");
		return new BancoEndereco(contexto).criarBancoEndereco();
	}
}

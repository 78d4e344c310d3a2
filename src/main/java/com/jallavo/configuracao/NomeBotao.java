/*
 * Returns fixed labels: the Context given to the constructor is not kept and no method reads any
 * setting, so every instance returns the same text.
 */
package com.jallavo.configuracao;

import android.content.Context;

/**
 * The labels of this client's buttons.
 */
public class NomeBotao {

	public NomeBotao(Context contexto) {
	}

	public String getBotaoIniciar() {
		return "Cheguei";
	}

	public String getBotaoColetar() {
		return "Finalizar";
	}

	public String getTituloValorFrete() {
		return "Valor R$ ";
	}

	public String getBotaoCotacao() {
		return "Chamados";
	}

	public String getBotaoServico() {
		return "Serviços";
	}

	public String getBotaoEntregas() {
		return "Entregas";
	}

	public String getColetar() {
		return "Coletar";
	}

	public String getEntregar() {
		return "Entregar";
	}
}

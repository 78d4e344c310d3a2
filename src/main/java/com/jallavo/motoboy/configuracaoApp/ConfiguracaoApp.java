package com.jallavo.motoboy.configuracaoApp;

import android.content.Context;

import com.jallavo.controller.ControleConfiguracaoApp;

/**
 * The service's hourly reconfiguration: the radius rules of ControleConfiguracaoApp, fetched again.
 */
public class ConfiguracaoApp {

	Context contexto;

	public ConfiguracaoApp(Context contexto) {
		this.contexto = contexto;
	}

	/**
	 * True when the rules were fetched and stored.
	 */
	public boolean configurarApp() {
		return new ControleConfiguracaoApp(contexto).buscarConfigAppServidor();
	}
}

package com.jallavo.configuracao;

/**
 * This build's client: its name picks the pages, sounds and rules of the app.
 */
public class ConfiguracaoCliente {

	public String getNomeCliente() {
		return "motoboyonline";
	}

	public String getCorActionBar() {
		return "#E67814";
	}

	public String getVersaoApp() {
		return "7.2";
	}
}

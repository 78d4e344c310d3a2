package com.jallavo.buscarEntrega;

/**
 * A message of the central to the courier, as the fetch sends it.
 */
public class MensagemMotoboy {

	private String id;
	private String texto;
	private String status;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTexto() {
		return texto;
	}

	public void setTexto(String texto) {
		this.texto = texto;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}

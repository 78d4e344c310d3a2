/*
 * Holds one job or offer as text fields, filled by BuscarEntrega.preencher from a servico or
 * solicitacao element through setters named after the tags, then stored through BancoEntrega.
 * salvarServico reads only a few of them itself: id for the lookup and the notification id,
 * mototaxi to tell a ride, urgente for the delivery alert and solicitante for the offer alert. The
 * rest pass to the table as they came, and any field whose tag is missing stays null.
 */
package com.jallavo.buscarEntrega;

/**
 * A job as the fetch sends it and the entrega table keeps it; "0" is an empty field.
 */
public class ServicoXml {

	/**
	 * Kept raw, without trimming. For a new delivery, the notification id is Integer.parseInt of
	 * its trimmed text, so " 57 " gives alert 57. Text that is not an int throws after the job was
	 * already stored, and buscaEntrega then returns false.
	 */
	private String id;
	/**
	 * Handed unchanged to NotificacaoEntrega for a new delivery; the alerts for an offer or a ride
	 * do not use it.
	 */
	private String urgente;
	private String urgencia;
	private String valor;
	/**
	 * Becomes the text of the alert for a new offer.
	 */
	private String solicitante;
	private String corCliente;
	private String corClienteUrgente;
	private String telFixo;
	private String celular;
	private String delivery;
	private String vendedor;
	/**
	 * Only exactly "S" makes a new job a ride with statusApp 'M'. The offer test comes first, so a
	 * solicitacao with mototaxi "S" still gets 'N'.
	 */
	private String mototaxi;
	private String tipoVeiculo;
	private String status;
	/**
	 * For a new offer or ride, the entrega row's statusApp is set by alterarStatusApp right after
	 * the insert, to 'N' or 'M', whatever this field held.
	 */
	private String statusApp;
	private String nota;
	private String tempoNotificacaoAntesColeta;
	private String tipoAlerta;
	private String duvida;
	private String informacacao;
	private String formaPagamento;
	private String distanciaRotaOS;
	private String duracaoRotaMinOS;
	private String agendadaOS;
	private String distanciaColeta;
	private String distancia;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUrgente() {
		return urgente;
	}

	public void setUrgente(String urgente) {
		this.urgente = urgente;
	}

	public String getUrgencia() {
		return urgencia;
	}

	public void setUrgencia(String urgencia) {
		this.urgencia = urgencia;
	}

	public String getValor() {
		return valor;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}

	public String getSolicitante() {
		return solicitante;
	}

	public void setSolicitante(String solicitante) {
		this.solicitante = solicitante;
	}

	public String getCorCliente() {
		return corCliente;
	}

	public void setCorCliente(String corCliente) {
		this.corCliente = corCliente;
	}

	public String getCorClienteUrgente() {
		return corClienteUrgente;
	}

	public void setCorClienteUrgente(String corClienteUrgente) {
		this.corClienteUrgente = corClienteUrgente;
	}

	public String getTelFixo() {
		return telFixo;
	}

	public void setTelFixo(String telFixo) {
		this.telFixo = telFixo;
	}

	public String getCelular() {
		return celular;
	}

	public void setCelular(String celular) {
		this.celular = celular;
	}

	public String getDelivery() {
		return delivery;
	}

	public void setDelivery(String delivery) {
		this.delivery = delivery;
	}

	public String getVendedor() {
		return vendedor;
	}

	public void setVendedor(String vendedor) {
		this.vendedor = vendedor;
	}

	public String getMototaxi() {
		return mototaxi;
	}

	public void setMototaxi(String mototaxi) {
		this.mototaxi = mototaxi;
	}

	public String getTipoVeiculo() {
		return tipoVeiculo;
	}

	public void setTipoVeiculo(String tipoVeiculo) {
		this.tipoVeiculo = tipoVeiculo;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatusApp() {
		return statusApp;
	}

	public void setStatusApp(String statusApp) {
		this.statusApp = statusApp;
	}

	public String getNota() {
		return nota;
	}

	public void setNota(String nota) {
		this.nota = nota;
	}

	public String getTempoNotificacaoAntesColeta() {
		return tempoNotificacaoAntesColeta;
	}

	public void setTempoNotificacaoAntesColeta(String tempoNotificacaoAntesColeta) {
		this.tempoNotificacaoAntesColeta = tempoNotificacaoAntesColeta;
	}

	public String getTipoAlerta() {
		return tipoAlerta;
	}

	public void setTipoAlerta(String tipoAlerta) {
		this.tipoAlerta = tipoAlerta;
	}

	public String getDuvida() {
		return duvida;
	}

	public void setDuvida(String duvida) {
		this.duvida = duvida;
	}

	public String getInformacacao() {
		return informacacao;
	}

	public void setInformacacao(String informacacao) {
		this.informacacao = informacacao;
	}

	public String getFormaPagamento() {
		return formaPagamento;
	}

	public void setFormaPagamento(String formaPagamento) {
		this.formaPagamento = formaPagamento;
	}

	public String getDistanciaRotaOS() {
		return distanciaRotaOS;
	}

	public void setDistanciaRotaOS(String distanciaRotaOS) {
		this.distanciaRotaOS = distanciaRotaOS;
	}

	public String getDuracaoRotaMinOS() {
		return duracaoRotaMinOS;
	}

	public void setDuracaoRotaMinOS(String duracaoRotaMinOS) {
		this.duracaoRotaMinOS = duracaoRotaMinOS;
	}

	public String getAgendadaOS() {
		return agendadaOS;
	}

	public void setAgendadaOS(String agendadaOS) {
		this.agendadaOS = agendadaOS;
	}

	public String getDistanciaColeta() {
		return distanciaColeta;
	}

	public void setDistanciaColeta(String distanciaColeta) {
		this.distanciaColeta = distanciaColeta;
	}

	public String getDistancia() {
		return distancia;
	}

	public void setDistancia(String distancia) {
		this.distancia = distancia;
	}
}

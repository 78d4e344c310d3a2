/*
 * Holds one address as plain text fields, filled by BuscarEntrega.preencher from the child
 * elements of an endereco element and then stored through BancoEndereco. Filling works by
 * reflection: a tag named valorProdutos calls setValorProdutos(String), so each setter must keep
 * the tag's name with its first letter uppercased and take a String. A tag with no such setter is
 * logged and skipped, and a field whose tag is absent stays null.
 */
package com.jallavo.buscarEntrega;

/**
 * One address of a job (tipo C collection, E delivery) as the fetch sends it and the endereco table keeps it.
 */
public class ServicoEnderecoXml {

	/**
	 * Together with idServico, this is the pair ControleColetarEntrega matches on when it marks an
	 * endereco row as reported.
	 */
	private String idEndereco;
	/**
	 * Set by salvarServico from the parent job's id after the fill, so it matches the enclosing
	 * servico whatever an idServico tag inside the address said.
	 */
	private String idServico;
	private String rua;
	private String numero;
	private String complemento;
	private String bairro;
	private String cidade;
	private String estado;
	private String la;
	private String lo;
	private String responsavel;
	private String tel1;
	private String tel2;
	private String opcao;
	private String tipo;
	private String cartao;
	private String valorProdutos;
	private String troco;
	private String totalReceber;
	private String codigo;
	/**
	 * The hora fields arrive as text and nothing here parses them, so their format is whatever the
	 * central sends.
	 */
	private String horaChegou;
	private String horaColetado;
	private String horaEntregue;
	private String trazer;
	private String produtos;
	/**
	 * Field order has no effect on filling, which follows the order of the tags in the element.
	 */
	private String ponto;

	public String getIdEndereco() {
		return idEndereco;
	}

	/**
	 * Renaming any setter in this class stops the matching tag from being read, with only a debug
	 * log line to show it, since preencher looks up setters by name at run time.
	 */
	public void setIdEndereco(String idEndereco) {
		this.idEndereco = idEndereco;
	}

	public String getIdServico() {
		return idServico;
	}

	public void setIdServico(String idServico) {
		this.idServico = idServico;
	}

	public String getRua() {
		return rua;
	}

	public void setRua(String rua) {
		this.rua = rua;
	}

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	public String getComplemento() {
		return complemento;
	}

	public void setComplemento(String complemento) {
		this.complemento = complemento;
	}

	public String getBairro() {
		return bairro;
	}

	public void setBairro(String bairro) {
		this.bairro = bairro;
	}

	public String getCidade() {
		return cidade;
	}

	public void setCidade(String cidade) {
		this.cidade = cidade;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public String getLa() {
		return la;
	}

	public void setLa(String la) {
		this.la = la;
	}

	public String getLo() {
		return lo;
	}

	public void setLo(String lo) {
		this.lo = lo;
	}

	public String getResponsavel() {
		return responsavel;
	}

	public void setResponsavel(String responsavel) {
		this.responsavel = responsavel;
	}

	public String getTel1() {
		return tel1;
	}

	public void setTel1(String tel1) {
		this.tel1 = tel1;
	}

	public String getTel2() {
		return tel2;
	}

	public void setTel2(String tel2) {
		this.tel2 = tel2;
	}

	public String getOpcao() {
		return opcao;
	}

	public void setOpcao(String opcao) {
		this.opcao = opcao;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public String getCartao() {
		return cartao;
	}

	public void setCartao(String cartao) {
		this.cartao = cartao;
	}

	public String getValorProdutos() {
		return valorProdutos;
	}

	public void setValorProdutos(String valorProdutos) {
		this.valorProdutos = valorProdutos;
	}

	public String getTroco() {
		return troco;
	}

	public void setTroco(String troco) {
		this.troco = troco;
	}

	public String getTotalReceber() {
		return totalReceber;
	}

	public void setTotalReceber(String totalReceber) {
		this.totalReceber = totalReceber;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getHoraChegou() {
		return horaChegou;
	}

	public void setHoraChegou(String horaChegou) {
		this.horaChegou = horaChegou;
	}

	public String getHoraColetado() {
		return horaColetado;
	}

	public void setHoraColetado(String horaColetado) {
		this.horaColetado = horaColetado;
	}

	public String getHoraEntregue() {
		return horaEntregue;
	}

	public void setHoraEntregue(String horaEntregue) {
		this.horaEntregue = horaEntregue;
	}

	public String getTrazer() {
		return trazer;
	}

	public void setTrazer(String trazer) {
		this.trazer = trazer;
	}

	public String getProdutos() {
		return produtos;
	}

	public void setProdutos(String produtos) {
		this.produtos = produtos;
	}

	public String getPonto() {
		return ponto;
	}

	public void setPonto(String ponto) {
		this.ponto = ponto;
	}
}

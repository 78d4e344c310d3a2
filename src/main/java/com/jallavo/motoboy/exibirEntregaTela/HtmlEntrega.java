/*
 * Builds the HTML for a delivery card as strings that a caller joins in order, opening with
 * divEntregaInicio and closing with divEntregaFim, with titles, data, phone links and address
 * links in between. Clickable elements carry an address or button id in their id attribute and
 * pass this.id to a page-side JavaScript function such as abrirMaps, abrirTel or chegouEndereco.
 * divDadosLinkMaps picks the action buttons from the operation name, the arrival time on the
 * ServicoEnderecoXml and several configuration lookups, and buscarExibeBotao gives the show or
 * hide answer for each button type. Values go into the markup exactly as given.
 */
package com.jallavo.motoboy.exibirEntregaTela;

import android.content.Context;
import android.util.Log;

import com.jallavo.buscarEntrega.ServicoEnderecoXml;
import com.jallavo.configuracao.BotaoChegueiEndereco;
import com.jallavo.configuracao.BotaoColetar;
import com.jallavo.configuracao.ConfiguracaoCliente;
import com.jallavo.configuracao.NomeBotao;
import com.jallavo.configuracao.botaoProtocolo;
import com.jallavo.controller.ControleEnderecoEntrega;
import com.jallavo.controller.ControleEntregarEntrega;
import com.jallavo.util.SharedPreferences;

public class HtmlEntrega {
	Context contexto;
	public HtmlEntrega(Context contexto) {
		this.contexto = contexto;
	}
	
	
	/**
	 * Opens the card div without closing it, so each call must be paired with divEntregaFim; fundo
	 * goes straight into the inline style, for example "#fff" gives style="background-color:
	 * #fff;".
	 */
	public String divEntregaInicio(String fundo) {
		String fundoCor = "style=\"background-color: "+fundo+";\"";
		return "<div class=\"entrega\" "+fundoCor+">";
	}
	
	public String divLinhaCor() {
		return "<div class="+'"'+"linhaCor"+'"'+"></div>";
	}
	public String divLinhaCorFina() {
		return "<div class="+'"'+"linhaCorFina"+'"'+"></div>";
	}
	
	public String divTitulo(String titulo) {
		return "<div class="+'"'+"titulo"+'"'+">"+titulo+"</div>";
	}
	
	
	public String divDados(String dados) {
		return "<div class="+'"'+"dados"+'"'+">"+dados+"</div>";
	}
	
	
	public String divValorFrete(String valor) {
		return "<div class="+'"'+"valorFrete"+'"'+">"+valor+"</div>";
	}
	
	
	/**
	 * A phone number is linked only when it is not null, empty or the literal text "null"; for
	 * tel1 "null" and tel2 "9999" only the second link is written, with id "tel:9999" for
	 * abrirTel.
	 */
	public String divDadosSolicitante(String dados, String tel1, String tel2) {
		String tele1 = "<linkTel id=\"tel:"+tel1+"\" onclick=\"abrirTel(this.id);\" >"+tel1+"</linkTel>";
		String tele2 = "<linkTel id=\"tel:"+tel2+"\" onclick=\"abrirTel(this.id);\" >"+tel2+"</linkTel>";
		return "<div class="+'"'+"dados"+'"'+">"+dados+"  "+("".equals(tel1) || "null".equals(tel1) || tel1 == null ? "" : tele1) +"  "+("".equals(tel2) || "null".equals(tel2) || tel2 == null ? "" : tele2) +	"</div>";
	}
	
	/**
	 * Returns the address div plus action buttons when operacao is "coletarComBotao" or
	 * "entregarComBotao"; any other value gives a plain link with class linkEndereco. Every button
	 * reuses enderecoIDBotao as its id, so the page tells them apart by the function each one
	 * calls.
	 */
	public String divDadosLinkMaps(String dados, String enderecoID, String operacao, String enderecoIDBotao, ServicoEnderecoXml servico, String codigoServico) {
		String linkFinal = "";
		String chegueiPermitido;
		chegueiPermitido = new BotaoChegueiEndereco(contexto).getBotaoChegueiEndereco();
		String saberSeEntregaFarmacia = new ControleEntregarEntrega(this.contexto).saberSeEntregaFarmacia(codigoServico);
		// Any answer other than "0" from the pharmacy check turns off the arrival step for this
		// service.
		if("0".equals(saberSeEntregaFarmacia)) {
			Log.d("cf","entrega farmacia nao");
		}
		else {
			Log.d("cf","entrega farmacia sim");
			chegueiPermitido = "N";
		}
		// With the arrival step off, a non-empty arrival time is written onto servico so both
		// branches below skip the arrival button and offer the collect or deliver buttons at once;
		// the change stays on the object the caller passed in.
		if(!"S".equals(chegueiPermitido)) {
			servico.setHoraChegou("222");
		}
		if("coletarComBotao".equals(operacao)){
			String corBotao = "";
			//verificar se ja chegou
			Log.d("sms", "horaChegou = "+servico.getHoraChegou());
			if("".equals(servico.getHoraChegou())||servico.getHoraChegou() == null) {//se ainda n chegou no endereco exibir o "cheguei"
				Log.d("cm", "entrou = "+servico.getHoraChegou());
				String labelBotao = new NomeBotao(contexto).getBotaoIniciar();
				corBotao = "<div class=\"div30\"><input type=\"button\" id=\""+enderecoIDBotao+"\" value=\""+labelBotao+"\" class=\"botaoOcuparColetarFinalizar\" onclick=\"chegouEndereco(this.id);\" /></div>";
			}
			else {//se chegou da a opção de coletar
				Log.d("cm", "não entrou---- = "+servico.getHoraChegou());
				Log.d("sms","idServico "+codigoServico);
				if("S".equals(new BotaoColetar(contexto).getBotaoColetar())) {
					String labelBotao = new NomeBotao(contexto).getBotaoColetar();
					corBotao = "<div class=\"div30\"><input type=\"button\" id=\""+enderecoIDBotao+"\" value=\""+labelBotao+"\" class=\"botaoOcuparColetarFinalizar\" onclick=\"coletar(this.id);\" /></div>";
				}
				// corBotao can still be empty here when the collect flag is off, so the signature
				// and protocol buttons may appear on their own.
				if("S".equals(buscarExibeBotao("ASS", codigoServico))) {
					corBotao += "<div class=\"divMetadeLinhaCentro\"><input type=\"button\" id=\""+enderecoIDBotao+"\" value=\"Assinatura\" class=\"botaoAssinatura\" onclick=\"assinatura(this.id);\" /></div>";
				}
				// The protocol photo button needs both the global protocol flag and the
				// per-service check to return "S".
				if("S".equals(new botaoProtocolo(contexto).getBotaoProtocoloEixbe())) {
					if("S".equals(buscarExibeBotao("PT", codigoServico))) {
						corBotao += "<div class=\"divMetadeLinhaCentro\"><input type=\"button\" id=\""+enderecoIDBotao+"\" value=\"Foto Protocolo\" class=\"botaoProtocolo\" onclick=\"protocoloFoto(this.id);\" /></div>";
					}
				}
			}
			String link = "<div id=\""+enderecoID+"\" class=\"linkEnderecoP\" onclick=\"abrirMaps(this.id);\">"+dados+"</div>";
			linkFinal = link + corBotao;
		}
		else if("entregarComBotao".equals(operacao)){
			//algum botao no botao entregar ou protocolo
			String entrega = new ControleEnderecoEntrega(contexto).verificarSeChegouAlgumEnderecoENaoFinalizou(codigoServico);
			Log.d("cm","exibir ou não o botão de cheguei ="+entrega);
			if(!"".equals(entrega)) {
				Log.d("cm","não exibir o botão de cheguei ="+entrega);
			}
			String corBotao = "";
			if("".equals(servico.getHoraChegou())||servico.getHoraChegou() == null) {//se ainda n chegou no endereco exibir o "cheguei"
				Log.d("cm", "entrou = "+servico.getHoraChegou());
				// The arrival button is added only when
				// verificarSeChegouAlgumEnderecoENaoFinalizou returns an empty string; otherwise
				// an address not yet reached gets no button at all.
				if("".equals(entrega)) {
					String labelBotao = new NomeBotao(contexto).getBotaoIniciar();
					corBotao = "<div class=\"div30\"><input type=\"button\" id=\""+enderecoIDBotao+"\" value=\""+labelBotao+"\" class=\"botaoOcuparColetarFinalizar\" onclick=\"chegouEndereco(this.id);\" /></div>";
				}
			}
			else {//se chegou da a opção de entregar
				// The deliver button uses the collect flag and the collect label from NomeBotao,
				// but calls entregarEndereco instead of coletar.
				if("S".equals(new BotaoColetar(contexto).getBotaoColetar())) {
					String labelBotao = new NomeBotao(contexto).getBotaoColetar();
					if("S".equals(new BotaoColetar(contexto).getBotaoColetar())) {
						corBotao = "<div class=\"div30\"><input type=\"button\" id=\""+enderecoIDBotao+"\" value=\""+labelBotao+"\" class=\"botaoOcuparColetarFinalizar\" onclick=\"entregarEndereco(this.id);\" /></div>";
					}
				}
				if("S".equals(buscarExibeBotao("ASS", codigoServico))) {
					corBotao += "<div class=\"divMetadeLinhaCentro\"><input type=\"button\" id=\""+enderecoIDBotao+"\" value=\"Assinatura\" class=\"botaoAssinatura\" onclick=\"assinatura(this.id);\" /></div>";
				}
				if("S".equals(new botaoProtocolo(contexto).getBotaoProtocoloEixbe())) {
					if("S".equals(buscarExibeBotao("PT", codigoServico))) {
						corBotao += "<div class=\"divMetadeLinhaCentro\"><input type=\"button\" id=\""+enderecoIDBotao+"\" value=\"Foto Protocolo\" class=\"botaoProtocolo\" onclick=\"protocoloFoto(this.id);\" /></div>";
					}
				}
			}
			String link = "<div id=\""+enderecoID+"\" class=\"linkEnderecoP\" onclick=\"abrirMaps(this.id);\">"+dados+"</div>";
			linkFinal = link + corBotao;
		}
		else {
			linkFinal = "<div id=\""+enderecoID+"\" class=\"linkEndereco\" onclick=\"abrirMaps(this.id);\">"+dados+"</div>" ;
		}
		Log.d("ce", "link ="+linkFinal);
		return linkFinal;	
	}
	
	/**
	 * Returns "S" or "N" for a button type ("ASS" signature or "PT" protocol photo, as used above)
	 * and a service id. The default is "S"; for the client named central2000, vehicle type "A"
	 * turns it to "N".
	 */
	public String buscarExibeBotao(String tipoBotao, String ServicoId) {
		String exibeBotao = "S";
		//para este cliente, o tipo de veiculo do servico define se exibe os botoes
		if("central2000".equals(new ConfiguracaoCliente().getNomeCliente())) {
			String tipoVeiculo = new ControleEnderecoEntrega(contexto).buscarTipoVeiculoServico(ServicoId);
			Log.d("sms","tipoVeiculo = "+tipoVeiculo);
			if("A".equals(tipoVeiculo)) {//AndarMoto - sem botoes
				exibeBotao = "N";
			}
		}
		// For signatures, once the "usarConfig" preference is non-empty the stored "assinatura"
		// preference replaces the result entirely, so a stored "S" shows the button even for
		// vehicle type "A".
		if("ASS".equals(tipoBotao)) {
			// se no motoboy estiver assinam o endereco s ou n
			SharedPreferences sharedPreferences = new SharedPreferences(contexto);
			String usarOpcao = sharedPreferences.RecuperaPreferencias("usarConfig");
			if("".equals(usarOpcao)) {
				//se no motoboy n tiver a opcao deixar no como esta acima
			}
			else {
				exibeBotao = sharedPreferences.RecuperaPreferencias("assinatura");
			}
		}
		return exibeBotao;
	}
	
	/**
	 * Gives the same markup as the fallback branch of divDadosLinkMaps without querying any
	 * configuration.
	 */
	public String divEnderecoSemBotao(String dados, String enderecoID, String operacao, String enderecoIDBotao) {
		String linkFinal = "<div id=\""+enderecoID+"\" class=\"linkEndereco\" onclick=\"abrirMaps(this.id);\">"+dados+"</div>" ;
		return linkFinal;	
	}
	
	public String divBotaoAcertar(String enderecoID) {
		String link = "<input type=\"button\" id=\""+enderecoID+"\" value=\"Informar acertei\" class=\"botao\" onclick=\"acertarEntrega(this.id);\" />";
		String div = "<div class="+'"'+"dados"+'"'+">"+link+"</div>";
		Log.d("ac", "html ="+div);
		return div;	
	}
	/**
	 * Unlike the acertar button, which sits in a dados div, this one is wrapped in the titulo
	 * class.
	 */
	public String divBotaoCancelar(String enderecoID) {
		String link = "<input type=\"button\" id=\""+enderecoID+"\" value=\"Cancelar\" class=\"botao\" onclick=\"cancelarEntrega(this.id);\" />";
		String div = "<div class="+'"'+"titulo"+'"'+">"+link+"</div>";
		Log.d("mf", "link ="+div);
		return div;	
	}
	
	/**
	 * Returns a bare input with no wrapping div, so the caller places it.
	 */
	public String divBotaoAceitarRecusar(String enderecoID) {
		String botaoAceitarRecusar = "<input type=\"button\" id=\""+enderecoID+"\" value=\"Aceitar / Recusar\" class=\"botao\" onclick=\"aceitarRecusar(this.id);\" />";
		return botaoAceitarRecusar;	
	}
	
	/**
	 * Returns an empty string unless the collect flag is "S", so callers can append the result
	 * without checking.
	 */
	public String divBotaoFinalizar(String enderecoID) {
		String botao = "";
		new NomeBotao(contexto).getBotaoColetar();
		if("S".equals(new BotaoColetar(contexto).getBotaoColetar())) {
			botao = "<input type=\"button\" id=\""+enderecoID+"\" value=\"Finalizar\" class=\"botaoOcuparColetarFinalizar\" onclick=\"finalizar(this.id);\" />";
		}
		return botao;
	}
	
	
	/**
	 * indice becomes the id handed to abrirTel as is, whereas divDadosSolicitante builds the
	 * "tel:" id itself.
	 */
	public String divDadosLinkTel(String dados, String indice) {
		return "<div id=\""+indice+"\" class=\"linkTelefone\" onclick=\"abrirTel(this.id);\">"+dados+"</div>";
	}
	
	
	public String divValores(String dados) {
		return "<div class="+'"'+"dados"+'"'+">"+dados+"</div>";
	}
	
	public String divEntregaFim() {
		return "</div>";
	}

}

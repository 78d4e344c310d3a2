package com.jallavo.buscarEntrega;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.jallavo.controller.ControleDadosMotoboy;
import com.jallavo.dao.BancoEndereco;
import com.jallavo.dao.BancoEntrega;
import com.jallavo.dao.BancoMensagem;
import com.jallavo.dao.DeletarEntregaBanco;
import com.jallavo.motoboy.BuscarServico;
import com.jallavo.motoboy.ConexaoHttpClient;
import com.jallavo.motoboy.Url;
import com.jallavo.notificacao.NotificacaoCorridaMototaxi;
import com.jallavo.notificacao.NotificacaoEntrega;
import com.jallavo.notificacao.NotificacaoMsgInfo;
import com.jallavo.notificacao.NotificacaoSolicitacaoNova;
import com.jallavo.util.GravaPreferencias;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The fetch of the service's pass: posts the courier's state and stores what the central sends
 * (jobs, offers, rides, messages, take-backs and the offline-alert window) in bancoMotoboy.db,
 * notifying what is new.
 */
public class BuscarEntrega {

	/**
	 * "S" when the last fetch stored a new job, offer, ride or message, else "N".
	 */
	public static String RETORNOUENTREGAMSG = "N";

	Context contexto;

	public BuscarEntrega(Context contexto) {
		this.contexto = contexto;
	}

	/**
	 * False only when the call or the reading of its reply failed.
	 */
	public boolean buscaEntrega(double la, double lo, String statusInternet) {
		RETORNOUENTREGAMSG = "N";
		GravaPreferencias preferencias = new GravaPreferencias(contexto);
		ControleDadosMotoboy dadosMotoboy = new ControleDadosMotoboy(contexto);

		// The address the central pushed (identificador urlApp) takes the place of the usual one.
		String urlPost = preferencias.RecuperaPreferencias("urlService");
		if ("".equals(urlPost)) {
			urlPost = new Url().getUrlPostEntregasAbertas();
		}

		ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("id", dadosMotoboy.retornaIdMotoboy()));
		nvps.add(new BasicNameValuePair("statusNovo", dadosMotoboy.buscaStatusMotoboy()));
		nvps.add(new BasicNameValuePair("la", String.valueOf(la)));
		nvps.add(new BasicNameValuePair("lo", String.valueOf(lo)));
		nvps.add(new BasicNameValuePair("gcm", preferencias.RecuperaPreferencias("registroId")));
		nvps.add(new BasicNameValuePair("statusInternet", statusInternet));
		Log.d("be", "url = " + urlPost + nvps.toString());

		try {
			String resposta = ConexaoHttpClient.executaHttpPost(urlPost, nvps);
			Log.i("be", "resposta = " + resposta);
			Element entregas = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(resposta))).getDocumentElement();

			for (Node no = entregas.getFirstChild(); no != null; no = no.getNextSibling()) {
				if (!(no instanceof Element)) {
					continue;
				}
				Element item = (Element) no;
				String nome = item.getNodeName();
				if ("servico".equals(nome) || "solicitacao".equals(nome)) {
					salvarServico(item, "solicitacao".equals(nome));
				} else if ("mensagem".equals(nome)) {
					salvarMensagem(preencher(new MensagemMotoboy(), item));
				} else if ("deletarEntrega".equals(nome)) {
					new DeletarEntregaBanco(contexto).deletarEntregaBanco(item.getTextContent().trim());
				} else if ("msgConfig".equals(nome)) {
					salvarConfiguracao(item);
				}
			}
			return true;
		} catch (Exception e) {
			Log.i("be", "erro ao buscar entrega = " + e);
			return false;
		}
	}

	/**
	 * A job the phone does not hold yet is stored with its addresses and, once stored, notified; an
	 * offer gets statusApp 'N' and a ride 'M'. A known one is updated quietly.
	 */
	private void salvarServico(Element item, boolean solicitacao) throws Exception {
		ServicoXml servico = preencher(new ServicoXml(), item);
		List<ServicoEnderecoXml> enderecos = new ArrayList<ServicoEnderecoXml>();
		for (Node no = item.getFirstChild(); no != null; no = no.getNextSibling()) {
			if ("endereco".equals(no.getNodeName())) {
				ServicoEnderecoXml endereco = preencher(new ServicoEnderecoXml(), (Element) no);
				endereco.setIdServico(servico.getId());
				enderecos.add(endereco);
			}
		}

		BancoEntrega bancoEntrega = new BancoEntrega(contexto);
		BancoEndereco bancoEndereco = new BancoEndereco(contexto);
		String idServico = String.valueOf(servico.getId());

		if (existe("SELECT idServico FROM entrega where idServico = ?", idServico)) {
			bancoEntrega.atualizarEntrega(servico);
			for (ServicoEnderecoXml endereco : enderecos) {
				bancoEndereco.atualizarEndereco(endereco);
			}
			return;
		}

		if (!bancoEntrega.insereEntregaNoBanco(servico)) {
			return;
		}
		for (ServicoEnderecoXml endereco : enderecos) {
			bancoEndereco.insereEnderecoNoBanco(endereco);
		}
		RETORNOUENTREGAMSG = "S";

		if (solicitacao) {
			alterarStatusApp("N", idServico);
			NotificacaoSolicitacaoNova.notSolicitacaoNova("Solicitacao", servico.getSolicitante(), idServico, contexto);
		} else if ("S".equals(servico.getMototaxi())) {
			alterarStatusApp("M", idServico);
			NotificacaoCorridaMototaxi.notCorridaMototaxi("Corrida de Mototaxi", "Temos uma corrida de Mototaxi para você", contexto);
		} else {
			// The job's id is the alert's id, so each job keeps its own alert and extras.
			NotificacaoEntrega.notEntrega("Entrega", "Temos entrega para você", idServico, servico.getUrgente(),
					Integer.parseInt(idServico.trim()), "S", contexto);
		}
	}

	/**
	 * A message is notified only the first time its id comes. Once stored it is acknowledged, again
	 * each time the central resends it, so that the central stops sending it.
	 */
	private void salvarMensagem(MensagemMotoboy mensagem) {
		BancoMensagem bancoMensagem = new BancoMensagem(contexto);
		if (existe("SELECT idMensagem FROM mensagem where idMensagem = ?", String.valueOf(mensagem.getId()))) {
			bancoMensagem.atualizarMensagem(mensagem);
		} else if (bancoMensagem.insereMensagemBanco(mensagem)) {
			RETORNOUENTREGAMSG = "S";
			NotificacaoMsgInfo.notMsgInfo("Temos mensagem da central para você", mensagem.getTexto(), contexto);
		} else {
			return;
		}
		((BuscarServico) contexto).httpClienteMensagemInformarQueChegou(String.valueOf(mensagem.getId()));
	}

	/**
	 * The offline-alert window goes to the configuracao table of motoboyM.db through the service's
	 * own methods, updated when a row exists and inserted otherwise.
	 */
	private void salvarConfiguracao(Element item) {
		BuscarServico servico = (BuscarServico) contexto;
		String notificacao = texto(item, "notificacao");
		String horaInicio = texto(item, "horaInicio");
		String horaFim = texto(item, "horaFim");
		String domingo = texto(item, "domingo");
		servico.criarBancoConfiguracaoApp();
		if (servico.buscarConfiguracaoApp()[0] != null) {
			servico.alterarConfiguracaoBanco("0", notificacao, horaInicio, horaFim, domingo);
		} else {
			servico.inserirConfiguracaoBanco("0", notificacao, horaInicio, horaFim, domingo);
		}
	}

	private static String texto(Element item, String nome) {
		return item.getElementsByTagName(nome).item(0).getTextContent().trim();
	}

	/**
	 * Sets each child element's text through the setter named after it; elements without one (an
	 * endereco inside a servico) are left out.
	 */
	private static <T> T preencher(T objeto, Element item) throws Exception {
		for (Node no = item.getFirstChild(); no != null; no = no.getNextSibling()) {
			String nome = no.getNodeName();
			if (no instanceof Element) {
				try {
					objeto.getClass().getMethod("set" + Character.toUpperCase(nome.charAt(0)) + nome.substring(1), String.class)
							.invoke(objeto, no.getTextContent());
				} catch (NoSuchMethodException e) {
					Log.d("be", "sem campo " + nome);
				}
			}
		}
		return objeto;
	}

	private boolean existe(String sql, String valor) {
		boolean existe = false;
		try {
			SQLiteDatabase banco = contexto.openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);
			Cursor cursor = banco.rawQuery(sql, new String[]{valor});
			existe = cursor.moveToFirst();
			cursor.close();
			banco.close();
		} catch (Exception e) {
			Log.d("be", "nao buscou erro = " + e);
		}
		return existe;
	}

	private void alterarStatusApp(String statusApp, String idServico) {
		SQLiteDatabase banco = contexto.openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);
		banco.execSQL("UPDATE entrega SET statusApp = ? where idServico = ?", new Object[]{statusApp, idServico});
		banco.close();
	}
}

/*
 * Builds text for an HTML page and hands it to JsHandler as javascript: calls to functions in that
 * page. The welcome text joins the user name, or a stored professional code, with an active or
 * inactive notice read from preferences. Button labels are configured names with a count in
 * parentheses. Every value placed in a script string passes through escapeJs first.
 */
package com.jallavo.motoboy;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.jallavo.configuracao.NomeBotao;
import com.jallavo.util.GravaPreferencias;
import com.jallavo.util.JsHandler;
import com.jallavo.util.SharedPreferences;

public class BuscarMensagemHtml {
	JsHandler jsHandler;
	Context contexto;
	
	public BuscarMensagemHtml(Context contexto, JsHandler jsHandler) {		
		this.contexto = contexto;
		this.jsHandler = jsHandler;		
	}
	
public void enviarHtmlMsgBoasVidas(String usuario, WebView webView) {
		
		// A non-empty codigoProfissional preference replaces the passed user name in the greeting.
		SharedPreferences gp = new SharedPreferences(contexto);		
		String cod = gp.RecuperaPreferencias("codigoProfissional");
		
		if (!"".equals(cod)) {
			Log.d("msg", "codigoProfissional diferente de vazio = " + cod );
			usuario = cod;
		}
else{
	Log.d("msg", "codigoProfissional está vazio = " + cod );
}

				
			
		// htmlEncode keeps the name from being read as markup, since the rest of the message is
		// built from HTML fragments such as <br />.
		String msg = "USUÁRIO: " + TextUtils.htmlEncode(String.valueOf(usuario));

		String mensagem = "";

		GravaPreferencias gravaPreferencias = new GravaPreferencias(
				contexto);

		String status = gravaPreferencias.RecuperaPreferencias("ativo");

		// Only "s" in the "ativo" preference counts as active; a custom text stored in msgsativo
		// or msguinativo takes the place of the built-in notice.
		if ("s".equals(status)) {

			String msgsativo = gravaPreferencias.RecuperaPreferencias("msgsativo");
			if (!"".equals(msgsativo)) {
				mensagem = msg + msgsativo;
			} else {
				mensagem = msg + "<br />Você está apto a receber serviço ";
			}

		} else {

			String msguinativo = gravaPreferencias
					.RecuperaPreferencias("msguinativo");
			if (!"".equals(msguinativo)) {
				mensagem = msg + msguinativo;
			} else {

				mensagem = msg
						+ "<br /><br />Seu cadastro esta inativo<br /> Procure a administração para ativá-lo ";
			}
		}

		Log.d("bm", "envia html msg boas vindas " + mensagem);
		// escapeJs runs after the HTML encoding, so the whole message, markup included, fits
		// inside the single-quoted script argument.
		jsHandler.javaFnCall("javascript:boasVindasUsuarioLogado('" + escapeJs(mensagem) + "');");

	}


public void nomeiaBotao(int numCotacao, int numServico,int numEntregas,WebView webView ){

//criou o objeto para pegar o nome dos botões cliente tela
		
		NomeBotao nomeBotao= new NomeBotao(contexto);
		
		
		//nome botao cotação ou chamado
		String cotacao= nomeBotao.getBotaoCotacao()+"("+numCotacao +")";
		Log.d("bm", cotacao);
		// Each label is the configured name plus the count; for example, a name "Cotação" with
		// numCotacao 3 gives "Cotação(3)", sent to the div with the given id.
		mandaNomeHtml(cotacao,"divChamados",webView);
		
		//nome botao serviço
		String servico= nomeBotao.getBotaoServico()+"("+numServico +")";
		Log.d("bm", servico);
		mandaNomeHtml(servico,"divMototaxi",webView);
		
		
		//nome entregas
		String entrega= nomeBotao.getBotaoEntregas()+"("+numEntregas +")";
		Log.d("bm", entrega);
		mandaNomeHtml(entrega,"divEntregas",webView);
		
		
		Log.d("bm", "Taxi(0)");
		// The taxi button always gets the fixed label "Taxi(0)", whatever the counts.
		mandaNomeHtml("Taxi(0)","divTaxi",webView);
	}


public void nomeiaBotaoListarEntregas(int numColeta, int numEntrega,int numAcerto,WebView webView){

	//criou o objeto para pegar o nome dos botões cliente tela
			
			NomeBotao nomeBotao= new NomeBotao(contexto);
			
			
			//nome botao coletar
			String coletar= nomeBotao.getColetar()+"("+numColeta +")";
			Log.d("bm", coletar);
			mandaNomeHtml(coletar,"divColetar",webView);
			
			//nome botao entregar
			String entregar= nomeBotao.getEntregar()+"("+numEntrega +")";
			Log.d("bm", entregar);
			mandaNomeHtml(entregar,"divEntregar",webView);
			
			
			//nome botao acertar
			String acerto= "Acertar" +"("+numAcerto +")";
			Log.d("bm", acerto);
			// Unlike the other two labels, this one is the fixed word "Acertar" plus the count
			// rather than a NomeBotao value.
			mandaNomeHtml(acerto,"divAcertar",webView);
		}
	
		
public void mandaNomeHtml(String nomeBotao,String div, WebView webView	){
	Log.d("bm", " esta aqui 1 nomeBotao= " + nomeBotao + " div =" + div);
	// Both the label and the div id are escaped before being placed in the single-quoted arguments
	// of nomeBotao.
	jsHandler.javaFnCall("javascript:nomeBotao('" + escapeJs(nomeBotao) + "','"+escapeJs(div)+"');");
}

public void ocultaBotaoHtml ( String nomeBotao, WebView webView	){

	jsHandler.javaFnCall("javascript:ocultaBotao('" + escapeJs(nomeBotao) + "');");
}

private static String escapeJs(String valor) {
	// String.valueOf turns null into the text "null", so the loop never sees a null.
	String s = String.valueOf(valor);
	StringBuilder sb = new StringBuilder(s.length());
	for (int i = 0; i < s.length(); i++) {
		char c = s.charAt(i);
		// The input is escaped in one pass, so the backslashes this switch adds are not escaped
		// again; for example, it's becomes it\'s. U+2028 and U+2029 are escaped because older
		// JavaScript treats them as line ends inside string literals, and % becomes \x25, which
		// the string still reads as a percent sign.
		switch (c) {
		case '\\': sb.append("\\\\"); break;
		case '\'': sb.append("\\'"); break;
		case '"': sb.append("\\\""); break;
		case '\n': sb.append("\\n"); break;
		case '\r': sb.append("\\r"); break;
		case '%': sb.append("\\x25"); break;
		case '\u2028': sb.append("\\u2028"); break;
		case '\u2029': sb.append("\\u2029"); break;
		default: sb.append(c);
		}
	}
	return sb.toString();
}

}

/*
 * Sends a motoboy sign-up or a password-recovery request as an HTTP POST through ConexaoHttpClient
 * to addresses from Url. It reads the server's short coded reply and passes a matching Portuguese
 * message to the page through JsHandler. Sign-up replies have the form code;id, and recovery
 * replies are a bare code. Failures of the request or of parsing are logged, and the page then
 * gets no message.
 */
package com.jallavo.motoboy;

import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

import com.jallavo.util.JsHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CadastroMotoboy {
	private JsHandler jsHandler;
	Context contexto;
	
	public CadastroMotoboy(Context contexto, JsHandler jsHandler) {	
		this.contexto = contexto;
		this.jsHandler = jsHandler;
	}

	
	
	public String cadastrarMotoboy(String nome, 
			String email, 
			String telFixo, 
			String celular, 
			String loginRetorno, 
			String senha,
			WebView webView) {
		String idMotoboy ="";
		// em caso de erro de codificacao ficam os valores originais
		String nomeEncooded = nome;
		String emailEncooded = email;
		String loginEncooded = loginRetorno;
		try {
			// Only name, e-mail and login are encoded; telFixo, celular and senha go into the POST
			// unchanged.
			nomeEncooded = URLEncoder.encode(nome, "UTF-8");
			emailEncooded = URLEncoder.encode(email, "UTF-8");
			loginEncooded = URLEncoder.encode(loginRetorno, "UTF-8");

		} catch (UnsupportedEncodingException erro) {
			Logger.getLogger(CadastroMotoboy.class.getName()).log(
					Level.SEVERE, null, erro);
		}

		// cria a url
		String url = new Url().getCadastrarMotoboy();

		// cria um array de parametro

		ArrayList<NameValuePair> parametrosPost = new ArrayList<NameValuePair>();
		parametrosPost.add(new BasicNameValuePair("nome", nomeEncooded));
		parametrosPost.add(new BasicNameValuePair("email", emailEncooded));
		parametrosPost.add(new BasicNameValuePair("telFixo", telFixo));
		parametrosPost.add(new BasicNameValuePair("celular", celular));
		parametrosPost.add(new BasicNameValuePair("login", loginEncooded));
		parametrosPost.add(new BasicNameValuePair("senha", senha));

		Log.d("cm", "url = " + url);

		try {
			// realiza post enviando url e parametros
			String loginOK = ConexaoHttpClient.executaHttpPost(url,
					parametrosPost);

			Log.d("cm", "resposta = " + loginOK);

			// indexOf greater than 0 requires a semicolon after at least one character, so a reply
			// that starts with ";" or has none gets the generic error message.
			if (loginOK.indexOf(";")> 0) {
				String[] quebrado = loginOK.split(";");

				String indice0;
				String indice1;			
				indice0 = quebrado[0];
				indice1 = quebrado[1];

				String logInvalido = indice0.trim();
				String idRetorno = indice1.trim();

				Log.d("cm", "indice zero = " + logInvalido + " indice1 = " + idRetorno);

				// Reply "1;42" gives code "1" and id "42", and the trimmed id text is what gets
				// returned. The digits-only parse feeds only the log, but it throws
				// NumberFormatException when no digit is left or the number exceeds int range,
				// which skips the message. Codes other than 1, 2 or 3 send nothing.
				if ("1".equals(logInvalido)) {
					
					int id = Integer.parseInt(idRetorno.replaceAll("[\\D]", ""));
					Log.d("cm", "idMotooby = " + id);
				
					Log.d("cm", "ok retornar 1 ");
					idMotoboy = idRetorno;
					enviarHtmlRespostaCadastro("Sucesso",webView);
				}

				else if ("2".equals(logInvalido)) {
					enviarHtmlRespostaCadastro(
							"Login já está sendo usando favor criar outro", webView);
				}
				
				else if ("3".equals(logInvalido)) {
					enviarHtmlRespostaCadastro(
							"E-mail já cadastrado", webView);
				}

			}else{
				
				enviarHtmlRespostaCadastro(
						"Desculpe houve algum erro",webView);
			}

		} catch (Exception e) {
			Log.i("cm", "erro = " + e);
		}

		// Holds the id text only after code "1"; every other outcome returns an empty string.
		return idMotoboy;
	}

	public void enviarHtmlRespostaCadastro( String dados, WebView webView) {
		Log.d("cm", "envia html resposta cadastro " + dados);
		jsHandler.javaFnCall("javascript:msgCadastro('" + dados + "');");
	}
	
	public void enviarHtmlRespostaRecuperarSenha( String dados, WebView webView) {
		Log.d("cm", "envia html resposta recuperarSenha " + dados);
		jsHandler.javaFnCall("javascript:msgRecuperarSenha('" + dados + "');");
	}

	/**
	 * Posts only the e-mail, without URL encoding, and maps reply 1, 2 or 0 to a page message; any
	 * other reply sends nothing, and the returned dados stays empty.
	 */
	public String recuperarSenha( String email, WebView webView) {
		String dados = "";

		// cria a url
		String url = new Url().getRecuperarSenha();

		// cria um array de parametro

		ArrayList<NameValuePair> parametrosPost = new ArrayList<NameValuePair>();
		parametrosPost.add(new BasicNameValuePair("email", email));
		Log.d("cm", "url = " + url + parametrosPost.toString());

		try {
			// realiza post enviando url e parametros
			String loginOK = ConexaoHttpClient.executaHttpPost(url,
					parametrosPost);

			Log.d("cm", "resposta = " + loginOK);

			// The whole trimmed reply must equal a code, so "1\n" matches but "1;x" does not.
			String logInvalido = loginOK.trim();

			if ("1".equals(logInvalido)) {
				Log.d("cm", "resposta = 1 - " + logInvalido);
				enviarHtmlRespostaRecuperarSenha(
						"Enviamos para seu e-mail um link para criar nova senha", webView);
			}

			else if ("2".equals(logInvalido)) {
				enviarHtmlRespostaRecuperarSenha("E-mail não cadastrado", webView);

			}
			else if ("0".equals(logInvalido)) {
				enviarHtmlRespostaRecuperarSenha("Desculpe houve algum erro, favor refazer", webView);
			}

		} catch (Exception e) {
			Log.i("cm", "erro = " + e);
		}

		
		return dados;

	}
}

/*
 * Calls CadastroMotoboy directly from a bare Activity that hosts a WebView and a JsHandler. Each
 * result is read as the last script the WebView evaluated. Registration returns the new courier's
 * id, which the test uses to look the record up on the test server. Duplicate logins and e-mails,
 * and password recovery for known and unknown addresses, are checked the same way.
 */
package com.jallavo.motoboy;

import android.app.Activity;
import android.webkit.WebView;

import com.jallavo.TesteComServidor;
import com.jallavo.util.JsHandler;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CadastroMotoboyTest extends TesteComServidor {

    private WebView webView;
    private CadastroMotoboy cadastro;

    @Before
    public void criar() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        webView = new WebView(activity);
        cadastro = new CadastroMotoboy(activity, new JsHandler(activity, webView));
    }

    /**
     * Only the latest evaluated script is returned, so each check must come straight after its own
     * call.
     */
    private String pagina() {
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    @Test
    public void cadastraUmNovoMotoboyERecusaUmLoginJaUsado() {
        String id = cadastro.cadastrarMotoboy("José Ávila", "jose@exemplo.com", "1130000000", "11900000000", "jose", "senha", webView);
        assertEquals("javascript:msgCadastro('Sucesso');", pagina());
        assertEquals("José Ávila", servidor.motoboy(Integer.parseInt(id)).nome);
        assertEquals("jose", servidor.motoboyPorLogin("jose").login);

        cadastro.cadastrarMotoboy("Outro", "outro@exemplo.com", "", "", "joao", "x", webView);
        assertTrue(pagina().contains("Login já está sendo usando"));
        cadastro.cadastrarMotoboy("Outro", "joao@exemplo.com", "", "", "novo", "x", webView);
        assertTrue(pagina().contains("E-mail já cadastrado"));
    }

    @Test
    public void recuperaSenhaDeUmEmailConhecidoENaoDeUmDesconhecido() {
        cadastro.recuperarSenha("joao@exemplo.com", webView);
        assertTrue(pagina().contains("Enviamos para seu e-mail"));
        cadastro.recuperarSenha("ninguem@exemplo.com", webView);
        // An unknown address gets this exact message; a known one only needs to contain the sent
        // notice.
        assertEquals("javascript:msgRecuperarSenha('E-mail não cadastrado');", pagina());
    }
}

/*
 * Seeds the message table with one central message (id 7, status A) before each test, then opens
 * MensagemInformativa. The tests check how the list is shown and what the send button does. A
 * one-letter reply is rejected with a toast and the screen stays open. A longer reply is stored as
 * a row with status M, and the screen finishes.
 */
package com.jallavo.mensagemInformativa;

import android.widget.EditText;
import android.widget.TextView;

import com.jallavo.R;
import com.jallavo.TesteApp;
import com.jallavo.buscarEntrega.MensagemMotoboy;
import com.jallavo.dao.BancoMensagem;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The messages screen: the central's messages, and the courier's answer to send. */
public class MensagemInformativaTest extends TesteApp {

    /**
     * Opened anew for each test in abrir, after the table holds the seeded message.
     */
    private MensagemInformativa tela;

    @Before
    public void abrir() {
        new BancoMensagem(app).criarBancoMensagem();
        MensagemMotoboy mensagem = new MensagemMotoboy();
        mensagem.setId("7");
        mensagem.setTexto("Boa tarde, passe na central");
        mensagem.setStatus("A");
        new BancoMensagem(app).insereMensagemBanco(mensagem);
        // setupActivity runs create through resume, so the list is already filled when the tests
        // read it.
        tela = Robolectric.setupActivity(MensagemInformativa.class);
    }

    @Test
    public void listaAsMensagensDaCentral() {
        String lista = ((TextView) tela.findViewById(R.id.txtvusuariomsg)).getText().toString();
        // Each central message is shown under a dashed Central header and is followed by a
        // newline.
        contem("-----Central-----\nBoa tarde, passe na central\n", lista);
    }

    @Test
    public void enviaUmaMensagemERecusaUmaCurtaDemais() {
        ((EditText) tela.findViewById(R.id.edtMensagem)).setText("a");
        tela.findViewById(R.id.btEnviarResponder).performClick();
        // A single character counts as too short, so a toast appears and the screen stays open.
        assertEquals("Precisa escrever algo...", ultimoToast());
        assertFalse(tela.isFinishing());

        ((EditText) tela.findViewById(R.id.edtMensagem)).setText("Chego às 18h");
        tela.findViewById(R.id.btEnviarResponder).performClick();

        assertEquals("Mensagem inserida com sucesso! ", ultimoToast());
        // The reply is stored in bancoMotoboy.db with status M, which tells it apart from the
        // seeded central message with status A.
        assertEquals("Chego às 18h", ler("bancoMotoboy.db", "SELECT descricao FROM mensagem WHERE status = 'M'"));
        assertTrue(tela.isFinishing());
    }
}

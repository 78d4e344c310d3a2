package com.jallavo.solicitacaoServico;

import android.app.AlertDialog;

import com.jallavo.TesteApp;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The offers: accepted at once on the server, or refused for the service to send. */
public class SolicitacaoNovaTest extends TesteApp {

    private SolicitacaoNova tela;
    private SolicitacaoNova.WebAppInterface ponte;

    @Before
    public void abrir() throws Exception {
        logado();
        gravarEntrega("102", "N", "N");
        gravarEntrega("104", "N", "N");
        tela = Robolectric.setupActivity(SolicitacaoNova.class);
        ponte = ponte(tela);
    }

    @Test
    public void aceitaNoServidorEApagaOChamado() throws Exception {
        ponte.metodoOuveSeCarregouPagina("cadastrar");
        contem("Endereço de início<\\/div><div class=\\\"dados\\\">Rua A 10<", pagina(tela));
        contem("aceitarRecusar(this.id);", pagina(tela));

        ponte.aceitarRecusar("102");
        responder(AlertDialog.BUTTON_NEGATIVE, null);

        proximaTela(tela, SolicitacaoNova.class);
        assertEquals("S", servidor.servico(102).resposta);
        assertNull(ler("bancoMotoboy.db", "SELECT idServico FROM entrega WHERE idServico = '102'"));
    }

    @Test
    public void recusaParaOServicoEnviar() throws Exception {
        ponte.aceitarRecusar("104");
        responder(AlertDialog.BUTTON_POSITIVE, null);

        assertEquals("R", ler("bancoMotoboy.db", "SELECT statusApp FROM entrega WHERE idServico = '104'"));
        proximaTela(tela, SolicitacaoNova.class);
    }
}

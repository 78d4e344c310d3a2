package com.jallavo.motoboy.exibirEntregaTela;

import android.app.AlertDialog;

import com.jallavo.TesteApp;
import com.jallavo.motoboy.ListarEntregas;
import com.jallavo.motoboy.Url;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The collect screen (cadastrar.html): arrive, collect, collect by signature. */
public class ColetarEntregaTest extends TesteApp {

    private ColetarEntrega tela;
    private ColetarEntrega.WebAppInterface ponte;

    @Before
    public void abrir() throws Exception {
        logado();
        gravarEntrega("101", null, "N");
        tela = Robolectric.setupActivity(ColetarEntrega.class);
        ponte = ponte(tela);
    }

    /**
     * Reads one column of job 101's entrega row, null when there is none.
     */
    private String entrega(String campo) {
        return ler("bancoMotoboy.db", "SELECT " + campo + " FROM entrega WHERE idServico = '101'");
    }

    /**
     * Reads one column of collection address 1011's endereco row.
     */
    private String coleta(String campo) {
        return ler("bancoMotoboy.db", "SELECT " + campo + " FROM endereco WHERE idEndereco = '1011'");
    }

    @Test
    public void mostraOQueColetarEInformaQueChegou() throws Exception {
        // Only a job with nothing to settle (opcao "0") asks to tell the arrival.
        sql("bancoMotoboy.db", "UPDATE endereco SET opcao = '0'");
        // A fresh screen, so it is built after the update above.
        tela = Robolectric.setupActivity(ColetarEntrega.class);
        ponte = ponte(tela);
        ponte.metodoOuveSeCarregouPagina("cadastrar");
        contem("msgTopoPagina('Para você executar');", pagina(tela));
        // The button's HTML comes inside a script string, so its quotes appear escaped.
        contem("id=\\\"101_1011\\\" value=\\\"Cheguei\\\"", pagina(tela));

        ponte.chegouEndereco("101_1011");
        responder(AlertDialog.BUTTON_NEGATIVE, null);

        assertNotNull(coleta("horaChegou"));
        proximaTela(tela, ColetarEntrega.class);
    }

    @Test
    public void coletaSoComONomeDeQuemEntregou() throws Exception {
        ponte.coletarEntrega("101_1011");
        // An empty name only shows a toast and leaves the job still to collect.
        responder(AlertDialog.BUTTON_NEGATIVE, "");
        assertEquals("Precisa informar com quem esta coletando", ultimoToast());
        assertNull(entrega("statusApp"));

        ponte.coletarEntrega("101_1011");
        responder(AlertDialog.BUTTON_NEGATIVE, "Ana Souza");

        assertEquals("E", entrega("statusApp"));
        assertEquals("CO", entrega("status"));
        // BotaoChegueiEndereco "S": collected through coletarEntregaExibirBotaoCheguei
        assertEquals("Ana+Souza", coleta("entreguePara"));
        proximaTela(tela, ListarEntregas.class);
    }

    @Test
    public void soAbreNaTelaPaginasHttpsDoProprioServidor() {
        abreSoPaginasDoServidor(tela);
    }

    @Test
    public void coletaPelaAssinaturaNaPaginaDoServidor() throws Exception {
        ponte.assinatura("101_1011");
        // The ids are split from "101_1011" into the signature page's query.
        assertEquals(new Url().getAssinatura() + "?idServico=101&idEndereco=1011", ultimaUrl(tela));

        // The ids arrive padded with spaces, yet job 101 and address 1011 are still the ones
        // marked.
        ponte.recebeOkAssinaturaSalva("assinatura.png", " 101", "1011 ");

        assertEquals("E", entrega("statusApp"));
        assertEquals("Assinado+tela", coleta("entreguePara"));
        proximaTela(tela, ListarEntregas.class);
    }
}

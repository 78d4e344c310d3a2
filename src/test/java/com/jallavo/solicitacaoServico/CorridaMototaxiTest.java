package com.jallavo.solicitacaoServico;

import android.app.AlertDialog;

import com.jallavo.TesteApp;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The rides: finishing one. */
public class CorridaMototaxiTest extends TesteApp {

    @Test
    public void finalizaACorrida() throws Exception {
        logado();
        gravarEntrega("103", "M", "S");
        CorridaMototaxi tela = Robolectric.setupActivity(CorridaMototaxi.class);
        CorridaMototaxi.WebAppInterface ponte = ponte(tela);
        ponte.metodoOuveSeCarregouPagina("cadastrar");
        contem("finalizar(this.id);", pagina(tela));

        ponte.finalizar("103");
        responder(AlertDialog.BUTTON_NEGATIVE, null);

        assertEquals("AC", ler("bancoMotoboy.db", "SELECT statusApp FROM entrega WHERE idServico = '103'"));
        assertEquals("EN", ler("bancoMotoboy.db", "SELECT status FROM entrega WHERE idServico = '103'"));
        assertNotNull(ler("bancoMotoboy.db", "SELECT horaEntregue FROM endereco WHERE idEndereco = '1032'"));
        proximaTela(tela, CorridaMototaxi.class);
    }
}

package com.jallavo.motoboy;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.jallavo.buscarEntrega.BuscarEntrega;
import com.jallavo.dao.BancoEntrega;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The fetch of BuscarServico's pass (BuscarEntrega) and the confirmation that follows it. */
public class BuscarEntregaTest extends TesteServico {

    /**
     * The channel id of each notification posted so far, duplicates kept, so the test can check
     * that each kind was notified at least once.
     */
    private List<String> canaisNotificados() {
        List<String> canais = new ArrayList<String>();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) canais.add(n.getChannelId());
        return canais;
    }

    @Test
    public void umaPassadaGuardaEntregaOfertaCorridaEMensagemENotificaCada() throws Exception {
        iniciar();

        // Job 101 is stored with statusApp null (to collect), while 102 and 103 are told apart
        // from it by statusApp N and M.
        assertEquals("Loja Centro", consulta("SELECT solicitante FROM entrega where idServico = '101' and statusApp is null"));
        assertEquals("2", consulta("SELECT count(*) FROM endereco where idServico = '101'"));
        assertEquals("R", consulta("SELECT opcao FROM endereco where idServico = '101' and tipo = 'E'"));
        assertEquals("N", consulta("SELECT statusApp FROM entrega where idServico = '102'"));
        assertEquals("M", consulta("SELECT statusApp FROM entrega where idServico = '103'"));
        assertEquals("Boa tarde, passe na central às 18h", consulta("SELECT descricao FROM mensagem where idMensagem = '7'"));
        assertEquals("18", servico.buscarConfiguracaoApp()[1]);
        assertTrue(canaisNotificados().containsAll(Arrays.asList("com.jallavo.motoboy.ENTREGAS",
                "com.jallavo.motoboy.SOLICITACAONOVA", "com.jallavo.motoboy.CORRIDAMOTOTAXI", "com.jallavo.motoboy.MSGINFO")));
        assertEquals("S", BuscarEntrega.RETORNOUENTREGAMSG);
        // The fetch alone does not confirm 101 to the server; the next pass sends the receipt and
        // sets confirmadoServidorChegou to S locally.
        assertFalse(servidor.servico(101).recebido);

        passada();
        assertTrue(servidor.servico(101).recebido);
        assertEquals("S", consulta("SELECT confirmadoServidorChegou FROM entrega where idServico = '101'"));
    }

    @Test
    public void umServicoReenviadoEAtualizadoSemDuplicarEConfirmadoDeNovo() throws Exception {
        iniciar();
        // Three passes send the three receipts, so 101 starts out confirmed.
        passadas(3);
        assertEquals("S", consulta("SELECT confirmadoServidorChegou FROM entrega where idServico = '101'"));
        // The server now offers 101 again, with valor 18.00.
        servidor.carregar("servico|id=101|motoboy=1|valor=18.00|solicitante=Loja Centro");

        passada();
        assertEquals("N", BuscarEntrega.RETORNOUENTREGAMSG);
        assertEquals("1", consulta("SELECT count(*) FROM entrega where idServico = '101'"));
        assertEquals("18.00", consulta("SELECT valor FROM entrega where idServico = '101'"));
        // The resend updates the existing row: still one row, the new value, and
        // confirmadoServidorChegou back to 0, so the receipt is sent again on the next pass.
        assertEquals("0", consulta("SELECT confirmadoServidorChegou FROM entrega where idServico = '101'"));
        assertEquals("2", consulta("SELECT count(*) FROM endereco where idServico = '101'"));
        // Neither the addresses nor message 7 are duplicated by the resend.
        assertEquals("1", consulta("SELECT count(*) FROM mensagem where idMensagem = '7'"));

        passada();
        assertTrue(servidor.servico(101).recebido);
        assertEquals("S", consulta("SELECT confirmadoServidorChegou FROM entrega where idServico = '101'"));
    }

    @Test
    public void aMensagemDaCentralEConfirmadaENaoVemDeNovo() throws Exception {
        iniciar();
        assertTrue(servidor.mensagemCentral(7).confirmada);
        // Message 7 is gone locally but confirmed on the server, so after the passes only the new
        // message 8 should be in the table.
        executa("DELETE FROM mensagem");
        servidor.carregar("mensagem|8|1|Chegou outra");

        passadas(4); // the receipts of 101, 102 and 103, then a fetch
        assertEquals("8", consulta("SELECT group_concat(idMensagem) FROM mensagem"));
    }

    @Test
    public void umaOfertaQueAPrimeiraBuscaNaoGuardouVemNumaBuscaSeguinte() throws Exception {
        // With no entrega table the first fetch cannot store offer 102; the test shows the server
        // offers it again once the table exists.
        executa("DROP TABLE entrega"); // a new install: the menu has not built it yet
        iniciar();
        // iniciar does not build the entrega table itself.
        assertNull(consulta("SELECT name FROM sqlite_master where name = 'entrega'"));

        new BancoEntrega(app).criarBancoEntrega(); // the menu opens
        passada();
        assertEquals("N", consulta("SELECT statusApp FROM entrega where idServico = '102'"));
    }
}

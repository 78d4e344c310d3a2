/*
 * Opens ListarEntregas as a logged-in courier, with jobs seeded in bancoMotoboy.db, and drives its
 * bridge. The counting test checks the per-stage button numbers and that the collect and deliver
 * screens open. The other tests settle a job and cancel one with a reason typed into a dialog.
 * They check the columns written, the toast, and that the list reopens. Those columns are the same
 * markers BuscarServicoTest sets by hand before a pass sends them.
 */
package com.jallavo.motoboy;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.jallavo.TesteApp;
import com.jallavo.motoboy.exibirEntregaTela.ColetarEntrega;
import com.jallavo.motoboy.exibirEntregaTela.EntregarEntrega;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The jobs by stage: the menu with the counts, settle and cancel. */
public class ListarEntregasTest extends TesteApp {

    @Before
    public void entrar() {
        logado();
    }

    private ListarEntregas abrir() {
        return Robolectric.setupActivity(ListarEntregas.class);
    }

    private String entrega(String campo, String id) {
        // Reads one column of one job by its idServico.
        return ler("bancoMotoboy.db", "SELECT " + campo + " FROM entrega WHERE idServico = '" + id + "'");
    }

    @Test
    public void contaPorEtapaEAbreColetaEEntrega() throws Exception {
        // One job with no stage and two with "E" give Coletar(1), Entregar(2) and Acertar(0), so
        // stage "E" is what lists a job for delivery.
        gravarEntrega("101", null, "N");
        gravarEntrega("104", "E", "N");
        gravarEntrega("105", "E", "N");
        NotificationManager avisos = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        avisos.notify(1, new Notification());
        // The screen is opened from notification 1, whose id travels in the extra, so that opening
        // it clears the notification.
        Intent daNotificacao = new Intent(app, ListarEntregas.class).putExtra("mensagem_servico", "101").putExtra("notificarionId", 1);
        ListarEntregas tela = Robolectric.buildActivity(ListarEntregas.class, daNotificacao).setup().get();
        // No notification is left once the list opens from it.
        assertEquals(0, shadowOf(avisos).size());

        ListarEntregas.WebAppInterface ponte = ponte(tela);
        // The labels are pushed only after the page-loaded callback.
        ponte.metodoOuveSeCarregouPagina("cadastrar");
        contem("nomeBotao('Coletar(1)','divColetar');", pagina(tela));
        contem("nomeBotao('Entregar(2)','divEntregar');", pagina(tela));
        contem("nomeBotao('Acertar(0)','divAcertar');", pagina(tela));

        ponte.menu("coletar");
        proximaTela(tela, ColetarEntrega.class);
        ponte.menu("entregar");
        proximaTela(tela, EntregarEntrega.class);
        // The back button leads to the menu.
        tela.findViewById(R.id.btVoltar).performClick();
        proximaTela(tela, BuscarMensagem.class);
    }

    @Test
    public void informaQueAcertou() throws Exception {
        gravarEntrega("105", "A", "N");
        ListarEntregas tela = abrir();
        ListarEntregas.WebAppInterface ponte = ponte(tela);

        ponte.menu("acertar");
        // The acertar list writes each row's handler as acertarEntrega with the row id.
        contem("msgTopoPagina(\"Para acertar\");", pagina(tela));
        contem("acertarEntrega(this.id);", pagina(tela));
        ponte.acertarEntrega("105");

        // Settling leaves nota "A", the marker BuscarServicoTest sets before a pass sends
        // ACERTADO.
        assertEquals("A", entrega("nota", "105"));
        assertEquals("Entrega 105 acertada", ultimoToast());
        proximaTela(tela, ListarEntregas.class);
    }

    @Test
    public void cancelaComUmMotivo() throws Exception {
        gravarEntrega("101", null, "N");
        ListarEntregas tela = abrir();
        ListarEntregas.WebAppInterface ponte = ponte(tela);

        ponte.menu("cancelar");
        contem("cancelarEntrega(this.id);", pagina(tela));
        ponte.cancelarEntrega("101");
        // The cancel dialog's negative button carries the typed reason "Pneu furado" back.
        responder(AlertDialog.BUTTON_NEGATIVE, "Pneu furado");

        // Cancelling writes status "C", the reason and the finish time, and then reopens the list
        // and closes this one.
        assertEquals("C", entrega("status", "101"));
        assertEquals("Pneu furado", entrega("motivo", "101"));
        assertNotNull(entrega("horaFinalizado", "101"));
        proximaTela(tela, ListarEntregas.class);
        assertTrue(tela.isFinishing());
    }
}

/*
 * Runs the background service BuscarServico pass by pass against the test server. iniciar starts
 * the service and runs its first pass, which fetches jobs; each passada runs one more pass. Each
 * step sends at most one queued item per pass, so the tests count passes to know which item has
 * reached the server. For example: pass 1 fetches, passes 2 to 4 confirm jobs 101 to 103, and the
 * next pass carries the first marker the test left. The tests write markers by SQL or through
 * ControllerEntrega, then check both the server's record and the phone's tables.
 */
package com.jallavo.motoboy;

import android.net.NetworkInfo;
import android.os.Looper;

import com.jallavo.controller.ControleFicarOff;
import com.jallavo.dao.ControllerEntrega;

import org.junit.Test;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What BuscarServico's passes send after the fetch: each step clears its own queue, one item a
 * pass, in the order of run().
 */
public class BuscarServicoTest extends TesteServico {

    /** The first pass fetches; the next three confirm jobs 101, 102 and 103. */
    private void receberEConfirmar() throws Exception {
        iniciar();
        passadas(3);
        // Confirmations go out in the order 101, 102, 103, so the receipt of 103 proves all three
        // were sent.
        assertTrue(servidor.servico(103).recebido);
    }

    @Test
    public void coletaEntregaFinalizacaoEAcertoVaoAoServidorEmPassadasSeguidas() throws Exception {
        // The jobs come from the fetch, but their three confirmations still take the next three
        // passes. That is why the collection has not reached the server yet at the check after
        // passadas(3).
        iniciar();
        // as ColetarEntrega and EntregarEntrega record them
        ControllerEntrega entrega = new ControllerEntrega(app);
        assertTrue(entrega.coletarEntrega("101", "1", "Ana", "-23.5505", "-46.6333"));
        assertTrue(entrega.entregarEntregaEndereco("101", "2", "Carlos", "-23.5610", "-46.6560"));
        passadas(3);
        assertFalse(servidor.servico(101).coletado);

        // The fifth pass sends the collection of address 1.
        passada();
        assertEquals("Ana", servidor.servico(101).endereco(1).coletadoCom);
        assertTrue(servidor.servico(101).endereco(1).coletado);
        // coletadoServidor "S" is the phone's mark that address 1's collection was accepted by the
        // server.
        assertEquals("S", consulta("SELECT coletadoServidor FROM endereco where idEndereco = '1'"));
        assertFalse(servidor.servico(101).endereco(2).entregue);

        // The sixth pass sends the delivery of address 2, and the server closes the job as
        // FINALIZADO.
        passada();
        assertEquals("Carlos", servidor.servico(101).endereco(2).entreguePara);
        assertEquals("FINALIZADO", servidor.servico(101).estado);
        // opcao R: the job stays on the phone until the courier settles it
        assertEquals("9", consulta("SELECT entregueServidor FROM endereco where idEndereco = '2'"));

        executa("UPDATE entrega SET nota = 'A' where idServico = '101'"); // the settle screen's marker
        // With the settle marker set, the seventh pass settles the job and removes it from the
        // phone.
        passada();
        assertEquals("ACERTADO", servidor.servico(101).estado);
        assertNull(consulta("SELECT idServico FROM entrega where idServico = '101'"));
    }

    @Test
    public void comOBotaoChegueiAColetaVaiComoEnderecoFinalizadoEAEntregaTerminaOServico() throws Exception {
        iniciar();
        // as ColetarEntrega and EntregarEntrega record them for this client (BotaoChegueiEndereco "S")
        ControllerEntrega entrega = new ControllerEntrega(app);
        assertTrue(entrega.coletarEntregaExibirBotaoCheguei("101", "1", "Ana", "-23.5505", "-46.6333"));
        assertTrue(entrega.entregarEntregaEndereco("101", "2", "Carlos", "-23.5610", "-46.6560"));
        // The settle marker is set before any pass runs. Settlement still comes last, after the
        // collection and the delivery.
        executa("UPDATE entrega SET nota = 'A' where idServico = '101'"); // settled at once
        // Three passes confirm the jobs and the fourth sends the collection, so the server now
        // reads COLETADO.
        passadas(4);
        assertEquals("Ana", servidor.servico(101).endereco(1).coletadoCom);
        assertEquals("COLETADO", servidor.servico(101).estado);

        passada();
        assertEquals("Carlos", servidor.servico(101).endereco(2).entreguePara);
        assertEquals("FINALIZADO", servidor.servico(101).estado);

        passada();
        assertEquals("ACERTADO", servidor.servico(101).estado);
        // The job's addresses go too, not only the entrega row.
        assertNull(consulta("SELECT idServico FROM endereco where idServico = '101'"));
    }

    @Test
    public void umaCorridaFinalizadaChegaAoServidorESaiDoCelular() throws Exception {
        receberEConfirmar();
        assertTrue(new ControllerEntrega(app).entregarEntregaMototaxi("103", "0")); // as CorridaMototaxi's finish does
        passada();
        // The ride's finish reaches the server as address 6 delivered.
        assertTrue(servidor.servico(103).endereco(6).entregue);
        assertEquals("FINALIZADO", servidor.servico(103).estado);
        // Unlike a delivery under opcao R, a finished ride leaves the phone in the same pass that
        // sends it.
        assertNull(consulta("SELECT idServico FROM entrega where idServico = '103'"));
    }

    @Test
    public void cancelamentoRecusaEMensagemDoMotoboySaoEnviadosELimposDoCelular() throws Exception {
        receberEConfirmar();
        // the markers the screens leave (PROJECT.md), and a message written as MensagemInformativa writes it
        executa("UPDATE entrega SET status = 'C', motivo = '2', horaFinalizado = '10:15:00' where idServico = '101'");
        executa("UPDATE entrega SET statusApp = 'R' where idServico = '102'");
        executa("INSERT INTO mensagem(descricao,status,perguntaCliente) VALUES(?,?,?)", "Estou a caminho", "M", "0");

        // The fifth pass sends the cancellation of 101, with reason "2", as CENTRAL and drops its
        // addresses.
        passada();
        assertEquals("CENTRAL", servidor.servico(101).estado);
        assertEquals("2", servidor.servico(101).idMotivo);
        assertNull(consulta("SELECT idServico FROM endereco where idServico = '101'"));

        // The sixth pass sends the courier's message and marks it confirmadoServidor "S". The
        // refusal of 102 is still waiting, so its statusApp "R" remains.
        passada();
        assertEquals("Estou a caminho", servidor.mensagensRecebidas().get(0).texto);
        assertEquals("S", consulta("SELECT confirmadoServidor FROM mensagem where status = 'M'"));
        assertEquals("R", consulta("SELECT statusApp FROM entrega where idServico = '102'"));

        // The seventh pass sends the refusal, and 102 is deleted locally.
        passada();
        assertEquals("RECUSADA", servidor.servico(102).estado);
        assertNull(consulta("SELECT idServico FROM entrega where idServico = '102'"));
    }

    @Test
    public void umaRetiradaDaCentralApagaAEntrega() throws Exception {
        receberEConfirmar();
        // The next fetch carries a withdrawal of job 101.
        servidor.carregar("retirada|101");
        passada();
        assertNull(consulta("SELECT idServico FROM entrega where idServico = '101'"));
        assertNull(consulta("SELECT idServico FROM endereco where idServico = '101'"));
        // Only the withdrawn job is removed; job 103 stays on the phone.
        assertEquals("103", consulta("SELECT idServico FROM entrega where idServico = '103'"));
    }

    @Test
    public void umaEntregaRetiradaAntesDaConfirmacaoSaiDoCelularEAsNovasAindaChegam() throws Exception {
        iniciar();
        // The data is loaded before iniciar, so the withdrawal of 101 and the new job 104 are
        // already on the server while 101 is still unconfirmed.
        servidor.carregar("retirada|101\nservico|id=104|motoboy=1|solicitante=Loja Nova\nendereco|servico=104|idEndereco=9|tipo=E");
        passadas(4); // the receipts of 101, 102 and 103, then a fetch
        assertNull(consulta("SELECT idServico FROM entrega where idServico = '101'"));
        assertEquals("Loja Nova", consulta("SELECT solicitante FROM entrega where idServico = '104'"));
    }

    @Test
    public void comOServidorForaABuscaFalhaAPassadaParaEStatusInternetFicaParaABuscaSeguinte() throws Exception {
        // the address a push may set for the fetch (urlService), here one where no server answers
        preferencias().edit().putString("urlService", "http://127.0.0.1:1/mobile/v10/entregasAbertas.php")
                .putInt("tempoRodarEntrega", 0).commit();
        iniciar();
        // Nothing answers at that address, so the first fetch stores no job. The service still
        // counts as running, and statusInternet has logged the Gps state.
        assertNull(consulta("SELECT idServico FROM entrega"));
        assertTrue(servico.statusInternet.contains("Gps"));
        assertEquals("S", preferencias().getString("servicoRodandoAgora", ""));

        // Without urlService the next pass uses the default address, where the test server
        // answers. The log kept from the failed pass goes along with it.
        preferencias().edit().remove("urlService").commit();
        passada();
        assertTrue(servidor.motoboy(1).statusInternet.contains("Gps"));
        // each pass here ends in run's catch (the test cuts its sleep short): the log grows by a line, not doubles
        assertEquals(servidor.motoboy(1).statusInternet.indexOf("Gps"), servidor.motoboy(1).statusInternet.lastIndexOf("Gps"));
        assertEquals("101", consulta("SELECT idServico FROM entrega where idServico = '101'"));
        // Once a full pass has ended, servicoRodandoAgora reads "N".
        assertEquals("N", preferencias().getString("servicoRodandoAgora", ""));
    }

    @Test
    public void comARedeCaindoNaPassadaOServicoAvisaSemConexao() throws Exception {
        // the fetch goes to a port that, once called, takes the network down and hangs up
        ServerSocket porta = new ServerSocket(0);
        new Thread(() -> {
            try {
                // Each accepted call marks both networks disconnected before the socket closes.
                // The service's request therefore fails while the phone is already offline.
                for (Socket chamada; (chamada = porta.accept()) != null; chamada.close()) {
                    rede(NetworkInfo.State.DISCONNECTED, NetworkInfo.State.DISCONNECTED);
                }
            } catch (IOException e) {
            }
        }).start();
        preferencias().edit().putString("urlService", "http://127.0.0.1:" + porta.getLocalPort() + "/").commit();
        iniciar(); // the pass ends in run's catch (the test cuts its sleep short), now offline
        // Closing the server socket makes accept throw, and the empty catch then ends the
        // listening thread.
        porta.close();
        // Idling the main looper runs the posted toast before the latest one is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Sem conexão com internet.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void semInternetATelaAcordaSemFicarPresaEAoPararOServicoSoltaOProcessador() throws Exception {
        // Both the mobile and the wifi state are down before the service starts.
        rede(NetworkInfo.State.DISCONNECTED, NetworkInfo.State.DISCONNECTED);
        iniciar();
        // The pass that finds no network releases the wake lock it took.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld()); // the offline pass's
        // The service's own wake lock stays held while the service lives, and onDestroy releases
        // it.
        assertTrue(servico.wl.isHeld());

        servico.onDestroy();
        assertFalse(servico.wl.isHeld());
    }

    @Test
    public void comOMotoboyOffOServicoParaSozinhoQuandoNadaNovoChega() throws Exception {
        // The courier is set to "OF" locally before the service starts, so the first pass reports
        // that status to the server.
        new ControleFicarOff(app).alterarStatusMototoboy("1", "OF");
        iniciar();
        assertEquals("OF", servidor.motoboy(1).status);
        // Passes 2 to 4 still carry the three confirmations, so the service keeps running.
        passadas(3);
        assertFalse(shadowOf(servico).isStoppedBySelf());

        // On the fifth pass nothing new is left to send, and the offline service stops itself.
        passada();
        assertTrue(shadowOf(servico).isStoppedBySelf());
    }
}

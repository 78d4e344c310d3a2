/*
 * Drives the logged-in menu activity BuscarMensagem under Robolectric. Each test logs in, opens
 * the menu with courier id "1", and works it through its JavaScript bridge. It then checks the
 * script the page evaluated, the screen started, the toast shown or the local database. The
 * counting test seeds jobs in several stages so that each button label gets its own number. The
 * commands test opens the menu twice: first with no jobs, where the list commands only warn, and
 * then with jobs, where each command must start its own screen.
 */
package com.jallavo.motoboy;

import android.content.Intent;

import com.jallavo.TesteApp;
import com.jallavo.maps.Mapa;
import com.jallavo.mensagemInformativa.MensagemInformativa;
import com.jallavo.solicitacaoServico.CorridaMototaxi;
import com.jallavo.solicitacaoServico.SolicitacaoNova;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The logged-in menu (usuarioLogadoNetfrets.html) and its commands. */
public class BuscarMensagemTest extends TesteApp {

    /**
     * Runs before every test, so each one opens the menu as a logged-in courier.
     */
    @Before
    public void entrar() {
        logado();
    }

    private BuscarMensagem abrirMenu() {
        // The id "1" is what the later checks expect in the greeting code and in the query strings
        // of the server pages. logando "S" is the flag that makes the menu fetch the radius and
        // code configs, as ConfiguracaoAppTest checks.
        Intent intent = new Intent(app, BuscarMensagem.class).putExtra("idMotoboy", "1").putExtra("logando", "S");
        // setup() takes the activity through create, start and resume, so the asset page is
        // already loaded when the URL is checked.
        return Robolectric.buildActivity(BuscarMensagem.class, intent).setup().get();
    }

    @Test
    public void daBoasVindasComOCodigoDoProfissionalEContaOsServicos() throws Exception {
        // The four seeded jobs give the expected counts 1, 1, 2 and 0, which add up to the four
        // jobs, with none counted as taxi.
        gravarEntrega("101", null, "N");
        gravarEntrega("104", "E", "N");
        gravarEntrega("102", "N", "N");
        gravarEntrega("103", "M", "S");
        BuscarMensagem menu = abrirMenu();
        assertEquals("file:///android_asset/www/usuarioLogadoNetfrets.html", ultimaUrl(menu));

        ((BuscarMensagem.WebAppInterface) ponte(menu)).metodoOuveSeCarregouPagina("usuarioLogadoNetfrets");

        // The greeting and button labels are only pushed after the bridge hears that the page
        // finished loading, so the script is read after that callback.
        String pagina = pagina(menu);
        contem("boasVindasUsuarioLogado('USUÁRIO: MB-1<br />Você está apto a receber serviço ');", pagina);
        contem("nomeBotao('Chamados(1)','divChamados');", pagina);
        contem("nomeBotao('Serviços(1)','divMototaxi');", pagina);
        contem("nomeBotao('Entregas(2)','divEntregas');", pagina);
        contem("nomeBotao('Taxi(0)','divTaxi');", pagina);
    }

    @Test
    public void soAbreNaTelaPaginasHttpsDoProprioServidor() {
        BuscarMensagem menu = abrirMenu();
        // The same URL-filter check MainActivityTest runs on the login screen, here applied to the
        // menu's WebView.
        abreSoPaginasDoServidor(menu);
    }

    @Test
    public void cadaComandoAbreSuaTelaOuRespondeComUmAviso() throws Exception {
        // This bridge belongs to a menu opened before any job is seeded, so each list command must
        // only raise "Nenhum registro".
        BuscarMensagem.WebAppInterface vazio = ponte(abrirMenu());
        for (String comando : Arrays.asList("chamados", "mototaxi", "taxi", "entregas")) {
            vazio.menu(comando);
            // The command is the assertion message, so a failure names the command that did not
            // warn.
            assertEquals(comando, "Nenhum registro", ultimoToast().trim());
        }

        gravarEntrega("101", null, "N");
        gravarEntrega("102", "N", "N");
        gravarEntrega("103", "M", "S");
        BuscarMensagem menu = abrirMenu();
        BuscarMensagem.WebAppInterface ponte = ponte(menu);
        // Pairs each menu command with the activity it must start. "voltarLogado" reopens the menu
        // itself, and both photo commands lead to FotoProfissional.
        Object[][] telas = {{"mensagem", MensagemInformativa.class}, {"chamados", SolicitacaoNova.class},
                {"mototaxi", CorridaMototaxi.class}, {"entregas", ListarEntregas.class}, {"mapa", Mapa.class},
                {"tirarFotoMinha", FotoProfissional.class}, {"tirarFotoMinhaAbrirCamera", FotoProfissional.class},
                {"voltarLogado", BuscarMensagem.class}};
        for (Object[] tela : telas) {
            ponte.menu((String) tela[0]);
            // The expected class is checked after every command, so each check reads the screen
            // started by the command just given.
            proximaTela(menu, (Class<?>) tela[1]);
        }
        // Document photos have their own bridge method rather than a menu command.
        ponte.fotoDocs();
        proximaTela(menu, FotosDocumentos.class);

        ponte.menu("indicar");
        // "indicar" and "relatorios" load server pages into the same WebView, passing the courier
        // id 1 as a query parameter.
        assertEquals(new Url().getIndicarCliente() + "?idProfissional=1", ultimaUrl(menu));
        ponte.menu("relatorios");
        // relatorios also raises a toast. It is read here but not asserted.
        ultimoToast();
        assertEquals(new Url().getRelatorios() + "?id=1&auto=auto&btnfoto=s&identificador=S&fotoDoc=S", ultimaUrl(menu));
        ponte.menu("statusApp");
        assertEquals("Seu aplicativo rodou as : null", ultimoToast());
        ponte.menu("startar");
        // The result of startar depends on the network state at that moment, so any of its three
        // messages is accepted.
        assertTrue(Arrays.asList("Sem internet", "Aplicativo startado", "Desculpe houve algum erro").contains(ultimoToast()));
        ponte.menu("tirarFoto");
        // No camera app is registered in this test, so tirarFoto starts nothing. MainActivityTest
        // registers one before it uses the same command.
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void ficaOffline() {
        BuscarMensagem menu = abrirMenu();

        ((BuscarMensagem.WebAppInterface) ponte(menu)).ficarOff();

        // Going offline writes "OF" to the motoboy table of motoboyM.db, shows a toast and closes
        // the menu.
        assertEquals("OF", ler("motoboyM.db", "SELECT status FROM motoboy"));
        assertEquals("Agora você está offline!", ultimoToast());
        assertTrue(menu.isFinishing());
    }
}

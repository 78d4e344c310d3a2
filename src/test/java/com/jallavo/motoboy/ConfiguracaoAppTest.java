/*
 * Checks how the test server's configuration reaches the app's preferences. The general config
 * comes from ControleConfiguracaoGeral, the radius and courier code arrive when BuscarMensagem
 * opens from a login, and config lines loaded on the server are applied by the service's pass. It
 * also checks that a release answer that is not JSON throws. Finally it checks that the menu's
 * "startar" command starts BuscarServico, or warns when there is no network.
 */
package com.jallavo.motoboy;

import android.app.Application;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Looper;
import android.webkit.WebView;

import com.jallavo.controller.ControleConfiguracaoApp;
import com.jallavo.controller.ControleConfiguracaoGeral;

import org.json.JSONException;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The configurations the server hands out, and the menu's restart of the service. */
public class ConfiguracaoAppTest extends TesteServico {

    @Test
    public void configuracoesGeralRaioECodigoVaoParaAsPreferenciasEAHorariaRodaNaPassada() throws Exception {
        // the login page fetches the general config; BuscarMensagem, opened by a login, the radius and code ones
        assertEquals("OK", new ControleConfiguracaoGeral(app).buscarConfigGeralServidor());
        // "7000" is the timeServiceAtivo value the test server hands out in its general config.
        assertEquals("7000", preferencias().getString("timeServiceAtivo", ""));
        Robolectric.buildActivity(BuscarMensagem.class, new Intent(app, BuscarMensagem.class).putExtra("logando", "S")).setup();
        assertEquals("300", preferencias().getString("configRaio", ""));
        assertEquals("MB-1", preferencias().getString("codigoProfissional", ""));

        // A configApp line on the server overrides the radius of 300 once iniciar's pass reads it,
        // giving 500.
        servidor.carregar("configApp|raio|500");
        iniciar();
        assertEquals("500", preferencias().getString("configRaio", ""));
    }

    @Test
    public void numAparelhoSemRedeMovelAConfiguracaoGeralEAPassadaDoServicoUsamOWifi() throws Exception {
        // A null mobile state stands for a device with no mobile network, with only wifi
        // connected.
        rede(null, NetworkInfo.State.CONNECTED);
        assertEquals("OK", new ControleConfiguracaoGeral(app).buscarConfigGeralServidor());
        // The service's pass then also completes over wifi, which the radius of 300 it stores
        // shows.
        iniciar();
        assertEquals("300", preferencias().getString("configRaio", ""));
    }

    @Test(expected = JSONException.class)
    public void umaLiberacaoQueNaoEJsonDaErroDeJson() throws Exception {
        new ControleConfiguracaoApp(app).servicoLiberarApp("liberado");
    }

    @Test
    public void oMenuStartarReiniciaOServicoOuAvisaQueNaoHaInternet() throws Exception {
        // The bridge is found under its JavaScript name "chaveColetarEntrega", and menu is called
        // by reflection on whatever object is registered there.
        BuscarMensagem tela = Robolectric.buildActivity(BuscarMensagem.class).setup().get();
        Object ponte = shadowOf((WebView) tela.findViewById(R.id.webViewDados)).getJavascriptInterface("chaveColetarEntrega");
        Method menu = ponte.getClass().getMethod("menu", String.class);
        // Services started while the activity was set up are cleared, so the next started service
        // is the one "startar" starts.
        shadowOf((Application) app).clearStartedServices();

        menu.invoke(ponte, "startar");
        // The toast is posted to the main looper, which is idled before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Aplicativo startado", ShadowToast.getTextOfLatestToast());
        assertEquals(BuscarServico.class.getName(), shadowOf((Application) app).getNextStartedService().getComponent().getClassName());

        // With both networks down, the same command only warns.
        rede(NetworkInfo.State.DISCONNECTED, NetworkInfo.State.DISCONNECTED);
        menu.invoke(ponte, "startar");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Sem internet", ShadowToast.getTextOfLatestToast());
    }
}

package com.jallavo.firebase;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.jallavo.MotoboyLogado;
import com.jallavo.TesteComServidor;
import com.jallavo.buscarEntrega.BuscarEntrega;
import com.jallavo.motoboy.BuscarServico;
import com.jallavo.motoboy.Url;
import com.jallavo.socketes.SocketService;
import com.jallavo.util.GravaPreferencias;
import com.jallavo.util.NotificationUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.file.Files;

import servidor.Servidor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

public class MyFirebaseMessagingServiceTest extends TesteComServidor {

    private Application app;
    private MyFirebaseMessagingService servico;

    @Before
    public void criar() {
        app = RuntimeEnvironment.getApplication();
        // The service is only created; the tests never start it and call onMessageReceived on it
        // directly.
        servico = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    /**
     * Arguments alternate key and value, so receber("notAcordar", "S", "msg", "x") puts two
     * entries in the bundle; an odd count throws on the last key.
     */
    private void receber(String... chaveValor) {
        Bundle dados = new Bundle();
        for (int i = 0; i < chaveValor.length; i += 2) {
            dados.putString(chaveValor[i], chaveValor[i + 1]);
        }
        servico.onMessageReceived(new RemoteMessage(dados));
        shadowMainLooper().idle();
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE);
    }

    /**
     * The socket reports status from another thread, so this polls up to 100 times at 50 ms (about
     * 5 s), then asserts, which reports the last value seen.
     */
    private void esperarStatus(String status) throws InterruptedException {
        for (int i = 0; i < 100 && !status.equals(servidor.motoboy(1).status); i++) {
            Thread.sleep(50);
        }
        assertEquals(status, servidor.motoboy(1).status);
    }

    @Test
    public void timeBuscarEntregaDefineOIntervaloDaBusca() {
        // The value arrives as the string "30" and is read back from the prefs as the int 30.
        receber("timeBuscarEntrega", "30");
        assertEquals(30, new GravaPreferencias(app).RecuperaPreferenciastempoRodarEntrega());
    }

    @Test
    public void alarmUtilReiniciaOServicoOuDeixaOIntervaloUnicoDuranteUmaPassada() {
        receber("alarmUtil", "S");
        // A stop followed by a start of the same class: the service is restarted, not only
        // started.
        assertEquals(BuscarServico.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(BuscarServico.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // With servicoRodandoAgora set to S the same message starts nothing and stores 100 as the
        // notification interval instead.
        new GravaPreferencias(app).GravaPreferencias("servicoRodandoAgora", "S");
        receber("alarmUtil", "S");
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(100, new GravaPreferencias(app).recuperaPreferTempoRodarEntregaNotificacao());
    }

    // Needs the real BuscarEntrega: it posts to pref urlService when that is set.
    @Test
    public void urlAppGuardaONovoEnderecoEABuscaSeguinteVaiParaEle() throws Exception {
        Servidor outro = Servidor.iniciar(0, new File("stubs/servidor/dados.txt"),
                Files.createTempDirectory("fotos").toFile());
        try {
            String endereco = new Url().getUrlPostEntregasAbertas().replace(servidor.getBase(), outro.getBase());
            receber("identificador", "urlApp", "urlService", endereco);
            assertEquals(endereco, prefs().getString("urlService", null));

            MotoboyLogado.gravar("OL");
            prefs().edit().putString("registroId", "token-1").commit();
            new BuscarEntrega(app).buscaEntrega(0.0, 0.0, "");
            assertEquals("token-1", outro.motoboy(1).gcm);
            // The first server's courier 1 keeps an empty gcm, so the fetch went only to the new
            // address.
            assertEquals("", servidor.motoboy(1).gcm);
        } finally {
            // Stopped even when an assertion fails, so the second server does not outlive the
            // test.
            outro.parar();
        }
    }

    @Test
    public void identificadorBuscarMensagemLigaSeuSinal() {
        receber("identificador", "BuscarMensagem");
        assertEquals("S", prefs().getString("buscarServicoMensagem", null));
    }

    @Test
    public void notAcordarMostraAMensagem() {
        new NotificationUtils(app); // the channels, as MainActivity and BuscarServico make them
        receber("notAcordar", "S", "msg", "Passe na central");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Passe na central", shadowOf(nm).getNotification(9).extras.getString(Notification.EXTRA_TEXT));
        // the channel of the jobs' notifications stays, with them
        assertFalse(shadowOf(nm).isChannelDeleted(NotificationUtils.ANDROID_CHANNEL_ID));
    }

    @Test
    public void connectionLigaEDesligaOSocketSoDeUmMotoboyLogadoEOServidorVeOLeOF() throws Exception {
        // No courier is logged in yet, so connection on starts nothing.
        receber("connection", "on");
        assertNull(shadowOf(app).getNextStartedService());

        MotoboyLogado.gravar("OL");
        receber("connection", "on");
        Intent iniciado = shadowOf(app).getNextStartedService();
        assertEquals(SocketService.class.getName(), iniciado.getComponent().getClassName());
        // Robolectric only records the started intent, so the service is built and started by hand
        // with it; that run opens the socket the server sees as OL.
        ServiceController<SocketService> socket = Robolectric.buildService(SocketService.class, iniciado).create().startCommand(0, 1);
        esperarStatus("OL");

        receber("connection", "off");
        assertEquals(SocketService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // stopService is only recorded, so destroy is called by hand to run the service's
        // shutdown, after which the server should see OF.
        socket.destroy();
        esperarStatus("OF");
    }
}

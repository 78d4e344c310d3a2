package com.jallavo.firebase;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.jallavo.MotoboyLogado;
import com.jallavo.TesteComServidor;
import com.jallavo.buscarEntrega.BuscarEntrega;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class MyFirebaseInstanceIDServiceTest extends TesteComServidor {

    // Needs the real BuscarEntrega: it sends pref registroId as field gcm.
    @Test
    public void umTokenNovoFicaGuardadoEVaiComoGcmNaBuscaSeguinte() {
        Application app = RuntimeEnvironment.getApplication();
        MotoboyLogado.gravar("OL");
        // startCommand calls onStartCommand directly with the refresh intent, so the pref is
        // readable on the next line.
        Robolectric.buildService(MyFirebaseInstanceIDService.class,
                new Intent("com.google.firebase.INSTANCE_ID_EVENT")).create().startCommand(0, 1);
        String token = app.getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE).getString("registroId", null);
        assertNotNull(token);

        // The server is read right after this call, so the test relies on buscaEntrega having
        // posted before it returns.
        new BuscarEntrega(app).buscaEntrega(0.0, 0.0, "");
        assertEquals(token, servidor.motoboy(1).gcm);
    }
}

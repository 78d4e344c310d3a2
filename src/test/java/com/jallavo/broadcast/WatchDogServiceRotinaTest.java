/*
 * Fires the watchdog alarm set when the application starts and checks both outcomes. With courier
 * 1 online, the alarm starts BuscarServico and schedules itself again. With the courier offline,
 * it does neither. Each test first writes the login state through MotoboyLogado, then calls
 * dispararAlarme, which sends the alarm's PendingIntent and drains the main looper so the receiver
 * has run.
 */
package com.jallavo.broadcast;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.jallavo.MotoboyLogado;
import com.jallavo.motoboy.BuscarServico;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

@RunWith(RobolectricTestRunner.class)
public class WatchDogServiceRotinaTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One shadow serves both to take the alarm to fire and to check afterwards whether a new one
     * was set.
     */
    private final ShadowAlarmManager alarmes = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    /** Fires the alarm SimpleApplication set at start, as the system does a minute later. */
    private void dispararAlarme() throws Exception {
        // getNextScheduledAlarm takes the alarm off the shadow's list, so a later
        // peekNextScheduledAlarm can only see an alarm set by this firing.
        alarmes.getNextScheduledAlarm().operation.send();
        shadowMainLooper().idle();
    }

    @Test
    public void reiniciaOServicoDoMotoboyOnlineEArmaDeNovo() throws Exception {
        MotoboyLogado.gravar("OL");
        dispararAlarme();
        Intent iniciado = shadowOf(app).getNextStartedService();
        assertEquals(BuscarServico.class.getName(), iniciado.getComponent().getClassName());
        // Non-null only because the firing scheduled the alarm again, since the first one was
        // already removed.
        assertNotNull(alarmes.peekNextScheduledAlarm());
    }

    @Test
    public void naoReiniciaOServicoDoMotoboyOffline() throws Exception {
        MotoboyLogado.gravar("OF");
        dispararAlarme();
        // With status OF the firing starts no service and leaves no alarm.
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(alarmes.peekNextScheduledAlarm());
    }
}

/*
 * Checks that a phone-state broadcast reaches the app's receiver and is stored as a row in the
 * call table, read back through BancoLigacoes.
 */
package com.jallavo.broadcast;

import android.app.Application;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.jallavo.dao.BancoLigacoes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

@RunWith(RobolectricTestRunner.class)
public class OuvirLigacoesTest {

    @Test
    public void umEstadoDeLigacaoFicaNaTabelaLigacao() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "11999990000"));
        // Robolectric delivers the broadcast through the main looper, so the looper is drained
        // before the table is read.
        shadowMainLooper().idle();
        // Element 1 of buscaLigacaoBanco's result is the text checked, and only its tail (state
        // name, then number) is asserted, so whatever the receiver writes before it may vary.
        String texto = new BancoLigacoes(app).buscaLigacaoBanco()[1];
        assertTrue(texto, texto.endsWith(" RINGING 11999990000"));
    }
}

/*
 * Opens Mapa with the GPS fix that TesteApp sets, and checks the URL the map loads, the position
 * script it runs and its link filter. It also checks how GPS listeners are added and removed by
 * the position button, by a pause and by repeated PegarLocalizacao calls.
 */
package com.jallavo.maps;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;

import com.jallavo.TesteApp;
import com.jallavo.motoboy.Url;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The map: the server's page, then the courier's position sent to it. */
public class MapaTest extends TesteApp {

    @Test
    public void abreOMapaDoServidorEPassaAPosicao() throws Exception {
        logado();
        Mapa mapa = Robolectric.setupActivity(Mapa.class);
        // Extracted as the recording shadow, so every script the screen ran can be searched, not
        // just the last one.
        WebViewComScripts pagina = org.robolectric.shadow.api.Shadow.extract(mapa.findViewById(com.jallavo.R.id.webViewChamarMototaxi));

        // The loaded URL carries la=0.0 and lo=0.0 even though a fix exists, and idMotoboy=1 from
        // logado; the real position arrives afterwards as a script.
        assertEquals(new Url().getMapaMostrar() + "?la=0.0&lo=0.0&idMotoboy=1&valida=valida", pagina.getLastLoadedUrl());
        // The script runs later, so the test waits for it; the numbers are the fix set in
        // prepararAparelho.
        esperar(() -> pagina.scripts.contains("javascript:metodoWebViewLaLo('-23.5505','-46.6333');"));
        abreSoPaginasDoServidor(mapa);
    }

    @Test
    public void oBotaoDePosicaoTrocaAsAtualizacoesQueAPausaPara() {
        ActivityController<Mapa> tela = Robolectric.buildActivity(Mapa.class).setup();
        tela.get().findViewById(com.jallavo.R.id.btAtualizarMinhaPosicao).performClick();
        // One click leaves exactly one GPS listener, and pausing removes it, leaving none.
        assertEquals(1, gps().size());
        tela.pause();
        assertEquals(0, gps().size());
    }

    @Test
    public void aPosicaoSemFixoDaRedeVemDoGpsEPegarLaLoDeNovoNaoSomaOuvintes() {
        // Clearing the network fix makes pegarLaLoRede fall back to the GPS fix, whose latitude is
        // -23.5505.
        shadowOf(gerenciador()).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
        assertEquals(-23.5505, new PegarLocalizacao(app).pegarLaLoRede()[0], 0);

        new PegarLocalizacao(app).pegarLaLo(); // as each opening of the logged-in menu does
        new PegarLocalizacao(app).pegarLaLo();
        // Two calls still leave one GPS listener, so a repeated call does not register a second
        // one.
        assertEquals(1, gps().size());
    }

    private LocationManager gerenciador() {
        return (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The listeners that get GPS updates now. */
    private List<LocationListener> gps() {
        return shadowOf(gerenciador()).getLocationUpdateListeners(LocationManager.GPS_PROVIDER);
    }
}

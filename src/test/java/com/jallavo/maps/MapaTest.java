package com.jallavo.maps;

import com.jallavo.TesteApp;
import com.jallavo.motoboy.Url;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/** The map: the server's page, then the courier's position sent to it. */
public class MapaTest extends TesteApp {

    @Test
    public void abreOMapaDoServidorEPassaAPosicao() throws Exception {
        logado();
        Mapa mapa = Robolectric.setupActivity(Mapa.class);
        WebViewComScripts pagina = org.robolectric.shadow.api.Shadow.extract(mapa.findViewById(com.jallavo.R.id.webViewChamarMototaxi));

        assertEquals(new Url().getMapaMostrar() + "?la=0.0&lo=0.0&idMotoboy=1&valida=valida", pagina.getLastLoadedUrl());
        esperar(() -> pagina.scripts.contains("javascript:metodoWebViewLaLo('-23.5505','-46.6333');"));
    }
}

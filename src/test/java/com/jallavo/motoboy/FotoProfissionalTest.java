package com.jallavo.motoboy;

import android.app.AlertDialog;
import android.content.Intent;

import com.jallavo.TesteApp;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/** The courier's own photo and the document photos, sent to the server from the menu. */
public class FotoProfissionalTest extends TesteApp {

    @Before
    public void entrar() {
        logado();
    }

    @Test
    public void abreACameraJaEEnviaAFotoDoProfissional() throws Exception {
        Intent intent = new Intent(app, FotoProfissional.class).putExtra("abrirCamera", "Sim");
        FotoProfissional tela = Robolectric.buildActivity(FotoProfissional.class, intent).setup().get();

        fotografar(tela);

        assertEquals("Foto enviada com sucesso", proximaTela(tela, BuscarMensagem.class).getStringExtra("msgFoto"));
        assertEquals("S", servidor.fotos().get(0).campos.get("fotoProfissional"));
        assertEquals(1, servidor.fotos().get(0).idMotoboy);
    }

    @Test
    public void perguntaAntesEEnviaAFotoDeUmDocumento() throws Exception {
        FotosDocumentos tela = Robolectric.setupActivity(FotosDocumentos.class);
        responder(AlertDialog.BUTTON_NEGATIVE, null);

        fotografar(tela);

        assertEquals("Foto enviada com sucesso", proximaTela(tela, BuscarMensagem.class).getStringExtra("msgFoto"));
        assertEquals("S", servidor.fotos().get(0).campos.get("fotoDoc"));
    }
}

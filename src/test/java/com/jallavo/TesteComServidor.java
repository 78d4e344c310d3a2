package com.jallavo;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import servidor.Servidor;

/**
 * Starts the server stand-in in-process with its sample data on a free port, and points Url at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TesteComServidor {

    protected Servidor servidor;

    @Before
    public void iniciarServidor() throws Exception {
        servidor = Servidor.iniciar(0, new File("stubs/servidor/dados.txt"),
                Files.createTempDirectory("fotos").toFile());
        System.setProperty("servidor", servidor.getBase());
    }

    @After
    public void pararServidor() {
        servidor.parar();
        System.clearProperty("servidor");
    }
}

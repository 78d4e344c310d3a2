package com.jallavo.dao;

import com.jallavo.TesteApp;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import static org.junit.Assert.assertEquals;

/** The comments screen lists the rows of the comments table; a lookup gives the database back. */
public class TestDatabaseActivityTest extends TesteApp {

    @Test
    public void listaOsComentarios() {
        sql("bancoMotoboy.db", "CREATE TABLE IF NOT EXISTS comments(_id INTEGER PRIMARY KEY AUTOINCREMENT, comment text not null)");
        sql("bancoMotoboy.db", "INSERT INTO comments(comment) VALUES('Primeiro comentário')");

        TestDatabaseActivity tela = Robolectric.setupActivity(TestDatabaseActivity.class);

        assertEquals(1, tela.getListAdapter().getCount());
        assertEquals("Primeiro comentário", tela.getListAdapter().getItem(0).toString());
    }

    @Test
    public void umaBuscaQueFalhaNaoDeixaOBancoAberto() throws Exception {
        // Before the first fetch the entrega table does not exist yet.
        assertEquals("", new SelectGenerico(app).selectCampoTabela("idServico", "entrega", "idServico = '101'"));

        assertEquals(0, arquivosAbertos(app.getDatabasePath("bancoMotoboy.db").toPath()));
    }

    /** How many files this process holds open on banco: one for each database left open. */
    private static long arquivosAbertos(Path banco) throws IOException {
        try (Stream<Path> abertos = Files.list(Paths.get("/proc/self/fd"))) {
            return abertos.filter(fd -> {
                try {
                    return Files.isSameFile(Files.readSymbolicLink(fd), banco);
                } catch (IOException outro) {
                    return false;
                }
            }).count();
        }
    }
}

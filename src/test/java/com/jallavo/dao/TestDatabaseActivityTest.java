package com.jallavo.dao;

import com.jallavo.TesteApp;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/** The comments screen lists the rows of the comments table. */
public class TestDatabaseActivityTest extends TesteApp {

    @Test
    public void listaOsComentarios() {
        sql("bancoMotoboy.db", "CREATE TABLE IF NOT EXISTS comments(_id INTEGER PRIMARY KEY AUTOINCREMENT, comment text not null)");
        sql("bancoMotoboy.db", "INSERT INTO comments(comment) VALUES('Primeiro comentário')");

        TestDatabaseActivity tela = Robolectric.setupActivity(TestDatabaseActivity.class);

        assertEquals(1, tela.getListAdapter().getCount());
        assertEquals("Primeiro comentário", tela.getListAdapter().getItem(0).toString());
    }
}

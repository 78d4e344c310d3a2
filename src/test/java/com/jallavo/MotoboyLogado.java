package com.jallavo;

import com.jallavo.motoboy.MainActivity;

import org.robolectric.Robolectric;

/**
 * Writes courier 1 the way MainActivity's login does (its motoboyM.db row, status OL, and pref
 * id); status OF then marks the row offline as "ficar off" does.
 */
public class MotoboyLogado {

    public static void gravar(String status) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
        main.criarBanco("1", "joao", "1234");
        main.GravaPreferencias("1", "joao");
        if ("OF".equals(status)) {
            main.alterarStatusMototoboy("1", "joao");
        }
    }
}

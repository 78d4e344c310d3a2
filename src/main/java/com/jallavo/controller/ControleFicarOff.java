/*
 * Sets the status of the motoboy table in the app-private motoboyM.db database to 'OF'. Returns
 * true when the statement runs, and false when SQLException is thrown.
 */
package com.jallavo.controller;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class ControleFicarOff {

    Context contexto;

    public ControleFicarOff(Context c) {
        this.contexto = c;
    }

    public boolean alterarStatusMototoboy(String id, String status) {
        boolean ok = false;
        String sql;
        try {

            SQLiteDatabase bancoDados = contexto.openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
            // marca o motoboy como offline
            sql = "UPDATE motoboy SET status ='OF' ";
            bancoDados.execSQL(sql);
            bancoDados.close();
            Log.d("alterar", "allterou com sucesso");
            ok = true;
        } catch (SQLException e) {
            ok = false;
            Log.d("alterar", "não allterou");
        }

        return ok;
    }
}

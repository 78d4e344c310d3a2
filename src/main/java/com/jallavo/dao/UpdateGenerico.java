/*
 * Runs one SQL UPDATE on bancoMotoboy.db, opening the database for each call and closing it in
 * finally.
 */
package com.jallavo.dao;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class UpdateGenerico {
    Context contexto;

    public UpdateGenerico(Context c) {
        this.contexto = c;
    }

    public boolean update(String contudo, String tabela, String condicao) {
        Log.d("bc", "vai alterar  " + contudo + " ");
        boolean sucesso = false;
        SQLiteDatabase db = null;
        try {
            db = contexto.openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);
            // The arguments are pasted in as raw SQL: ("x='A'", "tab", "id=3") gives "UPDATE tab
            // SET x='A'  where id=3 ".
            String sql = "UPDATE " + tabela + " SET " + contudo + "  where " + condicao + " ";
            Log.d("bc", "sql = " + sql);
            db.execSQL(sql);
            Log.d("bc", "allterou dados com sucesso");

            // Reached only when execSQL threw no SQLException, so false means the statement did
            // not run.
            sucesso = true;
        } catch (SQLException e) {
            Log.d("bc", "não allterou");
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return sucesso;
    }
}

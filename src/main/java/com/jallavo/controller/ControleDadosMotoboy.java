/*
 * Reads the courier's identity and status from local storage: the id from the PREFS_PRIVATE
 * preferences file and the status from the motoboy table of the motoboyM.db database. Each method
 * opens its source on demand and keeps nothing between calls.
 */
package com.jallavo.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class ControleDadosMotoboy {

	Context contexto;
	
	 private SharedPreferences sharedPreferences;
	 private final String PREFS_PRIVATE = "PREFS_PRIVATE";
	 
	public ControleDadosMotoboy(Context contexto){
		this.contexto = contexto;
	}
	
	public String retornaIdMotoboy(){
		sharedPreferences = contexto.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
        // A missing id yields the literal string "id", not an empty string.
        String id = sharedPreferences.getString("id", "id");
        sharedPreferences = null;
        return id;
	}

    /**
     * Returns the status column of the last row read, or "" when the table is empty or any step
     * throws.
     */
    public String buscaStatusMotoboy(){
        String status = "";
        Log.d("bc", "vai buscar status motoboy tabela = motoboy banco motoboyM ");
        SQLiteDatabase db = null;
        try {

            // Abre o banco
            db = contexto.openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);

            String sql = "SELECT status FROM motoboy ";

            // Executa o select
            Cursor c = db.rawQuery(sql, null);


            Log.i("bc", "executou sql = " + sql);

            while (c.moveToNext()) {
                status = c.getString(c.getColumnIndex("status"));
                Log.i("bc", " retorno = " + status);
            }

            // Fecha o banco
            c.close();
            db.close();
        } catch (Exception e) {
            Log.d("bc", "nao buscou erro = " + e);
            if (db != null) db.close();
        }
        return status;
    }

}

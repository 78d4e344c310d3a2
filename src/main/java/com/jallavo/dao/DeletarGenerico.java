/*
 * Deletes the rows of a table in bancoMotoboy.db that match a caller-supplied where text. A true
 * result means the statement ran, not that any row matched.
 */
package com.jallavo.dao;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class DeletarGenerico {
	
	Context contexto;

	public DeletarGenerico(Context contexto) {
		super();
		this.contexto = contexto;
	}
	
	public boolean deletar(String where, String tabela) {
		
		Log.d("bc", "vai deletar " + tabela);

		boolean deletou = false;

		SQLiteDatabase createOrOpenDatabase = null;
		
		try {
			createOrOpenDatabase = contexto.openOrCreateDatabase(
					"bancoMotoboy.db", Context.MODE_PRIVATE, null);
			
			// where is placed after the WHERE keyword exactly as given, so "1=1" removes every
			// row, while an empty string leaves the SQL invalid and the method returns false.
			String deletar = "delete from "+tabela+" where "+where+" ";
			
			createOrOpenDatabase.execSQL(deletar);
			
			Log.d("bc", " sql = " + deletar);
			
			deletou = true;
			
		}

		catch (SQLException sql) {

			Log.d("bc", "não deletou");
		}

		finally {

			if (createOrOpenDatabase != null) {
				createOrOpenDatabase.close();
			}
		}

		
		return deletou;
		
	}

}

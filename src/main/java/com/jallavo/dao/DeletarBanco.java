/*
 * Drops a whole table from a database file named by the caller in app-private storage. It returns
 * true only when the DROP statement completed without SQLException.
 */
package com.jallavo.dao;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class DeletarBanco {
	

	Context contexto;
	
	public DeletarBanco(Context contex) {
		
		super();
		this.contexto = contex;
	}

	public boolean deletarTabelaBanco(String nomeBanco, String tabela) {

		boolean deletou = false;

		
		SQLiteDatabase createOrOpenDatabase = null;
		
		try {
			// ".db" is appended, so "bancoMotoboy" opens bancoMotoboy.db; a missing file is
			// created empty, and dropping a table from it then fails.
			createOrOpenDatabase = contexto.openOrCreateDatabase(nomeBanco + ".db", Context.MODE_PRIVATE,
					null);
			
			String deleta = "DROP TABLE "+tabela;
		
			createOrOpenDatabase.execSQL(deleta);

			deletou = true;

			Log.d("bm", "deletou tabela " + tabela + " com sucesso!!!!!!!!!!!!!");
		}

		catch (SQLException sql) {

			// This is reached, for example, when the table does not exist; the method then returns
			// false.
			Log.d("bm", "não deletou");
		}

		finally {

			if (createOrOpenDatabase != null) {
				createOrOpenDatabase.close();
			}
		}
		
		return deletou;

	}

}

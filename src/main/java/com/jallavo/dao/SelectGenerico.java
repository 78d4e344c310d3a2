/*
 * Reads one column from bancoMotoboy.db and returns its value as text; ControllerEntrega and
 * DeletarEntregaBanco rely on it for counts and existence checks.
 */
package com.jallavo.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class SelectGenerico {
	
	Context contexto;

	public SelectGenerico(Context contexto) {
		super();
		this.contexto = contexto;
	}
	
	public String selectCampoTabela(String campo, String tabela, String condicao) {
		
		
		Log.d("se", "vai buscar campo = " + campo + " tabela = " + tabela +  "  condicao = "+condicao +" ");
		
		// An empty string is returned when no row matches or any exception occurs, which is why
		// callers treat an empty string as "not found".
		String retorno = "";
		SQLiteDatabase createOrOpenDatabase = null;

		try {

			createOrOpenDatabase = contexto.openOrCreateDatabase("bancoMotoboy.db",
					Context.MODE_PRIVATE, null);
			
			String sql = "SELECT " + campo + " FROM " + tabela + " where "+ condicao+" ";
			
			Cursor resultSet = createOrOpenDatabase.rawQuery(sql, null);
			
			Log.i("ee", "executou sql = " + sql);
			
			// Every row is read and each one overwrites retorno, so with several matches the value
			// from the last row read is returned.
			while (resultSet.moveToNext()) {
														
				// The column is found by the exact text of campo; for an expression such as
				// count(idServico), SQLite names the result column with the expression text, so
				// the lookup still finds it.
				retorno = resultSet.getString(resultSet.getColumnIndex(campo));
				
				Log.i("se", " retorno = " + retorno);
			}
			
			resultSet.close();
		}
		
		catch (Exception ex) {
			
			Log.d("ee", "nao buscou erro = " + ex);
		}
		
		finally {
			
			if (createOrOpenDatabase != null) {
				createOrOpenDatabase.close();
			}
		}
		
		return retorno;
		
	}

}

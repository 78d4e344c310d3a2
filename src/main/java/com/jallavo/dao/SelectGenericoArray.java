package com.jallavo.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class SelectGenericoArray {
	
	Context contexto;

	public SelectGenericoArray(Context contexto) {
		super();
		this.contexto = contexto;
	}
	
	/**
	 * The array passed in is changed in place and also returned. On a query error it comes back
	 * unchanged or partly filled, with column names still in the untouched entries.
	 */
	public String[] selectRetornaArray(String campo, String tabela, String condicao, String [] retorno) {
		
		SQLiteDatabase createOrOpenDatabase = null;
		
		try {

			createOrOpenDatabase = contexto.openOrCreateDatabase("bancoMotoboy.db",
					Context.MODE_PRIVATE, null);
			
			String sql = "SELECT " + campo + " FROM " + tabela + " where "+ condicao+" ";
			
			Log.d("bc", "sql = " + sql);
			
			Cursor resultSet = createOrOpenDatabase.rawQuery(sql, null);
			
			Log.i("bc", "vai entrar no loop");
			
			// only the first row: a second would look up the first row's values as column names
			if (resultSet.moveToNext()) {
				
				// each entry holds a column name and is replaced by that column's value
				for (int i = 0; i < retorno.length; i++) {
					
					retorno[i] = resultSet.getString(resultSet.getColumnIndex(retorno[i]));
					Log.d("bc", "retorno i = " + i + " - "+ retorno[i]);
				}				
			}
			
			resultSet.close();
		}
		
		catch (Exception ex) {
			
			Log.d("bc", "nao buscou erro = " + ex);
		}
		
		finally {
			
			if (createOrOpenDatabase != null) {
				createOrOpenDatabase.close();
			}
		}
		
		return retorno;
		
	}

}

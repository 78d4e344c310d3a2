/*
 * Stores call-related text in the ligacao table of the shared bancoMotoboy.db file.
 * criarBancoLigacao creates the table if absent, insereLigacaoBanco adds a row and
 * buscaLigacaoBanco reads one back. Each method opens and closes its own connection and reports
 * failure through false or unfilled results instead of throwing.
 */
package com.jallavo.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class BancoLigacoes {
	static final int DATABASE_VERSION = 2;
	Context contexto;

	public BancoLigacoes(Context _ctx){
		contexto = _ctx;
	}



	public boolean criarBancoLigacao (){
		
		boolean sucesso = false;

		Log.d("bc", " criar banco Mensagem ");
		try {
			SQLiteDatabase checkDB = null;
			String myPath = "bancoMotoboy.db";
			checkDB = contexto.openOrCreateDatabase(myPath, Context.MODE_PRIVATE, null);

			Log.d("bc", " criar banco ligacao ");

			checkDB.execSQL("CREATE TABLE IF NOT EXISTS [ligacao]("
					+ "[_id] INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "texto text,"
					+ "enviado varchar(10)"
                    + ");");
			
			Log.i("bc", " banco criado ");
			checkDB.close();
			sucesso = true;
		} catch (SQLException e) {
			Log.e("bc", "erro banco " + e);
		}
		return sucesso;
	}

	/**
	 * Only texto is written; enviado stays NULL and AUTOINCREMENT assigns _id.
	 */
	public boolean insereLigacaoBanco(String ligacao){
		Log.d("bc", " inserir ligação banco ");
		boolean sucesso = false;
		try {
			SQLiteDatabase checkDB = null;
			String myPath = "bancoMotoboy.db";
			checkDB = contexto.openOrCreateDatabase(myPath, Context.MODE_PRIVATE, null);
			String dados = "INSERT INTO ligacao (texto) VALUES(?)";
			Log.i("bc", " vai inserir tabela ligação \n "+dados+"\n fim dados inseridos");
			checkDB.execSQL(dados, new Object[] { String.valueOf(ligacao) });
			checkDB.close();
			Log.d("bc", " dados inseridos ");
			sucesso = true;
		} catch (SQLException e) {
			Log.d("bc", "Erro não inseriu ligacao banco = "+e);
		}
		return sucesso;
	}

	
	/**
	 * Rows arrive newest first, but each row overwrites res, so the result ends as the _id and
	 * texto of the oldest row, the one with the lowest _id. With an empty table or a failed query,
	 * both entries stay null.
	 */
	public String []  buscaLigacaoBanco (){
		String [] res = new String[2];
		try {
			SQLiteDatabase checkDB = null;
			String myPath = "bancoMotoboy.db";
			checkDB = contexto.openOrCreateDatabase(myPath, Context.MODE_PRIVATE, null);
			String dados = "SELECT _id, texto FROM ligacao order by _id DESC ";
			Log.d("bc", "sql = "+dados);
			Cursor cursor = checkDB.rawQuery(dados, null);
			Log.i("bc", "vai entrar no loop");
			while (cursor.moveToNext()) {
				res[0] = cursor.getString(cursor.getColumnIndex("_id"));
				res[1] = cursor.getString(cursor.getColumnIndex("texto"));
				Log.d("bc", "retorno o = "+res[0]+" 1 = "+res[1]);
			}
			cursor.close();
			checkDB.close();
		} catch (Exception e) {
			Log.d("bc", "nao buscou erro = " + e);
		}
		return res;
	}
	
}

/*
 * Saves courier messages in the mensagem table of the shared bancoMotoboy.db file, taking each
 * message from a MensagemMotoboy. criarBancoMensagem must run before the insert or the update.
 * Both of those close the connection in a finally block, so it is released even when the statement
 * throws.
 */
package com.jallavo.dao;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.jallavo.buscarEntrega.MensagemMotoboy;

public class BancoMensagem {
	static final int DATABASE_VERSION = 2;
	Context contexto;

	public BancoMensagem(Context _ctx){
		contexto = _ctx;
	}

	public boolean criarBancoMensagem (){
		
		boolean sucesso = false;

		Log.d("bc", " criar banco Mensagem ");
		try {
			SQLiteDatabase checkDB = null;
			String myPath = "bancoMotoboy.db";
			checkDB = contexto.openOrCreateDatabase(myPath, Context.MODE_PRIVATE, null);

			Log.d("bc", " criar banco mensagem 2 ");

			checkDB.execSQL("CREATE TABLE IF NOT EXISTS [mensagem]("
					+ "[_id] INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "idMensagem varchar(50),"
					+ "descricao text,"
					+ "status varchar(2),"
					+ "confirmadoServidor varchar(2),"
					+ "perguntaCliente varchar(30),"
					+ "horaMotoboyViu varchar(10)"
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
	 * Writes only idMensagem, descricao and status; confirmadoServidor, perguntaCliente and
	 * horaMotoboyViu start as NULL. No duplicate check is made on idMensagem, so repeating an id
	 * adds another row.
	 */
	public boolean insereMensagemBanco(MensagemMotoboy mensagemMotoboy) {
		Log.d("bc", " inserir endereço banco ");
		boolean sucesso = false;
		SQLiteDatabase checkDB = null;
		try {
			String myPath = "bancoMotoboy.db";
			checkDB = contexto.openOrCreateDatabase(myPath, Context.MODE_PRIVATE, null);

			String dados = "INSERT INTO mensagem(idMensagem,descricao,status)"
			+ "VALUES(?,?,?)";
			Object[] valores = new Object[] {
					String.valueOf(mensagemMotoboy.getId()),
					String.valueOf(mensagemMotoboy.getTexto()),
					String.valueOf(mensagemMotoboy.getStatus())
			};

			Log.i("bc", " vai inserir tabela mensagem \n " + dados + "\n fim dados inseridos");
			checkDB.execSQL(dados, valores);
			Log.d("bc", " dados inseridos ");
			sucesso = true;
		} catch (SQLException e) {
			Log.d("bc", "Erro não inseriu endereço banco = " + e);
		} finally {
			if (checkDB != null) {
				checkDB.close();
			}
		}
		
		return sucesso;
	}
	
	/**
	 * Matches rows by idMensagem and rewrites idMensagem with the same value, plus descricao and
	 * status; the other columns keep their values. A missing row changes nothing yet still returns
	 * true, and only SQLException is caught.
	 */
	public boolean atualizarMensagem(MensagemMotoboy mmotoboy) {
		Log.d("bc", "vai alterar  dados tabela mensagem ");
		boolean sucesso = false;
		SQLiteDatabase checkDB = null;
		try {
			String myPath = "bancoMotoboy.db";
			checkDB = contexto.openOrCreateDatabase(myPath, Context.MODE_PRIVATE, null);
			String dados = "UPDATE mensagem SET idMensagem = ?"
			+",descricao = ?"
			+",status = ?"
			+" where idMensagem = ? ";
			Object[] valores = new Object[] {
					String.valueOf(mmotoboy.getId()),
					String.valueOf(mmotoboy.getTexto()),
					String.valueOf(mmotoboy.getStatus()),
					String.valueOf(mmotoboy.getId())
			};
			Log.d("bc", "sql = "+dados);
			checkDB.execSQL(dados, valores);
			Log.d("bc", "allterou dados com sucesso");
			sucesso = true;
		} catch (SQLException e) {
			Log.d("bc", "não allterou");
		} finally {
			if (checkDB != null) {
				checkDB.close();
			}
		}
		return sucesso;
	}
	
}

/*
 * Keeps the local record of delivery services in the entrega table of the app's private SQLite
 * file bancoMotoboy.db, a file the ligacao and mensagem tables share. criarBancoEntrega must run
 * first so that the insert, the updates and the select can find the table. Each method opens its
 * own connection, runs one statement and closes it. insereEntregaNoBanco writes a ServicoXml as a
 * new row and atualizarEntrega rewrites it, both identifying the service by its idServico text,
 * while atualizartentouChegarFinalizar appends to one text column of an existing row. Failures of
 * the caught exception types are logged and reported as false or an empty string rather than
 * thrown.
 */
package com.jallavo.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.jallavo.buscarEntrega.ServicoXml;

public class BancoEntrega {
	static final int DATABASE_VERSION = 2;
	Context contexto;

	public BancoEntrega(Context _ctx){
		contexto = _ctx;
	}

	/**
	 * Creates the entrega table only if it is absent, so repeated calls change nothing and a table
	 * created earlier with fewer columns is left as it was. Every column besides _id is declared
	 * as text, so numbers, flags and times are all stored and compared as strings. Returns true
	 * only when the statement and the close both complete; any exception gives false.
	 */
	public boolean criarBancoEntrega (){
		
		boolean sucesso = false;
		try {
			Log.d("bc", " criar banco Entrega ");
			SQLiteDatabase checkDB = null;
			String myPath = "bancoMotoboy.db";
			// The plain file name is created under the app's own databases directory.
			checkDB = contexto.openOrCreateDatabase(myPath, Context.MODE_PRIVATE, null);
			checkDB.execSQL("CREATE TABLE IF NOT EXISTS [entrega]("
					+ "[_id] INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "idServico varchar(40),"
					+ "urgente varchar(30),"
					+ "urgencia varchar(10),"
					+ "valor varchar(15),"
					+ "solicitante varchar(255),"
					+ "corCliente varchar(20),"
					+ "corClienteUrgente varchar(20),"
					+ "telFixo varchar(25),"
					+ "celular varchar(25),"
					+ "delivery varchar(4),"
					+ "vendedor varchar(255),"
					+ "mototaxi varchar(3),"
					+ "mototaxiStatus varchar(3),"
					+ "tipoVeiculo varchar(100),"
					+ "status varchar(3),"
					+ "statusApp varchar(3),"
					+ "motivo varchar(3),"
					+ "horaColetado varchar(10),"
					+ "coletadoCom varchar(255),"
					+ "confirmadoServidorChegou varchar(2),"
					+ "nota varchar(2),"
					+ "entreguePara varchar(250),"
					+ "tempoNotificar varchar(10),"
					+ "tipoAlerta varchar(10),"
					+ "duvida text,"
					+ "tentouChegarFinalizar text,"
					+ "informacacao varchar(255),"
					+ "formaPagamento varchar(5),"
					+ "distancia varchar(50),"
					+ "distanciaColeta varchar(50),"
					+ "distanciaRotaOS varchar(255),"
					+ "duracaoRotaMinOS varchar(255),"
					+ "agendadaOS varchar(255),"
					+ "horaFinalizado varchar(10)"
                    + ");");
			
			Log.d("bc", " banco criado ");
			checkDB.close();
			sucesso = true;
		} catch (Exception e) {
			Log.e("bc", "erro ao criar banco entrega = " + e);
		}
		return sucesso;
	}

	/**
	 * Adds one row per call with no duplicate check, so inserting the same idServico twice leaves
	 * two rows, and atualizarEntrega would then rewrite both. Columns outside the list
	 * (mototaxiStatus, statusApp, motivo, horaColetado, coletadoCom, confirmadoServidorChegou,
	 * nota, entreguePara, tentouChegarFinalizar, horaFinalizado) start as SQL NULL.
	 */
	public boolean insereEntregaNoBanco(ServicoXml entrega) {
		Log.d("bc", " inserir Entrega banco ");
		boolean sucesso = false;
		try {
			SQLiteDatabase checkDB = null;
			String myPath = "bancoMotoboy.db";
			checkDB = contexto.openOrCreateDatabase(myPath, Context.MODE_PRIVATE, null);

			// The 24 column names pair by position with the 24 entries of valores: tempoNotificar
			// receives getTempoNotificacaoAntesColeta, and distanciaColeta comes before distancia.
			// The two lists must therefore be edited together.
			String dados = "INSERT INTO entrega(idServico,urgente,urgencia,valor,solicitante,corCliente,corClienteUrgente"
					+ ",telFixo,celular,delivery,vendedor,mototaxi,tipoVeiculo,status,tempoNotificar,tipoAlerta"
					+ ",duvida,informacacao,formaPagamento,distanciaRotaOS,duracaoRotaMinOS,agendadaOS,distanciaColeta,distancia)"
					+ "VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			// valores gravados como texto, inclusive "null" para campos ausentes
			Object[] valores = new Object[] {
					String.valueOf(entrega.getId()),
					String.valueOf(entrega.getUrgente()),
					String.valueOf(entrega.getUrgencia()),
					String.valueOf(entrega.getValor()),
					String.valueOf(entrega.getSolicitante()),
					String.valueOf(entrega.getCorCliente()),
					String.valueOf(entrega.getCorClienteUrgente()),
					String.valueOf(entrega.getTelFixo()),
					String.valueOf(entrega.getCelular()),
					String.valueOf(entrega.getDelivery()),
					String.valueOf(entrega.getVendedor()),
					String.valueOf(entrega.getMototaxi()),
					String.valueOf(entrega.getTipoVeiculo()),
					String.valueOf(entrega.getStatus()),
					String.valueOf(entrega.getTempoNotificacaoAntesColeta()),
					String.valueOf(entrega.getTipoAlerta()),
					String.valueOf(entrega.getDuvida()),
					String.valueOf(entrega.getInformacacao()),
					String.valueOf(entrega.getFormaPagamento()),
					String.valueOf(entrega.getDistanciaRotaOS()),
					String.valueOf(entrega.getDuracaoRotaMinOS()),
					String.valueOf(entrega.getAgendadaOS()),
					String.valueOf(entrega.getDistanciaColeta()),
					String.valueOf(entrega.getDistancia())
			};

			Log.d("bc", "vai inserir "+dados);			
			checkDB.execSQL(dados, valores);
			checkDB.close();
			Log.i("bc", "inseriu com sucesso");
			sucesso = true;
		} catch (Exception e) {
			Log.d("bc", "Erro não inseriu serviço banco = " + e);
		}
		return sucesso;
	}

	/**
	 * Rewrites every row whose idServico equals the service's id, setting 22 data fields from ent
	 * plus idServico itself to the same value. If no row matches, nothing changes and the method
	 * still returns true. Only SQLException is caught, so other runtime failures reach the caller.
	 */
	public boolean atualizarEntrega(ServicoXml ent) {
		Log.d("bc", "vai alterar  dados tabela entrega ");
		boolean sucesso = false;
		try {
			SQLiteDatabase checkDB = null;
			String myPath = "bancoMotoboy.db";
			checkDB = contexto.openOrCreateDatabase(myPath, Context.MODE_PRIVATE, null);
			// Each update also resets confirmadoServidorChegou to the literal '0' and leaves
			// distanciaColeta and every unlisted column unchanged.
			String dados = "UPDATE entrega SET idServico = ?"
			+",urgente = ?"
			+",urgencia = ?"
			+",valor = ?"
			+",solicitante = ?"
			+",corCliente = ?"
			+",corClienteUrgente = ?"
			+",telFixo = ?"
			+",celular = ?"
			+",delivery = ?"
			+",vendedor = ?"
			+",mototaxi = ?"
			+",tipoVeiculo = ?"
			+",status = ?"
			+",confirmadoServidorChegou = '0'"
			+",tempoNotificar = ?"
			+",tipoAlerta = ?"
			+",duvida = ?"
			+",informacacao=?"
			+",formaPagamento=?"
			+",distanciaRotaOS=?"
			+",duracaoRotaMinOS=?"
			+",agendadaOS=?"
			+",distancia=?"
			+" where idServico = ? ";
			// The order follows the SET list, with the id repeated last for the where clause; for
			// example, id 57 binds "57" to both the first and the last placeholder.
			Object[] valores = new Object[] {
					String.valueOf(ent.getId()),
					String.valueOf(ent.getUrgente()),
					String.valueOf(ent.getUrgencia()),
					String.valueOf(ent.getValor()),
					String.valueOf(ent.getSolicitante()),
					String.valueOf(ent.getCorCliente()),
					String.valueOf(ent.getCorClienteUrgente()),
					String.valueOf(ent.getTelFixo()),
					String.valueOf(ent.getCelular()),
					String.valueOf(ent.getDelivery()),
					String.valueOf(ent.getVendedor()),
					String.valueOf(ent.getMototaxi()),
					String.valueOf(ent.getTipoVeiculo()),
					String.valueOf(ent.getStatus()),
					String.valueOf(ent.getTempoNotificacaoAntesColeta()),
					String.valueOf(ent.getTipoAlerta()),
					String.valueOf(ent.getDuvida()),
					String.valueOf(ent.getInformacacao()),
					String.valueOf(ent.getFormaPagamento()),
					String.valueOf(ent.getDistanciaRotaOS()),
					String.valueOf(ent.getDuracaoRotaMinOS()),
					String.valueOf(ent.getAgendadaOS()),
					String.valueOf(ent.getDistancia()),
					String.valueOf(ent.getId())
			};
			Log.d("bc", "sql = "+dados);
			checkDB.execSQL(dados, valores);
			checkDB.close();
			Log.d("bc", "allterou dados com sucesso");
			sucesso = true;
		} catch (SQLException e) {
			Log.d("bc", "não allterou");
		}
		return sucesso;
	}


	/**
	 * Walks every row of entrega and logs its columns, then returns the horaFinalizado text of the
	 * last row visited. The result is an empty string when the table is empty or the query fails,
	 * and null when that last row's horaFinalizado is NULL.
	 */
	public String selectTodosCamposTabelaEntrega (){
		Log.d("lt", "vai buscar campo todos campos da tabela = entrega  condicao = 1 = 1 ");

		String resultado = "";
		try {
			SQLiteDatabase checkDB = null;
			String myPath = "bancoMotoboy.db";
			checkDB = contexto.openOrCreateDatabase(myPath, Context.MODE_PRIVATE, null);

			String dados = "SELECT * FROM entrega where 1 = 1  ";
			Cursor cursor = checkDB.rawQuery(dados, null);
			Log.i("lt", "executou sql = "+dados);
			// resultado is overwritten by each column read in turn, so only the final assignment
			// of the last row survives the loop.
			while (cursor.moveToNext()) {
				resultado = cursor.getString(cursor.getColumnIndex("_id"));
				Log.i("lt", "_id  = " + resultado);
				resultado = cursor.getString(cursor.getColumnIndex("idServico"));
				Log.i("lt", "idServico  = " + resultado);
				resultado = cursor.getString(cursor.getColumnIndex("urgente"));
				Log.i("lt", "urgente  = " + resultado);
				resultado = cursor.getString(cursor.getColumnIndex("urgencia"));
				Log.i("lt", "urgencia  = " + resultado);
				
				resultado = cursor.getString(cursor.getColumnIndex("valor"));
				Log.i("lt", "valor  = " + resultado);
				resultado = cursor.getString(cursor.getColumnIndex("solicitante"));
				Log.i("lt", "solicitante  = " + resultado);
				resultado = cursor.getString(cursor.getColumnIndex("corCliente"));
				Log.i("lt", "corCliente  = " + resultado);
				resultado = cursor.getString(cursor.getColumnIndex("corClienteUrgente"));
				Log.i("lt", "corClienteUrgente  = " + resultado);
				resultado = cursor.getString(cursor.getColumnIndex("telFixo"));
				Log.i("lt", "telFixo  = " + resultado);
				resultado = cursor.getString(cursor.getColumnIndex("celular"));
				Log.i("lt", "celular  = " + resultado);
				resultado = cursor.getString(cursor.getColumnIndex("delivery"));
				Log.i("lt", "delivery  = " + resultado);
				resultado = cursor.getString(cursor.getColumnIndex("vendedor"));
				Log.i("lt", "vendedor  = " + resultado);
				
				resultado = cursor.getString(cursor.getColumnIndex("mototaxi"));
				Log.i("lt", "mototaxi  = " + resultado);
				resultado = cursor.getString(cursor.getColumnIndex("mototaxiStatus"));
				Log.i("lt", "mototaxiStatus  = " + resultado);
				resultado = cursor.getString(cursor.getColumnIndex("status"));
				Log.i("lt", "status  = " + resultado);
				resultado = cursor.getString(cursor.getColumnIndex("statusApp"));
				Log.i("lt", "statusApp  = " + resultado);
				resultado = cursor.getString(cursor.getColumnIndex("motivo"));
				Log.i("lt", "motivo  = " + resultado);
				resultado = cursor.getString(cursor.getColumnIndex("horaColetado"));
				Log.i("lt", "horaColetado  = " + resultado);
				resultado = cursor.getString(cursor.getColumnIndex("coletadoCom"));
				Log.i("lt", "coletadoCom  = " + resultado);
				resultado = cursor.getString(cursor.getColumnIndex("confirmadoServidorChegou"));
				Log.i("lt", "confirmadoServidorChegou  = " + resultado);
				resultado = cursor.getString(cursor.getColumnIndex("nota"));
				Log.i("lt", "nota  = " + resultado);
				
				resultado = cursor.getString(cursor.getColumnIndex("entreguePara"));
				Log.i("lt", "entreguePara  = " + resultado);
				resultado = cursor.getString(cursor.getColumnIndex("tempoNotificar"));
				Log.i("lt", "tempoNotificar  = " + resultado);
				resultado = cursor.getString(cursor.getColumnIndex("tipoAlerta"));
				Log.i("lt", "tipoAlerta  = " + resultado);
				resultado = cursor.getString(cursor.getColumnIndex("duvida"));
				Log.i("lt", "duvida  = " + resultado);
				resultado = cursor.getString(cursor.getColumnIndex("informacacao"));
				Log.i("lt", "informacacao  = " + resultado);
				
				resultado = cursor.getString(cursor.getColumnIndex("formaPagamento"));
				Log.i("lt", "formaPagamento  = " + resultado);
				resultado = cursor.getString(cursor.getColumnIndex("distanciaRotaOS"));
				resultado = cursor.getString(cursor.getColumnIndex("duracaoRotaMinOS"));
				resultado = cursor.getString(cursor.getColumnIndex("agendadaOS"));
				resultado = cursor.getString(cursor.getColumnIndex("distancia"));
				Log.i("lt", "distancia  = " + resultado);
				resultado = cursor.getString(cursor.getColumnIndex("horaFinalizado"));
				Log.i("lt", "horaFinalizado  = " + resultado);
				

			}

			cursor.close();
			checkDB.close();

		} catch (Exception e) {
			Log.d("bc", "nao buscou erro = " + e);
		}

		
		
		return resultado;
	
	}

	
	
	/**
	 * Appends a new attempt note to the tentouChegarFinalizar text of the row with this idServico,
	 * separated by <br>. The stored text is read first through SelectGenerico, with the id escaped
	 * as an SQL literal. For example, stored "A" plus new "B" gives "A<br>B". When the read gives
	 * null, the new note is stored alone.
	 */
	public boolean atualizartentouChegarFinalizar(String tentou, String idServico) {
		Log.d("jf", "vai atualizar tabela entrega  tentouChegarFinalizar");
		
		String valorTentou  = new SelectGenerico(contexto).selectCampoTabela("tentouChegarFinalizar", "entrega", "idServico = "+DatabaseUtils.sqlEscapeString(String.valueOf(idServico))+" ");
		Log.d("jf", "valor já salvo no banco = "+valorTentou);
		boolean sucesso = false;
		if (valorTentou!= null ){
			int tamanho = valorTentou.length();
			Log.d("jf", " valorBanco tamanho = "+tamanho);

			if (tamanho > 1000){//limita o texto já salvo a 1000 caracteres
				Log.d("jf", "  tamanho maior "+tamanho);
				// The cut keeps the first 1000 characters, which are the oldest notes, so the
				// saved result can reach 1000 plus 4 plus the new note's length.
				valorTentou = valorTentou.substring(0, 1000);
				Log.d("jf", "  valorBanco cortado = "+valorTentou);
			}
			tentou = valorTentou+"<br>"+tentou;
		}
		Log.d("jf", "tentou = "+tentou);

		
		
		try {
			SQLiteDatabase checkDB = null;
			String myPath = "bancoMotoboy.db";
			checkDB = contexto.openOrCreateDatabase(myPath, Context.MODE_PRIVATE, null);
			String dados = "UPDATE entrega SET tentouChegarFinalizar = ?"
			+" where idServico = ? ";
			Log.d("cf", "sql = "+dados);
			
			// String.valueOf writes a null tentou with no stored text as the text "null". A null
			// idServico becomes "null" too, so it matches only a row saved with that text. Only
			// SQLException is caught here.
			checkDB.execSQL(dados, new Object[] { String.valueOf(tentou), String.valueOf(idServico) });
			checkDB.close();
			Log.d("cf", "allterou dados com sucesso");
			sucesso = true;
		} catch (SQLException e) {
			Log.d("cf", "não allterou");
		}
		return sucesso;
	}
	
}

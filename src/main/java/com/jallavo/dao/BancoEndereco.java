package com.jallavo.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.jallavo.buscarEntrega.ServicoEnderecoXml;

/**
 * The addresses of the jobs, table endereco in the shared file "bancoMotoboy.db" beside entrega.
 * Each method opens the file, runs its statement and closes it again.
 */
public class BancoEndereco {
	Context contexto;

	/** The columns the fetch fills, in the order of the insert and the update. */
	private static final String[] CAMPOS_SERVIDOR = {"idEndereco", "idServico", "rua", "numero", "complemento",
			"bairro", "cidade", "estado", "la", "lo", "responsavel", "tel1", "tel2", "opcao", "tipo", "cartao",
			"valorProdutos", "troco", "totalReceber", "codigo", "trazer", "produtos", "ponto"};

	public BancoEndereco(Context _ctx) {
		contexto = _ctx;
	}

	/**
	 * Creates the table if it does not exist. Any exception is logged and turned into false.
	 */
	public boolean criarBancoEndereco() {
		boolean sucesso = false;
		try {
			SQLiteDatabase checkDB = contexto.openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);
			checkDB.execSQL("CREATE TABLE IF NOT EXISTS [endereco]("
					+ "[_id] INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "idEndereco varchar(40),"
					+ "idServico varchar(40),"
					+ "rua varchar(255),"
					+ "numero varchar(20),"
					+ "complemento varchar(255),"
					+ "bairro varchar(255),"
					+ "cidade varchar(255),"
					+ "estado varchar(5),"
					+ "la varchar(30),"
					+ "lo varchar(30),"
					+ "responsavel varchar(255),"
					+ "tel1 varchar(25),"
					+ "tel2 varchar(25),"
					+ "opcao varchar(3),"
					+ "tipo varchar(3),"
					+ "cartao varchar(3),"
					+ "valorProdutos varchar(15),"
					+ "troco varchar(15),"
					+ "totalReceber varchar(15),"
					+ "codigo varchar(40),"
					+ "trazer text,"
					+ "produtos text,"
					+ "ponto varchar(10),"
					+ "horaChegou varchar(20),"
					+ "horaColetado varchar(20),"
					+ "horaEntregue varchar(20),"
					+ "coletadoCom varchar(255),"
					+ "entreguePara varchar(255),"
					+ "entregueServidor varchar(2),"
					+ "coletadoServidor varchar(2),"
					+ "protocolo varchar(255)"
					+ ");");
			checkDB.close();
			sucesso = true;
		} catch (Exception e) {
			Log.e("be", "erro ao criar banco endereco = " + e);
		}
		return sucesso;
	}

	public boolean insereEnderecoNoBanco(ServicoEnderecoXml endereco) {
		StringBuilder marcas = new StringBuilder("?");
		for (int i = 1; i < CAMPOS_SERVIDOR.length; i++) {
			marcas.append(",?");
		}
		return executar("INSERT INTO endereco(" + String.join(",", CAMPOS_SERVIDOR) + ") VALUES(" + marcas + ")",
				valores(endereco, false));
	}

	/**
	 * Rewrites what the server sends of an address it sent before; what the courier recorded stays.
	 */
	public boolean atualizarEndereco(ServicoEnderecoXml endereco) {
		return executar("UPDATE endereco SET " + String.join(" = ?,", CAMPOS_SERVIDOR)
				+ " = ? where idServico = ? and idEndereco = ?", valores(endereco, true));
	}

	/**
	 * One address by its id; an address with every field null when there is none.
	 */
	public ServicoEnderecoXml buscarEnderecoPeloId(String idEndereco) {
		ServicoEnderecoXml endereco = new ServicoEnderecoXml();
		try {
			SQLiteDatabase checkDB = contexto.openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);
			Cursor resultSet = checkDB.rawQuery("SELECT idServico, ponto, la, lo, tipo FROM endereco where idEndereco = ?",
					new String[]{String.valueOf(idEndereco)});
			if (resultSet.moveToFirst()) {
				endereco.setIdEndereco(idEndereco);
				endereco.setIdServico(resultSet.getString(0));
				endereco.setPonto(resultSet.getString(1));
				endereco.setLa(resultSet.getString(2));
				endereco.setLo(resultSet.getString(3));
				endereco.setTipo(resultSet.getString(4));
			}
			resultSet.close();
			checkDB.close();
		} catch (Exception e) {
			Log.e("be", "erro ao buscar endereco = " + e);
		}
		return endereco;
	}

	/**
	 * A job whose collections and deliveries the server has all taken (every E address with
	 * entregueServidor 'S'; every C address sent as collected, or as finished when the arrived button
	 * is on; a ride's start is never collected), so that the job itself can be finished. "" when there
	 * is none.
	 */
	public String buscaServicosTodosEnderecosForamFinalizados() {
		String idServico = "";
		try {
			SQLiteDatabase checkDB = contexto.openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);
			Cursor resultSet = checkDB.rawQuery("SELECT idServico FROM endereco GROUP BY idServico"
					+ " HAVING sum(tipo = 'E') > 0"
					+ " and sum(tipo = 'E' and (entregueServidor is null or entregueServidor <> 'S')) = 0"
					+ " and (sum(tipo = 'C' and coletadoServidor is null and (entregueServidor is null or entregueServidor <> 'S')) = 0"
					+ " or idServico in (SELECT idServico FROM entrega where mototaxi = 'S'))", null);
			if (resultSet.moveToFirst()) {
				idServico = resultSet.getString(0);
			}
			resultSet.close();
			checkDB.close();
		} catch (Exception e) {
			Log.e("be", "erro ao buscar servico finalizado = " + e);
		}
		return idServico;
	}

	private Object[] valores(ServicoEnderecoXml endereco, boolean comChave) {
		Object[] valores = new Object[CAMPOS_SERVIDOR.length + (comChave ? 2 : 0)];
		String[] dados = {endereco.getIdEndereco(), endereco.getIdServico(), endereco.getRua(), endereco.getNumero(),
				endereco.getComplemento(), endereco.getBairro(), endereco.getCidade(), endereco.getEstado(),
				endereco.getLa(), endereco.getLo(), endereco.getResponsavel(), endereco.getTel1(), endereco.getTel2(),
				endereco.getOpcao(), endereco.getTipo(), endereco.getCartao(), endereco.getValorProdutos(),
				endereco.getTroco(), endereco.getTotalReceber(), endereco.getCodigo(), endereco.getTrazer(),
				endereco.getProdutos(), endereco.getPonto()};
		for (int i = 0; i < dados.length; i++) {
			valores[i] = String.valueOf(dados[i]);
		}
		if (comChave) {
			valores[dados.length] = String.valueOf(endereco.getIdServico());
			valores[dados.length + 1] = String.valueOf(endereco.getIdEndereco());
		}
		return valores;
	}

	private boolean executar(String sql, Object[] valores) {
		boolean sucesso = false;
		try {
			SQLiteDatabase checkDB = contexto.openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);
			checkDB.execSQL(sql, valores);
			checkDB.close();
			sucesso = true;
		} catch (Exception e) {
			Log.e("be", "erro ao gravar endereco = " + e);
		}
		return sucesso;
	}
}

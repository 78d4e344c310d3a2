/*
 * Shows the messages stored in the local SQLite table mensagem of bancoMotoboy.db as one text
 * block, newest first, and frames each entry as coming from the central or from the user according
 * to its status. On creation it picks a layout by client name and wires a send button that saves
 * the typed text with status "M" and closes the screen on success. It then deletes one stored
 * entry through ControleMensagem and renders the history. When started with a "mensagem_recebida"
 * extra, it cancels the matching notification and shows that text in an OK dialog. Each database
 * method opens the file per call and runs one statement.
 */
package com.jallavo.mensagemInformativa;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jallavo.R;
import com.jallavo.configuracao.ConfiguracaoCliente;
import com.jallavo.controller.ControleMensagem;
import com.jallavo.motoboy.BuscarMensagem;

public class MensagemInformativa extends Activity {
	TextView txtvvocemsg; // tex view voce
	TextView txtvidusuario;
	Button btVoltar;
	Button btEnviarResponder;
	EditText edtMensagem;
	/**
	 * Starts null. The dialog buttons change a status only when it is non-null, and the send
	 * button stores it as perguntaCliente of the new row.
	 */
	String idMensagem = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("MensagemInformativa", "chegou ms info");

		ConfiguracaoCliente cc = new ConfiguracaoCliente();
		String nomeCliente = cc.getNomeCliente();

		// Comparing on the literal means a null client name does not throw: null goes to the
		// compose layout with the send button, and only "movameapp" gets the layout without it.
		if (!"movameapp".equals(nomeCliente)) {
			setContentView(R.layout.mensagem_informativa);
			edtMensagem = (EditText) findViewById(R.id.edtMensagem);
			btEnviarResponder = (Button) findViewById(R.id.btEnviarResponder);
			btEnviarResponder.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) {
					Log.d("MensagemInformativa", "enviar / responder");
					String msg = edtMensagem.getText().toString();
					Log.d("MensagemInformativa",
							"enviar / responder msg = " + msg + " idMensagem = "
									+ idMensagem);
					// Text shorter than two characters, such as "a" or an empty field, is not
					// saved and only raises a toast.
					if (msg.length() >= 2) {
						// Saved with status "M", which buscarMensagens shows inside the "Você"
						// frame. On success the screen closes; on failure it stays open so the
						// user can send again.
						if (inserirMensagemBanco(msg, "M", idMensagem)) {
							Toast toast = Toast.makeText(
									MensagemInformativa.this,
									"Mensagem inserida com sucesso! ",
									Toast.LENGTH_LONG);
							toast.show();
							finish();
						} else {
							Toast toast = Toast.makeText(
									MensagemInformativa.this,
									"Desculpe houve algum erro, favor repetir! ",
									Toast.LENGTH_LONG);
							toast.show();
						}
					} else {
						Toast toast = Toast.makeText(MensagemInformativa.this,
								"Precisa escrever algo...", Toast.LENGTH_LONG);
						toast.show();
					}

				}
			});
		}else{
			setContentView(R.layout.mensagem_informativa_movame);
		}

		// These lookups run after either layout, so both layouts need these view ids.
		txtvidusuario = (TextView) findViewById(R.id.txtvusuariomsg);
		txtvvocemsg = (TextView) findViewById(R.id.txtvvocemsg);
		txtvvocemsg
				.setText("Aqui fica salvo as mensagens que a central lhe envia\n ");
		Log.d("MensagemInformativa", "chegou 2");

		// Any failure of the deletion is swallowed so the history below still loads.
		try {
			ControleMensagem cm = new ControleMensagem(this);
			cm.deletarMensagemBanco(14);
		} catch (Exception e) {
		}

		String msg = setarMensagensTela();

		txtvidusuario.setText(msg);

		Log.d("MensagemInformativa", "chegou 3");

		Intent intent = getIntent();
		String dados = intent.getStringExtra("mensagem_recebida");
		Log.d("MensagemInformativa", "dados recebidos = " + dados);
		// The notification id to cancel comes from the "notificarionId" extra; Bundle.getInt gives
		// 0 when that key is absent.
		if (dados != null) {
			String dadosRecebidos = intent.getStringExtra("mensagem_recebida");
			Log.d("MensagemInformativa", "cancelar notificação");
			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancel(getIntent().getExtras().getInt(
					"notificarionId"));
			Log.d("MensagemInformativa", "cancelou");
			mensagemExibirOk("Mensagem central", dadosRecebidos);
		}

		btVoltar = (Button) findViewById(R.id.btVoltar);

		// Back opens BuscarMensagem and finishes this activity so it is not left on the stack.
		btVoltar.setOnClickListener(new Button.OnClickListener() {

			public void onClick(View v) {

				startActivity(new Intent(getBaseContext(), BuscarMensagem.class));
				finish();
			}
		});

	}

	// metodo retira acentos
	public String retiraAcentos(String texto) {

		// Each replaceAll maps a set of accented letters to the base letter of the same case, so
		// "Ação" becomes "Acao"; every other character passes unchanged, and null input throws.
		texto = texto.replaceAll("[ÂÀÁÄÃ]", "A");
		texto = texto.replaceAll("[âãàáä]", "a");
		texto = texto.replaceAll("[ÊÈÉË]", "E");
		texto = texto.replaceAll("[êèéë]", "e");
		texto = texto.replaceAll("[ÎÍÌÏ]", "I");
		texto = texto.replaceAll("[îíìï]", "i");
		texto = texto.replaceAll("[ÔÕÒÓÖ]", "O");
		texto = texto.replaceAll("[ôõòóö]", "o");
		texto = texto.replaceAll("[ÛÙÚÜ]", "U");
		texto = texto.replaceAll("[ûúùü]", "u");
		texto = texto.replaceAll("Ç", "C");
		texto = texto.replaceAll("ç", "c");
		texto = texto.replaceAll("[ýÿ]", "y");
		texto = texto.replaceAll("Ý", "Y");
		texto = texto.replaceAll("ñ", "n");
		texto = texto.replaceAll("Ñ", "N");
		return texto;

	}

	// join para exibir uma msg de alerta na tela //
	public void mensagemExibirResponder(String titulo, String mensagem) {
		// Both buttons act alike: they set the current message status to "C" when idMensagem is
		// set, and the dialog closes after either.
		AlertDialog.Builder dialogo = new AlertDialog.Builder(this);
		dialogo.setTitle(titulo);
		dialogo.setMessage(mensagem);

		dialogo.setNeutralButton("Responder",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (idMensagem != null) {
							alterarStatusMsg(idMensagem, "C");
						}

					}
				});

		dialogo.setNegativeButton("Não",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						if (idMensagem != null) {
							alterarStatusMsg(idMensagem, "C");
						}

					}
				});

		dialogo.show();
	}

	// join para exibir uma msg de alerta na tela //
	public void mensagemExibirOk(String titulo, String mensagem) {
		// The dialog uses the caixaDialogo style; the OK button has no listener, so a tap only
		// dismisses it.
		AlertDialog.Builder dialogo = new AlertDialog.Builder(this,
				R.style.caixaDialogo);
		dialogo.setTitle(titulo);
		dialogo.setMessage(mensagem);

		dialogo.setNeutralButton("OK", null);

		dialogo.show();
	}

	// join altera staus msg ok
	public boolean alterarStatusMsg(String idMensagem, String status) {
		Log.d("MensagemInformativa", "vai alterar");
		boolean ok = false;
		try {

			// Only SQLException is caught and turned into a false result.
			SQLiteDatabase db = openOrCreateDatabase("bancoMotoboy.db",
					Context.MODE_PRIVATE, null);// cria ou abre banco

			// Here idMensagem is the parameter, which hides the field of the same name.
			String sql = "UPDATE mensagem SET status = ? where idMensagem = ? ";

			db.execSQL(sql, new Object[] { String.valueOf(status),
					String.valueOf(idMensagem) });
			db.close();
			Log.d("MensagemInformativa", "allterou sql = " + sql);
			ok = true;

		} catch (SQLException e) {
			Log.d("MensagemInformativa", "não allterou");
		}
		return ok;
	}

	// join seta mensagens na tela
	public String setarMensagensTela() {
		// Delegates to buscarMensagens; the result becomes the text of txtvidusuario.
		String msg = "";
		msg = buscarMensagens();
		return msg;
	}

	// join busca mensagem banco

	public String buscarMensagens() {
		Log.d("MensagemInformativa", "buscar mensagens");
		int cont;
		String retorno = "";

		try {
			SQLiteDatabase db = openOrCreateDatabase("bancoMotoboy.db",
					Context.MODE_PRIVATE, null);// cria ou abre banco
			// Ordering by _id DESC lists the newest row first.
			Cursor cursor = db
					.rawQuery(
							"SELECT descricao,status FROM mensagem order by _id DESC",
							null); // rawQuery eh utilizado para executar sql
			Log.i("MensagemInformativa", "vai buscar mensgaem ---------------while");

			cont = 0;
			while (cursor.moveToNext()) {

				String valor = cursor.getString(cursor
						.getColumnIndex("descricao"));

				Log.d("MensagemInformativa", " descricao " + cont + " = "
						+ valor);

				String status = cursor.getString(cursor.getColumnIndex("status"));
				Log.d("MensagemInformativa", " status " + cont + " = "
						+ status);

				// Any status other than "M", null included, counts as a central message; for
				// example descricao "Oi" with status "C" becomes "-----Central-----\nOi\n"
				// followed by a dash line and a blank line.
				if (!"M".equals(status)) {
					valor = "-----Central-----" + "\n" + valor + "\n"
							+ "------------------------------------------" + "\n\n";
					Log.d("MensagemInformativa", " descricao " + cont + " = "
							+ valor);

				}
				
				// The two checks are exclusive, so each row gets exactly one frame before it is
				// appended.
				if ("M".equals(status)) {
					valor = " "+ "\n" 
							+ "**** Você ****\n" 
							+ valor + "\n "
							+ "*******************************************" + "\n\n";
					Log.d("MensagemInformativa", " descricao " + cont + " = "
							+ valor);

				}

				cont++;

				retorno += valor;

			}// fim while cursor

			cursor.close();
			db.close();
		} catch (Exception erro) {
			Log.d("MensagemInformativa", "nao buscou " + erro);
		}
		return retorno;
	}

	// metodo para inserir mensagem

	public boolean inserirMensagemBanco(String Mensagem, String status,
			String idMensagem) {
		boolean retorno = false;
		Log.d("MensagemInformativa", " inserir mensagem ");
		try {
			SQLiteDatabase bd = openOrCreateDatabase("bancoMotoboy.db",
					Context.MODE_PRIVATE, null);// cria ou abre banco
			Log.d("MensagemInformativa", " vai inserir ");
			// _id is filled by AUTOINCREMENT; idMensagem and the remaining columns of the new row
			// are left unset.
			String sql = "INSERT INTO mensagem"
					+ "(descricao,status, perguntaCliente) "
					+ "VALUES(? ,?,?)";
			// Each value goes through String.valueOf and is bound as a parameter, so quotes in the
			// text cannot break the SQL statement.
			bd.execSQL(sql, new Object[] { String.valueOf(Mensagem),
					String.valueOf(status), String.valueOf(idMensagem) });
			Log.d("MensagemInformativa", " dados inseridos " + sql);

			bd.close();
			retorno = true;

		} catch (Exception erro) {
			Log.d("MensagemInformativa", "Erro não inseriu serviço banco");
		}
		return retorno;
	}

	// metodo criar banco de dados
	public void criarBancoMensagem() {
		String sql;
		Log.d("gcm*****", " criar banco Mensagem ");
		try {
			// Creates the mensagem table in motoboyM.db; IF NOT EXISTS makes repeated calls
			// harmless, and any error is only logged.
			SQLiteDatabase mensagem = openOrCreateDatabase("motoboyM.db",
					Context.MODE_PRIVATE, null);// cria ou abre banco
			Log.d("gcm*****", " criar banco mensagem 2 ");

			sql = "CREATE TABLE IF NOT EXISTS [mensagem]("
					+ "[_id] INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " idMensagem varchar(50),"
					+ "descricao text,"
					+ "status varchar(2),"
					+ "confirmadoServidor varchar(2),"
					+ "perguntaCliente varchar(30),"
					+ "horaMotoboyViu varchar(10));";// sql para criar tabela mensagem
			mensagem.execSQL(sql);
			Log.d("gcm*****", " banco criado ");
			mensagem.close();
		} catch (Exception e) {
			Log.e("gcm*****", "erro banco " + e);
		}
	}

}// fim da activity mensagem informativa

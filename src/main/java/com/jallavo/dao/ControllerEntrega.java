/*
 * Reads and updates delivery jobs kept in the app's private SQLite file bancoMotoboy.db, where
 * table entrega holds one row per job and table endereco holds that job's stops. The query methods
 * append a caller-supplied SQL condition after WHERE and copy each matching row's columns by name
 * into ServicoXml or ServicoEnderecoXml objects. Single-value lookups go through SelectGenerico
 * and writes go through UpdateGenerico. Each state-changing method first stamps the stop row with
 * the current time from DataHora and the given position, and only if that write succeeds goes on
 * to change the job's statusApp and status. Failures are logged and reach the caller only as an
 * empty result or a false return.
 */
package com.jallavo.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.jallavo.buscarEntrega.ServicoEnderecoXml;
import com.jallavo.buscarEntrega.ServicoXml;
import com.jallavo.configuracao.ConfiguracaAcertar;

import java.util.ArrayList;
import java.util.List;

public class ControllerEntrega {

	/**
	 * Used to open the database directly and to build every helper (SelectGenerico,
	 * UpdateGenerico, DataHora, ConfiguracaAcertar) these methods call.
	 */
	Context contexto;

	public ControllerEntrega(Context contexto) {
		super();
		this.contexto = contexto;
	}

	/**
	 * Quotes a single value for SQL: sqlEscapeString wraps it in single quotes and doubles inner
	 * quotes, so O'Neil becomes 'O''Neil'. Because String.valueOf turns null into the text "null",
	 * a null argument becomes the string 'null' rather than SQL NULL.
	 */
	private static String literal(String valor) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(valor));
	}

	/**
	 * Counts the entrega rows that match condicao; the count comes back from SelectGenerico as
	 * text and is converted here.
	 */
	public int buscarQuantEntregas(String condicao) {
		
		SelectGenerico select = new SelectGenerico(contexto);
		
		String qauntidade = select.selectCampoTabela("count(idServico)", 
				"entrega", condicao);
		
		// SelectGenerico returns an empty string when its query fails, and in that case parseInt
		// throws NumberFormatException to the caller.
		int quantidadeServico= Integer.parseInt(qauntidade);
				Log.d("lx", "quantidade entrega String = " + qauntidade);
		
		return quantidadeServico;
	}
	
	/**
	 * Builds one ServicoXml per matching entrega row. If nothing matches, the list is empty. On
	 * any exception the error is logged, and the list keeps whatever rows were read before the
	 * failure.
	 */
	public List<ServicoXml> buscarDadosEntrega(String condicao) {
		
		List<ServicoXml> entrega = new ArrayList<ServicoXml>();
				
		Log.d("bc", "vai buscar entrega condicao = " + condicao + " ");
		
		SQLiteDatabase createOrOpenDatabase = null;
		
		try {

			// Creates the file if it is missing; the finally block below closes the handle on both
			// the success and failure paths.
			createOrOpenDatabase = contexto.openOrCreateDatabase("bancoMotoboy.db",
					Context.MODE_PRIVATE, null);
			
			// condicao is placed after WHERE exactly as given, so it must be a complete expression
			// such as idServico = '12'; an empty condition leaves the SQL invalid and the method
			// returns an empty list.
			Cursor resultSet = createOrOpenDatabase
					.rawQuery(
							"SELECT idServico,urgente,urgencia,valor,solicitante,corCliente,corClienteUrgente,telFixo,celular,vendedor,mototaxi,statusApp,nota,duvida,informacacao,formaPagamento,distanciaRotaOS,duracaoRotaMinOS,agendadaOS,distanciaColeta,distancia " +
							 " FROM entrega where  " +
							  condicao + " ", null);
			
			while (resultSet.moveToNext()) {
				
				ServicoXml servico = new ServicoXml();
				
				// Columns are read by name, so their order in the SELECT list does not matter, but
				// every name read here must appear in that list.
				servico.setId(resultSet.getString(resultSet.getColumnIndex("idServico")));
				
				servico.setUrgente(resultSet.getString(resultSet.getColumnIndex("urgente")));
				
				servico.setUrgencia(resultSet.getString(resultSet.getColumnIndex("urgencia")));
				
				servico.setValor(resultSet.getString(resultSet.getColumnIndex("valor")));
				
				servico.setSolicitante(resultSet.getString(resultSet.getColumnIndex("solicitante")));

				servico.setCorCliente(resultSet.getString(resultSet.getColumnIndex("corCliente")));

				servico.setCorClienteUrgente(resultSet.getString(resultSet.getColumnIndex("corClienteUrgente")));

				servico.setTelFixo(resultSet.getString(resultSet.getColumnIndex("telFixo")));

				servico.setCelular(resultSet.getString(resultSet.getColumnIndex("celular")));

				servico.setVendedor(resultSet.getString(resultSet.getColumnIndex("vendedor")));

				servico.setMototaxi(resultSet.getString(resultSet.getColumnIndex("mototaxi")));

				servico.setStatusApp(resultSet.getString(resultSet.getColumnIndex("statusApp")));
				
				servico.setNota(resultSet.getString(resultSet.getColumnIndex("nota")));
				
				servico.setDuvida(resultSet.getString(resultSet.getColumnIndex("duvida")));
				
				servico.setInformacacao(resultSet.getString(resultSet.getColumnIndex("informacacao")));
				
				servico.setFormaPagamento(resultSet.getString(resultSet.getColumnIndex("formaPagamento")));
				
				servico.setDistanciaRotaOS(resultSet.getString(resultSet.getColumnIndex("distanciaRotaOS")));
				
				servico.setDuracaoRotaMinOS(resultSet.getString(resultSet.getColumnIndex("duracaoRotaMinOS")));
				
				servico.setAgendadaOS(resultSet.getString(resultSet.getColumnIndex("agendadaOS")));
				
				servico.setDistanciaColeta(resultSet.getString(resultSet.getColumnIndex("distanciaColeta")));
				
				servico.setDistancia(resultSet.getString(resultSet.getColumnIndex("distancia")));
					
				
				
				entrega.add(servico);
				
				Log.d("bc", " id = " + servico.getId() );
			}
			
			resultSet.close();
			
		}
		
		catch (Exception ex) {
			
			Log.d("bc", "nao buscou erro " + ex);
		}
		
		finally {
			
			if (createOrOpenDatabase != null) {
				createOrOpenDatabase.close();
			}
		}
		
		
		return entrega;
	}
	
/**
 * Unlike buscarDadosEntrega, this fills a single object, and it also reads the alert columns
 * tempoNotificar and tipoAlerta. When no row matches, the returned ServicoXml has none of its
 * fields set.
 */
public ServicoXml buscarEntregaParaAlertar(String condicao) {
		
		ServicoXml entrega = new ServicoXml();
				
		Log.d("bc", "vai buscar entrega condicao = " + condicao + " ");
		
		SQLiteDatabase createOrOpenDatabase = null;
		
		try {

			createOrOpenDatabase = contexto.openOrCreateDatabase("bancoMotoboy.db",
					Context.MODE_PRIVATE, null);
			
			Cursor resultSet = createOrOpenDatabase
					.rawQuery(
							"SELECT idServico,urgente,urgencia,valor,solicitante,corCliente,corClienteUrgente,telFixo,celular,vendedor,mototaxi,statusApp,nota,tempoNotificar,tipoAlerta " +
							 " FROM entrega where  " +
							  condicao + " ", null);
			
			// Each matching row overwrites the same object, so with several matches the values of
			// the last row read are returned.
			while (resultSet.moveToNext()) {
								
				entrega.setId(resultSet.getString(resultSet.getColumnIndex("idServico")));
				
				entrega.setUrgente(resultSet.getString(resultSet.getColumnIndex("urgente")));
				
				entrega.setUrgencia(resultSet.getString(resultSet.getColumnIndex("urgencia")));
				
				entrega.setValor(resultSet.getString(resultSet.getColumnIndex("valor")));
				
				entrega.setSolicitante(resultSet.getString(resultSet.getColumnIndex("solicitante")));

				entrega.setCorCliente(resultSet.getString(resultSet.getColumnIndex("corCliente")));

				entrega.setCorClienteUrgente(resultSet.getString(resultSet.getColumnIndex("corClienteUrgente")));

				entrega.setTelFixo(resultSet.getString(resultSet.getColumnIndex("telFixo")));

				entrega.setCelular(resultSet.getString(resultSet.getColumnIndex("celular")));

				entrega.setVendedor(resultSet.getString(resultSet.getColumnIndex("vendedor")));

				entrega.setMototaxi(resultSet.getString(resultSet.getColumnIndex("mototaxi")));

				entrega.setStatusApp(resultSet.getString(resultSet.getColumnIndex("statusApp")));
				
				entrega.setNota(resultSet.getString(resultSet.getColumnIndex("nota")));
				
				entrega.setTempoNotificacaoAntesColeta(resultSet.getString(resultSet.getColumnIndex("tempoNotificar")));
				
				entrega.setTipoAlerta(resultSet.getString(resultSet.getColumnIndex("tipoAlerta")));
							
				Log.d("bc", " id = " + entrega.getId() );
			}
			
			resultSet.close();
			
		}
		
		catch (Exception ex) {
			
			Log.d("bc", "nao buscou erro " + ex);
		}
		
		finally {
			
			if (createOrOpenDatabase != null) {
				createOrOpenDatabase.close();
			}
		}
		
		
		return entrega;
	}
	
	/**
	 * Returns the stops in endereco that match condicao, one ServicoEnderecoXml per row, with the
	 * same empty-list and logging behaviour as buscarDadosEntrega.
	 */
	public List<ServicoEnderecoXml> buscarEndereco(String condicao) {
		
		List<ServicoEnderecoXml> endereco = new ArrayList<ServicoEnderecoXml>();
				
		Log.d("bc", "vai buscar endereco condicao = " + condicao + " ");
		
		SQLiteDatabase createOrOpenDatabase = null;
		
		try {

			createOrOpenDatabase = contexto.openOrCreateDatabase("bancoMotoboy.db",
					Context.MODE_PRIVATE, null);
			
			Cursor resultSet = createOrOpenDatabase
					.rawQuery(
							"SELECT idEndereco,idServico,rua,numero,complemento,bairro,cidade,estado,la,lo,responsavel,tel1,tel2,opcao,tipo,cartao,valorProdutos,troco,totalReceber,codigo,horaChegou,horaColetado,horaEntregue,trazer,produtos "
									+ " FROM endereco where  "
									+ condicao + " ", null);
			
			while (resultSet.moveToNext()) {
				
				ServicoEnderecoXml end = new ServicoEnderecoXml();

						
				end.setIdEndereco(resultSet.getString(resultSet.getColumnIndex("idEndereco")));
				
				end.setIdServico(resultSet.getString(resultSet.getColumnIndex("idServico")));
				
				end.setRua(resultSet.getString(resultSet.getColumnIndex("rua")));
				
				end.setNumero(resultSet.getString(resultSet.getColumnIndex("numero")));
				
				end.setComplemento(resultSet.getString(resultSet.getColumnIndex("complemento")));
				
				end.setBairro(resultSet.getString(resultSet.getColumnIndex("bairro")));

				end.setCidade(resultSet.getString(resultSet.getColumnIndex("cidade")));
				
				end.setEstado(resultSet.getString(resultSet.getColumnIndex("estado")));

				// la and lo are the same columns that the update methods below overwrite with the
				// position given at each step.
				end.setLa(resultSet.getString(resultSet.getColumnIndex("la")));

				end.setLo(resultSet.getString(resultSet.getColumnIndex("lo")));
				
				end.setResponsavel(resultSet.getString(resultSet.getColumnIndex("responsavel")));
				
				end.setTel1(resultSet.getString(resultSet.getColumnIndex("tel1")));
				
				end.setTel2(resultSet.getString(resultSet.getColumnIndex("tel2")));
				
				end.setOpcao(resultSet.getString(resultSet.getColumnIndex("opcao")));
				
				end.setTipo(resultSet.getString(resultSet.getColumnIndex("tipo")));
				
				end.setCartao(resultSet.getString(resultSet.getColumnIndex("cartao")));
				
				end.setValorProdutos(resultSet.getString(resultSet.getColumnIndex("valorProdutos")));
				
				end.setTroco(resultSet.getString(resultSet.getColumnIndex("troco")));
				
				end.setTotalReceber(resultSet.getString(resultSet.getColumnIndex("totalReceber")));
				
				end.setCodigo(resultSet.getString(resultSet.getColumnIndex("codigo")));
				
				end.setHoraChegou(resultSet.getString(resultSet.getColumnIndex("horaChegou")));
				
				end.setHoraColetado(resultSet.getString(resultSet.getColumnIndex("horaColetado")));
				
				end.setHoraEntregue(resultSet.getString(resultSet.getColumnIndex("horaEntregue")));
				
				end.setTrazer(resultSet.getString(resultSet.getColumnIndex("trazer")));
				
				end.setProdutos(resultSet.getString(resultSet.getColumnIndex("produtos")));
				
				
				
				endereco.add(end);
				
				Log.d("bc", " idEndereco = " + end.getIdEndereco() + " rua " + end.getRua()
						+ " tipo = " + end.getTipo());
			}
			
			resultSet.close();
			
		}
		
		catch (Exception ex) {
			
			Log.d("bc", "nao buscou erro " + ex);
		}
		
		finally {
			
			if (createOrOpenDatabase != null) {
				createOrOpenDatabase.close();
			}
		}
		
		
		return endereco;
	}
	
	/**
	 * Marks a stop as collected in three steps: the stop row gets coletadoCom, horaColetado and
	 * position, then the job gets statusApp 'E', then status 'CO'. Each step runs only if the one
	 * before returned true. The result is true only when all three succeed.
	 */
	public boolean coletarEntrega(String idServico, String idEndereco, String coletadoCom, String la, String lo) {
		
		UpdateGenerico update = new UpdateGenerico(contexto);
		
		DataHora dataHora = new DataHora(contexto);
		
		// The stored text uses the yyyy-MM-dd HH:mm:ss pattern from DataHora.
		String dataAtual = dataHora.retornaDataHoraAtual();
		
		Log.d("dt", "DataAtual = " + dataAtual + " --- CE linha 245");
		
		boolean coletou = update.update(" coletadoCom = " + literal(coletadoCom)
				+ ", horaColetado = " + literal(dataAtual) + ", la = " + literal(la) + ", lo = " + literal(lo) + " ",
				"endereco", " idServico =" + literal(idServico) + " and idEndereco = "
						+ literal(idEndereco) + " ");
				
		
		
		if (coletou) {// cliente coletou
			
			// Quoted once and reused by both job updates below, so both target the same idServico.
			String whereIdServico = " idServico = " + literal(idServico) + " ";
			
			coletou = update.update("statusApp = 'E'", " entrega ", whereIdServico);
			
			if (coletou) {
				
				coletou = update.update("status = 'CO'", " entrega ", whereIdServico );
			}
		}
		
		if (coletou) {
			
			Log.i("ce", "coletado com sucesso idServico = " + idServico);
		}
		
		else {
			
			Log.i("ce", "ocorreu algum erro ao coletar o idServico = " + idServico);
		}
		
		

		return coletou;
	}

	/**
	 * Follows the same three steps as coletarEntrega, but writes entreguePara and horaEntregue on
	 * the stop instead of coletadoCom and horaColetado. The job still moves to statusApp 'E' and
	 * status 'CO'.
	 */
	public boolean coletarEntregaExibirBotaoCheguei(String idServico, String idEndereco, String entreguePara, String la, String lo) {
		
		UpdateGenerico update = new UpdateGenerico(contexto);
		
		DataHora dataHora = new DataHora(contexto);
		
		String dataAtual = dataHora.retornaDataHoraAtual();
		
		Log.d("dt", "dataHora = " + dataAtual);
		
		boolean coletou = update.update(" entreguePara = " + literal(entreguePara)
				+ ", horaEntregue = " + literal(dataAtual) + ", la = " + literal(la) + ", lo = " + literal(lo) + " ",
				"endereco", " idServico =" + literal(idServico) + " and idEndereco = "
						+ literal(idEndereco) + " ");
				
		
		
		if (coletou) {// cliente entregou
			
			String whereIdServico = " idServico = " + literal(idServico) + " ";
			
			coletou = update.update("statusApp = 'E'", " entrega ", whereIdServico);
			
			if (coletou) {
				
				coletou = update.update("status = 'CO'", " entrega ", whereIdServico );
			}
		}
		
		if (coletou) {
			
			Log.i("ce", "coletado com sucesso idServico = " + idServico);
		}
		
		else {
			
			Log.i("ce", "ocorreu algum erro ao coletar o idServico = " + idServico);
		}
		
		

		return coletou;
	}
	
	/**
	 * Only stamps horaChegou and the position on one stop; the job's statusApp and status are left
	 * as they are.
	 */
	public boolean chegouEndereco(String idServico, String idEndereco, String la, String lo) {
		
		UpdateGenerico update = new UpdateGenerico(contexto);
		
		DataHora dataHora = new DataHora(contexto);
		
		boolean chegou = update.update(" horaChegou = " + literal(dataHora.retornaDataHoraAtual()) + ", la = " + literal(la) + ", lo = " + literal(lo) + " ",
				"endereco", " idServico =" + literal(idServico) + " and idEndereco = "
						+ literal(idEndereco) + " ");
				
		
		
		if (chegou) {// chegou em um determinado endereco
			
			Log.i("ce", "chegouEndereco com sucesso idServico = " + idServico);
		}
		
		else {
			
			Log.i("ce", "ocorreu algum erro ao chegouEndereco  idServico = " + idServico);
		}
		
		

		return chegou;
	}

	/**
	 * Stamps a stop as delivered, then decides whether the job is finished. If another delivery
	 * stop (tipo 'E') is still undelivered, the job is left unchanged and true is returned.
	 * Otherwise the job's statusApp and status are set according to the botaoAcertar setting.
	 */
	public boolean entregarEntregaEndereco(String idServico, String idEndereco, String entreguePara, String la, String lo) {
		
		Log.i("ee", "controle entregar entregar id = " + idServico);
		
		UpdateGenerico update = new UpdateGenerico(contexto);
		
		DataHora dataHora = new DataHora(contexto);
		
		String dataHoraAtual = dataHora.retornaDataHoraAtual();
		
		Log.d("ee", "horaEntregue = " + dataHoraAtual + " ------ CE linha 351" );
		
		boolean entregou = update.update(" entreguePara = " + literal(entreguePara) + ", horaEntregue = " + literal(dataHoraAtual) + ", la = " + literal(la) + ", lo = " + literal(lo) + " ",
				"endereco", " idServico =" + literal(idServico) + " and idEndereco = "
						+ literal(idEndereco) + " ");
				
		
		
		if (entregou) {// cliente entregou
			
			Log.i("ee", "entregou");
			
			// The stop was stamped just above, so its horaEntregue is no longer null and the
			// lookup can only find other stops; an empty string means none remain.
			String verifica = verificarSeTemMaisEnderecoParaEntregar(idServico,idEndereco);
			
			if (!"".equals(verifica)) {
				
				entregou = true;
				
				Log.i("ee", "ainda tem endereço para entregar");
				//ainda tem endereço
			}
			
			else {// não tem mais endereço para entregar
				
				Log.i("ee", "não tem mais endereço para entregar");
				
				String statusApp = "";
				
				String status = "";
				
				String botaoAcertar = new ConfiguracaAcertar(contexto).getBotaoAcertar();
				
				Log.i("ee", "botaoAcertar =  " + botaoAcertar);
				
				// Only the exact value "N" takes this branch, which sets statusApp 'AC' and then
				// status 'EA'. Any other value, including an empty string, goes to the settlement
				// branch below.
				if ("N".equals(botaoAcertar)) {
					
					String whereIdServico = " idServico = " + literal(idServico) + " ";
					
					Log.i("ee","não usa o botão acertar não exibir mais no celular ");
					
					entregou = update.update("statusApp = 'AC'", "entrega", whereIdServico);
					
					if (entregou) {
						
						Log.i("ee","cetar status EA");
						entregou = update.update("status = 'EA'", "entrega", whereIdServico);
						
						if (entregou) {
							
							Log.i("ee","ok ");
						}
						
						else {
							
							Log.i("ee","erro status EA");
						}
					}
					
					else {
						
						Log.i("ee","erro statusApp AC ");
					}
					
				}

				else {// entra para acertar verifica se tem endereço para acertar
					
					Log.i("ee", "verifica se tem endereço para acertar");
					
					// A stop with opcao 'R' or 'T' means the job still has something to settle;
					// SelectGenerico returns an empty string when no such stop exists.
					String whereIdServico = "idServico = " + literal(idServico)
							+ " and (opcao = 'R' or opcao ='T') ";
					
					SelectGenerico selectGenerico = new SelectGenerico(
							contexto);

					String servicoAcertar = selectGenerico.selectCampoTabela(
							"opcao", "endereco", whereIdServico);

					Log.i("ee", "serviçoAcertar =" + servicoAcertar);
					
					if (!"".equals(servicoAcertar)) {
						
						Log.i("ee","tem serviço para acertar");
						statusApp = "statusApp = 'A'";
					}
					else {
						
						statusApp = "statusApp = 'AC'";
					}
					
					// The where text is rebuilt without the opcao filter, because the job updates
					// must match on idServico alone.
					whereIdServico = " idServico = " + literal(idServico) + " ";
					
					Log.i("ee","não tem endereço para entregar, alterar o statusApp");
					
					// Example: the last delivery stop is delivered, botaoAcertar is anything but
					// "N", and one stop has opcao 'R'. The job then gets statusApp 'A' followed by
					// status 'EN'. With no 'R' or 'T' stop it gets 'AC' and 'EN'.
					entregou = update.update(statusApp, "entrega", whereIdServico);
					
					if (entregou) {
						
						status = "status = 'EN'"; 
						
						entregou = update.update(status, "entrega", whereIdServico);
					}
				}
				
			}
			
		}
		
		if (entregou) {
			
			Log.i("ee", "entregue com sucesso idServico = " + idServico);
		}
		
		else {
			
			Log.i("ee", "ocorreu algum erro ao entregar o idServico = " + idServico);
		}
		
		

		return entregou;
	}
	
	/**
	 * Stamps every tipo 'E' stop of the job as delivered in one update, then sets status 'EN' and
	 * statusApp 'AC' together. The return value reflects only the stop update; the result of the
	 * job update is not checked.
	 */
	public boolean entregarEntregaMototaxi(String idServico,
			String entreguePara) {
		
		Log.i("ee","controle entregar entregar id = " + idServico);
		
		UpdateGenerico update = new UpdateGenerico(contexto);
		
		DataHora dataHora = new DataHora(contexto);
		
		String dataHoraAtual = dataHora.retornaDataHoraAtual();		
		
		boolean entregou = update.update(" entreguePara = " + literal(entreguePara) + ", horaEntregue = " + literal(dataHoraAtual) + " ",
				"endereco", " idServico =" + literal(idServico) + " and tipo = 'E' ");
		
		
		if (entregou) {
			
			update.update("status ='EN', statusApp = 'AC' ",
					"entrega", "idServico = " + literal(idServico));
		}

		return entregou;
	}
	
	/**
	 * Returns the idEndereco of a tipo 'E' stop of this job that still has a null horaEntregue. If
	 * several exist, it returns the last one read, and it returns an empty string when none exist
	 * or the query fails.
	 */
	public String verificarSeTemMaisEnderecoParaEntregar(String idServico, String idEndereco) {
		
		String whereIdServico = " idServico =" + literal(idServico) + " and tipo ='E' and horaEntregue is null ";
	
		SelectGenerico select = new SelectGenerico(contexto);
		
		String retornoIdEndereco = select.selectCampoTabela("idEndereco", "endereco", whereIdServico);
		
		Log.d("ee", "verifica se tem mais endereço para entregar = " + retornoIdEndereco );
		
		return retornoIdEndereco;
	}
	
	/**
	 * Matches the stop only while its horaColetado is still null, and returns whatever
	 * SelectGenerico reports for that column; no matching row gives an empty string.
	 */
	public String verificarSeJaFoiColetadoEndereco(String idServico, String idEndereco) {
		
		String whereIdServico = " idServico =" + literal(idServico) + " and idEndereco = " + literal(idEndereco) + " and horaColetado is null ";
	
		SelectGenerico select = new SelectGenerico(contexto);
		
		String retornoHoraColetado = select.selectCampoTabela(" horaColetado ", "endereco", whereIdServico);
		
		return retornoHoraColetado;
	}
	
	/**
	 * Returns true only when the stop exists with horaEntregue set and the returned id equals
	 * idEndereco. For example, delivered stop "7" gives "7" and true, while an undelivered stop
	 * gives an empty string and false.
	 */
	public boolean verificarSeJaFoiEntregueEndereco(String idServico, String idEndereco) {
		
		String whereIdServico = " idEndereco =" + literal(idEndereco) + " and idServico = " + literal(idServico) + " and horaEntregue is not null ";
	
		SelectGenerico select = new SelectGenerico(contexto);
		
		String retornoIdEndereco = select.selectCampoTabela("idEndereco", "endereco", whereIdServico);

		Log.d("ce", "idEndereco = " + idEndereco + " idBanco = " + retornoIdEndereco);		
		
		boolean retornoEntregue = retornoIdEndereco.equals(idEndereco);
		
		return retornoEntregue;
	}
}

/*
 * Reports finished work from the local SQLite database to the server by HTTP POST, then updates or
 * deletes the matching local rows. entregarEndereco picks one address that has horaEntregue but no
 * entregueServidor, posts it, marks it 'S' and drops its preference entry, and then always calls
 * finalizarServicoServidor. That method finds a service whose addresses are all finalized and
 * posts its finalization with a location and a text capped at 1000 characters. It then either
 * deletes the service's local data or marks its addresses '9', depending on the acertar setting
 * and the address opcao. The HTTP helpers read the reply the same way: a reply shorter than three
 * characters is reduced to its digits and parsed, and only the value 1 counts as success.
 */
package com.jallavo.controller;

import android.content.Context;
import android.database.DatabaseUtils;
import android.util.Log;

import com.jallavo.configuracao.ConfiguracaAcertar;
import com.jallavo.dao.BancoEndereco;
import com.jallavo.dao.DataHora;
import com.jallavo.dao.DeletarEntregaBanco;
import com.jallavo.dao.SelectGenerico;
import com.jallavo.dao.SelectGenericoArray;
import com.jallavo.dao.UpdateGenerico;
import com.jallavo.maps.Gps;
import com.jallavo.maps.PegarLocalizacao;
import com.jallavo.maps.PegarLocalizacaoProvedor;
import com.jallavo.motoboy.ConexaoHttpClient;
import com.jallavo.motoboy.Url;
import com.jallavo.util.SharedPreferences;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ControleEntregarEntrega {

    Context contexto;
    /**
     * Last coordinates used by finalizarServicoServidor; they are instance fields, so they keep
     * their values between calls on the same object.
     */
    Double la;
    Double lo;

    public ControleEntregarEntrega(Context c) {
        this.contexto = c;
    }

    /**
     * Builds a quoted SQL literal for the hand-written criteria below. sqlEscapeString wraps the
     * value in single quotes and doubles any quote inside it, so "12" becomes '12' and "O'Neil"
     * becomes 'O''Neil'. String.valueOf turns a null argument into the text "null", which is then
     * quoted the same way.
     */
    private static String textoSql(String valor) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(valor));
    }

    public boolean entregarEndereco() {
        Log.d("se", "entregar endereco");
        String idServicoFinalizar = "";
        SelectGenericoArray selectBanco = new SelectGenericoArray(contexto);
        UpdateGenerico updateBanco = new UpdateGenerico(contexto);

        String todosCampos = "idServico,idEndereco,entreguePara,horaEntregue,la,lo,protocolo";
        String tabela = "endereco";
        String criterio = "horaEntregue is not null and entregueServidor is null";
        String[] campos = todosCampos.split(",");


        // Values come back in the order of campos, so index 0 is idServico, 1 is idEndereco, 2
        // entreguePara, 3 horaEntregue, 4 la, 5 lo and 6 protocolo.
        String[] resultadoBanco = selectBanco.selectRetornaArray(todosCampos, tabela, criterio, campos);
        // A null first element, or one equal to the column name itself, is treated as having no
        // pending address.
        if (resultadoBanco[0] != null && !"idServico".equals(resultadoBanco[0])) {

            Log.d("se", "tem endereço para entregar  id = " + resultadoBanco[0] + " idEnd " + resultadoBanco[1]);
            idServicoFinalizar = resultadoBanco[0];

            // The stored la and lo columns (indexes 4 and 5) are sent as the coordinates of this
            // address, not the live GPS values.
            boolean httpClienteConfirmarServicoJaFezProtocolo = httpClienteConfirmarServicoJaFezProtocolo(resultadoBanco[0], resultadoBanco[1], resultadoBanco[2], resultadoBanco[3], resultadoBanco[4], resultadoBanco[5], resultadoBanco[6]);

            if (httpClienteConfirmarServicoJaFezProtocolo) {

                // The preference entry keyed by idEndereco is removed only when the local row was
                // marked 'S', so a failed update leaves both in place for the next call.
                if (this.alterarEntregueServidor(resultadoBanco[0], resultadoBanco[1])) {

                    SharedPreferences shared = new SharedPreferences(contexto);
                    Log.d("se", " deletado shared idS = " + resultadoBanco[0] + " idEnd= " + resultadoBanco[1] + " ControleEntregarEntrega");
                    shared.deletaPreferencia(resultadoBanco[1]);

                }
                Log.d("se", "entregou com sucesso");
            } else {
                Log.d("se", "erro ao entregar");

            }

        } else {

            Log.d("se", "não tem entrega para entregar " + resultadoBanco[0]);

            ConfiguracaAcertar configAcertar = new ConfiguracaAcertar(contexto);
            String botaoAcertar = configAcertar.getBotaoAcertar();
            Log.d("se", "botaoAcertar dentro do serviço =  " + botaoAcertar);

            if ("N".equals(botaoAcertar)) {
                SelectGenerico buscaBanco = new SelectGenerico(contexto);
                idServicoFinalizar = buscaBanco.selectCampoTabela("idServico", "entrega", "status = 'EA' and statusApp = 'AC' ");
                Log.d("se", "idServicoDeletar =  " + idServicoFinalizar);
                if (!"".equals(idServicoFinalizar)) {
                    Log.d("se", "deletar serviço  ");
                }
            }
        }

        Log.d("se", "verificar se tem o.s para finalizar idServicoFinalizar=" + idServicoFinalizar);

        // Runs on every call, whichever branch was taken and whether or not the address post
        // succeeded; the boolean returned reflects only the service finalization.
        return this.finalizarServicoServidor();
    }

    /**
     * Returns true only when a service was found, the server accepted it, and the following local
     * delete or update succeeded. It returns false when no service qualifies.
     */
    public boolean finalizarServicoServidor() {

        boolean sucessoEntregar = false;
        BancoEndereco bancoEndereco = new BancoEndereco(contexto);
        // An empty string means no service has all its addresses finalized, and the method skips
        // straight to returning false.
        String idServico = bancoEndereco.buscaServicosTodosEnderecosForamFinalizados();

        Log.d("se", "idServico finalizar = " + idServico);

        if (!"".equals(idServico)) {

            Log.i("se", "tem serviço para finalizar no servidor = " + idServico);
            DataHora data = new DataHora(contexto);
            String horaEntregue = data.retornaDataHoraAtual();

            SelectGenerico bancoEntrega = new SelectGenerico(contexto);

            String tentouChegarFinalizar;
            tentouChegarFinalizar = bancoEntrega.selectCampoTabela("tentouChegarFinalizar", "entrega", "idServico = " + textoSql(idServico)
                    + " ");
            Log.d("se", " tentouChegarFinalizar " + tentouChegarFinalizar);

            // A null column value is treated as length 0 and sent as is; only values longer than
            // 1000 characters are cut.
            int lengh = 0;
            if (tentouChegarFinalizar != null) {
                lengh = tentouChegarFinalizar.length();
            }
            Log.d("se", " tentouChegarFinalizar tamanho = " + lengh);

            // envia no máximo 1000 caracteres ao servidor
            if (lengh > 1000) {
                Log.d("se", "  tamanho maior " + lengh);
                tentouChegarFinalizar = tentouChegarFinalizar.substring(0, 1000);
                Log.d("se", "  tentouChegarFinalizar cortado = " + tentouChegarFinalizar);
            }

            Gps verificar = new Gps(contexto);
            Log.d("se", "  instanciou gps ");

            // Prefers the GPS reading. When its latitude is 0 it asks the provider-based lookup,
            // which fills PegarLocalizacaoProvedor.LA and LO before they are read.
            if (verificar.gpsStatus()) {
                la = PegarLocalizacao.LA;
                lo = PegarLocalizacao.LO;
                Log.d("se", "  la = " + la);

                if (la == 0) {
                    PegarLocalizacaoProvedor pega = new PegarLocalizacaoProvedor(contexto);
                    pega.pegarLaLoProvedor();
                    la = PegarLocalizacaoProvedor.LA;
                    lo = PegarLocalizacaoProvedor.LO;


                    Log.d("se", "  la provedor = " + la);
                }
            }

            // sem localização conhecida envia 1.0 como valor padrão
            if (la == null || la == 0) {
                la = 1.0;
                lo = 1.0;
            }

            String laString = String.valueOf(la);
            String loString = String.valueOf(lo);
            Log.d("se", "  laString = " + laString + " loString " + loString);

            // horaEntregue is the current device time taken above, not a value stored for the
            // service.
            boolean finalizou = httpClienteFinalizarOs(idServico, horaEntregue, laString, loString, tentouChegarFinalizar);
            if (finalizou) {
                sucessoEntregar = true;
                Log.d("se", " finalizou no servidor com sucesso ");
                // After server success, the acertar check decides between deleting all local data
                // for the service and keeping it marked '9'.
                boolean pode = saberSePodeFinalizarEnderecoQuandoTemMenuAcertar(idServico);
                Log.d("se", "verificou se pode deletar banco = " + idServico);
                if (pode) {
                    Log.d("se", "Pode deletar banco = " + idServico);
                    boolean deletar = new DeletarEntregaBanco(contexto).deletarEntregaBanco(idServico);
                    if (deletar) {
                        sucessoEntregar = true;
                        Log.d("se", "deletou com sucesso");
                    } else {
                        // The method reports failure when the local delete fails, even though the
                        // server has already finalized the service.
                        sucessoEntregar = false;
                        Log.d("se", "não deletou ");
                    }
                } else {
                    Log.d("se", "nao pode deletar banco  = " + idServico);
                    String tabela = " endereco ";
                    // No WHERE on idEndereco, so every address row of the service gets
                    // entregueServidor '9'; the update result becomes the return value.
                    String set = " entregueServidor='9' ";
                    String criterio = " idServico =" + textoSql(idServico) + " ";
                    boolean atualizou = new UpdateGenerico(contexto).update(set,
                            tabela, criterio);
                    sucessoEntregar = atualizou;
                    if (atualizou) {
                        Log.d("se", "alterado  = " + set);
                    } else {
                        Log.d("se", "erro ao alterar  = " + set);
                    }
                }
            } else {
                Log.d("se", " erro ao finalizar no servidor");
            }


        }
        return sucessoEntregar;

    }

    /**
     * Posts the service finalization with finalizarOS=S and returns true only for a reply of 1.
     */
    public boolean httpClienteFinalizarOs(String idServico, String horaEntregue, String laString, String loString, String tentouChegarFinalizar) {

        boolean sucessoEntregar = false;
        Log.d("jf", " vai buscar url ");
        String idMotoboy = new ControleDadosMotoboy(contexto).retornaIdMotoboy();
        Log.d("jf", "idMotoboy = " + idMotoboy);

        String urlPost = new Url().getJaFezFinalizarOS();

        Log.d("jf", " url " + urlPost);

        ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();

        nvps.add(new BasicNameValuePair("id", idMotoboy));
        nvps.add(new BasicNameValuePair("idServico", idServico));
        nvps.add(new BasicNameValuePair("horaEntregue", horaEntregue));
        nvps.add(new BasicNameValuePair("finalizarOS", "S"));
        nvps.add(new BasicNameValuePair("la", laString));
        nvps.add(new BasicNameValuePair("lo", loString));
        nvps.add(new BasicNameValuePair("tentouChegarFinalizar", tentouChegarFinalizar));

        Log.d("jf", "url = " + urlPost + nvps.toString());
        String resultado = "0";
        String resultadoSemEspacos = "0";
        int resultadoInteiro = 0;

        try {
            resultado = ConexaoHttpClient.executaHttpPost(urlPost, nvps);
            Log.i("jf", "resposta = " + resultado);

            // Carriage returns, tabs and line feeds are removed before the length test, so a reply
            // such as "1\r\n" becomes "1".
            resultadoSemEspacos = resultado.replaceAll("\r", "").replaceAll("\t", "").replaceAll("\n", "");
            int lengh = resultadoSemEspacos.length();

            Log.i("jf", "resposta sem espaço = " + resultadoSemEspacos);

            // o servidor responde com um código curto; 1 indica sucesso
            if (lengh < 3) {
                // Example: "1" keeps the digit and parses to 1, giving true. "OK" has length 2 but
                // no digits, so parseInt("") throws and the catch returns false. "ERRO" has length
                // 4 and skips this block, so the result stays false.
                resultado = resultadoSemEspacos.replaceAll("[\\D]", "");
                Log.d("jf", "  entrou < 3 ");
                resultadoInteiro = Integer.parseInt(resultado);
                Log.i("jf", "resposta inteiro = " + resultadoInteiro);

                if (resultadoInteiro == 1) {
                    sucessoEntregar = true;
                    Log.d("jf", " finalizou no  servidor  ");
                }
            }
        } catch (Exception e) {
            Log.i("jf", "erro = " + e);
        }

        return sucessoEntregar;
    }


    /**
     * Confirms one delivered address, including the recipient, the protocolo and a fixed versaoApp
     * of "7.2". It uses the same reply handling as httpClienteFinalizarOs: strip line breaks, then
     * require fewer than three characters whose digits parse to 1.
     */
    public boolean httpClienteConfirmarServicoJaFezProtocolo(String idServico, String idEndereco, String entreguePara, String horaEntregue, String laString, String loString, String protocolo) {

        boolean sucessoEntregar = false;
        Log.d("pt", " entrege para " + entreguePara);
        Log.d("pt", " vai buscar url ");
        String idMotoboy = new ControleDadosMotoboy(contexto).retornaIdMotoboy();
        Log.d("pt", idMotoboy);

        String urlPost = new Url().getJaFezFinalizarEnd();

        Log.d("cf", " url " + urlPost);

        ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();

        nvps.add(new BasicNameValuePair("id", idMotoboy));
        nvps.add(new BasicNameValuePair("idServico", idServico));
        nvps.add(new BasicNameValuePair("idEndereco", idEndereco));
        nvps.add(new BasicNameValuePair("horaEntregue", horaEntregue));
        nvps.add(new BasicNameValuePair("entreguePara", entreguePara));
        nvps.add(new BasicNameValuePair("finalizar", "S"));
        nvps.add(new BasicNameValuePair("la", laString));
        nvps.add(new BasicNameValuePair("lo", loString));
        nvps.add(new BasicNameValuePair("protocolo", protocolo));
        nvps.add(new BasicNameValuePair("versaoApp", "7.2"));


        Log.d("cf", "url = " + urlPost + nvps.toString());
        Log.d("pt", "url = " + urlPost + nvps.toString());

        String resultado;
        String resultadoSemEspacos;

        int resultadoInteiro;

        try {
            resultado = ConexaoHttpClient.executaHttpPost(urlPost, nvps);
            Log.i("cf", "resposta = " + resultado);
            resultadoSemEspacos = resultado.replaceAll("\r", "").replaceAll("\t", "").replaceAll("\n", "");
            Log.i("cf", "resposta = " + resultadoSemEspacos);
            int lengh = resultadoSemEspacos.length();

            Log.i("cf", "resposta sem espaço = " + resultadoSemEspacos);

            if (lengh < 3) {
                String numero = resultadoSemEspacos.replaceAll("[\\D]", "");
                Log.d("cf", "  entrou < 3 ");
                resultadoInteiro = Integer.parseInt(numero);
                Log.i("pt", "resposta inteiro = " + resultadoInteiro);

                if (resultadoInteiro == 1) {
                    sucessoEntregar = true;
                    Log.d("cf", " informou servidor  ");
                }
            }
        } catch (Exception e) {
            Log.i("pt", "erro = " + e);
            Log.i("erro", "erro = " + e);
        }

        return sucessoEntregar;
    }


    /**
     * Same request as the protocolo variant without protocolo and versaoApp, sent to a different
     * URL. The raw reply is measured without removing line breaks, so "1\n" (two characters)
     * succeeds while "1\r\n" (three) returns false.
     */
    public boolean httpClienteConfirmarServicoJaFez(String idServico, String idEndereco, String entreguePara, String horaEntregue, String laString, String loString) {

        boolean sucessoEntregar = false;
        Log.d("pt", " entrege para sem protocolo " + entreguePara);
        Log.d("pt", " vai buscar url ");
        String idMotoboy = new ControleDadosMotoboy(contexto).retornaIdMotoboy();
        Log.d("pt", idMotoboy);

        String urlPost = new Url().getUrlPostRealizou();

        ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();

        nvps.add(new BasicNameValuePair("id", idMotoboy));
        nvps.add(new BasicNameValuePair("idServico", idServico));
        nvps.add(new BasicNameValuePair("idEndereco", idEndereco));
        nvps.add(new BasicNameValuePair("horaEntregue", horaEntregue));
        nvps.add(new BasicNameValuePair("entreguePara", entreguePara));
        nvps.add(new BasicNameValuePair("finalizar", "S"));
        nvps.add(new BasicNameValuePair("la", laString));
        nvps.add(new BasicNameValuePair("lo", loString));


        Log.d("pt", "url = " + urlPost + nvps.toString());
        String resultado = "0";

        int resultadoInteiro = 0;

        try {
            resultado = ConexaoHttpClient.executaHttpPost(urlPost, nvps);
            Log.i("pt", "resposta aqui = " + resultado);

            int lengh = resultado.length();

            Log.i("pt", "resposta sem espaço aqui = " + resultado);

            if (lengh < 3) {
                resultado = resultado.replaceAll("[\\D]", "");
                Log.d("pt", "  entrou < 3 ");
                resultadoInteiro = Integer.parseInt(resultado);
                Log.i("pt", "resposta inteiro = " + resultadoInteiro);

                if (resultadoInteiro == 1) {
                    sucessoEntregar = true;
                    Log.d("pt", " informou servidor  ");
                }
            }
        } catch (Exception e) {
            Log.i("erro", "erro = " + e);
        }

        return sucessoEntregar;
    }


    /**
     * Marks a single address, matched by idServico and idEndereco, as sent. That makes it fall
     * outside the entregueServidor-is-null criterion in entregarEndereco, so it is not sent again.
     */
    public boolean alterarEntregueServidor(String idServico, String idEndereco) {

        boolean updateServidor;
        UpdateGenerico biblioteca = new UpdateGenerico(contexto);

        String set = "entregueServidor = 'S'";
        String tabela = "endereco";
        String criterio = "idServico = " + textoSql(idServico) + " and idEndereco = " + textoSql(idEndereco) + " ";

        updateServidor = biblioteca.update(set, tabela, criterio);
        return updateServidor;
    }


    /**
     * Returns true unless a delete is attempted and fails. With opcao S, empty or "0", local data
     * for the service is deleted only when no delivery address (tipo 'E') lacks entregueServidor
     * and no collection address (tipo 'C') lacks coletadoServidor. Any other opcao returns true
     * without deleting.
     */
    public boolean saberSeEraSoEntregar(String idServico, String idEndereco) {
        boolean deletarEntregaBanco = true;

        SelectGenerico bancoEntrega = new SelectGenerico(contexto);
        String opcao = bancoEntrega.selectCampoTabela("opcao", "endereco", "idServico = " + textoSql(idServico) + " and idEndereco = " + textoSql(idEndereco) + " ");
        Log.d("ee", "opcao = " + opcao);
        if ("S".equals(opcao) || "".equals(opcao) || "0".equals(opcao)) {
            Log.d("ee", "opcao = so entregar verificar se tem mais endereços para entrega");

            String idENd = bancoEntrega.selectCampoTabela("idEndereco", "endereco", "idServico =" + textoSql(idServico) + " and entregueServidor is null and tipo = 'E' ");
            Log.d("ee", "entregueServidor = " + idENd);
            // The check covers both an empty result and a null one from the lookup.
            if ("".equals(idENd) || idENd == null) {

                Log.d("ee", "nao tem mais endereço para entregar deste serviço");

                String idCol = bancoEntrega.selectCampoTabela("idEndereco", "endereco", "idServico =" + textoSql(idServico) + " and coletadoServidor is null and tipo = 'C' ");

                if ("".equals(idCol) || idCol == null) {
                    Log.d("ee", "nem para coletar vai deletar");
                    deletarEntregaBanco = new DeletarEntregaBanco(contexto).deletarEntregaBanco(idServico);
                    if (deletarEntregaBanco) {
                        Log.d("ee", "deletou");
                    } else {
                        Log.d("ee", "nao deletou");
                    }

                }
            }
        } else {
            Log.d("ee", "opcao = R ou S ");

        }


        return deletarEntregaBanco;
    }


    /**
     * Returns false only when the acertar setting is "S" and the opcao read for the service is R
     * or T. The criterion filters only by idServico, so opcao comes from whichever single address
     * row selectCampoTabela returns.
     */
    public boolean saberSePodeFinalizarEnderecoQuandoTemMenuAcertar(String idServico) {
        boolean pode = true;
        ConfiguracaAcertar configAcertar = new ConfiguracaAcertar(contexto);
        String botaoAcertar = configAcertar.getBotaoAcertar();
        Log.d("ee", "botao acertar = " + botaoAcertar);

        if ("S".equals(botaoAcertar)) {
            SelectGenerico bancoEntrega = new SelectGenerico(contexto);
            Log.d("ee", "buscar opcao banco.----------- ");
            String opcao = bancoEntrega.selectCampoTabela("opcao", "endereco", "idServico = " + textoSql(idServico) + " ");
            Log.d("ee", "opcao = " + opcao);

            if ("R".equals(opcao) || "T".equals(opcao)) {

                pode = false;

                Log.d("ee", "opcao = receber ");
            } else {
                Log.d("ee", "opcao = S ou vazio ");
            }
        }


        return pode;
    }

    /**
     * Returns "0" when the acertar setting is not "S". Otherwise it returns the raw opcao of an
     * address of the service, which may be empty.
     */
    public String saberSeEntregaFarmacia(String idServico) {
        String validarFarmacia = "0";
        ConfiguracaAcertar configAcertar = new ConfiguracaAcertar(contexto);
        String botaoAcertar = configAcertar.getBotaoAcertar();
        Log.d("cf", "botao acertar = " + botaoAcertar);

        if ("S".equals(botaoAcertar)) {
            SelectGenerico bancoEntrega = new SelectGenerico(contexto);
            Log.d("cf", "buscar opcao banco.----------- ");
            validarFarmacia = bancoEntrega.selectCampoTabela("opcao", "endereco", "idServico = " + textoSql(idServico) + " ");
            Log.d("cf", "opcao = " + validarFarmacia);
        }
        return validarFarmacia;
    }


    /**
     * Deletes local data only for services whose entrega row has mototaxi 'S'. For any other
     * service it returns true without deleting anything.
     */
    public boolean seCorridaMototaxiDeletarBanco(String idServico) {
        boolean deletarEntregaBanco = true;
        SelectGenerico bancoEntrega = new SelectGenerico(contexto);
        String mototaxi = bancoEntrega.selectCampoTabela("mototaxi", "entrega", "idServico = " + textoSql(idServico) + " ");
        Log.d("pt", "mototaxi = " + mototaxi);
        if ("S".equals(mototaxi)) {
            Log.d("pt", "vai deletar entrega banco");
            deletarEntregaBanco = new DeletarEntregaBanco(contexto).deletarEntregaBanco(idServico);
            if (deletarEntregaBanco) {
                Log.d("pt", "deletou");
            } else {
                Log.d("pt", "nao deletou");
            }
        } else {
            Log.d("pt", "nao era corrida mototaxi");
        }

        return deletarEntregaBanco;
    }
}

/*
 * Keeps the app's delivery-check settings in preferences and decides whether the courier may mark
 * an address as arrived or finished. Settings come from the server through
 * buscarConfigAppServidor, which posts to the config URL and hands the JSON to
 * salvarConfiguracoesApp to store under config* keys, while servicoLiberarApp stores per-address
 * release marks. testarConfiguracaoComLocalizacaoUsuario later reads those keys and the last
 * stored position (latAtual/logAtual), calls distanciaEntreProfEndereco, and may record the
 * attempt in BancoEntrega. buscarCodigoProfissional reads the courier id from the local motoboy
 * table and stores the code the server returns.
 */
package com.jallavo.controller;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.jallavo.buscarEntrega.ServicoEnderecoXml;
import com.jallavo.dao.BancoEndereco;
import com.jallavo.dao.BancoEntrega;
import com.jallavo.dao.DataHora;
import com.jallavo.motoboy.ConexaoHttpClient;
import com.jallavo.motoboy.Url;
import com.jallavo.util.SharedPreferences;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ControleConfiguracaoApp {

    /**
     * Context used to open preferences, the local database and the DAO classes; every method
     * relies on it being set by the constructor.
     */
    Context contexto;
    public ControleConfiguracaoApp(Context contexto){
        this.contexto = contexto;
    }

    /**
     * Stores the eight app settings from a JSON object under config* preference keys. Each key
     * missing from the JSON is written as an empty string, and so is every key when texto is
     * empty, so an empty reply clears previously saved settings. Unparseable JSON returns true
     * before any write, which leaves the old values in place.
     */
    public boolean salvarConfiguracoesApp(String texto) throws JSONException{
        Log.d("cf", "metodo salvarConfiguraçoes texto = "+texto);
        String raio,aux, permite,ativado, cheguei, finalizar, msgOS, tempoNotificar;
        // Empty string is the default for every setting; testarConfiguracaoComLocalizacaoUsuario
        // treats an empty configAtivado as off and an empty configRaio as the 10000 m default.
        aux =  permite =  ativado = raio = cheguei = finalizar = msgOS = tempoNotificar = "";


        if (!"".equals(texto)) {

            Log.d("cf", "texto = "+texto);


            JSONObject json = null;
            try {
                json = new JSONObject(texto);
            } catch (JSONException ex) {
                Log.d("cf", "erro = " + ex);
                Logger.getLogger(ControleConfiguracaoApp.class.getName()).log(Level.SEVERE, null, ex);
                return true;
            }

            Log.d("cf", " tamanho = " + json.length());


            // Values are read with getString, so numbers or booleans in the JSON are stored as
            // their text form.
            if (json.has("raio")) {
                raio = json.getString("raio");
            }
            if (json.has("aux")) {
                aux = json.getString("aux");
            }
            if (json.has("ativado")) {
                ativado = json.getString("ativado");
            }
            if (json.has("permite")) {
                permite = json.getString("permite");
            }
            if (json.has("cheguei")) {
                cheguei = json.getString("cheguei");
            }
            if (json.has("finalizar")) {
                finalizar = json.getString("finalizar");
            }
            if (json.has("msgOS")) {
                msgOS = json.getString("msgOS");
            }
            if (json.has("tempoNotificar")) {
                tempoNotificar = json.getString("tempoNotificar");
            }
            Log.d("cf", "aux = " + aux + " raio = " + raio + " permite = " + cheguei + " finalizar= " + finalizar + " msg= " + msgOS+" tn= " + tempoNotificar);
            Log.d("cf", "ativado = " + ativado);
        }
        // All eight writes run on every call that gets past parsing, including the empty-text
        // case.
        SharedPreferences cs = new SharedPreferences(contexto);
        Log.d("cf", "ativado 2 = " + ativado);
        cs.GravaPreferenciasImeiCelular("configAux", aux);
        cs.GravaPreferenciasImeiCelular("configPermite", permite);
        cs.GravaPreferenciasImeiCelular("configAtivado", ativado);
        cs.GravaPreferenciasImeiCelular("configRaio", raio);
        cs.GravaPreferenciasImeiCelular("configCheguei", cheguei);
        cs.GravaPreferenciasImeiCelular("configFinalizar", finalizar);
        cs.GravaPreferenciasImeiCelular("configMsgOS", msgOS);
        cs.GravaPreferenciasImeiCelular("configTempoNotificar", tempoNotificar);
        return true;
    }

    /**
     * Checks a cheguei or finalizar attempt against the configured radius and returns three slots:
     * [0] the message to show for the action, [1] a status text, and [2] a flag where "S" allows,
     * "N" blocks and "Not" allows but marks the attempt. When configAtivado is not "S", or when
     * permite is "S", the defaults are returned unchanged.
     */
    public String[] testarConfiguracaoComLocalizacaoUsuario(String idEndereco, String idServico, String acao){
        // The defaults mean allow ("S") with an empty action message; only the branches below
        // overwrite slots.
        String [] resultado=  {"","Favor tentar novamente, favor verificar seu gps","S"}; ;

        SharedPreferences cs = new SharedPreferences(contexto);

        // The position comes from preferences rather than from the GPS directly, so the check uses
        // the last stored fix; an empty value stays 0.0.
        String latAtualTexto = cs.RecuperaPreferencias("latAtual");
        String logAtualTexto = cs.RecuperaPreferencias("logAtual");

        Log.i("cf", " laloString " + latAtualTexto + ", " + logAtualTexto);

        double la=0.0, lo=0.0;
        if(!"".equals(latAtualTexto)){
            la = Double.parseDouble(latAtualTexto);
        }
        if(!"".equals(logAtualTexto)){
            lo = Double.parseDouble(logAtualTexto);
        }

        Log.i("cf", " lalo double " + la + ", " + lo);

        String permite = cs.RecuperaPreferencias("configPermite");
        String raio = cs.RecuperaPreferencias("configRaio");
        String cheguei = cs.RecuperaPreferencias("configCheguei");
        String finalizar = cs.RecuperaPreferencias("configFinalizar");

        String ativado = cs.RecuperaPreferencias("configAtivado");

        if ("S".equals(ativado)) {
            Log.i("cf", " entrou configAtivado = "+ativado);
            // Only latitude is tested here: an empty latAtual leaves la at 0, which blocks with
            // "N" before any distance is computed.
            if (la == 0) {
                Log.i("cf", "não pegou la  = "+la);
                 resultado[1] = "GPS desatualizado";
                 resultado[2] = "N";
                 resultado[0] = "Aguarde o GPS, tente novamente em instantes";
            }else{
                Log.i("cf", " pegou la  = "+la);
                String mensagemOS  ="";
                if ("S".equals(ativado)) {
                    Log.i("cf", "configAtivado = " +ativado);
                    Log.i("cf", "configCheguei = " + cheguei);
                    Log.i("cf", "configPermite =  " + permite);

                    if ("S".equals(permite)) {
                        Log.i("cf", "permite não precisa fazer nada");
                    }else{
                        Log.i("cf", "testar se foi liberado pelo painel idS= " +idServico +" idE= "+idEndereco);
                        // servicoLiberarApp stores the service id under each released address id,
                        // so a match here skips the radius test and keeps the default allow
                        // result.
                        if(cs.RecuperaPreferencias(idEndereco).equals(idServico)){
                            Log.d("cf", "foi liberado");
                        }else{
                            Log.d("cf", "não foi liberado");
                            Log.i("cf", "não permite, buscar la e lo endereço");

                            BancoEndereco be = new BancoEndereco(contexto);
                            // The address coordinates come from the local address table and are
                            // passed as strings to distanciaEntreProfEndereco.
                            ServicoEnderecoXml e = be.buscarEnderecoPeloId(idEndereco);
                            Log.i("cf", "ponto = " + e.getPonto());


                            //raio permitido, la  e lo do cliente
                            double distancia = distanciaEntreProfEndereco(e.getLa() , e.getLo());

                            Log.i("cf", "distancia = "+distancia+" configRaio = "+raio);

                            // Without a configured radius the limit is 10000 m. Example:
                            // configRaio "500" and a distance of 767.9 m give 500 >= 767.9, which
                            // is false, so the attempt is outside.
                            double raio_p = 10000;
                            if (!"".equals(raio)) {
                                raio_p = Double.parseDouble(raio);
                            }
                            Log.i("cf", "raio permitido = " + raio_p);


                            DataHora dh = new DataHora(contexto);

                            String hora = dh.retornaHoraAtual();

                            // A permite value other than "S", "N" or "SM" computes the distance
                            // but leaves resultado at its defaults.
                            if ("N".equals(permite) ) {
                                Log.i("cf", "raio permitido = " + raio_p);
                                boolean permitir = false;

                                // The boundary counts as inside: a distance equal to raio_p allows
                                // the attempt.
                                if (raio_p >= distancia) {
                                    permitir = true;
                                }

                                if (!permitir) {
                                    Log.i("cf", "fora do raio permitido ");

                                     resultado[1] = "Fora do raio permitido";
                                     resultado[2] = "N";

                                        // Slot [0] gets the configured cheguei or finalizar text;
                                        // for any other acao it keeps its empty default. The two
                                        // checks are separate ifs, so when acao is "finalizar" the
                                        // first sets mensagemOS to empty and the second then
                                        // overwrites it.
                                        if("cheguei".equals(acao)){
                                            resultado[0] = cheguei;
                                            mensagemOS = "Ponto " + e.getPonto() + " Tentou chegar " + hora+"  "+la+","+lo;
                                        }else{
                                            mensagemOS = "";
                                        }

                                       if("finalizar".equals(acao)){
                                           resultado[0] = finalizar;
                                           mensagemOS = "Ponto " + e.getPonto() + " Tentou finalizar " + hora+"  "+la+","+lo;
                                       }

                                } else {
                                    Log.i("cf", "está dentro do raio permitido ");
                                     // Inside the radius only the status text changes; slot [2]
                                     // stays "S".
                                     resultado[1] = "Dentro do raio permitido";
                                }

                            }

                            // SM mode never blocks. Outside the radius it sets "Not" and records
                            // the attempt; inside it only updates the status text.
                            if ("SM".equals(permite)) {
                                Log.i("cf", "SM - somente notificar, mas permitir ");
                                Log.i("cf", "raio permitido = " + raio_p);
                                boolean permitir = false;

                                if (raio_p >= distancia) {
                                    permitir = true;
                                }

                                if (permitir) {
                                    Log.i("cf", "está dentro do raio permitido ");
                                    resultado[1] = "Dentro do raio permitido";
                                }else{
                                    Log.i("cf", "fora do raio permitido ");
                                    resultado[1] = "Fora do raio permitido";
                                    resultado[2] = "Not";

                                    if("cheguei".equals(acao)){
                                        resultado[0] = cheguei;
                                        mensagemOS = "Ponto " + e.getPonto() + " Chegou fora do raio as " + hora+"  "+la+","+lo;
                                    }

                                    if("finalizar".equals(acao)){
                                        resultado[0] = finalizar;
                                        mensagemOS = "Ponto " + e.getPonto() + " Finalizou fora do raio as " + hora+"  "+la+","+lo;
                                    }
                                }
                            }
                        }
                    }


                }else{
                    Log.i("cf", "configAtivado =  " + ativado);
                }

                Log.i("cf", "mensagem OS =  "+mensagemOS);
                // An attempt note is written to the delivery table only when a branch above built
                // one, that is, for an outside-radius cheguei or finalizar in N or SM mode.
                if(!"".equals(mensagemOS)){
                    Log.i("cf", "salvar mensagemOS banco entrega coluna tentouChegarFinalizar ");
                    BancoEntrega bs = new BancoEntrega(contexto);
                    bs.atualizartentouChegarFinalizar(mensagemOS, idServico);
                }

            }

        }else{
            Log.i("cf", "nao entrou configAtivado = "+ativado);
        }

        return resultado;
    }

    /**
     * Returns the distance in metres between the stored current position and the given address as
     * a planar estimate: the Euclidean length of the degree differences, times 153.58, times 1000.
     * Example: differences of 0.003 and 0.004 give sqrt(0.000025) = 0.005, and 0.005 * 153.58 =
     * 0.7679, so 767.9 m. If a coordinate string is not a number, the exception is caught and 0 is
     * returned, which any non-negative radius treats as inside.
     */
    public double distanciaEntreProfEndereco(String laEndereco, String loEndereco) {
        SharedPreferences cs = new SharedPreferences(contexto);

        String latAtualTexto = cs.RecuperaPreferencias("latAtual");
        String logAtualTexto = cs.RecuperaPreferencias("logAtual");

        Log.i("cf", " laloString " + latAtualTexto + ", " + logAtualTexto);
        double distanciaEmM = 0;
        try {

            // An empty stored coordinate leaves 0.0 for that axis, so the difference on that axis
            // is then measured from 0.
            double la = 0.0, lo = 0.0;
            if (!"".equals(latAtualTexto)) {
                la = Double.parseDouble(latAtualTexto);
            }
            if (!"".equals(logAtualTexto)) {
                lo = Double.parseDouble(logAtualTexto);
            }

            Log.i("cf", " lalo double " + la + ", " + lo);

            Log.i("msg", "calcular a distancia");

            double lat = Double.parseDouble(laEndereco);
            double log = Double.parseDouble(loEndereco);

            Log.i("msg", "la,lo " + la + "," + lo);

            Log.i("msg", "end " + laEndereco + "," + loEndereco);

            // The latitude and longitude differences are squared and summed with equal weight.
            double catetoA = (lat - la);
            double catetoB = (log - lo);

            catetoA = catetoA * catetoA;
            catetoB = catetoB * catetoB;

            double catetos = catetoA + catetoB;

            Log.d("msg", "calcular a distancia soma catetos = " + catetos);

            catetos = Math.sqrt(catetos);
            Log.d("msg", "calcular a distancia soma catetos = " + catetos);

            double multiplicador = 153.58;

            Log.d("msg", "constante = " + multiplicador);

            double distanciaKM = multiplicador * catetos;
            Log.d("msg", " distancia km  = " + distanciaKM);

            distanciaEmM = distanciaKM * 1000;

            Log.d("msg", " distancia mt  = " + distanciaEmM);

        } catch (NumberFormatException ex) {
            Log.e("msg", " não é um número");
        }
        return distanciaEmM;
    }

    /**
     * Records which addresses of a service were released, from JSON shaped like {"idServico": ...,
     * "enderecos": [...]}: each array entry becomes a preference key whose value is idServico.
     * Malformed JSON, or a missing idServico or enderecos, raises JSONException to the caller, and
     * a later release for the same address overwrites the earlier service id.
     */
    public boolean servicoLiberarApp(String texto) throws JSONException{
        Log.d("msg", "metodo servicoLiberarApp");
        JSONObject json = null;
        try {
            json = new JSONObject(texto);
        } catch (JSONException ex) {
            Logger.getLogger(ControleConfiguracaoApp.class.getName()).log(Level.SEVERE, null, ex);
            throw ex;
        }

        String idServico = json.getString("idServico");
        json.getString("enderecos");

        SharedPreferences cs = new SharedPreferences(contexto);


        // The array is read again from the JSON on each check and each write; an empty array
        // writes nothing and the method still returns true.
        for (int i = 0; i < json.getJSONArray("enderecos").length(); i++) {
            cs.GravaPreferenciasImeiCelular(json.getJSONArray("enderecos").getString(i), idServico);
        }
        return true;
    }

    /**
     * Downloads the app settings and saves them. It returns true only when the request and the
     * save both finish without an exception; a failed request leaves the stored settings
     * untouched.
     */
    public boolean buscarConfigAppServidor(){
        boolean sair = false;
        Log.d("cf", "buscar msgConfigApp");
        String url = new Url().getConfigApp();
        ArrayList<NameValuePair> valores = new ArrayList<NameValuePair>();
        valores.add(new BasicNameValuePair("msgConfigApp", "S"));
        Log.d("cf", "url = " + url + valores.toString());
        try {
            String serverResponse = ConexaoHttpClient.executaHttpPost(url, valores);
            Log.i("cf", "resposta = " + serverResponse);

            // The raw reply goes straight to salvarConfiguracoesApp, so an empty reply clears all
            // config* keys.
            salvarConfiguracoesApp(serverResponse);
            sair = true;


        } catch (Exception e) {
            Log.i("cf", "erro = " + e);
        }
        return sair;
    }

    /**
     * Asks the server for the courier's professional code and sends the id from the local motoboy
     * table. It returns true once the request completes, even when the reply is empty and nothing
     * is stored; an exception returns false.
     */
    public boolean buscarCodigoProfissional(){
        boolean sair = false;
        Log.d("cf", "buscar codigoProfissional");
        String idMotoboy = buscarIdMotoboyBanco();
        String url = new Url().getConfigApp();
        ArrayList<NameValuePair> valores = new ArrayList<NameValuePair>();
        valores.add(new BasicNameValuePair("codigoProfissional", "S"));
        valores.add(new BasicNameValuePair("idMotoboy", idMotoboy));
        Log.d("cf", "url = " + url + valores.toString());
        try {
            String serverResponse = ConexaoHttpClient.executaHttpPost(url, valores);
            Log.i("cf", "resposta = " + serverResponse);

            serverResponse = serverResponse.trim();

            // Only a non-empty trimmed reply replaces the stored codigoProfissional; an empty one
            // keeps the previous code.
            if(!"".equals(serverResponse)){
                Log.i("cf", "resposta diferente de vazio = " + serverResponse);
                if(serverResponse != null){
                    Log.i("cf", "resposta diferente de null = " + serverResponse);
                    SharedPreferences cs = new SharedPreferences(contexto);
                    cs.GravaPreferenciasImeiCelular("codigoProfissional", serverResponse);
                    Log.i("cf", "gravou codigo profissional "+serverResponse);
                }
            }

            sair = true;


        } catch (Exception e) {
            Log.i("cf", "erro = " + e);
        }
        return sair;
    }

    /**
     * Reads the motoboy table of motoboyM.db and returns the id of the last row the cursor visits.
     * An empty table returns null, and any exception, such as a missing table, returns "0".
     */
    public String buscarIdMotoboyBanco() {
        String idMotoboy = null;
        SQLiteDatabase db = null;
        try {
            // Abre o banco
            db = contexto.openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);

            String sql = "SELECT * FROM motoboy ";


            // Executa o select
            Cursor c = db.rawQuery(sql, null);



            // Vamos obter o indice de cada coluna da tabela para pegarmos os
            // valores de cada linha
            while (c.moveToNext()) {


                // Each row overwrites idMotoboy, so when there are several rows the last one wins.
                idMotoboy = c.getString(c.getColumnIndex("id"));
                Log.d("bm", "idMotoboy banco = " + idMotoboy);

            }

            c.close();
            db.close();

        }catch (Exception e) {
            idMotoboy = "0";
            if (db != null) db.close();
        }
        return idMotoboy;
    }
}

/*
 * Fetches the general settings from the server once and stores each returned key as its own
 * preference. buscarConfigGeralServidor skips the download when usarConfig is already stored,
 * checks connectivity with statusConexao, posts txtAppProf=S to the config URL and hands the reply
 * to salvarConfiguracoesGeral. The result is reported through the retorno field.
 */
package com.jallavo.controller;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

import com.jallavo.motoboy.ConexaoHttpClient;
import com.jallavo.motoboy.Url;
import com.jallavo.util.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ControleConfiguracaoGeral {

    Context contexto;
    /**
     * Holds the result for this instance: "OK" when settings exist or were saved, "SI" when there
     * was no connection. It is not reset per call, so a failed fetch returns whatever an earlier
     * call left, which is "" on a new instance.
     */
    String retorno = "";
    public ControleConfiguracaoGeral(Context contexto){
        this.contexto = contexto;
    }

    public String buscarConfigGeralServidor(){
        Log.d("cf", "verificar se já tem configuração geral");
        SharedPreferences cs = new SharedPreferences(contexto);
        String usarConfig = cs.RecuperaPreferencias("usarConfig");
        Log.d("cf", "já tem configGeral 1 " + usarConfig);

        // A non-empty usarConfig marks the settings as already loaded, so the server is not
        // contacted again; salvarConfiguracoesGeral sets this key only when the reply contains a
        // usarConfig entry.
        if(!"".equals(usarConfig)){
            Log.d("cf", "já tem configGeral " + usarConfig);
            retorno = "OK";
        }else{
            Log.d("cf", "buscar msgConfigGeral servidor 1");

            if (statusConexao()) {
                Log.d("cf", "buscar msgConfigGeral servidor");
                String urlConfigGeral = new Url().getConfigApp();
                ArrayList<NameValuePair> valores = new ArrayList<NameValuePair>();
                valores.add(new BasicNameValuePair("txtAppProf", "S"));
                Log.d("cf", "url = " + urlConfigGeral + valores.toString());
                try {
                    String serverResponse = ConexaoHttpClient.executaHttpPost(urlConfigGeral, valores);
                    Log.i("cf", "resposta = " + serverResponse);
                    if (salvarConfiguracoesGeral(serverResponse)) {
                        retorno = "OK";
                    }
                } catch (Exception e) {
                    Log.i("cf", "erro = " + e);
                }
            }else{
                Log.d("cf", "sem concexão");
                retorno = "SI";
            }
        }
        return retorno;
    }

    /**
     * True when the mobile or the Wi-Fi network reports connected; each type is checked for null
     * first because a device may lack it. Other network types count as no connection.
     */
    public boolean statusConexao() {
        boolean status = false;
        ConnectivityManager cm = (ConnectivityManager) contexto.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected()) {
            status = true;
        } else {
            if (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected()) {
                status = true;
            }
        }
        return status;
    }

    /**
     * Writes every top-level key of the JSON object as a preference, with the key trimmed and the
     * value stored as text. It returns true once all keys are written, whatever each write
     * returned; empty text or invalid JSON returns false, and invalid JSON stores nothing.
     */
    public boolean salvarConfiguracoesGeral(String texto) throws JSONException{
        Log.d("cf", "metodo salvarConfiguraçoes geral texto = " + texto);
        boolean teste = false;

        if (!"".equals(texto)) {

            Log.d("cf", "texto = " + texto);

            try {
                JSONObject json = new JSONObject(texto.trim());
                Iterator<?> keys = json.keys();
                SharedPreferences cs = new SharedPreferences(contexto);
                while (keys.hasNext()) {
                    String chave = (String) keys.next();
                    String valor = json.getString(chave);
                    teste = cs.GravaPreferenciasImeiCelular(chave.trim(),valor);
                }
                teste = true;
            } catch (JSONException ex) {
                Log.d("cf", "erro = " + ex);
                Logger.getLogger(ControleConfiguracaoApp.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

        return teste;
    }
}

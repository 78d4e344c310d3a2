/*
 * Builds a form-encoded body from the pairs, POSTs it over HttpURLConnection and returns the whole
 * reply decoded as UTF-8. Failures reach the caller as exceptions: a status outside 2xx, a timeout
 * or an I/O error. Callers read a thrown exception as "not sent". Once the connection is opened,
 * the finally block disconnects it on every path.
 */
package com.jallavo.motoboy;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * POSTs form fields to the company's server and returns the reply's body.
 */
public class ConexaoHttpClient {

    public static String executaHttpPost(String url, ArrayList<NameValuePair> parametrosPost) throws Exception {
        StringBuilder corpo = new StringBuilder();
        for (NameValuePair par : parametrosPost) {
            // Pairs are joined with '&', as in idServico=7&status=N. A null value is sent as an
            // empty value instead of the text "null".
            if (corpo.length() > 0) {
                corpo.append('&');
            }
            corpo.append(URLEncoder.encode(par.getName(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(par.getValue() == null ? "" : par.getValue(), "UTF-8"));
        }
        HttpURLConnection conexao = (HttpURLConnection) new java.net.URL(url).openConnection();
        try {
            // Connecting and reading each give up with an exception after 30000 ms, that is 30
            // seconds.
            conexao.setConnectTimeout(30000);
            conexao.setReadTimeout(30000);
            conexao.setDoOutput(true);
            conexao.setRequestMethod("POST");
            conexao.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream saida = conexao.getOutputStream();
            saida.write(corpo.toString().getBytes("UTF-8"));
            saida.close();
            int status = conexao.getResponseCode();
            // A status such as 404 or 500 throws here, so an error page's body is never returned
            // as if it were a reply.
            if (status < 200 || status > 299) {
                throw new Exception("HTTP " + status + " em " + url);
            }
            InputStream entrada = conexao.getInputStream();
            ByteArrayOutputStream resposta = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int lidos;
            // Copies the body in 4096-byte chunks until read returns -1 at the end of the stream.
            while ((lidos = entrada.read(buffer)) != -1) {
                resposta.write(buffer, 0, lidos);
            }
            entrada.close();
            return resposta.toString("UTF-8");
        } finally {
            conexao.disconnect();
        }
    }
}

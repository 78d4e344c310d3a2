/*
 * Uploads photo form data to the upload URL on a background thread and reports the outcome to the
 * WebView page through EnviaCaminhoImagem. The caller gets control back at once, and the server's
 * answer reaches the page only through that callback.
 */
package com.jallavo.imgFoto;

import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

import com.jallavo.motoboy.ConexaoHttpClient;
import com.jallavo.motoboy.Url;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class EnviarImgServidor {
    Context contexto;
    InputStream inputStream;

    public EnviarImgServidor(Context c) {
        this.contexto = c;
    }

    public void enviarImgServidors(final ArrayList nameValuePairs, final WebView webView) throws ParserConfigurationException, SAXException {
        Log.d("img", " metodo enviarImgServidors ");

        httpClienteEnviarImagemServidorAtoCadastro(nameValuePairs ,webView);

    }

    public  String httpClienteEnviarImagemServidorAtoCadastro(final ArrayList nameValuePairs, final WebView webView){

        Log.d("img", " vai buscar url ");
        // The URL is resolved on the calling thread, before the worker starts.
        final String url = new Url().getUploadFoto();
        Log.i("img", "url = " + url);

        new Thread(new Runnable() {
            public void run() {
                Log.i("img", "run ---- thread ");
                try {
                    String resultado;

                    resultado = ConexaoHttpClient.executaHttpPost(url, nameValuePairs);

                    Log.i("img", "resposta = " + resultado);

                    resultado = resultado.trim();
                    // A response that is blank after trimming sends nothing to the page, neither a
                    // path nor an error.
                    if (!("".equals(resultado))) {

                        int pos = resultado.indexOf("PNG");

                        Log.i("img", "resposta 1 dar sequencia pos = " + pos);

                        EnviaCaminhoImagem enviaCaminhoImg = new EnviaCaminhoImagem(contexto);

                        // A reply counts as a saved path only if it contains "PNG" after its first
                        // character; "fotos/a.PNG" gives pos 8 and is forwarded, while "erro"
                        // gives -1.
                        if (pos > 0) {
                            resultado = resultado.trim();
                            Log.i("img", "nome da imagem caminho =  " + resultado);
                            enviaCaminhoImg.enviaCaminhoImagemAtoCadastro(resultado, webView);

                        } else {

                            Log.i("img", "resposta = " + resultado + " houve erro ao salvar foto");
                            enviaCaminhoImg.informaTelaHouveErroPegarImagem(webView);
                        }

                    }
                } catch (Exception e) {

                    // Any failure in the request or its handling, including a null reply making
                    // trim throw, sends "Erro" to the page.
                    Log.i("img",  "run ---- erro " + e);
                    new EnviaCaminhoImagem(contexto).informaTelaHouveErroPegarImagem(webView);
                }
            }
        }).start();

        // Always empty; the real result is delivered asynchronously.
        return "";

    }
}

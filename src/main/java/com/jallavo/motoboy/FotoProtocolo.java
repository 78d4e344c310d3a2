/*
 * Runs capture, upload and record for a receipt at one address. onCreate reads the extras and
 * opens the camera at once. onActivityResult checks the file and uploads it on a background thread
 * through FotoProfissional.enviarFoto. registrar then stores the returned path on the UI thread
 * and calls the ControllerEntrega method for a collection or a delivery. Every path, failures
 * included, ends in voltar, which shows a toast and returns to the screen matching identificador.
 */
package com.jallavo.motoboy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.jallavo.configuracao.BotaoChegueiEndereco;
import com.jallavo.dao.ControllerEntrega;
import com.jallavo.motoboy.exibirEntregaTela.ColetarEntrega;
import com.jallavo.motoboy.exibirEntregaTela.EntregarEntrega;
import com.jallavo.util.SharedPreferences;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * The photo of a receipt (protocol) at an address. Started by ColetarEntrega (identificador C) or
 * EntregarEntrega (E) with idServico, idEndereco, obs, la and lo: takes the photo, uploads it,
 * keeps the server's path in endereco.protocolo and records the collection or delivery the way
 * the signature does, then goes back to the screen it came from.
 */
public class FotoProtocolo extends Activity {

    private static final String TAG = "fp";
    static final int REQUEST_IMAGE_CAPTURE = 1;
    /**
     * Copied from the starting Intent in onCreate; each one is null when its extra was missing.
     */
    String idServico, idEndereco, obs, la, lo, identificador;
    ProgressDialog progresDialogo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent dados = getIntent();
        idServico = dados.getStringExtra("idServico");
        idEndereco = dados.getStringExtra("idEndereco");
        obs = dados.getStringExtra("obs");
        la = dados.getStringExtra("la");
        lo = dados.getStringExtra("lo");
        identificador = dados.getStringExtra("identificador");

        // The previous capture is deleted first, so the exists() check in onActivityResult passes
        // only for a file this camera run wrote.
        new File(getFilesDir(), "novaImage.jpg").delete();
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        camera.putExtra(MediaStore.EXTRA_OUTPUT, new FileContentProvider().getCONTENT_URI());
        try {
            startActivityForResult(camera, REQUEST_IMAGE_CAPTURE);
        } catch (ActivityNotFoundException e) {
            voltar("A Câmara não está disponível");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final File foto = new File(getFilesDir(), "novaImage.jpg");
        if (resultCode != RESULT_OK || !foto.exists()) {
            voltar("Erro durante a captura de imagem");
            return;
        }
        final ArrayList<NameValuePair> parametros = new ArrayList<NameValuePair>();
        // The courier id goes in the field id, along with the job, the address and identificador.
        // enviarFoto then adds the image field to this same list.
        parametros.add(new BasicNameValuePair("id", new SharedPreferences(this).RecuperaPreferencias("id")));
        parametros.add(new BasicNameValuePair("idServico", idServico));
        parametros.add(new BasicNameValuePair("idEndereco", idEndereco));
        parametros.add(new BasicNameValuePair("identificador", identificador));
        progresDialogo = ProgressDialog.show(this, "Aguarde", "Enviando...", false, false);
        // enviarFoto does network work, so it runs on its own thread. registrar touches the
        // database and the screen, so it is posted back with runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String caminho = FotoProfissional.enviarFoto(foto, parametros);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progresDialogo.dismiss();
                        registrar(caminho);
                    }
                });
            }
        }).start();
    }

    private void registrar(String caminho) {
        // Only a reply with "PNG" after its first character is accepted. A failed upload returns
        // "", gives -1 and goes back with an error, recording nothing.
        if (caminho.indexOf("PNG") < 1) {
            voltar("Erro ao enviar a foto, favor repetir");
            return;
        }
        boolean status = false;
        try {
            SQLiteDatabase banco = openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);
            ContentValues valores = new ContentValues();
            valores.put("protocolo", caminho);
            // The path is stored before the collection or delivery is recorded, so it stays in
            // endereco even if that step then fails.
            banco.update("endereco", valores, "idServico = ? and idEndereco = ?", new String[]{idServico, idEndereco});
            banco.close();

            // obs is percent-encoded before it reaches ControllerEntrega. A null obs makes encode
            // throw, which lands in the catch with status still false.
            String obsEnviar = URLEncoder.encode(obs, "utf-8");
            ControllerEntrega controle = new ControllerEntrega(this);
            // Any value but "C", including null, is handled as a delivery. For a collection, the
            // arrived-button setting "S" picks coletarEntregaExibirBotaoCheguei; any other value
            // picks coletarEntrega.
            if (!"C".equals(identificador)) {
                status = controle.entregarEntregaEndereco(idServico, idEndereco, obsEnviar, la, lo);
            } else if ("S".equals(new BotaoChegueiEndereco(this).getBotaoChegueiEndereco())) {
                status = controle.coletarEntregaExibirBotaoCheguei(idServico, idEndereco, obsEnviar, la, lo);
            } else {
                status = controle.coletarEntrega(idServico, idEndereco, obsEnviar, la, lo);
            }
        } catch (Exception e) {
            Log.i(TAG, "erro = " + e);
        }
        // status is still false when a step threw or the controller returned false.
        if (!status) {
            voltar("Desculpe houve algum erro, favor repetir");
        } else if ("C".equals(identificador)) {
            voltar("Entrega " + idServico + " coletada com sucesso!");
        } else {
            voltar("Endereço finalizado com sucesso!");
        }
    }

    private void voltar(String mensagem) {
        Toast.makeText(this, mensagem, Toast.LENGTH_LONG).show();
        // Goes back to ColetarEntrega for "C" and to EntregarEntrega for anything else, matching
        // registrar's branch.
        startActivity(new Intent(getBaseContext(), "C".equals(identificador) ? ColetarEntrega.class : EntregarEntrega.class));
        finish();
    }
}

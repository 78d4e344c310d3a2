/*
 * Takes one photo with the system camera, which writes it to novaImage.jpg through
 * FileContentProvider. The photo is then shrunk and sent as Base64 PNG with the courier's id and a
 * flag field. onCreate either opens the camera or asks first. onActivityResult checks the file,
 * runs the upload on a background thread and returns to the UI thread to close the dialog and
 * leave. enviarFoto is static and also used by FotoProtocolo. FotosDocumentos changes only
 * campoFoto and pergunta.
 */
package com.jallavo.motoboy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;

import com.jallavo.imgFoto.Image;
import com.jallavo.util.SharedPreferences;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

/**
 * The courier's own photo: opens the camera (at once when started with abrirCamera=Sim, else
 * after asking), uploads the photo and goes back to BuscarMensagem, which shows the outcome from
 * the extra msgFoto.
 */
public class FotoProfissional extends Activity {

    /**
     * Request code for the camera, the only request this screen starts.
     */
    static final int REQUEST_IMAGE_CAPTURE = 1;
    /** The form field that tells the server which photo this is, and the question asked first. */
    String campoFoto = "fotoProfissional";
    String pergunta = "Tirar sua foto agora?";
    ProgressDialog progresDialogo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any other value, or no extra, shows the question. Because setCancelable(false) is set,
        // the user must pick one of the two buttons.
        if ("Sim".equals(getIntent().getStringExtra("abrirCamera"))) {
            abrirCamera();
        } else {
            AlertDialog.Builder caixa = new AlertDialog.Builder(this, R.style.caixaDialogo);
            caixa.setTitle("Foto");
            caixa.setMessage(pergunta);
            caixa.setCancelable(false);
            // Voltar passes null, so BuscarMensagem is started without a msgFoto to show.
            caixa.setNeutralButton("Voltar", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    voltar(null);
                }
            });
            caixa.setNegativeButton("Tirar foto", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    abrirCamera();
                }
            });
            caixa.show();
        }
    }

    public void abrirCamera() {
        // The camera writes novaImage.jpg through FileContentProvider; an older photo must not pass for it.
        new File(getFilesDir(), "novaImage.jpg").delete();
        // EXTRA_OUTPUT makes the camera save the full image to the provider's file instead of
        // returning a thumbnail, so the result Intent's data is never read.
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
        // This covers a cancelled capture and an OK whose file was never written. Since
        // abrirCamera deleted the old file, exists() means this capture wrote it.
        if (resultCode != RESULT_OK || !foto.exists()) {
            voltar("Erro durante a captura de imagem");
            return;
        }
        final ArrayList<NameValuePair> parametros = new ArrayList<NameValuePair>();
        // The id comes from the preferences under "id". The flag field names which photo is sent:
        // fotoProfissional here, fotoDoc in FotosDocumentos.
        parametros.add(new BasicNameValuePair("idProfissional", new SharedPreferences(this).RecuperaPreferencias("id")));
        parametros.add(new BasicNameValuePair(campoFoto, "S"));
        // The dialog cannot be cancelled, so the screen stays blocked until the upload thread
        // dismisses it.
        progresDialogo = ProgressDialog.show(this, "Aguarde", "Enviando...", false, false);
        // The upload does network work, which Android refuses on the main thread. Only the
        // dismissal and voltar are posted back to the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String caminho = enviarFoto(foto, parametros);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progresDialogo.dismiss();
                        // Success needs "PNG" at an index above 0. A failed upload returns "",
                        // giving -1; a reply starting with "PNG" gives 0. Both count as failure.
                        voltar(caminho.indexOf("PNG") > 0 ? "Foto enviada com sucesso" : "Erro ao enviar a foto, favor repetir");
                    }
                });
            }
        }).start();
    }

    /**
     * The screen finishes after starting BuscarMensagem, so Back does not return to this photo
     * screen.
     */
    void voltar(String msgFoto) {
        Intent buscarMensagem = new Intent(getBaseContext(), BuscarMensagem.class);
        if (msgFoto != null) {
            buscarMensagem.putExtra("msgFoto", msgFoto);
        }
        startActivity(buscarMensagem);
        finish();
    }

    /**
     * Uploads the photo, made at most 816 pixels on its longer side and sent as Base64 PNG in the
     * field image, with the other fields given. Returns the path the server kept ("...PNG"), or ""
     * when it failed.
     */
    static String enviarFoto(File foto, ArrayList<NameValuePair> parametros) {
        try {
            BitmapFactory.Options tamanho = new BitmapFactory.Options();
            tamanho.inJustDecodeBounds = true;
            // With inJustDecodeBounds only outWidth and outHeight are filled; no pixels are
            // loaded.
            BitmapFactory.decodeFile(foto.getAbsolutePath(), tamanho);
            // Caps the longer side at 816 and never enlarges. A 3264x2448 photo gets 816/3264 =
            // 0.25 and becomes 816x612; a 600x400 photo keeps scale 1.
            float escala = Math.min(1f, 816f / Math.max(tamanho.outWidth, tamanho.outHeight));
            Bitmap imagem = new Image().setResizeBitmap(foto, Math.round(tamanho.outWidth * escala), Math.round(tamanho.outHeight * escala));
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 80 is ignored.
            imagem.compress(Bitmap.CompressFormat.PNG, 80, png);
            // This adds to the caller's own list, which grows by the image field.
            parametros.add(new BasicNameValuePair("image", Base64.encodeToString(png.toByteArray(), Base64.DEFAULT)));
            return ConexaoHttpClient.executaHttpPost(new Url().getUploadFoto(), parametros).trim();
        } catch (Exception e) {
            Log.i("img", "erro ao enviar foto " + e);
            return "";
        }
    }
}

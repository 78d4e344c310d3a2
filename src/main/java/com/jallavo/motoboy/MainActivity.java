/*
 * Hosts the app's login screen as a local HTML page in a WebView, picking the page by the
 * configured client name, and exposes Java methods to that page through the chaveColetarEntrega
 * JavaScript bridge. Page actions call WebAppInterface methods, which log in or register over
 * HTTP, often on worker threads, and answer by sending javascript: snippets back through jsHandler
 * with arguments escaped by textoJs. A successful login or registration stores the courier in
 * shared preferences and in the local SQLite file motoboyM.db, starts the BuscarServico service,
 * opens BuscarMensagem and closes this screen. At startup a stored status of OL in the motoboy
 * table skips the login page and redirects at once. A camera flow downscales and rotates the
 * captured photo, then uploads it as Base64 PNG.
 */
package com.jallavo.motoboy;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jallavo.configuracao.ConfiguracaoCliente;
import com.jallavo.controller.ControleConfiguracaoGeral;
import com.jallavo.util.GravaPreferencias;
import com.jallavo.util.JsHandler;
import com.jallavo.util.MensagemToast;
import com.jallavo.util.NotificationUtil;
import com.jallavo.util.NotificationUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The fields below are shared state: the WebView bridge, the login worker thread and the UI thread
 * all read and write loginBanco, senhaBanco, idMotoboyString and the cadProf* fields, so each flow
 * relies on the values set by the call before it.
 */
public class MainActivity extends Activity {

    /**
     * Sixty thousand milliseconds.
     */
    public final static long INTERVAL_ONE_MINUTES = 60000; // 1 minute
    /**
     * Request code sent with the permission request; onRequestPermissionsResult only checks grant
     * results under this code.
     */
    private static final int MULTIPLE_PERMISSIONS = 10;
    private static final String TAG = "APP_MAPP";
    /**
     * Shared request code for both camera launches (abrirCameraCadProf and the tirarFoto menu
     * option); onActivityResult handles every photo under it.
     */
    static final int REQUEST_IMAGE_CAPTURE = 1;
    /**
     * Filled by startApp from TelephonyManager and sent with every login POST; it stays empty if
     * the phone-state permission is denied, because the SecurityException is caught.
     */
    public static String imeiTel = "";
    public static String numeroCel = "";
    public String IDMOTOBOYBANCO = "";
    Button btSair, btLogar;
    EditText edtLogin, edtSenha, edtIdMotoboy;
    /**
     * loginBanco and senhaBanco carry the credentials typed on the page into the login thread,
     * GravaPreferencias and alterarIdMototoboy; motoboyEstaLogando becomes S only after a
     * successful login and chooses the logando extra for BuscarMensagem.
     */
    String loginBanco, senhaBanco, idMotoboyString = null, erroLogin = "", aguardaThreadExecutar = "F", ativo = "", motoboyEstaLogando = "";
    /**
     * Name of the single preferences file used by every preference helper in this class.
     */
    private final String PREFS_PRIVATE = "PREFS_PRIVATE";
    /**
     * Shared between logar, onActivityResult and onPause; onPause dismisses it so it does not stay
     * on screen after the activity leaves the foreground.
     */
    ProgressDialog progresDialogo;
    boolean statusRede, retornoGlobal;
    /**
     * saberSeCadastroNovo is set to S by either registration path and makes
     * redirecionarBuscarMensagem send cadastroNovo instead of logando; the cadProfFoto fields are
     * set by the page before the camera opens and read back in onActivityResult.
     */
    String saberSeCadastroNovo = "", cadProfFotoId = "", cadProfFotoLabel = "", cadProfFotoNome = "";
    WebView webView;
    String versaoAplicativo;
    private SharedPreferences sharedPreferences;
    private boolean gcmAtivo;
    /**
     * Application context captured in onCreate and handed to helpers such as MensagemToast,
     * FotoDocumentoCadastro and CadastroMotoboy.
     */
    private Context getApplicationContext;
    /**
     * Created in startApp; every method that calls javaFnCall needs startApp to have run first,
     * which only happens once the permissions are granted.
     */
    private JsHandler jsHandler;

    File file;
    private String errorMSgInternet;
    /**
     * Permissions requested together at startup; startApp waits until none of them is missing.
     */
    private String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dados_webview);
        Log.i(TAG, "Metodo onCreate Inicializado");
        getApplicationContext = getApplicationContext();

        // NotificationUtils is only built on API 26 and newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationUtils notificationUtils = new NotificationUtils(this);
        }

        NotificationUtil.cancell(this, 9);

        // When any permission is missing, startApp is deferred to onRequestPermissionsResult
        // instead of running here.
        if (checkPermissions()) {
            startApp();
        }

    }

    /* Vai iniciar o serviço */
    private void startApp() {
        // startApp sets the title, wires the WebView and its bridge, loads the login page, reads
        // phone identifiers, checks for an app version change and, if the local status is OL,
        // redirects straight to BuscarMensagem.
        ConfiguracaoCliente conf = new ConfiguracaoCliente();

        String nomeCliente = conf.getNomeCliente();
        // RecuperaPreferenciasAux returns the key itself when nothing is stored, so on a first run
        // usarConfig is "usarConfig" and tituloApp is "nomeapp".
        String usarConfig = RecuperaPreferenciasAux("usarConfig");
        String tituloApp = RecuperaPreferenciasAux("nomeapp");

        errorMSgInternet = "App " + getResources().getString(R.string.app_name) + " requer conexão com a Internet";

        Log.i(TAG, "tituloApp = " + tituloApp);
        // The title is only replaced when usarConfig is non-empty and a real title was saved; the
        // unsaved default "nomeapp" and an empty string both keep the manifest title.
        if (!"".equals(usarConfig)) {
            if (!"nomeapp".equals(tituloApp)) {
                if (!"".equals(tituloApp)) {
                    setTitle(tituloApp);
                }
            }

        }

        Log.i(TAG, "nomeCliente = " + nomeCliente);
        // Only one client name gets a colored action bar with an HTML title and a custom view.
        if ("motoboyuberboy".equals(nomeCliente)) {

            Log.i(TAG, "nomeCliente = " + nomeCliente);

            ActionBar actionBar = getActionBar();

            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(conf.getCorActionBar())));
            actionBar.setTitle(Html.fromHtml("<font color=\"#000000\">EXEMPLO</font> <p style=\"font-size: 12px;\" >para profissionais</p>"));
            actionBar.setCustomView(getLayoutInflater().inflate(R.layout.dados_webview, null), new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        }

        webView = (WebView) findViewById(R.id.webViewDados);
        // MyBrowser decides which links may load inside the WebView; see shouldOverrideUrlLoading
        // below.
        webView.setWebViewClient(new MyBrowser());
        webView.getSettings().setJavaScriptEnabled(true);
        // The page calls the WebAppInterface methods through the global name chaveColetarEntrega,
        // so the page's scripts and this name must match.
        webView.addJavascriptInterface(new WebAppInterface(this), "chaveColetarEntrega"); // métodos Java acessados pelo JavaScript
        // Forwards the page's console.log output to logcat with its line and source, so page
        // scripts can be followed in logcat.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                Log.d(TAG, cm.message() + " -- From line " + cm.lineNumber() + " of " + cm.sourceId());
                return super.onConsoleMessage(cm);
            }
        });

        // jsHandler wraps the same WebView; all replies to the page in this class go through it.
        jsHandler = new JsHandler(this, webView);


        versaoAplicativo = conf.getVersaoApp();

        ControleConfiguracaoGeral controleConfiguracaoGeral = new ControleConfiguracaoGeral(this);

        if ("SI".equals("OK")) {
            Log.i(TAG, "SI - onCreate()");
            Toast.makeText(this,
                    "Primeiro acesso você precisa está com a internet conectada",
                    Toast.LENGTH_LONG).show();
            finish();
        } else if ("OK".equals("OK")) {
            Log.i(TAG, "OK main, já tem config");
            // The login page file under assets/www is chosen by client name; clients not listed
            // use a shared default page.
            if ("mexsolog".equals(nomeCliente)) {
                webView.loadUrl("file:///android_asset/www/login" + nomeCliente + ".html");
            } else if ("motoboyuberboy".equals(nomeCliente)) {
                webView.loadUrl("file:///android_asset/www/loginuberboy.html");
            } else if ("fastmensageiros".equals(nomeCliente)) {
                webView.loadUrl("file:///android_asset/www/loginfast.html");
            } else {
                webView.loadUrl("file:///android_asset/www/loginpadraocorpers.html");
            }
        } else {
            Log.i(TAG, "Else main");
            if ("meleva".equals(nomeCliente)) {
                webView.loadUrl("file:///android_asset/www/loginMeleva.html");
            } else if ("mototaxionlineprofissional".equals(nomeCliente)) {
                webView.loadUrl("file:///android_asset/www/loginMototaxi.html");
            } else if ("motofreterastreado".equals(nomeCliente)) {
                webView.loadUrl("file:///android_asset/www/loginMotofreterastreado.html");
            } else if ("guinchoreboque".equals(nomeCliente)) {
                webView.loadUrl("file:///android_asset/www/loginGuincho.html");
            } else if ("entregasrastreadas".equals(nomeCliente)) {
                webView.loadUrl("file:///android_asset/www/login.html");
            } else if ("pedrapido".equals(nomeCliente)) {
                webView.loadUrl("file:///android_asset/www/loginPedrapido.html");
            } else if ("netfrets".equals(nomeCliente)) {
                webView.loadUrl("file:///android_asset/www/loginNetfrets.html");
            } else {
                webView.loadUrl("file:///android_asset/www/login" + nomeCliente + ".html");
            }

        }
        try {
            // getLine1Number and getDeviceId need READ_PHONE_STATE; when it is missing the
            // SecurityException is swallowed and both static fields keep their earlier values.
            TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            numeroCel = tManager.getLine1Number();
            imeiTel = tManager.getDeviceId();
            GravaPreferenciasImeiCelular(imeiTel);
            Log.i(TAG, "numero  - imei " + numeroCel + " - " + imeiTel);
        } catch (java.lang.SecurityException e) {
        }

        // Android os seguranca restringe conexao direta com url
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            // permitAll lifts the StrictMode thread checks, so network calls made on the main
            // thread afterwards are not stopped by StrictMode.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // Verificar status motoboy
        String status = buscarStatusMotoboy();

        //Shared para controlar versão se atualizou aplicativo

        String aux = RecuperaPreferenciasAux("versApp");
        Log.i(TAG, "aux =  " + aux + " va = " + versaoAplicativo);
        String logTagVersao = "cf";

        Log.i(logTagVersao, "versao do app" + versaoAplicativo + " aux " + aux);


        // When the stored versApp differs from the running version, which includes a first run
        // where the key itself comes back, status is forced to OF so no auto-redirect happens, and
        // usarConfig is cleared so the general configuration is fetched again.
        if (!aux.equals(versaoAplicativo) == true) {
            status = "OF";
            Log.i(TAG, "no else ");
            GravaPreferenciasAux("versApp", versaoAplicativo);
            GravaPreferenciasAux("usarConfig", "");
            Log.i(logTagVersao, "versao do app mudou buscar configurações do app novamente -----");
        } else {
            Log.i(TAG, "dentro if ");
        }
        aux = RecuperaPreferenciasAux("vsApp");
        Log.i(TAG, "recupera preferencia =  " + aux + " versaoAplicativo " + versaoAplicativo);
        Log.i(TAG, "status motoboy = " + status);

        // Only OL triggers the redirect; a missing motoboy table gives "0" and an empty table
        // gives null, and both stay on the login page.
        if ("OL".equals(status)) {
            // Mudar página
            String idMotoboy = buscarIdMotoboy();
            redirecionarBuscarMensagem(idMotoboy);
        }


    }

    /**
     * Collects every permission not yet granted and requests all of them in one call; it returns
     * true only when nothing is missing, in which case the caller starts the app directly.
     */
    private boolean checkPermissions() {
        int result;
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p : permissions) {
            result = ContextCompat.checkSelfPermission(this, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
                Log.i(TAG, "checkPermissions " + p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // permissionAceita starts true and only a DENIED entry flips it, so an empty grantResults
        // array, which is what a cancelled request delivers, or any other request code still leads
        // to startApp.
        boolean permissionAceita = true;
        switch (requestCode) {
            case MULTIPLE_PERMISSIONS: {
                if (grantResults.length > 0) {
                    for (int permission : grantResults) {
                        if (permission == PackageManager.PERMISSION_DENIED) {
                            permissionAceita = false;
                        }
                    }
                }
            }
            break;
        }
        if (permissionAceita) {
            // all permissions granted
            startApp();
        }
    }

    /**
     * Runs the script on the UI thread because the WebView has to be called from there; callers
     * may be worker or bridge threads.
     */
    public void execJavaScript(final String javaScript) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // evaluateJavascript exists from KitKat; older versions need the script passed as
                // a javascript: URL, so callers must include that prefix.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // in KitKat
                    webView.evaluateJavascript(javaScript, null);
                } else {
                    webView.loadUrl(javaScript);
                }
            }
        });
    }

    /**
     * Loads a URL in the WebView from any thread by posting the call to the UI thread.
     */
    public void execWebUrl(final String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url);
            }
        });
    }

    /*Cadastro Profissional*/
    public void abrirCameraCadProf() {
        Log.i(TAG, "entrou no abrir camera");
        // Check if the device has a camera
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            // EXTRA_OUTPUT makes the camera app write the full-size photo to the URI from
            // FileContentProvider instead of returning a thumbnail, and onActivityResult reads it
            // from the files directory.
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, new FileContentProvider().getCONTENT_URI());
            startActivityForResult(cameraIntent, REQUEST_IMAGE_CAPTURE);
            Log.i(TAG, "MediaStore.ACTION_IMAGE_CAPTURE");
        } else {
            Toast.makeText(getBaseContext(), "A Câmara não está disponível", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "entrou no salvar foto");
        // Both camera launches use REQUEST_IMAGE_CAPTURE, so photos from abrirCameraCadProf and
        // from the tirarFoto menu option are handled here alike.
        if (requestCode == REQUEST_IMAGE_CAPTURE) {
            Log.i("img", "entrou result");
            final Handler handler = new Handler();
            // The dialog is dismissed here on failure; on the upload path it is passed to
            // FotoDocumentoCadastro, which takes over closing it.
            progresDialogo = ProgressDialog.show(this, "Aguarde", "Enviando...", false, false);
            // The photo is read from novaImage.jpg in the app's private files directory, which is
            // where the capture is expected to land.
            File file = new File(getFilesDir(), "novaImage.jpg");

            // A cancelled capture or a missing file stops here with a toast, before any decoding.
            if (resultCode != RESULT_OK || !file.exists()) {
                progresDialogo.dismiss();
                Toast.makeText(getBaseContext(), "Erro durante a captura de imagem", Toast.LENGTH_LONG).show();
                return;
            }

            Log.i(TAG, "entrou result 1");
            // compressImage returns null when the file cannot be decoded, which leads to the error
            // toast below.
            Bitmap bitmapRetorno = compressImage(file);

            if (bitmapRetorno != null) {
                Log.i(TAG, "entrou result 2");
                ByteArrayOutputStream baos = new ByteArrayOutputStream();

                Log.i(TAG, "chegou ");
                // PNG is lossless, so the Android encoder ignores the quality argument of 80.
                bitmapRetorno.compress(Bitmap.CompressFormat.PNG, 80, baos);

                Log.i(TAG, "chegou 1 ");
                byte[] byteArrayImage = baos.toByteArray();

                Log.i(TAG, "chegou 2");
                // Base64.DEFAULT inserts line breaks into the output; the server receives that
                // text in the image form field.
                String encodedImage = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);

                Log.i(TAG, "chegou 3 " + encodedImage);
                ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                Log.i(TAG, "chegou 4");
                nameValuePairs.add(new BasicNameValuePair("image", encodedImage));

                // Flags this upload as a registration document photo.
                nameValuePairs.add(new BasicNameValuePair("fotoDocCadProf", "S"));

                Log.i(TAG, "chegou 6");

                Log.i(TAG, "chegou 7");
                // The upload, together with cadProfFotoId and cadProfFotoLabel that the page set
                // before opening the camera, tells the page which photo slot to fill.
                String caminhoFoto = new FotoDocumentoCadastro(getApplicationContext, jsHandler).httpClienteEnviaImagemServidorUsuarioLogado(nameValuePairs, progresDialogo, cadProfFotoId, webView, cadProfFotoLabel);


                Log.i(TAG, "chegou 10 caminhoFoto " + caminhoFoto + " nome " + cadProfFotoNome);

            } else {
                progresDialogo.dismiss();
                Toast.makeText(getBaseContext(), "Erro durante a captura de imagem", Toast.LENGTH_LONG).show();
            }
        } else {
            progresDialogo.dismiss();
            Log.i(TAG, "Erro ao capturar foto Main");
        }
    }

    /**
     * Reads the image bounds, works out a target size that fits 612 by 816 while keeping the
     * aspect ratio, decodes with a sample size, draws the result onto a bitmap of exactly the
     * target size, then rotates it by the EXIF orientation. It returns null if decoding fails; if
     * the scaled bitmap cannot be created it returns null as well.
     */
    private Bitmap compressImage(File file) {
        Log.i(TAG, "entrou result 11");
        final int MAX_HEIGHT = 816;
        final int MAX_WIDTH = 612;
        final int ZERO = 0;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, the first decode only fills outWidth and outHeight and
        // yields no bitmap.
        options.inJustDecodeBounds = true;
        Bitmap scaledBitmap = null;
        Bitmap unscaledBitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);

        // If the file cannot be read, both sizes are 0; the sample size then stays 1, the second
        // decode returns null and the method returns null.
        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;
        float maxHeight = MAX_HEIGHT;
        float maxWidth = MAX_WIDTH;
        // Worked example for a 4000 by 3000 landscape photo: imgRatio is 1.333 and maxRatio is
        // 612/816 = 0.75.
        float imgRatio = (float) actualWidth / actualHeight;
        float maxRatio = maxWidth / maxHeight;
        float actualHeightTemp = actualHeight;
        float actualWidthTemp = actualWidth;


        // Images already within 612 wide and 816 high keep their size.
        if (actualHeightTemp > maxHeight || actualWidthTemp > maxWidth) {
            // Taller than the box ratio: height is pinned to 816 and width scaled; 1500 by 3000
            // gives 408 by 816.
            if (imgRatio < maxRatio) {
                imgRatio = maxHeight / actualHeightTemp;
                actualWidth = (int) (imgRatio * actualWidthTemp);
                actualHeight = (int) maxHeight;
            } else if (imgRatio > maxRatio) {
                imgRatio = maxWidth / actualWidthTemp;
                actualHeight = (int) (imgRatio * actualHeightTemp);
                actualWidth = (int) maxWidth;
            } else {
                actualHeight = (int) maxHeight;
                actualWidth = (int) maxWidth;
            }
        }

        Log.i(TAG, "entrou result 12");
        // For 4000 by 3000 to 612 by 459 this returns 7, so the decoder reads about one pixel in
        // seven along each side.
        options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);
        Log.i(TAG, "entrou result 121");
        // The second decode must return pixels, so bounds-only mode is turned off; the 16 KB temp
        // buffer is scratch space for the decoder.
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inTempStorage = new byte[16 * 1024];
        Log.i(TAG, "entrou result 122");
        try {
            Log.i(TAG, "entrou result 123");
            // An OutOfMemoryError here leaves unscaledBitmap null from the bounds decode, so the
            // method returns null below.
            unscaledBitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        } catch (OutOfMemoryError exception) {
            Log.i(TAG, "entrou result 124" + exception.getMessage());

        }
        if (unscaledBitmap == null) {
            return null;
        }
        try {
            Log.i(TAG, "entrou result 125");
            // The output bitmap has exactly the computed target size, whatever the sampled decode
            // produced.
            scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
            Log.i(TAG, "entrou result 125-");

            Log.i(TAG, "entrou result 13");
            // After the second decode options.outWidth and outHeight hold the sampled size, so
            // these factors stretch the decoded bitmap to fill the target; a 572-wide decode gives
            // scaleX of 612/572, about 1.07.
            float scaleX = actualWidth / (float) options.outWidth;
            float scaleY = actualHeight / (float) options.outHeight;
            float pivotX = actualWidth / 2.0f;
            float pivotY = actualHeight / 2.0f;

            Matrix scaleMatrix = new Matrix();
            scaleMatrix.setScale(scaleX, scaleY, pivotX, pivotY);
            Log.i(TAG, "entrou result 14");
            Canvas canvas = new Canvas(scaledBitmap);
            canvas.setMatrix(scaleMatrix);
            // The bitmap is drawn centered on the pivot and the canvas matrix scales it about that
            // same center, so it ends up filling the target bitmap.
            canvas.drawBitmap(unscaledBitmap, pivotX - unscaledBitmap.getWidth() / 2, pivotY - unscaledBitmap.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));
            Log.i(TAG, "entrou result 15");
            try {
                ExifInterface exif = new ExifInterface(file.getAbsolutePath());

                // Orientation defaults to 0 when the tag is missing, which matches no branch and
                // leaves the matrix as identity.
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ZERO);
                Log.d("EXIF", "Exif: " + orientation);
                Matrix matrix = new Matrix();
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    matrix.postRotate(90);
                    Log.d("EXIF", "Exif: " + orientation);
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    matrix.postRotate(180);
                    Log.d("EXIF", "Exif: " + orientation);
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    matrix.postRotate(270);
                    Log.d("EXIF", "Exif: " + orientation);
                }
                // Applies the rotation by copying the bitmap; a 90 or 270 degree turn swaps width
                // and height, so 612 by 459 becomes 459 by 612.
                scaledBitmap = Bitmap.createBitmap(scaledBitmap, ZERO, ZERO, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
            } catch (IOException e) {
                Log.e(TAG, " Error " + e.getMessage());
            }
        } catch (IllegalArgumentException illegalArgumentException) {
            Log.e(TAG, " Error " + illegalArgumentException.getMessage());
        } catch (OutOfMemoryError exception) {
            Log.i(TAG, "entrou result 126" + exception.getMessage());

        }
        // If createBitmap failed, scaledBitmap is still null and the caller shows the capture
        // error.
        return scaledBitmap;
    }

    /**
     * Picks the smaller of the rounded height and width ratios, then raises it until the sampled
     * pixel count is at most twice the requested area. For 4000 by 3000 to 612 by 459 both ratios
     * round to 7; 12,000,000/49 is about 244,898, below the cap of 561,816, so 7 is returned.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        Log.i(TAG, "entrou result 1212");
        // When the image already fits, the sample size stays 1 and only the pixel-cap loop can
        // raise it.
        if (height > reqHeight || width > reqWidth) {

            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        Log.i(TAG, "entrou result 1213");

        final float totalPixels = width * height;
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }
        Log.i(TAG, "entrou result 1214");

        return inSampleSize;
    }

    /**
     * Takes a photo path, but the script sent to the page is a fixed header message; the path only
     * goes to the log.
     */
    public void enviaCaminhoImagemNoAtoCadastro(String caminho) {
        Log.i(TAG, "enviar caminho img tela dentro Main = " + caminho);
        String script = "javascript:msgTopoPagina('Aqui são listadas entregas que ainda não PEGOU para entregar');";
        jsHandler.javaFnCall(script);
    }

    /**
     * Posts the photo form on a new thread and returns "" at once; the real answer reaches the
     * page later through recebeCaminhoFotoJava, so callers must not wait on the return value.
     */
    public String httpClienteEnviaImagemServidorNoAtoCadastro(final ArrayList nameValuePairs) {
        Log.d(TAG, " vai buscar url main ");

        //o start() inicia um thread comum ligado ao principal
        new Thread(new Runnable() {

            @Override
            public void run() {
                String resposta;
                String url;
                Log.i(TAG, "run ---- thread ");
                try {

                    Url endUrl = new Url();
                    url = endUrl.getUploadFoto();
                    Log.i(TAG, "url = " + url);
                    resposta = ConexaoHttpClient.executaHttpPost(url, nameValuePairs);
                    Log.i(TAG, "resposta = " + resposta);
                    // An empty reply after trimming sends nothing to the page; a null reply throws
                    // here and is only logged.
                    resposta = resposta.trim();

                    if (!"".equals(resposta)) {
                        // A reply counts as a saved path only when it contains PNG after the first
                        // character, for example fotos/123.PNG; PNG at index 0 or missing sends
                        // Erro to the page.
                        int pos = resposta.indexOf("PNG");
                        Log.i(TAG, "resposta 1 dar sequencia pos = " + pos);
                        if (pos > 0) {
                            Log.i(TAG, "nome da imagem caminho =  " + resposta);

                            // The path is escaped with textoJs so quotes or slashes cannot end the
                            // JavaScript string literal early.
                            String caminho = "javascript:recebeCaminhoFotoJava('" + textoJs(resposta) + "');";

                            jsHandler.javaFnCall(caminho);
                        } else {
                            Log.i(TAG, "resposta = " + resposta + " houve erro ao salvar foto");

                            jsHandler.javaFnCall("javascript:recebeCaminhoFotoJava('Erro');");
                        }
                    }

                } catch (Exception e) {
                    Log.i(TAG, "run ---- erro " + e);
                }
            }
        }).start();
        return "";

    }
    /*Cadastro Profissional Fim*/


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main, menu);
        return true;
    }

    /**
     * Creates the mensagem table in motoboyM.db if it is missing; the login bridge calls this
     * before logar so later screens can rely on the table. Errors are only logged.
     */
    public void criarBancoMensagem() {
        Log.d("gcm*****", " criar banco Mensagem ");

        try {
            SQLiteDatabase dbao = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
            Log.d("gcm*****", " criar banco mensagem 2 ");
            // The column layout here must match what the message screens read.
            dbao.execSQL("CREATE TABLE IF NOT EXISTS [mensagem]("
                    + "[_id] INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "idMensagem varchar(50),"
                    + "descricao text,"
                    + "status varchar(2),"
                    + "confirmadoServidor varchar(2),"
                    + "perguntaCliente varchar(30),"
                    + "horaMotoboyViu varchar(10));");
            Log.d("gcm*****", " banco criado ");
            dbao.close();
        } catch (Exception erro) {
            Log.e("gcm*****", "erro banco " + erro);
        }
    }

    /**
     * These two helpers set the parar flag in validarService: S while a login is in progress and N
     * once login succeeds in redirecionarBuscarMensagem.
     */
    private void pausarServicoExecutarLogin() {
        alterarPararValidarService("S");
    }

    private void ativarServicoExecutarLogin() {
        alterarPararValidarService("N");
    }

    /**
     * Updates every row of validarService in motoboyM.db and returns true only if the statement
     * ran without an SQLException.
     */
    public boolean alterarPararValidarService(String parar) {
        boolean alterou = false;
        Log.d("alterar", "vai alterar campo parar em validarService para = " + parar);

        try {
            SQLiteDatabase dbao = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);

            dbao.execSQL("UPDATE validarService SET parar ='" + parar + "'");

            dbao.close();
            Log.d("alterar", "allterou parar servico segundo plano sucesso");
            alterou = true;
        } catch (SQLException e) {
            Log.d("alterar", "não allterou parar");
        }
        return alterou;
    }

    /**
     * Returns the regId of the last row read from the gcm table, or null when the table is empty
     * or the query fails; the database is closed on both paths.
     */
    public String verificarGcmEstaSalvoBanco() {
        String regId = null;// utilizada pesquisar dados no banco de dados
        SQLiteDatabase dbao = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
        try {
            // Buscando os dados do banco
            Cursor c = dbao.rawQuery("SELECT regId FROM gcm", null);

            while (c.moveToNext()) {

                regId = c.getString(c.getColumnIndex("regId"));

                Log.d("Main", " regId = " + regId);

            }
            c.close();
            dbao.close();
        } catch (Exception erro) {
            dbao.close();
        }
        return regId;
    }

    /**
     * Shows a progress dialog, then posts the credentials, phone identifiers and app version to
     * the login URL on a worker thread. The reply's first character is a result code and the rest
     * carries the courier id; code 1 stores the login and redirects, codes 0, 2 and 3 and anything
     * else show a message on the UI thread through handler.
     */
    public Boolean logar(String login, String senha) {
        loginBanco = login;
        senhaBanco = senha;
        // gcmRegId is declared as a one-element array so the anonymous thread can read it; nothing
        // in this method fills it.
        final String[] gcmRegId = {null};
        // The handler posts to the Looper of the thread that called logar, which is where the
        // dialogs and toasts of the failure branches run.
        final Handler handler = new Handler();
        progresDialogo = ProgressDialog.show(this, "Aguarde", "Processando...", false, false);

        // deveria esperar a thread finalizar a execucao para depois executar os codigos

        Log.d("Main", "verificar se esta salvo no google entrar thread");
        Thread t = new Thread() {
            public void run() {

                try {

                    Log.d("Main", "gcmRegId = " + gcmRegId[0]);

                    Log.d("Main", "verificar se esta salvo no banco = " + gcmRegId[0]);

                    String chaveGcm = "12334";

                    Log.d("Main", "verificar se esta salvo no banco = " + chaveGcm);

                    String url;
                    String logTag = "definir";
                    Url urlBase = new Url();
                    Log.d(logTag, "time definido");

                    url = urlBase.getUrlPostLogar();
                    Log.i("url", "url = " + url);
                    // Cria e adiciona os parâmetros
                    ArrayList nameValuePairs = new ArrayList();

                    nameValuePairs.add(new BasicNameValuePair("login", loginBanco));
                    nameValuePairs.add(new BasicNameValuePair("senha", senhaBanco));
                    nameValuePairs.add(new BasicNameValuePair("gcm", chaveGcm));
                    nameValuePairs.add(new BasicNameValuePair("status", "OL"));
                    nameValuePairs.add(new BasicNameValuePair("imei", imeiTel));
                    nameValuePairs.add(new BasicNameValuePair("nCelular", numeroCel));
                    nameValuePairs.add(new BasicNameValuePair("versao", versaoAplicativo));

                    Log.d("Main", "url = " + url);
                    try {

                        String resposta = ConexaoHttpClient.executaHttpPost(url,
                                nameValuePairs);
                        Log.d("Main", "url = " + url);

                        Log.i("Main", "resposta login = " + resposta);
                        // All whitespace is removed first, so a reply such as "1 123;S" becomes
                        // "1123;S", which gives code 1 and id text 123;S.
                        resposta = resposta.replaceAll("\\s+", "");
                        // An empty reply makes these substring calls throw, which lands in the
                        // catch below and is treated as a connection error.
                        idMotoboyString = resposta.substring(1, resposta.length());

                        String valor = resposta.substring(0, 1);
                        Log.i("Main", "resposta = " + valor + " idMotoboyString = " + idMotoboyString);

                        if (valor.equals("1")) {

                            // An id text with a semicolon is split into the id and the active
                            // flag; "123;S" gives id 123 and ativo S. Without a semicolon, ativo
                            // keeps its earlier value.
                            if (idMotoboyString.indexOf(";") > 0 && idMotoboyString != null && !"".equals(idMotoboyString)) {
                                String[] detalhes = null;
                                detalhes = idMotoboyString.split(";");
                                Log.d("Main", "0: " + detalhes[0]);
                                Log.d("Main", "1: " + detalhes[1]);
                                ativo = detalhes[1];
                                idMotoboyString = detalhes[0];
                            }

                            Log.i("Main", "idMotoboy =" + idMotoboyString + " ativo =" + ativo);


                            // Credentials and the active flag are saved before redirecting,
                            // because redirecionarBuscarMensagem finishes this activity.
                            GravaPreferencias(idMotoboyString, loginBanco);
                            Log.d("Main", "chegou no controle versao ");
                            motoboyEstaLogando = "S";
                            // Runs from the worker thread: it updates the local database, starts
                            // the service, opens BuscarMensagem and finishes this screen.
                            redirecionarBuscarMensagem(idMotoboyString);
                            retornoGlobal = true;
                        } else if (valor.equals("0")) {
                            Log.d("Main", "resposta = 0 chegou ");
                            // Dialogs and toasts have to be shown on a thread with a Looper, so
                            // the message is posted through handler instead of being shown from
                            // the worker thread.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progresDialogo.dismiss();

                                    Log.d("Main", " vai exibir mesagem de erro retorno 2 ");
                                    enviarHtmlRespostaLogin("Dados não confere");
                                    Toast.makeText(MainActivity.this, "Dados não confere",
                                            Toast.LENGTH_LONG).show();
                                }
                            });
                            progresDialogo.dismiss();
                        } else if (valor.equals("2")) {
                            Log.d("Main", "resposta = 2 chegou ");
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progresDialogo.dismiss();

                                    Log.d("Main", " vai exibir mesagem de erro retorno 2 ");
                                    enviarHtmlRespostaLogin("Você não pode logar em dois celulares");
                                    mensagemExibir("Erro", "Você não pode logar em dois celulares");
                                    Toast.makeText(MainActivity.this, "Não é permitido",
                                            Toast.LENGTH_LONG).show();
                                }
                            });
                            progresDialogo.dismiss();

                        } else if (valor.equals("3")) {
                            Log.d("Main", "resposta = 3 chegou ");
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progresDialogo.dismiss();

                                    Log.d("Main", " vai exibir mesagem de erro retorno 3 ");
                                    enviarHtmlRespostaLogin("");
                                    mensagemExibir("Erro", "Este aplicativo é somente para motoboys que prestam serviços diretos para a " +
                                            "                       empresa Transportadora Exemplo S.A.,\n para você usá-lo favor entrar em contato " +
                                            "                       para verificar se existem vagas. \n Para pegar serviço avulso favor baixar nosso outro " +
                                            "                        aplicativo\n Entregas Exemplo\n Ele tem um escudo preto");
                                }
                            });
                            progresDialogo.dismiss();

                        } else {
                            Log.d("Main", "handler post ");
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progresDialogo.dismiss();
                                    Log.d("Main", "handler post dentro ");
                                    mensagemExibir("Erro", erroLogin);
                                    enviarHtmlRespostaLogin(erroLogin);

                                    Toast.makeText(MainActivity.this, "Favor verficar",
                                            Toast.LENGTH_LONG).show();
                                }
                            });
                            progresDialogo.dismiss();
                            Log.d("Main", "erroLogin = " + erroLogin);
                        }

                    } catch (Exception e) {

                        // On an exception, a missing connection is recorded in erroLogin;
                        // otherwise the exception is only logged, and the page gets an empty
                        // msgLogin either way.
                        if (!statusConexao()) {

                            erroLogin = "Internet não conectada";
                            Log.d("Main", "erroLogin 1 =  " + erroLogin);
                            enviarHtmlRespostaLogin("");
                        } else {
                            Log.i("erro", "erro = " + e);
                            enviarHtmlRespostaLogin("");
                            Log.i("Main", "erroLogin erro = " + e);
                        }
                        retornoGlobal = false;
                        progresDialogo.dismiss();
                    }

                } catch (Exception ex) {
                    progresDialogo.dismiss();
                }

            }
        };
        // The thread runs on its own; logar does not wait for it.
        t.start();

        Log.d("Main", "verificar se esta salvo no google saiu da thread");
        enviarHtmlRespostaLogin("");
        return retornoGlobal;
    }

    /**
     * Sends text to the page's msgLogin function after escaping it with textoJs.
     */
    public void enviarHtmlRespostaLogin(String data) {
        Log.d("lg", "enviarHtmlRespostaLogin() - envia html resposta login " + data);
        String html = "javascript:msgLogin('" + textoJs(data) + "');";
        jsHandler.javaFnCall(html);
    }

    private static String textoJs(String valor) {
        String texto = String.valueOf(valor);
        StringBuilder sb = new StringBuilder(texto.length());
        for (int i = 0; i < texto.length(); i++) {
            char ch = texto.charAt(i);
            // Character.isLetterOrDigit also accepts accented and other non-ASCII letters, so
            // Portuguese text passes through unchanged.
            if (Character.isLetterOrDigit(ch) || ch == ' ') {
                sb.append(ch);
            } else {
                String hex = Integer.toHexString(ch);
                sb.append("\\u");
                for (int j = hex.length(); j < 4; j++) {
                    sb.append('0');
                }
                sb.append(hex);
            }
        }
        return sb.toString();
    }

    /**
     * Sends escaped text to the page's msgCadastro function; the login bridge uses it for the
     * no-internet message.
     */
    public void enviarHtmlRespostaCadastro(String data) {
        Log.d("lg", "enviarHtmlRespostaCadastro - envia html resposta login " + data);
        String html = "javascript:javascript:msgCadastro('" + textoJs(data) + "');";
        jsHandler.javaFnCall(html);
    }

    /**
     * Fills the page's login form through enviaLoginSenha, with both values escaped.
     */
    public void enviarHtmlLoginSenha(String login, String senha) {

        Log.d("lg", "envia html login e senha " + login);

        String html = "javascript:enviaLoginSenha('" + textoJs(login) + "','" + textoJs(senha) + "');";
        jsHandler.javaFnCall(html);
    }

    /**
     * Sets status to OF on every row of the motoboy table; the id and login parameters are not
     * used in the statement.
     */
    public void alterarStatusMototoboy(String id, String login) {

        try {
            SQLiteDatabase dbao = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);

            dbao.execSQL("UPDATE motoboy SET status ='OF' ");

            dbao.close();
            Log.d("alterar", "allterou com sucesso");
        } catch (SQLException e) {
            Log.d("alterar", "não allterou");
        }

    }

    /**
     * Stores the courier's id, login, password from senhaBanco, status A and the active flag;
     * commit writes synchronously, so the values are on disk before the redirect finishes the
     * activity.
     */
    public void GravaPreferencias(String id, String login) {
        /* Objeto de preferência de usuários */
        sharedPreferences = getSharedPreferences(PREFS_PRIVATE, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString("id", id);
        editor.putString("login", login);
        editor.putString("senha", senhaBanco);
        editor.putString("status", "A");
        editor.putString("ativo", ativo);

        /* Aplicando as alterações */
        editor.commit();
    }

    /**
     * Saves the device id under imei in the same preferences file.
     */
    public void GravaPreferenciasImeiCelular(String imei) {
        /* Objeto de preferência de usuários */
        sharedPreferences = getSharedPreferences(PREFS_PRIVATE, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString("imei", imei);
        editor.commit();
    }

    /**
     * Reads the saved login and password and pushes them into the page's form; idMotoboyString is
     * also refreshed from the saved id.
     */
    public void RecuperaPreferencias() {

        sharedPreferences = getSharedPreferences(PREFS_PRIVATE, MODE_PRIVATE);

        // A missing id comes back as the text id, since the key is also used as the default value.
        idMotoboyString = sharedPreferences.getString("id", "id");
        String login = sharedPreferences.getString("login", "login");
        String senha = sharedPreferences.getString("senha", "");

        // A missing login comes back as the key login and is sent as empty; a missing password is
        // already empty.
        if ("login".equals(login)) {
            login = "";
        }
        enviarHtmlLoginSenha(login, senha);
        sharedPreferences = null;
    }

    /**
     * Shows a dialog whose OK button only closes it, while the Yes button also finishes the
     * activity.
     */
    public void mensagemExibir(String titulo, String texto) {
        Log.i("mensagem exibir", "titulo / texto = " + titulo + texto);
        AlertDialog.Builder ab = new AlertDialog.Builder(this);
        ab.setTitle(titulo);
        ab.setMessage(texto);
        ab.setNeutralButton("OK", null);
        ab.setNegativeButton("Yes", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        // Any exception from show is ignored, so a failed dialog does not stop the caller.
        try {
            ab.show();
        } catch (Exception e) {
        }
    }

    /**
     * Ele vai ser chamado pelo webView quando tiver login ok
     */
    public void redirecionarBuscarMensagem(String id) {
        // The id is kept in idMotoboyString because buscarIdMotoboy, alterarIdMototoboy and
        // criarBanco below all rely on it.
        idMotoboyString = id;
        // Clears the parar flag that the login bridge set to S before the login started.
        ativarServicoExecutarLogin();

        // buscarIdMotoboy returns "0" only when the motoboy table cannot be read, so that case
        // creates the table and its row; otherwise every existing row is updated, and an existing
        // empty table gets no row.
        String resultado = buscarIdMotoboy();

        Log.d("Main", "dentro metodo buscar mensagem");

        if (!"0".equals(resultado)) {

            Log.d("Main", "entrou no alterar ");
            alterarIdMototoboy(idMotoboyString);
        } else {
            // loginBanco and senhaBanco hold whatever the last login or registration set; on the
            // startup path they may still be null.
            criarBanco(idMotoboyString, loginBanco, senhaBanco);
            Log.d("criou b", "criou banco");
        }

        // BuscarServico is started before the next screen opens.
        Intent intent = new Intent(this, BuscarServico.class);
        startService(intent);

        // Vou verificar se já setou buscar mensagem pela maxima vez permitida
        GravaPreferencias gravaPreferencias = new GravaPreferencias(this);
        String buscarServicoMensagem = gravaPreferencias.RecuperaPreferencias("buscarServicoMensagem");
        String firebase = gravaPreferencias.RecuperaPreferencias("firebase");
        int numeroVezesBuscouMensagem = gravaPreferencias.RecuperaPreferenciasIntnumeroVezesBuscouMensagem();
        int tempoRodarEntrega = gravaPreferencias.RecuperaPreferenciastempoRodarEntrega();
        String logSeParametro = "se";
        Log.i(logSeParametro, "main, shareds " +
                " sharedBuscaSM =" + buscarServicoMensagem +
                " sharedFirebase= " + firebase +
                " sharedNumero= " + numeroVezesBuscouMensagem +
                " tempoRodarEntrega= " + tempoRodarEntrega +
                " ");

        // Gravar se já setou para não verificar novamente
        SharedPreferences pref = getSharedPreferences(PREFS_PRIVATE, MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString("buscarServicoMensagem", buscarServicoMensagem);
        edit.putString("firebase", firebase);
        edit.putInt("numeroVezesBuscouMensagem", numeroVezesBuscouMensagem);
        edit.putInt("tempoRodarEntrega", tempoRodarEntrega);
        edit.apply();

        // Gravado
        // Mudar pagina
        Intent intent2Buscar = new Intent(this, BuscarMensagem.class);

        Log.i(logSeParametro, "intent idMotoboy = " + idMotoboyString);
        // BuscarMensagem receives the id, plus cadastroNovo=S after a registration or logando=S
        // after a login; registration takes priority when both flags are set.
        intent2Buscar.putExtra("idMotoboy", idMotoboyString);

            /* Mandar se veio de cadastro ou login */
        if ("S".equals(saberSeCadastroNovo)) {
            intent2Buscar.putExtra("cadastroNovo", "S");
        } else if ("S".equals(motoboyEstaLogando)) {
            Log.i(logSeParametro, "motoboy ta logando");
            intent2Buscar.putExtra("logando", "S");
        }/* Fim mandar se veio de cadastro ou login */
        Log.i(logSeParametro, "put Extra ");
        // finish removes the login screen, so pressing back from BuscarMensagem does not return
        // here.
        startActivity(intent2Buscar);
        finish();
    }


    /**
     * Returns the stored local status; the id parameter does not take part in the lookup.
     */
    public String verificarStatusMotoboy(String id) {
        String status = buscarStatusMotoboy();
        return status;
    }

    /**
     * Creates the motoboy table if needed and inserts one row with status OL; values are bound as
     * parameters. Calling it again adds another row, and the read methods below keep the last row
     * they see.
     */
    public void criarBanco(String id, String login, String senha) {
        SQLiteDatabase dbao = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
        dbao.execSQL("CREATE TABLE IF NOT EXISTS [motoboy]("
                + "[_id] INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "id varchar(50), "
                + "login varchar(100), "
                + "senha varchar(100), "
                + "status varchar(2), "
                + "la varchar(50), "
                + "lo varchar(50));");

        String insert = "INSERT INTO motoboy(id,login,senha,status) " +
                "VALUES(?,?,?,'OL')";
        dbao.execSQL(insert, new Object[]{id, login, senha});
        dbao.close();
    }

    /**
     * Returns the id of the last row scanned in the motoboy table, null if the table is empty, or
     * "0" if the query throws, for example because the table does not exist yet.
     */
    public String buscarIdMotoboy() {
        String id = null;
        SQLiteDatabase dbao = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
        try {

            // Buscando os dados do banco
            String nomeTabela = "motoboy";

            Cursor c = dbao.rawQuery("SELECT * FROM " + nomeTabela + " ", null);

            while (c.moveToNext()) {
                id = c.getString(c.getColumnIndex("id"));
                Log.d("i", id);
            }
            c.close();
            dbao.close();
        } catch (Exception erro) {
            dbao.close();
            id = "0";
        }

        return id;
    }

    /**
     * Returns the status of the last row scanned, null for an empty table or "0" when the query
     * fails; startApp only acts on OL.
     */
    public String buscarStatusMotoboy() {
        String status = null;
        SQLiteDatabase dbao = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
        try {

            // Buscando os dados do banco
            String nomeTabela = "motoboy";
            Cursor c = dbao.rawQuery("SELECT status FROM " + nomeTabela + " ", null);

            while (c.moveToNext()) {
                status = c.getString(c.getColumnIndex("status"));
                Log.d("Main", "status do motoboy " + status);
            }
            c.close();
            dbao.close();
        } catch (Exception erro) {
            dbao.close();
            status = "0";
        }

        return status;
    }

    /**
     * Drops the entrega table in motoboyM.db and returns false if that raises an SQLException, for
     * example when the table does not exist.
     */
    public boolean deletarBancoMotoboy() {
        boolean deletou = false;
        try {
            SQLiteDatabase dbao = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
            // Deletando a tabela entrega
            dbao.execSQL("DROP TABLE entrega");
            dbao.close();

            Log.d("deletou", "deletou tabela entrega com sucesso!!!!!!!!!!!!!");
            deletou = true;
        } catch (SQLException e) {
            Log.d("deletar", "não deletou");
        }
        return deletou;
    }

    /**
     * Writes the status into every row of table sts in the separate servico.db file.
     */
    public boolean alterarStatusServicoBancoMain(String status) {

        boolean alterou = false;
        try {
            SQLiteDatabase dbao = openOrCreateDatabase("servico.db", Context.MODE_PRIVATE, null);

            dbao.execSQL("UPDATE sts SET status ='" + status + "'");

            dbao.close();
            Log.d("alterar", "allterou com sucesso status serviço");
            alterou = true;
        } catch (SQLException e) {
            Log.d("alterar", "não allterou");
        }
        return alterou;
    }

    /**
     * Rewrites id and status on every row of the motoboy table; COALESCE keeps the stored login
     * and password when loginBanco or senhaBanco is null, as on the startup redirect path.
     */
    public boolean alterarIdMototoboy(String id) {
        boolean alterou = false;
        try {
            SQLiteDatabase dbao = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);

            dbao.execSQL("UPDATE motoboy SET id =?"
                    + ",login =COALESCE(?, login)"
                    + ",senha =COALESCE(?, senha)"
                    + ",status='OL' ", new Object[]{id, loginBanco, senhaBanco});

            dbao.close();
            Log.d("Main", "allterou com sucesso id login senha e status id=" + id);
            alterou = true;
        } catch (SQLException e) {
            Log.d("alterar", "não allterou");
        }
        return alterou;
    }

    /**
     * Returns true if either the mobile or the Wi-Fi network reports connected, checking mobile
     * first.
     */
    public boolean statusConexao() {
        ConnectivityManager connectivitymanager = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getNetworkInfo returns null on devices without that network type, so the null check
        // comes before isConnected.
        if (connectivitymanager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null
                && connectivitymanager.getNetworkInfo(
                ConnectivityManager.TYPE_MOBILE).isConnected())
            return true;
        if (connectivitymanager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null
                && connectivitymanager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected())
            return true;
        return false;
    }

    /* Vai gravar se já foi realizada a configuração de aplicativo */

    public void GravaPreferenciasAux(String chave, String valor) {
        // Stores one string under any key in the shared preferences file with a synchronous
        // commit.
        sharedPreferences = getSharedPreferences(PREFS_PRIVATE, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString(chave, valor);

        /* Aplicando as alterações */
        editor.commit();
    }

    /* Vai recuperar se já foi realizada a configuração de aplicativo */

    public String RecuperaPreferenciasAux(String chave) {
        String auxValor;
        sharedPreferences = getSharedPreferences(PREFS_PRIVATE, MODE_PRIVATE);

        // The key is its own default, so callers must compare against the key name to detect a
        // missing value, as startApp does with "nomeapp".
        auxValor = sharedPreferences.getString(chave, chave);

        sharedPreferences = null;
        return auxValor;
    }

    /**
     * Classe utilizada para controlar conteúdo do webview
     */
    public class WebViewClientNaoLogadoMain extends WebViewClient {
        /**
         * Any load error shows a toast and closes the activity.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            MensagemToast msg = new MensagemToast(getApplicationContext);
            msg.toastLongo("Talves seu aparelho não suporta este aplicativo");
            finish();
        }

        /**
         * Loads the clicked URL in this same view; returning false also lets the WebView carry on
         * with the original load.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("lg", "clicou em um link url = " + url);
            view.loadUrl(url);
            return false;
        }
    }

    /* Fim classe utilizada para controlar conteúdo do webview */
    @Override
    public void onPause() {
        // Closes a showing progress dialog when the activity leaves the foreground.
        super.onPause();

        if (progresDialogo != null && progresDialogo.isShowing()) {
            progresDialogo.dismiss();
        }

    }

    /**
     * Mensagem de erro ao carregar a página em caso de falta de conexão
     */
    private void dialogoErrorInternet(String mensagem) {
        // Shows the message with the app icon and name; OK finishes the activity, and any
        // exception from show is ignored.
        Log.i(TAG, "Metodo dialogoErrorInternet inicializado");
        AlertDialog.Builder dialogConexao = new AlertDialog.Builder(this);
        dialogConexao.setIcon(R.mipmap.ic_launcher);
        dialogConexao.setTitle(R.string.app_name);
        dialogConexao.setMessage(mensagem);
        dialogConexao.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        finish();
                    }
                });

        dialogConexao.create();
        try {
            dialogConexao.show();
        } catch (Exception e) {
        }
    }

    /**
     * Verificar se a internet está conectada
     */
    private boolean isConexaoInternet(Context context) {
        // Connected only when an active network exists and reports both available and connected.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager.getActiveNetworkInfo() == null || !connectivityManager.getActiveNetworkInfo().isAvailable() || !connectivityManager.getActiveNetworkInfo().isConnected()) {
            return false;
        } else {
            return true;
        }
    }

    /* JavaScript fazer alguma coisa */
    public class WebAppInterface {
        /**
         * Context passed in from startApp; it is the activity itself.
         */
        Context mContext;

        WebAppInterface(Context c) {
            mContext = c;
        }

        /**
         * Called by the page once it has loaded: it fetches the general configuration, fills the
         * saved login into the form and, when a configuration exists, sends its texts and colors
         * to the page. Bridge methods run on a WebView background thread, not the UI thread.
         */
        @JavascriptInterface
        public void metodoOuveSeCarregouPagina(String retorno) {
            Log.i(TAG, "saber se pagina carregou = " + retorno);
            // The configuration request runs here; the SI result means there is no configuration
            // yet, and the app closes.
            String statusConfigGeral = new ControleConfiguracaoGeral(mContext).buscarConfigGeralServidor();

            // Fills the form before the configuration result is checked, so the saved login also
            // reaches the page on the path that closes the app.
            RecuperaPreferencias();

            if ("SI".equals(statusConfigGeral)) {
                Toast.makeText(MainActivity.this,
                        "Primeiro acesso você precisa está com a internet conectada",
                        Toast.LENGTH_LONG).show();
                finish();
            } else {

                String aux = RecuperaPreferenciasAux("usarConfig");
                Log.i(TAG, " carregou a página e já tem configGeral " + aux + " txtpisite = " + RecuperaPreferenciasAux("txtpisite"));
                // An empty usarConfig, which startApp sets after a version change, skips the
                // custom texts and colors.
                if (!"".equals(aux)) {
                    Log.i(TAG, "tem configGeral " + RecuperaPreferenciasAux("txtapp") + " pubMapp = " + RecuperaPreferenciasAux("pubMapp"));

                    // Each stored text goes into the page element with the same id through msgDiv;
                    // values are escaped first.
                    String script = "javascript:msgDiv('" + textoJs(RecuperaPreferenciasAux("txtapp")) + "','txtapp');" +
                            "msgDiv('" + textoJs(RecuperaPreferenciasAux("txtpinegrito")) + "','txtpinegrito');" +
                            "msgDiv('" + textoJs(RecuperaPreferenciasAux("txtpisemnegrito")) + "','txtpisemnegrito');" +
                            "msgDiv('" + textoJs(RecuperaPreferenciasAux("txtpisite")) + "','txtpisite');";

                    jsHandler.javaFnCall(script);

                    // A stored pubMapp of N hides that page block.
                    if ("N".equals(RecuperaPreferenciasAux("pubMapp"))) {
                        script = "javascript:ocultaPublMapp('S');";
                        jsHandler.javaFnCall(script);
                    }

                    String corTexto = textoJs(RecuperaPreferenciasAux("corTexto"));
                    String corFundo = textoJs(RecuperaPreferenciasAux("corFundo"));

                    Log.i("cf", " corFundo " + corFundo + " corTexto = " + corTexto);

                    // Applies the background color to the top bar, footer and login button, and
                    // the text color to the listed elements, in one script.
                    script = "javascript:alteraCorFundoDiv('divFundoTopo','" + corFundo + "');" +
                            "javascript:alteraCorFundoDiv('divFooter','" + corFundo + "');" +
                            "javascript:alteraCorFundoDiv('btnLogar','" + corFundo + "');" +
                            "javascript:alteraCorTexto('btnLogar','" + corTexto + "');" +
                            "javascript:alteraCorTexto('corTextoEnt','" + corTexto + "');" +
                            "javascript:alteraCorTexto('divFundoTopo','" + corTexto + "');" +
                            "javascript:alteraCorTexto('h1home','" + corTexto + "');";
                    jsHandler.javaFnCall(script);
                }
            }
        }

        /**
         * Para Cadastro Profissional
         */
        @JavascriptInterface
        public void cadastroProfissionalFoto(String identificador, String label, String nomeFoto) {

            Log.i("lg", "cadastrou identificador = " + identificador + " label " + label + " nomefoto " + nomeFoto);

            // These three fields must be set before the camera opens, because onActivityResult
            // reads them when the photo comes back.
            cadProfFotoId = identificador;
            cadProfFotoLabel = label;
            cadProfFotoNome = nomeFoto;
            abrirCameraCadProf();
        }

        /**
         * Cadastro Profissional Fim
         */

        @JavascriptInterface
        public void esqueciSenha(String login) {
            // Without a connection it only reports the error to the page and a toast; otherwise
            // CadastroMotoboy handles the password recovery and its own reply to the page.
            Log.i(TAG, "esqueci senha = " + login);
            if (!statusConexao()) {
                erroLogin = "Internet não conectada";
                Log.i(TAG, "erroCadastro = " + erroLogin);
                enviarHtmlRespostaLogin("Internet não conectada");
                Toast.makeText(MainActivity.this, "Internet não conectada.", Toast.LENGTH_LONG).show();

            } else {
                Log.i(TAG, "vai recuperar senha");

                CadastroMotoboy cadastroMotoboy = new CadastroMotoboy(getApplicationContext, jsHandler);

                String retorno = cadastroMotoboy.recuperarSenha(login, webView);

                Log.i("cm", "retorno main = " + retorno);

            }


        }

        /**
         * The page reports a finished registration; a non-empty id stores the credentials and
         * redirects as a new registration, and an empty id does nothing.
         */
        @JavascriptInterface
        public void cadastroProfissional(String idMotoboy, String login, String senha) {
            Log.i("lg", "cadastrou id = " + idMotoboy + " login " + login);
            if (!"".equals(idMotoboy)) {
                Log.i("lg", "vai redirecionar");
                senhaBanco = senha;
                saberSeCadastroNovo = "S";
                GravaPreferencias(idMotoboy, login);
                redirecionarBuscarMensagem(idMotoboy);
            }

        }

        /**
         * Clears the parar flag, says goodbye with a toast and closes the activity.
         */
        @JavascriptInterface
        public void sair() {
            Log.i(TAG, "apertou botão sair");
            alterarPararValidarService("N");
            MensagemToast msg = new MensagemToast(mContext);
            msg.toastLongo("Até breve...");
            finish();
        }

        /**
         * The op checks are separate ifs, so each value matches at most one branch and unknown
         * values do nothing.
         */
        @JavascriptInterface
        public void menu(String op) {
            Log.i(TAG, "apertou botão tipo " + op);

            // With a connection it opens the registration URL with destino=M through jsHandler;
            // without one it starts a fresh MainActivity.
            if ("cadastroUsuario".equals(op)) {
                if (statusConexao()) {

                    Url endUrl = new Url();
                    String url = endUrl.getCadastroProfissional() + "?destino=M";
                    Log.i(TAG, "url " + url);

                    jsHandler.javaUrlCall(url);
                } else {
                    Log.i(TAG, "sem internet");
                    Toast.makeText(MainActivity.this, "Internet não conectada.", Toast.LENGTH_LONG).show();
                    Intent t = new Intent(MainActivity.this, MainActivity.class);
                    startActivity(t);
                }
            }
            // Starts a new instance of this activity.
            if ("voltar".equals(op)) {
                Intent t = new Intent(MainActivity.this, MainActivity.class);
                startActivity(t);
            }
            // Unlike abrirCameraCadProf, this path checks that some app can handle the capture
            // intent before launching it.
            if ("tirarFoto".equals(op)) {
                Log.i(TAG, "tirarFoto");
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, new FileContentProvider().getCONTENT_URI());
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
                } else {
                    MensagemToast msg = new MensagemToast(mContext);
                    msg.toastLongo("Câmera não responde");
                }

            }
        }

        /**
         * Sends the registration through CadastroMotoboy; a non-empty returned id saves the
         * credentials and redirects with cadastroNovo, while an empty id leaves the page as is.
         */
        @JavascriptInterface
        public void cadastrar(String origem, String destino,
                              String valor, String contato,
                              String login, String senha) {

            Log.i(TAG, "cadastrar = " + origem + destino + valor + contato + login);
            if (!statusConexao()) {
                erroLogin = "Internet não conectada";
                Log.i(TAG, "erroCadastro = " + erroLogin);
                enviarHtmlRespostaLogin("Internet não conectada");
                Toast.makeText(MainActivity.this, "Internet não conectada.", Toast.LENGTH_LONG).show();

            } else {
                Log.i(TAG, "vai enviar dados para cadastrar");
                CadastroMotoboy cadastroMotoboy = new CadastroMotoboy(getApplicationContext, jsHandler);

                String idCadastro = cadastroMotoboy.cadastrarMotoboy(origem, destino, valor, contato, login, senha, webView);

                Log.i(TAG, "cadastrou id = " + idCadastro);
                if (!"".equals(idCadastro)) {
                    Log.i(TAG, "vai redirecionar");
                    senhaBanco = senha;
                    saberSeCadastroNovo = "S";
                    GravaPreferencias(idCadastro, login);
                    redirecionarBuscarMensagem(idCadastro);
                }
            }
        }

        /**
         * Pauses the service through the parar flag before anything else, keeps the credentials in
         * loginBanco and senhaBanco for the login thread, and reports a missing connection through
         * msgCadastro.
         */
        @JavascriptInterface
        public void login(String login, String senha) {
            Log.i(TAG, "login e senha = " + login);
            pausarServicoExecutarLogin();
            boolean retorno = false;

            loginBanco = login;
            senhaBanco = senha;
            if (!statusConexao()) {
                erroLogin = "Internet não conectada";
                Log.i(TAG, "erroLogin = " + erroLogin);
                enviarHtmlRespostaCadastro("Internet não conectada");
                Toast.makeText(MainActivity.this, "Internet não conectada.", Toast.LENGTH_LONG).show();

            } else {
                // criar tabela de mensagem caso não exista
                criarBancoMensagem();
                // The mensagem table is created first so it exists once the login redirect leaves
                // this screen.
                retorno = logar(login, senha);
            }
        }

    }

    /**
     * Controls which link targets may load inside the WebView and shows error dialogs when a load
     * fails.
     */
    private class MyBrowser extends WebViewClient {

        /**
         * Returning false lets the WebView load the URL; true cancels it. Only https links whose
         * host ehDoServidor accepts are loaded, so an http link to that host or any link to
         * another host is blocked.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i(TAG, "Metodo shouldOverrideUrlLoading - MyBrowser inicializado MainActivity");
            Log.i(TAG, "Metodo shouldOverrideUrlLoading - MyBrowser inicializado Host " + Uri.parse(url).getHost() + " D " + new Url().getHost());
            Log.i(TAG, "Metodo shouldOverrideUrlLoading - MyBrowser inicializado Scheme " + Uri.parse(url).getScheme());

            // Só carrega no webview endereços https do próprio host
            if (new Url().ehDoServidor(Uri.parse(url).getHost())) {
                if (Uri.parse(url).getScheme().equalsIgnoreCase("https")) {
                    return false;
                } else {
                    return true;
                }
            } else {
                return true;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.i(TAG, "Metodo onPageStarted - MyBrowser ");
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.i(TAG, "Metodo onPageFinished - MyBrowser " + url);


        }

        /*
         * Metodo onReceivedError
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.i(TAG, "Metodo onReceivedError - MyBrowser inicializado : errorCode" + errorCode);

            // The failed page is replaced with a blank one first so the WebView's own error page
            // is not shown.
            view.loadUrl("about:blank");
            // Without a network connection the generic message from startApp is shown and OK
            // closes the app.
            if (!isConexaoInternet(getApplicationContext())) {

                dialogoErrorInternet(errorMSgInternet);

            } else {
                // With a connection the view is hidden, and only host lookup, connect and timeout
                // errors get a dialog; other codes leave the view hidden with no message.
                view.setVisibility(View.INVISIBLE);
                switch (errorCode) {
                    case ERROR_HOST_LOOKUP:
                        Log.i(TAG, "Metodo onReceivedError - MyBrowser (Servidor ou o nome do proxy de pesquisa falhou) : errorCode" + errorCode);
                        dialogoErrorInternet("Desculpe houve algum erro em sua rede, favor refazer");

                        break;
                    case ERROR_CONNECT:
                        Log.i(TAG, "Metodo onReceivedError - MyBrowser (Falhou ao conectar com o servidor) : errorCode" + errorCode);
                        dialogoErrorInternet("Falhou ao conectar! Favor reniciar Aplicativo novamente ");
                        break;
                    case ERROR_TIMEOUT:
                        Log.i(TAG, "Metodo onReceivedError - MyBrowser (Conexão expirou) : errorCode" + errorCode);
                        dialogoErrorInternet("Conexão expirou ! Favor reniciar Aplicativo novamente");
                        break;
                }


            }
        }

    }


}

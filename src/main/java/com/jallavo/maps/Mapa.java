/*
 * Shows the courier's map page in a WebView and keeps that page fed with the device position.
 * onCreate checks GPS, builds a GoogleLocation whose callbacks store la and lo and push them into
 * the page as metodoWebViewLaLo calls through JsHandler, and then loads the map URL with the
 * position and the stored id and valida preferences. onResume and onPause start and stop those
 * updates. The page calls back through WebAppInterface under the name pocwebview, MyBrowser limits
 * where the WebView may navigate, and load errors send the user back to BuscarMensagem.
 */
package com.jallavo.maps;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jallavo.R;
import com.jallavo.motoboy.BuscarMensagem;
import com.jallavo.motoboy.Url;
import com.jallavo.util.GoogleLocation;
import com.jallavo.util.JsHandler;
import com.jallavo.util.LocationUpdateListener;

import java.text.SimpleDateFormat;

import org.json.JSONObject;

public class Mapa extends Activity {
    WebView webView;
    TextView txtViewLabel;
    TextView txtViewBoasVindas;
    Button btAtualizarPosicao;
    Button btAtualizarEntregas;
    Button btVoltar;


    /**
     * Becomes true only when the page calls metodoOuveSeCarregouPagina; pegarLaLoAtualizando waits
     * for it before pushing positions, and pegarLaLo needs it before showing its confirmation.
     */
    boolean carregouPagina;
    /**
     * Set by the update-position button; pegarLaLo shows its confirmation toast only when both
     * this and carregouPagina are true.
     */
    boolean atualizarPosicao;

    private static final String TAG = "main";
    private static final String TAG_DEBUG = "WEBVIEW" ;

    private LocationManager locationManager;
    private boolean enabled ;
    private GoogleLocation googleLocation;

    /**
     * Current coordinates; onCreate and the update button store 0 here when GPS is off, and 0 is
     * also the value before any fix arrives.
     */
    double  la ;
    double  lo ;

    String laString, loString;
    // constante
    private final String PREFS_PRIVATE = "PREFS_PRIVATE";
    /**
     * Reassigned by every preferences call rather than held open; RecuperaPreferencias sets it
     * back to null after reading.
     */
    private SharedPreferences sharedPreferences;

    /**
     * Runs javascript: strings in the WebView; every position push in this class goes through its
     * javaFnCall.
     */
    private JsHandler jsHandler;



    @SuppressLint("AddJavascriptInterface")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mapa);
        //pegar atualização de gps
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);



        Log.d(TAG,"chegou Mapa");
        carregouPagina = false;
        atualizarPosicao = false;


        //Check GPS is enabled or not
        enabled = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);

        // With GPS off no GoogleLocation is built, so googleLocation stays null, onResume and
        // onPause skip it, and the page loads with la=0.0&lo=0.0.
        if (!enabled) {
            Log.i(TAG, "GPS Desativado");
            la = 0;
            lo = 0;

        }else{
            // Only builds the GoogleLocation; its updates start in onResume, which the activity
            // lifecycle runs after onCreate.
            updateLocation(getApplicationContext(), this);

        }


        //3 - conecta com a url
        webView = (WebView) findViewById (R.id.webViewChamarMototaxi);
        btAtualizarEntregas = (Button) findViewById(R.id.btAtualizarTela);
        btAtualizarPosicao = (Button) findViewById(R.id.btAtualizarMinhaPosicao);
        btVoltar = (Button) findViewById(R.id.btVoltar);

        // MyBrowser both filters navigation and handles load errors, and it is set before
        // startWebView issues the first loadUrl.
        webView.setWebViewClient(new MyBrowser());

        webView.getSettings().setJavaScriptEnabled(true);

        // Page script reaches WebAppInterface through the global object pocwebview, which needs
        // JavaScript enabled on the line above.
        webView.addJavascriptInterface(new WebAppInterface(this), "pocwebview");

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                // Forwards page console output to logcat with its source and line, then lets the
                // default handling run.
                Log.d(TAG, cm.message() + " -- From line "
                        + cm.lineNumber() + " of "
                        + cm.sourceId() );
                return super.onConsoleMessage(cm);
            }


        });

        jsHandler = new JsHandler(this, webView);

        // The first load uses whatever la and lo hold now, which is 0 when GPS is off and also 0
        // when GPS is on, unless a location callback has already fired.
        startWebView(la, lo, true);




        btAtualizarEntregas.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Refreshes by launching a new Mapa and finishing this one, so onCreate reads the
                // GPS state again and reloads the page from the server.
                toastBreve("Atualizado suas entregas");
                startActivity(new Intent(getBaseContext(), Mapa.class));
                Mapa.this.finish();

            }
        });



        btAtualizarPosicao.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                atualizarPosicao = true;

                toast("Atualizado sua posição aguarde...");


                enabled = locationManager
                        .isProviderEnabled(LocationManager.GPS_PROVIDER);

                // Turning GPS off zeroes la and lo but neither reloads the page nor pushes
                // anything, so the page keeps the position it last showed.
                if (!enabled) {
                    Log.i(TAG, "GPS Desativado");
                    la = 0;
                    lo = 0;

                }else{
                    // Each press stops the running GoogleLocation and starts a new one in its
                    // place, which onResume and onPause then control.
                    if (googleLocation != null) googleLocation.stopLocationUpdates();
                    updateLocation(getApplicationContext(), Mapa.this);
                    googleLocation.startLocationUpdates();

                }

            }
        });


        //next activity//
        btVoltar.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Goes back to BuscarMensagem and finishes, so this map screen is not left on the
                // back stack.
                startActivity(new Intent(getBaseContext(), BuscarMensagem.class));
                Mapa.this.finish();

            }
        });


    }



    @Override
    protected void onResume() {
        super.onResume();

        // Null when GPS was off in onCreate and the update button has not built one since.
        if (googleLocation!=null) googleLocation.startLocationUpdates();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping here keeps location updates from running while the screen is hidden; onResume
        // restarts them on return.
        if (googleLocation!=null) googleLocation.stopLocationUpdates();
    }


    // 3 - ação da webview que é preenchida e que depois será usada para rota
    private void startWebView(double editTexLatitude, double editTexLongitude, boolean exibirMensagemCarregando) {
        Log.i(TAG,"startWebView");
        // The URL carries the fields la and lo, plus id and valida from preferences, which return
        // the key name itself when nothing is stored. Example: la 1.5, lo -2.25, stored id 7 and
        // no valida give ?la=1.5&lo=-2.25&idMotoboy=7&valida=valida after the base path.
        String url = new Url().getMapaMostrar() + "?la=" + la + "&lo=" + lo + "&idMotoboy=" + RecuperaPreferencias("id") + "&valida=" + RecuperaPreferencias("valida");
         Log.d(TAG,"url = " + url );

        // Without a mobile or Wi-Fi connection the page is not loaded at all, and only a toast is
        // shown.
        if(statusConexao()) {
            if (exibirMensagemCarregando)  toastBreve("Carregando...");
            webView.loadUrl(url);

        }else{
            toastBreve("Sem internet");
        }
    }

    // ação acionado pelo botão de atualizar gps
    private void updateLocation(Context context, Activity activity){

        // Replaces the googleLocation reference; the update button stops the old instance before
        // this runs, while onCreate has none to stop.
        googleLocation = new GoogleLocation(context, activity, new LocationUpdateListener() {

            @Override
            public void updateLocation(Location location) {
                // Both callbacks do the same thing: skip a null fix, store it in la and lo, and
                // push it to the page. Example: latitude 1.5 and longitude -2.25 run
                // javascript:metodoWebViewLaLo('1.5','-2.25'); so both values arrive as strings.
                if (location!=null) {
                    Log.i(TAG,"updateLocation LA" + location.getLatitude() + " LO" + location.getLongitude());
                    la = location.getLatitude();
                    lo = location.getLongitude();

                    //atualiza o gps e chama o metodo imediatmente
                    jsHandler.javaFnCall("javascript:metodoWebViewLaLo('" + la + "','" + lo + "');");

                }
            }

            @Override
            public void lastLocation(Location location) {
                if (location!=null) {
                    Log.i(TAG,"lastLocation LA" + location.getLatitude() + " LO" + location.getLongitude());
                    la = location.getLatitude();
                    lo = location.getLongitude();
                    jsHandler.javaFnCall("javascript:metodoWebViewLaLo('" + la + "','" + lo + "');");
                }
            }
        });
    }


    public void onReceivedError(int errorCode, String description,
                                String failingUrl) {

        // Logs 404 as page not found and every other code with the success message.
        if (errorCode == 404) {
            Log.i(TAG,   "Page not found 404");
        } else {
            Log.i(TAG,   "Success ******");
        }
    }

    /**
     * Keeps navigation inside the server's https pages and turns any load error into a return to
     * BuscarMensagem.
     */
    private class MyBrowser extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

                Log.i(TAG_DEBUG,"Metodo shouldOverrideUrlLoading - MyBrowser inicializado Mapa ");
                Log.i(TAG_DEBUG,"Metodo shouldOverrideUrlLoading - MyBrowser inicializado Host " + Uri.parse(url).getHost() + " D " + new Url().getHost() );
                Log.i(TAG_DEBUG,"Metodo shouldOverrideUrlLoading - MyBrowser inicializado Scheme " + Uri.parse(url).getScheme());

                // Returning true cancels the load. A null host, a host that is not the server's nor
                // under it, or a scheme other than https is dropped without any message.
                String host = Uri.parse(url).getHost();
                // só deixa a WebView carregar páginas https do próprio host
                if (!new Url().ehDoServidor(host) || !Uri.parse(url).getScheme().equalsIgnoreCase("https")) {
                    return true;
                }

                return false;
            }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.i(TAG_DEBUG,"Metodo onPageFinished - MyBrowser inicializado");
        }


        /*erros quando pagina não carrega*/
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            Log.i(TAG,"Metodo onReceivedError - MyBrowser inicializado : errorCode" + errorCode);

            // Blanking first replaces the WebView's error page before the activity closes.
            view.loadUrl("about:blank");

            // Every branch, the default included, shows a toast, opens BuscarMensagem and
            // finishes; only the message and the log differ.
            switch (errorCode) {
                // Internet or proxy DNS error
                case ERROR_HOST_LOOKUP:
                    Log.i(TAG,"Metodo onReceivedError - MyBrowser (Servidor ou o nome do proxy de pesquisa falhou) : errorCode" + errorCode);
                    toast("Servidor ou o nome do proxy de pesquisa falhou.");
                    startActivity(new Intent(getBaseContext(), BuscarMensagem.class));
                    Mapa.this.finish();

                    break;
                // Failed to connect to the server
                case ERROR_CONNECT:
                    Log.i(TAG,"Metodo onReceivedError - MyBrowser (Falhou ao conectar com o servidor) : errorCode" + errorCode);
                    toast("Falhou ao conectar com o servidor.)");
                    startActivity(new Intent(getBaseContext(), BuscarMensagem.class));
                    Mapa.this.finish();

                    break;
                // Connection timeout
                case ERROR_TIMEOUT:
                    Log.i(TAG,"Metodo onReceivedError - MyBrowser (Conexão expirou) : errorCode" + errorCode);

                    toast("Conexão expirou. ");
                    startActivity(new Intent(getBaseContext(), BuscarMensagem.class));
                    Mapa.this.finish();

                    break;
                default:
                    toast("Erro de conexão, sua conexão está muito lenta.");
                    startActivity(new Intent(getBaseContext(), BuscarMensagem.class));
                    Mapa.this.finish();
            }
        }

    }

    /**
     * Long toast on the application context; toastBreve is the short variant used for loading and
     * refresh messages.
     */
    public void toast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }


    public void toastBreve(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    //pegar latitude e longitude
    public void pegarLaLo(){
        // Asks the GPS provider for a single fix; with neither fine nor coarse location permission
        // it returns without asking.
        final LocationManager gerenciadorLocalizacao = (LocationManager) getSystemService(LOCATION_SERVICE);
        //Verificar se deu permissão a locatização, no caso API>=23

        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        gerenciadorLocalizacao.requestSingleUpdate(LocationManager.GPS_PROVIDER, new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // A null fix leaves la and lo as they were, and the checks below still run on
                // those older values.
                if (location != null) {
                    la = location.getLatitude();
                    lo = location.getLongitude();
                    double precisao = location.getAccuracy();
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                    String data = sdf.format(location.getTime());
                }

                if (la == 0 && la == 0){
                    toast("Verfique se seu GPS esta ligado");
                }else {
                    jsHandler.javaFnCall("javascript:metodoWebViewLaLo('" + la + "','" + lo + "');");
                }

                // Confirms only after the page has reported loading and the user pressed the
                // update button; atualizarPosicao is not cleared here, so later fixes confirm
                // again.
                if (carregouPagina && atualizarPosicao){
                    toast("ok, sua posição atualizada");

                }

            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
                // Runs when the GPS provider is switched off while the single request is pending.
                toast("Favor ligar seu GPS, se estiver desligado");
            }
        }, null);

    }

    //pegar latitude e longitude
    public void pegarLaLoAtualizando(){

        Log.i(TAG,"dentro classe metodo");
        // Capturando a Location
        LocationManager gerenciadorLocalizacao =
                (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        Log.i(TAG,"dentro classe metodo 1");

        try {
            // Updates come at most every 1000 ms and only after 10 m of movement; without location
            // permission the request throws SecurityException, which is logged, and no listener is
            // registered.
            String provider = LocationManager.GPS_PROVIDER;


                /*
                * Requisita a Localização
                *  Passando o provider
                *  O tempo a ser redirecionada as atualizações
                * A distancia mínima em metros para aplicar a atualização
                * E um listener
                * */
            gerenciadorLocalizacao
                    .requestLocationUpdates(provider, 1000, 10, new LocationListener() {
                        @Override
                        public void onLocationChanged(Location location) {
                            Log.i(TAG,"dentro classe metodo 2");
                            if (location != null){
                                la = location.getLatitude();
                                lo = location.getLongitude();
                                Log.i(TAG,"dentro da Activity Mapa = " + la + " Lo = " + lo);


                            }

                            // Fixes that arrive before the page reports loading are stored but not
                            // pushed; metodoOuveSeCarregouPagina pushes the stored one once
                            // loading is reported.
                            if (carregouPagina) {

                                Log.d(TAG, "pagina carregada agora la " + la + lo);
                                if (la != 0 || la != 0) {  //salvo malucos sem gps
                                    jsHandler.javaFnCall("javascript:metodoWebViewLaLo('" + la + "','" + lo + "');");

                                }
                            }
                        }

                        @Override
                        public void onStatusChanged(String s, int i, Bundle bundle) {

                        }

                        @Override
                        public void onProviderEnabled(String s) {



                        }

                        @Override
                        public void onProviderDisabled(String s) {

                        }
                    });
        }catch(SecurityException e) {

            Log.d(TAG,"SecurityException " + e.getMessage());

        }
    }

    /**
     * Only mobile and Wi-Fi count, mobile checked first; any other network type, or no network
     * info for either, returns false.
     */
    public boolean statusConexao(){
        // Verifica conexão com a internet
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected()) {
            return true;
        } else if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    public class WebAppInterface {
        Context mContext;

        WebAppInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void metodoActivity(String content) {
            String nome = null;
            Log.i(TAG,"dados do formulario " + content);


            try {
                // Expects a JSON object with a param_nome string; a parse failure or a missing key
                // jumps to the catch, so nothing is echoed and no toast appears.
                JSONObject jsonObj = new JSONObject(content);
                nome = jsonObj.getString("param_nome");

                // JSONObject.quote wraps the received text in double quotes and escapes inner
                // quotes and backslashes, so the page gets the original text back as one string
                // argument, not as a parsed object.
                jsHandler.javaFnCall("javascript:metodoWebView(" + JSONObject.quote(content) + ");");


                toast("nome recebido = " + nome);
            }catch (Exception e){
                Log.e(TAG,"erro " + e.getMessage());
            }
        }



        @JavascriptInterface
        public void metodoOuveSeCarregouPagina(String content) {
            Log.i(TAG,"Carregou pagina = " + content + " vai chamar o metodo novamente " + la + lo );
            // Marks the page as ready, then pushes any position stored before loading finished, as
            // long as la is nonzero.
            carregouPagina = true;

            if (la != 0 || la != 0) {
                jsHandler.javaFnCall("javascript:metodoWebViewLaLo('" + la + "','" + lo + "');");
            }
        }


        @JavascriptInterface
        public void abrirMaps(String acao) {
            Log.i(TAG,"apertou o botão acao = " + acao + " ponto " );

            // The zero check only warns; the directions page opens either way.
            if (la == 0){
                toast("Seu gps parece ta desligado, favor ligar");
            }

            // The start address is left empty and acao becomes the destination, appended exactly
            // as received from the page.
            String uri = "https://maps.google.com/maps?saddr=&daddr=" + acao +
                "&dirflg=d";

            // ACTION_VIEW hands the maps URL to whatever app on the device handles it.
            Intent intent =
                    new Intent(android.content.Intent.ACTION_VIEW,
                                Uri.parse(uri));
                startActivity(intent);
        }

    }


    // grava preferencias
    public void GravaPreferencias(String chave, String valor )
    {
        //abre as preferencias para ediçao usando o contexto
        sharedPreferences = getSharedPreferences(PREFS_PRIVATE, MODE_PRIVATE);
        //abre para editar
        SharedPreferences.Editor editor = sharedPreferences.edit();
        //grava os dados
        editor.putString(chave, valor);
        //salva os dados
        editor.commit();
    }


    // recupera preferencias
    public String RecuperaPreferencias(String chave )
    {
        //cria as preferencias usando o contexto
        sharedPreferences = getSharedPreferences(PREFS_PRIVATE, MODE_PRIVATE);
        //pegar preferencias
        String dados = sharedPreferences.getString(chave, chave);

        //destroi o ponteiro
        sharedPreferences = null;
        //retorna o dados
        return dados;
    }

}

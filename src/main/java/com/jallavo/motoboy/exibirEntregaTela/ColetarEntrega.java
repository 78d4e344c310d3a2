/*
 * Shows the deliveries waiting to be collected in a WebView page loaded from the app's assets, and
 * gives that page a JavaScript bridge for its buttons: collect, arrived, signature, photo
 * protocol, phone and maps. onCreate builds the delivery HTML from local rows whose statusApp is
 * null. That HTML goes to the page only after both onCreate and the page's own load signal have
 * run, which is a two-sided handshake on one flag. Most bridge methods check the GPS and a
 * position, then apply a server-side rule check before opening a confirmation dialog or the next
 * screen. The dialogs write through ControllerEntrega and then return to ListarEntregas. Bridge
 * methods and dialog handlers share state through the activity fields contexto, la, lo, idServico
 * and idEndereco.
 */
package com.jallavo.motoboy.exibirEntregaTela;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jallavo.buscarEntrega.ServicoXml;
import com.jallavo.configuracao.BotaoChegueiEndereco;
import com.jallavo.configuracao.ComQuemEstaColetando;
import com.jallavo.configuracao.NomeBotao;
import com.jallavo.controller.ControleConfiguracaoApp;
import com.jallavo.controller.ControleEnderecoEntrega;
import com.jallavo.dao.ControllerEntrega;
import com.jallavo.maps.Gps;
import com.jallavo.maps.PegarLocalizacao;
import com.jallavo.maps.PegarLocalizacaoProvedor;
import com.jallavo.motoboy.BuscarMensagem;
import com.jallavo.motoboy.FotoProtocolo;
import com.jallavo.motoboy.ListarEntregas;
import com.jallavo.motoboy.R;
import com.jallavo.motoboy.Url;
import com.jallavo.util.GoogleLocation;
import com.jallavo.util.JsHandler;
import com.jallavo.util.LocationUpdateListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;


/**
 * Activity for the collection step. Its page calls the inner WebAppInterface through the name
 * chaveColetarEntrega, and the dialog methods below finish each action.
 */
public class ColetarEntrega extends Activity {

    // tag for debug
    private static final String TAG = "ce";
    /**
     * Created from the layout in onCreate. It is touched from the UI thread, and the JavaScript
     * calls go through jsHandler.
     */
    WebView webView;
    private static final String TAG_DEBUG = "WEBVIEW";
    /**
     * Set by each confirmation dialog method before the dialog is shown, because the button
     * listeners read these fields instead of their own parameters.
     */
    String idServico;
    String idEndereco;
    Button btVoltar;
    /**
     * Handshake flag shared by onCreate and metodoOuveSeCarregouPagina. The first of the two to
     * run sets it to "S", and the second sees "S" and pushes the data to the page.
     */
    String saberSePodeMostrarDadosTela = "";
    /**
     * Concatenated HTML of every pending delivery. It stays null when the query returns no rows,
     * and carregarDadosTela then sends the text "null", because String.valueOf turns a null object
     * into that word.
     */
    String dadosEntrega;
    /**
     * Assigned only from mContext inside the bridge methods protocoloFoto, assinatura,
     * coletarEntrega and chegouEndereco. The dialog handlers, recebeOkAssinaturaSalva and
     * onReceivedError read it afterwards.
     */
    Context contexto;
    /**
     * Boxed coordinates chosen by the last bridge method that read a position. The dialog handlers
     * and recebeOkAssinaturaSalva turn them into strings, and before any assignment String.valueOf
     * gives "null".
     */
    Double la;
    Double lo;
    /**
     * Created only when the GPS provider was on during onCreate, so onPause and onResume must
     * null-check it.
     */
    private GoogleLocation googleLocation;
    /**
     * Name of the private SharedPreferences file where the location listener stores latAtual and
     * logAtual.
     */
    private final String PREFS_PRIVATE = "PREFS_PRIVATE";
    private LocationManager locationManager;
    private boolean enabled;
    private JsHandler jsHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dados_entrega);

        // check location service is enabled or not
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // The provider is checked once per activity instance. If GPS is off at this moment, no
        // listener is registered, and onResume will not start one later.
        enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if (enabled) {
            updateLocation(getApplicationContext(), this);
        }

        Log.d(TAG, "coletar chegou ");

        // The back button goes to the delivery list and finishes this screen, so pressing back
        // from the list does not return here.
        btVoltar = findViewById(R.id.btVoltar);
        Log.d(TAG, "coletar chegou 2");
        btVoltar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent listarEntregas = new Intent(ColetarEntrega.this.getBaseContext(), ListarEntregas.class);
                startActivity(listarEntregas);
                finish();
            }
        });

        // Extras are present when the screen is opened from a notification. Without
        // mensagem_servico, no notification is cancelled and no alert dialog is shown.
        Intent dados = getIntent();
        String mensagemServico = dados.getStringExtra("mensagem_servico");
        Log.d("li", " dados recebidos =  " + mensagemServico);
        if (mensagemServico != null) {
            Log.d("li", "cancelar notificação ");

            NotificationManager notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
            // The key is read exactly as spelled, "notificarionId". Bundle.getInt returns 0 when
            // the key is absent, so notification id 0 is cancelled in that case.
            notificationManager.cancel(getIntent().getExtras().getInt("notificarionId"));
            Log.i("li", "cancelou id = " + getIntent().getExtras().getInt("notificarionId"));

            String msgUrgente = dados.getStringExtra("mensagem_urgente");
            Log.d("li", "entrega urgente = " + msgUrgente);

            Log.d("li", " entrega urgente =  " + msgUrgente);
            // "S" shows a fixed urgent-delivery alert, and "alerta" shows the service message
            // itself as a reminder. Any other value, including null, shows nothing.
            if ("S".equals(msgUrgente)) {
                mensagemExibirOk("Atenção!", "\n\nEntrega urgente");
            }else if("alerta".equals(msgUrgente)){
                mensagemExibirOk("Lembrete", mensagemServico);
            }
        }

        Log.d(TAG, "coletar chegou 3");

        webView = findViewById(R.id.webViewEntrega);

        // MyBrowser decides which navigations stay in this WebView and turns load errors into a
        // jump to BuscarMensagem.
        webView.setWebViewClient(new MyBrowser());
        webView.getSettings().setJavaScriptEnabled(true);
        // The page reaches every @JavascriptInterface method of WebAppInterface under this global
        // name. The interface must be registered before loadUrl so the first page load sees it.
        webView.addJavascriptInterface(new ColetarEntrega.WebAppInterface(this), "chaveColetarEntrega");

        // jsHandler wraps the same WebView. carregarDadosTela and the bridge methods send their
        // script and URL calls through it.
        jsHandler = new JsHandler(this, webView);

        // The page is a local asset. When it has loaded, it is expected to call
        // metodoOuveSeCarregouPagina, which is the second half of the display handshake.
        webView.loadUrl("file:///android_asset/www/cadastrar.html");
        Log.d(TAG, "coletar chegou 4");
        final List<ServicoXml> lista = new ArrayList<>();
        ControllerEntrega controller = new ControllerEntrega(this);

        //listar todos os serviços com statusApp nulo
        List<ServicoXml> servicosDB = controller.buscarDadosEntrega("statusApp is null");
        // Counts the rows seen so far. The first row replaces the null dadosEntrega, and later
        // rows are appended, so rows A, B and C give the string "ABC".
        int controle = 0;
        //percorre lista
        for (ServicoXml entrega : servicosDB) {
            Log.i(TAG, "buscou dados da entrega id = " + entrega.getId());
            // CriaLayout renders one delivery as markup in its "coletar" mode, which the page
            // later inserts.
            String aux = new CriaLayout(this).exibeEntregaTela(entrega, "coletar");
            Log.d(TAG, "aux = " + aux);

            if (controle > 0){
                this.dadosEntrega = this.dadosEntrega + aux;
                Log.d(TAG,"tem mais entrega acrescentando ");
            }else{
                this.dadosEntrega = aux;
                Log.d(TAG,"tem somente uma " + this.dadosEntrega);
            }

            controle = controle + 1;
        }
        Log.d(TAG,"dadosEntrega = "+ this.dadosEntrega);

        //exibe os dados somente quando o onCreate e a página estiverem prontos
        Log.i(TAG, "saber se pode exibir na tela oncreate = " + this.saberSePodeMostrarDadosTela);
        // This locks the activity, the same monitor metodoOuveSeCarregouPagina uses from the
        // WebView's bridge thread. Example: if the page finishes loading first, the listener
        // stores "S", then onCreate reaches here, sees "S" and loads the data. In the reverse
        // order, onCreate stores "S" and the listener loads it.
        synchronized (this) {
            if ("S".equals(this.saberSePodeMostrarDadosTela)) {
                Log.i(TAG, "carregou pelo onCreate ");
                carregarDadosTela();
            } else {
                Log.i(TAG, "aguardar o ouvinte ");
                this.saberSePodeMostrarDadosTela = "S";
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Location updates stop while the screen is not visible. onResume restarts them only if
     * onCreate created googleLocation.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // stop location updates when Activity is no longer active
        if (googleLocation != null) {
            googleLocation.stopLocationUpdates();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // start location updates when Activity is resume active
        if (googleLocation != null) {
            googleLocation.startLocationUpdates();
        }
    }


    /**
     * The script is posted to the UI thread because WebView methods must run there. API 19 and
     * above use evaluateJavascript, and older versions load it as a javascript: URL.
     */
    public void execJavaScript(final String javaScript) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // evaluateJavascript change in sdk19
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webView.evaluateJavascript(javaScript, null);
                } else {
                    webView.loadUrl(javaScript);
                }
            }
        });
    }

    /**
     * Posts a plain loadUrl to the UI thread so callers on other threads, such as bridge methods,
     * can navigate the WebView.
     */
    public void execWebUrl(final String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url);
            }
        });
    }

    /**
     * First sets the page header text, then passes all delivery HTML to metodoWebViewLaLo.
     * JSONObject.quote turns it into a valid JavaScript string literal, so a value like a"b
     * arrives as "a\"b".
     */
    public void carregarDadosTela(){
        this.jsHandler.javaFnCall("javascript:msgTopoPagina('Para você executar');");
        this.jsHandler.javaFnCall("javascript:metodoWebViewLaLo(" + JSONObject.quote(String.valueOf(this.dadosEntrega)) + ");");
    }

    /**
     * Uses the application context and the long duration, so the message can show even while this
     * activity is finishing.
     */
    public void toast(String toastMensagem){
        Toast.makeText(this.getApplicationContext(),toastMensagem,Toast.LENGTH_LONG).show();
    }

    /**
     * WebViewClient that limits which links open inside the WebView and redirects load errors to
     * BuscarMensagem.
     */
    private class MyBrowser extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i(TAG_DEBUG, "Metodo shouldOverrideUrlLoading - MyBrowser inicializado ColetarEntrega ");
            // The configured host is logged next to the URL's host for comparison. The decision
            // itself uses Url.ehDoServidor, which also accepts names under that host.
            Log.i(TAG_DEBUG, "Metodo shouldOverrideUrlLoading - MyBrowser inicializado Host "+Uri.parse(url).getHost() +" D "+new Url().getHost());
            Log.i(TAG_DEBUG, "Metodo shouldOverrideUrlLoading - MyBrowser inicializado Scheme "+Uri.parse(url).getScheme());
            // Only https URLs on the configured host, or a name under it, stay in this WebView.
            // Returning true for everything else stops the WebView from loading it.
            if (new Url().ehDoServidor(Uri.parse(url).getHost()) && Uri.parse(url).getScheme().equalsIgnoreCase("https")) {
                // This is my web site, so do not override; let my WebView load the page
                return false;
            }
            return true;
        }

        /**
         * Only logs. Showing the data does not depend on this callback but on the page calling
         * metodoOuveSeCarregouPagina.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.i(TAG_DEBUG, "Metodo onPageFinished - MyBrowser inicializado");
        }

        /**
         * Uses the older overload that receives an int error code. Each code goes to a toast and a
         * jump to BuscarMensagem.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.i(TAG, "Metodo onReceivedError - MyBrowser inicializado : errorCode" + errorCode);
            // Blanks the view first so the WebView's own error page is not left on screen.
            view.loadUrl("about:blank");

            // Every branch, default included, opens BuscarMensagem. Only the toast text differs
            // for connect, timeout and host-lookup errors. The intent is built from contexto's
            // application context.
            switch (errorCode) {
                case ERROR_CONNECT:
                    toast("Falhou ao conectar com o servidor.)");
                    Log.i(TAG, "Metodo onReceivedError - MyBrowser (Falhou ao conectar com o servidor) : errorCode" + errorCode);
                    Intent logar = new Intent(ColetarEntrega.this.contexto.getApplicationContext(), BuscarMensagem.class);
                    startActivity(logar);
                    break;
                case ERROR_TIMEOUT:
                    Log.i(TAG, "Metodo onReceivedError - MyBrowser (Conexão expirou) : errorCode" + errorCode);
                    toast("Conexão expirou. ");
                    Intent indexPage = new Intent(ColetarEntrega.this.contexto.getApplicationContext(), BuscarMensagem.class);
                    startActivity(indexPage);
                    break;
                case ERROR_HOST_LOOKUP:
                    Log.i(TAG, "Metodo onReceivedError - MyBrowser (Servidor ou o nome do proxy de pesquisa falhou) : errorCode" + errorCode);
                    toast("Servidor ou o nome do proxy de pesquisa falhou.");
                    Intent escolhaTipoServico = new Intent(ColetarEntrega.this.contexto.getApplicationContext(), BuscarMensagem.class);
                    startActivity(escolhaTipoServico);
                    break;
                default:
                    toast("Desculpe ocorreu algum erro");
                    Intent buscarMensagem = new Intent(ColetarEntrega.this.contexto.getApplicationContext(), BuscarMensagem.class);
                    startActivity(buscarMensagem);
                    break;
            }
        }

    }

    /**
     * Instantiate the interface and set the context
     */
    public class WebAppInterface {
        /**
         * The activity passed in onCreate. Bridge methods copy it into the activity's contexto
         * field before using helpers that need a Context.
         */
        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        WebAppInterface(Context c) {
            mContext = c;
        }

        /**
         * Called by the signature page after it saves the signature. The ids are trimmed, and
         * imagem is only logged. The collection is recorded with a fixed note and the la and lo
         * values left by the earlier assinatura call.
         */
        @JavascriptInterface
        public void recebeOkAssinaturaSalva(String imagem, String idS, String idE) {
            String idServico = idS.trim();
            String idEndereco = idE.trim();
            Log.i(TAG, "imagem salva com sucesso = " + imagem + " idS = " + idServico + " idE " + idEndereco);
            ControllerEntrega controle = new ControllerEntrega(contexto);

            String sla = String.valueOf(la);
            String slo = String.valueOf(lo);
            String obs;
            try {
                // URLEncoder turns the space into a plus sign, giving "Assinado+tela". UTF-8 is
                // always available on Java, so the catch branch just keeps the raw text.
                obs = URLEncoder.encode("Assinado tela", "utf-8");
            } catch (UnsupportedEncodingException e) {
                Log.i(TAG, "erro = " + e);
                obs = "Assinado tela";
            }
            Log.i(TAG, "obs = " + obs + " lo = " + slo + " la " + sla);

            boolean status;
            // The arrived-button setting chooses the DAO method. "S" uses
            // coletarEntregaExibirBotaoCheguei, and any other value uses coletarEntrega. The same
            // rule applies in mensagemSemExibirConfirmacao.
            if ("S".equals(new BotaoChegueiEndereco(contexto).getBotaoChegueiEndereco())) {
                status = controle.coletarEntregaExibirBotaoCheguei(idServico, idEndereco, obs, sla, slo);
            } else {
                status = controle.coletarEntrega(idServico, idEndereco, obs, sla, slo);
            }

            // On success the list screen opens and this one finishes. On failure the user stays
            // here with an error dialog and can try again.
            if (status) {
                toast("Entrega " + idServico + " coletada com sucesso!");
                Intent listarEntregas = new Intent(ColetarEntrega.this.getBaseContext(), ListarEntregas.class);
                startActivity(listarEntregas);
                finish();
            } else {
                mensagemExibirOk("Erro", "Desculpe houve algum erro, favor repetir");
            }
        }

        /**
         * Opens the camera screen for a photo protocol. acao must hold the service id and the
         * address id joined by an underscore: "123_45" gives param[0]="123" and param[1]="45".
         * Parts after a second underscore are ignored.
         */
        @JavascriptInterface
        public void protocoloFoto(String acao) {
            Log.i(TAG, "apertou botão protocolo = " + acao);
            String param[] = acao.split("_");
            Log.i(TAG, "idServico = " + param[0]);
            Log.i(TAG, "idEndereco = " + param[1]);
            String idServico = param[0];
            String idEndereco = param[1];

            // Stored so the shared helpers and any later dialog handler have a Context.
            contexto = mContext;
            //recuperar endereço entrega pelo id
            String endereco = new ControleEnderecoEntrega(contexto).buscarEnderecoPeloId(param[1], param[0]);

            // With GPS off the method only asks the user to turn it on and does nothing else.
            boolean  status = new Gps(contexto).gpsStatus();
            String continuar = "N";
            if (status) {
                // Latitude 0 counts as no fix. The static values from PegarLocalizacao are tried
                // first, then a fresh provider reading. If that is still 0, the user is asked to
                // wait and continuar stays "N".
                la = PegarLocalizacao.LA;
                lo = PegarLocalizacao.LO;
                if (la == 0) {
                    PegarLocalizacaoProvedor localizacao = new PegarLocalizacaoProvedor(contexto);
                    localizacao.pegarLaLoProvedor();
                    la = PegarLocalizacaoProvedor.LA;
                    lo = PegarLocalizacaoProvedor.LO;
                    if (la == 0) {
                        toast("Favor aguardar o gps atualizar");
                    } else {
                        continuar = "S";
                    }

                } else {
                    continuar = "S";
                }

                if (continuar == "S") {
                    String[] ret = new String[3];
                    ControleConfiguracaoApp configuracaoApp = new ControleConfiguracaoApp(contexto);
                    ret[0] = "";
                    ret[1] = "";
                    ret[2] = "";
                    // The address id comes first and the service id second, with the "finalizar"
                    // action. A third element equal to "N" blocks the action and shows the first
                    // element as the reason.
                    String[] retorno = configuracaoApp.testarConfiguracaoComLocalizacaoUsuario(param[1], param[0], "finalizar");
                    Log.d("cf", "mensagem de retorno = " + retorno[0] + " ret2 " + retorno[2]);

                    //se o retorno de bloquear = "N", então parar
                    if ("N".equals(retorno[2])) {
                        Log.d("cf", "não pode proseguir, impedido");
                        mensagemExibirOk("Ops",retorno[0]);
                        continuar = "N";
                    } else {
                        Log.d("cf", "Pode proseguir...");
                    }
                }

                if ("S".equals(continuar)) {
                    toast("Abrindo a câmera...");
                    String sla = String.valueOf(la);
                    String slo = String.valueOf(lo);

                    // Chama a Activity Camera
                    Intent intent = new Intent(ColetarEntrega.this, FotoProtocolo.class);
                    intent.putExtra("idServico", idServico);
                    intent.putExtra("idEndereco", idEndereco);
                    intent.putExtra("obs", "Protocolo");
                    intent.putExtra("la", sla);
                    intent.putExtra("lo", slo);
                    intent.putExtra("identificador", "C");
                    startActivity(intent);
                    finish();
                }

            } else {
                toast("Precisa ligar o gps");
            }


        }

        /**
         * Same GPS, fallback and "finalizar" rule sequence as protocoloFoto. On success it opens
         * the signature page for this delivery inside the WebView instead of the camera.
         */
        @JavascriptInterface
        public void assinatura(String acao) {

            Log.i(TAG, "apertou botão assinatura = " + acao);
            String param[] = acao.split("_");
            Log.i(TAG, "idServico = " + param[0]);
            Log.i(TAG, "idEndereco = " + param[1]);
            contexto = mContext;
            //recuperar endereço entrega pelo id
            String endereco = new ControleEnderecoEntrega(contexto).buscarEnderecoPeloId(param[1], param[0]);


            boolean status = new Gps(contexto).gpsStatus();

            String autorizado = "N";
            if (status) {

                la = PegarLocalizacao.LA;
                lo = PegarLocalizacao.LO;

                if (la == 0) {
                    PegarLocalizacaoProvedor localizacao = new PegarLocalizacaoProvedor(contexto);
                    localizacao.pegarLaLoProvedor();
                    la = PegarLocalizacaoProvedor.LA;
                    lo = PegarLocalizacaoProvedor.LO;
                    if (la == 0) {
                        toast("Favor aguardar o gps atualizar");
                    } else {
                        autorizado = "S";
                    }

                } else {
                    autorizado = "S";
                }
                if (autorizado == "S") {
                    String[] ret = new String[3];
                    ControleConfiguracaoApp configuracaoApp = new ControleConfiguracaoApp(contexto);
                    ret[0] = "";
                    ret[1] = "";
                    ret[2] = "";
                    String[] retorno = configuracaoApp.testarConfiguracaoComLocalizacaoUsuario(param[1], param[0], "finalizar");
                    Log.d("cf", "mensagem de retorno = " + retorno[0] + " ret2 " + retorno[2]);

                    //se o retorno de bloquear = "N", então parar
                    if ("N".equals(retorno[2])) {
                        Log.d("cf", "não pode proseguir, impedido");
                        mensagemExibirOk("Ops",retorno[0]);
                        autorizado = "N";
                    } else {
                        Log.d("cf", "Pode proseguir...");
                    }
                }
                if ("S".equals(autorizado)) {
                    toast("Aguarde...");

                    toast("Abrindo editor...");
                    String url = new Url().getAssinatura();
                    Log.i(TAG, "url assinatura= " + url);
                    // Ids are appended as query parameters: with acao "123_45" the result is the
                    // base signature URL plus "?idServico=123&idEndereco=45".
                    url = url + "?idServico=" + param[0] + "&idEndereco=" + param[1];
                    Log.i(TAG, "url assinatura= " + url);
                    jsHandler.javaUrlCall(url);

                }
            } else {
                toast("Precisa ligar o gps");
            }


        }

        /**
         * Collect button. It runs the GPS check, the position fallback and the "finalizar" rule
         * check, then asks for confirmation. Nothing is written here: the write happens in the
         * "Sim" handler of mensagemSemExibirConfirmacao.
         */
        @JavascriptInterface
        public void coletarEntrega(String acao) {

            Log.i(TAG, "apertou botão coletar = " + acao);
            String param[] = acao.split("_");
            Log.i(TAG, "idServico = " + param[0]);
            Log.i(TAG, "idEndereco = " + param[1]);
            contexto = mContext;
            //recuperar endereço entrega pelo id
            String endereco = new ControleEnderecoEntrega(contexto).buscarEnderecoPeloId(param[1], param[0]);

            boolean status = new Gps(contexto).gpsStatus();
            if (status) {

                la = PegarLocalizacao.LA;
                lo = PegarLocalizacao.LO;
                // The configured label of the collect button becomes the title of the confirmation
                // dialog.
                String nome = new NomeBotao(contexto).getBotaoColetar();
                String continuar = "N";
                if (la == 0) {
                    PegarLocalizacaoProvedor localizacao = new PegarLocalizacaoProvedor(contexto);
                    localizacao.pegarLaLoProvedor();
                    la = PegarLocalizacaoProvedor.LA;
                    lo = PegarLocalizacaoProvedor.LO;
                    if (la == 0) {
                        toast("Favor aguardar o gps atualizar");
                    } else {
                        continuar = "S";
                    }

                } else {
                    continuar = "S";
                }


                if (continuar == "S") {
                    String[] ret = new String[3];
                    ControleConfiguracaoApp configuracaoApp = new ControleConfiguracaoApp(contexto);
                    ret[0] = "";
                    ret[1] = "";
                    ret[2] = "";
                    String[] retorno = configuracaoApp.testarConfiguracaoComLocalizacaoUsuario(param[1], param[0], "finalizar");
                    Log.d("cf", "mensagem de retorno = " + retorno[0] + " ret2 " + retorno[2]);

                    //se o retorno de bloquear = "N", então parar
                    if ("N".equals(retorno[2])) {
                        Log.d("cf", "não pode proseguir, impedido");
                        mensagemExibirOk("Ops",retorno[0]);

                    }else{
                        Log.d("cf", "Pode proseguir...");
                        // The dialog text is the delivery address followed by a confirmation
                        // question, and the ids travel as strings to be stored in the activity
                        // fields.
                        mensagemSemExibirConfirmacao(nome, endereco + "\n Confirma?", param[0], param[1]);
                    }
                }
            } else {
                toast("Precisa ligar o gps");
            }


        }

        /**
         * Arrived button. Unlike the other actions, it runs the rule check with "cheguei" before
         * the fallback for a missing position. The confirmation title is "Confirma" when the
         * provider reading was needed and "Confirma que chegou" otherwise.
         */
        @JavascriptInterface
        public void chegouEndereco(String acao) {

            Log.i(TAG, "apertou botão chegou = " + acao);
            String param[] = acao.split("_");
            Log.i(TAG, "idServico = " + param[0]);
            Log.i(TAG, "idEndereco = " + param[1]);
            contexto = mContext;
            //recuperar endereço entrega pelo id
            String endereco = new ControleEnderecoEntrega(contexto).buscarEnderecoPeloId(param[1], param[0]);


            boolean status = new Gps(contexto).gpsStatus();
            if (status) {

                la = PegarLocalizacao.LA;
                lo = PegarLocalizacao.LO;
                Log.i("cf", "coletarEntrega =  " + la + " lo " + lo);
                Log.i("msg", "la e lo  " + la + " lo " + lo);
                String[] ret = new String[3];

                ControleConfiguracaoApp configuracaoApp = new ControleConfiguracaoApp(contexto);
                ret[0] = "";
                ret[1] = "";
                ret[2] = "";
                String[] retorno = configuracaoApp.testarConfiguracaoComLocalizacaoUsuario(param[1], param[0], "cheguei");
                Log.d("cf", "mensagem de retorno = " + retorno[0] + " ret2 " + retorno[2]);

                //se o retorno de bloquear = "N", então parar
                if ("N".equals(retorno[2])) {
                    Log.d("cf", "não pode proseguir, impedido");
                    mensagemExibirOk("Ops",retorno[0]);

                } else {
                    Log.d("cf", "Pode proseguir...");
                    if (la == 0) {
                        PegarLocalizacaoProvedor localizacao = new PegarLocalizacaoProvedor(contexto);
                        localizacao.pegarLaLoProvedor();
                        la = PegarLocalizacaoProvedor.LA;
                        lo = PegarLocalizacaoProvedor.LO;
                        if (la == 0) {
                            toast("Favor aguardar o gps atualizar");
                        }else{
                            mensagemSemExibirConfirmacaoChegouEndereco("Confirma", endereco + " ", param[0], param[1]);
                        }
                    } else {
                        mensagemSemExibirConfirmacaoChegouEndereco("Confirma que chegou", endereco + " ", param[0], param[1]);
                    }

                    // "Not" means the arrival is allowed but outside the permitted radius. The
                    // warning is shown after the confirmation dialog, so both are open at once.
                    // This check runs even when the position is still 0 and only the wait toast
                    // appeared.
                    if("Not".equals(retorno[2])){
                            Log.d("cf", "pode mas notificar, porque está fora do raio permitido");
                            mensagemExibirOk("Ops",retorno[0]);
                        }
                    }

            } else {
                toast("Precisa ligar o gps");
            }

        }


        /**
         * The text is parsed as a URI unchanged, so the page must send the scheme itself, for
         * example tel: followed by the digits, for the dialer to prefill it.
         */
        @JavascriptInterface
        public void abrirTel(String num) {
            Log.i(TAG, "apertou o botão abrir telefone numero = " + num);
            Intent telefone = new Intent(Intent.ACTION_DIAL, Uri.parse(num));
            startActivity(telefone);
        }


        @JavascriptInterface
        public void abrirMaps(String acao) {
            Log.i("mp", "apertou o botão acao = " + acao + " ponto ");
            // The address goes into a geo query with a 0,0 anchor and is not encoded. "Rua A, 10"
            // becomes "geo:0,0?q=Rua A, 10". The chooser has an empty title and lets the user pick
            // the maps app.
            String geo = "geo:0,0?q=" + acao;
            Intent geoLocation = new Intent(Intent.ACTION_VIEW, Uri.parse(geo));
            startActivity(Intent.createChooser(geoLocation, ""));
        }

        /**
         * The page's half of the display handshake. The message is ignored. It locks the activity,
         * the same monitor onCreate uses, because bridge calls arrive on a WebView thread, not the
         * UI thread.
         */
        @JavascriptInterface
        public void metodoOuveSeCarregouPagina(String mensagem) {
            Log.i(TAG, "saber se pode exibir na tela ouvinte = " + saberSePodeMostrarDadosTela);
            synchronized (ColetarEntrega.this) {
                if ("S".equals(saberSePodeMostrarDadosTela)) {
                    Log.i(TAG, "carregou pelo ouvinte ");
                    carregarDadosTela();
                } else {
                    Log.i(TAG, "aguardar o onCreate ");
                    saberSePodeMostrarDadosTela = "S";
                }
            }
        }

        /**
         * Expects a JSON object with a "param_nome" key. The whole content is echoed back to the
         * page's metodoWebView, and the name is shown in a toast. A parse error or a missing key
         * is only logged.
         */
        @JavascriptInterface
        public void metodoActivity(String content) {

            Log.i(TAG, "dados do formulario " + content);
            try {
                JSONObject js = new JSONObject(content);
                String nome = js.getString("param_nome");

                jsHandler.javaFnCall("javascript:metodoWebView(" + JSONObject.quote(content) + ");");

                toast("nome recebido = " + nome);

            } catch (Exception e) {
                Log.e(TAG, "erro " + e.getMessage());
            }

        }

    }

    /**
     * Confirmation dialog with a free-text note. The "Coletar" button sits in the negative slot
     * and always calls coletarEntrega, with no arrived-button setting and no mandatory-note rule.
     * The ids are stored in fields first because the listener reads them there.
     */
    public void mensagemExibirConfirmacao(String titulo, String msg, String idS, String idE) {
        this.idServico = idS;
        this.idEndereco = idE;
        AlertDialog.Builder mensagemExibir = new AlertDialog.Builder(this, R.style.caixaDialogo);
        mensagemExibir.setTitle(titulo);
        mensagemExibir.setMessage(msg);
        final EditText input = new EditText(this);

        input.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT,
                0.0f));
        mensagemExibir.setView(input);
        mensagemExibir.setNeutralButton("Fechar", null);

        mensagemExibir.setNegativeButton("Coletar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // An empty note is sent as "0", and any other text is URL-encoded before the DAO
                // call.
                String obs = input.getText().toString();
                Log.d(TAG, "  obs = " + obs);
                if (obs == null) {
                    obs = "0";
                }else if("".equals(obs)){
                    obs = "0";
                }
                try {
                    obs = URLEncoder.encode(obs, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    Log.i(TAG, "erro = " + e);
                }
                ControllerEntrega controle = new ControllerEntrega(contexto);


                String sla = String.valueOf(la);
                String slo = String.valueOf(lo);
                boolean status = controle.coletarEntrega(idServico, idEndereco, obs, sla, slo);
                if (status) {
                    toast("Entrega " + idServico + " coletada com sucesso!");
                    Intent listarEntregas = new Intent(ColetarEntrega.this.getBaseContext(), ListarEntregas.class);
                    startActivity(listarEntregas);
                    finish();
                } else {
                    mensagemExibirOk("Erro", "Desculpe houve algum erro, favor repetir");
                }


            }
        });
        // Exceptions from show(), for example when the activity window is already gone, are
        // swallowed, so no dialog appears and nothing else happens.
        try {
            mensagemExibir.show();
        } catch (Exception e) {
            // Logar ou ignorar
        }


    }

    /**
     * Collect confirmation used by coletarEntrega. "Não" only closes the dialog. "Sim" checks the
     * note rule, encodes the note, records the collection with the stored ids and coordinates, and
     * on success returns to the list.
     */
    public void mensagemSemExibirConfirmacao(String titulo, String msg, String idS, String idE) {
        this.idServico = idS;
        this.idEndereco = idE;
        AlertDialog.Builder mensagemExibir = new AlertDialog.Builder(this, R.style.caixaDialogo);
        mensagemExibir.setTitle(titulo);
        mensagemExibir.setMessage(msg);
        final EditText input = new EditText(this);

        input.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT,
                0.0f));
        mensagemExibir.setView(input);
        mensagemExibir.setNeutralButton("Não", null);

        mensagemExibir.setNegativeButton("Sim", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String obs = input.getText().toString();
                Log.d(TAG, "  obs = " + obs);

                //verificar se obs é obrigatório se não tiver preenchido, avisar e bloquear
                String obsobrigatorio = "";
                ComQuemEstaColetando oc = new ComQuemEstaColetando();
                // Requiredness comes from the ComQuemEstaColetando setting, where "O" marks the
                // note as required.
                if ("O".equals(oc.nomePessoaColetandoObrigatorio(contexto))) {
                    obsobrigatorio = "S";
                }

                Log.i(TAG, "obsobrigatorio = " + obsobrigatorio);
                if("".equals(obs)){
                    Log.i(TAG, "entou no vazio = " + obs);
                    if("S".equals(obsobrigatorio)){
                        //bloquea serviço se obs obrigatório
                        obsobrigatorio = "I";
                    }
                }

                //bloquear serviço
                if ("I".equals(obsobrigatorio)) {
                    String msg="Precisa informar com quem esta coletando";
                    toast(msg);
                } else {

                    // An empty optional note becomes "0", and URLEncoder turns "porteiro 2" into
                    // "porteiro+2" before it reaches the DAO.
                    if (obs == null) {
                        obs = "0";
                    }else if("".equals(obs)){
                        obs = "0";
                    }
                    try {
                        obs = URLEncoder.encode(obs, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        Log.i(TAG, "erro = " + e);
                    }
                    Log.i(TAG, "erro = " + obs);
                    ControllerEntrega controle = new ControllerEntrega(contexto);


                    String sla = String.valueOf(la);
                    String slo = String.valueOf(lo);
                    boolean status;
                    String cheguei = "";
                    BotaoChegueiEndereco chegueiEndereco = new BotaoChegueiEndereco(contexto);
                    cheguei = chegueiEndereco.getBotaoChegueiEndereco();
                    if ("S".equals(cheguei)) {
                        status = controle.coletarEntregaExibirBotaoCheguei(idServico, idEndereco, obs, sla, slo);
                    } else {
                        status = controle.coletarEntrega(idServico, idEndereco, obs, sla, slo);
                    }

                    if (status) {
                        toast("Entrega " + idServico + " coletada com sucesso!");
                        Intent listarEntregas = new Intent(ColetarEntrega.this.getBaseContext(), ListarEntregas.class);
                        startActivity(listarEntregas);
                        finish();
                    } else {
                        mensagemExibirOk("Erro", "Desculpe houve algum erro, favor repetir");
                    }
                }

            }
        });
        try {
            mensagemExibir.show();
        } catch (Exception e) {
            // Logar ou ignorar
        }


    }

    /**
     * Arrival confirmation without a text field. "Sim" records the arrival with the stored ids and
     * the current la and lo values.
     */
    public void mensagemSemExibirConfirmacaoChegouEndereco(String titulo, String msg, String idS, String idE) {
        this.idServico = idS;
        this.idEndereco = idE;
        AlertDialog.Builder mensagemExibir = new AlertDialog.Builder(this, R.style.caixaDialogo);
        mensagemExibir.setTitle(titulo);
        mensagemExibir.setMessage(msg);


        mensagemExibir.setNeutralButton("Fechar", null);
        mensagemExibir.setNegativeButton("Sim", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                ControllerEntrega controle = new ControllerEntrega(contexto);


                String sla = String.valueOf(la);
                String slo = String.valueOf(lo);
                boolean status = controle.chegouEndereco(idServico, idEndereco, sla, slo);

                if (status) {
                    toast("Entrega " + idServico + " informou que chegou com sucesso!");
                    // On success this same activity is started again and the current one finishes,
                    // so onCreate reruns the query and rebuilds the page with updated rows.
                    Intent coletarEntrega = new Intent(ColetarEntrega.this.getBaseContext(), ColetarEntrega.class);
                    startActivity(coletarEntrega);
                    finish();
                } else {
                    mensagemExibirOk("Erro", "Desculpe houve algum erro, favor repetir");
                }


            }
        });
        try {
            mensagemExibir.show();
        } catch (Exception e) {
            // Logar ou ignorar
        }

    }

    /**
     * Plain alert with one OK button that just closes it. Any exception from showing it is
     * swallowed, like the other dialogs.
     */
    public void mensagemExibirOk(String titulo, String msg) {
        AlertDialog.Builder mensagemExibir = new AlertDialog.Builder(this, R.style.caixaDialogo);
        mensagemExibir.setTitle(titulo);
        mensagemExibir.setMessage(msg);

        mensagemExibir.setNeutralButton("OK", null);
        try {
            mensagemExibir.show();
        } catch (Exception e) {
            // Logar ou ignorar
        }
    }

    /**
     * Registra o ouvinte de localização que grava a posição atual nas preferências
     */

    private void updateLocation(Context c, Activity a) {
        // Both callbacks store the position as strings under latAtual and logAtual in
        // PREFS_PRIVATE. Local variables shadow the la and lo fields, so the fields are not
        // updated here. The bridge methods read PegarLocalizacao instead.
        googleLocation = new GoogleLocation(c, a, new LocationUpdateListener() {
            @Override
            public void updateLocation(Location location) {
                // A null location is ignored, leaving the previously saved values in place.
                if (location != null) {
                    String msg = "updateLocation LA" + location.getLatitude() + " LO" + location.getLongitude();
                    Log.i(TAG, msg);
                    double la = location.getLatitude();
                    double lo = location.getLongitude();
                    SharedPreferences preferences = getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = preferences.edit();
                    edit.putString("latAtual", String.valueOf(la));
                    edit.putString("logAtual", String.valueOf(lo));
                    // apply writes in the background without blocking the callback. Latitude -23.5
                    // is stored as the string "-23.5".
                    edit.apply();
                }
            }

            @Override
            public void lastLocation(Location location) {
                if (location != null) {
                    String msg = "lastLocation LA" + location.getLatitude() + " LO" + location.getLongitude();
                    Log.i(TAG, msg);
                    double la = location.getLatitude();
                    double lo = location.getLongitude();
                    SharedPreferences preferences = getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = preferences.edit();
                    edit.putString("latAtual", String.valueOf(la));
                    edit.putString("logAtual", String.valueOf(lo));
                    edit.apply();
                }
            }
        });
    }

}

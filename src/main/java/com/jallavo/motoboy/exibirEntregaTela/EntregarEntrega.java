/*
 * Shows each delivery whose local status is 'E' inside a local HTML page, where the courier can
 * mark arrival, finish with a typed note, sign on screen or photograph a protocol. onCreate loads
 * the asset page and builds one HTML string from the matching deliveries, while the page reports
 * through the bridge object when it is ready. A shared flag lets whichever of the two runs second
 * push the HTML into the page. Each bridge action splits an "idServico_idEndereco" token, reads a
 * position into la/lo and asks the app configuration whether the action is allowed there. It then
 * opens a confirmation dialog, the signature URL or the photo screen, and a confirmed dialog sends
 * the ids, the note and the position to ControllerEntrega. When GPS is on at creation, Google
 * location updates run between onResume and onPause and save the latest position to private
 * preferences.
 */
package com.jallavo.motoboy.exibirEntregaTela;

import android.app.Activity;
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
import com.jallavo.configuracao.ComQuemEstaEntregando;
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

/**
 * Fields here are shared between the UI thread, the bridge methods and the dialog listeners, so
 * idServico, idEndereco, contexto, la and lo always hold the values of the most recent action.
 */
public class EntregarEntrega extends Activity {
    /**
     * Ids the open dialog refers to; they are stored just before a dialog is built because its
     * button listeners read these fields, not the method arguments.
     */
    String idEndereco;
    String idServico;
    /**
     * Assigned only by the bridge action methods, from the bridge's context; dialog listeners and
     * the error handler read it, so they depend on an earlier bridge action having stored it.
     */
    Context contexto;
    /**
     * Handshake flag between onCreate and metodoOuveSeCarregouPagina: empty until the first of
     * them runs, which sets it to "S"; the second one finds "S" and loads the data into the page.
     */
    String saberSePodeMostrarDadosTela = "";
    /**
     * Concatenated HTML of every delivery with status 'E'; it stays null when there is none, and
     * carregarDadosTela then sends the text "null".
     */
    String dadosEntrega;



    // tag para os logs
    private static final String TAG = "ee";
    /**
     * Log tag for the WebViewClient callbacks, separate from TAG.
     */
    private static final String TAG_DEBUG = "WEBVIEW";
    // Indica se o GPS está habilitado
    private boolean enabled;
    // Referência sobre o Location Manager
    private LocationManager locationManager;
    /**
     * Latitude read by the last bridge action, from PegarLocalizacao or, when that is 0, from
     * PegarLocalizacaoProvedor; String.valueOf turns a null here into "null" when it is sent.
     */
    Double la;
    Double lo;
    /**
     * Helper bound to webView; the deliveries HTML and the signature URL both reach the page
     * through it.
     */
    private JsHandler jsHandler;

    WebView webView;

    /**
     * Created only when GPS was on during onCreate; if it stays null, onResume and onPause skip
     * location updates.
     */
    private GoogleLocation googleLocation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dados_entrega);
        // Inicializar o location manager
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // Verifica se o GPS está habilitado
        enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        // GPS state is read only once, so turning GPS on later does not start Google location
        // updates for this instance.
        if(enabled){
            // Atualizar localização usando o Google location
            updateLocation(getApplicationContext(), this);
        }

        btVoltar = (Button) findViewById(R.id.btVoltar);
        // Returns to the delivery list and finishes this screen, so it does not stay on the back
        // stack.
        btVoltar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getBaseContext(), ListarEntregas.class));
                finish();
            }
        });



        webView = findViewById(R.id.webViewEntrega);
        webView.setWebViewClient(new MyBrowser());
        webView.getSettings().setJavaScriptEnabled(true);
        // Page scripts reach WebAppInterface under the name chaveColetarEntrega; its annotated
        // methods run on a WebView background thread, not on the UI thread.
        webView.addJavascriptInterface(new WebAppInterface(this), "chaveColetarEntrega");

        jsHandler = new JsHandler(this, webView);
        // The page loads asynchronously and calls metodoOuveSeCarregouPagina when ready, which can
        // happen before or after the loop below ends.
        webView.loadUrl("file:///android_asset/www/cadastrar.html");

        List<ServicoXml> entregas = new ArrayList<>();
        // Selects only deliveries whose statusApp column is 'E'.
        String condicao = "statusApp ='E' ";
        entregas = new ControllerEntrega(this).buscarDadosEntrega(condicao);
        int cont = 0;
        for(ServicoXml s: entregas){
            Log.i("ce", "buscou dados da entrega id = "+s.getId());
            // Each delivery is rendered to an HTML fragment in "entregar" mode.
            String valor = new CriaLayout(this).exibeEntregaTela(s,"entregar");
            Log.d("ce","dde = "+dadosEntrega);
            // The first fragment replaces the initial null instead of being appended, so the text
            // does not start with "null"; fragments A, B and C give "ABC".
            if(cont > 0){
                dadosEntrega = dadosEntrega+valor;
            }else{
                dadosEntrega = valor;
            }
            cont++;
        }

        Log.i("ee", "saber se pode exibir na tela oncreate = "+(saberSePodeMostrarDadosTela));
        // Locks the activity, the same monitor the bridge listener locks, so testing and setting
        // the flag cannot interleave: if the page already signalled, the flag is "S" and the data
        // is sent now, otherwise the flag is set for the listener to send it.
        synchronized (this) {
            if("S".equals(saberSePodeMostrarDadosTela)){
                Log.i("ee", "carregou pelo onCreate ");
                carregarDadosTela();
            }else{
                Log.i("ee", "aguardar o ouvinte ");
                saberSePodeMostrarDadosTela = "S";
            }
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

    }

    /**
     * Sends a header text and then the deliveries HTML to the page through jsHandler; the
     * handshake ensures it runs only after both the page load and the data building.
     */
    public void carregarDadosTela(){
        jsHandler.javaFnCall("javascript:msgTopoPagina('Para finalizar');");
        // JSONObject.quote wraps the HTML in double quotes and escapes quotes, backslashes and
        // control characters, so markup such as a"b becomes the script literal "a\"b".
        jsHandler.javaFnCall("javascript:metodoWebViewLaLo("+org.json.JSONObject.quote(String.valueOf(dadosEntrega))+");");
    }

    /**
     * Runs a script on the UI thread, which WebView requires, so callers on the bridge thread can
     * use it.
     */
    public void execJavaScript(String javaScript){
        final String fScript = javaScript;
        Log.i("cm", "execJavaScript  = "+javaScript);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // From API 19 the script is evaluated directly; older versions load the same text
                // as a URL.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webView.evaluateJavascript(fScript, null);
                } else {
                    webView.loadUrl(fScript);
                }
            }
        });
    }

    /**
     * Posts a URL load to the UI thread so bridge-thread callers can navigate the WebView.
     */
    public void execWebUrl(String url){
        final String fUrl = url;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(fUrl);
            }
        });
    }

    /**
     * Long toast built with the application context rather than this activity.
     */
    public void toast(String mensagem){
        Toast.makeText(getApplicationContext(), mensagem, Toast.LENGTH_LONG).show();
    }

    /**
     * Arrival dialog: "Fechar" dismisses it, and "Sim" records arrival for the stored ids with the
     * current la/lo. On success this activity restarts so the page is rebuilt from the local
     * store; on failure an error dialog asks the courier to repeat.
     */
    public void mensagemSemExibirConfirmacaoChegouEndereco(String titulo, String mensagem, String idS, String idE){

        this.idServico = idS;
        this.idEndereco = idE;

        //Montamos nossa janela
        android.app.AlertDialog.Builder caixa = new android.app.AlertDialog.Builder(this, R.style.caixaDialogo);
        caixa.setTitle(titulo);
        caixa.setMessage(mensagem);



        // A null listener just dismisses the dialog, with no action.
        caixa.setNeutralButton("Fechar", null);

        caixa.setNegativeButton("Sim", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {


                // Uses the contexto stored by the bridge method that opened this dialog.
                ControllerEntrega controle = new ControllerEntrega(contexto);
                // The position is the one captured when the action was checked, not at the moment
                // of the tap.
                String sla = String.valueOf(la);
                String slo = String.valueOf(lo);

                boolean confirma = controle.chegouEndereco(idServico,idEndereco,sla,slo);

                if(confirma){
                    toast("Entrega "+idServico+" informou que chegou com sucesso!");
                    // Restarts this same screen instead of going to the list, so the deliveries
                    // are queried and rendered again.
                    startActivity(new Intent(getBaseContext(), EntregarEntrega.class));
                    finish();
                }else{
                    mensagemExibirOk("Erro","Desculpe houve algum erro, favor repetir");
                }
            }
        });

        try {
            caixa.show();
        } catch (Exception e) {
            // falha ao exibir a janela é ignorada
        }
    }

    /**
     * Finish dialog with a text field for the contacted person's name or a note: "Não" dismisses
     * it, and "Sim" validates the note, encodes it and records the delivery with the current
     * la/lo.
     */
    public void mensagemExibirConfirmacao(String titulo, String mensagem, String idS, String idE){

        this.idServico = idS;
        this.idEndereco = idE;

        //Montamos nossa janela
        final android.app.AlertDialog.Builder caixa = new android.app.AlertDialog.Builder(this, R.style.caixaDialogo);
        caixa.setTitle(titulo);
        caixa.setMessage(mensagem);
        // The typed note is read only when "Sim" is tapped.
        final EditText input = new EditText(this);

        input.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT,
                0f
        ));

        caixa.setView(input);

        caixa.setNeutralButton("Não", null);

        caixa.setNegativeButton("Sim", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String obs = input.getText().toString();
                Log.d("ce","  obs = "+obs);
                String obrigatorio = "";
                // The configuration returns "O" when the contact's name is mandatory.
                String obsObrigatorio = new ComQuemEstaEntregando().nomePessoaObrigatorio(contexto);
                if("O".equals(obsObrigatorio)){
                    obrigatorio = "S";
                }

                Log.i("ce", "obsobrigatorio = "+obrigatorio);
                // obrigatorio becomes "I" only when the name is mandatory and the note is empty:
                // config "O" with a blank field gives "S" and then "I", and the delivery is not
                // sent.
                if(("".equals(obs))){
                    Log.i("ce", "entou no vazio = "+obs);
                    if("S".equals(obrigatorio)){
                        obrigatorio = "I";
                    }
                }

                if("I".equals(obrigatorio)) {
                    toast("Precisa informar nome da pessoa que você contactou");
                }else{
                    // A blank note is sent as "0", so the note parameter is never empty.
                    if(obs == null){
                        obs = "0";
                    }
                    if("".equals(obs)){
                        obs = "0";
                    }

                    try {
                        // URL-encodes the note in UTF-8 for sending as a parameter; "João Silva"
                        // becomes "Jo%C3%A3o+Silva".
                        obs = URLEncoder.encode(obs, "utf-8");
                    }catch (UnsupportedEncodingException e){
                        Log.i("ce", "erro = "+e);
                    }


                    ControllerEntrega controle = new ControllerEntrega(contexto);
                    String sla = String.valueOf(la);
                    String slo = String.valueOf(lo);

                    // Sends the ids, the encoded note and both position strings; true means the
                    // delivery was recorded.
                    boolean confirma = controle.entregarEntregaEndereco(idServico,idEndereco,obs,sla,slo);

                    if(confirma){
                        toast("Entregue com sucesso!");
                        // On success this goes to the list, while an arrival restarts this screen.
                        startActivity(new Intent(getBaseContext(), ListarEntregas.class));
                        finish();
                    }else{
                        mensagemExibirOk("Erro","Desculpe houve algum erro, favor repetir");
                    }
                }
            }
        });



        try {
            caixa.show();
        } catch (Exception e) {
            // falha ao exibir a janela é ignorada
        }


    }

    /**
     * Information dialog whose single OK button only dismisses it.
     */
    public void mensagemExibirOk(String titulo, String mensagem){
        //Montamos nossa janela
        android.app.AlertDialog.Builder caixa = new android.app.AlertDialog.Builder(this, R.style.caixaDialogo);
        caixa.setTitle(titulo);
        caixa.setMessage(mensagem);

        caixa.setNeutralButton("OK", null);

        try {
            caixa.show();
        } catch (Exception e) {
            // falha ao exibir a janela é ignorada
        }
    }

    /**
     * Lets the WebView navigate only to HTTPS server URLs, and turns load errors into a toast and
     * the message screen.
     */
    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i(TAG_DEBUG, "Metodo shouldOverrideUrlLoading - MyBrowser inicializado EntregarEntrega");
            Log.i(TAG_DEBUG, "Metodo shouldOverrideUrlLoading - MyBrowser inicializado Host "+Uri.parse(url).getHost()+" D "+new Url().getHost());
            Log.i(TAG_DEBUG, "Metodo shouldOverrideUrlLoading - MyBrowser inicializado Scheme "+Uri.parse(url).getScheme());
            // Returns false, letting the WebView load the URL, only when Url.ehDoServidor accepts
            // the host and the scheme is https; any other URL, such as the same host over http,
            // returns true and is not loaded in the WebView.
            return (!(new Url().ehDoServidor(Uri.parse(url).getHost()))||!(Uri.parse(url).getScheme().equalsIgnoreCase("https")));

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.i(TAG_DEBUG, "Metodo onPageFinished - MyBrowser inicializado");
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            Log.i(TAG, "Metodo onReceivedError - MyBrowser inicializado : errorCode"+errorCode);
            // Replaces the failed page with a blank one before reacting to the error code.
            view.loadUrl("about:blank");
            // Each case logs and shows its own text, and every case, default included, opens
            // BuscarMensagem through contexto.
            switch (errorCode) {
                case ERROR_CONNECT: // Server or proxy hasn't been successfully connect
                    Log.i(TAG, "Metodo onReceivedError - MyBrowser (Falhou ao conectar com o servidor) : errorCode"+errorCode);
                    toast("Falhou ao conectar com o servidor.)");
                    startActivity(new Intent(contexto.getApplicationContext(), BuscarMensagem.class));
                    break;
                case ERROR_HOST_LOOKUP: // Server or proxy hasn't been find
                    Log.i(TAG, "Metodo onReceivedError - MyBrowser (Servidor ou o nome do proxy de pesquisa falhou) : errorCode"+errorCode);
                    toast("Servidor ou o nome do proxy de pesquisa falhou.");
                    startActivity(new Intent(contexto.getApplicationContext(), BuscarMensagem.class));
                    break;
                case ERROR_TIMEOUT: // Time-out for connection to server or proxy
                    Log.i(TAG, "Metodo onReceivedError - MyBrowser (Conexão expirou) : errorCode"+errorCode);
                    toast("Conexão expirou. ");
                    startActivity(new Intent(contexto.getApplicationContext(), BuscarMensagem.class));
                    break;
                default:
                    toast("Desculpe ocorreu algum erro.");
                    startActivity(new Intent(contexto.getApplicationContext(), BuscarMensagem.class));
                    break;
            }
        }
    }

    /**
     * Bridge object exposed to page scripts; each annotated method is callable from JavaScript on
     * a WebView background thread.
     */
    public class WebAppInterface {
        /**
         * The activity passed in at creation; each action copies it into contexto.
         */
        Context mContext;

        /** Instantiate the interface and set the context */
        WebAppInterface(Context c) {
            mContext = c;
        }

        /**
         * Called after the signature image is saved: trims the ids and records the delivery with
         * the fixed note "Assinado tela", encoded as "Assinado+tela", and with the la/lo stored by
         * the preceding signature action.
         */
        @JavascriptInterface
        public void recebeOkAssinaturaSalva(String retorno, String idServico, String idEndereco) {
            String idServicoS = idServico.trim();
            String idEnderecoS = idEndereco.trim();
            String retornoS = retorno;

            Log.i(TAG, "imagem salva com sucesso entregar = "+retornoS+" idS = "+idServicoS+" idE "+idEnderecoS);

            String retornoEnviar = "Assinado tela";
            try {
                retornoEnviar = URLEncoder.encode(retornoEnviar, "utf-8");
            }catch (UnsupportedEncodingException e){
                Log.i(TAG, "erro = "+e);
            }


            // Uses the contexto that only the bridge action methods assign, normally set by
            // assinatura before signing.
            ControllerEntrega controle = new ControllerEntrega(contexto);
            String sla = String.valueOf(la);
            String slo = String.valueOf(lo);

            boolean confirma = controle.entregarEntregaEndereco(idServicoS,idEnderecoS,retornoEnviar,sla,slo);


            if(confirma){
                toast("Endereço finalizado com sucesso!");
                startActivity(new Intent(getBaseContext(), ListarEntregas.class));
                finish();
            }else{
                mensagemExibirOk("Erro","Desculpe houve algum erro, favor repetir");
            }
        }

        /**
         * Checks the position and the configuration for the "finalizar" action, then opens the
         * signature page for these ids.
         */
        @JavascriptInterface
        public void assinatura(String acao) {
            String podeProsseguir = "N";
            Log.i(TAG, "apertou botão assinatura entregar = "+acao);

            toast("Aguarde...");
            toast("Abrindo editor...");

            // acao is "idServico_idEndereco": "123_45" gives "123" and "45", and a token without
            // an underscore makes parts[1] throw ArrayIndexOutOfBoundsException.
            String[] parts = acao.split("_");

            Log.i(TAG, "idServico = "+parts[0]);
            Log.i(TAG, "idEndereco = "+parts[1]);

            contexto = mContext;
            ControleEnderecoEntrega c = new ControleEnderecoEntrega(contexto);
            // Takes the address id first and the service id second; its return value is not used
            // here.
            c.buscarEnderecoPeloId(parts[1],parts[0]);
            Gps gps = new Gps(contexto);
            // The position comes from PegarLocalizacao first, then from a provider lookup when the
            // latitude is 0, and the action waits while the latitude is still 0; only GPS on with
            // a nonzero latitude sets "S".
            if (gps.gpsStatus()) {
                la = PegarLocalizacao.LA;
                lo = PegarLocalizacao.LO;

                if (la == 0) {
                    PegarLocalizacaoProvedor pp = new PegarLocalizacaoProvedor(contexto);
                    pp.pegarLaLoProvedor();
                    la = PegarLocalizacaoProvedor.LA;
                    lo = PegarLocalizacaoProvedor.LO;
                    if (la == 0) {
                        toast("Favor aguardar o gps atualizar");
                    } else {
                        podeProsseguir = "S";
                    }
                } else {
                    podeProsseguir = "S";
                }
            } else {
                toast("Precisa ligar o gps");
            }
            if (podeProsseguir == "S") {
                String[] ret = new String[3];
                ControleConfiguracaoApp configuracaoApp = new ControleConfiguracaoApp(contexto);
                ret[0] = "";
                ret[1] = "";
                ret[2] = "";


                // Replaces the placeholder array with the configuration check for "finalizar";
                // ret[0] carries the message shown when ret[2] is "N".
                ret = configuracaoApp.testarConfiguracaoComLocalizacaoUsuario(parts[1], parts[0],"finalizar");
                Log.d("cf", "mensagem de retorno = " + ret[0] + " ret2 " + ret[2]);

                // "N" em ret[2] impede de prosseguir
                if ("N".equals(ret[2])) {
                    Log.d("cf", "não pode proseguir, impedido");

                    // Shows the configuration's message and keeps the flag at "N", so the
                    // signature page is not opened.
                    mensagemExibirOk("Ops", ret[0]);
                    podeProsseguir = "N";
                } else {
                    Log.d("cf", "Pode proseguir...");
                }
            }


            if ("S".equals(podeProsseguir)) {


                String url = new Url().getAssinatura();
                Log.i(TAG, "url assinatura= " + url);
                // The ids are appended as query parameters without encoding, e.g.
                // base?idServico=123&idEndereco=45.
                url = url + "?idServico=" + parts[0] + "&idEndereco=" + parts[1];

                Log.i(TAG, "url assinatura= " + url);
                // Hands the signature URL to jsHandler, which works with the WebView.
                jsHandler.javaUrlCall(url);
            }
        }

        /**
         * Runs the same position and "finalizar" checks as assinatura, then opens FotoProtocolo
         * instead of the signature page.
         */
        @JavascriptInterface
        public void protocoloFoto(String acao) {
            Log.i("ce", "apertou botão protocolo = "+acao);

            toast("Aguarde...");
            toast("Abrindo editor...");

            String[] parts = acao.split("_");

            Log.i("ce", "idServico = "+parts[0]);
            Log.i("ce", "idEndereco = "+parts[1]);
            String idServico = parts[0];
            String idEndereco = parts[1];

            contexto = mContext;
            ControleEnderecoEntrega c = new ControleEnderecoEntrega(contexto);
            c.buscarEnderecoPeloId(parts[1],parts[0]);

            String podeProsseguir = "N";
            Gps gps = new Gps(contexto);
            if (gps.gpsStatus()) {
                la = PegarLocalizacao.LA;
                lo = PegarLocalizacao.LO;

                if (la == 0) {
                    PegarLocalizacaoProvedor pp = new PegarLocalizacaoProvedor(contexto);
                    pp.pegarLaLoProvedor();
                    la = PegarLocalizacaoProvedor.LA;
                    lo = PegarLocalizacaoProvedor.LO;
                    if (la == 0) {
                        toast("Favor aguardar o gps atualizar");
                    } else {
                        podeProsseguir = "S";
                    }
                } else {
                    podeProsseguir = "S";
                }
            } else {
                toast("Precisa ligar o gps");
            }
            if (podeProsseguir == "S") {
                String[] ret = new String[3];
                ControleConfiguracaoApp configuracaoApp = new ControleConfiguracaoApp(contexto);
                ret[0] = "";
                ret[1] = "";
                ret[2] = "";


                ret = configuracaoApp.testarConfiguracaoComLocalizacaoUsuario(parts[1], parts[0],"finalizar");
                Log.d("cf", "mensagem de retorno = " + ret[0] + " ret2 " + ret[2]);

                // "N" em ret[2] impede de prosseguir
                if ("N".equals(ret[2])) {
                    Log.d("cf", "não pode proseguir, impedido");

                    mensagemExibirOk("Ops", ret[0]);
                    podeProsseguir = "N";
                } else {
                    Log.d("cf", "Pode proseguir...");
                }
            }

            if ("S".equals(podeProsseguir)) {

                String latE = String.valueOf(la);
                String lonE = String.valueOf(lo);

                // Passes the ids, the note "Protocolo", the position as strings and identificador
                // "E", then finishes this screen.
                Intent in = new Intent(EntregarEntrega.this, FotoProtocolo.class);

                in.putExtra("idServico",idServico);
                in.putExtra("idEndereco",idEndereco);
                in.putExtra("obs","Protocolo");
                in.putExtra("la",latE);
                in.putExtra("lo",lonE);
                in.putExtra("identificador","E");
                startActivity(in);
                finish();
            }
        }

        /**
         * Arrival action: runs the same position checks, asks the configuration about "cheguei"
         * and, if allowed, opens the arrival dialog.
         */
        @JavascriptInterface
        public void chegouEndereco(String acao) {
            Log.i("ce", "apertou botão chegou = "+acao);
            String podeProsseguir = "N";

            String[] parts = acao.split("_");

            Log.i("ce", "idServico = "+parts[0]);
            Log.i("ce", "idEndereco = "+parts[1]);



            contexto = mContext;
            ControleEnderecoEntrega c = new ControleEnderecoEntrega(contexto);
            // Here the string returned for the address is kept and used as the dialog's message.
            String nomePessoaChegou = c.buscarEnderecoPeloId(parts[1],parts[0]);
            Gps gps = new Gps(contexto);
            if (gps.gpsStatus()) {
                la = PegarLocalizacao.LA;
                lo = PegarLocalizacao.LO;

                if (la == 0) {
                    PegarLocalizacaoProvedor pp = new PegarLocalizacaoProvedor(contexto);
                    pp.pegarLaLoProvedor();
                    la = PegarLocalizacaoProvedor.LA;
                    lo = PegarLocalizacaoProvedor.LO;
                    if (la == 0) {
                        toast("Favor aguardar o gps atualizar");
                    } else {
                        podeProsseguir = "S";
                    }
                } else {
                    podeProsseguir = "S";
                }
            } else {
                toast("Precisa ligar o gps");
            }
            if(podeProsseguir == "S") {
                String[] ret = new String[3];
                ControleConfiguracaoApp configuracaoApp = new ControleConfiguracaoApp(contexto);
                ret[0] = "";
                ret[1] = "";
                ret[2] = "";


                // Uses the "cheguei" action, while the finishing actions use "finalizar".
                ret = configuracaoApp.testarConfiguracaoComLocalizacaoUsuario(parts[1], parts[0],"cheguei");
                Log.d("cf", "mensagem de retorno = " + ret[0] + " ret2 " + ret[2]);

                // "N" em ret[2] impede de prosseguir
                if ("N".equals(ret[2])) {
                    Log.d("cf", "não pode proseguir, impedido");

                    mensagemExibirOk("Ops", ret[0]);
                } else {
                    Log.d("cf", "Pode proseguir...");
                    String id1=parts[0];
                    String id2=parts[1];
                    // Shows the returned text plus a trailing space; the dialog stores both ids
                    // for its button listener.
                    mensagemSemExibirConfirmacaoChegouEndereco("Confirma", nomePessoaChegou + " ",id1,id2);
                }
            }
        }

        /**
         * Finish action: runs the same position and "finalizar" checks, then opens the note
         * dialog.
         */
        @JavascriptInterface
        public void entregarEndereco(String acao) {
            Log.i(TAG, "apertou botão entregar = "+acao);
            String podeProsseguir = "N";

            String[] parts = acao.split("_");

            Log.i(TAG, "idServico = "+parts[0]);
            Log.i(TAG, "idEndereco = "+parts[1]);


            contexto = mContext;
            ControleEnderecoEntrega c = new ControleEnderecoEntrega(contexto);
            // The returned string becomes the first line of the note dialog's message.
            String nomePessoaEntregou = c.buscarEnderecoPeloId(parts[1],parts[0]);
            Gps gps = new Gps(contexto);
            if (gps.gpsStatus()) {
                la = PegarLocalizacao.LA;
                lo = PegarLocalizacao.LO;

                if (la == 0) {
                    PegarLocalizacaoProvedor pp = new PegarLocalizacaoProvedor(contexto);
                    pp.pegarLaLoProvedor();
                    la = PegarLocalizacaoProvedor.LA;
                    lo = PegarLocalizacaoProvedor.LO;
                    if (la == 0) {
                        toast("Favor aguardar o gps atualizar");
                    } else {
                        podeProsseguir = "S";
                    }
                } else {
                    podeProsseguir = "S";
                }
            } else {
                toast("Precisa ligar o gps");
            }
            if(podeProsseguir == "S") {
                String[] ret = new String[3];
                ControleConfiguracaoApp configuracaoApp = new ControleConfiguracaoApp(contexto);
                ret[0] = "";
                ret[1] = "";
                ret[2] = "";


                ret = configuracaoApp.testarConfiguracaoComLocalizacaoUsuario(parts[1], parts[0],"finalizar");
                Log.d("cf", "mensagem de retorno = " + ret[0] + " ret2 " + ret[2]);

                // "N" em ret[2] impede de prosseguir
                if ("N".equals(ret[2])) {
                    Log.d("cf", "não pode proseguir, impedido");

                    mensagemExibirOk("Ops", ret[0]);
                } else {
                    Log.d("cf", "Pode proseguir...");
                    String id1=parts[0];
                    String id2=parts[1];
                    // Leads with a space and adds a newline before the prompt; the dialog stores
                    // the ids for its listener.
                    mensagemExibirConfirmacao("Confirma?", " "+nomePessoaEntregou+"\n Alguma observação, digite abaixo",id1,id2);

                }
            }
        }

        /**
         * num is parsed unchanged, so it must already be a full URI starting with "tel:";
         * ACTION_DIAL only fills the dialer and does not place the call.
         */
        @JavascriptInterface
        public void abrirTel(String num) {
            Log.i("ce", "apertou o botão abrir telefone numero = "+num);
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(num));
            startActivity(intent);
        }

        @JavascriptInterface
        public void abrirMaps(String acao) {

            // The "geo:0,0?q=" form makes map apps search for the query text; acao is appended
            // without encoding.
            String uri = "geo:0,0?q="+acao;

            Log.i("mp", "apertou o botão acao = "+acao+" ponto ");

            Log.i("mp", "uri "+uri+"  ");
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            // A chooser with an empty title lets the courier pick any app that handles geo URIs.
            startActivity(Intent.createChooser(intent, ""));
        }

        /**
         * Page readiness signal, the mirror of the block in onCreate; it locks the outer activity,
         * because this here would be the bridge object and a different monitor.
         */
        @JavascriptInterface
        public void metodoOuveSeCarregouPagina(String mensagem){
            Log.i(TAG, "saber se pode exibir na tela ouvinte = "+(saberSePodeMostrarDadosTela));
            synchronized (EntregarEntrega.this) {
                if("S".equals(saberSePodeMostrarDadosTela)){
                    Log.i(TAG, "carregou pelo ouvinte ");
                    carregarDadosTela();
                }else{
                    Log.i(TAG, "aguardar o onCreate ");
                    saberSePodeMostrarDadosTela = "S";
                }
            }
        }
    }

    /**
     * Name of the private preferences file where the location callbacks save latAtual and
     * logAtual.
     */
    private final String PREFS_PRIVATE = "PREFS_PRIVATE";

    /**
     * Resumes Google location updates whenever the screen returns to the foreground, if they were
     * created.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (googleLocation != null) {
            // Iniciar as atualizações da localização
            googleLocation.startLocationUpdates();
        }
    }

    /**
     * Stops the updates while the screen is not in the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (googleLocation != null) {
            // Finalizar as atualizações da localização
            googleLocation.stopLocationUpdates();
        }
    }

    /**
     * Obter a localização atual do usuário
     * */
    private void updateLocation(Context context, Activity activity){
        // Both callbacks write the same two keys as decimal strings, so the latest call of either
        // one wins; a null location writes nothing.
        this.googleLocation = new GoogleLocation(context, activity, new LocationUpdateListener() {
            @Override
            public void updateLocation(Location location) {
                if (location != null) {
                    Log.i(TAG, "updateLocation LA" + location.getLatitude() + " LO" + location.getLongitude());

                    double la1 = location.getLatitude();
                    double lo1 = location.getLongitude();

                    SharedPreferences prefs =
                            getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
                    SharedPreferences.Editor dados = prefs.edit();
                    // apply saves asynchronously, so a read right after this may still see the
                    // previous position.
                    dados.putString("latAtual", String.valueOf(la1));
                    dados.putString("logAtual", String.valueOf(lo1));
                    dados.apply();
                }
            }

            @Override
            public void lastLocation(Location location) {
                if (location != null) {
                    Log.i(TAG, "lastLocation LA" + location.getLatitude() + " LO" + location.getLongitude());

                    double la1 = location.getLatitude();
                    double lo1 = location.getLongitude();

                    SharedPreferences prefs =
                            getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
                    SharedPreferences.Editor dados = prefs.edit();
                    dados.putString("latAtual", String.valueOf(la1));
                    dados.putString("logAtual", String.valueOf(lo1));
                    dados.apply();
                }
            }
        });
    }

    /**
     * Back button, assigned and wired in onCreate.
     */
    Button btVoltar;

}

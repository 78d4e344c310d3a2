/*
 * Runs the logged-in home screen for a delivery professional. It loads a client-specific local
 * HTML page into a WebView and prepares the local SQLite tables. It counts pending deliveries,
 * ride records and new requests, and registers a JavaScript bridge named "chaveColetarEntrega"
 * that the page calls back. When the page reports it has loaded, the bridge pushes the welcome
 * text, button counts and stored colors into it through JsHandler; later menu commands from the
 * page open other activities or show toasts, depending on counts and flags that only onCreate
 * sets. Going offline updates the local motoboy table, stops SocketService and closes the
 * activity.
 */
package com.jallavo.motoboy;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.StrictMode;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.jallavo.broadcast.OuvirLigacoes;
import com.jallavo.configuracao.ConfiguracaoCliente;
import com.jallavo.controller.ControleAtualizarBancoEntrega;
import com.jallavo.controller.ControleConfiguracaoApp;
import com.jallavo.controller.ControleStartarApp;
import com.jallavo.dao.BancoEndereco;
import com.jallavo.dao.BancoEntrega;
import com.jallavo.dao.BancoLigacoes;
import com.jallavo.dao.BancoMensagem;
import com.jallavo.dao.ControllerEntrega;
import com.jallavo.maps.Gps;
import com.jallavo.maps.Mapa;
import com.jallavo.maps.PegarLocalizacao;
import com.jallavo.mensagemInformativa.MensagemInformativa;
import com.jallavo.socketes.SocketService;
import com.jallavo.solicitacaoServico.CorridaMototaxi;
import com.jallavo.solicitacaoServico.SolicitacaoNova;
import com.jallavo.util.JsHandler;
import com.jallavo.util.MensagemToast;
import com.jallavo.util.NotificationUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Besides the activity role, the class is a LocationListener whose onLocationChanged callback
 * overwrites la and lo, the same fields posicaoGeografica fills from the last known location.
 */
@SuppressLint("NewApi")
public class BuscarMensagem extends Activity implements LocationListener {

    Button btMensagens, btAlterarStatus, btStatusApp;
    /**
     * Holds the "idMotoboy" extra of the starting intent; statusMotoboyAlterar sends it as the
     * "id" parameter and alterarStatusParaOffline passes it on.
     */
    String dadosRecebidos;
    String resposta = null;
    /**
     * Set to this in onCreate; the helpers and the bridge use it to build toasts, preference
     * wrappers and BuscarMensagemHtml.
     */
    Context contexto;
	/*
	 * Broadcast
	 */
    private OuvirLigacoes ouvirLigacoes;
    String idMotoboy;
    ProgressDialog progresDialogo;
    Button btBuscar, btAvivarApp, btMototaxi, btListarEntregas, btMototaxiSolicitacao, btMapa, btExibirMensagem;
    EditText edtIdMotoboy;

    RadioButton online, offline;
    TextView txtvidusuario;

    static final int REQUEST_IMAGE_CAPTUREB = 1;

    private static final String TAG = "APP_MAPP";
    private static final String TAG_DEBUG = "WEBVIEW";
    WebView webView;

	/*
	 * GPS
	 */
    String latitud, longitud;
    /**
     * Last coordinates, written by posicaoGeografica or onLocationChanged and returned by
     * latitudes() and longitudes(); they stay 0.0 until one of those runs.
     */
    double la, lo;

    /**
     * Record counts taken once in onCreate; the bridge uses them for button labels and to decide
     * whether menu commands open a screen.
     */
    int quantEntregas, quantEntregasMototaxi, quantidadeSolicitacaoNova;

    /**
     * Only filled for the duration of a RecuperaPreferenciasAux call and set back to null right
     * after.
     */
    private SharedPreferences sharedPreferences;
    private final String PREFS_PRIVATE = "PREFS_PRIVATE";

    /**
     * Become true in onCreate when the matching count is above zero; they gate the "entregas" and
     * "mototaxi" menu commands.
     */
    boolean entregas = false, entregasMototaxi = false;

    /**
     * 24-hour pattern used only by dataAtual; it formats in the formatter's own time zone.
     */
    SimpleDateFormat dateFormat_hora = new SimpleDateFormat("HH:mm:ss");

    /**
     * Both hold "S" or whatever the starting intent carried (possibly null); cadastroNovo is read
     * again by the bridge after the page loads.
     */
    String cadastroNovo = "", logando = "";

    /**
     * Static, so the value is shared by every instance: onCreate overwrites it with the stored id,
     * and the page-load callback may append text to it.
     */
    public static String IDMOTOBOYBANCO="";

    /**
     * Wraps webView to run JavaScript strings in the loaded page; the upload thread and the bridge
     * methods both send calls through it.
     */
    private JsHandler jsHandler;

    /**
     * Builds the whole screen state in order: title and action bar, WebView with client and
     * bridge, the page for the configured client, battery and GPS warnings, stored id, intent
     * flags, one-time table rebuild, table creation and the record counts. The counts must be
     * ready before the page calls metodoOuveSeCarregouPagina, which reads them.
     */
    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        com.jallavo.util.SharedPreferences sh= new com.jallavo.util.SharedPreferences(BuscarMensagem.this);

        setContentView(R.layout.dados_webview);

        ConfiguracaoCliente confCliente =  new ConfiguracaoCliente();
        String cliente =  confCliente.getNomeCliente();

        // The title changes only when "usarConfig" is non-empty and "nomeapp" is neither empty nor
        // the literal key name, so a value equal to its own key counts as unset.
        String usacaConfiguracoes=sh.RecuperaPreferencias("usarConfig");
        String tituloApp = sh.RecuperaPreferencias("nomeapp");

        Log.d("cf","tituloApp = "+tituloApp);
        if(!"".equals(usacaConfiguracoes)){
            if(!"nomeapp".equals(tituloApp) && !"".equals(tituloApp))
                setTitle(tituloApp);

        }

        // caso o cliente seja uberboy altera o estilo da actionbar
        if("motoboyuberboy".equals(cliente)) {

            // For this client the action bar gets the configured background color and an HTML
            // title before the content page loads.
            ActionBar actionBar = getActionBar();
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(confCliente.getCorActionBar())));

            actionBar.setTitle(Html.fromHtml("<font color=\"#000000\">UBERBOY</font> <p style=\"font-size: 12px;\" >para profissionais</p>"));

            actionBar.setCustomView(getLayoutInflater().inflate(R.layout.dados_webview, null),
                    new ActionBar.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL
                    )
            );
        }

        contexto = this;


        Log.d("bm", "BUSCAR MENSAGEM");
        webView = (WebView) findViewById(R.id.webViewDados);

        // MyBrowser decides which links clicked inside the page may load in the WebView.
        webView.setWebViewClient(new MyBrowser());

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // The pages call the WebAppInterface methods through the JavaScript name
        // "chaveColetarEntrega".
        webView.addJavascriptInterface(new WebAppInterface(this), "chaveColetarEntrega");

        // Created before loadUrl so it already exists when the page calls back into the bridge.
        jsHandler = new JsHandler(this, webView);

        // Each known client key picks its own asset page. Several keys share a page, and a key
        // that matches no branch falls to the final else, which loads a page that a named key also
        // uses.
        if("meleva".equals(cliente)){
            webView.loadUrl("file:///android_asset/www/usuarioLogadoMeleva.html");
        }else if("espiao".equals(cliente)){
            webView.loadUrl("file:///android_asset/www/usuarioLogadoEspiao.html");
        }else if("guinchoreboque".equals(cliente)){
            webView.loadUrl("file:///android_asset/www/usuarioLogadoGuinchos.html");
        }else if("entregasrastreadas".equals(cliente)){
            webView.loadUrl("file:///android_asset/www/usuarioLogado.html");
        }
        else if("pedrapido".equals(cliente)){
            webView.loadUrl("file:///android_asset/www/usuarioLogadoMeleva.html");
        }else if("netfrets".equals(cliente)){
            webView.loadUrl("file:///android_asset/www/usuarioLogadoNetfrets.html");
        }else if("carretourbano".equals(cliente)){
            webView.loadUrl("file:///android_asset/www/usuarioLogadoCarretourbano.html");
        }else if("mexsolog".equals(cliente)){
            webView.loadUrl("file:///android_asset/www/usuarioLogadoMexsolog.html");
        }else if("central2000".equals(cliente)){
            webView.loadUrl("file:///android_asset/www/usuarioLogadoCentral2000.html");
        }else if("rondamototaxiss".equals(cliente)){
            webView.loadUrl("file:///android_asset/www/usuarioLogadorondamototaxi.html");
        }else if("motoboyuberboy".equals(cliente)){
            webView.loadUrl("file:///android_asset/www/usuarioLogadoUberboy.html");
        }else if("fastmensageiros".equals(cliente)){
        webView.loadUrl("file:///android_asset/www/usuarioLogadoFast.html");
    }else{
            webView.loadUrl("file:///android_asset/www/usuarioLogadoNetfrets.html");
        }

        BancoEntrega connEntrega = new BancoEntrega(contexto);
        connEntrega.selectTodosCamposTabelaEntrega();

        PegarLocalizacao pl = new PegarLocalizacao(this);
        pl.pegarLaLo();



        // From API 23 on, the preference "bateria" records "C" when the app is exempt from battery
        // optimization and "E" otherwise, and only the "E" case warns the user with a toast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {


            String packageNamem = this.getPackageName();

            Log.i(TAG, "Metodo onCreate "+ Build.VERSION.SDK_INT);
            Log.i(TAG, "Metodo onCreate "+ Build.VERSION_CODES.M);
            Log.i(TAG, "Metodo onCreate "+ packageNamem);

            PowerManager pm = (PowerManager) this.getSystemService(POWER_SERVICE);
            if (pm.isIgnoringBatteryOptimizations(packageNamem)) {
                sh.GravaPreferenciasImeiCelular("bateria","C");
            } else {
                sh.GravaPreferenciasImeiCelular("bateria","E");

                MensagemToast mt = new MensagemToast(contexto);
                mt.toastLongo("Favor dezotimizar o uso da bateria");
            }
        }

        //Verifica se o GPS está ligado.
        //Caso não esteja, avisa o profissional.
        if (new Gps(contexto).gpsStatus() == false) {
            MensagemToast mt = new MensagemToast(contexto);
            mt.toastLongo("Favor ligar seu GPS");
            mt.toastLongo("Com GPS desligado não poderá pegar serviço");
        }

        // buscarIdMotoboy gives the id of the last motoboy row, null for an empty table or "0"
        // when the query fails, and that value becomes the welcome text sent to the page.
        String idBanco = buscarIdMotoboy();
        IDMOTOBOYBANCO = idBanco;

        Log.d("img", "idMotoboy banco = " + IDMOTOBOYBANCO);
        Log.d("bm", "idMotoboy banco = " + idBanco);

        IntentFilter f = new IntentFilter();
        Log.i("ac", "criar intent ");

        Intent i = new Intent();
        this.sendBroadcast(i);

        Intent intent = getIntent();
        Log.d("cm", "dentro buscar mensagem dados recebidos = " + intent);

        // Either extra may be absent; every later check writes "S".equals(...), so a null value
        // simply counts as "not S".
        cadastroNovo=intent.getStringExtra("cadastroNovo");
        logando=intent.getStringExtra("logando");

        // A message passed under "msgFoto" by the screen that started this one is shown as a long
        // toast.
        String foto=intent.getStringExtra("msgFoto");
        Log.d("img", "foto "+foto);
        if(foto!=null){
            Log.i("img", "foto 2 "+foto);
            MensagemToast msg = new MensagemToast(contexto);
            msg.toastLongo(foto);
        }
        Log.d("cf", "cadastro novo = "+cadastroNovo);

        if("S".equals(cadastroNovo)){
            Log.d("cf", "houve um cadastro novo ");
        }

        Log.d("cf", "logando = "+logando);
        if("S".equals(logando)){
            Log.d("cf", "logando... ");
        }
        // Server configuration and the professional's code are fetched only right after a login or
        // a new registration, not on every open of this screen.
        if("S".equals(logando) || "S".equals(cadastroNovo)){
            Log.d("cf", "logando, ou cadastrando buscar config app ");
            ControleConfiguracaoApp cca = new ControleConfiguracaoApp(BuscarMensagem.this);
            cca.buscarConfigAppServidor();
            cca.buscarCodigoProfissional();
        }


        Log.d("buscar mensgaem ", " vai buscar quantidades entregas buscarmensagem ");

        //O banco de dados deve ser deletado apenas uma vez, por iso o controle atravez de preferencia
        com.jallavo.util.SharedPreferences sh1= new com.jallavo.util.SharedPreferences(BuscarMensagem.this);
        // The stored value works as a marker: when it differs from the constant below, the
        // delivery and address tables are rebuilt and the constant is written back, so the rebuild
        // happens once per device for each constant value.
        String bancoEntrega=sh1.RecuperaPreferencias("bancoEntrega");
        Log.d("cm", "preferencia banco entrega = "+bancoEntrega);
        if(!"atuali270418".equals(bancoEntrega)){

            Log.d("cf", "deletar banco e criar novamente  ");

            ControleAtualizarBancoEntrega cb= new ControleAtualizarBancoEntrega(BuscarMensagem.this);
            cb.atualizarBancoEntrega();
            cb.atualizarBancoEndereco();

            sh1.GravaPreferenciasImeiCelular("bancoEntrega", "atuali270418");
        }else{
            Log.d("cm", "já foi povoado preferencia bancoEntrega = "+bancoEntrega);
        }

        // These create calls run on every onCreate, after the optional rebuild, so the address,
        // message and call tables exist before anything counts or reads them.
        BancoEndereco bdeReceiver = new BancoEndereco(BuscarMensagem.this);
        bdeReceiver.criarBancoEndereco();

        BancoMensagem bancoMensagem = new BancoMensagem(this);
        bancoMensagem.criarBancoMensagem();

        BancoLigacoes bancoLigacao = new BancoLigacoes(this);
        bancoLigacao.criarBancoLigacao();


        ControllerEntrega ce = new ControllerEntrega(BuscarMensagem.this);
        // Counts non-ride records whose statusApp is null, 'E' or 'A'. Under SQL rules a row whose
        // mototaxi is NULL fails "mototaxi <> 'S'" and is not counted either.
        String condicao = " (statusApp is null or statusApp = 'E' or statusApp ='A') and mototaxi <> 'S' ";
        quantEntregas = ce.buscarQuantEntregas(condicao);

        condicao = "statusApp is null and mototaxi <> 'S' ";
        // This second, narrower count is only written to the log.
        int quantEntregas2 = ce.buscarQuantEntregas(condicao);

        Log.d("ss", "quantidadeEntregas = " + quantEntregas + " quantEntregas2 " + quantEntregas2);

        // For example, 3 matching rows give quantEntregas 3 and entregas true, which lets the
        // "entregas" menu command open ListarEntregas.
        if (quantEntregas > 0) {
            Log.d("ss ", "tem entrega = " + entregas);
            entregas = true;
        } else {
            Log.d("ss", " não tem nenhuma entrega= " + entregas);
        }

        // Records with statusApp 'M' drive the "mototaxi" menu command through entregasMototaxi.
        condicao = " statusApp = 'M' ";
        quantEntregasMototaxi = ce.buscarQuantEntregas(condicao);
        Log.d("ss", "entregas mototaxi = " + quantEntregasMototaxi);

        if (quantEntregasMototaxi > 0)
            entregasMototaxi = true;

		/*
		 * Mototaxi
		 */
        quantidadeSolicitacaoNova = 0;
        // Records with statusApp 'N' are new requests; the count gates the "chamados" command and
        // is sent to the page for the button labels.
        condicao = " statusApp = 'N' ";
        quantidadeSolicitacaoNova = ce.buscarQuantEntregas(condicao);
        Log.d("ss", " mototaxi solicitação nova = " + quantidadeSolicitacaoNova);

        int quantidadeSolicitacao = quantidadeSolicitacaoNova;

        if (intent != null) {
            // Unlike buscarIdMotoboy, this id comes from the intent; it is what the server status
            // call and the offline path receive.
            dadosRecebidos = intent.getStringExtra("idMotoboy");

            Log.d("bm", "dados recebidos = " + dadosRecebidos);
            Log.d("bm", "idMotoboy banco = " + buscarIdMotoboy());

            idMotoboy = dadosRecebidos;
        }


        // Relaxes the main thread's StrictMode policy from this point on, so synchronous network
        // calls made on this thread, such as the POST in statusMotoboyAlterar, are not flagged by
        // the policy.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

    }//OnCreate

    /**
     * Reads from the "PREFS_PRIVATE" file with the key itself as default, so an absent "corTexto"
     * returns the string "corTexto", and that is what reaches the page.
     */
    public String RecuperaPreferenciasAux(String chave){

        sharedPreferences = getSharedPreferences (PREFS_PRIVATE, MODE_PRIVATE);
        String valor;
        valor = sharedPreferences.getString(chave, chave);
        sharedPreferences=null;
        return valor;
    }

    /**
     * Starts a background thread for the upload and returns "" at once; the real outcome reaches
     * the page later as a call to atualizaTelaAposTirarFoto, with no argument on success or 'Erro'
     * on failure.
     */
    public String httpClienteEnviaImagemServidorUsuarioLogado(final ArrayList nameValuePairs) {
        Log.d("img", " vai buscar url main ");

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                Log.i("img", "run ---- thread ");

                try {

                    Url url = new Url();
                    String urlEnviarImagem = url.getUploadFoto();
                    Log.i("img", "url = " + urlEnviarImagem);

                    //chamando o metodo de comunicacao com o servidor e passando a url e os valores como parametro
                    String respostaServidor = ConexaoHttpClient.executaHttpPost(urlEnviarImagem, nameValuePairs);
                    Log.i("img", "resposta = " + respostaServidor);
                    // A null server response makes trim throw, which the catch below turns into
                    // the page's error call.
                    String r = respostaServidor.trim();

                    int pos = 0;

                    // An empty response ends the thread without telling the page anything.
                    if (!"".equals(r)) {

                        String arquivo = r;
                        // a palavra que quero encontrar
                        String word = "PNG";

                        // Success means "PNG" occurs after the first character: "fotos/123.PNG"
                        // gives pos 10 and takes the success branch, while -1 (absent) or 0
                        // (response starting with "PNG") takes the error branch.
                        pos = arquivo.indexOf(word);


                        Log.i("img", "resposta 1 dar sequencia pos = " + pos);
                        if (pos > 0) {

                            String nomeImagemCaminho = r;
                            Log.i("img", "nome da imagem caminho =  " + nomeImagemCaminho);


                            String constante = "javascript:atualizaTelaAposTirarFoto();";

                            jsHandler.javaFnCall(constante);


                        } else {
                            Log.i("img", "resposta = " + r + " houve erro ao salvar foto");

                            String constante = "javascript:atualizaTelaAposTirarFoto('Erro');";
                            jsHandler.javaFnCall(constante);
                        }

                    }

                } catch (Exception e) {
                    Log.i("img", "run ---- erro " + e);
                    jsHandler.javaFnCall("javascript:atualizaTelaAposTirarFoto('Erro');");
                }


            }//run
        });//Thread
        thread.start();

        return "";
    }

    //Registra no log a hora atual (GMT)
    public void dataAtual() {
        Log.d("buscar mensgaem ", "data atual chegou");
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();

        calendar.setTimeZone(TimeZone.getTimeZone("GMT"));
        calendar.setTime(date);

        Date dataAtual = calendar.getTime();
        Log.d("buscar mensgaem ", "data atual = " + dateFormat_hora.format(dataAtual));
    }

    //Verifica no banco se tem serviço para "Responder" (resposta Manual)
    public boolean verificarSeTemSolicitacaoServicoParaResponder() {
        Log.d("buscar mensgaem ", "verificar se tem solicitação ");
        String sql = "";
        boolean retorno = false;
        try {
            SQLiteDatabase bancoDados = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);

            sql = "SELECT idServico FROM solicitacao where status = 'A' ";

            Cursor cursor = bancoDados.rawQuery(sql, null);

            Log.i("SS", "sql = " + sql);
            while (cursor.moveToNext()) {
                retorno = true;

            }//while

            cursor.close();
            bancoDados.close();
        } catch (Exception e) {
            Log.d("buscar mensgaem ", "erro " + e);
        }
        return retorno;

    }


    //CONFIRMACAO PARA ALTERAR STATUS
    public void mensagemAlterarStatus() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.caixaDialogo);
        builder.setTitle("Ficar Offline");
        builder.setMessage("Confirma ficar Offline ?");

        builder.setNeutralButton("Não", null);

        builder.setNegativeButton("Sim", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alterarStatusParaOffline();
            }

        });

        builder.show();
    }

    /**
     * Order: mark the local record offline, tell the user, stop SocketService, then close this
     * screen. It is reached from the dialog and from the bridge's ficarOff.
     */
    public void alterarStatusParaOffline() {
        Log.d("retorno", " = ");
        alterarStatusMototoboy(dadosRecebidos, "OF");
        MensagemToast mt = new MensagemToast(contexto);
        mt.toastLongo("Agora você está offline!");

        // Finalizo service para ficar online/offline
        stopService(new Intent(this, SocketService.class));
        finish();
    }

    /**
     * Walks every motoboy row and keeps the id of the last one read, so an empty table returns
     * null. A failure inside the try returns "0"; openOrCreateDatabase sits outside the try, so an
     * error there reaches the caller.
     */
    public String buscarIdMotoboy() {
        String idMotoboy;
        SQLiteDatabase bancoDados = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);

        try {
            idMotoboy = null;
            String sql = "SELECT * FROM motoboy ";

            Cursor cursor = bancoDados.rawQuery(sql, null);

            while (cursor.moveToNext()) {
                idMotoboy = cursor.getString(cursor.getColumnIndex("id"));
                Log.d("bm", "idMotoboy banco = " + idMotoboy);

            }//while

            cursor.close();
            bancoDados.close();
        } catch (Exception e) {
            bancoDados.close();
            idMotoboy = "0";
        }
        return idMotoboy;
    }


    /**
     * Delegates to buscarHoraServiceSegundoPlano and logs the result; the declared ParseException
     * is why the "statusApp" menu branch wraps the call in try/catch.
     */
    private String buscarUltimaHoraServicoRodou() throws ParseException {
        String ultimaHora = buscarHoraServiceSegundoPlano();

        Log.d("hora ", " ultimaHora = " + ultimaHora);
        return ultimaHora;

    }

    /**
     * Returns the hora column of the last validarService row read, null when the table is empty or
     * the query fails.
     */
    public String buscarHoraServiceSegundoPlano() {
        String hora = null;
        SQLiteDatabase bancoDados = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);

        try {
            String sql = "SELECT * FROM validarService";

            Cursor cursor = bancoDados.rawQuery(sql, null);

            while (cursor.moveToNext()) {
                String status = cursor.getString(cursor.getColumnIndex("status"));
                hora = cursor.getString(cursor.getColumnIndex("hora"));

                Log.d(" status / hora = ", status + "" + hora);

            }//while

            cursor.close();
            bancoDados.close();
        } catch (Exception e) {
            bancoDados.close();
        }
        return hora;
    }


    /**
     * Shows a non-cancelable progress dialog, writes the status to every row of sts in
     * "servico.db", and dismisses the dialog on success and on SQLException.
     */
    public boolean alterarStatusServicoBanco(String status) {

        boolean alterou = false;
        progresDialogo = ProgressDialog.show(this, "Aguarde", "Processando...", false, false);

        try {
            SQLiteDatabase banco = openOrCreateDatabase("servico.db", Context.MODE_PRIVATE, null);
            String alterarServico = "UPDATE sts SET status = ?";
            banco.execSQL(alterarServico, new Object[]{status});
            banco.close();

            Log.d("alterar", "allterou com sucesso status serviço");
            alterou = true;
            progresDialogo.dismiss();
        } catch (SQLException e) {
            progresDialogo.dismiss();
            Log.d("alterar", "não allterou");
        }
        return alterou;
    }


    /**
     * Posts four notifications (i from 0 to 3). Math.round(Math.random()) is 0 or 1, so r is 1 or
     * 2: a draw of 0.7 rounds to 1 and gives r = 2. r is both the PendingIntent request code and
     * the last argument to NotificationUtil.create, and with FLAG_UPDATE_CURRENT a repeated
     * request code updates the existing PendingIntent's extras.
     */
    public void envia1() {

        for (int i = 0; i <= 3; i++) {
            int r = (int) Math.round(Math.random());
            r = r + 1;

            String message = "mensagem 1 .. " + r;
            String msg = "Temos serviço para você " + r;
            Intent intent = new Intent(getApplicationContext(), ReceberServico.class);
            intent.putExtra("mensagem", message);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());

            stackBuilder.addParentStack(intent.getComponent());
            stackBuilder.addNextIntent(intent);

            PendingIntent contentIntent = stackBuilder.getPendingIntent(r, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationUtil.create(getApplicationContext(), contentIntent, "Solicitação", msg, new long[]{250, 100, 500}, r);
        }
    }


    /**
     * getBestProvider with an empty Criteria and enabledOnly false can name a provider that is
     * switched off; a null last location shows nothing, and a missing location permission only
     * logs the SecurityException.
     */
    public void posicaoGeografica() {

        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        String provider = lm.getBestProvider(new Criteria(), false);//seleciona melhor provedor
        try {
            Location location = lm.getLastKnownLocation(provider);//última localização conhecida
            if (location != null) {
                la = location.getLatitude();
                lo = location.getLongitude();

                mensagemExibir("latitude", String.valueOf(la) + " e " + String.valueOf(lo));
            }
        } catch (SecurityException e) {
            Log.d("pg", "Error " + e.getMessage());
        }
    }

    /**
     * 0.0 until posicaoGeografica or onLocationChanged has stored a position.
     */
    public double latitudes() {
        return la;
    }

    public double longitudes() {
        return lo;
    }

    /**
     * Shows the coordinate strings that PosicaoGeografica returns in a dialog; it does not touch
     * la and lo.
     */
    public void recuperarPosicaoGeografica() {
        PosicaoGeografica pg = new PosicaoGeografica();
        latitud = pg.latitude();
        longitud = pg.longitude();
        mensagemExibir("latitude" , latitud + " e "+ longitud);

    }

    /**
     * Each fix overwrites both fields, so latitudes() and longitudes() return the newest values
     * received.
     */
    @Override
    public void onLocationChanged(Location location) {
        la = location.getLatitude();
        lo = location.getLongitude();
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }


    /**
     * Both buttons only close the dialog; the "Yes" listener is empty.
     */
    public void mensagemExibir(String titulo, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(titulo);
        builder.setMessage(msg);

        builder.setNeutralButton("OK", null);

        builder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    /**
     * True when the mobile or Wi-Fi network reports connected; any other network type, or no
     * network, gives false.
     */
    public boolean statusConexao() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected()) {
            return true;
        }
        if (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Sends id and status by POST on the calling thread and ignores the body; only an exception
     * returns false, after a toast with the error.
     */
    public Boolean statusMotoboyAlterar(String status) {
        Url url = new Url();
        String urlStatus = url.getUrlPostStatusMotoboyAlterar();

        ArrayList<NameValuePair> parametros = new ArrayList<>();
        parametros.add(new BasicNameValuePair("id", dadosRecebidos));
        parametros.add(new BasicNameValuePair("status", status));

        boolean alterou = true;
        try {
            ConexaoHttpClient.executaHttpPost(urlStatus, parametros).replaceAll("\\s+", "");
        } catch (Exception e) {
            Toast.makeText(this, "Erro.: " + e, Toast.LENGTH_LONG).show();
            alterou = false;
        }
        return alterou;
    }

    public void redirecionarPrincipal() {
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
    }

    /**
     * Sets status 'OF' on every row of motoboy in "motoboyM.db"; an SQLException is only logged,
     * and the caller goes on as if it worked.
     */
    public void alterarStatusMototoboy(String id, String status) {
        try {
            SQLiteDatabase banco = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
            banco.execSQL("UPDATE motoboy SET status ='OF' ");
            banco.close();

            Log.d("alterar", "allterou com sucesso");
        } catch (SQLException e) {
            Log.d("alterar", "não allterou");
        }
    }

    /**
     * True when any entrega row has the given status, which is passed as a bound argument; errors
     * are swallowed and give false.
     */
    public boolean buscarServicosAbertos(String status) {
        boolean retorno = false;
        try {
            SQLiteDatabase bancoDados = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
            String sql = "SELECT idServico FROM entrega where status = ? ";
            Log.d("LE", " retorno = " + sql);

            Cursor cursor = bancoDados.rawQuery(sql, new String[]{status});

            while (cursor.moveToNext()) {
                cursor.getString(cursor.getColumnIndex("idServico"));
                Log.d("LE", " retorno = " + retorno);
                retorno = true;
            }//while

            cursor.close();
            bancoDados.close();
        } catch (Exception e) {
        }
        return retorno;
    }

    /**
     * The caller's condicao is pasted into the WHERE clause verbatim, so it must be valid SQL:
     * "status = 'A'" becomes "where status = 'A' and mototaxi = 'N'". Rows are counted by
     * iterating the cursor, and 0 comes back on any error.
     */
    public int buscarQuantServicosStatus(String condicao) {
        int quantidade = 0;
        try {
            SQLiteDatabase bancoDados = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
            String sql = "SELECT idServico FROM entrega where " + condicao + " and mototaxi = 'N' ";
            Log.d("LE", " retorno = " + sql);

            Cursor cursor = bancoDados.rawQuery(sql, null);

            while (cursor.moveToNext()) {
                cursor.getString(cursor.getColumnIndex("idServico"));
                quantidade++;
                Log.d("LE", " retorno = " + quantidade);
            }//while

            cursor.close();
            bancoDados.close();
        } catch (Exception e) {
        }
        return quantidade;
    }

    /**
     * Counts ride rows whose statusApp is null or anything other than 'AC'; the explicit null test
     * is needed because NULL <> 'AC' does not match in SQL.
     */
    public int buscarQuantServicosMototaxi(String condicao) {
        int quantidade = 0;
        try {
            SQLiteDatabase bancoDados = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
            String sql = "SELECT statusApp FROM entrega where mototaxi = 'S' and (statusApp is null or statusApp <> 'AC')  ";
            Log.d("LE", " sql " + sql);

            Cursor cursor = bancoDados.rawQuery(sql, null);

            while (cursor.moveToNext()) {
                String statusApp = cursor.getString(cursor.getColumnIndex("statusApp"));
                quantidade++;
                Log.d("LE", " retorno = " + quantidade + " id = " + statusApp);
            }//while

            cursor.close();
            bancoDados.close();
        } catch (Exception e) {
            Log.d("LE", " ERRO = " + e);
        }
        return quantidade;
    }

    public void ListarEntregas_Click(View view) {
    }

    public void baixaEntrega_Click(View view) {
    }

    public void cancelarEntrega_Click(View view) {
    }


    /**
     * Sends the user to MainActivity with a slow-internet toast on any load error, using the
     * context given at construction; every clicked URL is loaded in the same view.
     */
    private static class WebViewClientBuscarMensagem extends WebViewClient {

        Context cont;

        public WebViewClientBuscarMensagem(Context contexto) {

            this.cont = contexto;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            MensagemToast mt = new MensagemToast(cont);
            mt.toastLongo("Sua internet pode está muito lenta");
            Intent i = new Intent(cont, MainActivity.class);
            cont.startActivity(i);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return false; // then it is not handled by default action
        }
    }


    // Only https links on the configured host, or a name under it, stay in the WebView. The local
    // asset pages load through loadUrl, which does not pass through this check.
    private class MyBrowser extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i(TAG_DEBUG, "Metodo shouldOverrideUrlLoading - MyBrowser inicializado BuscaMensagem ");

            Url endUrl = new Url();

            Log.i(TAG_DEBUG, "Metodo shouldOverrideUrlLoading - MyBrowser inicializado Host "+Uri.parse(url).getHost()+" D "+endUrl.getHost());
            Log.i(TAG_DEBUG, "Metodo shouldOverrideUrlLoading - MyBrowser inicializado Scheme "+Uri.parse(url).getScheme());

            // Only logs; the decision itself is made by the check below.
            if (endUrl.ehDoServidor(Uri.parse(url).getHost()) == false) {
                Log.i(TAG_DEBUG, "Metodo shouldOverrideUrlLoading - MyBrowser inicializado -FALSE ");
            }

            // Names under the configured host also pass.
            if(endUrl.ehDoServidor(Uri.parse(url).getHost()) == true &&  Uri.parse(url).getScheme().equalsIgnoreCase("https")){
                Log.i(TAG_DEBUG, "Metodo shouldOverrideUrlLoading - MyBrowser inicializado -TRUE ");
                // An https URL whose host the server check accepts is loaded by this same WebView.
                view.loadUrl(url);
                return false;
            }

            // Returning true cancels the navigation, so links to other hosts or over plain http go
            // nowhere.
            return true;

        } //Fim do metodo

        // Faz algo quando a acabou de carregar a pagina.
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.i(TAG_DEBUG, "Metodo onPageFinished - MyBrowser inicializado");
        }

        /**
         * Android calls this older overload for errors on the main page. The view is blanked
         * first, then every branch, including default, opens MainActivity; the cases differ only
         * in their log text.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.i(TAG, "Metodo onReceivedError - MyBrowser inicializado : errorCode" + errorCode);
            view.loadUrl("about:blank");

            switch (errorCode) {
                case ERROR_TIMEOUT:
                    Log.i(TAG, "Metodo onReceivedError - MyBrowser (Conexão expirou) : errorCode" + errorCode);
                    Intent i = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(i);
                    break;
                case ERROR_CONNECT:
                    Log.i(TAG, "Metodo onReceivedError - MyBrowser (Falhou ao conectar com o servidor) : errorCode" + errorCode);
                    i = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(i);

                    break;
                case ERROR_HOST_LOOKUP:
                    Log.i(TAG, "Metodo onReceivedError - MyBrowser (Servidor ou o nome do proxy de pesquisa falhou) : errorCode" + errorCode);
                    i = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(i);
                    break;
                default:
                    i = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(i);
                    break;
            }
        }
    }

    public class WebAppInterface {

        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        WebAppInterface(Context c) {
            mContext = c;
        }


        /**
         * The page calls this once it has loaded. Order: welcome text with the id, button labels
         * from the counts computed in onCreate, the optional promo hiding, then the colors.
         */
        @JavascriptInterface
        public void metodoOuveSeCarregouPagina(String retorno) {

            Log.i("bm", " buscar mensagem saber se pagina carregou = "+retorno);

            BuscarMensagemHtml bmh = new BuscarMensagemHtml(contexto, jsHandler);

            Log.i("cm", "carregou buscarMensagem cadastroNovo ="+cadastroNovo);

            // The sentence is appended to the static field itself, so it stays in IDMOTOBOYBANCO
            // until the next onCreate resets it.
            if("S".equals(cadastroNovo)){
                IDMOTOBOYBANCO = IDMOTOBOYBANCO + "<br /><br />Seu cadastro foi realizado com sucesso";
            }

            bmh.enviarHtmlMsgBoasVidas(IDMOTOBOYBANCO,webView);

            bmh.nomeiaBotao(quantidadeSolicitacaoNova,quantEntregasMototaxi,quantEntregas,webView);

            com.jallavo.util.SharedPreferences sh = new com.jallavo.util.SharedPreferences(contexto);

            String pub=sh.RecuperaPreferencias("pubMapp");
            // Only the exact value "N" hides the promo block; any other value, or an absent key,
            // leaves it visible.
            if("N".equals(pub)) {
                jsHandler.javaFnCall("javascript:ocultaPublMapp('S');");
            }

            // A missing key yields the key name itself (see RecuperaPreferenciasAux), and that
            // string is what reaches the color functions.
            String corTexto = RecuperaPreferenciasAux("corTexto");
            String corFundo = RecuperaPreferenciasAux("corFundo");

            // Thirteen calls joined into one script, each color placed inside single quotes:
            // corFundo "#FF0000" gives
            // "javascript:alteraCorFundoDiv('divFundoTopo','#FF0000');javascript:...". Inside a
            // script a "javascript:" prefix parses as a statement label, so the calls run one
            // after another.
            String emcaminho ="javascript:alteraCorFundoDiv('divFundoTopo','" + corFundo + "');" +
                    "javascript:alteraCorFundoDiv('divFooter','" + corFundo + "');" +
                    "javascript:alteraCorTexto('corTextoEnt','" + corTexto + "');" +
                    "javascript:alteraCorTexto('corTextoEnt1','" + corTexto + "');" +
                    "javascript:alteraCorTexto('h1home','" + corTexto + "');" +
                    "javascript:alteraCorTexto('divBt1','" + corTexto + "');" +
                    "javascript:alteraCorFundoDiv('divBt1','" + corFundo + "');" +
                    "javascript:alteraCorTexto('divBt2','" + corTexto + "');" +
                    "javascript:alteraCorFundoDiv('divBt2','" + corFundo + "');" +
                    "javascript:alteraCorTexto('divBt3','" + corTexto + "');" +
                    "javascript:alteraCorFundoDiv('divBt3','" + corFundo + "');" +
                    "javascript:alteraCorTexto('divBt4','" + corTexto + "');" +
                    "javascript:alteraCorFundoDiv('divBt4','" + corFundo + "');";
            jsHandler.javaFnCall(emcaminho);

        }

        /**
         * Shows a goodbye toast and closes only this activity; no status change is made.
         */
        @JavascriptInterface
        public void sair() {
            Log.i("lg", "apertou botão sair");
            MensagemToast mt = new MensagemToast(mContext);
            mt.toastLongo("Até breve...");
            finish();
        }

        /**
         * Opens the document photo screen and closes this one, so coming back requires a new
         * instance.
         */
        @JavascriptInterface
        public void fotoDocs() {
            Log.i("img", "cadastrou identificador = ");

            Log.i("img", "statar  ");
            Intent i = new Intent(getBaseContext(), FotosDocumentos.class);
            startActivity(i);
            Log.i("img", "ok  ");
            finish();

        }

        /**
         * Goes offline right away, skipping the confirmation dialog that mensagemAlterarStatus
         * shows.
         */
        @JavascriptInterface
        public void ficarOff() {
            Log.i("bm", " apertou ficar off ");
            alterarStatusParaOffline();

        }

        /**
         * Dispatches on the command string from the page; an unknown command does nothing. Some
         * branches finish this activity after starting the next, while "mensagem" and "entregas"
         * keep it on the back stack.
         */
        @JavascriptInterface
        public void menu(String comando) {

            Log.i("img", "apertou menu tipo = " + comando);
            Log.i("bm", "apertou menu tipo = " + comando);

            if ("mensagem".equals(comando)) {
                Intent i = new Intent(getBaseContext(), MensagemInformativa.class);
                startActivity(i);


            } else if ("chamados".equals(comando)) {
                // Uses the count taken in onCreate, so records that arrived after this screen
                // opened are not seen until it is recreated.
                if (quantidadeSolicitacaoNova > 0) {
                    Intent i = new Intent(getBaseContext(), SolicitacaoNova.class);
                    startActivity(i);
                    finish();
                }else{
                    Toast toast = Toast.makeText(BuscarMensagem.this, "Nenhum registro  ", Toast.LENGTH_SHORT);
                    toast.show();
                }
            } else if ("mototaxi".equals(comando)) {

                if (entregasMototaxi) {
                    Log.i("sn", "corridaMototaxi vai abrir ");
                    Intent i = new Intent(getBaseContext(), CorridaMototaxi.class);
                    startActivity(i);
                    finish();
                } else {
                    Toast toast = Toast.makeText(BuscarMensagem.this, "Nenhum registro  ", Toast.LENGTH_SHORT);
                    toast.show();
                }
            } else if ("taxi".equals(comando)) {
                Toast toast = Toast.makeText(BuscarMensagem.this, "Nenhum registro   ", Toast.LENGTH_SHORT);
                toast.show();
            } else if ("entregas".equals(comando)) {

                if (entregas) {
                    Log.d("entregas ", "tem entrega = " + entregas);

                    Intent i = new Intent(getBaseContext(), ListarEntregas.class);
                    startActivity(i);

                } else {
                    Log.d("entregas ", " não tem nenhuma entrega= " + entregas);
                    Toast toast = Toast.makeText(BuscarMensagem.this, "Nenhum registro   ", Toast.LENGTH_SHORT);
                    toast.show();

                }


            } else if ("mapa".equals(comando)) {

                Intent i = new Intent(getBaseContext(), Mapa.class);
                startActivity(i);
                finish();

            } else if ("indicar".equals(comando)) {

                // The id from the local table goes into the query string; a null id is written as
                // the text "null" by the concatenation.
                String idBanco = buscarIdMotoboy();
                Log.d("bm", "idMotoboy banco = " + idBanco);

                Url url = new Url();

                String urlUsuarioIndicar = url.getIndicarCliente() + "?idProfissional=" + idBanco;

                Log.i("bm", "url " + urlUsuarioIndicar);

                jsHandler.javaUrlCall(urlUsuarioIndicar);

            } else if ("statusApp".equals(comando)) {
                try {
                    Log.d("hora ", "vai buscar ultimaHora ");
                    String ultimaHora;
                    // Shows the stored run time, which reads "null" when validarService has no
                    // row.
                    ultimaHora = buscarUltimaHoraServicoRodou();
                    Log.d("hora ", " ultima hora retorno = " + ultimaHora);

                    Toast.makeText(BuscarMensagem.this, "Seu aplicativo rodou as : " + ultimaHora, Toast.LENGTH_LONG).show();

                } catch (ParseException ex) {
                    Log.d("buscar ", " ultimaHora quando foi buscar ocorreu algum erro ");
                    Logger.getLogger(BuscarMensagem.class.getName()).log(Level.SEVERE, null, ex);
                }

            } else if ("startar".equals(comando)) {

                //Metodo para startar o aplicativo.
                ControleStartarApp csa = new ControleStartarApp(mContext);
                // The result decides the toast: "SI" shows "Sem internet", "OK" shows the success
                // text, and any other value, null included, shows the generic error.
                String startarApp = csa.startarAppParado();

                MensagemToast mt = new MensagemToast(mContext);
                if ("SI".equals(startarApp)) {
                    mt.toastLongo("Sem internet");
                } else if ("OK".equals(startarApp)) {
                    mt.toastLongo("Aplicativo startado");
                }else
                {
                    mt.toastLongo("Desculpe houve algum erro");
                }


            } else if ("relatorios".equals(comando)) {

                Log.i("bm", "entrou no relatorios = " + comando);
                Url url = new Url();

                // Adds the stored id and fixed flags to the reports URL.
                final String urlRelatorios = url.getRelatorios() + "?" +
                            "id=" + buscarIdMotoboy() + "&" +
                            "auto=" + "auto" + "&" +
                            "btnfoto=s&identificador=S&fotoDoc=S";

                Log.i("img", "urlRelatorios " + urlRelatorios);

                // Bridge methods run off the UI thread and WebView calls must be made on it, so
                // the load is posted to the view.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl(urlRelatorios);
                    }
                });

            } else if ("tirarFoto".equals(comando)) {
                // Only logged; this command opens nothing.
                Log.i("img", "entrou no tirarFoto = " + comando);

            } else if ("tirarFotoMinha".equals(comando)) {
                Log.i("img", "entrou no tirarFoto = " + comando);
                Intent i = new Intent(getBaseContext(), FotoProfissional.class);
                startActivity(i);
                finish();

            }else if ("tirarFotoMinhaAbrirCamera".equals(comando)) {
                Log.i("img", "entrou no tirarFoto = " + comando);
                // The "abrirCamera" extra set to "Sim" tells FotoProfissional to go straight to
                // the camera, unlike the "tirarFotoMinha" branch.
                Intent i = new Intent(BuscarMensagem.this, FotoProfissional.class);
                i.putExtra("abrirCamera","Sim");
                startActivity(i);
                finish();

            }else if ("voltarLogado".equals(comando)) {
                Log.i("img", "entrou no voltarLogado = " + comando);
                // Finishes and starts a new instance, so onCreate runs again and recomputes the
                // counts, flags and stored id.
                finish();
                Intent i = new Intent(getBaseContext(), BuscarMensagem.class);
                startActivity(i);

            }
        }
    }


}

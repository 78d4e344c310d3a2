/*
 * Runs a background Android service whose worker thread polls a delivery server on behalf of a
 * courier and mirrors the results in the SQLite file motoboyM.db. onCreate registers a GPS and a
 * network location listener, takes a partial wake lock and starts the thread. Each pass of run()
 * goes through an if/else chain of sync steps: cancellations, app confirmations, fetching
 * deliveries, pending messages, pickups, finished deliveries, rejections, settlements and hourly
 * configuration. A step that reports work ends the chain for that pass. The pass then sleeps for
 * an interval read from preferences, chosen by whether the courier is active or inactive. The
 * remaining methods are table helpers and HTTP posts that update local rows from the server's
 * short numeric answers; they share state through instance fields such as the last position, the
 * accumulated statusInternet text, the fetch scheduling calendars and the first-error time, and
 * onDestroy stops the loop and releases the lock and the listeners.
 */
package com.jallavo.motoboy;

import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.jallavo.buscarEntrega.BuscarEntrega;
import com.jallavo.buscarEntrega.CancelarServico;
import com.jallavo.buscarEntrega.ConfirmarServicoApp;
import com.jallavo.configuracao.ConfiguracaoCliente;
import com.jallavo.controller.ControleAcertarEntrega;
import com.jallavo.controller.ControleColetarEntrega;
import com.jallavo.controller.ControleDadosMotoboy;
import com.jallavo.controller.ControleEntregarEntrega;
import com.jallavo.controller.ControleNotificarAntesColeta;
import com.jallavo.controller.ControleSolicitacao;
import com.jallavo.dao.BancoLigacoes;
import com.jallavo.dao.DeletarEntregaBanco;
import com.jallavo.maps.Gps;
import com.jallavo.motoboy.configuracaoApp.ConfiguracaoApp;
import com.jallavo.notificacao.Notificacao;
import com.jallavo.notificacao.NotificacaoErroApp;
import com.jallavo.util.GravaPreferencias;
import com.jallavo.util.MensagemToast;
import com.jallavo.util.NotificationUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.http.message.BasicNameValuePair;

/*
*
* Thread que roda em segundo plano
*
*
* */
public class BuscarServico extends Service implements Runnable {
    /**
     * Minimum distance, in meters, between location updates; passed to both requestLocationUpdates
     * calls in onCreate.
     */
    private static final float LOCATION_DISTANCE = 2.0F;
    /**
     * Minimum time between location updates, in milliseconds, as requestLocationUpdates takes it,
     * so the providers are barely throttled by time.
     */
    private static final int LOCATION_INTERVAL = 5;
    private static final String TAG = "se";
    /**
     * Two-digit hour ("HH") of the last successful ConfiguracaoApp run. It starts empty, so the
     * first qualifying pass always differs from the current hour and runs the configuration.
     */
    String horaAnterior = "";
    private final String PREFS_PRIVATE = "PREFS_PRIVATE";
    /**
     * Sleep length in milliseconds for the current pass. run() resets it to 10000 at the top of
     * each pass, and the active or inactive interval may replace it near the end of the longest
     * branch.
     */
    public static int TEMPORIZADORsERVICOfUNDO;
    private boolean gcmAtivo;
    private SharedPreferences sharedPreferences;
    /**
     * A local variable of the same name in buscarServicoHttpCliente hides this static field, and
     * that local reads its value from preferences instead.
     */
    public static String REGISTRADOGCM = "";
    /**
     * Partial wake lock owned by this service: acquired in onCreate and released in onDestroy.
     */
    public PowerManager.WakeLock wl;
    String ligacao;
    String status;
    /**
     * Accumulated status log made of "<br />"-terminated lines: GPS on/off changes, offline
     * timestamps and caught exceptions. buscarServicoHttpCliente sends it to the server. It is
     * cleared after a successful post, after a normal pass, or by liberarEspacoMemoriaString once
     * it grows past 500 characters.
     */
    String statusInternet = "";
    /**
     * Time of the first failed check in the current run of failures. verificarStatusInternet uses
     * it to decide when five minutes have passed. It is reset to null after a normal pass or after
     * a notification is shown.
     */
    Date horaPrimeiroErro = null;
    /**
     * Coordinates as text, posted to the server. pegarLaLo sets them, and buscarServicoHttpCliente
     * overwrites them from la/lo whenever la is non-zero.
     */
    String latitudeApp = null;
    String longitudeApp = null;

    public BuscarServico() {
    }

    /**
     * Local onde o servico sera inicializado
     */
    @Override
    public void onCreate() {
        Log.i("se", "dentro do buscar serviço 1");

        // From Android O on, a service started as a foreground service must promote itself with a
        // notification soon after starting; 102 is the notification id used for that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(102, new NotificationUtils(this).createNotificationService());
        }

        // The manager is fetched only once; later calls reuse the field, which onDestroy also uses
        // to remove the listeners.
        if (mLocationManager == null) {
            mLocationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        }
        try {
            // The returned location is not used here; the SecurityException catch below covers a
            // missing location permission.
            mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            // The network updates go to listener index 1. onLocationChanged removes exactly this
            // listener once the first GPS fix arrives, so the array order must stay GPS first,
            // network second.
            mLocationManager.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER, LOCATION_INTERVAL, LOCATION_DISTANCE,
                    mLocationListeners[1]);
        } catch (java.lang.SecurityException ex) {
            Log.i(TAG, "não solicitar a atualização de localização, ignore", ex);
        } catch (IllegalArgumentException ex) {
            Log.d(TAG, "provedor de rede não existe, " + ex.getMessage());
        }
        try {
            // The GPS updates go to listener index 0. Each provider is registered in its own try,
            // so a missing or forbidden network provider doesn't stop GPS registration.
            mLocationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER, LOCATION_INTERVAL, LOCATION_DISTANCE,
                    mLocationListeners[0]);
        } catch (java.lang.SecurityException ex) {
            Log.i(TAG, "não solicitar a atualização de localização, ignore", ex);
        } catch (IllegalArgumentException ex) {
            Log.d(TAG, "provedor de GPS não existe " + ex.getMessage());
        }
        Log.d("Buscar Servico", "vai startar o serviço ");
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Partial lock: the CPU keeps running with the screen off so the polling thread keeps
        // looping. It is acquired without a timeout and released in onDestroy.
        wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, " app_map:myWakeLock");

        // Acquired without a timeout, so it stays held until onDestroy calls release.
        wl.acquire();

        // The service itself is the Runnable, so the loop in run() sees the same instance fields
        // as the location listeners and the helper methods.
        thread = new Thread(this);
        thread.start();

        Log.d("Buscar Servico", "startado ");

    }

    /**
     * Returns true when either the mobile or the Wi-Fi NetworkInfo reports CONNECTED. When both
     * are null or in any other state it returns false. run() uses it only to decide whether to
     * wake the screen at the top of a pass.
     */
    private boolean connectionAvailable() {
        boolean result = false;

        Context context = this.getApplicationContext();
        ConnectivityManager connManager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo mobile =
                connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi =
                connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if ((mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) || (wifi != null && wifi.getState() ==
                NetworkInfo.State.CONNECTED)) {
            result = true;
        }

        return result;
    }

    /**
     * Pass counter, only logged. Once it exceeds 20 it drops to 5 before the increment, so it
     * counts 1 to 21 and then repeats 6 to 21.
     */
    int contador;//para não zerar
    int saberCelularDesligou = 0;
    String requestString, responseString = null;
    String responseMessage = null;
    /**
     * Last GPS state line appended to statusInternet. Comparing against it means a line is
     * appended only when the GPS state changes, not on every pass.
     */
    String auxStatusGps = "";


    /**
     * No binding is offered; the service is only started, and its work runs on the thread created
     * in onCreate.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Volatile so that the false written by onDestroy on the main thread is seen by the worker
     * thread. The loop checks it once per pass, so the thread ends only after its current sleep
     * finishes.
     */
    private volatile boolean rodando = true;
    private Thread thread = null;


    // INÍCIO DO MÉTODO RUN() DA THREAD
    public void run() {

        Log.d("Buscar Servico", "ligar gps --------------- gps");

        // Set once when the thread starts; in this class it is only logged inside the loop.
        status = "S";

        Log.i(TAG, "dentro do buscar serviço");


        // ************************************* INICIO LOOP W H I L E ***************************

        while (rodando) {
            //sem conexão: acordar a tela e desbloquear o teclado
            if (!connectionAvailable()) {
                // Runs on every offline pass, before the connection branch, so every 10 seconds
                // the screen is woken and the keyguard disabled with a new lock each time. The
                // wake lock is released at once; ON_AFTER_RELEASE keeps the screen on briefly.
                PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
                PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "app_map:info");
                wakeLock.acquire();
                wakeLock.release();
                // A new KeyguardLock is created on each offline pass; it is a local object, so
                // nothing keeps it between passes.
                KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
                KeyguardManager.KeyguardLock kl = km.newKeyguardLock("name");
                kl.disableKeyguard();
            }

            //verificar se tem notificação antes da coleta
            new ControleNotificarAntesColeta(this).verificarSeTemNotificarAntesColeta();

            // Marks in preferences that a pass is in progress. Only the end of the longest
            // successful branch writes "N" back, so any early exit from the chain leaves "S"
            // stored.
            GravaPreferencias gravaPreferencias = new GravaPreferencias(this);
            gravaPreferencias.GravaPreferencias("servicoRodandoAgora", "S");
            // Default interval of 10 seconds for this pass, used by every path that doesn't reach
            // the active/inactive block.
            TEMPORIZADORsERVICOfUNDO = 10000;
            // Unlike connectionAvailable, statusConexao asks NetworkInfo.isConnected; this result
            // chooses between the online branch and the offline branch.
            boolean conexaoInternet = statusConexao();
            Log.i(TAG, "  ****************** rodando debub true");
            if (conexaoInternet) {

                Log.i(TAG, "conexao com a internet ok ******************");

                // Keeps the counter bounded; see the field for the resulting 6 to 21 cycle.
                if (contador > 20) {
                    contador = 5;
                }
                contador = contador + 1;
                Log.i(TAG, "ja rodou  = " + contador);


                String status2 = "N";

                if (status2.equals("N")) {
                    // While no listener has delivered a fix, la stays 0.0. In that case the last
                    // known position is read instead, which updates la/lo and
                    // latitudeApp/longitudeApp when a location is available.
                    if (la == 0.0) {
                        Log.i(TAG, "la == 0.0 pegar forma antiga");
                        pegarLaLo();
                        Log.i(TAG, "pegou " + la + " e " + lo);
                    }

                    Log.i(TAG, "la e lo dentro do serviço " + la + " - " + lo);

                    // INÍCIO DO TRYCATCH
                    try {
                        // Processo

                        Log.d("Buscar Servico", "vai entrar no  serviço = " + pararServico);
                        // cancelar serviço
                        CancelarServico cancelarServico = new CancelarServico(this);
                        // If a cancellation was handled, the rest of the chain is skipped for this
                        // pass and the thread goes straight to the sleep.
                        boolean tinhaCancelamento = cancelarServico.cancelarServico();
                        if (tinhaCancelamento) {
                            Log.i(TAG, "tinha serviço para cancelar");

                        } else {
                            Log.i(TAG, "não tinha serviço para cancelar");
                            Log.i(TAG, "vai confirmar serviço app *************");

                            //****** confirmar serviço que o prof. chegou no app do cliente
                            ConfirmarServicoApp confirmarServicoApp = new ConfirmarServicoApp(this);
                            // Same pattern: a handled confirmation ends the chain for this pass.
                            boolean tinhaConfirmacao = confirmarServicoApp.confirmarServicoChegouApp();
                            if (tinhaConfirmacao) {
                                //servico confirmado
                                Log.i(TAG, "tinha serviço para confirnar app");
                            } else {
                                //*****************************************************
                                // verificar se o gps esta ligado e enviar para mensagem
                                if (new Gps(this).gpsStatus()) {
                                    // Appends to statusInternet only when the state differs from
                                    // the last recorded one, so repeated passes with the GPS on
                                    // add nothing.
                                    if (!auxStatusGps.equals("Gps ligado<br />")) {
                                        auxStatusGps = "Gps ligado<br />";
                                        statusInternet += "Gps ligado<br />";
                                    }
                                } else {
                                    if (!auxStatusGps.equals("Gps desligado****************<br />")) {
                                        auxStatusGps = "Gps desligado****************<br />";
                                        statusInternet += "Gps desligado****************<br />";
                                    }
                                }
                                //***************************************************

                                Log.i(TAG, "status do prof. " + status);
                                //verificar hora para buscar entrega, respeitando o tempo
                                //entre uma busca e outra


                                String podeBuscarEntrega = "N";
                                // tempoRodarEntrega is the minimum number of seconds between two
                                // fetches from the server; it defaults to 60 when the preference
                                // is missing.
                                SharedPreferences settings = getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
                                int tempoRodarEntrega = settings.getInt("tempoRodarEntrega", 60);

                                Log.i(TAG, "pode buscar entrega 1 " + datetime + " tempoRodarEntrega = " + tempoRodarEntrega);
                                // On the first online pass nothing is scheduled yet. The fetch is
                                // allowed at once and the next one is scheduled tempoRodarEntrega
                                // seconds later; with 60, a pass at 10:00:00 schedules 10:01:00.
                                if (datetime == null) {
                                    podeBuscarEntrega = "S";
                                    Log.i(TAG, "pode buscar entrega 2");
                                    datetime = GregorianCalendar.getInstance();
                                    datetimeMaisTime = GregorianCalendar.getInstance();
                                    //adicionar tempo a mais
                                    datetimeMaisTime.add(Calendar.SECOND, tempoRodarEntrega);

                                } else {
                                    Log.i(TAG, "atualiza a datetime");
                                    // Later passes only move datetime to the current time;
                                    // datetimeMaisTime keeps the scheduled moment.
                                    datetime = GregorianCalendar.getInstance();
                                }

                                Log.i(TAG, "datetime = " + datetime.get(Calendar.MINUTE) + " - " + datetime.get(Calendar.SECOND));
                                Log.i(TAG, "datetimeMaisTime = " + datetimeMaisTime.get(Calendar.MINUTE) + " - " + datetimeMaisTime.get(Calendar.SECOND));

                                // A fetch is allowed once the scheduled moment is strictly earlier
                                // than now. With a schedule of 10:01:00, a pass at 10:00:55 waits
                                // and a pass at 10:01:05 fetches.
                                if (datetimeMaisTime.getTime().before(datetime.getTime())) {
                                    //entao datetimeMaisTime é menor que datetime
                                    Log.i(TAG, " maior,  pode buscar entrega ----");
                                    podeBuscarEntrega = "S";
                                } else {
                                    Log.i(TAG, "ainda não  pode buscar entrega xxxxxxx");
                                }
                                //*****************************************************
                                String statusProf = new ControleDadosMotoboy(this).buscaStatusMotoboy();
                                Log.i(TAG, "status prof = " + statusProf + " podeB " + podeBuscarEntrega);
                                // When the stored courier status is "OF", the interval is ignored
                                // and a fetch is forced, so the server can change the courier's
                                // status.
                                if ("OF".equals(statusProf)) {
                                    if ("N".equals(podeBuscarEntrega)) {
                                        podeBuscarEntrega = "S";
                                        Log.i(TAG, "status prof = OF, buscar serviço no servidor para alterar o status do prof");
                                    }
                                }


                                Log.i(TAG, "então vai buscar serviço noooooovvvvooooooo");

                                BuscarEntrega buscarEntrega = new BuscarEntrega(this);

                                String sla = String.valueOf(la);
                                String slo = String.valueOf(lo);

                                // The current coordinates are saved to preferences on every online
                                // pass, whether or not a fetch happens.
                                gravaPreferencias.GravaPreferencias("latAtual", sla);
                                gravaPreferencias.GravaPreferencias("logAtual", slo);

                                // Starts as true, so a pass that skips the fetch still continues
                                // through the rest of the chain as a normal pass.
                                boolean retornouEntregas = true;

                                if (podeBuscarEntrega.equals("S")) {
                                     retornouEntregas = buscarEntrega.buscaEntrega(la, lo, statusInternet);
                                }

                                // A static flag set by BuscarEntrega. When it is "S", the schedule
                                // moves to now, which lets the next pass fetch at once, and
                                // statusProf is cleared, so the "OF" stop near the end of the
                                // chain can't fire on this pass.
                                retornouEntregaMsg = BuscarEntrega.RETORNOUENTREGAMSG;
                                if ("S".equals(retornouEntregaMsg)) {
                                    statusProf = "";
                                    Log.i(TAG, "retornou mensagem " + retornouEntregaMsg);
                                    datetimeMaisTime = GregorianCalendar.getInstance();
                                    Log.i(TAG, "retornou msg datetime = " + datetime.get(Calendar.MINUTE) + " - " + datetime.get(Calendar.SECOND));
                                    Log.i(TAG, "datetimeMaisTime = " + datetimeMaisTime.get(Calendar.MINUTE) + " - " + datetimeMaisTime.get(Calendar.SECOND));
                                }

                                // A failed fetch ends the chain for this pass, and statusInternet
                                // is kept, so the next post still carries the accumulated log.
                                if (!retornouEntregas) {
                                    Log.i(TAG, "ocorreu erro ao buscar entrega");
                                } else {

                                    if (podeBuscarEntrega.equals("S")) {
                                        // After a real fetch without the message flag, the next
                                        // fetch is scheduled tempoRodarEntrega seconds from now;
                                        // otherwise only datetime is refreshed and the schedule
                                        // set above is kept.
                                        if (retornouEntregaMsg != "S") {
                                            datetimeMaisTime = GregorianCalendar.getInstance();
                                            datetimeMaisTime.add(Calendar.SECOND, tempoRodarEntrega);
                                            Log.i(TAG, "alterou datetimeMaisTime");
                                        } else {
                                            datetime = GregorianCalendar.getInstance();
                                        }
                                    }

                                    // Clears the log because this pass reached the server
                                    // normally.
                                    statusInternet = "";
                                    Log.i(TAG, "cetar status do serviço porque rodou normal ");
                                    //cetar status servico
                                    cetarStatusDoServicoSegundoPlano();
                                    //atribuir null para novo cronometro
                                    horaPrimeiroErro = null;
                                    Log.i(TAG, "cetado status serviço ooo ");

                                    // Vai verificar se tem mensagem não enviada ao servidor
                                    boolean tinhaMensagem = enviarMensagemServidor();
                                    if (tinhaMensagem) {
                                        Log.i(TAG, "tinha msg para enviar");
                                    } else {
                                        Log.i(TAG, "não tinha msg para enviar");

                                        // The remaining steps run one per pass in this order:
                                        // pickups, finished deliveries, rejections, settlements.
                                        // The first step that reports work ends the chain.
                                        ControleColetarEntrega controleColetarEntrega = new ControleColetarEntrega(this);
                                        boolean coletarServidor = controleColetarEntrega.coletarEntregaServidor();
                                        if (coletarServidor) {
                                            Log.i(TAG, "tinha serviço para informar que já foi coletado");
                                        } else {
                                            Log.i(TAG, "informar que já fez");

                                            ControleEntregarEntrega controleEntregarEntrega = new ControleEntregarEntrega(this);
                                            boolean retornoEntregarEntregas = controleEntregarEntrega.entregarEndereco();
                                            if (retornoEntregarEntregas) {
                                                Log.i("jf", "tinha serviço para informar que já fez");
                                            } else {
                                                Log.i("jf", "informar que já fez não tinha");
                                                Log.i(TAG, "rejeitar ----- ");
                                                ControleSolicitacao controleSolicitacao = new ControleSolicitacao(this);
                                                // Here false means an error and ends the chain; true
                                                // means there was nothing to reject, and the chain
                                                // goes on to settlements.
                                                boolean retornoEntregas = controleSolicitacao.rejeitarSolicitacaoService();
                                                if (!retornoEntregas) {
                                                    Log.i(TAG, "erro ao rejeitar serviço");
                                                } else {
                                                    Log.i(TAG, "não tinha serviço para rejeitar ");


                                                    Log.i("ac", "vai acertar entrega no servidor");
                                                    ControleAcertarEntrega controleAcertarEntrega = new ControleAcertarEntrega(this);
                                                    retornoEntregas = controleAcertarEntrega.buscarEntregaParaAcertarServidor();

                                                    if (!retornoEntregas) {
                                                        Log.i("ac", "erro ao acertar entrega no servidor");
                                                    } else {
                                                        //Enviar somente uma vez por Hora
                                                        //somente se horaAnterior diferente de hora
                                                        GregorianCalendar gregorianCalendar = new GregorianCalendar();
                                                        // The configuration below runs at most once per
                                                        // clock hour, and horaAnterior changes only after it
                                                        // succeeds. If the last success was at 14:20, every
                                                        // pass until 14:59 skips it, and a failed attempt at
                                                        // 15:02 is retried on the next pass.
                                                        SimpleDateFormat formatter = new SimpleDateFormat("HH");
                                                        String hora = formatter.format(gregorianCalendar.getTime());

                                                        Log.i(TAG, "Hora anterior = " + horaAnterior + " hora = " + hora);

                                                        // The hourly configuration is enabled only for the
                                                        // two client names tested below; every other client
                                                        // skips it.
                                                        String nomeCliente = new ConfiguracaoCliente().getNomeCliente();
                                                        boolean usar = false;

                                                        if ("motofreterastreado".equals(nomeCliente)) {
                                                            usar = true;
                                                        }
                                                        if ("motoboyonline".equals(nomeCliente)) {
                                                            usar = true;
                                                        }

                                                        if (usar) {
                                                            if (!horaAnterior.equals(hora)) {
                                                                Log.i(TAG, "entrou no if === Hora anterior = " + horaAnterior + " hora = " + hora);
                                                                ConfiguracaoApp confApp = new ConfiguracaoApp(BuscarServico.this);
                                                                retornoEntregas = confApp.configurarApp();
                                                                if (!retornoEntregas) {
                                                                    Log.i(TAG, "entrou no else");
                                                                } else {
                                                                    //atribuir nova hora da anterior que agora é igual hora
                                                                    horaAnterior = hora;
                                                                    Log.i(TAG, "tudo certo horaAnterior = " + horaAnterior + " hora = " + hora);
                                                                }
                                                            }
                                                        }

                                                        //********* Ativo e Inativo
                                                        String ativo = gravaPreferencias.RecuperaPreferencias("ativo");
                                                        // The preference "ativo" equal to "s" selects the
                                                        // active interval; any other value, including a
                                                        // missing one, selects the inactive interval.
                                                        if ("s".equals(ativo)) {
                                                            Log.d(TAG, "recuperar preferencia ");
                                                            // The stored interval is used only if it is all
                                                            // digits. "5000" gives 5000 ms, while "5s" or an
                                                            // empty value keeps the 7000 ms default.
                                                            String timeAtivo = gravaPreferencias.RecuperaPreferencias("timeServiceAtivo");
                                                            Log.d(TAG, "timeServiceAtivoServidor = " + timeAtivo);
                                                            int timeAtivoInt = 7000;
                                                            if (timeAtivo.matches("^[0-9]+$")) {
                                                                Log.d(TAG, "somente numeros ");
                                                                timeAtivoInt = Integer.parseInt(timeAtivo);
                                                            } else {
                                                                Log.d(TAG, "somente numeros NÃO NÃO ");
                                                            }
                                                            Log.d(TAG, "timeAtivoInt = " + timeAtivoInt);

                                                            //usar o tempo gravado no celular, se houver
                                                            int tempoRodarEntregaNotificacao = gravaPreferencias.recuperaPreferTempoRodarEntregaNotificacao();
                                                            Log.d(TAG, "tempoRodarEntregaNotificacao = " + tempoRodarEntregaNotificacao);
                                                            // A positive value is a one-time override. It
                                                            // replaces the interval for this pass, is written
                                                            // back as 0, and the schedule moves to now so the
                                                            // next pass fetches immediately.
                                                            if (tempoRodarEntregaNotificacao > 0) {
                                                                //preferencia zero significa que não houve alteração
                                                                timeAtivoInt = tempoRodarEntregaNotificacao;
                                                                // Writes the reset to the same PREFS_PRIVATE file
                                                                // that tempoRodarEntrega is read from; apply()
                                                                // stores it asynchronously.
                                                                SharedPreferences settings2 = getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
                                                                SharedPreferences.Editor editor2 = settings2.edit();
                                                                editor2.putInt("tempoRodarEntregaNotificacao", 0);
                                                                editor2.apply();
                                                                Log.d(TAG, "tempoRodarEntregaNotificacao zerou shared ");
                                                                datetimeMaisTime = GregorianCalendar.getInstance();
                                                                Log.d(TAG, "atualizaou datetimeMaisTime ");
                                                            }

                                                            //temporizar...
                                                            TEMPORIZADORsERVICOfUNDO = timeAtivoInt;
                                                        } else {
                                                            // Inactive interval: digits-only text is parsed, and
                                                            // anything else keeps the 30000 ms default.
                                                            String timeInativo = gravaPreferencias.RecuperaPreferencias("timeServiceInativo");
                                                            int timeInativoInt = 30000;
                                                            Log.d("cf", "timeServiceInativoServidor = " + timeInativo);
                                                            if (timeInativo.matches("^[0-9]+$")) {
                                                                timeInativoInt = Integer.parseInt(timeInativo);
                                                            } else {
                                                                Log.d("cf", "somente numeros NÃO NÃO inativo ");
                                                            }
                                                            Log.d("cf", "timeInativoInt = " + timeInativoInt);
                                                            TEMPORIZADORsERVICOfUNDO = timeInativoInt;
                                                        }
                                                        //*************** Ativo e Inativo

                                                        if ("OF".equals(statusProf)) {
                                                            // Reached only when the courier is "OF" and every
                                                            // step found nothing to do. stopSelf leads to
                                                            // onDestroy, which sets rodando to false, so the
                                                            // thread ends after this pass's sleep.
                                                            Log.d(TAG, "parar serviço, pois o profissional está off e já finalizou tudo ");
                                                            stopSelf();
                                                        }

                                                        Log.i(TAG, "temporizador = " + TEMPORIZADORsERVICOfUNDO);
                                                        // The only place the in-progress flag is cleared;
                                                        // see where it is set.
                                                        gravaPreferencias.GravaPreferencias("servicoRodandoAgora", "N");

                                                        Log.d(TAG, "acabou de rodar temporizando... ");
                                                    }
                                                }
                                            }
                                        }
                                    }

                                }
                            }
                        }

                        // Set after each completed pass; in this class it is only logged.
                        pararServico = 1;

                        Log.d(TAG, "vai temporizar por = " + TEMPORIZADORsERVICOfUNDO + " segundos");
                        // Sleeps for the chosen interval in milliseconds; the second argument adds
                        // the same number of nanoseconds, which is under one millisecond for
                        // values below 1000000.
                        Thread.sleep(TEMPORIZADORsERVICOfUNDO, TEMPORIZADORsERVICOfUNDO);

                        Log.d("Buscar Servico", "---------ok temporizou ----- ");

                    } // FIM DO TRY
                    catch (Exception e) {
                        // Quotes are turned into spaces before the exception text goes into
                        // statusInternet, which is later posted as a form field. For example, a
                        // message containing "a" ends up with the quotes replaced by spaces.
                        String xmlEliminandoAspas = e.toString().replaceAll("[\"']"," ");
                        statusInternet = statusInternet + " caiu no catch erro = " + xmlEliminandoAspas;
                        Log.d(TAG, "ocorreu algum erro = " + e);
                        try {
                            // Sleeps with the same interval after an error, so a step that keeps
                            // failing doesn't make the loop spin.
                            Thread.sleep(TEMPORIZADORsERVICOfUNDO, TEMPORIZADORsERVICOfUNDO);
                        } catch (InterruptedException e1) {
                        }



                        // Connectivity is checked again after the sleep; only when it is gone is
                        // the user shown a long toast, and otherwise the error is just logged.
                        if (!statusConexao()) {
                            new MensagemToast(getBaseContext()).toastLongo("Sem conexão com internet.");
                        } else {
                            Log.d("Buscar vendas ", "" + e.getMessage());

                        }


                    }
                }else{
                    try {
                        Log.d(TAG, "temporizar...");
                        Thread.sleep(TEMPORIZADORsERVICOfUNDO, TEMPORIZADORsERVICOfUNDO);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                }
                // FIM DO TRYCATCH
            } else {
                // Offline passes always wait 10 seconds, whatever the active/inactive settings
                // are.
                TEMPORIZADORsERVICOfUNDO = 10000;
                //o cliente "espiao" não acumula o status da internet

                if (!"espiao".equals(new ConfiguracaoCliente().getNomeCliente())) {
                    // Appends a line such as " si  = 10:15:30 <br />" and may raise the
                    // five-minute notification. One client name is excluded and skips both.
                    statusInternet = verificarStatusInternet(" si ");//si = sem internet
                }

                //Liberar espaco memória string
                statusInternet = liberarEspacoMemoriaString(statusInternet);

                // The log line above shows the status text after trimming; trimming clears it
                // whenever it passed 500 characters.
                Log.d(TAG, "conexao com a internet false*****************" + statusInternet);

                try {
                    Thread.sleep(TEMPORIZADORsERVICOfUNDO, TEMPORIZADORsERVICOfUNDO);
                } catch (InterruptedException e1) {
                }

            }
        }

        // FIM DA THREAD
    }

    /**
     * Copy of BuscarEntrega.RETORNOUENTREGAMSG taken during the last fetch step of run().
     */
    String retornouEntregaMsg = "";

    /**
     * Returns the text unchanged up to 500 characters; at 501 or more it returns an empty string,
     * so the accumulated status never grows without bound. The argument must not be null, since
     * its length is read first.
     */
    public String liberarEspacoMemoriaString(String string) {
        int tamanho = string.length();
        Log.i(TAG, "statusInterne = " + string);
        Log.i(TAG, "tamanho = " + tamanho);
        if (tamanho > 500) {
            Log.i(TAG, "vai inserir no banco ");
            BancoLigacoes bancoLigacoes = new BancoLigacoes(this);
            string = "";
            Log.i(TAG, "inseriu, liberou = " + string);
        }
        return string;
    }

    /**
     * datetime holds the time of the current online pass, and datetimeMaisTime holds the earliest
     * time the next fetch is allowed. Both stay null until the first online pass.
     */
    Calendar datetime = null;
    Calendar datetimeMaisTime = null;
    /**
     * Shared "HH:mm:ss" formatter used for status lines and for the validarService hour.
     */
    SimpleDateFormat dateFormat_hora = new SimpleDateFormat("HH:mm:ss");

    /**
     * Returns statusInternet followed by the label, " = ", the current time and " <br />"; with
     * label " eis = " at 09:00:05 it appends " eis =  = 09:00:05 <br />". The first call in a run
     * of failures stores the time in horaPrimeiroErro. A later call more than five minutes after
     * that time checks the configured hour window and may show an error notification.
     */
    public String verificarStatusInternet(String status) {
        //buscando os dados no celular
        String diaDaSemana;
        try {
            // On failure the weekday is null, which never equals "domingo", so the day is then
            // treated as a weekday.
            diaDaSemana = retornarDiaSemana();// domingo

        } catch (ParseException ex) {
            Logger.getLogger(BuscarServico.class.getName()).log(Level.SEVERE, null, ex);
            diaDaSemana = null;
        }

        Date now = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(now);
        Date data = cal.getTime(); //hora atual sem somar os minutos para notificar erro
        // cal now holds five minutes ago; it serves both as the cutoff for the comparison below
        // and as the source of the hour checked against the window.
        cal.add(Calendar.MINUTE, -5);
        Date dataTempoResponderSolcitacao = cal.getTime(); //hora atual menos cinco minutos
        String horaNotificacao = dateFormat_hora.format(dataTempoResponderSolcitacao);

        Log.d(TAG, " hora Date = " + data + " data - 5 = " + dataTempoResponderSolcitacao + " string = " + horaNotificacao);
        Log.d(TAG, " !!!!!!!!!!!!!!!!!!!!!!!!!!! hora primeiro erro = " + horaPrimeiroErro );
        if (horaPrimeiroErro == null) {
            horaPrimeiroErro = data;
        } else {
            //como já tinha a hora do primeiro erro
            //verificar se já passaram mais de cinco minutos desde então
            if (horaPrimeiroErro.before(dataTempoResponderSolcitacao)) {
                //hora de cinco minutos atrás
                int limiteExibirNotificacao = cal.get(Calendar.HOUR_OF_DAY);
                // The hour checked comes from cal, which is five minutes in the past; at 08:03 the
                // hour tested is 7.
                Log.d("se", " limite exibir notificação =  " + limiteExibirNotificacao);
                //caso contrário não mostra notificação
                criarBancoConfiguracaoApp();
                // The configuration table is created first, so the read below finds an empty table
                // rather than failing when the table doesn't exist yet.
                String retornoConfiApp[] = buscarConfiguracaoApp();

                int horaInicioInt = 0;
                int horaFimInt;
                Log.d(TAG, "aqui config 0 = " + retornoConfiApp[0]);
                // With no configuration row, both bounds are 0, and no hour satisfies hour >= 0
                // and hour < 0, so no notification is shown. The end hour is exclusive: with 8 and
                // 18, hours 8 through 17 qualify.
                if (retornoConfiApp[0] != null) {
                    Log.d("Buscar Servico", "aqui 2 ");
                    horaInicioInt = Integer.parseInt(retornoConfiApp[0]);
                    horaFimInt = Integer.parseInt(retornoConfiApp[1]);
                } else {
                    horaFimInt = 0;
                }

                Log.d("se", " horaInicio =  " + horaInicioInt + " horaFim = " + horaFimInt);

                if (limiteExibirNotificacao >= horaInicioInt && limiteExibirNotificacao < horaFimInt) {
                    Log.d("se", " limite exibir notificação esta ok =  " + limiteExibirNotificacao);
                    Log.d("se", " já tem mais de 5 minutos que houve o primeiro erro ");
                    if ("domingo".equals(diaDaSemana)) {
                        Log.d("Buscar Servico", " dia da semana == domingo ");
                        //Buscar parâmetro no banco
                        String trabalhoDomingo = buscarParametroBanco("domingo", " 1 = 1 ", "configuracao");
                        // On Sundays the notification needs configuracao.domingo equal to "S".
                        // buscarParametroBanco returns "0" when no row exists, so Sunday
                        // notifications are off by default.
                        Log.d("se", " motoboy trabalha domingo =  " + trabalhoDomingo);

                        if ("S".equals(trabalhoDomingo)) {
                            Log.d("se", " vai exibir notificação domingo ");
                            NotificacaoErroApp.notMsgErroApp("Erro em seu app", "Já tem mais de 4 minutos que seu app está parado", this);
                        }
                    } else {
                        Log.d("se", " vai exibir notificação dia sem ser domingo ");
                        NotificacaoErroApp.notMsgErroApp("Erro em seu app", "Já tem mais de 4 minutos que seu app está parado", this);
                    }
                    // Resetting only after a notification means the next one needs another five
                    // minutes of failures. Outside the window the first-error time is kept, so a
                    // notification fires on the first failing pass after the window opens.
                    horaPrimeiroErro = null;
                } else {
                    Log.d("se", " app não esta config para receber notificação nesta nora !!!!!!!!!!!!!!!!!!!!!!!!!!! ");
                }
            } else {
                Log.d("se", " tudo certo !!!!!!!!!!!!!!!!!!!!!!!!!!! ");
            }
        }
        // The label argument is appended to the current statusInternet field; callers assign the
        // result back to that field, so each call adds one line.
        return statusInternet + status + " = " + dateFormat_hora.format(data) + " <br />";
    }

    /**
     * Sets the default Locale of the whole process to pt-BR so that "EEEE" yields Portuguese
     * weekday names such as "domingo". Formatting today as dd/MM/yyyy and parsing it back gives
     * midnight of today, which has the same weekday as now.
     */
    public String retornarDiaSemana() throws ParseException {
        Locale.setDefault(new Locale("pt", "BR"));//para o dia da semana sair em português

        DateFormat dt = new SimpleDateFormat("dd/MM/yyyy");
        String dataFormatada = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        Log.d("Buscar Servico", " dia da semana ========= "+dataFormatada);
        Date data = dt.parse(dataFormatada);

        String diaDaSemana = new SimpleDateFormat("EEEE").format(data);

        Log.d("Buscar Servico", " dia da semana ========= "+diaDaSemana);
        return diaDaSemana;
    }

    /**
     * Filled in by onCreate and shared with the listeners, which use it to remove the network
     * listener.
     */
    private LocationManager mLocationManager = null;

    /**
     * Writes each fix into the outer service's la and lo fields, which the worker thread reads on
     * its next pass. One instance serves each provider; see mLocationListeners.
     */
    private class LocationListener implements android.location.LocationListener {
        Location mLastLocation;

        public LocationListener(String provider) {
            Log.e(TAG, "LocationListener " + provider);
            mLastLocation = new Location(provider);
        }

        /**
         * The first GPS fix removes the network listener for good, because nothing registers it
         * again; after that only GPS positions update la/lo.
         */
        @Override
        public void onLocationChanged(Location location) {
            Log.e(TAG, "onLocationChanged: " + location);
            Log.e(TAG, "onLocationChanged: " + location.getProvider());
            if (location.getProvider().equals(LocationManager.GPS_PROVIDER) && mLocationListeners[1] != null) {
                mLocationManager.removeUpdates(mLocationListeners[1]);
            }
            la = location.getLatitude();
            lo = location.getLongitude();
            mLastLocation.set(location);
        }

        @Override
        public void onProviderDisabled(String provider) {
            Log.e(TAG, "onProviderDisabled: " + provider);
        }

        @Override
        public void onProviderEnabled(String provider) {
            Log.e(TAG, "onProviderEnabled: " + provider);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Log.e(TAG, "onStatusChanged: " + provider);
        }
    }

    // Controle sobre o gps
    // **********************************        *********************************
    public void controlGPS(Context context) {
        // Sends a broadcast addressed to the settings app's widget provider component with
        // category ALTERNATIVE and data "3".
        Log.d("Buscar Servico", "controlGPS ************");
        Intent poke = new Intent();
        poke.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
        poke.addCategory(Intent.CATEGORY_ALTERNATIVE);
        poke.setData(Uri.parse("3"));
        context.sendBroadcast(poke);
    }

    /**
     * Liga o GPS se não estiver ligado
     *
     * @param context
     * @param provedores Provedores do GPS
     */
    public void onGPS(Context context, String provedores) {
        // Toggles only when the given provider list lacks "gps"; any exception, such as a null
        // list, is only logged.
        Log.d("Buscar Servico", "onGPS ************");
        try {
            if ((!provedores.contains("gps"))) { //se gps estiver desligado
                toggleGPS(context);
            }
        } catch (Exception e) {
            Log.i("Buscar Servico", e.getMessage());
        }
    }

    /**
     * Desliga o GPS se estiver ligado
     *
     * @param context
     * @param provedores Provedores do GPS
     */
    public void offGPS(Context context, String provedores) {
        // The opposite of onGPS: toggles only when "gps" is in the list. Errors are shown in a
        // short toast as well as being logged.
        Log.d("Buscar Servico", "offGPS ************");
        try {
            if (provedores.contains("gps")) { //se gps estiver ligado
                toggleGPS(context);
            }
        } catch (Exception e) {
            Toast.makeText(context, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
            Log.i("Buscar Servico", e.getMessage());
        }
    }

    /**
     * Ativa ou não o GPS. Seta como ligado caso seu estado atual seja desligado e vice-versa
     *
     * @param context
     */
    private void toggleGPS(Context context) {
        // Sets the GPS provider to the negation of the state getGpsState reports.
        Log.d("Buscar Servico", "toggleGPS ************");
        android.provider.Settings.Secure.setLocationProviderEnabled(context
                        .getContentResolver(),
                LocationManager.GPS_PROVIDER, !getGpsState(context));
    }

    /**
     * Obtém o estado atual do GPS.
     *
     * @param context
     * @return true se o GPS estiver ligado ou false caso contrário
     */
    private boolean getGpsState(Context context) {
        // Before reading, it tries to write LOCATION_PROVIDERS_ALLOWED as "<current>,gps"; with
        // "network" stored it writes "network,gps". Any exception from that write is logged, and
        // the method still returns whether the GPS provider is enabled.
        Log.d("Buscar Servico", "getGPS ************");
        try {
            Settings.Secure.putString(context.getContentResolver(),
                    Settings.Secure.LOCATION_PROVIDERS_ALLOWED,
                    String.format("%s,%s",
                            Settings.Secure.getString(context.getContentResolver(),
                                    Settings.Secure.LOCATION_PROVIDERS_ALLOWED),
                            LocationManager.GPS_PROVIDER));
        } catch (Exception e) {
            Log.d("Buscar Servico", "erro " + e);
        }

        Log.d("Buscar Servico", "getGPS ************ passou");
        return android.provider.Settings.Secure.isLocationProviderEnabled(context
                        .getContentResolver(),
                LocationManager.GPS_PROVIDER);
    }

    // ********************************* Terminou o controle sobre o gps ****************************

    // **********************************        *********************************
    public synchronized void pause(int millis) throws InterruptedException {
        // Object.wait needs the monitor, hence the synchronized method. It returns after the given
        // milliseconds, on a notify on this service, or throws when the thread is interrupted.
        Log.d("pausar ", " iniciar tempo " + millis);
        wait(millis);
        Log.d("pausar ", " terminou ");
    }

    /**
     * Returns true for any non-empty allowed-providers setting, so "network" alone also counts as
     * on.
     */
    public boolean gpsStatus() {
        Log.d("LE", " status gps ");
        String gps = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        Log.d("LE", " status ==  " + gps);
        if (gps.length() != 0) {
            Log.d("LE", "gps ligado ");
            return true;
        } else {
            Log.d("LE", " gps desligado");
            return false;
        }
    }

    /*
     * Vai notificar o servidor que aceitou ou não serviço
     *
     * @return boolean
     */
    public boolean responderSolicitacaoServico() {
        // The table is created first so that the lookup below can't fail just because the table
        // doesn't exist yet.
        Log.i("Buscar Servico", "criar banco solicitação somente para não dar erro");
        criarBancoSolicitacao();

        Log.i("Buscar Servico", "responder solicitacao de serviço");
        String[] retornoPesquisa = buscarSolicitacaoServicoBanco();
        Log.i("Buscar Servico", "id solicitação = " + retornoPesquisa[0] + " aceito = " + retornoPesquisa[1]);
        boolean retornoEntregas;
        // An answered request (idServico with its aceito value) is posted and its row deleted
        // right away. A failed post returns false and keeps the row for a later call.
        if (retornoPesquisa[0] != null) {
            Log.i("Buscar Servico", " tem solicitacao para responder");
            retornoEntregas = httpClienteAceitarSolicitacaoServico(retornoPesquisa[0], retornoPesquisa[1]);
            if (!retornoEntregas) {
                return retornoEntregas;
            }
            //deletar a solicitação do banco imediatamente
            deletarSolicitacoBanco(retornoPesquisa[0]);
        } else {
            // Reached only when the first lookup found no id. An id found here is posted and its
            // status set to "AA" instead of being deleted.
            retornoPesquisa = buscarSolicitacaoServicoBancoStatus();
            if (retornoPesquisa[0] != null) {

                Log.i("Buscar Servico", " tem solicitacao status A para responder");
                retornoEntregas = httpClienteAceitarSolicitacaoServico(retornoPesquisa[0], retornoPesquisa[2]);
                if (!retornoEntregas) {
                    return retornoEntregas;
                }
                //trocar o status para marcar que o servidor foi avisado
                alterarStatusSolicitacao(retornoPesquisa[0], "AA");

            } else {
                retornoEntregas = false;
            }
        }
        return retornoEntregas;
    }

    /**
     * Returns {idServico, aceito} of the last row the cursor visits, because each row overwrites
     * the array. Both entries stay null when the table is empty or the query throws, such as when
     * the table doesn't exist.
     */
    public String[] buscarSolicitacaoServicoBanco() {


        SQLiteDatabase myBanco = null;
        String valor[] = new String[2];
        try {
            myBanco = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
            String parametroBusca = "SELECT idServico,aceito FROM solicitacao";
            Cursor myCursor = myBanco.rawQuery(parametroBusca, null);
            Log.i("Buscar Servico", "sql = " + parametroBusca);
            int i = 0;
            while (myCursor.moveToNext()) {

                valor[0] = myCursor.getString(myCursor.getColumnIndex("idServico"));
                valor[1] = myCursor.getString(myCursor.getColumnIndex("aceito"));



                Log.d("Buscar Servico", " servico " + i + " = " + valor[0] + " - " + valor[1]);
                i++;
            }
            myCursor.close();
            myBanco.close();
        } catch (Exception e) {

            Log.d("Buscar Servico", "nao buscou " + e);
        }
        return valor;
    }

    /**
     * Runs the same query as buscarSolicitacaoServicoBanco and returns a two-element array the
     * same way, null entries included.
     */
    public String[] buscarSolicitacaoServicoBancoStatus() {

        Log.d("BS", "buscar ");

        SQLiteDatabase myBanco = null;
        String valor[] = new String[2];
        try {
            myBanco = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
            String parametroBusca = "SELECT idServico,aceito FROM solicitacao";
            Cursor myCursor = myBanco.rawQuery(parametroBusca, null);
            Log.i("BS", " sql status  = " + parametroBusca);
            int i = 0;
            while (myCursor.moveToNext()) {

                valor[0] = myCursor.getString(myCursor.getColumnIndex("idServico"));
                valor[1] = myCursor.getString(myCursor.getColumnIndex("aceito"));

                Log.d("BS", " servico " + i + " = " + valor[0] + " - " + valor[1]);
                i++;
            }
            myBanco.close();
        } catch (Exception e) {

            Log.d("BS", "nao buscou " + e);
        }
        return valor;
    }

    /**
     * Only rows with status 'A' are read; it returns {idServico, descricao, status} of the last
     * one, or three nulls.
     */
    public String[] buscarSolicitacaoServicoBancoEmAberto() {


        SQLiteDatabase myBanco = null;
        String valor[] = new String[3];
        try {
            myBanco = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
            String parametroBusca = "SELECT idServico,descricao,status FROM solicitacao where status = 'A'";
            Cursor myCursor = myBanco.rawQuery(parametroBusca, null);
            Log.i("Buscar Servico", "sql = " + parametroBusca);
            int i = 0;
            while (myCursor.moveToNext()) {

                valor[0] = myCursor.getString(myCursor.getColumnIndex("idServico"));
                valor[1] = myCursor.getString(myCursor.getColumnIndex("descricao"));
                valor[2] = myCursor.getString(myCursor.getColumnIndex("status"));


                Log.d("Buscar Servico", " servico " + i + " = " + valor[0] + " - " + valor[1] + " - " + valor[2]);
                i++;
            }
            myBanco.close();
        } catch (Exception e) {

            Log.d("Buscar Servico", "nao buscou " + e);
        }
        return valor;
    }

    /**
     * CREATE TABLE IF NOT EXISTS makes repeated calls harmless. It returns true unless opening or
     * executing throws, and such exceptions are swallowed.
     */
    public boolean criarBancoSolicitacao() {
        SQLiteDatabase myBanco = null;
        boolean criou = false;
        try {
            Log.d("Buscar Servico", " criar banco solicitacao ");
            myBanco = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
            String parametroCria = "CREATE TABLE IF NOT EXISTS [solicitacao](" +
                    "[_id] INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "idServico varchar(30)," +
                    "descricao varchar(255)," +
                    "aceito varchar(2)," +
                    "status varchar(2)," +
                    "nota varchar(5)," +
                    "obs varchar(255)," +
                    "horaFinalizado varchar(20));";
            myBanco.execSQL(parametroCria);

            myBanco.close();
            criou = true;

        } catch (Exception e) {
        }
        return criou;
    }

    /**
     * Both values are bound as parameters; every row with that idServico gets the new status.
     */
    public boolean alterarStatusSolicitacao(String id, String status) {
        SQLiteDatabase myBanco = null;
        boolean alterou = false;
        try {


            myBanco = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);


            String parametroAltera = "UPDATE solicitacao SET status = ? where idServico = ?";
            myBanco.execSQL(parametroAltera, new Object[]{status, id});
            Log.d("SS", " sql = " + parametroAltera);
            myBanco.close();
            Log.d("Buscar Servico", "allterou status solicitacao com sucesso");
            alterou = true;
        } catch (SQLException e) {
            Log.d("Buscar Servico", "não allterou");
        }
        return alterou;
    }

    /*
     * Cetar o status do serviço em segundo plano
     * status = "OL" = on line
     */
    public boolean cetarStatusDoServicoSegundoPlano() {

        // The hour is read only to tell whether validarService already has a row. When it is null,
        // also because the table doesn't exist yet, the table is created with one "OL" row;
        // otherwise only the hour is refreshed. The method returns false on every path.
        String horario = buscarHoraServiceSegundoPlano();
        Log.d("", " horario = " + horario);

        Date data = null;
        Date now = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(now);
        data = cal.getTime(); //hora atual
        String horaString = dateFormat_hora.format(data);


        Log.d("hora ", " horaString = " + horaString);
        if (horario == null) {
            Log.d("banco ", " vai criar banco ");
            String status = "OL";
            // criarBancoStatusSegundoPlano has no try block; when run() calls this, an SQL error
            // reaches the loop's catch, which appends it to statusInternet and sleeps.
            criarBancoStatusSegundoPlano(status,horaString);
        } else {
            Log.d("", " vai alterar banco ");
            String status = "OL";
            // That method writes only the hour column, so the status column keeps the value stored
            // by the first insert.
            alterarStatusHoraServicoSegundoPlano(status,horaString);

        }


        return false;
    }

    /**
     * Creates the table if needed and inserts one row with parar 'N'. Each call adds a row, so it
     * should only run when no row exists, as cetarStatusDoServicoSegundoPlano checks.
     */
    public void criarBancoStatusSegundoPlano(String status, String hora) {
        Log.d("banco ", " criar banco validarSerice ");
        SQLiteDatabase myBanco = null;
        myBanco = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
        String parametroCria = "CREATE TABLE IF NOT EXISTS [validarService](" +
                "[_id] INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "status varchar(2)," +
                "parar varchar(2)," +
                "hora varchar(10));";
        myBanco.execSQL(parametroCria);
        Log.d("banco ", " banco criado ");
        parametroCria = "INSERT INTO validarService(status,parar,hora) " +
                "VALUES(?,'N' " + ",?)";
        myBanco.execSQL(parametroCria, new Object[]{status, hora});
        Log.d("banco ", " dados inseridos ");
        myBanco.close();
    }

    /**
     * Returns the status of the last row, or null when there is no row or the query fails.
     */
    public String buscarStatusServiceSegundoPlano() {
        SQLiteDatabase bancoSQL = null;
        String status = null;
        try {
            bancoSQL = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
            String queraBuscar = "SELECT * FROM validarService";
            Cursor cursor = bancoSQL.rawQuery(queraBuscar, null);
            while (cursor.moveToNext()) {
                status = cursor.getString(cursor.getColumnIndex("status"));
                String hora = cursor.getString(cursor.getColumnIndex("hora"));
                Log.d(" status / hora = ", status + hora);

            }
            bancoSQL.close();
        } catch (Exception e) {
        }
        return status;
    }

    /**
     * Returns the hour of the last row, or null when there is no row or the query fails.
     * cetarStatusDoServicoSegundoPlano uses null to mean "no row yet".
     */
    public String buscarHoraServiceSegundoPlano() {
        SQLiteDatabase bancoSQL = null;
        String hora = null;
        try {
            bancoSQL = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
            String queraBuscar = "SELECT * FROM validarService";
            Cursor cursor = bancoSQL.rawQuery(queraBuscar, null);
            while (cursor.moveToNext()) {
                String status = cursor.getString(cursor.getColumnIndex("status"));
                hora = cursor.getString(cursor.getColumnIndex("hora"));
                Log.d(" status / hora = ", status + hora);

            }
            cursor.close();
            bancoSQL.close();
        } catch (Exception e) {
        }
        return hora;
    }

    /**
     * Returns the parar value of the last row, 'N' after the insert in
     * criarBancoStatusSegundoPlano, or null.
     */
    public String buscarPararServiceSegundoPlano() {
        SQLiteDatabase bancoSQL = null;
        String parar = null;
        try {
            bancoSQL = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
            String queraBuscar = "SELECT parar FROM validarService";
            Cursor cursor = bancoSQL.rawQuery(queraBuscar, null);
            while (cursor.moveToNext()) {
                parar = cursor.getString(cursor.getColumnIndex("parar"));
                Log.d(" parar  "," = " + parar);

            }
            bancoSQL.close();
        } catch (Exception e) {
        }
        return parar;
    }

    /**
     * Updates the hour of every row, since the statement has no WHERE. The status argument isn't
     * written.
     */
    public boolean alterarStatusHoraServicoSegundoPlano(String status, String hora) {
        Log.d("alterar", "vai alterar");
        SQLiteDatabase banco = null;
        boolean sucesso = false;
        try {
            banco = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
            String querySQL = "UPDATE validarService SET hora = ?";
            banco.execSQL(querySQL, new Object[]{hora});
            banco.close();
            Log.d("alterar", "allterou status e hora servico segundo plano sucesso");
            sucesso = true;
        } catch (SQLException e) {
            Log.d("alterar", "não allterou");
        }
        return sucesso;
    }

    public void paurarServico() {
    }

    /**
     * The column name is joined into the SQL text, and only the value and the id are bound, so
     * callers must pass a real column of entrega. For example, ("status", "EE", "123") runs UPDATE
     * entrega SET status = ? where idServico = ?.
     */
    public boolean alterarCampoTabelaEntrega(String campo, String valor, String idServico) {
        Log.d("BS", "vai alterar campo " + campo + " valor = " + valor);
        SQLiteDatabase banco = null;
        boolean sucesso = false;
        try {
            banco = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
            String querySQL = "UPDATE entrega SET " + campo + " = ? where idServico = ?";
            banco.execSQL(querySQL, new Object[]{valor, idServico});
            Log.d("sql", querySQL + "");
            banco.close();
            Log.d("BS", "allterou dados serviço com sucesso");
            sucesso = true;
        } catch (SQLException e) {
            Log.d("BS", "não allterou");
        }
        return sucesso;
    }

    /**
     * Marks the row as acknowledged by the server ('S') and sets the given status.
     * httpClienteConfirmarServicoApp passes "AA", or "EE" for rows already waiting for settlement.
     */
    public boolean alterarConfirmadoServidorParaSim(String idServico, String status) {
        Log.d("Buscar Servico", "vai alterar tabela entrega campo confirmadoServidor para S");
        SQLiteDatabase banco = null;
        boolean sucesso = false;
        try {
            banco = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
            String querySQL = "UPDATE entrega SET confirmadoServidor ='S', status = ? where idServico = ? ";
            Log.i("Buscar Servico", " sql " + querySQL);
            banco.execSQL(querySQL, new Object[]{status, idServico});
            banco.close();
            Log.d("Buscar Servico", " alterado " + querySQL);
            sucesso = true;
        } catch (SQLException e) {
            Log.d("alterar", "não allterou");
        }
        return sucesso;
    }

    /**
     * Sets coletado to 'S' and status to 'CC'. A 'CC' row that also has horaFinalizado is what
     * buscarServicoFinalizado picks up next.
     */
    public boolean alterarColetadoParaSim(String idServico) {
        Log.d("Buscar Servico", "vai alterar tabela entrega campo coletado para S");
        SQLiteDatabase banco = null;
        boolean sucesso = false;
        try {
            banco = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
            String querySQL = "UPDATE entrega SET coletado ='S', status = 'CC' where idServico = ? ";
            banco.execSQL(querySQL, new Object[]{idServico});
            banco.close();
            Log.d("Buscar Servico", " sql = " + querySQL);
            sucesso = true;
        } catch (SQLException e) {
            Log.d("Buscar Servico", "não allterou");
        }
        return sucesso;
    }

    /**
     * Removes every entrega row with that id; it returns false only when an SQLException is
     * thrown.
     */
    public boolean deletarServicoBanco(String idServico) {
        Log.d("Buscar Servico", "vai deletar serviço");
        SQLiteDatabase bancoSQL = null;
        boolean excluiu = false;
        try {
            bancoSQL = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
            String queraBuscar = "delete from entrega where idServico = ? ";
            bancoSQL.execSQL(queraBuscar, new Object[]{idServico});
            bancoSQL.close();
            Log.d("Buscar Servico", " sql = " + queraBuscar);
            excluiu = true;
        } catch (SQLException e) {
            Log.d("Buscar Servico", "não deletou");
        }
        return excluiu;
    }

    /**
     * Removes the pending request rows for that id; used after an answer is posted and when a
     * mototaxi ride is stored.
     */
    public boolean deletarSolicitacoBanco(String idServico) {
        Log.d("BS", "vai deletar solicitacao");
        SQLiteDatabase bancoSQL = null;
        boolean excluiu = false;
        try {
            bancoSQL = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
            String queraBuscar = "delete from solicitacao where idServico = ? ";
            bancoSQL.execSQL(queraBuscar, new Object[]{idServico});
            bancoSQL.close();
            Log.d("BS", " sql = " + queraBuscar);
            excluiu = true;
        } catch (SQLException e) {
            Log.d("BS", "não deletou");
        }
        return excluiu;
    }

    /**
     * Same update as alterarStatusHoraServicoSegundoPlano but without the status argument; it
     * changes every row's hour.
     */
    public boolean alterarHoraServicoSegundoPlano(String hora) {

        SQLiteDatabase banco = null;
        boolean sucesso = false;
        try {
            banco = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
            String querySQL = "UPDATE validarService SET hora = ?";
            banco.execSQL(querySQL, new Object[]{hora});
            banco.close();
            Log.d("alterar", "allterou hora servico segundo plano sucesso");
            sucesso = true;
        } catch (SQLException e) {
            Log.d("alterar", "não allterou");
        }
        return sucesso;
    }

    // cancelar

    public boolean cancelarServico() {
        // Returns true whenever a row with status 'C' exists, whether or not the post succeeds.
        // The row is deleted only when the server answers 1, so an unanswered cancellation is
        // found again on a later call.
        Log.d("cancelar", "vai buscar serviço para cancelar");
        String[] camposMotivo = buscarServicoCancelado();

        Log.d("cancelar", "idServico para cancelar = " + camposMotivo[0]);
        boolean retornoEntregas;
        if (camposMotivo[0] != null) {
            Log.d("tem serviço ", "idServicoParaCancelar " + camposMotivo[0]);
            retornoEntregas = true;
            httpClienteCancelarServico(camposMotivo[0], camposMotivo[1], camposMotivo[2],"S");
        } else {
            retornoEntregas = false;
        }

        return retornoEntregas;
    }

    /**
     * Defines the entrega table used by most helpers below. The method has no try block, so an SQL
     * error propagates to the caller.
     */
    public void criarBancoEntrega() {
        Log.d("BS", " criar banco Entrega ");
        SQLiteDatabase myBanco = null;
        myBanco = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
        String parametroCria = "CREATE TABLE IF NOT EXISTS [entrega](" +
                "[_id] INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "idServico varchar(100)," +
                "descricao text," +
                "status varchar(2)," +
                "statusApp varchar(2)," +
                "motivo varchar(2)," +
                "coletado varchar(2)," +
                "horaColetado varchar(10)," +
                "coletadoCom varchar(60)," +
                "confirmadoServidor varchar(2)," +
                "urgencia varchar(2)," +
                "codigoAcertar varchar(10)," +
                "cartao varchar(2)," +
                "opcao varchar(2)," +
                "reserva1 varchar(60)," +
                "reserva2 varchar(60)," +
                "mototaxi varchar(2)," +
                "nota varchar(2)," +
                "obs varchar(250)," +
                "horaFinalizado varchar(10));";
        myBanco.execSQL(parametroCria);
        Log.d("BS", " banco criado ");
        myBanco.close();

    }

    /**
     * Returns the id when a row with it exists, or null when none exists or the query fails.
     */
    public String verificarSeServicoEstaSalvoBanco(String id) {
        SQLiteDatabase bancoSQL = null;
        String dados = null;

        try {
            bancoSQL = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
            String queraBuscar = "SELECT idServico FROM entrega where idServico = ?";
            Cursor cursor = bancoSQL.rawQuery(queraBuscar, new String[]{id});

            while (cursor.moveToNext()) {
                dados = cursor.getString(cursor.getColumnIndex("idServico"));

                Log.d(" id =  ", " = " + dados);
            }
            bancoSQL.close();
        } catch (Exception e) {
        }
        return dados;

    }

    /**
     * Selects rows whose confirmadoServidor is null or empty. New inserts leave it null and
     * atualizarServicoBanco sets it to '', so both new and updated rows qualify until a
     * confirmation sets 'S'. It returns the last matching id.
     */
    public String buscarServicoSalvoBancoAindaNaoConfirmouServidor() {
        Log.d("BS", "vai buscar serviço para confirmar ---------------");
        String dados = null;

        try {
            SQLiteDatabase myBanco = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
            Log.d("BS", "vai buscar serviço para confirmar ---------------try");
            String queraBuscar = "SELECT idServico,confirmadoServidor FROM entrega where confirmadoServidor IS NULL or confirmadoServidor = ''";
            Cursor myCursor = myBanco.rawQuery(queraBuscar, null);
            Log.d("BS", "vai buscar serviço para confirmar ---------------while");
            while (myCursor.moveToNext()) {
                dados = myCursor.getString(myCursor.getColumnIndex("idServico"));
                String status = myCursor.getString(myCursor.getColumnIndex("confirmadoServidor"));
                Log.d("BS", " nao confirmado no servidor " + dados);
                Log.d(" id Servico  ", " nao confirmado no servidor " + status);

            }

            myBanco.close();
        } catch (Exception e) {
            Log.d("BS", "nao buscou idServiço para confirmar");
        }
        return dados;
    }

    /**
     * Returns {idServico, motivo, horaFinalizado} of the last row with status 'C', or three nulls.
     */
    public String[] buscarServicoCancelado() {
        Log.d("cancelar", "vai buscar serviço para cancelar *********----*******-----------");
        String dados[] = new String[3];

        try {
            SQLiteDatabase myBanco = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
            String queraBuscar = "SELECT idServico,motivo,horaFinalizado FROM entrega where status = 'C' ";
            Cursor myCursor = myBanco.rawQuery(queraBuscar, null);
            Log.i("cancelar", "vai buscar serviço para cancelar ---------------while");
            while (myCursor.moveToNext()) {
                dados[0] = myCursor.getString(myCursor.getColumnIndex("idServico"));
                dados[1] = myCursor.getString(myCursor.getColumnIndex("motivo"));
                dados[2] = myCursor.getString(myCursor.getColumnIndex("horaFinalizado"));
                Log.d(" id Servico  ", " cancelar " + dados[0]);
                Log.d(" motivo  ", " cancelar " + dados[1]);
                Log.d(" motivo  ", " hora " + dados[2]);
            }
            myBanco.close();
        } catch (Exception e) {
            Log.d("erro", "nao buscou idServiço para confirmar");
        }
        return dados;
    }

    //informar que ja concluiu a entrega

    public String[] buscarServicoFinalizado() {
        // Status 'CC' with a finish time marks a delivery the courier has completed but not yet
        // reported; it returns {idServico, status, obs, horaFinalizado} of the last such row.
        Log.d("Buscar Servico", "vai buscar serviço para informar que já entregou*********----*******-----------");
        String dados[] = new String[4];

        try {
            SQLiteDatabase myBanco = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
            String parametroBusca = "SELECT idServico,status,obs,horaFinalizado FROM entrega where status = 'CC' and horaFinalizado is not null";
            Cursor myCursor = myBanco.rawQuery(parametroBusca, null);
            Log.i("Buscar Servico", "sql = " + parametroBusca);
            while (myCursor.moveToNext()) {
                dados[0] = myCursor.getString(myCursor.getColumnIndex("idServico"));
                dados[1] = myCursor.getString(myCursor.getColumnIndex("status"));
                dados[2] = myCursor.getString(myCursor.getColumnIndex("obs"));
                dados[3] = myCursor.getString(myCursor.getColumnIndex("horaFinalizado"));
                Log.d("Buscar Servico", " id " + dados[0]);
                Log.d("Buscar Servico", " status " + dados[1]);
                Log.d("Buscar Servico", " obs " + dados[2]);
                Log.d("Buscar Servico", " hora finalizado " + dados[3]);
            }

            myBanco.close();
        } catch (Exception e) {
            Log.d("Buscar Servico", "nao buscou idServiço para finalizar ja entregou");
        }
        return dados;
    }

    /**
     * Returns "" rather than null when no row matches or the query fails, so callers can call
     * equals on the result. The column name is joined into the SQL text.
     */
    public String buscarDadoTabelaEntrega(String campo, String idServico) {
        Log.d("BS", "vai buscar campo = " + campo + " servico id = " + idServico + " ");

        String dados = "";

        try {
            SQLiteDatabase myBanco = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
            String queraBuscar = "SELECT " + campo + " FROM entrega where idServico = ? ";
            Cursor myCursor = myBanco.rawQuery(queraBuscar, new String[]{idServico});
            while (myCursor.moveToNext()) {
                dados = myCursor.getString(myCursor.getColumnIndex(campo));
                Log.d("BS", " retorno " + dados);

            }
            myBanco.close();
        } catch (Exception e) {
            Log.d("BS", "nao buscou idServiço para finalizar");
        }
        return dados;
    }

    // informar que serviço foi coletado

    public boolean confirmarServicoJaFoiColetado() {
        // Returns true whenever a matching row exists, whatever the server answers.
        // alterarColetadoParaSim runs only on an answer of 1 and takes the row out of this query.
        Log.d("Buscar Servico", "vai buscar serviço para confirmar que ja foi coletado");
        String[] resultado = buscarServicoColetado();

        Log.d("Buscar Servico", "idServico para confirmar foi coletado = " + resultado[0]);
        boolean retornoEntregas = false;
        if (resultado[0] != null) {
            Log.d("Buscar Servico", "id servicço confirmar que foi coletado " + resultado[0]);
            httpClienteColetarServico(resultado[0], resultado[2], resultado[3]);
            retornoEntregas = true;
        }
        return retornoEntregas;
    }

    /**
     * Matches rows the server has acknowledged (status 'AA') that have a pickup time but no
     * coletado flag yet; it returns {idServico, coletado, obs, coletadoCom} of the last one.
     */
    public String[] buscarServicoColetado() {
        Log.d("cancelar", "vai buscar serviço para informar que foi coletado*********----*******-----------");
        String dados[] = new String[4];

        try {
            SQLiteDatabase myBanco = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
            String queraBuscar = "SELECT idServico,coletado,obs,coletadoCom FROM entrega where coletado is null and horaColetado is not null and status = 'AA' ";
            Cursor myCursor = myBanco.rawQuery(queraBuscar, null);
            Log.i("Buscar Servico", "vai buscar serviço para confirma que foi coletado ---------------while");
            while (myCursor.moveToNext()) {
                dados[0] = myCursor.getString(myCursor.getColumnIndex("idServico"));
                dados[1] = myCursor.getString(myCursor.getColumnIndex("coletado"));
                dados[2] = myCursor.getString(myCursor.getColumnIndex("obs"));
                dados[3] = myCursor.getString(myCursor.getColumnIndex("coletadoCom"));
                Log.d(" id Servico  ", " cancelar " + dados[0]);
                Log.d(" motivo  ", " status " + dados[1]);
                Log.d(" motivo  ", " obs " + dados[2]);
            }
            myBanco.close();
        } catch (Exception e) {
            Log.d("erro", "nao buscou idServiço para finalizar");
        }
        return dados;
    }

    //acertar

    public String[] buscarServicoParaAcertar() {
        // Rows with status 'EE' and statusApp 'AC' are waiting to be settled; it returns
        // {idServico, coletadoCom, reserva1, reserva2} of the last one.
        Log.d("Buscar Servico", "vai buscar serviço para informar que foi acertado*********----*******-----------");
        String dados[] = new String[4];

        try {
            SQLiteDatabase myBanco = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
            String queraBuscar = "SELECT idServico,coletadoCom,reserva1,reserva2 FROM entrega where status = 'EE' and statusApp = 'AC' ";
            Cursor myCursor = myBanco.rawQuery(queraBuscar, null);
            Log.i("Buscar Servico", "vai buscar serviço para acertar ---------------while sql = " + queraBuscar);
            while (myCursor.moveToNext()) {
                dados[0] = myCursor.getString(myCursor.getColumnIndex("idServico"));
                dados[1] = myCursor.getString(myCursor.getColumnIndex("coletadoCom"));
                dados[2] = myCursor.getString(myCursor.getColumnIndex("reserva1"));
                dados[3] = myCursor.getString(myCursor.getColumnIndex("reserva2"));
                Log.d(" id Servico  ", " cancelar " + dados[0]);
                Log.d(" motivo  ", " status " + dados[1]);
                Log.d(" motivo  ", " hora " + dados[2]);
            }
            myBanco.close();
        } catch (Exception e) {
            Log.d("Buscar Servico", "nao buscou idServiço para acertar");
        }
        return dados;
    }

    /**
     * Updates the descriptive fields of an existing row and resets confirmadoServidor to '', so
     * the row is confirmed again with the server.
     */
    public boolean atualizarServicoBanco(String idServico, String descricao, String urgencia, String codigoAcertar,
            String cartao, String opcao, String reserva1, String reserva2) {
        SQLiteDatabase banco = null;
        boolean sucesso = false;
        try {
            banco = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
            String querySQL = "UPDATE entrega SET descricao = ?, urgencia = ?,codigoAcertar = ?,cartao = ?," +
                    "opcao = ?,reserva1 = ?,reserva2 = ?,confirmadoServidor = '' where idServico = ?";
            banco.execSQL(querySQL, new Object[]{descricao, urgencia, codigoAcertar, cartao, opcao, reserva1,
                    reserva2, idServico});
            Log.d("BS", " sql " + querySQL);
            banco.close();
            Log.d("BS", "allterou dados serviço com sucesso");
            sucesso = true;
        } catch (SQLException e) {
            Log.d("BS", "não allterou");
        }
        return sucesso;
    }

    /**
     * Inserts ten columns; the rest, confirmadoServidor included, stay null, which makes the new
     * row eligible for buscarServicoSalvoBancoAindaNaoConfirmouServidor.
     */
    public boolean inserirServicoBanco(String idServico, String descricao, String status, String urgencia,
            String codigoAcertar, String cartao, String opcao, String reserva1, String reserva2, String mototaxi) {
        Log.d("BS", " inserir Entrega ");
        SQLiteDatabase myBanco = null;
        boolean retorno = false;
        try {
            myBanco = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
            Log.i("BS", " vai inserir ");
            String parametroInsere = "INSERT INTO entrega(idServico,descricao,status,urgencia,codigoAcertar,cartao," +
                    "opcao,reserva1,reserva2,mototaxi) VALUES(?,?,?,?,?,?,?,?,?,?)";
            myBanco.execSQL(parametroInsere, new Object[]{idServico, descricao, status, urgencia, codigoAcertar,
                    cartao, opcao, reserva1, reserva2, mototaxi});
            Log.i("BS", " dados inseridos \n " + parametroInsere + "\n fim dados inseridos");
            myBanco.close();
            retorno = true;
        } catch (Exception e) {
            Log.d("BS", "Erro não inseriu serviço banco");
        }
        return retorno;
    }

    /**
     * Like inserirServicoBanco, but also stores statusApp, coletado and horaColetado for
     * deliveries that arrive only to be settled.
     */
    public boolean inserirServicoBancoSomenteParaAcerto(String idServico, String descricao, String status,
            String statusApp, String urgencia, String codigoAcertar, String cartao, String opcao, String reserva1,
            String reserva2, String mototaxi, String coletado, String horaColetado) {
        Log.d("banco ", " inserir Entrega ");
        SQLiteDatabase myBanco = null;
        boolean retorno = false;
        try {
            myBanco = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
            Log.d("banco ", " vai inserir ");
            String parametroInsere = "INSERT INTO entrega(idServico,descricao,status,statusApp,coletado,horaColetado," +
                    "urgencia,codigoAcertar,cartao,opcao,reserva1,reserva2,mototaxi) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?)";
            myBanco.execSQL(parametroInsere, new Object[]{idServico, descricao, status, statusApp, coletado,
                    horaColetado, urgencia, codigoAcertar, cartao, opcao, reserva1, reserva2, mototaxi});
            Log.d("banco ", " dados inseridos " + parametroInsere);
            myBanco.close();
            retorno = true;
        } catch (Exception e) {
            Log.d("banco", "Erro não inseriu serviço banco");
        }
        return retorno;
    }

    /**
     * Returns {la, lo} text of the last row in the posicao table, or nulls when there is no row or
     * the table is missing.
     */
    public String[] buscarPosicaoBanco() {
        Log.d("Buscar Servico", " verificar se existe dados banco buscar Serviço");
        String dados[] = new String[2];
        try {
            SQLiteDatabase myBanco = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
            Cursor myCursor = myBanco.rawQuery("SELECT la,lo FROM posicao ", null);
            while (myCursor.moveToNext()) {
                dados[0] = myCursor.getString(myCursor.getColumnIndex("la"));
                Log.d("Buscar Servico", " retorno la = " + dados[0]);
                dados[1] = myCursor.getString(myCursor.getColumnIndex("lo"));
                Log.d("Buscar Servico", " retorno lo = " + dados[1]);
            }
            myBanco.close();
        } catch (Exception e) {
            Log.d("Buscar Servico", " erro " + e);
        }
        return dados;
    }

    /**
     * Pega a última posição conhecida, primeiro pela rede e depois pelo gps
     */
    public void pegarLaLo() {
        // The network position is tried first. If it is null, reading its latitude throws, the
        // exception is swallowed, and latitude stays null. With GPS enabled, the GPS last known
        // position is used next; if that is also null, the outer catch sets both strings to
        // "0.00". la/lo change only when a location is actually read.
        LocationManager myLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            myLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException ex) {
        }
        String latitude;
        String longitude;
        try {
            boolean gpsLigado = myLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            myLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            longitude = null;
            Location location = null;
            latitude = null;
            try {
                location = myLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            } catch (Exception ex) {
            }
            try {
                la = location.getLatitude();
                lo = location.getLongitude();
                latitude = String.valueOf(la);
                longitude = String.valueOf(lo);
            } catch (Exception ex) {
            }
            if (("".equals(latitude) || latitude == null) && gpsLigado) {
                Log.d("Buscar Servico", " gps ok  ");
                try {
                    location = myLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                } catch (SecurityException ex) {
                }
                la = location.getLatitude();
                lo = location.getLongitude();
                latitude = String.valueOf(la);
                longitude = String.valueOf(lo);
                Log.d("Buscar Servico", " pegar la e lo 1 = " + latitude + " - " + longitude);
            }
            Log.d("Buscar Servico", " pegar la e lo 3  = " + latitude + " - " + longitude);
        } catch (Exception e) {
            Log.d("Buscar Servico", "erro pegar la e lo catch = " + e);
            latitude = "0.00";
            longitude = "0.00";
        }
        latitudeApp = latitude;
        longitudeApp = longitude;
    }

    /**
     * Returns true whenever a finished row exists, whatever the server answers; the post itself
     * deletes the row or moves it to 'EE' on an answer of 1.
     */
    public boolean confirmarServicoInformarJaFez() {
        Log.d("Buscar Servico", "vai buscar serviço para confirmar");
        String[] resultado = buscarServicoFinalizado();

        Log.d("Buscar Servico", "idServico para confirmar = " + resultado[0]);
        boolean retornoEntregas = true;
        if (resultado[0] != null) {
            Log.d("tem serviço", "id servicço confirmar " + resultado[0]);
            String idServico = resultado[0];
            String status = resultado[1];
            String obs = resultado[2];
            httpClienteConfirmarServicoJaFez(idServico, resultado[3], "S", obs);
        } else {
            retornoEntregas = false;
        }
        return retornoEntregas;
    }

    /**
     * Returns true whenever a row waiting for settlement exists. httpClienteAcertarServico deletes
     * it only on an answer of 1.
     */
    public boolean acertarServicoCliente() {
        Log.d("Buscar Servico", "vai buscar serviço para acertar");
        String[] camposEntrega = buscarServicoParaAcertar();

        Log.d("Buscar Servico", "idServico para acertar = " + camposEntrega[0]);
        boolean retornoEntregas;
        if (camposEntrega[0] != null) {
            Log.d("Buscar Servico", "id servicço acertar = " + camposEntrega[0]);
            httpClienteAcertarServico(camposEntrega[0], camposEntrega[2], camposEntrega[3]);
            retornoEntregas = true;
        } else {
            retornoEntregas = false;
        }
        return retornoEntregas;
    }

    /**
     * Returns true whenever an unconfirmed id exists, whether or not the post succeeds.
     */
    public boolean confirmarServicoApp() {
        Log.d("Buscar Servico", "vai buscar serviço para confirmar");
        String idServico = buscarServicoSalvoBancoAindaNaoConfirmouServidor();
        boolean confirmou;
        if (idServico != null) {
            httpClienteConfirmarServicoApp(idServico, "S");
            confirmou = true;
        } else {
            confirmou = false;
        }
        Log.d("Buscar Servico", "idServicoParaConfirmar " + idServico);
        return confirmou;
    }

    /**
     * Returns the text between the first '*' and the last '+'; "a*12+b" gives "12". It throws
     * StringIndexOutOfBoundsException when '+' is missing.
     */
    public String indiceServico(String resposta) {
        return resposta.substring(resposta.indexOf("*") + 1, resposta.lastIndexOf("+"));
    }
    //HTTP CLIENTE

    String idMotoboy;
    /**
     * Courier status last read from the motoboy table; buscarIdMotoboy also updates it as a side
     * effect, and several posts send it as statusNovo.
     */
    String statusMotoboy;
    /**
     * Latitude and longitude written by the location listeners and by pegarLaLo. A value of 0.0
     * means no position has been read yet.
     */
    double la = 0.0;
    double lo = 0.0;

    /**
     * Set to 1 after each completed pass in run(); otherwise only logged.
     */
    int pararServico = 0;

    /**
     * Uses the listener position when la is non-zero; otherwise it keeps whatever pegarLaLo
     * stored, which may be null. The id and status come from the motoboy table, and the
     * registration token comes from preferences.
     */
    public boolean buscarServicoHttpCliente() {
        Log.d("BS", " pegar la e lo  ");
        if (la == 0.0) {
            Log.w("", "pegar la e lo antigo servico");
        } else {
            Log.w("", "pegou la e lo novo servico");
            latitudeApp = String.valueOf(la);
            longitudeApp = String.valueOf(lo);
        }
        Log.d("Buscar Servico", " pegar la e lo pela classssssss " + la + " - " + lo);
        //buscar dados no banco

        idMotoboy = buscarIdMotoboy();
        statusMotoboy = buscarStatusMotoboy();

        String REGISTRADOGCM = RecuperaPreferenciasGCM();

        Log.d("BS", idMotoboy + " - " + statusMotoboy);
        Log.d("Buscar Servico", "GCM ==== " + REGISTRADOGCM);
        Url url = new Url();
        String urlPost = url.getUrlPostEntregasAbertas();

        ArrayList nameValuePairs = new ArrayList();
        nameValuePairs.add(new BasicNameValuePair("id", idMotoboy));
        nameValuePairs.add(new BasicNameValuePair("statusNovo", statusMotoboy));
        nameValuePairs.add(new BasicNameValuePair("la", latitudeApp));
        nameValuePairs.add(new BasicNameValuePair("lo", longitudeApp));
        nameValuePairs.add(new BasicNameValuePair("gcm", REGISTRADOGCM));
        nameValuePairs.add(new BasicNameValuePair("statusInternet", statusInternet));

        Log.i("latitude", "lat = " + latitudeApp);
        Log.d("longitude ", " long = " + longitudeApp);
        boolean retornoEntregas;
        Log.d("BS", " url = " + urlPost + nameValuePairs.toString());


        try {
            // On success the status log is cleared and the body goes to tratarSalvarEntrega, whose
            // result is returned. On any exception one " eis = " line is appended, the log is
            // trimmed, and false is returned.
            String resposta = ConexaoHttpClient.executaHttpPost(urlPost, nameValuePairs);
            statusInternet = "";// para cetar
            Log.i("BS", "resposta = " + resposta);
            retornoEntregas = tratarSalvarEntrega(resposta);


        } catch (Exception e) {
            statusInternet = verificarStatusInternet(" eis = ");//eis = erro internal service
            statusInternet = liberarEspacoMemoriaString(statusInternet);
            Log.i("BS", "erro = " + e);
            retornoEntregas = false;
        }

        return retornoEntregas;
    }

    // INICIO TRATAR SALVAR ENTREGA ************************************************************************

    public boolean tratarSalvarEntrega(String resposta) {

        // Parses one semicolon-separated server reply. The first field selects the kind:
        // "solicitacao", "fechado", "msgInfo", "msgConfig" or "deletarEntrega". It returns true
        // only for a solicitacao with a non-empty id. For msgConfig it returns the result of the
        // database write. A reply without ';' returns true, the empty reply included; every other
        // case returns false.
        int tamanhoResposta = resposta.length();
        Log.d("BS", "numero caracteres  = " + tamanhoResposta);

        boolean retorno = true;

        // String.split drops trailing empty fields, so a reply ending in empty values has fewer
        // parts; each branch below indexes fixed positions and throws
        // ArrayIndexOutOfBoundsException when parts are missing. Both callers catch that and
        // return false.
        if (resposta.indexOf(";") >= 0) {
            Log.d("BS", "numero caracteres  = " + tamanhoResposta + " existe ; na string ");
            String resp[] = resposta.split(";"); //explode
            retorno = false;
            if ("solicitacao".equals(resp[0]) || "fechado".equals(resp[0])) {
                // solicitação ou fechado
                String type = resp[0].trim();
                // Shifts the fields left by one, so index 0 to 9 become id, urgency, description,
                // settlement code, card, option, reserva1, reserva2, mototaxi and status.
                // "fechado;123;N;Desc;0;N;N;r1;r2;N;A" yields id "123" and status "A"; at least
                // eleven parts are needed.
                resp[0] = resp[1];
                resp[1] = resp[2];
                resp[2] = resp[3];
                resp[3] = resp[4];
                resp[4] = resp[5];
                resp[5] = resp[6];
                resp[6] = resp[7];
                resp[7] = resp[8];
                resp[8] = resp[9];
                resp[9] = resp[10];

                Log.d("BS", "0: " + resp[0]);
                Log.d("BS", "1: " + resp[1]);
                Log.d("BS", "2: " + resp[2]);
                Log.d("BS", "3: " + resp[3]);
                Log.d("BS", "4: " + resp[4]);
                Log.d("BS", "5: " + resp[5]);
                Log.d("BS", "6: " + resp[6]);
                Log.d("BS", "7: " + resp[7]);
                Log.d("BS", "8: " + resp[8]);
                Log.d("BS", "9: " + resp[9]);

                String idServico = resp[0].trim();
                String urgencia = resp[1].trim();
                String descricao = resp[2].trim();
                String codigoAcerto = resp[3].trim();
                String cartao = resp[4].trim();
                String opcao = resp[5].trim();
                String reserva1 = resp[6].trim();
                String reserva2 = resp[7].trim();
                String mototaxi = resp[8].trim();
                String status = resp[9].trim();

                //*********************************************************************************
                //mostrar notificação para mostrar que chegou entrega
                if (!"".equals(idServico)) {
                    // An empty id means the reply carried no delivery, and nothing is stored or
                    // notified.
                    Log.d("BS", "Veio serviço");
                    if ("solicitacao".equals(type)) {
                        Log.d("BS", "Solicitacao");
                        Notificacao.mostraNotificacaoVibraDiretoSolicitacaoNova("Solicitacao", descricao + ";" + idServico, this);
                        retorno = true;
                    } else {
                        retorno = false;
                    }

                    // A "fechado" reply returns false even after the row is stored.
                    if ("fechado".equals(type)) {
                        Log.d("BS", "fechado");
                        if ("S".equals(mototaxi)) {
                            Log.d("BS", "Mototaxi");
                            criarBancoEntrega();

                            boolean alterou;
                            // buscarDadoTabelaEntrega returns "" when the id is missing, so this
                            // equality holds only for an id already stored. An existing row is
                            // switched to a mototaxi ride with status 'A'; otherwise one is
                            // inserted with opcao and mototaxi 'S'.
                            String retornoDadoBanco = buscarDadoTabelaEntrega("idServico", idServico);
                            if (retornoDadoBanco.equals(idServico)) {
                                Log.d("BS", " ja tinha no banco vai fazer update");
                                alterarCampoTabelaEntrega("status", "A", idServico);
                                alterarCampoTabelaEntrega("mototaxi", "S", idServico);
                                alterou = alterarCampoTabelaEntrega("opcao", "S", idServico);
                            } else {
                                Log.d("BS", "Mototaxi insere no banco");
                                alterou = inserirServicoBanco(idServico, descricao, "A", urgencia, codigoAcerto, cartao, "S", reserva1, reserva2,"S");
                            }

                            // After the ride is stored, the matching pending request is removed
                            // before the notification, so it isn't answered again.
                            if (alterou) {
                                Log.d("BS", "Mototaxi vai notificar");
                                //1 - deletar a solicitacao
                                deletarSolicitacoBanco(idServico);
                                //2 - notificar
                                Notificacao.mostraNotificacaoVibraDiretoServicoMototaxi("Corrida de Mototaxi", "Temos uma corrida de Mototaxi para você", this);
                            }

                        } else {
                            this.criarBancoEntrega();
                            idServico = idServico.trim();
                            String dadoServicoSalvo = verificarSeServicoEstaSalvoBanco(idServico);
                            Log.d("BS", " retorno banco = " + dadoServicoSalvo);
                            // An existing row only has its fields refreshed, which also clears
                            // confirmadoServidor. New rows are inserted with no notification when
                            // the server status is "F" and with a notification otherwise.
                            if (dadoServicoSalvo != null) {
                                Log.d("BS", "ja esta salvo no banco");
                                this.atualizarServicoBanco(idServico, descricao, urgencia, codigoAcerto, cartao, opcao, reserva1, reserva2);
                            } else {
                                Log.d("BS", "status servidor = " + status);
                                if ("F".equals(status)) {
                                    Log.d("BS", "serviço chegou apenas para acertar vai salvar no banco");
                                    // Deliveries that arrive with status "F" are stored ready for
                                    // settlement: status EE, statusApp A, coletado S, and the
                                    // fixed text "HH:I:SS" as horaColetado rather than a formatted
                                    // time.
                                    String acerto = "EE";
                                    Log.d("BS", "status = " + acerto);
                                    //salva já coletado e sem notificar
                                    if (this.inserirServicoBancoSomenteParaAcerto(idServico, descricao, acerto, "A", urgencia, codigoAcerto, cartao, opcao, reserva1, reserva2, "N", "S", "HH:I:SS")) {
                                        Log.d("BS", "sucesso inserido no banco o serviço não precisa notificar");
                                    } else {
                                        Log.d("BS", "erro ao salvar serviço banco");
                                    }
                                } else {
                                    Log.d("BS", "vai salvar no banco, serviço normal");
                                    // A normal delivery is stored with status 'A'; the
                                    // notification appears only when the insert succeeds.
                                    if (this.inserirServicoBanco(idServico, descricao, "A", urgencia, codigoAcerto, cartao, opcao, reserva1, reserva2, "N")) {
                                        Log.d("BS", "sucesso vai notificar+++++++++++++++++++");
                                        //Não abrir a tela, somente notificar
                                        Notificacao.mostraNotificacaoServicoVibraDireto("Entrega", idServico, this);
                                    } else {
                                        Log.d("BS", "erro ao salvar serviço banco");
                                    }

                                }// fim da condição notificação
                            }// fim da condição serviço já esta salvo no banco

                        }

                    }

                } else {
                    Log.d("BS", "Não veio entrega id = vazio ");
                }


            } else {
                // For msgInfo, field 1 is the message id and field 2 its text; MensagemInformativa
                // returns true only when the id wasn't stored yet, so each message is notified
                // once.
                if ("msgInfo".equals(resp[0])) {//msg Informativa
                    Log.d("BS", "1 - idMsg : " + resp[1]);
                    Log.d("BS", "2 - texto : " + resp[2]);
                    String idMsg = resp[1];
                    String txtMsg = resp[2];
                    idMsg = idMsg.trim();
                    txtMsg = txtMsg.trim();
                    //somente notifica se a mensagem ainda não estava no banco
                    if (MensagemInformativa(idMsg, txtMsg)) {
                        Notificacao.mostraNotificacaoM("Temos mensagem da central para você", idMsg + ":" + txtMsg, this);
                    }
                } else if ("msgConfig".equals(resp[0])) {//msg de configurar o app
                    Log.d("BS", "1 - idMsg : " + resp[1]);
                    Log.d("BS", "2 - texto : " + resp[2]);
                    String idMsg = resp[1].trim();
                    // The configuration text is a comma list of notification flag, start hour, end
                    // hour and Sunday flag. "msgConfig;7;S,8,18,N" stores start "8" and end "18",
                    // which verificarStatusInternet reads as the window from 8 through 17.
                    String emArray[] = resp[2].split(",");
                    Log.d("BS", "3 - notificacao : " + emArray[0]);
                    Log.d("BS", "3 - horaInicio : " + emArray[1]);
                    Log.d("BS", "4 - horaFim : " + emArray[2]);
                    Log.d("BS", "4 - domingo : " + emArray[3]);
                    String notificacao = emArray[0].trim();
                    String horaInicio = emArray[1].trim();
                    String horaFim = emArray[2].trim();
                    String domingo = emArray[3].trim();

                    //se já existir configuração altera, senão insere
                    criarBancoConfiguracaoApp();
                    // Only the start hour is checked for an existing row; the update rewrites
                    // every row, while the insert adds the first one.
                    String retornoConfiApp[] = buscarConfiguracaoApp();

                    if (retornoConfiApp[0] != null) {
                        Log.d("BS", " horaInicio banco ja existe vai alterar " + retornoConfiApp[0]);
                        return alterarConfiguracaoBanco(idMsg, notificacao, horaInicio, horaFim, domingo);
                    }
                    Log.d("BS", " vai inserir config no banco " + idMsg + notificacao + horaInicio + horaFim);
                    return inserirConfiguracaoBanco(idMsg, notificacao, horaInicio, horaFim, domingo);
                } else if ("deletarEntrega".equals(resp[0])) {

                    Log.i("Buscar Servico","deletar serviço");
                    // The id to delete is taken from field 2, not field 1.
                    String idDeletar = resp[2].trim();
                    DeletarEntregaBanco deletarEntregaBanco = new DeletarEntregaBanco(this);
                    deletarEntregaBanco.deletarEntregaBanco(idDeletar);

                }
                // Every msgInfo and deletarEntrega reply, and any unknown kind that has a ';',
                // returns false.
                retorno = false;
            }

        } else {
            // A reply without any ';' carries nothing to store, and retorno is still true here.
            Log.d("BS", "Não veio entrega");
            if ("".equals(resposta)) {
                Log.d("BS", "Não veio entrega tudo certo okokokokok");
            }
        }
        return retorno;

    }
    // FINAL TRATAR SALVAR ENTREGA ************************************************************************

    /**
     * Banco de Dados Configuração do App
     */
    public void criarBancoConfiguracaoApp() {
        // Holds the notification hour window and the Sunday flag written by msgConfig replies;
        // CREATE TABLE IF NOT EXISTS makes the call repeatable, and errors are only logged.
        Log.d("gcm*****", " criar banco configuracao app ");
        SQLiteDatabase myBanco = null;

        try {
            myBanco = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
            Log.d("gcm*****", " criar banco mensagem 2 ");
            String parametroCria = "CREATE TABLE IF NOT EXISTS [configuracao](" +
                    "[_id] INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "idMensagem varchar(50)," +
                    "notificacao varchar(2)," +
                    "domingo varchar(2)," +
                    "horaInicio varchar(10)," +
                    "horaFim varchar(10));";
            myBanco.execSQL(parametroCria);
            Log.d("gcm*****", " banco criado ");
            myBanco.close();

        } catch (Exception e) {
            Log.e("gcm*****", "erro banco " + e);
        }
    }

    /**
     * Returns {horaInicio, horaFim} of the last row as text, or nulls when the table is empty or
     * missing.
     */
    public String[] buscarConfiguracaoApp() {


        SQLiteDatabase myBanco = null;
        String valor[] = new String[2];
        try {
            myBanco = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
            String parametroBusca = "SELECT horaInicio,horaFim FROM configuracao";
            Cursor myCursor = myBanco.rawQuery(parametroBusca, null);
            Log.i("Buscar Servico", "sql = " + parametroBusca);
            int i = 0;
            while (myCursor.moveToNext()) {

                valor[0] = myCursor.getString(myCursor.getColumnIndex("horaInicio"));
                valor[1] = myCursor.getString(myCursor.getColumnIndex("horaFim"));


                Log.d("Buscar Servico", " ret " + i + " = " + valor[0] + " - " + valor[1]);
                i++;
            }
            myCursor.close();
            myBanco.close();
            Log.d("Buscar Servico", "fechou o banco ");
        } catch (Exception e) {

            Log.d("Buscar Servico", "nao buscou " + e);
        }
        return valor;
    }

    /**
     * The column list puts domingo before the hours, and the bound array follows the same order,
     * so the values land in the right columns.
     */
    public boolean inserirConfiguracaoBanco(String idMensagem, String notificacao, String horaInicio, String horaFim, String domingo) {
        Log.d("BS", " inserir mensagem config " + idMensagem + " - " + notificacao + " - " + horaInicio + " - " + horaFim + " - " + domingo);
        SQLiteDatabase myBanco = null;
        boolean retorno = false;
        try {
            myBanco = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
            Log.d("BS", " vai inserir ");
            String parametroInsere = "INSERT INTO configuracao(idMensagem,notificacao,domingo,horaInicio,horaFim) " +
                    "VALUES(? " +
                    ",? " +
                    ",? " +
                    ",?" +
                    ",?)";
            Log.d("BS", " sql " + parametroInsere);
            myBanco.execSQL(parametroInsere, new Object[]{idMensagem, notificacao, domingo, horaInicio, horaFim});
            myBanco.close();
            retorno = true;
        } catch (Exception e) {
            Log.d("BS", "Erro não inseriu");
        }

        return retorno;
    }

    /**
     * The statement has no WHERE, so every configuration row gets these values.
     */
    public boolean alterarConfiguracaoBanco(String idMensagem, String notificacao, String horaInicio, String horaFim, String domingo) {
        Log.d("BS", "vai alterar");
        SQLiteDatabase banco = null;
        boolean sucesso = false;
        try {
            banco = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
            String querySQL = "UPDATE configuracao SET " +
                    "idMensagem = ?," +
                    "notificacao = ?," +
                    "horaInicio = ?," +
                    "horaFim = ?," +
                    "domingo = ?";
            banco.execSQL(querySQL, new Object[]{idMensagem, notificacao, horaInicio, horaFim, domingo});
            banco.close();
            Log.d("BS", "allterou sql = " + querySQL);
            sucesso = true;
        } catch (SQLException e) {
            Log.d("BS", "não allterou");
        }
        return sucesso;
    }


    /**
     * Returns true when the message is new and was inserted, and false when its id is already
     * stored or the insert fails.
     */
    public boolean MensagemInformativa(String idMsg, String txtMsg) {
        boolean notificar;
        Log.d("BS", "criar banco mensagem ");
        //Criar o banco de dados
        this.criarBancoMensagem();
        Log.d("BS", "criou ");
        Log.d("BS", "descricao = " + txtMsg);

        //1 - verificar se o id não existe no banco
        String condicao = " idMensagem = '" + idMsg.replace("'", "''") + "' ";
        Log.d("BS", "buscar id");
        // The id is embedded in the SQL text with single quotes doubled; O'x becomes 'O''x'.
        // buscarParametroBanco returns "0" when nothing matches, so an id of "0" always counts as
        // already stored.
        String idMensagemBanco = buscarParametroBanco("idMensagem", condicao, "mensagem");
        Log.d("BS", "id msg banco = " + idMensagemBanco);
        if (idMensagemBanco.equals(idMsg)) {
            Log.d("BS", "ja tinha no banco");
            notificar = false;
        } else {
            notificar = inserirMensagemBanco(txtMsg, "A", idMsg);
            Log.d("BS", "inseriu no banco");
            //verificar a quantidade de mensagem
            //e deletar se passar de 10
            int quantidadeMensagens = verificarQuantidadeMensagemBanco();
            Log.d("BS", "q m b = " + quantidadeMensagens);
            // Keeps at most the ten newest messages by _id. With a maximum _id of 15 it deletes
            // rows up to 5; if the ids are contiguous, 6 through 15 remain.
            if (quantidadeMensagens > 10) {
                String idade = pegarMaximoIdMensagemBanco();
                Log.d("BS", "maximo id = " + idade);
                // The maximum is non-null here because the count just exceeded ten; on an empty
                // table Integer.parseInt would throw NumberFormatException.
                String idDeletar = Integer.toString(Integer.parseInt(idade) - 10);
                deletarMensagemBanco(idDeletar);
            }
        }
        return notificar;
    }


    /**
     * Banco de Dados Mensagem
     */
    public void criarBancoMensagem() {
        // Message table used by the informative-message flow. Outgoing messages are read from the
        // separate file bancoMotoboy.db by buscarMensagens.
        Log.d("gcm*****", " criar banco Mensagem ");
        SQLiteDatabase myBanco = null;
        try {
            myBanco = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
            Log.d("gcm*****", " criar banco mensagem 2 ");
            String parametroCria = "CREATE TABLE IF NOT EXISTS [mensagem](" +
                    "[_id] INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "idMensagem varchar(50)," +
                    "descricao text," +
                    "status varchar(2)," +
                    "confirmadoServidor varchar(2)," +
                    "perguntaCliente varchar(30)," +
                    "horaMotoboyViu varchar(10));";
            myBanco.execSQL(parametroCria);
            Log.d("gcm*****", " banco criado ");
            myBanco.close();

        } catch (Exception e) {
            Log.e("gcm*****", "erro banco " + e);
        }
    }

    /**
     * The new message's idMensagem, description and status are bound as parameters; the other
     * columns stay null.
     */
    public boolean inserirMensagemBanco(String desc, String status, String idMensagem) {
        Log.d("gcm*****", " inserir mensagem ");
        SQLiteDatabase myBanco = null;
        boolean retorno = false;
        try {
            myBanco = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
            Log.d("gcm*****", " vai inserir ");
            String parametroInsere = "INSERT INTO mensagem(idMensagem,descricao,status) " +
                    "VALUES(? " +
                    ",? " +
                    ",?)";
            myBanco.execSQL(parametroInsere, new Object[]{idMensagem, desc, status});
            Log.d("gcm*****", " dados inseridos " + parametroInsere);
            myBanco.close();
            retorno = true;
        } catch (Exception e) {
            Log.d("gcm*****", "Erro não inseriu serviço banco");
        }
        return retorno;
    }

    /**
     * @return int
     */
    public int verificarQuantidadeMensagemBanco() {
        // Counts the rows by stepping through the cursor; it returns 0 when the query fails.
        Log.d("gcm*****", " verificar quantidade mensagem banco ");
        SQLiteDatabase myBanco = null;
        int retorno = 0;
        try {
            myBanco = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
            String queraBuscar = "SELECT _id FROM mensagem";
            Cursor myCursor = myBanco.rawQuery(queraBuscar, null);
            while (myCursor.moveToNext()) {
                retorno++;
                Log.d("gcm*****", " retorno = " + retorno);
            }

            myBanco.close();
        } catch (Exception e) {
            Log.d("gcm*****", " erro = " + e);
        }
        return retorno;
    }

    /**
     * @return String
     */
    public String pegarMaximoIdMensagemBanco() {
        // SQLite names the column of the max expression "max(_id)", which is why that exact name
        // is looked up; the result is null for an empty table.
        Log.d("gcm*****", " verificar maximo id mensagem banco ");
        SQLiteDatabase myBanco = null;
        String retorno = null;
        try {
            myBanco = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
            String queraBuscar = "SELECT max(_id) FROM mensagem";
            Cursor myCursor = myBanco.rawQuery(queraBuscar, null);
            while (myCursor.moveToNext()) {
                Log.d("gcm*****", " vai pegar max id ");
                retorno = myCursor.getString(myCursor.getColumnIndex("max(_id)"));
                Log.d("gcm*****", " retorno = " + retorno);

            }

            myBanco.close();
        } catch (Exception e) {
            Log.d("gcm*****", " erro = " + e);
        }
        return retorno;
    }

    /**
     * The argument is an _id cutoff, despite its name; every row with _id at or below it is
     * removed.
     */
    public boolean deletarMensagemBanco(String quantidade) {
        Log.d("gcm*****", "vai deletar mensagem");
        SQLiteDatabase bancoSQL = null;
        boolean retorno = false;
        try {
            bancoSQL = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
            String queraBuscar = "delete from mensagem where _id <= ? ";
            bancoSQL.execSQL(queraBuscar, new Object[]{quantidade});
            bancoSQL.close();
            Log.d("gcm*****", " sql = " + queraBuscar);
            retorno = true;
        } catch (SQLException e) {
            Log.d("gcm*****", "não deletou");
        }
        return retorno;
    }


    //*******************

    public String RecuperaPreferenciasGCM() {
        // Returns the stored registration token, or the literal "gcm" when none is saved. The
        // sharedPreferences field is cleared right after use.
        sharedPreferences = this.getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE);
        Log.i("Buscar Servico", "Vai recuperar preferencia");
        String gcm = sharedPreferences.getString("gcm", "gcm");
        sharedPreferences = null;
        return gcm;
    }

    //INFORMAR QUE SERVIÇO JÁ FOI COLETADO

    public boolean httpClienteColetarServico(String id, String coletadoHora, String coletadoComValor) {
        // Reports a pickup and, on an answer of 1, marks the row coletado with status 'CC'.
        // Success is read the way most posts here read it: a body shorter than three characters,
        // with non-digits stripped, must parse to 1.
        Log.d("url ", " vai buscar url ");

        Url url = new Url();
        idMotoboy = this.buscarIdMotoboy();
        Log.d("id  motoboy ", idMotoboy);//pegar id
        String urlPost = url.getUrlPostRealizou();

        ArrayList nameValuePairs = new ArrayList();
        nameValuePairs.add(new BasicNameValuePair("id", idMotoboy));
        nameValuePairs.add(new BasicNameValuePair("idServico", id));
        nameValuePairs.add(new BasicNameValuePair("horaColetado", coletadoHora));
        nameValuePairs.add(new BasicNameValuePair("coletadoCom", coletadoComValor));
        boolean retornoEntregas = false;
        Log.d("Buscar Servico", " url = " + urlPost + nameValuePairs.toString());
        Log.d("", "coletado url = " + urlPost + nameValuePairs.toString());


        try {
            String resposta = ConexaoHttpClient.executaHttpPost(urlPost, nameValuePairs);
            Log.i("Buscar Servico", "resposta = " + resposta);
            responseMessage = resposta;
            int tamanhoResposta = resposta.length();
            Log.d("numero caracteres ", " = " + tamanhoResposta);
            Log.i("Buscar Servico", "resposta sem espaço = " + resposta);
            if (tamanhoResposta < 3) {

                Log.d("entoru menor 3 ", "  ");
                // For " 1", stripping non-digits gives "1" and success. For "0" nothing changes,
                // and "ok" becomes "", which makes parseInt throw; the catch below logs it and the
                // method returns false.
                int inteiro = Integer.parseInt(resposta.replaceAll("[\\D]", ""));
                Log.i("resposta ", "resposta inteiro = " + inteiro);
                if (inteiro == 1) {
                    Log.d("Buscar Servico", " alterar coletado para S ");
                    retornoEntregas = alterarColetadoParaSim(id);
                }

            }

        } catch (Exception e) {
            Log.i("erro", "erro = " + e);
        }

        return retornoEntregas;
    }

    //ACERTAR SERVIÇO

    public boolean httpClienteAcertarServico(String id, String nVezes, String hora) {
        // Reports a settlement; an answer of 1 deletes the local row and returns the delete's
        // result. Every other answer or error returns false.
        Log.d("url ", " vai buscar url ");

        Url url = new Url();
        idMotoboy = this.buscarIdMotoboy();
        Log.d("id  motoboy ", idMotoboy);//pegar id


        String urlPost = url.getUrlPostRealizou();

        ArrayList nameValuePairs = new ArrayList();
        nameValuePairs.add(new BasicNameValuePair("id", idMotoboy));
        nameValuePairs.add(new BasicNameValuePair("idServico", id));
        nameValuePairs.add(new BasicNameValuePair("nVezesTentouAcertar", nVezes));
        nameValuePairs.add(new BasicNameValuePair("horaAcertado", hora));

        Log.d("Buscar Servico", " url = " + urlPost + nameValuePairs.toString());


        try {
            String resposta = ConexaoHttpClient.executaHttpPost(urlPost, nameValuePairs);
            Log.i("Buscar Servico", "resposta = " + resposta);
            responseMessage = resposta;
            int tamanhoResposta = resposta.length();
            Log.d("numero caracteres ", " = " + tamanhoResposta);
            Log.i("Buscar Servico", "resposta sem espaço = " + resposta);
            if (tamanhoResposta < 3) {

                Log.d("entoru menor 3 ", "  ");
                int inteiro = Integer.parseInt(resposta.replaceAll("[\\D]", ""));
                Log.i("resposta ", "resposta inteiro = " + inteiro);
                if (inteiro == 1) {
                    Log.d("Buscar Servico", " deletar o serviço do banco ");
                    return deletarServicoBanco(id);
                } else {
                    Log.d("Buscar Servico", " deu erro ao enviar para servidor ");
                }

            }
            return false;

        } catch (Exception e) {
            Log.i("Buscar Servico", "erro = " + e);
            return false;
        }
    }

    /**
     * Cancelar Serviço do motoboy
     *
     * @param id
     * @param letra
     * @param hora
     * @param finalizar
     */
    public void httpClienteCancelarServico(String id, String letra, String hora,String finalizar) {
        // The position lookup below is not used by the request; its exceptions are swallowed.
        Log.d("url ", " vai buscar url ");

        //Getting location
        try {
            Log.d("locationManager ", " instanciou ");
            LocationManager myLoationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            String provider = myLoationManager.getBestProvider(new Criteria(), false);
            try {
                Location location = myLoationManager.getLastKnownLocation(provider);
            } catch (SecurityException ex) {
            }
        } catch (Exception ex) {

        }

        Url url = new Url();
        idMotoboy = this.buscarIdMotoboy();
        Log.d("id  motoboy ", idMotoboy);//pegar id


        String stringUrl = url.getUrlPostrejeitarServico();

        //Populando nosso ArrayList - que usaremos como parâmetro para a nossa requisição
        ArrayList nameValuePairs = new ArrayList();
        nameValuePairs.add(new BasicNameValuePair("id", idMotoboy));
        nameValuePairs.add(new BasicNameValuePair("idServico", id));
        nameValuePairs.add(new BasicNameValuePair("idMotivo", letra)); // MOTIVO
        nameValuePairs.add(new BasicNameValuePair("hora", hora));
        nameValuePairs.add(new BasicNameValuePair("finalizar", finalizar));
        // buscarIdMotoboy, called just above, also refreshes statusMotoboy, so this sends the
        // current stored status.
        nameValuePairs.add(new BasicNameValuePair("statusNovo", statusMotoboy));//Adicionar status do motoboy


        Log.d("url", " = " + stringUrl + nameValuePairs.toString());


        try {
            String resposta = ConexaoHttpClient.executaHttpPost(stringUrl, nameValuePairs);
            Log.i("servico", "resposta = " + resposta);
            responseMessage = resposta;
            int tamanhoResposta = resposta.length();
            Log.d("numero caracteres ", " = " + tamanhoResposta);
            Log.i("servico", "resposta sem espaço = " + resposta);
            if (tamanhoResposta < 3) {

                Log.d("entoru menor 3 ", "  ");
                int inteiro = Integer.parseInt(resposta.replaceAll("[\\D]", ""));
                Log.i("resposta ", "resposta inteiro = " + inteiro);
                if (inteiro == 1) {
                    //deletar do banco o serviço após cancelar do servidor
                    Log.d("entrou resposta = 1 ", " deletar serviço no banco ");
                    // The row is removed only after the server answers 1; otherwise it keeps
                    // status 'C' and cancelarServico finds it again.
                    deletarServicoBanco(id);
                }

            }

        } catch (Exception e) {
            Log.i("erro", "erro = " + e);
        }
    }

    /**
     * Servidor Cliente Http Confirmar Serviço
     *
     * @param id
     * @param hora
     * @param finalizar
     */
    public void httpClienteConfirmarServicoJaFez(String id, String hora, String finalizar, String obs) {
        // On an answer of 1, a row whose opcao is "S" is deleted. Any other row moves to status
        // 'EE' and waits for settlement.
        Log.d("Buscar Servico", " obs obs obs obs obs obs " + obs);
        Log.d("url ", " vai buscar url ");

        Url url = new Url();
        idMotoboy = this.buscarIdMotoboy();
        Log.d("id  motoboy ", idMotoboy);//pegar id


        String stringUrl = url.getUrlPostRealizou();

        //Populando nosso ArrayList - que usaremos como parâmetro para a nossa requisição
        ArrayList nameValuePairs = new ArrayList();
        nameValuePairs.add(new BasicNameValuePair("id", idMotoboy));
        nameValuePairs.add(new BasicNameValuePair("idServico", id));
        nameValuePairs.add(new BasicNameValuePair("hora", hora));
        nameValuePairs.add(new BasicNameValuePair("finalizar", finalizar));
        nameValuePairs.add(new BasicNameValuePair("statusNovo", statusMotoboy)); //Adicionar status do motoboy
        nameValuePairs.add(new BasicNameValuePair("obs", obs));

        Log.d("Buscar Servico", " = " + stringUrl + nameValuePairs.toString());

        try {

            String resposta = ConexaoHttpClient.executaHttpPost(stringUrl, nameValuePairs);
            Log.i("Buscar Servico", "resposta = " + resposta);
            responseMessage = resposta;
            int tamanhoResposta = resposta.length();
            Log.d("Buscar Servico", " = " + tamanhoResposta);
            Log.i("servico", "resposta sem espaço = " + resposta);
            if (tamanhoResposta < 3) {

                Log.d("Buscar Servico", "  entrou < 3 ");
                int inteiro = Integer.parseInt(resposta.replaceAll("[\\D]", ""));
                Log.i("Buscar Servico", "resposta inteiro = " + inteiro);
                if (inteiro == 1) {
                    Log.d("Buscar Servico", " informou servidor  ");
                    String opcao = buscarDadoTabelaEntrega("opcao",id);
                    Log.d("Buscar Servico", " opcao Servico = " + opcao);
                    if ("S".equals(opcao)){
                        Log.d("Buscar Servico", " deletar servico ");
                        deletarServicoBanco(id);
                    }else {
                        Log.d("Buscar Servico", " alterar status do serviço para ficar para acertar  ");
                        alterarCampoTabelaEntrega("status", "EE", id);
                    }


                }

            }

        } catch (Exception e) {
            Log.i("erro", "erro = " + e);
        }
    }

    /**
     * confirmar serviço no app para o servidor saber
     *
     * @param id
     * @param confirmar
     */
    public void httpClienteConfirmarServicoApp(String id, String confirmar) {
        // On an answer of 1 the row is marked confirmed with status 'AA', unless it already has
        // 'EE', which is kept; an 'A' row becomes 'AA' and an 'EE' row stays 'EE'.
        Log.d("url ", " vai buscar url ");

        Url url = new Url();
        idMotoboy = this.buscarIdMotoboy();
        Log.d("id  motoboy ", idMotoboy);//pegar id


        String stringUrl = url.geturlPostConfirmarServicoApp();

        //Populando nosso ArrayList - que usaremos como parâmetro para a nossa requisição
        ArrayList nameValuePairs = new ArrayList();
        nameValuePairs.add(new BasicNameValuePair("id", idMotoboy));
        nameValuePairs.add(new BasicNameValuePair("idServico", id));
        nameValuePairs.add(new BasicNameValuePair("confirmarServicoApp", confirmar));
        nameValuePairs.add(new BasicNameValuePair("statusNovo", statusMotoboy));

        Log.d("url", " = " + stringUrl + nameValuePairs.toString());

        try {

            String resposta = ConexaoHttpClient.executaHttpPost(stringUrl, nameValuePairs);
            Log.i("servico", "resposta = " + resposta);
            responseMessage = resposta;
            int tamanhoResposta = resposta.length();
            Log.d("numero caracteres ", " = " + tamanhoResposta);
            Log.i("servico", "resposta sem espaço = " + resposta);
            if (tamanhoResposta < 3) {

                Log.d("entoru menor 3 ", "  ");
                int inteiro = Integer.parseInt(resposta.replaceAll("[\\D]", ""));
                Log.i("Buscar Servico", "resposta inteiro = " + inteiro);
                if (inteiro == 1) {
                    Log.d("entrou resposta = 1 ", " vai alterar para  S ");
                    Log.i("Buscar Servico", "buscar status no banco ");
                    String statusBanco = this.buscarDadoTabelaEntrega("status", id);
                    Log.i("Buscar Servico", "status banco =  " + statusBanco);
                    String status = "AA";
                    if ("EE".equals(statusBanco)){
                        status = "EE";
                    }
                    Log.i("Buscar Servico", "status = " + status);
                    this.alterarConfirmadoServidorParaSim(id, status);

                }

            }

        } catch (Exception e) {
            Log.i("erro", "erro = " + e);
        }
    }

    //INICIO SOLICITACAO DE SERVICO SIM OU NÃO

    public boolean httpClienteAceitarSolicitacaoServico(String id, String resp) {
        //pegar dados banco

        String aceitou = resp.trim();
        // Both values are trimmed before posting, so the id sent and the id used for deletion
        // match the stored one without surrounding spaces.
        id = id.trim();
        Log.d("BS", " aceitar solicitação URLLLLLLLLLL id= " + id + " status = " + aceitou);
        idMotoboy = this.buscarIdMotoboy();
        Log.d("id  motoboy ", idMotoboy);//pegar id

        Url url = new Url();
        String urlPost = url.getUrlPostResponderSimServico();

        ArrayList nameValuePairs = new ArrayList();
        nameValuePairs.add(new BasicNameValuePair("idMotoboy", idMotoboy));
        nameValuePairs.add(new BasicNameValuePair("idServico", id));
        nameValuePairs.add(new BasicNameValuePair("status", aceitou));


        Log.i("BS", "url = " + urlPost + nameValuePairs.toString());
        boolean retornoEntregas = false;

        try {

            String resposta = ConexaoHttpClient.executaHttpPost(urlPost, nameValuePairs);
            Log.i("BS", "resposta = " + resposta);
            responseMessage = resposta;

            int tamanhoResposta = resposta.length();
            Log.d("numero caracteres ", " = " + tamanhoResposta);
            Log.i("servico", "resposta sem espaço = " + resposta);

            // A reply longer than eight characters is treated as a full server message and handled
            // by tratarSalvarEntrega. A short reply counts as accepted, and the pending request
            // row is deleted.
            if (tamanhoResposta > 8){
                retornoEntregas = tratarSalvarEntrega(resposta);
            }else {
                //Deletar solicitação do banco
                deletarSolicitacoBanco(id);
                retornoEntregas = true;
            }

        } catch (Exception e) {
            Log.i("erro", "erro = " + e);
        }
        return retornoEntregas;
    }

    //FIM SOLICITACAO DE SERVICO SIM OU NÃO

    public String idServico(String resposta) {
        // Returns the text between the first '^' and the last '+'.
        return resposta.substring(resposta.indexOf("^") + 1, resposta.lastIndexOf("+"));
    }

    /**
     * Returns the text between the first '+' and the last '/'.
     */
    public String descricaoServico(String resposta) {
        return resposta.substring(resposta.indexOf("+") + 1, resposta.lastIndexOf("/"));
    }

    public int quantidadeServico(String resposta) {
        // Runs of whitespace are collapsed to single spaces first, so only the exact text " * 0 *
        // " gives 0 directly. "* 3 *" becomes " 3 " between the markers and then "3".
        resposta = resposta.replaceAll("\\s+", " ");
        Log.d("quantidade", "quantidade de serviço " + resposta);
        if (" * 0 * ".equals(resposta) || resposta == null) {
            return 0;
        } else {
            String res = numeroDeServicos(resposta).replaceAll("\\s+", "");
            return Integer.parseInt(res);
        }
    }

    /**
     * Returns the text between the first and the last '*'; with a single '*' both indexes coincide
     * and the result is empty.
     */
    public String numeroDeServicos(String resposta) {
        return resposta.substring(resposta.indexOf("*") + 1, resposta.lastIndexOf("*"));
    }

//------------------------------- NOTIFICAÇÂO ---------------------------------------------------------

    public void notificacao(String mensagem) {
        // The argument must be numeric because it becomes the PendingIntent request code; parsing
        // happens before the try, so a NumberFormatException reaches the caller.
        Log.d("vai notificar", " agora ");

        int mId = Integer.parseInt(mensagem);

        Log.d("vai notificar", " ate aqui ");


        Intent notifyIntent = new Intent(getApplicationContext(), ReceberServico.class);
        Log.d("vai notificar", " intent ");
        notifyIntent.putExtra("mensagem", responseMessage);
        Log.d("vai notificar", " mensagem ");
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), mId, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Log.d("vai notificar", " PendingIntent ");
        Log.d("vai notificar", " localNotification ");

        Log.d("vai notificar", " localNotification 2");

        Log.d("vai notificar", " localNotification 3");
        String notificacaoString = "notificacao_" + responseMessage;

        Log.d("notoficacao", "Not" + notificacaoString);
        Log.d("vai notificar", " localNotification 4");

        try {
            // Blocks the calling thread for five seconds before vibrating for one second.
            Thread.sleep(5000);

            Context context = getBaseContext();
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(1000); // vibrar por 1 segundo

            Log.d("Aguardando ", "ler msg serviço");

        } catch (Exception e) {
            Log.d("aguardando ler msg ", e.getMessage());
        }
    }

    public void notificacaoM() {
        Log.d("vai notificar", " MMMMMMMMM ");

        // Math.round(Math.random()) yields only 0 or 1, so at most two distinct request codes are
        // used.
        int mId = (int) Math.round(Math.random());

        Intent notifyIntent = new Intent(getApplicationContext(), ListarEntregas.class);
        Log.d("id ", " idNotificação = " + mId);

        PendingIntent contentIntent =
                PendingIntent.getActivity(
                        getApplicationContext(),
                        mId,
                        notifyIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
        Log.d("vai notificar", " MMMMMMMMM 11 ");
        Log.d("contentIntent ", "  = " + contentIntent);

        Log.d("vai notificar", " MMMMMMMMM 22");
        String notificacaoString = "notificacao_" + responseMessage;

        Log.d("vai notificar", " MMMMMMMMM 33");


    }

    /**
     * Index 0 handles GPS and index 1 handles the network provider. onCreate and onLocationChanged
     * rely on this order, and onDestroy removes both.
     */
    LocationListener[] mLocationListeners = new LocationListener[]{
            new LocationListener(LocationManager.GPS_PROVIDER),
            new LocationListener(LocationManager.NETWORK_PROVIDER)
    };


    /**
     * Local onde o serviço é finalizado
     */
    @Override
    public void onDestroy() {
        // Stopping the loop doesn't interrupt the thread; it exits after its current sleep. The
        // wake lock is released at once, and both location listeners are removed.
        super.onDestroy();

        Log.d("se", "vai parar o serviço");


        //finaliza e interrompe a tarefa
        rodando = false;
        wl.release();

        //Remover acesso ao gps para economizar bateria
        if (mLocationManager != null) {
            for (int i = 0; i < mLocationListeners.length; i++) {
                try {
                    mLocationManager.removeUpdates(mLocationListeners[i]);
                } catch (Exception ex) {
                    Log.i(TAG, "não conseguir remover os lististas de locais, ignore", ex);
                }
            }
        }
    }

    /**
     * Calls stopSelf before delegating, so asking this service to stop any intent also stops this
     * service itself.
     */
    @Override
    public boolean stopService(Intent name) {
        stopSelf();
        return super.stopService(name);
    }

    /**
     * Not a Service lifecycle callback, so it runs only when code calls it directly.
     */
    public void onPause() {
        Log.d("Cadastro", "Caiu no OnPause");
    }

    /**
     * @return String com meu id de motoboy
     */
    public String buscarIdMotoboy() {
        // Returns the id of the last row in the motoboy table and also copies that row's status
        // into statusMotoboy. It returns null for an empty table and "0" when the query throws.
        SQLiteDatabase bancoSQL = null;
        String meuId = null;
        try {
            bancoSQL = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
            String queraBuscar = "SELECT id, status FROM motoboy ";
            Cursor cursor = bancoSQL.rawQuery(queraBuscar, null);

            while (cursor.moveToNext()) {

                meuId = cursor.getString(cursor.getColumnIndex("id"));
                statusMotoboy = cursor.getString(cursor.getColumnIndex("status"));
                Log.d("id", meuId);
                Log.d("status", statusMotoboy);
            }
            bancoSQL.close();
        } catch (Exception e) {
            meuId = "0";
        }
        return meuId;
    }

    /**
     * @return String com o status do motoboy, OF em caso de erro
     */
    public String buscarStatusMotoboy() {
        // Returns the status of the last courier row, null for an empty table, and "OF" when the
        // query throws, which run() then treats as an offline courier.
        SQLiteDatabase bancoSQL = null;
        String meuStatus = null;

        try {
            bancoSQL = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
            String queraBuscar = "SELECT id, status FROM motoboy ";
            Cursor cursor = bancoSQL.rawQuery(queraBuscar, null);

            while (cursor.moveToNext()) {

                meuStatus = cursor.getString(cursor.getColumnIndex("status"));
                Log.d("status", meuStatus);
            }
            bancoSQL.close();
        } catch (Exception e) {
            meuStatus = "OF"; //OF deu erro
        }
        return meuStatus;
    }

    /**
     * Verificar conecção com a internet
     */
    public boolean statusConexao() {
        // Returns true when the mobile or the Wi-Fi network reports isConnected, checked in that
        // order; false when both are null or disconnected.
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected()) {
            return true;
        } else if (connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Busca a mensagem ainda não enviada ao servidor
     */
    public String buscarMensagens() {
        // Reads from bancoMotoboy.db, a different file from the motoboyM.db used almost everywhere
        // else. It returns the description of the last message with status 'M' not yet confirmed,
        // or null.
        Log.d("ms", "buscar mensagens");
        SQLiteDatabase myBanco = null;
        String dados = null;

        try {
            myBanco = openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);

            String queraBuscar = "SELECT descricao,status,confirmadoServidor FROM mensagem where confirmadoServidor is null and status = 'M'";
            Cursor myCursor = myBanco.rawQuery(queraBuscar, null);
            Log.i("ms", "vai buscar mensgaem ---------------while");
            while (myCursor.moveToNext()) {
                dados = myCursor.getString(myCursor.getColumnIndex("descricao"));
                Log.d("ms", " descricao = " + dados);
                String status = myCursor.getString(myCursor.getColumnIndex("status"));
                Log.d("ms", " status = " + status);

            }
            myCursor.close();
            myBanco.close();
        } catch (Exception e) {
            Log.d("ms", "nao buscou " + e);
        }
        return dados;
    }

    /**
     * Looks up the perguntaCliente value of the message with that description in motoboyM.db; it
     * returns "0" when nothing matches or the query fails.
     */
    public String buscarPerguntaCliente(String descricao) {
        Log.d("Buscar Servico", "buscar resposta cliente");
        SQLiteDatabase myBanco = null;
        String dados = "0";

        try {
            myBanco = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);

            String parametroBusca = "SELECT perguntaCliente FROM mensagem where descricao = ?";
            Cursor myCursor = myBanco.rawQuery(parametroBusca, new String[]{descricao});
            Log.i("Buscar Servico", "vai buscar perguntaCliente ---------------while");
            while (myCursor.moveToNext()) {
                dados = myCursor.getString(myCursor.getColumnIndex("perguntaCliente"));
                Log.d("Buscar Servico", " perguntaCliente 1 = " + dados);
                Log.i("Buscar Servico", " perguntaCliente 2 = " + dados);

            }

            myBanco.close();
        } catch (Exception e) {
            Log.d("Buscar Servico", "nao buscou " + e);
        }
        return dados;
    }

    /**
     * @param descricao  descrição da mensagem
     * @param confirmado valor de confirmadoServidor
     * @return true se alterou
     */
    public boolean alterarMensagemInformarEnvioServidor(String descricao, String confirmado) {
        // Writes to bancoMotoboy.db, the same file buscarMensagens reads, so setting "S" takes the
        // message out of the pending query.
        Log.d("ms", "vai alterar");
        SQLiteDatabase banco = null;
        boolean sucesso = false;
        try {
            banco = openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);
            String querySQL = "UPDATE mensagem SET confirmadoServidor = ? where descricao = ? ";
            banco.execSQL(querySQL, new Object[]{confirmado, descricao});
            banco.close();
            Log.d("ms", "allterou sql = " + querySQL);
            sucesso = true;
        } catch (SQLException e) {
            Log.d("ms", "não allterou");
        }
        return sucesso;
    }

    /**
     * The argument named descricao is matched against the perguntaCliente column, not against
     * descricao.
     */
    public boolean alterarMensagemHoraMotoboyViu(String descricao, String hora) {
        Log.d("Buscar Servico", "vai alterar hora motoboy viu");
        SQLiteDatabase banco = null;
        boolean sucesso = false;
        try {
            banco = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
            String querySQL = "UPDATE mensagem SET horaMotoboyViu = ? where perguntaCliente = ? ";
            banco.execSQL(querySQL, new Object[]{hora, descricao});
            banco.close();
            Log.d("Buscar Servico", "allterou sql = " + querySQL);
            sucesso = true;
        } catch (SQLException e) {
            Log.d("Buscar Servico", "não allterou");
        }
        return sucesso;
    }

    /**
     * Returns true whenever a pending message exists, whatever the post's outcome, which makes
     * run() leave the remaining steps for a later pass.
     */
    public boolean enviarMensagemServidor() {
        Log.d("ms", "enviar msg para servidor ");
        String msg = buscarMensagens();
        Log.d("ms", "msg = " + msg);


        boolean retornoEntregas = false;
        if (msg != null) {
            this.httpClienteEnviarMensagemServidor(msg);
            retornoEntregas = true;
        }


        return retornoEntregas;
    }

    public void confirmarMensagemQueMensagemChegou() {

        String idMsgServidor = "0";
        Log.i("Buscar Servico", "horaMotoboyViu = " + idMsgServidor);
        String condicao = " status = 'C' ";
        // Looks for a message with status 'C'. "0" means none, because buscarParametroBanco
        // returns "0" when nothing matches.
        idMsgServidor = buscarParametroBanco("idMensagem", condicao, " mensagem ");


        Log.i("Buscar Servico", "id Mensagem para confirmar = " + idMsgServidor);
        if (!"0".equals(idMsgServidor)) {
            Log.i("Buscar Servico", "tem mensagem para confirmar no servidor = ");
            httpClienteMensagemInformarQueChegou(idMsgServidor);
        } else {
            Log.i("Buscar Servico", "não tem mensagem confirmar no servidor ");
        }
    }

    /**
     * The column and the condition are joined into the SQL text unchanged; it returns "0" when no
     * row matches, otherwise the value from the last row.
     */
    public String buscarParametroMensagem(String campo, String condicao) {
        Log.d("Buscar Servico", "buscar " + campo);
        SQLiteDatabase myBanco = null;
        String dados = "0";

        try {
            myBanco = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);

            String parametroBusca = "SELECT " + campo + " FROM mensagem where " + condicao + " ";
            Cursor myCursor = myBanco.rawQuery(parametroBusca, null);
            Log.i("Buscar Servico", "vai buscar  ----- " + campo + " condição = " + condicao);
            while (myCursor.moveToNext()) {
                dados = myCursor.getString(myCursor.getColumnIndex(campo));
                Log.i("Buscar Servico", " retorno sql = " + dados);
            }

            myBanco.close();
        } catch (Exception e) {
            Log.d("Buscar Servico", "nao buscou " + e);
        }
        return dados;
    }


    public void httpClienteEnviarMensagemServidor(String msg) {
        Log.d("ms", " vai buscar url enviar msg ");

        Url url = new Url();
        String idMensagem = null;
        idMotoboy = this.buscarIdMotoboy();
        Log.i("ms", "idMensagem = " + idMensagem);
        idMensagem = buscarPerguntaCliente(msg);
        if ("0".equals(idMensagem)) {
            idMensagem = "0";
            Log.i("ms", "idMensagem dentro = 0");
        }
        Log.i("ms", "idMensagem fora = " + idMensagem);
        Log.i("ms", " idMotoboy = " + idMotoboy);
        Log.d("Buscar Servico", "idMotoboy = " + idMotoboy);
        Log.d("ms", "mensagem antes URLE  = " + msg);

        String msgEncode;
        try {
            // The text is URL-encoded before it is added as a form field, so "Olá mundo" is sent
            // as "Ol%C3%A1+mundo". If the encoding isn't supported, a null value is sent.
            msgEncode = URLEncoder.encode(msg, "UTF-8");

        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(BuscarServico.class.getName()).log(Level.SEVERE, null, ex);
            Log.d("ms", "ERRO URLE = " + ex);
            msgEncode = null;
        }


        Log.d("ms", "mensagem apos URLE  = " + msgEncode);
        Log.d("Buscar Servico", "msgecode deixar acento  = " + msgEncode);
        String urlPost = url.getUrlPostRespondersms();

        //Populando nosso ArrayList - que usaremos como parâmetro para a nossa requisição
        ArrayList nameValuePairs = new ArrayList();
        nameValuePairs.add(new BasicNameValuePair("idMotoboy", idMotoboy));
        nameValuePairs.add(new BasicNameValuePair("mensagemNova", msgEncode));
        nameValuePairs.add(new BasicNameValuePair("resposta", "0"));


        Log.d("ms", "url = " + urlPost + nameValuePairs.toString());

        try {

            String resposta = ConexaoHttpClient.executaHttpPost(urlPost, nameValuePairs);
            Log.i("ms", "resposta = " + resposta);

            // There is no length check here: all non-digits are stripped and the rest must equal
            // 1, so "ok 1" counts as success and "10" does not.
            int inteiro = Integer.parseInt(resposta.replaceAll("[\\D]", ""));
            Log.i("ms", "resposta int = " + inteiro);
            if (inteiro == 1) {
                Log.d("ms", " resp = 1 ");
                alterarMensagemInformarEnvioServidor(msg, "S");
            } else {
                Log.i("ms", "deu algum erro " + inteiro);
            }

        } catch (Exception e) {
            Log.i("ms", "erro = " + e);
        }

    }

    /**
     * Informa ao servidor que a mensagem chegou no celular
     *
     * @param id
     */
    public void httpClienteMensagemInformarQueChegou(String id) {
        Log.d("Buscar Servico", " informar que mensagem chegou no celular ");

        Url url = new Url();

        idMotoboy = this.buscarIdMotoboy();
        Log.i("Buscar Servico", "idMensagem serviror = " + id);
        Log.i("Buscar Servico", " idMotoboy = " + idMotoboy);
        Log.d("Buscar Servico", "idMotoboy = " + idMotoboy);


        String urlPost = url.getUrlPostRespondersms();

        //Populando nosso ArrayList - que usaremos como parâmetro para a nossa requisição
        ArrayList nameValuePairs = new ArrayList();
        nameValuePairs.add(new BasicNameValuePair("idMotoboy", idMotoboy));
        nameValuePairs.add(new BasicNameValuePair("idMensagemServidor", id));


        Log.d("Buscar Servico", "url = " + urlPost + nameValuePairs.toString());

        try {

            String resposta = ConexaoHttpClient.executaHttpPost(urlPost, nameValuePairs);
            Log.i("Buscar Servico", "resposta = " + resposta);

            int inteiro = Integer.parseInt(resposta.replaceAll("[\\D]", ""));
            Log.i("Buscar Servico", "resposta int = " + inteiro);
            if (inteiro == 1) {
                Log.d("Buscar Servico", " vai alterar horaMotoboyViu para ok ");
                // On an answer of 1 the message status becomes 'O', so
                // confirmarMensagemQueMensagemChegou, which looks for 'C', no longer picks it. The
                // id's quotes are doubled before it is embedded in the condition.
                updateGenerico("status", "O", "mensagem", " idMensagem = '" + id.replace("'", "''") + "' ");
            } else {
                Log.i("Buscar Servico", "deu algum erro " + inteiro);
            }

        } catch (Exception e) {
            Log.i("erro", "erro = " + e);
        }

    }

    /**
     * Builds SELECT campo FROM tabela where condicao from raw text, so callers supply quoted
     * literals themselves. It returns "0" when nothing matches or the query fails, otherwise the
     * value from the last row.
     */
    public String buscarParametroBanco(String campo, String condicao, String tabela) {
        Log.d("Buscar Servico", "buscar " + campo + " condicao = " + condicao + " banco =" + tabela);
        SQLiteDatabase myBanco = null;
        String dados = "0";

        try {
            myBanco = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);

            String parametroBusca = "SELECT " + campo + " FROM " + tabela + " where " + condicao + " ";
            Cursor myCursor = myBanco.rawQuery(parametroBusca, null);
            Log.i("Buscar Servico", "vai buscar  ----- " + parametroBusca);
            while (myCursor.moveToNext()) {
                dados = myCursor.getString(myCursor.getColumnIndex(campo));
                Log.i("Buscar Servico", " retorno sql = " + dados);
            }

            myCursor.close();
            myBanco.close();
        } catch (Exception e) {
            Log.d("Buscar Servico", "nao buscou " + e);
        }
        return dados;
    }

    /**
     * Only the value is bound; the table, column and condition are joined into the SQL text as
     * given, and every row matching the condition is updated.
     */
    public boolean updateGenerico(String campo, String valor, String tabela, String condicao) {
        Log.d("Buscar Servico", " update " + campo + valor + tabela + condicao);
        SQLiteDatabase banco = null;
        boolean sucesso = false;
        try {
            banco = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
            String querySQL = "UPDATE " + tabela + " SET " + campo + " = ? where " + condicao + " ";
            banco.execSQL(querySQL, new Object[]{valor});
            Log.d("Buscar Servico", " sql = " + querySQL);
            banco.close();
            Log.d("Buscar Servico", "allterou ");
            sucesso = true;
        } catch (SQLException e) {
            Log.d("Buscar Servico", "não allterou");
        }
        return sucesso;
    }

    public void alertaConexao() {
    }

    /**
     * Returns false for every date.
     */
    public boolean testarTempoAppParado(Date date) {
        return false;
    }

}

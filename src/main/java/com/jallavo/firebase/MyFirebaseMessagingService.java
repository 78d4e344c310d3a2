/*
 * Handles incoming Firebase data messages in two ways. A message carrying "connection" only
 * toggles the socket through a start or stop broadcast, and only once an "id" is stored. Any other
 * non-empty data message is unpacked into strings with defaults and written to the PREFS_PRIVATE
 * preferences. Depending on its flags, it may also replace notification 9, restart the
 * BuscarServico service or defer that restart. A message without data only has its notification
 * body logged.
 */
package com.jallavo.firebase;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.jallavo.motoboy.BuscarServico;
import com.jallavo.motoboy.MainActivity;
import com.jallavo.socketes.BroadcastStartSocket;
import com.jallavo.socketes.BroadcastStopSocket;
import com.jallavo.util.GravaPreferencias;
import com.jallavo.util.NotificationUtil;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "mf";

    private SharedPreferences sharedPreferences;
    private final String PREFS_PRIVATE = "PREFS_PRIVATE";
    private SharedPreferences.Editor  editor = null;
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.v(TAG, "MyFirebaseMessagingService  onMessageReceived()");

        Map map_data = remoteMessage.getData();

        String dataConnection = (String) map_data.get("connection");

        if (dataConnection != null) {

            sharedPreferences = getApplicationContext().getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
            String shareConnec = sharedPreferences.getString("id", null);

            // Without a stored "id" the connection command is dropped; "on" starts the socket and
            // any other value stops it.
            if(shareConnec != null) {
 Intent conecaSoket;
                if (dataConnection.equals("on")) {
                    conecaSoket = new Intent(this, BroadcastStartSocket.class);
                } else {
                     conecaSoket = new Intent(this, BroadcastStopSocket.class);
                }
                sendBroadcast(conecaSoket);
            }


        } else {
            // Keys are read one by one with fallbacks, so any subset of msg, identificador,
            // firebase, notAcordar, alarmUtil, timeBuscarEntrega and urlService may be sent.
            if (remoteMessage.getData().size() > 0) {
                Log.v(TAG, "Message data payload: " + remoteMessage.getData());

                Map<String, String> notificacao = remoteMessage.getData();

                String firebaseString ="";
                String notAcordar ="N";
                String alarmUtil ="";
                String identificador="";

                String tempoRodarEntrega="60";
                String msg = "";
                String urlService ="";

                int tempoRodarEntregaInt=60;

                if(notificacao.get("msg") != null){
                    msg = notificacao.get("msg");
                }
                if(notificacao.get("identificador") != null){
                    identificador = notificacao.get("identificador");
                }
                if(notificacao.get("firebase") != null){
                    firebaseString = notificacao.get("firebase");
                }
                if(notificacao.get("notAcordar") != null){
                    notAcordar = notificacao.get("notAcordar");
                }
                if(notificacao.get("alarmUtil") != null){
                    alarmUtil = notificacao.get("alarmUtil");
                }
                if(notificacao.get("timeBuscarEntrega") != null){
                    tempoRodarEntrega = notificacao.get("timeBuscarEntrega");
                }
                if(notificacao.get("urlService") != null){
                    urlService = notificacao.get("urlService");
                }

                // A non-numeric timeBuscarEntrega makes parseInt throw NumberFormatException
                // before anything below is saved; "90" stores 90, and a missing key stores 60.
                tempoRodarEntregaInt = Integer.parseInt(tempoRodarEntrega);

                Log.i("se",  "firebaseeeeeeeee, shareds  tempoRodarEntregaInt ="+tempoRodarEntregaInt
                        +" sharedFirebase= "+firebaseString
                        +"  tempoRodarEntrega= "+tempoRodarEntrega+ " identificador "+identificador+" urlService "+urlService);

                SharedPreferences prefs = getSharedPreferences(PREFS_PRIVATE, MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                // Stored as an int, so readers of tempoRodarEntrega must use getInt.
                editor.putInt("tempoRodarEntrega", tempoRodarEntregaInt);
                editor.apply();

                // When identificador is urlApp but no urlService is sent, the empty default is
                // what gets stored.
                if("urlApp".equals(identificador)){ // este recebe a nova url do servico se igual a urlApp
                    Log.i("se", "urlApp - alterar url shared");
                    // grava no SharedPreferences a nova url
                    SharedPreferences pref = getSharedPreferences(PREFS_PRIVATE, MODE_PRIVATE);
                    SharedPreferences.Editor edit = pref.edit();
                    edit.putString("urlService", urlService);
                    edit.apply();
                }else {
                    Log.i("se", "urlApp - entrou no else");
                }

                // Notification id 9 is cancelled and then reused for the new one, so each such
                // message replaces the one posted before.
                if (notAcordar.equals("S")) {

                    NotificationUtil.cancell(this, 9);
                    NotificationUtil.create(this, new Intent(this, MainActivity.class), "", msg, 9);

                }

                // alarmUtil "S" asks for BuscarServico to run now, unless servicoRodandoAgora
                // reports that it is already running.
                if (alarmUtil.equals("S")) {

                    Log.d("se", " recebeu notificação verificar se serviço está rodando agora ");
                    GravaPreferencias gravaPreferencias = new GravaPreferencias(this);
                    String servicoRodandoAgora = gravaPreferencias.RecuperaPreferencias("servicoRodandoAgora");
                    Log.d("se", " servicoRodandoAgora = " + servicoRodandoAgora);

                    // While servicoRodandoAgora is "S", the restart is deferred by writing 100 to
                    // tempoRodarEntregaNotificacao instead.
                    if ("S".equals(servicoRodandoAgora)) { //se estiver rodando, apenas grava no shared
                        prefs = getSharedPreferences(PREFS_PRIVATE, MODE_PRIVATE);
                        editor = prefs.edit();

                        editor.putInt("tempoRodarEntregaNotificacao", 100);
                        editor.apply();

                        Log.d("se", " recebeu not, mas não pode rodar agora salvou tempoRodarEntregaNotificacao 100 ");

                    } else {

                        // Stopping before starting makes BuscarServico begin a fresh run even when
                        // an instance was already running.
                        Intent startServiceBuscarServico = new Intent(getApplicationContext(), BuscarServico.class);
                        stopService(startServiceBuscarServico);
                        startService(new Intent(this, BuscarServico.class));
                        Log.d("se", " reestartou o serviço ----- reiniciou ---- ");
                    }
                }

                Log.d("se", "recebeu not identificador =================+++++++++++ --- "  + identificador + " firebaseString = "+firebaseString);

               // identificador holds "" when the key is missing, so equals is never called on null
               // here.
               if (identificador.equals("BuscarMensagem")) {

                   editor = getSharedPreferences(PREFS_PRIVATE, MODE_PRIVATE).edit();
                   // This handler only sets buscarServicoMensagem to "S" and never resets it.
                   editor.putString("buscarServicoMensagem", "S");
                   editor.apply();
                   Log.v(TAG, "identificador  BuscarMensagem True " + identificador);

                }

                Log.d("se", "recebeu not firebaseString "  + firebaseString);

                // Written on every data message, so a message without "firebase" overwrites the
                // stored value with "".
                editor = getSharedPreferences(PREFS_PRIVATE, MODE_PRIVATE).edit();
                editor.putString("firebase", firebaseString);
                editor.apply();

                Log.v(TAG, "identificador  BuscarMensagem True " + firebaseString);
            }else {
                // Reached for messages whose data map is empty.
                Log.v(TAG, "MyFirebaseMessagingService onMessageReceived() Message Body:" + remoteMessage.getNotification().getBody());
            }
        }

    }

}

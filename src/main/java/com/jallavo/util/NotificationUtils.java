package com.jallavo.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.jallavo.R;
import com.jallavo.configuracao.ConfiguracaoCliente;
import com.jallavo.motoboy.MainActivity;

/**
 * Wraps a Context, registers this app's notification channels and posts notifications to them by
 * channel id.
 */
public class NotificationUtils extends ContextWrapper {
    public static final String ANDROID_CHANNEL_ERROAPP = "com.jallavo.motoboy.ERROAPP";

    public static final String ANDROID_CHANNEL_MSGAPPPARADO= "com.jallavo.motoboy.MSGAPPPARADO";
    public static final String ANDROID_CHANNEL_MSGINFO= "com.jallavo.motoboy.MSGINFO";

    private static final String TAG = "App";

    /**
     * This id is repeated as a literal in createNotificationChannel, so change both together.
     */
    public static final String ANDROID_CHANNEL_SERVICO_LOCALIZACAO =  "com.jallavo.motoboy.SERVICO LOCALIZACAO";
    //Servico Mototaxi
     public static final String ANDROID_CHANNEL_SERVICOMOTOTAXI= "com.jallavo.motoboy.SERVICOMOTOTAXI";
    public static final String ANDROID_CHANNEL_CORRIDAMOTOTAXI = "com.jallavo.motoboy.CORRIDAMOTOTAXI";
    
    public static final String ANDROID_CHANNEL_ENTREGA_N= "com.jallavo.motoboy.ENTREGAN";
    public static final String ANDROID_CHANNEL_ENTREGA_S= "com.jallavo.motoboy.ENTREGAS";
    public static final String ANDROID_CHANNEL_SOLICITACAONOVA= "com.jallavo.motoboy.SOLICITACAONOVA";
    public static final String ANDROID_CHANNEL_ID = "com.jallavo.motoboy.ANDROID";

    public static final String ANDROID_CHANNEL_NAME_SERVICO_LOCALIZACAO = "SERVICO LOCALIZACAO";
    //Servico Mototaxi
    public static final String ANDROID_CHANNEL_NAME_SERVICOMOTOTAXI= "SERVICO MOTOTAXI";
    public static final String ANDROID_CHANNEL_NAME_CORRIDAMOTOTAXI = "CORRIDA MOTOTAXI";

    public static final String ANDROID_CHANNEL_NAME_MSGINFO= "MSG INFO";
    public static final String ANDROID_CHANNEL_NAME_MSGAPPPARADO= "MSG APP PARADO";
    public static final String ANDROID_CHANNEL_NAME_ERROAPP = "ERRO APP";

    public static final String ANDROID_CHANNEL_NAME_ENTREGA_S = "ENTREGA 1";
    public static final String ANDROID_CHANNEL_NAME_ENTREGA_N = "ENTREGA 2";
    public static final String ANDROID_CHANNEL_NAME_SOLICITACAONOVA = "SOLICITACAO NOVA";
    public static final String ANDROID_CHANNEL_NAME = "ANDROID CHANNEL";
    
    private NotificationManager mManager;


    /**
     * Every instance registers all channels again. Registering an existing id is harmless, but it
     * does not change that channel's sound, lights or vibration.
     */
    public NotificationUtils(Context base) {
        super(base);
        createChannels();
    }

    /**
     * Below API 26 only mManager is set and no channel is registered; the methods annotated for
     * API 26 below rely on these channels.
     */
    public void createChannels() {

        // create android channel
        mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Android Oreo Notification
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ConfiguracaoCliente configuracaoCliente = new ConfiguracaoCliente();
            String nomeCliente = configuracaoCliente.getNomeCliente();
            Log.d(TAG,"NotificationUtils createChannels() ");

            // Raw sound resources referenced by resource id
            Uri soundServico  =  Uri.parse("android.resource://"+getApplicationContext().getPackageName() + "/" + R.raw.toque_corridamototaxi);
            Uri soundSolicitacao28back  =  Uri.parse("android.resource://"+getApplicationContext().getPackageName() + "/" + R.raw.toque_resumo_entregas);

            Uri soundEntrega2  =  Uri.parse("android.resource://"+getApplicationContext().getPackageName() + "/" + R.raw.toque);
            Uri soundEntrega1  =  Uri.parse("android.resource://"+getApplicationContext().getPackageName() + "/" + R.raw.toque_servico);
            Uri soundImmediato  =  Uri.parse("android.resource://"+getApplicationContext().getPackageName() + "/" + R.raw.toque_cotacao);
            Uri soundApParado = Uri.parse("android.resource://"+getApplicationContext().getPackageName() + "/" + R.raw.chave_certa);
            Uri soundMsgInfo = Uri.parse("android.resource://"+getApplicationContext().getPackageName() + "/" + R.raw.toque_msginformativa);
            // USAGE_ALARM plays the channel sounds on the alarm stream, so they follow the alarm
            // volume instead of the notification volume.
            AudioAttributes audioAttributes = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_ALARM).build();



            // All channels share HIGH importance, green lights, vibration and private lockscreen
            // visibility, and differ only in id, name and sound. This one keeps the default sound.
            NotificationChannel androidChannel = new NotificationChannel(ANDROID_CHANNEL_ID,
                                                    ANDROID_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            // Sets whether notifications posted to this channel should display notification lights
            androidChannel.enableLights(true);
            // Sets whether notification posted to this channel should vibrate.
            androidChannel.enableVibration(true);
            // Sets the notification light color for notifications posted to this channel
            androidChannel.setLightColor(Color.GREEN);
            // Sets whether notifications posted to this channel appear on the lockscreen or not
            androidChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

            mManager.createNotificationChannel(androidChannel);

            //Solicitacao Nova

            NotificationChannel androidChannelSolicitacao = new NotificationChannel(ANDROID_CHANNEL_SOLICITACAONOVA,
                                                        ANDROID_CHANNEL_NAME_SOLICITACAONOVA, NotificationManager.IMPORTANCE_HIGH);
            // Sets whether notifications posted to this channel should display notification lights
            androidChannelSolicitacao.enableLights(true);
            // Sets whether notification posted to this channel should vibrate.
            androidChannelSolicitacao.enableVibration(true);
            // Sets the notification light color for notifications posted to this channel
            androidChannelSolicitacao.setLightColor(Color.GREEN);
            // Sets whether notifications posted to this channel appear on the lockscreen or not
            androidChannelSolicitacao.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            // The sound chosen here is fixed when the channel is first created on a device. A
            // later change of nomeCliente or of this mapping does not reach a channel that already
            // exists.
            if("immediatomotoboy".equals(nomeCliente)){
                androidChannelSolicitacao.setSound(soundImmediato,audioAttributes);
            }
            else
            //Sound Solicitacao para todos os clientes
                androidChannelSolicitacao.setSound(soundSolicitacao28back,audioAttributes);

            mManager.createNotificationChannel(androidChannelSolicitacao);



            //Servico Nova
            NotificationChannel androidChannelServico = new NotificationChannel(ANDROID_CHANNEL_SERVICOMOTOTAXI,
                    ANDROID_CHANNEL_NAME_SERVICOMOTOTAXI, NotificationManager.IMPORTANCE_HIGH);
            // Sets whether notifications posted to this channel should display notification lights
            androidChannelServico.enableLights(true);
            // Sets whether notification posted to this channel should vibrate.
            androidChannelServico.enableVibration(true);
            // Sets the notification light color for notifications posted to this channel
            androidChannelServico.setLightColor(Color.GREEN);
            // Sets whether notifications posted to this channel appear on the lockscreen or not
            androidChannelServico.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            androidChannelServico.setSound(soundServico,audioAttributes);
            mManager.createNotificationChannel(androidChannelServico);

            //MsgInfo Nova
            NotificationChannel androidChannelMsgInfo = new NotificationChannel(ANDROID_CHANNEL_MSGINFO,
                    ANDROID_CHANNEL_NAME_MSGINFO, NotificationManager.IMPORTANCE_HIGH);
            // Sets whether notifications posted to this channel should display notification lights
            androidChannelMsgInfo.enableLights(true);
            // Sets whether notification posted to this channel should vibrate.
            androidChannelMsgInfo.enableVibration(true);
            // Sets the notification light color for notifications posted to this channel
            androidChannelMsgInfo.setLightColor(Color.GREEN);
            // Sets whether notifications posted to this channel appear on the lockscreen or not
            androidChannelMsgInfo.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            androidChannelMsgInfo.setSound(soundMsgInfo,audioAttributes);
            mManager.createNotificationChannel(androidChannelMsgInfo);


            //MsgAppParado Nova
            NotificationChannel androidChannelMsgAppParado = new NotificationChannel(ANDROID_CHANNEL_MSGAPPPARADO,
                    ANDROID_CHANNEL_NAME_MSGAPPPARADO, NotificationManager.IMPORTANCE_HIGH);
            // Sets whether notifications posted to this channel should display notification lights
            androidChannelMsgAppParado.enableLights(true);
            // Sets whether notification posted to this channel should vibrate.
            androidChannelMsgAppParado.enableVibration(true);
            // Sets the notification light color for notifications posted to this channel
            androidChannelMsgAppParado.setLightColor(Color.GREEN);
            // Sets whether notifications posted to this channel appear on the lockscreen or not
            androidChannelMsgAppParado.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            androidChannelMsgAppParado.setSound(soundApParado,audioAttributes);
            mManager.createNotificationChannel(androidChannelMsgAppParado);

            //MsgErroApp Nova
            NotificationChannel androidChannelErroApp = new NotificationChannel(ANDROID_CHANNEL_ERROAPP,
                    ANDROID_CHANNEL_NAME_ERROAPP, NotificationManager.IMPORTANCE_HIGH);
            // Sets whether notifications posted to this channel should display notification lights
            androidChannelErroApp.enableLights(true);
            // Sets whether notification posted to this channel should vibrate.
            androidChannelErroApp.enableVibration(true);
            // Sets the notification light color for notifications posted to this channel
            androidChannelErroApp.setLightColor(Color.GREEN);
            // Sets whether notifications posted to this channel appear on the lockscreen or not
            androidChannelErroApp.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            // The error channel reuses the sound of the app-stopped channel.
            androidChannelErroApp.setSound(soundApParado,audioAttributes);
            mManager.createNotificationChannel(androidChannelErroApp);

            //ENTREGA Nova
            NotificationChannel androidChannelEntregaMotoboy = new NotificationChannel(ANDROID_CHANNEL_ENTREGA_S,
                    ANDROID_CHANNEL_NAME_ENTREGA_S, NotificationManager.IMPORTANCE_HIGH);
            // Sets whether notifications posted to this channel should display notification lights
            androidChannelEntregaMotoboy.enableLights(true);
            // Sets whether notification posted to this channel should vibrate.
            androidChannelEntregaMotoboy.enableVibration(true);
            // Sets the notification light color for notifications posted to this channel
            androidChannelEntregaMotoboy.setLightColor(Color.GREEN);
            // Sets whether notifications posted to this channel appear on the lockscreen or not
            androidChannelEntregaMotoboy.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            // For "immediatomotoboy", both delivery channels and the ride channel use
            // soundEntrega1. Other clients get soundSolicitacao28back here, soundEntrega2 on
            // ENTREGA_N and soundServico on the ride channel.
            if("immediatomotoboy".equals(nomeCliente)){
                androidChannelEntregaMotoboy.setSound(soundEntrega1,audioAttributes);
            }else
            androidChannelEntregaMotoboy.setSound(soundSolicitacao28back,audioAttributes);
            mManager.createNotificationChannel(androidChannelEntregaMotoboy);


            NotificationChannel androidChannelEntrega2Motoboy = new NotificationChannel(ANDROID_CHANNEL_ENTREGA_N,
                    ANDROID_CHANNEL_NAME_ENTREGA_N, NotificationManager.IMPORTANCE_HIGH);
            // Sets whether notifications posted to this channel should display notification lights
            androidChannelEntrega2Motoboy.enableLights(true);
            // Sets whether notification posted to this channel should vibrate.
            androidChannelEntrega2Motoboy.enableVibration(true);
            // Sets the notification light color for notifications posted to this channel
            androidChannelEntrega2Motoboy.setLightColor(Color.GREEN);
            // Sets whether notifications posted to this channel appear on the lockscreen or not
            androidChannelEntrega2Motoboy.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            if("immediatomotoboy".equals(nomeCliente)){
                androidChannelEntrega2Motoboy.setSound(soundEntrega1,audioAttributes);
            }else
                androidChannelEntrega2Motoboy.setSound(soundEntrega2,audioAttributes);
            mManager.createNotificationChannel(androidChannelEntrega2Motoboy);


            //Corrida Mototaxi
            NotificationChannel androidChannelCorridaMototaxi = new NotificationChannel(ANDROID_CHANNEL_CORRIDAMOTOTAXI,
                    ANDROID_CHANNEL_NAME_CORRIDAMOTOTAXI, NotificationManager.IMPORTANCE_HIGH);
            // Sets whether notifications posted to this channel should display notification lights
            androidChannelCorridaMototaxi.enableLights(true);
            // Sets whether notification posted to this channel should vibrate.
            androidChannelCorridaMototaxi.enableVibration(true);
            // Sets the notification light color for notifications posted to this channel
            androidChannelCorridaMototaxi.setLightColor(Color.GREEN);
            // Sets whether notifications posted to this channel appear on the lockscreen or not
            androidChannelCorridaMototaxi.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            if("immediatomotoboy".equals(nomeCliente)){
                androidChannelCorridaMototaxi.setSound(soundEntrega1,audioAttributes);
            }else
            androidChannelCorridaMototaxi.setSound(soundServico,audioAttributes);
            mManager.createNotificationChannel(androidChannelCorridaMototaxi);

        }
    }

    /**
     * Builds the stack the same way as NotificationUtil.getPendingIntent: the intent needs an
     * explicit component, and requestCode selects which PendingIntent FLAG_UPDATE_CURRENT updates.
     */
    private static PendingIntent getPendingIntent(Context context, Intent intent, int requestCode){
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(intent.getComponent());
        stackBuilder.addNextIntent(intent);
        return stackBuilder.getPendingIntent(requestCode, (PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * CHANNELNAME is a channel id and must be one of the ANDROID_CHANNEL_* ids registered by
     * createChannels. On API 26+ posting to an unregistered id shows nothing.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void getAndroidChannelNotification(Intent classe,String title, String body,
                                              int codigo,String CHANNELNAME) {
        /**
         * Específica de qual postagem ou objeto deve ser notificado.
         */
        PendingIntent contentIntent = getPendingIntent(getApplicationContext(), classe, codigo);


        Notification.Builder builder = new Notification.Builder(getApplicationContext(),CHANNELNAME)
                .setContentIntent(contentIntent)
                .setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(R.drawable.ic_notificacao)
                .setAutoCancel(true);

        // codigo is both the PendingIntent request code and the notification id, so a repeat with
        // the same codigo replaces the notification already shown.
        mManager.notify(codigo, builder.build());

    }

    /**
     * Builds the ongoing notification for a foreground service. It only returns the notification;
     * the caller posts it.
     */
    public Notification createNotificationService(){
        // Create or update.
        Intent intent=new Intent(getApplicationContext(), MainActivity.class);
        // Request code 1 is fixed, so every call updates one shared PendingIntent that opens
        // MainActivity.
        PendingIntent	pIntentLog = PendingIntent.getActivity(getApplicationContext(), 1,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        String NOTIFICATION_CHANNEL_ID = "";
        NotificationManager notificationManager =
                (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Below API 26 the channel id stays empty, and NotificationCompat ignores it there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
           NOTIFICATION_CHANNEL_ID  = createNotificationChannel(notificationManager);
        }
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
        Notification notification = notificationBuilder.setOngoing(true)
                .setSmallIcon(R.drawable.ic_notificacao)
                .setContentText("Online.")
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setCategory(NotificationCompat.CATEGORY_SERVICE)
                .setAutoCancel(true)
                .setContentIntent(pIntentLog)
                .build();

        return notification;
    }

    /**
     * Send a notification.
     *
     * @param title The title of the notification.
     * @param body     The body of the notification.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void getAndroidChannelNotification(PendingIntent intent,String title, String body,long[] vibrar,int codigo,
                                              String CHANNELNAME) {

        // On API 26+ vibration comes from the channel settings, so vibrar does not override them.
        Notification.Builder notification = new Notification.Builder(getApplicationContext(),CHANNELNAME)
                .setContentTitle(title)
                .setContentText(body)
                .setVibrate(vibrar)
                .setSmallIcon(R.drawable.ic_notificacao)
                .setAutoCancel(true)
                .setContentIntent(intent);

        mManager.notify(codigo, notification.build());
    }

    /**
     * Registers the location-service channel and returns its id for createNotificationService.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private String createNotificationChannel(NotificationManager notificationManager){
        String channelId = "com.jallavo.motoboy.SERVICO LOCALIZACAO";
        String channelName = "SERVICO LOCALIZACAO";
        NotificationChannel channel = new NotificationChannel(channelId,
                channelName, NotificationManager.IMPORTANCE_HIGH);
        // The importance is lowered before registration, so the channel is created with
        // IMPORTANCE_NONE, not the HIGH passed to the constructor.
        channel.setImportance(NotificationManager.IMPORTANCE_NONE);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        notificationManager.createNotificationChannel(channel);
        return channelId;
    }







}

/*
 * Posts and removes status-bar notifications through the system NotificationManager. Each create
 * overload builds a notification with the app's small icon, title, text and auto-cancel. It then
 * posts it under the caller's codigo, so a later post with the same codigo replaces the earlier
 * one and cancell(codigo) removes it. The first overload builds its own tap action from an Intent
 * via getPendingIntent. The others take a ready PendingIntent plus a vibration pattern, and the
 * third also takes a sound and uses the channel named by R.string.channel_id.
 */
package com.jallavo.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.jallavo.R;

public class NotificationUtil {
    private static final String CHANNEL_ID = "my_channel_01";


    /**
     * Builds the tap action with a back stack: parents declared for the intent's target component
     * are pushed before the intent itself, so Back from the opened screen goes to its parent.
     * FLAG_UPDATE_CURRENT makes a second call with the same requestCode reuse the existing
     * PendingIntent but replace its extras.
     */
    private static PendingIntent getPendingIntent(Context context, Intent intent, int requestCode){
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(intent.getComponent());
        stackBuilder.addNextIntent(intent);
        return stackBuilder.getPendingIntent(requestCode, (PendingIntent.FLAG_UPDATE_CURRENT));
    }

    //FUNÇÃO NOTIFICAÇÃO
    public static void create(Context context, Intent classe, String titulo, String texto, int codigo) {
        /**
         * Específica de qual postagem ou objeto deve ser notificado.
         */
        PendingIntent contentIntent = getPendingIntent(context, classe, codigo);
        Notification.Builder builder = new Notification.Builder(context);

        // DEFAULT_ALL turns on the default sound, vibration and lights; the other overloads set
        // vibration explicitly instead.
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setSmallIcon(R.drawable.ic_notificacao);
        builder.setContentTitle(titulo);
        builder.setContentText(texto);
        builder.setContentIntent(contentIntent);
        builder.setAutoCancel(true);

        //Notifica
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // codigo serves both as the PendingIntent request code above and as the notification id
        // here.
        notificationManager.notify(codigo, builder.build());
    }

    public static void create(Context context, PendingIntent pendingIntent, String titulo, String texto, long[] vibrar, int codigo) {
        Notification.Builder builder = new Notification.Builder(context);
        builder.setSmallIcon(R.drawable.ic_notificacao);
        builder.setContentTitle(titulo);
        builder.setContentText(texto);
        builder.setContentIntent(pendingIntent);
        builder.setVibrate(vibrar);
        builder.setAutoCancel(true);

        //Notifica
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(codigo, builder.build());
    }

    public static void create(Context context, PendingIntent pendingIntent, String titulo, String texto, Uri som, long[] vibrar, int codigo) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, context.getString(R.string.channel_id))
                                        .setSmallIcon(R.drawable.ic_notificacao)
                                        .setContentTitle(titulo)
                .setContentText(texto)
                .setAutoCancel(true)
                .setSound(som)
                .setVibrate(vibrar)
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(codigo,mBuilder.build());
    }

    public static void cancell(Context context, int codigo) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels just this id; the channel and its other notifications stay.
        notificationManager.cancel(codigo);
    }

    public static void cancellAll(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From API 26, deleting the channel named by R.string.channel_id removes the notifications
        // posted to it, and notifications on other channels stay; older versions clear every
        // notification of the app.
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager.deleteNotificationChannel(context.getString(R.string.channel_id));
        }else
            notificationManager.cancelAll();
    }
}

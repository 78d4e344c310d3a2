/*
 * Posts an application-error notification that opens MensagemInformativa with the error text. It
 * uses NotificationUtils on API 26+ and NotificationUtil.create below that.
 */
package com.jallavo.notificacao;

import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.jallavo.mensagemInformativa.MensagemInformativa;
import com.jallavo.util.NotificationUtil;
import com.jallavo.util.NotificationUtils;

import java.util.Random;

public class NotificacaoErroApp {

    public static void notMsgErroApp(String titulo, String mensagem,final Context context) {

        int notificationId = new Random().nextInt(101);
        long[] padraoVibracao = {1000,5000,1000};

        Intent intent = new Intent( context, MensagemInformativa.class );
        intent.putExtra( "mensagem_recebida",mensagem );
        intent.putExtra( "notificarionId",9 );

        TaskStackBuilder stackBuilder = TaskStackBuilder.create( context );
        stackBuilder.addParentStack( intent.getComponent() );
        stackBuilder.addNextIntent( intent );

        // Request code 9 is fixed, so repeated errors reuse one PendingIntent. FLAG_UPDATE_CURRENT
        // then keeps only the latest error's "mensagem_recebida".
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(
                9,
                PendingIntent.FLAG_UPDATE_CURRENT
        );

        if( android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
            NotificationUtils notificationUtils = new NotificationUtils( context );
            int totalMsg = 9;

            // The helper receives the same 9 as its numeric argument, matching the request code
            // and the "notificarionId" extra.
            notificationUtils.getAndroidChannelNotification(pendingIntent, titulo, mensagem,
                    padraoVibracao, totalMsg, "com.jallavo.motoboy.ERROAPP");
        }else {
            NotificationUtil.create(context, pendingIntent, titulo, mensagem, padraoVibracao, 9);
        }

    }
}

/*
 * Posts an informational notification that reopens MainActivity and carries the text as
 * "mensagem_recebida". It uses NotificationUtils on API 26+ and, below that,
 * NotificationUtil.create with the chave_certa sound.
 */
package com.jallavo.notificacao;

import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.jallavo.motoboy.MainActivity;
import com.jallavo.motoboy.R;
import com.jallavo.util.NotificationUtil;
import com.jallavo.util.NotificationUtils;

import java.util.Random;

public class NotificacaoMsgAppParado {

    public static void notMsgInfo(String titulo, String mensagem, final Context context) {

        int notificationId = new Random().nextInt(101);

        long[] padraoVibracao = {1000, 5000, 1000};
        // The Uri is built from the package name and raw resource id in the android.resource
        // scheme. Only the older-version call below receives it.
        Uri    som            = Uri.parse("android.resource://" +context.getPackageName()+"/" + R.raw.chave_certa);


        Intent intent          = new Intent(context, MainActivity.class);

        intent.putExtra( "mensagem_recebida",mensagem );
        intent.putExtra( "notificarionId",2 );

        // Request code 2 is also used by the MensagemInformativa notifications. PendingIntents
        // match only when the target screen matches too, so this one stays separate from them,
        // while repeated calls here reuse and update one PendingIntent.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create( context );
        stackBuilder.addParentStack( intent.getComponent() );
        stackBuilder.addNextIntent( intent );

        PendingIntent pendingIntent = stackBuilder.getPendingIntent(
                2,
                PendingIntent.FLAG_UPDATE_CURRENT
        );

        if( android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
            NotificationUtils notificationUtils = new NotificationUtils( context );
            int totalMsg = 2;

            notificationUtils.getAndroidChannelNotification(pendingIntent, titulo, mensagem,
                    padraoVibracao, totalMsg, "com.jallavo.motoboy.MSGAPPPARADO");
        }else {
            NotificationUtil.create(context, pendingIntent, titulo, mensagem, som, padraoVibracao, 2);
        }

    }

}

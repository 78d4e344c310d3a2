/*
 * Posts informational-message notifications that open MensagemInformativa with the received text
 * as "mensagem_recebida". notMsgInfo shows the received title and text and passes the
 * toque_msginformativa sound on versions before API 26. notMsgInfoToqueUnico shows a fixed service
 * text without a sound Uri. Both use request code 2 and the same target, so whichever runs last
 * updates the extras of one shared PendingIntent, which Notificacao.mostraNotificacaoM also
 * shares.
 */
package com.jallavo.notificacao;

import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.jallavo.mensagemInformativa.MensagemInformativa;
import com.jallavo.motoboy.R;
import com.jallavo.util.NotificationUtil;
import com.jallavo.util.NotificationUtils;

    public class NotificacaoMsgInfo {

        public static void notMsgInfo(String titulo, String mensagem, final Context context) {

            long[] padraoVibracao = { 2000, 1000, 3000, 1000 };
            // Only the older-version path receives this Uri. On API 26+ the helper is called
            // without it.
            Uri som    = Uri.parse("android.resource://" +context.getPackageName()+"/" + R.raw.toque_msginformativa);

            Intent intent = new Intent(context, MensagemInformativa.class);
            intent.putExtra("mensagem_recebida", mensagem);
            intent.putExtra("notificarionId", 2);

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            // The parent chain comes from MensagemInformativa's own manifest entry, so back
            // navigation follows that screen's declared parents.
            stackBuilder.addParentStack(intent.getComponent());
            stackBuilder.addNextIntent(intent);

            PendingIntent pendingIntent = stackBuilder.getPendingIntent(
                    2,
                    PendingIntent.FLAG_UPDATE_CURRENT
            );

            if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O )  {
                NotificationUtils notificationUtils = new NotificationUtils( context );
                int totalMsg = 2;

                notificationUtils.getAndroidChannelNotification( pendingIntent, titulo,
                        mensagem,  padraoVibracao, totalMsg, "com.jallavo.motoboy.MSGINFO" );

            } else {

                NotificationUtil.create(context, pendingIntent, titulo,
                        mensagem,  som, padraoVibracao, 2);
            }
        }

        public static void notMsgInfoToqueUnico(String titulo, String mensagem, final Context context) {

            long[] padraoVibracao = { 2000, 1000, 3000, 1000 };

            Intent intent = new Intent(context, MensagemInformativa.class);
            intent.putExtra("mensagem_recebida", mensagem);
            intent.putExtra("notificarionId", 2);

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addParentStack(intent.getComponent());
            stackBuilder.addNextIntent(intent);

            PendingIntent pendingIntent = stackBuilder.getPendingIntent(
                    2,
                    PendingIntent.FLAG_UPDATE_CURRENT
            );

            // A notificacao sempre mostra um texto fixo
            if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O )  {
                NotificationUtils notificationUtils = new NotificationUtils( context );
                int totalMsg = 2;

                // The received titulo and mensagem are not displayed here. mensagem reaches only
                // the Intent extra.
                notificationUtils.getAndroidChannelNotification( pendingIntent, "Solicitação",
                        "Temos serviço para você",  padraoVibracao, totalMsg, "com.jallavo.motoboy.MSGINFO"   );

            } else {

                // This calls the six-argument create, the overload without a sound Uri.
                NotificationUtil.create(context, pendingIntent, "Solicitação",
                        "Temos serviço para você",  padraoVibracao, 2);
            }
        }
    }

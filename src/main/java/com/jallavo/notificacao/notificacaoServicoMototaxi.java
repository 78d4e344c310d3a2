/*
 * Posts the mototaxi-service notification, which opens CorridaMototaxi with the received message
 * above the parent chain of ListarEntregas. Unlike
 * Notificacao.mostraNotificacaoVibraDiretoServicoMototaxi of the same name, it displays mensagem.
 * It also passes the toque_corridamototaxi sound to NotificationUtil.create on versions before API
 * 26.
 */
package com.jallavo.notificacao;

import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.jallavo.motoboy.ListarEntregas;
import com.jallavo.motoboy.R;
import com.jallavo.solicitacaoServico.CorridaMototaxi;
import com.jallavo.util.NotificationUtil;
import com.jallavo.util.NotificationUtils;

public class notificacaoServicoMototaxi  {

    public static void mostraNotificacaoVibraDiretoServicoMototaxi(String titulo, String mensagem,final Context
            context) {

        long[] padraoVibracao = {2000, 2000, 2000, 2000, 2000};

        Uri som = Uri.parse("android.resource://" +context.getPackageName()+"/" + R.raw.toque_corridamototaxi);


        Intent intent = new Intent(context, CorridaMototaxi.class);

        intent.putExtra("mensagem_servico", mensagem);
        intent.putExtra("notificarionId", 1);

        // Request code 1 with the CorridaMototaxi target matches the Notificacao method of the
        // same name. Whichever runs later updates the shared PendingIntent's extras.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

        stackBuilder.addParentStack(ListarEntregas.class);
        // Adiciona a Intent que inicia a Activity no topo da Stack
        stackBuilder.addNextIntent(intent);

        // Obtem um PendingIntent contendo a pilha de Intent completa
        PendingIntent pendingIntent = stackBuilder.getPendingIntent( 1, PendingIntent.FLAG_UPDATE_CURRENT);

        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O )  {

            NotificationUtils notificationUtils = new NotificationUtils( context );
            int  totalMsg = 1;

            // Both helpers receive 1 as the numeric argument, matching the request code and the
            // "notificarionId" extra.
            notificationUtils.getAndroidChannelNotification( pendingIntent, titulo,
                    mensagem,  padraoVibracao, totalMsg, "SERVICO MOTOTAXI"  );

        }else {

            NotificationUtil.create(context, pendingIntent, titulo,  mensagem, som, padraoVibracao,
                    1 );
        }
    }

}

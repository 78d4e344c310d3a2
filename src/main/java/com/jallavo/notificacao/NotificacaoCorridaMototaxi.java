/*
 * Posts the notification for a new mototaxi ride, which opens CorridaMototaxi above the parent
 * chain of ListarEntregas. The ringtone is chosen from the client name in ConfiguracaoCliente, and
 * the displayed texts may be replaced by values from the app's preferences. The final call goes to
 * NotificationUtils on API 26+ or, below that, to NotificationUtil.create, the only path that
 * receives the sound Uri.
 */
package com.jallavo.notificacao;

import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.jallavo.configuracao.ConfiguracaoCliente;
import com.jallavo.motoboy.ListarEntregas;
import com.jallavo.motoboy.R;
import com.jallavo.solicitacaoServico.CorridaMototaxi;
import com.jallavo.util.NotificationUtil;
import com.jallavo.util.NotificationUtils;
import com.jallavo.util.SharedPreferences;

public class NotificacaoCorridaMototaxi {

    public static void notCorridaMototaxi(String titulo, String mensagem,final Context context) {

        ConfiguracaoCliente config = new ConfiguracaoCliente();
        String cliente = config.getNomeCliente();

        Uri         sounduri       = null;
        long[] padraoVibracao = {2000, 2000, 2000, 2000, 2000};

        // This is an exact, case-sensitive match. Any other client name, including null, falls
        // through to the toque_corridamototaxi sound.
        if("immediatomotoboy".equals(cliente)){

            sounduri    = Uri.parse("android.resource://" +context.getPackageName()+"/" + R.raw.toque_servico);
        } else {

            sounduri    = Uri.parse("android.resource://" +context.getPackageName()+"/" + R.raw.toque_corridamototaxi);
        }


        // The extras are filled before the preference override below, so CorridaMototaxi receives
        // the text that came in, not the configured one.
        Intent intent = new Intent(context, CorridaMototaxi.class);
        intent.putExtra("mensagem_servico", mensagem);
        intent.putExtra("mensagem_idServico", "1");
        intent.putExtra("notificarionId", 3);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(ListarEntregas.class);
        stackBuilder.addNextIntent(intent);
        // Request code 3 with the CorridaMototaxi target means each new ride updates the extras of
        // the same PendingIntent instead of adding another one.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(
                3,
                PendingIntent.FLAG_UPDATE_CURRENT
        );

        SharedPreferences pref = new SharedPreferences(context);

        // Textos configurados substituem os recebidos
        if (!"".equals(pref.RecuperaPreferencias("usarConfig"))) {
            titulo = pref.RecuperaPreferencias("titulonotif");
            mensagem = pref.RecuperaPreferencias("subtitulonotif");
        }

        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O )  {

            final NotificationUtils notificationUtils = new NotificationUtils( context );

            notificationUtils.getAndroidChannelNotification( pendingIntent, titulo, mensagem,
                    padraoVibracao, 3, "com.jallavo.motoboy.CORRIDAMOTOTAXI"  );

        } else {

            NotificationUtil.create( context, pendingIntent, titulo, mensagem, sounduri,
                    padraoVibracao, 3 );
        }
    }
}

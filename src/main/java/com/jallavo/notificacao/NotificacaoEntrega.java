/*
 * Posts a delivery notification that, when tapped, opens ColetarEntrega with the service id and
 * urgency flag above the parent chain of ListarEntregas. The direto flag picks both the ringtone
 * for older versions and the identifier string passed on API 26+. The client name from
 * ConfiguracaoCliente can override the sound. qtdEntregas serves as the request code, the
 * "notificarionId" extra and the numeric argument to the helpers.
 */
package com.jallavo.notificacao;

import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.jallavo.configuracao.ConfiguracaoCliente;
import com.jallavo.motoboy.ListarEntregas;
import com.jallavo.motoboy.R;
import com.jallavo.motoboy.exibirEntregaTela.ColetarEntrega;
import com.jallavo.util.NotificationUtil;
import com.jallavo.util.NotificationUtils;
import com.jallavo.util.SharedPreferences;

public class NotificacaoEntrega {

    public static void notEntrega(String titulo, String mensagem,String idServico,String urgente, int qtdEntregas,String direto,final Context context) {
        long[] padraoVibracao = {2000, 2000, 2000, 2000, 2000};

        ConfiguracaoCliente config = new ConfiguracaoCliente();
        String cliente = config.getNomeCliente();

        Uri som = null;
        // Only the exact string "S" counts as direct. Null, "s" or "N" all take the else branch.
        if ("S".equals(direto)) {

            Log.d("nts", "vai dar som notificacao entrega toquetelefone --------- ");

            // For client "immediatomotoboy" both branches load toque_servico, so direto changes
            // the sound only for other clients.
            if("immediatomotoboy".equals(cliente)){

                som    = Uri.parse("android.resource://" +context.getPackageName()+"/" + R.raw.toque_servico);
            } else {

                som    = Uri.parse("android.resource://" +context.getPackageName()+"/" + R.raw.toque_resumo_entregas);
            }


            Log.d("nt", "fim son ");

        } else {

            Log.d("nts", "vai dar som sem ser direto fechou ---------- ");

            if("immediatomotoboy".equals(cliente)){

                som    = Uri.parse("android.resource://" +context.getPackageName()+"/" + R.raw.toque_servico);
            } else {

                som    = Uri.parse("android.resource://" +context.getPackageName()+"/" + R.raw.toque);
            }


            Log.d("nt", "fim son ");

        }


        Intent intent = new Intent(context, ColetarEntrega.class);
        intent.putExtra("mensagem_servico", idServico);
        intent.putExtra("mensagem_urgente", urgente);
        intent.putExtra("notificarionId", qtdEntregas);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(ListarEntregas.class);
        stackBuilder.addNextIntent(intent);
        // Because the request code is the delivery count, a new count yields a separate
        // PendingIntent. Two calls with the same count, say 3 and 3, share one PendingIntent, and
        // the later idServico and urgente replace the earlier ones.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(
                qtdEntregas,
                PendingIntent.FLAG_UPDATE_CURRENT
        );

        SharedPreferences pref = new SharedPreferences(context);
        // Textos configurados substituem os recebidos
        if (!"".equals(pref.RecuperaPreferencias("usarConfig"))) {
            titulo = pref.RecuperaPreferencias("titulonotif");
            mensagem = pref.RecuperaPreferencias("subtitulonotif");
        }

        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O )  {
            NotificationUtils notificationUtils = new NotificationUtils( context );

            // "S" selects the ENTREGAS identifier and anything else selects ENTREGAN, mirroring
            // the sound choice made for older versions.
            if ("S".equals(direto)) {

                notificationUtils.getAndroidChannelNotification( pendingIntent, titulo,
                        mensagem, padraoVibracao, qtdEntregas, "com.jallavo.motoboy.ENTREGAS"  );
            } else {

                notificationUtils.getAndroidChannelNotification( pendingIntent, titulo,
                        mensagem, padraoVibracao, qtdEntregas, "com.jallavo.motoboy.ENTREGAN"  );
            }
        } else {
            NotificationUtil.create(context, pendingIntent, titulo, mensagem, som, padraoVibracao,
                    qtdEntregas);
        }
    }
}

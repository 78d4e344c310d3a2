/*
 * Posts the notification for a new service request, which opens SolicitacaoNova with the message
 * and service id above the parent chain of ListarEntregas. The sound is picked from the client
 * name, and the displayed texts may come from the "titulonotifcotacao" and "subtitulonotifcotacao"
 * preferences. The final call goes to NotificationUtils on API 26+ or, below that, to
 * NotificationUtil.create with the sound.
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
import com.jallavo.solicitacaoServico.SolicitacaoNova;
import com.jallavo.util.NotificationUtil;
import com.jallavo.util.NotificationUtils;
import com.jallavo.util.SharedPreferences;

public class NotificacaoSolicitacaoNova {

    public static void notSolicitacaoNova(String titulo, String mensagem,String idServico,final Context context) {

        ConfiguracaoCliente config = new ConfiguracaoCliente();
        String cliente = config.getNomeCliente();
        long[] padraoVibracao = {2000, 2000, 2000, 2000, 2000};

        Uri som = null;
        // For client "immediatomotoboy" the toque_cotacao sound is used. Any other name, including
        // null, gets toque_resumo_entregas.
        if("immediatomotoboy".equals(cliente)){

            som    = Uri.parse("android.resource://" +context.getPackageName()+"/" + R.raw.toque_cotacao);
        } else {

            som    = Uri.parse("android.resource://" +context.getPackageName()+"/" + R.raw.toque_resumo_entregas);
        }

        SharedPreferences pref = new SharedPreferences(context);
        // Separate copies keep titulo and mensagem untouched. The override below therefore changes
        // only what is displayed, while the Intent still carries the received mensagem.
        String tituloNotif = titulo;
        String mensagemNotif = mensagem;
        // Textos configurados substituem os recebidos apenas na notificacao
        if (!"".equals(pref.RecuperaPreferencias("usarConfig"))) {
            tituloNotif = pref.RecuperaPreferencias("titulonotifcotacao");
            mensagemNotif = pref.RecuperaPreferencias("subtitulonotifcotacao");
        }

        Intent intent = new Intent(context,SolicitacaoNova.class);
        intent.putExtra("mensagem_servico", mensagem);
        intent.putExtra("mensagem_idServico", idServico);
        intent.putExtra("notificarionId", 1);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(ListarEntregas.class);
        stackBuilder.addNextIntent(intent);

        // Request code 1 with the SolicitacaoNova target is also used by
        // Notificacao.mostraNotificacaoVibraDiretoSolicitacaoNova. The two share one
        // PendingIntent, and the later call replaces the other's extras.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(
                1,
                PendingIntent.FLAG_UPDATE_CURRENT
        );

        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O )  {

            NotificationUtils notificationUtils = new NotificationUtils( context );

            notificationUtils.getAndroidChannelNotification( pendingIntent, tituloNotif,
                    mensagemNotif,  padraoVibracao, 1, "com.jallavo.motoboy.SOLICITACAONOVA"  );

        }else {

            NotificationUtil.create( context, pendingIntent, tituloNotif, mensagemNotif, som, padraoVibracao,
                    1);
        }

    }

    }

/*
 * Builds and posts notifications that, when tapped, open one of several screens with the received
 * text attached as an Intent extra. Each static method follows the same path: create the target
 * Intent, let TaskStackBuilder place manifest-declared parent activities beneath it, turn that
 * stack into a PendingIntent, then hand it to NotificationUtils on Android 8.0 (API 26) and newer
 * or to NotificationUtil.create on older versions. The methods keep no shared state and may be
 * called in any order. They differ only in target screen, request code, vibration pattern and
 * displayed text.
 */
package com.jallavo.notificacao;

import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.jallavo.mensagemInformativa.MensagemInformativa;
import com.jallavo.motoboy.ListarEntregas;
import com.jallavo.solicitacaoServico.CorridaMototaxi;
import com.jallavo.solicitacaoServico.SolicitacaoNova;
import com.jallavo.util.NotificationUtil;
import com.jallavo.util.NotificationUtils;

import java.util.Random;

public class Notificacao {

    /**
     * Opens MensagemInformativa with mensagem as "mensagem_recebida". Request code 2 is fixed.
     * With FLAG_UPDATE_CURRENT, a later call that also targets MensagemInformativa with code 2, as
     * NotificacaoMsgInfo does, reuses the same PendingIntent and only replaces its extras with the
     * newest text.
     */
    public static void mostraNotificacaoM(String titulo, String mensagem, Context context) {

        Intent intent = new Intent(context, MensagemInformativa.class);
        intent.putExtra("mensagem_recebida", mensagem);
        intent.putExtra("notificarionId", 2);

        long[] padraoVibracao = {1000, 5000, 1000};

        // Logica da notificacao
        // Constroi uma nova Stack para nossa Activity
        // Isso garantira que estamos indo para a Activity correta,
        // Independente de onde nossa aplicacao estiver em execucao atualmente
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

        stackBuilder.addParentStack(intent.getComponent());
        // Adiciona a Intent que inicia a Activity no topo da Stack
        stackBuilder.addNextIntent(intent);

        // Obtem um PendingIntent contendo a pilha de Intent completa
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(
                2,
                PendingIntent.FLAG_UPDATE_CURRENT
        );

        // The version check only picks the helper. Both helpers receive the same PendingIntent,
        // texts, pattern and the number 2.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O )  {

            NotificationUtils notificationUtils = new NotificationUtils( context );
            int  totalMsg = 2;

            notificationUtils.getAndroidChannelNotification( pendingIntent, titulo,
                    mensagem,  padraoVibracao, totalMsg, "com.jallavo.motoboy.ANDROID"  );

        }else {

            NotificationUtil.create(context, pendingIntent, titulo,
                    mensagem,  padraoVibracao, 2);
        }

    }

    /**
     * Opens ListarEntregas but shows the fixed text "Temos entrega para você" instead of mensagem.
     * The received mensagem travels only as the "mensagem_servico" extra.
     */
    public static void mostraNotificacaoServicoVibraDireto(String titulo, String mensagem, Context context) {

        long[] padraoVibracao = {2000, 2000, 2000, 2000, 2000};

        Intent intent = new Intent(context, ListarEntregas.class);

        intent.putExtra("mensagem_servico", mensagem);

        intent.putExtra("notificarionId", 1);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

        // Passing the class resolves its parent chain from the manifest. The ListarEntregas Intent
        // itself is added on top by the next call.
        stackBuilder.addParentStack(ListarEntregas.class);
        // Adiciona a Intent que inicia a Activity no topo da Stack
        stackBuilder.addNextIntent(intent);

        // Obtem um PendingIntent contendo a pilha de Intent completa
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(
                1,
                PendingIntent.FLAG_UPDATE_CURRENT
        );

        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O )  {

            NotificationUtils notificationUtils = new NotificationUtils( context );
            int  totalMsg = 1;

            notificationUtils.getAndroidChannelNotification( pendingIntent, titulo,
                    "Temos entrega para você",  padraoVibracao, totalMsg, "com.jallavo.motoboy.ANDROID"  );

        }else {

            NotificationUtil.create(context, pendingIntent, titulo,
                    "Temos entrega para você",  padraoVibracao, 1);
        }

    }

    /**
     * Targets SolicitacaoNova, but the back stack is built from the parents declared for
     * ListarEntregas, not from SolicitacaoNova's own. The displayed text is fixed to "Temos
     * corrida para você", and mensagem goes only into the extra.
     */
    public static void mostraNotificacaoVibraDiretoSolicitacaoNova(String titulo, String mensagem, Context context) {

        long[] padraoVibracao = {2000, 2000, 2000, 2000, 2000};

        Intent intent = new Intent(context, SolicitacaoNova.class);

        intent.putExtra("mensagem_servico", mensagem);

        intent.putExtra("notificarionId", 1);

        // Request code 1 is also used by the other fixed-code methods here. Only calls whose final
        // Intent targets the same screen share one PendingIntent and overwrite its extras.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

        stackBuilder.addParentStack(ListarEntregas.class);
        // Adiciona a Intent que inicia a Activity no topo da Stack
        stackBuilder.addNextIntent(intent);

        // Obtem um PendingIntent contendo a pilha de Intent completa
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(
                1,
                PendingIntent.FLAG_UPDATE_CURRENT
        );

        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O )  {

            NotificationUtils notificationUtils = new NotificationUtils( context );
            int  totalMsg = 1;

            notificationUtils.getAndroidChannelNotification( pendingIntent, titulo,
                    "Temos corrida para você",  padraoVibracao, totalMsg, "com.jallavo.motoboy.ANDROID"  );

        }else {

            NotificationUtil.create(context, pendingIntent, titulo,
                    "Temos corrida para você",  padraoVibracao, 1);
        }

    }

    /**
     * Targets CorridaMototaxi with the same ListarEntregas-based back stack. The notification is
     * posted with an empty text, so mensagem is carried only in the "mensagem_servico" extra.
     */
    public static void mostraNotificacaoVibraDiretoServicoMototaxi(String titulo, String mensagem, Context context) {

        long[] padraoVibracao = {2000, 2000, 2000, 2000, 2000};

        Intent intent = new Intent(context, CorridaMototaxi.class);

        intent.putExtra("mensagem_servico", mensagem);

        intent.putExtra("notificarionId", 1);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

        stackBuilder.addParentStack(ListarEntregas.class);
        // Adiciona a Intent que inicia a Activity no topo da Stack
        stackBuilder.addNextIntent(intent);

        // Obtem um PendingIntent contendo a pilha de Intent completa
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(
                1,
                PendingIntent.FLAG_UPDATE_CURRENT
        );

        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O )  {

            NotificationUtils notificationUtils = new NotificationUtils( context );
            int  totalMsg = 1;

            notificationUtils.getAndroidChannelNotification( pendingIntent, titulo,
                    "",  padraoVibracao, totalMsg, "com.jallavo.motoboy.ANDROID"  );

        }else {

            NotificationUtil.create(context, pendingIntent, titulo,
                    "",  padraoVibracao, 1 );
        }

    }

    /**
     * Unlike the fixed-code methods above, this one draws a request code from 0 to 100 inclusive
     * and also passes it as the numeric argument to the helpers. Distinct draws yield separate
     * PendingIntents. Two calls that both draw 42 share one PendingIntent, and the second call's
     * "mensagem_recebida" replaces the first's.
     */
    public static void mostraNotificacaoSolicitacaoServico(String titulo, String mensagem, Context context) {

        int notificationId = new Random().nextInt(101);
        long[] padraoVibracao = { 2000, 2000, 2000, 2000, 2000 };

        Intent intent = new Intent(context, SolicitacaoNova.class);

        intent.putExtra("mensagem_recebida", mensagem);

        // logica da notificacao
        // constroi uma nova stack para a activity
        // isso garantira que estamos indo para a activity correta
        // independente de onde a aplicacao ira em execucao atualmente

        TaskStackBuilder stackBuilder = TaskStackBuilder.create( context );

        // Here the parent stack comes from the SolicitacaoNova component itself.
        // mostraNotificacaoVibraDiretoSolicitacaoNova, by contrast, uses the parents of
        // ListarEntregas.
        stackBuilder.addParentStack( intent.getComponent() );
        //adiciona a intent que inicia a activity no topo da stack
        stackBuilder.addNextIntent( intent );

        //obtem um pendingintent contendo a pilha intent completa
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(
                notificationId,
                PendingIntent.FLAG_UPDATE_CURRENT
        );

        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {

            NotificationUtils notificationUtils = new NotificationUtils( context );
            int totalMsg = notificationId;

            notificationUtils.getAndroidChannelNotification( pendingIntent, titulo, mensagem,
                    padraoVibracao, totalMsg, "com.jallavo.motoboy.ANDROID" );
        }else {
            NotificationUtil.create( context, pendingIntent, titulo, mensagem,padraoVibracao,
                    notificationId );
        }

    }

    /**
     * Uses the same random request-code scheme as mostraNotificacaoSolicitacaoServico. It opens
     * MensagemInformativa with the shorter three-value vibration pattern used by
     * mostraNotificacaoM.
     */
    public static void mostraNotificacaoMensagemErroAplicativo( String titulo, String mensagem,
                                                                Context context ) {

        int notificationId = new Random().nextInt( 101 );
        long[] padraovibracao = {1000,5000,1000};
        Intent intent = new Intent( context,MensagemInformativa.class );
        intent.putExtra( "mensagem_recebida",mensagem );

        TaskStackBuilder stackBuilder = TaskStackBuilder.create( context );
        stackBuilder.addParentStack( intent.getComponent() );
        stackBuilder.addNextIntent(intent);

        PendingIntent pendingIntent = stackBuilder.getPendingIntent(
                notificationId,
                PendingIntent.FLAG_UPDATE_CURRENT
        );

        if( android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {

            NotificationUtils notificationUtils = new NotificationUtils( context );
            int totalMsg = notificationId;

            notificationUtils.getAndroidChannelNotification( pendingIntent, titulo, mensagem,
                    padraovibracao, totalMsg, "com.jallavo.motoboy.ANDROID" );
        }else {
            NotificationUtil.create( context, pendingIntent, titulo, mensagem, padraovibracao,
                    notificationId );
        }

    }

}

package com.jallavo.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.jallavo.dao.BancoLigacoes;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Listens to the phone state: each change (RINGING, OFFHOOK, IDLE) is stored as one line of the
 * ligacao table, "dd/MM/yyyy HH:mm:ss STATE [number]".
 */
public class OuvirLigacoes extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String estado = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        String numero = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
        String hora = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault()).format(new Date());

        BancoLigacoes bancoLigacoes = new BancoLigacoes(context);
        bancoLigacoes.criarBancoLigacao();
        bancoLigacoes.insereLigacaoBanco(hora + " " + estado + (numero != null ? " " + numero : ""));
    }
}

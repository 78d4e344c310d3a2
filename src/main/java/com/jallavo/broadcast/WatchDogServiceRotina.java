package com.jallavo.broadcast;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.jallavo.controller.ControleDadosMotoboy;
import com.jallavo.firebase.SimpleApplication;
import com.jallavo.motoboy.BuscarServico;

/**
 * The alarm SimpleApplication sets. While the courier is online (motoboy status OL in
 * motoboyM.db) it (re)starts BuscarServico and sets the same alarm again one minute ahead; an
 * offline courier ends the round.
 */
public class WatchDogServiceRotina extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String status = new ControleDadosMotoboy(context).buscaStatusMotoboy();
        Log.d("wd", "watchdog status motoboy = " + status);
        if (!"OL".equals(status)) {
            return;
        }

        // A running BuscarServico is not created again, so its thread is not doubled.
        Intent servico = new Intent(context, BuscarServico.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(servico);
        } else {
            context.startService(servico);
        }

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                new Intent(context, WatchDogServiceRotina.class), PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setAlarmClock(
                new AlarmManager.AlarmClockInfo(System.currentTimeMillis() + SimpleApplication.INTERVAL_ONE_MINUTES, pendingIntent),
                pendingIntent
        );
    }
}

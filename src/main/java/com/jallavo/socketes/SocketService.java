package com.jallavo.socketes;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.jallavo.motoboy.ConexaoHttpClient;
import com.jallavo.motoboy.Url;
import com.jallavo.util.NotificationUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;

/**
 * The "online" service: while it runs the courier in pref id is online at the server. Each start
 * reports OL through statusMotoboyAlterar, and stopping it reports OF, each POST on its own thread.
 */
public class SocketService extends Service {

    private final String PREFS_PRIVATE = "PREFS_PRIVATE";

    @Override
    public void onCreate() {
        super.onCreate();
        // Started with startForegroundService from Android 8, so it must call startForeground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(103, new NotificationUtils(this).createNotificationService());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        statusMotoboyAlterar("OL");
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        statusMotoboyAlterar("OF");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void statusMotoboyAlterar(final String status) {
        final String id = getSharedPreferences(PREFS_PRIVATE, MODE_PRIVATE).getString("id", null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<NameValuePair> parametros = new ArrayList<>();
                parametros.add(new BasicNameValuePair("id", id));
                parametros.add(new BasicNameValuePair("status", status));
                try {
                    ConexaoHttpClient.executaHttpPost(new Url().getUrlPostStatusMotoboyAlterar(), parametros);
                } catch (Exception e) {
                    Log.d("so", "não alterou status " + status + " = " + e);
                }
            }
        }).start();
    }
}

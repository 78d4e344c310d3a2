/*
 * Starts SocketService for any broadcast delivered here, without reading the intent's action or
 * extras; that start reports the courier online.
 */
package com.jallavo.socketes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Starts SocketService, as a foreground service from Android 8.
 */
public class BroadcastStartSocket extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent socket = new Intent(context, SocketService.class);
        // From API 26 a background start must use startForegroundService, and the service must
        // then call startForeground soon after.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(socket);
        } else {
            context.startService(socket);
        }
    }
}

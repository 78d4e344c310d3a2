/*
 * Stops SocketService for any broadcast delivered here, without reading the intent; its onDestroy
 * then reports the courier offline.
 */
package com.jallavo.socketes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stops SocketService.
 */
public class BroadcastStopSocket extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.stopService(new Intent(context, SocketService.class));
    }
}

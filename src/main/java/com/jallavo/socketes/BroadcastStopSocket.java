package com.jallavo.socketes;
import android.content.Context;
import android.content.Intent;
/** Compile skeleton: to be written. */
public class BroadcastStopSocket extends android.content.BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) { }
}

package com.jallavo.broadcast;
import android.content.Context;
import android.content.Intent;
/** Compile skeleton: to be written. */
public class WatchDogServiceRotina extends android.content.BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) { }
}

package com.jallavo.socketes;
import android.content.Intent;
import android.os.IBinder;
/** Compile skeleton: to be written. */
public class SocketService extends android.app.Service {
    @Override
    public IBinder onBind(Intent intent) { return null; }
}

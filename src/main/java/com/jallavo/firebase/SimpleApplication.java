/*
 * Starts the app and, on Android 8.0 (API 26) and later, schedules a single alarm-clock alarm one
 * minute ahead that broadcasts to WatchDogServiceRotina.
 */
package com.jallavo.firebase;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.jallavo.broadcast.WatchDogServiceRotina;

public class SimpleApplication extends Application {
	private static final String TAG = "APP_MAPP";
	public static final long INTERVAL_ONE_MINUTES = 1000 * 60;
	private final String PREFS_PRIVATE = "PREFS_PRIVATE";


	@Override
	public void onCreate(){
		super.onCreate();
		Log.v(TAG, "SimpleApplication - Metodo onCreate() - Inicializado ");

		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

			Intent intent = new Intent(getApplicationContext(), WatchDogServiceRotina.class);
			// Request code 0 with FLAG_UPDATE_CURRENT makes each launch reuse the same
			// PendingIntent, so a new alarm replaces the previous one instead of adding a second.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

			AlarmManager alarmManager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);

			alarmManager.setAlarmClock(
							new AlarmManager.AlarmClockInfo(System.currentTimeMillis() + INTERVAL_ONE_MINUTES, pendingIntent),
							pendingIntent
			);

		}
	}
}

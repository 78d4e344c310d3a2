/*
 * Wraps LocationManager for a LocationUpdateListener. startLocationUpdates takes the cached GPS
 * fix, falling back to the network one, and posts it to lastLocation. It then registers this
 * object for GPS updates, which arrive in onLocationChanged and go on to updateLocation.
 * stopLocationUpdates withdraws both the pending post and the registration.
 */
package com.jallavo.util;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Location on the platform's LocationManager: between startLocationUpdates and
 * stopLocationUpdates it hands the last known fix, then each live fix, to the listener. Callbacks
 * always come later on the main thread, never inside a call of this class.
 */
public class GoogleLocation implements LocationListener {

	private static final String TAG = "GoogleLocation";
	private final LocationManager locationManager;
	private final LocationUpdateListener listener;
	/**
	 * Kept as a field so stopLocationUpdates can cancel a last-known post that has not run yet.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public GoogleLocation(Context context, Activity activity, LocationUpdateListener listener) {
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		this.listener = listener;
	}

	public void startLocationUpdates() {
		try {
			Location ultima = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			// The network fix is used only when GPS has no cached one; if neither has one,
			// lastLocation receives null.
			if (ultima == null) {
				ultima = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			final Location last = ultima;
			handler.post(new Runnable() {
				@Override
				public void run() {
					listener.lastLocation(last);
				}
			});
			// Asks for updates at least 5000 ms apart with no minimum distance, delivered on the
			// main looper. Without permission, either lookup or this request throws
			// SecurityException, and nothing after that point runs.
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 0, this, Looper.getMainLooper());
		} catch (SecurityException | IllegalArgumentException e) {
			Log.e(TAG, "sem permissao ou provedor de localizacao: " + e);
		}
	}

	public void stopLocationUpdates() {
		// removeCallbacksAndMessages(null) clears every pending post on this handler, so an
		// undelivered lastLocation is dropped.
		handler.removeCallbacksAndMessages(null);
		locationManager.removeUpdates(this);
	}

	@Override
	public void onLocationChanged(Location location) {
		listener.updateLocation(location);
	}

	/**
	 * Provider status and enable or disable events are ignored.
	 */
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}

package com.jallavo.util;

import android.location.Location;

/**
 * Receives the fixes GoogleLocation delivers: the last known one, then each live update.
 */
public interface LocationUpdateListener {

	void updateLocation(Location location);

	void lastLocation(Location location);
}

/*
 * Keeps the latest Firebase registration token in the PREFS_PRIVATE preferences under "registroId"
 * whenever the token is refreshed.
 */
package com.jallavo.firebase;

import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "APP_MAPP";
    private final String PREFS_PRIVATE = "PREFS_PRIVATE";


    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();

        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        // A null token is not written, so the previously stored value stays; the log line below
        // runs either way.
        if (refreshedToken != null) {

            SharedPreferences prefs = getSharedPreferences(PREFS_PRIVATE, MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("registroId", refreshedToken);
            editor.apply();
        }
            Log.v(TAG, "Refreshed token: " + refreshedToken);
    }
}

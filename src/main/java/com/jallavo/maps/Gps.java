/*
 * Reports whether location is turned on by reading the secure setting that lists the allowed
 * location providers, logging each check and its raw value.
 */
package com.jallavo.maps;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

public class Gps {

    Context contexto;

    public Gps(Context contexto) {
        this.contexto = contexto;
    }



    public boolean gpsStatus(){
        Log.d("LE"," status gps ");
        String provider = Settings.Secure.getString(this.contexto.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        Log.d("LE"," status ==  " +  provider );
        // Only an empty list counts as off, so any allowed provider, GPS or not, makes this return
        // true.
        if (provider.length()==0){
            //Disable
            Log.d("LE"," gps desligado" );
            return false;
        }else{
            //Enabled
            Log.d("LE","gps ligado ");
            return true;
        }

    }
}

/*
 * Stores a last known device position in the static LA and LO, taking the network provider's fix
 * first and the GPS provider's fix when LA is still 0 and GPS is enabled. Errors inside the try
 * are logged or dropped, leaving LA and LO as they were.
 */
package com.jallavo.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

public class PegarLocalizacaoProvedor {

    Context contexto;

    public static Double  LA = 0.0 ;
    public static  Double  LO = 0.0 ;


    public PegarLocalizacaoProvedor(Context contexto)  {
        this.contexto = contexto;
    }



    public void pegarLaLoProvedor() {
        LocationManager locationManager;
        boolean GpsStatus ;
        boolean NetworkStatus = false;

        Location lastLocation1 = null;

        locationManager = (LocationManager) contexto.getSystemService(Context.LOCATION_SERVICE);


        locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

        try {
            GpsStatus = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            NetworkStatus = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            Log.d("ol"," gps não ----  ");

            try {
                lastLocation1 = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);


                // A null network fix throws on getLatitude, and the empty catch leaves LA and LO
                // unchanged.
                LA = lastLocation1.getLatitude();
                LO = lastLocation1.getLongitude();

                Log.d("ol"," pegar la e lo 2 = " +  LA  + " - " + LO  );

            }catch (Exception erro){
            }

            Log.d("ol"," lat == " + LA );

            // Because LA is static, a value from an earlier call keeps it nonzero and skips the
            // GPS lookup.
            if( LA == 0 || LA == 0 ){
                Log.d("ol"," lat entrou == " + LA );

                if (GpsStatus) {

                    Log.d("ol"," gps ok  ");
                    // A null GPS fix throws here, and the outer catch only logs it.
                    lastLocation1 = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    LA = lastLocation1.getLatitude();
                    LO = lastLocation1.getLongitude();

                    Log.d("ol"," pegar la e lo 1 = " +  LA  + " - " + LO  );

                }

            }



            Log.d("ol"," pegar la e lo 3  = " +  LA  + " - " + LO  );

        }catch (Exception erro) {
            Log.d("ol", "erro pegar la e lo catch = " + erro);

        }

    }
}

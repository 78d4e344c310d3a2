/*
 * Reads the device position in two ways. pegarLaLo registers a GPS listener that keeps writing the
 * static LA and LO, and pegarLaLoRede returns the last known fix from the network provider,
 * falling back to the GPS one. The position, the manager and the registered listener all live in
 * static fields, so every instance shares them, and each pegarLaLo call replaces the listener left
 * by the previous call, from whichever instance. A missing location permission is caught and
 * logged on both paths.
 */
package com.jallavo.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

public class PegarLocalizacao {

    Context contexto;

    /**
     * Boxed and static: 0.0 until the first fix, then the latest fix from the listener;
     * pegarLaLoRede reads and writes neither.
     */
    public static Double  LA = 0.0 ;
    public static  Double  LO = 0.0 ;


     // The manager and listener of the last pegarLaLo call; the next call removes that listener.
     static LocationManager locationManager;
     static LocationListener ouvinte;

    public PegarLocalizacao(Context contexto) {
        this.contexto = contexto;

        Log.i("main"," class PegarLocalizacao" );
    }


    public final void pegarLaLo(){

        Log.i("main","dentro classe metodo");
        // The old listener is removed through the manager it was registered on before that field
        // is reassigned, so repeated calls replace the listener instead of stacking more of them.
        if (ouvinte != null) {
            locationManager.removeUpdates(ouvinte);
        }
        // Capturando a Location
        locationManager =
                (LocationManager) contexto.getSystemService(Context.LOCATION_SERVICE);

        Log.i("main","dentro classe metodo 1");

        try {
            String provider = LocationManager.GPS_PROVIDER;


                /*
                * Requisita a Localização
                *  Passando o provider
                *  O tempo a ser redirecionada as atualizações
                * A distancia mínima em metros para aplicar a atualização
                * E um listener
                * */
            locationManager
                    .requestLocationUpdates(provider, 100, 10, ouvinte = new LocationListener() {
                        @Override
                        public void onLocationChanged(Location location) {
                            Log.i("main","dentro classe metodo 2");
                            if (location != null){
                                // Writing the static fields makes the fix visible to every reader
                                // of LA and LO, not just this instance.
                                LA = location.getLatitude();
                                LO = location.getLongitude();
                                Log.i("main","dentro da class la = " + LA + " Lo = " + LO);
                            }
                        }

                        @Override
                        public void onStatusChanged(String s, int i, Bundle bundle) {

                        }

                        @Override
                        public void onProviderEnabled(String s) {

                        }

                        @Override
                        public void onProviderDisabled(String s) {

                        }
                    });
        }catch(SecurityException e) {

            // Without permission no updates arrive, and LA and LO keep their earlier values.
            Log.i("main","SecurityException " + e.getMessage());

        }
    }

    /**
     * Returns a two-element array, index 0 latitude and index 1 longitude. Both are null when no
     * provider has a last known location or a SecurityException is thrown before they are assigned,
     * and only that exception is caught.
     */
    public  Double[] pegarLaLoRede() {
        Double latitude = null;
        Double longiude = null;
        LocationManager locationManager;
        boolean GpsStatus ;
        boolean NetworkStatus;

        Location lastLocation1 = null;

        try {
            locationManager = (LocationManager) contexto.getSystemService(Context.LOCATION_SERVICE);


            locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

            GpsStatus = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            NetworkStatus = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);


            lastLocation1 = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);


            // Network fix first; lastLocation1 stays null when that provider has no last known
            // location.
            if (lastLocation1 != null) {
                latitude = lastLocation1.getLatitude();
                longiude = lastLocation1.getLongitude();
            }

            // String.valueOf on a null Double gives the text null, so the log shows null until a
            // fix is found.
            String lat = String.valueOf(latitude);
            String lon = String.valueOf(longiude);

            Log.d("se"," pegar la e lo 2 = " +  lat  + " - " + lon  );


            // The GPS fallback runs only when the network gave nothing. If GPS is disabled,
            // lastLocation1 is still the null network result and both values stay null. Example:
            // no network fix and a GPS fix at 1.5, -2.25 return {1.5, -2.25}.
            if( latitude == null ){

                if (GpsStatus) {

                    Log.d("se"," gps ok  ");
                    lastLocation1 = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                }
                if (lastLocation1 != null) {
                    latitude = lastLocation1.getLatitude();
                    longiude = lastLocation1.getLongitude();

                    String lat1 = String.valueOf(latitude);
                    String lon1 = String.valueOf(longiude);

                    Log.d("se"," pegar la e lo 1 = " +  lat1  + " - " + lon1  );

                }

            }

            String lat2 = String.valueOf(latitude);
            String lon2 = String.valueOf(longiude);

            Log.d("se"," pegar la e lo 3  = " +  lat2  + " - " + lon2  );


        }catch (SecurityException erro){
            Log.d("se", "erro pegar la e lo catch = " + erro.getMessage());
        }


        Double resultado[] = new Double[2];
        // Salvo o resultado nessa variável
        resultado[0] = latitude;
        resultado[1] = longiude;
        return resultado;
    }


    public void toast(String msg) {
        // Short toast shown through the application context of contexto.
        Toast.makeText(contexto.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}

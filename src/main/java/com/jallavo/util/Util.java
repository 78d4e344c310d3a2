/*
 * Static helpers that read a property from the config.properties asset and store a string map as
 * JSON in the PREFS_PRIVATE preferences file. Others read a whole file into a byte array, pick a
 * random integer, check for a connected mobile or Wi-Fi network and read the battery level. The
 * helpers share no state apart from that preferences file.
 */
package com.jallavo.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

import org.json.JSONObject;

public class Util {

	private static final String TAG = "APP_MAPP";

	/**
	 * The asset is loaded anew on each call; if it cannot be opened the properties stay empty and
	 * the result is null, just as for a missing key.
	 */
	public static String getProperty(String key, Context context) {
		Properties properties = new Properties();
		try {
			AssetManager assetManager = context.getAssets();
			final String prop = "config.properties";
			try (InputStream inputStream = assetManager.open(prop)) {
				properties.load(inputStream);
			}
		} catch (IOException e) {
			Log.e(TAG,"Util --  IOException " + e.getMessage());
		}
		return properties.getProperty(key);
	}

	public static final String USERDATA = "PREFS_PRIVATE";


	public static void saveMap(String chave ,Map<String,String> inputMap, Context cxt){
		android.content.SharedPreferences pSharedPref = cxt.getSharedPreferences(Util.USERDATA, Context.MODE_PRIVATE);
		if (pSharedPref != null){
			JSONObject jsonObject = new JSONObject(inputMap);
			String jsonString = jsonObject.toString();
			android.content.SharedPreferences.Editor editor = pSharedPref.edit();
			// The old value is removed and committed first; the new JSON text is then written with
			// a second commit.
			editor.remove(chave).commit();
			editor.putString(chave, jsonString);
			editor.commit();
		}
	}


	public static Map<String,String> loadMap(String chave, Context cxt){
		Map<String,String> outputMap = new HashMap<>();
		android.content.SharedPreferences pSharedPref = cxt.getSharedPreferences(Util.USERDATA, Context.MODE_PRIVATE);
		try{
			if (pSharedPref != null){
				// A missing key falls back to "{}", which yields an empty map.
				String jsonString = pSharedPref.getString(chave, (new JSONObject()).toString());
				JSONObject jsonObject = new JSONObject(jsonString);
				Iterator<String> keysItr = jsonObject.keys();
				while(keysItr.hasNext()) {
					String key = keysItr.next();
					// A value that is not a string throws ClassCastException, and the catch
					// returns the entries copied so far.
					String value = (String) jsonObject.get(key);
					outputMap.put(key,value);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return outputMap;
	}


	public static byte[] readBytesFromFile(File file) throws IOException {

		InputStream inputStream = new FileInputStream(file);

		long length = file.length();
		if (length > Integer.MAX_VALUE) {
			throw new IOException("Could not completely read file " + file.getName() + " as it is too long (" + length + " bytes, max supported " + Integer.MAX_VALUE + ")");
		}

		byte[] bytes = new byte[(int) length];

		int offset = 0;
		int numRead = 0;
		// read may return fewer bytes than asked, so the loop advances offset until the array is
		// full or read returns -1 at end of stream.
		while (offset < bytes.length && (numRead = inputStream.read(bytes, offset, bytes.length - offset)) >= 0) {
			offset += numRead;
		}
		// Reaching end of stream early, for example because the file shrank after its length was
		// taken, ends with an IOException.
		if (offset < bytes.length) {
			throw new IOException("Could not completely read file " + file.getName());
		}

		inputStream.close();
		return bytes;
	}

	public static int getRandomNumber(int min, int max) {
		// Both bounds are inclusive: min 1 and max 6 give nextInt(6) + 1, so 1 to 6.
		return new Random().nextInt((max - min) + 1) + min;
	}

	public static boolean connectionAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return
				(mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED)
				|| (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED);
	}



	//Percentage
	public static int getBateriaPorcentagem(Context context) {
		// Passing a null receiver only returns the last sticky battery broadcast, without
		// registering anything.
		Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

		int level = batteryStatus != null ?batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1):-1;
		int scale = batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1):-1;

		float batteryPct = level / (float) scale;

		// Example: level 45 and scale 100 give 0.45, so 45; the int cast truncates any fraction.
		return (int)(batteryPct * 100);

	}
}

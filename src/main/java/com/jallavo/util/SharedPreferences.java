/*
 * Reads, writes and removes string values in the private preferences file PREFS_PRIVATE, the same
 * file Util.USERDATA names, so keys written here and by Util.saveMap share one namespace. Each
 * method reopens the file from the stored Context.
 */
package com.jallavo.util;

import android.content.Context;

public class SharedPreferences {
	private final String PREFS_PRIVATE = "PREFS_PRIVATE";
	private android.content.SharedPreferences sharedPreferences;
	Context contexto;

	public SharedPreferences(Context contexto) {
		this.contexto = contexto;
	}

	public String RecuperaPreferencias(String valorBuscado) {

			 sharedPreferences = contexto.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
        // An absent key yields "" rather than null.
        String valor = sharedPreferences.getString(valorBuscado,"");
        sharedPreferences = null;
        return valor;

	}

	public boolean GravaPreferenciasImeiCelular(String chave,String valor) {

			sharedPreferences = contexto.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
			android.content.SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString(chave, valor);
			// commit writes synchronously; this method returns true whatever commit reports, while
			// deletaPreferencia returns commit's result.
			editor.commit();

			return true;

	}

    public Boolean deletaPreferencia(String chave){
        Boolean result = false;
        sharedPreferences = contexto.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);

        result = sharedPreferences.edit().remove(chave).commit();
        sharedPreferences = null;
        return result;
    }




}

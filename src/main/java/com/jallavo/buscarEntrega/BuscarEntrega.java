package com.jallavo.buscarEntrega;
import android.content.Context;
/** Compile skeleton: to be written. */
public class BuscarEntrega {
    public static String RETORNOUENTREGAMSG = "N";
    public BuscarEntrega(Context contexto) { }
    public boolean buscaEntrega(double la, double lo, String statusInternet) { return false; }
}

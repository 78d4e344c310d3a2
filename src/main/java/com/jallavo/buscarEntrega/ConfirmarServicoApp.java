package com.jallavo.buscarEntrega;
import android.content.Context;
/** Compile skeleton: to be written. */
public class ConfirmarServicoApp {
    public ConfirmarServicoApp(Context contexto) { }
    public boolean confirmarServicoChegouApp() { return false; }
}

package com.jallavo.buscarEntrega;
import android.content.Context;
/** Compile skeleton: to be written. */
public class CancelarServico {
    public CancelarServico(Context contexto) { }
    public boolean cancelarServico() { return false; }
}

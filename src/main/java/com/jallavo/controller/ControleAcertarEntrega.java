package com.jallavo.controller;
import android.content.Context;
/** Compile skeleton: to be written. */
public class ControleAcertarEntrega {
    public ControleAcertarEntrega(Context contexto) { }
    public boolean buscarEntregaParaAcertarServidor() { return false; }
}

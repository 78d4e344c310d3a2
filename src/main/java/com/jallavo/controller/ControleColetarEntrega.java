package com.jallavo.controller;
import android.content.Context;
/** Compile skeleton: to be written. */
public class ControleColetarEntrega {
    public ControleColetarEntrega(Context contexto) { }
    public boolean coletarEntregaServidor() { return false; }
}

package com.jallavo.controller;
import android.content.Context;
/** Compile skeleton: to be written. */
public class ControleAtualizarBancoEntrega {
    public ControleAtualizarBancoEntrega(Context contexto) { }
    public boolean atualizarBancoEntrega() { return false; }
    public boolean atualizarBancoEndereco() { return false; }
}

package com.jallavo.controller;
import android.content.Context;
/** Compile skeleton: to be written. */
public class ControleStartarApp {
    public ControleStartarApp(Context contexto) { }
    public String startarAppParado() { return ""; }
}

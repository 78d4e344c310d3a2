package com.jallavo.motoboy.configuracaoApp;
import android.content.Context;
/** Compile skeleton: to be written. */
public class ConfiguracaoApp {
    public ConfiguracaoApp(Context contexto) { }
    public boolean configurarApp() { return false; }
}

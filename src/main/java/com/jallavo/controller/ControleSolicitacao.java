package com.jallavo.controller;
import android.content.Context;
/** Compile skeleton: to be written. */
public class ControleSolicitacao {
    public ControleSolicitacao(Context contexto) { }
    public boolean rejeitarSolicitacaoService() { return false; }
}

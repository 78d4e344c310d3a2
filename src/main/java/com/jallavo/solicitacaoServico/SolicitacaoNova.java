package com.jallavo.solicitacaoServico;
/** Compile skeleton: to be written. */
public class SolicitacaoNova extends android.app.Activity {
}

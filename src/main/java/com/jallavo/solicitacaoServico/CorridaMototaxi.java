package com.jallavo.solicitacaoServico;
/** Compile skeleton: to be written. */
public class CorridaMototaxi extends android.app.Activity {
}

package com.jallavo.motoboy;
/** Compile skeleton: to be written. */
public class ReceberServico extends android.app.Activity {
}

package com.jallavo.motoboy;
/** Compile skeleton: to be written. */
public class ListarEntregas extends android.app.Activity {
}

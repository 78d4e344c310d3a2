package com.jallavo.motoboy;
/** Compile skeleton: to be written. */
public class FotosDocumentos extends android.app.Activity {
}

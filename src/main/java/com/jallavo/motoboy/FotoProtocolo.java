package com.jallavo.motoboy;
/** Compile skeleton: to be written. */
public class FotoProtocolo extends android.app.Activity {
}

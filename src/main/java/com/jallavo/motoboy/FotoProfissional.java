package com.jallavo.motoboy;
/** Compile skeleton: to be written. */
public class FotoProfissional extends android.app.Activity {
}

package com.jallavo.motoboy;
/** Compile skeleton: to be written. */
public class PosicaoGeografica {
    public String latitude() { return ""; }
    public String longitude() { return ""; }
}

package com.jallavo.motoboy;

import com.jallavo.maps.PegarLocalizacao;

/**
 * The last position PegarLocalizacao received, as text.
 */
public class PosicaoGeografica {

    public String latitude() {
        return String.valueOf(PegarLocalizacao.LA);
    }

    public String longitude() {
        return String.valueOf(PegarLocalizacao.LO);
    }
}

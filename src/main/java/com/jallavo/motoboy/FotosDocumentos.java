package com.jallavo.motoboy;

/**
 * Photos of the logged-in courier's documents, one at a time, the way FotoProfissional takes and
 * sends the courier's own photo.
 */
public class FotosDocumentos extends FotoProfissional {

    {
        campoFoto = "fotoDoc";
        pergunta = "Tirar a foto de um documento agora?";
    }
}

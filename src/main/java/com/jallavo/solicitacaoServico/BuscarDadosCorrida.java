package com.jallavo.solicitacaoServico;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * The start (tipo 'C') and destination (tipo 'E') of a job as text, rua and numero the way
 * ControleEnderecoEntrega gives an address. With several rows the last one read wins; "" when
 * there is none.
 */
public class BuscarDadosCorrida {

    Context contexto;

    public BuscarDadosCorrida(Context contexto) {
        this.contexto = contexto;
    }

    public String retornaEnderecoInicio(String idServico) {
        return buscarEndereco(idServico, "C");
    }

    public String retornaEnderecoDestino(String idServico) {
        return buscarEndereco(idServico, "E");
    }

    private String buscarEndereco(String idServico, String tipo) {
        String endereco = "";
        try {
            SQLiteDatabase banco = contexto.openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);
            Cursor cursor = banco.rawQuery("SELECT rua, numero FROM endereco where idServico = ? and tipo = ?",
                    new String[]{String.valueOf(idServico), tipo});
            while (cursor.moveToNext()) {
                endereco = cursor.getString(0) + " " + cursor.getString(1);
            }
            cursor.close();
            banco.close();
        } catch (Exception e) {
            Log.d("sn", "nao buscou endereco " + e);
        }
        return endereco;
    }
}

/*
 * Trims the mensagem table, keeping only ids close to an _id read from the database.
 */
package com.jallavo.controller;

import android.content.Context;
import android.util.Log;

import com.jallavo.dao.DeletarGenerico;
import com.jallavo.dao.SelectGenerico;

public class ControleMensagem {

    Context contexto;

    public ControleMensagem(Context c) {
        this.contexto = c;
    }

    public boolean deletarMensagemBanco(int qtdDeletar) {

        SelectGenerico select = new SelectGenerico(contexto);

        String tabela = "mensagem";
        String nomeCampo = "_id";
        String criterio = " 1 = 1 ";

        // The criterion is always true, so this is whichever single _id selectCampoTabela returns
        // for the whole table.
        String maiorIdBanco = select.selectCampoTabela(nomeCampo, tabela, criterio);

        Log.d("MensagemInformativa", "maior id Banco = " + maiorIdBanco);

        // A value that is not a number, such as an empty result, makes parseInt throw
        // NumberFormatException, and nothing here catches it.
        int maiorIntIdBanco = Integer.parseInt(maiorIdBanco);
        Log.d("MensagemInformativa", "maior id Banco int = " + maiorIntIdBanco);

        int idDeletar = maiorIntIdBanco - qtdDeletar;
        Log.d("MensagemInformativa", "idDeletar = " + idDeletar);
        // Example: with an _id of 120 and qtdDeletar 20, rows with _id below 100 are deleted and
        // ids 100 to 120 stay.
        boolean deletou = new DeletarGenerico(contexto).deletar(" _id < " + idDeletar + " ", tabela);
        if (deletou) {
            Log.d("MensagemInformativa", "deletou ");
        } else {
            Log.d("MensagemInformativa", "nao deletou ");
        }
        return deletou;
    }

}

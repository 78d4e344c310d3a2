/*
 * Answers questions about a service's delivery addresses through single-column SelectGenerico
 * queries on the endereco and entrega tables. Every id is quoted with
 * DatabaseUtils.sqlEscapeString before it goes into the WHERE text, so a quote inside an id stays
 * part of the literal.
 */
package com.jallavo.controller;

import android.content.Context;
import android.database.DatabaseUtils;
import android.util.Log;

import com.jallavo.dao.SelectGenerico;

public class ControleEnderecoEntrega {

    Context contexto;
    public ControleEnderecoEntrega(Context contexto){
        this.contexto = contexto;
    }

    /**
     * Counts the service's address rows; Integer.parseInt throws NumberFormatException if the
     * query result is not an integer string.
     */
    public int buscarQuantidadeEnderecoParaEntregaServico(String idServico){
        SelectGenerico sg = new SelectGenerico(contexto);
        String qtd = sg.selectCampoTabela("count(idEndereco)", "endereco", "idServico = " + DatabaseUtils.sqlEscapeString(idServico) + " ");
        return Integer.parseInt(qtd);
    }

    /**
     * Runs the same condition twice, once for rua and once for numero, and joins the two with one
     * space; for example, "Rua A" and "10" give "Rua A 10".
     */
    public String buscarEnderecoPeloId(String idEndereco, String idServico){
        SelectGenerico sg = new SelectGenerico(contexto);
        String condicao = "idEndereco = "+DatabaseUtils.sqlEscapeString(idEndereco)+" and idServico = "+DatabaseUtils.sqlEscapeString(idServico)+" ";
        String rua = sg.selectCampoTabela("rua", "endereco", condicao);
        String numero = sg.selectCampoTabela("numero", "endereco", condicao);
        String enderecoCompleto = rua+" "+numero;
        return enderecoCompleto;
    }

    /**
     * Finds an address that was already reached (horaChegou set) but not yet delivered
     * (horaEntregue null), that is, one still waiting to be finished.
     */
    public String verificarSeChegouAlgumEnderecoENaoFinalizou(String idServico){
        SelectGenerico sg = new SelectGenerico(contexto);
        String idEndereco = sg.selectCampoTabela("idEndereco", "endereco", "idServico = " + DatabaseUtils.sqlEscapeString(idServico) + " and horaChegou is not null and horaEntregue is null ");

        Log.d("cm", "idEndereco falta finalizar = "+idEndereco);

        return idEndereco;
    }

    public String buscarTipoVeiculoServico(String idServico){
        SelectGenerico sg = new SelectGenerico(contexto);

        String tipoVeiculo = sg.selectCampoTabela("tipoVeiculo", "entrega", "idServico = "+DatabaseUtils.sqlEscapeString(idServico)+" ");
        Log.d("sms", "tipoVeiculo =  " + tipoVeiculo);

        return tipoVeiculo;
    }

}

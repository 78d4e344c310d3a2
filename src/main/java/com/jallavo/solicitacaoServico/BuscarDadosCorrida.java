package com.jallavo.solicitacaoServico;
import android.content.Context;
/** Compile skeleton: to be written. */
public class BuscarDadosCorrida {
    public BuscarDadosCorrida(Context contexto) { }
    public String retornaEnderecoInicio(String idServico) { return ""; }
    public String retornaEnderecoDestino(String idServico) { return ""; }
}

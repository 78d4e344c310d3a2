package com.jallavo.dao;
import android.content.Context;
import com.jallavo.buscarEntrega.ServicoEnderecoXml;
/** Compile skeleton: to be written. */
public class BancoEndereco {
    public BancoEndereco(Context contexto) { }
    public boolean criarBancoEndereco() { return false; }
    public ServicoEnderecoXml buscarEnderecoPeloId(String idEndereco) { return new ServicoEnderecoXml(); }
    public String buscaServicosTodosEnderecosForamFinalizados() { return ""; }
}

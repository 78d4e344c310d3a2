package com.jallavo.motoboy.exibirEntregaTela;

import android.app.AlertDialog;
import android.content.Intent;

import com.jallavo.TesteApp;
import com.jallavo.motoboy.FotoProtocolo;
import com.jallavo.motoboy.ListarEntregas;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The deliver screen (cadastrar.html): deliver an address, by hand or by the protocol photo. */
public class EntregarEntregaTest extends TesteApp {

    private EntregarEntrega tela;
    private EntregarEntrega.WebAppInterface ponte;

    @Before
    public void abrir() throws Exception {
        logado();
        gravarEntrega("101", "E", "N");
        sql("bancoMotoboy.db", "UPDATE endereco SET horaChegou = '2024-05-02 10:00:00', rua = 'Rua Olho d''Água', produtos = '2 pizzas <grandes>' WHERE idEndereco = '1012'");
        tela = Robolectric.setupActivity(EntregarEntrega.class);
        ponte = ponte(tela);
    }

    private String entrega(String campo) {
        return ler("bancoMotoboy.db", "SELECT " + campo + " FROM entrega WHERE idServico = '101'");
    }

    private String destino(String campo) {
        return ler("bancoMotoboy.db", "SELECT " + campo + " FROM endereco WHERE idEndereco = '1012'");
    }

    @Test
    public void entregaSoComONomeDeQuemRecebeuEDeixaOAcertoParaDepois() throws Exception {
        ponte.metodoOuveSeCarregouPagina("cadastrar");
        contem("msgTopoPagina('Para finalizar');", pagina(tela));
        // one string argument, whatever quotes the data holds
        contem("javascript:metodoWebViewLaLo(\"<div class=\\\"entrega\\\"", pagina(tela));
        contem("Rua Olho d'Água", pagina(tela));
        // what the customer typed shows as text
        contem("2 pizzas &lt;grandes&gt;", pagina(tela));
        contem("onclick=\\\"entregarEndereco(this.id);\\\"", pagina(tela));

        ponte.entregarEndereco("101_1012");
        responder(AlertDialog.BUTTON_NEGATIVE, "");
        assertEquals("Precisa informar nome da pessoa que você contactou", ultimoToast());
        assertNull(destino("horaEntregue"));

        ponte.entregarEndereco("101_1012");
        responder(AlertDialog.BUTTON_NEGATIVE, "Carlos");

        assertEquals("Carlos", destino("entreguePara"));
        assertEquals("A", entrega("statusApp"));
        assertEquals("EN", entrega("status"));
        proximaTela(tela, ListarEntregas.class);
    }

    @Test
    public void soAbreNaTelaPaginasHttpsDoProprioServidor() {
        abreSoPaginasDoServidor(tela);
    }

    @Test
    public void entregaPelaFotoDoProtocolo() throws Exception {
        ponte.protocoloFoto("101_1012");
        Intent pedido = proximaTela(tela, FotoProtocolo.class);
        assertEquals("E", pedido.getStringExtra("identificador"));

        FotoProtocolo foto = Robolectric.buildActivity(FotoProtocolo.class, pedido).setup().get();
        fotografar(foto);

        proximaTela(foto, EntregarEntrega.class);
        assertEquals("Endereço finalizado com sucesso!", ultimoToast());
        assertEquals("fotos/1_1.PNG", destino("protocolo"));
        assertEquals("Protocolo", destino("entreguePara"));
        assertEquals("A", entrega("statusApp"));
        assertEquals("1012", servidor.fotos().get(0).campos.get("idEndereco"));
    }
}

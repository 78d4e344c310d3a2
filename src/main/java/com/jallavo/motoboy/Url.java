package com.jallavo.motoboy;

import java.net.URI;

/**
 * Every address of the company's server, built from one base: the Java system property
 * "servidor" when it is set (for instance http://127.0.0.1:8099/mobile/v10/), else the host the
 * app names itself.
 */
public class Url {

    private final String base = System.getProperty("servidor", "https://servidor-app.example/mobile/v10/");

    public String getHost() {
        return URI.create(base).getHost();
    }

    /** Whether host is the server's host or a name under it; false for an address with no host. */
    public boolean ehDoServidor(String host) {
        return host != null && (host.equals(getHost()) || host.endsWith("." + getHost()));
    }

    public String getUrlPostLogar() {
        return base + "logar.php";
    }

    public String getCadastrarMotoboy() {
        return base + "cadastrarMotoboy.php";
    }

    public String getRecuperarSenha() {
        return base + "recuperarSenha.php";
    }

    public String getCadastroProfissional() {
        return base + "cadastroProfissional.php";
    }

    public String getUploadFoto() {
        return base + "imagemRecebe.php";
    }

    public String getConfigApp() {
        return base + "configApp.php";
    }

    public String getIndicarCliente() {
        return base + "indicarCliente.php";
    }

    public String getRelatorios() {
        return base + "relatorios.php";
    }

    public String getMapaMostrar() {
        return base + "mapaMostrar.php";
    }

    public String getAssinatura() {
        return base + "assinatura.php";
    }

    public String getJaFezFinalizarEnd() {
        return base + "finalizarEndereco.php";
    }

    public String getJaFezFinalizarOS() {
        return base + "finalizarOS.php";
    }

    public String getUrlPostRealizou() {
        return base + "realizou.php";
    }

    public String getUrlPostStatusMotoboyAlterar() {
        return base + "statusMotoboyAlterar.php";
    }

    public String getUrlPostEntregasAbertas() {
        return base + "entregasAbertas.php";
    }

    public String getUrlPostrejeitarServico() {
        return base + "rejeitarServico.php";
    }

    public String geturlPostConfirmarServicoApp() {
        return base + "confirmarServicoApp.php";
    }

    public String getUrlPostResponderSimServico() {
        return base + "responderSimServico.php";
    }

    public String getUrlPostRespondersms() {
        return base + "respondersms.php";
    }
}

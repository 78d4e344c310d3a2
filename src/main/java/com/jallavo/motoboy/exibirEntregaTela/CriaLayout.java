/*
 * Builds the HTML markup for a courier's delivery screens as plain strings: a ride offer to accept
 * or refuse, an accepted ride, and a full delivery card whose buttons depend on a stage word. Each
 * screen method opens a block in a color taken from the ServicoXml, appends HtmlEntrega fragments
 * in display order and then closes the block, so new fragments must go between divEntregaInicio
 * and divEntregaFim. Address rows are read through ControllerEntrega by service id and side, and
 * destination rows can add payment or pickup details. Throughout the data the text "0" marks an
 * absent value, and several helpers rewrite fields of the objects passed in while formatting them.
 */
package com.jallavo.motoboy.exibirEntregaTela;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jallavo.buscarEntrega.ServicoEnderecoXml;
import com.jallavo.buscarEntrega.ServicoXml;
import com.jallavo.configuracao.NomeBotao;
import com.jallavo.dao.ControllerEntrega;
import com.jallavo.solicitacaoServico.BuscarDadosCorrida;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds an Android Context in contexto, used for toasts and to create the HtmlEntrega, NomeBotao,
 * BuscarDadosCorrida and ControllerEntrega helpers that the methods build anew on each call.
 */
public class CriaLayout {

    Context contexto;

    TextView dados;
    TextView titulo;
    View    linha;
    TextView tel1;
    TextView tel2;


    public void toast(String msg){
        Toast.makeText(contexto,msg,Toast.LENGTH_LONG).show();
    }
    public void toastBreve(String msg){
        Toast.makeText(contexto,msg,Toast.LENGTH_SHORT).show();
    }
    public CriaLayout(Context contexto) {
        this.contexto=contexto;

    }

    //o que o cliente digitou vai para a página como texto, não como HTML
    private static String semHtml(String valor) {
        // Ampersand is replaced first so the entities added by the later replaces are not escaped
        // again; String.valueOf turns a null into the text "null", so a missing field shows that
        // word instead of throwing.
        return String.valueOf(valor).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * Offer card for a ride not yet accepted: start and destination addresses come from
     * BuscarDadosCorrida by service id, followed by the value and the accept/refuse buttons keyed
     * by the same id.
     */
    public String exibeSolicitacaoTela(ServicoXml servicoXml, String estagio){

        BuscarDadosCorrida bc=new BuscarDadosCorrida(contexto);

        //html conteudo
        HtmlEntrega he=new HtmlEntrega(contexto);

        String dados_html="";

        //corcliente
        dados_html += he.divEntregaInicio(servicoXml.getCorClienteUrgente()  );

         //mensagem aceitar-recusar corrida

        dados_html +=he.divTitulo("Favor aceitar ou recusar corrida abaixo <br /><br />");



        //endereço inicio
        dados_html +=he.divTitulo("Endereço de início");
        // Address text from the lookup is escaped before divDados, while the titles here are fixed
        // strings carrying their own markup.
        String enderecoInicio=bc.retornaEnderecoInicio(servicoXml.getId());

        dados_html +=he.divDados(semHtml(enderecoInicio));
        Log.d("sn", "end inicio  "+enderecoInicio);

        //destino
        dados_html +=he.divTitulo("Endereço de destino");

        String enderecodestino=bc.retornaEnderecoDestino(servicoXml.getId());

        dados_html +=he.divDados(semHtml(enderecodestino));
        Log.d("sn", "destino  "+enderecodestino);

        dados_html +=he.divTitulo("Valor : "+servicoXml.getValor());
        dados_html +=he.divBotaoAceitarRecusar(servicoXml.getId());

        //fim
        dados_html +=he.divEntregaFim();
        //return layout


        return dados_html;
    }

    /**
     * Card for a ride already taken: pickup rows of type C, destination rows of type E, optional
     * notes, payment and distance, then the requester and the finish button.
     */
    public String exibeCorridaTela(ServicoXml servicoXml ){

        //html conteudo
        HtmlEntrega he=new HtmlEntrega(contexto);

        String dados_html="";

        //corcliente
        dados_html += he.divEntregaInicio(servicoXml.getCorClienteUrgente()  );

        //codigo

        dados_html +=he.divTitulo("Código : " + servicoXml.getId() +" <br />");


        //início coleta
        dados_html +=he.divTitulo("Início");

        // The stage "C" matches neither "coletarC" nor "entregarE" in adicionaEndereco, so pickup
        // rows get no action button here.
        String enderecoColeta=adicionaEndereco(servicoXml,"C", "C");
        dados_html += enderecoColeta;
        Log.d("sn", " estagio C " );

        Log.d("sn", " coleta retorno = " + dados_html);

        //destino
        dados_html +=he.divTitulo("Destino");
        // Passing "solicitacao" as stage keeps adicionaEndereco from appending receive or bring
        // details under the destination rows.
        String enderecodestino=adicionaEndereco(servicoXml,"E", "solicitacao");
        dados_html +=enderecodestino;
        Log.d("sn", " estagio E " );

        //informacacao
        if(!"0".equals( servicoXml.getInformacacao())){
            // "0" marks no note; any other text is escaped before display.
            String informacao=servicoXml.getInformacacao();

            dados_html +=he.divDados(semHtml(informacao));

        }

        //formapagamento
        if(!"0".equals( servicoXml.getFormaPagamento())){
            String fp=servicoXml.getFormaPagamento();

            // Codes D and C become readable labels; any other code is shown as received.
            if("D".equals(fp) )
                fp="Forma pagamento: Dinheiro";
            else if ("C".equals(fp))
                fp="Forma pagamento: Cartão";


            dados_html +=he.divDados( fp);

        }

        //distancia

        String distancia=servicoXml.getDistancia();
        // Distance is shown only when it is not "0", e.g. "3 km" gives "Distância aproximada: 3
        // km".
        if(!"0".equals( distancia)){
            dados_html +=he.divDados("Distância aproximada: "+distancia);

        }

        //valor
        dados_html +=he.divTitulo("Valor: " + servicoXml.getValor()  );

        //solicitante titulo
        dados_html +=he.divTitulo("Solicitante");
        //solicitante nome
        String solicitante=servicoXml.getSolicitante();
        String fixo=servicoXml.getTelFixo();
        String celular=servicoXml.getCelular();

        // Each requester field is escaped separately; a null phone prints as the text "null", and
        // "0" is not blanked here as it is in adicionaDadosSolicitante.
        dados_html +=he.divDadosSolicitante(semHtml(solicitante), semHtml(fixo),  semHtml(celular));

        dados_html +=he.divBotaoFinalizar(servicoXml.getId());

        dados_html +=he.divDados("Ao finalizar os dados da corrida não irá " +
                "mais aparecer para você");


        //fim
        dados_html +=he.divEntregaFim();
        //return layout


        return dados_html;
    }


    /**
     * Full delivery card. estagio picks the actions: "coletar" and "entregar" become "coletarC"
     * and "entregarE" for the address rows, "acertar" can add the settle button and "cancelar"
     * adds cancel handling. The order of the sections built below is the order shown on screen.
     */
    public String  exibeEntregaTela(ServicoXml servicoXml, String estagio) {

        //html conteudo
        HtmlEntrega he=new HtmlEntrega(contexto);
        String dados_html="";


        // A missing, empty or "0" color falls back to white for the normal color and yellow for
        // the urgent one; the defaults are written back into servicoXml, so later reads, including
        // the cancel check, see them. The header then uses the urgent color only when getUrgente
        // is "S".
        if( servicoXml.getCorCliente() == null   ||  "0".equals( servicoXml.getCorCliente() ) || "".equals( servicoXml.getCorCliente() ) )
            servicoXml.setCorCliente("#ffffff");

        if( servicoXml.getCorClienteUrgente() == null   ||  "0".equals( servicoXml.getCorClienteUrgente() ) || "".equals( servicoXml.getCorClienteUrgente() ) )
            servicoXml.setCorClienteUrgente("#ffff00");

        Log.i("ol","cor cliente = "+servicoXml.getCorCliente() + " urg = "+servicoXml.getCorClienteUrgente());

        //corcliente
        if("S".equals(servicoXml.getUrgente()))
        dados_html += he.divEntregaInicio(servicoXml.getCorClienteUrgente()  );
        else
         dados_html += he.divEntregaInicio(servicoXml.getCorCliente()  );

        Log.d("ce","retorno 1 = "+dados_html);

        //dados básicos
        //codigo
        dados_html +=adicionaDadosEntrega(servicoXml);  //retorna div com código entrega + urgência/agendamento
        Log.d("ce","retorno 2 = "+dados_html);

        //início linha
        dados_html +=he.divLinhaCor();
        //inicio coleta
        dados_html +=he.divTitulo("Início");
        Log.d("ce","retorno 3 = "+dados_html);

        // The side letter is appended to the stage, e.g. estagio "coletar" becomes "coletarC",
        // which adicionaEndereco needs to offer the collect button on pickup rows.
        String enderecoColeta=adicionaEndereco(servicoXml,"C", estagio+"C");
        dados_html += enderecoColeta;
        dados_html +=he.divLinhaCor();
        Log.d("ac", " estagio C " + estagio);

        Log.d("ce", " coleta retorno = " + dados_html);

        //destino
        dados_html +=he.divTitulo("Destino");
        // Likewise "entregar" becomes "entregarE"; since the combined stage never equals
        // "solicitacao", destination rows here always get their receive or bring details.
        String enderecodestino=adicionaEndereco(servicoXml,"E", estagio+"E");
        dados_html +=enderecodestino;
        //barra
        dados_html += he.divLinhaCorFina();


        Log.d("ac", " estagio E " + estagio);
        Log.d("ce", " entrega retorno = " + dados_html);

        //botao acertar
        Log.d("ac", " nota ==== "+servicoXml.getNota());

        // The settle button appears only in stage "acertar" and only when nota is neither "A" nor
        // "E"; a null nota passes both checks.
        if(  !"A".equals( servicoXml.getNota() )
                && !"E".equals( servicoXml.getNota() )
                && "acertar".equals(estagio)
                )
            dados_html +=he.divBotaoAcertar(servicoXml.getId());
        Log.d("mf", "estagio =" + estagio);

        //botao cancelar
        if("cancelar".equals(estagio)){
            Log.d("mf", "++++++++vai formar botão cancelar ="+estagio+" corCliente "+servicoXml.getCorCliente());
            //ver se cliente permite cancelar e qual cor
            if(!"0".equals( servicoXml.getCorCliente()) ){
                // A client color other than white gets the cancel button; white, including the
                // default assigned above for a missing color, shows a message to contact the
                // central instead.
                if(!"#ffffff".equals(servicoXml.getCorCliente()))
                    dados_html +=he.divBotaoCancelar(servicoXml.getId());
                else
                    dados_html +="<div class=\"titulo\"><br>PARA CANCELAR<br><br> Favor entrar em contato com a central<br></div>";

            }else
                dados_html +="<div class=\"titulo\"><br>PARA CANCELAR<br><br> Favor entrar em contato com a central<br></div>";
        }
         //frete
        String distancia=adicionaDistanciaRota(servicoXml);
        // Distance, schedule, freight value and client data follow the addresses in this order;
        // the distance and schedule helpers return an empty string when their value is "0", while
        // value and client always add a block.
        dados_html +=distancia;

         String agendado=adicionaAgendado(servicoXml);
        dados_html +=agendado;

        String valorFrete=adicionaValorFrete(servicoXml);
        dados_html +=valorFrete;

        Log.i("ce","valor frete ="+dados_html);


        //solicitante///
        String dadosSolicitante_html=adicionaDadosSolicitante(servicoXml);
        dados_html +=dadosSolicitante_html;

        Log.i("ce","dados solicitante ="+dados_html);


        //fim
        dados_html +=he.divEntregaFim();


        Log.i("ce","pronto ="+dados_html);
        return dados_html;
    }

    /**
     * Builds the code title from the id, an "URGENTE" label when getUrgente is "S", and a "Para:"
     * line with the urgency or schedule text.
     */
    public String adicionaDadosEntrega(ServicoXml servicoXml ){
        String dados="";
        HtmlEntrega he=new HtmlEntrega(contexto);

        //dados basicos da entrega
        //id solicitacao


        String urgente=" ";
        if ("S".equals( servicoXml.getUrgente()))
            urgente=" URGENTE :";

        // "Quando puder" clears both the label and the urgency text, and the change is written
        // back into servicoXml.
        if("Quando puder".equals(servicoXml.getUrgencia())){
            servicoXml.setUrgencia(" ");
            urgente="";
        }
        //limpando a string agenda
        servicoXml.setUrgencia(servicoXml.getUrgencia().trim());


        Log.i("ce", " urgencia ou agendamento **************** = " + servicoXml.getUrgencia());
        String agenda;
        // Urgency text has been trimmed and stored back before this check; only "-" suppresses the
        // line, and e.g. "Amanhã 14h" gives "<br />Para: Amanhã 14h".
        if(!"-".equals( servicoXml.getUrgencia() ))
            agenda= "<br />Para: "+servicoXml.getUrgencia();
        else
            agenda="";

        dados +=he.divTitulo("Código :" + servicoXml.getId() +"  "+ urgente +"  "+ agenda  );



        return dados;
    }
    /**
     * Client block: phones equal to "0" are blanked inside servicoXml before display, so the
     * caller's object keeps the blank values afterwards.
     */
    public String adicionaDadosSolicitante(ServicoXml servicoXml ){
        String dados="";
        HtmlEntrega he=new HtmlEntrega(contexto);

        //cliente dados titulo
        dados +=he.divTitulo("Cliente");


        //solicitante nome
        String solicitante=servicoXml.getSolicitante();

        if("0".equals( servicoXml.getTelFixo()))
            servicoXml.setTelFixo("");
        if("0".equals( servicoXml.getCelular()))
            servicoXml.setCelular("");

        Log.d("ce", "telfixo = " + servicoXml.getTelFixo() + " celular " + servicoXml.getCelular());

        dados +=he.divDadosSolicitante(semHtml(solicitante), semHtml(servicoXml.getTelFixo()),  semHtml(servicoXml.getCelular()));


        return dados;
    }

    /**
     * Freight line: the label comes from NomeBotao and the raw value is appended directly after
     * it, e.g. value "15,00" follows the label text with no separator added here.
     */
    public String adicionaValorFrete(ServicoXml servicoXml ){
        String dados="";
        HtmlEntrega he=new HtmlEntrega(contexto);
        NomeBotao  nb=new NomeBotao(contexto);
       //preco frete
        String valor=servicoXml.getValor();

        dados +=he.divValorFrete(nb.getTituloValorFrete()+valor);

        return dados;
    }

    /**
     * getAgendadaOS "0" means not scheduled and yields an empty string; otherwise the date text
     * goes into the freight-value style block followed by a line break.
     */
    public String adicionaAgendado(ServicoXml servicoXml ){
        //esta função vai exibir se a entrega é agendada
        String dados="";
        HtmlEntrega he =new HtmlEntrega(contexto);
        String temp=servicoXml.getAgendadaOS();
        if(!"0".equals(temp)){
        dados +=he.divValorFrete("Agendado para: "+temp);
        dados +="<br />";
        }
        return dados;

    }

    /**
     * Returns the distance line, or an empty string when distance is "0".
     */
    public String adicionaDistanciaRota(ServicoXml servicoXml ){
        String dados="";
        HtmlEntrega he=new HtmlEntrega(contexto);
        //distância, se tiver
        if(!"0".equals( servicoXml.getDistancia())){
            dados +=he.divDados("Distância :"+servicoXml.getDistancia());

        }
        return dados;
    }
    /**
     * Builds rows for each stored address of one service and side: coleta_entrega "C" or "E"
     * selects the tipo column, and estagio decides action buttons and extra details. The where
     * clause is passed as concatenated text, e.g. id 12 and "C" give "idServico =12 and tipo = 'C'
     * ".
     */
    public String adicionaEndereco(ServicoXml servicoXml, String coleta_entrega, String estagio){
        Log.i("ce"," adiciona end estagio "+estagio);
        String dados="";
        HtmlEntrega he =new HtmlEntrega(contexto);
        //prepara endereços do tipo pedido
        ControllerEntrega controllerEntrega= new ControllerEntrega(contexto);

        //resultado busca em lista
        List<ServicoEnderecoXml> enderecoXmls=new ArrayList<>();
        enderecoXmls=controllerEntrega.buscarEndereco("idServico =" + servicoXml.getId()+ " and tipo = '"+coleta_entrega +"'  ");


        ////********formar dados de cada endereço
        for (ServicoEnderecoXml servicoEnderecoXml : enderecoXmls){
            //tratar dados vindo 0
            if("0".equals(servicoEnderecoXml.getRua()))
                servicoEnderecoXml.setRua("");
            // Stored fields use "0" for empty; they are blanked so the digit does not print inside
            // the address text.
            if("0".equals(servicoEnderecoXml.getNumero()))
                servicoEnderecoXml.setNumero("");
            if("0".equals(servicoEnderecoXml.getComplemento()))
                servicoEnderecoXml.setComplemento("");
            if("0".equals(servicoEnderecoXml.getBairro()))
                servicoEnderecoXml.setBairro("");
            if("0".equals(servicoEnderecoXml.getCidade()))
                servicoEnderecoXml.setCidade("");
            if("0".equals(servicoEnderecoXml.getResponsavel()))
                servicoEnderecoXml.setResponsavel("");
            if("0".equals(servicoEnderecoXml.getTel1()))
                servicoEnderecoXml.setTel1("");
            if("0".equals(servicoEnderecoXml.getTel2()))
                servicoEnderecoXml.setTel2("");
            if("0".equals(servicoEnderecoXml.getLa()))
                servicoEnderecoXml.setLa("");
            if("0".equals(servicoEnderecoXml.getLo()))
                servicoEnderecoXml.setLo("");

            // Phones may also hold the literal text "null" and are blanked the same way.
            if("null".equals(servicoEnderecoXml.getTel1()) ) {
                servicoEnderecoXml.setTel1("");
            }
            if("null".equals(servicoEnderecoXml.getTel2()) ) {
                servicoEnderecoXml.setTel2("");
            }
            // Address text joins street, number inside a <fa> tag, complement, district, city and
            // contact person, each escaped; blank parts leave extra spaces but no "0".
            String   rua = semHtml(servicoEnderecoXml.getRua()) + " <fa>Nº " + semHtml(servicoEnderecoXml.getNumero()) + "</fa> " + semHtml(servicoEnderecoXml.getComplemento()) +
                    " "+ semHtml(servicoEnderecoXml.getBairro())+ " "+semHtml(servicoEnderecoXml.getCidade()) + " " + semHtml(servicoEnderecoXml.getResponsavel()) ;
            //retornando se ta vazio
            if("".equals(servicoEnderecoXml.getRua())) {
                // Street, number and city are set back to "0" after the text is built, so
                // divDadosLinkMaps and later readers of these entries see the sentinel again;
                // complement, district and the other blanked fields stay empty.
                servicoEnderecoXml.setRua("0");
            }
            if("".equals(servicoEnderecoXml.getNumero())) {
                servicoEnderecoXml.setNumero("0");
            }
            if("".equals(servicoEnderecoXml.getCidade())) {
                servicoEnderecoXml.setCidade("0");
            }

            // Coordinates are passed as " la,lo" with a leading space; blank coordinates give "
            // ,".
            String endJavascript=" "+servicoEnderecoXml.getLa() +"," + servicoEnderecoXml.getLo();
            Log.i("mp", " endJavascript "  +endJavascript);	//laxx,lo

            // Button id joins service and address ids, e.g. service 12 and address 3 give "12_3",
            // so each address row's button is distinct.
            String botaoId=servicoXml.getId()+"_"+servicoEnderecoXml.getIdEndereco();
              if(!"".equals(rua)){
                  String temp="";
                  //passando estagios
                  Log.i("ee","estagio = "+estagio);

                  Log.d("ee", "rua = "+servicoEnderecoXml.getRua());
                  Log.i("ee","horaColetado = "+servicoEnderecoXml.getHoraColetado()
                          + " horaEntregue = "+servicoEnderecoXml.getHoraEntregue() );

                  // temp stays empty unless the stage asks for a button and the step is still
                  // pending: "coletarC" with no collection time gives the collect button,
                  // "entregarE" with no delivery time the deliver button; a recorded time means no
                  // button.
                  if("coletarC".equals(estagio)&& servicoEnderecoXml.getHoraColetado()==null )
                        temp="coletarComBotao";
                  if("entregarE".equals(estagio) && servicoEnderecoXml.getHoraEntregue()==null)
                        temp="entregarComBotao";
                  Log.i("ee","estagioBotao = "+temp);
                  Log.i("ce","verificar se acertarE so entregar estagio = "+estagio);

                  Log.i("ce", "retorno " + dados);
                  dados += he.divDadosLinkMaps(rua, endJavascript, temp, botaoId, servicoEnderecoXml, servicoXml.getId());
              }

            //dados telefone 1
            //verificar se telefone é nulo
            if(!"".equals(servicoEnderecoXml.getTel1())&&!"null".equals(servicoEnderecoXml.getTel1())){
                // Each non-empty phone becomes a link with the "tel:" scheme so tapping it can
                // open the dialer; the shown text and the link both use the escaped number.
                dados +=he.divDadosLinkTel(semHtml(servicoEnderecoXml.getTel1()),"tel:"+semHtml(servicoEnderecoXml.getTel1()));

            }
            //dados telefone 2
            //verificar se telefone2 é nulo
            if(!"".equals(servicoEnderecoXml.getTel2())&&!"null".equals(servicoEnderecoXml.getTel2())){
                dados +=he.divDadosLinkTel(semHtml(servicoEnderecoXml.getTel2()),"tel:"+semHtml(servicoEnderecoXml.getTel2()));

            }

            // Stage "solicitacao" hides payment details; otherwise only destination rows (tipo
            // "E") get them.
            if(!"solicitacao".equals(estagio)) {
                //receber, trazer, somente entregar
                if ("E".equals(servicoEnderecoXml.getTipo())) {
                    dados += adicionaDadosRecebimento(servicoEnderecoXml, servicoXml);
                }
            }
        }
        //fim

        return dados;


    }

    //esta função vai exibir informações de recebimento, trazer, etc...
    public String adicionaDadosRecebimento(ServicoEnderecoXml  servicoEnderecoXml, ServicoXml servicoXml){

        // Details for one destination entry chosen by getOpcao: "R" shows amounts to collect, "T"
        // the items to bring as escaped text without a divValores block, any other value except
        // "0" shows "Só entregar", and "0" shows nothing.
        HtmlEntrega he=new HtmlEntrega(contexto);
        String dados="";

        String texto="";


        //inserir receber por cartão
        if("S".equals(servicoEnderecoXml.getCartao()))
        texto="Receber por cartão <br />";

        //receber                  trazer                                     só entregar
        texto += " Valor Produtos : " + semHtml(servicoEnderecoXml.getValorProdutos()) + " troco : " + semHtml(servicoEnderecoXml.getTroco()) +
                " Total receber : " + semHtml(servicoEnderecoXml.getTotalReceber()) + " Vendedor : " + semHtml(servicoXml.getVendedor()) ;

        // The card note and the amounts in texto are used only for option "R"; e.g. cartao "S"
        // with option "R" puts "Receber por cartão" above the amounts.
        if("R".equals(servicoEnderecoXml.getOpcao())){
            dados=he.divValores(texto);
        }else if("T".equals(servicoEnderecoXml.getOpcao())){
            //trazer dados
            dados=semHtml(servicoEnderecoXml.getTrazer());

        }else if( ! "0".equals(servicoEnderecoXml.getOpcao()) ){
            dados=he.divValores("Só entregar");
        }


        //dados de produto
        if( !"0".equals( servicoEnderecoXml.getProdutos() ) ) {
            // Products text, unless "0", is escaped and appended after the option block with a
            // horizontal rule, for every option including "0".
            String produtos ;
            produtos = servicoEnderecoXml.getProdutos();
            dados +=he.divValores( semHtml(produtos) + "<hr />");
        }


        return dados;
    }
}

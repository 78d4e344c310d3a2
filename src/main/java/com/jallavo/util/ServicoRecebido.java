/*
 * Parses a service message in which each field sits between a pair of marker characters: the count
 * between asterisks, the id between carets, pickup between hyphens, delivery between plus signs
 * and the fare between dollar signs. The deadline runs from the last dollar sign up to the last
 * hash. Every method catches its exceptions and returns an empty string or zero, so a missing or
 * single marker gives an empty result instead of a crash.
 */
package com.jallavo.util;

public class ServicoRecebido {

       public String  numeroDeServicos(String s){
        try {

        // Example: " * 3 * " yields " 3 "; quantidadeServico strips those spaces before parsing.
        String numero = s.substring(s.indexOf("*")+1,s.lastIndexOf("*"));


       return numero;
        }catch (Exception ex){
            return "";
        }
   }


    public String organizarResposta(String s){
        try{
            String serv = s;

            String coleta = "COLETA : "+ serv.substring(serv.indexOf("-")+1,serv.lastIndexOf("-"));
            String entrega = "\n\n" +
                    "ENTREGA : "+serv.substring(serv.indexOf("+")+1,serv.lastIndexOf("+"));
            String valor = "  \nVALOR FRETE = "+serv.substring(serv.indexOf("$")+1,serv.lastIndexOf("$"));
            // Example: "-A-+B+$10$30min#" gives coleta A, entrega B, valor 10 and a deadline of
            // 30min.
            String tempoEntregar = " \nEntregar até = "+serv.substring(serv.lastIndexOf("$")+1,serv.lastIndexOf("#"));
            serv = coleta+entrega+valor+tempoEntregar+"\n";
            return serv;
        }catch (Exception ex){
            return "";
        }
    }
    public String organizarRespostaConfirmacao(String s){
        try{
            // Only the first service, up to and including its first hash, is formatted.
            String serv = separarServicos(s);
            pegarIdServico(serv);
            retirarUmServicoResposta(s,serv);
            String coleta = "COLETA : "+ serv.substring(serv.indexOf("-")+1,serv.lastIndexOf("-"));
            String entrega = "\n\n" +
                    "ENTREGA : "+serv.substring(serv.indexOf("+")+1,serv.lastIndexOf("+"));
            String valor = "  \nVALOR FRETE = "+serv.substring(serv.indexOf("$")+1,serv.lastIndexOf("$"));
            String tempoEntregar = " \nEntregar até = "+serv.substring(serv.lastIndexOf("$")+1,serv.lastIndexOf("#"));
            serv = coleta+entrega+valor+tempoEntregar+"\n";
            return serv;

        }catch (Exception ex){
            return "";
        }
    }
    public String retirarUmServicoResposta(String resposta,String servicoResposta){
        try{
            int  tamanhoString = resposta.length();
            resposta = resposta.substring(servicoResposta.length(),tamanhoString);
            return resposta;
        }catch (Exception ex){
            return "";
        }
    }
    public String pegarIdServico(String s){
        try {
            String idServico = s.substring(s.indexOf("^") + 1, s.lastIndexOf("^"));

            return idServico;
        }catch (Exception ex){
            return "";
        }
    }

    public String separarServicos(String s){
        try{
            // Keeps the hash, so the result's length matches the prefix that
            // retirarUmServicoResposta cuts from the full text.
            String serv = s.substring(0,s.indexOf("#")+1);
            return serv;
        }catch (Exception ex){
            return "";
        }
    }

    public int quantidadeServico(String s){
        try{
            String servicos = s;
            // Runs of whitespace collapse to one space, so " *   0 * " becomes " * 0 * " and
            // returns 0 without parsing.
            servicos =  servicos.replaceAll( "\\s+"," " );

            if(servicos.equals(" * 0 * ")||servicos == null){
                return 0;
            }else {
                return Integer.parseInt(numeroDeServicos(servicos).replaceAll( "\\s+","" ));
            }
        }catch (Exception ex){

        }
        return 0;
    }

}

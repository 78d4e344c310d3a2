/*
 * Classifies an incoming push message by the code between its first asterisk and last plus sign.
 * It returns that code when it is ST, SS, MI, PC or DL, and SV for anything else.
 */
package com.jallavo.util;

import android.content.Context;
import android.util.Log;

public class TratarMensagemGCM {

    public static String receberMensagemGCM(String s, Context contexto) {
        String dados = "";

        Log.d("TMG","chegou");
        TratarMensagemGCM ser = new TratarMensagemGCM();
        String indice = ser.indiceServico(s);
        if("ST".equals(indice)){
            Log.d("TMG"," ST "+ s);
            dados = "ST";
        }
        else if("SS".equals(indice)){
            Log.d("TMG"," SS "+ s);
            dados = "SS";
        }else if("MI".equals(indice)){
            Log.d("TMG"," MI "+ s);
            dados = "MI";
        }else if("PC".equals(indice)){
            Log.d("TMG"," PC = pergunta cliente "+ s);
            dados = "PC";
        }else if("DL".equals(indice)) {
            Log.d("TMG"," DL "+ s);
            dados =  "DL";

        }else{
            Log.d("TMG"," Serviço SV "+ s);
            dados =  "SV";
        }

        return dados;
    }

    public String indiceServico(String x){
        // Example: "*ST+abc" gives "ST". Without both markers substring throws, and the exception
        // is not caught here or in receberMensagemGCM.
        x = x.substring(x.indexOf("*")+1,x.lastIndexOf("+"));
        return x;
    }










}

package com.jallavo.motoboy;
import android.app.ProgressDialog;
import android.content.Context;
import android.webkit.WebView;
import com.jallavo.util.JsHandler;
import java.util.ArrayList;
/** Compile skeleton: to be written. */
public class FotoDocumentoCadastro {
    public FotoDocumentoCadastro(Context contexto, JsHandler jsHandler) { }
    public String httpClienteEnviaImagemServidorUsuarioLogado(ArrayList parametros, ProgressDialog dialogo, String id, WebView webView, String label) { return ""; }
}

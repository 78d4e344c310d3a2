package com.jallavo;

import android.content.pm.PackageManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.jallavo.motoboy.MainActivity;
import com.jallavo.motoboy.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Method;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): the server stand-in with its sample data, and the app in its host.
 * Robolectric builds MainActivity, the permissions it asks for are granted as a user does, and
 * this prints the page it loaded and the bridge that page talks to. Run: mvn -q test -Dtest=Iniciar
 */
public class Iniciar extends TesteComServidor {

    @Test
    public void iniciar() {
        System.out.println("Servidor substituto em " + servidor.getBase());
        MainActivity main = Robolectric.setupActivity(MainActivity.class);

        ShadowActivity.PermissionsRequest pedido = shadowOf(main).getLastRequestedPermission();
        System.out.println("O aplicativo pede " + Arrays.toString(pedido.requestedPermissions));
        shadowOf(main.getApplication()).grantPermissions(pedido.requestedPermissions);
        int[] concedidas = new int[pedido.requestedPermissions.length];
        Arrays.fill(concedidas, PackageManager.PERMISSION_GRANTED);
        main.onRequestPermissionsResult(pedido.requestCode, pedido.requestedPermissions, concedidas);

        WebView webView = main.findViewById(R.id.webViewDados);
        System.out.println("Página carregada: " + shadowOf(webView).getLastLoadedUrl());
        Object ponte = shadowOf(webView).getJavascriptInterface("chaveColetarEntrega");
        System.out.println("Ponte chaveColetarEntrega (" + ponte.getClass().getName() + "):");
        for (Method metodo : ponte.getClass().getMethods()) {
            if (metodo.isAnnotationPresent(JavascriptInterface.class)) {
                System.out.println("  " + metodo.getName() + Arrays.toString(metodo.getParameterTypes()));
            }
        }
    }
}

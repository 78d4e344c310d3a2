/*
 * Shows a long toast by posting to a Handler on the main looper, so a caller on a worker thread
 * still reaches the UI thread.
 */
package com.jallavo.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * A long toast, safe to show from any thread.
 */
public class MensagemToast {

    private final Context contexto;

    public MensagemToast(Context contexto) {
        this.contexto = contexto;
    }

    public void toastLongo(final String mensagem) {
        // Even when called from the main thread, the toast waits until the current message
        // finishes.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(contexto, mensagem, Toast.LENGTH_LONG).show();
            }
        });
    }
}

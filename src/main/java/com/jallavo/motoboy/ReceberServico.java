/*
 * Displays the launching intent's string extra "mensagem" as the whole screen, in a single
 * TextView built in code with no layout file.
 */
package com.jallavo.motoboy;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the text of a received service (extra "mensagem").
 */
public class ReceberServico extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView mensagem = new TextView(this);
        // When the extra is absent, getStringExtra returns null and the view shows empty text.
        mensagem.setText(getIntent().getStringExtra("mensagem"));
        setContentView(mensagem);
    }
}

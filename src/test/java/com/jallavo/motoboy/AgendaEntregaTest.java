/*
 * Opens AgendaEntrega with requester and address extras, checks that they appear in its three text
 * views, then checks that OK starts BuscarMensagem.
 */
package com.jallavo.motoboy;

import android.content.Intent;
import android.widget.TextView;

import com.jallavo.R;
import com.jallavo.TesteApp;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/** The schedule screen: a job's requester and addresses, and OK back to the menu. */
public class AgendaEntregaTest extends TesteApp {

    @Test
    public void mostraAEntregaAgendadaEVoltaAoMenu() throws Exception {
        // These three extras are the screen's only input, and each value is asserted back
        // unchanged.
        Intent intent = new Intent(app, AgendaEntrega.class).putExtra("solicitante", "Loja Centro")
                .putExtra("endColeta", "Rua A 10").putExtra("endEntrega", "Rua B 20");
        AgendaEntrega tela = Robolectric.buildActivity(AgendaEntrega.class, intent).setup().get();

        assertEquals("Loja Centro", ((TextView) tela.findViewById(R.id.txtvsolicitante)).getText().toString());
        assertEquals("Rua A 10", ((TextView) tela.findViewById(R.id.txtvcoleta)).getText().toString());
        assertEquals("Rua B 20", ((TextView) tela.findViewById(R.id.txtventrega)).getText().toString());

        // ok_Click is passed null for its View, so the test relies on it not reading that
        // argument.
        tela.ok_Click(null);
        // proximaTela waits for the started intent and fails unless it targets BuscarMensagem.
        proximaTela(tela, BuscarMensagem.class);
    }
}

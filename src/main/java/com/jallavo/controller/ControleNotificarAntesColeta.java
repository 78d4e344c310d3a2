/*
 * Sends at most one "before collection" reminder per call. It finds an entrega whose
 * tempoNotificar time has passed and that is not yet collected, shows a notification according to
 * its tipoAlerta, and clears tempoNotificar. The cleared value no longer matches the query, so the
 * same entrega is not alerted again.
 */
package com.jallavo.controller;

import android.content.Context;
import android.database.DatabaseUtils;
import android.util.Log;

import com.jallavo.buscarEntrega.ServicoXml;
import com.jallavo.dao.ControllerEntrega;
import com.jallavo.dao.DataHora;
import com.jallavo.dao.UpdateGenerico;
import com.jallavo.notificacao.NotificacaoEntrega;

public class ControleNotificarAntesColeta {
    Context contexto;

    public ControleNotificarAntesColeta(Context c) {
        this.contexto = c;
    }

    public void verificarSeTemNotificarAntesColeta() {
        Log.d("nt", "verificar se tem entrega para notificar ");
        DataHora dh = new DataHora(contexto);
        String horaAtual = dh.retornaHoraAtual();
        Log.d("nt", "horaAtual = " + horaAtual);

        ControllerEntrega controllerEntrega = new ControllerEntrega(contexto);
        // Times are compared as text. The lower bound '0' excludes rows whose tempoNotificar is
        // empty, since '' sorts before '0', and horaColetado null limits the search to entregas
        // not yet collected.
        String criterio = "tempoNotificar < '" + horaAtual + "' and tempoNotificar > '0' and horaColetado is null ";
        ServicoXml servico = controllerEntrega.buscarEntregaParaAlertar(criterio);

        // Both the id "0" and a null id mean no entrega matched.
        if (!"0".equals(servico.getId())) {
            if (servico.getId() != null) {
                Log.d("nt", "tem entrega para notificar id = " + servico.getId() + " tempoNotificar = " + servico.getTempoNotificacaoAntesColeta() + " ");
                UpdateGenerico updateBanco = new UpdateGenerico(contexto);
                String tabela = "entrega";
                String set = "tempoNotificar = '' ";
                // The criterion is built from the original id before the id is overwritten with
                // message text below, so the update still targets the right row.
                String criterioId = "idServico = " + DatabaseUtils.sqlEscapeString(String.valueOf(servico.getId())) + " ";
                Log.d("nt", "tipoAlerta = " + servico.getTipoAlerta());
                // tipoAlerta "0" clears the time without notifying. "1" notifies with the flag
                // "N", and any other value notifies with "S".
                if ("0".equals(servico.getTipoAlerta())) {
                    updateBanco.update(set, tabela, criterioId);
                } else {
                    servico.setUrgente("alerta");
                    servico.setId("Entrega, " + servico.getId() + " deverá ser coletada as " + servico.getUrgencia() + "  ");
                    if ("1".equals(servico.getTipoAlerta())) {
                        NotificacaoEntrega.notEntrega("Lembrete: ", servico.getId(), servico.getId(), servico.getUrgente(), 2, "N", contexto);
                        updateBanco.update(set, tabela, criterioId);
                    } else {
                        NotificacaoEntrega.notEntrega("Lembrete: ", servico.getId(), servico.getId(), servico.getUrgente(), 2, "S", contexto);
                        updateBanco.update(set, tabela, criterioId);
                    }
                }
            } else {
                Log.d("nt", "Não tem entrega para notificar 1");
            }
        } else {
            Log.d("nt", "Não tem entrega para notificar 2");
        }
    }
}

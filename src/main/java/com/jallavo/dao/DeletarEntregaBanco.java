/*
 * Removes jobs together with their stops, deleting from entrega first and then from endereco
 * through DeletarGenerico. The endereco delete runs only if the entrega delete reported success.
 */
package com.jallavo.dao;

import android.content.Context;
import android.database.DatabaseUtils;
import android.util.Log;

public class DeletarEntregaBanco {

	Context contexto;

	public DeletarEntregaBanco(Context contexto) {
		super();
		this.contexto = contexto;
	}

	public boolean deletarEntregaBanco(String id) {
		
		// The id is quoted, so 12 becomes idServico = '12' and the same text serves both tables.
		String whereDeletar = "idServico = " + DatabaseUtils.sqlEscapeString(String.valueOf(id));
		
		DeletarGenerico deletar = new DeletarGenerico(contexto);
		
		boolean deletou = deletar.deletar(whereDeletar, "entrega");
		
		if (deletou) {
			
			// If this second delete fails, the entrega rows are already gone and the method
			// returns false.
			deletou = deletar.deletar(whereDeletar, "endereco");
		}
		
		if (deletou) {

			Log.d("ce", "serviço deletado com sucesso id= " + id);
		}
		
		else {
			
			Log.d("ce", "não deletou erro id= " + id);
		}
		
		return deletou;
		
	}
	
	public boolean deletarTodasEntregaBanco() {
		
		DeletarGenerico deletar = new DeletarGenerico(contexto);
		
		// "1=1" matches every row, so both tables are emptied but their structure stays in place.
		boolean deletou = deletar.deletar("1=1", "entrega");
		
		if (deletou) {
			
			deletou = deletar.deletar("1=1", "endereco");
		}
		
		if (deletou) {

			Log.d("ss", "serviço deletado com sucesso");
		}
		
		else {
			
			Log.d("ss", "não deletou erro ");
		}
		
		return deletou;
		
	}

}

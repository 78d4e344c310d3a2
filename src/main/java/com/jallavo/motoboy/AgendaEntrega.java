/*
 * Shows the delivery address, pickup address and requester passed as the intent extras
 * "endEntrega", "endColeta" and "solicitante"; ok_Click leaves the screen for BuscarMensagem.
 */
package com.jallavo.motoboy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jallavo.R;

public class AgendaEntrega extends Activity{
	
	TextView txtvsolicitante;
	TextView txtventrega;
	TextView txtvcoleta;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.agenda_entrega);
		
		txtventrega =(TextView) findViewById(R.id.txtventrega);
		txtvcoleta = (TextView) findViewById(R.id.txtvcoleta);
		txtvsolicitante = (TextView)findViewById(R.id.txtvsolicitante); 
		
		
		Intent retornoTela = getIntent();
		
		String id = retornoTela.getStringExtra("id");
		String ent = retornoTela.getStringExtra("endEntrega");
		txtventrega.setText(retornoTela.getStringExtra("endEntrega"));
		
		txtvcoleta.setText(retornoTela.getStringExtra("endColeta"));
		txtvsolicitante.setText(retornoTela.getStringExtra("solicitante"));
	}

	/**
	 * finish only marks the activity for closing, so the startActivity call after it still runs
	 * and opens BuscarMensagem.
	 */
	public void ok_Click(View v){
		finish();
		startActivity(new Intent(getBaseContext(), BuscarMensagem.class));
	}
}

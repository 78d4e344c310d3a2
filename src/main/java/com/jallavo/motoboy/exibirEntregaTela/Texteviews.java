/*
 * Creates unattached views for building the delivery screen in code: title and data text views
 * styled from the app's subTitulo and label styles, a blue centred text view for phone numbers,
 * and a dark gray divider line.
 */
package com.jallavo.motoboy.exibirEntregaTela;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallavo.motoboy.R;

public class Texteviews {
	Context contexto;
	public Texteviews(Context contexto) {
		this.contexto = contexto;
	}
	
	public TextView retornaTitulo() {
		TextView textView = new TextView(contexto);
		textView.setTextAppearance(contexto, R.style.subTitulo);
		textView.setGravity(Gravity.CENTER_HORIZONTAL); 
		return textView;
	}
	
	public TextView retornaDados() {
		TextView textView = new TextView(contexto);
		textView.setTextAppearance(contexto, R.style.label);
		return textView;
	}
	
	public TextView retornaTel() {
		TextView textViewTel = new TextView(contexto);
		textViewTel.setTextColor(Color.BLUE);
		textViewTel.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
		return textViewTel;
	}
	
	/**
	 * The divider fills the parent's width and is largura pixels tall, since LayoutParams sizes
	 * are in pixels; rgb(51, 51, 51) is the colour #333333.
	 */
	public View retornaLinha(int largura) {
		View v = new View(contexto);
		v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, largura));
		v.setBackgroundColor(Color.rgb(51, 51, 51));
		return v;
	}

}

/*
 * Formats the current device time as text, either time only (HH:mm:ss) or date and time
 * (yyyy-MM-dd HH:mm:ss). The second form is the one ControllerEntrega writes into horaChegou,
 * horaColetado and horaEntregue.
 */
package com.jallavo.dao;

import android.content.Context;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DataHora {

	Context contexto;

	/**
	 * Both patterns use the device's default time zone and use 24-hour HH, so the text sorts in
	 * time order within a day.
	 */
	SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
	SimpleDateFormat simpleDateFormat_Hifen = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public DataHora(Context contexto) {
		super();
		this.contexto = contexto;
	}

	public String retornaHoraAtual() {

		Date datE = new Date();

		// Setting the Calendar from the Date and reading it back yields the same instant, so the
		// result equals formatting new Date() directly.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(datE);

		Date date = calendar.getTime();

		String hora = simpleDateFormat.format(date);

		return hora;
	}

	public String retornaDataHoraAtual() {

		Date datE = new Date();

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(datE);

		Date date = calendar.getTime();

		String data_Hora = simpleDateFormat_Hifen.format(date);
		
		Log.d("dt", "Classe dataHora data_Hora = " + data_Hora);

		return data_Hora;
	}

}

package com.melrolor.xtcy.view.date;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date picker dialog limited to the range between startDate and endDate ("yyyy-MM-dd HH:mm").
 * Confirming hands the picked day to the ResultHandler as "yyyy-MM-dd".
 */
public class TimeSelectorNew {

	public interface ResultHandler {
		void handle(String time);
	}

	public enum MODE {
		YMD
	}

	private static final String FORMAT = "yyyy-MM-dd HH:mm";

	private Context context;
	private ResultHandler handler;
	private String startDate;
	private String endDate;
	private MODE mode = MODE.YMD;

	public TimeSelectorNew(Context context, ResultHandler resultHandler,
			String startDate, String endDate) {
		this.context = context;
		this.handler = resultHandler;
		this.startDate = startDate;
		this.endDate = endDate;
	}

	public void setMode(MODE mode) {
		this.mode = mode;
	}

	public void show() {
		Calendar now = Calendar.getInstance();
		DatePickerDialog dialog = new DatePickerDialog(context,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int month, int day) {
						handler.handle(String.format(Locale.CHINA, "%04d-%02d-%02d",
								year, month + 1, day));
					}
				}, now.get(Calendar.YEAR), now.get(Calendar.MONTH),
				now.get(Calendar.DAY_OF_MONTH));
		SimpleDateFormat format = new SimpleDateFormat(FORMAT, Locale.CHINA);
		try {
			dialog.getDatePicker().setMaxDate(format.parse(endDate).getTime());
			dialog.getDatePicker().setMinDate(format.parse(startDate).getTime());
		} catch (ParseException e) {
			// A bound that does not parse leaves the picker without limits.
		}
		dialog.show();
	}
}

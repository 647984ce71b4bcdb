/*
 * Wraps the platform date picker dialog so that the month names come from the app's months_values
 * array and the title shows the chosen date formatted for the app's language setting. The
 * constructor lets the superclass build the picker, copies its private picker reference by
 * reflection, swaps in the month names and then registers itself as the date-change listener. Each
 * date change re-runs updateTitle, which writes the date into mCalendar and formats it with a
 * formatter built once per dialog. Reflection failures are logged and skipped.
 */
package com.syneren.remoteengineering.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.Log;
import android.widget.DatePicker;

import com.syneren.remoteengineering.AbstractActivity;
import com.syneren.remoteengineering.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class LocalizedDatePicker extends DatePickerDialog implements DatePicker.OnDateChangedListener
{
	private static final String TAG = LocalizedDatePicker.class.getSimpleName();
	private static final String MONTH_LONG_FORMAT = "EEE, dd MMM yyyy";
	private DatePicker 		mDatePicker;
	private Calendar 		mCalendar;
	private SimpleDateFormat sMonthLongFormat;
	
	public LocalizedDatePicker(Context context, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth)
	{
		// Theme 0 lets the superclass resolve its default dialog theme.
		this(context, 0, listener, year, monthOfYear, dayOfMonth);
	}

	public LocalizedDatePicker(Context context, int theme, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth)
	{
		super(context, theme, listener, year, monthOfYear, dayOfMonth);
		
		// Must run before initPicker and mDatePicker.init, which both use mDatePicker; if the
		// superclass field is not found, the unguarded init call below throws
		// NullPointerException.
		pullDatePickerRefFromSuper();
		initPicker(context);
		
		// Replaces any calendar copied from the superclass with a fresh one that is used to build
		// the title.
		mCalendar = Calendar.getInstance();
		// Registering this dialog as the listener makes onDateChanged run on every change.
		mDatePicker.init(year, monthOfYear, dayOfMonth, this);
		updateTitle(year, monthOfYear, dayOfMonth);
	}
	
	private void initPicker(Context context)
	{
		String[] shortMonths = context.getResources().getStringArray(R.array.months_values);
		
		// use reflection to replace the month names shown in DatePicker
		try {
			Field	f[]	= mDatePicker.getClass().getDeclaredFields();
			for (Field field : f)
			{
				if(field.getName().equals("mShortMonths"))
				{
					field.setAccessible(true);
					field.set(mDatePicker, shortMonths);
				}
				else if(field.getName().equals("mMonthPicker"))
				{
					field.setAccessible(true);
					Object monthObj = field.get(mDatePicker);
					// The month spinner's values 1 to 12 are labelled with the names from the
					// resource array.
					Method method = monthObj.getClass().getDeclaredMethod("setRange", new Class[]{int.class, int.class, String[].class});
					method.setAccessible(true);
					method.invoke(monthObj, 1, 12, shortMonths);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
		
		try
		{
			// Redraws the spinners so the swapped month names appear, then restores the method's
			// accessibility.
			Method	updateSpinners	= mDatePicker.getClass().getDeclaredMethod("updateSpinners");
			updateSpinners.setAccessible(true);
			updateSpinners.invoke(mDatePicker);
			updateSpinners.setAccessible(false);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
	
	}
	
	private void pullDatePickerRefFromSuper() 
	{
		Field[] superFields = LocalizedDatePicker.class.getSuperclass().getDeclaredFields();
		for (Field field : superFields) 
		{
			if( field.getName().equals("mDatePicker") )
			{
				field.setAccessible(true);
				try {
					mDatePicker = (DatePicker)field.get(this);
				} catch (Exception e) {
					Log.e(TAG, e.getMessage(), e);
				}
			}
			else if( field.getName().equals("mCalendar") )
			{
				field.setAccessible(true);
				try {
					mCalendar = (Calendar)field.get(this);
				} catch (Exception e) {
					Log.e(TAG, e.getMessage(), e);
				}
			}
		}
	}
	
	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) 
	{
		// Re-inits the picker at the same date so this dialog stays its listener.
		view.init(year, monthOfYear, dayOfMonth, this);
		updateTitle(year, monthOfYear, dayOfMonth);
	}
	 
	private void updateTitle(int year, int month, int day)
	{
		// Only year, month and day are set; the time fields keep whatever the calendar already
		// held.
		mCalendar.set(Calendar.YEAR, year);
		mCalendar.set(Calendar.MONTH, month);
		mCalendar.set(Calendar.DAY_OF_MONTH, day);
		setTitle(getMonthLongFormat().format(mCalendar.getTime()));
	}
	
	private SimpleDateFormat getMonthLongFormat()
	{
		// Built on the first call and reused for every later title in this dialog.
		if( sMonthLongFormat != null )	return sMonthLongFormat;
		
		Locale locale = null;
		String langCode = AbstractActivity.getSettingsBean().getLanguage();
		// Only en, bg and es map to a locale. Any other code leaves locale null, and the
		// SimpleDateFormat constructor then throws NullPointerException. A null language code
		// throws in this switch itself.
		switch( langCode )
		{
			case "en":
				locale = Locale.UK;
				break;
				
			case "bg":
				locale = new Locale("bg", "BG");
				break;
				
			case "es":
				locale = new Locale("es", "ES");
				break;
		}
		
		// The pattern gives an abbreviated weekday, a two-digit day, an abbreviated month name and
		// a four-digit year.
		return sMonthLongFormat = new SimpleDateFormat(MONTH_LONG_FORMAT, locale);
	}
}

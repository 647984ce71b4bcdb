/*
 * Keeps the picker from staying on a date that DateUtil.compareDateValue flags when compared with
 * the date the picker opened on. The opening date is stored as nextDate, and "today" is captured
 * once in calendar at construction. Each change the user makes is checked, and a flagged date
 * makes the picker jump to the day after that captured day.
 */
package com.syneren.remoteengineering.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import com.syneren.remoteengineering.utils.DateUtil;

import java.util.Calendar;
import java.util.Date;

public class CustomDatePicker extends LocalizedDatePicker {

    /**
     * Set by the latest comparison and cleared straight after the jump, so each flagged change
     * triggers exactly one reset.
     */
    private boolean isOldDateEntered = false;

    private Calendar calendar;

    private Date nextDate;

    public CustomDatePicker(Context context, DatePickerDialog.OnDateSetListener callBack, int year,
            int monthOfYear, int dayOfMonth) {
        super(context, callBack, year, monthOfYear, dayOfMonth);
        this.calendar = Calendar.getInstance();
        // Holds the initial year, month and day as a Date, and every later change is measured
        // against it.
        nextDate = new Date(DateUtil.genDateStringMMddyyyyFormat(year, monthOfYear, dayOfMonth));
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        try {
            // Parsing or comparison failures are caught below and only printed, so the picker then
            // keeps whatever date the user chose.
            isOldDateEntered = DateUtil.compareDateValue(new Date(DateUtil.genDateStringMMddyyyyFormat(year, monthOfYear, dayOfMonth)), nextDate);
            this.setToNextDate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setToNextDate(){
        if(isOldDateEntered){
            // The target is the captured construction-time day plus one, not the current time.
            this.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE)+1);
            isOldDateEntered = false;
        }
    }
}

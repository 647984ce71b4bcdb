package com.syneren.remoteengineering.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syneren.remoteengineering.R;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Month grid of the calendar screen: whole weeks from the Sunday on or before the 1st, so the
 * first row may hold days of the previous month and the last rows days of the next one. Each
 * cell's date is kept in dayString as "dd/MM/yyyy".
 */
public class CalendarAdapter extends BaseAdapter {

    /**
     * Dates of the cells in grid order, read by the screen on a tap.
     */
    public static List<String> dayString = new ArrayList<String>();

    private final Context mContext;
    /**
     * The screen's own calendar; it moves this one month back or forward and then calls
     * refreshDays.
     */
    private final GregorianCalendar month;
    private String selectedGridDate;
    private View previousView;

    public CalendarAdapter(Context c, GregorianCalendar monthCalendar) {
        mContext = c;
        month = monthCalendar;
        selectedGridDate = DateUtil.getFormattedDate(monthCalendar.getTime());
        refreshDays(selectedGridDate);
    }

    public int getCount() {
        return dayString.size();
    }

    public Object getItem(int position) {
        return dayString.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.calendar_item, null);
        }
        TextView dayView = (TextView) v.findViewById(R.id.date);
        String date = dayString.get(position);
        String[] separatedTime = date.split("/");
        // Leading zero dropped: "05/03/2024" shows 5.
        String gridvalue = separatedTime[0].replaceFirst("^0*", "");
        int cellMonth = Integer.parseInt(separatedTime[1]) - 1;

        // Days outside the month shown are greyed and cannot be focused.
        if (cellMonth != month.get(GregorianCalendar.MONTH)) {
            dayView.setTextColor(Color.LTGRAY);
        } else {
            dayView.setTextColor(Color.BLACK);
        }

        if (date.equals(selectedGridDate)) {
            v.setBackgroundColor(mContext.getResources().getColor(R.color.light_blue));
            previousView = v;
        } else if (date.equals(DateUtil.getCurrentDate())) {
            v.setBackgroundColor(mContext.getResources().getColor(R.color.thin_gray));
        } else {
            v.setBackgroundColor(Color.WHITE);
        }
        // Counts are only shown for the tapped day, and only once the screen has fetched them.
        v.findViewById(R.id.apmntcount).setVisibility(View.GONE);
        dayView.setText(gridvalue);
        v.setTag(date);
        return v;
    }

    /**
     * Highlights the tapped cell and clears the previous highlight.
     */
    public View setSelected(View view) {
        if (previousView != null) {
            if (DateUtil.getCurrentDate().equals(previousView.getTag())) {
                previousView.setBackgroundColor(mContext.getResources().getColor(R.color.thin_gray));
            } else {
                previousView.setBackgroundColor(Color.WHITE);
            }
        }
        view.setBackgroundColor(mContext.getResources().getColor(R.color.light_blue));
        previousView = view;
        selectedGridDate = (String) view.getTag();
        return view;
    }

    /**
     * Rebuilds the cells for the month in the screen's calendar. selectedGridDate is the date to
     * highlight, or null to keep the current one.
     */
    public void refreshDays(String selectedGridDate) {
        if (selectedGridDate != null) {
            this.selectedGridDate = selectedGridDate;
        }
        previousView = null;
        dayString.clear();

        GregorianCalendar pmonth = (GregorianCalendar) month.clone();
        pmonth.set(GregorianCalendar.DAY_OF_MONTH, 1);
        int leadingDays = pmonth.get(GregorianCalendar.DAY_OF_WEEK) - GregorianCalendar.SUNDAY;
        int cells = leadingDays + pmonth.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
        // Back to the Sunday that opens the first row, and on to the end of the last week.
        pmonth.add(GregorianCalendar.DATE, -leadingDays);
        for (int n = 0; n < (cells + 6) / 7 * 7; n++) {
            dayString.add(DateUtil.getFormattedDate(pmonth.getTime()));
            pmonth.add(GregorianCalendar.DATE, 1);
        }
    }
}

/*
 * Formats, parses and does arithmetic on dates and times, using shared static SimpleDateFormat
 * instances that are all built together for one locale by initDateUtilLocale. initAppDateLocales
 * chooses that locale from the app's language setting. Only getCurrentDate, and
 * isDateMatchWithCurrentDate through it, builds the formatters on first use; every other
 * formatting or parsing method uses its formatter directly, so one of these initializers must have
 * run first. The parse helpers print the ParseException and return null or "" instead of throwing.
 * A shared Calendar for live-traffic time arithmetic and a time value kept in shared preferences
 * are also managed here.
 */
package com.syneren.remoteengineering.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.syneren.remoteengineering.AbstractActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateUtil {

    /**
     * English abbreviations indexed by the zero-based Calendar.MONTH value, so they stay English
     * whatever locale the formatters use.
     */
    public static final String[] months = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    /**
     * dd/MM/yyyy is the format most helpers read and write; getCurrentDate treats a null value
     * here as "formatters not yet built".
     */
    private static SimpleDateFormat dateFormat;
    private static SimpleDateFormat fullDateFormat;

    private static SimpleDateFormat fullDateFormat_withNospaces; //: ddMMyyyyHHmm

    private static SimpleDateFormat dateMMddyyyyFormat;

    private static SimpleDateFormat dateyyyyMMddFormat;

    /**
     * yyyyMMdd with no separators, read only by getStringyyyyMMddWithoutSpaceString_ToDateFormat.
     */
    private static SimpleDateFormat dateyyyyMMddFormatWithoutSpace;

    /**
     * Its pattern starts with a space, which getCurrentATime relies on to separate " at" from the
     * time.
     */
    private static SimpleDateFormat timeAFormat;

    private static SimpleDateFormat timeFormat;

    private static SimpleDateFormat timeFormat_HHmm;

    private static SimpleDateFormat dayFormat;
    private static SimpleDateFormat weekdayFormat;

    private static SimpleDateFormat dateFormat_weekday;

    private static SimpleDateFormat dateMMMMyyyyFormat;


    private static SimpleDateFormat fullDateYYYY_MM_DD_HHMMSSFormat;

    private static SimpleDateFormat fullDateYYYYMMDDHHMMSSFormat;

    private static SimpleDateFormat fullDateYYYY_MM_DDFormat;

    private static SimpleDateFormat fullDateYYYYMMDDHHMMFormat;

    private static SimpleDateFormat weekdayEEEFormat;

    private static SimpleDateFormat monthMMMFormat;

    private static SimpleDateFormat yearYYYYFormat;

    private static SimpleDateFormat dateEEE_dd_MM_yyyyFormat;


    /**
     * Created lazily by getJobLiveTrafficCalendar; addSecsToJobLiveTrafficCalendar overwrites its
     * time on each call, so every holder of this reference sees the last value set.
     */
    public static Calendar jobLiveTrafficCalendar;

    /**
     * Replaces every formatter at once, so a later call with another locale changes the month and
     * weekday names produced by the MMMM, MMM, EEEE and EEE patterns for all callers.
     */
    public static void initDateUtilLocale(Locale selectedLocale) {
        dayFormat = new SimpleDateFormat("dd", selectedLocale);
        weekdayFormat = new SimpleDateFormat("EEEE",
                selectedLocale);

        dateFormat = new SimpleDateFormat(
                "dd/MM/yyyy", selectedLocale);

        dateFormat_weekday = new SimpleDateFormat(
                "EEEE dd/MM/yyyy",
                selectedLocale);

        dateMMddyyyyFormat = new SimpleDateFormat("MM/dd/yyyy", selectedLocale);
        dateyyyyMMddFormat = new SimpleDateFormat("yyyy-MM-dd", selectedLocale);
        dateyyyyMMddFormatWithoutSpace = new SimpleDateFormat("yyyyMMdd", selectedLocale);
        fullDateFormat = new SimpleDateFormat(
                "dd/MM/yyyy HH:mm", selectedLocale);
        fullDateFormat_withNospaces = new SimpleDateFormat("ddMMyyyyHHmm",
                selectedLocale);
        fullDateYYYY_MM_DD_HHMMSSFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", selectedLocale);

        fullDateYYYYMMDDHHMMSSFormat = new SimpleDateFormat(
                "yyyyMMddHHmmss", selectedLocale);

        fullDateYYYY_MM_DDFormat = new SimpleDateFormat(
                "yyyy-MM-dd", selectedLocale);

        fullDateYYYYMMDDHHMMFormat = new SimpleDateFormat(
                "yyyyMMddHHmm", selectedLocale);

        dateMMMMyyyyFormat = new SimpleDateFormat("MMMM yyyy", selectedLocale);
        dateEEE_dd_MM_yyyyFormat = new SimpleDateFormat("EEE, dd MMM yyyy", selectedLocale);
        timeFormat_HHmm = new SimpleDateFormat("HH:mm",
                selectedLocale);

        timeFormat = new SimpleDateFormat("HH:mm:ss",
                selectedLocale);

        timeAFormat = new SimpleDateFormat(" hh:mm a",
                selectedLocale);

        weekdayEEEFormat = new SimpleDateFormat("EEE",
                selectedLocale);

        monthMMMFormat = new SimpleDateFormat("MMM", selectedLocale);
        yearYYYYFormat = new SimpleDateFormat("yyyy", selectedLocale);


    } //end initDateUtilLocale


    /**
     * Builds today's date as an ordinal day, English month abbreviation and year, e.g. day 22 in
     * month index 2 gives "22nd Mar " followed by the year; it uses no formatter, so it works
     * before the locale is initialized.
     */
    public static String genSignatureDate() {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(new Date());

        StringBuilder signatureDateStr = new StringBuilder();
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        String strval = Integer.valueOf(dayOfMonth).toString();
        // 11th, 12th and 13th take "th" despite their last digit
        if (dayOfMonth >= 11 && dayOfMonth <= 13) {
            signatureDateStr.append(dayOfMonth).append("th ");
        } else if (strval.endsWith("1")) {
            signatureDateStr.append(dayOfMonth).append("st ");
        } else {
            if (strval.endsWith("2")) {
                signatureDateStr.append(dayOfMonth).append("nd ");
            } else {
                if (strval.endsWith("3")) {
                    signatureDateStr.append(dayOfMonth).append("rd ");
                } else {
                    signatureDateStr.append(dayOfMonth).append("th ");
                }

            }

        }

        signatureDateStr.append(months[calendar.get(Calendar.MONTH)]).append(" ");//starts from 0
        signatureDateStr.append(calendar.get(Calendar.YEAR));
        return signatureDateStr.toString();
    }

    /**
     * "en" and any language not listed both map to Locale.UK, so dates stay day-first with English
     * names; getSettingsBean() and its language must be non-null here.
     */
    public static void initAppDateLocales() {
        //init data & time format based on App Language
        if (AbstractActivity.getSettingsBean().getLanguage().equals("en")) {
            initDateUtilLocale(Locale.UK);
        } else if (AbstractActivity.getSettingsBean().getLanguage().equals("es")) {
            initDateUtilLocale(new Locale("es", "ES"));
        } else if (AbstractActivity.getSettingsBean().getLanguage().equals("bg")) {
            initDateUtilLocale(new Locale("bg", "BG"));
        } else {
            initDateUtilLocale(Locale.UK);
        }
    }

    public static String getCurrentDate() {
        // This is the only lazy initialization point for the formatters.
        if (dateFormat == null) {
            initAppDateLocales();
        }
        return dateFormat.format(new Date());
    }

    /**
     * The comparison is on text, so date must match dd/MM/yyyy exactly with two-digit day and
     * month; a single-digit day such as "5" never matches.
     */
    public static boolean isDateMatchWithCurrentDate(String date) {
        String currentDate = getCurrentDate();
        return currentDate.equals(date);
    }

    public static String getCurrentDay() {
        return dayFormat.format(new Date());
    }

    public static String getCurrentWeekDay() {
        return weekdayFormat.format(new Date());
    }

    public static String getCurrentDateWithWeekday() {
        return dateFormat_weekday.format(new Date());
    }

    public static String getCurrentFullDate() {
        return fullDateFormat.format(new Date());
    }

    public static String getCurrentFullDateYYYYMMDDHHMMSSFormat() {
        return fullDateYYYY_MM_DD_HHMMSSFormat.format(new Date());
    }

    public static String getCurrentFullDateNoSpacesYYYYMMDDHHMMSSFormat() {
        return fullDateYYYYMMDDHHMMSSFormat.format(new Date());
    }

    public static String getCurrentFullDateYYYYMMDDHHMMFormat() {
        return fullDateYYYYMMDDHHMMFormat.format(new Date());
    }

    public static String getCurrentFullDateWithNoSpaces() {
        return fullDateFormat_withNospaces.format(new Date());
    }

    public static String getCurrentDateMMddyyyyFormat() {
        return dateMMddyyyyFormat.format(new Date());
    }

    public static String getCurrentDateyyyyMMddFormat() {
        return dateyyyyMMddFormat.format(new Date());
    }

    public static String getCurrentTime() {
        return timeFormat.format(new Date());
    }

    public static String getCurrentTimeHHMM() {
        return timeFormat_HHmm.format(new Date());
    }

    public static SimpleDateFormat getSimpleteDateFormatEEEddMMyyyy() {
        return dateEEE_dd_MM_yyyyFormat;
    }

    /**
     * Adding to DAY_OF_YEAR lets Calendar roll month and year, so the last day of a month yields
     * the first day of the next.
     */
    public static String getTomorrowDate() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, 1);
        Date tomorrow = cal.getTime();
        return dateFormat.format(tomorrow);
    }

    /**
     * Same as getTomorrowDate but one day back; the local holds the previous day despite its name.
     */
    public static String getPreviousDate() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, -1);
        Date tomorrow = cal.getTime();
        return dateFormat.format(tomorrow);
    }

    /**
     * The input must be in dd/MM/yyyy, since getStringToDate is called with isSystemStringDate
     * false.
     */
    public static String getDateWithWeekday(String date) {
        Date dateDayOfWeek = getStringToDate(date, false);
        return dateFormat_weekday.format(dateDayOfWeek);
    }

    /**
     * Week numbering comes from Calendar.getInstance, i.e. the device's default locale rules, not
     * the locale given to initDateUtilLocale.
     */
    public static int getWeekNumberOfYear(String date) {
        Date dateDayOfWeek = getStringToDate(date, false);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateDayOfWeek);
        int numWeek = calendar.get(Calendar.WEEK_OF_YEAR);
        return numWeek;
    }

    public static String getTomorrowDateWithWeekDay() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, 1);
        Date tomorrow = cal.getTime();
        return dateFormat_weekday.format(tomorrow);
    }

    /**
     * Produces the date, " at", then the time with timeAFormat's leading space, e.g. "... at 02:30
     * PM", with the AM/PM text in the formatter locale.
     */
    public static String getCurrentATime() {
        Date date = new Date();
        StringBuffer timeBuffer = new StringBuffer();

        timeBuffer.append(dateFormat.format(date)).append(" at")
                .append(timeAFormat.format(date));
        return timeBuffer.toString();

    }

    public static Date getStringToFullDate(String strDate) {
        try {
            return fullDateFormat.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Drops the time part: "yyyy-MM-dd HH:mm:ss" input comes back as dd/MM/yyyy, or "" when it
     * cannot be parsed.
     */
    public static String getStringYYYYMMDDHHMMSS_ToDateFormat(String strDate) {
        try {
            return dateFormat.format(fullDateYYYY_MM_DD_HHMMSSFormat.parse(strDate));
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getStringYYYYMMDD_ToDateFormat(String strDate) {
        try {
            return dateFormat.format(fullDateYYYY_MM_DDFormat.parse(strDate));
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The reverse of getStringYYYYMMDD_ToDateFormat: dd/MM/yyyy in, yyyy-MM-dd out, "" on failure.
     */
    public static String getStringDDMMYYYY_ToYYYYMMDDFormat(String strDate) {
        try {
            return fullDateYYYY_MM_DDFormat.format(dateFormat.parse(strDate));
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }



    /**
     * Unlike its neighbouring converters this returns null, not "", when parsing fails.
     */
    public static String getStringyyyyMMddWithoutSpaceString_ToDateFormat(String strDate) {
        try {
            return dateFormat.format(dateyyyyMMddFormatWithoutSpace.parse(strDate));
        } catch (ParseException e) {
            e.printStackTrace();

        }
        return null;
    }
    public static String getStringFullDate_ToDateFormat(String strDate) {
        try {
            return dateFormat.format(fullDateFormat.parse(strDate));
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }


    public static String getFormattedDate(Date date) {
        return dateFormat.format(date);
    }

    public static String getFormattedFullDate(Date date) {
        return fullDateFormat.format(date);
    }

    public static String getFormattedWeekEEE(Date date) {
        return weekdayEEEFormat.format(date);
    }

    public static String getFormattedMonthMMM(Date date) {
        return monthMMMFormat.format(date);
    }

    public static String getFormattedDaydd(Date date) {
        return dayFormat.format(date);
    }

    public static String getFormattedYearYYYY(Date date) {
        return yearYYYYFormat.format(date);
    }


    /**
     * true selects yyyy-MM-dd, false dd/MM/yyyy; SimpleDateFormat is lenient by default, so an
     * out-of-range day such as 32 rolls into the next month instead of failing.
     */
    public static Date getStringToDate(String strDate, boolean isSystemStringDate) {
        try {

            return isSystemStringDate ? dateyyyyMMddFormat.parse(strDate)
                    : dateFormat.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Converts "HH:MM" to seconds; it returns 0 when AppointmentUtil.isNotNull rejects the string,
     * and needs at least two colon-separated numeric parts otherwise.
     */
    public static int getDurationInSecsFromTimeStr(String timeStr) {
        int secDuration = 0;
        if (AppointmentUtil.isNotNull(timeStr)) {
            String hrsMinsArray[] = timeStr.split(":");
            // A third part is ignored, so "02:30" and "02:30:15" both give 2*3600 + 30*60 = 9000.
            secDuration = (Integer.parseInt(hrsMinsArray[0]) * 60 * 60) + (Integer.parseInt(hrsMinsArray[1]) * 60);
        }
        return secDuration;
    }


    /**
     * Only HH:mm is returned, so crossing midnight loses the day: 23:30 plus 2 hours gives
     * "01:30".
     */
    public static String addHours(Date time, int hours) {
        Calendar cal = new GregorianCalendar();// Get calendar by using the
        // date.
        cal.setTime(time);
        cal.add(Calendar.HOUR_OF_DAY, hours);
        return timeFormat_HHmm.format(cal.getTime());
    }

    public static String addMins(Date time, int mins) {
        Calendar cal = new GregorianCalendar();// Get calendar by using the
        // date.
        cal.setTime(time);
        cal.add(Calendar.MINUTE, mins);
        return timeFormat_HHmm.format(cal.getTime());
    }

    /**
     * Seconds are truncated in the HH:mm result, so 10:00:50 plus 20 seconds gives "10:01".
     */
    public static String addSecs(Date time, int secs) {
        Calendar cal = new GregorianCalendar();// Get calendar by using the
        // date.
        cal.setTime(time);
        cal.add(Calendar.SECOND, secs);
        return timeFormat_HHmm.format(cal.getTime());
    }

    /**
     * Uses the shared jobLiveTrafficCalendar instead of a fresh calendar and leaves its time moved
     * to the result.
     */
    public static String addSecsToJobLiveTrafficCalendar(Date time, int secs) {
        Calendar cal = getJobLiveTrafficCalendar();// Get calendar by using the
        // date.
        cal.setTime(time);
        cal.add(Calendar.SECOND, secs);
        return timeFormat_HHmm.format(cal.getTime());
    }

    public static String addMinsHours(Date time, int mins, int hours) {
        Calendar cal = new GregorianCalendar();// Get calendar by using the
        // date.
        cal.setTime(time);
        cal.add(Calendar.MINUTE, mins);
        cal.add(Calendar.HOUR_OF_DAY, hours);

        return timeFormat_HHmm.format(cal.getTime());
    }

    /**
     * Returns {year, zero-based month, day of month}; a value rejected by isNotNull leaves the
     * calendar at now, so today's parts come back, while unparseable text gives null.
     */
    public static int[] getDateStringArray(String date) {

        int[] dateArray = new int[3];
        try {

            Calendar cal = Calendar.getInstance();
            if (AppointmentUtil.isNotNull(date)) {
                cal.setTime(dateFormat.parse(date));
            }

            dateArray[0] = cal.get(Calendar.YEAR);
            dateArray[1] = cal.get(Calendar.MONTH);
            dateArray[2] = cal.get(Calendar.DAY_OF_MONTH);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }


        return dateArray;
    }

    /**
     * True when fromDate falls on or before toDate, also when either value is rejected by
     * isNotNull; both must be dd/MM/yyyy.
     */
    public static boolean checkDataBefore(String fromDate, String toDate) {
        boolean isBefore = true;
        if (AppointmentUtil.isNotNull(fromDate) && AppointmentUtil.isNotNull(toDate)) {
            int[] fromDateArray = getDateStringArray(fromDate);
            int[] toDateArray = getDateStringArray(toDate);
            // Compares year, then month, then day, so equal dates keep isBefore true because only
            // a larger from-day sets it false.
            if (fromDateArray[0] != toDateArray[0]) {
                isBefore = fromDateArray[0] < toDateArray[0];
            } else if (fromDateArray[1] != toDateArray[1]) {
                isBefore = fromDateArray[1] < toDateArray[1];
            } else if (fromDateArray[2] > toDateArray[2]) {
                isBefore = false;
            }
        }
        return isBefore;

    }

    /**
     * month is zero-based as in Calendar.MONTH, and an overflowing day rolls forward because the
     * calendar is lenient: month 3 with day 31 formats as "05/01/..." in MM/dd/yyyy.
     */
    public static String genDateStringMMddyyyyFormat(int year, int month, int day) {

        GregorianCalendar calendar = new GregorianCalendar();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);

        // Return the Sring representation of these numbers.
        return dateMMddyyyyFormat.format(calendar.getTime());
    }


    /**
     * Same field rules as genDateStringMMddyyyyFormat, but output is dd/MM/yyyy.
     */
    public static String genDateString(int year, int month, int day) {

        GregorianCalendar calendar = new GregorianCalendar();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);

        // Return the Sring representation of these numbers.
        return dateFormat.format(calendar.getTime());
    }

    public static String genDateStringMMMMyyyy(Calendar cal) {
        return dateMMMMyyyyFormat.format(cal.getTime());
    }

    /**
     * Whole days by truncating division of the millisecond gap: 36 hours gives 1; end before start
     * gives a negative count.
     */
    public static int getDateDifferenceinDays(long start, long end) {
        long diffDays = getDateDifference(start, end)
                / (24 * 60 * 60 * 1000);
        return (int) diffDays;

    }

    /**
     * Hours left after whole days are removed: a 26-hour gap gives 2.
     */
    public static int getDateDifferenceinHours(long start, long end) {

        long diffHours = getDateDifference(start, end) / (60 * 60 * 1000)
                % 24;
        return (int) diffHours;

    }

    /**
     * Total minutes, not reduced modulo 60: a 90-minute gap gives 90, whereas
     * getDateDifferenceinMins gives 30.
     */
    public static int getDateDifferenceinTotalMins(long start, long end) {

        long diffMins = getDateDifference(start, end) / (60 * 1000);
        return (int) diffMins;
    }

    public static int getDateDifferenceinMins(long start, long end) {

        long diffMins = getDateDifference(start, end) / (60 * 1000) % 60;
        return (int) diffMins;
    }

    /**
     * Seconds component only: a 125000 ms gap gives 125 % 60 = 5.
     */
    public static int getDateDifferenceinSecs(long start, long end) {

        long diffSecs = getDateDifference(start, end) / 1000 % 60;
        return (int) diffSecs;
    }

    /**
     * Leftover seconds are dropped: 3725 gives hrs 1, mins 2, "01:02"; hours above 99 print more
     * than two digits.
     */
    public static String convertSecsToHHMM(int diffSecs) {
        int hrs = diffSecs / 3600;
        int mins = (diffSecs % 3600) / 60;
        return String.format("%02d:%02d", hrs, mins);
    }

    /**
     * True only when from is strictly earlier; equal dates give false.
     */
    public static boolean compareDateValue(Date from, Date to) {

        if (from.compareTo(to) < 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same result as getCurrentDate, but without its lazy initialization of dateFormat.
     */
    public static String genDateString() {

        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(new Date());
        // Return the String representation of these numbers.
        return dateFormat.format(calendar.getTime());
    }

    private static long getDateDifference(long start, long end) {

        return (end - start);
    }

    /**
     * Unix time in whole seconds as decimal text.
     */
    public static String getCurrentTimeStamp() {

        long tsLong = System.currentTimeMillis() / 1000;
        return Long.valueOf(tsLong).toString();
    }

    /**
     * Midnight at the start of today in the device's default time zone, in milliseconds;
     * milliseconds are zeroed too so two calls on one day return the same value.
     */
    public static long getTodayTimestamp() {
        Calendar todayCalendar = Calendar.getInstance();
        todayCalendar.setTime(new Date());

        Calendar todate = Calendar.getInstance();
        todate.set(Calendar.YEAR, todayCalendar.get(Calendar.YEAR));
        todate.set(Calendar.MONTH, todayCalendar.get(Calendar.MONTH));
        todate.set(Calendar.DATE, todayCalendar.get(Calendar.DAY_OF_MONTH));
        todate.set(Calendar.HOUR_OF_DAY, 0);
        todate.set(Calendar.MINUTE, 0);
        todate.set(Calendar.SECOND, 0);
        todate.set(Calendar.MILLISECOND, 0);
        return todate.getTimeInMillis();
    }

    public static String getTodayTimestampStr() {
        return Long.valueOf(getTodayTimestamp()).toString();
    }

    /**
     * Takes a seconds count as text; the hours field is left out when zero, so "65" gives "01:05"
     * and "3725" gives "01:02:05"; non-numeric text throws NumberFormatException.
     */
    public static String convertDurationInSecondsToHHMMSS(String duration) {
        String hoursDisplayStr = "";
        int dur = Integer.parseInt(duration);

        int hours = dur / (60 * 60);
        hoursDisplayStr = hours > 0 ? ((hours < 10 ? "0" : "") + hours + ":")
                : "";
        dur -= hours * (60 * 60);
        int minutes = dur / 60;
        String minutesDisplayStr = (minutes < 10 ? "0" : "") + minutes;
        dur -= minutes * 60;
        int seconds = dur;
        String secondsDisplayStr = (seconds < 10 ? "0" : "") + seconds;

        return hoursDisplayStr + minutesDisplayStr + ":" + secondsDisplayStr;

    }

    public static Calendar getJobLiveTrafficCalendar() {
        if (jobLiveTrafficCalendar == null) {
            jobLiveTrafficCalendar = Calendar.getInstance();
        }
        return jobLiveTrafficCalendar;
    }


    /**
     * Call this method to save the current time in shared preferences.
     *
     * @param context
     * @return true for success and false otherwise
     */
    public static boolean putCurrentTime(Context context, long time) {
        // create or get the shared preferences
        SharedPreferences pref = context.getSharedPreferences("currentTime",
                Context.MODE_PRIVATE);

        // save current time
        SharedPreferences.Editor editor = pref.edit();
        // Key "time" in the private "currentTime" file is the same pair getCurrentTime(Context)
        // reads back; commit writes synchronously and its boolean is returned.
        editor.putLong("time", time);

        // return true for success
        return editor.commit();
    }

    /**
     * Call this method to read the current time from shared preferences.
     *
     * @param context
     * @return The new value of the current time
     */
    public static long getCurrentTime(Context context) {
        // create or get the shared preferences
        SharedPreferences pref = context.getSharedPreferences("currentTime",
                Context.MODE_PRIVATE);

        // read the current time (the default is the current time of the
        // mobile phone
        return pref.getLong("time", System.currentTimeMillis());
    }
}

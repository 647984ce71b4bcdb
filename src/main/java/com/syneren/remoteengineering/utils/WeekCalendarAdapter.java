/*
 * Drives a two-row week grid for picking appointment days. refreshDays builds seven weekday header
 * cells followed by seven date cells starting at the calendar given to the constructor, and
 * getView draws each cell from its WeekData. Slot data passed to setSlotAvailabilityDatas is
 * grouped by date into dayAndSlotsHm, which refreshDays then searches to tag each date with a slot
 * type and diary allocation id. Colours come from setLookupREDefaultsResponse, and the
 * booked-allocation map adds a tick to dates found among its values. Clicking a date cell moves
 * the highlight through setSelected and reports the cell's slot type, allocation id and date to
 * the registered listener.
 */
package com.syneren.remoteengineering.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syneren.remoteengineering.R;
import com.syneren.remoteengineering.beans.WeekData;
import com.syneren.remoteengineering.beans.appointment.SlotAvailabilityData;
import com.syneren.remoteengineering.beans.response.LookupREDefaultsResponse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class WeekCalendarAdapter extends BaseAdapter {

    /**
     * Colour ints: headerBG fills the weekday header cells, and selDayBG marks the selected or
     * pressed date cell.
     */
    private int headerBG, selDayBG;
    private Context mContext;
    private ArrayList<String> items;
    private GregorianCalendar selectedDate, pmonth;
    /**
     * Date cell highlighted by the last click; setSelected restores its normal background before
     * highlighting the next one.
     */
    private View previousView;
    /**
     * Maps a date string, in the form produced by the DateUtil converter in setDayAndSlotsHm, to
     * that date's slots; refreshDays looks cells up by DateUtil.getFormattedDate strings, so a
     * date only finds its slots when both forms match.
     */
    private HashMap<String, LinkedList<SlotAvailabilityData>> dayAndSlotsHm = new HashMap<>();
    private LinkedList<SlotAvailabilityData> slotAvailabilityDatas;
    /**
     * Grid cells in display order; refreshDays fills it with seven weekday labels, then seven date
     * cells.
     */
    private List<WeekData> dayString = new ArrayList<>();
    private String AMColor, PMColor, EVColor, AnyColor;
    private LookupREDefaultsResponse reDefaultsResponse;
    private int itemWidth, itemHeight, itemHeight1;
    /**
     * Keys are diary allocation ids and values are dates; the tick on a date cell is driven by the
     * values.
     */
    private HashMap<String, String> bookedDiaryAllocationIDs;
    private OnGridItemButtonClickListener onGridItemButtonClickListener;
    /**
     * First and last of the seven days built by the latest refreshDays; null before it first runs.
     */
    private GregorianCalendar visibleFirstDayOfCalendar;
    private GregorianCalendar visibleLastDayOfCalendar;

    public WeekCalendarAdapter(Context c, GregorianCalendar monthCalendar, int headerBG, int selDayBG) {
        // Changes the JVM-wide default locale, so every later default-locale formatting in the
        // process uses US conventions, not only this adapter.
        Locale.setDefault(Locale.US);
        // Both calendars are clones, so refreshDays can move pmonth without touching the caller's
        // calendar, while selectedDate stays fixed as the first day of the week shown.
        selectedDate = (GregorianCalendar) monthCalendar.clone();
        mContext = c;
        items = new ArrayList<String>();
        pmonth = (GregorianCalendar) monthCalendar.clone();
        // Every date cell is sized to 100 by 50 dp, converted to pixels for the current screen
        // density.
        itemWidth = getPixelsFromDPs(mContext, 100);
        itemHeight = getPixelsFromDPs(mContext, 50);
        this.headerBG = headerBG;
        this.selDayBG = selDayBG;
    }

    /**
     * Must be set before any date cell is clicked, because the click handler calls the listener
     * without a null check.
     */
    public void setGridItemClicked(OnGridItemButtonClickListener onGridItemButtonClickListener) {
        this.onGridItemButtonClickListener = onGridItemButtonClickListener;
    }

    /**
     * Zero before refreshDays and fourteen after it: seven weekday cells, then seven date cells.
     */
    public int getCount() {
        return dayString.size();
    }

    public Object getItem(int position) {
        return dayString.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * Reuses convertView when one is given, then styles the cell from its WeekData: weekday labels
     * become header cells, and anything else becomes a date cell coloured by its slot type, with a
     * tick when that date is booked.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        String slotColorValue = null, slotAvailableType = null, slotDiaryAllocationId = null;
        View v = convertView;
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.week_item_calendar_with_tick, null);
        }
        TextView dayView = (TextView) v.findViewById(R.id.date);
        ImageView greenCheck = (ImageView) v.findViewById(R.id.greenCheck);
        WeekData weekData = dayString.get(position);
        String date = weekData.getGridVal();
        String dateOfCalendar = weekData.getDateOfCalendar();
        slotAvailableType = weekData.getSlotAvailableType();
        slotDiaryAllocationId = weekData.getSlotDiaryAllocationId();
        // The WeekData tag is what setSelected reads back to learn which date a clicked view
        // stands for.
        dayView.setTag(weekData);
        dayView.setTextColor(Color.BLACK);
        // Fresh params replace whatever a recycled view carried; their width and height are then
        // forced to the fixed cell size.
        dayView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dayView.getLayoutParams();
        params.width = itemWidth;
        params.height = itemHeight;
        // Weekday names form the non-clickable header row
        if (date.equalsIgnoreCase("Sun") || date.equalsIgnoreCase("Mon") || date.equalsIgnoreCase("Tue") || date.equalsIgnoreCase("Wed") || date.equalsIgnoreCase("Thu") || date.equalsIgnoreCase("Fri") || date.equalsIgnoreCase("Sat")) {
            dayView.setTextColor(Color.WHITE);
            dayView.setClickable(false);
            dayView.setFocusable(false);
            v.setBackgroundColor(headerBG);
            greenCheck.setVisibility(View.GONE);
        } else {
            // A date cell gets a colour only when refreshDays found a slot type for it;
            // getSlotColor returns an empty string for unknown types.
            if (AppointmentUtil.isNotNull(slotAvailableType)) {
                slotColorValue = getSlotColor(slotAvailableType);
            }
            if (AppointmentUtil.isNotNull(slotColorValue)) {
                setGridItemBGColour(dateOfCalendar, dayView, v, slotColorValue, slotDiaryAllocationId);
            } else {
                dayView.setTextColor(Color.BLACK);
                v.setBackground(applyButtonSelector(mContext.getResources().getColor(R.color.thin_gray), selDayBG));
            }
            // Only cells with an allocation id can show the tick, and then it depends on the date:
            // any booked entry whose value equals this cell's date turns it on.
            if (AppointmentUtil.isNotNull(slotDiaryAllocationId)) {
                if (isDiaryAllocationDateBooked(dateOfCalendar)) {
                    greenCheck.setVisibility(View.VISIBLE);
                } else {
                    greenCheck.setVisibility(View.GONE);
                }
                v.setEnabled(true);
            } else {
                greenCheck.setVisibility(View.GONE);
            }
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setSelected returns slot type, allocation id and date. A cell with no slot
                    // type, such as a date with no free places where both strings are empty, is
                    // reported as "No slot available." with an empty id, but still passes its
                    // date.
                    String[] str = setSelected(v);
                    if (str[0].equals("AM") || str[0].equals("PM") || str[0].equals("EV") || str[0].equals("ANY")) {
                        onGridItemButtonClickListener.setCircleButtonSelected(str[0], str[1], str[2]);
                    } else {
                        onGridItemButtonClickListener.setCircleButtonSelected("No slot available.", "", str[2]);
                    }
                }
            });
        }
        dayView.setLayoutParams(params);
        // Date labels hold the day and the month on two lines, so single-line mode has to be off.
        dayView.setSingleLine(false);
        dayView.setText(date);
        return v;
    }

    /**
     * A date cell shows its slot colour, turning thin gray when pressed, only when its date has
     * slots in dayAndSlotsHm and it has an allocation id; every other case gets thin gray, turning
     * selDayBG when pressed.
     */
    private void setGridItemBGColour(String dateOfCalendar, TextView dayView, View v, String slotColorValue, String slotDiaryAllocationId) {
        if (dayAndSlotsHm.containsKey(dateOfCalendar) && AppointmentUtil.isNotNull(slotDiaryAllocationId)) {
            dayView.setTextColor(Color.BLACK);
            if (AppointmentUtil.isNotNull(slotColorValue)) {
                v.setBackground(applyButtonSelector(FileUtil.convertToColorInt(slotColorValue), mContext.getResources().getColor(R.color.thin_gray)));
            } else {
                dayView.setTextColor(Color.BLACK);
                v.setBackground(applyButtonSelector(mContext.getResources().getColor(R.color.thin_gray), selDayBG));
            }
        } else {
            dayView.setTextColor(Color.BLACK);
            v.setBackground(applyButtonSelector(mContext.getResources().getColor(R.color.thin_gray), selDayBG));
        }
    }

    /**
     * Moves the highlight to view: it first restores previousView's normal background, then
     * colours the clicked cell. It returns the slot type, allocation id and date, or three empty
     * strings when the view has no WeekData tag.
     */
    public String[] setSelected(View view) {
        String slotColorValue, dateOfCalendar;
        String[] str = {"", "", ""};
        if (previousView != null) {
            TextView dayView = (TextView) previousView.findViewById(R.id.date);
            WeekData weekData = (WeekData) dayView.getTag();
            String slotAvailableType = "";
            String slotDiaryAllocationId = "";
            if (weekData != null) {
                dateOfCalendar = weekData.getDateOfCalendar();
                slotAvailableType = weekData.getSlotAvailableType();
                slotDiaryAllocationId = weekData.getSlotDiaryAllocationId();
                slotColorValue = getSlotColor(slotAvailableType);
                // Restoring through setGridItemBGColour rebuilds the same background getView gave
                // the cell.
                if (dateOfCalendar != null && dayAndSlotsHm.containsKey(dateOfCalendar)) {
                    setGridItemBGColour(dateOfCalendar, dayView, previousView, slotColorValue, slotDiaryAllocationId);
                } else {
                    previousView.setBackground(applyButtonSelector(mContext.getResources().getColor(R.color.thin_gray), selDayBG));
                }
            }
        }
        TextView dayView = (TextView) view.findViewById(R.id.date);
        WeekData weekData = (WeekData) dayView.getTag();
        if (weekData != null) {
            dateOfCalendar = weekData.getDateOfCalendar();
            str[0] = weekData.getSlotAvailableType();
            str[1] = weekData.getSlotDiaryAllocationId();
            str[2] = weekData.getDateOfCalendar();
            slotColorValue = getSlotColor(weekData.getSlotAvailableType());
            // Selected colour is selDayBG for a date with slots and a known type colour, color3
            // for a date with slots but no type colour, and the plain selector for a date outside
            // dayAndSlotsHm.
            if (dateOfCalendar != null && dayAndSlotsHm.containsKey(dateOfCalendar)) {
                if (AppointmentUtil.isNotNull(slotColorValue)) {
                    view.setBackgroundColor(selDayBG);
                } else {
                    view.setBackgroundColor(mContext.getResources().getColor(R.color.color3));
                }
            } else {
                view.setBackground(applyButtonSelector(mContext.getResources().getColor(R.color.thin_gray), selDayBG));
            }
            // Only views carrying WeekData become previousView, so untagged clicks leave the last
            // highlight in place.
            previousView = view;
        }
        return str;
    }

    public GregorianCalendar getVisibleFirstDayOfCalendar() {
        return visibleFirstDayOfCalendar;
    }

    public GregorianCalendar getVisibleLastDayOfCalendar() {
        return visibleLastDayOfCalendar;
    }

    /**
     * Rebuilds all fourteen cells for the week starting at selectedDate. When slot data is loaded,
     * slectedSlotType narrows each date to that slot type, and a value rejected by
     * AppointmentUtil.isNotNull means ANY.
     */
    public void refreshDays(String slectedSlotType) {
        if (pmonth == null) {
            return;
        }
        items.clear();
        dayString.clear();
        Locale.setDefault(Locale.US);
        // Cloned before the loop so the two bounds are separate objects, which the loop then sets
        // to day 0 and day 6.
        visibleFirstDayOfCalendar = (GregorianCalendar) pmonth.clone();
        visibleLastDayOfCalendar = (GregorianCalendar) pmonth.clone();
        // LinkedHashMaps keep insertion order, so cells come out in day order; both maps share the
        // same date-string keys.
        LinkedHashMap<String, String> dayGridCellArrayList = new LinkedHashMap<>();
        LinkedHashMap<String, String> dateGridCellArrayList = new LinkedHashMap<>();
        // pmonth is a scratch calendar: each pass resets it to selectedDate and adds i days, so no
        // day builds on the previous pass. For a week starting on the 3rd, passes 0 to 6 give the
        // 3rd to the 9th, and Calendar rolls over month ends on its own.
        for (int i = 0; i < 7; ) {
            pmonth.setTime(selectedDate.getTime());
            pmonth.add(Calendar.DAY_OF_YEAR, i);
            String dateStr = DateUtil.getFormattedDate(pmonth.getTime());
            dayGridCellArrayList.put(dateStr, DateUtil.getFormattedWeekEEE(pmonth.getTime()));
            dateGridCellArrayList.put(dateStr, DateUtil.getFormattedDaydd(pmonth.getTime()) + "\n" + DateUtil.getFormattedMonthMMM(pmonth.getTime()));
            if (i == 0) {
                visibleFirstDayOfCalendar.setTime(pmonth.getTime());
            } else if (i == 6) {
                visibleLastDayOfCalendar.setTime(pmonth.getTime());
            }
            i++;
        }
        String[] data;
        // Header row first: each of these WeekData carries only the weekday label and its date.
        for (String date : dayGridCellArrayList.keySet()) {
            WeekData weekData = new WeekData(dayGridCellArrayList.get(date), date, null, null, null);
            dayString.add(weekData);
        }
        for (String date : dateGridCellArrayList.keySet()) {
            LinkedList<SlotAvailabilityData> values = null;
            // With slot data loaded, each cell is matched against the chosen slot type and also
            // carries that date's slot list. Otherwise checkSlotAvailabilityWithDate runs, and on
            // an empty map it returns two empty strings.
            if (dayAndSlotsHm != null && dayAndSlotsHm.size() > 0) {
                if (AppointmentUtil.isNotNull(slectedSlotType)) {
                    data = checkSlotAvailabilityWithDateAndSelectedSlotType(date, slectedSlotType);
                } else {
                    // Reassigning to ANY makes every later date in this loop take the first branch
                    // with the same value.
                    slectedSlotType = "ANY";
                    data = checkSlotAvailabilityWithDateAndSelectedSlotType(date, "ANY");
                }
                values = dayAndSlotsHm.get(date);
            } else {
                data = checkSlotAvailabilityWithDate(date);
            }
            WeekData weekData = new WeekData(dateGridCellArrayList.get(date), date, data[0], data[1], values);
            dayString.add(weekData);
        }
    }

    /**
     * Colours are recomputed on each call; until the first call, the four colour fields are unset.
     */
    public void setLookupREDefaultsResponse(LookupREDefaultsResponse reDefaultsResponse) {
        this.reDefaultsResponse = reDefaultsResponse;
        setSlotColours();
    }

    private void setSlotColours() {
        // Each colour falls back to its own default when the response leaves it empty, and all
        // four defaults apply when the response or its REDefaults is null.
        if (reDefaultsResponse != null && reDefaultsResponse.getREDefaults() != null) {
            AMColor = (AppointmentUtil.isNotNull(reDefaultsResponse.getREDefaults().getDiaryTimeColourDefaults().getAM()) ? reDefaultsResponse.getREDefaults().getDiaryTimeColourDefaults().getAM() : "#5CFF26");
            PMColor = (AppointmentUtil.isNotNull(reDefaultsResponse.getREDefaults().getDiaryTimeColourDefaults().getPM()) ? reDefaultsResponse.getREDefaults().getDiaryTimeColourDefaults().getPM() : "#AAD4FF");
            EVColor = (AppointmentUtil.isNotNull(reDefaultsResponse.getREDefaults().getDiaryTimeColourDefaults().getEV()) ? reDefaultsResponse.getREDefaults().getDiaryTimeColourDefaults().getEV() : "#1D394C");
            AnyColor = (AppointmentUtil.isNotNull(reDefaultsResponse.getREDefaults().getDiaryTimeColourDefaults().getANY()) ? reDefaultsResponse.getREDefaults().getDiaryTimeColourDefaults().getANY() : "#FFFFAA");
        } else {
            AMColor = "#5CFF26";
            PMColor = "#AAD4FF";
            EVColor = "#1D394C";
            AnyColor = "#FFFFAA";
        }
    }

    /**
     * Grouping into dayAndSlotsHm happens here, so slot data must be set before refreshDays for
     * cells to show slots. Entries from earlier calls stay in the map unless a later group for the
     * same date replaces them.
     */
    public void setSlotAvailabilityDatas(LinkedList<SlotAvailabilityData> slotAvailabilityDatas) {
        this.slotAvailabilityDatas = slotAvailabilityDatas;
        setDayAndSlotsHm();
    }

    public void setBookedDiaryAllocationIDs(HashMap<String, String> bookedDiaryAllocationIDs) {
        this.bookedDiaryAllocationIDs = bookedDiaryAllocationIDs;
    }

    private boolean isDiaryAllocationIDBooked(String diaryAllocationID) {
        if (bookedDiaryAllocationIDs != null && bookedDiaryAllocationIDs.size() > 0) {
            return bookedDiaryAllocationIDs.containsKey(diaryAllocationID);
        } else {
            return false;
        }
    }

    /**
     * Checks the map values, which hold dates; returns false when the map is null or empty.
     */
    private boolean isDiaryAllocationDateBooked(String diaryAllocationDate) {
        if (bookedDiaryAllocationIDs != null && bookedDiaryAllocationIDs.size() > 0) {
            return bookedDiaryAllocationIDs.containsValue(diaryAllocationDate);
        } else {
            return false;
        }
    }

    // Groups consecutive slots of the same appointment date into one list per date
    private void setDayAndSlotsHm() {
        // Relies on slots of one date arriving next to each other. For dates A, A, B the map gets
        // A with two slots and B with one, but for A, B, A the second run of A starts a new list
        // that replaces the first.
        LinkedList<SlotAvailabilityData> list = new LinkedList<>();
        String previousSlotDate = "";
        for (SlotAvailabilityData data : slotAvailabilityDatas) {
            if (previousSlotDate.equals(data.getAppointmentDate())) {
                list.add(data);
                // The map key is the converted date, while grouping compares the raw appointment
                // date strings.
                dayAndSlotsHm.put(DateUtil.getStringyyyyMMddWithoutSpaceString_ToDateFormat(data.getAppointmentDate()), list);
            } else {
                list = new LinkedList<>();
                list.add(data);
                previousSlotDate = data.getAppointmentDate();
                dayAndSlotsHm.put(DateUtil.getStringyyyyMMddWithoutSpaceString_ToDateFormat(data.getAppointmentDate()), list);
            }
        }
    }

    public HashMap<String, LinkedList<SlotAvailabilityData>> getDayAndSlotsHm() {
        return dayAndSlotsHm;
    }

    /**
     * Replaces the whole map, including any grouping built by setSlotAvailabilityDatas.
     */
    public void setDayAndSlotsHm(HashMap<String, LinkedList<SlotAvailabilityData>> dayAndSlotsHm) {
        this.dayAndSlotsHm = dayAndSlotsHm;
    }

    // Picks the slot type shown for a date: ANY when AM, PM and EV are all free, else the first free one
    private String[] checkSlotAvailabilityWithDate(String appointmentDate) {
        // Returns type and allocation id, both empty when the date is missing or nothing has
        // places. Later rows of the same type overwrite the id, so the last free one wins; an ANY
        // row's id is kept even when it has no places left.
        String slotAvailableType = "";
        String[] res = {"", ""};
        String diaryAllocation_id = "", AMdiaryAllocation_id = "", PMdiaryAllocation_id = "", EVdiaryAllocation_id = "", AnydiaryAllocation_id = "";
        boolean isAM = false, isPM = false, isEV = false, isAny = false;
        if (AppointmentUtil.isNotNull(appointmentDate) && dayAndSlotsHm.containsKey(appointmentDate)) {
            LinkedList<SlotAvailabilityData> list = dayAndSlotsHm.get(appointmentDate);
            for (SlotAvailabilityData data : list) {
                if (data.getType().equals("AM")) {
                    // slotsLeft is parsed as an int, so a non-numeric value throws
                    // NumberFormatException.
                    if (Integer.parseInt(data.getSlotsLeft()) > 0) {
                        isAM = true;
                        AMdiaryAllocation_id = data.getDiaryAllocationID();
                    }
                } else if (data.getType().equals("PM")) {
                    if (Integer.parseInt(data.getSlotsLeft()) > 0) {
                        isPM = true;
                        PMdiaryAllocation_id = data.getDiaryAllocationID();
                    }
                } else if (data.getType().equals("EV")) {
                    if (Integer.parseInt(data.getSlotsLeft()) > 0) {
                        isEV = true;
                        EVdiaryAllocation_id = data.getDiaryAllocationID();
                    }
                } else if (data.getType().equals("ANY")) {
                    if (Integer.parseInt(data.getSlotsLeft()) > 0) {
                        isAny = true;
                    }
                    AnydiaryAllocation_id = data.getDiaryAllocationID();
                }
            }
            // Example: AM with 2 left, PM with 0 and EV with 1 sets isAM and isEV, so the result
            // is AM with the AM row's id. The ANY row's id is the answer only when AM, PM and EV
            // all have places, or when ANY is the only type with places.
            if (isAM && isPM && isEV) {
                slotAvailableType = "ANY";
                diaryAllocation_id = AnydiaryAllocation_id;
            } else if (isAM) {
                slotAvailableType = "AM";
                diaryAllocation_id = AMdiaryAllocation_id;
            } else if (isPM) {
                slotAvailableType = "PM";
                diaryAllocation_id = PMdiaryAllocation_id;
            } else if (isEV) {
                slotAvailableType = "EV";
                diaryAllocation_id = EVdiaryAllocation_id;
            } else if (isAny) {
                slotAvailableType = "ANY";
                diaryAllocation_id = AnydiaryAllocation_id;
            }
            res[0] = slotAvailableType;
            res[1] = diaryAllocation_id;
        }
        return res;
    }

    /**
     * Returns the slot type and allocation id for one date under a chosen slot type, or two empty
     * strings when the date has no slots or nothing matches.
     */
    private String[] checkSlotAvailabilityWithDateAndSelectedSlotType(String appointmentDate, String slotType) {
        String AMdiaryAllocation_id = "", PMdiaryAllocation_id = "", EVdiaryAllocation_id = "", AnydiaryAllocation_id = "";
        String[] res = {"", ""};
        boolean isAM = false, isPM = false, isEV = false, isAny = false;
        if (AppointmentUtil.isNotNull(appointmentDate) && dayAndSlotsHm.containsKey(appointmentDate)) {
            LinkedList<SlotAvailabilityData> list = dayAndSlotsHm.get(appointmentDate);
            // For ANY, the returned type is slotType itself while the id comes from the chosen
            // row; for rows [AM 0, PM 3, EV 1] the loop skips AM, stops at PM and returns ANY with
            // PM's id.
            if (AppointmentUtil.isStringEquals(slotType, "ANY")) {
                // The first slot with free places decides the diary allocation
                for (SlotAvailabilityData data : list) {
                    if (data.getType().equals("AM")) {
                        if (Integer.parseInt(data.getSlotsLeft()) > 0) {
                            isAM = true;
                            AMdiaryAllocation_id = data.getDiaryAllocationID();
                            break;
                        }
                    } else if (data.getType().equals("PM")) {
                        if (Integer.parseInt(data.getSlotsLeft()) > 0) {
                            isPM = true;
                            PMdiaryAllocation_id = data.getDiaryAllocationID();
                            break;
                        }
                    } else if (data.getType().equals("EV")) {
                        if (Integer.parseInt(data.getSlotsLeft()) > 0) {
                            isEV = true;
                            EVdiaryAllocation_id = data.getDiaryAllocationID();
                            break;
                        }
                    } else if (data.getType().equals("ANY")) {
                        if (Integer.parseInt(data.getSlotsLeft()) > 0) {
                            isAny = true;
                            AnydiaryAllocation_id = data.getDiaryAllocationID();
                            break;
                        }
                    }
                }
                if (isAM) {
                    res[0] = slotType;
                    res[1] = AMdiaryAllocation_id;
                } else if (isPM) {
                    res[0] = slotType;
                    res[1] = PMdiaryAllocation_id;
                } else if (isEV) {
                    res[0] = slotType;
                    res[1] = EVdiaryAllocation_id;
                } else if (isAny) {
                    res[0] = slotType;
                    res[1] = AnydiaryAllocation_id;
                }
            } else {
                // For a specific type there is no break, so the last matching row with places sets
                // the result.
                for (SlotAvailabilityData data : list) {
                    if (data.getType().equals(slotType)) {
                        if (Integer.parseInt(data.getSlotsLeft()) > 0) {
                            res[0] = data.getType();
                            res[1] = data.getDiaryAllocationID();
                        }
                    }
                }
            }
        }
        return res;
    }

    /**
     * Maps a slot type to the colour string loaded by setSlotColours; any other value gives an
     * empty string.
     */
    public String getSlotColor(String slotType) {
        if (AppointmentUtil.isStringEquals(slotType, "AM")) {
            return AMColor;
        } else if (AppointmentUtil.isStringEquals(slotType, "PM")) {
            return PMColor;
        } else if (AppointmentUtil.isStringEquals(slotType, "ANY")) {
            return AnyColor;
        } else if (AppointmentUtil.isStringEquals(slotType, "EV")) {
            return EVColor;
        } else {
            return "";
        }
    }

    /**
     * Converts density-independent pixels to pixels and drops the fraction; 100 dp at density 2.0
     * gives 200 px, and at 1.5 gives 150.
     */
    private static int getPixelsFromDPs(Context context, int dps) {
        Resources r = context.getResources();
        int px = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, r.getDisplayMetrics()));
        return px;
    }

    /**
     * Builds a background that shows pressed while touched and unpressed otherwise.
     */
    private StateListDrawable applyButtonSelector(int unpressed, int pressed) {
        float leftTopRadius = mContext.getResources().getDimension(R.dimen.spacing_10);
        float rightTopRadius = mContext.getResources().getDimension(R.dimen.spacing_10);
        float leftBottomRadius = mContext.getResources().getDimension(R.dimen.spacing_10);
        float rightBottomRadius = mContext.getResources().getDimension(R.dimen.spacing_10);
        float topLeftRadius = mContext.getResources().getDimension(R.dimen.spacing_10);
        float topRightRadius = mContext.getResources().getDimension(R.dimen.spacing_10);
        float bottomLeftRadius = mContext.getResources().getDimension(R.dimen.spacing_10);
        float bottomRightRadius = mContext.getResources().getDimension(R.dimen.spacing_10);
        StateListDrawable drawable = new StateListDrawable();
        // StateListDrawable uses the first state set that matches, and the empty set matches every
        // state, so the pressed entry has to be added first or it would never show.
        drawable.addState(new int[]{android.R.attr.state_pressed},
                new ColorDrawable(pressed));
        drawable.addState(new int[]{},
                new ColorDrawable(unpressed));

        return drawable;
    }

    /**
     * Receives the clicked date's slot type, diary allocation id and date, or "No slot available."
     * with an empty id.
     */
    public interface OnGridItemButtonClickListener {
        void setCircleButtonSelected(String slotType, String diaryAllocationID, String clickedDate);
    }
}

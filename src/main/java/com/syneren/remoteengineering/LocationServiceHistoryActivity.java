/*
 * Lists the current appointment's location service history records in a dialog-styled screen,
 * three at a time, with previous and next buttons that slide a window over the list. onCreate
 * applies the theme colours and then draws the first page. Each button click shifts the two window
 * bounds held in fields and calls displayLocationServiceHistoryData. That method refreshes the
 * record count, clamps the end bound, rebuilds the list through loadInhList and updates the
 * "showing records" label. The inner adapter turns each record into a row, joining engineer notes
 * and parts into bulleted lines and tinting the row with the table colours that
 * applyCustomThemeColors stored.
 */
package com.syneren.remoteengineering;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.syneren.remoteengineering.beans.appointment.Appointment;
import com.syneren.remoteengineering.beans.appointment.LocationServiceHistory;
import com.syneren.remoteengineering.beans.response.RemoteEngineeringAppThemeResponse;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.utils.ThemeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the location service history of the 'current' appointment,
 * a page of records at a time.
 */
public class LocationServiceHistoryActivity extends AbstractActivity {

    /**
     * List view whose adapter is replaced with a new one on every page change.
     */
    private ListView InhList;
    private Appointment appointment;
    private TextView showingrecords;
    /**
     * Zero-based index of the first record on the current page, inclusive.
     */
    private int startCount = 0;
    /**
     * Index one past the last record on the current page; it starts at one page and is clamped to
     * the record count, so the label can show it directly as the last record number.
     */
    private int displayRecordsCount;
    /**
     * Record count, refreshed on every display call; it is zero until the first display, so it is
     * only meaningful after displayLocationServiceHistoryData has run.
     */
    private int incidentHistorySize;
    private ImageButton next, previous;
    private static final int NUM_ITEMS_PAGE = 3;// shows 3 incident history records at a time
    private IncidentHistoryListAdapter adapter;
    /**
     * Filled by applyCustomThemeColors and applied to each row by the adapter; they stay null when
     * the theme gives none, and rows then keep their layout colours.
     */
    private String TableFontColour;
    private String TableHeaderColour;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtil.applyDialogTheme(this,getSettingsBean().isAppliedLargeFontTheme(),false);
        setContentView(R.layout.activity_incident_history);
        applyDialogActivityWidth();

        TextView tvHeader = (TextView)findViewById(R.id.titleText);
        tvHeader.setText(R.string.Location_Service_History);

        InhList = (ListView) findViewById(R.id.InhList);
        previous = (ImageButton) findViewById(R.id.prev);
        next = (ImageButton) findViewById(R.id.next);
        showingrecords = (TextView) findViewById(R.id.showingrecords);
		showingrecords.setVisibility(View.GONE);

        // Must run before the first page is drawn, since it fills the table colour fields the
        // adapter reads.
        applyCustomThemeColors();

        displayRecordsCount = NUM_ITEMS_PAGE;

        appointment = getCurrentAppointment();
        if (appointment != null && appointment.getLocationServiceHistories() != null) {

			// Draws the first page and sets incidentHistorySize, which the next check depends on.
			displayLocationServiceHistoryData(appointment.getLocationServiceHistories());
           
            // Next is offered only when there is more than one page; the first page never needs
            // previous.
            if (incidentHistorySize > NUM_ITEMS_PAGE) {
                next.setVisibility(View.VISIBLE);
                previous.setVisibility(View.INVISIBLE);
                findViewById(R.id.tvInfo).setVisibility(View.INVISIBLE);
            } else {
                next.setVisibility(View.INVISIBLE);
                previous.setVisibility(View.INVISIBLE);
            }

            previous.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        // Moves the window back one page: the old start becomes the new end, and
                        // the start drops by three, clamped at zero. With seven records on the
                        // last page (start 6, end 7) this gives end 6 and start 3, showing records
                        // 4 to 6.
                        displayRecordsCount = startCount;
                        startCount = displayRecordsCount - NUM_ITEMS_PAGE;
                        // A start of zero means the first page, so only next stays available.
                        if (startCount <= 0) {
                            startCount = 0;
                            previous.setVisibility(View.INVISIBLE);
                            next.setVisibility(View.VISIBLE);
                        } else {
                            previous.setVisibility(View.VISIBLE);
                            next.setVisibility(View.VISIBLE);
                        }
                        displayLocationServiceHistoryData(appointment.getLocationServiceHistories());
                  
                }
            });

            next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        // Moves the window forward: the old end becomes the new start and the end
                        // grows by three, clamped to the record count. With seven records the
                        // pages run 0–3, 3–6, then 6–9 clamped to 6–7, where next is hidden.
                        startCount = displayRecordsCount;
                        displayRecordsCount = displayRecordsCount + NUM_ITEMS_PAGE;
                        if(displayRecordsCount >= incidentHistorySize){
                            displayRecordsCount = incidentHistorySize;
                            next.setVisibility(View.INVISIBLE);
                            previous.setVisibility(View.VISIBLE);
                        }else{
                            next.setVisibility(View.VISIBLE);
                            previous.setVisibility(View.VISIBLE);
                        }
                        displayLocationServiceHistoryData(appointment.getLocationServiceHistories());
                  
                }
            });
        } else { //no data available
            // Reached both for a null appointment and for an appointment with no history list.
            findViewById(R.id.tvInfo).setVisibility(View.VISIBLE);
            next.setVisibility(View.INVISIBLE);
            previous.setVisibility(View.INVISIBLE);
            ((TextView)findViewById(R.id.tvInfo)).setText(R.string.No_Available_History);
        }

        // Set in both branches, so OK closes the dialog whether or not history was found.
        View.OnClickListener ohListener = new View.OnClickListener() {
           @Override
            public void onClick(View v) {
               LocationServiceHistoryActivity.this.finish();
            }
        };
        findViewById(R.id.Ok).setOnClickListener(ohListener);

    }


    /**
     * Redraws the page for the current window; a null list leaves the screen untouched.
     */
    private void displayLocationServiceHistoryData(ArrayList<LocationServiceHistory> aHistory) {
            if(aHistory != null){
                incidentHistorySize = aHistory.size();

                // Only true when the whole list is shorter than the window end, which happens on a
                // first page with fewer than three records or none; one page then holds
                // everything, so both buttons go.
                if(incidentHistorySize < displayRecordsCount) {
                    displayRecordsCount = incidentHistorySize;
                    previous.setVisibility(View.INVISIBLE);
                    next.setVisibility(View.INVISIBLE);
                }
                // loadInhList hides the info text, so the empty-list message below must be set
                // after this call to stay visible.
                loadInhList(aHistory);
                showingrecords.setVisibility(View.VISIBLE);
               
                // With no records the label starts at startCount, which is zero, rather than
                // startCount + 1, so it reads zero to zero of zero instead of one to zero.
                if(incidentHistorySize == 0){
                    showingrecords.setText(String.format(getString(R.string.showing_records), startCount, displayRecordsCount, incidentHistorySize));
                    findViewById(R.id.tvInfo).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.tvInfo)).setText(R.string.No_Available_History);
                }else
                    showingrecords.setText(String.format(getString(R.string.showing_records), startCount + 1, displayRecordsCount, incidentHistorySize));
            }

    }
   
    /**
     * Builds a fresh adapter holding only the records from startCount up to but not including
     * displayRecordsCount.
     */
    private void loadInhList(ArrayList<LocationServiceHistory> aHistory) {
        ArrayList<LocationServiceHistory> aItems = new ArrayList<LocationServiceHistory>();
        if(aHistory !=null){
            int iItems = startCount;
            
            for(; iItems < displayRecordsCount; iItems++){
    
                // Skips any index outside the list, so a window past either end adds nothing
                // instead of throwing.
                if( incidentHistorySize > iItems && iItems > -1)
                    aItems.add(aHistory.get(iItems));
            }
        }
        adapter = new IncidentHistoryListAdapter(LocationServiceHistoryActivity.this, R.layout.item_location_service_history, aItems);
        InhList.setAdapter(adapter);
        findViewById(R.id.tvInfo).setVisibility(View.INVISIBLE);
    }


    /**
     * Reads the app theme and recolours the title bar, the background and the OK button. Each
     * colour is applied only when present, and nothing changes when the response or its app theme
     * is null.
     */
    private void applyCustomThemeColors(){
        RemoteEngineeringAppThemeResponse remoteEngineeringAppThemeResponse = getRemoteEngineeringAppThemeResponse();
        if(remoteEngineeringAppThemeResponse != null && remoteEngineeringAppThemeResponse.getAppTheme() != null){
            String HeaderBackColour = remoteEngineeringAppThemeResponse.getAppTheme().getHeaderBackGroundColour();
            String GlobalBackColour = remoteEngineeringAppThemeResponse.getAppTheme().getGlobalBackgroundColour();
            String DefaultButtonColour = remoteEngineeringAppThemeResponse.getAppTheme().getDefaultButtonColour();
            String SelectedButtonColour = remoteEngineeringAppThemeResponse.getAppTheme().getSelectedButtonColour();
            String HeaderFontColour = remoteEngineeringAppThemeResponse.getAppTheme().getHeaderFontColour();
            TableHeaderColour = remoteEngineeringAppThemeResponse.getAppTheme().getTableHeaderColour();
            TableFontColour = remoteEngineeringAppThemeResponse.getAppTheme().getTableFontColour();
            String DefaultButtonFontColour = remoteEngineeringAppThemeResponse.getAppTheme().getDefaultButtonFontColour();
            String SelectedButtonFontColour = remoteEngineeringAppThemeResponse.getAppTheme().getSelectedButtonFontColour();


            if(AppointmentUtil.isNotNull(HeaderFontColour)){
                this.applyFontColour((ViewGroup) findViewById(R.id.titleBar), FileUtil.convertToColorInt(HeaderFontColour));
            }

            if(AppointmentUtil.isNotNull(HeaderBackColour)){
                findViewById(R.id.titleBar).setBackgroundColor(FileUtil.convertToColorInt(HeaderBackColour));
            }

            if(AppointmentUtil.isNotNull(GlobalBackColour)){
                findViewById(R.id.globalLayout).setBackgroundColor(FileUtil.convertToColorInt(GlobalBackColour));
            }

            // The button selector needs both the normal and the selected colour. The text selector
            // is applied only inside this check, so font colours given without button colours are
            // ignored.
            if(AppointmentUtil.isNotNull(DefaultButtonColour) && AppointmentUtil.isNotNull(SelectedButtonColour)) {
                findViewById(R.id.Ok).setBackground(this.applyButtonSelector(FileUtil.convertToColorInt(DefaultButtonColour), FileUtil.convertToColorInt(SelectedButtonColour)));
                if(AppointmentUtil.isNotNull(DefaultButtonFontColour) && AppointmentUtil.isNotNull(SelectedButtonFontColour)) {
                    ((Button) findViewById(R.id.Ok)).setTextColor(this.applyTextSelector(FileUtil.convertToColorInt(DefaultButtonFontColour), FileUtil.convertToColorInt(SelectedButtonFontColour)));
                }
            }

        }

    }

    /**
     * Caches a row's child views in its tag so recycled rows skip repeated findViewById lookups.
     */
    private static class ViewHolder {
        TextView jobNumber;
        TextView dateBooked;
        TextView faultReport;
        TextView serviceReport;
        TextView engineerNotes;
        TextView parts;
        TextView completeStatus;
        View rowPrevQandA;
        TextView prevQAndA;
    }

    /**
     * Builds one row per record on the current page.
     */
    private class IncidentHistoryListAdapter extends ArrayAdapter<LocationServiceHistory> 
    {

        static final String CIRCLE_BULLET = "\u25cf"; 
        /**
         * Scratch state shared across getView calls and reset at the start of each call; notes is
         * the buffer first for engineer notes and then for parts.
         */
        ArrayList<String> engrNotesAl=null;
        ArrayList<String> partsAl=null;
        String notes="";

        Context context;
        int itemViewResourceId;
        
        public IncidentHistoryListAdapter(Context context, int textViewResourceId, List<LocationServiceHistory> objects) 
        {
                super(context, textViewResourceId, objects);
                this.context = context;
                this.itemViewResourceId=textViewResourceId;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) 
        {
            ViewHolder holder;

            if (convertView==null) {
                // Only new rows are inflated and given a holder; recycled rows reuse the holder
                // stored in their tag.
                convertView = LayoutInflater.from(context).inflate(itemViewResourceId, null);
                holder = new ViewHolder();
                holder.jobNumber = (TextView) convertView.findViewById(R.id.jobNumber);
                holder.dateBooked = (TextView) convertView.findViewById(R.id.dateBooked);
                holder.faultReport = (TextView) convertView.findViewById(R.id.faultReport);
                holder.serviceReport = (TextView) convertView.findViewById(R.id.serviceReport);
                holder.engineerNotes = (TextView) convertView.findViewById(R.id.engineernotes);
                holder.parts = (TextView) convertView.findViewById(R.id.partsData);
                holder.completeStatus = (TextView) convertView.findViewById(R.id.completeStatus);
                holder.rowPrevQandA = convertView.findViewById(R.id.rowPrevQandA);
                holder.prevQAndA = (TextView) convertView.findViewById(R.id.prevQAndA);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }

            // Reset so text from the previously bound record never leaks into this row.
            engrNotesAl=null;
            partsAl=null;
            notes="";
            LocationServiceHistory ismItem = getItem(position);
            holder.jobNumber.setText(ismItem.getJobID());
            holder.dateBooked.setText(ismItem.getDateBooked());

            if(AppointmentUtil.isNotNull(ismItem.getReportedFault())){
                holder.faultReport.setText(ismItem.getReportedFault());
            } else {
                holder.faultReport.setText("");
            }

            if(AppointmentUtil.isNotNull(ismItem.getRepairDescription())){
                // Trims the repair description and turns the HTML entity &pound; into a pound
                // sign.
                holder.serviceReport.setText(ismItem.getRepairDescription().trim().replaceAll("&pound;", "\u00A3"));
            } else {
                holder.serviceReport.setText("");
            }

            if(ismItem.getEngineerNotes()!=null){
                engrNotesAl=ismItem.getEngineerNotes();
                if(engrNotesAl!=null && engrNotesAl.size()>0) {
                    // Each note gets a bullet and two spaces, and a newline follows every note
                    // except the last, because count equals the list size only at the last index.
                    // ["a", "b"] becomes bullet a, newline, bullet b.
                    int count = 1;
                    for(int i=0;i<engrNotesAl.size();i++){
                        String note = engrNotesAl.get(i);
                        if(count < engrNotesAl.size()){
                            notes = notes  + CIRCLE_BULLET + "  " + note + "\n";
                        }else{
                            notes = notes + CIRCLE_BULLET + "  " + note;
                        }
                        count = count + 1;
                    }
                    
                }
                else{
                    notes="";
                }
            }
            else{
                notes="";
            }
            holder.engineerNotes.setText(notes);
            // Cleared before parts reuse the same buffer.
            notes="";

            // Same bullet joining as for engineer notes.
            if(ismItem.getParts()!=null){
                partsAl=ismItem.getParts();
                if(partsAl!=null && partsAl.size()>0) {
                    int count = 1;
                    for(int i=0;i<partsAl.size();i++){
                        String note = partsAl.get(i);
                        if(count < partsAl.size()){
                            notes = notes  + CIRCLE_BULLET + "  " + note + "\n";
                        }else{
                            notes = notes + CIRCLE_BULLET + "  " + note;
                        }
                        count = count + 1;
                    }
                }
                else{
                    notes="";
                }
            }
            else{
                notes="";
            }
            holder.parts.setText(notes);
            holder.completeStatus.setText(ismItem.getCompletionStatus());
            // A settings flag decides whether the previous questions-and-answers row is shown.
            if(getSettingsBean().isAnswersOnLocationServiceHistory()){
                holder.rowPrevQandA.setVisibility(View.VISIBLE);
            }else{
                holder.rowPrevQandA.setVisibility(View.GONE);
            }

    		// Applied on every bind, so new and recycled rows alike get the theme colours.
    		if(AppointmentUtil.isNotNull(TableFontColour)) {
                applyFontColour((ViewGroup)convertView,FileUtil.convertToColorInt(TableFontColour));
    		}
			if(AppointmentUtil.isNotNull(TableHeaderColour)) {
                applyViewBGColour((ViewGroup)convertView,FileUtil.convertToColorInt(TableHeaderColour));
			}

            return convertView;
        }
    }
}

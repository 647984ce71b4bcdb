/*
 * Shows a paged, sortable table of stock spares read from the local database, either all stock or
 * only the stock at the settings location, and lets the user search it, change the page size and
 * flip column sort orders. Views and list state live in fields of the host SettingsActivity, which
 * draws the rows through initSpares; these fields include currentDisplayingSpares,
 * tempSearchedSpares, startCount, displayRecordsCount and sparesCount. Each load follows the same
 * path: a listener shows the progress bar, posts a runnable on the activity's Handler with a one
 * or two second delay, and that runnable queries or reuses a list, sorts it and ends in
 * displaySparesQuantityData. displaySparesQuantityData clamps the page end and writes the record
 * labels. Paging keeps a window whose label reads startCount+1 to displayRecordsCount, which the
 * arrow buttons move by the spinner's page size. onCreateView must run before any listener or
 * runnable, since it sets settingsActivity and every view field they use.
 */
package com.syneren.remoteengineering;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.syneren.remoteengineering.beans.appointment.Spare;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.utils.MorePageFragmentListener;
import com.syneren.remoteengineering.widget.DropdownSpinner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Instances come from createInstance, which sets the listener; a fragment the system recreates
 * through the no-argument constructor has none.
 */
public class MoreSettingsStockFragment extends  Fragment{

    /**
     * Set only by createInstance and checked for null in backPressed.
     */
    MorePageFragmentListener morePageListener;

    /**
     * Assigned in onCreateView by casting getActivity(), so the host must be a SettingsActivity or
     * the cast throws ClassCastException; every listener and runnable here dereferences it.
     */
    private SettingsActivity settingsActivity;
    private View rootView;
    /**
     * These four hold the last comparator built for each column; a header tap replaces its own one
     * and copies it into sparesComparator.
     */
    private SettingsActivity.PartNumberComparator partNumberComparator;
    private SettingsActivity.DescriptionComparator descriptionComparator;
    private SettingsActivity.LocationQuantityComparator locationQuantityComparator;
    private SettingsActivity.BaseQuantityComparator baseQuantityComparator;

    private  Button vanStockBtn;
    private  Button allStockBtn;
    private DropdownSpinner ddrecords;
    /**
     * Page sizes offered by the spinner. Index 7 is "ALL", which onItemClick tests by position and
     * the other handlers test by text; index 1, "10", is the default applied in onCreateView and
     * on refresh.
     */
    private String[] stringsRecords = new String[]{"5", "10", "15", "20", "25", "50","100","ALL"};
    /**
     * Filled in onCreateView from the settings, with null turned into "", and passed to both stock
     * queries.
     */
    private String locationId ="";
    /**
     * isShowAllStock picks which query runs, while isShowVanStock only picks the label text; the
     * two buttons always set them as an opposite pair.
     */
    private boolean isShowAllStock= true;
    private boolean isShowVanStock= false;
    /**
     * The order the list is shown in: the first load's, then the last header tap's. Reloads and
     * searches keep it.
     */
    private Comparator<Spare> sparesComparator = new SettingsActivity.PartNumberComparator(SettingsActivity.SortOrder.ASCENDING);


    /**
     * Reloads the list for a page change, in the shown order. Page size and the window bounds set
     * by the arrow handlers are left as they are.
     */
    Runnable loadSparesRun = new Runnable() {
        public void run() {
            // The whole reload is skipped unless the settings flag read by isSkylineURLChoosed is
            // set.
            if (AbstractActivity.getSettingsBean().isSkylineURLChoosed()){
                // The empty search string loads the full list, either all stock or the
                // location-filtered one, not the current search result. On a null or empty map
                // nothing is redrawn and the progress bar shown by the caller is not hidden here.
                HashMap<String, Spare> sparesMap = isShowAllStock? AbstractActivity.dbHelper.querySparesFromStockTemplateWithPartNoAndDesc("",locationId):AbstractActivity.dbHelper.querySparesFromStockTemplateWithPartNoAndDescAndLocationID("",locationId);
                if (sparesMap != null && sparesMap.size() > 0) {
                    // The map values are copied into a new list so the sort does not touch the
                    // map; map order means nothing here, hence the sort.
                    settingsActivity.currentDisplayingSpares = new ArrayList<Spare>(sparesMap.values());
                    Collections.sort(settingsActivity.currentDisplayingSpares, sparesComparator);
                    displaySparesQuantityData(settingsActivity.currentDisplayingSpares);
                }
            }
        }
    };

    /**
     * Reloads the list in the shown order and recomputes the page end from the spinner, where
     * "ALL" means the full list size.
     */
    Runnable loadSparesRunWhenSearchORDisplayRecordsCountChanged = new Runnable() {
        // startCount is not reset here; the spinner and search handlers that post this runnable
        // set it to 0 first.
        public void run() {
            if (AbstractActivity.getSettingsBean().isSkylineURLChoosed()) {
                HashMap<String, Spare> sparesMap = isShowAllStock? AbstractActivity.dbHelper.querySparesFromStockTemplateWithPartNoAndDesc("",locationId):AbstractActivity.dbHelper.querySparesFromStockTemplateWithPartNoAndDescAndLocationID("",locationId);
                if (sparesMap != null && sparesMap.size() > 0) {
                    settingsActivity.currentDisplayingSpares = new ArrayList<Spare>(sparesMap.values());
                    Collections.sort(settingsActivity.currentDisplayingSpares, sparesComparator);

                    // With "ALL" the page end is the list size, so one page holds everything.
                    // Otherwise the spinner text is one of the numeric strings. For example, "25"
                    // gives 25, which displaySparesQuantityData lowers to 18 if only 18 spares
                    // load.
                    if(ddrecords.getText().toString().equals("ALL")) {
                        settingsActivity.displayRecordsCount = settingsActivity.currentDisplayingSpares.size();
                    } else {
                        settingsActivity.displayRecordsCount = Integer.parseInt(ddrecords.getText().toString());
                    }

                    displaySparesQuantityData(settingsActivity.currentDisplayingSpares);
                }
            }
        }
    };
    /**
     * Used for the first load and when switching between all stock and van stock. It starts at the
     * first page and resets part number sorting to ascending. On an empty result it only hides the
     * progress bar, so the previous list and counts stay on screen.
     */
    private Runnable runAction = new Runnable() {
        @Override
        public void run() {
            if (AbstractActivity.getSettingsBean().isSkylineURLChoosed()) {
                // Setting ascending before the query means the next tap on the part number header
                // flips it to descending.
                settingsActivity.currentPartNoSortOrder = SettingsActivity.SortOrder.ASCENDING;
                HashMap<String, Spare> sparesMap = isShowAllStock? AbstractActivity.dbHelper.querySparesFromStockTemplateWithPartNoAndDesc("",locationId):AbstractActivity.dbHelper.querySparesFromStockTemplateWithPartNoAndDescAndLocationID("",locationId);
                if (sparesMap != null && sparesMap.size() > 0) {
                    // The list starts at the first page, so previous is hidden and next shown;
                    // displaySparesQuantityData hides both if the list fits in one page.
                    settingsActivity.startCount = 0;
                    settingsActivity.previous.setVisibility(View.INVISIBLE);
                    settingsActivity.next.setVisibility(View.VISIBLE);
                    settingsActivity.currentDisplayingSpares = new ArrayList<Spare>(sparesMap.values());
                    partNumberComparator = new SettingsActivity.PartNumberComparator(settingsActivity.currentPartNoSortOrder);
                    // Making part number order the shown order means later page reloads and
                    // searches keep it.
                    sparesComparator = partNumberComparator;
                    Collections.sort(settingsActivity.currentDisplayingSpares, partNumberComparator);
                    displaySparesQuantityData(settingsActivity.currentDisplayingSpares);
                } else {
                    // Only the progress bar is hidden, so the earlier list, labels and arrow
                    // states stay on screen.
                    settingsActivity.pbLoadSpares.setVisibility(View.GONE);
                }
            }
        }
    };
    /**
     * The listener is kept in a plain field rather than the arguments bundle, so it does not
     * survive recreation.
     */
    public static MoreSettingsStockFragment createInstance(MorePageFragmentListener moreSettingsFragmentListener) {
        MoreSettingsStockFragment fragment = new MoreSettingsStockFragment();
        fragment.morePageListener = moreSettingsFragmentListener;
        return fragment;
    }

    /**
     * Only logs the visibility change before delegating.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Log.d("GeneralFragment", "Visible " + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        settingsActivity =(SettingsActivity) getActivity();

        // The layout is inflated with a null parent, so its root layout parameters are not
        // resolved against the container.
        rootView = inflater.inflate(R.layout.fragment_moresettings_stockdata, null);

        // These view references are stored on the activity rather than in this fragment, so the
        // activity's own methods can reach the same widgets.
        settingsActivity.etpartnumber = (EditText) rootView.findViewById(R.id.etpartnumber);
        settingsActivity.refreshStock = (Button) rootView.findViewById(R.id.refreshStock);
        vanStockBtn =(Button) rootView.findViewById(R.id.vanStockBtn);
        allStockBtn =(Button) rootView.findViewById(R.id.allStockBtn);
        settingsActivity.previous = (ImageButton) rootView.findViewById(R.id.prev);
        settingsActivity.next = (ImageButton) rootView.findViewById(R.id.next);
        ddrecords = (DropdownSpinner) rootView.findViewById(R.id.ddrecords);
        settingsActivity.showingrecords = (TextView) rootView.findViewById(R.id.showingrecords);
        settingsActivity.showingrecords2 = (TextView) rootView.findViewById(R.id.showingrecords2);
        settingsActivity.partNumberCol = (LinearLayout) rootView.findViewById(R.id.partNumberCol);
        settingsActivity.partDescCol = (LinearLayout) rootView.findViewById(R.id.partDescCol);
        settingsActivity.locationQtyCol = (LinearLayout) rootView.findViewById(R.id.locationQtyCol);
        settingsActivity.baseQtyCol = (LinearLayout) rootView.findViewById(R.id.baseQtyCol);

        // Both labels stay hidden until the first displaySparesQuantityData call makes them
        // visible.
        settingsActivity.showingrecords.setVisibility(View.INVISIBLE);
        settingsActivity.showingrecords2.setVisibility(View.INVISIBLE);
        ddrecords.setItems(stringsRecords);
        ddrecords.setTextSize(12);
        ddrecords.setItemTextColor(Color.BLACK);
        ddrecords.setVisibleItemNo(8);//how many items the dropdown list shows at once
        ddrecords.setItemTextSize(14);//text size of the dropdown list items
        // The spinner text and displayRecordsCount must agree, because the arrows and reloads read
        // the page size back from the spinner text.
        ddrecords.setText(stringsRecords[1]);
        settingsActivity.displayRecordsCount = Integer.parseInt(stringsRecords[1]);
        // All four column orders start descending, so the first tap on a header sorts ascending;
        // runAction then switches part number to ascending, so its first tap sorts descending.
        settingsActivity.currentBaseQtySortOrder = SettingsActivity.SortOrder.DESCENDING;
        settingsActivity.currentLocationQtySortOrder = SettingsActivity.SortOrder.DESCENDING;
        settingsActivity.currentParDescSortOrder = SettingsActivity.SortOrder.DESCENDING;
        settingsActivity.currentPartNoSortOrder = SettingsActivity.SortOrder.DESCENDING;
        // Created on the main thread during onCreateView, so posted runnables run on the main
        // thread and may touch views.
        settingsActivity.mHandler = new Handler();
        settingsActivity.pbLoadSpares = (ProgressBar) rootView.findViewById(R.id.pbLoadSparesData);
        // Null is changed to "" so both queries always get a non-null location.
        this.locationId = AbstractActivity.getSettingsBean().getLocationId() ==null ? "":AbstractActivity.getSettingsBean().getLocationId();

        allStockBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
               // Switching stock type resets paging and the part number order through runAction,
               // not through the page reload runnables.
               isShowAllStock = true;
                isShowVanStock =false;
                vanStockBtn.setBackgroundResource(R.drawable.rounded_gray_sharp);
                allStockBtn.setBackgroundResource(R.drawable.rounded_green_sharp);
                settingsActivity.pbLoadSpares.setVisibility(View.VISIBLE);
                if (ddrecords.getText().toString().equals("ALL")) {
                    // display is clamped to the loaded spares count later
                    settingsActivity.displayRecordsCount = Integer.MAX_VALUE;
                } else {
                    settingsActivity.displayRecordsCount = Integer.parseInt(ddrecords.getText().toString());
                }
                // Runs on the main-thread handler after the delay, so the progress bar set visible
                // above is drawn before the query. Repeated taps each post another run, and none
                // are cancelled until the page is left.
                settingsActivity.mHandler.postDelayed(runAction, 1000L);
            }
        });
        // The starting highlight matches isShowAllStock being true.
        allStockBtn.setBackgroundResource(R.drawable.rounded_green_sharp);
        vanStockBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Mirrors the all stock button, with the flags swapped so the location-filtered
                // query runs.
                isShowAllStock = false;
                isShowVanStock =true;
                settingsActivity.pbLoadSpares.setVisibility(View.VISIBLE);
                vanStockBtn.setBackgroundResource(R.drawable.rounded_green_sharp);
                allStockBtn.setBackgroundResource(R.drawable.rounded_gray_sharp);
                settingsActivity.pbLoadSpares.setVisibility(View.VISIBLE);
                if (ddrecords.getText().toString().equals("ALL")) {
                    // Integer.MAX_VALUE is lowered to the loaded count by
                    // displaySparesQuantityData.
                    settingsActivity.displayRecordsCount = Integer.MAX_VALUE;
                } else {
                    settingsActivity.displayRecordsCount = Integer.parseInt(ddrecords.getText().toString());
                }
                settingsActivity.mHandler.postDelayed(runAction, 1000L);
            }
        });

        settingsActivity.refreshStock.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The flag is set before the text is cleared. If clearing fires afterTextChanged,
                // that handler sees the flag, skips its own reload and resets it.
                settingsActivity.refreshClickedInStockFragment = true;
                settingsActivity.etpartnumber.getText().clear();
                settingsActivity.next.setVisibility(View.VISIBLE);
                settingsActivity.startCount = 0;
                settingsActivity.pbLoadSpares.setVisibility(View.VISIBLE);
                ddrecords.setEnabled(true);
                ddrecords.setBackgroundResource(R.drawable.spinner_ab_default_example);
                // The page size goes back to the default 10, in both the spinner text and the
                // count.
                ddrecords.setText(stringsRecords[1]);
                settingsActivity.displayRecordsCount = Integer.parseInt(stringsRecords[1]);
                ((ImageView) settingsActivity.partNumberCol.findViewWithTag("SortOrder")).setImageResource(R.drawable.sort_both);
                ((ImageView) settingsActivity.partDescCol.findViewWithTag("SortOrder")).setImageResource(R.drawable.sort_both);
                ((ImageView) settingsActivity.locationQtyCol.findViewWithTag("SortOrder")).setImageResource(R.drawable.sort_both);
                ((ImageView) settingsActivity.baseQtyCol.findViewWithTag("SortOrder")).setImageResource(R.drawable.sort_both);
                // Only the two activity requests are made here; this handler posts no list reload
                // itself.
                if (AbstractActivity.getSettingsBean().isSkylineURLChoosed()) {
                    settingsActivity.sendLookupStockItem(true,false);
                    settingsActivity.sendLookupStockTemplate(true,false);
                }
            }
        });

        ddrecords.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are ignored unless the settings flag is set and stock template data exists,
                // so the spinner text does not change either.
                if(AbstractActivity.getSettingsBean().isSkylineURLChoosed() && AbstractActivity.dbHelper.isStockTemplateDataAvailable()) {
                    settingsActivity.startCount = 0;
                    settingsActivity.pbLoadSpares.setVisibility(View.VISIBLE);
                    // The spinner text is set explicitly, because the reload and arrow handlers
                    // read the page size from it.
                    ddrecords.setText(stringsRecords[position]);
                    settingsActivity.next.setVisibility(View.VISIBLE);
                    settingsActivity.previous.setVisibility(View.INVISIBLE);

                    // With search text present, the cached search result is paged again instead of
                    // being queried again.
                    if(settingsActivity.etpartnumber.getText().toString().length() > 0){
                        // Any position other than 7 is numeric; 7 ("ALL") makes the page end the
                        // search result size and hides both arrows.
                        if(position != 7) {
                            settingsActivity.displayRecordsCount = Integer.parseInt(stringsRecords[position]);
                        } else {
                            settingsActivity.displayRecordsCount = settingsActivity.tempSearchedSpares.size();
                            settingsActivity.previous.setVisibility(View.INVISIBLE);
                            settingsActivity.next.setVisibility(View.INVISIBLE);
                        }
                        // createRunnable also makes the search list currentDisplayingSpares, so
                        // header taps then sort the search result.
                        settingsActivity.mHandler.postDelayed(createRunnable(settingsActivity.tempSearchedSpares), 2000L);
                    } else {
                        if(position == 7){
                            settingsActivity.previous.setVisibility(View.INVISIBLE);
                            settingsActivity.next.setVisibility(View.INVISIBLE);
                        }
                        // Without search text, the full list is reloaded, and the reload parses
                        // the spinner text set above.
                        settingsActivity.mHandler.postDelayed(loadSparesRunWhenSearchORDisplayRecordsCountChanged, 2000L);
                    }
                }
            }
        });
        settingsActivity.etpartnumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                if (AbstractActivity.getSettingsBean().isSkylineURLChoosed()) {
                    // When refresh cleared the text, this pass is skipped and the flag is reset
                    // below, so only that one change is ignored.
                    if(AbstractActivity.dbHelper.isStockTemplateDataAvailable() && !settingsActivity.refreshClickedInStockFragment){
                        settingsActivity.pbLoadSpares.setVisibility(View.VISIBLE);
                        settingsActivity.previous.setVisibility(View.INVISIBLE);
                        settingsActivity.startCount =0;
                        // Non-empty text is passed to the same query that loads the full list with
                        // "", either all stock or the location-filtered one.
                        if(s.toString().length() >0) {
                            HashMap<String, Spare> sparesMap = isShowAllStock? AbstractActivity.dbHelper.querySparesFromStockTemplateWithPartNoAndDesc(s.toString(),locationId):AbstractActivity.dbHelper.querySparesFromStockTemplateWithPartNoAndDescAndLocationID(s.toString(),locationId);
                            settingsActivity.tempSearchedSpares = new ArrayList<Spare>(sparesMap.values());
                            // The search result is sorted with sparesComparator so it keeps the
                            // order the list was shown in.
                            Collections.sort(settingsActivity.tempSearchedSpares, sparesComparator);
                            if (ddrecords.getText().toString().equals("ALL")) {
                                settingsActivity.displayRecordsCount = settingsActivity.tempSearchedSpares.size();
                            } else {
                                settingsActivity.displayRecordsCount = Integer.parseInt(ddrecords.getText().toString());
                            }
                            // An empty result is drawn at once without a delay;
                            // displaySparesQuantityData then takes its zero-count branch, so the
                            // labels get 0, 0 and 0.
                            if(settingsActivity.tempSearchedSpares.size()>0) {
                                settingsActivity.mHandler.postDelayed(createRunnable(settingsActivity.tempSearchedSpares), 2000L);
                            } else {
                                settingsActivity.pbLoadSpares.setVisibility(View.GONE);
                                displaySparesQuantityData(settingsActivity.tempSearchedSpares);
                            }
                        }else{
                            // Clearing the search with "ALL" selected hides both arrows, since the
                            // whole list fits on one page.
                            if(ddrecords.getText().toString().equals("ALL")){
                                settingsActivity.previous.setVisibility(View.INVISIBLE);
                                settingsActivity.next.setVisibility(View.INVISIBLE);

                            }
                            settingsActivity.mHandler.postDelayed(loadSparesRunWhenSearchORDisplayRecordsCountChanged, 2000L);

                        }
                    }else {
                        settingsActivity.refreshClickedInStockFragment = false;
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after){
                //do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count){
                //do nothing
            }
        });

        settingsActivity.previous.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                settingsActivity.pbLoadSpares.setVisibility(View.VISIBLE);
                // The window moves back one page: the old start becomes the end, and the new start
                // is the end minus the page size. For example, with start 20 and size 10, the end
                // becomes 20 and the start 10, shown as 11 to 20.
                settingsActivity.displayRecordsCount = settingsActivity.startCount;
                settingsActivity.startCount = settingsActivity.displayRecordsCount - Integer.parseInt(ddrecords.getText().toString());

                // The start is clamped at 0 and previous is hidden on the first page.
                if(settingsActivity.startCount <= 0){
                    settingsActivity.startCount = 0;
                    settingsActivity.previous.setVisibility(View.INVISIBLE);
                    settingsActivity.next.setVisibility(View.VISIBLE);
                } else {
                    settingsActivity.previous.setVisibility(View.VISIBLE);
                    settingsActivity.next.setVisibility(View.VISIBLE);
                }
                // Search text decides whether the cached search list is paged or the full list is
                // reloaded.
                if(settingsActivity.etpartnumber.getText().toString().length() >0) {
                    settingsActivity.mHandler.postDelayed(createRunnable(settingsActivity.tempSearchedSpares), 2000L);
                } else {
                    settingsActivity.mHandler.postDelayed(loadSparesRun, 2000L);
                }
            }
        });

        settingsActivity.next.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                settingsActivity.pbLoadSpares.setVisibility(View.VISIBLE);
                // The window moves forward one page. For example, with 25 spares and size 10, the
                // window goes from 0–10 to 10–20, then to 20–30, which is clamped to 25, and next
                // is hidden.
                settingsActivity.startCount = settingsActivity.displayRecordsCount;
                settingsActivity.displayRecordsCount = settingsActivity.displayRecordsCount + Integer.parseInt(ddrecords.getText().toString());

                // sparesCount is the total set by the last displaySparesQuantityData call, so the
                // clamp uses the list that was shown last.
                if(settingsActivity.displayRecordsCount >= settingsActivity.sparesCount){
                    settingsActivity.displayRecordsCount = settingsActivity.sparesCount;
                    settingsActivity.next.setVisibility(View.INVISIBLE);
                    settingsActivity.previous.setVisibility(View.VISIBLE);
                } else {
                    settingsActivity.next.setVisibility(View.VISIBLE);
                    settingsActivity.previous.setVisibility(View.VISIBLE);

                }
                if(settingsActivity.etpartnumber.getText().toString().length() >0) {
                    settingsActivity.mHandler.postDelayed(createRunnable(settingsActivity.tempSearchedSpares), 2000L);
                } else {
                    settingsActivity.mHandler.postDelayed(loadSparesRun, 2000L);
                }            }
        });


        settingsActivity.partNumberCol.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The other three column icons are reset so only the tapped column shows a
                // direction.
                settingsActivity.pbLoadSpares.setVisibility(View.VISIBLE);
                ((ImageView) settingsActivity.partDescCol.findViewWithTag("SortOrder")).setImageResource(R.drawable.sort_both);
                ((ImageView) settingsActivity.locationQtyCol.findViewWithTag("SortOrder")).setImageResource(R.drawable.sort_both);
                ((ImageView) settingsActivity.baseQtyCol.findViewWithTag("SortOrder")).setImageResource(R.drawable.sort_both);

              // Before the first load there is no list, so the tap only shows the progress bar.
              if(settingsActivity.currentDisplayingSpares != null) {
                    // The order toggles, and currentDisplayingSpares, which may be the search list
                    // itself, is sorted in place. The posted run redraws that same list, and
                    // startCount and displayRecordsCount are left unchanged.
                    if (settingsActivity.currentPartNoSortOrder == SettingsActivity.SortOrder.ASCENDING) {
                        settingsActivity.currentPartNoSortOrder = SettingsActivity.SortOrder.DESCENDING;
                        partNumberComparator = new SettingsActivity.PartNumberComparator(settingsActivity.currentPartNoSortOrder);
                        Collections.sort(settingsActivity.currentDisplayingSpares, partNumberComparator);
                        settingsActivity.mHandler.postDelayed(createRunnable(settingsActivity.currentDisplayingSpares), 2000L);

                    } else {
                        settingsActivity.currentPartNoSortOrder = SettingsActivity.SortOrder.ASCENDING;
                        partNumberComparator = new SettingsActivity.PartNumberComparator(settingsActivity.currentPartNoSortOrder);
                        Collections.sort(settingsActivity.currentDisplayingSpares, partNumberComparator);
                        settingsActivity.mHandler.postDelayed(createRunnable(settingsActivity.currentDisplayingSpares), 2000L);
                    }
                  // Later page reloads and searches sort with this comparator.
                  sparesComparator = partNumberComparator;
                  setSortOrderIcon(settingsActivity.partNumberCol, settingsActivity.currentPartNoSortOrder);
                }



            }
        });


        settingsActivity.partDescCol.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                settingsActivity.pbLoadSpares.setVisibility(View.VISIBLE);
                ((ImageView) settingsActivity.partNumberCol.findViewWithTag("SortOrder")).setImageResource(R.drawable.sort_both);
                ((ImageView) settingsActivity.locationQtyCol.findViewWithTag("SortOrder")).setImageResource(R.drawable.sort_both);
                ((ImageView) settingsActivity.baseQtyCol.findViewWithTag("SortOrder")).setImageResource(R.drawable.sort_both);
               // Works like the part number header, but toggles and sorts by description.
               if(settingsActivity.currentDisplayingSpares != null) {
                    if (settingsActivity.currentParDescSortOrder == SettingsActivity.SortOrder.ASCENDING) {
                        settingsActivity.currentParDescSortOrder = SettingsActivity.SortOrder.DESCENDING;
                        descriptionComparator = new SettingsActivity.DescriptionComparator(settingsActivity.currentParDescSortOrder);
                        Collections.sort(settingsActivity.currentDisplayingSpares, descriptionComparator);
                        settingsActivity.mHandler.postDelayed(createRunnable(settingsActivity.currentDisplayingSpares), 2000L);
                    } else {
                        settingsActivity.currentParDescSortOrder = SettingsActivity.SortOrder.ASCENDING;
                        descriptionComparator = new SettingsActivity.DescriptionComparator(settingsActivity.currentParDescSortOrder);
                        Collections.sort(settingsActivity.currentDisplayingSpares, descriptionComparator);
                        settingsActivity.mHandler.postDelayed(createRunnable(settingsActivity.currentDisplayingSpares), 2000L);
                    }
                    sparesComparator = descriptionComparator;
                    setSortOrderIcon(settingsActivity.partDescCol, settingsActivity.currentParDescSortOrder);
                }
            }
        });

        settingsActivity.locationQtyCol.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                settingsActivity.pbLoadSpares.setVisibility(View.VISIBLE);
                ((ImageView) settingsActivity.partNumberCol.findViewWithTag("SortOrder")).setImageResource(R.drawable.sort_both);
                ((ImageView) settingsActivity.partDescCol.findViewWithTag("SortOrder")).setImageResource(R.drawable.sort_both);
                ((ImageView) settingsActivity.baseQtyCol.findViewWithTag("SortOrder")).setImageResource(R.drawable.sort_both);
              if(settingsActivity.currentDisplayingSpares != null) {
                    // LocationQuantityComparator is an inner class of SettingsActivity, so it is
                    // built through the activity instance with settingsActivity.new.
                    if (settingsActivity.currentLocationQtySortOrder == SettingsActivity.SortOrder.ASCENDING) {
                        settingsActivity.currentLocationQtySortOrder = SettingsActivity.SortOrder.DESCENDING;
                        locationQuantityComparator = settingsActivity.new LocationQuantityComparator( settingsActivity.currentLocationQtySortOrder);
                        Collections.sort(settingsActivity.currentDisplayingSpares, locationQuantityComparator);
                        settingsActivity.mHandler.postDelayed(createRunnable(settingsActivity.currentDisplayingSpares), 2000L);
                    } else {
                        settingsActivity.currentLocationQtySortOrder = SettingsActivity.SortOrder.ASCENDING;
                        locationQuantityComparator = settingsActivity.  new LocationQuantityComparator( settingsActivity.currentLocationQtySortOrder);
                        Collections.sort(settingsActivity.currentDisplayingSpares, locationQuantityComparator);
                        settingsActivity.mHandler.postDelayed(createRunnable(settingsActivity.currentDisplayingSpares), 2000L);
                    }
                    sparesComparator = locationQuantityComparator;
                    setSortOrderIcon(settingsActivity.locationQtyCol, settingsActivity.currentLocationQtySortOrder);
                }
            }
        });

        settingsActivity.baseQtyCol.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                settingsActivity.pbLoadSpares.setVisibility(View.VISIBLE);
                ((ImageView) settingsActivity.partNumberCol.findViewWithTag("SortOrder")).setImageResource(R.drawable.sort_both);
                ((ImageView) settingsActivity.partDescCol.findViewWithTag("SortOrder")).setImageResource(R.drawable.sort_both);
                ((ImageView) settingsActivity.locationQtyCol.findViewWithTag("SortOrder")).setImageResource(R.drawable.sort_both);
               if(settingsActivity.currentDisplayingSpares != null) {
                    // Works like the location quantity header, using the inner
                    // BaseQuantityComparator built on the activity instance.
                    if (settingsActivity.currentBaseQtySortOrder == SettingsActivity.SortOrder.ASCENDING) {
                        settingsActivity.currentBaseQtySortOrder = SettingsActivity.SortOrder.DESCENDING;
                        baseQuantityComparator = settingsActivity.  new BaseQuantityComparator(settingsActivity.currentBaseQtySortOrder);
                        Collections.sort(settingsActivity.currentDisplayingSpares, baseQuantityComparator);
                        settingsActivity.mHandler.postDelayed(createRunnable(settingsActivity.currentDisplayingSpares), 2000L);
                    } else {
                        settingsActivity.currentBaseQtySortOrder = SettingsActivity.SortOrder.ASCENDING;
                        baseQuantityComparator = settingsActivity. new BaseQuantityComparator( settingsActivity. currentBaseQtySortOrder);
                        Collections.sort(settingsActivity.currentDisplayingSpares, baseQuantityComparator);
                        settingsActivity.mHandler.postDelayed(createRunnable(settingsActivity.currentDisplayingSpares), 2000L);
                    }
                    sparesComparator = baseQuantityComparator;
                    setSortOrderIcon(settingsActivity.baseQtyCol, settingsActivity.currentBaseQtySortOrder);
                }
            }
        });
        // The first load is posted here, after every listener is in place, with a one second
        // delay.
        settingsActivity.pbLoadSpares.setVisibility(View.VISIBLE);
        settingsActivity.mHandler.postDelayed(runAction, 1000L);

        return  rootView;
    }

    /**
     * Drops the loads still posted on the handler, so none runs on the page once it is left (it
     * would call getString on a detached fragment).
     */
    @Override
    public void onDestroyView() {
        settingsActivity.mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    private void setSortOrderIcon(LinearLayout linearLayout, SettingsActivity.SortOrder sortOrder) {
        // Each column layout must hold an ImageView tagged "SortOrder"; otherwise findViewWithTag
        // returns null and setImageResource throws.
        if (sortOrder == SettingsActivity.SortOrder.ASCENDING) {
            (( ImageView ) linearLayout.findViewWithTag("SortOrder" )).setImageResource( R.drawable.sort_asc );
        } else {
            (( ImageView ) linearLayout.findViewWithTag("SortOrder" )).setImageResource( R.drawable.sort_desc );
        }
    }

    private void displaySparesQuantityData(ArrayList<Spare> spares) {

        // A null list only hides the progress bar.
        if (spares != null) {
            // sparesCount is the size of the whole list, not of the page; initSpares gets the
            // whole list.
            settingsActivity.sparesCount = spares.size();
            // Only lowers the page end. For example, a page end of 25 with 18 spares becomes 18,
            // and both arrows are hidden because one page holds all of them.
            if (( settingsActivity.sparesCount ) < settingsActivity.displayRecordsCount) {
                settingsActivity.displayRecordsCount = settingsActivity.sparesCount;
                settingsActivity.previous.setVisibility(View.INVISIBLE);
                settingsActivity.next.setVisibility(View.INVISIBLE);
            }
            settingsActivity.showingrecords.setVisibility(View.VISIBLE);
            settingsActivity.showingrecords2.setVisibility(View.VISIBLE);
            settingsActivity.initSpares(spares);
            // With no spares the start is printed as 0, so the label values are 0, 0 and 0.
            // Otherwise it is one-based: startCount 10, page end 20 and 25 spares print as 11, 20
            // and 25.
            if(settingsActivity.sparesCount == 0){
                // The van label is checked first; the buttons always set the two flags as a pair,
                // so one branch applies.
                if (isShowVanStock) {
                    settingsActivity.showingrecords.setText(String.format(getString(R.string.Displaying_records_van_stock), settingsActivity.startCount, settingsActivity.displayRecordsCount, settingsActivity.sparesCount));
                    settingsActivity.showingrecords2.setText(String.format(getString(R.string.Displaying_records_van_stock), settingsActivity.startCount, settingsActivity.displayRecordsCount, settingsActivity.sparesCount));
                }  else if(isShowAllStock) {
                    settingsActivity.showingrecords.setText(String.format(getString(R.string.Displaying_records_all_stock), settingsActivity.startCount, settingsActivity.displayRecordsCount, settingsActivity.sparesCount));
                    settingsActivity.showingrecords2.setText(String.format(getString(R.string.Displaying_records_all_stock), settingsActivity.startCount, settingsActivity.displayRecordsCount, settingsActivity.sparesCount));
                }
            } else {
                if (isShowVanStock) {
                    settingsActivity.showingrecords.setText(String.format(getString(R.string.Displaying_records_van_stock), settingsActivity.startCount + 1, settingsActivity.displayRecordsCount, settingsActivity.sparesCount));
                    settingsActivity.showingrecords2.setText(String.format(getString(R.string.Displaying_records_van_stock), settingsActivity.startCount+1, settingsActivity.displayRecordsCount, settingsActivity.sparesCount));
                }  else if(isShowAllStock) {
                    settingsActivity.showingrecords.setText(String.format(getString(R.string.Displaying_records_all_stock), settingsActivity.startCount + 1, settingsActivity.displayRecordsCount, settingsActivity.sparesCount));
                    settingsActivity.showingrecords2.setText(String.format(getString(R.string.Displaying_records_all_stock), settingsActivity.startCount+1, settingsActivity.displayRecordsCount, settingsActivity.sparesCount));
                }
            }

        }
        // Runs for every input, null included, so each posted load ends with the progress bar
        // hidden.
        settingsActivity.pbLoadSpares.setVisibility(View.GONE);

    }

    /**
     * The captured list becomes currentDisplayingSpares when the runnable runs, not when it is
     * posted, so later header taps sort the list that was drawn last.
     */
    private Runnable createRunnable(final ArrayList<Spare> sparesData) {
        return new Runnable() {
            public void run() {
                settingsActivity.currentDisplayingSpares = sparesData;
                displaySparesQuantityData(sparesData);
            }
        };
    }

    private void applyCustomThemeColors(View view){
        if(AbstractActivity.getRemoteEngineeringAppThemeResponse() != null){

            if (AppointmentUtil.isNotNull(settingsActivity.HeaderBackGroundColour))
            {

            }

            if (AppointmentUtil.isNotNull(settingsActivity.TilesBackgroundColour))
            {

            }

            if (AppointmentUtil.isNotNull(settingsActivity.FooterBackgroundColour))
            {

            }

            if (AppointmentUtil.isNotNull(settingsActivity.GlobalBackgroundColour))
            {
                view.findViewById(R.id.tabCountry).setBackgroundColor(FileUtil.convertToColorInt(settingsActivity.GlobalBackgroundColour));
            }

            if (AppointmentUtil.isNotNull(settingsActivity.JobListBackgroundColour))
            {

            }

            if (AppointmentUtil.isNotNull(settingsActivity.DefaultButtonColour))
            {

            }

            if (AppointmentUtil.isNotNull(settingsActivity.SelectedButtonColour))
            {

            }

            if (AppointmentUtil.isNotNull(settingsActivity.ScreenBorderLineColour))
            {

            }
        }
    }

    /**
     * Hands navigation back to the listener given to createInstance; a page the system recreated
     * has none and stays.
     */
    public void backPressed(){
        if (morePageListener != null) {
            morePageListener.onSwitchToNextFragment(0,"");
        }
    }

}

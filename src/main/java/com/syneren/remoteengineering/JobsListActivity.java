/*
 * Shows the engineer's appointments for one selected date as a searchable, swipeable list, and
 * keeps that list in step with the server and the local upload queue. onCreate reads the date from
 * the launching intent, sets the title and wires the footer buttons. onResume decides whether to
 * download appointments, redraw from the database or restart queued uploads, and it starts a
 * Handler loop that drains upload items one category at a time. Server replies reach afterReceive,
 * which updates upload items and their logs, counts outstanding requests in requestCount, stores
 * live-traffic travel times per appointment ID and redraws through processJobList. JobListAdapter
 * renders two row layouts from JobSearchItem rows and the matching Appointment, and its click
 * handlers start calls, SMS, email, maps and the arrival screen.
 */
package com.syneren.remoteengineering;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.syneren.remoteengineering.advance.MapClusterViewActivityAdv;
import com.syneren.remoteengineering.beans.JobSearchItem;
import com.syneren.remoteengineering.beans.UploadItem;
import com.syneren.remoteengineering.beans.UploadItemLog;
import com.syneren.remoteengineering.beans.appointment.Appointment;
import com.syneren.remoteengineering.beans.lookups.TimeDefaults;
import com.syneren.remoteengineering.beans.request.PutRemoteEngineerHistory;
import com.syneren.remoteengineering.beans.response.AbstractResponse;
import com.syneren.remoteengineering.beans.response.AppointmentsResponse;
import com.syneren.remoteengineering.beans.response.CreateNewModelResponse;
import com.syneren.remoteengineering.beans.response.DirectionsJSONParserResponse;
import com.syneren.remoteengineering.beans.response.GetPayPalSDKAccessTokenResponse;
import com.syneren.remoteengineering.beans.response.LookupREDefaultsResponse;
import com.syneren.remoteengineering.beans.response.LookupStockItemResponse;
import com.syneren.remoteengineering.beans.response.LookupStockLocationResponse;
import com.syneren.remoteengineering.beans.response.LookupStockTemplateResponse;
import com.syneren.remoteengineering.beans.response.LookupSubServiceProviderResponse;
import com.syneren.remoteengineering.beans.response.PutAppointmentDetailsResponse;
import com.syneren.remoteengineering.beans.response.PutAppointmentDetailsResponses;
import com.syneren.remoteengineering.beans.response.PutAppointmentIDsResponse;
import com.syneren.remoteengineering.beans.response.PutRemoteEngineerClientsResponse;
import com.syneren.remoteengineering.beans.response.PutRemoteEngineerHistoryResponse;
import com.syneren.remoteengineering.beans.response.RemoteAnswersResponse;
import com.syneren.remoteengineering.beans.response.RemoteEngineeringAppThemeResponse;
import com.syneren.remoteengineering.bgtasks.DownloadLookupDataFromURLs;
import com.syneren.remoteengineering.bgtasks.GoogleGeographyQueryAsyncTask;
import com.syneren.remoteengineering.bgtasks.UploadUnsentItems;
import com.syneren.remoteengineering.bgtasks.XStreamTask;
import com.syneren.remoteengineering.receiver.ConnectionChangeReceiver;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.CallHelper;
import com.syneren.remoteengineering.utils.DateUtil;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.utils.GoogleMapUtils;
import com.syneren.remoteengineering.utils.ThemeUtil;
import com.yarolegovich.lovelydialog.LovelyCustomDialog;
import com.yarolegovich.lovelydialog.LovelyInfoDialog;
import com.yarolegovich.lovelydialog.LovelySaveStateHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the telephony callback, so call outcomes come back through response(). It also
 * implements the swipe-to-refresh listener, so a pull requests appointment details again.
 */
public class JobsListActivity extends AbstractActivity implements CallHelper.OnTelephoneManagerReceive, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Static flag that onResume reads and clears. When it is true, the next resume requests
     * appointment details from the server instead of redrawing the list from the database.
     */
    public static boolean needLoadApp;
    private ActionBar actionBar;
    private ListView jobList;
    private TextView FullName;
    private TextView StartTime;
    private TextView FinishTime;
    private TextView Jobs;
    private TextView noJobTips;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * When false, the database query leaves out completed jobs. It starts true for any date other
     * than today, and the show-all button toggles it and redraws the list.
     */
    private boolean isShowAllJobs = false;
    private Button showAllJobs;
    private Button returnBase;
    private Button returnHome;
    private Button showMapView;
    /**
     * List scroll position, captured in onSaveInstanceState and onRestoreInstanceState. onResume
     * applies it once after a redraw from the database and then sets it back to null.
     */
    private Parcelable mListState = null;
    /**
     * App ID of the appointment whose customer was called last. response() uses it to log the call
     * outcome against that appointment.
     */
    private String currentCalledAppId = "";
    /**
     * Registered in onResume and unregistered in onPause, so download broadcasts reach this screen
     * only while it is in front.
     */
    private DownloadAppointmentsReceiver downloadAppointmentsReceiver = null;
    private EditText searchEditText;
    private Button refresh_data;
    private LinearLayout searchBar;
    /**
     * Date string from the intent extra "selecteddate". It falls back to the current date when
     * empty, and the refresh button moves it to today when the last exit date is not today.
     * Queries, map screens and the arrival screen all receive it.
     */
    private String selected_JobList_Date;
    /**
     * Delays the check that shows or hides the unsent-updates alert icon after the menu is built.
     */
    private Handler displayAlertIconDelayHandler;
    private MenuItem alertMenuItem;
    /**
     * Size of the unfiltered result of the last processJobList. The search watcher shows filtered
     * counts out of this total.
     */
    private int totalJobsCount;
    /**
     * Row background colour from the app theme. The adapter applies it on each bind when it is not
     * empty.
     */
    private String JobListBackgroundColour;
    private String titleText;
    private String subTitleText;
    private boolean isNewVersionAvailable;
    private boolean isTrialVersion;
    /**
     * Per-slot colours from the RE defaults lookup. It is null when that lookup was not loaded,
     * and getTimeSlotColor then reads the settings bean instead.
     */
    private TimeDefaults diaryTimeColourDefaults;
    /**
     * Per-slot default time text from the RE defaults lookup. getDefaultTimeSlot returns an empty
     * string while it is null.
     */
    private TimeDefaults diaryTimeDefaults;
    /**
     * True when the job function is "Delivery Driver" or "Trunk Driver", ignoring case. FSL rows
     * then show their pallet and item count rows.
     */
    private boolean isDeliveryDriver = false;
    /**
     * Position of the last appointment passed to getOriginAndDestination. It carries over between
     * successive calls, so each leg starts where the previous one ended.
     */
    private double PrevApptLatitude;
    private double PrevApptLongitude;
    /**
     * Recreated by processJobList, and again by afterReceive when travel times exist. Saving and
     * restoring swipe state go through whichever instance is current.
     */
    private JobListAdapter adapter;

    private LookupSubServiceProviderResponse lookupSubServiceProviderResponse;
    /**
     * Main-thread Handler that runs runnableUploadTask. stopRepeatingPUTask clears everything
     * posted to it.
     */
    private Handler periodicUploader;
    /**
     * Rows held by the adapter. The search watcher clears and refills this same list object, so
     * the adapter shows the new rows after notifyDataSetChanged.
     */
    private List<JobSearchItem> items;
    private TextWatcher searchTextWatcher;
    /**
     * Maps an appointment ID to {duration in traffic, updated arrival time}. processJobList
     * creates it fresh before sending directions requests, afterReceive fills it, and the adapter
     * reads it to show the live-traffic row.
     */
    private HashMap<String, String[]> updatedTravelTimeInfoHm;

    private static final String LIST_STATE = "listState";

    /**
     * Drains the upload queue one category per run, in this priority: create-new-model items, XML
     * items, images, completed jobs, then videos. The items found go to UploadUnsentItems on the
     * serial executor, and the runnable posts itself again after a delay that grows with the batch
     * size. When no category has items, it ends the loop.
     */
    public Runnable runnableUploadTask = new Runnable() {
        @Override
        public void run() {
            List<UploadItem> uploadItems = new ArrayList<>();
            // Passed to UploadUnsentItems. It stays true for create-new-model, XML and
            // completed-job items and is set false for images and for the final video branch.
            boolean isNotMediaUpload = true;
            // Each existence check and query is called with null. The first category that has
            // items wins, so a run uploads only that one category.
            if (dbHelper.isCreateNewModelUploadItemsExist(null)) {
                uploadItems = dbHelper.queryCreateNewModelUploadItems(null);
            } else if (dbHelper.isAllXMLUploadItemsExist(null)) {
                uploadItems = dbHelper.queryAllXMLUploadItems(null);
            } else if (dbHelper.isAllImageUploadItemsExist(null)) {
                uploadItems = dbHelper.queryAllImageUploadItems(null);
                isNotMediaUpload = false;
            } else if (dbHelper.isCompleteJobUploadItemsExist(null)) {
                uploadItems = dbHelper.queryUploadItemCompletedJobs(null);
            } else {
                if (dbHelper.isAllVideoUploadItemsExist(null)) {
                    uploadItems = dbHelper.queryAllVideoUploadItems(null);
                }
                isNotMediaUpload = false;
            }
            // A null or empty result ends the repeating task instead of posting another run.
            if (uploadItems != null && uploadItems.size() > 0) {
                UploadItem[] itemsToUpload = uploadItems.toArray(new UploadItem[uploadItems.size()]);
                // The third argument is false, and the items go on AsyncTask's serial executor,
                // which queues them behind earlier serial tasks.
                new UploadUnsentItems(JobsListActivity.this, isNotMediaUpload, false).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, itemsToUpload);
                // the bigger the queue, the longer the wait before the next upload run
                int size = uploadItems.size();
                // Example: 60 queued items fall in the 51 to 79 band, so the delay is 5 minutes
                // and the next run is posted 300000 ms later. Exactly 50 items still give 3
                // minutes, because the first band starts above 50.
                int minutes = 3;
                if (size > 50 && size < 80) {
                    minutes = 5;
                } else if (size >= 80 && size < 100) {
                    minutes = 10;
                } else if (size >= 100) {
                    minutes = 15;
                }
                int delay = minutes * 60000;
                Log.d(TAG, "Force Upload update startRepeatingTask() >> " + delay + " Seconds");
                // The runnable posts itself on the same handler. That keeps the loop running until
                // the queue empties or stopRepeatingPUTask removes it.
                periodicUploader.postDelayed(runnableUploadTask, delay);
            } else {
                stopRepeatingPUTask();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView, so the inflated layout picks it up.
        ThemeUtil.applyThemeNoActionBar(this);
        setContentView(R.layout.activity_jobs_list);
        TAG = "JobsListActivity";

        Toolbar toolbar = findViewById(R.id.titleBar);
        // The toolbar becomes the action bar. The title, subtitle and theme colours are later set
        // through actionBar.
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayUseLogoEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setLogo(R.drawable.header_bar);
        }
        // Fills the trigger names for the questions feature before the screen-open triggers are
        // checked further down.
        initReTriggerNamesOftheActivity();

        // Created on the main thread, so the upload runnable and all its reposts run on the UI
        // thread.
        periodicUploader = new Handler();
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        searchBar = findViewById(R.id.search_bar_id);
        selected_JobList_Date = getIntent().getStringExtra("selecteddate");
        displayAlertIconDelayHandler = new Handler();
        FullName = findViewById(R.id.FullName);
        StartTime = findViewById(R.id.StartTime);
        FinishTime = findViewById(R.id.FinishTime);
        noJobTips = findViewById(R.id.noJobTips);
        showAllJobs = findViewById(R.id.show_all_jobs);
        searchEditText = findViewById(R.id.searchEditText);
        // Only hides the soft keyboard on the search action. Returning false keeps the default
        // handling; filtering itself is done by the text watcher that processJobList installs.
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                    }
                }
                return false;
            }
        });
        Jobs = findViewById(R.id.Jobs);
        jobList = findViewById(R.id.jobList);
        // Title selection: today's date gives today's title; tomorrow and any other non-empty date
        // show completed jobs too, and isSelectedDateFutureday splits them into future or
        // previous. An empty or missing date falls back to today and stores the current date as
        // the selection.
        if (DateUtil.getCurrentDate().equals(selected_JobList_Date)) {
            titleText = getString(R.string.today_appointments);
            subTitleText = DateUtil.getCurrentDateWithWeekday();
        } else if (DateUtil.getTomorrowDate().equals(selected_JobList_Date)) {
            titleText = getString(R.string.tomorrow_appointments);
            subTitleText = DateUtil.getTomorrowDateWithWeekDay();
            isShowAllJobs = true;
            showAllJobs.setText(getString(R.string.hide_complete_jobs));
        } else if (AppointmentUtil.isNotNull(selected_JobList_Date)) {
            if (isSelectedDateFutureday()) {
                titleText = getString(R.string.future_appointments);
                subTitleText = DateUtil.getDateWithWeekday(selected_JobList_Date);
                isShowAllJobs = true;
                showAllJobs.setText(getString(R.string.hide_complete_jobs));
            } else {
                titleText = getString(R.string.previous_appointments);
                subTitleText = DateUtil.getDateWithWeekday(selected_JobList_Date);
                isShowAllJobs = true;
                showAllJobs.setText(getString(R.string.hide_complete_jobs));
            }
        } else {
            titleText = getString(R.string.today_appointments);
            subTitleText = DateUtil.getCurrentDateWithWeekday();
            selected_JobList_Date = DateUtil.getCurrentDate();
        }
        // Leading spaces pad the text away from the logo. applyCustomThemeColors may replace both
        // strings with coloured HTML at the end of onCreate.
        actionBar.setTitle(" " + titleText);
        actionBar.setSubtitle("  " + subTitleText);
        refresh_data = findViewById(R.id.refresh_data_id);
        // Manual refresh needs a connection. It clears the future and today flags and sets
        // isRefreshClicked, so afterRefreshedJobs later shows the refresh-completed toast. If the
        // last exit date is not today, the selection and subtitle move to today.
        refresh_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The swipe spinner is stopped because this button runs its own refresh flow with
                // dialogs.
                swipeRefreshLayout.setRefreshing(false);
                if (ConnectionChangeReceiver.checkNet(JobsListActivity.this)) {
                    MainActivity.isUpdatesHavenotBeenCompletedFullyShow = false;
                    isFutureAppmtsClicked = false;
                    isTodayAppmtsClicked = false;
                    isRefreshClicked = true;
                    if (!AppointmentUtil.isStringEquals(getSettingsBean().getLastExitDate(), DateUtil.getCurrentDate())) {
                        isDateChanged = true;
                        selected_JobList_Date = DateUtil.getCurrentDate();
                        subTitleText = DateUtil.getCurrentDateWithWeekday();
                        actionBar.setSubtitle("  " + subTitleText);
                    }
                    // Appointments are refreshed here only when isSkylineURLChoosed() is set.
                    // Without the matching user data, the verify-settings message is shown
                    // instead.
                    if (getSettingsBean().isSkylineURLChoosed()) {
                        if (AppointmentUtil.isSkylineUserDataExist(JobsListActivity.this)) {
                            refreshAndLoadAppts();
                            // When a remote questions screen is started, the list is marked as no
                            // longer displayed.
                            if (startRemoteQuestionsActivity()) {
                                isJobListScreenDisplayed = false;
                            }
                        } else {
                            showVerify_Settings_Message();
                        }
                    }
                } else
                    Toast.makeText(JobsListActivity.this, "No internet, Please check Network connection and try again.", Toast.LENGTH_SHORT).show();
            }
        });
        returnBase = findViewById(R.id.return_to_base);
        // Opens map directions to the stored base postcode through GoogleMapUtils. A false result
        // means no activity handled the map request, and a toast names the maps package. A missing
        // postcode prompts the user to set one.
        returnBase.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String basePostcode = getSettingsBean().getBasePostcode();
                if (AppointmentUtil.isNotNull(basePostcode)) {
                    GoogleMapUtils googleMapUtils = new GoogleMapUtils();
                    if (!googleMapUtils.initiateGoogleMapUri(getApplicationContext(), basePostcode)) {
                        makeToast(String.format(getString(R.string.No_Activity_found), "com.google.android.apps.maps"));
                    }
                } else {
                    showModelDialog(R.string.Set_Base_Postcode);
                }
            }
        });
        returnHome = findViewById(R.id.return_home);
        // Same flow as the base button, but with the home postcode and its own prompt.
        returnHome.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String homePostcode = getSettingsBean().getHomePostcode();
                if (AppointmentUtil.isNotNull(homePostcode)) {
                    GoogleMapUtils googleMapUtils = new GoogleMapUtils();
                    if (!googleMapUtils.initiateGoogleMapUri(getApplicationContext(), homePostcode)) {
                        makeToast(String.format(getString(R.string.No_Activity_found), "com.google.android.apps.maps"));
                    }
                } else {
                    showModelDialog(R.string.Set_Home_Postcode);
                }
            }
        });
        // Toggles between showing all jobs and hiding completed ones. The button label changes to
        // the opposite action, and the list is queried again with the current search text.
        showAllJobs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isShowAllJobs) {
                    isShowAllJobs = false;
                    showAllJobs.setText(getString(R.string.show_all_jobs));
                } else {
                    isShowAllJobs = true;
                    showAllJobs.setText(getString(R.string.hide_complete_jobs));
                }
                processJobList();
            }
        });
        showMapView = findViewById(R.id.show_map_view);
        // Passes the selected date on, so the map shows the jobs of the same day.
        showMapView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.d("JobListActivity", "Location map button clicked... selected_JobList_Date " + selected_JobList_Date);
                Intent intent = new Intent(JobsListActivity.this, MapClusterViewActivityAdv.class);
                intent.putExtra("selecteddate", selected_JobList_Date);
                startActivity(intent);
                isJobListScreenDisplayed = false;
            }
        });
        Button pauseJob = findViewById(R.id.pause_job);
        // The pause button is wired only when the setting enables it; otherwise it is removed from
        // the layout with GONE.
        if (getSettingsBean().isPauseWorkButton()) {
            pauseJob.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Log.d("JobListActivity", "PauseJob button clicked...");
                    Intent intent = new Intent(JobsListActivity.this, PauseWorkActivity.class);
                    startActivity(intent);
                    isJobListScreenDisplayed = false;
                }
            });
        } else {
            pauseJob.setVisibility(View.GONE);
        }
        // Both diary defaults are read only when the RE defaults lookup exists. They stay null
        // otherwise, which the time-slot helpers treat as "no lookup".
        if (getLookupReDefaultsResponse() != null) {
            diaryTimeColourDefaults = getLookupReDefaultsResponse().getREDefaults().getDiaryTimeColourDefaults();
            diaryTimeDefaults = getLookupReDefaultsResponse().getREDefaults().getDiaryTimeDefaults();
        }
        // Screen-open triggers for the questions feature are checked only for today's list.
        if (DateUtil.getCurrentDate().equals(selected_JobList_Date)) {
            if (verifyScenarios_ForReQuestions_OnCurrentActivity()) {
                showTopAndBottomButtonsAndApplyTriggers();
                isJobListScreenDisplayed = false;
            }
        }
        downloadAppointmentsReceiver = new DownloadAppointmentsReceiver();
        // The sub-service-provider lookup is kept only when a job function is set. FSL rows read
        // company names from it and show an empty name while it is null.
        if (AppointmentUtil.isNotNull(getSettingsBean().getJobFunction())) {
            lookupSubServiceProviderResponse = getLookupSubServiceProviderResponse();
            if (AppointmentUtil.isStringEqualsIgnoreCase(getSettingsBean().getJobFunction(), "Delivery Driver") || AppointmentUtil.isStringEqualsIgnoreCase(getSettingsBean().getJobFunction(), "Trunk Driver")) {
                isDeliveryDriver = true;
                if (!isFinishing()) {
                    // Delivery and trunk drivers request delivery item lookups at once, unless the
                    // activity is already finishing.
                    sendLookupDeliveryItems(true);
                }
            } else {
                isDeliveryDriver = false;
            }
        }
        initBmbScreensWithoutJob();
        applyCustomThemeColors();
    }

    /**
     * The first run starts 2 seconds after this call; the runnable schedules every later run
     * itself.
     */
    public void startRepeatingPUTask() {
        if (periodicUploader != null)
            periodicUploader.postDelayed(runnableUploadTask, 2000);
    }

    /**
     * removeCallbacksAndMessages with a null token removes every runnable and message on
     * periodicUploader, which ends the upload loop. onPause calls it, and so does the runnable
     * when the queue is empty.
     */
    public void stopRepeatingPUTask() {
        Log.d(TAG, "periodicUploader stopRepeatingTask() >>  ");
        if (periodicUploader != null)
            periodicUploader.removeCallbacksAndMessages(null);
    }

    /**
     * Fills the list in this order of precedence: a pending needLoadApp request, then a pending
     * appointment download, then today's list with no stored appointments, otherwise a redraw from
     * the database. Pending stock lookups and queued uploads are then handled separately from that
     * choice.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Static flag shared with other screens. It is cleared in onPause and whenever this screen
        // opens another one.
        AbstractActivity.isJobListScreenDisplayed = true;
        swipeRefreshLayout.setRefreshing(false);
        // Paired with unregisterReceiver in onPause.
        registerReceiver(downloadAppointmentsReceiver, new IntentFilter("com.syneren.remoteengineering.joblistactivity.downloadjobs"));
        // Clears the current appointment context, so no job counts as open while the list is
        // shown.
        AppointmentUtil.clearSharedPreference(this, "com.syneren.remoteengineering.appid");
        AbstractActivity.jobNo = "";
        AbstractActivity.clientId = "";
        AbstractActivity.networkId = "";
        AbstractActivity.manufactureID = "";
        // Rebuilding the menu also schedules the alert icon check again. It is skipped right after
        // the pre-visit alert was closed.
        if (!isJustClosedPreVisitAlert) {
            invalidateOptionsMenu();
        }
        // An empty intent replaces the old one and drops its extras. The flag is cleared, so the
        // next resume takes the normal path.
        if (needLoadApp) {
            sendGetAppointmentDetails();
            setIntent(new Intent());
            needLoadApp = false;
        } else if (AppointmentUtil.isPendingDownloadAppointmentsStatus(this)) {
            if (ConnectionChangeReceiver.checkNet(this)) {
                if (!dbHelper.isAnyUploadItemExist()) {
                    isCallingRefreshData = false;
                    refreshAppointmentsData(false, false, true);
                    AppointmentUtil.putPendingDownloadAppointmentsStatus(this, false);
                } else {
                    Log.d(TAG, "Que items exist. Cannot download Appointments");
                }
            }
        } else {
            // Today's list with no stored appointments triggers a download under the same
            // connection and queue rules. Any other case redraws from the database and restores
            // the saved scroll position once.
            if (DateUtil.getCurrentDate().equals(selected_JobList_Date) && !dbHelper.isAppointmentsExist()) {
                if (ConnectionChangeReceiver.checkNet(this)) {
                    if (!dbHelper.isAnyUploadItemExist()) {
                        isCallingRefreshData = false;
                        refreshAppointmentsData(false, false, true);
                    } else {
                        Log.d(TAG, "Que items exist. Cannot download Appointments");
                    }
                }
            } else {
                processJobList();
                if (mListState != null)
                    jobList.onRestoreInstanceState(mListState);
                mListState = null;
            }
        }
        // Pending stock template and stock item downloads run only with a connection. Their
        // pending status is cleared before the request is sent.
        if (AppointmentUtil.isPedningDownloadStockTemplateStatus(this)) {
            if (ConnectionChangeReceiver.checkNet(JobsListActivity.this)) {
                AppointmentUtil.putPendingDownloadStockTemplateStatus(this, false);
                Log.d(TAG, "Sending request for StockTemplate update");
                sendLookupStockTemplate(false, false);
            }
        }
        if (AppointmentUtil.isPedningDownloadStockItemStatus(this)) {
            if (ConnectionChangeReceiver.checkNet(JobsListActivity.this)) {
                AppointmentUtil.putPendingDownloadStockItemStatus(this, false);
                Log.d(TAG, "Sending request for StockItem update");
                sendLookupStockItem(false, false);
            }
        }
        // The connection receiver's periodic uploader is stopped here, while this screen is in
        // front and runs its own upload loop.
        ConnectionChangeReceiver.inJobListScreenStopPeriodicUploadeer();
        if (ConnectionChangeReceiver.checkNet(this)) {
            // With a connection and queued items, background tasks are cancelled and upload items
            // re-initialised before the loop starts 2 seconds later.
            if (dbHelper.isAnyUploadItemExist()) {
                cancelBackgroundTasks();
                dbHelper.initAllUploadItems();
                startRepeatingPUTask();
            }
        }
    }

    /**
     * Stops the download receiver and the upload loop; onResume starts both again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        AbstractActivity.isJobListScreenDisplayed = false;
        if (downloadAppointmentsReceiver != null) {
            this.unregisterReceiver(downloadAppointmentsReceiver);
        }
        stopRepeatingPUTask();
    }

    /**
     * Rebuilds the menu with the alert icon hidden. Five seconds later the icon is shown if any
     * upload item is still queued.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Log.d("JobListActivity", "onCreateOptionsMenu() >> ");
        menu.clear();
        getMenuInflater().inflate(R.menu.job_alert_actions_menu, menu);
        alertMenuItem = menu.findItem(R.id.action_job_alert);
        alertMenuItem.setVisible(false);
        displayAlertIconDelayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getDbHelper().isAnyUploadItemExist()) {
                    alertMenuItem.setVisible(true);
                } else {
                    alertMenuItem.setVisible(false);
                }
            }
        }, 5000);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The alert icon opens the unsent updates screen, and the home arrow closes this screen. Both
     * mark the list as no longer displayed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_job_alert:
                Log.d("JobListActivity", "Alert button clicked...");
                Intent intent = new Intent(JobsListActivity.this, UnsentUpdatesActivity.class);
                startActivity(intent);
                isJobListScreenDisplayed = false;
                return true;
            case android.R.id.home:
                finish();
                isJobListScreenDisplayed = false;
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns the colour string for a time slot: first the RE defaults colour, then the settings
     * bean value, else an empty string. Slots other than AM, PM, ANY and EV return an empty
     * string. Example: slot "PM" with an empty lookup colour and a set settings colour returns the
     * settings colour; with both empty it returns "".
     */
    private String getTimeSlotColor(String timeSlot) {
        String colorCode = "";
        if (diaryTimeColourDefaults != null) {
            if (AppointmentUtil.isStringEquals(timeSlot, "AM")) {
                colorCode = diaryTimeColourDefaults.getAM();
                if (!AppointmentUtil.isNotNull(colorCode)) {
                    colorCode = getSettingsBean().getAM();
                    if (!AppointmentUtil.isNotNull(colorCode)) {
                        return "";
                    }
                }
            } else if (AppointmentUtil.isStringEquals(timeSlot, "PM")) {
                colorCode = diaryTimeColourDefaults.getPM();
                if (!AppointmentUtil.isNotNull(colorCode)) {
                    colorCode = getSettingsBean().getPM();
                    if (!AppointmentUtil.isNotNull(colorCode)) {
                        return "";
                    }
                }
            } else if (AppointmentUtil.isStringEquals(timeSlot, "ANY")) {
                colorCode = diaryTimeColourDefaults.getANY();
                if (!AppointmentUtil.isNotNull(colorCode)) {
                    colorCode = getSettingsBean().getANY();
                    if (!AppointmentUtil.isNotNull(colorCode)) {
                        return "";
                    }
                }
            } else if (AppointmentUtil.isStringEquals(timeSlot, "EV")) {
                colorCode = diaryTimeColourDefaults.getEV();
                if (!AppointmentUtil.isNotNull(colorCode)) {
                    colorCode = getSettingsBean().getEV();
                    if (!AppointmentUtil.isNotNull(colorCode)) {
                        return "";
                    }
                }
            }
        } else {
            if (AppointmentUtil.isStringEquals(timeSlot, "AM")) {
                colorCode = getSettingsBean().getAM();
                if (!AppointmentUtil.isNotNull(colorCode)) {
                    return "";
                }
            } else if (AppointmentUtil.isStringEquals(timeSlot, "PM")) {
                colorCode = getSettingsBean().getPM();
                if (!AppointmentUtil.isNotNull(colorCode)) {
                    return "";
                }
            } else if (AppointmentUtil.isStringEquals(timeSlot, "ANY")) {
                colorCode = getSettingsBean().getANY();
                if (!AppointmentUtil.isNotNull(colorCode)) {
                    return "";
                }
            } else if (AppointmentUtil.isStringEquals(timeSlot, "EV")) {
                colorCode = getSettingsBean().getEV();
                if (!AppointmentUtil.isNotNull(colorCode)) {
                    return "";
                }
            }
        }
        return colorCode;
    }

    /**
     * Returns the default time text for AM, PM, ANY or EV from the diary time defaults. Unlike
     * getTimeSlotColor there is no settings fallback, so it returns an empty string without the
     * lookup or for any other slot. The caller checks the result with isNotNull before adding it
     * in brackets.
     */
    private String getDefaultTimeSlot(String timeSlot) {
        String timeSlotDefaulte = "";
        if (diaryTimeDefaults != null) {
            if (AppointmentUtil.isStringEquals(timeSlot, "AM")) {
                timeSlotDefaulte = diaryTimeDefaults.getAM();
                return timeSlotDefaulte;
            } else if (AppointmentUtil.isStringEquals(timeSlot, "PM")) {
                timeSlotDefaulte = diaryTimeDefaults.getPM();
                return timeSlotDefaulte;
            } else if (AppointmentUtil.isStringEquals(timeSlot, "ANY")) {
                timeSlotDefaulte = diaryTimeDefaults.getANY();
                return timeSlotDefaulte;
            } else if (AppointmentUtil.isStringEquals(timeSlot, "EV")) {
                timeSlotDefaulte = diaryTimeDefaults.getEV();
                return timeSlotDefaulte;
            }
        }
        return timeSlotDefaulte;
    }

    /**
     * Stores the new intent, so later getIntent calls see it. The selected date itself is read
     * only in onCreate.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    /**
     * Treats the selected date as future when the whole-day difference between today and the
     * selected date, as returned by DateUtil, is positive. Example: a difference of 1 returns
     * true, and 0 or less returns false. If either date fails to parse, the method returns true
     * and the title shows future appointments.
     */
    private boolean isSelectedDateFutureday() {
        Date selectedDate = DateUtil.getStringToDate(selected_JobList_Date, false);
        Date presentDate = DateUtil.getStringToDate(DateUtil.getCurrentDate(), false);
        if (selectedDate != null && presentDate != null) {
            int daysCount = DateUtil.getDateDifferenceinDays(presentDate.getTime(), selectedDate.getTime());
            Log.d("JobListActivity", "Days difference " + daysCount);
            if (daysCount > 0) {
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Saves the list scroll state both into the bundle and into mListState. The adapter, when
     * present, also saves which swipe rows are open.
     */
    @Override
    protected void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        mListState = jobList.onSaveInstanceState();
        state.putParcelable(LIST_STATE, mListState);
        if (adapter != null) {
            adapter.saveStates(state);
        }
    }

    /**
     * Puts the restored scroll state into mListState, which onResume applies after its redraw.
     * Swipe states are restored only if an adapter already exists.
     */
    @Override
    protected void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
        mListState = state.getParcelable(LIST_STATE);
        if (adapter != null) {
            adapter.restoreStates(state);
        }
    }

    /**
     * Redraws the header and queries the rows for the selected date and search text. It then
     * replaces the adapter, requests live-traffic directions when enabled, and installs a fresh
     * search watcher. It runs on resume, when completed jobs are toggled and after appointments
     * arrive.
     */
    private void processJobList() {
        // The header name and working hours come from the defaults in the appointments response.
        // Null start or end times show as empty text.
        if (getAppointmentsResponse() != null) {
            if (getAppointmentsResponse().getDefaults() != null) {
                FullName.setText(getAppointmentsResponse().getDefaults().getFullName());
                String startTime = getAppointmentsResponse().getDefaults().getStartTime() == null ? "" : getAppointmentsResponse().getDefaults().getStartTime();
                String endTime = getAppointmentsResponse().getDefaults().getEndTime() != null ? getAppointmentsResponse().getDefaults().getEndTime() : "";
                StartTime.setText(getString(R.string.StartTime) + " " + startTime);
                FinishTime.setText(getString(R.string.FinishTime) + " " + endTime);
            }
        }
        // The query uses the current search text, the appointments file for the selected date and
        // the show-all flag, so a redraw keeps any active filter.
        items = dbHelper.queryAppointmentByWord(searchEditText.getEditableText().toString(), getAppointmentsResponseFilenameSpecificDate(selected_JobList_Date), isShowAllJobs);
        // With no rows, the search bar is made INVISIBLE, which keeps its space in the layout, and
        // the no-jobs tip is shown.
        if (!items.isEmpty()) {
            searchBar.setVisibility(View.VISIBLE);
            noJobTips.setVisibility(View.GONE);
        } else {
            searchBar.setVisibility(View.INVISIBLE);
            noJobTips.setVisibility(View.VISIBLE);
        }
        totalJobsCount = items.size();
        Jobs.setText(getString(R.string.Jobs) + " " + items.size());
        // Both row layouts are passed in: the normal job row and the FSL row used for
        // RETURN_TO_FSL appointments.
        adapter = new JobListAdapter(JobsListActivity.this, R.layout.item_job_list_new, R.layout.item_job_list_fsl_new, items);
        jobList.setAdapter(adapter);
        // Live traffic needs the setting, at least one row and a last known location. The URL
        // array is built in list order, because each leg after the first starts at the previous
        // appointment.
        if (getSettingsBean().isDisplayLiveTrafficJobsList()) {
            if (totalJobsCount > 0) {
                if (getBestLastKnownLocation() != null) {
                    updatedTravelTimeInfoHm = new HashMap<>();
                    // Cleared before the new batch of directions requests; afterReceive reads it
                    // back through DateUtil.getJobLiveTrafficCalendar.
                    DateUtil.jobLiveTrafficCalendar = null;
                    String[] url = new String[items.size()];
                    int i = 0;
                    for (JobSearchItem item : items) {
                        // Index 0 routes from the current location, and later indexes route from
                        // the previous appointment in the list.
                        if (i == 0) {
                            url[i] = getMapsApiDirectionsUrl(getAppointmentWithAppId(item.getAppID()), true);
                        } else {
                            url[i] = getMapsApiDirectionsUrl(getAppointmentWithAppId(item.getAppID()), false);
                        }
                        i++;
                    }
                    // The URLs are built even offline, but the requests go out only with a
                    // connection. The results come back through afterReceive as
                    // DirectionsJSONParserResponse.
                    if (ConnectionChangeReceiver.checkNet(JobsListActivity.this)) {
                        new GoogleGeographyQueryAsyncTask(JobsListActivity.this, false).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, url);
                    }
                }
            }
        }
        // The previous watcher is removed before a new one is added. Otherwise each redraw would
        // add another listener, and one keystroke would run several queries.
        searchEditText.removeTextChangedListener(searchTextWatcher);
        searchTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs the database query again on each text change. When the filter hides rows,
                // the label shows the count out of the total. Example: 3 matches out of 8 jobs
                // give the Jobs label followed by "3 (out of 8)".
                List<JobSearchItem> temp_items = dbHelper.queryAppointmentByWord(s.toString(), getAppointmentsResponseFilenameSpecificDate(selected_JobList_Date), isShowAllJobs);
                if (temp_items.size() != totalJobsCount)
                    Jobs.setText(getString(R.string.Jobs) + temp_items.size() + " (out of " + totalJobsCount + ")");
                else
                    Jobs.setText(getString(R.string.Jobs) + temp_items.size());
                // Matches replace the contents of the items list in place, and the adapter holds
                // that same list, so notifyDataSetChanged shows them. With no matches the list is
                // hidden and items keeps its old contents.
                if (temp_items.size() > 0) {
                    items.clear();
                    items.addAll(temp_items);
                    noJobTips.setVisibility(View.GONE);
                    jobList.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                } else {
                    noJobTips.setVisibility(View.VISIBLE);
                    jobList.setVisibility(View.GONE);
                }
            }
        };
        searchEditText.addTextChangedListener(searchTextWatcher);
    }

    /**
     * Pull-to-refresh requests fresh appointment details. afterReceive stops the spinner when it
     * handles the appointments response.
     */
    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        sendGetAppointmentDetails();
    }

    /**
     * Called by the contacts sheet to call one of the listed numbers for an appointment.
     */
    @Override
    public void callActionFromFragment(String phone, String appID) {
        callToTheCustomer(phone, appID);
    }

    /**
     * Stores the app ID so response() can log the call outcome, and marks that no call listener
     * has run yet before dialling.
     */
    private void callToTheCustomer(String phone, String appID) {
        currentCalledAppId = appID;
        isBackPressed = false;
        CallHelper.noCallListenerYet = true;
        callAction(phone);
    }

    /**
     * Resets the questions variables, then sets the five trigger names at indexes 0 to 4: open,
     * close, bottom button, top button and refresh.
     */
    public void initReTriggerNamesOftheActivity() {
        initReQuestionsVariables();
        screenTriggersArray[0] = "Jobs List Screen - Open";
        screenTriggersArray[1] = "Jobs List Screen - Close";
        screenTriggersArray[2] = "Jobs List Screen - Button Bottom";
        screenTriggersArray[3] = "Jobs List Screen - Button Top";
        screenTriggersArray[4] = "Refresh Appointments Button";
    }

    /**
     * Applies the optional app theme: header background and coloured title text, footer colour,
     * selector backgrounds for five footer buttons, and the border colour on the base layout.
     * Button font colours apply only when both button background colours are also set.
     */
    private void applyCustomThemeColors() {
        RemoteEngineeringAppThemeResponse remoteEngineeringAppThemeResponse = getRemoteEngineeringAppThemeResponse();
        if (remoteEngineeringAppThemeResponse != null) {
            if (remoteEngineeringAppThemeResponse.getAppTheme() != null) {
                String headerFontColour = remoteEngineeringAppThemeResponse.getAppTheme().getHeaderFontColour();
                String headerBackGroundColour = remoteEngineeringAppThemeResponse.getAppTheme().getHeaderBackGroundColour();
                String footerBackgroundColour = remoteEngineeringAppThemeResponse.getAppTheme().getFooterBackgroundColour();
                String defaultButtonColour, selectedButtonColour, screenBorderLineColour, defaultButtonFontColour, selectedButtonFontColour;
                JobListBackgroundColour = remoteEngineeringAppThemeResponse.getAppTheme().getJobListBackgroundColour();
                defaultButtonColour = remoteEngineeringAppThemeResponse.getAppTheme().getDefaultButtonColour();
                selectedButtonColour = remoteEngineeringAppThemeResponse.getAppTheme().getSelectedButtonColour();
                screenBorderLineColour = remoteEngineeringAppThemeResponse.getAppTheme().getScreenBorderLineColour();
                defaultButtonFontColour = remoteEngineeringAppThemeResponse.getAppTheme().getDefaultButtonFontColour();
                selectedButtonFontColour = remoteEngineeringAppThemeResponse.getAppTheme().getSelectedButtonFontColour();
                if (AppointmentUtil.isNotNull(headerBackGroundColour)) {
                    actionBar.setBackgroundDrawable(new ColorDrawable(FileUtil.convertToColorInt(headerBackGroundColour)));
                }
                if (AppointmentUtil.isNotNull(headerFontColour)) {
                    // The title and subtitle are wrapped in a font tag with the header colour. The
                    // leading spaces added in onCreate are not added here.
                    actionBar.setTitle(Html.fromHtml("<font color='" + headerFontColour + "'>" + titleText + "</font>"));
                    actionBar.setSubtitle(Html.fromHtml("<font color='" + headerFontColour + "'>" + subTitleText + "</font>"));
                }
                if (AppointmentUtil.isNotNull(footerBackgroundColour)) {
                    findViewById(R.id.footerBar).setBackgroundColor(FileUtil.convertToColorInt(footerBackgroundColour));
                }
                if (AppointmentUtil.isNotNull(defaultButtonColour) &&
                        AppointmentUtil.isNotNull(selectedButtonColour)) {
                    refresh_data.setBackground(applyButtonSelector(FileUtil.convertToColorInt(defaultButtonColour), FileUtil.convertToColorInt(selectedButtonColour)));
                    returnBase.setBackground(applyButtonSelector(FileUtil.convertToColorInt(defaultButtonColour), FileUtil.convertToColorInt(selectedButtonColour)));
                    returnHome.setBackground(applyButtonSelector(FileUtil.convertToColorInt(defaultButtonColour), FileUtil.convertToColorInt(selectedButtonColour)));
                    showAllJobs.setBackground(applyButtonSelector(FileUtil.convertToColorInt(defaultButtonColour), FileUtil.convertToColorInt(selectedButtonColour)));
                    showMapView.setBackground(applyButtonSelector(FileUtil.convertToColorInt(defaultButtonColour), FileUtil.convertToColorInt(selectedButtonColour)));
                    if (AppointmentUtil.isNotNull(defaultButtonFontColour) &&
                            AppointmentUtil.isNotNull(selectedButtonFontColour)) {
                        refresh_data.setTextColor(applyTextSelector(FileUtil.convertToColorInt(defaultButtonFontColour), FileUtil.convertToColorInt(selectedButtonFontColour)));
                        returnBase.setTextColor(applyTextSelector(FileUtil.convertToColorInt(defaultButtonFontColour), FileUtil.convertToColorInt(selectedButtonFontColour)));
                        returnHome.setTextColor(applyTextSelector(FileUtil.convertToColorInt(defaultButtonFontColour), FileUtil.convertToColorInt(selectedButtonFontColour)));
                        showAllJobs.setTextColor(applyTextSelector(FileUtil.convertToColorInt(defaultButtonFontColour), FileUtil.convertToColorInt(selectedButtonFontColour)));
                        showMapView.setTextColor(applyTextSelector(FileUtil.convertToColorInt(defaultButtonFontColour), FileUtil.convertToColorInt(selectedButtonFontColour)));
                    }
                }
                if (AppointmentUtil.isNotNull(screenBorderLineColour)) {
                    findViewById(R.id.baseLayout).setBackgroundColor(FileUtil.convertToColorInt(screenBorderLineColour));
                }
            }
        }
    }

    /**
     * Telephony callback: the status and report ID are logged as history against the appointment
     * that was called last.
     */
    @Override
    public void response(String status, String trafficReportID) {
        processPutRemoteEngineerHistoryDirectly(status, trafficReportID, currentCalledAppId);
    }

    /**
     * Shows the downloaded-jobs dialog while the activity is alive; its confirm button then runs
     * afterRefreshedJobs.
     */
    public void makeToastAndAfterRefreshedJobs(String message) {
        if (!isFinishing()) {
            showInfoDialogJobList(getString(R.string.Downloaded_Jobs), message, false, true);
        }
    }

    /**
     * Info dialog with a single confirm button; the don't-show-again checkbox is hidden. For
     * downloaded jobs, confirming clears isJobCountChanged and runs afterRefreshedJobs. Otherwise,
     * as for the trial message, confirming shows the progress dialog and requests appointment
     * details.
     */
    private void showInfoDialogJobList(String title, String message, boolean isTopBarOrange, boolean isCalledFromDownloadedJobs) {
        // Any open progress dialog is dismissed first, so it does not stay on screen above or
        // under the new dialog.
        if (getProgressFancyDialog != null) {
            getProgressFancyDialog.dismiss();
        }
        saveStateHandler = new LovelySaveStateHandler();
        final Dialog infoDialog = new LovelyInfoDialog(this, R.style.EditTextTintTheme)
                .setTopColorRes(isTopBarOrange ? R.color.darkDeepOrange : R.color.darkBlueGrey)
                .setIcon(R.drawable.ic_info_outline_white_36dp)
                .setInstanceStateHandler(6003, saveStateHandler)
                .setNotShowAgainOptionEnabled(-1)
                .setNotShowAgainOptionChecked(true)
                .setSavedInstanceState(null)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .show();
        CheckBox checkBox = infoDialog.findViewById(R.id.ld_cb_dont_show_again);
        checkBox.setVisibility(View.GONE);
        Button bPos = infoDialog.findViewById(R.id.ld_btn_confirm);
        bPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoDialog.dismiss();
                if (isCalledFromDownloadedJobs) {
                    isJobCountChanged = false;
                    afterRefreshedJobs();
                } else {
                    showGetProgressFancyDialog(true);
                    sendGetAppointmentDetails();
                }
            }
        });
    }

    /**
     * Finishes a refresh depending on where it started. A future-date refresh does nothing here, a
     * today refresh sets userSeletedDate to today, and a manual refresh shows a completion toast.
     */
    private void afterRefreshedJobs() {
        if (!isFutureAppmtsClicked) {
            if (isTodayAppmtsClicked) {
                userSeletedDate = DateUtil.getCurrentDate();
            } else if (isRefreshClicked) {
                makeToast(getString(R.string.job_list), getString(R.string.Refresh_Completed), false);
            }
        }
    }

    /**
     * Returns true when the minute difference from DateUtil is above 15 or the hour difference is
     * above 0. Example: a 20-minute gap returns true and a 10-minute gap returns false. If either
     * string fails to parse, it returns false and the caller keeps the arrival text black.
     */
    private boolean isLiveArriveTimeMoreThan15mins(String arriveTime, String liveArriveTime) {
        Date arriveTimeDate = DateUtil.getStringToFullDate(arriveTime);
        Date liveArriveTimeDate = DateUtil.getStringToFullDate(liveArriveTime);
        if (arriveTimeDate != null && liveArriveTimeDate != null) {
            int diffInMins = DateUtil.getDateDifferenceinMins(arriveTimeDate.getTime(), liveArriveTimeDate.getTime());
            int diffInHours = DateUtil.getDateDifferenceinHours(arriveTimeDate.getTime(), liveArriveTimeDate.getTime());
            if (diffInHours > 0 || diffInMins > 15) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Builds a Directions API URL that asks for departure now with the best-guess traffic model.
     * The appointment ID and current job duration ride along in the query string, and afterReceive
     * reads them back through getAppID and getCurrentApptDuration.
     */
    private String getMapsApiDirectionsUrl(Appointment appointment, boolean isFromCurrentLocation) {
        String originAndDestination = getOriginAndDestination(appointment, isFromCurrentLocation);
        String appointmentId = "appointment_id=" + appointment.getAppID();
        // Dereferences getJobDetails(), so each appointment routed here needs job details.
        String currentDuration = "current_duration=" + appointment.getJobDetails().getDuration();
        String params = originAndDestination
                + "&departure_time=now&traffic_model=best_guess&key=YOUR_GOOGLE_MAPS_API_KEY&" + appointmentId + "&"
                + currentDuration;
        return "https://maps.googleapis.com/maps/api/directions/json?" + params;
    }

    // the first leg starts at the current location, every later leg at the previous appointment
    private String getOriginAndDestination(Appointment appointment, boolean isFromCurrentLocation) {
        // Order matters: PrevApptLatitude and PrevApptLongitude are overwritten with this
        // appointment's position after serving as the origin. Calls must therefore follow list
        // order, with the current-location call first.
        StringBuilder builder = new StringBuilder();
        if (isFromCurrentLocation) {
            // Only the first two entries are used, latitude then longitude.
            String[] currentLocation = getCurrentLocation_LatitudeAndLongitude();
            builder.append("origin=").append(currentLocation[0]).append(",").append(currentLocation[1]).append("&");
            PrevApptLatitude = appointment.getCustomerDetails().getApptLatitudeDouble();
            PrevApptLongitude = appointment.getCustomerDetails().getApptLongitudeDouble();
            builder.append("destination=").append(PrevApptLatitude).append(",").append(PrevApptLongitude).append("&");
        } else {
            builder.append("origin=").append(PrevApptLatitude).append(",").append(PrevApptLongitude).append("&");
            PrevApptLatitude = appointment.getCustomerDetails().getApptLatitudeDouble();
            PrevApptLongitude = appointment.getCustomerDetails().getApptLongitudeDouble();
            builder.append("destination=").append(PrevApptLatitude).append(",").append(PrevApptLongitude).append("&");
        }
        return builder.toString();
    }

    /**
     * With queued uploads, it shows the upload dialog, cancels running tasks, resets the queue and
     * restarts each pending item (status 0) with its count set to 1. The total goes into
     * uploadUnsentCount, so afterReceive reloads once that many replies arrive. Without queued
     * uploads it refreshes at once, with the first argument true when the last exit date differs
     * from today or from the chosen future date.
     */
    private void refreshAndLoadAppts() {
        if (dbHelper.isAnyUploadItemExist()) {
            showUploadProgressFancyDialog();
            XStreamTask.cancelAllTask();
            dbHelper.initAllUploadItems();
            ArrayList<UploadItem> pendingItems = dbHelper.queryUploadItemByStatus(0);
            // Both counters are static on MainActivity. receiveUnsentCount is reset, so
            // afterReceive counts from zero.
            MainActivity.uploadUnsentCount = pendingItems.size();
            MainActivity.receiveUnsentCount = 0;
            for (UploadItem uploadItem : pendingItems) {
                uploadItem.setCount(1);
                dbHelper.insertOrUpdateUploadItem(uploadItem);
                startNextUploadingQueue(uploadItem);
            }
        } else {
            isCallingRefreshData = false;
            // A future-date refresh compares userSeletedDate and passes false as the second
            // argument; today's refresh compares the current date and passes true.
            if (isFutureAppmtsClicked) {
                refreshAppointmentsData(!userSeletedDate.equals(getSettingsBean().getLastExitDate()), false, true);
            } else {
                refreshAppointmentsData(!DateUtil.getCurrentDate().equals(getSettingsBean().getLastExitDate()), true, true);
            }
        }
    }

    /**
     * Dismisses any visible upload dialog and replaces it with a new one that cannot be cancelled,
     * showing a loading GIF and a cancel button.
     */
    @Override
    protected void showUploadProgressFancyDialog() {
        if (!isFinishing() && uploadProgressFancyDialog != null && uploadProgressFancyDialog.isShowing()) {
            uploadProgressFancyDialog.dismiss();
        }
        LovelySaveStateHandler handler = new LovelySaveStateHandler();
        LovelyCustomDialog dialog = new LovelyCustomDialog(this, R.style.EditTextTintTheme);
        dialog.setTopColorRes(R.color.blue_color_picker);
        dialog.setIcon(R.drawable.ic_action_file_download_white2);
        dialog.setTitle(R.string.Uploading_unsent_updates);
        dialog.setMessage(R.string.please_wait);
        dialog.setTitleGravity(Gravity.CENTER_HORIZONTAL);
        dialog.setMessageGravity(Gravity.CENTER_HORIZONTAL);
        dialog.setInstanceStateHandler(6006, handler);
        dialog.setSavedInstanceState(null);
        dialog.setCancelable(false);
        initCustomDialogView(dialog);
        uploadProgressFancyDialog = dialog.show();
    }

    /**
     * Inflates the progress layout into the dialog. Its cancel button stops the uploads, resets
     * the queue and reloads appointments without waiting for the remaining replies.
     */
    private void initCustomDialogView(LovelyCustomDialog dialog) {
        View view = LayoutInflater.from(this).inflate(R.layout.custom_dialog_progress, null);
        dialog.setView(view);
        TextView progressMessage = view.findViewById(R.id.ld_progress_message);
        progressMessage.setText(getString(R.string.Uploading_outstanding_updates));
        Button cancelButton = view.findViewById(R.id.ld_btn_yes);
        cancelButton.setText(R.string.cancel);
        cancelButton.setVisibility(View.VISIBLE);
        ImageView loaderImage = view.findViewById(R.id.ld_img_view);
        // Glide loads the animated loader into the image view with a cross-fade, using the
        // application context.
        Glide.with(getApplicationContext()).asGif().load(R.drawable.loader)
                .transition(DrawableTransitionOptions.withCrossFade()).into(loaderImage);
        dialog.setListener(R.id.ld_btn_yes, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFinishing() && uploadProgressFancyDialog != null && uploadProgressFancyDialog.isShowing()) {
                    uploadProgressFancyDialog.dismiss();
                }
                XStreamTask.cancelAllTask();
                dbHelper.initAllUploadItems();
                isCallingRefreshData = false;
                refreshAppointmentsData(!DateUtil.getCurrentDate().equals(getSettingsBean().getLastExitDate()), false, true);
            }
        });
    }

    /**
     * Handles each reply in the array. While isDownloadAllLookupsFromBm is set, everything goes to
     * the superclass. Otherwise upload replies update the queue and logs, directions replies fill
     * travel times, and the appointment, client, token and stock replies update state. After the
     * loop the adapter is recreated when travel times exist, and the superclass handler runs.
     */
    @Override
    public void afterReceive(AbstractResponse[] responses) {
        if (!isFinishing()) {
            if (isDownloadAllLookupsFromBm) {
                super.afterReceive(responses);
            } else {
                for (AbstractResponse response : responses) {
                    // Stored before the loop body swaps the wrapper for its inner reply further
                    // down. After that swap an instanceof test on the wrapper type would no longer
                    // match.
                    boolean isPutAppointmentDetailsResponses = response instanceof PutAppointmentDetailsResponses;
                    if (isPutAppointmentDetailsResponses || response instanceof PutRemoteEngineerHistoryResponse
                            || response instanceof RemoteAnswersResponse
                            || response instanceof PutAppointmentIDsResponse
                            || response instanceof CreateNewModelResponse) {
                        // Counts upload replies only while the upload dialog from
                        // refreshAndLoadAppts is showing. When the count reaches
                        // uploadUnsentCount, the dialog closes and appointments reload. Example: 4
                        // pending items set uploadUnsentCount to 4, and the fourth reply triggers
                        // the reload.
                        if (uploadProgressFancyDialog != null && uploadProgressFancyDialog.isShowing()) {
                            MainActivity.receiveUnsentCount++;
                            if (MainActivity.receiveUnsentCount == MainActivity.uploadUnsentCount) {
                                if (!isFinishing() && uploadProgressFancyDialog != null && uploadProgressFancyDialog.isShowing()) {
                                    uploadProgressFancyDialog.dismiss();
                                }
                                isCallingRefreshData = false;
                                refreshAppointmentsData(!DateUtil.getCurrentDate().equals(getSettingsBean().getLastExitDate()), false, true);
                            }
                        }
                        // A reply with this code and description removes the local item and its
                        // history file, so it is not sent again.
                        if ("SC0002".equals(response.getResponseCode())
                                && response.getResponseDescription().equals("UUID Has Already Been Used")) {
                            UploadItem uploadItem = dbHelper.queryUploadItemByUUID(response.getUUID());
                            deleteUploadItem(uploadItem);
                            deletePrehFileInUploadItem(uploadItem);
                        }
                    }
                    // Directions replies that carry a traffic duration store {duration in traffic,
                    // updated arrival} under the appointment ID. The map is created only in
                    // processJobList, so results are dropped while it is null.
                    if (response instanceof DirectionsJSONParserResponse) {
                        DirectionsJSONParserResponse directionsResponse = (DirectionsJSONParserResponse) response;
                        if (AppointmentUtil.isNotNull(directionsResponse.getDurationInTrafficHHMM())) {
                            Log.d(TAG, "AppintmentID-> " + directionsResponse.getAppID() + " Distance: " + directionsResponse.getDistance()
                                    + " DurationinTrafic: " + directionsResponse.getDurationInTrafficHHMM()
                                    + " CurrentApptDuration: " + directionsResponse.getCurrentApptDuration());
                            Calendar jobLiveTrafficCalendar = DateUtil.getJobLiveTrafficCalendar();
                            System.out.println("Original = " + DateUtil.getFormattedFullDate(jobLiveTrafficCalendar.getTime()));
                            String updatedTravelTimeHHMM = directionsResponse.getUpdatedTravelTimeHHMM();
                            System.out.println("Updated  = " + updatedTravelTimeHHMM);
                            String[] travelTimes = {directionsResponse.getDurationInTrafficHHMM(), updatedTravelTimeHHMM};
                            if (updatedTravelTimeInfoHm != null) {
                                updatedTravelTimeInfoHm.put(directionsResponse.getAppID(), travelTimes);
                            }
                        }
                    } else {
                        // Error descriptions go into the shared errorMessageSet, so each message
                        // is shown only once. The duplicate-UUID message is recorded but never
                        // shown.
                        if (response != null && "SC0002".equals(response.getResponseCode())) {
                            if (!MainActivity.errorMessageSet.contains(response.getResponseDescription())) {
                                MainActivity.errorMessageSet.add(response.getResponseDescription());
                                if (!response.getResponseDescription().equals("UUID Has Already Been Used")) {
                                    makeToast(response.getResponseDescription());
                                }
                            }
                            // An error on either of these lookups returns from afterReceive
                            // altogether. The remaining replies in the array and the superclass
                            // call are skipped.
                            if (response instanceof LookupREDefaultsResponse || response instanceof LookupStockLocationResponse) {
                                return;
                            }
                        }
                        // Appointments reply: the response is stored, the appointment count
                        // recorded, pre-visit enabled and the settings saved. On SC0001, when
                        // isSkylineURLChoosed() is set and the refresh is not for a future date,
                        // the appointment IDs are sent back. For both codes the request counter
                        // drops, the session is marked and the list is redrawn.
                        if (response instanceof AppointmentsResponse) {
                            if ("SC0001".equals(response.getResponseCode())) {
                                AppointmentsResponse appointmentsResponse = (AppointmentsResponse) response;
                                processAppointmentsResponse(appointmentsResponse);
                                getAppointmentCount = appointmentsResponse.getAppointments().size();
                                getSettingsBean().setIsEnablePrevisit(true);
                                saveResponse2XML(getSettingsBean());
                                if (getSettingsBean().isSkylineURLChoosed() && !isFutureAppmtsClicked) {
                                    sendPutAppointmentIDs();
                                }
                            } else if ("SC0002".equals(response.getResponseCode())) {
                                processAppointmentsResponse((AppointmentsResponse) response);
                                getAppointmentCount = 0;
                            }
                            // requestCount tracks the requests still outstanding in a refresh.
                            // Reaching 0 below closes the dialogs and finishes the refresh.
                            requestCount--;
                            AppointmentUtil.putAppSessionStatus(this, true);
                            processJobList();
                            swipeRefreshLayout.setRefreshing(false);
                            invalidateOptionsMenu();
                        } else if (isPutAppointmentDetailsResponses || response instanceof PutAppointmentDetailsResponse) {
                            Log.d(TAG, "got PutAppointmentDetailsResponse AbstractResponse");
                            if (isPutAppointmentDetailsResponses) {
                                PutAppointmentDetailsResponses detailsResponses = (PutAppointmentDetailsResponses) response;
                                Log.d(TAG, detailsResponses.toString());
                                // The wrapper carries the actual reply; from here on, response
                                // refers to the inner one.
                                response = detailsResponses.getResponse();
                            }
                            UploadItem uploadItem = dbHelper.queryUploadItemByUUID(response.getUUID());
                            UploadItemLog uploadItemLog = null;
                            if (uploadItem != null) {
                                uploadItemLog = dbHelper.genUploadItemLogFromUploadItem(uploadItem);
                                uploadItemLog.setResponseCode(response.getResponseCode());
                                uploadItemLog.setResponseDescription(response.getResponseDescription());
                                Log.d(TAG, response.toString());
                                Log.d(TAG, uploadItemLog.toString());
                                dbHelper.insertUploadItemLog(uploadItemLog);
                            }
                            // On SC0001 the item is deleted. If it has a stored history file with
                            // credentials whose histories were not already submitted, that history
                            // is sent next.
                            if ("SC0001".equals(response.getResponseCode())) {
                                deleteUploadItem(uploadItem);
                                if (uploadItem != null && uploadItem.getPreh_Filename() != null) {
                                    PutRemoteEngineerHistory history = readPrehFromXML(PutRemoteEngineerHistory.class, uploadItem.getPreh_Filename());
                                    if (history != null && AppointmentUtil.isNotNull(history.getSLUsername())
                                            && AppointmentUtil.isNotNull(history.getSLPassword())
                                            && !hasPrehAlreadySubmitted(history.getHistories())) {
                                        processPutRemoteEngineerHistoryWithFileName(history, false, uploadItem.getPreh_Filename());
                                    }
                                }
                            } else if (response.getResponseCode().equals("SC0002")) {
                                Log.d(TAG, "got PutAppointmentDetailsResponses AbstractResponse.SC0002");
                                if (response.getResponseDescription().equals("UUID Has Already Been Used")) {
                                    deleteUploadItem(uploadItem);
                                    deletePrehFileInUploadItem(uploadItem);
                                } else {
                                    dbHelper.insertUploadItemLog(uploadItemLog);
                                    processFailedUpdate(uploadItem, uploadItemLog);
                                }
                            } else if ("SC0004".equals(response.getResponseCode())) {
                                Log.d(TAG, "got PutAppointmentDetailsResponses AbstractResponse.SC0004");
                            } else if (!isFinishing()) {
                                Log.e(TAG, "status 2");
                                showModelDialog(response.getResponseDescription());
                            }
                        } else if (response instanceof PutRemoteEngineerHistoryResponse
                                || response instanceof RemoteAnswersResponse
                                || response instanceof PutAppointmentIDsResponse) {
                            // History, remote answers and appointment ID replies: the log row is
                            // built first, then the reply code chooses between delete, failure
                            // handling, requeue and discard.
                            UploadItem uploadItem = dbHelper.queryUploadItemByUUID(response.getUUID());
                            UploadItemLog uploadItemLog = dbHelper.genUploadItemLogFromUploadItem(uploadItem);
                            if (uploadItemLog != null) {
                                uploadItemLog.setResponseCode(response.getResponseCode());
                                uploadItemLog.setResponseDescription(response.getResponseDescription());
                                Log.d(TAG, response.toString());
                                Log.d(TAG, uploadItemLog.toString());
                            }
                            switch (response.getResponseCode()) {
                                case "SC0001":
                                    deleteUploadItem(uploadItem);
                                    processUploadItemResult(uploadItem, true);
                                    deletePrehFileInUploadItem(uploadItem);
                                    break;
                                case "SC0002":
                                    Log.d(TAG, "got PutAppointmentDetailsResponses AbstractResponse.SC0002");
                                    dbHelper.insertUploadItemLog(uploadItemLog);
                                    processFailedUpdate(uploadItem, uploadItemLog);
                                    break;
                                // SC0005 puts the item back to status 0 with count 0, so it is
                                // picked up again, and reports it as not done.
                                case "SC0005":
                                    Log.d(TAG, "got PutAppointmentDetailsResponses AbstractResponse.SC0005");
                                    dbHelper.insertUploadItemLog(uploadItemLog);
                                    if (uploadItem != null) {
                                        uploadItem.setCount(0);
                                        uploadItem.setStatus(0);
                                        dbHelper.insertOrUpdateUploadItem(uploadItem);
                                    }
                                    processUploadItemResult(uploadItem, false);
                                    break;
                                // Any other code drops the item and its history file.
                                default:
                                    deleteUploadItem(uploadItem);
                                    deletePrehFileInUploadItem(uploadItem);
                                    break;
                            }
                            // Rebuilding the menu runs the 5-second alert icon check again after
                            // the queue changed.
                            invalidateOptionsMenu();
                        } else if (response instanceof PutRemoteEngineerClientsResponse) {
                            PutRemoteEngineerClientsResponse clientsResponse = (PutRemoteEngineerClientsResponse) response;
                            setPutRemoteEngineerClientsResponse(clientsResponse);
                            Log.d(TAG, "IsAuthorized --" + clientsResponse.getAuthorised());
                            AppointmentUtil.putAppAuthorizeStatus(this, clientsResponse.getAuthorised(), false);
                            if (clientsResponse.getAuthorised() != null && clientsResponse.getAuthorised().equals("Y")) {
                                if (AppointmentUtil.isNotNull(clientsResponse.getTrialPeriodMessage())) {
                                    isTrialVersion = true;
                                } else {
                                    isNewVersionAvailable = displayDialogIfLatestVersion(clientsResponse);
                                }
                                if (isTrialVersion) {
                                    showInfoDialogJobList(getString(R.string.app_name), clientsResponse.getTrialPeriodMessage(), true, false);
                                    // Cleared at once, so the next authorisation reply is
                                    // evaluated afresh.
                                    isTrialVersion = false;
                                } else if (!isNewVersionAvailable) {
                                    sendGetAppointmentDetails();
                                    if (getSettingsBean().isSkylineURLChoosed() && getSettingsBean().isUsePayPalHereForPayment()) {
                                        sendGetPayPalSDKAccessToken(false);
                                    }
                                }
                            } else {
                                requestCount--;
                                makeToast(getString(R.string.app_name), getString(R.string.authorize_warning), true);
                            }
                        } else if (response instanceof GetPayPalSDKAccessTokenResponse) {
                            // The access token is saved only on SC0001; any other code is just
                            // logged.
                            GetPayPalSDKAccessTokenResponse accessTokenResponse = (GetPayPalSDKAccessTokenResponse) response;
                            if (accessTokenResponse.getResponseCode().equals("SC0001")) {
                                AppointmentUtil.putPPHAccessToken(this, accessTokenResponse.getAccessToken());
                                Log.d(TAG, "GetPayPalSDKAccessTokenResponse is received..");
                            } else {
                                Log.d(TAG, "GetPayPalSDKAccessTokenResponse is received.. as " + accessTokenResponse.getResponseDescription()
                                        + " it seems Service Provider not enabled to use PayPal Here feature");
                            }
                        } else if (response instanceof LookupStockTemplateResponse) {
                            if (response.getResponseCode().equals("SC0001")) {
                                // Computed before the new response is stored, so it shows whether
                                // the previously stored template had generated URLs.
                                boolean noUrlsGeneratedBefore = getLookupStockTemplateResponse() == null
                                        || !AppointmentUtil.isNotNull(getLookupStockTemplateResponse().getURLSGenerated());
                                Log.d(TAG, "Start DownloadLookupDataFromURLs ");
                                LookupStockTemplateResponse stockTemplateResponse = (LookupStockTemplateResponse) response;
                                setLookupStockTemplateResponse(stockTemplateResponse);
                                // The URL list is downloaded on the thread pool executor, so these
                                // files can load alongside the serial upload and directions tasks.
                                new DownloadLookupDataFromURLs(this, noUrlsGeneratedBefore, false)
                                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, stockTemplateResponse.urlsToStringArray());
                            }
                        } else if (response instanceof LookupStockItemResponse && response.getResponseCode().equals("SC0001")) {
                            // Same as the template branch for stock items, but only SC0001 replies
                            // enter it at all.
                            boolean noUrlsGeneratedBefore = getLookupStockItemResponse() == null
                                    || !AppointmentUtil.isNotNull(getLookupStockItemResponse().getURLSGenerated());
                            LookupStockItemResponse stockItemResponse = (LookupStockItemResponse) response;
                            setLookupStockItemResponse(stockItemResponse);
                            new DownloadLookupDataFromURLs(this, noUrlsGeneratedBefore, false)
                                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, stockItemResponse.urlsToStringArray());
                        }
                        // End of a refresh: progress dialogs close and flags reset. requestCount
                        // becomes -1, so the decrements above cannot bring it back to 0 until it
                        // is set again.
                        if (requestCount == 0) {
                            if (!isFinishing()) {
                                if (uploadProgressFancyDialog != null && uploadProgressFancyDialog.isShowing()) {
                                    uploadProgressFancyDialog.dismiss();
                                }
                                if (getProgressFancyDialog != null && getProgressFancyDialog.isShowing()) {
                                    getProgressFancyDialog.dismiss();
                                }
                                if (getProgressFancyFileDialog != null && getProgressFancyFileDialog.isShowing()) {
                                    getProgressFancyFileDialog.dismiss();
                                }
                            }
                            isPressRefresh = false;
                            requestCount = -1;
                            isDateChanged = false;
                            // With jobs downloaded and a changed job count: a pending daily lookup
                            // download shows the refresh-all alert and a toast. Otherwise the
                            // downloaded-jobs dialog appears, or a toast if an app update dialog
                            // is already showing. A beep or vibration follows. With no jobs, a
                            // pending daily lookup download still shows the alert.
                            if (getAppointmentCount > 0) {
                                if (isJobCountChanged) {
                                    if (getSettingsBean().isDownloadLookupsAtSOD()
                                            && !DateUtil.isDateMatchWithCurrentDate(getSettingsBean().getLastLookupsDownloadedDate())) {
                                        displayRefreshAllAlert(false);
                                        Toast.makeText(this, getString(R.string.please_review_jobs), Toast.LENGTH_LONG).show();
                                        isJobCountChanged = false;
                                        afterRefreshedJobs();
                                    } else if (!isShowingNewAppVerUpdateDialog) {
                                        makeToastAndAfterRefreshedJobs(getString(R.string.please_review_jobs));
                                    } else {
                                        Toast.makeText(this, getString(R.string.please_review_jobs), Toast.LENGTH_LONG).show();
                                        isJobCountChanged = false;
                                        afterRefreshedJobs();
                                    }
                                    playBeepAudioOrVibrate(1002);
                                } else {
                                    afterRefreshedJobs();
                                }
                            } else if (getSettingsBean().isDownloadLookupsAtSOD()
                                    && !DateUtil.isDateMatchWithCurrentDate(getSettingsBean().getLastLookupsDownloadedDate())) {
                                displayRefreshAllAlert(false);
                            }
                            isTrialVersion = false;
                            isNewVersionAvailable = false;
                            isCallingRefreshData = false;
                        }
                    }
                }
                // When the map holds travel times, the adapter is recreated so that the rows bind
                // them.
                if (updatedTravelTimeInfoHm != null && updatedTravelTimeInfoHm.size() > 0) {
                    adapter = new JobListAdapter(JobsListActivity.this, R.layout.item_job_list_new, R.layout.item_job_list_fsl_new, items);
                    jobList.setAdapter(adapter);
                }
                // The superclass handler still runs after this screen's own handling.
                super.afterReceive(responses);
            }
        }
    }

    /**
     * Marks the list as hidden before the default back handling.
     */
    @Override
    public void onBackPressed() {
        isJobListScreenDisplayed = false;
        super.onBackPressed();
    }

    /**
     * Any broadcast on the job list download action reloads appointments. isCallingRefreshData is
     * cleared first, as the other refresh paths in this class do.
     */
    private class DownloadAppointmentsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("JobListActivity", "Message received, New Appointment Added.");
            isCallingRefreshData = false;
            refreshAppointmentsData(false, false, true);
        }
    }

    /**
     * Adapter over JobSearchItem rows that looks up each row's Appointment by app ID for extra
     * details. The string fields below are scratch values shared by all rows and reassigned on
     * each getView call.
     */
    private class JobListAdapter extends ArrayAdapter<JobSearchItem> {
        private final ViewBinderHelper binderHelper;
        Context context;
        int itemViewResourceId;
        int itemViewFSLResourceId;
        /**
         * Scratch values for the row being bound. The click listeners parse the item's appointment
         * time again instead of reading these, because these fields change as other rows are
         * bound.
         */
        String apptTime, arriveTime = "", travelTime = "", duration = "", preVisit = "",
                companyName = "", serviceProviderID = "", networkName = "", estimateStatus = "", customerEmail;
        boolean isCancelled;

        JobListAdapter(Context context, int itemViewResourceId, int itemViewFSLResourceId, List<JobSearchItem> objects) {
            super(context, itemViewResourceId, objects);
            this.context = context;
            this.itemViewResourceId = itemViewResourceId;
            this.itemViewFSLResourceId = itemViewFSLResourceId;
            binderHelper = new ViewBinderHelper();
            // Allows only one swipe-reveal row to be open at a time.
            binderHelper.setOpenOnlyOne(true);
        }

        /**
         * Type 0 is for RETURN_TO_FSL appointments, which use the FSL layout; 1 is for all others.
         * Because getViewTypeCount returns 2, the list recycles rows only within the same type, so
         * the holder cast in getView matches the row.
         */
        @Override
        public int getItemViewType(int position) {
            JobSearchItem item = getItem(position);
            int typeNum;
            if (item != null && AppointmentUtil.isStringEquals(item.getAppointmentType(), getString(R.string.RETURN_TO_FSL))) {
                typeNum = 0;
            } else {
                typeNum = 1;
            }
            return typeNum;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        /**
         * Inflates a row or reuses one, caching its child views in a holder found by view tags. It
         * then binds type 0 rows as FSL stops and type 1 rows as customer jobs.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            ViewHolder holder = null;
            ViewHolderFSL fslHolder = null;
            int viewType = getItemViewType(position);
            if (convertView == null) {
                if (viewType == 0) {
                    LayoutInflater inflater = LayoutInflater.from(context);
                    // Inflated without a parent; the list sets layout params when it attaches the
                    // row.
                    row = inflater.inflate(itemViewFSLResourceId, null);
                    fslHolder = new ViewHolderFSL();
                    fslHolder.SerialNo = row.findViewWithTag("serial_no_fsl");
                    fslHolder.JobNo = row.findViewWithTag("job_no_fsl");
                    fslHolder.Arrive = row.findViewWithTag("Arrive_fsl");
                    fslHolder.FslCompany = row.findViewWithTag("FslCompany");
                    fslHolder.TotalItems = row.findViewWithTag("TotalItems");
                    fslHolder.TotalPallets = row.findViewWithTag("TotalPallets");
                    fslHolder.apptStatusImg = row.findViewWithTag("ApptStatusImgFSL");
                    row.setTag(fslHolder);
                } else {
                    LayoutInflater inflater = LayoutInflater.from(context);
                    row = inflater.inflate(itemViewResourceId, null);
                    holder = new ViewHolder();
                    holder.SerialNo = row.findViewWithTag("serial_no");
                    holder.JobNo = row.findViewWithTag("job_no");
                    holder.jobNoInvisible = row.findViewWithTag("jobNoInvisible");
                    holder.Travel = row.findViewWithTag("Travel");
                    holder.Arrive = row.findViewWithTag("Arrive");
                    holder.Duration = row.findViewWithTag("Duration");
                    holder.AppointmentTime = row.findViewWithTag("AppointmentTime");
                    holder.Previsit = row.findViewWithTag("PreVisit");
                    holder.JobType = row.findViewWithTag("JobType");
                    holder.CustomerTitle = row.findViewWithTag("CustomerTitle");
                    holder.CustomerUnitType = row.findViewWithTag("CustomerUnitType");
                    holder.CustomerAddress = row.findViewWithTag("CustomerAddress");
                    holder.CustomerUnitLocation = row.findViewWithTag("CustomerUnitLocation");
                    holder.repeatRepairJob = row.findViewWithTag("repeatRepairJob");
                    holder.TimeSlot = row.findViewWithTag("TimeSlot");
                    holder.CustomerTel = row.findViewWithTag("CustomerTel");
                    holder.CustomerMob = row.findViewWithTag("CustomerMob");
                    holder.CustomerMoreContacts = row.findViewWithTag("CustomerMoreContacts");
                    holder.CustomerPostcode = row.findViewWithTag("CustomerPostcode");
                    holder.apptStatusImg = row.findViewWithTag("ApptStatusImg");
                    holder.preVisitTimerImg = row.findViewWithTag("PreVisitTimerImg");
                    holder.customerConfirmedStatusImg = row.findViewWithTag("CustomerConfirmedStatusImg");
                    holder.CustomerClientNumber = row.findViewWithTag("CustomerClientNumber");
                    holder.CustomerIncidentNo = row.findViewWithTag("CustomerIncidentNo");
                    holder.ServiceType = row.findViewWithTag("ServiceType");
                    holder.ServiceInstructions = row.findViewWithTag("ServiceInstructions");
                    holder.SLAResolutionDate = row.findViewWithTag("SlaResDate");
                    holder.SLAResolutionTime = row.findViewWithTag("SlaResTime");
                    holder.PartDelivery = row.findViewWithTag("PartDelivery");
                    holder.PartReturn = row.findViewWithTag("PartReturn");
                    holder.Client = row.findViewWithTag("Client");
                    holder.Branch = row.findViewWithTag("Branch");
                    holder.EstimateRequired = row.findViewWithTag("EstimateRequired");
                    holder.EstimateOver150 = row.findViewWithTag("EstimateOver150");
                    holder.estimateStatusImg = row.findViewWithTag("EstimateStatusImg");

                    holder.LocationHistory = row.findViewWithTag("LocationHistory");
                    holder.ApptType = row.findViewWithTag("ApptType");
                    holder.ApptNotes = row.findViewWithTag("ApptNotes");
                    holder.Parts = row.findViewWithTag("Parts");
                    holder.rowLiveTrafficData = row.findViewWithTag("rowLiveTrafficData");
                    holder.TravelWithLiveTraffic = row.findViewWithTag("TravelWithLiveTraffic");
                    holder.ArriveWithLiveTraffic = row.findViewWithTag("ArriveWithLiveTraffic");
                    holder.swipeRevealLayout = row.findViewWithTag("swipeRevealLayout");
                    holder.callToCustomer = row.findViewWithTag("callToCustomer");
                    holder.sendSMSToCustomer = row.findViewWithTag("sendSMSToCustomer");
                    holder.sendEmailToCustomer = row.findViewWithTag("sendEmailToCustomer");
                    holder.navigateToJob = row.findViewWithTag("navigateToJob");
                    holder.addReNote = row.findViewWithTag("addReNote");
                    row.setTag(holder);
                }
            } else {
                // A recycled row brings its holder back through the view tag.
                if (viewType == 0) {
                    fslHolder = (ViewHolderFSL) row.getTag();
                } else {
                    holder = (ViewHolder) row.getTag();
                }
            }
            // The theme colour is applied on each bind when set.
            if (AppointmentUtil.isNotNull(JobListBackgroundColour)) {
                row.setBackgroundColor(FileUtil.convertToColorInt(JobListBackgroundColour));
            }
            if (viewType == 0) {
                final JobSearchItem item = getItem(position);
                if (item == null) {
                    return convertView;
                }
                final Appointment appointment = getAppointmentWithAppId(item.getAppID());
                fslHolder.SerialNo.setText(item.getSortOrder());
                fslHolder.JobNo.setVisibility(View.INVISIBLE);
                fslHolder.SerialNo.setTag(item.getAppID());
                // The appointment time is a comma list: arrive, travel, duration, pre-visit; a
                // leading space is added first. Example: "09:30,00:20,01:00,08:45" becomes "
                // 09:30,00:20,01:00,08:45" and splits into arrive "09:30" (trimmed here), travel
                // "00:20", duration "01:00" and pre-visit "08:45". An arrival part containing
                // "null" shows as empty.
                apptTime = item.getAppointmentTime() == null ? "" : " " + item.getAppointmentTime();
                if (apptTime.contains(",")) {
                    String[] arr = apptTime.split(",");
                    arriveTime = arr[0].contains("null") ? "" : arr[0].trim();
                    travelTime = arr[1].trim();
                    duration = arr[2].trim();
                    preVisit = arr[3].trim();
                } else {
                    arriveTime = apptTime;
                }
                fslHolder.Arrive.setText(arriveTime);
                // The company name comes from the sub-service-provider lookup for the
                // appointment's provider. Without the lookup, or when no name is found, it is
                // empty.
                if (lookupSubServiceProviderResponse != null) {
                    serviceProviderID = appointment.getServiceProviderID();
                    companyName = lookupSubServiceProviderResponse.getSubServiceProviderCompanyNameWithId(serviceProviderID);
                } else {
                    companyName = "";
                    serviceProviderID = "";
                }
                companyName = companyName != null ? companyName : "";
                fslHolder.FslCompany.setText(String.format(getString(R.string.FSL_Company_Name), companyName));
                // Pallet and item count rows appear only for delivery and trunk drivers.
                if (isDeliveryDriver) {
                    row.findViewById(R.id.rowPalletsCount).setVisibility(View.VISIBLE);
                    row.findViewById(R.id.rowItemsCount).setVisibility(View.VISIBLE);
                } else {
                    row.findViewById(R.id.rowPalletsCount).setVisibility(View.GONE);
                    row.findViewById(R.id.rowItemsCount).setVisibility(View.GONE);
                }
                // FSL rows show only the completed tick as a status.
                if (AppointmentUtil.isTrue(item.getAppointmentCompleted())) {
                    fslHolder.apptStatusImg.setVisibility(View.VISIBLE);
                    fslHolder.apptStatusImg.setImageResource(R.drawable.green_tick_appt_completed);
                } else {
                    fslHolder.apptStatusImg.setVisibility(View.GONE);
                }
                // Tapping an FSL row makes it the current appointment and asks whether the
                // engineer is at that FSL company.
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d(TAG, "change AppID to:" + item.getAppID());
                        setCurrentAppID(item.getAppID());
                        String companyName = "";
                        if (lookupSubServiceProviderResponse != null) {
                            companyName = lookupSubServiceProviderResponse.getSubServiceProviderCompanyNameWithId(appointment.getServiceProviderID());
                        }
                        show_ModelDialog(String.format(getString(R.string.Are_you_at_FSL), companyName));
                    }
                });
            } else if (viewType == 1) {
                final JobSearchItem item = getItem(position);
                if (item == null) {
                    return convertView;
                }
                final Appointment appointment = getAppointmentWithAppId(item.getAppID());
                // Reset on each bind, because a recycled row may still show repeat-repair or
                // cancelled text.
                holder.repeatRepairJob.setVisibility(View.GONE);
                isCancelled = false;
                customerEmail = "";
                // Optional detail views start hidden and are shown only when the appointment has
                // data for them.
                if (appointment != null) {
                    holder.CustomerClientNumber.setVisibility(View.GONE);
                    holder.CustomerIncidentNo.setVisibility(View.GONE);
                    holder.ServiceType.setVisibility(View.GONE);
                    holder.JobType.setVisibility(View.GONE);
                    holder.ServiceInstructions.setVisibility(View.GONE);
                    holder.SLAResolutionDate.setVisibility(View.GONE);
                    holder.SLAResolutionTime.setVisibility(View.GONE);
                    holder.PartDelivery.setVisibility(View.GONE);
                    holder.PartReturn.setVisibility(View.GONE);
                    if (appointment.getJobDetails() != null) {
                        networkName = appointment.getJobDetails().getNetwork();
                        if (!AppointmentUtil.isNotNull(networkName)) {
                            networkName = "";
                        }
                        if (AppointmentUtil.isNotNull(appointment.getJobDetails().getRepairType())) {
                            holder.ServiceType.setVisibility(View.VISIBLE);
                            holder.ServiceType.setText(getString(R.string.Service_Action) + " " + appointment.getJobDetails().getRepairType());
                        }
                        // The estimate image and text are set only when an estimate is required
                        // and a status exists; otherwise both are hidden.
                        if (AppointmentUtil.isNotNull(appointment.getJobDetails().getEstimateRequired())) {
                            estimateStatus = appointment.getJobDetails().getEstimateStatus();
                            if (AppointmentUtil.isNotNull(estimateStatus)) {
                                setEstimateStatusImageAndText(estimateStatus, holder.estimateStatusImg, holder.EstimateRequired, true);
                            } else {
                                estimateStatus = "";
                                holder.EstimateRequired.setText("");
                                holder.EstimateRequired.setVisibility(View.GONE);
                                holder.estimateStatusImg.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            estimateStatus = "";
                            holder.EstimateRequired.setVisibility(View.GONE);
                            holder.estimateStatusImg.setVisibility(View.INVISIBLE);
                        }
                        holder.EstimateOver150.setVisibility(View.GONE);
                        // The branch line needs both a branch on the job details and a branch name
                        // on the row.
                        if (AppointmentUtil.isNotNull(appointment.getJobDetails().getBranch())) {
                            if (AppointmentUtil.isNotNull(item.getBranchName())) {
                                holder.Branch.setVisibility(View.VISIBLE);
                                holder.Branch.setText(getString(R.string.Branch_colon) + " " + item.getBranchName());
                            } else {
                                holder.Branch.setVisibility(View.GONE);
                            }
                        } else {
                            holder.Branch.setVisibility(View.GONE);
                        }
                        // Appointment notes, with a black label, appear only when the setting
                        // allows it and notes exist.
                        if (getSettingsBean().isDisplayAppointmentNotesOnJobsList()) {
                            if (AppointmentUtil.isNotNull(appointment.getJobDetails().getAppointmentNotes())) {
                                row.findViewById(R.id.row_ApptNotes).setVisibility(View.VISIBLE);
                                String styleApptNotes = "<html><body><font color=\"#000000\"> Appointment Notes:</font> ";
                                styleApptNotes = styleApptNotes + appointment.getJobDetails().getAppointmentNotes() + "</body></html>";
                                holder.ApptNotes.setText(Html.fromHtml(styleApptNotes));
                            } else {
                                row.findViewById(R.id.row_ApptNotes).setVisibility(View.GONE);
                            }
                        } else {
                            row.findViewById(R.id.row_ApptNotes).setVisibility(View.GONE);
                        }
                    } else {
                        holder.EstimateRequired.setVisibility(View.GONE);
                        holder.estimateStatusImg.setVisibility(View.INVISIBLE);
                        holder.EstimateOver150.setVisibility(View.GONE);
                        holder.Branch.setVisibility(View.GONE);
                        networkName = "";
                    }
                    // The parts list is rendered as HTML from the appointment when the setting is
                    // on and parts are attached.
                    if (getSettingsBean().isDisplayPartsJobList()) {
                        if (appointment.getPartsAttached() != null && appointment.getPartsAttached().size() > 0) {
                            holder.Parts.setVisibility(View.VISIBLE);
                            String htmlText = AppointmentUtil.genPartHtml(appointment);
                            String strPartsColon = String.format(getString(R.string.parts_with_colon_bold), htmlText);
                            holder.Parts.setText(Html.fromHtml(strPartsColon));
                        } else {
                            holder.Parts.setVisibility(View.GONE);
                        }
                    } else {
                        holder.Parts.setVisibility(View.GONE);
                    }
                    if (appointment.getAppointmentDefaults() != null) {
                        // The cancelled flag drives both the status image and the cancelled text
                        // further down.
                        isCancelled = AppointmentUtil.isTrue(appointment.getAppointmentDefaults().getCancelled());
                        if (AppointmentUtil.isNotNull(appointment.getAppointmentDefaults().getConfirmedByUser())) {
                            // The confirmed mark shows only for a "confirmed" value, compared in
                            // lower case.
                            if (appointment.getAppointmentDefaults().getConfirmedByUser().toLowerCase().equals("confirmed")) {
                                holder.customerConfirmedStatusImg.setVisibility(View.VISIBLE);
                            } else {
                                holder.customerConfirmedStatusImg.setVisibility(View.GONE);
                            }
                        } else {
                            holder.customerConfirmedStatusImg.setVisibility(View.GONE);
                        }
                    }
                    if (appointment.getCustomerDetails() != null) {
                        // Copies the extra contact numbers onto the row item, so the contacts
                        // sheet can show them later.
                        item.setCustomerHomeTel(appointment.getCustomerDetails().getCustomerHomeTelNo());
                        item.setCustomerWorkTel(appointment.getCustomerDetails().getCustomerWorkTelNo());
                        item.setCollectionContactNumber(appointment.getCustomerDetails().getCollectionContactNumber());
                    }
                } else {
                    // No appointment for this app ID: the optional views are hidden and a toast
                    // asks the user to refresh.
                    holder.Parts.setVisibility(View.GONE);
                    holder.EstimateRequired.setVisibility(View.GONE);
                    holder.estimateStatusImg.setVisibility(View.INVISIBLE);
                    holder.EstimateOver150.setVisibility(View.GONE);
                    row.findViewById(R.id.row_ApptNotes).setVisibility(View.GONE);
                    holder.Branch.setVisibility(View.GONE);
                    holder.EstimateOver150.setVisibility(View.GONE);
                    holder.CustomerClientNumber.setVisibility(View.GONE);
                    holder.CustomerIncidentNo.setVisibility(View.GONE);
                    holder.ServiceType.setVisibility(View.GONE);
                    holder.JobType.setVisibility(View.GONE);
                    holder.ServiceInstructions.setVisibility(View.GONE);
                    holder.SLAResolutionDate.setVisibility(View.GONE);
                    holder.SLAResolutionTime.setVisibility(View.GONE);
                    holder.PartDelivery.setVisibility(View.GONE);
                    holder.PartReturn.setVisibility(View.GONE);
                    holder.customerConfirmedStatusImg.setVisibility(View.GONE);
                    Toast.makeText(JobsListActivity.this, "Appointment data is empty, Please Refresh Jobs.", Toast.LENGTH_SHORT).show();
                }
                // A sort order of "0", or an empty one, leaves the serial number blank.
                if (AppointmentUtil.isNotNull(item.getSortOrder())) {
                    if (AppointmentUtil.isStringEquals(item.getSortOrder(), "0")) {
                        holder.SerialNo.setText("");
                    } else {
                        holder.SerialNo.setText(item.getSortOrder());
                    }
                } else {
                    holder.SerialNo.setText("");
                }
                // The job number label is set only when isSkylineURLChoosed() is set.
                if (getSettingsBean().isSkylineURLChoosed()) {
                    holder.JobNo.setText("SL: " + item.getJobNo());
                    holder.jobNoInvisible.setText("SL: " + item.getJobNo());
                }
                // Same split as for FSL rows, but arrive keeps its leading space, and the other
                // three fields are cleared when there is no comma. The kept space separates date
                // and time when arriveTime is appended to the selected date below.
                apptTime = item.getAppointmentTime() == null ? "" : " " + item.getAppointmentTime();
                if (apptTime.contains(",")) {
                    String[] arr = apptTime.split(",");
                    arriveTime = arr[0];
                    travelTime = arr[1].trim();
                    duration = arr[2].trim();
                    preVisit = arr[3].trim();
                } else {
                    arriveTime = apptTime;
                    travelTime = "";
                    duration = "";
                    preVisit = "";
                }
                holder.Travel.setText(travelTime);
                holder.Arrive.setText(arriveTime);
                holder.Duration.setText(duration);
                // Live-traffic row: index 0 holds the traffic duration and index 1 the updated
                // arrival. The arrival turns red when it differs from the planned one by more than
                // 15 minutes.
                if (updatedTravelTimeInfoHm != null && updatedTravelTimeInfoHm.containsKey(item.getAppID())) {
                    String[] strTravelTimes = updatedTravelTimeInfoHm.get(item.getAppID());
                    holder.rowLiveTrafficData.setVisibility(View.VISIBLE);
                    if (strTravelTimes != null) {
                        holder.TravelWithLiveTraffic.setText(strTravelTimes[0]);
                        holder.ArriveWithLiveTraffic.setText(" " + strTravelTimes[1]);
                    }
                    if (strTravelTimes != null) {
                        if (AppointmentUtil.isNotNull(this.arriveTime) && AppointmentUtil.isNotNull(strTravelTimes[1])) {
                            // Example: the selected date plus " 09:30" against the selected date
                            // plus " 09:50" gives a 20-minute difference, so the text turns red.
                            boolean isGretaerthan15mins = isLiveArriveTimeMoreThan15mins(selected_JobList_Date + this.arriveTime, selected_JobList_Date + " " + strTravelTimes[1]);
                            if (isGretaerthan15mins) {
                                holder.ArriveWithLiveTraffic.setTextColor(getResources().getColor(R.color.red));
                            } else {
                                holder.ArriveWithLiveTraffic.setTextColor(getResources().getColor(R.color.black));
                            }
                        } else {
                            holder.ArriveWithLiveTraffic.setTextColor(getResources().getColor(R.color.black));
                        }
                    }
                } else {
                    holder.rowLiveTrafficData.setVisibility(View.GONE);
                }
                String windowStartEnd = item.getAppointmentWindow() != null ? item.getAppointmentWindow() : "";
                holder.AppointmentTime.setText(windowStartEnd);
                holder.Previsit.setText(preVisit);
                // The unit location and appointment type rows are hidden when their values are
                // empty.
                if (AppointmentUtil.isNotNull(item.getUnitLocation())) {
                    row.findViewById(R.id.row_UnitLocation).setVisibility(View.VISIBLE);
                    holder.CustomerUnitLocation.setText(item.getUnitLocation());
                } else {
                    row.findViewById(R.id.row_UnitLocation).setVisibility(View.GONE);
                }
                if (AppointmentUtil.isNotNull(item.getAppointmentType())) {
                    row.findViewById(R.id.row_ApptType).setVisibility(View.VISIBLE);
                    holder.ApptType.setText(item.getAppointmentType());
                } else {
                    row.findViewById(R.id.row_ApptType).setVisibility(View.GONE);
                }
                holder.CustomerTitle.setText(item.getCustomerTitle());
                if (AppointmentUtil.isNotNull(item.getUnitType())) {
                    holder.CustomerUnitType.setVisibility(View.VISIBLE);
                    holder.CustomerUnitType.setText(item.getUnitType());
                } else {
                    holder.CustomerUnitType.setVisibility(View.GONE);
                }
                holder.CustomerAddress.setText(item.getCustomerAddress());
                // Tapping the landline or mobile starts a call through callToTheCustomer; the
                // mobile path sets isMobileClicked first.
                if (AppointmentUtil.isNotNull(item.getCustomerTel())) {
                    holder.CustomerTel.setVisibility(View.VISIBLE);
                    holder.CustomerTel.setText(item.getCustomerTel());
                    holder.CustomerTel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callToTheCustomer(item.getCustomerTel(), item.getAppID());
                        }
                    });
                } else {
                    holder.CustomerTel.setVisibility(View.GONE);
                }
                if (AppointmentUtil.isNotNull(item.getCustomerMob())) {
                    holder.CustomerMob.setVisibility(View.VISIBLE);
                    holder.CustomerMob.setText(item.getCustomerMob());
                    holder.CustomerMob.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            isMobileClicked = true;
                            callToTheCustomer(item.getCustomerMob(), item.getAppID());
                        }
                    });
                } else {
                    holder.CustomerMob.setVisibility(View.GONE);
                }
                // The more-contacts button appears when a landline or mobile exists, and opens a
                // sheet with four numbers: home, work, mobile and collection contact.
                if (AppointmentUtil.isNotNull(item.getCustomerTel()) || AppointmentUtil.isNotNull(item.getCustomerMob())) {
                    holder.CustomerMoreContacts.setVisibility(View.VISIBLE);
                    holder.CustomerMoreContacts.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showContactsBottomSheetFragment(item.getAppID(), item.getCustomerHomeTel(), item.getCustomerWorkTel(), item.getCustomerMob(), item.getCollectionContactNumber());
                        }
                    });
                } else {
                    holder.CustomerMoreContacts.setVisibility(View.GONE);
                }
                // Status image priority: cancelled first, then card left, then completed.
                if (isCancelled) {
                    holder.apptStatusImg.setVisibility(View.VISIBLE);
                    holder.apptStatusImg.setImageResource(R.drawable.red_cross_cancel_appt);
                } else if (AppointmentUtil.isTrue(item.getOutCardLeft())) {
                    holder.apptStatusImg.setVisibility(View.VISIBLE);
                    holder.apptStatusImg.setImageResource(R.drawable.out_card);
                } else if (AppointmentUtil.isTrue(item.getAppointmentCompleted())) {
                    holder.apptStatusImg.setVisibility(View.VISIBLE);
                    holder.apptStatusImg.setImageResource(R.drawable.green_tick_appt_completed);
                } else {
                    holder.apptStatusImg.setVisibility(View.GONE);
                }
                setPrevisitTimeImage(preVisit, holder.preVisitTimerImg);
                // The swipe call action dials only the mobile number; without one a toast is
                // shown.
                holder.callToCustomer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppointmentUtil.isNotNull(item.getCustomerMob())) {
                            isMobileClicked = true;
                            callToTheCustomer(item.getCustomerMob(), item.getAppID());
                        } else {
                            Toast.makeText(JobsListActivity.this, "Customer Contact Number not available to call", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                // The SMS action stores the job number, app ID and mobile in shared fields. It
                // then offers a template picker when templates exist, with a blank first entry, or
                // a free-text dialog otherwise; 1007 is the picker's request code.
                holder.sendSMSToCustomer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppointmentUtil.isNotNull(item.getCustomerMob())) {
                            jobNoToSendSMS = item.getJobNo();
                            appmntIdToSendSMS = item.getAppID();
                            mobileNoToSendSMS = item.getCustomerMob();
                            if (getLookupSMSTemplatesResponse() != null) {
                                ArrayList<String> names = getLookupSMSTemplatesResponse().getSMSNameAndID();
                                if (names.size() > 0) {
                                    names.add(0, "");
                                    startCharFilterRecyclerActivityForResultStringLoadFromResponseData(1007, names, true, true);
                                } else {
                                    showSMSTextInputDialog(appmntIdToSendSMS, jobNoToSendSMS,
                                            mobileNoToSendSMS, selectedSMSTemplateID, "Write SMS", "", "Please enter SMS");
                                }
                            } else {
                                showSMSTextInputDialog(appmntIdToSendSMS, jobNoToSendSMS,
                                        mobileNoToSendSMS, selectedSMSTemplateID, "Write SMS", "", "Please enter SMS");
                            }
                        } else {
                            Toast.makeText(JobsListActivity.this, "Customer Contact Number not available to send SMS", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                // The email action reads the address from the appointment's customer details, and
                // it does nothing when the appointment is missing.
                holder.sendEmailToCustomer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (appointment != null) {
                            customerEmail = appointment.getCustomerDetails().getCustomerEmailAddress();
                            if (AppointmentUtil.isNotNull(customerEmail)) {
                                sendEmail(customerEmail, item.getAppID());
                            } else {
                                Toast.makeText(JobsListActivity.this, "Customer Email not available to send Email", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
                // The navigate action opens the map for this single job. The parsed arrival time
                // is only logged.
                holder.navigateToJob.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppointmentUtil.isNotNull(item.getCustomerPostcode())) {
                            setCurrentAppID(item.getAppID());
                            String arrivTime = item.getAppointmentTime() == null ? "" : " " + item.getAppointmentTime();
                            if (arrivTime.contains(",")) {
                                String[] arr = arrivTime.split(",");
                                arrivTime = arr[0];
                            }
                            Log.d(TAG, "arrivetime " + selected_JobList_Date + arrivTime);
                            Intent intent = new Intent(JobsListActivity.this, MapClusterViewActivityAdv.class);
                            intent.putExtra("displaysinglejoblocation", true);
                            intent.putExtra("selecteddate", selected_JobList_Date);
                            startActivity(intent);
                            isJobListScreenDisplayed = false;
                        } else {
                            Toast.makeText(JobsListActivity.this, "Customer Postcode not available to Navigate to Job", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                // Opens the notes screen for this appointment and flags that notes may have been
                // changed from the list.
                holder.addReNote.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isUserNotesUpdatedinJobList = true;
                        Intent intent = new Intent(JobsListActivity.this, AddRemoteEngineerNotesActivity.class);
                        intent.putExtra("APPIDS", item.getAppID());
                        startActivity(intent);
                    }
                });
                // Time slot label: with a default time T, slot "AM" shows "AM (T)"; without one it
                // shows just the slot. The background comes from getTimeSlotColor and falls back
                // to transparent.
                if (AppointmentUtil.isNotNull(item.getTimeSlot())) {
                    String defaultTimeSlot = getDefaultTimeSlot(item.getTimeSlot());
                    if (AppointmentUtil.isNotNull(defaultTimeSlot)) {
                        holder.TimeSlot.setText(item.getTimeSlot() + " (" + defaultTimeSlot + ")");
                    } else {
                        holder.TimeSlot.setText(item.getTimeSlot());
                    }
                    String slotColor = getTimeSlotColor(item.getTimeSlot());
                    if (AppointmentUtil.isNotNull(slotColor)) {
                        holder.TimeSlot.setBackgroundColor(FileUtil.convertToColorInt(slotColor));
                    } else {
                        holder.TimeSlot.setBackgroundColor(getResources().getColor(R.color.transparent));
                    }
                } else {
                    holder.TimeSlot.setText("");
                    holder.TimeSlot.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
                // Shows the repeat-repair text, with the cancelled line added for cancelled jobs.
                // A cancelled job that is not a repeat repair, or has no repeat flag, shows only
                // the cancelled line.
                if (AppointmentUtil.isNotNull(item.getRepeatRepair())) {
                    if (AppointmentUtil.isTrue(item.getRepeatRepair())) {
                        holder.repeatRepairJob.setVisibility(View.VISIBLE);
                        if (isCancelled) {
                            holder.repeatRepairJob.setText(getString(R.string.repeat_repair_notes) + "\n" + getString(R.string.APPOINTMENT_CANCELLED));
                        } else {
                            holder.repeatRepairJob.setText(getString(R.string.repeat_repair_notes));
                        }
                    } else {
                        if (isCancelled) {
                            holder.repeatRepairJob.setVisibility(View.VISIBLE);
                            holder.repeatRepairJob.setText(getString(R.string.APPOINTMENT_CANCELLED));
                        }
                    }
                } else {
                    if (isCancelled) {
                        holder.repeatRepairJob.setVisibility(View.VISIBLE);
                        holder.repeatRepairJob.setText(getString(R.string.APPOINTMENT_CANCELLED));
                    }
                }
                // When isClientDG() is true and a network name exists, a network line comes before
                // the client line.
                if (AppointmentUtil.isNotNull(item.getClientName())) {
                    holder.Client.setVisibility(View.VISIBLE);
                    if (item.isClientDG()) {
                        if (AppointmentUtil.isNotNull(networkName)) {
                            holder.Client.setText(getString(R.string.Network_colon) + " " + networkName + "\n" + getString(R.string.Client_colon) + "      " + item.getClientName());
                        } else {
                            holder.Client.setText(getString(R.string.Client_colon) + "   " + item.getClientName());
                        }
                    } else {
                        holder.Client.setText(getString(R.string.Client_colon) + "   " + item.getClientName());
                    }
                } else {
                    holder.Client.setVisibility(View.GONE);
                }
                if (AppointmentUtil.isNotNull(item.getCustomerPostcode())) {
                    // A postcode containing ">" is replaced by the navigate label instead of being
                    // shown; tapping it opens the single-job map.
                    if (item.getCustomerPostcode().contains(">")) {
                        holder.CustomerPostcode.setText(getString(R.string.Navigate_Appt));
                    } else {
                        holder.CustomerPostcode.setText(item.getCustomerPostcode());
                    }
                    holder.CustomerPostcode.setVisibility(View.VISIBLE);
                    holder.CustomerPostcode.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setCurrentAppID(item.getAppID());
                            String arrivTime = item.getAppointmentTime() == null ? "" : " " + item.getAppointmentTime();
                            if (arrivTime.contains(",")) {
                                String[] arr = arrivTime.split(",");
                                arrivTime = arr[0];
                            }
                            Log.d(TAG, "arrivetime " + selected_JobList_Date + arrivTime);
                            Intent intent = new Intent(JobsListActivity.this, MapClusterViewActivityAdv.class);
                            intent.putExtra("displaysinglejoblocation", true);
                            intent.putExtra("selecteddate", selected_JobList_Date);
                            startActivity(intent);
                            isJobListScreenDisplayed = false;
                        }
                    });
                } else {
                    holder.CustomerPostcode.setVisibility(View.GONE);
                }
                // The location history link, when enabled, makes this job current before opening
                // the history screen.
                if (getSettingsBean().isDisplayLocationHistory()) {
                    holder.LocationHistory.setVisibility(View.VISIBLE);
                    holder.LocationHistory.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.d(TAG, "change AppID to:" + item.getAppID());
                            setCurrentAppID(item.getAppID());
                            Intent intent = new Intent(JobsListActivity.this, LocationServiceHistoryActivity.class);
                            startActivity(intent);
                        }
                    });
                } else {
                    holder.LocationHistory.setVisibility(View.GONE);
                }
                // Row tap: makes this job current and opens the arrival confirmation screen with
                // the selected date, the pre-visit time and, when present, the date plus the
                // arrival time. runDelayAction is posted on the row one second later.
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d(TAG, "change AppID to:" + item.getAppID());
                        setCurrentAppID(item.getAppID());
                        String arrivTime, previsitTime = "";
                        String[] arr;
                        arrivTime = item.getAppointmentTime() == null ? "" : " " + item.getAppointmentTime();
                        if (arrivTime.contains(",")) {
                            arr = arrivTime.split(",");
                            arrivTime = arr[0];
                            previsitTime = arr[3].trim();
                        }
                        Log.d(TAG, "arrivetime " + selected_JobList_Date + arrivTime);
                        Intent intent = new Intent(JobsListActivity.this, ConfirmArrivalActivity.class);
                        intent.putExtra("previsit", previsitTime);
                        intent.putExtra("selecteddate", selected_JobList_Date);
                        if (AppointmentUtil.isNotNull(arrivTime)) {
                            intent.putExtra("arrivetime", selected_JobList_Date + arrivTime);
                        }
                        startActivity(intent);
                        v.postDelayed(runDelayAction, 1000);
                        isJobListScreenDisplayed = false;
                    }
                });
            }
            return row;
        }

        /**
         * Opens a chooser for a plain-text email to the customer. The history entry for the email
         * is posted after the try/catch, so it is sent whether or not an email app was found.
         */
        private void sendEmail(final String email, final String appointmentId) {
            Log.d("Send email", "");
            String[] TO = {email};
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setData(Uri.parse("mailto:"));
            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
            try {
                startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                Log.d(TAG, "Finished sending email...");
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(JobsListActivity.this, "There is no email client installed.", Toast.LENGTH_SHORT).show();
            }
            final String trafficReportID = "Engineer send Email from Job List screen";
            processPutRemoteEngineerHistoryDirectlyWhenSendEmail(trafficReportID, email, appointmentId);
        }

        /**
         * Dialog asking about arrival at an FSL. Both buttons only dismiss it, and it is skipped
         * while the activity is finishing.
         */
        private void show_ModelDialog(String message) {
            if (!isFinishing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(JobsListActivity.this);
                builder.setMessage(message);
                builder.setCancelable(false);
                builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton(getString(R.string.Yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create();
                builder.show();
            }
        }

        /**
         * Persists which swipe rows are open; onSaveInstanceState calls it.
         */
        void saveStates(Bundle outState) {
            binderHelper.saveStates(outState);
        }

        /**
         * Restores the open swipe rows saved by saveStates.
         */
        void restoreStates(Bundle inState) {
            binderHelper.restoreStates(inState);
        }
    }

    /**
     * Caches the FSL row views found by tag, so rebinding a recycled row skips the tag searches.
     */
    private static class ViewHolderFSL {
        TextView SerialNo;
        TextView Arrive;
        TextView JobNo;
        TextView FslCompany;
        TextView TotalItems;
        TextView TotalPallets;
        ImageView apptStatusImg;
    }

    /**
     * Caches the job row views found by tag. The public LinearLayouts are the swipe action
     * buttons: call, SMS, email, navigate and add note.
     */
    private static class ViewHolder {
        TextView SerialNo;
        TextView Travel;
        TextView Arrive;
        TextView Duration;
        TextView JobNo,jobNoInvisible;
        TextView TimeSlot;
        TextView AppointmentTime;
        TextView Previsit; // display actual PreVisit time
        TextView JobType;
        TextView CustomerTitle;
        TextView CustomerUnitType;
        TextView CustomerAddress;
        TextView CustomerUnitLocation;
        TextView repeatRepairJob;
        TextView CustomerTel;
        TextView CustomerMob;
        ImageButton CustomerMoreContacts;
        TextView CustomerPostcode;
        TextView CustomerClientNumber;
        TextView CustomerIncidentNo;
        TextView ServiceType;
        TextView ServiceInstructions;
        TextView SLAResolutionDate, SLAResolutionTime, PartDelivery, PartReturn, Client, Branch;
        TextView EstimateRequired, EstimateOver150;
        ImageView estimateStatusImg;
        ImageView apptStatusImg;
        ImageView customerConfirmedStatusImg;
        ImageView preVisitTimerImg;
        TextView LocationHistory;
        TextView ApptType, ApptNotes, Parts;
        TableRow rowLiveTrafficData;
        TextView TravelWithLiveTraffic;
        TextView ArriveWithLiveTraffic;
        SwipeRevealLayout swipeRevealLayout;
        public LinearLayout callToCustomer, sendSMSToCustomer, sendEmailToCustomer, navigateToJob, addReNote;
    }
}

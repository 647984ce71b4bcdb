/*
 * Runs the settings screen: four ViewPager pages (General, Lookups, Contacts and an icon-only page
 * whose fragment changes) tied to a TabLayout, plus a floating boom menu. Most of the class
 * receives server traffic. afterReceive(AbstractResponse[]) sorts each response by code and type,
 * stores it, ticks the matching lookup checkbox, stamps its date and counts requestCount down. CSV
 * responses start file downloads whose results come back through the String and String[]
 * overloads. Once every checkbox in switchBtnsList is ticked, a completion message is shown and
 * the download time is saved, while fields such as the stock pair flags carry state between
 * callbacks that can arrive in any order.
 */
package com.syneren.remoteengineering;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.nightonke.boommenu.BoomButtons.BoomButton;
import com.nightonke.boommenu.BoomButtons.BoomButtonBuilder;
import com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum;
import com.nightonke.boommenu.BoomButtons.OnBMClickListener;
import com.nightonke.boommenu.BoomMenuButton;
import com.nightonke.boommenu.ButtonEnum;
import com.nightonke.boommenu.Piece.PiecePlaceEnum;
import com.syneren.remoteengineering.advance.RemoteQuestionsActivityAdv;
import com.syneren.remoteengineering.advance.RemoteQuestionsFlowTypeWithReviewActivityAdv;
import com.syneren.remoteengineering.beans.UploadItem;
import com.syneren.remoteengineering.beans.UploadItemLog;
import com.syneren.remoteengineering.beans.appointment.Spare;
import com.syneren.remoteengineering.beans.lookups.RemoteEngineerQuestionTemplate;
import com.syneren.remoteengineering.beans.lookups.ServiceProviderUser;
import com.syneren.remoteengineering.beans.lookups.ShelfLocation;
import com.syneren.remoteengineering.beans.lookups.UserServiceProvider;
import com.syneren.remoteengineering.beans.response.AbstractResponse;
import com.syneren.remoteengineering.beans.response.AppointmentsResponse;
import com.syneren.remoteengineering.beans.response.GetPayPalSDKAccessTokenResponse;
import com.syneren.remoteengineering.beans.response.LookupBOMCSVResponse;
import com.syneren.remoteengineering.beans.response.LookupChargeTypesResponse;
import com.syneren.remoteengineering.beans.response.LookupClientsCSVResponse;
import com.syneren.remoteengineering.beans.response.LookupClientsResponse;
import com.syneren.remoteengineering.beans.response.LookupCompletionStatusResponse;
import com.syneren.remoteengineering.beans.response.LookupCustomerTitlesResponse;
import com.syneren.remoteengineering.beans.response.LookupFaultCodesCSVResponse;
import com.syneren.remoteengineering.beans.response.LookupFaultCodesMultipleCSVResponse;
import com.syneren.remoteengineering.beans.response.LookupInboundFaultCodesCSVResponse;
import com.syneren.remoteengineering.beans.response.LookupInboundFaultCodesResponse;
import com.syneren.remoteengineering.beans.response.LookupJobTypesResponse;
import com.syneren.remoteengineering.beans.response.LookupLocationsResponse;
import com.syneren.remoteengineering.beans.response.LookupMakesCSVResponse;
import com.syneren.remoteengineering.beans.response.LookupModelsCSVResponse;
import com.syneren.remoteengineering.beans.response.LookupPartStatusResponse;
import com.syneren.remoteengineering.beans.response.LookupREDefaultsResponse;
import com.syneren.remoteengineering.beans.response.LookupRemoteQuestionsResponse;
import com.syneren.remoteengineering.beans.response.LookupRepairDescriptionsResponse;
import com.syneren.remoteengineering.beans.response.LookupRepairTypesCompletionStatusResponse;
import com.syneren.remoteengineering.beans.response.LookupRepairTypesResponse;
import com.syneren.remoteengineering.beans.response.LookupSMSTemplatesResponse;
import com.syneren.remoteengineering.beans.response.LookupServiceTypesResponse;
import com.syneren.remoteengineering.beans.response.LookupSkillSetsResponse;
import com.syneren.remoteengineering.beans.response.LookupSparesResponse;
import com.syneren.remoteengineering.beans.response.LookupStockItemResponse;
import com.syneren.remoteengineering.beans.response.LookupStockLocationResponse;
import com.syneren.remoteengineering.beans.response.LookupStockTemplateResponse;
import com.syneren.remoteengineering.beans.response.LookupSubServiceProviderResponse;
import com.syneren.remoteengineering.beans.response.PutRemoteEngineerClientsResponse;
import com.syneren.remoteengineering.beans.response.PutRemoteEngineerHistoryResponse;
import com.syneren.remoteengineering.beans.response.RemoteEngineeringAppThemeResponse;
import com.syneren.remoteengineering.beans.response.UploadAppLogsResponse;
import com.syneren.remoteengineering.beans.slresponse.SL_LookupCHActionsResponse;
import com.syneren.remoteengineering.beans.slresponse.SL_LookupMakesResponse;
import com.syneren.remoteengineering.beans.slresponse.SL_LookupModelsResponse;
import com.syneren.remoteengineering.beans.slresponse.SL_LookupSuppliersResponse;
import com.syneren.remoteengineering.beans.slresponse.SL_LookupUnitTypesResponse;
import com.syneren.remoteengineering.bgtasks.DownloadClientLogoFromURLs;
import com.syneren.remoteengineering.bgtasks.DownloadFileFromURL;
import com.syneren.remoteengineering.bgtasks.DownloadLookupDataFromURLs;
import com.syneren.remoteengineering.bgtasks.XStreamTask;
import com.syneren.remoteengineering.listener.CallBaseOnClickListener;
import com.syneren.remoteengineering.receiver.ConnectionChangeReceiver;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.BuilderManager;
import com.syneren.remoteengineering.utils.DateUtil;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.utils.Logger;
import com.syneren.remoteengineering.utils.TabsPagerAdapter;
import com.syneren.remoteengineering.utils.ThemeUtil;
import com.syneren.remoteengineering.widget.LockButton;
import com.syneren.remoteengineering.widget.UpdateCheckBox;
import com.yarolegovich.lovelydialog.LovelyInfoDialog;
import com.yarolegovich.lovelydialog.LovelySaveStateHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

/**
 * Implements the tab listener itself, so tab taps move viewPager. onCreate also feeds page swipes
 * back to the tabs, which keeps tab position and page position equal at all times.
 */
public class SettingsActivity extends AbstractActivity implements TabLayout.OnTabSelectedListener {

    /**
     * Labels of the first three tabs, in page order. onCreate adds a fourth, icon-only tab after
     * them, so tab positions 0 to 3 match the viewPager pages 0 to 3 used throughout the class.
     */
    private static final String[]   tabs           = {"General", "Lookups", "Contacts"};
    /**
     * Choices for a contact's mobile number. showSingleChoice_ModelDialog treats index 0 as SMS
     * and any other index as a phone call, so this order must stay as it is.
     */
    private final        String[]   callOptions    = {"Send SMS", "Phone call"};
    /**
     * Static, so it outlives one activity instance, and onCreate only creates it when null.
     * afterReceive uses it to show each distinct SC0002 description once. This class adds entries
     * but never removes any, so a repeated error text is not toasted again while the set lives.
     */
    public static        HashSet<String> errorMessageSet;
    private ActionBar           actionBar;
    private ViewPager           viewPager;
    private TabsPagerAdapter    mAdapter;
    /**
     * Posts delayed tab switches and stock table reloads on the main thread. onResume swaps in a
     * new Handler before each post, and the stock callbacks post runAction on whichever instance
     * is current.
     */
    Handler mHandler = new Handler();
    ArrayList<UpdateCheckBox> switchBtnsList;
    ArrayList<UpdateCheckBox> switchBtnsListSkyline;
    /**
     * showServiceProviderUsers sets this false when the contacts list is empty; nothing in this
     * class sets it true.
     */
    boolean isContactsLoaded           = false;
    private boolean   isNewVersionAvailable        = false;
    private boolean   isTrialVersion               = false;
    /**
     * True while a stock location lookup was requested from the General page. The
     * LookupStockLocationResponse branch then opens the location picker instead of counting the
     * response as a lookup download, and clears the flag.
     */
    boolean isSentLookupRequestFromGeneralSettings = false;
    boolean isDisplayedSLUrlWarning        = false;
    TableLayout tlContacts;
    boolean isUserSelectedFromSearchList            = false;
    /**
     * When set, a LookupRemoteQuestionsResponse opens the support form, or exports logs if no
     * template exists, instead of being counted as a lookup download. That branch clears the flag
     * afterwards.
     */
    boolean isREQuestionsDownloadForHelpScreen      = false;
    /**
     * Marks a stock refresh started from the stock page. Only then do the stock callbacks hide
     * pbLoadSpares or schedule runAction, and runAction clears the flag again.
     */
    boolean refreshClickedInStockFragment           = false;
    /* App theme colours */
    String HeaderBackGroundColour, TilesBackgroundColour, FooterBackgroundColour, GlobalBackgroundColour,
            JobListBackgroundColour, DefaultButtonColour, SelectedButtonColour, ScreenBorderLineColour,
            HeaderFontColour, DefaultButtonFontColour, SelectedButtonFontColour;
    EditText etpartnumber, skylineURL, slJobFunction, slpassword, slusername, stockLocations;
    LockButton switchAltCompStatuses, switchHideShortcut;
    /* For Time Slot Colors */
    String  colorAM;
    String  colorPM;
    String  colorANY;
    String  colorEV;
    Button btnAmcolor, btnPmcolor, btnEvcolor, btnAnycolor;

    Button refreshStock;

    //LookupSwitchBtn
    UpdateCheckBox switch_completestatus, switch_chargetypes, switch_jobtypes,
            switch_jpfaulcodes, switch_redefaults, switch_requestions, switch_makes, switch_models,
            switch_unitmodels, switch_unitlocations, switch_retailers, switch_suppliers, switch_chactions,
            switch_customertitles, switch_repairdesc, switch_stockitems, switch_stocklocations,
            switch_Service_types, switch_RepairTypes, switch_InboundFaultCodes, switch_SubServiceProviders,
            switch_SMSTemplate, switch_SkillSets, switch_PartStatus, switch_SLStockitems, switch_SLUnitModels,
            switch_SLBom, switch_SLFaultCodes, switch_Pallets, switch_Bom, switch_Clients, switch_ReAppThemes;
    /**
     * The two stock downloads, template and items, can finish in either order. These flags record
     * which half has arrived, so the stock lookup is ticked only when both have. The file-array
     * callback resets them after a matched pair.
     */
    private boolean isDownloadedStockTemplate = false;
    private boolean isDownloadedStockItem     = false;
    /**
     * Set by the global fault code download or by an empty fault code response. The service
     * provider fault code branch ticks the fault code lookup only once this is true.
     */
    private boolean isDownloadedFaultCodesMultiple     = false;
    private boolean isDownloadedModels = false;
    TextView tvDownloadedDate_completestatus, tvDownloadedDate_chargetypes, tvDownloadedDate_jobtypes,
            tvDownloadedDate_jpfaulcodes, tvDownloadedDate_redefaults, tvDownloadedDate_requestions,
            tvDownloadedDate_makes, tvDownloadedDate_models, tvDownloadedDate_unitmodels,
            tvDownloadedDate_unitlocations, tvDownloadedDate_suppliers,
            tvDownloadedDate_chactions, tvDownloadedDate_CustomerTitles, tvDownloadedDate_repairdesc,
            tvDownloadedDate_stockitems, tvDownloadedDate_stocklocations, tvDownloadedDate_Service_types,
            tvDownloadedDate_RepairTypes, tvDownloadedDate_InboundFaultCodes, tvDownloadedDate_SubServiceProviders,
            tvDownloadedDate_SMSTemplates, tvDownloadedDate_SkillSets, tvDownloadedDate_PartStatus,
            tvSLStockitemsDownloadedDate, tvSLUnitModelsDownloadedDate, tvSLBomDownloadedDate,
            tvSLFaultCodesDownloadedDate, tvDownloadedDate_Pallets, tvDownloadedDate_Bom, tvDownloadedDate_Clients,tvDownloadedDate_ReAppThemes;
    /**
     * Index of the first spare shown in the stock table. It is displayed as startCount + 1, so the
     * range text is one-based.
     */
    int startCount = 0;
    int sparesCount;
    TextView showingrecords, showingrecords2;
    ArrayList<Spare>        tempSearchedSpares;
    LinearLayout partNumberCol, partDescCol, baseQtyCol, locationQtyCol;
    /**
     * Exclusive end index of the page of spares that initSpares draws. displaySparesQuantityData
     * lowers it to the list size when fewer spares exist.
     */
    int            displayRecordsCount;
    ProgressBar    pbLoadSpares;
    ArrayList<Spare> currentDisplayingSpares;
    //sort order
    SortOrder currentPartNoSortOrder;
    SortOrder currentParDescSortOrder;
    SortOrder currentBaseQtySortOrder;
    SortOrder currentLocationQtySortOrder;
    ImageButton       next, previous;
    boolean            isStartDownloadLookups  = false;
    boolean            isStartAdvanceSettings  = false;
    boolean            isRefreshJobsFromBMB    = false;
    private boolean isDownloadingJobsAfterLookupsDownload = false;

    /**
     * Only when this is set does a completed lookup download have its duration and date recorded
     * in checkAndShowMessageAfterLookupsDownloaded.
     */
    boolean isDownloadAllLookupsClicked = false;
    /**
     * Posted from onResume. It raises isStartDownloadLookups before selecting page 1, so the flag
     * is already true when the Lookups page is selected.
     */
    private final Runnable             runDownloadLookups = new Runnable() {
        public void run() {
            isStartDownloadLookups = true;
            viewPager.setCurrentItem(1);
        }
    };
    /**
     * Posted from onResume when the intent asks for advanced settings. It raises
     * isStartAdvanceSettings, then selects page 3, the icon-only tab.
     */
    private final Runnable             runAdvanceSettings = new Runnable() {
        public void run() {
            isStartAdvanceSettings = true;
            viewPager.setCurrentItem(3);
        }
    };
    // Reloads the stock quantity table after stock template and stock items are downloaded
    private final Runnable             runAction = new Runnable() {
        public void run() {
            // The reload runs only when isSkylineURLChoosed() is true. Otherwise the runnable just
            // clears the refresh flag below.
            if (getSettingsBean().isSkylineURLChoosed()) {
                currentPartNoSortOrder = SortOrder.ASCENDING;
                // A null saved location id is passed to the query as an empty string.
                String locationId = getSettingsBean().getLocationId() == null ? "" : getSettingsBean().getLocationId();
                HashMap sparesMap = dbHelper.querySparesFromStockTemplateWithPartNoAndDesc("", locationId);
                // A null or empty result leaves the table as it was and only hides the progress
                // bar.
                if (sparesMap != null && sparesMap.size() > 0) {
                    currentDisplayingSpares = new ArrayList<Spare>(sparesMap.values());
                    Collections.sort(currentDisplayingSpares, new PartNumberComparator(currentPartNoSortOrder));
                    displaySparesQuantityData(currentDisplayingSpares);
                } else {
                    pbLoadSpares.setVisibility(View.GONE);
                }
            }
            // Cleared in every case, so later stock downloads neither schedule reloads nor hide
            // the progress bar until the stock page sets the flag again.
            refreshClickedInStockFragment = false;
        }
    };
    /**
     * Holds the single info dialog. showInfoDialogInSettings dismisses any visible one before
     * showing the next, so that method never stacks two.
     */
    private Dialog   downloadInfoDialog;
    /**
     * Compared in checkAndShowMessageAfterLookupsDownloaded, where their difference gives the
     * elapsed lookup download time in milliseconds.
     */
    long downloadsEndTime;
    long downloadsStartTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtil.applyThemeNoActionBar(this);
        setContentView(R.layout.activity_settings_new);
        TAG = "SettingsActivity";
        isScreenLoadingDontSendLocation = true;
        isScreenLoadingDontValidate = true;
        // Created only once per process. Later activity instances reuse the same set, so
        // descriptions already shown stay suppressed.
        if (errorMessageSet == null) {
            errorMessageSet = new HashSet<>();
        }
        viewPager = (ViewPager) findViewById(R.id.pager);
        setSupportActionBar((Toolbar) findViewById(R.id.titleBar));
        actionBar = getSupportActionBar();
        mAdapter = new TabsPagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(mAdapter);
        // A limit of 3 with four pages keeps every page alive. The views held in this activity's
        // fields, such as lookup checkboxes, date labels and the stock table, therefore stay
        // usable while afterReceive writes to them from any tab.
        viewPager.setOffscreenPageLimit(3);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayUseLogoEnabled(true);
        setTitle(" " + getString(R.string.settings));
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);

        // Tabs are added in array order, giving positions 0 to 2. The icon tab added next becomes
        // position 3.
        for (String tab_name : tabs) {
            tabLayout.addTab(tabLayout.newTab().setText(tab_name));
        }
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.ic_action_more));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Swipes move the tab indicator through this listener, and taps move the pager through
        // onTabSelected. Together they keep tabs and pages in step.
        viewPager.setOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(this);

        // Must run after getSupportActionBar has filled actionBar, because applyCustomThemeColors
        // paints it.
        applyCustomThemeColors();
        initBmb();
    }

    @Override
    protected void onResume() {
        // Read on every resume. An intent that carries the extra therefore reopens the advanced
        // page each time the activity resumes, not just the first time.
        boolean isshowadvancedsettings = getIntent().getBooleanExtra("isshowadvancedsettings", false);
        // When isShowLookupsTab is set, the Lookups page is selected 2000 ms later.
        if(isShowLookupsTab){
            mHandler = new Handler();
            mHandler.postDelayed(runDownloadLookups, 2000);
        }
        // If both flags are set, the 100 ms post runs first and page 3 shows. About two seconds
        // later page 1 replaces it.
        if(isshowadvancedsettings){
            mHandler = new Handler();
            mHandler.postDelayed(runAdvanceSettings, 100);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        Log.d(TAG, "onTabSelected >>" + tab.getText() + ", Pos " + tab.getPosition());
        viewPager.setCurrentItem(tab.getPosition());
        // Page 0 reloads the job function field from saved settings each time, because the
        // REDefaults handler may have saved a new name. Page 2 rebuilds the contacts table from
        // the stored REDefaults users, or empties it when none are stored.
        if (tab.getPosition() == 0) {
            // slJobFunction may still be null when this runs, hence the check.
            if (slJobFunction != null) {
                String engrJobFcuntion = getSettingsBean().getJobFunction();
                slJobFunction.setText(engrJobFcuntion != null ? engrJobFcuntion : "");
            }
        } else if (tab.getPosition() == 2) {
            //Contacts & Support
            if (getLookupReDefaultsResponse() == null || getLookupReDefaultsResponse().getServiceProviderUsers() == null) {
                tlContacts.removeAllViews();
            } else {
                showServiceProviderUsers(getLookupReDefaultsResponse().getServiceProviderUsers());
            }
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        Log.d(TAG, "onTabReSelected >>" + tab.getText() + ", Pos " + tab.getPosition());
        // Reselecting the icon tab works as a back step inside that page: the fragment currently
        // at position 3 is asked to go back. Unlike onBackPressed, a reselect while the list
        // fragment is showing does nothing.
        if (tab.getPosition() == 3) {
            if (mAdapter.getItem(3) instanceof CountryDetailsFragment) {
                ((CountryDetailsFragment) mAdapter.getItem(3)).backPressed();
            } else if (mAdapter.getItem(3) instanceof MoreSettingsAdvanceFragment) {
                ((MoreSettingsAdvanceFragment) mAdapter.getItem(3)).backPressed();
            } else if (mAdapter.getItem(3) instanceof AlertsSettingFragment) {
                ((AlertsSettingFragment) mAdapter.getItem(3)).backPressed();
            } else if (mAdapter.getItem(3) instanceof MoreSettingsIDFragment) {
                ((MoreSettingsIDFragment) mAdapter.getItem(3)).backPressed();
            } else if (mAdapter.getItem(3) instanceof MoreSettingsDeviceLocation) {
                ((MoreSettingsDeviceLocation) mAdapter.getItem(3)).backPressed();
            } else if (mAdapter.getItem(3) instanceof REHelpCenterFragment) {
                ((REHelpCenterFragment) mAdapter.getItem(3)).backPressed();
            } else if (mAdapter.getItem(3) instanceof MoreSettingsDownloadClientImagesFragment) {
                ((MoreSettingsDownloadClientImagesFragment) mAdapter.getItem(3)).backPressed();
            } else if (mAdapter.getItem(3) instanceof MoreSettingsStockFragment) {
                ((MoreSettingsStockFragment) mAdapter.getItem(3)).backPressed();
            } else if (mAdapter.getItem(3) instanceof MoreSettingsTermsAndPoliciesFragment) {
                ((MoreSettingsTermsAndPoliciesFragment) mAdapter.getItem(3)).backPressed();
            } else if (mAdapter.getItem(3) instanceof MoreSettingsAboutFragment) {
                ((MoreSettingsAboutFragment) mAdapter.getItem(3)).backPressed();
            }
        }
    }

    /**
     * Rebuilds the contacts table from scratch. Each user always gets a name row and a username
     * row. Then one row is added for each non-empty work phone, mobile, fax, home phone, email and
     * engineer code field, followed by a divider. The list must not be null; onTabSelected checks
     * that before calling.
     */
    void showServiceProviderUsers(ArrayList<ServiceProviderUser> serviceProvider) {
        tlContacts.removeAllViews();
        // An empty list leaves the table cleared and marks the contacts as not loaded.
        if (serviceProvider.size() > 0) {
            for (final ServiceProviderUser user : serviceProvider) {
                // Row1 - 1st Col - Contact Name
                TableRow trCompanyName = new TableRow(this);
                TextView tvCompanyName = new TextView(this);
                tvCompanyName.setText(user.getContactFirstName() + " " + user.getContactLastName());
                trCompanyName.setPadding((int) getResources().getDimension(R.dimen.spacing_0), (int) getResources().getDimension(R.dimen.spacing_5), (int) getResources().getDimension(R.dimen.spacing_5), (int) getResources().getDimension(R.dimen
                        .spacing_5));
                trCompanyName.addView(tvCompanyName);
                tlContacts.addView(trCompanyName);

                // Row2 - 1st Col - User Name
                TableRow trUserName = new TableRow(this);
                TextView tvUserName = new TextView(this);
                tvUserName.setText("Skyline Username: " + user.getUsername());
                trUserName.setPadding((int) getResources().getDimension(R.dimen.spacing_0), (int) getResources().getDimension(R.dimen.spacing_5), (int) getResources().getDimension(R.dimen.spacing_5), (int) getResources().getDimension
                        (R.dimen.spacing_5));
                trUserName.addView(tvUserName);
                tlContacts.addView(trUserName);

                // The work phone text is auto-linked as a phone number, and the extension follows
                // after a space.
                if (AppointmentUtil.isNotNull(user.getContactWorkPhone())) {
                    // Row3 - 1st Col -  work phone no
                    TableRow trWorkPhoneNo = new TableRow(this);
                    TextView tvWorkPhoneNo = new TextView(this);
                    tvWorkPhoneNo.setAutoLinkMask(Linkify.PHONE_NUMBERS);
                    tvWorkPhoneNo.setText("Work Phone: " + user.getContactWorkPhone() + " " + user.getContactWorkPhoneExt());
                    trWorkPhoneNo.setPadding((int) getResources().getDimension(R.dimen.spacing_0), (int) getResources().getDimension(R.dimen.spacing_5), (int) getResources().getDimension(R.dimen.spacing_5), (int)
                            getResources().getDimension(R.dimen.spacing_5));
                    trWorkPhoneNo.addView(tvWorkPhoneNo);
                    tlContacts.addView(trWorkPhoneNo);
                }
                if (AppointmentUtil.isNotNull(user.getContactMobile())) {
                    // Row4 - 1st Col -  work mobile
                    TableRow trWorkMobile = new TableRow(this);
                    TextView tvWorkMobile = new TextView(this);
                    tvWorkMobile.setTextColor(getResources().getColor(R.color.link_blue));
                    tvWorkMobile.setText(Html.fromHtml("<font color=#000000>Work Mobile:</font> <u>" + user.getContactMobile() + "</u>"));
                    // The mobile row is not auto-linked. Tapping it offers SMS or a call through
                    // showSingleChoice_ModelDialog, using the raw mobile number.
                    tvWorkMobile.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showSingleChoice_ModelDialog(callOptions, user.getContactMobile());
                        }
                    });
                    trWorkMobile.setPadding((int) getResources().getDimension(R.dimen.spacing_0), (int) getResources().getDimension(R.dimen.spacing_5), (int) getResources().getDimension(R.dimen.spacing_5), (int)
                            getResources().getDimension(R.dimen.spacing_5));
                    trWorkMobile.addView(tvWorkMobile);
                    tlContacts.addView(trWorkMobile);
                }
                if (AppointmentUtil.isNotNull(user.getContactFax())) {
                    // Row5 - 1st Col -  work Fax
                    TableRow trWorkPhoneNox = new TableRow(this);
                    TextView tvWorkPhoneNox = new TextView(this);
                    tvWorkPhoneNox.setText("Work Fax: " + user.getContactFax());
                    trWorkPhoneNox.setPadding((int) getResources().getDimension(R.dimen.spacing_0), (int) getResources().getDimension(R.dimen.spacing_5), (int) getResources().getDimension(R.dimen.spacing_5), (int)
                            getResources().getDimension(R.dimen.spacing_5));
                    trWorkPhoneNox.addView(tvWorkPhoneNox);
                    tlContacts.addView(trWorkPhoneNox);
                }
                if (AppointmentUtil.isNotNull(user.getContactHomePhone())) {
                    // Row6 - 1st Col -  home phone
                    TableRow trHomePhoneNo = new TableRow(this);
                    TextView tvHomePhoneNo = new TextView(this);
                    tvHomePhoneNo.setAutoLinkMask(Linkify.PHONE_NUMBERS);
                    tvHomePhoneNo.setText("Home Phone: " + user.getContactHomePhone());
                    trHomePhoneNo.setPadding((int) getResources().getDimension(R.dimen.spacing_0), (int) getResources().getDimension(R.dimen.spacing_5), (int) getResources().getDimension(R.dimen.spacing_5), (int)
                            getResources().getDimension(R.dimen.spacing_5));
                    trHomePhoneNo.addView(tvHomePhoneNo);
                    tlContacts.addView(trHomePhoneNo);
                }

                if (AppointmentUtil.isNotNull(user.getContactEmail())) {
                    TableRow trEmail = new TableRow(this);
                    TextView tvEmail = new TextView(this);
                    tvEmail.setText("Email: " + user.getContactEmail());
                    // Linkify runs after setText, so the text already set gets its email links.
                    Linkify.addLinks(tvEmail, Linkify.EMAIL_ADDRESSES);
                    trEmail.setPadding((int) getResources().getDimension(R.dimen.spacing_0), (int) getResources().getDimension(R.dimen.spacing_5), (int) getResources().getDimension(R.dimen.spacing_5), (int) getResources()
                            .getDimension(R.dimen.spacing_5));
                    trEmail.addView(tvEmail);
                    tlContacts.addView(trEmail);
                }
                //Samsung Engineer Code

                if (AppointmentUtil.isNotNull(user.getSamsungEngineerCode())) {
                    TableRow trSamsungEngineerCode = new TableRow(this);
                    TextView tvSamsungEngineerCode = new TextView(this);
                    tvSamsungEngineerCode.setText("Samsung Code: " + user.getSamsungEngineerCode());
                    trSamsungEngineerCode.setPadding((int) getResources().getDimension(R.dimen.spacing_0), (int) getResources().getDimension(R.dimen.spacing_5), (int) getResources().getDimension(R.dimen.spacing_5), (int)
                            getResources().getDimension(R.dimen.spacing_5));
                    trSamsungEngineerCode.addView(tvSamsungEngineerCode);
                    tlContacts.addView(trSamsungEngineerCode);
                }
                // add divider line in table layout
                TableRow factorySettings = new TableRow(this);
                View divider = new View(this);
                divider.setBackgroundColor(getResources().getColor(R.color.light_gray));
                // A 2 pixel tall, full-width grey view in its own row separates one user's block
                // from the next.
                TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 2);
                divider.setLayoutParams(layoutParams);
                factorySettings.addView(divider);
                tlContacts.addView(factorySettings);
            }
        } else {
            isContactsLoaded = false;
        }
    }

    /**
     * Picks each time slot colour in three steps: the diary colour from the stored REDefaults,
     * then the saved app setting, then white "ffffff". The method paints the four colour buttons,
     * so those button fields must already be set when it is called.
     */
    void setTimeSlotColours() {
        LookupREDefaultsResponse reDefaultsResponse = getLookupReDefaultsResponse();
        // Without stored REDefaults, the saved settings are used directly. With them,
        // getDiaryTimeColourDefaults() must be non-null, and an empty colour becomes "" so the
        // fallback below picks it up.
        if (reDefaultsResponse == null || reDefaultsResponse.getREDefaults() == null) {
            colorAM = getSettingsBean().getAM();
            colorPM = getSettingsBean().getPM();
            colorANY = getSettingsBean().getANY();
            colorEV = getSettingsBean().getEV();
        } else {
            colorAM = AppointmentUtil.isNotNull(reDefaultsResponse.getREDefaults().getDiaryTimeColourDefaults().getAM()) ?
                    reDefaultsResponse.getREDefaults().getDiaryTimeColourDefaults().getAM() : "";
            colorPM = AppointmentUtil.isNotNull(reDefaultsResponse.getREDefaults().getDiaryTimeColourDefaults().getPM()) ?
                    reDefaultsResponse.getREDefaults().getDiaryTimeColourDefaults().getPM() : "";
            colorANY = AppointmentUtil.isNotNull(reDefaultsResponse.getREDefaults().getDiaryTimeColourDefaults().getANY()) ?
                    reDefaultsResponse.getREDefaults().getDiaryTimeColourDefaults().getANY() : "";
            colorEV = AppointmentUtil.isNotNull(reDefaultsResponse.getREDefaults().getDiaryTimeColourDefaults().getEV()) ?
                    reDefaultsResponse.getREDefaults().getDiaryTimeColourDefaults().getEV() : "";
        }
        /**
         * Load from App setting if the defaults response has no colour.
         */
        if (!AppointmentUtil.isNotNull(colorAM)) {
            colorAM = getSettingsBean().getAM();
        }
        if (!AppointmentUtil.isNotNull(colorPM)) {
            colorPM = getSettingsBean().getPM();
        }
        if (!AppointmentUtil.isNotNull(colorANY)) {
            colorANY = getSettingsBean().getANY();
        }
        if (!AppointmentUtil.isNotNull(colorEV)) {
            colorEV = getSettingsBean().getEV();
        }
        // Last fallback. Example: if the REDefaults AM colour and the saved AM colour are both
        // empty, colorAM is still empty here, so it becomes "ffffff" and the button is painted
        // white. The field then holds the same value the button shows.
        if (AppointmentUtil.isNotNull(colorAM)) {
            btnAmcolor.setBackgroundColor(FileUtil.convertToColorInt(colorAM));
        } else {
            colorAM = "ffffff";
            btnAmcolor.setBackgroundColor(FileUtil.convertToColorInt("ffffff"));
        }
        if (AppointmentUtil.isNotNull(colorPM)) {
            btnPmcolor.setBackgroundColor(FileUtil.convertToColorInt(colorPM));
        } else {
            colorPM = "ffffff";
            btnPmcolor.setBackgroundColor(FileUtil.convertToColorInt(colorPM));
        }
        if (AppointmentUtil.isNotNull(colorANY)) {
            btnAnycolor.setBackgroundColor(FileUtil.convertToColorInt(colorANY));
        } else {
            colorANY = "ffffff";
            btnAnycolor.setBackgroundColor(FileUtil.convertToColorInt(colorANY));
        }
        if (AppointmentUtil.isNotNull(colorEV)) {
            btnEvcolor.setBackgroundColor(FileUtil.convertToColorInt(colorEV));
        } else {
            colorEV = "ffffff";
            btnEvcolor.setBackgroundColor(FileUtil.convertToColorInt(colorEV));
        }

    }

    /**
     * Needs a stored stock location response. With at least one name it opens the picker under
     * request code 1003, and onActivityResult writes the result into stockLocations. With no names
     * it shows a not-available message.
     */
    void showStockLocationsClick() {
        if (getLookupStockLocationResponse().getLocationNames().size() > 0) {
            startExpandableListActivityForResultString(1003);
        } else {
            showModelDialog(R.string.Stock_Location_Data_not_available);
        }
    }

    /**
     * Resets all four time slot colours to white, both on the buttons and in the saved settings,
     * then persists. afterReceive calls it when the server was changed, so colours from the old
     * server do not carry over.
     */
    private void setDefTimeSlotColours() {
        colorAM = "ffffff";
        btnAmcolor.setBackgroundColor(FileUtil.convertToColorInt("ffffff"));
        colorPM = "ffffff";
        btnPmcolor.setBackgroundColor(FileUtil.convertToColorInt("ffffff"));
        colorANY = "ffffff";
        btnAnycolor.setBackgroundColor(FileUtil.convertToColorInt("ffffff"));
        colorEV = "ffffff";
        btnEvcolor.setBackgroundColor(FileUtil.convertToColorInt("ffffff"));
        getSettingsBean().setAM(colorAM);
        getSettingsBean().setPM(colorPM);
        getSettingsBean().setANY(colorANY);
        getSettingsBean().setEV(colorEV);
        saveResponse2XML(getSettingsBean());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult >>");
        // Only RESULT_OK is handled here, so a cancelled pick leaves stockLocations unchanged. The
        // base class still receives every result.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 1003 matches the code sent by showStockLocationsClick. The visible text is the
                // location description and the tag holds its id, so code that reads the selection
                // must take the id from the tag.
                case 1003:
                    String id = data.getStringExtra("REQUESTCODE_RESULT_STRING");
                    String descName = data.getStringExtra("REQUESTCODE_RESULT_DESC_STRING");
                    isUserSelectedFromSearchList = true;
                    stockLocations.setText(descName);
                    stockLocations.setTag(id);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void initBmb() {
        // Builds the draggable floating menu. One builder is added for each piece, and each one
        // sends its click index to bmbMenuItemClickEvent.
        bmbRe = (BoomMenuButton) findViewById(R.id.bmbRe);
        bmbRe.setButtonEnum(ButtonEnum.TextOutsideCircle);
        bmbRe.setDraggable(true);
        bmbRe.setPiecePlaceEnum(PiecePlaceEnum.DOT_5_1);
        bmbRe.setButtonPlaceEnum(ButtonPlaceEnum.SC_5_1);
        // These static arrays are set before the loop so that the builders created inside it can
        // read the label and icon for index i.
        BuilderManager.menuBmbArray = getResources().getStringArray(R.array.menu_array_bmb_lookupstab_engineer);
        BuilderManager.imageResourceTypedArray = getResources().obtainTypedArray(R.array.image_resources_lookupstab_engineer);
        for (int i = 0; i < bmbRe.getPiecePlaceEnum().pieceNumber(); i++)
            bmbRe.addBuilder((BoomButtonBuilder) BuilderManager.getSquareTextOutsideCircleButtonBuilder(i).listener(new OnBMClickListener() {
                @Override
                public void onBoomButtonClick(int index) {
                    // When the boom-button corresponding this builder is clicked.
                    bmbMenuItemClickEvent(index,null);
                }
            }));
        // The TypedArray is recycled once the loop has finished with it, so BuilderManager must
        // not read imageResourceTypedArray after this point.
        BuilderManager.imageResourceTypedArray.recycle();

    }

    @Override
    protected void bmbMenuItemClickEvent(int index, BoomButton boomButton) {
        Log.d(TAG, "bmbMenuItemClickEvent --> " + index);
        // The indexes follow the menu arrays loaded in initBmb: 0 hides the menu, 1 exports logs,
        // 2 refreshes jobs, 3 closes the screen and 4 opens contact calling.
        switch (index) {
            // Hiding is saved and mirrored in switchHideShortcut, so the stored setting and its
            // switch agree with the menu state.
            case 0:
                bmbRe.setVisibility(View.GONE);
                getSettingsBean().setHideShortcutMenu(true);
                switchHideShortcut.setRightChecked(true);
                saveResponse2XML(getSettingsBean());
                break;
            case 1:
                actionExportLogData();
                break;
            case 2:
                // isRefreshJobsFromBMB makes the appointments and clients handlers skip the lookup
                // download flow and the completion checks. It is cleared once requestCount reaches
                // zero.
                isRefreshJobsFromBMB = true;
                isCallingRefreshData = false;
                refreshAppointmentsData(false, true, true);
                break;
            case 3:
                SettingsActivity.this.finish();
                break;
            case 4:
                // The listener is built with the saved contacts and is not kept; only its
                // constructor's effects matter here.
                new CallBaseOnClickListener(this, getSettingsBean().getContacts(), true);
                break;
        }
    }

    /**
     * Lets the user text or ring a contact's mobile and writes a record of the choice to the app
     * log. The message and call duration are logged as N/A because neither is known at this point.
     */
    private void showSingleChoice_ModelDialog(final String[] ITEMS, final String mobileno) {
        // Can't show a dialog while the activity is finishing
        if (this.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Option");
        builder.setCancelable(true);
        // -1 means no item is preselected, so the first tap makes the choice. Either action closes
        // the dialog afterwards.
        builder.setSingleChoiceItems(ITEMS, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // Send Sms
                if (item == 0) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // An ACTION_VIEW intent with an sms: URI opens messaging addressed to the
                    // number; nothing is sent from here.
                    intent.setData(Uri.parse("sms:" + mobileno));
                    startActivity(intent);
                    Logger.addRecordToLog("----------------");
                    Logger.addRecordToLog("Engineer SMS To Buddy Engineer At : " + DateUtil.getCurrentFullDateYYYYMMDDHHMMSSFormat());
                    Logger.addRecordToLog("SMS contact: " + mobileno);
                    Logger.addRecordToLog("Message: N/A");
                } else {
                    // callAction gets the same raw number that the log lines record.
                    callAction(mobileno);
                    Logger.addRecordToLog("----------------");
                    Logger.addRecordToLog("Engineer Called To Buddy Engineer At : " + DateUtil.getCurrentFullDateYYYYMMDDHHMMSSFormat());
                    Logger.addRecordToLog("Engineer contact: " + mobileno);
                    Logger.addRecordToLog("Duration: N/A");
                }
                dialog.dismiss();
            }
        });
        builder.create();
        builder.show();
    }

    /**
     * Shows one modal info dialog and dismisses any earlier one. showLongDuration only switches
     * the header colour to orange. On confirm, isDownloadJobs true starts a job download after the
     * lookups. False returns to the Lookups page, unless that job download is already under way.
     */
    private void showInfoDialogInSettings(String title, String message, boolean showLongDuration, final boolean isDownloadJobs) {
        if (downloadInfoDialog != null && downloadInfoDialog.isShowing()) {
            downloadInfoDialog.dismiss();
        }
        LovelyInfoDialog lovelyInfoDialog;
        /*Save state*/
        saveStateHandler = new LovelySaveStateHandler();
        int color_code = R.color.darkBlueGrey;
        if (showLongDuration) {
            color_code = R.color.darkDeepOrange;
        }
        lovelyInfoDialog = new LovelyInfoDialog(SettingsActivity.this, R.style.EditTextTintTheme).setTopColorRes(color_code).setIcon(R.drawable
                .ic_info_outline_white_36dp)
                //This will add Don't show again checkbox to the dialog. You can pass any ID as argument
                .setInstanceStateHandler(6003, saveStateHandler).setNotShowAgainOptionEnabled(-1)
                .setNotShowAgainOptionChecked(true).setSavedInstanceState(null).setTitle(title).setMessage(message).setCancelable
                        (false);

        downloadInfoDialog = lovelyInfoDialog.show();
        // The library's don't-show-again checkbox is configured in the builder but hidden here, so
        // the user never sees it.
        CheckBox cbDontShowAgain = (CheckBox) downloadInfoDialog.findViewById(R.id.ld_cb_dont_show_again);
        cbDontShowAgain.setVisibility(View.GONE);
        Button btnConfirm = (Button) downloadInfoDialog.findViewById(R.id.ld_btn_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setCancelable(false) makes this button the only way to close the dialog.
                downloadInfoDialog.dismiss();
                // Starting a job download after lookups: requestCount restarts at 0, and the flag
                // keeps later responses out of the lookup completion checks. The first-time flag
                // is saved, so later completions show a toast instead of this dialog.
                if (isDownloadJobs) {
                    requestCount = 0;
                    isDownloadingJobsAfterLookupsDownload = true;
                    isCallingRefreshData = false;
                    getSettingsBean().setDownloadedLookupsFirstTime(true);
                    saveResponse2XML(getSettingsBean());
                    refreshAppointmentsData(false, false, false);
                } else {
                    if (!isDownloadingJobsAfterLookupsDownload) {
                        isStartDownloadLookups = true;
                        viewPager.setCurrentItem(1);
                    }
                }

            }
        });
    }


    /**
     * Orders spares by part number, ignoring case. Both part numbers must be non-null because
     * compareToIgnoreCase is called on them. DESCENDING swaps the operands instead of negating the
     * result. The class is static, so it needs no activity instance.
     */
    public static class PartNumberComparator implements Comparator<Spare> {
        private final SortOrder sortOrder;

        PartNumberComparator(SortOrder sortOrder) {
            this.sortOrder = sortOrder;
        }

        @Override
        public int compare(Spare spare1, Spare spare2) {
            if (this.sortOrder == SortOrder.ASCENDING) {
                return spare1.getPartNo().compareToIgnoreCase(spare2.getPartNo());
            } else {
                return spare2.getPartNo().compareToIgnoreCase(spare1.getPartNo());
            }
        }
    }

    /**
     * Sort the table according to description
     */
    static class DescriptionComparator implements Comparator<Spare> {
        private final SortOrder sortOrder;

        DescriptionComparator(SortOrder sortOrder) {
            this.sortOrder = sortOrder;
        }

        @Override
        public int compare(Spare spare1, Spare spare2) {
            // Same rules as PartNumberComparator, applied to descriptions. Both descriptions must
            // be non-null.
            if (this.sortOrder == SortOrder.ASCENDING) {
                return spare1.getDescription().compareToIgnoreCase(spare2.getDescription());
            } else {
                return spare2.getDescription().compareToIgnoreCase(spare1.getDescription());
            }
        }
    }


    /**
     * Sort the table according LocationQuantity
     */
    class LocationQuantityComparator implements Comparator<Spare> {
        private final SortOrder sortOrder;

        LocationQuantityComparator(SortOrder sortOrder) {
            this.sortOrder = sortOrder;
        }

        @Override
        public int compare(Spare spare1, Spare spare2) {
            // Compares quantities as Integers after genQuantity, so "10" sorts after "9" and an
            // empty value counts as 0. A non-numeric quantity throws NumberFormatException partway
            // through the sort. The class is not static because genQuantity belongs to the
            // activity.
            if (this.sortOrder == SortOrder.ASCENDING) {
                return genQuantity(spare1.getQuantityAvailableInLocation()).compareTo(genQuantity(spare2.getQuantityAvailableInLocation()));
            } else {
                return genQuantity(spare2.getQuantityAvailableInLocation()).compareTo(genQuantity(spare1.getQuantityAvailableInLocation()));
            }
        }
    }

    /**
     * Sort the table according to base quantity
     */
    class BaseQuantityComparator implements Comparator<Spare> {
        private final SortOrder sortOrder;

        BaseQuantityComparator(SortOrder sortOrder) {
            this.sortOrder = sortOrder;
        }

        @Override
        public int compare(Spare spare1, Spare spare2) {
            // Same integer ordering as LocationQuantityComparator, applied to the base quantity.
            if (this.sortOrder == SortOrder.ASCENDING) {
                return genQuantity(spare1.getQuantityAvailable()).compareTo(genQuantity(spare2.getQuantityAvailable()));
            } else {
                return genQuantity(spare2.getQuantityAvailable()).compareTo(genQuantity(spare1.getQuantityAvailable()));
            }
        }
    }

    public static enum SortOrder {
        ASCENDING, DESCENDING
    }

    /**
     * Fills the stock table with the current page and updates both range labels. Example: with
     * displayRecordsCount 20 and 7 spares, displayRecordsCount becomes 7, the paging arrows are
     * hidden, rows 0 to 6 are drawn and the labels get 1, 7, 7. With no spares the start shows 0
     * instead of 1. A null list skips all of this but still hides the progress bar.
     */
    private void displaySparesQuantityData(ArrayList<Spare> spares) {
        if (spares != null) {
            sparesCount = spares.size();
            // This method only ever hides the paging arrows; it never shows them again.
            if (sparesCount < displayRecordsCount) {
                displayRecordsCount = sparesCount;
                previous.setVisibility(View.INVISIBLE);
                next.setVisibility(View.INVISIBLE);
            }
            showingrecords.setVisibility(View.VISIBLE);
            showingrecords2.setVisibility(View.VISIBLE);
            initSpares(spares);
            if (sparesCount == 0) {
                showingrecords.setText(String.format(getString(R.string.Displaying_records_all_stock), startCount, displayRecordsCount, sparesCount));
                showingrecords2.setText(String.format(getString(R.string.Displaying_records_all_stock), startCount, displayRecordsCount, sparesCount));
            } else {
                showingrecords.setText(String.format(getString(R.string.Displaying_records_all_stock), startCount + 1, displayRecordsCount, sparesCount));
                showingrecords2.setText(String.format(getString(R.string.Displaying_records_all_stock), startCount + 1, displayRecordsCount, sparesCount));
            }
        }
        pbLoadSpares.setVisibility(View.GONE);
    }

    /**
     * Draws the page of spares from startCount up to, but not including, displayRecordsCount.
     * Indexes outside 0 to sparesCount - 1 are skipped, so a page end past the list does no harm.
     */
    void initSpares(ArrayList<Spare> spares) {
        if (spares != null) {
            TableLayout tblvanstocks = (TableLayout) findViewById(R.id.vanstocktbl);
            // Old rows are removed from the last index down, which keeps the remaining indexes
            // valid during removal. Example: with 5 children it removes 4, 3, 2 and 1 and keeps
            // the header at 0. A missing table view means nothing is drawn.
            if (tblvanstocks != null) {
                // Remove all rows in table layout except 1st row
                for (int rowIndx = tblvanstocks.getChildCount() - 1; rowIndx >= 1; rowIndx--)
                    tblvanstocks.removeViewAt(rowIndx);
                // Example: startCount 0 and displayRecordsCount 7 with 7 spares adds rows for
                // indexes 0 to 6.
                for (int pos = startCount; pos < displayRecordsCount; pos++) {
                    if (sparesCount > pos && pos > -1) {
                        TableRow row = addNewSpareQuantityRow(spares.get(pos));
                        // Apply border to row
                        if (pos != displayRecordsCount - 1) {
                            // The last row drawn gets no bottom border, so the table does not end
                            // with a blue line.
                            row.setBackgroundResource(R.drawable.border_bottom_blue);
                        }
                        tblvanstocks.addView(row);
                    }
                }
            }
        }
    }

    /**
     * Builds one row with four columns: part number, description, location quantity and base
     * quantity. The order matches the header row that initSpares keeps. Long text is cut to 10
     * characters plus "..".
     */
    private TableRow addNewSpareQuantityRow(final Spare spare) {
        /* Create a new row to be added. */
        TableRow tr = new TableRow(this);
        tr.setBackgroundColor(getResources().getColor(R.color.white));
        // Part Number
        TextView colPartNumber = new TextView(this);
        colPartNumber.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams
                .MATCH_PARENT));
        colPartNumber.setGravity(Gravity.CENTER_VERTICAL);
        colPartNumber.setBackgroundResource(R.drawable.border_right_gray);
        colPartNumber.setPadding((int) getResources().getDimension(R.dimen.spacing_5), (int) getResources().getDimension(R
                .dimen.spacing_5), (int) getResources().getDimension(R
                .dimen.spacing_5), (int) getResources().getDimension(R
                .dimen.spacing_5));
        // Each cell reads the large-font setting and picks the matching text style.
        if (getSettingsBean().isAppliedLargeFontTheme()) {
            colPartNumber.setTextAppearance(this, R.style.large_form_row_text);
        } else {
            colPartNumber.setTextAppearance(this, R.style.form_row_text);
        }
        String partNoName = spare.getPartNo();
        // Example: "ABCDEFGHIJKL" (12 characters) is shown as "ABCDEFGHIJ..". A value of 10
        // characters or fewer is shown whole.
        if (partNoName != null && partNoName.length() > 10) {
            partNoName = partNoName.substring(0, 10);
            partNoName += "..";
        }
        colPartNumber.setText(partNoName);
        // The click listener is added only for a non-empty part number, and it always shows the
        // full, uncut value.
        if (AppointmentUtil.isNotNull(partNoName)) {
            colPartNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showModelDialog(spare.getPartNo());
                }
            });
        }
        // Part Desc
        TextView colDesc = new TextView(this);
        colDesc.setGravity(Gravity.CENTER_VERTICAL);
        colDesc.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams
                .MATCH_PARENT));
        colDesc.setBackgroundResource(R.drawable.border_right_gray);
        colDesc.setPadding((int) getResources().getDimension(R.dimen.spacing_5), (int) getResources().getDimension(R
                .dimen.spacing_5), (int) getResources().getDimension(R
                .dimen.spacing_5), (int) getResources().getDimension(R
                .dimen.spacing_5));
        if (getSettingsBean().isAppliedLargeFontTheme()) {
            colDesc.setTextAppearance(this, R.style.large_form_row_text);
        } else {
            colDesc.setTextAppearance(this, R.style.form_row_text);
        }
        //Note: Show only the first 10 letters in the Description column if the text is longer than 10
        String partDescription = spare.getDescription();
        if (partDescription != null && partDescription.length() > 10) {
            partDescription = partDescription.substring(0, 10);
            partDescription += "..";
        }

        colDesc.setText(partDescription);
        // As with the part number, tapping shows the full description even when the cell shows it
        // cut.
        if (AppointmentUtil.isNotNull(partDescription)) {
            colDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showModelDialog(spare.getDescription());
                }
            });
        }
        // Location Quantity
        TextView colLocationQuantity = new TextView(this);
        colLocationQuantity.setBackgroundResource(R.drawable.border_right_gray);
        colLocationQuantity.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams
                .MATCH_PARENT));
        colLocationQuantity.setGravity(Gravity.CENTER);
        colLocationQuantity.setPadding((int) getResources().getDimension(R.dimen.spacing_5), (int) getResources().getDimension
                (R.dimen
                        .spacing_5), (int) getResources().getDimension(R.dimen.spacing_5), (int) getResources().getDimension(R.dimen
                .spacing_5));
        if (getSettingsBean().isAppliedLargeFontTheme()) {
            colLocationQuantity.setTextAppearance(this, R.style.large_form_row_text);
        } else {
            colLocationQuantity.setTextAppearance(this, R.style.form_row_text);
        }
        // Quantities pass through genQuantity, so an empty value is shown as 0.
        colLocationQuantity.setText(genQuantity(spare.getQuantityAvailableInLocation()) + "");
        // Base Qty
        TextView colBaseQuantity = new TextView(this);
        colBaseQuantity.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams
                .MATCH_PARENT));
        colBaseQuantity.setGravity(Gravity.CENTER);
        colBaseQuantity.setPadding((int) getResources().getDimension(R.dimen.spacing_5), (int) getResources().getDimension(R
                .dimen.spacing_5), (int) getResources().getDimension(R
                .dimen.spacing_5), (int) getResources().getDimension(R
                .dimen.spacing_5));
        if (getSettingsBean().isAppliedLargeFontTheme()) {
            colBaseQuantity.setTextAppearance(this, R.style.large_form_row_text);
        } else {
            colBaseQuantity.setTextAppearance(this, R.style.form_row_text);
        }
        colBaseQuantity.setText(genQuantity(spare.getQuantityAvailable()) + "");
        // The column order must match the header row that initSpares keeps.
        tr.addView(colPartNumber);
        tr.addView(colDesc);
        tr.addView(colLocationQuantity);
        tr.addView(colBaseQuantity);
        tr.setGravity(Gravity.CENTER_VERTICAL);
        return tr;
    }

    /**
     * Convert the quantity string to an Integer, 0 when it is empty.
     */
    Integer genQuantity(String strQty) {
        int qty = 0;
        // Example: "5" gives 5, and a value that AppointmentUtil.isNotNull rejects gives 0. A
        // value such as "2.5" makes Integer.parseInt throw NumberFormatException.
        if (AppointmentUtil.isNotNull(strQty)) {
            qty = Integer.parseInt(strQty);
        }
        return qty;
    }

    /****************************** RE APP Form starts from here ***************************/

    @Override
    public boolean verifyScenarios_ForReQuestions_OnCurrentActivity() {
        // Looks up the bug report form template in the stored remote questions. With no stored
        // response or no template it returns false, and the caller exports logs instead.
        Log.d(TAG, "verifyScenarios_ForReQuestions_OnCurrentActivity--> Start");
        RemoteEngineerQuestionTemplate remoteQuestionTemplate;
        boolean isValid = false;
        LookupRemoteQuestionsResponse reLookupResponse = getLookupRemoteQuestionsResponse();
        if (reLookupResponse != null && (remoteQuestionTemplate = reLookupResponse.getRemoteEngineerQuestionTemplateForBugReportForm()) !=
                null) {
            isValid = startRemoteQuestionsActivity(remoteQuestionTemplate);
        }
        Log.d(TAG, "verifyScenarios_ForReQuestions_OnCurrentActivity--> End");
        return isValid;
    }

    /**
     * Flow-type templates open the reviewing flow activity and all others open the plain one; both
     * receive the template id as criteria_template_id. Always returns true once the activity has
     * been started.
     */
    protected boolean startRemoteQuestionsActivity(RemoteEngineerQuestionTemplate scenarioTemplate) {
        Intent actionIntent = null;
        if (scenarioTemplate.isTemplateTypeFlowQuestion(scenarioTemplate)) {
            actionIntent = new Intent(SettingsActivity.this, RemoteQuestionsFlowTypeWithReviewActivityAdv.class);
        } else {
            actionIntent = new Intent(SettingsActivity.this, RemoteQuestionsActivityAdv.class);
        }
        actionIntent.putExtra("criteria_template_id", scenarioTemplate.getQuestionTemplateID());
        startActivity(actionIntent);
        return true;
    }

    /************************ RE APP Form ends here ******************************/

    @Override
    public void afterReceive(AbstractResponse[] responses) {
        // Two paths. While the activity is live, every response type is handled and the screen
        // updated. While it is finishing, only upload results and the app theme are kept, and no
        // view is touched.
        if (!SettingsActivity.this.isFinishing()) {
            for (AbstractResponse response : responses) {
                // A null entry means the server did not answer. All running XStream tasks are
                // cancelled, the flags are reset, and the rest of the array is dropped.
                if (response == null) {
                    isPressRefresh = false;
                    isCallingRefreshData = false;
                    if (getProgressFancyDialog != null) {
                        getProgressFancyDialog.dismiss();
                    }
                    XStreamTask.cancelAllTask();
                    makeToast(getString(R.string.Server_Did_Not_Respond));
                    return;
                }
                // SC0002 is an error response. This block runs only for a description not yet in
                // errorMessageSet; a repeated description skips it and falls through to the type
                // handlers below.
                if ("SC0002".equals(response.getResponseCode())) {
                    if (!errorMessageSet.contains(response.getResponseDescription())) {
                        errorMessageSet.add(response.getResponseDescription());
                        // The first answer after a server change clears the cached data and time
                        // slot colours from the old server once, then drops the flag.
                        if (isUserChangedServer) {
                            Log.d(TAG, "Server changed so deleting cache files.");
                            hostChangedDeleteOldData();
                            setDefTimeSlotColours();
                            isUserChangedServer = false;
                        }
                        isPressRefresh = false;
                        isCallingRefreshData = false;
                        if (getProgressFancyDialog != null) {
                            getProgressFancyDialog.dismiss();
                        }
                        XStreamTask.cancelAllTask();
                        //Note : if SLAppointment has No Appointments Found
                        if (response.getResponseDescription().contains("No Appointments Found")) {
                            if (getProgressFancyDialog != null && getProgressFancyDialog.isShowing()) {
                                getProgressFancyDialog.dismiss();
                            }
                            Toast.makeText(this, response.getResponseDescription(), Toast.LENGTH_LONG).show();
                        } else {
                            makeToast(response.getResponseDescription() + " ");
                        }
                        // For these two types the first error stops the loop here. When the same
                        // error text arrives again, this block is skipped and the type handler
                        // below stores the response.
                        if (response instanceof LookupREDefaultsResponse || response instanceof LookupStockLocationResponse) {
                            return;
                        }
                    }
                } else if ("SC0003".equals(response.getResponseCode())) {
                    // SC0003 ends processing of the whole array after the toast, whatever the
                    // response type.
                    if (getProgressFancyDialog != null) {
                        getProgressFancyDialog.dismiss();
                    }
                    makeToast(response.getResponseDescription() + " ");
                    return;
                } else if ("SC0004".equals(response.getResponseCode()) && (!isDownloadAllChangedLookups && !isDownloadAllLookups)) {
                    // SC0004 is shown only when no bulk lookup download is running, and processing
                    // then continues to the type handlers.
                    makeToast(response.getResponseDescription() + " ");
                }
                // Appointments close the progress dialog first. Success and the "No Appointments
                // Found" reply both count as a valid login: the credentials from the General
                // fields are saved, and login and session are marked true.
                if (response instanceof AppointmentsResponse) {
                    if (getProgressFancyDialog != null && getProgressFancyDialog.isShowing()) {
                        getProgressFancyDialog.dismiss();
                    }
                    if ("SC0001".equals(response.getResponseCode())) {
                        if (isUserChangedServer) {
                            Log.d(TAG, "Server changed so deleting cache files.");
                            hostChangedDeleteOldData();
                            setDefTimeSlotColours();
                            isUserChangedServer = false;
                        }
                        //User Name & Password
                        AppointmentUtil.putSLUserdata(this, slusername.getText().toString(), slpassword.getText().toString(),
                                skylineURL.getText().toString());
                        AppointmentsResponse appRes = (AppointmentsResponse) response;
                        processAppointmentsResponse(appRes);
                        getSettingsBean().setIsEnablePrevisit(true);
                        // The appointments request is counted down exactly once. That happens
                        // either here or later in the PutRemoteEngineerClientsResponse handler
                        // after startPutRemoteEngineerClients. The clients call is skipped during
                        // the job download that follows lookups and during a menu refresh.
                        if (AppointmentUtil.isSkylineUserDataExist(this)) {
                            if (!isDownloadingJobsAfterLookupsDownload && !isRefreshJobsFromBMB) {
                                startPutRemoteEngineerClients(false);
                            } else {
                                requestCount -= 1;
                            }
                        } else {
                            requestCount -= 1;
                        }
                        // getAppointmentCount gets the real count here and 0 on failure. The final
                        // block checks for job changes only when it is not -1.
                        getAppointmentCount = appRes.getAppointments().size();
                        // Stored user details are cleared on a normal login but kept on a
                        // menu-triggered refresh.
                        if (!isRefreshJobsFromBMB) {
                            AppointmentUtil.clearSharedPreference(this, "UserDetails");
                        }
                        AppointmentUtil.putLoginStatus(this, true);
                        AppointmentUtil.putAppSessionStatus(this, true);
                        saveResponse2XML(getSettingsBean());
                    } else {
                        AppointmentsResponse appsRes = (AppointmentsResponse) response;
                        processAppointmentsResponse(appsRes);
                        getAppointmentCount = 0;
                        // "No Appointments Found" is matched exactly here, while the SC0002 toast
                        // above uses contains.
                        if (appsRes.getResponseDescription().equals("No Appointments Found")) {
                            //User Name & Password
                            AppointmentUtil.putSLUserdata(this, slusername.getText().toString(), slpassword.getText().toString(),
                                    skylineURL.getText().toString());
                            if (AppointmentUtil.isSkylineUserDataExist(this)) {
                                if (!isDownloadingJobsAfterLookupsDownload && !isRefreshJobsFromBMB) {
                                    startPutRemoteEngineerClients(false);
                                    // On "No Appointments Found" the clients response counts off
                                    // this request, as on success.
                                } else {
                                    requestCount -= 1;
                                }
                            } else {
                                requestCount -= 1;
                            }
                            AppointmentUtil.putLoginStatus(this, true);
                            AppointmentUtil.putAppSessionStatus(this, true);
                            saveResponse2XML(getSettingsBean());
                        } else if (AppointmentUtil.isStringEqualsIgnoreCase(response.getResponseDescription(), "Incorrect Login Details")) {
                            AppointmentUtil.putLoginStatus(this, false);
                            AppointmentUtil.putAppSessionStatus(this, false);
                            if (makeToastDialog != null && makeToastDialog.isShowing()) {
                                makeToastDialog.dismiss();
                            }
                            if (turnOFFEncryptionAndTryAgain != null && turnOFFEncryptionAndTryAgain.isShowing()) {
                                turnOFFEncryptionAndTryAgain.dismiss();
                            }
                            makeToast(response.getResponseDescription() + " ");
                        }
                        // Whatever the outcome, saved user details are cleared when
                        // AppointmentUtil.getUserName and getSLUsername differ.
                        if (AppointmentUtil.isStringEquals(AppointmentUtil.getUserName(this), AppointmentUtil.getSLUsername(this))) {
                            Log.d(TAG, "UserName not changed");
                        } else {
                            Log.d(TAG, "UserName changed clearing UserDetails preference");
                            AppointmentUtil.clearSharedPreference(this, "UserDetails");
                        }
                    }
                } else if (response instanceof PutRemoteEngineerHistoryResponse) {
                    // Upload results are matched to the local queue by UUID. SC0001 deletes the
                    // item and its file and reports success. SC0002 logs and passes to
                    // processFailedUpdate. SC0005 logs, resets count and status to 0, saves the
                    // item back and reports false. Any other code deletes the item and its file
                    // without reporting.
                    UploadItem updatedItem = dbHelper.queryUploadItemByUUID(response.getUUID());
                    UploadItemLog updatedItemLog = dbHelper.genUploadItemLogFromUploadItem(updatedItem);
                    if (updatedItemLog != null) {
                        updatedItemLog.setResponseCode(response.getResponseCode());
                        updatedItemLog.setResponseDescription(response.getResponseDescription());
                        Log.d(TAG, response.toString());
                        Log.d(TAG, updatedItemLog.toString());
                    }
                UploadItem item = updatedItem;
                    switch (response.getResponseCode()) {
                        case "SC0001":
                            deleteUploadItem(item);
                            processUploadItemResult(item, true);
                            deletePrehFileInUploadItem(item);
                            break;
                        case "SC0002":
                            Log.d(TAG, "got PutAppointmentDetailsResponses AbstractResponse.SC0002");
                            dbHelper.insertUploadItemLog(updatedItemLog);
                            processFailedUpdate(item, updatedItemLog);
                            break;
                        case "SC0005":
                            Log.d(TAG, "got PutAppointmentDetailsResponses AbstractResponse.SC0005");
                            dbHelper.insertUploadItemLog(updatedItemLog);
                            //为新数据
                            if (item != null) {
                                item.setCount(0);
                                item.setStatus(0);
                                dbHelper.insertOrUpdateUploadItem(item);
                            }
                            processUploadItemResult(item, false);
                            break;
                        default:
                            deleteUploadItem(item);
                            deletePrehFileInUploadItem(item);
                    }
                } else if (response instanceof PutRemoteEngineerClientsResponse) {
                    // Stores the clients response and its authorisation. Only "Y" continues. A
                    // trial message takes priority and shows an orange info dialog; without one, a
                    // newer app version may be announced, and if none is, page 1 opens to start
                    // lookups unless jobs are being refreshed. Any other non-null value clears
                    // appointment data and shows a warning.
                    PutRemoteEngineerClientsResponse prehClientsResponse = (PutRemoteEngineerClientsResponse)
                            response;
                    setPutRemoteEngineerClientsResponse(prehClientsResponse);
                    Log.d(TAG, "IsAuthorized -- " + prehClientsResponse.getAuthorised());
                    AppointmentUtil.putAppAuthorizeStatus(this, prehClientsResponse.getAuthorised(), false);
                    if (prehClientsResponse.getAuthorised() != null) {
                        if (prehClientsResponse.getAuthorised().equals("Y")) {
                            // isTrialVersion is set and cleared inside this branch, so it is false
                            // again when the branch ends.
                            if (AppointmentUtil.isNotNull(prehClientsResponse.getTrialPeriodMessage())) {
                                isTrialVersion = true;
                            } else {
                                isNewVersionAvailable = displayDialogIfLatestVersion(prehClientsResponse);
                            }
                            if (isTrialVersion) {
                                showInfoDialogInSettings(getString(R.string.app_name), prehClientsResponse.getTrialPeriodMessage(), true, false);
                                isTrialVersion = false;
                            } else if (!isNewVersionAvailable && !isDownloadingJobsAfterLookupsDownload && !isRefreshJobsFromBMB) {
                                isStartDownloadLookups = true;
                                viewPager.setCurrentItem(1);
                            }
                            isCheckForUpdateClicked = false;
                        } else {
                            Log.d(TAG, "NotAuthorized -- delete Appointments data..");
                            processAppointmentsResponseFailure();
                            makeToast(getString(R.string.app_name), getString(R.string.authorize_warning), true);
                        }
                    }
                    getSettingsBean().setIsShowPushNotificationPopup(false);
                    // System types are compared ignoring case. A changed or first-seen type is
                    // saved and the app theme lookup is requested again; only a change also
                    // reinitialises the lookup settings bean.
                    if (AppointmentUtil.isNotNull(getSettingsBean().getSystemType())) {
                        if (!AppointmentUtil.isStringEqualsIgnoreCase(getSettingsBean().getSystemType().toLowerCase(), prehClientsResponse
                                .getSystemType())) {
                            getSettingsBean().setSystemType(prehClientsResponse.getSystemType());
                            //System Type changed then download Lookup APP Theme
                            sendLookupReAppThemes(false);
                            initLookupSettingsBean();
                        }
                    } else {
                        getSettingsBean().setSystemType(prehClientsResponse.getSystemType());
                        //No System Type to download Lookup APP Theme
                        sendLookupReAppThemes(false);
                    }
                    saveResponse2XML(getSettingsBean());
                    // This is the decrement that the appointments handler deferred when it started
                    // the clients call.
                    requestCount -= 1;
                } else if (response instanceof UploadAppLogsResponse) { // single upload app log
                    Log.e(TAG, "UploadAppLogsResponse request received");
                    // Log upload results go to the base class, then a confirmation dialog is
                    // shown. The return skips the lookup bookkeeping and the rest of the array.
                    super.afterReceive(response);
                    showInfoDialog(getString(R.string.alert), getString(R.string.log_sent), false);
                    return;
                }
                // Credential errors stop processing before any lookup handler runs, so no lookup
                // data is stored from a rejected login.
                if ((response.getResponseDescription() != null && AppointmentUtil.isStringEqualsIgnoreCase(response
                        .getResponseDescription(), "Incorrect Login Details")) || AppointmentUtil
                        .isStringEqualsIgnoreCase(response.getResponseDescription(), "Invalid Usercode") || AppointmentUtil
                        .isStringEqualsIgnoreCase(response
                                .getResponseDescription(), "Invalid Password")) {
                    Log.d(TAG, "Incorrect Login details, app should not save Lookups data..");
                    if (makeToastDialog != null && makeToastDialog.isShowing()) {
                        makeToastDialog.dismiss();
                    }
                    if (turnOFFEncryptionAndTryAgain != null && turnOFFEncryptionAndTryAgain.isShowing()) {
                        turnOFFEncryptionAndTryAgain.dismiss();
                    }
                    makeToast(response.getResponseDescription() + " ");
                    return;
                }
                // REDefaults feeds several settings before it is counted down: the time slot
                // colours, the engineer's name and job function for the logged-in user, the
                // licence, the company and service provider id, and the default stock location.
                if (response instanceof LookupREDefaultsResponse) {
                    setLookupReDefaultsResponse((LookupREDefaultsResponse) response);
                    switch_redefaults.setChecked(true);
                    setTimeSlotColours();
                    String engrJobFcuntionID = null;
                    String slUserName = AppointmentUtil.getSLUsername(this);
                    // The user is found by the stored username. With no match, the name and job
                    // function keep their old saved values.
                    ServiceProviderUser spUser = getLookupReDefaultsResponse().getServiceProviderUser(slUserName);
                    if (spUser != null) {
                        //Engineer Service Provider Engineer Name
                        String strEngineerName = spUser.getContactFirstName() + " " + spUser.getContactLastName();
                        //Save SP Details
                        getSettingsBean().setEngineerName(strEngineerName);
                        //Job Function
                        engrJobFcuntionID = spUser.getJobFunction();

                        defaultSPJobFunctionID = spUser.getJobFunction();
                        Log.d("GeneralFragment", "engrJobFunctionID->> " + engrJobFcuntionID);
                    }
                    // The job function is saved by name, not id, and only when the id resolves to
                    // a non-empty name.
                    if (AppointmentUtil.isNotNull(engrJobFcuntionID) && getLookupReDefaultsResponse().getJobFunctions() != null) {
                        String jobFunctionName = getLookupReDefaultsResponse().getJobFunctionNameWithID(engrJobFcuntionID);
                        if (AppointmentUtil.isNotNull(jobFunctionName)) {
                            getSettingsBean().setJobFunction(jobFunctionName);
                        }
                        Log.d("GeneralFragment", "jobFunctioName->> " + jobFunctionName);
                    }
                    UserServiceProvider userSP = getLookupReDefaultsResponse().getUserServiceProvider();
                    if (userSP != null) {
                        //Service Provider License Number
                        getSettingsBean().setLicenceNo(userSP.getUserServiceProviderEngineerLicenseNo());
                        //Service Provider Company Name
                        getSettingsBean().setCompanyName(userSP.getUserServiceProviderCompanyName());
                        //Service Provider ID
                        serviceProviderId = userSP.getUserServiceProviderID();
                        Log.d("GeneralFragment", "serviceProviderId->> " + serviceProviderId);
                    }
                    // The stock location from the defaults overwrites both the saved location name
                    // and id whenever one is found.
                    ShelfLocation stockLocation = getStockLocationIDFromReDefaults();
                    if (stockLocation != null) {
                        //Pref_Stock_Location_Name
                        getSettingsBean().setLocationName(stockLocation.getShelfLocationName());
                        //Pref_Stock_Location_Id
                        getSettingsBean().setLocationId(stockLocation.getShelfLocationID());
                    }
                    setServiceProviderSettingsToAppSettings(getLookupReDefaultsResponse());
                    saveResponse2XML(getSettingsBean());
                    tvDownloadedDate_redefaults.setText(DateUtil.getCurrentFullDate());
                    // Every plain lookup branch below follows the same steps: store the response,
                    // tick its checkbox, stamp today's date and count requestCount down by one.
                    requestCount -= 1;
                } else if (response instanceof RemoteEngineeringAppThemeResponse) {
                    setRemoteEngineeringAppThemeResponse((RemoteEngineeringAppThemeResponse) response);
                    switch_ReAppThemes.setChecked(true);
                    tvDownloadedDate_ReAppThemes.setText(DateUtil.getCurrentFullDate());
                    requestCount -= 1;
                } else if (response instanceof LookupCustomerTitlesResponse) {
                    setLookupCustomerTitlesResponse((LookupCustomerTitlesResponse) response);
                    switch_customertitles.setChecked(true);
                    tvDownloadedDate_CustomerTitles.setText(DateUtil.getCurrentFullDate());
                    requestCount -= 1;
                } else if (response instanceof SL_LookupCHActionsResponse) {
                    setSLLookupCHActionsResponse((SL_LookupCHActionsResponse) response);
                    switch_chactions.setChecked(true);
                    tvDownloadedDate_chactions.setText(DateUtil.getCurrentFullDate());
                    requestCount -= 1;
                } else if (response instanceof SL_LookupSuppliersResponse) {
                    setSLLookupSuppliersResponse((SL_LookupSuppliersResponse) response);
                    switch_suppliers.setChecked(true);
                    tvDownloadedDate_suppliers.setText(DateUtil.getCurrentFullDate());
                    requestCount -= 1;
                } else if (response instanceof LookupRemoteQuestionsResponse) {
                    // During a help-screen download, this response opens the support form or,
                    // without a template, sends the logs. requestCount is not counted down on that
                    // path.
                    setLookupRemoteQuestionsResponse((LookupRemoteQuestionsResponse) response);
                    switch_requestions.setChecked(true);
                    tvDownloadedDate_requestions.setText(DateUtil.getCurrentFullDate());
                    if (isREQuestionsDownloadForHelpScreen) {
                        //DISPLAY ITEM FOR - BUG REPORT FOR ONLY
                        if (verifyScenarios_ForReQuestions_OnCurrentActivity()) {
                            Log.d(TAG, "Displaying Remote Questions for RE App Support Form");
                        } else {
                            Log.d(TAG, "No Template for RE App Support Form. So, Not Displaying Remote Questions");
                            //Send logs directly to server
                            actionExportLogData();
                        }
                        isREQuestionsDownloadForHelpScreen = false;
                    } else {
                        requestCount -= 1;
                    }
                } else if (response instanceof LookupRepairDescriptionsResponse) {
                    setLookupRepairDescriptionsResponse((LookupRepairDescriptionsResponse) response);
                    switch_repairdesc.setChecked(true);
                    tvDownloadedDate_repairdesc.setText(DateUtil.getCurrentFullDate());
                    requestCount -= 1;
                } else if (response instanceof SL_LookupMakesResponse) {
                    setSLLookupMakesResponse((SL_LookupMakesResponse) response);
                    switch_makes.setChecked(true);
                    tvDownloadedDate_makes.setText(DateUtil.getCurrentFullDate());
                    requestCount -= 1;
                } else if (response instanceof SL_LookupUnitTypesResponse) {
                    setSLLookupUnitTypesResponse((SL_LookupUnitTypesResponse) response);
                    switch_unitmodels.setChecked(true);
                    tvDownloadedDate_unitmodels.setText(DateUtil.getCurrentFullDate());
                    requestCount -= 1;
                } else if (response instanceof LookupLocationsResponse) {
                    setLookupLocationsResponse((LookupLocationsResponse) response);
                    switch_unitlocations.setChecked(true);
                    tvDownloadedDate_unitlocations.setText(DateUtil.getCurrentFullDate());
                    requestCount -= 1;
                } else if (response instanceof LookupCompletionStatusResponse) {
                    // This response stamps the completion status date but ticks no checkbox. The
                    // repair type completion status response below ticks switch_completestatus.
                    setLookupCompletionStatusResponse((LookupCompletionStatusResponse) response);
                    tvDownloadedDate_completestatus.setText(DateUtil.getCurrentFullDate());
                    requestCount -= 1;
                } else if (response instanceof LookupRepairTypesCompletionStatusResponse) {
                    setLookupRepairTypesCompletionStatusResponse((LookupRepairTypesCompletionStatusResponse) response);
                    switch_completestatus.setChecked(true);
                    tvDownloadedDate_completestatus.setText(DateUtil.getCurrentFullDate());
                    requestCount -= 1;
                } else if (response instanceof LookupChargeTypesResponse) {
                    setLookupChargeTypesResponse((LookupChargeTypesResponse) response);
                    switch_chargetypes.setChecked(true);
                    tvDownloadedDate_chargetypes.setText(DateUtil.getCurrentFullDate());
                    requestCount -= 1;
                } else if (response instanceof LookupJobTypesResponse) {
                    setLookupJobTypesResponse((LookupJobTypesResponse) response);
                    switch_jobtypes.setChecked(true);
                    tvDownloadedDate_jobtypes.setText(DateUtil.getCurrentFullDate());
                    requestCount -= 1;
                } else if (response instanceof LookupSparesResponse) {
                    LookupSparesResponse sparesResponse = (LookupSparesResponse) response;
                    // Spares are stored only when isSkylineURLChoosed() is true, but the checkbox
                    // and date are updated in every case.
                    if (getSettingsBean().isSkylineURLChoosed()) {
                        setLookupSparesResponse(sparesResponse);
                    }
                    switch_stockitems.setChecked(true);
                    tvDownloadedDate_stockitems.setText(DateUtil.getCurrentFullDate());
                    requestCount -= 1;
                } else if (response instanceof SL_LookupModelsResponse) {
                    setSLLookupModelsResponse((SL_LookupModelsResponse) response);
                    switch_models.setChecked(true);
                    tvDownloadedDate_models.setText(DateUtil.getCurrentFullDate());
                    requestCount -= 1;
                } else if (response instanceof LookupStockLocationResponse) {
                    // When the General page asked for locations and the response is not an SC0002
                    // error, the picker opens and neither the checkbox nor requestCount changes.
                    // Otherwise it counts as a lookup download. The date is stamped either way.
                    setLookupStockLocationResponse((LookupStockLocationResponse) response);
                    //Request sent from the stock location field in General settings
                    if (isSentLookupRequestFromGeneralSettings && !"SC0002".equals(response.getResponseCode())) {
                        showStockLocationsClick();
                        isSentLookupRequestFromGeneralSettings = false;
                    } else {
                        switch_stocklocations.setChecked(true);
                        requestCount -= 1;
                    }
                    tvDownloadedDate_stocklocations.setText(DateUtil.getCurrentFullDate());
                } else if (response instanceof LookupServiceTypesResponse) {
                    setLookupServiceTypesResponse((LookupServiceTypesResponse) response);
                    switch_Service_types.setChecked(true);
                    tvDownloadedDate_Service_types.setText(DateUtil.getCurrentFullDate());
                    requestCount -= 1;
                } else if (response instanceof LookupRepairTypesResponse) {
                    setLookupRepairTypesResponse((LookupRepairTypesResponse) response);
                    switch_RepairTypes.setChecked(true);
                    tvDownloadedDate_RepairTypes.setText(DateUtil.getCurrentFullDate());
                    requestCount -= 1;
                } else if (response instanceof LookupInboundFaultCodesResponse) {
                    setLookupInboundFaultCodesResponse((LookupInboundFaultCodesResponse) response);
                    switch_InboundFaultCodes.setChecked(true);
                    tvDownloadedDate_InboundFaultCodes.setText(DateUtil.getCurrentFullDate());
                    requestCount -= 1;
                } else if (response instanceof LookupSkillSetsResponse) {
                    setLookupSkillSetsResponse((LookupSkillSetsResponse) response);
                    switch_SkillSets.setChecked(true);
                    tvDownloadedDate_SkillSets.setText(DateUtil.getCurrentFullDate());
                    requestCount -= 1;
                } else if (response instanceof LookupSMSTemplatesResponse) {
                    setLookupSMSTemplatesResponse((LookupSMSTemplatesResponse) response);
                    switch_SMSTemplate.setChecked(true);
                    tvDownloadedDate_SMSTemplates.setText(DateUtil.getCurrentFullDate());
                    requestCount -= 1;
                } else if (response instanceof LookupPartStatusResponse) {
                    setLookupPartStatusResponse((LookupPartStatusResponse) response);
                    switch_PartStatus.setChecked(true);
                    tvDownloadedDate_PartStatus.setText(DateUtil.getCurrentFullDate());
                    requestCount -= 1;
                } else if (response instanceof LookupSubServiceProviderResponse) {
                    setLookupSubServiceProviderResponse((LookupSubServiceProviderResponse) response);
                    switch_SubServiceProviders.setChecked(true);
                    tvDownloadedDate_SubServiceProviders.setText(DateUtil.getCurrentFullDate());
                    requestCount -= 1;
                } else if (response instanceof GetPayPalSDKAccessTokenResponse) {
                    GetPayPalSDKAccessTokenResponse gppsatr = (GetPayPalSDKAccessTokenResponse) response;
                    // The access token is saved only on SC0001, and this response leaves
                    // requestCount unchanged.
                    if (gppsatr.getResponseCode().equals("SC0001")) {
                        AppointmentUtil.putPPHAccessToken(this, gppsatr.getAccessToken());
                        Log.d(TAG, "GetPayPalSDKAccessTokenResponse is received..");
                    } else {
                        Log.d(TAG, "GetPayPalSDKAccessTokenResponse is received.. as " + gppsatr.getResponseDescription() + ". it seems " +
                                "Service Provider not enabled to use PayPal Here feature");
                    }
                } else if (response instanceof LookupClientsResponse) {
                    LookupClientsResponse lookupClientsResponse = (LookupClientsResponse) response;
                    // Single-file CSV downloads run in DownloadFileFromURL. The request is counted
                    // down now, not when the file arrives.
                    DownloadFileFromURL downloader = new DownloadFileFromURL(this, true, lookupSLClientsResponseCsvFilename);
                    downloader.execute(lookupClientsResponse.getURL());
                    requestCount -= 1;
                } else if (response instanceof LookupFaultCodesCSVResponse) {
                    LookupFaultCodesCSVResponse lookupFaultCodesCSVResponse = (LookupFaultCodesCSVResponse) response;
                    DownloadFileFromURL downloader = new DownloadFileFromURL(this, true, lookupJobOrFaultCodesResponseCsvFilename);
                    downloader.execute(lookupFaultCodesCSVResponse.getURL());
                    requestCount -= 1;
                } else if (response instanceof LookupClientsCSVResponse) {
                    String responseCode = response.getResponseCode();
                    if (responseCode.equals("SC0001")) {
                        // isInsertJob is true when no earlier clients response is stored, or the
                        // stored one has no URLSGenerated value. It must be worked out before
                        // setLookupClientsCSVResponse replaces the stored response, and it is
                        // passed to the multi-URL downloader.
                        boolean isInsertJob = false;
                        if (getLookupClientsCSVResponse() == null || (getLookupClientsCSVResponse() != null &&
                                !AppointmentUtil.isNotNull(getLookupClientsCSVResponse().getURLSGenerated()))) {
                            isInsertJob = true;
                        }
                        LookupClientsCSVResponse lookupClientsCSVResponse = (LookupClientsCSVResponse) response;
                        setLookupClientsCSVResponse(lookupClientsCSVResponse);
                        // Downloads run on the thread pool executor, so several lookups can
                        // download side by side. An empty URL list or a non-SC0001 code goes to
                        // the not-available helper, which marks the lookup done with today's date
                        // so the completion check can still pass.
                        if (lookupClientsCSVResponse.urlsToStringArray().length > 0) {
                            new DownloadLookupDataFromURLs(this, isInsertJob, true).executeOnExecutor(AsyncTask
                                            .THREAD_POOL_EXECUTOR,
                                    lookupClientsCSVResponse.urlsToStringArray());
                        } else {
                            isClientsNotAvailable();
                        }
                    } else {
                        isClientsNotAvailable();
                    }
                    // Counted down whether or not files will follow.
                    requestCount -= 1;
                } else if (response instanceof LookupStockTemplateResponse) {
                    String responseCode = response.getResponseCode();
                    if (responseCode.equals("SC0001")) {
                        boolean isInsertJob = false;
                        // Same first-load test as in the clients branch, run before the new
                        // response replaces the stored one. The branches below for items, bill of
                        // materials, models, makes and fault codes repeat this pattern.
                        if (getLookupStockTemplateResponse() == null || (getLookupStockTemplateResponse() != null &&
                                !AppointmentUtil.isNotNull(getLookupStockTemplateResponse().getURLSGenerated()))) {
                            isInsertJob = true;
                        }
                        LookupStockTemplateResponse lookupStockTemplateResponse = (LookupStockTemplateResponse) response;
                        setLookupStockTemplateResponse(lookupStockTemplateResponse);
                        String[] urls = lookupStockTemplateResponse.urlsToStringArray();
                        if (urls.length > 0) {
                            new DownloadLookupDataFromURLs(this, isInsertJob, true).executeOnExecutor(AsyncTask
                                    .THREAD_POOL_EXECUTOR, urls);
                        } else {
                            isStockTemplateNotAvailable();
                        }
                    } else {
                        isStockTemplateNotAvailable();
                    }
                    requestCount -= 1;
                } else if (response instanceof LookupStockItemResponse) {
                    String responseCode = response.getResponseCode();
                    if (responseCode.equals("SC0001")) {
                        boolean isInsertJob = false;
                        if (getLookupStockItemResponse() == null || (getLookupStockItemResponse() != null &&
                                !AppointmentUtil.isNotNull(getLookupStockItemResponse().getURLSGenerated()))) {
                            isInsertJob = true;
                        }
                        LookupStockItemResponse lookupStockItemResponse = (LookupStockItemResponse) response;
                        setLookupStockItemResponse(lookupStockItemResponse);
                        String[] urls = lookupStockItemResponse.urlsToStringArray();
                        if (urls.length > 0) {
                            new DownloadLookupDataFromURLs(this, isInsertJob, true).executeOnExecutor(AsyncTask
                                    .THREAD_POOL_EXECUTOR, urls);
                        } else {
                            isStockItemNotAvailable();
                        }
                    } else {
                        isStockItemNotAvailable();
                    }
                    requestCount -= 1;
                } else if (response instanceof LookupBOMCSVResponse) {
                    String responseCode = response.getResponseCode();
                    if (responseCode.equals("SC0001")) {
                        boolean isInsertJob = false;
                        if (getLookupBOMCSVResponse() == null || (getLookupBOMCSVResponse() != null && !AppointmentUtil.isNotNull
                                (getLookupBOMCSVResponse().getURLSGenerated()))) {
                            isInsertJob = true;
                        }
                        LookupBOMCSVResponse lookupBOMCSVResponse = (LookupBOMCSVResponse) response;
                        setLookupBOMCSVResponse(lookupBOMCSVResponse);
                        String[] urls = lookupBOMCSVResponse.urlsToStringArray();
                        if (urls.length > 0) {
                            new DownloadLookupDataFromURLs(this, isInsertJob, true).executeOnExecutor(AsyncTask
                                    .THREAD_POOL_EXECUTOR, urls);
                        } else {
                            isBillOfMaterialsNotAvailable();
                        }
                    } else {
                        isBillOfMaterialsNotAvailable();
                    }
                    requestCount -= 1;
                } else if (response instanceof LookupModelsCSVResponse) {
                    String responseCode = response.getResponseCode();
                    if (responseCode.equals("SC0001")) {
                        boolean isInsertJob = false;
                        if (getLookupModelsCSVResponse() == null || (getLookupModelsCSVResponse() != null && !AppointmentUtil.isNotNull
                                (getLookupModelsCSVResponse().getURLSGenerated()))) {
                            isInsertJob = true;
                        }
                        LookupModelsCSVResponse lookupModelsCSVResponse = (LookupModelsCSVResponse) response;
                        setLookupModelsCSVResponse(lookupModelsCSVResponse);
                        String[] urls = lookupModelsCSVResponse.urlsToStringArray();
                        if (urls.length > 0) {
                            new DownloadLookupDataFromURLs(this, isInsertJob, true).executeOnExecutor(AsyncTask
                                    .THREAD_POOL_EXECUTOR, urls);
                        } else {
                            isModelsNotAvailable();
                        }
                    } else {
                        isModelsNotAvailable();
                    }
                    requestCount -= 1;
                } else if (response instanceof LookupMakesCSVResponse) {
                    String responseCode = response.getResponseCode();
                    if (responseCode.equals("SC0001")) {
                        boolean isInsertJob = false;
                        if (getLookupMakesCSVResponse() == null || (getLookupMakesCSVResponse() != null && !AppointmentUtil.isNotNull
                                (getLookupMakesCSVResponse().getURLSGenerated()))) {
                            isInsertJob = true;
                        }
                        LookupMakesCSVResponse lookupMakesCSVResponse = (LookupMakesCSVResponse) response;
                        setLookupMakesCSVResponse(lookupMakesCSVResponse);
                        String[] urls = lookupMakesCSVResponse.urlsToStringArray();
                        if (urls.length > 0) {
                            new DownloadLookupDataFromURLs(this, isInsertJob, true).executeOnExecutor(AsyncTask
                                    .THREAD_POOL_EXECUTOR, urls);
                        } else {
                            isMakesNotAvailable();
                        }
                    } else {
                        isMakesNotAvailable();
                    }
                    requestCount -= 1;
                } else if (response instanceof LookupInboundFaultCodesCSVResponse) {
                    String responseCode = response.getResponseCode();
                    if (responseCode.equals("SC0001")) {
                        boolean isInsertJob = false;
                        if (getLookupInboundFaultCodesCSVResponse() == null || (getLookupInboundFaultCodesCSVResponse() != null &&
                                !AppointmentUtil.isNotNull(getLookupInboundFaultCodesCSVResponse().getURLSGenerated()))) {
                            isInsertJob = true;
                        }
                        LookupInboundFaultCodesCSVResponse lookupInboundFaultCodesCSVResponse = (LookupInboundFaultCodesCSVResponse)
                                response;
                        setLookupInboundFaultCodesCSVResponse(lookupInboundFaultCodesCSVResponse);
                        String[] urls = lookupInboundFaultCodesCSVResponse.urlsToStringArray();
                        if (urls.length > 0) {
                            new DownloadLookupDataFromURLs(this, isInsertJob, true).executeOnExecutor(AsyncTask
                                    .THREAD_POOL_EXECUTOR, urls);
                        } else {
                            isInboundFaulcodesNotAvailable();
                        }
                    } else {
                        isInboundFaulcodesNotAvailable();
                    }
                    requestCount -= 1;
                } else if (response instanceof LookupFaultCodesMultipleCSVResponse) {
                    String responseCode = response.getResponseCode();
                    if (responseCode.equals("SC0001")) {
                        boolean isInsertJob = false;
                        if (getLookupFaultCodesMultipleCSVResponse() == null || (getLookupFaultCodesMultipleCSVResponse() != null &&
                                !AppointmentUtil.isNotNull(getLookupFaultCodesMultipleCSVResponse().getURLSGenerated()))) {
                            isInsertJob = true;
                        }
                        LookupFaultCodesMultipleCSVResponse lookupFaultCodesMultipleCSVResponse = (LookupFaultCodesMultipleCSVResponse)
                                response;
                        setLookupFaultCodesMultipleCSVResponse(lookupFaultCodesMultipleCSVResponse);
                        String[] urls = lookupFaultCodesMultipleCSVResponse.urlsToStringArray();
                        if (urls.length > 0) {
                            new DownloadLookupDataFromURLs(this, isInsertJob, true).executeOnExecutor(AsyncTask
                                    .THREAD_POOL_EXECUTOR, urls);
                        } else {
                            isFaulcodesNotAvailable();
                        }
                    } else {
                        isFaulcodesNotAvailable();
                    }
                    requestCount -= 1;
                }
                // During a job download after lookups, or a menu refresh, the lookup completion
                // message is suppressed.
                if (!isDownloadingJobsAfterLookupsDownload && !isRefreshJobsFromBMB) {
                    checkAndShowMessageAfterLookupsDownloaded();
                }
                isDownloadLookupsCompleted = true;
                saveResponse2XML(getLookupSettingsBean());
                // If list of requests is complete then dismiss the progress dialogs and reset flags
                if (requestCount == 0) {
                    // requestCount reaching 0 means every counted request has answered, so the
                    // progress dialogs close and the per-run flags reset.
                    if (getProgressFancyDialog != null && getProgressFancyDialog.isShowing()) {
                        getProgressFancyDialog.dismiss();
                    }
                    if (getProgressFancyFileDialog != null && getProgressFancyFileDialog.isShowing()) {
                        getProgressFancyFileDialog.dismiss();
                    }
                    // If XML lookups were loaded first and any CSV lookup is selected, the CSV
                    // phase starts now. isLoadXMLLookupsFirst is cleared right after, so this
                    // phase starts only once.
                    if (isLoadXMLLookupsFirst && (isLoadMakes || isLoadModels || isLoadClients || isLoadSpares || isLoadInboundFaultCodes ||
                            isLoadFaultCodes || isLoadBillofMaterials)) {
                        refreshLookupAPIsAndGetDownloadCsvURL(isDownloadAllLookups, false);
                    }
                    isLoadXMLLookupsFirst = false;
                    isDisplayedSLUrlWarning = false;
                    isDownloadLookupsCompleted = true;
                    //Reset credential and refresh flags
                    isCredentialsChanged = false;
                    isCallingRefreshData = false;
                    isRefreshJobsFromBMB = false;
                    // -1 means no appointment answer arrived in this run. Otherwise a changed job
                    // count gets a toast and an alert sound.
                    if (getAppointmentCount != -1) {
                        Log.d("AppAuthorizeStatus", AppointmentUtil.getAppAuthorizeStatus(this));
                        if(isJobCountChanged){
                            Toast.makeText(this, getString(R.string.please_review_jobs), Toast.LENGTH_LONG).show();
                            playBeepAudioOrVibrate(1002);
                        }
                    }
                    isTrialVersion = false;
                    isNewVersionAvailable = false;
                }
            }
        } else {
            for (AbstractResponse response : responses) {
                // Same upload result handling as on the live path, so queued uploads are settled
                // even while the screen closes.
                if (response instanceof PutRemoteEngineerHistoryResponse) { // batch upload response
                    UploadItem updatedItem = dbHelper.queryUploadItemByUUID(response.getUUID());
                    UploadItemLog updatedItemLog = dbHelper.genUploadItemLogFromUploadItem(updatedItem);
                    if (updatedItemLog != null) {
                        updatedItemLog.setResponseCode(response.getResponseCode());
                        updatedItemLog.setResponseDescription(response.getResponseDescription());
                        Log.d(TAG, response.toString());
                        Log.d(TAG, updatedItemLog.toString());
                    }
                UploadItem item = updatedItem;
                    switch (response.getResponseCode()) {
                        case "SC0001":
                            deleteUploadItem(item);
                            processUploadItemResult(item, true);
                            deletePrehFileInUploadItem(item);
                            break;
                        case "SC0002":
                            Log.d(TAG, "got PutAppointmentDetailsResponses AbstractResponse.SC0002");
                            dbHelper.insertUploadItemLog(updatedItemLog);
                            processFailedUpdate(item, updatedItemLog);
                            break;
                        case "SC0005":
                            Log.d(TAG, "got PutAppointmentDetailsResponses AbstractResponse.SC0005");
                            dbHelper.insertUploadItemLog(updatedItemLog);
                            //为新数据
                            if (item != null) {
                                item.setCount(0);
                                item.setStatus(0);
                                dbHelper.insertOrUpdateUploadItem(item);
                            }
                            processUploadItemResult(item, false);
                            break;
                        default:
                            deleteUploadItem(item);
                            deletePrehFileInUploadItem(item);
                    }
                }
                // The theme response is stored even while finishing; nothing else on this path
                // touches views.
                if (response instanceof RemoteEngineeringAppThemeResponse) { //BANNER
                    setRemoteEngineeringAppThemeResponse((RemoteEngineeringAppThemeResponse) response);
                }
            }
        }
    }

    /**
     * Used when the stock template has no files or failed. It counts as downloaded, the stock date
     * is saved, and the checkbox is ticked when isSkylineURLChoosed() is true. The stock page
     * spinner is hidden if that page started the refresh.
     */
    private void isStockTemplateNotAvailable() {
        isDownloadedStockTemplate = true;
        getLookupSettingsBean().setStockitems_LastDownloadedDate(DateUtil.getCurrentFullDate());
        if (getSettingsBean().isSkylineURLChoosed()) {
            switch_stockitems.setChecked(true);
        }
        //For General Fragmenet: Stock Quantity View
        //Show or Hide when download flow stops
        if (refreshClickedInStockFragment && pbLoadSpares != null) {
            pbLoadSpares.setVisibility(View.GONE);
        }
    }

    /**
     * Item-side counterpart of isStockTemplateNotAvailable; it also stamps the visible date label
     * when isSkylineURLChoosed() is true.
     */
    private void isStockItemNotAvailable() {
        isDownloadedStockItem = true;
        getLookupSettingsBean().setStockitems_LastDownloadedDate(DateUtil.getCurrentFullDate());
        if (getSettingsBean().isSkylineURLChoosed()) {
            switch_stockitems.setChecked(true);
            tvDownloadedDate_stockitems.setText(DateUtil.getCurrentFullDate());
        }
        //For General Fragmenet: Stock Quantity View
        //Show or Hide when download flow stops
        if (refreshClickedInStockFragment && pbLoadSpares != null) {
            pbLoadSpares.setVisibility(View.GONE);
        }
    }

    /**
     * The BOM date is always saved. The checkbox and label change only when isSkylineURLChoosed()
     * is true.
     */
    private void isBillOfMaterialsNotAvailable() {
        getLookupSettingsBean().setBOM_LastDownloadedDate(DateUtil.getCurrentFullDate());
        if (getSettingsBean().isSkylineURLChoosed()) {
            switch_Bom.setChecked(true);
            tvDownloadedDate_Bom.setText(DateUtil.getCurrentFullDate());
        }
    }

    /**
     * Inbound fault codes, and makes below, are ticked whatever isSkylineURLChoosed() returns.
     */
    private void isInboundFaulcodesNotAvailable() {
        switch_InboundFaultCodes.setChecked(true);
        tvDownloadedDate_InboundFaultCodes.setText(DateUtil.getCurrentFullDate());
        getLookupSettingsBean().setInboundFaultCodes_LastDownloadedDate(DateUtil.getCurrentFullDate());
    }

    /**
     * Sets isDownloadedFaultCodesMultiple, so a later service provider fault code file can still
     * tick the lookup.
     */
    private void isFaulcodesNotAvailable() {
        getLookupSettingsBean().setJpfaulcodes_LastDownloadedDate(DateUtil.getCurrentFullDate());
        isDownloadedFaultCodesMultiple = true;
        if (getSettingsBean().isSkylineURLChoosed()) {
            switch_jpfaulcodes.setChecked(true);
            tvDownloadedDate_jpfaulcodes.setText(DateUtil.getCurrentFullDate());
        }
    }

    /**
     * Saves the models date and raises isDownloadedModels even with no files. The checkbox changes
     * only when isSkylineURLChoosed() is true.
     */
    private void isModelsNotAvailable() {
        //Set Corresponding default date for empty response
        isDownloadedModels = true;
        getLookupSettingsBean().setModels_LastDownloadedDate(DateUtil.getCurrentFullDate());
        if (getSettingsBean().isSkylineURLChoosed()) {
            switch_models.setChecked(true);
            tvDownloadedDate_models.setText(DateUtil.getCurrentFullDate());
        }
    }

    private void isMakesNotAvailable() {
        switch_makes.setChecked(true);
        tvDownloadedDate_makes.setText(DateUtil.getCurrentFullDate());
        getLookupSettingsBean().setMakes_LastDownloadedDate(DateUtil.getCurrentFullDate());
    }

    /**
     * An empty clients response still ticks the lookup and stamps today's date, so the completion
     * check is not held back.
     */
    private void isClientsNotAvailable() {
        getLookupSettingsBean().setClients_LastDownloadedDate(DateUtil.getCurrentFullDate());
        switch_Clients.setChecked(true);
        tvDownloadedDate_Clients.setText(DateUtil.getCurrentFullDate());
    }

    /**
     * Called with the saved file name of a single-file download. The lookup kind is chosen by the
     * first substring that matches, in this order: faultcodes, models, spares, clients,
     * stocktemplate, stockitem. For example, "clients_faultcodes.csv" would count as fault codes.
     */
    @Override
    public void afterReceive(String filename) {
        if (filename != null) {
            //Response is not valid and none of records fetching properly
            if (filename.equals("SC0007")) {
                // "SC0007" in place of a file name reports an unusable response. Its request is
                // counted down and a message shown, and the name checks below then run on that
                // value.
                requestCount -= 1;
                makeToast(getString(R.string.response), getString(R.string.invalid_response), true);
            }

            Log.d("Settings", "Downloaded to" + filename);
            if (filename.toLowerCase().contains("faultcodes")) {
                switch_jpfaulcodes.setChecked(true);
                tvDownloadedDate_jpfaulcodes.setText(DateUtil.getCurrentFullDate());
                getLookupSettingsBean().setJpfaulcodes_LastDownloadedDate(DateUtil.getCurrentFullDate());
            } else if (filename.toLowerCase().contains("models")) {
                switch_models.setChecked(true);
                tvDownloadedDate_models.setText(DateUtil.getCurrentFullDate());
                getLookupSettingsBean().setModels_LastDownloadedDate(DateUtil.getCurrentFullDate());
            } else if (filename.toLowerCase().contains("spares")) {
                if (AppointmentUtil.isSkylineUser(this)) {
                    switch_stockitems.setChecked(true);
                } else {
                    switch_stockitems.setChecked(true);
                }
            } else if (filename.toLowerCase().contains("clients")) {
                switch_Clients.setChecked(true);
                tvDownloadedDate_Clients.setText(DateUtil.getCurrentFullDate());
                getLookupSettingsBean().setClients_LastDownloadedDate(DateUtil.getCurrentFullDate());
            } else if (filename.toLowerCase().contains("stocktemplate")) {
                // This variant never resets the stock pair flags; only the file-array callback
                // does, after a matched pair.
                isDownloadedStockTemplate = true;
            } else if (filename.toLowerCase().contains("stockitem")) {
                isDownloadedStockItem = true;
            }
            // Both halves must be marked before the stock lookup is ticked and dated.
            if (isDownloadedStockItem && isDownloadedStockTemplate) {
                switch_stockitems.setChecked(true);
                tvDownloadedDate_stockitems.setText(DateUtil.getCurrentFullDate());
                getLookupSettingsBean().setStockitems_LastDownloadedDate(DateUtil.getCurrentFullDate());
            }
            checkAndShowMessageAfterLookupsDownloaded();
            saveResponse2XML(getLookupSettingsBean());
            Log.d("Settings", "Deleting file " + filename);
            // The file is deleted only after it has been handled and the settings saved.
            FileUtil.deleteFile(filename);
        }
    }

    @Override
    public void afterReceive(String[] filenames) {
        //The lookup type is decided by the first downloaded file name
        if (filenames != null && filenames.length > 0) {
            // Multi-file callback. The lookup kind is chosen from the first name only, in lower
            // case, and then every file of that kind is deleted. models_ is tested before makes_,
            // and stock_template before stock_item.
            String filename = filenames[0].toLowerCase();
            if (filename.toLowerCase().contains("models_")) {
                isDownloadedModels = true;
                if (getSettingsBean().isSkylineURLChoosed()) {
                    switch_models.setChecked(true);
                    tvDownloadedDate_models.setText(DateUtil.getCurrentFullDate());
                }
                getLookupSettingsBean().setModels_LastDownloadedDate(DateUtil.getCurrentFullDate());
                for (String urlFileName : filenames) {
                    if (urlFileName.toLowerCase().contains("models_")) {
                        Log.d("Settings", "Deleting file " + urlFileName);
                        FileUtil.deleteFile(urlFileName);
                    }
                }
            } else if (filename.toLowerCase().contains("makes_")) {
                switch_makes.setChecked(true);
                tvDownloadedDate_makes.setText(DateUtil.getCurrentFullDate());
                getLookupSettingsBean().setMakes_LastDownloadedDate(DateUtil.getCurrentFullDate());
                for (String urlFileName : filenames) {
                    if (urlFileName.toLowerCase().contains("makes_")) {
                        Log.d("Settings", "Deleting file " + urlFileName);
                        FileUtil.deleteFile(urlFileName);
                    }
                }
            } else if (filename.contains("stock_template")) {
                // Whichever stock half arrives second completes the pair. Example: the template
                // arriving first sets only isDownloadedStockTemplate. When the items arrive both
                // are true, so the lookup is ticked and dated, both flags are reset, and runAction
                // is scheduled if the stock page asked for the refresh.
                isDownloadedStockTemplate = true;
                if (isDownloadedStockItem) {
                    if (getSettingsBean().isSkylineURLChoosed()) {
                        switch_stockitems.setChecked(true);
                        tvDownloadedDate_stockitems.setText(DateUtil.getCurrentFullDate());
                    }
                    getLookupSettingsBean().setStockitems_LastDownloadedDate(DateUtil.getCurrentFullDate());
                    // Resetting here makes the next stock refresh wait for both halves again.
                    isDownloadedStockTemplate = false;
                    isDownloadedStockItem = false;
                    //For General Fragmenet: Stock Quantity View
                    //Show or Hide when downloads completed
                    if (refreshClickedInStockFragment) {
                        // After both stock downloads finish, runAction reloads the stock table
                        // when the refresh came from the stock page. The 2 second delay gives the
                        // import time before the query runs. mHandler is created with the
                        // activity and may be replaced in onResume.
                        mHandler.postDelayed(runAction, 2000);
                    }
                }
                for (String urlFileName : filenames) {
                    if (urlFileName.toLowerCase().contains("stock_template")) {
                        Log.d("Settings", "Deleting file " + urlFileName);
                        FileUtil.deleteFile(urlFileName);
                    }
                }
            } else if (filename.contains("stock_item")) {
                // Mirror of the template branch, with the roles of the two flags swapped.
                isDownloadedStockItem = true;
                if (isDownloadedStockTemplate) {
                    if (getSettingsBean().isSkylineURLChoosed()) {
                        switch_stockitems.setChecked(true);
                        tvDownloadedDate_stockitems.setText(DateUtil.getCurrentFullDate());
                    }
                    getLookupSettingsBean().setStockitems_LastDownloadedDate(DateUtil.getCurrentFullDate());
                    isDownloadedStockTemplate = false;
                    isDownloadedStockItem = false;
                    //For General Fragmenet: Stock Quantity View
                    //Show or Hide when downloads completed
                    if (refreshClickedInStockFragment) {
                        mHandler.postDelayed(runAction, 2000);
                    }
                }
                for (String urlFileName : filenames) {
                    if (urlFileName.toLowerCase().contains("stock_item")) {
                        Log.d("Settings", "Deleting file " + urlFileName);
                        FileUtil.deleteFile(urlFileName);
                    }
                }
            } else if (filename.contains("faultcodelookup_") ||
                    filename.contains("globalfaultcodes_") ||
                    filename.contains("faultcodes_") ||
                    filename.contains("globalfaultcodelookups_")) {
                /*Inbound fault codes*/
                switch_InboundFaultCodes.setChecked(true);
                tvDownloadedDate_InboundFaultCodes.setText(DateUtil.getCurrentFullDate());
                getLookupSettingsBean().setInboundFaultCodes_LastDownloadedDate(DateUtil.getCurrentFullDate());
                // Every file in the batch whose name holds one of the four inbound fault code
                // markers is deleted. These names are tested as given, without lower-casing.
                for (String urlFileName : filenames) {
                    if (urlFileName.contains("faultcodelookup_") ||
                            urlFileName.contains("globalfaultcodes_") ||
                            urlFileName.contains("faultcodes_") ||
                            urlFileName.contains("globalfaultcodelookups_")) {
                        Log.d("Settings", "Deleting file " + urlFileName);
                        FileUtil.deleteFile(urlFileName);
                    }
                }
            } else if (filename.contains("service_provider_job_fault_code_") || filename.contains(
                    "service_provider_job_fault_code_lookup_") ||
                    filename.contains("service_provider_part_fault_code_csv") ||
                    filename.contains("service_provider_part_fault_code_lookup_")) {
                // Tested before the generic job_fault_code_ branch, because these names also
                // contain that substring. Here the lookup is ticked only if the global fault codes
                // were already marked as downloaded.
                Log.d("Settings", "ServiceProvider Faultcodes Downloaded " + filename);
                if (isDownloadedFaultCodesMultiple) {
                    if (getSettingsBean().isSkylineURLChoosed()) {
                        switch_jpfaulcodes.setChecked(true);
                        tvDownloadedDate_jpfaulcodes.setText(DateUtil.getCurrentFullDate());
                    }
                    getLookupSettingsBean().setJpfaulcodes_LastDownloadedDate(DateUtil.getCurrentFullDate());
                }
                for (String urlFileName : filenames) {
                    if (filename.contains("service_provider_job_fault_code_") || filename.contains(
                            "service_provider_job_fault_code_lookup_") ||
                            filename.contains("service_provider_part_fault_code_csv") ||
                            filename.contains("service_provider_part_fault_code_lookup_")) {
                        Log.d("Settings", "Deleting file " + urlFileName);
                        FileUtil.deleteFile(urlFileName);
                    }
                }
            } else if (filename.contains("job_fault_code_") || filename.contains("job_fault_code_lookup_") ||
                    filename.contains("part_fault_code_") || filename.contains("part_fault_code_lookup_")) {
                // Global fault code files set the flag first, so the check right after always
                // passes and the lookup is ticked and dated.
                isDownloadedFaultCodesMultiple = true;
                Log.d("Settings", "Global Faultcodes Downloaded " + filename);
                if (isDownloadedFaultCodesMultiple) {
                    if (getSettingsBean().isSkylineURLChoosed()) {
                        switch_jpfaulcodes.setChecked(true);
                        tvDownloadedDate_jpfaulcodes.setText(DateUtil.getCurrentFullDate());
                    }
                    getLookupSettingsBean().setJpfaulcodes_LastDownloadedDate(DateUtil.getCurrentFullDate());
                }
                for (String urlFileName : filenames) {
                    if (filename.contains("job_fault_code_") || filename.contains("job_fault_code_lookup_") ||
                            filename.contains("part_fault_code_") || filename.contains("part_fault_code_lookup_")) {
                        Log.d("Settings", "Deleting file " + urlFileName);
                        FileUtil.deleteFile(urlFileName);
                    }
                }
            } else if (filename.contains("clients_")) {
                // Clients are ticked and dated whatever isSkylineURLChoosed() returns, unlike
                // models, stock and BOM.
                switch_Clients.setChecked(true);
                tvDownloadedDate_Clients.setText(DateUtil.getCurrentFullDate());
                getLookupSettingsBean().setClients_LastDownloadedDate(DateUtil.getCurrentFullDate());
                for (String urlFileName : filenames) {
                    if (urlFileName.toLowerCase().contains("clients_")) {
                        Log.d("Settings", "Deleting file " + urlFileName);
                        FileUtil.deleteFile(urlFileName);
                    }
                }
                //Download the logos referenced by the clients
                ArrayList<String> clientLogoURLs = getDbHelper().getClientLogoUrls();
                // Once the clients are handled, their logo URLs are read back from the database
                // and fetched in one task, which is given the URL count.
                if (clientLogoURLs != null && clientLogoURLs.size() > 0) {
                    //Convert the ArrayList to String Array
                    final String[] URLs = clientLogoURLs.toArray(new String[clientLogoURLs.size()]);
                    DownloadClientLogoFromURLs downloader = new DownloadClientLogoFromURLs(this, clientLogoURLs.size(), true);
                    downloader.execute(URLs);
                }
            } else if (filename.contains("bom_")) {
                if (getSettingsBean().isSkylineURLChoosed()) {
                    switch_Bom.setChecked(true);
                    tvDownloadedDate_Bom.setText(DateUtil.getCurrentFullDate());
                }
                getLookupSettingsBean().setBOM_LastDownloadedDate(DateUtil.getCurrentFullDate());
                for (String urlFileName : filenames) {
                    if (urlFileName.toLowerCase().contains("bom_")) {
                        Log.d("Settings", "Deleting file " + urlFileName);
                        FileUtil.deleteFile(urlFileName);
                    }
                }
            }
            //Show the completion message once all lookups are downloaded
            checkAndShowMessageAfterLookupsDownloaded();
            // The lookup dates stamped above are saved after every file batch.
            saveResponse2XML(getLookupSettingsBean());
        }
    }

    @Override
    public void afterReceive(boolean isSuccess) {
        // Only logs; a failed logo download changes nothing here.
        if (isSuccess) {
            Log.d("Settings", "ClientLogos downloaded");
        }
    }

    //Check and Show Message if Lookups Download Completed
    private void checkAndShowMessageAfterLookupsDownloaded() {
        // Completion needs three things: isSkylineURLChoosed() is true, no job download is
        // following the lookups, and every checkbox in switchBtnsList is ticked. A null or empty
        // list never counts as complete.
        boolean isDownLoadComplete = false;
        if (getSettingsBean().isSkylineURLChoosed()) {
            if (!isDownloadingJobsAfterLookupsDownload) {
                if (isAllSwitchesChecked()) {
                    isDownLoadComplete = true;
                }
            }
        }
        if (isDownLoadComplete) {
            displayMsgAndSaveLookupsSettings();
            //Show or Hide when download flow stops
            isPressRefresh = false;
            if (lookupDownloadStatusHm != null) {
                lookupDownloadStatusHm.clear();
            }
            // Clearing switchBtnsList makes isAllSwitchesChecked return false from now on. The
            // message is therefore shown once per run, until the list is filled again.
            switchBtnsList.clear();
        }
        if (isDownloadAllLookupsClicked && isDownLoadComplete) {
            downloadsEndTime = System.currentTimeMillis();
            Log.d("SettingsActivity", "DownloadedAllLookups in Secs " + downloadsStartTime  + " End Time: " + downloadsEndTime);

            long timeLapsed = downloadsEndTime - downloadsStartTime;
            // Example: 3,725,000 ms gives 1 hour ("01"), minutes 62 - 60 = 2 and seconds 3725 -
            // 3720 = 5, so timeInMMSS is "02:05". Only minutes and seconds are saved; the hour
            // appears only in the log.
            String timeInHr = String.format("%02d", TimeUnit.MILLISECONDS.toHours(timeLapsed));
            String timeInMMSS = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(timeLapsed) - TimeUnit.HOURS.toMinutes(TimeUnit
                            .MILLISECONDS.toHours(timeLapsed)),
                    TimeUnit.MILLISECONDS.toSeconds(timeLapsed) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeLapsed)));
            Log.d("SettingsActivity", "DownloadedAllLookups in hr " + timeInHr + " MM:SS " + timeInMMSS);
            getSettingsBean().setLastLookupsDownloadedDate(DateUtil.getCurrentDate());
            // The duration is saved under Wi-Fi or mobile data according to the connection at
            // completion time.
            if(ConnectionChangeReceiver.isWifi(this)){
                getSettingsBean().setLastLookupsDownloadedTimeDurationWithWifi(timeInMMSS);
            }else{
                getSettingsBean().setLastLookupsDownloadedTimeDurationWithMobileNet(timeInMMSS);
            }
            saveResponse2XML(getSettingsBean());
            saveResponse2XML(getLookupSettingsBean());
        }
    }

    private void displayMsgAndSaveLookupsSettings() {
        // Once the first-time flag is set, a toast is used. Before that, the info dialog offers a
        // job download when confirmed, and confirming sets the flag.
        if (getSettingsBean().isDownloadedLookupsFirstTime()) {
            isToastShow = false;
            makeToast(getString(R.string.Download_Lookups), getString(R.string
                    .Download_Completed), false);
        } else {
            showInfoDialogInSettings(getString(R.string.Download_Lookups), getString(R.string
                    .Download_Completed), false, true);
        }
        isStartDownloadLookups = false;
    }

    private boolean isAllSwitchesChecked() {
        // Returns true only if the list is non-empty and every box is checked. The loop stops at
        // the first unchecked box; for example, checked, unchecked, checked gives false at the
        // second box.
        boolean isChecked = false;
        if (switchBtnsList != null && switchBtnsList.size() > 0) {
            for (UpdateCheckBox updateCheckBox : switchBtnsList) {
                boolean isFlagChecked = updateCheckBox.isChecked();
                if (!isFlagChecked) {
                    isChecked = false;
                    break;
                }
                isChecked = isFlagChecked;
            }
        }
        return isChecked;
    }

    /**
     * Same rule as isAllSwitchesChecked, applied to switchBtnsListSkyline.
     */
    private boolean isAllSkylineAPISwitchesChecked() {
        boolean isChecked = false;
        if (switchBtnsListSkyline != null && switchBtnsListSkyline.size() > 0) {
            for (UpdateCheckBox updateCheckBox : switchBtnsListSkyline) {
                boolean isFlagChecked = updateCheckBox.isChecked();
                if (!isFlagChecked) {
                    isChecked = false;
                    break;
                }
                isChecked = isFlagChecked;
            }
        }
        return isChecked;
    }

    @Override
    public void onBackPressed() {
        // On the icon page, back goes to the fragment at position 3. Only the list fragment there,
        // or any page other than 3, closes the screen.
        if (viewPager.getCurrentItem() == 3) {
            if (mAdapter.getItem(3) instanceof CountryDetailsFragment) {
                ((CountryDetailsFragment) mAdapter.getItem(3)).backPressed();
            } else if (mAdapter.getItem(3) instanceof MoreSettingsAdvanceFragment) {
                ((MoreSettingsAdvanceFragment) mAdapter.getItem(3)).backPressed();
            } else if (mAdapter.getItem(3) instanceof AlertsSettingFragment) {
                ((AlertsSettingFragment) mAdapter.getItem(3)).backPressed();
            } else if (mAdapter.getItem(3) instanceof MoreSettingsIDFragment) {
                ((MoreSettingsIDFragment) mAdapter.getItem(3)).backPressed();
            } else if (mAdapter.getItem(3) instanceof MoreSettingsDeviceLocation) {
                ((MoreSettingsDeviceLocation) mAdapter.getItem(3)).backPressed();
            } else if (mAdapter.getItem(3) instanceof REHelpCenterFragment) {
                ((REHelpCenterFragment) mAdapter.getItem(3)).backPressed();
            } else if (mAdapter.getItem(3) instanceof MoreSettingsDownloadClientImagesFragment) {
                ((MoreSettingsDownloadClientImagesFragment) mAdapter.getItem(3)).backPressed();
            } else if (mAdapter.getItem(3) instanceof MoreSettingsStockFragment) {
                ((MoreSettingsStockFragment) mAdapter.getItem(3)).backPressed();
            } else if (mAdapter.getItem(3) instanceof MoreSettingsTermsAndPoliciesFragment) {
                ((MoreSettingsTermsAndPoliciesFragment) mAdapter.getItem(3)).backPressed();
            } else if (mAdapter.getItem(3) instanceof MoreSettingsAboutFragment) {
                ((MoreSettingsAboutFragment) mAdapter.getItem(3)).backPressed();
            } else if (mAdapter.getItem(3) instanceof MoreSettingsListFragment) {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Applies only the header background and header text colours from the stored theme; the other
     * colours are just kept in fields. Without a stored theme, nothing happens.
     */
    private void applyCustomThemeColors() {
        RemoteEngineeringAppThemeResponse engineeringAppThemeResponse = getRemoteEngineeringAppThemeResponse();
        if(engineeringAppThemeResponse == null || engineeringAppThemeResponse.getAppTheme() == null){
            return;
        }
        HeaderBackGroundColour = engineeringAppThemeResponse.getAppTheme().getHeaderBackGroundColour();
        TilesBackgroundColour = engineeringAppThemeResponse.getAppTheme().getTilesBackgroundColour();
        FooterBackgroundColour = engineeringAppThemeResponse.getAppTheme().getFooterBackgroundColour();
        GlobalBackgroundColour = engineeringAppThemeResponse.getAppTheme().getGlobalBackgroundColour();
        JobListBackgroundColour = engineeringAppThemeResponse.getAppTheme().getJobListBackgroundColour();
        DefaultButtonColour = engineeringAppThemeResponse.getAppTheme().getDefaultButtonColour();
        SelectedButtonColour = engineeringAppThemeResponse.getAppTheme().getSelectedButtonColour();
        ScreenBorderLineColour = engineeringAppThemeResponse.getAppTheme().getScreenBorderLineColour();
        HeaderFontColour = engineeringAppThemeResponse.getAppTheme().getHeaderFontColour();
        DefaultButtonFontColour = engineeringAppThemeResponse.getAppTheme().getDefaultButtonFontColour();
        SelectedButtonFontColour = engineeringAppThemeResponse.getAppTheme().getSelectedButtonFontColour();

        // Each colour is applied only when it is present, so an empty value leaves the header's
        // themed default in place.
        if (AppointmentUtil.isNotNull(HeaderBackGroundColour)) {
            actionBar.setBackgroundDrawable(new ColorDrawable(FileUtil.convertToColorInt(HeaderBackGroundColour)));
        }
        if (AppointmentUtil.isNotNull(HeaderFontColour)) {
            applyActionBarHeaderTextColor(actionBar, HeaderFontColour, getString(R.string.settings));
        }
    }
}

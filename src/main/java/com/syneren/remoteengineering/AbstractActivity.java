/*
 * Base activity shared by the app's screens, holding in static fields the state they all read:
 * settings, lookups cached from XML files, the appointments of the loaded date, fetched code maps
 * and the screen flags. Outgoing updates take one path: the request is written to a file, recorded
 * as a waiting UploadItem whose UUID is written back into that file, and sent at once when online,
 * or later by the queue readers. Answers from the background tasks come back through the
 * ReceiveResponse callbacks, where processUploadResponse settles queue items and
 * storeLookupResponse caches lookups. File-list lookups then start DownloadLookupDataFromURLs,
 * whose loaded files return to afterReceive(String[]) to stamp their download dates. The static
 * context must point at a live screen before the static settings and file helpers are used, which
 * onCreate and onResume keep true.
 */
package com.syneren.remoteengineering;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.nightonke.boommenu.BoomButtons.BoomButton;
import com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum;
import com.nightonke.boommenu.BoomButtons.OnBMClickListener;
import com.nightonke.boommenu.BoomMenuButton;
import com.nightonke.boommenu.ButtonEnum;
import com.nightonke.boommenu.Piece.PiecePlaceEnum;
import com.syneren.remoteengineering.advance.AdditionalApplianceReviewOneSignatureActivity;
import com.syneren.remoteengineering.advance.RemoteQuestionsActivityAdv;
import com.syneren.remoteengineering.advance.RemoteQuestionsFlowTypeWithReviewActivityAdv;
import com.syneren.remoteengineering.beans.LinkedUploadItem;
import com.syneren.remoteengineering.beans.LookupSettingsBean;
import com.syneren.remoteengineering.beans.REQandA;
import com.syneren.remoteengineering.beans.SearchString;
import com.syneren.remoteengineering.beans.SettingsBean;
import com.syneren.remoteengineering.beans.UpSellArray;
import com.syneren.remoteengineering.beans.UpSellCategories;
import com.syneren.remoteengineering.beans.UploadItem;
import com.syneren.remoteengineering.beans.UploadItemLog;
import com.syneren.remoteengineering.beans.appointment.Appointment;
import com.syneren.remoteengineering.beans.appointment.ContactHistory;
import com.syneren.remoteengineering.beans.appointment.EngineerHistory;
import com.syneren.remoteengineering.beans.appointment.JobAttachment;
import com.syneren.remoteengineering.beans.appointment.JobFileUpload;
import com.syneren.remoteengineering.beans.appointment.Part;
import com.syneren.remoteengineering.beans.appointment.SMSHistory;
import com.syneren.remoteengineering.beans.lookups.JobRAHistory;
import com.syneren.remoteengineering.beans.lookups.ReQuestion;
import com.syneren.remoteengineering.beans.lookups.RemoteEngineerQuestionTemplate;
import com.syneren.remoteengineering.beans.lookups.SLModel;
import com.syneren.remoteengineering.beans.lookups.ServiceProviderSettings;
import com.syneren.remoteengineering.beans.lookups.ServiceProviderUser;
import com.syneren.remoteengineering.beans.lookups.ShelfLocation;
import com.syneren.remoteengineering.beans.request.AbstractRequest;
import com.syneren.remoteengineering.beans.request.CreateNewModelSQL;
import com.syneren.remoteengineering.beans.request.FileUpload;
import com.syneren.remoteengineering.beans.request.GetAppointmentDetails;
import com.syneren.remoteengineering.beans.request.GetPayPalSDKAccessToken;
import com.syneren.remoteengineering.beans.request.GetSMSBodyText;
import com.syneren.remoteengineering.beans.request.LookupBOMSQL;
import com.syneren.remoteengineering.beans.request.LookupCHActions;
import com.syneren.remoteengineering.beans.request.LookupChargeTypes;
import com.syneren.remoteengineering.beans.request.LookupClientsSQL;
import com.syneren.remoteengineering.beans.request.LookupCompletionStatus;
import com.syneren.remoteengineering.beans.request.LookupCustomerTitles;
import com.syneren.remoteengineering.beans.request.LookupDeliveryItems;
import com.syneren.remoteengineering.beans.request.LookupFaultCodesSQL;
import com.syneren.remoteengineering.beans.request.LookupInboundFaultCodes;
import com.syneren.remoteengineering.beans.request.LookupInboundFaultCodesSQL;
import com.syneren.remoteengineering.beans.request.LookupJobTypes;
import com.syneren.remoteengineering.beans.request.LookupLocations;
import com.syneren.remoteengineering.beans.request.LookupMakes;
import com.syneren.remoteengineering.beans.request.LookupMakesSQL;
import com.syneren.remoteengineering.beans.request.LookupModelsSQL;
import com.syneren.remoteengineering.beans.request.LookupPallets;
import com.syneren.remoteengineering.beans.request.LookupPartStatus;
import com.syneren.remoteengineering.beans.request.LookupRepairDescriptions;
import com.syneren.remoteengineering.beans.request.LookupRepairTypes;
import com.syneren.remoteengineering.beans.request.LookupRepairTypesCompletionStatus;
import com.syneren.remoteengineering.beans.request.LookupSMSTemplates;
import com.syneren.remoteengineering.beans.request.LookupSPFaultCodesSQL;
import com.syneren.remoteengineering.beans.request.LookupServiceTypes;
import com.syneren.remoteengineering.beans.request.LookupSkillSets;
import com.syneren.remoteengineering.beans.request.LookupSpares;
import com.syneren.remoteengineering.beans.request.LookupStockItemSQL;
import com.syneren.remoteengineering.beans.request.LookupStockLocation;
import com.syneren.remoteengineering.beans.request.LookupStockTemplateSQL;
import com.syneren.remoteengineering.beans.request.LookupSubServiceProvider;
import com.syneren.remoteengineering.beans.request.LookupSuppliers;
import com.syneren.remoteengineering.beans.request.LookupUnitTypes;
import com.syneren.remoteengineering.beans.request.PutAppointmentDetails;
import com.syneren.remoteengineering.beans.request.PutAppointmentIDs;
import com.syneren.remoteengineering.beans.request.PutGCMRegistrationID;
import com.syneren.remoteengineering.beans.request.PutJobRAHistory;
import com.syneren.remoteengineering.beans.request.PutRemoteEngineerClients;
import com.syneren.remoteengineering.beans.request.PutRemoteEngineerHistory;
import com.syneren.remoteengineering.beans.request.PutRemoteEngineerSMSHistory;
import com.syneren.remoteengineering.beans.request.REDefaults;
import com.syneren.remoteengineering.beans.request.RemoteAnswers;
import com.syneren.remoteengineering.beans.request.RemoteEngineeringAppTheme;
import com.syneren.remoteengineering.beans.request.RemoteQuestions;
import com.syneren.remoteengineering.beans.request.UploadAppLogs;
import com.syneren.remoteengineering.beans.response.AbstractResponse;
import com.syneren.remoteengineering.beans.response.AppointmentsResponse;
import com.syneren.remoteengineering.beans.response.CreateNewModelResponse;
import com.syneren.remoteengineering.beans.response.GetPayPalSDKAccessTokenResponse;
import com.syneren.remoteengineering.beans.response.GetSMSBodyTextResponse;
import com.syneren.remoteengineering.beans.response.GetServiceManualsResponse;
import com.syneren.remoteengineering.beans.response.LookupBOMCSVResponse;
import com.syneren.remoteengineering.beans.response.LookupChargeTypesResponse;
import com.syneren.remoteengineering.beans.response.LookupClientsCSVResponse;
import com.syneren.remoteengineering.beans.response.LookupCompletionStatusResponse;
import com.syneren.remoteengineering.beans.response.LookupCustomerTitlesResponse;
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
import com.syneren.remoteengineering.beans.response.PutAppointmentDetailsResponse;
import com.syneren.remoteengineering.beans.response.PutAppointmentDetailsResponses;
import com.syneren.remoteengineering.beans.response.PutAppointmentIDsResponse;
import com.syneren.remoteengineering.beans.response.PutPalletDetailsResponse;
import com.syneren.remoteengineering.beans.response.PutRemoteEngineerClientsResponse;
import com.syneren.remoteengineering.beans.response.PutRemoteEngineerHistoryResponse;
import com.syneren.remoteengineering.beans.response.RemoteAnswersResponse;
import com.syneren.remoteengineering.beans.response.RemoteEngineeringAppThemeResponse;
import com.syneren.remoteengineering.beans.response.UpdatePartLocationResponse;
import com.syneren.remoteengineering.beans.response.UploadAppLogsResponse;
import com.syneren.remoteengineering.beans.slresponse.SL_LookupCHActionsResponse;
import com.syneren.remoteengineering.beans.slresponse.SL_LookupMakesResponse;
import com.syneren.remoteengineering.beans.slresponse.SL_LookupModelsResponse;
import com.syneren.remoteengineering.beans.slresponse.SL_LookupSuppliersResponse;
import com.syneren.remoteengineering.beans.slresponse.SL_LookupUnitTypesResponse;
import com.syneren.remoteengineering.bgtasks.DownloadLookupDataFromURLs;
import com.syneren.remoteengineering.bgtasks.UploadSLPhotoAsyncTask;
import com.syneren.remoteengineering.bgtasks.UploadSLPhotoMultipleReqsAsyncTask;
import com.syneren.remoteengineering.bgtasks.UploadUnsentItems;
import com.syneren.remoteengineering.bgtasks.XStreamMultipleReqsTask;
import com.syneren.remoteengineering.bgtasks.XStreamTask;
import com.syneren.remoteengineering.interfaces.OnCallingFragment;
import com.syneren.remoteengineering.interfaces.OnExportClicked;
import com.syneren.remoteengineering.interfaces.ReceiveResponse;
import com.syneren.remoteengineering.listener.CallBaseOnClickListener;
import com.syneren.remoteengineering.receiver.ConnectionChangeReceiver;
import com.syneren.remoteengineering.receiver.StartPeriodicUploadReceiver;
import com.syneren.remoteengineering.receiver.StartPreVisitAlertReceiver;
import com.syneren.remoteengineering.service.AppFirebaseMessagingService;
import com.syneren.remoteengineering.service.CallDetectService;
import com.syneren.remoteengineering.service.PeriodicUploadService;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.BuilderManager;
import com.syneren.remoteengineering.utils.CallHelper;
import com.syneren.remoteengineering.utils.DBHelper;
import com.syneren.remoteengineering.utils.DataContainer;
import com.syneren.remoteengineering.utils.DateUtil;
import com.syneren.remoteengineering.utils.FileCompress;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.utils.ReApp;
import com.syneren.remoteengineering.widget.CharFilterListActivity;
import com.syneren.remoteengineering.widget.CharFilterRecyclerForDBDataActivity;
import com.syneren.remoteengineering.widget.CharFilterSectionListActivity;
import com.syneren.remoteengineering.widget.CharFilterSparesListActivity;
import com.syneren.remoteengineering.widget.CustomDatePicker;
import com.syneren.remoteengineering.widget.DrawTextOnImage;
import com.syneren.remoteengineering.widget.DropdownSpinner;
import com.syneren.remoteengineering.widget.ExpandableListActivity;
import com.syneren.remoteengineering.widget.FingerView;
import com.syneren.remoteengineering.widget.PinnedSectionListActivity;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.yarolegovich.lovelydialog.LovelyCustomDialog;
import com.yarolegovich.lovelydialog.LovelyInfoDialog;
import com.yarolegovich.lovelydialog.LovelySaveStateHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Base of the app's screens. It holds the state the screens share (settings, cached lookups, the
 * downloaded appointments, the current appointment), builds and queues the requests sent to SL,
 * and answers the ReceiveResponse callbacks the background tasks make.
 */
public abstract class AbstractActivity extends AppCompatActivity implements ReceiveResponse, OnCallingFragment,
        OnExportClicked {

    /**
     * Log tag used by every message here; it is static and not final, so one assignment changes it
     * for all screens at once.
     */
    protected static String TAG = "AbstractActivity";

    /**
     * The screen in front (or the application while none is), also used to reach files and
     * preferences from static code.
     */
    public static Context context;
    /**
     * Created on the first onCreate or getDbHelper through DBHelper.getInstance and then shared by
     * all screens. The queue and appointment methods use it directly, so onCreate must have run
     * before they are called.
     */
    public static DBHelper dbHelper;

    // Settings.xml and the cached lookups, loaded on first use and written by saveResponse2XML
    private static SettingsBean settingsBean;
    /**
     * Null until first read; initLookupSettingsBean and the lookup setters change it, and it
     * reaches disk only when saveResponse2XML is called with it.
     */
    private static LookupSettingsBean lookupSettingsBean;
    /**
     * Absolute paths built once by getXMLFilename and then reused, so the files folder is resolved
     * only on the first call in the process.
     */
    private static String settingsFilename;
    private static String lookupSettingsFilename;

    /**
     * The appointments of the loaded date. Null means getAppointmentsResponse reads them back from
     * appointmentsResponseFilename on the next access; refreshAppointmentsData clears both fields
     * when the date moves.
     */
    public static AppointmentsResponse appointmentsResponse;
    /**
     * Set lazily from the settings' last exit date, or directly by processAppointmentsResponse.
     * The same name is stored with each appointment row in the database.
     */
    public static String appointmentsResponseFilename;

    /**
     * Each cached lookup below starts null, is filled lazily by getCachedLookup from
     * /rm_defaults/<simple class name>.xml, and is replaced by its setter when a new answer
     * arrives; hostChangedDeleteOldData clears them all.
     */
    private static RemoteEngineeringAppThemeResponse remoteEngineeringAppThemeResponse;
    private static LookupREDefaultsResponse lookupReDefaultsResponse;
    private static LookupRemoteQuestionsResponse lookupRemoteQuestionsResponse;
    private static LookupCompletionStatusResponse lookupCompletionStatusResponse;
    private static LookupRepairDescriptionsResponse lookupRepairDescriptionsResponse;
    private static LookupRepairTypesResponse lookupRepairTypesResponse;
    private static LookupRepairTypesCompletionStatusResponse lookupRepairTypesCompletionStatusResponse;
    private static LookupLocationsResponse lookupLocationsResponse;
    private static LookupServiceTypesResponse lookupServiceTypesResponse;
    private static LookupSkillSetsResponse lookupSkillSetsResponse;
    private static LookupSMSTemplatesResponse lookupSMSTemplatesResponse;
    private static LookupSparesResponse lookupSparesResponse;
    private static LookupStockItemResponse lookupStockItemResponse;
    private static LookupStockTemplateResponse lookupStockTemplateResponse;
    private static LookupStockLocationResponse lookupStockLocationResponse;
    private static LookupSubServiceProviderResponse lookupSubServiceProviderResponse;
    private static LookupPartStatusResponse lookupPartStatusResponse;
    private static LookupModelsCSVResponse lookupModelsCSVResponse;
    private static LookupMakesCSVResponse lookupMakesCSVResponse;
    private static LookupClientsCSVResponse lookupClientsCSVResponse;
    private static LookupBOMCSVResponse lookupBOMCSVResponse;
    private static LookupInboundFaultCodesCSVResponse lookupInboundFaultCodesCSVResponse;
    private static LookupFaultCodesMultipleCSVResponse lookupFaultCodesMultipleCSVResponse;
    private static LookupInboundFaultCodesResponse lookupInboundFaultCodesResponse;
    private static LookupCustomerTitlesResponse lookupCustomerTitlesResponse;
    private static LookupChargeTypesResponse lookupChargeTypesResponse;
    private static LookupJobTypesResponse lookupJobTypesResponse;
    private static SL_LookupCHActionsResponse slLookupCHActionsResponse;
    private static SL_LookupMakesResponse slLookupMakesResponse;
    private static SL_LookupModelsResponse slLookupModelsResponse;
    private static SL_LookupSuppliersResponse slLookupSuppliersResponse;
    private static SL_LookupUnitTypesResponse slLookupUnitTypesResponse;
    private static PutRemoteEngineerClientsResponse putRemoteEngineerClientsResponse;
    /**
     * Kept in memory only: unlike the lookups above it has no XML file, so it is null again after
     * the process restarts.
     */
    private static GetServiceManualsResponse serviceManualsResponse;

    // Fault codes and models already fetched, keyed by the caller ("Job"/"Part" + app id + tab,
    // make id + search text)
    private static HashMap<String, Object> codesMap = new HashMap<>();
    private static HashMap<String, Object> slCodesMap = new HashMap<>();
    private static HashMap<String, ArrayList<String>> modelsMap = new HashMap<>();
    private static HashMap<String, ArrayList<SLModel>> slModelsMap = new HashMap<>();
    /**
     * Null until setCountyList is called; readers must check for null.
     */
    private static ArrayList<String> countyList;

    // Histories already sent, so the same entries are not queued twice
    private static HashSet<String> submittedPrehs = new HashSet<>();

    /**
     * Screen flags set by the screens themselves. As statics they are shared by every screen and
     * last until the process ends.
     */
    public static boolean isLoginScreenDisplayed;
    public static boolean isHomeScreenDisplayed;
    public static boolean isJobListScreenDisplayed;
    public static boolean isRemoteQuestionsScreenDisplayed;
    public static boolean isSignatureActivityOnTop;
    public static boolean isSkylineMessagesScreenDisplayed;
    public static boolean isPreVisitAlertActvityDisplayed;
    public static boolean isJustClosedPreVisitAlert;
    public static boolean isShownUnsentUploadDialog;
    /**
     * One of the two static flags here that start true; the other is isPrimaryEngineer.
     */
    public static boolean isAppLoadedFirstTime = true;
    public static boolean isBackPressed;
    /**
     * Guard against overlapping appointment downloads. refreshAppointmentsData returns at once
     * while it is true; the failure path, the Cancel button, the unreadable-answer path and
     * callers that force a refresh clear it.
     */
    public static boolean isCallingRefreshData;
    public static boolean isCheckForUpdateClicked;
    public static boolean isDownloadAllChangedLookups;
    public static boolean isDownloadAllLookups;
    public static boolean isDownloadingLookups;
    public static boolean isInsertingData;
    public static boolean isLoadXMLLookupsFirst;
    /**
     * Raised when a download starts with a visible progress dialog; sendLookupRequests sets it for
     * every lookup batch it sends.
     */
    public static boolean isPressRefresh;
    public static boolean isPrimaryEngineer = true;
    public static boolean isSettingPin;
    public static boolean isShowLookupsTab;
    public static boolean isUserChangedServer;
    public static boolean isHomeTel;
    public static boolean isWorkTel;
    public static boolean isMobileClicked;

    /**
     * Job context shared between screens. jobNo is the fallback job number wherever the current
     * appointment is missing or has no job details.
     */
    public static String clientId = "";
    public static String jobNo = "";
    public static String manufactureID = "";
    public static String networkId = "";
    /**
     * Reset to 0 when the appointments are removed after a refused authorisation.
     */
    public static int getAppointmentCount;
    public static int preVisitDialgsCount;
    /**
     * The id CancelNotification cancels; as an int field it is 0 until some screen assigns it.
     */
    public static int NOTIFICATION_ID_PREVISIT;
    public static final int NOTIFICATION_ID_PREVISIT_FG_SERVICE = 1237549;
    /**
     * Updated by getLastKnownLocation whenever a fix is found; otherwise the earlier values stay.
     */
    public static double latitude;
    public static double longitude;
    /**
     * Output file of the camera intents. startCamera creates it only while it is null, so the same
     * file and extension are reused until a screen clears it.
     */
    public static File TEMP_PHOTO_FILE;

    /**
     * Static so that a screen can close the download dialog another screen opened;
     * showGetProgressFancyDialog closes and replaces it each time it is called.
     */
    public static Dialog getProgressFancyDialog;
    /**
     * Closed here when an UploadAppLogsResponse arrives.
     */
    public static Dialog getProgressFancyFileDialog;
    public static Dialog uploadProgressFancyDialog;

    public static HashMap<String, CountDownTimer> appIDAndCounterMap = new HashMap<>();
    /**
     * Set once by refreshTicklerPeriodicEvents. Being non-null is what stops the alarm from being
     * registered again on later onCreate calls in the same process.
     */
    public static PendingIntent pendingActivityIntentForPeriodicUpload;
    public static PendingIntent pendingBroadCastIntentForPrevisitAlert;
    /**
     * Main-thread handler and the repeating task of setLocationSend. Keeping the runnable lets a
     * new call remove the old schedule before it posts a new one.
     */
    private static Handler locationSendHandler;
    private static Runnable locationSendRunnable;

    // Signatures drawn on SignatureActivity are kept here for the screen that asked for them
    public static FingerView completeFingerView;
    public static FingerView unitFingerView;
    public static HashMap<String, FingerView> customerFingerViewHm = new HashMap<>();
    public static HashMap<String, FingerView> engineerFingerViewHm = new HashMap<>();

    // Lookups selected for download on the settings screen
    public boolean isLoadBillofMaterials, isLoadChActions, isLoadChargeTypes, isLoadClients, isLoadCompletionStatus,
            isLoadCustomerTitles, isLoadFaultCodes, isLoadInboundFaultCodes, isLoadJobTypes, isLoadMakes, isLoadModels,
            isLoadPallets, isLoadPartStatuses, isLoadReAppTheme, isLoadReDefaults, isLoadRepairDesription,
            isLoadRepairTypes, isLoadReQuestions, isLoadRetailers, isLoadServicetypes, isLoadSkillSets, isLoadSLBom,
            isLoadSLFaultCodes, isLoadSLStockItems, isLoadSLUnitModels, isLoadSMSTemplates, isLoadSpares,
            isLoadStockLocations, isLoadSubServiceProviders, isLoadSuppliers, isLoadUnitLocations, isLoadUnitTypes;

    /**
     * Per-screen flags: unlike the statics above, each activity instance has its own copy, so a
     * value set on one screen is not seen by the next one.
     */
    public boolean isScreenLoadingDontValidate;
    public boolean isScreenLoadingDontSendLocation;
    public boolean isCalendarDisplayed;
    public boolean isCickedOnSupplier;
    public boolean isCickedOnSupplierAdd;
    public boolean isClientDG;
    public boolean isCredentialsChanged;
    public boolean isDateChanged;
    public boolean isDownloadAllLookupsFromBm;
    public boolean isDownloadLookupsCompleted;
    /**
     * Static, unlike most of its neighbours, so the value carries across screens.
     */
    public static boolean isEstimateJob;
    public boolean isFutureAppmtsClicked;
    public static boolean isInstallationJob;
    /**
     * Raised when the set of appointment IDs differs from the previous download; no method of this
     * class lowers it.
     */
    public boolean isJobCountChanged;
    public static boolean isNetworkDG;
    public static boolean isNetworkNoiseAndDGClient;
    public static boolean isNewNotesAddedToTheAppmnt;
    public boolean isOutCardPhotoTaken;
    /**
     * Raised by processAppointmentsResponse when a pick up appointment that was not listed before
     * appears and the pick up alert setting is on; no method of this class lowers it.
     */
    public boolean isPickUpItemsExist;
    public boolean isPinLock;
    public boolean isRefreshClicked;
    public boolean isRefreshingUnsentItems;
    /**
     * Read when the SMS template text arrives: true opens the SMS app directly, false shows the
     * text for editing first.
     */
    public boolean isSendSMSSilently;
    public boolean isShowingNewAppVerUpdateDialog;
    public boolean isToastShow;
    public boolean isTodayAppmtsClicked;
    public boolean isTriggerOnCompleteAppmntOnly;
    public boolean isUnitSignatureUploadRequestSent;
    public boolean isUnitTakePhoto;
    public boolean isUnsentUpdatesScreenShown;
    public boolean isUpSellPartsAttached;
    public boolean isUserNotesUpdatedinJobList;
    public boolean isWarrantyTakePhoto;

    /**
     * The shortcut menu button of the layout, found by setUpBmb; null on screens whose layout has
     * no R.id.bmbRe.
     */
    public BoomMenuButton bmbRe;
    public LovelySaveStateHandler saveStateHandler;
    /**
     * Only one information dialog is kept: showInfoDialog closes the previous one before it shows
     * a new one.
     */
    public Dialog makeToastDialog;
    public Dialog turnOFFEncryptionAndTryAgain;
    public Dialog downloadInfoDialog;
    public AlertDialog showContactsDialog;
    public AlertDialog showSODWarningDialog;
    public HashMap<String, String> lookupDownloadStatusHm = new HashMap<>();
    public String lookupJobOrFaultCodesResponseCsvFilename = "jobfaultcodes.csv";
    public String lookupSLClientsResponseCsvFilename = "clients.csv";
    /**
     * Files that saveResponse2XML and the readers use for UpSellArray and UpSellCategories. While
     * they are null, those objects are neither saved nor read.
     */
    public static String upSellFilename;
    public static String upSellCategoryFilename;

    /**
     * Template IDs for the screen's top and bottom question buttons.
     * verifyScenarios_ForReQuestions_OnCurrentActivity refills them; the button display and
     * startRemoteQuestionsActivity() read them.
     */
    public ArrayList<String> alTemplateIdsOnButtonTop = new ArrayList<>();
    public ArrayList<String> alTemplateIdsOnButtonBottom = new ArrayList<>();
    /**
     * Trigger names of the current screen, ten slots. Unused slots stay null and are passed as
     * they are to the questions lookup.
     */
    public String[] screenTriggersArray = new String[10];
    /**
     * Entries of the engineer history being built. addEngineerHistory copies the whole list into
     * each history it returns, so it must be cleared before a new history starts, or earlier
     * entries go out again.
     */
    public ArrayList<EngineerHistory> ehArrLst = new ArrayList<>();
    /**
     * Engineer notes of the current appointment, rebuilt by
     * checkContactHistorySizeAndPrepareArrayLists and read by the notes tables.
     */
    public ArrayList<ContactHistory> reNotes = new ArrayList<>();
    public double altitude;
    /**
     * Time of today's confirm arrival entry, set by
     * checkCustomer_ConfirmedArrvialIn_ContactHistory when it finds one.
     */
    public String CONFIRMED_TIME;
    public long currentTime;
    public String defaultSPJobFunctionID;
    public String serviceProviderId;
    /**
     * Targets of the SMS flow: sendSMStoCustomer sets them, and they are read again when the
     * template text comes back in afterReceive or when the template picker returns.
     */
    public String appmntIdToSendSMS;
    public String jobNoToSendSMS;
    public String mobileNoToSendSMS;
    /**
     * Blank means free text. A value makes sendSMStoCustomer ask SL for the template's text before
     * anything is shown or sent.
     */
    public String selectedSMSTemplateID;
    public String selectedSMSTemplateName;
    public String userSeletedDate;
    public String whichPermission;
    public int whichScr;
    /**
     * Answers still expected: -1 when idle, the batch size after sendLookupRequests, 1 after
     * refreshAppointmentsData. afterReceive(AbstractResponse) counts it down only while a
     * shortcut-menu download of all lookups runs.
     */
    public int requestCount = -1;
    public Handler mPeriodicGetJobEstimateStatusHandler;
    public CounterClass timerCountDown;

    // Photo capture state shared by the photo screens
    public File ORIGINAL_MEDIA_FILE;
    /**
     * Thumbnail of 256 by 192 that drawTextOnPhoto makes after the text is drawn.
     */
    public Bitmap thumb;
    /**
     * Category prefix of a photo description, in the form "Category: " that onItemSelected builds.
     */
    public String selectedPhotoCategory = "";
    public String selectedDescriptionFromSavedDataList = "";
    public int selectedPhotoCategoryPosition;
    public int spinnerDefaultSelPosition;
    /**
     * Listener the photo screens attach to their category spinner. onNothingSelected clears
     * nothing, so the last choice stays.
     */
    public AdapterView.OnItemSelectedListener onItemSelected = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Example: choosing "Damage" at position 2 stores 2 and the prefix "Damage: ".
            selectedPhotoCategoryPosition = position;
            // the same form as the screens' default category: the prefix of the description
            selectedPhotoCategory = parent.getItemAtPosition(position).toString() + ": ";
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * Posted by a screen that has handed over to the next one: once the move is done, the
     * progress dialogs this screen may still show are closed.
     */
    public Runnable runDelayAction = new Runnable() {
        @Override
        public void run() {
            // Both dialogs are created lazily, so either may still be null when this runs.
            if (processingDialog != null && processingDialog.isShowing()) {
                processingDialog.dismiss();
            }
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    };

    /**
     * Built lazily by getLoadingDialog and getProcessingDialog and then reused for the life of
     * this screen.
     */
    private ProgressDialog loadingDialog, processingDialog;
    private TextView progressFancyDialogTextView;
    /**
     * Created on the first call of showActionBarProgressVisibility and installed as the action
     * bar's custom view.
     */
    private ProgressBar actionBarProgress;

    /**
     * Each new screen becomes the static context before anything else runs, because the static
     * settings and file helpers build their paths from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // DBHelper.getInstance and DateUtil.initAppDateLocales run once per process, on the first
        // onCreate that finds dbHelper null.
        if (dbHelper == null) {
            dbHelper = DBHelper.getInstance(this);
            DateUtil.initAppDateLocales();
        }
        // Called from every onCreate; it registers each alarm only while its PendingIntent field
        // is still null.
        refreshTicklerPeriodicEvents();
    }

    /**
     * Returning to a screen makes it the static context again, since another screen may have set
     * itself while this one was paused.
     */
    @Override
    protected void onResume() {
        super.onResume();
        context = this;
        // ReApp records that the app is in front; onPause reports the opposite.
        ReApp.activityResumed();
        // the connection receiver sends the queued updates through the screen in front
        ConnectionChangeReceiver.updateActivity(this);
    }

    /*************************************** Settings and cached lookups ***************************************/

    /**
     * Settings.xml in the app's files folder; a missing or unreadable file gives the defaults.
     */
    public static SettingsBean getSettingsBean() {
        if (settingsBean == null) {
            // Without a context the path cannot be built: a default bean is returned but not
            // cached, so a later call with a context still reads the file.
            if (context == null) {
                return new SettingsBean();
            }
            settingsBean = (SettingsBean) readXMLFile(SettingsBean.class, getXMLFilename(SettingsBean.class));
            // readXMLFile gives null for a missing or unparsable file; the defaults then become
            // the cached bean and reach the file only when a caller saves them.
            if (settingsBean == null) {
                settingsBean = new SettingsBean();
            }
        }
        return settingsBean;
    }

    /**
     * Download dates of the lookups, kept in LookupSettings.xml.
     */
    public static LookupSettingsBean getLookupSettingsBean() {
        if (lookupSettingsBean == null) {
            // There is no context check here: with a null context getXMLFilename gives null,
            // readXMLFile gives null, and an empty bean is cached.
            lookupSettingsBean = (LookupSettingsBean) readXMLFile(LookupSettingsBean.class,
                    getXMLFilename(LookupSettingsBean.class));
            if (lookupSettingsBean == null) {
                lookupSettingsBean = new LookupSettingsBean();
            }
        }
        return lookupSettingsBean;
    }

    /**
     * Starts the lookup download dates afresh.
     */
    protected void initLookupSettingsBean() {
        // Replacing the cached bean and writing it at once clears every recorded download date, in
        // memory and on disk.
        lookupSettingsBean = new LookupSettingsBean();
        saveResponse2XML(lookupSettingsBean);
    }

    /**
     * The file a saved object lives in: Settings.xml, LookupSettings.xml, the appointments file of
     * the loaded date, the upsell files, or /rm_defaults/<class name>.xml for a cached lookup.
     */
    private static String getXMLFilename(Class<?> beanClass) {
        // Without a context there is no files folder; every caller treats a null name as nothing
        // to read or write.
        if (context == null) {
            return null;
        }
        if (beanClass == SettingsBean.class) {
            // Built on the first call only, so the files folder is resolved once per process.
            if (settingsFilename == null) {
                settingsFilename = FileUtil.genInternalFilename(context, "/", "Settings", FileUtil.XML, false)
                        .getAbsolutePath();
            }
            return settingsFilename;
        } else if (beanClass == LookupSettingsBean.class) {
            if (lookupSettingsFilename == null) {
                lookupSettingsFilename = FileUtil.genInternalFilename(context, "/", "LookupSettings", FileUtil.XML,
                        false).getAbsolutePath();
            }
            return lookupSettingsFilename;
        } else if (beanClass == AppointmentsResponse.class) {
            // Derived from the settings' last exit date on first use; processAppointmentsResponse
            // and refreshAppointmentsData set or clear it directly afterwards.
            if (appointmentsResponseFilename == null) {
                appointmentsResponseFilename = getAppointmentsResponseFilenameSpecificDate(getSettingsBean()
                        .getLastExitDate());
            }
            return appointmentsResponseFilename;
        } else if (beanClass == UpSellArray.class) {
            // These two have no fallback: the screens using the upsell data must set
            // upSellFilename and upSellCategoryFilename first, otherwise saves return false and
            // reads give null.
            return upSellFilename;
        } else if (beanClass == UpSellCategories.class) {
            return upSellCategoryFilename;
        }
        // Every other class, including each cached lookup, maps to its simple class name in the
        // default folder, for example LookupSparesResponse.xml.
        return FileUtil.genInternalFilePath(context, FileUtil.APP_DEFAULT_DIRECTORY, true) + "/"
                + beanClass.getSimpleName() + FileUtil.XML;
    }

    private static Object readXMLFile(Class<?> beanClass, String filename) {
        // A null name, a missing file, or any read or parse failure gives null, which callers
        // treat as no saved data.
        if (filename == null || !new File(filename).exists()) {
            return null;
        }
        try {
            // A new XStream per read. setupDefaultSecurity starts from XStream's restricted set of
            // types, and the wildcard adds the app's own classes so the saved beans can be
            // rebuilt.
            XStream xStream = new XStream(new DomDriver());
            XStream.setupDefaultSecurity(xStream);
            xStream.allowTypesByWildcard(new String[]{"com.syneren.remoteengineering.**"});
            // processAnnotations registers the bean's aliases, which must match how
            // saveResponse2XML wrote the file with annotation detection on.
            xStream.processAnnotations(beanClass);
            // try-with-resources closes the stream even when parsing throws.
            try (FileInputStream inputStream = new FileInputStream(filename)) {
                return xStream.fromXML(inputStream);
            }
        } catch (Exception e) {
            Log.e(TAG, "readXMLFile " + filename + " : " + e.getMessage());
            return null;
        }
    }

    /**
     * Writes the settings, a cached lookup, the appointments or the upsell data to its XML file.
     * Returns false when it could not be written.
     */
    public static boolean saveResponse2XML(Object response) {
        // A null response writes nothing and gives false.
        if (response == null) {
            return false;
        }
        // The file is chosen by the runtime class, so the object is saved under its own class's
        // file name.
        String filename = getXMLFilename(response.getClass());
        if (filename == null) {
            return false;
        }
        try {
            XStream xStream = new XStream(new DomDriver());
            // autodetectAnnotations applies the bean's XStream annotations while writing, matching
            // processAnnotations on the read side.
            xStream.autodetectAnnotations(true);
            // The XML declaration from AbstractRequest is prefixed; the return value is whatever
            // FileUtil.writeFileSdcard reports.
            String xml = AbstractRequest.XML_DECLARATION + xStream.toXML(response);
            return FileUtil.writeFileSdcard(filename, xml);
        } catch (Exception e) {
            Log.e(TAG, "saveResponse2XML " + filename + " : " + e.getMessage());
            return false;
        }
    }

    /**
     * Reads a saved object back; without a file name the class's own file is read.
     */
    protected Object readResponseFromXML(Class<?> beanClass, String filename) {
        // A given file name wins; otherwise the class's standard file from getXMLFilename is read,
        // as for the lookup caches.
        return readXMLFile(beanClass, filename != null ? filename : getXMLFilename(beanClass));
    }

    /**
     * Reads a queued engineer history file back.
     */
    protected <T> T readPrehFromXML(Class<T> prehClass, String prehFilename) {
        if (prehFilename == null) {
            return null;
        }
        // Class.cast throws ClassCastException if the file holds another type; null passes through
        // unchanged.
        return prehClass.cast(readXMLFile(prehClass, prehFilename));
    }

    @SuppressWarnings("unchecked")
    private static <T> T getCachedLookup(T cached, Class<T> lookupClass) {
        // Returns the in-memory value when set, else the parsed file. The caller stores the result
        // in its field, so the file is read until it parses once; a missing file gives null and is
        // tried again on every call.
        if (cached != null) {
            return cached;
        }
        return (T) readXMLFile(lookupClass, getXMLFilename(lookupClass));
    }

    public static RemoteEngineeringAppThemeResponse getRemoteEngineeringAppThemeResponse() {
        // Assigning and returning in one step caches whatever getCachedLookup produced; every
        // lookup getter below follows the same pattern.
        return remoteEngineeringAppThemeResponse = getCachedLookup(remoteEngineeringAppThemeResponse,
                RemoteEngineeringAppThemeResponse.class);
    }

    /**
     * Every lookup setter follows one order: replace the cache, write its file, then stamp the
     * download date on the lookup settings bean. The stamp is in memory only until the bean itself
     * is saved.
     */
    public static void setRemoteEngineeringAppThemeResponse(RemoteEngineeringAppThemeResponse response) {
        remoteEngineeringAppThemeResponse = response;
        saveResponse2XML(response);
        getLookupSettingsBean().setReAppThemes_lastDownloadedDate(DateUtil.getCurrentFullDate());
    }

    public static LookupREDefaultsResponse getLookupReDefaultsResponse() {
        return lookupReDefaultsResponse = getCachedLookup(lookupReDefaultsResponse, LookupREDefaultsResponse.class);
    }

    public void setLookupReDefaultsResponse(LookupREDefaultsResponse response) {
        lookupReDefaultsResponse = response;
        saveResponse2XML(response);
        getLookupSettingsBean().setReDefaults_LastDownloadedDate(DateUtil.getCurrentFullDate());
    }

    public static LookupRemoteQuestionsResponse getLookupRemoteQuestionsResponse() {
        return lookupRemoteQuestionsResponse = getCachedLookup(lookupRemoteQuestionsResponse,
                LookupRemoteQuestionsResponse.class);
    }

    public static void setLookupRemoteQuestionsResponse(LookupRemoteQuestionsResponse response) {
        lookupRemoteQuestionsResponse = response;
        saveResponse2XML(response);
        getLookupSettingsBean().setReQuestions_LastDownloadedDate(DateUtil.getCurrentFullDate());
    }

    public static LookupCompletionStatusResponse getLookupCompletionStatusResponse() {
        return lookupCompletionStatusResponse = getCachedLookup(lookupCompletionStatusResponse,
                LookupCompletionStatusResponse.class);
    }

    public static void setLookupCompletionStatusResponse(LookupCompletionStatusResponse response) {
        lookupCompletionStatusResponse = response;
        saveResponse2XML(response);
        getLookupSettingsBean().setCompletestatus_LastDownloadedDate(DateUtil.getCurrentFullDate());
    }

    public static LookupRepairDescriptionsResponse getLookupRepairDescriptionsResponse() {
        return lookupRepairDescriptionsResponse = getCachedLookup(lookupRepairDescriptionsResponse,
                LookupRepairDescriptionsResponse.class);
    }

    public static void setLookupRepairDescriptionsResponse(LookupRepairDescriptionsResponse response) {
        lookupRepairDescriptionsResponse = response;
        saveResponse2XML(response);
        getLookupSettingsBean().setRepairDesc_LastDownloadedDate(DateUtil.getCurrentFullDate());
    }

    public static LookupRepairTypesResponse getLookupRepairTypesResponse() {
        return lookupRepairTypesResponse = getCachedLookup(lookupRepairTypesResponse, LookupRepairTypesResponse.class);
    }

    public static void setLookupRepairTypesResponse(LookupRepairTypesResponse response) {
        lookupRepairTypesResponse = response;
        saveResponse2XML(response);
        getLookupSettingsBean().setRepairTypes_LastDownloadedDate(DateUtil.getCurrentFullDate());
    }

    public LookupRepairTypesCompletionStatusResponse getLookupRepairTypesCompletionStatusResponse() {
        return lookupRepairTypesCompletionStatusResponse = getCachedLookup(lookupRepairTypesCompletionStatusResponse,
                LookupRepairTypesCompletionStatusResponse.class);
    }

    /**
     * No download date is stamped for this lookup; refreshLookupAPIs fetches it together with the
     * completion statuses.
     */
    public void setLookupRepairTypesCompletionStatusResponse(LookupRepairTypesCompletionStatusResponse response) {
        lookupRepairTypesCompletionStatusResponse = response;
        saveResponse2XML(response);
    }

    public static LookupLocationsResponse getLookupLocationsResponse() {
        return lookupLocationsResponse = getCachedLookup(lookupLocationsResponse, LookupLocationsResponse.class);
    }

    public static void setLookupLocationsResponse(LookupLocationsResponse response) {
        lookupLocationsResponse = response;
        saveResponse2XML(response);
        getLookupSettingsBean().setUnitlocations_LastDownloadedDate(DateUtil.getCurrentFullDate());
    }

    public static LookupServiceTypesResponse getLookupServiceTypesResponse() {
        return lookupServiceTypesResponse = getCachedLookup(lookupServiceTypesResponse, LookupServiceTypesResponse.class);
    }

    public static void setLookupServiceTypesResponse(LookupServiceTypesResponse response) {
        lookupServiceTypesResponse = response;
        saveResponse2XML(response);
        getLookupSettingsBean().setServicetypes_LastDownloadedDate(DateUtil.getCurrentFullDate());
    }

    public static LookupSkillSetsResponse getLookupSkillSetsResponse() {
        return lookupSkillSetsResponse = getCachedLookup(lookupSkillSetsResponse, LookupSkillSetsResponse.class);
    }

    public void setLookupSkillSetsResponse(LookupSkillSetsResponse response) {
        lookupSkillSetsResponse = response;
        saveResponse2XML(response);
        getLookupSettingsBean().setSkillSets_LastDownloadedDate(DateUtil.getCurrentFullDate());
    }

    public static LookupSMSTemplatesResponse getLookupSMSTemplatesResponse() {
        return lookupSMSTemplatesResponse = getCachedLookup(lookupSMSTemplatesResponse, LookupSMSTemplatesResponse.class);
    }

    public void setLookupSMSTemplatesResponse(LookupSMSTemplatesResponse response) {
        lookupSMSTemplatesResponse = response;
        saveResponse2XML(response);
        getLookupSettingsBean().setSMSTemplates_LastDownloadedDate(DateUtil.getCurrentFullDate());
    }

    public static LookupSparesResponse getLookupSparesResponse() {
        return lookupSparesResponse = getCachedLookup(lookupSparesResponse, LookupSparesResponse.class);
    }

    /**
     * No date stamp: spares are fetched on demand through sendLookupSpares, not through the
     * chosen-lookup batches.
     */
    public static void setLookupSparesResponse(LookupSparesResponse response) {
        lookupSparesResponse = response;
        saveResponse2XML(response);
    }

    public static LookupStockItemResponse getLookupStockItemResponse() {
        return lookupStockItemResponse = getCachedLookup(lookupStockItemResponse, LookupStockItemResponse.class);
    }

    /**
     * The stock items date is stamped by afterReceive(String[]) once their files are loaded, not
     * here; the same holds for the other file-list setters below.
     */
    public static void setLookupStockItemResponse(LookupStockItemResponse response) {
        lookupStockItemResponse = response;
        saveResponse2XML(response);
    }

    public static LookupStockTemplateResponse getLookupStockTemplateResponse() {
        return lookupStockTemplateResponse = getCachedLookup(lookupStockTemplateResponse,
                LookupStockTemplateResponse.class);
    }

    public static void setLookupStockTemplateResponse(LookupStockTemplateResponse response) {
        lookupStockTemplateResponse = response;
        saveResponse2XML(response);
    }

    public static LookupStockLocationResponse getLookupStockLocationResponse() {
        return lookupStockLocationResponse = getCachedLookup(lookupStockLocationResponse,
                LookupStockLocationResponse.class);
    }

    public static void setLookupStockLocationResponse(LookupStockLocationResponse response) {
        lookupStockLocationResponse = response;
        saveResponse2XML(response);
        getLookupSettingsBean().setStocklocations_LastDownloadedDate(DateUtil.getCurrentFullDate());
    }

    public static LookupSubServiceProviderResponse getLookupSubServiceProviderResponse() {
        return lookupSubServiceProviderResponse = getCachedLookup(lookupSubServiceProviderResponse,
                LookupSubServiceProviderResponse.class);
    }

    public void setLookupSubServiceProviderResponse(LookupSubServiceProviderResponse response) {
        lookupSubServiceProviderResponse = response;
        saveResponse2XML(response);
        getLookupSettingsBean().setSubServiceProviders_LastDownloadedDate(DateUtil.getCurrentFullDate());
    }

    public static LookupPartStatusResponse getLookupPartStatusResponse() {
        return lookupPartStatusResponse = getCachedLookup(lookupPartStatusResponse, LookupPartStatusResponse.class);
    }

    public void setLookupPartStatusResponse(LookupPartStatusResponse response) {
        lookupPartStatusResponse = response;
        saveResponse2XML(response);
        getLookupSettingsBean().setPartStatus_LastDownloadedDate(DateUtil.getCurrentFullDate());
    }

    public static LookupModelsCSVResponse getLookupModelsCSVResponse() {
        return lookupModelsCSVResponse = getCachedLookup(lookupModelsCSVResponse, LookupModelsCSVResponse.class);
    }

    /**
     * Also used by processCreateNewModelResponse to store the newer URLSGenerated marker after a
     * model has been created.
     */
    public static void setLookupModelsCSVResponse(LookupModelsCSVResponse response) {
        lookupModelsCSVResponse = response;
        saveResponse2XML(response);
    }

    public LookupMakesCSVResponse getLookupMakesCSVResponse() {
        return lookupMakesCSVResponse = getCachedLookup(lookupMakesCSVResponse, LookupMakesCSVResponse.class);
    }

    public void setLookupMakesCSVResponse(LookupMakesCSVResponse response) {
        lookupMakesCSVResponse = response;
        saveResponse2XML(response);
    }

    public LookupClientsCSVResponse getLookupClientsCSVResponse() {
        return lookupClientsCSVResponse = getCachedLookup(lookupClientsCSVResponse, LookupClientsCSVResponse.class);
    }

    public void setLookupClientsCSVResponse(LookupClientsCSVResponse response) {
        lookupClientsCSVResponse = response;
        saveResponse2XML(response);
    }

    public LookupBOMCSVResponse getLookupBOMCSVResponse() {
        return lookupBOMCSVResponse = getCachedLookup(lookupBOMCSVResponse, LookupBOMCSVResponse.class);
    }

    public void setLookupBOMCSVResponse(LookupBOMCSVResponse response) {
        lookupBOMCSVResponse = response;
        saveResponse2XML(response);
    }

    public LookupInboundFaultCodesCSVResponse getLookupInboundFaultCodesCSVResponse() {
        return lookupInboundFaultCodesCSVResponse = getCachedLookup(lookupInboundFaultCodesCSVResponse,
                LookupInboundFaultCodesCSVResponse.class);
    }

    public void setLookupInboundFaultCodesCSVResponse(LookupInboundFaultCodesCSVResponse response) {
        lookupInboundFaultCodesCSVResponse = response;
        saveResponse2XML(response);
    }

    public LookupFaultCodesMultipleCSVResponse getLookupFaultCodesMultipleCSVResponse() {
        return lookupFaultCodesMultipleCSVResponse = getCachedLookup(lookupFaultCodesMultipleCSVResponse,
                LookupFaultCodesMultipleCSVResponse.class);
    }

    public void setLookupFaultCodesMultipleCSVResponse(LookupFaultCodesMultipleCSVResponse response) {
        lookupFaultCodesMultipleCSVResponse = response;
        saveResponse2XML(response);
    }

    public LookupInboundFaultCodesResponse getLookupInboundFaultCodesResponse() {
        return lookupInboundFaultCodesResponse = getCachedLookup(lookupInboundFaultCodesResponse,
                LookupInboundFaultCodesResponse.class);
    }

    public void setLookupInboundFaultCodesResponse(LookupInboundFaultCodesResponse response) {
        lookupInboundFaultCodesResponse = response;
        saveResponse2XML(response);
    }

    public LookupCustomerTitlesResponse getLookupCustomerTitlesResponse() {
        return lookupCustomerTitlesResponse = getCachedLookup(lookupCustomerTitlesResponse,
                LookupCustomerTitlesResponse.class);
    }

    public void setLookupCustomerTitlesResponse(LookupCustomerTitlesResponse response) {
        lookupCustomerTitlesResponse = response;
        saveResponse2XML(response);
        getLookupSettingsBean().setCustomerTitles_LastDownloadedDate(DateUtil.getCurrentFullDate());
    }

    public LookupChargeTypesResponse getLookupChargeTypeResponse() {
        return lookupChargeTypesResponse = getCachedLookup(lookupChargeTypesResponse, LookupChargeTypesResponse.class);
    }

    public void setLookupChargeTypesResponse(LookupChargeTypesResponse response) {
        lookupChargeTypesResponse = response;
        saveResponse2XML(response);
        getLookupSettingsBean().setChargetypes_LastDownloadedDate(DateUtil.getCurrentFullDate());
    }

    public LookupJobTypesResponse getLookupJobTypeResponse() {
        return lookupJobTypesResponse = getCachedLookup(lookupJobTypesResponse, LookupJobTypesResponse.class);
    }

    public void setLookupJobTypesResponse(LookupJobTypesResponse response) {
        lookupJobTypesResponse = response;
        saveResponse2XML(response);
        getLookupSettingsBean().setJobtypes_LastDownloadedDate(DateUtil.getCurrentFullDate());
    }

    public static SL_LookupCHActionsResponse getSLLookupCHActionsResponse() {
        return slLookupCHActionsResponse = getCachedLookup(slLookupCHActionsResponse, SL_LookupCHActionsResponse.class);
    }

    public static void setSLLookupCHActionsResponse(SL_LookupCHActionsResponse response) {
        slLookupCHActionsResponse = response;
        saveResponse2XML(response);
        getLookupSettingsBean().setChActions_LastDownloadedDate(DateUtil.getCurrentFullDate());
    }

    public static SL_LookupMakesResponse getSLLookupMakesResponse() {
        return slLookupMakesResponse = getCachedLookup(slLookupMakesResponse, SL_LookupMakesResponse.class);
    }

    /**
     * Stamps the same makes date that afterReceive(String[]) stamps when makes files are loaded.
     */
    public static void setSLLookupMakesResponse(SL_LookupMakesResponse response) {
        slLookupMakesResponse = response;
        saveResponse2XML(response);
        getLookupSettingsBean().setMakes_LastDownloadedDate(DateUtil.getCurrentFullDate());
    }

    public static SL_LookupModelsResponse getSLLookupModelsResponse() {
        return slLookupModelsResponse = getCachedLookup(slLookupModelsResponse, SL_LookupModelsResponse.class);
    }

    /**
     * No download date is stamped here.
     */
    public void setSLLookupModelsResponse(SL_LookupModelsResponse response) {
        slLookupModelsResponse = response;
        saveResponse2XML(response);
    }

    public static SL_LookupSuppliersResponse getSLLookupSuppliersResponse() {
        return slLookupSuppliersResponse = getCachedLookup(slLookupSuppliersResponse, SL_LookupSuppliersResponse.class);
    }

    public static void setSLLookupSuppliersResponse(SL_LookupSuppliersResponse response) {
        slLookupSuppliersResponse = response;
        saveResponse2XML(response);
        getLookupSettingsBean().setSuppliers_LastDownloadedDate(DateUtil.getCurrentFullDate());
    }

    public static SL_LookupUnitTypesResponse getSLLookupUnitTypesResponse() {
        return slLookupUnitTypesResponse = getCachedLookup(slLookupUnitTypesResponse, SL_LookupUnitTypesResponse.class);
    }

    public static void setSLLookupUnitTypesResponse(SL_LookupUnitTypesResponse response) {
        slLookupUnitTypesResponse = response;
        saveResponse2XML(response);
        getLookupSettingsBean().setUnitmodels_LastDownloadedDate(DateUtil.getCurrentFullDate());
    }

    /**
     * Kept in memory only; nothing in this class writes it to disk.
     */
    public void setPutRemoteEngineerClientsResponse(PutRemoteEngineerClientsResponse response) {
        putRemoteEngineerClientsResponse = response;
    }

    /**
     * Null until a service manuals answer has arrived in this process.
     */
    public GetServiceManualsResponse getServiceManualsResponse() {
        return serviceManualsResponse;
    }

    public void setServiceManualsResponse(GetServiceManualsResponse response) {
        serviceManualsResponse = response;
    }

    /**
     * Returns the live map itself, so callers add their fetched codes directly and
     * hostChangedDeleteOldData empties what they see.
     */
    public static HashMap<String, Object> getCodesMap() {
        return codesMap;
    }

    public static HashMap<String, Object> getSLCodesMap() {
        return slCodesMap;
    }

    public static HashMap<String, ArrayList<String>> getModelsMap() {
        return modelsMap;
    }

    public static HashMap<String, ArrayList<SLModel>> getSLModelsMap() {
        return slModelsMap;
    }

    public static ArrayList<String> getCountyList() {
        return countyList;
    }

    public static void setCountyList(ArrayList<String> counties) {
        countyList = counties;
    }

    /*************************************** SL credentials ***************************************/

    public static String getSLBaseUrl() {
        // Passes the static context through as it is; unlike the user name and password, there is
        // no null check here.
        return AppointmentUtil.getSLBaseUrl(context);
    }

    public static String getSLUserName() {
        // An empty string, not null, while no screen has set the context.
        return context == null ? "" : AppointmentUtil.getSLUsername(context);
    }

    /**
     * The stored password is kept encrypted; it is sent that way when the ciphered password
     * setting is on, and in plain text otherwise.
     */
    public static String getSLPassword() {
        if (context == null) {
            return "";
        }
        String storedPassword = AppointmentUtil.getSLPassword(context);
        // Sent as stored when the ciphered setting is on, or when nothing is stored, so a blank
        // value is never decrypted; otherwise the decrypted value is returned.
        if (getSettingsBean().isPwdCiphered() || !AppointmentUtil.isNotNull(storedPassword)) {
            return storedPassword;
        }
        return AppointmentUtil.getDecrypted(storedPassword);
    }

    public static String getREByteLogFile() {
        return FileUtil.genInternalFilename(context, "/", "RE_Byte_Log", FileUtil.TXT, false).getAbsolutePath();
    }

    /*************************************** Appointments ***************************************/

    /**
     * The appointments of the loaded date, read back from their XML file when not in memory.
     */
    public static AppointmentsResponse getAppointmentsResponse() {
        // Stays null when the file is missing or unreadable, so every call tries the read again
        // until appointments have been downloaded.
        if (appointmentsResponse == null) {
            appointmentsResponse = (AppointmentsResponse) readXMLFile(AppointmentsResponse.class,
                    getXMLFilename(AppointmentsResponse.class));
        }
        return appointmentsResponse;
    }

    public static String getAppointmentsResponseFilenameCurrentDate() {
        return getAppointmentsResponseFilenameSpecificDate(DateUtil.getCurrentDate());
    }

    /**
     * /appdata/appointment_<ddMMyyyy>.xml; the appointment rows in the database carry the same
     * name, so the job list of a date is read with it.
     */
    public static String getAppointmentsResponseFilenameSpecificDate(String date) {
        // Only the slashes are removed: DD/MM/YYYY becomes appointment_DDMMYYYY.xml, and a date in
        // another format keeps its other separators. A null date throws NullPointerException.
        return FileUtil.genInternalFilePath(context, FileUtil.APPOINTMENT_DIRECTORY, true) + "/"
                + FileUtil.APPOINTMENT_ + date.replace("/", "") + FileUtil.XML;
    }

    public String getCurrentAppID() {
        // The current appointment ID is stored through AppointmentUtil rather than in this
        // activity, so it survives changes of screen.
        return AppointmentUtil.getCurrentAppId(this);
    }

    public void setCurrentAppID(String appID) {
        AppointmentUtil.putCurrentAppId(this, appID);
    }

    public Appointment getCurrentAppointment() {
        // Null when no appointment is current or the loaded list lacks its ID, for example after
        // the loaded date moved to a day without that appointment.
        return findAppointmentByAppID(getCurrentAppID());
    }

    /**
     * The estimate parts' cost: only parts of type "E" with a numeric sale price are added, so no
     * qualifying parts gives 0.00. A comma decimal such as "3,40" is read as 3.40.
     */
    protected double getSumOfEstimatePartsSalePrice(ArrayList<Part> partsAttached) {
        double total = 0.00d;
        for (Part part : partsAttached) {
            // getPartType must not be null, since equals is called on it.
            if (part.getPartType().equals("E")) {
                if (AppointmentUtil.isNotNull(part.getSalePrice())
                        && AppointmentUtil.isNumeric(part.getSalePrice())) {
                    // The comma is replaced before parsing, so "3,40" adds 3.40. Example: parts E
                    // "10.00", E "3,40" and C "5" give 13.40, while an E part with a non-numeric
                    // price adds nothing.
                    total += Double.parseDouble(part.getSalePrice().replace(",", "."));
                }
            }
        }
        return total;
    }

    public static Appointment findAppointmentByAppID(String appID) {
        // Null for a blank ID or while no appointments are loaded; the search itself is done by
        // AppointmentsResponse.
        if (getAppointmentsResponse() == null || !AppointmentUtil.isNotNull(appID)) {
            return null;
        }
        return getAppointmentsResponse().findAppointmentByAppID(appID);
    }

    public Appointment getAppointmentWithAppId(String appID) {
        return findAppointmentByAppID(appID);
    }

    public boolean isAppointmentsExist() {
        // Asks the database, not the loaded list, so it can be true while the in-memory list is
        // still null.
        return dbHelper.isAppointmentsExist();
    }

    /**
     * Booked duration of the current appointment, "hh:mm".
     */
    public String getCurrentAppointmentDuration() {
        Appointment appointment = getCurrentAppointment();
        if (appointment == null || appointment.getJobDetails() == null) {
            return null;
        }
        return appointment.getJobDetails().getDuration();
    }

    /**
     * The appointment's engineers are named by their service provider engineer IDs, the primary
     * one first.
     */
    public boolean isCurrentUserPrimaryEngineer(Appointment appointment) {
        // Starts from the login name; when the RE defaults know that user it is swapped for their
        // service provider engineer ID, because appointments name engineers by that ID. Example: a
        // login mapped to "E12" matches a primary engineer "e12".
        String engineerID = AppointmentUtil.getSLUsername(this);
        if (getLookupReDefaultsResponse() != null) {
            ServiceProviderUser spUser = getLookupReDefaultsResponse().getServiceProviderUser(engineerID);
            if (spUser != null) {
                engineerID = spUser.getServiceProviderEngineerID();
            }
        }
        // The comparison ignores case; appointment must not be null.
        return AppointmentUtil.isStringEqualsIgnoreCase(engineerID, appointment.getPrimaryEngineerID());
    }

    public String getPrimaryEngineerFullName(Appointment appointment) {
        String primaryEngineerID = appointment.getPrimaryEngineerID();
        if (getLookupReDefaultsResponse() != null) {
            return getLookupReDefaultsResponse().getSLUserFullNameWithServiceProviderEngineerID(primaryEngineerID);
        }
        // Without the RE defaults the raw engineer ID is shown in place of a name.
        return primaryEngineerID;
    }

    /**
     * Stores a downloaded appointment list as the list of the loaded date: in memory, in the
     * database and in its XML file. Appointments no longer sent are removed from the database, and
     * a changed list raises isJobCountChanged.
     */
    protected void processAppointmentsResponse(AppointmentsResponse response) {
        // A missing list is treated as an empty download, which later removes every stored
        // appointment of the date from the database.
        if (response.getAppointments() == null) {
            response.setAppointments(new ArrayList<Appointment>());
        }
        // The target file comes from the last exit date, which refreshAppointmentsData has already
        // moved to the date being loaded.
        String filename = getAppointmentsResponseFilenameSpecificDate(getSettingsBean().getLastExitDate());
        // When the in-memory list belongs to this same file it serves as the previous list;
        // otherwise the previous list is read from disk, so the comparison still works after the
        // date changed.
        AppointmentsResponse oldResponse = appointmentsResponseFilename != null
                && appointmentsResponseFilename.equals(filename) ? getAppointmentsResponse()
                : (AppointmentsResponse) readXMLFile(AppointmentsResponse.class, filename);

        HashSet<String> oldAppIDs = new HashSet<>();
        if (oldResponse != null && oldResponse.getAppointments() != null) {
            for (Appointment oldAppointment : oldResponse.getAppointments()) {
                oldAppIDs.add(oldAppointment.getAppID());
                // An appointment absent from the new answer is deleted from the database; it
                // leaves the XML file when the new list is saved below.
                if (response.findAppointmentByAppID(oldAppointment.getAppID()) == null) {
                    dbHelper.deleteAppointmentByAppID(oldAppointment.getAppID());
                }
            }
        }
        HashSet<String> newAppIDs = new HashSet<>();
        for (Appointment appointment : response.getAppointments()) {
            newAppIDs.add(appointment.getAppID());
            // a pick up job that was not in the list before is announced on the home screen
            if (!oldAppIDs.contains(appointment.getAppID()) && getSettingsBean().isEnableAlertPickUpItems()
                    && AppointmentUtil.isStringEqualsIgnoreCase(appointment.getAppointmentType(), AppointmentUtil.PICK_UP)) {
                isPickUpItemsExist = true;
            }
        }
        // The IDs are compared as sets, so a change of order alone does not count while any added
        // or removed ID does. Example: old {A, B} and new {B, C} raise the flag.
        if (!newAppIDs.equals(oldAppIDs)) {
            isJobCountChanged = true;
        }

        // The in-memory list and its file name are replaced only after the comparison, which
        // needed the old list.
        appointmentsResponseFilename = filename;
        appointmentsResponse = response;
        for (Appointment appointment : response.getAppointments()) {
            // Each row stores the file name, which ties the database rows of a date to that date's
            // XML file.
            dbHelper.insertOrUpdateAppointment(appointment, filename);
        }
        // saveResponse2XML finds the appointments file through getXMLFilename, which now returns
        // the name just assigned.
        saveResponse2XML(response);
    }

    /**
     * The engineer is not authorised: the downloaded appointments are removed.
     */
    protected void processAppointmentsResponseFailure() {
        // The whole appointment table is dropped, whatever date it held, not only the loaded date.
        dbHelper.deleteTable("Appointment_t");
        if (appointmentsResponseFilename != null) {
            FileUtil.deleteFile(appointmentsResponseFilename);
        }
        appointmentsResponse = null;
        getAppointmentCount = 0;
        // Clearing the guard lets the next refresh start.
        isCallingRefreshData = false;
    }

    /**
     * Downloads the appointments again. The loaded date moves to the chosen one first (the day
     * picked in the calendar, otherwise today). With isCheckClients the engineer's device is checked with SL first
     * (PutRemoteEngineerClients), and its answer asks for the appointments.
     */
    protected void refreshAppointmentsData(boolean isDateChanged, boolean isShowProgress, boolean isCheckClients) {
        // A refresh already running wins and this call does nothing; callers that must force a
        // refresh clear isCallingRefreshData first.
        if (isCallingRefreshData) {
            return;
        }
        // Offline: a call with progress gets the no signal message, a silent call returns quietly;
        // the guard is not set on this path.
        if (!ConnectionChangeReceiver.checkNet(this)) {
            if (isShowProgress) {
                makeToast(getString(R.string.no_data_signal));
            }
            return;
        }
        isCallingRefreshData = true;
        isPressRefresh = isShowProgress;
        this.isDateChanged = isDateChanged;
        // A date picked in the calendar counts only while isFutureAppmtsClicked is set; otherwise
        // today is loaded.
        String loadDate = isFutureAppmtsClicked && AppointmentUtil.isNotNull(userSeletedDate)
                ? userSeletedDate : DateUtil.getCurrentDate();
        // Moving to another date saves the settings and drops the cached list and its file name,
        // so the next read and processAppointmentsResponse use the new date's file.
        if (isDateChanged || !loadDate.equals(getSettingsBean().getLastExitDate())) {
            getSettingsBean().setLastExitDate(loadDate);
            saveResponse2XML(getSettingsBean());
            appointmentsResponse = null;
            appointmentsResponseFilename = null;
        }
        // One answer is expected for this download.
        requestCount = 1;
        if (isShowProgress) {
            showGetProgressFancyDialog(true);
        }
        // The client check runs only when SL user data exists; otherwise the appointments are
        // asked for directly.
        if (isCheckClients && AppointmentUtil.isSkylineUserDataExist(this)) {
            startPutRemoteEngineerClients(false);
        } else {
            sendGetAppointmentDetails();
        }
    }

    public void refreshAppointmentsDataInSettings(boolean isShowProgress) {
        // The guard is cleared first, so a call from the settings screen starts a download
        // whenever the device is online; the date counts as changed whenever the loaded date is
        // not today.
        isCallingRefreshData = false;
        refreshAppointmentsData(!DateUtil.getCurrentDate().equals(getSettingsBean().getLastExitDate()), isShowProgress,
                false);
    }

    /**
     * Asks SL for the appointments of the loaded date.
     */
    public void sendGetAppointmentDetails() {
        GetAppointmentDetails getAppointmentDetails = new GetAppointmentDetails();
        getAppointmentDetails.setCurrentDate(getSettingsBean().getLastExitDate());
        // SERIAL_EXECUTOR runs this task after any earlier task queued on it, so requests sent
        // this way keep their order.
        new XStreamTask(this, false).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, getAppointmentDetails);
    }

    /**
     * Asks SL again for one appointment only.
     */
    public void sendGetAppointmentDetailsWithAppID(String appID) {
        showGetProgressFancyDialog(true);
        GetAppointmentDetails getAppointmentDetails = new GetAppointmentDetails();
        // The ID filter is set only for the SL server; otherwise the request asks for the whole
        // date, like sendGetAppointmentDetails.
        if (getSettingsBean().isSkylineURLChoosed()) {
            ArrayList<String> appIDList = new ArrayList<>();
            appIDList.add(appID);
            getAppointmentDetails.setSLAppIDs(appIDList);
        }
        getAppointmentDetails.setCurrentDate(getSettingsBean().getLastExitDate());
        new XStreamTask(this, false).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, getAppointmentDetails);
    }

    /**
     * Tells SL which appointments were received. It goes through the upload queue.
     */
    protected void sendPutAppointmentIDs() {
        // Nothing is queued while no appointments are loaded.
        if (getAppointmentsResponse() == null || getAppointmentsResponse().getAppointments() == null
                || getAppointmentsResponse().getAppointments().isEmpty()) {
            return;
        }
        ArrayList<String> appointmentIDs = new ArrayList<>();
        for (Appointment appointment : getAppointmentsResponse().getAppointments()) {
            appointmentIDs.add(appointment.getAppID());
        }
        PutAppointmentIDs putAppointmentIDs = new PutAppointmentIDs();
        putAppointmentIDs.setAppointments(appointmentIDs);
        putAppointmentIDs.setCurrentDate(getSettingsBean().getLastExitDate());
        // App ID "0" and an empty job number mark an item not tied to one appointment; the
        // description "PutAppointmentIds" is the label startNextUploadingQueue uses to read the
        // file back as PutAppointmentIDs.
        queueRequest(putAppointmentIDs, "0", "", "PutAppointmentIds", null, true, false);
    }

    /**
     * True when a contact history entry dated today has the confirm arrival action, matched by its
     * text or by the action ID from the CH actions lookup; CONFIRMED_TIME is set from the first
     * such entry.
     */
    public boolean checkCustomer_ConfirmedArrvialIn_ContactHistory() {
        Appointment appointment = getCurrentAppointment();
        if (appointment == null || appointment.getContactHistories() == null) {
            return false;
        }
        String confirmActionId = null;
        if (getSLLookupCHActionsResponse() != null) {
            // The lookup is searched with the lower-case action text, while the direct text
            // comparison below ignores case.
            confirmActionId = getSLLookupCHActionsResponse().getCHIDWithAction("CONFIRM ARRIVAL".toLowerCase());
        }
        for (ContactHistory contactHistory : appointment.getContactHistories()) {
            if (AppointmentUtil.isStringEqualsIgnoreCase(contactHistory.getAction(), "CONFIRM ARRIVAL")
                    || (AppointmentUtil.isNotNull(confirmActionId) && confirmActionId.equals(contactHistory.getAction()))) {
                // Only today's entries count, compared as strings with DateUtil.getCurrentDate(),
                // so both must use the same date format.
                if (DateUtil.getCurrentDate().equals(contactHistory.getDate())) {
                    CONFIRMED_TIME = contactHistory.getTime();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Splits the current appointment's contact history: the engineer's notes go to reNotes.
     * Returns true when the appointment has any contact history.
     */
    public boolean checkContactHistorySizeAndPrepareArrayLists() {
        // reNotes is reset first, so an appointment without history leaves it empty rather than
        // holding the previous appointment's notes.
        reNotes = new ArrayList<>();
        Appointment appointment = getCurrentAppointment();
        if (appointment == null || appointment.getContactHistories() == null
                || appointment.getContactHistories().isEmpty()) {
            return false;
        }
        reNotes = getContactHistoriesFromContactHistories(appointment.getContactHistories());
        return true;
    }

    /**
     * The engineer notes among the contact history entries.
     */
    public ArrayList<ContactHistory> getContactHistoriesFromContactHistories(ArrayList<ContactHistory> contactHistories) {
        ArrayList<ContactHistory> notes = new ArrayList<>();
        // A null list gives an empty result.
        if (contactHistories != null) {
            for (ContactHistory contactHistory : contactHistories) {
                if (isEngineerNote(contactHistory)) {
                    notes.add(contactHistory);
                }
            }
        }
        return notes;
    }

    /**
     * An action containing NOTE in any case counts at once; otherwise it counts when it equals the
     * ID the CH actions lookup gives for "engineer notes". Example: "Engineer Note" matches by
     * text, a numeric action only through the lookup.
     */
    private boolean isEngineerNote(ContactHistory contactHistory) {
        String action = contactHistory.getAction();
        if (action != null && action.toUpperCase(Locale.UK).contains("NOTE")) {
            return true;
        }
        if (getSLLookupCHActionsResponse() != null && AppointmentUtil.isNotNull(action)) {
            String notesActionId = getSLLookupCHActionsResponse().getCHIDWithAction("engineer notes");
            // A null notesActionId makes equals return false.
            return action.equals(notesActionId);
        }
        return false;
    }

    /**
     * Removes signature attachments of a given kind from the appointment before new ones are
     * added.
     */
    protected void clearJobAttachmentsSignatureData(Appointment appointment, String signatureKind) {
        if (appointment == null || appointment.getJobAttachments() == null) {
            return;
        }
        ArrayList<JobAttachment> kept = new ArrayList<>();
        for (JobAttachment jobAttachment : appointment.getJobAttachments()) {
            // An attachment is kept unless its description starts with signatureKind, and one
            // without a description is kept too. Example: kind "Customer Signature" removes
            // "Customer Signature: ..." but keeps "Photo: Customer Signature".
            if (jobAttachment.getFileDescription() == null || !jobAttachment.getFileDescription().startsWith(signatureKind)) {
                kept.add(jobAttachment);
            }
        }
        appointment.setJobAttachments(kept);
        // The whole loaded list is rewritten; only the stored appointment changes, nothing is sent
        // to SL here.
        saveResponse2XML(getAppointmentsResponse());
    }

    /**
     * A part counts when its status text equals PNLA ignoring case or its status ID equals
     * PNLA_ID; a null list gives false.
     */
    public boolean checkAnyPNLAPartAttached(ArrayList<Part> parts) {
        if (parts != null) {
            for (Part part : parts) {
                if (AppointmentUtil.isStringEqualsIgnoreCase(part.getPartStatus(), AppointmentUtil.PNLA)
                        || AppointmentUtil.PNLA_ID.equals(part.getPartStatusID())) {
                    return true;
                }
            }
        }
        return false;
    }

    /*************************************** Upload queue ***************************************/

    /**
     * Writes the request to its XML file, records it as a waiting UploadItem (the item's UUID
     * becomes the request's UUID, and the file is written again with it) and, when asked and
     * online, sends it at once. The readers of the queue (unsent updates screen, periodic upload
     * service, connection receiver) send it otherwise. Returns the UUID.
     */
    private String queueRequest(AbstractRequest request, String appID, String jobNumber, String description,
                                PutRemoteEngineerHistory preh, boolean isSend, boolean isShowProgress) {
        // The request is written before a UUID exists and rewritten with it below, so the file and
        // the database row end up sharing the same UUID.
        String filename = FileUtil.writeRequestXML(this, appID, request);
        UploadItem uploadItem = new UploadItem();
        uploadItem.setAppID(appID);
        uploadItem.setFilename(filename);
        uploadItem.setStatus(UploadItem.UPLOAD_WAITING);
        uploadItem.setJobNo(jobNumber);
        uploadItem.setDescription(description);
        // A PutAppointmentDetails whose description starts with CompleteJob or CompletionStatus is
        // marked as completing the appointment; sendCompleteJobItems sends those items through
        // DBHelper.queryUploadItemCompletedJobs.
        if (request instanceof PutAppointmentDetails && description != null
                && (description.startsWith("CompleteJob") || description.startsWith("CompletionStatus"))) {
            uploadItem.setCompleteAppointment(AppointmentUtil.Y);
        }
        // The history gets its own file and only its name is kept on the item;
        // processUploadResponse sends it once the update has been accepted.
        if (preh != null && preh.getHistories() != null && !preh.getHistories().isEmpty()) {
            uploadItem.setPreh_Filename(FileUtil.writeRequestXML(this, appID, preh));
        }
        // The host is marked SL only under the SL server setting; otherwise it stays unset.
        if (getSettingsBean().isSkylineURLChoosed()) {
            uploadItem.setHost("SL");
        }
        // insertOrUpdateUploadItem returns the UUID of the row, which becomes the request's UUID.
        String uuid = dbHelper.insertOrUpdateUploadItem(uploadItem);
        request.setUUID(uuid);
        FileUtil.writeExistXML(filename, request);

        // When not sent now (isSend false or offline) the item waits for the queue readers.
        if (isSend && ConnectionChangeReceiver.checkNet(this)) {
            new XStreamTask(this, isShowProgress, uuid).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, request);
        }
        return uuid;
    }

    /**
     * Falls back to the static jobNo when the appointment is not loaded or has no job details.
     */
    private String getJobNoOfAppointment(String appID) {
        Appointment appointment = findAppointmentByAppID(appID);
        if (appointment != null && appointment.getJobDetails() != null) {
            return appointment.getJobDetails().getJobNo();
        }
        return jobNo;
    }

    /**
     * Common path of every startPutAppointmentDetails variant: wraps the one appointment in a
     * PutAppointmentDetails, queues it and, when needed, links it to a model created offline.
     */
    private void putAppointmentDetails(Appointment appointment, boolean isShowProgress, PutRemoteEngineerHistory preh,
                                       String updateDGSystem, boolean isSend, String description) {
        // A blank app ID is filled with the current one, so callers may pass an appointment
        // holding only the fields they changed.
        if (!AppointmentUtil.isNotNull(appointment.getAppID())) {
            appointment.setAppID(getCurrentAppID());
        }
        PutAppointmentDetails putAppointmentDetails = new PutAppointmentDetails();
        putAppointmentDetails.getAppointments().add(appointment);
        // Null for the variants that do not mention DG, otherwise the getYOrN value of the
        // caller's choice.
        putAppointmentDetails.setUpdateDGSystem(updateDGSystem);
        String uuid = queueRequest(putAppointmentDetails, appointment.getAppID(),
                getJobNoOfAppointment(appointment.getAppID()), description, preh, isSend, isShowProgress);
        // an update naming a model created offline waits for that model's ID
        if (appointment.getUnitDetails() != null && appointment.getUnitDetails().getModelID() != null
                && appointment.getUnitDetails().getModelID().startsWith("tempModelID")) {
            // The link row made by processIndividualAbstractRequest for this temporary ID takes
            // this update's UUID, so processCreateNewModelResponse can later rewrite the update
            // with the real model ID.
            dbHelper.updatePUUIDOfLinkedUploadWithTempID(appointment.getUnitDetails().getModelID(), uuid);
        }
    }

    /**
     * Sends a change of an appointment (only the fields set on it) with its engineer history,
     * which is sent once the change is accepted.
     */
    public void startPutAppointmentDetails(Appointment appointment, PutRemoteEngineerHistory preh, String description) {
        putAppointmentDetails(appointment, false, preh, null, true, description);
    }

    public void startPutAppointmentDetails(Appointment appointment, boolean isShowProgress, PutRemoteEngineerHistory preh,
                                           String description) {
        putAppointmentDetails(appointment, isShowProgress, preh, null, true, description);
    }

    /**
     * Only queues the change; the screen sends its queue itself.
     */
    public void startPutAppointmentDetailsDontSend(Appointment appointment, PutRemoteEngineerHistory preh,
                                                   String description) {
        putAppointmentDetails(appointment, false, preh, null, false, description);
    }

    /**
     * As startPutAppointmentDetails, telling SL whether the DG system is to be updated too.
     */
    public void startPutAppointmentDetailsUpdateDG(Appointment appointment, boolean isShowProgress,
                                                   PutRemoteEngineerHistory preh, boolean isUpdateDG, String description) {
        putAppointmentDetails(appointment, isShowProgress, preh, AppointmentUtil.getYOrN(isUpdateDG), true, description);
    }

    public void startPutAppointmentDetailsUpdateDGDontSend(Appointment appointment, PutRemoteEngineerHistory preh,
                                                           boolean isUpdateDG, String description) {
        putAppointmentDetails(appointment, false, preh, AppointmentUtil.getYOrN(isUpdateDG), false, description);
    }

    /**
     * Adds a note to the appointment's contact history; it travels in the appointment.
     */
    public void putContactHistory(ContactHistory contactHistory, PutRemoteEngineerHistory preh, String description) {
        putContactHistory(contactHistory, preh, getCurrentAppID(), description);
    }

    public void putContactHistory(ContactHistory contactHistory, PutRemoteEngineerHistory preh, String appID,
                                  String description) {
        // A blank date, time or user is filled with the current date, the HH:mm time or the login
        // name; values already set are kept.
        if (!AppointmentUtil.isNotNull(contactHistory.getDate())) {
            contactHistory.setDate(DateUtil.getCurrentDate());
        }
        if (!AppointmentUtil.isNotNull(contactHistory.getTime())) {
            contactHistory.setTime(DateUtil.getCurrentTimeHHMM());
        }
        if (!AppointmentUtil.isNotNull(contactHistory.getUser())) {
            contactHistory.setUser(AppointmentUtil.getSLUsername(this));
        }
        contactHistory.setAppointmentID(appID);

        // the note shows at once in the stored appointment
        Appointment storedAppointment = findAppointmentByAppID(appID);
        if (storedAppointment != null) {
            if (storedAppointment.getContactHistories() == null) {
                storedAppointment.setContactHistories(new ArrayList<ContactHistory>());
            }
            // The same ContactHistory object is stored here and sent below, so later changes to it
            // show in both.
            storedAppointment.getContactHistories().add(contactHistory);
            saveResponse2XML(getAppointmentsResponse());
        }

        // A new Appointment carrying only the ID and this one note is sent, so SL receives the
        // note without the rest of the stored appointment.
        Appointment appointment = new Appointment();
        appointment.setAppID(appID);
        ArrayList<ContactHistory> contactHistories = new ArrayList<>();
        contactHistories.add(contactHistory);
        appointment.setContactHistories(contactHistories);
        // Sent at once when online, with no progress dialog.
        putAppointmentDetails(appointment, false, preh, null, true, description);
    }

    /**
     * Adds one engineer action to the history being built (ehArrLst, cleared by the caller before
     * a new history starts) and returns the history holding it.
     */
    public PutRemoteEngineerHistory putRemoteEngineerHistory(String action, String notes, PutRemoteEngineerHistory preh) {
        return putRemoteEngineerHistory(action, notes, null, preh, null);
    }

    public PutRemoteEngineerHistory putRemoteEngineerHistory(String action, String notes, String url,
                                                             PutRemoteEngineerHistory preh, String signatureName) {
        Appointment appointment = getCurrentAppointment();
        // Without a current appointment both job numbers fall back to the static jobNo.
        String sbJobNo = jobNo, slJobNo = jobNo;
        if (appointment != null && appointment.getJobDetails() != null) {
            sbJobNo = appointment.getJobDetails().getJobNo();
            slJobNo = appointment.getJobDetails().getSLJobNo();
        }
        return addEngineerHistory(getCurrentAppID(), sbJobNo, slJobNo, action, notes, url, signatureName, preh);
    }

    /**
     * The given job number is used as both the SB and the SL job number.
     */
    public PutRemoteEngineerHistory putRemoteEngineerHistoryWithAppID(String appID, String jobNumber, String action,
                                                                      String notes, PutRemoteEngineerHistory preh) {
        return addEngineerHistory(appID, jobNumber, jobNumber, action, notes, null, null, preh);
    }

    private PutRemoteEngineerHistory addEngineerHistory(String appID, String sbJobNo, String slJobNo, String action,
                                                        String notes, String url, String signatureName,
                                                        PutRemoteEngineerHistory preh) {
        EngineerHistory engineerHistory = new EngineerHistory();
        engineerHistory.setAppID(appID);
        engineerHistory.setSBJobNo(sbJobNo);
        engineerHistory.setSLJobNo(slJobNo);
        // Date and time are taken when the entry is built, not when it is sent.
        engineerHistory.setDate(DateUtil.getCurrentDate());
        engineerHistory.setTime(DateUtil.getCurrentTime());
        engineerHistory.setAction(action);
        engineerHistory.setNotes(notes);
        engineerHistory.setURL(url);
        engineerHistory.setSignatureName(signatureName);
        // A pair of "0.000" values when no location is known or no location permission is granted.
        String[] location = getCurrentLocation_LatitudeAndLongitude();
        engineerHistory.setLatitude(location[0]);
        engineerHistory.setLongitude(location[1]);

        // A null history starts a new one; a given history is reused and its entries replaced.
        if (preh == null) {
            preh = new PutRemoteEngineerHistory();
        }
        ehArrLst.add(engineerHistory);
        // The history gets a copy of ehArrLst, holding every entry added since it was last
        // cleared. Example: after two calls without clearing, the second history holds both
        // entries.
        preh.setHistories(new ArrayList<>(ehArrLst));
        return preh;
    }

    /**
     * A history for a photo (1) or video (2) just taken for the current appointment.
     */
    public PutRemoteEngineerHistory startPutRemoteEngineerHistory(String description, int type) {
        // Any type other than 2 is treated as a photo.
        String action = type == 2 ? "VIDEO TAKEN" : "PHOTO TAKEN";
        // The URL joins the settings' upload path, the static jobNo and the file's name; with no
        // temporary file it is null.
        String url = TEMP_PHOTO_FILE != null ? getSettingsBean().getUploadPathStr() + jobNo + "/" + TEMP_PHOTO_FILE.getName()
                : null;
        return putRemoteEngineerHistory(action, description, url, new PutRemoteEngineerHistory(), null);
    }

    /**
     * Identity of an entry for duplicate checks: app ID, action, notes, date and time joined by
     * "|". Two entries with the same five values count as the same.
     */
    private static String getPrehKey(EngineerHistory engineerHistory) {
        return engineerHistory.getAppID() + "|" + engineerHistory.getAction() + "|" + engineerHistory.getNotes() + "|"
                + engineerHistory.getDate() + "|" + engineerHistory.getTime();
    }

    /**
     * True when these history entries were queued already.
     */
    public boolean hasPrehAlreadySubmitted(ArrayList<EngineerHistory> histories) {
        // A null or empty list never counts as submitted. The record is a static set in memory, so
        // it is empty again after the process restarts.
        if (histories == null || histories.isEmpty()) {
            return false;
        }
        // Every entry must be known; one new entry makes the whole history count as new.
        for (EngineerHistory engineerHistory : histories) {
            if (!submittedPrehs.contains(getPrehKey(engineerHistory))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Queues an engineer history and sends it.
     */
    public void processPutRemoteEngineerHistory(PutRemoteEngineerHistory preh, boolean isShowProgress) {
        if (preh == null || preh.getHistories() == null || preh.getHistories().isEmpty()) {
            return;
        }
        // The file is written under the first entry's app ID, which also names the queue item.
        String filename = FileUtil.writeRequestXML(this, preh.getHistories().get(0).getAppID(), preh);
        processPutRemoteEngineerHistoryWithFileName(preh, isShowProgress, filename);
    }

    /**
     * Queues an engineer history already written to a file (the history linked to an update) and
     * sends it. Entries of the automatic device location are queued as "Location Update".
     */
    public void processPutRemoteEngineerHistoryWithFileName(PutRemoteEngineerHistory preh, boolean isShowProgress,
                                                            String prehFilename) {
        // preh itself must not be null here; only its list is checked.
        if (preh.getHistories() == null || preh.getHistories().isEmpty()) {
            return;
        }
        boolean isDeviceLocationPreh = false;
        for (EngineerHistory engineerHistory : preh.getHistories()) {
            // Each entry is recorded as submitted before the item exists, so
            // hasPrehAlreadySubmitted reports it even if sending fails later.
            submittedPrehs.add(getPrehKey(engineerHistory));
            // One location entry is enough to label the whole item "Location Update";
            // startNextUploadingQueue reads both labels back as PutRemoteEngineerHistory.
            if (engineerHistory.getAction() != null && engineerHistory.getAction().contains("AUTO SEND DEVICE LOCATION")) {
                isDeviceLocationPreh = true;
            }
        }
        UploadItem uploadItem = new UploadItem();
        uploadItem.setAppID(preh.getHistories().get(0).getAppID());
        uploadItem.setFilename(prehFilename);
        uploadItem.setStatus(UploadItem.UPLOAD_WAITING);
        uploadItem.setDescription(isDeviceLocationPreh ? "Location Update" : "EngineerHistory");
        // The item's job number is the first entry's SB job number.
        uploadItem.setJobNo(preh.getHistories().get(0).getSBJobNo());
        if (getSettingsBean().isSkylineURLChoosed()) {
            uploadItem.setHost("SL");
        }
        // The UUID is set on the history and its file rewritten, in the same order as
        // queueRequest.
        preh.setUUID(dbHelper.insertOrUpdateUploadItem(uploadItem));
        FileUtil.writeExistXML(prehFilename, preh);
        // Sent whenever the device is online; there is no choice to only queue it.
        if (ConnectionChangeReceiver.checkNet(this)) {
            new XStreamTask(this, isShowProgress, preh.getUUID()).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, preh);
        }
    }

    /**
     * Records an action of the engineer (a call, an email, an SMS) for the given appointment.
     */
    public void processPutRemoteEngineerHistoryDirectly(String action, String notes, String appID) {
        // Cleared so the history carries this one action only.
        ehArrLst.clear();
        PutRemoteEngineerHistory preh = putRemoteEngineerHistoryWithAppID(appID, getJobNoOfAppointment(appID), action,
                notes, new PutRemoteEngineerHistory());
        processPutRemoteEngineerHistory(preh, false);
    }

    public void processPutRemoteEngineerHistoryDirectlyWhenSendEmail(String notes, String emailAddress, String appID) {
        // The notes get the address appended after " To: ".
        processPutRemoteEngineerHistoryDirectly("SEND EMAIL", notes + " To: " + emailAddress, appID);
    }

    public void processPutRemoteEngineerHistoryDirectlyWhenSendSMS(String message, String mobileNo, String appID) {
        // The notes read "SMS To: " and the number, a line break, then the message.
        processPutRemoteEngineerHistoryDirectly("SEND SMS", "SMS To: " + mobileNo + "\n" + message, appID);
    }

    /**
     * Records an SMS sent to a customer (PutRemoteEngineerSMSHistory), through the queue.
     */
    public void processSMSHistoryAPIdata(String appID, String jobNumber, String smsID, String message, String mobileNo) {
        SMSHistory smsHistory = new SMSHistory();
        // The sent time uses the year-first full format rather than the app's usual date form.
        smsHistory.setSentDateTime(DateUtil.getCurrentFullDateYYYYMMDDHHMMSSFormat());
        // The template ID goes into SMSID; the free text path passes an empty string.
        smsHistory.setSMSID(smsID);
        smsHistory.setSMSMsg(message);
        smsHistory.setJobID(jobNumber);
        smsHistory.setAppointmentID(appID);
        smsHistory.setToMobileNo(mobileNo);
        ArrayList<SMSHistory> smsHistories = new ArrayList<>();
        smsHistories.add(smsHistory);
        PutRemoteEngineerSMSHistory putRemoteEngineerSMSHistory = new PutRemoteEngineerSMSHistory();
        putRemoteEngineerSMSHistory.setSMSHistories(smsHistories);
        queueRequest(putRemoteEngineerSMSHistory, appID, jobNumber, "PutEngineerSMSHistory", null, true, false);
    }

    /**
     * Sends the answers of a questionnaire, through the queue.
     */
    public void processRemoteAnswers(RemoteAnswers remoteAnswers, boolean isShowProgress) {
        // A blank stock location is filled with the settings' location ID.
        if (!AppointmentUtil.isNotNull(remoteAnswers.getUserStockLocation())) {
            remoteAnswers.setUserStockLocation(getSettingsBean().getLocationId());
        }
        // Without a current appointment the answers are queued under app ID "0", and the job
        // number falls back to jobNo.
        String appID = AppointmentUtil.isNotNull(getCurrentAppID()) ? getCurrentAppID() : "0";
        queueRequest(remoteAnswers, appID, getJobNoOfAppointment(appID), "RemoteAnswers", null, true, isShowProgress);
    }

    /**
     * Sends estimate messages (RA history) of the current job, through the queue.
     */
    public void startPutJobRaHistory(ArrayList<JobRAHistory> jobRAHistories, String estimateStatus, String updateDGSystem) {
        PutJobRAHistory putJobRAHistory = new PutJobRAHistory();
        putJobRAHistory.setJobRAHistories(jobRAHistories);
        putJobRAHistory.setEstimateStatus(estimateStatus);
        putJobRAHistory.setUpdateDGSystem(updateDGSystem);
        // Queued under the current appointment and sent at once when online.
        queueRequest(putJobRAHistory, getCurrentAppID(), getJobNoOfAppointment(getCurrentAppID()), "PutJobRaHistory", null,
                true, false);
    }

    /**
     * Queues a new model request; the appointment update that uses the model waits for it.
     */
    public void processIndividualAbstractRequest(CreateNewModelSQL createNewModelSQL, boolean isSend) {
        String appID = AppointmentUtil.isNotNull(getCurrentAppID()) ? getCurrentAppID() : "0";
        // The description is the exact label startNextUploadingQueue matches to read the file back
        // as CreateNewModelSQL, so the two strings must stay equal.
        String uuid = queueRequest(createNewModelSQL, appID, getJobNoOfAppointment(appID),
                "Awaiting Signal To Generate New Skyline Model", null, isSend, false);
        // created offline: updates use the temporary ID until SL gives the model's ID
        if (AppointmentUtil.isNotNull(createNewModelSQL.getTempModelID())) {
            // The link starts with the model request's UUID and the temporary ID;
            // putAppointmentDetails adds the waiting update's UUID when an update names that ID,
            // so the model must be queued before such an update.
            LinkedUploadItem linkedUploadItem = new LinkedUploadItem();
            linkedUploadItem.setLinkedUploadUUID(uuid);
            linkedUploadItem.setLinkedTempID(createNewModelSQL.getTempModelID());
            dbHelper.insertOrUpdateLinkedUpload(linkedUploadItem);
        }
    }

    /**
     * Uploads a photo or signature of the current appointment (FileUpload, multipart). The image is
     * kept under /rm_photos; the queue item names the request file and the image
     * ("request.xml ---> image.jpg") and carries the history sent once the upload is accepted.
     */
    public void uploadPhotoToSkyline(String imageCategory, String fileName, String description, String signatureName,
                                     PutRemoteEngineerHistory preh) {
        // Null template, question, question set and attachment type mark a plain photo or
        // signature.
        uploadFileToSkyline(imageCategory, fileName, description, signatureName, null, null, null, null, preh);
    }

    /**
     * Uploads the photo or signature given as an answer to a remote question.
     */
    public void uploadQuestionPhotoToSkyline(String templateID, String questionID, String additionalQuestionSet,
                                             String attachmentType, String imageCategory, String fileName,
                                             String description, String signatureName, PutRemoteEngineerHistory preh) {
        uploadFileToSkyline(imageCategory, fileName, description, signatureName, templateID, questionID,
                additionalQuestionSet, attachmentType, preh);
    }

    private void uploadFileToSkyline(String imageCategory, String fileName, String description, String signatureName,
                                     String templateID, String questionID, String additionalQuestionSet,
                                     String attachmentType, PutRemoteEngineerHistory preh) {
        // Without a current appointment the app ID is "0", which the upload itself carries as an
        // empty app ID.
        String appID = AppointmentUtil.isNotNull(getCurrentAppID()) ? getCurrentAppID() : "0";
        Appointment appointment = getCurrentAppointment();
        // The appointment's JobNo is used here, not its SL job number, with jobNo as the fallback.
        String slJobNo = jobNo;
        if (appointment != null && appointment.getJobDetails() != null) {
            slJobNo = appointment.getJobDetails().getJobNo();
        }
        String[] location = getCurrentLocation_LatitudeAndLongitude();

        JobAttachment jobAttachment = new JobAttachment();
        // Both URLs are built from file names and the job number; the thumbnail's name comes from
        // FileUtil.getThumbFilenameWithFilename.
        jobAttachment.setFileURL(FileUtil.getPhotoFileURL(fileName, slJobNo));
        jobAttachment.setFileURLThumb(FileUtil.getPhotoFileURL(FileUtil.getThumbFilenameWithFilename(fileName), slJobNo));
        // The description is the category prefix followed by the text, for example "Damage: " plus
        // "scratch on door".
        jobAttachment.setFileDescription(imageCategory + description);

        JobFileUpload jobFileUpload = new JobFileUpload();
        jobFileUpload.setAppID("0".equals(appID) ? "" : appID);
        jobFileUpload.setSLJobNo(slJobNo);
        jobFileUpload.setDate(DateUtil.getCurrentDate());
        jobFileUpload.setTime(DateUtil.getCurrentTime());
        jobFileUpload.setImageCategory(imageCategory);
        jobFileUpload.setImageDescription(description);
        jobFileUpload.setLatitude(location[0]);
        jobFileUpload.setLongitude(location[1]);
        jobFileUpload.setSignatureName(signatureName);
        jobFileUpload.setRemoteEngineerQuestionTemplateID(templateID);
        jobFileUpload.setRemoteEngineerQuestionsID(questionID);
        jobFileUpload.setAdditionalQuestionSet(additionalQuestionSet);
        jobFileUpload.setAttachmentType(attachmentType);
        jobFileUpload.setJobAttachment(jobAttachment);

        FileUpload fileUpload = new FileUpload();
        fileUpload.setJobFileUpload(jobFileUpload);
        fileUpload.setUserStockLocation(getSettingsBean().getLocationId());

        // the attachment shows at once in the stored appointment
        if (appointment != null) {
            if (appointment.getJobAttachments() == null) {
                appointment.setJobAttachments(new ArrayList<JobAttachment>());
            }
            // The attachment shows in the stored appointment before SL has accepted it; the whole
            // appointments file is saved again.
            appointment.getJobAttachments().add(jobAttachment);
            saveResponse2XML(getAppointmentsResponse());
        }

        String xmlFilename = FileUtil.writeRequestXML(this, appID, fileUpload);
        UploadItem uploadItem = new UploadItem();
        uploadItem.setAppID(appID);
        // The item's file name joins the request file and the image with " ---> ";
        // deleteUploadItem, deleteUploadItemsIfUploadFileNotExist and startNextUploadingQueue all
        // split on this exact separator.
        uploadItem.setFilename(xmlFilename + " ---> " + fileName);
        uploadItem.setStatus(UploadItem.UPLOAD_WAITING);
        uploadItem.setJobNo(slJobNo);
        uploadItem.setDescription(imageCategory + description);
        if (preh != null && preh.getHistories() != null && !preh.getHistories().isEmpty()) {
            uploadItem.setPreh_Filename(FileUtil.writeRequestXML(this, appID, preh));
        }
        // The host is set to SL here whatever the server setting, unlike queueRequest.
        uploadItem.setHost("SL");
        String uuid = dbHelper.insertOrUpdateUploadItem(uploadItem);
        fileUpload.setUUID(uuid);
        FileUtil.writeExistXML(xmlFilename, fileUpload);

        // Sent through the photo upload task rather than XStreamTask; offline, the item waits in
        // the queue.
        if (ConnectionChangeReceiver.checkNet(this)) {
            new UploadSLPhotoAsyncTask(this, jobAttachment, uuid).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, fileUpload);
        }
    }

    /**
     * Removes a queue item with its request file (for an image, the request file only).
     */
    public void deleteUploadItem(UploadItem uploadItem) {
        if (uploadItem == null) {
            return;
        }
        String filenameOrCompoundFilename = uploadItem.getFilename();
        // For image items (an allowed file extension or the " ---> " form) the image itself is
        // kept and only the request part, when present, is deleted. Example: "req.xml --->
        // img.jpg" deletes req.xml only.
        if (filenameOrCompoundFilename != null && (FileUtil.isEndsWithAllowedFileFormatFilename(filenameOrCompoundFilename)
                || filenameOrCompoundFilename.contains(" ---> "))) {
            if (filenameOrCompoundFilename.contains(" ---> ")) {
                FileUtil.deleteFile(filenameOrCompoundFilename.split(" ---> ")[0]);
            }
        } else if (filenameOrCompoundFilename != null) {
            // Any other item deletes its request file.
            FileUtil.deleteFile(filenameOrCompoundFilename);
        }
        // The item row and its log rows go by UUID; the linked history file stays, for
        // deletePrehFileInUploadItem to handle.
        dbHelper.deleteUploadItemByUUID(uploadItem.getUUID());
        dbHelper.deleteUploadItemLogByUUID(uploadItem.getUUID());
    }

    /**
     * Kept apart from deleteUploadItem because an accepted update hands its history file on to be
     * sent instead of deleting it.
     */
    public void deletePrehFileInUploadItem(UploadItem uploadItem) {
        if (uploadItem != null && uploadItem.getPreh_Filename() != null) {
            FileUtil.deleteFile(uploadItem.getPreh_Filename());
        }
    }

    /**
     * Drops queue items whose request file is gone (removed by hand or by a clean up).
     */
    protected void deleteUploadItemsIfUploadFileNotExist() {
        ArrayList<UploadItem> uploadItems = dbHelper.queryAllUploadItem();
        for (UploadItem uploadItem : uploadItems) {
            String filename = uploadItem.getFilename();
            // Items without a file name are left alone.
            if (filename == null) {
                continue;
            }
            // For image items only the request part is checked, not the image.
            if (filename.contains(" ---> ")) {
                filename = filename.split(" ---> ")[0];
            }
            if (!FileUtil.isFileExists(filename)) {
                Log.d(TAG, "Upload file not found, removing queue item " + uploadItem.getUUID());
                // Both the item and its history file are removed.
                deleteUploadItem(uploadItem);
                deletePrehFileInUploadItem(uploadItem);
            }
        }
    }

    /**
     * Builds the request of a queue item from its file. Image items give a FileUpload whose
     * attachment points at the image. A UUID that was uploaded already is dropped and null is
     * returned.
     */
    @Override
    public AbstractRequest startNextUploadingQueue(UploadItem uploadItem, AbstractRequest result) {
        if (uploadItem == null) {
            return null;
        }
        // A UUID recorded as uploaded is removed with its history file rather than sent twice.
        if (dbHelper.isAlreadyUplodedUUID(uploadItem.getUUID())) {
            deleteUploadItem(uploadItem);
            deletePrehFileInUploadItem(uploadItem);
            return null;
        }
        // The count is set to 1 before sending; processFailedUpdate lowers it, and at 0
        // processUploadItemResult marks the listed item waiting.
        uploadItem.setCount(1);
        dbHelper.insertOrUpdateUploadItem(uploadItem);

        String filename = uploadItem.getFilename();
        try {
            // Image items are those with an allowed file extension or the compound " ---> " form.
            if (FileUtil.isEndsWithAllowedFileFormatFilename(filename) || filename.contains(" ---> ")) {
                // With a plain image name requestFilename stays empty, and when
                // FileUtil.isFileEmpty reports it so, a minimal FileUpload with zero coordinates
                // is built instead of a file being read.
                String requestFilename = "";
                String imageFilename = filename;
                if (filename.contains(" ---> ")) {
                    String[] filenameSplits = filename.split(" ---> ");
                    requestFilename = filenameSplits[0];
                    imageFilename = filenameSplits[1];
                }
                JobAttachment jobAttachment = new JobAttachment();
                // The attachment is rebuilt from the item's own job number and image name,
                // replacing whatever the request file held.
                jobAttachment.setFileURLThumb(FileUtil.getPhotoFileURL(FileUtil.getThumbFilenameWithFilename(imageFilename),
                        uploadItem.getJobNo()));
                jobAttachment.setFileURL(FileUtil.getPhotoFileURL(imageFilename, uploadItem.getJobNo()));
                jobAttachment.setFileDescription(uploadItem.getDescription());

                FileUpload fileUpload;
                if (!FileUtil.isFileEmpty(requestFilename)) {
                    fileUpload = (FileUpload) readXMLRequest(FileUpload.class, requestFilename);
                } else {
                    JobFileUpload jobFileUpload = new JobFileUpload();
                    jobFileUpload.setAppID("0".equals(uploadItem.getAppID()) ? "" : uploadItem.getAppID());
                    jobFileUpload.setDate(DateUtil.getCurrentDate());
                    jobFileUpload.setTime(DateUtil.getCurrentTime());
                    jobFileUpload.setImageCategory("");
                    jobFileUpload.setImageDescription(uploadItem.getDescription());
                    jobFileUpload.setLatitude("0.000");
                    jobFileUpload.setLongitude("0.000");
                    fileUpload = new FileUpload();
                    fileUpload.setJobFileUpload(jobFileUpload);
                }
                fileUpload.getJobFileUpload().setSLJobNo(uploadItem.getJobNo());
                fileUpload.getJobFileUpload().setJobAttachment(jobAttachment);
                result = fileUpload;
            } else if ("DeleteParts".equals(uploadItem.getDescription())) {
                result = (AbstractRequest) readXMLRequest(com.syneren.remoteengineering.beans.request.DeleteParts.class, filename);
            } else if ("EngineerHistory".equals(uploadItem.getDescription())
                    || "Location Update".equals(uploadItem.getDescription())) {
                result = (AbstractRequest) readXMLRequest(PutRemoteEngineerHistory.class, filename);
            } else if ("RemoteAnswers".equals(uploadItem.getDescription())) {
                result = (AbstractRequest) readXMLRequest(RemoteAnswers.class, filename);
            } else if ("PutAppointmentIds".equals(uploadItem.getDescription())) {
                result = (AbstractRequest) readXMLRequest(PutAppointmentIDs.class, filename);
            } else if ("UpdatePartLocation".equals(uploadItem.getDescription())) {
                result = (AbstractRequest) readXMLRequest(com.syneren.remoteengineering.beans.request.UpdatePartLocation.class, filename);
            } else if ("PutEngineerSMSHistory".equals(uploadItem.getDescription())) {
                result = (AbstractRequest) readXMLRequest(PutRemoteEngineerSMSHistory.class, filename);
            } else if ("PutJobRaHistory".equals(uploadItem.getDescription())) {
                result = (AbstractRequest) readXMLRequest(PutJobRAHistory.class, filename);
            } else if ("Awaiting Signal To Generate New Skyline Model".equals(uploadItem.getDescription())) {
                result = (AbstractRequest) readXMLRequest(CreateNewModelSQL.class, filename);
            } else {
                PutAppointmentDetails putAppointmentDetails = (PutAppointmentDetails) readXMLRequest(
                        PutAppointmentDetails.class, filename);
                // a new model queued before this update gives its model ID
                LinkedUploadItem linkedUploadItem = dbHelper.queryLinkedUploadItemByPutAppointmentUUID(uploadItem.getUUID());
                // The link row holds the temporary ID until processCreateNewModelResponse replaces
                // it with the real model ID, so the update carries whichever is known when it is
                // sent. getUnitDetails must not be null for a linked update.
                if (linkedUploadItem != null && linkedUploadItem.getLinkedTempID() != null
                        && !putAppointmentDetails.getAppointments().isEmpty()) {
                    putAppointmentDetails.getAppointments().get(0).getUnitDetails()
                            .setModelID(linkedUploadItem.getLinkedTempID());
                }
                result = putAppointmentDetails;
            }
        } catch (Exception e) {
            // An unreadable file or a wrong type drops the item and its request file and gives
            // null; its history file stays.
            Log.d(TAG, "startNextUploadingQueue, request file not read > " + filename);
            deleteUploadItem(uploadItem);
            return null;
        }
        // The stored UUID and the current credentials are stamped on the request, so items queued
        // under older credentials are sent with the ones in use now.
        if (result != null) {
            if (AppointmentUtil.isNotNull(uploadItem.getUUID())) {
                result.setUUID(uploadItem.getUUID());
            }
            // sent with the credentials in use now
            result.setSLUsername(getSLUserName());
            result.setSLPassword(getSLPassword());
        }
        return result;
    }

    /**
     * Same setup as readXMLFile, but exceptions reach the caller, which decides whether to drop
     * the item.
     */
    private Object readXMLRequest(Class<?> requestClass, String filename) throws Exception {
        XStream xStream = new XStream(new DomDriver());
        XStream.setupDefaultSecurity(xStream);
        xStream.allowTypesByWildcard(new String[]{"com.syneren.remoteengineering.**"});
        xStream.processAnnotations(requestClass);
        try (FileReader reader = new FileReader(filename)) {
            return xStream.fromXML(reader);
        }
    }

    /**
     * Sends one queue item now.
     */
    @Override
    public void startNextUploadingQueue(UploadItem uploadItem) {
        AbstractRequest request = startNextUploadingQueue(uploadItem, null);
        // Null when the item was already uploaded or could not be read; there is nothing to send.
        if (request == null) {
            return;
        }
        // Image items go through the photo upload task with the rebuilt attachment; every other
        // kind goes through XStreamTask, tagged with the item's UUID.
        if (request instanceof FileUpload) {
            new UploadSLPhotoAsyncTask(this, ((FileUpload) request).getJobFileUpload().getJobAttachment(),
                    uploadItem.getUUID()).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, request);
        } else {
            new XStreamTask(this, false, uploadItem.getUUID()).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, request);
        }
    }

    /**
     * Keeps the unsent updates list in step with a result.
     */
    @Override
    public void processUploadItemResult(UploadItem uploadItem, boolean isSuccess) {
        if (isSuccess) {
            if (uploadItem != null) {
                // The unsent updates screen keeps a static list; success removes the item from it.
                UnsentUpdatesActivity.removeUploadItem(uploadItem.getUUID());
            }
        } else if (uploadItem != null && uploadItem.getCount() == 0) {
            UploadItem listedItem = UnsentUpdatesActivity.findUploadItem(uploadItem.getUUID());
            if (listedItem != null) {
                listedItem.setStatus(UploadItem.UPLOAD_WAITING);
            }
        }
        // adapter is null while that screen has not been opened.
        if (UnsentUpdatesActivity.adapter != null) {
            UnsentUpdatesActivity.adapter.notifyDataSetChanged();
        }
    }

    /**
     * A queue item was not accepted: it waits for the next try, and the answer (or "No Response")
     * is logged.
     */
    @Override
    public void processFailedUpdate(UploadItem uploadItem, UploadItemLog uploadItemLog) {
        if (uploadItem == null) {
            return;
        }
        // The count stops at zero and does not go negative.
        if (uploadItem.getCount() > 0) {
            uploadItem.setCount(uploadItem.getCount() - 1);
        }
        uploadItem.setStatus(UploadItem.UPLOAD_WAITING);
        dbHelper.insertOrUpdateUploadItem(uploadItem);
        // With no answer at all a log row is made with "No Response"; when an answer came, the
        // caller has stored its log already.
        if (uploadItemLog == null) {
            uploadItemLog = dbHelper.genUploadItemLogFromUploadItem(uploadItem);
            uploadItemLog.setResponseCode("No Response");
            uploadItemLog.setResponseDescription("Server Did Not Respond");
            dbHelper.insertUploadItemLog(uploadItemLog);
        }
        processUploadItemResult(uploadItem, false);
    }

    /**
     * The answer to a queued upload: accepted items leave the queue and start what follows them
     * (the linked history, the new model ID in the waiting update); refused ones wait for another
     * try; "UUID Has Already Been Used" and unknown codes drop the item.
     */
    private void processUploadResponse(AbstractResponse response) {
        // The plural answer wraps one PutAppointmentDetailsResponse; a missing inner answer stops
        // here.
        if (response instanceof PutAppointmentDetailsResponses) {
            response = ((PutAppointmentDetailsResponses) response).getResponse();
            if (response == null) {
                return;
            }
        }
        // An answer whose UUID has no queue row, because it was already handled or deleted, is
        // ignored.
        UploadItem uploadItem = dbHelper.queryUploadItemByUUID(response.getUUID());
        if (uploadItem == null) {
            return;
        }
        // The log row is prepared for every path but stored only on the SC0002 and SC0005 paths.
        UploadItemLog uploadItemLog = dbHelper.genUploadItemLogFromUploadItem(uploadItem);
        uploadItemLog.setResponseCode(response.getResponseCode());
        uploadItemLog.setResponseDescription(response.getResponseDescription());

        // SC0001: the item leaves the queue and the unsent list first, then any follow-up runs.
        if ("SC0001".equals(response.getResponseCode())) {
            deleteUploadItem(uploadItem);
            processUploadItemResult(uploadItem, true);
            if (response instanceof CreateNewModelResponse) {
                processCreateNewModelResponse((CreateNewModelResponse) response, uploadItem);
            } else if (response instanceof PutAppointmentDetailsResponse) {
                // An accepted appointment update sends its linked history, unless all its entries
                // were sent already; the history file is not deleted on this path.
                if (uploadItem.getPreh_Filename() != null) {
                    PutRemoteEngineerHistory preh = readPrehFromXML(PutRemoteEngineerHistory.class,
                            uploadItem.getPreh_Filename());
                    if (preh != null && !hasPrehAlreadySubmitted(preh.getHistories())) {
                        // The same file becomes the history's request file, which is why it is not
                        // deleted here.
                        processPutRemoteEngineerHistoryWithFileName(preh, false, uploadItem.getPreh_Filename());
                    }
                }
            } else {
                deletePrehFileInUploadItem(uploadItem);
            }
        } else if ("SC0002".equals(response.getResponseCode())) {
            // SC0002 with this exact description drops the item and its history file; any other
            // SC0002 is logged and waits for another try.
            if ("UUID Has Already Been Used".equals(response.getResponseDescription())) {
                deleteUploadItem(uploadItem);
                deletePrehFileInUploadItem(uploadItem);
            } else {
                dbHelper.insertUploadItemLog(uploadItemLog);
                processFailedUpdate(uploadItem, uploadItemLog);
            }
        } else if ("SC0005".equals(response.getResponseCode())) {
            // SC0005: logged, set back to waiting with its count at 0, which marks it waiting in
            // the unsent list at once.
            dbHelper.insertUploadItemLog(uploadItemLog);
            uploadItem.setCount(0);
            uploadItem.setStatus(UploadItem.UPLOAD_WAITING);
            dbHelper.insertOrUpdateUploadItem(uploadItem);
            processUploadItemResult(uploadItem, false);
        } else {
            // Any other code drops the item and its history file without a log row.
            deleteUploadItem(uploadItem);
            deletePrehFileInUploadItem(uploadItem);
        }
    }

    private void processCreateNewModelResponse(CreateNewModelResponse createNewModelResponse, UploadItem uploadItem) {
        // The models marker becomes the one in this answer, so the next incremental models request
        // sends it as its last marker.
        LookupModelsCSVResponse modelsCSVResponse = getLookupModelsCSVResponse();
        if (modelsCSVResponse != null) {
            modelsCSVResponse.setURLSGenerated(createNewModelResponse.getURLSGenerated());
            setLookupModelsCSVResponse(modelsCSVResponse);
        }
        // Found by the model request's UUID; its temp ID field now takes the real model ID, which
        // startNextUploadingQueue applies when it reads the waiting update.
        LinkedUploadItem linkedUploadItem = dbHelper.queryLinkedUploadItemByUUID(uploadItem.getUUID());
        if (linkedUploadItem != null && createNewModelResponse.getNewModel() != null) {
            linkedUploadItem.setLinkedTempID(createNewModelResponse.getNewModel().getModelID());
            dbHelper.insertOrUpdateLinkedUpload(linkedUploadItem);
            // When an update is already linked, its request file is rewritten now with the real
            // model ID and the item points at the new file.
            if (AppointmentUtil.isNotNull(linkedUploadItem.getLinkedPutAppointmentUUID())) {
                UploadItem putUploadItem = dbHelper.queryUploadItemByUUID(linkedUploadItem.getLinkedPutAppointmentUUID());
                if (putUploadItem != null) {
                    try {
                        PutAppointmentDetails putAppointmentDetails = (PutAppointmentDetails) readXMLRequest(
                                PutAppointmentDetails.class, putUploadItem.getFilename());
                        if (!putAppointmentDetails.getAppointments().isEmpty()) {
                            Appointment putAppointment = putAppointmentDetails.getAppointments().get(0);
                            putAppointment.getUnitDetails().setModelID(createNewModelResponse.getNewModel().getModelID());
                            // writeRequestXML makes a new file; the old request file is not
                            // deleted here.
                            putUploadItem.setFilename(FileUtil.writeRequestXML(this, putAppointment.getAppID(),
                                    putAppointmentDetails));
                            dbHelper.insertOrUpdateUploadItem(putUploadItem);
                            dbHelper.deleteLinkedUploadItemLogByUUID(uploadItem.getUUID());
                        }
                    } catch (Exception e) {
                        // An unreadable waiting update is removed from the queue.
                        Log.d(TAG, "new model: waiting update not read > " + putUploadItem.getFilename());
                        deleteUploadItem(putUploadItem);
                    }
                }
            }
        }
        // The files listed in this answer are downloaded on the thread pool, with isFullDownload
        // false as for an incremental load.
        String[] urls = createNewModelResponse.urlsToStringArray();
        if (urls != null && urls.length > 0) {
            new DownloadLookupDataFromURLs(this, false, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, urls);
        }
    }

    /*
     * Sending of a queue kind for one appointment, with the upload progress dialog. The counts are
     * the items and the histories that come with them.
     */
    public void sendCreateNewUploadItems(ArrayList<UploadItem> items, String errorMessage,
                                         UploadUnsentItems.OnContinuedWithQueItems continuedWithQueItems,
                                         int itemsCount, int prehItemsCount) {
        sendUploadItems(dbHelper.queryCreateNewModelUploadItems(getCurrentAppID()), items, errorMessage,
                continuedWithQueItems, itemsCount, prehItemsCount, true);
    }

    public void sendAllOtherXMLUploadItems(ArrayList<UploadItem> items, String errorMessage,
                                           UploadUnsentItems.OnContinuedWithQueItems continuedWithQueItems,
                                           int itemsCount, int prehItemsCount) {
        sendUploadItems(dbHelper.queryAllXMLUploadItems(getCurrentAppID()), items, errorMessage, continuedWithQueItems,
                itemsCount, prehItemsCount, true);
    }

    public void sendAllOtherImageUploadItems(ArrayList<UploadItem> items, String errorMessage,
                                             UploadUnsentItems.OnContinuedWithQueItems continuedWithQueItems,
                                             int itemsCount, int prehItemsCount) {
        // Image and video kinds pass false, so UploadUnsentItems treats them as file uploads
        // rather than XML requests.
        sendUploadItems(dbHelper.queryAllImageUploadItems(getCurrentAppID()), items, errorMessage, continuedWithQueItems,
                itemsCount, prehItemsCount, false);
    }

    public void sendCompleteJobItems(ArrayList<UploadItem> items, String errorMessage,
                                     UploadUnsentItems.OnContinuedWithQueItems continuedWithQueItems,
                                     int itemsCount, int prehItemsCount) {
        sendUploadItems(dbHelper.queryUploadItemCompletedJobs(getCurrentAppID()), items, errorMessage,
                continuedWithQueItems, itemsCount, prehItemsCount, true);
    }

    public void sendAllOtherVideoUploadItems(ArrayList<UploadItem> items, String errorMessage,
                                             UploadUnsentItems.OnContinuedWithQueItems continuedWithQueItems,
                                             int itemsCount, int prehItemsCount) {
        sendUploadItems(dbHelper.queryAllVideoUploadItems(getCurrentAppID()), items, errorMessage, continuedWithQueItems,
                itemsCount, prehItemsCount, false);
    }

    private void sendUploadItems(ArrayList<UploadItem> toSend, ArrayList<UploadItem> items, String errorMessage,
                                 UploadUnsentItems.OnContinuedWithQueItems continuedWithQueItems, int itemsCount,
                                 int prehItemsCount, boolean isXMLRequest) {
        // The upload dialog is closed and the shown flag cleared before UploadUnsentItems starts,
        // so that task can open its own.
        if (!isFinishing() && uploadProgressFancyDialog != null && uploadProgressFancyDialog.isShowing()) {
            uploadProgressFancyDialog.dismiss();
        }
        isShownUnsentUploadDialog = false;
        // A null message becomes empty; the items to send are passed as an array and run on the
        // serial executor.
        new UploadUnsentItems(this, items, itemsCount, prehItemsCount, errorMessage == null ? "" : errorMessage,
                isXMLRequest, true, continuedWithQueItems, this)
                .executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, toSend.toArray(new UploadItem[toSend.size()]));
    }

    /**
     * Export of the queue: the queued request files, Settings.xml and the log, zipped and mailed.
     */
    @Override
    public void exportUnsentData() {
        String[] filePathsAttachedToEmail = new String[3];
        filePathsAttachedToEmail[0] = FileUtil.genInternalFilePath(this, FileUtil.UPLOAD_DIRECTORY, true);
        filePathsAttachedToEmail[1] = FileUtil.genInternalFilename(this, "/", "Settings", FileUtil.XML, false).getAbsolutePath();
        filePathsAttachedToEmail[2] = FileUtil.genInternalFilename(this, "/", "RE_Log", FileUtil.TXT, false).getAbsolutePath();
        // A count of 4 with a three-entry array: compressFileAndSendLogExport stops at the array's
        // end, so all three paths are zipped, and isUpload false mails the zip.
        compressFileAndSendLogExport(4, filePathsAttachedToEmail, "", false);
    }

    /**
     * Stops the uploads running in the background.
     */
    public void cancelBackgroundTasks() {
        if (XStreamMultipleReqsTask.uploadTaskList != null && XStreamMultipleReqsTask.uploadTaskList.size() > 0) {
            XStreamMultipleReqsTask.cancelAllTask();
        }
        // Photo uploads are cancelled only under the SL server setting.
        if (getSettingsBean().isSkylineURLChoosed() && UploadSLPhotoMultipleReqsAsyncTask.uploadTaskList != null
                && UploadSLPhotoMultipleReqsAsyncTask.uploadTaskList.size() > 0) {
            UploadSLPhotoMultipleReqsAsyncTask.cancelAllTask();
        }
    }

    /*************************************** Responses ***************************************/

    @Override
    public void afterReceive(AbstractResponse[] responses) {
        if (responses == null) {
            return;
        }
        for (AbstractResponse response : responses) {
            // the add-parts screens settle their own uploads and hand every other answer to this
            // common handler themselves, unless they are closing
            if ((this instanceof AddPartsMainSkylineActivity || this instanceof AddPartsMainEstimateActivity)
                    && !isFinishing()) {
                continue;
            }
            // Every other screen handles each answer through the common handler below, in the
            // order the task delivered them.
            afterReceive(response);
        }
        // a shortcut menu "download all lookups" ends with its last answer
        if (isDownloadAllLookupsFromBm && requestCount <= 0) {
            // requestCount at 0 or below means the batch has ended: the flag and count reset, the
            // lookup dates are saved once, and today becomes the last lookups download date.
            isDownloadAllLookupsFromBm = false;
            requestCount = -1;
            saveResponse2XML(getLookupSettingsBean());
            if (!isFinishing() && getProgressFancyDialog != null && getProgressFancyDialog.isShowing()) {
                getProgressFancyDialog.dismiss();
            }
            getSettingsBean().setLastLookupsDownloadedDate(DateUtil.getCurrentDate());
            saveResponse2XML(getSettingsBean());
            isCallingRefreshData = false;
        }
    }

    /**
     * What every screen does with an answer: queued uploads are settled, lookups are cached (file
     * lists are downloaded), and the other answers are kept where the screens read them.
     */
    public void afterReceive(AbstractResponse response) {
        if (response == null) {
            return;
        }
        // Answers to queued uploads all go to processUploadResponse, which finds the item by UUID.
        if (response instanceof PutAppointmentDetailsResponses || response instanceof PutAppointmentDetailsResponse
                || response instanceof PutRemoteEngineerHistoryResponse || response instanceof RemoteAnswersResponse
                || response instanceof UpdatePartLocationResponse || response instanceof PutPalletDetailsResponse
                || response instanceof PutAppointmentIDsResponse || response instanceof CreateNewModelResponse
                || response instanceof UploadAppLogsResponse) {
            if (response instanceof UploadAppLogsResponse && getProgressFancyFileDialog != null
                    && getProgressFancyFileDialog.isShowing()) {
                getProgressFancyFileDialog.dismiss();
            }
            processUploadResponse(response);
            return;
        }
        if (response instanceof GetSMSBodyTextResponse) {
            // The template text continues the SMS flow only on SC0001; any other answer ends it
            // without a message.
            if ("SC0001".equals(response.getResponseCode())) {
                String smsBodyText = ((GetSMSBodyTextResponse) response).getSMSBodyText();
                if (isSendSMSSilently) {
                    sendSMStoCustomerFromJobList(appmntIdToSendSMS, jobNoToSendSMS, selectedSMSTemplateID,
                            selectedSMSTemplateName, mobileNoToSendSMS, smsBodyText);
                } else {
                    showSMSTextInputDialog(appmntIdToSendSMS, jobNoToSendSMS, mobileNoToSendSMS, selectedSMSTemplateID,
                            selectedSMSTemplateName, smsBodyText, "");
                }
            }
            return;
        }
        // Answers of none of the kinds listed here are ignored.
        if (response instanceof GetServiceManualsResponse) {
            setServiceManualsResponse((GetServiceManualsResponse) response);
        } else if (response instanceof PutRemoteEngineerClientsResponse) {
            setPutRemoteEngineerClientsResponse((PutRemoteEngineerClientsResponse) response);
            // The authorisation flag is stored through AppointmentUtil; acting on it is left to
            // the screens.
            AppointmentUtil.putAppAuthorizeStatus(this, ((PutRemoteEngineerClientsResponse) response).getAuthorised(), false);
        } else if (response instanceof GetPayPalSDKAccessTokenResponse) {
            if ("SC0001".equals(response.getResponseCode())) {
                AppointmentUtil.putPPHAccessToken(this, ((GetPayPalSDKAccessTokenResponse) response).getAccessToken());
            }
        } else if (isLookupResponse(response)) {
            // a lookup that failed keeps the cached one
            if ("SC0001".equals(response.getResponseCode())) {
                storeLookupResponse(response);
            }
            // Counted down whether the lookup succeeded or not, so a failed lookup still lets the
            // batch finish.
            if (isDownloadAllLookupsFromBm) {
                requestCount--;
            }
        }
    }

    /**
     * Lookups answered with lists of data files to download rather than with the data itself.
     */
    private boolean isLookupFileList(AbstractResponse response) {
        return response instanceof LookupStockItemResponse || response instanceof LookupStockTemplateResponse
                || response instanceof LookupModelsCSVResponse || response instanceof LookupMakesCSVResponse
                || response instanceof LookupClientsCSVResponse || response instanceof LookupBOMCSVResponse
                || response instanceof LookupInboundFaultCodesCSVResponse
                || response instanceof LookupFaultCodesMultipleCSVResponse;
    }

    /**
     * Every answer that storeLookupResponse can store, both the data and the file-list lookups.
     */
    private boolean isLookupResponse(AbstractResponse response) {
        return isLookupFileList(response) || response instanceof RemoteEngineeringAppThemeResponse
                || response instanceof LookupREDefaultsResponse || response instanceof LookupRemoteQuestionsResponse
                || response instanceof LookupCompletionStatusResponse || response instanceof LookupRepairDescriptionsResponse
                || response instanceof LookupRepairTypesResponse || response instanceof LookupRepairTypesCompletionStatusResponse
                || response instanceof LookupLocationsResponse || response instanceof LookupServiceTypesResponse
                || response instanceof LookupSkillSetsResponse || response instanceof LookupSMSTemplatesResponse
                || response instanceof LookupSparesResponse || response instanceof LookupStockLocationResponse
                || response instanceof LookupSubServiceProviderResponse || response instanceof LookupPartStatusResponse
                || response instanceof LookupInboundFaultCodesResponse || response instanceof LookupCustomerTitlesResponse
                || response instanceof LookupChargeTypesResponse || response instanceof LookupJobTypesResponse
                || response instanceof SL_LookupCHActionsResponse || response instanceof SL_LookupMakesResponse
                || response instanceof SL_LookupModelsResponse || response instanceof SL_LookupSuppliersResponse
                || response instanceof SL_LookupUnitTypesResponse;
    }

    private void storeLookupResponse(AbstractResponse response) {
        if (response instanceof RemoteEngineeringAppThemeResponse) {
            setRemoteEngineeringAppThemeResponse((RemoteEngineeringAppThemeResponse) response);
        } else if (response instanceof LookupREDefaultsResponse) {
            setLookupReDefaultsResponse((LookupREDefaultsResponse) response);
            // RE defaults also rewrite the app settings from the service provider's flags and save
            // them.
            setServiceProviderSettingsToAppSettings((LookupREDefaultsResponse) response);
            saveResponse2XML(getSettingsBean());
        } else if (response instanceof LookupRemoteQuestionsResponse) {
            setLookupRemoteQuestionsResponse((LookupRemoteQuestionsResponse) response);
        } else if (response instanceof LookupCompletionStatusResponse) {
            setLookupCompletionStatusResponse((LookupCompletionStatusResponse) response);
        } else if (response instanceof LookupRepairDescriptionsResponse) {
            setLookupRepairDescriptionsResponse((LookupRepairDescriptionsResponse) response);
        } else if (response instanceof LookupRepairTypesResponse) {
            setLookupRepairTypesResponse((LookupRepairTypesResponse) response);
        } else if (response instanceof LookupRepairTypesCompletionStatusResponse) {
            setLookupRepairTypesCompletionStatusResponse((LookupRepairTypesCompletionStatusResponse) response);
        } else if (response instanceof LookupLocationsResponse) {
            setLookupLocationsResponse((LookupLocationsResponse) response);
        } else if (response instanceof LookupServiceTypesResponse) {
            setLookupServiceTypesResponse((LookupServiceTypesResponse) response);
        } else if (response instanceof LookupSkillSetsResponse) {
            setLookupSkillSetsResponse((LookupSkillSetsResponse) response);
        } else if (response instanceof LookupSMSTemplatesResponse) {
            setLookupSMSTemplatesResponse((LookupSMSTemplatesResponse) response);
        } else if (response instanceof LookupSparesResponse) {
            setLookupSparesResponse((LookupSparesResponse) response);
        } else if (response instanceof LookupStockLocationResponse) {
            setLookupStockLocationResponse((LookupStockLocationResponse) response);
        } else if (response instanceof LookupSubServiceProviderResponse) {
            setLookupSubServiceProviderResponse((LookupSubServiceProviderResponse) response);
        } else if (response instanceof LookupPartStatusResponse) {
            setLookupPartStatusResponse((LookupPartStatusResponse) response);
        } else if (response instanceof LookupInboundFaultCodesResponse) {
            setLookupInboundFaultCodesResponse((LookupInboundFaultCodesResponse) response);
        } else if (response instanceof LookupCustomerTitlesResponse) {
            setLookupCustomerTitlesResponse((LookupCustomerTitlesResponse) response);
        } else if (response instanceof LookupChargeTypesResponse) {
            setLookupChargeTypesResponse((LookupChargeTypesResponse) response);
        } else if (response instanceof LookupJobTypesResponse) {
            setLookupJobTypesResponse((LookupJobTypesResponse) response);
        } else if (response instanceof SL_LookupCHActionsResponse) {
            setSLLookupCHActionsResponse((SL_LookupCHActionsResponse) response);
        } else if (response instanceof SL_LookupMakesResponse) {
            setSLLookupMakesResponse((SL_LookupMakesResponse) response);
        } else if (response instanceof SL_LookupModelsResponse) {
            setSLLookupModelsResponse((SL_LookupModelsResponse) response);
        } else if (response instanceof SL_LookupSuppliersResponse) {
            setSLLookupSuppliersResponse((SL_LookupSuppliersResponse) response);
        } else if (response instanceof SL_LookupUnitTypesResponse) {
            setSLLookupUnitTypesResponse((SL_LookupUnitTypesResponse) response);
        } else if (response instanceof LookupStockItemResponse) {
            // a full download (nothing downloaded before) empties the table first
            boolean isFullDownload = getLookupStockItemResponse() == null
                    || !AppointmentUtil.isNotNull(getLookupStockItemResponse().getURLSGenerated());
            // The check reads the old cached answer, so it must run before the setter replaces it.
            // Example: no marker stored yet gives a full download, which empties the table before
            // loading.
            setLookupStockItemResponse((LookupStockItemResponse) response);
            // An answer listing no files starts no download.
            downloadLookupFiles(((LookupStockItemResponse) response).urlsToStringArray(), isFullDownload);
        } else if (response instanceof LookupStockTemplateResponse) {
            boolean isFullDownload = getLookupStockTemplateResponse() == null
                    || !AppointmentUtil.isNotNull(getLookupStockTemplateResponse().getURLSGenerated());
            // Same order as for stock items, and for each file list below: decide, store,
            // download.
            setLookupStockTemplateResponse((LookupStockTemplateResponse) response);
            downloadLookupFiles(((LookupStockTemplateResponse) response).urlsToStringArray(), isFullDownload);
        } else if (response instanceof LookupModelsCSVResponse) {
            boolean isFullDownload = getLookupModelsCSVResponse() == null
                    || !AppointmentUtil.isNotNull(getLookupModelsCSVResponse().getURLSGenerated());
            setLookupModelsCSVResponse((LookupModelsCSVResponse) response);
            downloadLookupFiles(((LookupModelsCSVResponse) response).urlsToStringArray(), isFullDownload);
        } else if (response instanceof LookupMakesCSVResponse) {
            boolean isFullDownload = getLookupMakesCSVResponse() == null
                    || !AppointmentUtil.isNotNull(getLookupMakesCSVResponse().getURLSGenerated());
            setLookupMakesCSVResponse((LookupMakesCSVResponse) response);
            downloadLookupFiles(((LookupMakesCSVResponse) response).urlsToStringArray(), isFullDownload);
        } else if (response instanceof LookupClientsCSVResponse) {
            boolean isFullDownload = getLookupClientsCSVResponse() == null
                    || !AppointmentUtil.isNotNull(getLookupClientsCSVResponse().getURLSGenerated());
            setLookupClientsCSVResponse((LookupClientsCSVResponse) response);
            downloadLookupFiles(((LookupClientsCSVResponse) response).urlsToStringArray(), isFullDownload);
        } else if (response instanceof LookupBOMCSVResponse) {
            boolean isFullDownload = getLookupBOMCSVResponse() == null
                    || !AppointmentUtil.isNotNull(getLookupBOMCSVResponse().getURLSGenerated());
            setLookupBOMCSVResponse((LookupBOMCSVResponse) response);
            downloadLookupFiles(((LookupBOMCSVResponse) response).urlsToStringArray(), isFullDownload);
        } else if (response instanceof LookupInboundFaultCodesCSVResponse) {
            boolean isFullDownload = getLookupInboundFaultCodesCSVResponse() == null
                    || !AppointmentUtil.isNotNull(getLookupInboundFaultCodesCSVResponse().getURLSGenerated());
            setLookupInboundFaultCodesCSVResponse((LookupInboundFaultCodesCSVResponse) response);
            downloadLookupFiles(((LookupInboundFaultCodesCSVResponse) response).urlsToStringArray(), isFullDownload);
        } else if (response instanceof LookupFaultCodesMultipleCSVResponse) {
            boolean isFullDownload = getLookupFaultCodesMultipleCSVResponse() == null
                    || !AppointmentUtil.isNotNull(getLookupFaultCodesMultipleCSVResponse().getURLSGenerated());
            setLookupFaultCodesMultipleCSVResponse((LookupFaultCodesMultipleCSVResponse) response);
            downloadLookupFiles(((LookupFaultCodesMultipleCSVResponse) response).urlsToStringArray(), isFullDownload);
        }
    }

    private void downloadLookupFiles(String[] urls, boolean isFullDownload) {
        // A null or empty list starts no task.
        if (urls != null && urls.length > 0) {
            // The thread pool lets file downloads run beside the requests waiting on the serial
            // executor.
            new DownloadLookupDataFromURLs(this, isFullDownload, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    urls);
        }
    }

    /**
     * A single downloaded file, or "SC0007" when the server's answer could not be read.
     */
    @Override
    public void afterReceive(String result) {
        // Any other string is ignored here.
        if ("SC0007".equals(result)) {
            // Both refresh flags are cleared so the next refresh can start.
            isPressRefresh = false;
            isCallingRefreshData = false;
            if (!isFinishing()) {
                if (getProgressFancyDialog != null && getProgressFancyDialog.isShowing()) {
                    getProgressFancyDialog.dismiss();
                }
                makeToast(getString(R.string.response), getString(R.string.invalid_response), true);
            }
        }
    }

    /**
     * Lookup files loaded into the database: their download date is recorded and the files are
     * removed. The first name tells the kind of lookup.
     */
    @Override
    public void afterReceive(String[] filePaths) {
        if (filePaths == null || filePaths.length == 0) {
            return;
        }
        // Only the first path is examined, after lower-casing; e.g. "Stock_Item_2.csv" stamps the
        // stock items date. The checks run in order, so the first matching kind wins.
        String firstFile = filePaths[0].toLowerCase(Locale.UK);
        String today = DateUtil.getCurrentFullDate();
        if (firstFile.contains("stock_template") || firstFile.contains("stock_item")) {
            getLookupSettingsBean().setStockitems_LastDownloadedDate(today);
        } else if (firstFile.contains("models_")) {
            getLookupSettingsBean().setModels_LastDownloadedDate(today);
        } else if (firstFile.contains("makes_")) {
            getLookupSettingsBean().setMakes_LastDownloadedDate(today);
        } else if (firstFile.contains("clients_")) {
            getLookupSettingsBean().setClients_LastDownloadedDate(today);
        } else if (firstFile.contains("bom_")) {
            getLookupSettingsBean().setBOM_LastDownloadedDate(today);
        } else if (firstFile.contains("fault_code")) {
            getLookupSettingsBean().setJpfaulcodes_LastDownloadedDate(today);
        }
        // Every given file is deleted, whichever kind matched and even when none did.
        for (String filePath : filePaths) {
            FileUtil.deleteFile(filePath);
        }
        // The stamped date is written to disk here.
        saveResponse2XML(getLookupSettingsBean());
    }

    /**
     * The upload progress dialog was closed (true).
     */
    @Override
    public void afterReceive(boolean isDismissedDialog) {
        // Only true is acted on; false changes nothing.
        if (isDismissedDialog) {
            isShownUnsentUploadDialog = false;
        }
    }

    /*************************************** Dialogs and toasts ***************************************/

    @Override
    public ProgressDialog getLoadingDialog() {
        // Built once per screen with a horizontal bar, cancelable, and reused afterwards.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            loadingDialog.setMessage(getString(R.string.loading));
            loadingDialog.setCancelable(true);
        }
        return loadingDialog;
    }

    @Override
    public ProgressDialog getProcessingDialog() {
        if (processingDialog == null) {
            processingDialog = new ProgressDialog(this);
            processingDialog.setMessage(getString(R.string.Processing_Data));
            processingDialog.setCancelable(true);
        }
        return processingDialog;
    }

    /**
     * Changes the message of the shared processing dialog; the new text stays for later plain
     * calls.
     */
    public ProgressDialog getProcessingDialog(String message) {
        getProcessingDialog().setMessage(message);
        return processingDialog;
    }

    /**
     * Shows the progress of a running download in the download dialog.
     */
    @Override
    public void setProgressDialogText(String message) {
        // Has an effect only after a download dialog was built on this screen, which replaces the
        // text view each time it is shown.
        if (progressFancyDialogTextView != null) {
            progressFancyDialogTextView.setText(message);
        }
    }

    @Override
    public AppCompatActivity getCurrentActivity() {
        return this;
    }

    @Override
    public DBHelper getDbHelper() {
        // Creates the shared helper if no onCreate has run yet.
        if (dbHelper == null) {
            dbHelper = DBHelper.getInstance(this);
        }
        return dbHelper;
    }

    @Override
    public Context getAppContext() {
        return this;
    }

    @Override
    public void makeToast(int messageId) {
        makeToast(getString(messageId));
    }

    /**
     * An information dialog; isWarning gives it the warning colour.
     */
    @Override
    public void makeToast(String title, String message, boolean isWarning) {
        // Despite the name these show a dialog, not a Toast; makeContinueToast shows a real Toast.
        if (!isFinishing()) {
            showInfoDialog(title, message, isWarning);
        }
    }

    public void makeToast(String message) {
        if (!isFinishing()) {
            showInfoDialog(getString(R.string.app_name), message, false);
        }
    }

    public void makeContinueToast(String message) {
        // A real Toast, shown even while the screen is finishing.
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    protected void showInfoDialog(String title, String message, boolean isWarning) {
        if (makeToastDialog != null && makeToastDialog.isShowing()) {
            makeToastDialog.dismiss();
        }
        // Each dialog gets a new save-state handler.
        saveStateHandler = new LovelySaveStateHandler();
        int color = isWarning ? R.color.darkDeepOrange : R.color.darkBlueGrey;
        // The not-show-again option is switched on, and its checkbox is hidden right after
        // showing, so the user never sees it.
        makeToastDialog = new LovelyInfoDialog(this, R.style.EditTextTintTheme)
                .setTopColorRes(color)
                .setIcon(R.drawable.ic_info_outline_white_36dp)
                .setInstanceStateHandler(6003, saveStateHandler)
                .setNotShowAgainOptionEnabled(-1)
                .setNotShowAgainOptionChecked(true)
                .setSavedInstanceState(null)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .show();
        makeToastDialog.findViewById(R.id.ld_cb_dont_show_again).setVisibility(View.GONE);
        // The confirm button's listener is replaced so that it only closes the dialog.
        makeToastDialog.findViewById(R.id.ld_btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeToastDialog.dismiss();
            }
        });
    }

    public void showModelDialog(int messageId) {
        showModelDialog(getString(messageId));
    }

    public void showModelDialog(String message) {
        if (isFinishing()) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(this).setMessage(message).setCancelable(false)
                .setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
        // Centring needs the message view, which exists only after show().
        TextView messageText = dialog.findViewById(android.R.id.message);
        if (messageText != null) {
            messageText.setGravity(Gravity.CENTER);
        }
    }

    public void showModelDialogNoAlign(String message) {
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this).setMessage(message).setCancelable(false)
                .setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    public void showModelDialogWithTitle(CharSequence message, String title) {
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * A null listener leaves its button closing the dialog with no other action.
     */
    public void showPermissionMessageOKCancel(String title, String message, DialogInterface.OnClickListener okListener,
                                              DialogInterface.OnClickListener cancelListener) {
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton(getString(R.string.OK), okListener)
                .setNegativeButton(getString(R.string.cancel), cancelListener).show();
    }

    public void showVerify_Settings_Message() {
        showModelDialog(R.string.enter_user_credentials);
    }

    /**
     * The download dialog with the running request's progress; with isCancel a Cancel button
     * stops the downloads.
     */
    public void showGetProgressFancyDialog(boolean isCancel) {
        if (isFinishing()) {
            return;
        }
        // Static dialog: whatever screen showed it, it is closed before the new one replaces it.
        if (getProgressFancyDialog != null && getProgressFancyDialog.isShowing()) {
            getProgressFancyDialog.dismiss();
        }
        LovelyCustomDialog dialog = new LovelyCustomDialog(this, R.style.EditTextTintTheme);
        dialog.setTopColorRes(R.color.teal);
        dialog.setIcon(R.drawable.ic_action_file_download_white2);
        dialog.setTitle(R.string.downloading_appts);
        dialog.setMessage(R.string.please_wait);
        dialog.setTitleGravity(Gravity.CENTER_HORIZONTAL);
        dialog.setMessageGravity(Gravity.CENTER_HORIZONTAL);
        dialog.setInstanceStateHandler(6006, new LovelySaveStateHandler());
        dialog.setSavedInstanceState(null);
        dialog.setCancelable(false);
        View progressView = LayoutInflater.from(this).inflate(R.layout.custom_dialog_progress, null);
        dialog.setView(progressView);
        // The text view is kept so setProgressDialogText can update this dialog.
        progressFancyDialogTextView = progressView.findViewById(R.id.ld_progress_message);
        // The animated loader is loaded with the application context, so the load is not tied to
        // this screen's lifecycle.
        Glide.with(getApplicationContext()).asGif().load(R.drawable.loader)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into((ImageView) progressView.findViewById(R.id.ld_img_view));
        if (isCancel) {
            Button cancelButton = progressView.findViewById(R.id.ld_btn_yes);
            cancelButton.setText(R.string.cancel);
            cancelButton.setVisibility(View.VISIBLE);
            dialog.setListener(R.id.ld_btn_yes, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel clears both refresh flags, closes the dialog and calls
                    // XStreamTask.cancelAllTask.
                    isPressRefresh = false;
                    isCallingRefreshData = false;
                    if (getProgressFancyDialog != null) {
                        getProgressFancyDialog.dismiss();
                    }
                    XStreamTask.cancelAllTask();
                }
            });
        }
        // show() returns the Dialog, kept statically so other screens and the answers can close
        // it.
        getProgressFancyDialog = dialog.show();
    }

    /**
     * The dialog shown while queued updates are sent; Cancel stops the sending.
     */
    protected void showUploadProgressFancyDialog() {
        if (!isFinishing() && uploadProgressFancyDialog != null && uploadProgressFancyDialog.isShowing()) {
            uploadProgressFancyDialog.dismiss();
        }
        LovelyCustomDialog dialog = new LovelyCustomDialog(this, R.style.EditTextTintTheme);
        dialog.setTopColorRes(R.color.blue_color_picker);
        dialog.setIcon(R.drawable.ic_file_upload_24dp);
        dialog.setTitle(R.string.Uploading_unsent_updates);
        dialog.setMessage(R.string.please_wait);
        dialog.setTitleGravity(Gravity.CENTER_HORIZONTAL);
        dialog.setMessageGravity(Gravity.CENTER_HORIZONTAL);
        dialog.setInstanceStateHandler(6006, new LovelySaveStateHandler());
        dialog.setSavedInstanceState(null);
        dialog.setCancelable(false);
        View progressView = LayoutInflater.from(this).inflate(R.layout.custom_dialog_progress, null);
        dialog.setView(progressView);
        ((TextView) progressView.findViewById(R.id.ld_progress_message)).setText(getString(R.string.Uploading_outstanding_updates));
        Button cancelButton = progressView.findViewById(R.id.ld_btn_yes);
        cancelButton.setText(R.string.cancel);
        cancelButton.setVisibility(View.VISIBLE);
        Glide.with(getApplicationContext()).asGif().load(R.drawable.loader)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into((ImageView) progressView.findViewById(R.id.ld_img_view));
        dialog.setListener(R.id.ld_btn_yes, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFinishing() && uploadProgressFancyDialog != null && uploadProgressFancyDialog.isShowing()) {
                    uploadProgressFancyDialog.dismiss();
                }
                cancelBackgroundTasks();
                isShownUnsentUploadDialog = false;
                // afterReceive(true) clears the shown flag again, as a closed upload dialog does.
                afterReceive(true);
            }
        });
        uploadProgressFancyDialog = dialog.show();
    }

    /**
     * A progress indicator in the action bar while the queue is sent.
     */
    public void showActionBarProgressVisibility(boolean isVisible) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        // The bar is built on the first call only; later calls just show or hide it.
        if (actionBarProgress == null) {
            actionBarProgress = new ProgressBar(this);
            actionBarProgress.setIndeterminate(true);
            actionBar.setCustomView(actionBarProgress, new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                    ActionBar.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        }
        actionBar.setDisplayShowCustomEnabled(isVisible);
        actionBarProgress.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /*************************************** Requests to SL ***************************************/

    private void sendRequest(boolean isShowProgress, AbstractRequest request) {
        // Sent directly, without the upload queue, so nothing is stored for another try.
        new XStreamTask(this, isShowProgress).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, request);
    }

    /**
     * Registers this device and engineer with SL. The answer tells whether the engineer is
     * authorised to use the app (and about a trial or a newer version); screens act on it.
     */
    public void startPutRemoteEngineerClients(boolean isShowProgress) {
        PutRemoteEngineerClients putRemoteEngineerClients = new PutRemoteEngineerClients();
        putRemoteEngineerClients.setEngineerName(getSettingsBean().getEngineerName());
        putRemoteEngineerClients.setServiceBaseUserCode(AppointmentUtil.getSLUsername(this));
        // The ANDROID_ID secure setting is what goes in the MAC address field.
        putRemoteEngineerClients.setDeviceMACAddress(Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID));
        putRemoteEngineerClients.setServiceBaseURL(AppointmentUtil.getSLBaseUrl(this));
        putRemoteEngineerClients.setRemoteEngineerStatus(AppointmentUtil.ACTIVE);
        putRemoteEngineerClients.setApplicationVersion(getVersionName());
        // Device text is the manufacturer, the model and the Android release.
        putRemoteEngineerClients.setDeviceInfo(Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE);
        sendRequest(isShowProgress, putRemoteEngineerClients);
    }

    /**
     * Sends the push notification token of this device.
     */
    public void startPutGCMRegistrationID(String registrationId) {
        PutGCMRegistrationID putGCMRegistrationID = new PutGCMRegistrationID();
        putGCMRegistrationID.setRegistrationId(registrationId);
        putGCMRegistrationID.setServiceBaseUserCode(AppointmentUtil.getSLUsername(this));
        putGCMRegistrationID.setOS("Android");
        putGCMRegistrationID.setNotificationType("FCM");
        sendRequest(false, putGCMRegistrationID);
    }

    public void sendGetPayPalSDKAccessToken(boolean isShowProgress) {
        // On SC0001 its answer stores the access token through AppointmentUtil.
        sendRequest(isShowProgress, new GetPayPalSDKAccessToken());
    }

    /**
     * Asks SL for the text of the chosen SMS template for the job to text.
     */
    public void sendGetSMSBodyTextRequest(boolean isShowProgress) {
        // Uses the job number and template chosen earlier; the answer returns to afterReceive,
        // which continues the SMS flow.
        GetSMSBodyText getSMSBodyText = new GetSMSBodyText();
        getSMSBodyText.setJobID(jobNoToSendSMS);
        getSMSBodyText.setSMSID(selectedSMSTemplateID);
        sendRequest(isShowProgress, getSMSBodyText);
    }

    public void sendLookupCHActions(boolean isShowProgress) {
        sendRequest(isShowProgress, new LookupCHActions());
    }

    public void sendLookupChargeTypes(boolean isShowProgress) {
        sendRequest(isShowProgress, new LookupChargeTypes());
    }

    public void sendLookupCompletionStatus(boolean isShowProgress) {
        sendRequest(isShowProgress, new LookupCompletionStatus());
    }

    public void sendLookupCustomerTitles(boolean isShowProgress) {
        sendRequest(isShowProgress, new LookupCustomerTitles());
    }

    public void sendLookupDeliveryItems(boolean isShowProgress) {
        sendRequest(isShowProgress, new LookupDeliveryItems());
    }

    public void sendLookupInboundFaultCodes(boolean isShowProgress) {
        sendRequest(isShowProgress, new LookupInboundFaultCodes());
    }

    public void sendLookupJobTypes(boolean isShowProgress) {
        sendRequest(isShowProgress, new LookupJobTypes());
    }

    public void sendLookupLocations(boolean isShowProgress) {
        sendRequest(isShowProgress, new LookupLocations());
    }

    public void sendLookupMakes(boolean isShowProgress) {
        sendRequest(isShowProgress, new LookupMakes());
    }

    public void sendLookupReAppThemes(boolean isShowProgress) {
        sendRequest(isShowProgress, new RemoteEngineeringAppTheme());
    }

    public void sendLookupReDefaults(boolean isShowProgress) {
        sendRequest(isShowProgress, new REDefaults());
    }

    public void sendLookupRepairDescriptions(boolean isShowProgress) {
        sendRequest(isShowProgress, new LookupRepairDescriptions());
    }

    public void sendLookupRepairTypes(boolean isShowProgress) {
        sendRequest(isShowProgress, new LookupRepairTypes());
    }

    public void sendLookupRepairTypesCompletionStatus(boolean isShowProgress) {
        sendRequest(isShowProgress, new LookupRepairTypesCompletionStatus());
    }

    public void sendLookupStockLocation(boolean isShowProgress) {
        sendRequest(isShowProgress, new LookupStockLocation());
    }

    public void sendLookupSuppliers(boolean isShowProgress) {
        sendRequest(isShowProgress, new LookupSuppliers());
    }

    public void sendLookupUnitTypes(boolean isShowProgress) {
        LookupUnitTypes lookupUnitTypes = new LookupUnitTypes();
        // Filtered by the static manufactureID, which may still be empty.
        lookupUnitTypes.setManufacturer(manufactureID);
        sendRequest(isShowProgress, lookupUnitTypes);
    }

    /**
     * Spares of the given stock templates, in the engineer's stock location.
     */
    public void sendLookupSpares(boolean isShowProgress, ArrayList<String> stockTemplateIDs) {
        ArrayList<SearchString> searchStrings = new ArrayList<>();
        // One search string per template ID; an empty list sends none.
        for (String stockTemplateID : stockTemplateIDs) {
            SearchString searchString = new SearchString();
            searchString.setSpPartStockTemplateID(stockTemplateID);
            searchStrings.add(searchString);
        }
        LookupSpares lookupSpares = new LookupSpares();
        lookupSpares.setSearchStrings(searchStrings);
        lookupSpares.setMainStockLocationID(getSettingsBean().getLocationId());
        sendRequest(isShowProgress, lookupSpares);
    }

    /**
     * Spares matching a part number or description.
     */
    public void sendLookupSpares(boolean isShowProgress, String searchText) {
        LookupSpares lookupSpares = new LookupSpares();
        lookupSpares.setSearchString(searchText);
        // Both spares searches use the settings' location ID as the stock location.
        lookupSpares.setMainStockLocationID(getSettingsBean().getLocationId());
        sendRequest(isShowProgress, lookupSpares);
    }

    /**
     * The file lists of a lookup: from the last ones downloaded, or all of them again (isFull).
     */
    public void sendLookupStockItem(boolean isShowProgress, boolean isFull) {
        LookupStockItemSQL lookupStockItemSQL = new LookupStockItemSQL();
        // Incremental: the last marker is sent so the answer lists newer files. Full: the stored
        // marker is blanked and saved first, so storeLookupResponse treats the answer as a full
        // download.
        if (!isFull) {
            if (getLookupStockItemResponse() != null) {
                lookupStockItemSQL.setLastURLSGenerated(getLookupStockItemResponse().getURLSGenerated());
            }
        } else if (getLookupStockItemResponse() != null) {
            getLookupStockItemResponse().setURLSGenerated("");
            setLookupStockItemResponse(getLookupStockItemResponse());
        }
        sendRequest(isShowProgress, lookupStockItemSQL);
    }

    public void sendLookupStockTemplate(boolean isShowProgress, boolean isFull) {
        LookupStockTemplateSQL lookupStockTemplateSQL = new LookupStockTemplateSQL();
        if (!isFull) {
            if (getLookupStockTemplateResponse() != null) {
                lookupStockTemplateSQL.setLastURLSGenerated(getLookupStockTemplateResponse().getURLSGenerated());
            }
        } else if (getLookupStockTemplateResponse() != null) {
            getLookupStockTemplateResponse().setURLSGenerated("");
            setLookupStockTemplateResponse(getLookupStockTemplateResponse());
        }
        sendRequest(isShowProgress, lookupStockTemplateSQL);
    }

    public void sendLookupMakesCSV(boolean isShowProgress, boolean isFull) {
        LookupMakesSQL lookupMakesSQL = new LookupMakesSQL();
        if (!isFull) {
            if (getLookupMakesCSVResponse() != null) {
                lookupMakesSQL.setLastURLSGenerated(getLookupMakesCSVResponse().getURLSGenerated());
            }
        } else if (getLookupMakesCSVResponse() != null) {
            getLookupMakesCSVResponse().setURLSGenerated("");
            setLookupMakesCSVResponse(getLookupMakesCSVResponse());
        }
        sendRequest(isShowProgress, lookupMakesSQL);
    }

    /**
     * Downloads the lookups chosen on the settings screen (the isLoad... flags) that come as XML.
     * requestCount holds the number of answers still to come.
     */
    public void refreshLookupAPIs() {
        ArrayList<AbstractRequest> requests = new ArrayList<>();
        if (isLoadReQuestions) {
            requests.add(new RemoteQuestions());
        }
        if (isLoadReDefaults) {
            requests.add(new REDefaults());
        }
        if (isLoadReAppTheme) {
            requests.add(new RemoteEngineeringAppTheme());
        }
        if (isLoadRepairDesription) {
            requests.add(new LookupRepairDescriptions());
        }
        if (isLoadChActions) {
            requests.add(new LookupCHActions());
        }
        if (isLoadSuppliers) {
            requests.add(new LookupSuppliers());
        }
        if (isLoadUnitTypes) {
            // Unit types go without a manufacturer here, unlike sendLookupUnitTypes.
            requests.add(new LookupUnitTypes());
        }
        if (isLoadUnitLocations) {
            requests.add(new LookupLocations());
        }
        if (isLoadCompletionStatus) {
            // This one flag adds two requests: the completion statuses and the repair types'
            // completion statuses.
            requests.add(new LookupCompletionStatus());
            requests.add(new LookupRepairTypesCompletionStatus());
        }
        if (isLoadChargeTypes) {
            requests.add(new LookupChargeTypes());
        }
        if (isLoadJobTypes) {
            requests.add(new LookupJobTypes());
        }
        if (isLoadStockLocations) {
            requests.add(new LookupStockLocation());
        }
        if (isLoadServicetypes) {
            requests.add(new LookupServiceTypes());
        }
        if (isLoadRepairTypes) {
            requests.add(new LookupRepairTypes());
        }
        if (isLoadPallets) {
            requests.add(new LookupPallets());
        }
        if (isLoadPartStatuses) {
            requests.add(new LookupPartStatus());
        }
        if (isLoadSubServiceProviders) {
            requests.add(new LookupSubServiceProvider());
        }
        if (isLoadSkillSets) {
            requests.add(new LookupSkillSets());
        }
        if (isLoadCustomerTitles) {
            requests.add(new LookupCustomerTitles());
        }
        if (isLoadSMSTemplates) {
            requests.add(new LookupSMSTemplates());
        }
        // With no flag set nothing is sent and requestCount keeps its earlier value.
        sendLookupRequests(requests);
    }

    /**
     * Downloads the chosen lookups that come as lists of data files; isFull loads them all again
     * instead of the changes since the last download.
     */
    public void refreshLookupAPIsAndGetDownloadCsvURL(boolean isFull, boolean isShowProgress) {
        ArrayList<AbstractRequest> requests = new ArrayList<>();
        if (isLoadClients) {
            LookupClientsSQL lookupClientsSQL = new LookupClientsSQL();
            // Full: the cached marker is blanked in memory only, so the request goes without one
            // and storeLookupResponse treats the answer as full. Otherwise the last marker is
            // sent.
            if (isFull && getLookupClientsCSVResponse() != null) {
                getLookupClientsCSVResponse().setURLSGenerated("");
            } else if (getLookupClientsCSVResponse() != null) {
                lookupClientsSQL.setLastURLSGenerated(getLookupClientsCSVResponse().getURLSGenerated());
            }
            requests.add(lookupClientsSQL);
        }
        if (isLoadSpares) {
            // Spares come as two file lists, templates and items, so this flag adds two requests.
            LookupStockTemplateSQL lookupStockTemplateSQL = new LookupStockTemplateSQL();
            LookupStockItemSQL lookupStockItemSQL = new LookupStockItemSQL();
            if (isFull) {
                if (getLookupStockTemplateResponse() != null) {
                    getLookupStockTemplateResponse().setURLSGenerated("");
                }
                if (getLookupStockItemResponse() != null) {
                    getLookupStockItemResponse().setURLSGenerated("");
                }
            } else {
                if (getLookupStockTemplateResponse() != null) {
                    lookupStockTemplateSQL.setLastURLSGenerated(getLookupStockTemplateResponse().getURLSGenerated());
                }
                if (getLookupStockItemResponse() != null) {
                    lookupStockItemSQL.setLastURLSGenerated(getLookupStockItemResponse().getURLSGenerated());
                }
            }
            requests.add(lookupStockTemplateSQL);
            requests.add(lookupStockItemSQL);
        }
        if (isLoadInboundFaultCodes) {
            LookupInboundFaultCodesSQL lookupInboundFaultCodesSQL = new LookupInboundFaultCodesSQL();
            if (isFull && getLookupInboundFaultCodesCSVResponse() != null) {
                getLookupInboundFaultCodesCSVResponse().setURLSGenerated("");
            } else if (getLookupInboundFaultCodesCSVResponse() != null) {
                lookupInboundFaultCodesSQL.setLastURLSGenerated(getLookupInboundFaultCodesCSVResponse().getURLSGenerated());
            }
            requests.add(lookupInboundFaultCodesSQL);
        }
        if (isLoadFaultCodes) {
            LookupFaultCodesSQL lookupFaultCodesSQL = new LookupFaultCodesSQL();
            if (isFull && getLookupFaultCodesMultipleCSVResponse() != null) {
                getLookupFaultCodesMultipleCSVResponse().setURLSGenerated("");
            } else if (getLookupFaultCodesMultipleCSVResponse() != null) {
                lookupFaultCodesSQL.setLastURLSGenerated(getLookupFaultCodesMultipleCSVResponse().getURLSGenerated());
            }
            requests.add(lookupFaultCodesSQL);
            // Fault codes add the service provider fault codes request too.
            requests.add(new LookupSPFaultCodesSQL());
        }
        if (isLoadModels) {
            LookupModelsSQL lookupModelsSQL = new LookupModelsSQL();
            if (isFull && getLookupModelsCSVResponse() != null) {
                getLookupModelsCSVResponse().setURLSGenerated("");
            } else if (getLookupModelsCSVResponse() != null) {
                lookupModelsSQL.setLastURLSGenerated(getLookupModelsCSVResponse().getURLSGenerated());
            }
            requests.add(lookupModelsSQL);
        }
        if (isLoadMakes) {
            LookupMakesSQL lookupMakesSQL = new LookupMakesSQL();
            if (isFull && getLookupMakesCSVResponse() != null) {
                getLookupMakesCSVResponse().setURLSGenerated("");
            } else if (getLookupMakesCSVResponse() != null) {
                lookupMakesSQL.setLastURLSGenerated(getLookupMakesCSVResponse().getURLSGenerated());
            }
            requests.add(lookupMakesSQL);
        }
        if (isLoadBillofMaterials) {
            LookupBOMSQL lookupBOMSQL = new LookupBOMSQL();
            if (isFull && getLookupBOMCSVResponse() != null) {
                getLookupBOMCSVResponse().setURLSGenerated("");
            } else if (getLookupBOMCSVResponse() != null) {
                lookupBOMSQL.setLastURLSGenerated(getLookupBOMCSVResponse().getURLSGenerated());
            }
            requests.add(lookupBOMSQL);
        }
        sendLookupRequests(requests);
    }

    private void sendLookupRequests(ArrayList<AbstractRequest> requests) {
        if (requests.isEmpty()) {
            return;
        }
        // Offline: a message and nothing sent; requestCount keeps its value.
        if (!ConnectionChangeReceiver.checkNet(this)) {
            makeToast(getString(R.string.no_data_signal));
            return;
        }
        // The count covers this batch only; a caller combining batches must add them up, as
        // displayRefreshAllAlert does.
        requestCount = requests.size();
        isPressRefresh = true;
        showGetProgressFancyDialog(true);
        // All requests of the batch go to one XStreamTask on the serial executor.
        new XStreamTask(this, false).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR,
                requests.toArray(new AbstractRequest[requests.size()]));
    }

    /**
     * Downloads the changes of every lookup, after asking (isAskFirst) or telling the engineer
     * that the lookups are due.
     */
    protected void displayRefreshAllAlert(final boolean isAskFirst) {
        if (isFinishing()) {
            return;
        }
        final Runnable downloadAll = new Runnable() {
            @Override
            public void run() {
                if (!ConnectionChangeReceiver.checkNet(AbstractActivity.this)) {
                    makeToast(getString(R.string.no_data_signal));
                    return;
                }
                // Set first so that afterReceive counts the answers down and closes the batch.
                isDownloadAllLookupsFromBm = true;
                isLoadReQuestions = isLoadReDefaults = isLoadReAppTheme = isLoadRepairDesription = isLoadChActions =
                        isLoadSuppliers = isLoadUnitTypes = isLoadUnitLocations = isLoadCompletionStatus =
                                isLoadChargeTypes = isLoadJobTypes = isLoadStockLocations = isLoadServicetypes =
                                        isLoadRepairTypes = isLoadPartStatuses = isLoadSubServiceProviders =
                                                isLoadSkillSets = isLoadCustomerTitles = isLoadSMSTemplates = true;
                isLoadClients = isLoadSpares = isLoadInboundFaultCodes = isLoadFaultCodes = isLoadModels = isLoadMakes =
                        isLoadBillofMaterials = true;
                refreshLookupAPIs();
                // Each sendLookupRequests call overwrites requestCount, so the first batch's size
                // is kept and added after the second. Example: 20 XML requests and 9 file-list
                // requests leave 29 answers to wait for.
                int xmlRequestCount = requestCount;
                refreshLookupAPIsAndGetDownloadCsvURL(false, false);
                requestCount += xmlRequestCount;
            }
        };
        // Without isAskFirst the dialog has only OK and cannot be dismissed, so the download
        // cannot be declined.
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.Download_Lookups))
                .setMessage(getDownloadLookupsAlertMessageBasedOnNetwork(!isAskFirst))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        downloadAll.run();
                    }
                });
        if (isAskFirst) {
            builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        builder.show();
    }

    /**
     * The question asked before lookups are downloaded, with the time the last download took on
     * this kind of network.
     */
    public String getDownloadLookupsAlertMessageBasedOnNetwork(boolean isWarning) {
        StringBuilder message = new StringBuilder(isWarning ? "Lookups must be downloaded now."
                : "Do you want to download the lookups now?");
        // The duration shown is the one stored for the current network type.
        String lastDuration = ConnectionChangeReceiver.isWifi(this)
                ? getSettingsBean().getLastLookupsDownloadedTimeDurationWithWifi()
                : getSettingsBean().getLastLookupsDownloadedTimeDurationWithMobileNet();
        if (AppointmentUtil.isNotNull(lastDuration)) {
            message.append(" The last download took ").append(lastDuration).append(".");
        }
        if (!ConnectionChangeReceiver.isWifi(this)) {
            message.append(" A Wi-Fi connection is recommended.");
        }
        return message.toString();
    }

    /**
     * Asks to download the lookups; OK opens the lookups tab of the settings.
     */
    public void showStandardDialogForDownloadLookups(String message, boolean isWarning) {
        if (isFinishing()) {
            return;
        }
        if (downloadInfoDialog != null && downloadInfoDialog.isShowing()) {
            downloadInfoDialog.dismiss();
        }
        // A warning dialog cannot be dismissed by back or by touching outside; the user must
        // choose.
        downloadInfoDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.Download_Lookups))
                .setMessage(message)
                .setCancelable(!isWarning)
                .setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        isShowLookupsTab = true;
                        startActivity(new Intent(AbstractActivity.this, SettingsActivity.class));
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // asked again tomorrow
                        getSettingsBean().setLastLookupsDownloadedDate(DateUtil.getCurrentDate());
                        saveResponse2XML(getSettingsBean());
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Offers the newer app version SL reports. Returns true when it is offered.
     */
    public boolean displayDialogIfLatestVersion(final PutRemoteEngineerClientsResponse response) {
        // The server's formatted version is compared with this build's version code and offered
        // only when larger. Example: 142 against 141 shows the dialog, 141 against 141 does not.
        if (response.getRemoteAppVersionFormatted() <= getVersionCode() || isFinishing()) {
            return false;
        }
        isShowingNewAppVerUpdateDialog = true;
        String message = "Version " + response.getRemoteAppVersion() + " of the app is available.";
        if (AppointmentUtil.isNotNull(response.getUpdateNotificationDate())) {
            message += "\nPlease update by " + response.getUpdateNotificationDateFormatted() + ".";
        }
        if (AppointmentUtil.isNotNull(response.getRemoteAppFreeText())) {
            message += "\n\n" + response.getRemoteAppFreeText();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(getString(R.string.app_name))
                .setMessage(message).setCancelable(false)
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        isShowingNewAppVerUpdateDialog = false;
                    }
                });
        // Without a download link there is no OK button, only Cancel.
        if (AppointmentUtil.isNotNull(response.getRemoteAppURL())) {
            builder.setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    isShowingNewAppVerUpdateDialog = false;
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(response.getRemoteAppURL())));
                }
            });
        }
        builder.show();
        return true;
    }

    /**
     * The user has pointed the app at another server: what was downloaded from the old one is
     * removed (appointments, cached lookups, lookup tables' dates).
     */
    public void hostChangedDeleteOldData() {
        dbHelper.deleteTable("Appointment_t");
        // Every XML file in the appointment and default folders goes, which includes every cached
        // lookup file.
        FileUtil.deleteAllFileWithExtension(FileUtil.genInternalFilePath(this, FileUtil.APPOINTMENT_DIRECTORY, true), FileUtil.XML);
        FileUtil.deleteAllFileWithExtension(FileUtil.genInternalFilePath(this, FileUtil.APP_DEFAULT_DIRECTORY, true), FileUtil.XML);
        appointmentsResponse = null;
        appointmentsResponseFilename = null;
        remoteEngineeringAppThemeResponse = null;
        lookupReDefaultsResponse = null;
        lookupRemoteQuestionsResponse = null;
        lookupCompletionStatusResponse = null;
        lookupRepairDescriptionsResponse = null;
        lookupRepairTypesResponse = null;
        lookupRepairTypesCompletionStatusResponse = null;
        lookupLocationsResponse = null;
        lookupServiceTypesResponse = null;
        lookupSkillSetsResponse = null;
        lookupSMSTemplatesResponse = null;
        lookupSparesResponse = null;
        lookupStockItemResponse = null;
        lookupStockTemplateResponse = null;
        lookupStockLocationResponse = null;
        lookupSubServiceProviderResponse = null;
        lookupPartStatusResponse = null;
        lookupModelsCSVResponse = null;
        lookupMakesCSVResponse = null;
        lookupClientsCSVResponse = null;
        lookupBOMCSVResponse = null;
        lookupInboundFaultCodesCSVResponse = null;
        lookupFaultCodesMultipleCSVResponse = null;
        lookupInboundFaultCodesResponse = null;
        lookupCustomerTitlesResponse = null;
        lookupChargeTypesResponse = null;
        lookupJobTypesResponse = null;
        slLookupCHActionsResponse = null;
        slLookupMakesResponse = null;
        slLookupModelsResponse = null;
        slLookupSuppliersResponse = null;
        slLookupUnitTypesResponse = null;
        // The fetched code and model maps are emptied too; countyList, submittedPrehs, the
        // settings and the upload queue are kept.
        codesMap.clear();
        slCodesMap.clear();
        modelsMap.clear();
        slModelsMap.clear();
        // The lookup download dates restart and are written at once.
        initLookupSettingsBean();
    }

    /**
     * The user's own stock location, from the RE defaults and the stock locations lookups.
     */
    public ShelfLocation getStockLocationIDFromReDefaults() {
        if (getLookupReDefaultsResponse() == null || getLookupStockLocationResponse() == null) {
            return null;
        }
        // Null when either lookup is missing or the user has no stock location; otherwise the
        // result is whatever getShelfLocationWithId finds for the ID.
        String shelfLocationID = getLookupReDefaultsResponse().getUserStockLocationID(AppointmentUtil.getSLUsername(this));
        if (!AppointmentUtil.isNotNull(shelfLocationID)) {
            return null;
        }
        return getLookupStockLocationResponse().getShelfLocationWithId(shelfLocationID);
    }

    /*************************************** Remote questions ***************************************/

    /**
     * Clears the trigger names and the templates found for the screen's buttons; the screen then
     * names its triggers in screenTriggersArray.
     */
    @Override
    public void initReQuestionsVariables() {
        // New objects rather than cleared ones, so lists handed out earlier are left as they were.
        screenTriggersArray = new String[10];
        alTemplateIdsOnButtonTop = new ArrayList<>();
        alTemplateIdsOnButtonBottom = new ArrayList<>();
    }

    /**
     * Looks up the question templates triggered on this screen. A template of the screen's
     * opening is due now and is started (unless answered today for this appointment); those of
     * the top and bottom buttons are kept for the buttons, and those of the screen's other actions
     * (next, save, refresh...) for startRemoteQuestionsActivity(). Returns true when one was
     * started.
     */
    @Override
    public boolean verifyScenarios_ForReQuestions_OnCurrentActivity() {
        LookupRemoteQuestionsResponse questionsResponse = getLookupRemoteQuestionsResponse();
        // Without the questions lookup nothing is found and nothing starts.
        if (questionsResponse == null || screenTriggersArray == null) {
            return false;
        }
        alTemplateIdsOnButtonTop.clear();
        alTemplateIdsOnButtonBottom.clear();
        // actionTemplates is rebuilt on every call; startRemoteQuestionsActivity() reads whatever
        // the last call left.
        actionTemplates.clear();
        RemoteEngineerQuestionTemplate openTemplate = null;
        for (RemoteEngineerQuestionTemplate template : questionsResponse.getRemoteEngineerQuestionTemplate(screenTriggersArray)) {
            // Templates are sorted by trigger name: ending "Button Top", ending "Button Bottom",
            // containing "Open", and all others. Example: "Job Details Open" is due now, while
            // "Job Details Next" waits for its action.
            String triggerName = questionsResponse.getTriggerName(template.getTriggerID());
            if (triggerName == null) {
                continue;
            }
            // Button templates are kept even when answered today; the answered check happens when
            // a button is pressed.
            if (triggerName.endsWith("Button Top")) {
                alTemplateIdsOnButtonTop.add(template.getQuestionTemplateID());
            } else if (triggerName.endsWith("Button Bottom")) {
                alTemplateIdsOnButtonBottom.add(template.getQuestionTemplateID());
            } else if (!isTemplateAnsweredToday(template)) {
                if (triggerName.contains("Open")) {
                    // Only the first unanswered opening template is started; later ones are not
                    // kept.
                    if (openTemplate == null) {
                        openTemplate = template;
                    }
                } else {
                    actionTemplates.add(template);
                }
            }
        }
        // Nothing starts while a question screen is already showing.
        if (openTemplate != null && !isRemoteQuestionsScreenDisplayed) {
            return startRemoteQuestionsActivity(openTemplate);
        }
        return false;
    }

    private final ArrayList<RemoteEngineerQuestionTemplate> actionTemplates = new ArrayList<>();

    protected boolean isTemplateAnsweredToday(RemoteEngineerQuestionTemplate template) {
        // Answered means a display status row exists for this template, today's date and the
        // current appointment; the same template for another appointment or day counts as
        // unanswered.
        return dbHelper.isQuestionDisplayStatusExistWithTemplateIdAndDateAndAppointmentID(template.getQuestionTemplateID(),
                DateUtil.getCurrentDate(), getCurrentAppID());
    }

    /**
     * Starts the questions due on the screen's action (or on its top and bottom buttons) that were
     * not answered today. Returns true when a question screen was started.
     */
    public boolean startRemoteQuestionsActivity() {
        LookupRemoteQuestionsResponse questionsResponse = getLookupRemoteQuestionsResponse();
        if (questionsResponse == null) {
            return false;
        }
        // Action templates come first, then the top and then the bottom button templates; the
        // first unanswered one is started.
        for (RemoteEngineerQuestionTemplate template : actionTemplates) {
            if (!isTemplateAnsweredToday(template)) {
                return startRemoteQuestionsActivity(template);
            }
        }
        ArrayList<String> templateIDs = new ArrayList<>(alTemplateIdsOnButtonTop);
        templateIDs.addAll(alTemplateIdsOnButtonBottom);
        for (String templateID : templateIDs) {
            // IDs the lookup no longer knows are skipped.
            RemoteEngineerQuestionTemplate template = questionsResponse.getRemoteEngineerQuestionTemplateWithTemplateId(templateID);
            if (template != null && !isTemplateAnsweredToday(template)) {
                return startRemoteQuestionsActivity(template);
            }
        }
        return false;
    }

    /**
     * Opens the question screen that fits the template: a flow template goes to its review when
     * it was answered for this appointment and to the flow screen otherwise; other templates use
     * the list screen.
     */
    protected boolean startRemoteQuestionsActivity(RemoteEngineerQuestionTemplate template) {
        // A template without questions opens nothing and gives false.
        if (questionsOfTemplate(template).isEmpty()) {
            return false;
        }
        Intent intent;
        if (template.isTemplateTypeFlowQuestion(template)) {
            // A flow template already answered for this appointment opens in its review screen.
            if (dbHelper.isREQAndA_ExistWith_AppIDAndTemplateID(getCurrentAppID(), template.getQuestionTemplateID())) {
                intent = new Intent(this, AdditionalApplianceReviewOneSignatureActivity.class);
            } else {
                intent = new Intent(this, RemoteQuestionsFlowTypeWithReviewActivityAdv.class);
            }
        } else {
            intent = new Intent(this, RemoteQuestionsActivityAdv.class);
        }
        // The question screens read the template ID from the "criteria_template_id" extra.
        intent.putExtra("criteria_template_id", template.getQuestionTemplateID());
        startActivity(intent);
        return true;
    }

    private ArrayList<ReQuestion> questionsOfTemplate(RemoteEngineerQuestionTemplate template) {
        // Needs the questions lookup loaded; both callers have read it before this is called.
        return getLookupRemoteQuestionsResponse().getReQuestionsWithTemplateId(template.getQuestionTemplateID());
    }

    /**
     * Shows the screen's top and bottom question buttons when templates are set for them.
     */
    public void showTopAndBottomButtonsAndApplyTriggers() {
        View topButton = findViewById(R.id.btnTopReQ);
        View bottomButton = findViewById(R.id.btnBottomReQ);
        // Screens without these button IDs are left unchanged.
        if (topButton != null) {
            topButton.setVisibility(alTemplateIdsOnButtonTop.isEmpty() ? View.GONE : View.VISIBLE);
        }
        if (bottomButton != null) {
            bottomButton.setVisibility(alTemplateIdsOnButtonBottom.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * True when every start of day template was answered today.
     */
    protected boolean isAllStartOftheTemplatesAnswered() {
        LookupRemoteQuestionsResponse questionsResponse = getLookupRemoteQuestionsResponse();
        // Without the questions lookup there is nothing to enforce, so the answer is true.
        if (questionsResponse == null) {
            return true;
        }
        // Each template is checked against the current appointment ID, as isTemplateAnsweredToday
        // does for all templates.
        for (RemoteEngineerQuestionTemplate template : questionsResponse
                .getRemoteEngineerQuestionTemplate(new String[]{"Start Of Day Routine"})) {
            if (!isTemplateAnsweredToday(template)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sends the RE App support form as a report: the answers go in the notes of the log upload.
     */
    protected void prepareAndSubmitReport(ArrayList<ReQuestion> reQuestions, ArrayList<REQandA> reQandAs) {
        StringBuilder notes = new StringBuilder();
        // Each question is paired with every answer sharing its ID, one line each, such as "Issue:
        // App freezes"; questions without answers are left out.
        for (ReQuestion reQuestion : reQuestions) {
            for (REQandA reQandA : reQandAs) {
                if (reQuestion.getRemoteEngineerQID().equals(reQandA.getQuestionID())) {
                    notes.append(reQuestion.getQuestion()).append(": ").append(reQandA.getAnswer()).append("\n");
                }
            }
        }
        String[] logFiles = new String[3];
        logFiles[0] = FileUtil.genInternalFilename(this, "/", "RE_Log", FileUtil.TXT, false).getAbsolutePath();
        logFiles[1] = FileUtil.genInternalFilename(this, "/", "Settings", FileUtil.XML, false).getAbsolutePath();
        logFiles[2] = FileUtil.genInternalFilePath(this, FileUtil.UPLOAD_DIRECTORY, true);
        // Uploaded rather than mailed, with the answers as the user notes.
        compressFileAndSendLogExport(3, logFiles, notes.toString(), true);
    }

    /*************************************** Other screens ***************************************/

    public void startActivityForResultString(ArrayList<String> list, int requestCode, boolean isHideId) {
        // The chosen value comes back under the same request code; the list travels as a String
        // array extra.
        Intent intent = new Intent(this, CharFilterListActivity.class);
        intent.putExtra("REQUESTCODE", requestCode);
        intent.putExtra("REQUESTCODE_RESULT_STRING", list.toArray(new String[list.size()]));
        intent.putExtra("REQUESTCODE_IS_HIDE_ID", isHideId);
        startActivityForResult(intent, requestCode);
    }

    public void startActivityForResultStringUseDBhelper(int requestCode, boolean isHideId, boolean isReplaceHyphen) {
        Intent intent = new Intent(this, CharFilterListActivity.class);
        intent.putExtra("REQUESTCODE", requestCode);
        // The picker loads its rows from the database instead of from an extra.
        intent.putExtra("REQUESTCODE_IS_LOAD_FROM_DB", true);
        intent.putExtra("REQUESTCODE_IS_HIDE_ID", isHideId);
        intent.putExtra("REQUESTCODE_IS_REPLACE_HYPHEN", isReplaceHyphen);
        startActivityForResult(intent, requestCode);
    }

    public void startActivityForResultSparesList(ArrayList<String> list, HashMap<String, String> orderOrRequestSpares,
                                                 int requestCode, boolean isReplaceHyphen) {
        Intent intent = new Intent(this, CharFilterSparesListActivity.class);
        intent.putExtra("REQUESTCODE", requestCode);
        intent.putExtra("REQUESTCODE_RESULT_STRING", list.toArray(new String[list.size()]));
        // The spares to order or request travel as a HashMap extra.
        intent.putExtra("REQUESTCODE_ARGOS_SPARES", orderOrRequestSpares);
        intent.putExtra("REQUESTCODE_IS_REPLACE_HYPHEN", isReplaceHyphen);
        startActivityForResult(intent, requestCode);
    }

    public void startPinnedSectionActivityForResultString(ArrayList<String> list, int requestCode, boolean isReplaceHyphen,
                                                          boolean isFaultCodeData, String faultCodeID) {
        Intent intent = new Intent(this, PinnedSectionListActivity.class);
        intent.putExtra("REQUESTCODE", requestCode);
        intent.putExtra("REQUESTCODE_RESULT_STRING", list.toArray(new String[list.size()]));
        intent.putExtra("REQUESTCODE_IS_REPLACE_HYPHEN", isReplaceHyphen);
        intent.putExtra("REQUESTCODE_IS_FAULTCODE_DATA", isFaultCodeData);
        intent.putExtra("REQUESTCODE_RESULT_FC_ID", faultCodeID);
        startActivityForResult(intent, requestCode);
    }

    /**
     * The fault and action descriptions to pick a note from (result 301).
     */
    public void startSectionListActivityForResultString(String[] faultDescriptions, String[] actionDescriptions) {
        Intent intent = new Intent(this, CharFilterSectionListActivity.class);
        intent.putExtra("FAULT DESCRIPTIONS", faultDescriptions);
        intent.putExtra("ACTION DESCRIPTIONS", actionDescriptions);
        startActivityForResult(intent, 301);
    }

    public void startExpandableListActivityForResultString(int requestCode) {
        Intent intent = new Intent(this, ExpandableListActivity.class);
        intent.putExtra("REQUESTCODE", requestCode);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Picker over a list handed in memory (too long for an intent).
     */
    public void startCharFilterRecyclerActivityForResultStringLoadFromResponseData(int requestCode, ArrayList<String> list,
                                                                                   boolean isHideId, boolean isReplaceHyphen) {
        startCharFilterRecyclerActivityForResultStringLoadFromResponseData(requestCode, "", list, isHideId,
                isReplaceHyphen, null);
    }

    public void startCharFilterRecyclerActivityForResultStringLoadFromResponseData(int requestCode, String searchText,
                                                                                   ArrayList<String> list, boolean isHideId,
                                                                                   boolean isReplaceHyphen, String title) {
        // The previous contents of the DataContainer singleton are replaced; the intent's own list
        // is sent empty.
        DataContainer.getInstance().objects = list;
        Intent intent = new Intent(this, CharFilterRecyclerForDBDataActivity.class);
        intent.putExtra("REQUESTCODE", requestCode);
        intent.putExtra("searcheddata", searchText);
        intent.putExtra("searchtitledata", title);
        intent.putStringArrayListExtra("responsedata", new ArrayList<String>());
        intent.putExtra("REQUESTCODE_IS_HIDE_ID", isHideId);
        intent.putExtra("REQUESTCODE_IS_REPLACE_HYPHEN", isReplaceHyphen);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Picker reading its rows from the database (parts, makes).
     */
    public void startCharFilterRecyclerActivityForResultStringLoadFromDB(int requestCode, String searchText, String locationID) {
        Intent intent = new Intent(this, CharFilterRecyclerForDBDataActivity.class);
        intent.putExtra("REQUESTCODE", requestCode);
        intent.putExtra("searcheddata", searchText);
        intent.putExtra("displaysinglejoblocation", locationID);
        startActivityForResult(intent, requestCode);
    }

    public void startCharFilterRecyclerActivityForResultStringLoadFromDB(int requestCode, boolean isHideId,
                                                                         boolean isReplaceHyphen) {
        Intent intent = new Intent(this, CharFilterRecyclerForDBDataActivity.class);
        intent.putExtra("REQUESTCODE", requestCode);
        intent.putExtra("REQUESTCODE_IS_HIDE_ID", isHideId);
        intent.putExtra("REQUESTCODE_IS_REPLACE_HYPHEN", isReplaceHyphen);
        startActivityForResult(intent, requestCode);
    }

    /**
     * The signature screen, for the unit condition or the job completion signature.
     */
    public void startActivityForSignatureResultString(int requestCode, boolean isUnitSignature) {
        // The flag is set before the screen starts; this class never clears it.
        isSignatureActivityOnTop = true;
        Intent intent = new Intent(this, SignatureActivity.class);
        intent.putExtra("isUnitSignature", isUnitSignature);
        startActivityForResult(intent, requestCode);
    }

    public void showContactsBottomSheetFragment(String appID, String homeTelNo, String workTelNo, String mobileNo,
                                                String collectionContactNo) {
        ContactsBSDialogFragment fragment = ContactsBSDialogFragment.newInstance(appID, homeTelNo, workTelNo, mobileNo,
                collectionContactNo);
        // This activity receives the call chosen in the sheet through callActionFromFragment.
        fragment.setOnCallinFragment(this);
        fragment.show(getSupportFragmentManager(), ContactsBSDialogFragment.TAG);
    }

    /**
     * Calls a number; the call is watched so that it can be recorded in the job's history.
     */
    public void callAction(String phoneNumber) {
        // A screen that listens for call state registers itself in the static CallHelper slot
        // before the call starts.
        if (this instanceof CallHelper.OnTelephoneManagerReceive) {
            CallHelper.onTelephoneManagerReceive = (CallHelper.OnTelephoneManagerReceive) this;
        }
        startService(new Intent(this, CallDetectService.class));
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + phoneNumber));
        // ACTION_CALL dials at once and needs the call phone permission.
        startActivity(callIntent);
    }

    @Override
    public void callActionFromFragment(String phoneNumber, String appID) {
        // The appointment ID is not used here.
        callAction(phoneNumber);
    }

    /**
     * The app's page in the system settings, to grant a refused permission.
     */
    public void requestAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    public boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /*************************************** Photos ***************************************/

    /**
     * The camera, writing into TEMP_PHOTO_FILE (result 99).
     */
    public void startCamera(boolean isVideo) {
        if (TEMP_PHOTO_FILE == null) {
            // The extension is fixed when the file is first made; a later call with the other
            // isVideo value reuses the existing file. Example: jobNo "J100" gives a name starting
            // "J100-".
            TEMP_PHOTO_FILE = FileUtil.genInternalPhotoFilename(this, FileUtil.PHOTO_DIRECTORY, jobNo + "-",
                    isVideo ? FileUtil.MP4 : FileUtil.JPG, true);
        }
        // 99 is the request code the screens handle for camera results.
        startActivityForResult(genCaptureIntent(isVideo, TEMP_PHOTO_FILE), 99);
    }

    private Intent genCaptureIntent(boolean isVideo, File outputFile) {
        Intent captureIntent = new Intent(isVideo ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
        // The file is shared through the app's FileProvider authority, the package name plus
        // ".fileprovider", which must be declared in the manifest.
        Uri outputUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", outputFile);
        // Read and write grants let the camera app write into the content URI.
        captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        return captureIntent;
    }

    /**
     * The video kept beside the photo file TEMP_PHOTO_FILE: the same name with ".mp4".
     */
    private static File getVideoFile(File photoFile) {
        // Example: "J100-1.jpg" gives "J100-1.mp4"; a name without a dot, or starting with one,
        // gets the extension appended to the whole name.
        String name = photoFile.getName();
        int dot = name.lastIndexOf('.');
        return new File(photoFile.getParentFile(), (dot > 0 ? name.substring(0, dot) : name) + FileUtil.MP4);
    }

    /**
     * The camera for a photo into TEMP_PHOTO_FILE or a video beside it (result 99).
     */
    public void startCameraForBothVideoAndPhoto() {
        // With no file yet a photo camera starts; when the file is already .mp4 the video camera
        // starts into it.
        if (TEMP_PHOTO_FILE == null || TEMP_PHOTO_FILE.getName().endsWith(FileUtil.MP4)) {
            startCamera(TEMP_PHOTO_FILE != null);
            return;
        }
        // Otherwise a chooser offers the photo camera into the file and, as an extra choice, the
        // video camera into its .mp4 sibling.
        Intent chooser = Intent.createChooser(genCaptureIntent(false, TEMP_PHOTO_FILE), getString(R.string.Select_Your_Action));
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{genCaptureIntent(true, getVideoFile(TEMP_PHOTO_FILE))});
        startActivityForResult(chooser, 99);
    }

    /**
     * Hands the photo or video just taken or picked on to be described (result 368 with
     * "image_path"): the video when the camera recorded one instead of the photo.
     */
    public void startTakePhotoVideoScreen(String fileAbsolutePath) {
        File photoFile = new File(fileAbsolutePath);
        File videoFile = getVideoFile(photoFile);
        // An empty photo file beside a non-empty video means a video was recorded: the empty photo
        // is deleted and the video's path is handed on.
        if (photoFile.length() == 0 && videoFile.length() > 0) {
            FileUtil.deleteFile(fileAbsolutePath);
            fileAbsolutePath = videoFile.getAbsolutePath();
        }
        Intent data = new Intent();
        data.putExtra("image_path", fileAbsolutePath);
        data.putExtra("edit_image", false);
        // The result is delivered by calling this screen's own onActivityResult with request code
        // 368, not by starting another screen.
        onActivityResult(368, RESULT_OK, data);
    }

    /**
     * Hands the photo on after editing (result 422 with "EditedImagePath").
     */
    public void launchEditImageScreen(Activity activity, String imagePath, boolean isEdited) {
        Intent data = new Intent();
        data.putExtra("EditedImagePath", imagePath);
        // Only an AbstractActivity receives the result; other activities are ignored.
        if (activity instanceof AbstractActivity) {
            ((AbstractActivity) activity).onActivityResult(422, RESULT_OK, data);
        }
    }

    /**
     * Writes the date, customer, company and a description on the photo, under the picture.
     */
    public void drawTextOnPhoto(File photoFile, String description) {
        if (photoFile == null) {
            return;
        }
        // Loaded through FileUtil.createBitmap with 1000 and 800 as its bounds, then written back
        // over the same file.
        Bitmap photo = FileUtil.createBitmap(photoFile, 1000, 800);
        if (photo == null) {
            return;
        }
        Appointment appointment = getCurrentAppointment();
        String customerTitle = appointment != null ? AppointmentUtil.genTitle(appointment) : "";
        try {
            // With job labelling on, the customer title, the description and the company name are
            // drawn; otherwise only the picture is redrawn.
            if (getSettingsBean().isLableJobInfo()) {
                DrawTextOnImage drawText = new DrawTextOnImage(this, customerTitle, description,
                        getSettingsBean().getCompanyName(), photo);
                drawText.drawPrintName();
                drawText.saveJPEGBitmap(photoFile);
            } else {
                DrawTextOnImage drawText = new DrawTextOnImage(photo);
                drawText.drawPic();
                drawText.saveJPEGBitmap(photoFile);
            }
            thumb = FileUtil.genThumbnail(photoFile.getAbsolutePath(), 256, 192);
        } catch (Exception e) {
            // A failure is only logged; thumb then keeps its earlier value.
            Log.e(TAG, "drawTextOnPhoto " + e.getMessage());
        }
    }

    /**
     * Closes the dialog of the photo description once its answer was taken (true); false leaves
     * it for the user to correct. An alert dialog's button dismisses the dialog after its listener,
     * which does nothing while the dialog reads as not showing.
     */
    public void controlDismiss(DialogInterface dialogInterface, boolean isDismiss) {
        if (dialogInterface == null) {
            return;
        }
        try {
            // Dialog's private field mShowing is set through reflection; false makes the button's
            // own dismiss do nothing, so the dialog stays open.
            Field showing = Dialog.class.getDeclaredField("mShowing");
            showing.setAccessible(true);
            showing.set(dialogInterface, isDismiss);
        } catch (Exception e) {
            // If the field cannot be reached the error is logged and the dialog closes as usual
            // after the button.
            Log.e(TAG, "controlDismiss " + e.getMessage());
        }
        if (isDismiss) {
            dialogInterface.dismiss();
        }
    }

    /*************************************** Screen helpers ***************************************/

    /**
     * Dialog-styled screens take most of the screen's width.
     */
    public void applyDialogActivityWidth() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Ninety-five percent of the display width; for example 1080 pixels gives 1026.
        params.width = (int) (metrics.widthPixels * 0.95);
        getWindow().setAttributes(params);
    }

    public void applyActionBarHeaderTextColor(ActionBar actionBar, String colour, String title) {
        if (actionBar == null) {
            return;
        }
        Spannable text = new SpannableString(title);
        // FileUtil.convertToColorInt turns the colour text into a colour int.
        text.setSpan(new ForegroundColorSpan(FileUtil.convertToColorInt(colour)), 0, text.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        actionBar.setTitle(text);
    }

    /**
     * Button background in the theme colours: the second one while pressed.
     */
    public Drawable applyButtonSelector(int defaultColour, int selectedColour) {
        StateListDrawable selector = new StateListDrawable();
        // Pressed and selected share the second colour. The empty state set matches every state,
        // so it must be added last or it would hide the others.
        selector.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(selectedColour));
        selector.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(selectedColour));
        selector.addState(new int[]{}, new ColorDrawable(defaultColour));
        return selector;
    }

    public ColorStateList applyTextSelector(int defaultColour, int selectedColour) {
        // Same order as the drawable: the first matching state wins and the empty set catches the
        // rest.
        return new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {android.R.attr.state_selected}, {}},
                new int[]{selectedColour, selectedColour, defaultColour});
    }

    /**
     * The theme's font colour for every text in the group.
     */
    public void applyFontColour(ViewGroup viewGroup, int colour) {
        if (viewGroup == null) {
            return;
        }
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            // Groups are walked recursively; Buttons, which are TextViews too, keep their own
            // colour.
            if (child instanceof ViewGroup) {
                applyFontColour((ViewGroup) child, colour);
            } else if (child instanceof TextView && !(child instanceof Button)) {
                ((TextView) child).setTextColor(colour);
            }
        }
    }

    public void applyViewBGColour(ViewGroup viewGroup, int colour) {
        if (viewGroup == null) {
            return;
        }
        // The group and every descendant get the colour.
        viewGroup.setBackgroundColor(colour);
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof ViewGroup) {
                applyViewBGColour((ViewGroup) child, colour);
            } else {
                child.setBackgroundColor(colour);
            }
        }
    }

    /**
     * Enables or disables every view in the group (a screen only the primary engineer may edit).
     */
    public void disable(ViewGroup layout, boolean isEnabled) {
        if (layout == null) {
            return;
        }
        // The group and each descendant are set, so nested containers are covered.
        layout.setEnabled(isEnabled);
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof ViewGroup) {
                disable((ViewGroup) child, isEnabled);
            } else {
                child.setEnabled(isEnabled);
            }
        }
    }

    public void dismissKeyboard() {
        // Nothing happens when no view has focus.
        View focus = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public void dismissKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && editText != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Date picker for a date answer (dd/MM/yyyy); choosing a date clears the N/A choice.
     */
    public void displayDatePicker(String date, final TextView dateView, final RadioButton naButton) {
        // A blank value or one without "/" opens on today; DateUtil.getDateStringArray gives the
        // parts in the order CustomDatePicker takes them.
        int[] dateParts = DateUtil.getDateStringArray(AppointmentUtil.isNotNull(date) && date.contains("/") ? date
                : DateUtil.getCurrentDate());
        CustomDatePicker datePicker = new CustomDatePicker(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The month is passed on exactly as the picker gives it to DateUtil.genDateString.
                dateView.setText(DateUtil.genDateString(year, month, dayOfMonth));
                if (naButton != null) {
                    naButton.setChecked(false);
                }
            }
        }, dateParts[0], dateParts[1], dateParts[2]);
        datePicker.show();
    }

    /**
     * Free text answer for a dropdown question.
     */
    public void showTextInputDialogEntry(final DropdownSpinner dropdown, String responseFieldType) {
        final EditText input = new EditText(this);
        // "Number" and "Numeric" in any case allow decimal numbers; other types keep free text.
        if ("Number".equalsIgnoreCase(responseFieldType) || "Numeric".equalsIgnoreCase(responseFieldType)) {
            input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
        if (dropdown.getText() != null) {
            input.setText(dropdown.getText().toString());
        }
        new AlertDialog.Builder(this).setView(input).setCancelable(false)
                .setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The answer is trimmed before it is set.
                        dropdown.setText(input.getText().toString().trim());
                        dismissKeyboard(input);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dismissKeyboard(input);
                        dialog.dismiss();
                    }
                }).show();
    }

    /*
     * Screens with several scroll views: the inner ones scroll, not the outer one, while touched.
     */
    public void hackToHandleTwoScrollViews() {
        // The three variants do the same thing: every scroll view after the first one found is
        // treated as inner.
        handleInnerScrollViews();
    }

    public void hackToHandleThreeScrollViews() {
        handleInnerScrollViews();
    }

    public void hackToHandleFourScrollViews() {
        handleInnerScrollViews();
    }

    private void handleInnerScrollViews() {
        ArrayList<ScrollView> scrollViews = new ArrayList<>();
        // Collected depth first from the window's decor view, so index 0 is the first scroll view
        // in tree order and is left alone.
        collectScrollViews(getWindow().getDecorView(), scrollViews);
        for (int i = 1; i < scrollViews.size(); i++) {
            scrollViews.get(i).setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // While a finger is down the parent may not intercept, so the inner view
                    // scrolls; ACTION_UP releases it. Returning false lets the scroll view handle
                    // the event as usual.
                    v.getParent().requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP);
                    return false;
                }
            });
        }
    }

    private void collectScrollViews(View view, ArrayList<ScrollView> scrollViews) {
        if (view instanceof ScrollView) {
            scrollViews.add((ScrollView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectScrollViews(((ViewGroup) view).getChildAt(i), scrollViews);
            }
        }
    }

    private static void setTextWithTag(View parent, String tag, String text) {
        // A view found by tag that is not a TextView is ignored.
        View view = parent.findViewWithTag(tag);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    /**
     * The customer line of a job screen (the row tagged like a job list row).
     */
    public void showCustomerInfo(Appointment appointment) {
        View row = findViewById(R.id.joblist_row);
        if (row == null || appointment == null) {
            return;
        }
        // Job and customer details are read without null checks, so both must be present.
        setTextWithTag(row, "job_no", appointment.getJobDetails().getJobNo());
        setTextWithTag(row, "CustomerTitle", AppointmentUtil.genTitle(appointment));
        setTextWithTag(row, "CustomerAddress", AppointmentUtil.genAddress(appointment));
        setTextWithTag(row, "CustomerTel", AppointmentUtil.genCustomerTelNo(appointment));
        setTextWithTag(row, "CustomerMob", appointment.getCustomerDetails().getCustomerMobileNo());
        setTextWithTag(row, "CustomerPostcode", appointment.getCustomerDetails().getCustomerPostcode());
        setTextWithTag(row, "AppointmentTime", AppointmentUtil.genAppointmentTime(appointment));
        setTextWithTag(row, "CustomerUnitType", AppointmentUtil.genJobUnitType(appointment));
        setTextWithTag(row, "JobType", AppointmentUtil.genJobType(appointment));
        View repeatRepair = row.findViewWithTag("repeatRepairJob");
        if (repeatRepair != null) {
            repeatRepair.setVisibility(AppointmentUtil.isTrue(appointment.getJobDetails().getRepeatRepair()) ? View.VISIBLE
                    : View.GONE);
        }
    }

    /**
     * A repeat repair job asks once for the reason of the repeat.
     */
    public void showRepeatRepairNotes(Appointment appointment) {
        // The screen opens on every call while the reason is blank.
        if (appointment != null && appointment.getJobDetails() != null
                && AppointmentUtil.isTrue(appointment.getJobDetails().getRepeatRepair())
                && !AppointmentUtil.isNotNull(appointment.getJobDetails().getRepeatRepairReason())) {
            startActivity(new Intent(this, RepeatRepairNotesActivity.class));
        }
    }

    /**
     * The location history button (tagged "LocationHistory") shows when the setting is on.
     */
    public void showLocationHistoryButton() {
        View button = getWindow().getDecorView().findViewWithTag("LocationHistory");
        if (button == null) {
            return;
        }
        // The button stays hidden while the setting is off.
        if (getSettingsBean().isDisplayLocationHistory()) {
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(AbstractActivity.this, LocationServiceHistoryActivity.class));
                }
            });
        } else {
            button.setVisibility(View.GONE);
        }
    }

    /**
     * A downloaded service manual of the unit's model opens from the view tagged "ServiceManual".
     */
    public void displayServiceManualLink(String modelID) {
        View link = getWindow().getDecorView().findViewWithTag("ServiceManual");
        if (link == null) {
            return;
        }
        final File manual = findServiceManual(modelID);
        if (manual == null) {
            link.setVisibility(View.GONE);
            return;
        }
        link.setVisibility(View.VISIBLE);
        link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(FileProvider.getUriForFile(AbstractActivity.this,
                        getPackageName() + ".fileprovider", manual), "application/pdf");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
            }
        });
    }

    private File findServiceManual(String modelID) {
        // listFiles is not sorted, so with several matches the first one it lists wins. Example:
        // model "AB1" also matches "AB12.pdf".
        File[] manuals = new File(FileUtil.genInternalFilePath(this, FileUtil.SERVICE_MANUALS_DIRECTORY, true)).listFiles();
        // A blank model ID never matches, and an unreadable folder gives null, which finds
        // nothing.
        if (manuals != null && AppointmentUtil.isNotNull(modelID)) {
            for (File manual : manuals) {
                if (manual.getName().startsWith(modelID)) {
                    return manual;
                }
            }
        }
        return null;
    }

    private void fillNotesTable(String tableTag, ArrayList<ContactHistory> notes) {
        View table = getWindow().getDecorView().findViewWithTag(tableTag);
        if (!(table instanceof TableLayout)) {
            return;
        }
        TableLayout tableLayout = (TableLayout) table;
        // Old rows are removed, so each call shows only the given notes.
        tableLayout.removeAllViews();
        for (ContactHistory note : notes) {
            TableRow row = new TableRow(this);
            TextView dateText = new TextView(this);
            // Date and time are joined with a space in the first column.
            dateText.setText(note.getDate() + " " + note.getTime());
            dateText.setPadding(4, 4, 12, 4);
            TextView noteText = new TextView(this);
            noteText.setText(note.getNotes());
            noteText.setPadding(4, 4, 4, 4);
            row.addView(dateText);
            row.addView(noteText);
            tableLayout.addView(row);
        }
    }

    /**
     * The current appointment's contact history, in the table tagged "ContactHistoryTable".
     */
    public void loadContactHistoryInTable() {
        Appointment appointment = getCurrentAppointment();
        fillNotesTable("ContactHistoryTable", appointment != null && appointment.getContactHistories() != null
                ? appointment.getContactHistories() : new ArrayList<ContactHistory>());
    }

    /**
     * The engineer notes (reNotes), in the table tagged "ReNotesTable".
     */
    public void loadReNotesInTable() {
        fillNotesTable("ReNotesTable", reNotes);
    }

    /**
     * The notes about parts, in the table tagged "PartNotesTable".
     */
    public void loadPartNotesInTable() {
        ArrayList<ContactHistory> partNotes = new ArrayList<>();
        // Picks the notes mentioning PART in any case from reNotes, so
        // checkContactHistorySizeAndPrepareArrayLists must have filled it.
        for (ContactHistory note : reNotes) {
            if (note.getNotes() != null && note.getNotes().toUpperCase(Locale.UK).contains("PART")) {
                partNotes.add(note);
            }
        }
        fillNotesTable("PartNotesTable", partNotes);
    }

    /**
     * The image (and text) of an estimate status.
     */
    public void setEstimateStatusImageAndText(String estimateStatus, ImageView imageView, TextView textView,
                                              boolean isJobList) {
        int image;
        // Matching ignores case; estimateStatus must not be null. An unknown status hides the
        // image but still shows its text.
        String status = estimateStatus.toUpperCase(Locale.UK);
        switch (status) {
            case "ESTIMATE SENT":
            case "AWAITING CONFIRMATION":
                image = R.drawable.est_sent_circle;
                break;
            case "ESTIMATE READY":
                // Estimate ready is the one status with a larger image outside the job list.
                image = isJobList ? R.drawable.est_ready_circle : R.drawable.est_ready_circle_large;
                break;
            case "ESTIMATE ACCEPTED":
                image = R.drawable.est_accepted_circle;
                break;
            case "ESTIMATE REJECTED":
                image = R.drawable.est_rejected_circle;
                break;
            case "ESTIMATE DEFERRED":
                image = R.drawable.est_deferred_circle;
                break;
            case "ESTIMATE QUERY":
                image = R.drawable.est_query_circle;
                break;
            case "ESTIMATE QUERY ANSWERED":
                image = R.drawable.est_query_answer_circle;
                break;
            case "ESTIMATE PNLA":
                image = R.drawable.pnla_circle;
                break;
            case "ESTIMATE UNREPAIRABLE":
                image = R.drawable.prod_unrepair_circle;
                break;
            default:
                image = 0;
                break;
        }
        if (imageView != null) {
            if (image != 0) {
                imageView.setImageResource(image);
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }
        }
        if (textView != null) {
            textView.setText(estimateStatus);
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The pre-visit alert image shows when a pre-visit time is set.
     */
    public void setPrevisitTimeImage(String previsitTime, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        // The image resource is set whether the view is shown or hidden.
        imageView.setVisibility(AppointmentUtil.isNotNull(previsitTime) ? View.VISIBLE : View.GONE);
        imageView.setImageResource(R.drawable.ic_action_alerts);
    }

    public String addDotAtEndOfDesciption(String description) {
        if (description == null) {
            return "";
        }
        // Example: "Fitted part,<br>" gives "Fitted part.", "Done," gives "Done.", "Done." stays
        // as it is, and null gives an empty string.
        String trimmed = description.trim();
        if (trimmed.endsWith(",<br>")) {
            trimmed = trimmed.substring(0, trimmed.length() - ",<br>".length());
        } else if (trimmed.endsWith(",")) {
            trimmed = trimmed.substring(0, trimmed.length() - 1);
        }
        return trimmed.endsWith(".") ? trimmed : trimmed + ".";
    }

    public long convertHoursToMillis(long hours) {
        return TimeUnit.HOURS.toMillis(hours);
    }

    public long convertMinutesToMillis(long minutes) {
        return TimeUnit.MINUTES.toMillis(minutes);
    }

    /**
     * A beep (or a vibration when the ringer is off) for news such as changed jobs.
     */
    public void playBeepAudioOrVibrate(int durationMillis) {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Normal ringer mode plays a beep at full notification volume; silent and vibrate modes
        // vibrate for the same time.
        if (audioManager != null && audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            final ToneGenerator toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, durationMillis);
            // The tone generator is released on the main thread once the beep's duration has
            // passed.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    toneGenerator.release();
                }
            }, durationMillis);
        } else {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                // Vibrator.vibrate(long) is the older, single-duration form of the API.
                vibrator.vibrate(durationMillis);
            }
        }
    }

    /*************************************** SMS ***************************************/

    /**
     * Opens the SMS app with the text for the customer and records the SMS.
     */
    public void sendSMStoCustomerFromJobList(String appID, String jobNumber, String smsTemplateID, String smsTemplateName,
                                             String mobileNo, String message) {
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
        sendIntent.setData(Uri.parse("smsto:" + mobileNo));
        sendIntent.putExtra("address", mobileNo);
        sendIntent.putExtra("sms_body", message);
        // The SMS app only opens with the text; the engineer history and the SMS history are
        // recorded at once, whether or not the message is then sent.
        startActivity(sendIntent);
        processPutRemoteEngineerHistoryDirectlyWhenSendSMS(message, mobileNo, appID);
        processSMSHistoryAPIdata(appID, jobNumber, smsTemplateID, message, mobileNo);
    }

    /**
     * The SMS text to edit before it is sent.
     */
    public void showSMSTextInputDialog(final String appID, final String jobNumber, final String mobileNo,
                                       final String smsTemplateID, final String title, String message, String hint) {
        if (isFinishing()) {
            return;
        }
        final EditText input = new EditText(this);
        input.setText(message);
        input.setHint(hint);
        input.setMinLines(3);
        new AlertDialog.Builder(this).setTitle(title).setView(input).setCancelable(false)
                .setPositiveButton(getString(R.string.send), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String text = input.getText().toString().trim();
                        dismissKeyboard(input);
                        dialog.dismiss();
                        // A blank text is refused with the mandatory field message.
                        if (AppointmentUtil.isNotNull(text)) {
                            sendSMStoCustomerFromJobList(appID, jobNumber, smsTemplateID, title, mobileNo, text);
                        } else {
                            makeToast(String.format(getString(R.string.field_mandatory), " SMS"));
                        }
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dismissKeyboard(input);
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Texts the customer of the appointment, silently when the SMS template is set.
     */
    public void sendSMStoCustomer(Appointment appointment, boolean isSilently) {
        if (appointment == null || !AppointmentUtil.isNotNull(appointment.getCustomerDetails().getCustomerMobileNo())) {
            return;
        }
        appmntIdToSendSMS = appointment.getAppID();
        jobNoToSendSMS = appointment.getJobDetails().getJobNo();
        mobileNoToSendSMS = appointment.getCustomerDetails().getCustomerMobileNo();
        isSendSMSSilently = isSilently;
        // With a template, the text comes from SL first and isSilently then decides whether the
        // SMS app opens directly; without one an empty text dialog opens whatever isSilently says.
        if (AppointmentUtil.isNotNull(selectedSMSTemplateID)) {
            sendGetSMSBodyTextRequest(true);
        } else {
            showSMSTextInputDialog(appmntIdToSendSMS, jobNoToSendSMS, mobileNoToSendSMS, "", "Write SMS", "",
                    "Please enter SMS");
        }
    }

    /**
     * The SMS template picked for the customer (request 1007): SL writes its text, which is shown
     * for editing; "Free Text (no template)" opens an empty text.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1007 && resultCode == RESULT_OK && data != null) {
            String smsTemplateID = data.getStringExtra("REQUESTCODE_RESULT_STRING");
            // A template picked from this list always ends in the editing dialog, never a silent
            // send.
            isSendSMSSilently = false;
            if (AppointmentUtil.isNotNull(smsTemplateID) && !"Free Text (no template)".equals(smsTemplateID)) {
                selectedSMSTemplateID = smsTemplateID.trim();
                // String.valueOf turns a missing description into the text "null".
                selectedSMSTemplateName = String.valueOf(data.getStringExtra("REQUESTCODE_RESULT_DESC_STRING")).trim();
                sendGetSMSBodyTextRequest(true);
            } else {
                selectedSMSTemplateID = "";
                showSMSTextInputDialog(appmntIdToSendSMS, jobNoToSendSMS, mobileNoToSendSMS, "", "Write SMS", "",
                        "Please enter SMS");
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with ReApp.activityResumed in onResume.
        ReApp.activityPaused();
    }

    /*************************************** Shortcut menu ***************************************/

    private boolean isJobMenu;

    /**
     * The shortcut menu of the job screens: hide it, send the logs, refresh the appointments, the
     * job list, call the base, back to the home screen.
     */
    protected void initBmb() {
        // The job menu uses the six-piece layout and its own labels and images.
        setUpBmb(PiecePlaceEnum.DOT_6_1, ButtonPlaceEnum.SC_6_1, R.array.menu_array_bmb_engineer,
                R.array.image_resources_engineer);
    }

    /**
     * The shortcut menu of screens outside a job: hide it, send the logs, refresh the
     * appointments, download all lookups.
     */
    public void initBmbScreensWithoutJob() {
        setUpBmb(PiecePlaceEnum.DOT_4_1, ButtonPlaceEnum.SC_4_1, R.array.menu_array_bmb_main_engineer,
                R.array.image_resources_main_engineer);
    }

    private void setUpBmb(PiecePlaceEnum piecePlaceEnum, ButtonPlaceEnum buttonPlaceEnum, int menuArray, int imageArray) {
        // Which menu is set up decides what index 3 does in bmbMenuItemClickEvent.
        isJobMenu = menuArray == R.array.menu_array_bmb_engineer;
        bmbRe = findViewById(R.id.bmbRe);
        if (bmbRe == null) {
            return;
        }
        // While the setting hides the menu it is not set up at all.
        if (getSettingsBean().isHideShortcutMenu()) {
            bmbRe.setVisibility(View.GONE);
            return;
        }
        bmbRe.setDraggable(true);
        bmbRe.setButtonEnum(ButtonEnum.TextOutsideCircle);
        bmbRe.setPiecePlaceEnum(piecePlaceEnum);
        bmbRe.setButtonPlaceEnum(buttonPlaceEnum);
        // The arrays reach BuilderManager through static fields read for each index; the typed
        // array is recycled after every button has been added.
        BuilderManager.menuBmbArray = getResources().getStringArray(menuArray);
        BuilderManager.imageResourceTypedArray = getResources().obtainTypedArray(imageArray);
        // One builder per piece of the chosen layout, each forwarding its index to
        // onBoomButtonClick.
        for (int i = 0; i < bmbRe.getPiecePlaceEnum().pieceNumber(); i++) {
            bmbRe.addBuilder(BuilderManager.getSquareTextOutsideCircleButtonBuilder(i).listener(new OnBMClickListener() {
                @Override
                public void onBoomButtonClick(int index) {
                    AbstractActivity.this.onBoomButtonClick(index);
                }
            }));
        }
        BuilderManager.imageResourceTypedArray.recycle();
    }

    public void onBoomButtonClick(int index) {
        bmbMenuItemClickEvent(index, null);
    }

    protected void bmbMenuItemClickEvent(int index, BoomButton boomButton) {
        switch (index) {
            case 0:
                // Hiding is saved in the settings, so the menu stays hidden on later screens.
                bmbRe.setVisibility(View.GONE);
                getSettingsBean().setHideShortcutMenu(true);
                saveResponse2XML(getSettingsBean());
                break;
            case 1:
                actionExportLogData();
                break;
            case 2:
                // The guard is cleared so the menu forces a refresh with progress and the client
                // check.
                isCallingRefreshData = false;
                refreshAppointmentsData(false, true, true);
                break;
            case 3:
                // Index 3 opens today's job list in the job menu and asks to download all lookups
                // in the other menu.
                if (isJobMenu) {
                    Intent jobList = new Intent(this, JobsListActivity.class);
                    jobList.putExtra("selecteddate", DateUtil.getCurrentDate());
                    startActivity(jobList);
                } else {
                    isCallingRefreshData = false;
                    displayRefreshAllAlert(true);
                }
                break;
            case 4:
                // Calls the base with the contacts stored in the settings.
                new CallBaseOnClickListener(this, getSettingsBean().getContacts(), true);
                break;
            case 5:
                Intent home = new Intent(this, MainActivity.class);
                // CLEAR_TOP returns to an existing home screen, closing the screens above it.
                home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(home);
                break;
            default:
                break;
        }
    }

    /*************************************** Logs ***************************************/

    /**
     * Sends the app's log, settings and queue files to SL (the engineer's "send logs").
     */
    public void actionExportLogData() {
        String[] logFiles = new String[3];
        logFiles[0] = FileUtil.genInternalFilename(this, "/", "RE_Log", FileUtil.TXT, false).getAbsolutePath();
        logFiles[1] = FileUtil.genInternalFilename(this, "/", "Settings", FileUtil.XML, false).getAbsolutePath();
        logFiles[2] = FileUtil.genInternalFilePath(this, FileUtil.UPLOAD_DIRECTORY, true);
        // Same three files as prepareAndSubmitReport, without notes, uploaded.
        compressFileAndSendLogExport(3, logFiles, "", true);
    }

    /**
     * Zips the first fileCount of the files (a folder adds its files) and uploads the zip to SL
     * (UploadAppLogs) or, when not uploading, mails it.
     */
    public void compressFileAndSendLogExport(int fileCount, String[] filePaths, String userNotes, boolean isUpload) {
        ArrayList<String> files = new ArrayList<>();
        // Stops at fileCount or at the array's end, whichever comes first; null entries are
        // skipped.
        for (int i = 0; i < fileCount && i < filePaths.length; i++) {
            if (filePaths[i] == null) {
                continue;
            }
            File file = new File(filePaths[i]);
            // A folder adds its direct entries as they are; listFiles gives null for an unreadable
            // folder, which adds nothing.
            if (file.isDirectory()) {
                File[] folderFiles = file.listFiles();
                if (folderFiles != null) {
                    for (File folderFile : folderFiles) {
                        files.add(folderFile.getAbsolutePath());
                    }
                }
            } else if (file.exists()) {
                files.add(file.getAbsolutePath());
            }
        }
        // The zip name carries the current date and time, so each export makes a new file.
        String zipPath = FileUtil.genInternalFilename(this, "/", "RE_Export_" + DateUtil.getCurrentFullDateWithNoSpaces(),
                FileUtil.ZIPFILE_, false).getAbsolutePath();
        // No files, or a failed zip, shows the no-data message and sends nothing.
        if (files.isEmpty() || !new FileCompress(files.toArray(new String[files.size()]), zipPath).zipFileAtPath()) {
            makeToast(getString(R.string.response), "There is no data to export.", true);
            return;
        }
        if (isUpload) {
            UploadAppLogs uploadAppLogs = new UploadAppLogs();
            uploadAppLogs.setApplicationVersion(getVersionName());
            uploadAppLogs.setDeviceDetails(Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE);
            uploadAppLogs.setDeviceMACAddress(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
            uploadAppLogs.setHost("Skyline");
            uploadAppLogs.setCompanyName(getSettingsBean().getCompanyName());
            uploadAppLogs.setSystemURL(AppointmentUtil.getSLBaseUrl(this));
            uploadAppLogs.setUserLocation(getSettingsBean().getLocationName());
            uploadAppLogs.setUserNotes(userNotes);
            uploadAppLogs.setFileUrl(zipPath);
            // Sent through the photo upload task with no attachment and no queue UUID, so no queue
            // item is made for it; its answer closes the file dialog in afterReceive.
            new UploadSLPhotoAsyncTask(this, null, null).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, uploadAppLogs);
        } else {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("application/zip");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " " + AppointmentUtil.getSLUsername(this));
            sendIntent.putExtra(Intent.EXTRA_TEXT, userNotes);
            // Shared through the FileProvider with a read grant for the receiving app.
            sendIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider",
                    new File(zipPath)));
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(sendIntent, getString(R.string.app_name)));
        }
    }

    /*************************************** App ***************************************/

    public void setLocale() {
        Locale locale = new Locale(getSettingsBean().getLanguage());
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        // The language code comes from the settings; config.locale and updateConfiguration are the
        // older API form.
        config.locale = locale;
        resources.updateConfiguration(config, dm);
    }

    public String getVersionName() {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string when the package is not found.
            return "";
        }
    }

    public int getVersionCode() {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 when the package is not found, which makes any server version look newer in
            // displayDialogIfLatestVersion.
            return 0;
        }
    }

    /**
     * Takes down the pre-visit alert notification.
     */
    public static void CancelNotification(Context ctx) {
        NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // Cancels whatever NOTIFICATION_ID_PREVISIT holds at the time, 0 if it was never
            // assigned.
            notificationManager.cancel(NOTIFICATION_ID_PREVISIT);
        }
    }

    /**
     * Takes down the notification of the messages from SL once they are read.
     */
    public void CancelSkylineMsgNotification(Context ctx) {
        NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(AppFirebaseMessagingService.notifyID);
        }
    }

    /**
     * Takes down the notification pushed to the home screen once the user acts there.
     */
    public void CancelLatestUpdateInstalledNotification(Context ctx) {
        // Uses the same notification id as the SL messages, so either call removes it.
        CancelSkylineMsgNotification(ctx);
    }

    /**
     * The alarms of the app: the queue is sent every hour and the pre-visit alerts are checked
     * every five minutes.
     */
    protected void refreshTicklerPeriodicEvents() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        // The fields are static, so each alarm is registered once per process; after a restart the
        // equal PendingIntent replaces the earlier alarm.
        if (pendingActivityIntentForPeriodicUpload == null) {
            Intent intent = new Intent(this, StartPeriodicUploadReceiver.class);
            // The two intents name different receivers, so they give separate PendingIntents even
            // though both use request code 0.
            pendingActivityIntentForPeriodicUpload = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            // Inexact repeating: the system may shift and batch the alarms, and the first one
            // fires one period from now.
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + PeriodicUploadService.PERIODIC_EVENT_TIMEOUT,
                    PeriodicUploadService.PERIODIC_EVENT_TIMEOUT, pendingActivityIntentForPeriodicUpload);
        }
        if (pendingBroadCastIntentForPrevisitAlert == null) {
            Intent intent = new Intent(this, StartPreVisitAlertReceiver.class);
            pendingBroadCastIntentForPrevisitAlert = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            // 5 * 60 * 1000 is 300,000 ms, five minutes, for both the first delay and the
            // interval.
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 5 * 60 * 1000,
                    5 * 60 * 1000, pendingBroadCastIntentForPrevisitAlert);
        }
    }

    /**
     * Sends the device location as an engineer history every "delay time" seconds (Settings > More >
     * Device Location sets it in steps of five) while that is set, and stops it otherwise.
     */
    public void setLocationSend() {
        if (locationSendHandler == null) {
            locationSendHandler = new Handler(Looper.getMainLooper());
        }
        // An earlier schedule is removed first, so calling again after a settings change leaves
        // exactly one running.
        if (locationSendRunnable != null) {
            locationSendHandler.removeCallbacks(locationSendRunnable);
        }
        final int delaySeconds = getSettingsBean().getDelaytime();
        // Off, or a delay of zero or less, stops sending.
        if (!getSettingsBean().isSetDelayTime() || delaySeconds <= 0) {
            locationSendRunnable = null;
            return;
        }
        locationSendRunnable = new Runnable() {
            @Override
            public void run() {
                // Sent through whichever screen is the context when it fires; with no such screen
                // or no SL user data this round is skipped but the next is still scheduled.
                if (context instanceof AbstractActivity && AppointmentUtil.isSkylineUserDataExist(context)) {
                    AbstractActivity activity = (AbstractActivity) context;
                    activity.ehArrLst.clear();
                    // App ID "0" and empty job numbers; the action text labels the queue item
                    // "Location Update".
                    PutRemoteEngineerHistory preh = activity.addEngineerHistory("0", "", "", "AUTO SEND DEVICE LOCATION",
                            "Device location at " + DateUtil.getCurrentFullDate(), null, null, null);
                    activity.processPutRemoteEngineerHistory(preh, false);
                }
                // Reposts itself; for example a delay of 15 sends every 15 seconds.
                locationSendHandler.postDelayed(this, TimeUnit.SECONDS.toMillis(delaySeconds));
            }
        };
        locationSendHandler.postDelayed(locationSendRunnable, TimeUnit.SECONDS.toMillis(delaySeconds));
    }

    /*************************************** Location ***************************************/

    @SuppressLint("MissingPermission")
    public Location getLastKnownLocation() {
        // Either location permission is enough; with neither, null.
        if (!hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                && !hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return null;
        }
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return null;
        }
        Location bestLocation = null;
        // Among the enabled providers the fix with the smallest accuracy radius wins; providers
        // with no fix are skipped.
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (bestLocation == null || location.getAccuracy() < bestLocation.getAccuracy())) {
                bestLocation = location;
            }
        }
        // The static coordinates and this screen's altitude change only when a fix was found.
        if (bestLocation != null) {
            latitude = bestLocation.getLatitude();
            longitude = bestLocation.getLongitude();
            altitude = bestLocation.getAltitude();
        }
        return bestLocation;
    }

    /**
     * Same result as getLastKnownLocation.
     */
    public Location getBestLastKnownLocation() {
        return getLastKnownLocation();
    }

    /**
     * The last known position, "0.000" when none is known.
     */
    public String[] getCurrentLocation_LatitudeAndLongitude() {
        Location location = getLastKnownLocation();
        if (location == null) {
            return new String[]{"0.000", "0.000"};
        }
        // String.valueOf gives the full double, not three decimals; "0.000" appears only when
        // there is no fix.
        return new String[]{String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude())};
    }

    /*************************************** Service provider settings ***************************************/

    /**
     * The service provider's settings ("Active" flags of the RE defaults) become the app's settings.
     */
    public void setServiceProviderSettingsToAppSettings(LookupREDefaultsResponse response) {
        if (response == null || response.getServiceProviderSettings() == null) {
            return;
        }
        // Each flag is overwritten from the defaults answer, true only where
        // AppointmentUtil.isActive says so, so local values of these settings do not survive a new
        // defaults download; the caller saves the bean.
        ServiceProviderSettings sp = response.getServiceProviderSettings();
        SettingsBean sb = getSettingsBean();
        sb.setisShowPartsOrganiser(AppointmentUtil.isActive(sp.getPartsOrganiser()));
        sb.setisShowUpSellProducts(AppointmentUtil.isActive(sp.getUpSellProducts()));
        sb.setIsAllowUserOrderPart(AppointmentUtil.isActive(sp.getAllowOrderPart()));
        sb.setIsAppointmentDurationAlert(AppointmentUtil.isActive(sp.getApptDurationAlert()));
        sb.setisAutoSendDeviceLocation(AppointmentUtil.isActive(sp.getSendDeviceLocation()));
        sb.setIsShowBestPracticeMessages(AppointmentUtil.isActive(sp.getBestPracticeMessages()));
        sb.setWholeRepairInField(AppointmentUtil.isActive(sp.getWholeRepairInField()));
        sb.setTakeProperyImage(AppointmentUtil.isActive(sp.getConfirmArrivalImage()));
        sb.setisShowCustomerSurvey(AppointmentUtil.isActive(sp.getCustomerSurvey()));
        sb.setIsDisplayBookAppointmentButton(AppointmentUtil.isActive(sp.getBookApptButton()));
        sb.setShowConfirmCustomerScreen(AppointmentUtil.isActive(sp.getConfirmCustomerScreen()));
        sb.setShowConfirmUnitScreen(AppointmentUtil.isActive(sp.getConfirmUnitScreen()));
        sb.setShowConfirmWarrantyScreen(AppointmentUtil.isActive(sp.getConfirmWarrantyScreen()));
        sb.setShowDocumentScreen(AppointmentUtil.isActive(sp.getDocumentScreen()));
        sb.setShowServiceReportScreen(AppointmentUtil.isActive(sp.getServiceReportScreen()));
        sb.setIsEnableAlertDropItems(AppointmentUtil.isActive(sp.getDropOffItemsAlerts()));
        sb.setIsEnableAlertDropItemsWhileInJob(AppointmentUtil.isActive(sp.getDropOffItemsAlertsInJob()));
        sb.setShowEngineerNotesReminders(AppointmentUtil.isActive(sp.getEngineerNotesReminders()));
        sb.setFindABuddy(AppointmentUtil.isActive(sp.getFindABuddy()));
        sb.setIsEnforceSODRoutine(AppointmentUtil.isActive(sp.getStartOfDayQuestions()));
        // The one value that is not a flag: the items alert frequency sets both the pick up and
        // the drop off delays, and only when present.
        if (AppointmentUtil.isNotNull(sp.getItemsAlertsFrequency())) {
            sb.setPickupAlertDelaytime(sp.getItemsAlertsFrequency());
            sb.setDropOffAlertDelaytime(sp.getItemsAlertsFrequency());
        }
        sb.setLableJobInfo(AppointmentUtil.isActive(sp.getLabelImagesWithJobInfo()));
        sb.setManufacturerMandatory(AppointmentUtil.isActive(sp.getManufacturerMandatory()));
        sb.setModelMandatory(AppointmentUtil.isActive(sp.getModelMandatory()));
        sb.setIsEnableAlertPickUpItems(AppointmentUtil.isActive(sp.getPickupItemsAlerts()));
        sb.setIsEnableAlertPickUpItemsWhileInJob(AppointmentUtil.isActive(sp.getPickupItemsAlertsInJob()));
        sb.setIsEnablePrevisit(AppointmentUtil.isActive(sp.getPreVisitAlerts()));
        sb.setIsEnablePrevisitWhileInJob(AppointmentUtil.isActive(sp.getPreVisitAlertsInJob()));
        sb.setIsShowPushNotificationPopup(AppointmentUtil.isActive(sp.getPushNotificationsPopUp()));
        sb.setRepairDescriptionMandatory(AppointmentUtil.isActive(sp.getRepairDescriptionMandatory()));
        sb.setSatisfactionCheckQuestions(AppointmentUtil.isActive(sp.getSatisfactionCheckQuestions()));
        sb.setIsAutoSendSMSForRevisedAppointments(AppointmentUtil.isActive(sp.getSendAppointmentScheduleChangeSMS()));
        sb.setIsShowCentrexJobsList(AppointmentUtil.isActive(sp.getShowCentrexStyleJobList()));
        sb.setIsShowEODRoutine(AppointmentUtil.isActive(sp.getShowEndOfDayRoutine()));
        sb.setLogData(AppointmentUtil.isActive(sp.getTurnOnLogging()));
        sb.setUsePayPalHereForPayment(AppointmentUtil.isActive(sp.getUsePayPalHere()));
        sb.setIsValidateCustomerAddress(AppointmentUtil.isActive(sp.getValidateCustomerAddress()));
        sb.setDisplayApptCancelBtn(AppointmentUtil.isActive(sp.getApptCancelButton()));
        sb.setDisplayProductNoField(AppointmentUtil.isActive(sp.getDisplayProductNoField()));
        sb.setEngineerNotesMandatory(AppointmentUtil.isActive(sp.getEngineerNotesMandatory()));
        sb.setEmailFieldMandatory(AppointmentUtil.isActive(sp.getEmailFieldMandatory()));
        sb.setDisplayScreenMainboardFields(AppointmentUtil.isActive(sp.getDisplayScreenMainboardFields()));
        sb.setConfirmUnitPhotoMandatory(AppointmentUtil.isActive(sp.getConfirmUnitPhotoMandatory()));
        sb.setDisplayLocationHistory(AppointmentUtil.isActive(sp.getLocationHistButtons()));
        sb.setAutoSendSMStoNextAppointment(AppointmentUtil.isActive(sp.getAutoSendNextCustomerText()));
        sb.setByPassStockControl(AppointmentUtil.isActive(sp.getByPassStockControl()));
        sb.setHideUnitLocation(AppointmentUtil.isActive(sp.getHideUnitLocation()));
        sb.setHideNewApptReq(AppointmentUtil.isActive(sp.getHideNewApptReq()));
        sb.setHideLoanUnitLeft(AppointmentUtil.isActive(sp.getHideLoanUnitLeft()));
        sb.setHidePaymentDetails(AppointmentUtil.isActive(sp.getHidePaymentDetails()));
        sb.setHideDOP(AppointmentUtil.isActive(sp.getHideDOP()));
        sb.setHideAccessories(AppointmentUtil.isActive(sp.getHideAccessories()));
        sb.setAllowEditUnitType(AppointmentUtil.isActive(sp.getAllowEngineerToChangeUnitType()));
        sb.setFutureAppointmentsEnabled(AppointmentUtil.isActive(sp.getFutureAppointmentsEnabled()));
        sb.setItemOrganiserEnabledSOD(AppointmentUtil.isActive(sp.getItemOrganiserEnabledSOD()));
        sb.setLoanExchangeEnabledSOD(AppointmentUtil.isActive(sp.getLoanExchangeEnabledSOD()));
        sb.setSMSCustomerNotificationSOD(AppointmentUtil.isActive(sp.getSMSCustomerNotificationSOD()));
        sb.setDownloadServiceManualsSOD(AppointmentUtil.isActive(sp.getDownloadServiceManualsSOD()));
        sb.setQuestionsSOD(AppointmentUtil.isActive(sp.getQuestionsSOD()));
        sb.setAnswersOnLocationServiceHistory(AppointmentUtil.isActive(sp.getAnswersOnLocationServiceHistory()));
        sb.setHideHistJobBtn(AppointmentUtil.isActive(sp.getHideHistJobBtn()));
        sb.setHidePrevJobDetsBtn(AppointmentUtil.isActive(sp.getHidePrevJobDetsBtn()));
        sb.setHidePartCosts(AppointmentUtil.isActive(sp.getHidePartCosts()));
        sb.setHideDespatchInvNo(AppointmentUtil.isActive(sp.getHideDespatchInvNo()));
        sb.setHideCircuitRef(AppointmentUtil.isActive(sp.getHideCircuitRef()));
        sb.setHideGCNo(AppointmentUtil.isActive(sp.getHideGCNumber()));
        sb.setHidePremiseLocation(AppointmentUtil.isActive(sp.getHidePremiseLocation()));
        sb.setDisplayPartsJobList(AppointmentUtil.isActive(sp.getDisplayPartsJobList()));
        sb.setPartSupplierEdit(AppointmentUtil.isActive(sp.getPartSupplierEdit()));
        sb.setReportedFaultEditableC(AppointmentUtil.isActive(sp.getReportedFaultEditableC()));
        sb.setReportedFaultEditableW(AppointmentUtil.isActive(sp.getReportedFaultEditableW()));
        sb.setReportedFaultEditableE(AppointmentUtil.isActive(sp.getReportedFaultEditableE()));
        sb.setEngineerAlertsBehindSchedule(AppointmentUtil.isActive(sp.getEngineerAlertsBehindSchedule()));
        sb.setCustomerSignCompleteJob(AppointmentUtil.isActive(sp.getCustomerSignCompleteJob()));
        sb.setNPSVisible(AppointmentUtil.isActive(sp.getNPSVisible()));
        sb.setDisclaimerSignatureImage(AppointmentUtil.isActive(sp.getDisclaimerSignatureImage()));
        sb.setPauseWorkButton(AppointmentUtil.isActive(sp.getPauseWorkButton()));
        sb.setShowCustConfirmedAppt(AppointmentUtil.isActive(sp.getShowCustConfirmedAppt()));
        sb.setDataConsentOption(AppointmentUtil.isActive(sp.getDataConsentOption()));
        sb.setGCMEnabled(AppointmentUtil.isActive(sp.getGCMEnabled()));
        sb.setShowDOPOnConfirmArrival(AppointmentUtil.isActive(sp.getDisplayDOPConfirmArrival()));
        sb.setDisplayLiveTrafficJobsList(AppointmentUtil.isActive(sp.getDisplayLiveTrafficJobsList()));
        sb.setDisplayRetailerOnConfirmArrival(AppointmentUtil.isActive(sp.getDisplayRetailerOnConfirmArrivalScreen()));
        sb.setForceCheckNameOnSignature(AppointmentUtil.isActive(sp.getForceCheckNameOnSignature()));
        sb.setDisplayAppointmentNotesOnJobsList(AppointmentUtil.isActive(sp.getDisplayAppointmentNotesOnJobsList()));
        sb.setBookNewJob(AppointmentUtil.isActive(sp.getBookNewJob()));
        sb.setSerialNoMandatory(AppointmentUtil.isActive(sp.getSerialNoMandatory()));
        sb.setUnitCondSigMandatory(AppointmentUtil.isActive(sp.getUnitCondSigMandatory()));
        sb.setCustomerSigMandatory(AppointmentUtil.isActive(sp.getCustomerSigMandatory()));
        sb.setAllowCreatePart(AppointmentUtil.isActive(sp.getAllowCreatePart()));
        sb.setHideSupplier(AppointmentUtil.isActive(sp.getHideSupplier()));
        sb.setServiceReportReadOnly(AppointmentUtil.isActive(sp.getServiceReportReadOnly()));
        sb.setOnlyAllowPartsFittedFromDelivered(AppointmentUtil.isActive(sp.getOnlyAllowPartsFittedFromDelivered()));
        sb.setOnlyAllowBOMParts(AppointmentUtil.isActive(sp.getOnlyAllowBOMPart()));
        sb.setEngineerNotesPrivate(AppointmentUtil.isActive(sp.getEngineerNotesPrivate()));
        sb.setForceDeliveryNotePhoto(AppointmentUtil.isActive(sp.getForceDeliveryNotePhoto()));
    }

    /*************************************** Timer ***************************************/

    /**
     * Count down of the booked appointment duration; with isAlert the engineer is told when the
     * time is up.
     */
    public class CounterClass extends CountDownTimer {
        /**
         * An inner class, so it can reach the activity to beep and show the dialog.
         */
        private final boolean isAlert;
        private boolean isRunning;

        public CounterClass(long millisInFuture, int countDownInterval, boolean isAlert) {
            super(millisInFuture, countDownInterval);
            this.isAlert = isAlert;
        }

        /**
         * Starts the count down.
         */
        public void create() {
            // isRunning is this class's own flag, set here and cleared in onFinish;
            // CountDownTimer.cancel() does not clear it.
            isRunning = true;
            start();
        }

        public boolean isRunning() {
            return isRunning;
        }

        /**
         * Ticks are not used; only the end of the count matters.
         */
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            isRunning = false;
            // The alert shows only while the screen is not finishing: 1002 ms of beep or
            // vibration, then the dialog.
            if (isAlert && !isFinishing()) {
                playBeepAudioOrVibrate(1002);
                showModelDialog("The booked duration of this appointment is over.");
            }
        }
    }
}

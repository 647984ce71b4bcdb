/*
 * Drives the home screen for a field engineer. onCreate applies theme and locale, wires the tile
 * clicks and decides whether a fresh login or an app version change should open settings to
 * download lookups. It then registers receivers for message counts, appointment downloads, FCM
 * events and connectivity. Each onResume clears per-job context, picks the start-of-day or
 * end-of-day tile, starts pending downloads, FCM registration and theme colours, and may prompt
 * for lookups based on days since the last download. Server replies arrive in afterReceive, which
 * dispatches by response type; when the shared requestCount reaches zero it closes progress
 * dialogs and chooses what to show next.
 */
package com.syneren.remoteengineering;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.nightonke.boommenu.BoomButtons.BoomButton;
import com.nightonke.boommenu.BoomButtons.BoomButtonBuilder;
import com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum;
import com.nightonke.boommenu.BoomButtons.OnBMClickListener;
import com.nightonke.boommenu.ButtonEnum;
import com.nightonke.boommenu.Piece.PiecePlaceEnum;
import com.syneren.remoteengineering.advance.SkylineMessagesActivityAdv;
import com.syneren.remoteengineering.beans.UploadItem;
import com.syneren.remoteengineering.beans.lookups.ServiceProviderUser;
import com.syneren.remoteengineering.beans.lookups.ShelfLocation;
import com.syneren.remoteengineering.beans.lookups.UserServiceProvider;
import com.syneren.remoteengineering.beans.response.AbstractResponse;
import com.syneren.remoteengineering.beans.response.AppointmentsResponse;
import com.syneren.remoteengineering.beans.response.GetPayPalSDKAccessTokenResponse;
import com.syneren.remoteengineering.beans.response.LookupREDefaultsResponse;
import com.syneren.remoteengineering.beans.response.LookupStockItemResponse;
import com.syneren.remoteengineering.beans.response.LookupStockLocationResponse;
import com.syneren.remoteengineering.beans.response.LookupStockTemplateResponse;
import com.syneren.remoteengineering.beans.response.PutAppointmentDetailsResponses;
import com.syneren.remoteengineering.beans.response.PutRemoteEngineerClientsResponse;
import com.syneren.remoteengineering.beans.response.PutRemoteEngineerHistoryResponse;
import com.syneren.remoteengineering.beans.response.RemoteEngineeringAppThemeResponse;
import com.syneren.remoteengineering.bgtasks.DownloadFileFromURL;
import com.syneren.remoteengineering.bgtasks.DownloadLookupDataFromURLs;
import com.syneren.remoteengineering.listener.CallBaseOnClickListener;
import com.syneren.remoteengineering.listener.CallBaseOnLongClickListener;
import com.syneren.remoteengineering.receiver.ConnectionChangeReceiver;
import com.syneren.remoteengineering.service.StartOfDayBroadcastService;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.BuilderManager;
import com.syneren.remoteengineering.utils.Config;
import com.syneren.remoteengineering.utils.DateUtil;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.utils.Logger;
import com.syneren.remoteengineering.utils.ThemeUtil;
import com.yarolegovich.lovelydialog.LovelyDialogCompat;
import com.yarolegovich.lovelydialog.LovelyInfoDialog;
import com.yarolegovich.lovelydialog.LovelySaveStateHandler;
import com.yarolegovich.lovelydialog.LovelyStandardDialog;

import java.util.Date;
import java.util.HashSet;

public class MainActivity extends AbstractActivity 
{	
	private ActionBar actionBar;

	private ImageView companyImageView,ivPartsOrg;
	private ImageButton testScreenBtn, displaySkylineMessages;
	private LinearLayout today_apts, future_apts, call_base, active_job, parts_organiser, findABuddy;
	private TextView tvMsgCount, tvWeekday,tvDay,tvPartsOrg;
	/**
	 * Each receiver is kept so it can be unregistered later; null means it was never registered,
	 * which onDestroy relies on after onCreate's early return.
	 */
	private UpdateMessageCountReceiver updateMessageCountReceiver=null;
	private DownloadAppointmentsReceiver downloadAppointmentsReceiver=null;
	private ConnectionChangeReceiver connectionChangeReceiver=null;
	/**
	 * Filled by applyCustomThemeColors from the theme response and reused by
	 * stopFlashBackgroundAnimationForSODRoutine to restore the tile; when empty, the table_blank
	 * drawable is used instead.
	 */
	private String TilesBackgroundColour;
	/**
	 * pBarLogo is handed to the logo download task; pBarLogoBtns is hidden once an RE defaults
	 * lookup reply has been processed.
	 */
	private ProgressBar pBarLogo, pBarLogoBtns;
	private Button serviceItemsPickupBtn, serviceItemsDropoffBtn, newJobBookAppmntBtn;		
	/**
	 * isVersionChanged and isNewLoginSuccess are set in onCreate and stop onResume from showing
	 * the day-based lookups prompt, because those paths already open settings for a download.
	 */
	private boolean isVersionChanged = false;
	/**
	 * Set when an authorised clients reply carries a trial message, and reset when requestCount
	 * reaches zero.
	 */
	private boolean isTrialVersion = false;
	private boolean isNewVersionAvailable = false;
	private boolean isNewLoginSuccess = false;
	/**
	 * Static request from outside this instance; onResume reads it once, refreshes appointments
	 * (or asks for credentials) and sets it back to false.
	 */
	public static boolean needRefreshData;
	private AnimationDrawable adPartsOrganiser;
	/**
	 * Server error descriptions already shown; created once per process and never cleared in this
	 * class, so each distinct SC0002 description is toasted only the first time it arrives.
	 */
	public static HashSet<String> errorMessageSet;
	private Handler handler;

	/**
	 * Consumed and reset by onResume, which then re-applies the locale and re-inflates the layout.
	 */
	public static boolean isLanguageChanged;
	public static boolean isMainActivityRunninginBg;
	/**
	 * When true, onResume replaces the message-count receiver with a fresh registration and clears
	 * the flag.
	 */
	public static boolean isDisplaySkylineMessageSettingChanged;
	private static final int DELAY = 500;
	/**
	 * Compared as a string with the running version code in onCreate; a match with a stored
	 * username forces the credentials to be entered again.
	 */
	private static final String FIREBASE_APP_RELEASE_VERSION = "2822";
	/**
	 * When set and no job-count change or pickup alert applies, afterReceive opens the job list
	 * directly once all requests finish.
	 */
	public static boolean isSilentlyDownloadingJobs;
	public static boolean isUpdatesHavenotBeenCompletedFullyShow;
	/**
	 * Pairs used during an upload: receiveUnsentCount rises by one for each put reply while the
	 * upload dialog shows. For example, with uploadUnsentCount 3, the third reply closes the
	 * dialog and starts an appointments refresh.
	 */
	public static int uploadUnsentCount,receiveUnsentCount;
	/**
	 * Armed by the first back press and cleared 2000 ms later by doublePressBackToExit.
	 */
	boolean doubleBackToExitPressedOnce = false;

	/**
	 * Posted with a 2000 ms delay from onCreate after a new login or a version change, so the home
	 * screen shows briefly before settings opens with the lookups tab.
	 */
	private final Runnable runStartSettingsScreen = new Runnable() {
		@Override
		public void run() {
			startSettingsActivity();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setLocale();
		super.onCreate(savedInstanceState);
		TAG="MainActivity";
		// The theme has to be applied before setContentView, because a theme set after the views
		// are inflated does not restyle them.
		ThemeUtil.applyTheme(this,getSettingsBean().isAppliedLargeFontTheme());
		isScreenLoadingDontSendLocation = true;
		setContentView(R.layout.activity_main);
		actionBar=getSupportActionBar();
		if(actionBar!=null){
			actionBar.setDisplayShowTitleEnabled(true);
			actionBar.setDisplayUseLogoEnabled(true);
			actionBar.setDisplayShowHomeEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(false);
		}
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		Log.d(TAG," screenWidth -> "+metrics.widthPixels+", screenHeight -> "+metrics.heightPixels);

		// The set is static, so only the first instance creates it; later instances keep the
		// descriptions already shown.
		if(errorMessageSet==null){
			errorMessageSet = new HashSet<String>();
		}
		
		// This Handler is tied to the main thread; it runs the delayed settings launch and the
		// delayed start of the tile flash animation.
		handler = new Handler();
		// Fills screenTriggersArray before loadREQuestionsXMLDataInBackground runs the scenario
		// checks against it.
		initReTriggerNamesOftheActivity();
		initViewsAndEvents();

		// The version code is turned into a string so it can be compared with the string version
		// kept in the settings bean.
		final String versionCode = ""+getVersionCode();

		// LogonActivity passes IsNewLoginSuccess=true after an online logon the server accepted;
		// otherwise the version check below runs.
		isNewLoginSuccess = getIntent().getBooleanExtra("IsNewLoginSuccess", false);
		if(isNewLoginSuccess) {
			Toast.makeText(this, "New User Login, downloading lookups.", Toast.LENGTH_LONG).show();
			isShowLookupsTab = true;
			// Start SettingsActivity after 2 seconds.
			handler.postDelayed(runStartSettingsScreen, 2000);
		}else {
			// Runs only when the stored version differs from the running one; after setAppVersion
			// below, later launches of the same version skip this block.
			if (!AppointmentUtil.isStringEquals(getSettingsBean().getAppVersion(), versionCode)) {
				String uName = AppointmentUtil.getSLUsername(MainActivity.this);

				// The early return leaves the stored version unchanged and skips every receiver
				// registration below, so onDestroy finds all receiver fields null.
				if (AppointmentUtil.isNotNull(uName) && FIREBASE_APP_RELEASE_VERSION.equals(versionCode)) {
					AppointmentUtil.clearSharedPreference(MainActivity.this, "UserDetails");
					showStandardDialogToReenterCredentials();
					return;
				} else {
					// The new version is recorded whether or not a username exists; only with a
					// username does it also trigger a lookups download through settings.
					getSettingsBean().setAppVersion(versionCode);

					if (AppointmentUtil.isNotNull(uName)) {
						Toast.makeText(this, "App updated downloading lookups.", Toast.LENGTH_LONG).show();
						Log.d(TAG, "App version updated currentAppVersion --> " + versionCode);
						isShowLookupsTab = true;
						isVersionChanged = true;
						// Start SettingsActivity after 2 seconds.
						handler.postDelayed(runStartSettingsScreen, 2000);
					}
					// Persists the settings bean so the recorded version survives a restart.
					saveResponse2XML(getSettingsBean());
				}
			}
		}

		// When automatic location sending is on, the delay value 5 and its enabled flag are saved
		// before setLocationSend starts sending.
		if(getSettingsBean().isAutoSendDeviceLocation()){
			getSettingsBean().setDelaytime(5);
			getSettingsBean().setIsSetDelayTime(true);
			saveResponse2XML(getSettingsBean());
			setLocationSend();
		}
		
		// Flag is cleared here, so it lasts only until the next time this screen is created.
		if(getSettingsBean().isUseUnsentUpdateCredentials()){
			getSettingsBean().setUseUnsentUpdateCredentials(false);
			saveResponse2XML(getSettingsBean());
		}
		
		loadREQuestionsXMLDataInBackground();

		// Both named actions here are delivered to inner receivers of this class; all of these
		// registrations are undone in onDestroy.
		registerReceiver(updateMessageCountReceiver=new UpdateMessageCountReceiver(), new IntentFilter("com.syneren.remoteengineering.MainActivity.updatemessagecount"));
		registerReceiver(downloadAppointmentsReceiver=new DownloadAppointmentsReceiver(), new IntentFilter("com.syneren.remoteengineering.mainactivity.downloadjobs"));
    	
    	// One receiver serves both local actions and tells them apart by intent action.
    	LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("registrationComplete"));
    	LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("pushNotification"));
		registerReceiver(connectionChangeReceiver=new ConnectionChangeReceiver(),new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		deleteUploadItemsIfUploadFileNotExist();
	}

	//Display Alert Messages
	private final BroadcastReceiver displaySODAlertMessageReceiver = new BroadcastReceiver() {      
		// Registered in onResume together with StartOfDayBroadcastService; the counter extra is
		// only logged. The start-of-day alert opens only while some start-of-day template is still
		// unanswered.
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String msg = intent.getStringExtra("counter");
			Log.d(TAG, "Message received, Display SOD Alert... "+msg);
			if(!isAllStartOftheTemplatesAnswered()){
				Intent launchIntent = new Intent(MainActivity.this,StartOfDayAlertActivity.class);
		    	launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(launchIntent);
			}
		}
	};

	/**
	 * Receiver for FCM registration and push notification broadcasts.
	 */
	private final BroadcastReceiver mRegistrationBroadcastReceiver = new BroadcastReceiver() {
		// A new token is sent to the server only when it is non-empty, the login status is
		// successful and Play Services checks pass; push messages are only shown as a toast.
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("registrationComplete".equals(intent.getAction())) { 
				// subscribe to `global` topic to receive app wide notifications
				FirebaseMessaging.getInstance().subscribeToTopic("global");

				String newToken = intent.getStringExtra("fcmtoken");
				if(AppointmentUtil.isNotNull(newToken)) {
					if(AppointmentUtil.isLoginStatusSuccess(MainActivity.this) && Config.checkPlayServices(MainActivity.this)){
						String uName = AppointmentUtil.getSLUsername(MainActivity.this);
						storeAndSendPutFCMRegIDRequest(uName, newToken);
					}
				}
			} else if ("pushNotification".equals(intent.getAction())) { 
				String gcmMsg = intent.getStringExtra("message");
				Toast.makeText(getApplicationContext(), "Push notification: " + gcmMsg, Toast.LENGTH_LONG).show();
			}
		}
	};

	@Override
	protected void onResume()
	{
		// Clears the current job, client, network and manufacturer context so that screens opened
		// from home start without a selected job.
		TAG="MainActivity";
		isMainActivityRunninginBg=true;
		jobNo="";
		clientId = "";
		networkId = "";
		manufactureID = "";
		AppointmentUtil.clearSharedPreference(this, "com.syneren.remoteengineering.appid");
		isHomeScreenDisplayed = true;
		isToastShow = false;
		// Views from the old layout are dropped by setContentView, so initViewsAndEvents must run
		// again to rebind every field and listener.
		if(isLanguageChanged) {
			isLanguageChanged = false;
			setLocale();
			setContentView(R.layout.activity_main);
			initViewsAndEvents();
		}
		// Picks the routine tile: end-of-day if that setting is on; otherwise start-of-day when
		// there are no appointments or any is not completed, and end-of-day when all are
		// completed. The parts_organiser click reads this label back to choose which routine to
		// open.
		if (getSettingsBean().isSkylineURLChoosed()) {
			if(getSettingsBean().isShowEODRoutine()){
				ivPartsOrg.setImageResource(R.drawable.end_of_day);
				tvPartsOrg.setText(getString(R.string.End_Of_Day_Routine));
			} else {
				if(isAppointmentsExist()){
					if(dbHelper.isAnyAppointmentNotCompleted()){
						ivPartsOrg.setImageResource(R.drawable.start_of_day);
						tvPartsOrg.setText(getString(R.string.Start_Of_Day_Routine));
					} else {
						ivPartsOrg.setImageResource(R.drawable.end_of_day);
						tvPartsOrg.setText(getString(R.string.End_Of_Day_Routine));
					}
				} else {
					ivPartsOrg.setImageResource(R.drawable.start_of_day);
					tvPartsOrg.setText(getString(R.string.Start_Of_Day_Routine));
				}
			}
		}
		if(getSettingsBean().isGCMEnabled()) {
			findViewById(R.id.skylineMsgLayout).setVisibility(View.VISIBLE);
		}else {
			findViewById(R.id.skylineMsgLayout).setVisibility(View.GONE);
		}
		// Re-enables the messages button that its click handler disables, which blocks a second
		// launch while the messages screen is opening.
		displaySkylineMessages.setEnabled(true);

		// Takes the count from the cached appointments response, or 0 when there is none.
		if(getAppointmentsResponse()!=null && getAppointmentsResponse().getAppointments() !=null){
			getAppointmentCount = getAppointmentsResponse().getAppointments().size();
		}else{
			getAppointmentCount = 0;
		}
		updateSkylineMessagesUI();
		
		// The flag is cleared before re-registering, so the receiver is registered again only once
		// per settings change, in place of the one registered before.
		if(isDisplaySkylineMessageSettingChanged) {
			isDisplaySkylineMessageSettingChanged = false;
			if(updateMessageCountReceiver!=null) {
				unregisterReceiver(updateMessageCountReceiver);
			}
			registerReceiver(updateMessageCountReceiver=new UpdateMessageCountReceiver(), new IntentFilter("com.syneren.remoteengineering.MainActivity.updatemessagecount"));
		}

		// Refreshed on every resume so the labels roll over when the app stays open past midnight.
		tvDay.setText(DateUtil.getCurrentDay());
		tvWeekday.setText(DateUtil.getCurrentWeekDay());
		
		// Listeners are rebuilt on each resume so contact or primary-phone changes made in
		// settings take effect.
		call_base.setOnClickListener(new CallBaseOnClickListener(MainActivity.this,getSettingsBean().getContacts()));
		call_base.setOnLongClickListener(new CallBaseOnLongClickListener(MainActivity.this,getSettingsBean().findPrimaryContactPhone()));
		
		String imagePath = getSettingsBean().getCompanyImagePath();
		if(AppointmentUtil.isNotNull(imagePath)){
			// The company image path is scaled down with the 300 and 230 values passed here.
			companyImageView.setImageBitmap(FileUtil.genThumbnail(imagePath, 300, 230));
		}else{
			companyImageView.setImageBitmap(null);
		}
		// The service-items buttons are hidden on every resume; nothing shown here makes them
		// visible again.
		findViewById(R.id.serviceItemsBtnsLayout).setVisibility(View.GONE);
		serviceItemsPickupBtn.setVisibility(View.INVISIBLE);
		serviceItemsDropoffBtn.setVisibility(View.INVISIBLE);

			if(needRefreshData) {
				if (AppointmentUtil.isNotNull(AppointmentUtil.getSLUsername(MainActivity.this))) {
					isCallingRefreshData = false;
					// Passes true in the first argument, the same slot that afterReceive fills
					// with its date-changed test.
					refreshAppointmentsData(true, false, true);
				} else {
					showModelDialog(R.string.enter_user_credentials);
				}
				needRefreshData = false;
			}else if(AppointmentUtil.isPendingDownloadAppointmentsStatus(this) && ConnectionChangeReceiver.checkNet(this)){
				if(!dbHelper.isAnyUploadItemExist()){
					isCallingRefreshData = false;
					refreshAppointmentsData(false, false, false);
					AppointmentUtil.putPendingDownloadAppointmentsStatus(this, false);
				}else{
					Log.d(TAG, "Que items exist. So, cannot download Appointments");
				}
			}

		// The pending flag is cleared before the request is sent, so a request that fails is not
		// retried on its own.
		if(AppointmentUtil.isPedningDownloadStockTemplateStatus(this) && ConnectionChangeReceiver.checkNet(this)){
			AppointmentUtil.putPendingDownloadStockTemplateStatus(this, false);
			Log.d(TAG, "Sending request for StockTemplate update");
			sendLookupStockTemplate(false,false);
		}

		if(AppointmentUtil.isPedningDownloadStockItemStatus(this) && ConnectionChangeReceiver.checkNet(this)){
			AppointmentUtil.putPendingDownloadStockItemStatus(this, false);
			Log.d(TAG, "Sending request for StockItem update");
			sendLookupStockItem(false,false);
		}
		
		// Runs on every resume, so a missing token or a changed username is registered again
		// without a restart.
		initFCMRegistrationAndLookups();
		applyCustomThemeColors();
		
		// While start-of-day templates are unanswered, the tile flashes and the broadcast service
		// is started only if no instance exists yet; the alert receiver is registered alongside
		// it.
		if (getSettingsBean().isEnforceSODRoutine()) {
			if (!isAllStartOftheTemplatesAnswered()) {
				applyFlashBackgroundAnimationForSODRoutine();
				if(!StartOfDayBroadcastService.isInstanceCreated()) {
					startService(new Intent(MainActivity.this, StartOfDayBroadcastService.class));
					// registering our receiver
					this.registerReceiver(displaySODAlertMessageReceiver, new IntentFilter(
							"com.remoteengineering.broadcasttest.displaymsg"));
				}
			}else {
				stopFlashBackgroundAnimationForSODRoutine();
			}
		}
		
		if(getSettingsBean().isBookNewJob()){
			findViewById(R.id.newJobBookBtnLayout).setVisibility(View.VISIBLE);
			newJobBookAppmntBtn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(MainActivity.this, NewJobBookingActivity.class);
					startActivity(intent);
				}
			});
		}else{
			findViewById(R.id.newJobBookBtnLayout).setVisibility(View.GONE);
		}

		CancelLatestUpdateInstalledNotification(this);
		// Seeds the date with today when none is stored, so the day-gap check below counts from
		// the first resume.
		if(!AppointmentUtil.isNotNull(getSettingsBean().getLastLookupsDownloadedDate())){
			getSettingsBean().setLastLookupsDownloadedDate(DateUtil.getCurrentDate());
		}
		
		// The day-gap prompt is skipped after a new login or version change, since those already
		// open settings, and when lookups are downloaded at start of day instead. It also runs
		// only when the stored date is not today.
		if(!isNewLoginSuccess && !isVersionChanged && !getSettingsBean().isDownloadLookupsAtSOD()) {
			boolean isDateChanged = DateUtil.isDateMatchWithCurrentDate(getSettingsBean().getLastLookupsDownloadedDate());
			if (!isDateChanged) {
				checkAndDisplayDownloadLookupsDialog();
			}
		}
		super.onResume();
	}

	@Override
	protected void initBmb() {
		// Builds the shortcut menu; the index each button reports is handled by
		// bmbMenuItemClickEvent.
		bmbRe = findViewById(R.id.bmbRe);

		bmbRe.setDraggable(true);
		// menu button:
		bmbRe.setButtonEnum(ButtonEnum.TextOutsideCircle);	
		bmbRe.setPiecePlaceEnum(PiecePlaceEnum.DOT_4_1);
		bmbRe.setButtonPlaceEnum(ButtonPlaceEnum.SC_4_1);
		// menu button text:			
		BuilderManager.menuBmbArray = getResources().getStringArray(R.array.menu_array_bmb_main_engineer);
		// menus image resource
		BuilderManager.imageResourceTypedArray = getResources().obtainTypedArray(R.array.image_resources_main_engineer);
		// Adds one builder per piece of the chosen place enum; its index selects cases 0 to 3 in
		// bmbMenuItemClickEvent.
		for(int i = 0; i < bmbRe.getPiecePlaceEnum().pieceNumber(); i++)
			bmbRe.addBuilder((BoomButtonBuilder) BuilderManager.getSquareTextOutsideCircleButtonBuilder(i).listener(new OnBMClickListener() {				
				@Override
				public void onBoomButtonClick(int index) {
					bmbMenuItemClickEvent(index,null);
				}
			}));
		// add imageResourceTypedArray Recycle
		BuilderManager.imageResourceTypedArray.recycle();
	}
	
	/**
	 * Index 0 hides the menu and saves that choice, so initViewsAndEvents skips initBmb on later
	 * screens. Indexes 2 and 3 clear isCallingRefreshData before refreshing, as every refresh call
	 * in this class does.
	 */
	@Override
	protected void bmbMenuItemClickEvent(int index,BoomButton boomButton) {
		switch (index)
		{
		case 0:
			bmbRe.setVisibility(View.GONE);
			getSettingsBean().setHideShortcutMenu(true);
			saveResponse2XML(getSettingsBean());
			break;
		case 1:
			actionExportLogData();
			break;
		case 2:			
			isCallingRefreshData = false;
			refreshAppointmentsData(false, true, true);
			break;
		case 3:
			isCallingRefreshData = false;
			displayRefreshAllAlert(true);
			break;
		default:
			break;
		}		
	}

	/**
	 * Prompts by days since the last lookups download. A gap of 0 or less shows nothing. Gaps of 1
	 * to 2 or 4 to 6 get the standard prompt, and a gap of exactly 3 adds the first warning. At 7
	 * or more an info dialog opens instead; for example, a gap of 8 formats warning2 with 8.
	 */
	private void checkAndDisplayDownloadLookupsDialog(){
		if(AppointmentUtil.isNotNull(getSettingsBean().getLastLookupsDownloadedDate())) {
			boolean isdownloadJobs = false;
			Date lastDate = DateUtil.getStringToDate(getSettingsBean().getLastLookupsDownloadedDate(), isdownloadJobs);
			Date currentDate = DateUtil.getStringToDate(DateUtil.getCurrentDate(), isdownloadJobs);
			if (lastDate != null && currentDate != null) {
				int dateDiff = DateUtil.getDateDifferenceinDays(lastDate.getTime(), currentDate.getTime());
				// Any open download dialog is closed first, so repeated resumes never stack
				// prompts.
				if(downloadInfoDialog != null && downloadInfoDialog.isShowing()){
					downloadInfoDialog.dismiss();
				}
				if(dateDiff>-1) {
					if (dateDiff>=1 && dateDiff < 3) {
						String msg = getDownloadLookupsAlertMessageBasedOnNetwork(false);
						showStandardDialogForDownloadLookups(msg, false);
					} else if (dateDiff == 3) {
						String msg = getString(R.string.return_download_lookups_warning1) + " " + getDownloadLookupsAlertMessageBasedOnNetwork(false);
						showStandardDialogForDownloadLookups(msg, false);
					}
					else if (dateDiff > 3 && dateDiff < 7) {
						String msg = getDownloadLookupsAlertMessageBasedOnNetwork(false);
						showStandardDialogForDownloadLookups(msg, false);
					} else if(dateDiff>=7 ){
						String msg = String.format(getString(R.string.return_download_lookups_warning2), dateDiff)+" "+getDownloadLookupsAlertMessageBasedOnNetwork(true);
						showInfoDialogHomeScreen(getString(R.string.Download_Lookups), msg, true, true,false);
					}
				}
			}
		}
	}
	
	/**
	 * Shows one info dialog whose OK action depends on the flags. With isDownloadLookups it opens
	 * settings on the lookups tab; with isDownloadedJobs it opens the job list. Otherwise it
	 * requests appointment details, which continues the flow afterReceive paused for a trial
	 * message.
	 */
	private void showInfoDialogHomeScreen(String title, String msg, boolean isWarning, final boolean isDownloadLookups,final boolean isDownloadedJobs) {
		if(downloadInfoDialog != null && downloadInfoDialog.isShowing()){
			downloadInfoDialog.dismiss();
		}

		saveStateHandler = new LovelySaveStateHandler();
		downloadInfoDialog = new LovelyInfoDialog(this, R.style.EditTextTintTheme).setTopColorRes(isWarning?R.color.darkDeepOrange:R.color.darkBlueGrey)
				.setIcon(R.drawable.ic_info_outline_white_36dp)
				.setInstanceStateHandler(6003, saveStateHandler)
				.setNotShowAgainOptionEnabled(-1)
				.setNotShowAgainOptionChecked(true)
				.setSavedInstanceState(null)
				.setTitle(title)
				.setMessage(msg)
				.setCancelable(false)
				.show();
		CheckBox checkBox = (CheckBox) downloadInfoDialog.findViewById(R.id.ld_cb_dont_show_again);
		// The library's don't-show-again checkbox is hidden, so the dialog cannot be suppressed.
		checkBox.setVisibility(View.GONE);
		Button btnOk = (Button) downloadInfoDialog.findViewById(R.id.ld_btn_confirm);

		if(isDownloadLookups) {
			btnOk.setText(getString(R.string.continue1));
			btnOk.setTextColor(getResources().getColor(R.color.darkGreen));
		}

		// This listener replaces the button's default behaviour, so it has to dismiss the dialog
		// itself before acting.
		btnOk.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				downloadInfoDialog.dismiss();
				if(isDownloadLookups) {
					isShowLookupsTab = true;
					// Stores the previous date rather than today, so until a newer date is saved
					// the next check finds a one-day gap and shows the mild prompt, not the
					// seven-day warning.
					AbstractActivity.getSettingsBean().setLastLookupsDownloadedDate(DateUtil.getPreviousDate());
					AbstractActivity.saveResponse2XML(AbstractActivity.getSettingsBean());
					startSettingsActivity();
				}else if(isDownloadedJobs){
					isHomeScreenDisplayed=false;
					isJobCountChanged = false;
					startJobListScreen();
				}else {
					showGetProgressFancyDialog(true);
					sendGetAppointmentDetails();
				}
			}
		});
	}
	
	/**
	 * Not cancelable, so the only way out is the Settings button; reached from onCreate after the
	 * stored user details were cleared.
	 */
	private void showStandardDialogToReenterCredentials() {
		saveStateHandler = new LovelySaveStateHandler();

		new LovelyStandardDialog(this, R.style.EditTextTintTheme)
		.setTopColorRes(R.color.indigo)
		.setButtonsColorRes(R.color.darkGreen)
		.setIcon(R.drawable.ic_info_outline_white_36dp)
		.setTitle(R.string.validate_credentials)
		.setInstanceStateHandler(6001, saveStateHandler)
		.setSavedInstanceState(null)
		.setCancelable(false)
		.setMessage(R.string.renter_sl_credentials)
		.setPositiveButton(R.string.settings, LovelyDialogCompat.wrap(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				startSettingsActivity();
				dialog.dismiss();
			}
		}))
		.show();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		// Cleared on pause so that code checking isHomeScreenDisplayed treats home as hidden while
		// another screen is on top.
		isHomeScreenDisplayed=false;
	}

	@Override
	protected void onDestroy()
	{
		// The receivers registered in onCreate go with this screen; onCreate's early return, for
		// the credentials to be entered again, registers none of them.
		if(updateMessageCountReceiver!=null) {
			unregisterReceiver(updateMessageCountReceiver);
		}
		if(downloadAppointmentsReceiver!=null) {
			unregisterReceiver(downloadAppointmentsReceiver);
			LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
			unregisterReceiver(connectionChangeReceiver);
		}
		super.onDestroy();
	}

	/**
	 * Runs from onCreate and again after a language change, because setContentView replaces every
	 * view and drops its listeners.
	 */
	private void initViewsAndEvents() 
	{
		setTitle(" "+getString(R.string.app_name_title));

		companyImageView = findViewById(R.id.companyImageView);
		ivPartsOrg= findViewById(R.id.ivpartsorg);
		tvWeekday=findViewById(R.id.tvWeekday);
		tvDay= findViewById(R.id.tvDay);
		tvPartsOrg= findViewById(R.id.tv_PartsOrg);

		// Only the initial label is set here; onResume chooses the final start-of-day or
		// end-of-day text.
		if(getSettingsBean().isSkylineURLChoosed()){
			tvPartsOrg.setText(getString(R.string.Start_Of_Day_Routine));
		}

		today_apts = findViewById(R.id.today_appts);
		future_apts = findViewById(R.id.future_appts);
		call_base = findViewById(R.id.call_base_id);
		active_job = findViewById(R.id.active_job_id);
		parts_organiser = findViewById(R.id.parts_organiser_id);
		findABuddy = findViewById(R.id.find_a_buddy);
		testScreenBtn = findViewById(R.id.testScreenBtn);
		ImageButton settingsButton = findViewById(R.id.settings_id);

		displaySkylineMessages = findViewById(R.id.displaySLMessage);
		tvMsgCount = findViewById(R.id.tvMsgCount);

		serviceItemsPickupBtn = findViewById(R.id.siPickup);
		serviceItemsDropoffBtn = findViewById(R.id.siDropOff);
		newJobBookAppmntBtn = findViewById(R.id.newJobBookAppmntBtn);

		pBarLogo = findViewById(R.id.pBarLogo);
		pBarLogoBtns = findViewById(R.id.pBarLogoBtns);

		String versionName=getVersionName();	    
		TextView tvVersionName = findViewById(R.id.appVersion);
		tvVersionName.setText(String.format(getString(R.string.app_version),versionName));
		// The shortcut menu, unless the engineer hid it (menu item 0 keeps it hidden in later sessions).
		if(getSettingsBean().isHideShortcutMenu()){
			findViewById(R.id.bmbRe).setVisibility(View.GONE);
		}else{
			initBmb();
		}

		testScreenBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent testScreenIntent = new Intent(MainActivity.this,TestActivity.class);
				startActivity(testScreenIntent);
			}
		});
		
		// find a buddy button
		findABuddy.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				// Most tiles first require a stored username. Find-a-buddy, future appointments
				// and the routine tile also need isSkylineURLChoosed; when it is false, the click
				// does nothing apart from cancelling the update notification.
				if(AppointmentUtil.isNotNull(AppointmentUtil.getSLUsername(MainActivity.this))){
					if(getSettingsBean().isSkylineURLChoosed()) {
						if (getSettingsBean().isFindABuddy()) {
							Intent intent = new Intent(MainActivity.this,FindABuddyMapClusterViewActivity.class);
							startActivity(intent);
							isHomeScreenDisplayed=false;
						} else {
							showModelDialog(R.string.Find_Buddy_disabled);
						}
					}
				} else {
					showModelDialog(R.string.enter_user_credentials);
				}			
				CancelLatestUpdateInstalledNotification(MainActivity.this);
			}
		});
		
		parts_organiser.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(AppointmentUtil.isNotNull(AppointmentUtil.getSLUsername(MainActivity.this))){
					if(getSettingsBean().isSkylineURLChoosed()) {
						Intent intent;
						if(getSettingsBean().isShowEODRoutine()){
							intent = new Intent(MainActivity.this, EndOfDayRoutineActivity.class);
						} else {
							// With the end-of-day setting off, the label chosen in onResume
							// decides the routine: end-of-day when all appointments are completed,
							// start-of-day otherwise.
							if(AppointmentUtil.isStringEquals(tvPartsOrg.getText().toString(), getString(R.string.End_Of_Day_Routine))){
								intent = new Intent(MainActivity.this, EndOfDayRoutineActivity.class);
							} else {
								intent = new Intent(MainActivity.this, StartOfDayRoutineActivity.class);
							}
						}
						startActivity(intent);
					}
					isHomeScreenDisplayed=false;
				} else {
					showModelDialog(R.string.enter_user_credentials); 
				}	
				CancelLatestUpdateInstalledNotification(MainActivity.this);
			}
		});
		
		today_apts.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				isAppLoadedFirstTime = false; 
				
				if(AppointmentUtil.isNotNull(AppointmentUtil.getSLUsername(MainActivity.this))){
					// If Start of the Day Routine template answers not answered MainActivity should Display Toast Message for SOD Routine
					if(getSettingsBean().isEnforceSODRoutine()){
						if(isAllStartOftheTemplatesAnswered()){
							refreshOrStartJobListActivity();
						}else{
							makeToastForStartOfTheDayFromMainActivity();
						}
					}else {
						refreshOrStartJobListActivity();
					}	
				} else {
					showModelDialog(R.string.enter_user_credentials);
				}				
				CancelLatestUpdateInstalledNotification(MainActivity.this);
			}
		});
		
		future_apts.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(AppointmentUtil.isNotNull(AppointmentUtil.getSLUsername(MainActivity.this))){
					if(getSettingsBean().isSkylineURLChoosed()) {
						if (getSettingsBean().isFutureAppointmentsEnabled()) {
							Intent intent = new Intent(MainActivity.this, CalendarViewActivity.class);
							startActivity(intent);
							isHomeScreenDisplayed = false;
						}else{
							showModelDialog(R.string.Feature_disabled);
						}
					}
				} else {
					showModelDialog(R.string.enter_user_credentials);
				}				
				CancelLatestUpdateInstalledNotification(MainActivity.this);
			}
		});
		
		active_job.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				// Needs an engineer name, which afterReceive fills from the RE defaults lookup
				// when none is stored.
				if(AppointmentUtil.isNotNull(getSettingsBean().getEngineerName())){
					Intent intent = new Intent(MainActivity.this,IdentityBadgeActivity.class);
					intent.putExtra("isHomeScreen", "Yes");
					startActivity(intent);
					isHomeScreenDisplayed=false;
				}else{
					showModelDialog(R.string.set_EngineerName);
				}				
				CancelLatestUpdateInstalledNotification(MainActivity.this);
			}
		});
		
		settingsButton.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v)
			{
				Log.d(TAG, "Settings button clicked..");
				startSettingsActivity();
				isHomeScreenDisplayed=false;
				CancelLatestUpdateInstalledNotification(MainActivity.this);
			}
		});

		displaySkylineMessages.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v)
			{
				// Disabled until the next onResume re-enables it, which prevents a double launch.
				displaySkylineMessages.setEnabled(false);

				Intent intent = new Intent(MainActivity.this,SkylineMessagesActivityAdv.class);
				startActivity(intent);
				isHomeScreenDisplayed=false;
				CancelLatestUpdateInstalledNotification(MainActivity.this);
			}
		});
	}

	/**
	 * initReQuestionsVariables runs before indexes 0 to 2 are filled with the trigger names that
	 * the RE question scenarios check against.
	 */
	public void initReTriggerNamesOftheActivity() {
		initReQuestionsVariables();
		screenTriggersArray[0] = "Refresh Appointments Button";
		screenTriggersArray[1] = "Start Of Day Routine";
		screenTriggersArray[2] = "End Of Day Routine";
	}

	// Loading RE Questions XML Data in the background task
	private void loadREQuestionsXMLDataInBackground(){
		new LoadREQuestionsXMLData().execute();
	}

	/**
	 * Shows a loading dialog on the UI thread, runs the scenario checks off it, then closes the
	 * dialog unless the activity is finishing.
	 */
	private class LoadREQuestionsXMLData extends AsyncTask<Void, Void, Void>{

		@Override
		protected void onPreExecute() {
			getProcessingDialog(getString(R.string.loading)).show();
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			// The checks run only when a remote questions lookup response has been cached.
			if (getLookupRemoteQuestionsResponse() != null) {
				verifyScenarios_ForReQuestions_OnCurrentActivity(); 
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) 
		{			
			if (!isFinishing()) {
				getProcessingDialog().dismiss();
			}
		}
	}

	/**
	 * Applies each theme colour only when its value is non-empty, so any missing entry keeps the
	 * layout default. Without a theme response, only the header falls back to the table_blank
	 * drawable.
	 */
	private void applyCustomThemeColors(){
		RemoteEngineeringAppThemeResponse themeResponse = getRemoteEngineeringAppThemeResponse();

		if(themeResponse != null && themeResponse.getAppTheme() != null){
			String propHeaderFontColour = themeResponse.getAppTheme().getHeaderFontColour();
			String propScreenFontColour = themeResponse.getAppTheme().getScreenFontColour();
			String propScreenBGColour = themeResponse.getAppTheme().getScreenBackgroundColour();
			String propHeaderBackGroundColour = themeResponse.getAppTheme().getHeaderBackGroundColour();
			TilesBackgroundColour = themeResponse.getAppTheme().getTilesBackgroundColour();
			String propFooterBackgroundColour = themeResponse.getAppTheme().getFooterBackgroundColour();
			String propDefaultButtonColour = themeResponse.getAppTheme().getDefaultButtonColour();
			String propSelectedButtonColour = themeResponse.getAppTheme().getSelectedButtonColour();
			String propScreenBorderLineColour = themeResponse.getAppTheme().getScreenBorderLineColour();
			String propScreenLogoValue = themeResponse.getAppTheme().getScreenLogoValue();
			String propDefaultButtonFontColour = themeResponse.getAppTheme().getDefaultButtonFontColour();
			String propSelectedButtonFontColour = themeResponse.getAppTheme().getSelectedButtonFontColour();

			if(AppointmentUtil.isNotNull(propHeaderFontColour)) {
				applyActionBarHeaderTextColor(actionBar, propHeaderFontColour, getString(R.string.app_name));
			}

			if(AppointmentUtil.isNotNull(propHeaderBackGroundColour)) {
				actionBar.setBackgroundDrawable(new ColorDrawable(FileUtil.convertToColorInt(propHeaderBackGroundColour)));
			}
			if(AppointmentUtil.isNotNull(TilesBackgroundColour)) {				
				today_apts.setBackgroundColor(FileUtil.convertToColorInt(TilesBackgroundColour));
				future_apts.setBackgroundColor(FileUtil.convertToColorInt(TilesBackgroundColour));
				call_base.setBackgroundColor(FileUtil.convertToColorInt(TilesBackgroundColour));
				active_job.setBackgroundColor(FileUtil.convertToColorInt(TilesBackgroundColour));
				parts_organiser.setBackgroundColor(FileUtil.convertToColorInt(TilesBackgroundColour));
				findABuddy.setBackgroundColor(FileUtil.convertToColorInt(TilesBackgroundColour));
			}

			if(AppointmentUtil.isNotNull(propScreenBGColour)) {
				findViewById(R.id.serviceBaseLogo).setBackgroundColor(FileUtil.convertToColorInt(propScreenBGColour));
			}
			if(AppointmentUtil.isNotNull(propScreenLogoValue)) {
				// Downloads the logo in the background; afterReceive(String) then sets it from a
				// file path or falls back to the default logo.
				new DownloadFileFromURL(this,true,pBarLogo).execute(propScreenLogoValue);
			}

			if(AppointmentUtil.isNotNull(propFooterBackgroundColour)) {
				findViewById(R.id.bssLogo).setBackgroundColor(FileUtil.convertToColorInt(propFooterBackgroundColour));
			}
			if(AppointmentUtil.isNotNull(propScreenFontColour)) {
				applyFontColour((ViewGroup)findViewById(R.id.footerBar), FileUtil.convertToColorInt(propScreenFontColour));
			}
			// Button selectors need both the default and the selected colour; font colours are
			// applied only inside that case and need both of their own values too.
			if(AppointmentUtil.isNotNull(propDefaultButtonColour) &&  AppointmentUtil.isNotNull(propSelectedButtonColour)){
				serviceItemsPickupBtn.setBackground(applyButtonSelector(FileUtil.convertToColorInt(propDefaultButtonColour), FileUtil.convertToColorInt(propSelectedButtonColour)));
				serviceItemsDropoffBtn.setBackground(applyButtonSelector(FileUtil.convertToColorInt(propDefaultButtonColour), FileUtil.convertToColorInt(propSelectedButtonColour)));
				if(AppointmentUtil.isNotNull(propDefaultButtonFontColour) && AppointmentUtil.isNotNull(propSelectedButtonFontColour)) {
					serviceItemsPickupBtn.setTextColor(applyTextSelector(FileUtil.convertToColorInt(propDefaultButtonFontColour), FileUtil.convertToColorInt(propSelectedButtonFontColour)));
					serviceItemsDropoffBtn.setTextColor(applyTextSelector(FileUtil.convertToColorInt(propDefaultButtonFontColour), FileUtil.convertToColorInt(propSelectedButtonFontColour)));
				}
			}

			if(AppointmentUtil.isNotNull(propScreenBorderLineColour)) {
				findViewById(R.id.baseLayout).setBackgroundColor(FileUtil.convertToColorInt(propScreenBorderLineColour));
			}
		}else{
			actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.table_blank));			
		}
	}

	/**
	 * Handles a batch of server replies in order, updating cached data and settings for each type.
	 * When requestCount reaches zero it decides what the engineer sees next. An early return skips
	 * the rest of the batch and also super.afterReceive.
	 */
	@Override
	public void afterReceive(AbstractResponse[] responses)
	{		

		if (isFinishing()) // If we are finishing don't verify the responses
		{
			return;
		}
		for (AbstractResponse response : responses)
		{
			if (response != null)
			{
				// Upload replies are counted only while the upload dialog is showing; once the
				// count matches uploadUnsentCount, the dialog closes and appointments are
				// refreshed.
				if (response instanceof PutAppointmentDetailsResponses || response instanceof PutRemoteEngineerHistoryResponse) {
					if(uploadProgressFancyDialog!=null && uploadProgressFancyDialog.isShowing()){
						receiveUnsentCount++;
						if((receiveUnsentCount == uploadUnsentCount)){
							if(!isFinishing()){
								if(uploadProgressFancyDialog!=null && uploadProgressFancyDialog.isShowing()){
									uploadProgressFancyDialog.dismiss();
								}
							}
							isCallingRefreshData = false;
							boolean isDateChanged = !DateUtil.getCurrentDate().equals(getSettingsBean().getLastExitDate());
							refreshAppointmentsData(isDateChanged, false, true);
						}
					}
					// A UUID the server has already used means that item was received, so its
					// queued entry and its file are deleted locally.
					if("SC0002".equals(response.getResponseCode()) && response.getResponseDescription().equals("UUID Has Already Been Used")){
						UploadItem item = dbHelper.queryUploadItemByUUID(response.getUUID());
						deleteUploadItem(item);
						deletePrehFileInUploadItem(item);
					}
				}else if("SC0002".equals(response.getResponseCode())){								
					if(!errorMessageSet.contains(response.getResponseDescription())){
						errorMessageSet.add(response.getResponseDescription());
						if(!isShowingNewAppVerUpdateDialog) {
							if(!response.getResponseDescription().equals("UUID Has Already Been Used")){
								makeToast(response.getResponseDescription());
							}
						}else{
							Toast.makeText(this, response.getResponseDescription(), Toast.LENGTH_LONG).show();
						}
					}
					if (getProgressFancyDialog != null){
						getProgressFancyDialog.dismiss();
					}

					// Errors on the RE defaults or stock location lookups end processing here, so
					// later replies in the batch and super.afterReceive are skipped.
					if(response instanceof LookupREDefaultsResponse || response instanceof LookupStockLocationResponse) {
						return;
					}
				}

				if (response instanceof AppointmentsResponse)
				{
					// On SC0001 the appointments are stored, the count updated, previsit enabled,
					// and appointment IDs sent back unless the future view is active. On SC0002
					// the count becomes 0. Every appointments reply decrements requestCount,
					// whatever its code.
					if ("SC0001".equals(response.getResponseCode()))
					{
						processAppointmentsResponse((AppointmentsResponse)response);
						getAppointmentCount=((AppointmentsResponse)response).getAppointments().size();
						
						getSettingsBean().setIsEnablePrevisit(true);
						saveResponse2XML(getSettingsBean());
						
						if(getSettingsBean().isSkylineURLChoosed() && !isFutureAppmtsClicked){
							sendPutAppointmentIDs();
						}
					}
					else if ("SC0002".equals(response.getResponseCode()))
					{
						processAppointmentsResponse((AppointmentsResponse) response);
						getAppointmentCount=0;
					}
					requestCount--;
					AppointmentUtil.putAppSessionStatus(this, true);
				}
				// Put Remote Engineer Response
				else if (response instanceof PutRemoteEngineerClientsResponse)
				{
					setPutRemoteEngineerClientsResponse((PutRemoteEngineerClientsResponse) response);
					PutRemoteEngineerClientsResponse putRemoteEngineerClientsResponse = (PutRemoteEngineerClientsResponse) response;
					Log.d(TAG, "IsAuthorized --" + putRemoteEngineerClientsResponse.getAuthorised());
					
					AppointmentUtil.putAppAuthorizeStatus(this, putRemoteEngineerClientsResponse.getAuthorised(),false);

					// An authorised reply with a trial message shows it and defers the appointment
					// request to that dialog's OK. Otherwise appointment details, and possibly an
					// access token, are requested only when no new version was flagged. An
					// unauthorised reply decrements requestCount and warns.
					if (putRemoteEngineerClientsResponse.getAuthorised().equals("Y")) {
						if (AppointmentUtil.isNotNull(putRemoteEngineerClientsResponse.getTrialPeriodMessage())) {
							isTrialVersion = true;
						} else {
							isNewVersionAvailable = displayDialogIfLatestVersion(putRemoteEngineerClientsResponse);
						}

						if(isTrialVersion){
							showInfoDialogHomeScreen(getString(R.string.app_name),putRemoteEngineerClientsResponse.getTrialPeriodMessage(),true,false,false);
						}else{
							if(!isNewVersionAvailable) {
								sendGetAppointmentDetails();
								if (getSettingsBean().isSkylineURLChoosed() && getSettingsBean().isUsePayPalHereForPayment()) {
									sendGetPayPalSDKAccessToken(false);
								}
							}
						}
					}else{
						requestCount--;
						makeToast(getString(R.string.app_name), getString(R.string.authorize_warning), true);
					}
				}// Lookup Response
				else if (response instanceof LookupREDefaultsResponse)
				{
					String jobFunctionID = null;
					setLookupReDefaultsResponse((LookupREDefaultsResponse) response);
					String selectedEngineer = AppointmentUtil.getSLUsername(MainActivity.this);
					LookupREDefaultsResponse lookupResponse = getLookupReDefaultsResponse();

					ServiceProviderUser serviceProviderUser = lookupResponse.getServiceProviderUser(selectedEngineer);
					if(serviceProviderUser!=null){
						// The engineer name is filled from the lookup only when none is stored, so
						// a name entered by hand is kept.
						if (!AppointmentUtil.isNotNull(getSettingsBean().getEngineerName())) {
							String engineerName = serviceProviderUser.getContactFirstName()+" "+serviceProviderUser.getContactLastName();
							getSettingsBean().setEngineerName(engineerName);
						}
						jobFunctionID = serviceProviderUser.getJobFunction();
						defaultSPJobFunctionID = jobFunctionID;
						Log.d(TAG, "engrJobFunctionID->> "+jobFunctionID);
					}

					UserServiceProvider userServiceProvider = getLookupReDefaultsResponse().getUserServiceProvider();
					if (userServiceProvider != null)
					{
						getSettingsBean().setLicenceNo(userServiceProvider.getUserServiceProviderEngineerLicenseNo());
						getSettingsBean().setCompanyName(userServiceProvider.getUserServiceProviderCompanyName());
						serviceProviderId = userServiceProvider.getUserServiceProviderID();
						Log.d(TAG, "serviceProviderId->> "+serviceProviderId);
					}
					
					if(AppointmentUtil.isNotNull(jobFunctionID) && lookupResponse.getJobFunctions() != null){
						String jobFunctioName = getLookupReDefaultsResponse().getJobFunctionNameWithID(jobFunctionID);
						// The job function name is saved only when it changed, so delivery items
						// are downloaded once per switch to a driver function ("Delivery Driver"
						// or "Trunk Driver", any case) rather than on every lookup.
						if(AppointmentUtil.isNotNull(jobFunctioName) && !AppointmentUtil.isStringEquals(getSettingsBean().getJobFunction(), jobFunctioName)) {
							getSettingsBean().setJobFunction(jobFunctioName);

							// Download Delivery Items for driver job functions
							if(AppointmentUtil.isNotNull(getSettingsBean().getJobFunction()) &&
									(AppointmentUtil.isStringEqualsIgnoreCase(getSettingsBean().getJobFunction(),"Delivery Driver") ||
											AppointmentUtil.isStringEqualsIgnoreCase(getSettingsBean().getJobFunction(),"Trunk Driver"))){
								sendLookupDeliveryItems(false);
							}
						}
						Log.d(TAG, "jobFunctioName->> "+jobFunctioName);
					}

					ShelfLocation shelfLocation = getStockLocationIDFromReDefaults();
					if(shelfLocation != null){
						getSettingsBean().setLocationName(shelfLocation.getShelfLocationName());
						getSettingsBean().setLocationId(shelfLocation.getShelfLocationID());
					}

					setServiceProviderSettingsToAppSettings(getLookupReDefaultsResponse());
					saveResponse2XML(getSettingsBean());

					pBarLogoBtns.setVisibility(View.GONE);
				}else if(response instanceof LookupStockTemplateResponse){
					if(response.getResponseCode().equals("SC0001")){
						// The full-download choice is made before the setter replaces the cached
						// response. A full download is chosen when no earlier response exists or
						// the earlier one has no URLSGenerated value.
						boolean isActionFullDownload = getLookupStockTemplateResponse() == null || (getLookupStockTemplateResponse() != null && !AppointmentUtil.isNotNull(getLookupStockTemplateResponse().getURLSGenerated()));

						Log.d(TAG, "Start DownloadLookupDataFromURLs ");
						LookupStockTemplateResponse templateResponse = (LookupStockTemplateResponse) response;
						setLookupStockTemplateResponse(templateResponse);

						// THREAD_POOL_EXECUTOR lets these downloads run in parallel instead of
						// waiting behind other AsyncTasks on the default serial executor.
						new DownloadLookupDataFromURLs(MainActivity.this,isActionFullDownload, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,templateResponse.urlsToStringArray());
					}
				}else if(response instanceof LookupStockItemResponse){
					if(response.getResponseCode().equals("SC0001")){
						boolean isActionFullDownload = getLookupStockItemResponse() == null || (getLookupStockItemResponse() != null && !AppointmentUtil.isNotNull(getLookupStockItemResponse().getURLSGenerated()));
						
						LookupStockItemResponse stockItemResponse = (LookupStockItemResponse) response;
						setLookupStockItemResponse(stockItemResponse);

						new DownloadLookupDataFromURLs(MainActivity.this,isActionFullDownload, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,stockItemResponse.urlsToStringArray());
					}
				}else if(response instanceof GetPayPalSDKAccessTokenResponse){
					GetPayPalSDKAccessTokenResponse payPalHereResponse = (GetPayPalSDKAccessTokenResponse) response;
					if(payPalHereResponse.getResponseCode().equals("SC0001")){
						// Store the Access Token
						AppointmentUtil.putPPHAccessToken(MainActivity.this, payPalHereResponse.getAccessToken());
						Log.d(TAG, "GetPayPalSDKAccessTokenResponse is received..");
					}else{
						Log.d(TAG, "GetPayPalSDKAccessTokenResponse is received.. as "+payPalHereResponse.getResponseDescription()+ " it seems Service Provider not enabled to use PayPal Here feature");
					}
				}

				// Zero means every counted request has answered. The dialogs are closed, and the
				// counter is set to -1 so this block does not run again until a new round starts
				// counting.
				if (requestCount == 0)
				{
					if(!isFinishing()){
						if(uploadProgressFancyDialog!=null && uploadProgressFancyDialog.isShowing()){
							uploadProgressFancyDialog.dismiss();
						}
						if(getProgressFancyDialog!=null && getProgressFancyDialog.isShowing()){
							getProgressFancyDialog.dismiss();
						}
						if(getProgressFancyFileDialog!=null && getProgressFancyFileDialog.isShowing()){
							getProgressFancyFileDialog.dismiss();
						}
					}

					isPressRefresh=false;
					requestCount=-1;	
					isDateChanged=false;
					
					// With appointments, the pickup alert comes first; its OK then shows the jobs
					// dialog if the job count changed. A changed job count with stale start-of-day
					// lookups shows the refresh-all alert instead. A silent download opens the job
					// list directly.
					if(getAppointmentCount>0){						
						if(isPickUpItemsExist){	
							makeToastForPickupItemsChanged(getString(R.string.Pickup_Alert_Msg));
						} else if(isJobCountChanged) {
							if(getSettingsBean().isDownloadLookupsAtSOD() && !DateUtil.isDateMatchWithCurrentDate(getSettingsBean().getLastLookupsDownloadedDate())){
								displayRefreshAllAlert(false);
								Toast.makeText(this, getString(R.string.please_review_jobs), Toast.LENGTH_LONG).show();
								isHomeScreenDisplayed = false;
								isJobCountChanged = false;
							} else {
								if(!isShowingNewAppVerUpdateDialog) {
									makeToastAndStartJobListScreen(getString(R.string.please_review_jobs));
								}else{
									Toast.makeText(this, getString(R.string.please_review_jobs), Toast.LENGTH_LONG).show();
									isHomeScreenDisplayed = false;
									isJobCountChanged = false;
								}
							}
							playBeepAudioOrVibrate(1002);
						} else if(isSilentlyDownloadingJobs) {
							startJobListScreen();
						}		
					}else{
						// With no appointments, only the stale start-of-day lookups case needs
						// attention.
						if(getSettingsBean().isDownloadLookupsAtSOD() && !DateUtil.isDateMatchWithCurrentDate(getSettingsBean().getLastLookupsDownloadedDate())) {
							displayRefreshAllAlert(false);
						}
					}				

					isTrialVersion = false;
					isCallingRefreshData = false;					
				}
			}
		}
		super.afterReceive(responses);
	}
	
	/**
	 * A null path means no downloaded logo, so the bundled logo is shown.
	 */
	@Override
	public void afterReceive(String responses) {
		if(responses != null){
			((ImageView)findViewById(R.id.logoSl)).setImageDrawable(Drawable.createFromPath(responses));
		}else{
			((ImageView)findViewById(R.id.logoSl)).setImageResource(R.drawable.skyline_logo);
		}
	}

	/**
	 * Builds a looping two-frame drawable that alternates two greys every 500 ms on the routine
	 * tile. Starting is posted 100 ms later, once the drawable has been attached to the view.
	 */
	private void applyFlashBackgroundAnimationForSODRoutine() {
		ShapeDrawable sA = new ShapeDrawable();
		sA.setShape(new RoundRectShape(null,null,null));
		sA.getPaint().setColor(getResources().getColor(R.color.graw));

		ShapeDrawable sB = new ShapeDrawable();
		sB.setShape(new RoundRectShape(null,null,null));
		sB.getPaint().setColor(getResources().getColor(R.color.light_gray));

		adPartsOrganiser = new AnimationDrawable();
		adPartsOrganiser.addFrame(sA,500);
		adPartsOrganiser.addFrame(sB,500);
		adPartsOrganiser.setOneShot(false);

		parts_organiser.setBackground(adPartsOrganiser);

		// Start the animation after a short delay
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				adPartsOrganiser.start();
			}
		}, 100);
	}

	/**
	 * Does nothing unless the flash was started on this instance; otherwise it restores the theme
	 * tile colour, or table_blank when the theme gives none.
	 */
	private void stopFlashBackgroundAnimationForSODRoutine(){
		if (adPartsOrganiser!=null) {
			adPartsOrganiser.stop();
			if(AppointmentUtil.isNotNull(TilesBackgroundColour)) {
				parts_organiser.setBackgroundColor(FileUtil.convertToColorInt(TilesBackgroundColour));
			}else {
				parts_organiser.setBackground(getResources().getDrawable(R.drawable.table_blank));
			}
		}
	}

	// registers Device for push notification and sends current user name
	private void initFCMRegistrationAndLookups()
	{
		// Lookups are requested only while no username is stored in UserDetails.
		// storeAndSendPutFCMRegIDRequest then stores the current username, so later resumes skip
		// the lookups until that preference is cleared.
		SharedPreferences settings = getSharedPreferences("UserDetails", 0);
		String userName="";
		if(settings == null){
			if(AppointmentUtil.isLoginStatusSuccess(this)){
				sendLookupsRequest();
				userName = AppointmentUtil.getSLUsername(this);
				storeAndSendPutFCMRegIDRequest(userName,"");
			}
		} else {
			userName = settings.getString("userName", "");
			String regId = settings.getString("regId", "");
			if (!AppointmentUtil.isNotNull(userName))
			{
				if(AppointmentUtil.isLoginStatusSuccess(this)){
					sendLookupsRequest();
				}
				storeAndSendPutFCMRegIDRequest(AppointmentUtil.getSLUsername(this),regId);
			}else{
				// User Name already exists, No Lookups
				Log.d(TAG, "Username: exist "+userName+", not downloading RE default Lookups");
			}
		} 
		
		if (settings == null) {
			if(AppointmentUtil.isLoginStatusSuccess(this)) {
				if (Config.checkPlayServices(this)) {
					getFCMRegID(AppointmentUtil.getSLUsername(this));
				} else {
					if(getSettingsBean().isLogData()) {
						Logger.addRecordToLog("----------------");
						Logger.addRecordToLog("Checked for Google Play Services at: " + DateUtil.getCurrentFullDateYYYYMMDDHHMMSSFormat());
						Logger.addRecordToLog("Engineer not having Google Play services. So, We cannot send Push messages.");
					}
				}
			}
		}else{
			// A new token is fetched when none is stored, or when one is stored for a username
			// different from the current one. Without Play Services the skip is written to the log
			// when logging is on.
			String regID = settings.getString("regId", "");

			if (!AppointmentUtil.isNotNull(regID))
			{
				if(AppointmentUtil.isLoginStatusSuccess(this)) {
					if (Config.checkPlayServices(this)) {
						getFCMRegID(AppointmentUtil.getSLUsername(this));
					} else {
						if(getSettingsBean().isLogData()) {
							Logger.addRecordToLog("----------------");
							Logger.addRecordToLog("Checked for Google Play Services at: " + DateUtil.getCurrentFullDateYYYYMMDDHHMMSSFormat());
							Logger.addRecordToLog("Engineer not having Google Play services. So, We cannot send Push messages.");
						}
					}
				}
			}else{
				if (AppointmentUtil.isStringEquals(userName, AppointmentUtil.getSLUsername(this))){
					Log.d(TAG, "RegId: exist");
				}else{
					if(AppointmentUtil.isLoginStatusSuccess(this)) {
						Log.d(TAG, "RegId: exist, but Username is changed. So register GCM regid again with current username.");
						if (Config.checkPlayServices(this)) {
							getFCMRegID(AppointmentUtil.getSLUsername(this));
						} else {
							if(getSettingsBean().isLogData()) {
								Logger.addRecordToLog("----------------");
								Logger.addRecordToLog("Checked for Google Play Services at: " + DateUtil.getCurrentFullDateYYYYMMDDHHMMSSFormat());
								Logger.addRecordToLog("Engineer not having Google Play services. So, We cannot send Push messages.");
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Requests the RE defaults and stock location lookups; their replies are handled in
	 * afterReceive.
	 */
	private void sendLookupsRequest(){
		// Sending Re Default Lookup   like Job function of the Service Provider At Home Screen
		sendLookupReDefaults(false);
		sendLookupStockLocation(false);
	}
	
	private void refreshOrStartJobListActivity()
	{
		// Without stored user data, the settings message appears instead of the job list.
		if (AppointmentUtil.isSkylineUserDataExist(this)) {			
				loadTodayAppts();
		}else{
			showVerify_Settings_Message();
		}
	}
		
	/**
	 * Sets the view flags that startJobListScreen reads. If the date changed since the last exit,
	 * appointments are refreshed first; otherwise the job list opens at once.
	 */
	private void loadTodayAppts(){
		isTodayAppmtsClicked=true;
		isFutureAppmtsClicked=false;
		isRefreshClicked=false;
		boolean isDateChanged = !DateUtil.getCurrentDate().equals(getSettingsBean().getLastExitDate());
		if (isDateChanged) {
			isCallingRefreshData = false;
			refreshAppointmentsData(false,true,true);
		}else {
			startJobListScreen();
		}		
	}

	/**
	 * The unread count comes from the local database; a count above zero shows the badge and the
	 * unread icon.
	 */
	private void updateSkylineMessagesUI(){
		int count = dbHelper.queryUnreadMessagesCount();
		displaySkylineMessages.setVisibility(View.VISIBLE);
		if(count>0) {
			tvMsgCount.setVisibility(View.VISIBLE);
			tvMsgCount.setText("" + count);
			displaySkylineMessages.setImageResource(R.drawable.bg_image_messageunread_selector);
		}else{
			tvMsgCount.setVisibility(View.INVISIBLE);
			displaySkylineMessages.setImageResource(R.drawable.bg_image_messageread_selector);
		}
	}

	private void startSettingsActivity(){
		Intent settingsIntent = new Intent(this,SettingsActivity.class);
		startActivity(settingsIntent);
	}
	
	/**
	 * The flags are checked in priority order: the future view opens the chosen date, the today
	 * view opens the current date, and a refresh only reports completion.
	 */
	private void startJobListScreen(){
		if(isFutureAppmtsClicked){							
			isHomeScreenDisplayed=false;
			Intent myJobsActivityForselecteddate = new Intent(this,JobsListActivity.class);
			myJobsActivityForselecteddate.putExtra("selecteddate", userSeletedDate);
			startActivity(myJobsActivityForselecteddate);
		}else if(isTodayAppmtsClicked){	
			isHomeScreenDisplayed=false;
			userSeletedDate = DateUtil.getCurrentDate();
			Intent myJobsActivityForTodayData = new Intent(this,JobsListActivity.class);
			myJobsActivityForTodayData.putExtra("selecteddate", userSeletedDate);
			startActivity(myJobsActivityForTodayData);																							
		}else if(isRefreshClicked){
			makeToast(getString(R.string.job_list),getString(R.string.Refresh_Completed), false);
		}
	}
	
	/**
	 * Opens the downloaded-jobs info dialog, whose OK button starts the job list.
	 */
	private void makeToastAndStartJobListScreen(final String msg)
	{
		if(!isFinishing()){
			showInfoDialogHomeScreen(getString(R.string.Downloaded_Jobs), msg, false, false, true);
		}
	}
	
	/**
	 * The tickler flag stays true while this dialog is up and is cleared on OK. OK then shows the
	 * jobs dialog and beeps if the job count changed.
	 */
	private void makeToastForPickupItemsChanged(final String msg)
	{
		if(!isFinishing()){	
			TicklerItemAlertActivity.isTicklerMessagePickupAlreadyDisplayed = true;

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(msg);
			builder.setCancelable(false);
			builder.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int id)
				{
					dialog.dismiss();
					isPickUpItemsExist = false;
					TicklerItemAlertActivity.isTicklerMessagePickupAlreadyDisplayed = false;
					if (isJobCountChanged) {
						makeToastAndStartJobListScreen(getString(R.string.please_review_jobs));
						playBeepAudioOrVibrate(1002);
					}
				}
			});
			Dialog alertDialog = builder.create();
			alertDialog.show();
			// The message view exists only after show(), so it is centred after the dialog is
			// displayed.
			TextView messageText = (TextView)alertDialog.findViewById(android.R.id.message);
			messageText.setGravity(Gravity.CENTER);
		}
	}
	
	/**
	 * A second press within 2000 ms sends the home intent instead of finishing, so this activity
	 * stays alive in the background.
	 */
	public void doublePressBackToExit() {

        if (doubleBackToExitPressedOnce) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }
	
	/**
	 * Any earlier warning is dismissed first, so only one start-of-day warning is ever shown at a
	 * time.
	 */
	private void makeToastForStartOfTheDayFromMainActivity(){
		if(!isFinishing()){
			if(showSODWarningDialog!=null && showSODWarningDialog.isShowing()){
				showSODWarningDialog.dismiss();
			}

			showSODWarningDialog = new AlertDialog.Builder(this)
					.setView(getCustomDialogView())
					.setCancelable(false)
					.setPositiveButton(getResources().getString(R.string.Answer_Now), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							Intent intent = new Intent(MainActivity.this, StartOfDayRoutineActivity.class);
							startActivity(intent);
						}
					})
					.setNegativeButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							refreshOrStartJobListActivity();
						}
					})
					.create();
			showSODWarningDialog.show();
		}
	}
	
	/**
	 * Returns null when no inflater is available; the dialog is then built without a custom view.
	 */
	private View getCustomDialogView(){
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if(inflater!=null){
			return inflater.inflate(R.layout.custom_dialog_sod_alert, null);
		}else{
			return null;
		}
	}
		
	/**
	 * The token arrives asynchronously, and only the success callback is handled here. The
	 * listener is bound to this activity, so it is not called after the activity stops.
	 */
	private void getFCMRegID(final String UName) {
		FirebaseInstanceId.getInstance().getInstanceId()
				.addOnSuccessListener(MainActivity.this, new OnSuccessListener<InstanceIdResult>() {
					@Override
					public void onSuccess(InstanceIdResult instanceIdResult) {
						String newToken = instanceIdResult.getToken();
						storeAndSendPutFCMRegIDRequest(UName,newToken);
					}
				});
	}

	/**
	 * User details are stored even for an empty token, but the token is sent to the server only
	 * when it is non-empty.
	 */
	private void storeAndSendPutFCMRegIDRequest(String userName,String newToken){
		Log.d(TAG, "newToken: received ####");
		AppointmentUtil.putUserDetails(this, newToken, userName);
		if(AppointmentUtil.isNotNull(newToken)) {
			startPutGCMRegistrationID(newToken);
		}
	}

	/**
	 * super.onBackPressed is never called, so back never finishes this screen; the double-press
	 * logic decides what happens.
	 */
	@Override
	public void onBackPressed() {
		isHomeScreenDisplayed = false;
		doublePressBackToExit();
	}

	/**
     * Broadcast receiver that refreshes the appointments when a new appointment is added.
     */
	private class DownloadAppointmentsReceiver extends BroadcastReceiver {		
        /**
         * Refreshes appointments without the date-changed flag whenever the download-jobs
         * broadcast arrives.
         */
        @Override
        public void onReceive(Context context, Intent intent) 
        {        	
        	Log.d("MainActivity", "Message received, New Appointment Added.");
        	isCallingRefreshData = false;
        	boolean isDateChanged = false;
        	refreshAppointmentsData(isDateChanged, false, false);
        }
    }
	
	private class UpdateMessageCountReceiver extends BroadcastReceiver 
	{	    
		
		/**
		 * Refreshes only the unread message badge and icon.
		 */
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			Log.d(TAG, "Message received, Update UI.");
			updateSkylineMessagesUI();

		}
	}
}

/*
 * Shows a job's attached parts in two tabs, one for estimate parts and one for chargeable parts,
 * plus a table of accepted parts whose status can be picked and confirmed. onCreate copies the
 * estimate flags from the current appointment, loads bill-of-materials spares from the local
 * database and uses those flags to decide which tab and which add buttons are usable. On each
 * resume, initParts sorts the appointment's parts into estimate, chargeable and accepted lists,
 * and loadAcceptedParts rebuilds the status table from the accepted list. A delete is written to
 * XML and queued as an upload item. afterReceive applies server responses by code, drops deleted
 * parts from partsAttachedDatas and redraws both tables.
 */
package com.syneren.remoteengineering;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.syneren.remoteengineering.advance.ServiceReportActivityAdv;
import com.syneren.remoteengineering.beans.PopupListItem;
import com.syneren.remoteengineering.beans.UploadItem;
import com.syneren.remoteengineering.beans.UploadItemLog;
import com.syneren.remoteengineering.beans.appointment.Appointment;
import com.syneren.remoteengineering.beans.appointment.Part;
import com.syneren.remoteengineering.beans.appointment.Spare;
import com.syneren.remoteengineering.beans.lookups.PartStatus;
import com.syneren.remoteengineering.beans.request.DeleteParts;
import com.syneren.remoteengineering.beans.request.PutRemoteEngineerHistory;
import com.syneren.remoteengineering.beans.response.AbstractResponse;
import com.syneren.remoteengineering.beans.response.AppointmentsResponse;
import com.syneren.remoteengineering.beans.response.LookupPartStatusResponse;
import com.syneren.remoteengineering.beans.response.LookupStockItemResponse;
import com.syneren.remoteengineering.beans.response.LookupStockTemplateResponse;
import com.syneren.remoteengineering.beans.response.PutAppointmentDetailsResponse;
import com.syneren.remoteengineering.beans.response.PutAppointmentDetailsResponses;
import com.syneren.remoteengineering.beans.response.PutRemoteEngineerHistoryResponse;
import com.syneren.remoteengineering.beans.response.RemoteEngineeringAppThemeResponse;
import com.syneren.remoteengineering.bgtasks.XStreamTask;
import com.syneren.remoteengineering.receiver.ConnectionChangeReceiver;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.utils.ThemeUtil;
import com.syneren.remoteengineering.widget.CircleButtonWhiteBlue;
import com.syneren.remoteengineering.widget.DropdownSpinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Relies on state inherited from AbstractActivity, such as dbHelper, the settings bean,
 * isEstimateJob, isPrimaryEngineer and the cached appointments response. The fields below are
 * shared between the click handlers, onResume and afterReceive.
 */
public class AddPartsMainEstimateActivity extends AbstractActivity {

	private LayoutInflater inflater;

	private View partStatusUpdateView;
	/**
	 * The "Acc" list built by getEstimateAcceptedAndChargeableParts. It is replaced on every
	 * initParts call and feeds the rows of the part status table.
	 */
	private ArrayList<Part> partsAcceptedDatas;
	/**
	 * Parts of the current appointment, read in onResume or taken from a refreshed appointment in
	 * afterReceive. Successful deletes and status updates remove entries from this list by part
	 * ID.
	 */
	private ArrayList<Part> partsAttachedDatas;
	/**
	 * Items for every part status dropdown. Index 0 is "Delete Part" with a null tag and the
	 * statuses follow it. When the lookup has no statuses, the list holds a single "No data" entry
	 * instead.
	 */
	private ArrayList<PopupListItem> partStatusArrayList;
	/**
	 * Maps a part status ID to its name. It stays null when the status lookup is empty, and then
	 * classification and display fall back to the part's own status string.
	 */
	private HashMap<String, String> partStatusIdNameHm;
	
	/**
	 * Copied once from the job details in onCreate. They are checked in a fixed priority: required
	 * first, then accepted parts, then the sent, rejected, deferred, query and query-answered
	 * group. That order decides the tab colours, the starting tab and which delete buttons are
	 * hidden.
	 */
	private boolean isEstimateRequired = false,isEstimateAcceptedParts = false,isEstimateSent= false,isEstimateRejected= false,
			isEstimateDeffered= false,isEstimateQuery= false,isEstimateQueryAnswered = false;
	/**
	 * Set by initParts when the accepted list is non-empty. loadAcceptedParts builds the status
	 * table only while it is true.
	 */
	private boolean isPartAcceptedRowExist = false;
	/**
	 * Set true by deletePart once a delete is queued. A later SC0001 response with a part ID
	 * removes that part locally only while this is true, then clears it. The add and adjustment
	 * buttons reset it to false.
	 */
	private boolean isDeletePartClicked = false;

	/**
	 * The titles also serve as tab tags, so onTabChanged tells the tabs apart by comparing tabId
	 * with these strings.
	 */
	private final String[] titlePartsAttached = new String[2];
	private final View[] partsAttachedtabs = new View[2];
	/**
	 * Content views for the two tabs, in the same index order as titlePartsAttached.
	 */
	private final int[] partsAttachedtabIds = {R.id.tabEstimatedParts, R.id.tabEstimateAcceptedParts};

	private LinearLayout partsSearch;
	private LinearLayout updatePartStatusLayout;

	/**
	 * Filled by getCurrentSelectedDeliveryPart from the row whose radio button is checked. They
	 * are cleared to "" when the radio buttons are reset or long-pressed, and the confirm button
	 * only opens the part screen while the part ID is non-empty.
	 */
	private String currentSelectedPartID, currentSelectedPartNo;
	private String currentSelectedPartStatus, currentSelectedPartStatusID;
	/**
	 * Set to "" when the job is not an estimate job or has no status. It is formatted into the
	 * Estimate_Required_build_list text when the estimate tab is editable.
	 */
	private String currentEstimateStatus;

	private TextView PartsforJob;

	/**
	 * The two isEnabled flags decide whether onTabChanged shows the add and adjustment buttons for
	 * the tab being opened. isEstimatePartsTabSelected decides whether PartsforJob shows the
	 * estimate count or the chargeable count.
	 */
	private boolean isEnabledEstimateParts = false,isEnabledChargeableParts= false,isEstimatePartsTabSelected = false;;
	private Button btnAddPart,btnAddPartChargeable;
	private Button btnInsertAdjPart,btnInsertAdjPartChargeable;
	/**
	 * Sizes of the estimate and chargeable lists, set by initParts and shown in PartsforJob when
	 * the tab changes.
	 */
	private int estimatePartCount,chargeablePartsCount;
	
	/**
	 * Status names that move a part of type "C" into the accepted list, compared ignoring case
	 * together with IN STOCK, PART OUT OF STOCK and ESTIMATE PART.
	 */
	private final static String NRB_ENG_CHARGED = "00 - NRB - ENG CHARGED";
	private final static String AWAITING_FROM_ENG_RTN = "17 - AWAITING FROM ENG - RTN";
	private final static String AWAITING_FROM_ENG_KEEP = "17 - AWAITING FROM ENG - KEEP";
	private final static String PART_DELIVERED = "PART DELIVERED";
	private final static String DELIVERED = "04 DELIVERED";
	private final static String MISCELLANEOUS_ = "100 - MISCELLANEOUS";
	private final static String PART_ON_SHELF = "00 PART ON SHELF";
	/**
	 * Caps how many dropdown rows are visible at once. With 3 items Math.min gives 3, with 12
	 * items it gives 5.
	 */
	private final static int PARTSTATUS_DROPDOWN_DISPLAY_ITEMS = 5;

	/**
	 * Cleared in onCreate and then replaced by the database result when the model resolves to a
	 * service provider model ID. When it is non-empty, the add-part button opens the
	 * bill-of-materials list even if that setting is off.
	 */
	public static HashMap<String, Spare> hmBOMPartNoWithDescAndSpares;
	/**
	 * Stays 0.0 unless the job has accepted estimate parts, in which case it is parsed from the
	 * job's estimate parts cost. It is sent as "totalcost" to InsertPartsActivity.
	 */
	private double estimatedPartsCost = 0.0;

	/**
	 * The steps run in order for a reason: the estimate flags are read from the appointment before
	 * the tabs are built, because tab colours, the starting tab and button visibility all read
	 * them. partStatusArrayList is also filled here, before onResume builds any dropdown rows from
	 * it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ThemeUtil.applyDialogTheme(this, getSettingsBean().isAppliedLargeFontTheme(), false);
		setContentView(R.layout.activity_add_parts_main_estimate);
		applyDialogActivityWidth();

		TAG = "AddPartsMainEstimateActivity";
		Log.d(TAG, "Loading Main AddPartsEstimate Activity.... used for Skyline D&G Estimate Jobs");
		isScreenLoadingDontValidate = true;

		initReTriggerNamesOftheActivity();

		// Cleared on every open so spares from an earlier appointment never remain when this model
		// has no service provider model ID.
		hmBOMPartNoWithDescAndSpares = new HashMap<String, Spare>();
		// create the inflater based on the device
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		ImageView topImage = (ImageView)findViewById(R.id.top_image);

		// 1.Header
		// 1.0.common
		findViewById(R.id.dialog_cancel_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 1.1.top bottom
		findViewById(R.id.prev).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				Intent intent = new Intent(AddPartsMainEstimateActivity.this, FaultReportActivity.class);
				startActivity(intent);
			}
		});
		// Picks the next screen. Without isSkylineUser it opens ServiceReportActivity. With it,
		// the service report setting picks the advanced or the plain report screen depending on
		// default fault codes. Otherwise, when the URL setting is chosen, it opens an estimate
		// completion screen for estimate jobs (DG flags pick the variant) or CompleteJobActivity.
		// If neither setting applies, the screen finishes without opening another one.
		findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				if (AppointmentUtil.isSkylineUser(AddPartsMainEstimateActivity.this)) {
					if (getSettingsBean().isShowServiceReportScreen()) {
						if (getSettingsBean().isShowDefaultFaultCodes()) {
							Intent serviceIntent = new Intent(AddPartsMainEstimateActivity.this, ServiceReportActivityAdv.class);
							startActivity(serviceIntent);
						} else {
							startActivity(new Intent(AddPartsMainEstimateActivity.this, ServiceReportActivity.class));
						}
					} else if (getSettingsBean().isSkylineURLChoosed()) {
						Intent completeJobActivity;
						if (isEstimateJob) {
							if(isNetworkNoiseAndDGClient || isNetworkDG){
								completeJobActivity = new Intent(AddPartsMainEstimateActivity.this, EstimateCompletionProcessActivity.class);
							}else{
								completeJobActivity = new Intent(AddPartsMainEstimateActivity.this, EstimateCompletionProcessSLNonDGActivity.class);
							}
						}else{
							completeJobActivity = new Intent(AddPartsMainEstimateActivity.this, CompleteJobActivity.class);
						}
						startActivity(completeJobActivity);
					}
				} else {
					startActivity(new Intent(AddPartsMainEstimateActivity.this, ServiceReportActivity.class));
				}
			}
		});

		// 2.Body
		updatePartStatusLayout = (LinearLayout) findViewById(R.id.updatePartStatusLayout);
		PartsforJob = (TextView) findViewById(R.id.PartsforJob);
		btnAddPart = (Button) findViewById(R.id.addPartToJob);
		btnInsertAdjPart = (Button) findViewById(R.id.insertAdj);
		Button btnAddPartsNote =  (Button) findViewById(R.id.addPartsNote);
		btnAddPartChargeable = (Button) findViewById(R.id.addPartToJobChargeable);
		btnInsertAdjPartChargeable = (Button) findViewById(R.id.insertAdjChargeable);
		Button btnAddPartsNoteChargeable =  (Button) findViewById(R.id.addPartsNoteChargeable);
		
		// Opens the bill-of-materials list when only BOM parts are allowed or when BOM spares were
		// loaded. Otherwise it opens the plain add-part screen and passes the estimate cost. For
		// example, with the setting off and 4 spares loaded it still opens the BOM list.
		btnAddPart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isDeletePartClicked = false;
				Intent intent = new Intent(AddPartsMainEstimateActivity.this, InsertPartsActivity.class);
				if (getSettingsBean().isOnlyAllowBOMParts()) {
					intent.putExtra("which", R.string.Bill_Of_Materials_For_Current_Model);
				} else {
					if (hmBOMPartNoWithDescAndSpares != null && hmBOMPartNoWithDescAndSpares.size() > 0) {
						intent.putExtra("which", R.string.Bill_Of_Materials_For_Current_Model);
					} else {
						intent.putExtra("which", R.string.add_part_to_job);
						intent.putExtra("totalcost", estimatedPartsCost);
					}
				}
				startActivity(intent);
			}
		});
		// Opens the same insert screen in adjustment mode. No cost is passed.
		btnInsertAdjPart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isDeletePartClicked = false;
				Intent intent = new Intent(AddPartsMainEstimateActivity.this, InsertPartsActivity.class);
				intent.putExtra("which", R.string.insertadjustment);
				startActivity(intent);
			}
		});
		// Opens the notes screen, passing the add_part_to_job string ID as "which".
		btnAddPartsNote.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AddPartsMainEstimateActivity.this, AddRemoteEngineerNotesActivity.class);
				intent.putExtra("which", R.string.add_part_to_job);
				startActivity(intent);
			}
		});
		
		// Always opens the plain add-part screen with the cost, whatever BOM data was loaded.
		btnAddPartChargeable.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isDeletePartClicked = false;
				Intent intent = new Intent(AddPartsMainEstimateActivity.this, InsertPartsActivity.class);
				intent.putExtra("which", R.string.add_part_to_job);
				intent.putExtra("totalcost", estimatedPartsCost);
				startActivity(intent);
			}
		});
		btnInsertAdjPartChargeable.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isDeletePartClicked = false;
				Intent intent = new Intent(AddPartsMainEstimateActivity.this, InsertPartsActivity.class);
				intent.putExtra("which", R.string.insertadjustment);
				startActivity(intent);
			}
		});
		btnAddPartsNoteChargeable.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startRemoteEngineerNotes();
			}
		});

		// Load Repeat repair notes from the Last Appointment, if it is Repeat
		// Visit
		Appointment appointment = getCurrentAppointment();
		// Stays "" when there is no current appointment, so no bill of materials is looked up.
		String spModleID = "";		
		if(appointment != null){
			showRepeatRepairNotes(appointment);
			// populate Estimate Status Data
			isEstimateRequired = appointment.getJobDetails().isEstimateRequired();
			isEstimateAcceptedParts = appointment.getJobDetails().isEstimateAcceptedParts();
			
			isEstimateSent = appointment.getJobDetails().isEstimateSent();
			isEstimateRejected = appointment.getJobDetails().isEstimateRejected();
			isEstimateDeffered = appointment.getJobDetails().isEstimateDeffered();
			isEstimateQuery = appointment.getJobDetails().isEstimateQuery();
			isEstimateQueryAnswered = appointment.getJobDetails().isEstimateQueryAnswered();
			
			
			// Load Bill Of Materials from data base.
			String modelID = appointment.getUnitDetails().getModelID();
			if (AppointmentUtil.isNotNull(modelID)) {
				spModleID = dbHelper.queryServiceProviderModelIDWithModelId(modelID);
				if (AppointmentUtil.isNotNull(spModleID)) {
					String locationID = getSettingsBean().getLocationId() == null ? "" : getSettingsBean().getLocationId();
					ArrayList<String> templateid = dbHelper.queryArgosStockTemplateIDFromStockTemplateWithSPModleID(spModleID);
					if (templateid != null && templateid.size() > 0) {
						sendLookupSpares(true, templateid);
					}
					hmBOMPartNoWithDescAndSpares = dbHelper.queryArgosSparesFromStockTemplateWithSPModleID(spModleID, locationID);
				} else {
					Log.d(TAG, "ServiceProviderModleID data not found for ModelID " + modelID + " in Bill Of Materials.");
				}
			} else {
				Log.d(TAG, "ModleID data is empty in UnitDetails");
			}

			// Stock lookups are sent only when no upload items are pending, the device is online
			// and isSkylineURLChoosed is set. Pending uploads show a dialog instead, so no fresh
			// lookup is sent ahead of queued changes.
			if (isEstimateRequired) {
				if (dbHelper.isAnyUploadItemExist()) {
					showModelDialog(R.string.Updates_havenot_been_completed_fully);
				} else {
					if (ConnectionChangeReceiver.checkNet(this)) {
						if (getSettingsBean().isSkylineURLChoosed()) {
							sendLookupStockItem(true, false);
							sendLookupStockTemplate(true, false);
						}
					}
				}
			}
			
			if(isEstimateAcceptedParts){
				// genAmount turns the stored text into a number, which is then passed to the
				// add-part screens as the running cost.
				String estimatePartsCostStr = appointment.getJobDetails().getEstimatePartsCost();
				estimatedPartsCost = AppointmentUtil.genAmount(estimatePartsCostStr);
			}
			
			// The status line and top image stay visible only for an estimate job that has a
			// status and whose estimate-required value is true. In every other case both are
			// hidden and currentEstimateStatus falls back to "".
			if(isEstimateJob){
				currentEstimateStatus = appointment.getJobDetails().getEstimateStatus();
				if(AppointmentUtil.isNotNull(currentEstimateStatus)){
					setEstimateStatusImageAndText(currentEstimateStatus, topImage, null, false);	
	            	if(AppointmentUtil.isTrue(appointment.getJobDetails().getEstimateRequired())){
	            		findViewById(R.id.estimateRequired).setVisibility(View.VISIBLE);
	            		((TextView)findViewById(R.id.estimateRequired)).setText(String.format(getString(R.string.Estimate_Required_build_list), currentEstimateStatus));	
	            	}else{
	            		findViewById(R.id.estimateRequired).setVisibility(View.GONE);
	            		topImage.setVisibility(View.GONE);
	            	}
				}else{
					findViewById(R.id.estimateRequired).setVisibility(View.GONE);
            		topImage.setVisibility(View.GONE);
            		currentEstimateStatus = "";
				}
			}else{
				findViewById(R.id.estimateRequired).setVisibility(View.GONE);	
        		topImage.setVisibility(View.GONE);
				currentEstimateStatus = "";
			}
			
		}
		
		// Part Accepted Table
		titlePartsAttached[0] = getResources().getString(R.string.est_parts);
		titlePartsAttached[1] = getResources().getString(R.string.Chargeable_Parts);
		final TabHost tabHost = (TabHost) findViewById(R.id.tabHostParts);
		tabHost.setup();
		// Initialize the TabHost
		for (int i = 0; i < partsAttachedtabs.length; i++) {
			partsAttachedtabs[i] = LayoutInflater.from(this).inflate(R.layout.widget_square_grayblue_button, null);
			TextView tv = (TextView) partsAttachedtabs[i].findViewById(R.id.big_gray_blue_button);
			tv.setText(titlePartsAttached[i]);
			tabHost.addTab(tabHost.newTabSpec(titlePartsAttached[i]).setIndicator(partsAttachedtabs[i]).setContent(partsAttachedtabIds[i]));
			//disability logic for this.
			if(isEstimateRequired){
				if( i ==0 ){
					tv.setTextColor( getResources().getColor( R.color.black ) );
				}else{
					tv.setTextColor(getResources().getColor(R.color.light_gray));
				}
			}else if(isEstimateAcceptedParts){
				if( i ==0 ){
					tv.setTextColor(getResources().getColor(R.color.light_gray));
				}else{
					tv.setTextColor( getResources().getColor( R.color.black ) );
				}
			}else if(isEstimateSent || isEstimateRejected || isEstimateDeffered || isEstimateQuery || isEstimateQueryAnswered){
				tv.setTextColor(getResources().getColor(R.color.light_gray));
				if(updatePartStatusLayout != null)updatePartStatusLayout.setVisibility(View.GONE);
			}
		}

		// 3.default tab button
		tabHost.getTabWidget().getChildTabViewAt(0).setBackgroundResource(R.drawable.border_right_medium_gray);
		// 4.initial tab status
		if(isEstimateRequired){
			tabHost.getTabWidget().getChildTabViewAt(1).setEnabled(false);			
			tabHost.setCurrentTab(0);
			TextView tv = (TextView) partsAttachedtabs[0].findViewById(R.id.big_gray_blue_button);
			tv.setTypeface(null, Typeface.BOLD);
			tv = (TextView) partsAttachedtabs[1].findViewById(R.id.big_gray_blue_button);
			tv.setTypeface(null, Typeface.NORMAL);
			
			isEnabledEstimateParts = true;isEnabledChargeableParts= false;
			isEstimatePartsTabSelected = true;
		}else if(isEstimateAcceptedParts){
			tabHost.setCurrentTab(1);
			TextView tv = (TextView) partsAttachedtabs[0].findViewById(R.id.big_gray_blue_button);
			tv.setTypeface(null, Typeface.NORMAL);
			tv = (TextView) partsAttachedtabs[1].findViewById(R.id.big_gray_blue_button);
			tv.setTypeface(null, Typeface.BOLD);
			isEnabledEstimateParts = false;isEnabledChargeableParts= true;
			isEstimatePartsTabSelected = false;
		}else if(isEstimateSent || isEstimateRejected || isEstimateDeffered || isEstimateQuery || isEstimateQueryAnswered){
			tabHost.setCurrentTab(0);
			TextView tv = (TextView) partsAttachedtabs[0].findViewById(R.id.big_gray_blue_button);
			tv.setTypeface(null, Typeface.BOLD);
			tv = (TextView) partsAttachedtabs[1].findViewById(R.id.big_gray_blue_button);
			tv.setTypeface(null, Typeface.NORMAL);
			
			isEnabledEstimateParts = false;isEnabledChargeableParts= false;isEstimatePartsTabSelected = true;
		}
		
		// 5. when other tab selected

		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				if (tabId.equals(titlePartsAttached[0])) {
					 TextView tv = (TextView) partsAttachedtabs[0].findViewById(R.id.big_gray_blue_button);
					 tv.setTypeface(null, Typeface.BOLD);
					 tv = (TextView) partsAttachedtabs[1].findViewById(R.id.big_gray_blue_button);
					 tv.setTypeface(null, Typeface.NORMAL);
					if(!isEnabledEstimateParts){
						btnAddPart.setVisibility(View.GONE);
						btnInsertAdjPart.setVisibility(View.GONE);
						btnAddPartChargeable.setVisibility(View.GONE);
						btnInsertAdjPartChargeable.setVisibility(View.GONE);
						if(isEstimateDeffered){
							((TextView)findViewById(R.id.estimateRequired)).setText(R.string.est_deferred_pleasewait);
						}else if(isEstimateQuery){
							((TextView)findViewById(R.id.estimateRequired)).setText(R.string.est_query_pleaseview);
						}else if(isEstimateQueryAnswered){
							((TextView)findViewById(R.id.estimateRequired)).setText(R.string.est_queryanswered_pleasewait);
						}else{
							((TextView)findViewById(R.id.estimateRequired)).setText(R.string.Below_Shows_EstimateParts);
						}
						findViewById(R.id.estimateInfo).setVisibility(View.VISIBLE);
						findViewById(R.id.estimateInfoChargeable).setVisibility(View.VISIBLE);
						// Rejected gets a no-further-changes message. Every other locked state
						// gets the submitted-for-approval text.
						if(isEstimateRejected){
							((TextView)findViewById(R.id.estimateInfo)).setText(R.string.Estimate_rejected_no_further_changes);	
							((TextView)findViewById(R.id.estimateInfoChargeable)).setText(R.string.Estimate_rejected_no_further_changes);	
						}else{							
							((TextView)findViewById(R.id.estimateInfo)).setText(R.string.Estimate_submitted_for_approval);
							((TextView)findViewById(R.id.estimateInfoChargeable)).setText(R.string.Estimate_submitted_for_approval);
						}
						
					}else{
						btnAddPart.setVisibility(View.VISIBLE);
						btnInsertAdjPart.setVisibility(View.VISIBLE);
						btnAddPartChargeable.setVisibility(View.VISIBLE);
						btnInsertAdjPartChargeable.setVisibility(View.VISIBLE);
						((TextView)findViewById(R.id.estimateRequired)).setText(
		        				String.format(getString(R.string.Estimate_Required_build_list), currentEstimateStatus));
						findViewById(R.id.estimateInfo).setVisibility(View.GONE);
						findViewById(R.id.estimateInfoChargeable).setVisibility(View.GONE);
					}
					isEstimatePartsTabSelected = true;
				}else if(tabId.equals(titlePartsAttached[1])){
					 TextView tv = (TextView) partsAttachedtabs[0].findViewById(R.id.big_gray_blue_button);
					 tv.setTypeface(null, Typeface.NORMAL);
					 tv = (TextView) partsAttachedtabs[1].findViewById(R.id.big_gray_blue_button);
					 tv.setTypeface(null, Typeface.BOLD);
					 if(!isEnabledChargeableParts){
							btnAddPart.setVisibility(View.GONE);
							btnInsertAdjPart.setVisibility(View.GONE);
							btnAddPartChargeable.setVisibility(View.GONE);
							btnInsertAdjPartChargeable.setVisibility(View.GONE);
							if(isEstimateDeffered){
								((TextView)findViewById(R.id.estimateRequired)).setText(R.string.est_deferred_pleasewait);
							}else if(isEstimateQuery){
								((TextView)findViewById(R.id.estimateRequired)).setText(R.string.est_query_pleaseview);
							}else if(isEstimateQueryAnswered){
								((TextView)findViewById(R.id.estimateRequired)).setText(R.string.est_queryanswered_pleasewait);
							}else{
								((TextView)findViewById(R.id.estimateRequired)).setText(R.string.Parts_automatically_added);
							}
							findViewById(R.id.estimateInfo).setVisibility(View.VISIBLE);
							findViewById(R.id.estimateInfoChargeable).setVisibility(View.VISIBLE);
							if(isEstimateRejected){
								((TextView)findViewById(R.id.estimateInfo)).setText(R.string.Estimate_rejected_no_further_changes);	
								((TextView)findViewById(R.id.estimateInfoChargeable)).setText(R.string.Estimate_rejected_no_further_changes);	
							}else{	
								((TextView)findViewById(R.id.estimateInfo)).setText(R.string.Estimate_submitted_for_approval);
								((TextView)findViewById(R.id.estimateInfoChargeable)).setText(R.string.Estimate_submitted_for_approval);
							}
					 }else{
							btnAddPart.setVisibility(View.VISIBLE);
							btnInsertAdjPart.setVisibility(View.VISIBLE);
							btnAddPartChargeable.setVisibility(View.VISIBLE);
							btnInsertAdjPartChargeable.setVisibility(View.VISIBLE);
							findViewById(R.id.estimateInfo).setVisibility(View.GONE);
							findViewById(R.id.estimateInfoChargeable).setVisibility(View.GONE);
					}
					isEstimatePartsTabSelected = false;
				}
				// Shows the size of the list behind the visible tab, for example "Parts for Job 3"
				// when the chargeable list holds three parts.
				if(isEstimatePartsTabSelected){
					PartsforJob.setText(getString(R.string.Parts_for_Job)+" "+estimatePartCount);
				}else{
					PartsforJob.setText(getString(R.string.Parts_for_Job)+" "+chargeablePartsCount);
				}
			}
		});
		//so by default for now..init info
		findViewById(R.id.estimateInfo).setVisibility(View.GONE);
		findViewById(R.id.estimateInfoChargeable).setVisibility(View.GONE);
		// While the estimate is being built, parts can be added but the adjustment button on the
		// estimate tab is hidden.
		if(isEstimateRequired){
			btnInsertAdjPart.setVisibility(View.GONE);
		}else if(isEstimateSent || isEstimateRejected || isEstimateDeffered || isEstimateQuery || isEstimateQueryAnswered){
			btnAddPart.setVisibility(View.GONE);
			btnInsertAdjPart.setVisibility(View.GONE);
			btnAddPartChargeable.setVisibility(View.GONE);
			btnInsertAdjPartChargeable.setVisibility(View.GONE);
			if(isEstimateDeffered){
				((TextView)findViewById(R.id.estimateRequired)).setText(R.string.est_deferred_pleasewait);
			}else if(isEstimateQuery){
				((TextView)findViewById(R.id.estimateRequired)).setText(R.string.est_query_pleaseview);
			}else if(isEstimateQueryAnswered){
				((TextView)findViewById(R.id.estimateRequired)).setText(R.string.est_queryanswered_pleasewait);
			}else{			
				((TextView)findViewById(R.id.estimateRequired)).setText(R.string.Below_Shows_EstimateParts);
			}
			findViewById(R.id.estimateInfo).setVisibility(View.VISIBLE);
			findViewById(R.id.estimateInfoChargeable).setVisibility(View.VISIBLE);
			if(isEstimateRejected){
				((TextView)findViewById(R.id.estimateInfo)).setText(R.string.Estimate_rejected_no_further_changes);	
				((TextView)findViewById(R.id.estimateInfoChargeable)).setText(R.string.Estimate_rejected_no_further_changes);	
			}else{	
				((TextView)findViewById(R.id.estimateInfo)).setText(R.string.Estimate_submitted_for_approval);
				((TextView)findViewById(R.id.estimateInfoChargeable)).setText(R.string.Estimate_submitted_for_approval);
			}
		}
		// Names passed to getPartStatusesWithNames to choose which statuses the dropdown offers.
		// With isOnlyAllowPartsFittedFromDelivered set, only the parts-fitted status is offered.
		String []arr = null;
		if(getSettingsBean().isOnlyAllowPartsFittedFromDelivered()){
			arr = new String[]{ "11 Parts Fitted"};
		}else{
			arr = new String[]{ "11 Parts Fitted", "02 Order Required", "10 Engineer Request"};
		}
		// The fallback "No data" item has a null tag and different text, so picking it in the
		// dropdown does nothing.
		partStatusArrayList = new ArrayList<PopupListItem>();
		LookupPartStatusResponse lookupPartStatusResponse = getLookupPartStatusResponse();
		if (lookupPartStatusResponse != null && lookupPartStatusResponse.getPartStatuses() != null
				&& lookupPartStatusResponse.getPartStatuses().size() > 0) {
			ArrayList<PartStatus> statuses = lookupPartStatusResponse.getPartStatusesWithNames(arr);
			partStatusArrayList = getPopupItemsinDropDown(statuses);
			partStatusIdNameHm = lookupPartStatusResponse.getPartStatusIdNameHm();
		} else {
			partStatusArrayList.add(new PopupListItem("No data", -1, null));
		}

		/* verify VerifyIfRequiredShownOrNotOnThisScreen_StartApplyingTriggers */
		if (isPrimaryEngineer) {
			verifyScenarios_ForReQuestions_OnCurrentActivity();
			showTopAndBottomButtonsAndApplyTriggers();
		}
		initBmb();

		applyCustomThemeColors();
	}

	/**
	 * Same action as the estimate tab's notes button, used by the chargeable tab's notes button.
	 */
	private void startRemoteEngineerNotes() {
		Intent intent = new Intent(AddPartsMainEstimateActivity.this, AddRemoteEngineerNotesActivity.class);
		intent.putExtra("which", R.string.add_part_to_job);
		startActivity(intent);
	}
	
	

	/**
	 * Rebuilds both part tables from the appointment each time the screen returns to the
	 * foreground. initParts must run before loadAcceptedParts because it fills partsAcceptedDatas
	 * and isPartAcceptedRowExist. For a non-primary engineer the whole layout is greyed and
	 * disabled after the rebuild.
	 */
	@Override
	protected void onResume() {
		
		// reload the parts of the current appointment
		Appointment appnt = getCurrentAppointment();
		if (appnt != null) {
			partsAttachedDatas = appnt.getPartsAttached();
			initParts(partsAttachedDatas);
		}
		loadAcceptedParts();
		checkContactHistorySizeAndPrepareArrayLists();
		loadPartNotesInTable();
		
		if (!isPrimaryEngineer) {// Lock the Screen
			findViewById(R.id.globalLayout).setBackgroundColor(getResources().getColor(R.color.tab_gray_transparent));
			disable((ViewGroup) findViewById(R.id.globalLayout), false);
		}
		super.onResume();
	}
	/**
	 * Inflates a fresh status view each time and discards the old one, so earlier radio and
	 * dropdown choices do not carry over. When there are no accepted rows, partsSearch can still
	 * be null before the first inflation, hence the null check.
	 */
	private void loadAcceptedParts(){
		// Parts Status Table, Edit DropDown
		if (isPartAcceptedRowExist) {
			if(null != updatePartStatusLayout)	updatePartStatusLayout.removeAllViews();
			partStatusUpdateView = inflater.inflate(R.layout.item_add_estimatepart_search, null);			
			updatePartStatusLayout.addView(partStatusUpdateView);
			partsSearch = (LinearLayout) partStatusUpdateView.findViewById(R.id.partsDeliveredAndSearch);
			initPartsAccepted(partsAcceptedDatas); // may return without loading data

			final Button btnConfirmPartStatus = (Button) partStatusUpdateView.findViewById(R.id.btnConfirmPartStatus);
			btnConfirmPartStatus.setText(R.string.confirm_part_status);
			btnConfirmPartStatus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getCurrentSelectedDeliveryPart();
					if (AppointmentUtil.isNotNull(currentSelectedPartID)) {
						Log.d(TAG, "PartStatus Name: " + currentSelectedPartStatus + ", partStatusObj= "
								+ currentSelectedPartStatusID);
						Log.d(TAG, "currentSelectedPartID Name: " + currentSelectedPartID + ", currentSelectedPartNo= "
								+ currentSelectedPartNo);

						Intent intent = new Intent(AddPartsMainEstimateActivity.this, InsertPartsActivity.class);
						intent.putExtra("which", R.string.add_part_to_job);
						intent.putExtra("partid", currentSelectedPartID);
						intent.putExtra("partno", currentSelectedPartNo);
						intent.putExtra("partstatusid", currentSelectedPartStatusID);
						intent.putExtra("partstatus", currentSelectedPartStatus);
						startActivity(intent);
					} else {
						makeToast(getString(R.string.confirm_part_status),
								getString(R.string.Please_Select_Part_to_Update), true);
					}
				}
			});
			partsSearch.setVisibility(View.VISIBLE);
		} else {
			// set table invisible
			if(null != partsSearch)partsSearch.setVisibility(View.GONE);

		}
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * Puts "Delete Part" at index 0, so status i from the lookup ends up at list position i+1. For
	 * example, 2 statuses give 3 items. The dropdown's item handler reads partStatusArrayList by
	 * position and depends on this layout.
	 */
	private ArrayList<PopupListItem> getPopupItemsinDropDown(ArrayList<PartStatus> statuses) {
		ArrayList<PopupListItem> items = new ArrayList<PopupListItem>(statuses.size());
		items.add(new PopupListItem("Delete Part", -1, null));
        for(int i = 0; i < statuses.size(); i++){
            PartStatus partStatus = statuses.get(i);
            items.add(new PopupListItem(partStatus.getPartStatusName(), -1, partStatus));
        }
		return items;
	}

	/**
	 * A null list returns at once and leaves the tables as they were.
	 * getEstimateAcceptedAndChargeableParts always puts all three keys, so the branch below runs
	 * and the three lists are non-null even when empty.
	 */
	private void initParts(ArrayList<Part> parts) {
		if (parts == null) {
			return;
		}
		partsAcceptedDatas = new ArrayList<Part>(parts.size());
		Map<String, List<Part>> hmEstChaParts = getEstimateAcceptedAndChargeableParts(parts);
		if (hmEstChaParts.size() > 0) {
			List<Part> estParts = hmEstChaParts.get("Est");
			List<Part> chaParts = hmEstChaParts.get("Cha");
			partsAcceptedDatas = new ArrayList<Part>(hmEstChaParts.get("Acc"));

			// The counts are reset before the lists are measured, and the label is written with
			// these reset values.
			estimatePartCount = 0;
			chargeablePartsCount = 0;
			if (isEstimatePartsTabSelected)
				PartsforJob.setText(getString(R.string.Parts_for_Job) + " " + estimatePartCount);
			else
				PartsforJob.setText(getString(R.string.Parts_for_Job) + " " + chargeablePartsCount);

			if (partsAcceptedDatas.size() > 0) {
				isPartAcceptedRowExist = true;
			} else {
				isPartAcceptedRowExist = false;
				// set table invisible
				if(null != partsSearch) partsSearch.setVisibility(View.GONE);
			}

			if (estParts != null) {
				estimatePartCount = estParts.size();
				TableLayout tl = (TableLayout) findViewById(R.id.AddEstPartsTableLayout);
				int row_number = tl.getChildCount();
				// Removes rows from the end down to index 1. This keeps the header row at index 0,
				// and working backwards keeps the remaining indexes valid while views are removed.
				for (int j = row_number - 1; j >= 1; j--) {
					// only need to remove rows after the first
					tl.removeViewAt(j);
				}

				String statusStr = null;
				// Rows are added from the last part to the first, so the table lists parts in
				// reverse order.
				for (int i = estParts.size() - 1; i >= 0; i--) {
					final Part data = estParts.get(i);
					TableRow tr = new TableRow(this);

					TextView partNo_Text = new TextView(this);
					String pnoTextStr = data.getPartNo();
					partNo_Text.setPadding((int) getResources().getDimension(R.dimen.spacing_5), 0, 0, 0);
					if (getSettingsBean().isAppliedLargeFontTheme()) {
						partNo_Text.setTextAppearance(this, R.style.large_content_text_28);
					} else {
						partNo_Text.setTextAppearance(this, R.style.content_text);
					}
					// Part numbers longer than 12 characters are cut to 12 plus "..", so a
					// 14-character number shows its first 12 characters followed by "..".
					if (AppointmentUtil.isNotNull(pnoTextStr) && pnoTextStr.length() > 12) {
						pnoTextStr = pnoTextStr.substring(0, 12) + "..";
					}
					// Adjustment rows show NO PART, quantity 1 and status ADJUSTMENT instead of
					// the part's own values.
					if (AppointmentUtil.isTrue(data.getAdjustment())) {
						partNo_Text.setText("NO PART");
					} else {
						partNo_Text.setText(pnoTextStr);
					}
					if (AppointmentUtil.isNotNull(data.getPartNo())) {
						partNo_Text.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								showModelDialog(data.getPartNo());
							}
						});
					}

					TextView quantity_Text = new TextView(this);
					if (AppointmentUtil.isTrue(data.getAdjustment())) {
						quantity_Text.setText("1");
					} else {
						quantity_Text.setText(data.getQuantity());
					}

					quantity_Text.setPadding((int) getResources().getDimension(R.dimen.spacing_5), 0, 0, 0);
					if (getSettingsBean().isAppliedLargeFontTheme()) {
						quantity_Text.setTextAppearance(this, R.style.large_content_text_28);
					} else {
						quantity_Text.setTextAppearance(this, R.style.content_text);
					}
					quantity_Text.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

					TextView status_Text = new TextView(this);
					if (AppointmentUtil.isTrue(data.getAdjustment())) {
						statusStr = "ADJUSTMENT";
					} else {
						statusStr = data.getPartStatus();
						// When the URL setting is chosen, the name is looked up by status ID. An
						// ID missing from the map gives null, which becomes "" below.
						if (getSettingsBean().isSkylineURLChoosed()) {
							if (AppointmentUtil.isNotNull(data.getPartStatusID()) && partStatusIdNameHm != null) {
								statusStr = partStatusIdNameHm.get(data.getPartStatusID());
							}
						}
					}
					// Shortens the long status to PNLA, shows both stock statuses as ESTIMATE
					// PART, and cuts anything over 16 characters. For example, a 22-character
					// status shows its first 16 characters plus "..".
					if (AppointmentUtil.isNotNull(statusStr)) {
						if (statusStr.equalsIgnoreCase("PART NO LONGER AVAILABLE")) {
							statusStr = "PNLA";
						} else if (statusStr.equalsIgnoreCase("IN STOCK")
								|| statusStr.equalsIgnoreCase("PART OUT OF STOCK")) {
							statusStr = "ESTIMATE PART";
						}
					} else {
						statusStr = "";
					}
					if (statusStr.length() > 16) {
						statusStr = statusStr.substring(0, 16) + "..";
					}
					status_Text.setText(statusStr);
					status_Text.setPadding((int) getResources().getDimension(R.dimen.spacing_5), 0, 0, 0);
					if (getSettingsBean().isAppliedLargeFontTheme()) {
						status_Text.setTextAppearance(this, R.style.large_content_text_28);
					} else {
						status_Text.setTextAppearance(this, R.style.content_text);
					}
					// statusStr is never null here. The tap shows the part's raw status, not the
					// shortened label.
					if (AppointmentUtil.isNotNull(statusStr)) {
						status_Text.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								showModelDialog(data.getPartStatus());
							}
						});
					}

					TextView available_Text = new TextView(this);
					// Availability is decided from the raw part status, not the looked-up name.
					// Only IN STOCK or ESTIMATE PART give "Yes", and any other value, including
					// empty, gives "No".
					statusStr = data.getPartStatus() == null ? "" : data.getPartStatus();
					if (statusStr.equalsIgnoreCase("PART NO LONGER AVAILABLE")) {
						available_Text.setText("No");
					} else if (statusStr.equalsIgnoreCase("PART OUT OF STOCK")) {
						available_Text.setText("No");
					} else if (statusStr.equalsIgnoreCase("IN STOCK") || statusStr.equalsIgnoreCase("ESTIMATE PART")) {
						available_Text.setText("Yes");
					} else {
						available_Text.setText("No");
					}
					available_Text.setPadding((int) getResources().getDimension(R.dimen.spacing_5), 0, 0, 0);
					if (getSettingsBean().isAppliedLargeFontTheme()) {
						available_Text.setTextAppearance(this, R.style.large_content_text_28);
					} else {
						available_Text.setTextAppearance(this, R.style.content_text);
					}
					available_Text.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

					TextView price_Text = new TextView(this);
					// The price is filled only when isSkylineURLChoosed is set, with "0.00" when
					// the sale price is empty. Otherwise the cell stays blank but still takes its
					// column.
					if (getSettingsBean().isSkylineURLChoosed()) {
						if (AppointmentUtil.isNotNull(data.getSalePrice())) {
							price_Text.setText(data.getSalePrice());
						} else {
							price_Text.setText("0.00");
						}
					}
					price_Text.setPadding((int) getResources().getDimension(R.dimen.spacing_5), 0, 0, 0);
					if (getSettingsBean().isAppliedLargeFontTheme()) {
						price_Text.setTextAppearance(this, R.style.large_content_text_28);
					} else {
						price_Text.setTextAppearance(this, R.style.content_text);
					}

					ImageView deleteBtn = new ImageView(AddPartsMainEstimateActivity.this);
					deleteBtn.setImageResource(R.drawable.red_cross);
					deleteBtn.setPadding(0, 0, (int) getResources().getDimension(R.dimen.spacing_2), 0);
					deleteBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							new AlertDialog.Builder(AddPartsMainEstimateActivity.this)
									.setTitle(getString(R.string.Delete_Part_Tips))
									.setMessage(
											data.getPartNo()
													+ (AppointmentUtil.isNotNull(data.getDescription()) ? ", "
															+ data.getDescription() : ""))
									.setNegativeButton(getString(R.string.No), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int id) {
											// No nothing now
										}
									}).setPositiveButton(getString(R.string.Yes), new DialogInterface.OnClickListener() {
										// A part with an ID is deleted at once. A part without one
										// triggers a fresh appointment download, and afterReceive
										// then redraws the tables and asks the user to try the
										// delete again.
										@Override
										public void onClick(DialogInterface dialog, int id) {
											// a part without an ID is refreshed from the server first
											if (AppointmentUtil.isNotNull(data.getPartID())) {
												deletePart(data);
											} else {
												showGetProgressFancyDialog(true);
												sendGetAppointmentDetailsWithAppID(getCurrentAppID());
											}
										}
									}).show();
						}
					});
					// Estimate parts are locked once parts are accepted or the estimate is in any
					// sent state. The chargeable table below is locked only in the sent group.
					if (isEstimateAcceptedParts || isEstimateSent || isEstimateRejected || isEstimateDeffered
							|| isEstimateQuery || isEstimateQueryAnswered)
						deleteBtn.setVisibility(View.INVISIBLE);
					tr.addView(partNo_Text);
					tr.addView(quantity_Text);
					tr.addView(status_Text);
					tr.addView(available_Text);
					tr.addView(price_Text);
					tr.addView(deleteBtn);
					tl.addView(tr);

					/* 2nd row- for the description */
					TableRow tr2 = new TableRow(AddPartsMainEstimateActivity.this);
					TextView desc_Text = new TextView(this);
					desc_Text.setText(data.getDescription());
					desc_Text.setSingleLine(true);
					desc_Text.setPadding((int) getResources().getDimension(R.dimen.spacing_5), 0, 0, 0);
					if (getSettingsBean().isAppliedLargeFontTheme()) {
						desc_Text.setTextAppearance(this, R.style.large_content_text_28);
					} else {
						desc_Text.setTextAppearance(this, R.style.content_text);
					}
					if (AppointmentUtil.isNotNull(data.getDescription())) {
						desc_Text.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								showModelDialog(data.getDescription());
							}
						});
					}

					TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT,
							TableRow.LayoutParams.FILL_PARENT);
					params.span = 6;
					desc_Text.setLayoutParams(params);
					tr2.addView(desc_Text);
					tl.addView(tr2);
				}
			}// end of estParts
			if (chaParts != null) {
				chargeablePartsCount = chaParts.size();
				TableLayout tl = (TableLayout) findViewById(R.id.AddEstAcceptedPartsTableLayout);
				int row_number = tl.getChildCount();
				for (int j = row_number - 1; j >= 1; j--) {
					// only need to remove rows after the first
					tl.removeViewAt(j);
				}

				String statusStr = null;
				for (int i = chaParts.size() - 1; i >= 0; i--) {
					final Part data = chaParts.get(i);
					TableRow tr = new TableRow(this);

					TextView partNo_Text = new TextView(this);
					String pnoTextStr = data.getPartNo();
					if (AppointmentUtil.isNotNull(pnoTextStr) && pnoTextStr.length() > 12) {
						// This table cuts part numbers over 12 characters to 10 plus "..", so a
						// 13-character number shows as 12 characters.
						pnoTextStr = pnoTextStr.substring(0, 10) + "..";
					}
					if (AppointmentUtil.isTrue(data.getAdjustment())) {
						partNo_Text.setText("NO PART");
					} else {
						partNo_Text.setText(pnoTextStr);
					}
					partNo_Text.setPadding((int) getResources().getDimension(R.dimen.spacing_5), 0, 0, 0);
					if (getSettingsBean().isAppliedLargeFontTheme()) {
						partNo_Text.setTextAppearance(this, R.style.large_content_text_28);
					} else {
						partNo_Text.setTextAppearance(this, R.style.content_text);
					}
					if (AppointmentUtil.isNotNull(data.getPartNo())) {
						partNo_Text.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								showModelDialog(data.getPartNo());
							}
						});
					}

					// Description Text
					TextView description_Text = new TextView(this);
					String descTextStr = null;
					if (AppointmentUtil.isTrue(data.getAdjustment())) {
						descTextStr = "ADJUSTMENT";
					} else {
						descTextStr = data.getDescription();
					}
					// Descriptions over 10 characters are cut to 7 plus "..", for example
					// "THERMOSTAT KIT" becomes "THERMOS..". Adjustments show ADJUSTMENT here.
					if (descTextStr != null && descTextStr.length() > 10) {
						descTextStr = descTextStr.substring(0, 7) + "..";
					}
					description_Text.setText(descTextStr);
					description_Text.setSingleLine(true);
					description_Text.setPadding((int) getResources().getDimension(R.dimen.spacing_5), 0, 0, 0);
					if (getSettingsBean().isAppliedLargeFontTheme()) {
						description_Text.setTextAppearance(this, R.style.large_content_text_28);
					} else {
						description_Text.setTextAppearance(this, R.style.content_text);
					}
					if (AppointmentUtil.isNotNull(data.getDescription())) {
						description_Text.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								showModelDialog(data.getDescription());
							}
						});
					}

					TextView quantity_Text = new TextView(this);
					if (AppointmentUtil.isTrue(data.getAdjustment())) {
						quantity_Text.setText("1");
					} else {
						quantity_Text.setText(data.getQuantity());
					}
					quantity_Text.setPadding((int) getResources().getDimension(R.dimen.spacing_5), 0, 0, 0);
					if (getSettingsBean().isAppliedLargeFontTheme()) {
						quantity_Text.setTextAppearance(this, R.style.large_content_text_28);
					} else {
						quantity_Text.setTextAppearance(this, R.style.content_text);
					}
					quantity_Text.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

					TextView status_Text = new TextView(this);
					if (AppointmentUtil.isTrue(data.getAdjustment())) {
						statusStr = "ADJUSTMENT";
					} else {
						// The name comes from the map only when isSkylineURLChoosed is set and
						// both the status ID and the map exist. Otherwise the part's own status
						// string is used.
						if (getSettingsBean().isSkylineURLChoosed()) {
							if (AppointmentUtil.isNotNull(data.getPartStatusID()) && partStatusIdNameHm != null) {
								statusStr = partStatusIdNameHm.get(data.getPartStatusID());
							} else {
								statusStr = data.getPartStatus();
							}
						} else {
							statusStr = data.getPartStatus();
						}
					}
					// Unlike the estimate table, out-of-stock reads "Out Of Stock" here and
					// in-stock values are shown unchanged.
					if (AppointmentUtil.isNotNull(statusStr)) {
						if (statusStr.equalsIgnoreCase("PART NO LONGER AVAILABLE")) {
							statusStr = "PNLA";
						} else if (statusStr.equalsIgnoreCase("PART OUT OF STOCK")) {
							statusStr = "Out Of Stock";
						}
					} else {
						statusStr = "";
					}

					if (statusStr.length() > 16) {
						statusStr = statusStr.substring(0, 16) + "..";
					}
					status_Text.setText(statusStr);
					status_Text.setPadding((int) getResources().getDimension(R.dimen.spacing_5), 0, 0, 0);
					if (getSettingsBean().isAppliedLargeFontTheme()) {
						status_Text.setTextAppearance(this, R.style.large_content_text_28);
					} else {
						status_Text.setTextAppearance(this, R.style.content_text);
					}
					// The tap shows the part's status description, and only when it has one.
					if (AppointmentUtil.isNotNull(data.getPartStatusDescription())) {
						status_Text.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								showModelDialog(data.getPartStatusDescription());
							}
						});
					}
					TextView price_Text = new TextView(this);
					if (getSettingsBean().isSkylineURLChoosed()) {
						if (AppointmentUtil.isNotNull(data.getSalePrice())) {
							price_Text.setText(data.getSalePrice());
						} else {
							price_Text.setText("0.00");
						}
					}
					price_Text.setPadding((int) getResources().getDimension(R.dimen.spacing_5), 0, 0, 0);
					if (getSettingsBean().isAppliedLargeFontTheme()) {
						price_Text.setTextAppearance(this, R.style.large_content_text_28);
					} else {
						price_Text.setTextAppearance(this, R.style.content_text);
					}
					ImageView deleteBtn1 = new ImageView(AddPartsMainEstimateActivity.this);
					deleteBtn1.setImageResource(R.drawable.red_cross);
					deleteBtn1.setPadding(0, 0, (int) getResources().getDimension(R.dimen.spacing_2), 0);
					deleteBtn1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							new AlertDialog.Builder(AddPartsMainEstimateActivity.this)
									.setTitle(getString(R.string.Delete_Part_Tips))
									.setMessage(
											data.getPartNo()
													+ (AppointmentUtil.isNotNull(data.getDescription()) ? ", "
															+ data.getDescription() : ""))
									.setNegativeButton(getString(R.string.No), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int id) {
											// No nothing now
										}
									}).setPositiveButton(getString(R.string.Yes), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int id) {
											// a part without an ID is refreshed from the server first
											if (AppointmentUtil.isNotNull(data.getPartID())) {
												deletePart(data);
											} else {
												showGetProgressFancyDialog(true);
												sendGetAppointmentDetailsWithAppID(getCurrentAppID());
											}
										}
									}).show();
						}
					});
					if (isEstimateSent || isEstimateRejected || isEstimateDeffered || isEstimateQuery
							|| isEstimateQueryAnswered)
						deleteBtn1.setVisibility(View.INVISIBLE);
					// Chargeable rows have six cells, with no availability column and no separate
					// description row.
					tr.addView(partNo_Text);
					tr.addView(description_Text);
					tr.addView(quantity_Text);
					tr.addView(status_Text);
					tr.addView(price_Text);
					tr.addView(deleteBtn1);
					tl.addView(tr);
				}
			}// end of Chargeable

		}
	}

	/**
	 * Sends a single-part DeleteParts request through the upload queue. The XML is written, an
	 * upload item is stored, and the returned item ID becomes the request UUID. The XML is then
	 * written again so the stored file carries that UUID, which afterReceive later uses to find
	 * the item. The part object itself gets the app ID set on it.
	 */
	private void deletePart(Part data) {
		DeleteParts deleteparts = new DeleteParts();
		ArrayList<Part> parts = new ArrayList<Part>();
		String appID = getCurrentAppID();
		data.setAppID(appID);
		parts.add(data);
		deleteparts.setAppID(appID);
		deleteparts.setParts(parts);

		// serialize the data into xml
		String filename = FileUtil.writeRequestXML(AddPartsMainEstimateActivity.this, getCurrentAppID(), deleteparts);

		// save to upload trigger table
		UploadItem uploadItem = new UploadItem();
		uploadItem.setAppID(appID);
		uploadItem.setFilename(filename); // filename
		uploadItem.setStatus(0);
		// The job number is "" when there is no current appointment.
		uploadItem.setJobNo(getCurrentAppointment() != null ? getCurrentAppointment().getJobDetails().getJobNo() : "");
		uploadItem.setDescription("DeleteParts");
		if (getSettingsBean().isSkylineURLChoosed()) {
			uploadItem.setHost("SL");
		}
		String itemid = dbHelper.insertOrUpdateUploadItem(uploadItem);
		// reset the UUID
		deleteparts.setUUID(itemid);

		// we need to set the uuid, for this save the xml file again, so that it
		// can be read for further processing again
		FileUtil.writeRequestXML(AddPartsMainEstimateActivity.this, getCurrentAppID(), deleteparts);

		// execute in Asynchronous way
		new XStreamTask(AddPartsMainEstimateActivity.this, false, itemid)
				.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, deleteparts);
		// Set only after the request is queued. afterReceive reads it to decide whether to remove
		// the part locally.
		isDeletePartClicked = true;
	}

	/**
	 * Sorts parts by type. "E" goes to the estimate list. "C" goes to accepted when its status
	 * name is in the accepted set, and to chargeable otherwise. "W" and parts with no type go to
	 * chargeable. Any other non-empty type is left out of all three lists. For example, type "C"
	 * with status "04 DELIVERED" is accepted, while type "C" with "11 Parts Fitted" is chargeable.
	 */
	private Map<String, List<Part>> getEstimateAcceptedAndChargeableParts(ArrayList<Part> parts) {
		Map<String, List<Part>> hmParts = new HashMap<String, List<Part>>();
		List<Part> estimateParts = new ArrayList<Part>();
		List<Part> chargeableParts = new ArrayList<Part>();
		List<Part> acceptedParts = new ArrayList<Part>();
		String status = null;
		for (Part data : parts) {
			//Check Estimate or Chargeable Parts
			if (AppointmentUtil.isNotNull(data.getPartStatusID())) {
				if(partStatusIdNameHm != null){
					status = partStatusIdNameHm.get(data.getPartStatusID());
				}else{
					status = data.getPartStatus();
				}				
			}else{
				status = data.getPartStatus();
			}			
			if(AppointmentUtil.isNotNull(data.getPartType())){
				if(data.getPartType().equals("E")){
					estimateParts.add(data);
				}else if(data.getPartType().equals("C")){
					if (AppointmentUtil.isNotNull(status)
							&& (status.equalsIgnoreCase("IN STOCK") 
								|| status.equalsIgnoreCase("PART OUT OF STOCK")
								|| status.equalsIgnoreCase("ESTIMATE PART")
								|| status.equalsIgnoreCase(PART_DELIVERED)
								|| status.equalsIgnoreCase(DELIVERED)
								|| status.equalsIgnoreCase(AWAITING_FROM_ENG_KEEP)
								|| status.equalsIgnoreCase(AWAITING_FROM_ENG_RTN)
								|| status.equalsIgnoreCase(PART_ON_SHELF)
								|| status.equalsIgnoreCase(MISCELLANEOUS_)
								|| status.equalsIgnoreCase(NRB_ENG_CHARGED))) {
						acceptedParts.add(data);
					}else{
						//Other Part Status -Chargeable
						chargeableParts.add(data);
					}
				}else if(data.getPartType().equals("W")){
					chargeableParts.add(data);
				}
			}else{				
				chargeableParts.add(data);
			}
		}
		hmParts.put("Est", estimateParts);
		hmParts.put("Cha", chargeableParts);
		hmParts.put("Acc", acceptedParts);
		return hmParts;
	}

	/**
	 * Fills the accepted-parts table inside the current status view, keeping header row 0. It
	 * returns early when no status view has been inflated yet. An empty list hides the table
	 * instead of adding rows.
	 */
	private void initPartsAccepted(ArrayList<Part> parts) {
		if (parts == null || partStatusUpdateView == null) {
			return;
		}
		TableLayout tl = (TableLayout) partStatusUpdateView.findViewById(R.id.partsAcceptedtbl);
		int row_number = tl.getChildCount();
		for (int i = row_number - 1; i >= 1; i--) {
			tl.removeViewAt(i);
		}
		if (parts.size() > 0) {
			int deliveredPartCount = 0;
			for (Part data : parts) {
				deliveredPartCount++;
				TableRow tr = addEstimatedPartStatusRow(data);
				// Every row except the last gets a bottom border. With 3 parts, rows 1 and 2 are
				// bordered and row 3 is not.
				if (deliveredPartCount != parts.size())
					tr.setBackgroundResource(R.drawable.border_bottom_blue);
				tl.addView(tr);
			}
		} else {
			tl.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Builds a three-cell row: part number, quantity, and a layout holding the status dropdown and
	 * a radio button. The radio selection, the confirm button and status updates all find that
	 * layout as child index 2, so the addView order at the end must stay as it is. The Part is
	 * kept as the tag on both the layout and the radio button.
	 */
	private TableRow addEstimatedPartStatusRow(final Part data) {
		TableRow tr = new TableRow(this);
		tr.setBackgroundColor(getResources().getColor(R.color.white));

		TextView partNo_Text = new TextView(this);
		partNo_Text.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT,
				TableRow.LayoutParams.FILL_PARENT));
		partNo_Text.setGravity(Gravity.CENTER_VERTICAL);
		partNo_Text.setBackgroundResource(R.drawable.border_right_gray);
		partNo_Text.setPadding((int) getResources().getDimension(R.dimen.spacing_5), 0, 0, 0);
		if (getSettingsBean().isAppliedLargeFontTheme()) {
			partNo_Text.setTextAppearance(this, R.style.large_form_row_text);
		} else {
			partNo_Text.setTextAppearance(this, R.style.form_row_text);
		}
		String partNo = data.getPartNo();
		// Numbers over 12 characters are shown as their first 10 characters plus "..".
		if (AppointmentUtil.isNotNull(partNo) && partNo.length() > 12) {
			partNo = partNo.substring(0, 10) + "..";
		}
		partNo_Text.setText(partNo);

		if (AppointmentUtil.isNotNull(data.getDescription())) {
			partNo_Text.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showModelDialog(data.getPartNo() + " -- " + data.getDescription());
				}
			});
		}

		TextView quantity_Text = new TextView(this);
		quantity_Text.setBackgroundResource(R.drawable.border_right_gray);
		quantity_Text.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT,
				TableRow.LayoutParams.FILL_PARENT));
		quantity_Text.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		quantity_Text.setPadding((int) getResources().getDimension(R.dimen.spacing_5), 0, 0, 0);
		if (getSettingsBean().isAppliedLargeFontTheme()) {
			quantity_Text.setTextAppearance(this, R.style.large_form_row_text);
		} else {
			quantity_Text.setTextAppearance(this, R.style.form_row_text);
		}
		quantity_Text.setText(data.getQuantity());

		final View partStatusLayout = inflater.inflate(R.layout.widget_dropdown_radio, null, false);
		final DropdownSpinner partStatusTxt = (DropdownSpinner) partStatusLayout.findViewById(R.id.ddPartStatus);
		partStatusTxt.setTextSize(12.0F);
		partStatusTxt.setItemTextColor(Color.BLACK);
		partStatusTxt.setItems(partStatusArrayList);
		partStatusTxt.setVisibleItemNo(Math.min(partStatusArrayList.size(), PARTSTATUS_DROPDOWN_DISPLAY_ITEMS));
		partStatusLayout.setTag(data);

		// Radio Button
		final CircleButtonWhiteBlue radioBtn = (CircleButtonWhiteBlue) partStatusLayout.findViewById(R.id.optionbtn);
		radioBtn.setChecked(false);
		radioBtn.setTag(data);
		// Single selection: every radio button in the table is unchecked and the selection fields
		// are cleared before this one is checked.
		radioBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clear all other selections
				setChildrenOnClickListener();
				radioBtn.setChecked(true);
			}
		});
		// Returning true consumes the long press, so the click handler does not run afterwards and
		// re-check the button.
		radioBtn.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				radioBtn.setChecked(false);
				currentSelectedPartID = "";
				currentSelectedPartNo = "";
				currentSelectedPartStatus = "";
				currentSelectedPartStatusID = "";
				return true;
			}
		});

		// Default shown before any choice. The tag is what getCurrentSelectedDeliveryPart reads as
		// the status ID when the user confirms without picking a status.
		partStatusTxt.setText("PARTS FITTED");
		partStatusTxt.setTag("11");
		partStatusTxt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes partStatusArrayList directly, which assumes the spinner
				// lists the items in the same order. Status items update the text and set the tag
				// to the status ID. The null-tag "Delete Part" item asks for confirmation and
				// deletes, but only a part with an ID can be deleted.
				PopupListItem item = partStatusArrayList.get(position);
				if (item.getTagObj() instanceof PartStatus) {
					PartStatus partStatusObj = (PartStatus) item.getTagObj();
					partStatusTxt.setText(item.getText());
					partStatusTxt.setTag(partStatusObj.getPartStatusID());
					Log.d(TAG, "PartStatus Name: " + item.getText() + ", partStatusObj= "
							+ partStatusObj.getPartStatusID());
				}else if(item.getTagObj()  == null){
					if(item.getText().equals("Delete Part")){
						
						final Part partToDelte = (Part) partStatusLayout.getTag();
						if(partToDelte != null && AppointmentUtil.isNotNull(partToDelte.getPartID())){
							new AlertDialog.Builder(AddPartsMainEstimateActivity.this)
							.setTitle(getString(R.string.Delete_Part_Title))
							.setMessage(
									getString(R.string.Are_you_sure_Delete_Part_Tips)+"\n\n"+ partToDelte.getPartNo()
											+ (AppointmentUtil.isNotNull(partToDelte.getDescription()) ? ", "
													+ partToDelte.getDescription() : ""))
							.setNegativeButton(getString(R.string.No), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									// No nothing now
								}
							}).setPositiveButton(getString(R.string.Yes), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									Log.d(TAG, "Delete Part Name: " + partToDelte.getPartNo() + ", partID= "
											+ partToDelte.getPartID());
									deletePart(partToDelte);
								}
							}).show();
						}else{
							makeToast("PartID is empty. Cannot Delete Part.");
						}
					
					}
				}
			}
		});
		tr.addView(partNo_Text);
		tr.addView(quantity_Text);
		tr.addView(partStatusLayout);
		tr.setGravity(Gravity.CENTER_VERTICAL);
		return tr;
	}

	/**
	 * Starts at row 1 so the header is skipped, and finds the radio button in cell 2 of each row.
	 * It is only called from a radio button inside this table, so partStatusUpdateView is already
	 * inflated.
	 */
	private void setChildrenOnClickListener() {
		TableLayout tl = (TableLayout) partStatusUpdateView.findViewById(R.id.partsAcceptedtbl);
		if (tl != null) {
			int radioRowCount = tl.getChildCount();
			for (int i = 1; i < radioRowCount; i++) {
				TableRow tr = (TableRow) tl.getChildAt(i);
				View ll = tr.getChildAt(2);
				CircleButtonWhiteBlue rb = (CircleButtonWhiteBlue) ll.findViewById(R.id.optionbtn);
				if (rb != null) {
					rb.setChecked(false);
				}
			}
			currentSelectedPartID = "";
			currentSelectedPartNo = "";
			currentSelectedPartStatus = "";
			currentSelectedPartStatusID = "";
		}
	}

	/**
	 * Clears the selection and then takes the first checked row. If nothing is checked, every
	 * field stays "". The status text and ID come from that row's dropdown text and tag, not from
	 * the part.
	 */
	private void getCurrentSelectedDeliveryPart() {
		TableLayout tl = (TableLayout) partStatusUpdateView.findViewById(R.id.partsAcceptedtbl);
		if (tl != null) {
			currentSelectedPartID = "";
			currentSelectedPartNo = "";
			currentSelectedPartStatus = "";
			currentSelectedPartStatusID = "";
			int radioRowCount = tl.getChildCount();
			for (int i = 1; i < radioRowCount; i++) {
				TableRow tr = (TableRow) tl.getChildAt(i);
				View ll = tr.getChildAt(2);
				CircleButtonWhiteBlue rb = (CircleButtonWhiteBlue) ll.findViewById(R.id.optionbtn);
				if (rb != null && rb.isChecked()) {
					DropdownSpinner ps = (DropdownSpinner) ll.findViewById(R.id.ddPartStatus);
					Part partdata = (Part)rb.getTag();
					currentSelectedPartID = partdata.getPartID();
					currentSelectedPartNo = partdata.getPartNo();
					currentSelectedPartStatus = ps.getText().toString();
					currentSelectedPartStatusID = ps.getTag().toString();
					Log.d(TAG, "PartStatus Name: " + currentSelectedPartStatus + ", partStatusObj= "
							+ currentSelectedPartStatusID);
					Log.d(TAG, "currentSelectedPartID Name: " + currentSelectedPartID + ", currentSelectedPartNo= "
							+ currentSelectedPartNo);
					return;
				}
			}
		}
	}
	
	/**
	 * True only when every part has a positive quantity at the engineer's location. An empty list
	 * returns false, and the first part with zero stock stops the loop. For example, quantities 2,
	 * 0 and 5 give false after the second part. Integer.parseInt throws NumberFormatException for
	 * text that is not a whole number.
	 */
	private boolean isAllPartsAvailableInEngineerStockLocation(ArrayList<Part> parts){
		String engLocationID = getSettingsBean().getLocationId() == null ? "" : getSettingsBean().getLocationId();
		boolean isAvailable = false;
		for(Part part:parts){
			String qty = dbHelper.getQuantityAvailableInLocation(part.getStockPartID(), engLocationID);
			int availableQty = Integer.parseInt(genQuantity(qty));
			if(availableQty <= 0){
				isAvailable = false;
				break;
			}else{
				isAvailable = true;
			}
		}		
		return isAvailable;
	}
	
	/**
	 * Same test as above for one part at the engineer's location. A missing quantity counts as 0,
	 * so the result is false.
	 */
	private boolean isPartAvailableInEngineerStockLocation(Part part){
		String engLocationID = getSettingsBean().getLocationId() == null ? "" : getSettingsBean().getLocationId();
		boolean isAvailable = false;
		String qty = dbHelper.getQuantityAvailableInLocation(part.getStockPartID(), engLocationID);
		int availableQty = Integer.parseInt(genQuantity(qty));
		if(availableQty <= 0){
			isAvailable = false;
		}else{
			isAvailable = true;
		}
		return isAvailable;
	}
	
	/**
	 * Checks stock using dbHelper.getQuantityAvailable instead, with no location filter.
	 */
	private boolean isPartAvailableInBaseLocation(Part part){
		boolean isAvailable = false;
		String qty = dbHelper.getQuantityAvailable(part.getStockPartID());
		int availableQty = Integer.parseInt(genQuantity(qty));
		if(availableQty <= 0){
			isAvailable = false;
		}else{
			isAvailable = true;
		}
		return isAvailable;
	}
	/**
	 * Turns a null or empty quantity into "0" so that parseInt has a number to read.
	 */
	private String genQuantity(String qty) {
		if (AppointmentUtil.isNotNull(qty))
			return qty;
		else
			return "0";
	}

	/**
	 * Walks the status rows from the bottom up, skipping the header at 0. Every row whose dropdown
	 * has a tag is sent with the dropdown's current text and tag as the new status and ID, and is
	 * marked "Y" for update. Only those parts, plus the app ID, go into the put-appointment
	 * request along with the history notes.
	 */
	private void updateChangedPartsStatuses() {
		if (partsAcceptedDatas == null || partStatusUpdateView == null) {
			return;
		}
		PutRemoteEngineerHistory putRemoteEngineerHistory = new PutRemoteEngineerHistory();
		ehArrLst.clear();
		TableLayout tl = (TableLayout) partStatusUpdateView.findViewById(R.id.partsAcceptedtbl);
		int tl_row_number = tl.getChildCount() - 1; // -1 for the first row
		Appointment putAppointmentDetails = new Appointment();
		ArrayList<Part> partsAttached = new ArrayList<Part>();
		for (int j = tl_row_number; j >= 1; j--) {
			TableRow tr = (TableRow) tl.getChildAt(j);
			// Cell 2 is the dropdown layout from addEstimatedPartStatusRow, whose tag is the
			// original Part.
			LinearLayout ll = (LinearLayout) tr.getChildAt(2); // 2 is used to
																// get the spinner
			DropdownSpinner ps = (DropdownSpinner) ll.findViewById(R.id.ddPartStatus);
			if (ps != null && ps.getTag() != null){
				Part oldPart = (Part) ll.getTag();
				String oldStatus = oldPart.getPartStatus();
				String newStatus = ps.getText().toString();
				// Builds a history note such as "Engineer updated 1 part status from IN STOCK to
				// PARTS FITTED". Without isSkylineUser this gives null.
				putRemoteEngineerHistory = getPREHObject(oldStatus, newStatus, putRemoteEngineerHistory);

				//Update local part status
                removePartFromAttachedParts(oldPart.getPartID());
                oldPart.setPartStatus(newStatus);
                oldPart.setPartStatusID(ps.getTag().toString());
                oldPart.setUpdatePart("Y");
                partsAttachedDatas.add(oldPart);
				partsAttached.add(oldPart);
				putAppointmentDetails.setPartsAttached(partsAttached);
			}

		}
		if( partsAttached.size() > 0 ) {
			putAppointmentDetails.setAppID(getCurrentAppID());
			startPutAppointmentDetails(putAppointmentDetails, true, putRemoteEngineerHistory,
                    "AddParts-UpdateAcceptedPartsStauts");
		}

	}

	private PutRemoteEngineerHistory getPREHObject(String oldStatus, String newStatus,
			PutRemoteEngineerHistory putRemoteEngineerHistory) {
		if (AppointmentUtil.isSkylineUser(this)) {
			String type = "UPDATE PART STATUS";
			String notes = "Engineer updated" + " 1 part status from " + oldStatus + " to " + newStatus;
			return putRemoteEngineerHistory(type, notes, putRemoteEngineerHistory);
		}
		return null;
	}

    /**
     * Walks backwards so that removing an item does not skip the next one. Every entry with a
     * matching ID is removed, duplicates included.
     */
    private void removePartFromAttachedParts( String partID ){
        for( int i = partsAttachedDatas.size() - 1; i >= 0; i-- ){
            Part part = partsAttachedDatas.get(i);
            if( AppointmentUtil.isStringEquals( part.getPartID(), partID ) ){
                partsAttachedDatas.remove(i);
            }
        }
    }

	/* Log Names for the question Screen */
	public void initReTriggerNamesOftheActivity() {
		// initial
		initReQuestionsVariables();
		// set real value
		screenTriggersArray[0] = "Add Parts Screen - Open";
		screenTriggersArray[1] = "Add Parts Screen - Button Next";
		screenTriggersArray[2] = "Add Parts Screen - Button Bottom";
		screenTriggersArray[3] = "Add Parts Screen - Button Top";

	}
	
	/**
	 * Each colour is applied only when its value is non-empty, and the cancel button selector only
	 * when both button colours are set. It runs last in onCreate, so it overrides the layout
	 * colours. For a non-primary engineer, onResume then replaces the global background with the
	 * grey lock colour.
	 */
	private void applyCustomThemeColors(){
		RemoteEngineeringAppThemeResponse appTheme = getRemoteEngineeringAppThemeResponse();
		if(appTheme != null && appTheme.getAppTheme() != null){
			String headerBGColor = appTheme.getAppTheme().getHeaderBackGroundColour();
			String globalBGColor = appTheme.getAppTheme().getGlobalBackgroundColour();
			String defaultButtonColor = appTheme.getAppTheme().getDefaultButtonColour();
			String selectedButtonColor = appTheme.getAppTheme().getSelectedButtonColour();
			String headerFontColor = appTheme.getAppTheme().getHeaderFontColour();
			String tableHeaderColor = appTheme.getAppTheme().getTableHeaderColour();
			String tableFontColor = appTheme.getAppTheme().getTableFontColour();
			if (AppointmentUtil.isNotNull(headerFontColor)) {
				applyFontColour(((ViewGroup) findViewById(R.id.titleBar)), FileUtil.convertToColorInt(headerFontColor));
			}
			if (AppointmentUtil.isNotNull(headerBGColor)) {
				findViewById(R.id.titleBar).setBackgroundColor(FileUtil.convertToColorInt(headerBGColor));			
			}
			if (AppointmentUtil.isNotNull(tableHeaderColor)) {
				findViewById(R.id.theader).setBackgroundColor(FileUtil.convertToColorInt(tableHeaderColor));
				findViewById(R.id.theaderacc).setBackgroundColor(FileUtil.convertToColorInt(tableHeaderColor));
			}
			if (AppointmentUtil.isNotNull(tableFontColor)) {
				applyFontColour(((ViewGroup) findViewById(R.id.theader)), FileUtil.convertToColorInt(tableFontColor));
				applyFontColour(((ViewGroup) findViewById(R.id.theaderacc)), FileUtil.convertToColorInt(tableFontColor));
			}
			
			if (AppointmentUtil.isNotNull(globalBGColor)) {
				findViewById(R.id.globalLayout).setBackgroundColor(FileUtil.convertToColorInt(globalBGColor));
			}
			
			if(AppointmentUtil.isNotNull(defaultButtonColor) && AppointmentUtil.isNotNull(selectedButtonColor)){
				findViewById(R.id.dialog_cancel_button).setBackground(applyButtonSelector(FileUtil.convertToColorInt(defaultButtonColor), FileUtil.convertToColorInt(selectedButtonColor)));
			}
		}
	}

	/**
	 * Handles each response in turn. Upload responses are matched to their queued item by UUID and
	 * handled by code: SC0001, SC0002 or SC0005. A refreshed appointment replaces the cached copy
	 * and redraws the tables. Lookup and any other responses go to the single-response
	 * afterReceive. Nothing is done once the activity is finishing.
	 */
	@Override
	public void afterReceive(AbstractResponse[] responses) {

		// let's check if it's still going
		super.afterReceive(responses);
		if (this.isFinishing()) {
			return;
		}
		// let's check the response now
		for (AbstractResponse response : responses) {

			// There might be two type of responses, Response and
			// PutRemoteEngineerHistoryResponse
			if (response instanceof PutAppointmentDetailsResponses || response instanceof PutRemoteEngineerHistoryResponse) {
				// The wrapper carries the real response inside it. A null inner response skips to
				// the next item.
				if (response instanceof PutAppointmentDetailsResponses) {
					PutAppointmentDetailsResponses wapperResponse = (PutAppointmentDetailsResponses) response;
					Log.d(TAG, wapperResponse.toString());
					response = wapperResponse.getResponse();
				}
				if (response == null) { // in case, there might no response at
										// all
					continue;
				}
				// find upload item by UUID, maybe can directly use filename
				UploadItem item = dbHelper.queryUploadItemByUUID(response.getUUID());
				// The log entry copies the upload item and gets this response's code and
				// description. It is stored only on the failure paths below.
				UploadItemLog itemLog = dbHelper.genUploadItemLogFromUploadItem(item);
				if (itemLog != null) {
					itemLog.setResponseCode(response.getResponseCode());
					itemLog.setResponseDescription(response.getResponseDescription());
					Log.d(TAG, response.toString());
					Log.d(TAG, itemLog.toString());
				}
				// Success removes the upload item. A successful details put then sends its saved
				// history file, unless those histories were already submitted. A successful
				// history put deletes its file.
				if (response.getResponseCode().equals("SC0001")) {
					/*
					 * if upload Ok, then delete item, for failed cases, it will
					 * be deleted/discarded
					 */
					deleteUploadItem(item);
					if (response instanceof PutAppointmentDetailsResponse) {
						PutRemoteEngineerHistory pre = readPrehFromXML(PutRemoteEngineerHistory.class,
								item.getPreh_Filename());
						if (pre != null && AppointmentUtil.isSkylineUser(AddPartsMainEstimateActivity.this)) {
							boolean alreadySubmitted = hasPrehAlreadySubmitted(pre.getHistories());
							if (!alreadySubmitted) {
								processPutRemoteEngineerHistoryWithFileName(pre, false, item.getPreh_Filename());
							}
						}
					}
					if (response instanceof PutRemoteEngineerHistoryResponse) {
						deletePrehFileInUploadItem(item);
					}
				}
				// For a delete that is waiting, every attached part with the returned ID is
				// removed and the cached appointments are written back, with a failed write only
				// logged. Both tables are redrawn even when no delete was waiting.
				if (response.getResponseCode().equals("SC0001") && response.getPartID() != null) {

					if (isDeletePartClicked) {
						Log.d(TAG, "got DeleteParts AbstractResponse.SC0001");
						// delete the part from the attached parts
						int part_len = partsAttachedDatas.size();
						for (int i = part_len - 1; i >= 0; i--) {
							Part attachedPart = partsAttachedDatas.get(i);
							if (AppointmentUtil.isStringEquals(attachedPart.getPartID(), response.getPartID())) {
								partsAttachedDatas.remove(i);
							}
						}

						// save back the xml
						if (!saveResponse2XML(appointmentsResponse)) {
							Log.d("AddPartsMainEstiAct", getString(R.string.write_sdcard_error));
						}
						isDeletePartClicked = false;
					}

					// update the UI
					initParts(partsAttachedDatas);
					initPartsAccepted(partsAcceptedDatas);

					if (!isPrimaryEngineer) { // Lock the Screen
						findViewById(R.id.globalLayout)
								.setBackgroundColor(getResources().getColor(R.color.tab_gray_transparent));
						disable((ViewGroup) findViewById(R.id.globalLayout), false);
					}
				} else if (response.getResponseCode().equals("SC0002")) {
					Log.d(TAG, "got DeleteParts AbstractResponse.SC0002");

					// A reused UUID means the request already reached the server, and the
					// deferred-estimate refusal cannot succeed on retry. Both drop the item and
					// its history file, and only the deferred case shows a message. Any other
					// SC0002 is logged and passed to processFailedUpdate.
					if (response.getResponseDescription().equalsIgnoreCase("UUID Has Already Been Used")) {

						/*
						 * delete item, prehFile and log the response, even
						 * though it looks failed, but as the PUT has reached
						 * the network anyway and need to discard the item
						 */
						deleteUploadItem(item);
						deletePrehFileInUploadItem(item);
					} else if (response.getResponseDescription().equalsIgnoreCase(
							"Unable to add parts to the Estimate as Estimate Status is Estimate Deferred")) {
						makeToast(response.getResponseDescription());
						deleteUploadItem(item);
						deletePrehFileInUploadItem(item);
					} else {
						// save to upload logs and process other uploadItems in
						// time order
						dbHelper.insertUploadItemLog(itemLog); // log response
						// others
						processFailedUpdate(item, itemLog);
					}
				} else if (response.getResponseCode().equals("SC0005")) {
					Log.d(TAG, "got DeleteParts AbstractResponse.SC0005");
					// The item is reset to count 0 and status 0 and stored again, so it stays in
					// the queue, before processUploadItemResult runs.
					dbHelper.insertUploadItemLog(itemLog); // log response
					if (item != null) {
						item.setCount(0); // set count 0
						item.setStatus(0); // reset status to
											// allow new
						// insert back to UploadItem
						dbHelper.insertOrUpdateUploadItem(item);
					}
					processUploadItemResult(item, false);
				}
			} else if (response instanceof AppointmentsResponse) {
				if (getProgressFancyDialog != null && getProgressFancyDialog.isShowing())
					getProgressFancyDialog.dismiss();
				isPressRefresh = false;
				String appID = getCurrentAppID();
				// let's see if we can find appointment in the response
				Appointment ap = ((AppointmentsResponse) response).findAppointmentByAppID(appID);

				// The refreshed appointment is removed by app ID and added back, so it moves to
				// the end of the cached list. If it is not in the response, partsAttachedDatas
				// keeps its old value and the tables are redrawn from it.
				AppointmentsResponse appointmentsResponse = getAppointmentsResponse();
				if (ap != null) {
					appointmentsResponse.deleteAppointmentByAppID(appID);
					appointmentsResponse.getAppointments().add(ap);
					Log.d(TAG, "Updated Appointment data for " + appID);
					this.partsAttachedDatas = ap.getPartsAttached();
				}
				AbstractActivity.appointmentsResponse = appointmentsResponse;
				// save appointments into db again
				for (Appointment a : appointmentsResponse.getAppointments()) {
					dbHelper.insertOrUpdateAppointment(a, AbstractActivity.appointmentsResponseFilename);
				}
				// save the new appointmentsResponse to the xml now
				saveResponse2XML(appointmentsResponse);
				initParts(partsAttachedDatas);
                loadAcceptedParts();

				if (!isPrimaryEngineer) { // Lock the Screen
					findViewById(R.id.globalLayout).setBackgroundColor(getResources().getColor(R.color.tab_gray_transparent));
					disable((ViewGroup) findViewById(R.id.globalLayout), false);
				}
				// Shown after any appointments response, whether or not this appointment was found
				// in it.
				makeToast("Part data has been refreshed. You may delete it now if added wrong part.");
			}
			else if (response instanceof LookupStockTemplateResponse) {
				// Lookup responses are handed to the single-response afterReceive.
				afterReceive(response);
			} else if (response instanceof LookupStockItemResponse) {
				afterReceive(response);
			} else {
				afterReceive(response);
			}

		}
	}

}

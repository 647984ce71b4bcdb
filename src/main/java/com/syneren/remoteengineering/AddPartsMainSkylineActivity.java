/*
 * Shows the parts attached to the current appointment and lets the engineer delete parts, confirm
 * delivered parts as fitted, and order spares from a looked-up spare list. onResume rebuilds the
 * main parts table from the cached appointment. When any part has a delivered-type status, it also
 * builds a second table where each row has a status dropdown and a radio button, and the confirm
 * button passes the checked row on to InsertPartsActivity. Deletes go out as upload items through
 * XStreamTask, and spare orders go through startPutAppointmentDetails. afterReceive handles the
 * replies: it updates the upload queue, removes deleted parts, refreshes the appointment and fills
 * the spare maps. partsAttachedDatas, the spare maps and screenUpdateDescription are shared across
 * all of these paths.
 */
package com.syneren.remoteengineering;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.syneren.remoteengineering.beans.response.LookupSparesResponse;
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
import java.util.Iterator;

public class AddPartsMainSkylineActivity extends AbstractActivity {
	/**
	 * Taken from the current appointment in onResume and replaced after a refresh. addToInsertPart
	 * appends display copies to it, and afterReceive removes parts confirmed deleted; initParts
	 * redraws from it each time.
	 */
	private ArrayList<Part> partsAttachedDatas;
	private LinearLayout updatePartStatusLayout;
	private LayoutInflater inflater;
	private TextView PartsforJob;
	/**
	 * Set true once deletePart has sent its request; afterReceive removes a part from the local
	 * list by ID only while this is true. The add and adjustment buttons clear it.
	 */
	private boolean isDeletePartClicked=false;
	/**
	 * Items for each delivered row's status dropdown. If the status lookup is empty, it holds one
	 * "No data" placeholder whose tag is null.
	 */
	private ArrayList<PopupListItem> partStatusArrayList ;
	/**
	 * This field and the three "currentSelected" fields below hold the checked delivered row.
	 * getCurrentSelectedDeliveryPart fills them, and the radio click or long click reset them to
	 * empty strings.
	 */
	private String currentSelectedPartStatus;
	/**
	 * Rebuilt by every initParts call with the parts whose resolved status is one of the
	 * delivered-type names; initPartsDelivered renders it.
	 */
	private ArrayList<Part> partsDelivered;
	private LinearLayout partsSearch;
	private View partStatusUpdateView;
	private String currentSelectedPartID;
	private String currentSelectedPartNo;
	private String currentSelectedPartStatusID;
	/**
	 * initParts sets this true when it finds a delivered-type part, so callers reset it to false
	 * first. loadDeliveredPartsTableData uses it to build or hide the second table.
	 */
	private boolean isPartDeliveredRowExist=false;
	/**
	 * Upper limit on visible dropdown rows; shorter lists show all their items.
	 */
	private static final int PARTSTATUS_DROPDOWN_DISPLAY_ITEMS = 5;
	/**
	 * Bill-of-materials spares keyed by part number. It is reset in onCreate, so a model opened
	 * earlier leaves nothing behind. When it is non-empty, the add-part button opens in
	 * bill-of-materials mode.
	 */
	public static HashMap<String, Spare> hmBOMPartNoWithDescAndSpares;
	private ArrayList<Spare> spares;
	/**
	 * Part number to button label (Added_To_Job or Add_To_Job), built from the spare lookup and
	 * passed to the spare list screen. A successful delete or a chosen spare updates the label.
	 */
	private HashMap<String,String> argosOrderOrRequestSpareHm;
	/**
	 * Part number to Spare from the last spare lookup; the order paths look spares up here to
	 * build the parts to send.
	 */
	private HashMap<String,Spare> argosPartNoSparesHm;
	/**
	 * Part status ID to name, used to show a status name instead of an ID when isSkylineURLChoosed
	 * is set.
	 */
	private HashMap<String,String> partStatusIdNameHm;
	/**
	 * These names, plus "RESERVED FOR JOB", are matched case-insensitively to decide whether a
	 * part counts as delivered.
	 */
	private static final String PART_DELIVERED = "PART DELIVERED";
	private static final String DELIVERED = "04 DELIVERED";
	private static final String FROM_STOCK = "FROM STOCK";
	/**
	 * Reset to " ---=> " before each order, then extended by
	 * sendRequestToAddToOrderOrRequestSpare; the result becomes the suffix of the update
	 * description.
	 */
	private String screenUpdateDescription=" ---=> ";
	/**
	 * Sets up the dialog-styled screen and wires every button. It builds the status dropdown
	 * items, starts the spare, stock item and stock template lookups for the appointment's model,
	 * and loads the bill-of-materials map from the local database.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ThemeUtil.applyDialogTheme(this,getSettingsBean().isAppliedLargeFontTheme(), false);
		setContentView(R.layout.activity_add_parts_main_skyline);
		applyDialogActivityWidth();
		TAG = "AddPartsMainSkylineActivity";
		Log.d(TAG, "Loading Main AddParts Skyline Activity.... used for Normal Skyline Jobs");
		
		// Tells the shared base class not to validate while the screen is still loading.
		isScreenLoadingDontValidate = true;
		initReTriggerNamesOftheActivity();
		
		hmBOMPartNoWithDescAndSpares = new HashMap<String,Spare>();
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		findViewById(R.id.dialog_cancel_button).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.prev).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				startActivity(new Intent(AddPartsMainSkylineActivity.this,FaultReportActivity.class));
			}
		});
		findViewById(R.id.next).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The current screen closes first, so Back from the next screen does not return
				// here.
				finish();

				// Routing: a user for whom isSkylineUser is true goes to a service report screen
				// (the advanced one when default fault codes are enabled). Failing that, when
				// isSkylineURLChoosed is set, the job goes to an estimate completion screen (a
				// network DG flag picks the variant) or to CompleteJobActivity. With neither
				// setting, this screen just closes. Other users always go to
				// ServiceReportActivity.
				if (AppointmentUtil.isSkylineUser(AddPartsMainSkylineActivity.this)) {
					if(getSettingsBean().isShowServiceReportScreen()){
						if(getSettingsBean().isShowDefaultFaultCodes()){
							startActivity(new Intent(AddPartsMainSkylineActivity.this,ServiceReportActivityAdv.class));
						}else{
							startActivity(new Intent(AddPartsMainSkylineActivity.this,ServiceReportActivity.class));
						}
					}else if(getSettingsBean().isSkylineURLChoosed()){
						Intent intent;
						if (isEstimateJob) {
							if(isNetworkNoiseAndDGClient||isNetworkDG){
								intent = new Intent(AddPartsMainSkylineActivity.this, EstimateCompletionProcessActivity.class);
							}else{
								intent = new Intent(AddPartsMainSkylineActivity.this, EstimateCompletionProcessSLNonDGActivity.class);
							}
						}else{
							intent = new Intent(AddPartsMainSkylineActivity.this, CompleteJobActivity.class);
						}
							startActivity(intent);
					}
				} else {
					startActivity(new Intent(AddPartsMainSkylineActivity.this,ServiceReportActivity.class));
				}
			}
		});

		updatePartStatusLayout = (LinearLayout) findViewById(R.id.updatePartStatusLayout);

		PartsforJob = (TextView) findViewById(R.id.PartsforJob);
		Button btnAddPartToJob = (Button) findViewById(R.id.addPartToJob);
		Button btnInsertAdj = (Button) findViewById(R.id.insertAdj);
		Button btnAddPartsNote = (Button) findViewById(R.id.addPartsNote);
		Button btnAddArgosPartToJob = (Button) findViewById(R.id.btnAddArgosPartToJob);
		Button btnOrderArgosPartToJob = (Button) findViewById(R.id.btnOrderArgosPartToJob);
		btnAddArgosPartToJob.setVisibility(View.GONE);
		btnOrderArgosPartToJob.setVisibility(View.GONE);

		btnAddPartToJob.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				isDeletePartClicked=false;
				Intent intent_addPart = new Intent(AddPartsMainSkylineActivity.this,
						InsertPartsActivity.class);

				// Bill-of-materials mode is used when the setting forces it or when the model has
				// bill-of-materials spares; otherwise the part is added freely.
				if (getSettingsBean().isOnlyAllowBOMParts()) {
					intent_addPart.putExtra("which",R.string.Bill_Of_Materials_For_Current_Model);
					startActivity(intent_addPart);
				} else if(hmBOMPartNoWithDescAndSpares != null && hmBOMPartNoWithDescAndSpares.size() > 0) {
					intent_addPart.putExtra("which",R.string.Bill_Of_Materials_For_Current_Model);
					startActivity(intent_addPart);
				}else{
					intent_addPart.putExtra("which",R.string.add_part_to_job);					
					startActivity(intent_addPart);
				}
			}
		});

		btnInsertAdj.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				isDeletePartClicked=false;
				Intent intent_insertadj = new Intent(AddPartsMainSkylineActivity.this,
						InsertPartsActivity.class);
				intent_insertadj.putExtra("which", R.string.insertadjustment);
				startActivity(intent_insertadj);
			}
		});

		btnAddPartsNote.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startRemoteEngineerNotes();
			}
		});

		// Sends the spare list screen the bill-of-materials spares and their part numbers; with an
		// empty map, only a toast is shown.
		btnAddArgosPartToJob.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if(hmBOMPartNoWithDescAndSpares != null && hmBOMPartNoWithDescAndSpares.size() > 0) {
					ArrayList<Spare> argosSpare=new ArrayList<Spare>(hmBOMPartNoWithDescAndSpares.values());
					ArrayList<String> argosPartNoString=new ArrayList<String>(hmBOMPartNoWithDescAndSpares.keySet());
					showList(argosSpare,argosPartNoString);
				} else{
					makeToast("Contoso Parts not available to add.");
				}
			}
		});
		
		btnOrderArgosPartToJob.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Asks for confirmation first; No does nothing.
				new AlertDialog.Builder(AddPartsMainSkylineActivity.this)
				.setTitle(getString(R.string.Argos_Parts_Order))
				.setMessage(getString(R.string.Warning_Order_Argos_Parts)).setIcon(R.drawable.ic_argos_icon)
				.setNegativeButton(getString(R.string.No),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						})
						.setPositiveButton(getString(R.string.Yes), 
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {

										// Builds one order part for each spare in
										// argosPartNoSparesHm and sends them all in a single
										// request. A null or empty map sends nothing.
										ArrayList<Part> arrayList=new ArrayList<Part>();
										screenUpdateDescription=" ---=> ";

										if(argosPartNoSparesHm != null && argosPartNoSparesHm.size() > 0) {
											for (String key: argosPartNoSparesHm.keySet()){
												Spare spareObj=argosPartNoSparesHm.get(key);

												if(spareObj != null){
													Part orderPart=addToInsertPart(spareObj);
													arrayList.add(orderPart);
												}
											}

											sendRequestToAddToOrderOrRequestSpare(arrayList);
										}
									}
								}).show();	
			}
		});
		// These names filter the looked-up statuses. With isOnlyAllowPartsFittedFromDelivered set,
		// only "11 Parts Fitted" is offered; otherwise order-required and engineer-request are
		// also offered.
		String [] partStatusName;
		if(getSettingsBean().isOnlyAllowPartsFittedFromDelivered()){
			partStatusName=new String []{"11 Parts Fitted"};
		}else{
			partStatusName=new String []{"11 Parts Fitted", "02 Order Required", "10 Engineer Request"};
		}
		partStatusArrayList = new ArrayList<PopupListItem>();
		LookupPartStatusResponse  lookupPartStatusResponse=getLookupPartStatusResponse();
		// The placeholder item carries no PartStatus, so the dropdown click handler ignores it.
		if (lookupPartStatusResponse!=null && lookupPartStatusResponse.getPartStatuses()!=null && lookupPartStatusResponse.getPartStatuses().size()>0) {
			partStatusArrayList = getPopupItemsinDropDown(lookupPartStatusResponse.getPartStatusesWithNames(partStatusName));
			partStatusIdNameHm=lookupPartStatusResponse.getPartStatusIdNameHm();
		}else {
			partStatusArrayList.add(new PopupListItem("No data", -1, null));
		}
		Appointment appointment = getCurrentAppointment();
		if (appointment != null) {
			showRepeatRepairNotes(appointment);
			if(appointment.getJobDetails()!=null){
				// The add-spare button shows only when the job's flag is "Y" (case-insensitive).
				if ("Y".equalsIgnoreCase(appointment.getJobDetails().getArgosSparesManagement())) {
					btnAddArgosPartToJob.setVisibility(View.VISIBLE);
				}else {
					btnAddArgosPartToJob.setVisibility(View.GONE);
				}
				// Lookup chain: model ID, then service provider model ID, then stock template IDs,
				// then a spare lookup; the reply arrives in afterReceive. The bill-of-materials
				// map is read for the same service provider model at the engineer's stock
				// location, which is an empty string when no location is set.
				String ModelID= appointment.getUnitDetails().getModelID();
				if (AppointmentUtil.isNotNull(ModelID)) {
					String ServiceProviderModelID=dbHelper.queryServiceProviderModelIDWithModelId(ModelID);
					if (AppointmentUtil.isNotNull(ServiceProviderModelID)) {

						String stockLocationID="";
						if(AbstractActivity.getSettingsBean().getLocationId()!=null){
							stockLocationID=AbstractActivity.getSettingsBean().getLocationId();
						}
						
						ArrayList<String> stockTemplateIDs=dbHelper.queryArgosStockTemplateIDFromStockTemplateWithSPModleID(ServiceProviderModelID);
						if(stockTemplateIDs!=null && stockTemplateIDs.size()>0){
							sendLookupSpares(true, stockTemplateIDs);
						}
						
						hmBOMPartNoWithDescAndSpares = dbHelper.queryArgosSparesFromStockTemplateWithSPModleID(ServiceProviderModelID,stockLocationID);
					}else{
						Log.d(TAG, "ServiceProviderModleID data not found for ModelID "+ModelID+" in Bill Of Materials.");
					}
				}else{
					Log.d(TAG, "ModleID data is empty in UnitDetails");
				}
			}


			// The stock item and template lookups run only when online and when
			// isSkylineURLChoosed is set.
			if(ConnectionChangeReceiver.checkNet(this)){
				if(getSettingsBean().isSkylineURLChoosed()){
					sendLookupStockItem(true,false);
					sendLookupStockTemplate(true,false);
				}  
			}
		}

		View estimateInfo = findViewById(R.id.estimateInfo);
		estimateInfo.setVisibility(View.GONE);

		// Re-question triggers and top/bottom buttons apply only to the primary engineer.
		if(isPrimaryEngineer){
			verifyScenarios_ForReQuestions_OnCurrentActivity();
			showTopAndBottomButtonsAndApplyTriggers();
		}
		initBmb();
		applyCustomThemeColors();
	}

	/**
	 * Opens the notes screen with the add-part context as its "which" extra.
	 */
	private void startRemoteEngineerNotes() {
		Intent intent_addPartNote = new Intent(this,AddRemoteEngineerNotesActivity.class);
		intent_addPartNote.putExtra("which", R.string.add_part_to_job);
		startActivity(intent_addPartNote);
	}

	/**
	 * Redraws everything from the cached appointment each time the screen returns, for example
	 * after InsertPartsActivity. The flag is reset before initParts because initParts only ever
	 * sets it true. loadDeliveredPartsTableData must run after initParts, since it reads that flag
	 * and partsDelivered. A non-primary engineer sees a greyed, disabled layout.
	 */
	@Override
	protected void onResume() {
		isPartDeliveredRowExist=false;
		Appointment appointment = getCurrentAppointment();
		if (appointment != null) {
			partsAttachedDatas=appointment.getPartsAttached();
			initParts(partsAttachedDatas);
		}
		loadDeliveredPartsTableData();
		checkContactHistorySizeAndPrepareArrayLists();
		loadPartNotesInTable();
		if(!isPrimaryEngineer){
			findViewById(R.id.globalLayout).setBackgroundColor(getResources().getColor(R.color.tab_gray_transparent));
			disable((ViewGroup) findViewById(R.id.globalLayout), false);
		}
		super.onResume();
	}

	/**
	 * Each call removes the old delivered view and inflates a new one, so rows and radio states
	 * never carry over. The confirm button reads the checked row. With a row checked, it opens
	 * InsertPartsActivity with the part ID, part number, status ID and status name; with none, it
	 * shows a prompt. When no delivered part exists, only the search area is hidden.
	 */
	private void loadDeliveredPartsTableData() {
		if(isPartDeliveredRowExist){
			if (updatePartStatusLayout != null) {
				updatePartStatusLayout.removeAllViews();
			}
			partStatusUpdateView = inflater.inflate(R.layout.item_add_estimatepart_search, null);
			updatePartStatusLayout.addView(partStatusUpdateView);
			partsSearch = (LinearLayout) partStatusUpdateView.findViewById(R.id.partsDeliveredAndSearch);
			initPartsDelivered(partsDelivered);					
			partsSearch.setVisibility(View.VISIBLE);
			Button btnConfirmPartStatus=(Button) partStatusUpdateView.findViewById(R.id.btnConfirmPartStatus);
			btnConfirmPartStatus.setText(R.string.confirm_part_status);
			btnConfirmPartStatus.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					getCurrentSelectedDeliveryPart();
					if (AppointmentUtil.isNotNull(currentSelectedPartID)) {
						Log.d(TAG, "PartStatus Name: "+currentSelectedPartStatus+", partStatusObj= "+currentSelectedPartStatusID);
						Log.d(TAG, "currentSelectedPartID Name: "+currentSelectedPartID+", currentSelectedPartNo= "+currentSelectedPartNo);
						Intent intent_newpart = new Intent(AddPartsMainSkylineActivity.this,InsertPartsActivity.class);
						intent_newpart.putExtra("which", R.string.add_part_to_job);
						intent_newpart.putExtra("partid",currentSelectedPartID);
						intent_newpart.putExtra("partno",currentSelectedPartNo);
						intent_newpart.putExtra("partstatusid",currentSelectedPartStatusID);
						intent_newpart.putExtra("partstatus",currentSelectedPartStatus);
						startActivity(intent_newpart);
					}else{
						makeToast(getString(R.string.confirm_part_status), getString(R.string.Please_Select_Part_to_Update), true);
					}
				}
			});
		}else{
			if(partsSearch!=null){
				partsSearch.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Each status becomes an item with its name as text, -1 as the second argument, and the
	 * PartStatus as its tag; the dropdown handler reads the status ID from that tag.
	 */
	private ArrayList<PopupListItem> getPopupItemsinDropDown(ArrayList<PartStatus> partStatuses) {
		ArrayList<PopupListItem> popupListItems = new ArrayList<PopupListItem>(partStatuses.size());
		for (PartStatus partStatusObj: partStatuses) {
			popupListItems.add(new PopupListItem(partStatusObj.getPartStatusName(),-1,partStatusObj));
		}
		return popupListItems;
	}

	/**
	 * Keeps the spares so addToInsertPart can look up supplier IDs. Request code 425 brings the
	 * chosen part number back to onActivityResult.
	 */
	private void showList(ArrayList<Spare> spares,ArrayList<String> argosPartNoString) {
		this.spares=spares;
		startActivityForResultSparesList(argosPartNoString,argosOrderOrRequestSpareHm, 425,true);
	}

	/**
	 * Child 0 is the header row and is kept. The loop removes from the end down to index 1; for
	 * example, 4 children removes indexes 3, 2 and 1. Every row except the last gets a bottom
	 * border.
	 */
	private void initPartsDelivered(ArrayList<Part> partsDeliveredDataList) {
		if (partsDeliveredDataList != null && partStatusUpdateView != null) {
			TableLayout partsAcceptedTabel = (TableLayout) partStatusUpdateView.findViewById(R.id.partsAcceptedtbl);
			if (partsAcceptedTabel != null) {

				int childcount = partsAcceptedTabel.getChildCount();
				while (--childcount >= 1) { 					
					partsAcceptedTabel .removeViewAt(childcount);
				}
				TableRow row;
				int counter = 0;
				for (final Part partData : partsDeliveredDataList) {
					counter++;		
					row = addNewPartStatusRow(partData);
					if (counter != partsDeliveredDataList.size()) {
						row.setBackgroundResource(R.drawable.border_bottom_blue);
					}
					partsAcceptedTabel.addView(row);
				}
			}
		}
	}


	/**
	 * Builds one delivered row with three cells: part number, quantity, and an inflated
	 * dropdown-plus-radio layout. That layout must stay at child index 2, because
	 * setChildrenOnClickListener and getCurrentSelectedDeliveryPart read it by index. The radio's
	 * tag holds the Part, so the confirm step can recover it.
	 */
	private TableRow addNewPartStatusRow(final Part partData) {
		TableRow row;
		TextView PartNo_text, Qty_text;
		row = new TableRow(this);
		row.setBackgroundColor(getResources().getColor(R.color.white));
		PartNo_text = new TextView(this);
		PartNo_text.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT,TableRow.LayoutParams.FILL_PARENT));
		PartNo_text.setGravity(Gravity.CENTER_VERTICAL);
		PartNo_text.setBackgroundResource(R.drawable.border_right_gray);
		PartNo_text.setPadding((int)getResources().getDimension(R.dimen.spacing_5), 0, 0, 0);
		if(getSettingsBean().isAppliedLargeFontTheme()){
			PartNo_text.setTextAppearance(this, R.style.large_form_row_text);
		}else{
			PartNo_text.setTextAppearance(this, R.style.form_row_text);
		}
		String partNo=partData.getPartNo();
		// Part numbers longer than 12 characters are cut to 10 plus "..", so a 15-character number
		// shows as 12 characters. The dialog still shows the full number.
		if(AppointmentUtil.isNotNull(partNo) && partNo.length()>12){
			partNo=partNo.substring(0, 10)+"..";//PART NUM...
		}
		PartNo_text.setText(partNo);//PART NUMBER
		if (AppointmentUtil.isNotNull(partData.getPartNo())) {
			PartNo_text.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					showModelDialog(partData.getPartNo());
				}
			});
		}
		Qty_text = new TextView(this);
		Qty_text.setBackgroundResource(R.drawable.border_right_gray);
		Qty_text.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT,TableRow.LayoutParams.FILL_PARENT));
		Qty_text.setGravity(Gravity.CENTER);
		Qty_text.setPadding((int)getResources().getDimension(R.dimen.spacing_5), 0, 0, 0);
		if(getSettingsBean().isAppliedLargeFontTheme()){
			Qty_text.setTextAppearance(this, R.style.large_form_row_text);
		}else{
			Qty_text.setTextAppearance(this, R.style.form_row_text);
		}
		Qty_text.setText(partData.getQuantity());
		View addPartStatusAndOptionLayout = inflater.inflate(R.layout.widget_dropdown_radio, null, false);
		final DropdownSpinner dropdownPartStatus = (DropdownSpinner) addPartStatusAndOptionLayout.findViewById(R.id.ddPartStatus);
		dropdownPartStatus.setTextSize(12);
		dropdownPartStatus.setItemTextColor(Color.BLACK);
		dropdownPartStatus.setItems(partStatusArrayList);
		// Visible rows are min(list size, 5); for example, 3 statuses show 3 rows and 8 show 5.
		if(partStatusArrayList.size()<PARTSTATUS_DROPDOWN_DISPLAY_ITEMS){
			dropdownPartStatus.setVisibleItemNo(partStatusArrayList.size());
		}else {
			dropdownPartStatus.setVisibleItemNo(PARTSTATUS_DROPDOWN_DISPLAY_ITEMS);
		}
		final CircleButtonWhiteBlue imageButtonRadio = (CircleButtonWhiteBlue) addPartStatusAndOptionLayout.findViewById(R.id.optionbtn);
		imageButtonRadio.setChecked(false);
		imageButtonRadio.setTag(partData);
		imageButtonRadio.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unchecks every row and clears the selection before checking this one, so at most
				// one row is selected.
				setChildrenOnClickListener();
				imageButtonRadio.setChecked(true);
			}
		});
		// A long press unchecks the row and empties the selection, which makes the confirm button
		// show its prompt.
		imageButtonRadio.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {			 
				imageButtonRadio.setChecked(false);
				currentSelectedPartID="";
				currentSelectedPartNo="";
				currentSelectedPartStatus="";
				currentSelectedPartStatusID="";
				return true;
			}
		});
		// Until the user picks a status, the row defaults to parts fitted with status ID "11",
		// which is what confirm sends.
		dropdownPartStatus.setText("PARTS FITTED");
		dropdownPartStatus.setTag("11");
		dropdownPartStatus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				final PopupListItem item = partStatusArrayList.get(position);
				if (item.getTagObj() instanceof PartStatus) {
					PartStatus partStatusObj = (PartStatus) item.getTagObj();
					dropdownPartStatus.setText(item.getText());
					dropdownPartStatus.setTag(partStatusObj.getPartStatusID());
					Log.d(TAG, "PartStatus Name: "+item.getText()+", partStatusObj= "+partStatusObj.getPartStatusID());
				}
			}
		});
		row.addView(PartNo_text);
		row.addView(Qty_text);
		row.addView(addPartStatusAndOptionLayout);

		row.setGravity(Gravity.CENTER_VERTICAL);
		return row;
	}
	/**
	 * Walks the delivered rows from index 1, skipping the header, and unchecks each radio. It only
	 * runs from a radio click, by which point partStatusUpdateView has been inflated.
	 */
	private void setChildrenOnClickListener() {
		final TableLayout partsAcceptedTabel = (TableLayout) partStatusUpdateView.findViewById(R.id.partsAcceptedtbl);
		if (partsAcceptedTabel != null) {
			int counter = partsAcceptedTabel.getChildCount();
			for (int i = 1; i < counter; i++) {
				View addPartStatusAndOptionLayout = ((TableRow) partsAcceptedTabel.getChildAt(i)).getChildAt(2);
				final CircleButtonWhiteBlue imageButtonRadio1 = (CircleButtonWhiteBlue) addPartStatusAndOptionLayout.findViewById(R.id.optionbtn);
				if (imageButtonRadio1 != null) {
					imageButtonRadio1.setChecked(false);
				}
			}
			currentSelectedPartID="";
			currentSelectedPartNo="";
			currentSelectedPartStatus="";
			currentSelectedPartStatusID="";
		}
	}

	/**
	 * Empties the selection, then fills it from the first row whose radio is checked: the part
	 * from the radio tag, and the status text and ID from the dropdown. If nothing is checked, the
	 * fields stay empty, and the confirm handler tests that with isNotNull.
	 */
	private void getCurrentSelectedDeliveryPart() {
		final TableLayout partsAcceptedTabel = (TableLayout) partStatusUpdateView.findViewById(R.id.partsAcceptedtbl);
		if (partsAcceptedTabel != null) {
			currentSelectedPartID="";
			currentSelectedPartNo="";
			currentSelectedPartStatus="";
			currentSelectedPartStatusID="";
			int counter = partsAcceptedTabel.getChildCount();
			for (int i = 1; i < counter; i++) {
				View addPartStatusAndOptionLayout = ((TableRow) partsAcceptedTabel.getChildAt(i)).getChildAt(2);
				final CircleButtonWhiteBlue imageButtonRadio1 = (CircleButtonWhiteBlue) addPartStatusAndOptionLayout.findViewById(R.id.optionbtn);
				if (imageButtonRadio1 != null && imageButtonRadio1.isChecked()) {
					DropdownSpinner dropdownPartStatus = (DropdownSpinner) addPartStatusAndOptionLayout.findViewById(R.id.ddPartStatus);
					final Part partData = (Part) imageButtonRadio1.getTag();
					currentSelectedPartID=partData.getPartID();
					currentSelectedPartNo=partData.getPartNo();
					currentSelectedPartStatus=dropdownPartStatus.getText().toString();
					currentSelectedPartStatusID=dropdownPartStatus.getTag().toString();
					Log.d(TAG, "PartStatus Name: "+currentSelectedPartStatus+", partStatusObj= "+currentSelectedPartStatusID);
					Log.d(TAG, "currentSelectedPartID Name: "+currentSelectedPartID+", currentSelectedPartNo= "+currentSelectedPartNo);
					break;
				}
			}
		}
	}

	/**
	 * Scans the parts from last to first and returns true at the first part whose resolved status
	 * is one of the four delivered-type names. The status is resolved only when
	 * isSkylineURLChoosed is set, preferring the ID lookup over the stored name. Without that
	 * setting, partStatus stays null and the result is false.
	 */
	@SuppressLint("DefaultLocale")
	private boolean checkPartDeliveredStatusExistOrnot(ArrayList<Part> partsAttachedDatas ){
		String partStatus=null;
		if(partsAttachedDatas !=null) {
			int counter = partsAttachedDatas.size();
			while (--counter >= 0) {
				Part partData = partsAttachedDatas.get(counter);
				if(getSettingsBean().isSkylineURLChoosed()){
					if(AppointmentUtil.isNotNull(partData.getPartStatusID())&&partStatusIdNameHm!=null){
						partStatus =partStatusIdNameHm.get(partData.getPartStatusID());
					}else{
						partStatus=partData.getPartStatus();
					}
				}
				if(partStatus!=null && (partStatus.equalsIgnoreCase(PART_DELIVERED)||partStatus.equalsIgnoreCase(DELIVERED)||partStatus.equalsIgnoreCase(FROM_STOCK)||partStatus.equalsIgnoreCase("RESERVED FOR JOB"))){
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Rebuilds the main table below its header row and counts the parts in the title. Rows are
	 * added from the last part to the first, so the table shows the list in reverse. The same pass
	 * collects partsDelivered and sets isPartDeliveredRowExist. A null list leaves the table and
	 * partsDelivered unchanged.
	 */
	private void initParts(ArrayList<Part> partsAttachedDataList ) {

		if (partsAttachedDataList != null) {

			partsDelivered = new ArrayList<Part>(partsAttachedDataList.size());
			PartsforJob.setText(getString(R.string.Parts_for_Job)+" " + partsAttachedDataList.size());

			TableLayout tableLayout = (TableLayout) findViewById(R.id.AddPartsTableLayout);

			int childcount = tableLayout.getChildCount();
			while (--childcount >= 1) {
				tableLayout.removeViewAt(childcount);
			}

			TableRow row;
			TextView PartNo_text, Desc_text;
			TextView Qty_text, Status_text;
			ImageView imageDelete;
			String tempString = null;
			int counter = partsAttachedDataList.size();
			String partStatus=null;
			while (--counter >= 0) {
				final Part partData = partsAttachedDataList.get(counter);
				// Reset for each row, so an earlier part's status never carries into this one.
				partStatus=null;

				row = new TableRow(this);

				// first col - part number
				PartNo_text = new TextView(this);
				tempString = partData.getPartNo();
				PartNo_text.setPadding((int)getResources().getDimension(R.dimen.spacing_5), (int)getResources().getDimension(R.dimen.spacing_5), 0, (int)getResources().getDimension(R.dimen.spacing_5));
				if(getSettingsBean().isAppliedLargeFontTheme()){
					PartNo_text.setTextAppearance(this, R.style.large_content_text_28);
				}else{
					PartNo_text.setTextAppearance(this, R.style.content_text);
				}
				if(AppointmentUtil.isNotNull(tempString) && tempString.length()>12){
					tempString=tempString.substring(0, 10)+"..";//PART NUM...
				}
				//PART NUMBER
				if(AppointmentUtil.isTrue(partData.getAdjustment())){
					PartNo_text.setText("NO PART");
				}else{
					PartNo_text.setText(tempString);
				}
				if (AppointmentUtil.isNotNull(partData.getPartNo())) {
					PartNo_text.setOnClickListener(new OnClickListener() {				
						@Override
						public void onClick(View v) {
							showModelDialog(partData.getPartNo());
						}
					});
				}

				// second col - description
				Desc_text = new TextView(this);
				if(AppointmentUtil.isTrue(partData.getAdjustment())){
					tempString="ADJUSTMENT";
				}else{
					tempString = partData.getDescription();
				}			

				// Descriptions longer than 10 characters keep 7 plus "..". For example, "CONTROL
				// BOARD" shows as "CONTROL.."; tapping the cell opens the full text.
				if (tempString != null && tempString.length()>10) {
					tempString=tempString.substring(0, 7)+"..";
				}
				Desc_text.setText(tempString);
				Desc_text.setSingleLine(true);

				Desc_text.setPadding((int)getResources().getDimension(R.dimen.spacing_5), (int)getResources().getDimension(R.dimen.spacing_5), 0, (int)getResources().getDimension(R.dimen.spacing_5));
				if(getSettingsBean().isAppliedLargeFontTheme()){
					Desc_text.setTextAppearance(this, R.style.large_content_text_28);
				}else{
					Desc_text.setTextAppearance(this, R.style.content_text);
				}
				if (AppointmentUtil.isNotNull(partData.getDescription())) {
					Desc_text.setOnClickListener(new OnClickListener() {				
						@Override
						public void onClick(View v) {
							showModelDialog(partData.getDescription());
						}
					});
				}
				// third col - Qty
				Qty_text = new TextView(this);
				if(AppointmentUtil.isTrue(partData.getAdjustment())){
					tempString="1";
				}else{
					tempString = partData.getQuantity();
				}			
				Qty_text.setText(tempString);
				Qty_text.setPadding((int)getResources().getDimension(R.dimen.spacing_5), (int)getResources().getDimension(R.dimen.spacing_5), 0, (int)getResources().getDimension(R.dimen.spacing_5));
				if(getSettingsBean().isAppliedLargeFontTheme()){
					Qty_text.setTextAppearance(this, R.style.large_content_text_28);
				}else{
					Qty_text.setTextAppearance(this, R.style.content_text);
				}
				Qty_text.setGravity(Gravity.CENTER);
				// fourth col - Status
				Status_text = new TextView(this);
				Status_text.setPadding((int)getResources().getDimension(R.dimen.spacing_5), (int)getResources().getDimension(R.dimen.spacing_5), 0, (int)getResources().getDimension(R.dimen.spacing_5));
				if(getSettingsBean().isAppliedLargeFontTheme()){
					Status_text.setTextAppearance(this, R.style.large_content_text_28);
				}else{
					Status_text.setTextAppearance(this, R.style.content_text);
				}
				// Without isSkylineURLChoosed, a non-adjustment row has no status text and is
				// never counted as delivered.
				if(AppointmentUtil.isTrue(partData.getAdjustment())){
					partStatus="ADJUSTMENT";
				}else if(getSettingsBean().isSkylineURLChoosed()){
					if(AppointmentUtil.isNotNull(partData.getPartStatusID())&&partStatusIdNameHm!=null){
						partStatus =partStatusIdNameHm.get(partData.getPartStatusID());
					}else{
						partStatus=partData.getPartStatus();
					}
				}
				// The delivered check runs on the full status name, before the text is shortened
				// for display.
				if(partStatus!=null && (partStatus.equalsIgnoreCase(PART_DELIVERED)||partStatus.equalsIgnoreCase(DELIVERED)||partStatus.equalsIgnoreCase(FROM_STOCK)||partStatus.equalsIgnoreCase("RESERVED FOR JOB"))){				
					partsDelivered.add(partData);
					isPartDeliveredRowExist=true;
				}				
				// Status text longer than 16 characters is cut to 16 plus "..".
				if(AppointmentUtil.isNotNull(partStatus) && partStatus.length()>16){
					partStatus=partStatus.substring(0, 16)+"..";
				}

				tempString=partStatus;
				Status_text.setText(tempString);
				if(AppointmentUtil.isNotNull(partData.getPartStatusDescription())) {
					Status_text.setOnClickListener(new OnClickListener() {				
						@Override
						public void onClick(View v) {
							showModelDialog(partData.getPartStatusDescription());
						}
					});
				}

				// 5th col - delete
				imageDelete = new ImageView(this);
				imageDelete.setImageDrawable(getResources().getDrawable(R.drawable.red_cross));
				imageDelete.setPadding(0, 0, (int)getResources().getDimension(R.dimen.spacing_2), 0);
				imageDelete.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						new AlertDialog.Builder(AddPartsMainSkylineActivity.this)
						.setTitle(getString(R.string.Delete_Part_Tips))
						.setMessage(partData.getPartNo()
								+ (AppointmentUtil.isNotNull(partData.getDescription())?", "
										+ partData.getDescription():""))
										.setNegativeButton(getString(R.string.No),
												new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
											}
										})
										.setPositiveButton(getString(R.string.Yes), 
												new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												// A part with an ID is deleted on the server. A part
												// without one, for example just added and not yet
												// returned by the server, triggers an appointment
												// refresh, after which it can be deleted.
												if (AppointmentUtil.isNotNull(partData.getPartID())) {
													deletePart(partData);
												} else {
													// no part id yet, refresh the appointment details
													showGetProgressFancyDialog(true);
													sendGetAppointmentDetailsWithAppID(getCurrentAppID());
												}
											}
										}).show();
					}
				});
				row.addView(PartNo_text);
				row.addView(Desc_text);
				row.addView(Qty_text);
				row.addView(Status_text);
				row.addView(imageDelete);

				tableLayout.addView(row);
			}
		}
	}

	/**
	 * Queues a delete for one part. The request file is written once to get a filename for the
	 * upload item, then rewritten after the database returns the item's UUID, so the sent file
	 * carries that UUID. afterReceive matches the reply to the upload item by that UUID.
	 */
	private void deletePart(Part partData) {
		DeleteParts deleteParts = new DeleteParts();
		ArrayList<Part> parts = new ArrayList<Part>();
		String appID = getCurrentAppID();
		//set part.appid:common param and deleteparts appid:common param
		partData.setAppID(appID);
		parts.add(partData);
		deleteParts.setAppID(appID);
		deleteParts.setParts(parts);
		String DPfilename = FileUtil.writeRequestXML(this, getCurrentAppID(), deleteParts);
		//insert uploaditem for new record
		UploadItem upItem = new UploadItem();
		upItem.setAppID(appID);
		upItem.setFilename(DPfilename);
		upItem.setStatus(0);
		String jobNo = "";
		if (getCurrentAppointment() != null) {
			jobNo = getCurrentAppointment().getJobDetails().getJobNo();
		}
		upItem.setJobNo(jobNo);
		upItem.setDescription("DeleteParts");
		if (getSettingsBean().isSkylineURLChoosed()) {
			// "SL" is set as the host only when isSkylineURLChoosed is set; otherwise the host is
			// left unset.
			upItem.setHost("SL");
		}
		// insert upload item into db
		String upUUID = dbHelper.insertOrUpdateUploadItem(upItem);
		// set uuid for the request
		deleteParts.setUUID(upUUID);
		// write new file
		DPfilename = FileUtil.writeRequestXML(this, getCurrentAppID(), deleteParts);
		// The serial executor sends queued requests one after another. The flag is then set so the
		// reply's part ID removes the local row.
		new XStreamTask(this, false, upUUID).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, deleteParts);
		isDeletePartClicked=true;
	}

	/**
	 * Only request codes above 100 with RESULT_OK are handled, and 425 is the only one acted on.
	 * Every call still reaches the base class.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && requestCode > 100) {
			switch (requestCode) {
			case 425:
			{
				// The chosen part number is trimmed; a missing value becomes "", which matches no
				// spare and so sends nothing.
				String result = data.getStringExtra("REQUESTCODE_RESULT_STRING");
				if (result != null) {
					result = result.trim();
				} else {
					result = "";
				}
				String orderPartOrRequestPart = data.getStringExtra("REQUESTCODE_RESULT_DESC_STRING");
				Log.d(TAG, "result--> " + result + " -- Order Part or Request Part-->"+orderPartOrRequestPart);

				screenUpdateDescription=" ---=> ";
				if(argosOrderOrRequestSpareHm!=null){
					// The chosen number is marked as added before sending, so the spare list shows
					// it as added next time.
					argosOrderOrRequestSpareHm.put(result,""+getString(R.string.Added_To_Job));
				}

				ArrayList<Part> arrayList=new ArrayList<Part>();
				Spare spareObj=argosPartNoSparesHm!=null ? argosPartNoSparesHm.get(result) : null;

				if(spareObj != null){
					Part orderPart=addToInsertPart(spareObj);
					arrayList.add(orderPart);
					sendRequestToAddToOrderOrRequestSpare(arrayList);
				}
			}

			break;

			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Builds the update description and sends the new parts. The description is the prefix, then "
	 * Engineer Fitted N Part(s),<br>", then "Part No.: X,<br>" for each part, passed through
	 * addDotAtEndOfDesciption after each one. The appointment sent holds only the app ID and these
	 * parts, with a history object counting them. The closing dialog then refreshes the
	 * appointment.
	 */
	private void sendRequestToAddToOrderOrRequestSpare(ArrayList<Part> parts) {

		screenUpdateDescription = screenUpdateDescription + " " + getNotes(parts.size())+ ",<br>";

		for (Part part : parts) {
			screenUpdateDescription = screenUpdateDescription + "Part No.: " + part.getPartNo() + ",<br>";
			screenUpdateDescription = addDotAtEndOfDesciption(screenUpdateDescription);
		}

		Appointment currentApp = getCurrentAppointment();
		Appointment appointment = new Appointment();
		appointment.setAppID(currentApp.getAppID());
		appointment.setPartsAttached(parts);
		startPutAppointmentDetails(appointment,getPREHObject(parts.size()),"AddParts-InsertFromStockForm"+screenUpdateDescription);
		String audioFileName = getString(R.string.part_add_success);
		makeToastAndFinishScreen(audioFileName, true,true);
	} 



	/**
	 * Builds two parts from a spare. The one returned is the order request: "ORDER REQUIRED",
	 * status ID "02", part ID "0", order flag "Y", and quantity "1". The other is a display copy,
	 * which is appended to partsAttachedDatas, and the table is redrawn at once so the new row
	 * shows before the server replies.
	 */
	private Part addToInsertPart(Spare spareObj) {
		Part insertPart=new Part();

		Part updatePart=new Part();

		insertPart.setStockPartID(spareObj.getStockPartID());

		insertPart.setPurchasePrice(spareObj.getPurchasePrice());
		insertPart.setRetailPrice(spareObj.getSalePrice());
		insertPart.setSalePrice(spareObj.getSalePrice());
		updatePart.setSalePrice(spareObj.getSalePrice());

		insertPart.setRequestPartFromStock("N");
		insertPart.setOrderPart("Y");

		insertPart.setPartStatus("ORDER REQUIRED");
		insertPart.setPartStatusID("02");
		updatePart.setPartStatus("ORDER REQUIRED");

		insertPart.setSupplier(spareObj.getSupplier());

		// The supplier ID comes from the first entry in spares (the list stored by showList) with
		// the same stock part ID; with no match, it is left unset.
		for (Iterator<Spare> iterator = spares.iterator(); iterator.hasNext();) {
			Spare spare = iterator.next();
			if (spare.getStockPartID().equals(spareObj.getStockPartID())) {
				insertPart.setSupplierID(spare.getDefaultServiceProviderSupplierID());
				break;
			}
		}
		insertPart.setPartID("0");
		insertPart.setUpdatePart("N");
		insertPart.setScreenExchange("N");
		insertPart.setMainboardExchange("N");

		updatePart.setPartNo(spareObj.getPartNo());
		updatePart.setDescription(spareObj.getDescription());

		insertPart.setPartNo(spareObj.getPartNo());
		insertPart.setDescription(spareObj.getDescription());

		updatePart.setQuantity( "1");
		insertPart.setQuantity("1");

		partsAttachedDatas.add(updatePart);

		initParts(partsAttachedDatas);

		return insertPart;
	}

	/**
	 * Only for a user for whom isSkylineUser is true: the action is "%s PARTS" filled with
	 * "Fitted" and upper-cased, giving "FITTED PARTS". Notes come from getNotes, and ehArrLst is
	 * cleared before the history object is built. Any other user gets null.
	 */
	private PutRemoteEngineerHistory getPREHObject(int size) {
		// integrate with skyline
		if (AppointmentUtil.isSkylineUser(this)) {
			String Value = "Fitted";
			String engineerAction = String.format("%s PARTS", Value).toUpperCase();
			String engineerNotes = getNotes(size);
			PutRemoteEngineerHistory putRemoteEngineerHistory = new PutRemoteEngineerHistory();
			ehArrLst.clear();

			return putRemoteEngineerHistory(engineerAction, engineerNotes, putRemoteEngineerHistory);
		}
		return null;
	}

	/**
	 * The count is formatted into the note and pluralised above one; for example, 1 gives
	 * "Engineer Fitted 1 Part" and 3 gives "Engineer Fitted 3 Parts".
	 */
	private String getNotes(int size) {
		String Value = "Fitted";
		String engineerNotes = String.format("Engineer %s %d Part", Value,size);
		if (size > 1) {
			engineerNotes +="s";
		}
		return engineerNotes;
	}

	/**
	 * Shows a dialog that cannot be cancelled, so the engineer must press OK. With isRefreshJob
	 * set and a connection, OK shows progress and asks for the appointment again 2000 ms later;
	 * the AppointmentsResponse branch of afterReceive then redraws the tables. Offline, or without
	 * a refresh, the screen closes. Nothing is shown while the screen is finishing.
	 */
	public void makeToastAndFinishScreen(String message,boolean IsCenter,final boolean isRefreshJob) {
		if (!isFinishing()) {
			Dialog alertDialog = new AlertDialog.Builder(AddPartsMainSkylineActivity.this)
			.setMessage(message)
			.setCancelable(false)
			.setPositiveButton(getString(R.string.OK),
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
					if(isRefreshJob){

						if (ConnectionChangeReceiver.checkNet(AddPartsMainSkylineActivity.this)) {
							showGetProgressFancyDialog(true);
							
							delayHandler.postDelayed(new Runnable() {
								
								@Override
								public void run() {
									sendGetAppointmentDetailsWithAppID(getCurrentAppID());
								}
							}, 2000);
						}else {
							finish();
						}
					}else{
						finish();
					}
				}
			}).create();
			alertDialog.show();
			if (IsCenter) {
				// The message view exists only after show(), which is why centring happens here.
				TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
				textView.setGravity(Gravity.CENTER);
			}
		}
	}	
	/**
	 * Created with the activity, so the delayed refresh runs on the main thread, where it may
	 * touch views.
	 */
	private Handler delayHandler = new Handler();

	/**
	 * Sets up the re-question variables, then names the four trigger points (open, next, bottom,
	 * top) at indexes 0 to 3.
	 */
	public void initReTriggerNamesOftheActivity() {
		initReQuestionsVariables();
		screenTriggersArray[0] = "Add Parts Screen - Open";
		screenTriggersArray[1] = "Add Parts Screen - Button Next";
		screenTriggersArray[2] = "Add Parts Screen - Button Bottom";
		screenTriggersArray[3] = "Add Parts Screen - Button Top";
	}

	/**
	 * Applies each server-supplied theme colour only when it is present, converting it with
	 * FileUtil.convertToColorInt. The cancel button's selector needs both the default and the
	 * selected colour.
	 */
	private void applyCustomThemeColors() {
		RemoteEngineeringAppThemeResponse remoteEngineeringAppThemeResponse=getRemoteEngineeringAppThemeResponse();
		if(remoteEngineeringAppThemeResponse!=null&&remoteEngineeringAppThemeResponse.getAppTheme()!=null){
			String HeaderBackGroundColour=remoteEngineeringAppThemeResponse.getAppTheme().getHeaderBackGroundColour();
			String GlobalBackgroundColour=remoteEngineeringAppThemeResponse.getAppTheme().getGlobalBackgroundColour();
			String DefaultButtonColour=remoteEngineeringAppThemeResponse.getAppTheme().getDefaultButtonColour();
			String SelectedButtonColour=remoteEngineeringAppThemeResponse.getAppTheme().getSelectedButtonColour();

			String HeaderFontColour=remoteEngineeringAppThemeResponse.getAppTheme().getHeaderFontColour();
			String TableHeaderColour=remoteEngineeringAppThemeResponse.getAppTheme().getTableHeaderColour();
			String TableFontColour=remoteEngineeringAppThemeResponse.getAppTheme().getTableFontColour();
			if(AppointmentUtil.isNotNull(HeaderFontColour)){
				applyFontColour((ViewGroup) findViewById(R.id.titleBar),FileUtil.convertToColorInt(HeaderFontColour));
			}
			if(AppointmentUtil.isNotNull(HeaderBackGroundColour)){
				findViewById(R.id.titleBar).setBackgroundColor(FileUtil.convertToColorInt(HeaderBackGroundColour));
			}
			if(AppointmentUtil.isNotNull(TableHeaderColour)){
				findViewById(R.id.theader).setBackgroundColor(FileUtil.convertToColorInt(TableHeaderColour));
			}
			if(AppointmentUtil.isNotNull(TableFontColour)){
				applyFontColour((ViewGroup) findViewById(R.id.theader),FileUtil.convertToColorInt(TableFontColour));
			}
			if(AppointmentUtil.isNotNull(GlobalBackgroundColour)){
				findViewById(R.id.globalLayout).setBackgroundColor(FileUtil.convertToColorInt(GlobalBackgroundColour));
			}
			if(AppointmentUtil.isNotNull(DefaultButtonColour)&&AppointmentUtil.isNotNull(SelectedButtonColour)){
				findViewById(R.id.dialog_cancel_button).setBackground(applyButtonSelector(FileUtil.convertToColorInt(DefaultButtonColour),FileUtil.convertToColorInt(SelectedButtonColour)));
			}
		}
	}

	/**
	 * Compares part numbers with isStringEquals. The spare lookup uses the result to label spares
	 * already on the job as added.
	 */
	private boolean isPartAlreadyAttached(String partNo){
		for (Iterator<Part> iterator = partsAttachedDatas.iterator(); iterator.hasNext();) {
			Part partObj = iterator.next();
			if(AppointmentUtil.isStringEquals(partObj.getPartNo(), partNo)){
				return true;
			}
		}		
		return false;		
	}
	/**
	 * Handles every server reply for this screen; all replies are ignored once the screen is
	 * finishing. Put-details and history replies drive the upload queue and delete handling. An
	 * appointments reply refreshes the cached job and both tables, a spare lookup reply rebuilds
	 * the spare maps, and everything else goes to the shared per-response handler.
	 */
	@Override
	public void afterReceive(AbstractResponse[] responses) {
		super.afterReceive(responses);
		if (isFinishing()) {
			return;
		}
		for (AbstractResponse abstractResponse : responses) {
			if (abstractResponse instanceof PutAppointmentDetailsResponses ||abstractResponse instanceof PutRemoteEngineerHistoryResponse) {
				// The put-details wrapper is unwrapped, and its inner response goes through the
				// same handling as a history reply.
				if (abstractResponse instanceof PutAppointmentDetailsResponses) {
					PutAppointmentDetailsResponses putAppointmentDetailsResponses = (PutAppointmentDetailsResponses) abstractResponse;
					Log.d(TAG, putAppointmentDetailsResponses.toString());
					abstractResponse = putAppointmentDetailsResponses.getResponse();
				}
				if (abstractResponse != null) {
					//get item
					UploadItem upItem = dbHelper.queryUploadItemByUUID(abstractResponse.getUUID());
					UploadItemLog uploadItemLog = dbHelper.genUploadItemLogFromUploadItem(upItem);
					if (uploadItemLog != null) {
						uploadItemLog.setResponseCode(abstractResponse.getResponseCode());
						uploadItemLog.setResponseDescription(abstractResponse.getResponseDescription());
						Log.d(TAG, abstractResponse.toString());
						Log.d(TAG, uploadItemLog.toString());
					}
				// On SC0001 the upload item is removed. A put-details reply then sends its saved
				// history file, but only for a user for whom isSkylineUser is true and when those
				// histories were not submitted before. A history reply deletes its history file.
				if(abstractResponse.getResponseCode().equals("SC0001")){
					deleteUploadItem(upItem);
					if (abstractResponse instanceof PutAppointmentDetailsResponse) {
						PutRemoteEngineerHistory preh = readPrehFromXML(PutRemoteEngineerHistory.class, upItem.getPreh_Filename());
						if (preh != null) {
							//send data to skyline
							if (AppointmentUtil.isSkylineUser(this)) {
								if(!hasPrehAlreadySubmitted(preh.getHistories())){ 
									processPutRemoteEngineerHistoryWithFileName(preh, false, upItem.getPreh_Filename());
								}
							}
						}
					}
					if (abstractResponse instanceof PutRemoteEngineerHistoryResponse) {
						deletePrehFileInUploadItem(upItem);
					}
					
				}
					
				// An SC0001 reply that carries a part ID redraws the parts table. While a delete
				// is pending, it first removes every local part with that ID and resets its spare
				// label to Add_To_Job. The loop runs backwards, so removing an element does not
				// shift the entries still to be checked. The cached appointments are then saved to
				// XML.
				if(abstractResponse.getResponseCode().equals("SC0001")&&abstractResponse.getPartID()!=null){
					if(isDeletePartClicked){
						Log.d(TAG,"got DeleteParts AbstractResponse.SC0001");
							int counter = partsAttachedDatas.size();
							while (--counter >= 0) {
								Part partData = partsAttachedDatas.get(counter);

								if(AppointmentUtil.isStringEquals(partData.getPartID(), abstractResponse.getPartID())){
									partsAttachedDatas.remove(counter);
									if(argosOrderOrRequestSpareHm!=null){
										argosOrderOrRequestSpareHm.put(partData.getPartNo(),getString(R.string.Add_To_Job));
									}								
								}
							}
						if (!AbstractActivity.saveResponse2XML(appointmentsResponse)) {
							Log.d("AddPartsMainSkylineAct", getString(R.string.write_sdcard_error));
						}
							isDeletePartClicked=false;
					}
						initParts(partsAttachedDatas);
					}else if (abstractResponse.getResponseCode().equals("SC0002")){
						Log.d(TAG,"got DeleteParts AbstractResponse.SC0002");
						if (abstractResponse.getResponseDescription().equalsIgnoreCase("UUID Has Already Been Used")) {
							//if fail and Response Descrip is "UUID Has Already Been Used" then delete
							deleteUploadItem(upItem);
							deletePrehFileInUploadItem(upItem);
						}else if(abstractResponse.getResponseDescription().equalsIgnoreCase("Unable to add parts to the Estimate as Estimate Status is Estimate Deferred")){
							makeToast(abstractResponse.getResponseDescription());
							deleteUploadItem(upItem);
							deletePrehFileInUploadItem(upItem);
						}else {
							//if not delete
							dbHelper.insertUploadItemLog(uploadItemLog);
							processFailedUpdate(upItem, uploadItemLog);
						}	
					}else if (abstractResponse.getResponseCode().equals("SC0005")) {
						Log.d(TAG,"got DeleteParts AbstractResponse.SC0005");
						dbHelper.insertUploadItemLog(uploadItemLog);
						if(upItem!=null){
							upItem.setCount(0);
							upItem.setStatus(0);
							dbHelper.insertOrUpdateUploadItem(upItem);
						}
						processUploadItemResult(upItem, false);
					} else {
						// Any other code, including an SC0001 reply without a part ID, removes the
						// item and its history file.
						deleteUploadItem(upItem);
						deletePrehFileInUploadItem(upItem);
					}
				}
			} else if (abstractResponse instanceof AppointmentsResponse) {
				// Replaces the current appointment in the cached response with the fetched one. It
				// saves every appointment to the database and the whole response to XML, then
				// redraws both tables. If the fetched response lacks this appointment, the cached
				// one and partsAttachedDatas are kept.
				if (getProgressFancyDialog!=null && getProgressFancyDialog.isShowing()) {
					getProgressFancyDialog.dismiss();
				}
				isPressRefresh = false;
				AppointmentsResponse appointmentsResponse = (AppointmentsResponse) abstractResponse;

				Appointment appointment = appointmentsResponse.findAppointmentByAppID(getCurrentAppID());

				AppointmentsResponse appointmentsResponseTemp = getAppointmentsResponse();

				if (appointment != null) {
					appointmentsResponseTemp.deleteAppointmentByAppID(getCurrentAppID());
					appointmentsResponseTemp.getAppointments().add(appointment);
					partsAttachedDatas=appointment.getPartsAttached();
				}
				appointmentsResponse = appointmentsResponseTemp;
				AbstractActivity.appointmentsResponse = appointmentsResponse;
				for (Appointment a : appointmentsResponse.getAppointments()) {
					dbHelper.insertOrUpdateAppointment(a, appointmentsResponseFilename);
				}

				AbstractActivity.saveResponse2XML(appointmentsResponse);
				Log.d(TAG, "Updated Appointment data for "+getCurrentAppID());
				isPartDeliveredRowExist=false;
				initParts(partsAttachedDatas);
				loadDeliveredPartsTableData();
				if(!isPrimaryEngineer){
					findViewById(R.id.globalLayout).setBackgroundColor(getResources().getColor(R.color.tab_gray_transparent));
					disable((ViewGroup) findViewById(R.id.globalLayout), false);
				}
				makeToast("Part data has been refreshed. You may delete it now if added wrong part.");
			}else if (abstractResponse instanceof LookupSparesResponse) {
				if(getSettingsBean().isSkylineURLChoosed()){
					ArrayList<Spare> spares=((LookupSparesResponse) abstractResponse).getSpares();
					argosOrderOrRequestSpareHm=new HashMap<String, String>();
					argosPartNoSparesHm=new HashMap<String, Spare>();
					if(spares!=null && spares.size()>0){
						for (Iterator<Spare> iterator = spares.iterator(); iterator.hasNext();) {
							Spare item = iterator.next();
							if(isPartAlreadyAttached(item.getPartNo())){
								argosOrderOrRequestSpareHm.put(item.getPartNo(),getString(R.string.Added_To_Job));
							}else{
								argosOrderOrRequestSpareHm.put(item.getPartNo(),getString(R.string.Add_To_Job));
							}
							argosPartNoSparesHm.put(item.getPartNo(), item);
						}
					}
				}

			} else if (abstractResponse instanceof LookupStockTemplateResponse) {
				// lookupStockTemplate response is handled by the common handler
				afterReceive(abstractResponse);
			} else if (abstractResponse instanceof LookupStockItemResponse) {
				// lookupStockItem response is handled by the common handler
				afterReceive(abstractResponse);
			}
			else {
				// Stock template, stock item and any other responses go to the shared
				// single-response handler.
				afterReceive(abstractResponse);
			}
		}

	}

}

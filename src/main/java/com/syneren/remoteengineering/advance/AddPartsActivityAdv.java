/*
 * Lets an engineer attach parts to the current appointment from three tabs: a from-stock form
 * filled by searching or scanning a part number, a free-entry non-stock form, and an adjustment
 * entry. A search looks first in a local stock template (when isSkylineURLChoosed), then in the
 * cached LookupSparesResponse, and only then sends a lookup request; a single match fills the form
 * through setSpareinForm. An insert builds a Part for the server and sends it with
 * startPutAppointmentDetails. It then appends a display copy to datas and redraws the parts table
 * with initParts, which also resets the from-stock form. Server replies arrive in afterReceive,
 * which reconciles upload items, removes deleted parts, refreshes appointments and spares, and
 * opens fault-code pickers whose choices come back through onActivityResult.
 */
package com.syneren.remoteengineering.advance;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TableRow.LayoutParams;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.syneren.remoteengineering.AbstractActivity;
import com.syneren.remoteengineering.CompleteJobActivity;
import com.syneren.remoteengineering.EstimateCompletionProcessActivity;
import com.syneren.remoteengineering.EstimateCompletionProcessSLNonDGActivity;
import com.syneren.remoteengineering.FaultReportActivity;
import com.syneren.remoteengineering.R;
import com.syneren.remoteengineering.ServiceReportActivity;
import com.syneren.remoteengineering.beans.UploadItem;
import com.syneren.remoteengineering.beans.UploadItemLog;
import com.syneren.remoteengineering.beans.appointment.Appointment;
import com.syneren.remoteengineering.beans.appointment.Part;
import com.syneren.remoteengineering.beans.appointment.PartsDefaults;
import com.syneren.remoteengineering.beans.appointment.Spare;
import com.syneren.remoteengineering.beans.request.DeleteParts;
import com.syneren.remoteengineering.beans.request.LookupFaultCodes;
import com.syneren.remoteengineering.beans.request.PutRemoteEngineerHistory;
import com.syneren.remoteengineering.beans.response.AbstractResponse;
import com.syneren.remoteengineering.beans.response.AppointmentsResponse;
import com.syneren.remoteengineering.beans.response.LookupFaultCodesCSVResponse;
import com.syneren.remoteengineering.beans.response.LookupFaultCodesResponse;
import com.syneren.remoteengineering.beans.response.LookupSparesResponse;
import com.syneren.remoteengineering.beans.response.PutAppointmentDetailsResponse;
import com.syneren.remoteengineering.beans.response.PutAppointmentDetailsResponses;
import com.syneren.remoteengineering.beans.response.PutRemoteEngineerHistoryResponse;
import com.syneren.remoteengineering.beans.response.RemoteEngineeringAppThemeResponse;
import com.syneren.remoteengineering.beans.slresponse.SL_LookupFaultCodesResponse;
import com.syneren.remoteengineering.bgtasks.DownloadFileFromURL;
import com.syneren.remoteengineering.bgtasks.XStreamTask;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.utils.RequiredFieldTextWatcher;
import com.syneren.remoteengineering.utils.ThemeUtil;
import com.syneren.remoteengineering.widget.CircleButtonWhiteBlue;
import com.syneren.remoteengineering.widget.LeftsideTabhost;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;

import jim.h.common.android.zxinglib.integrator.IntentIntegrator;
import jim.h.common.android.zxinglib.integrator.IntentResult;

public class AddPartsActivityAdv extends AbstractActivity {

	private ScrollView fromStockScrollView;
	private TextView tvPartNo, Description, Supplier, LocationQuantity, BaseQuantity, PurchasePrice, UnitPrice, SupplierAdd;
	private EditText PartNo, JobQuantity, DespatchNoteNumber, InvoiceNumber, CircuitRef, tipsPartFaultCode1, tipsPartFaultCode2, tipsPartFaultCode3, tipsPartFaultCode4,
			PartNoAdd, DescriptionAdd, QuantityAdd, PurchasePriceAdd, SalePriceAdd, DespatchNoteNumberAdd, 
			InvoiceNumberAdd, CircuitRefAdd, tipsPartFaultCode1Add, tipsPartFaultCode2Add, tipsPartFaultCode3Add, tipsPartFaultCode4Add,
			CircuitRefAdjustment, tipsPartFaultCode1Adjustment, tipsPartFaultCode2Adjustment, tipsPartFaultCode3Adjustment, tipsPartFaultCode4Adjustment;

	private TextView tipsPartFaultCode1Label, tipsPartFaultCode2Label, tipsPartFaultCode3Label, tipsPartFaultCode4Label, tipsPartFaultCode1AddLabel, tipsPartFaultCode2AddLabel, tipsPartFaultCode3AddLabel, tipsPartFaultCode4AddLabel,tipsPartFaultCode1AdjustmentLabel, tipsPartFaultCode2AdjustmentLabel, tipsPartFaultCode3AdjustmentLabel, tipsPartFaultCode4AdjustmentLabel;

	private TextView InvoiceNumberLabel, InvoiceNumberAddLabel;
	private TableRow CircuitRefTableRow, CircuitRefAddTableRow, CircuitRefAdjustmentTableRow;
	private TableRow tipsPartFaultCode1Layout, tipsPartFaultCode2Layout, tipsPartFaultCode3Layout, tipsPartFaultCode4Layout;

	private TableRow tipsPartFaultCode1AddLayout, tipsPartFaultCode2AddLayout, tipsPartFaultCode3AddLayout, tipsPartFaultCode4AddLayout;
	private TableRow tipsPartFaultCode1AdjustmentLayout, tipsPartFaultCod2AdjustmentLayout, tipsPartFaultCode3AdjustmentLayout, tipsPartFaultCode4AdjustmentLayout;
	private TextView MainboardExchange, ScreenExchange,MainboardExchangeAdd,ScreenExchangeAdd;

	private Button fitPart, requestPartFromStock, orderPart, searchForAnotherPart, orderPartAdd, searchForAnotherPartAdd, searchPartNo, insertPart, insertAdjustment;
	private ImageButton refreshbaseqty;

	private LinearLayout buttonLayout;
	private TableLayout insertFromStockLayout;
	private LinearLayout topSearchContent,upSelllayout,fautCodeLayout, partsSearch;
	private View searchView;
	
	private View upSellInitBox;
	private Button retailItemsBtn;
	private TextView upSellInitText;
	private Button protectionPlanBtn;
	
	private TabHost tabHost;
	private Button SupplierTips, tips1, tips2, tips3, tips4,tips1Add, tips2Add, tips3Add, tips4Add, tips1Adjustment, tips2Adjustment, tips3Adjustment, tips4Adjustment;
	/**
	 * Fault-code fields indexed by code number minus one. createCodeAlertDialog fills a slot
	 * before launching the picker, and onActivityResult writes the chosen code back into that
	 * slot.
	 */
	private EditText[] ets;
	/**
	 * Each watcher is built with its own pfcN_required view and is attached only to the matching
	 * from-stock fault code field, not to the Add or Adjustment fields.
	 */
	private RequiredFieldTextWatcher requiredFieldPfc1, requiredFieldPfc2, requiredFieldPfc3, requiredFieldPfc4;
	/**
	 * Left-side tab hosts for the fault code descriptions on the from-stock, non-stock and
	 * adjustment tabs; onActivityResult picks one by lastTabId to show the description of the
	 * chosen code.
	 */
	private LeftsideTabhost fTabhost, nTabhost, aTabhost;
	private LayoutInflater inflater;

	/**
	 * Statuses compared case-insensitively in initParts to decide which parts go into the
	 * delivered-parts search table; onResume also relabels FROM_STOCK parts.
	 */
	private static final String PART_DELIVERED = "PART DELIVERED";
	private static final String FROM_STOCK = "FROM STOCK";

	/**
	 * Tags passed to readInsertFromStockForm to pick the status and flags of the new Part; any
	 * value other than 2 or 3 takes the fit-part branch.
	 */
	private static final int FIT_PART_ON_CLICK = 1;
	private static final int REQUEST_PART_ON_CLICK = 2;
	private static final int ORDER_PART_ON_CLICK = 3;
	
	/**
	 * stockPartID is copied from the spare shown by setForm and sent unchanged with the next
	 * from-stock insert.
	 */
	private String manufaturer, stockPartID;
	/**
	 * datas backs the parts-for-job table and is drawn by initParts. partsDelivered is recreated
	 * on each initParts call with a non-null list and holds only parts whose status is PART
	 * DELIVERED or FROM STOCK.
	 */
	private ArrayList<Part> datas, partsDelivered;
	/**
	 * Last spare list given to setPartDatainForm; onActivityResult searches it by part number for
	 * request codes 104 and 114.
	 */
	private ArrayList<Spare> spares;
	/**
	 * Number of the four part fault codes that partsDefaults marks for display, from 0 to 4. It
	 * chooses which tab host layout fTabhost begins with.
	 */
	private int tabSize;
	
	/**
	 * Top tab last selected: 0 from stock, 1 non stock, 2 adjustment. It decides which tab host
	 * receives a picked fault code description and which listener afterReceive uses to open the
	 * picker.
	 */
	private int lastTabId;
	/**
	 * title doubles as tab tag and label, so onTabChanged compares the tab ID against these
	 * strings. tabIds gives the content view of each tab in the same order.
	 */
	private String[] title = new String[3];
	private String[] exchange;
	private View[] tabs = new View[3];
	private int[] tabIds = {R.id.tab1, R.id.tab2, R.id.tab3 };
	/**
	 * Spare currently shown in the from-stock form; updateSpareLocationQuantityLocally reads its
	 * location quantity and puts it back into the cache.
	 */
	private Spare currentSpare;

	private TextView firstTextView;
	/**
	 * One lookup request reused for every fault code lookup; OnTipsClickListener changes only its
	 * field number between calls.
	 */
	private LookupFaultCodes reqFCs;
	private PartsDefaults partsDefaults;
	/**
	 * Delivered part picked from the delivered table, or null. setForm stores its part ID in the
	 * tag of tvPartNo, and setFormQty copies its quantity.
	 */
	private Part deliveredPart;
	
	/**
	 * isSearchPartNoAndUpdateQty marks the next LookupSparesResponse as a refresh of the shown
	 * part. loadAllSpares marks a wildcard search for all spares. afterReceive clears both.
	 */
	private boolean isSearchPartNoAndUpdateQty = false;
	private boolean loadAllSpares = false;
	/**
	 * Set to true by initParts when a delivered or from-stock part exists and not reset anywhere
	 * here. It chooses the search layout at the end of onCreate and keeps clearFromStockForm
	 * redrawing the delivered table.
	 */
	private boolean isPartDeliveredRowExist = false;
	/**
	 * True while the from-stock form shows a part that is also in partsDelivered. It locks the job
	 * quantity and makes the insert send UpdatePart 'Y'.
	 */
	private boolean updateThePartQunatityInSetForm = false;
	/**
	 * True when the current search was answered from the local stock template. It stops the remote
	 * lookup stages and the cached location-quantity update.
	 */
	private boolean isLoadedSparesFromLocal = false;
	/**
	 * Raised just before a supplier chosen from the list is written into SupplierAdd, so
	 * disableEditTextWatcher lets that one change through.
	 */
	private boolean isUserSelectedFromSearchList = false;
	
	/**
	 * Fault code number of the lookup in flight; afterReceive uses it to key the cached reply and
	 * to pick the field to fill.
	 */
	private int currentTabIndex;
	
	/**
	 * Created once in onCreate with a code number and target field. partsDefaults decides which
	 * tips buttons receive them, and afterReceive also attaches them to the fields themselves.
	 */
	private OnTipsClickListener fromStockListener1, fromStockListener2,
			fromStockListener3, fromStockListener4, nonStockListener1,
			nonStockListener2, nonStockListener3, nonStockListener4,
			adjustmentListener1, adjustmentListener2, adjustmentListener3,
			adjustmentListener4;
	
	/**
	 * Runs the short delayed searchSpareData calls made after a delivered-row tap or a barcode
	 * scan.
	 */
	private Handler delayHandler = new Handler();

	// start the barcode scanner for the part number
	private final OnClickListener scanProduct = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The field is emptied before launching the scanner; a scanned value is written back
			// and searched in onActivityResult under IntentIntegrator.REQUEST_CODE.
			PartNo.getText().clear();
			IntentIntegrator.initiateScan(AddPartsActivityAdv.this, R.layout.capture,
					R.id.viewfinder_view, R.id.preview_view, true);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ThemeUtil.applyDialogTheme(this, getSettingsBean()
				.isAppliedLargeFontTheme(), false);
		setContentView(R.layout.activity_add_parts_adv);

		applyDialogActivityWidth();

		// Set before any field is filled, so disableEditTextWatcher does not reject the first
		// change to SupplierAdd. The watcher clears the flag on the first change it lets through.
		isScreenLoadingDontValidate = true;

		// Fills the trigger names for this screen; it runs before
		// verifyScenarios_ForReQuestions_OnCurrentActivity, which is called near the end of
		// onCreate.
		initReTriggerNamesOftheActivity();

		findViewById(R.id.dialog_cancel_button).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Every fault code lookup from this screen asks for part-level codes for the current
		// appointment; OnTipsClickListener adds only the field number.
		reqFCs = new LookupFaultCodes();
		reqFCs.setAppID(getCurrentAppID());
		reqFCs.setJoborPart("Part");
		
		// Starts empty so insert handlers have a list to append to. It is replaced by the parts
		// list of the appointment further down when one is loaded.
		datas = new ArrayList<Part>();
		
		// One watcher per from-stock fault code field, each given its own required marker view.
		requiredFieldPfc1 = new RequiredFieldTextWatcher(findViewById(R.id.pfc1_required));
		requiredFieldPfc2 = new RequiredFieldTextWatcher(findViewById(R.id.pfc2_required));
		requiredFieldPfc3 = new RequiredFieldTextWatcher(findViewById(R.id.pfc3_required));
		requiredFieldPfc4 = new RequiredFieldTextWatcher(findViewById(R.id.pfc4_required));
		
		fromStockScrollView = (ScrollView) findViewById(R.id.fromStockScrollView);
    	refreshbaseqty=(ImageButton)findViewById(R.id.refreshbaseqty);
    	
		SupplierTips = (Button) findViewById(R.id.SupplierTips);
		ScreenExchange = (TextView) findViewById(R.id.ScreenExchange);
		MainboardExchange = (TextView) findViewById(R.id.MainboardExchange);
		ScreenExchangeAdd = (TextView) findViewById(R.id.ScreenExchangeAdd);
		MainboardExchangeAdd = (TextView) findViewById(R.id.MainboardExchangeAdd);
		// Spares
		insertFromStockLayout = (TableLayout) findViewById(R.id.insertFromStockLayout);
		fautCodeLayout = (LinearLayout) findViewById(R.id.fautCodeLayout);
		
		topSearchContent=(LinearLayout)findViewById(R.id.topSearchContent);
		buttonLayout = (LinearLayout) findViewById(R.id.buttonLayout);
		
		upSelllayout=(LinearLayout)findViewById(R.id.upSelllayout);

		tvPartNo = (TextView) findViewById(R.id.tvPartNo);
		Description = (TextView) findViewById(R.id.Description);
		Supplier = (TextView) findViewById(R.id.Supplier);
		JobQuantity = (EditText) findViewById(R.id.jobQuantity);
		LocationQuantity = (TextView) findViewById(R.id.locationQuantity);
		BaseQuantity = (TextView) findViewById(R.id.baseQuantity);
		PurchasePrice = (TextView) findViewById(R.id.PurchasePrice);
		UnitPrice = (TextView) findViewById(R.id.UnitPrice);
		DespatchNoteNumber = (EditText) findViewById(R.id.DespatchNoteNumber);
		// Explicit next-focus IDs chain the from-stock entry fields, and the non-stock fields
		// below, in form order for keyboard navigation.
		DespatchNoteNumber.setNextFocusDownId(R.id.InvoiceNumber);
		InvoiceNumber = (EditText) findViewById(R.id.InvoiceNumber);
		InvoiceNumber.setNextFocusDownId(R.id.CircuitRef);
		CircuitRef = (EditText) findViewById(R.id.CircuitRef);
		tipsPartFaultCode1 = (EditText) findViewById(R.id.tipsPartFaultCode1);
		tipsPartFaultCode1.addTextChangedListener(requiredFieldPfc1);
		tipsPartFaultCode2 = (EditText) findViewById(R.id.tipsPartFaultCode2);
		tipsPartFaultCode2.addTextChangedListener(requiredFieldPfc2);
		tipsPartFaultCode3 = (EditText) findViewById(R.id.tipsPartFaultCode3);
		tipsPartFaultCode3.addTextChangedListener(requiredFieldPfc3);
		tipsPartFaultCode4 = (EditText) findViewById(R.id.tipsPartFaultCode4);
		tipsPartFaultCode4.addTextChangedListener(requiredFieldPfc4);
		tipsPartFaultCode1Layout = (TableRow) findViewById(R.id.tipsPartFaultCode1Layout);
		tipsPartFaultCode2Layout = (TableRow) findViewById(R.id.tipsPartFaultCode2Layout);
		tipsPartFaultCode3Layout = (TableRow) findViewById(R.id.tipsPartFaultCode3Layout);
		tipsPartFaultCode4Layout = (TableRow) findViewById(R.id.tipsPartFaultCode4Layout);
		
		// Add Parts
		PartNoAdd = (EditText) findViewById(R.id.PartNoAdd);
		PartNoAdd.setNextFocusDownId(R.id.DescriptionAdd);
		DescriptionAdd = (EditText) findViewById(R.id.DescriptionAdd);
		DescriptionAdd.setNextFocusDownId(R.id.QuantityAdd);
		QuantityAdd = (EditText) findViewById(R.id.QuantityAdd);
		QuantityAdd.setNextFocusDownId(R.id.SupplierAdd);
		SupplierAdd = (EditText) findViewById(R.id.SupplierAdd);
		SupplierAdd.setNextFocusDownId(R.id.PurchasePriceAdd);
		PurchasePriceAdd = (EditText) findViewById(R.id.PurchasePriceAdd);
		PurchasePriceAdd.setNextFocusDownId(R.id.UnitPriceAdd);
		SalePriceAdd = (EditText) findViewById(R.id.UnitPriceAdd);
		SalePriceAdd.setNextFocusDownId(R.id.DespatchNoteNumberAdd);
		DespatchNoteNumberAdd = (EditText) findViewById(R.id.DespatchNoteNumberAdd);
		DespatchNoteNumberAdd.setNextFocusDownId(R.id.InvoiceNumberAdd);
		InvoiceNumberAdd = (EditText) findViewById(R.id.InvoiceNumberAdd);
		InvoiceNumberAdd.setNextFocusDownId(R.id.CircuitRefAdd);
		CircuitRefAdd = (EditText) findViewById(R.id.CircuitRefAdd);
		tipsPartFaultCode1Add = (EditText) findViewById(R.id.tipsPartFaultCode1Add);
		tipsPartFaultCode2Add = (EditText) findViewById(R.id.tipsPartFaultCode2Add);
		tipsPartFaultCode3Add = (EditText) findViewById(R.id.tipsPartFaultCode3Add);
		tipsPartFaultCode4Add = (EditText) findViewById(R.id.tipsPartFaultCode4Add);
		tipsPartFaultCode1AddLayout = (TableRow) findViewById(R.id.tipsPartFaultCode1AddLayout);
		tipsPartFaultCode2AddLayout = (TableRow) findViewById(R.id.tipsPartFaultCode2AddLayout);
		tipsPartFaultCode3AddLayout = (TableRow) findViewById(R.id.tipsPartFaultCode3AddLayout);
		tipsPartFaultCode4AddLayout = (TableRow) findViewById(R.id.tipsPartFaultCode4AddLayout);

		
		tipsPartFaultCode1Adjustment = (EditText) findViewById(R.id.tipsPartFaultCode1Adjustment);
		tipsPartFaultCode2Adjustment = (EditText) findViewById(R.id.tipsPartFaultCode2Adjustment);
		tipsPartFaultCode3Adjustment = (EditText) findViewById(R.id.tipsPartFaultCode3Adjustment);
		tipsPartFaultCode4Adjustment = (EditText) findViewById(R.id.tipsPartFaultCode4Adjustment);
		tipsPartFaultCode1AdjustmentLayout = (TableRow) findViewById(R.id.tipsPartFaultCode1AdjustmentLayout);
		tipsPartFaultCod2AdjustmentLayout = (TableRow) findViewById(R.id.tipsPartFaultCode2AdjustmentLayout);
		tipsPartFaultCode3AdjustmentLayout = (TableRow) findViewById(R.id.tipsPartFaultCode3AdjustmentLayout);
		tipsPartFaultCode4AdjustmentLayout = (TableRow) findViewById(R.id.tipsPartFaultCode4AdjustmentLayout);
		

		fitPart = (Button) findViewById(R.id.fitPart);
		requestPartFromStock = (Button) findViewById(R.id.requestPartFromStock);
		
		// Estimate jobs cannot request a part from stock; for them the fit-part path records an
		// estimate part instead.
		if (isEstimateJob) requestPartFromStock.setEnabled(false);
		
		orderPart = (Button) findViewById(R.id.orderPart);
		
		// Ordering is offered only when the settings allow it; otherwise the button takes no
		// layout space.
		if (getSettingsBean().isAllowUserOrderPart()) {
			orderPart.setVisibility(View.VISIBLE);
		} else {
			orderPart.setVisibility(View.GONE);
		}
		
		searchForAnotherPart = (Button) findViewById(R.id.searchForAnotherPart);
		orderPartAdd = (Button) findViewById(R.id.orderPartAdd);
		searchForAnotherPartAdd = (Button) findViewById(R.id.searchForAnotherPartAdd);

		InvoiceNumberLabel = (TextView) findViewById(R.id.InvoiceNumberLabel);
		CircuitRefTableRow = (TableRow) findViewById(R.id.CircuitRefLabel);
		InvoiceNumberAddLabel = (TextView) findViewById(R.id.InvoiceNumberAddLabel);
		CircuitRefAddTableRow = (TableRow) findViewById(R.id.CircuitRefAddLabel);
		CircuitRefAdjustment = (EditText) findViewById(R.id.CircuitRefAdjustment);
		CircuitRefAdjustment.setNextFocusDownId(R.id.tipsPartFaultCode1Adjustment);
		CircuitRefAdjustmentTableRow = (TableRow) findViewById(R.id.CircuitRefAdjustmentLabel);
		insertAdjustment = (Button) findViewById(R.id.insertAdjustment);
		
		SupplierOnClickListener listener = new SupplierOnClickListener();
		SupplierTips.setOnClickListener(listener);		
		
		// Typed supplier text is handled by disableEditTextWatcher; only a list choice is kept.
		SupplierAdd.addTextChangedListener(disableEditTextWatcher);
		
		fitPart.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				readInsertFromStockForm(FIT_PART_ON_CLICK);
			}
		});

		requestPartFromStock.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				readInsertFromStockForm(REQUEST_PART_ON_CLICK);
			}
		});

		orderPart.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// An order needs a job quantity first; the toast names the field and focus moves
				// to it.
				if (!AppointmentUtil
						.isNotNull(JobQuantity.getText().toString())) {

					makeToast(String.format(
							getString(R.string.field_mandatory_enter),
							"Job Quantity"));
					JobQuantity.requestFocus();
					return;
				}
				
				// With a supplier known for the spare the user confirms or changes it; without one
				// they are asked to pick a supplier. Both routes end in readInsertFromStockForm
				// with ORDER_PART_ON_CLICK.
				if (AppointmentUtil.isNotNull(Supplier.getText().toString())) {

					showConfirmSupplierDialog(false, Supplier.getText().toString());
				} else {
					
					showAlert_ModelDialog_ToSelectSupplier();
				}
			}
		});

		insertPart = (Button) findViewById(R.id.insertPart);

		insertPart.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// false inserts a plain non-stock part; the order button below passes true.
				readInsertFromNonStockForm(false);
			}
		});

		orderPartAdd = (Button) findViewById(R.id.orderPartAdd);
		orderPartAdd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				readInsertFromNonStockForm(true);
			}
		});
		
		insertAdjustment.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The Part sent to the server carries the adjustment flag, circuit ref and any
				// entered fault codes, while the row added to the table is the generic
				// genAdjustment entry.
				Appointment appointment = getCurrentAppointment();
				Appointment app = new Appointment();
				Part part = new Part();
				part.setAdjustment("Y");
				
				part.setCircuitRef(CircuitRefAdjustment.getEditableText().toString().trim());
				String temp = tipsPartFaultCode1Adjustment.getEditableText().toString().trim();
				if (AppointmentUtil.isNotNull(temp)) {
					part.setPartFaultCode1(temp);
				}
				temp = tipsPartFaultCode2Adjustment.getEditableText().toString().trim();
				if (AppointmentUtil.isNotNull(temp)) {
					part.setPartFaultCode2(temp);
				}
				temp = tipsPartFaultCode3Adjustment.getEditableText().toString().trim();
				if (AppointmentUtil.isNotNull(temp)) {
					part.setPartFaultCode3(temp);
				}
				temp = tipsPartFaultCode4Adjustment.getEditableText().toString().trim();
				if (AppointmentUtil.isNotNull(temp)) {
					part.setPartFaultCode4(temp);
				}
				
				// The table is updated at once from the local copy, before the server call is
				// made.
				datas.add(genAdjustment());
				initParts(datas);
				
				ArrayList<Part> parts = new ArrayList<Part>();
				parts.add(part);
				app.setAppID(appointment.getAppID());
				app.setPartsAttached(parts);
				// parts.size() is 1 here, so the history text reads 'Engineer Fitted 1 Part'.
				PutRemoteEngineerHistory preh = getPREHObject(parts.size());
				startPutAppointmentDetails(app, preh, "AddParts-InsertAdjustment");
				
				// Clears the adjustment form and its descriptions so the next adjustment starts
				// empty.
				tipsPartFaultCode1Adjustment.setText("");
				tipsPartFaultCode2Adjustment.setText("");
				tipsPartFaultCode3Adjustment.setText("");
				tipsPartFaultCode4Adjustment.setText("");
				aTabhost.clearTabContent();
				showModelDialog(R.string.adjustment_add_success);
			}
		});
		
		refreshbaseqty.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				
				// Refresh re-queries the shown part number, or every part with '*' when none is
				// shown; afterReceive puts the reply into the cache and the form.
				String partNo = tvPartNo.getEditableText().toString().trim();
				if (!AppointmentUtil.isNotNull(partNo)) {
					partNo = "*";
				}
				
				// Must be set before the request so that the LookupSparesResponse is handled as a
				// refresh rather than a new search.
				isSearchPartNoAndUpdateQty = true;
				sendLookupSpares(true, partNo);
			}
			
		});
		
		searchForAnotherPart
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						new AlertDialog.Builder(AddPartsActivityAdv.this)
								.setTitle(
										getResources().getString(
												R.string.search_an_other_part))
								.setNegativeButton(
										getResources().getString(R.string.No),
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface arg0,
													int arg1) {
											}
										})
								.setPositiveButton(
										getResources()
												.getString(R.string.Yes),
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface arg0,
													int arg1) {
												// Confirming clears the form and brings back the
												// search area with the insert fields hidden.
												clearFromStockForm();
												showOrHideLayout(false);
											}
										}).show();

					}
				});

		searchForAnotherPartAdd
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						new AlertDialog.Builder(AddPartsActivityAdv.this)
								.setTitle(
										getResources().getString(
												R.string.search_an_other_part))
								.setNegativeButton(
										getResources().getString(R.string.No),
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface arg0,
													int arg1) {
											}
										})
								.setPositiveButton(
										getResources()
												.getString(R.string.Yes),
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface arg0,
													int arg1) {
												clearNonStockForm();
											}
										}).show();

					}
				});
		
		// Both pairs of exchange pickers list this array. Index 0 is the reset value, and index 1
		// is the entry that readInsertFromStockForm and readInsertFromNonStockForm send as 'Y'.
		exchange = getResources().getStringArray(
				R.array.add_part_exchange_array);
		
		ScreenExchange.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(AddPartsActivityAdv.this).setItems(
						AddPartsActivityAdv.this.exchange,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								ScreenExchange.setText(exchange[which]);
								// Picking index 1 for the screen resets the mainboard to index 0,
								// and the mainboard picker does the reverse, so these pickers
								// never leave both fields on index 1.
								if (which == 1) {
									MainboardExchange.setText(exchange[0]);
								}
							}
						}).create().show();
			}
		});

		MainboardExchange.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(AddPartsActivityAdv.this).setItems(
						exchange, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								MainboardExchange.setText(exchange[which]);
								if (which == 1) {
									ScreenExchange.setText(exchange[0]);
								}
							}
						}).create().show();
			}
		});

		ScreenExchangeAdd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(AddPartsActivityAdv.this).setItems(
						exchange, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								ScreenExchangeAdd.setText(exchange[which]);
								if (which == 1) {
									MainboardExchangeAdd.setText(exchange[0]);
								}
								// After a choice, focus moves on to the next field of the
								// non-stock form.
								MainboardExchangeAdd.requestFocus();
							}
						}).create().show();
			}
		});

		MainboardExchangeAdd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(AddPartsActivityAdv.this).setItems(
						exchange, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								MainboardExchangeAdd.setText(exchange[which]);
								if (which == 1) {
									ScreenExchangeAdd.setText(exchange[0]);
								}
								DespatchNoteNumberAdd.requestFocus();
							}
						}).create().show();
			}
		});

		// Fit Part is enabled only while the location quantity is positive; an empty field counts
		// as 0 through genQuantity. Estimate jobs skip this check.
		LocationQuantity.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				
				if (!isEstimateJob) {
					String qty = genQuantity(s.toString());
					int locationQty = Integer.parseInt(qty);
					if (locationQty <= 0) {
						fitPart.setEnabled(false);
					} else {
						fitPart.setEnabled(true);
					}	
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}
		});

		findViewById(R.id.prev).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This screen is finished first, then the fault report screen opens.
				finish();
				startActivity(new Intent(AddPartsActivityAdv.this,
						FaultReportActivity.class));
			}
		});

		findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When isSkylineUser holds, the next screen is the service report if enabled: the
				// Adv variant when default fault codes are shown, else the plain one. Otherwise,
				// with isSkylineURLChoosed, it is an estimate or completion screen. All other
				// users go to ServiceReportActivity. If isSkylineUser holds but neither setting
				// applies, no activity starts.
				finish();
				
				if (AppointmentUtil.isSkylineUser(AddPartsActivityAdv.this)) {
					if (getSettingsBean().isShowServiceReportScreen()){
						if (getSettingsBean().isShowDefaultFaultCodes()) {
							startActivity(new Intent(
									AddPartsActivityAdv.this,
									ServiceReportActivityAdv.class));
						} else {
							startActivity(new Intent(
									AddPartsActivityAdv.this,
									ServiceReportActivity.class));
						}
					} else {
						if (getSettingsBean().isSkylineURLChoosed()) {
							Intent intent;
							if (isEstimateJob) {

								// Estimate jobs choose the completion screen by the inherited
								// network flags; both flags false gives the non-DG screen.
								if (isNetworkNoiseAndDGClient || isNetworkDG) {
									intent = new Intent(AddPartsActivityAdv.this,
											EstimateCompletionProcessActivity.class);
								} else {
									intent = new Intent(AddPartsActivityAdv.this,
											EstimateCompletionProcessSLNonDGActivity.class);
								}

							} else {
								intent = new Intent(AddPartsActivityAdv.this,
										CompleteJobActivity.class);
							}
							startActivity(intent);
						}
					}
				} else {
					startActivity(new Intent(AddPartsActivityAdv.this,
							ServiceReportActivity.class));
				}
				
				// Schedules the inherited runDelayAction one second later on the view of the
				// clicked button.
				v.postDelayed(runDelayAction, 1000);
			}
		});

		fTabhost = (LeftsideTabhost) findViewById(R.id.tips_tabhost_from_stock);
		nTabhost = (LeftsideTabhost) findViewById(R.id.tips_tabhost_non_stock);
		aTabhost = (LeftsideTabhost) findViewById(R.id.tips_tabhost_adjustment);

		// one listener per fault code field on the FROM STOCK, NON STOCK and adjustment tabs
		fromStockListener1 = new OnTipsClickListener(1, tipsPartFaultCode1,
				fTabhost);
		fromStockListener2 = new OnTipsClickListener(2, tipsPartFaultCode2,
				fTabhost);
		fromStockListener3 = new OnTipsClickListener(3, tipsPartFaultCode3,
				fTabhost);
		fromStockListener4 = new OnTipsClickListener(4, tipsPartFaultCode4,
				fTabhost);

		nonStockListener1 = new OnTipsClickListener(1, tipsPartFaultCode1Add,
				nTabhost);
		nonStockListener2 = new OnTipsClickListener(2, tipsPartFaultCode2Add,
				nTabhost);
		nonStockListener3 = new OnTipsClickListener(3, tipsPartFaultCode3Add,
				nTabhost);
		nonStockListener4 = new OnTipsClickListener(4, tipsPartFaultCode4Add,
				nTabhost);
		
		adjustmentListener1 = new OnTipsClickListener(1, tipsPartFaultCode1Adjustment, aTabhost);
		adjustmentListener2 = new OnTipsClickListener(2, tipsPartFaultCode2Adjustment, aTabhost);
		adjustmentListener3 = new OnTipsClickListener(3, tipsPartFaultCode3Adjustment, aTabhost);
		adjustmentListener4 = new OnTipsClickListener(4, tipsPartFaultCode4Adjustment, aTabhost);
		
		tipsPartFaultCode1Label = (TextView) findViewById(R.id.tipsPartFaultCode1Label);
		tipsPartFaultCode2Label = (TextView) findViewById(R.id.tipsPartFaultCode2Label);
		tipsPartFaultCode3Label = (TextView) findViewById(R.id.tipsPartFaultCode3Label);
		tipsPartFaultCode4Label = (TextView) findViewById(R.id.tipsPartFaultCode4Label);

		tipsPartFaultCode1AddLabel = (TextView) findViewById(R.id.tipsPartFaultCode1AddLabel);
		tipsPartFaultCode2AddLabel = (TextView) findViewById(R.id.tipsPartFaultCode2AddLabel);
		tipsPartFaultCode3AddLabel = (TextView) findViewById(R.id.tipsPartFaultCode3AddLabel);
		tipsPartFaultCode4AddLabel = (TextView) findViewById(R.id.tipsPartFaultCode4AddLabel);

		tipsPartFaultCode1AdjustmentLabel = (TextView) findViewById(R.id.tipsPartFaultCode1AdjustmentLabel);
		tipsPartFaultCode2AdjustmentLabel = (TextView) findViewById(R.id.tipsPartFaultCode2AdjustmentLabel);
		tipsPartFaultCode3AdjustmentLabel = (TextView) findViewById(R.id.tipsPartFaultCode3AdjustmentLabel);
		tipsPartFaultCode4AdjustmentLabel = (TextView) findViewById(R.id.tipsPartFaultCode4AdjustmentLabel);
		
		tips1 = (Button) findViewById(R.id.tips1);
		tips2 = (Button) findViewById(R.id.tips2);
		tips3 = (Button) findViewById(R.id.tips3);
		tips4 = (Button) findViewById(R.id.tips4);
		tips1Add = (Button) findViewById(R.id.tips1Add);
		tips2Add = (Button) findViewById(R.id.tips2Add);
		tips3Add = (Button) findViewById(R.id.tips3Add);
		tips4Add = (Button) findViewById(R.id.tips4Add);
		tips1Adjustment = (Button) findViewById(R.id.tips1Adjustment);
		tips2Adjustment = (Button) findViewById(R.id.tips2Adjustment);
		tips3Adjustment = (Button) findViewById(R.id.tips3Adjustment);
		tips4Adjustment = (Button) findViewById(R.id.tips4Adjustment);

		// Reset here and then counted from the fault code fields partsDefaults displays.
		tabSize = 0;
		for (int i = 0; i < tabSize; i++) {
			fTabhost.addTab(String.valueOf(i), "");
			nTabhost.addTab(String.valueOf(i), "");
			aTabhost.addTab(String.valueOf(i), "");
		}
		// Each host is closed with end() while it has no tabs. fTabhost alone is begun again and
		// filled once tabSize is counted below; nTabhost and aTabhost stay as they are.
		fTabhost.end();
		nTabhost.end();
		aTabhost.end();

		
		// The up-sell box sits in upSelllayout, which clearFromStockForm shows and the touch
		// handler of the first tab hides.
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		
		upSellInitBox = inflater.inflate(R.layout.item_upsell_init_layout, null);
		upSelllayout.addView(upSellInitBox);
		
		retailItemsBtn=(Button)upSellInitBox.findViewById(R.id.btnRetail);
		protectionPlanBtn=(Button)upSellInitBox.findViewById(R.id.btnProtectionPlan);
		upSellInitText=(TextView)upSellInitBox.findViewById(R.id.upSellInitText);
		
		// Each up-sell label uses the saved settings text when present and the bundled string
		// otherwise; the long presses below let the user change and save them.
		if (AppointmentUtil.isNotNull(getSettingsBean().getUpSellInitText())) {
			upSellInitText.setText(getSettingsBean().getUpSellInitText());
		} else {
			upSellInitText.setText(getString(R.string.view_range_of_Products));
		}
		
		if (AppointmentUtil.isNotNull(getSettingsBean().getRetailItemsButtonText())) {
			retailItemsBtn.setText(getSettingsBean().getRetailItemsButtonText());
		} else {
			retailItemsBtn.setText(getString(R.string.retail_items));
		}
		
		if (AppointmentUtil.isNotNull(getSettingsBean().getProtectionPlanButtonText())) {
			protectionPlanBtn.setText(getSettingsBean().getProtectionPlanButtonText());
		} else {
			protectionPlanBtn.setText(getString(R.string.protection_plans));
		}
		
		
		retailItemsBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				startActivity(new Intent(AddPartsActivityAdv.this, UpSellProductsActivityAdv.class));
				
			}
		});
		
		protectionPlanBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				startActivity(new Intent(AddPartsActivityAdv.this, ProductProtectionPlanActivityAdv.class));
				
			}
		});
		
		upSellInitText.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View arg0) {
				showAlert_ModelDialog_ToEditUpSellText();
				return true;
			}
		});
		
		retailItemsBtn.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				showAlert_ModelDialog_ToEditUpSellInit_ButtonText();
				return true;
			}
		});
		
		protectionPlanBtn.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				showAlert_ModelDialog_ToEditUpSellInit_ButtonText();
				return true;
			}
		});

		// Everything in this block needs a loaded appointment; with none, the parts table, fault
		// code setup and service manual link are skipped.
		Appointment appointment = getCurrentAppointment();
		
		if (appointment != null) {

			if (isEstimateJob) {
				// The estimate notice appears only for estimate jobs whose EstimateRequired value
				// is set and true, with the estimate status put into the message.
				if (AppointmentUtil.isNotNull(appointment.getJobDetails()
						.getEstimateRequired())) {
					if (AppointmentUtil.isTrue(appointment.getJobDetails()
							.getEstimateRequired())) {
						findViewById(R.id.estimateRequired).setVisibility(
								View.VISIBLE);

						((TextView) findViewById(R.id.estimateRequired))
								.setText(String.format(
										getString(R.string.Estimate_Required_build_list),
										appointment.getJobDetails()
												.getEstimateStatus()));

					} else {
						findViewById(R.id.estimateRequired).setVisibility(
								View.GONE);
					}
				} else {
					findViewById(R.id.estimateRequired).setVisibility(View.GONE);
				}

			} else {
				findViewById(R.id.estimateRequired).setVisibility(View.GONE);
			}

			// show a notification if this a repeat of a previous repair.
			showRepeatRepairNotes(appointment);

			manufaturer = appointment.getUnitDetails().getMake();
			partsDefaults = appointment.getPartsDefaults();
			// partsDefaults hides unused fields. Invoice fields keep their space (INVISIBLE),
			// circuit ref rows collapse (GONE), and neither can take focus.
			if (partsDefaults != null) {
				if (!AppointmentUtil.isTrue(partsDefaults.getInvoiceNoDisplay())) {
					InvoiceNumber.setVisibility(View.INVISIBLE);
					InvoiceNumberLabel.setVisibility(View.INVISIBLE);
					InvoiceNumberAdd.setVisibility(View.INVISIBLE);
					InvoiceNumberAddLabel.setVisibility(View.INVISIBLE);
					InvoiceNumber.setFocusable(false);
					InvoiceNumberAdd.setFocusable(false);
				}
				if (!AppointmentUtil.isTrue(partsDefaults.getCircuitRefDisplay())) {
					CircuitRefTableRow.setVisibility(View.GONE);
					CircuitRefAddTableRow.setVisibility(View.GONE);
					CircuitRefAdjustmentTableRow.setVisibility(View.GONE);
					CircuitRefAdd.setFocusable(false);
					CircuitRef.setFocusable(false);
				}
				// Each displayed fault code adds one tab, gets its label on all three tabs and
				// wires its tips buttons; a hidden code keeps its row space but is invisible.
				// Example: codes 1 and 3 displayed give tabSize 2 and layout
				// widget_leftside_tabhost_2.
				if (AppointmentUtil.isTrue(partsDefaults.getPartFaultCode1Display())) {
					tabSize++;
					String displayStr = (partsDefaults.getPartFaultCode1Description() == null) ? ""
							: partsDefaults.getPartFaultCode1Description()+":";
					tipsPartFaultCode1Label.setText(displayStr);
					tipsPartFaultCode1AddLabel.setText(displayStr);
					tipsPartFaultCode1AdjustmentLabel.setText(displayStr);
					tips1.setOnClickListener(fromStockListener1);
					tips1Add.setOnClickListener(nonStockListener1);
					tips1Adjustment.setOnClickListener(adjustmentListener1);
				} else {
					tipsPartFaultCode1Layout.setVisibility(View.INVISIBLE);
					tipsPartFaultCode1AddLayout.setVisibility(View.INVISIBLE);
					tipsPartFaultCode1AdjustmentLayout.setVisibility(View.INVISIBLE);
				}
				if (AppointmentUtil.isTrue(partsDefaults.getPartFaultCode2Display())) {
					tabSize++;
					String displayStr = partsDefaults.getPartFaultCode2Description()+":";
					tipsPartFaultCode2Label.setText(displayStr);
					tipsPartFaultCode2AddLabel.setText(displayStr);
					tipsPartFaultCode2AdjustmentLabel.setText(displayStr);
					tips2.setOnClickListener(fromStockListener2);
					tips2Add.setOnClickListener(nonStockListener2);
					tips2Adjustment.setOnClickListener(adjustmentListener2);
				} else {
					tipsPartFaultCode2Layout.setVisibility(View.INVISIBLE);
					tipsPartFaultCode2AddLayout.setVisibility(View.INVISIBLE);
					tipsPartFaultCod2AdjustmentLayout.setVisibility(View.INVISIBLE);
				}
				if (AppointmentUtil.isTrue(partsDefaults.getPartFaultCode3Display())) {
					tabSize++;
					String displayStr = partsDefaults.getPartFaultCode3Description()+":";
					tipsPartFaultCode3Label.setText(displayStr);
					tipsPartFaultCode3AddLabel.setText(displayStr);
					tipsPartFaultCode3AdjustmentLabel.setText(displayStr);
					tips3.setOnClickListener(fromStockListener3);
					tips3Add.setOnClickListener(nonStockListener3);
					tips3Adjustment.setOnClickListener(adjustmentListener3);
				} else {
					tipsPartFaultCode3Layout.setVisibility(View.INVISIBLE);
					tipsPartFaultCode3AddLayout.setVisibility(View.INVISIBLE);
					tipsPartFaultCode3AdjustmentLayout.setVisibility(View.INVISIBLE);
				}
				if (AppointmentUtil.isTrue(partsDefaults.getPartFaultCode4Display())) {
					tabSize++;
					String displayStr = partsDefaults.getPartFaultCode4Description()+":";
					tipsPartFaultCode4Label.setText(displayStr);
					tipsPartFaultCode4AddLabel.setText(displayStr);
					tipsPartFaultCode4AdjustmentLabel.setText(displayStr);
					tips4.setOnClickListener(fromStockListener4);
					tips4Add.setOnClickListener(nonStockListener4);
					tips4Adjustment.setOnClickListener(adjustmentListener4);
				} else {
					tipsPartFaultCode4Layout.setVisibility(View.INVISIBLE);
					tipsPartFaultCode4AddLayout.setVisibility(View.INVISIBLE);
					tipsPartFaultCode4AdjustmentLayout.setVisibility(View.INVISIBLE);
				}

				// fTabhost gets one tab per displayed code, named by index from '0'. With no
				// displayed codes the whole fault code section is hidden.
				if (tabSize > 0) {
					switch (tabSize) {
					case 1:
						fTabhost.begin(R.layout.widget_leftside_tabhost_1);
						break;
					case 2:
						fTabhost.begin(R.layout.widget_leftside_tabhost_2);
						break;
					case 3:
						fTabhost.begin(R.layout.widget_leftside_tabhost_3);
						break;
					case 4:
						fTabhost.begin(R.layout.widget_leftside_tabhost_4);
						break;
					}

					for (int i = 0; i < tabSize; i++) {
						fTabhost.addTab(String.valueOf(i), "");
					}
					fTabhost.end();
				} else {
					fautCodeLayout.setVisibility(View.GONE);
				}
				
			}

			// datas now refers to the list getPartsAttached returns. initParts draws it and sets
			// isPartDeliveredRowExist before the search layout is chosen below.
			datas = appointment.getPartsAttached();
			
			initParts(datas);
			
			// need to display the Service Manual link
			if (getSettingsBean().isSkylineURLChoosed() && AppointmentUtil.isNotNull(appointment.getUnitDetails().getModelID())) {
				displayServiceManualLink(appointment.getUnitDetails().getModelID());
			}
			
	    	
		}

		// Uses the layout with the delivered-parts table when initParts found delivered or
		// from-stock parts. Either way PartNo and searchPartNo come from the inflated search view,
		// so they exist only from this point on.
		if (isPartDeliveredRowExist) {
			searchView = inflater.inflate(
					R.layout.item_addpart_partdelivered_search, null);
			topSearchContent.addView(searchView);
			partsSearch = (LinearLayout) searchView
					.findViewById(R.id.partsDeliveredAndSearch);
			initPartsDelivered(partsDelivered);
		} else {
			searchView = inflater.inflate(R.layout.item_addpart_search, null);
			topSearchContent.addView(searchView);
			partsSearch = (LinearLayout) searchView
					.findViewById(R.id.partsSearch);
		}

		PartNo = (EditText) searchView.findViewById(R.id.PartNo);
		searchPartNo = (Button) searchView.findViewById(R.id.searchPartNo);

		findViewById(R.id.bscan).setOnClickListener(scanProduct);

		// Only the keyboard Done action starts a search; returning false leaves the default editor
		// handling in place.
		PartNo.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					searchSpareData();
				}
				return false;
			}
		});

		searchPartNo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				searchSpareData();
			}
		});

		title[0] = getResources().getString(R.string.insert_from_stock);
		title[1] = getResources().getString(R.string.insert_non_stock);
		title[2] = getResources().getString(R.string.insert_adjustment);

		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();

		// Each tab indicator is a separately inflated rounded button carrying its title.
		for (int i = 0; i < tabs.length; i++) {

			tabs[i] = LayoutInflater.from(this).inflate(
					R.layout.widget_rounded_gray_stoke_button, null);
			TextView tabButton = (TextView) tabs[i]
					.findViewById(R.id.big_gray_stoke_button);
			tabButton.setText(title[i]);

			tabHost.addTab(tabHost.newTabSpec(title[i]).setIndicator(tabs[i])
					.setContent(tabIds[i]));

		}
		
		firstTextView = (TextView) tabHost.getTabWidget().getChildAt(0)
				.findViewById(R.id.big_gray_stoke_button);

		// select the first 'From STOCK' button
		firstTextView.setBackgroundResource(R.drawable.rounded_gray_stoke_sharp);
		// Touching the first tab indicator hides the up-sell box and shows the search area;
		// returning false lets the tab host still handle the touch.
		firstTextView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				upSelllayout.setVisibility(View.GONE);
				topSearchContent.setVisibility(View.VISIBLE);
				partsSearch.setVisibility(View.VISIBLE);
				firstTextView
						.setBackgroundResource(R.drawable.rounded_gray_green_stoke_selector);
				return false;
			}
		});

		tabHost.setOnTabChangedListener(new OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {

				// Tabs are identified by their title strings. Entering a tab resets its form, and
				// entering the first tab also shows the search area with the insert fields hidden.
				if (tabId.equals(title[0])) {
					// from stock tab
					lastTabId = 0;
					clearFromStockForm();
					showOrHideLayout(false);
				}

				if (tabId.equals(title[1])) {
					// non stock tab
					lastTabId = 1;
					clearNonStockForm();
				}

				if (tabId.equals(title[2])) {
					// adjustment tab
					
					if (partsDefaults == null || AppointmentUtil.isTrue(partsDefaults.getCircuitRefDisplay()) || 
							AppointmentUtil.isTrue(partsDefaults.getPartFaultCode1Display()) ||
							AppointmentUtil.isTrue(partsDefaults.getPartFaultCode2Display()) ||
							AppointmentUtil.isTrue(partsDefaults.getPartFaultCode3Display()) ||
							AppointmentUtil.isTrue(partsDefaults.getPartFaultCode4Display())) {
						// Some adjustment field is offered, or partsDefaults is missing, so the
						// form is cleared for entry.
						lastTabId = 2;
						tipsPartFaultCode1Adjustment.setText("");
						tipsPartFaultCode2Adjustment.setText("");
						tipsPartFaultCode3Adjustment.setText("");
						tipsPartFaultCode4Adjustment.setText("");
						aTabhost.clearTabContent();
					} else {
						// No adjustment field is displayed. The adjustment is sent at once with
						// only its flag, the table gains a genAdjustment row, and the host returns
						// to lastTabId, which still names the tab shown before.
						Appointment appointment = new Appointment();
						Part part = new Part();
						part.setAdjustment("Y");
						
						datas.add(genAdjustment());
						initParts(datas);
						
						ArrayList<Part> parts = new ArrayList<Part>();
						parts.add(part);
						appointment.setAppID(getCurrentAppID());
						appointment.setPartsAttached(parts);
						PutRemoteEngineerHistory preh = getPREHObject(parts.size());
						startPutAppointmentDetails(appointment, preh, "AddParts-InsertAdjustment");
						showModelDialog(R.string.adjustment_add_success);
						tabHost.setCurrentTab(lastTabId);
					}
					
					
					
				}

			}
		});

		verifyScenarios_ForReQuestions_OnCurrentActivity();

		// Theme colours are applied last, once every view and tab indicator exists.
		applyCustomThemeColors();

	}

	/**
	 * Recolours views from the downloaded app theme. Each colour is applied only when present, so
	 * a missing value keeps the layout default; with no theme nothing changes.
	 */
	private void applyCustomThemeColors() {

		RemoteEngineeringAppThemeResponse remoteEngineeringAppThemeResponse = getRemoteEngineeringAppThemeResponse();

		if (remoteEngineeringAppThemeResponse != null && remoteEngineeringAppThemeResponse.getAppTheme() != null) {

			String headerBGHexCode = remoteEngineeringAppThemeResponse.getAppTheme().getHeaderBackGroundColour();
			String footerBGHexCode = remoteEngineeringAppThemeResponse.getAppTheme().getFooterBackgroundColour();
			String globalBackgroundHexCode = remoteEngineeringAppThemeResponse.getAppTheme().getGlobalBackgroundColour();
			String buttonBackGroundColor = remoteEngineeringAppThemeResponse.getAppTheme().getDefaultButtonColour();
			String selectedButtonColor = remoteEngineeringAppThemeResponse.getAppTheme().getSelectedButtonColour();
			String headerFontColor = remoteEngineeringAppThemeResponse.getAppTheme().getHeaderFontColour();
			String buttonFontColor = remoteEngineeringAppThemeResponse.getAppTheme().getDefaultButtonFontColour();
			String buttonFontSelectedColor = remoteEngineeringAppThemeResponse.getAppTheme().getSelectedButtonFontColour();
			String tableHeadercolor = remoteEngineeringAppThemeResponse.getAppTheme().getTableHeaderColour();
			String tableFontColour = remoteEngineeringAppThemeResponse.getAppTheme().getTableFontColour();

			// Header Font Code
			if (AppointmentUtil.isNotNull(headerFontColor)) {
				ViewGroup headerConainer = (ViewGroup) findViewById(R.id.titleBar);
				int headerFontColorInInt = FileUtil.convertToColorInt(headerFontColor);
				applyFontColour(headerConainer, headerFontColorInInt);
			}
			
			// header background color.
			if (AppointmentUtil.isNotNull(headerBGHexCode)) {
				findViewById(R.id.titleBar).setBackgroundColor(FileUtil.convertToColorInt(headerBGHexCode));
			}

			// footer background color.
			if (AppointmentUtil.isNotNull(footerBGHexCode)) {
				buttonLayout.setBackgroundColor(FileUtil.convertToColorInt(footerBGHexCode));
				findViewById(R.id.footerBarIns).setBackgroundColor(FileUtil.convertToColorInt(footerBGHexCode));
				findViewById(R.id.footerBarIa).setBackgroundColor(FileUtil.convertToColorInt(footerBGHexCode));
			}
			
			// tableHeadercolor
			if (AppointmentUtil.isNotNull(tableHeadercolor)) {
				findViewById(R.id.theader).setBackgroundColor(FileUtil.convertToColorInt(tableHeadercolor));
			}
			
			// tableFontColour -> theader
			if (AppointmentUtil.isNotNull(tableFontColour)) {
				ViewGroup tableHeaderContainer = (ViewGroup) findViewById(R.id.theader);
				int tableHeaderFontColorInInt = FileUtil.convertToColorInt(tableFontColour);
				applyFontColour(tableHeaderContainer, tableHeaderFontColorInInt);
			}
			
			
			// globalBackgroundHexCode 
			if (AppointmentUtil.isNotNull(globalBackgroundHexCode)) {
				findViewById(R.id.globalLayout).setBackgroundColor(FileUtil.convertToColorInt(globalBackgroundHexCode));
			}
			
			// "UnSelected/Selected button colors"
			if (AppointmentUtil.isNotNull(buttonBackGroundColor) && AppointmentUtil.isNotNull(selectedButtonColor)) {
				int tempBGColor = FileUtil.convertToColorInt(buttonBackGroundColor);
				int selectedbuttonBGColor = FileUtil.convertToColorInt(selectedButtonColor);
				
				findViewById(R.id.dialog_cancel_button).setBackground(applyButtonSelector(tempBGColor, selectedbuttonBGColor));
				fitPart.setBackground(applyButtonSelector(tempBGColor, selectedbuttonBGColor));
				requestPartFromStock.setBackground(applyButtonSelector(tempBGColor, selectedbuttonBGColor));
				orderPart.setBackground(applyButtonSelector(tempBGColor, selectedbuttonBGColor));
				searchForAnotherPart.setBackground(applyButtonSelector(tempBGColor, selectedbuttonBGColor));
				insertPart.setBackground(applyButtonSelector(tempBGColor, selectedbuttonBGColor));
				orderPartAdd.setBackground(applyButtonSelector(tempBGColor, selectedbuttonBGColor));
				searchForAnotherPartAdd.setBackground(applyButtonSelector(tempBGColor, selectedbuttonBGColor));
				insertAdjustment.setBackground(applyButtonSelector(tempBGColor, selectedbuttonBGColor));
				
				// Button text colors.
				if (AppointmentUtil.isNotNull(buttonFontColor) && AppointmentUtil.isNotNull(buttonFontSelectedColor)) {

					// "UnSelected/Selected fontColor colors"
					Button buttonCancel = (Button) findViewById(R.id.dialog_cancel_button);
					buttonCancel.setTextColor(applyTextSelector(FileUtil.convertToColorInt(buttonFontColor), FileUtil.convertToColorInt(buttonFontSelectedColor)));
					
					Button fitPart = (Button) findViewById(R.id.fitPart);
					fitPart.setTextColor(applyTextSelector(FileUtil.convertToColorInt(buttonFontColor), FileUtil.convertToColorInt(buttonFontSelectedColor)));
					
					Button requestPartFromStock = (Button) findViewById(R.id.requestPartFromStock);
					requestPartFromStock.setTextColor(applyTextSelector(FileUtil.convertToColorInt(buttonFontColor), FileUtil.convertToColorInt(buttonFontSelectedColor)));
					
					Button orderPart = (Button) findViewById(R.id.orderPart);
					orderPart.setTextColor(applyTextSelector(FileUtil.convertToColorInt(buttonFontColor), FileUtil.convertToColorInt(buttonFontSelectedColor)));
					
					Button searchForAnotherPart = (Button) findViewById(R.id.searchForAnotherPart);
					searchForAnotherPart.setTextColor(applyTextSelector(FileUtil.convertToColorInt(buttonFontColor), FileUtil.convertToColorInt(buttonFontSelectedColor)));
					
					Button insertPart = (Button) findViewById(R.id.insertPart);
					insertPart.setTextColor(applyTextSelector(FileUtil.convertToColorInt(buttonFontColor), FileUtil.convertToColorInt(buttonFontSelectedColor)));
					
					Button orderPartAdd = (Button) findViewById(R.id.orderPartAdd);
					orderPartAdd.setTextColor(applyTextSelector(FileUtil.convertToColorInt(buttonFontColor), FileUtil.convertToColorInt(buttonFontSelectedColor)));
					
					Button searchForAnotherPartAdd = (Button) findViewById(R.id.searchForAnotherPartAdd);
					searchForAnotherPartAdd.setTextColor(applyTextSelector(FileUtil.convertToColorInt(buttonFontColor), FileUtil.convertToColorInt(buttonFontSelectedColor)));
					
					Button insertAdjustment = (Button) findViewById(R.id.insertAdjustment);
					insertAdjustment.setTextColor(applyTextSelector(FileUtil.convertToColorInt(buttonFontColor), FileUtil.convertToColorInt(buttonFontSelectedColor)));

				}
			}
			
		}
	}
	
	@Override
	protected void onResume () {

		// When the inherited isUpSellPartsAttached flag is set, the parts list is reloaded from
		// the appointment, FROM STOCK parts are relabelled PARTS FITTED, and the flag is cleared
		// so this runs once per setting.
		if (isUpSellPartsAttached) {
			Log.d("AddPartsActivityAdv", "On resume called");
			Appointment appointment = getCurrentAppointment();
			if (appointment!=null) {
				datas = appointment.getPartsAttached();
				for (Part part : datas) {
					if (part.getPartStatus().equals(FROM_STOCK)) {
						part.setPartStatus("PARTS FITTED");
					}
				}
				initParts(datas);
				Log.d("AddPartsActivityAdv", "Updating parts data..");
			}
			
			isUpSellPartsAttached = false;
		}
		
		super.onResume();
	}

	/**
	 * Builds the engineer history entry for an insert. The action is always 'Fitted': count 1
	 * gives 'Engineer Fitted 1 Part', and count 3 gives 'Engineer Fitted 3 Parts', under 'FITTED
	 * PARTS'. Stock inserts pass the job quantity, adjustments pass 1, and non-stock inserts pass
	 * the entered quantity.
	 */
	private PutRemoteEngineerHistory getPREHObject(int count) {
		PutRemoteEngineerHistory preh = new PutRemoteEngineerHistory();
		// The inherited ehArrLst is emptied before putRemoteEngineerHistory fills preh.
		ehArrLst.clear();
		
		String action = "Fitted";
		String description = String.format("Engineer %s %d Part", action, count);
		if (count > 1) {
			description += "s";
		}
		preh = putRemoteEngineerHistory(String.format("%s PARTS", action).toUpperCase(), description, preh);
		return preh;
	}

	/**
	 * Redraws the parts-for-job table from partsList and recomputes partsDelivered, then resets
	 * the from-stock form. A null list leaves the table and partsDelivered as they were but still
	 * clears the form.
	 */
	private void initParts(ArrayList<Part> partsList) {
		if (partsList != null) {
			partsDelivered = new ArrayList<Part>(partsList.size());

			((TextView) findViewById(R.id.PartsforJob)).setText(MessageFormat
					.format("{0} {1}", getString(R.string.Parts_for_Job),
							partsList.size()));

			TableLayout table = (TableLayout) findViewById(R.id.AddPartsTableLayout);
			// Removes rows from the end down to index 1, keeping the first row.
			int childCount = table.getChildCount();
			for (int index = childCount; --index >= 1;) {
				table.removeViewAt(index);
			}

			// Parts are added in reverse order, so the most recently appended part is at the top.
			// Example: a list [A, B, C] shows C, B, A.
			for (int index = partsList.size(); --index >= 0;) {
				final Part data = partsList.get(index);
				TableRow mainRow = new TableRow(this);

				TextView partNoTextView = new TextView(this);
				partNoTextView.setText(data.getPartNo());
				partNoTextView.setPadding(0, 0, 0, 0);

				if (getSettingsBean().isAppliedLargeFontTheme()) {
					partNoTextView.setTextAppearance(this,
							R.style.large_content_text_28);
				} else {
					partNoTextView.setTextAppearance(this,
							R.style.content_text);
				}

				TextView spareDescrptionTextView = new TextView(this);
				String spareDescrption = data.getDescription();
				// Long descriptions are cut to 15 characters plus '..', so a 20-character
				// description shows its first 15. When a description exists, tapping the cell
				// shows it in full.
				if (spareDescrption != null && spareDescrption.length() > 15) {
					spareDescrption = spareDescrption.substring(0, 15) + "..";
				}

				spareDescrptionTextView.setText(spareDescrption);
				spareDescrptionTextView.setSingleLine(true);
				spareDescrptionTextView.setPadding(
						(int) getResources().getDimension(R.dimen.spacing_5),
						0, 0, 0);

				if (getSettingsBean().isAppliedLargeFontTheme()) {
					spareDescrptionTextView.setTextAppearance(this,
							R.style.large_content_text_28);
				} else {
					spareDescrptionTextView.setTextAppearance(this,
							R.style.content_text);
				}

				// show model dialog to diplay description only.
				if (AppointmentUtil.isNotNull(data.getDescription())) {
					spareDescrptionTextView
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									showModelDialog(data.getDescription());
								}
							});
				}

				TextView quantityTextView = new TextView(this);
				quantityTextView.setText(data.getQuantity());
				quantityTextView
						.setPadding(
								(int) getResources().getDimension(
										R.dimen.spacing_5), 0, 0, 0);
				if (getSettingsBean().isAppliedLargeFontTheme()) {
					quantityTextView.setTextAppearance(this,
							R.style.large_content_text_28);
				} else {
					quantityTextView.setTextAppearance(this,
							R.style.content_text);
				}

				TextView partStatusTextView = new TextView(this);
				partStatusTextView.setText(data.getPartStatus());
				partStatusTextView.setPadding(
						(int) getResources().getDimension(R.dimen.spacing_5),
						0, 0, 0);

				if (getSettingsBean().isAppliedLargeFontTheme()) {
					partStatusTextView.setTextAppearance(this,
							R.style.large_content_text_28);
				} else {
					partStatusTextView.setTextAppearance(this,
							R.style.content_text);
				}

				// Delivered and from-stock parts go to partsDelivered, which feeds the
				// delivered-parts search table; the comparison ignores case.
				if (data.getPartStatus().equalsIgnoreCase(PART_DELIVERED)
						|| data.getPartStatus().equalsIgnoreCase(FROM_STOCK)) {
					partsDelivered.add(data);
					isPartDeliveredRowExist = true;
				}

				// Only parts with valid PartStatusDescription will be
				// clickable.
				if (AppointmentUtil.isNotNull(data.getPartStatusDescription())) {
					partStatusTextView
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									showModelDialog(data
											.getPartStatusDescription());
								}
							});
				}

				ImageView deleteImageView = new ImageView(this);
				deleteImageView.setImageDrawable(getResources().getDrawable(
						R.drawable.red_cross));
				deleteImageView.setPadding(0, 0,
						(int) getResources().getDimension(R.dimen.spacing_5), 0);
				deleteImageView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						new AlertDialog.Builder(AddPartsActivityAdv.this)
								.setTitle(
										getString(R.string.Delete_Part_Tips))
								.setMessage(
										data.getPartNo()
												+ (!AppointmentUtil
														.isNotNull(data
																.getDescription()) ? ""
														: ", "
																+ data.getDescription()))
								.setNegativeButton(
										getString(R.string.No),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface arg0,
													int arg1) {
											}
										})
								.setPositiveButton(
										getString(R.string.Yes),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface arg0,
													int arg1) {
												// A part with a part ID is deleted on the server
												// through deletePart. A part without one triggers a
												// full appointment reload with a progress dialog,
												// which the AppointmentsResponse branch of
												// afterReceive dismisses.
												if (AppointmentUtil
														.isNotNull(data
																.getPartID())) {
													deletePart(data);
												} else {
													showGetProgressFancyDialog(true);
													sendGetAppointmentDetails();
												}
											}
										}).show();
					}
				});

				mainRow.addView(partNoTextView);
				mainRow.addView(spareDescrptionTextView);
				mainRow.addView(quantityTextView);
				mainRow.addView(partStatusTextView);

				mainRow.addView(deleteImageView);
				table.addView(mainRow);
			}
		}

		clearFromStockForm();
	}
	
	/**
	 * Rebuilds the delivered-parts table inside the search view, keeping its first row. It does
	 * nothing before searchView is inflated, which is the case when initParts runs early in
	 * onCreate.
	 */
	private void initPartsDelivered(ArrayList<Part> datas) {

		if (datas != null && searchView != null) {
			TableLayout tableLayout = (TableLayout) searchView
					.findViewById(R.id.partsDeliveredtbl);
			int childCount = tableLayout.getChildCount();
			for (int index = childCount; --index >= 1;) {
				tableLayout.removeViewAt(index);
			}

			// For Add parts DB list.
			int i = 0;
			for (Part part : datas) {

				i++;
				TableRow row = addNewPartStatusRow(part);
				// Every row but the last gets a bottom border; with three parts, the first two
				// rows get it.
				if (i != datas.size()) {
					row.setBackgroundResource(R.drawable.border_bottom_blue);
				}
				
				tableLayout.addView(row);

			}

		}

	}

	/**
	 * Builds one delivered-parts row with part number, description, quantity, and an option button
	 * showing the part status. The button carries the Part as its tag.
	 */
	private TableRow addNewPartStatusRow(final Part part) {

		final TableRow tableRow = new TableRow(this);
		tableRow.setBackgroundColor(getResources().getColor(R.color.white));
		TextView textView1 = new TextView(this);
		textView1.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		textView1.setGravity(Gravity.CENTER_VERTICAL);
		textView1.setBackgroundResource(R.drawable.border_right_gray);
		textView1.setPadding(
				(int) getResources().getDimension(R.dimen.spacing_5), 0, 0, 0);

		if (getSettingsBean().isAppliedLargeFontTheme()) {
			textView1.setTextAppearance(this,
					R.style.large_form_row_text);
		} else {
			textView1.setTextAppearance(this, R.style.form_row_text);
		}

		textView1.setText(part.getPartNo());
		
		TextView textView2 = new TextView(this);
		textView2.setGravity(Gravity.CENTER_VERTICAL);
		textView2.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		textView2.setBackgroundResource(R.drawable.border_right_gray);
		textView2.setPadding(
				(int) getResources().getDimension(R.dimen.spacing_5), 0, 0, 0);
		if (getSettingsBean().isAppliedLargeFontTheme()) {
			textView2.setTextAppearance(this,
					R.style.large_form_row_text);
		} else {
			textView2.setTextAppearance(this, R.style.form_row_text);
		}

		textView2.setText(part.getDescription());

		TextView textView3 = new TextView(this);
		textView3.setBackgroundResource(R.drawable.border_right_gray);
		textView3.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		textView3.setGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL);
		textView3.setPadding(
				(int) getResources().getDimension(R.dimen.spacing_5), 0, 0, 0);
		if (getSettingsBean().isAppliedLargeFontTheme()) {
			textView3.setTextAppearance(this,
					R.style.large_form_row_text);
		} else {
			textView3.setTextAppearance(this, R.style.form_row_text);
		}

		textView3.setText(part.getQuantity());

		View view = inflater.inflate(R.layout.widget_circlebutton, null, false);
		final CircleButtonWhiteBlue optionbtn = (CircleButtonWhiteBlue) view
				.findViewById(R.id.optionbtn);
		optionbtn.setChecked(false);
		optionbtn.setTag(part);

		TextView textView5 = (TextView) view.findViewById(R.id.partstatus);
		textView5.setText(part.getPartStatus());

		optionbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Tapping copies the part number into the search field, keeps the part as
				// deliveredPart and searches 100 ms later through delayHandler. setForm then uses
				// the ID of deliveredPart as the part ID to send.
				optionbtn.toggle();
				
				Part tmp = (Part) optionbtn.getTag();
				PartNo.setText(tmp.getPartNo());
				deliveredPart = tmp;
				
				delayHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						searchSpareData();
					}
				}, 100);
			}

		});

		
		tableRow.addView(textView1);
		tableRow.addView(textView2);
		tableRow.addView(textView3);
		tableRow.addView(view);
		tableRow.setGravity(Gravity.CENTER_VERTICAL);
		return tableRow;
	}

	/**
	 * Returns the text as is when AppointmentUtil.isNotNull accepts it and '0' otherwise, so a
	 * quantity field rejected by that check parses as zero.
	 */
	private String genQuantity(String qty) {
		if (AppointmentUtil.isNotNull(qty)) {
			return qty;
		}
		return "0";
	}

	/**
	 * Turns a numeric quantity into text by string concatenation.
	 */
	private String genQuantity(Integer qty) {

		return qty + "";
	}

	/**
	 * True only when the location quantity is positive and the job quantity lies between 1 and it,
	 * inclusive. Example with location 5: job 5 passes, while job 0 or 6 fails. A location of 0
	 * fails whatever the job quantity.
	 */
	private boolean checkJobQtyisLessThanLocationQty() {
		int jobQty = Integer.parseInt(genQuantity(JobQuantity.getText()
				.toString()));
		int locationQty = Integer.parseInt(genQuantity(LocationQuantity
				.getText().toString()));

		if (locationQty <= 0) {
			return false;
		}

		return (jobQty >= 1 && jobQty <= locationQty);
	}

	/**
	 * Resets the from-stock form, its fault-code descriptions and two flags, and shows the up-sell
	 * box while hiding the search area. PartNo is checked because initParts calls this from
	 * onCreate before the search view is inflated.
	 */
	private void clearFromStockForm() {

		if (PartNo != null) {
			PartNo.setText("");
		}

		tvPartNo.setText("");
		Description.setText("");
		Supplier.setText("");
		JobQuantity.setText("");
		LocationQuantity.setText("");
		BaseQuantity.setText("");
		PurchasePrice.setText("");
		UnitPrice.setText("");
		ScreenExchange.setText(exchange[0]);
		MainboardExchange.setText(exchange[0]);
		DespatchNoteNumber.setText("");
		InvoiceNumber.setText("");
		CircuitRef.setText("");
		tipsPartFaultCode1.setText("");
		tipsPartFaultCode2.setText("");
		tipsPartFaultCode3.setText("");
		tipsPartFaultCode4.setText("");
		fTabhost.clearTabContent();
		// Redrawing the delivered table also unchecks its option buttons, since the rows are built
		// again.
		if (isPartDeliveredRowExist) {

			initPartsDelivered(partsDelivered);
		}
		
		upSelllayout.setVisibility(View.VISIBLE);
		
		if (topSearchContent != null) {
			topSearchContent.setVisibility(View.GONE);
		}
		
		// The scroll back to the top runs one second later, with the same delay showOrHideLayout
		// uses.
		fromStockScrollView.postDelayed(new Runnable() {

			@Override
			public void run() {
				fromStockScrollView.scrollTo(0, 0);
			}
		}, 1000);
		
		// Both flags describe the part that was in the form, so they are reset together with it.
		updateThePartQunatityInSetForm = false;
		isLoadedSparesFromLocal = false;
	}

	/**
	 * Empties the non-stock form and its descriptions. Clearing SupplierAdd runs
	 * disableEditTextWatcher with empty text, which only clears isScreenLoadingDontValidate.
	 */
	private void clearNonStockForm() {

		PartNoAdd.setText("");
		DescriptionAdd.setText("");
		QuantityAdd.setText("");
		PurchasePriceAdd.setText("");
		SalePriceAdd.setText("");
		ScreenExchangeAdd.setText(exchange[0]);
		MainboardExchangeAdd.setText(exchange[0]);
		DespatchNoteNumberAdd.setText("");
		InvoiceNumberAdd.setText("");
		CircuitRefAdd.setText("");
		SupplierAdd.setText("");
		tipsPartFaultCode1Add.setText("");
		tipsPartFaultCode2Add.setText("");
		tipsPartFaultCode3Add.setText("");
		tipsPartFaultCode4Add.setText("");
		nTabhost.clearTabContent();
		
	}

	/**
	 * Fills the from-stock form from a spare and records it as currentSpare for the later local
	 * quantity update. The tag of the part number holds the ID of the delivered part, or '0' when
	 * none was picked, and readInsertFromStockForm sends that tag as the part ID.
	 */
	private void setForm(Spare spare) {

		currentSpare = spare;
		stockPartID = spare.getStockPartID();
		tvPartNo.setText(spare.getPartNo());
		
		if (deliveredPart != null) {
			tvPartNo.setTag(deliveredPart.getPartID());
		} else {
			tvPartNo.setTag("0");
		}
		
		Description.setText(spare.getDescription());
		Supplier.setText(spare.getSupplier());
		// The quantities depend on updateThePartQunatityInSetForm, which setSpareinForm or
		// onActivityResult sets just before this call.
		setFormQty(spare);
		
		PurchasePrice.setText(spare.getPurchasePrice());
		UnitPrice.setText(spare.getSalePrice());
		ScreenExchange.setText(exchange[0]);
		MainboardExchange.setText(exchange[0]);
		DespatchNoteNumber.setText("");
		
		// Circuit ref visibility follows the setting of the spare here, overriding the
		// partsDefaults choice made in onCreate.
		if (AppointmentUtil.isTrue(spare.getCircuitRefDisplay())) {
			CircuitRefTableRow.setVisibility(View.VISIBLE);
		} else {
			CircuitRefTableRow.setVisibility(View.GONE);
		}

		// after search will lose focus.
		dismissKeyboard(PartNo);
	}
	
	/**
	 * Base quantity always comes from the spare. For a delivered part, location and job quantity
	 * both take the delivered quantity and the job quantity is locked; a delivered quantity of 2
	 * shows 2 in both. Otherwise location quantity comes from the spare and job quantity stays
	 * editable.
	 */
	private void setFormQty(Spare spare) {
		
		BaseQuantity.setText(genQuantity(spare.getQuantityAvailable()));
		
		
		// if the data was from Part Delivered.
		if (updateThePartQunatityInSetForm) {
			if (deliveredPart != null) {
				LocationQuantity.setText(genQuantity(deliveredPart.getQuantity()));
				JobQuantity.setText(genQuantity(deliveredPart.getQuantity()));
				
				JobQuantity.setEnabled(false);
			}
		} else {
			LocationQuantity.setText(genQuantity(spare.getQuantityAvailableInLocation()));
			JobQuantity.setEnabled(true);
		}
		
	}

	/**
	 * Resolves the typed part number to spares in three stages: the local stock template when
	 * isSkylineURLChoosed, then the cached LookupSparesResponse, then a lookup request. Only the
	 * request stage is asynchronous, and its reply arrives in afterReceive.
	 */
	private void searchSpareData() {

		String searchKey = PartNo.getEditableText().toString().trim();

		// A key shorter than 4 characters that contains '*' is refused, as with 'AB*', while 'ABC'
		// or 'ABCD*' goes ahead. An empty key becomes '****', a search for all spares.
		boolean isLessThan4AndHasAsterisk = false;
		if (AppointmentUtil.isNotNull(searchKey)) {
			if (searchKey.length() < 4) {
				isLessThan4AndHasAsterisk = searchKey.contains("*");
			}
		} else {
			PartNo.setText("****");
			searchKey = "****";
		}

		if (isLessThan4AndHasAsterisk) {
			makeToast(getString(R.string.please_enter_part));
		} else {

			// A '****' search sets loadAllSpares so the cached full list can be shown; with
			// isSkylineURLChoosed the key sent is '*'.
			if ("****".equals(searchKey)) {

				// Skyline searches all parts with a single wildcard
				if (getSettingsBean().isSkylineURLChoosed()) {

					searchKey = "*";
				}

				loadAllSpares = true;
			}

			HashMap<String, Spare> hashMap = null;
			// Skyline users look in the local stock template first
			if (getSettingsBean().isSkylineURLChoosed()) {
				String skylineLocationID = getSettingsBean().getLocationId() == null ? ""
						: getSettingsBean().getLocationId();
				hashMap = dbHelper.querySparesFromStockTemplateWithPartNo(
						searchKey, skylineLocationID);
			}

			// Local hits mark the search as local, which skips the remote stages and, later, the
			// cached quantity update.
			if (hashMap != null && hashMap.size() > 0) {
				isLoadedSparesFromLocal = true;
				ArrayList<Spare> spares = new ArrayList<Spare>(hashMap.values());
				ArrayList<String> partNos = new ArrayList<String>(
						hashMap.keySet());
				setPartDatainForm(spares, partNos);
			}
			
			if (!isLoadedSparesFromLocal) {
				boolean isLookup = false;

				if (getLookupSparesResponse() != null) {
					// An all-spares search shows the whole cached list when it is not empty, while
					// a specific key filters the cache with getSpareParts. An empty result in
					// either case, or no cache at all, falls through to a lookup request.
					if (loadAllSpares) {
						if (getLookupSparesResponse().getSpares().size() > 0) {

							setPartDatainForm(getLookupSparesResponse()
									.getSpares(), getLookupSparesResponse()
									.getPartNoAndDescArrayList());
							loadAllSpares = false;

						} else {
							isLookup = true;
						}
					} else {
						HashMap<String, Spare> sparesMap = getLookupSparesResponse()
								.getSpareParts(searchKey);
						if (sparesMap != null && sparesMap.size() > 0) {
							ArrayList<Spare> spares = new ArrayList<Spare>(
									sparesMap.values());
							ArrayList<String> partNos = new ArrayList<String>(
									sparesMap.keySet());
							setPartDatainForm(spares, partNos);
						} else {
							isLookup = true;
						}
					}
				} else {
					isLookup = true;
				}

				if (isLookup) {
					sendLookupSpares(true, searchKey);
				}
			}
		}
	}

	/**
	 * Turns the from-stock form into a Part, validates it, sends it and redraws the table. tag
	 * chooses the status: request from stock, order, or fit. Validation failures show a message
	 * and return before anything is sent.
	 */
	private void readInsertFromStockForm(int tag) {

		Appointment appointment = getCurrentAppointment();
		
		// Warranty jobs must fill every fault code that partsDefaults displays; one empty
		// displayed code blocks all three actions.
		if (AppointmentUtil.isTrue(appointment.getJobDetails()
				.getWarrantyJob())) {
			
			PartsDefaults partsDefaults = appointment.getPartsDefaults();
			if (partsDefaults != null) {
				boolean hasError = false;
				if (AppointmentUtil.isTrue(partsDefaults.getPartFaultCode1Display())) {
					String temp = tipsPartFaultCode1.getEditableText().toString().trim();
					if (!AppointmentUtil.isNotNull(temp)) {
						hasError = true;
					}
				}
				if (AppointmentUtil.isTrue(partsDefaults.getPartFaultCode2Display())) {
					String temp = tipsPartFaultCode2.getEditableText().toString().trim();
					if (!AppointmentUtil.isNotNull(temp)) {
						hasError = true;
					}
				}
				if (AppointmentUtil.isTrue(partsDefaults.getPartFaultCode3Display())) {
					String temp = tipsPartFaultCode3.getEditableText().toString().trim();
					if (!AppointmentUtil.isNotNull(temp)) {
						hasError = true;
					}
				}
				if (AppointmentUtil.isTrue(partsDefaults.getPartFaultCode4Display())) {
					String temp = tipsPartFaultCode4.getEditableText().toString().trim();
					if (!AppointmentUtil.isNotNull(temp)) {
						hasError = true;
					}
				}
				if (hasError) {
					showModelDialogNoAlign(getString(R.string.basicvalidation_addpart));
					return;
				}
			}
		}
		
		Part displayPart = new Part();
		Part part = new Part();
		
		part.setStockPartID(stockPartID);

		switch (tag) {
		case REQUEST_PART_ON_CLICK:

			// The order button checks the job quantity before reaching here; the request path does
			// not, and an empty field becomes '0' through genQuantity below.
			part.setRequestPartFromStock("Y");
			part.setPartStatus("ENGINEER ORDER REQUEST");
			part.setPartStatusID("10");
			part.setOrderPart("N");
			displayPart.setPartStatus("ENGINEER ORDER REQUEST");
			break;

		case ORDER_PART_ON_CLICK:

			part.setRequestPartFromStock("N");
			part.setOrderPart("Y");
			part.setPartStatus("PART ON ORDER");
			part.setPartStatusID("15");
			displayPart.setPartStatus("PART ON ORDER");

			break;

		default:	//FIT_PART_ON_CLICK

			// Fit needs a job quantity. Estimate jobs store it as an estimate part with no stock
			// check. Other jobs must keep it within the location quantity, and on failure the
			// field is reset to 1. Example: location 4 with job 6 shows the limit message with 4.
			if (!AppointmentUtil.isNotNull(JobQuantity.getText().toString())) {
				makeToast(String.format(getString(R.string.field_mandatory),
						"Job Quantity"));
				return;
			}
			
			// estimate jobs
			if ( isEstimateJob ) {
				part.setRequestPartFromStock("N");
				part.setOrderPart("N");
				part.setPartStatus("ESTIMATE PART");
				part.setPartStatusID("42");
				displayPart.setPartStatus("ESTIMATE PART");
				updateThePartQunatityInSetForm = false;
			} else {
				if (!checkJobQtyisLessThanLocationQty()) {
					makeToast(String.format(
							getString(R.string.must_be_lessthan),
							LocationQuantity.getText().toString()));
					JobQuantity.setText("1");
					return;
				}
				part.setRequestPartFromStock("N");
				part.setOrderPart("N");
				// The server is sent 'FROM STOCK' while the table row shows 'PARTS FITTED'.
				part.setPartStatus("FROM STOCK");
				part.setPartStatusID("11");
				displayPart.setPartStatus("PARTS FITTED");
			}
		
			break;
		}

		// The part ID is the tag set by setForm: the ID of the delivered part, or '0'.
		part.setPartID(tvPartNo.getTag().toString());
		
		// UpdatePart is 'Y' only when the shown spare matched a delivered part.
		if (updateThePartQunatityInSetForm) {
			part.setUpdatePart("Y");
		} else {
			part.setUpdatePart("N");
		}
		
		// screen exchange
		String temp = ScreenExchange.getText().toString();
		// Each exchange field sends 'Y' only when it shows the second entry of the exchange array.
		if (exchange[1].equals(temp)) {
			part.setScreenExchange("Y");
		} else {
			part.setScreenExchange("N");
		}

		// mainboard exchange
		temp = MainboardExchange.getText().toString();
		if (exchange[1].equals(temp)) {
			part.setMainboardExchange("Y");
		} else {
			part.setMainboardExchange("N");
		}

		// despatch note
		temp = DespatchNoteNumber.getText().toString().trim();
		// Optional text fields are set only when AppointmentUtil.isNotNull accepts them; the other
		// ones stay unset on the Part.
		if (AppointmentUtil.isNotNull(temp)) {
			part.setDespatchNoteNumber(temp);
		}

		// invoice number
		temp = InvoiceNumber.getText().toString().trim();
		if (AppointmentUtil.isNotNull(temp)) {
			part.setInvoiceNumber(temp);
		}

		// circuit ref
		temp = CircuitRef.getText().toString().trim();
		if (AppointmentUtil.isNotNull(temp)) {
			part.setCircuitRef(temp);
		}

		// part fault code 1
		temp = tipsPartFaultCode1.getEditableText().toString().trim();
		if (AppointmentUtil.isNotNull(temp)) {
			part.setPartFaultCode1(temp);
		}

		// part fault code 2
		temp = tipsPartFaultCode2.getEditableText().toString().trim();
		if (AppointmentUtil.isNotNull(temp)) {
			part.setPartFaultCode2(temp);
		}

		// part fault code 3
		temp = tipsPartFaultCode3.getEditableText().toString().trim();
		if (AppointmentUtil.isNotNull(temp)) {
			part.setPartFaultCode3(temp);
		}

		// part fault code 4
		temp = tipsPartFaultCode4.getEditableText().toString().trim();
		if (AppointmentUtil.isNotNull(temp)) {
			part.setPartFaultCode4(temp);
		}
		
		// Prices are sent as shown, even when empty.
		part.setPurchasePrice(PurchasePrice.getText().toString().trim());
		part.setSalePrice(UnitPrice.getText().toString().trim());

		Appointment app = new Appointment();

		app.setAppID(appointment.getAppID());

		displayPart.setPartNo(tvPartNo.getText().toString().trim());
		displayPart.setDescription(Description.getText().toString().trim());
		
		part.setPartNo(tvPartNo.getText().toString().trim());
		part.setDescription(Description.getText().toString().trim());
		part.setSupplier(Supplier.getText().toString().trim());
		
		// job quantity
		String quantity = genQuantity(JobQuantity.getText().toString().trim());
		displayPart.setQuantity(quantity);
		part.setQuantity(quantity);
		
		// The quantity is parsed once and used for both the local stock decrement and the history
		// count. Example: job quantity 2 lowers a cached location quantity of 5 to 3 and gives
		// 'Engineer Fitted 2 Parts'.
		int jbQty = Integer.parseInt(quantity);
		
		// Estimate parts leave the cached stock quantities unchanged.
		if (!isEstimateJob) {
			updateSpareLocationQuantityLocally(jbQty);
		}

		ArrayList<Part> parts = new ArrayList<Part>();
		parts.add(part);
		app.setPartsAttached(parts);

		// Only the display copy, not the request Part, is added to the table list.
		datas.add(displayPart);
		initParts(datas);

		PutRemoteEngineerHistory preh = getPREHObject(jbQty);

		// send the request to server.
		startPutAppointmentDetails(app, preh, "AddParts-InsertFromStockForm");

		// The form is reset after the send; deliveredPart and the update flag are cleared last so
		// the next search starts with neither.
		clearFromStockForm();
		showOrHideLayout(false);
		showModelDialog(R.string.part_add_success);

		deliveredPart = null;
		updateThePartQunatityInSetForm = false;
	}
	
	/**
	 * Lowers the cached location quantity of currentSpare by jbQty and saves the cached lookup
	 * response. Example: 5 in location with 2 fitted leaves 3. Spares from the local stock
	 * template are left alone. Removing and re-adding moves the spare to the end of the cached
	 * list.
	 */
	private void updateSpareLocationQuantityLocally(int jbQty) {

		String locationQtyInCurrentSpare = genQuantity(currentSpare
				.getQuantityAvailableInLocation());
		int currentLocationQuantity = Integer
				.parseInt(locationQtyInCurrentSpare) - jbQty;
		
		if (!isLoadedSparesFromLocal) {
			// remove current spare first
			getLookupSparesResponse().getSpares().remove(currentSpare);
			currentSpare.setQuantityAvailableInLocation(genQuantity(currentLocationQuantity));
			getLookupSparesResponse().getSpares().add(currentSpare);
			saveResponse2XML(getLookupSparesResponse());
		}
	}

	/**
	 * Builds a Part from the non-stock form and sends it when both quantity and supplier are
	 * present; isOrderPart adds the order flag and changes the status the table shows.
	 */
	private void readInsertFromNonStockForm(boolean isOrderPart) {

		Part part = new Part();
		if (isOrderPart) {
			part.setOrderPart("Y");
		}

		// screen exchange
		String temp = ScreenExchangeAdd.getText().toString();
		if (exchange[1].equals(temp)) {
			part.setScreenExchange("Y");
		} else {
			part.setScreenExchange("N");
		}

		// mainboard exchange
		temp = MainboardExchangeAdd.getText().toString();
		if (exchange[1].equals(temp)) {
			part.setMainboardExchange("Y");
		} else {
			part.setMainboardExchange("N");
		}

		// part no
		part.setPartNo(PartNoAdd.getText().toString().trim());

		// description
		part.setDescription(DescriptionAdd.getText().toString().trim());

		// quantity
		boolean canSubmit1 = false;
		String quantity = QuantityAdd.getEditableText().toString().trim();
		// Quantity must pass AppointmentUtil.isNotNull and not be exactly '0'.
		if (AppointmentUtil.isNotNull(quantity) && !"0".equals(quantity)) {
			part.setQuantity(quantity);
			canSubmit1 = true;
		}

		// supplier
		boolean canSubmit2 = false;
		temp = SupplierAdd.getText().toString().trim();
		if (AppointmentUtil.isNotNull(temp)) {
			part.setSupplier(temp);
			canSubmit2 = true;
		}

		// A missing quantity or supplier shows the message, and the rest of the Part is still
		// built, but nothing is sent or added below.
		if (!canSubmit1 || !canSubmit2) {
			showModelDialog(R.string.Quantity_Supplier_mandatory);
		}

		// purchase price
		part.setPurchasePrice(PurchasePriceAdd.getText().toString().trim());

		// sale price
		part.setSalePrice(SalePriceAdd.getText().toString().trim());

		// despatch note
		temp = DespatchNoteNumberAdd.getText().toString().trim();
		// Unlike the from-stock form, despatch note, invoice number and circuit ref are set even
		// when empty.
		part.setDespatchNoteNumber(temp);

		// invoice number
		temp = InvoiceNumberAdd.getText().toString().trim();
		part.setInvoiceNumber(temp);

		// circuit ref
		temp = CircuitRefAdd.getText().toString().trim();
		part.setCircuitRef(temp);

		// part fault code 1
		temp = tipsPartFaultCode1Add.getEditableText().toString().trim();
		if (AppointmentUtil.isNotNull(temp)) {
			part.setPartFaultCode1(temp);
		}

		// part fault code 2
		temp = tipsPartFaultCode2Add.getEditableText().toString().trim();
		if (AppointmentUtil.isNotNull(temp)) {
			part.setPartFaultCode2(temp);
		}

		// part fault code 3
		temp = tipsPartFaultCode3Add.getEditableText().toString().trim();
		if (AppointmentUtil.isNotNull(temp)) {
			part.setPartFaultCode3(temp);
		}

		// part fault code 4
		temp = tipsPartFaultCode4Add.getEditableText().toString().trim();
		if (AppointmentUtil.isNotNull(temp)) {
			part.setPartFaultCode4(temp);
		}

		if (canSubmit1 && canSubmit2) {
			Appointment appointment = new Appointment();
			ArrayList<Part> parts = new ArrayList<Part>();

			parts.add(part);
			appointment.setPartsAttached(parts);
			appointment.setAppID(getCurrentAppID());

			// The history count is the entered quantity, which has already passed the quantity
			// check above.
			PutRemoteEngineerHistory preh = getPREHObject(Integer
					.parseInt(quantity));

			startPutAppointmentDetails(appointment, preh,
					"AddParts-InsertFromNonStockForm");

			// The status is set on the same Part object handed to startPutAppointmentDetails, and
			// the part is then appended to datas for the table: 'FROM STOCK' with ID '11' for
			// orders, 'NON STOCK' otherwise.
			if (isOrderPart) {
				part.setPartStatusID("11");
				part.setPartStatus("FROM STOCK");
			} else {
				part.setPartStatus("NON STOCK");
			}

			datas.add(part);
			initParts(datas);

			clearNonStockForm();
			showModelDialog(R.string.part_add_success);
		}

	}

	/**
	 * Queues a server delete for one part. It writes the request with FileUtil.writeRequestXML,
	 * records an upload item with status 0 and the job number, then sends the request in the
	 * background. The part stays in the table until afterReceive gets a reply carrying its part
	 * ID.
	 */
	private void deletePart(Part part) {

		DeleteParts request = new DeleteParts();

		ArrayList<Part> parts = new ArrayList<Part>();
		String appID = getCurrentAppID();
		part.setAppID(appID);
		parts.add(part);
		request.setAppID(appID);
		request.setParts(parts);

		String filename = FileUtil.writeRequestXML(this, getCurrentAppID(),
				request);

		UploadItem ui = new UploadItem();
		ui.setAppID(appID);
		ui.setFilename(filename);
		ui.setStatus(0);

		Appointment appointment = getCurrentAppointment();
		String jobNo = appointment != null ? appointment.getJobDetails()
				.getJobNo() : "";
		ui.setJobNo(jobNo);
		ui.setDescription("DeleteParts");
		if (getSettingsBean().isSkylineURLChoosed()) {
			ui.setHost("SL");
		}
		// The UUID returned for the upload item is put on the request, and afterReceive finds the
		// item again through queryUploadItemByUUID.
		String decoupledUUID = dbHelper.insertOrUpdateUploadItem(ui);
		request.setUUID(decoupledUUID);
		new XStreamTask(this, false, decoupledUUID).execute(request);

	}

	/**
	 * Opens the fault code picker for code tabIndex (1 to 4) and remembers its target field in
	 * ets. The request code is 3000 plus tabIndex: code 2 uses 3002, which onActivityResult maps
	 * back to ets[1].
	 */
	private void createCodeAlertDialog(ArrayList<String> codesArrayList,
			int tabIndex, EditText et) {

		
		// The array is created once, with one slot per fault code field, on the first lookup.
		// Later calls reuse it.
		if (ets == null) {
			ets = new EditText[4];
		}
		ets[tabIndex - 1] = et;

		startCharFilterRecyclerActivityForResultStringLoadFromResponseData(
				3000 + tabIndex, codesArrayList,
				true, false);
	}

	/**
	 * Keeps the spare list for a later choice and fills the form only when there is exactly one
	 * part number. Example: one match fills the form, while three matches leave the form unchanged
	 * and keep spares for a choice returned under request code 104 or 114.
	 */
	private void setPartDatainForm(
			ArrayList<Spare> spares, ArrayList<String> partNos) {
		this.spares = spares;
		if (partNos.size() == 1) {
			Spare spare = this.spares.get(0);
			setSpareinForm(spare);
		}
	}

	/**
	 * Sets updateThePartQunatityInSetForm when the part number exactly equals that of a delivered
	 * part. It only sets the flag; clearFromStockForm and readInsertFromStockForm reset it.
	 */
	private void checkIfSpareExistInPartsDelivered(String clickedPartNo) {

		for (Part part : partsDelivered) {

			if (part.getPartNo().equals(clickedPartNo)) {
				updateThePartQunatityInSetForm = true;
			}
		}
	}

	/**
	 * The delivered check must run before setForm, because setFormQty reads the flag it sets.
	 */
	private void setSpareinForm(Spare spare) {
		showOrHideLayout(true);
		checkIfSpareExistInPartsDelivered(spare.getPartNo());
		setForm(spare);

	}

	/**
	 * hide true hides the search area and shows the from-stock fields, fault codes and buttons.
	 * hide false shows the search area and makes those INVISIBLE, so they keep their space. The
	 * scroll view returns to the top one second later.
	 */
	private void showOrHideLayout(boolean hide) {
		int visibility = View.VISIBLE;
		if (hide) {
			partsSearch.setVisibility(View.GONE);
		} else {
			partsSearch.setVisibility(View.VISIBLE);
			visibility = View.INVISIBLE;
		}

		for (int index = insertFromStockLayout.getChildCount(); --index >= 0;) {
			insertFromStockLayout.getChildAt(index).setVisibility(visibility);
		}

		fautCodeLayout.setVisibility(visibility);
		buttonLayout.setVisibility(visibility);

		fromStockScrollView.postDelayed(new Runnable() {

			@Override
			public void run() {
				fromStockScrollView.scrollTo(0, 0);
			}
		}, 1000);
	}

	/**
	 * Handles a result only when data is present, the result is OK and the request code is above
	 * 100; anything else goes straight to super. The scanner code searches the scanned part, codes
	 * above 3000 fill a fault code, 105 fills the supplier, 104 and 114 pick a spare, and 113
	 * confirms an order supplier.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		if (data != null && resultCode == Activity.RESULT_OK
				&& requestCode > 100) {
			// Most pickers return their choice under REQUESTCODE_RESULT_STRING; the scanner branch
			// replaces it with the scan contents.
			String result = data
					.getStringExtra("REQUESTCODE_RESULT_STRING");
			// result of the barcode scanner
			if (requestCode == IntentIntegrator.REQUEST_CODE) {
				// When parseActivityResult returns null, the method returns here without calling
				// super.
				IntentResult scanResult = IntentIntegrator.parseActivityResult(
						requestCode, resultCode, data);
				if (scanResult == null) {
					return;
				}

				result = scanResult.getContents();
				if (result != null) {
					PartNo.setText(result);
					// The search runs 100 ms after the text is set, through delayHandler.
					delayHandler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							searchSpareData();
							
						}
					}, 100);
					


				}
			} else {
				if (requestCode > 3000) {
					String desc_result = data
							.getStringExtra("REQUESTCODE_RESULT_DESC_STRING");
					// Example: request 3003 writes the code into ets[2] and the description into
					// tab '2' of the host for the tab in lastTabId.
					ets[requestCode - 3000 - 1].setText(result);
					int index = requestCode - 3000 - 1;
					switch (lastTabId) {
					case 0:
						fTabhost.setTabContent(String.valueOf(index),
								desc_result);
						fTabhost.setCurrentTab(index);
						break;
					case 1:
						nTabhost.setTabContent(String.valueOf(index),
								desc_result);
						nTabhost.setCurrentTab(index);
						break;
					case 2:
						aTabhost.setTabContent(String.valueOf(index),
								desc_result);
						aTabhost.setCurrentTab(index);
						break;
					}
				} else {
					switch (requestCode) {
					case 105:
						// The flag goes up before setText, so disableEditTextWatcher keeps this
						// value instead of clearing it.
						isUserSelectedFromSearchList = true;
						SupplierAdd.setText(result);
						super.onActivityResult(requestCode, resultCode, data);
						return;

					case 104:
					case 114:

						// Selects the spare whose part number equals the trimmed result; with no
						// match nothing changes and super is called at the end.
						String partNo = result != null ? result.trim() : "";
						for (Spare spare1 : spares) {

							if (spare1.getPartNo().equals(partNo)) {

								showOrHideLayout(true);
								checkIfSpareExistInPartsDelivered(partNo);
								setForm(spare1);
								super.onActivityResult(requestCode, resultCode,
										data);
								return;
							}
						}
						break;
					case 113:
						// 113 carries the supplier chosen for an order; the confirm dialog shows
						// it with the part number of the spare.
						showConfirmSupplierDialog(true, result);

						super.onActivityResult(requestCode, resultCode, data);
						return;

					default:
						break;
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Table row for an adjustment: quantity 1, part number 'NO PART', and status and description
	 * 'ADJUSTMENT'.
	 */
	private Part genAdjustment() {
		Part part = new Part();
		part.setPartStatus("ADJUSTMENT");
		part.setDescription("ADJUSTMENT");
		part.setQuantity("1");
		part.setPartNo("NO PART");
		return part;
	}

	
	/**
	 * Shown when the spare has no supplier. The change button is hidden, and confirming asks for
	 * the supplier list under request code 113, whose result leads to showConfirmSupplierDialog.
	 * The dialog cannot be cancelled with back or an outside tap.
	 */
	private void showAlert_ModelDialog_ToSelectSupplier() {
		
		if (!isFinishing()) {
			final Dialog myDialog = new Dialog(this);
			myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			myDialog.setContentView(R.layout.custom_dialog_supplier);
			myDialog.setCancelable(false);
			
			TextView myMsg = (TextView) myDialog.findViewById(R.id.tvActionMsg);
			Button btnConfirm = (Button) myDialog.findViewById(R.id.btnConfirm);
			Button btnChange = (Button) myDialog.findViewById(R.id.btnchange);
			Button btnCancel = (Button) myDialog.findViewById(R.id.btncancel);
			
			btnConfirm.setText(R.string.select_supplier);
			btnChange.setVisibility(View.INVISIBLE);
			
			myMsg.setText(String.format(getString(R.string.no_primary_supplier), 
					tvPartNo.getText().toString().trim()));
			
			btnConfirm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					myDialog.dismiss();
					showSuppliersList(113);
				}
			});
			
			btnCancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					myDialog.dismiss();
				}
			});
			
			myDialog.show();
		}
		
		
	}
	
	/**
	 * A long press edits the up-sell prompt. Text that AppointmentUtil.isNotNull accepts is shown,
	 * saved into the settings bean and written with saveResponse2XML; other text keeps the dialog
	 * open and shows a message.
	 */
	private void showAlert_ModelDialog_ToEditUpSellText() {
		
		if (!isFinishing()) {
			View myView = inflater.inflate(R.layout.custom_dialog_edittext_multiline, null);
			TextView description = (TextView) myView.findViewById(R.id.textView1);
			description.setVisibility(View.GONE);
			
			final EditText etUpSellText= (EditText) myView.findViewById(R.id.etReason);
			Button btnConfirm = (Button) myView.findViewById(R.id.btnConfirm);
			Button btnCancel = (Button) myView.findViewById(R.id.btncancel);
			
			etUpSellText.setBackgroundResource(R.drawable.rounded_edittext);
			etUpSellText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_CLASS_TEXT);
			etUpSellText.setSingleLine(false);
			etUpSellText.setText(upSellInitText.getText().toString());
			
			final Dialog myDialog = new AlertDialog.Builder(this).setView(myView)
					.setCancelable(true).show();
			
			btnConfirm.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					String desc = etUpSellText.getEditableText().toString();
					
					if(AppointmentUtil.isNotNull(desc)) {
						
						upSellInitText.setText(desc);
						getSettingsBean().setUpSellInitText(desc);
						saveResponse2XML(getSettingsBean());
						if (etUpSellText.hasFocus()) {
							dismissKeyboard(etUpSellText);
						}
						
						myDialog.dismiss();
						
					} else {

						if (etUpSellText.hasFocus()) {
							dismissKeyboard(etUpSellText);
						}

						showModelDialog("Please enter valid text.");
					}
					
				}
				});
			
			btnCancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (etUpSellText.hasFocus()) {
						dismissKeyboard(etUpSellText);
					}
					
					myDialog.dismiss();
				}
			});
		}
	}
	
	/**
	 * Edits both up-sell button labels in one dialog, each limited to 20 characters by a shared
	 * length filter. Both must be filled; the trimmed values are saved to settings and shown on
	 * the buttons.
	 */
	private void showAlert_ModelDialog_ToEditUpSellInit_ButtonText() {
		
		if (!isFinishing()) {
			View myView = inflater.inflate(R.layout.custom_dialog_category_order, null);
			TextView tvCategory = (TextView) myView.findViewById(R.id.tvCat);
			tvCategory.setText("Button 1 Label: ");
			TextView tvorder = (TextView) myView.findViewById(R.id.tvOrder);
			tvorder.setText("Button 2 Label: ");
			
			InputFilter[] FilterArray = new InputFilter[1];
			FilterArray[0] = new InputFilter.LengthFilter(20);
					
			final EditText etUpSellCatBtnTxt=(EditText)myView.findViewById(R.id.category);
			etUpSellCatBtnTxt.setText(retailItemsBtn.getText().toString());
			etUpSellCatBtnTxt.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_CLASS_TEXT);
			etUpSellCatBtnTxt.setFilters(FilterArray);
			
			final EditText etUpSellProPlanBtnExt=(EditText)myView.findViewById(R.id.order);
			etUpSellProPlanBtnExt.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_CLASS_TEXT);
			etUpSellProPlanBtnExt.setFilters(FilterArray);
			etUpSellProPlanBtnExt.setText(protectionPlanBtn.getText().toString());
			
			Button btnConfirm = (Button) myView.findViewById(R.id.btnOk);
			final Dialog myDialog = new AlertDialog.Builder(this).setView(myView)
					.setCancelable(true).show();
			btnConfirm.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// Emptiness is checked on the untrimmed text, while the saved labels are
					// trimmed.
					if (!AppointmentUtil.isNotNull(etUpSellCatBtnTxt.getText().toString())) {
						showModelDialog("Please enter Button 1 Label.");
						return;
					}
					
					if (!AppointmentUtil.isNotNull(etUpSellProPlanBtnExt.getText().toString())) {
						showModelDialog("Please enter Button 2 Label.");
						return;
					}
					
					String proPlan=etUpSellProPlanBtnExt.getText().toString().trim();
					String catPlan=etUpSellCatBtnTxt.getText().toString().trim();
					
					getSettingsBean().setRetailItemsButtonText(catPlan);
					getSettingsBean().setProtectionPlanButtonText(proPlan);
					saveResponse2XML(getSettingsBean());
					
					retailItemsBtn.setText(catPlan);
					protectionPlanBtn.setText(proPlan);
					
					// The keyboard is dismissed from whichever field holds focus, defaulting to
					// the second.
					if (etUpSellCatBtnTxt.hasFocus()) {
						dismissKeyboard(etUpSellCatBtnTxt);
					} else {
						dismissKeyboard(etUpSellProPlanBtnExt);
					}
					myDialog.dismiss();
					
				}
				});
		}
		
	}
	
	/**
	 * Asks the user to confirm a supplier before ordering. Confirm writes the supplier into the
	 * Supplier view and runs readInsertFromStockForm with ORDER_PART_ON_CLICK, change asks for the
	 * supplier list under 113, and cancel only closes. isSparePartSupplier picks between the
	 * message for a supplier chosen from the list and the one for the primary supplier of the
	 * spare.
	 */
	private void showConfirmSupplierDialog(boolean isSparePartSupplier, final String supplier) {
		
		if (!isFinishing()) {
			final Dialog myDialog = new Dialog(this);
			myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			myDialog.setContentView(R.layout.custom_dialog_supplier);
			myDialog.setCancelable(false);
			
			TextView myMsg = (TextView) myDialog.findViewById(R.id.tvActionMsg);
			Button btnConfirm = (Button) myDialog.findViewById(R.id.btnConfirm);
			Button btnChange = (Button) myDialog.findViewById(R.id.btnchange);
			Button btnCancel = (Button) myDialog.findViewById(R.id.btncancel);
			
			
			btnConfirm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					myDialog.dismiss();
					Supplier.setText(supplier);
					
					readInsertFromStockForm(ORDER_PART_ON_CLICK);
				}
			});
			
			btnChange.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					myDialog.dismiss();
					showSuppliersList(113);
				}
			});
			
			btnCancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					myDialog.dismiss();
				}
			});
			
			if (isSparePartSupplier) {
				myMsg.setText(String.format(getString(R.string.confirm_or_change), 
						supplier, tvPartNo.getText().toString().trim()));
				btnConfirm.setText(R.string.Cofirm_supplier_part_order);
				btnChange.setText(R.string.change_supplier);
			} else {
				myMsg.setText(String.format(getString(R.string.primary_or_choose), 
						tvPartNo.getText().toString().trim(), supplier));
				btnConfirm.setText(R.string.primary_supplier);
				btnChange.setText(R.string.choose_another_supplier);
			}
			
			myDialog.show();
		}
		
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
	}

	/**
	 * Fills the four inherited trigger names for this screen after initReQuestionsVariables, which
	 * runs first.
	 */
	public void initReTriggerNamesOftheActivity() {
		initReQuestionsVariables();
		screenTriggersArray[0] = "Add Parts Screen - Open";
		screenTriggersArray[1] = "Add Parts Screen - Button Next";
		screenTriggersArray[2] = "Add Parts Screen - Button Bottom";
		screenTriggersArray[3] = "Add Parts Screen - Button Top";
	}

	/**
	 * Handles each reply from background requests in turn and does nothing once the activity is
	 * finishing. Upload replies are matched to their stored upload item by UUID and then dropped,
	 * logged or requeued; other reply types refresh appointments, spares or fault code pickers.
	 */
	@Override
	public void afterReceive(AbstractResponse[] responses) {

		if (!isFinishing()) {
			for (AbstractResponse response : responses) {
				AbstractResponse mResponse = null;

				// PutAppointmentDetailsResponses wraps the actual reply, which is unwrapped into
				// mResponse; a history reply is used directly.
				boolean isPUTAppDetailsResponses = response instanceof PutAppointmentDetailsResponses;
				boolean isPUTRemoteHistoryResponse = response instanceof PutRemoteEngineerHistoryResponse;

				if (isPUTAppDetailsResponses || isPUTRemoteHistoryResponse) {

					if (isPUTAppDetailsResponses) {
						PutAppointmentDetailsResponses preh = (PutAppointmentDetailsResponses) response;
						Log.d(TAG, preh.toString());
						mResponse = preh.getResponse();
					} else {
						mResponse = response;
					}

					if (mResponse != null) {

						UploadItem item = dbHelper
								.queryUploadItemByUUID(mResponse.getUUID());
						UploadItemLog log = dbHelper
								.genUploadItemLogFromUploadItem(item);

						// The log gets the response code and description, but is stored only on
						// the SC0002 path other than a reused UUID and on the SC0005 path.
						if (log != null) {
							log.setResponseCode(mResponse.getResponseCode());
							log.setResponseDescription(mResponse
									.getResponseDescription());
							
							Log.d(TAG, mResponse.toString());
							Log.d(TAG, log.toString());
						}

						// SC0001 with a part ID is treated as a delete reply. Every part with that
						// ID is removed from datas, walking from the end so removals do not skip
						// entries, and the table is redrawn.
						if (mResponse.getResponseCode().equals("SC0001")
								&& mResponse.getPartID() != null) {
							// remove the deleted part from the list and refresh the page

							Log.d(TAG, "got DeleteParts AbstractResponse.SC0001");

							int count = datas.size();
							while (--count >= 0) {
								if (mResponse.getPartID()
										.equals(datas.get(count).getPartID())) {
									datas.remove(count);
								}
							}

							initParts(datas);
						} else if (mResponse.getResponseCode()
								.equals("SC0002")) {

							Log.d(TAG, "got DeleteParts AbstractResponse.SC0002");

							// On SC0002 a reused UUID drops the upload item and its history file;
							// any other SC0002 is shown, logged and passed to processFailedUpdate.
							if (mResponse.getResponseDescription().equals(
									"UUID Has Already Been Used")) {
								deleteUploadItem(item);
								deletePrehFileInUploadItem(item);
							} else {
								makeToast(mResponse.getResponseDescription());
								dbHelper.insertUploadItemLog(log);
								processFailedUpdate(item, log);
							}
						} else if (mResponse.getResponseCode().equals("SC0005")) {
							Log.d(TAG, "got DeleteParts AbstractResponse.SC0005");

							// SC0005 logs the reply, resets the count and status of the item to 0,
							// saves it, and hands it to processUploadItemResult with false.
							dbHelper.insertUploadItemLog(log);
							if (item != null) {
								item.setCount(0);
								item.setStatus(0);
								dbHelper.insertOrUpdateUploadItem(item);
							}
							processUploadItemResult(item, false);
						} else if (!mResponse.getResponseCode().equals("SC0001")) {
							// Any other code that is not SC0001 drops the item and its history
							// file.
							deleteUploadItem(item);
							deletePrehFileInUploadItem(item);
						}

						// On SC0001 the upload item is removed. A details reply then submits the
						// history saved in the file of the item, when it has an SL user name and
						// password and has not already been submitted; a history reply deletes
						// that file.
						if (mResponse.getResponseCode().equals("SC0001")) {
							deleteUploadItem(item);

							if (mResponse instanceof PutAppointmentDetailsResponse) {
								PutRemoteEngineerHistory preh = readPrehFromXML(
										PutRemoteEngineerHistory.class,
										item.getPreh_Filename());

								if (preh != null
										&& AppointmentUtil.isNotNull(preh
												.getSLUsername())
										&& AppointmentUtil.isNotNull(preh
												.getSLPassword())
										&& !hasPrehAlreadySubmitted(preh
												.getHistories())) {
									processPutRemoteEngineerHistoryWithFileName(
											preh, false,
											item.getPreh_Filename());
								}
							}

							if (mResponse instanceof PutRemoteEngineerHistoryResponse) {
								deletePrehFileInUploadItem(item);
							}

						}

					}

				}

				// Reply to the reload started when deleting a part without an ID: it closes the
				// progress dialog, processes the appointments and redraws the table from the
				// current appointment.
				if (response instanceof AppointmentsResponse) {
					getProgressFancyDialog.dismiss();
					isPressRefresh = false;
					processAppointmentsResponse((AppointmentsResponse) response);
					datas = getCurrentAppointment().getPartsAttached();
					initParts(datas);
				}

				if (response instanceof LookupSparesResponse) {

					// Refresh reply: with a cache, the first returned spare replaces the cached
					// one with the same part number, is saved and is shown; with no cache it is
					// only shown. An empty reply changes nothing, and the flag is cleared either
					// way.
					if (isSearchPartNoAndUpdateQty) {
						LookupSparesResponse xResponse = null;
						if (getLookupSparesResponse() != null) {
							xResponse = (LookupSparesResponse) response;
							
							if (xResponse.getPartNos().size() > 0) {
								Spare spare = xResponse.getSpares().get(0);
								String partNo = xResponse.getPartNos().get(0);
								getLookupSparesResponse().removeSpareWithPartNo(partNo);
								
								getLookupSparesResponse().getSpares().add(spare);
								saveResponse2XML(getLookupSparesResponse());
								
								setSpareinForm(spare);
								Log.d("AddPartScreen", "Modified Spares data");
							}
							
						} else {
							
							xResponse = (LookupSparesResponse) response;
							
							if (xResponse.getPartNos().size() > 0) {
								Spare spare = xResponse.getSpares().get(0);
								setSpareinForm(spare);
							}
						}
						
						isSearchPartNoAndUpdateQty = false;

					} else {
						// Normal search reply: SC0001 replaces the cached lookup and shows the
						// spares, while SC0002 shows its message.
						LookupSparesResponse xResponse = (LookupSparesResponse) response;

						if ("SC0001".equals(xResponse.getResponseCode())) {
							setLookupSparesResponse(xResponse);
							setPartDatainForm(xResponse.getSpares(),
									xResponse.getPartNoAndDescArrayList());
						} else if ("SC0002".equals(xResponse
								.getResponseCode())) {
							makeToast(xResponse.getResponseDescription());
						}
					}

					// loadAllSpares is cleared after both kinds of reply.
					loadAllSpares = false;

				}

				// Caches the codes under 'Part' + app ID + code number, then binds the three
				// listeners of that code to its fields and opens the picker for the field on the
				// tab in lastTabId. Example: currentTabIndex 2 with lastTabId 1 opens the picker
				// for tipsPartFaultCode2Add.
				if (response instanceof LookupFaultCodesResponse) {
					LookupFaultCodesResponse resp = (LookupFaultCodesResponse) response;
					AbstractActivity.getCodesMap().put(
							"Part" + getCurrentAppID() + currentTabIndex, resp);
					switch (currentTabIndex) {
					case 1:
						tipsPartFaultCode1.setOnClickListener(fromStockListener1);
						tipsPartFaultCode1Add.setOnClickListener(nonStockListener1);
						tipsPartFaultCode1Adjustment.setOnClickListener(adjustmentListener1);
						switch (lastTabId) {
						case 0:
							createCodeAlertDialog(resp.getCodesArrayList(),
									fromStockListener1.getTabIndex(),
									fromStockListener1.getEt());
							break;
						case 1:
							createCodeAlertDialog(resp.getCodesArrayList(),
									nonStockListener1.getTabIndex(),
									nonStockListener1.getEt());
							break;
						case 2:
							createCodeAlertDialog(resp.getCodesArrayList(),
									adjustmentListener1.getTabIndex(),
									adjustmentListener1.getEt());
							break;
						}
						break;
					case 2:
						tipsPartFaultCode2.setOnClickListener(fromStockListener2);
						tipsPartFaultCode2Add.setOnClickListener(nonStockListener2);
						tipsPartFaultCode2Adjustment.setOnClickListener(adjustmentListener2);
						switch (lastTabId) {
						case 0:
							createCodeAlertDialog(resp.getCodesArrayList(),
									fromStockListener2.getTabIndex(),
									fromStockListener2.getEt());
							break;
						case 1:
							createCodeAlertDialog(resp.getCodesArrayList(),
									nonStockListener2.getTabIndex(),
									nonStockListener2.getEt());
							break;
						case 2:
							createCodeAlertDialog(resp.getCodesArrayList(),
									adjustmentListener2.getTabIndex(),
									adjustmentListener2.getEt());
							break;
						}
						break;
					case 3:
						tipsPartFaultCode3.setOnClickListener(fromStockListener3);
						tipsPartFaultCode3Add.setOnClickListener(nonStockListener3);
						tipsPartFaultCode3Adjustment.setOnClickListener(adjustmentListener3);
						switch (lastTabId) {
						case 0:
							createCodeAlertDialog(resp.getCodesArrayList(),
									fromStockListener3.getTabIndex(),
									fromStockListener3.getEt());
							break;
						case 1:
							createCodeAlertDialog(resp.getCodesArrayList(),
									nonStockListener3.getTabIndex(),
									nonStockListener3.getEt());
							break;
						case 2:
							createCodeAlertDialog(resp.getCodesArrayList(),
									adjustmentListener3.getTabIndex(),
									adjustmentListener3.getEt());
							break;
						}
						break;
					case 4:
						tipsPartFaultCode4.setOnClickListener(fromStockListener4);
						tipsPartFaultCode4Add.setOnClickListener(nonStockListener4);
						tipsPartFaultCode4Adjustment.setOnClickListener(adjustmentListener4);
						switch (lastTabId) {
						case 0:
							createCodeAlertDialog(resp.getCodesArrayList(),
									fromStockListener4.getTabIndex(),
									fromStockListener4.getEt());
							break;
						case 1:
							createCodeAlertDialog(resp.getCodesArrayList(),
									nonStockListener4.getTabIndex(),
									nonStockListener4.getEt());
							break;
						case 2:
							createCodeAlertDialog(resp.getCodesArrayList(),
									adjustmentListener4.getTabIndex(),
									adjustmentListener4.getEt());
							break;
						}
						break;
					default:
						break;
					}
				}
				
				// Same handling for the other fault code reply type, cached in getSLCodesMap,
				// which is the map OnTipsClickListener reads.
				if(response instanceof SL_LookupFaultCodesResponse) {
					SL_LookupFaultCodesResponse resp = (SL_LookupFaultCodesResponse) response;
					AbstractActivity.getSLCodesMap().put(
							"Part" + getCurrentAppID() + currentTabIndex, resp);
					switch (currentTabIndex) {
					case 1:
						tipsPartFaultCode1.setOnClickListener(fromStockListener1);
						tipsPartFaultCode1Add.setOnClickListener(nonStockListener1);
						tipsPartFaultCode1Adjustment.setOnClickListener(adjustmentListener1);
						switch (lastTabId) {
						case 0:
							createCodeAlertDialog(resp.getCodesArrayList(),
									fromStockListener1.getTabIndex(),
									fromStockListener1.getEt());
							break;
						case 1:
							createCodeAlertDialog(resp.getCodesArrayList(),
									nonStockListener1.getTabIndex(),
									nonStockListener1.getEt());
							break;
						case 2:
							createCodeAlertDialog(resp.getCodesArrayList(),
									adjustmentListener1.getTabIndex(),
									adjustmentListener1.getEt());
							break;
						}
						break;
					case 2:
						tipsPartFaultCode2.setOnClickListener(fromStockListener2);
						tipsPartFaultCode2Add.setOnClickListener(nonStockListener2);
						tipsPartFaultCode2Adjustment.setOnClickListener(adjustmentListener2);
						switch (lastTabId) {
						case 0:
							createCodeAlertDialog(resp.getCodesArrayList(),
									fromStockListener2.getTabIndex(),
									fromStockListener2.getEt());
							break;
						case 1:
							createCodeAlertDialog(resp.getCodesArrayList(),
									nonStockListener2.getTabIndex(),
									nonStockListener2.getEt());
							break;
						case 2:
							createCodeAlertDialog(resp.getCodesArrayList(),
									adjustmentListener2.getTabIndex(),
									adjustmentListener2.getEt());
							break;
						}
						break;
					case 3:
						tipsPartFaultCode3.setOnClickListener(fromStockListener3);
						tipsPartFaultCode3Add.setOnClickListener(nonStockListener3);
						tipsPartFaultCode3Adjustment.setOnClickListener(adjustmentListener3);
						switch (lastTabId) {
						case 0:
							createCodeAlertDialog(resp.getCodesArrayList(),
									fromStockListener3.getTabIndex(),
									fromStockListener3.getEt());
							break;
						case 1:
							createCodeAlertDialog(resp.getCodesArrayList(),
									nonStockListener3.getTabIndex(),
									nonStockListener3.getEt());
							break;
						case 2:
							createCodeAlertDialog(resp.getCodesArrayList(),
									adjustmentListener3.getTabIndex(),
									adjustmentListener3.getEt());
							break;
						}
						break;
					case 4:
						tipsPartFaultCode4.setOnClickListener(fromStockListener4);
						tipsPartFaultCode4Add.setOnClickListener(nonStockListener4);
						tipsPartFaultCode4Adjustment.setOnClickListener(adjustmentListener4);
						switch (lastTabId) {
						case 0:
							createCodeAlertDialog(resp.getCodesArrayList(),
									fromStockListener4.getTabIndex(),
									fromStockListener4.getEt());
							break;
						case 1:
							createCodeAlertDialog(resp.getCodesArrayList(),
									nonStockListener4.getTabIndex(),
									nonStockListener4.getEt());
							break;
						case 2:
							createCodeAlertDialog(resp.getCodesArrayList(),
									adjustmentListener4.getTabIndex(),
									adjustmentListener4.getEt());
							break;
						}
						break;
					default:
						break;
					}
				}
				
				// A CSV reply carries a URL; the file is downloaded in the background under the
				// inherited lookupJobOrFaultCodesResponseCsvFilename.
				if (response instanceof LookupFaultCodesCSVResponse) {
					LookupFaultCodesCSVResponse cResponse = (LookupFaultCodesCSVResponse) response;
					new DownloadFileFromURL(this, true,
							lookupJobOrFaultCodesResponseCsvFilename)
							.execute(cResponse.getURL());
				}
			}
		}
	}

	/**
	 * Passes the returned string, when non-null, to FileUtil.deleteFile.
	 */
	@Override
	public void afterReceive(String response) {
		if (response != null) {
			FileUtil.deleteFile(response);
		}
	}

	/**
	 * The supplier tips button asks for the supplier list under request code 105, and
	 * onActivityResult writes that result into SupplierAdd.
	 */
	private class SupplierOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			showSuppliersList(105);
		}

	}

	private void showSuppliersList(int type) {
	}

	// the supplier must be picked from the list, typed text is rejected
	TextWatcher disableEditTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {

			// A value set from the supplier list is accepted once and the flag cleared. Otherwise
			// non-empty text is rejected with a toast and erased, unless
			// isScreenLoadingDontValidate is still set; any change that gets past both checks
			// clears that flag.
			if (isUserSelectedFromSearchList) {
				isUserSelectedFromSearchList = false;
				return;
			}

			if (s.length() > 0 && !isScreenLoadingDontValidate) {

				String pleaseClickQuestionIcon = getString(R.string.please_click_Question_button);
				pleaseClickQuestionIcon = String.format(
						pleaseClickQuestionIcon, "County");

				makeToast(pleaseClickQuestionIcon);
				s.clear();
				return;
			}
			isScreenLoadingDontValidate = false;
		}
	};
	
	
	/**
	 * Opens the fault code picker for one code number and target field. With isSkylineURLChoosed
	 * it uses the cached reply for this appointment and code when present; otherwise it records
	 * the code in currentTabIndex and sends a lookup, and afterReceive opens the picker when the
	 * reply arrives.
	 */
	private class OnTipsClickListener implements OnClickListener {

		int tabIndex;
		EditText et;

		public OnTipsClickListener(int tabIndex, EditText et,
				LeftsideTabhost lefttabhost) {
			this.tabIndex = tabIndex;
			this.et = et;
		}

		public int getTabIndex() {
			return tabIndex;
		}

		public EditText getEt() {
			return et;
		}

		@Override
		public void onClick(View v) {
			
			if (getSettingsBean().isSkylineURLChoosed()) {
				// Example: app ID '57' with code 3 gives the key 'Part573'.
				SL_LookupFaultCodesResponse resp = (SL_LookupFaultCodesResponse) AbstractActivity.getSLCodesMap().get(
								"Part" + getCurrentAppID() + tabIndex);
				if (resp == null) {
					// currentTabIndex must be set before the request, since afterReceive reads it
					// to file the reply and choose the field.
					currentTabIndex = tabIndex;
					reqFCs.setFieldNumber(String.valueOf(tabIndex));
					new XStreamTask(AddPartsActivityAdv.this, true).execute(reqFCs);
				} else {
					createCodeAlertDialog(resp.getCodesArrayList(), tabIndex, et);
				}
				
			}
			
		}
	}
	
}

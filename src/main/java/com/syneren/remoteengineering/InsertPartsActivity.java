package com.syneren.remoteengineering;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.syneren.remoteengineering.beans.RawPartFaultCodes;
import com.syneren.remoteengineering.beans.RawStockTemplate;
import com.syneren.remoteengineering.beans.UploadItem;
import com.syneren.remoteengineering.beans.UploadItemLog;
import com.syneren.remoteengineering.beans.appointment.Appointment;
import com.syneren.remoteengineering.beans.appointment.Part;
import com.syneren.remoteengineering.beans.appointment.PartFaultCode;
import com.syneren.remoteengineering.beans.appointment.PartsDefaults;
import com.syneren.remoteengineering.beans.appointment.Spare;
import com.syneren.remoteengineering.beans.lookups.SLSupplier;
import com.syneren.remoteengineering.beans.request.AbstractRequest;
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
import com.syneren.remoteengineering.beans.slresponse.SL_LookupSuppliersResponse;
import com.syneren.remoteengineering.bgtasks.DownloadFileFromURL;
import com.syneren.remoteengineering.bgtasks.XStreamTask;
import com.syneren.remoteengineering.receiver.ConnectionChangeReceiver;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.utils.RequiredFieldTextWatcher;
import com.syneren.remoteengineering.utils.ScrollableGridView;
import com.syneren.remoteengineering.utils.ThemeUtil;
import com.syneren.remoteengineering.widget.LeftsideTabhost;
import com.syneren.remoteengineering.widget.LeftsideTabhostDynamic;
import com.yarolegovich.lovelydialog.LovelyInfoDialog;
import com.yarolegovich.lovelydialog.LovelySaveStateHandler;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jim.h.common.android.zxinglib.integrator.IntentIntegrator;
import jim.h.common.android.zxinglib.integrator.IntentResult;

/**
 * Activity for inserting parts from stock, parts from non-stock and
 * adjustments.
 *
 * Screen for inserting parts. It holds the supplier confirmation dialogs and handles server
 * responses for uploads, appointments, suppliers, spares and fault codes on four tabs.
 *
 * It handles the results of other activities (barcode scans, part and supplier searches) and
 * builds the dialogs used to choose stock or non-stock parts and exchange options.
 */
public class InsertPartsActivity extends PhotoGridAbstractActivity {

	/**
	 * These three values are what lastTabId holds; clearFaultCodes and the fault code branch of
	 * onActivityResult switch on them to pick which form's dynamic table and dynamic tab host they
	 * touch.
	 */
	private static final int TAB_INSERT_PART_FROM_STOCK = 0; // own tab index
	private static final int TAB_INSERT_PART_FROM_NON_STOCK = 1;// own tab index
	private static final int TAB_INSERT_ADJUSTMENT = 2;// own tab index

	private static final String FIELDTYPE_GENERIC = "Generic String";// Field Type
	/**
	 * The spare list last handed to setPartDatainForm; the 104 and 114 result branches of
	 * onActivityResult look up the returned part number in it, so it has to be filled before those
	 * results arrive.
	 */
	private ArrayList<Spare> spares;

	/** Current tab index. */
	private int currentTabIndex = 0;

	/** Total tab size. */
	private int tabSize = 0;
	/**
	 * Save current status information.
	 */
	private HashMap<String, String> partFaultCodesHm;

	/**
	 * One lookup request object is reused for every static fault code fetch: onCreate fixes the
	 * app ID and "Part", and OnTipsClickListener only changes the field number before sending it
	 * again.
	 */
	private LookupFaultCodes reqFCs;

	/**
	 * Read from the appointment in onCreate; when it is null, showOrHideLayout hides the fourth
	 * static fault code row on all three forms each time it runs.
	 */
	private PartsDefaults partsDefaults;

	// Part Stock View
	private EditText PartNo;
	private EditText OldPanelSerialNo;
	private EditText NewPanelSerialNo;
	private EditText OldMainboardSerialNo;
	private EditText NewMainboardSerialNo;
	private TextView Description;
	private EditText JobQuantity;
	private TextView BaseQuantity;
	/**
	 * Its text is sent by readInsertFromStockForm as both the retail price and the sale price of
	 * the stock part, and setForm fills it from the delivered part or the spare's chargeable sales
	 * price.
	 */
	private TextView UnitPrice;// part total
	private TextView LocationQuantity;
	/**
	 * The text is the supplier name and the tag, when set, the supplier ID; the ID is only
	 * submitted when isSkylineURLChoosed() is true and the tag is not empty.
	 */
	private TextView Supplier;
	/**
	 * readInsertFromStockForm submits these two scan-fed fields (and not DespatchNoteNumber or
	 * InvoiceNumber) as the despatch note and invoice numbers; the scanner fills them through the
	 * isScanDespatchNo and isScanInvNo routing.
	 */
	private EditText DespatchNoteNumberScan;
	private TextView InvoiceNumberLabel;
	private EditText InvoiceNumberScan;
	private EditText DespatchNoteNumber;
	private EditText InvoiceNumber;
	private TextView PurchasePrice;
	/**
	 * Shows one entry of exchange; readInsertFromStockForm sends "Y" only when the text equals
	 * exchange[1], and the pickers set the other exchange field back to exchange[0] whenever one
	 * of them takes exchange[1].
	 */
	private TextView MainboardExchange;
	private TextView ScreenExchange;
	private EditText CircuitRef;
	private TableRow CircuitRefTableRow;
	private Button requestPartFromStock;
	private Button searchForAnotherPart;
	private Button insertAdjustment;
	private Button insertPart;

	// Part Stock View for tips(i)
	private Button tips1;
	private Button tips2;
	private Button tips3;
	private Button tips4;

	// Part Stock View fault code fields and labels
	private EditText tipsPartFaultCode1;
	private EditText tipsPartFaultCode2;
	private EditText tipsPartFaultCode3;
	private EditText tipsPartFaultCode4;
	private TextView tipsPartFaultCode1Label;
	private TextView tipsPartFaultCode2Label;
	private TextView tipsPartFaultCode3Label;
	private TextView tipsPartFaultCode4Label;

	// Part Stock View for tips(i) Layout
	private TableRow tipsPartFaultCode1Layout;
	private TableRow tipsPartFaultCode2Layout;
	private TableRow tipsPartFaultCode3Layout;
	private TableRow tipsPartFaultCode4Layout;

	// Part Stock View Add
	private EditText PartNoAdd;
	private EditText OldPanelSerialNoAdd;
	private EditText NewPanelSerialNoAdd;
	private EditText OldMainboardSerialNoAdd;
	private EditText NewMainboardSerialNoAdd;
	private EditText QuantityAdd;
	private TextView AtBaseAdd;
	/**
	 * Drives the non-stock status: when it equals exchange[1], action 101 may fit and the estimate
	 * path records "IN STOCK"; otherwise fitting is refused and the estimate path records "PART
	 * OUT OF STOCK".
	 */
	private TextView InVanAdd;
	private EditText DescriptionAdd;
	/**
	 * Holds an EditText from the layout; its text is the supplier name and its tag the supplier
	 * ID, both written from the 105 picker result, while disableEditTextWatcher rejects text typed
	 * into it by hand.
	 */
	private TextView SupplierAdd;
	private TextView InvoiceNumberAddLabel;
	private EditText DespatchNoteNumberAdd;
	private EditText InvoiceNumberAdd;
	private EditText PurchasePriceAdd;
	private EditText SalePriceAdd;
	private TextView MainboardExchangeAdd;
	private TextView ScreenExchangeAdd;
	private EditText CircuitRefAdd;
	private TableRow CircuitRefAddTableRow;
	private Button orderPartAdd;
	private Button searchForAnotherPartAdd;

	// Part Stock View Add for tips(i)
	private Button tips1Add;
	private Button tips2Add;
	private Button tips3Add;
	private Button tips4Add;

	// Part Stock View Add fault code fields and labels
	private EditText tipsPartFaultCode1Add;
	private EditText tipsPartFaultCode2Add;
	private EditText tipsPartFaultCode3Add;
	private EditText tipsPartFaultCode4Add;
	private TextView tipsPartFaultCode1AddLabel;
	private TextView tipsPartFaultCode2AddLabel;
	private TextView tipsPartFaultCode3AddLabel;
	private TextView tipsPartFaultCode4AddLabel;

	// Part Stock View for Add tips(i) Layout
	private TableRow tipsPartFaultCode1AddLayout;
	private TableRow tipsPartFaultCode2AddLayout;
	private TableRow tipsPartFaultCode3AddLayout;
	private TableRow tipsPartFaultCode4AddLayout;

	// Adjustment View
	private EditText CircuitRefAdjustment;
	private TableRow CircuitRefAdjustmentTableRow;

	// Adjustment View for tips(i)
	private Button tips1Adjustment;
	private Button tips2Adjustment;
	private Button tips3Adjustment;
	private Button tips4Adjustment;

	// Adjustment View fault code fields and labels
	private EditText tipsPartFaultCode1Adjustment;
	private EditText tipsPartFaultCode2Adjustment;
	private EditText tipsPartFaultCode3Adjustment;
	private EditText tipsPartFaultCode4Adjustment;
	private TextView tipsPartFaultCode1AdjustmentLabel;
	private TextView tipsPartFaultCode2AdjustmentLabel;
	private TextView tipsPartFaultCode3AdjustmentLabel;
	private TextView tipsPartFaultCode4AdjustmentLabel;

	// Adjustment View for tips(i) Layout
	private TableRow tipsPartFaultCode1AdjustmentLayout;
	private TableRow tipsPartFaultCod2AdjustmentLayout;
	private TableRow tipsPartFaultCode3AdjustmentLayout;
	private TableRow tipsPartFaultCode4AdjustmentLayout;

	// Part No Layout
	private LinearLayout partsSearch;
	private LinearLayout topSearchContent;

	private LinearLayout buttonLayout;

	// Fault codes
	private LinearLayout fautCodeLayout;// dynamic table list
	// & static table list
	// Dynamic
	private TableLayout tblFCsDynamicFromStock; // insert part from stock
	private TableLayout tblFCsDynamicNonStock; // insert part from non-stock
	private TableLayout tblFCsDynamicAdj; // insert adjust
	// Generic
	private TableLayout tblFCsGenericFromStock; // insert part from stock
	private TableLayout tblFCsGenericNonStock; // insert part from non-stock
	private TableLayout tblFCsGenericAdj; // insert adjust
	// Static
	private TableLayout tblFCsStaticFromStock; // insert part from stock
	private TableLayout tblFCsStaticNonStock; // insert part from non-stock
	private TableLayout tblFCsStaticAdj; // insert adjust

	private Button fitPart;
	private Button orderPart;
	/**
	 * Links a picker request back to its field: a picker opened with request code tabId + 3000
	 * writes its answer into ets[tabId - 1]. Example: tabId 2 opens request 3002, and
	 * onActivityResult computes 3002 - 3000 - 1 = 1 and fills ets[1]. The array is sized from
	 * tabSize on first use.
	 */
	private EditText[] ets;
	/**
	 * Loaded from R.array.add_part_exchange_array; the code treats index 0 as the reset value and
	 * index 1 as the value that is submitted as "Y" and that opens the matching serial number
	 * rows.
	 */
	private String[] exchange;
	/**
	 * One watcher per stock fault code field, each given its own required marker view from the
	 * layout.
	 */
	private RequiredFieldTextWatcher requiredFieldPfc1;
	private RequiredFieldTextWatcher requiredFieldPfc2;
	private RequiredFieldTextWatcher requiredFieldPfc3;
	private RequiredFieldTextWatcher requiredFieldPfc4;
	/**
	 * From onCreate, f1 to f4 serve the four static fault code fields of the stock form, n1 to n4
	 * those of the non-stock form and a1 to a4 those of the adjustment form, each holding its
	 * field number and EditText.
	 */
	private OnTipsClickListener f1;
	private OnTipsClickListener f2;
	private OnTipsClickListener f3;
	private OnTipsClickListener a1;
	private OnTipsClickListener a2;
	private OnTipsClickListener a3;
	private OnTipsClickListener n1;
	private OnTipsClickListener n2;
	private OnTipsClickListener n3;
	private TextView tvPartNo;
	/**
	 * Re-queries quantities for the selected spare; the answer is handled by the
	 * isSearchPartNoAndUpdateQty branch of afterReceive.
	 */
	private ImageButton refreshbaseqty;

	/** The LeftsideTabhost of "Insert from Stock" */
	private LeftsideTabhost fTabhost;

	/** The LeftsideTabhostDynamic of "Insert from Stock" */
	private LeftsideTabhostDynamic fTabhostDynamic;

	/** The LeftsideTabhost of "Insert Adjustment" */
	private LeftsideTabhost aTabhost;

	/** The LeftsideTabhostDynamic of "Insert Adjustment" */
	private LeftsideTabhostDynamic aTabhostDynamic;

	/** The LeftsideTabhost of "Insert Part From non-Stock" */
	private LeftsideTabhost nTabhost;

	/** The LeftsideTabhostDynamic of "Insert Part From non-Stock" */
	private LeftsideTabhostDynamic nTabhostDynamic;

	/**
	 * Save the view date of part stock.
	 */
	private ArrayList<Part> partsAttachedDatas;

	/**
	 * Save the Raw Part Fault Codes's value.
	 */
	private ArrayList<RawPartFaultCodes> rawPartFCs;
	// Variables for Part Stock Search Data Connection
	private String partNumber;
	/**
	 * Together with partNumber, these five strings keep a snapshot of the last non-stock part
	 * submitted; afterReceive uses them to write a local stock template when the server reports a
	 * new template ID, then blanks them.
	 */
	private String partDesc;
	private String purchaseCost;
	private String saleCost;
	private String supplierID;
	private String manufaturer;
	/**
	 * Passed in by the caller for a part already on the job; a delivered part being fitted is
	 * submitted with this status, and readInsertFromStockForm clears both values after each stock
	 * submit.
	 */
	private String jobPartStatus;
	private String jobPartStatusID;
	/**
	 * Taken from the "totalcost" extra, with -1 when absent; the value -1 turns off the cap in
	 * isPartsCostGreaterThanEstimate.
	 */
	private double estimatedPartsCost;
	/**
	 * Running sum of chargeable parts' sale prices; initParts rebuilds it from partsAttachedDatas
	 * and isPartsCostGreaterThanEstimate adds each candidate part to it before comparing.
	 */
	private double chargeablePartsTotalSalePrice;

	/**
	 * The submit paths pass the literal numbers rather than these names: 101 fit, 102 request from
	 * stock, 103 order, 104 add to estimate, 105 the no-longer-available path, 106 adjustment;
	 * getAction and getNotes turn the same numbers into history text.
	 */
	private final static int REQUEST_PART_ON_CLICK = 102;// for tips
	private final static int ORDER_PART_ON_CLICK = 103;
	private final static int ADD_ESTIMATE_ON_CLICK = 104;
	private final static int ADD_PNLA_ON_CLICK = 105;
	private final static int FIT_PART_ON_CLICK = 101;
	private final static int ADJ_ON_CLICK = 106;

	/**
	 * Set by setForm from the chosen spare; it becomes the submitted part's stock ID, the key for
	 * counting earlier uses in countPartsUsedInPartsAttached, and the refresh query key ("*" when
	 * empty).
	 */
	private String stockPartID;

	/**
	 * Non-null when the screen was opened for a part already attached to the job (the "partid"
	 * extra found in partsAttachedDatas); setForm then locks the quantity, copies its exchange
	 * flags and sale price, and puts its part ID in tvPartNo's tag so the submit updates that
	 * part.
	 */
	private Part deliveredPart;

	/**
	 * For delay do something, Avoid exclusive resource between main thread and
	 * sub threads.
	 */
	private Handler delayHandler = new Handler();

	/**
	 * Used to inflate the search bar and each dynamic fault code row.
	 */
	private LayoutInflater inflater;

	/** The RelativeLayout of "Insert part from Stock". */
	private RelativeLayout formStock;// Part

	/** The LinearLayout of "Insert part from Non Stock". */
	private LinearLayout formNonStock;// Add Part

	/** The LinearLayout of "Insert adjustment". */
	private LinearLayout formAdjustment;

	// Which field the next barcode scan result goes to
	private boolean isScanPart;
	/**
	 * With isScanPart and isScanInvNo, exactly one is set by the listener that started the
	 * scanner, and onActivityResult routes the scanned text to the matching field by them.
	 */
	private boolean isScanDespatchNo;
	private boolean isScanInvNo;

	/** The TableLayout of "Insert part from Stock". */
	private TableLayout insertFromStockLayout;

	/** The Button of "Part Number Search". */
	private Button searchPartNo;

	/** The Button of "Supplier Question". */
	private Button SupplierTips;

	/** The Button of "Supplier Add Question". */
	private Button SupplierAddTips;

	private OnTipsClickListener n4;
	private OnTipsClickListener a4;
	private OnTipsClickListener f4;
	/**
	 * Which form is active: set by mode in onCreate, to stock by setForm, and to non-stock by the
	 * yes-dialogs. It decides whose fault code fields clearFaultCodes empties and which dynamic
	 * tab host receives a picked description.
	 */
	private int lastTabId = TAB_INSERT_PART_FROM_STOCK;

	/**
	 * Rebuilt from " ---=> " on each submit, then appended to the label passed to
	 * startPutAppointmentDetails.
	 */
	private String screenUpdateDescription = " ---=> ";

	/**
	 * Set by the refresh button so that the next LookupSparesResponse only updates the two
	 * quantity fields instead of being stored as the spare list; afterReceive resets it.
	 */
	private boolean isSearchPartNoAndUpdateQty = false;
	private boolean loadAllSpares = false;
	private boolean isLoadedSparesFromLocal = false;
	/**
	 * Set just before SupplierAdd is filled from the picker so disableEditTextWatcher lets that
	 * single change stand and consumes the flag.
	 */
	private boolean isUserSelectedFromSearchList = false;
	/**
	 * Read from the job details; it turns fit and insert into action 104, and turns request and
	 * order into the confirmation dialog that submits action 105.
	 */
	private boolean isEstimateRequired = false;
	private boolean isEstimateAcceptedParts = false;
	private boolean isWarrantyJob = false;
	/**
	 * Set by setPartDatainForm on the delivered-part path; it lifts the stock and usage checks,
	 * keeps the passed-in status, and submits UpdatePart "Y".
	 */
	private boolean isDeliveryPart = false;
	/**
	 * Tells OnTipsClickListenerDynamic which local table to read lookup values from: the SP table
	 * when true, otherwise the general table when isPartFaultCodesExist is true.
	 */
	private boolean isSPPartFaultCodesExist = false;
	private boolean isPartFaultCodesExist = false;
	private boolean isDynamicFaultCodesExist = false;
	private boolean isGenericFaultcodesExist = false;
	/**
	 * Taken from the supplier's force-photo setting, and only while a delivered part is on the
	 * form; together with the global setting it blocks a stock submit until a part delivery photo
	 * exists.
	 */
	private boolean isDeliveryPartPhotoMandatory = false;

	/** Starts a barcode scan for the part number. */
	private final View.OnClickListener scanProduct = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Clearing the other two flags means onActivityResult sends the code only to the part
			// number field.
			isScanPart = true;
			isScanDespatchNo = isScanInvNo = false;
			// The scan result comes back through onActivityResult under the code that the scan
			// branch parses with IntentIntegrator.
			IntentIntegrator.initiateScan(InsertPartsActivity.this, R.layout.capture, R.id.viewfinder_view,
					R.id.preview_view, true);
		}
	};

	/** Starts a barcode scan for the despatch note number. */
	private final View.OnClickListener scanDespatchNo = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			isScanDespatchNo = true;
			isScanPart = isScanInvNo = false;
			IntentIntegrator.initiateScan(InsertPartsActivity.this, R.layout.capture, R.id.viewfinder_view,
					R.id.preview_view, true);
		}
	};

	/** Starts a barcode scan for the invoice number. */
	private final View.OnClickListener scanInvoice = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			isScanInvNo = true;
			isScanDespatchNo = isScanPart = false;
			IntentIntegrator.initiateScan(InsertPartsActivity.this, R.layout.capture, R.id.viewfinder_view,
					R.id.preview_view, true);
		}
	};

	/**
	 * Clears the supplier field when it is typed into by hand; it may only be
	 * filled from the search list.
	 */
	private TextWatcher disableEditTextWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			// A picker selection sets this flag first, so that one change made by code is kept and
			// the flag is used up.
			if (isUserSelectedFromSearchList) {
				isUserSelectedFromSearchList = false;
			} else if (s.length() > 0 && !isScreenLoadingDontValidate) {
				makeToast(String.format(getString(R.string.please_click_Question_button), "Supplier"));
				s.clear();
			} else {
				// An empty change or a change during loading ends the loading grace period, so
				// later hand-typed text is rejected.
				isScreenLoadingDontValidate = false;
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ThemeUtil.applyDialogTheme(this, getSettingsBean().isAppliedLargeFontTheme(), false);
		setContentView(R.layout.activity_insert_parts);
		applyDialogActivityWidth();
		
		TAG="InsertPartsActivity";
		Log.d(TAG,"Loading InsertParts Activity.... ");
		// Stops disableEditTextWatcher from rejecting text the screen sets on its own during
		// setup.
		isScreenLoadingDontValidate=true;

		isScanInvNo=false;
		isScanDespatchNo=false;
		isScanPart=false;

		formStock =(RelativeLayout) findViewById(R.id.formStock);
		formNonStock =(LinearLayout) findViewById(R.id.formNonStock);
		formAdjustment = (LinearLayout) findViewById(R.id.formAdjustment);

		// whichScr holds the string resource ID of the requested mode; only the three branches
		// below pick a form, and any other value leaves the layout's own visibility.
		whichScr = getIntent().getIntExtra("which", -1);
		estimatedPartsCost = getIntent().getDoubleExtra("totalcost", -1.0);

		// A part number and part ID passed in mark a part already on the job; further down they
		// fill the search field and look for the delivered part.
		String passPartNo = getIntent().getStringExtra("partno");
		String passPartID = getIntent().getStringExtra("partid");

		jobPartStatusID = getIntent().getStringExtra("partstatusid");
		jobPartStatus = getIntent().getStringExtra("partstatus");

		ScrollableGridView gridview = (ScrollableGridView) findViewById(R.id.gridviewPhoto);
		gridview.setExpanded(true);

		// Ties the photo grid to the part delivery key, the same key readInsertFromStockForm
		// counts thumbnails under when a delivery photo is required.
		PhotoGridAbstractActivity.whichScreen = R.string.PARTDELIVERY;

		Log.d(TAG,"PartStatus Name: "+jobPartStatus+", partStatusObj= "+jobPartStatusID);
		Log.d(TAG,"currentSelectedPartID Name: "+passPartID+", currentSelectedPartNo= "+passPartNo);

		// Maps a fault code ID to the lookup ID picked for it; onActivityResult fills it and
		// getFaultCodes reads it.
		partFaultCodesHm = new HashMap<String,String>();

		if(whichScr==R.string.add_part_to_job) {
			((TextView) findViewById(R.id.titleText)).setText(R.string.add_part_to_job);
			lastTabId = TAB_INSERT_PART_FROM_STOCK;
			formStock.setVisibility(View.VISIBLE);
			formNonStock.setVisibility(View.GONE);
			formAdjustment.setVisibility(View.GONE);
		}else if(whichScr==R.string.insertadjustment) {
			((TextView) findViewById(R.id.titleText)).setText(R.string.insertadjustment);

			lastTabId = TAB_INSERT_ADJUSTMENT;
			formStock.setVisibility(View.GONE);
			formNonStock.setVisibility(View.GONE);
			formAdjustment.setVisibility(View.VISIBLE);
		}else if(whichScr==R.string.Bill_Of_Materials_For_Current_Model) {
			((TextView) findViewById(R.id.titleText)).setText(R.string.add_part_to_job);
			lastTabId = TAB_INSERT_PART_FROM_STOCK;
			formStock.setVisibility(View.VISIBLE);
			formNonStock.setVisibility(View.GONE);
			formAdjustment.setVisibility(View.GONE);
			// This mode opens the catalogue search at once; if that search returns without an OK
			// result, the 1008 fallback in onActivityResult finishes this activity.
			Intent partsCusResultsIntent = new Intent(this, BOMAndPartsSearchActivity.class); 
			startActivityForResult(partsCusResultsIntent, 1008);
		}

		findViewById(R.id.dialog_cancel_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Shared by every static fault code lookup; OnTipsClickListener only adds the field number
		// before each send.
		reqFCs = new LookupFaultCodes();
		reqFCs.setAppID(getCurrentAppID());
		reqFCs.setJoborPart("Part");

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// exchange must be loaded before clearFromStockForm runs from initParts further down,
		// because that reset writes exchange[0] into the exchange fields.
		exchange=getResources().getStringArray(R.array.add_part_exchange_array);

		requiredFieldPfc1 = new RequiredFieldTextWatcher (findViewById(R.id.pfc1_required));
		requiredFieldPfc2 = new RequiredFieldTextWatcher (findViewById(R.id.pfc2_required));
		requiredFieldPfc3 = new RequiredFieldTextWatcher (findViewById(R.id.pfc3_required));
		requiredFieldPfc4 = new RequiredFieldTextWatcher (findViewById(R.id.pfc4_required));

		refreshbaseqty= (ImageButton)findViewById(R.id.refreshbaseqty);

		ImageView tvJobStatusImage = (ImageView) findViewById(R.id.top_image);
		SupplierAddTips= (Button) findViewById(R.id.SupplierAddTips);
		SupplierTips= (Button) findViewById(R.id.SupplierTips);
		ScreenExchange= (TextView) findViewById(R.id.ScreenExchange);


		if(getSettingsBean().isDisplayScreenMainboardFields()) {
			findViewById(R.id.trScreenMainboard).setVisibility(View.GONE);
			findViewById(R.id.trScreenMainboardAdd).setVisibility(View.GONE);
		}
		MainboardExchange = (TextView) findViewById(R.id.MainboardExchange);
		ScreenExchangeAdd = (TextView) findViewById(R.id.ScreenExchangeAdd);
		MainboardExchangeAdd = (TextView) findViewById(R.id.MainboardExchangeAdd);
		InVanAdd= (TextView) findViewById(R.id.InVanAdd);
		AtBaseAdd= (TextView) findViewById(R.id.AtBaseAdd);
		AtBaseAdd.setVisibility(View.INVISIBLE);
		insertFromStockLayout=(TableLayout) findViewById(R.id.insertFromStockLayout);
		fautCodeLayout=(LinearLayout) findViewById(R.id.fautCodeLayout);

		topSearchContent=(LinearLayout) findViewById(R.id.topSearchContent);

		buttonLayout = (LinearLayout) findViewById(R.id.buttonLayout);

		tvPartNo = (TextView) findViewById(R.id.tvPartNo);
		Description = (TextView) findViewById(R.id.Description);
		Supplier = (TextView) findViewById(R.id.Supplier);
		JobQuantity = (EditText) findViewById(R.id.jobQuantity);
		LocationQuantity = (TextView) findViewById(R.id.locationQuantity);
		BaseQuantity = (TextView) findViewById(R.id.baseQuantity);
		PurchasePrice = (TextView) findViewById(R.id.PurchasePrice);
		UnitPrice = (TextView) findViewById(R.id.UnitPrice);

		DespatchNoteNumber = (EditText) findViewById(R.id.DespatchNoteNumber);
		DespatchNoteNumberScan = (EditText) findViewById(R.id.DespatchNoteNumberScan);
		DespatchNoteNumber.setNextFocusDownId(R.id.InvoiceNumber);
		InvoiceNumber = (EditText) findViewById(R.id.InvoiceNumber);
		InvoiceNumberScan = (EditText) findViewById(R.id.InvoiceNumberScan);
		CircuitRef= (EditText) findViewById(R.id.CircuitRef);
		OldPanelSerialNo=(EditText) findViewById(R.id.OldPanelSerialNo);
		OldPanelSerialNo.setNextFocusDownId(R.id.NewPanelSerialNo);
		NewPanelSerialNo=(EditText) findViewById(R.id.NewPanelSerialNo);
		NewPanelSerialNo.setNextFocusDownId(R.id.DespatchNoteNumber);

		OldMainboardSerialNo=(EditText) findViewById(R.id.OldMainboardSerialNo);
		OldMainboardSerialNo.setNextFocusDownId(R.id.NewMainboardSerialNo);
		NewMainboardSerialNo=(EditText) findViewById(R.id.NewMainboardSerialNo);
		NewMainboardSerialNo.setNextFocusDownId(R.id.DespatchNoteNumber);
		tipsPartFaultCode1=(EditText) findViewById(R.id.tipsPartFaultCode1);
		tipsPartFaultCode1.addTextChangedListener(requiredFieldPfc1);
		tipsPartFaultCode2=(EditText) findViewById(R.id.tipsPartFaultCode2);
		tipsPartFaultCode2.addTextChangedListener(requiredFieldPfc2);
		tipsPartFaultCode3=(EditText) findViewById(R.id.tipsPartFaultCode3);
		tipsPartFaultCode3.addTextChangedListener(requiredFieldPfc3);
		tipsPartFaultCode4=(EditText) findViewById(R.id.tipsPartFaultCode4);
		tipsPartFaultCode4.addTextChangedListener(requiredFieldPfc4);

		tipsPartFaultCode1Layout=(TableRow) findViewById(R.id.tipsPartFaultCode1Layout);
		tipsPartFaultCode2Layout=(TableRow) findViewById(R.id.tipsPartFaultCode2Layout);
		tipsPartFaultCode3Layout=(TableRow) findViewById(R.id.tipsPartFaultCode3Layout);
		tipsPartFaultCode4Layout=(TableRow) findViewById(R.id.tipsPartFaultCode4Layout);

		PartNoAdd = (EditText) findViewById(R.id.PartNoAdd);
		// Forces capitals so typed part numbers match catalogue entries and the AllCaps search
		// field.
		PartNoAdd.setFilters(new InputFilter[] { new InputFilter.AllCaps(), });
		PartNoAdd.setNextFocusDownId(R.id.DescriptionAdd);
		DescriptionAdd = (EditText) findViewById(R.id.DescriptionAdd);
		DescriptionAdd.setNextFocusDownId(R.id.QuantityAdd);
		QuantityAdd = (EditText) findViewById(R.id.QuantityAdd);
		QuantityAdd.setNextFocusDownId(R.id.SupplierAdd);
		// SupplierAdd is declared as a TextView but holds the layout's EditText, which is why
		// setEnabled and a TextWatcher work on it.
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
		CircuitRefAdd= (EditText) findViewById(R.id.CircuitRefAdd);
		OldPanelSerialNoAdd=(EditText) findViewById(R.id.OldPanelSerialNoAdd);
		OldPanelSerialNoAdd.setNextFocusDownId(R.id.NewPanelSerialNoAdd);
		NewPanelSerialNoAdd=(EditText) findViewById(R.id.NewPanelSerialNoAdd);
		NewPanelSerialNoAdd.setNextFocusDownId(R.id.DespatchNoteNumberAdd);
		OldMainboardSerialNoAdd=(EditText) findViewById(R.id.OldMainboardSerialNoAdd);
		OldMainboardSerialNoAdd.setNextFocusDownId(R.id.NewMainboardSerialNoAdd);
		NewMainboardSerialNoAdd=(EditText) findViewById(R.id.NewMainboardSerialNoAdd);
		NewMainboardSerialNoAdd.setNextFocusDownId(R.id.DespatchNoteNumberAdd);
		tipsPartFaultCode1Add=(EditText) findViewById(R.id.tipsPartFaultCode1Add);
		tipsPartFaultCode2Add=(EditText) findViewById(R.id.tipsPartFaultCode2Add);
		tipsPartFaultCode3Add=(EditText) findViewById(R.id.tipsPartFaultCode3Add);
		tipsPartFaultCode4Add=(EditText) findViewById(R.id.tipsPartFaultCode4Add);

		tipsPartFaultCode1AddLayout=(TableRow) findViewById(R.id.tipsPartFaultCode1AddLayout);
		tipsPartFaultCode2AddLayout=(TableRow) findViewById(R.id.tipsPartFaultCode2AddLayout);
		tipsPartFaultCode3AddLayout=(TableRow) findViewById(R.id.tipsPartFaultCode3AddLayout);
		tipsPartFaultCode4AddLayout=(TableRow) findViewById(R.id.tipsPartFaultCode4AddLayout);

		tipsPartFaultCode1Adjustment=(EditText) findViewById(R.id.tipsPartFaultCode1Adjustment);
		tipsPartFaultCode2Adjustment=(EditText) findViewById(R.id.tipsPartFaultCode2Adjustment);
		tipsPartFaultCode3Adjustment=(EditText) findViewById(R.id.tipsPartFaultCode3Adjustment);
		tipsPartFaultCode4Adjustment=(EditText) findViewById(R.id.tipsPartFaultCode4Adjustment);

		tipsPartFaultCode1AdjustmentLayout=(TableRow) findViewById(R.id.tipsPartFaultCode1AdjustmentLayout);
		tipsPartFaultCod2AdjustmentLayout=(TableRow) findViewById(R.id.tipsPartFaultCode2AdjustmentLayout);
		tipsPartFaultCode3AdjustmentLayout=(TableRow) findViewById(R.id.tipsPartFaultCode3AdjustmentLayout);
		tipsPartFaultCode4AdjustmentLayout=(TableRow) findViewById(R.id.tipsPartFaultCode4AdjustmentLayout);

		findViewById(R.id.tvMandatoryDGFc).setVisibility(View.GONE);
		findViewById(R.id.tvMandatoryDGFcAdd).setVisibility(View.GONE);

		// Fitting is allowed when no status was passed, or when the passed status is one of the
		// two fitted strings compared without case; any other status disables the button.
		fitPart = (Button) findViewById(R.id.fitPart);
		if(AppointmentUtil.isNotNull(jobPartStatus)){
			if(AppointmentUtil.isStringEqualsIgnoreCase(jobPartStatus, "PARTS FITTED") || AppointmentUtil.isStringEqualsIgnoreCase(jobPartStatus, "11 PARTS FITTED")){
				fitPart.setEnabled(true);
			}else{
				fitPart.setEnabled(false);			
			}
		}else{
			fitPart.setEnabled(true);
		}
		requestPartFromStock = (Button) findViewById(R.id.requestPartFromStock);
		orderPart = (Button) findViewById(R.id.orderPart);

		// The stock order button is shown only when the settings allow users to order parts.
		if(getSettingsBean().isAllowUserOrderPart()){
			orderPart.setVisibility(View.VISIBLE);
		}else{
			orderPart.setVisibility(View.GONE);
		}
		searchForAnotherPart = (Button) findViewById(R.id.searchForAnotherPart);
		searchForAnotherPartAdd = (Button) findViewById(R.id.searchForAnotherPartAdd);
		InvoiceNumberLabel=(TextView) findViewById(R.id.InvoiceNumberLabel);
		CircuitRefTableRow=(TableRow) findViewById(R.id.CircuitRefLabel);
		InvoiceNumberAddLabel=(TextView) findViewById(R.id.InvoiceNumberAddLabel);
		CircuitRefAddTableRow=(TableRow) findViewById(R.id.CircuitRefAddLabel);
		CircuitRefAdjustment=(EditText) findViewById(R.id.CircuitRefAdjustment);
		CircuitRefAdjustment.setNextFocusDownId(R.id.tipsPartFaultCode1Adjustment);
		CircuitRefAdjustmentTableRow=(TableRow) findViewById(R.id.CircuitRefAdjustmentLabel);
		insertAdjustment = (Button) findViewById(R.id.insertAdjustment);
		insertPart = (Button) findViewById(R.id.insertPart);
		orderPartAdd = (Button) findViewById(R.id.orderPartAdd);

		tblFCsDynamicFromStock = (TableLayout) findViewById(R.id.tblFCsDynamicFromStock);
		tblFCsDynamicNonStock = (TableLayout) findViewById(R.id.tblFCsDynamicNonStock);
		tblFCsDynamicAdj = (TableLayout) findViewById(R.id.tblFCsDynamicAdj);

		tblFCsStaticFromStock = (TableLayout) findViewById(R.id.tblFCsStaticFromStock);
		tblFCsStaticNonStock = (TableLayout) findViewById(R.id.tblFCsStaticNonStock);
		tblFCsStaticAdj = (TableLayout) findViewById(R.id.tblFCsStaticAdj);

		tblFCsGenericFromStock = (TableLayout) findViewById(R.id.tblFCsGenericFromStock);
		tblFCsGenericNonStock = (TableLayout) findViewById(R.id.tblFCsGenericNonStock);
		tblFCsGenericAdj = (TableLayout) findViewById(R.id.tblFCsGenericAdj);

		// Serial number rows stay hidden until a screen or mainboard exchange is chosen on the
		// matching form.
		findViewById(R.id.trPanelSerial).setVisibility(View.GONE);
		findViewById(R.id.trMainboardSerial).setVisibility(View.GONE);
		findViewById(R.id.trPanelSerialAdd).setVisibility(View.GONE);
		findViewById(R.id.trMainboardSerialAdd).setVisibility(View.GONE);

		// The supplier question buttons and the hand-typing guard are only wired when supplier
		// editing is allowed.
		if(getSettingsBean().isPartSupplierEdit()){
			SupplierAddTipsOnClickListener	SupplierAddTips1 = new SupplierAddTipsOnClickListener();
			SupplierAddTips.setOnClickListener(SupplierAddTips1);
			SupplierAdd.addTextChangedListener(disableEditTextWatcher);			

			SupplierTipsOnClickListener	SupplierTips1 = new SupplierTipsOnClickListener();
			SupplierTips.setOnClickListener(SupplierTips1);
		}

		findViewById(R.id.bscanDespatch).setOnClickListener(scanDespatchNo);
		findViewById(R.id.bscanInvoiceNumber).setOnClickListener(scanInvoice);

		// With isSkylineURLChoosed() and the mainboard fields setting on, a warranty job for the
		// hard-coded make with neither exchange chosen first goes to the warranty exchange dialog,
		// whose third button resumes this same fit logic.
		fitPart.setOnClickListener(new View.OnClickListener() {           				
			@Override                                   
			public void onClick(View v) {
				if(getSettingsBean().isSkylineURLChoosed()){
					if(getSettingsBean().isDisplayScreenMainboardFields() && AppointmentUtil.isStringEqualsIgnoreCase(manufaturer, "SAMSUNG") && isWarrantyJob && (!AppointmentUtil.isTrue(ScreenExchange.getText().toString())) && (!AppointmentUtil.isTrue(MainboardExchange.getText().toString()))){
						showAlert_ModelDialog_ForSamsungWarranty(true);
						return;
					}
				}

				// Estimate jobs submit action 104; otherwise fitting needs stock control bypassed,
				// a location quantity above 0, or a delivered part. Example: an empty location
				// field becomes "0" through genQuantity, giving 0, so the toast shows unless one
				// of the other two holds.
				if(isEstimateRequired){
					readInsertFromStockForm(104);
				}else{
					int qty = Integer.parseInt(genQuantity(LocationQuantity.getText().toString()));
					if (getSettingsBean().isByPassStockControl() || qty>0 || isDeliveryPart) {
						readInsertFromStockForm(101);
					} else {
						makeToast(getString(R.string.fit_part_warning_stock));
					}
				}
			}
		});

		// On estimate jobs this asks for confirmation and then submits action 105 for the stock
		// part; otherwise it submits a request from stock (102).
		requestPartFromStock.setOnClickListener(new View.OnClickListener() {           				
			@Override                                  
			public void onClick(View v) {
				if(isEstimateRequired){
					showOkCancelModelDialog(getString(R.string.Are_you_Sure_PNLA),true);
				}else{
					readInsertFromStockForm(102);
				}
			}
		});		

		// A job quantity is needed first; if a supplier name is present it is confirmed through
		// the supplier dialog, which submits action 103, otherwise the user is asked to pick a
		// supplier.
		orderPart.setOnClickListener(new View.OnClickListener() {                    				
			@Override                                   
			public void onClick(View v) {
				if(!AppointmentUtil.isNotNull(JobQuantity.getText().toString())){
					makeToast(String.format(getString(R.string.field_mandatory_enter),"Job Quantity"));
					JobQuantity.requestFocus();
				}else{
					if(AppointmentUtil.isNotNull(Supplier.getText().toString())){
						showConfirmSupplierDialog(false, Supplier.getText().toString());
					}else{
						showAlert_ModelDialog_ToSelectSupplier();
					}
				}
			}
		});

		// Same warranty exchange gate as the fit button, but reading the non-stock form's exchange
		// fields.
		insertPart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(getSettingsBean().isSkylineURLChoosed()){
					if(getSettingsBean().isDisplayScreenMainboardFields() && AppointmentUtil.isStringEqualsIgnoreCase(manufaturer, "SAMSUNG") && isWarrantyJob && (!AppointmentUtil.isTrue(ScreenExchangeAdd.getText().toString())) && (!AppointmentUtil.isTrue(MainboardExchangeAdd.getText().toString()))){
						showAlert_ModelDialog_ForSamsungWarranty(false);
						return;
					}
				}

				// On estimate jobs, a positive sale price must be present before the part is added
				// with action 104.
				if(isEstimateRequired){
					if(!checkPriceValidationBeforReadFromNonStockForm()){
						makeToast(getString(R.string.add_part_to_job),getString(R.string.Populate_SalePrice_mandatory),true);
						SalePriceAdd.requestFocus();
						return;
					}
					readInsertFromNonStockForm(104);
				}else{
					readInsertFromNonStockForm(101);
				}
			}
		});

		// On estimate jobs a part marked in the van (exchange[1]) is refused here; otherwise the
		// sale price is checked and a confirmation dialog submits action 105. Non-estimate jobs
		// order with action 103.
		orderPartAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isEstimateRequired){
					if (exchange[1].equals(InVanAdd.getText().toString())) {
						makeToast(getString(R.string.add_part_to_job),getString(R.string.pnla_warning_msg),true);
					} else {
						if(!checkPriceValidationBeforReadFromNonStockForm()){
							makeToast(getString(R.string.add_part_to_job),getString(R.string.Populate_SalePrice_mandatory),true);
							SalePriceAdd.requestFocus();
							return;
						}
						showOkCancelModelDialog(getString(R.string.Are_you_Sure_PNLA),false);
					}
				}else{
					readInsertFromNonStockForm(103);
				}
			}
		});		

		// Sends a request part carrying only the adjustment flag, circuit reference, type "W" and
		// fault codes, while a separate placeholder from genAdjustment goes into the local list.
		insertAdjustment.setOnClickListener(new View.OnClickListener() {           				
			@Override                                                 
			public void onClick(View v) {
				screenUpdateDescription=" ---=> ";
				// Fault codes are only gathered with isSkylineURLChoosed(); with isClientDG alone
				// the list stays null.
				ArrayList partFaultCodesList = getSettingsBean().isSkylineURLChoosed() ? getFaultCodes() : null;

				Appointment apOBJ = getCurrentAppointment();

				Appointment reqAPOBJ =  new Appointment();

				Part reqP = new Part();
				reqP.setAdjustment("Y");
				reqP.setCircuitRef(CircuitRefAdjustment.getEditableText().toString().trim());

				if(isClientDG || getSettingsBean().isSkylineURLChoosed()){
					reqP.setPartFaultCodes(partFaultCodesList);
				}

				reqP.setPartType("W");
				// The local list gets the placeholder before the upload is queued; initParts then
				// re-sums chargeable prices and resets the stock form.
				partsAttachedDatas.add(genAdjustment());
				initParts(partsAttachedDatas);

				ArrayList<Part> requestParts = new ArrayList<Part>();
				requestParts.add(reqP);

				// Without a current appointment the request goes out with no app ID.
				if(apOBJ!=null){
					reqAPOBJ.setAppID(apOBJ.getAppID());
				}

				reqAPOBJ.setPartsAttached(requestParts);

				screenUpdateDescription = screenUpdateDescription+" Parts Added By Engineer,<br>";
				screenUpdateDescription = screenUpdateDescription+"Part Adjustment,<br>";
				screenUpdateDescription=addDotAtEndOfDesciption(screenUpdateDescription);

				// Logged as action 106 history, outside the estimate; the label carries the
				// description built above.
				startPutAppointmentDetails(reqAPOBJ,getPREHObject(106, requestParts.size(), false),"AddParts-InsertAdjustment"+screenUpdateDescription);

				// The four static adjustment fields are emptied; dynamic rows are emptied only
				// when they exist.
				tipsPartFaultCode1Adjustment.setText("");
				tipsPartFaultCode2Adjustment.setText("");
				tipsPartFaultCode3Adjustment.setText("");
				tipsPartFaultCode4Adjustment.setText("");

				aTabhost.clearTabContent();
				if(isDynamicFaultCodesExist){
					aTabhostDynamic.clearTabContent();
					clearFaultCodes();
				}
				// The success dialog refreshes the job on OK, and the refreshed appointment closes
				// this screen.
				showInfoDialogInsertPartScreen(getString(R.string.add_part_to_job),getString(R.string.adjustment_add_success),false,true);
			}
		});

		// Refreshes quantities for the spare on the form, or for every spare ("*") when none is
		// selected.
		refreshbaseqty.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				String prodId;
				if(AppointmentUtil.isNotNull(stockPartID)){
					prodId=stockPartID;
				} else {
					prodId="*";
				}
				isSearchPartNoAndUpdateQty=true;
				sendLookupSpares(true, prodId);
			}
		});		

		// After confirmation the stock form is reset and hidden and the search bar is shown again;
		// in catalogue mode the catalogue search is reopened.
		searchForAnotherPart.setOnClickListener(new View.OnClickListener() {           				
			@Override                                               
			public void onClick(View v) {
				new AlertDialog.Builder(InsertPartsActivity.this).setTitle(getResources().getString(R.string.search_an_other_part))
				.setNegativeButton(getResources().getString(R.string.No), new DialogInterface.OnClickListener() {	
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).setPositiveButton(getResources().getString(R.string.Yes), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						clearFromStockForm();
						showOrHideLayout(false);
						if(whichScr==R.string.Bill_Of_Materials_For_Current_Model){
							Intent partsCusResultsIntent = new Intent(InsertPartsActivity.this, BOMAndPartsSearchActivity.class); 
							startActivityForResult(partsCusResultsIntent, 1008);
						}
					}
				}).show();
			}
		});

		// clearNonStockForm also swaps the visible form back to the stock form before the
		// catalogue search reopens.
		searchForAnotherPartAdd.setOnClickListener(new View.OnClickListener() {           				
			@Override                                                 
			public void onClick(View v) {
				new AlertDialog.Builder(InsertPartsActivity.this).setTitle(getResources().getString(R.string.search_an_other_part))
				.setNegativeButton(getResources().getString(R.string.No), new DialogInterface.OnClickListener() {	
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).setPositiveButton(getResources().getString(R.string.Yes), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						clearNonStockForm();
						if(whichScr==R.string.Bill_Of_Materials_For_Current_Model){
							Intent partsCusResultsIntent = new Intent(InsertPartsActivity.this, BOMAndPartsSearchActivity.class); 
							startActivityForResult(partsCusResultsIntent, 1008);
						}
					}
				}).show();
			}
		});

		exchange=getResources().getStringArray(R.array.add_part_exchange_array);
		// Picking exchange[1] here sets the mainboard field to exchange[0], so only one exchange
		// is marked; the panel serial row appears only with isSkylineURLChoosed(). Any other pick
		// shows the mainboard serial row only when the mainboard text still passes
		// AppointmentUtil.isTrue.
		ScreenExchange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog dialog = new AlertDialog.Builder(InsertPartsActivity.this)
				.setItems(exchange, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						ScreenExchange.setText(exchange[which]);
						OldPanelSerialNo.requestFocus();
						if(which==1) {
							MainboardExchange.setText(exchange[0]);
							if(getSettingsBean().isSkylineURLChoosed()){
								findViewById(R.id.trPanelSerial).setVisibility(View.VISIBLE);
								findViewById(R.id.trMainboardSerial).setVisibility(View.GONE);
							}
						} else {
							if(AppointmentUtil.isTrue(MainboardExchange.getText().toString())){
								findViewById(R.id.trPanelSerial).setVisibility(View.GONE);
								findViewById(R.id.trMainboardSerial).setVisibility(View.VISIBLE);
							} else {
								findViewById(R.id.trPanelSerial).setVisibility(View.GONE);
								findViewById(R.id.trMainboardSerial).setVisibility(View.GONE);
							}
						}
					}
				}).create();
				dialog.show();
			}
		});

		// Mirror of the screen picker: exchange[1] here resets the screen field to exchange[0]
		// and, with isSkylineURLChoosed(), shows only the mainboard serial row.
		MainboardExchange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog dialog = new AlertDialog.Builder(InsertPartsActivity.this)
				.setItems(exchange, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						MainboardExchange.setText(exchange[which]);
						OldMainboardSerialNo.requestFocus();
						if(which==1) {
							ScreenExchange.setText(exchange[0]);
							if(getSettingsBean().isSkylineURLChoosed()){
								findViewById(R.id.trPanelSerial).setVisibility(View.GONE);
								findViewById(R.id.trMainboardSerial).setVisibility(View.VISIBLE);
							}
						} else {
							if(AppointmentUtil.isTrue(ScreenExchange.getText().toString())){
								findViewById(R.id.trPanelSerial).setVisibility(View.VISIBLE);
								findViewById(R.id.trMainboardSerial).setVisibility(View.GONE);
							} else {
								findViewById(R.id.trPanelSerial).setVisibility(View.GONE);
								findViewById(R.id.trMainboardSerial).setVisibility(View.GONE);
							}
						}
					}
				}).create();
				dialog.show();
			}
		});

		// Same picker as tapping ScreenExchangeAdd, opened from its question button on the
		// non-stock form.
		findViewById(R.id.tipsScrEx).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog dialog = new AlertDialog.Builder(InsertPartsActivity.this)
				.setItems(exchange, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						ScreenExchangeAdd.setText(exchange[which]);
						OldPanelSerialNoAdd.requestFocus();
						if(which==1) {
							MainboardExchangeAdd.setText(exchange[0]);
							if(getSettingsBean().isSkylineURLChoosed()){
								findViewById(R.id.trPanelSerialAdd).setVisibility(View.VISIBLE);
								findViewById(R.id.trMainboardSerialAdd).setVisibility(View.GONE);
							}
						} else {
							if(AppointmentUtil.isTrue(MainboardExchangeAdd.getText().toString())){
								findViewById(R.id.trPanelSerialAdd).setVisibility(View.GONE);
								findViewById(R.id.trMainboardSerialAdd).setVisibility(View.VISIBLE);
							} else {
								findViewById(R.id.trPanelSerialAdd).setVisibility(View.GONE);
								findViewById(R.id.trMainboardSerialAdd).setVisibility(View.GONE);
							}
						}
					}
				}).create();
				dialog.show();
			}
		});

		// Same picker as tapping MainboardExchangeAdd, opened from its question button.
		findViewById(R.id.tipsMbEx).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog dialog = new AlertDialog.Builder(InsertPartsActivity.this)
				.setItems(exchange, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						MainboardExchangeAdd.setText(exchange[which]);
						OldMainboardSerialNoAdd.requestFocus();
						if(which==1) {
							ScreenExchangeAdd.setText(exchange[0]);
							if(getSettingsBean().isSkylineURLChoosed()){
								findViewById(R.id.trPanelSerialAdd).setVisibility(View.GONE);
								findViewById(R.id.trMainboardSerialAdd).setVisibility(View.VISIBLE);
							}
						} else {
							if(AppointmentUtil.isTrue(ScreenExchangeAdd.getText().toString())){
								findViewById(R.id.trPanelSerialAdd).setVisibility(View.VISIBLE);
								findViewById(R.id.trMainboardSerialAdd).setVisibility(View.GONE);
							} else {
								findViewById(R.id.trPanelSerialAdd).setVisibility(View.GONE);
								findViewById(R.id.trMainboardSerialAdd).setVisibility(View.GONE);
							}
						}
					}
				}).create();
				dialog.show();
			}
		});

		// Non-stock screen exchange picker; exchange[1] resets the non-stock mainboard field so
		// both cannot be marked together.
		ScreenExchangeAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog dialog = new AlertDialog.Builder(InsertPartsActivity.this)
				.setItems(exchange, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						ScreenExchangeAdd.setText(exchange[which]);
						OldPanelSerialNoAdd.requestFocus();
						if(which==1) {
							MainboardExchangeAdd.setText(exchange[0]);
							if(getSettingsBean().isSkylineURLChoosed()){
								findViewById(R.id.trPanelSerialAdd).setVisibility(View.VISIBLE);
								findViewById(R.id.trMainboardSerialAdd).setVisibility(View.GONE);
							}
						} else {
							if(AppointmentUtil.isTrue(MainboardExchangeAdd.getText().toString())){
								findViewById(R.id.trPanelSerialAdd).setVisibility(View.GONE);
								findViewById(R.id.trMainboardSerialAdd).setVisibility(View.VISIBLE);
							} else {
								findViewById(R.id.trPanelSerialAdd).setVisibility(View.GONE);
								findViewById(R.id.trMainboardSerialAdd).setVisibility(View.GONE);
							}
						}
					}
				}).create();
				dialog.show();
			}
		});

		// Non-stock mainboard exchange picker; exchange[1] resets the non-stock screen field to
		// exchange[0].
		MainboardExchangeAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog dialog = new AlertDialog.Builder(InsertPartsActivity.this)
				.setItems(exchange, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						MainboardExchangeAdd.setText(exchange[which]);
						OldMainboardSerialNoAdd.requestFocus();
						if(which==1) {
							ScreenExchangeAdd.setText(exchange[0]);
							if(getSettingsBean().isSkylineURLChoosed()){
								findViewById(R.id.trPanelSerialAdd).setVisibility(View.GONE);
								findViewById(R.id.trMainboardSerialAdd).setVisibility(View.VISIBLE);
							}
						} else {
							if(AppointmentUtil.isTrue(ScreenExchangeAdd.getText().toString())){
								findViewById(R.id.trPanelSerialAdd).setVisibility(View.VISIBLE);
								findViewById(R.id.trMainboardSerialAdd).setVisibility(View.GONE);
							} else {
								findViewById(R.id.trPanelSerialAdd).setVisibility(View.GONE);
								findViewById(R.id.trMainboardSerialAdd).setVisibility(View.GONE);
							}
						}
					}
				}).create();
				dialog.show();
			}
		});

		// The In Van choice decides the non-stock status on submit; focus then moves on to the
		// purchase price.
		InVanAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog dialog = new AlertDialog.Builder(InsertPartsActivity.this)
				.setItems(exchange, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						InVanAdd.setText(exchange[which]);
						PurchasePriceAdd.requestFocus();
					}
				}).create();
				dialog.show();
			}
		});

		// Same In Van picker, opened from its question button.
		findViewById(R.id.tipsInvan).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog dialog = new AlertDialog.Builder(InsertPartsActivity.this)
				.setItems(exchange, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						InVanAdd.setText(exchange[which]);
						PurchasePriceAdd.requestFocus();
					}
				}).create();
				dialog.show();
			}
		});


		// The At Base field is hidden in onCreate; this picker only changes its text.
		AtBaseAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog dialog = new AlertDialog.Builder(InsertPartsActivity.this)
				.setItems(exchange, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						AtBaseAdd.setText(exchange[which]);
						PurchasePriceAdd.requestFocus();
					}
				}).create();
				dialog.show();
			}
		});

		// Same At Base picker, opened from its question button.
		findViewById(R.id.tipsAtBase).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog dialog = new AlertDialog.Builder(InsertPartsActivity.this)
				.setItems(exchange, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						AtBaseAdd.setText(exchange[which]);
						PurchasePriceAdd.requestFocus();
					}
				}).create();
				dialog.show();
			}
		});

		//----------------------------------Fault Codes-------------------------------------------------------

		fTabhost = (LeftsideTabhost) findViewById(R.id.tips_tabhost_from_stock);
		// Static tab hosts per form; they are hidden in favour of the dynamic ones for isClientDG
		// or isSkylineURLChoosed().
		nTabhost = (LeftsideTabhost) findViewById(R.id.tips_tabhost_non_stock);
		aTabhost = (LeftsideTabhost) findViewById(R.id.tips_tabhost_adjustment);

		// Dynamic tab hosts get one tab per dynamic fault code from initFCTabsDynamic and show the
		// description picked for each.
		fTabhostDynamic = (LeftsideTabhostDynamic) findViewById(R.id.tips_tabhost_fromstock_dynamic);
		nTabhostDynamic = (LeftsideTabhostDynamic) findViewById(R.id.tips_tabhost_non_stock_dynamic);
		aTabhostDynamic = (LeftsideTabhostDynamic) findViewById(R.id.tips_tabhost_adjustment_dynamic);

		// Static listeners carry field number 1 to 4 and their EditText; afterReceive binds them
		// to the fields once codes for that number have been fetched.
		f1 = new OnTipsClickListener(1, tipsPartFaultCode1, fTabhost);
		f2 = new OnTipsClickListener(2, tipsPartFaultCode2, fTabhost);
		f3 = new OnTipsClickListener(3, tipsPartFaultCode3, fTabhost);
		f4 = new OnTipsClickListener(4, tipsPartFaultCode4, fTabhost);

		n1 = new OnTipsClickListener(1, tipsPartFaultCode1Add, nTabhost);
		n2 = new OnTipsClickListener(2, tipsPartFaultCode2Add, nTabhost);
		n3 = new OnTipsClickListener(3, tipsPartFaultCode3Add, nTabhost);
		n4 = new OnTipsClickListener(4, tipsPartFaultCode4Add, nTabhost);

		a1 = new OnTipsClickListener(1, tipsPartFaultCode1Adjustment, aTabhost);
		a2 = new OnTipsClickListener(2, tipsPartFaultCode2Adjustment, aTabhost);
		a3 = new OnTipsClickListener(3, tipsPartFaultCode3Adjustment, aTabhost);
		a4 = new OnTipsClickListener(4, tipsPartFaultCode4Adjustment, aTabhost);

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

		// Reset before showFaultCodes counts one tab per dynamic fault code; initFCTabsDynamic and
		// the ets array are both sized from it.
		tabSize = 0;

		Appointment currentAppointment = getCurrentAppointment();

		// Without a current appointment, all of this setup is skipped and partsAttachedDatas is
		// left unset.
		if(currentAppointment != null)
		{
			if(getSettingsBean().isSkylineURLChoosed()){
				// jobNo feeds the warranty dialog message and the delivery photo file name.
				jobNo = currentAppointment.getJobDetails().getSLJobNo();
			}
			isEstimateRequired = currentAppointment.getJobDetails().isEstimateRequired();
			isEstimateAcceptedParts = currentAppointment.getJobDetails().isEstimateAcceptedParts();

			// Estimate jobs relabel the fit and request buttons as estimate actions; a job that
			// has accepted estimate parts turns them back to fitting and requesting below.
			if(isEstimateRequired){
				fitPart.setText(R.string.add_to_estimate);
				requestPartFromStock.setText(R.string.add_pnla_to_estimate); 
				insertPart.setText(R.string.add_to_estimate);
				orderPartAdd.setText(R.string.add_pnla_to_estimate);
			}
			if(isEstimateAcceptedParts){
				fitPart.setText(R.string.fit_part);
				requestPartFromStock.setText(R.string.request_part_from_stock_1); 
				fitPart.setEnabled(true);
				insertPart.setEnabled(true);
				insertAdjustment.setEnabled(true);
				orderPartAdd.setText(R.string.request_part_from_stock_1);
			}

			// The status image is shown only for estimate jobs that have an estimate status and
			// still require an estimate.
			if(AppointmentUtil.isNotNull(currentAppointment.getJobDetails().getEstimateStatus())){
				if(isEstimateJob){
					setEstimateStatusImageAndText(currentAppointment.getJobDetails().getEstimateStatus(), tvJobStatusImage,null,false);
					if(!AppointmentUtil.isTrue(currentAppointment.getJobDetails().getEstimateRequired())){
						tvJobStatusImage.setVisibility(View.INVISIBLE);
					}
				}else{
					tvJobStatusImage.setVisibility(View.INVISIBLE);
				}
			}else{
				tvJobStatusImage.setVisibility(View.INVISIBLE);
			}

			manufaturer=currentAppointment.getUnitDetails().getMake();

			// Fault code definitions come from local tables: for isClientDG the DG-type set, and
			// with isSkylineURLChoosed() the SP set for the unit's manufacturer, falling back to
			// the general set. Example: SP query returns 0 rows and the general query 3, so
			// isPartFaultCodesExist becomes true and lookups read the general table.
			rawPartFCs = new ArrayList<RawPartFaultCodes>();
			if(isClientDG){
				isSPPartFaultCodesExist=false;
				rawPartFCs=dbHelper.getPartFaulCodesWithSystemTypeDG();

				if(rawPartFCs.size()>0){
					isPartFaultCodesExist = true;
				}else{
					isPartFaultCodesExist = false;
				}
			} else if (getSettingsBean().isSkylineURLChoosed()){
				// With no manufacturer ID, rawPartFCs stays an empty list and no dynamic fault
				// codes are shown.
				manufactureID = currentAppointment.getUnitDetails().getManufacturerID();
				if(AppointmentUtil.isNotNull(manufactureID)){
					rawPartFCs=dbHelper.getSPPartFaulCodesWithManufactureID(manufactureID);
					if(rawPartFCs.size()>0){
						isSPPartFaultCodesExist=true;
					}else{
						isSPPartFaultCodesExist=false;
						rawPartFCs=dbHelper.getPartFaulCodesWithManufactureID(manufactureID);
						if(rawPartFCs.size()>0)
							isPartFaultCodesExist = true;
						else
							isPartFaultCodesExist = false;
					}
				}
			}

			partsDefaults = currentAppointment.getPartsDefaults();
			isWarrantyJob = AppointmentUtil.isTrue(currentAppointment.getJobDetails().getWarrantyJob());
			// Outside DG and isSkylineURLChoosed() modes, the fourth static fault code row is
			// hidden on each form.
			if(!isClientDG && !getSettingsBean().isSkylineURLChoosed()){
				tipsPartFaultCode4Layout.setVisibility(View.INVISIBLE);
				tipsPartFaultCode4AddLayout.setVisibility(View.INVISIBLE);
				tipsPartFaultCode4AdjustmentLayout.setVisibility(View.INVISIBLE);
			}else{
				//No static fault code tables for DG or Skyline
				tblFCsStaticFromStock.setVisibility(View.GONE);
				tblFCsStaticNonStock.setVisibility(View.GONE);
				tblFCsStaticAdj.setVisibility(View.GONE);

				tblFCsDynamicFromStock.setVisibility(View.VISIBLE);
				tblFCsDynamicNonStock.setVisibility(View.VISIBLE);
				tblFCsDynamicAdj.setVisibility(View.VISIBLE);

				// showFaultCodes counts tabSize while adding rows, so it has to run before
				// initFCTabsDynamic builds the tabs.
				if(rawPartFCs.size()>0){
					showFaultCodes();
					findViewById(R.id.faultCodesLayoutAdj).setVisibility(View.VISIBLE);
					findViewById(R.id.faultCodesLayoutNonStock).setVisibility(View.VISIBLE);
					findViewById(R.id.faultCodesLayoutFromStock).setVisibility(View.VISIBLE);
					
					findViewById(R.id.layoutGenericFCsAdj).setVisibility(View.GONE);
					findViewById(R.id.layoutGenericFCsNonStock).setVisibility(View.GONE);
					findViewById(R.id.layoutGenericFCsFromStock).setVisibility(View.GONE);
				}
				else{
					findViewById(R.id.faultCodesLayoutAdj).setVisibility(View.GONE);
					findViewById(R.id.faultCodesLayoutNonStock).setVisibility(View.GONE);
					findViewById(R.id.faultCodesLayoutFromStock).setVisibility(View.GONE);
					findViewById(R.id.layoutGenericFCsAdj).setVisibility(View.GONE);
					findViewById(R.id.layoutGenericFCsNonStock).setVisibility(View.GONE);
					findViewById(R.id.layoutGenericFCsFromStock).setVisibility(View.GONE);
				}
			}
			if(isClientDG || getSettingsBean().isSkylineURLChoosed()){
				fTabhost.setVisibility(View.GONE);
				nTabhost.setVisibility(View.GONE);
				aTabhost.setVisibility(View.GONE);

				fTabhostDynamic.setVisibility(View.VISIBLE);
				nTabhostDynamic.setVisibility(View.VISIBLE);
				aTabhostDynamic.setVisibility(View.VISIBLE);
				initFCTabsDynamic();
			}

			// Also stores the appointment's list in the field; this runs before the search bar
			// exists, which is why clearFromStockForm checks PartNo for null.
			initParts(partsAttachedDatas = currentAppointment.getPartsAttached());
		}

		// The search bar is inflated here, so PartNo and searchPartNo exist only from this point
		// on.
		View searchLayout = inflater.inflate(R.layout.item_addpart_search, null);
		topSearchContent.addView(searchLayout);
		partsSearch=(LinearLayout) searchLayout.findViewById(R.id.partsSearch);
		findViewById(R.id.bscan).setOnClickListener(scanProduct);

		PartNo = (EditText) searchLayout.findViewById(R.id.PartNo);
		PartNo.setFilters(new InputFilter[] { new InputFilter.AllCaps(), });
		searchPartNo = (Button) searchLayout.findViewById(R.id.searchPartNo);

		partsSearch.setVisibility(View.VISIBLE);

		// The keyboard's Done action runs the same search as the search button; returning false
		// lets the default handling continue.
		PartNo.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(actionId == EditorInfo.IME_ACTION_DONE){
					searchSparesDataRecycler();
				}
				return false;
			}
		});

		searchPartNo.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				searchSparesDataRecycler();
			}
		});

		// For a passed-in part, the search field is filled, and when that part is already
		// attached, the local stock templates are queried to fill the form as a delivered part.
		if(AppointmentUtil.isNotNull(passPartNo)){
			PartNo.setText(passPartNo);
			deliveredPart = checkIfSpareExistInPartsDelivered(passPartID);
			if(deliveredPart != null)
				searchDeliveredPartData();
		}

		// Settings decide which non-stock rows and supplier controls show with
		// isSkylineURLChoosed(); the stock form gets the same settings in setForm.
		if(getSettingsBean().isSkylineURLChoosed()){
			if(getSettingsBean().isHideCircuitRef()){
				CircuitRefAddTableRow.setVisibility(View.GONE);
			} else {
				CircuitRefAddTableRow.setVisibility(View.VISIBLE);
			}

			if(getSettingsBean().isHideSupplier()){
				findViewById(R.id.rowSupplier).setVisibility(View.GONE);
				findViewById(R.id.labelSupplierAdd).setVisibility(View.INVISIBLE);
				findViewById(R.id.frameSupplierAdd).setVisibility(View.INVISIBLE);
			} else {
				findViewById(R.id.labelSupplierAdd).setVisibility(View.VISIBLE);
				findViewById(R.id.frameSupplierAdd).setVisibility(View.VISIBLE);
				if(getSettingsBean().isPartSupplierEdit()){
					SupplierAddTips.setVisibility(View.VISIBLE);
					SupplierAdd.setEnabled(true);
				} else {
					SupplierAddTips.setVisibility(View.INVISIBLE);
					SupplierAdd.setEnabled(false);
				}
			}

			if(getSettingsBean().isHidePartCosts()){
				findViewById(R.id.rowPartCostsAdd).setVisibility(View.GONE);
			} else {
				findViewById(R.id.rowPartCostsAdd).setVisibility(View.VISIBLE);
			}

			if(getSettingsBean().isHideDespatchInvNo()){
				findViewById(R.id.rowDespInvNoAdd).setVisibility(View.GONE);
			} else {
				findViewById(R.id.rowDespInvNoAdd).setVisibility(View.VISIBLE);
			}
		}
		// Runs last, so the theme colours are applied to buttons that are already set up.
		applyCustomThemeColors();
	}

	
	private void initPartFCTabs()
	{
		if(tabSize > 0){
		    switch (tabSize) {
				case 1:
					fTabhost.begin(R.layout.widget_leftside_tabhost_1);	
					nTabhost.begin(R.layout.widget_leftside_tabhost_1);	
					aTabhost.begin(R.layout.widget_leftside_tabhost_1);	
					break;
				case 2:
					fTabhost.begin(R.layout.widget_leftside_tabhost_2);
					nTabhost.begin(R.layout.widget_leftside_tabhost_2);
					aTabhost.begin(R.layout.widget_leftside_tabhost_2);
					break;
				case 3:
					fTabhost.begin(R.layout.widget_leftside_tabhost_3);
					nTabhost.begin(R.layout.widget_leftside_tabhost_3);
					aTabhost.begin(R.layout.widget_leftside_tabhost_3);
					break;
				case 4:
					fTabhost.begin(R.layout.widget_leftside_tabhost_4);
					nTabhost.begin(R.layout.widget_leftside_tabhost_4);
					aTabhost.begin(R.layout.widget_leftside_tabhost_4);
					break;
		    }		    
			
			for (int i = 0; i < tabSize; i++) {			
				fTabhost.addTab(String.valueOf(i), "");
				nTabhost.addTab(String.valueOf(i), "");
				aTabhost.addTab(String.valueOf(i), "");			
			}
			
			fTabhost.end();
			nTabhost.end();
			aTabhost.end();
		}else{
			fautCodeLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Each dynamic tab host gets tabSize tabs named "0" to tabSize-1; onActivityResult writes a
	 * picked description into the tab named by the zero-based field index, so the names must
	 * follow that numbering.
	 */
	private void initFCTabsDynamic() {

		fTabhostDynamic.begin(R.layout.widget_leftside_tabhost_dynamic,tabSize);
		for (int i = 0; i < tabSize; i++) {			
			fTabhostDynamic.addTab(String.valueOf(i), "");			
		}
		fTabhostDynamic.end();
		
		nTabhostDynamic.begin(R.layout.widget_leftside_tabhost_dynamic,tabSize);
		for (int i = 0; i < tabSize; i++) {			
			nTabhostDynamic.addTab(String.valueOf(i), "");		
		}
		nTabhostDynamic.end();
		
		aTabhostDynamic.begin(R.layout.widget_leftside_tabhost_dynamic,tabSize);
		for (int i = 0; i < tabSize; i++) {			
			aTabhostDynamic.addTab(String.valueOf(i), "");		
		}
		aTabhostDynamic.end();	
	}
	
	/**
	 * Returns the first attached part whose ID equals partID, or null when none does.
	 */
	private Part checkIfSpareExistInPartsDelivered(String partID)
	{		
		for(Part part : partsAttachedDatas)
		{
			if(part.getPartID().equals(partID))
				return part;
		}
		return null;
	}
		
	/**
	 * Re-sums chargeablePartsTotalSalePrice from the "Cha" list; prices are only added with
	 * isSkylineURLChoosed(), so the sum stays 0 in other modes. Example: two chargeable parts
	 * whose sale prices genAmount reads as 10 and 5.5 give 15.5. It always ends by resetting the
	 * stock form.
	 */
	private void initParts(ArrayList<Part> partsAttachedDatas){
		
		if (partsAttachedDatas != null) {
			Map<String, List<Part>> list = getEstimateAcceptedAndChargeableParts(partsAttachedDatas);
			
	    	List<Part> chargeableParts = null;
	    	
	    	if( list.size() > 0){
	    		chargeableParts = list.get("Cha");
	    		
	    		if(chargeableParts != null)
	    		{ 
	    			// The sum starts from 0 on each call, so it always reflects the list passed
	    			// in.
	    			chargeablePartsTotalSalePrice = 0;
	    			for (int i = chargeableParts.size() - 1; i >= 0; i--) {
	    				
	    				Part chargeablePart = chargeableParts.get(i);
	    				
	    				if(getSettingsBean().isSkylineURLChoosed())
	    					chargeablePartsTotalSalePrice += AppointmentUtil.genAmount(chargeablePart.getSalePrice());
	    			}
	    		}else
	    			chargeablePartsTotalSalePrice = 0;
	    	}
		}
		
		// Every caller of initParts, submits and upload replies included, therefore also wipes the
		// stock form.
		clearFromStockForm();

	}
	
    /**
     * Parts of type "C" with status IN STOCK, PART OUT OF STOCK or ESTIMATE PART count as
     * accepted; other "C" or "W" parts, and parts with no type, count as chargeable; any other
     * type is left out. Both keys are always present in the map.
     */
    private Map<String, List<Part>> getEstimateAcceptedAndChargeableParts(ArrayList<Part> partsAttachedData) {
		
		Map<String, List<Part>> lists = new HashMap<String, List<Part>>();
		
		List<Part> chargeableParts = new ArrayList<Part>();
    	List<Part>  acceptedParts = new ArrayList<Part>();
    	
    	for (Part part : partsAttachedData) {    	
			if(AppointmentUtil.isNotNull(part.getPartType()))
			{
				if (part.getPartType().equals("C") && (part.getPartStatus().equalsIgnoreCase("IN STOCK") 
						|| part.getPartStatus().equalsIgnoreCase("PART OUT OF STOCK") 
						|| part.getPartStatus().equalsIgnoreCase("ESTIMATE PART"))) {					
					acceptedParts.add(part);
				}
				else if (part.getPartType().equals("C") || part.getPartType().equals("W")) {				
					chargeableParts.add(part);
				}
			}else
			{
				chargeableParts.add(part);
			}
		}
    	
    	lists.put("Acc", acceptedParts);
    	
    	lists.put("Cha", chargeableParts);
    	
		return lists;
	}

	/**
	 * True only when the location quantity is above 0 and the job quantity lies between 1 and the
	 * location quantity. Example: job 3 with location 2 gives false; job 2 with location 2 gives
	 * true. Empty fields count as 0.
	 */
	private boolean checkJobQtyisLessThanLocationQty() 
    {
    	int jobQty = Integer.parseInt(genQuantity(JobQuantity.getText().toString()));
		int locationQty = Integer.parseInt(genQuantity(LocationQuantity.getText().toString()));

		boolean isMatch = false;

		if (locationQty <= 0) {
			isMatch = false;
		} else {
			if (jobQty < 1) {
				isMatch = false;
			}	
			else if(jobQty > locationQty){
				isMatch = false;
			}		
			else
				isMatch = true;
		}

		return isMatch;
    }
    
	/**
	 * Besides the stock fields, this also resets the non-stock In Van and At Base fields to
	 * exchange[0]. Clearing deliveredPart and isDeliveryPart makes the next setForm and insert treat
	 * its spare as a new stock part.
	 */
	private void clearFromStockForm() {
        // PartNo is null until onCreate inflates the search bar, and initParts calls this reset
        // before that.
        if (PartNo != null)
            PartNo.setText("");
        tvPartNo.setText("");
        Description.setText("");
        Supplier.setText("");
        JobQuantity.setText("");
        JobQuantity.setTag("");
        LocationQuantity.setText("");
        BaseQuantity.setText("");
        PurchasePrice.setText("");
        UnitPrice.setText("");
        
        ScreenExchange.setText(exchange[0]);
        MainboardExchange.setText(exchange[0]);

        InVanAdd.setText(exchange[0]);
        AtBaseAdd.setText(exchange[0]);
        
        DespatchNoteNumber.setText("");
        InvoiceNumber.setText("");
        DespatchNoteNumberScan.setText("");
        InvoiceNumberScan.setText("");
        
        CircuitRef.setText("");
        
        tipsPartFaultCode1.setText("");
        tipsPartFaultCode2.setText("");
        tipsPartFaultCode3.setText("");
        tipsPartFaultCode4.setText("");
        
        // The static tab text is always cleared; dynamic rows only when they exist.
        fTabhost.clearTabContent();
    	if (isDynamicFaultCodesExist) {
			fTabhostDynamic.clearTabContent();
			clearFaultCodes();
		}
		// The next search has to load its spares again.
		isLoadedSparesFromLocal = false;
		deliveredPart = null;
		isDeliveryPart = false;
	}

	/**
	 * Besides emptying the non-stock fields, this switches the visible form back to the stock
	 * form.
	 */
	private void clearNonStockForm() {
        if (PartNo != null)
            PartNo.setText("");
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
    	if (isDynamicFaultCodesExist) {
			nTabhostDynamic.clearTabContent();
			clearFaultCodes();
		}
		// The stock form comes back so the user can search again.
		formStock.setVisibility(View.VISIBLE);
		formNonStock.setVisibility(View.GONE);
		isLoadedSparesFromLocal = false;
		deliveredPart = null;
	}
	
	/**
	 * Loads a chosen spare into the stock form and marks the stock form as active.
	 */
	private void setForm(Spare spare) {
		
        lastTabId = TAB_INSERT_PART_FROM_STOCK;
        
        stockPartID = spare.getStockPartID();
        
        spare.getVatRateID();
        
        tvPartNo.setText(spare.getPartNo());
        // The tag is what readInsertFromStockForm submits as the part ID: the delivered part's ID,
        // or "0" for a new part.
        if(deliveredPart != null)
        	tvPartNo.setTag(deliveredPart.getPartID());
        else
        	tvPartNo.setTag("0");
        
        Description.setText(spare.getDescription());
	        
	        // Supplier name comes first from the spare itself, then from the cached supplier
	        // response for the spare's default supplier ID, else it is blank. Only that middle
	        // case can make the delivery photo compulsory, and only for a delivered part.
	        if(getSettingsBean().isSkylineURLChoosed()){
	         	if (AppointmentUtil.isNotNull(spare.getSupplier())){	
	    			Supplier.setText(spare.getSupplier());
	    		}
	    		else if(AppointmentUtil.isNotNull(spare.getDefaultServiceProviderSupplierID())){
	    			if (getSLLookupSuppliersResponse() != null) {
	    				SLSupplier sLSupplier = getSLLookupSuppliersResponse().getSupllierObj(spare.getDefaultServiceProviderSupplierID());
	    				if (sLSupplier != null) {
		        			Supplier.setText(sLSupplier.getSupplierName());
		        			
		        			if(isDeliveryPart)
		        				this.isDeliveryPartPhotoMandatory = AppointmentUtil.isActive(sLSupplier.getForceDeliveryNotePhoto());
						}else
							Supplier.setText("");
					} else
						Supplier.setText("");
	    		}else
	    			Supplier.setText("");
	    		
	    		// The default supplier ID goes into the tag even when the name came from the
	    		// spare, so the order submit can carry the ID.
	    		if(AppointmentUtil.isNotNull(spare.getDefaultServiceProviderSupplierID()))
	    			Supplier.setTag(spare.getDefaultServiceProviderSupplierID());
	         }
               
        BaseQuantity.setText(genQuantity(spare.getQuantityAvailable()));
        
        LocationQuantity.setText(genQuantity(spare.getQuantityAvailableInLocation()));
        
        // The tag holds the spare's usage limit, which readInsertFromStockForm uses as the cap on
        // job quantity.
        JobQuantity.setTag(spare.getPartUsageLimit());
        JobQuantity.setEnabled(true);
        JobQuantity.requestFocus();
        requestPartFromStock.setVisibility(View.VISIBLE);
        
         PurchasePrice.setText(spare.getPurchasePrice());
         // A delivered part keeps its quantity ("1" when it has none), cannot be re-requested, and
         // takes its screen or mainboard exchange from the part, screen first.
         if(deliveredPart != null)
         {
        	JobQuantity.setEnabled(false);        	
        	if(AppointmentUtil.isNotNull(deliveredPart.getQuantity()))
        		JobQuantity.setText(deliveredPart.getQuantity());
        	else
        		JobQuantity.setText("1");
        	
        	requestPartFromStock.setVisibility(View.GONE);
        	
        	if(AppointmentUtil.isTrue(deliveredPart.getScreenExchange()))
        	{
        		MainboardExchange.setText(exchange[0]);
        		ScreenExchange.setText(exchange[1]);
        		
        		if(getSettingsBean().isSkylineURLChoosed()){
					findViewById(R.id.trPanelSerial).setVisibility(View.VISIBLE);
					findViewById(R.id.trMainboardSerial).setVisibility(View.GONE);
				}else{
					findViewById(R.id.trPanelSerial).setVisibility(View.GONE);
					findViewById(R.id.trMainboardSerial).setVisibility(View.GONE);
				}
        	}	
        	else if(AppointmentUtil.isTrue(deliveredPart.getMainboardExchange()))
        	{
        		ScreenExchange.setText(exchange[0]);
        		MainboardExchange.setText(exchange[1]);
        		
        		if(getSettingsBean().isSkylineURLChoosed()){
					findViewById(R.id.trPanelSerial).setVisibility(View.GONE);
					findViewById(R.id.trMainboardSerial).setVisibility(View.VISIBLE);
				}			
        	}	
         }else
         {
        	ScreenExchange.setText(exchange[0]);
        	MainboardExchange.setText(exchange[0]);
         }
        

        DespatchNoteNumber.setText("");
        DespatchNoteNumberScan.setText("");
        // The unit price comes from the delivered part, else from the spare's chargeable price
        // with isSkylineURLChoosed(); otherwise the field keeps its text.
        if(deliveredPart != null)
        	UnitPrice.setText(deliveredPart.getSalePrice());
        else if(getSettingsBean().isSkylineURLChoosed())
            UnitPrice.setText(spare.getChargeableSalesPrice());

        // With isSkylineURLChoosed(), the settings decide which stock form rows show and whether
        // the supplier may be changed.
        if(getSettingsBean().isSkylineURLChoosed()){
        	if(getSettingsBean().isHideCircuitRef())
        		CircuitRefTableRow.setVisibility(View.GONE);
        	else
        		CircuitRefTableRow.setVisibility(View.VISIBLE);
        	
        	if(getSettingsBean().isHideSupplier())
        		findViewById(R.id.rowSupplier).setVisibility(View.GONE);
        	else
        		findViewById(R.id.rowSupplier).setVisibility(View.VISIBLE);
        	
        	if(getSettingsBean().isHidePartCosts())
        		findViewById(R.id.rowPartCosts).setVisibility(View.GONE);
        	else
        		findViewById(R.id.rowPartCosts).setVisibility(View.VISIBLE);
        	
        	if(getSettingsBean().isHideDespatchInvNo())
        	{
        		findViewById(R.id.rowDespInvNo).setVisibility(View.GONE);
    			findViewById(R.id.rowDespatchScan).setVisibility(View.GONE);
    			findViewById(R.id.rowInvNoScan).setVisibility(View.GONE);
        	}else
        	{
        		findViewById(R.id.rowDespInvNo).setVisibility(View.GONE);//should always hidden for skyline!
    			findViewById(R.id.rowDespatchScan).setVisibility(View.VISIBLE);
    			findViewById(R.id.rowInvNoScan).setVisibility(View.VISIBLE);
        	}
        	
        	if(getSettingsBean().isPartSupplierEdit())
        	{
        		SupplierTips.setVisibility(View.VISIBLE);
        		Supplier.setEnabled(true);
        	}
        	else
        	{
        		SupplierTips.setVisibility(View.INVISIBLE);
        		Supplier.setEnabled(false);	
        	}
        }
        
        // Closes the keyboard left open from typing the search term.
        dismissKeyboard(this.PartNo);
	 
	}
    
    /**
     * Empty input becomes "****", meaning all spares, and is sent as "*" with
     * isSkylineURLChoosed(); a term under 4 characters that contains "*" is refused. Example:
     * "AB*" gives a toast, "AB" is searched as typed, and "" is shown as "****" and searched as
     * "*". Only isSkylineURLChoosed() mode opens the picker, under request 426.
     */
    private void searchSparesDataRecycler() {
    	
    	isLoadedSparesFromLocal = false;

		String partNo = PartNo.getEditableText().toString().trim();
		
		boolean isShort = false;

		if (AppointmentUtil.isNotNull(partNo)) {
			if (partNo.length() < 4) {

				if (partNo.contains("*")){
					isShort = true;
				}
			}
		} else {
			partNo = "****";
            PartNo.setText("****");
		}
		
		if(isShort) {
			makeToast(getString(R.string.please_enter_part));
			return;
		}
		
		if ("****".equals(partNo)) {
			partNo = getSettingsBean().isSkylineURLChoosed() ? "*"
					: partNo;
			loadAllSpares = true;

		} else {
			loadAllSpares = false;
		}
		
		if (getSettingsBean().isSkylineURLChoosed()) {
			startCharFilterRecyclerActivityForResultStringLoadFromDB(
					426,
					partNo,getSettingsBean().getLocationId()==null?"":getSettingsBean().getLocationId());
		}

	}

    
    /**
     * Looks up stock templates for the delivered part's stock ID at the current location; any hits
     * go to setPartDatainForm as a delivered part. With no hit and isSkylineURLChoosed(), adding a
     * non-stock part is offered instead.
     */
    private void searchDeliveredPartData() {
    	isLoadedSparesFromLocal = false;
		HashMap<String, Spare> spares = dbHelper.querySparesFromStockTemplateWithDeliveryStockTemplateID(deliveredPart.getStockPartID(),getSettingsBean().getLocationId()==null?"":getSettingsBean().getLocationId());
		if(spares != null && spares.size() > 0)
		{
			isLoadedSparesFromLocal = true;
			setPartDatainForm(new ArrayList<Spare>(spares.values()),new ArrayList<String>(spares.keySet()),true);
		}
			
		if(!isLoadedSparesFromLocal && getSettingsBean().isSkylineURLChoosed()){
			showYesNoDialog(getString(R.string.search_part_create_new));
		}
	}
    
    /**
     * Counts attached entries, not their quantities. Example: two attached parts with the same
     * stock ID and quantity 3 each give 2.
     */
    private int countPartsUsedInPartsAttached(String stockPartID)
	{				
		int count = 0;
		for(Part part : partsAttachedDatas)
		{
			if(AppointmentUtil.isNotNull(part.getStockPartID()) && part.getStockPartID().equals(stockPartID))
				count++;
		}		
		return count;
	}
    /**
     * Validates the stock form, sets status and flags from the action number, queues the one-part
     * upload with its history record, then resets the form and delivered-part state.
     */
    private void readInsertFromStockForm(int action) {

        screenUpdateDescription = " ---=> ";
        Appointment appointmentObj = getCurrentAppointment();
        // For warranty jobs, the check flags any fault code whose display flag is on while its
        // field is empty; isValidPFC ending true means one is missing and blocks the submit.
        // Example: code 2 shown and blank makes it true.
        if (appointmentObj != null && AppointmentUtil.isTrue(appointmentObj.getJobDetails().getWarrantyJob()) ) {
            PartsDefaults partsDefaults = appointmentObj.getPartsDefaults();
            if (partsDefaults != null) {
                boolean isValidPFC = true;
                isValidPFC = AppointmentUtil.isTrue(partsDefaults.getPartFaultCode1Display()) && !AppointmentUtil.isNotNull(tipsPartFaultCode1.getEditableText().toString().trim())?true:false;
                isValidPFC = isValidPFC ||(AppointmentUtil.isTrue(partsDefaults.getPartFaultCode2Display()) && !AppointmentUtil.isNotNull(tipsPartFaultCode2.getEditableText().toString().trim())?true:false);
                isValidPFC = isValidPFC ||(AppointmentUtil.isTrue(partsDefaults.getPartFaultCode3Display()) && !AppointmentUtil.isNotNull(tipsPartFaultCode3.getEditableText().toString().trim())?true:false);
                isValidPFC = isValidPFC ||(AppointmentUtil.isTrue(partsDefaults.getPartFaultCode4Display()) && !AppointmentUtil.isNotNull(tipsPartFaultCode4.getEditableText().toString().trim())?true:false);

                if (isValidPFC) {
                    makeToast(getString(R.string.add_part_to_job),getString(R.string.basicvalidation_addpart),true);
                    return;
                }
            }

        }

        // When the settings or the supplier demand a delivery photo, at least one part delivery
        // thumbnail must exist before going on.
        boolean	isFormValidForProceed = getSettingsBean().isForceDeliveryNotePhoto() || isDeliveryPartPhotoMandatory ?(getThumbList(getString(R.string.PARTDELIVERY)).size() != 0) : true;
        if (!isFormValidForProceed) {
            showInfoDialogToStartCameara(getString(R.string.add_part_to_job), getString(R.string.you_must_take_photo_deliverypartnote), true);
            return;
        }


        // Fault codes are gathered only with isSkylineURLChoosed(); with isClientDG alone, null is
        // attached further down.
        ArrayList faultCodes = null;
        if (getSettingsBean().isSkylineURLChoosed()) {
            faultCodes = getFaultCodes();
        }

        // partSubmitItem is the part uploaded, while partDisplayItem is the lighter copy appended
        // to the local list.
        Part partDisplayItem = new Part();
        Part partSubmitItem = new Part();
		partSubmitItem.setStockPartID(stockPartID);
		String strJobQuantity = JobQuantity.getText().toString();
		String strLocationQuantity = LocationQuantity.getText().toString();
        String strSpareQuantity = JobQuantity.getTag() != null ? JobQuantity.getTag().toString() : "0";
		int partJobQuantity = Integer.parseInt(genQuantity(strJobQuantity));
		int locationQuantity = Integer.parseInt(genQuantity(strLocationQuantity));
        // New stock parts are capped by usage: remaining = limit - attached entries with the same
        // stock ID, and a limit of 0 means no cap. Example: limit 5 and 2 entries leave 3, so a
        // job quantity of 4 is refused.
        if (!isDeliveryPart) {
            int spareQuantity = Integer.parseInt(genQuantity(strSpareQuantity));
            if (AppointmentUtil.isNotNull(stockPartID) && spareQuantity != 0) { //if part added from stock list then validation should be on add part from stock list only
                int partUsageQuantity = countPartsUsedInPartsAttached(stockPartID);
                spareQuantity = spareQuantity - partUsageQuantity;
                if (partJobQuantity > spareQuantity) {
                    makeToast(getString(R.string.add_part_to_job), String.format(getString(R.string.job_qty_must_be_lessthan_partusage_qty), spareQuantity), true);
                    return;
                }

            }
        }

        String purchasePrice = PurchasePrice.getText().toString().trim();
        partSubmitItem.setPurchasePrice(purchasePrice);
        String retailPrice = UnitPrice.getText().toString().trim();
        partSubmitItem.setRetailPrice(retailPrice);
        // The unit price field is sent both as retail and as sale price.
        partSubmitItem.setSalePrice(retailPrice);

        if (getSettingsBean().isSkylineURLChoosed()) {
            partDisplayItem.setSalePrice(retailPrice);
        }

        switch (action) {
		// A delivered part keeps the passed-in status; a bypassed stock control fits with status
		// 11; otherwise the job quantity has to fit within location stock.
		case 101:
            if (!AppointmentUtil.isNotNull(JobQuantity.getText().toString()) || partJobQuantity <= 0) {
                makeToast(String.format(getString(R.string.field_mandatory_enter), "Part Quantity"));
                return;
            }
            if (isDeliveryPart) {
                partSubmitItem.setRequestPartFromStock("N");
                partSubmitItem.setOrderPart("N");
                partSubmitItem.setPartStatus(jobPartStatus);
                partSubmitItem.setPartStatusID(jobPartStatusID);
                partDisplayItem.setPartStatus(jobPartStatus);
            } else  if (getSettingsBean().isByPassStockControl()) {
                partSubmitItem.setRequestPartFromStock("N");
                partSubmitItem.setOrderPart("N");
                partSubmitItem.setPartStatusID("11");
                partSubmitItem.setPartStatus("PARTS FITTED");
                partDisplayItem.setPartStatus("PARTS FITTED");
            } else {
                // Failing the stock check also resets the job quantity to "1".
                if (checkJobQtyisLessThanLocationQty()) {
                    partSubmitItem.setRequestPartFromStock("N");
                    partSubmitItem.setOrderPart("N");
                    partSubmitItem.setPartStatusID("11");
                    partSubmitItem.setPartStatus("PARTS FITTED");
                    partDisplayItem.setPartStatus("PARTS FITTED");
                } else {
                    makeToast(String.format(getString(R.string.must_be_lessthan), strLocationQuantity));
                    JobQuantity.setText("1");
                    return;
                }
            }

            // Checked after the status is set; isPartsCostGreaterThanEstimate adds this part's
            // price to the running total as it compares.
            if (isPartsCostGreaterThanEstimate(partSubmitItem)) {
                return;
            }
            break;
		// A request from stock needs a positive quantity and passes the cost cap, then gets status
		// 10.
		case 102:
        if (!AppointmentUtil.isNotNull(JobQuantity.getText().toString()) || partJobQuantity <= 0) {
            makeToast(String.format(getString(R.string.field_mandatory_enter), "Part Quantity"));
            return;
        }
            if (isPartsCostGreaterThanEstimate(partSubmitItem)) {
                return;
            }
            partSubmitItem.setRequestPartFromStock("Y");
            partSubmitItem.setOrderPart("N");
            partSubmitItem.setPartStatus("ENGINEER REQUEST");
            partSubmitItem.setPartStatusID("10");
            partDisplayItem.setPartStatus("ENGINEER REQUEST");

            break;
		// Ordering checks neither the quantity nor the cost cap.
		case 103:
			partSubmitItem.setRequestPartFromStock("N");
            partSubmitItem.setOrderPart("Y");
            partSubmitItem.setPartStatus("PART ON ORDER");
            partSubmitItem.setPartStatusID("15");
            partDisplayItem.setPartStatus("PART ON ORDER");
			break;
		// Action 105 has no quantity check and marks the part as type "E".
		case 105:
            partSubmitItem.setRequestPartFromStock("N");
			partSubmitItem.setPartStatus("PART NO LONGER AVAILABLE");
			partSubmitItem.setPartStatusID("6");
            partSubmitItem.setPartType("E");
            partDisplayItem.setPartType("E");
            partDisplayItem.setPartStatus("PART NO LONGER AVAILABLE");
			break;
		// Action 104 ends here: status ID 42, with ESTIMATE PART when the location holds stock and
		// PART OUT OF STOCK otherwise.
		default:
            if (!AppointmentUtil.isNotNull(strJobQuantity) || partJobQuantity <= 0) {
                makeToast(String.format(getString(R.string.field_mandatory_enter), "Part Quantity"));
                return;
            }
            partSubmitItem.setRequestPartFromStock("N");
            partSubmitItem.setPartStatusID("42");
            if (locationQuantity > 0) {
                partSubmitItem.setPartStatus("ESTIMATE PART");
            } else {
                partSubmitItem.setPartStatus("PART OUT OF STOCK");
            }
            partSubmitItem.setPartType("E");

            partDisplayItem.setPartType("E");
            if (locationQuantity > 0) {
                partDisplayItem.setPartStatus("ESTIMATE PART");
            } else {
                partDisplayItem.setPartStatus("PART OUT OF STOCK");
            }
			break;
		}
        partSubmitItem.setSupplier(Supplier.getText().toString().trim());
        // The tag set by setForm makes this an update of the delivered part or a new part with ID
        // "0".
        partSubmitItem.setPartID(tvPartNo.getTag().toString());
        if (isDeliveryPart) {
            partSubmitItem.setUpdatePart("Y");
        } else {
            partSubmitItem.setUpdatePart("N");
        }

        // Only exchange[1] counts as "Y" for either exchange flag.
        if (exchange[1].equals(ScreenExchange.getText().toString())) {
            partSubmitItem.setScreenExchange("Y");
        } else {
            partSubmitItem.setScreenExchange("N");
        }

        if (exchange[1].equals(MainboardExchange.getText().toString())) {
            partSubmitItem.setMainboardExchange("Y");
        } else {
            partSubmitItem.setMainboardExchange("N");
        }

        // Empty scanned values are left off the part rather than sent as blanks.
        String dispatchNoteNo = DespatchNoteNumberScan.getText().toString().trim();
        if (AppointmentUtil.isNotNull(dispatchNoteNo))
            partSubmitItem.setDespatchNoteNumber(dispatchNoteNo);


        String invoiceNo = InvoiceNumberScan.getText().toString().trim();
        if (AppointmentUtil.isNotNull(invoiceNo))
            partSubmitItem.setInvoiceNumber(invoiceNo);

        String circuitRef = CircuitRef.getText().toString().trim();
        if (AppointmentUtil.isNotNull(circuitRef))
            partSubmitItem.setCircuitRef(circuitRef);

        if (isClientDG || getSettingsBean().isSkylineURLChoosed()) {
            partSubmitItem.setPartFaultCodes(faultCodes);
        }

        String oldPanelSerialNo = OldPanelSerialNo.getEditableText().toString().trim();
        if (AppointmentUtil.isNotNull(oldPanelSerialNo))
            partSubmitItem.setOldPanelSerialNo(oldPanelSerialNo);

        String newPanelSerialNo = NewPanelSerialNo.getEditableText().toString().trim();
        if (AppointmentUtil.isNotNull(newPanelSerialNo))
            partSubmitItem.setNewPanelSerialNo(newPanelSerialNo);

        String oldMainboardSerialNo = OldMainboardSerialNo.getEditableText().toString().trim();
        if (AppointmentUtil.isNotNull(oldMainboardSerialNo))
            partSubmitItem.setOldMainboardSerialNo(oldMainboardSerialNo);

        String newMainboardSerialNo = NewMainboardSerialNo.getEditableText().toString().trim();
        if (AppointmentUtil.isNotNull(newMainboardSerialNo))
            partSubmitItem.setNewMainboardSerialNo(newMainboardSerialNo);


        Appointment appointmentItem = new Appointment();
        // The upload wrapper carries only the app ID and the single new part.
        appointmentItem.setAppID(appointmentObj.getAppID());
        partDisplayItem.setPartNo(tvPartNo.getText().toString().trim());
        partDisplayItem.setDescription(Description.getText().toString().trim());
        partSubmitItem.setPartNo(tvPartNo.getText().toString().trim());
        partSubmitItem.setDescription(Description.getText().toString().trim());
        partSubmitItem.setSupplier(Supplier.getText().toString().trim());
        if (getSettingsBean().isSkylineURLChoosed() && Supplier.getTag() != null && AppointmentUtil.isNotNull(Supplier.getTag().toString()))
            partSubmitItem.setSupplierID(Supplier.getTag().toString());

		// The quantity is normalised through int and back. Example: "007" parses to 7 and is sent
		// as "7".
		String strQuantity = genQuantity(partJobQuantity);
        partDisplayItem.setQuantity(strQuantity);
		partSubmitItem.setQuantity(strQuantity);
		partJobQuantity = Integer.parseInt(strQuantity);
        if (!isEstimateJob) {
            updateSpareLocationQuantityLocally(partJobQuantity);
        }
		ArrayList<Part> partsAttached = new ArrayList<Part>();
		partsAttached.add(partSubmitItem);
        appointmentItem.setPartsAttached(partsAttached);
		// The display copy is added before the reply arrives, so the running sale total includes
		// it at once.
		partsAttachedDatas.add(partDisplayItem);
		initParts(partsAttachedDatas);
		// Actions 104 and 105 are logged as estimate history, all other actions as plain part
		// history.
		if (action == 104 || action == 105) {
            screenUpdateDescription += " " + getNotes(action, partJobQuantity, true) + ",<br>";
            screenUpdateDescription += "Part No.: " + partDisplayItem.getPartNo() + ",<br>";
            screenUpdateDescription = addDotAtEndOfDesciption(screenUpdateDescription);
            startPutAppointmentDetails(appointmentItem,getPREHObject(action,partJobQuantity, true),"AddParts-InsertFromStockForm"+screenUpdateDescription);
        } else {
            screenUpdateDescription += " " + getNotes(action, partJobQuantity, false) + ",<br>";
            screenUpdateDescription += "Part No.: " + partDisplayItem.getPartNo() + ",<br>";
            screenUpdateDescription = addDotAtEndOfDesciption(screenUpdateDescription);
            startPutAppointmentDetails(appointmentItem,getPREHObject(action,partJobQuantity, false),"AddParts-InsertFromStockForm"+screenUpdateDescription);
        }
		clearFromStockForm();
		showOrHideLayout(false);
        showInfoDialogInsertPartScreen(getString(R.string.add_part_to_job), getString(R.string.part_add_success),false,true);
        // These resets come after clearFromStockForm so the next part gets neither the delivered
        // flag nor the passed-in status.
        deliveredPart= null;
        isDeliveryPart = false;
        jobPartStatus = "";
        jobPartStatusID = "";
	}

	private void updateSpareLocationQuantityLocally(int partJobQuantity) {
        getSettingsBean().isSkylineURLChoosed();
	}


    // An empty purchase price defaults to 0.00; only the sale price is validated.
	private boolean checkPriceValidationBeforReadFromNonStockForm() {
        if (!AppointmentUtil.isNotNull(PurchasePriceAdd.getText().toString().trim())) {
            PurchasePriceAdd.setText("0.00");
        }
        String strPrice = SalePriceAdd.getText().toString().trim();
        boolean isFormValid =  AppointmentUtil.isNotNull(strPrice);
        // The sale price is rejected when empty, or when AppointmentUtil.isNumeric accepts it and
        // its value after turning "," into "." is 0 or less.
        if (AppointmentUtil.isNumeric(strPrice) && Double.parseDouble(strPrice.replace(",", ".")) <= 0) {
            isFormValid = false;
        }
        return isFormValid;
	}
	
	/**
	 * Validates the non-stock form, sets status from the action number, queues the upload with
	 * history, and adds the submitted part itself to the local list.
	 */
	private void readInsertFromNonStockForm(int action) {
        screenUpdateDescription = " ---=> ";
        ArrayList faultCodes = null;
        if (isClientDG || getSettingsBean().isSkylineURLChoosed()) {
            faultCodes = getFaultCodes();
        }

		boolean isFormValid = true;
        Part partSubmitItem = new Part();
        // The snapshot fields are cleared first so afterReceive never stores values from an
        // earlier part.
        partNumber = "";
        partDesc = "";
        purchaseCost = "";
        saleCost = "";
        supplierID = "";
		String strPartNumber = PartNoAdd.getText().toString().trim();
        if (AppointmentUtil.isNotNull(strPartNumber)) {
            partSubmitItem.setPartNo(strPartNumber);
            partNumber = strPartNumber;
        } else {
            isFormValid = false;
        }

        String strPartDesc = DescriptionAdd.getText().toString().trim();
        if (AppointmentUtil.isNotNull(strPartDesc)) {
            partSubmitItem.setDescription(strPartDesc);
            partDesc = strPartDesc;
        } else {
            partSubmitItem.setDescription(partNumber);
            partDesc = partNumber;
        }

        // The part number is the only field required before the quantity check.
        if (!isFormValid) {
            makeToast(getString(R.string.Partno_desc_mandatory));
            return;
        }
		// The quantity must be a whole number above 0; outside isSkylineURLChoosed() mode a bad
		// quantity aborts without a message.
		String strQuantity = QuantityAdd.getEditableText().toString().trim();
        strQuantity = genQuantity(strQuantity);
		if (Integer.parseInt(strQuantity) > 0) {
            partSubmitItem.setQuantity(strQuantity);
		} else {
            isFormValid = false;
		}

        String strSupplier = SupplierAdd.getText().toString().trim();
        if (AppointmentUtil.isNotNull(strSupplier)) {
            partSubmitItem.setSupplier(strSupplier);
        }
        // The supplier ID tag from the picker is sent and kept for the local stock template.
        if (getSettingsBean().isSkylineURLChoosed() && SupplierAdd.getTag() != null && AppointmentUtil.isNotNull(SupplierAdd.getTag().toString())) {
            partSubmitItem.setSupplierID(SupplierAdd.getTag().toString());
            supplierID = SupplierAdd.getTag().toString();
        }

        if (!isFormValid) {
            if (getSettingsBean().isSkylineURLChoosed()) {
                makeToast(String.format(getString(R.string.field_mandatory), "Quantity"));
            }
			return;
		}

        if (exchange[1].equals(ScreenExchangeAdd.getText().toString())) {
            partSubmitItem.setScreenExchange("Y");
        } else {
            partSubmitItem.setScreenExchange("N");
        }

        if (exchange[1].equals(MainboardExchangeAdd.getText().toString())) {
            partSubmitItem.setMainboardExchange("Y");
        } else {
            partSubmitItem.setMainboardExchange("N");
        }

        // Prices are only sent with isSkylineURLChoosed(), where they also feed the snapshot for
        // the local template.
        if (getSettingsBean().isSkylineURLChoosed()) {
            String strPurchasePrice = PurchasePriceAdd.getText().toString().trim();
            partSubmitItem.setPurchasePrice(strPurchasePrice);
            purchaseCost = strPurchasePrice;
            String strSalePrice = SalePriceAdd.getText().toString().trim();
            partSubmitItem.setRetailPrice(strSalePrice);
            partSubmitItem.setSalePrice(strSalePrice);
            saleCost = strSalePrice;
        }


        partSubmitItem.setDespatchNoteNumber(DespatchNoteNumberAdd.getText().toString().trim());
        partSubmitItem.setInvoiceNumber(InvoiceNumberAdd.getText().toString().trim());
        partSubmitItem.setCircuitRef(CircuitRefAdd.getText().toString().trim());

        if (isClientDG || getSettingsBean().isSkylineURLChoosed()) {
            partSubmitItem.setPartFaultCodes(faultCodes);
        }

        String oldPanelSerialNo = OldPanelSerialNoAdd.getEditableText().toString().trim();
        if (AppointmentUtil.isNotNull(oldPanelSerialNo))
            partSubmitItem.setOldPanelSerialNo(oldPanelSerialNo);

        String newPanelSerialNo = NewPanelSerialNoAdd.getEditableText().toString().trim();
        if (AppointmentUtil.isNotNull(newPanelSerialNo))
            partSubmitItem.setNewPanelSerialNo(newPanelSerialNo);

        String oldMainboardSerialNo = OldMainboardSerialNoAdd.getEditableText().toString().trim();
        if (AppointmentUtil.isNotNull(oldMainboardSerialNo))
            partSubmitItem.setOldMainboardSerialNo(oldMainboardSerialNo);

        String newMainboardSerialNo = NewMainboardSerialNoAdd.getEditableText().toString().trim();
        if (AppointmentUtil.isNotNull(newMainboardSerialNo))
            partSubmitItem.setNewMainboardSerialNo(newMainboardSerialNo);

        // An empty stock ID marks the part as not taken from the catalogue.
        partSubmitItem.setStockPartID("");
        switch (action) {
		// Fitting passes the cost cap first; with isSkylineURLChoosed() it is then allowed only
		// when In Van is exchange[1], which gives status 11.
		case 101:
				if (isPartsCostGreaterThanEstimate(partSubmitItem)) {
					return;
				}
		        partSubmitItem.setRequestPartFromStock("N");
		        partSubmitItem.setOrderPart("N");
                if (getSettingsBean().isSkylineURLChoosed()) {
                    if (exchange[1].equals(InVanAdd.getText().toString())) {
                        partSubmitItem.setPartStatus("PARTS FITTED");
                        partSubmitItem.setPartStatusID("11");
                    } else {
                        makeToast(getString(R.string.fit_part_warning_nonstock));
                        return;
                    }
                }
			break;
			// Ordering a non-stock part sets OrderPart "Y" with status 10.
			case 103:
				if (isPartsCostGreaterThanEstimate(partSubmitItem)) {
					return;
				}
		        partSubmitItem.setRequestPartFromStock("N");
		        partSubmitItem.setOrderPart("Y");
		        partSubmitItem.setPartStatus("ENGINEER REQUEST");
		        partSubmitItem.setPartStatusID("10");

		        break;
			case 105:
                partSubmitItem.setRequestPartFromStock("N");
                partSubmitItem.setPartStatus("PART NO LONGER AVAILABLE");
                partSubmitItem.setPartStatusID("6");
                partSubmitItem.setPartType("E");
				break;

		// Action 104 lands here: type "E", with IN STOCK or PART OUT OF STOCK chosen by the In Van
		// field with isSkylineURLChoosed().
		default:
            partSubmitItem.setRequestPartFromStock("N");
            if (getSettingsBean().isSkylineURLChoosed()) {
                if (exchange[1].equals(InVanAdd.getText().toString())) {
                    partSubmitItem.setPartStatus("IN STOCK");
                    partSubmitItem.setPartStatusID("42");
                } else {
                    partSubmitItem.setPartStatus("PART OUT OF STOCK");
                    partSubmitItem.setPartStatusID("42");
                }
            }
            partSubmitItem.setPartType("E");

			break;
		}

        Appointment appointmentItem = new Appointment();
        ArrayList<Part> partsAttached = new ArrayList<Part>();
        partsAttached.add(partSubmitItem);
        appointmentItem.setPartsAttached(partsAttached);
        appointmentItem.setAppID(getCurrentAppID());

        // strQuantity already passed the greater-than-0 check above, so parsing it here cannot
        // fail.
        int partJobQuantity = Integer.parseInt(strQuantity);
        if (action == 104 || action == 105) {
            screenUpdateDescription += " " + getNotes(action, partJobQuantity, true) + ",<br>";
            screenUpdateDescription += "Part No.: " + partNumber + ",<br>";
            screenUpdateDescription = addDotAtEndOfDesciption(screenUpdateDescription);
            startPutAppointmentDetails(appointmentItem,getPREHObject(action,partJobQuantity, true),"AddParts-InsertFromNonStockForm"+screenUpdateDescription);
        } else {
            screenUpdateDescription += " " + getNotes(action, partJobQuantity, false) + ",<br>";
            screenUpdateDescription += "Part No.: " + partNumber + ",<br>";
            screenUpdateDescription = addDotAtEndOfDesciption(screenUpdateDescription);
            startPutAppointmentDetails(appointmentItem,getPREHObject(action,partJobQuantity, false),"AddParts-InsertFromNonStockForm"+screenUpdateDescription);
        }
		// Unlike the stock path, the submitted object itself is added to the local list.
		partsAttachedDatas.add(partSubmitItem);
		initParts(partsAttachedDatas);
		clearNonStockForm();
        showInfoDialogInsertPartScreen(getString(R.string.add_part_to_job), getString(R.string.part_add_success),false,true);
	}

    /**
     * Turns an action number into the verb used in history text; numbers without a case, such as
     * 104, give "". Example: 101 in upper case gives "FITTED PARTS".
     */
    private String getAction(int action, boolean is_uppercase){
        String _action = "";
        switch (action) {
            case 101:
                _action = "Fitted";
                break;
            case 102:
                _action = "Requested";
                break;
            case 103:
                _action = "Ordered";
                break;
            case 106:
                _action = "Adjusted";
                break;
            case 105:
                _action = "PNLA";
                break;
        }

        return is_uppercase ? String.format("%s PARTS", _action).toUpperCase() : _action;
    }

    /**
     * Example: action 101, count 2, not estimate gives "Engineer Fitted 2 Part" plus "s". Action
     * 104, count 1, estimate gives "Engineer added  1 Part to the Estimate", with two spaces
     * because getAction returns "".
     */
    private String getNotes(int action, int count, boolean is_estimate){
        String _action = getAction(action, false);
        String notes = (is_estimate ? String.format("Engineer added %s %d Part to the Estimate", _action, count) : String.format("Engineer %s %d Part", _action, count));
        return count > 1 ? notes+"s" : notes;
    }

    /**
     * Empties the inherited ehArrLst before building one record, so each call carries a single
     * entry; estimate records use the fixed type "ADDED ESTIMATE PART".
     */
    private PutRemoteEngineerHistory getPREHObject(int action, int count, boolean is_estimate){
        PutRemoteEngineerHistory history = new PutRemoteEngineerHistory();
        ehArrLst.clear();
        return is_estimate ? putRemoteEngineerHistory("ADDED ESTIMATE PART", getNotes(action, count, is_estimate), history) : putRemoteEngineerHistory(getAction(action, true), getNotes(action, count, is_estimate), history);
    }

    /**
     * Adds the part's sale price to the running total (isSkylineURLChoosed() only) and then
     * compares it with the estimate. Example: total 80, estimate 100, part 30 gives 110 > 100, so
     * a dialog shows and true is returned, with the total left at 110.
     */
    private boolean isPartsCostGreaterThanEstimate(Part part){
        boolean isPartsCostGreater = false;
        if(getSettingsBean().isSkylineURLChoosed())chargeablePartsTotalSalePrice += AppointmentUtil.genAmount(part.getSalePrice());
        if( estimatedPartsCost != -1 && chargeablePartsTotalSalePrice > estimatedPartsCost){
            showInfoDialogInsertPartScreen(getString(R.string.add_part_to_job), getString(R.string.you_cannot_increase_jobcost), true, false);
            isPartsCostGreater = true;
        } else {
           isPartsCostGreater = false;
        }
        return isPartsCostGreater;
    }

    /**
     * Only one of these dialogs is kept in downloadInfoDialog. Its button either refreshes the
     * job, when online, by fetching the appointment after 1 second (the reply then closes the
     * screen), or finishes the activity right away.
     */
    private void showInfoDialogInsertPartScreen(String dialogTitle, String dialogMsg, boolean isAlert, final boolean isRefreshJob) {
        if(isFinishing())return;
        if(downloadInfoDialog != null && downloadInfoDialog.isShowing()){
            downloadInfoDialog.dismiss();
        }

        // new instance when dismissed
        saveStateHandler = new LovelySaveStateHandler();
        // Alerts use the deep orange header, information the blue grey one.
        int color = isAlert ? R.color.darkDeepOrange : R.color.darkBlueGrey;

        downloadInfoDialog = new LovelyInfoDialog(this, R.style.EditTextTintTheme)
                .setTopColorRes(color)
                .setIcon(R.drawable.ic_info_outline_white_36dp)
                .setInstanceStateHandler(6003, saveStateHandler)
                .setNotShowAgainOptionEnabled(-1)
                .setNotShowAgainOptionChecked(true)
                .setSavedInstanceState(null)
                .setTitle(dialogTitle)
                .setMessage(dialogMsg)
                .setCancelable(false)
                .show();
        // The don't-show-again checkbox is hidden because this dialog must show every time.
        CheckBox cbDontShowAgain = (CheckBox) downloadInfoDialog.findViewById(R.id.ld_cb_dont_show_again);
        cbDontShowAgain.setVisibility(View.GONE);
        Button info_btn_no = (Button) downloadInfoDialog.findViewById(R.id.ld_btn_confirm);
        info_btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadInfoDialog.dismiss();
                if(isRefreshJob) {
                    if (ConnectionChangeReceiver.checkNet(InsertPartsActivity.this)) {
                        if (isFinishing()) return;
                        showGetProgressFancyDialog(true);
                        delayHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sendGetAppointmentDetailsWithAppID(getCurrentAppID());
                            }
                        }, 1000);
                    } else {
                        InsertPartsActivity.this.finish();
                    }
                } else {
                    InsertPartsActivity.this.finish();
                }
            }
        });
    }

    /**
     * The single button leads to a chooser: item 0 opens the camera only with
     * isSkylineURLChoosed(), item 1 picks from the gallery under request 401.
     */
    private void showInfoDialogToStartCameara(String dialogTitle, String dialogMsg, boolean isAlert) {
        if(isFinishing())return;
        if(downloadInfoDialog != null && downloadInfoDialog.isShowing()){
            downloadInfoDialog.dismiss();
        }

        // new instance when dismissed
        saveStateHandler = new LovelySaveStateHandler();
        int color = isAlert ? R.color.darkDeepOrange : R.color.darkBlueGrey;
        downloadInfoDialog = new LovelyInfoDialog(this, R.style.EditTextTintTheme)
                .setTopColorRes(color)
                .setIcon(R.drawable.ic_camera_alt)
                .setInstanceStateHandler(6003, saveStateHandler)
                .setNotShowAgainOptionEnabled(-1)
                .setNotShowAgainOptionChecked(true)
                .setSavedInstanceState(null)
                .setTitle(dialogTitle)
                .setMessage(dialogMsg)
                .setCancelable(false)
                .show();
        CheckBox cbDontShowAgain = (CheckBox) downloadInfoDialog.findViewById(R.id.ld_cb_dont_show_again);
        cbDontShowAgain.setVisibility(View.GONE);
        Button info_btn_no = (Button) downloadInfoDialog.findViewById(R.id.ld_btn_confirm);
        info_btn_no.setText(R.string.Take_Photo);
        if (isAlert) info_btn_no.setTextColor(getResources().getColor(R.color.darkGreen));
        info_btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadInfoDialog.dismiss();
                new AlertDialog.Builder(InsertPartsActivity.this)
                        .setTitle(getString(R.string.Select_Your_Action))
                        .setItems(new String[] {getString(R.string.Select_photo_from_camera_roll), getString(R.string.Gallery)}, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The photo file name is set before either choice so a new capture
                                // has somewhere to go.
                                getTakePhotoFile();
                                switch (which) {
                                    case 0:
                                        if(getSettingsBean().isSkylineURLChoosed()){
                                            startCameraForBothVideoAndPhoto();
                                        }
                                        break;
                                    case 1:
                                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                        InsertPartsActivity.this.startActivityForResult(intent, 401);
                                        break;
                                }
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Names the next photo file with the part delivery key and job number, so it falls under the
     * key the delivery photo check counts.
     */
    private void getTakePhotoFile(){
        TEMP_PHOTO_FILE = FileUtil.genInternalPhotoFilename(InsertPartsActivity.this,
                "/rm_photos",
                getString(R.string.PARTDELIVERY) + jobNo + "-",
                ".jpg", true);
    }

    /**
     * The form has to be made visible before setForm fills and focuses its fields.
     */
    private void setSpareinForm(Spare sp) {
        showOrHideLayout(true);
        setForm(sp);
    }

    /**
     * Keeps the list for later lookups; on the delivered-part path it sets isDeliveryPart and
     * fills the form only when exactly one spare was found.
     */
    private void setPartDatainForm(ArrayList<Spare> spares, ArrayList<String> selected_items, boolean single_item) {
        this.spares = spares;
        if (single_item) {
            isDeliveryPart = true;
            if(selected_items.size() == 1){
                setSpareinForm(this.spares.get(0));
            }
        }
    }

    /**
     * Remembers the field under tabId - 1 and opens the filter picker with request tabId + 3000,
     * so onActivityResult can write the answer back.
     */
    private void createCodeAlertDialog(ArrayList<String> codes, int tabId , EditText et) {
        if(ets == null) ets = new EditText[tabSize];
        ets[tabId-1] = et;
        startCharFilterRecyclerActivityForResultStringLoadFromResponseData(tabId + 3000, codes, true, false);
    }

    /**
     * Same field bookkeeping as createCodeAlertDialog, but opens the sectioned picker and passes
     * the fault code ID.
     */
    private void createCodeAlertDialogDynamic(ArrayList<String> codes, int tabId , EditText et, String faultCode_pscl_index) {
        if(ets == null) ets = new EditText[tabSize];
        ets[tabId-1] = et;
        startPinnedSectionActivityForResultString( codes, tabId + 3000, true, true, faultCode_pscl_index);
    }

    /**
     * Rebuilds the dynamic tables from rawPartFCs with a separate row for each form; tabSize goes
     * up before each row, so the first code's buttons carry 1. Example: three codes give listeners
     * 1, 2 and 3 and a tabSize of 3.
     */
    private void showFaultCodes() {
        //clear all exsisting FaultCodes(s)
        tblFCsDynamicFromStock.removeAllViews();
        tblFCsDynamicNonStock.removeAllViews();
        tblFCsDynamicAdj.removeAllViews();

        tblFCsGenericFromStock.removeAllViews();
        tblFCsGenericNonStock.removeAllViews();
        tblFCsGenericAdj.removeAllViews();

        for (RawPartFaultCodes item : rawPartFCs) {
            tabSize += 1;
            TableRow trFCDynamic = inflateFCRowLayout(item);
            tblFCsDynamicFromStock.addView(trFCDynamic);

            trFCDynamic = inflateFCRowLayout(item);
            tblFCsDynamicNonStock.addView(trFCDynamic);

            trFCDynamic = inflateFCRowLayout(item);
            tblFCsDynamicAdj.addView(trFCDynamic);

            isDynamicFaultCodesExist = true;
        }

        // Sections stay hidden when there were no codes to add.
        if(!isDynamicFaultCodesExist){
            findViewById(R.id.faultCodesLayoutAdj).setVisibility(View.GONE);
            findViewById(R.id.faultCodesLayoutNonStock).setVisibility(View.GONE);
            findViewById(R.id.faultCodesLayoutFromStock).setVisibility(View.GONE);
        }

        if(!isGenericFaultcodesExist){
            findViewById(R.id.layoutGenericFCsAdj).setVisibility(View.GONE);
            findViewById(R.id.layoutGenericFCsNonStock).setVisibility(View.GONE);
            findViewById(R.id.layoutGenericFCsFromStock).setVisibility(View.GONE);
        }
    }

    /**
     * The tag on the field is what clearFaultCodes looks up, and the question button takes the
     * current tabSize as its field number, so the caller must have increased tabSize first.
     */
    private TableRow inflateFCRowLayout(RawPartFaultCodes item) {
        TableRow trFCDynamic = (TableRow) inflater.inflate(R.layout.inflate_row_fcs, null, false);

        TextView lbl = (TextView) trFCDynamic.findViewById(R.id.labelJobFaultCode);
        TextView lblReq = (TextView) trFCDynamic.findViewById(R.id.jfc_required);
        TextView jfcTxt = (TextView) trFCDynamic.findViewById(R.id.JobFaultCode);
        EditText et = (EditText) trFCDynamic.findViewById(R.id.etJobFaultCode);
        jfcTxt.setVisibility(View.GONE);
        et.setVisibility(View.VISIBLE);
        Button tips = (Button) trFCDynamic.findViewById(R.id.tipsJobFaultCode);

        lbl.setText(item.getFieldName() + ":");
        lblReq.setVisibility(View.GONE);
        et.setText("");
        et.setTag(item.getPartFaultCodeID());
        tips.setOnClickListener(new OnTipsClickListenerDynamic(tabSize, item.getPartFaultCodeID(), et));

        TableLayout.LayoutParams params = new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.spacing_10));
        trFCDynamic.setLayoutParams(params);

        return trFCDynamic;
    }

    private TableRow inflateGenericFCRowLayout(RawPartFaultCodes item){
        TableRow trFCGeneric = (TableRow) inflater.inflate(R.layout.inflate_row_generic_fcs, null, false);
        TextView lbl = (TextView) trFCGeneric.findViewById(R.id.labelJobFaultCodeg);
        TextView lblReq = (TextView) trFCGeneric.findViewById(R.id.jfc_requiredg);
        EditText et = (EditText) trFCGeneric.findViewById(R.id.JobFaultCodeg);

        lbl.setText(MessageFormat.format("{0}{1}", item.getFieldName(), ":"));

        lblReq.setVisibility(View.GONE);

        et.setText("");
        et.setTag(item.getPartFaultCodeID());

        TableLayout.LayoutParams params =new TableLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.spacing_10));
        trFCGeneric.setLayoutParams(params);

        return trFCGeneric;
    }

    /**
     * Null or empty quantity text counts as "0" so Integer.parseInt never gets blank input.
     */
    private String genQuantity(String q) { return AppointmentUtil.isNotNull(q) ? q : "0"; }
    private String genQuantity(Integer q) {
        return q + "";
    }

    /**
     * A display-only entry for the local list; it carries no part type.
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
     * Request 113 serves the stock form and 105 the non-stock form. With isSkylineURLChoosed() and
     * no cached suppliers, a flag records the source and the list is fetched, and afterReceive
     * opens the picker with that code.
     */
    private void showSuppliersList(final int source) {
        boolean isEmpty = getSettingsBean().isSkylineURLChoosed() && AbstractActivity.getSLLookupSuppliersResponse() == null;
        if(isEmpty){
            if(source == 113)
            {
                isCickedOnSupplier = true;
            } else if(source == 105)
            {
                isCickedOnSupplierAdd = true;
            }
            sendLookupSuppliers(true);
        } else if(getSettingsBean().isSkylineURLChoosed()) {
            startCharFilterRecyclerActivityForResultStringLoadFromResponseData(source, AbstractActivity.getSLLookupSuppliersResponse().getIDSupllierArrayList(), true, false);
        }
    }

    /**
     * Hiding uses INVISIBLE, so the stock rows keep their space while the search bar shows. Both
     * serial rows are hidden either way.
     */
    private void showOrHideLayout(boolean show) {
        int visible = 0;
        if (show) {
            visible = View.VISIBLE;
            partsSearch.setVisibility(View.GONE);
        } else {
            visible = View.INVISIBLE;
            partsSearch.setVisibility(View.VISIBLE);
        }
        for (int i=insertFromStockLayout.getChildCount() - 1; i>=0; i--) {
            insertFromStockLayout.getChildAt(i).setVisibility(visible);
        }
        fautCodeLayout.setVisibility(visible);
        buttonLayout.setVisibility(visible);
        if (partsDefaults == null) {
            tipsPartFaultCode4Layout.setVisibility(View.INVISIBLE);
            tipsPartFaultCode4AddLayout.setVisibility(View.INVISIBLE);
            tipsPartFaultCode4AdjustmentLayout.setVisibility(View.INVISIBLE);
        }
        if(show) {
            if(getSettingsBean().isDisplayScreenMainboardFields()){
                findViewById(R.id.trScreenMainboard).setVisibility(View.VISIBLE);
                findViewById(R.id.trScreenMainboardAdd).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.trScreenMainboard).setVisibility(View.GONE);
                findViewById(R.id.trScreenMainboardAdd).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.trScreenMainboard).setVisibility(View.GONE);
            findViewById(R.id.trScreenMainboardAdd).setVisibility(View.GONE);
        }
        findViewById(R.id.trPanelSerial).setVisibility(View.GONE);
        findViewById(R.id.trMainboardSerial).setVisibility(View.GONE);
    }

    /**
     * Empties only the fault code fields of the active form. Setting the tag to null means that
     * field is found again only after onActivityResult re-tags it with a picked ID.
     */
    private void clearFaultCodes() {
        for (RawPartFaultCodes item : rawPartFCs) {
            EditText et = null;
            switch (lastTabId) {
                case TAB_INSERT_PART_FROM_STOCK:
                    et = (EditText)tblFCsDynamicFromStock.findViewWithTag(item.getPartFaultCodeID());
                    break;
                case TAB_INSERT_PART_FROM_NON_STOCK:
                    et = (EditText)tblFCsDynamicNonStock.findViewWithTag(item.getPartFaultCodeID());
                    break;
                case TAB_INSERT_ADJUSTMENT:
                    et = (EditText)tblFCsDynamicAdj.findViewWithTag(item.getPartFaultCodeID());
                    break;
            }

            if(et != null){
                Log.d(TAG, "tblFCsDynamic --> EditText Value "+et.getEditableText().toString());
                et.getEditableText().clear();
                et.setTag(null);
            } else {
                Log.d(TAG, "tblFCsDynamic --> EditText Value "+"null");
            }
        }
    }


    /**
     * Returns null when nothing was picked; otherwise one entry per code in rawPartFCs order, with
     * the lookup ID from partFaultCodesHm, or null for unpicked codes. Example: three codes with
     * only the second picked give three entries, only the second holding a lookup ID.
     */
    private ArrayList<PartFaultCode> getFaultCodes() {
        ArrayList<PartFaultCode> partFaultCodes = null;
        if(partFaultCodesHm.size() > 0) {
            partFaultCodes = new ArrayList<PartFaultCode>();

            for (RawPartFaultCodes item : rawPartFCs) {
                PartFaultCode pfc = new PartFaultCode();
                pfc.setDateValue("");
                pfc.setIntegerValue("");
                pfc.setPartFaultCodeID(item.getPartFaultCodeID());
                pfc.setStringValue("");
                pfc.setPartFaultCodeLookupID(partFaultCodesHm.get(item.getPartFaultCodeID()));
                partFaultCodes.add(pfc);
            }
        }
        return partFaultCodes;
    }


	@Override
	protected void onActivityResult(final int requestCode, int resultCode,
	                                final Intent data) {

		// Any returning activity ends the load-all search mode.
		loadAllSpares = false;
		// Only OK results with data and a code above 100 are handled; a 1008 search that comes
		// back otherwise closes this screen.
		if (data != null && resultCode == RESULT_OK && requestCode > 100) {
			String result = data
					.getStringExtra("REQUESTCODE_RESULT_STRING");

			// barcode scanner result
			if (requestCode == 49374) {


				// Scan results come back under the code this branch tests and are parsed by
				// IntentIntegrator; a null parse ends handling without reaching the super call.
				IntentResult scanResult = IntentIntegrator.parseActivityResult(
						requestCode, resultCode, data);
				if (scanResult == null) {
					return;
				}
				// get the resulting string
				result = scanResult.getContents();
				if (result != null) {
					if (isScanPart) {
						PartNo.setText(result);

						// The search runs 100 ms later, after the scanned text is in the field.
						delayHandler.postDelayed(new Runnable() {
							@Override
							public void run() {

                                searchSparesDataRecycler();
							}
						}, 100);

					} else if (isScanDespatchNo) {
						DespatchNoteNumberScan.setText(result);
						InvoiceNumberScan.requestFocus();
					} else if (isScanInvNo) {
						InvoiceNumberScan.setText(result);
						CircuitRef.requestFocus();
					}
				}
			} else if (requestCode > 3000) {
				// faultCode request
				String resultDesc = data
						.getStringExtra("REQUESTCODE_RESULT_DESC_STRING");

				// Example: request 3002 gives index 3002 - 3000 - 1 = 1, the second fault code
				// field.
				int index = requestCode - 3000 - 1;
				ets[index].setText(result);

				// Values returned in case of SL PNLA Url
				// START
				if (isClientDG || (getSettingsBean().isSkylineURLChoosed())) {
					// The field is re-tagged with the picked fault code ID and its lookup ID is
					// recorded for getFaultCodes; the description goes into the active form's tab.
					String resultFCLID = data.getStringExtra("REQUESTCODE_RESULT_FCL_ID");
					String resultFCID = data.getStringExtra("REQUESTCODE_RESULT_FC_ID");
					ets[index].setTag(resultFCID);
					Log.d(TAG,"resultFCLID --> "+resultFCLID+" resultFCID --> "+resultFCID);

					partFaultCodesHm.put(resultFCID, resultFCLID);

					// Values returned in case of SL PNLA Url
					// END

					if (lastTabId == TAB_INSERT_PART_FROM_STOCK) {
						fTabhostDynamic.setTabContent(String.valueOf(index),
								resultDesc);
						fTabhostDynamic.setCurrentTab(index);
					} else if (lastTabId == TAB_INSERT_PART_FROM_NON_STOCK) {
						nTabhostDynamic.setTabContent(String.valueOf(index),
								resultDesc);
						nTabhostDynamic.setCurrentTab(index);
					} else if (lastTabId == TAB_INSERT_ADJUSTMENT) {
						aTabhostDynamic.setTabContent(String.valueOf(index),
								resultDesc);
						aTabhostDynamic.setCurrentTab(index);
					}
				}

			}   else if (requestCode == 104) {

				// Collect data from the intent and use it
				String partNoSearch;
				if (result != null) {
					partNoSearch = result.trim();
				} else {
					partNoSearch = "";
				}
				Log.d(TAG, "result-->" + partNoSearch);

				// "Add New Part" is the picker's entry for offering a non-stock part.
				if (partNoSearch.equalsIgnoreCase("Add New Part")) {
					showYesNoDialog("Do you want to add Non Stock Part?");

				}
				else {

					showOrHideLayout(true);
					Spare spare = null;
					// The returned part number is matched against the spare list kept by
					// setPartDatainForm.
					for (Spare s : spares) {
						if (s.getPartNo().equals(partNoSearch)) {
							spare = s;
							break;
						}
					}
					if (spare != null) {
						setForm(spare);
					}
				}
			}
			else if (requestCode == 105) {
				// supplier selected for the non stock part
				isUserSelectedFromSearchList = true;
				// The non-stock supplier name goes in the text and its ID in the tag;
				// isUserSelectedFromSearchList was set first so disableEditTextWatcher keeps the
				// change.
				if(getSettingsBean().isSkylineURLChoosed()){
					String supplierID = data
							.getStringExtra("REQUESTCODE_RESULT_STRING");
					String supplierName = data
							.getStringExtra("REQUESTCODE_RESULT_DESC_STRING");
					if (supplierName != null) {
						SupplierAdd.setText(supplierName.trim());
					}
					if (supplierID != null) {
						SupplierAdd.setTag(supplierID.trim());
					}
				}
				PurchasePriceAdd.requestFocus();
			}
			else if (requestCode == 113) {

				// The stock form's supplier is set the same way, and for a delivered part the
				// chosen supplier's photo rule is applied.
				if(getSettingsBean().isSkylineURLChoosed()){
					String supplierID = data
							.getStringExtra("REQUESTCODE_RESULT_STRING");
					String supplierName = data
							.getStringExtra("REQUESTCODE_RESULT_DESC_STRING");
					if (supplierName != null) {
						Supplier.setText(supplierName.trim());
					}
					if (supplierID != null) {
						Supplier.setTag(supplierID.trim());
					}

					if(getSLLookupSuppliersResponse()!=null) {
						SLSupplier supllier = getSLLookupSuppliersResponse().getSupllierObj(supplierID.trim());
						if (supllier != null) {
							if(isDeliveryPart) {
								isDeliveryPartPhotoMandatory = AppointmentUtil.isActive(supllier.getForceDeliveryNotePhoto());
							}
						}
					}
				}

			} else if (requestCode == 114) {

				// Collect data from the intent and use it
				String partNoSearch;
				if (result != null) {
					partNoSearch = result.trim();
				} else {
					partNoSearch = "";
				}
				Log.d(TAG, "result-->" + partNoSearch);
				if (!partNoSearch.equalsIgnoreCase("Add New Part")) {
					showOrHideLayout(true);
					Spare spare = null;
					for (Spare s : spares) {
						if (s.getPartNo().equals(partNoSearch)) {
							spare = s;
							break;
						}
					}
					if (spare != null) {
						setForm(spare);
					}
				} else {
						showYesNoDialog("Do you want to add Non Stock Part?");
				}

			} else if(requestCode==1008) {


				// Collect data from the intent and use it
				String partNoSearch;
				// Catalogue search results are stock template IDs, looked up in the local database
				// for the current location.
				if (result != null) {
					partNoSearch = result.trim();
				} else {
					partNoSearch = "";
				}
				Log.d(TAG, "result-->" + partNoSearch);

				if (partNoSearch.equalsIgnoreCase("Add New Part")) {
					showYesNoDialogForBom("Do you want to add Non Stock Part?");

				}
				else {

					showOrHideLayout(true);
					Spare spare = null;
					if(getSettingsBean().isSkylineURLChoosed()) {
						String locationId = getSettingsBean().getLocationId() != null ? getSettingsBean().getLocationId() : "";
						spare = dbHelper.querySpareFromStockTemplateWithStockTemplateID(partNoSearch, locationId);
					}
					if (spare != null) {
						setForm(spare);
					}
				}
			}
			else if (requestCode == 426) {
				// part no. returned

				// Collect data from the intent and use it
				String partNoSearch;
				// Part search results from request 426 are handled the same way, through the local
				// stock templates.
				if (result != null) {
					partNoSearch = result.trim();
				} else {
					partNoSearch = "";
				}
				Log.d(TAG, "result-->" + partNoSearch);

				if (partNoSearch.equalsIgnoreCase("Add New Part")) {
					showYesNoDialog("Do you want to add Non Stock Part?");

				}
				else {

					showOrHideLayout(true);
					Spare spare = null;
					if(getSettingsBean().isSkylineURLChoosed()) {
						String locationId = getSettingsBean().getLocationId() != null ? getSettingsBean().getLocationId() : "";
						spare = dbHelper.querySpareFromStockTemplateWithStockTemplateID(partNoSearch, locationId);
					}
					if (spare != null) {
						setForm(spare);
					}
				}
			}

		} else if (requestCode == 1008) {

			// finish this Activity
			finish();
		}
		// The base activity still gets every result, photo results included.
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * Yes switches to the non-stock form and copies the search term, less any "*", into its part
	 * number. Example: "AB12*" becomes "AB12".
	 */
	private void showYesNoDialog(String value) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(value)
				.setNegativeButton(getString(R.string.No),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// No Action
							}
						})
				.setPositiveButton(getString(R.string.Yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// show layout for Add New Stock
								formStock.setVisibility(View.GONE);
								formNonStock.setVisibility(View.VISIBLE);
								formAdjustment.setVisibility(View.GONE);
								String partNoSearch = PartNo
										.getEditableText().toString();
								lastTabId = TAB_INSERT_PART_FROM_NON_STOCK;
								if(getSettingsBean().isDisplayScreenMainboardFields()){
									findViewById(R.id.trScreenMainboardAdd).setVisibility(View.VISIBLE);
								} else{
									findViewById(R.id.trScreenMainboardAdd).setVisibility(View.GONE);
								}
								/*
								 * Searchfield returned a value -> add the value
								 * to PartNo PartNoAdd
								 */

								if (PartNo != null
										&& AppointmentUtil
												.isNotNull(partNoSearch)) {
									String partNoTmp = partNoSearch.replace(
											"*", "");
									PartNoAdd.setText(partNoTmp);
									PartNoAdd.requestFocus();
								}

							}
						}).show();
	}

	/**
	 * Same as showYesNoDialog, except that No reopens the catalogue search instead of doing
	 * nothing.
	 */
	private void showYesNoDialogForBom(String value) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(value)
				.setNegativeButton(getString(R.string.No),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								Intent intent = new Intent(
										InsertPartsActivity.this,
										BOMAndPartsSearchActivity.class);
								startActivityForResult(intent,
										1008);
							}
						})
				.setPositiveButton(getString(R.string.Yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// show layout for Add New Stock
								formStock.setVisibility(View.GONE);
								formNonStock.setVisibility(View.VISIBLE);
								formAdjustment.setVisibility(View.GONE);
								String partNoSearch = PartNo
										.getEditableText().toString();
								lastTabId = TAB_INSERT_PART_FROM_NON_STOCK;
								if(getSettingsBean().isDisplayScreenMainboardFields()){
									findViewById(R.id.trScreenMainboardAdd).setVisibility(View.VISIBLE);
								} else{
									findViewById(R.id.trScreenMainboardAdd).setVisibility(View.GONE);
								}
								/*
								 * Searchfield returned a value -> add the value
								 * to PartNo PartNoAdd
								 */

								if (PartNo != null
										&& AppointmentUtil
												.isNotNull(partNoSearch)) {
									String partNoTmp = partNoSearch.replace(
											"*", "");
									PartNoAdd.setText(partNoTmp);
									PartNoAdd.requestFocus();
								}

							}
						}).show();
	}



	/**
	 * OK submits action 105: directly for a stock part; for a non-stock part only when In Van is
	 * not exchange[1] and the sale price passes its check.
	 */
	private void showOkCancelModelDialog(String messageName, final boolean isStockPart) {
		if (!this.isFinishing()) {

			AlertDialog.Builder builder = new AlertDialog.Builder(InsertPartsActivity.this);
			builder.setMessage(messageName);
			builder.setCancelable(false);
			builder.setNegativeButton(getString(R.string.cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int id) {
							dialog.dismiss();
						}
					});
			builder.setPositiveButton(getString(R.string.OK),
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog,

								int id) {
							if (isStockPart) {
								readInsertFromStockForm(105);
							} else {

								String estimate = exchange[1];

								String exchange = InVanAdd
										.getText().toString();
								if (estimate
										.equals(exchange)) {

									makeToast(
											getString(R.string.add_part_to_job),
											getString(R.string.pnla_warning_msg),true);

								} else {
									if(checkPriceValidationBeforReadFromNonStockForm()) {
										readInsertFromNonStockForm(105);
									}
									else {
										makeToast(getString(R.string.add_part_to_job),
												getString(R.string.Populate_SalePrice_mandatory),true);
										SalePriceAdd.requestFocus();
									}
								}

							}
						}
					});


			builder.create();
			builder.show();
		}
	}

	/**
	 * Three buttons: the first two mark a screen or mainboard exchange and return to the form for
	 * serial entry; the third clears both and carries on with the fit or insert that was
	 * interrupted, under the same rules as those buttons.
	 */
	private void showAlert_ModelDialog_ForSamsungWarranty(final boolean isStockPart) {
		if (!this.isFinishing()) {

			final Dialog dialog = new Dialog(
					this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.custom_dialog_supplier);
			dialog.setCancelable(true);
			dialog.findViewById(R.id.tvTitle).setVisibility(View.GONE);

			TextView tv = (TextView) dialog
					.findViewById(R.id.tvActionMsg);

			Button btnConfirm = (Button) dialog
					.findViewById(R.id.btnConfirm);
			Button btnNo = (Button) dialog
					.findViewById(R.id.btnchange);
			Button btnCancel = (Button) dialog
					.findViewById(R.id.btncancel);
			btnConfirm.setText(R.string.Screen_Exchange_no_colon);
			btnNo.setText(R.string.Mainboard_Exchange_no_colon);
			btnCancel.setText(R.string.Other_no_colon);

			tv.setText(String.format(getString(R.string.please_select_Screen_Or_Main_exchange), jobNo));

			btnConfirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if(isStockPart){
						ScreenExchange.setText(exchange[1]);
						OldPanelSerialNo.requestFocus();
						MainboardExchange.setText(exchange[0]);
						if(getSettingsBean().isSkylineURLChoosed()) {
							findViewById(R.id.trPanelSerial).setVisibility(View.VISIBLE);
							findViewById(R.id.trMainboardSerial).setVisibility(View.GONE);
						}
					} else {
						ScreenExchangeAdd.setText(exchange[1]);
						OldPanelSerialNoAdd.requestFocus();
						MainboardExchangeAdd.setText(exchange[0]);
						if (getSettingsBean().isSkylineURLChoosed()) {
							findViewById(R.id.trPanelSerialAdd).setVisibility(View.VISIBLE);
							findViewById(R.id.trMainboardSerialAdd).setVisibility(View.GONE);
						}
					}
				}
			});
			btnNo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if(isStockPart){
						MainboardExchange.setText(exchange[1]);
						OldMainboardSerialNo.requestFocus();
						ScreenExchange.setText(exchange[0]);
						if(getSettingsBean().isSkylineURLChoosed()) {
							findViewById(R.id.trPanelSerial).setVisibility(View.GONE);
							findViewById(R.id.trMainboardSerial).setVisibility(View.VISIBLE);
						}
					} else {
						MainboardExchangeAdd.setText(exchange[1]);
						OldMainboardSerialNoAdd.requestFocus();
						ScreenExchangeAdd.setText(exchange[0]);

						if (getSettingsBean().isSkylineURLChoosed()) {
							findViewById(R.id.trPanelSerialAdd).setVisibility(View.GONE);
							findViewById(R.id.trMainboardSerialAdd).setVisibility(View.VISIBLE);
						}
					}
				}
			});
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if(isStockPart){
						ScreenExchange.setText(exchange[0]);
						MainboardExchange
								.setText(exchange[0]);
						findViewById(R.id.trPanelSerial).setVisibility(View.GONE);
						findViewById(R.id.trMainboardSerial).setVisibility(View.GONE);

						if(isEstimateRequired) {
							readInsertFromStockForm(104);
						}
						else {

							int qty = Integer.parseInt(genQuantity(LocationQuantity.getText().toString()));
							if (getSettingsBean().isByPassStockControl() || qty>0 || isDeliveryPart) {
								readInsertFromStockForm(101);
							} else {
								makeToast(getString(R.string.fit_part_warning_stock));
							}


						}
					} else {
						ScreenExchangeAdd.setText(exchange[0]);
						MainboardExchangeAdd
								.setText(exchange[0]);
						findViewById(R.id.trPanelSerialAdd).setVisibility(View.GONE);
						findViewById(R.id.trMainboardSerialAdd).setVisibility(View.GONE);
						if(isEstimateRequired) {
							if (checkPriceValidationBeforReadFromNonStockForm()) {
								readInsertFromNonStockForm(104);
							} else {
								makeToast(getString(R.string.add_part_to_job),
										getString(R.string.Populate_SalePrice_mandatory), true);
								SalePriceAdd.requestFocus();
							}
						}else {
							readInsertFromNonStockForm(101);
						}
					}
				}
			});
			dialog.show();

		}
	}

	/**
	 * Reuses the supplier layout with the change button hidden; choosing a supplier only fills the
	 * field, so the user taps order again.
	 */
	private void showAlert_ModelDialog_ToSelectSupplier() {
		if (!InsertPartsActivity.this.isFinishing()) {
			final Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.custom_dialog_supplier);
			dialog.setCancelable(false);
			TextView tvActionMsg = (TextView) dialog
					.findViewById(R.id.tvActionMsg);
			Button yes = (Button) dialog.findViewById(R.id.btnConfirm);
			Button changeBtn = (Button) dialog.findViewById(R.id.btnchange);
			Button cancel = (Button) dialog.findViewById(R.id.btncancel);

			yes.setText(R.string.select_supplier);
			changeBtn.setVisibility(View.INVISIBLE);
			tvActionMsg.setText(String.format(
					getString(R.string.no_primary_supplier), tvPartNo.getText()
							.toString().trim()));
			yes.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					showSuppliersList(113);
				}
			});
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}

	/**
	 * The confirm button sets the supplier and submits order action 103. orderPart passes false,
	 * so the primary-or-choose wording is shown.
	 */
	private void showConfirmSupplierDialog(boolean isPrimarySupplier,
			final String supplier) {
		if (!InsertPartsActivity.this.isFinishing()) {
			final Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.custom_dialog_supplier);
			dialog.setCancelable(false);
			TextView tvActionMsg = (TextView) dialog
					.findViewById(R.id.tvActionMsg);
			Button yes = (Button) dialog.findViewById(R.id.btnConfirm);
			Button changeBtn = (Button) dialog.findViewById(R.id.btnchange);
			Button cancel = (Button) dialog.findViewById(R.id.btncancel);

			yes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
					Supplier.setText(supplier);
					readInsertFromStockForm(103);
				}
			});
			changeBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					showSuppliersList(113);
				}
			});
			cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			if (isPrimarySupplier) {

				tvActionMsg.setText(String.format(
						getString(R.string.confirm_or_change), supplier,
						tvPartNo.getText().toString().trim()));
				yes.setText(R.string.Cofirm_supplier_part_order);
				changeBtn.setText(R.string.change_supplier);
			} else {
				tvActionMsg.setText(String.format(
						getString(R.string.primary_or_choose), tvPartNo
								.getText().toString().trim(), supplier));
				yes.setText(R.string.primary_supplier);
				changeBtn.setText(R.string.choose_another_supplier);
			}
			dialog.show();
		}
	}

	/**
	 * Handles each response in the batch by its type.
	 */
	@Override
	public void afterReceive(AbstractResponse[] response) {
		for (AbstractResponse abstractResponse : response) {
			// Upload replies dismiss the progress dialog, and a wrapper response is unwrapped to
			// its inner detail response.
			if (abstractResponse instanceof PutAppointmentDetailsResponses
					|| abstractResponse instanceof PutAppointmentDetailsResponse
					|| abstractResponse instanceof PutRemoteEngineerHistoryResponse) {
				PutAppointmentDetailsResponse putAppDetailsResponse = null;
				if (getProgressFancyDialog != null
						&& getProgressFancyDialog.isShowing()) {
					getProgressFancyDialog.dismiss();
				}
				isPressRefresh = false;
				if (abstractResponse instanceof PutAppointmentDetailsResponses) {
					PutAppointmentDetailsResponses responses = (PutAppointmentDetailsResponses) abstractResponse;
					Log.d(TAG, responses.toString());
					abstractResponse = responses.getResponse();
					putAppDetailsResponse = responses.getResponse();
				}
				if (putAppDetailsResponse == null
						&& abstractResponse instanceof PutAppointmentDetailsResponse) {
					putAppDetailsResponse = (PutAppointmentDetailsResponse) abstractResponse;
				}
				// The matching upload item is found by UUID, and a log entry built from it records
				// the reply code and text.
				if (null != abstractResponse) {
					UploadItem item = dbHelper
							.queryUploadItemByUUID(abstractResponse.getUUID());
					UploadItemLog itemLog = dbHelper
							.genUploadItemLogFromUploadItem(item);
					if (itemLog != null) {
						itemLog.setResponseCode(abstractResponse
								.getResponseCode());
						itemLog.setResponseDescription(abstractResponse
								.getResponseDescription());
						Log.d(TAG, abstractResponse.toString());
						Log.d(TAG, itemLog.toString());
					}
					// On SC0001 the upload item is removed; for a detail reply, its queued history
					// file is sent when it carries credentials and has not been submitted, and a
					// history reply removes that file.
					if (abstractResponse.getResponseCode().equals("SC0001")) {// 1-UploadItem
																				// successfully
						deleteUploadItem(item);
						// handle putdetaildata and putprehdata
						if (abstractResponse instanceof PutAppointmentDetailsResponse) {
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
										preh, false, item.getPreh_Filename());
							}
						}
						// delete preh not need toast result
						if (abstractResponse instanceof PutRemoteEngineerHistoryResponse) {
							deletePrehFileInUploadItem(item);
						}
					}
					// A successful part upload re-sums prices; a new template ID not yet stored
					// locally is saved from the non-stock snapshot so later searches can find it.
					if (abstractResponse.getResponseCode().equals("SC0001")
							&& abstractResponse.getPartID() != null) {
						initParts(partsAttachedDatas);

						if (abstractResponse instanceof PutAppointmentDetailsResponse
								&& AppointmentUtil.isNotNull(putAppDetailsResponse
										.getSPPartStockTemplateID())
								&& !dbHelper
										.isStockTemplateDataWithTemplateIdAvailable(putAppDetailsResponse
												.getSPPartStockTemplateID())) {
							// Built from the snapshot values, with the other columns left empty
							// and two set to "0".
							RawStockTemplate rawStockTemplate = new RawStockTemplate(
									putAppDetailsResponse
											.getSPPartStockTemplateID(),
									partNumber, purchaseCost, partDesc, "", "",
									"", "", "", "", "", "", "", "", "", "", "",
									"", "", "", "", "", "", "", "", "", "", "",
									"", "", "", "", "", "", supplierID, "", "",
									"", "", "", "", "", "", "", "",
									"", "", "", "", "", "", "", "", "", "",
									"0", "0", saleCost, "");
							dbHelper.insertOrUpdateStockTemplate(false,
									rawStockTemplate);
							partNumber = "";
							partDesc = "";
							purchaseCost = "";
							saleCost = "";
							supplierID = "";
						}
					} else if (abstractResponse.getResponseCode()
							.equals("SC0002")) {
						Log.d(TAG, "got DeleteParts AbstractResponse.SC0002");
						if (abstractResponse.getResponseDescription()
								.equalsIgnoreCase("UUID Has Already Been Used")) {
							deleteUploadItem(item);
							deletePrehFileInUploadItem(item);
						} else if (abstractResponse
								.getResponseDescription()
								.equalsIgnoreCase(
										"Unable to add parts to the Estimate as Estimate Status is Estimate Deferred")) {
							makeToast(abstractResponse.getResponseDescription());
							deleteUploadItem(item);
							deletePrehFileInUploadItem(item);
						} else {
							dbHelper.insertUploadItemLog(itemLog);
							processFailedUpdate(item, itemLog);
						}
					} else if (abstractResponse.getResponseCode().equals(
							"SC0005")) {
						Log.d(TAG, "got DeleteParts AbstractResponse.SC0005");
						dbHelper.insertUploadItemLog(itemLog);
						if (item != null) {
							item.setCount(0);
							item.setStatus(0);
							dbHelper.insertOrUpdateUploadItem(item);
						}
						processUploadItemResult(item, false);
					}
				}
			} else if (abstractResponse instanceof AppointmentsResponse) {
				if (getProgressFancyDialog != null
						&& getProgressFancyDialog.isShowing()) {
					getProgressFancyDialog.dismiss();
				}
				isPressRefresh = false;
				AppointmentsResponse receivedAppointments = (AppointmentsResponse) abstractResponse;
				Appointment appointment = receivedAppointments
						.findAppointmentByAppID(getCurrentAppID());
				AppointmentsResponse cachedAppointments = AbstractActivity
						.getAppointmentsResponse();

				if (appointment != null) {
					cachedAppointments.deleteAppointmentByAppID(getCurrentAppID());
					cachedAppointments.getAppointments().add(appointment);
				}
				AbstractActivity.saveResponse2XML(cachedAppointments);
				Log.d(TAG, "Updated Appointment data for " + getCurrentAppID());
				finish();
			} else if (abstractResponse instanceof SL_LookupSuppliersResponse) {
				SL_LookupSuppliersResponse slLookupSuppliersResponse = (SL_LookupSuppliersResponse) abstractResponse;
				setSLLookupSuppliersResponse(slLookupSuppliersResponse);
				ArrayList<String> suppliers = slLookupSuppliersResponse
						.getIDSupllierArrayList();
				if (isCickedOnSupplier) {
					isCickedOnSupplier = false;
					startCharFilterRecyclerActivityForResultStringLoadFromResponseData(
							113, suppliers, true, false);
				} else if (isCickedOnSupplierAdd) {
					isCickedOnSupplierAdd = false;
					startCharFilterRecyclerActivityForResultStringLoadFromResponseData(
							105, suppliers, true, false);
				}
			} else if (abstractResponse instanceof LookupSparesResponse) {
				// handle SearchPartNoAndUpdateQty
				if (isSearchPartNoAndUpdateQty) {
					if (getSettingsBean().isSkylineURLChoosed()) {
						LookupSparesResponse slLookupSparesResponse = (LookupSparesResponse) abstractResponse;
						if (slLookupSparesResponse.getSpares() != null
								&& slLookupSparesResponse.getSpares().size() > 0) {
							Spare spare = slLookupSparesResponse.getSpares()
									.get(0);
							BaseQuantity.setText(genQuantity(spare
									.getQuantityAvailable()));
							LocationQuantity.setText(genQuantity(spare
									.getQuantityAvailableInLocation()));
						}
						Log.d(TAG, "Modified Spares data Quantity");
					}
					isSearchPartNoAndUpdateQty = false;
				} else {
					// Other replies store the spare list on SC0001, or offer a non-stock part on
					// SC0002.
					LookupSparesResponse sparesResponse = (LookupSparesResponse) abstractResponse;
					if ("SC0001".equals(sparesResponse.getResponseCode())) {
						setLookupSparesResponse(sparesResponse);
					} else if ("SC0002".equals(sparesResponse.getResponseCode())) {
						showYesNoDialog(sparesResponse.getResponseDescription()
								+ ". Do you want to add Non Stock Part?");
					}
				}
				loadAllSpares = false;
			} else if (abstractResponse instanceof LookupFaultCodesResponse) {
				LookupFaultCodesResponse faultCodesResponse = (LookupFaultCodesResponse) abstractResponse;
				getCodesMap()
						.put("Part" + getCurrentAppID() + currentTabIndex,
								faultCodesResponse);

				switch (currentTabIndex) {
				case 1:
					tipsPartFaultCode1.setOnClickListener(f1);
					tipsPartFaultCode1Add.setOnClickListener(n1);
					tipsPartFaultCode1Adjustment
							.setOnClickListener(a1);
					switch (lastTabId) {
					case TAB_INSERT_PART_FROM_STOCK:
						createCodeAlertDialog(
								faultCodesResponse.getCodesArrayList(),
								f1.getTabIndex(),
								f1.getEt());
						break;
					case TAB_INSERT_PART_FROM_NON_STOCK:
						createCodeAlertDialog(
								faultCodesResponse.getCodesArrayList(),
								n1.getTabIndex(),
								n1.getEt());
						break;
					case TAB_INSERT_ADJUSTMENT:
						createCodeAlertDialog(
								faultCodesResponse.getCodesArrayList(),
								a1.getTabIndex(),
								a1.getEt());
						break;
					}

					break;
				case 2:
					tipsPartFaultCode2.setOnClickListener(f2);
					tipsPartFaultCode2Add.setOnClickListener(n2);
					tipsPartFaultCode2Adjustment
							.setOnClickListener(a2);
					switch (lastTabId) {
					case TAB_INSERT_PART_FROM_STOCK:
						createCodeAlertDialog(
								faultCodesResponse.getCodesArrayList(),
								f2.getTabIndex(),
								f2.getEt());
						break;
					case TAB_INSERT_PART_FROM_NON_STOCK:
						createCodeAlertDialog(
								faultCodesResponse.getCodesArrayList(),
								n2.getTabIndex(),
								n2.getEt());
						break;
					case TAB_INSERT_ADJUSTMENT:
						createCodeAlertDialog(
								faultCodesResponse.getCodesArrayList(),
								a2.getTabIndex(),
								a2.getEt());
						break;
					}
					break;
				case 3:
					tipsPartFaultCode3.setOnClickListener(f3);
					tipsPartFaultCode3Add.setOnClickListener(n3);
					tipsPartFaultCode3Adjustment
							.setOnClickListener(a3);
					switch (lastTabId) {
					case TAB_INSERT_PART_FROM_STOCK:
						createCodeAlertDialog(
								faultCodesResponse.getCodesArrayList(),
								f3.getTabIndex(),
								f3.getEt());
						break;
					case TAB_INSERT_PART_FROM_NON_STOCK:
						createCodeAlertDialog(
								faultCodesResponse.getCodesArrayList(),
								n3.getTabIndex(),
								n3.getEt());
						break;
					case TAB_INSERT_ADJUSTMENT:
						createCodeAlertDialog(
								faultCodesResponse.getCodesArrayList(),
								a3.getTabIndex(),
								a3.getEt());
						break;
					}
					break;
				case 4:
					tipsPartFaultCode4.setOnClickListener(f4);
					tipsPartFaultCode4Add.setOnClickListener(n4);
					tipsPartFaultCode4Adjustment
							.setOnClickListener(a4);
					switch (lastTabId) {
					case TAB_INSERT_PART_FROM_STOCK:
						createCodeAlertDialog(
								faultCodesResponse.getCodesArrayList(),
								f4.getTabIndex(),
								f4.getEt());
						break;
					case TAB_INSERT_PART_FROM_NON_STOCK:
						createCodeAlertDialog(
								faultCodesResponse.getCodesArrayList(),
								n4.getTabIndex(),
								n4.getEt());
						break;
					case TAB_INSERT_ADJUSTMENT:
						createCodeAlertDialog(
								faultCodesResponse.getCodesArrayList(),
								a4.getTabIndex(),
								a4.getEt());
						break;
					}
					break;
				}
			} else if (abstractResponse instanceof SL_LookupFaultCodesResponse) {
				// Same flow as the plain fault code reply, cached in the SL code map that
				// OnTipsClickListener reads with isSkylineURLChoosed().
				SL_LookupFaultCodesResponse slFaultCodesResponse = (SL_LookupFaultCodesResponse) abstractResponse;
				getSLCodesMap().put(
						"Part" + getCurrentAppID() + currentTabIndex,
						slFaultCodesResponse);

				switch (currentTabIndex) {
				case 1:
					tipsPartFaultCode1.setOnClickListener(f1);
					tipsPartFaultCode1Add.setOnClickListener(n1);
					tipsPartFaultCode1Adjustment
							.setOnClickListener(a1);
					switch (lastTabId) {
					case TAB_INSERT_PART_FROM_STOCK:
						createCodeAlertDialog(
								slFaultCodesResponse.getCodesArrayList(),
								f1.getTabIndex(),
								f1.getEt());
						break;
					case TAB_INSERT_PART_FROM_NON_STOCK:
						createCodeAlertDialog(
								slFaultCodesResponse.getCodesArrayList(),
								n1.getTabIndex(),
								n1.getEt());
						break;
					case TAB_INSERT_ADJUSTMENT:
						createCodeAlertDialog(
								slFaultCodesResponse.getCodesArrayList(),
								a1.getTabIndex(),
								a1.getEt());
						break;
					}

					break;
				case 2:
					tipsPartFaultCode2.setOnClickListener(f2);
					tipsPartFaultCode2Add.setOnClickListener(n2);
					tipsPartFaultCode2Adjustment
							.setOnClickListener(a2);
					switch (lastTabId) {
					case TAB_INSERT_PART_FROM_STOCK:
						createCodeAlertDialog(
								slFaultCodesResponse.getCodesArrayList(),
								f2.getTabIndex(),
								f2.getEt());
						break;
					case TAB_INSERT_PART_FROM_NON_STOCK:
						createCodeAlertDialog(
								slFaultCodesResponse.getCodesArrayList(),
								n2.getTabIndex(),
								n2.getEt());
						break;
					case TAB_INSERT_ADJUSTMENT:
						createCodeAlertDialog(
								slFaultCodesResponse.getCodesArrayList(),
								a2.getTabIndex(),
								a2.getEt());
						break;
					}
					break;
				case 3:
					tipsPartFaultCode3.setOnClickListener(f3);
					tipsPartFaultCode3Add.setOnClickListener(n3);
					tipsPartFaultCode3Adjustment
							.setOnClickListener(a3);
					switch (lastTabId) {
					case TAB_INSERT_PART_FROM_STOCK:
						createCodeAlertDialog(
								slFaultCodesResponse.getCodesArrayList(),
								f3.getTabIndex(),
								f3.getEt());
						break;
					case TAB_INSERT_PART_FROM_NON_STOCK:
						createCodeAlertDialog(
								slFaultCodesResponse.getCodesArrayList(),
								n3.getTabIndex(),
								n3.getEt());
						break;
					case TAB_INSERT_ADJUSTMENT:
						createCodeAlertDialog(
								slFaultCodesResponse.getCodesArrayList(),
								a3.getTabIndex(),
								a3.getEt());
						break;
					}
					break;
				case 4:
					tipsPartFaultCode4.setOnClickListener(f4);
					tipsPartFaultCode4Add.setOnClickListener(n4);
					tipsPartFaultCode4Adjustment
							.setOnClickListener(a4);
					switch (lastTabId) {
					case TAB_INSERT_PART_FROM_STOCK:
						createCodeAlertDialog(
								slFaultCodesResponse.getCodesArrayList(),
								f4.getTabIndex(),
								f4.getEt());
						break;
					case TAB_INSERT_PART_FROM_NON_STOCK:
						createCodeAlertDialog(
								slFaultCodesResponse.getCodesArrayList(),
								n4.getTabIndex(),
								n4.getEt());
						break;
					case TAB_INSERT_ADJUSTMENT:
						createCodeAlertDialog(
								slFaultCodesResponse.getCodesArrayList(),
								a4.getTabIndex(),
								a4.getEt());
						break;
					}
					break;
				}
			} else if (abstractResponse instanceof LookupFaultCodesCSVResponse) {
				// The reply carries a URL; the file is fetched into the lookup CSV file name in
				// the background.
				LookupFaultCodesCSVResponse csvResponse = (LookupFaultCodesCSVResponse) abstractResponse;
				new DownloadFileFromURL(this, true,
						lookupJobOrFaultCodesResponseCsvFilename)
						.execute(csvResponse.getURL());
			}
		}
	}
	
	/**
	 * Each theme colour is applied only when present; button colours need both the default and the
	 * selected value, and font colours their own pair as well.
	 */
	private void applyCustomThemeColors()
	{
		RemoteEngineeringAppThemeResponse theme = getRemoteEngineeringAppThemeResponse();
		if(theme!=null && theme.getAppTheme() != null)
		{
			String headerBackgroundColorValue = theme.getAppTheme().getHeaderBackGroundColour();
			String footerBackgroundColorValue = theme.getAppTheme().getFooterBackgroundColour();
			String globalBackgroundColorValue = theme.getAppTheme().getGlobalBackgroundColour();
			String defaultButtonBgColor = theme.getAppTheme().getDefaultButtonColour();
			String selectedButtonBgColor = theme.getAppTheme().getSelectedButtonColour();
			String headerFontColorValue = theme.getAppTheme().getHeaderFontColour();
			String defaultButtonFontColorValue = theme.getAppTheme().getDefaultButtonFontColour();
			String selectedButtonFontColorValue = theme.getAppTheme().getSelectedButtonFontColour();
			String tableHeaderColorValue = theme.getAppTheme().getTableHeaderColour();
			String tableFontColorValue = theme.getAppTheme().getTableFontColour();
			
			if(AppointmentUtil.isNotNull(headerFontColorValue))
			{
				applyFontColour((ViewGroup)findViewById(R.id.titleBar), FileUtil.convertToColorInt(headerFontColorValue));
			}
			if(AppointmentUtil.isNotNull(headerBackgroundColorValue))
			{
				findViewById(R.id.titleBar).setBackgroundColor(FileUtil.convertToColorInt(headerBackgroundColorValue));
			}
			if(AppointmentUtil.isNotNull(tableHeaderColorValue)) {
			}
			if(AppointmentUtil.isNotNull(tableFontColorValue)) {
			}
			if(AppointmentUtil.isNotNull(footerBackgroundColorValue))
			{
				buttonLayout.setBackgroundColor(FileUtil.convertToColorInt(footerBackgroundColorValue));
				findViewById(R.id.footerBarIns).setBackgroundColor(FileUtil.convertToColorInt(footerBackgroundColorValue));
				findViewById(R.id.footerBarIa).setBackgroundColor(FileUtil.convertToColorInt(footerBackgroundColorValue));
			}
			if(AppointmentUtil.isNotNull(globalBackgroundColorValue)) {
				findViewById(R.id.globalLayout).setBackgroundColor(FileUtil.convertToColorInt(globalBackgroundColorValue));
			}
			if(AppointmentUtil.isNotNull(defaultButtonBgColor) && AppointmentUtil.isNotNull(selectedButtonBgColor))
			{
				findViewById(R.id.dialog_cancel_button).setBackground(applyButtonSelector(FileUtil.convertToColorInt(defaultButtonBgColor), FileUtil.convertToColorInt(selectedButtonBgColor)));
				fitPart.setBackground(applyButtonSelector(FileUtil.convertToColorInt(defaultButtonBgColor), FileUtil.convertToColorInt(selectedButtonBgColor)));
				requestPartFromStock.setBackground(applyButtonSelector(FileUtil.convertToColorInt(defaultButtonBgColor), FileUtil.convertToColorInt(selectedButtonBgColor)));
				orderPart.setBackground(applyButtonSelector(FileUtil.convertToColorInt(defaultButtonBgColor), FileUtil.convertToColorInt(selectedButtonBgColor)));
				searchForAnotherPart.setBackground(applyButtonSelector(FileUtil.convertToColorInt(defaultButtonBgColor), FileUtil.convertToColorInt(selectedButtonBgColor)));
				insertPart.setBackground(applyButtonSelector(FileUtil.convertToColorInt(defaultButtonBgColor), FileUtil.convertToColorInt(selectedButtonBgColor)));
				orderPartAdd.setBackground(applyButtonSelector(FileUtil.convertToColorInt(defaultButtonBgColor), FileUtil.convertToColorInt(selectedButtonBgColor)));
				searchForAnotherPartAdd.setBackground(applyButtonSelector(FileUtil.convertToColorInt(defaultButtonBgColor), FileUtil.convertToColorInt(selectedButtonBgColor)));
				insertAdjustment.setBackground(applyButtonSelector(FileUtil.convertToColorInt(defaultButtonBgColor), FileUtil.convertToColorInt(selectedButtonBgColor)));
				if(AppointmentUtil.isNotNull(defaultButtonFontColorValue) && AppointmentUtil.isNotNull(selectedButtonFontColorValue))
				{
					((Button)findViewById(R.id.dialog_cancel_button)).setTextColor(applyTextSelector(FileUtil.convertToColorInt(defaultButtonFontColorValue), FileUtil.convertToColorInt(selectedButtonFontColorValue)));
					fitPart.setTextColor(applyTextSelector(FileUtil.convertToColorInt(defaultButtonFontColorValue), FileUtil.convertToColorInt(selectedButtonFontColorValue)));
					requestPartFromStock.setTextColor(applyTextSelector(FileUtil.convertToColorInt(defaultButtonFontColorValue), FileUtil.convertToColorInt(selectedButtonFontColorValue)));
					orderPart.setTextColor(applyTextSelector(FileUtil.convertToColorInt(defaultButtonFontColorValue), FileUtil.convertToColorInt(selectedButtonFontColorValue)));
					searchForAnotherPart.setTextColor(applyTextSelector(FileUtil.convertToColorInt(defaultButtonFontColorValue), FileUtil.convertToColorInt(selectedButtonFontColorValue)));
					insertPart.setTextColor(applyTextSelector(FileUtil.convertToColorInt(defaultButtonFontColorValue), FileUtil.convertToColorInt(selectedButtonFontColorValue)));
					orderPartAdd.setTextColor(applyTextSelector(FileUtil.convertToColorInt(defaultButtonFontColorValue), FileUtil.convertToColorInt(selectedButtonFontColorValue)));
					searchForAnotherPartAdd.setTextColor(applyTextSelector(FileUtil.convertToColorInt(defaultButtonFontColorValue), FileUtil.convertToColorInt(selectedButtonFontColorValue)));
					insertAdjustment.setTextColor(applyTextSelector(FileUtil.convertToColorInt(defaultButtonFontColorValue), FileUtil.convertToColorInt(selectedButtonFontColorValue)));
				}
			}
		}
	}
	
	
	/**
	 * With isSkylineURLChoosed(), cached codes open the picker at once; otherwise the field number
	 * is kept in currentTabIndex and a lookup is sent, and afterReceive opens the picker when it
	 * returns.
	 */
	private class OnTipsClickListener implements View.OnClickListener{
		int tabIndex;
		EditText et;
		public OnTipsClickListener(int tabIndex, EditText et, LeftsideTabhost tabhost){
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
			if(getSettingsBean().isSkylineURLChoosed()){
				SL_LookupFaultCodesResponse slr = (SL_LookupFaultCodesResponse) getSLCodesMap().get("Part" + getCurrentAppID() + tabIndex);
				if(slr != null){
					createCodeAlertDialog(slr.getCodesArrayList(), tabIndex, et);
				} else {
					currentTabIndex = tabIndex;
					reqFCs.setFieldNumber(String.valueOf(tabIndex));
					XStreamTask xTaskSL = new XStreamTask(InsertPartsActivity.this, true);
					xTaskSL.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new AbstractRequest[]{reqFCs});
				}
			}
		}
	}
	
	/**
	 * Reads lookup values for one fault code ID from the local SP or general table, as the two
	 * flags select; nothing opens when there are none.
	 */
	private class OnTipsClickListenerDynamic implements View.OnClickListener{
		int tabIndex;
		EditText et;
		String faultCodeID;
		public OnTipsClickListenerDynamic(int tabIndex, String faultCodeID, EditText et){
			this.tabIndex = tabIndex;
			this.et = et;
			this.faultCodeID = faultCodeID;
		}
		public int getTabIndex() {
			return tabIndex;
		}
		public TextView getEt() {
			return et;
		}
		public String getFaultCodeID()
		{
			return faultCodeID;
		}
		@Override
		public void onClick(View v) {
			ArrayList<String> codesArrayList = null;
			if (isSPPartFaultCodesExist)
			{
				codesArrayList = dbHelper.querySPPartFaultCodeLookupsArrayListWithFaultCodeID(faultCodeID);
			}
			else if (isPartFaultCodesExist)
			{
				codesArrayList = dbHelper.queryPartFaultCodeLookupsArrayListWithFaultCodeID(faultCodeID);
			}
			Log.d(TAG, "PartFaultCodeID " + faultCodeID);
			if((codesArrayList != null) && (codesArrayList.size() > 0)){
				createCodeAlertDialogDynamic(codesArrayList, tabIndex, et, faultCodeID);
			}
		}
	}
	
	/**
	 * Opens the stock form's supplier picker, request 113.
	 */
	private class SupplierTipsOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			showSuppliersList(113);
		} 
	}
	
	/**
	 * Opens the non-stock form's supplier picker, request 105.
	 */
	private class SupplierAddTipsOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			showSuppliersList(105);
		} 
	}

}

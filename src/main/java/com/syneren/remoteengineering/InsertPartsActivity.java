package com.syneren.remoteengineering;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.syneren.remoteengineering.beans.RawPartFaultCodes;
import com.syneren.remoteengineering.beans.appointment.Part;
import com.syneren.remoteengineering.beans.appointment.PartsDefaults;
import com.syneren.remoteengineering.beans.appointment.Spare;
import com.syneren.remoteengineering.beans.request.LookupFaultCodes;
import com.syneren.remoteengineering.utils.RequiredFieldTextWatcher;
import com.syneren.remoteengineering.widget.LeftsideTabhost;
import com.syneren.remoteengineering.widget.LeftsideTabhostDynamic;
import java.util.ArrayList;
import java.util.HashMap;

import jim.h.common.android.zxinglib.integrator.IntentIntegrator;

/**
 * Activity for inserting parts from stock, parts from non-stock and
 * adjustments.
 */
public class InsertPartsActivity extends PhotoGridAbstractActivity {

	private static final int TAB_INSERT_PART_FROM_STOCK = 0; // own tab index
	private static final int TAB_INSERT_PART_FROM_NON_STOCK = 1;// own tab index
	private static final int TAB_INSERT_ADJUSTMENT = 2;// own tab index

	private static final String FIELDTYPE_GENERIC = "Generic String";// Field Type
	private ArrayList<Spare> spares;

	/** Current tab index. */
	private int currentTabIndex;

	/** Total tab size. */
	private int tabSize;
	/**
	 * Save current status information.
	 */
	private HashMap<String, String> partFaultCodesHm;

	private LookupFaultCodes reqFCs;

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
	private TextView UnitPrice;// part total
	private TextView LocationQuantity;
	private TextView Supplier;
	private EditText DespatchNoteNumberScan;
	private TextView InvoiceNumberLabel;
	private EditText InvoiceNumberScan;
	private EditText DespatchNoteNumber;
	private EditText InvoiceNumber;
	private TextView PurchasePrice;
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
	private TextView InVanAdd;
	private EditText DescriptionAdd;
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
	private EditText[] ets;
	private String[] exchange;
	private RequiredFieldTextWatcher requiredFieldPfc1;
	private RequiredFieldTextWatcher requiredFieldPfc2;
	private RequiredFieldTextWatcher requiredFieldPfc3;
	private RequiredFieldTextWatcher requiredFieldPfc4;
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
	private String partDesc;
	private String purchaseCost;
	private String saleCost;
	private String supplierID;
	private String manufaturer;
	private String jobPartStatus;
	private String jobPartStatusID;
	private double estimatedPartsCost;
	private double chargeablePartsTotalSalePrice;

	/**
	 * The request codes run from 101 to 106 and each constant has its own value. A new action
	 * needs a number not already used here.
	 */
	private final static int REQUEST_PART_ON_CLICK = 102;// for tips
	private final static int ORDER_PART_ON_CLICK = 103;
	private final static int ADD_ESTIMATE_ON_CLICK = 104;
	private final static int ADD_PNLA_ON_CLICK = 105;
	private final static int FIT_PART_ON_CLICK = 101;
	private final static int ADJ_ON_CLICK = 106;

	private String stockPartID;

	private Part deliveredPart;

	/**
	 * For delay do something, Avoid exclusive resource between main thread and
	 * sub threads.
	 */
	private Handler delayHandler = new Handler();

	private LayoutInflater inflater;

	/** The RelativeLayout of "Insert part from Stock". */
	private RelativeLayout formStock;

	/** The LinearLayout of "Insert part from Non Stock". */
	private LinearLayout formNonStock;

	/** The LinearLayout of "Insert adjustment". */
	private LinearLayout formAdjustment;

	// Which field the next barcode scan result goes to
	private boolean isScanPart;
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
	private int lastTabId;

	private String screenUpdateDescription = " ---=> ";

	private boolean isSearchPartNoAndUpdateQty = false;
	private boolean loadAllSpares = false;
	private boolean isLoadedSparesFromLocal = false;
	private boolean isUserSelectedFromSearchList = false;
	private boolean isEstimateRequired = false;
	private boolean isEstimateAcceptedParts = false;
	private boolean isWarrantyJob = false;
	private boolean isDeliveryPart = false;
	private boolean isSPPartFaultCodesExist = false;
	private boolean isPartFaultCodesExist = false;
	private boolean isDynamicFaultCodesExist = false;
	private boolean isGenericFaultcodesExist = false;
	private boolean isDeliveryPartPhotoMandatory = false;

	/** Starts a barcode scan for the part number. */
	private final View.OnClickListener scanProduct = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Each scan listener sets its own flag and clears the other two, so at most one of the
			// three flags is true when a scan result comes back.
			isScanPart = true;
			isScanDespatchNo = isScanInvNo = false;
			// The scan starts only after the flags are set, so they already name the target field
			// by the time the result returns.
			IntentIntegrator.initiateScan(InsertPartsActivity.this, R.layout.capture, R.id.viewfinder_view,
					R.id.preview_view, true);
		}
	};

	/** Starts a barcode scan for the despatch note number. */
	private final View.OnClickListener scanDespatchNo = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// This follows the same rule as the part scan: only the despatch note flag is left
			// true.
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
			// This follows the same rule as the part scan: only the invoice flag is left true.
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
			// A change that came from picking a supplier in the search list is kept. The flag is
			// reset here, so it covers only that one change and the next hand edit is checked
			// again.
			if (isUserSelectedFromSearchList) {
				isUserSelectedFromSearchList = false;
			} else if (s.length() > 0 && !isScreenLoadingDontValidate) {
				makeToast(String.format(getString(R.string.please_click_Question_button), "Supplier"));
				// Clearing the text calls this watcher again with an empty value. That call ends
				// in the else branch, so it does not loop or show the message twice.
				s.clear();
			} else {
				// This branch is reached for an empty field or while the screen is loading. Either
				// way the loading flag is cleared, so it lets through at most one change after
				// being set.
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

}

package com.syneren.remoteengineering;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.syneren.remoteengineering.beans.RawPartFaultCodes;
import com.syneren.remoteengineering.beans.appointment.Appointment;
import com.syneren.remoteengineering.beans.appointment.Part;
import com.syneren.remoteengineering.beans.appointment.PartsDefaults;
import com.syneren.remoteengineering.beans.request.LookupFaultCodes;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.RequiredFieldTextWatcher;
import com.syneren.remoteengineering.utils.ScrollableGridView;
import com.syneren.remoteengineering.utils.ThemeUtil;
import com.syneren.remoteengineering.widget.LeftsideTabhost;
import com.syneren.remoteengineering.widget.LeftsideTabhostDynamic;
import java.util.ArrayList;
import java.util.HashMap;

public class InsertPartsActivity extends PhotoGridAbstractActivity {

	private LayoutInflater inflater;
	private Button searchPartNo, insertPart, insertAdjustment,
	fitPart, requestPartFromStock;
	private Button searchForAnotherPart, orderPart, searchForAnotherPartAdd, orderPartAdd;
	private TableLayout insertFromStockLayout, tblFCsDynamicFromStock, tblFCsDynamicNonStock, tblFCsDynamicAdj, tblFCsStaticFromStock, tblFCsStaticNonStock, tblFCsStaticAdj, tblFCsGenericFromStock, tblFCsGenericNonStock, tblFCsGenericAdj;
	private TableRow CircuitRefAdjustmentTableRow, CircuitRefTableRow, CircuitRefAddTableRow;
	private LinearLayout buttonLayout, partsSearch, fautCodeLayout;
	private RequiredFieldTextWatcher requiredFieldPfc1,requiredFieldPfc2,requiredFieldPfc3,requiredFieldPfc4;
	private EditText PartNo, JobQuantity,
	DespatchNoteNumber, InvoiceNumber, OldPanelSerialNo, NewPanelSerialNo, OldMainboardSerialNo, NewMainboardSerialNo,
	PartNoAdd, DescriptionAdd, QuantityAdd, PurchasePriceAdd, SalePriceAdd,
	InvoiceNumberAdd, CircuitRefAdjustment, CircuitRef, CircuitRefAdd,
	OldPanelSerialNoAdd, NewPanelSerialNoAdd, OldMainboardSerialNoAdd, NewMainboardSerialNoAdd,
	DespatchNoteNumberAdd;
	private EditText InvoiceNumberScan, DespatchNoteNumberScan;
	private TextView Description, Supplier, SupplierAdd, LocationQuantity, BaseQuantity, PurchasePrice, UnitPrice,
	InvoiceNumberLabel, InvoiceNumberAddLabel, ScreenExchange, MainboardExchange, ScreenExchangeAdd, MainboardExchangeAdd, InVanAdd, AtBaseAdd;
	private Button tips1, tips2, tips3, tips4, tips1Add, tips2Add, tips3Add, tips4Add, tips1Adjustment, tips2Adjustment, tips3Adjustment, tips4Adjustment;
	private TableRow tipsPartFaultCod2AdjustmentLayout;
	private RelativeLayout formStock;
	private ImageButton	refreshbaseqty;
	private OnTipsClickListener f1, f2, f3, f4,
	n1, n2, n3, n4,
	a1, a2, a3, a4;
	private LeftsideTabhost fTabhost, nTabhost, aTabhost;
	private LeftsideTabhostDynamic fTabhostDynamic, nTabhostDynamic, aTabhostDynamic;

	private LinearLayout formNonStock, formAdjustment;
	private Button SupplierTips, SupplierAddTips;
	private String[] exchange;

	private Part deliveredPart;
	private String jobPartStatus, jobPartStatusID;
	private String manufaturer;
	private ArrayList<RawPartFaultCodes> rawPartFCs;

	private LookupFaultCodes reqFCs;
	private PartsDefaults partsDefaults;

	private String stockPartID;
	private double estimatedPartsCost;
	private boolean isScanInvNo, isScanDespatchNo, isScanPart;
	private int lastTabId;
	private int tabSize;
	private HashMap<String, String> partFaultCodesHm;
	private ArrayList<Part> partsAttachedDatas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is applied before setContentView so the inflated layout picks it up.
		ThemeUtil.applyDialogTheme(this, getSettingsBean().isAppliedLargeFontTheme(), false);
		setContentView(R.layout.activity_insert_parts);
		applyDialogActivityWidth();
		
		TAG="InsertPartsActivity";
		Log.d(TAG,"Loading InsertParts Activity.... ");
		isScreenLoadingDontValidate=true;

		isScanInvNo=false;
		isScanDespatchNo=false;
		isScanPart=false;

		formStock =(RelativeLayout) findViewById(R.id.formStock);
		formNonStock =(LinearLayout) findViewById(R.id.formNonStock);
		formAdjustment = (LinearLayout) findViewById(R.id.formAdjustment);

		// Both extras default to -1 when missing. A whichScr of -1 matches none of the branches
		// below, so the forms keep their layout visibility and no title is set.
		whichScr = getIntent().getIntExtra("which", -1);
		estimatedPartsCost = getIntent().getDoubleExtra("totalcost", -1.0);

		String passPartNo = getIntent().getStringExtra("partno");
		String passPartID = getIntent().getStringExtra("partid");

		jobPartStatusID = getIntent().getStringExtra("partstatusid");
		jobPartStatus = getIntent().getStringExtra("partstatus");

		ScrollableGridView gridview = (ScrollableGridView) findViewById(R.id.gridviewPhoto);
		gridview.setExpanded(true);

		// This is a static field, so the screen kind is shared by every instance of the base
		// class.
		PhotoGridAbstractActivity.whichScreen = R.string.PARTDELIVERY;

		Log.d(TAG,"PartStatus Name: "+jobPartStatus+", partStatusObj= "+jobPartStatusID);
		Log.d(TAG,"currentSelectedPartID Name: "+passPartID+", currentSelectedPartNo= "+passPartNo);

		partFaultCodesHm = new HashMap<String,String>();

		// lastTabId is 0 for the stock and BOM screens and 2 for the adjustment screen.
		if(whichScr==R.string.add_part_to_job) {
			((TextView) findViewById(R.id.titleText)).setText(R.string.add_part_to_job);
			lastTabId = 0;
			formStock.setVisibility(View.VISIBLE);
			formNonStock.setVisibility(View.GONE);
			formAdjustment.setVisibility(View.GONE);
		}else if(whichScr==R.string.insertadjustment) {
			((TextView) findViewById(R.id.titleText)).setText(R.string.insertadjustment);

			lastTabId = 2;
			formStock.setVisibility(View.GONE);
			formNonStock.setVisibility(View.GONE);
			formAdjustment.setVisibility(View.VISIBLE);
		}else if(whichScr==R.string.Bill_Of_Materials_For_Current_Model) {
			((TextView) findViewById(R.id.titleText)).setText(R.string.add_part_to_job);
			lastTabId = 0;
			formStock.setVisibility(View.VISIBLE);
			formNonStock.setVisibility(View.GONE);
			formAdjustment.setVisibility(View.GONE);
			// BOM mode opens the parts search straight away. Request code 1008 is also used by
			// both search-again buttons, so their results arrive through the same path.
			Intent partsCusResultsIntent = new Intent(this, BOMAndPartsSearchActivity.class); 
			startActivityForResult(partsCusResultsIntent, 1008);
		}

		findViewById(R.id.dialog_cancel_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		reqFCs = new LookupFaultCodes();
		reqFCs.setAppID(getCurrentAppID());
		// Fault code lookups from this screen are always made at part level.
		reqFCs.setJoborPart("Part");

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		exchange=getResources().getStringArray(R.array.add_part_exchange_array);

		// Each watcher is bound to the required marker of one stock-form fault code slot. The
		// non-stock and adjustment slots get no watcher.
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
		// INVISIBLE keeps the At Base field's space in the row while hiding it.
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
		// Focus order on the stock form: old serial, then new serial, then despatch note, then
		// invoice. Both the panel and mainboard pairs lead to the despatch note.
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
		// setFilters replaces any existing filters, so AllCaps is the only filter on the part
		// number field.
		PartNoAdd.setFilters(new InputFilter[] { new InputFilter.AllCaps(), });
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

		fitPart = (Button) findViewById(R.id.fitPart);
		// fitPart is enabled when no part status was passed, or when the status equals "PARTS
		// FITTED" or "11 PARTS FITTED", ignoring case. Any other status disables it.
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

		findViewById(R.id.trPanelSerial).setVisibility(View.GONE);
		findViewById(R.id.trMainboardSerial).setVisibility(View.GONE);
		findViewById(R.id.trPanelSerialAdd).setVisibility(View.GONE);
		findViewById(R.id.trMainboardSerialAdd).setVisibility(View.GONE);

		// The supplier pickers get click handlers only when the part supplier can be edited.
		// Otherwise those buttons do nothing when tapped.
		if(getSettingsBean().isPartSupplierEdit()){
			SupplierAddTipsOnClickListener	SupplierAddTips1 = new SupplierAddTipsOnClickListener();
			SupplierAddTips.setOnClickListener(SupplierAddTips1);
			SupplierAdd.addTextChangedListener(disableEditTextWatcher);			

			SupplierTipsOnClickListener	SupplierTips1 = new SupplierTipsOnClickListener();
			SupplierTips.setOnClickListener(SupplierTips1);
		}

		findViewById(R.id.bscanDespatch).setOnClickListener(scanDespatchNo);
		findViewById(R.id.bscanInvoiceNumber).setOnClickListener(scanInvoice);

		fitPart.setOnClickListener(new View.OnClickListener() {           				
			@Override                                   
			public void onClick(View v) {
				if(getSettingsBean().isSkylineURLChoosed()){
					// The Samsung warranty check applies only under Skyline when the screen and
					// mainboard fields are displayed. It needs a case-insensitive "SAMSUNG" make,
					// a warranty job, and neither exchange field counting as true. It shows the
					// alert and stops before any form is read.
					if(getSettingsBean().isDisplayScreenMainboardFields() && AppointmentUtil.isStringEqualsIgnoreCase(manufaturer, "SAMSUNG") && isWarrantyJob && (!AppointmentUtil.isTrue(ScreenExchange.getText().toString())) && (!AppointmentUtil.isTrue(MainboardExchange.getText().toString()))){
						showAlert_ModelDialog_ForSamsungWarranty(true);
						return;
					}
				}

				// Action codes passed to the form readers: 101 fits from stock, 102 requests from
				// stock, 103 orders a non-stock part, 104 adds to the estimate. The same codes
				// appear in the non-stock handlers below.
				if(isEstimateRequired){
					readInsertFromStockForm(104);
				}else{
					Integer.parseInt(genQuantity(LocationQuantity.getText().toString()));
					readInsertFromStockForm(101);
				}
			}
		});

		requestPartFromStock.setOnClickListener(new View.OnClickListener() {           				
			@Override                                  
			public void onClick(View v) {
				// In estimate mode the request goes through the PNLA confirmation dialog instead
				// of reading the form straight away.
				if(isEstimateRequired){
					showOkCancelModelDialog(getString(R.string.Are_you_Sure_PNLA),true);
				}else{
					readInsertFromStockForm(102);
				}
			}
		});		

		orderPart.setOnClickListener(new View.OnClickListener() {                    				
			@Override                                   
			public void onClick(View v) {
				// Job Quantity is mandatory; when it is empty, the toast names it and focus moves
				// to it. With a supplier already filled in, the user confirms it. Otherwise the
				// supplier must be chosen first.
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

		insertPart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(getSettingsBean().isSkylineURLChoosed()){
					if(getSettingsBean().isDisplayScreenMainboardFields() && AppointmentUtil.isStringEqualsIgnoreCase(manufaturer, "SAMSUNG") && isWarrantyJob && (!AppointmentUtil.isTrue(ScreenExchangeAdd.getText().toString())) && (!AppointmentUtil.isTrue(MainboardExchangeAdd.getText().toString()))){
						showAlert_ModelDialog_ForSamsungWarranty(false);
						return;
					}
				}

				if(isEstimateRequired){
					// In estimate mode the sale price must pass validation before the non-stock
					// form is read. On failure, focus moves to the sale price field.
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

		orderPartAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isEstimateRequired){
					// In estimate mode, PNLA is refused with a warning when In Van holds the
					// second option of the exchange array. The sale price is then checked before
					// the confirmation dialog.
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

		insertAdjustment.setOnClickListener(new View.OnClickListener() {           				
			@Override                                                 
			public void onClick(View v) {
				screenUpdateDescription=" ---=> ";
				// Fault codes are collected only when Skyline is chosen. In every other case the
				// list is null.
				ArrayList partFaultCodesList = getSettingsBean().isSkylineURLChoosed() ? getFaultCodes() : null;

				Appointment apOBJ = getCurrentAppointment();

				Appointment reqAPOBJ =  new Appointment();

				Part reqP = new Part();
				// The request part is flagged as an adjustment ("Y") with part type "W". The local
				// display list gets its own entry from genAdjustment() and is redrawn before the
				// request is sent.
				reqP.setAdjustment("Y");
				reqP.setCircuitRef(CircuitRefAdjustment.getEditableText().toString().trim());

				if(isClientDG || getSettingsBean().isSkylineURLChoosed()){
					reqP.setPartFaultCodes(partFaultCodesList);
				}

				reqP.setPartType("W");
				partsAttachedDatas.add(genAdjustment());
				initParts(partsAttachedDatas);

				// Only the new adjustment is sent, not the whole attached list, so the count
				// passed with code 106 is always 1.
				ArrayList<Part> czones = new ArrayList<Part>();
				czones.add(reqP);

				if(apOBJ!=null){
					reqAPOBJ.setAppID(apOBJ.getAppID());
				}

				reqAPOBJ.setPartsAttached(czones);

				// The description is built with <br> separators, and a trailing dot is added
				// before it is used as the log tag suffix.
				screenUpdateDescription = screenUpdateDescription+" Parts Added By Engineer,<br>";
				screenUpdateDescription = screenUpdateDescription+"Part Adjustment,<br>";
				screenUpdateDescription=addDotAtEndOfDesciption(screenUpdateDescription);

				startPutAppointmentDetails(reqAPOBJ,getPREHObject(106, czones.size(), false),"AddParts-InsertAdjustment"+screenUpdateDescription);

				// The adjustment form is cleared after sending so the next adjustment starts
				// empty. Dynamic tabs and fault codes are cleared only when dynamic codes exist.
				tipsPartFaultCode1Adjustment.setText("");
				tipsPartFaultCode2Adjustment.setText("");
				tipsPartFaultCode3Adjustment.setText("");
				tipsPartFaultCode4Adjustment.setText("");

				aTabhost.clearTabContent();
				if(isDynamicFaultCodesExist){
					aTabhostDynamic.clearTabContent();
					clearFaultCodes();
				}
				showInfoDialogInsertPartScreen(getString(R.string.add_part_to_job),getString(R.string.adjustment_add_success),false,true);
			}
		});

		refreshbaseqty.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				String prodId;
				// With no stock part chosen, the lookup is sent with "*" as the product ID. The
				// flag is set before the lookup so the response is treated as a quantity refresh.
				if(AppointmentUtil.isNotNull(stockPartID)){
					prodId=stockPartID;
				} else {
					prodId="*";
				}
				isSearchPartNoAndUpdateQty=true;
				sendLookupSpares(true, prodId);
			}
		});		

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
						// The stock form is cleared and its layout hidden before the search is
						// reopened. In BOM mode the search activity starts again with the same
						// request code 1008.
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
						// Unlike the stock version, this handler does not call showOrHideLayout
						// after clearing.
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
		ScreenExchange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog dialog = new AlertDialog.Builder(InsertPartsActivity.this)
				.setItems(exchange, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Choosing the second exchange option for the screen forces the mainboard
						// back to the first option, so at most one of the two holds the second
						// option. The serial row for the chosen side is shown only under Skyline.
						// Otherwise the rows follow whether the other field's text counts as true
						// for AppointmentUtil.isTrue.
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

		MainboardExchange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog dialog = new AlertDialog.Builder(InsertPartsActivity.this)
				.setItems(exchange, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// This mirrors the ScreenExchange handler with screen and mainboard
						// swapped. Changes to one handler need the same change in the other.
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

		// The tips buttons and the text fields open the same picker with the same follow-up logic.
		// The four handlers for the non-stock form must be kept identical.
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
		nTabhost = (LeftsideTabhost) findViewById(R.id.tips_tabhost_non_stock);
		aTabhost = (LeftsideTabhost) findViewById(R.id.tips_tabhost_adjustment);

		fTabhostDynamic = (LeftsideTabhostDynamic) findViewById(R.id.tips_tabhost_fromstock_dynamic);
		nTabhostDynamic = (LeftsideTabhostDynamic) findViewById(R.id.tips_tabhost_non_stock_dynamic);
		aTabhostDynamic = (LeftsideTabhostDynamic) findViewById(R.id.tips_tabhost_adjustment_dynamic);

		// The index 1 to 4 selects the fault code slot. Each form's four listeners share that
		// form's tab host.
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

		tabSize = 0;

		// When there is no current appointment, this whole block is skipped. The manufacturer,
		// fault code lists, parts defaults and partsAttachedDatas are then left unset.
		Appointment currentAppointment = getCurrentAppointment();

		if(currentAppointment != null)
		{
			if(getSettingsBean().isSkylineURLChoosed()){
				jobNo = currentAppointment.getJobDetails().getSLJobNo();
			}
			isEstimateRequired = currentAppointment.getJobDetails().isEstimateRequired();
			isEstimateAcceptedParts = currentAppointment.getJobDetails().isEstimateAcceptedParts();

			// Order matters here: the estimate-accepted block below runs second, so it overrides
			// these labels and re-enables fitPart even when the part status check above disabled
			// it.
			if(isEstimateRequired){
				fitPart.setText(R.string.add_to_estimate);
				requestPartFromStock.setText(R.string.add_pnla_to_estimate); 
				insertPart.setText(R.string.add_to_estimate);
				orderPartAdd.setText(R.string.add_pnla_to_estimate);
			}
			// Re-enables fitPart regardless of the job part status, and restores the normal stock
			// labels for fitPart, requestPartFromStock and orderPartAdd. insertPart keeps the
			// estimate label it was given above.
			if(isEstimateAcceptedParts){
				fitPart.setText(R.string.fit_part);
				requestPartFromStock.setText(R.string.request_part_from_stock_1); 
				fitPart.setEnabled(true);
				insertPart.setEnabled(true);
				insertAdjustment.setEnabled(true);
				orderPartAdd.setText(R.string.request_part_from_stock_1);
			}

			// The status image stays visible only when an estimate status exists, the job is an
			// estimate job, and the estimate-required value counts as true.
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

			// The manufacturer read here is what the Samsung warranty checks compare against.
			manufaturer=currentAppointment.getUnitDetails().getMake();

			rawPartFCs = new ArrayList<RawPartFaultCodes>();
			// Source of the part fault codes. DG uses the DG system-type list. Skyline first tries
			// the SP list for the manufacturer and falls back to the general manufacturer list
			// only when the SP list is empty. isSPPartFaultCodesExist is true only when the SP
			// list supplied the codes.
			if(isClientDG){
				isSPPartFaultCodesExist=false;
				rawPartFCs=dbHelper.getPartFaulCodesWithSystemTypeDG();

				if(rawPartFCs.size()>0){
					isPartFaultCodesExist = true;
				}else{
					isPartFaultCodesExist = false;
				}
			} else if (getSettingsBean().isSkylineURLChoosed()){
				manufactureID = currentAppointment.getUnitDetails().getManufacturerID();
				// With no manufacturer ID, rawPartFCs stays an empty list and neither flag is
				// changed here.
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
			// Neither DG nor Skyline: the static fault code tables stay in use. The fourth fault
			// code row is hidden with INVISIBLE, so it still takes up space in each form.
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

				// With fault codes, the dynamic layouts are shown and the generic ones hidden.
				// With none, both are hidden on all three forms.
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
			// DG and Skyline swap the static tab hosts for the dynamic ones on all three forms
			// before the dynamic tabs are built.
			if(isClientDG || getSettingsBean().isSkylineURLChoosed()){
				fTabhost.setVisibility(View.GONE);
				nTabhost.setVisibility(View.GONE);
				aTabhost.setVisibility(View.GONE);

				fTabhostDynamic.setVisibility(View.VISIBLE);
				nTabhostDynamic.setVisibility(View.VISIBLE);
				aTabhostDynamic.setVisibility(View.VISIBLE);
				initFCTabsDynamic();
			}

			// partsAttachedDatas is kept so the adjustment handler can append to the same list and
			// redisplay it. It stays unset when there is no current appointment.
			initParts(partsAttachedDatas = currentAppointment.getPartsAttached());
		}

		// The search layout must be added to topSearchContent before bscan is looked up, because
		// the activity's findViewById only searches views already attached to its hierarchy.
		// PartNo and searchPartNo are looked up inside searchLayout directly.
		View searchLayout = inflater.inflate(R.layout.item_addpart_search, null);
		topSearchContent.addView(searchLayout);
		partsSearch=(LinearLayout) searchLayout.findViewById(R.id.partsSearch);
		findViewById(R.id.bscan).setOnClickListener(scanProduct);

		PartNo = (EditText) searchLayout.findViewById(R.id.PartNo);
		PartNo.setFilters(new InputFilter[] { new InputFilter.AllCaps(), });
		searchPartNo = (Button) searchLayout.findViewById(R.id.searchPartNo);

		partsSearch.setVisibility(View.VISIBLE);

		PartNo.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the Done action starts a search. Returning false leaves the default editor
				// action handling in place.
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

		// A passed part number always fills the search field. The part data is loaded only when
		// the passed part ID matches a delivered part.
		if(AppointmentUtil.isNotNull(passPartNo)){
			PartNo.setText(passPartNo);
			deliveredPart = checkIfSpareExistInPartsDelivered(passPartID);
			if(deliveredPart != null)
				searchDeliveredPartData();
		}

		// These visibility settings apply only under Skyline. Otherwise the rows keep their layout
		// defaults.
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
				// The supplier field can be typed in and the picker is shown only when supplier
				// editing is allowed.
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
		// This runs last, after the search layout has been inflated and added and all visibility
		// changes are made.
		applyCustomThemeColors();
	}

}

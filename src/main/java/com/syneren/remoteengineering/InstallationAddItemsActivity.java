/*
 * An Android screen where an engineer adds, lists and deletes the parts used on the current
 * installation appointment. The "from stock" tab looks up a spare in one of three places, in
 * order: the local stock template database (Skyline mode only), the cached LookupSparesResponse,
 * or a network lookup. It then fills a read-only form and sends the part to be fitted or
 * requested. The "non stock" tab takes a typed-in part with optional part fault codes picked from
 * code lists. Network work is asynchronous: requests go out through XStreamTask or base-class
 * helpers, and replies come back through afterReceive, which updates the upload queue and rebuilds
 * the parts table. Picker screens return through onActivityResult, keyed by request code.
 */
package com.syneren.remoteengineering;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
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
import android.view.ViewGroup;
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
import android.widget.TextView;

import com.syneren.remoteengineering.advance.ProductProtectionPlanActivityAdv;
import com.syneren.remoteengineering.advance.UpSellProductsActivityAdv;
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
import com.syneren.remoteengineering.utils.ThemeUtil;
import com.syneren.remoteengineering.widget.CircleButtonWhiteBlue;
import com.syneren.remoteengineering.widget.LeftsideTabhost;

import java.util.ArrayList;
import java.util.HashMap;

import jim.h.common.android.zxinglib.integrator.IntentIntegrator;
import jim.h.common.android.zxinglib.integrator.IntentResult;

/**
 * Dialog-style activity for one appointment. Its search, form and tab state is held in instance
 * fields that the click handlers, onActivityResult and afterReceive share, so the order in which
 * those callbacks set and reset the flags matters.
 */
public class InstallationAddItemsActivity extends AbstractActivity {

    /**
     * Passed to readInsertFromStockForm to pick its branch. Any value other than
     * REQUEST_PART_ON_CLICK falls into the fit branch through the shared default label.
     */
    private final static int REQUEST_PART_ON_CLICK = 2;
    private final static int FIT_PART_ON_CLICK = 1;
    /**
     * Part statuses compared case-insensitively in initParts. A part with either status counts as
     * delivered and gets a row in the delivered-parts table above the search box.
     */
    private final static String PART_DELIVERED = "PART DELIVERED";
    private final static String FROM_STOCK = "FROM STOCK";

    /**
     * Holds the edit text for each part fault code field, indexed by field number minus one.
     * createCodeAlertDialog fills it before a code list opens, so onActivityResult knows which
     * field the chosen code goes into.
     */
    private EditText[] ets;
    private TextView UnitPrice;
    private EditText PartNo;
    private Button searchPartNo;
    private TextView tvPartNo;
    private TextView Description;
    private TextView Supplier;
    private EditText JobQuantity;
    private TextView LocationQuantity;
    private TextView BaseQuantity;
    private TextView PurchasePrice;
    private EditText PartNoAdd;
    private EditText DescriptionAdd;
    private EditText QuantityAdd, PurchasePriceAdd, SalePriceAdd;
    private EditText DespatchNoteNumberAdd;
    private EditText InvoiceNumberAdd;
    private EditText CircuitRefAdd;
    private EditText SupplierAdd;
    private TextView ScreenExchangeAdd;
    private TextView MainboardExchangeAdd;
    private EditText tipsPartFaultCode1Add;
    private EditText tipsPartFaultCode2Add;
    private EditText tipsPartFaultCode3Add;
    private EditText tipsPartFaultCode4Add;
    /**
     * Field number (1 to 4) of the fault code lookup in flight. OnTipsClickListener sets it before
     * sending reqFCs, and afterReceive reads it to build the cache key and pick the field for the
     * reply.
     */
    private int currentTabIndex;
    /**
     * One fault code request object, reused for every lookup. App ID and job-or-part type are set
     * once in onCreate; only the field number changes on each click.
     */
    private LookupFaultCodes reqFCs;
    private TextView tipsPartFaultCode1AddLabel;
    private TextView tipsPartFaultCode2AddLabel;
    private TextView tipsPartFaultCode3AddLabel;
    private TextView tipsPartFaultCode4AddLabel;
    private Button tips1Add;
    private Button tips2Add;
    private Button tips3Add;
    private Button tips4Add;
    private TableRow tipsPartFaultCode1AddLayout;
    private TableRow tipsPartFaultCode2AddLayout;
    private TableRow tipsPartFaultCode3AddLayout;
    private TableRow tipsPartFaultCode4AddLayout;
    private OnTipsClickListener tipsListener1;
    private OnTipsClickListener tipsListener2;
    private OnTipsClickListener tipsListener3;
    private OnTipsClickListener tipsListener4;

    private TabHost tabHost;
    /**
     * Tab titles and indicator views for the two TabHost tabs. onTabChanged matches the title
     * string to tell the tabs apart, so both titles must differ.
     */
    private String[] title = new String[2];
    private View[] tabs = new View[2];
    private int[] tabIds = {R.id.tab1, R.id.tab2};
    private LeftsideTabhost nTabhost;
    /**
     * The delivered part the user picked in the delivered-parts table. setForm stores its PartID
     * as the tag of tvPartNo, and setFormQty copies its quantity into the form. It is reset to
     * null whenever the stock form is cleared.
     */
    private Part deliveredPart;
    private ImageButton refreshbaseqty;

    /**
     * Exchange option labels from resources. Only index 1 is compared; a text view showing exactly
     * that label makes the exchange flag "Y".
     */
    private String[] exchange;
    /**
     * Stock part ID of the spare now shown in the form, set by setForm and sent on the request
     * part.
     */
    private String stockPartID;
    private int tabSize;
    private Button SupplierTips;
    /**
     * Parts from the appointment whose status is PART DELIVERED or FROM STOCK, rebuilt on each
     * initParts call.
     */
    private ArrayList<Part> partsDelivered;
    /**
     * Set by initParts once any delivered part is seen, and not cleared in this class. onCreate
     * reads it to choose which search layout to inflate.
     */
    private boolean isPartDeliveredRowExist = false;

    private LayoutInflater inflater;
    private TextView firstTextView;
    private LinearLayout topSearchContent;
    private View searchView;
    /**
     * Spare last placed in the form. updateSpareLocationQuantityLocally changes its location
     * quantity after a part is sent.
     */
    private Spare currentSpare;
    private ScrollView fromStockScrollView;
    /**
     * True when the shown spare matches a delivered part. The form then shows the delivered
     * quantity with the job quantity locked, and the request carries UpdatePart "Y".
     */
    private boolean updateThePartQunatityInSetForm = false;
    /**
     * 0 for the from-stock tab and 1 for the non-stock tab. Fault code replies only open a code
     * list or update the tab host while this is 1.
     */
    private int lastTabId;
    /**
     * True when the current search was answered from the local stock template. That picks the
     * database-backed list screen (request 114) and skips the cached spares update after fitting.
     */
    private boolean isLoadedSparesFromLocal = false;
    private String manufaturer;

    private Button requestPartFromStock;
    private Button fitPart;
    private Button searchForAnotherPart;
    private Button insertPart;
    private Button orderPartAdd;
    private Button searchForAnotherPartAdd;
    private LinearLayout buttonLayout;
    private TableLayout insertFromStockLayout;
    private LinearLayout partsSearch;
    private PartsDefaults partsDefaults;
    /**
     * Lets one programmatic change to SupplierAdd past disableEditTextWatcher. onActivityResult
     * sets it just before filling the field from the supplier list.
     */
    private boolean isUserSelectedFromSearchList = false;

    /**
     * Posts short delays so a search runs after the part number text has been set.
     */
    private Handler delayHandler = new Handler();

    /**
     * Parts attached to the appointment, shown in the parts table. New parts are appended here
     * before the table is rebuilt.
     */
    private ArrayList<Part> datas;
    /**
     * Spares from the latest search. onActivityResult scans it to match the part number picked
     * from the list screen.
     */
    private ArrayList<Spare> spares;

    /**
     * Set when the search text is empty (turned into "****") so the whole cached spares list is
     * offered. Cleared once it is used or a spares reply arrives.
     */
    private boolean loadAllSpares = false;
    /**
     * Set by the refresh-quantity button, so the next LookupSparesResponse replaces one cached
     * spare instead of running a normal search result.
     */
    private boolean isSearchPartNoAndUpdateQty = false;

    /**
     * Clears the part number and starts the embedded barcode scanner with the capture layout ids.
     * The result comes back through onActivityResult under IntentIntegrator.REQUEST_CODE.
     */
    private final View.OnClickListener scanProduct = new View.OnClickListener() {
        public void onClick(View v) {
            PartNo.getText().clear();
            IntentIntegrator.initiateScan(InstallationAddItemsActivity.this,
                    R.layout.capture, R.id.viewfinder_view, R.id.preview_view, true);
        }
    };

    private LinearLayout upSelllayout;
    private View upSellInitBox;
    private TextView upSellInitText;
    private Button retailItemsBtn;
    private Button protectionPlanBtn;

    /**
     * Builds the whole screen. The order is: views and listeners, then part fault code fields from
     * the appointment's parts defaults, then the parts table (which decides whether delivered
     * parts exist), then the matching search layout, then the two tabs and the Skyline-only
     * visibility rules, and last the theme colours.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the dialog theme before setContentView, so the large font setting affects the
        // inflated layout.
        ThemeUtil.applyDialogTheme(this, getSettingsBean().isAppliedLargeFontTheme(), false);
        setContentView(R.layout.activity_installation_add_items);
        applyDialogActivityWidth();
        TAG = "InstallationAddItemsActivity";
        // Lets disableEditTextWatcher treat the first SupplierAdd change after start-up as part of
        // loading rather than user typing.
        isScreenLoadingDontValidate = true;
        // Built once here and reused by every OnTipsClickListener; only the field number is set
        // later.
        reqFCs = new LookupFaultCodes();
        reqFCs.setAppID(getCurrentAppID());
        reqFCs.setJoborPart("Part");
        datas = new ArrayList<Part>();
        fromStockScrollView = (ScrollView) findViewById(R.id.fromStockScrollView);
        refreshbaseqty = (ImageButton) findViewById(R.id.refreshbaseqty);
        SupplierTips = (Button) findViewById(R.id.SupplierTips);
        ScreenExchangeAdd = (TextView) findViewById(R.id.ScreenExchangeAdd);
        MainboardExchangeAdd = (TextView) findViewById(R.id.MainboardExchangeAdd);
        insertFromStockLayout = (TableLayout) findViewById(R.id.insertFromStockLayout);
        topSearchContent = (LinearLayout) findViewById(R.id.topSearchContent);
        buttonLayout = (LinearLayout) findViewById(R.id.buttonLayout);
        upSelllayout = (LinearLayout) findViewById(R.id.upSelllayout);
        tvPartNo = (TextView) findViewById(R.id.tvPartNo);
        Description = (TextView) findViewById(R.id.Description);
        Supplier = (TextView) findViewById(R.id.Supplier);
        JobQuantity = (EditText) findViewById(R.id.jobQuantity);
        LocationQuantity = (TextView) findViewById(R.id.locationQuantity);
        BaseQuantity = (TextView) findViewById(R.id.baseQuantity);
        PurchasePrice = (TextView) findViewById(R.id.PurchasePrice);
        UnitPrice = (TextView) findViewById(R.id.UnitPrice);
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
        fitPart = (Button) findViewById(R.id.fitPart);

        requestPartFromStock = (Button) findViewById(R.id.requestPartFromStock);
        searchForAnotherPart = (Button) findViewById(R.id.searchForAnotherPart);
        orderPartAdd = (Button) findViewById(R.id.orderPartAdd);
        searchForAnotherPartAdd = (Button) findViewById(R.id.searchForAnotherPartAdd);

        SupplierOnClickListener SupplierOnClickListener = new SupplierOnClickListener();
        SupplierTips.setOnClickListener(SupplierOnClickListener);
        // Typed supplier text is rejected by the watcher unless it came from the supplier list, so
        // SupplierAdd is in practice filled only through request 105.
        SupplierAdd.addTextChangedListener(disableEditTextWatcher);

        // Cancel button listener
        findViewById(R.id.dialog_cancel_button).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                finish();
            }
        });

        // Fit and request both read the same from-stock form. The constant selects validation and
        // part status inside readInsertFromStockForm.
        fitPart.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View arg0) {
                readInsertFromStockForm(FIT_PART_ON_CLICK);
            }

        });


        requestPartFromStock.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View arg0) {
                readInsertFromStockForm(REQUEST_PART_ON_CLICK);
            }
        });

        insertPart = (Button) findViewById(R.id.insertPart);
        insertPart.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View arg0) {
                readInsertFromNonStockForm(false);
            }
        });

        // Add part for "order part"
        orderPartAdd = (Button) findViewById(R.id.orderPartAdd);
        orderPartAdd.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View arg0) {
                readInsertFromNonStockForm(true);
            }
        });


        // Refresh the base quantity of the current part
        refreshbaseqty.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View arg0) {
                // Re-queries the network for the part number shown in the form. An empty number
                // becomes "*". The flag set next makes afterReceive swap the fresh spare into the
                // cache and redisplay it.
                String partNo = tvPartNo.getEditableText().toString().trim();
                if (!AppointmentUtil.isNotNull(partNo)) {
                    partNo = "*";
                }
                isSearchPartNoAndUpdateQty = true;
                sendLookupSpares(true, partNo);
            }
        });

        // Search for another part button, in the update parts used form view
        searchForAnotherPart.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View v2) {
                // Confirms before dropping the spare shown in the form. Yes clears the form and
                // brings the search box back.
                AlertDialog.Builder builder = new AlertDialog.Builder(InstallationAddItemsActivity.this)
                        .setTitle(getResources().getString(
                                R.string.search_an_other_part))

                        .setNegativeButton(getResources().getString(
                                R.string.No), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Do nothing
                            }
                        }).setPositiveButton(
                                getResources().getString(R.string.Yes),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        clearFromStockForm();
                                        showOrHideLayout(false);
                                    }
                                });
                builder.show();
            }
        });

        searchForAnotherPartAdd.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View v2) {
                // Confirms before wiping every field of the non-stock form, fault codes and their
                // tab contents included.
                AlertDialog.Builder builder = new AlertDialog.Builder(InstallationAddItemsActivity.this)
                        .setTitle(getResources().getString(R.string.search_an_other_part))
                        .setNegativeButton(getResources().getString(R.string.No), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Do nothing
                            }
                        }).setPositiveButton(
                                getResources().getString(R.string.Yes),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        clearNonStockForm();
                                    }
                                });
                builder.show();
            }
        });

        // Exchange option labels. readInsertFromNonStockForm compares the exchange text views
        // against index 1 of this array.
        exchange = getResources()
                .getStringArray(R.array.add_part_exchange_array);


        // Enables Fit Part only when the location quantity is above zero. Any setText on
        // LocationQuantity, including clearing it, runs this check. An empty text counts as "0"
        // through genQuantity, so clearing the form disables the button.
        LocationQuantity.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(final CharSequence s, final int start,
                                      final int before, final int count) {
            }

            @Override
            public void beforeTextChanged(final CharSequence s, final int start,
                                          final int count, final int after) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Example: location quantity "3" parses to 3, so Fit Part is enabled; "" becomes
                // "0", so it is disabled.
                int quantityInt = Integer
                        .parseInt(genQuantity(s.toString()));
                if (quantityInt <= 0) {
                    fitPart.setEnabled(false);
                } else {
                    fitPart.setEnabled(true);
                }
            }
        });

        // Both navigation buttons finish this screen before starting the previous or next
        // installation step, so this screen is not left on the back stack.
        findViewById(R.id.prev).setOnClickListener(new OnClickListener()

        {

            @Override
            public void onClick(View v) {
                finish();
                startActivity(new Intent(InstallationAddItemsActivity.this, InstallationInstructionsActivity.class));
            }
        });

        findViewById(R.id.next).setOnClickListener(new OnClickListener()

        {

            @Override
            public void onClick(View v) {
                finish();
                startActivity(new Intent(InstallationAddItemsActivity.this, InstallationReportActivity.class));
            }
        });

        nTabhost = (LeftsideTabhost) findViewById(R.id.tips_tabhost_non_stock);


        // One listener per part fault code field, carrying the field number (1 to 4) that is used
        // in the cache key and the request code.
        tipsListener1 = new OnTipsClickListener(1, tipsPartFaultCode1Add, nTabhost);
        tipsListener2 = new OnTipsClickListener(2, tipsPartFaultCode2Add, nTabhost);
        tipsListener3 = new OnTipsClickListener(3, tipsPartFaultCode3Add, nTabhost);
        tipsListener4 = new OnTipsClickListener(4, tipsPartFaultCode4Add, nTabhost);
        tipsPartFaultCode1AddLabel = (TextView) findViewById(R.id.tipsPartFaultCode1AddLabel);
        tipsPartFaultCode2AddLabel = (TextView) findViewById(R.id.tipsPartFaultCode2AddLabel);
        tipsPartFaultCode3AddLabel = (TextView) findViewById(R.id.tipsPartFaultCode3AddLabel);
        tipsPartFaultCode4AddLabel = (TextView) findViewById(R.id.tipsPartFaultCode4AddLabel);
        tips1Add = (Button) findViewById(R.id.tips1Add);
        tips2Add = (Button) findViewById(R.id.tips2Add);
        tips3Add = (Button) findViewById(R.id.tips3Add);
        tips4Add = (Button) findViewById(R.id.tips4Add);

        // tabSize starts at 0 and counts the part fault code fields turned on below.
        this.tabSize = 0;
        String str = "";
        for (int i = 0; i < tabSize; i++) {
            nTabhost.addTab("" + i, str);
        }
        // Closes the tab host setup after the add loop; the fault code tabs later get content by
        // index through setTabContent.
        nTabhost.end();
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The upsell box with its two buttons is shown in place of the search area until the first
        // tab's label is touched.
        upSellInitBox = inflater.inflate(R.layout.item_upsell_init_layout, null);
        upSelllayout.addView(upSellInitBox);
        retailItemsBtn = (Button) upSellInitBox.findViewById(R.id.btnRetail);
        protectionPlanBtn = (Button) upSellInitBox.findViewById(R.id.btnProtectionPlan);
        upSellInitText = (TextView) upSellInitBox.findViewById(R.id.upSellInitText);

        // Uses the custom upsell texts saved in settings when set, and otherwise the string
        // resources. Long-press editing writes the same settings.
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
            public void onClick(View v) {
                startActivity(new Intent(InstallationAddItemsActivity.this, UpSellProductsActivityAdv.class));
            }
        });
        protectionPlanBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(InstallationAddItemsActivity.this, ProductProtectionPlanActivityAdv.class));
            }
        });

        upSellInitText.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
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


        // Without a current appointment, parts defaults and attached parts are skipped, the table
        // is left as laid out, and the plain search layout is used.
        Appointment appointment = getCurrentAppointment();
        if (appointment != null) {
            // Display repeat repair notes
            showRepeatRepairNotes(appointment);

            manufaturer = appointment.getUnitDetails().getMake();
            partsDefaults = appointment.getPartsDefaults();
            if (partsDefaults != null) {
                // Invoice number stays visible only when the defaults flag is true; otherwise it
                // is hidden but keeps its space. Circuit ref is only made non-focusable here; its
                // label is handled by the Skyline settings at the end of onCreate.
                if (!AppointmentUtil.isTrue(partsDefaults.getInvoiceNoDisplay())) {
                    InvoiceNumberAdd.setVisibility(View.INVISIBLE);
                    InvoiceNumberAdd.setFocusable(false);
                }

                if (!AppointmentUtil.isTrue(partsDefaults.getCircuitRefDisplay())) {
                    CircuitRefAdd.setFocusable(false);
                }
                // Each enabled fault code field gets its label from the defaults description plus
                // ":" and has its lookup listener attached to its button. A disabled field's row
                // is made invisible and its button gets no listener.
                if (AppointmentUtil.isTrue(partsDefaults.getPartFaultCode1Display())) {
                    tabSize++;
                    str = "";
                    if (partsDefaults.getPartFaultCode1Description() != null) {
                        str = partsDefaults.getPartFaultCode1Description() + ":";
                    }
                    tipsPartFaultCode1AddLabel.setText(str);

                    tips1Add.setOnClickListener(tipsListener1);
                } else {
                    tipsPartFaultCode1AddLayout.setVisibility(View.INVISIBLE);
                }
                if (AppointmentUtil.isTrue(partsDefaults.getPartFaultCode2Display())) {
                    tabSize++;
                    str = partsDefaults.getPartFaultCode2Description() + ":";
                    tipsPartFaultCode2AddLabel.setText(str);

                    tips2Add.setOnClickListener(tipsListener2);
                } else {
                    tipsPartFaultCode2AddLayout.setVisibility(View.INVISIBLE);
                }
                if (AppointmentUtil.isTrue(partsDefaults.getPartFaultCode3Display())) {
                    tabSize++;
                    str = partsDefaults.getPartFaultCode3Description() + ":";
                    tipsPartFaultCode3AddLabel.setText(str);

                    tips3Add.setOnClickListener(tipsListener3);
                } else {
                    tipsPartFaultCode3AddLayout.setVisibility(View.INVISIBLE);
                }
                if (AppointmentUtil.isTrue(partsDefaults.getPartFaultCode4Display())) {
                    tabSize++;
                    str = partsDefaults.getPartFaultCode4Description() + ":";
                    tipsPartFaultCode4AddLabel.setText(str);

                    tips4Add.setOnClickListener(tipsListener4);
                } else {
                    tipsPartFaultCode4AddLayout.setVisibility(View.INVISIBLE);
                }
            }
            datas = appointment.getPartsAttached();

            // Must run before the search layout is chosen below, because it is initParts that sets
            // isPartDeliveredRowExist. It also calls clearFromStockForm, which guards PartNo and
            // searchView for being null because neither exists yet at this point.
            initParts(datas);

            // Shows the service manual link only in Skyline mode and only when the unit has a
            // model ID.
            if (getSettingsBean().isSkylineURLChoosed() && AppointmentUtil.isNotNull(appointment.getUnitDetails().getModelID())) {
                displayServiceManualLink(appointment.getUnitDetails().getModelID());
            }
        }

        // add search view
        if (isPartDeliveredRowExist) {
            // With delivered parts, the layout that holds both the delivered-parts table and the
            // search box is used, and the table is filled now that searchView exists.
            searchView = inflater.inflate(R.layout.item_addpart_partdelivered_search, null);
            topSearchContent.addView(searchView);
            partsSearch = (LinearLayout) searchView.findViewById(R.id.partsDeliveredAndSearch);
            initPartsDelivered(partsDelivered);
        } else {
            // Without delivered parts, the plain search layout is used and its label is set to the
            // item number text.
            searchView = inflater.inflate(R.layout.item_addpart_search, null);
            topSearchContent.addView(searchView);
            partsSearch = (LinearLayout) searchView.findViewById(R.id.partsSearch);
            TextView lblPartNo = (TextView) partsSearch.findViewById(R.id.lblPartNo);
            lblPartNo.setText(getString(R.string.Item_Number_colon));
        }

        // Both layouts provide PartNo and searchPartNo under the same ids, so later code does not
        // need to know which layout was inflated.
        PartNo = (EditText) searchView.findViewById(R.id.PartNo);
        searchPartNo = (Button) searchView.findViewById(R.id.searchPartNo);

        findViewById(R.id.bscan).setOnClickListener(this.scanProduct);
        PartNo.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView arg0, int actionId, KeyEvent keyEvent) {
                // The Done key on the soft keyboard runs the same search as the search button.
                // Returning false leaves the IME's default handling in place.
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

        // setup() is required on a TabHost found by id before tabs can be added. Each tab uses a
        // rounded button view as its indicator, and its content is the matching id from tabIds.
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        tabHost.setup();

        for (int i = 0; i < tabs.length; i++) {
            tabs[i] = LayoutInflater.from(this)
                    .inflate(R.layout.widget_rounded_gray_stoke_button, null);
            ((TextView) tabs[i].findViewById(R.id.big_gray_stoke_button)).setText(title[i]);
            tabHost.addTab(tabHost.newTabSpec(title[i]).setIndicator(tabs[i])
                    .setContent(tabIds[i]));
        }

        // The first tab's label doubles as the way back to the search. The upsell box covers the
        // search area until it is touched.
        firstTextView = (TextView) tabHost.getTabWidget().getChildAt(0).findViewById(R.id.big_gray_stoke_button);
        firstTextView.setBackgroundResource(R.drawable.rounded_gray_stoke_sharp);

        firstTextView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                upSelllayout.setVisibility(View.GONE);
                topSearchContent.setVisibility(View.VISIBLE);
                partsSearch.setVisibility(View.VISIBLE);
                firstTextView.setBackgroundResource(R.drawable.rounded_gray_green_stoke_selector);
                // Returning false lets the tab widget still handle the touch and switch tabs.
                return false;
            }
        });

        // Switching tabs resets the form of the tab being entered and records lastTabId, which the
        // fault code result handling checks.
        tabHost.setOnTabChangedListener(new OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabTitle) {
                if (tabTitle.equals(title[0])) {
                    lastTabId = 0;
                    clearFromStockForm();
                    showOrHideLayout(false);
                }
                if (tabTitle.equals(title[1])) {
                    lastTabId = 1;
                    clearNonStockForm();
                }
            }

        });

        // Skyline settings can hide circuit ref, part costs and despatch/invoice number rows on
        // the non-stock form. setForm applies the same part-costs rule to the stock form.
        if (getSettingsBean().isSkylineURLChoosed()) {
            if (getSettingsBean().isHideCircuitRef()) {
                findViewById(R.id.CircuitRefAddLabel).setVisibility(View.GONE);
            } else {
                findViewById(R.id.CircuitRefAddLabel).setVisibility(View.VISIBLE);
            }
            if (getSettingsBean().isHidePartCosts()) {
                findViewById(R.id.rowPartCostsAdd).setVisibility(View.GONE);
            } else {
                findViewById(R.id.rowPartCostsAdd).setVisibility(View.VISIBLE);
            }
            if (getSettingsBean().isHideDespatchInvNo()) {
                findViewById(R.id.rowDespInvNoAdd).setVisibility(View.GONE);
            } else {
                findViewById(R.id.rowDespInvNoAdd).setVisibility(View.VISIBLE);
            }
        }
        // Runs last so the theme colours apply to buttons whose listeners are already set.
        applyCustomThemeColors();


    }

    /**
     * Applies optional colours from the server-provided app theme. Each colour applies only when
     * present. Button backgrounds need both default and selected colours, and button text colours
     * also need both font colours, so a theme with only one of a pair leaves those buttons
     * unchanged.
     */
    private void applyCustomThemeColors() {
        RemoteEngineeringAppThemeResponse appThemeResponse = getRemoteEngineeringAppThemeResponse();
        if (appThemeResponse != null && appThemeResponse.getAppTheme() != null) {
            String headerBackGroudColor = appThemeResponse.getAppTheme().getHeaderBackGroundColour();
            String footerBackgroudColor = appThemeResponse.getAppTheme().getFooterBackgroundColour();
            String globalBackgroudColor = appThemeResponse.getAppTheme().getGlobalBackgroundColour();
            String defaultButtonColour = appThemeResponse.getAppTheme().getDefaultButtonColour();
            String selectedButtonColour = appThemeResponse.getAppTheme().getSelectedButtonColour();
            String headerFontColor = appThemeResponse.getAppTheme().getHeaderFontColour();
            String defaultButtonFontColour = appThemeResponse.getAppTheme().getDefaultButtonFontColour();
            String selectedButtonFontColour = appThemeResponse.getAppTheme().getSelectedButtonFontColour();


            if (AppointmentUtil.isNotNull(headerFontColor)) {
                ViewGroup header = (ViewGroup) findViewById(R.id.titleBar);
                applyFontColour(header, FileUtil.convertToColorInt(headerFontColor));
            }

            if (AppointmentUtil.isNotNull(headerBackGroudColor)) {
                findViewById(R.id.titleBar).setBackgroundColor(FileUtil.convertToColorInt(headerBackGroudColor));
            }

            if (AppointmentUtil.isNotNull(footerBackgroudColor)) {
                buttonLayout.setBackgroundColor(FileUtil.convertToColorInt(footerBackgroudColor));
                findViewById(R.id.footerBarIns).setBackgroundColor(FileUtil.convertToColorInt(footerBackgroudColor));
            }

            if (AppointmentUtil.isNotNull(globalBackgroudColor)) {
                findViewById(R.id.globalLayout).setBackgroundColor(FileUtil.convertToColorInt(globalBackgroudColor));
            }

            if (AppointmentUtil.isNotNull(defaultButtonColour) && AppointmentUtil.isNotNull(selectedButtonColour)) {
                findViewById(R.id.dialog_cancel_button).setBackground(applyButtonSelector(FileUtil.convertToColorInt(defaultButtonColour), FileUtil.convertToColorInt(selectedButtonColour)));
                fitPart.setBackground(applyButtonSelector(FileUtil.convertToColorInt(defaultButtonColour), FileUtil.convertToColorInt(selectedButtonColour)));
                requestPartFromStock.setBackground(applyButtonSelector(FileUtil.convertToColorInt(defaultButtonColour), FileUtil.convertToColorInt(selectedButtonColour)));
                searchForAnotherPart.setBackground(applyButtonSelector(FileUtil.convertToColorInt(defaultButtonColour), FileUtil.convertToColorInt(selectedButtonColour)));
                insertPart.setBackground(applyButtonSelector(FileUtil.convertToColorInt(defaultButtonColour), FileUtil.convertToColorInt(selectedButtonColour)));
                orderPartAdd.setBackground(applyButtonSelector(FileUtil.convertToColorInt(defaultButtonColour), FileUtil.convertToColorInt(selectedButtonColour)));
                searchForAnotherPartAdd.setBackground(applyButtonSelector(FileUtil.convertToColorInt(defaultButtonColour), FileUtil.convertToColorInt(selectedButtonColour)));
                if (AppointmentUtil.isNotNull(defaultButtonFontColour) && AppointmentUtil.isNotNull(selectedButtonFontColour)) {
                    ((Button) findViewById(R.id.dialog_cancel_button)).setTextColor(applyTextSelector(FileUtil.convertToColorInt(defaultButtonFontColour), FileUtil.convertToColorInt(selectedButtonFontColour)));
                    fitPart.setTextColor(applyTextSelector(FileUtil.convertToColorInt(defaultButtonFontColour), FileUtil.convertToColorInt(selectedButtonFontColour)));
                    requestPartFromStock.setTextColor(applyTextSelector(FileUtil.convertToColorInt(defaultButtonFontColour), FileUtil.convertToColorInt(selectedButtonFontColour)));
                    searchForAnotherPart.setTextColor(applyTextSelector(FileUtil.convertToColorInt(defaultButtonFontColour), FileUtil.convertToColorInt(selectedButtonFontColour)));
                    insertPart.setTextColor(applyTextSelector(FileUtil.convertToColorInt(defaultButtonFontColour), FileUtil.convertToColorInt(selectedButtonFontColour)));
                    orderPartAdd.setTextColor(applyTextSelector(FileUtil.convertToColorInt(defaultButtonFontColour), FileUtil.convertToColorInt(selectedButtonFontColour)));
                    searchForAnotherPartAdd.setTextColor(applyTextSelector(FileUtil.convertToColorInt(defaultButtonFontColour), FileUtil.convertToColorInt(selectedButtonFontColour)));
                }
            }
        }
    }

    /**
     * Routes results from the barcode scanner, the spare and supplier pickers (requests 104, 114,
     * 105) and the fault code lists (3000 plus field number). Cancelled results, results without
     * data, and codes of 100 or less go straight to the base class.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent intent) {
        if ((intent == null) || (resultCode != RESULT_OK) || (requestCode <= 100)) {
            super.onActivityResult(requestCode, resultCode, intent);
            return;
        }

        // The chosen text comes back in this extra for every list screen; spare, supplier and
        // fault code cases each read it.
        String str = intent.getStringExtra("REQUESTCODE_RESULT_STRING");
        // Barcode scanner result
        if (requestCode == IntentIntegrator.REQUEST_CODE) {
            IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
            if (scanResult == null) {
                return;
            }
            String result = scanResult.getContents();
            if (result != null) {
                PartNo.setText(result);
                // Delays the search by 100 ms so the scanned text is in PartNo before
                // searchSpareData reads it.
                delayHandler.postDelayed(new Runnable() {
                    public void run() {
                        searchSpareData();
                    }
                }, 100);
            }
            super.onActivityResult(requestCode, resultCode, intent);

        } else if (requestCode <= 3000) {
            // Codes from 101 to 3000 are single-choice pickers. Codes above 3000 are fault code
            // lists, handled in the final else.
            switch (requestCode) {
                // Results from the network spare list (104) and the local template list (114) are
                // handled the same way: the trimmed part number is matched exactly against spares
                // from the last search, and the first match is loaded.
                case 104: {

                    if (str != null) {
                        str = str.trim();
                    } else {
                        str = "";
                    }

                    for (Spare s : spares) {

                        if (s.getPartNo().equals(str)) {
                            setSpareinForm(s);
                            break;
                        }
                    }
                    super.onActivityResult(requestCode, resultCode, intent);
                }
                break;

                case 114: {
                    if (str != null) {
                        str = str.trim();
                    } else {
                        str = "";
                    }
                    for (Spare s : spares) {
                        if (s.getPartNo().equals(str)) {
                            setSpareinForm(s);
                            break;
                        }
                    }
                    super.onActivityResult(requestCode, resultCode, intent);
                }
                break;
                // Supplier pick. The flag must be set before setText so disableEditTextWatcher
                // keeps the text instead of clearing it.
                case 105: {
                    isUserSelectedFromSearchList = true;
                    SupplierAdd.setText(str);
                    super.onActivityResult(requestCode, resultCode, intent);
                }
                break;

                default: {
                    super.onActivityResult(requestCode, resultCode, intent);
                }
            }

        } else {
            // Example: field 2 used request 3002, so the code goes into ets[3002 - 3000 - 1] =
            // ets[1], and on the non-stock tab the description fills tab "1", which is then
            // selected.
            String tips = intent.getStringExtra("REQUESTCODE_RESULT_DESC_STRING");
            ets[requestCode - 3000 - 1].setText(str);
            if (lastTabId == 1) {
                nTabhost.setTabContent(String.valueOf(requestCode - 3000 - 1), tips);
                nTabhost.setCurrentTab(requestCode - 3000 - 1);
            }
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Sends a spare shown in the from-stock form, either fitted from stock or requested from
     * stock. Two Part objects are built: requestPart carries every field to the server, while part
     * holds only what the parts table shows.
     */
    private void readInsertFromStockForm(final int requestType) {
        String tmpStr;
        Appointment appointment = getCurrentAppointment();
        Part part = new Part();
        Part requestPart = new Part();
        requestPart.setStockPartID(stockPartID);

        // Request needs no quantity checks. Fit requires a job quantity from 1 up to the location
        // quantity, and after a failed range check it resets the job quantity to 1 and returns
        // without sending anything.
        switch (requestType) {
            case REQUEST_PART_ON_CLICK:
                requestPart.setRequestPartFromStock("Y");
                requestPart.setPartStatus("ENGINEER ORDER REQUEST");
                requestPart.setPartStatusID("10");
                requestPart.setOrderPart("N");
                part.setPartStatus("ENGINEER ORDER REQUEST");
                break;
            case FIT_PART_ON_CLICK:
            default:
                tmpStr = JobQuantity.getText().toString();
                if (!AppointmentUtil.isNotNull(tmpStr)) {
                    makeToast(String.format(getString(R.string.field_mandatory), "Job Quantity"));
                    return;
                }
                if (!checkJobQtyisLessThanLocationQty()) {
                    makeToast(String.format(getString(R.string.must_be_lessthan), LocationQuantity.getText().toString()));
                    JobQuantity.setText("1");
                    return;
                }
                requestPart.setRequestPartFromStock("N");
                requestPart.setOrderPart("N");
                requestPart.setPartStatusID("11");
                requestPart.setPartStatus(FROM_STOCK);
                part.setPartStatus("PARTS FITTED");
                break;
        }

        // The tag is "0" for a plain stock spare and the delivered part's ID when one was picked,
        // as set by setForm.
        requestPart.setPartID(tvPartNo.getTag().toString());

        // "Y" marks the request as an update to a delivered part rather than a new part.
        if (updateThePartQunatityInSetForm) {
            requestPart.setUpdatePart("Y");
        } else {
            requestPart.setUpdatePart("N");
        }
        requestPart.setScreenExchange("N");
        requestPart.setMainboardExchange("N");
        requestPart.setPurchasePrice(PurchasePrice.getText().toString().trim());
        requestPart.setSalePrice(UnitPrice.getText().toString().trim());

        // Only the app ID and the new part go into this appointment, so the put carries just the
        // addition.
        Appointment startAppointment = new Appointment();
        if (appointment != null) {
            startAppointment.setAppID(appointment.getAppID());
        }

        part.setPartNo(tvPartNo.getText().toString().trim());
        part.setDescription(Description.getText().toString().trim());
        requestPart.setPartNo(tvPartNo.getText().toString().trim());
        requestPart.setDescription(Description.getText().toString().trim());
        requestPart.setSupplier(Supplier.getText().toString().trim());

        // An empty job quantity becomes "0". That can only happen on the request path, since fit
        // rejects an empty quantity.
        String quantityStr = genQuantity(JobQuantity.getText().toString().trim());
        part.setQuantity(quantityStr);
        requestPart.setQuantity(quantityStr);
        int jobQ = Integer.parseInt(quantityStr);
        // Lowers the cached location stock by the quantity just used. This runs for both fit and
        // request.
        updateSpareLocationQuantityLocally(jobQ);

        ArrayList<Part> partArray = new ArrayList<Part>();
        partArray.add(requestPart);
        startAppointment.setPartsAttached(partArray);

        // The local row is added and the table redrawn before the request is handed off. initParts
        // also clears the form.
        datas.add(part);
        initParts(datas);
        // The history entry records the fitted quantity;
        // "Installation-AddItems-InsertFromStockForm" labels where the put came from.
        startPutAppointmentDetails(startAppointment, getPREHObject(jobQ), "Installation-AddItems-InsertFromStockForm");
        clearFromStockForm();
        showOrHideLayout(false);
        showModelDialog(R.string.part_add_success);

        // Clears the delivered-part state again after the send.
        deliveredPart = null;
        updateThePartQunatityInSetForm = false;

    }

    /**
     * Sends a typed-in part. isOrderedPart true marks it as an order (OrderPart "Y"); false leaves
     * OrderPart unset. Quantity and supplier are required; if either is missing, one dialog is
     * shown and nothing is sent, though the Part object is still filled.
     */
    private void readInsertFromNonStockForm(boolean isOrderedPart) {
        String tmpStr = null;
        boolean valid = true;
        Part part = new Part();

        if (isOrderedPart) {
            part.setOrderPart("Y");
        }

        // A field is "Y" only when its text equals exchange[1] exactly; any other text, including
        // empty, gives "N".
        if (exchange[1].equals(ScreenExchangeAdd.getText().toString())) {
            part.setScreenExchange("Y");
        } else {
            part.setScreenExchange("N");
        }

        if (exchange[1].equals(MainboardExchangeAdd.getText().toString())) {
            part.setMainboardExchange("Y");
        } else {
            part.setMainboardExchange("N");
        }


        part.setPartNo(PartNoAdd.getText().toString().trim());
        part.setDescription(DescriptionAdd.getText().toString().trim());

        // An empty quantity and the literal "0" are both rejected. Other text is accepted as is
        // and is later passed to Integer.parseInt for the history entry.
        String quantityStr = QuantityAdd.getEditableText().toString().trim();
        if ((!AppointmentUtil.isNotNull(quantityStr)) || "0".equals(quantityStr)) {
            if (valid) {
                valid = false;
            }
        } else {
            part.setQuantity(quantityStr);
        }

        tmpStr = SupplierAdd.getText().toString().trim();
        if (AppointmentUtil.isNotNull(tmpStr)) {
            part.setSupplier(tmpStr);
        } else {
            if (valid) {
                valid = false;
            }
        }

        // One message covers both missing quantity and missing supplier.
        if (!valid) {
            showModelDialog(R.string.Quantity_Supplier_mandatory);
        }

        // Prices, despatch note, invoice and circuit ref are copied even when empty. Each fault
        // code is set only when its field has text.
        part.setPurchasePrice(PurchasePriceAdd.getText().toString().trim());
        part.setSalePrice(SalePriceAdd.getText().toString().trim());
        part.setDespatchNoteNumber(DespatchNoteNumberAdd.getText().toString().trim());
        part.setInvoiceNumber(InvoiceNumberAdd.getText().toString().trim());
        part.setCircuitRef(CircuitRefAdd.getText().toString().trim());
        tmpStr = tipsPartFaultCode1Add.getEditableText().toString().trim();
        if (AppointmentUtil.isNotNull(tmpStr)) {
            part.setPartFaultCode1(tmpStr);
        }
        tmpStr = tipsPartFaultCode2Add.getEditableText().toString().trim();
        if (AppointmentUtil.isNotNull(tmpStr)) {
            part.setPartFaultCode2(tmpStr);
        }
        tmpStr = tipsPartFaultCode3Add.getEditableText().toString().trim();
        if (AppointmentUtil.isNotNull(tmpStr)) {
            part.setPartFaultCode3(tmpStr);
        }
        tmpStr = tipsPartFaultCode4Add.getEditableText().toString().trim();
        if (AppointmentUtil.isNotNull(tmpStr)) {
            part.setPartFaultCode4(tmpStr);
        }

        if (valid) {
            Appointment startAppointment = new Appointment();
            ArrayList<Part> partArray = new ArrayList<Part>();

            partArray.add(part);
            startAppointment.setPartsAttached(partArray);
            startAppointment.setAppID(getCurrentAppID());

            // History entry with the typed quantity, e.g. "5" gives "Engineer Fitted 5 Parts".
            startPutAppointmentDetails(startAppointment, getPREHObject(Integer.parseInt(quantityStr))
                    , "Installation-AddItems-InsertNonFromStockForm");

            // The status and status ID are set after the put is handed off and are what the local
            // table row shows.
            if (isOrderedPart) {
                part.setPartStatusID("15");
                part.setPartStatus("PART ON ORDER");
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
     * Example: cached location quantity "5" and 2 fitted gives "3". The spare is removed, updated
     * and re-added, so it ends up last in the cached list, and the cache is then saved to XML.
     * Spares that came from the local template, or a missing cache, are left alone.
     */
    private void updateSpareLocationQuantityLocally(int newFittedQty) {
        int locationQty = Integer.parseInt(genQuantity(currentSpare.getQuantityAvailableInLocation()));
        int updatedQty = locationQty - newFittedQty;
        if (!isLoadedSparesFromLocal) {// Update the cached spares values
            if (AbstractActivity.getLookupSparesResponse() != null) {
                AbstractActivity.getLookupSparesResponse().getSpares().remove(currentSpare);
                currentSpare.setQuantityAvailableInLocation(genQuantity(Integer.valueOf(updatedQty)));
                AbstractActivity.getLookupSparesResponse().getSpares().add(currentSpare);
                AbstractActivity.saveResponse2XML(AbstractActivity.getLookupSparesResponse());
            }
        }
    }

    /**
     * Builds the history entry sent with each part put. It clears the shared history list first so
     * entries from earlier puts are not carried along. Example: Qty 1 gives "Engineer Fitted 1
     * Part"; Qty 3 gives "Engineer Fitted 3 Parts". The title is always "FITTED PARTS".
     */
    private PutRemoteEngineerHistory getPREHObject(int Qty) {
        PutRemoteEngineerHistory prehObject = new PutRemoteEngineerHistory();
        ehArrLst.clear();
        String engineer_fitted_status = String.format("Engineer %s %d Part", "Fitted", Qty);
        if (Qty > 1) {
            engineer_fitted_status = engineer_fitted_status + "s";
        }
        prehObject = putRemoteEngineerHistory(String.format("%s PARTS", "Fitted").toUpperCase(), engineer_fitted_status, prehObject);
        return prehObject;
    }

    /**
     * Sets the update flag if any delivered part has this part number. It never sets the flag to
     * false; clearFromStockForm does that.
     */
    private void checkIfSpareExistInPartsDelivered(String partNo) {
        for (Part p : partsDelivered) {
            if (p.getPartNo().equals(partNo)) {
                updateThePartQunatityInSetForm = true;
            }
        }
    }

    /**
     * The delivered check must come before setForm, because setFormQty reads the flag it sets.
     */
    private void setSpareinForm(Spare spare) {
        showOrHideLayout(true);
        checkIfSpareExistInPartsDelivered(spare.getPartNo());
        setForm(spare);
    }

    /**
     * Copies the spare into the read-only form and records it as currentSpare and stockPartID for
     * the later send.
     */
    private void setForm(Spare spare) {
        currentSpare = spare;
        stockPartID = spare.getStockPartID();
        tvPartNo.setText(spare.getPartNo());
        // A delivered part picked from the table gives its PartID to the request; otherwise "0" is
        // used.
        if (deliveredPart != null) {
            tvPartNo.setTag(deliveredPart.getPartID());
        } else {
            tvPartNo.setTag("0");
        }

        Description.setText(spare.getDescription());
        Supplier.setText(spare.getSupplier());
        setFormQty(spare);
        PurchasePrice.setText(spare.getPurchasePrice());
        UnitPrice.setText(spare.getSalePrice());

        if (getSettingsBean().isSkylineURLChoosed()) {
            if (getSettingsBean().isHidePartCosts()) {
                findViewById(R.id.rowPartCosts).setVisibility(View.GONE);
            } else {
                findViewById(R.id.rowPartCosts).setVisibility(View.VISIBLE);
            }
        }

        // Hides the keyboard opened for the search box now that the result is shown.
        dismissKeyboard(PartNo);

    }

    /**
     * For a delivered part, location and job quantity both show the delivered quantity and the job
     * quantity is locked. Example: delivered quantity "2" shows "2" in both and enables Fit Part
     * through the location watcher. For a normal spare, the location stock is shown and the job
     * quantity can be edited.
     */
    private void setFormQty(Spare spare) {
        BaseQuantity.setText(genQuantity(spare.getQuantityAvailable()));
        // If the flag is set but no delivered part is held, the quantities are left unchanged.
        if (updateThePartQunatityInSetForm) {
            if (deliveredPart != null) {
                LocationQuantity.setText(genQuantity(deliveredPart.getQuantity()));
                JobQuantity.setText(genQuantity(deliveredPart.getQuantity()));
                JobQuantity.setEnabled(false);
            }
        } else {
            // Setting this text also runs the watcher that enables or disables Fit Part.
            LocationQuantity.setText(genQuantity(spare.getQuantityAvailableInLocation()));
            JobQuantity.setEnabled(true);
        }
    }

    /**
     * spares and partNoAndDesc come from the same map or response. The spares are kept so
     * onActivityResult can match the user's pick by part number.
     */
    private void setPartDatainForm(ArrayList<Spare> spares, ArrayList<String> partNoAndDesc) {
        this.spares = spares;
        // One match loads straight into the form. Otherwise a list screen opens: the
        // database-backed one (114) for local template results, or one built from the given
        // strings (104) for network or cached results.
        if (partNoAndDesc.size() == 1) {

            setSpareinForm(this.spares.get(0));

        } else {
            // found more than one part number, so let the user choose one
            if (isLoadedSparesFromLocal) {
                startActivityForResultStringUseDBhelper(114, true, false);
            } else {
                startActivityForResultString(partNoAndDesc, 104, true);
            }
        }
    }

    /**
     * Looks up spares for the typed part number. In Skyline mode it tries the local stock template
     * first, then the cached LookupSparesResponse, and then a network lookup. Each path ends in
     * setPartDatainForm, directly or through afterReceive.
     */
    private void searchSpareData() {
        String tmpPartNo;
        String partNo;
        boolean validateFailed = false;
        partNo = PartNo.getEditableText().toString().trim();
        if (AppointmentUtil.isNotNull(partNo)) {
            // Wildcards need at least four characters. "ab*" (length 3) is rejected with a toast,
            // while "abcd*" and "abc" are searched.
            if (partNo.length() < 4) {
                if (partNo.contains("*")) {
                    validateFailed = true;
                }
            }
            tmpPartNo = partNo;
        } else {
            // An empty search becomes "****", which means list everything.
            PartNo.setText("****");
            tmpPartNo = partNo = "****";
        }

        if (validateFailed) {
            makeToast(getString(R.string.please_enter_part));
        } else {

            // In Skyline mode the list-everything search is sent to the template query and to the
            // network as "*".
            if ("****".equals(tmpPartNo)) {
                if (getSettingsBean().isSkylineURLChoosed()) {
                    tmpPartNo = "*";
                }
                loadAllSpares = true;
            }

            HashMap<String, Spare> hashMap = null;
            // Only Skyline mode queries the local template, filtered by the settings location ID.
            // A null location is passed as "".
            if (getSettingsBean().isSkylineURLChoosed()) {
                String locationID = "";
                if (getSettingsBean().getLocationId() == null) {
                    locationID = "";
                } else {
                    locationID = getSettingsBean().getLocationId();
                }
                hashMap = dbHelper.querySparesFromStockTemplateWithPartNo(tmpPartNo, locationID);
            }

            // A non-empty template result marks the search as local, and the cached and network
            // paths below are skipped.
            if (hashMap != null && hashMap.size() > 0) {
                isLoadedSparesFromLocal = true;
                ArrayList<Spare> sparelist = new ArrayList<Spare>(hashMap.values());
                ArrayList<String> partNoAndDesc = new ArrayList<String>(hashMap.keySet());
                setPartDatainForm(sparelist, partNoAndDesc);

            }

            // The cache is used first. A list-everything search offers the whole cache when it is
            // not empty; otherwise the cache is filtered by part number. An empty result, or no
            // cache, falls back to sendLookupSpares.
            if (!isLoadedSparesFromLocal) {
                if (AbstractActivity.getLookupSparesResponse() != null) {

                    if (loadAllSpares) {

                        int hasSpares = AbstractActivity.getLookupSparesResponse().getSpares().size();

                        if (hasSpares > 0) {
                            setPartDatainForm(AbstractActivity.getLookupSparesResponse().getSpares()
                                    , AbstractActivity.getLookupSparesResponse().getPartNoAndDescArrayList());
                            loadAllSpares = false;
                        } else {
                            sendLookupSpares(true, tmpPartNo);
                        }
                    } else {
                        // Filters the cache by the text as typed, not by the Skyline wildcard
                        // form.
                        HashMap<String, Spare> sp = AbstractActivity.getLookupSparesResponse().getSpareParts(partNo);
                        if (sp == null || sp.size() <= 0) {

                            sendLookupSpares(true, tmpPartNo);
                        } else {

                            ArrayList<Spare> sparelist = new ArrayList<Spare>(sp.values());
                            ArrayList<String> partNoAndDesc = new ArrayList<String>(sp.keySet());
                            setPartDatainForm(sparelist, partNoAndDesc);
                        }
                    }
                } else {
                    sendLookupSpares(true, tmpPartNo);
                }
            }
        }

    }

    /**
     * Rebuilds the parts table from initdata and recomputes partsDelivered and the delivered flag.
     * It ends by clearing the from-stock form, so every caller also resets the search state.
     */
    private void initParts(final ArrayList<Part> initdata) {
        // partsDelivered is replaced on every call, so it only ever holds delivered parts from the
        // latest data.
        partsDelivered = new ArrayList<Part>(initdata != null ? initdata.size() : 0);
        if (initdata != null) {
            TextView partsforjob = (TextView) findViewById(R.id.PartsforJob);
            String partsforjobStr = getString(R.string.Items_For_Job) + " " + initdata.size();
            partsforjob.setText(partsforjobStr);
            TextView textView = null;
            TableLayout addPartsTableLayout = (TableLayout) findViewById(R.id.AddPartsTableLayout);
            int childCount = addPartsTableLayout.getChildCount();
            // Removes every row except the first one, index 0, which is kept.
            for (int i = childCount; --i >= 1; ) {
                addPartsTableLayout.removeViewAt(i);
            }
            addPartsTableLayout.setColumnShrinkable(3, true);
            addPartsTableLayout.setStretchAllColumns(true);
            // Rows are added from the last part to the first, so the newest part appears at the
            // top.
            for (int i = initdata.size(); --i >= 0; ) {
                final Part part = initdata.get(i);
                TableRow tableRow = new TableRow(this);
                textView = new TextView(this);
                textView.setText(part.getPartNo());
                textView.setPadding(0, 0, 0, 0);
                if (getSettingsBean().isAppliedLargeFontTheme())
                    textView.setTextAppearance(this, R.style.large_content_text_28);
                else
                    textView.setTextAppearance(this, R.style.content_text);
                tableRow.addView(textView);
                textView = new TextView(this);
                textView.setText(part.getDescription());
                textView.setPadding((int) getResources().getDimension(R.dimen.spacing_20), 0, 0, 0);
                if (getSettingsBean().isAppliedLargeFontTheme())
                    textView.setTextAppearance(this, R.style.large_content_text_28);
                else
                    textView.setTextAppearance(this, R.style.content_text);
                tableRow.addView(textView);
                textView = new TextView(this);
                textView.setText(part.getQuantity());
                textView.setPadding((int) getResources().getDimension(R.dimen.spacing_20), 0, 0, 0);
                if (getSettingsBean().isAppliedLargeFontTheme())
                    textView.setTextAppearance(this, R.style.large_content_text_28);
                else
                    textView.setTextAppearance(this, R.style.content_text);
                tableRow.addView(textView);
                textView = new TextView(this);
                textView.setText(part.getPartStatus());
                textView.setPadding((int) getResources().getDimension(R.dimen.spacing_20), 0, 0, 0);
                if (getSettingsBean().isAppliedLargeFontTheme())
                    textView.setTextAppearance(this, R.style.large_content_text_28);
                else
                    textView.setTextAppearance(this, R.style.content_text);
                tableRow.addView(textView);

                // Delivered parts still get a row in the main table and are also collected for the
                // delivered-parts table.
                if (part.getPartStatus().equalsIgnoreCase(PART_DELIVERED) || part.getPartStatus().equalsIgnoreCase(FROM_STOCK)) {
                    partsDelivered.add(part);
                    isPartDeliveredRowExist = true;
                }

                // When the part has a status description, tapping the status cell shows it in a
                // dialog.
                if (AppointmentUtil.isNotNull(part.getPartStatusDescription())) {
                    textView.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            showModelDialog(part.getPartStatusDescription());
                        }
                    });
                }

                // The red cross deletes after a confirmation. A part with an ID gets a delete
                // request. A part without one, such as a row added locally before the server
                // assigned an ID, triggers a full appointment refresh; the AppointmentsResponse
                // branch of afterReceive then rebuilds the table.
                ImageView imageView = new ImageView(this);
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.red_cross));
                imageView.setOnClickListener(new OnClickListener() {

                    public void onClick(View v) {
                        new AlertDialog.Builder(InstallationAddItemsActivity.this).setTitle(getString(R.string.Delete_Part_Tips))
                                .setMessage(part.getPartNo() + (AppointmentUtil.isNotNull(part.getDescription()) ? ", " + part.getDescription() : ""))
                                .setNegativeButton(getString(R.string.No), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .setPositiveButton(getString(R.string.Yes), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (AppointmentUtil.isNotNull(part.getPartID())) {
                                            deletePart(part);
                                        } else {
                                            showGetProgressFancyDialog(true);
                                            sendGetAppointmentDetails();
                                        }
                                    }
                                }).show();
                    }
                });

                tableRow.addView(imageView);
                addPartsTableLayout.addView(tableRow);
            }
        }
        clearFromStockForm();
    }

    /**
     * Queues a delete for one part. The request is written to an XML file, recorded as an upload
     * item with status 0, tagged "SL" in Skyline mode, and sent with the UUID the database
     * returns.
     */
    private void deletePart(Part part) {
        DeleteParts deleteParts = new DeleteParts();
        ArrayList<Part> parts = new ArrayList<Part>();
        String appID = getCurrentAppID();
        part.setAppID(appID);
        parts.add(part);

        deleteParts.setAppID(appID);
        deleteParts.setParts(parts);

        String filename = FileUtil.writeRequestXML(this, getCurrentAppID(), deleteParts);
        UploadItem uploadItem = new UploadItem();
        uploadItem.setAppID(appID);
        uploadItem.setFilename(filename);
        uploadItem.setStatus(0);

        Appointment appointment = getCurrentAppointment();
        String jobNo = appointment != null ? appointment.getJobDetails().getJobNo() : "";
        uploadItem.setJobNo(jobNo);
        uploadItem.setDescription("DeleteParts");
        if (getSettingsBean().isSkylineURLChoosed()) {
            uploadItem.setHost("SL");
        }
        // The UUID from the stored upload item goes onto the request and the task, so afterReceive
        // can find the upload item from the reply's UUID.
        String UUID = dbHelper.insertOrUpdateUploadItem(uploadItem);

        deleteParts.setUUID(UUID);
        XStreamTask xStreamTask = new XStreamTask(this, false, UUID);
        xStreamTask.execute(deleteParts);
    }

    /**
     * Fills the delivered-parts table inside the search layout. It does nothing before searchView
     * exists, which is the case during the first initParts call from onCreate.
     */
    private void initPartsDelivered(final ArrayList<Part> initdata) {
        if (initdata != null && searchView != null) {
            TableLayout partsTableLayout = (TableLayout) searchView.findViewById(R.id.partsDeliveredtbl);
            int childCount = partsTableLayout.getChildCount();
            // Keeps row 0 and removes the rest.
            for (int i = childCount; --i >= 1; ) {
                partsTableLayout.removeViewAt(i);
            }
            int i = 0;
            for (Part part : initdata) {
                i++;
                TableRow tableRow = addNewPartStatusRow(part);
                // Every row but the last gets a bottom border. Example: with 3 parts, rows 1 and 2
                // are bordered and row 3 is not.
                if (i != initdata.size()) {
                    tableRow.setBackgroundResource(R.drawable.border_bottom_blue);
                }
                partsTableLayout.addView(tableRow);
            }
        }
    }

    /**
     * Builds one delivered-part row: part number, description and quantity cells, then a round
     * option button with the status under it. The Part is kept in the button's tag for the click
     * handler.
     */
    private TableRow addNewPartStatusRow(final Part partStatus) {

        TableRow tableRow = new TableRow(this);
        tableRow.setBackgroundColor(getResources().getColor(R.color.white));

        TextView textView = new TextView(this);
        textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setBackgroundResource(R.drawable.border_right_gray);
        textView.setPadding((int) getResources().getDimension(R.dimen.spacing_5), 0, 0, 0);
        if (getSettingsBean().isAppliedLargeFontTheme())
            textView.setTextAppearance(this, R.style.large_form_row_text);
        else textView.setTextAppearance(this, R.style.form_row_text);
        textView.setText(partStatus.getPartNo());
        tableRow.addView(textView);

        textView = new TextView(this);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));
        textView.setBackgroundResource(R.drawable.border_right_gray);
        textView.setPadding((int) getResources().getDimension(R.dimen.spacing_5), 0, 0, 0);
        if (getSettingsBean().isAppliedLargeFontTheme())
            textView.setTextAppearance(this, R.style.large_form_row_text);
        else textView.setTextAppearance(this, R.style.form_row_text);
        textView.setText(partStatus.getDescription());
        tableRow.addView(textView);

        textView = new TextView(this);
        textView.setBackgroundResource(R.drawable.border_right_gray);
        textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));
        textView.setGravity(Gravity.CENTER);
        textView.setPadding((int) getResources().getDimension(R.dimen.spacing_5), 0, 0, 0);
        if (getSettingsBean().isAppliedLargeFontTheme())
            textView.setTextAppearance(this, R.style.large_form_row_text);
        else textView.setTextAppearance(this, R.style.form_row_text);
        textView.setText(partStatus.getQuantity());
        tableRow.addView(textView);

        View circleButtonLayout = inflater.inflate(R.layout.widget_circlebutton, null, false);
        final CircleButtonWhiteBlue circleButton = (CircleButtonWhiteBlue) circleButtonLayout.findViewById(R.id.optionbtn);
        circleButton.setChecked(false);
        circleButton.setTag(partStatus);
        textView = (TextView) circleButtonLayout.findViewById(R.id.partstatus);
        textView.setText(partStatus.getPartStatus());
        // Picking a delivered part puts its number in the search box and records it as
        // deliveredPart. The search that follows then loads that spare with the delivered quantity
        // through setFormQty.
        circleButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                circleButton.toggle();
                final Part part = (Part) circleButton.getTag();
                PartNo.setText(part.getPartNo());
                deliveredPart = part;

                // Search slightly later so the part number is in place first
                delayHandler.postDelayed(new Runnable() {
                    public void run() {
                        searchSpareData();
                    }
                }, 100);
            }
        });
        tableRow.addView(circleButtonLayout);

        tableRow.setGravity(Gravity.CENTER_VERTICAL);

        return tableRow;
    }

    /**
     * Treats a missing or empty quantity as zero. Example: "" gives "0", and "4" is returned
     * unchanged.
     */
    private String genQuantity(String quantity) {
        if (AppointmentUtil.isNotNull(quantity)) {
            return quantity;
        } else {
            return "0";
        }
    }

    /**
     * Turns an integer quantity back into text for the spare, e.g. 3 gives "3".
     */
    private String genQuantity(Integer q) {
        return "" + q;
    }


    /**
     * True only when the job quantity is between 1 and the location quantity, inclusive. Examples
     * with location 5: job 5 passes, 6 fails, 0 fails. A location of 0 or less always fails.
     */
    private boolean checkJobQtyisLessThanLocationQty() {
        boolean checkResult = false;
        int jobQ = Integer.parseInt(genQuantity(JobQuantity.getText().toString()));
        int loQ = Integer.parseInt(genQuantity(LocationQuantity.getText().toString()));
        if (loQ <= 0)
            return false;
        if (jobQ <= loQ && jobQ >= 1) {
            checkResult = true;
        }
        return checkResult;

    }

    /**
     * true hides the search box and shows the form rows and buttons. false shows the search box
     * and makes the form rows and buttons invisible, which keeps their layout space.
     */
    private void showOrHideLayout(boolean show) {
        int visible = 0;
        if (show) {
            partsSearch.setVisibility(View.GONE);
            visible = View.VISIBLE;
        } else {
            partsSearch.setVisibility(View.VISIBLE);
            visible = View.INVISIBLE;
        }
        for (int i = insertFromStockLayout.getChildCount(); --i >= 0; ) {
            insertFromStockLayout.getChildAt(i).setVisibility(visible);
        }
        // The scroll to the top is posted with a one-second delay so it runs after the visibility
        // changes have been laid out.
        buttonLayout.setVisibility(visible);

        // Make the scroll view scroll to top
        fromStockScrollView.postDelayed(new Runnable() {
            public void run() {
                fromStockScrollView.scrollTo(0, 0);
            }
        }, 1000);


    }

    /**
     * Empties the from-stock form, redraws the delivered-parts table, and puts the upsell box back
     * over the search area. The search area comes back only when the first tab's label is touched.
     */
    private void clearFromStockForm() {

        // PartNo is null while onCreate's first initParts call runs, before the search layout has
        // been inflated.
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

        // Redraws the delivered-parts table so the option buttons appear unchecked again.
        if (isPartDeliveredRowExist) {
            initPartsDelivered(partsDelivered);
        }

        upSelllayout.setVisibility(View.VISIBLE);
        if (topSearchContent != null) {
            topSearchContent.setVisibility(View.GONE);
        }
        // Make the scroll view scroll to top
        fromStockScrollView.postDelayed(new Runnable() {
            public void run() {
                fromStockScrollView.scrollTo(0, 0);
            }
        }, 1000);

        // These flags and the delivered part are per-search state. Leaving them set would make the
        // next spare be treated as a delivered-part update or as coming from the local template.
        updateThePartQunatityInSetForm = false;
        isLoadedSparesFromLocal = false;
        deliveredPart = null;
    }

    /**
     * Empties every field of the non-stock form and removes the fault code descriptions shown in
     * the tab host.
     */
    private void clearNonStockForm() {
        PartNoAdd.setText("");
        DescriptionAdd.setText("");
        QuantityAdd.setText("");
        PurchasePriceAdd.setText("");
        SalePriceAdd.setText("");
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


    private void showSuppliersList(int requestcode) {
    }

    /**
     * Click handler for one part fault code button, only in Skyline mode. If a code list for this
     * appointment and field is already cached, it opens at once. Otherwise a lookup is sent and
     * the list opens from afterReceive.
     */
    private class OnTipsClickListener implements View.OnClickListener {
        int tabIndex;
        EditText et;

        public OnTipsClickListener(int tabIndex, EditText et, LeftsideTabhost nTabhost) {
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
            if (AbstractActivity.getSettingsBean().isSkylineURLChoosed()) {
                SL_LookupFaultCodesResponse slLookupFaultCodesResponse = null;
                // Example: app ID "A1" and field 3 give key "PartA13". afterReceive stores replies
                // under the same "Part" + app ID + field format.
                String key = "Part" + getCurrentAppID() + tabIndex;
                slLookupFaultCodesResponse = (SL_LookupFaultCodesResponse) AbstractActivity.getSLCodesMap().get(key);
                // currentTabIndex and the request's field number are set before sending, because
                // afterReceive relies on currentTabIndex to know which field the reply is for.
                if (slLookupFaultCodesResponse == null) {
                    currentTabIndex = tabIndex;
                    reqFCs.setFieldNumber(String.valueOf(tabIndex));
                    XStreamTask xStreamTask = new XStreamTask(InstallationAddItemsActivity.this, true);
                    xStreamTask.execute(reqFCs);
                } else {
                    createCodeAlertDialog(slLookupFaultCodesResponse.getCodesArrayList(), tabIndex, et);
                }
            }

        }
    }

    /**
     * Lets the user change the upsell prompt text with a long press. Valid text is shown at once
     * and saved to the settings XML.
     */
    private void showAlert_ModelDialog_ToEditUpSellText() {
        // Does not build a dialog for an activity that is finishing.
        if (isFinishing()) {
            return;
        }

        final View editView = inflater.inflate(R.layout.custom_dialog_edittext_multiline, null);

        TextView Title = (TextView) editView.findViewById(R.id.textView1);
        Title.setVisibility(View.GONE);

        final EditText etUpSellText = (EditText) editView.findViewById(R.id.etReason);
        Button btnConfirm = (Button) editView.findViewById(R.id.btnConfirm);
        Button btncancel = (Button) editView.findViewById(R.id.btncancel);

        etUpSellText.setBackgroundResource(R.drawable.rounded_edittext);

        etUpSellText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        etUpSellText.setSingleLine(false);

        etUpSellText.setText(upSellInitText.getText().toString());
        // The dialog is shown before the buttons are wired, so the button handlers can close it
        // through this reference.
        final Dialog dialog = new AlertDialog.Builder(InstallationAddItemsActivity.this).setView(editView).setCancelable(true).show();


        btnConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String str = etUpSellText.getEditableText().toString();

                // Empty text keeps the dialog open and shows a message; the text is stored without
                // trimming.
                if (AppointmentUtil.isNotNull(str)) {
                    upSellInitText.setText(str);
                    AbstractActivity.getSettingsBean().setUpSellInitText(str);
                    AbstractActivity.saveResponse2XML(AbstractActivity.getSettingsBean());
                    if (etUpSellText.hasFocus()) {
                        dismissKeyboard(etUpSellText);
                    }
                    dialog.dismiss();
                } else {
                    if (etUpSellText.hasFocus()) {
                        dismissKeyboard(etUpSellText);
                    }
                    showModelDialog("Please enter valid text.");
                }
            }
        });

        btncancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (etUpSellText.hasFocus()) {
                    dismissKeyboard(etUpSellText);
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Lets the user rename both upsell buttons at once. Each label is limited to 20 characters,
     * both must be non-empty, and both are trimmed before being saved to settings and shown.
     */
    private void showAlert_ModelDialog_ToEditUpSellInit_ButtonText() {

        if (isFinishing()) {
            return;
        }

        final View editView = inflater.inflate(R.layout.custom_dialog_category_order, null);

        TextView category = (TextView) editView.findViewById(R.id.tvCat);
        TextView order = (TextView) editView.findViewById(R.id.tvOrder);

        category.setText("Button 1 Label: ");
        order.setText("Button 2 Label: ");

        // One LengthFilter array is shared by both fields.
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(20);

        final EditText etUpSellCatBtnTxt = (EditText) editView.findViewById(R.id.category);

        etUpSellCatBtnTxt.setText(retailItemsBtn.getText().toString());
        etUpSellCatBtnTxt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        etUpSellCatBtnTxt.setFilters(filters);
        final EditText etUpSellProPlanBtnExt = (EditText) editView.findViewById(R.id.order);

        etUpSellProPlanBtnExt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        etUpSellProPlanBtnExt.setFilters(filters);
        etUpSellProPlanBtnExt.setText(protectionPlanBtn.getText().toString());

        Button btnOk = (Button) editView.findViewById(R.id.btnOk);

        final Dialog dialog = new AlertDialog.Builder(InstallationAddItemsActivity.this).setView(editView).setCancelable(true).show();


        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The checks run on the untrimmed text, and the first empty label stops the save.
                if (!AppointmentUtil.isNotNull(etUpSellCatBtnTxt.getText().toString())) {
                    showModelDialog("Please enter Button 1 Label.");
                    return;
                }
                if (!AppointmentUtil.isNotNull(etUpSellProPlanBtnExt.getText().toString())) {
                    showModelDialog("Please enter Button 2 Label.");
                    return;
                }

                String strProPlan = etUpSellProPlanBtnExt.getText().toString().trim();
                String strCat = etUpSellCatBtnTxt.getText().toString().trim();
                AbstractActivity.getSettingsBean().setRetailItemsButtonText(strCat);
                AbstractActivity.getSettingsBean().setProtectionPlanButtonText(strProPlan);
                AbstractActivity.saveResponse2XML(AbstractActivity.getSettingsBean());
                retailItemsBtn.setText(strCat);
                protectionPlanBtn.setText(strProPlan);

                // Hides the keyboard from whichever field has focus.
                if (etUpSellCatBtnTxt.hasFocus()) {
                    dismissKeyboard(etUpSellCatBtnTxt);
                } else {
                    dismissKeyboard(etUpSellProPlanBtnExt);
                }

                dialog.dismiss();
            }
        });
    }


    /**
     * Remembers which edit text the chosen code goes into, then opens the code list with request
     * code 3000 plus the field number. Example: field 4 stores ets[3] and uses request 3004.
     */
    private void createCodeAlertDialog(ArrayList<String> codeList, int requestCodeIndex, EditText et) {
        if (ets == null) {
            // The array is created once, with one slot for each of the four part fault code
            // fields.
            ets = new EditText[4];
        }
        // requestCodeIndex runs from 1 to 4, which matches the four slots.
        ets[requestCodeIndex - 1] = et;
        startActivityForResultString(codeList, 3000 + requestCodeIndex, true);
    }

    /**
     * Handles every reply batch for this screen. It covers part put and history upload results,
     * appointment refreshes, spare lookups, fault code lists and the CSV code file link. It does
     * nothing once the activity is finishing.
     */
    @Override
    public void afterReceive(final AbstractResponse response[]) {
        if (isFinishing()) {
            return;
        }
        AbstractResponse reply = null;
        UploadItem uploadItem;
        UploadItemLog uploadItemLog;
        // Each response in the batch is checked against every type below in turn, so one object
        // can match more than one branch.
        for (AbstractResponse abstractResponse : response) {
            // These flags are recomputed for every response. A part put reply is unwrapped to its
            // inner response; a history reply is used as it is.
            boolean hasReceivedFrom_PutAppointmentDetailsResponses = false;
            boolean hasReceivedFrom_PutRemoteEngineerHistoryResponse = false;
            if (abstractResponse instanceof PutAppointmentDetailsResponses) {
                hasReceivedFrom_PutAppointmentDetailsResponses = true;
            }
            if (abstractResponse instanceof PutRemoteEngineerHistoryResponse) {
                hasReceivedFrom_PutRemoteEngineerHistoryResponse = true;
            }
            if (hasReceivedFrom_PutAppointmentDetailsResponses || hasReceivedFrom_PutRemoteEngineerHistoryResponse) {
                if (hasReceivedFrom_PutAppointmentDetailsResponses) {
                    PutAppointmentDetailsResponses putAppointmentDetailsResponses = (PutAppointmentDetailsResponses) abstractResponse;
                    Log.d(TAG, putAppointmentDetailsResponses.toString());
                    reply = putAppointmentDetailsResponses.getResponse();
                }
                if (hasReceivedFrom_PutRemoteEngineerHistoryResponse) {
                    reply = abstractResponse;
                }
                // The reply's UUID links it back to the queued upload item. The log entry is
                // filled with the response code and description, but it is only stored on the
                // SC0002 and SC0005 paths.
                if (reply != null) {
                    uploadItem = dbHelper.queryUploadItemByUUID(reply.getUUID());
                    uploadItemLog = dbHelper.genUploadItemLogFromUploadItem(uploadItem);
                    if (uploadItemLog != null) {
                        uploadItemLog.setResponseCode(reply.getResponseCode());
                        uploadItemLog.setResponseDescription(reply.getResponseDescription());
                        Log.d(TAG, reply.toString());
                        Log.d(TAG, uploadItemLog.toString());
                    }
                    // When the reply names a PartID, every table entry with that ID is removed and
                    // the table is rebuilt. A reply with the same code but no PartID skips this
                    // and goes only to the upload cleanup below.
                    if (reply.getResponseCode().equals("SC0001") && reply.getPartID() != null) {
                        Log.d(TAG, "got DeleteParts AbstractResponse.SC0001");
                        for (int i = datas.size(); --i >= 0; ) {
                            if (reply.getPartID().equals(datas.get(i).getPartID())) {
                                datas.remove(i);
                            }
                        }
                        initParts(datas);
                    } else if (reply.getResponseCode().equals("SC0002")) {
                        Log.d(TAG, "got DeleteParts AbstractResponse.SC0002");
                        // This exact description drops the upload item and its history file. Any
                        // other description is shown as a toast, logged, and passed to
                        // processFailedUpdate.
                        if (reply.getResponseDescription().equals("UUID Has Already Been Used")) {
                            deleteUploadItem(uploadItem);
                            deletePrehFileInUploadItem(uploadItem);
                        } else {
                            makeToast(reply.getResponseDescription());
                            dbHelper.insertUploadItemLog(uploadItemLog);
                            processFailedUpdate(uploadItem, uploadItemLog);
                        }
                    } else if (reply.getResponseCode().equals("SC0005")) {
                        Log.d(TAG, "got DeleteParts AbstractResponse.SC0005");
                        dbHelper.insertUploadItemLog(uploadItemLog);
                        if (uploadItem != null) {
                            uploadItem.setCount(0);//reset the count
                            uploadItem.setStatus(0);
                            dbHelper.insertOrUpdateUploadItem(uploadItem);
                        }
                        processUploadItemResult(uploadItem, false);
                    } else if (!reply.getResponseCode().equals("SC0001")) {
                        deleteUploadItem(uploadItem);
                        deletePrehFileInUploadItem(uploadItem);
                    }
                    //---process the preh after the success message---//
                    if (reply.getResponseCode().equals("SC0001")) {
                        // For "SC0001" the upload item is removed. After a part put, the history
                        // stored with the item is submitted if it has Skyline credentials and has
                        // not been sent yet. After a history reply, its file is deleted.
                        deleteUploadItem(uploadItem);
                        //---if got Appointment, apply this logic---//
                        if (reply instanceof PutAppointmentDetailsResponse) {
                            PutRemoteEngineerHistory putRemoteEngineerHistory = readPrehFromXML(PutRemoteEngineerHistory.class, uploadItem.getPreh_Filename());
                            if (putRemoteEngineerHistory != null && AppointmentUtil.isNotNull(putRemoteEngineerHistory.getSLUsername()) && AppointmentUtil.isNotNull(putRemoteEngineerHistory.getSLPassword())) {
                                //---to check if it was already submitted---//
                                if (!hasPrehAlreadySubmitted(putRemoteEngineerHistory.getHistories()))
                                    processPutRemoteEngineerHistoryWithFileName(putRemoteEngineerHistory, false, uploadItem.getPreh_Filename());
                            }
                        }
                        //---if got PutRemoteEngineerHistory, SL server returned response---//
                        if (reply instanceof PutRemoteEngineerHistoryResponse) {
                            deletePrehFileInUploadItem(uploadItem);
                        }
                    }
                }
            }

            // A full appointment refresh, as started by deleting a row without an ID. The
            // refreshed appointment's parts replace datas before the table is rebuilt.
            if (abstractResponse instanceof AppointmentsResponse) {
                getProgressFancyDialog.dismiss();
                isPressRefresh = false;
                processAppointmentsResponse((AppointmentsResponse) abstractResponse);
                // Get the parts only after the AppointmentsResponse has been processed
                Appointment appointment = getCurrentAppointment();
                if (appointment != null) {
                    datas = appointment.getPartsAttached();
                }
                initParts(datas);
            }

            // Spare lookup reply. A refresh-quantity lookup replaces that part's cached spare with
            // the first returned one and shows it, or just shows it when no cache exists. A normal
            // search caches the reply when it has code "SC0001" and offers its spares, and shows
            // the description for "SC0002".
            if (abstractResponse instanceof LookupSparesResponse) {
                if (isSearchPartNoAndUpdateQty) {
                    if (AbstractActivity.getLookupSparesResponse() != null) {
                        LookupSparesResponse lsr = (LookupSparesResponse) abstractResponse;
                        if (lsr.getPartNos().size() > 0) {
                            Spare spare = lsr.getSpares().get(0);
                            String partno = lsr.getPartNos().get(0);
                            // Removes the cached entry by part number before adding the fresh
                            // spare, so the cache keeps one entry for that part.
                            AbstractActivity.getLookupSparesResponse().removeSpareWithPartNo(partno);
                            AbstractActivity.getLookupSparesResponse().getSpares().add(spare);
                            AbstractActivity.saveResponse2XML(AbstractActivity.getLookupSparesResponse());
                            setSpareinForm(spare);
                            Log.d("AddPartScreen", "Modified Spares data");
                        }
                    } else {

                        LookupSparesResponse lsr = (LookupSparesResponse) abstractResponse;
                        if (lsr.getPartNos().size() > 0) {
                            setSpareinForm((Spare) lsr.getSpares().get(0));
                        }
                    }
                    // Reset after either refresh path, so the next reply is treated as a normal
                    // search.
                    isSearchPartNoAndUpdateQty = false;
                } else {
                    LookupSparesResponse lsr = (LookupSparesResponse) abstractResponse;
                    if ("SC0001".equals(lsr.getResponseCode())) {
                        setLookupSparesResponse(lsr);
                        setPartDatainForm(lsr.getSpares(), lsr.getPartNoAndDescArrayList());
                    } else if ("SC0002".equals(lsr.getResponseCode())) {
                        makeToast(lsr.getResponseDescription());
                    }
                }

                // Any spares reply ends a list-everything search.
                loadAllSpares = false;
            }

            // A code list reply for the field in currentTabIndex. It is cached under "Part" + app
            // ID + field and the field's edit text gets that field's click listener. The list
            // opens only while the non-stock tab (lastTabId 1) is showing, so a reply that arrives
            // after switching tabs is cached but not shown.
            if (abstractResponse instanceof LookupFaultCodesResponse) {
                LookupFaultCodesResponse lfcr = (LookupFaultCodesResponse) abstractResponse;
                String key = "Part" + getCurrentAppID() + currentTabIndex;
                AbstractActivity.getCodesMap().put(key, lfcr);
                switch (currentTabIndex) {
                    case 1:
                        tipsPartFaultCode1Add.setOnClickListener(tipsListener1);
                        if (lastTabId == 1) {
                            createCodeAlertDialog(lfcr.getCodesArrayList(), tipsListener1.getTabIndex(), tipsListener1.getEt());
                        }
                        break;
                    case 2:
                        tipsPartFaultCode2Add.setOnClickListener(tipsListener2);
                        if (lastTabId == 1) {
                            createCodeAlertDialog(lfcr.getCodesArrayList(), tipsListener2.getTabIndex(), tipsListener2.getEt());
                        }
                        break;
                    case 3:
                        tipsPartFaultCode3Add.setOnClickListener(tipsListener3);
                        if (lastTabId == 1) {
                            createCodeAlertDialog(lfcr.getCodesArrayList(), tipsListener3.getTabIndex(), tipsListener3.getEt());
                        }
                        break;
                    case 4:
                        tipsPartFaultCode4Add.setOnClickListener(tipsListener4);
                        if (lastTabId == 1) {
                            createCodeAlertDialog(lfcr.getCodesArrayList(), tipsListener4.getTabIndex(), tipsListener4.getEt());
                        }
                        break;
                }
            }

            // Same handling for the Skyline reply type, stored in the Skyline code map that
            // OnTipsClickListener reads first.
            if (abstractResponse instanceof SL_LookupFaultCodesResponse) {
                SL_LookupFaultCodesResponse lfcr = (SL_LookupFaultCodesResponse) abstractResponse;
                String key = "Part" + getCurrentAppID() + currentTabIndex;
                AbstractActivity.getSLCodesMap().put(key, lfcr);
                switch (currentTabIndex) {
                    case 1:
                        tipsPartFaultCode1Add.setOnClickListener(tipsListener1);
                        if (lastTabId == 1) {
                            createCodeAlertDialog(lfcr.getCodesArrayList(), tipsListener1.getTabIndex(), tipsListener1.getEt());
                        }
                        break;
                    case 2:
                        tipsPartFaultCode2Add.setOnClickListener(tipsListener2);
                        if (lastTabId == 1) {
                            createCodeAlertDialog(lfcr.getCodesArrayList(), tipsListener2.getTabIndex(), tipsListener2.getEt());
                        }
                        break;
                    case 3:
                        tipsPartFaultCode3Add.setOnClickListener(tipsListener3);
                        if (lastTabId == 1) {
                            createCodeAlertDialog(lfcr.getCodesArrayList(), tipsListener3.getTabIndex(), tipsListener3.getEt());
                        }
                        break;
                    case 4:
                        tipsPartFaultCode4Add.setOnClickListener(tipsListener4);
                        if (lastTabId == 1) {
                            createCodeAlertDialog(lfcr.getCodesArrayList(), tipsListener4.getTabIndex(), tipsListener4.getEt());
                        }
                        break;
                }
            }

            // The reply gives a URL for the code CSV file; it is downloaded under
            // lookupJobOrFaultCodesResponseCsvFilename.
            if (abstractResponse instanceof LookupFaultCodesCSVResponse) {
                LookupFaultCodesCSVResponse lookupFaultCodesCSVResponse = (LookupFaultCodesCSVResponse) abstractResponse;
                DownloadFileFromURL downloadFileFromURL = new DownloadFileFromURL(this, true, lookupJobOrFaultCodesResponseCsvFilename);
                downloadFileFromURL.execute(lookupFaultCodesCSVResponse.getURL());
            }

        }
    }

    /**
     * Receives a file name and deletes that file when it is not null.
     */
    @Override
    public void afterReceive(String filename) {
        if (filename != null) {
            FileUtil.deleteFile(filename);
        }
    }

    /**
     * Passes request code 105. onActivityResult treats 105 as a supplier pick: it sets
     * isUserSelectedFromSearchList before filling SupplierAdd.
     */
    private class SupplierOnClickListener implements OnClickListener {

        @Override
        public void onClick(final View arg0) {
            showSuppliersList(105);
        }
    }

    /**
     * Guards SupplierAdd. Text set right after a supplier pick is kept and lowers the pick flag.
     * Other non-empty text is cleared with a toast once loading is over. Any other change,
     * including the empty text that clearing produces, only lowers isScreenLoadingDontValidate.
     */
    TextWatcher disableEditTextWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable editable) {
            if (isUserSelectedFromSearchList) {
                isUserSelectedFromSearchList = false;
            } else if (editable.length() > 0 && !isScreenLoadingDontValidate) {
                makeToast(String.format(getString(R.string.please_click_Question_button), "County"));
                editable.clear();
            } else {
                isScreenLoadingDontValidate = false;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

    };
}

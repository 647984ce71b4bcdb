/*
 * Runs a retail add-on sales screen: a grid of six categories opens a grid of nine saved item
 * slots, taps on slots build a payment list shown as a table, and long presses edit a category or
 * a slot. Category and slot data sit in two static beans that onCreate loads once from XML files,
 * or builds with defaults. Each category or slot edit rewrites the matching XML through
 * saveResponse2XML. A slot's part number can be typed, scanned, found in the cached lookup
 * response or fetched from the server, whose reply arrives in afterReceive. Child screens for
 * payment, price match and part picking report back through onActivityResult by request code,
 * which updates the payment list or the open dialog.
 */
package com.syneren.remoteengineering.advance;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.syneren.remoteengineering.AbstractActivity;
import com.syneren.remoteengineering.R;
import com.syneren.remoteengineering.UpsellSparesPaymentActivity;
import com.syneren.remoteengineering.UpsellSparesPaymentUsingPPHActivity;
import com.syneren.remoteengineering.beans.UpSell;
import com.syneren.remoteengineering.beans.UpSellArray;
import com.syneren.remoteengineering.beans.UpSellCategories;
import com.syneren.remoteengineering.beans.UpSellCategoryAndImage;
import com.syneren.remoteengineering.beans.UpSellSpare;
import com.syneren.remoteengineering.beans.appointment.Spare;
import com.syneren.remoteengineering.beans.response.AbstractResponse;
import com.syneren.remoteengineering.beans.response.LookupSparesResponse;
import com.syneren.remoteengineering.beans.response.RemoteEngineeringAppThemeResponse;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.utils.ThemeUtil;
import com.syneren.remoteengineering.widget.ViewGestureDetector;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import jim.h.common.android.zxinglib.integrator.IntentIntegrator;
import jim.h.common.android.zxinglib.integrator.IntentResult;

/**
 * Implements OnLayoutGestureListener so the nine slot views report single tap, double tap and long
 * press together with their slot number.
 */
public class UpSellProductsActivityAdv extends AbstractActivity implements
        ViewGestureDetector.OnLayoutGestureListener {
    /**
     * Static, so the slot data outlives this activity and is shared by every instance in the
     * process. getUpSellBeans reads the XML only while it is null, and edits made here are what
     * saveResponse2XML writes back.
     */
    public static UpSellArray upSellData;
    /**
     * Static list of the six category tiles in display order, where element i backs box i+1. Its
     * names must match the category strings in upSellData, because each category's slots are found
     * by name through getUpSellWithCategory.
     */
    public static UpSellCategories upSellCategories;
    /**
     * Variables and Objects
     */
    private TableLayout tlUpsell;
    /**
     * Created with no Looper argument, so it posts to the thread that builds the activity, which
     * is the main thread. It delays filling the form after a scan.
     */
    private Handler delayHandler = new Handler();

    /**
     * Category being edited in the change-category dialog. It is set when that dialog opens and
     * read later by the three-argument setUpSellButtonText, so the dialog must open before its OK
     * handler runs.
     */
    private UpSellCategoryAndImage currentUpSellCategoryAndImage;
    /**
     * Default category names, index-aligned with upSellCatImages; used only when no saved category
     * file can be read.
     */
    private String[] upSellCats = new String[]{"Cables", "Wall Brackets", "Remotes", "Sound Systems", "Washing", "Floor Care"};

    // Drawable resource names of the category images

    private String[] upSellCatImages = new String[]{"hdmicables", "wallbracket", "remote",
            "soundsystem", "washing", "floor"};

    /**
     * Nine slot items of the category open in the nine-box grid, where slot n is element n-1.
     * Until a category is opened it still holds the last default list that getUpSellBeans built.
     */
    private ArrayList<UpSellSpare> upSellSparesList;
    /**
     * Category whose spares fill the nine-box grid. It stays null until a category box is clicked,
     * which the double-tap and setup-dialog paths check before use.
     */
    private UpSell currentCategoryUpsell;
    /**
     * Both grids are inflated once in onCreate and swapped in and out of upSelllayout; neither is
     * rebuilt on navigation.
     */
    private View upSell6Boxes;
    private View upSell9Boxes;
    private LayoutInflater inflater;

    /**
     * Input fields of the setup dialog opened most recently. Scan results, lookups and picker
     * results all write into these, so they are null until the first dialog opens.
     */
    private EditText etTitle, etDesc, etPrice, etPartNumberUpsell, etOrder;
    /**
     * Scratch strings shared by the dialog's OK handler and the two grid render loops, which
     * overwrite them for each slot.
     */
    private String upSellTitle, upSellDesc, upSellPrice, upSellPartno, upSellOrder;
    /**
     * True while the nine-box grid is shown. backPressEvent reads it to step back to the six-box
     * grid instead of closing the screen.
     */
    private boolean isUpSell9ButtonsDisplayed = false;
    /**
     * Candidate parts from the latest lookup. A part number returned by the picker (request 104 or
     * 114) is matched against this list.
     */
    private ArrayList<Spare> spares;
    private ImageView imageGraph;
    private ImageButton showHideRetailGraphBtn;
    /**
     * Set when the part field is empty and the search becomes the "****" all-parts request. It is
     * cleared once cached or server results have been used.
     */
    private boolean loadAllSpares = false;
    /**
     * Items picked for payment, in tap order; tlUpsell shows them newest first. Duplicates are
     * allowed, because tapping a slot twice adds it twice.
     */
    private ArrayList<UpSellSpare> takePaymentUpsellList;
    private LinearLayout upsellPaymentLayout;
    private ScrollView fromStockScrollView;

    /**
     * Barcode button handler for the setup dialog. The scan result comes back through
     * onActivityResult with IntentIntegrator.REQUEST_CODE.
     */
    private final android.view.View.OnClickListener scanProduct = new android.view.View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            // Clearing first leaves the part field empty if the scan is cancelled.
            etPartNumberUpsell.getText().clear();
            IntentIntegrator.initiateScan(UpSellProductsActivityAdv.this, R.layout.capture, R.id.viewfinder_view, R.id.preview_view, true);
        }
    };

    /**
     * Formats prices with two decimals, so 12.5 shows as 12.50. The same formatter also sets the
     * price stored on saved slots.
     */
    private DecimalFormat deciFormatter = new DecimalFormat("0.00");
    private LinearLayout upSelllayout, upSellBox1, upSellBox2, upSellBox3, upSellBox4,
            upSellBox5, upSellBox6;
    /**
     * One-based slot (1 to 9) of the open setup dialog. Saving the dialog's edit removes this
     * slot, and it is the default order shown in the form.
     */
    private int currentSelectedUpSellSetUpBox;
    private ViewGestureDetector upSellSetUpBox1, upSellSetUpBox2, upSellSetUpBox3, upSellSetUpBox4,
            upSellSetUpBox5, upSellSetUpBox6, upSellSetUpBox7, upSellSetUpBox8, upSellSetUpBox9;
    /**
     * Each listener carries its box number from 1 to 6; that number minus one indexes
     * upSellCategories.getCategories().
     */
    private OnUpSellClickListener clickUpSellBox1, clickUpSellBox2, clickUpSellBox3,
            clickUpSellBox4, clickUpSellBox5, clickUpSellBox6;


    private OnUpSellLongClickListener longClickUpSellBox1, longClickUpSellBox2,
            longClickUpSellBox3, longClickUpSellBox4,
            longClickUpSellBox5, longClickUpSellBox6;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the inflated layout picks it up.
        ThemeUtil.applyDialogTheme(this, getSettingsBean().isAppliedLargeFontTheme(), false);
        setContentView(R.layout.activity_upsellproducts_adv);
        applyDialogActivityWidth();
        // Categories must load before slot data, because getUpSellBeans names each default
        // category from upSellCategories.
        getUpSellCategoryBeans();
        getUpSellBeans();
        // Starts empty each time the screen is created; the payment list is not written to disk.
        takePaymentUpsellList = new ArrayList<>();
        upsellPaymentLayout = findViewById(R.id.UpsellPaymentLayout);
        // Hidden until initUpSellPartsinPaymentSection finds at least one picked item.
        upsellPaymentLayout.setVisibility(View.GONE);
        tlUpsell = findViewById(R.id.UpsellTableLayout);
        upSelllayout = findViewById(R.id.upSelllayout);
        imageGraph = findViewById(R.id.imageGraph);
        showHideRetailGraphBtn = findViewById(R.id.showHideRetailGraph);
        fromStockScrollView = findViewById(R.id.fromStockScrollView);

        // The title comes from settings when that text is set, otherwise from a string resource.
        if (AppointmentUtil.isNotNull(getSettingsBean().getRetailItemsButtonText())) {
            ((TextView) findViewById(R.id.titleText)).setText(getSettingsBean()
                                                                      .getRetailItemsButtonText());
        } else {
            ((TextView) findViewById(R.id.titleText)).setText(getString(R.string.retail_items));
        }

        imageGraph.setVisibility(View.GONE);
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent so they can be attached to upSelllayout later. A view can have
        // only one parent, so each swap below removes all views before adding the other grid.
        upSell6Boxes = inflater.inflate(R.layout.item_upsell_layout_6boxes, null);
        upSell9Boxes = inflater.inflate(R.layout.item_upsell_layout_9boxes, null);

        // Payment starts only when something has been picked. A settings flag chooses between two
        // payment screens; both get the list under "paymentdata" and report back with request 116.
        findViewById(R.id.take_payment).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (takePaymentUpsellList != null && takePaymentUpsellList.size() > 0) {
                    Intent intent;
                    if (getSettingsBean().isUsePayPalHereForPayment()) {
                        intent = new Intent(UpSellProductsActivityAdv.this,
                                            UpsellSparesPaymentUsingPPHActivity.class);
                    } else {
                        intent = new Intent(UpSellProductsActivityAdv.this,
                                            UpsellSparesPaymentActivity.class);
                    }
                    intent.putExtra("paymentdata", takePaymentUpsellList);
                    startActivityForResult(intent, 116);
                }
            }
        });

        findViewById(R.id.back).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View v) {
                backPressEvent();
            }
        });

        // Toggles the graph and its arrow icon. When the graph is shown, a fixed figure is
        // appended to the graph title; afterwards the scroll view moves down so the change is in
        // sight.
        showHideRetailGraphBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (imageGraph.getVisibility() == View.GONE) {
                    imageGraph.setVisibility(View.VISIBLE);
                    showHideRetailGraphBtn.setImageResource(R.drawable.arrow_down_green);
                    ((TextView)
                            findViewById(R.id.graphTitle)).setText(getString(
                            R.string.SCOTT_BALL_Q4)
                                                                           + " = 2044");
                } else {
                    imageGraph.setVisibility(View.GONE);
                    showHideRetailGraphBtn.setImageResource(R.drawable.arrow_up_green);
                    ((TextView)
                            findViewById(R.id.graphTitle)).setText(getString(
                            R.string.SCOTT_BALL_Q4));
                }
                scrollToDown();
            }
        });
        // The six-box grid is the first view shown. Its product plan row is hidden, though the
        // plan box inside the grid still gets a handler that opens
        // ProductProtectionPlanActivityAdv.
        upSelllayout.addView(upSell6Boxes);
        upSell6Boxes.findViewById(R.id.rowProPlan).setVisibility(View.GONE);

        upSellBox1 = (LinearLayout) upSell6Boxes.findViewById(R.id.upSellBox1);
        upSellBox2 = (LinearLayout) upSell6Boxes.findViewById(R.id.upSellBox2);
        upSellBox3 = (LinearLayout) upSell6Boxes.findViewById(R.id.upSellBox3);
        upSellBox4 = (LinearLayout) upSell6Boxes.findViewById(R.id.upSellBox4);
        upSellBox5 = (LinearLayout) upSell6Boxes.findViewById(R.id.upSellBox5);
        upSellBox6 = (LinearLayout) upSell6Boxes.findViewById(R.id.upSellBox6);

        LinearLayout productPlansbox = (LinearLayout) upSell6Boxes.findViewById(
                R.id.productPlansbox);

        // Needs upSellCategories to hold at least six entries, which getUpSellCategoryBeans
        // provided above.
        setUpSellButtonText();

        // Each box gets a click listener that opens its nine slots and a long-click listener that
        // renames or moves it; both carry the box's one-based position.
        clickUpSellBox1 = new OnUpSellClickListener(1);
        clickUpSellBox2 = new OnUpSellClickListener(2);
        clickUpSellBox3 = new OnUpSellClickListener(3);
        clickUpSellBox4 = new OnUpSellClickListener(4);
        clickUpSellBox5 = new OnUpSellClickListener(5);
        clickUpSellBox6 = new OnUpSellClickListener(6);

        longClickUpSellBox1 = new OnUpSellLongClickListener(1);
        longClickUpSellBox2 = new OnUpSellLongClickListener(2);
        longClickUpSellBox3 = new OnUpSellLongClickListener(3);
        longClickUpSellBox4 = new OnUpSellLongClickListener(4);
        longClickUpSellBox5 = new OnUpSellLongClickListener(5);
        longClickUpSellBox6 = new OnUpSellLongClickListener(6);

        upSellBox1.setOnClickListener(clickUpSellBox1);
        upSellBox2.setOnClickListener(clickUpSellBox2);
        upSellBox3.setOnClickListener(clickUpSellBox3);
        upSellBox4.setOnClickListener(clickUpSellBox4);
        upSellBox5.setOnClickListener(clickUpSellBox5);
        upSellBox6.setOnClickListener(clickUpSellBox6);

        upSellBox1.setOnLongClickListener(longClickUpSellBox1);
        upSellBox2.setOnLongClickListener(longClickUpSellBox2);
        upSellBox3.setOnLongClickListener(longClickUpSellBox3);
        upSellBox4.setOnLongClickListener(longClickUpSellBox4);
        upSellBox5.setOnLongClickListener(longClickUpSellBox5);
        upSellBox6.setOnLongClickListener(longClickUpSellBox6);

        productPlansbox.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UpSellProductsActivityAdv.this,
                                           ProductProtectionPlanActivityAdv.class);
                startActivity(intent);
            }
        });
        // Theme colours are applied last so they override the colours set in the layout.
        applyCustomThemeColors();

    }

    /**
     * Applies server-provided theme colours where present; a missing colour leaves the layout's
     * own. Buttons get a pressed-state background only when both the default and the selected
     * background colours exist. Text colours are applied only when, in addition, both font colours
     * exist.
     */
    @SuppressWarnings("deprecation")
    private void applyCustomThemeColors() {

        RemoteEngineeringAppThemeResponse mRemoteEngineeringAppThemeResponse =
                getRemoteEngineeringAppThemeResponse();

        if (mRemoteEngineeringAppThemeResponse != null && mRemoteEngineeringAppThemeResponse.getAppTheme() != null) {

            String headerBackgroundColour, globalBackgroundColour, defaultButtonBackgroundColor, selectedButtonBackgroundColor,
                    headerFontColour, defaultButtonFontColor, selectedButtonFontColor;

            headerBackgroundColour = mRemoteEngineeringAppThemeResponse.getAppTheme().getHeaderBackGroundColour();
            globalBackgroundColour = mRemoteEngineeringAppThemeResponse.getAppTheme().getGlobalBackgroundColour();
            defaultButtonBackgroundColor = mRemoteEngineeringAppThemeResponse.getAppTheme().getDefaultButtonColour();
            selectedButtonBackgroundColor = mRemoteEngineeringAppThemeResponse.getAppTheme().getSelectedButtonColour();
            headerFontColour = mRemoteEngineeringAppThemeResponse.getAppTheme().getHeaderFontColour();
            defaultButtonFontColor = mRemoteEngineeringAppThemeResponse.getAppTheme().getDefaultButtonFontColour();
            selectedButtonFontColor = mRemoteEngineeringAppThemeResponse.getAppTheme().getSelectedButtonFontColour();


            if (AppointmentUtil.isNotNull(headerFontColour)) {
                applyFontColour((ViewGroup) findViewById(R.id.titleBar), FileUtil.convertToColorInt(headerFontColour));
            }
            if (AppointmentUtil.isNotNull(headerBackgroundColour)) {
                findViewById(R.id.titleBar).setBackgroundColor(FileUtil.convertToColorInt(headerBackgroundColour));
            }
            if (AppointmentUtil.isNotNull(globalBackgroundColour)) {
                findViewById(R.id.globalLayout).setBackgroundColor(FileUtil.convertToColorInt(globalBackgroundColour));
            }
            if (AppointmentUtil.isNotNull(defaultButtonBackgroundColor) &&
                    AppointmentUtil.isNotNull(selectedButtonBackgroundColor)) {
                findViewById(R.id.back).setBackground(applyButtonSelector(FileUtil.convertToColorInt(defaultButtonBackgroundColor), FileUtil.convertToColorInt(selectedButtonBackgroundColor)));
                findViewById(R.id.take_payment).setBackground(applyButtonSelector(FileUtil.convertToColorInt(defaultButtonBackgroundColor), FileUtil.convertToColorInt(selectedButtonBackgroundColor)));

                if (AppointmentUtil.isNotNull(defaultButtonFontColor) && AppointmentUtil.isNotNull(selectedButtonFontColor)) {
                    ((Button) findViewById(R.id.back)).setTextColor(applyTextSelector(FileUtil.convertToColorInt(defaultButtonFontColor), FileUtil.convertToColorInt(selectedButtonFontColor)));
                    ((Button) findViewById(R.id.take_payment)).setTextColor(applyTextSelector(FileUtil.convertToColorInt(defaultButtonFontColor), FileUtil.convertToColorInt(selectedButtonFontColor)));
                }
            }
        }
    }

    /**
     * Fills the six category boxes from upSellCategories in list order: element i gives box i+1
     * its name and the drawable named by its image string. getCatImageResource returns 0 when no
     * drawable has that name.
     */
    private void setUpSellButtonText() {
        UpSellCategoryAndImage categoryAndImage;
        int size = 6;
        for (int i = 0; i < size; i++) {
            categoryAndImage = upSellCategories.getCategories().get(i);
            if (i == 0) {
                ((TextView) upSellBox1.findViewById(R.id.upSellBoxTv1)).setText(
                        categoryAndImage.getCategoryName());
                ((ImageView) upSellBox1.findViewById(R.id.upSellBoxIv1)).setImageResource(
                        getCatImageResource(categoryAndImage.getCategoryImage()));
            } else if (i == 1) {
                ((TextView) upSellBox2.findViewById(R.id.upSellBoxTv2)).setText(
                        categoryAndImage.getCategoryName());
                ((ImageView) upSellBox2.findViewById(R.id.upSellBoxIv2)).setImageResource(
                        getCatImageResource(categoryAndImage.getCategoryImage()));
            } else if (i == 2) {
                ((TextView) upSellBox3.findViewById(R.id.upSellBoxTv3)).setText(
                        categoryAndImage.getCategoryName());
                ((ImageView) upSellBox3.findViewById(R.id.upSellBoxIv3)).setImageResource(
                        getCatImageResource(categoryAndImage.getCategoryImage()));
            } else if (i == 3) {
                ((TextView) upSellBox4.findViewById(R.id.upSellBoxTv4)).setText(
                        categoryAndImage.getCategoryName());
                ((ImageView) upSellBox4.findViewById(R.id.upSellBoxIv4)).setImageResource(
                        getCatImageResource(categoryAndImage.getCategoryImage()));
            } else if (i == 4) {
                ((TextView) upSellBox5.findViewById(R.id.upSellBoxTv5)).setText(
                        categoryAndImage.getCategoryName());
                ((ImageView) upSellBox5.findViewById(R.id.upSellBoxIv5)).setImageResource(
                        getCatImageResource(categoryAndImage.getCategoryImage()));
            } else if (i == 5) {
                ((TextView) upSellBox6.findViewById(R.id.upSellBoxTv6)).setText(
                        categoryAndImage.getCategoryName());
                ((ImageView) upSellBox6.findViewById(R.id.upSellBoxIv6)).setImageResource(
                        getCatImageResource(categoryAndImage.getCategoryImage()));
            }
        }
    }

    /**
     * Click on a category box. It swaps in the nine-box grid, wires the nine slots to this
     * activity's gesture callbacks, and shows the spares of the category at position index.
     */
    private class OnUpSellClickListener implements OnClickListener {
        int index;

        public OnUpSellClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            upSelllayout.setVisibility(View.VISIBLE);
            // The nine-box view may still be attached from an earlier visit, so the container is
            // cleared before adding it.
            upSelllayout.removeAllViews();
            upSelllayout.addView(upSell9Boxes);
            // The grid's own back link is hidden. Returning to six boxes goes through Back and
            // backPressEvent, which performs the same swap as the listener set below.
            upSell9Boxes.findViewById(R.id.backto6grid).setVisibility(View.INVISIBLE);

            // The slot views come from the same inflated grid on every visit, so these fields
            // point at the same objects each time.
            upSellSetUpBox1 = (ViewGestureDetector) upSell9Boxes.findViewById(R.id.addUpSellBox1);
            upSellSetUpBox2 = (ViewGestureDetector) upSell9Boxes.findViewById(R.id.addUpSellBox2);
            upSellSetUpBox3 = (ViewGestureDetector) upSell9Boxes.findViewById(R.id.addUpSellBox3);
            upSellSetUpBox4 = (ViewGestureDetector) upSell9Boxes.findViewById(R.id.addUpSellBox4);
            upSellSetUpBox5 = (ViewGestureDetector) upSell9Boxes.findViewById(R.id.addUpSellBox5);
            upSellSetUpBox6 = (ViewGestureDetector) upSell9Boxes.findViewById(R.id.addUpSellBox6);
            upSellSetUpBox7 = (ViewGestureDetector) upSell9Boxes.findViewById(R.id.addUpSellBox7);
            upSellSetUpBox8 = (ViewGestureDetector) upSell9Boxes.findViewById(R.id.addUpSellBox8);
            upSellSetUpBox9 = (ViewGestureDetector) upSell9Boxes.findViewById(R.id.addUpSellBox9);

            // The number passed with each slot comes back as pos in onLayoutSingleTapConfirmed,
            // onLayoutDoubleTap and onLayoutLongPress.
            upSellSetUpBox1.setOnLayoutGestureListener(UpSellProductsActivityAdv.this, 1);
            upSellSetUpBox2.setOnLayoutGestureListener(UpSellProductsActivityAdv.this, 2);
            upSellSetUpBox3.setOnLayoutGestureListener(UpSellProductsActivityAdv.this, 3);
            upSellSetUpBox4.setOnLayoutGestureListener(UpSellProductsActivityAdv.this, 4);
            upSellSetUpBox5.setOnLayoutGestureListener(UpSellProductsActivityAdv.this, 5);
            upSellSetUpBox6.setOnLayoutGestureListener(UpSellProductsActivityAdv.this, 6);
            upSellSetUpBox7.setOnLayoutGestureListener(UpSellProductsActivityAdv.this, 7);
            upSellSetUpBox8.setOnLayoutGestureListener(UpSellProductsActivityAdv.this, 8);
            upSellSetUpBox9.setOnLayoutGestureListener(UpSellProductsActivityAdv.this, 9);

            upSell9Boxes.findViewById(R.id.backto6grid).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    upSelllayout.removeAllViews();
                    upSelllayout.addView(upSell6Boxes);
                    isUpSell9ButtonsDisplayed = false;
                }
            });
            isUpSell9ButtonsDisplayed = true;
            // The category is taken by position and its slots by name. Box 3, for example, shows
            // the UpSell whose category matches the name of the third entry.
            String categoryName = upSellCategories.getCategories().get((index - 1)).getCategoryName();
            ((TextView) upSell9Boxes.findViewById(R.id.categoryTitleText)).setText(categoryName);
            currentCategoryUpsell = upSellData.getUpSellWithCategory(categoryName);
            upSellSparesList = currentCategoryUpsell.getSpares();
            // Requires at least nine spares in the list, as the defaults built in getUpSellBeans
            // provide.
            setInitialTextForUpSellSetUp(upSellSparesList);
        }
    }

    /**
     * Long press on a category box opens the rename-and-move dialog. Returning true consumes the
     * event, so the click listener does not also fire.
     */
    private class OnUpSellLongClickListener implements OnLongClickListener {
        int index;

        public OnUpSellLongClickListener(int index) {
            this.index = index;
        }

        @Override
        public boolean onLongClick(View v) {
            showChangeCategoryAndOderDialog(index);
            return true;
        }
    }

    /**
     * Routes results from child screens. Only results with data, RESULT_OK and a request code
     * above 100 are handled. A scan fills the part field and searches; 104 or 114 puts the picked
     * part into the form; 116 means payment finished and empties the list; 117 adds a
     * price-matched item.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if ((data != null) && (resultCode == RESULT_OK)
                && (requestCode > 100)) {

            final String stringResult = data
                    .getStringExtra("REQUESTCODE_RESULT_STRING");
            if (requestCode == IntentIntegrator.REQUEST_CODE) {// barcode scan result

                final IntentResult result = IntentIntegrator
                        .parseActivityResult(requestCode, resultCode, data);
                if (result == null) {
                    return;
                }
                final String resultContent = result.getContents();

                if (resultContent != null) {
                    // Posted through delayHandler with a 100 ms delay. The scanned code is then
                    // written to the part field and searched exactly as if it had been typed.
                    delayHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            etPartNumberUpsell.setText(resultContent);
                            searchUpSellSpareData(resultContent);
                        }
                    }, 100);
                }
            } else if (requestCode == 104
                    || requestCode == 114) {
                // The picker's answer is trimmed and compared exactly with each spare's part
                // number. The first match fills the form; when nothing matches, nothing changes.
                final String partNo = stringResult != null ? stringResult.trim() : "";

                for (final Spare sp : spares) {
                    if (sp.getPartNo().equals(partNo)) {
                        setUpsellSpareinForm(sp);
                        break;
                    }
                }
            } else if (requestCode == 116) {
                // After a completed payment the picked items are dropped, and redrawing an empty
                // list hides the payment section.
                takePaymentUpsellList.clear();
                initUpSellPartsinPaymentSection();
            } else if (requestCode == 117) {
                // The price-match screen returns an item under this key. It is added to the
                // payment list as a separate entry next to any earlier picks.
                UpSellSpare upSellSpare = data
                        .getParcelableExtra
                                ("REQUESTCODE_RESULT_PRICEMATCH_OBJECT");
                if (upSellSpare != null) {
                    takePaymentUpsellList.add(upSellSpare);
                    initUpSellPartsinPaymentSection();
                }
            }
        }
        // Passed on to the superclass for every result, whether handled here or not.
        super
                .onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Resolves a drawable name such as "remote" to its resource id in this app's package;
     * getIdentifier returns 0 when no drawable has that name.
     */
    public int getCatImageResource(String catImage) {
        return getResources().getIdentifier(catImage, "drawable", "com.syneren.remoteengineering");
    }

    /**
     * Double tap on a slot finds the spare by its stored order rather than by list position. The
     * price-match screen opens only for a slot with a title, and its result comes back as request
     * 117.
     */
    @Override
    public void onLayoutDoubleTap(int pos) {
        if ((currentCategoryUpsell != null) && (currentCategoryUpsell.getSpares() != null)) {
            UpSellSpare upsellspare = currentCategoryUpsell.getSpareWithOrder("" + pos);
            if (upsellspare != null && AppointmentUtil.isNotNull(upsellspare.getTitle())) {
                Intent viewIntent = new Intent(UpSellProductsActivityAdv.this,
                                               ProductPriceMatchActivityAdv.class);
                viewIntent.putExtra("upsellspare", upsellspare);
                startActivityForResult(viewIntent, 117);
            }
        }
    }

    /**
     * Single tap adds the spare at list index pos-1 to the payment list, so slot 1 is element 0.
     * Slots without a title are ignored.
     */
    @Override
    public void onLayoutSingleTapConfirmed(int pos) {
        if (upSellSparesList != null && upSellSparesList.size() > 0
                && AppointmentUtil.isNotNull(upSellSparesList.get(pos - 1).getTitle())) {
            takePaymentUpsellList.add(upSellSparesList.get(pos - 1));
            initUpSellPartsinPaymentSection();
        }
    }

    /**
     * Long press opens the setup dialog for that slot.
     */
    @Override
    public void onLayoutLongPress(int pos) {
        showUpSellSetupDialog(pos);
    }

    /**
     * Rebuilds the payment table from takePaymentUpsellList. Each item becomes a row of title,
     * shortened description, price and a delete icon, plus an extra row when its price match is
     * approved. An empty list hides the whole section instead.
     */
    private void initUpSellPartsinPaymentSection() {
        if ((takePaymentUpsellList != null) && (takePaymentUpsellList.size() > 0)) {
            upsellPaymentLayout.setVisibility(View.VISIBLE);
            ((View) findViewById(R.id.lineSeperator)).setVisibility(View.VISIBLE);

            // Removes rows from the end down to index 1, so row 0 stays and the rest is rebuilt.
            // Counting down keeps the remaining indexes valid while rows are removed.
            final int childs = tlUpsell.getChildCount();
            for (int i = childs - 1; i >= 1; i--) {
                tlUpsell.removeViewAt(i);
            }
            int listSize = takePaymentUpsellList.size();
            // Walks the list backwards so the most recently added item appears first, just under
            // row 0.
            for (int i = listSize - 1; i >= 0; i--) {
                final UpSellSpare spare = takePaymentUpsellList.get(i);
                double salePrice = 0;
                if (AppointmentUtil.isNotNull(spare.getSalePrice())) {
                    // A comma is read as a decimal point, so a stored "12,5" is priced as 12.5 and
                    // shown as 12.50. An empty price shows as 0.00.
                    salePrice = Double.parseDouble(spare.getSalePrice().replace(",", "."));
                }
                final TableRow row = new TableRow(this);
                final String partDesc = spare.getTitle();
                final TextView partDescTV = new TextView(this);
                partDescTV.setText(partDesc);

                partDescTV.setPadding(0, 0, (int) getResources().getDimension(R.dimen.spacing_5), 0);
                partDescTV.setTextAppearance(this, R.style.form_content_text);

                String partNo = spare.getDescription();
                final TextView partNoTV = new TextView(this);
                // Descriptions longer than 20 characters keep their first 20 and get " ..."
                // appended, so a 25-character text loses its last five characters.
                if (partNo != null && partNo.length() > 20) {
                    partNo = partNo.substring(0, 20) + " ...";
                }
                partNoTV.setText(partNo);
                partNoTV.setPadding((int) getResources().getDimension(R.dimen.spacing_20), (int) getResources().getDimension(R.dimen.spacing_5), 0, 0);
                partNoTV.setTextAppearance(this, R.style.form_content_text);

                // Only a non-empty description gets the tap handler that shows the full text in a
                // dialog.
                if (AppointmentUtil.isNotNull(spare.getDescription())) {
                    partNoTV.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            showModelDialog(spare.getDescription());
                        }
                    });
                }

                // The price text is the pound sign resource followed by the two-decimal amount.
                final String priceDesc = getString(R.string.pound)
                        + deciFormatter.format(salePrice);
                final TextView partPriceTV = new TextView(this);
                partPriceTV.setText(priceDesc);
                partPriceTV.setGravity(Gravity.RIGHT);
                partPriceTV.setPadding((int) getResources().getDimension(R.dimen.spacing_20), (int) getResources().getDimension(R.dimen.spacing_5), 0, 0);
                partPriceTV.setTextAppearance(this, R.style.form_content_text);

                final ImageView icon = new ImageView(this);
                icon.setImageDrawable(getResources().getDrawable(R.drawable.red_cross));
                icon.setPadding((int) getResources().getDimension(R.dimen.spacing_8), (int) getResources().getDimension(R.dimen.spacing_5), 0, 0);
                icon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(final View v) {
                        // Deleting asks for confirmation; choosing No does nothing.
                        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(UpSellProductsActivityAdv.this);
                        alertDialogBuilder.setMessage(getString(R.string.Delete_Part_Tips));
                        alertDialogBuilder.setNegativeButton(getString(R.string.No),
                                                             new DialogInterface.OnClickListener() {

                                                                 @Override
                                                                 public void onClick(final DialogInterface dialog, final int which) {
                                                                 }
                                                             });
                        alertDialogBuilder.setPositiveButton(getString(R.string.Yes), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                // Only items with a part number are removed. remove(Object) drops
                                // the first entry equal to this one, then the table is rebuilt.
                                if (AppointmentUtil.isNotNull(spare.getPartNo())) {
                                    takePaymentUpsellList.remove(spare);
                                    initUpSellPartsinPaymentSection();
                                }
                            }
                        });

                        alertDialogBuilder.show();

                    }
                });

                row.addView(partDescTV);
                row.addView(partNoTV);
                row.addView(partPriceTV);
                row.addView(icon);
                tlUpsell.addView(row);

                // An approved price match adds a row below the item's row: the message spans three
                // columns, and a blank cell fills the fourth.
                if (spare.getIsPriceMatchApproved()) {
                    TableRow approvedrow = new TableRow(this);
                    TableRow.LayoutParams params = new TableRow.LayoutParams();
                    params.span = 3;
                    final TextView approvedfor = new TextView(this);
                    approvedfor.setText(getString(R.string.approved_for_price_match));
                    approvedfor.setPadding(0, 0, 0, 0);
                    approvedfor.setTextAppearance(this, R.style.form_content_text_green);
                    approvedfor.setGravity(Gravity.RIGHT);
                    final TextView empty = new TextView(this);
                    empty.setText(" ");
                    empty.setPadding(0, 0, 0, 0);
                    empty.setTextAppearance(this, R.style.form_content_text);
                    approvedrow.addView(approvedfor, params);
                    approvedrow.addView(empty);
                    tlUpsell.addView(approvedrow);

                }
            }
        } else {
            upsellPaymentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the editor for one slot of the open category; nothing happens while the activity is
     * finishing. The dialog's fields replace the activity's EditText fields and the slot's saved
     * values prefill them. OK validates all five fields and then writes the slot through
     * setTextForUpSellSetUp.
     */
    private void showUpSellSetupDialog(final int position) {
        if (!isFinishing()) {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_dialog_upsell_setup);
            dialog.setCancelable(true);
            etTitle = (EditText) dialog.findViewById(R.id.title);
            etDesc = (EditText) dialog.findViewById(R.id.description);
            etPrice = (EditText) dialog.findViewById(R.id.price);
            etPartNumberUpsell = (EditText) dialog.findViewById(R.id.PartNo);
            etOrder = (EditText) dialog.findViewById(R.id.order);
            // The slot number is kept in a field because scan, lookup and picker callbacks fill
            // the form later, outside this method.
            currentSelectedUpSellSetUpBox = position;
            etOrder.setText("" + currentSelectedUpSellSetUpBox);
            final Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
            final Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
            final Button searchUpBtn = (Button) dialog.findViewById(R.id.searchUpsellPartNo);
            final ImageButton bscan = (ImageButton) dialog.findViewById(R.id.bscan);
            bscan.setOnClickListener(scanProduct);

            // Prefills from the spare whose stored order equals the slot number, which replaces
            // the default order text set above.
            UpSellSpare existingUpsellSpare = null;
            if ((currentCategoryUpsell != null) && (currentCategoryUpsell.getSpares() != null)) {
                existingUpsellSpare = currentCategoryUpsell
                        .getSpareWithOrder("" + currentSelectedUpSellSetUpBox);
            }
            if (existingUpsellSpare != null) {
                setUpsellSpareinForm(existingUpsellSpare);
            }
            // Part no search button listener
            searchUpBtn
                    .setOnClickListener(new android
                            .view.View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            // The search uses the trimmed text; an empty field becomes the
                            // all-parts request in searchUpSellSpareData.
                            String partno = etPartNumberUpsell.getEditableText()
                                    .toString()
                                    .trim();
                            searchUpSellSpareData(partno);
                        }
                    });

            btnOk.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    // Required fields are checked in order, and the first empty one stops the save
                    // with a message.
                    if (!AppointmentUtil.isNotNull(etTitle.getText().toString())) {
                        showModelDialog("Please enter Title.");
                        return;
                    }
                    if (!AppointmentUtil.isNotNull(etDesc.getText().toString())) {
                        showModelDialog("Please enter Description.");
                        return;
                    }
                    if (!AppointmentUtil.isNotNull(etPrice.getText().toString())) {
                        showModelDialog("Please enter Price.");
                        return;
                    }
                    if (!AppointmentUtil.isNotNull(etPartNumberUpsell.getText().toString())) {
                        showModelDialog("Please enter Part number.");
                        return;
                    }
                    // The order must be 1 to 9. A value such as 0 or 10 clears the field and asks
                    // again.
                    int subOrder = Integer.parseInt(etOrder.getText().toString());
                    if (subOrder <= 0 || subOrder >= 10) {
                        etOrder.getText().clear();
                        showModelDialog("Please enter Order between numeric 1 to 9.");
                        return;
                    }
                    upSellTitle = etTitle.getText().toString();
                    upSellDesc = etDesc.getText().toString();
                    upSellPrice = etPrice.getText().toString();
                    upSellPartno = etPartNumberUpsell.getText().toString();
                    upSellOrder = etOrder.getText().toString();


                    // The price is parsed with UK number rules, where a comma groups thousands,
                    // and parsing stops at the first character it cannot read. "1,234.5" gives
                    // 1234.5, stored as "1234.50", and "12abc" gives 12. Text that has no leading
                    // number fails and the price is asked for again.
                    double salePrice = 0;
                    if (AppointmentUtil.isNotNull(etPrice.getText().toString())) {
                        NumberFormat format = NumberFormat.getInstance(Locale.UK);
                        try {
                            Number number = format.parse(etPrice.getText().toString());
                            salePrice = number.doubleValue();
                        } catch (ParseException e) {
                            e.printStackTrace();
                            showModelDialog("Please enter Price.");
                            return;
                        }
                    }
                    // The stored price is the parsed number in two-decimal form, not the text as
                    // typed.
                    upSellPrice = deciFormatter.format(salePrice);

                    UpSellSpare upSellSpare = new UpSellSpare();
                    upSellSpare.setTitle(upSellTitle);
                    upSellSpare.setDescription(upSellDesc);
                    upSellSpare.setSalePrice(upSellPrice);
                    upSellSpare.setPartNo(upSellPartno);
                    upSellSpare.setOrder(upSellOrder);

                    // Moves the slot: the spare edited from box currentSelectedUpSellSetUpBox is
                    // placed at position subOrder.
                    setTextForUpSellSetUp(subOrder, currentSelectedUpSellSetUpBox, upSellSpare);
                    dismissKeyboardWithEt();
                    dialog.dismiss();
                }
            });
            btnCancel.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    dismissKeyboardWithEt();
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Hides the keyboard for whichever of the five dialog fields has focus, so it does not stay
     * open after the dialog closes.
     */
    private void dismissKeyboardWithEt() {
        if (etTitle.hasFocus()) {
            dismissKeyboard(etTitle);
        } else if (etDesc.hasFocus()) {
            dismissKeyboard(etDesc);
        } else if (etPrice.hasFocus()) {
            dismissKeyboard(etPrice);
        } else if (etPartNumberUpsell.hasFocus()) {
            dismissKeyboard(etPartNumberUpsell);
        } else if (etOrder.hasFocus()) {
            dismissKeyboard(etOrder);
        }
    }

    /**
     * Writes the title, description and price of the first nine spares into the nine slots,
     * leaving blanks where a field is empty. The price reads "Price: ", then the pound resource,
     * then the stored text. It reads the upSellSparesList field, which the only caller passes as
     * the argument.
     */
    private void setInitialTextForUpSellSetUp(final ArrayList<UpSellSpare> upSellSparesList2) {
        UpSellSpare upSellSpare;
        int sparesSize = 9;
        for (int i = 0; i < sparesSize; i++) {
            upSellSpare = upSellSparesList.get(i);
            upSellTitle = AppointmentUtil.isNotNull(upSellSpare.getTitle()) ? upSellSpare.getTitle() : "";
            upSellDesc = AppointmentUtil.isNotNull(upSellSpare.getDescription()) ? upSellSpare.getDescription() : "";
            upSellPrice = (AppointmentUtil.isNotNull(upSellSpare.getSalePrice()) ? "Price: " + getString(R.string.pound) +
                    upSellSpare.getSalePrice() : "");
            if (i == 0) {
                ((TextView) upSellSetUpBox1.findViewById(R.id.sellBox1tv1))
                        .setText(upSellTitle);
                ((TextView) upSellSetUpBox1.findViewById(R.id.sellBox1tv2))
                        .setText(upSellDesc);
                ((TextView) upSellSetUpBox1.findViewById(R.id.sellBox1tv3))
                        .setText(upSellPrice);
            } else if (i == 1) {
                ((TextView) upSellSetUpBox2.findViewById(R.id.sellBox2tv1))
                        .setText(upSellTitle);
                ((TextView) upSellSetUpBox2.findViewById(R.id.sellBox2tv2))
                        .setText(upSellDesc);
                ((TextView) upSellSetUpBox2.findViewById(R.id.sellBox2tv3))
                        .setText(upSellPrice);
            } else if (i == 2) {
                ((TextView) upSellSetUpBox3.findViewById(R.id.sellBox3tv1))
                        .setText(upSellTitle);
                ((TextView) upSellSetUpBox3.findViewById(R.id.sellBox3tv2))
                        .setText(upSellDesc);
                ((TextView) upSellSetUpBox3.findViewById(R.id.sellBox3tv3))
                        .setText(upSellPrice);
            } else if (i == 3) {
                ((TextView) upSellSetUpBox4.findViewById(R.id.sellBox4tv1))
                        .setText(upSellTitle);
                ((TextView) upSellSetUpBox4.findViewById(R.id.sellBox4tv2))
                        .setText(upSellDesc);
                ((TextView) upSellSetUpBox4.findViewById(R.id.sellBox4tv3))
                        .setText(upSellPrice);
            } else if (i == 4) {
                ((TextView) upSellSetUpBox5.findViewById(R.id.sellBox5tv1))
                        .setText(upSellTitle);
                ((TextView) upSellSetUpBox5.findViewById(R.id.sellBox5tv2))
                        .setText(upSellDesc);
                ((TextView) upSellSetUpBox5.findViewById(R.id.sellBox5tv3))
                        .setText(upSellPrice);
            } else if (i == 5) {
                ((TextView) upSellSetUpBox6.findViewById(R.id.sellBox6tv1))
                        .setText(upSellTitle);
                ((TextView) upSellSetUpBox6.findViewById(R.id.sellBox6tv2))
                        .setText(upSellDesc);
                ((TextView) upSellSetUpBox6.findViewById(R.id.sellBox6tv3))
                        .setText(upSellPrice);
            } else if (i == 6) {
                ((TextView) upSellSetUpBox7.findViewById(R.id.sellBox7tv1))
                        .setText(upSellTitle);
                ((TextView) upSellSetUpBox7.findViewById(R.id.sellBox7tv2))
                        .setText(upSellDesc);
                ((TextView) upSellSetUpBox7.findViewById(R.id.sellBox7tv3))
                        .setText(upSellPrice);
            } else if (i == 7) {
                ((TextView) upSellSetUpBox8.findViewById(R.id.sellBox8tv1))
                        .setText(upSellTitle);
                ((TextView) upSellSetUpBox8.findViewById(R.id.sellBox8tv2))
                        .setText(upSellDesc);
                ((TextView) upSellSetUpBox8.findViewById(R.id.sellBox8tv3))
                        .setText(upSellPrice);
            } else if (i == 8) {
                ((TextView) upSellSetUpBox9.findViewById(R.id.sellBox9tv1))
                        .setText(upSellTitle);
                ((TextView) upSellSetUpBox9.findViewById(R.id.sellBox9tv2))
                        .setText(upSellDesc);
                ((TextView) upSellSetUpBox9.findViewById(R.id.sellBox9tv3))
                        .setText(upSellPrice);
            }
        }
    }

    private void setTextForUpSellSetUp(int setUpBox1, int setUpBox2, UpSellSpare upSellSpare) {
        // Removal comes before insertion, so the insert index counts positions in the shortened
        // list.
        upSellSparesList.remove(setUpBox2 - 1);
        upSellSparesList.add(setUpBox1 - 1, upSellSpare);

        int sparesSize = 9;
        for (int i = 0; i < sparesSize; i++) {
            upSellSpare = upSellSparesList.get(i);
            upSellTitle = AppointmentUtil.isNotNull(upSellSpare.getTitle()) ? upSellSpare.getTitle() : "";
            upSellDesc = AppointmentUtil.isNotNull(upSellSpare.getDescription()) ? upSellSpare.getDescription() : "";
            upSellPrice = (AppointmentUtil.isNotNull(upSellSpare.getSalePrice()) ? "Price: " + getString(R.string.pound) +
                    upSellSpare.getSalePrice() : "");
            if (i == 0) {
                ((TextView) upSellSetUpBox1.findViewById(R.id.sellBox1tv1))
                        .setText(upSellTitle);
                ((TextView) upSellSetUpBox1.findViewById(R.id.sellBox1tv2))
                        .setText(upSellDesc);
                ((TextView) upSellSetUpBox1.findViewById(R.id.sellBox1tv3))
                        .setText(upSellPrice);
            } else if (i == 1) {
                ((TextView) upSellSetUpBox2.findViewById(R.id.sellBox2tv1))
                        .setText(upSellTitle);
                ((TextView) upSellSetUpBox2.findViewById(R.id.sellBox2tv2))
                        .setText(upSellDesc);
                ((TextView) upSellSetUpBox2.findViewById(R.id.sellBox2tv3))
                        .setText(upSellPrice);
            } else if (i == 2) {
                ((TextView) upSellSetUpBox3.findViewById(R.id.sellBox3tv1))
                        .setText(upSellTitle);
                ((TextView) upSellSetUpBox3.findViewById(R.id.sellBox3tv2))
                        .setText(upSellDesc);
                ((TextView) upSellSetUpBox3.findViewById(R.id.sellBox3tv3))
                        .setText(upSellPrice);
            } else if (i == 3) {
                ((TextView) upSellSetUpBox4.findViewById(R.id.sellBox4tv1))
                        .setText(upSellTitle);
                ((TextView) upSellSetUpBox4.findViewById(R.id.sellBox4tv2))
                        .setText(upSellDesc);
                ((TextView) upSellSetUpBox4.findViewById(R.id.sellBox4tv3))
                        .setText(upSellPrice);
            } else if (i == 4) {
                ((TextView) upSellSetUpBox5.findViewById(R.id.sellBox5tv1))
                        .setText(upSellTitle);
                ((TextView) upSellSetUpBox5.findViewById(R.id.sellBox5tv2))
                        .setText(upSellDesc);
                ((TextView) upSellSetUpBox5.findViewById(R.id.sellBox5tv3))
                        .setText(upSellPrice);
            } else if (i == 5) {
                ((TextView) upSellSetUpBox6.findViewById(R.id.sellBox6tv1))
                        .setText(upSellTitle);
                ((TextView) upSellSetUpBox6.findViewById(R.id.sellBox6tv2))
                        .setText(upSellDesc);
                ((TextView) upSellSetUpBox6.findViewById(R.id.sellBox6tv3))
                        .setText(upSellPrice);
            } else if (i == 6) {
                ((TextView) upSellSetUpBox7.findViewById(R.id.sellBox7tv1))
                        .setText(upSellTitle);
                ((TextView) upSellSetUpBox7.findViewById(R.id.sellBox7tv2))
                        .setText(upSellDesc);
                ((TextView) upSellSetUpBox7.findViewById(R.id.sellBox7tv3))
                        .setText(upSellPrice);
            } else if (i == 7) {
                ((TextView) upSellSetUpBox8.findViewById(R.id.sellBox8tv1))
                        .setText(upSellTitle);
                ((TextView) upSellSetUpBox8.findViewById(R.id.sellBox8tv2))
                        .setText(upSellDesc);
                ((TextView) upSellSetUpBox8.findViewById(R.id.sellBox8tv3))
                        .setText(upSellPrice);
            } else if (i == 8) {
                ((TextView) upSellSetUpBox9.findViewById(R.id.sellBox9tv1))
                        .setText(upSellTitle);
                ((TextView) upSellSetUpBox9.findViewById(R.id.sellBox9tv2))
                        .setText(upSellDesc);
                ((TextView) upSellSetUpBox9.findViewById(R.id.sellBox9tv3))
                        .setText(upSellPrice);
            }
            // Rewriting the order to match the position keeps getSpareWithOrder, used by double
            // tap and the setup dialog, pointing at the slot shown.
            upSellSpare.setOrder(String.valueOf(i + 1));
            upSellSparesList.set(i, upSellSpare);
        }
        // The category bean takes the reordered list, so saving upSellData stores the new order.
        currentCategoryUpsell.setSpares(upSellSparesList);
        saveResponse2XML(upSellData);
    }

    /**
     * Finds parts for the setup dialog. Non-empty input shorter than four characters that contains
     * "*", such as "12*", is refused with a toast. Empty input becomes "****", the all-parts
     * request, which uses the whole cached lookup when it has spares. Other input is matched in
     * the cached lookup first. The server is asked only when there is no cache, the cache is empty
     * for all-parts, or nothing matches.
     */
    private void searchUpSellSpareData(final String partNo) {
        // This flag first marks refused input and is reused below to mean that a server lookup is
        // needed.
        boolean isRequestServer = false;
        String sendString = "*";
        String inputString = "";

        inputString = AppointmentUtil.isNotNull(partNo) ? partNo : "";

        if (AppointmentUtil.isNotNull(inputString)) {
            if (inputString.length() < 4) {
                isRequestServer = inputString.contains("*");
            }
        } else {
            // An empty search shows "****" in the part field.
            etPartNumberUpsell.setText("****");
            inputString = "****";
        }
        if (isRequestServer) {
            makeToast(getString(R.string.please_enter_part));
        } else {
            if ("****".equals(inputString)) {
                // For the all-parts request a settings flag decides whether the server gets "****"
                // or keeps the default "*".
                if (!getSettingsBean().isSkylineURLChoosed()) {
                    sendString = inputString;
                }
                loadAllSpares = true;
            } else {
                sendString = inputString;
            }

            if (getLookupSparesResponse() == null) {
                isRequestServer = true;
            } else {
                // Using the cache for all-parts clears loadAllSpares here; on the server path
                // afterReceive clears it.
                if (loadAllSpares) {
                    if (getLookupSparesResponse().getSpares().size() > 0) {
                        setUpSellPartDatainForm(getLookupSparesResponse());
                        loadAllSpares = false;
                    } else {
                        isRequestServer = true;
                    }
                } else {
                    //execute local
                    if (!setUpsellPartDatainForm(getLookupSparesResponse(), inputString)) {
                        isRequestServer = true;
                    }
                }
            }
            if (isRequestServer) {
                // The reply is handled in afterReceive, which caches it and fills the form from
                // it.
                sendLookupSpares(true, sendString);
            }
        }
    }

    /**
     * Fills the form from a whole lookup response. A single part goes straight in; more than one
     * opens the picker with request 104, whose choice onActivityResult matches against spares.
     */
    private void setUpSellPartDatainForm(final LookupSparesResponse lookupSparesResponse) {
        spares = lookupSparesResponse.getSpares();
        final ArrayList<String> parts = lookupSparesResponse.getPartNoAndDescArrayList();
        if (parts.size() == 1) {
            setUpsellSpareinForm(spares.get(0));
        } else {
            startActivityForResultString(parts, 104, true);
        }
    }

    /**
     * Refilling from a saved slot keeps that slot's stored order, while the Spare overload below
     * uses the box being edited. The Spare overload puts the part number into the title field.
     */
    private void setUpsellSpareinForm(final UpSellSpare spare) {
        etTitle.setText(spare.getTitle());
        etDesc.setText(spare.getDescription());
        etPrice.setText(spare.getSalePrice());
        etPartNumberUpsell.setText(spare.getPartNo());
        etOrder.setText(spare.getOrder());
    }

    /**
     * Used for parts from a lookup; the price comes from the spare's retail price.
     */
    private void setUpsellSpareinForm(final Spare spare) {
        etTitle.setText(spare.getPartNo());
        etDesc.setText(spare.getDescription());
        etPrice.setText(spare.getRetailPrice());
        etPartNumberUpsell.setText(spare.getPartNo());
        etOrder.setText("" + currentSelectedUpSellSetUpBox);
    }

    /**
     * Local search. It returns true when getSpareParts finds any part for inputString, after
     * filling the form or opening the picker; false sends the caller on to the server.
     */
    private boolean setUpsellPartDatainForm(final LookupSparesResponse lookupSparesResponse, final String inputString) {
        final HashMap<String, Spare> spareParts = lookupSparesResponse
                .getSpareParts(inputString);
        if (spareParts.size() > 0) {
            // The spares list and the picker list come from the same map. The picker's answer is
            // matched by part number in onActivityResult, so the two lists need not share an
            // order.
            spares = new ArrayList<>(spareParts.values());
            final ArrayList<String> parts = new ArrayList<>(spareParts.keySet());
            if (parts.size() == 1) {
                setUpsellSpareinForm(spares.get(0));
            } else {
                startActivityForResultString(parts, 104, true);
            }
            return true;
        }
        return false;
    }

    /**
     * Turns the box number into text for the dialog's order field.
     */
    private String genQuantity(final Integer i) {
        return i + "";
    }

    /**
     * Opens the rename-and-move dialog for category box subOrder (1 to 6), prefilled with its name
     * and position. OK checks both fields and limits the new position to 1 to 6, then renames and
     * moves the category.
     */
    private void showChangeCategoryAndOderDialog(final int subOrder) {
        if (!isFinishing()) {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_dialog_category_order);
            dialog.setCancelable(true);
            final EditText category = dialog.findViewById(R.id.category);
            final EditText order = dialog.findViewById(R.id.order);
            Button btnOk = dialog.findViewById(R.id.btnOk);

            // Sets the shared field that setUpSellButtonText reads from the OK handler; the
            // category at index subOrder-1 is the one being edited.
            currentUpSellCategoryAndImage = upSellCategories.getCategories().get(subOrder - 1);
            category.setText(currentUpSellCategoryAndImage.getCategoryName());
            order.setText(genQuantity(subOrder));

            btnOk.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    if (!AppointmentUtil.isNotNull(category.getText().toString())) {
                        showModelDialog("Please enter category.");
                        return;
                    }
                    if (!AppointmentUtil.isNotNull(order.getText().toString())) {
                        showModelDialog("Please enter order.");
                        return;
                    }

                    final String orderText = order.getText().toString();
                    // The name is trimmed, while the order text is parsed as typed.
                    final String categoryText = category.getText().toString().trim();

                    int newOrder = Integer.parseInt(orderText);
                    // An out-of-range position such as 7 puts back the original box number and
                    // asks again.
                    if (newOrder <= 0 || newOrder >= 7) {
                        order.setText(genQuantity(subOrder));
                        showModelDialog("Please enter Order between numeric 1 to 6.");
                        return;
                    }
                    setUpSellButtonText(newOrder, subOrder, categoryText);
                    if (category.hasFocus()) {
                        dismissKeyboard(category);
                    } else {
                        dismissKeyboard(order);
                    }
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Renames category box setUpBox2 to category and moves it to position setUpBox1, then redraws
     * all six boxes and saves both XML files. Moving box 1 to position 3 from A B C D E F removes
     * A to give B C D E F, then inserts it at index 2 to give B C A D E F; its image moves with
     * it.
     */
    private void setUpSellButtonText(int setUpBox1, int setUpBox2, String category) {
        String upSellCategoryData;
        UpSell currentUpSellCategory;
        // The slot data is found by the old name, so this lookup must happen before
        // currentUpSellCategoryAndImage is renamed below. Afterwards both beans carry the new
        // name, and later getUpSellWithCategory calls still find it.
        upSellCategoryData = currentUpSellCategoryAndImage.getCategoryName();
        currentUpSellCategory = upSellData.getUpSellWithCategory(upSellCategoryData);
        currentUpSellCategory.setCategory(category);
        saveResponse2XML(upSellData);
        // Removal comes before insertion, so the insert index counts positions in the five-item
        // list.
        upSellCategories.getCategories().remove(setUpBox2 - 1);
        currentUpSellCategoryAndImage.setCategoryName(category);
        upSellCategories.getCategories().add(setUpBox1 - 1, currentUpSellCategoryAndImage);

        int sparesSize = 6;
        UpSellCategoryAndImage categoryAndImage;
        for (int i = 0; i < sparesSize; i++) {
            categoryAndImage = upSellCategories.getCategories().get(i);

            if (i == 0) {
                ((TextView) upSellBox1.findViewById(R.id.upSellBoxTv1)).setText(
                        categoryAndImage.getCategoryName());
                ((ImageView) upSellBox1.findViewById(R.id.upSellBoxIv1)).setImageResource(
                        getCatImageResource(categoryAndImage.getCategoryImage()));
            } else if (i == 1) {
                ((TextView) upSellBox2.findViewById(R.id.upSellBoxTv2)).setText(
                        categoryAndImage.getCategoryName());
                ((ImageView) upSellBox2.findViewById(R.id.upSellBoxIv2)).setImageResource(
                        getCatImageResource(categoryAndImage.getCategoryImage()));
            } else if (i == 2) {
                ((TextView) upSellBox3.findViewById(R.id.upSellBoxTv3)).setText(
                        categoryAndImage.getCategoryName());
                ((ImageView) upSellBox3.findViewById(R.id.upSellBoxIv3)).setImageResource(
                        getCatImageResource(categoryAndImage.getCategoryImage()));
            } else if (i == 3) {
                ((TextView) upSellBox4.findViewById(R.id.upSellBoxTv4)).setText(
                        categoryAndImage.getCategoryName());
                ((ImageView) upSellBox4.findViewById(R.id.upSellBoxIv4)).setImageResource(
                        getCatImageResource(categoryAndImage.getCategoryImage()));
            } else if (i == 4) {
                ((TextView) upSellBox5.findViewById(R.id.upSellBoxTv5)).setText(
                        categoryAndImage.getCategoryName());
                ((ImageView) upSellBox5.findViewById(R.id.upSellBoxIv5)).setImageResource(
                        getCatImageResource(categoryAndImage.getCategoryImage()));
            } else if (i == 5) {
                ((TextView) upSellBox6.findViewById(R.id.upSellBoxTv6)).setText(
                        categoryAndImage.getCategoryName());
                ((ImageView) upSellBox6.findViewById(R.id.upSellBoxIv6)).setImageResource(
                        getCatImageResource(categoryAndImage.getCategoryImage()));
            }
        }
        // The category file is saved after the redraw so the stored order matches the boxes shown.
        saveResponse2XML(upSellCategories);
    }

    /**
     * Loads the six categories once per process: the static field is read from XML only while it
     * is null. If no saved file can be read, six defaults are built from upSellCats and
     * upSellCatImages and saved. The filename is set before any read or save.
     */
    private UpSellCategories getUpSellCategoryBeans() {
        if (upSellCategoryFilename == null) {
            upSellCategoryFilename = FileUtil.genInternalFilename(this,
                                                                  "/appdata", "USCategories", ".xml",
                                                                  false).getAbsolutePath();
        }
        if (upSellCategories == null) {
            upSellCategories = (UpSellCategories) readResponseFromXML(UpSellCategories.class, null);
        }
        if (upSellCategories == null) {
            upSellCategories = new UpSellCategories();

            final ArrayList<UpSellCategoryAndImage> categories = new ArrayList<>(6);
            UpSellCategoryAndImage categoriesAndImage;
            // Fixed at six, so upSellCats and upSellCatImages must each hold at least six entries.
            int upSellCatsLength = 6;
            for (int i = 0; i < upSellCatsLength; i++) {
                categoriesAndImage = new UpSellCategoryAndImage();
                categoriesAndImage.setCategoryName(upSellCats[i]);
                categoriesAndImage.setCategoryImage(upSellCatImages[i]);
                categories.add(categoriesAndImage);
            }
            upSellCategories.setCategories(categories);
            saveResponse2XML(upSellCategories);
        }
        return upSellCategories;
    }

    /**
     * Loads slot data the same way. The static field is read from XML only while it is null;
     * otherwise six categories of nine empty spares each are built, named in order from
     * upSellCategories, and saved.
     */
    private UpSellArray getUpSellBeans() {
        if (upSellFilename == null) {
            upSellFilename = FileUtil.genInternalFilename(this, "/appdata", "UpSell",
                                                          ".xml", false).getAbsolutePath();
        }
        if (upSellData == null) {
            upSellData = (UpSellArray) readResponseFromXML(UpSellArray.class, null);
        }
        if (upSellData == null) {
            upSellData = new UpSellArray();

            final ArrayList<UpSell> upSells = new ArrayList<>(6);

            UpSell upSell;
            UpSellSpare upSellSpare;
            int upSellCatsLength = 6, upSellSparesListLength = 9;
            for (int i = 0; i < upSellCatsLength; i++) {
                upSell = new UpSell();

                // Each category gets a fresh list, so no two categories share slot objects.
                upSellSparesList = new ArrayList<>(9);
                for (int j = 0; j < upSellSparesListLength; j++) {
                    upSellSpare = new UpSellSpare();
                    upSellSparesList.add(upSellSpare);
                }
                upSell.setSpares(upSellSparesList);
                // Category i's slots take the name of category i, which links the two files by
                // name.
                upSell.setCategory(upSellCategories.getCategories().get(i).getCategoryName());
                upSells.add(upSell);
            }
            upSellData.setUpSells(upSells);
            saveResponse2XML(upSellData);
        }
        return upSellData;
    }

    /**
     * Scrolls to the bottom from a task posted on the scroll view with a 100 ms delay rather than
     * at once, so the scroll follows the visibility change made just before.
     */
    private void scrollToDown() {
        fromStockScrollView.postDelayed(new Runnable() {

            @Override
            public void run() {
                fromStockScrollView.fullScroll(View.FOCUS_DOWN);
            }
        }, 100);
    }

    /**
     * Back from the nine-box grid returns to the six-box grid; from the six-box grid it closes the
     * screen through the normal back handling.
     */
    private void backPressEvent() {
        if (isUpSell9ButtonsDisplayed) {
            upSelllayout.removeAllViews();
            upSelllayout.addView(upSell6Boxes);
            isUpSell9ButtonsDisplayed = false;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Both the hardware Back key and the on-screen back button go through backPressEvent.
     */
    @Override
    public void onBackPressed() {
        backPressEvent();
    }

    /**
     * Handles lookup replies. A response code of "SC0001" becomes the cached lookup and fills the
     * form, "SC0002" shows its description as a toast, and any other code changes nothing. In each
     * case loadAllSpares is cleared.
     */
    @Override
    public void afterReceive(AbstractResponse[] results) {
        if (isFinishing()) {
            // the activity is finishing, don't do any UI actions
            return;
        }
        for (AbstractResponse result : results) {
            if (result instanceof LookupSparesResponse) {
                final LookupSparesResponse response = (LookupSparesResponse) result;

                if ("SC0001".equals(response.getResponseCode())) {
                    setLookupSparesResponse(response);
                    setUpSellPartDatainForm(getLookupSparesResponse());
                } else if ("SC0002".equals(response.getResponseCode())) {
                    makeToast(response.getResponseDescription());
                }
                loadAllSpares = false;
            }
        }
    }
}

package com.syneren.remoteengineering;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.syneren.remoteengineering.beans.RawPartFaultCodes;
import com.syneren.remoteengineering.beans.appointment.Part;
import com.syneren.remoteengineering.beans.appointment.PartFaultCode;
import com.syneren.remoteengineering.beans.appointment.PartsDefaults;
import com.syneren.remoteengineering.beans.appointment.Spare;
import com.syneren.remoteengineering.beans.request.PutRemoteEngineerHistory;
import com.syneren.remoteengineering.receiver.ConnectionChangeReceiver;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.FileUtil;
import com.yarolegovich.lovelydialog.LovelyInfoDialog;
import com.yarolegovich.lovelydialog.LovelySaveStateHandler;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class InsertPartsActivity extends PhotoGridAbstractActivity {
    private EditText[] ets;
    private LayoutInflater inflater;
    private TableLayout tblFCsDynamicFromStock;
    private TableLayout tblFCsDynamicNonStock;
    private TableLayout tblFCsDynamicAdj;
    private TableLayout tblFCsGenericFromStock;
    private TableLayout tblFCsGenericNonStock;
    private TableLayout tblFCsGenericAdj;
    private int tabSize = 0;
    private int lastTabId;
    private TableLayout insertFromStockLayout;
    private LinearLayout fautCodeLayout;
    private LinearLayout partsSearch;
    private LinearLayout buttonLayout;
    private TableRow tipsPartFaultCode4Layout;
    private TableRow tipsPartFaultCode4AddLayout;
    private TableRow tipsPartFaultCode4AdjustmentLayout;
    private ArrayList<Spare> spares;
    private HashMap<String,String> partFaultCodesHm;
    private boolean isDeliveryPart = false;
    private ArrayList<RawPartFaultCodes> rawPartFCs;
    private PartsDefaults partsDefaults;
    private boolean isDynamicFaultCodesExist = false;
    private boolean isGenericFaultcodesExist = false;
    private double estimatedPartsCost;
    private Handler delayHandler = new Handler();
    private double chargeablePartsTotalSalePrice;

    /**
     * Maps an action code to its label. An unlisted code leaves the label empty, so the uppercase
     * form is just " PARTS". For example, 101 with is_uppercase gives "FITTED PARTS".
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
     * Builds the history note and adds a plural "s" only when count is above 1. For example, (101,
     * 2, false) gives "Engineer Fitted 2 Parts", and a count of 0 stays singular.
     */
    private String getNotes(int action, int count, boolean is_estimate){
        String _action = getAction(action, false);
        String notes = (is_estimate ? String.format("Engineer added %s %d Part to the Estimate", _action, count) : String.format("Engineer %s %d Part", _action, count));
        return count > 1 ? notes+"s" : notes;
    }

    private PutRemoteEngineerHistory getPREHObject(int action, int count, boolean is_estimate){
        PutRemoteEngineerHistory puteg = new PutRemoteEngineerHistory();
        // The shared history list is emptied first, so each history object carries only this one
        // entry.
        ehArrLst.clear();
        // Estimate entries always use the fixed title "ADDED ESTIMATE PART". Other entries use the
        // action's uppercase label.
        return is_estimate ? putRemoteEngineerHistory("ADDED ESTIMATE PART", getNotes(action, count, is_estimate), puteg) : putRemoteEngineerHistory(getAction(action, true), getNotes(action, count, is_estimate), puteg);
    }

    /**
     * This is not a pure check. With Skyline chosen, the part's sale price is added to the running
     * total before comparing, and it stays added even when the check fails.
     */
    private boolean isPartsCostGreaterThanEstimate(Part part){
        boolean isPartsCostGreater = false;
        if(getSettingsBean().isSkylineURLChoosed())chargeablePartsTotalSalePrice += AppointmentUtil.genAmount(part.getSalePrice());
        // An estimate of -1 turns the limit off. For example, with an estimate of 50 and a running
        // total of 40, adding a part priced 15 gives 55, which is over the estimate.
        if( estimatedPartsCost != -1 && chargeablePartsTotalSalePrice > estimatedPartsCost){
            // Confirming this alert with isRefreshJob true reloads the job instead of closing the
            // screen.
            showInfoDialogInsertPartScreen(getString(R.string.add_part_to_job), getString(R.string.you_cannot_increase_jobcost), true, false);
            isPartsCostGreater = true;
        } else {
           isPartsCostGreater = false;
        }
        return isPartsCostGreater;
    }

    private void showInfoDialogInsertPartScreen(String dialogTitle, String dialogMsg, boolean isAlert, final boolean isRefreshJob) {
        // Showing a dialog on a finishing activity is skipped, because the window is going away.
        if(isFinishing())return;
        // One dialog field is reused, so any dialog already showing is dismissed before it is
        // replaced.
        if(downloadInfoDialog != null && downloadInfoDialog.isShowing()){
            downloadInfoDialog.dismiss();
        }

        // new instance when dismissed
        saveStateHandler = new LovelySaveStateHandler();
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
        CheckBox cbDontShowAgain = (CheckBox) downloadInfoDialog.findViewById(R.id.ld_cb_dont_show_again);
        // The info dialog's "don't show again" box is hidden, so the message always appears.
        cbDontShowAgain.setVisibility(View.GONE);
        Button info_btn_no = (Button) downloadInfoDialog.findViewById(R.id.ld_btn_confirm);
        info_btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadInfoDialog.dismiss();
                // The job is reloaded only when asked to and the network is up. In every other
                // case the screen closes.
                if(isRefreshJob) {
                    if (ConnectionChangeReceiver.checkNet(InsertPartsActivity.this)) {
                        if (isFinishing()) return;
                        showGetProgressFancyDialog(true);
                        // The appointment request waits 1000 ms after the progress dialog is
                        // shown.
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
                                // The photo file name is generated before either choice, so both
                                // the camera and the gallery result have a target file.
                                getTakePhotoFile();
                                switch (which) {
                                    case 0:
                                        // The camera starts only in Skyline mode. Otherwise this
                                        // choice does nothing beyond naming the file.
                                        if(getSettingsBean().isSkylineURLChoosed()){
                                            startCameraForBothVideoAndPhoto();
                                        }
                                        break;
                                    case 1:
                                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                        // Request code 401 identifies the gallery pick when the
                                        // result comes back.
                                        InsertPartsActivity.this.startActivityForResult(intent, 401);
                                        break;
                                }
                            }
                        })
                        .show();
            }
        });
    }

    private void getTakePhotoFile(){
        // Files are named from the PARTDELIVERY string, the job number and "-", with a .jpg
        // extension, under /rm_photos.
        TEMP_PHOTO_FILE = FileUtil.genInternalPhotoFilename(InsertPartsActivity.this,
                "/rm_photos",
                getString(R.string.PARTDELIVERY) + jobNo + "-",
                ".jpg", true);
    }

    private void setSpareinForm(Spare sp) {
        showOrHideLayout(true);
        setForm(sp);
    }

    private void setPartDatainForm(ArrayList<Spare> spares, ArrayList<String> selected_items, boolean single_item) {
        this.spares = spares;
        // Delivery mode is set for any single_item call, but the form is filled only when exactly
        // one item is selected.
        if (single_item) {
            isDeliveryPart = true;
            if(selected_items.size() == 1){
                setSpareinForm(this.spares.get(0));
            }
        }
    }

    private void createCodeAlertDialog(ArrayList<String> codes, int tabId , EditText et) {
        // The array is sized from tabSize on first use and never resized. tabId must therefore
        // stay between 1 and that first size.
        if(ets == null) ets = new EditText[tabSize];
        ets[tabId-1] = et;
        // The request code is tabId + 3000, so the result can be routed back to ets[tabId - 1].
        startCharFilterRecyclerActivityForResultStringLoadFromResponseData(tabId + 3000, codes, true, false);
    }

    private void createCodeAlertDialogDynamic(ArrayList<String> codes, int tabId , EditText et, String faultCode_pscl_index) {
        if(ets == null) ets = new EditText[tabSize];
        ets[tabId-1] = et;
        startPinnedSectionActivityForResultString( codes, tabId + 3000, true, true, faultCode_pscl_index);
    }

    private void showFaultCodes() {
        //clear all exsisting FaultCodes(s)
        tblFCsDynamicFromStock.removeAllViews();
        tblFCsDynamicNonStock.removeAllViews();
        tblFCsDynamicAdj.removeAllViews();

        tblFCsGenericFromStock.removeAllViews();
        tblFCsGenericNonStock.removeAllViews();
        tblFCsGenericAdj.removeAllViews();

        // tabSize is raised before the rows are inflated, because inflateFCRowLayout reads it as
        // the row's tab id. The first code gets id 1, matching ets[0].
        for (RawPartFaultCodes item : rawPartFCs) {
            tabSize += 1;
            TableRow trFCDynamic = inflateFCRowLayout(item);
            // Each raw fault code gets its own row in all three dynamic tables. The three rows
            // share one tab id and one tag.
            tblFCsDynamicFromStock.addView(trFCDynamic);

            trFCDynamic = inflateFCRowLayout(item);
            tblFCsDynamicNonStock.addView(trFCDynamic);

            trFCDynamic = inflateFCRowLayout(item);
            tblFCsDynamicAdj.addView(trFCDynamic);

            isDynamicFaultCodesExist = true;
        }

        // With no raw fault codes, the dynamic sections are hidden on every tab.
        if(!isDynamicFaultCodesExist){
            findViewById(R.id.faultCodesLayoutAdj).setVisibility(View.GONE);
            findViewById(R.id.faultCodesLayoutNonStock).setVisibility(View.GONE);
            findViewById(R.id.faultCodesLayoutFromStock).setVisibility(View.GONE);
        }

        // The generic tables are cleared here but not filled, so their sections stay hidden unless
        // the flag was set elsewhere.
        if(!isGenericFaultcodesExist){
            findViewById(R.id.layoutGenericFCsAdj).setVisibility(View.GONE);
            findViewById(R.id.layoutGenericFCsNonStock).setVisibility(View.GONE);
            findViewById(R.id.layoutGenericFCsFromStock).setVisibility(View.GONE);
        }
    }

    private TableRow inflateFCRowLayout(RawPartFaultCodes item) {
        // The row is inflated with a null parent, so the table layout params below must be set by
        // hand.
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
        // The fault code ID is used as the tag so that clearFaultCodes can find this field with
        // findViewWithTag.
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
     * A quantity rejected by AppointmentUtil.isNotNull becomes "0".
     */
    private String genQuantity(String q) { return AppointmentUtil.isNotNull(q) ? q : "0"; }
    private String genQuantity(Integer q) {
        // A null Integer becomes the text "null" through string concatenation.
        return q + "";
    }

    /**
     * An adjustment is sent as a placeholder part with quantity 1 and part number "NO PART".
     */
    private Part genAdjustment() {
        Part part = new Part();
        part.setPartStatus("ADJUSTMENT");
        part.setDescription("ADJUSTMENT");
        part.setQuantity("1");
        part.setPartNo("NO PART");
        return part;
    }

    private void showSuppliersList(final int source) {
        // Suppliers are looked up only in Skyline mode. Outside it, this method does nothing.
        boolean isEmpty = getSettingsBean().isSkylineURLChoosed() && AbstractActivity.getSLLookupSuppliersResponse() == null;
        if(isEmpty){
            // The flag records which field opened the list (113 or 105), so the list can reopen
            // for that field once the lookup returns.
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

    private void showOrHideLayout(boolean show) {
        int visible = 0;
        if (show) {
            visible = View.VISIBLE;
            partsSearch.setVisibility(View.GONE);
        } else {
            // INVISIBLE keeps the form's space in the layout while the search is shown.
            visible = View.INVISIBLE;
            partsSearch.setVisibility(View.VISIBLE);
        }
        for (int i=insertFromStockLayout.getChildCount() - 1; i>=0; i--) {
            insertFromStockLayout.getChildAt(i).setVisibility(visible);
        }
        fautCodeLayout.setVisibility(visible);
        buttonLayout.setVisibility(visible);
        // Without parts defaults, the three tip rows are hidden. Nothing here shows them again.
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
        // The panel and mainboard serial rows are always hidden, whether the form is shown or not.
        findViewById(R.id.trPanelSerial).setVisibility(View.GONE);
        findViewById(R.id.trMainboardSerial).setVisibility(View.GONE);
    }

    private void clearFaultCodes() {
        for (RawPartFaultCodes item : rawPartFCs) {
            EditText et = null;
            // lastTabId selects the table: 0 for from-stock, 1 for non-stock, 2 for adjustment.
            // Any other value finds no field.
            switch (lastTabId) {
                case 0:
                    et = (EditText)tblFCsDynamicFromStock.findViewWithTag(item.getPartFaultCodeID());
                    break;
                case 1:
                    et = (EditText)tblFCsDynamicNonStock.findViewWithTag(item.getPartFaultCodeID());
                    break;
                case 2:
                    et = (EditText)tblFCsDynamicAdj.findViewWithTag(item.getPartFaultCodeID());
                    break;
            }

            if(et != null){
                Log.d(TAG, "tblFCsDynamic --> EditText Value "+et.getEditableText().toString());
                et.getEditableText().clear();
                // Removing the tag means a later clear will not find this field again.
                et.setTag(null);
            } else {
                Log.d(TAG, "tblFCsDynamic --> EditText Value "+"null");
            }
        }
    }


    private ArrayList<PartFaultCode> getFaultCodes() {
        ArrayList<PartFaultCode> partFaultCodes = null;
        // An empty selection map returns null rather than an empty list.
        if(partFaultCodesHm.size() > 0) {
            partFaultCodes = new ArrayList<PartFaultCode>();

            for (RawPartFaultCodes item : rawPartFCs) {
                PartFaultCode pfc = new PartFaultCode();
                pfc.setDateValue("");
                pfc.setIntegerValue("");
                pfc.setPartFaultCodeID(item.getPartFaultCodeID());
                pfc.setStringValue("");
                // Codes missing from the map get a null lookup ID, but they are still sent.
                pfc.setPartFaultCodeLookupID(partFaultCodesHm.get(item.getPartFaultCodeID()));
                partFaultCodes.add(pfc);
            }
        }
        return partFaultCodes;
    }
}

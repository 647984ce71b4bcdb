/*
 * Runs the lookups tab of the settings screen: a table of lookup lists, each with an update
 * switch, a last-downloaded date, and rows that respond to gestures. Switch taps, the refresh
 * buttons and the Yes button of the download dialog all set the activity's isLoad flags and then
 * call refreshLookupsData. That method turns the flags into a list of switches and starts the
 * activity's download calls. Long pressing a row shows that lookup's stored data, and double
 * tapping shows its request URL. This fragment, SettingsActivity and static fields of
 * AbstractActivity all share the flags and the switch and date views. onCreateView must run before
 * any other method, because it binds those views into the activity.
 */
package com.syneren.remoteengineering;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.syneren.remoteengineering.beans.LookupSettingsBean;
import com.syneren.remoteengineering.beans.request.LookupCHActions;
import com.syneren.remoteengineering.beans.request.LookupClientsSQL;
import com.syneren.remoteengineering.beans.request.LookupCompletionStatus;
import com.syneren.remoteengineering.beans.request.LookupFaultCodes;
import com.syneren.remoteengineering.beans.request.LookupInboundFaultCodesSQL;
import com.syneren.remoteengineering.beans.request.LookupLocations;
import com.syneren.remoteengineering.beans.request.LookupMakesSQL;
import com.syneren.remoteengineering.beans.request.LookupModelsSQL;
import com.syneren.remoteengineering.beans.request.LookupPallets;
import com.syneren.remoteengineering.beans.request.LookupPartStatus;
import com.syneren.remoteengineering.beans.request.LookupRepairDescriptions;
import com.syneren.remoteengineering.beans.request.LookupRepairTypes;
import com.syneren.remoteengineering.beans.request.LookupRepairTypesCompletionStatus;
import com.syneren.remoteengineering.beans.request.LookupServiceTypes;
import com.syneren.remoteengineering.beans.request.LookupSkillSets;
import com.syneren.remoteengineering.beans.request.LookupStockItemSQL;
import com.syneren.remoteengineering.beans.request.LookupStockLocation;
import com.syneren.remoteengineering.beans.request.LookupStockTemplateSQL;
import com.syneren.remoteengineering.beans.request.LookupSubServiceProvider;
import com.syneren.remoteengineering.beans.request.LookupSuppliers;
import com.syneren.remoteengineering.beans.request.LookupUnitTypes;
import com.syneren.remoteengineering.beans.request.REDefaults;
import com.syneren.remoteengineering.beans.request.RemoteEngineeringAppTheme;
import com.syneren.remoteengineering.beans.request.RemoteQuestions;
import com.syneren.remoteengineering.receiver.ConnectionChangeReceiver;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.widget.UpdateCheckBox;
import com.syneren.remoteengineering.widget.ViewGestureDetectorLookupsTableRow;
import com.yarolegovich.lovelydialog.LovelyDialogCompat;
import com.yarolegovich.lovelydialog.LovelySaveStateHandler;
import com.yarolegovich.lovelydialog.LovelyStandardDialog;

import java.util.ArrayList;

public class DefaultLookupsFragment extends Fragment implements ViewGestureDetectorLookupsTableRow.OnLayoutGestureListener {
    /**
     * These values are passed to each row's gesture listener and come back as layoutID.
     */
    private static final int SHOW_REDEFAULTS = 1;
    /**
     * Row IDs run from 1 to 31. Each one is bound to exactly one row in
     * setLookupRowSingleDoublleAndLongClickGestureListener, so a new lookup row needs a new unique
     * value and a matching registration there.
     */
    private static final int SHOW_REAPPTHEMES = 2;
    private static final int SHOW_CHACTIONS = 3;
    private static final int SHOW_REQUESTIONS = 4;
    private static final int SHOW_REPAIR_DESC = 5;
    private static final int SHOW_MAKES = 6;
    private static final int SHOW_SUPPLIER = 7;
    private static final int SHOW_UNIT_TYPES = 8;
    private static final int SHOW_UNIT_LOCATIONS = 9;
    private static final int SHOW_COMPLETION_STATUS = 10;
    private static final int SHOW_STOCK_ITEMS = 11;
    private static final int SHOW_FAULT_CODES = 12;
    private static final int SHOW_MODELS = 13;
    private static final int SHOW_STOCK_LOCATIONS = 14;
    private static final int SHOW_SERVICE_TYPES = 15;
    private static final int SHOW_REPAIR_TYPES = 16;
    /**
     * This is the only public row ID, so other classes can use it to refer to the inbound fault
     * codes row.
     */
    public static final int SHOW_INBOUND_FAULTCODES = 17;
    private static final int SHOW_PALLETS = 18;
    private static final int SHOW_PART_STATUSES = 19;
    private static final int SHOW_SUB_SERVICEPROVIDERS = 20;
    private static final int SHOW_CLIENTS = 21;
    private static final int SHOW_SKILLSETS = 22;
    private static final int SHOW_CHARGETYPES = 23;
    private static final int SHOW_JOBTYPES = 24;
    private static final int SHOW_BILL_OF_MATERIALS = 25;
    private static final int SHOW_SL_MODELS = 26;
    private static final int SHOW_SL_STOCKITEMS = 27;
    private static final int SHOW_SL_FAULTCODES = 28;
    private static final int SHOW_SL_BOM = 29;
    private static final int SHOW_CUSTOMER_TITLES = 30;
    private static final int SHOW_SMS_TEMPLATES = 31;

    /**
     * These are the table rows bound in initDefaultLookups. Each one reports gestures back to this
     * fragment with its SHOW_ value, and the rows are tinted with info_color while a dialog or
     * list screen for them is open.
     */
    private ViewGestureDetectorLookupsTableRow rowREDefaultsLu, rowREAppThemeLu, rowChActionsLu, rowREQuestionsLu, rowRepairDescLu,
            rowMakesLu, rowSuppliersLu, rowUnitTypesLu, rowUnitLocationsLu, rowCompStatusLu, rowStockItemsLu,
            rowFaultCodesLu, rowModelsLu, rowStockLocationsLu, rowServiceTypesLu, rowRepairTypesLu, rowInboundFaultCodesLu,
            rowPalletsLu, rowPartStatusLu, rowSubServiceProviderLu, rowClientsLu, rowChargeTypesLu, rowJobTypesLu, rowSkillSetsLu, rowBOMLu,
            rowCustomerTitlesLu, row_LookupSMSTemplatesLu, row_SLUnitModels, row_SLStockitems, row_SLFaultCodes, row_SLBom;
    /**
     * This stays null until onCreateView inflates the layout. setUserVisibleHint tests it because
     * the hint can arrive before any view exists.
     */
    private View rootView;
    /**
     * This is the hosting activity, cast once in onCreateView. The fragment reads and writes many
     * of its public fields, so it only works inside a SettingsActivity.
     */
    private SettingsActivity settingsActivity;
    /**
     * Set when a long press opens a data list screen. onResume reads it on return to clear the row
     * tint and then resets it.
     */
    private boolean isDisplayedLookupsDataScreen = false;

    /*Each update switch refreshes only its own lookup*/
    private View.OnClickListener onClickUpdate = new View.OnClickListener() {
        // Refreshes only the tapped lookup. It first clears every isLoad flag on the activity,
        // including ones left over from an earlier "download all", then sets just the one flag
        // that belongs to the clicked switch. Without the reset, earlier selections would be
        // downloaded again along with the new one.
        @Override
        public void onClick(View v) {
            // Marks this as a single-lookup request, not a "download all", for the activity code
            // that reads isDownloadAllLookupsClicked.
            settingsActivity.isDownloadAllLookupsClicked = false;

            // There are 32 flags in all, one per switch. The four SL flags are cleared here too,
            // so a tap never carries over a Skyline-only selection.
            settingsActivity.isLoadSLBom = false;
            settingsActivity.isLoadSLFaultCodes = false;
            settingsActivity.isLoadSLStockItems = false;
            settingsActivity.isLoadSLUnitModels = false;
            settingsActivity.isLoadBillofMaterials = false;
            settingsActivity.isLoadSMSTemplates = false;
            settingsActivity.isLoadSkillSets = false;
            settingsActivity.isLoadSubServiceProviders = false;
            settingsActivity.isLoadPartStatuses = false;
            settingsActivity.isLoadPallets = false;
            settingsActivity.isLoadInboundFaultCodes = false;
            settingsActivity.isLoadReAppTheme = false;
            settingsActivity.isLoadClients = false;
            settingsActivity.isLoadRepairTypes = false;
            settingsActivity.isLoadServicetypes = false;
            settingsActivity.isLoadStockLocations = false;
            settingsActivity.isLoadRetailers = false;
            settingsActivity.isLoadModels = false;
            settingsActivity.isLoadFaultCodes = false;
            settingsActivity.isLoadSpares = false;
            settingsActivity.isLoadJobTypes = false;
            settingsActivity.isLoadChargeTypes = false;
            settingsActivity.isLoadCompletionStatus = false;
            settingsActivity.isLoadUnitLocations = false;
            settingsActivity.isLoadUnitTypes = false;
            settingsActivity.isLoadSuppliers = false;
            settingsActivity.isLoadCustomerTitles = false;
            settingsActivity.isLoadChActions = false;
            settingsActivity.isLoadMakes = false;
            settingsActivity.isLoadRepairDesription = false;
            settingsActivity.isLoadReDefaults = false;
            settingsActivity.isLoadReQuestions = false;

            // The switch ID chooses which flag to set, and some names do not match. For example,
            // switch_unitmodels sets isLoadUnitTypes, switch_stockitems sets isLoadSpares and
            // switch_jpfaulcodes sets isLoadFaultCodes. The clicked switch is left unchecked each
            // time.
            switch (v.getId()) {
                case R.id.switch_InboundFaultCodes:
                    settingsActivity.switch_InboundFaultCodes.setChecked(false);
                    settingsActivity.isLoadInboundFaultCodes = true;
                    break;
                case R.id.switch_Pallets:
                    settingsActivity.switch_Pallets.setChecked(false);
                    settingsActivity.isLoadPallets = true;
                    break;
                case R.id.switch_PartStatus:
                    settingsActivity.switch_PartStatus.setChecked(false);
                    settingsActivity.isLoadPartStatuses = true;
                    break;
                case R.id.switch_RepairTypes:
                    settingsActivity.switch_RepairTypes.setChecked(false);
                    settingsActivity.isLoadRepairTypes = true;
                    break;
                case R.id.switch_SLBom:
                    settingsActivity.switch_SLBom.setChecked(false);
                    settingsActivity.isLoadSLBom = true;
                    break;
                case R.id.switch_SLFaultCodes:
                    settingsActivity.switch_SLFaultCodes.setChecked(false);
                    settingsActivity.isLoadSLFaultCodes = true;
                    break;
                case R.id.switch_SLStockitems:
                    settingsActivity.switch_SLStockitems.setChecked(false);
                    settingsActivity.isLoadSLStockItems = true;
                    break;
                case R.id.switch_SLUnitModels:
                    settingsActivity.switch_SLUnitModels.setChecked(false);
                    settingsActivity.isLoadSLUnitModels = true;
                    break;
                case R.id.switch_SMSTemplate:
                    settingsActivity.switch_SMSTemplate.setChecked(false);
                    settingsActivity.isLoadSMSTemplates = true;
                    break;
                case R.id.switch_Service_types:
                    settingsActivity.switch_Service_types.setChecked(false);
                    settingsActivity.isLoadServicetypes = true;
                    break;
                case R.id.switch_SubServiceProviders:
                    settingsActivity.switch_SubServiceProviders.setChecked(false);
                    settingsActivity.isLoadSubServiceProviders = true;
                    break;
                case R.id.switch_bom:
                    settingsActivity.switch_Bom.setChecked(false);
                    settingsActivity.isLoadBillofMaterials = true;
                    break;
                case R.id.switch_chactions:
                    settingsActivity.switch_chactions.setChecked(false);
                    settingsActivity.isLoadChActions = true;
                    break;
                case R.id.switch_chargetypes:
                    settingsActivity.switch_chargetypes.setChecked(false);
                    settingsActivity.isLoadChargeTypes = true;
                    break;
                case R.id.switch_clients:
                    settingsActivity.switch_Clients.setChecked(false);
                    settingsActivity.isLoadClients = true;
                    break;
                case R.id.switch_completestatus:
                    settingsActivity.switch_completestatus.setChecked(false);
                    settingsActivity.isLoadCompletionStatus = true;
                    break;
                case R.id.switch_customertitles:
                    settingsActivity.switch_customertitles.setChecked(false);
                    settingsActivity.isLoadCustomerTitles = true;
                    break;
                case R.id.switch_jobtypes:
                    settingsActivity.switch_jobtypes.setChecked(false);
                    settingsActivity.isLoadJobTypes = true;
                    break;
                case R.id.switch_jpfaulcodes:
                    settingsActivity.switch_jpfaulcodes.setChecked(false);
                    settingsActivity.isLoadFaultCodes = true;
                    break;
                case R.id.switch_makes:
                    settingsActivity.switch_makes.setChecked(false);
                    settingsActivity.isLoadMakes = true;
                    break;
                case R.id.switch_models:
                    settingsActivity.switch_models.setChecked(false);
                    settingsActivity.isLoadModels = true;
                    break;
                case R.id.switch_reAppTheme:
                    settingsActivity.switch_ReAppThemes.setChecked(false);
                    settingsActivity.isLoadReAppTheme = true;
                    break;
                case R.id.switch_redefaults:
                    settingsActivity.switch_redefaults.setChecked(false);
                    settingsActivity.isLoadReDefaults = true;
                    break;
                case R.id.switch_repairdesc:
                    settingsActivity.switch_repairdesc.setChecked(false);
                    settingsActivity.isLoadRepairDesription = true;
                    break;
                case R.id.switch_requestions:
                    settingsActivity.switch_requestions.setChecked(false);
                    settingsActivity.isLoadReQuestions = true;
                    break;
                case R.id.switch_retailers:
                    settingsActivity.switch_retailers.setChecked(false);
                    settingsActivity.isLoadRetailers = true;
                    break;
                case R.id.switch_skillsets:
                    settingsActivity.switch_SkillSets.setChecked(false);
                    settingsActivity.isLoadSkillSets = true;
                    break;
                case R.id.switch_stockitems:
                    settingsActivity.switch_stockitems.setChecked(false);
                    settingsActivity.isLoadSpares = true;
                    break;
                case R.id.switch_stocklocations:
                    settingsActivity.switch_stocklocations.setChecked(false);
                    settingsActivity.isLoadStockLocations = true;
                    break;
                case R.id.switch_suppliers:
                    settingsActivity.switch_suppliers.setChecked(false);
                    settingsActivity.isLoadSuppliers = true;
                    break;
                case R.id.switch_unitlocations:
                    settingsActivity.switch_unitlocations.setChecked(false);
                    settingsActivity.isLoadUnitLocations = true;
                    break;
                case R.id.switch_unitmodels:
                    settingsActivity.switch_unitmodels.setChecked(false);
                    settingsActivity.isLoadUnitTypes = true;
                    break;
                // An unknown view ID leaves every flag false. refreshLookupsData then finds
                // nothing selected and shows the mandatory-selection message.
                default:
                    break;
            }
            // The false argument reaches refreshLookupAPIsAndGetDownloadCsvURL as its first
            // parameter when one of the CSV lookups (clients, stock items, fault codes, models,
            // makes and so on) was tapped.
            refreshLookupsData(false);
        }
    };

    /**
     * Reacts when this tab becomes visible. Visibility is refreshed first so that the row-based
     * download below reads current row states. A pending startup download (isStartDownloadLookups)
     * runs once: it downloads every visible lookup, pushes the remote engineer clients, and then
     * clears both one-shot flags so that switching tabs does not repeat it.
     */
    @Override
    public void setUserVisibleHint(boolean visible) {
        Log.d("DefaultLookupsFragment", "Visible " + visible);
        if (rootView != null && visible) {
            setLookupRowsVisibility();

            if (settingsActivity.isStartDownloadLookups) {
                loadLookupAPIsofVisibleCircleButtons(false);
                settingsActivity.startPutRemoteEngineerClients(false);
                settingsActivity.isStartDownloadLookups = false;
                AbstractActivity.isShowLookupsTab = false;

            }
            // Hides the activity's shortcut button while this tab shows, if the settings bean asks
            // for it. Nothing here shows it again.
            if (AbstractActivity.getSettingsBean().isHideShortcutMenu()) {
                settingsActivity.bmbRe.setVisibility(View.GONE);
            }

        }

        super.setUserVisibleHint(visible);
    }

    /**
     * Order matters here. settingsActivity must be set before initDefaultLookups, which writes the
     * switch and date views into the activity. The theme colours are applied after the views
     * exist.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("DefaultLookupsFragment", "onCreateView >>");
        settingsActivity = ((SettingsActivity) getActivity());
        rootView = inflater.inflate(R.layout.tab_settings_lookups_new, container, false);
        initDefaultLookups(rootView);
        applyCustomThemeColors(rootView);
        return rootView;
    }

    /**
     * Lets this fragment contribute the done/refresh menu handled in onCreateOptionsMenu and
     * onOptionsItemSelected.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * Returning from a data list screen started by a long press clears the row tint once. The flag
     * is reset, so later resumes leave the rows alone.
     */
    @Override
    public void onResume() {
        if (isDisplayedLookupsDataScreen) {
            applyDefaultTableRowBg();
            isDisplayedLookupsDataScreen = false;
        }
        super.onResume();
    }

    /**
     * Resets the 27 main rows to white, which undoes the info_color tint set by long press, double
     * tap and isDataAvailable. The SL rows are never tinted by this fragment, so they are not
     * listed here.
     */
    private void applyDefaultTableRowBg() {
        rowREDefaultsLu.setBackgroundColor(Color.WHITE);
        rowREAppThemeLu.setBackgroundColor(Color.WHITE);
        rowChActionsLu.setBackgroundColor(Color.WHITE);
        rowCustomerTitlesLu.setBackgroundColor(Color.WHITE);
        rowREQuestionsLu.setBackgroundColor(Color.WHITE);
        rowRepairDescLu.setBackgroundColor(Color.WHITE);
        rowMakesLu.setBackgroundColor(Color.WHITE);
        rowSuppliersLu.setBackgroundColor(Color.WHITE);
        rowUnitTypesLu.setBackgroundColor(Color.WHITE);
        rowUnitLocationsLu.setBackgroundColor(Color.WHITE);
        rowCompStatusLu.setBackgroundColor(Color.WHITE);
        rowStockItemsLu.setBackgroundColor(Color.WHITE);
        rowFaultCodesLu.setBackgroundColor(Color.WHITE);
        rowModelsLu.setBackgroundColor(Color.WHITE);
        rowStockLocationsLu.setBackgroundColor(Color.WHITE);
        rowServiceTypesLu.setBackgroundColor(Color.WHITE);
        rowRepairTypesLu.setBackgroundColor(Color.WHITE);
        rowInboundFaultCodesLu.setBackgroundColor(Color.WHITE);
        rowPalletsLu.setBackgroundColor(Color.WHITE);
        rowPartStatusLu.setBackgroundColor(Color.WHITE);
        rowSubServiceProviderLu.setBackgroundColor(Color.WHITE);
        rowClientsLu.setBackgroundColor(Color.WHITE);
        rowChargeTypesLu.setBackgroundColor(Color.WHITE);
        rowJobTypesLu.setBackgroundColor(Color.WHITE);
        rowSkillSetsLu.setBackgroundColor(Color.WHITE);
        rowBOMLu.setBackgroundColor(Color.WHITE);
        row_LookupSMSTemplatesLu.setBackgroundColor(Color.WHITE);
    }

    /**
     * Registers this fragment as the gesture listener for all 31 rows, pairing each row with its
     * SHOW_ value. The listener callbacks below receive that value as layoutID.
     */
    private void setLookupRowSingleDoublleAndLongClickGestureListener() {
        rowREDefaultsLu.setOnLayoutGestureListener(this, SHOW_REDEFAULTS);
        rowREAppThemeLu.setOnLayoutGestureListener(this, SHOW_REAPPTHEMES);
        rowChActionsLu.setOnLayoutGestureListener(this, SHOW_CHACTIONS);
        rowCustomerTitlesLu.setOnLayoutGestureListener(this, SHOW_CUSTOMER_TITLES);
        rowREQuestionsLu.setOnLayoutGestureListener(this, SHOW_REQUESTIONS);
        rowRepairDescLu.setOnLayoutGestureListener(this, SHOW_REPAIR_DESC);
        rowMakesLu.setOnLayoutGestureListener(this, SHOW_MAKES);
        rowSuppliersLu.setOnLayoutGestureListener(this, SHOW_SUPPLIER);
        rowUnitTypesLu.setOnLayoutGestureListener(this, SHOW_UNIT_TYPES);
        rowUnitLocationsLu.setOnLayoutGestureListener(this, SHOW_UNIT_LOCATIONS);
        rowCompStatusLu.setOnLayoutGestureListener(this, SHOW_COMPLETION_STATUS);
        rowStockItemsLu.setOnLayoutGestureListener(this, SHOW_STOCK_ITEMS);
        rowFaultCodesLu.setOnLayoutGestureListener(this, SHOW_FAULT_CODES);
        rowModelsLu.setOnLayoutGestureListener(this, SHOW_MODELS);
        rowStockLocationsLu.setOnLayoutGestureListener(this, SHOW_STOCK_LOCATIONS);
        rowServiceTypesLu.setOnLayoutGestureListener(this, SHOW_SERVICE_TYPES);
        rowRepairTypesLu.setOnLayoutGestureListener(this, SHOW_REPAIR_TYPES);
        rowInboundFaultCodesLu.setOnLayoutGestureListener(this, SHOW_INBOUND_FAULTCODES);
        rowPalletsLu.setOnLayoutGestureListener(this, SHOW_PALLETS);
        rowPartStatusLu.setOnLayoutGestureListener(this, SHOW_PART_STATUSES);
        rowSubServiceProviderLu.setOnLayoutGestureListener(this, SHOW_SUB_SERVICEPROVIDERS);
        rowClientsLu.setOnLayoutGestureListener(this, SHOW_CLIENTS);
        rowChargeTypesLu.setOnLayoutGestureListener(this, SHOW_CHARGETYPES);
        rowJobTypesLu.setOnLayoutGestureListener(this, SHOW_JOBTYPES);
        rowSkillSetsLu.setOnLayoutGestureListener(this, SHOW_SKILLSETS);
        rowBOMLu.setOnLayoutGestureListener(this, SHOW_BILL_OF_MATERIALS);
        row_LookupSMSTemplatesLu.setOnLayoutGestureListener(this, SHOW_SMS_TEMPLATES);
        row_SLUnitModels.setOnLayoutGestureListener(this, SHOW_SL_MODELS);
        row_SLStockitems.setOnLayoutGestureListener(this, SHOW_SL_STOCKITEMS);
        row_SLBom.setOnLayoutGestureListener(this, SHOW_SL_BOM);
        row_SLFaultCodes.setOnLayoutGestureListener(this, SHOW_SL_FAULTCODES);

    }

    /**
     * View.getVisibility reports only the view's own flag and not its parents'. A row counts as
     * visible even if a containing group is GONE, so rows whose lookup must be skipped are hidden
     * individually in setLookupRowsVisibility.
     */
    private boolean isLookupVisible(View viewById) {
        return viewById.getVisibility() == View.VISIBLE;
    }

    /**
     * Home and Done both just finish the activity. Refresh clears the two static "download all"
     * flags and runs refreshLookupsData with whatever isLoad flags are still set on the activity,
     * for example the flag set by the last switch tap.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                settingsActivity.finish();
                return true;
            case R.id.action_done:
                Log.d("DefaultLookupsFragment", "Done button clicked...");
                settingsActivity.finish();

                return true;
            case R.id.action_refresh:
                Log.d("DefaultLookupsFragment", "Refresh button clicked...");

                /*Reset isDownloadAllLookups*/
                AbstractActivity.isDownloadAllLookups = false;
                AbstractActivity.isDownloadAllChangedLookups = false;
                refreshLookupsData(false);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The menu is cleared before inflating so that items added by the activity or by another tab
     * do not appear twice next to done_actions_menu.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
        inflater.inflate(R.menu.done_actions_menu, menu);

    }

    /**
     * Binds the 31 rows and hands the 32 switches and date labels to the activity's public fields.
     * Both the activity and this fragment then update the same view objects. It attaches
     * onClickUpdate to every switch, starts them all unchecked, applies row visibility and dates,
     * and wires the four buttons.
     */
    private void initDefaultLookups(View rootView) {

        rowREDefaultsLu = (ViewGestureDetectorLookupsTableRow) rootView.findViewById(R.id.row_REDefaults);
        rowREAppThemeLu = (ViewGestureDetectorLookupsTableRow) rootView.findViewById(R.id.row_REAppTheme);
        rowChActionsLu = (ViewGestureDetectorLookupsTableRow) rootView.findViewById(R.id.row_ChActions);
        rowCustomerTitlesLu = (ViewGestureDetectorLookupsTableRow) rootView.findViewById(R.id.row_CustomerTitles);
        rowREQuestionsLu = (ViewGestureDetectorLookupsTableRow) rootView.findViewById(R.id.row_REQuestions);
        rowRepairDescLu = (ViewGestureDetectorLookupsTableRow) rootView.findViewById(R.id.row_RepairDesc);
        rowMakesLu = (ViewGestureDetectorLookupsTableRow) rootView.findViewById(R.id.row_Makes);
        rowSuppliersLu = (ViewGestureDetectorLookupsTableRow) rootView.findViewById(R.id.row_Suppliers);
        rowUnitTypesLu = (ViewGestureDetectorLookupsTableRow) rootView.findViewById(R.id.row_UnitTypes);
        rowUnitLocationsLu = (ViewGestureDetectorLookupsTableRow) rootView.findViewById(R.id.row_Unitlocations);
        rowCompStatusLu = (ViewGestureDetectorLookupsTableRow) rootView.findViewById(R.id.row_CompleteStatus);
        rowStockItemsLu = (ViewGestureDetectorLookupsTableRow) rootView.findViewById(R.id.row_Stockitems);
        rowFaultCodesLu = (ViewGestureDetectorLookupsTableRow) rootView.findViewById(R.id.row_FaultCodes);
        rowModelsLu = (ViewGestureDetectorLookupsTableRow) rootView.findViewById(R.id.row_Models);
        rowStockLocationsLu = (ViewGestureDetectorLookupsTableRow) rootView.findViewById(R.id.row_LookupStockLocations);
        rowServiceTypesLu = (ViewGestureDetectorLookupsTableRow) rootView.findViewById(R.id.row_LookupServiceTypes);
        rowRepairTypesLu = (ViewGestureDetectorLookupsTableRow) rootView.findViewById(R.id.row_LookupRepairTypes);
        rowInboundFaultCodesLu = (ViewGestureDetectorLookupsTableRow) rootView.findViewById(R.id.row_LookupInboundFaultCodes);
        rowPalletsLu = (ViewGestureDetectorLookupsTableRow) rootView.findViewById(R.id.row_LookupPallets);
        rowPartStatusLu = (ViewGestureDetectorLookupsTableRow) rootView.findViewById(R.id.row_LookupPartStatus);
        rowSubServiceProviderLu = (ViewGestureDetectorLookupsTableRow) rootView.findViewById(R.id.row_LookupSubServiceProvider);
        rowClientsLu = (ViewGestureDetectorLookupsTableRow) rootView.findViewById(R.id.row_LookupClients);
        rowChargeTypesLu = (ViewGestureDetectorLookupsTableRow) rootView.findViewById(R.id.row_LookupChargeTypes);
        rowJobTypesLu = (ViewGestureDetectorLookupsTableRow) rootView.findViewById(R.id.row_LookupJobTypes);
        rowSkillSetsLu = (ViewGestureDetectorLookupsTableRow) rootView.findViewById(R.id.row_LookupSkillsets);
        rowBOMLu = (ViewGestureDetectorLookupsTableRow) rootView.findViewById(R.id.row_LookupBom);
        row_LookupSMSTemplatesLu = (ViewGestureDetectorLookupsTableRow) rootView.findViewById(R.id.row_LookupSMSTemplates);
        row_SLUnitModels = (ViewGestureDetectorLookupsTableRow) rootView.findViewById(R.id.row_SLUnitModels);
        row_SLStockitems = (ViewGestureDetectorLookupsTableRow) rootView.findViewById(R.id.row_SLStockitems);
        row_SLFaultCodes = (ViewGestureDetectorLookupsTableRow) rootView.findViewById(R.id.row_SLFaultCodes);
        row_SLBom = (ViewGestureDetectorLookupsTableRow) rootView.findViewById(R.id.row_SLBom);


        // From here on the switch fields live on the activity, not on this fragment.
        // onClickUpdate, addToSwitchesBtnList and the download methods all reach them through
        // settingsActivity.
        settingsActivity.switch_redefaults = (UpdateCheckBox) rootView.findViewById(R.id.switch_redefaults);
        settingsActivity.switch_ReAppThemes = (UpdateCheckBox) rootView.findViewById(R.id.switch_reAppTheme);
        settingsActivity.switch_requestions = (UpdateCheckBox) rootView.findViewById(R.id.switch_requestions);
        settingsActivity.switch_repairdesc = (UpdateCheckBox) rootView.findViewById(R.id.switch_repairdesc);
        settingsActivity.switch_makes = (UpdateCheckBox) rootView.findViewById(R.id.switch_makes);
        settingsActivity.switch_chactions = (UpdateCheckBox) rootView.findViewById(R.id.switch_chactions);
        settingsActivity.switch_customertitles = (UpdateCheckBox) rootView.findViewById(R.id.switch_customertitles);
        settingsActivity.switch_suppliers = (UpdateCheckBox) rootView.findViewById(R.id.switch_suppliers);
        settingsActivity.switch_unitmodels = (UpdateCheckBox) rootView.findViewById(R.id.switch_unitmodels);
        settingsActivity.switch_unitlocations = (UpdateCheckBox) rootView.findViewById(R.id.switch_unitlocations);
        settingsActivity.switch_completestatus = (UpdateCheckBox) rootView.findViewById(R.id.switch_completestatus);
        settingsActivity.switch_chargetypes = (UpdateCheckBox) rootView.findViewById(R.id.switch_chargetypes);
        settingsActivity.switch_jobtypes = (UpdateCheckBox) rootView.findViewById(R.id.switch_jobtypes);
        settingsActivity.switch_stockitems = (UpdateCheckBox) rootView.findViewById(R.id.switch_stockitems);
        settingsActivity.switch_jpfaulcodes = (UpdateCheckBox) rootView.findViewById(R.id.switch_jpfaulcodes);
        settingsActivity.switch_models = (UpdateCheckBox) rootView.findViewById(R.id.switch_models);
        settingsActivity.switch_retailers = (UpdateCheckBox) rootView.findViewById(R.id.switch_retailers);
        settingsActivity.switch_stocklocations = (UpdateCheckBox) rootView.findViewById(R.id.switch_stocklocations);
        settingsActivity.switch_Service_types = (UpdateCheckBox) rootView.findViewById(R.id.switch_Service_types);
        settingsActivity.switch_RepairTypes = (UpdateCheckBox) rootView.findViewById(R.id.switch_RepairTypes);
        settingsActivity.switch_InboundFaultCodes = (UpdateCheckBox) rootView.findViewById(R.id.switch_InboundFaultCodes);
        settingsActivity.switch_Pallets = (UpdateCheckBox) rootView.findViewById(R.id.switch_Pallets);
        settingsActivity.switch_PartStatus = (UpdateCheckBox) rootView.findViewById(R.id.switch_PartStatus);
        settingsActivity.switch_SubServiceProviders = (UpdateCheckBox) rootView.findViewById(R.id.switch_SubServiceProviders);
        settingsActivity.switch_Clients = (UpdateCheckBox) rootView.findViewById(R.id.switch_clients);
        settingsActivity.switch_SkillSets = (UpdateCheckBox) rootView.findViewById(R.id.switch_skillsets);
        settingsActivity.switch_Bom = (UpdateCheckBox) rootView.findViewById(R.id.switch_bom);
        settingsActivity.switch_SMSTemplate = (UpdateCheckBox) rootView.findViewById(R.id.switch_SMSTemplate);

        settingsActivity.switch_SLUnitModels = (UpdateCheckBox) rootView.findViewById(R.id.switch_SLUnitModels);
        settingsActivity.switch_SLStockitems = (UpdateCheckBox) rootView.findViewById(R.id.switch_SLStockitems);
        settingsActivity.switch_SLFaultCodes = (UpdateCheckBox) rootView.findViewById(R.id.switch_SLFaultCodes);
        settingsActivity.switch_SLBom = (UpdateCheckBox) rootView.findViewById(R.id.switch_SLBom);



        // The four SL labels are bound here too. setDownloadedDateText fills them from the same
        // getters as their main counterparts.
        settingsActivity.tvDownloadedDate_redefaults = (TextView) rootView.findViewById(R.id.tvREDefaultsDownloadedDate);
        settingsActivity.tvDownloadedDate_ReAppThemes = (TextView) rootView.findViewById(R.id.tvREAppThemeDownloadedDate);
        settingsActivity.tvDownloadedDate_requestions = (TextView) rootView.findViewById(R.id.tvREQuestionsDownloadedDate);
        settingsActivity.tvDownloadedDate_repairdesc = (TextView) rootView.findViewById(R.id.tvRepairDescDownloadedDate);
        settingsActivity.tvDownloadedDate_makes = (TextView) rootView.findViewById(R.id.tvMakesDownloadedDate);
        settingsActivity.tvDownloadedDate_chactions = (TextView) rootView.findViewById(R.id.tvChActionsDownloadedDate);
        settingsActivity.tvDownloadedDate_CustomerTitles = (TextView) rootView.findViewById(R.id.tvCustomerTitleDownloadedDate);
        settingsActivity.tvDownloadedDate_suppliers = (TextView) rootView.findViewById(R.id.tvSuppliersDownloadedDate);
        settingsActivity.tvDownloadedDate_unitmodels = (TextView) rootView.findViewById(R.id.tvUnitTypesDownloadedDate);
        settingsActivity.tvDownloadedDate_unitlocations = (TextView) rootView.findViewById(R.id.tvUnitlocationsDownloadedDate);
        settingsActivity.tvDownloadedDate_completestatus = (TextView) rootView.findViewById(R.id.tvCompleteStatusDownloadedDate);
        settingsActivity.tvDownloadedDate_chargetypes = (TextView) rootView.findViewById(R.id.tvChargeTypesDownloadedDate);
        settingsActivity.tvDownloadedDate_jobtypes = (TextView) rootView.findViewById(R.id.tvJobTypesDownloadedDate);
        settingsActivity.tvDownloadedDate_stockitems = (TextView) rootView.findViewById(R.id.tvStockitemsDownloadedDate);
        settingsActivity.tvDownloadedDate_jpfaulcodes = (TextView) rootView.findViewById(R.id.tvFaultCodesDownloadedDate);
        settingsActivity.tvDownloadedDate_models = (TextView) rootView.findViewById(R.id.tvModelsDownloadedDate);
        settingsActivity.tvDownloadedDate_stocklocations = (TextView) rootView.findViewById(R.id.tvStockLocationsDownloadedDate);
        settingsActivity.tvDownloadedDate_Service_types = (TextView) rootView.findViewById(R.id.tvServiceTypesDownloadedDate);
        settingsActivity.tvDownloadedDate_RepairTypes = (TextView) rootView.findViewById(R.id.tvRepairTypesDownloadedDate);
        settingsActivity.tvDownloadedDate_InboundFaultCodes = (TextView) rootView.findViewById(R.id.tvInboundFaultCodesDownloadedDate);
        settingsActivity.tvDownloadedDate_Pallets = (TextView) rootView.findViewById(R.id.tvPalletsDownloadedDate);
        settingsActivity.tvDownloadedDate_PartStatus = (TextView) rootView.findViewById(R.id.tvPartStatusDownloadedDate);
        settingsActivity.tvDownloadedDate_SubServiceProviders = (TextView) rootView.findViewById(R.id.tvSubServiceDownloadedDate);
        settingsActivity.tvDownloadedDate_Clients = (TextView) rootView.findViewById(R.id.tvClientsDownloadedDate);
        settingsActivity.tvDownloadedDate_SkillSets = (TextView) rootView.findViewById(R.id.tvSkillsetsDownloadedDate);
        settingsActivity.tvDownloadedDate_Bom = (TextView) rootView.findViewById(R.id.tvBomDownloadedDate);
        settingsActivity.tvDownloadedDate_SMSTemplates = (TextView) rootView.findViewById(R.id.tvSMSTemplatesDownloadedDate);
        settingsActivity.tvSLUnitModelsDownloadedDate = (TextView) rootView.findViewById(R.id.tvSLUnitModelsDownloadedDate);
        settingsActivity.tvSLStockitemsDownloadedDate = (TextView) rootView.findViewById(R.id.tvSLStockitemsDownloadedDate);
        settingsActivity.tvSLFaultCodesDownloadedDate = (TextView) rootView.findViewById(R.id.tvSLFaultCodesDownloadedDate);
        settingsActivity.tvSLBomDownloadedDate = (TextView) rootView.findViewById(R.id.tvSLBomDownloadedDate);




        // One shared listener serves all 32 switches. onClickUpdate tells them apart by view ID,
        // so each new switch also needs a case there.
        settingsActivity.switch_redefaults.setOnClickListener(onClickUpdate);
        settingsActivity.switch_requestions.setOnClickListener(onClickUpdate);
        settingsActivity.switch_repairdesc.setOnClickListener(onClickUpdate);
        settingsActivity.switch_makes.setOnClickListener(onClickUpdate);
        settingsActivity.switch_chactions.setOnClickListener(onClickUpdate);
        settingsActivity.switch_customertitles.setOnClickListener(onClickUpdate);
        settingsActivity.switch_suppliers.setOnClickListener(onClickUpdate);
        settingsActivity.switch_unitmodels.setOnClickListener(onClickUpdate);
        settingsActivity.switch_unitlocations.setOnClickListener(onClickUpdate);
        settingsActivity.switch_completestatus.setOnClickListener(onClickUpdate);
        settingsActivity.switch_chargetypes.setOnClickListener(onClickUpdate);
        settingsActivity.switch_jobtypes.setOnClickListener(onClickUpdate);
        settingsActivity.switch_stockitems.setOnClickListener(onClickUpdate);
        settingsActivity.switch_jpfaulcodes.setOnClickListener(onClickUpdate);
        settingsActivity.switch_models.setOnClickListener(onClickUpdate);
        settingsActivity.switch_retailers.setOnClickListener(onClickUpdate);
        settingsActivity.switch_stocklocations.setOnClickListener(onClickUpdate);
        settingsActivity.switch_Service_types.setOnClickListener(onClickUpdate);
        settingsActivity.switch_RepairTypes.setOnClickListener(onClickUpdate);
        settingsActivity.switch_Clients.setOnClickListener(onClickUpdate);
        settingsActivity.switch_ReAppThemes.setOnClickListener(onClickUpdate);
        settingsActivity.switch_InboundFaultCodes.setOnClickListener(onClickUpdate);
        settingsActivity.switch_Pallets.setOnClickListener(onClickUpdate);
        settingsActivity.switch_PartStatus.setOnClickListener(onClickUpdate);
        settingsActivity.switch_SubServiceProviders.setOnClickListener(onClickUpdate);
        settingsActivity.switch_SkillSets.setOnClickListener(onClickUpdate);
        settingsActivity.switch_Bom.setOnClickListener(onClickUpdate);
        settingsActivity.switch_SMSTemplate.setOnClickListener(onClickUpdate);
        settingsActivity.switch_SLUnitModels.setOnClickListener(onClickUpdate);
        settingsActivity.switch_SLStockitems.setOnClickListener(onClickUpdate);
        settingsActivity.switch_SLFaultCodes.setOnClickListener(onClickUpdate);
        settingsActivity.switch_SLBom.setOnClickListener(onClickUpdate);




        
        // Every switch starts unchecked. A lookup is chosen only by setting its isLoad flag, not
        // by reading the checked state here.
        settingsActivity.switch_redefaults.setChecked(false);
        settingsActivity.switch_requestions.setChecked(false);
        settingsActivity.switch_repairdesc.setChecked(false);
        settingsActivity.switch_makes.setChecked(false);
        settingsActivity.switch_chactions.setChecked(false);
        settingsActivity.switch_customertitles.setChecked(false);
        settingsActivity.switch_suppliers.setChecked(false);
        settingsActivity.switch_unitmodels.setChecked(false);
        settingsActivity.switch_unitlocations.setChecked(false);
        settingsActivity.switch_completestatus.setChecked(false);
        settingsActivity.switch_chargetypes.setChecked(false);
        settingsActivity.switch_jobtypes.setChecked(false);
        settingsActivity.switch_stockitems.setChecked(false);
        settingsActivity.switch_jpfaulcodes.setChecked(false);
        settingsActivity.switch_models.setChecked(false);
        settingsActivity.switch_retailers.setChecked(false);
        settingsActivity.switch_stocklocations.setChecked(false);
        settingsActivity.switch_Service_types.setChecked(false);
        settingsActivity.switch_RepairTypes.setChecked(false);
        settingsActivity.switch_Clients.setChecked(false);
        settingsActivity.switch_ReAppThemes.setChecked(false);
        settingsActivity.switch_InboundFaultCodes.setChecked(false);
        settingsActivity.switch_Pallets.setChecked(false);
        settingsActivity.switch_PartStatus.setChecked(false);
        settingsActivity.switch_SubServiceProviders.setChecked(false);
        settingsActivity.switch_SkillSets.setChecked(false);
        settingsActivity.switch_Bom.setChecked(false);
        settingsActivity.switch_SMSTemplate.setChecked(false);
        settingsActivity.switch_SLUnitModels.setChecked(false);
        settingsActivity.switch_SLStockitems.setChecked(false);
        settingsActivity.switch_SLFaultCodes.setChecked(false);
        settingsActivity.switch_SLBom.setChecked(false);

        // In Skyline mode the Skyline-only lookup group is hidden right away.
        // setLookupRowsVisibility repeats this on each call.
        if (AbstractActivity.getSettingsBean().isSkylineURLChoosed())
            rootView.findViewById(R.id.skylineLookups).setVisibility(View.GONE);

        // Also fills in the last-downloaded dates, through setLookupDownloadedDateRowsVisibility
        // and setDownloadedDateText.
        setLookupRowsVisibility();

        // Refresh Selected uses the same path as the menu refresh. It clears the static "download
        // all" flags and downloads whatever isLoad flags are currently set.
        rootView.findViewById(R.id.refresh_Selected).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*Reset isDownloadAllLookups*/
                AbstractActivity.isDownloadAllLookups = false;
                AbstractActivity.isDownloadAllChangedLookups = false;
                refreshLookupsData(false);
            }
        });

        // Full download of every visible lookup, behind a network check and a confirmation dialog.
        rootView.findViewById(R.id.updateAll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayRefreshAllAlert(false);
            }
        });

        // Downloads only the four SL lookups, whose flags come from their rows' visibility. There
        // is no confirmation dialog.
        rootView.findViewById(R.id.updateAllSkyline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadLookupAPIsofVisibleCircleButtonsSkyline(false);
            }
        });

        // Same dialog as Update All, but the Yes button downloads only changed data.
        rootView.findViewById(R.id.refresh_changed_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayRefreshAllAlert(true);
            }
        });
        // Gesture listeners are attached last, once every row field has been bound.
        setLookupRowSingleDoublleAndLongClickGestureListener();

    }

    /**
     * Decides which lookup rows show. This matters beyond the layout, because
     * loadLookupAPIsofVisibleCircleButtons downloads exactly the visible rows. In Skyline mode,
     * charge and job types are hidden and the SL rows are always hidden. The driver check comes
     * afterwards and wins over the Skyline block: a "Trunk Driver" in Skyline mode first gets
     * repair types VISIBLE and then GONE.
     */
    private void setLookupRowsVisibility() {

        /**for Skyline */
        if (AbstractActivity.getSettingsBean().isSkylineURLChoosed()) {
            // Hides the Skyline-only group. The four SL rows inside it are also hidden one by one
            // further down, because isLookupVisible only checks a row's own flag.
            rootView.findViewById(R.id.skylineLookups).setVisibility(View.GONE);

            rowStockLocationsLu.setVisibility(View.VISIBLE);
            rowChargeTypesLu.setVisibility(View.GONE);
            rowJobTypesLu.setVisibility(View.GONE);

            rowRepairTypesLu.setVisibility(View.VISIBLE);
            rowPartStatusLu.setVisibility(View.VISIBLE);
            rowClientsLu.setVisibility(View.VISIBLE);
            rowSkillSetsLu.setVisibility(View.VISIBLE);
            rowBOMLu.setVisibility(View.VISIBLE);

            // Pallets, sub service providers, inbound fault codes and service types are hidden in
            // both branches. Only the non-live branch also makes SMS templates and customer titles
            // visible. On a live system those two keep their layout visibility.
            if (AppointmentUtil.isAppSystemTypeLive(settingsActivity)) {
                rowPalletsLu.setVisibility(View.GONE);
                rowSubServiceProviderLu.setVisibility(View.GONE);
                rowInboundFaultCodesLu.setVisibility(View.GONE);
                rowServiceTypesLu.setVisibility(View.GONE);
            } else {

                rowInboundFaultCodesLu.setVisibility(View.GONE);
                rowPalletsLu.setVisibility(View.GONE);
                rowSubServiceProviderLu.setVisibility(View.GONE);
                rowServiceTypesLu.setVisibility(View.GONE);
                row_LookupSMSTemplatesLu.setVisibility(View.VISIBLE);
                rowCustomerTitlesLu.setVisibility(View.VISIBLE);
            }
            // Hidden directly so that isLookupVisible reports false for them and a full download
            // skips them.
            row_SLUnitModels.setVisibility(View.GONE);
            row_SLStockitems.setVisibility(View.GONE);
            row_SLFaultCodes.setVisibility(View.GONE);
            row_SLBom.setVisibility(View.GONE);
        }

        // The job function is compared ignoring case, so "delivery driver" also matches. A null
        // job function skips this block through isNotNull. Outside Skyline mode this block is the
        // only visibility change this method makes.
        if (AppointmentUtil.isNotNull(AbstractActivity.getSettingsBean().getJobFunction()) && (AppointmentUtil.isStringEqualsIgnoreCase((AbstractActivity.getSettingsBean().getJobFunction()), "Delivery Driver") || AppointmentUtil.isStringEqualsIgnoreCase((AbstractActivity.getSettingsBean().getJobFunction()), "Trunk Driver"))) {
            rowRepairDescLu.setVisibility(View.GONE);
            rowSuppliersLu.setVisibility(View.GONE);
            rowFaultCodesLu.setVisibility(View.GONE);

            rowServiceTypesLu.setVisibility(View.GONE);
            rowRepairTypesLu.setVisibility(View.GONE);
            rowInboundFaultCodesLu.setVisibility(View.GONE);
        }
        // Each call updates the date rows and their text to match the rows just set.
        setLookupDownloadedDateRowsVisibility();
    }

    /**
     * Mirrors setLookupRowsVisibility onto the matching _LastDownloaded rows, so a date line shows
     * only when its lookup row does. A change to one method's conditions needs the same change in
     * the other.
     */
    private void setLookupDownloadedDateRowsVisibility() {
        /**for Skyline */
        if (AbstractActivity.getSettingsBean().isSkylineURLChoosed()) {
            rootView.findViewById(R.id.row_LookupStockLocations_LastDownloaded).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.row_LookupChargeTypes_LastDownloaded).setVisibility(View.GONE);
            rootView.findViewById(R.id.row_LookupJobTypes_LastDownloaded).setVisibility(View.GONE);
            rootView.findViewById(R.id.row_LookupRepairTypes_LastDownloaded).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.row_LookupPartStatus_LastDownloaded).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.row_LookupClients_LastDownloaded).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.row_LookupSkillsets_LastDownloaded).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.row_LookupBom_LastDownloaded).setVisibility(View.VISIBLE);

            // As with the lookup rows, customer titles and SMS templates date rows are shown only
            // in the non-live branch.
            if (AppointmentUtil.isAppSystemTypeLive(settingsActivity)) {
                rootView.findViewById(R.id.row_LookupPallets_LastDownloaded).setVisibility(View.GONE);
                rootView.findViewById(R.id.row_LookupSubServiceProvider_LastDownloaded).setVisibility(View.GONE);
                rootView.findViewById(R.id.row_LookupInboundFaultCodes_LastDownloaded).setVisibility(View.GONE);
                rootView.findViewById(R.id.row_LookupServiceTypes_LastDownloaded).setVisibility(View.GONE);
            } else {

                rootView.findViewById(R.id.row_LookupPallets_LastDownloaded).setVisibility(View.GONE);
                rootView.findViewById(R.id.row_LookupSubServiceProvider_LastDownloaded).setVisibility(View.GONE);
                rootView.findViewById(R.id.row_LookupInboundFaultCodes_LastDownloaded).setVisibility(View.GONE);
                rootView.findViewById(R.id.row_LookupServiceTypes_LastDownloaded).setVisibility(View.GONE);
                rootView.findViewById(R.id.row_CustomerTitles_LastDownloaded).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.row_LookupSMSTemplates_LastDownloaded).setVisibility(View.VISIBLE);
            }

            rootView.findViewById(R.id.row_SLUnitModels_LastDownloaded).setVisibility(View.GONE);
            rootView.findViewById(R.id.row_SLStockitems_LastDownloaded).setVisibility(View.GONE);
            rootView.findViewById(R.id.row_SLFaultCodes_LastDownloaded).setVisibility(View.GONE);
            rootView.findViewById(R.id.row_SLBom_LastDownloaded).setVisibility(View.GONE);
        }

        // The driver check runs after the Skyline block, so it can hide date rows that the Skyline
        // block just made visible.
        if (AppointmentUtil.isNotNull(AbstractActivity.getSettingsBean().getJobFunction()) && (AppointmentUtil.isStringEqualsIgnoreCase((AbstractActivity.getSettingsBean().getJobFunction()), "Delivery Driver") || AppointmentUtil.isStringEqualsIgnoreCase((AbstractActivity.getSettingsBean().getJobFunction()), "Trunk Driver"))) {
            rootView.findViewById(R.id.row_RepairDesc_LastDownloaded).setVisibility(View.GONE);
            rootView.findViewById(R.id.row_Suppliers_LastDownloaded).setVisibility(View.GONE);
            rootView.findViewById(R.id.row_FaultCodes_LastDownloaded).setVisibility(View.GONE);

            rootView.findViewById(R.id.row_LookupServiceTypes_LastDownloaded).setVisibility(View.GONE);
            rootView.findViewById(R.id.row_LookupRepairTypes_LastDownloaded).setVisibility(View.GONE);
            rootView.findViewById(R.id.row_LookupInboundFaultCodes_LastDownloaded).setVisibility(View.GONE);
        }
        // Text is refreshed on every visibility pass. Dates written by a finished download appear
        // the next time this runs, such as when the tab becomes visible again.
        setDownloadedDateText();
    }


    /**
     * Copies each last-downloaded date string from the shared lookup settings bean into its label.
     * The bean must already be loaded, because its getters are called with no null check.
     */
    private void setDownloadedDateText() {

        LookupSettingsBean lookupSettingsBean = AbstractActivity.getLookupSettingsBean();

        settingsActivity.tvDownloadedDate_redefaults.setText(lookupSettingsBean.getReDefaults_LastDownloadedDate());
        settingsActivity.tvDownloadedDate_ReAppThemes.setText(lookupSettingsBean.getReAppThemes_lastDownloadedDate());
        settingsActivity.tvDownloadedDate_requestions.setText(lookupSettingsBean.getReQuestions_LastDownloadedDate());
        settingsActivity.tvDownloadedDate_repairdesc.setText(lookupSettingsBean.getRepairDesc_LastDownloadedDate());
        settingsActivity.tvDownloadedDate_makes.setText(lookupSettingsBean.getMakes_LastDownloadedDate());
        settingsActivity.tvDownloadedDate_chactions.setText(lookupSettingsBean.getChActions_LastDownloadedDate());
        settingsActivity.tvDownloadedDate_CustomerTitles.setText(lookupSettingsBean.getCustomerTitles_LastDownloadedDate());
        settingsActivity.tvDownloadedDate_suppliers.setText(lookupSettingsBean.getSuppliers_LastDownloadedDate());
        settingsActivity.tvDownloadedDate_unitmodels.setText(lookupSettingsBean.getUnitmodels_LastDownloadedDate());
        settingsActivity.tvDownloadedDate_unitlocations.setText(lookupSettingsBean.getUnitlocations_LastDownloadedDate());
        settingsActivity.tvDownloadedDate_completestatus.setText(lookupSettingsBean.getCompletestatus_LastDownloadedDate());
        settingsActivity.tvDownloadedDate_chargetypes.setText(lookupSettingsBean.getChargetypes_LastDownloadedDate());
        settingsActivity.tvDownloadedDate_jobtypes.setText(lookupSettingsBean.getJobtypes_LastDownloadedDate());
        settingsActivity.tvDownloadedDate_stockitems.setText(lookupSettingsBean.getStockitems_LastDownloadedDate());
        settingsActivity.tvDownloadedDate_jpfaulcodes.setText(lookupSettingsBean.getJpfaulcodes_LastDownloadedDate());
        settingsActivity.tvDownloadedDate_models.setText(lookupSettingsBean.getModels_LastDownloadedDate());
        settingsActivity.tvDownloadedDate_stocklocations.setText(lookupSettingsBean.getStocklocations_LastDownloadedDate());
        settingsActivity.tvDownloadedDate_Service_types.setText(lookupSettingsBean.getServicetypes_LastDownloadedDate());
        settingsActivity.tvDownloadedDate_RepairTypes.setText(lookupSettingsBean.getRepairTypes_LastDownloadedDate());
        settingsActivity.tvDownloadedDate_InboundFaultCodes.setText(lookupSettingsBean.getInboundFaultCodes_LastDownloadedDate());
        settingsActivity.tvDownloadedDate_Pallets.setText(lookupSettingsBean.getPallets_LastDownloadedDate());
        settingsActivity.tvDownloadedDate_PartStatus.setText(lookupSettingsBean.getPartStatus_LastDownloadedDate());
        settingsActivity.tvDownloadedDate_SubServiceProviders.setText(lookupSettingsBean.getSubServiceProviders_LastDownloadedDate());
        settingsActivity.tvDownloadedDate_Clients.setText(lookupSettingsBean.getClients_LastDownloadedDate());
        settingsActivity.tvDownloadedDate_SkillSets.setText(lookupSettingsBean.getSkillSets_LastDownloadedDate());
        settingsActivity.tvDownloadedDate_Bom.setText(lookupSettingsBean.getBOM_LastDownloadedDate());
        settingsActivity.tvDownloadedDate_SMSTemplates.setText(lookupSettingsBean.getSMSTemplates_LastDownloadedDate());

        // The SL labels reuse the main getters, so an SL date always equals its counterpart. For
        // example, the SL unit models label shows the unit models date.
        settingsActivity.tvSLUnitModelsDownloadedDate.setText(lookupSettingsBean.getUnitmodels_LastDownloadedDate());
        settingsActivity.tvSLStockitemsDownloadedDate.setText(lookupSettingsBean.getStockitems_LastDownloadedDate());
        settingsActivity.tvSLFaultCodesDownloadedDate.setText(lookupSettingsBean.getJpfaulcodes_LastDownloadedDate());
        settingsActivity.tvSLBomDownloadedDate.setText(lookupSettingsBean.getBOM_LastDownloadedDate());


    }

    /**
     * Checks connectivity before asking. Without a network only a short toast appears and no flags
     * change.
     */
    private void displayRefreshAllAlert(final boolean isDownloadChangedData) {
        if (ConnectionChangeReceiver.checkNet(settingsActivity)) {
            // The activity builds the message text, passing false.
            String message = settingsActivity.getDownloadLookupsAlertMessageBasedOnNetwork(false);
            showStandardDialogForDownloadLookups(message, isDownloadChangedData);
        } else {
            Toast.makeText(settingsActivity,"No internet, Please check Network connection.",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the confirmation dialog. A new save-state handler is stored on the activity under ID
     * 6001, and setSavedInstanceState(null) means nothing is restored into this dialog. The dialog
     * cannot be cancelled by back or outside taps, so the user must choose Yes or No. No has a
     * null listener and only closes the dialog.
     */
    private void showStandardDialogForDownloadLookups(String message, final boolean isDownloadChangedData) {
        settingsActivity.saveStateHandler = new LovelySaveStateHandler();
        new LovelyStandardDialog(settingsActivity, R.style.EditTextTintTheme)
                .setTopColorRes(R.color.darkBlueGrey)
                .setButtonsColorRes(R.color.darkGreen)
                .setIcon(R.drawable.ic_action_file_download_white2)
                .setTitle(R.string.Download_Lookups)
                .setInstanceStateHandler(6001, settingsActivity.saveStateHandler)
                .setSavedInstanceState(null)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.yes, LovelyDialogCompat.wrap(new DialogInterface.OnClickListener() {
                    // Passes the dialog's flag straight through: true downloads changed data only,
                    // false downloads everything visible.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (isDownloadChangedData) {
                            loadLookupAPIsofVisibleCircleButtons(true);
                        } else {
                            loadLookupAPIsofVisibleCircleButtons(false);
                        }
                    }
                }))
                .setNegativeButton(R.string.No, null)
                .show();
    }

    /**
     * Selects every visible lookup and starts the download. All 32 switches are unchecked, then
     * each isLoad flag is set from its row's visibility. getView() is used, so the view must
     * exist. For example, in Skyline mode on a live system, the pallets row is GONE, so
     * isLoadPallets becomes false.
     */
    private void loadLookupAPIsofVisibleCircleButtons(boolean isDownloadChangedData) {
        settingsActivity.switch_redefaults.setChecked(false);
        settingsActivity.switch_requestions.setChecked(false);
        settingsActivity.switch_repairdesc.setChecked(false);
        settingsActivity.switch_makes.setChecked(false);
        settingsActivity.switch_chactions.setChecked(false);
        settingsActivity.switch_customertitles.setChecked(false);
        settingsActivity.switch_suppliers.setChecked(false);
        settingsActivity.switch_unitmodels.setChecked(false);
        settingsActivity.switch_unitlocations.setChecked(false);
        settingsActivity.switch_completestatus.setChecked(false);
        settingsActivity.switch_chargetypes.setChecked(false);
        settingsActivity.switch_jobtypes.setChecked(false);
        settingsActivity.switch_stockitems.setChecked(false);
        settingsActivity.switch_jpfaulcodes.setChecked(false);
        settingsActivity.switch_models.setChecked(false);
        settingsActivity.switch_retailers.setChecked(false);
        settingsActivity.switch_stocklocations.setChecked(false);
        settingsActivity.switch_Service_types.setChecked(false);
        settingsActivity.switch_RepairTypes.setChecked(false);
        settingsActivity.switch_Clients.setChecked(false);
        settingsActivity.switch_ReAppThemes.setChecked(false);
        settingsActivity.switch_InboundFaultCodes.setChecked(false);
        settingsActivity.switch_Pallets.setChecked(false);
        settingsActivity.switch_PartStatus.setChecked(false);
        settingsActivity.switch_SubServiceProviders.setChecked(false);
        settingsActivity.switch_SkillSets.setChecked(false);
        settingsActivity.switch_Bom.setChecked(false);
        settingsActivity.switch_SMSTemplate.setChecked(false);
        settingsActivity.switch_SLUnitModels.setChecked(false);
        settingsActivity.switch_SLStockitems.setChecked(false);
        settingsActivity.switch_SLFaultCodes.setChecked(false);
        settingsActivity.switch_SLBom.setChecked(false);

        // This line and the ones below map each row to its flag. A row that is hidden, whether by
        // Skyline mode, system type or job function, is simply not downloaded.
        settingsActivity.isLoadReDefaults = isLookupVisible(getView().findViewById(R.id.row_REDefaults));
        settingsActivity.isLoadChActions = isLookupVisible(getView().findViewById(R.id.row_ChActions));
        settingsActivity.isLoadCustomerTitles = isLookupVisible(getView().findViewById(R.id.row_CustomerTitles));
        settingsActivity.isLoadReAppTheme = isLookupVisible(getView().findViewById(R.id.row_REAppTheme));
        settingsActivity.isLoadReQuestions = isLookupVisible(getView().findViewById(R.id.row_REQuestions));
        settingsActivity.isLoadRepairDesription = isLookupVisible(getView().findViewById(R.id.row_RepairDesc));
        settingsActivity.isLoadMakes = isLookupVisible(getView().findViewById(R.id.row_Makes));
        settingsActivity.isLoadSuppliers = isLookupVisible(getView().findViewById(R.id.row_Suppliers));
        settingsActivity.isLoadUnitTypes = isLookupVisible(getView().findViewById(R.id.row_UnitTypes));
        settingsActivity.isLoadUnitLocations = isLookupVisible(getView().findViewById(R.id.row_Unitlocations));
        settingsActivity.isLoadCompletionStatus = isLookupVisible(getView().findViewById(R.id.row_CompleteStatus));
        settingsActivity.isLoadChargeTypes = isLookupVisible(getView().findViewById(R.id.row_LookupChargeTypes));
        settingsActivity.isLoadJobTypes = isLookupVisible(getView().findViewById(R.id.row_LookupJobTypes));
        settingsActivity.isLoadSpares = isLookupVisible(getView().findViewById(R.id.row_Stockitems));
        settingsActivity.isLoadFaultCodes = isLookupVisible(getView().findViewById(R.id.row_FaultCodes));
        settingsActivity.isLoadModels = isLookupVisible(getView().findViewById(R.id.row_Models));
        // Retailers are always left out of a full download, whatever row state exists.
        settingsActivity.isLoadRetailers = false;
        settingsActivity.isLoadStockLocations = isLookupVisible(getView().findViewById(R.id.row_LookupStockLocations));
        settingsActivity.isLoadServicetypes = isLookupVisible(getView().findViewById(R.id.row_LookupServiceTypes));
        settingsActivity.isLoadRepairTypes = isLookupVisible(getView().findViewById(R.id.row_LookupRepairTypes));
        settingsActivity.isLoadClients = isLookupVisible(getView().findViewById(R.id.row_LookupClients));
        settingsActivity.isLoadSkillSets = isLookupVisible(getView().findViewById(R.id.row_LookupSkillsets));
        settingsActivity.isLoadSMSTemplates = isLookupVisible(getView().findViewById(R.id.row_LookupSMSTemplates));
        settingsActivity.isLoadBillofMaterials = isLookupVisible(getView().findViewById(R.id.row_LookupBom));
        settingsActivity.isLoadInboundFaultCodes = isLookupVisible(getView().findViewById(R.id.row_LookupInboundFaultCodes));
        settingsActivity.isLoadPallets = isLookupVisible(getView().findViewById(R.id.row_LookupPallets));
        settingsActivity.isLoadPartStatuses = isLookupVisible(getView().findViewById(R.id.row_LookupPartStatus));
        settingsActivity.isLoadSubServiceProviders = isLookupVisible(getView().findViewById(R.id.row_LookupSubServiceProvider));
        settingsActivity.isLoadSLUnitModels = isLookupVisible(getView().findViewById(R.id.row_SLUnitModels));
        settingsActivity.isLoadSLStockItems = isLookupVisible(getView().findViewById(R.id.row_SLStockitems));
        settingsActivity.isLoadSLFaultCodes = isLookupVisible(getView().findViewById(R.id.row_SLFaultCodes));
        settingsActivity.isLoadSLBom = isLookupVisible(getView().findViewById(R.id.row_SLBom));

        // The two modes set opposite static flags. Changed-data mode clears
        // isDownloadAllLookupsClicked and calls refreshLookupsData(false). Full mode records the
        // start time and sets the clicked flag. The activity reads these flags after the calls
        // start.
        if (isDownloadChangedData) {
            AbstractActivity.isDownloadAllLookups = false;
            AbstractActivity.isDownloadAllChangedLookups = true;
            settingsActivity.isDownloadAllLookupsClicked = false;
            refreshLookupsData(false);
        } else {
            // downloadsStartTime is taken just before the downloads begin, so the activity can
            // measure the whole run from this point.
            AbstractActivity.isDownloadAllLookups = true;
            AbstractActivity.isDownloadAllChangedLookups = false;
            settingsActivity.downloadsStartTime = System.currentTimeMillis();
            settingsActivity.isDownloadAllLookupsClicked = true;
            refreshLookupsData(true);
        }
    }

    /**
     * Selects only the four SL lookups. Every other flag is cleared first, then the four SL flags
     * follow their rows' visibility. The parameter is not read, and refreshLookupsData always
     * receives true.
     */
    private void loadLookupAPIsofVisibleCircleButtonsSkyline(boolean isDownloadChangedData) {
        settingsActivity.isDownloadAllLookupsClicked = false;
        settingsActivity.switch_SLUnitModels.setChecked(false);
        settingsActivity.switch_SLStockitems.setChecked(false);
        settingsActivity.switch_SLFaultCodes.setChecked(false);
        settingsActivity.switch_SLBom.setChecked(false);

        // Clearing all 32 flags keeps an earlier selection from riding along with the SL download.
        settingsActivity.isLoadSLBom =false;
        settingsActivity.isLoadSLFaultCodes =false;
        settingsActivity.isLoadSLStockItems =false;
        settingsActivity.isLoadSLUnitModels =false;
        settingsActivity.isLoadBillofMaterials =false;
        settingsActivity.isLoadSMSTemplates =false;
        settingsActivity.isLoadSkillSets =false;
        settingsActivity.isLoadSubServiceProviders =false;
        settingsActivity.isLoadPartStatuses =false;
        settingsActivity.isLoadPallets =false;
        settingsActivity.isLoadInboundFaultCodes =false;
        settingsActivity.isLoadReAppTheme =false;
        settingsActivity.isLoadClients =false;
        settingsActivity.isLoadRepairTypes =false;
        settingsActivity.isLoadServicetypes =false;
        settingsActivity.isLoadStockLocations =false;
        settingsActivity.isLoadRetailers =false;
        settingsActivity.isLoadModels =false;
        settingsActivity.isLoadFaultCodes =false;
        settingsActivity.isLoadSpares =false;
        settingsActivity.isLoadJobTypes =false;
        settingsActivity.isLoadChargeTypes =false;
        settingsActivity.isLoadCompletionStatus =false;
        settingsActivity.isLoadUnitLocations =false;
        settingsActivity.isLoadUnitTypes =false;
        settingsActivity.isLoadSuppliers =false;
        settingsActivity.isLoadCustomerTitles =false;
        settingsActivity.isLoadChActions =false;
        settingsActivity.isLoadMakes =false;
        settingsActivity.isLoadRepairDesription =false;
        settingsActivity.isLoadReDefaults =false;
        settingsActivity.isLoadReQuestions =false;

        settingsActivity.isLoadSLUnitModels = isLookupVisible(getView().findViewById(R.id.row_SLUnitModels));
        settingsActivity.isLoadSLStockItems = isLookupVisible(getView().findViewById(R.id.row_SLStockitems));
        settingsActivity.isLoadSLFaultCodes = isLookupVisible(getView().findViewById(R.id.row_SLFaultCodes));
        settingsActivity.isLoadSLBom = isLookupVisible(getView().findViewById(R.id.row_SLBom));

        // Marks this as a full download for the activity, the same as the non-changed branch of
        // loadLookupAPIsofVisibleCircleButtons.
        AbstractActivity.isDownloadAllLookups = true;
        AbstractActivity.isDownloadAllChangedLookups = false;
        refreshLookupsData(true);
    }

    /**
     * Turns the current isLoad flags into download calls. The parameter is passed on as the first
     * argument of refreshLookupAPIsAndGetDownloadCsvURL. Calls are made only in Skyline mode. In
     * any other mode isNoSelected stays true and the mandatory-selection message appears.
     */
    private void refreshLookupsData(boolean isDownloadChangedData) {
        // This starts true and is cleared by either download call. If it is still true at the end,
        // the user is told to pick a lookup.
        boolean isNoSelected = true;
        // The switch list is rebuilt before any download starts, so the activity sees the switches
        // for this request only.
        addToSwitchesBtnList();
        // These three static fields are reset on every refresh. isLoadXMLLookupsFirst is set again
        // below only when the first group is started.
        AbstractActivity.getAppointmentCount = -1;
        AbstractActivity.isCallingRefreshData = false;
        AbstractActivity.isLoadXMLLookupsFirst = false;
        if (AbstractActivity.getSettingsBean().isSkylineURLChoosed()) {
            // First group: lookups fetched by refreshLookupAPIs. For example, with only
            // isLoadSuppliers set, this branch runs, while Makes alone would skip it. The SL flags
            // are not among those tested here or in the next group.
            if (settingsActivity.isLoadReQuestions || settingsActivity.isLoadReDefaults || settingsActivity.isLoadRepairDesription || settingsActivity.isLoadChActions || settingsActivity.isLoadSuppliers || settingsActivity.isLoadUnitTypes || settingsActivity.isLoadUnitLocations || settingsActivity.isLoadCompletionStatus
                    || settingsActivity.isLoadChargeTypes || settingsActivity.isLoadJobTypes || settingsActivity.isLoadStockLocations || settingsActivity.isLoadRetailers || settingsActivity.isLoadServicetypes
                    || settingsActivity.isLoadRepairTypes || settingsActivity.isLoadReAppTheme || settingsActivity.isLoadPallets || settingsActivity.isLoadPartStatuses
                    || settingsActivity.isLoadSubServiceProviders || settingsActivity.isLoadSkillSets || settingsActivity.isLoadCustomerTitles || settingsActivity.isLoadSMSTemplates) {
                settingsActivity.refreshLookupAPIs();
                isNoSelected = false;
                // Once the first group starts, the CSV group below is not started from this call,
                // even if some of its flags are also set.
                AbstractActivity.isLoadXMLLookupsFirst = true;
            }
            if (!AbstractActivity.isLoadXMLLookupsFirst) {

                // Second group: clients, stock items, inbound fault codes, fault codes, models,
                // makes and bill of materials. These go through
                // refreshLookupAPIsAndGetDownloadCsvURL. For example, with only isLoadMakes set,
                // the call receives the argument passed in here and false.
                if (settingsActivity.isLoadClients || settingsActivity.isLoadSpares || settingsActivity.isLoadInboundFaultCodes || settingsActivity.isLoadFaultCodes || settingsActivity.isLoadModels || settingsActivity.isLoadMakes || settingsActivity.isLoadBillofMaterials) {
                    settingsActivity.refreshLookupAPIsAndGetDownloadCsvURL(isDownloadChangedData, false);
                    isNoSelected = false;
                }
            }

        }
        /*Display mandatory message for user to select any one*/
        if (isNoSelected) {
            // The message is built from the field_mandatory format string with " Lookups." filled
            // in.
            settingsActivity.showModelDialog(String.format(getString(R.string.field_mandatory), " Lookups."));
        }
    }

    /**
     * Replaces the activity's switchBtnsList with a new list holding the switch of each selected
     * lookup, in the fixed order below. If nothing is selected the list is empty. The four SL
     * switches are never added.
     */
    private void addToSwitchesBtnList() {
        settingsActivity.switchBtnsList = new ArrayList<>();
        if (settingsActivity.isLoadReQuestions) {
            settingsActivity.switchBtnsList.add(settingsActivity.switch_requestions);
        }

        if (settingsActivity.isLoadReDefaults) {
            settingsActivity.switchBtnsList.add(settingsActivity.switch_redefaults);
        }

        if (settingsActivity.isLoadReAppTheme) {
            settingsActivity.switchBtnsList.add(settingsActivity.switch_ReAppThemes);
        }

        if (settingsActivity.isLoadRepairDesription) {
            settingsActivity.switchBtnsList.add(settingsActivity.switch_repairdesc);
        }

        if (settingsActivity.isLoadMakes) {
            settingsActivity.switchBtnsList.add(settingsActivity.switch_makes);
        }

        if (settingsActivity.isLoadChActions) {
            settingsActivity.switchBtnsList.add(settingsActivity.switch_chactions);
        }

        if (settingsActivity.isLoadCustomerTitles) {
            settingsActivity.switchBtnsList.add(settingsActivity.switch_customertitles);
        }

        if (settingsActivity.isLoadSuppliers) {
            settingsActivity.switchBtnsList.add(settingsActivity.switch_suppliers);
        }

        if (settingsActivity.isLoadUnitTypes) {
            settingsActivity.switchBtnsList.add(settingsActivity.switch_unitmodels);
        }

        if (settingsActivity.isLoadUnitLocations) {
            settingsActivity.switchBtnsList.add(settingsActivity.switch_unitlocations);
        }

        if (settingsActivity.isLoadCompletionStatus) {
            settingsActivity.switchBtnsList.add(settingsActivity.switch_completestatus);
        }

        if (settingsActivity.isLoadChargeTypes) {
            settingsActivity.switchBtnsList.add(settingsActivity.switch_chargetypes);
        }

        if (settingsActivity.isLoadJobTypes) {
            settingsActivity.switchBtnsList.add(settingsActivity.switch_jobtypes);
        }

        if (settingsActivity.isLoadSpares) {
            settingsActivity.switchBtnsList.add(settingsActivity.switch_stockitems);
        }

        if (settingsActivity.isLoadFaultCodes) {
            settingsActivity.switchBtnsList.add(settingsActivity.switch_jpfaulcodes);
        }

        if (settingsActivity.isLoadModels) {
            settingsActivity.switchBtnsList.add(settingsActivity.switch_models);
        }

        // Retailers can only appear here after a switch tap. Full downloads always clear
        // isLoadRetailers.
        if (settingsActivity.isLoadRetailers) {
            settingsActivity.switchBtnsList.add(settingsActivity.switch_retailers);
        }

        if (settingsActivity.isLoadStockLocations) {
            settingsActivity.switchBtnsList.add(settingsActivity.switch_stocklocations);
        }

        if (settingsActivity.isLoadServicetypes) {
            settingsActivity.switchBtnsList.add(settingsActivity.switch_Service_types);
        }

        if (settingsActivity.isLoadRepairTypes) {
            settingsActivity.switchBtnsList.add(settingsActivity.switch_RepairTypes);
        }

        if (settingsActivity.isLoadClients) {
            settingsActivity.switchBtnsList.add(settingsActivity.switch_Clients);
        }

        if (settingsActivity.isLoadSkillSets) {
            settingsActivity.switchBtnsList.add(settingsActivity.switch_SkillSets);
        }

        if (settingsActivity.isLoadBillofMaterials) {
            settingsActivity.switchBtnsList.add(settingsActivity.switch_Bom);
        }

        if (settingsActivity.isLoadSMSTemplates) {
            settingsActivity.switchBtnsList.add(settingsActivity.switch_SMSTemplate);
        }

        /* Inbound Fault Codes, Pallets, Part Status and Sub Service provider lists download, display*/
        if (settingsActivity.isLoadInboundFaultCodes) {
            // These four are added last, after SMS templates, so they sit at the end of the list.
            settingsActivity.switchBtnsList.add(settingsActivity.switch_InboundFaultCodes);
        }

        if (settingsActivity.isLoadPallets) {
            settingsActivity.switchBtnsList.add(settingsActivity.switch_Pallets);
        }

        if (settingsActivity.isLoadPartStatuses) {
            settingsActivity.switchBtnsList.add(settingsActivity.switch_PartStatus);
        }

        if (settingsActivity.isLoadSubServiceProviders) {
            settingsActivity.switchBtnsList.add(settingsActivity.switch_SubServiceProviders);
        }

    }

    /*Show List in TableRow long press*/
    private void showLookupList(int layoutID) {
        // Long-press handler. Most branches tint the row, show a download prompt if the source is
        // null or missing, and otherwise open the list screen only when isDataAvailable finds
        // entries. REDefaults and app theme never open a list: they tint only when data exists and
        // show an info dialog. IDs with no branch, such as suppliers, pallets or the SL rows, do
        // nothing.
        if (layoutID == SHOW_REDEFAULTS) {
            if (AbstractActivity.getLookupReDefaultsResponse() == null) {
                makeToast("Please download Lookup to see data");
            } else {
                // Here the tint is applied only in the else branch. When nothing has been
                // downloaded, the prompt appears without highlighting the row.
                getView().findViewById(R.id.row_REDefaults).setBackgroundColor(getResources().getColor(R.color.info_color));
                makeToast(getString(R.string.Lookups_data_available_but));
            }
        } else if (layoutID == SHOW_REAPPTHEMES) {
            if(AbstractActivity.getRemoteEngineeringAppThemeResponse() == null){
                makeToast("Please download Lookup to see data");
            }else {
                getView().findViewById(R.id.row_REAppTheme).setBackgroundColor(getResources().getColor(R.color.info_color));
                makeToast(getString(R.string.Lookups_data_available_but));
            }
        } else if (layoutID == SHOW_CHACTIONS) {
            // The tint is always applied, but the data check and list run only in Skyline mode.
            // Outside it, the row stays tinted until onResume or a dialog's OK restores it.
            getView().findViewById(R.id.row_ChActions).setBackgroundColor(getResources().getColor(R.color.info_color));
            if (AbstractActivity.getSettingsBean().isSkylineURLChoosed()) {
                if (AbstractActivity.getSLLookupCHActionsResponse() == null) {
                    makeToast("Please download Lookup to see data");
                } else {
                    ArrayList<String> chidActionArrayList = AbstractActivity.getSLLookupCHActionsResponse().getCHIDActionArrayList();
                    if (isDataAvailable(chidActionArrayList, getView().findViewById(R.id.row_ChActions))) {
                        settingsActivity.startCharFilterRecyclerActivityForResultStringLoadFromResponseData(layoutID, chidActionArrayList, true, false);
                        isDisplayedLookupsDataScreen = true;
                    }
                }
            }
        } else if (layoutID == SHOW_REQUESTIONS) {
            getView().findViewById(R.id.row_REQuestions).setBackgroundColor(getResources().getColor(R.color.info_color));
            if (AbstractActivity.getLookupRemoteQuestionsResponse() == null) {
                makeToast("Please download Lookup to see data");
            } else {
                ArrayList<String> allQuestions = AbstractActivity.getLookupRemoteQuestionsResponse().getRemoteEngineerQuestions().getQuestionDefaults().getAllQuestions();
                if (isDataAvailable(allQuestions, getView().findViewById(R.id.row_REQuestions))) {
                    settingsActivity.startCharFilterRecyclerActivityForResultStringLoadFromResponseData(layoutID, allQuestions, true, false);
                    isDisplayedLookupsDataScreen = true;
                }
            }
        } else if (layoutID == SHOW_REPAIR_DESC) {
            getView().findViewById(R.id.row_RepairDesc).setBackgroundColor(getResources().getColor(R.color.info_color));
            if (AbstractActivity.getLookupRepairDescriptionsResponse() == null) {
                makeToast("Please download Lookup to see data");
            } else {
                ArrayList<String> repairDescriptionTitlesAndDesc = AbstractActivity.getLookupRepairDescriptionsResponse().getRepairDescriptionTitlesAndDesc();
                if (isDataAvailable(repairDescriptionTitlesAndDesc, getView().findViewById(R.id.row_RepairDesc))) {
                    settingsActivity.startCharFilterRecyclerActivityForResultStringLoadFromResponseData(layoutID, repairDescriptionTitlesAndDesc, false, false);
                    isDisplayedLookupsDataScreen = true;
                }
            }
        } else if (layoutID == SHOW_MAKES) {
            getView().findViewById(R.id.row_Makes).setBackgroundColor(getResources().getColor(R.color.info_color));
            if (AbstractActivity.getSettingsBean().isSkylineURLChoosed()) {

                // Makes are checked in the database, not in a response object. The list screen is
                // opened with code 1012 and loads from the database, so the names fetched here
                // serve only the empty check.
                if (!settingsActivity.getDbHelper().isSLMakesExist()) {
                    makeToast("Please download Lookup to see data");
                } else if (isDataAvailable(AbstractActivity.dbHelper.querySLMakeNames(), getView().findViewById(R.id.row_Makes))) {
                    settingsActivity.startCharFilterRecyclerActivityForResultStringLoadFromDB(1012, true, false);
                    isDisplayedLookupsDataScreen = true;
                }

            }
        } else if (layoutID == SHOW_UNIT_TYPES) {
            getView().findViewById(R.id.row_UnitTypes).setBackgroundColor(getResources().getColor(R.color.info_color));

            if (AbstractActivity.getSettingsBean().isSkylineURLChoosed()) {

                if (AbstractActivity.getSLLookupUnitTypesResponse() == null) {
                    makeToast("Please download Lookup to see data");
                } else {
                    ArrayList<String> unitTypeNamesAndDescList = AbstractActivity.getSLLookupUnitTypesResponse().getUnitTypeNames();
                    if (isDataAvailable(unitTypeNamesAndDescList, getView().findViewById(R.id.row_UnitTypes))) {
                        settingsActivity.startCharFilterRecyclerActivityForResultStringLoadFromResponseData(layoutID, unitTypeNamesAndDescList, true, false);
                        isDisplayedLookupsDataScreen = true;

                    }
                }
            }

        } else if (layoutID == SHOW_UNIT_LOCATIONS) {
            getView().findViewById(R.id.row_Unitlocations).setBackgroundColor(getResources().getColor(R.color.info_color));

            if (AbstractActivity.getLookupLocationsResponse() == null) {
                makeToast("Please download Lookup to see data");
            } else {
                ArrayList<String> locations = AbstractActivity.getLookupLocationsResponse().getLocations();
                if (isDataAvailable(locations, getView().findViewById(R.id.row_Unitlocations))) {
                    settingsActivity.startCharFilterRecyclerActivityForResultStringLoadFromResponseData(layoutID, locations, true, false);
                    isDisplayedLookupsDataScreen = true;
                }
            }
        } else if (layoutID == SHOW_COMPLETION_STATUS) {
            getView().findViewById(R.id.row_CompleteStatus).setBackgroundColor(getResources().getColor(R.color.info_color));
            if (AbstractActivity.getLookupCompletionStatusResponse() == null) {
                makeToast("Please download Lookup to see data");
            } else {
                ArrayList<String> completionStatusNamesList = AbstractActivity.getLookupCompletionStatusResponse().getCompletionStatusNamesList();
                if (isDataAvailable(completionStatusNamesList, getView().findViewById(R.id.row_CompleteStatus))) {
                    settingsActivity.startCharFilterRecyclerActivityForResultStringLoadFromResponseData(layoutID, completionStatusNamesList, true, false);
                    isDisplayedLookupsDataScreen = true;
                }
            }
        } else if (layoutID == SHOW_STOCK_ITEMS) {
            getView().findViewById(R.id.row_Stockitems).setBackgroundColor(getResources().getColor(R.color.info_color));
            if (AbstractActivity.getSettingsBean().isSkylineURLChoosed()) {

                if (!settingsActivity.getDbHelper().isStockItemsAvailable()) {
                    makeToast("Please download Lookup to see data");
                } else if (isDataAvailable(settingsActivity.getDbHelper().getStockItemsPartNosAndDesc(), getView().findViewById(R.id.row_Stockitems))) {
                    // Stock items open the database-backed list with code 426 and two empty
                    // strings.
                    settingsActivity.startCharFilterRecyclerActivityForResultStringLoadFromDB(426, "", "");
                    isDisplayedLookupsDataScreen = true;

                }
            }
        } else if (layoutID == SHOW_FAULT_CODES) {
            // Fault codes only get the tint, with no dialog or list.
            getView().findViewById(R.id.row_FaultCodes).setBackgroundColor(getResources().getColor(R.color.info_color));
        } else if (layoutID == SHOW_MODELS) {
            getView().findViewById(R.id.row_Models).setBackgroundColor(getResources().getColor(R.color.info_color));
            if (AbstractActivity.getSettingsBean().isSkylineURLChoosed()) {
                if (AbstractActivity.dbHelper.isSLModelsExist()) {

                    // Models come from the database, queried whenever the SL models table exists,
                    // and are passed to the response-data list.
                    ArrayList<String> modelNamesAndRefsList = AbstractActivity.dbHelper.queryAllSLModelsDataArryList();
                    if (isDataAvailable(modelNamesAndRefsList, getView().findViewById(R.id.row_Models))) {
                        // The last flag is true, unlike every other branch here.
                        settingsActivity.startCharFilterRecyclerActivityForResultStringLoadFromResponseData(layoutID, modelNamesAndRefsList, true, true);
                        isDisplayedLookupsDataScreen = true;
                    }

                } else {
                    makeToast("Please download Lookup to see data");
                }
            }
        } else if (layoutID == SHOW_STOCK_LOCATIONS) {
            getView().findViewById(R.id.row_LookupStockLocations).setBackgroundColor(getResources().getColor(R.color.info_color));
            if (AbstractActivity.getLookupStockLocationResponse() == null) {
                makeToast("Please download Lookup to see data");
            } else {
                ArrayList<String> allLocationsList = AbstractActivity.getLookupStockLocationResponse().getAllLocationsWithShelfLocations();
                if (isDataAvailable(allLocationsList, getView().findViewById(R.id.row_LookupStockLocations))) {
                    settingsActivity.startCharFilterRecyclerActivityForResultStringLoadFromResponseData(layoutID, allLocationsList, false, false);
                    isDisplayedLookupsDataScreen = true;
                }
            }
        } else if (layoutID == SHOW_SERVICE_TYPES) {
            getView().findViewById(R.id.row_LookupServiceTypes).setBackgroundColor(getResources().getColor(R.color.info_color));

            if (AbstractActivity.getLookupServiceTypesResponse() == null) {
                makeToast("Please download Lookup to see data");
            } else {
                ArrayList<String> allServiceTypeNames = AbstractActivity.getLookupServiceTypesResponse().getAllServiceTypeAndNameList();
                if (isDataAvailable(allServiceTypeNames, getView().findViewById(R.id.row_LookupServiceTypes))) {
                    settingsActivity.startCharFilterRecyclerActivityForResultStringLoadFromResponseData(layoutID, allServiceTypeNames, true, false);
                    isDisplayedLookupsDataScreen = true;
                }
            }
        } else if (layoutID == SHOW_REPAIR_TYPES) {
            getView().findViewById(R.id.row_LookupRepairTypes).setBackgroundColor(getResources().getColor(R.color.info_color));

            if (AbstractActivity.getLookupRepairTypesResponse() == null) {
                makeToast("Please download Lookup to see data");
            } else {
                ArrayList<String> allRepairTypeNames = AbstractActivity.getLookupRepairTypesResponse().getAllRepairTypes();
                if (isDataAvailable(allRepairTypeNames, getView().findViewById(R.id.row_LookupRepairTypes))) {
                    settingsActivity.startCharFilterRecyclerActivityForResultStringLoadFromResponseData(layoutID, allRepairTypeNames, true, false);
                    isDisplayedLookupsDataScreen = true;
                }
            }
        } else if (layoutID == SHOW_PART_STATUSES) {
            getView().findViewById(R.id.row_LookupPartStatus).setBackgroundColor(getResources().getColor(R.color.info_color));

            if (AbstractActivity.getLookupPartStatusResponse() == null) {
                makeToast("Please download Lookup to see data");
            } else {
                ArrayList<String> partStatusNames = AbstractActivity.getLookupPartStatusResponse().getPartStatusNames();
                if (isDataAvailable(partStatusNames, getView().findViewById(R.id.row_LookupPartStatus))) {
                    settingsActivity.startCharFilterRecyclerActivityForResultStringLoadFromResponseData(layoutID, partStatusNames, true, false);
                    isDisplayedLookupsDataScreen = true;
                }
            }
        } else if (layoutID == SHOW_SUB_SERVICEPROVIDERS) {
            getView().findViewById(R.id.row_LookupSubServiceProvider).setBackgroundColor(getResources().getColor(R.color.info_color));

            if (AbstractActivity.getLookupSubServiceProviderResponse() == null) {
                makeToast("Please download Lookup to see data");
            } else {
                ArrayList<String> subServiceProviderCompanyNames = AbstractActivity.getLookupSubServiceProviderResponse().getSubServiceProviderCompanyNames();
                if (isDataAvailable(subServiceProviderCompanyNames, getView().findViewById(R.id.row_LookupSubServiceProvider))) {
                    settingsActivity.startCharFilterRecyclerActivityForResultStringLoadFromResponseData(layoutID, subServiceProviderCompanyNames, true, false);
                    isDisplayedLookupsDataScreen = true;
                }
            }
        } else if (layoutID == SHOW_CLIENTS) {
            getView().findViewById(R.id.row_LookupClients).setBackgroundColor(getResources().getColor(R.color.info_color));

            if (!settingsActivity.getDbHelper().isClientsDataAvailable()) {
                makeToast("Please download Lookup to see data");
            } else {
                ArrayList<String> clientIDAndNameList = settingsActivity.getDbHelper().getClientIDAndNameList();
                if (isDataAvailable(clientIDAndNameList, getView().findViewById(R.id.row_LookupClients))) {
                    // Clients use request code 1006 instead of layoutID. The list comes from the
                    // database.
                    settingsActivity.startCharFilterRecyclerActivityForResultStringLoadFromResponseData(1006, clientIDAndNameList, true, false);
                    isDisplayedLookupsDataScreen = true;
                }
            }
        } else if (layoutID == SHOW_SKILLSETS) {
            getView().findViewById(R.id.row_LookupSkillsets).setBackgroundColor(getResources().getColor(R.color.info_color));

            if (AbstractActivity.getLookupSkillSetsResponse() == null) {
                makeToast("Please download Lookup to see data");
            } else {
                ArrayList<String> skillSetNames = AbstractActivity.getLookupSkillSetsResponse().getSkillSetNames();
                if (isDataAvailable(skillSetNames, getView().findViewById(R.id.row_LookupSkillsets))) {
                    settingsActivity.startCharFilterRecyclerActivityForResultStringLoadFromResponseData(layoutID, skillSetNames, true, false);
                    isDisplayedLookupsDataScreen = true;
                }
            }
        }

    }

    /**
     * Returns false for a null or empty list. In that case it also tints the row and shows the
     * downloaded-but-empty message, so callers only need to skip opening the list. The parameter
     * name aside, it is used for every lookup list.
     */
    private boolean isDataAvailable(ArrayList<String> skillSetNames, View viewById) {
        boolean isDataAvailable = true;
        // !(size() > 0) is simply "empty". Null is checked first so size() is never called on
        // null.
        if (skillSetNames == null || !(skillSetNames.size() > 0)) {
            viewById.setBackgroundColor(getResources().getColor(R.color.info_color));
            isDataAvailable = false;
            makeToast(getString(R.string.Lookups_data_downloaded_but));
        }
        return isDataAvailable;
    }

    /**
     * Despite the name, this shows a modal AlertDialog, not a Toast. Its OK button is what clears
     * the row tint set by the gesture handlers. Nothing is shown once the activity is finishing,
     * so no dialog is attached to a closing window.
     */
    private void makeToast(String message) {
        if (!settingsActivity.isFinishing()) {
            AlertDialog alertDialog = new AlertDialog.Builder(settingsActivity)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            applyDefaultTableRowBg();
                            dialog.dismiss();
                        }
                    }).create();
            // The message view exists only after show(), so it is centred after the dialog
            // appears.
            alertDialog.show();
            ((TextView) alertDialog.findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
        }
    }

    /**
     * Colours are applied only after the app theme lookup has been downloaded. Each colour string
     * is read from an activity field and converted with FileUtil.convertToColorInt. Any part whose
     * colours are null keeps its layout style.
     */
    private void applyCustomThemeColors(View v) {
        if (AbstractActivity.getRemoteEngineeringAppThemeResponse() != null) {

            // The background is changed only when the global colour is present.
            if (AppointmentUtil.isNotNull(settingsActivity.GlobalBackgroundColour)) {
                v.findViewById(R.id.tabLookups).setBackgroundColor(FileUtil.convertToColorInt(settingsActivity.GlobalBackgroundColour));
            }

            // Button selectors need both the default and selected colours. The font colours are
            // checked inside this block, so text is recoloured only when the button colours are
            // set as well.
            if (AppointmentUtil.isNotNull(settingsActivity.DefaultButtonColour) && AppointmentUtil.isNotNull(settingsActivity.SelectedButtonColour)) {
                v.findViewById(R.id.refresh_Selected).setBackground(settingsActivity.applyButtonSelector(FileUtil.convertToColorInt(settingsActivity.DefaultButtonColour), FileUtil.convertToColorInt(settingsActivity.SelectedButtonColour)));
                v.findViewById(R.id.refresh_all).setBackground(settingsActivity.applyButtonSelector(FileUtil.convertToColorInt(settingsActivity.DefaultButtonColour), FileUtil.convertToColorInt(settingsActivity.SelectedButtonColour)));
                v.findViewById(R.id.refresh_changed_data).setBackground(settingsActivity.applyButtonSelector(FileUtil.convertToColorInt(settingsActivity.DefaultButtonColour), FileUtil.convertToColorInt(settingsActivity.SelectedButtonColour)));

                if (AppointmentUtil.isNotNull(settingsActivity.DefaultButtonFontColour) && AppointmentUtil.isNotNull(settingsActivity.SelectedButtonFontColour)) {
                    ((Button) v.findViewById(R.id.refresh_Selected)).setTextColor(settingsActivity.applyTextSelector(FileUtil.convertToColorInt(settingsActivity.DefaultButtonFontColour), FileUtil.convertToColorInt(settingsActivity.SelectedButtonFontColour)));
                    ((Button) v.findViewById(R.id.refresh_all)).setTextColor(settingsActivity.applyTextSelector(FileUtil.convertToColorInt(settingsActivity.DefaultButtonFontColour), FileUtil.convertToColorInt(settingsActivity.SelectedButtonFontColour)));
                    ((Button) v.findViewById(R.id.refresh_changed_data)).setTextColor(settingsActivity.applyTextSelector(FileUtil.convertToColorInt(settingsActivity.DefaultButtonFontColour), FileUtil.convertToColorInt(settingsActivity.SelectedButtonFontColour)));
                }
            }

        }
    }

    /*Show URL in TableRow double tap*/
    private String showLookupURL(int layoutID) {
        // Unmapped IDs leave this empty, and the double-tap dialog then shows no URL.
        String result = "";
        // Only the Skyline base URL is lowercased. The path from each request bean's getUrl is
        // appended unchanged. For example, a base of "Abc" gives "abc/RemoteEngineerAPI" followed
        // by the bean's path.
        String baseURL = AppointmentUtil.getSLBaseUrl(settingsActivity).toLowerCase() + "/RemoteEngineerAPI";

        if (layoutID == SHOW_REDEFAULTS) {
            rootView.findViewById(R.id.row_REDefaults).setBackgroundColor(getResources().getColor(R.color.info_color));
            REDefaults reDefaults = new REDefaults();
            result = baseURL + reDefaults.getUrl();
        } else if (layoutID == SHOW_REAPPTHEMES) {
            rootView.findViewById(R.id.row_REAppTheme).setBackgroundColor(getResources().getColor(R.color.info_color));
            RemoteEngineeringAppTheme reAppTheme = new RemoteEngineeringAppTheme();
            result = baseURL + reAppTheme.getUrl();
        } else if (layoutID == SHOW_SUPPLIER) {
            rootView.findViewById(R.id.row_Suppliers).setBackgroundColor(getResources().getColor(R.color.info_color));
            LookupSuppliers suppliers = new LookupSuppliers();
            result = baseURL + suppliers.getUrl();
        } else if (layoutID == SHOW_CHACTIONS) {
            rootView.findViewById(R.id.row_ChActions).setBackgroundColor(getResources().getColor(R.color.info_color));
            LookupCHActions chActions = new LookupCHActions();
            result = baseURL + chActions.getUrl();
        } else if (layoutID == SHOW_REQUESTIONS) {
            rootView.findViewById(R.id.row_REQuestions).setBackgroundColor(getResources().getColor(R.color.info_color));
            RemoteQuestions remoteQuestions = new RemoteQuestions();
            result = baseURL + remoteQuestions.getUrl();

        } else if (layoutID == SHOW_REPAIR_DESC) {
            rootView.findViewById(R.id.row_RepairDesc).setBackgroundColor(getResources().getColor(R.color.info_color));
            LookupRepairDescriptions repairDescriptions = new LookupRepairDescriptions();
            result = baseURL + repairDescriptions.getUrl();
        } else if (layoutID == SHOW_MAKES) {
            rootView.findViewById(R.id.row_Makes).setBackgroundColor(getResources().getColor(R.color.info_color));
            LookupMakesSQL makes = new LookupMakesSQL();
            result = baseURL + makes.getUrl();
        } else if (layoutID == SHOW_UNIT_TYPES) {
            rootView.findViewById(R.id.row_UnitTypes).setBackgroundColor(getResources().getColor(R.color.info_color));
            LookupUnitTypes unitTypes = new LookupUnitTypes();
            result = baseURL + unitTypes.getUrl();
        } else if (layoutID == SHOW_UNIT_LOCATIONS) {
            rootView.findViewById(R.id.row_Unitlocations).setBackgroundColor(getResources().getColor(R.color.info_color));
            LookupLocations locations = new LookupLocations();
            result = baseURL + locations.getUrl();
        } else if (layoutID == SHOW_COMPLETION_STATUS) {
            rootView.findViewById(R.id.row_CompleteStatus).setBackgroundColor(getResources().getColor(R.color.info_color));
            LookupCompletionStatus completionStatus = new LookupCompletionStatus();
            result = baseURL + completionStatus.getUrl();
        } else if (layoutID == SHOW_STOCK_ITEMS) {
            rootView.findViewById(R.id.row_Stockitems).setBackgroundColor(getResources().getColor(R.color.info_color));
            LookupStockItemSQL stockItems = new LookupStockItemSQL();
            // Stock items and repair types each show two endpoints. "<br><br>" separates them and
            // becomes a line break when the double-tap handler passes the string through
            // Html.fromHtml.
            result = baseURL + stockItems.getUrl() + "<br><br>";
            LookupStockTemplateSQL stockTemplates = new LookupStockTemplateSQL();
            result = result + baseURL + stockTemplates.getUrl();
        } else if (layoutID == SHOW_FAULT_CODES) {
            rootView.findViewById(R.id.row_FaultCodes).setBackgroundColor(getResources().getColor(R.color.info_color));
            LookupFaultCodes faultCodes = new LookupFaultCodes();
            result = baseURL + faultCodes.getUrl();
        } else if (layoutID == SHOW_MODELS) {
            rootView.findViewById(R.id.row_Models).setBackgroundColor(getResources().getColor(R.color.info_color));
            LookupModelsSQL models = new LookupModelsSQL();
            result = baseURL + models.getUrl();
        } else if (layoutID == SHOW_STOCK_LOCATIONS) {
            rootView.findViewById(R.id.row_LookupStockLocations).setBackgroundColor(getResources().getColor(R.color.info_color));
            LookupStockLocation stockLocations = new LookupStockLocation();
            result = baseURL + stockLocations.getUrl();
        } else if (layoutID == SHOW_SERVICE_TYPES) {
            rootView.findViewById(R.id.row_LookupServiceTypes).setBackgroundColor(getResources().getColor(R.color.info_color));
            LookupServiceTypes serviceTypes = new LookupServiceTypes();
            result = baseURL + serviceTypes.getUrl();
        } else if (layoutID == SHOW_REPAIR_TYPES) {
            rootView.findViewById(R.id.row_LookupRepairTypes).setBackgroundColor(getResources().getColor(R.color.info_color));
            LookupRepairTypes repairTypes = new LookupRepairTypes();
            result = baseURL + repairTypes.getUrl() + "<br><br>";
            LookupRepairTypesCompletionStatus repairTypesCompletionStatus = new LookupRepairTypesCompletionStatus();
            result = result + baseURL + repairTypesCompletionStatus.getUrl();
        } else if (layoutID == SHOW_INBOUND_FAULTCODES) {
            rootView.findViewById(R.id.row_LookupInboundFaultCodes).setBackgroundColor(getResources().getColor(R.color.info_color));
            LookupInboundFaultCodesSQL lookupInboundFaultCodesSQL = new LookupInboundFaultCodesSQL();
            result = baseURL + lookupInboundFaultCodesSQL.getUrl();
        } else if (layoutID == SHOW_PALLETS) {
            rootView.findViewById(R.id.row_LookupPallets).setBackgroundColor(getResources().getColor(R.color.info_color));
            LookupPallets lookupPallets = new LookupPallets();
            result = baseURL + lookupPallets.getUrl();
        } else if (layoutID == SHOW_PART_STATUSES) {
            rootView.findViewById(R.id.row_LookupPartStatus).setBackgroundColor(getResources().getColor(R.color.info_color));
            LookupPartStatus lookupPartStatus = new LookupPartStatus();
            result = baseURL + lookupPartStatus.getUrl();
        } else if (layoutID == SHOW_SUB_SERVICEPROVIDERS) {
            rootView.findViewById(R.id.row_LookupSubServiceProvider).setBackgroundColor(getResources().getColor(R.color.info_color));
            LookupSubServiceProvider lookupSubServiceProvider = new LookupSubServiceProvider();
            result = baseURL + lookupSubServiceProvider.getUrl();
        } else if (layoutID == SHOW_CLIENTS) {
            rootView.findViewById(R.id.row_LookupClients).setBackgroundColor(getResources().getColor(R.color.info_color));
            LookupClientsSQL lookupClients = new LookupClientsSQL();
            result = baseURL + lookupClients.getUrl();
        } else if (layoutID == SHOW_SKILLSETS) {
            rootView.findViewById(R.id.row_LookupSkillsets).setBackgroundColor(getResources().getColor(R.color.info_color));
            LookupSkillSets lookupSkillSets = new LookupSkillSets();
            result = baseURL + lookupSkillSets.getUrl();
        }
        // Each mapped branch has already tinted its row, which the URL dialog's OK button clears.
        return result;
    }

    /**
     * Single taps are ignored. Only double tap and long press act on a row.
     */
    @Override
    public void onLayoutSingleTapConfirmed(int layoutID) {
    }

    /**
     * Shows the row's lookup API URL only when the settings bean enables it. With the option off,
     * nothing happens and the row is not tinted.
     */
    @Override
    public void onLayoutDoubleTap(int layoutID) {
        if (AbstractActivity.getSettingsBean().isDisplayLookupAPIURLs()) {
            // Html.fromHtml turns the "<br><br>" separators from showLookupURL into line breaks in
            // the dialog.
            showModelDialogWithTitle(Html.fromHtml(showLookupURL(layoutID)), "LOOKUP API URL");
        }
    }

    /**
     * Shows a titled info dialog unless the activity is finishing. The dialog can be cancelled,
     * but only its OK button restores the row backgrounds, so other ways of closing it leave the
     * row tinted.
     */
    public void showModelDialogWithTitle(Spanned message, String title) {
        if (!settingsActivity.isFinishing()) {
            new AlertDialog.Builder(settingsActivity)
                    .setTitle(title)
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setMessage(message)
                    .setCancelable(true)
                    .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            applyDefaultTableRowBg();
                        }
                    }).create().show();
        }
    }

    /*-------LONG_PRESS-------*/
    @Override
    public void onLayoutLongPress(int layoutID) {
        // Long press opens or checks the lookup's stored data through showLookupList.
        showLookupList(layoutID);
    }
}

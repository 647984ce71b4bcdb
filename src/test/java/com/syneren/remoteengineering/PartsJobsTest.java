package com.syneren.remoteengineering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.syneren.remoteengineering.advance.AddPartsActivityAdv;
import com.syneren.remoteengineering.advance.ProductProtectionPlanActivityAdv;
import com.syneren.remoteengineering.advance.UpSellProductsActivityAdv;
import com.syneren.remoteengineering.beans.JobSearchItem;
import com.syneren.remoteengineering.beans.UploadItem;
import com.syneren.remoteengineering.beans.appointment.Spare;
import com.syneren.remoteengineering.beans.lookups.ShelfLocation;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.widget.CharFilterRecyclerForDBDataActivity;
import com.syneren.remoteengineering.utils.DateUtil;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowViewGroup;

import slstandin.SlServer;

/** Jobs D1-D11: parts and stock, from a job's steps grid. */
@Config(shadows = {PartsJobsTest.RealTabHost.class, PartsJobsTest.RealTabSpec.class})
public class PartsJobsTest extends JobTestBase {

    /**
     * The host's own TabHost: Robolectric's default shadow keeps tabs in a list of its own and adds no
     * indicator views, which the add-parts screen (AddPartsActivityAdv) reads back from the TabWidget.
     */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    protected JobsListActivity list;

    /** Each test starts from the stand-in's committed data. */
    @Before
    public void freshServer() throws Exception {
        server.stop();
        server = SlServer.start(0, new File("stubs/server/data"));
    }

    /**
     * A logged-on engineer (launcher logon) on today's job list, with the appointments downloaded
     * through the app's GetAppointmentDetails path and every lookup downloaded ("Download lookups").
     */
    protected void todaysJobs() {
        AppointmentUtil.putAppSessionStatus(app, true);
        useServer(USER, PASSWORD);
        Activity logon;
        try {
            logon = startLauncher();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        ((EditText) logon.findViewById(R.id.username)).setText(USER);
        ((EditText) logon.findViewById(R.id.password)).setText(PASSWORD);
        logon.findViewById(R.id.loginBtn).performClick();
        waitUntil("MainActivity", () -> shadowOf(logon).peekNextStartedActivity() != null);
        next(logon, MainActivity.class);
        Intent intent = new Intent(app, JobsListActivity.class);
        intent.putExtra("selecteddate", DateUtil.getCurrentDate());
        list = start(JobsListActivity.class, intent);
        list.sendGetAppointmentDetails();
        ListView rows = list.findViewById(R.id.jobList);
        waitUntil("today's jobs", () -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        list.displayRefreshAllAlert(false);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("lookups", () -> AbstractActivity.getLookupPartStatusResponse() != null && !list.isDownloadAllLookupsFromBm);
        // the engineer's stock location, as Settings > General takes it from REDefaults (D8)
        ShelfLocation shelf = list.getStockLocationIDFromReDefaults();
        AbstractActivity.getSettingsBean().setLocationName(shelf.getShelfLocationName());
        AbstractActivity.getSettingsBean().setLocationId(shelf.getShelfLocationID());
        AbstractActivity.saveResponse2XML(AbstractActivity.getSettingsBean());
    }

    /** Taps the job's row in today's list and opens its steps grid (after arrival). */
    protected ConfirmProcessGridActivity openJob(String appId) {
        ListView lv = list.findViewById(R.id.jobList);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (appId.equals(((JobSearchItem) lv.getAdapter().getItem(i)).getAppID())) {
                lv.getAdapter().getView(i, null, lv).performClick();
                ConfirmArrivalActivity arrival = next(list, ConfirmArrivalActivity.class);
                assertEquals(appId, arrival.getCurrentAppID());
                return start(ConfirmProcessGridActivity.class, new Intent(arrival, ConfirmProcessGridActivity.class));
            }
        }
        throw new AssertionError("job " + appId + " not listed");
    }

    /** Taps the grid tile with that label and returns the screen it opens. */
    protected <T extends Activity> T tile(ConfirmProcessGridActivity grid, int label, Class<T> expected) {
        GridView gv = grid.findViewById(R.id.footerBarGrid);
        String want = grid.getString(label);
        for (int i = 0; i < gv.getAdapter().getCount(); i++) {
            View v = gv.getAdapter().getView(i, null, gv);
            if (texts(v).contains(want)) {
                v.performClick();
                return next(grid, expected);
            }
        }
        throw new AssertionError("no tile " + want);
    }

    /** The texts of the dialog showing last. */
    protected static String dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return texts(dialog.getWindow().getDecorView());
    }

    protected static void clickDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rows of a table, as their texts joined with "|" (header row first). */
    protected static List<String> rows(TableLayout table) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < table.getChildCount(); i++) {
            rows.add(texts(table.getChildAt(i)).trim().replace('\n', '|'));
        }
        return rows;
    }

    /** The upload queue entries of the appointment: "description" per queued item. */
    protected static List<String> queued(String appId) {
        List<String> out = new ArrayList<>();
        for (UploadItem item : AbstractActivity.dbHelper.queryUploadItemByAppID(appId)) {
            out.add(item.getDescription());
        }
        return out;
    }

    /** D1: the job's parts, their status, confirm a delivered part's status, the parts note, delete a part. */
    @Test
    public void partsListConfirmStatusNoteAndDeletePart() {
        todaysJobs();
        AddPartsMainSkylineActivity parts = tile(openJob("50001"), R.string.add_parts, AddPartsMainSkylineActivity.class);
        assertEquals("Parts For Job: 1", ((TextView) parts.findViewById(R.id.PartsforJob)).getText().toString());
        TableLayout table = parts.findViewById(R.id.AddPartsTableLayout);
        assertEquals("DRP-100|Drain pump|1|04 DELIVERED", rows(table).get(1));

        // a delivered part: its status is confirmed through the add-part screen (none picked first)
        TableLayout delivered = parts.findViewById(R.id.partsAcceptedtbl);
        assertEquals(2, delivered.getChildCount());
        parts.findViewById(R.id.btnConfirmPartStatus).performClick();
        assertTrue(dialogTexts().contains(parts.getString(R.string.Please_Select_Part_to_Update)));
        delivered.getChildAt(1).findViewById(R.id.optionbtn).performClick();
        parts.findViewById(R.id.btnConfirmPartStatus).performClick();
        Intent confirm = shadowOf(parts).getNextStartedActivity();
        assertEquals(InsertPartsActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals(R.string.add_part_to_job, confirm.getIntExtra("which", 0));
        assertEquals("9001", confirm.getStringExtra("partid"));
        assertEquals("DRP-100", confirm.getStringExtra("partno"));
        assertEquals("11", confirm.getStringExtra("partstatusid"));
        assertEquals("PARTS FITTED", confirm.getStringExtra("partstatus"));

        parts.findViewById(R.id.addPartsNote).performClick();
        Intent note = shadowOf(parts).getNextStartedActivity();
        assertEquals(AddRemoteEngineerNotesActivity.class.getName(), note.getComponent().getClassName());
        assertEquals(R.string.add_part_to_job, note.getIntExtra("which", 0));

        // delete: asked first, then DeleteParts goes out and the row goes
        TableRow row = (TableRow) table.getChildAt(1);
        row.getChildAt(4).performClick();
        assertTrue(dialogTexts().contains("DRP-100, Drain pump"));
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitUntil("part deleted", () -> table.getChildCount() == 1);
        assertTrue(received("DeleteParts").get(0).contains("<SLPartID>9001</SLPartID>"));
        assertTrue(queued("50001").isEmpty());
        assertTrue(AbstractActivity.findAppointmentByAppID("50001").getPartsAttached().isEmpty());
    }

    /** Delivers the result the started screen finished with to the screen that asked for it. */
    protected static void returnResult(Activity from, Activity to) {
        shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Free stock items of a part template on a shelf, as the app counts them (sp_part_stock_item). */
    protected static String locationQuantity(String templateId, String shelf) {
        Spare spare = AbstractActivity.dbHelper.querySpareFromStockTemplateWithStockTemplateID(templateId, shelf);
        return spare.getQuantityAvailableInLocation();
    }

    /** The Info dialog's OK (LovelyInfoDialog). */
    protected static void confirmInfoDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.ld_btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** D2: a part picked from the model's bill of materials is fitted from the van stock. */
    @Test
    public void fitPartFromBillOfMaterials() {
        todaysJobs();
        assertEquals("2", locationQuantity("1", "11"));
        ConfirmProcessGridActivity grid = openJob("50001");
        AddPartsMainSkylineActivity parts = tile(grid, R.string.add_parts, AddPartsMainSkylineActivity.class);
        parts.findViewById(R.id.addPartToJob).performClick();
        InsertPartsActivity insert = next(parts, InsertPartsActivity.class);
        assertEquals(R.string.Bill_Of_Materials_For_Current_Model, insert.getIntent().getIntExtra("which", 0));
        BOMAndPartsSearchActivity bom = next(insert, BOMAndPartsSearchActivity.class);
        ListView found = bom.findViewById(R.id.lvParts);
        assertEquals(2, found.getAdapter().getCount());
        ((EditText) bom.findViewById(R.id.etSearch)).setText("drain");
        assertEquals(1, found.getAdapter().getCount());
        assertEquals("DRP-100 -- Drain pump (in stock here: 2)", found.getAdapter().getItem(0));
        shadowOf(found).performItemClick(0);
        returnResult(insert, bom);
        assertEquals("DRP-100", ((TextView) insert.findViewById(R.id.tvPartNo)).getText().toString());
        assertEquals("2", ((TextView) insert.findViewById(R.id.locationQuantity)).getText().toString());
        assertEquals("PartsWorld", ((TextView) insert.findViewById(R.id.Supplier)).getText().toString());

        // a warranty job's part needs its fault code, and no more than the part usage limit
        insert.findViewById(R.id.fitPart).performClick();
        assertTrue(dialogTexts().contains(insert.getString(R.string.basicvalidation_addpart)));
        ((EditText) insert.findViewById(R.id.tipsPartFaultCode1)).setText("P01");
        ((EditText) insert.findViewById(R.id.jobQuantity)).setText("3");
        insert.findViewById(R.id.fitPart).performClick();
        assertTrue(dialogTexts().contains(String.format(insert.getString(R.string.job_qty_must_be_lessthan_partusage_qty), 2)));
        ((EditText) insert.findViewById(R.id.jobQuantity)).setText("1");
        insert.findViewById(R.id.fitPart).performClick();
        assertTrue(dialogTexts().contains(insert.getString(R.string.part_add_success)));
        waitUntil("history sent", () -> received("PutRemoteEngineerHistory").size() > 0 && queued("50001").isEmpty());
        String put = received("PutAppointmentDetails").get(received("PutAppointmentDetails").size() - 1);
        assertTrue(put, put.contains("<PartNo>DRP-100</PartNo>") && put.contains("<StockPartID>1</StockPartID>")
                && put.contains("<PartStatusID>11</PartStatusID>") && put.contains("<Quantity>1</Quantity>"));
        String history = received("PutRemoteEngineerHistory").get(received("PutRemoteEngineerHistory").size() - 1);
        assertTrue(history, history.contains("FITTED PARTS") && history.contains("Engineer Fitted 1 Part"));

        // OK reloads the job and closes the form; the job's parts show the fitted part, and the van stock
        // (refreshed when the parts list opens) is one less
        confirmInfoDialog();
        idleFor(2);
        waitUntil("job reloaded", insert::isFinishing);
        parts.finish();
        parts = tile(grid, R.string.add_parts, AddPartsMainSkylineActivity.class);
        assertEquals("DRP-100|Drain pump|1|11 PARTS FITTED", rows(parts.findViewById(R.id.AddPartsTableLayout)).get(1));
        waitUntil("stock refreshed", () -> "1".equals(locationQuantity("1", "11")));
    }

    /** Picks the entry showing the text in the list screen {@code from} opened, and hands its answer back. */
    protected <T extends Activity> void pick(Activity from, Class<T> pickerClass, String text) {
        T picker = next(from, pickerClass);
        ViewGroup items = picker.findViewById(R.id.recycler_view);
        View root = picker.getWindow().getDecorView();
        View[] found = new View[1];
        waitUntil(text + " listed", () -> {
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            for (int i = 0; i < items.getChildCount(); i++) {
                if (texts(items.getChildAt(i)).contains(text)) {
                    found[0] = items.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        found[0].performClick();
        idleFor(1);
        assertTrue(picker.isFinishing());
        returnResult(from, picker);
    }

    /** Chooses an item of the item dialog showing last (exchange, in van). */
    protected static void chooseItem(int index) {
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected List<String> lastReceived(String request) {
        List<String> bodies = received(request);
        return bodies.subList(bodies.size() - 1, bodies.size());
    }

    /** Confirms the "part added" dialog: the job is downloaded again and the form closes. */
    protected void partAdded(InsertPartsActivity insert, int histories) {
        assertTrue(dialogTexts().contains(insert.getString(R.string.part_add_success)));
        waitUntil("history sent", () -> received("PutRemoteEngineerHistory").size() >= histories && queued("50001").isEmpty());
        confirmInfoDialog();
        idleFor(2);
        waitUntil("job reloaded", insert::isFinishing);
    }

    /**
     * D2: from a delivered part's form, another part is found by its barcode and requested from stock;
     * then the delivered part is confirmed as fitted (a supplier that wants a delivery note photo is
     * tried first).
     */
    @Test
    public void requestScannedPartAndFitDeliveredPart() {
        todaysJobs();
        ConfirmProcessGridActivity grid = openJob("50001");
        AddPartsMainSkylineActivity parts = tile(grid, R.string.add_parts, AddPartsMainSkylineActivity.class);
        ((TableLayout) parts.findViewById(R.id.partsAcceptedtbl)).getChildAt(1).findViewById(R.id.optionbtn).performClick();
        parts.findViewById(R.id.btnConfirmPartStatus).performClick();
        InsertPartsActivity insert = next(parts, InsertPartsActivity.class);
        assertEquals("DRP-100", ((TextView) insert.findViewById(R.id.tvPartNo)).getText().toString());

        insert.findViewById(R.id.searchForAnotherPart).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        insert.findViewById(R.id.bscan).performClick();
        Intent scan = shadowOf(insert).getNextStartedActivityForResult().intent;
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
        shadowOf(insert).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "BLT-200"));
        idleFor(1);
        pick(insert, CharFilterRecyclerForDBDataActivity.class, "BLT-200");
        assertEquals("BLT-200", ((TextView) insert.findViewById(R.id.tvPartNo)).getText().toString());
        assertEquals("0", ((TextView) insert.findViewById(R.id.locationQuantity)).getText().toString());
        assertEquals("1", ((TextView) insert.findViewById(R.id.baseQuantity)).getText().toString());
        ((EditText) insert.findViewById(R.id.tipsPartFaultCode1)).setText("P03");
        ((EditText) insert.findViewById(R.id.jobQuantity)).setText("1");
        insert.findViewById(R.id.requestPartFromStock).performClick();
        partAdded(insert, 1);
        String put = lastReceived("PutAppointmentDetails").get(0);
        assertTrue(put, put.contains("<PartNo>BLT-200</PartNo>") && put.contains("<RequestPartFromStock>Y</RequestPartFromStock>")
                && put.contains("<PartStatusID>10</PartStatusID>") && put.contains("<UpdatePart>N</UpdatePart>"));
        assertTrue(lastReceived("PutRemoteEngineerHistory").get(0).contains("REQUESTED PARTS"));

        parts.finish();
        parts = tile(grid, R.string.add_parts, AddPartsMainSkylineActivity.class);
        assertEquals("BLT-200|Drive belt|1|10 ENGINEER REQU..", rows(parts.findViewById(R.id.AddPartsTableLayout)).get(1));
        ((TableLayout) parts.findViewById(R.id.partsAcceptedtbl)).getChildAt(1).findViewById(R.id.optionbtn).performClick();
        parts.findViewById(R.id.btnConfirmPartStatus).performClick();
        insert = next(parts, InsertPartsActivity.class);
        ((EditText) insert.findViewById(R.id.tipsPartFaultCode1)).setText("P02");
        insert.findViewById(R.id.SupplierTips).performClick();
        pick(insert, CharFilterRecyclerForDBDataActivity.class, "2");   // the list shows the supplier IDs
        insert.findViewById(R.id.fitPart).performClick();
        assertTrue(dialogTexts().contains(insert.getString(R.string.you_must_take_photo_deliverypartnote)));
        confirmInfoDialog();
        chooseItem(1);
        assertEquals(Intent.ACTION_PICK, shadowOf(insert).getNextStartedActivityForResult().intent.getAction());
        insert.findViewById(R.id.SupplierTips).performClick();
        pick(insert, CharFilterRecyclerForDBDataActivity.class, "1");
        assertEquals("PartsWorld", ((TextView) insert.findViewById(R.id.Supplier)).getText().toString());
        insert.findViewById(R.id.fitPart).performClick();
        partAdded(insert, 2);
        put = lastReceived("PutAppointmentDetails").get(0);
        assertTrue(put, put.contains("<PartID>9001</PartID>") && put.contains("<UpdatePart>Y</UpdatePart>")
                && put.contains("<PartStatusID>11</PartStatusID>") && put.contains("<SupplierID>1</SupplierID>"));
        assertTrue(lastReceived("PutRemoteEngineerHistory").get(0).contains("FITTED PARTS"));
        parts.finish();
        parts = tile(grid, R.string.add_parts, AddPartsMainSkylineActivity.class);
        assertEquals("DRP-100|Drain pump|1|11 PARTS FITTED", rows(parts.findViewById(R.id.AddPartsTableLayout)).get(2));
    }

    /** Opens the add-part form from the job's parts list (the bill of materials search comes first). */
    protected InsertPartsActivity addPartForm(ConfirmProcessGridActivity grid) {
        AddPartsMainSkylineActivity parts = tile(grid, R.string.add_parts, AddPartsMainSkylineActivity.class);
        parts.findViewById(R.id.addPartToJob).performClick();
        parts.finish();
        return next(parts, InsertPartsActivity.class);
    }

    /**
     * D2: a stock part is ordered from its primary supplier, a non-stock part is fitted from the van
     * (it becomes a stock template), and an adjustment is added.
     */
    @Test
    public void orderPartFitNonStockPartAndAdjust() {
        todaysJobs();
        ConfirmProcessGridActivity grid = openJob("50001");
        InsertPartsActivity insert = addPartForm(grid);
        BOMAndPartsSearchActivity bom = next(insert, BOMAndPartsSearchActivity.class);
        shadowOf((ListView) bom.findViewById(R.id.lvParts)).performItemClick(1);
        returnResult(insert, bom);
        ((EditText) insert.findViewById(R.id.tipsPartFaultCode1)).setText("P04");
        insert.findViewById(R.id.orderPart).performClick();
        assertTrue(dialogTexts().contains(String.format(insert.getString(R.string.field_mandatory_enter), "Job Quantity")));
        ((EditText) insert.findViewById(R.id.jobQuantity)).setText("1");
        insert.findViewById(R.id.orderPart).performClick();
        assertTrue(dialogTexts().contains(String.format(insert.getString(R.string.primary_or_choose), "DRP-100", "PartsWorld")));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        partAdded(insert, 1);
        String put = lastReceived("PutAppointmentDetails").get(0);
        assertTrue(put, put.contains("<PartNo>DRP-100</PartNo>") && put.contains("<OrderPart>Y</OrderPart>")
                && put.contains("<PartStatusID>15</PartStatusID>"));
        assertTrue(lastReceived("PutRemoteEngineerHistory").get(0).contains("ORDERED PARTS"));

        // a part not held in stock: fitted only when it is in the van
        insert = addPartForm(grid);
        bom = next(insert, BOMAndPartsSearchActivity.class);
        bom.findViewById(R.id.btnAddNewPart).performClick();
        returnResult(insert, bom);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        insert.findViewById(R.id.insertPart).performClick();
        assertTrue(dialogTexts().contains(insert.getString(R.string.Partno_desc_mandatory)));
        ((EditText) insert.findViewById(R.id.PartNoAdd)).setText("HOSE-75");
        ((EditText) insert.findViewById(R.id.DescriptionAdd)).setText("Inlet hose");
        ((EditText) insert.findViewById(R.id.QuantityAdd)).setText("1");
        ((EditText) insert.findViewById(R.id.PurchasePriceAdd)).setText("3.00");
        ((EditText) insert.findViewById(R.id.UnitPriceAdd)).setText("7.50");
        insert.findViewById(R.id.insertPart).performClick();
        assertTrue(dialogTexts().contains(insert.getString(R.string.fit_part_warning_nonstock)));
        insert.findViewById(R.id.tipsInvan).performClick();
        chooseItem(1);
        insert.findViewById(R.id.insertPart).performClick();
        partAdded(insert, 2);
        put = lastReceived("PutAppointmentDetails").get(0);
        assertTrue(put, put.contains("<PartNo>HOSE-75</PartNo>") && put.contains("<PartStatusID>11</PartStatusID>")
                && put.contains("<UnitPrice>7.50</UnitPrice>"));
        assertTrue(lastReceived("PutRemoteEngineerHistory").get(0).contains("FITTED PARTS"));
        assertTrue(AbstractActivity.dbHelper.isStockTemplateDataWithTemplateIdAvailable("6"));

        // an adjustment
        AddPartsMainSkylineActivity parts = tile(grid, R.string.add_parts, AddPartsMainSkylineActivity.class);
        parts.findViewById(R.id.insertAdj).performClick();
        insert = next(parts, InsertPartsActivity.class);
        insert.findViewById(R.id.insertAdjustment).performClick();
        assertTrue(dialogTexts().contains(insert.getString(R.string.adjustment_add_success)));
        InsertPartsActivity adjusted = insert;
        waitUntil("adjustment sent", () -> received("PutRemoteEngineerHistory").size() == 3 && queued("50001").isEmpty());
        assertTrue(lastReceived("PutAppointmentDetails").get(0).contains("<Adjustment>Y</Adjustment>"));
        assertTrue(lastReceived("PutRemoteEngineerHistory").get(0).contains("ADJUSTED PARTS"));
        confirmInfoDialog();
        idleFor(2);
        waitUntil("job reloaded", adjusted::isFinishing);
        parts.finish();
        parts = tile(grid, R.string.add_parts, AddPartsMainSkylineActivity.class);
        List<String> rows = rows(parts.findViewById(R.id.AddPartsTableLayout));
        assertEquals("NO PART|ADJUSTMENT|1|ADJUSTMENT", rows.get(1));
        assertEquals("HOSE-75|Inlet hose|1|11 PARTS FITTED", rows.get(2));
        assertEquals("DRP-100|Drain pump|1|PART ON ORDER", rows.get(3));
    }

    /** The advance screens and the upsell switch, as the admin sets them (More settings > Advance). */
    protected void advanceScreensWithUpsell() {
        AppointmentUtil.putShowAdvanceScreensStatus(app, true);
        AbstractActivity.getSettingsBean().setisShowUpSellProducts(true);
        AbstractActivity.saveResponse2XML(AbstractActivity.getSettingsBean());
    }

    /**
     * D3: the single add-parts screen of the advance screens: retail items and protection plan open,
     * a searched part's quantities are refreshed from SL, it is fitted with a screen exchange, and
     * the delivered part is deleted.
     */
    @Test
    public void advanceAddPartsFitsAndDeletes() {
        todaysJobs();
        advanceScreensWithUpsell();
        AddPartsActivityAdv adv = tile(openJob("50001"), R.string.add_parts, AddPartsActivityAdv.class);
        adv.findViewById(R.id.btnRetail).performClick();
        assertEquals(UpSellProductsActivityAdv.class.getName(), shadowOf(adv).getNextStartedActivity().getComponent().getClassName());
        adv.findViewById(R.id.btnProtectionPlan).performClick();
        assertEquals(ProductProtectionPlanActivityAdv.class.getName(), shadowOf(adv).getNextStartedActivity().getComponent().getClassName());

        ((EditText) adv.findViewById(R.id.PartNo)).setText("PSU-55X");
        adv.findViewById(R.id.searchPartNo).performClick();
        assertEquals("PSU-55X", ((TextView) adv.findViewById(R.id.tvPartNo)).getText().toString());
        TextView screenExchange = adv.findViewById(R.id.ScreenExchange);
        screenExchange.performClick();
        chooseItem(1);
        assertEquals("Yes", screenExchange.getText().toString());
        // the refresh reloads the form from SL's spare
        adv.findViewById(R.id.refreshbaseqty).performClick();
        waitUntil("spare from SL", () -> "No".equals(screenExchange.getText().toString()));
        assertTrue(lastReceived("LookupSpares").get(0).contains("<SearchString>PSU-55X</SearchString>"));
        assertEquals("1", ((TextView) adv.findViewById(R.id.locationQuantity)).getText().toString());
        assertEquals("1", ((TextView) adv.findViewById(R.id.baseQuantity)).getText().toString());
        screenExchange.performClick();
        chooseItem(1);
        adv.findViewById(R.id.fitPart).performClick();
        assertTrue(dialogTexts().contains(adv.getString(R.string.basicvalidation_addpart)));
        ((EditText) adv.findViewById(R.id.tipsPartFaultCode1)).setText("P05");
        ((EditText) adv.findViewById(R.id.jobQuantity)).setText("2");
        adv.findViewById(R.id.fitPart).performClick();
        assertTrue(dialogTexts().contains(String.format(adv.getString(R.string.must_be_lessthan), "1")));
        adv.findViewById(R.id.fitPart).performClick();
        assertTrue(dialogTexts().contains(adv.getString(R.string.part_add_success)));
        waitUntil("history sent", () -> received("PutRemoteEngineerHistory").size() > 0 && queued("50001").isEmpty());
        String put = lastReceived("PutAppointmentDetails").get(0);
        assertTrue(put, put.contains("<PartNo>PSU-55X</PartNo>") && put.contains("<PartStatusID>11</PartStatusID>")
                && put.contains("<ScreenExchange>Y</ScreenExchange>") && put.contains("<PartFaultCode1>P05</PartFaultCode1>"));
        assertTrue(lastReceived("PutRemoteEngineerHistory").get(0).contains("FITTED PARTS"));

        TableLayout table = adv.findViewById(R.id.AddPartsTableLayout);
        assertEquals("PSU-55X|Power supply bo..|1|PARTS FITTED", rows(table).get(1));
        ((TableRow) table.getChildAt(2)).getChildAt(4).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitUntil("part deleted", () -> table.getChildCount() == 2);
        assertTrue(lastReceived("DeleteParts").get(0).contains("<SLPartID>9001</SLPartID>"));
    }

    /** Picks the part from the bill of materials search the add-part form opens with. */
    protected void pickFromBom(InsertPartsActivity insert, String partNo) {
        BOMAndPartsSearchActivity bom = next(insert, BOMAndPartsSearchActivity.class);
        ListView found = bom.findViewById(R.id.lvParts);
        for (int i = 0; i < found.getAdapter().getCount(); i++) {
            if (found.getAdapter().getItem(i).toString().startsWith(partNo)) {
                shadowOf(found).performItemClick(i);
                returnResult(insert, bom);
                return;
            }
        }
        throw new AssertionError("no " + partNo + " in the bill of materials");
    }

    /**
     * D4: an estimate job's parts: a part is added to the estimate and another as no longer
     * available (PNLA); SL prices the estimate; Next goes on to the service report.
     */
    @Test
    public void estimateJobParts() {
        todaysJobs();
        ConfirmProcessGridActivity grid = openJob("50002");
        AddPartsMainEstimateActivity est = tile(grid, R.string.add_parts, AddPartsMainEstimateActivity.class);
        assertTrue(texts(est.findViewById(R.id.estimateRequired)).contains("ESTIMATE REQUIRED"));
        est.findViewById(R.id.addPartToJob).performClick();
        InsertPartsActivity insert = next(est, InsertPartsActivity.class);
        pickFromBom(insert, "PSU-55X");
        Button add = insert.findViewById(R.id.fitPart);
        assertEquals(insert.getString(R.string.add_to_estimate), add.getText().toString());
        add.performClick();
        assertTrue(dialogTexts().contains(String.format(insert.getString(R.string.field_mandatory_enter), "Part Quantity")));
        ((EditText) insert.findViewById(R.id.jobQuantity)).setText("1");
        add.performClick();
        partAdded(insert, 1);
        String put = lastReceived("PutAppointmentDetails").get(0);
        assertTrue(put, put.contains("<PartNo>PSU-55X</PartNo>") && put.contains("<PartStatusID>42</PartStatusID>")
                && put.contains("<PartType>E</PartType>"));
        assertTrue(lastReceived("PutRemoteEngineerHistory").get(0).contains("ADDED ESTIMATE PART"));
        assertEquals("79.00", AbstractActivity.findAppointmentByAppID("50002").getJobDetails().getEstimatePartsCost());

        est.findViewById(R.id.addPartToJob).performClick();
        insert = next(est, InsertPartsActivity.class);
        pickFromBom(insert, "PSU-55X");
        ((EditText) insert.findViewById(R.id.jobQuantity)).setText("1");
        insert.findViewById(R.id.requestPartFromStock).performClick();
        assertTrue(dialogTexts().contains(insert.getString(R.string.Are_you_Sure_PNLA)));
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        partAdded(insert, 2);
        put = lastReceived("PutAppointmentDetails").get(0);
        assertTrue(put, put.contains("<PartStatusID>6</PartStatusID>") && put.contains("<PartStatus>PART NO LONGER AVAILABLE</PartStatus>"));
        assertTrue(lastReceived("PutRemoteEngineerHistory").get(0).contains("Engineer added PNLA 1 Part to the Estimate"));

        est.finish();
        est = tile(grid, R.string.add_parts, AddPartsMainEstimateActivity.class);
        String shown = texts(est.findViewById(R.id.globalLayout));
        assertTrue(shown, shown.contains("PSU-55X\n1\nPNLA\nNo\n79.00") && shown.contains("PSU-55X\n1\nESTIMATE PART\nYes\n79.00"));
        est.findViewById(R.id.next).performClick();
        assertEquals(ServiceReportActivity.class.getName(), shadowOf(est).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void explore() {
        todaysJobs();
    }
}

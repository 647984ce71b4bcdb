/*
 * bomSpares is loaded once in onCreate, and showParts rebuilds two parallel lists on every change
 * to the search text. The adapter draws its rows from shownTexts, and a click reads shownSpares at
 * the same position, so both lists are always cleared and refilled together in the same order.
 * returnResult puts the chosen string in the result intent and closes the screen.
 */
package com.syneren.remoteengineering;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.syneren.remoteengineering.beans.appointment.Appointment;
import com.syneren.remoteengineering.beans.appointment.Spare;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.ThemeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Part search for InsertPartsActivity in bill-of-materials mode. It lists the stock parts of the
 * current job's model (BOM), filtered by the search text; unless only BOM parts are allowed, the
 * text also finds any stock part by part number or description. Picking a part returns RESULT_OK
 * with its stock template ID as "REQUESTCODE_RESULT_STRING"; "Add New Part" (when parts may be
 * created) returns that text instead. Cancel returns RESULT_CANCELED.
 */
public class BOMAndPartsSearchActivity extends AbstractActivity {
    /**
     * Stays an empty map, never null, when there is no current appointment, no model ID, or no
     * service-provider model ID for it; searches then list only stock-wide matches.
     */
    private HashMap<String, Spare> bomSpares = new HashMap<>();
    /**
     * Parallel to shownTexts: index i here is the part whose label is at index i there.
     */
    private final ArrayList<Spare> shownSpares = new ArrayList<>();
    private final ArrayList<String> shownTexts = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private String locationId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtil.applyDialogTheme(this, getSettingsBean().isAppliedLargeFontTheme(), false);
        setContentView(R.layout.activity_bom_parts_search);
        applyDialogActivityWidth();
        TAG = "BOMAndPartsSearchActivity";

        // A missing location becomes "" so both stock queries always get a non-null location
        // argument.
        locationId = getSettingsBean().getLocationId() != null ? getSettingsBean().getLocationId() : "";
        Appointment appointment = getCurrentAppointment();
        if (appointment != null && appointment.getUnitDetails() != null
                && AppointmentUtil.isNotNull(appointment.getUnitDetails().getModelID())) {
            // Two lookups: the appointment's model ID maps to a service-provider model ID, which
            // selects the stock-template spares at this location.
            String spModelID = dbHelper.queryServiceProviderModelIDWithModelId(appointment.getUnitDetails().getModelID());
            if (AppointmentUtil.isNotNull(spModelID)) {
                bomSpares = dbHelper.queryArgosSparesFromStockTemplateWithSPModleID(spModelID, locationId);
            }
        }

        ListView lvParts = (ListView) findViewById(R.id.lvParts);
        lvParts.setEmptyView(findViewById(R.id.tvNoParts));
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, shownTexts);
        lvParts.setAdapter(adapter);
        lvParts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes shownSpares directly because the adapter's rows come
                // from shownTexts, which are filled in the same loop.
                returnResult(shownSpares.get(position).getStockPartID());
            }
        });

        ((EditText) findViewById(R.id.etSearch)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showParts(s.toString().trim());
            }
        });
        // Every key contains "", so the first listing shows all BOM parts; the stock-wide query is
        // skipped because the text is empty.
        showParts("");

        View btnAddNewPart = findViewById(R.id.btnAddNewPart);
        btnAddNewPart.setVisibility(getSettingsBean().isAllowCreatePart() ? View.VISIBLE : View.GONE);
        btnAddNewPart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The literal text goes back in place of a stock template ID, so the caller has to
                // compare against this exact string.
                returnResult("Add New Part");
            }
        });
        findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    /**
     * Lists the BOM parts whose "part no -- description" contains the text (any case), plus,
     * when other parts are allowed and a text is given, every stock part starting with it.
     */
    private void showParts(String text) {
        // The TreeMap sorts rows by key and merges duplicates: a stock-wide result whose key
        // equals a BOM key replaces that entry, so the part is listed once.
        TreeMap<String, Spare> found = new TreeMap<>();
        for (Map.Entry<String, Spare> entry : bomSpares.entrySet()) {
            // Both sides are lowercased, so the text "fan" matches a key such as "AB12 -- Fan
            // Motor".
            if (entry.getKey().toLowerCase().contains(text.toLowerCase())) {
                found.put(entry.getKey(), entry.getValue());
            }
        }
        if (!getSettingsBean().isOnlyAllowBOMParts() && text.length() > 0) {
            found.putAll(dbHelper.querySparesFromStockTemplateWithPartNoAndDesc(text, locationId));
        }
        shownSpares.clear();
        shownTexts.clear();
        for (Map.Entry<String, Spare> entry : found.entrySet()) {
            shownSpares.add(entry.getValue());
            shownTexts.add(String.format(getString(R.string.s_part_in_stock), entry.getKey(),
                    entry.getValue().getQuantityAvailableInLocation()));
        }
        // Called only after both lists are rebuilt, so the list view never reads rows from a
        // half-filled list.
        adapter.notifyDataSetChanged();
    }

    private void returnResult(String result) {
        Intent intent = new Intent();
        intent.putExtra("REQUESTCODE_RESULT_STRING", result);
        setResult(RESULT_OK, intent);
        finish();
    }
}

/*
 * Lets the user pick a shelf location from stock locations, each stock location shown as an
 * expanded group of its shelves. Data comes from the lookup response held by AbstractActivity.
 * Only request code 1003 fills the list at start and turns a shelf tap into a RESULT_OK carrying
 * the shelf ID and name. Typing in the filter field rebuilds the adapter from the same response,
 * filtering the shelves by the typed text, and re-expands every group.
 */
package com.syneren.remoteengineering.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.syneren.remoteengineering.AbstractActivity;
import com.syneren.remoteengineering.R;
import com.syneren.remoteengineering.beans.lookups.ShelfLocation;
import com.syneren.remoteengineering.beans.lookups.StockLocation;
import com.syneren.remoteengineering.beans.response.LookupStockLocationResponse;
import com.syneren.remoteengineering.utils.ExpandableListAdapterForStock;

import java.util.HashMap;
import java.util.List;

public class ExpandableListActivity extends Activity {

    private static final String TAG = "ExpandableListActivity";
    private ExpandableListView expListView;
    private ExpandableListAdapterForStock expListAdapterStock;
    private List<StockLocation> listDataHeader;
    /**
     * Keyed by the same StockLocation objects as listDataHeader, so child lookups depend on
     * getting the header from that list.
     */
    private HashMap<StockLocation, List<ShelfLocation>> listDataChild;
    private LookupStockLocationResponse lookupStockLocation;
    private int requestCode;
    private String selectedId;
    private String selectedName;

    private EditText filterEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expandable_list);

        expListView = findViewById(R.id.lvExp);

        filterEditText = findViewById(R.id.filterEditText);

        Intent intent = getIntent();

        // Defaults to 0 when the caller sent no code, and then the list stays empty until
        // something is typed.
        requestCode = intent.getIntExtra("REQUESTCODE",0);


        LookupStockLocationResponse lookupStockLocationResponse = AbstractActivity.getLookupStockLocationResponse();
        this.lookupStockLocation = lookupStockLocationResponse;
        // A null response leaves the list without an adapter, and the filter listener also does
        // nothing in that case.
        if (lookupStockLocationResponse != null) {
            if(requestCode == 1003){
                listDataHeader = lookupStockLocationResponse.getStockLocations();
                listDataChild = lookupStockLocation.getAllShelfLocationsHm();
                expListAdapterStock = new ExpandableListAdapterForStock(this, listDataHeader, listDataChild);
                expListView.setAdapter(expListAdapterStock);
                // Each new adapter starts collapsed, so all groups are expanded explicitly to show
                // every shelf at once.
                for(int i = 0; i < expListAdapterStock.getGroupCount(); i++)
                    expListView.expandGroup(i);
            }
        }

        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // For any other request code the tap is consumed and the screen stays open.
                if(requestCode == 1003){
                    // The shelf is found by group position, then by child position within that
                    // header's list, and the same lookup is repeated for the name.
                    selectedId = listDataChild.get(
                            listDataHeader.get(groupPosition)).get(
                            childPosition).getShelfLocationID();
                    selectedName = listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).getShelfLocationName();
                    Log.d(TAG, "Location: " + listDataHeader.get(groupPosition).getLocationName() + "; Shelf Location: " + selectedId + "-" + selectedName);

                    Intent intent = new Intent();
                    // The caller reads the name under REQUESTCODE_RESULT_DESC_STRING and the ID
                    // under REQUESTCODE_RESULT_STRING.
                    intent.putExtra("REQUESTCODE_RESULT_DESC_STRING", selectedName);
                    intent.putExtra("REQUESTCODE_RESULT_STRING", selectedId);
                    ExpandableListActivity.this.setResult(Activity.RESULT_OK, intent);
                    ExpandableListActivity.this.finish();
                }

                return true;
            }
        });

        filterEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, and an empty string is passed to the filter lookup
                // unchanged.
                String enterValue = s.toString();
                if(lookupStockLocation!=null) {
                    // The header list is reloaded in full, and only the shelf map is narrowed by
                    // the typed text.
                    listDataHeader = lookupStockLocation.getStockLocations();
                    listDataChild = lookupStockLocation.getAllShelfLocationsHmContainingSearchStr(enterValue);
                    // This runs whatever the request code is, so the list can fill here even when
                    // onCreate left it empty.
                    expListAdapterStock = new ExpandableListAdapterForStock(ExpandableListActivity.this, listDataHeader, listDataChild);
                    expListView.setAdapter(expListAdapterStock);
                    for(int i = 0; i < expListAdapterStock.getGroupCount(); i++)
                        expListView.expandGroup(i);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {


            }
        });
    }
}

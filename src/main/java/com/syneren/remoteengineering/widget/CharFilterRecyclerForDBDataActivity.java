/*
 * Shows a dialog-sized, searchable list and returns the picked entry to the caller through
 * setResult. The "REQUESTCODE" extra chooses the title, the adapter (Spare rows for 426, strings
 * otherwise), the floating button and the database query. When the caller supplies a string list
 * through DataContainer, typing only filters that list in memory and paging is off. Otherwise
 * EndlessRecyclerViewAdapter calls onLoadMoreRequested, which runs SearchDataInBackground; that
 * task calls fetchData to read pages of 15 rows, using totalCount as the offset. Search text
 * changes and side-index letter taps reset the paging, and the first page is then fetched again.
 */
package com.syneren.remoteengineering.widget;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.rockerhieu.rvadapter.endless.EndlessRecyclerViewAdapter;
import com.syneren.remoteengineering.AbstractActivity;
import com.syneren.remoteengineering.R;
import com.syneren.remoteengineering.adapters.SimpleArrLstStrAdapter;
import com.syneren.remoteengineering.adapters.SimpleSpareAdapter;
import com.syneren.remoteengineering.beans.appointment.Spare;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.DataContainer;
import com.syneren.remoteengineering.utils.Logger;
import com.syneren.remoteengineering.utils.MyDividerItemDecoration;
import com.syneren.remoteengineering.utils.ThemeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements four listeners: the endless adapter's load request, spare picks, string picks and
 * side-index letter clicks.
 */
public class CharFilterRecyclerForDBDataActivity extends AppCompatActivity implements EndlessRecyclerViewAdapter.RequestToLoadMoreListener, SimpleSpareAdapter.SparesAdapterListener, SimpleArrLstStrAdapter.AdapterListener, View.OnClickListener {

    private static final String TAG = CharFilterRecyclerForDBDataActivity.class.getSimpleName();

    private RecyclerView recyclerView;

    /**
     * Read once in onCreate from the "REQUESTCODE" extra, defaulting to 0, and then checked by
     * nearly every method to branch.
     */
    private int requestCode;
    /**
     * Offset of the next database page: fetchData uses it as the query offset and then adds
     * displaycount, and resetAndSearchPart sets it back to zero.
     */
    private int totalCount = 0;
    /**
     * Row count of the last fetched page; it is zero both before the first page and after a null
     * or empty page, and onLoadMoreRequested treats those cases alike.
     */
    private int queryReturnedCount = 0;

    /**
     * Page holders that onPreExecute replaces with a fresh list and fetchData fills;
     * dataListWithLimit is used for string requests and spareListWithLimit for 426.
     */
    private ArrayList<String> dataListWithLimit;
    private ArrayList<Spare> spareListWithLimit;

    private EndlessRecyclerViewAdapter endlessRecyclerViewAdapter;
    private SimpleSpareAdapter mSpareAdapter;
    private SimpleArrLstStrAdapter mArrLstAdapter;

    /**
     * Page size; onPostExecute compares each page's size with this value to decide whether more
     * pages may follow.
     */
    private static final int displaycount = 15;
    private String searchData;
    /**
     * Set on each text change and reset whenever a load is requested; onPostExecute clears old
     * rows before appending only while it is still true.
     */
    private boolean isSearchTextChanged = false;
    private String[] alphabets;
    private SearchView searchView;
    private boolean isHideId = false;

    private String locationID;
    /**
     * True when the caller supplied the list; searching then filters the adapter, and
     * onLoadMoreRequested returns without fetching.
     */
    private boolean isLoadResponseData = false;

    /**
     * Sizes the window to 96% of the screen width and 94% of its height; for example, 1080x2280
     * pixels gives 1036x2143 after the int casts truncate.
     */
    private void applyDialogActivityWidth() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        double width = dm.widthPixels * 0.96;
        double height = dm.heightPixels * 0.94;
        getWindow().setLayout((int) width, (int) height);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, the order Android needs for a theme to reach the inflated
        // views.
        ThemeUtil.applyDialogTheme(this, AbstractActivity.getSettingsBean().isAppliedLargeFontTheme(), false);
        setContentView(R.layout.activity_spare_charfilter_recycler);
        applyDialogActivityWidth();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        ArrayList<String> arrLstObjTemp = null;

        // "searcheddata" seeds the initial query, "searchtitledata" is used only in the model
        // titles, and the location is passed to the spare query.
        requestCode = getIntent().getIntExtra("REQUESTCODE", 0);
        searchData = getIntent().getStringExtra("searcheddata");
        String modelName = getIntent().getStringExtra("searchtitledata");
        locationID = getIntent().getStringExtra("displaysinglejoblocation");
        isHideId = getIntent().getBooleanExtra("REQUESTCODE_IS_HIDE_ID", false);

        if (getIntent().getExtras() != null) {
            // The extra only signals that a list exists; the list itself is taken from the
            // DataContainer singleton.
            if (getIntent().getExtras().getStringArrayList("responsedata") != null) {
                arrLstObjTemp = DataContainer.getInstance().objects;
            }
        }

        // Stops a missing extra from reaching the queries and string methods below as null.
        if (searchData == null) {
            searchData = "";
        }

        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new MyDividerItemDecoration(this, 1, 5));

        Logger.addRecordToLog("-------" + TAG + "---------");
        Logger.addRecordToLog("requestCode " + requestCode);

        // For 426 the spare adapter starts empty and is filled only by database pages, so
        // isLoadResponseData stays false.
        if (requestCode == 426) {
            getSupportActionBar().setTitle(R.string.toolbar_title_search_parts);

            ArrayList<Spare> currentEntries = new ArrayList<>();
            mSpareAdapter = new SimpleSpareAdapter(this, currentEntries, this);
            endlessRecyclerViewAdapter = new EndlessRecyclerViewAdapter(mSpareAdapter, this);

        } else {
            if (requestCode == 1012) {
                getSupportActionBar().setTitle(R.string.toolbar_title_search_manufacturer);

            } else if (requestCode == 204) {
                getSupportActionBar().setTitle(R.string.toolbar_title_search_UnitType);

            } else if (requestCode == 1063) {
                getSupportActionBar().setTitle(R.string.toolbar_title_search_County);

            } else if (requestCode == 1006) {
                getSupportActionBar().setTitle(R.string.toolbar_title_search_Client);

            } else if (requestCode == 102
                    || requestCode == 120) {

                // For 102 and 120 the model name is formatted into the title when present;
                // otherwise the title for all makes is used.
                if (AppointmentUtil.isNotNull(modelName)) {
                    getSupportActionBar().setTitle(String.format(getString(R.string.toolbar_title_search_Model), modelName));
                } else {
                    getSupportActionBar().setTitle(getString(R.string.toolbar_title_search_Models_all_makes));
                }
            } else if (requestCode == 1007) {
                getSupportActionBar().setTitle(getString(R.string.toolbar_title_search_sms_template));
            } else {
                getSupportActionBar().setTitle(R.string.toolbar_title_search);
            }

            // Without a supplied list, the adapter starts empty and pages from the database; with
            // one, the list is shown whole.
            if (arrLstObjTemp == null) {
                arrLstObjTemp = new ArrayList<>();
                isLoadResponseData = false;
            } else {
                isLoadResponseData = true;
            }

            mArrLstAdapter = new SimpleArrLstStrAdapter(this, arrLstObjTemp, this);

            mArrLstAdapter.setRequestCode(requestCode);
            mArrLstAdapter.setHideID(isHideId);

            endlessRecyclerViewAdapter = new EndlessRecyclerViewAdapter(mArrLstAdapter, this);
        }

        // The pending view is shown at the end of the list while a page is being loaded.
        endlessRecyclerViewAdapter.setPendingViewId(R.layout.custom_pending_view);
        recyclerView.setAdapter(endlessRecyclerViewAdapter);

        // onDataReady(false) stops appending straight away, so a supplied list never triggers a
        // page load.
        if (isLoadResponseData) {
            endlessRecyclerViewAdapter.onDataReady(false);
        }

        FloatingActionButton fab = findViewById(R.id.fab);
        // Button visibility changes only when this setting is on; otherwise the layout's default
        // state stays.
        if (AbstractActivity.getSettingsBean().isSkylineURLChoosed()) {
            if (requestCode == 426) {
                if (AbstractActivity.getSettingsBean().isAllowCreatePart()) {
                    fab.show();
                } else {
                    fab.hide();
                }
            } else if (requestCode == 120 || requestCode == 1007) {
                fab.show();
            } else {
                fab.hide();
            }
        }

        if (requestCode == 1007) {
            fab.setImageResource(R.drawable.ic_write_sms);
        }

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The result is sent after a one-second delay; the extra is set only for 426, 120
                // and 1007, so other codes return an intent without it.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        if (requestCode == 426) {
                            intent.putExtra("REQUESTCODE_RESULT_STRING", "Add New Part");
                        } else if (requestCode == 120) {
                            intent.putExtra("REQUESTCODE_RESULT_STRING", "Create New Model");
                        } else if (requestCode == 1007) {
                            intent.putExtra("REQUESTCODE_RESULT_STRING", "Free Text (no template)");
                        }
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }, 1000);

            }
        });

        // Each entry in this array becomes one tappable letter in the side index.
        alphabets = getResources().getStringArray(R.array.alphabets);
        displayIndex();
    }

    /**
     * Inflates one TextView per letter and tags it with that letter, so resetTypeFace can find it
     * again by tag.
     */
    private void displayIndex() {
        LinearLayout indexLayout = findViewById(R.id.side_index);

        TextView textView;
        for (String alphabet : alphabets) {
            textView = (TextView) getLayoutInflater().inflate(
                    R.layout.side_index_item, null);
            textView.setText(alphabet);
            textView.setTag(alphabet);
            textView.setOnClickListener(this);
            indexLayout.addView(textView);
        }
    }

    /**
     * Sets every letter in the side index back to normal weight, so only the newest tap is shown
     * in bold.
     */
    private void resetTypeFace() {
        LinearLayout indexLayout = findViewById(R.id.side_index);

        TextView textView;
        for (String alphabet : alphabets) {
            textView = (TextView) indexLayout.findViewWithTag(alphabet);
            textView.setTypeface(null, Typeface.NORMAL);
        }
    }

    /**
     * searchView is assigned in onCreateOptionsMenu, so a letter tap needs the menu to exist; the
     * letter is then submitted as the query, which runs the same path as typed text.
     */
    @Override
    public void onClick(View v) {
        resetTypeFace();

        TextView selectedChar = (TextView) v;
        selectedChar.setTypeface(null, Typeface.BOLD);

        searchView.setQuery(selectedChar.getText(), true);
        searchView.setIconified(false);
    }

    /**
     * Called from doInBackground, so it runs off the UI thread; for example, the first call
     * queries offset 0 and raises totalCount to 15, and the second queries offset 15 and raises it
     * to 30.
     */
    private void fetchData() {
        // Query starts at the count reached before this page
        int offset = totalCount;
        totalCount += displaycount;
        // Reset first so that a null or empty result leaves the count at zero.
        queryReturnedCount = 0;
        // Only 426, when the setting is on, and 1012 run a query; other codes keep the empty list
        // from onPreExecute, which onPostExecute turns into the blank placeholder.
        if (requestCode == 426) {
            if (AbstractActivity.getSettingsBean().isSkylineURLChoosed())
                spareListWithLimit = AbstractActivity.dbHelper.querySparesFromStockTemplateWithPartNoAndLimit(searchData, locationID, offset, displaycount);

            if (spareListWithLimit != null && spareListWithLimit.size() > 0) {
                queryReturnedCount = spareListWithLimit.size();
            }
        } else if (requestCode == 1012) {

            dataListWithLimit = AbstractActivity.dbHelper.querySLMakeNamesWithLimit(searchData, offset, displaycount);
            if (dataListWithLimit != null && dataListWithLimit.size() > 0) {
                queryReturnedCount = dataListWithLimit.size();
            }
        }
    }

    /**
     * A fetch starts when the last page was empty or not yet loaded (count 0) or held at least 12
     * rows (displaycount minus 3); a page of, say, 5 rows starts nothing.
     */
    @Override
    public void onLoadMoreRequested() {

        if (isLoadResponseData) {
            return;
        }

        Log.d("onLoadMoreRequested", "queryReturnedCount-->> " + queryReturnedCount);

        isSearchTextChanged = false;

        if (queryReturnedCount == 0) {
            new SearchDataInBackground().execute();
        } else if (queryReturnedCount >= (displaycount - 3)) {
            new SearchDataInBackground().execute();
        }
    }

    @Override
    public void onBackPressed() {
        Log.d("onBackPressed", "searchView.isIconified()-->> " + searchView.isIconified());
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Returning true for the search item keeps the superclass from handling it.
        if (id == R.id.action_search) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_spare_search, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Without this limit the SearchView would not stretch across the whole toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        if (AppointmentUtil.isNotNull(searchData)) {

            // Once the text ends with "*", every asterisk is removed, so "AB*C*" becomes "ABC" and
            // "*" alone becomes empty and is skipped.
            if (searchData.endsWith("*")) {
                searchData = searchData.replace("*", "");
            }

            if (AppointmentUtil.isNotNull(searchData)) {
                // The query listener is attached only further down, so this submit does not reach
                // it; a supplied list is therefore filtered explicitly, while the first database
                // page already reads searchData.
                searchView.setQuery(searchData, true);
                searchView.setIconified(false);

                if (isLoadResponseData)
                    mArrLstAdapter.getFilter().filter(searchData);
            }
        }

        // Submit and change follow the same path: with a supplied list they filter the adapter,
        // and otherwise they restart paging from offset zero.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {

                Log.d("onCreateOptionsMenu", "onQueryTextSubmit-->> " + s);
                searchData = s;
                if (isLoadResponseData) {
                    mArrLstAdapter.getFilter().filter(searchData);
                } else {
                    resetAndSearchPart();
                }

                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                Log.d("onCreateOptionsMenu", "onQueryTextChange-->> " + newText);
                searchData = newText;
                // Marks that the text changed, so a page that finishes before the next load
                // request clears the rows from the earlier search.
                isSearchTextChanged = true;

                if (isLoadResponseData) {
                    mArrLstAdapter.getFilter().filter(searchData);
                } else {
                    resetAndSearchPart();
                }

                return true;
            }

        });

        return true;
    }

    /**
     * Zeroes the offset and count and empties the active adapter; restartAppending lets the
     * endless adapter ask for a page again, which reaches onLoadMoreRequested with a count of zero
     * and fetches from the start.
     */
    private void resetAndSearchPart() {
        totalCount = 0;
        queryReturnedCount = 0;

        if (requestCode == 426) {
            mSpareAdapter.clear();
        } else {
            mArrLstAdapter.clear();
        }

        endlessRecyclerViewAdapter.restartAppending();
    }

    /**
     * Acts after a one-second delay and returns the stock part ID, not the part number; with
     * isAllowCreatePart, a spare without a part number returns "Add New Part", and without it such
     * a spare is ignored and the activity stays open.
     */
    @Override
    public void onSpareSelected(final Spare spare) {

        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (spare != null) {
                    Intent intent = new Intent();

                    if (AbstractActivity.getSettingsBean().isAllowCreatePart()) {
                        if (AppointmentUtil.isNotNull(spare.getPartNo())) {
                            intent.putExtra("REQUESTCODE_RESULT_STRING", spare.getStockPartID());
                        } else {
                            intent.putExtra("REQUESTCODE_RESULT_STRING", "Add New Part");
                        }
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        if (AppointmentUtil.isNotNull(spare.getPartNo())) {
                            intent.putExtra("REQUESTCODE_RESULT_STRING", spare.getStockPartID());
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                }
            }
        }, 1000);
    }

    @Override
    public void onSelected(String selectedText) {

        if (AppointmentUtil.isNotNull(selectedText)) {
            Log.d(TAG, "onSelected-->> " + selectedText);
            Intent intent = new Intent();

            // Entries joined by "--" are split; for example, "Acme--42" gives desc "Acme" and id
            // "42", and "Acme--" gives only "Acme" because split drops trailing empty parts, so id
            // is "".
            if (selectedText.contains("--")) {

                String[] objects = selectedText.split("--");
                String id;
                String desc;

                if (objects.length == 2) {
                    desc = objects[0];
                    id = objects[1];

                } else if (objects.length == 1) {
                    desc = objects[0];
                    id = "";

                } else {
                    // Three or more parts, such as "a--b--c", return with no result, and the
                    // activity stays open.
                    return;
                }

                // isNameFirst decides which half is the result string and which is the
                // description, so the two extras swap with the request code.
                if (SimpleArrLstStrAdapter.isNameFirst(requestCode)) {
                    intent.putExtra("REQUESTCODE_RESULT_DESC_STRING", desc);
                    intent.putExtra("REQUESTCODE_RESULT_STRING", id);
                } else {
                    intent.putExtra("REQUESTCODE_RESULT_DESC_STRING", id);
                    intent.putExtra("REQUESTCODE_RESULT_STRING", desc);
                }

            } else {
                intent.putExtra("REQUESTCODE_RESULT_STRING", selectedText);
            }

            setResult(RESULT_OK, intent);
            finish();

        } else {
            // An empty selection comes from the blank placeholder; only codes 120, 1007, 1013 and
            // 1014 react to it, and 120 finishes without a result when the setting is off.
            if (requestCode == 120) {

                if (AbstractActivity.getSettingsBean().isSkylineURLChoosed()) {
                    Intent intent = new Intent();
                    intent.putExtra("REQUESTCODE_RESULT_STRING", "Create New Model");
                    setResult(RESULT_OK, intent);
                }

                finish();

            } else if (requestCode == 1007) {
                Intent intent = new Intent();
                intent.putExtra("REQUESTCODE_RESULT_STRING", "Free Text (no template)");
                setResult(RESULT_OK, intent);

                finish();

            } else if (requestCode == 1013 || requestCode == 1014) {
                Intent intent = new Intent();
                intent.putExtra("REQUESTCODE_RESULT_STRING", "Default");
                setResult(RESULT_OK, intent);

                finish();
            }
        }
    }

    /**
     * onPreExecute runs on the UI thread, doInBackground runs fetchData on a worker thread, and
     * onPostExecute appends the page back on the UI thread; the raw List holds either Spare or
     * String items, depending on the request code.
     */
    public class SearchDataInBackground extends AsyncTask<Void, Void, List> {

        @Override
        protected void onPreExecute() {
            if (requestCode != 426) {
                dataListWithLimit = new ArrayList<>();
            } else {
                spareListWithLimit = new ArrayList<>();
            }
        }

        @Override
        protected List doInBackground(Void... voids) {
            fetchData();

            if (requestCode == 426) {
                return spareListWithLimit;
            } else {
                return dataListWithLimit;
            }
        }

        @Override
        protected void onPostExecute(List objects) {
            Log.d("onPostExecute", "list.size()-->> " + objects.size());

            // No rows in an empty list adds one blank placeholder entry, and onDataReady(false) stops further
            // loading; picking the blank entry reaches the empty-text branch of onSelected.
            if (objects.size() == 0) {
                if (requestCode == 426) {
                    // The placeholder is added only when the adapter is still empty, so an empty
                    // page after earlier rows just stops loading.
                    if (mSpareAdapter.getItemCount() == 0) {
                        mSpareAdapter.clear();
                        objects.add(new Spare());
                        mSpareAdapter.appendItems(objects);
                    }
                } else {
                    if (mArrLstAdapter.getItemCount() == 0) {
                        mArrLstAdapter.clear();
                        objects.add("");
                        mArrLstAdapter.appendItems(objects);
                    }
                }
                endlessRecyclerViewAdapter.onDataReady(false);

            } else if (objects.size() < displaycount) {
                if (requestCode == 426) {
                    if (isSearchTextChanged) {
                        mSpareAdapter.clear();
                    }
                    mSpareAdapter.appendItems(objects);
                } else {
                    if (isSearchTextChanged) {
                        mArrLstAdapter.clear();
                    }
                    mArrLstAdapter.appendItems(objects);
                }
                endlessRecyclerViewAdapter.onDataReady(false);
            } else {
                if (isSearchTextChanged) {
                    if (requestCode == 426) {
                        mSpareAdapter.clear();
                    } else {
                        mArrLstAdapter.clear();
                    }
                }

                if (requestCode == 426) {
                    mSpareAdapter.appendItems(objects);
                } else {
                    mArrLstAdapter.appendItems(objects);
                }

                endlessRecyclerViewAdapter.onDataReady(true);
            }
        }
    }
}

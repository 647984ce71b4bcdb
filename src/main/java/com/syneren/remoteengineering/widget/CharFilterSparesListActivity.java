/*
 * Shows a dialog-width picker over a string list from the starting intent, sorted without regard
 * to case. It offers a text filter and an optional letter bar that scrolls to the first shown
 * entry starting with a tapped letter. The adapter keeps the full sorted list and a currently
 * shown list, and its Filter swaps the shown list on each keystroke; the letter bar searches
 * whatever is shown. When a map of part states is passed, each row of the form key -- text shows
 * the state mapped to its key. Only a state equal to the Add_To_Job string becomes a clickable
 * label, and tapping it sets the result and closes the activity.
 */
package com.syneren.remoteengineering.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.syneren.remoteengineering.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class CharFilterSparesListActivity extends Activity implements AdapterView.OnItemClickListener {
    private ListView contentListView;
    private ListView charListView;
    private EditText filterEditText;

    private StringListAdapter adapter;
    private String filterString;
    /**
     * Entries from the intent, sorted in onCreate. If the extra is missing, a one-entry
     * placeholder array takes its place.
     */
    private String[] stringArr;
    /**
     * The full sorted list. The adapter's shown list starts as this same object and goes back to
     * it whenever the filter text is empty.
     */
    private ArrayList<String> contentArrayList;
    private boolean isDisplayAlphabeticList;

    /** When true, a picked " -- " entry is returned as its key with the mapped description. */
    private boolean isReplaceHyphen;

    /**
     * Maps a row's key, the text before " -- ", to the state shown on its label. With hyphen
     * replacement on, the value for the key is also returned as the description. Because the label
     * is only clickable when that value equals the Add_To_Job string, the returned description is
     * that same string.
     */
    private HashMap<String, String> hmSparesOrderOrRequest;

    private int requestCode;

    private static String[] indexLetters = {
            "*", "A", "B", "C", "D",
            "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S",
            "T", "U", "V", "W", "X", "Y",
            "Z",
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_char_filter_listview);

        applyDialogActivityWidth();

        contentListView = (ListView) findViewById(R.id.contentListView);
        charListView = (ListView) findViewById(R.id.charListView);

        filterEditText = (EditText) findViewById(R.id.filterEditText);

        filterEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is passed as typed, and performFiltering lowercases it.
                filterString = s.toString();
                adapter.getFilter().filter(filterString);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        requestCode = getIntent().getIntExtra("REQUESTCODE", 0);

        isReplaceHyphen = getIntent().getBooleanExtra("REQUESTCODE_IS_REPLACE_HYPHEN", false);

        hmSparesOrderOrRequest = (HashMap<String, String>) getIntent().getExtras().get("REQUESTCODE_ARGOS_SPARES");

        // The letter bar is shown unless the caller passes false.
        isDisplayAlphabeticList = getIntent().getBooleanExtra("REQUESTCODE_IS_DISPLAY_ALPHALIST", true);

        contentArrayList = new ArrayList<String>();

        stringArr = getIntent().getStringArrayExtra("REQUESTCODE_RESULT_STRING");

        if (stringArr == null) {
            // A missing list becomes a single row holding the not-available message, so the screen
            // still has something to show.
            stringArr = new String[1];
            stringArr[0] = getString(R.string.Data_not_available);
        }

        // sort into alphabetical order;
        Arrays.sort(stringArr, String.CASE_INSENSITIVE_ORDER);

        // The sort groups entries by first letter, so the first-match scan in indexOfFirstLetter
        // finds the top of each letter's group.
        for (int i = 0; i < stringArr.length; i++) {
            contentArrayList.add(stringArr[i]);
        }

        // The adapter takes contentArrayList by reference as its first shown list, so it is built
        // after that list exists and has been filled.
        adapter = new StringListAdapter(this);

        contentListView.setAdapter(adapter);

        if (isDisplayAlphabeticList) {
            ArrayAdapter<String> charAdapter = new ArrayAdapter<String>(this, R.layout.widget_char_filter_listview_char, indexLetters);
            charListView.setAdapter(charAdapter);
            charListView.setDivider(null);
            charListView.setOnItemClickListener(this);
        } else {
            // INVISIBLE keeps the bar's space in the layout.
            charListView.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Shows filterArrayList, the rows that are currently filtered in, and uses each row's position
     * in that list as its item id.
     */
    private class StringListAdapter extends BaseAdapter implements Filterable {
        private LayoutInflater inflater;
        /**
         * publishResults replaces this list as a whole. Both the letter bar and the label click
         * listener read it by position.
         */
        List<String> filterArrayList;

        public StringListAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            filterArrayList = contentArrayList;
        }

        @Override
        public int getCount() {
            return filterArrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return filterArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Row views are recycled, and the holder caches the three text views so they are
            // looked up only once per inflated view.
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.widget_char_filter_listview_item_argos, null);

                holder = new ViewHolder();

                holder.nameTextView = (TextView) convertView.findViewById(R.id.content);
                holder.urlTextView = (TextView) convertView.findViewById(R.id.desc);
                holder.OrderOrRequestPartTv = (TextView) convertView.findViewById(R.id.orderOrRequestPart);

                convertView.setTag(holder);
            } else {

                holder = (ViewHolder) convertView.getTag();
            }

            holder.nameTextView.setText(filterArrayList.get(position));
            // Each bound row first resets the label's text, listener and clickability. A recycled
            // view may still carry the Add_To_Job state of the row it showed before.
            holder.urlTextView.setVisibility(View.INVISIBLE);
            holder.OrderOrRequestPartTv.setVisibility(View.VISIBLE);
            holder.OrderOrRequestPartTv.setText("");
            holder.OrderOrRequestPartTv.setOnClickListener(null);
            holder.OrderOrRequestPartTv.setClickable(false);

            if (hmSparesOrderOrRequest != null && hmSparesOrderOrRequest.size() > 0) {
                String partNumber = filterArrayList.get(position);
                // Only rows that contain " -- " get a state. For "AB12 -- Fan belt" the key is
                // "AB12".
                if (partNumber.contains(" -- ")) {
                    partNumber = partNumber.split(" -- ")[0];
                    String orderOrState = hmSparesOrderOrRequest.get(partNumber);
                    holder.OrderOrRequestPartTv.setText(orderOrState);

                    // A label equal to the Add_To_Job string is made clickable and coloured with a
                    // selector. Any other value is shown in gray and cannot be clicked.
                    if (orderOrState.equals(getString(R.string.Add_To_Job))) {
                        holder.OrderOrRequestPartTv.setClickable(true);
                        ColorStateList csl = ContextCompat.getColorStateList(CharFilterSparesListActivity.this, R.drawable.text_selector_cyan_gray);
                        holder.OrderOrRequestPartTv.setTextColor(csl);

                        holder.OrderOrRequestPartTv.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();

                                // The row text is read again at click time from the shown list,
                                // using the position this row was bound with.
                                String value = filterArrayList.get(position);

                                if (isReplaceHyphen) {
                                    if (value.contains(" -- ")) {
                                        String strArr[] = value.split(" -- ");

                                        // split drops trailing empty strings. So "AB12 -- " gives
                                        // one part and returns the key with an empty description,
                                        // while "A -- B -- C" gives three parts and the click
                                        // returns without setting a result.
                                        if (strArr.length == 2) {
                                            String key = strArr[0];
                                            // The description comes from the map, not from the
                                            // text after the separator.
                                            String description = hmSparesOrderOrRequest.get(key);

                                            intent.putExtra("REQUESTCODE_RESULT_DESC_STRING", description);
                                            value = key;
                                        } else if (strArr.length == 1) {
                                            value = strArr[0];
                                            String description = "";

                                            intent.putExtra("REQUESTCODE_RESULT_DESC_STRING", description);
                                        } else {
                                            return;
                                        }

                                        intent.putExtra("REQUESTCODE_RESULT_STRING", value);
                                    } else {
                                        intent.putExtra("REQUESTCODE_RESULT_STRING", value);
                                    }
                                } else {
                                    intent.putExtra("REQUESTCODE_RESULT_STRING", value);
                                }

                                // This is the only place this screen sets a result, because no row
                                // click listener is set on contentListView.
                                setResult(RESULT_OK, intent);
                                // close this activity
                                finish();
                            }
                        });
                    } else {
                        holder.OrderOrRequestPartTv.setClickable(false);
                        holder.OrderOrRequestPartTv.setTextColor(CharFilterSparesListActivity.this.getResources().getColor(R.color.medium_gray));
                    }
                }
            }

            return convertView;
        }

        private Filter filter;

        @Override
        public Filter getFilter() {
            // One Filter is kept, so each keystroke cancels the earlier pending request.
            // performFiltering runs on a worker thread, and publishResults runs on the UI thread.
            if (filter != null) {
                return filter;
            }
            filter = new Filter() {
                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // The shown list is replaced rather than copied into, so contentArrayList
                    // keeps every entry for later filters.
                    filterArrayList = (List<String>) results.values;
                    notifyDataSetChanged();
                }

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();
                    List<String> FilteredArrayNames = new ArrayList<String>();

                    // Fall back to the shown list if there is no source list
                    if (contentArrayList == null) {
                        contentArrayList = new ArrayList<String>(filterArrayList);
                    }

                    // perform the filter only if there is a search parameter
                    if (constraint == null || constraint.length() == 0) {
                        // An empty filter shows the full list object itself.
                        results.count = contentArrayList.size();
                        results.values = contentArrayList;
                    } else {
                        // The constraint is lowercased once and each entry is lowercased per
                        // comparison, so matching ignores case: "bel" matches "Fan Belt".
                        constraint = constraint.toString().toLowerCase();
                        for (int i = 0; i < contentArrayList.size(); i++) {
                            String nameList = contentArrayList.get(i);
                            if (nameList.toLowerCase().contains(constraint.toString())) {
                                // filter if the value contains the filter
                                FilteredArrayNames.add(nameList);
                            }
                        }
                        results.count = FilteredArrayNames.size();
                        results.values = FilteredArrayNames;
                    }
                    return results;
                }
            };
            return filter;
        }
    }

    /**
     * Cached in each row view's tag by getView.
     */
    public final class ViewHolder {
        public TextView firstCharHintTextView;
        public TextView nameTextView;
        public TextView urlTextView;
        public TextView OrderOrRequestPartTv;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Unlike in the section picker, positions here need no header offset. For example, with
        // shown entries Bolt, Cable and Drum, tapping C selects 1. Tapping A finds no A entry and
        // moves on to B, selecting 0. Tapping Z with no Z entry selects 0.
        int index = -1;
        String value = ((TextView) view).getText().toString();
        if (value.equals("*"))
            contentListView.setSelection(0);
        else {
            // Indices come from the list currently shown, which keeps the sorted order.
            String[] shownArr = adapter.filterArrayList.toArray(new String[0]);
            index = indexOfFirstLetter(shownArr, value);
            if (index == -1) {
                int toFind = -1;
                // Sets toFind to the position after the tapped letter. Z yields 27, the array
                // length, so the search below does not run.
                for (int i = indexLetters.length; --i >= 0; ) {
                    if (value.equals(indexLetters[i]))
                        toFind = i + 1;
                }
                // Tries each following letter until one has an entry.
                while (index == -1 && toFind < indexLetters.length) {
                    index = indexOfFirstLetter(shownArr, indexLetters[toFind]);
                    if (index != -1)
                        break;
                    toFind++;
                }
                if (index != -1) {
                    contentListView.setSelection(index);
                } else {
                    contentListView.setSelection(0);
                }
            } else {
                contentListView.setSelection(index);
            }
        }

    }

    // list Index location
    public static int indexOfFirstLetter(String src[], String key) {
        for (int i = 0; i < src.length; i++) {
            // Blank and all-space entries are skipped before charAt(0). An entry starting with a
            // space passes this check but never matches a letter.
            if (src[i].trim().length() > 0 && key.equalsIgnoreCase("" + src[i].charAt(0))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Resize this activity width
     */
    protected void applyDialogActivityWidth() {
        // Set the activity dialog width
        int displayWidth = getResources().getDisplayMetrics().widthPixels;
        // The window takes 96% of the screen width, for example 1036 px on a 1080 px screen.
        getWindow().setLayout((int) (displayWidth * 0.96), ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}

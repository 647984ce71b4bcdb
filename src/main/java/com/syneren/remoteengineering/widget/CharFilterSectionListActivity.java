/*
 * Shows a dialog-width picker listing the fault and action strings passed in the starting intent,
 * each group under its own section header, and returns the tapped entry's text as the activity
 * result. Typing in the filter box rebuilds the shared item list with only the entries that
 * contain the typed text, ignoring case, and then installs a new adapter over that list. A letter
 * bar can scroll the list to the first entry starting with a tapped letter. It maps indices in the
 * intent arrays to list positions by counting the header rows, and it is hidden when the screen is
 * created.
 */
package com.syneren.remoteengineering.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syneren.remoteengineering.R;

import java.util.ArrayList;

public class CharFilterSectionListActivity extends Activity implements AdapterView.OnItemClickListener {
    private EntryAdapter adapter;
    private ListView contentListView;
    private ListView charListView;
    private EditText filterEditText;

    private String filterString;
    private String[] stringArrFaults;
    private String[] strinArrActions;
    /**
     * Rows in display order: a header, the fault entries, a second header, then the action
     * entries. The filter clears and refills this same list, and the row click listener reads it
     * by position, so it must match what the adapter shows.
     */
    private ArrayList<Item> contentArrayList;

    /**
     * Position 0 jumps to the top, and positions 1 to 26 hold A to Z in order. The next-letter
     * search in onItemClick relies on that order to walk forward.
     */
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

        filterEditText = (EditText) findViewById(R.id.filterEditText);

        // The watcher uses stringArrFaults, strinArrActions and contentArrayList, which are
        // assigned further down in this method.
        filterEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // do nothing
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // do nothing
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both the filter and each entry are lowercased, so matching ignores case. An
                // empty filter matches every entry, because contains of an empty string is true,
                // so clearing the box restores the full list.
                filterString = filterEditText.getText().toString().toLowerCase();
                // Both headers are always added back, even when a group has no matching entries.
                contentArrayList.clear();
                contentArrayList.add(new SectionItem("FAULT DESCRIPTIONS"));
                for (String fault : stringArrFaults) {
                    if (fault.toLowerCase().contains(filterString))
                        contentArrayList.add(new EntryItem(fault));
                }
                contentArrayList.add(new SectionItem("ACTION DESCRIPTIONS"));
                for (String action : strinArrActions) {
                    if (action.toLowerCase().contains(filterString))
                        contentArrayList.add(new EntryItem(action));
                }

                adapter = new EntryAdapter(CharFilterSectionListActivity.this, contentArrayList);
                contentListView.setAdapter(adapter);
            }
        });

        // Both arrays must be present in the intent, because the loops below iterate them with no
        // null check.
        stringArrFaults = getIntent().getStringArrayExtra("FAULT DESCRIPTIONS");
        strinArrActions = getIntent().getStringArrayExtra("ACTION DESCRIPTIONS");
        contentArrayList = new ArrayList<>();
        contentArrayList.add(new SectionItem("FAULT DESCRIPTIONS"));
        for (String fault : stringArrFaults) {
            contentArrayList.add(new EntryItem(fault));
        }
        contentArrayList.add(new SectionItem("ACTION DESCRIPTIONS"));
        for (String action : strinArrActions) {
            contentArrayList.add(new EntryItem(action));
        }

        contentListView = (ListView) findViewById(R.id.contentListView);
        charListView = (ListView) findViewById(R.id.charListView);

        adapter = new EntryAdapter(this, contentArrayList);
        contentListView.setAdapter(adapter);

        ArrayAdapter<String> charAdapter = new ArrayAdapter<String>(this, R.layout.widget_char_filter_listview_char, indexLetters);
        charListView.setAdapter(charAdapter);

        setOnItemClickListner();

        charListView.setDivider(null);
        charListView.setOnItemClickListener(this);
        // The letter bar is wired to onItemClick but starts hidden.
        charListView.setVisibility(View.GONE);
    }

    private void setOnItemClickListner() {
        // handle item click event
        contentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on a header row returns nothing and leaves the dialog open, so only entry
                // rows produce a result.
                if (contentArrayList.get(position).isSection())
                    return;
                EntryItem item = (EntryItem) contentArrayList.get(position);
                Intent intent = new Intent();
                // The caller reads the picked entry text from this extra in the returned intent.
                intent.putExtra("REQUESTCODE_RESULT_STRING", item.getTitle());
                setResult(RESULT_OK, intent);
                // close this activity
                finish();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int index = -1;
        String value = ((TextView) view).getText().toString();
        if (value.equals("*"))
            contentListView.setSelection(0);
        else {
            // A fault match at index i lands on list position i + 1, which skips the first header.
            index = indexOfFirstLetter(stringArrFaults, value);
            if (index == -1) {
                index = indexOfFirstLetter(strinArrActions, value);
                // An action index is shifted past the faults and the second header, and the +1
                // below then skips the first header. For example, with 3 faults, action 0 becomes
                // 4 here and position 5 in the list.
                if (index != -1)
                    index += stringArrFaults.length + 1;
            }
            if (index == -1) {
                int toFind = -1;
                // Finds the tapped letter in indexLetters and sets toFind to the next letter. For
                // example, "C" at index 3 gives toFind 4 ("D"). The letters are unique, so only one
                // index matches.
                for (int i = indexLetters.length; --i >= 0; ) {
                    if (value.equals(indexLetters[i]))
                        toFind = i + 1;
                }
                // Tries each following letter until a fault entry starts with it, up to and
                // including "Z".
                while (index == -1 && toFind < indexLetters.length) {
                    // This forward search looks only at the fault entries.
                    index = indexOfFirstLetter(stringArrFaults, indexLetters[toFind]);
                    if (index != -1)
                        break;
                    toFind++;
                }
                if (index != -1) {
                    contentListView.setSelection(index + 1);
                } else {
                    // If no later letter has a fault entry, the list returns to the top.
                    contentListView.setSelection(0);
                }
            } else {
                contentListView.setSelection(index + 1);
            }
        }

    }

    // list Index location
    public static int indexOfFirstLetter(String src[], String key) {
        // This is a linear scan. It returns the first index whose first character equals key,
        // ignoring case, or -1. Every entry must be non-empty, because charAt(0) throws on an
        // empty string.
        for (int i = 0; i < src.length; i++) {
            if (key.equalsIgnoreCase("" + src[i].charAt(0))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Resize this activity width
     */
    private void applyDialogActivityWidth() {
        // Set the activity dialog width
        int displayWidth = getResources().getDisplayMetrics().widthPixels;
        // The window takes 96% of the screen width, truncated to whole pixels, so a 1080 px screen
        // gives 1036 px. Its height wraps the content.
        getWindow().setLayout((int) (displayWidth * 0.96), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Renders section items as disabled header rows and entry items as padded text rows. It
     * inflates a new view on every call, so no state from an earlier row carries over.
     */
    public class EntryAdapter extends ArrayAdapter<Item> {
        private LayoutInflater inflater;
        private ArrayList<Item> items;

        public EntryAdapter(Context context, ArrayList<Item> items) {
            // Resource id 0 is passed because getView inflates its own layouts and reads the given
            // list by position.
            super(context, 0, items);
            this.items = items;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Item i = items.get(position);
            if (i != null) {
                if (i.isSection()) {
                    SectionItem si = (SectionItem) i;
                    convertView = inflater.inflate(R.layout.list_item_section, null);

                    // Disabling the header view only changes how it looks and behaves as a view.
                    // The row click listener still checks isSection on its own.
                    convertView.setEnabled(false);

                    TextView sectionView = (TextView) convertView.findViewById(R.id.list_item_section_text);
                    sectionView.setText(si.getTitle());
                } else {
                    EntryItem ei = (EntryItem) i;
                    convertView = inflater.inflate(R.layout.widget_char_filter_listview_entryitem, null);

                    final TextView contentTextView = (TextView) convertView.findViewById(R.id.content);
                    // Entries get spacing_20 padding on the left and spacing_10 on the other
                    // sides, which indents them under their headers.
                    contentTextView.setPadding(
                            (int)CharFilterSectionListActivity.this.getResources().getDimension(R.dimen.spacing_20),
                            (int)CharFilterSectionListActivity.this.getResources().getDimension(R.dimen.spacing_10),
                            (int)CharFilterSectionListActivity.this.getResources().getDimension(R.dimen.spacing_10),
                            (int)CharFilterSectionListActivity.this.getResources().getDimension(R.dimen.spacing_10));
                    if (contentTextView != null) {
                        contentTextView.setText(ei.title);
                    }
                }
            }
            return convertView;
        }
    }
}

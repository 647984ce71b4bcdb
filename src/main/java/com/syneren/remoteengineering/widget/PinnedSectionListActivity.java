/*
 * Shows a dimmed, almost full-screen picker of strings taken from the launching intent, grouped
 * under pinned headers by their first letter, and returns the tapped string as the activity
 * result. onCreate reads the mode flags and the string array, sorts the array and passes it to
 * SimpleAdapter, which turns it into a flat list of SECTION and ITEM rows. Typing in the
 * action-bar search box runs the adapter's filter, and its results rebuild that list from scratch.
 * A tap on an entry reaches onClick through the row's tag, which the mode flags decide how to
 * split into result extras before the activity finishes.
 */
package com.syneren.remoteengineering.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;

import com.syneren.remoteengineering.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PinnedSectionListActivity extends AppCompatActivity
		implements View.OnClickListener {
	/**
	 * A list row is either a header (SECTION) or an entry (ITEM). sectionPosition and listPosition
	 * are filled in by generateDataset, not by the constructors.
	 */
	static final class Item {
		/**
		 * ITEM and SECTION are also the adapter's view types, so they must stay 0 and 1 to match
		 * getViewTypeCount returning 2.
		 */
		static final int ITEM = 0;
		static final int SECTION = 1;
		final int type;
		final String textVal;
		/**
		 * In fault-code mode this holds the text after " -> ", and it is empty for plain entries.
		 */
		final String hiddenID;
		/**
		 * In fault-code mode this holds the whole source string, which serves as the row tag and
		 * as the filter's output so the id survives a search.
		 */
		final String fullText;
		int sectionPosition;
		int listPosition;

		public Item(int type, String textVal, String hiddenID, String fullText) {
			this.type = type;
			this.textVal = textVal;
			this.hiddenID = hiddenID;
			this.fullText = fullText;
		}

		public Item(int type, String textVal) {
			this.type = type;
			this.textVal = textVal;
			this.hiddenID = "";
			this.fullText = "";
		}

		@Override
		public String toString() {
			return textVal;
		}
	}

	private static final String TAG = "PinnedSectionList";
	private PinnedSectionListView plistView;
	private boolean isHideId = false;
	private boolean isLoadFromDB = false;
	private boolean isDisplayingFaultCodes = false;
	private String faultCodID;
	private int requestCode;
	private boolean isReplaceHyphen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This must run before super.onCreate and setContentView, because window features cannot
		// be requested once content exists.
		requestWindowFeature(Window.FEATURE_ACTION_BAR);
		super.onCreate(savedInstanceState);
		// The activity behind is dimmed by half while this window stays fully opaque.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		WindowManager.LayoutParams params = this.getWindow().getAttributes();
		params.alpha = 1.0f;
		params.dimAmount = 0.5f;
		this.getWindow().setAttributes(params);

		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenHeight = dm.heightPixels;
		int screenWidth = dm.widthPixels;
		// The window keeps a 30-pixel margin in each dimension, so a 1080x1920 screen gives a
		// 1050x1890 window.
		this.getWindow().setLayout(screenWidth - 30, screenHeight - 30);

		setContentView(R.layout.activity_pinned_section_list);
		this.setTitle("FaultCodes");

		Drawable drawable = this.getResources().getDrawable(R.drawable.table_blank);
		getSupportActionBar().setBackgroundDrawable(drawable);

		plistView = (PinnedSectionListView) findViewById(R.id.list);

		requestCode = this.getIntent().getIntExtra("REQUESTCODE", 0);
		isReplaceHyphen = this.getIntent().getBooleanExtra("REQUESTCODE_IS_REPLACE_HYPHEN", false);
		isHideId = this.getIntent().getBooleanExtra("REQUESTCODE_IS_HIDE_ID", false);
		isDisplayingFaultCodes = this.getIntent().getBooleanExtra("REQUESTCODE_IS_FAULTCODE_DATA", false);
		if (isDisplayingFaultCodes) {
			faultCodID = this.getIntent().getStringExtra("REQUESTCODE_RESULT_FC_ID");
		}

		// In fault-code mode every string must contain " -> ", because generateDataset reads
		// parts[1] unconditionally.
		String[] al = this.getIntent().getStringArrayExtra("REQUESTCODE_RESULT_STRING");

		if (al != null) {
			// A case-insensitive sort puts strings with the same first letter next to each other.
			// generateDataset relies on that, because it files each entry under the most recently
			// opened header. A null array is passed through unchanged and treated as empty.
			Arrays.sort(al, String.CASE_INSENSITIVE_ORDER);
		}

		initializeAdapter(al);
	}

	private void initializeAdapter(String[] al) {
		@SuppressWarnings(value = { "unchecked" })
		SimpleAdapter adapter = new SimpleAdapter(this,
				android.R.layout.simple_list_item_1, android.R.id.text1, al);
		plistView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// The tag is either textVal or fullText, as set in getView.
		String result = v.getTag().toString();
		if (isDisplayingFaultCodes) {
			// fault code entries are tagged as "<text> -> <id>"
			String[] parts = result.split(" -> ");
			// For example, the tag "Pump fault -> 17" returns "Pump fault" with FCL_ID "17",
			// together with the fault code id received in the intent. A tag that does not split
			// into exactly two parts is returned whole, with no ids.
			if(parts.length==2)
			{intent.putExtra("REQUESTCODE_RESULT_FCL_ID",parts[1].trim());
				intent.putExtra("REQUESTCODE_RESULT_FC_ID",faultCodID);
				result = parts[0].trim();
			}
			else
			{
				result = v.getTag().toString();
			}
		}else{
			result = v.getTag().toString();
		}
		// For example, "A12--Low pressure" returns "A12" with the description "Low pressure".
		// "A12--" gives one part, because split drops trailing empty strings, so the description
		// is empty.
		if (isReplaceHyphen) {
			if (result.contains("--")) {
				String[] res = result.split("--");
				// split into value and description
				if (res.length == 2) {
					String left = res[0];
					String right = res[1];
					intent.putExtra("REQUESTCODE_RESULT_DESC_STRING", right);
					intent.putExtra("REQUESTCODE_RESULT_STRING", left);
				} else if (res.length == 1) {
					String left = res[0];
					intent.putExtra("REQUESTCODE_RESULT_DESC_STRING", "");
					intent.putExtra("REQUESTCODE_RESULT_STRING", left);
				} else {
					// With more than one "--" the activity sets no result and stays open.
					return;
				}
			} else {
				intent.putExtra("REQUESTCODE_RESULT_STRING", result);
			}
		} else {
			intent.putExtra("REQUESTCODE_RESULT_STRING", result);
		}
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.pinned_list_menu, menu);

		MenuItem searchItem = menu.findItem(R.id.menuItem_search);
		final SearchView searchView = (SearchView) MenuItemCompat
				.getActionView(searchItem);
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextChange(String newText) {
				// The list is filtered on every keystroke. Submit returns false, so the SearchView
				// keeps its default handling.
				performSearch(newText);
				return true;
			}

			@Override
			public boolean onQueryTextSubmit(String query) {
				return false;
			}
		});
		return true;
	}

	public void performSearch(String query) {
		// Filter.filter does its matching off the UI thread and publishes the results on it, so
		// the list changes after this method returns.
		Log.d("PinnedSectionListActivity","performSearch =>> "+ query);
		((SimpleAdapter) plistView.getAdapter()).getFilter().filter(query);
	}

	public class SimpleAdapter extends ArrayAdapter<Item> implements
			PinnedSectionListView.PinnedSectionListAdapter {
		private final int[] COLORS = new int[] {
				R.color.medium_gray, };
		/**
		 * Holds only ITEM rows, collected through onItemAdded, and the filter takes its source
		 * copy from this list.
		 */
		private ArrayList<Item> items;
		private Filter filter;
		String[] stringArr;

		public SimpleAdapter(Context context, int resource,
				int textViewResourceId, String[] stringArr) {
			super(context, resource, textViewResourceId);
			this.stringArr = stringArr;
			items = new ArrayList<Item>();
			generateDataset(false, stringArr);
		}

		/**
		 * For example, ["apple","Avocado","banana"] gives header A (section 0, row 0), apple
		 * (0,1), Avocado (0,2), header B (1,3) and banana (1,4).
		 */
		public void generateDataset(boolean clear, String[] stringArr) {
			if (clear)
				clear();

			// This hook runs before each rebuild so that a subclass can reset its header index.
			prepareSections(0);

			int sectionPosition = 0, listPosition = 0;
			Map<String, ArrayList<String>> mapReg = new HashMap<String, ArrayList<String>>();
			for (String str : stringArr != null ? stringArr : new String[0]) {
				int section = 0;
				String firstVal;
				// The section key is the first character, upper-cased in the default locale. An
				// empty string is keyed " ". The section variable is always 0, so only one
				// character is taken.
				if (TextUtils.isEmpty(str))
					firstVal = " ";
				else
					firstVal = str.substring(0, section + 1).toUpperCase(
							Locale.getDefault());

				// The map detects the first occurrence of a key, which is when a new header row is
				// added.
				ArrayList<String> listReg = mapReg.get(firstVal);
				if (listReg == null) {
					listReg = new ArrayList<String>();
					mapReg.put(firstVal, listReg);
					Item regSectionItem = new Item(Item.SECTION, firstVal, "",
							"");
					regSectionItem.sectionPosition = sectionPosition;
					// listPosition counts every row, headers included, while sectionPosition
					// counts only headers.
					regSectionItem.listPosition = listPosition++;
					onSectionAdded(regSectionItem, sectionPosition);
					add(regSectionItem);
					sectionPosition++;
				}
				Item item = null;
				if (isDisplayingFaultCodes) {
					String[] parts = str.split(" -> ");
					// parts[1] throws if the string lacks the separator.
					item = new Item(Item.ITEM, parts[0], parts[1], str);
				} else {
					item = new Item(Item.ITEM, str);
				}
				// Each entry belongs to the header opened most recently.
				item.sectionPosition = sectionPosition - 1;
				item.listPosition = listPosition++;
				onItemAdded(item);
				add(item);
				listReg.add(str);
			}
		}

		protected void prepareSections(int sectionsNumber) {
			// for sections adapter
		}

		protected void onSectionAdded(Item section, int sectionPosition) {
			// for sections adapter
		}

		protected void onItemAdded(Item sectionItem) {
			// for sections adapter
			items.add(sectionItem);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// super.getView reuses convertView and fills text1 with toString, which is textVal.
			// The two view types keep headers and entries in separate recycling pools.
			TextView view = (TextView) super.getView(position, convertView,
					parent);
			Item item = (Item) getItem(position);

			if (item.type == Item.SECTION) {
				view.setTextColor(Color.WHITE);
				// Header rows get a fixed height of 60 pixels.
				view.getLayoutParams().height = 60;
				view.setBackgroundColor(parent.getResources().getColor(
						COLORS[0]));
			} else {
				view.setTextColor(Color.DKGRAY);
				// Only entries get the click listener, so tapping a header does nothing.
				view.setOnClickListener(PinnedSectionListActivity.this);

				if (isDisplayingFaultCodes) {
					view.setText(item.textVal);
					view.setTag(item.fullText);
				} else {
					view.setText(item.textVal);
					view.setTag(item.textVal);
				}

			}

			return view;
		}

		@Override
		public int getItemViewType(int position) {
			// A position past the end is clamped to the last row.
			position = position >= getCount() ? getCount() - 1 : position;
			return getItem(position).type;
		}

		@Override
		public boolean isItemViewTypePinned(int viewType) {
			return viewType == Item.SECTION;
		}

		@Override
		public Filter getFilter() {
			// The filter is created on the first search, while items still holds every entry, so
			// each later query filters the full set rather than the previous results.
			if (filter == null) {
				filter = new AppListFilter(items);
			}
			return filter;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		public class AppListFilter extends Filter {

			private ArrayList<Item> sourceObjects;

			public AppListFilter(List<Item> objects) {
				sourceObjects = new ArrayList<Item>();
				synchronized (this) {
					sourceObjects.addAll(objects);
				}

			}

			@Override
			protected FilterResults performFiltering(CharSequence chars) {
				// An empty query returns every source entry. In fault-code mode fullText is
				// returned so generateDataset can split off the id again.
				String filterSeq = chars.toString().toLowerCase();
				FilterResults result = new FilterResults();
				ArrayList<String> stringResults = new ArrayList<String>();
				if (filterSeq != null && filterSeq.length() > 0) {

					for (Item object : sourceObjects) {
						if (object.toString().toLowerCase()
								.contains(filterSeq)) {
							stringResults.add(isDisplayingFaultCodes ? object.fullText : object.textVal);
						}
					}

					result.count = stringResults.size();
					result.values = stringResults;

				} else {

					synchronized (this) {
						for (Item object : sourceObjects) {
							stringResults.add(isDisplayingFaultCodes ? object.fullText : object.textVal);
						}
						result.values = stringResults;
						result.count = stringResults.size();
					}
				}
				return result;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence arg0,
					FilterResults results) {

				ArrayList<String> matchValues = (ArrayList<String>) results.values;

				String[] stringArr = matchValues.toArray(new String[matchValues
						.size()]);

				// The adapter is cleared and regrouped into sections from the matches. These come
				// back in source order, so they stay sorted.
				generateDataset(true, stringArr);

				notifyDataSetInvalidated();
			}
		}
	}

	/**
	 * Adds a letter index for fast scrolling, built through the same section hooks.
	 */
	public class FastScrollAdapter extends SimpleAdapter implements
			SectionIndexer {
		private ArrayList<Item> sections;

		public FastScrollAdapter(Context context, int resource,
				int textViewResourceId, String[] stringArr) {
			super(context, resource, textViewResourceId, stringArr);
		}

		@Override
		protected void prepareSections(int sectionsNumber) {
			sections = new ArrayList<Item>();
		}

		@Override
		protected void onSectionAdded(Item section, int sectionPosition) {
			// Headers arrive with sectionPosition 0, 1, 2 and so on, so inserting at that index
			// appends them in order.
			sections.add(sectionPosition, section);
		}

		@Override
		public Item[] getSections() {
			Item[] res = new Item[sections.size()];
			return sections.toArray(res);
		}

		@Override
		public int getPositionForSection(int section) {
			// A section index past the end is clamped to the last header.
			if (section >= sections.size()) {
				section = sections.size() - 1;
			}
			if (sections.get(section) == null)
				return sections.get(section).listPosition;
			return sections.get(section).listPosition;
		}

		@Override
		public int getSectionForPosition(int position) {
			position = position >= getCount() ? getCount() - 1 : position;
			return ((Item) getItem(position)).sectionPosition;
		}

		@Override
		public Filter getFilter() {
			return super.getFilter();
		}

	}

}

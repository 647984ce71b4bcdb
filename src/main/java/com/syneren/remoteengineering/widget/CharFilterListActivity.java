/*
 * Pick-list activity, sized like a dialog, that returns one chosen string to its caller. onCreate
 * reads a request code and display flags from the launching Intent and fills contentArrayList
 * either from an Intent string array or from database queries, with sorting and flag overrides
 * chosen per code. A filterable adapter shows the list, and typing in the edit box narrows it by
 * case-insensitive substring. An optional letter column jumps to the first shown row starting with
 * a letter. Tapping a row puts the selection, optionally split into code and description, into the
 * result Intent and finishes.
 */
package com.syneren.remoteengineering.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syneren.remoteengineering.AbstractActivity;
import com.syneren.remoteengineering.R;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.DateUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CharFilterListActivity extends Activity implements AdapterView.OnItemClickListener {
	private ListView contentListView, charListView;
	private EditText filterEditText;

	private int requestCode;
	private String filterString;
	private String[] stringArr;
	/**
	 * Unfiltered source list that the filter searches; the adapter's shown list starts as this
	 * same instance.
	 */
	private ArrayList<String> contentArrayList;

	/**
	 * These flags pick the row layout in getView, checked in this order: stock codes, description
	 * first, hide id, delete icon; the first true one wins.
	 */
	private boolean isDisplayAlphabeticList;
	private boolean isReplaceHyphen;
	private boolean isDisplayingStockCodes = false; //是否显示供应商代码
	private boolean isHideId = false;//是否强制隐藏id
	private boolean isLoadFromDB = false;//是否从数据库中加载列表内容
	private boolean isDescriptionFirst = false; //是否描述字段放到前面
	private boolean isShowDeleteIconForSavedDescs = false; //是否显示删除按钮

	private StringListAdapter adapter;

	/**
	 * "*" jumps to the top; each letter jumps to the first row starting with it.
	 */
	private static String[] indexLetters = new String[] { "*", "A", "B", "C", "D", "E",
			"F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
			"S", "T", "U", "V", "W", "X", "Y", "Z"};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.widget_char_filter_listview);
		applyDialogActivityWidth();

		contentListView = (ListView) findViewById(R.id.contentListView);
		charListView = (ListView) findViewById(R.id.charListView);
		filterEditText = (EditText) findViewById(R.id.filterEditText);
		// Every keystroke refilters; adapter is only assigned further down, so this relies on no
		// text change arriving before onCreate finishes.
		filterEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				filterString = s.toString();
				adapter.getFilter().filter(filterString);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// A missing code gives 0, which takes the final else branch (Intent array, sorted).
		requestCode = getIntent().getIntExtra(
				"REQUESTCODE",
				0);
		isReplaceHyphen=getIntent().getBooleanExtra("REQUESTCODE_IS_REPLACE_HYPHEN", false);
		isHideId = getIntent().getBooleanExtra("REQUESTCODE_IS_HIDE_ID", false);
		isLoadFromDB = getIntent().getBooleanExtra("REQUESTCODE_IS_LOAD_FROM_DB", false);
		isDisplayAlphabeticList = getIntent().getBooleanExtra("REQUESTCODE_IS_DISPLAY_ALPHALIST", true);
		isDescriptionFirst = getIntent().getBooleanExtra("REQUESTCODE_IS_DESC_FIRST", false);

		contentArrayList = new ArrayList<String>();
		// Code 106: the first row is a space, the current date, a space and the SL username,
		// followed by the Intent array unsorted.
		if (requestCode == 106) {

			String gpsAddressStr = "";
			if (AppointmentUtil.getSLUsername(this) != null) {
				gpsAddressStr = AppointmentUtil.getSLUsername(this).toString();
			}
			String dateTime = " " + DateUtil.getCurrentFullDate() + " ";
			dateTime += gpsAddressStr;
			contentArrayList.add(dateTime);
			stringArr = getIntent().getStringArrayExtra(
					"REQUESTCODE_RESULT_STRING");

		} else if (requestCode == 114) {
			// Code 114: a null dbHelper or an empty part list leaves stringArr null, so only the
			// placeholder row appears; "Add New Part" is inserted at index 0 when the settings
			// choose the Skyline URL.
			if (AbstractActivity.dbHelper != null) {
				ArrayList<String> partNoList = AbstractActivity.dbHelper.getPartNoAndDescList();
				if (partNoList != null && partNoList.size() > 0) {
					if (AbstractActivity.getSettingsBean().isSkylineURLChoosed()) {
						partNoList.add(0, "Add New Part");
					}
					stringArr = partNoList.toArray(new String[partNoList.size()]);
				}
			}
		} else if (requestCode == 1009) {
			// Code 1009: serial numbers from either source are sorted case-insensitively and the
			// letter column is always hidden.
			if (isLoadFromDB) {
				ArrayList<String> serialList = AbstractActivity.dbHelper.getStockItemSerialNos();
				if (serialList != null && serialList.size() > 0) {
					stringArr = serialList.toArray(new String[serialList.size()]);
				}
			} else {
				stringArr = getIntent().getStringArrayExtra("REQUESTCODE_RESULT_STRING");
			}
			if (stringArr != null) {
				Arrays.sort(stringArr, String.CASE_INSENSITIVE_ORDER); //忽略大小写 排序
			}
			isDisplayAlphabeticList = false;
		} else if (requestCode == 1010) {
			if (isLoadFromDB) {
				ArrayList<String> stockCodeList = AbstractActivity.dbHelper.getStockItemStockCodesWithClientIdAndNetworkId("", "");
				if (stockCodeList != null && stockCodeList.size() > 0) {
					stringArr = stockCodeList.toArray(new String[stockCodeList.size()]);
				}
			} else {
				stringArr = getIntent().getStringArrayExtra("REQUESTCODE_RESULT_STRING");
			}
			// Code 1010 forces stock-code rows and hidden ids regardless of the Intent extras.
			isHideId = true;
			isDisplayingStockCodes = true;
			isDisplayAlphabeticList = false;
			if (stringArr != null) {
				Arrays.sort(stringArr, String.CASE_INSENSITIVE_ORDER);
			}
		} else if (requestCode == 1011) {
			// Code 1011 sorts only the Intent array; the database list keeps its query order, and
			// the letter column is always shown.
			if (isLoadFromDB) {
				ArrayList<String> makeNameList = AbstractActivity.dbHelper.querySLMakeNames();
				if (makeNameList != null && makeNameList.size() > 0) {
					stringArr = makeNameList.toArray(new String[makeNameList.size()]);
				}
			} else {
				stringArr = getIntent().getStringArrayExtra("REQUESTCODE_RESULT_STRING");
				if (stringArr != null) {
					Arrays.sort(stringArr, String.CASE_INSENSITIVE_ORDER); //忽略大小写 排序
				}
			}
			isDisplayAlphabeticList = true;
		} else if (requestCode == 102) {
			// Code 102 sorts only the database list; an Intent array is kept in the order given.
			if (isLoadFromDB) {
				ArrayList<String> modelList = AbstractActivity.dbHelper.queryAllSLModelsDataArryList();
				if (modelList != null && modelList.size() > 0) {
					stringArr = modelList.toArray(new String[modelList.size()]);
				}
				if (stringArr != null) {
					Arrays.sort(stringArr, String.CASE_INSENSITIVE_ORDER); //忽略大小写 排序
				}
			} else {
				stringArr = getIntent().getStringArrayExtra("REQUESTCODE_RESULT_STRING");
			}
			isDisplayAlphabeticList = false;
		} else if (requestCode == 17) {
			stringArr = getIntent().getStringArrayExtra("REQUESTCODE_RESULT_STRING");
			isDisplayAlphabeticList = false;
			if (stringArr != null) {
				Arrays.sort(stringArr, String.CASE_INSENSITIVE_ORDER); //忽略大小写 排序
			}
		} else if (requestCode == 410) {
			// Code 410 keeps the saved descriptions unsorted and turns on the per-row delete icon.
			stringArr = getIntent().getStringArrayExtra("REQUESTCODE_RESULT_STRING");
			isDisplayAlphabeticList = false;
			isShowDeleteIconForSavedDescs = true; //只用于显示 已经保存的描述
		} else {
			stringArr = getIntent().getStringArrayExtra("REQUESTCODE_RESULT_STRING");
			if (stringArr != null) {
				Arrays.sort(stringArr, String.CASE_INSENSITIVE_ORDER); //忽略大小写 排序
			}
		}

		// A single placeholder row keeps the list from being empty; like any row, it is returned
		// if tapped.
		if (stringArr == null) {
			stringArr = new String[1];
			stringArr[0] = getString(R.string.Data_not_available);
		}
		// Appended after any date row, so for code 106 the date stays at index 0.
		for (int i = 0; i < stringArr.length; i++) {
			contentArrayList.add(stringArr[i]);
		}

		adapter = new StringListAdapter(this);
		contentListView.setAdapter(adapter);

		if (isDisplayAlphabeticList) {
			ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,
					R.layout.widget_char_filter_listview_char, indexLetters);
			charListView.setAdapter(arrayAdapter);
			charListView.setDivider(null);
			charListView.setOnItemClickListener(this);
		} else {
			// INVISIBLE rather than GONE keeps the column's space in the layout.
			charListView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// ArrayAdapter with only a layout resource needs that layout to be a TextView, which this
		// cast relies on.
		TextView charTextView = (TextView) view;
		String firstChar = charTextView.getText().toString();
		if (firstChar.equals("*")) {
			contentListView.setSelection(0);
		} else {
			// The index row is looked up in the list currently shown, date row included.
			String[] searchArr = adapter.filterArrayList.toArray(new String[0]);
			int selectionId = indexOfFirstLetter(searchArr, firstChar);
			if (selectionId == -1) {
				// no entry starts with this letter: try the following letters
				int tempIndex = -1;
				int tempLen = indexLetters.length;
				while (--tempLen >= 0) {
					if (firstChar.equals(indexLetters[tempLen]))
						tempIndex = tempLen + 1;
				}
				// Tries each later letter until one matches; for "Z" tempIndex is 27, equal to the
				// length, so nothing is tried and the list goes to the top.
				while (selectionId == -1 && tempIndex < indexLetters.length) {
					selectionId = indexOfFirstLetter(searchArr, indexLetters[tempIndex++]);
					if (selectionId != -1)
						break;
				}
				if (selectionId != -1) {
					contentListView.setSelection(selectionId);
				} else {
					contentListView.setSelection(0);
				}
			} else {
				contentListView.setSelection(selectionId);
			}
		}
	}

	/**
	 * Returns the index of the first entry whose untrimmed first character equals key ignoring
	 * case, or -1. Blank entries are skipped, and a leading space never matches, so the 106 date
	 * row is never found; e.g. ["", "apple", "Banana"] with "B" gives 2.
	 */
	public static int indexOfFirstLetter(String[] srcArray, String key) {
		for (int i = 0; i < srcArray.length; i++) {
			if (srcArray[i].trim().length() > 0) {
				char firstChar = srcArray[i].charAt(0);
				if (key.equalsIgnoreCase(firstChar + "")) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * filterArrayList is the list on screen; getCount, getItem and click handling all index into
	 * it, not into contentArrayList.
	 */
	private class StringListAdapter extends BaseAdapter implements Filterable {
		private LayoutInflater inflater;
		List<String> filterArrayList;

		public StringListAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
			filterArrayList = CharFilterListActivity.this.contentArrayList;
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

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.widget_char_filter_listview_item, null);
				holder = new ViewHolder();
				holder.nameTextView = (TextView) convertView
						.findViewById(R.id.content);
				holder.urlTextView = (TextView) convertView
						.findViewById(R.id.desc);
				holder.imgView = (ImageView) convertView
						.findViewById(R.id.deleteDesc);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (isDisplayingStockCodes) {
				// Rows look like "id--code->desc": "12--ABC->Widget" shows "ABC" with "Widget"
				// beneath; without "--" the whole left part is shown.
				String[] idCodeDescStr = filterArrayList.get(position).split("->");
				if (idCodeDescStr.length == 2) {
					String idCode = idCodeDescStr[0].trim();
					if (idCode.contains("--")) {
						String[] idStrs = idCode.split("--");
						if (idStrs.length == 2) {
							holder.nameTextView.setText(idStrs[1].trim());
						} else if (idStrs.length == 1) {
							holder.nameTextView.setText(idStrs[0].trim());
						}
					} else {
						holder.nameTextView.setText(idCode);
					}
					holder.urlTextView.setText(idCodeDescStr[1].trim());
					holder.urlTextView.setVisibility(View.VISIBLE);
					holder.imgView.setVisibility(View.GONE);
				} else {
					holder.nameTextView.setText(filterArrayList.get(position));
					holder.urlTextView.setVisibility(View.INVISIBLE);
					holder.imgView.setVisibility(View.GONE);
				}
			} else if (isDescriptionFirst) { //description first
				String item = filterArrayList.get(position);
				if (item.contains("--")) {
					String[] items = item.split("--");
					if (items.length == 2) {
						holder.nameTextView.setText(items[0]);
					} else if (items.length == 1) {
						holder.nameTextView.setText(items[0]);
					}
				} else {
					holder.nameTextView.setText(item);
				}
				holder.urlTextView.setVisibility(View.INVISIBLE);
				holder.imgView.setVisibility(View.GONE);
			} else if (isHideId) {
				String item = filterArrayList.get(position);
				if (item.contains("--")) {
					String[] items = item.split("--");
					if (items.length == 2) {
						holder.nameTextView.setText(items[1]);
					} else if (items.length == 1) {
						holder.nameTextView.setText(items[0]);
					}
				} else {
					holder.nameTextView.setText(item);
				}
				holder.urlTextView.setVisibility(View.INVISIBLE);
				holder.imgView.setVisibility(View.GONE);
			} else if (isShowDeleteIconForSavedDescs) { //只用于显示 已经保存的描述
				holder.nameTextView.setText(filterArrayList.get(position));
				holder.urlTextView.setVisibility(View.GONE);
				holder.imgView.setVisibility(View.VISIBLE);

				String item = filterArrayList.get(position);
				if (item.contains(" -- ")) {
					String[] items = item.split(" -- ");
					if (items.length == 2) {
						holder.nameTextView.setText(items[1]);
						holder.imgView.setTag(items[0]); //add id
					} else if (items.length == 1) {
						holder.nameTextView.setText(items[0]);
					}
				} else {
					holder.nameTextView.setText(item);
				}

				// Deleting asks for confirmation showing the description; split limit 2 keeps any
				// further " -- " inside the description.
				holder.imgView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						final String selectedString = filterArrayList.get(position);
						if (selectedString.contains(" -- ")) {
							String stockCode = "", desc = "";
							String[] selectedStr = selectedString.split(" -- ", 2);
							if (selectedStr.length == 2) {
								stockCode = selectedStr[0];
								desc = selectedStr[1];
							} else if (selectedStr.length == 1) {
								stockCode = selectedStr[0];
								desc = "";
							} else {
								return;
							}

							final String selectedCode = stockCode;
							new AlertDialog.Builder(CharFilterListActivity.this)
								.setTitle(
										getString(R.string.Delete_description_Tips))
								.setMessage(desc)
								.setNegativeButton(
										getString(R.string.No),
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
											}
										})
								.setPositiveButton(
										getString(R.string.Yes),
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												// On Yes the row is deleted by its id and the
												// "jobimage" descriptions are reloaded; No only
												// closes the dialog.
												if (AbstractActivity.dbHelper != null) {
													AbstractActivity.dbHelper.deleteEngineerDescWithId(selectedCode);
													filterArrayList = AbstractActivity.dbHelper.getEngrDescIDAndDescList("jobimage");
													// Both lists are replaced so later filtering
													// searches the reloaded data; the current filter
													// text is not reapplied.
													contentArrayList = new ArrayList<String>(filterArrayList);
													adapter.notifyDataSetChanged();
												}
											}
										}).show();
							}
						}
					});
				} else {
					holder.nameTextView.setText(filterArrayList.get(position));
					holder.urlTextView.setVisibility(View.INVISIBLE);
					holder.imgView.setVisibility(View.GONE);
				}

				// Attached to every row. With isReplaceHyphen, "ABC--Widget" returns "ABC" as
				// REQUESTCODE_RESULT_STRING and "Widget" as the description; with description
				// first, the halves swap roles. More than two parts returns without a result and
				// the activity stays open.
				convertView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent i = new Intent();
						String selectedString = filterArrayList.get(position);

						if (isReplaceHyphen) {
							if (selectedString.contains("--")) {
								String strCode, strDesc;
								String[] selectedStr = selectedString
										.split("--");
								if (selectedStr.length == 2) {
									strCode = selectedStr[0];
									strDesc = selectedStr[1];
								} else if (selectedStr.length == 1) {
									strCode = selectedStr[0];
									strDesc = "";
								} else {
									return;
								}

								if (isDescriptionFirst) { //description first
									i.putExtra("REQUESTCODE_RESULT_DESC_STRING", strCode);
									i.putExtra("REQUESTCODE_RESULT_STRING", strDesc);
								} else { //code first
									i.putExtra("REQUESTCODE_RESULT_DESC_STRING", strDesc);
									i.putExtra("REQUESTCODE_RESULT_STRING", strCode);
								}

							} else {
								i.putExtra("REQUESTCODE_RESULT_STRING", selectedString);
							}
						} else {
							i.putExtra("REQUESTCODE_RESULT_STRING", selectedString);
						}
						// The result must be set before finish so the caller receives it under the
						// request code it launched with.
						setResult(Activity.RESULT_OK, i);

						finish();
					}
				});

			return convertView;
		}

		/**
		 * Created once and reused, so every keystroke goes through the same Filter.
		 */
		private Filter filter;

		@Override
		public Filter getFilter() {
			if (filter != null) {
				return filter;
			}
			filter = new Filter() {

				@SuppressWarnings("unchecked")
				@Override
				protected void publishResults(CharSequence constraint,
						FilterResults results) {
					// Replaces the shown list, which onItemClick and the row clicks then index
					// into.
					filterArrayList = (List<String>) results.values; // has the
																				// filtered
																				// values
					notifyDataSetChanged(); // notifies the data with new
											// filtered values
				}

				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
					FilterResults results = new FilterResults(); // Holds the
																	// results
																	// of a
																	// filtering
																	// operation
																	// in
																	// values
					List<String> filteredArrayList = new ArrayList<String>();

					// Only null if something cleared it; the current shown list is then copied as
					// the source.
					if (contentArrayList == null) {
						contentArrayList = new ArrayList<String>(filterArrayList); // saves
																						// the
																						// original
																						// data
					}

					/* If constraint (filter text) is empty, return all the original values */

					if (constraint == null || constraint.length() == 0) {
						// An empty constraint publishes contentArrayList itself, so the shown list
						// and the source become the same instance again.
						results.count = contentArrayList.size();
						results.values = contentArrayList;
					} else {
						// Case-insensitive substring match, e.g. "ab" keeps "Cable"; Filter runs
						// this off the UI thread and publishResults on it.
						constraint = constraint.toString().toLowerCase();
						/* Otherwise keep the values that contain the constraint, ignoring case */
						for (int i = 0; i < contentArrayList.size(); i++) {
							String dataNames = contentArrayList.get(i);
							if (dataNames.toLowerCase().contains(
									constraint.toString())) {
								filteredArrayList.add(dataNames); // add matching filter data to filtered list
							}
						}
						results.count = filteredArrayList.size();
						results.values = filteredArrayList; // update the values with filtered data
					}
					return results; // results for list view filter
				}
			};

			return filter;
		}

	}

	public final class ViewHolder {
		public TextView firstCharHintTextView;
		public TextView nameTextView;
		public TextView urlTextView;
		public ImageView imgView;
	}

	/**
	 * The window is 96% of the screen width, truncated to int (1080 px gives 1036), with height
	 * wrapping the content.
	 */
	private void applyDialogActivityWidth() {
		int width = getResources().getDisplayMetrics().widthPixels;
		getWindow().setLayout((int) (width * 0.96),
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}

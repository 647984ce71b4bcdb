/*
 * Shows the current appointment's past visits (its fault histories) in a dialog-styled screen. The
 * screen switches between a scrolling summary list and a detailed view that shows one visit at a
 * time. onCreate loads the histories into the shared items list and gives the same list to
 * PreviousVisitListAdapter for the summary. It then renders the first entry into the detailed
 * views through populateData, and the prev and next buttons move currentDetailedItemIndex and
 * render again. populateData and the adapter both rebuild tables through initPartsUsed and
 * initHisContactHistory, which keep each table's header row and append fresh rows, while
 * applyCustomThemeColors stores the table colours in fields that the adapter reads when it binds
 * each row.
 */
package com.syneren.remoteengineering;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.syneren.remoteengineering.beans.appointment.Appointment;
import com.syneren.remoteengineering.beans.appointment.FaultHistory;
import com.syneren.remoteengineering.beans.appointment.FaultHistoryPart;
import com.syneren.remoteengineering.beans.appointment.HisContactHistory;
import com.syneren.remoteengineering.beans.response.RemoteEngineeringAppThemeResponse;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.utils.ThemeUtil;

import java.util.ArrayList;
import java.util.List;

public class PreviousVisitHistoryActivity extends AbstractActivity {
	private ListView lstPreJob;
	private PreviousVisitListAdapter adapter;
	private ArrayList<FaultHistory> items;
	/**
	 * Table header and font colours from the app theme. They are set in applyCustomThemeColors and
	 * read again by the adapter for every summary row, so they stay null when no theme is
	 * available.
	 */
	String TableFontColour;
	String TableHeaderColour;
	/**
	 * True while the summary list is shown; the details button flips it together with the
	 * visibility of the list and the detailed layout.
	 */
	private boolean isSummaryView;
	/**
	 * Position of the entry shown in the detailed view; the prev and next handlers keep it between
	 * 0 and totalDetailedItems - 1.
	 */
	private int currentDetailedItemIndex;
	/**
	 * Number of fault histories captured at load; the next handler and the counter text use it
	 * rather than items.size().
	 */
	private int totalDetailedItems;
	private TextView tvDisplayCount, tvJobNoPvhd, tvAppointmentDatePvhd,
			tvEngineerPvhd, tvCompletedDatePvhd, tvCompletedStatusPvhd,
			tvNoPartsUsedPvhd;
	private EditText etReportFaultPvhd, etServiceReportPvhd, etJobNotesPvhd;
	private View detaildView;
	private TableLayout tblPartsUsedPvhd, tblContactHistoryPvhd,
			tblEngrNotesPvhd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is applied before setContentView so the inflated layout uses it; the
		// large-font setting chooses the variant.
		ThemeUtil.applyDialogTheme(this, getSettingsBean()
				.isAppliedLargeFontTheme(), false);
		setContentView(R.layout.activity_previous_visit_history);
		applyDialogActivityWidth();

		lstPreJob = (ListView) findViewById(R.id.lstPrevJob);
		detaildView = findViewById(R.id.detailedLayout);
		// Must run after setContentView, because it looks up views in the inflated layout.
		initPvhdViews();
		isSummaryView = true;

		findViewById(R.id.dialog_close_button).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						finish();
					}
				});

		findViewById(R.id.dialog_details_button).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Switching modes only changes visibility, the button text and the title.
						// Both views stay populated, so the detailed view still shows the last
						// entry reached with prev and next.
						if (isSummaryView) {
							lstPreJob.setVisibility(View.GONE);
							detaildView.setVisibility(View.VISIBLE);
							((Button) findViewById(R.id.dialog_details_button))
									.setText(getString(R.string.summary_view));
							((TextView) findViewById(R.id.titleText))
									.setText(getString(R.string.previous_visit_history_detailed));
							isSummaryView = false;
						} else {
							lstPreJob.setVisibility(View.VISIBLE);
							detaildView.setVisibility(View.GONE);
							((Button) findViewById(R.id.dialog_details_button))
									.setText(getString(R.string.detailed_view));
							((TextView) findViewById(R.id.titleText))
									.setText(getString(R.string.previous_visit_history_Summary));
							isSummaryView = true;
						}
					}
				});

		findViewById(R.id.dialog_prev_button).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// At index 0 the decrement gives -1, which is reset to 0 without rendering
						// again, so pressing prev on the first entry changes nothing visible. With
						// one item or none, the press is ignored.
						if (items != null && items.size() > 1
								&& currentDetailedItemIndex > -1) {
							currentDetailedItemIndex = currentDetailedItemIndex - 1;
							if (currentDetailedItemIndex == -1) {
								currentDetailedItemIndex = 0;
							} else {
								populateData(items
										.get(currentDetailedItemIndex));
							}
						}
					}
				});

		findViewById(R.id.dialog_next_button).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Works like prev in reverse: with 5 items at index 4, the increment gives
						// 5, which equals the total, so the index is set back to 4 and nothing is
						// redrawn.
						if (items != null && totalDetailedItems > 1
								&& currentDetailedItemIndex < totalDetailedItems) {
							currentDetailedItemIndex = currentDetailedItemIndex + 1;
							if (currentDetailedItemIndex == totalDetailedItems) {
								currentDetailedItemIndex = totalDetailedItems - 1;
							} else {
								populateData(items
										.get(currentDetailedItemIndex));
							}
						}
					}
				});

		Appointment currentAppointment = getCurrentAppointment();
		// Only the histories list is null-checked, so an appointment reaching this point is
		// assumed to carry a fault report.
		if (currentAppointment != null
				&& currentAppointment.getFaultReport().getFaultHistories() != null) {

			// items is the appointment's own list, and the adapter is built over the same list, so
			// the summary and detailed views read the same entries.
			items = currentAppointment.getFaultReport().getFaultHistories();
			totalDetailedItems = items.size();
			currentDetailedItemIndex = 0;// reset to default
			// With an empty list no adapter is set and populateData is not called, which leaves
			// the list empty and the detailed views at their layout defaults.
			if (items.size() > 0) {
				adapter = new PreviousVisitListAdapter(this,
						R.layout.item_previousjobs_summary_layout, items);

				lstPreJob.setAdapter(adapter);

				// The first entry is rendered into the detailed view now, so switching to that
				// view needs no extra load.
				populateData(items.get(currentDetailedItemIndex));
			}
		}
		// Runs after the adapter is set. List rows are bound only when the list is laid out after
		// onCreate returns, so getView already sees the table colours stored here.
		applyCustomThemeColors();
	}

	/**
	 * Applies theme colours to the title bar, the page background, the four table headers and the
	 * two dialog buttons. A colour is applied only when its string passes
	 * AppointmentUtil.isNotNull, so a missing value leaves the layout's own colour in place.
	 */
	private void applyCustomThemeColors() {
		RemoteEngineeringAppThemeResponse remoteEngineeringAppThemeResponse = getRemoteEngineeringAppThemeResponse();
		if (remoteEngineeringAppThemeResponse != null
				&& remoteEngineeringAppThemeResponse.getAppTheme() != null) {
			String headerBGColor = remoteEngineeringAppThemeResponse
					.getAppTheme().getHeaderBackGroundColour();
			String bodyBGColor = remoteEngineeringAppThemeResponse
					.getAppTheme().getGlobalBackgroundColour();
			String buttonUnselectedColor = remoteEngineeringAppThemeResponse
					.getAppTheme().getDefaultButtonColour();
			String buttonSelectedColor = remoteEngineeringAppThemeResponse
					.getAppTheme().getSelectedButtonColour();
			String headerFontColor = remoteEngineeringAppThemeResponse
					.getAppTheme().getHeaderFontColour();
			String buttonUnselectedFontColor = remoteEngineeringAppThemeResponse
					.getAppTheme().getDefaultButtonFontColour();
			String buttonSelectedFontColor = remoteEngineeringAppThemeResponse
					.getAppTheme().getSelectedButtonFontColour();
			TableHeaderColour = remoteEngineeringAppThemeResponse.getAppTheme()
					.getTableHeaderColour();
			TableFontColour = remoteEngineeringAppThemeResponse.getAppTheme()
					.getTableFontColour();
			if (AppointmentUtil.isNotNull(headerFontColor)) {
				applyFontColour((ViewGroup) findViewById(R.id.titleBar),
						FileUtil.convertToColorInt(headerFontColor));
			}
			if (AppointmentUtil.isNotNull(headerBGColor)) {
				findViewById(R.id.titleBar).setBackgroundColor(
						FileUtil.convertToColorInt(headerBGColor));
			}

			if (AppointmentUtil.isNotNull(bodyBGColor)) {
				findViewById(R.id.globalLayout).setBackgroundColor(
						FileUtil.convertToColorInt(bodyBGColor));
			}
			if (AppointmentUtil.isNotNull(TableHeaderColour)) {
				findViewById(R.id.theader1).setBackgroundColor(
						FileUtil.convertToColorInt(TableHeaderColour));
				findViewById(R.id.theader2).setBackgroundColor(
						FileUtil.convertToColorInt(TableHeaderColour));
				findViewById(R.id.theader3).setBackgroundColor(
						FileUtil.convertToColorInt(TableHeaderColour));
				findViewById(R.id.theader4).setBackgroundColor(
						FileUtil.convertToColorInt(TableHeaderColour));
			}
			if (AppointmentUtil.isNotNull(TableFontColour)) {
				applyFontColour((ViewGroup) findViewById(R.id.theader1),
						FileUtil.convertToColorInt(TableFontColour));
				applyFontColour((ViewGroup) findViewById(R.id.theader2),
						FileUtil.convertToColorInt(TableFontColour));
				applyFontColour((ViewGroup) findViewById(R.id.theader3),
						FileUtil.convertToColorInt(TableFontColour));
				applyFontColour((ViewGroup) findViewById(R.id.theader4),
						FileUtil.convertToColorInt(TableFontColour));
			}
			// A button selector needs both the unselected and the selected colour. The font
			// selector is nested inside this check, so text colours are applied only when all four
			// button colours are present.
			if (AppointmentUtil.isNotNull(buttonUnselectedColor)
					&& AppointmentUtil.isNotNull(buttonSelectedColor)) {
				findViewById(R.id.dialog_close_button).setBackground(
						applyButtonSelector(
								FileUtil.convertToColorInt(buttonUnselectedColor),
								FileUtil.convertToColorInt(buttonSelectedColor)));
				findViewById(R.id.dialog_details_button).setBackground(
						applyButtonSelector(
								FileUtil.convertToColorInt(buttonUnselectedColor),
								FileUtil.convertToColorInt(buttonSelectedColor)));

				if (AppointmentUtil.isNotNull(buttonUnselectedFontColor)
						&& AppointmentUtil
								.isNotNull(buttonSelectedFontColor)) {

					((Button) findViewById(R.id.dialog_close_button))
							.setTextColor(applyTextSelector(FileUtil
									.convertToColorInt(buttonUnselectedFontColor),
									FileUtil.convertToColorInt(buttonSelectedFontColor)));
					((Button) findViewById(R.id.dialog_details_button))
							.setTextColor(applyTextSelector(FileUtil
									.convertToColorInt(buttonUnselectedFontColor),
									FileUtil.convertToColorInt(buttonSelectedFontColor)));
				}

			}
		}
	}

	/**
	 * Keeps the detailed-view widgets in fields so populateData can update them on each prev and
	 * next without looking them up again.
	 */
	private void initPvhdViews() {

		tvDisplayCount = (TextView) findViewById(R.id.tvDisplayCount);
		tvJobNoPvhd = (TextView) findViewById(R.id.tvJobno);
		tvAppointmentDatePvhd = (TextView) findViewById(R.id.tvAppmnt);
		tvEngineerPvhd = (TextView) findViewById(R.id.tvEngineer);
		tvCompletedDatePvhd = (TextView) findViewById(R.id.tvCompletedDate);
		tvCompletedStatusPvhd = (TextView) findViewById(R.id.tvCompStatus);
		tvNoPartsUsedPvhd = (TextView) findViewById(R.id.noPartsUsed);

		tblPartsUsedPvhd = (TableLayout) findViewById(R.id.tblPartUsed);
		tblEngrNotesPvhd = (TableLayout) findViewById(R.id.tblEngrNotes);
		tblContactHistoryPvhd = (TableLayout) findViewById(R.id.tblContactHistory);

		etReportFaultPvhd = (EditText) findViewById(R.id.etReportedFault);
		etServiceReportPvhd = (EditText) findViewById(R.id.etServiceReport);
		etJobNotesPvhd = (EditText) findViewById(R.id.etJobNotes);
	}

	// 1/6 format -- 1=currentpage/position,6=totalsize
	private void populateData(FaultHistory item) {
		tvDisplayCount.setText((currentDetailedItemIndex + 1) + "/"
				+ totalDetailedItems);
		tvJobNoPvhd.setText("Job: " + item.getHisJobNo());
		tvAppointmentDatePvhd.setText("Appointment: "
				+ item.getHisFaultDate());
		tvCompletedDatePvhd.setText(item.getHisCompletedDate());
		// Engineer and completion status are resolved through lookup responses; when a lookup
		// response is absent, that view is not updated for this item.
		if (getLookupReDefaultsResponse() != null) {
			String engineerName = getLookupReDefaultsResponse()
					.getSLUserNameWithServiceProviderEngineerID(
							item.getHisEngineer(), true);
			String engineer = "";
			if (AppointmentUtil.isNotNull(engineerName)) {
				// The name goes on its own line under the label, and Unknown is shown when the
				// lookup returns no usable name.
				engineer = "\n" + engineerName;
			} else {
				engineer = "\nUnknown";
			}
			tvEngineerPvhd.setText("Engineer: " + engineer);
		}
		if (getLookupCompletionStatusResponse() != null) {
			String completionStatus = getLookupCompletionStatusResponse()
					.getCompletionStatusNameWithCsID(
							item.getHisCompletionStatus());
			if (!AppointmentUtil.isNotNull(completionStatus)) {
				completionStatus = "Unknown";
			}
			tvCompletedStatusPvhd.setText(completionStatus);

		}
		etReportFaultPvhd.setText(item.getHisFaultDescription());
		etServiceReportPvhd.setText(item.getHisDescriptionOfRepair());
		etJobNotesPvhd.setText(item.getHisJobNotes());

		// Each table is either rebuilt from this item's data or stripped to its header, so no rows
		// from the entry shown before remain.
		ArrayList<FaultHistoryPart> faultHistoryParts = item
				.getFaultHistoryParts();

		if (faultHistoryParts != null && item.getFaultHistoryParts().size() > 0) {
			tvNoPartsUsedPvhd.setVisibility(View.GONE);
			initPartsUsed(faultHistoryParts, tblPartsUsedPvhd);
		} else {
			removeTableRows(tblPartsUsedPvhd);

			tvNoPartsUsedPvhd.setVisibility(View.VISIBLE);
		}
		if (item.getHisEngineerNotes() != null
				&& item.getHisEngineerNotes().size() > 0) {
			initHisContactHistory(item.getHisEngineerNotes(), tblEngrNotesPvhd,
					true);
		} else {
			removeTableRows(tblEngrNotesPvhd);
		}
		if (item.getHisContactHistories() != null
				&& item.getHisContactHistories().size() > 0) {
			initHisContactHistory(item.getHisContactHistories(),
					tblContactHistoryPvhd, false);
		} else {
			removeTableRows(tblContactHistoryPvhd);
		}

	}

	// keeps the header row at index 0
	private void removeTableRows(TableLayout layout) {
		int count = layout.getChildCount();
		// Pre-decrementing from the child count removes children from the last one down to index
		// 1. A table that has only its header, or no children, is left unchanged.
		while (--count >= 1) {
			layout.removeViewAt(count);
		}
	}

	/**
	 * Binds each fault history to a summary row showing job, appointment date, engineer, reported
	 * fault, service report and parts used. Unlike the detailed view, it shows no notes and no
	 * contact history.
	 */
	private class PreviousVisitListAdapter extends ArrayAdapter<FaultHistory> {

		int itemViewResourceId;
		Context context;

		public PreviousVisitListAdapter(Context context,
				int itemViewResourceId, List<FaultHistory> objects) {
			super(context, itemViewResourceId, objects);

			this.context = context;
			this.itemViewResourceId = itemViewResourceId;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;

			// New rows are inflated and their child views are stored in a ViewHolder tag. Recycled
			// rows reuse that tag, so every field below must be set again for the new position.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						itemViewResourceId, null);

				holder = new ViewHolder();
				holder.tvJobNo = (TextView) convertView
						.findViewById(R.id.tvJobno);
				holder.tvAppointmentDate = (TextView) convertView
						.findViewById(R.id.tvAppmnt);
				holder.tvEngineer = (TextView) convertView
						.findViewById(R.id.tvEngineer);
				holder.tvNoPartsUsed = (TextView) convertView
						.findViewById(R.id.noPartsUsed);
				holder.tblPartsUsed = (TableLayout) convertView
						.findViewById(R.id.tblPartUsed);
				holder.etReportFault = (EditText) convertView
						.findViewById(R.id.etReportedFault);
				holder.etServiceReport = (EditText) convertView
						.findViewById(R.id.etServiceReport);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Applied on every bind, recycled rows included, using the colours that
			// applyCustomThemeColors stored in the activity fields.
			if (AppointmentUtil.isNotNull(TableHeaderColour)) {
				convertView.findViewById(R.id.theader1).setBackgroundColor(
						FileUtil.convertToColorInt(TableHeaderColour));

				convertView.findViewById(R.id.theader2).setBackgroundColor(
						FileUtil.convertToColorInt(TableHeaderColour));
			}
			if (AppointmentUtil.isNotNull(TableFontColour)) {
				applyFontColour(
						(ViewGroup) convertView.findViewById(R.id.theader1),
						FileUtil.convertToColorInt(TableFontColour));
				applyFontColour(
						(ViewGroup) convertView.findViewById(R.id.theader2),
						FileUtil.convertToColorInt(TableFontColour));
			}
			// getItem reads from the same items list the detailed view uses.
			FaultHistory item = getItem(position);
			holder.tvJobNo.setText("Job: " + item.getHisJobNo());
			holder.tvAppointmentDate.setText("Appointment: "
					+ item.getHisFaultDate());
			if (getLookupReDefaultsResponse() != null) {
				String engineerName = getLookupReDefaultsResponse()
						.getSLUserNameWithServiceProviderEngineerID(
								item.getHisEngineer(), true);
				String engineer = "";
				// Only null counts as missing here, whereas populateData tests the same lookup
				// result with AppointmentUtil.isNotNull.
				if (engineerName == null) {
					engineer = "\nUnknown";
				} else {
					engineer = "\n" + engineerName;
				}
				holder.tvEngineer.setText("Engineer: " + engineer);
			}
			holder.etReportFault.setText(item.getHisFaultDescription());
			holder.etServiceReport.setText(item.getHisDescriptionOfRepair());

			// A recycled row may still hold parts from an earlier item, so its table is either
			// rebuilt or cleared down to its header.
			if (item.getFaultHistoryParts() != null
					&& item.getFaultHistoryParts().size() > 0) {
				holder.tvNoPartsUsed.setVisibility(View.GONE);
				initPartsUsed(item.getFaultHistoryParts(), holder.tblPartsUsed);
			} else {
				removeTableRows(holder.tblPartsUsed);
				holder.tvNoPartsUsed.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
	}

	/**
	 * Holds a summary row's child views so that getView avoids repeated findViewById calls on
	 * recycled rows.
	 */
	private static class ViewHolder {
		public TextView tvJobNo;
		public TextView tvAppointmentDate;
		public TextView tvEngineer;
		public TextView tvNoPartsUsed;
		public TableLayout tblPartsUsed;
		public EditText etReportFault;
		public EditText etServiceReport;

	}

	/**
	 * Replaces every row after the header with one row per part, in list order. Each row except
	 * the last gets a bottom border: with 3 parts, rows 0 and 1 are bordered and row 2 is not. A
	 * null list returns before clearing, so the rows already present stay.
	 */
	private void initPartsUsed(ArrayList<FaultHistoryPart> itemsFaultHistory,
			TableLayout tblPartsUsed) {
		if (itemsFaultHistory == null)
			return;

		int count = tblPartsUsed.getChildCount();
		while (--count >= 1) {
			tblPartsUsed.removeViewAt(count);
		}

		int length = itemsFaultHistory.size();
		for (int i = 0; i < length; i++) {
			TableRow row = addPartUsedRow(itemsFaultHistory.get(i));
			if (i != length - 1) {
				row.setBackgroundResource(R.drawable.border_bottom_blue);
			}
			tblPartsUsed.addView(row);
		}
	}

	/**
	 * Builds a three-cell row of part number, description and quantity. The first two cells carry
	 * a right border as column dividers, the quantity is centred, and the text style follows the
	 * large-font setting.
	 */
	private TableRow addPartUsedRow(FaultHistoryPart faultHistoryPart) {
		TableRow tr = new TableRow(this);
		// initPartsUsed replaces this white background with the bottom-border drawable on every
		// row except the last.
		tr.setBackgroundColor(getResources().getColor(R.color.white));

		TextView tvHisPPartNo = new TextView(this);
		tvHisPPartNo.setLayoutParams(new TableRow.LayoutParams(
				TableRow.LayoutParams.MATCH_PARENT,
				TableRow.LayoutParams.MATCH_PARENT));
		tvHisPPartNo.setGravity(Gravity.CENTER_VERTICAL);
		tvHisPPartNo.setBackgroundResource(R.drawable.border_right_gray);
		tvHisPPartNo
				.setPadding(
						(int) getResources().getDimension(R.dimen.spacing_5),
						(int) getResources().getDimension(R.dimen.spacing_5),
						(int) getResources().getDimension(R.dimen.spacing_5),
						(int) getResources().getDimension(R.dimen.spacing_5));

		if (getSettingsBean().isAppliedLargeFontTheme()) {
			tvHisPPartNo.setTextAppearance(this, R.style.large_form_row_text);
		} else {
			tvHisPPartNo.setTextAppearance(this, R.style.form_row_text);
		}

		tvHisPPartNo.setText(faultHistoryPart.getPartNumber());

		TextView tvHisPPartDescription = new TextView(this);
		tvHisPPartDescription.setGravity(Gravity.CENTER_VERTICAL);
		tvHisPPartDescription.setLayoutParams(new TableRow.LayoutParams(
				TableRow.LayoutParams.MATCH_PARENT,
				TableRow.LayoutParams.MATCH_PARENT));
		tvHisPPartDescription
				.setBackgroundResource(R.drawable.border_right_gray);
		tvHisPPartDescription.setPadding(
				(int) getResources().getDimension(R.dimen.spacing_5),
				(int) getResources().getDimension(R.dimen.spacing_5),
				(int) getResources().getDimension(R.dimen.spacing_5),
				(int) getResources().getDimension(R.dimen.spacing_5));

		if (getSettingsBean().isAppliedLargeFontTheme()) {
			tvHisPPartDescription.setTextAppearance(this,
					R.style.large_form_row_text);
		} else {
			tvHisPPartDescription.setTextAppearance(this,
					R.style.form_row_text);
		}

		tvHisPPartDescription.setText(faultHistoryPart.getPartDescription());

		TextView tvHisPQty = new TextView(this);
		tvHisPQty.setLayoutParams(new TableRow.LayoutParams(
				TableRow.LayoutParams.MATCH_PARENT,
				TableRow.LayoutParams.MATCH_PARENT));
		tvHisPQty.setGravity(Gravity.CENTER);
		tvHisPQty.setPadding(
				(int) getResources().getDimension(R.dimen.spacing_5),
				(int) getResources().getDimension(R.dimen.spacing_5),
				(int) getResources().getDimension(R.dimen.spacing_5),
				(int) getResources().getDimension(R.dimen.spacing_5));

		if (getSettingsBean().isAppliedLargeFontTheme()) {
			tvHisPQty.setTextAppearance(this, R.style.large_form_row_text);
		} else {
			tvHisPQty.setTextAppearance(this, R.style.form_row_text);
		}

		tvHisPQty.setText(faultHistoryPart.getQuantity());

		tr.addView(tvHisPPartNo);
		tr.addView(tvHisPPartDescription);
		tr.addView(tvHisPQty);

		tr.setGravity(Gravity.CENTER_VERTICAL);
		return tr;
	}

	/**
	 * Fills a table with two rows per entry: a line of date-time, action and user, then a note row
	 * spanning all three columns. The same method serves engineer notes and contact history, and
	 * isEngineerNotes chooses the getters and labels. contactHistories must not be null, since its
	 * size is read first; both callers check this.
	 */
	public void initHisContactHistory(
			ArrayList<HisContactHistory> contactHistories,
			TableLayout tblContactHistory, boolean isEngineerNotes) {
		int length = contactHistories.size();

		int count = tblContactHistory.getChildCount();
		while (--count >= 1) {
			tblContactHistory.removeViewAt(count);
		}

		TableRow tableRow = new TableRow(this);
		// newest entries first
		while (--length >= 0) {
			// length serves as both loop counter and index: for 3 entries it visits 2, 1 and 0.
			HisContactHistory chItem = contactHistories.get(length);
			TableRow tr = new TableRow(this);

			TextView tvHisDateTime = new TextView(this);
			tvHisDateTime.setBackgroundResource(R.drawable.border_right_gray);
			tvHisDateTime.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.MATCH_PARENT,
					TableRow.LayoutParams.MATCH_PARENT));
			tvHisDateTime.setPadding(
					(int) getResources().getDimension(R.dimen.spacing_5),
					(int) getResources().getDimension(R.dimen.spacing_5),
					(int) getResources().getDimension(R.dimen.spacing_5),
					(int) getResources().getDimension(R.dimen.spacing_5));

			if (getSettingsBean().isAppliedLargeFontTheme()) {
				tvHisDateTime.setTextAppearance(this,
						R.style.large_form_row_text);
			} else {
				tvHisDateTime.setTextAppearance(this, R.style.form_row_text);
			}

			String engineerDate;
			// Date and time are joined with a single hyphen; by string concatenation, a null part
			// appears as the text null.
			if (isEngineerNotes) {
				engineerDate = chItem.getHisEngineerDate() + "-"
						+ chItem.getHisEngineerTime();
			} else {
				engineerDate = chItem.getHisContactDate() + "-"
						+ chItem.getHisContactTime();
			}

			tvHisDateTime.setText(engineerDate);

			TextView tvHisAction = new TextView(this);
			tvHisAction.setBackgroundResource(R.drawable.border_right_gray);
			tvHisAction.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.MATCH_PARENT,
					TableRow.LayoutParams.MATCH_PARENT));
			tvHisAction.setPadding(
					(int) getResources().getDimension(R.dimen.spacing_5),
					(int) getResources().getDimension(R.dimen.spacing_5),
					(int) getResources().getDimension(R.dimen.spacing_5),
					(int) getResources().getDimension(R.dimen.spacing_5));

			if (getSettingsBean().isAppliedLargeFontTheme()) {
				tvHisAction.setTextAppearance(this,
						R.style.large_form_row_text);
			} else {
				tvHisAction.setTextAppearance(this, R.style.form_row_text);
			}

			String action = "";
			// Engineer notes show a fixed label in the action column; contact entries show their
			// own action, or a blank when it is null.
			if (isEngineerNotes) {
				action = getString(R.string.RemoteEngineer_Notes);
			} else if (chItem.getHisAction() == null){
				action = "";
			} else {
				action=chItem.getHisAction();
			}

			tvHisAction.setText(action);

			TextView tvHisEngineerUser = new TextView(this);
			tvHisEngineerUser.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.MATCH_PARENT,
					TableRow.LayoutParams.MATCH_PARENT));
			tvHisEngineerUser.setPadding((int) getResources().getDimension(
					R.dimen.spacing_5),
					(int) getResources().getDimension(R.dimen.spacing_5),
					(int) getResources().getDimension(R.dimen.spacing_5),
					(int) getResources().getDimension(R.dimen.spacing_5));

			if (getSettingsBean().isAppliedLargeFontTheme()) {
				tvHisEngineerUser.setTextAppearance(this,
						R.style.large_form_row_text);
			} else {
				tvHisEngineerUser.setTextAppearance(this,
						R.style.form_row_text);
			}

			tvHisEngineerUser.setGravity(Gravity.CENTER);

			String engineerUser = "";
			if (isEngineerNotes) {
				engineerUser = chItem.getHisEngineerUser();
			} else {
				engineerUser = chItem.getHisContactUser();
			}
			// numeric user ids are resolved to names on Skyline
			String engineerUserName = null;
			// The raw user value is shown unchanged outside Skyline, and also when the value is
			// empty or non-numeric or no lookup response is loaded.
			if (getSettingsBean().isSkylineURLChoosed()) {
				if (AppointmentUtil.isNotNull(engineerUser)
						&& AppointmentUtil.isNumeric(engineerUser)
						&& getLookupReDefaultsResponse() != null) {
					engineerUserName = getLookupReDefaultsResponse()
							.getSLUserName(engineerUser, false);
				} else {
					engineerUserName = engineerUser;
				}
			} else {
				engineerUserName = engineerUser;
			}
			tvHisEngineerUser.setText(engineerUserName);
			tr.addView(tvHisDateTime);
			tr.addView(tvHisAction);
			tr.addView(tvHisEngineerUser);
			// A thin gray bottom border divides each entry's first row from its note row below.
			tr.setBackgroundResource(R.drawable.border_bottom_thin_gray);
			tblContactHistory.addView(tr);

			TableRow tr1 = new TableRow(this);

			TextView tvHisEngineerNote = new TextView(this);

			String textToDisplay = "";
			tvHisEngineerNote.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.MATCH_PARENT,
					TableRow.LayoutParams.MATCH_PARENT));
			tvHisEngineerNote.setPadding(
					(int) getResources().getDimension(R.dimen.spacing_5),
					(int) getResources().getDimension(R.dimen.spacing_5),
					(int) getResources().getDimension(R.dimen.spacing_5),
					(int) getResources().getDimension(R.dimen.spacing_5));

			if (getSettingsBean().isAppliedLargeFontTheme()) {
				tvHisEngineerNote.setTextAppearance(this,
						R.style.large_form_row_text);
			} else {
				tvHisEngineerNote.setTextAppearance(this,
						R.style.form_row_text);
			}

			if (isEngineerNotes) {
				if (chItem.getHisEngineerNote() != null) {
					textToDisplay = chItem.getHisEngineerNote();
				}
			} else if (chItem.getHisContactNote() != null) {
				textToDisplay = chItem.getHisContactNote();
			}

			// Contact notes get a DESCRIPTION prefix. Engineer notes have every hyphen removed, so
			// a note reading a-b shows as ab.
			if (!isEngineerNotes) {
				tvHisEngineerNote.setText("DESCRIPTION: " + textToDisplay);
			} else {
				tvHisEngineerNote.setText(textToDisplay.replace("-", ""));
			}

			// the note spans all three columns
			TableRow.LayoutParams params = new TableRow.LayoutParams();
			params.span = 3;
			tr1.addView(tvHisEngineerNote, params);

			// A blue bottom border separates entries. The entry at index 0 is added last and gets
			// no border, so with 3 entries the note rows for entries 2 and 1 are bordered.
			if (length != 0) {
				tr1.setBackgroundResource(R.drawable.border_bottom_blue);
			}
			tblContactHistory.addView(tr1);

		}
	}

}

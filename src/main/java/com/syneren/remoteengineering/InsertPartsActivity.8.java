package com.syneren.remoteengineering;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.syneren.remoteengineering.beans.request.AbstractRequest;
import com.syneren.remoteengineering.beans.request.LookupFaultCodes;
import com.syneren.remoteengineering.beans.response.RemoteEngineeringAppThemeResponse;
import com.syneren.remoteengineering.beans.slresponse.SL_LookupFaultCodesResponse;
import com.syneren.remoteengineering.bgtasks.XStreamTask;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.widget.LeftsideTabhost;
import java.util.ArrayList;

public class InsertPartsActivity extends PhotoGridAbstractActivity {
	
	private Button fitPart;
	private Button requestPartFromStock;
	private Button orderPart;
	private Button searchForAnotherPart;
	private Button insertPart;
	private Button orderPartAdd;
	private Button searchForAnotherPartAdd;
	private Button insertAdjustment;
	private LinearLayout buttonLayout;
	private LookupFaultCodes reqFCs;
	private int currentTabIndex;
	private boolean isSPPartFaultCodesExist = false;
	private boolean isPartFaultCodesExist = false;
	
	/**
	 * Applies server-supplied theme colours. Each colour is optional and only replaces the layout
	 * value when present.
	 */
	private void applyCustomThemeColors()
	{
		RemoteEngineeringAppThemeResponse theme = getRemoteEngineeringAppThemeResponse();
		// With no theme, or a theme without app colours, every view keeps its layout-defined
		// colours.
		if(theme!=null && theme.getAppTheme() != null)
		{
			String headerBackgroundColorValue = theme.getAppTheme().getHeaderBackGroundColour();
			String footerBackgroundColorValue = theme.getAppTheme().getFooterBackgroundColour();
			String globalBackgroundColorValue = theme.getAppTheme().getGlobalBackgroundColour();
			String defaultButtonBgColor = theme.getAppTheme().getDefaultButtonColour();
			String selectedButtonBgColor = theme.getAppTheme().getSelectedButtonColour();
			String headerFontColorValue = theme.getAppTheme().getHeaderFontColour();
			String defaultButtonFontColorValue = theme.getAppTheme().getDefaultButtonFontColour();
			String selectedButtonFontColorValue = theme.getAppTheme().getSelectedButtonFontColour();
			String tableHeaderColorValue = theme.getAppTheme().getTableHeaderColour();
			String tableFontColorValue = theme.getAppTheme().getTableFontColour();
			
			if(AppointmentUtil.isNotNull(headerFontColorValue))
			{
				// The title bar is cast to ViewGroup so the font colour reaches each of its
				// children.
				applyFontColour((ViewGroup)findViewById(R.id.titleBar), FileUtil.convertToColorInt(headerFontColorValue));
			}
			if(AppointmentUtil.isNotNull(headerBackgroundColorValue))
			{
				findViewById(R.id.titleBar).setBackgroundColor(FileUtil.convertToColorInt(headerBackgroundColorValue));
			}
			if(AppointmentUtil.isNotNull(tableHeaderColorValue)) {
			}
			if(AppointmentUtil.isNotNull(tableFontColorValue)) {
			}
			// One footer colour is applied to the shared button bar and to both footer bars, so
			// they always match.
			if(AppointmentUtil.isNotNull(footerBackgroundColorValue))
			{
				buttonLayout.setBackgroundColor(FileUtil.convertToColorInt(footerBackgroundColorValue));
				findViewById(R.id.footerBarIns).setBackgroundColor(FileUtil.convertToColorInt(footerBackgroundColorValue));
				findViewById(R.id.footerBarIa).setBackgroundColor(FileUtil.convertToColorInt(footerBackgroundColorValue));
			}
			if(AppointmentUtil.isNotNull(globalBackgroundColorValue)) {
				findViewById(R.id.globalLayout).setBackgroundColor(FileUtil.convertToColorInt(globalBackgroundColorValue));
			}
			// Both the default and the selected colour are needed to build a pressed-state
			// selector, so neither is applied alone.
			if(AppointmentUtil.isNotNull(defaultButtonBgColor) && AppointmentUtil.isNotNull(selectedButtonBgColor))
			{
				findViewById(R.id.dialog_cancel_button).setBackground(applyButtonSelector(FileUtil.convertToColorInt(defaultButtonBgColor), FileUtil.convertToColorInt(selectedButtonBgColor)));
				fitPart.setBackground(applyButtonSelector(FileUtil.convertToColorInt(defaultButtonBgColor), FileUtil.convertToColorInt(selectedButtonBgColor)));
				requestPartFromStock.setBackground(applyButtonSelector(FileUtil.convertToColorInt(defaultButtonBgColor), FileUtil.convertToColorInt(selectedButtonBgColor)));
				orderPart.setBackground(applyButtonSelector(FileUtil.convertToColorInt(defaultButtonBgColor), FileUtil.convertToColorInt(selectedButtonBgColor)));
				searchForAnotherPart.setBackground(applyButtonSelector(FileUtil.convertToColorInt(defaultButtonBgColor), FileUtil.convertToColorInt(selectedButtonBgColor)));
				insertPart.setBackground(applyButtonSelector(FileUtil.convertToColorInt(defaultButtonBgColor), FileUtil.convertToColorInt(selectedButtonBgColor)));
				orderPartAdd.setBackground(applyButtonSelector(FileUtil.convertToColorInt(defaultButtonBgColor), FileUtil.convertToColorInt(selectedButtonBgColor)));
				searchForAnotherPartAdd.setBackground(applyButtonSelector(FileUtil.convertToColorInt(defaultButtonBgColor), FileUtil.convertToColorInt(selectedButtonBgColor)));
				insertAdjustment.setBackground(applyButtonSelector(FileUtil.convertToColorInt(defaultButtonBgColor), FileUtil.convertToColorInt(selectedButtonBgColor)));
				// Font colours are nested inside the background check, so they are skipped
				// whenever either background colour is missing.
				if(AppointmentUtil.isNotNull(defaultButtonFontColorValue) && AppointmentUtil.isNotNull(selectedButtonFontColorValue))
				{
					((Button)findViewById(R.id.dialog_cancel_button)).setTextColor(applyTextSelector(FileUtil.convertToColorInt(defaultButtonFontColorValue), FileUtil.convertToColorInt(selectedButtonFontColorValue)));
					fitPart.setTextColor(applyTextSelector(FileUtil.convertToColorInt(defaultButtonFontColorValue), FileUtil.convertToColorInt(selectedButtonFontColorValue)));
					requestPartFromStock.setTextColor(applyTextSelector(FileUtil.convertToColorInt(defaultButtonFontColorValue), FileUtil.convertToColorInt(selectedButtonFontColorValue)));
					orderPart.setTextColor(applyTextSelector(FileUtil.convertToColorInt(defaultButtonFontColorValue), FileUtil.convertToColorInt(selectedButtonFontColorValue)));
					searchForAnotherPart.setTextColor(applyTextSelector(FileUtil.convertToColorInt(defaultButtonFontColorValue), FileUtil.convertToColorInt(selectedButtonFontColorValue)));
					insertPart.setTextColor(applyTextSelector(FileUtil.convertToColorInt(defaultButtonFontColorValue), FileUtil.convertToColorInt(selectedButtonFontColorValue)));
					orderPartAdd.setTextColor(applyTextSelector(FileUtil.convertToColorInt(defaultButtonFontColorValue), FileUtil.convertToColorInt(selectedButtonFontColorValue)));
					searchForAnotherPartAdd.setTextColor(applyTextSelector(FileUtil.convertToColorInt(defaultButtonFontColorValue), FileUtil.convertToColorInt(selectedButtonFontColorValue)));
					insertAdjustment.setTextColor(applyTextSelector(FileUtil.convertToColorInt(defaultButtonFontColorValue), FileUtil.convertToColorInt(selectedButtonFontColorValue)));
				}
			}
		}
	}
	
	
	/**
	 * Opens the fault-code picker for one tab, using cached codes when available and fetching them
	 * otherwise.
	 */
	private class OnTipsClickListener implements View.OnClickListener{
		int tabIndex;
		EditText et;
		public OnTipsClickListener(int tabIndex, EditText et, LeftsideTabhost tabhost){
			this.tabIndex = tabIndex;
			this.et = et;
			
		}
		public int getTabIndex() {
			return tabIndex;
		}
		public EditText getEt() {
			return et;
		}
		@Override
		public void onClick(View v) {
			// Lookups run only when the Skyline URL is chosen in settings; otherwise tapping the
			// tip does nothing.
			if(getSettingsBean().isSkylineURLChoosed()){
				// Cached responses are keyed by "Part" + appointment ID + tab index, so tab 3 of
				// appointment 42 is "Part423". A hit shows the dialog with no network call.
				SL_LookupFaultCodesResponse slr = (SL_LookupFaultCodesResponse) getSLCodesMap().get("Part" + getCurrentAppID() + tabIndex);
				if(slr != null){
					createCodeAlertDialog(slr.getCodesArrayList(), tabIndex, et);
				} else {
					// Records which tab this lookup was started from. reqFCs is one shared
					// request, so its field number always reflects the latest uncached click.
					currentTabIndex = tabIndex;
					reqFCs.setFieldNumber(String.valueOf(tabIndex));
					XStreamTask xTaskSL = new XStreamTask(InsertPartsActivity.this, true);
					// SERIAL_EXECUTOR runs queued lookups one after another rather than in
					// parallel.
					xTaskSL.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new AbstractRequest[]{reqFCs});
				}
			}
		}
	}
	
	/**
	 * Opens the picker for a fault code using codes already stored in the local database. It never
	 * makes a network request.
	 */
	private class OnTipsClickListenerDynamic implements View.OnClickListener{
		int tabIndex;
		EditText et;
		String faultCodeID;
		public OnTipsClickListenerDynamic(int tabIndex, String faultCodeID, EditText et){
			this.tabIndex = tabIndex;
			this.et = et;
			this.faultCodeID = faultCodeID;
		}
		public int getTabIndex() {
			return tabIndex;
		}
		public TextView getEt() {
			return et;
		}
		public String getFaultCodeID()
		{
			return faultCodeID;
		}
		@Override
		public void onClick(View v) {
			ArrayList<String> codesArrayList = null;
			// The SP table is checked first, so it wins when both flags are set. When neither flag
			// is set the list stays null and no dialog appears.
			if (isSPPartFaultCodesExist)
			{
				codesArrayList = dbHelper.querySPPartFaultCodeLookupsArrayListWithFaultCodeID(faultCodeID);
			}
			else if (isPartFaultCodesExist)
			{
				codesArrayList = dbHelper.queryPartFaultCodeLookupsArrayListWithFaultCodeID(faultCodeID);
			}
			Log.d(TAG, "PartFaultCodeID " + faultCodeID);
			// A null or empty result shows nothing, so taps on a fault code with no lookups are
			// silently ignored.
			if((codesArrayList != null) && (codesArrayList.size() > 0)){
				createCodeAlertDialogDynamic(codesArrayList, tabIndex, et, faultCodeID);
			}
		}
	}
	
	private class SupplierTipsOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			showSuppliersList(113);
		} 
	}
	
	private class SupplierAddTipsOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			showSuppliersList(105);
		} 
	}
	
}

/*
 * Shows a dialog-styled screen with three panels (benefits, terms and price) that take turns
 * inside one LinearLayout, so only one panel is attached at a time. Each panel's buttons swap the
 * attached panel and then scroll back to the top. The price panel holds two spinners filled from
 * array resources. Proceed checks that both spinners have a choice, then shows a translucent web
 * view and later replaces it with a payment dialog. Theme colours from the app theme response are
 * applied once all views exist.
 */
package com.syneren.remoteengineering.advance;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.syneren.remoteengineering.AbstractActivity;
import com.syneren.remoteengineering.R;
import com.syneren.remoteengineering.beans.response.RemoteEngineeringAppThemeResponse;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.Constant;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.utils.ThemeUtil;

public class ProductProtectionPlanActivityAdv extends AbstractActivity {

	private LinearLayout protectionPlanlayout;
	private ScrollView fromStockScrollView;
	private LayoutInflater inflater;
	private View protnPlanBenefitsVw;
	private View protnPlanTermsVw;
	private View protnPlanPriceVw;
	private WebView webviewActionView;

	private Spinner priceDropDown,schduleDropdown;
	private ArrayAdapter<CharSequence> mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		// Runs before setContentView, so any theme it sets is in place when the layout is
		// inflated.
		ThemeUtil.applyDialogTheme(this, getSettingsBean().isAppliedLargeFontTheme(),false);
		setContentView(R.layout.activity_product_protection_plans);
		applyDialogActivityWidth();

		// Uses the settings text as the title when it passes isNotNull, and otherwise falls back
		// to the string resource.
		if(AppointmentUtil.isNotNull(getSettingsBean().getProtectionPlanButtonText())){
			((TextView)findViewById(R.id.titleText)).setText(getSettingsBean().getProtectionPlanButtonText());
		}
		else{
			((TextView)findViewById(R.id.titleText)).setText(getString(R.string.product_protection_plans));
		}

		findViewById(R.id.closeBtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		protectionPlanlayout = (LinearLayout) findViewById(R.id.protectionplan_layout);
		fromStockScrollView = (ScrollView) findViewById(R.id.fromStockScrollView);

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Each panel is inflated once and kept in a field, then reused on every switch, so spinner
		// choices survive moving between panels. A null root means the panel gets its layout
		// params from protectionPlanlayout when it is added.
		protnPlanBenefitsVw = inflater.inflate(R.layout.item_protectionplan_benefits_layout, null);
		protnPlanTermsVw = inflater.inflate(R.layout.item_protectionplan_terms_layout, null);
		protnPlanPriceVw = inflater.inflate(R.layout.item_protectionplan_price_layout, null);
		

		((TextView) protnPlanBenefitsVw.findViewById(R.id.benefitsData)).setText(Html.fromHtml(getString(R.string.Benefits_data)));
		((TextView) protnPlanTermsVw.findViewById(R.id.termsData)).setText(Html.fromHtml(getString(R.string.terms_condtion_data)));
		
		
		
		webviewActionView = (WebView) findViewById(R.id.webviewActionView);
		webviewActionView.setWebViewClient(new MyWebViewClient());
		webviewActionView.getSettings().setJavaScriptEnabled(true);
		// ARGB colour: translucent black over whatever lies beneath the web view.
		webviewActionView.setBackgroundColor(0x50000000);
		webviewActionView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
		webviewActionView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webviewActionView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// The asset base URL lets relative references in the HTML resolve against the app's assets
		// folder.
		webviewActionView.loadDataWithBaseURL("file:///android_asset/", Constant.htmlString, "text/html", "utf-8", "");
		
		
		
		priceDropDown = (Spinner)protnPlanPriceVw.findViewById(R.id.priceDropDown);
		// mAdapter is reused for the second spinner, and each spinner keeps its own adapter
		// reference. After this block the field holds the schedule adapter.
		mAdapter = ArrayAdapter.createFromResource(this,
		        R.array.tv_prices, R.layout.item_spinner);
		mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		priceDropDown.setAdapter(mAdapter);
		
		schduleDropdown =   (Spinner)protnPlanPriceVw.findViewById(R.id.schduleDropdown);
		mAdapter = ArrayAdapter.createFromResource(this,
		        R.array.plan_schedules, R.layout.item_spinner);
		mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		schduleDropdown.setAdapter(mAdapter);
		
		// Benefits is the panel shown first. Every switch below calls removeAllViews first,
		// because a panel is a single view and cannot have two parents.
		protectionPlanlayout.addView(protnPlanBenefitsVw);

		protnPlanBenefitsVw.findViewById(R.id.btnPpTerms).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				protectionPlanlayout.removeAllViews();
				protectionPlanlayout.addView(protnPlanTermsVw);
				scrollToTop();
			}
		});

		protnPlanBenefitsVw.findViewById(R.id.btnPpPrice).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				protectionPlanlayout.removeAllViews();
				protectionPlanlayout.addView(protnPlanPriceVw);
				scrollToTop();
			}
		});

		protnPlanTermsVw.findViewById(R.id.btnPpBenefits).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				protectionPlanlayout.removeAllViews();
				protectionPlanlayout.addView(protnPlanBenefitsVw);
				scrollToTop();
			}
		});
		
		protnPlanTermsVw.findViewById(R.id.btnPpPrice).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				protectionPlanlayout.removeAllViews();
				protectionPlanlayout.addView(protnPlanPriceVw);
				scrollToTop();
			}
		});
		

		protnPlanPriceVw.findViewById(R.id.btnPpTerms).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				protectionPlanlayout.removeAllViews();
				protectionPlanlayout.addView(protnPlanTermsVw);
				scrollToTop();
			}
		});
		protnPlanPriceVw.findViewById(R.id.btnPpBenefits).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				protectionPlanlayout.removeAllViews();
				protectionPlanlayout.addView(protnPlanBenefitsVw);
				scrollToTop();
			}
		});
		
		
		protnPlanPriceVw.findViewById(R.id.btnProceed).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Position 0 counts as "no choice" in both spinners, so the first entry of each
				// array acts as the prompt. Price is checked before schedule, and only the first
				// failing field is reported.
				if(priceDropDown.getSelectedItemPosition()== 0){
					// The literal field label is inserted into the field_mandatory format string.
					makeToast(String.format(getString(R.string.field_mandatory), "Telivision Price"));
				}else if(schduleDropdown.getSelectedItemPosition()==0){
					makeToast(String.format(getString(R.string.field_mandatory), "Payment Schedule"));
				}else{
					webviewActionView.setVisibility(android.view.View.VISIBLE);
					// After 5000 ms, runAction hides the web view again and opens the payment
					// dialog. btnProceed is found here because its panel is attached at the moment
					// of the click. A tap while it waits starts the wait again, for one dialog.
					v.removeCallbacks(runAction);
					findViewById(R.id.btnProceed).postDelayed(runAction, 5000);
				}
				
				
			}
		});
		
		// Runs last, because it looks up the title bar and global layout from the inflated
		// content.
		applyCustomThemeColors();
	}

	/**
	 * A payment dialog still waiting is dropped with the screen (closed or rotated). The web view
	 * is always attached, so it reaches the window's queue that btnProceed posted to.
	 */
	@Override
	protected void onDestroy() {
		webviewActionView.removeCallbacks(runAction);
		super.onDestroy();
	}

	/**
	 * Reads the theme response. If the response or its app theme is null, it does nothing. Each
	 * colour string is applied only when it passes isNotNull and is converted with
	 * FileUtil.convertToColorInt. The header font colour goes through applyFontColour on the title
	 * bar group.
	 */
	private void applyCustomThemeColors() {

		RemoteEngineeringAppThemeResponse remoteEngineeringAppThemeResponse =getRemoteEngineeringAppThemeResponse();

		if(remoteEngineeringAppThemeResponse != null){

			if(remoteEngineeringAppThemeResponse.getAppTheme() != null){

				String headerBackGroundColour = remoteEngineeringAppThemeResponse.getAppTheme().getHeaderBackGroundColour();
				String globalBackgroundColour = remoteEngineeringAppThemeResponse.getAppTheme().getGlobalBackgroundColour();
				String defaultButtonColour = remoteEngineeringAppThemeResponse.getAppTheme().getDefaultButtonColour();
				String selectedButtonColour = remoteEngineeringAppThemeResponse.getAppTheme().getSelectedButtonColour();
				String headerFontColour = remoteEngineeringAppThemeResponse.getAppTheme().getHeaderFontColour();


				if(AppointmentUtil.isNotNull(headerFontColour)){
					applyFontColour((ViewGroup) findViewById(R.id.titleBar), FileUtil.convertToColorInt(headerFontColour));
				}

				if(AppointmentUtil.isNotNull(headerBackGroundColour)){
					findViewById(R.id.titleBar).setBackgroundColor(FileUtil.convertToColorInt(headerBackGroundColour));
				}

				if(AppointmentUtil.isNotNull(globalBackgroundColour)){
					findViewById(R.id.globalLayout).setBackgroundColor(FileUtil.convertToColorInt(globalBackgroundColour));
				}

				if(AppointmentUtil.isNotNull(defaultButtonColour)){

				}	

				if(AppointmentUtil.isNotNull(selectedButtonColour)){

				}
			}		
		}		
	}

	/**
	 * Scrolls fromStockScrollView back to the top 100 ms after posting, so the scroll happens
	 * after the panel swap has been laid out rather than against the old content.
	 */
	private void scrollToTop(){
		fromStockScrollView.postDelayed(new Runnable() {
			public void run() {
				fromStockScrollView.scrollTo(0, 0);
			}
		}, 100L);   
	}


	/**
	 * Kept as one instance in a field, because removeCallbacks in onClick and onDestroy matches
	 * only the same Runnable object that was posted.
	 */
	Runnable runAction = new Runnable() {
		@Override
		   public void run() {
			webviewActionView.setVisibility(View.GONE);
			// The dialog message is HTML from a string resource, and the dialog title comes from a
			// plain string resource.
			showModelDialogWithTitle(Html.fromHtml(getString(R.string.Missing_Payment_Gateway)), getString(R.string.Processing_Payment));
		}
	};


	/**
	 * Loads every link inside this same web view; returning true tells WebView the app has handled
	 * the URL, so no external browser opens.
	 */
	private class MyWebViewClient extends WebViewClient {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
	}
}

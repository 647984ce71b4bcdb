/*
 * Runs a customer satisfaction survey as a fixed sequence of screens inside one dialog-styled
 * layout, switching which sections are visible instead of opening new activities. A chain of
 * boolean flags records how far the flow has advanced. The yes, submitScore and finishServey
 * buttons each set the first unset flag in their own chain and call setFieldsVisible with the next
 * CustomerServey value. The back button and onBackPressed clear the deepest set flag and redisplay
 * the screen before it. The seek bar listener refreshes the score label and two tip texts, and
 * onResume redraws the captured signature bitmap.
 */
package com.syneren.remoteengineering.advance;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syneren.remoteengineering.AbstractActivity;
import com.syneren.remoteengineering.CompleteJobActivity;
import com.syneren.remoteengineering.JobsListActivity;
import com.syneren.remoteengineering.R;
import com.syneren.remoteengineering.SignatureActivity;
import com.syneren.remoteengineering.beans.appointment.Appointment;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.ThemeUtil;
import com.syneren.remoteengineering.widget.FingerView;

public class CustomerServeyHardCodedQtnaireActivityAdv extends AbstractActivity {

	/**
	 * View references looked up once in onCreate and reused by setFieldsVisible and the tip
	 * helpers, so each screen change only toggles visibility and text on the same views.
	 */
	private TextView subTitle, titleText, txtMessage1, txtMessage2;
	private TextView rateTitle, rateQtn, scoreTips, recomendTips;
	private SeekBar seekBar;
	private FrameLayout FingerViewLayout;
	/**
	 * Both arrays are indexed directly by seek bar progress, and onCreate reads index 10, so each
	 * resource array needs at least 11 entries (indices 0 to 10) or an
	 * ArrayIndexOutOfBoundsException is thrown.
	 */
	private String[] scoreTipsArray, recommendTipsArray;
	/**
	 * The flags act as a depth counter for the flow: forward handlers test them in ascending order
	 * and back handlers in descending order. Example: pressing yes three times sets
	 * isCsCustomerPresentScreen, isCSScreen and isCsRyspScreen1 and shows question 1; back then
	 * clears only isCsRyspScreen1 and shows isCustomerServeyScreen again.
	 */
	private boolean isCSScreen = false;
	/**
	 * Has no initializer, but Java boolean fields default to false, so it starts in the same state
	 * as the flags around it.
	 */
	private boolean isCsCustomerPresentScreen;
	private boolean isCsRyspScreen1 = false;
	private boolean isCsRyspScreen2 = false;
	private boolean isCsRyspScreen3 = false;
	private boolean isCsRyspScreen4 = false;
	private boolean isCsRyspScreen5 = false;
	private boolean isCsRyspScreen6 = false;
	private boolean isCsRyspScreen7 = false;
	private boolean isCsRyspScreen8 = false;
	private boolean isCsSignatureScreen = false;
	private boolean isCsCompletedScreen = false;
	private boolean isCsReceiptScreen = false;

	/**
	 * In this multi-variable declaration only brandName receives the empty string; custName,
	 * custEmail and custMobile stay null until onCreate finds an appointment, and String.format
	 * then renders a null custName as the text "null".
	 */
	private String custName, custEmail, custMobile, brandName = "";

	/**
	 * Builds the first screen, wires every button to the flag chains, and reads customer contact
	 * details that the later screens format into their texts.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is applied after super.onCreate but before setContentView, so the layout is
		// inflated with the chosen font size and dialog styling.
		ThemeUtil.applyDialogTheme(this,getSettingsBean().isAppliedLargeFontTheme(),false);
		setContentView(R.layout.activity_customer_servey_adv);
		// Sizes the dialog window after the content view exists; the later findViewById calls
		// depend on this layout being set.
		applyDialogActivityWidth();
		subTitle = (TextView) findViewById(R.id.subTitle);
		txtMessage1 = (TextView) findViewById(R.id.txtmessage1);
		txtMessage2 = (TextView) findViewById(R.id.txtmessage2);
		titleText = (TextView) findViewById(R.id.titleText);
		scoreTips = (TextView) findViewById(R.id.scoreTips);
		recomendTips = (TextView) findViewById(R.id.recomendTips);
		rateTitle = (TextView) findViewById(R.id.rateTitle);
		rateQtn = (TextView) findViewById(R.id.rateQtn);
		seekBar = (SeekBar) findViewById(R.id.seekBarRating);
		seekBar.setOnSeekBarChangeListener(new ScoreSeekBarListener());
		// All flags are false at this point, which matches isVeriyCustomerScreen; a back press
		// from this state closes the activity.
		setFieldsVisible(CustomerServey.isVeriyCustomerScreen);
		scoreTipsArray = getResources().getStringArray(R.array.nps_10);
		recommendTipsArray = getResources().getStringArray(R.array.recommend_10);
		// Shows the score-10 texts before the user moves the bar; only the text is set here, so
		// the tip colour keeps its layout value until the listener first fires.
		scoreTips.setText(scoreTipsArray[10]);
		recomendTips.setText(recommendTipsArray[10]);
		// Uses the same descending flag chain as onBackPressed, but calls finish() directly when
		// no flag is set.
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (isCsReceiptScreen) {
					isCsReceiptScreen = false;
					setFieldsVisible(CustomerServey.isSurveyCompletedScreen);
				} else if (isCsCompletedScreen) {
					isCsCompletedScreen = false;
					setFieldsVisible(CustomerServey.isSignatureScreen);
				} else if (isCsSignatureScreen) {
					isCsSignatureScreen = false;
					setFieldsVisible(CustomerServey.isRateYourOverAllExp);
				} else if (isCsRyspScreen8) {
					isCsRyspScreen8 = false;
					setFieldsVisible(CustomerServey.isRateYourClient);
				} else if (isCsRyspScreen7) {
					isCsRyspScreen7 = false;
					setFieldsVisible(CustomerServey.isRateYourServiceAgent);
				} else if (isCsRyspScreen6) {
					isCsRyspScreen6 = false;
					setFieldsVisible(CustomerServey.isRateYourServiceExp5);
				} else if (isCsRyspScreen5) {
					isCsRyspScreen5 = false;
					setFieldsVisible(CustomerServey.isRateYourServiceExp4);
				} else if (isCsRyspScreen4) {
					isCsRyspScreen4 = false;
					setFieldsVisible(CustomerServey.isRateYourServiceExp3);
				} else if (isCsRyspScreen3) {
					isCsRyspScreen3 = false;
					setFieldsVisible(CustomerServey.isRateYourServiceExp2);
				} else if (isCsRyspScreen2) {
					isCsRyspScreen2 = false;
					setFieldsVisible(CustomerServey.isRateYourServiceExp1);
				} else if (isCsRyspScreen1) {
					isCsRyspScreen1 = false;
					setFieldsVisible(CustomerServey.isCustomerServeyScreen);
				} else if (isCSScreen) {
					isCSScreen = false;
					setFieldsVisible(CustomerServey.isCustomerPresentScreen);
				} else if (isCsCustomerPresentScreen) {
					isCsCustomerPresentScreen = false;
					setFieldsVisible(CustomerServey.isVeriyCustomerScreen);
				} else {
					finish();
				}
			}
		});
		// Advances the first three steps and then the receipt. After isCsRyspScreen1 is set, the
		// rating and signature screens hide servey_process_buttons, so yes is next reachable only
		// on isSurveyCompletedScreen, where it sets isCsReceiptScreen.
		findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!isCsCustomerPresentScreen) {
					isCsCustomerPresentScreen = true;
					setFieldsVisible(CustomerServey.isCustomerPresentScreen);
				} else if (!isCSScreen) {
					isCSScreen = true;
					setFieldsVisible(CustomerServey.isCustomerServeyScreen);
				} else if (!isCsRyspScreen1) {
					isCsRyspScreen1 = true;
					setFieldsVisible(CustomerServey.isRateYourServiceExp1);
				} else if (!isCsReceiptScreen) {
					isCsReceiptScreen = true;
					setFieldsVisible(CustomerServey.isCustomerReceiptScreen);
				}
			}
		});

		// Lives in the rating layout; the first press, on question 1, sets isCsRyspScreen2 and
		// shows question 2. Eight presses walk through questions 2 to 5, the three recommendation
		// screens and the signature screen. Only the screen changes here, and the seek bar
		// position is left as it is, so the next question opens at the previous score.
		findViewById(R.id.submitScore).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!isCsRyspScreen2) {
					isCsRyspScreen2 = true;
					setFieldsVisible(CustomerServey.isRateYourServiceExp2);
				} else if (!isCsRyspScreen3) {
					isCsRyspScreen3 = true;
					setFieldsVisible(CustomerServey.isRateYourServiceExp3);
				} else if (!isCsRyspScreen4) {
					isCsRyspScreen4 = true;
					setFieldsVisible(CustomerServey.isRateYourServiceExp4);
				} else if (!isCsRyspScreen5) {
					isCsRyspScreen5 = true;
					setFieldsVisible(CustomerServey.isRateYourServiceExp5);
				} else if (!isCsRyspScreen6) {
					isCsRyspScreen6 = true;
					setFieldsVisible(CustomerServey.isRateYourServiceAgent);
				} else if (!isCsRyspScreen7) {
					isCsRyspScreen7 = true;
					setFieldsVisible(CustomerServey.isRateYourClient);
				} else if (!isCsRyspScreen8) {
					isCsRyspScreen8 = true;
					setFieldsVisible(CustomerServey.isRateYourOverAllExp);
				} else if (!isCsSignatureScreen) {
					isCsSignatureScreen = true;
					setFieldsVisible(CustomerServey.isSignatureScreen);
				}

			}
		});

		// finishServey sits in the surveyComplete section, which only the signature screen shows;
		// the guard turns repeated presses into no-ops.
		findViewById(R.id.finishServey).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!isCsCompletedScreen) {
					isCsCompletedScreen = true;
					setFieldsVisible(CustomerServey.isSurveyCompletedScreen);
				}
			}
		});

		findViewById(R.id.doneReceipt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Leaves the flow from the receipt screen; the survey activity is finished and the
				// jobs list is started.
				startJobListActivity();
			}
		});
		findViewById(R.id.TakeCustomerSignature).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// After SignatureActivity returns, onResume calls loadSignature, which redraws the
				// updated bitmap in FingerViewLayout.
				Intent signatureIntent = new Intent(CustomerServeyHardCodedQtnaireActivityAdv.this, SignatureActivity.class);
				startActivity(signatureIntent);
			}
		});
		findViewById(R.id.ClearSignature).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Relies on loadSignature having created completeFingerView during onResume.
				// Reloading afterwards adds the cleared bitmap on top of the layout's earlier
				// images.
				completeFingerView.clear();
				loadSignature();
			}
		});
		// This button reads No on the verify screen and Not this time on the customer-present
		// screen, and later screens hide it, so it only skips the survey at its start.
		findViewById(R.id.notthistime).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
				startActivity(new Intent(CustomerServeyHardCodedQtnaireActivityAdv.this, CompleteJobActivity.class));
			}
		});

		// When there is no current appointment, the customer fields stay null and the receipt
		// screen falls through to its N/A branch.
		Appointment appointment = getCurrentAppointment();
		if (appointment != null) {
			custName = AppointmentUtil.genTitleLastName(appointment);
			custName = AppointmentUtil.genTitleLastName(appointment);
			custEmail = appointment.getCustomerDetails().getCustomerEmailAddress();
			custMobile = appointment.getCustomerDetails().getCustomerMobileNo();
			// Pre-fills txtMessage2 while the verify screen still keeps it invisible; the
			// customer-present case sets the same text again when that screen is shown.
			txtMessage2.setText(String.format(getString(R.string.confirm_passed_device), custName));
		}
	}

	/**
	 * Calling finish() first removes the survey from the back stack, so pressing back in the jobs
	 * list does not return to the survey.
	 */
	private void startJobListActivity() {
		finish();
		startActivity(new Intent(CustomerServeyHardCodedQtnaireActivityAdv.this, JobsListActivity.class));
	}

	/* Set All the visibility based on the enum values. */
	private void setFieldsVisible(CustomerServey cs) {
		// Views keep whatever visibility the previous screen gave them, so each case explicitly
		// sets the shared sections (subtitle, both lines, messages, button row, rating, signature,
		// receipt). A new case must do the same or it will inherit sections from the screen it
		// follows.
		switch (cs) {
		case isVeriyCustomerScreen:
			subTitle.setVisibility(View.VISIBLE);
			findViewById(R.id.line1).setVisibility(View.VISIBLE);
			subTitle.setText(getString(R.string.Satisfaction_Check));
			txtMessage1.setVisibility(View.VISIBLE);
			txtMessage2.setVisibility(View.INVISIBLE);
			findViewById(R.id.line2).setVisibility(View.INVISIBLE);
			findViewById(R.id.servey_process_buttons).setVisibility(View.VISIBLE);
			findViewById(R.id.surveyComplete).setVisibility(View.GONE);
			findViewById(R.id.ratingLayout).setVisibility(View.GONE);
			findViewById(R.id.signatureLayout).setVisibility(View.GONE);
			findViewById(R.id.customerReceiptLayout).setVisibility(View.GONE);
			titleText.setText(getString(R.string.complete_job));
			txtMessage1.setText(getString(R.string.verify_customer_present));
			((Button) findViewById(R.id.yes)).setText(getString(R.string.Yes));
			findViewById(R.id.notthistime).setVisibility(View.VISIBLE);
			((Button) findViewById(R.id.notthistime)).setText(getString(R.string.No));
			break;
		// The only screen that shows txtMessage2 and line2; it formats custName into the
		// confirmation text each time it is entered.
		case isCustomerPresentScreen:
			subTitle.setVisibility(View.VISIBLE);
			findViewById(R.id.line1).setVisibility(View.VISIBLE);
			subTitle.setText(getString(R.string.Satisfaction_Check));
			txtMessage1.setVisibility(View.VISIBLE);
			txtMessage2.setVisibility(View.VISIBLE);
			findViewById(R.id.line2).setVisibility(View.VISIBLE);
			findViewById(R.id.servey_process_buttons).setVisibility(View.VISIBLE);
			findViewById(R.id.ratingLayout).setVisibility(View.GONE);
			findViewById(R.id.signatureLayout).setVisibility(View.GONE);
			findViewById(R.id.customerReceiptLayout).setVisibility(View.GONE);
			findViewById(R.id.surveyComplete).setVisibility(View.GONE);
			titleText.setText(getString(R.string.customer_present));
			txtMessage1.setText(getString(R.string.Please_pass_device));
			txtMessage2.setText(String.format(getString(R.string.confirm_passed_device),custName));
			((Button) findViewById(R.id.yes)).setText(getString(R.string.Yes));
			findViewById(R.id.notthistime).setVisibility(View.VISIBLE);
			((Button) findViewById(R.id.notthistime)).setText(getString(R.string.Not_this_time));
			break;
		// From this screen on, notthistime is hidden and yes is relabelled next, so the skip
		// option cannot reappear through back navigation past this point unless an earlier case
		// shows it again, which the verify and present cases do.
		case isCustomerServeyScreen:
			subTitle.setVisibility(View.VISIBLE);
			findViewById(R.id.line1).setVisibility(View.VISIBLE);
			subTitle.setText(getString(R.string.Satisfaction_Check));
			txtMessage1.setVisibility(View.VISIBLE);
			txtMessage2.setVisibility(View.GONE);
			findViewById(R.id.line2).setVisibility(View.GONE);
			findViewById(R.id.surveyComplete).setVisibility(View.GONE);
			findViewById(R.id.servey_process_buttons).setVisibility(View.VISIBLE);
			findViewById(R.id.customerReceiptLayout).setVisibility(View.GONE);
			findViewById(R.id.ratingLayout).setVisibility(View.GONE);
			findViewById(R.id.signatureLayout).setVisibility(View.GONE);
			findViewById(R.id.notthistime).setVisibility(View.GONE);
			findViewById(R.id.servey_process_buttons).setVisibility(View.VISIBLE);
			((Button) findViewById(R.id.yes)).setText(getString(R.string.next));
			titleText.setText(getString(R.string.Customer_Servey));
			txtMessage1.setText(getString(R.string.happy_to_answer_to_Servery));
			break;
		// The five rating question cases differ only in their question number and text strings;
		// each shows a black title and a red question, colours that the three recommendation
		// screens below reverse.
		case isRateYourServiceExp1:
			subTitle.setVisibility(View.VISIBLE);
			findViewById(R.id.line1).setVisibility(View.VISIBLE);
			subTitle.setText(getString(R.string.Rate_your_Exp));
			txtMessage1.setVisibility(View.GONE);
			txtMessage2.setVisibility(View.GONE);
			findViewById(R.id.line2).setVisibility(View.GONE);
			findViewById(R.id.servey_process_buttons).setVisibility(View.GONE);
			findViewById(R.id.surveyComplete).setVisibility(View.GONE);
			findViewById(R.id.signatureLayout).setVisibility(View.GONE);
			findViewById(R.id.customerReceiptLayout).setVisibility(View.GONE);
			findViewById(R.id.ratingLayout).setVisibility(View.VISIBLE);
			titleText.setText(getString(R.string.Customer_Servey));
			rateTitle.setText(getString(R.string.Question1_of_5));
			rateTitle.setTextColor(getResources().getColor(R.color.black));
			rateQtn.setText(getString(R.string.Rate_Question1));
			rateQtn.setTextColor(getResources().getColor(R.color.red));
			((Button) findViewById(R.id.submitScore)).setText(getString(R.string.next));
			break;
		case isRateYourServiceExp2:
			subTitle.setVisibility(View.VISIBLE);
			findViewById(R.id.line1).setVisibility(View.VISIBLE);
			subTitle.setText(getString(R.string.Rate_your_Exp));
			txtMessage1.setVisibility(View.GONE);
			txtMessage2.setVisibility(View.GONE);
			findViewById(R.id.line2).setVisibility(View.GONE);
			findViewById(R.id.servey_process_buttons).setVisibility(View.GONE);
			findViewById(R.id.surveyComplete).setVisibility(View.GONE);
			findViewById(R.id.signatureLayout).setVisibility(View.GONE);
			findViewById(R.id.customerReceiptLayout).setVisibility(View.GONE);
			findViewById(R.id.ratingLayout).setVisibility(View.VISIBLE);
			titleText.setText(getString(R.string.Customer_Servey));
			rateTitle.setText(getString(R.string.Question2_of_5));
			rateTitle.setTextColor(getResources().getColor(R.color.black));
			rateQtn.setText(getString(R.string.Rate_Question2));
			rateQtn.setTextColor(getResources().getColor(R.color.red));
			((Button) findViewById(R.id.submitScore)).setText(getString(R.string.next));
			break;
		case isRateYourServiceExp3:
			subTitle.setVisibility(View.VISIBLE);
			findViewById(R.id.line1).setVisibility(View.VISIBLE);
			subTitle.setText(getString(R.string.Rate_your_Exp));
			txtMessage1.setVisibility(View.GONE);
			txtMessage2.setVisibility(View.GONE);
			findViewById(R.id.line2).setVisibility(View.GONE);
			findViewById(R.id.servey_process_buttons).setVisibility(View.GONE);
			findViewById(R.id.surveyComplete).setVisibility(View.GONE);
			findViewById(R.id.signatureLayout).setVisibility(View.GONE);
			findViewById(R.id.customerReceiptLayout).setVisibility(View.GONE);
			findViewById(R.id.ratingLayout).setVisibility(View.VISIBLE);
			titleText.setText(getString(R.string.Customer_Servey));
			rateTitle.setText(getString(R.string.Question3_of_5));
			rateTitle.setTextColor(getResources().getColor(R.color.black));
			rateQtn.setText(getString(R.string.Rate_Question3));
			rateQtn.setTextColor(getResources().getColor(R.color.red));
			((Button) findViewById(R.id.submitScore)).setText(getString(R.string.next));
			break;
		case isRateYourServiceExp4:
			subTitle.setVisibility(View.VISIBLE);
			findViewById(R.id.line1).setVisibility(View.VISIBLE);
			subTitle.setText(getString(R.string.Rate_your_Exp));
			txtMessage1.setVisibility(View.GONE);
			txtMessage2.setVisibility(View.GONE);
			findViewById(R.id.line2).setVisibility(View.GONE);
			findViewById(R.id.servey_process_buttons).setVisibility(View.GONE);
			findViewById(R.id.surveyComplete).setVisibility(View.GONE);
			findViewById(R.id.signatureLayout).setVisibility(View.GONE);
			findViewById(R.id.customerReceiptLayout).setVisibility(View.GONE);
			findViewById(R.id.ratingLayout).setVisibility(View.VISIBLE);
			titleText.setText(getString(R.string.Customer_Servey));
			rateTitle.setText(getString(R.string.Question4_of_5));
			rateTitle.setTextColor(getResources().getColor(R.color.black));
			rateQtn.setText(getString(R.string.Rate_Question4));
			rateQtn.setTextColor(getResources().getColor(R.color.red));
			((Button) findViewById(R.id.submitScore)).setText(getString(R.string.next));
			break;
		case isRateYourServiceExp5:
			subTitle.setVisibility(View.VISIBLE);
			findViewById(R.id.line1).setVisibility(View.VISIBLE);
			subTitle.setText(getString(R.string.Rate_your_Exp));
			txtMessage1.setVisibility(View.GONE);
			txtMessage2.setVisibility(View.GONE);
			findViewById(R.id.line2).setVisibility(View.GONE);
			findViewById(R.id.servey_process_buttons).setVisibility(View.GONE);
			findViewById(R.id.surveyComplete).setVisibility(View.GONE);
			findViewById(R.id.signatureLayout).setVisibility(View.GONE);
			findViewById(R.id.customerReceiptLayout).setVisibility(View.GONE);
			findViewById(R.id.ratingLayout).setVisibility(View.VISIBLE);
			titleText.setText(getString(R.string.Customer_Servey));
			rateTitle.setText(getString(R.string.Question5_of_5));
			rateTitle.setTextColor(getResources().getColor(R.color.black));
			rateQtn.setText(getString(R.string.Rate_Question5));
			rateQtn.setTextColor(getResources().getColor(R.color.red));
			((Button) findViewById(R.id.submitScore)).setText(getString(R.string.next));
			break;
		// The three recommendation screens fill the Rate_Sub placeholder with a literal subject
		// and relabel submitScore with submit_score instead of next.
		case isRateYourServiceAgent:
			subTitle.setVisibility(View.VISIBLE);
			findViewById(R.id.line1).setVisibility(View.VISIBLE);
			subTitle.setText(getString(R.string.Satisfaction_Check));
			txtMessage1.setVisibility(View.GONE);
			txtMessage2.setVisibility(View.GONE);
			findViewById(R.id.line2).setVisibility(View.GONE);
			findViewById(R.id.servey_process_buttons).setVisibility(View.GONE);
			findViewById(R.id.surveyComplete).setVisibility(View.GONE);
			findViewById(R.id.signatureLayout).setVisibility(View.GONE);
			findViewById(R.id.customerReceiptLayout).setVisibility(View.GONE);
			findViewById(R.id.ratingLayout).setVisibility(View.VISIBLE);
			titleText.setText(getString(R.string.Customer_Servey));
			rateTitle.setText(String.format(getString(R.string.Rate_Sub),"Your Service Agent"));
			rateTitle.setTextColor(getResources().getColor(R.color.red));
			rateQtn.setText(getString(R.string.Would_you_recommend));
			rateQtn.setTextColor(getResources().getColor(R.color.black));
			((Button) findViewById(R.id.submitScore)).setText(getString(R.string.submit_score));
			break;
		case isRateYourClient:
			subTitle.setVisibility(View.VISIBLE);
			findViewById(R.id.line1).setVisibility(View.VISIBLE);
			subTitle.setText(getString(R.string.Satisfaction_Check));
			txtMessage1.setVisibility(View.GONE);
			txtMessage2.setVisibility(View.GONE);
			findViewById(R.id.line2).setVisibility(View.GONE);
			findViewById(R.id.servey_process_buttons).setVisibility(View.GONE);
			findViewById(R.id.surveyComplete).setVisibility(View.GONE);
			findViewById(R.id.signatureLayout).setVisibility(View.GONE);
			findViewById(R.id.customerReceiptLayout).setVisibility(View.GONE);
			findViewById(R.id.ratingLayout).setVisibility(View.VISIBLE);
			titleText.setText(getString(R.string.Customer_Servey));
			rateTitle.setText(String.format(getString(R.string.Rate_Sub),"Acme Home Care"));
			rateTitle.setTextColor(getResources().getColor(R.color.red));
			rateQtn.setText(getString(R.string.Would_you_recommend));
			rateQtn.setTextColor(getResources().getColor(R.color.black));
			((Button) findViewById(R.id.submitScore)).setText(getString(R.string.submit_score));
			break;
		case isRateYourOverAllExp:
			subTitle.setVisibility(View.VISIBLE);
			findViewById(R.id.line1).setVisibility(View.VISIBLE);
			subTitle.setText(getString(R.string.Satisfaction_Check));
			txtMessage1.setVisibility(View.GONE);
			txtMessage2.setVisibility(View.GONE);
			findViewById(R.id.line2).setVisibility(View.GONE);
			findViewById(R.id.servey_process_buttons).setVisibility(View.GONE);
			findViewById(R.id.surveyComplete).setVisibility(View.GONE);
			findViewById(R.id.signatureLayout).setVisibility(View.GONE);
			findViewById(R.id.customerReceiptLayout).setVisibility(View.GONE);
			findViewById(R.id.ratingLayout).setVisibility(View.VISIBLE);
			titleText.setText(getString(R.string.Customer_Servey));
			rateTitle.setText(String.format(getString(R.string.Rate_Sub),"your Overall Experience"));
			rateTitle.setTextColor(getResources().getColor(R.color.red));
			rateQtn.setText(getString(R.string.Would_you_recommend));
			rateQtn.setTextColor(getResources().getColor(R.color.black));
			((Button) findViewById(R.id.submitScore)).setText(getString(R.string.submit_score));
			break;
		// Shows surveyComplete, which holds finishServey, together with signatureLayout. The
		// thank-you string takes two arguments: the customer name and a literal company name.
		case isSignatureScreen:
			subTitle.setVisibility(View.VISIBLE);
			findViewById(R.id.line1).setVisibility(View.VISIBLE);
			subTitle.setText(getString(R.string.Satisfaction_Check));
			txtMessage1.setVisibility(View.VISIBLE);
			txtMessage2.setVisibility(View.GONE);
			findViewById(R.id.line2).setVisibility(View.GONE);
			findViewById(R.id.servey_process_buttons).setVisibility(View.GONE);
			findViewById(R.id.surveyComplete).setVisibility(View.VISIBLE);
			findViewById(R.id.customerReceiptLayout).setVisibility(View.GONE);
			findViewById(R.id.ratingLayout).setVisibility(View.GONE);
			findViewById(R.id.signatureLayout).setVisibility(View.VISIBLE);
			titleText.setText(getString(R.string.Customer_Servey));
			txtMessage1.setText(String.format(getString(R.string.thankyou_for_Completing_Servey),custName,"Acme Home Care"));
			break;
		// Re-shows the button row with yes labelled next, which is how the yes chain reaches its
		// final isCsReceiptScreen step.
		case isSurveyCompletedScreen:
			subTitle.setVisibility(View.VISIBLE);
			findViewById(R.id.line1).setVisibility(View.VISIBLE);
			subTitle.setText(getString(R.string.Satisfaction_Check));
			txtMessage1.setVisibility(View.VISIBLE);
			txtMessage2.setVisibility(View.GONE);
			findViewById(R.id.line2).setVisibility(View.GONE);
			findViewById(R.id.servey_process_buttons).setVisibility(View.VISIBLE);
			findViewById(R.id.surveyComplete).setVisibility(View.GONE);
			findViewById(R.id.ratingLayout).setVisibility(View.GONE);
			findViewById(R.id.signatureLayout).setVisibility(View.GONE);
			findViewById(R.id.notthistime).setVisibility(View.GONE);
			findViewById(R.id.customerReceiptLayout).setVisibility(View.GONE);
			findViewById(R.id.servey_process_buttons).setVisibility(View.VISIBLE);
			((Button) findViewById(R.id.yes)).setText(getString(R.string.next));
			titleText.setText(getString(R.string.survey_completed));
			txtMessage1.setText(getString(R.string.Thankyou_survey_completed));
			break;
		// Picks the receipt channel by priority: email if present, else mobile, else N/A. Example:
		// with a null email and a set mobile number, the SMS branch runs and the edit field
		// switches to phone input. Only the fallback branch changes recieptBtns, checkToEdit and
		// checkSendMethodText visibility; the other two branches leave those views as the layout
		// defined them.
		case isCustomerReceiptScreen:
			subTitle.setVisibility(View.GONE);
			txtMessage1.setVisibility(View.GONE);
			txtMessage2.setVisibility(View.GONE);
			findViewById(R.id.line1).setVisibility(View.GONE);
			findViewById(R.id.line2).setVisibility(View.GONE);
			findViewById(R.id.servey_process_buttons).setVisibility(View.GONE);
			findViewById(R.id.surveyComplete).setVisibility(View.GONE);
			findViewById(R.id.ratingLayout).setVisibility(View.GONE);
			findViewById(R.id.signatureLayout).setVisibility(View.GONE);
			findViewById(R.id.customerReceiptLayout).setVisibility(View.VISIBLE);
			// An email address takes precedence even when a mobile number is also known.
			if (AppointmentUtil.isNotNull(custEmail)) {
				((TextView) findViewById(R.id.paperText)).setText(String.format(getString(R.string.Paperless_Transactions_text), "\nEmail to: "+custEmail));
				((TextView) findViewById(R.id.checkSendMethodText)).setText(String.format(getString(R.string.Change_Sendmethod), "Email "));
				((EditText)findViewById(R.id.changeSendMethodEt)).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
				((EditText)findViewById(R.id.changeSendMethodEt)).setHint(getString(R.string.email_NoColon));
			} else if (AppointmentUtil.isNotNull(custMobile)) {
				((TextView) findViewById(R.id.paperText)).setText(String.format(getString(R.string.Paperless_Transactions_text), "\nSMS to: "+custMobile));
				((TextView) findViewById(R.id.checkSendMethodText)).setText(String.format(getString(R.string.Change_Sendmethod), "Mobile No. "));
				((EditText)findViewById(R.id.changeSendMethodEt)).setInputType(InputType.TYPE_CLASS_PHONE);
				((EditText)findViewById(R.id.changeSendMethodEt)).setHint(getString(R.string.Mobile_number));
			} else {
				((TextView) findViewById(R.id.paperText)).setText(String.format(getString(R.string.Paperless_Transactions_text), "N/A"));
				findViewById(R.id.recieptBtns).setVisibility(View.VISIBLE);
				findViewById(R.id.checkToEdit).setVisibility(View.GONE);
				findViewById(R.id.checkSendMethodText).setVisibility(View.GONE);
			}
			titleText.setText(getString(R.string.Customer_Receipt));
			break;
		}

	}

	/* Set score tips array based on score */
	private void setScoreTips(int score) {
		// Maps a 0 to 10 score to its tip text and a colour band: 0 is dark red, 1 to 3 red, 4 to
		// 6 light yellow, 7 to 9 blue, and 10 green. Example: progress 8 shows scoreTipsArray[8]
		// in blue. A value outside 0 to 10 matches no case and leaves the tip unchanged.
		switch (score) {
		case 0:
			scoreTips.setText(scoreTipsArray[score]);
			scoreTips.setTextColor(getResources().getColor(R.color.red_dark));
			break;
		case 1:
		case 2:
		case 3:
			scoreTips.setText(scoreTipsArray[score]);
			scoreTips.setTextColor(getResources().getColor(R.color.red));
			break;
		case 4:
		case 5:
		case 6:
			scoreTips.setText(scoreTipsArray[score]);
			scoreTips.setTextColor(getResources().getColor(R.color.ligh_yellow));
			break;
		case 7:
		case 8:
		case 9:
			scoreTips.setText(scoreTipsArray[score]);
			scoreTips.setTextColor(getResources().getColor(R.color.blue));
			break;
		case 10:
			scoreTips.setText(scoreTipsArray[score]);
			scoreTips.setTextColor(getResources().getColor(R.color.green));
			break;
		}
	}

	/* Set recommended array based on score */
	private void setRecommendTips(int score) {
		// Every group sets the text from the same index, so the grouping does not change the
		// result; scores outside 0 to 10 leave the current text in place.
		switch (score) {
		case 0:
		case 1:
		case 2:
		case 3:
			recomendTips.setText(recommendTipsArray[score]);
			break;
		case 4:
		case 5:
		case 6:
			recomendTips.setText(recommendTipsArray[score]);
			break;
		case 7:
		case 8:
			recomendTips.setText(recommendTipsArray[score]);
			break;
		case 9:
		case 10:
			recomendTips.setText(recommendTipsArray[score]);
			break;
		}

	}

	/**
	 * Runs on first display and again after SignatureActivity closes, so a newly drawn signature
	 * appears without any extra call.
	 */
	@Override
	protected void onResume() {
		loadSignature();
		super.onResume();
	}

	/**
	 * Creates the FingerView only once and keeps reusing it, so its bitmap persists across resumes
	 * and clears. Each call adds a new ImageView holding the current bitmap to the FrameLayout,
	 * which draws the newest child on top. If there is no current appointment, nothing is drawn
	 * and the layout gets no click listener.
	 */
	private void loadSignature() {
		Appointment appointment = getCurrentAppointment();
		if (appointment != null) {
			String title = AppointmentUtil.genTitle(appointment);
			if (completeFingerView == null){
				completeFingerView = new FingerView(getApplicationContext(), null, "Job: " + appointment.getJobDetails().getJobNo(), title, "Complete Appointment / Job", "", "");
			}
			ImageView imageView = new ImageView(this);
			imageView.setBackground(new BitmapDrawable(completeFingerView.getmBitmap()));
			FingerViewLayout = (FrameLayout) findViewById(R.id.FingerViewLayout);
			FingerViewLayout.addView(imageView);
			// Tapping the signature preview opens the same capture screen as the
			// TakeCustomerSignature button.
			FingerViewLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent signatureIntent = new Intent(CustomerServeyHardCodedQtnaireActivityAdv.this, SignatureActivity.class);
					startActivity(signatureIntent);
				}
			});
		}
	}

	/**
	 * Hardware back follows the same descending flag chain as the on-screen back button; only when
	 * every flag is false does it fall through to the default behaviour, which closes the
	 * activity.
	 */
	@Override
	public void onBackPressed() {
		if (isCsReceiptScreen) {
			isCsReceiptScreen = false;
			setFieldsVisible(CustomerServey.isSurveyCompletedScreen);
		} else if (isCsCompletedScreen) {
			isCsCompletedScreen = false;
			setFieldsVisible(CustomerServey.isSignatureScreen);
		} else if (isCsSignatureScreen) {
			isCsSignatureScreen = false;
			setFieldsVisible(CustomerServey.isRateYourOverAllExp);
		} else if (isCsRyspScreen8) {
			isCsRyspScreen8 = false;
			setFieldsVisible(CustomerServey.isRateYourClient);
		} else if (isCsRyspScreen7) {
			isCsRyspScreen7 = false;
			setFieldsVisible(CustomerServey.isRateYourServiceAgent);
		} else if (isCsRyspScreen6) {
			isCsRyspScreen6 = false;
			setFieldsVisible(CustomerServey.isRateYourServiceExp5);
		} else if (isCsRyspScreen5) {
			isCsRyspScreen5 = false;
			setFieldsVisible(CustomerServey.isRateYourServiceExp4);
		} else if (isCsRyspScreen4) {
			isCsRyspScreen4 = false;
			setFieldsVisible(CustomerServey.isRateYourServiceExp3);
		} else if (isCsRyspScreen3) {
			isCsRyspScreen3 = false;
			setFieldsVisible(CustomerServey.isRateYourServiceExp2);
		} else if (isCsRyspScreen2) {
			isCsRyspScreen2 = false;
			setFieldsVisible(CustomerServey.isRateYourServiceExp1);
		} else if (isCsRyspScreen1) {
			isCsRyspScreen1 = false;
			setFieldsVisible(CustomerServey.isCustomerServeyScreen);
		} else if (isCSScreen) {
			isCSScreen = false;
			setFieldsVisible(CustomerServey.isCustomerPresentScreen);
		} else if (isCsCustomerPresentScreen) {
			isCsCustomerPresentScreen = false;
			setFieldsVisible(CustomerServey.isVeriyCustomerScreen);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Refreshes the numeric label and both tip texts on every progress change. The fromUser
	 * argument is ignored, so programmatic changes to the bar update the texts as well.
	 */
	private class ScoreSeekBarListener implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			((TextView) findViewById(R.id.scoreVal)).setText("" + progress);
			setScoreTips(progress);
			setRecommendTips(progress);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}
	}

	/* Screens of the survey flow */
	public enum CustomerServey {
		/**
		 * The constants are declared in the order the forward buttons reach them, and the back
		 * handlers step through the same order in reverse, so a new screen needs a matching flag
		 * in both the forward and back chains as well as a case in setFieldsVisible.
		 */
		isVeriyCustomerScreen,
		isCustomerPresentScreen,
		isCustomerServeyScreen,
		isRateYourServiceExp1,
		isRateYourServiceExp2,
		isRateYourServiceExp3,
		isRateYourServiceExp4,
		isRateYourServiceExp5,
		isRateYourServiceAgent,
		isRateYourClient,
		isRateYourOverAllExp,
		isSignatureScreen,
		isSurveyCompletedScreen,
		isCustomerReceiptScreen
	}
}

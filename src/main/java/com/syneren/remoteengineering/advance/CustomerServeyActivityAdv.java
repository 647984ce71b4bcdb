/*
 * Runs the end-of-job customer satisfaction flow inside one dialog-themed screen by switching
 * sections of a single layout rather than opening new screens. At creation it matches the
 * appointment's network and client IDs to a brand, finds that brand's questionnaire, checks the
 * questionnaire's created and termination dates, and collects the questions to ask. Button
 * handlers and back navigation then move through the verify-customer, customer-present,
 * one-page-per-question, signature, survey-completed and receipt states. Boolean flags and a
 * question index track the state, and every handler reads and updates them. Declining the survey
 * sends a single "No" answer and returns to the jobs list.
 */
package com.syneren.remoteengineering.advance;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.syneren.remoteengineering.AbstractActivity;
import com.syneren.remoteengineering.JobsListActivity;
import com.syneren.remoteengineering.R;
import com.syneren.remoteengineering.SignatureActivity;
import com.syneren.remoteengineering.beans.appointment.Appointment;
import com.syneren.remoteengineering.beans.appointment.RemoteSatisfactionAnswer;
import com.syneren.remoteengineering.beans.lookups.Brand;
import com.syneren.remoteengineering.beans.lookups.QuestionnaireBrand;
import com.syneren.remoteengineering.beans.lookups.QuestionnaireBrandAttribute;
import com.syneren.remoteengineering.beans.request.RemoteAnswers;
import com.syneren.remoteengineering.beans.response.RemoteEngineeringAppThemeResponse;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.DateUtil;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.utils.ThemeUtil;
import com.syneren.remoteengineering.widget.FingerView;

import java.util.ArrayList;
import java.util.Date;

/**
 * Display Rate customer service experience { Device and engineer performance}
 *
 *		This screen is Full screen Dialogue Theme
 */

public class CustomerServeyActivityAdv extends AbstractActivity {

	/**
	 * Screen states passed to setFieldsVisible. Only VerifyCustomer, CustomerPresent,
	 * RateYourServiceExpDyn, RateYourServiceExp6, Signature, SurveyCompleted and CustomerReceipt
	 * have a case there, so passing any other value changes nothing on screen.
	 */
	public enum CustomerServey {
		isVerifyCustomerScreen, isCustomerPresentScreen, isRateYourServiceExpDyn, isRateYourServiceExp1, isRateYourServiceExp2, isRateYourServiceExp3, isRateYourServiceExp4, isRateYourServiceExp5, isRateYourServiceExp6, isSignatureScreen, isSurveyCompletedScreen, isCustomerReceiptScreen,
	}

	/**
	 * Each flag records that a forward step has reached that state. The back handlers test them
	 * from the latest state (receipt) down to the earliest and clear one per press, so forward
	 * steps must set them in the order the flow reaches them.
	 */
	private boolean isCsCustomerPresentScreen = false;
	/**
	 * Becomes true once all questions have been answered, or skipped because none apply. After
	 * that, the submit button and yesButtonClickEvent go on to signature or receipt instead of
	 * stepping the question index again. Back navigation into the questions clears it.
	 */
	private boolean isCsRyseScreenDynamic = false;
	private boolean isCsSignatureScreen = false;
	private boolean isCsCompletedScreen = false;
	private boolean isCsReceiptScreen = false;

	/**
	 * One params object is shared by the verify and customer-present states. Each state sets its
	 * own margins on it before applying it to txtMessage1, so neither depends on what the other
	 * left behind.
	 */
	private LinearLayout.LayoutParams llParams;

	private String custName; // Appointment customer name
	private String custEmail; // Appointment customer email
	private String custMobile; // Appointment customer phone no.

	private ArrayAdapter<CharSequence> mAdapter;

	private FrameLayout FingerViewLayout;

	/**
	 * True only when an in-date questionnaire with at least one attribute was found for the
	 * appointment's brand. When false, the flow jumps from customer-present straight to signature.
	 */
	private boolean isDisplaySurveyQuestionsScreen = false;
	/**
	 * True while a question page is on screen, so back steps to the previous question rather than
	 * to an earlier state.
	 */
	private boolean isCurrentlyDisplayingDynamicRYSE = false;

	/**
	 * Filled from the matched brand and formatted into both decline prompts. It stays empty when
	 * no brand matches.
	 */
	private String brandName = "";

	/**
	 * The matched questionnaire's attributes in lookup order. Position i is the question shown
	 * when currentQuestionIndex is i.
	 */
	private ArrayList<QuestionnaireBrandAttribute> currentQtnBrandAttributes = new ArrayList<QuestionnaireBrandAttribute>();
	private int questionsCount = 0;


	/**
	 * Ranges from -1 (before the first question) to questionsCount (past the last). onCreate sets
	 * it to -1, and after that only the two isDisplayedAll... methods change it.
	 */
	private int currentQuestionIndex = 0;

	/**
	 * Rebuilt with one entry for each decline, so a list from an earlier decline is not re-sent.
	 */
	private ArrayList<RemoteSatisfactionAnswer> reSatisfactionAnswers;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The theme is applied before setContentView so the inflated views pick it up.
		ThemeUtil.applyDialogTheme(this, getSettingsBean().isAppliedLargeFontTheme(), false);
		setContentView(R.layout.activity_customer_servey_adv);

		applyDialogActivityWidth();

		subTitle = (TextView) findViewById(R.id.subTitle);
		txtMessage1 = (TextView) findViewById(R.id.txtmessage1);
		txtMessage2 = (TextView) findViewById(R.id.txtmessage2);
		titleText = (TextView) findViewById(R.id.titleText);
		scoreTips = (TextView) findViewById(R.id.scoreTips);
		recomendTips = (TextView) findViewById(R.id.recomendTips);
		rateTitle = (TextView) findViewById(R.id.rateTitle);
		rateQtn = (TextView) findViewById(R.id.rateQtn);
		tlRatingChoice = (TableLayout) findViewById(R.id.tlRatingChoice);
		seekBarRating = (SeekBar) findViewById(R.id.seekBarRating);
		/* Send method list */
		selectSendMethodSpinner = (Spinner) findViewById(R.id.selectSendMethod);
		// Spinner choices come from the send_methods array. The listener below treats position 1
		// as email and position 2 as SMS, so the array's order must match.
		mAdapter = ArrayAdapter.createFromResource(this, R.array.send_methods, android.R.layout.simple_list_item_1);
		mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		selectSendMethodSpinner.setAdapter(mAdapter);
		selectSendMethodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			// Each selection clears the entered value and swaps the input type and hint, so an
			// address typed for one method is not kept for the other. Any other position hides the
			// input; INVISIBLE still keeps its space in the layout.
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

				// position 1 = email
				if (pos == 1) {
					((TextView) findViewById(R.id.enterSendMethodTv)).setText(String.format(getString(R.string.Enter_Sendmethod), "Email to"));
					((EditText) findViewById(R.id.sendMethodEt)).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
					((EditText) findViewById(R.id.sendMethodEt)).setHint(getString(R.string.email_NoColon));
					((EditText) findViewById(R.id.sendMethodEt)).getText().clear();
					findViewById(R.id.enterSendMethodLayout).setVisibility(View.VISIBLE);

				}
				// position 2 = sms
				else if (pos == 2) {
					((TextView) findViewById(R.id.enterSendMethodTv)).setText(String.format(getString(R.string.Enter_Sendmethod), "SMS to"));
					((EditText) findViewById(R.id.sendMethodEt)).setInputType(InputType.TYPE_CLASS_PHONE);
					((EditText) findViewById(R.id.sendMethodEt)).setHint(getString(R.string.Mobile_number));
					((EditText) findViewById(R.id.sendMethodEt)).getText().clear();
					findViewById(R.id.enterSendMethodLayout).setVisibility(View.VISIBLE);

				} else {
					findViewById(R.id.enterSendMethodLayout).setVisibility(View.INVISIBLE);
				}

			}

			public void onNothingSelected(AdapterView<?> parent) {
				// Do nothing
			}
		});

		llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		// Without a current appointment, the customer fields, brand and questions stay unset and
		// isDisplaySurveyQuestionsScreen stays false. The flow then goes straight from
		// customer-present to signature.
		Appointment currentAppointment = getCurrentAppointment();
		String brandId = null;
		if (currentAppointment != null) {
			custName = AppointmentUtil.genTitleLastName(currentAppointment);
			custEmail = currentAppointment.getCustomerDetails().getCustomerEmailAddress();
			custMobile = currentAppointment.getCustomerDetails().getCustomerMobileNo();
			
			txtMessage2.setText(String.format(getString(R.string.confirm_passed_device), custName));

			// Get BrandID from Lookup response

			String netID = currentAppointment.getJobDetails().getNetworkID();
			String clientID = currentAppointment.getJobDetails().getClientID();

			// The first brand whose network ID and client ID both match is used; later matches are
			// ignored.
			for (Brand brand : getLookupReDefaultsResponse().getBrands()) {
				if (brand.getNetworkID().equals(netID) && brand.getClientID().equals(clientID)) {
					brandId = brand.getBrandID();
					this.brandName = brand.getBrandName();
					break;
				}
			}

			// With no matching brand, no questionnaire lookup happens and the survey has no
			// question pages.
			if (brandId != null) {

				String qbId = null;
				String qbCreatedDate = null, qbTerminatedDate = null;

				// The first questionnaire brand carrying this brand ID is used. Its created and
				// termination dates are both optional.
				for (QuestionnaireBrand questionnaireBrand : getLookupRemoteQuestionsResponse().getSatisfactionQuestionnaire().getQuestionnaireBrands()) {

					if (questionnaireBrand.getBrandID().equals(brandId)) {
						qbId = questionnaireBrand.getQuestionnaireBrandID();
						qbCreatedDate = questionnaireBrand.getCreatedDate();
						qbTerminatedDate = questionnaireBrand.getTerminationDate();
						break;
					}
				}

				if (qbId != null) {

					// Both flags start valid, so a missing or unparseable date never blocks the
					// questionnaire. Only a parsed date on the wrong side of today does.
					boolean isValidQBCreated = true;
					boolean isValidQBTerminated = true;

					if (AppointmentUtil.isNotNull(qbCreatedDate)) {

						if (!isCurrentDateIsGreaterThanQBCreated(qbCreatedDate)) {
							Log.d("CustomerServeyActAdv", "Valid date false");
							// Ignore
							isValidQBCreated = false;
						} else {
							Log.d("CustomerServeyActAdv", "Valid date true");
						}

					}

					if (AppointmentUtil.isNotNull(qbTerminatedDate)) {

						if (!isCurrentDateIsLesserThanQBTerminated(qbTerminatedDate)) {
							Log.d("CustomerServeyActAdv", "Valid date false");

							// Ignore
							isValidQBTerminated = false;
						} else {
							Log.d("CustomerServeyActAdv", "Valid date true");
						}

					}

					// Both date checks must pass. A questionnaire outside its window leaves
					// currentQtnBrandAttributes empty, and no question pages are shown.
					if (isValidQBCreated && isValidQBTerminated) {

						// Collects every attribute of the chosen questionnaire, not just the
						// first. For example, three matching attributes give questionsCount 3 and
						// pages titled 1 of 3 through 3 of 3.
						for (QuestionnaireBrandAttribute questionnaireBrandAttribute : getLookupRemoteQuestionsResponse().getSatisfactionQuestionnaire().getQuestionnaireBrandAttributes()) {
							if (questionnaireBrandAttribute.getQuestionnaireBrandID().equals(qbId)) {
								currentQtnBrandAttributes.add(questionnaireBrandAttribute);
							}
						}

						// Only a non-empty list enables the question pages. questionsCount is set
						// here and not changed afterwards.
						if (currentQtnBrandAttributes != null && currentQtnBrandAttributes.size() > 0) {
							isDisplaySurveyQuestionsScreen = true;
							questionsCount = currentQtnBrandAttributes.size();
						}
					}

				}

			}

			
		}

		seekBarRating.setOnSeekBarChangeListener(new ScoreSeekBarListener());

		setFieldsVisible(CustomerServey.isVerifyCustomerScreen);

		// Both tip arrays are indexed directly by the slider value, so they need at least 11
		// entries for values 0 to 10. Index 10 is shown first to match the slider default of 10
		// set on each question page.
		scoreTipsArray = getResources().getStringArray(R.array.nps_10);
		recommendTipsArray = getResources().getStringArray(R.array.recommend_10);

		scoreTips.setText(scoreTipsArray[10]);
		recomendTips.setText(recommendTipsArray[10]);

		// -1 means no question has been shown yet. The first forward step moves it to 0, the index
		// of the first question.
		currentQuestionIndex = -1;

		// Performs the same steps as onBackPressed. Each press undoes the most recent state. On
		// the signature screen or a question page it moves the question index back by one, and it
		// returns to customer-present once the index reaches -1.
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (isCsReceiptScreen) {
					isCsReceiptScreen = false;
					setFieldsVisible(CustomerServey.isSurveyCompletedScreen);
				} else if (isCsCompletedScreen) {
					isCsCompletedScreen = false;
					setFieldsVisible(CustomerServey.isSignatureScreen);
				} else if (isCsSignatureScreen) {
					if (isDisplaySurveyQuestionsScreen) {
						if (isDisplayedAllCsRyseScreenDynamic_WhenbackPressed()) // Check
																					// for
																					// question
																					// index
						{
							isCsSignatureScreen = false;
							isCsRyseScreenDynamic = false;
							setFieldsVisible(CustomerServey.isCustomerPresentScreen);
						} else {
							// Back from signature re-enters the questions at the last one.
							// Clearing isCsRyseScreenDynamic makes the next submit step the index
							// forward again instead of going straight to signature.
							isCsSignatureScreen = false;
							isCsRyseScreenDynamic = false;
							isCurrentlyDisplayingDynamicRYSE = true;
							setFieldsVisible(CustomerServey.isRateYourServiceExpDyn);
						}
					} else {
						isCsRyseScreenDynamic = false;
						isCsSignatureScreen = false;
						setFieldsVisible(CustomerServey.isCustomerPresentScreen);
					}
				} else if (isCurrentlyDisplayingDynamicRYSE) {
					if (isDisplaySurveyQuestionsScreen) {
						if (isDisplayedAllCsRyseScreenDynamic_WhenbackPressed())// Check
																				// for
																				// question
																				// index
						{
							isCsSignatureScreen = false;
							isCsRyseScreenDynamic = false;
							setFieldsVisible(CustomerServey.isCustomerPresentScreen);
							isCurrentlyDisplayingDynamicRYSE = false;
						} else {
							isCurrentlyDisplayingDynamicRYSE = true;
							setFieldsVisible(CustomerServey.isRateYourServiceExpDyn);
						}
					} else {
						isCsRyseScreenDynamic = false;
						isCsSignatureScreen = false;
						isCurrentlyDisplayingDynamicRYSE = false;
						setFieldsVisible(CustomerServey.isCustomerPresentScreen);
					}
				} else if (isCsCustomerPresentScreen) {
					isCsCustomerPresentScreen = false;
					setFieldsVisible(CustomerServey.isVerifyCustomerScreen);
				} else {
					finish();
				}

			}
		});

		// The yes button serves several states, so its handling lives in yesButtonClickEvent.
		findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				yesButtonClickEvent();
			}
		});

		// Next on a question page advances the index and shows the next question, or the signature
		// screen once the index passes the last question. After the questions are done, it only
		// shows the signature screen if that screen is not already flagged.
		findViewById(R.id.submitScore).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (!isCsRyseScreenDynamic) {
					if (isDisplaySurveyQuestionsScreen) {
						if (isDisplayedAllCsRyseScreenDynamic()) { // Check for
																	// question
																	// index

							isCsRyseScreenDynamic = true;
							isCsSignatureScreen = true;
							setFieldsVisible(CustomerServey.isSignatureScreen);

							isCurrentlyDisplayingDynamicRYSE = false;

						} else {
							isCurrentlyDisplayingDynamicRYSE = true;
							setFieldsVisible(CustomerServey.isRateYourServiceExpDyn);
						}
					} else {
						isCsRyseScreenDynamic = true;
						isCsSignatureScreen = true;
						setFieldsVisible(CustomerServey.isSignatureScreen);
					}
				} else {
					if (!isCsSignatureScreen) {
						isCsSignatureScreen = true;
						setFieldsVisible(CustomerServey.isSignatureScreen);
					}
				}
			}
		});

		// Moves from signature to survey-completed. The guard stops repeated taps from redrawing
		// the screen.
		findViewById(R.id.finishServey).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (!isCsCompletedScreen) {
					isCsCompletedScreen = true;
					setFieldsVisible(CustomerServey.isSurveyCompletedScreen);
				}
			}
		});

		// Closes this screen and opens the jobs list.
		findViewById(R.id.doneReceipt).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				startJobListActivity();
			}
		});

		// The signature is captured in a separate activity. When this screen resumes, onResume
		// redraws the preview through loadSignature.
		findViewById(R.id.TakeCustomerSignature).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				startActivity(new Intent(CustomerServeyActivityAdv.this, SignatureActivity.class));
			}
		});

		// Clears the signature view and redraws the preview from its now empty bitmap.
		findViewById(R.id.ClearSignature).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				completeFingerView.clear();
				loadSignature();
			}
		});

		// On customer-present the decline uses the custom dialog; in any other state it uses the
		// plain alert. Both offer a choice to continue the survey or to record a "No" and leave.
		findViewById(R.id.notthistime).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (isCsCustomerPresentScreen) {
					showCustomerSurveyAlertDialog();
				} else {
					showAlertdialog();
				}
			}
		});

		// Applied last, so the theme response's colours replace those set by the layout.
		applyCustomThemeColors();
	}

	/**
	 * Applies the header and background colours of the app theme.
	 * */
	private void applyCustomThemeColors() {
		// Nothing changes when no theme response or theme is available. Each colour is applied
		// only when present, after conversion with FileUtil.convertToColorInt.
		RemoteEngineeringAppThemeResponse remoteEngineeringAppThemeRequest = getRemoteEngineeringAppThemeResponse();
		if (remoteEngineeringAppThemeRequest != null && remoteEngineeringAppThemeRequest.getAppTheme() != null) {

			String headerBackGroundColour = remoteEngineeringAppThemeRequest.getAppTheme().getHeaderBackGroundColour();
			String globalBackgroundColour = remoteEngineeringAppThemeRequest.getAppTheme().getGlobalBackgroundColour();
			String defaultButtonColour = remoteEngineeringAppThemeRequest.getAppTheme().getDefaultButtonColour();
			String selectedButtonColour = remoteEngineeringAppThemeRequest.getAppTheme().getSelectedButtonColour();
			String headerFontColour = remoteEngineeringAppThemeRequest.getAppTheme().getHeaderFontColour();

			if (AppointmentUtil.isNotNull(headerFontColour)) {
				// The font colour goes to the title bar's content through applyFontColour, while
				// the background colour is set on the title bar itself.
				applyFontColour((ViewGroup) findViewById(R.id.titleBar), FileUtil.convertToColorInt(headerFontColour));
			}
			if (AppointmentUtil.isNotNull(headerBackGroundColour)) {
				findViewById(R.id.titleBar).setBackgroundColor(FileUtil.convertToColorInt(headerBackGroundColour));
			}

			if (AppointmentUtil.isNotNull(globalBackgroundColour)) {
				findViewById(R.id.globalLayout).setBackgroundColor(FileUtil.convertToColorInt(globalBackgroundColour));
			}

			// purposely unused variable
			if (AppointmentUtil.isNotNull(defaultButtonColour)) {

			}
			if (AppointmentUtil.isNotNull(selectedButtonColour)) {

			}
		}
	}

	/**
	 * finish runs first, so this screen is removed and back from the jobs list does not return to
	 * the survey.
	 */
	private void startJobListActivity() {
		finish();
		Intent submitSurveyActivity = new Intent(CustomerServeyActivityAdv.this, JobsListActivity.class);
		startActivity(submitSurveyActivity);
	}

	/**
	 * One forward step shared by the yes button and both continue choices in the decline dialogs.
	 * On the verify screen it moves to customer-present. From customer-present it starts the
	 * questions, or goes to signature when there are none. Once the questions are done
	 * (isCsRyseScreenDynamic true), as on the survey-completed screen whose yes button reads Next,
	 * it goes to the receipt.
	 */
	private void yesButtonClickEvent() {
		if (!isCsCustomerPresentScreen) {
			isCsCustomerPresentScreen = true;
			setFieldsVisible(CustomerServey.isCustomerPresentScreen);
		} else {
			if (!isCsRyseScreenDynamic) {
				if (isDisplaySurveyQuestionsScreen) {
					// From customer-present the index moves from -1 to 0 and the first question
					// shows. isDisplaySurveyQuestionsScreen guarantees at least one question, so
					// this branch never goes straight to signature on the first call.
					if (isDisplayedAllCsRyseScreenDynamic()) { // Check for
																// question
																// index
						isCsRyseScreenDynamic = true;
						isCsSignatureScreen = true;
						setFieldsVisible(CustomerServey.isSignatureScreen);

						isCurrentlyDisplayingDynamicRYSE = false;
					} else {
						setFieldsVisible(CustomerServey.isRateYourServiceExpDyn);

						isCurrentlyDisplayingDynamicRYSE = true;
					}
				} else {
					isCsRyseScreenDynamic = true;
					isCsSignatureScreen = true;
					setFieldsVisible(CustomerServey.isSignatureScreen);

					isCurrentlyDisplayingDynamicRYSE = false;
				}
			} else {
				if (!isCsReceiptScreen) {
					isCsReceiptScreen = true;
					setFieldsVisible(CustomerServey.isCustomerReceiptScreen);
				}
			}
		}
	}

	private void showAlertdialog() {

		// brandName is empty here when no brand matched.
		String msg = String.format(getString(R.string.recomend_message1), brandName);

		// The negative button continues the survey and the positive button records the decline.
		// Their labels come from customer_present and customer_not_present.
		new AlertDialog.Builder(this).setMessage(msg).setNegativeButton(getResources().getString(R.string.customer_present), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				yesButtonClickEvent();
			}
		}).setPositiveButton(getResources().getString(R.string.customer_not_present), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, final int which) {
				// A single answer with SatisfactionQuestionnaireCompleted set to "No" is the whole
				// payload for a declined survey. It is sent before the jobs list opens.
				reSatisfactionAnswers = new ArrayList<RemoteSatisfactionAnswer>();
				RemoteSatisfactionAnswer reSatisfactionAnswer = new RemoteSatisfactionAnswer();
				reSatisfactionAnswer.setSatisfactionQuestionnaireCompleted("No");
				reSatisfactionAnswers.add(reSatisfactionAnswer);
				sendRESatisfactionAnswersRequest();
				startJobListActivity();
			}
		}).show();

	}

	/**
	 * Process customer does not agree to do survey
	 * */
	private void sendRESatisfactionAnswersRequest() {
		// Wraps reSatisfactionAnswers with the current app ID and the stock location from
		// settings, then hands them to processRemoteAnswers. Callers must fill
		// reSatisfactionAnswers first.
		RemoteAnswers remoteAnswers = new RemoteAnswers();
		remoteAnswers.setSLAppID(getCurrentAppID());
		remoteAnswers.setUserStockLocation(getSettingsBean().getLocationId());
		remoteAnswers.setRemoteSatisfactionAnswers(reSatisfactionAnswers);
		processRemoteAnswers(remoteAnswers, false);

	}

	/**
	 * Show survey alert dialog on the customer present screen.
	 */
	private void showCustomerSurveyAlertDialog() {

		// No dialog is shown once the activity is finishing.
		if (!isFinishing()) {

			final Dialog dialog = new Dialog(CustomerServeyActivityAdv.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.custom_dialog_survey_alert);
			// Not cancelable, so the dialog closes only through one of its two buttons.
			dialog.setCancelable(false);

			TextView tvActionMsg = (TextView) dialog.findViewById(R.id.tvActionMsg);
			tvActionMsg.setText(String.format(getString(R.string.recomend_message2), brandName));

			Button btnYes = (Button) dialog.findViewById(R.id.btnContinue);

			Button btnNo = (Button) dialog.findViewById(R.id.btnOk);

			btnYes.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					dialog.dismiss();

					yesButtonClickEvent();

				}
			});

			btnNo.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					dialog.dismiss();

					reSatisfactionAnswers = new ArrayList<RemoteSatisfactionAnswer>();
					RemoteSatisfactionAnswer reSatisfactionAnswer = new RemoteSatisfactionAnswer();
					reSatisfactionAnswer.setSatisfactionQuestionnaireCompleted("No");
					reSatisfactionAnswers.add(reSatisfactionAnswer);
					sendRESatisfactionAnswersRequest();
					startJobListActivity();
				}
			});

			dialog.show();
		}
	}

	/**
	 * Returns false only when both dates parse and DateUtil.getDateDifferenceinDays from the
	 * created date to today is negative. If either date fails to parse, the questionnaire stays
	 * valid. The created date is parsed with flag true and today's date with flag false.
	 */
	private boolean isCurrentDateIsGreaterThanQBCreated(final String createdDateStr) {

		boolean isValid = true;

		Date dateStartDate = DateUtil.getStringToDate(createdDateStr, true);
		Date dateCurrentDate = DateUtil.getStringToDate(DateUtil.getCurrentDate(), false);

		if (dateStartDate != null && dateCurrentDate != null) {
			int daysDiff = DateUtil.getDateDifferenceinDays(dateStartDate.getTime(), dateCurrentDate.getTime());

			Log.d("CustomerServeyActAdv", "Days difference " + daysDiff);

			if (daysDiff < 0) {
				isValid = false;
			}

		}
		return isValid;
	}

	/**
	 * Mirrors the created-date check. It returns false only when both dates parse and the day
	 * difference from the termination date to today is positive; a difference of zero still counts
	 * as valid.
	 */
	private boolean isCurrentDateIsLesserThanQBTerminated(final String endDateStr) {

		boolean isValid = true;

		Date dateEndDate = DateUtil.getStringToDate(endDateStr, true);
		Date dateCurrentDate = DateUtil.getStringToDate(DateUtil.getCurrentDate(), false);

		if (dateEndDate != null && dateCurrentDate != null) {
			int daysDiff = DateUtil.getDateDifferenceinDays(dateEndDate.getTime(), dateCurrentDate.getTime());

			Log.d("CustomerServeyActAdv", "Days difference " + daysDiff);

			if (daysDiff > 0) {
				isValid = false;
			}

		}
		return isValid;
	}

	/**
	 * Steps the index forward, capped at questionsCount, and reports whether it has passed the
	 * last question. With questionsCount 3 and a start of -1, successive calls give 0, 1 and 2
	 * (false, one question page each), then 3 (true, go to signature). Further calls stay at 3.
	 */
	private boolean isDisplayedAllCsRyseScreenDynamic() {
		if (currentQuestionIndex < questionsCount) {
			currentQuestionIndex = currentQuestionIndex + 1;
		}

		Log.d("CurrentIndex", "currentQuestionIndex " + currentQuestionIndex);

		return (questionsCount == currentQuestionIndex);
	}

	/**
	 * Steps the index back, floored at -1, and reports whether it has gone before the first
	 * question. From the signature with questionsCount 3, the index goes from 3 to 2 and the third
	 * question shows again. Later presses give 1, 0 and then -1, which returns to
	 * customer-present.
	 */
	private boolean isDisplayedAllCsRyseScreenDynamic_WhenbackPressed() {
		if (currentQuestionIndex > -1) {
			currentQuestionIndex = currentQuestionIndex - 1;
		}

		Log.d("CurrentIndex", "currentQuestionIndex " + currentQuestionIndex);

		return (currentQuestionIndex == -1);
	}

	/**
	 * Draws one state by toggling section visibility and setting texts. It reads and writes none
	 * of the state flags, so callers set the flags themselves, and each case sets the visibility
	 * of the main sections it depends on.
	 */
	private void setFieldsVisible(CustomerServey customerServey) {
		switch (customerServey) {
		case isVerifyCustomerScreen:
			subTitle.setVisibility(View.VISIBLE);
			findViewById(R.id.line1).setVisibility(View.VISIBLE);
			subTitle.setText(getString(R.string.Satisfaction_Check));
			txtMessage1.setVisibility(View.VISIBLE);
			txtMessage2.setVisibility(View.INVISIBLE);

			// The top margin is 50 here and 0 on customer-present; both states write the shared
			// llParams.
			llParams.setMargins(20, 50, 0, 0);
			txtMessage1.setLayoutParams(llParams);

			findViewById(R.id.csInitScreen).setVisibility(View.VISIBLE);
			findViewById(R.id.line2).setVisibility(View.INVISIBLE);
			findViewById(R.id.servey_process_buttons).setVisibility(View.VISIBLE);
			findViewById(R.id.surveyComplete).setVisibility(View.GONE);
			findViewById(R.id.ratingLayout).setVisibility(View.GONE);
			findViewById(R.id.signatureLayout).setVisibility(View.GONE);
			findViewById(R.id.customerReceiptLayout).setVisibility(View.GONE);

			// Title
			titleText.setText(getString(R.string.complete_job));
			// Screen content
			txtMessage1.setText(getString(R.string.verify_customer_present));

			((Button) findViewById(R.id.yes)).setText(getString(R.string.Yes));

			findViewById(R.id.notthistime).setVisibility(View.VISIBLE);
			((Button) findViewById(R.id.notthistime)).setText(getString(R.string.No));
			break;
		case isCustomerPresentScreen:
			subTitle.setVisibility(View.VISIBLE);
			findViewById(R.id.line1).setVisibility(View.VISIBLE);
			subTitle.setText(getString(R.string.Satisfaction_Check));
			txtMessage1.setVisibility(View.VISIBLE);

			llParams.setMargins(20, 0, 0, 0);
			txtMessage1.setLayoutParams(llParams);

			txtMessage2.setVisibility(View.VISIBLE);
			findViewById(R.id.line2).setVisibility(View.VISIBLE);
			findViewById(R.id.servey_process_buttons).setVisibility(View.VISIBLE);
			findViewById(R.id.surveyComplete).setVisibility(View.GONE);
			findViewById(R.id.ratingLayout).setVisibility(View.GONE);
			findViewById(R.id.signatureLayout).setVisibility(View.GONE);
			findViewById(R.id.customerReceiptLayout).setVisibility(View.GONE);

			// Title
			titleText.setText(getString(R.string.customer_present));
			// Screen content
			txtMessage1.setText(getString(R.string.Please_pass_device));
			txtMessage2.setText(String.format(getString(R.string.confirm_passed_device), custName));
			((Button) findViewById(R.id.yes)).setText(getString(R.string.Yes));

			findViewById(R.id.notthistime).setVisibility(View.VISIBLE);
			((Button) findViewById(R.id.notthistime)).setText(getString(R.string.Not_this_time));
			break;
		case isRateYourServiceExpDyn:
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

			// Here currentQuestionIndex is between 0 and questionsCount - 1. This case is reached
			// only after an isDisplayedAll... method returned false, and a false result guarantees
			// that range.
			QuestionnaireBrandAttribute attrib = currentQtnBrandAttributes.get(currentQuestionIndex);

			// Resets the slider to 10 on every page, so the previous question's score does not
			// carry over.
			seekBarRating.setProgress(10); // Default rating

			String attributeValue = attrib.getAttributeValue();

			// An attribute value containing "|" is a multiple-choice question. For example,
			// "Good|Fair|Poor" gives three radio rows, and the prompt becomes the Rate_Question6
			// string instead of the raw value. Without "|", the value itself is the prompt and the
			// slider is shown.
			if (attributeValue.contains("|")) {
				showUserChoiceTable(true);

				String[] options = attributeValue.split("\\|");
				initQuestionOptionsTable(options);
				attributeValue = getString(R.string.Rate_Question6);
			} else {
				showUserChoiceTable(false);
			}

			// Title
			titleText.setText(getString(R.string.Customer_Servey));
			// The number is shown 1-based, so index 0 with three questions reads as question 1 of
			// 3.
			rateTitle.setText(String.format(getString(R.string.Question_n_of_n), currentQuestionIndex + 1, questionsCount));
			rateTitle.setTextColor(getResources().getColor(R.color.black));
			rateQtn.setText(attributeValue);
			rateQtn.setTextColor(getResources().getColor(R.color.red));
			((Button) findViewById(R.id.submitScore)).setText(getString(R.string.next));
			break;
		// Fixed multiple-choice page: the choice table is shown and the slider and its labels are
		// hidden. It uses the question-6-of-6 texts instead of an entry from the attribute list.
		case isRateYourServiceExp6:
			subTitle.setVisibility(View.VISIBLE);
			findViewById(R.id.line1).setVisibility(View.VISIBLE);
			subTitle.setText(getString(R.string.Rate_your_Exp));
			txtMessage1.setVisibility(View.GONE);
			txtMessage2.setVisibility(View.GONE);
			findViewById(R.id.surveyComplete).setVisibility(View.GONE);
			findViewById(R.id.line2).setVisibility(View.GONE);
			findViewById(R.id.servey_process_buttons).setVisibility(View.GONE);
			findViewById(R.id.please_use_slider).setVisibility(View.GONE);
			seekBarRating.setVisibility(View.GONE);
			findViewById(R.id.scoreVal).setVisibility(View.GONE);
			findViewById(R.id.scoreText).setVisibility(View.GONE);
			findViewById(R.id.scoreTips).setVisibility(View.GONE);
			findViewById(R.id.recomendTips).setVisibility(View.GONE);
			findViewById(R.id.tlRatingChoice).setVisibility(View.VISIBLE);
			findViewById(R.id.signatureLayout).setVisibility(View.GONE);
			findViewById(R.id.customerReceiptLayout).setVisibility(View.GONE);
			findViewById(R.id.ratingLayout).setVisibility(View.VISIBLE);
			// Title
			titleText.setText(getString(R.string.Customer_Servey));
			rateTitle.setText(getString(R.string.Question6_of_6));
			rateTitle.setTextColor(getResources().getColor(R.color.black));
			rateQtn.setText(getString(R.string.Rate_Question6));
			rateQtn.setTextColor(getResources().getColor(R.color.red));
			((Button) findViewById(R.id.submitScore)).setText(getString(R.string.next));
			break;
		case isSignatureScreen:
			subTitle.setVisibility(View.VISIBLE);
			findViewById(R.id.line1).setVisibility(View.VISIBLE);
			subTitle.setText(getString(R.string.Satisfaction_Check));
			txtMessage1.setVisibility(View.VISIBLE);
			txtMessage2.setVisibility(View.GONE);
			// surveyComplete is shown and servey_process_buttons hidden here, the reverse of the
			// survey-completed state.
			findViewById(R.id.surveyComplete).setVisibility(View.VISIBLE);
			findViewById(R.id.line2).setVisibility(View.GONE);
			findViewById(R.id.servey_process_buttons).setVisibility(View.GONE);
			findViewById(R.id.customerReceiptLayout).setVisibility(View.GONE);
			findViewById(R.id.ratingLayout).setVisibility(View.GONE);
			findViewById(R.id.signatureLayout).setVisibility(View.VISIBLE);

			// Title
			titleText.setText(getString(R.string.Customer_Servey));
			// Screen content
			txtMessage1.setText(String.format(getString(R.string.thankyou_for_Completing_Servey), custName, "Knowhow"));

			break;
		case isSurveyCompletedScreen:
			subTitle.setVisibility(View.VISIBLE);
			findViewById(R.id.line1).setVisibility(View.VISIBLE);
			subTitle.setText(getString(R.string.Satisfaction_Check));
			txtMessage1.setVisibility(View.GONE);
			txtMessage2.setVisibility(View.VISIBLE);
			findViewById(R.id.line2).setVisibility(View.GONE);
			findViewById(R.id.servey_process_buttons).setVisibility(View.VISIBLE);
			findViewById(R.id.surveyComplete).setVisibility(View.GONE);
			findViewById(R.id.ratingLayout).setVisibility(View.GONE);
			findViewById(R.id.signatureLayout).setVisibility(View.GONE);
			findViewById(R.id.notthistime).setVisibility(View.GONE);
			findViewById(R.id.customerReceiptLayout).setVisibility(View.GONE);

			findViewById(R.id.servey_process_buttons).setVisibility(View.VISIBLE);
			((Button) findViewById(R.id.yes)).setText(getString(R.string.next));

			// Title
			titleText.setText(getString(R.string.survey_completed));

			// Screen content
			txtMessage2.setText(getString(R.string.Thankyou_survey_completed));

			break;
		case isCustomerReceiptScreen:
			// All views gone except the receipt layout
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
			// recieptBtns stays invisible while a stored email or mobile exists. It is shown only
			// in the branch where neither is known.
			findViewById(R.id.recieptBtns).setVisibility(View.INVISIBLE);
			// The edit field follows the checkbox both now and on later changes. The listener is
			// set on each visit, replacing the one set before.
			findViewById(R.id.changeSendMethodEt).setVisibility(View.GONE);
			if ( // set change send method Et to visible if check button is
					// selected
			((CheckBox) findViewById(R.id.checkToEdit)).isChecked()) {
				findViewById(R.id.changeSendMethodEt).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.changeSendMethodEt).setVisibility(View.GONE);
			}

			((CheckBox) findViewById(R.id.checkToEdit)).setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

					if (isChecked) {
						findViewById(R.id.changeSendMethodEt).setVisibility(View.VISIBLE);
					} else {
						findViewById(R.id.changeSendMethodEt).setVisibility(View.GONE);
					}

				}
			});

			// Email takes priority over mobile, and the change field's input type and hint match
			// whichever is used. With neither, the checkbox and its label are hidden.
			if (AppointmentUtil.isNotNull(custEmail)) {
				((TextView) findViewById(R.id.paperText)).setText(String.format(getString(R.string.Paperless_Transactions_text), "\nEmail to: " + custEmail));
				((TextView) findViewById(R.id.checkSendMethodText)).setText(String.format(getString(R.string.Change_Sendmethod), "Email "));
				((EditText) findViewById(R.id.changeSendMethodEt)).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
				((EditText) findViewById(R.id.changeSendMethodEt)).setHint(getString(R.string.email_NoColon));

			} else if (AppointmentUtil.isNotNull(custMobile)) {
				((TextView) findViewById(R.id.paperText)).setText(String.format(getString(R.string.Paperless_Transactions_text), "\nSMS to: " + custMobile));
				((TextView) findViewById(R.id.checkSendMethodText)).setText(String.format(getString(R.string.Change_Sendmethod), "Mobile No. "));
				((EditText) findViewById(R.id.changeSendMethodEt)).setInputType(InputType.TYPE_CLASS_PHONE);
				((EditText) findViewById(R.id.changeSendMethodEt)).setHint(getString(R.string.Mobile_number));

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

	/**
	 * true shows the choice table and hides the slider, score value, score text and both tips;
	 * false does the reverse. Exactly one of the two input styles is visible afterwards.
	 */
	private void showUserChoiceTable(boolean status) {

		if (status) { // Show show user Choice table
			findViewById(R.id.please_use_slider).setVisibility(View.GONE);
			seekBarRating.setVisibility(View.GONE);
			findViewById(R.id.scoreVal).setVisibility(View.GONE);
			findViewById(R.id.scoreText).setVisibility(View.GONE);
			findViewById(R.id.scoreTips).setVisibility(View.GONE);
			findViewById(R.id.recomendTips).setVisibility(View.GONE);

			findViewById(R.id.tlRatingChoice).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.please_use_slider).setVisibility(View.VISIBLE);
			seekBarRating.setVisibility(View.VISIBLE);
			findViewById(R.id.scoreVal).setVisibility(View.VISIBLE);
			findViewById(R.id.scoreText).setVisibility(View.VISIBLE);
			findViewById(R.id.scoreTips).setVisibility(View.VISIBLE);
			findViewById(R.id.recomendTips).setVisibility(View.VISIBLE);

			findViewById(R.id.tlRatingChoice).setVisibility(View.GONE);
		}
	}

	/**
	 * Removes the existing rows, starting from the last, before adding new ones, so a new question
	 * never shows the previous question's options.
	 */
	private void initQuestionOptionsTable(String[] arrayvalues) {

		TableRow row;
		int childCount = tlRatingChoice.getChildCount();
		while (--childCount >= 0) {
			tlRatingChoice.removeViewAt(childCount);
		}

		for (int x = 0; x < arrayvalues.length; x++) {

			row = new TableRow(CustomerServeyActivityAdv.this);

			String qTxtshow = arrayvalues[x];

			TextView qTv = new TextView(CustomerServeyActivityAdv.this);
			qTv.setText(qTxtshow);
			qTv.setPadding(0, (int) getResources().getDimension(R.dimen.spacing_10), 0, 0);
			qTv.setTextAppearance(CustomerServeyActivityAdv.this, R.style.form_label_text_left_size48);

			RadioButton rdobtn = new RadioButton(CustomerServeyActivityAdv.this);
			// Each button's ID is a fixed base plus its row index. rdolistener rebuilds IDs with
			// the same formula, so both places must use the same base.
			rdobtn.setId(2131362356 + x);
			// The buttons sit in separate TableRows with no shared RadioGroup, so rdolistener
			// enforces the single selection.
			rdobtn.setOnClickListener(rdolistener);

			row.addView(qTv);
			row.addView(rdobtn);

			tlRatingChoice.addView(row);

		}

	}

	/**
	 * Shows the score tip for the slider value with a colour band: 0 dark red, 1 to 3 red, 4 to 6
	 * light yellow, 7 to 9 blue, 10 green. Values outside 0 to 10 leave the tip unchanged.
	 */
	private void setScoreTips(int value) {

		switch (value) {
		case 0:
			scoreTips.setText(scoreTipsArray[value]);
			scoreTips.setTextColor(getResources().getColor(R.color.red_dark));
			break;
		case 1:
		case 2:
		case 3:
			scoreTips.setText(scoreTipsArray[value]);
			scoreTips.setTextColor(getResources().getColor(R.color.red));
			break;
		case 4:
		case 5:
		case 6:
			scoreTips.setText(scoreTipsArray[value]);
			scoreTips.setTextColor(getResources().getColor(R.color.ligh_yellow));
			break;
		case 7:
		case 8:
		case 9:
			scoreTips.setText(scoreTipsArray[value]);
			scoreTips.setTextColor(getResources().getColor(R.color.blue));
			break;
		case 10:
			scoreTips.setText(scoreTipsArray[value]);
			scoreTips.setTextColor(getResources().getColor(R.color.green));
			break;
		}
	}

	/**
	 * Each value from 0 to 10 shows recommendTipsArray at that index. Values outside that range
	 * leave the text as it was.
	 */
	private void setRecommendTips(int value) {
		switch (value) {
		case 0:
		case 1:
		case 2:
		case 3:
			recomendTips.setText(recommendTipsArray[value]);
			break;
		case 4:
		case 5:
		case 6:
			recomendTips.setText(recommendTipsArray[value]);
			break;
		case 7:
		case 8:
			recomendTips.setText(recommendTipsArray[value]);
			break;
		case 9:
		case 10:
			recomendTips.setText(recommendTipsArray[value]);
			break;
		}
	}

	/**
	 * On every change, including the setProgress calls in setFieldsVisible, this writes the raw
	 * progress into scoreVal and refreshes both tips.
	 */
	private class ScoreSeekBarListener implements SeekBar.OnSeekBarChangeListener {
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		public void onProgressChanged(SeekBar seekBar, int progress, boolean arg2) {
			((TextView) findViewById(R.id.scoreVal)).setText("" + progress);
			setScoreTips(progress);
			setRecommendTips(progress);
		}

		public void onStopTrackingTouch(SeekBar seekBar) {
		}

	}

	@Override
	protected void onPause() {
		// The preferred language is applied again on pause and on resume.
		setLocale();// To apply language from preference
		super.onPause();
	}

	@Override
	protected void onResume() {
		setLocale(); // To apply language from preference
		// Runs on each resume, including the return from SignatureActivity, so the preview shows
		// the latest signature.
		loadSignature();
		super.onResume();
	}

	/**
	 * Shows the signature bitmap in FingerViewLayout and makes that area open SignatureActivity.
	 * The FingerView is built with the job number and customer title only when none exists yet;
	 * later calls reuse it. Without a current appointment nothing happens.
	 */
	private void loadSignature() {
		Appointment currentAppointment = getCurrentAppointment();

		if (currentAppointment != null) {
			String custTitle = AppointmentUtil.genTitle(currentAppointment);
			if (completeFingerView == null) {
				completeFingerView = new FingerView(getApplicationContext(), null, "Job: " + currentAppointment.getJobDetails().getJobNo(), custTitle, getString(R.string.SIGNATURE_COMPLETEJOB),
						"", "");
			}
			ImageView iFV = new ImageView(CustomerServeyActivityAdv.this);
			iFV.setBackground(new BitmapDrawable(completeFingerView.getmBitmap()));
			FingerViewLayout = (FrameLayout) findViewById(R.id.FingerViewLayout);
			FingerViewLayout.addView(iFV);
			FingerViewLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startActivity(new Intent(CustomerServeyActivityAdv.this, SignatureActivity.class));
				}
			});

		}

	}

	/**
	 * Mirrors the on-screen back button step for step. Only from the first state, verify customer,
	 * does it fall through to the default back behaviour.
	 */
	@Override
	public void onBackPressed() {
		// The back button of the screen does the same.
		if (isCsReceiptScreen) {
			isCsReceiptScreen = false;
			setFieldsVisible(CustomerServey.isSurveyCompletedScreen);
		} else if (isCsCompletedScreen) {
			isCsCompletedScreen = false;
			setFieldsVisible(CustomerServey.isSignatureScreen);
		} else if (isCsSignatureScreen) {
			if (isDisplaySurveyQuestionsScreen) {
				if (isDisplayedAllCsRyseScreenDynamic_WhenbackPressed()) // Check
																			// for
																			// question
																			// index
				{
					isCsSignatureScreen = false;
					isCsRyseScreenDynamic = false;
					setFieldsVisible(CustomerServey.isCustomerPresentScreen);
				} else {
					isCsSignatureScreen = false;
					isCsRyseScreenDynamic = false;
					isCurrentlyDisplayingDynamicRYSE = true;
					setFieldsVisible(CustomerServey.isRateYourServiceExpDyn);
				}
			} else {
				isCsRyseScreenDynamic = false;
				isCsSignatureScreen = false;
				setFieldsVisible(CustomerServey.isCustomerPresentScreen);
			}
		} else if (isCurrentlyDisplayingDynamicRYSE) {
			if (isDisplaySurveyQuestionsScreen) {
				if (isDisplayedAllCsRyseScreenDynamic_WhenbackPressed())// Check
																		// for
																		// question
																		// index
				{
					isCsSignatureScreen = false;
					isCsRyseScreenDynamic = false;
					setFieldsVisible(CustomerServey.isCustomerPresentScreen);
					isCurrentlyDisplayingDynamicRYSE = false;
				} else {
					isCurrentlyDisplayingDynamicRYSE = true;
					setFieldsVisible(CustomerServey.isRateYourServiceExpDyn);
				}
			} else {
				isCsRyseScreenDynamic = false;
				isCsSignatureScreen = false;
				isCurrentlyDisplayingDynamicRYSE = false;
				setFieldsVisible(CustomerServey.isCustomerPresentScreen);

			}
		} else if (isCsCustomerPresentScreen) {
			isCsCustomerPresentScreen = false;
			setFieldsVisible(CustomerServey.isVerifyCustomerScreen);
		} else {
			super.onBackPressed();
		}

	}

	/**
	 * Walks every row, checks the tapped button and unchecks the rest. Button IDs are found as the
	 * base plus the row index, so rows must stay in the order initQuestionOptionsTable added them.
	 */
	private View.OnClickListener rdolistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			for (int x = 0; x < tlRatingChoice.getChildCount(); x++) {
				TableRow row = (TableRow) tlRatingChoice.getChildAt(x);

				// Null when a row holds no button with the expected ID; such rows are skipped.
				RadioButton chb = (RadioButton) row.findViewById(2131362356 + x);

				if (chb != null) {

					if (chb.getId() != v.getId()) {
						chb.setChecked(false);

					} else {
						chb.setChecked(true);

					}
				}

			}
			Log.d("CheckedView", "CheckedView Id" + v.getId());
		}
	};

	private SeekBar seekBarRating;

	private Spinner selectSendMethodSpinner;

	private TextView titleText;

	private TextView txtMessage1;

	private TextView txtMessage2;

	private TextView subTitle;

	private TextView scoreTips;

	private TextView recomendTips;

	private TextView rateTitle;

	/**
	 * Loaded from R.array.recommend_10 in onCreate and indexed by slider value.
	 */
	private String[] recommendTipsArray;

	/**
	 * Loaded from R.array.nps_10 in onCreate and indexed by slider value.
	 */
	private String[] scoreTipsArray;

	private TextView rateQtn;

	/**
	 * Rows are rebuilt for each multiple-choice question by initQuestionOptionsTable.
	 */
	private TableLayout tlRatingChoice;
}

/*
 * Shows one question template as a single table, collects answers, photos and serial scans for one
 * appliance set at a time, and validates them before they are written to the database. onCreate
 * loads the template and its questions from the cached lookup response, sorts them and calls
 * showReQuestions. For each question, showReQuestions adds a question row tagged with the question
 * ID, an optional comment row and an advisory row, all filled from any answer already stored for
 * the current set. Widget listeners created in inflateLayout show or hide the comment and advisory
 * rows by their string tags. Saving runs getAnswersInQustionsLayout, which walks the same rows in
 * the same order and stops at the first missing mandatory answer, comment or photo; only a full
 * pass leads to the database writes. Photos travel from the chooser through flags set in
 * onActivityResult to onResume and processPhotoUpdate, which records the question in
 * photosTakenIds so that validation can see it.
 */
package com.syneren.remoteengineering.advance;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.syneren.remoteengineering.AbstractActivity;
import com.syneren.remoteengineering.R;
import com.syneren.remoteengineering.ReQuestionSkippedReasonActivity;
import com.syneren.remoteengineering.beans.REQandA;
import com.syneren.remoteengineering.beans.appointment.Appointment;
import com.syneren.remoteengineering.beans.appointment.UnitDetails;
import com.syneren.remoteengineering.beans.lookups.ReQuestion;
import com.syneren.remoteengineering.beans.lookups.ReQuestionGoTo;
import com.syneren.remoteengineering.beans.lookups.RemoteEngineerQuestionTemplate;
import com.syneren.remoteengineering.beans.response.LookupRemoteQuestionsResponse;
import com.syneren.remoteengineering.beans.response.RemoteEngineeringAppThemeResponse;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.DateUtil;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.utils.ThemeUtil;
import com.syneren.remoteengineering.widget.DrawTextOnImage;
import com.syneren.remoteengineering.widget.DropdownSpinner;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import jim.h.common.android.zxinglib.integrator.IntentIntegrator;
import jim.h.common.android.zxinglib.integrator.IntentResult;

/**
 * Builds the answer widget for one question from its response field type and pre-fills it from an
 * earlier answer being reviewed. Each widget reports answer changes through getNextGoToQuestionId
 * and the advisory and comment helpers, keyed by the question ID.
 *
 * Screen that collects answers, photos and scans for a template's remote questions laid out in one
 * table, and checks them before they are stored.
 */
public class RemoteQuestionsFlatTypeWithReviewActivityAdv extends AbstractActivity {

	/**
	 * Upper limit on how many dropdown rows are shown at once. A list shorter than this shows all
	 * of its items, and a longer list is capped at this number. Example: 3 options give 3 visible
	 * rows, and 8 options give 5.
	 */
	private static final int RESPONSEOPTIONS_DROPDOWN_DISPLAY_ITEMS = 5;

	/**
	 * currentDisplayedTemplateID comes from the criteria_template_id extra and keys every
	 * stored-answer lookup and every saved answer. currentDisplayedQuestionID is set by
	 * getTakePhotoFile when a photo chooser opens, and it tells processPhotoUpdate which question
	 * the photo belongs to.
	 */
	private String currentDisplayedTemplateID, currentDisplayedQuestionID = "";

	/**
	 * Question text of the question whose photo chooser was opened last. It is sent along with the
	 * photo upload in processPhotoUpdate.
	 */
	private String currentDisplayedQuestion = "";

	/**
	 * Header views: reQTitle shows the template name, and reQ_desc shows the template description
	 * rendered as HTML.
	 */
	private TextView reQTitle, reQ_desc;

	/**
	 * Template resolved from the template ID extra. Its own getQuestionTemplateID value is what
	 * the question lookup, the appliance count query, the photo upload and the signature screen
	 * extra use.
	 */
	private RemoteEngineerQuestionTemplate reQTemplate;

	/**
	 * Holds the scaled photo in processPhotoUpdate, where drawPic is called on it before the
	 * result is saved as JPEG into TEMP_PHOTO_FILE.
	 */
	private DrawTextOnImage drawText;

	/**
	 * Number of the appliance set being answered. It starts from the ApplianceNumber extra, or 1
	 * when that extra is absent, and it selects which stored answers pre-fill the table. It is
	 * saved as a string on every answer and every photo upload. After Add Appliance it becomes the
	 * highest stored count plus one.
	 */
	private int AdditionalQuestionSet = 1;

	/**
	 * Answers gathered by getAnswersInQustionsLayout for a single save, one per question row that
	 * is found. It is rebuilt at the start of each save, so entries from a rejected attempt are
	 * never written.
	 */
	private ArrayList<REQandA> reQandAs;

	/**
	 * Caller's screen identifier from the which extra, or -1 when that extra is absent. When it
	 * equals the Start_Of_Day_Routine string resource ID, the result intent carries an extra flag.
	 */
	private int whichScreen;

	/**
	 * Inflater for every row and widget layout. It comes from LAYOUT_INFLATER_SERVICE in onCreate.
	 */
	private LayoutInflater inflater;

	/**
	 * Holds every row for the current set, in a fixed order per question. The question row is
	 * tagged with the question ID. For comment field types, a row tagged "Comment " plus the ID
	 * follows it. Then comes a row tagged "advisory " plus the ID. A final row tagged
	 * EndInstruction closes the table. The tag searches and the i+1 comment read during validation
	 * depend on this order.
	 */
	private TableLayout tblReQuestionsFlat;

	/**
	 * Questions of the template, sorted once in onCreate with SortOrderComparator. The row build
	 * and the validation loop both iterate this list, so the stored answers follow the same order.
	 */
	private ArrayList<ReQuestion> reQuestions;

	/**
	 * Cached lookup response that supplies the template, its questions, the field type names and
	 * the go-to rules read by getNextGoToQuestionId.
	 */
	private LookupRemoteQuestionsResponse reQuestionsResp;

	/**
	 * Maps a question's response field type ID to a type name such as Yes/No or Ohms. Both
	 * inflateLayout and getAnswersInQustionsLayout compare against that name, so the same spelling
	 * must hold in both. It is read only through getResponseFieldType.
	 */
	private HashMap<String, String> respnseFieldTypesHm;

	/**
	 * Set to true in onCreate only after questions are found. While it is true, each
	 * showReQuestions call appends the end instruction row.
	 */
	private boolean isAddEndInstructions = false;

	/**
	 * Edit box of the Serial Number question whose scan was started last, kept at class level so
	 * the scan result can be written from onActivityResult.
	 */
	private EditText etResponseScan;

	/**
	 * Scratch holder for the advisory text inside the widget listeners. Each listener copies the
	 * advisory from getNextGoToQuestionId into it and resets it to an empty string before
	 * returning.
	 */
	private String questionAdvisory;

	/**
	 * Scratch holder for the answer text that a listener passes to getNextGoToQuestionId. Radio
	 * listeners put the checked label here, and N/A listeners put N/A or an empty string. Every
	 * listener clears it at the end, so nothing carries over from one event to the next.
	 */
	private String selectedAnswer;

	/**
	 * Orders questions by the value each returns from getSortOrderInt, using that value's own
	 * compareTo. onCreate sorts reQuestions with it so that rows, validation and saved answers
	 * follow the template's order.
	 */
	private class SortOrderComparator implements Comparator<ReQuestion> {
		@Override
		public int compare(ReQuestion reQuestion, ReQuestion reQuestion2) {
			return reQuestion.getSortOrderInt().compareTo(reQuestion2.getSortOrderInt());
		}
	}

	/**
	 * Resource IDs reused as view tag keys, so that several values can be stored on one view
	 * through setTag(key, value). JOBQIDKEY and JOBRESPONSEKEY hold the question ID and the job
	 * value on the Populate From Job label. FIELDKEY and QIDKEY equal R.id.radioYes and
	 * R.id.radioNo, the keys inflateLayout passes directly when it stores the field type and the
	 * question ID.
	 */
	private static final int 	JOBQIDKEY = R.id.tvPopAPIFieldName, 
							JOBRESPONSEKEY = R.id.tvQuestion,
							FIELDKEY = R.id.radioYes,
							QIDKEY = R.id.radioNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The dialog theme, with the large font choice from settings, is applied before
		// setContentView. A theme set after inflation would not reach the views already created.
		ThemeUtil.applyDialogTheme(this, getSettingsBean().isAppliedLargeFontTheme(),false);
		setContentView(R.layout.activity_remote_questions_flattypereview_adv);
		TAG = "RemoteQuestionsFlatTypeWithReviewActivityAdv";
		// Marks the questions screen as shown. onBackPressed, a final save and a confirmed skip
		// clear this flag again.
		isRemoteQuestionsScreenDisplayed = true;
		applyDialogActivityWidth();

		reQTitle = (TextView) findViewById(R.id.reQ_title);
		reQ_desc = (TextView) findViewById(R.id.reQ_desc);
		tblReQuestionsFlat = (TableLayout) findViewById(R.id.tblReQuestions);

		// Reads three extras: criteria_template_id picks the template, which identifies the
		// calling screen, and ApplianceNumber gives the first appliance set. Defaults are -1 and 1
		// when the last two are absent.
		currentDisplayedTemplateID = getIntent().getStringExtra("criteria_template_id");
		whichScreen = getIntent().getIntExtra("which", -1);
		AdditionalQuestionSet = getIntent().getIntExtra("ApplianceNumber", 1);
		Log.d(TAG, "RE Questions TemplateId " + currentDisplayedTemplateID);

		inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);

		// Everything below needs the cached lookup response, a template for the ID and a non-empty
		// question list. If any of these is absent, no rows are built.
		if (getLookupRemoteQuestionsResponse() != null) {
			reQuestionsResp = getLookupRemoteQuestionsResponse();
			reQTemplate = reQuestionsResp.getRemoteEngineerQuestionTemplateWithTemplateId(currentDisplayedTemplateID);

			// Field type names are read once here and reused by every row build and every save.
			respnseFieldTypesHm = reQuestionsResp.getRemoteEngineerQuestions().getQuestionDefaults().getResponseFieldTypesHm();
			if (reQTemplate != null) {

				reQuestions = reQuestionsResp.getReQuestionsWithTemplateId(reQTemplate.getQuestionTemplateID());
				if (reQuestions != null && reQuestions.size() > 0) {
                    Log.d(TAG, "RE Questions Size " + reQuestions.size());
					SortOrderComparator st = new SortOrderComparator();
					// Sorted in place, so the table order and the validation order both follow the
					// template's sort order.
					Collections.sort(reQuestions, st);

					reQTitle.setText(reQTemplate.getTemplateName());
					// The description is shown only when it is non-empty, and it is rendered as
					// HTML so that template formatting appears.
					if (AppointmentUtil.isNotNull(reQTemplate.getTemplateDescription())) {
						reQ_desc.setText(Html.fromHtml(reQTemplate.getTemplateDescription()));
					}
					// The table and the Save button are made visible only on this path, where
					// questions exist.
					tblReQuestionsFlat.setVisibility(View.VISIBLE);
					findViewById(R.id.save).setVisibility(View.VISIBLE);
					// The Add Appliance button appears only when the template allows repeated
					// appliance sets. Its label is replaced by the template's repeat button label
					// when one is given.
					if (!AppointmentUtil.isTrue(reQTemplate.getAdditionalApplicance())) {
						findViewById(R.id.addAppliance).setVisibility(View.GONE);
					}else{findViewById(R.id.addAppliance).setVisibility(View.VISIBLE);
						if(AppointmentUtil.isNotNull(reQTemplate.getRepeatBtnLabel()))
						{((Button)findViewById(R.id.addAppliance)).setText(reQTemplate.getRepeatBtnLabel()); }}

					// Enables the end instruction row and creates the photo record before the
					// first build. showReQuestions reads photosTakenIds for every photo question,
					// so the map must exist before the call below.
					isAddEndInstructions = true;
					photosTakenIds  = new HashMap<String, Boolean>();
					
					showReQuestions();
				}
			}
		}

		// Save validates and stores the current set, then moves on to the signature screen.
		findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				saveClickEvent(false);
			}
		});

		// Add Appliance validates and stores the current set in the same way. It then stays on
		// this screen and rebuilds the table for the next set.
		findViewById(R.id.addAppliance).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				saveClickEvent(true);
			}
		});
		
		// Cancel asks for a skip reason under request 107. This screen closes with RESULT_OK only
		// if the reason screen returns RESULT_OK to onActivityResult.
		findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivityForResult(new Intent(RemoteQuestionsFlatTypeWithReviewActivityAdv.this, ReQuestionSkippedReasonActivity.class), 107);
			}
		});

		// Theme colours are applied last, after the buttons and header views have been found.
		applyCustomThemeColors();
	}

	/**
	 * Validates every question row and stores the answers for the current set. Then it either
	 * leaves for the signature screen or, when addMoreAppliance is true, starts the next appliance
	 * set on this screen. The inserts run only after getAnswersInQustionsLayout returns true, so a
	 * rejected save writes nothing.
	 */
	private void saveClickEvent(boolean addMoreAppliance) {
		// A new list per save, sized for one answer per question, so that answers collected by an
		// earlier rejected attempt are dropped.
		reQandAs = new ArrayList<>(reQuestions.size());

		if (getAnswersInQustionsLayout()) {
			if (reQandAs.size() > 0) {
				for (REQandA a : reQandAs) {
					// Each saved answer carries the appointment, template, question and set
					// number. These are the same keys that showReQuestions queries when it
					// pre-fills a set.
					dbHelper.insertOrUpdateREQAndA(a);
				}
			}

			// Without addMoreAppliance the flow ends here. The shown flag is cleared, a result is
			// set and the signature screen takes over.
			if(!addMoreAppliance){
			isRemoteQuestionsScreenDisplayed = false;

			// whichScreen holds a string resource ID, so this comparison tells whether the caller
			// was the start-of-day routine. Only then is REQUESTCODE_RESULT_STRING set to true in
			// the result.
			if(whichScreen == R.string.Start_Of_Day_Routine){
				Intent i = new Intent();
				i.putExtra("REQUESTCODE_RESULT_STRING",true);
				setResult(RESULT_OK, i);

			}else{
				setResult(RESULT_OK);
			}

				// The signature screen is started for the same template, and this screen finishes,
				// so Back does not return to the answered form.
				Intent i = new Intent(RemoteQuestionsFlatTypeWithReviewActivityAdv.this, AdditionalApplianceReviewOneSignatureActivity.class);
				i.putExtra("criteria_template_id", reQTemplate.getQuestionTemplateID());
				startActivity(i);
				finish();}
				else{
					// The next set number is the highest appliance count stored for this
					// appointment and template, plus one. Example: with answers saved for sets 1
					// and 2, the highest is 2, so the table is rebuilt for set 3. That set
					// normally has no stored answers to pre-fill.
					AdditionalQuestionSet = dbHelper.getREQAndA_MaxApplianceCount_With_AppIDAndTemplateID(getCurrentAppID(), reQTemplate.getQuestionTemplateID()) + 1;
					// Photo records are kept per set, so they are reset before the rebuild.
					// Otherwise photos taken for the previous set would satisfy the photo check
					// for this one.
					photosTakenIds  = new HashMap<String, Boolean>();

					showReQuestions();
			}
		}
	}

	/**
	 * Returns the type name for a field type ID, or an empty string when the map has no entry, so
	 * callers can compare with equals without a null check. An empty name matches none of the
	 * field type branches in inflateLayout or in validation.
	 */
	private String getResponseFieldType(String fieldKey){
		if(respnseFieldTypesHm.containsKey(fieldKey)) {
			return respnseFieldTypesHm.get(fieldKey);
		}else{
			return "";
		}
	}

	/**
	 * Clears the table and rebuilds all rows for AdditionalQuestionSet, pre-filling each widget
	 * from the answer stored for that set. It runs from onCreate and after each Add Appliance
	 * save.
	 */
	private void showReQuestions() {
		Log.d(TAG, "RE Questions TemplateId " + currentDisplayedTemplateID + ", AdditionalQuestionSet " + AdditionalQuestionSet);
		// Old rows, including those of the previous appliance set, must be removed first. The tag
		// searches stop at the first matching row, so a leftover row with the same tag would hide
		// the new one.
		tblReQuestionsFlat.removeAllViews();

		for (final ReQuestion question : reQuestions) {
			// Each question gets a two-cell row: the label view on one side and the answer widget
			// on the other.
			final TableRow tableRow = new TableRow(RemoteQuestionsFlatTypeWithReviewActivityAdv.this);

			/** Question ****/
			final View questionField = inflater.inflate(R.layout.widget_lable_text, null, false);
            final TextView questionText = (TextView) questionField.findViewById(R.id.tvQuestion);
            final TextView populateFromJobView = (TextView) questionField.findViewById(R.id.tvPopAPIFieldName);
			// The Populate From Job label stays hidden unless the question names an API field
			// below.
			populateFromJobView.setVisibility(View.GONE);

			// Stored answer for this appointment, template, question and appliance set, or null
			// when none exists. It drives the camera icon state, the widget pre-fill, the comment
			// row and the advisory row.
			REQandA reQandA = dbHelper.getREQAndA_ExistWith_AppIDAndTemplateIDAndQuestionIDAndAdditionalQuestionSet(getCurrentAppID(), currentDisplayedTemplateID,question.getRemoteEngineerQID(),AdditionalQuestionSet);

			String txtQuestion = question.getQuestion();
			String mandStar = "";
			// Compulsory questions get a red asterisk after the colon. Example: a compulsory
			// question "Gas safe" becomes "Gas safe:" followed by a red star.
			if (AppointmentUtil.isTrue(question.getCompulsory())) {
				mandStar = "<font color=#cc0029>*</font>";
			}
			txtQuestion = txtQuestion + ":" + mandStar;

			// Vertical centring plus multi-line text lets long questions wrap inside their cell
			// instead of being cut off.
			questionText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			questionText.setSingleLine(false);
			// Photo questions show a camera icon in the label. Clicking the label opens the
			// chooser only when the enabled icon is shown.
			if (AppointmentUtil.isTrue(question.getPhoto())) {
				// A photo can be taken unless one is already saved or taken for this question
				boolean canTakePhotoAlways = true;
				// "Saved" here means a stored answer exists for this set, whether or not it had a
				// photo. "Taken" means photosTakenIds maps this question to true. The size check
				// only short-cuts an empty map.
				if(reQandA != null){
					canTakePhotoAlways = false;
				}else{
					if((photosTakenIds.size() >0) && (photosTakenIds.containsKey(question.getRemoteEngineerQID()))) {
						if (photosTakenIds.get(question.getRemoteEngineerQID())) {
							canTakePhotoAlways = false;
						} else {
							canTakePhotoAlways = true;
						}
					}
				}

				if (canTakePhotoAlways) {
					// The img tag's source name is handed to imgGetter. That name has no "disable"
					// in it, so the enabled camera drawable is used.
					questionText.setText(Html.fromHtml("<html><body>" + txtQuestion +"  <img src=\"ic_image_photo_camera.png\"/>" + "</body></html>", imgGetter,null));
					questionText.setClickable(true);
					questionText.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// Both static flags are cleared before a new choice, so onResume does
							// not process a result left over from an earlier photo.
							isPhotoPicked = false;
							isPictureTaken = false;
							// Item 0 leads to the camera and item 1 to the gallery, matching the
							// switch below.
							new AlertDialog.Builder(RemoteQuestionsFlatTypeWithReviewActivityAdv.this).setTitle(getString(R.string.Select_Your_Action)).setItems(new String[] { getString(R.string.Select_photo_from_camera_roll), getString(R.string.Gallery) }, new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											// Called before either choice, so TEMP_PHOTO_FILE and
											// the current question ID and text are set before the
											// camera or gallery result comes back.
											getTakePhotoFile(question.getRemoteEngineerQID(), question.getQuestion());
											switch (which) {
												case 0:
													// The camera goes through the permission check
													// first. onActivityResult handles request 99 as the
													// camera result.
													checkPermissionAndStartCameraScreen();
													break;
												case 1:
													// Opens the gallery picker on external image storage
													// under request 401. onActivityResult resolves the
													// picked image into tempPicPhotoFile.
													Intent galleryIntent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
													startActivityForResult(galleryIntent, 401);
													break;
											}
										}
									}).show();
						}
					});

				} else {
					// Disabled icon: the label is not clickable, so no chooser opens for this
					// question until a later rebuild finds no saved answer and no recorded photo.
					questionText.setText(Html.fromHtml("<html><body>" + txtQuestion + "  <img src=\"ic_image_photo_camera_disable.png\"/>" + "</body></html>", imgGetter, null));
					questionText.setClickable(false);
				}

			}

			else {
				// Questions without photos render the label as plain HTML, with no image getter.
				questionText.setClickable(false);
				questionText.setText(Html.fromHtml(txtQuestion));
			}

			// When the question names a job API field, the matching unit detail of the current
			// appointment is offered as a one-tap fill. Make, Model, "Serial No" or "SerialNo",
			// and "GC Number" or "GCNumber" are recognised. Any other name, or a missing
			// appointment or unit details, leaves the value empty.
			if(AppointmentUtil.isNotNull(question.getAPIName())){
				String fvalue = "";
				Appointment app = getCurrentAppointment();
				if(app != null){
					UnitDetails unitDetails = app.getUnitDetails();
					if(unitDetails !=null){
						if(question.getAPIName().equals("Make"))
						{
							fvalue = unitDetails.getMake();
						}
						else if(question.getAPIName().equals("Model"))
						{
							fvalue = unitDetails.getModel();
						}
						else if(question.getAPIName().equals("Serial No") || question.getAPIName().equals("SerialNo"))
						{
							fvalue = unitDetails.getSerialNo();
						}
						else if(question.getAPIName().equals("GC Number")|| question.getAPIName().equals("GCNumber"))
						{
							fvalue = unitDetails.getGCNumber();
						}
					}
				}

				// The label is shown even when no value was found, so the user sees that the job
				// has no data for this field.
				populateFromJobView.setVisibility(View.VISIBLE);

				if(AppointmentUtil.isNotNull(fvalue)){
					populateFromJobView.setText(Html.fromHtml("<small><font color=\"#000000\">  Populate From Job - </font><b><font color=\"#088e0b\"> " + fvalue + "</font></b></small>"));
					populateFromJobView.setClickable(true);
					// The value and question ID are stored on the label with the tag keys. The
					// click handler reads them back from the view instead of capturing loop
					// variables.
					populateFromJobView.setTag(JOBRESPONSEKEY,fvalue);
					populateFromJobView.setTag(JOBQIDKEY, question.getRemoteEngineerQID());
					populateFromJobView.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {

							if(tblReQuestionsFlat != null) {
								String qid = populateFromJobView.getTag(JOBQIDKEY).toString();
								if(AppointmentUtil.isNotNull(qid)) {
									// The question row is found by its question-ID tag, and
									// populateText then writes the job value into whichever text
									// box that row's widget has.
									final TableRow questionRow = (TableRow) tblReQuestionsFlat.findViewWithTag(qid);
									if (questionRow != null) {
										if (questionRow != null) {
											populateText(questionRow, populateFromJobView.getTag(JOBRESPONSEKEY).toString());
										}
									}
								}
							}
						}
					});
				}else{
					// No value: the label reads No Data Available and gets no click handler, so
					// tapping it does nothing.
					populateFromJobView.setText(Html.fromHtml("<small><font color=\"#000000\">Populate From Job - </font><b>No Data Available</b></small>"));
				}
			}
			/** Response ****/
			String fieldType = getResponseFieldType(question.getResponseFieldTypeID());

            View responseField = inflateLayout(fieldType, question,reQandA,question.isAllowNA());

			// The question cell gets top and left margins of spacing_5, while the answer cell
			// below gets only the top margin.
			TableRow.LayoutParams layoutQuestionField = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			int spacing_5 = (int) getResources().getDimension(R.dimen.spacing_5);
			layoutQuestionField.setMargins(spacing_5, spacing_5, 0, 0);

			// Add Question and answer field in TableRow
			TableRow.LayoutParams layoutResponseField = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutResponseField.setMargins(0,(int) getResources().getDimension(R.dimen.spacing_5), 0, 0);

			tableRow.addView(questionField, layoutQuestionField);
			tableRow.addView(responseField, layoutResponseField);

			// The question-ID tag is what Populate From Job, validation and the row searches match
			// on. The comment and advisory rows use prefixed tags, so a plain ID never matches
			// them.
			tableRow.setTag(question.getRemoteEngineerQID());
			tblReQuestionsFlat.addView(tableRow);

			// Comment rows exist only for the six comment field types. Each is added directly
			// after its question row, because getAnswersInQustionsLayout reads the comment from
			// the row at index i+1.
			if(isCommentRequired(fieldType)) {

				final TableRow rowComment = new TableRow(RemoteQuestionsFlatTypeWithReviewActivityAdv.this);
				View viewComment  = inflater.inflate(R.layout.widget_comment, null, false);

				TableRow.LayoutParams params = new TableRow.LayoutParams();
				// The span of 2 lets the comment box stretch across both the question column and
				// the answer column.
				params.span = 2;
				rowComment.setGravity(Gravity.LEFT);
				rowComment.addView(viewComment,params);
				// The tag is "Comment " with a capital C plus the question ID, which
				// displayComment and hideComment match exactly. The row starts hidden.
				rowComment.setTag("Comment " + question.getRemoteEngineerQID());
				rowComment.setVisibility(View.GONE);

				// A stored, non-empty comment reopens the row with its text. The listeners fired
				// by the pre-fill in inflateLayout cannot do this, because this row did not exist
				// yet when they ran.
				if(reQandA != null) {
					if(AppointmentUtil.isNotNull(reQandA.getComment())) {
						rowComment.setVisibility(View.VISIBLE);
						EditText etComment = (EditText)viewComment.findViewById(R.id.etComment);
						etComment.setText(reQandA.getComment());
					}
				}

				tblReQuestionsFlat.addView(rowComment);
			}

            // Every question gets an advisory row spanning both columns. It is hidden until an N/A
            // answer brings up advisory text.
            final TableRow rowAdvisory = new TableRow(RemoteQuestionsFlatTypeWithReviewActivityAdv.this);
			View viewAdvisory  = inflater.inflate(R.layout.widget_advisary_text, null, false);

			TableRow.LayoutParams params = new TableRow.LayoutParams();
			params.span = 2;
			rowAdvisory.setGravity(Gravity.LEFT);
			rowAdvisory.addView(viewAdvisory,params);
			// The tag is lower-case "advisory " plus the question ID. displayAdvisory and
			// hideAdvisory compare it exactly, so both spellings must stay in step.
			rowAdvisory.setTag("advisory " + question.getRemoteEngineerQID());
			rowAdvisory.setVisibility(View.GONE);

				// Rebuilds the advisory for a stored N/A answer, because the listeners that fired
				// during pre-fill ran before this row was added. Only N/A is checked, since
				// getNextGoToQuestionId returns null for every other answer.
				if(reQandA != null) {
					if(AppointmentUtil.isStringEqualsIgnoreCase(reQandA.getAnswer(), "N/A")) {
						String[] resp= getNextGoToQuestionId(question.getRemoteEngineerQID(),reQandA.getAnswer());
						if(resp != null) {
                            // resp holds the go-to question ID at index 0 and the advisory text at
                            // index 1. Only the text is used here, and only when it passes
                            // isNotNull.
                            if(AppointmentUtil.isNotNull(resp[1])){
                                rowAdvisory.setVisibility(View.VISIBLE);
                                TextView tvAdvice = (TextView)viewAdvisory.findViewById(R.id.tvAdvice);
                                tvAdvice.setText(resp[1]);
                            }
						}
					}
				}

			// The advisory row is added last for each question, so the order is question row,
			// optional comment row, then advisory row.
			tblReQuestionsFlat.addView(rowAdvisory);
		}

		// Add End of Question Instructions String
		if (isAddEndInstructions) {
			// The end row spans both columns and shows the template's end instructions as HTML.
			// When the template has none, it shows the text End of Questions.
			final TableRow rowEndInstruct = new TableRow(RemoteQuestionsFlatTypeWithReviewActivityAdv.this);
			View viewEndInstruction = inflater.inflate(R.layout.widget_lable_text, null, false);
            TextView endQuestionText = (TextView) viewEndInstruction.findViewById(R.id.tvQuestion);
			if(AppointmentUtil.isNotNull(reQTemplate.getEndInstructions())){
				endQuestionText.setText(Html.fromHtml(reQTemplate.getEndInstructions()));
			}else{
				endQuestionText.setText("End of Questions");
			}

			TableRow.LayoutParams params = new TableRow.LayoutParams();
			params.span = 2;
			rowEndInstruct.setGravity(Gravity.LEFT);
			rowEndInstruct.addView(viewEndInstruction,params);

			// The EndInstruction tag keeps the row searchable by tag. It is not one of the
			// question IDs that validation looks for.
			rowEndInstruct.setTag("EndInstruction");
			tblReQuestionsFlat.addView(rowEndInstruct);
		}

	}

	/**
	 * Resolves the img tags in question labels to camera drawables. Any source containing
	 * "disable" gets the disabled icon, and every other source gets the enabled one.
	 */
	private Html.ImageGetter imgGetter = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {
			Drawable drawable = null;

			if(source.contains("disable")){
				drawable = getResources().getDrawable(R.drawable.ic_image_photo_camera_disable);
			}else {
				drawable = getResources().getDrawable(R.drawable.ic_image_photo_camera);
			}
			// Bounds must be set, or the drawable has zero size and nothing shows. The intrinsic
			// size keeps the icon at its natural dimensions.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			return drawable;
		}
	};

	/**
	 * Writes a value into the row's free-text box, or into the number box when there is no
	 * free-text box. Rows with neither, such as radio or dropdown widgets, are left unchanged.
	 * Setting the text fires that box's watcher, which unchecks N/A when the value is non-empty.
	 */
	public void populateText(ViewGroup v,String value) {

		EditText tv = (EditText)v.findViewById(R.id.etResponse);
		if(tv == null) {
			tv = (EditText) v.findViewById(R.id.etValueResp);
		}

		if(tv != null)
			tv.setText(value);

    }

	/**
	 * Starts the camera when camera permission is already held. Otherwise it asks for permission
	 * under request 96, first showing an explanation when Android reports that a rationale is due.
	 * onRequestPermissionsResult starts the camera once permission is granted.
	 */
	private void checkPermissionAndStartCameraScreen(){
		// whichPermission is kept in a field so that the permission result handler can name the
		// same permission and ask for it again.
		whichPermission = Manifest.permission.CAMERA;
		if (!hasPermission(whichPermission)) {
			// The explanation dialog's OK button repeats the request under 96, and its Cancel
			// button only shows a toast. The return keeps the direct request below from also
			// running.
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, whichPermission)) {
				showPermissionMessageOKCancel("Permission Denied", "RE App need permission to use Camera.\n\nPlease allow this permission?", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ActivityCompat.requestPermissions(RemoteQuestionsFlatTypeWithReviewActivityAdv.this, new String[]{whichPermission}, 96);
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						makeToast("You cannot Take Photo using camera.");
					}
				});
				return;
			}
			// No rationale is due, which covers a first request, so the system prompt is shown
			// directly.
			ActivityCompat.requestPermissions(this, new String[]{whichPermission}, 96);
		}else{
			startCamera(false);
		}
	}

	/**
	 * Records which question the next photo belongs to and creates the destination file
	 * TEMP_PHOTO_FILE under /rm_photos. The file name starts with REQID-, the question ID and a
	 * dash, and ends with .jpg. Example: question 57 gives a name starting REQID-57-. Both the
	 * camera path and the gallery path end by writing the processed image to this file.
	 */
	protected File getTakePhotoFile(String qid, String question) {
		currentDisplayedQuestionID = qid;
		currentDisplayedQuestion = question;
		if (jobNo == null) {
			jobNo = "";
		}
		TEMP_PHOTO_FILE = FileUtil.genInternalPhotoFilename(this, "/rm_photos", "REQID-" + currentDisplayedQuestionID + "-", ".jpg", true);
		return TEMP_PHOTO_FILE;
	}

	/**
	 * These flags are static, so every instance shares them. They are cleared before each photo
	 * chooser opens.
	 *
	 * Static, so the thumbnail is shared by every instance of this screen for as long as the
	 * process lives, not just this one.
	 */
	private static Bitmap thumb;
	private static boolean isPictureTaken = false;
	private static boolean isPhotoPicked = false;
	/**
	 * Question IDs whose photo was processed for the current set, each mapped to true. A fresh map
	 * is created in onCreate and for each new appliance set. The camera icon state and the photo
	 * check in validation both read it.
	 */
	private HashMap<String, Boolean> photosTakenIds;
	/**
	 * File resolved from the last gallery pick. processPhotoUpdate reads the image from it and
	 * writes the processed copy into TEMP_PHOTO_FILE.
	 */
	private File tempPicPhotoFile;

	/**
	 * Returns true for the six field types that carry a comment row: three Yes/No variants and
	 * three Pass/Fail variants. The same names appear in inflateLayout's comment branches and in
	 * the comment-reading branches of validation. A type listed in only one of these places would
	 * throw off the i+1 row read.
	 */
	private boolean isCommentRequired(String fieldType) {
		if(fieldType.equals("Yes/No (Comments on Yes)")
				|| fieldType.equals("Yes/No (Comments on No)")
				|| fieldType.equals("Yes/No (Comments on Yes/No)")
				|| fieldType.equals("Pass/Fail (Comments on Pass)")
				|| fieldType.equals("Pass/Fail (Comments on Fail)")
				|| fieldType.equals("Pass/Fail (Comments on Pass/Fail)")
				) {
			return true;
		}
		return false;
	}

    /**
     * Radio types store the field type and the question ID as tags on their group. Text, number,
     * date and dropdown types store them on the N/A button, and only when N/A is shown.
     * isResonseNenessary receives the question's allow-N/A flag. An unknown type name matches no
     * branch, and the method then returns null.
     */
    private View inflateLayout(String responseFieldType, ReQuestion question, REQandA needReviewAnswer, boolean isResonseNenessary) {

        View nestedView = null;

        //yes/no
        if (responseFieldType.equals("Yes/No")) {
            // Plain Yes/No has no comment row, so its listener only refreshes the advisory row.
            nestedView = inflater.inflate(R.layout.widget_yesno, null, false);
            RadioGroup rdoYNGroup = (RadioGroup) nestedView.findViewById(R.id.radioGroupYN);
            final RadioButton rdoYes = (RadioButton) nestedView.findViewById(R.id.radioYes);
            final RadioButton rdoNo = (RadioButton) nestedView.findViewById(R.id.radioNo);
            final RadioButton rdoNA = (RadioButton) nestedView.findViewById(R.id.radioNA);

            // N/A is offered only when the question allows it. Otherwise it is hidden and cannot
            // be checked by the user.
            if (isResonseNenessary)
                rdoNA.setVisibility(View.VISIBLE);
            else
                rdoNA.setVisibility(View.GONE);

            // The tags are set before the listener and the pre-fill, because the listener reads
            // the question-ID tag and the setChecked calls below fire it.
            rdoYNGroup.setTag(R.id.radioYes, responseFieldType);
            rdoYNGroup.setTag(R.id.radioNo, question.getRemoteEngineerQID());
            rdoYNGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // The answer text is the checked button's label. For Yes or No,
                    // getNextGoToQuestionId returns null and the advisory row is hidden. For N/A,
                    // it is shown when the question has a go-to rule with non-empty advisory text.
                    // Example: choosing N/A on a question whose rule carries advisory text X shows
                    // X under that question.
                    RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
                    selectedAnswer = radioButton.getText().toString();
                    String[] nextGoToQuestionID = getNextGoToQuestionId(group.getTag(R.id.radioNo).toString(), selectedAnswer);

                    if (nextGoToQuestionID != null) {
                        questionAdvisory = nextGoToQuestionID[1];
                        if (AppointmentUtil.isNotNull(questionAdvisory)) {
                            displayAdvisory("advisory " + group.getTag(R.id.radioNo).toString(), questionAdvisory);
                        } else {
                            // hideAdvisory also writes the passed text into the row. Here that is
                            // the empty or null advisory just read from the rule.
                            hideAdvisory("advisory " + group.getTag(R.id.radioNo).toString(), questionAdvisory);
                        }
                    } else {
                        // With no rule, questionAdvisory still holds the empty string from the
                        // last reset, or null before any listener has run. Either value goes to
                        // hideAdvisory.
                        hideAdvisory("advisory " + group.getTag(R.id.radioNo).toString(), questionAdvisory);
                    }

                    // Both scratch fields are cleared so the next listener, for any question,
                    // starts clean.
                    selectedAnswer = "";
                    questionAdvisory = "";
                }
            });

            // The pre-fill fires the listener above, but the advisory row is not in the table yet,
            // so only the radio state takes effect. showReQuestions restores the advisory
            // afterwards.
            if(needReviewAnswer != null)
                if(AppointmentUtil.isNotNull(needReviewAnswer.getAnswer()))
                {
                    // A stored answer accepted by AppointmentUtil.isTrue checks Yes. A
                    // case-insensitive N/A checks N/A. Any other non-empty value checks No.
                    if(AppointmentUtil.isTrue(needReviewAnswer.getAnswer() )) {
                        rdoYes.setChecked(true);
                    } else {
                        if(AppointmentUtil.isStringEqualsIgnoreCase(needReviewAnswer.getAnswer(),"N/A"))
                        {
                            rdoNA.setChecked(true);
                        }
                        else
                            rdoNo.setChecked(true);
                    }
                }

        }
        //'Yes/No (Comments on Yes)
        else if (responseFieldType.equals("Yes/No (Comments on Yes)")) {
            // Comments on Yes: checking Yes shows the comment row and checking No hides it.
            // Checking N/A leaves the row as it was.
            nestedView = inflater.inflate(R.layout.widget_yesno, null, false);
            final RadioGroup rdoYNGroup = (RadioGroup) nestedView.findViewById(R.id.radioGroupYN);
            final RadioButton rdoYes = (RadioButton) nestedView.findViewById(R.id.radioYes);
            final RadioButton rdoNo = (RadioButton) nestedView.findViewById(R.id.radioNo);
            final RadioButton rdoNA = (RadioButton) nestedView.findViewById(R.id.radioNA);

            if (isResonseNenessary)
                rdoNA.setVisibility(View.VISIBLE);
            else
                rdoNA.setVisibility(View.GONE);

            // The listener is attached before the tags in this branch, but both come before the
            // pre-fill, so the listener does not run with its tags unset.
            rdoYNGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    Log.d("RemoteQuestionsActivity", "responseFieldType " + rdoYNGroup.getTag(R.id.radioYes).toString());

                    // During pre-fill, the comment row named here is not yet in the table, so
                    // displayComment finds nothing. The stored comment alone decides the row's
                    // first visibility.
                    if (rdoYes.isChecked()) {
                        displayComment("Comment " + rdoYNGroup.getTag(R.id.radioNo).toString());
                    } else if (rdoNo.isChecked()) {
                        hideComment("Comment " + rdoYNGroup.getTag(R.id.radioNo).toString());
                    }

                    RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
                    selectedAnswer = radioButton.getText().toString();
                    String[] nextGoToQuestionID = getNextGoToQuestionId(group.getTag(R.id.radioNo).toString(), selectedAnswer);

                    if (nextGoToQuestionID != null) {
                        questionAdvisory = nextGoToQuestionID[1];
                        if (AppointmentUtil.isNotNull(questionAdvisory)) {
                            displayAdvisory("advisory " + group.getTag(R.id.radioNo).toString(), questionAdvisory);
                        } else {
                            hideAdvisory("advisory " + group.getTag(R.id.radioNo).toString(), questionAdvisory);
                        }
                    } else {
                        hideAdvisory("advisory " + group.getTag(R.id.radioNo).toString(), questionAdvisory);
                    }

                    selectedAnswer = "";
                    questionAdvisory = "";
                }
            });

            // Key R.id.radioYes holds the type name, which the log line reads. Key R.id.radioNo
            // holds the question ID, which builds the comment and advisory tags.
            rdoYNGroup.setTag(R.id.radioYes, responseFieldType);
            rdoYNGroup.setTag(R.id.radioNo, question.getRemoteEngineerQID());

            // The pre-fill is the same as plain Yes/No: the stored answer picks Yes, N/A or No.
            if(needReviewAnswer != null)
                if(AppointmentUtil.isNotNull(needReviewAnswer.getAnswer()))
                {
                    if(AppointmentUtil.isTrue(needReviewAnswer.getAnswer() )) {
                        rdoYes.setChecked(true);
                    } else {
                        if(AppointmentUtil.isStringEqualsIgnoreCase(needReviewAnswer.getAnswer(),"N/A"))
                        {
                            rdoNA.setChecked(true);
                        }
                        else
                            rdoNo.setChecked(true);
                    }
                }
        }
        //Yes/No (Comments on No)
        else if (responseFieldType.equals("Yes/No (Comments on No)")) {
            // Comments on No mirrors the Yes variant: No shows the comment row and Yes hides it.
            nestedView = inflater.inflate(R.layout.widget_yesno, null, false);
            final RadioGroup rdoYNGroup = (RadioGroup) nestedView.findViewById(R.id.radioGroupYN);
            final RadioButton rdoYes = (RadioButton) nestedView.findViewById(R.id.radioYes);
            final RadioButton rdoNo = (RadioButton) nestedView.findViewById(R.id.radioNo);
            final RadioButton rdoNA = (RadioButton) nestedView.findViewById(R.id.radioNA);

            if (isResonseNenessary)
                rdoNA.setVisibility(View.VISIBLE);
            else
                rdoNA.setVisibility(View.GONE);

            rdoYNGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    Log.d("RemoteQuestionsActivity", "responseFieldType " + rdoYNGroup.getTag(R.id.radioYes).toString());

                    // A previous answer that opened the comment row is closed again when Yes is
                    // chosen. Any typed comment stays in the box and is still saved.
                    if (rdoYes.isChecked()) {
                        hideComment("Comment " + rdoYNGroup.getTag(R.id.radioNo).toString());
                    } else if (rdoNo.isChecked()) {
                        displayComment("Comment " + rdoYNGroup.getTag(R.id.radioNo).toString());
                    }

                    RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
                    selectedAnswer = radioButton.getText().toString();
                    String[] nextGoToQuestionID = getNextGoToQuestionId(group.getTag(R.id.radioNo).toString(), selectedAnswer);

                    if (nextGoToQuestionID != null) {
                        questionAdvisory = nextGoToQuestionID[1];
                        if (AppointmentUtil.isNotNull(questionAdvisory)) {
                            displayAdvisory("advisory " + group.getTag(R.id.radioNo).toString(), questionAdvisory);
                        } else {
                            hideAdvisory("advisory " + group.getTag(R.id.radioNo).toString(), questionAdvisory);
                        }
                    } else {
                        hideAdvisory("advisory " + group.getTag(R.id.radioNo).toString(), questionAdvisory);
                    }

                    selectedAnswer = "";
                    questionAdvisory = "";
                }
            });

            // The tags are set after the listener but before the pre-fill. That order is enough,
            // because the listener first runs from the pre-fill or from a user tap.
            rdoYNGroup.setTag(R.id.radioYes, responseFieldType);
            rdoYNGroup.setTag(R.id.radioNo, question.getRemoteEngineerQID());

            if(needReviewAnswer != null)
                if(AppointmentUtil.isNotNull(needReviewAnswer.getAnswer()))
                {
                    if(AppointmentUtil.isTrue(needReviewAnswer.getAnswer() )) {
                        rdoYes.setChecked(true);
                    } else {
                        if(AppointmentUtil.isStringEqualsIgnoreCase(needReviewAnswer.getAnswer(),"N/A"))
                        {
                            rdoNA.setChecked(true);
                        }
                        else
                            rdoNo.setChecked(true);
                    }
                }
        }
        //Yes/No (Comments on Yes/No)
        else if (responseFieldType.equals("Yes/No (Comments on Yes/No)")) {
            // Comments on Yes/No: choosing either Yes or No shows the comment row, and nothing in
            // this listener hides it again.
            nestedView = inflater.inflate(R.layout.widget_yesno, null, false);
            final RadioGroup rdoYNGroup = (RadioGroup) nestedView.findViewById(R.id.radioGroupYN);
            final RadioButton rdoYes = (RadioButton) nestedView.findViewById(R.id.radioYes);
            final RadioButton rdoNo = (RadioButton) nestedView.findViewById(R.id.radioNo);
            final RadioButton rdoNA = (RadioButton) nestedView.findViewById(R.id.radioNA);

            if (isResonseNenessary)
                rdoNA.setVisibility(View.VISIBLE);
            else
                rdoNA.setVisibility(View.GONE);

            rdoYNGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    Log.d("RemoteQuestionsActivity", "responseFieldType " + rdoYNGroup.getTag(R.id.radioYes).toString());

                    // Both branches call displayComment, so once Yes or No has been chosen the
                    // comment becomes mandatory for a compulsory question.
                    if (rdoYes.isChecked()) {
                        displayComment("Comment " + rdoYNGroup.getTag(R.id.radioNo).toString());
                    } else if (rdoNo.isChecked()) {
                        displayComment("Comment " + rdoYNGroup.getTag(R.id.radioNo).toString());
                    }

                    RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
                    selectedAnswer = radioButton.getText().toString();
                    String[] nextGoToQuestionID = getNextGoToQuestionId(group.getTag(R.id.radioNo).toString(), selectedAnswer);

                    if (nextGoToQuestionID != null) {
                        questionAdvisory = nextGoToQuestionID[1];
                        if (AppointmentUtil.isNotNull(questionAdvisory)) {
                            displayAdvisory("advisory " + group.getTag(R.id.radioNo).toString(), questionAdvisory);
                        } else {
                            hideAdvisory("advisory " + group.getTag(R.id.radioNo).toString(), questionAdvisory);
                        }
                    } else {
                        hideAdvisory("advisory " + group.getTag(R.id.radioNo).toString(), questionAdvisory);
                    }

                    selectedAnswer = "";
                    questionAdvisory = "";
                }
            });

            rdoYNGroup.setTag(R.id.radioYes, responseFieldType);
            rdoYNGroup.setTag(R.id.radioNo, question.getRemoteEngineerQID());

            if(needReviewAnswer != null)
                if(AppointmentUtil.isNotNull(needReviewAnswer.getAnswer()))
                {
                    if(AppointmentUtil.isTrue(needReviewAnswer.getAnswer() )) {
                        rdoYes.setChecked(true);
                    } else {
                        if(AppointmentUtil.isStringEqualsIgnoreCase(needReviewAnswer.getAnswer(),"N/A"))
                        {
                            rdoNA.setChecked(true);
                        }
                        else
                            rdoNo.setChecked(true);
                    }
                }
        }
        //Pass/Fail
        else if (responseFieldType.equals("Pass/Fail")) {
            // Pass/Fail repeats the plain Yes/No pattern on radioGroupPF, with tags under the same
            // keys so the shared listener code reads the same IDs.
            nestedView = inflater.inflate(R.layout.widget_passfail, null, false);
            RadioGroup rdoPFGroup = (RadioGroup) nestedView.findViewById(R.id.radioGroupPF);
            final RadioButton rdoPass = (RadioButton) nestedView.findViewById(R.id.radioPass);
            final RadioButton rdoFail = (RadioButton) nestedView.findViewById(R.id.radioFail);
            final RadioButton rdoNA = (RadioButton) nestedView.findViewById(R.id.radioNA);

            if (isResonseNenessary)
                rdoNA.setVisibility(View.VISIBLE);
            else
                rdoNA.setVisibility(View.GONE);


            // The tags are set before the listener, as with plain Yes/No, so pre-fill and taps
            // find them.
            rdoPFGroup.setTag(R.id.radioYes, responseFieldType);
            rdoPFGroup.setTag(R.id.radioNo, question.getRemoteEngineerQID());
            rdoPFGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
                    selectedAnswer = radioButton.getText().toString();
                    String[] nextGoToQuestionID = getNextGoToQuestionId(group.getTag(R.id.radioNo).toString(), selectedAnswer);

                    if (nextGoToQuestionID != null) {
                        questionAdvisory = nextGoToQuestionID[1];
                        if (AppointmentUtil.isNotNull(questionAdvisory)) {
                            displayAdvisory("advisory " + group.getTag(R.id.radioNo).toString(), questionAdvisory);
                        } else {
                            hideAdvisory("advisory " + group.getTag(R.id.radioNo).toString(), questionAdvisory);
                        }
                    } else {
                        hideAdvisory("advisory " + group.getTag(R.id.radioNo).toString(), questionAdvisory);
                    }

                    selectedAnswer = "";
                    questionAdvisory = "";
                }
            });

            if(needReviewAnswer != null)
                if(AppointmentUtil.isNotNull(needReviewAnswer.getAnswer()))
                {
                    // The pre-fill uses isTrueWhenYesORPass. A stored answer that passes that test
                    // checks Pass, a case-insensitive N/A checks N/A, and any other non-empty
                    // value checks Fail.
                    if(AppointmentUtil.isTrueWhenYesORPass(needReviewAnswer.getAnswer() )) {
                        rdoPass.setChecked(true);
                    } else {
                        if(AppointmentUtil.isStringEqualsIgnoreCase(needReviewAnswer.getAnswer(),"N/A"))
                        {
                            rdoNA.setChecked(true);
                        }
                        else
                            rdoFail.setChecked(true);
                    }
                }
        }
        //Pass/Fail (Comments on Pass)
        else if (responseFieldType.equals("Pass/Fail (Comments on Pass)")) {
            // Comments on Pass: checking Pass shows the comment row and checking Fail hides it.
            // Checking N/A leaves the row unchanged.
            nestedView = inflater.inflate(R.layout.widget_passfail, null, false);
            final RadioGroup rdoPFGroup = (RadioGroup) nestedView.findViewById(R.id.radioGroupPF);
            final RadioButton rdoPass = (RadioButton) nestedView.findViewById(R.id.radioPass);
            final RadioButton rdoFail = (RadioButton) nestedView.findViewById(R.id.radioFail);
            final RadioButton rdoNA = (RadioButton) nestedView.findViewById(R.id.radioNA);

            if (isResonseNenessary)
                rdoNA.setVisibility(View.VISIBLE);
            else
                rdoNA.setVisibility(View.GONE);


            rdoPFGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
                    Log.d("RemoteQuestionsActivity", "responseFieldType " + rdoPFGroup.getTag(R.id.radioYes).toString());

                    // The buttons are tested directly rather than through checkedId, so this
                    // visibility logic does not depend on the button labels.
                    if (rdoPass.isChecked()) {
                        displayComment("Comment " + rdoPFGroup.getTag(R.id.radioNo).toString());
                    } else if (rdoFail.isChecked()) {
                        hideComment("Comment " + rdoPFGroup.getTag(R.id.radioNo).toString());
                    }
                    RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
                    selectedAnswer = radioButton.getText().toString();
                    String[] nextGoToQuestionID = getNextGoToQuestionId(group.getTag(R.id.radioNo).toString(), selectedAnswer);

                    if (nextGoToQuestionID != null) {
                        questionAdvisory = nextGoToQuestionID[1];
                        if (AppointmentUtil.isNotNull(questionAdvisory)) {
                            displayAdvisory("advisory " + group.getTag(R.id.radioNo).toString(), questionAdvisory);
                        } else {
                            hideAdvisory("advisory " + group.getTag(R.id.radioNo).toString(), questionAdvisory);
                        }
                    } else {
                        hideAdvisory("advisory " + group.getTag(R.id.radioNo).toString(), questionAdvisory);
                    }

                    selectedAnswer = "";
                    questionAdvisory = "";
                }
            });

            // The tags come after the listener in this branch, but before the pre-fill below, so
            // the listener can read them when it first runs.
            rdoPFGroup.setTag(R.id.radioYes, responseFieldType);
            rdoPFGroup.setTag(R.id.radioNo, question.getRemoteEngineerQID());

            if(needReviewAnswer != null)
                if(AppointmentUtil.isNotNull(needReviewAnswer.getAnswer()))
                {
                    if(AppointmentUtil.isTrueWhenYesORPass(needReviewAnswer.getAnswer() )) {
                        rdoPass.setChecked(true);
                    } else {
                        if(AppointmentUtil.isStringEqualsIgnoreCase(needReviewAnswer.getAnswer(),"N/A"))
                        {
                            rdoNA.setChecked(true);
                        }
                        else
                            rdoFail.setChecked(true);
                    }
                }
        }

        //Pass/Fail (Comments on Fail)
        else if (responseFieldType.equals("Pass/Fail (Comments on Fail)")) {
            // Comments on Fail mirrors the Pass variant: Fail shows the comment row and Pass hides
            // it.
            nestedView = inflater.inflate(R.layout.widget_passfail, null, false);
            final RadioGroup rdoPFGroup = (RadioGroup) nestedView.findViewById(R.id.radioGroupPF);
            final RadioButton rdoPass = (RadioButton) nestedView.findViewById(R.id.radioPass);
            final RadioButton rdoFail = (RadioButton) nestedView.findViewById(R.id.radioFail);
            final RadioButton rdoNA = (RadioButton) nestedView.findViewById(R.id.radioNA);

            if (isResonseNenessary)
                rdoNA.setVisibility(View.VISIBLE);
            else
                rdoNA.setVisibility(View.GONE);


            rdoPFGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    Log.d("RemoteQuestionsActivity", "responseFieldType " + rdoPFGroup.getTag(R.id.radioYes).toString());

                    // A Fail answer that opened the comment row is closed again when Pass is
                    // chosen. The typed comment is kept in the box.
                    if (rdoPass.isChecked()) {
                        hideComment("Comment " + rdoPFGroup.getTag(R.id.radioNo).toString());
                    } else if (rdoFail.isChecked()) {
                        displayComment("Comment " + rdoPFGroup.getTag(R.id.radioNo).toString());
                    }
                    RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
                    selectedAnswer = radioButton.getText().toString();
                    String[] nextGoToQuestionID = getNextGoToQuestionId(group.getTag(R.id.radioNo).toString(), selectedAnswer);

                    if (nextGoToQuestionID != null) {
                        questionAdvisory = nextGoToQuestionID[1];
                        if (AppointmentUtil.isNotNull(questionAdvisory)) {
                            displayAdvisory("advisory " + group.getTag(R.id.radioNo).toString(), questionAdvisory);
                        } else {
                            hideAdvisory("advisory " + group.getTag(R.id.radioNo).toString(), questionAdvisory);
                        }
                    } else {
                        hideAdvisory("advisory " + group.getTag(R.id.radioNo).toString(), questionAdvisory);
                    }

                    selectedAnswer = "";
                    questionAdvisory = "";
                }
            });

            rdoPFGroup.setTag(R.id.radioYes, responseFieldType);
            rdoPFGroup.setTag(R.id.radioNo, question.getRemoteEngineerQID());

            if(needReviewAnswer != null)
                if(AppointmentUtil.isNotNull(needReviewAnswer.getAnswer()))
                {
                    if(AppointmentUtil.isTrueWhenYesORPass(needReviewAnswer.getAnswer() )) {
                        rdoPass.setChecked(true);
                    } else {
                        if(AppointmentUtil.isStringEqualsIgnoreCase(needReviewAnswer.getAnswer(),"N/A"))
                        {
                            rdoNA.setChecked(true);
                        }
                        else
                            rdoFail.setChecked(true);
                    }
                }
        }

        //Pass/Fail (Comments on Pass/Fail)
        else if (responseFieldType.equals("Pass/Fail (Comments on Pass/Fail)")) {
            // Comments on Pass/Fail: choosing either Pass or Fail shows the comment row, and this
            // listener never hides it.
            nestedView = inflater.inflate(R.layout.widget_passfail, null, false);
            final RadioGroup rdoPFGroup = (RadioGroup) nestedView.findViewById(R.id.radioGroupPF);
            final RadioButton rdoPass = (RadioButton) nestedView.findViewById(R.id.radioPass);
            final RadioButton rdoFail = (RadioButton) nestedView.findViewById(R.id.radioFail);
            final RadioButton rdoNA = (RadioButton) nestedView.findViewById(R.id.radioNA);

            if (isResonseNenessary)
                rdoNA.setVisibility(View.VISIBLE);
            else
                rdoNA.setVisibility(View.GONE);


            rdoPFGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    Log.d("RemoteQuestionsActivity", "responseFieldType " + rdoPFGroup.getTag(R.id.radioYes).toString());

                    // Both results open the comment row, so for a compulsory question a comment is
                    // needed as soon as Pass or Fail is chosen.
                    if (rdoPass.isChecked()) {
                        displayComment("Comment " + rdoPFGroup.getTag(R.id.radioNo).toString());
                    } else if (rdoFail.isChecked()) {
                        displayComment("Comment " + rdoPFGroup.getTag(R.id.radioNo).toString());
                    }
                    RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
                    selectedAnswer = radioButton.getText().toString();
                    String[] nextGoToQuestionID = getNextGoToQuestionId(group.getTag(R.id.radioNo).toString(), selectedAnswer);

                    if (nextGoToQuestionID != null) {
                        questionAdvisory = nextGoToQuestionID[1];
                        if (AppointmentUtil.isNotNull(questionAdvisory)) {
                            displayAdvisory("advisory " + group.getTag(R.id.radioNo).toString(), questionAdvisory);
                        } else {
                            hideAdvisory("advisory " + group.getTag(R.id.radioNo).toString(), questionAdvisory);
                        }
                    } else {
                        hideAdvisory("advisory " + group.getTag(R.id.radioNo).toString(), questionAdvisory);
                    }

                    selectedAnswer = "";
                    questionAdvisory = "";
                }
            });

            rdoPFGroup.setTag(R.id.radioYes, responseFieldType);
            rdoPFGroup.setTag(R.id.radioNo, question.getRemoteEngineerQID());

            if(needReviewAnswer != null)
                if(AppointmentUtil.isNotNull(needReviewAnswer.getAnswer()))
                {
                    if(AppointmentUtil.isTrueWhenYesORPass(needReviewAnswer.getAnswer() )) {
                        rdoPass.setChecked(true);
                    } else {
                        if(AppointmentUtil.isStringEqualsIgnoreCase(needReviewAnswer.getAnswer(),"N/A"))
                        {
                            rdoNA.setChecked(true);
                        }
                        else
                            rdoFail.setChecked(true);
                    }
                }
        }


        //'Date
        else if (responseFieldType.equals("Date")) {
            // Date: the answer is the text of dateResponse, which is filled through a date picker
            // opened from either the text or the button. N/A is a separate button, and its tags
            // are set only when it is shown.
            nestedView = inflater.inflate(R.layout.widget_date, null, false);
            final TextView dateResponse = (TextView) nestedView.findViewById(R.id.dateResponse);
            final ImageButton dtpButton = (ImageButton) nestedView.findViewById(R.id.displayDtp);
            final RadioButton rdoNA = (RadioButton) nestedView.findViewById(R.id.radioNA);

            // Only a visible N/A button gets the tags that its listener reads below.
            if (isResonseNenessary)
            {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(R.id.radioYes, responseFieldType);
                rdoNA.setTag(R.id.radioNo, question.getRemoteEngineerQID());
            }
            else
                rdoNA.setVisibility(View.GONE);


            dateResponse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Opens the picker at the current text, or at DateUtil.getCurrentDate() when
                    // getText returns null. rdoNA is handed to displayDatePicker together with the
                    // target view.
                    String strDateTime = dateResponse.getText() == null ? DateUtil.getCurrentDate() : dateResponse.getText().toString().trim();
                    displayDatePicker(strDateTime, (TextView) dateResponse, rdoNA);
                }
            });

            // The button does the same as tapping the text, so either control opens the same
            // picker.
            dtpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    String strDateTime = dateResponse.getText() == null ? DateUtil.getCurrentDate() : dateResponse.getText().toString().trim();
                    displayDatePicker(strDateTime, (TextView) dateResponse, rdoNA);
                }
            });

            // The pre-fill runs before the N/A listener is attached, so checking N/A here does not
            // call getNextGoToQuestionId. showReQuestions shows the stored N/A advisory instead.
            if(needReviewAnswer != null)
                if(AppointmentUtil.isStringEqualsIgnoreCase(needReviewAnswer.getAnswer(),"N/A")) {
                    rdoNA.setChecked(true);
                } else if(AppointmentUtil.isNotNull(needReviewAnswer.getAnswer())) {
                    dateResponse.setText(needReviewAnswer.getAnswer());
                }

            // Runs on both check and uncheck. Checking N/A clears the date and looks up the N/A
            // advisory. Unchecking passes an empty answer, for which no rule comes back, so the
            // advisory row hides.
            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                    if (rdoNA.isChecked()) {
                        selectedAnswer = "N/A";
                        dateResponse.setText("");
                    } else {
                        selectedAnswer = "";
                    }

                    // The question ID comes from the tag on rdoNA. That tag is set only in the
                    // visible-N/A branch above, which is the only case where the user can tap the
                    // button.
                    String[] nextGoToQuestionID = getNextGoToQuestionId(rdoNA.getTag(R.id.radioNo).toString(), selectedAnswer);

                    if (nextGoToQuestionID != null) {
                        questionAdvisory = nextGoToQuestionID[1];
                        if (AppointmentUtil.isNotNull(questionAdvisory)) {
                            displayAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                        } else {
                            hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                        }
                    } else {
                        hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                    }

                    selectedAnswer = "";
                    questionAdvisory = "";
                }
            });
        }

        //Numeric
        else if (responseFieldType.equals("Numeric")) {
            // Numeric uses the number widget with its unit label cleared and hidden.
            nestedView = inflater.inflate(R.layout.widget_edit_number, null, false);
            final EditText etValueResp = (EditText) nestedView.findViewById(R.id.etValueResp);
            TextView respTypeText = (TextView) nestedView.findViewById(R.id.respTypeText);

            respTypeText.setText("");
            respTypeText.setVisibility(View.GONE);

            // TYPE_CLASS_NUMBER without the decimal or signed flags gives a whole-digits keyboard.
            // Decimal and the unit types below add TYPE_NUMBER_FLAG_DECIMAL.
            etValueResp.setInputType(InputType.TYPE_CLASS_NUMBER);
            final RadioButton rdoNA = (RadioButton) nestedView.findViewById(R.id.radioNA);

            if (isResonseNenessary)
            {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(R.id.radioYes, responseFieldType);
                rdoNA.setTag(R.id.radioNo, question.getRemoteEngineerQID());
            }
            else
                rdoNA.setVisibility(View.GONE);

            // A stored N/A checks the button before any listener exists. Any other non-empty
            // stored answer goes into the value box.
            if(needReviewAnswer != null)
                if(AppointmentUtil.isStringEqualsIgnoreCase(needReviewAnswer.getAnswer(),"N/A")) {
                    rdoNA.setChecked(true);
                } else if(AppointmentUtil.isNotNull(needReviewAnswer.getAnswer())) {
                    etValueResp.setText(needReviewAnswer.getAnswer());
                }

            // Checking N/A empties the value box. The watcher below then sees empty text and
            // leaves N/A checked, which is why it tests for a non-empty value.
            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                    // Clearing the box keeps the saved answer from holding both a number and N/A,
                    // since validation uses the N/A label only when the box is empty.
                    if (rdoNA.isChecked()) {
                        selectedAnswer = "N/A";
                        etValueResp.setText("");
                    } else {
                        selectedAnswer = "";
                    }

                    String[] nextGoToQuestionID = getNextGoToQuestionId(rdoNA.getTag(R.id.radioNo).toString(), selectedAnswer);

                    if (nextGoToQuestionID != null) {
                        questionAdvisory = nextGoToQuestionID[1];
                        if (AppointmentUtil.isNotNull(questionAdvisory)) {
                            displayAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                        } else {
                            hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                        }
                    } else {
                        hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                    }

                    selectedAnswer = "";
                    questionAdvisory = "";
                }
            });

            // Typing any value unchecks N/A, which fires the N/A listener and hides its advisory.
            // When N/A is already unchecked, setChecked(false) changes nothing and no listener
            // fires.
            etValueResp.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The text is read from the box itself rather than from the Editable passed
                    // in. Both hold the same content after the change.
                    if (AppointmentUtil.isNotNull(etValueResp.getEditableText().toString()))
                        rdoNA.setChecked(false);
                }
            });
        }

        //Decimal
        else if (responseFieldType.equals("Decimal")) {
            // Decimal matches Numeric except that the keyboard also allows a decimal point.
            nestedView = inflater.inflate(R.layout.widget_edit_number, null, false);
            final EditText etValueResp = (EditText) nestedView.findViewById(R.id.etValueResp);
            TextView respTypeText = (TextView) nestedView.findViewById(R.id.respTypeText);

            respTypeText.setText("");
            respTypeText.setVisibility(View.GONE);

            // The decimal flag lets values such as 2.5 be typed. Validation checks only that
            // something was entered.
            etValueResp.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            final RadioButton rdoNA = (RadioButton) nestedView.findViewById(R.id.radioNA);

            if (isResonseNenessary)
            {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(R.id.radioYes, responseFieldType);
                rdoNA.setTag(R.id.radioNo, question.getRemoteEngineerQID());
            }
            else
                rdoNA.setVisibility(View.GONE);

            if(needReviewAnswer != null)
                if(AppointmentUtil.isStringEqualsIgnoreCase(needReviewAnswer.getAnswer(),"N/A")) {
                    rdoNA.setChecked(true);
                } else if(AppointmentUtil.isNotNull(needReviewAnswer.getAnswer())) {
                    etValueResp.setText(needReviewAnswer.getAnswer());
                }

            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                    if (rdoNA.isChecked()) {
                        selectedAnswer = "N/A";
                        etValueResp.setText("");
                    } else {
                        selectedAnswer = "";
                    }

                    String[] nextGoToQuestionID = getNextGoToQuestionId(rdoNA.getTag(R.id.radioNo).toString(), selectedAnswer);

                    if (nextGoToQuestionID != null) {
                        questionAdvisory = nextGoToQuestionID[1];
                        if (AppointmentUtil.isNotNull(questionAdvisory)) {
                            displayAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                        } else {
                            hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                        }
                    } else {
                        hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                    }

                    selectedAnswer = "";
                    questionAdvisory = "";
                }
            });

            etValueResp.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (AppointmentUtil.isNotNull(etValueResp.getEditableText().toString()))
                        rdoNA.setChecked(false);
                }
            });
        }

        //'Ohms
        else if (responseFieldType.equals("Ohms")) {
            // Ohms and the unit types after it share one pattern: the number widget with decimal
            // input and the unit name shown in respTypeText. Only the label differs from one type
            // to the next.
            nestedView = inflater.inflate(R.layout.widget_edit_number, null, false);
            final EditText etValueResp = (EditText) nestedView.findViewById(R.id.etValueResp);
            TextView respTypeText = (TextView) nestedView.findViewById(R.id.respTypeText);

            // The unit label comes from the Ohms string resource. Unlike Numeric and Decimal, it
            // stays visible next to the box.
            respTypeText.setText(getString(R.string.Ohms));

            etValueResp.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            final RadioButton rdoNA = (RadioButton) nestedView.findViewById(R.id.radioNA);

            if (isResonseNenessary)
            {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(R.id.radioYes, responseFieldType);
                rdoNA.setTag(R.id.radioNo, question.getRemoteEngineerQID());
            }
            else
                rdoNA.setVisibility(View.GONE);

            if(needReviewAnswer != null)
                if(AppointmentUtil.isStringEqualsIgnoreCase(needReviewAnswer.getAnswer(),"N/A")) {
                    rdoNA.setChecked(true);
                } else if(AppointmentUtil.isNotNull(needReviewAnswer.getAnswer())) {
                    etValueResp.setText(needReviewAnswer.getAnswer());
                }

            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                    if (rdoNA.isChecked()) {
                        selectedAnswer = "N/A";
                        etValueResp.setText("");
                    } else {
                        selectedAnswer = "";
                    }

                    String[] nextGoToQuestionID = getNextGoToQuestionId(rdoNA.getTag(R.id.radioNo).toString(), selectedAnswer);

                    if (nextGoToQuestionID != null) {
                        questionAdvisory = nextGoToQuestionID[1];
                        if (AppointmentUtil.isNotNull(questionAdvisory)) {
                            displayAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                        } else {
                            hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                        }
                    } else {
                        hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                    }

                    selectedAnswer = "";
                    questionAdvisory = "";
                }
            });

            etValueResp.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (AppointmentUtil.isNotNull(etValueResp.getEditableText().toString()))
                        rdoNA.setChecked(false);
                }
            });
        }

        //'MOhms
        else if (responseFieldType.equals("MOhms")) {
            // MOhms is the Ohms pattern with the Mohms string as its unit label.
            nestedView = inflater.inflate(R.layout.widget_edit_number, null, false);
            final EditText etValueResp = (EditText) nestedView.findViewById(R.id.etValueResp);
            TextView respTypeText = (TextView) nestedView.findViewById(R.id.respTypeText);

            // The label string is the only difference from Ohms. The answer is still read from
            // etValueResp.
            respTypeText.setText(getString(R.string.Mohms));

            etValueResp.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            final RadioButton rdoNA = (RadioButton) nestedView.findViewById(R.id.radioNA);

            if (isResonseNenessary)
            {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(R.id.radioYes, responseFieldType);
                rdoNA.setTag(R.id.radioNo, question.getRemoteEngineerQID());
            }
            else
                rdoNA.setVisibility(View.GONE);

            if(needReviewAnswer != null)
                if(AppointmentUtil.isStringEqualsIgnoreCase(needReviewAnswer.getAnswer(),"N/A")) {
                    rdoNA.setChecked(true);
                } else if(AppointmentUtil.isNotNull(needReviewAnswer.getAnswer())) {
                    etValueResp.setText(needReviewAnswer.getAnswer());
                }

            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                    if (rdoNA.isChecked()) {
                        selectedAnswer = "N/A";
                        etValueResp.setText("");
                    } else {
                        selectedAnswer = "";
                    }

                    String[] nextGoToQuestionID = getNextGoToQuestionId(rdoNA.getTag(R.id.radioNo).toString(), selectedAnswer);

                    if (nextGoToQuestionID != null) {
                        questionAdvisory = nextGoToQuestionID[1];
                        if (AppointmentUtil.isNotNull(questionAdvisory)) {
                            displayAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                        } else {
                            hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                        }
                    } else {
                        hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                    }

                    selectedAnswer = "";
                    questionAdvisory = "";
                }
            });

            etValueResp.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (AppointmentUtil.isNotNull(etValueResp.getEditableText().toString()))
                        rdoNA.setChecked(false);
                }
            });
        }


        //MWcm2
        else if (responseFieldType.equals("MWcm2")) {
            // MWcm2 follows the same number-with-unit pattern, labelled from the Mwcm2 string
            // resource.
            nestedView = inflater.inflate(R.layout.widget_edit_number, null, false);
            final EditText etValueResp = (EditText) nestedView.findViewById(R.id.etValueResp);
            TextView respTypeText = (TextView) nestedView.findViewById(R.id.respTypeText);

            // Label from a string resource. The next four unit types set literal labels instead.
            respTypeText.setText(getString(R.string.Mwcm2));

            etValueResp.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            final RadioButton rdoNA = (RadioButton) nestedView.findViewById(R.id.radioNA);

            if (isResonseNenessary)
            {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(R.id.radioYes, responseFieldType);
                rdoNA.setTag(R.id.radioNo, question.getRemoteEngineerQID());
            }
            else
                rdoNA.setVisibility(View.GONE);

            if(needReviewAnswer != null)
                if(AppointmentUtil.isStringEqualsIgnoreCase(needReviewAnswer.getAnswer(),"N/A")) {
                    rdoNA.setChecked(true);
                } else if(AppointmentUtil.isNotNull(needReviewAnswer.getAnswer())) {
                    etValueResp.setText(needReviewAnswer.getAnswer());
                }

            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                    if (rdoNA.isChecked()) {
                        selectedAnswer = "N/A";
                        etValueResp.setText("");
                    } else {
                        selectedAnswer = "";
                    }

                    String[] nextGoToQuestionID = getNextGoToQuestionId(rdoNA.getTag(R.id.radioNo).toString(), selectedAnswer);

                    if (nextGoToQuestionID != null) {
                        questionAdvisory = nextGoToQuestionID[1];
                        if (AppointmentUtil.isNotNull(questionAdvisory)) {
                            displayAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                        } else {
                            hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                        }
                    } else {
                        hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                    }

                    selectedAnswer = "";
                    questionAdvisory = "";
                }
            });

            etValueResp.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (AppointmentUtil.isNotNull(etValueResp.getEditableText().toString()))
                        rdoNA.setChecked(false);
                }
            });
        }

        //kw
        else if (responseFieldType.equals("kw")) {
            // kw follows the same number-with-unit pattern. Its label is the literal text kw
            // rather than a resource.
            nestedView = inflater.inflate(R.layout.widget_edit_number, null, false);
            final EditText etValueResp = (EditText) nestedView.findViewById(R.id.etValueResp);
            TextView respTypeText = (TextView) nestedView.findViewById(R.id.respTypeText);

            // A literal label is not translated through resources, unlike the Ohms, Mohms and
            // Mwcm2 labels.
            respTypeText.setText("kw" );

            etValueResp.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            final RadioButton rdoNA = (RadioButton) nestedView.findViewById(R.id.radioNA);

            if (isResonseNenessary)
            {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(R.id.radioYes, responseFieldType);
                rdoNA.setTag(R.id.radioNo, question.getRemoteEngineerQID());
            }
            else
                rdoNA.setVisibility(View.GONE);

            if(needReviewAnswer != null)
                if(AppointmentUtil.isStringEqualsIgnoreCase(needReviewAnswer.getAnswer(),"N/A")) {
                    rdoNA.setChecked(true);
                } else if(AppointmentUtil.isNotNull(needReviewAnswer.getAnswer())) {
                    etValueResp.setText(needReviewAnswer.getAnswer());
                }

            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                    if (rdoNA.isChecked()) {
                        selectedAnswer = "N/A";
                        etValueResp.setText("");
                    } else {
                        selectedAnswer = "";
                    }

                    String[] nextGoToQuestionID = getNextGoToQuestionId(rdoNA.getTag(R.id.radioNo).toString(), selectedAnswer);

                    if (nextGoToQuestionID != null) {
                        questionAdvisory = nextGoToQuestionID[1];
                        if (AppointmentUtil.isNotNull(questionAdvisory)) {
                            displayAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                        } else {
                            hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                        }
                    } else {
                        hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                    }

                    selectedAnswer = "";
                    questionAdvisory = "";
                }
            });

            etValueResp.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (AppointmentUtil.isNotNull(etValueResp.getEditableText().toString()))
                        rdoNA.setChecked(false);
                }
            });
        }

        //ppm
        else if (responseFieldType.equals("ppm")) {
            // ppm follows the same number-with-unit pattern, with the literal label ppm.
            nestedView = inflater.inflate(R.layout.widget_edit_number, null, false);
            final EditText etValueResp = (EditText) nestedView.findViewById(R.id.etValueResp);
            TextView respTypeText = (TextView) nestedView.findViewById(R.id.respTypeText);

            // Only the label differs. Input type, N/A handling and the watcher are the same as for
            // Ohms.
            respTypeText.setText("ppm");

            etValueResp.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            final RadioButton rdoNA = (RadioButton) nestedView.findViewById(R.id.radioNA);

            if (isResonseNenessary)
            {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(R.id.radioYes, responseFieldType);
                rdoNA.setTag(R.id.radioNo, question.getRemoteEngineerQID());
            }
            else
                rdoNA.setVisibility(View.GONE);

            if(needReviewAnswer != null)
                if(AppointmentUtil.isStringEqualsIgnoreCase(needReviewAnswer.getAnswer(),"N/A")) {
                    rdoNA.setChecked(true);
                } else if(AppointmentUtil.isNotNull(needReviewAnswer.getAnswer())) {
                    etValueResp.setText(needReviewAnswer.getAnswer());
                }

            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                    if (rdoNA.isChecked()) {
                        selectedAnswer = "N/A";
                        etValueResp.setText("");
                    } else {
                        selectedAnswer = "";
                    }

                    String[] nextGoToQuestionID = getNextGoToQuestionId(rdoNA.getTag(R.id.radioNo).toString(), selectedAnswer);

                    if (nextGoToQuestionID != null) {
                        questionAdvisory = nextGoToQuestionID[1];
                        if (AppointmentUtil.isNotNull(questionAdvisory)) {
                            displayAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                        } else {
                            hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                        }
                    } else {
                        hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                    }

                    selectedAnswer = "";
                    questionAdvisory = "";
                }
            });

            etValueResp.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (AppointmentUtil.isNotNull(etValueResp.getEditableText().toString()))
                        rdoNA.setChecked(false);
                }
            });
        }


        //Co2
        else if (responseFieldType.equals("Co2")) {
            // Co2 follows the same number-with-unit pattern, with the literal label Co2.
            nestedView = inflater.inflate(R.layout.widget_edit_number, null, false);
            final EditText etValueResp = (EditText) nestedView.findViewById(R.id.etValueResp);
            TextView respTypeText = (TextView) nestedView.findViewById(R.id.respTypeText);

            // The answer is still stored as the raw typed text. Nothing combines the label with
            // the value.
            respTypeText.setText("Co2");

            etValueResp.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            final RadioButton rdoNA = (RadioButton) nestedView.findViewById(R.id.radioNA);

            if (isResonseNenessary)
            {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(R.id.radioYes, responseFieldType);
                rdoNA.setTag(R.id.radioNo, question.getRemoteEngineerQID());
            }
            else
                rdoNA.setVisibility(View.GONE);

            if(needReviewAnswer != null)
                if(AppointmentUtil.isStringEqualsIgnoreCase(needReviewAnswer.getAnswer(),"N/A")) {
                    rdoNA.setChecked(true);
                } else if(AppointmentUtil.isNotNull(needReviewAnswer.getAnswer())) {
                    etValueResp.setText(needReviewAnswer.getAnswer());
                }

            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                    if (rdoNA.isChecked()) {
                        selectedAnswer = "N/A";
                        etValueResp.setText("");
                    } else {
                        selectedAnswer = "";
                    }

                    String[] nextGoToQuestionID = getNextGoToQuestionId(rdoNA.getTag(R.id.radioNo).toString(), selectedAnswer);

                    if (nextGoToQuestionID != null) {
                        questionAdvisory = nextGoToQuestionID[1];
                        if (AppointmentUtil.isNotNull(questionAdvisory)) {
                            displayAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                        } else {
                            hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                        }
                    } else {
                        hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                    }

                    selectedAnswer = "";
                    questionAdvisory = "";
                }
            });

            etValueResp.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (AppointmentUtil.isNotNull(etValueResp.getEditableText().toString()))
                        rdoNA.setChecked(false);
                }
            });
        }

        //mb
        else if (responseFieldType.equals("mb")) {
            // mb is the last number-with-unit type, labelled with the literal text mb. Validation
            // lists all nine number types together.
            nestedView = inflater.inflate(R.layout.widget_edit_number, null, false);
            final EditText etValueResp = (EditText) nestedView.findViewById(R.id.etValueResp);
            TextView respTypeText = (TextView) nestedView.findViewById(R.id.respTypeText);

            // As with the other unit types, the label is display-only and is never saved with the
            // answer.
            respTypeText.setText("mb");

            etValueResp.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            final RadioButton rdoNA = (RadioButton) nestedView.findViewById(R.id.radioNA);

            if (isResonseNenessary)
            {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(R.id.radioYes, responseFieldType);
                rdoNA.setTag(R.id.radioNo, question.getRemoteEngineerQID());
            }
            else
                rdoNA.setVisibility(View.GONE);

            if(needReviewAnswer != null)
                if(AppointmentUtil.isStringEqualsIgnoreCase(needReviewAnswer.getAnswer(),"N/A")) {
                    rdoNA.setChecked(true);
                } else if(AppointmentUtil.isNotNull(needReviewAnswer.getAnswer())) {
                    etValueResp.setText(needReviewAnswer.getAnswer());
                }

            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                    if (rdoNA.isChecked()) {
                        selectedAnswer = "N/A";
                        etValueResp.setText("");
                    } else {
                        selectedAnswer = "";
                    }

                    String[] nextGoToQuestionID = getNextGoToQuestionId(rdoNA.getTag(R.id.radioNo).toString(), selectedAnswer);

                    if (nextGoToQuestionID != null) {
                        questionAdvisory = nextGoToQuestionID[1];
                        if (AppointmentUtil.isNotNull(questionAdvisory)) {
                            displayAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                        } else {
                            hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                        }
                    } else {
                        hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                    }

                    selectedAnswer = "";
                    questionAdvisory = "";
                }
            });

            etValueResp.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (AppointmentUtil.isNotNull(etValueResp.getEditableText().toString()))
                        rdoNA.setChecked(false);
                }
            });
        }

        //'Free Text
        else if (responseFieldType.equals("Free Text")) {
            // Free Text reuses the date layout. It hides the picker parts and shows the
            // single-line etResponse, which is the box validation and populateText read for this
            // type.
            nestedView = inflater.inflate(R.layout.widget_date, null, false);
            ImageButton dtpButton = (ImageButton) nestedView.findViewById(R.id.displayDtp);
            TextView dateResponse = (TextView) nestedView.findViewById(R.id.dateResponse);
            final EditText etResponse = (EditText) nestedView.findViewById(R.id.etResponse);
            final RadioButton rdoNA = (RadioButton) nestedView.findViewById(R.id.radioNA);

            // Hiding both date views keeps the picker from opening. Validation never reads
            // dateResponse for this type.
            dtpButton.setVisibility(View.GONE);
            dateResponse.setVisibility(View.GONE);
            etResponse.setVisibility(View.VISIBLE);
            // The box is cleared before the pre-fill, so a blank stored answer leaves it empty.
            etResponse.setText("");

            if (isResonseNenessary)
            {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(R.id.radioYes, responseFieldType);
                rdoNA.setTag(R.id.radioNo, question.getRemoteEngineerQID());
            }
            else
                rdoNA.setVisibility(View.GONE);


            // A stored N/A checks the button without firing the listener, which is attached only
            // afterwards. Other stored text goes into the box.
            if(needReviewAnswer != null)
                if(AppointmentUtil.isStringEqualsIgnoreCase(needReviewAnswer.getAnswer(),"N/A")) {
                    rdoNA.setChecked(true);
                } else if(AppointmentUtil.isNotNull(needReviewAnswer.getAnswer())) {
                    etResponse.setText(needReviewAnswer.getAnswer());
                }

            // Same N/A behaviour as the number types. Checking clears the text, and unchecking
            // hides the advisory because an empty answer gets no rule.
            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                    if (rdoNA.isChecked()) {
                        selectedAnswer = "N/A";
                        etResponse.setText("");
                    } else {
                        selectedAnswer = "";
                    }

                    String[] nextGoToQuestionID = getNextGoToQuestionId(rdoNA.getTag(R.id.radioNo).toString(), selectedAnswer);

                    if (nextGoToQuestionID != null) {
                        questionAdvisory = nextGoToQuestionID[1];
                        if (AppointmentUtil.isNotNull(questionAdvisory)) {
                            displayAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                        } else {
                            hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                        }
                    } else {
                        hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                    }

                    selectedAnswer = "";
                    questionAdvisory = "";
                }
            });

            // Typing unchecks N/A. The clear done by the N/A listener leaves the box empty, so it
            // does not undo itself.
            etResponse.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (AppointmentUtil.isNotNull(etResponse.getEditableText().toString()))
                        rdoNA.setChecked(false);
                }
            });
        }

        //"Free Text Area (Multi Line
        else if (responseFieldType.equals("Free Text Area (Multi Line)")) {
            // The multi-line type also reuses the date layout, but it shows etMultiResponse and
            // hides etResponse. Validation reads etMultiResponse for this type.
            nestedView = inflater.inflate(R.layout.widget_date, null, false);
            ImageButton dtpButton = (ImageButton) nestedView.findViewById(R.id.displayDtp);
            TextView dateResponse = (TextView) nestedView.findViewById(R.id.dateResponse);
            EditText etSingleResponse = (EditText) nestedView.findViewById(R.id.etResponse);
            final EditText etMultiResponse = (EditText) nestedView.findViewById(R.id.etMultiResponse);
            final RadioButton rdoNA = (RadioButton) nestedView.findViewById(R.id.radioNA);

            dtpButton.setVisibility(View.GONE);
            dateResponse.setVisibility(View.GONE);
            etSingleResponse.setVisibility(View.GONE);
            // Only the multi-line box is visible. The single-line box stays in the layout but is
            // hidden.
            etMultiResponse.setVisibility(View.VISIBLE);
            etMultiResponse.setText("");

            if (isResonseNenessary)
            {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(R.id.radioYes, responseFieldType);
                rdoNA.setTag(R.id.radioNo, question.getRemoteEngineerQID());
            }
            else
                rdoNA.setVisibility(View.GONE);

            if(needReviewAnswer != null)
                if(AppointmentUtil.isStringEqualsIgnoreCase(needReviewAnswer.getAnswer(),"N/A")) {
                    rdoNA.setChecked(true);
                } else if(AppointmentUtil.isNotNull(needReviewAnswer.getAnswer())) {
                    // The stored answer goes into the multi-line box, the same box validation
                    // reads back.
                    etMultiResponse.setText(needReviewAnswer.getAnswer());
                }

            // Same N/A handling as the single-line text: checking clears the multi-line box and
            // looks up the advisory.
            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                    if (rdoNA.isChecked()) {
                        selectedAnswer = "N/A";
                        etMultiResponse.setText("");
                    } else {
                        selectedAnswer = "";
                    }

                    String[] nextGoToQuestionID = getNextGoToQuestionId(rdoNA.getTag(R.id.radioNo).toString(), selectedAnswer);

                    if (nextGoToQuestionID != null) {
                        questionAdvisory = nextGoToQuestionID[1];
                        if (AppointmentUtil.isNotNull(questionAdvisory)) {
                            displayAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                        } else {
                            hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                        }
                    } else {
                        hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                    }

                    selectedAnswer = "";
                    questionAdvisory = "";
                }
            });

            // The watcher sits on the multi-line box, so typing there unchecks N/A.
            etMultiResponse.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (AppointmentUtil.isNotNull(etMultiResponse.getEditableText().toString()))
                        rdoNA.setChecked(false);
                }
            });
        } 
        //"Serial Number
        else if (responseFieldType.equals("Serial Number")) {
            // Serial Number uses a text box plus a scan button. The scanned text comes back
            // through onActivityResult into whichever box etResponseScan points at.
            nestedView = inflater.inflate(R.layout.widget_serial_number, null, false);
            ImageButton bscan = (ImageButton) nestedView.findViewById(R.id.bscanSerial);
            // The class field is pointed at this widget again when its scan starts, so the scan
            // result fills this question. The listeners below use the local.
            final EditText etResponse = (EditText) nestedView.findViewById(R.id.etResponse);
            etResponseScan = etResponse;
            final RadioButton rdoNA = (RadioButton) nestedView.findViewById(R.id.radioNA);


            // The box is cleared and shown before the pre-fill, through the shared field, which at
            // this point is this question's own box.
            etResponseScan.setText("");
            etResponseScan.setVisibility(View.VISIBLE);

            if (isResonseNenessary)
            {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(R.id.radioYes, responseFieldType);
                rdoNA.setTag(R.id.radioNo, question.getRemoteEngineerQID());
            }
            else
                rdoNA.setVisibility(View.GONE);

            // After the build, etResponseScan points at the last serial box built. Tapping an
            // earlier question's scan button moves the field back to that box before the scanner
            // starts.
            bscan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    etResponseScan = etResponse;
                    // Starts the embedded scanner with the capture layout and its viewfinder and
                    // preview views. Its result returns under IntentIntegrator.REQUEST_CODE.
                    IntentIntegrator.initiateScan(RemoteQuestionsFlatTypeWithReviewActivityAdv.this, R.layout.capture,
                            R.id.viewfinder_view, R.id.preview_view, true);
                }
            });

            // The pre-fill writes through etResponseScan, which is still this question's box
            // because no other widget has been built since the assignment above.
            if(needReviewAnswer != null)
                if(AppointmentUtil.isStringEqualsIgnoreCase(needReviewAnswer.getAnswer(),"N/A")) {
                    rdoNA.setChecked(true);
                } else if(AppointmentUtil.isNotNull(needReviewAnswer.getAnswer())) {
                    etResponseScan.setText(needReviewAnswer.getAnswer());
                }


            // Checking N/A clears this question's own box, through the local reference rather than
            // the shared field.
            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                    if (rdoNA.isChecked()) {
                        selectedAnswer = "N/A";
                        etResponse.setText("");
                    } else {
                        selectedAnswer = "";
                    }

                    String[] nextGoToQuestionID = getNextGoToQuestionId(rdoNA.getTag(R.id.radioNo).toString(), selectedAnswer);

                    if (nextGoToQuestionID != null) {
                        questionAdvisory = nextGoToQuestionID[1];
                        if (AppointmentUtil.isNotNull(questionAdvisory)) {
                            displayAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                        } else {
                            hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                        }
                    } else {
                        hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                    }

                    selectedAnswer = "";
                    questionAdvisory = "";
                }
            });

            // The watcher is attached through etResponseScan, which at this moment is the same box
            // as etResponse. It therefore watches this question's box.
            etResponseScan.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (AppointmentUtil.isNotNull(etResponse.getEditableText().toString()))
                        rdoNA.setChecked(false);
                }
            });
        }
        
        //DropDown 
        else if (responseFieldType.equals("Select Enum From Table.Field")) {
            // Dropdown of the question's own response options. Picking an item writes that option
            // into the spinner text.
            nestedView = inflater.inflate(R.layout.widget_dropdown_qtn, null, false);
            final DropdownSpinner dropdownRespOptions = (DropdownSpinner) nestedView.findViewById(R.id.ddOptions);
			dropdownRespOptions.setTextSize(12);
			dropdownRespOptions.setItemTextColor(Color.BLACK);
			// Please select is a placeholder. Validation turns it back into an empty answer, so an
			// untouched dropdown counts as unanswered.
			dropdownRespOptions.setText("Please select");
			
            // The options come from the question itself, unlike the fixed resource arrays used by
            // the dropdown types that follow.
            final String[] respOptionArray = question.getResponseOptionsArray();
            dropdownRespOptions.setItems(respOptionArray);
            // Shows min(option count, 5) rows. Example: 2 options show 2 rows, and 12 options show
            // 5.
            if (respOptionArray.length < RESPONSEOPTIONS_DROPDOWN_DISPLAY_ITEMS)
				dropdownRespOptions.setVisibleItemNo(respOptionArray.length);
			else
				dropdownRespOptions.setVisibleItemNo(RESPONSEOPTIONS_DROPDOWN_DISPLAY_ITEMS);
			
            final RadioButton rdoNA = (RadioButton) nestedView.findViewById(R.id.radioNA);

            if (isResonseNenessary)
            {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(R.id.radioYes, responseFieldType);
                rdoNA.setTag(R.id.radioNo, question.getRemoteEngineerQID());
            }
            else
                rdoNA.setVisibility(View.GONE);

            // The stored answer is written as the spinner text even if it is no longer among the
            // options. N/A checks the button instead.
            if(needReviewAnswer != null)
                if(AppointmentUtil.isStringEqualsIgnoreCase(needReviewAnswer.getAnswer(),"N/A")) {
                    rdoNA.setChecked(true);
                } else if(AppointmentUtil.isNotNull(needReviewAnswer.getAnswer())) {
                    dropdownRespOptions.setText(needReviewAnswer.getAnswer());
                }

			// Picking writes the option text, which fires the watcher below and unchecks N/A.
			dropdownRespOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					dropdownRespOptions.setText(respOptionArray[position]);
				}
			});
			
			// Attached after the placeholder and the pre-fill are set, so neither of them unchecks
			// N/A. A later pick does. The empty text written by the N/A listener does not.
			dropdownRespOptions.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (AppointmentUtil.isNotNull(dropdownRespOptions.getEditableText().toString()))
                        rdoNA.setChecked(false);
                }
            });


            // Checking N/A empties the spinner text rather than restoring the placeholder.
            // Validation treats empty text and Please select the same way.
            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                    if (rdoNA.isChecked()) {
                        selectedAnswer = "N/A";
                        dropdownRespOptions.setText("");
                    } else {
                        selectedAnswer = "";
                    }

                    String[] nextGoToQuestionID = getNextGoToQuestionId(rdoNA.getTag(R.id.radioNo).toString(), selectedAnswer);

                    if (nextGoToQuestionID != null) {
                        questionAdvisory = nextGoToQuestionID[1];
                        if (AppointmentUtil.isNotNull(questionAdvisory)) {
                            displayAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                        } else {
                            hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                        }
                    } else {
                        hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                    }

                    selectedAnswer = "";
                    questionAdvisory = "";
                }
            });
        }

        //'Fraction Level
        else if (responseFieldType.equals("Fraction Level")) {
            // Fraction Level lists R.array.fraction_level. Choosing Other opens
            // showTextInputDialogEntry with the spinner and the type name instead of writing Other
            // itself.
            nestedView = inflater.inflate(R.layout.widget_dropdown_qtn, null, false);
            final DropdownSpinner dropdownRespOptions = (DropdownSpinner) nestedView.findViewById(R.id.ddOptions);
			dropdownRespOptions.setTextSize(12);
			dropdownRespOptions.setItemTextColor(Color.BLACK);
			dropdownRespOptions.setText("Please select");
			
            // The fixed resource list replaces the question's own options for this type.
            final String[] respOptionArray = getResources().getStringArray(R.array.fraction_level);
            dropdownRespOptions.setItems(respOptionArray);
            if (respOptionArray.length < RESPONSEOPTIONS_DROPDOWN_DISPLAY_ITEMS)
				dropdownRespOptions.setVisibleItemNo(respOptionArray.length);
			else
				dropdownRespOptions.setVisibleItemNo(RESPONSEOPTIONS_DROPDOWN_DISPLAY_ITEMS);

            final RadioButton rdoNA = (RadioButton) nestedView.findViewById(R.id.radioNA);

            if (isResonseNenessary)
            {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(R.id.radioYes, responseFieldType);
                rdoNA.setTag(R.id.radioNo, question.getRemoteEngineerQID());
            }
            else
                rdoNA.setVisibility(View.GONE);

            if(needReviewAnswer != null)
                if(AppointmentUtil.isStringEqualsIgnoreCase(needReviewAnswer.getAnswer(),"N/A")) {
                    rdoNA.setChecked(true);
                } else if(AppointmentUtil.isNotNull(needReviewAnswer.getAnswer())) {
                    dropdownRespOptions.setText(needReviewAnswer.getAnswer());
                }

            // An exact, case-sensitive match on Other routes to the text entry dialog. Every other
            // item is written as picked.
            dropdownRespOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					if (AppointmentUtil.isStringEquals(respOptionArray[position], "Other")) {
						showTextInputDialogEntry(dropdownRespOptions, "Fraction Level");
					} else {
						dropdownRespOptions.setText(respOptionArray[position]);
					}
				}
			});
            
            // The same watcher as the other dropdowns. Text that the entry dialog puts into the
            // spinner would also uncheck N/A through it.
            dropdownRespOptions.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (AppointmentUtil.isNotNull(dropdownRespOptions.getEditableText().toString()))
                        rdoNA.setChecked(false);
                }
            });


            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                    if (rdoNA.isChecked()) {
                        selectedAnswer = "N/A";
                        dropdownRespOptions.setText("");
                    } else {
                        selectedAnswer = "";
                    }

                    String[] nextGoToQuestionID = getNextGoToQuestionId(rdoNA.getTag(R.id.radioNo).toString(), selectedAnswer);

                    if (nextGoToQuestionID != null) {
                        questionAdvisory = nextGoToQuestionID[1];
                        if (AppointmentUtil.isNotNull(questionAdvisory)) {
                            displayAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                        } else {
                            hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                        }
                    } else {
                        hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                    }

                    selectedAnswer = "";
                    questionAdvisory = "";
                }
            });
        }

        //Vehicle Damage
        else if (responseFieldType.equals("Vehicle Damage")) {
            // Vehicle Damage uses R.array.vehicle_damage with the same Other handling, passing its
            // own type name as the dialog label.
            nestedView = inflater.inflate(R.layout.widget_dropdown_qtn, null, false);
            final DropdownSpinner dropdownRespOptions = (DropdownSpinner) nestedView.findViewById(R.id.ddOptions);
			dropdownRespOptions.setTextSize(12);
			dropdownRespOptions.setItemTextColor(Color.BLACK);
			dropdownRespOptions.setText("Please select");
			
            // The option count sets the visible rows through the same cap of 5.
            final String[] respOptionArray = getResources().getStringArray(R.array.vehicle_damage);
            dropdownRespOptions.setItems(respOptionArray);
            if (respOptionArray.length < RESPONSEOPTIONS_DROPDOWN_DISPLAY_ITEMS)
				dropdownRespOptions.setVisibleItemNo(respOptionArray.length);
			else
				dropdownRespOptions.setVisibleItemNo(RESPONSEOPTIONS_DROPDOWN_DISPLAY_ITEMS);

            final RadioButton rdoNA = (RadioButton) nestedView.findViewById(R.id.radioNA);

            if (isResonseNenessary)
            {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(R.id.radioYes, responseFieldType);
                rdoNA.setTag(R.id.radioNo, question.getRemoteEngineerQID());
            }
            else
                rdoNA.setVisibility(View.GONE);

            if(needReviewAnswer != null)
                if(AppointmentUtil.isStringEqualsIgnoreCase(needReviewAnswer.getAnswer(),"N/A")) {
                    rdoNA.setChecked(true);
                } else if(AppointmentUtil.isNotNull(needReviewAnswer.getAnswer())) {
                    dropdownRespOptions.setText(needReviewAnswer.getAnswer());
                }

            // Other opens the text entry dialog, labelled Vehicle Damage.
            dropdownRespOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					if (AppointmentUtil.isStringEquals(respOptionArray[position], "Other")) {
						showTextInputDialogEntry(dropdownRespOptions, "Vehicle Damage");
					} else {
						dropdownRespOptions.setText(respOptionArray[position]);
					}
				}
			});
            
            dropdownRespOptions.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (AppointmentUtil.isNotNull(dropdownRespOptions.getEditableText().toString()))
                        rdoNA.setChecked(false);
                }
            });
            
            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                    if (rdoNA.isChecked()) {
                        selectedAnswer = "N/A";
                        dropdownRespOptions.setText("");
                    } else {
                        selectedAnswer = "";
                    }

                    String[] nextGoToQuestionID = getNextGoToQuestionId(rdoNA.getTag(R.id.radioNo).toString(), selectedAnswer);

                    if (nextGoToQuestionID != null) {
                        questionAdvisory = nextGoToQuestionID[1];
                        if (AppointmentUtil.isNotNull(questionAdvisory)) {
                            displayAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                        } else {
                            hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                        }
                    } else {
                        hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                    }

                    selectedAnswer = "";
                    questionAdvisory = "";
                }
            });
        }

        //Vehicle Damage Location
        else if (responseFieldType.equals("Vehicle Damage Location")) {
            // Vehicle Damage Location uses R.array.vehicle_damage_location with the same Other
            // handling and its own label.
            nestedView = inflater.inflate(R.layout.widget_dropdown_qtn, null, false);
            final DropdownSpinner dropdownRespOptions = (DropdownSpinner) nestedView.findViewById(R.id.ddOptions);
            dropdownRespOptions.setTextSize(12);
            dropdownRespOptions.setItemTextColor(Color.BLACK);
            dropdownRespOptions.setText("Please select");

            // Resource-backed options, so editing the array changes the choices without touching
            // this code.
            final String[] respOptionArray = getResources().getStringArray(R.array.vehicle_damage_location);
            dropdownRespOptions.setItems(respOptionArray);
            if (respOptionArray.length < RESPONSEOPTIONS_DROPDOWN_DISPLAY_ITEMS)
                dropdownRespOptions.setVisibleItemNo(respOptionArray.length);
            else
                dropdownRespOptions.setVisibleItemNo(RESPONSEOPTIONS_DROPDOWN_DISPLAY_ITEMS);

            final RadioButton rdoNA = (RadioButton) nestedView.findViewById(R.id.radioNA);

            if (isResonseNenessary)
            {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(R.id.radioYes, responseFieldType);
                rdoNA.setTag(R.id.radioNo, question.getRemoteEngineerQID());
            }
            else
                rdoNA.setVisibility(View.GONE);

            if(needReviewAnswer != null)
                if(AppointmentUtil.isStringEqualsIgnoreCase(needReviewAnswer.getAnswer(),"N/A")) {
                    rdoNA.setChecked(true);
                } else if(AppointmentUtil.isNotNull(needReviewAnswer.getAnswer())) {
                    dropdownRespOptions.setText(needReviewAnswer.getAnswer());
                }

            dropdownRespOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    if (AppointmentUtil.isStringEquals(respOptionArray[position], "Other")) {
                        showTextInputDialogEntry(dropdownRespOptions, "Vehicle Damage Location");
                    } else {
                        dropdownRespOptions.setText(respOptionArray[position]);
                    }
                }
            });

            dropdownRespOptions.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (AppointmentUtil.isNotNull(dropdownRespOptions.getEditableText().toString()))
                        rdoNA.setChecked(false);
                }
            });

            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                    if (rdoNA.isChecked()) {
                        selectedAnswer = "N/A";
                        dropdownRespOptions.setText("");
                    } else {
                        selectedAnswer = "";
                    }

                    String[] nextGoToQuestionID = getNextGoToQuestionId(rdoNA.getTag(R.id.radioNo).toString(), selectedAnswer);

                    if (nextGoToQuestionID != null) {
                        questionAdvisory = nextGoToQuestionID[1];
                        if (AppointmentUtil.isNotNull(questionAdvisory)) {
                            displayAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                        } else {
                            hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                        }
                    } else {
                        hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                    }

                    selectedAnswer = "";
                    questionAdvisory = "";
                }
            });
        }

        //Med Bag Tag Colour
        else if (responseFieldType.equals("Med Bag Tag Colour")) {
            // Med Bag Tag Colour uses R.array.med_bag_tag_colour with the same Other handling.
            nestedView = inflater.inflate(R.layout.widget_dropdown_qtn, null, false);
            final DropdownSpinner dropdownRespOptions = (DropdownSpinner) nestedView.findViewById(R.id.ddOptions);
			dropdownRespOptions.setTextSize(12);
			dropdownRespOptions.setItemTextColor(Color.BLACK);
			dropdownRespOptions.setText("Please select");
			
            // The last dropdown type. Validation lists all five dropdown types together and reads
            // ddOptions for each.
            final String[] respOptionArray = getResources().getStringArray(R.array.med_bag_tag_colour);
            dropdownRespOptions.setItems(respOptionArray);
            if (respOptionArray.length < RESPONSEOPTIONS_DROPDOWN_DISPLAY_ITEMS)
				dropdownRespOptions.setVisibleItemNo(respOptionArray.length);
			else
				dropdownRespOptions.setVisibleItemNo(RESPONSEOPTIONS_DROPDOWN_DISPLAY_ITEMS);
			
            final RadioButton rdoNA = (RadioButton) nestedView.findViewById(R.id.radioNA);

            if (isResonseNenessary)
            {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(R.id.radioYes, responseFieldType);
                rdoNA.setTag(R.id.radioNo, question.getRemoteEngineerQID());
            }
            else
                rdoNA.setVisibility(View.GONE);

            if(needReviewAnswer != null)
                if(AppointmentUtil.isStringEqualsIgnoreCase(needReviewAnswer.getAnswer(),"N/A")) {
                    rdoNA.setChecked(true);
                } else if(AppointmentUtil.isNotNull(needReviewAnswer.getAnswer())) {
                    dropdownRespOptions.setText(needReviewAnswer.getAnswer());
                }

            // Other opens the text entry dialog, labelled Med Bag Tag Colour.
            dropdownRespOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					if (AppointmentUtil.isStringEquals(respOptionArray[position], "Other")) {
						showTextInputDialogEntry(dropdownRespOptions, "Med Bag Tag Colour");
					} else {
						dropdownRespOptions.setText(respOptionArray[position]);
					}
				}
			});
            
            dropdownRespOptions.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (AppointmentUtil.isNotNull(dropdownRespOptions.getEditableText().toString()))
                        rdoNA.setChecked(false);
                }
            });
            
            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                    if (rdoNA.isChecked()) {
                        selectedAnswer = "N/A";
                        dropdownRespOptions.setText("");
                    } else {
                        selectedAnswer = "";
                    }

                    String[] nextGoToQuestionID = getNextGoToQuestionId(rdoNA.getTag(R.id.radioNo).toString(), selectedAnswer);

                    if (nextGoToQuestionID != null) {
                        questionAdvisory = nextGoToQuestionID[1];
                        if (AppointmentUtil.isNotNull(questionAdvisory)) {
                            displayAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                        } else {
                            hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                        }
                    } else {
                        hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                    }

                    selectedAnswer = "";
                    questionAdvisory = "";
                }
            });
        }


        // Null when no branch matched the type name, for example an empty name from
        // getResponseFieldType.
        return nestedView;
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only RESULT_OK results are handled here, so a cancelled scan, photo or skip screen
		// changes nothing. super is still called for every result.
		if (resultCode == RESULT_OK) {
			// Scanner result. A null parse result or null content leaves the serial box untouched.
			if(requestCode == IntentIntegrator.REQUEST_CODE){// from scanner
				IntentResult scanResult = null ;
				scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
				if(scanResult==null)
					return;

				// The content goes into whichever box etResponseScan points at. That box's watcher
				// then unchecks N/A.
				String scanContent = scanResult.getContents();
				if(scanContent != null)
					etResponseScan.setText(scanContent);
			} else if (requestCode == 99) {// from camera
				// Camera result. processPhotoUpdate will read TEMP_PHOTO_FILE, which was set by
				// getTakePhotoFile, and the flag defers that work to onResume.
				thumb=null;
				isPhotoPicked=false;
				isPictureTaken =true;
			} else if (requestCode == 401) {//from gallery
				// Gallery result. With no data, nothing is set and onResume does nothing.
				if (data != null) {
					thumb=null;
					// FileUtil.genBitmapPath turns the picked content into a file path.
					// TEMP_PHOTO_FILE stays the output file.
					String path = FileUtil.genBitmapPath(getContentResolver(), data);
					tempPicPhotoFile = new File(path);
					isPhotoPicked =true;
					isPictureTaken =false;
				}
			}else if(requestCode == 107){
				isRemoteQuestionsScreenDisplayed = false;
				setResult(RESULT_OK);
				finish();
			}
		}

		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	protected void onResume() {
		// Processes a pending camera or gallery photo on return. This works because
		// onActivityResult runs before onResume when an activity returns to the front.
		if(isPhotoPicked || isPictureTaken){
			if(isPictureTaken){
				// Every early return still calls super.onResume, which Android requires of each
				// override.
				if(TEMP_PHOTO_FILE==null){
					makeToast("Unable to attach image to upload. Please try again.");
					super.onResume();
					return;
				}
				// The camera image is processed from the same file it was written to.
				processPhotoUpdate(TEMP_PHOTO_FILE);
			}else if(isPhotoPicked){
				if(tempPicPhotoFile==null){
					makeToast("Unable to attach image to upload. Please try again.");
					super.onResume();
					return;
				}
				// For a gallery pick, the picked file is the source and TEMP_PHOTO_FILE becomes
				// the destination inside processPhotoUpdate.
				processPhotoUpdate(tempPicPhotoFile);
			}
		}
		super.onResume();
	}

	/**
	 * Scales the chosen image, draws on it, saves it as JPEG into TEMP_PHOTO_FILE, makes a
	 * thumbnail, uploads when settings allow, stores the thumbnail in the cache folder and marks
	 * the question's photo as taken. The flags are cleared only at the end. An early return or an
	 * IOException leaves them set, so the next onResume tries again.
	 */
	private void processPhotoUpdate(File tempPhotoFile){

			try {
				// The image is loaded through FileUtil.createBitmap with 1000 and 800 as its size
				// arguments. A null result skips drawing, saving and thumbnail creation.
				Bitmap orgbm = FileUtil.createBitmap(tempPhotoFile, 1000, 800);

				if(orgbm!=null){
					Log.d("ImageCrop","Scaled Photo W,h" + orgbm.getWidth() + ", " + orgbm.getHeight());

					// The scaled bitmap goes through DrawTextOnImage.drawPic before it is saved,
					// and drawText keeps it in a field.
					drawText = new DrawTextOnImage(orgbm);
					drawText.drawPic();

					// Without a destination file there is nowhere to save, so the method returns
					// with the flags still set.
					if(TEMP_PHOTO_FILE==null){
						return;
					}

					// For a gallery pick, this writes the drawn image into the app's own photo
					// file. The uploaded name and the thumbnail name therefore come from
					// TEMP_PHOTO_FILE.
					drawText.saveJPEGBitmap(TEMP_PHOTO_FILE);

					// The thumbnail, with 256 and 192 as size arguments, is made from the source
					// file passed in. For a camera photo, that is TEMP_PHOTO_FILE itself after the
					// save above.
					thumb = FileUtil.genThumbnail(tempPhotoFile.getAbsolutePath(), 256, 192);
				}

				// The same destination check is repeated for the path where bitmap creation failed
				// and the block above was skipped.
				if(TEMP_PHOTO_FILE==null){
					makeToast("Unable to attach image to upload. Please try again.");
					return;
				}

				// The thumbnail file name is derived from the photo's file name, so the two can be
				// matched later.
				String phoneFileName = FileUtil.getThumbFilenameWithFilename(TEMP_PHOTO_FILE.getName());

				ehArrLst.clear();
				
				// Uploads only when the settings flag checked here is set. The upload carries the
				// template ID, question ID, appliance set as a string, the IMAGE type, the file
				// name and the question text.
				if(getSettingsBean().isSkylineURLChoosed()){
					uploadQuestionPhotoToSkyline(reQTemplate.getQuestionTemplateID(), currentDisplayedQuestionID, String.valueOf(AdditionalQuestionSet), "IMAGE", "Remote Question Photo", TEMP_PHOTO_FILE.getName(), currentDisplayedQuestion,null,null);
				}
				
				
				
		    	// The thumbnail is saved under the internal /cache folder, with the derived name.
		    	File thumbImageFile = FileUtil.genInternalPhotoFilename(this, "/cache", "/"+phoneFileName, true);
				String otherThumbImagePath = thumbImageFile.getAbsolutePath();
				FileUtil.savePhoto2SDCard(thumb, otherThumbImagePath);
			    
				// Recording true here satisfies the photo check in getAnswersInQustionsLayout and
				// disables the camera icon at the next rebuild.
				photosTakenIds.put(currentDisplayedQuestionID, true);
				
				// reset flags
		    	isPhotoPicked=false;
				// Both flags are cleared only after a full run, so onResume does not process the
				// same photo twice.
				isPictureTaken=false;

			} catch (IOException e) {
				// On failure, the stack trace is printed and the flags stay set.
				e.printStackTrace();
			}
	}

	/**
	 * For each question in sort order, finds its row by the question-ID tag, reads and checks the
	 * answer by field type, checks the photo, and adds one REQandA to reQandAs. Returns false at
	 * the first failure, after a dialog naming the question. Returns true when every question
	 * passes. A question with no matching row adds nothing.
	 */
	private boolean getAnswersInQustionsLayout(){
		for (ReQuestion obj : reQuestions) {
			// Every question rescans the rows from the top. With n questions this is about n times
			// the row count in comparisons.
			int childCount = tblReQuestionsFlat.getChildCount();
			for (int i = 0; i < childCount; i++) {
				TableRow tblRowParent = (TableRow) tblReQuestionsFlat.getChildAt(i);
				// The comment and advisory rows carry prefixed tags, so the equals test below
				// picks out the question row.
				if(tblRowParent.getTag()==null)
					continue;

				String rowTag = tblRowParent.getTag().toString();
				if (rowTag.equals(obj.getRemoteEngineerQID())) {
					// The same type name that chose the widget in inflateLayout now chooses which
					// views to read.
					String responseFieldType = getResponseFieldType(obj.getResponseFieldTypeID());
					String answer = "",comment="";

					// compulsory controls the emptiness checks below. allowNA lets a checked N/A
					// stand in for a typed answer.
					boolean compulsory = AppointmentUtil.isTrue(obj.getCompulsory());
					boolean allowNA = obj.isAllowNA();

					// Plain Yes/No: a compulsory question needs some checked button. The saved
					// answer is that button's label, and an optional unanswered question saves an
					// empty answer.
					if (responseFieldType.equals("Yes/No")) {
						RadioGroup rgYN = (RadioGroup) tblRowParent.findViewById(R.id.radioGroupYN);
						int checkedRBId = rgYN.getCheckedRadioButtonId();

						if (compulsory) {
							// -1 is what RadioGroup reports when no button is checked.
							if (checkedRBId == -1) {
								String msgStr = String.format(getString(R.string.field_mandatory), " Option for " + obj.getQuestion());
								showModelDialog(msgStr);
								return false;
							}
							RadioButton rBtnYN = (RadioButton) tblRowParent.findViewById(checkedRBId);
							answer = rBtnYN.getText().toString();
						} else {
							if (checkedRBId == -1) {
								answer = "";
							} else {
								RadioButton rBtnYN = (RadioButton) tblRowParent.findViewById(checkedRBId);
								answer = rBtnYN.getText().toString();
							}
						}
					} else if (responseFieldType.equals("Yes/No (Comments on Yes)")  ||
							responseFieldType.equals("Yes/No (Comments on No)")  ||
							responseFieldType.equals("Yes/No (Comments on Yes/No)")) {
						// Comment Yes/No types read the radio answer and also the comment text
						// from the row that follows.
						RadioGroup rgYN = (RadioGroup) tblRowParent.findViewById(R.id.radioGroupYN);
						int checkedRBId = rgYN.getCheckedRadioButtonId();

						// This relies on showReQuestions adding the comment row immediately after
						// the question row. Any row inserted between them would make this read the
						// wrong row.
						TableRow commentRow = (TableRow) tblReQuestionsFlat.getChildAt(i+1);
						EditText commentText = (EditText) commentRow.findViewById(R.id.etComment);
						comment = commentText.getEditableText().toString();

						if (compulsory) {
							if (checkedRBId == -1) {
								String msgStr = String.format(getString(R.string.field_mandatory), " Option for " + obj.getQuestion());
								showModelDialog(msgStr);
								return false;
							}
							
							// The comment is mandatory only while its row is visible, that is,
							// when the chosen answer opened it or a stored comment was shown.
							// Example: with Comments on No, checking No with an empty comment is
							// rejected, while checking Yes hides the row and passes.
							if(commentRow.getVisibility() == TableRow.VISIBLE ){
								if(!AppointmentUtil.isNotNull(comment)){
									String msgStr = String.format(getString(R.string.field_mandatory_enter), "Comment for " + obj.getQuestion());
									showModelDialog(msgStr);
									return false;
								}
							}
							
							RadioButton rBtnYN = (RadioButton) tblRowParent.findViewById(checkedRBId);
							answer = rBtnYN.getText().toString();
						} else {
							// An optional question takes whatever is checked and does not check
							// the comment.
							if (checkedRBId == -1) {
								answer = "";
							} else {
								RadioButton rBtnYN = (RadioButton) tblRowParent.findViewById(checkedRBId);
								answer = rBtnYN.getText().toString();
							}
							
							if(!AppointmentUtil.isNotNull(comment)){
								comment="";
							}
						}
						
						if(AppointmentUtil.isNotNull(comment)){
							String answerWithComment = answer + " - " + comment;
						}

					}else if (responseFieldType.equals("Pass/Fail")) {
						// Plain Pass/Fail is read the same way as plain Yes/No, from radioGroupPF.
						RadioGroup rgPF = (RadioGroup) tblRowParent.findViewById(R.id.radioGroupPF);
						int checkedRBId = rgPF.getCheckedRadioButtonId();

						if (compulsory) {
							if (checkedRBId == -1) {
								String msgStr = String.format(getString(R.string.field_mandatory), " Option for " + obj.getQuestion());
								showModelDialog(msgStr);
								return false;
							}
							RadioButton rBtnPF = (RadioButton) tblRowParent.findViewById(checkedRBId);
							answer = rBtnPF.getText().toString();
						} else {
							if (checkedRBId == -1) {
								answer = "";
							} else {
								RadioButton rBtnPF = (RadioButton) tblRowParent.findViewById(checkedRBId);
								answer = rBtnPF.getText().toString();
							}
						}
					}else if (responseFieldType.equals("Pass/Fail (Comments on Pass)")  ||
							responseFieldType.equals("Pass/Fail (Comments on Fail)")  ||
							responseFieldType.equals("Pass/Fail (Comments on Pass/Fail)")) {
						// Comment Pass/Fail types are read the same way as the comment Yes/No
						// types, including the comment from row i+1.
						RadioGroup rgPF = (RadioGroup) tblRowParent.findViewById(R.id.radioGroupPF);
						int checkedRBId = rgPF.getCheckedRadioButtonId();

						TableRow commentRow = (TableRow) tblReQuestionsFlat.getChildAt(i+1);
						EditText commentText = (EditText) commentRow.findViewById(R.id.etComment);
						comment = commentText.getEditableText().toString();
						
						if (compulsory) {
							if (checkedRBId == -1) {
								String msgStr = String.format(getString(R.string.field_mandatory), " Option for " + obj.getQuestion());
								showModelDialog(msgStr);
								return false;
							}
							
							// As with Yes/No, the comment is required only while its row is shown.
							if(commentRow.getVisibility() == TableRow.VISIBLE ){
								if(!AppointmentUtil.isNotNull(comment)){
									String msgStr = String.format(getString(R.string.field_mandatory_enter), "Comment for " + obj.getQuestion());
									showModelDialog(msgStr);
									return false;
								}
							}
							
							RadioButton rBtnPF = (RadioButton) tblRowParent.findViewById(checkedRBId);
							answer = rBtnPF.getText().toString();

						} else {
							if (checkedRBId == -1) {
								answer = "";
							} else {
								RadioButton rBtnPF = (RadioButton) tblRowParent.findViewById(checkedRBId);
								answer = rBtnPF.getText().toString();
							}
							
							if(!AppointmentUtil.isNotNull(comment)){
								comment="";
							}
						}
						
						if(AppointmentUtil.isNotNull(comment)){
							String answerWithComment = answer + " - " + comment;
						}
					} else if (responseFieldType.equals("Date")) {
						// Date: a compulsory question with allowNA accepts N/A in place of a date,
						// and without allowNA it needs a date. An empty answer with N/A checked is
						// saved as the N/A button's label.
						TextView dateText = (TextView) tblRowParent.findViewById(R.id.dateResponse);
						RadioButton radioNA = (RadioButton) tblRowParent.findViewById(R.id.radioNA);
						answer = dateText.getEditableText().toString();

						if (compulsory) {
							if (allowNA) {
								if (!AppointmentUtil.isNotNull(answer) && !radioNA.isChecked()) {
									String msgStr = String.format(getString(R.string.field_mandatory), " for " + obj.getQuestion());
									showModelDialog(msgStr);
									return false;
								}
							} else {
								if (!AppointmentUtil.isNotNull(answer)) {
									String msgStr = String.format(getString(R.string.field_mandatory), " for " + obj.getQuestion());
									showModelDialog(msgStr);
									return false;
								}
							}
						}
						// This swap applies whether or not the question is compulsory, so a
						// checked N/A is saved even on optional questions.
						if(!AppointmentUtil.isNotNull(answer)){
							if(radioNA.isChecked())
								answer = radioNA.getText().toString();
						}
					} else if (responseFieldType.equals("Free Text") || 
							responseFieldType.equals("Serial Number") ) {
						// Free Text and Serial Number both read etResponse, with the same
						// compulsory and N/A rules as Date.
						EditText responseText = (EditText) tblRowParent.findViewById(R.id.etResponse);
						RadioButton radioNA = (RadioButton) tblRowParent.findViewById(R.id.radioNA);
						answer = responseText.getEditableText().toString();

						if (compulsory) {
							if (allowNA) {
								if (!AppointmentUtil.isNotNull(answer) && !radioNA.isChecked()) {
									String msgStr = String.format(getString(R.string.field_mandatory), " for " + obj.getQuestion());
									showModelDialog(msgStr);
									return false;
								}
							} else {
								if (!AppointmentUtil.isNotNull(answer)) {
									String msgStr = String.format(getString(R.string.field_mandatory), " for " + obj.getQuestion());
									showModelDialog(msgStr);
									return false;
								}
							}
						}
						if(!AppointmentUtil.isNotNull(answer)){
							if(radioNA.isChecked())
								answer = radioNA.getText().toString();
						}

						// Serial numbers are saved in upper case. Example: ab12c becomes AB12C. An
						// N/A label is upper-cased too.
						if (responseFieldType.equals("Serial Number")) {
							answer = answer.toUpperCase();
						} 
					} else if (responseFieldType.equals("Free Text Area (Multi Line)")) {
						// The multi-line type reads etMultiResponse, the box shown for it in
						// inflateLayout.
						EditText responseText = (EditText) tblRowParent.findViewById(R.id.etMultiResponse);
						RadioButton radioNA = (RadioButton) tblRowParent.findViewById(R.id.radioNA);
						answer = responseText.getEditableText().toString();

						if (compulsory) {
							if (allowNA) {
								if (!AppointmentUtil.isNotNull(answer) && !radioNA.isChecked()) {
									String msgStr = String.format(getString(R.string.field_mandatory), " for " + obj.getQuestion());
									showModelDialog(msgStr);
									return false;
								}
							} else {
								if (!AppointmentUtil.isNotNull(answer)) {
									String msgStr = String.format(getString(R.string.field_mandatory), " for " + obj.getQuestion());
									showModelDialog(msgStr);
									return false;
								}
							}
						}
						if(!AppointmentUtil.isNotNull(answer)){
							if(radioNA.isChecked())
								answer = radioNA.getText().toString();
						}
					} else if (responseFieldType.equals("Numeric") ||
							responseFieldType.equals("Decimal") ||
							responseFieldType.equals("Ohms") ||
							responseFieldType.equals("MOhms") ||
							responseFieldType.equals("MWcm2") ||
							responseFieldType.equals("kw") ||
							responseFieldType.equals("ppm") ||
							responseFieldType.equals("Co2") ||
							responseFieldType.equals("mb")) {
						// All nine number types read etValueResp. Only presence is checked here,
						// with no range or format test.
						EditText responseText = (EditText) tblRowParent.findViewById(R.id.etValueResp);
						RadioButton radioNA = (RadioButton) tblRowParent.findViewById(R.id.radioNA);
						answer = responseText.getEditableText().toString();

						if (compulsory) {
							if (allowNA) {
								if (!AppointmentUtil.isNotNull(answer) && !radioNA.isChecked()) {
									String msgStr = String.format(getString(R.string.field_mandatory), " for " + obj.getQuestion());
									showModelDialog(msgStr);
									return false;
								}
							} else {
								if (!AppointmentUtil.isNotNull(answer)) {
									String msgStr = String.format(getString(R.string.field_mandatory), " for " + obj.getQuestion());
									showModelDialog(msgStr);
									return false;
								}
							}
						}
						if(!AppointmentUtil.isNotNull(answer)){
							if(radioNA.isChecked())
								answer = radioNA.getText().toString();
						}

					} else if (responseFieldType.equals("Select Enum From Table.Field")||
							responseFieldType.equals("Fraction Level")||
							responseFieldType.equals("Vehicle Damage")||
							responseFieldType.equals("Vehicle Damage Location")||
							responseFieldType.equals("Med Bag Tag Colour")
							) {
						// Dropdown types read the spinner text, and the placeholder becomes empty
						// before the checks. Example: an untouched compulsory dropdown without N/A
						// fails with the mandatory message.
						DropdownSpinner dropdownSpinner = (DropdownSpinner) tblRowParent.findViewById(R.id.ddOptions);
						RadioButton radioNA = (RadioButton) tblRowParent.findViewById(R.id.radioNA);

						answer = dropdownSpinner.getText().toString();
						if(answer.equals("Please select")){
							answer ="";
						}

						if (compulsory) {
							if (allowNA) {
								if (!AppointmentUtil.isNotNull(answer) && !radioNA.isChecked()) {
									String msgStr = String.format(getString(R.string.field_mandatory), " for " + obj.getQuestion());
									showModelDialog(msgStr);
									return false;
								}
							} else {
								if (!AppointmentUtil.isNotNull(answer)) {
									String msgStr = String.format(getString(R.string.field_mandatory), " for " + obj.getQuestion());
									showModelDialog(msgStr);
									return false;
								}
							}
						}
						if(!AppointmentUtil.isNotNull(answer)){
							if(radioNA.isChecked())
								answer = radioNA.getText().toString();
						}
					}

					// Photo questions need a true entry in photosTakenIds, whether or not they are
					// compulsory. An empty map, a missing key and a false value all give the same
					// message.
					if(AppointmentUtil.isTrue(obj.getPhoto())){
						if(photosTakenIds.size()>0){
							if(photosTakenIds.containsKey(obj.getRemoteEngineerQID())){
								boolean isPhotoTaken = photosTakenIds.get(obj.getRemoteEngineerQID());
								if(!isPhotoTaken){
									String msgStr = String.format(getString(R.string.field_mandatory_photo), " for " + obj.getQuestion());
									showModelDialog(msgStr);
									return false;
								}
							}else{
								String msgStr = String.format(getString(R.string.field_mandatory_photo), " for " + obj.getQuestion());
								showModelDialog(msgStr);
								return false;
							}
						}else{
							String msgStr = String.format(getString(R.string.field_mandatory_photo), " for " + obj.getQuestion());
							showModelDialog(msgStr);
							return false;
						}
					}

					// Builds the answer with the template ID from the intent and the set number as
					// a string. Answers and comments that fail isNotNull are stored as empty
					// strings.
					REQandA reQandA = new REQandA();
					reQandA.setAppointmentID(getCurrentAppID());
					reQandA.setTemplateID(currentDisplayedTemplateID);
					reQandA.setQuestionID(obj.getRemoteEngineerQID());
					reQandA.setAdditionalApplianceCount(String.valueOf(AdditionalQuestionSet));
					if(AppointmentUtil.isNotNull(answer)){
						reQandA.setAnswer(answer);
					}else
						reQandA.setAnswer("");

					if(AppointmentUtil.isNotNull(comment)){
						reQandA.setComment(comment);
					}else
						reQandA.setComment("");

					reQandAs.add(reQandA);

					// Stops scanning rows once this question's row is found and the question moves
					// to the next one.
					break;
				}
			}
		}
		// Reached only when no check returned false. The caller then writes every collected
		// answer.
		return true;
	}

	/**
	 * Shows the first row whose tag equals the given text. Callers pass "Comment " plus a question
	 * ID, and the capital C must match the tag set in showReQuestions.
	 */
	private void displayComment(String question){
		int childCount = tblReQuestionsFlat.getChildCount();
		for (int i = 0; i < childCount; i++) {
			TableRow tblRowParent = (TableRow) tblReQuestionsFlat.getChildAt(i);
			if(tblRowParent.getTag()==null)
				continue;
			String rowTag = tblRowParent.getTag().toString();
			if (rowTag.equals(question)) {
				tblRowParent.setVisibility(TableRow.VISIBLE);
				break;
			}
		}
	}

	/**
	 * Hides the first row with the given tag. The comment text stays in its box and is still read
	 * and saved by validation.
	 */
	private void hideComment(String question){
		int childCount = tblReQuestionsFlat.getChildCount();
		for (int i = 0; i < childCount; i++) {
			TableRow tblRowParent = (TableRow) tblReQuestionsFlat.getChildAt(i);
			if(tblRowParent.getTag()==null)
				continue;
			String rowTag = tblRowParent.getTag().toString();
			if (rowTag.equals(question)) {
				tblRowParent.setVisibility(TableRow.GONE);
				break;
			}
		}
	}

	/**
	 * Shows the advisory row whose tag matches, lower-case "advisory " plus a question ID, and
	 * puts the text into its tvAdvice view.
	 */
	private void displayAdvisory(String questionId,String advisory){
		int childCount = tblReQuestionsFlat.getChildCount();
		for (int i = 0; i < childCount; i++) {
			TableRow tblRowParent = (TableRow) tblReQuestionsFlat.getChildAt(i);
			if(tblRowParent.getTag()==null)
				continue;
			String rowTag = tblRowParent.getTag().toString();
			if (rowTag.equals(questionId)) {
				tblRowParent.setVisibility(TableRow.VISIBLE);

				TextView tvAdvice = (TextView) tblRowParent.findViewById(R.id.tvAdvice);
				tvAdvice.setText(advisory);
				break;
			}
		}
	}

	/**
	 * Hides the advisory row and overwrites tvAdvice with the given text, which callers pass as an
	 * empty or null advisory.
	 */
	private void hideAdvisory(String questionId,String advisory){
		int childCount = tblReQuestionsFlat.getChildCount();
		for (int i = 0; i < childCount; i++) {
			TableRow tblRowParent = (TableRow) tblReQuestionsFlat.getChildAt(i);
			if(tblRowParent.getTag()==null)
				continue;
			String rowTag = tblRowParent.getTag().toString();
			if (rowTag.equals(questionId)) {
				tblRowParent.setVisibility(TableRow.GONE);

				TextView tvAdvice = (TextView) tblRowParent.findViewById(R.id.tvAdvice);
				tvAdvice.setText(advisory);
				break;
			}
		}
	}

	/**
	 * Finds the go-to rule for a question ID. Only when the answer is N/A, ignoring case, it
	 * returns the N/A go-to question ID at index 0 and the N/A advisory at index 1. Any other
	 * answer, or a question without a rule, gets null. Example: n/a on a question with a rule
	 * returns that pair, while Yes returns null and the caller hides the advisory.
	 */
	private String[] getNextGoToQuestionId(String QId, String answer){
		ReQuestionGoTo reQuestionGoTo = reQuestionsResp.getRemoteEngineerQuestions().getQuestionDefaults().getReQuestionsGoToWithQuestionID(QId);
		if(reQuestionGoTo!=null){
			String[] goToQuestionIDTitle = new String[2];
			if(AppointmentUtil.isStringEqualsIgnoreCase(answer, "N/A")){
				goToQuestionIDTitle[0] = reQuestionGoTo.getGoToNARemoteEngineerQuestionsID();
				goToQuestionIDTitle[1] = reQuestionGoTo.getGoToNAAdvisory();
				return goToQuestionIDTitle;
			}
		}
		return null;
	}

    /**
     * Applies the app theme colours when a theme is loaded, each colour only when present. Save
     * and Cancel get button backgrounds only when both the default and selected colours exist.
     * Their text colours are set only when both font colours exist as well. Add Appliance is not
     * styled here.
     */
    private void applyCustomThemeColors (){

        RemoteEngineeringAppThemeResponse appThemeResponse = getRemoteEngineeringAppThemeResponse();

        if (appThemeResponse != null && appThemeResponse.getAppTheme() !=null) {
            String headerBackGroundColour = appThemeResponse.getAppTheme().getHeaderBackGroundColour();
            String globalBackgroundColour = appThemeResponse.getAppTheme().getGlobalBackgroundColour();
            String defaultButtonColour = appThemeResponse.getAppTheme().getDefaultButtonColour();
            String selectedButtonColour = appThemeResponse.getAppTheme().getSelectedButtonColour();
            String headerFontColour = appThemeResponse.getAppTheme().getHeaderFontColour();
            String defaultButtonFontColour = appThemeResponse.getAppTheme().getDefaultButtonFontColour();
            String selectedButtonFontColour = appThemeResponse.getAppTheme().getSelectedButtonFontColour();

            // The header font colour is applied through applyFontColour on the title bar, which
            // receives the whole group.
            if (AppointmentUtil.isNotNull(headerFontColour)) {
                ViewGroup titleBar = findViewById(R.id.titleBar);
                applyFontColour(titleBar,FileUtil.convertToColorInt(headerFontColour));
            }

            if (AppointmentUtil.isNotNull(headerBackGroundColour)) {

                findViewById(R.id.titleBar).setBackgroundColor(FileUtil.convertToColorInt(headerBackGroundColour));
            }

            if (AppointmentUtil.isNotNull(globalBackgroundColour)) {
                findViewById(R.id.globalLayout).setBackgroundColor(FileUtil.convertToColorInt(globalBackgroundColour));
            }

            // Both button colours are needed, because the selector pairs a normal colour with a
            // selected colour.
            if (AppointmentUtil.isNotNull(defaultButtonColour) && AppointmentUtil.isNotNull(selectedButtonColour)) {
                findViewById(R.id.save).setBackground(applyButtonSelector(FileUtil.convertToColorInt(defaultButtonColour), FileUtil.convertToColorInt(selectedButtonColour)));
                findViewById(R.id.cancel).setBackground(applyButtonSelector(FileUtil.convertToColorInt(defaultButtonColour), FileUtil.convertToColorInt(selectedButtonColour)));

                // Font colours sit inside the button-colour check, so they are applied only when
                // button backgrounds were applied too.
                if (AppointmentUtil.isNotNull(defaultButtonFontColour) && AppointmentUtil.isNotNull(selectedButtonFontColour)) {
                    ((Button) findViewById(R.id.save)).setTextColor(applyTextSelector(FileUtil.convertToColorInt(defaultButtonFontColour), FileUtil.convertToColorInt(selectedButtonFontColour)));
                    ((Button) findViewById(R.id.cancel)).setTextColor(applyTextSelector(FileUtil.convertToColorInt(defaultButtonFontColour), FileUtil.convertToColorInt(selectedButtonFontColour)));
                }

            }
        }
    }

    @Override
    public void onBackPressed() {
        // Clears the shown flag before the normal back handling closes the screen without saving.
        isRemoteQuestionsScreenDisplayed = false;
        super.onBackPressed();
    }

    // Handles the response to a permission request.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult requestCode ->"+requestCode);

        // An empty result array, which Android delivers when the request is interrupted, is
        // ignored.
        if (grantResults!=null && grantResults.length>0) {
            switch (requestCode) {
                // Camera permission request
                case 96: {

                    // Granted: the camera starts straight away, continuing the photo flow that
                    // getTakePhotoFile began.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        startCamera(false);
                    } else {
                        Toast.makeText(this, whichPermission + " Denied.", Toast.LENGTH_SHORT).show();
                        // If Android still allows a rationale, the user is offered another
                        // request. Otherwise the user has blocked further prompts, and only the
                        // app settings screen can grant the permission.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, whichPermission)) {
                            showPermissionMessageOKCancel("Permission Denied", "RE App need permission to use Camera.\n\nPlease allow this permission?", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            ActivityCompat.requestPermissions(RemoteQuestionsFlatTypeWithReviewActivityAdv.this, new String[]{whichPermission},
                                                    96);
                                        }
                                    },
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            makeToast("You cannot Take Photo using camera.");

                                        }
                                    });
                        } else {
                            showPermissionMessageOKCancel("Permission Denied", "RE App camera feature doesn't work properly without this permission. Please enable permission in device\n\nSettings -> Apps -> Remote Engineer -> Permissions.", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            requestAppSettings();
                                        }
                                    },
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            makeToast("You cannot Take Photo using camera.");

                                        }
                                    });
                        }
                    }
                    break;
                }

                // Other request codes go to the superclass handler.
                default:
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }


    }
}

package com.syneren.remoteengineering.advance;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.syneren.remoteengineering.AbstractActivity;
import com.syneren.remoteengineering.R;
import com.syneren.remoteengineering.ReQuestionSkippedReasonActivity;
import com.syneren.remoteengineering.beans.REQandA;
import com.syneren.remoteengineering.beans.appointment.Appointment;
import com.syneren.remoteengineering.beans.appointment.UnitDetails;
import com.syneren.remoteengineering.beans.lookups.ReQuestion;
import com.syneren.remoteengineering.beans.lookups.RemoteEngineerQuestionTemplate;
import com.syneren.remoteengineering.beans.response.LookupRemoteQuestionsResponse;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.utils.ThemeUtil;
import com.syneren.remoteengineering.widget.DrawTextOnImage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class RemoteQuestionsFlatTypeWithReviewActivityAdv extends AbstractActivity {

	private static final int RESPONSEOPTIONS_DROPDOWN_DISPLAY_ITEMS = 5;

	private String currentDisplayedTemplateID, currentDisplayedQuestionID = "";

	private String currentDisplayedQuestion = "";

	private TextView reQTitle, reQ_desc;

	private RemoteEngineerQuestionTemplate reQTemplate;

	private DrawTextOnImage drawText;

	private int AdditionalQuestionSet = 1;

	private ArrayList<REQandA> reQandAs;

	private int whichScreen;

	private LayoutInflater inflater;

	private TableLayout tblReQuestionsFlat;

	private ArrayList<ReQuestion> reQuestions;

	private LookupRemoteQuestionsResponse reQuestionsResp;

	private HashMap<String, String> respnseFieldTypesHm;

	private boolean isAddEndInstructions = false;

	private EditText etResponseScan;

	private String questionAdvisory;

	private String selectedAnswer;

	private class SortOrderComparator implements Comparator<ReQuestion> {
		@Override
		public int compare(ReQuestion reQuestion, ReQuestion reQuestion2) {
			// Questions are shown in ascending sort order.
			return reQuestion.getSortOrderInt().compareTo(reQuestion2.getSortOrderInt());
		}
	}

	/**
	 * These keys are resource IDs only because View.setTag(int, Object) needs an application
	 * resource ID as its key; the tags they store have nothing to do with those widgets.
	 */
	private static final int 	JOBQIDKEY = R.id.tvPopAPIFieldName, 
							JOBRESPONSEKEY = R.id.tvQuestion,
							FIELDKEY = R.id.radioYes,
							QIDKEY = R.id.radioNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is applied before setContentView so the inflated layout picks it up.
		ThemeUtil.applyDialogTheme(this, getSettingsBean().isAppliedLargeFontTheme(),false);
		setContentView(R.layout.activity_remote_questions_flattypereview_adv);
		TAG = "RemoteQuestionsFlatTypeWithReviewActivityAdv";
		isRemoteQuestionsScreenDisplayed = true;
		applyDialogActivityWidth();

		reQTitle = (TextView) findViewById(R.id.reQ_title);
		reQ_desc = (TextView) findViewById(R.id.reQ_desc);
		tblReQuestionsFlat = (TableLayout) findViewById(R.id.tblReQuestions);

		currentDisplayedTemplateID = getIntent().getStringExtra("criteria_template_id");
		// "which" holds a string resource ID from the caller and is compared with
		// R.string.Start_Of_Day_Routine on save. -1 means none was passed.
		whichScreen = getIntent().getIntExtra("which", -1);
		// Appliance sets are numbered from 1 when the caller passes none.
		AdditionalQuestionSet = getIntent().getIntExtra("ApplianceNumber", 1);
		Log.d(TAG, "RE Questions TemplateId " + currentDisplayedTemplateID);

		inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);

		// Without a lookup response, template or questions, the table and save button keep their
		// layout state and no rows are built.
		if (getLookupRemoteQuestionsResponse() != null) {
			reQuestionsResp = getLookupRemoteQuestionsResponse();
			reQTemplate = reQuestionsResp.getRemoteEngineerQuestionTemplateWithTemplateId(currentDisplayedTemplateID);

			respnseFieldTypesHm = reQuestionsResp.getRemoteEngineerQuestions().getQuestionDefaults().getResponseFieldTypesHm();
			if (reQTemplate != null) {

				reQuestions = reQuestionsResp.getReQuestionsWithTemplateId(reQTemplate.getQuestionTemplateID());
				if (reQuestions != null && reQuestions.size() > 0) {
                    Log.d(TAG, "RE Questions Size " + reQuestions.size());
					SortOrderComparator st = new SortOrderComparator();
					Collections.sort(reQuestions, st);

					reQTitle.setText(reQTemplate.getTemplateName());
					if (AppointmentUtil.isNotNull(reQTemplate.getTemplateDescription())) {
						reQ_desc.setText(Html.fromHtml(reQTemplate.getTemplateDescription()));
					}
					tblReQuestionsFlat.setVisibility(View.VISIBLE);
					findViewById(R.id.save).setVisibility(View.VISIBLE);
					if (!AppointmentUtil.isTrue(reQTemplate.getAdditionalApplicance())) {
						findViewById(R.id.addAppliance).setVisibility(View.GONE);
					}else{findViewById(R.id.addAppliance).setVisibility(View.VISIBLE);
						if(AppointmentUtil.isNotNull(reQTemplate.getRepeatBtnLabel()))
						{((Button)findViewById(R.id.addAppliance)).setText(reQTemplate.getRepeatBtnLabel()); }}

					// The end-instructions row is only added once a template with questions has
					// loaded, so reQTemplate is non-null when it is read.
					isAddEndInstructions = true;
					// Must exist before showReQuestions, which reads it for every photo question.
					photosTakenIds  = new HashMap<String, Boolean>();
					
					showReQuestions();
				}
			}
		}

		findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				saveClickEvent(false);
			}
		});

		findViewById(R.id.addAppliance).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				saveClickEvent(true);
			}
		});
		
		findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivityForResult(new Intent(RemoteQuestionsFlatTypeWithReviewActivityAdv.this, ReQuestionSkippedReasonActivity.class), 107);
			}
		});

		applyCustomThemeColors();
	}

	private void saveClickEvent(boolean addMoreAppliance) {
		// A fresh list is made on every save. Only what it holds after getAnswersInQustionsLayout
		// returns true is written.
		reQandAs = new ArrayList<>(reQuestions.size());

		if (getAnswersInQustionsLayout()) {
			if (reQandAs.size() > 0) {
				for (REQandA a : reQandAs) {
					dbHelper.insertOrUpdateREQAndA(a);
				}
			}

			if(!addMoreAppliance){
			isRemoteQuestionsScreenDisplayed = false;

			// The start-of-day caller gets an extra flag in its result. Other callers get
			// RESULT_OK alone.
			if(whichScreen == R.string.Start_Of_Day_Routine){
				Intent i = new Intent();
				i.putExtra("REQUESTCODE_RESULT_STRING",true);
				setResult(RESULT_OK, i);

			}else{
				setResult(RESULT_OK);
			}

				// Saving ends here by opening the review/signature screen for this template and
				// finishing this one.
				Intent i = new Intent(RemoteQuestionsFlatTypeWithReviewActivityAdv.this, AdditionalApplianceReviewOneSignatureActivity.class);
				i.putExtra("criteria_template_id", reQTemplate.getQuestionTemplateID());
				startActivity(i);
				finish();}
				else{
					// A new appliance set is numbered one past the highest set stored for this
					// appointment and template. If sets 1 and 2 are saved, the next one is 3, and
					// the rebuilt rows load no saved answers for it.
					AdditionalQuestionSet = dbHelper.getREQAndA_MaxApplianceCount_With_AppIDAndTemplateID(getCurrentAppID(), reQTemplate.getQuestionTemplateID()) + 1;
					// Reset before the rebuild so no question of the new set starts with its
					// camera icon disabled by a photo from the previous set.
					photosTakenIds  = new HashMap<String, Boolean>();

					showReQuestions();
			}
		}
	}

	/**
	 * Unknown field-type IDs map to "", which gets no comment row.
	 */
	private String getResponseFieldType(String fieldKey){
		if(respnseFieldTypesHm.containsKey(fieldKey)) {
			return respnseFieldTypesHm.get(fieldKey);
		}else{
			return "";
		}
	}

	private void showReQuestions() {
		Log.d(TAG, "RE Questions TemplateId " + currentDisplayedTemplateID + ", AdditionalQuestionSet " + AdditionalQuestionSet);
		// The table is rebuilt from scratch on each call, so switching appliance sets leaves no
		// old rows behind.
		tblReQuestionsFlat.removeAllViews();

		for (final ReQuestion question : reQuestions) {
			final TableRow tableRow = new TableRow(RemoteQuestionsFlatTypeWithReviewActivityAdv.this);

			/** Question ****/
			final View questionField = inflater.inflate(R.layout.widget_lable_text, null, false);
            final TextView questionText = (TextView) questionField.findViewById(R.id.tvQuestion);
            final TextView populateFromJobView = (TextView) questionField.findViewById(R.id.tvPopAPIFieldName);
			populateFromJobView.setVisibility(View.GONE);

			// This is the saved answer for this question in the current appliance set, or null if
			// there is none yet.
			REQandA reQandA = dbHelper.getREQAndA_ExistWith_AppIDAndTemplateIDAndQuestionIDAndAdditionalQuestionSet(getCurrentAppID(), currentDisplayedTemplateID,question.getRemoteEngineerQID(),AdditionalQuestionSet);

			String txtQuestion = question.getQuestion();
			String mandStar = "";
			if (AppointmentUtil.isTrue(question.getCompulsory())) {
				mandStar = "<font color=#cc0029>*</font>";
			}
			// The text is parsed as HTML, so compulsory questions end in a red star after the
			// colon.
			txtQuestion = txtQuestion + ":" + mandStar;

			questionText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			questionText.setSingleLine(false);
			if (AppointmentUtil.isTrue(question.getPhoto())) {
				// A photo can be taken unless one is already saved or taken for this question
				boolean canTakePhotoAlways = true;
				if(reQandA != null){
					canTakePhotoAlways = false;
				}else{
					// A question with no entry, or one mapped to false, keeps the camera enabled.
					// Only a true entry disables it.
					if((photosTakenIds.size() >0) && (photosTakenIds.containsKey(question.getRemoteEngineerQID()))) {
						if (photosTakenIds.get(question.getRemoteEngineerQID())) {
							canTakePhotoAlways = false;
						} else {
							canTakePhotoAlways = true;
						}
					}
				}

				if (canTakePhotoAlways) {
					// The image source names are only matched by imgGetter, which picks the
					// disabled icon when the name contains "disable".
					questionText.setText(Html.fromHtml("<html><body>" + txtQuestion +"  <img src=\"ic_image_photo_camera.png\"/>" + "</body></html>", imgGetter,null));
					questionText.setClickable(true);
					questionText.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							isPhotoPicked = false;
							isPictureTaken = false;
							new AlertDialog.Builder(RemoteQuestionsFlatTypeWithReviewActivityAdv.this).setTitle(getString(R.string.Select_Your_Action)).setItems(new String[] { getString(R.string.Select_photo_from_camera_roll), getString(R.string.Gallery) }, new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											// Runs before either choice so the chosen question ID
											// and TEMP_PHOTO_FILE are set when the camera or
											// gallery result comes back.
											getTakePhotoFile(question.getRemoteEngineerQID(), question.getQuestion());
											switch (which) {
												case 0:
													checkPermissionAndStartCameraScreen();
													break;
												case 1:
													Intent galleryIntent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
													// The gallery uses request code 401, the skip-reason
													// screen 107 and the camera permission 96. Results
													// are told apart by these codes.
													startActivityForResult(galleryIntent, 401);
													break;
											}
										}
									}).show();
						}
					});

				} else {
					questionText.setText(Html.fromHtml("<html><body>" + txtQuestion + "  <img src=\"ic_image_photo_camera_disable.png\"/>" + "</body></html>", imgGetter, null));
					questionText.setClickable(false);
				}

			}

			else {
				questionText.setClickable(false);
				questionText.setText(Html.fromHtml(txtQuestion));
			}

			if(AppointmentUtil.isNotNull(question.getAPIName())){
				String fvalue = "";
				Appointment app = getCurrentAppointment();
				if(app != null){
					UnitDetails u = app.getUnitDetails();
					if(u !=null){
						// Both spaced and unspaced API names are accepted. Any other name leaves
						// fvalue empty, so "No Data Available" is shown.
						if(question.getAPIName().equals("Make"))
						{
							fvalue = u.getMake();
						}
						else if(question.getAPIName().equals("Model"))
						{
							fvalue = u.getModel();
						}
						else if(question.getAPIName().equals("Serial No") || question.getAPIName().equals("SerialNo"))
						{
							fvalue = u.getSerialNo();
						}
						else if(question.getAPIName().equals("GC Number")|| question.getAPIName().equals("GCNumber"))
						{
							fvalue = u.getGCNumber();
						}
					}
				}

				populateFromJobView.setVisibility(View.VISIBLE);

				if(AppointmentUtil.isNotNull(fvalue)){
					populateFromJobView.setText(Html.fromHtml("<small><font color=\"#000000\">  Populate From Job - </font><b><font color=\"#088e0b\"> " + fvalue + "</font></b></small>"));
					populateFromJobView.setClickable(true);
					populateFromJobView.setTag(JOBRESPONSEKEY,fvalue);
					populateFromJobView.setTag(JOBQIDKEY, question.getRemoteEngineerQID());
					populateFromJobView.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {

							if(tblReQuestionsFlat != null) {
								String qid = populateFromJobView.getTag(JOBQIDKEY).toString();
								if(AppointmentUtil.isNotNull(qid)) {
									final TableRow v1 = (TableRow) tblReQuestionsFlat.findViewWithTag(qid);
									if (v1 != null) {
										if (v1 != null) {
											populateText(v1, populateFromJobView.getTag(JOBRESPONSEKEY).toString());
										}
									}
								}
							}
						}
					});
				}else{
					populateFromJobView.setText(Html.fromHtml("<small><font color=\"#000000\">Populate From Job - </font><b>No Data Available</b></small>"));
				}
			}
			/** Response ****/
			String fieldType = getResponseFieldType(question.getResponseFieldTypeID());

            View responseField = inflateLayout(fieldType, question,reQandA,question.isAllowNA());

			TableRow.LayoutParams layoutQuestionField = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			int spacing_8 = (int) getResources().getDimension(R.dimen.spacing_5);
			layoutQuestionField.setMargins(spacing_8, spacing_8, 0, 0);

			// Add Question and answer field in TableRow
			TableRow.LayoutParams layoutResponseField = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutResponseField.setMargins(0,(int) getResources().getDimension(R.dimen.spacing_5), 0, 0);

			tableRow.addView(questionField, layoutQuestionField);
			tableRow.addView(responseField, layoutResponseField);

			// The row tag must be exactly the question ID. The Populate From Job click finds this
			// row with findViewWithTag(qid). Comment and advisory rows use prefixed tags so that
			// lookup can't match them.
			tableRow.setTag(question.getRemoteEngineerQID());
			tblReQuestionsFlat.addView(tableRow);

			if(isCommentRequired(fieldType)) {

				final TableRow rowComment = new TableRow(RemoteQuestionsFlatTypeWithReviewActivityAdv.this);
				View viewComment  = inflater.inflate(R.layout.widget_comment, null, false);

				TableRow.LayoutParams params = new TableRow.LayoutParams();
				// Spans both the question and response columns.
				params.span = 2;
				rowComment.setGravity(Gravity.LEFT);
				rowComment.addView(viewComment,params);
				rowComment.setTag("Comment " + question.getRemoteEngineerQID());
				// Hidden unless a non-empty comment is already saved.
				rowComment.setVisibility(View.GONE);

				if(reQandA != null) {
					if(AppointmentUtil.isNotNull(reQandA.getComment())) {
						rowComment.setVisibility(View.VISIBLE);
						EditText etComment = (EditText)viewComment.findViewById(R.id.etComment);
						etComment.setText(reQandA.getComment());
					}
				}

				tblReQuestionsFlat.addView(rowComment);
			}

            final TableRow rowAdvisory = new TableRow(RemoteQuestionsFlatTypeWithReviewActivityAdv.this);
			View viewAdvisory  = inflater.inflate(R.layout.widget_advisary_text, null, false);

			TableRow.LayoutParams params = new TableRow.LayoutParams();
			params.span = 2;
			rowAdvisory.setGravity(Gravity.LEFT);
			rowAdvisory.addView(viewAdvisory,params);
			rowAdvisory.setTag("advisory " + question.getRemoteEngineerQID());
			rowAdvisory.setVisibility(View.GONE);

				if(reQandA != null) {
					// The advisory row shows only for a saved answer of "N/A" (any case), and only
					// when getNextGoToQuestionId returns text at index 1 for that answer.
					if(AppointmentUtil.isStringEqualsIgnoreCase(reQandA.getAnswer(), "N/A")) {
						String[] resp= getNextGoToQuestionId(question.getRemoteEngineerQID(),reQandA.getAnswer());
						if(resp != null) {
                            if(AppointmentUtil.isNotNull(resp[1])){
                                rowAdvisory.setVisibility(View.VISIBLE);
                                TextView tvAdvice = (TextView)viewAdvisory.findViewById(R.id.tvAdvice);
                                tvAdvice.setText(resp[1]);
                            }
						}
					}
				}

			tblReQuestionsFlat.addView(rowAdvisory);
		}

		// Add End of Question Instructions String
		if (isAddEndInstructions) {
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

			rowEndInstruct.setTag("EndInstruction");
			tblReQuestionsFlat.addView(rowEndInstruct);
		}

	}

	private Html.ImageGetter imgGetter = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {
			Drawable drawable = null;

			if(source.contains("disable")){
				drawable = getResources().getDrawable(R.drawable.ic_image_photo_camera_disable);
			}else {
				drawable = getResources().getDrawable(R.drawable.ic_image_photo_camera);
			}
			// Html renders a drawable at its bounds, so without these bounds the icon would not
			// show.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			return drawable;
		}
	};

	public void populateText(ViewGroup v,String value) {

		// Tries etResponse first, then etValueResp. If the row has neither, nothing is filled.
		EditText tv = (EditText)v.findViewById(R.id.etResponse);
		if(tv == null) {
			tv = (EditText) v.findViewById(R.id.etValueResp);
		}

		if(tv != null)
			tv.setText(value);

    }

	private void checkPermissionAndStartCameraScreen(){
		whichPermission = Manifest.permission.CAMERA;
		if (!hasPermission(whichPermission)) {
			// After an earlier denial, a rationale dialog is shown first. The return keeps the
			// permission from being requested twice.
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
			ActivityCompat.requestPermissions(this, new String[]{whichPermission}, 96);
		}else{
			// The camera opens straight away only when permission is already held.
			startCamera(false);
		}
	}

	protected File getTakePhotoFile(String qid, String question) {
		currentDisplayedQuestionID = qid;
		currentDisplayedQuestion = question;
		if (jobNo == null) {
			jobNo = "";
		}
		// Photos go to /rm_photos with names starting "REQID-" plus the question ID, so each file
		// can be traced to its question.
		TEMP_PHOTO_FILE = FileUtil.genInternalPhotoFilename(this, "/rm_photos", "REQID-" + currentDisplayedQuestionID + "-", ".jpg", true);
		return TEMP_PHOTO_FILE;
	}

	/**
	 * These flags are static, so every instance shares them. They are cleared before each photo
	 * chooser opens.
	 */
	private static Bitmap thumb;
	private static boolean isPictureTaken = false;
	private static boolean isPhotoPicked = false;
	private HashMap<String, Boolean> photosTakenIds;
	private File tempPicPhotoFile;

	/**
	 * Only these six exact, case-sensitive field-type names get a comment row.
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
}

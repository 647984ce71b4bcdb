package com.syneren.remoteengineering.advance;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.syneren.remoteengineering.AbstractActivity;
import com.syneren.remoteengineering.R;
import com.syneren.remoteengineering.beans.REQandA;
import com.syneren.remoteengineering.beans.lookups.ReQuestion;
import com.syneren.remoteengineering.beans.lookups.ReQuestionGoTo;
import com.syneren.remoteengineering.beans.lookups.RemoteEngineerQuestionTemplate;
import com.syneren.remoteengineering.beans.response.LookupRemoteQuestionsResponse;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.widget.DrawTextOnImage;
import com.syneren.remoteengineering.widget.DropdownSpinner;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import jim.h.common.android.zxinglib.integrator.IntentIntegrator;
import jim.h.common.android.zxinglib.integrator.IntentResult;

/**
 * Screen that collects answers, photos and scans for a template's remote questions laid out in one
 * table, and checks them before they are stored.
 */
public class RemoteQuestionsFlatTypeWithReviewActivityAdv extends AbstractActivity {

	private String currentDisplayedQuestionID="";
	private String currentDisplayedQuestion="";
	private String currentDisplayedTemplateID;
	/**
	 * Static, so the thumbnail is shared by every instance of this screen for as long as the
	 * process lives, not just this one.
	 */
	private static Bitmap thumb;

	/**
	 * Sent as a string both with photo uploads and as the additional appliance count on each
	 * stored answer, so both carry the same set number.
	 */
	private int AdditionalQuestionSet=1; 

	private EditText etResponseScan ; 
	private TableLayout tblReQuestionsFlat;

	private LookupRemoteQuestionsResponse reQuestionsResp;
	private ArrayList<ReQuestion> reQuestions;
	private RemoteEngineerQuestionTemplate reQTemplate;
	private File tempPicPhotoFile;
	/**
	 * Static flags record which image source returned; onResume consumes them and
	 * processPhotoUpdate clears them only once a photo has been handled.
	 */
	private static boolean isPhotoPicked =false;
	private static boolean isPictureTaken =false;
	private DrawTextOnImage drawText;

	/**
	 * Question IDs that have a photo attached; the photo check in getAnswersInQustionsLayout reads
	 * this map.
	 */
	private HashMap<String, Boolean> photosTakenIds;

	private ArrayList<REQandA> reQandAs;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Cancelled or failed results change no state, but super.onActivityResult still runs
		// below.
		if (resultCode == RESULT_OK) {
			if(requestCode == 49374){// from scanner
				IntentResult scanResult = null ;
				scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
				if(scanResult==null)
					return;

				String scanContent = scanResult.getContents();
				if(scanContent != null)
					etResponseScan.setText(scanContent);
			} else if (requestCode == 99) {// from camera
				// The camera writes to TEMP_PHOTO_FILE, so no path is read from the intent here;
				// onResume does the processing.
				thumb=null;
				isPhotoPicked=false;
				isPictureTaken =true;
			} else if (requestCode == 401) {//from gallery
				// A gallery result without data leaves both flags unchanged, so onResume does
				// nothing.
				if (data != null) {
					thumb=null;
					String path = FileUtil.genBitmapPath(getContentResolver(), data);
					tempPicPhotoFile = new File(path);
					isPhotoPicked =true;
					isPictureTaken =false;
				}
			}else if(requestCode == 107){
				// Passes success back to the caller and closes this screen too.
				isRemoteQuestionsScreenDisplayed = false;
				setResult(RESULT_OK);
				finish();
			}
		}

		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	protected void onResume() {
		// Photo handling runs here, after onActivityResult has set the flags. Every return path
		// still calls super.onResume, which Android requires.
		if(isPhotoPicked || isPictureTaken){
			if(isPictureTaken){
				if(TEMP_PHOTO_FILE==null){
					makeToast("Unable to attach image to upload. Please try again.");
					super.onResume();
					return;
				}
				processPhotoUpdate(TEMP_PHOTO_FILE);
			}else if(isPhotoPicked){
				if(tempPicPhotoFile==null){
					makeToast("Unable to attach image to upload. Please try again.");
					super.onResume();
					return;
				}
				processPhotoUpdate(tempPicPhotoFile);
			}
		}
		super.onResume();
	}

	/**
	 * Scales the source image, draws text on it and saves it as JPEG into TEMP_PHOTO_FILE, so a
	 * gallery pick also ends up under that name. Then it uploads if enabled, stores a thumbnail
	 * and marks the current question as photographed. On an early return or IOException the flags
	 * stay set, so the next onResume tries again.
	 */
	private void processPhotoUpdate(File tempPhotoFile){

			try {
				Bitmap orgbm = FileUtil.createBitmap(tempPhotoFile, 1000, 800);

				if(orgbm!=null){
					Log.d("ImageCrop","Scaled Photo W,h" + orgbm.getWidth() + ", " + orgbm.getHeight());

					drawText = new DrawTextOnImage(orgbm);
					drawText.drawPic();

					if(TEMP_PHOTO_FILE==null){
						return;
					}

					drawText.saveJPEGBitmap(TEMP_PHOTO_FILE);

					// The thumbnail comes from the source file, not from the saved JPEG.
					thumb = FileUtil.genThumbnail(tempPhotoFile.getAbsolutePath(), 256, 192);
				}

				if(TEMP_PHOTO_FILE==null){
					makeToast("Unable to attach image to upload. Please try again.");
					return;
				}

				String phoneFileName = FileUtil.getThumbFilenameWithFilename(TEMP_PHOTO_FILE.getName());

				// Cleared before the upload call.
				ehArrLst.clear();
				
				if(getSettingsBean().isSkylineURLChoosed()){
					uploadQuestionPhotoToSkyline(reQTemplate.getQuestionTemplateID(), currentDisplayedQuestionID, String.valueOf(AdditionalQuestionSet), "IMAGE", "Remote Question Photo", TEMP_PHOTO_FILE.getName(), currentDisplayedQuestion,null,null);
				}
				
				
				
		    	File thumbImageFile = FileUtil.genInternalPhotoFilename(this, "/cache", "/"+phoneFileName, true);
				String otherThumbImagePath = thumbImageFile.getAbsolutePath();
				FileUtil.savePhoto2SDCard(thumb, otherThumbImagePath);
			    
				photosTakenIds.put(currentDisplayedQuestionID, true);
				
				// reset flags
		    	isPhotoPicked=false;
				isPictureTaken=false;

			} catch (IOException e) {
				e.printStackTrace();
			}
	}

	/**
	 * Checks every question against its row and appends one REQandA per question to reQandAs. It
	 * returns false at the first failed check after showing a dialog; answers already appended in
	 * this pass stay in the list. An empty question list returns true.
	 */
	private boolean getAnswersInQustionsLayout(){
		for (ReQuestion obj : reQuestions) {
			int childCount = tblReQuestionsFlat.getChildCount();
			for (int i = 0; i < childCount; i++) {
				TableRow tblRowParent = (TableRow) tblReQuestionsFlat.getChildAt(i);
				// Only tagged rows are question rows; the tag is the question ID.
				if(tblRowParent.getTag()==null)
					continue;

				String rowTag = tblRowParent.getTag().toString();
				if (rowTag.equals(obj.getRemoteEngineerQID())) {
					// A type matching none of the branches below stores an empty answer and
					// comment.
					String responseFieldType = getResponseFieldType(obj.getResponseFieldTypeID());
					String answer = "",comment="";

					boolean compulsory = AppointmentUtil.isTrue(obj.getCompulsory());
					boolean allowNA = obj.isAllowNA();

					if (responseFieldType.equals("Yes/No")) {
						RadioGroup rgYN = (RadioGroup) tblRowParent.findViewById(R.id.radioGroupYN);
						int checkedRBId = rgYN.getCheckedRadioButtonId();

						// Compulsory means a choice is required; otherwise no choice is stored as
						// an empty answer.
						if (compulsory) {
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
						RadioGroup rgYN = (RadioGroup) tblRowParent.findViewById(R.id.radioGroupYN);
						int checkedRBId = rgYN.getCheckedRadioButtonId();

						// The comment row must sit directly after the question row.
						TableRow commentRow = (TableRow) tblReQuestionsFlat.getChildAt(i+1);
						EditText commentText = (EditText) commentRow.findViewById(R.id.etComment);
						comment = commentText.getEditableText().toString();

						if (compulsory) {
							if (checkedRBId == -1) {
								String msgStr = String.format(getString(R.string.field_mandatory), " Option for " + obj.getQuestion());
								showModelDialog(msgStr);
								return false;
							}
							
							// A comment is required only when the question is compulsory and its
							// comment row is showing.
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
						TextView dateText = (TextView) tblRowParent.findViewById(R.id.dateResponse);
						RadioButton radioNA = (RadioButton) tblRowParent.findViewById(R.id.radioNA);
						answer = dateText.getEditableText().toString();

						if (compulsory) {
							if (allowNA) {
								// With N/A allowed, an empty field passes only if N/A is checked.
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
						// N/A's label is used only when the field is empty; typed text wins over a
						// checked N/A.
						if(!AppointmentUtil.isNotNull(answer)){
							if(radioNA.isChecked())
								answer = radioNA.getText().toString();
						}
					} else if (responseFieldType.equals("Free Text") || 
							responseFieldType.equals("Serial Number") ) {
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

						// Runs after the N/A substitution, so the N/A label is uppercased too.
						if (responseFieldType.equals("Serial Number")) {
							answer = answer.toUpperCase();
						} 
					} else if (responseFieldType.equals("Free Text Area (Multi Line)")) {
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
						DropdownSpinner dropdownSpinner = (DropdownSpinner) tblRowParent.findViewById(R.id.ddOptions);
						RadioButton radioNA = (RadioButton) tblRowParent.findViewById(R.id.radioNA);

						answer = dropdownSpinner.getText().toString();
						// The spinner placeholder counts as no answer.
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

					// A photo question passes only if its ID is in photosTakenIds with the value
					// true, whether or not it is compulsory.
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

					REQandA reQandA = new REQandA();
					reQandA.setAppointmentID(getCurrentAppID());
					reQandA.setTemplateID(currentDisplayedTemplateID);
					reQandA.setQuestionID(obj.getRemoteEngineerQID());
					reQandA.setAdditionalApplianceCount(String.valueOf(AdditionalQuestionSet));
					// Answer and comment are always stored as strings, never null.
					if(AppointmentUtil.isNotNull(answer)){
						reQandA.setAnswer(answer);
					}else
						reQandA.setAnswer("");

					if(AppointmentUtil.isNotNull(comment)){
						reQandA.setComment(comment);
					}else
						reQandA.setComment("");

					reQandAs.add(reQandA);

					// Only the first row tagged with this question ID is read.
					break;
				}
			}
		}
		return true;
	}

	/**
	 * Shows the first row whose tag equals the given value; later rows with the same tag are left
	 * alone.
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
	 * Shows the row tagged with questionId and sets its advice text.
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
	 * Returns {target question ID, advisory} only when a go-to rule exists for QId and the answer
	 * equals "N/A" ignoring case. Otherwise it returns null, so callers must handle null for every
	 * other answer.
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

}

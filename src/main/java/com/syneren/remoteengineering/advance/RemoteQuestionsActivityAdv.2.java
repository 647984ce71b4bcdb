package com.syneren.remoteengineering.advance;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.syneren.remoteengineering.AbstractActivity;
import com.syneren.remoteengineering.R;
import com.syneren.remoteengineering.SignatureActivity;
import com.syneren.remoteengineering.beans.REQandA;
import com.syneren.remoteengineering.beans.appointment.Appointment;
import com.syneren.remoteengineering.beans.appointment.UnitDetails;
import com.syneren.remoteengineering.beans.lookups.ReQuestion;
import com.syneren.remoteengineering.beans.lookups.RemoteEngineerQuestionTemplate;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.widget.FingerView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class RemoteQuestionsActivityAdv extends AbstractActivity {
	private static final String TAG;

	private RemoteEngineerQuestionTemplate reQTemplate;
	private ArrayList<ReQuestion> reQuestions;
	private TableLayout tblReQuestionsFlat;
    private LayoutInflater inflater;

	private boolean isAddCustomerSignature = false;
	private boolean isAddEngineerSignature = false;
	private boolean isAddEndInstructions = false;
	public static FingerView customerFingerView;
	public static FingerView engineerFingerView;
	private FrameLayout customerSignFL;
    private FrameLayout engineerSignFL;
    
	private String currentDisplayedTemplateID;
	private String currentDisplayedQuestionID = "";
	private String currentDisplayedQuestion = ""; 
	private int AdditionalQuestionSet = 1;

	private HashMap<String, Boolean> photosTakenIds;
	private static boolean isPhotoPicked = false;
	private static boolean isPictureTaken = false;

	/**
	 * Rebuilds the whole question table from scratch on each call. Every question adds a row
	 * tagged with its question ID, an optional hidden comment row tagged "Comment " plus the ID,
	 * and always a hidden advisory row tagged "advisory " plus the ID. Row lookups through
	 * findViewWithTag depend on these exact tag strings.
	 */
	private void showReQuestions() {
		Log.d(TAG, "RE Questions TemplateId " + currentDisplayedTemplateID + ", AdditionalQuestionSet "
				+ AdditionalQuestionSet);
		tblReQuestionsFlat.removeAllViews();
		for (ReQuestion reQ : reQuestions) {
			TableRow tr = new TableRow(this);
			View templateReQuestionView = inflater.inflate(R.layout.widget_lable_text, null, false);
			TextView tvQuestion = (TextView) templateReQuestionView.findViewById(R.id.tvQuestion);
			TextView tvPopAPIFieldName = (TextView) templateReQuestionView.findViewById(R.id.tvPopAPIFieldName);
			tvPopAPIFieldName.setVisibility(View.GONE);
			
		    // A saved answer is matched on appointment, template, question and
		    // AdditionalQuestionSet together, so the same question in another set counts as
		    // unanswered.
		    REQandA answered = dbHelper.getREQAndA_ExistWith_AppIDAndTemplateIDAndQuestionIDAndAdditionalQuestionSet(getCurrentAppID(),
					currentDisplayedTemplateID, reQ.getRemoteEngineerQID(), AdditionalQuestionSet);
			
			String question = reQ.getQuestion();
			// The question text goes through Html.fromHtml, so any markup in it is rendered.
			// Compulsory questions get a red asterisk after the colon.
			if (AppointmentUtil.isTrue(reQ.getCompulsory()))
				question += ":<font color=#cc0029>*</font>";
			else
				question += ":";

	    	tvQuestion.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
	    	tvQuestion.setSingleLine(false);
			if (AppointmentUtil.isTrue(reQ.getPhoto())) {
				// A photo can be taken only while the question is unanswered and no photo is recorded as taken for it
				boolean takePhotoFlag = true;
				if (answered != null) {		// photo maybe taken from DB from previous answered
	                takePhotoFlag = false;
	            } else {
	            	// An entry of true means a photo was already taken for this question, which
	            	// disables the camera icon. The containsKey check keeps get() from returning
	            	// null and failing on unboxing.
	            	if (photosTakenIds.size() > 0 && photosTakenIds.containsKey(reQ.getRemoteEngineerQID())) {
	            		takePhotoFlag = !photosTakenIds.get(reQ.getRemoteEngineerQID()).booleanValue();
	            	}
	            }
	            
	            if (takePhotoFlag) {
	            	tvQuestion.setText(Html.fromHtml("<html><body>" + question + "  <img src=\"ic_image_photo_camera.png\"/></body></html>", imgGetter, null));
				    tvQuestion.setClickable(true);
				    tvQuestion.setOnClickListener(new View.OnClickListener() {
					    public void onClick(View view) {
						    // These flags are static, so they are reset on every dialog open and
						    // are shared by all instances of this screen.
						    isPhotoPicked = false;
						    isPictureTaken = false;
						    new AlertDialog.Builder(RemoteQuestionsActivityAdv.this).setTitle(getString(R.string.Select_Your_Action)).setItems(
								new String[] {
									getString(R.string.Select_photo_from_camera_roll),
									getString(R.string.Gallery) },
								    new DialogInterface.OnClickListener() {
									    public void onClick(DialogInterface dialog, int which) {
        						            // Runs before either choice so the current question
        						            // ID, question text and TEMP_PHOTO_FILE already point
        						            // at this question when the camera or gallery result
        						            // returns.
        						            getTakePhotoFile(reQ.getRemoteEngineerQID(), reQ.getQuestion());
										    switch (which) {
										        case 0: // Take picture from camera
											        checkPermissionAndStartCameraScreen();
											        break;
										        case 1: // Pick photo from gallery
        										    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        										    // The gallery result returns to onActivityResult
        										    // with request code 401.
        										    startActivityForResult(intent, 401);
										    }
									    }
								    }
						    ).show();
					    }
				    });
			    } else {
				    tvQuestion.setText(Html.fromHtml("<html><body>" + question +	"  <img src=\"ic_image_photo_camera_disable.png\"/></body></html>", imgGetter, null));
			        tvQuestion.setClickable(false);
			    }
			} else {
				tvQuestion.setClickable(false);
				tvQuestion.setText(Html.fromHtml(question));
			}

			// The label is shown whenever an API name is set. Names other than the six listed, or
			// a missing appointment or unit details, leave the value empty and show "No Data
			// Available".
			if (AppointmentUtil.isNotNull(reQ.getAPIName())) {
				Appointment appointment = getCurrentAppointment();
				String APIValue = "";
				if (appointment != null) {
					UnitDetails unitDetails = appointment.getUnitDetails();
					if (unitDetails != null) {
						if (reQ.getAPIName().equals("Make"))
							APIValue = unitDetails.getMake();
						else if (reQ.getAPIName().equals("Model"))
							APIValue = unitDetails.getModel();
						else if ((reQ.getAPIName().equals("Serial No")) || (reQ.getAPIName().equals("SerialNo")))
							APIValue = unitDetails.getSerialNo();
						else if ((reQ.getAPIName().equals("GC Number")) || (reQ.getAPIName().equals("GCNumber")))
							APIValue = unitDetails.getGCNumber();
						else
							APIValue = "";
					}
				}
				tvPopAPIFieldName.setVisibility(View.VISIBLE);
				if (AppointmentUtil.isNotNull(APIValue)) {
					tvPopAPIFieldName.setText(Html.fromHtml("<small><font color=\"#000000\">  Populate From Job - </font><b><font color=\"#088e0b\"> " + APIValue + "</font></b></small>")); 
					tvPopAPIFieldName.setClickable(true);
					// The job value and the question ID are stored as two tags keyed by view IDs.
					// The click handler reads both back later, not the local variables.
					tvPopAPIFieldName.setTag(R.id.tvQuestion, APIValue); 							// key, value
					tvPopAPIFieldName.setTag(R.id.tvPopAPIFieldName, reQ.getRemoteEngineerQID());	// key, value
					tvPopAPIFieldName.setOnClickListener(new View.OnClickListener() {
						public void onClick(View view) {
						if (tblReQuestionsFlat != null) {
							TableRow tRow = null;
							String value = tvPopAPIFieldName.getTag(R.id.tvPopAPIFieldName).toString();
							if (AppointmentUtil.isNotNull(value))		// value = remoteEngineerQID as tag
								tRow = (TableRow) tblReQuestionsFlat.findViewWithTag(value);
							if (tRow != null) {									
								if (tRow != null)
									populateText(tRow, tvPopAPIFieldName.getTag(R.id.tvQuestion).toString());
							}
						}
					}
					});
				} else
					tvPopAPIFieldName.setText(Html.fromHtml("<small><font color=\"#000000\">Populate From Job - </font><b>No Data Available</b></small>"));
			}

			String responseFieldType = getResponseFieldType(reQ.getResponseFieldTypeID());
			// When a saved answer exists it is passed on, so the response view can show it.
			View responseView = inflateLayout(responseFieldType, reQ, answered, reQ.isAllowNA());

			TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
			lp.setMargins((int) getResources().getDimension(R.dimen.spacing_5),
					(int) getResources().getDimension(R.dimen.spacing_5), 0, 0);
			TableRow.LayoutParams lpchild = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
			lpchild.setMargins(0, (int) getResources().getDimension(R.dimen.spacing_5), 0, 0);

			tr.addView(templateReQuestionView, lp);
			tr.addView(responseView, lpchild);
			tr.setTag(reQ.getRemoteEngineerQID());						// Add TAG to tr, for populate value later
			tblReQuestionsFlat.addView(tr);
			// The comment row is hidden by default. It is shown, read-only, only when a saved
			// answer carries a comment.
			if (isCommentRequired(responseFieldType)) {
				TableRow trComment = new TableRow(this);
				View commentView = inflater.inflate(R.layout.widget_comment, null, false);
				TableRow.LayoutParams lpc = new TableRow.LayoutParams();
				lpc.span = 2;
				trComment.setGravity(Gravity.LEFT);
				trComment.addView(commentView, lpc);
				trComment.setTag("Comment " + reQ.getRemoteEngineerQID());
				trComment.setVisibility(View.GONE);
				if (answered != null) {
					if (AppointmentUtil.isNotNull(answered.getComment())) {
						trComment.setVisibility(View.VISIBLE);
						EditText etComment = (EditText) commentView.findViewById(R.id.etComment);
						etComment.setText(answered.getComment());
						etComment.setEnabled(false);
					}
				}
				tblReQuestionsFlat.addView(trComment);
			}

			TableRow trAdvisary = new TableRow(this);
			View advisaryView = inflater.inflate(R.layout.widget_advisary_text, null, false);
			TableRow.LayoutParams lpAdv = new TableRow.LayoutParams();
			lpAdv.span = 2;
			trAdvisary.setGravity(Gravity.LEFT);
			trAdvisary.addView(advisaryView, lpAdv);
			trAdvisary.setTag("advisory " + reQ.getRemoteEngineerQID());
			trAdvisary.setVisibility(View.GONE);
			if (answered != null) {
				// Advice is shown only for a saved "N/A" answer whose next-go-to lookup returns a
				// non-empty second element.
				if (AppointmentUtil.isStringEqualsIgnoreCase(answered.getAnswer(), "N/A")) {
					String[] nextGoToQuestionId = getNextGoToQuestionId(reQ.getRemoteEngineerQID(), answered.getAnswer());
					if ((nextGoToQuestionId != null) && (AppointmentUtil.isNotNull(nextGoToQuestionId[1]))) {
						trAdvisary.setVisibility(View.VISIBLE);
						TextView tvAdv = (TextView) advisaryView.findViewById(R.id.tvAdvice);
						tvAdv.setText(nextGoToQuestionId[1]);
					}
				}
			}
			tblReQuestionsFlat.addView(trAdvisary);
		}

		// When a customer signature is already stored, it is loaded and no take or clear handlers
		// are attached, so it cannot be redone here.
		if (isAddCustomerSignature) {
			TableRow trCust = new TableRow(this);
			View custView = inflater.inflate(R.layout.widget_signature, null, false);
			customerSignFL = (FrameLayout) custView.findViewById(R.id.FingerViewLayout);
			TextView tvSignature = (TextView) custView.findViewById(R.id.signatureTitle);
			TextView tvTake = (TextView) custView.findViewById(R.id.TakeSignature);
			TextView tvClear = (TextView) custView.findViewById(R.id.ClearSignature);
			tvTake.setText(R.string.Customer_Signature);
			if (AppointmentUtil.isNotNull(reQTemplate.getCustomerSignatureDeclaration()))
				tvSignature.setText(Html.fromHtml(reQTemplate.getCustomerSignatureDeclaration()));
			else
				tvSignature.setText(R.string.Customer_Signature);
			
			REQandA custSigned = dbHelper.getREQAndACustomerSign_ExistWith_AppIDAndTemplate(getCurrentAppID(),
					currentDisplayedTemplateID);
			if (custSigned != null)
				loadSignatureAnswered("customer", custSigned);
			else {
				loadSignature("customer");
			    tvClear.setOnClickListener(new View.OnClickListener() {
				    public void onClick(View view) {
					    customerFingerView.clear();
						loadSignature("customer");
				    }
			    });
			    tvTake.setOnClickListener(new View.OnClickListener() {
				    public void onClick(View view) {
				    	Intent i = new Intent(RemoteQuestionsActivityAdv.this, SignatureActivity.class);
				    	i.putExtra("isCustomerSignatureFlat", true);
				    	// The signature result returns with request code 416. The engineer
				    	// signature uses 417.
				    	startActivityForResult(i, 416);
				    }
			    });
			}
			TableRow.LayoutParams lpc = new TableRow.LayoutParams();
			lpc.span = 2;
			trCust.setGravity(Gravity.LEFT);
			trCust.addView(custView, lpc);
			trCust.setTag("CustomerSignature");
			tblReQuestionsFlat.addView(trCust);
		}

		// This follows the same rules as the customer signature, using the engineer lookup and
		// request code 417.
		if (isAddEngineerSignature) {
			TableRow trEngineer = new TableRow(this);
			View engineerView = inflater.inflate(R.layout.widget_signature, null, false);
			engineerSignFL = (FrameLayout) engineerView.findViewById(R.id.FingerViewLayout);
			TextView tvEngSignature = (TextView) engineerView.findViewById(R.id.signatureTitle);
			TextView tvEngTake = (TextView) engineerView.findViewById(R.id.TakeSignature);
			TextView tvEngClear = (TextView) engineerView.findViewById(R.id.ClearSignature);
			tvEngTake.setText(R.string.Engineer_Signature);
			if (AppointmentUtil.isNotNull(reQTemplate.getEngineerSignatureDeclaration()))
				tvEngSignature.setText(Html.fromHtml(reQTemplate.getEngineerSignatureDeclaration()));
			else
				tvEngSignature.setText(R.string.Engineer_Signature);
			
			REQandA engineerSigned = dbHelper.getREQAndAEngineerSign_ExistWith_AppIDAndTemplate(getCurrentAppID(),
					currentDisplayedTemplateID);
			if (engineerSigned != null)
				loadSignatureAnswered("engineer", engineerSigned);
			else {
				loadSignature("engineer");
			    tvEngClear.setOnClickListener(new View.OnClickListener() {
				    public void onClick(View view) {
					    engineerFingerView.clear();
					    loadSignature("engineer");
				    }
			    });
			    tvEngTake.setOnClickListener(new View.OnClickListener() {
				    public void onClick(View view) {
				    	Intent i = new Intent(RemoteQuestionsActivityAdv.this, SignatureActivity.class);
				    	i.putExtra("isEngineerSignatureFlat", true);
				    	startActivityForResult(i, 417);
				    }
			    });
			}
			
			TableRow.LayoutParams lpe = new TableRow.LayoutParams();
			lpe.span = 2;
			trEngineer.setGravity(Gravity.LEFT);
			trEngineer.addView(engineerView, lpe);
			trEngineer.setTag("EngineerSignature");
			tblReQuestionsFlat.addView(trEngineer);
		}
		
		// When the template has no end instructions, a fixed "End of Questions" text is shown
		// instead.
		if (isAddEndInstructions) {
			TableRow trEnd = new TableRow(this);
			View endInstructionView = inflater.inflate(R.layout.widget_lable_text, null, false);
			TextView tvQuestion = (TextView) endInstructionView.findViewById(R.id.tvQuestion);
			if (AppointmentUtil.isNotNull(reQTemplate.getEndInstructions()))
				tvQuestion.setText(Html.fromHtml(reQTemplate.getEndInstructions()));
			else
				tvQuestion.setText("End of Questions");
			
			TableRow.LayoutParams lpe = new TableRow.LayoutParams();
			lpe.span = 2;
			trEnd.setGravity(Gravity.LEFT);
			trEnd.addView(endInstructionView, lpe);
			trEnd.setTag("EndInstruction");
			tblReQuestionsFlat.addView(trEnd);
		}
	}

	/**
	 * Fills the first text field found in the row, trying etResponse and then etValueResp. When
	 * the row has neither field, nothing changes.
	 */
	public void populateText(ViewGroup layout, String value) {
		EditText etResponse = (EditText) layout.findViewById(R.id.etResponse);
		if (etResponse == null)
			etResponse = (EditText) layout.findViewById(R.id.etValueResp);
		
		if (etResponse != null)
			etResponse.setText(value);
	}

	
	private void checkPermissionAndStartCameraScreen() {
		// whichPermission is a field because the dialog callback reads it after this method
		// returns.
		whichPermission = Manifest.permission.CAMERA;
		if (hasPermission(whichPermission))
			startCamera(false);
		else {
			// After an earlier denial, an explanation is shown first. Declining it only shows a
			// toast and makes no request.
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, whichPermission))
				showPermissionMessageOKCancel("Permission Denied", "RE App need permission to use Camera.\n\nPlease allow this permission?",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The permission result returns with request code 96.
								ActivityCompat.requestPermissions(RemoteQuestionsActivityAdv.this, new String[] {whichPermission}, 96);
							}
						},
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								makeToast("You cannot Take Photo using camera.");	
							}
						});
			else
				ActivityCompat.requestPermissions(RemoteQuestionsActivityAdv.this, new String[] {whichPermission}, 96);
		}
	}
	
    /**
     * Besides returning the file, this records the question being photographed and sets
     * TEMP_PHOTO_FILE. A null jobNo becomes an empty string. The file name starts with "REQID-"
     * plus the question ID, for example "REQID-12-", and ends in ".jpg".
     */
    protected File getTakePhotoFile(String remoteEngineerQID, String tvQuestion) {
		currentDisplayedQuestionID = remoteEngineerQID;
		currentDisplayedQuestion = tvQuestion;
		jobNo = jobNo == null ? "" : jobNo;
		TEMP_PHOTO_FILE = FileUtil.genInternalPhotoFilename(this, "/rm_photos", "REQID-" + currentDisplayedQuestionID + "-", ".jpg", true);
	    return TEMP_PHOTO_FILE;
	}
	
	/**
	 * Matching is exact and case-sensitive against these six type names, and the argument must not
	 * be null. Any other type gets no comment row.
	 */
	private boolean isCommentRequired(String responseFieldTypeName) {
		return responseFieldTypeName.equals("Yes/No (Comments on Yes)") || responseFieldTypeName.equals("Yes/No (Comments on No)")
				|| responseFieldTypeName.equals("Yes/No (Comments on Yes/No)")
				|| responseFieldTypeName.equals("Pass/Fail (Comments on Pass)")
				|| responseFieldTypeName.equals("Pass/Fail (Comments on Fail)")
				|| responseFieldTypeName.equals("Pass/Fail (Comments on Pass/Fail)");
	}
}

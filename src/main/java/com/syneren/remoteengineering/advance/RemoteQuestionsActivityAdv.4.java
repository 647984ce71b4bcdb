package com.syneren.remoteengineering.advance;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.syneren.remoteengineering.AbstractActivity;
import com.syneren.remoteengineering.R;
import com.syneren.remoteengineering.SignatureActivity;
import com.syneren.remoteengineering.beans.REQandA;
import com.syneren.remoteengineering.beans.appointment.Appointment;
import com.syneren.remoteengineering.beans.lookups.RemoteEngineerQuestionTemplate;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.widget.DrawTextOnImage;
import com.syneren.remoteengineering.widget.FingerView;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import jim.h.common.android.zxinglib.integrator.IntentIntegrator;
import jim.h.common.android.zxinglib.integrator.IntentResult;

/**
 * Screen for remote engineering questions that attaches photos and captures customer and engineer
 * signatures for the current appointment and question template. Photo and signature results come
 * back through onActivityResult and are acted on in onResume.
 */
public class RemoteQuestionsActivityAdv extends AbstractActivity {

	/**
	 * These three are static, so their values outlive this instance and are shared by every
	 * instance of the activity.
	 */
	private static boolean isPhotoPicked = false;
	private static boolean isPictureTaken = false;
	private static Bitmap thumb = null;

	/**
	 * Kept static and created only when null, so a drawn signature is reused by later instances
	 * instead of starting blank.
	 */
	public static FingerView customerFingerView = null;
	public static FingerView engineerFingerView = null;
	private boolean isAddCustomerSignature = false;
	private boolean isAddEngineerSignature = false;
	private EditText etResponseScan;
	private FrameLayout customerSignFL, engineerSignFL;
	private String currentDisplayedQuestionID = "";
	private String currentDisplayedQuestion = "";
	private String currentDisplayedTemplateID;
	private String customerSignatureNameRes = null;
	private String engineerSignatureNameRes = null;
	private int AdditionalQuestionSet = 1;

	private HashMap<String, Boolean> photosTakenIds;

	private DrawTextOnImage drawText;
	private RemoteEngineerQuestionTemplate reQTemplate;

	private File tempPicPhotoFile;


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		// Cancelled results are ignored, so any flag or field set earlier keeps its value.
		if (resultCode == RESULT_OK) {
			if (requestCode == 49374) {// 扫描二维码
				IntentResult scanfor = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
				if (scanfor == null)
					return;
				String s = scanfor.getContents();
				// A scan with no contents leaves the response field as it was.
				if (s != null) {
					etResponseScan.setText(s);
				}

			} else if (requestCode == 99) { // 拍照
				// Only flags are set here. The photo itself is processed from TEMP_PHOTO_FILE in
				// onResume, which runs after this callback.
				thumb = null;
				isPhotoPicked = false;
				isPictureTaken = true;
			} else if (requestCode == 401 && intent != null) { // 选照成功 执行该方法
				// get real path first, e,g,
				// /mnt/sdcard/ht220130956.png
				thumb = null;
				String path = FileUtil.genBitmapPath(getContentResolver(), intent);
				// 根据真实路径转为file
				tempPicPhotoFile = new File(path);
				// The two flags are exclusive, so onResume processes only the file from the last
				// result.
				isPhotoPicked = true;
				isPictureTaken = false;
			} else if (requestCode == 107) {
				// Finishing with RESULT_OK hands the result back to the caller of this screen.
				isRemoteQuestionsScreenDisplayed = false;
				setResult(RESULT_OK);
				finish();
			}else if (requestCode == 417) {
				// 417 and 416 are the request codes used when opening SignatureActivity for the
				// engineer and the customer.
				if(intent != null)
					engineerSignatureNameRes = intent.getStringExtra("REQUESTCODE_RESULT_STRING");
			} else if (requestCode == 416) {
				if(intent != null)
					customerSignatureNameRes = intent.getStringExtra("REQUESTCODE_RESULT_STRING");
			}

		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	protected void onResume() {
		// Signatures are looked up on every resume. A stored record takes priority over a blank
		// signature pad.
		if (isAddCustomerSignature) {
			REQandA reQandA = dbHelper.getREQAndACustomerSign_ExistWith_AppIDAndTemplate(getCurrentAppID(), currentDisplayedTemplateID);
			if (reQandA != null) {
				loadSignatureAnswered("customer", reQandA);
			} else {
				loadSignature("customer");
			}
		}
		if (isAddEngineerSignature) {
			REQandA reQandA = dbHelper.getREQAndAEngineerSign_ExistWith_AppIDAndTemplate(getCurrentAppID(), currentDisplayedTemplateID);
			if (reQandA != null) {
				loadSignatureAnswered("engineer", reQandA);
			} else {
			    loadSignature("engineer");
			}
		}

		// Both flags are cleared only at the end of processPhotoUpdate. If that step throws, the
		// same photo is retried on the next resume.
		if (isPhotoPicked || isPictureTaken) {
			if (isPictureTaken) {
				if (TEMP_PHOTO_FILE == null) {
					makeToast("Unable to attach image to upload. Please try again.");
					return;
				}
				processPhotoUpdate(TEMP_PHOTO_FILE);

			} else if (isPhotoPicked) {
				if (tempPicPhotoFile == null) {
					makeToast("Unable to attach image to upload. Please try again.");
					return;
				}
				processPhotoUpdate(tempPicPhotoFile);
			}
		}
		super.onResume();
	}

	/**
	 * The saved signature is shown only if its file still exists on disk. Otherwise the frame is
	 * left unchanged.
	 */
	private void loadSignatureAnswered(String customerOrEngineer, REQandA rEQandA) {
		ImageView img = new ImageView(this);
		if (customerOrEngineer.equals("customer")) {
			if (customerSignFL != null && AppointmentUtil.isNotNull(rEQandA.getCustomerSign())) {
				File file = new File(rEQandA.getCustomerSign());
				if (file.exists()) {
					img.setImageURI(Uri.fromFile(file));
					customerSignFL.addView(img);
				}
			}
		} else {
			if (engineerSignFL != null && AppointmentUtil.isNotNull(rEQandA.getEngineerSign())) {
				File file = new File(rEQandA.getEngineerSign());
				if (file.exists()) {
					img.setImageURI(Uri.fromFile(file));
					engineerSignFL.addView(img);
				}
			}
		}
	}

	/**
	 * With no appointment, the pad header has no job number. The customer pad also gets no name,
	 * but the engineer pad still shows the engineer name from settings.
	 */
	private void loadSignature(String customerOrEngineer) {
		Appointment appointment = getCurrentAppointment();
		if (appointment != null) {
			ImageView img = new ImageView(RemoteQuestionsActivityAdv.this);
			if (customerOrEngineer.equals("customer")) {
				if (customerSignFL != null) {
					String customerName = AppointmentUtil.genTitle(appointment);
					if (customerFingerView == null) {
						customerFingerView = new FingerView(getApplicationContext(), null, "Job: " + appointment.getJobDetails().getJobNo(),
								customerName, getString(R.string.Customer_Signature), "", "");
					}
					img.setBackground(new BitmapDrawable(customerFingerView.getmBitmap()));
					customerSignFL.addView(img);
					// Tapping the frame opens SignatureActivity, and its result is handled under
					// 416 or 417.
					customerSignFL.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(RemoteQuestionsActivityAdv.this, SignatureActivity.class);
							intent.putExtra("isCustomerSignatureFlat", true);
							startActivityForResult(intent, 416);
						}
					});
				}

			} else {
				if (engineerSignFL != null) {
					String engineerName  = getSettingsBean().getEngineerName();
					if (engineerFingerView == null) {
						engineerFingerView = new FingerView(getApplicationContext(), null, "Job: " + appointment.getJobDetails().getJobNo(),
								engineerName, getString(R.string.Engineer_Signature), "", "");
					}
					img.setBackground(new BitmapDrawable(engineerFingerView.getmBitmap()));
					engineerSignFL.addView(img);
					engineerSignFL.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(RemoteQuestionsActivityAdv.this, SignatureActivity.class);
							intent.putExtra("isEngineerSignatureFlat", true);
							startActivityForResult(intent, 417);
						}
					});
				}
			}
		} else {
			ImageView img = new ImageView(RemoteQuestionsActivityAdv.this);
			if (customerOrEngineer.equals("customer")) {
				if (customerSignFL != null) {
					if (customerFingerView == null) {
						customerFingerView = new FingerView(getApplicationContext(), null, "", "",
								getString(R.string.Customer_Signature), "", "");
					}
					img.setBackground(new BitmapDrawable(customerFingerView.getmBitmap()));
					customerSignFL.addView(img);
					customerSignFL.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(RemoteQuestionsActivityAdv.this, SignatureActivity.class);
							intent.putExtra("isCustomerSignatureFlat", true);
							startActivityForResult(intent, 416);
						}
					});
				}

			} else {
				if (engineerSignFL != null) {
					String engineerName  = getSettingsBean().getEngineerName();
					if (engineerFingerView == null) {
						engineerFingerView = new FingerView(getApplicationContext(), null, "", engineerName,
								getString(R.string.Engineer_Signature), "", "");
					}
					img.setBackground(new BitmapDrawable(engineerFingerView.getmBitmap()));
					engineerSignFL.addView(img);
					engineerSignFL.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(RemoteQuestionsActivityAdv.this, SignatureActivity.class);
							intent.putExtra("isEngineerSignatureFlat", true);
							startActivityForResult(intent, 417);
						}
					});
				}
			}
		}
	}

	/**
	 * after the real image path being found from taking/select picture app,
	 * process it
	 * 
	 * @param photoFile
	 */
	private void processPhotoUpdate(File photoFile) {

		try {
			// The source photo is scaled to fit 1000 by 800 before text is drawn on it.
			Bitmap bm = FileUtil.createBitmap(photoFile, 1000, 800);
			if (bm != null) {
				// Bitmap bm gets drawn on, then saved into TEMP_PHOTO_FILE
				Log.d("ImageCrop", "Scaled Photo W,h" + bm.getWidth() + ", " + bm.getHeight());
				drawText = new DrawTextOnImage(bm);
				drawText.drawPic();
				if (TEMP_PHOTO_FILE == null) {
					return;
				}
				// The annotated image overwrites TEMP_PHOTO_FILE, and that file is what gets
				// uploaded. The thumbnail is still made from the unannotated source.
				drawText.saveJPEGBitmap(TEMP_PHOTO_FILE);
				//photoFile.getAbsolutePath() 文件真实路径；返回缩略图
				thumb = FileUtil.genThumbnail(photoFile.getAbsolutePath(), 256, 192);
			}

			if (TEMP_PHOTO_FILE == null) {
				makeToast("Unable to attach image to upload. Please try again.");
				return;
			}
			String thumbFilename = FileUtil.getThumbFilenameWithFilename(TEMP_PHOTO_FILE.getName());
            ehArrLst.clear();
			if (getSettingsBean().isSkylineURLChoosed()) {
				uploadQuestionPhotoToSkyline(reQTemplate.getQuestionTemplateID(), currentDisplayedQuestionID, String.valueOf(AdditionalQuestionSet), "IMAGE", "Remote Question Photo",
						TEMP_PHOTO_FILE.getName(), currentDisplayedQuestion,null,null);
			}
			String thumbFullPath = FileUtil.genInternalPhotoFilename(this, "/cache", "/" + thumbFilename, true).getAbsolutePath();
			FileUtil.savePhoto2SDCard(thumb, thumbFullPath);

			// Marks the current question as having a photo.
			photosTakenIds.put(currentDisplayedQuestionID, true);
			isPhotoPicked = false;
			isPictureTaken = false;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Saves and uploads a signature only when its pad exists, has been drawn on, and has
	 * hasDrawAgain set. A side that was not redrawn is stored with an empty path.
	 */
	private void uploadSignature() {
		String jobNo = "";
		Appointment appointment = getCurrentAppointment();
		if (appointment != null) {
			// Without an appointment or job number, jobNo stays empty, so file names start with
			// just "CustomerSignature-" or "EngineerSignature-".
			if (AppointmentUtil.isNotNull(appointment.getJobDetails().getJobNo())) {
				jobNo = appointment.getJobDetails().getJobNo();
			}
		}

		String customerSignaturePath = "";
		String engineerSignaturePath = "";
		File customerf = null;
		File engineerf = null;
		if (isAddCustomerSignature) {
			if (customerFingerView != null && customerFingerView.hasCustomerDraw() && customerFingerView.hasDrawAgain) {
				customerf = FileUtil.saveSignature2SDCard(this, customerFingerView.getmBitmap(), "CustomerSignature"+jobNo+"-");
				customerSignaturePath = customerf.getAbsolutePath();
                ehArrLst.clear();
				if (getSettingsBean().isSkylineURLChoosed()) {
					uploadQuestionPhotoToSkyline(reQTemplate.getQuestionTemplateID(), currentDisplayedQuestionID, String.valueOf(AdditionalQuestionSet),
							"Customer Signature", "Remote Question Signature",
							customerf.getName(), "Remote Question Signature", customerSignatureNameRes,null);
				}
			}
		}

        if(isAddEngineerSignature) {
            if(engineerFingerView != null && engineerFingerView.hasCustomerDraw() && engineerFingerView.hasDrawAgain) {
                engineerf = FileUtil.saveSignature2SDCard(this, engineerFingerView.getmBitmap(), "EngineerSignature"+jobNo+"-");
                engineerSignaturePath = engineerf.getAbsolutePath();

                ehArrLst.clear();

                if (getSettingsBean().isSkylineURLChoosed()) {
                    uploadQuestionPhotoToSkyline(reQTemplate.getQuestionTemplateID(), currentDisplayedQuestionID, String.valueOf(AdditionalQuestionSet),
                            "Engineer Signature", "Remote Question Signature",
                            engineerf.getName(), "Remote Question Signature", engineerSignatureNameRes,null);
                }
            }
        }

		// One record per appointment and template holds both signatures. It has no question ID or
		// answer, and onResume finds it by appointment and template only.
		if(isAddCustomerSignature || isAddEngineerSignature){
			REQandA reQandA = new REQandA();
			reQandA.setAppointmentID(getCurrentAppID());
			reQandA.setTemplateID(currentDisplayedTemplateID);
			reQandA.setQuestionID("");
			reQandA.setAdditionalApplianceCount("1");
			reQandA.setAnswer("");
			reQandA.setComment("");
			reQandA.setCustomerSign(customerSignaturePath);
			reQandA.setEngineerSign(engineerSignaturePath);
			dbHelper.insertOrUpdateREQAndA(reQandA);
		}

	}

}

package com.syneren.remoteengineering.advance;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.syneren.remoteengineering.AbstractActivity;
import com.syneren.remoteengineering.R;
import com.syneren.remoteengineering.beans.lookups.ReQuestion;
import com.syneren.remoteengineering.beans.lookups.RemoteEngineerQuestionTemplate;
import com.syneren.remoteengineering.beans.response.RemoteEngineeringAppThemeResponse;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.widget.CustomViewPager;
import com.syneren.remoteengineering.widget.DrawTextOnImage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;

import jim.h.common.android.zxinglib.integrator.IntentIntegrator;
import jim.h.common.android.zxinglib.integrator.IntentResult;

public class RemoteQuestionsFlowTypeWithReviewActivityAdv extends AbstractActivity {

	private int AdditionalQuestionSet = 1;
	private String currentDisplayedQuestionID = "";
	private String currentDisplayedQuestion = "";
	private String currentDisplayQuestionAdvisory = "";
	private ArrayList<ReQuestion> reQuestions;
	private ArrayList<ReQuestion> displayedReQuestions;

	private RemoteEngineerQuestionTemplate reQTemplate;
	/**
	 * Static, so the flags and thumb are shared by every instance of this activity rather than
	 * held per screen.
	 */
	private static boolean isPictureTaken = false;
	private static boolean isPhotoPicked = false;

	private EditText etResponseScan;
	private DrawTextOnImage drawText;
	private File tempPicPhotoFile;

	private static Bitmap thumb = null;

	private ArrayList<REQuestionAndAnswer> reQuestionAndAnswers;
	private HashMap<String, String> respnseFieldTypesHm;
	private HashMap<String, Boolean> photosTakenIds;

	private CustomViewPager viewPager;
	private ViewPagerAdapter adapter;

	/**
	 * The page is found by tag, e.g. ID "12" gives "tblREQ12". The result is null when that page
	 * is not in the pager.
	 */
	private TableLayout getTableLayoutWithTagInPager() {
		return (TableLayout) viewPager.findViewWithTag("tblREQ" + currentDisplayedQuestionID);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results arrive before onResume, so the photo cases only set flags here and onResume does
		// the work once the activity is in front again.
		if (resultCode == RESULT_OK) {
			if (requestCode == IntentIntegrator.REQUEST_CODE) {
				IntentResult scanResult = jim.h.common.android.zxinglib.integrator.IntentIntegrator
						.parseActivityResult(requestCode, resultCode, data);

				if (scanResult == null) {
					return;
				}

				String scanContent = scanResult.getContents();
				if (scanContent != null) {
					etResponseScan.setText(scanContent);
				}
			} else if (requestCode == 99) {
				// A new camera shot clears any picked-photo state, so onResume processes only
				// TEMP_PHOTO_FILE.
				thumb = null;
				isPhotoPicked = false;
				isPictureTaken = true;
			} else if (requestCode == 401 && data != null) {
				// photo picked from gallery
				thumb = null;
				String picturePath;
				picturePath = FileUtil.genBitmapPath(getContentResolver(), data);
				tempPicPhotoFile = new File(picturePath);
				isPhotoPicked = true;
				isPictureTaken = false;
			}
			else if (requestCode == 107) {
				// Clears the flag before finishing and returns RESULT_OK to the caller.
				isRemoteQuestionsScreenDisplayed = false;
				setResult(RESULT_OK);
				finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		// Runs before super.onResume. The flags are cleared only at the end of processPhotoUpdate,
		// so a failed attempt leaves them set and the next resume tries again.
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
	 * handle photo set for one item
	 * 
	 * @param _temPicPhotoFile
	 *            pic picked or taken
	 */
	private void processPhotoUpdate(File _temPicPhotoFile) {
		try {
			// The source is scaled to within 1000x800, drawn on and written over TEMP_PHOTO_FILE.
			// The thumbnail is built from the source file at 256x192.
			Bitmap tempPhoto = FileUtil.createBitmap(_temPicPhotoFile, 1000, 800);
			if (tempPhoto != null) {
				Log.d("ImageCrop", "Scaled Photo W,h" + tempPhoto.getWidth() + ", " + tempPhoto.getHeight());
				drawText = new DrawTextOnImage(tempPhoto);
				drawText.drawPic();
				// Returning here leaves both flags set and skips the thumbnail and upload.
				if (TEMP_PHOTO_FILE == null) {
					return;
				}
				drawText.saveJPEGBitmap(TEMP_PHOTO_FILE);
				thumb = FileUtil.genThumbnail(_temPicPhotoFile.getAbsolutePath(), 256, 192);
			}
			if (TEMP_PHOTO_FILE == null) {
				makeToast("Unable to attach image to upload. Please try again.");
				return;
			}
			// The thumbnail name comes from the photo's own name, so the cached thumbnail pairs
			// with the uploaded file.
			String thumbFileName = FileUtil.getThumbFilenameWithFilename(TEMP_PHOTO_FILE.getName());

			ehArrLst.clear();

			// The upload happens only when the Skyline URL is chosen. The thumbnail and
			// photosTakenIds are updated either way, and the set number goes as text, so 1 is sent
			// as "1".
			if (getSettingsBean().isSkylineURLChoosed()) {
				uploadQuestionPhotoToSkyline(reQTemplate.getQuestionTemplateID(), currentDisplayedQuestionID,
						String.valueOf(AdditionalQuestionSet), "IMAGE", "Remote Question Photo",
						TEMP_PHOTO_FILE.getName(), currentDisplayedQuestion, null, null);
			}

			File cacheThumbFolder = FileUtil.genInternalPhotoFilename(this, "/cache", "/" + thumbFileName, true);
			String fileThumbPath = cacheThumbFolder.getAbsolutePath();

			FileUtil.savePhoto2SDCard(thumb, fileThumbPath);
			// remember that a photo was taken for the current question
			photosTakenIds.put(currentDisplayedQuestionID, true);

			isPhotoPicked = false;
			isPictureTaken = false;

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Only the first match is removed. Returning straight after remove() stops the for-each from
	 * going on over a changed list, which would throw ConcurrentModificationException.
	 */
	private boolean checkAndRemoveQuestionIdAlreadyExistInDisplayedQtns(final String qID) {
		for (final ReQuestion q : displayedReQuestions) {
			if (q.getRemoteEngineerQID().equals(qID)) {
				displayedReQuestions.remove(q);
				return true;
			}
		}
		return false;
	}

	/**
	 * Same rule as above: first match only, and return at once after remove().
	 */
	private boolean checkAndRemoveQuestionIdExistInAnweredQtns(final String qID) {
		for (final REQuestionAndAnswer q : reQuestionAndAnswers) {
			if (q.getQid().equals(qID)) {
				reQuestionAndAnswers.remove(q);
				return true;
			}
		}
		return false;
	}

	/**
	 * get questions object bean from questions by its qID
	 * 
	 * @param qID
	 *            question id
	 * @return ReQuestion
	 */
	private ReQuestion getQuestionWithId(String qID) {
		for (final ReQuestion q : reQuestions) {
			if (q.getRemoteEngineerQID().equals(qID)) {
				return q;
			}
		}
		return null;
	}

	/**
	 * Ascending sort order.
	 */
	private class SortOrderComparator implements Comparator<ReQuestion> {
		@Override
		public int compare(ReQuestion reQuestion, ReQuestion reQuestion2) {
			return reQuestion.getSortOrderInt().compareTo(reQuestion2.getSortOrderInt());
		}
	}

	/**
	 * The match is exact and case-sensitive. questionType must not be null, because equals is
	 * called on it.
	 */
	private boolean isCommentRequired(String questionType) {
		return questionType.equals("Yes/No (Comments on Yes)") || questionType.equals("Yes/No (Comments on No)")
				|| questionType.equals("Yes/No (Comments on Yes/No)")

				|| questionType.equals("Pass/Fail (Comments on Pass)") || questionType.equals("Pass/Fail (Comments on Fail)")
				|| questionType.equals("Pass/Fail (Comments on Pass/Fail)");
	}

	/**
	 * An unknown question ID gives "" rather than null.
	 */
	private String getResponseFieldType(String questionId) {
		if (respnseFieldTypesHm.containsKey(questionId))
			return respnseFieldTypesHm.get(questionId);
		return "";
	}

	/**
	 * Every child is cast to TableRow, so the table must hold only rows. Only the first row with
	 * the tag is changed. Nothing is done if the current page is missing.
	 */
	private void displayAdvisory(String tag) {
		TableLayout tblLayoutInPage = getTableLayoutWithTagInPager();
		if (tblLayoutInPage == null)
			return;

		int i;
		int count = tblLayoutInPage.getChildCount();

		for (i = 0; i < count; i++) {
			TableRow row = (TableRow) tblLayoutInPage.getChildAt(i);
			if (row.getTag() != null && row.getTag().toString().equals(tag)) {
				row.setVisibility(View.VISIBLE);
				TextView advisory = (TextView) row.findViewById(R.id.tvAdvice);
				advisory.setText(currentDisplayQuestionAdvisory);
				break;
			}
		}
	}

	/**
	 * Also writes the current advisory text into the row while hiding it.
	 */
	private void hideAdvisory(String tag) {
		TableLayout tblLayoutInPage = getTableLayoutWithTagInPager();
		if (tblLayoutInPage == null)
			return;

		int i;
		int count = tblLayoutInPage.getChildCount();

		for (i = 0; i < count; i++) {
			TableRow row = (TableRow) tblLayoutInPage.getChildAt(i);
			if (row.getTag() != null && row.getTag().toString().equals(tag)) {
				row.setVisibility(View.GONE);
				TextView advisory = (TextView) row.findViewById(R.id.tvAdvice);
				advisory.setText(currentDisplayQuestionAdvisory);
				break;
			}
		}
	}

	private void displayComment(String tag) {
		TableLayout tblLayoutInPage = getTableLayoutWithTagInPager();
		if (tblLayoutInPage == null)
			return;

		int i;
		int count = tblLayoutInPage.getChildCount();

		for (i = 0; i < count; i++) {
			TableRow row = (TableRow) tblLayoutInPage.getChildAt(i);
			if (row.getTag() != null && row.getTag().toString().equals(tag)) {
				row.setVisibility(View.VISIBLE);
				break;
			}
		}
	}

	private void hideComment(String tag) {
		TableLayout tblLayoutInPage = getTableLayoutWithTagInPager();
		if (tblLayoutInPage == null)
			return;

		int i;
		int count = tblLayoutInPage.getChildCount();

		for (i = 0; i < count; i++) {
			TableRow row = (TableRow) tblLayoutInPage.getChildAt(i);
			if (row.getTag() != null && row.getTag().toString().equals(tag)) {
				row.setVisibility(View.GONE);
				break;
			}
		}
	}

	// Take a Photo - photo file name is prefixed with "REQID-"{QUESTION ID}
	// of the question in the currently displayed page
	protected File getTakePhotoFile()

	{
		// jobNo is made non-null before the file is made.
		jobNo = (jobNo == null) ? "" : jobNo;

		// Each call makes a new file and stores it in TEMP_PHOTO_FILE, which onResume and
		// processPhotoUpdate then read.
		TEMP_PHOTO_FILE = FileUtil.genInternalPhotoFilename(this, "/rm_photos", "REQID-" + currentDisplayedQuestionID
				+ "-", ".jpg", true);

		return TEMP_PHOTO_FILE;
	}

	@Override
	public void onBackPressed() {
		// Cleared before super, which may finish the activity.
		isRemoteQuestionsScreenDisplayed = false;

		super.onBackPressed();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, final String[] permissions,
			int[] grantResults) {
		Log.d(TAG, "onRequestPermissionsResult requestCode ->" + requestCode);
		// An empty result array is ignored, and then other request codes do not reach super
		// either.
		if (grantResults != null && grantResults.length > 0) {
			switch (requestCode) {
			case 96:
				// camera permission
				if (grantResults[0] == 0) {
					startCamera(false);
				} else {
					Toast.makeText(this, whichPermission + " Denied.", Toast.LENGTH_SHORT).show();
					// When no rationale should be shown (the user chose not to be asked again),
					// asking again cannot work, so the user is sent to app settings instead.
					if (ActivityCompat.shouldShowRequestPermissionRationale(this, whichPermission)) {
						showPermissionMessageOKCancel("Permission Denied",
								"RE App need permission to use Camera." + "\n\nPlease allow this permission?",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										ActivityCompat.requestPermissions(RemoteQuestionsFlowTypeWithReviewActivityAdv.this,
												new String[] { whichPermission }, 96);
									}
								}, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										makeToast("You cannot Take Photo using camera.");
									}
								});
					} else {
						showPermissionMessageOKCancel("Permission Denied",
								"RE App camera feature doesn't work properly without this permission."
								+ " Please enable permission in device\n\nSettings -> Apps -> Remote Engineer -> Permissions.",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										requestAppSettings();
									}
								}, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										makeToast("You cannot Take Photo using camera.");
									}
								});
					}
				}
				break;

			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}

		}
	}

	/**
	 * Pages are held in order in "views". The page object handed to the ViewPager is the View
	 * itself.
	 */
	private class ViewPagerAdapter extends PagerAdapter {

		private ArrayList<View> views = new ArrayList<View>();
		private ArrayList<String> questionIds = new ArrayList<String>();

		@Override
		public int getItemPosition(Object object) {
			// A view no longer in the list gives POSITION_NONE, so the pager drops its page after
			// removeView.
			int index = views.indexOf(object);
			if (index == -1) {
				return POSITION_NONE;
			} else {
				return index;
			}
		}

		@Override
		public Object instantiateItem(ViewGroup collection, int position) {
			View v = views.get(position);
			collection.addView(v);
			return v;
		}

		@Override
		public void destroyItem(ViewGroup collection, int position, Object view) {
			collection.removeView(views.get(position));
		}

		@Override
		public int getCount() {
			return views.size();
		}

		public int addView(View v) {
			return addView(v, views.size());
		}

		public int addView(View v, int position) {
			// The page is filled before it is inserted, so it is already populated when the pager
			// first shows it.
			populatedata(v);
			views.add(position, v);

			return position;
		}

		/**
		 * v must be in the adapter. indexOf gives -1 otherwise, and remove(-1) throws.
		 */
		public int removeView(ViewPager pager, View v) {
			return removeView(pager, views.indexOf(v));
		}

		public int removeView(ViewPager pager, int position) {
			// ViewPager has no remove method: detach the adapter, remove the
			// view from "views", then set the adapter to the pager again.
			pager.setAdapter(null);
			views.remove(position);
			pager.setAdapter(this);

			return position;
		}

		public View getView(int position) {
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			// Identity check, because instantiateItem returns the view itself.
			return view == obj;
		}

	}

	public void addView(View newPage) {
		int pageIndex = adapter.addView(newPage);

		// Notify before setCurrentItem, so the pager knows the new count before it moves to the
		// new last page.
		adapter.notifyDataSetChanged();
		viewPager.setCurrentItem(pageIndex, true);
	}

	public void removeView(View defunctPage) {
		int pageIndex = adapter.removeView(viewPager, defunctPage);
		// Removing the last page moves back one. With 3 pages, removing index 2 leaves a count of
		// 2, so index 1 is shown.
		if (pageIndex == adapter.getCount())
			pageIndex--;
		viewPager.setCurrentItem(pageIndex);
	}

	/**
	 * Returns the currently displayed page.
	 */
	public View getCurrentPage() {
		return adapter.getView(viewPager.getCurrentItem());
	}

	public void setCurrentPage(View pageToShow) {
		viewPager.setCurrentItem(adapter.getItemPosition(pageToShow), true);
	}

	/**
	 * Holds one answer for a question ID, with its comment, advice and additional appliance
	 * number.
	 */
	private static class REQuestionAndAnswer {

		private String qid;
		private String answer;
		private String comment;
		private String advice;
		private int additionalAppliance;

		public String getQid() {
			return qid;
		}

		public void setQid(String qid) {
			this.qid = qid;
		}

		public String getAnswer() {
			return answer;
		}

		public void setAnswer(String answer) {
			this.answer = answer;
		}

		public String getComment() {
			return comment;
		}

		public void setComment(String comment) {
			this.comment = comment;
		}

		public String getAdvice() {
			return advice;
		}

		public void setAdvice(String advice) {
			this.advice = advice;
		}

		public int getAdditionalAppliance() {
			return additionalAppliance;
		}

		public void setAdditionalAppliance(int additionalAppliance) {
			this.additionalAppliance = additionalAppliance;
		}

	}

	private void applyCustomThemeColors() {
		RemoteEngineeringAppThemeResponse remoteEngineeringAppThemeResponse = getRemoteEngineeringAppThemeResponse();
		// Each colour is applied only when the theme supplies it. Save and cancel are styled only
		// when both normal and selected colours are present, and their text colours only when both
		// font colours are present as well.
		if (remoteEngineeringAppThemeResponse != null && remoteEngineeringAppThemeResponse.getAppTheme() != null) {
			String headerBackGroundColour = remoteEngineeringAppThemeResponse.getAppTheme()
					.getHeaderBackGroundColour();
			String globalBackGroundColour = remoteEngineeringAppThemeResponse.getAppTheme()
					.getGlobalBackgroundColour();
			String buttonColour = remoteEngineeringAppThemeResponse.getAppTheme().getDefaultButtonColour();
			String selectedTabColour = remoteEngineeringAppThemeResponse.getAppTheme().getSelectedButtonColour();
			String headerFontColour = remoteEngineeringAppThemeResponse.getAppTheme().getHeaderFontColour();
			String defaultButtonFontColour = remoteEngineeringAppThemeResponse.getAppTheme().getDefaultButtonFontColour();
			String selectedTabFontColour = remoteEngineeringAppThemeResponse.getAppTheme().getSelectedButtonFontColour();

			if (AppointmentUtil.isNotNull(headerFontColour)) {
				applyFontColour((ViewGroup) findViewById(R.id.titleBar), FileUtil.convertToColorInt(headerFontColour));
			}

			if (AppointmentUtil.isNotNull(headerBackGroundColour))
				findViewById(R.id.titleBar).setBackgroundColor(FileUtil.convertToColorInt(headerBackGroundColour));

			if (AppointmentUtil.isNotNull(globalBackGroundColour))
				findViewById(R.id.globalLayout)
						.setBackgroundColor(FileUtil.convertToColorInt(globalBackGroundColour));

			if (AppointmentUtil.isNotNull(buttonColour) && AppointmentUtil.isNotNull(selectedTabColour)) {

				findViewById(R.id.save)
						.setBackground(applyButtonSelector(FileUtil.convertToColorInt(buttonColour),
								FileUtil.convertToColorInt(selectedTabColour)));

				findViewById(R.id.cancel)
						.setBackground(applyButtonSelector(FileUtil.convertToColorInt(buttonColour),
								FileUtil.convertToColorInt(selectedTabColour)));

				if (AppointmentUtil.isNotNull(defaultButtonFontColour)
						&& AppointmentUtil.isNotNull(selectedTabFontColour)) {

					((Button) findViewById(R.id.save))
							.setTextColor(applyTextSelector(FileUtil.convertToColorInt(defaultButtonFontColour),
									FileUtil.convertToColorInt(selectedTabFontColour)));

					((Button) findViewById(R.id.cancel))
							.setTextColor(applyTextSelector(FileUtil.convertToColorInt(defaultButtonFontColour),
									FileUtil.convertToColorInt(selectedTabFontColour)));

				}

			}
		}

	}

}

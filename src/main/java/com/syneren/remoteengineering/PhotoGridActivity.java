/*
 * Shows the current appointment's job attachment thumbnails in a grid, and lets the primary
 * engineer add a photo or video with a category and a description. onCreate fills the grid by
 * handing the URL list, a shared file-name list and its adapter to DownloadImageFromURLs; the
 * download button rebuilds all three for a refresh. Capture runs in this order: getTakePhotoFile
 * picks the target file and category, then camera or gallery, then onActivityResult routes each
 * request code, then an optional edit screen, then showCustomPhotoDescDialog, whose OK button
 * stamps or thumbnails the file, uploads it, and appends the new thumbnail name to the grid list.
 * Selection, category and file state live in fields shared with the base activity, so each step
 * reads what the previous step left there.
 */
package com.syneren.remoteengineering;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.syneren.remoteengineering.beans.appointment.Appointment;
import com.syneren.remoteengineering.beans.appointment.JobAttachment;
import com.syneren.remoteengineering.beans.response.RemoteEngineeringAppThemeResponse;
import com.syneren.remoteengineering.bgtasks.DownloadImageFromURLs;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.utils.GridPhotoAdapter;
import com.syneren.remoteengineering.utils.ThemeUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid and capture screen for one appointment. Its fields hold the grid data, the capture mode
 * flags, and the video state that must survive pause and resume.
 */
public class PhotoGridActivity extends AbstractActivity {

    private GridView gridView;
    private GridPhotoAdapter adapter;
    /**
     * File names the grid adapter displays. The download task and the OK handler both add to this
     * same list, so it is replaced whenever a new adapter is built.
     */
    private ArrayList<String> downLoadedImagesArr;
    private ArrayList<String> thumbList;
    private ArrayList<JobAttachment> jAtts;
    private Button downloadImages;
    /**
     * isPhotoPicked and isPictureTaken record whether the pending file came from the gallery or
     * from the camera. At most one is set by onActivityResult, and both are cleared when the
     * dialog is cancelled or succeeds.
     */
    private boolean isPhotoPicked = false;
    private boolean isPictureTaken = false;
    /**
     * Set when the dialog has no usable media to show; the OK button then refuses to upload.
     */
    private boolean isSelectedBrokenImage = false;
    private EditText dialogEtDesc;
    private AlertDialog alertDialog;
    private VideoView ivVideo;
    /**
     * Playback offset saved in onPause so onResume can continue the dialog's video from the same
     * point; 0 means there is nothing to resume.
     */
    private int stopPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applies the dialog theme before setContentView so the inflated layout picks up the
        // chosen font size.
        super.onCreate(savedInstanceState);
        ThemeUtil.applyDialogTheme(this, getSettingsBean().isAppliedLargeFontTheme(), false);
        setContentView(R.layout.activity_photo_gridview);
        applyDialogActivityWidth();
        if (getIntent().getExtras() != null) {
            // With extras present but no "which" key, getInt yields 0, which matches none of the
            // string-resource cases in getTakePhotoFile, so that method falls back to its default
            // unit branch.
            whichScr = getIntent().getExtras().getInt("which");
        }
        gridView = findViewById(R.id.gridviewPhoto);
        downloadImages = findViewById(R.id.downloadImages);
        // Resets the shared selection state so a category or description left over from an earlier
        // capture is not reused on this screen.
        selectedPhotoCategoryPosition = 0;
        selectedPhotoCategory = "";
        selectedDescriptionFromSavedDataList = "";
        spinnerDefaultSelPosition = 0;

        // Nothing below, including the listeners, the title and the cancel button, is wired up
        // when there is no current appointment. Only the theme colours are applied in that case.
        Appointment appointment = getCurrentAppointment();
        if (appointment != null) {
            this.thumbList = new ArrayList<>();
            this.jAtts = appointment.getJobAttachments();
            // Builds one thumbnail URL per attachment, in attachment order, as input for the
            // background download.
            for (JobAttachment j : jAtts) {
                this.thumbList.add(j.getFileURLThumb());
            }
            this.downLoadedImagesArr = new ArrayList<>();
            // The adapter wraps downLoadedImagesArr itself, so entries the task appends become
            // visible after the adapter is notified.
            this.adapter = new GridPhotoAdapter(this, R.layout.item_photo_gridview,
                    this.downLoadedImagesArr, whichScr);
            gridView.setAdapter(adapter);
            String[] urlsThumb = new String[this.thumbList.size()];
            urlsThumb = this.thumbList.toArray(urlsThumb);

            // Downloads every thumbnail URL in the background; the list size is passed as the
            // expected count. The third argument is false here but true for the button-triggered
            // refresh.
            new DownloadImageFromURLs(this, this.thumbList.size(), false, downLoadedImagesArr,
                    adapter, true).execute(urlsThumb);

            downloadImages = findViewById(R.id.downloadImages);
            // A refresh re-reads the appointment and builds a fresh list and adapter, so
            // thumbnails from the previous download do not stay in the grid. When there are no
            // attachments it shows a toast and leaves the grid empty.
            downloadImages.setOnClickListener(v -> {
                Appointment appointment1 = getCurrentAppointment();
                if(appointment1!=null){
                    thumbList = new ArrayList<>();
                    PhotoGridActivity.this.downLoadedImagesArr = new ArrayList<>();
                    adapter = new GridPhotoAdapter(PhotoGridActivity.this, R.layout.item_photo_gridview,
                            PhotoGridActivity.this.downLoadedImagesArr, whichScr);
                    gridView.setAdapter(adapter);
                    jAtts = appointment1.getJobAttachments();
                    for (JobAttachment j : jAtts) {
                        thumbList.add(j.getFileURLThumb());
                    }
                    int count = thumbList.size();
                    if (count > 0) {
                        String[] urlsThumb1 = new String[thumbList.size()];
                        urlsThumb1 = thumbList.toArray(urlsThumb1);
                        new DownloadImageFromURLs(PhotoGridActivity.this, thumbList.size(), true,
                                PhotoGridActivity.this.downLoadedImagesArr, adapter, true).execute(urlsThumb1);
                    } else {
                        // The grid has already been swapped to an empty adapter at this point, so
                        // the user sees an empty grid along with the message.
                        makeToast(getString(R.string.Job_Attachments), getString(R.string.no_JobAttchments), true);
                    }
                }
            });

            findViewById(R.id.takePhoto).setOnClickListener(v -> {
                // isPrimaryEngineer is read as a static on the class, so the check reflects the
                // shared value at the time of the tap, not the value at creation.
                if (PhotoGridActivity.isPrimaryEngineer) {
                    new AlertDialog.Builder(this).setTitle(getString(R.string.Select_Your_Action)).setItems(
                            new String[]{getString(R.string.Select_photo_from_camera_roll), getString(R.string.Gallery)},
                            (dialog, which) -> {
                                // Creates the target file and sets the category defaults before
                                // either choice. The camera path and the gallery copy in
                                // onActivityResult both write into this file.
                                TEMP_PHOTO_FILE = getTakePhotoFile();
                                switch (which) {
                                    case 0:
                                        checkPermissionAndStartCameraScreen();
                                        break;
                                    case 1:
                                        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                        // Request code 401 is handled in onActivityResult by
                                        // copying the picked image into TEMP_PHOTO_FILE.
                                        startActivityForResult(photoPickerIntent, 401);
                                        break;
                                }
                            }).show();

                } else {
                    Toast.makeText(PhotoGridActivity.this, "Not allowed to take photo",
                            Toast.LENGTH_LONG).show();
                }
            });

            TextView title = findViewById(R.id.titleText);
            // The title is the localized job-number label followed directly by the job number,
            // with no separator added here.
            title.setText(getString(R.string.SL_JobNo) + appointment.getJobDetails().getJobNo());
            Button remoteDetailCancelButton = findViewById(R.id.dialog_cancel_button);
            remoteDetailCancelButton.setOnClickListener(v -> finish());
        }
        applyCustomThemeColors();
    }


    /**
     * Requests camera permission with code 96 when it is missing. If the user has denied it
     * before, it first explains the reason in an OK/Cancel dialog. The camera starts only when
     * permission is already held and the Skyline setting is on; otherwise nothing happens until
     * onRequestPermissionsResult.
     */
    private void checkPermissionAndStartCameraScreen() {
        whichPermission = "android.permission.CAMERA";
        if (!hasPermission(whichPermission)) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, whichPermission)) {
                showPermissionMessageOKCancel("Permission Denied",
                        "RE App need permission to use Camera.\n\nPlease allow this permission?",
                        (dialog, which) -> ActivityCompat.requestPermissions(PhotoGridActivity.this, new String[]{whichPermission}, 96),
                        (dialog, which) -> makeToast("You cannot Take Photo using camera."));
            } else {
                ActivityCompat.requestPermissions(this, new String[]{whichPermission}, 96);
            }
        } else {
            if (getSettingsBean().isSkylineURLChoosed()) {
                startCameraForBothVideoAndPhoto();
            }
        }
    }

    private void applyCustomThemeColors() {
        //Apply Custom Theme Colors, when activity created
        RemoteEngineeringAppThemeResponse remoteEngineeringAppThemeResponse = getRemoteEngineeringAppThemeResponse();
        // Each colour is applied only when the theme supplies it. Every string goes through
        // FileUtil.convertToColorInt before use.
        if (remoteEngineeringAppThemeResponse != null && remoteEngineeringAppThemeResponse.getAppTheme() != null) {
            String headerBackgroundColor = remoteEngineeringAppThemeResponse.getAppTheme().getHeaderBackGroundColour();
            String globalBackgroundColor = remoteEngineeringAppThemeResponse.getAppTheme().getGlobalBackgroundColour();
            String selectedButtonColor = remoteEngineeringAppThemeResponse.getAppTheme().getSelectedButtonColour();
            String defaultButtonColor = remoteEngineeringAppThemeResponse.getAppTheme().getDefaultButtonColour();
            String headerFontColor = remoteEngineeringAppThemeResponse.getAppTheme().getHeaderFontColour();
            String defaultButtonFontColor = remoteEngineeringAppThemeResponse.getAppTheme().getDefaultButtonFontColour();
            String selectedButtonFontColor = remoteEngineeringAppThemeResponse.getAppTheme().getSelectedButtonFontColour();


            if (AppointmentUtil.isNotNull(headerFontColor)) {
                applyFontColour((ViewGroup) findViewById(R.id.titleBar), FileUtil.convertToColorInt(headerFontColor));
            }
            if (AppointmentUtil.isNotNull(headerBackgroundColor)) {
                findViewById(R.id.titleBar).setBackgroundColor(FileUtil.convertToColorInt(headerBackgroundColor));
            }

            if (AppointmentUtil.isNotNull(globalBackgroundColor)) {
                findViewById(R.id.globalLayout).setBackgroundColor(FileUtil.convertToColorInt(globalBackgroundColor));
            }
            // Button backgrounds need both the default and the selected colour to build the
            // pressed-state selector. The font colours sit inside this check, so they are applied
            // only when the background colours are present as well.
            if (AppointmentUtil.isNotNull(defaultButtonColor) && AppointmentUtil.isNotNull(selectedButtonColor)) {
                findViewById(R.id.dialog_cancel_button).setBackground(applyButtonSelector(FileUtil.convertToColorInt(defaultButtonColor), FileUtil.convertToColorInt(selectedButtonColor)));
                // downloadImages is only assigned by onCreate, so this relies on the view lookup
                // made there.
                downloadImages.setBackground(applyButtonSelector(FileUtil.convertToColorInt(defaultButtonColor), FileUtil.convertToColorInt(selectedButtonColor)));

                if (AppointmentUtil.isNotNull(defaultButtonFontColor) && AppointmentUtil.isNotNull(selectedButtonFontColor)) {
                    ((Button) findViewById(R.id.dialog_cancel_button)).setTextColor(applyTextSelector(FileUtil.convertToColorInt(defaultButtonFontColor), FileUtil.convertToColorInt(selectedButtonFontColor)));
                    downloadImages.setTextColor(applyTextSelector(FileUtil.convertToColorInt(defaultButtonFontColor), FileUtil.convertToColorInt(selectedButtonFontColor)));
                }
            }
        }
    }


    @Override
    protected void onResume() {
        // The locale is set before super.onResume so strings loaded during resume use the selected
        // language.
        setLocale();
        TAG = "PhotoGridAbstractActivity";
        // Continues the dialog's video only when onPause recorded a non-zero position. For
        // example, a video paused at 12000 ms is seeked to 12000 and restarted.
        if (ivVideo != null && stopPosition > 0) {
            ivVideo.seekTo(stopPosition);
            ivVideo.start();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        setLocale();
        // Records the position only for a video that is playing. Any other state stores 0 so
        // onResume will not restart a video the user had stopped.
        if (ivVideo != null && ivVideo.isPlaying()) {
            stopPosition = ivVideo.getCurrentPosition();
            ivVideo.pause();
        } else {
            stopPosition = 0;
        }
        super.onPause();
    }

    private void showCustomDialogOrLaunchEditImageScreen(String photoPath) {
        // Below API 23 the edit screen is skipped and the description dialog opens directly in
        // image mode with the given path. From API 23 onward the edit screen works on
        // TEMP_PHOTO_FILE rather than photoPath.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            showCustomPhotoDescDialog(photoPath, 1);
        } else {
            launchEditImageScreen();
        }
    }

    private void launchEditImageScreen() {
        // Does nothing unless a camera or gallery capture is pending. A pending capture with no
        // target file produces the failure toast instead of opening the editor.
        if (isPhotoPicked || isPictureTaken) {
            if (TEMP_PHOTO_FILE != null) {
                Log.d("PhotoGridActivity", "photoPath " + TEMP_PHOTO_FILE.getAbsolutePath());
                launchEditImageScreen(PhotoGridActivity.this, TEMP_PHOTO_FILE.getAbsolutePath(), false);
            } else {
                makeToast(getString(R.string.Job_Attachments), getString(R.string.common_msg_get_photo_failure), true);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result is routed by request code: 99 camera, 401 gallery, 410 saved
        // description, 422 edited image, 368 capture screen. Every other result goes to the
        // cleanup branch at the bottom.
        if (resultCode == Activity.RESULT_OK) {
            // Clears the video thumbnail from any earlier capture so a stale bitmap is not saved
            // with this one.
            thumb = null;
            String fileAbsolutePath = null;
            if (requestCode == 99) {
                isPhotoPicked = false;
                isPictureTaken = true;
                // Assumes TEMP_PHOTO_FILE was set before the camera was launched, as the
                // take-photo menu does.
                fileAbsolutePath = TEMP_PHOTO_FILE.getAbsolutePath();
                startTakePhotoVideoScreen(fileAbsolutePath);
            } else if (requestCode == 401 && data != null) {
                // Resolves the picked content to a file path and copies it into the app's own
                // photo file. Later stamping and upload then work on the copy, not on the picked
                // file.
                fileAbsolutePath = FileUtil.genBitmapPath(getContentResolver(), data);
                if (TEMP_PHOTO_FILE == null)
                    TEMP_PHOTO_FILE = getTakePhotoFile();
                if (TEMP_PHOTO_FILE != null) {
                    FileUtil.copyFile(fileAbsolutePath, TEMP_PHOTO_FILE.getAbsolutePath());
                    isPhotoPicked = true;
                    isPictureTaken = false;
                    fileAbsolutePath = TEMP_PHOTO_FILE.getAbsolutePath();
                    startTakePhotoVideoScreen(fileAbsolutePath);
                } else {
                    Toast.makeText(this, "Not able to Pick photo. Pleas try again.",
                            Toast.LENGTH_LONG).show();
                }
            } else if (requestCode == 410) {
                // Fills the dialog's description box with the chosen saved text.
                // selectedDescriptionFromSavedDataList keeps that text so the OK button can tell
                // whether the user changed it.
                selectedDescriptionFromSavedDataList = data.getStringExtra("REQUESTCODE_RESULT_STRING");
                if (selectedDescriptionFromSavedDataList != null)
                    dialogEtDesc.setText(selectedDescriptionFromSavedDataList.trim());
            } else if (requestCode == 422) {
                String filepath = data.getStringExtra("EditedImagePath");
                // Opens the description dialog for the edited image only when no dialog exists or
                // the last one is closed, so two dialogs are not stacked.
                if (alertDialog == null)
                    showCustomPhotoDescDialog(filepath, 1);
                else if (!alertDialog.isShowing())
                    showCustomPhotoDescDialog(filepath, 1);
            } else if (requestCode == 368) {
                isPhotoPicked = false;
                isPictureTaken = true;
                String fileAbsolutePath1 = data.getStringExtra("image_path");
                Log.d(TAG, "fileAbsolutePath " + fileAbsolutePath1);
                if (fileAbsolutePath1 != null) {
                    TEMP_PHOTO_FILE = new File(fileAbsolutePath1);
                    Log.d(TAG, "TEMP_PHOTO_FILE " + TEMP_PHOTO_FILE.getAbsolutePath());
                    // Takes the extension after the last dot, so "/x/UNIT12-a.mp4" gives ".mp4". A
                    // path with no dot gives idx -1 and therefore "." followed by the whole path,
                    // which then fails the format checks.
                    int idx = fileAbsolutePath1.lastIndexOf(".");
                    String type = "." + fileAbsolutePath1.substring(idx + 1);
                    if (AppointmentUtil.isNotNull(type)) {
                        // Allowed image formats continue as photos. Anything else is accepted only
                        // as an mp4 video, shown in dialog type 2; all other formats are rejected
                        // with a toast.
                        if (!FileUtil.isAllowedImageFormatFileType(type)) {
                            if (type.equalsIgnoreCase(".mp4") || type.equalsIgnoreCase(".mp4/")) {
                                showCustomPhotoDescDialog(fileAbsolutePath1, 2);
                            } else {
                                Toast.makeText(this, "File format not supported.",
                                        Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // The capture screen's "edit_image" extra decides whether the image
                            // first goes through the editor or straight to the description dialog.
                            boolean isEditImage = data.getBooleanExtra("edit_image", false);
                            if (isEditImage) {
                                showCustomDialogOrLaunchEditImageScreen(fileAbsolutePath1);
                            } else {
                                showCustomPhotoDescDialog(fileAbsolutePath1, 1);
                            }
                        }
                    }
                }

            }
        } else {
            // A cancelled or failed capture deletes the pending file. Code 410 is excluded because
            // backing out of the saved-description list must not discard the photo whose dialog is
            // still open.
            if (requestCode != 410) {
                if (TEMP_PHOTO_FILE != null) {
                    FileUtil.deleteFile(TEMP_PHOTO_FILE.getAbsolutePath());
                    Log.e(TAG, "deleted fileAbsolutePath " + TEMP_PHOTO_FILE.getAbsolutePath());
                }
            }
        }
    }

    /**
     * Returns the first attachment of the current appointment whose thumbnail URL contains the
     * given text, or null when none does.
     */
    private JobAttachment getJobAttachment(String url) {
        Appointment appointment = getCurrentAppointment();
        for (JobAttachment attachment : appointment.getJobAttachments()) {
            if (attachment.getFileURLThumb().contains(url)) {
                return attachment;
            }
        }
        return null;
    }

    /**
     * Builds the non-cancellable description dialog. Type 1 previews an image and type 2 previews
     * a video with a play/pause overlay. OK validates the description, then stamps or thumbnails
     * the media, uploads it and adds it to the grid.
     */
    private void showCustomPhotoDescDialog(String photoPath, int type) {
        // Resets per-dialog state so the broken-image flag and the original-file cleanup from a
        // previous dialog do not apply to this one.
        ORIGINAL_MEDIA_FILE = null;
        isSelectedBrokenImage = false;
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.common_dialog_photo, null);
        dialogEtDesc = layout.findViewById(R.id.etDesc);
        Spinner spCate = layout.findViewById(R.id.spCat);
        ImageButton savedDescButtonIcon = layout.findViewById(R.id.ibSavedDesc);
        ImageView photo = layout.findViewById(R.id.ivPhoto);
        // ivVideo is kept as a field so onPause and onResume can reach the video in whichever
        // dialog was opened last.
        ivVideo = layout.findViewById(R.id.ivVideo);
        ImageView video_play_icon = layout.findViewById(R.id.video_play_icon);
        TextView dialogtitleTextView = layout.findViewById(R.id.textView1);

        if (type == 1) {
            photo.setVisibility(View.VISIBLE);
            ivVideo.setVisibility(View.GONE);
            video_play_icon.setVisibility(View.GONE);
            if (photoPath != null) {
                // A null path shows the broken-image placeholder and sets the flag that makes OK
                // refuse the upload.
                Glide.with(this).load(Uri.fromFile(new File(photoPath))).into(photo);
            } else {
                photo.setImageResource(R.drawable.broken_image);
                isSelectedBrokenImage = true;
            }
            dialogtitleTextView.setText(R.string.Enter_description_for_image);
        } else if (type == 2) {
            photo.setVisibility(View.VISIBLE);
            ivVideo.setVisibility(View.VISIBLE);
            video_play_icon.setVisibility(View.VISIBLE);
            MediaController mediaController = new MediaController(this);
            mediaController.setAnchorView(ivVideo);
            mediaController.setMediaPlayer(ivVideo);
            ivVideo.setMediaController(mediaController);
            ivVideo.requestFocus();
            ivVideo.setVideoURI(Uri.fromFile(new File(photoPath)));
            video_play_icon.setImageResource(R.drawable.ic_play_circle_outline_black_18dp);
            // The icon's tag records the playback state: "1" means the next tap plays, "0" means
            // the video is playing and the next tap pauses.
            video_play_icon.setTag("1");
            ivVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // When playback ends, the icon is reset to play so the next tap starts the
                    // video again.
                    video_play_icon.setImageResource(R.drawable.ic_play_circle_outline_black_18dp);
                    video_play_icon.setTag("1");
                    video_play_icon.setVisibility(View.VISIBLE);
                }
            });

            ivVideo.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Touching a playing video briefly shows the pause icon and hides it again
                    // after 800 ms if playback is still running. Returning true consumes the
                    // touch.
                    if (ivVideo.isPlaying() && event.getAction() == MotionEvent.ACTION_DOWN) {
                        video_play_icon.setVisibility(View.VISIBLE);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (video_play_icon.getTag().equals("0")) {
                                    video_play_icon.setVisibility(View.INVISIBLE);
                                }
                            }
                        }, 800);
                    }
                    return true;
                }
            });
            if (TEMP_PHOTO_FILE != null) {
                // Uses the video's first-frame thumbnail as the preview image until the user
                // starts playback.
                photo.setImageBitmap(createThumbnailFromVideo(photoPath, MediaStore.Images.Thumbnails.MINI_KIND));
                video_play_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Switches between play and pause using the tag. On play, the icon is
                        // hidden after 800 ms unless the video was paused in the meantime.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (video_play_icon.getTag().equals("1")) {
                                    ivVideo.start();
                                    video_play_icon.setTag("0");
                                    video_play_icon.setImageResource(R.drawable.ic_pause_circle_outline_black_18dp);
                                    video_play_icon.setVisibility(View.VISIBLE);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (video_play_icon.getTag().equals("0")) {
                                                video_play_icon.setVisibility(View.INVISIBLE);
                                            }
                                        }
                                    }, 800);
                                } else if (video_play_icon.getTag().equals("0")) {
                                    ivVideo.pause();
                                    video_play_icon.setTag("1");
                                    video_play_icon.setImageResource(R.drawable.ic_play_circle_outline_black_18dp);
                                    video_play_icon.setVisibility(View.VISIBLE);
                                }
                                // The preview thumbnail is hidden on the first tap so the video
                                // view underneath becomes visible.
                                photo.setVisibility(View.GONE);
                            }
                        });
                    }
                });
            } else {
                photo.setBackgroundResource(R.drawable.broken_image);
                isSelectedBrokenImage = true;
            }
            dialogtitleTextView.setText(R.string.Enter_description_for_video);
        }
        ArrayAdapter<CharSequence> adapter;
        // Installation jobs use their own category list. The initial selection comes from
        // spinnerDefaultSelPosition, which getTakePhotoFile set for this screen.
        if (isInstallationJob) {
            adapter = ArrayAdapter.createFromResource(
                    this, R.array.photo_category_install, android.R.layout.simple_spinner_item);
        } else {
            adapter = ArrayAdapter.createFromResource(
                    this, R.array.photo_category_def, android.R.layout.simple_spinner_item);
        }
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spCate.setAdapter(adapter);
        spCate.setSelection(spinnerDefaultSelPosition);
        spCate.setOnItemSelectedListener(onItemSelected);
        // Opens the list of previously saved "jobimage" descriptions under request code 410, or
        // shows a toast when none exist. Clearing the remembered choice first means a typed
        // description counts as new.
        savedDescButtonIcon.setOnClickListener(v -> {
            selectedDescriptionFromSavedDataList = "";
            ArrayList<String> dataList = dbHelper.getEngrDescIDAndDescList("jobimage");
            if (dataList.size() > 0) {
                startCharFilterRecyclerActivityForResultStringLoadFromResponseData(
                        410, dataList, false, false);
            } else {
                makeToast("No previously saved descriptions data available, Please enter description.");
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancellable, so only the two buttons can close the dialog and the capture flags are
        // always cleared or acted on.
        builder.setCancelable(false)
                .setView(layout)
                .setNegativeButton(getResources().getString(R.string.cancel), (dialog, which) -> {
                    controlDismiss(dialog, true);
                    dismissKeyboard();
                    isPictureTaken = false;
                    isPhotoPicked = false;
                    if (ORIGINAL_MEDIA_FILE != null && TEMP_PHOTO_FILE != null
                            && !ORIGINAL_MEDIA_FILE.getAbsolutePath().equals(TEMP_PHOTO_FILE.getAbsolutePath())) {
                        FileUtil.deleteFile(ORIGINAL_MEDIA_FILE.getAbsolutePath());
                    }

                })
                .setPositiveButton(getResources().getString(R.string.OK), (dialog, which) -> {
                    // Broken media cannot be uploaded; the dialog is closed with a message asking
                    // the user to capture or choose again.
                    if (isSelectedBrokenImage) {
                        controlDismiss(dialog, true);
                        makeToast("Please try again take photo, or Choose different image");
                    } else {
                        String description = dialogEtDesc.getEditableText().toString().trim();
                        if (AppointmentUtil.isNotNull(description)) {
                            // Stores the description for later reuse only when it differs from the
                            // saved text the user picked. A picked "Leak at valve" left unchanged
                            // is not inserted a second time.
                            if (!AppointmentUtil.isStringEquals(selectedDescriptionFromSavedDataList, description)) {
                                dbHelper.insertEngineerDesc(description, "jobimage");
                            }
                            if (isPictureTaken) {
                                if (TEMP_PHOTO_FILE == null) {
                                    controlDismiss(dialog, false);
                                    makeToast("Unable to attach image to upload. Please try again.");
                                    return;
                                }
                                // Photos get the category prefix and the description drawn on
                                // them; for example "Installation: " plus "Boiler fitted". Videos
                                // instead get a thumbnail bitmap for the grid.
                                if (type == 1)
                                    drawTextOnPhoto(TEMP_PHOTO_FILE, selectedPhotoCategory + description);
                                else if (type == 2)
                                    thumb = createThumbnailFromVideo(TEMP_PHOTO_FILE.getAbsolutePath(), MediaStore.Images.Thumbnails.MINI_KIND);
                            }
                            else if (isPhotoPicked) {
                                if (TEMP_PHOTO_FILE == null) {
                                    controlDismiss(dialog, false);
                                    makeToast("Unable to attach image to upload. Please try again.");
                                    return;
                                }
                                // Picked gallery images are always stamped, since the video path
                                // only comes from the camera capture screen.
                                drawTextOnPhoto(TEMP_PHOTO_FILE, selectedPhotoCategory + description);
                            }
                            if (TEMP_PHOTO_FILE != null) {
                                controlDismiss(dialog, true);
                                // The grid entry name is derived from the media file name, the
                                // same way for both types.
                                String tempFileName = "";
                                if (type == 1)
                                    tempFileName = FileUtil.getThumbFilenameWithFilename(TEMP_PHOTO_FILE.getName());
                                else if (type == 2)
                                    tempFileName = FileUtil.getThumbFilenameWithFilename(TEMP_PHOTO_FILE.getName());
                                // Clears the shared history list before the upload builds a new
                                // history entry from this description and type.
                                ehArrLst.clear();
                                // The upload happens only when the Skyline setting is on. The
                                // thumbnail is saved and the grid updated either way.
                                if (getSettingsBean().isSkylineURLChoosed()) {
                                    uploadPhotoToSkyline(selectedPhotoCategory, TEMP_PHOTO_FILE.getName(), description, null, startPutRemoteEngineerHistory(description, type));
                                }

                                // Writes the thumbnail into the app's cache folder under the name
                                // the grid adapter will look up, then appends that name, so the
                                // new item appears without another download.
                                File saveThumbFile = FileUtil.genInternalPhotoFilename(this, "/cache", "/" + tempFileName, true);
                                FileUtil.savePhoto2SDCard(thumb, saveThumbFile.getAbsolutePath());

                                downLoadedImagesArr.add(tempFileName);
                                PhotoGridActivity.this.adapter.notifyDataSetChanged();
                                dismissKeyboard();
                                // Marks that a photo was taken for the unit, out-card or warranty
                                // screen; the other screens set no flag here.
                                switch (whichScr) {
                                    case R.string.UNIT:
                                        isUnitTakePhoto = true;
                                        break;
                                    case R.string.OUTCARD:
                                        isOutCardPhotoTaken = true;
                                        break;
                                    case R.string.WARRANTY:
                                        isWarrantyTakePhoto = true;
                                        break;
                                }
                                isPictureTaken = false;
                                isPhotoPicked = false;
                                // After a successful upload, the original media file is removed
                                // when it differs from the file that was stamped and sent.
                                if (ORIGINAL_MEDIA_FILE != null
                                        && !ORIGINAL_MEDIA_FILE.getAbsolutePath().equals(TEMP_PHOTO_FILE.getAbsolutePath())) {
                                    FileUtil.deleteFile(ORIGINAL_MEDIA_FILE.getAbsolutePath());
                                }
                            } else {
                                controlDismiss(dialog, false);
                                makeToast("Unable to attach image to upload. Please try again.");
                            }
                        } else {
                            controlDismiss(dialog, false);
                            // An empty description is rejected with the localized "field is
                            // mandatory" message and no upload.
                            makeToast(String.format(getString(R.string.field_mandatory), getString(R.string.Description)));
                        }
                    }
                });

        // Keeps the dialog so a later edited-image result (code 422) can check whether it is still
        // showing.
        alertDialog = builder.create();
        alertDialog.show();

    }

    /**
     * Chooses the target photo file and the default category for the current screen. The name is
     * the screen's string, the job number and "-", with a .jpg extension, inside the app's
     * rm_photos folder. Each branch sets the spinner position to match the category prefix later
     * stamped on the photo, for example FAULT gives position 2 and "Confirm Fault: ".
     */
    protected File getTakePhotoFile() {
        switch (whichScr) {
            case R.string.INSTALLATION :
                TEMP_PHOTO_FILE = FileUtil.genInternalPhotoFilename(this, "/rm_photos", getString(R.string.INSTALLATION)+
                        jobNo+"-", ".jpg", true);
                spinnerDefaultSelPosition = 1;
                selectedPhotoCategoryPosition = 1;
                selectedPhotoCategory = "Installation: ";
                break;

            case R.string.WARRANTY :
                TEMP_PHOTO_FILE = FileUtil.genInternalPhotoFilename(this, "/rm_photos", getString(R.string.WARRANTY)+
                        jobNo+"-", ".jpg", true);
                spinnerDefaultSelPosition = 1;
                selectedPhotoCategoryPosition = 1;
                selectedPhotoCategory = "Confirm Warranty: ";
                break;

            case R.string.COMPLETEJOB :
                TEMP_PHOTO_FILE = FileUtil.genInternalPhotoFilename(this, "/rm_photos", getString(R.string.COMPLETEJOB)+
                        jobNo+"-", ".jpg", true);
                spinnerDefaultSelPosition = 4;
                selectedPhotoCategoryPosition = 4;
                selectedPhotoCategory = "Complete Appointment: ";
                break;

            case R.string.FAULT :
                TEMP_PHOTO_FILE = FileUtil.genInternalPhotoFilename(this, "/rm_photos", getString(R.string.FAULT)+
                        jobNo+"-", ".jpg", true);
                spinnerDefaultSelPosition = 2;
                selectedPhotoCategoryPosition = 2;
                selectedPhotoCategory = "Confirm Fault: ";
                break;

            case R.string.OUTCARD :
                TEMP_PHOTO_FILE = FileUtil.genInternalPhotoFilename(this, "/rm_photos", getString(R.string.OUTCARD)+
                        jobNo+"-", ".jpg", true);
                spinnerDefaultSelPosition = 3;
                selectedPhotoCategoryPosition = 3;
                selectedPhotoCategory = "Out Card Left: ";
                break;

            case R.string.PARTDELIVERY :
                TEMP_PHOTO_FILE = FileUtil.genInternalPhotoFilename(this, "/rm_photos", getString(R.string.PARTDELIVERY)+
                        jobNo+"-", ".jpg", true);
                spinnerDefaultSelPosition = 5;
                selectedPhotoCategoryPosition = 5;
                selectedPhotoCategory = "Part Delivery Note: ";
                break;
            // Any screen not listed, including the unit screen and a missing "which" extra, uses
            // the unit file name and "Confirm Unit: " at spinner position 0.
            default:
                TEMP_PHOTO_FILE = FileUtil.genInternalPhotoFilename(this, "/rm_photos", getString(R.string.UNIT) +
                        jobNo + "-", ".jpg", true);
                spinnerDefaultSelPosition = 0;
                selectedPhotoCategoryPosition = 0;
                selectedPhotoCategory = "Confirm Unit: ";
                break;
        }

        // The result is both returned and stored in TEMP_PHOTO_FILE, so callers that assign the
        // return value simply store the same file again.
        return TEMP_PHOTO_FILE;
    }

    @Override
    public void afterReceive(boolean paramBoolean) {
        // When called with true, the download button is relabelled as a refresh button; false
        // leaves the label as it is.
        if(paramBoolean){
            downloadImages.setText(getString(R.string.refresh_images));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult requestCode ->" + requestCode);
        // An empty result array means the request was interrupted, so nothing is granted or denied
        // and no message is shown.
        if (grantResults.length <= 0)
            return;
        if (requestCode == 96) {
            // Granted starts the camera only when the Skyline setting is on. Denied asks again
            // with an explanation while the system still allows it, and otherwise offers the app's
            // settings screen, since a new request would not show the system prompt.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (getSettingsBean().isSkylineURLChoosed()) {
                    startCameraForBothVideoAndPhoto();
                }
            } else {
                Toast.makeText(this, this.whichPermission + " Denied.", Toast.LENGTH_SHORT).show();
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, this.whichPermission)) {
                    showPermissionMessageOKCancel("Permission Denied",
                            "RE App need permission to use Camera.\n\nPlease allow this permission?",
                            (dialog, which) -> ActivityCompat.requestPermissions(PhotoGridActivity.this, new String[]{whichPermission}, 96),
                            (dialog, which) -> makeToast("You cannot Take Photo using camera."));
                } else {
                    showPermissionMessageOKCancel("Permission Denied",
                            "RE App camera feature doesn't work properly without this permission. Please enable permission in device\n\nSettings -> Apps -> Remote Engineer -> Permissions.",
                            (dialog, which) -> requestAppSettings(), (dialog, which) -> makeToast("You cannot Take Photo using camera."));


                }
            }

        } else {
            // Request codes other than 96 belong to the base activity's handling.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Wraps ThumbnailUtils.createVideoThumbnail for a local file path; the result can be null for
     * a video it cannot read, and saving or showing it here does not check for null first.
     */
    public Bitmap createThumbnailFromVideo(String filepath, int thumbNailMediStoreSize) {
        return ThumbnailUtils.createVideoThumbnail(filepath, thumbNailMediStoreSize);
    }

}

/*
 * Shows a grid of job-attachment thumbnails for the current appointment and lets the engineer
 * attach a new photo or video with a category and a description. On the first resume, onResume
 * sets category defaults from the static whichScreen, builds a GridPhotoAdapter and starts a
 * DownloadImageFromURLs task that fills downLoadedImagesArr. Results arriving in onActivityResult
 * send the media either to an edit-image screen or to showCustomPhotoDescDialog. That dialog's OK
 * button stamps text on photos, caches a thumbnail, inserts it into the grid list and may upload
 * it. The isPictureTaken and isPhotoPicked flags and the inherited TEMP_PHOTO_FILE carry state
 * from onActivityResult through to the dialog buttons, which clear the flags again.
 */
package com.syneren.remoteengineering;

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
import android.widget.ArrayAdapter;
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
import com.syneren.remoteengineering.bgtasks.DownloadImageFromURLs;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.utils.GridPhotoAdapter;

import java.io.File;
import java.util.ArrayList;

/**
 * Activity behind the photo grid screens; the kind of screen is chosen by the static whichScreen,
 * and most working state (TEMP_PHOTO_FILE, thumb, category fields) is inherited from
 * AbstractActivity.
 */
public class PhotoGridAbstractActivity extends AbstractActivity {
    /**
     * Holds a string resource id; setDefValues matches it against R.string constants, and
     * loadPhotos turns it into its string text to filter attachment URLs. Being static, the value
     * is shared by every instance of this class and of any subclass.
     */
    protected static int whichScreen = 0;
    /**
     * Stays null until loadPhotos runs, so onResume uses the null check to build the grid only
     * once per activity instance.
     */
    private GridPhotoAdapter adapter;
    private AlertDialog alertDialog;
    /**
     * Points to the VideoView of the most recently built dialog, so onPause and onResume act only
     * on that one.
     */
    private VideoView ivVideo;
    /**
     * Playback position in milliseconds saved by onPause; 0 means there is nothing to resume.
     */
    private int stopPosition = 0;
    /**
     * Record which source produced TEMP_PHOTO_FILE. launchEditImageScreen does nothing unless one
     * of them is set, and the OK handler uses them to pick its stamping path.
     */
    private boolean isPictureTaken = false, isPhotoPicked = false;
    /**
     * Set when the dialog could not show the media; OK then only dismisses and asks the user to
     * try again instead of saving.
     */
    private boolean isSelectedBrokenImage = false;
    /**
     * Description field of the latest dialog; the result for request code 410 writes the chosen
     * saved description into it.
     */
    private EditText dialogEtDesc;
    /**
     * Backing list shared by the adapter and the download task; a newly saved attachment is
     * inserted at index 1.
     */
    private ArrayList<String> downLoadedImagesArr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets the shared category state; onResume later overwrites it for the current screen
        // through setDefValues.
        selectedPhotoCategoryPosition = 0;
        selectedPhotoCategory = "";
        selectedDescriptionFromSavedDataList = "";
        spinnerDefaultSelPosition = 0;
    }

    @Override
    protected void onResume() {
        // Sets the inherited log tag each time the activity resumes.
        TAG = "PhotoGridAbstractActivity";
        Log.d(TAG, "OnResume called ");
        // Runs before any dialog is shown, so the spinner default and the text prefix match the
        // current screen.
        setDefValues(whichScreen);
        // Only the first resume builds the grid; isShowAllImages is forced to false so the first
        // load is filtered by the screen's string.
        if (adapter == null) {
            GridPhotoAdapter.isShowAllImages = false;
            loadPhotos();
        }

        // Resumes the video where onPause stopped it; for example, a video paused at 12500 ms gets
        // seekTo(12500) and then start().
        if (ivVideo != null && stopPosition > 0) {
            ivVideo.seekTo(stopPosition);
            ivVideo.start();
        }

        super.onResume();
    }

    @Override
    protected void onPause() {
        if (ivVideo != null && ivVideo.isPlaying()) {
            // The position is stored only while the video is playing. Otherwise it is reset to 0,
            // so onResume will not auto-start a video the user had already paused.
            stopPosition = ivVideo.getCurrentPosition(); //stopPosition is an int
            ivVideo.pause();
        } else stopPosition = 0;
        super.onPause();
    }

    /**
     * Below API 23 (M) this goes straight to the description dialog as an image (filetype 1). On M
     * and later it opens the edit screen, which reads its image from TEMP_PHOTO_FILE rather than
     * from filepath.
     */
    private void showCustomDialogOrLaunchEditImageScreen(String filepath) {
        //Deciding whether to show Dialog or popup for edit Image
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            showCustomPhotoDescDialog(filepath, 1);
        } else {
            launchEditImageScreen();
        }
    }

    private void launchEditImageScreen() {
        // Acts only after a photo was taken or picked; a missing TEMP_PHOTO_FILE gives a failure
        // toast instead of launching the editor.
        if (isPhotoPicked || isPictureTaken) {
            if (TEMP_PHOTO_FILE != null) {
                Log.d("PhotoGridActivity", "photoPath " + TEMP_PHOTO_FILE.getAbsolutePath());
                launchEditImageScreen(this, TEMP_PHOTO_FILE.getAbsolutePath(), false);
            } else {
                makeToast(getString(R.string.Job_Attachments), getString(R.string.common_msg_get_photo_failure), true);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled here; thumb is cleared so a thumbnail from an
        // earlier attachment is not carried into this one.
        if (resultCode == RESULT_OK) {
            thumb = null;
            Log.d(TAG, "onActivityResult " + requestCode);
            // For request code 99 the result counts as a taken picture, and the existing
            // TEMP_PHOTO_FILE path is handed to startTakePhotoVideoScreen.
            if (requestCode == 99) {
                isPhotoPicked = false;
                isPictureTaken = true;
                startTakePhotoVideoScreen(TEMP_PHOTO_FILE.getAbsolutePath());
            } else if (requestCode == 401 && data != null) {
                // For request code 401 the picked content is resolved to a path and copied over
                // TEMP_PHOTO_FILE, so later steps always work on that one file.
                FileUtil.copyFile(FileUtil.genBitmapPath(getContentResolver(), data), TEMP_PHOTO_FILE.getAbsolutePath());
                isPhotoPicked = true;
                isPictureTaken = false;
                startTakePhotoVideoScreen(TEMP_PHOTO_FILE.getAbsolutePath());
            } else if (requestCode == 410) {
                // For request code 410 the chosen saved description is kept, so the OK handler can
                // skip inserting it again if the user leaves it unchanged.
                selectedDescriptionFromSavedDataList = data.getStringExtra("REQUESTCODE_RESULT_STRING");
                dialogEtDesc.setText(selectedDescriptionFromSavedDataList.trim());
            } else if (requestCode == 422) {
                // For request code 422 the edited image opens in a new dialog only when no dialog
                // exists or the current one is hidden, which keeps a second dialog from stacking
                // on top.
                String editedImagePath = data.getStringExtra("EditedImagePath");
                if (alertDialog == null) {
                    showCustomPhotoDescDialog(editedImagePath, 1);
                } else if (!alertDialog.isShowing()) {
                    showCustomPhotoDescDialog(editedImagePath, 1);
                }
            } else if (requestCode == 368) {
                isPhotoPicked = false;
                isPictureTaken = true;
                // For request code 368 the returned path becomes the new TEMP_PHOTO_FILE, and the
                // dialog type is chosen from its extension.
                String fileAbsolutePath = data.getStringExtra("image_path");
                Log.d(TAG, "fileAbsolutePath " + fileAbsolutePath);
                if (fileAbsolutePath != null){
                    TEMP_PHOTO_FILE = new File(fileAbsolutePath);
                    Log.d(TAG, "TEMP_PHOTO_FILE " + TEMP_PHOTO_FILE.getAbsolutePath());
                    // Extension from the last dot, for example "/x/clip.MP4" gives ".MP4"; a path
                    // with no dot gives "." plus the whole path, because lastIndexOf returns -1
                    // and substring starts at 0.
                    String fileFormat = "."+ fileAbsolutePath.substring(fileAbsolutePath.lastIndexOf(".")+1);
                    if (AppointmentUtil.isNotNull(fileFormat)) {
                        if (FileUtil.isAllowedImageFormatFileType(fileFormat)) {
                            // Image formats go to the edit screen only when the caller set the
                            // edit_image extra; otherwise they go directly to the image dialog.
                            boolean isEditImageScreenRequired = data.getBooleanExtra("edit_image",false);
                            if (isEditImageScreenRequired) {
                                showCustomDialogOrLaunchEditImageScreen(fileAbsolutePath);
                            }
                            else showCustomPhotoDescDialog(fileAbsolutePath,1);
                        }
                        else if (fileFormat.equalsIgnoreCase(".mp4") || fileFormat.equalsIgnoreCase(".mp4/")) {
                            showCustomPhotoDescDialog(fileAbsolutePath,2);
                        } else Toast.makeText(this,"File format not supported.",Toast.LENGTH_LONG).show();
                    }
                }
            }
        } else if (requestCode != 410) {
            //Deleting temporary photo file in case of user Cancels the camera.
            if (TEMP_PHOTO_FILE != null) {
                // Runs on cancelled or failed results for every request code except 410.
                // Cancelling the description picker happens while a dialog still shows the temp
                // file, so that file must not be deleted.
                FileUtil.deleteFile(TEMP_PHOTO_FILE.getAbsolutePath());
                Log.e(TAG, "deleted fileAbsolutePath " + TEMP_PHOTO_FILE.getAbsolutePath());
            }
        }

        // The superclass still receives every result, whether handled above or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds and shows a dialog that cannot be cancelled, with the media preview, a category
     * spinner and a description field; filetype 1 means image and 2 means video.
     * ORIGINAL_MEDIA_FILE is cleared first so that a value from an earlier dialog is not deleted
     * by this dialog's buttons.
     */
    private void showCustomPhotoDescDialog(String photoPath, final int filetype) {
        ORIGINAL_MEDIA_FILE = null;
        isSelectedBrokenImage = false;
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.common_dialog_photo, null);

        dialogEtDesc = view
                .findViewById(R.id.etDesc);
        Spinner spCat = (Spinner) view
                .findViewById(R.id.spCat);
        final ImageButton photoDescriptionSavedBtn = (ImageButton) view
                .findViewById(R.id.ibSavedDesc);
        ImageView ivPhoto = (ImageView) view.findViewById(R.id.ivPhoto);
        // Reassigned on every dialog so the pause and resume handling follow the newest video
        // view.
        ivVideo = (VideoView) view.findViewById(R.id.ivVideo);
        final ImageView videoPlayIcon = (ImageView) view.findViewById(R.id.video_play_icon);
        TextView label = view.findViewById(R.id.textView1);

        if (filetype == 1) {
            ivPhoto.setVisibility(View.VISIBLE);
            ivVideo.setVisibility(View.GONE);
            videoPlayIcon.setVisibility(View.GONE);
            // A null path shows the broken-image placeholder and sets the flag that makes OK
            // refuse to save.
            if (photoPath != null) {
                Glide.with(this).load(Uri.fromFile(new File(photoPath))).into(ivPhoto);
            } else {
                ivPhoto.setImageResource(R.drawable.broken_image);
                isSelectedBrokenImage = true;
            }
            label.setText(R.string.Enter_description_for_image);
        } else if (filetype == 2) {
            // For video, ivPhoto stays visible and shows a thumbnail over the video until the
            // first tap on the play icon hides it.
            ivPhoto.setVisibility(View.VISIBLE);
            ivVideo.setVisibility(View.VISIBLE);
            videoPlayIcon.setVisibility(View.VISIBLE);

            MediaController mediaController = new MediaController(this);
            mediaController.setAnchorView(ivVideo);
            mediaController.setMediaPlayer(ivVideo);
            ivVideo.setMediaController(mediaController);
            ivVideo.requestFocus();
            ivVideo.setVideoURI(Uri.fromFile(new File(photoPath)));

            videoPlayIcon.setImageResource(R.drawable.ic_play_circle_outline_black_18dp);
            // The icon tag is the play state: "1" means ready to play and "0" means playing. Every
            // listener below reads or flips it.
            videoPlayIcon.setTag("1");
            // When playback ends the icon returns to the play state and becomes visible.
            ivVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    videoPlayIcon.setImageResource(R.drawable.ic_play_circle_outline_black_18dp);
                    videoPlayIcon.setTag("1");
                    videoPlayIcon.setVisibility(View.VISIBLE);
                }
            });

            // While playing, a touch down shows the icon for 800 ms. Returning true consumes every
            // touch, so the VideoView's own touch handling does not run.
            ivVideo.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (ivVideo.isPlaying()) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            videoPlayIcon.setVisibility(View.VISIBLE);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Hides the icon only if the video is still playing when the
                                    // delay ends.
                                    if(videoPlayIcon.getTag().equals("0")) {
                                        videoPlayIcon.setVisibility(View.INVISIBLE);
                                    }
                                }
                            }, 800);
                        }
                    }
                    return true;
                }
            });

            // The thumbnail comes from photoPath, but the check is on TEMP_PHOTO_FILE; without it
            // the preview falls back to the broken-image background.
            if (TEMP_PHOTO_FILE != null) {
                // ThumbnailUtils returns null when no frame can be extracted, which leaves the
                // image view blank.
                ivPhoto.setImageBitmap(createThumbnailFromVideo(photoPath, MediaStore.Video.Thumbnails.MINI_KIND));
                videoPlayIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A tap toggles playback: from "1" it starts, switches to the
                                // pause icon and hides it after 800 ms; from "0" it pauses and
                                // shows the play icon again.
                                if(videoPlayIcon.getTag().equals("1")) {
                                    ivVideo.start();
                                    videoPlayIcon.setTag("0");
                                    videoPlayIcon.setImageResource(R.drawable.ic_pause_circle_outline_black_18dp);
                                    videoPlayIcon.setVisibility(View.VISIBLE);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if(videoPlayIcon.getTag().equals("0")) {
                                                videoPlayIcon.setVisibility(View.INVISIBLE);
                                            }
                                        }
                                    }, 800);
                                } else if(videoPlayIcon.getTag().equals("0")){
                                    ivVideo.pause();
                                    videoPlayIcon.setTag("1");
                                    videoPlayIcon.setImageResource(R.drawable.ic_play_circle_outline_black_18dp);
                                    videoPlayIcon.setVisibility(View.VISIBLE);
                                }
                                // The first tap also hides the still thumbnail for the rest of
                                // this dialog.
                                ivPhoto.setVisibility(View.GONE);
                            }
                        });
                    }
                });
            } else {
                ivPhoto.setBackgroundResource(R.drawable.broken_image);
                isSelectedBrokenImage = true;
            }
            label.setText(R.string.Enter_description_for_video);
        }

        ArrayAdapter<CharSequence> adapter;
        // The category list depends on isInstallationJob; spinnerDefaultSelPosition from
        // setDefValues picks the first selected entry, so the FAULT screen starts at index 2.
        if (isInstallationJob) {
            adapter = ArrayAdapter.createFromResource(this, R.array.photo_category_install,
                    android.R.layout.simple_spinner_item);
        } else {
            adapter = ArrayAdapter.createFromResource(this, R.array.photo_category_def,
                    android.R.layout.simple_spinner_item);
        }
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spCat.setAdapter(adapter);
        spCat.setSelection(spinnerDefaultSelPosition);
        spCat.setOnItemSelectedListener(onItemSelected);

        photoDescriptionSavedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears any earlier pick, so typed text counts as new unless a pick comes back
                // through request code 410.
                selectedDescriptionFromSavedDataList = "";
                // Saved descriptions of type "jobimage" are read from the database; the picker
                // opens only when at least one exists.
                ArrayList<String> savedDescriptionList = dbHelper.getEngrDescIDAndDescList("jobimage");
                if (savedDescriptionList.size() > 0) {
                    startCharFilterRecyclerActivityForResultStringLoadFromResponseData(410, savedDescriptionList, false, false);
                } else
                    makeToast("No previously saved descriptions data available, Please enter description.");
            }
        });

        // Because the dialog cannot be cancelled, only these two buttons close it.
        alertDialog = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setView(view)
                .setNegativeButton(
                        getResources().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface,
                                                int i) {
                                // controlDismiss gets true on paths that end the dialog and false
                                // on paths that report a validation error.
                                controlDismiss(dialogInterface, true);
                                dismissKeyboard();
                                isPictureTaken = false;
                                isPhotoPicked = false;
                                // The original media file is removed only when it is a different
                                // file from TEMP_PHOTO_FILE, so the working copy is kept.
                                if (ORIGINAL_MEDIA_FILE != null && !ORIGINAL_MEDIA_FILE.getAbsolutePath().equals(TEMP_PHOTO_FILE.getAbsolutePath()))
                                    FileUtil.deleteFile(ORIGINAL_MEDIA_FILE.getAbsolutePath());
                            }
                        })
                .setPositiveButton(
                        getResources().getString(R.string.OK),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface,
                                                int i) {
                                // A dialog showing the placeholder never saves; the user is asked
                                // to take or choose another image.
                                if (isSelectedBrokenImage) {
                                    controlDismiss(dialogInterface, true);
                                    makeToast("Please try again take photo, or Choose different image");
                                } else {
                                    // The description is required; whitespace alone counts as
                                    // empty after trim.
                                    String strDescription = dialogEtDesc.getEditableText().toString().trim();
                                    if (AppointmentUtil.isNotNull(strDescription)) {

                                        //Saving Engineer Description to DataBase
                                        if (!AppointmentUtil.isStringEquals(selectedDescriptionFromSavedDataList, strDescription)) {
                                            dbHelper.insertEngineerDesc(strDescription, "jobimage");
                                        }

                                        // For a taken picture, an image is stamped with the
                                        // category prefix plus the description, for example
                                        // "Confirm Fault: " and "Leaking valve" give "Confirm
                                        // Fault: Leaking valve". A video instead gets a mini
                                        // thumbnail in thumb.
                                        if (isPictureTaken) {
                                            if (TEMP_PHOTO_FILE == null) {
                                                controlDismiss(dialogInterface, false);
                                                makeToast("Unable to attach image to upload. Please try again.");
                                                return;
                                            }
                                            if (filetype == 1) {
                                                drawTextOnPhoto(TEMP_PHOTO_FILE, selectedPhotoCategory + strDescription);
                                            } else if (filetype == 2) {
                                                thumb = createThumbnailFromVideo(TEMP_PHOTO_FILE.getAbsolutePath(),MediaStore.Video.Thumbnails.MINI_KIND);
                                            }
                                        } else if (isPhotoPicked) {
                                            if (TEMP_PHOTO_FILE == null) {
                                                controlDismiss(dialogInterface, false);
                                                makeToast("Unable to attach image to upload. Please try again.");
                                                return;
                                            }
                                            drawTextOnPhoto(TEMP_PHOTO_FILE, selectedPhotoCategory
                                                    + strDescription);
                                        }

                                        // Covers the case where neither flag was set and
                                        // TEMP_PHOTO_FILE is still missing.
                                        if (TEMP_PHOTO_FILE == null) {
                                            controlDismiss(dialogInterface, false);
                                            makeToast("Unable to attach image to upload. Please try again.");
                                            return;
                                        }

                                        controlDismiss(dialogInterface, true);
                                        String saveId;
                                        // Both media types derive the grid entry name from
                                        // TEMP_PHOTO_FILE's name; any other filetype gives an
                                        // empty name.
                                        if (filetype == 1) {
                                            saveId = FileUtil.getThumbFilenameWithFilename(TEMP_PHOTO_FILE.getName());
                                        } else if (filetype == 2) {
                                            saveId = FileUtil.getThumbFilenameWithFilename(TEMP_PHOTO_FILE.getName());
                                        } else {
                                            saveId = "";
                                        }
                                        ehArrLst.clear();
                                        // The thumbnail bitmap is written to the cache folder
                                        // under saveId, the same name that is added to the grid
                                        // list.
                                        File file = FileUtil.genInternalPhotoFilename(PhotoGridAbstractActivity.this, "/cache", "/" + saveId, true);
                                        String filepath = file.getAbsolutePath();
                                        FileUtil.savePhoto2SDCard(thumb, filepath);

                                        // Inserting at index 1 keeps the first entry in place;
                                        // ArrayList throws IndexOutOfBoundsException if the list
                                        // is empty at this point.
                                        downLoadedImagesArr.add(1, saveId);
                                        PhotoGridAbstractActivity.this.adapter.notifyDataSetChanged();

                                        // Upload happens only when the Skyline URL setting is on;
                                        // startPutRemoteEngineerHistory runs first because it is
                                        // evaluated as an argument.
                                        if (getSettingsBean().isSkylineURLChoosed()) {
                                            uploadPhotoToSkyline(selectedPhotoCategory,
                                                            TEMP_PHOTO_FILE.getName(),
                                                            strDescription, null, startPutRemoteEngineerHistory(strDescription,filetype));
                                        }
                                        dismissKeyboard();
                                        // Records that a photo was taken on the UNIT or WARRANTY
                                        // screen; the other screens set no flag.
                                        switch (whichScreen) {
                                            case R.string.UNIT:
                                                isUnitTakePhoto = true;
                                                break;
                                            case R.string.WARRANTY:
                                                isWarrantyTakePhoto = true;
                                                break;
                                            default:
                                                break;
                                        }

                                        // Resetting the flags means a later OK without a new
                                        // capture stops at the TEMP_PHOTO_FILE check rather than
                                        // stamping again.
                                        isPictureTaken = false;
                                        isPhotoPicked = false;
                                        if (ORIGINAL_MEDIA_FILE != null && !ORIGINAL_MEDIA_FILE.getAbsolutePath().equals(TEMP_PHOTO_FILE.getAbsolutePath()))
                                            FileUtil.deleteFile(ORIGINAL_MEDIA_FILE.getAbsolutePath());
                                    } else {
                                        // An empty description keeps the user in the error path
                                        // and shows the field-mandatory message with the
                                        // Description label.
                                        controlDismiss(dialogInterface, false);
                                        makeToast(String.format(getString(R.string.field_mandatory),
                                                getString(R.string.Description)));
                                    }
                                }
                            }
                        }).create();
        alertDialog.show();
    }

    /**
     * Collects thumbnail URLs, either all of them or only those matching the screen's string, then
     * builds a fresh list and adapter. It finishes by starting an async download that fills the
     * list.
     */
    private void loadPhotos() {
        ArrayList<String> thumblist;
        if (GridPhotoAdapter.isShowAllImages) {
            thumblist = getThumbList("");
        } else {
            thumblist = getThumbList(getString(whichScreen));
        }

        // Reset to false here and set again by afterReceive with the download outcome.
        GridPhotoAdapter.isDownloadedImages = false;

        downLoadedImagesArr = new ArrayList<String>();
        adapter = new GridPhotoAdapter(
                PhotoGridAbstractActivity.this,
                R.layout.item_photo_gridview,
                R.layout.item_take_photo_bar,
                R.layout.item_refresh_photos_bar,
                downLoadedImagesArr, whichScreen);
        GridView gridviewPhoto = (GridView) PhotoGridAbstractActivity.this
                .findViewById(R.id.gridviewPhoto);
        gridviewPhoto.setAdapter(adapter);
        // Copies the URLs into a sized array because the task's execute takes them as varargs; the
        // task is also given the expected count.
        String[] thumbListArr = new String[thumblist.size()];
        thumbListArr = thumblist.toArray(thumbListArr);
        new DownloadImageFromURLs(this, thumblist.size(),
                false,
                downLoadedImagesArr, adapter, false)
                .execute(thumbListArr);
    }

    /**
     * An empty filter returns every attachment's thumbnail URL. Otherwise only attachments whose
     * full file URL contains the filter are returned; String.contains is case-sensitive. With no
     * appointment or no attachments the result is an empty list.
     */
    protected ArrayList<String> getThumbList(String filter) {
        ArrayList<String> urls = new ArrayList<String>();

        Appointment appointment = getCurrentAppointment();
        if (appointment != null) {
            ArrayList<JobAttachment> jobAttachments = appointment.getJobAttachments();
            if (jobAttachments != null && jobAttachments.size() > 0) {
                // 遍历附件，添加至显示列表
                if (AppointmentUtil.isNotNull(filter)) {
                    // 过滤

                    for (JobAttachment jobAttachment : jobAttachments) {
                        String photoDescription = jobAttachment.getFileURL();
                        if (photoDescription.contains(filter)) {
                            urls.add(jobAttachment.getFileURLThumb());
                        }
                    }
                } else {
                    for (JobAttachment jobAttachment : jobAttachments) {
                        urls.add(jobAttachment.getFileURLThumb());
                    }
                }
            }
        }
        return urls;
    }

    /**
     * Maps the screen id to a spinner index and a text prefix used when stamping photos; UNIT and
     * CUSTOMER_DETAILS share the same values. An id not listed leaves the previous values, which
     * onCreate sets to 0 and "".
     */
    protected void setDefValues(int whichScreen) {
        switch (whichScreen) {
            case R.string.UNIT:
                spinnerDefaultSelPosition = 0;
                selectedPhotoCategoryPosition = 0;
                selectedPhotoCategory = "Confirm Unit: ";
                break;
            case R.string.CUSTOMER_DETAILS:
                spinnerDefaultSelPosition = 0;
                selectedPhotoCategoryPosition = 0;
                selectedPhotoCategory = "Confirm Unit: ";
                break;
            case R.string.FAULT:
                spinnerDefaultSelPosition = 2;
                selectedPhotoCategoryPosition = 2;
                selectedPhotoCategory = "Confirm Fault: ";
                break;
            case R.string.INSTALLATION:
                spinnerDefaultSelPosition = 1;
                selectedPhotoCategoryPosition = 1;
                selectedPhotoCategory = "Installation: ";
                break;
            case R.string.OUTCARD:
                spinnerDefaultSelPosition = 3;
                selectedPhotoCategoryPosition = 3;
                selectedPhotoCategory = "Out Card Left: ";
                break;
            case R.string.COMPLETEJOB:
                spinnerDefaultSelPosition = 4;
                selectedPhotoCategoryPosition = 4;
                selectedPhotoCategory = "Complete Appointment: ";
                break;
            case R.string.PARTDELIVERY:
                spinnerDefaultSelPosition = 5;
                selectedPhotoCategoryPosition = 5;
                selectedPhotoCategory = "Part Delivery Note: ";
                break;
            case R.string.WARRANTY:
                spinnerDefaultSelPosition = 1;
                selectedPhotoCategoryPosition = 1;
                selectedPhotoCategory = "Confirm Warranty: ";
                break;

        }
    }

    @Override
    public void afterReceive(boolean found) {
        // Stores the flag passed in on GridPhotoAdapter's static field; loadPhotos resets it to
        // false before each load.
        GridPhotoAdapter.isDownloadedImages = found;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult requestCode ->" + requestCode);
        if (grantResults != null && grantResults.length > 0){
            if (requestCode == 96) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (getSettingsBean().isSkylineURLChoosed()){
                        startCameraForBothVideoAndPhoto();
                    }
                } else {
                    Toast.makeText(this,whichPermission+" Denied.",Toast.LENGTH_SHORT).show();
                    // Android returns false here once the user has chosen not to be asked again,
                    // so the else branch points the user to the app settings instead of asking
                    // again.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, whichPermission)) {
                        showPermissionMessageOKCancel("Permission Denied", "RE App need permission to use Camera.\n\n Please allow this permission?",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Asks for the same permission again with request code 96,
                                        // so the answer comes back through this method.
                                        ActivityCompat.requestPermissions(PhotoGridAbstractActivity.this,new String[]{whichPermission},96);
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        makeToast("You cannot Take Photo using camera.");
                                    }
                                });
                    } else {
                        showPermissionMessageOKCancel("Permission Denied",
                                "RE App camera feature doesn't work properly without this permission. Please enable permission in device" +
                                        "\n\nSettings -> Apps -> Remote Engineer -> Permissions.",new DialogInterface.OnClickListener() {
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
            } else {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Thin wrapper around ThumbnailUtils; thumbnailKind is a MediaStore thumbnail kind, and the
     * result is null when the video cannot be decoded.
     */
    public Bitmap createThumbnailFromVideo(String videoPath, int thumbnailKind){
        return ThumbnailUtils.createVideoThumbnail(videoPath, thumbnailKind);
    }
}

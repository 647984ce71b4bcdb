/*
 * Edits the engineer's identity settings (name, credentials, expiry date, licence number, ID photo
 * and company logo) on a page hosted by SettingsActivity. onCreateView loads the current values
 * from the shared settings bean, and they are written back only when Save or the Done menu item
 * passes validation. Image choices go through other activities: gallery picks and camera captures
 * write into a newly generated file held in the static tempPhotoFile. onActivityResult then routes
 * each result by request code, sending the ID photo through a square crop and showing the logo
 * uncropped. Camera use waits on a runtime permission whose result comes back to this fragment.
 * Leaving the page is handed to the MorePageFragmentListener supplied at creation.
 */
package com.syneren.remoteengineering;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.CameraUtils;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.utils.MorePageFragmentListener;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.IOException;

public class MoreSettingsIDFragment extends Fragment implements View.OnClickListener{
    private static final String TAG = "MoreSettingsIDFragment";
    /**
     * Static, so the target file chosen before launching a picker, camera or cropper is shared by
     * every instance and can still be read in onActivityResult while the process lives, even if
     * this instance was rebuilt meanwhile; each launch overwrites it.
     */
    private static File tempPhotoFile;
    /**
     * Serves as both input and output of the crop step. Pick_Image sets it to a file URI and
     * startCameraScreen sets it to a CameraUtils URI, both for tempPhotoFile; the logo flow leaves
     * it unchanged.
     */
    private Uri mImageCaptureUri;

    private Button btnSave;
    private Button btnCancel;
    private SettingsActivity settingsActivity;
    private MorePageFragmentListener morePageListener;

    private EditText EngineerName;
    private EditText Credentials;
    private TextView ExpiryDate;
    private ImageView EngineerPhoto;

    private ImageView CompanyLogo;

    /**
     * These paths are what actionSave writes to the bean. They change as soon as a new image is
     * chosen, but the bean keeps its old paths until a save succeeds, so Cancel leaves the stored
     * settings as they were.
     */
    private String engnrImageSourcePath;
    private String companyImageSourcePath;

    private EditText licenceNo;
    /**
     * Holds the permission being requested, so the dialog callbacks and onRequestPermissionsResult
     * can re-request it or name it in messages.
     */
    private String whichPermission;

    /**
     * The listener is kept only in a field, not in the argument bundle, so it must be passed here;
     * a fragment built with the plain constructor leaves backPressed doing nothing.
     */
    public static MoreSettingsIDFragment createInstance(MorePageFragmentListener listener) {
        MoreSettingsIDFragment fragment = new MoreSettingsIDFragment();
        fragment.morePageListener = listener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected below are not called for
        // this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.d(TAG, "onCreateView >>");
        // The host must be a SettingsActivity, or this cast throws; its date picker, dialogs,
        // toasts, permission check and theme colour fields are used throughout.
        settingsActivity = (SettingsActivity)getActivity();

        View view = inflater.inflate(R.layout.fragment_moresettings_id, null);

        EngineerName = (EditText)view.findViewById(R.id.EngineerName);
        Credentials = (EditText)view.findViewById(R.id.Credentials);
        ExpiryDate = (TextView)view.findViewById(R.id.ExpiryDate);
        licenceNo = (EditText)view.findViewById(R.id.licenceNo);

        EngineerPhoto = (ImageView)view.findViewById(R.id.EngineerPhoto);
        CompanyLogo = (ImageView)view.findViewById(R.id.ComapnyLogo);

        btnSave = (Button) view.findViewById(R.id.save);
        btnCancel = (Button) view.findViewById(R.id.cancel);

        // A null licence becomes an empty field. When isSkylineURLChoosed is set, the field is
        // shown but disabled, and actionSave still writes back whatever text it holds.
        String strLicence = AbstractActivity.getSettingsBean().getLicenceNo();
        if(strLicence == null){
            strLicence = "";
        }
        licenceNo.setText(strLicence);
        if(AbstractActivity.getSettingsBean().isSkylineURLChoosed()){
            licenceNo.setEnabled(false);
        }
        engnrImageSourcePath = AbstractActivity.getSettingsBean().getPhotoId();

        if (AppointmentUtil.isNotNull(engnrImageSourcePath)){
            // This local shadows the mImageCaptureUri field, so showing the stored photo does not
            // set up the crop URI.
            Uri mImageCaptureUri = Uri.fromFile(new File(engnrImageSourcePath));
            EngineerPhoto.setImageURI(mImageCaptureUri);
        }

        companyImageSourcePath = AbstractActivity.getSettingsBean().getCompanyImagePath();

        // Without a stored logo path, the hint text stands in for the logo; the 404 result handler
        // hides it again.
        if (AppointmentUtil.isNotNull(companyImageSourcePath)){
            Uri mImageCaptureUri = Uri.fromFile(new File(companyImageSourcePath));
            CompanyLogo.setImageURI(mImageCaptureUri);
        } else {
            //placing text as logo
            view.findViewById(R.id.hint_CompanyLogo).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.hint_CompanyLogo)).setText(getString(R.string.hint_companylogo));
        }

        if (AppointmentUtil.isNotNull(AbstractActivity.getSettingsBean().getEngineerName())){
            EngineerName.setText(AbstractActivity.getSettingsBean().getEngineerName());
        }

        if (AppointmentUtil.isNotNull(AbstractActivity.getSettingsBean().getCredentials())){
            Credentials.setText(AbstractActivity.getSettingsBean().getCredentials());
        }

        if (AppointmentUtil.isNotNull(AbstractActivity.getSettingsBean().getExpiryDate())){
            ExpiryDate.setText(AbstractActivity.getSettingsBean().getExpiryDate());
        }

        ExpiryDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the date picker is handed to the activity, which receives the current
                // trimmed text and the ExpiryDate view itself.
                settingsActivity.displayDatePicker(ExpiryDate.getText().toString().trim(), ExpiryDate, null);
            }
        });

        view.findViewById(R.id.Pick_Image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Generates a new ID target file before the gallery opens. The 401 result copies
                // the picked image into it and then crops it in place through mImageCaptureUri,
                // which is why the URI is set here as well.
                tempPhotoFile = FileUtil.genInternalPhotoFilename(settingsActivity, "/rm_defaults", getString(R.string.ID), ".jpg", true);
                mImageCaptureUri = Uri.fromFile(tempPhotoFile);

                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");

                startActivityForResult(intent, 401);
            }
        });

        view.findViewById(R.id.Take_Photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only CAMERA is checked here. Request code 96 ties the request to the branch in
                // onRequestPermissionsResult that opens the camera once the permission is granted.
                whichPermission = Manifest.permission.CAMERA;
                if(!settingsActivity.hasPermission(whichPermission)) {
                    // When a rationale is due, an explanatory dialog comes first and its OK button
                    // re-requests; otherwise the system prompt is shown directly.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(settingsActivity,  whichPermission)) {
                        showMessageOKCancel("RE App need permission to use Camera.\n\n Please allow this permission?",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        requestPermissions(new String[]{whichPermission}, 96);
                                    }
                                });
                    } else {
                        requestPermissions(new String[]{whichPermission}, 96);
                    }
                }else
                    startCameraScreen();
            }
        });

        view.findViewById(R.id.Pick_Logo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The logo gets its own file under the LOGO name. mImageCaptureUri is left alone
                // because the 404 result shows the copy directly, without cropping.
                tempPhotoFile = FileUtil.genInternalPhotoFilename(settingsActivity, "/rm_defaults", getString(R.string.LOGO), ".jpg", true);

                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                startActivityForResult(intent, 404);
            }
        });

        view.findViewById(R.id.Remove_logo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty path, not null, is what actionSave stores for a removed logo. The
                // placeholder drawable and hint stay until a save or a new pick.
                companyImageSourcePath = "";
                CompanyLogo.setImageResource(R.drawable.logo_not_available3);
                //placing text as logo
                getView().findViewById(R.id.hint_CompanyLogo).setVisibility(View.VISIBLE);
                ((TextView) getView().findViewById(R.id.hint_CompanyLogo)).setText(getString(R.string.hint_companylogo));
            }
        });

        btnSave.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        applyCustomThemeColors(view);

        return view;
    }

    /**
     * Generates a new ID file and asks a camera app to write its image to the URI that CameraUtils
     * builds for that file; the 99 result then crops that same URI.
     */
    private void startCameraScreen() {
        tempPhotoFile = FileUtil.genInternalPhotoFilename(settingsActivity, "/rm_defaults", getString(R.string.ID), ".jpg", true);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        mImageCaptureUri = CameraUtils.getOutputMediaFileUri(settingsActivity, tempPhotoFile);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, the URI is also attached as ClipData with read and write
            // grant flags, so the camera app is granted access to it; EXTRA_OUTPUT names the
            // target.
            intent.setClipData(ClipData.newRawUri("", mImageCaptureUri));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
        // If no app handles image capture, the exception is only logged: the user sees no message
        // and nothing changes.
        try {
            startActivityForResult(intent, 99);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancelled or failed results from every launcher leave fields and views unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {

            case 99://take photo
                // With EXTRA_OUTPUT set, camera apps commonly return no intent, so null goes
                // straight to cropping. A non-null intent is cropped only if it carries extras;
                // otherwise nothing happens.
                if (intent != null) {
                    if (intent.getExtras() != null)
                        startCropImage();
                } else {
                    startCropImage();
                }

                break;

            case 203://crop image
                // The crop activity started by startCropImage, with this fragment as its target,
                // returns here. The recorded path is tempPhotoFile's, the file the crop URI was
                // made for, while the view shows the URI the cropper reports.
                CropImage.ActivityResult result = CropImage.getActivityResult(intent);
                if (result != null) {

                    engnrImageSourcePath = tempPhotoFile.getAbsolutePath();
                    EngineerPhoto.setImageURI(result.getUri());
                } else {
                    Toast.makeText(settingsActivity, getString(R.string.common_msg_get_photo_failure), Toast.LENGTH_SHORT).show();
                }
                break;

            case 401://engg pick image
                if (intent != null && intent.getData() != null) {
                    // First tries to resolve the picked content to a file path and copy that file.
                    // If no path comes back, the image is decoded from the content URI and written
                    // out instead; either way, the copy in tempPhotoFile is then cropped.
                    String imageSourcePath = FileUtil.genBitmapPath(settingsActivity.getContentResolver(), intent);
                    if (AppointmentUtil.isNotNull(imageSourcePath)) {
                        FileUtil.copyFile(imageSourcePath, tempPhotoFile.getAbsolutePath());
                        engnrImageSourcePath = tempPhotoFile.getAbsolutePath();
                        startCropImage();
                    } else {
                        Log.d(TAG, "engnrImageSourcePath is null, reading intent data ");
                        try {
                            FileUtil.savePhoto2SDCard(FileUtil.getBitmapFromUri(settingsActivity, intent.getData()), tempPhotoFile.getAbsolutePath());
                            engnrImageSourcePath = tempPhotoFile.getAbsolutePath();
                            startCropImage();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Log.d(TAG, "data is null");
                    Toast.makeText(settingsActivity, getString(R.string.common_msg_get_pick_photo_failure), Toast.LENGTH_SHORT).show();
                }
                break;

            case 404://company pick image
                // Uses the same two-way copy as 401, but the logo is shown straight from
                // tempPhotoFile with no crop step. The hint below is hidden whenever data arrived,
                // even if the fallback save threw.
                if (intent != null && intent.getData() != null) {
                    String imageSourcePath = FileUtil.genBitmapPath(settingsActivity.getContentResolver(), intent);
                    if (AppointmentUtil.isNotNull(imageSourcePath)) {
                        FileUtil.copyFile(imageSourcePath, tempPhotoFile.getAbsolutePath());
                        companyImageSourcePath = tempPhotoFile.getAbsolutePath();
                        CompanyLogo.setImageURI(Uri.fromFile(tempPhotoFile));
                    } else {
                        Log.d(TAG, "imageSourcePath is null, reading intent data ");
                        try {
                            Bitmap bmpImage = FileUtil.getBitmapFromUri(settingsActivity, intent.getData());
                            FileUtil.savePhoto2SDCard(bmpImage, tempPhotoFile.getAbsolutePath());
                            companyImageSourcePath = tempPhotoFile.getAbsolutePath();
                            CompanyLogo.setImageURI(Uri.fromFile(tempPhotoFile));

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    //hiding the text placeholder for the logo
                    getView().findViewById(R.id.hint_CompanyLogo).setVisibility(View.INVISIBLE);
                    ((TextView) getView().findViewById(R.id.hint_CompanyLogo)).setText("");
                }
                break;

        }
    }

    private void startCropImage() {
        // Launches the cropper locked to a square 3:3 frame and writes its output back over its
        // input URI, so the cropped image replaces the uncropped copy. Calling start with this
        // fragment routes the result to this fragment's onActivityResult under the crop request
        // code.
        CropImage.activity(mImageCaptureUri)
                .setGuidelines(CropImageView.Guidelines.OFF)
                .setFlipHorizontally(false)
                .setFlipVertically(false)
                .setActivityTitle("Crop Photo")
                .setAspectRatio(3, 3)
                .setMultiTouchEnabled(true)
                .setOutputUri(mImageCaptureUri)
                .start(getContext(), MoreSettingsIDFragment.this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first drops items added by the activity or earlier pages, so only the done menu
        // shows.
        menu.clear();
        inflater.inflate(R.menu.done_actions_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Unlike Cancel, Up closes the whole settings activity, and unsaved edits are
                // lost.
                settingsActivity.finish();
                return true;

            case R.id.action_done:
                Log.d(TAG, "Done button clicked...");

                // Done follows the same validate-then-save path as the Save button.
                if (isValidDataEntered()) {
                    actionSave();
                }
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.save:

                if (isValidDataEntered()) {
                    actionSave();
                }
                break;

            case R.id.cancel:
                backPressed();
                break;
        }
    }

    private void actionSave() {
        // Text values are trimmed, and null image paths become empty strings, so the bean never
        // receives null for them.
        String EngineerNameStr = EngineerName.getEditableText().toString().trim();
        String CredentialsStr = Credentials.getEditableText().toString().trim();
        String ExpiryDateStr = ExpiryDate.getEditableText().toString().trim();
        String licenceNoStr = licenceNo.getEditableText().toString().trim();

        AbstractActivity.getSettingsBean().setPhotoId(engnrImageSourcePath == null ? "" :engnrImageSourcePath);
        AbstractActivity.getSettingsBean().setEngineerName(EngineerNameStr);
        AbstractActivity.getSettingsBean().setCredentials(CredentialsStr);
        AbstractActivity.getSettingsBean().setExpiryDate(ExpiryDateStr);

        AbstractActivity.getSettingsBean().setLicenceNo(licenceNoStr);

        AbstractActivity.getSettingsBean().setCompanyImagePath(companyImageSourcePath != null ? companyImageSourcePath : "");

        // The bean is changed in memory before it is persisted. If the XML write fails, the new
        // values stay in memory, the page stays open and the no-SD-card message is shown.
        if (AbstractActivity.saveResponse2XML(AbstractActivity.getSettingsBean())) {
            backPressed();
        } else {
            settingsActivity.showModelDialog(R.string.common_msg_nosdcard);
        }
    }

    private boolean isValidDataEntered() {

        // Only the engineer name is mandatory. When AppointmentUtil.isNotNull rejects the trimmed
        // name, a toast names the field and saving is blocked; credentials, expiry date, licence
        // and images may be empty.
        boolean isValidDateEntered = true;

        if (!AppointmentUtil.isNotNull(EngineerName.getEditableText().toString().trim())) {
            settingsActivity.makeToast(String.format(getString(R.string.field_mandatory), getString(R.string.EngineerNameNoColon)));
            isValidDateEntered = false;
        }

        return isValidDateEntered;
    }

    private void applyCustomThemeColors(View view){

        // Without a loaded theme response, nothing is recoloured and the layout's own colours
        // stay.
        if(AbstractActivity.getRemoteEngineeringAppThemeResponse() == null)
            return;

        //Custom colors
        if (AppointmentUtil.isNotNull(settingsActivity.GlobalBackgroundColour))
            view.findViewById(R.id.tabIdSettings).setBackgroundColor(FileUtil.convertToColorInt(settingsActivity.GlobalBackgroundColour));

        // Button backgrounds change only when both the default and selected colours are set. The
        // font colours are nested inside this branch, so they are ignored unless the background
        // colours are set too.
        if (AppointmentUtil.isNotNull(settingsActivity.DefaultButtonColour) && AppointmentUtil.isNotNull(settingsActivity.SelectedButtonColour)) {
            //When button not pressed color - Default color
            //When button pressed color - Selected color
            btnSave.setBackground(settingsActivity.applyButtonSelector(FileUtil.convertToColorInt(settingsActivity.DefaultButtonColour),FileUtil.convertToColorInt(settingsActivity.SelectedButtonColour)));
            btnCancel.setBackground(settingsActivity.applyButtonSelector(FileUtil.convertToColorInt(settingsActivity.DefaultButtonColour),FileUtil.convertToColorInt(settingsActivity.SelectedButtonColour)));

            view.findViewById(R.id.Pick_Image).setBackground(settingsActivity.applyButtonSelector(FileUtil.convertToColorInt(settingsActivity.DefaultButtonColour),FileUtil.convertToColorInt(settingsActivity.SelectedButtonColour)));
            view.findViewById(R.id.Take_Photo).setBackground(settingsActivity.applyButtonSelector(FileUtil.convertToColorInt(settingsActivity.DefaultButtonColour),FileUtil.convertToColorInt(settingsActivity.SelectedButtonColour)));

            view.findViewById(R.id.Pick_Logo).setBackground(settingsActivity.applyButtonSelector(FileUtil.convertToColorInt(settingsActivity.DefaultButtonColour),FileUtil.convertToColorInt(settingsActivity.SelectedButtonColour)));
            view.findViewById(R.id.Remove_logo).setBackground(settingsActivity.applyButtonSelector(FileUtil.convertToColorInt(settingsActivity.DefaultButtonColour),FileUtil.convertToColorInt(settingsActivity.SelectedButtonColour)));

            //*** Text Color ****
            if (AppointmentUtil.isNotNull(settingsActivity.DefaultButtonFontColour) && AppointmentUtil.isNotNull(settingsActivity.SelectedButtonFontColour)) {
                //When button not pressed color - Default Font color
                //When button pressed color - Selected Font color
                btnSave.setTextColor(settingsActivity.applyTextSelector(FileUtil.convertToColorInt(settingsActivity.DefaultButtonFontColour),FileUtil.convertToColorInt(settingsActivity.SelectedButtonFontColour)));
                btnCancel.setTextColor(settingsActivity.applyTextSelector(FileUtil.convertToColorInt(settingsActivity.DefaultButtonFontColour),FileUtil.convertToColorInt(settingsActivity.SelectedButtonFontColour)));

                ((Button) view.findViewById(R.id.Pick_Image)).setTextColor(settingsActivity.applyTextSelector(FileUtil.convertToColorInt(settingsActivity.DefaultButtonFontColour),FileUtil.convertToColorInt(settingsActivity.SelectedButtonFontColour)));
                ((Button) view.findViewById(R.id.Take_Photo)).setTextColor(settingsActivity.applyTextSelector(FileUtil.convertToColorInt(settingsActivity.DefaultButtonFontColour),FileUtil.convertToColorInt(settingsActivity.SelectedButtonFontColour)));
                ((Button) view.findViewById(R.id.Pick_Logo)).setTextColor(settingsActivity.applyTextSelector(FileUtil.convertToColorInt(settingsActivity.DefaultButtonFontColour),FileUtil.convertToColorInt(settingsActivity.SelectedButtonFontColour)));
                ((Button) view.findViewById(R.id.Remove_logo)).setTextColor(settingsActivity.applyTextSelector(FileUtil.convertToColorInt(settingsActivity.DefaultButtonFontColour),FileUtil.convertToColorInt(settingsActivity.SelectedButtonFontColour)));
            }
        }
    }

    /**
     * Both Cancel and a successful save return to page 0 with an empty argument; a page the
     * system recreated has no listener and stays.
     */
    public void backPressed() {
        if (morePageListener != null) {
            morePageListener.onSwitchToNextFragment(0, "");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only code 96 is handled here; other codes go to the superclass.
        switch (requestCode) {
            case 96:
                // Once granted, the camera opens at once, finishing the tap that triggered the
                // request.
                if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    startCameraScreen();
                } else {
                    Toast.makeText(settingsActivity, whichPermission+" Denied.", Toast.LENGTH_SHORT).show();
                    // After a denial, a due rationale offers to ask again. If none is due, as
                    // after the user blocks further prompts, the dialog instead sends the user to
                    // the app settings through requestAppSettings.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(settingsActivity,  whichPermission)) {
                        showMessageOKCancel("RE App need permission to use Camera.\n\n Please allow this permission?",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        requestPermissions(new String[]{whichPermission}, 96);
                                    }
                                });
                    } else {
                        showMessageOKCancel("RE App camera feature doesn't work properly without this permission. Please enable permission in device\n\n"
                                        + "Settings -> Apps -> Remote Engineer -> Permissions.",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        settingsActivity.requestAppSettings();
                                    }
                                });
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Shared by both permission paths: OK runs the given action, and Cancel only shows a toast
     * saying the camera cannot be used.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(settingsActivity)
                .setTitle("Permission Denied")
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        settingsActivity.makeToast("You cannot Take Photo using camera.");
                    }
                })
                .create()
                .show();
    }
}

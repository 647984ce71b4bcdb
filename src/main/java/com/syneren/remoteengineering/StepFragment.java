/*
 * Shows one step of a permission stepper: the fragment's argument names an Android permission, and
 * the step asks its host GetPermissionsStepperActivity whether that permission is granted.
 * verifyStep sets isGotoNext, and onNextClicked moves to the next step only when that flag is
 * true, so the check must run before the next click is handled. onSelected shows the matching
 * message and system icon for the known permissions. Back presses go to the hosting
 * OnStepperBackClicked listener.
 */
package com.syneren.remoteengineering;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.syneren.remoteengineering.interfaces.OnStepperBackClicked;
import com.stepstone.stepper.BlockingStep;
import com.stepstone.stepper.StepperLayout;
import com.stepstone.stepper.VerificationError;

public class StepFragment extends Fragment implements BlockingStep {

    public static final String TAG = StepFragment.class.getSimpleName();
    /**
     * Argument key whose value is the permission string for this step, not a numeric position.
     */
    public static final String CURRENT_STEP_POSITION_KEY = "step-key";
    private View rootView;

    /**
     * Only set when the attached context implements OnStepperBackClicked.
     */
    private OnStepperBackClicked onStepperBackClicked;
    private String permissionKey;
    private GetPermissionsStepperActivity getPermissionsStepperActivity;

    /**
     * Result of the latest verifyStep; starts false, so Next does nothing until a check passes.
     */
    private boolean isGotoNext =false;
    public StepFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        if (getArguments() != null) {
            permissionKey = getArguments().getString(CURRENT_STEP_POSITION_KEY);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.permission_step, container, false);

        // The host is cast directly, so this fragment may only be placed in a
        // GetPermissionsStepperActivity; createPermissionListeners runs each time the view is
        // created.
        getPermissionsStepperActivity=(GetPermissionsStepperActivity)getActivity();
        if(getPermissionsStepperActivity!=null) {
            getPermissionsStepperActivity.createPermissionListeners();
        }
        ImageView img = ( ImageView )rootView.findViewById(R.id.permImage);
        img.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnStepperBackClicked) {
            onStepperBackClicked = (OnStepperBackClicked) context;
        }
    }

    @Override
    public VerificationError verifyStep() {
        // Reset on every check so a grant from an earlier call cannot carry over.
        isGotoNext = false;
       //check permission
        if(permissionKey.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            if (!getPermissionsStepperActivity.isLocationPermissionsGiven()) {
               getPermissionsStepperActivity.locationPermissionsRequired();
            }
            else{
                isGotoNext=true;
            }
        }
        else if(permissionKey.equals(Manifest.permission.CAMERA)) {
            if (!getPermissionsStepperActivity.isCameraPermissionsGiven()) {
                getPermissionsStepperActivity.cameraPermissionsRequired();
            }
            else{
                isGotoNext=true;
            }
        }
        else if(permissionKey.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (!getPermissionsStepperActivity.isStoragePermissionsGiven()) {
                getPermissionsStepperActivity.storagePermissionsRequired();
            }
            else{
                isGotoNext=true;
            }
        }
        else if(permissionKey.equals(Manifest.permission.RECORD_AUDIO)) {
            if (!getPermissionsStepperActivity.isRecordAudioPermissionsGiven()) {
                getPermissionsStepperActivity.recordAudioPermissionsRequired();
            }
            else{
                isGotoNext=true;
            }
        }
        else{
            isGotoNext=true;
        }
        // Always returns null, so the stepper never shows a verification error; moving forward is
        // gated by isGotoNext in onNextClicked instead.
        return null;
    }

    @Override
    public void onSelected() {
        //update UI when selected
        Log.e(TAG,"onSelected permissionKey "+permissionKey);
        ImageView img = ( ImageView )rootView.findViewById(R.id.permImage);
        // Hidden first so that an unknown key ends with no icon; each known case below sets the
        // message text and makes a platform icon visible.
        img.setVisibility(View.GONE);

        switch (permissionKey){
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                ((TextView)rootView.findViewById(R.id.tvAllowAllPermission)).setText(R.string.permissions_required_storage);
                img.setVisibility(View.VISIBLE);
                img.setImageResource(android.R.drawable.ic_menu_gallery);
                break;
            case Manifest.permission.CAMERA:
                ((TextView)rootView.findViewById(R.id.tvAllowAllPermission)).setText(R.string.permissions_required_camera);
                img.setVisibility(View.VISIBLE);
                img.setImageResource(android.R.drawable.ic_menu_camera);
                break;
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                ((TextView)rootView.findViewById(R.id.tvAllowAllPermission)).setText(R.string.permissions_required_location);
                img.setVisibility(View.VISIBLE);
                img.setImageResource(android.R.drawable.ic_dialog_map);
                break;
            case Manifest.permission.RECORD_AUDIO:
                ((TextView)rootView.findViewById(R.id.tvAllowAllPermission)).setText(R.string.permissions_required_record);
                img.setVisibility(View.VISIBLE);
                img.setImageResource(android.R.drawable.presence_audio_away);
                break;
            default:
                img.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    public void onError(@NonNull VerificationError error) {
    }

    @Override
    public void onNextClicked(StepperLayout.OnNextClickedCallback callback) {
        // Without a passed check the callback is never invoked, so the stepper stays on this step.
        if(isGotoNext){
            callback.goToNextStep();
        }
    }

    @Override
    public void onCompleteClicked(final StepperLayout.OnCompleteClickedCallback callback) {
    }

    @Override
    public void onBackClicked(final StepperLayout.OnBackClickedCallback callback) {
        // Hands the back press to the host listener and never calls the stepper's callback.
        onStepperBackClicked.onStepperBack();
    }

}

/*
 * Bottom sheet that shows up to four phone numbers for one appointment id: home, work, mobile and
 * collection contact. The values travel in the arguments bundle written by newInstance and are
 * read back in onCreate. Each number that passes AppointmentUtil.isNotNull gets a click handler.
 * The handler sets the static AbstractActivity flags isHomeTel, isWorkTel and isMobileClicked to
 * mark which kind was tapped, then passes the number and app id to the OnCallingFragment callback.
 * Numbers that fail the check show "N/A" and get no handler. setOnCallinFragment must be called
 * before any number is tapped.
 */
package com.syneren.remoteengineering;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.syneren.remoteengineering.interfaces.OnCallingFragment;
import com.syneren.remoteengineering.utils.AppointmentUtil;

public class ContactsBSDialogFragment extends BottomSheetDialogFragment {
    public static final String TAG = "ContactsBSDialogFragmt";
    private String mAppID;
    private String mHomeTeleNo;
    private String mWorkTelNo;
    private String mMobNo;
    private String mCollectionContactNo;
    /**
     * Set only through setOnCallinFragment and kept only in this field, not in the arguments. A
     * fresh instance has it null until that setter runs.
     */
    private OnCallingFragment onCallinFragment;

    /**
     * Values go into the arguments bundle, not fields, so they survive the framework recreating
     * the fragment. The keys here must match the ones read in onCreate.
     */
    static ContactsBSDialogFragment newInstance(String mAppID, String mHomeTeleNo, String mWorkTelNo, String mMobNo, String mCollectionContactNo) {
        ContactsBSDialogFragment contactsBSDialogFragment = new ContactsBSDialogFragment();
        Bundle args = new Bundle();
        args.putString("appid", mAppID);
        args.putString("hometeleno", mHomeTeleNo);
        args.putString("worktelno", mWorkTelNo);
        args.putString("mobno", mMobNo);
        args.putString("collectioncontactno", mCollectionContactNo);
        contactsBSDialogFragment.setArguments(args);
        return contactsBSDialogFragment;
    }

    public void setOnCallinFragment(OnCallingFragment onCallinFragment) {
        this.onCallinFragment = onCallinFragment;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is only populated when the fragment was built through newInstance. The
        // keys mirror those written there.
        mAppID = getArguments().getString("appid");
        mHomeTeleNo = getArguments().getString("hometeleno");
        mWorkTelNo = getArguments().getString("worktelno");
        mMobNo = getArguments().getString("mobno");
        mCollectionContactNo =getArguments().getString("collectioncontactno");
        Log.d(TAG, "mString APPID --> "+mAppID);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_contacts_bs_dialog, container, false);
        // The same pattern repeats for all four numbers: show the value and attach a handler, or
        // show "N/A" with no handler, so an empty number cannot start a call.
        if (AppointmentUtil.isNotNull(mHomeTeleNo)) {
            ((TextView) v.findViewById(R.id.btnhometel)).setText(mHomeTeleNo);
            v.findViewById(R.id.btnhometel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Exactly one of the three static flags is set true and the others false.
                    // Whatever reads them after callActionFromFragment can then tell a home number
                    // from a work or mobile one.
                    AbstractActivity.isHomeTel = true;
                    AbstractActivity.isWorkTel = false;
                    AbstractActivity.isMobileClicked = false;
                    onCallinFragment.callActionFromFragment(mHomeTeleNo, mAppID);
                }
            });
        } else {
            ((TextView) v.findViewById(R.id.btnhometel)).setText("N/A");
        }
        if (AppointmentUtil.isNotNull(mWorkTelNo)) {
            ((TextView) v.findViewById(R.id.btnworktel)).setText(mWorkTelNo);
            v.findViewById(R.id.btnworktel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Same flag reset as the home handler, but with the work flag true.
                    AbstractActivity.isWorkTel = true;
                    AbstractActivity.isMobileClicked = false;
                    AbstractActivity.isHomeTel = false;
                    onCallinFragment.callActionFromFragment(mWorkTelNo, mAppID);
                }
            });
        } else {
            ((TextView) v.findViewById(R.id.btnworktel)).setText("N/A");
        }

        if (AppointmentUtil.isNotNull(mMobNo)) {
            ((TextView) v.findViewById(R.id.btnmob)).setText(mMobNo);
            v.findViewById(R.id.btnmob).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Mobile marks isMobileClicked true and clears the other two.
                    AbstractActivity.isMobileClicked = true;
                    AbstractActivity.isWorkTel = false;
                    AbstractActivity.isHomeTel = false;
                    onCallinFragment.callActionFromFragment(mMobNo, mAppID);
                }
            });
        } else {
            ((TextView) v.findViewById(R.id.btnmob)).setText("N/A");
        }
        if (AppointmentUtil.isNotNull(mCollectionContactNo)) {
            ((TextView) v.findViewById(R.id.btncollectioncontact)).setText(mCollectionContactNo);
            v.findViewById(R.id.btncollectioncontact).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The collection contact has no flag of its own, so all three are cleared.
                    // Readers of the flags see it as "none of home, work or mobile".
                    AbstractActivity.isMobileClicked = false;
                    AbstractActivity.isWorkTel = false;
                    AbstractActivity.isHomeTel = false;
                    onCallinFragment.callActionFromFragment(mCollectionContactNo, mAppID);
                }
            });
        } else {
            ((TextView) v.findViewById(R.id.btncollectioncontact)).setText("N/A");
        }

        // The close button only dismisses the sheet; no callback or flag change happens.
        v.findViewById(R.id.closeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return v;
    }
}

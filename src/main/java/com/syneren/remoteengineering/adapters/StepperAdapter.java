/*
 * Feeds a stepstone stepper with one StepFragment per entry in a list of permissions not yet
 * granted, so the step count equals the list size. Each fragment gets its entry as a string
 * argument, and getViewModel picks button labels by position alone.
 */
package com.syneren.remoteengineering.adapters;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.syneren.remoteengineering.R;
import com.syneren.remoteengineering.StepFragment;
import com.stepstone.stepper.Step;
import com.stepstone.stepper.adapter.AbstractFragmentStepAdapter;
import com.stepstone.stepper.viewmodel.StepViewModel;

import java.util.ArrayList;

public class StepperAdapter extends AbstractFragmentStepAdapter {

    private static final String TAG = "StepperAdapter";

    /**
     * The list order sets the step order. Entry i becomes step i.
     */
    private ArrayList<String> permissionsNotGivenList;

    public StepperAdapter(FragmentManager fm, Context context, ArrayList<String> list) {
        super(fm, context);
        permissionsNotGivenList = list;
    }


    @Override
    public Step createStep(int position) {
        // A new fragment is built on each call. The argument key says position, but its value is
        // the list entry.
        final StepFragment step = new StepFragment();
        Bundle b = new Bundle();
        b.putString(StepFragment.CURRENT_STEP_POSITION_KEY, permissionsNotGivenList.get(position));
        step.setArguments(b);
        return step;
    }

    @Override
    public int getCount() {
        return permissionsNotGivenList.size();
    }

    @Override
    public StepViewModel getViewModel(int position) {
        StepViewModel.Builder builder = new StepViewModel.Builder(context);

        // With a three-entry list, the positions are 0, 1 and 2, so "proceed" is never shown. It
        // appears only from position 6 on.
        switch (position) {
            case 0: {
                // Position 0 sets no back label.
                builder.setEndButtonLabel(R.string.next);
                break;
            }
            case 1:
            case 2:
            case 3:
            case 4:
            case 5: {
                builder.setEndButtonLabel(R.string.turn_on);
                builder.setBackButtonLabel(R.string.no_thanks);
                break;
            }
            default: {

                builder.setEndButtonLabel(R.string.proceed);
                // An empty back label is set from position 6 on.
                builder.setBackButtonLabel("");
            }

        }
        return builder.create();
    }
}

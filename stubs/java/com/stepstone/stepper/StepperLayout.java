/*
 * Stand-in for material-stepper's StepperLayout (com.stepstone.stepper:material-stepper is not
 * served here). Written from the app's calls: a vertical LinearLayout, usable from XML, that shows
 * one step fragment at a time above a bar with a back button, the step count and a next/complete
 * button. Next asks the step to verify itself (and a BlockingStep to call the callback), back and
 * complete go through the step the same way, and the StepperListener hears about each change.
 */
package com.stepstone.stepper;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.stepstone.stepper.adapter.AbstractFragmentStepAdapter;
import com.stepstone.stepper.viewmodel.StepViewModel;

public class StepperLayout extends LinearLayout {

    public interface StepperListener {
        void onCompleted(View completeButton);

        void onError(VerificationError verificationError);

        void onStepSelected(int newStepPosition);

        void onReturn();
    }

    public final class OnNextClickedCallback {
        public void goToNextStep() {
            showStep(currentStepPosition + 1);
        }
    }

    public final class OnCompleteClickedCallback {
        public void complete() {
            if (listener != null) {
                listener.onCompleted(nextButton);
            }
        }
    }

    public final class OnBackClickedCallback {
        public void goToPrevStep() {
            if (currentStepPosition == 0) {
                if (listener != null) {
                    listener.onReturn();
                }
            } else {
                showStep(currentStepPosition - 1);
            }
        }
    }

    private final FrameLayout stepContainer;
    private final Button backButton;
    private final Button nextButton;
    private final TextView stepCount;
    private final SparseArray<Fragment> steps = new SparseArray<>();
    private AbstractFragmentStepAdapter adapter;
    private StepperListener listener;
    private FragmentManager watchedManager;
    private int currentStepPosition;

    public StepperLayout(Context context) {
        this(context, null);
    }

    public StepperLayout(Context context, AttributeSet attrs) {
        // The attribute set only reaches LinearLayout. The library's own XML attributes, such as
        // the stepper type and its colours, have no effect here.
        super(context, attrs);
        setOrientation(VERTICAL);

        stepContainer = new FrameLayout(context);
        stepContainer.setId(View.generateViewId());
        addView(stepContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        backButton = new Button(context, null, android.R.attr.borderlessButtonStyle);
        stepCount = new TextView(context);
        stepCount.setGravity(Gravity.CENTER);
        nextButton = new Button(context, null, android.R.attr.borderlessButtonStyle);
        bar.addView(backButton);
        bar.addView(stepCount, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(nextButton);
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClicked();
            }
        });
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextClicked();
            }
        });
    }

    public void setListener(StepperListener listener) {
        this.listener = listener;
    }

    /**
     * Starts again at the first step with fresh step fragments; fragments of an earlier adapter
     * that are still attached are removed.
     */
    public void setAdapter(AbstractFragmentStepAdapter adapter) {
        FragmentManager fm = adapter.getFragmentManager();
        FragmentTransaction removal = fm.beginTransaction();
        for (int i = 0; i < steps.size(); i++) {
            if (steps.valueAt(i).isAdded()) {
                removal.remove(steps.valueAt(i));
            }
        }
        removal.commitNow();
        steps.clear();
        this.adapter = adapter;
        if (watchedManager != fm) {
            watchedManager = fm;
            fm.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f,
                                                  @NonNull View v, Bundle savedInstanceState) {
                    if (f == steps.get(currentStepPosition)) {
                        ((Step) f).onSelected();
                    }
                }
            }, false);
        }
        currentStepPosition = 0;
        if (adapter.getCount() > 0) {
            showStep(0);
        }
    }

    public void setCurrentStepPosition(int position) {
        if (adapter != null && position >= 0 && position < adapter.getCount()) {
            showStep(position);
        }
    }

    public int getCurrentStepPosition() {
        return currentStepPosition;
    }

    private void showStep(int position) {
        FragmentManager fm = adapter.getFragmentManager();
        Fragment previous = steps.get(currentStepPosition);
        Fragment step = steps.get(position);
        if (step == null) {
            step = (Fragment) adapter.createStep(position);
            steps.put(position, step);
        }
        currentStepPosition = position;
        FragmentTransaction transaction = fm.beginTransaction();
        if (previous != null && previous != step && previous.isAdded()) {
            transaction.hide(previous);
        }
        // A step added now hears onSelected once its view is created (see setAdapter).
        boolean wasAdded = step.isAdded();
        if (wasAdded) {
            transaction.show(step);
        } else {
            transaction.add(stepContainer.getId(), step);
        }
        transaction.commitNow();
        updateNavigation();
        if (wasAdded && step.getView() != null) {
            ((Step) step).onSelected();
        }
        if (listener != null) {
            listener.onStepSelected(position);
        }
    }

    private void updateNavigation() {
        StepViewModel model = adapter.getViewModel(currentStepPosition);
        boolean last = currentStepPosition == adapter.getCount() - 1;
        CharSequence end = model.getEndButtonLabel();
        // The default labels here are fixed English text. The library takes them from its string
        // resources, so there they follow the device language.
        nextButton.setText(end != null ? end : (last ? "Complete" : "Next"));
        CharSequence back = model.getBackButtonLabel();
        if (back == null && currentStepPosition > 0) {
            back = "Back";
        }
        backButton.setText(back);
        backButton.setVisibility(TextUtils.isEmpty(back) ? View.INVISIBLE : View.VISIBLE);
        // Progress is shown only as plain "n / m" text. The library instead draws the indicator
        // that its stepper type selects, such as dots, tabs or a progress bar.
        stepCount.setText((currentStepPosition + 1) + " / " + adapter.getCount());
    }

    private void onNextClicked() {
        if (adapter == null) {
            return;
        }
        Step step = (Step) steps.get(currentStepPosition);
        VerificationError error = step.verifyStep();
        if (error != null) {
            step.onError(error);
            if (listener != null) {
                listener.onError(error);
            }
            return;
        }
        boolean last = currentStepPosition == adapter.getCount() - 1;
        if (last) {
            OnCompleteClickedCallback callback = new OnCompleteClickedCallback();
            if (step instanceof BlockingStep) {
                ((BlockingStep) step).onCompleteClicked(callback);
            } else {
                callback.complete();
            }
        } else {
            OnNextClickedCallback callback = new OnNextClickedCallback();
            if (step instanceof BlockingStep) {
                ((BlockingStep) step).onNextClicked(callback);
            } else {
                callback.goToNextStep();
            }
        }
    }

    private void onBackClicked() {
        if (adapter == null) {
            return;
        }
        Step step = (Step) steps.get(currentStepPosition);
        OnBackClickedCallback callback = new OnBackClickedCallback();
        if (step instanceof BlockingStep) {
            ((BlockingStep) step).onBackClicked(callback);
        } else {
            callback.goToPrevStep();
        }
    }
}

package com.syneren.remoteengineering.advance;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;

import androidx.core.app.ActivityCompat;

import com.syneren.remoteengineering.AbstractActivity;
import com.syneren.remoteengineering.R;
import java.util.ArrayList;

public class RemoteQuestionsFlowTypeWithReviewActivityAdv extends AbstractActivity {

    private String currentDisplayedQuestionID = "";

    private void getLastRowColumn(TableLayout tableLayout) {
        if (tableLayout != null) {
            // Rows are tagged with their question ID. Nothing happens if the table is null or no
            // row carries the current ID.
            TableRow row = tableLayout.findViewWithTag(currentDisplayedQuestionID);
            if (row != null) {
                if (row != null) {
                    showIMEAndFocus(row);
                }
            }
        }
    }

    /**
     * Focuses the response field of the given group and shows the soft keyboard after a short delay.
     *
     * @param viewGroup group holding the response field
     */
    public void showIMEAndFocus(final ViewGroup viewGroup) {
        // This Handler binds to the calling thread's Looper, so call this method from the UI
        // thread.
        Handler imeHandler = new Handler();
        // The field lookup runs only when the delayed task fires, 500 ms from now, not at call
        // time.
        imeHandler.postDelayed(new Runnable() {
            public void run() {
                // etResponse takes precedence over etValueResp. If the group has neither, the task
                // does nothing.
                EditText editTextView = viewGroup.findViewById(R.id.etResponse);
                if (editTextView == null) {
                    editTextView = viewGroup.findViewById(R.id.etValueResp);
                }
                if (editTextView != null) {
                    editTextView.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(editTextView, 0);
                }
            }
        }, 500);
    }

    public void populateText(ViewGroup viewGroup, String value) {
        EditText editTextView = viewGroup.findViewById(R.id.etResponse);
        if (editTextView == null) {
            editTextView = viewGroup.findViewById(R.id.etValueResp);
        }
        if (editTextView != null) {
            editTextView.setText(value);
        }
    }

    private void checkPermissionAndStartCameraScreen() {
        // Kept in a field because the dialog's OK listener reads it later, after this method has
        // returned.
        whichPermission = Manifest.permission.CAMERA;
        if (!hasPermission(whichPermission)) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, whichPermission)) {
                showPermissionMessageOKCancel("Permission Denied", "RE App" + " need permission to use Camera." + "\n\nPlease allow this permission?",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Both request paths use code 96, and the grant result arrives
                                // through that code.
                                ActivityCompat.requestPermissions(RemoteQuestionsFlowTypeWithReviewActivityAdv.this, new String[]{whichPermission}, 96);
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel only informs the user. No request is made and the camera
                                // does not start.
                                makeToast("You cannot Take Photo using camera.");
                            }
                        });
            } else {
                ActivityCompat.requestPermissions(this, new String[]{whichPermission},
                        96);
            }
        } else {
            // The camera starts directly only when the permission is already held.
            startCamera(false);
        }
    }

    /**
     * Scrolls the given scroll view to the bottom after a short delay.
     *
     * @param rootScrollView View which need to be scrolled.
     */
    private void scrollToDown(final ScrollView rootScrollView) {
        // Posting on the view runs the scroll on the UI thread 100 ms later, after pending layout.
        rootScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                rootScrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        }, 100);
    }

    private void removeDefunctPage() {
        View cp = getCurrentPage();
        removeView(cp);
    }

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

    private ArrayList<REQuestionAndAnswer> reQuestionAndAnswers;

    /**
     * Linear search that returns the first entry whose ID equals questionID, or null if none
     * matches. The list must be non-null, and every stored entry needs a non-null ID or the equals
     * call throws.
     */
    private REQuestionAndAnswer getAnsweredDataForQuestion(String questionID) {
        REQuestionAndAnswer returnRQA = null;
        for (REQuestionAndAnswer rqa : reQuestionAndAnswers) {
            if (rqa.getQid().equals(questionID)) {
                returnRQA = rqa;
                break;
            }
        }
        return returnRQA;
    }
}

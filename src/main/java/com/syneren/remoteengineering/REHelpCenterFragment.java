/*
 * Instances come from createInstance, which keeps the listener used for back navigation. The
 * button's handler needs the host to be SettingsActivity: it casts getActivity() and sets a flag
 * on it before queuing the download. backPressed asks the listener to switch to page 0.
 */
package com.syneren.remoteengineering;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.syneren.remoteengineering.beans.request.RemoteQuestions;
import com.syneren.remoteengineering.bgtasks.XStreamTask;
import com.syneren.remoteengineering.receiver.ConnectionChangeReceiver;
import com.syneren.remoteengineering.utils.MorePageFragmentListener;

/**
 * Settings > More > Help Center. "Report a problem" fetches the question templates again; on the
 * reply SettingsActivity opens the "RE App Support Form" template, or sends the logs straight away
 * when there is no such template.
 */
public class REHelpCenterFragment extends Fragment {
    private MorePageFragmentListener morePageListener;

    public static REHelpCenterFragment createInstance(MorePageFragmentListener morePageListener) {
        REHelpCenterFragment fragment = new REHelpCenterFragment();
        // The listener is kept in a field and not in the arguments bundle, so a fragment the
        // system recreates has none and backPressed then does nothing.
        fragment.morePageListener = morePageListener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_re_help_center, container, false);
        // The cast throws ClassCastException if this fragment is hosted by any other activity.
        final SettingsActivity settingsActivity = (SettingsActivity) getActivity();
        view.findViewById(R.id.btnReportProblem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConnectionChangeReceiver.checkNet(settingsActivity)) {
                    // The flag is set before the task starts, so when the reply arrives
                    // SettingsActivity treats it as a help-screen download.
                    settingsActivity.isREQuestionsDownloadForHelpScreen = true;
                    new XStreamTask(settingsActivity, true).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new RemoteQuestions());
                } else {
                    settingsActivity.showModelDialog(R.string.no_data_signal);
                }
            }
        });
        return view;
    }

    public void backPressed() {
        if (morePageListener != null) {
            // 0 and "" are passed as the page to switch to and its text.
            morePageListener.onSwitchToNextFragment(0, "");
        }
    }
}

/*
 * Shows the "more settings" entries from the more_settings string array as a plain list and passes
 * each tap to morePageListener with its row position and label. When the fragment becomes visible
 * and the host SettingsActivity has isStartAdvanceSettings set, it switches straight to position 0
 * labelled "Advanced" and clears that flag. settingsActivity is captured in onCreateView, and the
 * visibility jump, the theme colours and the menu handlers all read it. The options menu is
 * replaced by the done menu, and both its done item and the home button close the host activity.
 */
package com.syneren.remoteengineering;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.utils.MorePageFragmentListener;

public class MoreSettingsListFragment extends ListFragment {

    /**
     * Null until onCreateView runs, so a visibility hint that arrives before the view exists skips
     * the advanced-settings jump.
     */
    private SettingsActivity settingsActivity;
    private MorePageFragmentListener morePageListener;


    public MoreSettingsListFragment() {
        //Default constructor.
    }

    /**
     * Build the fragment through this factory. The default constructor leaves morePageListener
     * null, as it is when the system recreates the fragment; taps and the advanced-settings jump
     * then do nothing.
     */
    public static MoreSettingsListFragment createInstance(MorePageFragmentListener morePageListener) {
        MoreSettingsListFragment fragment = new MoreSettingsListFragment();
        fragment.morePageListener = morePageListener;
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Log.d("MoreSettingsLstFragmnt", "Visible " + isVisibleToUser);

        if (isVisibleToUser) {
            // Jump straight to the advanced settings when the activity asked for it.
            if (settingsActivity != null && settingsActivity.isStartAdvanceSettings && morePageListener != null) {
                morePageListener.onSwitchToNextFragment(0, "Advanced");
                // Cleared once the jump is made so that later visibility changes do not repeat it.
                settingsActivity.isStartAdvanceSettings = false;
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("MoreSettingsLstFragmnt", "onCreateView ");
        // The cast requires the host to be a SettingsActivity; any other host throws
        // ClassCastException here.
        settingsActivity = (SettingsActivity) getActivity();
        // Inflate the layout for this fragment
        setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.more_settings)));
        // ListFragment keeps the adapter set above and attaches it once super builds the standard
        // list layout.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        applyCustomThemeColors(view);
        return view;
    }

    private void applyCustomThemeColors(View view) {
        // Colours are applied only once a theme response has been loaded.
        if (AbstractActivity.getRemoteEngineeringAppThemeResponse() != null) {

            AppointmentUtil.isNotNull(settingsActivity.HeaderBackGroundColour);
            AppointmentUtil.isNotNull(settingsActivity.TilesBackgroundColour);
            AppointmentUtil.isNotNull(settingsActivity.FooterBackgroundColour);

            String GlobalBackgroundColour = settingsActivity.GlobalBackgroundColour;
            if (AppointmentUtil.isNotNull(GlobalBackgroundColour)) {
                // Paints the root view returned by super, so the global colour becomes the list's
                // background.
                view.setBackgroundColor(FileUtil.convertToColorInt(GlobalBackgroundColour));
            }

            AppointmentUtil.isNotNull(settingsActivity.JobListBackgroundColour);
            AppointmentUtil.isNotNull(settingsActivity.DefaultButtonColour);
            AppointmentUtil.isNotNull(settingsActivity.SelectedButtonColour);
            AppointmentUtil.isNotNull(settingsActivity.ScreenBorderLineColour);
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // This is the same array the adapter was built from, so the position indexes the row's own
        // label; tapping the third row passes 2 and the third string.
        String[] settingsOptions = getResources().getStringArray(R.array.more_settings);
        if (morePageListener != null) {
            morePageListener.onSwitchToNextFragment(position, settingsOptions[position]);
        }
        Log.d("Settings", "onListItemClicked..." + settingsOptions[position]);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first removes items added by the activity or by other fragments, so only the
        // done menu's items remain.
        menu.clear();
        inflater.inflate(R.menu.done_actions_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection.
        switch (item.getItemId()) {
            // The up/home button and the done action both close the host SettingsActivity.
            case android.R.id.home:
                settingsActivity.finish();
                return true;
            case R.id.action_done:
                Log.d("Settings", "Done button clicked...");
                settingsActivity.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}

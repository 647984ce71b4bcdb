/*
 * Shows and saves the alert settings: pre-visit, appointment-duration, pickup and drop-off alerts.
 * Pre-visit, pickup and drop-off each have a master switch with a while-in-job switch, and pickup
 * and drop-off also have a delay spinner. onCreateView loads every control from the shared
 * settings bean and disables each dependent switch and spinner while its master is off. The two
 * response callbacks keep that rule as switches change, and the spinner listener tracks the chosen
 * delay strings. The Done menu item runs actionDone, which writes changes back to the bean, saves
 * it, refreshes the cached broadcast intents when a pickup or drop-off value changed, and returns
 * to page 0 through the listener.
 */
package com.syneren.remoteengineering;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.syneren.remoteengineering.beans.response.RemoteEngineeringAppThemeResponse;
import com.syneren.remoteengineering.receiver.StartPeriodicUploadReceiver;
import com.syneren.remoteengineering.receiver.StartPreVisitAlertReceiver;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.utils.MorePageFragmentListener;
import com.syneren.remoteengineering.widget.LockButton;

public class AlertsSettingFragment extends Fragment implements
        LockButton.OnRightCheckListener {

    public static String TAG = "AlertsSettingFragment";
    /**
     * Assigned only by createInstance; it is not kept in the fragment's arguments.
     */
    MorePageFragmentListener morePageListener;
    private ArrayAdapter<CharSequence> mAdapter;
    /**
     * Delay strings taken from the frequencytime array, held at "0" while the matching master
     * switch is off; actionDone stores whatever these hold.
     */
    private String alertPickUpItemsFrequency = "0";
    private String alertDropItemsFrequency = "0";
    private Spinner spinnerPickFrequency;
    private Spinner spinnerDropItemsFrequency;
    private LockButton switchPrevisit;
    private LockButton switchPrevisitWhileInJob;
    private LockButton switchApptDuration;
    private LockButton switchPickupItems;
    private LockButton switchDropItems;
    private LockButton switchPickupItemsWhileInJob;
    private LockButton switchDropItemsWhileInJob;
    /**
     * The host activity, supplying resources, dialogs, theme colours and finish().
     */
    private SettingsActivity settingsActivity;

    /**
     * Use this rather than the constructor so backPressed has a listener to call.
     */
    public static AlertsSettingFragment createInstance(MorePageFragmentListener morePageListener) {
        AlertsSettingFragment fragment = new AlertsSettingFragment();
        fragment.morePageListener = morePageListener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        settingsActivity = (SettingsActivity) getActivity();
        View view = inflater.inflate(R.layout.fragment_alerts_setting, null);
        spinnerPickFrequency = (Spinner) view.findViewById(R.id.spinnerFrequncyPickup);
        spinnerDropItemsFrequency = (Spinner) view.findViewById(R.id.spinnerFrequencyDropOff);
        switchPrevisit = (LockButton) view.findViewById(R.id.switch_previsit);
        switchPrevisit.isRightGreen = true;
        // The String tag passed here is what response(..., String) switches on; the while-in-job
        // switches below are registered through a different overload without such a tag.
        switchPrevisit.setOnRightCheckListener(this, false, false, "previsit");
        switchPrevisit.setRightChecked(AbstractActivity.getSettingsBean().isEnablePrevisit());
        switchPrevisitWhileInJob = (LockButton) view.findViewById(R.id.switch_previsit_whileinjob);
        switchPrevisitWhileInJob.isRightGreen = true;
        switchPrevisitWhileInJob.setOnRightCheckListener(this, null, false, false);
        switchPrevisitWhileInJob.setRightChecked(AbstractActivity.getSettingsBean().isEnablePrevisitWhileInJob());

        switchApptDuration = (LockButton) view.findViewById(R.id.switch_ApptDuration);
        switchApptDuration.isRightGreen = true;
        switchApptDuration.setOnRightCheckListener(this, null, false, false);
        switchApptDuration.setRightChecked(AbstractActivity.getSettingsBean().isAppointmentDurationAlert());

        switchPickupItems = (LockButton) view.findViewById(R.id.switch_pickupItems);
        switchPickupItems.isRightGreen = true;
        switchPickupItems.setOnRightCheckListener(this, false, false, "pickup");
        switchPickupItems.setRightChecked(AbstractActivity.getSettingsBean().isEnableAlertPickUpItems());

        switchPickupItemsWhileInJob = (LockButton) view.findViewById(R.id.switch_pickupItems_whileinjob);
        switchPickupItemsWhileInJob.isRightGreen = true;
        switchPickupItemsWhileInJob.setOnRightCheckListener(this, null, false, false);
        switchPickupItemsWhileInJob.setRightChecked(AbstractActivity.getSettingsBean().isEnableAlertPickUpItemsWhileInJob());

        switchDropItems = (LockButton) view.findViewById(R.id.switch_DropItems);
        switchDropItems.isRightGreen = true;
        switchDropItems.setOnRightCheckListener(this, false, false, "dropoff");
        switchDropItems.setRightChecked(AbstractActivity.getSettingsBean().isEnableAlertDropItems());

        switchDropItemsWhileInJob = (LockButton) view.findViewById(R.id.switch_DropItems_whileinjob);
        switchDropItemsWhileInJob.isRightGreen = true;
        switchDropItemsWhileInJob.setOnRightCheckListener(this, null, false, false);
        switchDropItemsWhileInJob.setRightChecked(AbstractActivity.getSettingsBean().isEnableAlertDropItemsWhileInJob());


        // Each dependent control follows its master: the while-in-job switch, and for pickup and
        // drop-off the delay spinner, start enabled only when the master is on.
        if (switchPrevisit.isRightChecked()) {
            switchPrevisitWhileInJob.setEnabled(true);
        } else {
            switchPrevisitWhileInJob.setEnabled(false);
        }
        if (switchPickupItems.isRightChecked()) {
            switchPickupItemsWhileInJob.setEnabled(true);
            spinnerPickFrequency.setEnabled(true);
            // The delay is loaded from settings only when the master is on; otherwise it is "0",
            // so saving with the master off stores "0".
            alertPickUpItemsFrequency = AbstractActivity.getSettingsBean().getPickupAlertDelaytime();
        } else {
            switchPickupItemsWhileInJob.setEnabled(false);
            spinnerPickFrequency.setEnabled(false);
            alertPickUpItemsFrequency = "0";
        }

        if (switchDropItems.isRightChecked()) {
            switchDropItemsWhileInJob.setEnabled(true);
            spinnerDropItemsFrequency.setEnabled(true);
            alertDropItemsFrequency = AbstractActivity.getSettingsBean().getDropOffAlertDelaytime();
        } else {
            switchDropItemsWhileInJob.setEnabled(false);
            spinnerDropItemsFrequency.setEnabled(false);
            alertDropItemsFrequency = "0";
        }

        // Each spinner gets its own adapter over the same frequencytime array, so a spinner
        // position equals that array's index, which myOnItemSelectedListener and getposition rely
        // on.
        mAdapter = ArrayAdapter.createFromResource(settingsActivity,
                R.array.frequencytime, R.layout.item_spinner);
        mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerPickFrequency.setAdapter(mAdapter);
        // Attached before setSelection, so selection events for the restored position also reach
        // the listener and set the frequency field.
        spinnerPickFrequency.setOnItemSelectedListener(new myOnItemSelectedListener(settingsActivity, true));
        spinnerPickFrequency.setSelection(getposition(true));

        mAdapter = ArrayAdapter.createFromResource(settingsActivity,
                R.array.frequencytime, R.layout.item_spinner);
        mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnerDropItemsFrequency.setAdapter(mAdapter);
        spinnerDropItemsFrequency.setOnItemSelectedListener(new myOnItemSelectedListener(settingsActivity, false));
        spinnerDropItemsFrequency.setSelection(getposition(false));

        applyCustomThemeColors(view);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called, which puts the Done item in the action bar.
        setHasOptionsMenu(true);
    }

    /**
     * The colours are read from fields of the host SettingsActivity, but only when a downloaded
     * app theme exists; of these, the global background colour is applied, to the tabAlerts view.
     */
    private void applyCustomThemeColors(View view) {

        RemoteEngineeringAppThemeResponse appThemeResponse = AbstractActivity.getRemoteEngineeringAppThemeResponse();

        if (appThemeResponse != null) {

            String headerBgColor = settingsActivity.HeaderBackGroundColour;
            String tileBgColor = settingsActivity.TilesBackgroundColour;
            String footerBgColor = settingsActivity.FooterBackgroundColour;
            String globalBgColor = settingsActivity.GlobalBackgroundColour;
            String jobListBgColor = settingsActivity.JobListBackgroundColour;
            String defBtnColor = settingsActivity.DefaultButtonColour;
            String selBtnColor = settingsActivity.SelectedButtonColour;
            String lineColor = settingsActivity.ScreenBorderLineColour;

            if (AppointmentUtil.isNotNull(headerBgColor)) {
            }
            if (AppointmentUtil.isNotNull(tileBgColor)) {
            }

            if (AppointmentUtil.isNotNull(footerBgColor)) {
            }

            if (AppointmentUtil.isNotNull(globalBgColor)) {
                view.findViewById(R.id.tabAlerts).setBackgroundColor(FileUtil.convertToColorInt(globalBgColor));
            }


            if (AppointmentUtil.isNotNull(jobListBgColor)) {

            }

            if (AppointmentUtil.isNotNull(defBtnColor) && AppointmentUtil.isNotNull(selBtnColor)) {

            }

            if (AppointmentUtil.isNotNull(lineColor)) {

            }
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears items added by the activity or other fragments, so only the done menu shows while
        // this page is up.
        menu.clear();
        inflater.inflate(R.menu.done_actions_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // Home closes the whole settings screen without saving changes made here.
                settingsActivity.finish();
                return true;
            case R.id.action_done:
                Log.d(TAG, "Done button clicked...");
                actionDone();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void actionDone() {

        // Each switch is compared with its stored value by XOR, which is true only when they
        // differ: stored true and switch off gives true ^ false = true, so the new value is
        // written and the intents are refreshed after saving.
        boolean enablePickupItems = switchPickupItems.isRightChecked();
        boolean enablePickupItemsWhileInJob = switchPickupItemsWhileInJob.isRightChecked();
        boolean enableDropItems = switchDropItems.isRightChecked();
        boolean enableDropItemsWhileInJob = switchDropItemsWhileInJob.isRightChecked();

        boolean isBoolAlertStartPeriodicUpload = false;
        if (AbstractActivity.getSettingsBean().isEnableAlertPickUpItems() ^ enablePickupItems) {
            isBoolAlertStartPeriodicUpload = true;
            AbstractActivity.getSettingsBean().setIsEnableAlertPickUpItems(enablePickupItems);
        }
        if ((AbstractActivity.getSettingsBean().isEnableAlertPickUpItemsWhileInJob() ^ enablePickupItemsWhileInJob)) {
            isBoolAlertStartPeriodicUpload = true;
            AbstractActivity.getSettingsBean().setIsEnableAlertPickUpItemsWhileInJob(enablePickupItemsWhileInJob);
        }
        if ((AbstractActivity.getSettingsBean().isEnableAlertDropItems() ^ enableDropItems)) {
            isBoolAlertStartPeriodicUpload = true;
            AbstractActivity.getSettingsBean().setIsEnableAlertDropItems(enableDropItems);
        }
        if ((AbstractActivity.getSettingsBean().isEnableAlertDropItemsWhileInJob() ^ enableDropItemsWhileInJob)) {
            isBoolAlertStartPeriodicUpload = true;
            AbstractActivity.getSettingsBean().setIsEnableAlertDropItemsWhileInJob(enableDropItemsWhileInJob);
        }

        // equals is called on the stored delay, so it must not be null here; a change in either
        // delay also triggers the refresh.
        if (!AbstractActivity.getSettingsBean().getPickupAlertDelaytime().equals(alertPickUpItemsFrequency)) {
            isBoolAlertStartPeriodicUpload = true;
            AbstractActivity.getSettingsBean().setPickupAlertDelaytime(alertPickUpItemsFrequency);
        }

        if (!AbstractActivity.getSettingsBean().getDropOffAlertDelaytime().equals(alertDropItemsFrequency)) {
            isBoolAlertStartPeriodicUpload = true;
            AbstractActivity.getSettingsBean().setDropOffAlertDelaytime(alertDropItemsFrequency);
        }
        // The pre-visit and duration flags are written every time and never trigger the refresh.
        AbstractActivity.getSettingsBean().setIsEnablePrevisit(switchPrevisit.isRightChecked());
        AbstractActivity.getSettingsBean().setIsEnablePrevisitWhileInJob(switchPrevisitWhileInJob.isRightChecked());
        AbstractActivity.getSettingsBean().setIsAppointmentDurationAlert(switchApptDuration.isRightChecked());

        // On success the pending notification is cancelled, the intents are refreshed when needed
        // and control returns to page 0; on failure the no-SD-card dialog shows, the page stays,
        // and the bean keeps the values written above.
        if (AbstractActivity.saveResponse2XML(AbstractActivity.getSettingsBean())) {
            AbstractActivity.CancelNotification(settingsActivity);
            if (isBoolAlertStartPeriodicUpload) {
                refreshTicklerPeriodicEvents();
            }
            backPressed();
        } else {
            settingsActivity.showModelDialog(R.string.common_msg_nosdcard);
        }

    }

    /**
     * Builds a broadcast PendingIntent for each receiver only when its static field in
     * AbstractActivity is null, then caches it there; once both exist a call changes nothing. Both
     * use request code 0 and no flags.
     */
    protected void refreshTicklerPeriodicEvents() {

        if (AbstractActivity.pendingActivityIntentForPeriodicUpload == null) {
            Intent intent = new Intent(settingsActivity, StartPeriodicUploadReceiver.class);
            AbstractActivity.pendingActivityIntentForPeriodicUpload = PendingIntent.getBroadcast(settingsActivity, 0, intent, 0);
        }

        if (AbstractActivity.pendingBroadCastIntentForPrevisitAlert == null) {
            Intent intent = new Intent(settingsActivity, StartPreVisitAlertReceiver.class);
            AbstractActivity.pendingBroadCastIntentForPrevisitAlert = PendingIntent.getBroadcast(settingsActivity, 0, intent, 0);
        }

    }

    /**
     * Returns the index of the saved delay in frequencytime, used as the initial spinner
     * selection; a null delay, or one not in the array, gives 0, the first entry. For example, a
     * delay equal to the third entry gives 2.
     */
    private int getposition(boolean isPickup) {
        String delaytime;
        if (isPickup) {
            delaytime = AbstractActivity.getSettingsBean().getPickupAlertDelaytime();
        } else {
            delaytime = AbstractActivity.getSettingsBean().getDropOffAlertDelaytime();
        }
        String[] frequencyArray = getResources().getStringArray(
                R.array.frequencytime);
        if (delaytime != null) {
            for (int i = 0; i < frequencyArray.length; i++) {
                if (delaytime.equals(frequencyArray[i])) {
                    return i;
                }
            }
        }
        return 0;
    }

    @Override
    public void response(boolean isChecked, boolean fromUser, boolean isPrevisitEnabled) {
        // Acts only when the caller reports the pre-visit case, applying the same enable rule as
        // the "previsit" branch of the other overload.
        if (isPrevisitEnabled) {
            if (isChecked) {
                switchPrevisitWhileInJob.setEnabled(true);
            } else {
                switchPrevisitWhileInJob.setEnabled(false);
                switchPrevisitWhileInJob.setRightChecked(false);
            }
        }
    }

    @Override
    public void response(boolean isChecked, boolean fromUser, String isButtonType) {
        // The tag is the one given to setOnRightCheckListener, "previsit", "pickup" or "dropoff";
        // a null or other tag does nothing.
        if (isButtonType != null) {
            if (isButtonType.equals("previsit")) {
                if (isChecked) {
                    switchPrevisitWhileInJob.setEnabled(true);
                } else {
                    switchPrevisitWhileInJob.setEnabled(false);
                    // Turning a master off also unchecks its dependent switch, so the while-in-job
                    // flag is saved off along with its master.
                    switchPrevisitWhileInJob.setRightChecked(false);
                }
            } else if (isButtonType.equals("pickup")) {
                if (isChecked) {
                    switchPickupItemsWhileInJob.setEnabled(true);
                    spinnerPickFrequency.setEnabled(true);
                    // The field was "0" while the master was off, so it is re-read from the
                    // spinner's current item; a null item leaves it unchanged.
                    Object selectedFrequency = spinnerPickFrequency.getSelectedItem();
                    if (selectedFrequency != null) {
                        alertPickUpItemsFrequency = selectedFrequency.toString();
                    }
                } else {
                    switchPickupItemsWhileInJob.setEnabled(false);
                    switchPickupItemsWhileInJob.setRightChecked(false);
                    spinnerPickFrequency.setEnabled(false);
                    alertPickUpItemsFrequency = "0";
                }
            } else if (isButtonType.equals("dropoff")) {
                if (isChecked) {
                    switchDropItemsWhileInJob.setEnabled(true);
                    spinnerDropItemsFrequency.setEnabled(true);
                    Object selectedFrequency = spinnerDropItemsFrequency.getSelectedItem();
                    if (selectedFrequency != null) {
                        alertDropItemsFrequency = selectedFrequency.toString();
                    }
                } else {
                    switchDropItemsWhileInJob.setEnabled(false);
                    switchDropItemsWhileInJob.setRightChecked(false);
                    spinnerDropItemsFrequency.setEnabled(false);
                    alertDropItemsFrequency = "0";
                }
            }
        }
    }

    /**
     * Hands control back to the host page at index 0 through the listener set by createInstance;
     * a page the system recreated has none and stays.
     */
    public void backPressed() {
        if (morePageListener != null) {
            morePageListener.onSwitchToNextFragment(0, "");
        }
    }

    /**
     * A non-static inner class, so it writes the fragment's frequency fields directly;
     * isPickupSpinner picks which one.
     */
    private class myOnItemSelectedListener implements
            AdapterView.OnItemSelectedListener {
        Activity mLocalContext;
        boolean isPickupSpinner;

        public myOnItemSelectedListener(Activity context, boolean isPickup) {
            mLocalContext = context;
            isPickupSpinner = isPickup;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            if (isPickupSpinner) {
                // pos indexes frequencytime directly, which holds because the spinner's adapter is
                // built from that same array; position 1 stores the array's second entry.
                alertPickUpItemsFrequency = mLocalContext.getResources()
                        .getStringArray(R.array.frequencytime)[pos];
            } else {
                alertDropItemsFrequency = mLocalContext.getResources()
                        .getStringArray(R.array.frequencytime)[pos];
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }

    }

}

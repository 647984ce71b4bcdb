/*
 * Shows a password-gated setting for how often the device location is sent, as a slider in
 * five-second steps. onCreateView reads the current delay from the shared settings bean, shows the
 * password prompt with the delay table hidden, and opens the soft keyboard. Typing text that
 * matches PASSWORD (ignoring case), or pressing the keyboard's done action with it, reveals the
 * table. The Done menu item saves the slider value through updateSettingBean only when that
 * password is present, then leaves through backPressed.
 */
package com.syneren.remoteengineering;

import android.app.Service;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.AsteriskPasswordTransformationMethod;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.utils.MorePageFragmentListener;

public class MoreSettingsDeviceLocation extends Fragment {

    /**
     * Compared with equalsIgnoreCase in three places: the text watcher, the keyboard done action
     * and the Done menu item.
     */
    private static final String PASSWORD = "XXX";
    private static final String TAG = "MoreSettingsDeviceLocation";

    private EditText advPwdEdit;
    private TableLayout tlAdvScreen;
    private TextView tvPwd;
    private TextView delayTimeText;
    private SeekBar seekBar;
    private SettingsActivity settingsActivity;

    private MorePageFragmentListener morePageListener;

    /**
     * The listener is held in a field and not in the arguments, so this factory is the only path
     * that sets it; without it (a page the system recreated) backPressed uses the activity's back.
     */
    public static MoreSettingsDeviceLocation createInstance(MorePageFragmentListener morePageListener){
        MoreSettingsDeviceLocation morePageFragment=new MoreSettingsDeviceLocation();
        morePageFragment.morePageListener=morePageListener;
        return morePageFragment;
    }

    /**
     * Each slider step is five seconds, so progress 7 is labelled through genDelayTime(35) and
     * progress 0 as the Off string; it only updates the label, and nothing is saved until Done.
     */
    private class DelayTimeSeekBarListener implements SeekBar.OnSeekBarChangeListener{

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            delayTimeText.setText(genDelayTime(progress * 5));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView >>");
        // Used for the dialogs, the keyboard calls, the theme colours and the location resend
        // below; the cast assumes the host is a SettingsActivity.
        settingsActivity = (SettingsActivity) getActivity();

        View view = inflater.inflate(R.layout.fragment_device_location, null);
        tvPwd = (TextView) view.findViewById(R.id.tvPwd);
        delayTimeText = (TextView) view.findViewById(R.id.time_text);
        seekBar = (SeekBar) view.findViewById(R.id.seekBar);
        // The listener is attached before setProgress below, so setting the stored value also
        // refreshes the label when it differs from the slider's starting position.
        seekBar.setOnSeekBarChangeListener(new DelayTimeSeekBarListener());
        tlAdvScreen = (TableLayout) view.findViewById(R.id.tlSetDelay);

        // The stored delay is in seconds and the slider holds fifths of it: 35 seconds gives
        // progress 7. A stored 37 also gives 7 through integer division, so the label reads 37 and
        // then 35 once setProgress fires the listener, and Done would save 35.
        int delayTime = AbstractActivity.getSettingsBean().getDelaytime();
        delayTimeText.setText(genDelayTime(delayTime));
        seekBar.setProgress(delayTime/5);

        advPwdEdit = (EditText) view.findViewById(R.id.adv_pwd_edit);
        advPwdEdit.addTextChangedListener(new EditTextWatcher());
        advPwdEdit.setTransformationMethod(new AsteriskPasswordTransformationMethod());
        advPwdEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Every editor action is consumed, since true is returned in each case; a wrong
                // password shows the valid_password dialog and leaves the table hidden.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if(!PASSWORD.equalsIgnoreCase(advPwdEdit.getEditableText().toString())) {
                        settingsActivity.showModelDialog(getString(R.string.valid_password));
                    }else{
                        setVisibleStatus(false);
                    }
                }
                return true;
            }
        });

        // Each new view starts with the delay table hidden, so the password must be entered again
        // after the view is recreated.
        setVisibleStatus(true);

        showInputMethod();
        this.applyCustomThemeColors(view);

        return view;
    }

    /**
     * Only the global background colour is applied, to the tabDeviceLoc view, and only when a
     * theme response exists and the activity holds that colour.
     */
    private void applyCustomThemeColors(View view) {

        if (AbstractActivity.getRemoteEngineeringAppThemeResponse() != null){

            /**
             * Header Colour
             */
            if (AppointmentUtil.isNotNull(settingsActivity.HeaderBackGroundColour)){
            }

            /**
             * Tiles Background Color
             */
            if (AppointmentUtil.isNotNull(settingsActivity.TilesBackgroundColour)){
            }

            /**
             * Footer Background Color
             */
            if (AppointmentUtil.isNotNull(settingsActivity.FooterBackgroundColour)){
            }

            /**
             * Global Background Color
             */
            if (AppointmentUtil.isNotNull(settingsActivity.GlobalBackgroundColour)){
                view.findViewById(R.id.tabDeviceLoc).setBackgroundColor(FileUtil.convertToColorInt(settingsActivity.GlobalBackgroundColour));
            }

            /**
             * Job List Background Colour
             */
            if (AppointmentUtil.isNotNull(settingsActivity.JobListBackgroundColour)){
            }

            /**
             * Default Button Colour
             */
            if (AppointmentUtil.isNotNull(settingsActivity.DefaultButtonColour)){

            }

            /**
             * Selected Button Colour
             */
            if (AppointmentUtil.isNotNull(settingsActivity.SelectedButtonColour)){

            }

            /**
             * Screen Border Line Colour
             */
            if (AppointmentUtil.isNotNull(settingsActivity.ScreenBorderLineColour)){
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    /**
     * Takes seconds, not slider progress; zero maps to the Off string and anything else to the
     * number, a space and the Seconds string.
     */
    private String genDelayTime(int secs) {
        if(secs == 0){
            return getResources().getString(R.string.Off);
        }
        return secs + " " + getResources().getString(R.string.Seconds);
    }

    /**
     * Reads the seconds from the slider, not the label: progress 0 stores 0 with the delay flag
     * cleared, and any other progress stores progress times five with the flag set. The bean is
     * written out through saveResponse2XML before the activity is told to resend.
     */
    private void updateSettingBean(){
        int delaytime = seekBar.getProgress() * 5;
        if(delaytime > 0){
            AbstractActivity.getSettingsBean().setIsSetDelayTime(true);
        }else{
            AbstractActivity.getSettingsBean().setIsSetDelayTime(false);
        }
        AbstractActivity.getSettingsBean().setDelaytime(delaytime);
        AbstractActivity.saveResponse2XML(AbstractActivity.getSettingsBean());
        // the device location is sent at the new interval from now on
        settingsActivity.setLocationSend();
    }

    private class EditTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The table opens as soon as the typed text matches, without pressing done, and the
            // keyboard is closed at the same moment.
            if(s.toString().equalsIgnoreCase(PASSWORD)){
                setVisibleStatus(false);
                settingsActivity.dismissKeyboard(advPwdEdit);
            }
        }
    }

    private void setVisibleStatus(boolean showPWD){

        if(showPWD){
            tvPwd.setVisibility(View.VISIBLE);
            advPwdEdit.setVisibility(View.VISIBLE);
            tlAdvScreen.setVisibility(View.INVISIBLE);
        }else{
            // The password field stays visible once the password has been entered
            tvPwd.setVisibility(View.VISIBLE);
            advPwdEdit.setVisibility(View.VISIBLE);
            tlAdvScreen.setVisibility(View.VISIBLE);
        }
    }

    public void showInputMethod() {
        // SHOW_FORCED with HIDE_IMPLICIT_ONLY toggles the keyboard open as the page appears, so
        // the password can be typed at once.
        final InputMethodManager imm = (InputMethodManager) settingsActivity.getSystemService(Service.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The activity's own items are cleared first, so only the done_actions_menu items show on
        // this page.
        menu.clear();
        inflater.inflate(R.menu.done_actions_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        switch (id) {
            // Home closes the whole settings activity rather than returning to the previous page.
            case android.R.id.home:
                settingsActivity.finish();
                return true;
            case R.id.action_done:
                Log.d(TAG, "Done button clicked...");
                // Text that isNotNull rejects leaves without saving, which discards any slider
                // change; a wrong password keeps the user here with a dialog, and only the
                // matching password saves and leaves.
                if(AppointmentUtil.isNotNull(advPwdEdit.getEditableText().toString())) {
                    if (!PASSWORD.equalsIgnoreCase(advPwdEdit.getEditableText().toString())) {
                        settingsActivity.showModelDialog(getString(R.string.valid_password));
                    } else {
                        updateSettingBean();
                        backPressed();
                    }
                }else{
                    backPressed();
                }
                return true;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    public void backPressed(){

        // Every exit from this page goes through the listener with index 0 and an empty string.
        // A page the system recreated has no listener and falls back to the activity's back
        // handling.
        if (morePageListener != null) {
            morePageListener.onSwitchToNextFragment(0, "");
        } else {
            settingsActivity.onBackPressed();
        }

    }
}

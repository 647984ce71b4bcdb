/*
 * Shows a placeholder message for the country passed in the fragment arguments under "selected",
 * and tints the tab background from the app theme. The fragment must sit in a SettingsActivity,
 * because onCreateView casts its activity to that type and the theme step reads a colour field
 * from it. backPressed asks the host's page listener to switch back to page 0.
 */
package com.syneren.remoteengineering;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.utils.MorePageFragmentListener;

import java.text.MessageFormat;

public class CountryDetailsFragment extends Fragment {
    private SettingsActivity settingsActivity;

	MorePageFragmentListener morePageListener;

	public CountryDetailsFragment() {
	}

	public CountryDetailsFragment(MorePageFragmentListener morePageListener) {
		this.morePageListener = morePageListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
        // This cast must run before applyCustomThemeColors, which reads GlobalBackgroundColour
        // from the stored activity.
        settingsActivity = (SettingsActivity)getActivity();

		View view = inflater.inflate(R.layout.country_details_fragment_layout, null);
		
		TextView countryDetails = (TextView) view.findViewById(R.id.country_details);
		Bundle bundle = getArguments();
		String country = bundle.getString("selected");
		// The text is the Coming_Soon string, then " ... ", then the country, so a country of
		// "Spain" shows "<Coming_Soon text> ... Spain".
		countryDetails.setText(MessageFormat.format("{0} ... {1}", getString(R.string.Coming_Soon), country));

		applyCustomThemeColors(view);

		return view;
	}

    private void applyCustomThemeColors(View view) {
        // The tint applies only when a theme response exists and the activity's colour string is
        // set; otherwise the layout's own background stays.
        if (AbstractActivity.getRemoteEngineeringAppThemeResponse() != null) {
            if (AppointmentUtil.isNotNull(settingsActivity.GlobalBackgroundColour))
                view.findViewById(R.id.tabCountry).setBackgroundColor(FileUtil.convertToColorInt(settingsActivity.GlobalBackgroundColour));
        }

    }

	public void backPressed() {
		// Needs the listener from the one-argument constructor; the no-argument constructor (a page
		// the system recreated) leaves it unset, and the page stays.
		if (morePageListener != null)
			morePageListener.onSwitchToNextFragment(0,"");
	}
}

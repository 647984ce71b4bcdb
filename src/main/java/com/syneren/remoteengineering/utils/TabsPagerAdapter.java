/*
 * Supplies the four pages of a view pager, where page 3 holds a fragment that can be swapped while
 * the pager is showing. The same listener is handed to every fragment created for that page. When
 * a fragment reports a selection, the listener removes the current page-3 fragment in a
 * transaction and picks its replacement from the selected label. It then calls
 * notifyDataSetChanged, so getItemPosition answers POSITION_NONE for the old list/detail fragment.
 * The pager then drops that fragment and calls getItem(3), which returns the fragment now held in
 * mFragmentAtPos3.
 */
package com.syneren.remoteengineering.utils;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.syneren.remoteengineering.AlertsSettingFragment;
import com.syneren.remoteengineering.ContactsFragment;
import com.syneren.remoteengineering.CountryDetailsFragment;
import com.syneren.remoteengineering.DefaultLookupsFragment;
import com.syneren.remoteengineering.GeneralFragment;
import com.syneren.remoteengineering.MoreSettingsAboutFragment;
import com.syneren.remoteengineering.MoreSettingsAdvanceFragment;
import com.syneren.remoteengineering.MoreSettingsDeviceLocation;
import com.syneren.remoteengineering.MoreSettingsDownloadClientImagesFragment;
import com.syneren.remoteengineering.MoreSettingsIDFragment;
import com.syneren.remoteengineering.MoreSettingsListFragment;
import com.syneren.remoteengineering.MoreSettingsStockFragment;
import com.syneren.remoteengineering.MoreSettingsTermsAndPoliciesFragment;
import com.syneren.remoteengineering.R;
import com.syneren.remoteengineering.REHelpCenterFragment;

public class TabsPagerAdapter extends FragmentStatePagerAdapter {
	private final Context mContext;
	private final FragmentManager mFragmentManager;
	/**
	 * Current page-3 fragment, read by getItem, getItemPosition and the listener. It stays null
	 * until getItem(3) or the listener first assigns it.
	 */
	private Fragment mFragmentAtPos3;
	/**
	 * One instance is passed to every page-3 fragment, so whichever fragment is showing can
	 * trigger the next swap.
	 */
	private MorePageListener moreItemClickListener = new MorePageListener();

	private final class MorePageListener implements MorePageFragmentListener {

		@Override
		public void onSwitchToNextFragment(int tabIndex, String selected) {
			// Only the Alerts branch reads this array, at index tabIndex, so there tabIndex must
			// be within the array's bounds.
			String[] more_arrays = mContext.getResources()
					.getStringArray(R.array.more_settings);
			
			// The old fragment's removal is committed before the replacement is chosen; commit()
			// schedules the transaction rather than running it at once.
			FragmentTransaction trans = mFragmentManager.beginTransaction();
			trans.remove(mFragmentAtPos3);
			trans.commit();
			Log.d("MorePageListener", "selectedSetting--> "+selected );
			// From the list, the first matching substring wins, in the order written. For example,
			// a label "Stock About" opens the About fragment, because "About" is tested before
			// "Stock". If no substring matches, the field keeps the list fragment that was just
			// removed. From any other page-3 fragment the else branch goes back to the list. A
			// null selected throws at the first contains call.
			if (mFragmentAtPos3 instanceof MoreSettingsListFragment) {
				if(selected.contains("Advanced")){
					mFragmentAtPos3 = MoreSettingsAdvanceFragment
						.createInstance(moreItemClickListener);
				} else if(selected.contains("Alerts")){
					mFragmentAtPos3 = AlertsSettingFragment
						.createInstance(moreItemClickListener);
					// Alerts gets its "selected" argument from the resource array at tabIndex, not
					// from the selected label.
					Bundle bundle = new Bundle();
					bundle.putString("selected",
						more_arrays[tabIndex]);
						mFragmentAtPos3.setArguments(bundle);
				} else if(selected.contains("ID Settings")){
					mFragmentAtPos3 = MoreSettingsIDFragment.createInstance(moreItemClickListener);
				} else if(selected.contains("Device Location")){
					mFragmentAtPos3 = MoreSettingsDeviceLocation.createInstance(moreItemClickListener);
				} else if(selected.contains("Download Client Images")){
					mFragmentAtPos3 = MoreSettingsDownloadClientImagesFragment.createInstance(moreItemClickListener);
					// For example, "Download Client Images" is stored as "Download Client Images
					// MoreSettingsDownloadClientImagesFragment".
					Bundle bundle = new Bundle();
					bundle.putString("selected",
						selected + " MoreSettingsDownloadClientImagesFragment");
					mFragmentAtPos3.setArguments(bundle);
				} else if(selected.contains("Help Center")){
					mFragmentAtPos3 = REHelpCenterFragment.createInstance(moreItemClickListener);
				} else if(selected.contains("Terms")){
					mFragmentAtPos3 = MoreSettingsTermsAndPoliciesFragment.createInstance(moreItemClickListener);
				} else if(selected.contains("About")){
					mFragmentAtPos3 = MoreSettingsAboutFragment.createInstance(moreItemClickListener);
				} else if(selected.contains("Stock")){
					mFragmentAtPos3 = MoreSettingsStockFragment.createInstance(moreItemClickListener);
					// Stock receives the selected label unchanged.
					Bundle bundle = new Bundle();
					bundle.putString("selected",
						selected);
					mFragmentAtPos3.setArguments(bundle);
				}
			} else {
				mFragmentAtPos3 = MoreSettingsListFragment.createInstance(moreItemClickListener);
			}
			// Makes the pager ask getItemPosition about each fragment it holds, which is what
			// replaces the page-3 fragment on screen.
			TabsPagerAdapter.this.notifyDataSetChanged();
		}
	}

	/**
	 * The manager is kept so the listener can run its own remove transaction on the same manager
	 * the adapter uses.
	 */
	public TabsPagerAdapter(FragmentManager fm, Context context) {
		super(fm);
		mFragmentManager = fm;
		mContext = context;
	}

	/**
	 * Pages 0 to 2 get a new instance on every call. Page 3 creates the list fragment on first use
	 * and afterwards returns whatever the listener last stored. Any index outside 0 to 3 returns
	 * null.
	 */
	@Override
	public Fragment getItem(int i) {
		switch (i) {
		case 0:
			return new GeneralFragment();
		case 1:
			return new DefaultLookupsFragment();
		case 2:
			return new ContactsFragment();
		case 3:
			if (mFragmentAtPos3 == null)
				mFragmentAtPos3 = MoreSettingsListFragment
						.createInstance(moreItemClickListener);
			return mFragmentAtPos3;
		default:
			return null;
		}

	}

	/**
	 * Returns POSITION_NONE when the fragment being asked about and the current page-3 fragment
	 * form a list/detail pair, in either direction. For example, if the object is a
	 * MoreSettingsListFragment and mFragmentAtPos3 is a MoreSettingsStockFragment, the answer is
	 * POSITION_NONE, so the pager destroys the list and calls getItem(3). A new detail fragment
	 * type needs both of its checks added here.
	 */
	@Override
	public int getItemPosition(Object object) {
		if (object instanceof MoreSettingsListFragment
				&& mFragmentAtPos3 instanceof MoreSettingsAdvanceFragment) {
			return POSITION_NONE;
		}
		if (object instanceof MoreSettingsAdvanceFragment
				&& mFragmentAtPos3 instanceof MoreSettingsListFragment) {
			return POSITION_NONE;
		}

		if (object instanceof MoreSettingsListFragment
				&& mFragmentAtPos3 instanceof AlertsSettingFragment) {
			return POSITION_NONE;
		}
		if (object instanceof AlertsSettingFragment
				&& mFragmentAtPos3 instanceof MoreSettingsListFragment) {
			return POSITION_NONE;
		}
		
		if (object instanceof MoreSettingsListFragment
				&& mFragmentAtPos3 instanceof MoreSettingsIDFragment) {
			return POSITION_NONE;
		}
		if (object instanceof MoreSettingsIDFragment
				&& mFragmentAtPos3 instanceof MoreSettingsListFragment) {
			return POSITION_NONE;
		}
		
		if (object instanceof MoreSettingsListFragment
				&& mFragmentAtPos3 instanceof MoreSettingsDeviceLocation) {
			return POSITION_NONE;
		}
		if (object instanceof MoreSettingsDeviceLocation
				&& mFragmentAtPos3 instanceof MoreSettingsListFragment) {
			return POSITION_NONE;
		}
		
		if (object instanceof MoreSettingsListFragment
				&& mFragmentAtPos3 instanceof REHelpCenterFragment) {
			return POSITION_NONE;
		}
		if (object instanceof REHelpCenterFragment
				&& mFragmentAtPos3 instanceof MoreSettingsListFragment) {
			return POSITION_NONE;
		}
		
		if (object instanceof MoreSettingsListFragment
				&& mFragmentAtPos3 instanceof MoreSettingsDownloadClientImagesFragment) {
			return POSITION_NONE;
		}
		if (object instanceof MoreSettingsDownloadClientImagesFragment
				&& mFragmentAtPos3 instanceof MoreSettingsListFragment) {
			return POSITION_NONE;
		}
		
		if (object instanceof MoreSettingsListFragment
				&& mFragmentAtPos3 instanceof MoreSettingsStockFragment) {
			return POSITION_NONE;
		}
		if (object instanceof MoreSettingsStockFragment
				&& mFragmentAtPos3 instanceof MoreSettingsListFragment) {
			return POSITION_NONE;
		}
		
		if (object instanceof MoreSettingsListFragment
				&& mFragmentAtPos3 instanceof MoreSettingsTermsAndPoliciesFragment) {
			return POSITION_NONE;
		}
		if (object instanceof MoreSettingsTermsAndPoliciesFragment
				&& mFragmentAtPos3 instanceof MoreSettingsListFragment) {
			return POSITION_NONE;
		}
		
		if (object instanceof MoreSettingsListFragment
				&& mFragmentAtPos3 instanceof MoreSettingsAboutFragment) {
			return POSITION_NONE;
		}
		if (object instanceof MoreSettingsAboutFragment
				&& mFragmentAtPos3 instanceof MoreSettingsListFragment) {
			return POSITION_NONE;
		}
		
		if (object instanceof MoreSettingsListFragment
				&& mFragmentAtPos3 instanceof CountryDetailsFragment) {
			return POSITION_NONE;
		}
		if (object instanceof CountryDetailsFragment
				&& mFragmentAtPos3 instanceof MoreSettingsListFragment) {
			return POSITION_NONE;
		}
		// Every other combination, including the fragments on pages 0 to 2 and any
		// detail-to-detail pair, keeps its page.
		return POSITION_UNCHANGED;
	}

	/**
	 * Must match the cases 0 to 3 that getItem handles.
	 */
	@Override
	public int getCount() {
		return 4;
	}

}

/*
 * Settings tab that lists contacts and Skype entries, each backed directly by the settings bean's
 * live lists. Tapping a row or an add button starts ContactActivity (request 400) or SkypeActivity
 * (request 402), passing a "uuid" extra for edits. Because those activities change the same lists
 * in place, onActivityResult only calls notifyDataSetChanged on the matching adapter after
 * RESULT_OK. The tab also wires the Find a Buddy button, passes service-provider users to the
 * host, and applies theme colours read from fields on the host SettingsActivity.
 */
package com.syneren.remoteengineering;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.syneren.remoteengineering.beans.ContactBean;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.utils.SkypeUtils;
import com.syneren.remoteengineering.widget.GreenCheckBox;

import java.text.MessageFormat;
import java.util.List;

public class ContactsFragment extends Fragment {

    /**
     * getActivity() is cast to SettingsActivity in onCreateView, so this fragment only works
     * inside that activity.
     */
    private SettingsActivity settingsActivity;

    private TextView tvFindABuddy;

    /**
     * Both adapters wrap the settings bean's lists themselves, not copies. That is why a notify
     * call is enough to show edits made elsewhere.
     */
    private ContactArrayAdapter contactArrayAdapter;
	private ContactArrayAdapter skypeArrayAdapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle bundle) {
        settingsActivity = (SettingsActivity) getActivity();

		View tabContactView = inflater.inflate(R.layout.tab_settings_contacts,
                container, false);

		TextView addContractView = (TextView) tabContactView.findViewById(R.id.addContract);
		TextView addSkypeView =  (TextView) tabContactView.findViewById(R.id.addSkype);
		tvFindABuddy = (TextView) tabContactView.findViewById(R.id.tvFindABuddy);
		ListView contactListView = (ListView) tabContactView.findViewById(R.id.contactListView);
		ListView skypeListView = (ListView) tabContactView.findViewById(R.id.skypeListView);

        // Stored on the activity, not here, and assigned before the showServiceProviderUsers call
        // further down in this method.
        settingsActivity.tlContacts = (TableLayout)tabContactView.findViewById(R.id.tblCompanyconctacts);

		contactArrayAdapter = new ContactArrayAdapter(settingsActivity,
                R.layout.item_contact_list, AbstractActivity.getSettingsBean().getContacts());
		// setNotifyOnChange only covers changes made through the adapter's own add or remove. The
		// editor activities change the list directly, hence the manual notify in onActivityResult.
		contactArrayAdapter.setNotifyOnChange(true);
		contactListView.setAdapter(contactArrayAdapter);
		contactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position indexes the same list the adapter displays, so get(position) gives the
                // tapped bean's uuid.
                Intent contactActivity = new Intent(settingsActivity,
                        ContactActivity.class);
                contactActivity.putExtra("uuid", AbstractActivity.getSettingsBean()
                        .getContacts().get(position).getUuid());
                // Started from the fragment rather than the activity, so the result comes back to
                // this fragment's onActivityResult under code 400.
                startActivityForResult(contactActivity, 400);
            }
        });

		skypeArrayAdapter = new ContactArrayAdapter(settingsActivity,
                R.layout.item_contact_list, AbstractActivity.getSettingsBean().getSkypes());
		skypeArrayAdapter.setNotifyOnChange(true);
		skypeListView.setAdapter(skypeArrayAdapter);
		skypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent skypeActivity = new Intent(settingsActivity,
						SkypeActivity.class);
				skypeActivity.putExtra("uuid", AbstractActivity.getSettingsBean().getSkypes()
						.get(position).getUuid());
				startActivityForResult(skypeActivity, 402);
			}
		});

		addContractView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent contactActivity = new Intent(settingsActivity,
                        ContactActivity.class);
                // No uuid extra is sent, so ContactActivity opens in add mode.
                startActivityForResult(contactActivity, 400);
            }
        });

		addSkypeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
					// Adding a Skype entry needs the Skype client. Without it, the user is offered
					// a store page via goToMarket instead of the editor.
					final SkypeUtils su = new SkypeUtils();
					if (su.isSkypeClientInstalled(settingsActivity.getApplicationContext())) {
						Intent skypeActivity = new Intent(settingsActivity,
								SkypeActivity.class);
						startActivityForResult(skypeActivity,402);
					} else {
						new AlertDialog.Builder(settingsActivity)
						.setMessage(getResources().getString(R.string.install_Skype_now))
						.setNegativeButton(getResources().getString(R.string.No), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								
							}
						})
						.setPositiveButton(getResources().getString(R.string.Yes), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								su.goToMarket(settingsActivity.getApplicationContext());
							}
						})
						.show();
					}
            }
        });
		
		tvFindABuddy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Three nested gates: no stored username shows the credentials dialog. A username
				// with isSkylineURLChoosed false does nothing. Otherwise the map only opens when
				// the lookup response exists and reports Find a Buddy active, else the disabled
				// dialog is shown.
				if(AppointmentUtil.isNotNull(AppointmentUtil.getSLUsername(settingsActivity))){
					if(AbstractActivity.getSettingsBean().isSkylineURLChoosed()){
						if(AbstractActivity.getLookupReDefaultsResponse()!=null&&AbstractActivity.getLookupReDefaultsResponse().isFindABuddyActive()){
							Intent intent=new Intent(settingsActivity,FindABuddyMapClusterViewActivity.class);
							startActivity(intent);
						}else{
							settingsActivity.showModelDialog(R.string.Find_Buddy_disabled);
						}
					}
				}else {
					settingsActivity.showModelDialog(R.string.enter_user_credentials);
				}
			}
			
		});
		
		// Only passed on when both the lookup response and its user list are non-null.
		if(AbstractActivity.getLookupReDefaultsResponse()!=null&&AbstractActivity.getLookupReDefaultsResponse().getServiceProviderUsers()!=null){
			settingsActivity.showServiceProviderUsers(AbstractActivity.getLookupReDefaultsResponse().getServiceProviderUsers());
		}
		
		// Runs last because it styles tvFindABuddy, which must already be assigned above.
		this.applyCustomThemeColors(tabContactView);
        return tabContactView;
	}

	private void applyCustomThemeColors(View parentView) {

		// Nothing is recoloured without a theme response. Each colour applies only when its string
		// passes isNotNull. Font colours are inside the button-colour block, so they are ignored
		// unless both button colours are also set.
		if(AbstractActivity.getRemoteEngineeringAppThemeResponse() != null) {
			if (AppointmentUtil.isNotNull(settingsActivity.GlobalBackgroundColour)) {
				View v = parentView.findViewById(R.id.tabContacts);
				v.setBackgroundColor(FileUtil
						.convertToColorInt(settingsActivity.GlobalBackgroundColour));
			}

			if (AppointmentUtil.isNotNull(settingsActivity.DefaultButtonColour)
					&& AppointmentUtil.isNotNull(settingsActivity.SelectedButtonColour)) {
				tvFindABuddy.setBackground(settingsActivity.applyButtonSelector(FileUtil
								.convertToColorInt(settingsActivity.DefaultButtonColour),
							FileUtil.convertToColorInt(settingsActivity.SelectedButtonColour)));

				if (AppointmentUtil.isNotNull(settingsActivity.DefaultButtonFontColour)
						&& AppointmentUtil.isNotNull(settingsActivity.SelectedButtonFontColour)) {

					tvFindABuddy.setTextColor(settingsActivity.applyTextSelector(FileUtil
									.convertToColorInt(settingsActivity.DefaultButtonFontColour),
							FileUtil.convertToColorInt(settingsActivity.SelectedButtonFontColour)));

				}
			}
		}
	}
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
		// called.
		setHasOptionsMenu(true);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent record) {
		super.onActivityResult(requestCode, resultCode, record);
		// A cancelled editor returns without RESULT_OK (ContactActivity's cancel finishes with no
		// result), so nothing is refreshed.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 400:
				contactArrayAdapter.notifyDataSetChanged();
				break;
			case 402:
				skypeArrayAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
		super.onCreateOptionsMenu(menu, menuInflater);
		// Clears items added by the activity or other fragments so only the done menu shows for
		// this tab.
		menu.clear();
		menuInflater.inflate(R.menu.done_actions_menu, menu);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_done:
			Log.d("SettingsNew", "Done button clicked...");
            // Done and the home arrow both just close the settings activity; this tab has nothing
            // extra to save here.
            settingsActivity.finish();
			return true;
		case android.R.id.home:
            settingsActivity.finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * One adapter class serves both lists. Each row picks its own editor from the bean it shows.
	 */
	private class ContactArrayAdapter extends ArrayAdapter<ContactBean> {
		private int resourceId;
		/**
		 * The same list object given to super, kept so getView can read beans directly.
		 */
		private List<ContactBean> objects;

		public ContactArrayAdapter(Context context, int textViewResourceId,
				List<ContactBean> objects) {
			super(context, textViewResourceId, objects);
			this.resourceId = textViewResourceId;
			this.objects = objects;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is ignored. Its two views are
			// found by the tags "ContactName" and "ContactPrimary".
			View contactView = settingsActivity.getLayoutInflater().inflate(resourceId, null);

			TextView contactTextView = (TextView) contactView
					.findViewWithTag("ContactName");
			GreenCheckBox primaryCheckBox = (GreenCheckBox) contactView
					.findViewWithTag("ContactPrimary");
			
			// A position beyond the list returns the inflated row with no data and no click
			// handler.
			if (position < objects.size()) {
				final ContactBean cb = objects.get(position);
				// Shows department and name joined by a space; for example department "Sales" and
				// name "Ann" give "Sales Ann".
				contactTextView.setText(MessageFormat.format("{0} {1}",
						cb.getDepartment(), cb.getName()));
				primaryCheckBox.setChecked(cb.isPrimaryContact());
				// The row's own listener picks the editor from the bean. A non-null getSkypeName
				// opens SkypeActivity under 402; otherwise ContactActivity opens under 400. Either
				// way the matching adapter refreshes in onActivityResult.
				contactView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("uuid", cb.getUuid());
                        if (cb.getSkypeName() != null) {
                            intent.setClass(settingsActivity, SkypeActivity.class);
                            startActivityForResult(intent, 402);
                        } else {
                            intent.setClass(settingsActivity, ContactActivity.class);
                            startActivityForResult(intent, 400);
                        }
                    }
                });
			}
			return contactView;
		}
	}
}

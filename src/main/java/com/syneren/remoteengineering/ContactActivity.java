/*
 * Creates or edits one contact in the shared settings bean's contact list and saves the whole
 * settings bean with saveResponse2XML. onCreate looks up the contact from the "uuid" intent extra.
 * If a contact is found, its fields are filled in and the second button deletes it; otherwise the
 * second button becomes a cancel that just finishes. Saving checks the three trimmed fields and
 * only then creates and appends a new bean. It then writes the settings and returns RESULT_OK with
 * action "Success", so the calling list can refresh.
 */
package com.syneren.remoteengineering;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syneren.remoteengineering.beans.ContactBean;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.utils.ThemeUtil;
import com.syneren.remoteengineering.widget.GreenCheckBox;

import java.util.Date;
import java.util.UUID;

public class ContactActivity extends AbstractActivity {

    private EditText Department;
	private EditText Name;
	private EditText Phone;
	/**
	 * Null until a uuid extra matches a stored contact. Whether it is null decides add mode versus
	 * edit mode. For a new contact it stays null until a save passes validation.
	 */
	private ContactBean contactBean;
	private GreenCheckBox isPrimaryContact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtil.applyDialogTheme(this,getSettingsBean().isAppliedLargeFontTheme(),true);
		setContentView(R.layout.activity_contact_details);
        Department = findViewById(R.id.Department);
        Name = findViewById(R.id.Name);
        Phone = findViewById(R.id.Phone);
		TextView Contracts = findViewById(R.id.ContractsTitle);
		isPrimaryContact = (GreenCheckBox) findViewById(R.id.isPrimaryContact);
		Button saveContact = findViewById(R.id.saveContact);
		Button deleteContact  = findViewById(R.id.deleteContact);
		isPrimaryContact.setNeedToggle(true);
		String uuid = getIntent().getStringExtra("uuid");
		if (uuid != null) {
			// A null result is handled below exactly like a missing extra, so an unknown uuid
			// opens an empty add form.
			contactBean = getSettingsBean().findContactBean(uuid);
		}
		if (contactBean!=null){
			Contracts.setText(getString(R.string.modify_contact));
			Department.setText(contactBean.getDepartment());
			Name.setText(contactBean.getName());
			Phone.setText(contactBean.getPhone());
			isPrimaryContact.setChecked(contactBean.isPrimaryContact());
		}else{
			isPrimaryContact.setChecked(false);
            // In add mode there is nothing to delete, so the button is relabelled and its handler
            // below simply finishes without setting a result.
            deleteContact.setText(getString(R.string.cancel));
		}

		isPrimaryContact.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				isPrimaryContact.toggle();
			}});

        saveContact.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Every check runs even after one fails, so each empty field gets its own toast
				// rather than only the first.
				boolean status = true;
				String dep = Department.getText().toString().trim();
				String name = Name.getText().toString().trim();
				String phone = Phone.getText().toString().trim();


                if(!AppointmentUtil.isNotNull(dep)){
					status = false;
					makeToast(String.format(getString(R.string.field_mandatory), getString(R.string.Contace_Department)));
				}
                if(!AppointmentUtil.isNotNull(name)){
					status = false;
					makeToast(String.format(getString(R.string.field_mandatory), getString(R.string.Contace_Name)));
				}
                if(!AppointmentUtil.isNotNull(phone)) {
                    status = false;
                    makeToast(String.format(getString(R.string.field_mandatory),getString(R.string.Contace_Phone)));
				}
				
				if(status){
					
					// The bean is created and appended only after validation passes, so a rejected
					// save leaves no blank entry in the list. The id is a random UUID, then "-",
					// then the current time formatted by FileUtil.format.
					if(contactBean==null){
						contactBean=new ContactBean();
						contactBean.setUuid(UUID.randomUUID().toString() + "-"+ FileUtil.format.format(new Date()));
						getSettingsBean().getContacts().add(contactBean);
					}
                    contactBean.setDepartment(Department.getText().toString().trim());
                    contactBean.setName(Name.getText().toString().trim());
                    contactBean.setPhone(Phone.getText().toString().trim());
					
					// removeAllPrimaryContactBean runs before this contact's flag is set, so this
					// contact's primary value is the last one written.
					if(isPrimaryContact.isChecked()){
						getSettingsBean().removeAllPrimaryContactBean();						
					}
					contactBean.setPrimaryContact(isPrimaryContact.isChecked());
					
						// If writing fails, the edits (and any newly appended bean) stay in the
						// in-memory settings and the activity stays open behind the dialog.
						if(saveResponse2XML(getSettingsBean())){
							// The caller only refreshes its list on RESULT_OK for its request
							// code.
							setResult(RESULT_OK,new Intent().setAction("Success"));
							finish();
						} else {
							showModelDialog(R.string.common_msg_nosdcard);
						}
					
					
				}
			}
        });

        deleteContact.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Edit mode asks for confirmation first; "No" does nothing and leaves the screen
				// open.
				if(contactBean!=null){
					new AlertDialog.Builder(ContactActivity.this)
					.setTitle(getResources().getString(R.string.delete_contact_tips))
		            .setNegativeButton(getResources().getString(R.string.No), new DialogInterface.OnClickListener() {
		                @Override
		                public void onClick(DialogInterface dialog, int which) {

		                }
		            })
		            .setPositiveButton(getResources().getString(R.string.Yes), new DialogInterface.OnClickListener() {
		                @Override
		                public void onClick(DialogInterface dialog, int which) {
		                	// The removal is persisted at once; on success the activity returns
		                	// RESULT_OK in the same way as a save.
		                	getSettingsBean().getContacts().remove(contactBean);
		                	if(saveResponse2XML(getSettingsBean())){
		                		setResult(RESULT_OK,new Intent().setAction("Success"));
		                		finish();
		                	} else {
		                		showModelDialog(R.string.common_msg_nosdcard);
		                	}
		                }
		            })
		            .show();
				}else {
					finish();
				}
			}
        });
	}

}

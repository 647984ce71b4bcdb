/*
 * Edits one Skype contact held in the settings bean. Opened with a uuid extra, it loads that
 * contact for change or deletion; without one, it starts an empty form whose delete button reads
 * cancel. Save checks the three text fields, creates and registers a new ContactBean if needed,
 * copies the fields and the primary flag, and writes the whole settings bean with
 * saveResponse2XML. Delete asks for confirmation, removes the contact and writes in the same way.
 * Both return RESULT_OK with action "Success" only when the write succeeds; otherwise a message is
 * shown and the screen stays open.
 */
package com.syneren.remoteengineering;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syneren.remoteengineering.beans.ContactBean;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.utils.ThemeUtil;
import com.syneren.remoteengineering.widget.GreenCheckBox;

import java.util.Date;
import java.util.UUID;

public class SkypeActivity extends AbstractActivity
{
    TextView Department;
    TextView Name;
    TextView SkypeName;
    TextView ContractsTitle;
    GreenCheckBox isPrimaryContact;
    Button saveContact;
    Button deleteContact;
    /**
     * Null means a new contact; it is set from findSkype on open, or created on the first valid
     * save.
     */
    ContactBean contactBean;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        // The dialog theme is applied before setContentView so the inflated layout uses it.
        ThemeUtil.applyDialogTheme( this, getSettingsBean().isAppliedLargeFontTheme(), true );
        setContentView( R.layout.activity_skype_details );

        Department = (TextView) findViewById( R.id.Department );
        Name = (TextView) findViewById( R.id.Name );
        SkypeName = (TextView) findViewById( R.id.SkypeName );
        ContractsTitle = (TextView) findViewById( R.id.ContractsTitle );
        isPrimaryContact = (GreenCheckBox) findViewById( R.id.isPrimaryContact );
        saveContact = (Button) findViewById( R.id.saveContact );
        deleteContact = (Button) findViewById( R.id.deleteContact );
        isPrimaryContact.setNeedToggle( true );

        // With no uuid extra, or when findSkype returns null, contactBean stays null and the form
        // starts empty.
        String uuid = getIntent().getStringExtra( "uuid" );
        if ( uuid != null )
        {
            contactBean = getSettingsBean().findSkype( uuid );
        }

        if ( contactBean != null )
        {
            ContractsTitle.setText( getString( R.string.modify_contact ) );
            Department.setText( contactBean.getDepartment() );
            Name.setText( contactBean.getName() );
            SkypeName.setText( contactBean.getSkypeName() );
            isPrimaryContact.setChecked( contactBean.isPrimaryContact() );
        }
        else
        {
            isPrimaryContact.setChecked( false );
            // For a new contact, the delete button only closes the screen, so it is relabelled.
            deleteContact.setText( getString( R.string.cancel ) );
        }

        isPrimaryContact.setOnClickListener( new View.OnClickListener()
        {

            @Override
            public void onClick( View v )
            {
                isPrimaryContact.toggle();
            }

        } );

        saveContact.setOnClickListener( new View.OnClickListener()
        {

            @Override
            public void onClick( View v )
            {
                // Each empty field clears isCheck and shows its own toast, so all three messages
                // can appear from one tap; because of trimming, spaces alone count as empty.
                boolean isCheck = true;
                String department = Department.getText().toString().trim();
                String name = Name.getText().toString().trim();
                String skypeName = SkypeName.getText().toString().trim();

                if ( !AppointmentUtil.isNotNull( department ) )
                {
                    isCheck = false;
                    makeToast( String.format( getString( R.string.field_mandatory ),
                                              getString( R.string.Contace_Department ) ) );
                }
                if ( !AppointmentUtil.isNotNull( name ) )
                {
                    isCheck = false;
                    makeToast( String.format( getString( R.string.field_mandatory ),
                                              getString( R.string.Contace_Name ) ) );
                }
                if ( !AppointmentUtil.isNotNull( skypeName ) )
                {
                    isCheck = false;
                    makeToast( String.format( getString( R.string.field_mandatory ),
                                              getString( R.string.Skype_Name ) ) );
                }
                if ( isCheck )
                {
                    // The id joins a random UUID and the current time formatted by
                    // FileUtil.format. The new bean is added to the settings list before its
                    // fields are set; the list holds this same object, so the setters below show
                    // up in it. It stays in the list even if the write below fails.
                    if ( contactBean == null )
                    {
                        contactBean = new ContactBean();
                        contactBean.setUuid( UUID.randomUUID().toString() + "-" + FileUtil.format.format( new Date() ) );
                        getSettingsBean().getSkypes().add( contactBean );
                    }
                    contactBean.setDepartment( department );
                    contactBean.setName( name );
                    contactBean.setSkypeName( skypeName );
                    // The primary reset runs before this contact's own flag is set, so this
                    // contact ends with the ticked value whatever the reset changed.
                    if ( isPrimaryContact.isChecked() )
                    {
                        getSettingsBean().removeAllPrimarySkypesBean();
                    }
                    contactBean.setPrimaryContact( isPrimaryContact.isChecked() );
                    // The whole settings bean is written. On failure, the edits stay in memory and
                    // the screen stays open with the storage message.
                    if ( saveResponse2XML( getSettingsBean() ) )
                    {
                        Intent data = new Intent().setAction( "Success" );
                        setResult( RESULT_OK, data );
                        finish();
                    }
                    else
                    {
                        showModelDialog( R.string.common_msg_nosdcard );
                    }
                }
            }

        } );

        deleteContact.setOnClickListener( new View.OnClickListener()
        {

            @Override
            public void onClick( View v )
            {
                // An existing contact asks for confirmation first; No only dismisses the dialog.
                if ( contactBean != null )
                {
                    new AlertDialog.Builder( SkypeActivity.this )
                            .setTitle( getResources().getString( R.string.delete_contact_tips ) )
                            .setNegativeButton( getResources().getString( R.string.No ),
                                                new DialogInterface.OnClickListener()
                                                {
                                                    @Override
                                                    public void onClick( DialogInterface dialog, int which )
                                                    {
                                                    }
                                                } )
                            .setPositiveButton( getResources().getString( R.string.Yes ),
                                                new DialogInterface.OnClickListener()
                                                {
                                                    @Override
                                                    public void onClick( DialogInterface dialog, int which )
                                                    {
                                                        // Removes the contact from the in-memory list before
                                                        // writing, so if the write fails it stays removed in
                                                        // memory.
                                                        getSettingsBean().getSkypes().remove( contactBean );
                                                        if ( saveResponse2XML( getSettingsBean() ) )
                                                        {
                                                            Intent data = new Intent().setAction( "Success" );
                                                            setResult( RESULT_OK, data );
                                                            finish();
                                                        }
                                                        else
                                                        {
                                                            showModelDialog( R.string.common_msg_nosdcard );
                                                        }
                                                    }
                                                } )
                            .show();
                }
                else
                {
                    // In new-contact mode this button acts as cancel and closes without calling
                    // setResult, which leaves the default cancelled result.
                    SkypeActivity.this.finish();
                }

            }

        } );

    }
}

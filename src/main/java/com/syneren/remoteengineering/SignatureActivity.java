/*
 * Shows a full-screen signature pad with a print-name field and returns the typed name to the
 * caller. onCreate picks one shared FingerView from the intent flags (unit, flow, flat,
 * per-template additional, or the completion pad by default). It detaches that view from any
 * earlier parent and hosts it here, so the strokes and the print name live in the view rather than
 * in this activity. Save checks the optional name confirmation and a non-empty name, marks the pad
 * saved and returns RESULT_OK with the name; Cancel clears the pad and returns RESULT_CANCELED.
 * Back is swallowed, and custom theme colours are applied last.
 */
package com.syneren.remoteengineering;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syneren.remoteengineering.advance.AdditionalApplianceReviewOneSignatureActivity;
import com.syneren.remoteengineering.advance.RemoteQuestionsActivityAdv;
import com.syneren.remoteengineering.beans.response.RemoteEngineeringAppThemeResponse;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.widget.FingerView;
import com.syneren.remoteengineering.widget.GreenCheckBox;

public class SignatureActivity extends AbstractActivity
{
    /**
     * Mirrored into the pad by EditTextWatcher; its trimmed text is the value returned on save.
     */
    private EditText PrintNameText;
    /**
     * The shared pad chosen in onCreate. It stays null when an additional-signature intent has no
     * template id or the map has no entry for it, and then only Cancel is wired.
     */
    private FingerView fingerView;
    /**
     * Confirmation tick that Save requires when the settings force name checking; it starts
     * unchecked every time the screen opens.
     */
    private GreenCheckBox checkName;
    /**
     * Template id for the two additional-signature cases; when set, Save and Cancel store the pad
     * in the matching map under this key.
     */
    private String TemplateID;
    /**
     * True for the three engineer cases; it only chooses which confirm-name message Save shows.
     */
    private boolean isEngineerSignature = false;

    @Override
    protected void onCreate( Bundle bundle )
    {
        super.onCreate( bundle );
        setLocale();
        setContentView( R.layout.activity_signature );

        // Stretches the window to the full screen in both directions, after the content view is
        // set.
        getWindow().setLayout( WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT );

        // Set here and cleared on save and cancel.
        isSignatureActivityOnTop = true;
        TextView signatureTitle = (TextView) findViewById( R.id.SignatureTitle );
        PrintNameText = (EditText) findViewById( R.id.PrintNameText );

        checkName = findViewById( R.id.checkName );
        checkName.setChecked( false );
        checkName.setOnClickListener( onClickQuestion );
        // The confirmation row is shown only when this setting is on, the same check the Save
        // handler makes before accepting the tick.
        if ( getSettingsBean().isForceCheckNameOnSignature() )
        {
            findViewById( R.id.layoutConfirmName ).setVisibility( View.VISIBLE );
        }
        else
        {
            findViewById( R.id.layoutConfirmName ).setVisibility( View.GONE );
        }

        // Flags are tested in this order and the first true one wins. For example, an intent with
        // both isUnitSignature and isEngineerSignatureFlow gets the unit pad and the customer
        // title. The customer flow, flat and additional cases keep the layout's own title.
        if ( getIntent().getBooleanExtra( "isUnitSignature", false ) )
        {
            signatureTitle.setText( R.string.CustomerSignature );
            fingerView = unitFingerView;
        }
        else if ( getIntent().getBooleanExtra( "isCustomerSignatureFlow", false ) )
        {
            fingerView = RemoteQuestionsActivityAdv.customerFingerView;
        }
        else if ( getIntent().getBooleanExtra( "isEngineerSignatureFlow", false ) )
        {
            signatureTitle.setText( R.string.Engineer_Signature );
            fingerView = RemoteQuestionsActivityAdv.engineerFingerView;
            isEngineerSignature = true;
        }
        else if ( getIntent().getBooleanExtra( "isCustomerSignatureFlat", false ) )
        {
            fingerView = RemoteQuestionsActivityAdv.customerFingerView;
        }
        else if ( getIntent().getBooleanExtra( "isEngineerSignatureFlat", false ) )
        {
            signatureTitle.setText( R.string.Engineer_Signature );
            fingerView = RemoteQuestionsActivityAdv.engineerFingerView;
            isEngineerSignature = true;
        }
        else if ( getIntent().getBooleanExtra( "isCustomerSignatureAdditional", false ) )
        {
            // A null or empty id leaves fingerView null, and a key missing from the map also
            // yields null.
            TemplateID = getIntent().getStringExtra( "criteria_template_id" );
            if ( AppointmentUtil.isNotNull( TemplateID ) )
            {
                fingerView = customerFingerViewHm.get( TemplateID );
            }
        }
        else if ( getIntent().getBooleanExtra( "isEngineerSignatureAdditional", false ) )
        {
            signatureTitle.setText( R.string.Engineer_Signature );
            TemplateID = getIntent().getStringExtra( "criteria_template_id" );
            if ( AppointmentUtil.isNotNull( TemplateID ) )
            {
                fingerView = engineerFingerViewHm.get( TemplateID );
            }
            isEngineerSignature = true;
        }
        else
        {
            // With no recognised flag, the completion pad is used.
            fingerView = completeFingerView;
        }

        if ( fingerView != null )
        {
            // A View can have only one parent, and addView throws if it already has one, so the
            // shared pad is first detached from the screen that last showed it.
            if ( fingerView.getParent() != null )
            {
                ( (ViewGroup) fingerView.getParent() ).removeView( fingerView );
            }
            // Re-enables drawing and resets hasDrawAgain; Save sets it again from hasCustomerDraw.
            fingerView.canDraw = true;
            fingerView.hasDrawAgain = false;
            FrameLayout fingerViewLayout = (FrameLayout) findViewById( R.id.FingerViewLayout );
            fingerViewLayout.addView( fingerView );
            // This runs before any layout pass, so the logged height is normally 0.
            Log.d( "SignatureActivity", "FingerViewLayout height-" + fingerViewLayout.getHeight() );
            // Prefills a name kept on the pad from an earlier visit. This runs before the watcher
            // is attached, so the prefill is not pushed back into the pad.
            if ( AppointmentUtil.isNotNull( fingerView.getPrintName() ) )
            {
                PrintNameText.setText( fingerView.getPrintName() );
            }
            PrintNameText.addTextChangedListener( new EditTextWatcher() );

            findViewById( R.id.saveSignature ).setOnClickListener( new View.OnClickListener()
            {
                @Override
                public void onClick( View arg0 )
                {
                    // Trimmed, so a name of only spaces counts as missing.
                    String printName = PrintNameText.getEditableText().toString().trim();
                    // Checks run in this order: the confirmation first, then the name. For
                    // example, with forced checking on, an unticked box and an empty name, only
                    // the confirm-name message appears.
                    if ( getSettingsBean().isForceCheckNameOnSignature() && !checkName.isChecked() )
                    {
                        if ( isEngineerSignature )
                        {
                            showModelDialog( R.string.Please_confirm_the_engineer_name );
                        }
                        else
                        {
                            showModelDialog( R.string.Please_confirm_the_customer_name );
                        }
                    }
                    else if ( AppointmentUtil.isNotNull( printName ) )
                    {
                        // Marks the pad saved and records whether it now holds strokes; the name
                        // itself was already pushed in by the watcher.
                        fingerView.setSaveSignature( true );
                        fingerView.hasDrawAgain = fingerView.hasCustomerDraw();
                        Log.d( "SignatureActivity", "FingerViewLayout hasCustomerDraw - " + fingerView.hasCustomerDraw() );
                        // Only the additional-signature paths carry a template id, and they store
                        // the pad in the AdditionalApplianceReviewOneSignatureActivity map under
                        // that key.
                        if ( AppointmentUtil.isNotNull( TemplateID ) )
                        {
                            if ( getIntent().getBooleanExtra( "isCustomerSignatureAdditional", false ) )
                            {
                                AdditionalApplianceReviewOneSignatureActivity.customerFingerViewHm.put( TemplateID,
                                                                                                        fingerView );
                            }
                            else if ( getIntent().getBooleanExtra( "isEngineerSignatureAdditional", false ) )
                            {
                                AdditionalApplianceReviewOneSignatureActivity.engineerFingerViewHm.put( TemplateID,
                                                                                                        fingerView );
                            }
                        }
                        isSignatureActivityOnTop = false;
                        Intent intent = new Intent();
                        // The caller reads the print name from this extra.
                        intent.putExtra( "REQUESTCODE_RESULT_STRING", printName );
                        SignatureActivity.this.setResult( RESULT_OK, intent );
                        SignatureActivity.this.finish();

                    }
                    else
                    {
                        showModelDialog( R.string.Please_set_the_print_name );
                    }
                }
            } );

            findViewById( R.id.ClearSignature ).setOnClickListener( new View.OnClickListener()
            {
                @Override
                public void onClick( View arg0 )
                {
                    // Wipes the strokes only; the name and the tick stay. For a unit signature,
                    // the unit-upload-sent flag is also reset.
                    fingerView.clear();
                    if ( getIntent().getBooleanExtra( "isUnitSignature", false ) )
                    {
                        isUnitSignatureUploadRequestSent = false;
                    }
                }
            } );

            findViewById( R.id.ClearName ).setOnClickListener( new View.OnClickListener()
            {
                @Override
                public void onClick( View arg0 )
                {
                    // The watcher ignores empty text, so the pad's print name is reset here
                    // explicitly, and the tick is cleared because it confirmed the old name.
                    PrintNameText.getText().clear();
                    fingerView.setPrintName( "" );
                    checkName.setChecked( false );
                }
            } );
        }
        // Wired even when fingerView is null, so Cancel always closes the screen with
        // RESULT_CANCELED.
        findViewById( R.id.cancelSignature ).setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View arg0 )
            {
                if ( fingerView != null )
                {
                    // Cancel discards the drawing on the shared pad. For additional signatures it
                    // still stores the cleared pad in the map under the template id.
                    fingerView.clear();
                    isSignatureActivityOnTop = false;
                    if ( AppointmentUtil.isNotNull( TemplateID ) )
                    {
                        if ( getIntent().getBooleanExtra( "isCustomerSignatureAdditional", false ) )
                        {
                            AdditionalApplianceReviewOneSignatureActivity.customerFingerViewHm.put( TemplateID,
                                                                                                    fingerView );
                        }
                        else if ( getIntent().getBooleanExtra( "isEngineerSignatureAdditional", false ) )
                        {
                            AdditionalApplianceReviewOneSignatureActivity.engineerFingerViewHm.put( TemplateID,
                                                                                                    fingerView );
                        }
                    }
                    if ( getIntent().getBooleanExtra( "isUnitSignature", false ) )
                    {
                        isUnitSignatureUploadRequestSent = false;
                    }
                }
                setResult( RESULT_CANCELED );
                SignatureActivity.this.finish();
            }
        } );

        applyCustomThemeColors();
    }

    /**
     * Pushes each non-empty trimmed edit into the pad. Empty text is ignored, and a value equal to
     * the pad's getUnitCondtion() is not set.
     */
    private class EditTextWatcher implements TextWatcher
    {
        @Override
        public void afterTextChanged( Editable s )
        {
            String printName = PrintNameText.getEditableText().toString().trim();
            if ( AppointmentUtil.isNotNull( printName ) )
            {
                if ( !AppointmentUtil.isStringEquals( printName, fingerView.getUnitCondtion() ) )
                {
                    Log.d( "FingerView", "Set printName: " + printName );
                    fingerView.setPrintName( printName );
                }
            }
        }

        @Override
        public void beforeTextChanged( CharSequence s, int start, int count, int after )
        {

        }

        @Override
        public void onTextChanged( CharSequence s, int start, int before, int count )
        {

        }
    }

    /**
     * Flips the tick by hand on each click, based on its current state.
     */
    private View.OnClickListener onClickQuestion = new View.OnClickListener()
    {
        @Override
        public void onClick( View v )
        {
            GreenCheckBox checkName = (GreenCheckBox) v;
            if ( !checkName.isChecked() )
            {
                checkName.setChecked( true );
            }
            else
            {
                checkName.setChecked( false );
            }
        }
    };

    /**
     * Reads the app theme and recolours the header, footer, background and the four buttons. Each
     * colour is applied only when isNotNull accepts it, and a null response or getAppTheme()
     * leaves the layout colours unchanged.
     */
    private void applyCustomThemeColors()
    {
        RemoteEngineeringAppThemeResponse remoteEngineeringAppThemeResponse = getRemoteEngineeringAppThemeResponse();
        if ( remoteEngineeringAppThemeResponse != null
             && remoteEngineeringAppThemeResponse.getAppTheme() != null )
        {
            String headerBackGroundColour = remoteEngineeringAppThemeResponse.getAppTheme().getHeaderBackGroundColour();
            String footerBackGroundColour = remoteEngineeringAppThemeResponse.getAppTheme().getFooterBackgroundColour();
            String globalBackGroundColour = remoteEngineeringAppThemeResponse.getAppTheme().getGlobalBackgroundColour();

            String defaultExtraButtonColour = remoteEngineeringAppThemeResponse.getAppTheme().getDefaultButtonColour();
            String selectedExtraButtonColour = remoteEngineeringAppThemeResponse.getAppTheme()
                                                                                .getSelectedButtonColour();
            String headerFontColour = remoteEngineeringAppThemeResponse.getAppTheme().getHeaderFontColour();

            String defaultExtraButtonFontColour = remoteEngineeringAppThemeResponse.getAppTheme()
                                                                                   .getDefaultButtonFontColour();
            String selectedExtraButtonFontColour = remoteEngineeringAppThemeResponse.getAppTheme()
                                                                                    .getSelectedButtonFontColour();

            if ( AppointmentUtil.isNotNull( headerFontColour ) )
            {
                applyFontColour( (ViewGroup) findViewById( R.id.titleBar ),
                                 FileUtil.convertToColorInt( headerFontColour ) );
            }

            if ( AppointmentUtil.isNotNull( headerBackGroundColour ) )
            {
                findViewById( R.id.SignatureTitle ).setBackgroundColor( FileUtil.convertToColorInt( headerBackGroundColour ) );
            }

            if ( AppointmentUtil.isNotNull( footerBackGroundColour ) )
            {
                findViewById( R.id.footerBar ).setBackgroundColor( FileUtil.convertToColorInt( footerBackGroundColour ) );
            }

            if ( AppointmentUtil.isNotNull( globalBackGroundColour ) )
            {
                findViewById( R.id.globalLayout ).setBackgroundColor( FileUtil.convertToColorInt( globalBackGroundColour ) );
            }

            // Button backgrounds need both the default and the selected colour, and each button
            // gets its selector from a separate call.
            if ( AppointmentUtil.isNotNull( defaultExtraButtonColour )
                 && AppointmentUtil.isNotNull( selectedExtraButtonColour ) )
            {
                findViewById( R.id.ClearName ).setBackground( applyButtonSelector( FileUtil.convertToColorInt( defaultExtraButtonColour ),
                                                                                   FileUtil.convertToColorInt( selectedExtraButtonColour ) ) );

                findViewById( R.id.ClearSignature ).setBackground( applyButtonSelector( FileUtil.convertToColorInt( defaultExtraButtonColour ),
                                                                                        FileUtil.convertToColorInt( selectedExtraButtonColour ) ) );

                findViewById( R.id.cancelSignature ).setBackground( applyButtonSelector( FileUtil.convertToColorInt( defaultExtraButtonColour ),
                                                                                         FileUtil.convertToColorInt( selectedExtraButtonColour ) ) );

                findViewById( R.id.saveSignature ).setBackground( applyButtonSelector( FileUtil.convertToColorInt( defaultExtraButtonColour ),
                                                                                       FileUtil.convertToColorInt( selectedExtraButtonColour ) ) );
                // Font colours are nested inside the background check, so they apply only when
                // both button background colours are also set. For example, font colours given
                // alone change nothing.
                if ( AppointmentUtil.isNotNull( defaultExtraButtonFontColour )
                     && AppointmentUtil.isNotNull( selectedExtraButtonFontColour ) )
                {
                    Button clearName = findViewById( R.id.ClearName );
                    clearName.setTextColor( applyTextSelector( FileUtil.convertToColorInt( defaultExtraButtonFontColour ),
                                                               FileUtil.convertToColorInt( selectedExtraButtonFontColour ) ) );

                    Button clearSignature = findViewById( R.id.ClearSignature );
                    clearSignature.setTextColor( applyTextSelector( FileUtil.convertToColorInt( defaultExtraButtonFontColour ),
                                                                    FileUtil.convertToColorInt( selectedExtraButtonFontColour ) ) );

                    Button cancelSignature = findViewById( R.id.cancelSignature );
                    cancelSignature.setTextColor( applyTextSelector( FileUtil.convertToColorInt( defaultExtraButtonFontColour ),
                                                                     FileUtil.convertToColorInt( selectedExtraButtonFontColour ) ) );

                    Button saveSignature = findViewById( R.id.saveSignature );
                    saveSignature.setTextColor( applyTextSelector( FileUtil.convertToColorInt( defaultExtraButtonFontColour ),
                                                                   FileUtil.convertToColorInt( selectedExtraButtonFontColour ) ) );
                }
            }
        }
    }

    /**
     * super is not called, so Back never closes the screen; the flag stays set and a toast points
     * to Save or Cancel.
     */
    @Override
    public void onBackPressed()
    {
        isSignatureActivityOnTop = true;
        Toast.makeText( this, "Please click Save or Cancel, to go back", Toast.LENGTH_SHORT ).show();
    }
}

/*
 * Shows the installation report for the current appointment and lets the engineer save it, go back
 * to the items screen or go on to job completion. The screen shows the unit's make, model and
 * type, an editable repair description and a table of attached parts. The Previous, Next and save
 * buttons first check the description, and when it is blank they go through a warning dialog keyed
 * by an Actions value before continuing. Saving runs putAppointment, which queues an update only
 * when the description changed, then checkNewReNotesIsAddedOrNot_thenFinish, which may ask for
 * engineer notes before finishServiceReportActivity closes the screen. Repair description
 * templates come from a lookup response cached in AbstractActivity and are chosen through request
 * code 106.
 */
package com.syneren.remoteengineering;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.syneren.remoteengineering.beans.UploadItem;
import com.syneren.remoteengineering.beans.appointment.Appointment;
import com.syneren.remoteengineering.beans.appointment.Part;
import com.syneren.remoteengineering.beans.appointment.ServiceHistory;
import com.syneren.remoteengineering.beans.appointment.UnitDetails;
import com.syneren.remoteengineering.beans.lookups.RepairDescription;
import com.syneren.remoteengineering.beans.request.AbstractRequest;
import com.syneren.remoteengineering.beans.request.DeleteParts;
import com.syneren.remoteengineering.beans.response.AbstractResponse;
import com.syneren.remoteengineering.beans.response.LookupRepairDescriptionsResponse;
import com.syneren.remoteengineering.beans.response.RemoteEngineeringAppThemeResponse;
import com.syneren.remoteengineering.bgtasks.XStreamTask;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.utils.RequiredFieldTextWatcher;
import com.syneren.remoteengineering.utils.ThemeUtil;

import java.util.ArrayList;

/**
 * Extends AbstractActivity, whose inherited state (settings bean, current appointment, dbHelper,
 * isNewNotesAddedToTheAppmnt) and helper methods this screen relies on throughout.
 */
public class InstallationReportActivity extends AbstractActivity {

    /**
     * Remembers which button raised the blank-description warning, so the dialog's continue choice
     * can resume that same flow.
     */
    private enum Actions {
        Finish, Previous, Next
    }

    /**
     * Service history of the appointment loaded in onCreate. It may be null, in which case the
     * description field starts empty.
     */
    private ServiceHistory serivceHistoryDetails;
    private UnitDetails unitdetails;
    private EditText descriptionTextView;
    private TextView PartsforJob;
    private Button plus_button, AddContactHistory, AddReNotes;
    private TextView dialog_cancel_button, dialog_save_and_close_button;
    /**
     * Parts attached to the current appointment as read in onCreate, used to build the parts
     * table.
     */
    private ArrayList<Part> datas;

    private RequiredFieldTextWatcher requiredFieldRepairDesc;
    /**
     * Set only on the Next path and read by finishServiceReportActivity. It must be set before
     * putAppointment runs, because that call may close the screen straight away.
     */
    private boolean isNextBtnClicked = false;
    /**
     * Becomes true once the engineer chooses to continue without notes, or when reminders are off,
     * so that the notes check lets the screen close.
     */
    private boolean isContinueWithoutNotesClicked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the inflated layout picks up the dialog
        // and font-size styles.
        ThemeUtil.applyDialogTheme(this, getSettingsBean().isAppliedLargeFontTheme(), false);
        setContentView(R.layout.activity_installation_report);
        applyDialogActivityWidth();

        // Watches the description field and drives its required-field marker. It is attached
        // further down, once the EditText has been looked up.
        requiredFieldRepairDesc = new RequiredFieldTextWatcher(findViewById(R.id.repairdescription_required));
        findViewById(R.id.prev).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // descriptionTextView is read when the click happens, and by then onCreate has
                // assigned it. A non-blank description goes straight back to the items screen; a
                // blank one asks first.
                if(AppointmentUtil.isNotNull(descriptionTextView.getEditableText().toString())) {
                    startAddItemsScreen();
                } else {
                    show_ModelDialog_RepairDesc(Actions.Previous);
                }
            }
        });

        findViewById(R.id.next).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(AppointmentUtil.isNotNull(descriptionTextView.getEditableText().toString())) {
                    // The flag is set before saving so that, once the save and notes check finish,
                    // the screen moves on to job completion instead of just closing.
                    isNextBtnClicked = true;
                    putAppointment();
                } else {
                    show_ModelDialog_RepairDesc(Actions.Next);
                }
            }
        });
        descriptionTextView = (EditText) findViewById(R.id.DescriptionOfRepair);
        descriptionTextView.addTextChangedListener(requiredFieldRepairDesc);
        PartsforJob = (TextView) findViewById(R.id.PartsforJob);
        plus_button = (Button) findViewById(R.id.plus_button);
        dialog_save_and_close_button = (TextView) findViewById(R.id.dialog_save_and_close_button);
        dialog_cancel_button = (TextView) findViewById(R.id.dialog_cancel_button);
        hackToHandleFourScrollViews();

        setOnClickListenerLookupRepairDescriptionsResponse();

        // Save-and-close follows the same path as Next but leaves isNextBtnClicked false, so the
        // screen only closes.
        dialog_save_and_close_button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(AppointmentUtil.isNotNull(descriptionTextView.getEditableText().toString())) {
                    putAppointment();
                } else {
                    show_ModelDialog_RepairDesc(Actions.Finish);
                }
            }
        });
        dialog_cancel_button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // add contact history button
        AddContactHistory = (Button) findViewById(R.id.Add_Contact_History);
        AddContactHistory.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(InstallationReportActivity.this, AddContactHistoryActivity.class);
                startActivity(i);

            }
        });
        // Add ReNotes button
        AddReNotes = (Button) findViewById(R.id.Add_Re_Notes);
        AddReNotes.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(InstallationReportActivity.this, AddRemoteEngineerNotesActivity.class);
                startActivity(i);
            }
        });
        findViewById(R.id.takePhoto_id).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InstallationReportActivity.this, PhotoGridActivity.class);
                // Passes the resource id itself, not the string text, as the photo grid's marker
                // for this context.
                intent.putExtra("which", R.string.INSTALLATION);
                startActivity(intent);
            }
        });
        // With no current appointment, the unit fields, the description and the parts table stay
        // empty, and the parts count label keeps its layout text.
        Appointment appointment = getCurrentAppointment();

        if(appointment != null) {
            showRepeatRepairNotes(appointment);
            serivceHistoryDetails = appointment.getServiceHistory();
            unitdetails = appointment.getUnitDetails();

            ((TextView) this.findViewById(R.id.Make)).setText(unitdetails.getMake());

            ((TextView) this.findViewById(R.id.Model)).setText(unitdetails.getModel());

            ((TextView) this.findViewById(R.id.product)).setText(unitdetails.getUnitType());

            // Example: an appointment with no service history gives an empty field, so pressing
            // Next will raise the warning dialog.
            descriptionTextView.setText(serivceHistoryDetails != null ? serivceHistoryDetails.getDescriptionOfRepair() : "");

            datas = appointment.getPartsAttached();
            initParts(datas);

            // The service manual link needs both the Skyline setting and a model ID; if either is
            // missing the link is not added.
            if(getSettingsBean().isSkylineURLChoosed() && AppointmentUtil.isNotNull(appointment.getUnitDetails().getModelID()))
                displayServiceManualLink(appointment.getUnitDetails().getModelID());
        }

        // Runs last so the theme colours override the styles already set on the views looked up
        // above.
        applyCustomThemeColors();
    }

    /**
     * Applies each colour from the server theme only when it is present; missing ones keep the
     * layout defaults. Button backgrounds need both the default and the selected colour. Button
     * text colours are applied only inside that branch, so all four button colours must be present
     * for the text colours to change.
     */
    private void applyCustomThemeColors() {
        RemoteEngineeringAppThemeResponse themeResponse = getRemoteEngineeringAppThemeResponse();

        if(themeResponse != null && themeResponse.getAppTheme() != null) {
            String headerBackgroundColour = themeResponse.getAppTheme().getHeaderBackGroundColour();
            String tilesBackgroundColour = themeResponse.getAppTheme().getTilesBackgroundColour();
            String globalBackgroundColour = themeResponse.getAppTheme().getGlobalBackgroundColour();
            String defaultButtonColour = themeResponse.getAppTheme().getDefaultButtonColour();
            String selectedButtonColour = themeResponse.getAppTheme().getSelectedButtonColour();
            String headerFontColour = themeResponse.getAppTheme().getHeaderFontColour();
            String screenFontColour = themeResponse.getAppTheme().getScreenFontColour();
            String defaultbuttonFontColour = themeResponse.getAppTheme().getDefaultButtonFontColour();
            String selectedbuttonFontColour = themeResponse.getAppTheme().getSelectedButtonFontColour();


            if (AppointmentUtil.isNotNull(headerFontColour)) {
                applyFontColour((ViewGroup)findViewById(R.id.titleBar), FileUtil.convertToColorInt(headerFontColour));
            }

            if (AppointmentUtil.isNotNull(headerBackgroundColour)) {
                findViewById(R.id.titleBar).setBackgroundColor(FileUtil.convertToColorInt(headerBackgroundColour));
            }

            AppointmentUtil.isNotNull(tilesBackgroundColour);

            if (AppointmentUtil.isNotNull(globalBackgroundColour)) {
                findViewById(R.id.globalLayout).setBackgroundColor(FileUtil.convertToColorInt(globalBackgroundColour));
            }


            if (AppointmentUtil.isNotNull(screenFontColour)) {
                // Only the photo tile's children get the screen font colour here.
                applyFontColour((ViewGroup)findViewById(R.id.takePhoto_id), FileUtil.convertToColorInt(screenFontColour));
            }

            if (AppointmentUtil.isNotNull(defaultButtonColour) && AppointmentUtil.isNotNull(selectedButtonColour)) {
                dialog_cancel_button.setBackground(applyButtonSelector(FileUtil.convertToColorInt(defaultButtonColour), FileUtil.convertToColorInt(selectedButtonColour)));
                dialog_save_and_close_button.setBackground(applyButtonSelector(FileUtil.convertToColorInt(defaultButtonColour), FileUtil.convertToColorInt(selectedButtonColour)));
                AddReNotes.setBackground(applyButtonSelector(FileUtil.convertToColorInt(defaultButtonColour), FileUtil.convertToColorInt(selectedButtonColour)));
                AddContactHistory.setBackground(applyButtonSelector(FileUtil.convertToColorInt(defaultButtonColour), FileUtil.convertToColorInt(selectedButtonColour)));

                if (AppointmentUtil.isNotNull(defaultbuttonFontColour) && AppointmentUtil.isNotNull(selectedbuttonFontColour)) {
                    dialog_cancel_button.setTextColor(applyTextSelector(FileUtil.convertToColorInt(defaultbuttonFontColour), FileUtil.convertToColorInt(selectedbuttonFontColour)));
                    dialog_save_and_close_button.setTextColor(applyTextSelector(FileUtil.convertToColorInt(defaultbuttonFontColour), FileUtil.convertToColorInt(selectedbuttonFontColour)));
                    AddReNotes.setTextColor(applyTextSelector(FileUtil.convertToColorInt(defaultbuttonFontColour), FileUtil.convertToColorInt(selectedbuttonFontColour)));
                    AddContactHistory.setTextColor(applyTextSelector(FileUtil.convertToColorInt(defaultbuttonFontColour), FileUtil.convertToColorInt(selectedbuttonFontColour)));
                }
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkContactHistorySizeAndPrepareArrayLists();
        loadContactHistoryInTable();
        loadReNotesInTable();
    }

    /**
     * Sends only what changed: a fresh Appointment carrying just the app ID and a new
     * ServiceHistory with the description. The cached appointment is updated in place so it holds
     * the new text. Example: cached text "Replaced fuse" and typed text "Replaced fuse" queue no
     * request, while typed text "Replaced fuse and seal" queues one. Either way, the notes check
     * and close follow.
     */
    protected void putAppointment() {
        String descTxt = descriptionTextView.getText().toString();
        boolean changed = false;
        Appointment appointment4Update = getCurrentAppointment();
        // use a new appointment object to do update, otherwise use current
        // appointment is not convenient.
        Appointment app = new Appointment();
        // A missing service history always counts as a change, even when the text is empty, so the
        // first save creates the history.
        if(appointment4Update != null && (appointment4Update.getServiceHistory() == null || !AppointmentUtil.isStringEquals(descTxt, appointment4Update.getServiceHistory().getDescriptionOfRepair()))) {
            changed = true;
            ServiceHistory history = new ServiceHistory();
            history.setDescriptionOfRepair(descTxt);
            app.setServiceHistory(history);
            // The cached history is reused when present so any other fields it holds are kept;
            // only its description is overwritten.
            if(appointment4Update.getServiceHistory() == null) {
                appointment4Update.setServiceHistory(history);
            } else {
                appointment4Update.getServiceHistory().setDescriptionOfRepair(descTxt);
            }
        }
        if(changed) {
            app.setAppID(appointment4Update.getAppID());
            startPutAppointmentDetails(app, null, "Installation-Report");
        }

        // Runs whether or not an update was queued.
        checkNewReNotesIsAddedOrNot_thenFinish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results that carry data are handled here; request codes of 100 and below
        // go straight to the superclass.
        if(data != null && resultCode == RESULT_OK) {
            if(requestCode > 100) {
                String result = data.getStringExtra("REQUESTCODE_RESULT_STRING");
                // 106 is the code used when opening the repair description picker. A picked title
                // that matches a lookup entry appends that entry's full text. Otherwise the raw
                // result followed by ": " is appended, so the engineer can type after it. Text is
                // always appended, never replacing what is already in the field.
                if(requestCode == 106) {
                    boolean isIn = false;
                    for(RepairDescription item : AbstractActivity.getLookupRepairDescriptionsResponse().getRepairDescriptions()) {
                        if(item.getTitle().equals(result)) {
                            isIn = true;
                            descriptionTextView.append(item.getText());
                            break;
                        }
                    }
                    if(!isIn) {
                        descriptionTextView.append(result + ": ");
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Rebuilds the parts table and the count label from the given list; a null list just shows a
     * count of 0.
     */
    private void initParts(ArrayList<Part> datas) {
        if(datas != null) {
            PartsforJob.setText(getString(R.string.Parts_for_Job) + " " + datas.size());
            TableLayout tableLayout = (TableLayout) findViewById(R.id.AddPartsTableLayout);
            int childCount = tableLayout.getChildCount();
            // The pre-decrement keeps index 0, the header row. Example: four children removes
            // indexes 3, 2 and 1 and leaves only the header, so repeated calls do not duplicate
            // rows.
            while(--childCount >= 1) {
                tableLayout.removeViewAt(childCount);// remove all rows but the first
            }
            tableLayout.setColumnShrinkable(3, true);
            tableLayout.setStretchAllColumns(true);
            // Walks the list from last to first, so the part at the highest index appears at the
            // top of the table.
            for(int i = datas.size() - 1; i >= 0; i--) {
                final Part data = datas.get(i);
                TableRow tableRow = new TableRow(this);
                TextView partNo = new TextView(this);
                partNo.setText(data.getPartNo());
                partNo.setPadding((int) getResources().getDimension(R.dimen.spacing_20), 0, 0, 0);
                if(getSettingsBean().isAppliedLargeFontTheme()) {
                   partNo.setTextAppearance(this, R.style.large_content_text_28);
                } else {
                   partNo.setTextAppearance(this, R.style.content_text);
                }
                TextView description = new TextView(this);
                description.setText(data.getDescription());
                description.setPadding((int) getResources().getDimension(R.dimen.spacing_20), 0, 0, 0);
                if(getSettingsBean().isAppliedLargeFontTheme()) {
                   description.setTextAppearance(this, R.style.large_content_text_28);
                } else {
                   description.setTextAppearance(this, R.style.content_text);
                }
                TextView quantity = new TextView(this);
                quantity.setText(data.getQuantity());
                quantity.setPadding((int) getResources().getDimension(R.dimen.spacing_20), 0, 0, 0);
                if(getSettingsBean().isAppliedLargeFontTheme()) {
                   quantity.setTextAppearance(this, R.style.large_content_text_28);
                } else {
                   quantity.setTextAppearance(this, R.style.content_text);
                }
                TextView status = new TextView(this);
                status.setText(data.getPartStatus());
                status.setPadding((int) getResources().getDimension(R.dimen.spacing_20), 0, 0, 0);
                if(getSettingsBean().isAppliedLargeFontTheme()) {
                   status.setTextAppearance(this, R.style.large_content_text_28);
                } else {
                   status.setTextAppearance(this, R.style.content_text);
                }
                // Each row gets its own delete icon, and its listener captures that row's Part
                // through the final local variable.
                ImageView delete = new ImageView(this);
                delete.setImageDrawable(getResources().getDrawable(R.drawable.red_cross));
                delete.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The message is the part number, followed by ", " and the description
                        // only when a description is present.
                        new AlertDialog.Builder(InstallationReportActivity.this).setTitle(getString(R.string.Delete_Part_Tips)).setMessage(
                                        data.getPartNo() + (!AppointmentUtil.isNotNull(data.getDescription()) ? "" : ", " + data.getDescription())).setNegativeButton(getString(R.string.No), new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface arg0, int arg1) {
                            }
                        }).setPositiveButton(getString(R.string.Yes), new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface arg0, int arg1) {
                                // A part without an ID is not sent for deletion; the dialog just
                                // closes.
                                if(AppointmentUtil.isNotNull(data.getPartID()))
                                    deletePart(data);
                            }
                        }).show();
                    }
                });
                tableRow.addView(partNo);
                tableRow.addView(description);
                tableRow.addView(quantity);
                tableRow.addView(status);
                tableRow.addView(delete);

                tableLayout.addView(tableRow);
            }
        } else {
            PartsforJob.setText(getString(R.string.Parts_for_Job) + " " + 0);
        }
    }

    /**
     * The plus button fetches the repair description lookup the first time it is needed, and
     * afterReceive then opens the picker. Once the lookup is cached, later presses open the picker
     * directly with code 106.
     */
    private void setOnClickListenerLookupRepairDescriptionsResponse() {

        plus_button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(AbstractActivity.getLookupRepairDescriptionsResponse() == null) {
                    sendLookupRepairDescriptions(true);
                } else {
                  startActivityForResultString(AbstractActivity.getLookupRepairDescriptionsResponse().getRepairDescriptionTitles(), 106, false);
                }

            }
        });
    }

    /**
     * Clears the Next flag before leaving so it cannot carry over, then opens job completion only
     * on the Next path; both paths finish this screen.
     */
    private void finishServiceReportActivity() {
        if(isNextBtnClicked) {
            isNextBtnClicked = false;
            Intent i = new Intent(this, CompleteJobActivity.class);
            startActivity(i);
            finish();
        } else {
            finish();
        }
    }

    /**
     * Lets the screen close when new notes were added to the appointment, when reminders are
     * turned off in settings, or once the engineer has chosen to continue; otherwise it asks for
     * notes.
     */
    private void checkNewReNotesIsAddedOrNot_thenFinish() {
        if(isNewNotesAddedToTheAppmnt) {
            finishServiceReportActivity();
        } else {

            if(!getSettingsBean().isShowEngineerNotesReminders())
                isContinueWithoutNotesClicked = true;

            if(isContinueWithoutNotesClicked)
                finishServiceReportActivity();
            else
                show_ModelDialog(getString(R.string.verify_Engineer_Notes));
        }
    }

    /**
     * Queues the delete for upload rather than sending it directly. The request is written to a
     * file and an upload row with status 0 is stored. The UUID returned for that row is set on the
     * request before XStreamTask sends it, which ties the send to its queued entry.
     */
    private void deletePart(Part part) {
        DeleteParts deleteParts = new DeleteParts();
        ArrayList<Part> parts = new ArrayList<Part>();
        String appID = getCurrentAppID();
        part.setAppID(appID);
        parts.add(part);
        deleteParts.setAppID(appID);
        deleteParts.setParts(parts);
        String filename = FileUtil.writeRequestXML(this, getCurrentAppID(), deleteParts);
        UploadItem uploadItem = new UploadItem();
        uploadItem.setAppID(appID);
        uploadItem.setFilename(filename);
        uploadItem.setStatus(0);
        // The job number falls back to an empty string when there is no current appointment.
        uploadItem.setJobNo(getCurrentAppointment() != null ? getCurrentAppointment().getJobDetails().getJobNo() : "");
        uploadItem.setDescription("DeleteParts");

        // Tags the upload for the Skyline host when that setting is chosen; otherwise the host is
        // left unset.
        if(getSettingsBean().isSkylineURLChoosed())
            uploadItem.setHost("SL");

        String uuid = dbHelper.insertOrUpdateUploadItem(uploadItem);
        deleteParts.setUUID(uuid);
        new XStreamTask(this, false, uuid).execute(new AbstractRequest[] { deleteParts });
    }

    /**
     * This screen is finished after starting the items screen, so it is not left beneath it.
     */
    private void startAddItemsScreen() {
        Intent i = new Intent(this, InstallationAddItemsActivity.class);
        startActivity(i);
        finish();
    }

    private void show_ModelDialog(String message) {
        // Skipped while the activity is finishing, so no dialog is attached to a closing window.
        // The dialog is not cancelable, so the engineer must pick one of its two buttons.
        if(!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(message);
            builder.setCancelable(false);
            builder.setNegativeButton(getString(R.string.continue1), new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Setting the flag first makes the repeated check finish the screen rather
                    // than show this dialog again.
                    isContinueWithoutNotesClicked = true;
                    checkNewReNotesIsAddedOrNot_thenFinish();
                }
            });
            builder.setPositiveButton(getString(R.string.Add_RemoteEngineer_Notes), new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    // Opens the notes screen without closing this one. The save flow is not
                    // resumed, so the engineer saves again after returning.
                    Intent i = new Intent(InstallationReportActivity.this, AddRemoteEngineerNotesActivity.class);
                    startActivity(i);
                }
            });

            builder.create();
            builder.show();
        }
    }

    /**
     * The negative button carries the Yes label and continues with the remembered action despite
     * the blank description. The positive button carries the No label and keeps the engineer here,
     * with focus on the description. The Next case sets its flag again because the button click
     * skipped that step when the text was blank.
     */
    private void show_ModelDialog_RepairDesc(final Actions actionToContinue) {
        if(!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.Warning_Enter_Repair_Desc));
            builder.setCancelable(false);
            builder.setNegativeButton(getString(R.string.Yes), new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    switch (actionToContinue) {
                        case Finish:
                            putAppointment();
                            break;
                        case Previous:
                            startAddItemsScreen();
                            break;
                        case Next:
                            isNextBtnClicked = true;
                            putAppointment();
                            break;
                        default:
                            break;
                    }
                }
            });
            builder.setPositiveButton(getString(R.string.No), new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    descriptionTextView.requestFocus();
                }
            });

            builder.create();
            builder.show();
        }
    }

    @Override
    public void afterReceive(AbstractResponse[] response) {
        super.afterReceive(response);
        for (AbstractResponse abstractResponse : response) {
            if (abstractResponse instanceof LookupRepairDescriptionsResponse) {
                AbstractActivity.setLookupRepairDescriptionsResponse((LookupRepairDescriptionsResponse) abstractResponse);
                startActivityForResultString(AbstractActivity.getLookupRepairDescriptionsResponse().getRepairDescriptionTitles(), 106, false);
            }
        }
    }
}

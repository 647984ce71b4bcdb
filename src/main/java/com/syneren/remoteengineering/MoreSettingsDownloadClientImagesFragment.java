/*
 * Lists clients that have logo URLs as table rows under a header row, each showing the name, the
 * logo file name, whether that file is already in client_logos on the device, and a check box.
 * Rows are built in onCreateView and rebuilt, with the header kept, whenever the page becomes
 * visible to the user again. Client data is fetched from the activity's database helper each time.
 * The download button gathers the logo URLs of the checked rows and hands them to
 * DownloadClientLogoFromURLs; with none checked it shows a mandatory-field toast.
 */
package com.syneren.remoteengineering;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.syneren.remoteengineering.beans.RawClients;
import com.syneren.remoteengineering.bgtasks.DownloadClientLogoFromURLs;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.CommonUtils;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.utils.MorePageFragmentListener;
import com.syneren.remoteengineering.widget.GreenCheckBox;

import java.util.ArrayList;

public class MoreSettingsDownloadClientImagesFragment extends Fragment {

    private SettingsActivity settingsActivity;
    private TableLayout tlClients;
    /**
     * Rebuilt on every download click by isSelectedAnyClientLogoToDownload and read right after
     * it; it holds logo URLs, not file names.
     */
    private ArrayList<String> selectedClientsURLsData;

    private MorePageFragmentListener morePageListener;

    /**
     * The listener lives only in a field and not in the arguments, so a page the system recreated
     * has none, and backPressed then does nothing.
     */
    public static MoreSettingsDownloadClientImagesFragment createInstance(MorePageFragmentListener morePageListener){
        MoreSettingsDownloadClientImagesFragment morePageFragment=new MoreSettingsDownloadClientImagesFragment();
        morePageFragment.morePageListener=morePageListener;
        return morePageFragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Log.d("MorSetngsDwnldClntImg", "Visible " + isVisibleToUser);
        // tlClients is null until onCreateView has run, so visibility hints that arrive before the
        // view exists are ignored and the first fill is left to onCreateView.
        if (isVisibleToUser && tlClients != null) {
            ArrayList<RawClients> clients = settingsActivity.getDbHelper().getClientDataWithUrls();
            // When the query returns nothing, isDataAvailable shows its toast and the old rows
            // stay. Otherwise every row after the header at index 0 is removed first, for example
            // 5 children become 1, so refilling does not duplicate rows.
            if (isDataAvailable(clients)) {
                Log.d("MorSetngsDwnldClntImg", "Reloading ClientLogos data");
                if (tlClients.getChildCount() > 1) {
                    tlClients.removeViews(1, tlClients.getChildCount() - 1);
                }
                initClientsData(clients);
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        settingsActivity = (SettingsActivity) getActivity();

        View view = inflater.inflate(R.layout.fragment_download_client_images, null);
        tlClients = (TableLayout) view.findViewById(R.id.clientsLayout);
        Button btnDownloadCL = (Button) view.findViewById(R.id.btnDownloadCL);

        // Without lookup data a plain toast is shown and the table keeps only its header; with
        // lookup data but no client URLs, isDataAvailable shows its own toast instead.
        if (!settingsActivity.getDbHelper().isClientsDataAvailable()){
            settingsActivity.makeToast("Please download Lookup to see data");
        }else {

            ArrayList<RawClients> clients = settingsActivity.getDbHelper().getClientDataWithUrls();
            if (isDataAvailable(clients)) {
                initClientsData(clients);
            }
        }

        btnDownloadCL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(isSelectedAnyClientLogoToDownload()){
                    // The presized array lets toArray fill it in place, and the count passed
                    // alongside is the same list size.
                    String[] entities=new String[selectedClientsURLsData.size()];
                    entities=selectedClientsURLsData.toArray(entities);
                    new DownloadClientLogoFromURLs(settingsActivity, selectedClientsURLsData.size(), true).execute(entities);
                }else{
                    settingsActivity.makeToast(String.format(
                            getString(R.string.field_mandatory),
                            " Client to Download Logo"));
                }

            }
        });

        this.applyCustomThemeColors(view);
        return view;
    }


    private void updateOnDeviceColText(){

        if(tlClients!=null){
            int childCount = tlClients.getChildCount();
            while (--childCount >= 1) {
                TableRow currentRow = (TableRow) tlClients.getChildAt(childCount);
                GreenCheckBox chkClient = (GreenCheckBox) currentRow.getChildAt(3);
                TextView txtOnDevice=(TextView) currentRow.getChildAt(2);

                if (txtOnDevice != null && chkClient != null) {
                    RawClients clientData = (RawClients) chkClient.getTag();
                    String fileName=FileUtil.getModelIdFileNameFromHttpURL(clientData.getClientLogo());
                    if(FileUtil.isPhotoFileExists(settingsActivity, "/client_logos/", fileName)){
                        txtOnDevice.setText("YES");
                    }
                    else{
                        txtOnDevice.setText("NO");
                    }
                }
            }
        }
    }

    /**
     * Every row except the last gets a bottom border: with 3 clients, rows 1 and 2 are bordered
     * and row 3 is not.
     */
    private void initClientsData(ArrayList<RawClients> clients) {
        int rowNumber = 0;
        for (RawClients client : clients) {
            ++rowNumber;
            TableRow tr_head = addNewClientsRow(client);
            if (rowNumber != clients.size()) {
                tr_head.setBackgroundResource(R.drawable.border_bottom_blue);
            }
            tlClients.addView(tr_head);
        }
    }

    /**
     * Children are added in a fixed order, with the name at 0, the logo file name at 1, the
     * on-device text at 2 and the check box at 3, and the selection loop reads the check box back
     * by that index.
     */
    private TableRow addNewClientsRow(RawClients client) {
        TableRow row = new TableRow(settingsActivity);
        row.setBackgroundColor(getResources().getColor(R.color.white));
        TextView colName = new TextView(settingsActivity);
        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        colName.setLayoutParams(layoutParams);
        colName.setGravity(Gravity.CENTER_VERTICAL);
        colName.setBackgroundResource(R.drawable.border_right_gray);
        colName.setPadding((int)getResources().getDimension(R.dimen.spacing_5), 0,
                (int)getResources().getDimension(R.dimen.spacing_5), 0);
        // Each text column picks the large or the normal row style from the settings bean's large
        // font flag.
        if(AbstractActivity.getSettingsBean().isAppliedLargeFontTheme()){
            colName.setTextAppearance(settingsActivity, R.style.large_form_row_text);
        }else{
            colName.setTextAppearance(settingsActivity, R.style.form_row_text);
        }
        colName.setText(CommonUtils.breakLines(client.getClientName(), 20));

        TextView colId = new TextView(settingsActivity);
        colId.setGravity(Gravity.CENTER);
        colId.setLayoutParams(new TableRow.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        colId.setBackgroundResource(R.drawable.border_right_gray);
        colId.setPadding((int)getResources().getDimension(R.dimen.spacing_5), 0,
                (int)getResources().getDimension(R.dimen.spacing_5), 0);
        if(AbstractActivity.getSettingsBean().isAppliedLargeFontTheme()){
            colId.setTextAppearance(settingsActivity, R.style.large_form_row_text);
        }else{
            colId.setTextAppearance(settingsActivity, R.style.form_row_text);
        }
        colId.setText(CommonUtils.breakLines(FileUtil.getModelIdFileNameFromHttpURL(client.getClientLogo()), 23));

        TextView colOnDevice = new TextView(settingsActivity);
        colOnDevice.setBackgroundResource(R.drawable.border_right_gray);
        colOnDevice.setLayoutParams(new TableRow.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        colOnDevice.setGravity(Gravity.CENTER);
        colOnDevice.setPadding((int)getResources().getDimension(R.dimen.spacing_5), 0,
                (int)getResources().getDimension(R.dimen.spacing_5), 0);
        if(AbstractActivity.getSettingsBean().isAppliedLargeFontTheme()){
            colOnDevice.setTextAppearance(settingsActivity, R.style.large_form_row_text);
        }else{
            colOnDevice.setTextAppearance(settingsActivity, R.style.form_row_text);
        }
        // The file name comes from the logo URL, the same way as the ID column, and its presence
        // under /client_logos/ decides between YES and NO.
        String fileName=FileUtil.getModelIdFileNameFromHttpURL(client.getClientLogo());
        if(FileUtil.isPhotoFileExists(settingsActivity, "/client_logos/", fileName)) {
            colOnDevice.setText("YES");
        }
        else{
            colOnDevice.setText("NO");
        }

        GreenCheckBox chkSelectAll = new GreenCheckBox(settingsActivity, null);
        chkSelectAll.setChecked(false);
        // The tag carries the whole client, so the selection loop can read its logo URL back from
        // the check box alone.
        chkSelectAll.setTag(client);

        TableRow.LayoutParams chkLayoutParams = new TableRow.LayoutParams();
        chkLayoutParams.setMargins((int) getResources().getDimension(R.dimen.spacing_5),
                (int) getResources().getDimension(R.dimen.spacing_5),
                (int) getResources().getDimension(R.dimen.spacing_5), (int) getResources().getDimension(R.dimen.spacing_5));
        chkLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        chkSelectAll.setLayoutParams(chkLayoutParams);
        row.addView(colName);
        row.addView(colId);
        row.addView(colOnDevice);
        row.addView(chkSelectAll);


        chkSelectAll.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                GreenCheckBox checkBox = (GreenCheckBox) v;

                if (checkBox != null) {
                    if (checkBox.isChecked()) {
                        checkBox.setChecked(false);
                    } else {
                        checkBox.setChecked(true);
                    }
                }
            }
        });
        row.setGravity(Gravity.CENTER_VERTICAL);
        return row;
    }

    /**
     * Walks children from the last down to index 1, skipping the header at 0, so URLs are
     * collected in reverse table order; returns true when at least one box is checked.
     */
    private boolean isSelectedAnyClientLogoToDownload() {
        boolean isSelected = false;
        selectedClientsURLsData = new ArrayList<>();
        int childCount = tlClients.getChildCount();
        while (--childCount >= 1) {
            TableRow currentRow = (TableRow) tlClients.getChildAt(childCount);
            GreenCheckBox checkCl = (GreenCheckBox) currentRow.getChildAt(3);
            if (checkCl != null && checkCl.isChecked()) {
                RawClients client = (RawClients) checkCl.getTag();
                selectedClientsURLsData.add(client.getClientLogo());
                isSelected = true;
            }
        }
        return isSelected;
    }

    /**
     * Returns false for a null or empty list and also shows the
     * Lookups_data_downloaded_but_no_image toast, so neither caller needs its own message for that
     * case.
     */
    private boolean isDataAvailable(ArrayList<RawClients> clients) {
        if (null != clients && clients.size() > 0) {
            return true;
        } else {
            settingsActivity.makeToast(getString(R.string.Lookups_data_downloaded_but_no_image));
            return false;
        }
    }

    /**
     * Only the global background colour is applied, to the tabCountry view, and only when a theme
     * response exists and the activity holds that colour.
     */
    private void applyCustomThemeColors(View view) {

        if (AbstractActivity.getRemoteEngineeringAppThemeResponse() != null) {

            /**
             * Global Background Color
             */
            if (AppointmentUtil.isNotNull(settingsActivity.GlobalBackgroundColour)) {
                view.findViewById(R.id.tabCountry).setBackgroundColor(FileUtil.convertToColorInt(settingsActivity.GlobalBackgroundColour));
            }

        }
    }

    public void backPressed(){

        // Leaves through the listener with index 0 and an empty string, the same way as the
        // device-location page; a page the system recreated has no listener and stays.
        if (morePageListener != null) {
            morePageListener.onSwitchToNextFragment(0, "");
        }

    }
}

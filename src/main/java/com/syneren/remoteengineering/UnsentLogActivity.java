/*
 * Reads the job number, description and uuid from the launching intent, turns each logged send
 * attempt for that uuid into one text line, and shows the lines in a plain list with a placeholder
 * view when there are none. Nothing is written back; Close only finishes the screen.
 */
package com.syneren.remoteengineering;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syneren.remoteengineering.beans.UploadItemLog;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.ThemeUtil;

import java.util.ArrayList;

/**
 * Shows the send attempts logged for one queued update (Upload_log_t rows of the "uuid" extra,
 * newest first) under its job number and description, as UnsentUpdatesActivity passes them.
 */
public class UnsentLogActivity extends AbstractActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtil.applyDialogTheme(this, getSettingsBean().isAppliedLargeFontTheme(), false);
        setContentView(R.layout.activity_unsent_log);
        applyDialogActivityWidth();
        TAG = "UnsentLogActivity";

        ((TextView) findViewById(R.id.tvJobNo)).setText(getIntent().getStringExtra("jobNo"));
        String description = getIntent().getStringExtra("description");
        // The description extra is optional; when it is absent, the layout's own text stays.
        // Html.fromHtml renders any markup the description holds.
        if (description != null) {
            ((TextView) findViewById(R.id.tvDescription)).setText(Html.fromHtml(description));
        }

        ArrayList<String> logLines = new ArrayList<>();
        for (UploadItemLog log : dbHelper.queryUploadItemLogByUUID(getIntent().getStringExtra("uuid"))) {
            // s_log_line takes two arguments in this order: the update time first, then the
            // created time.
            String line = String.format(getString(R.string.s_log_line), log.getUpdate(), log.getCreated());
            // A second line is added only when AppointmentUtil.isNotNull accepts the response
            // code, the description, or both.
            if (AppointmentUtil.isNotNull(log.getResponseCode()) || AppointmentUtil.isNotNull(log.getResponseDescription())) {
                // Each part is null-checked on its own, so code "500" with no description gives
                // "\n500 ", and a description with no code gives only the description.
                line += "\n" + (log.getResponseCode() != null ? log.getResponseCode() + " " : "")
                        + (log.getResponseDescription() != null ? log.getResponseDescription() : "");
            }
            logLines.add(line);
        }
        ListView lvLogs = (ListView) findViewById(R.id.lvLogs);
        // tvNoLogs is shown instead of the list whenever logLines is empty, for example when no
        // log rows match the uuid.
        lvLogs.setEmptyView(findViewById(R.id.tvNoLogs));
        lvLogs.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, logLines));

        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

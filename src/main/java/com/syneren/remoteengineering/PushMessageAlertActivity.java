package com.syneren.remoteengineering;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syneren.remoteengineering.beans.MessageBean;
import com.syneren.remoteengineering.utils.ThemeUtil;

import java.util.ArrayList;

/**
 * In-app alert for a message pushed by the server while the app is open. The message was stored in
 * SkylineMessages_t before this opens; the "messageids" extra names it. A message sent without an
 * ID is found as the newest stored message.
 */
public class PushMessageAlertActivity extends AbstractActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtil.applyDialogTheme(this, getSettingsBean().isAppliedLargeFontTheme(), true);
        setContentView(R.layout.activity_push_message_alert);
        TAG = "PushMessageAlertActivity";

        MessageBean messageBean = dbHelper.queryMessageBeanWithMessageID(getIntent().getStringExtra("messageids"));
        if (messageBean == null) {
            ArrayList<MessageBean> messageBeans = dbHelper.queryMessageBeans();
            if (messageBeans.size() > 0) {
                messageBean = messageBeans.get(messageBeans.size() - 1);
            }
        }
        if (messageBean != null) {
            ((TextView) findViewById(R.id.tvMessageFrom)).setText(String.format(getString(R.string.s_message_from),
                    messageBean.getMessageSender(), messageBean.getMessageTime()));
            ((TextView) findViewById(R.id.tvMessage)).setText(messageBean.getMessage());
        }

        findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

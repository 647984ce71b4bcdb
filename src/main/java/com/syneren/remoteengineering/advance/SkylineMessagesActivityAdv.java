/*
 * Shows a chat-style list of messages stored in the local database, with one table row per message
 * laid out according to its sender. The list is rebuilt from the database on resume, on the clear
 * button, and when a broadcast with the add-message action arrives. Sending stores the new message
 * and appends only its row. The inherited isSkylineMessagesScreenDisplayed flag is true while the
 * screen is resumed and false after cancel or back. The receiver is registered in onCreate and
 * unregistered by whichever of cancel, back or destroy comes first.
 */
package com.syneren.remoteengineering.advance;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.syneren.remoteengineering.AbstractActivity;
import com.syneren.remoteengineering.R;
import com.syneren.remoteengineering.beans.MessageBean;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.DateUtil;
import com.syneren.remoteengineering.utils.ThemeUtil;
import com.syneren.remoteengineering.widget.InteractiveScrollView;

import java.util.ArrayList;

public class SkylineMessagesActivityAdv extends AbstractActivity {

	private static final String TAG = SkylineMessagesActivityAdv.class.getCanonicalName();
	private TableLayout tblSkylineMsgs;
	private InteractiveScrollView fromStockScrollView;
	private LayoutInflater inflater;
	private EditText etMsg;
	private ImageButton btnSendMsg;
	private BroadcastReceiver broadcastReceiver;	
	private ArrayList<MessageBean> slMessages;
	private TextView reQTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ThemeUtil.applyDialogTheme(this, getSettingsBean().isAppliedLargeFontTheme(),false);
		setContentView(R.layout.activity_skyline_messages);
		applyDialogActivityWidth();
		tblSkylineMsgs = (TableLayout) findViewById(R.id.tblSkylineMessages);
		fromStockScrollView =(InteractiveScrollView) findViewById(R.id.fromStockScrollView);
		etMsg = (EditText) findViewById(R.id.etMsg);
		btnSendMsg = (ImageButton) findViewById(R.id.sendMsg);

		// With smooth scrolling off, fullScroll in scrollToDown jumps straight to the end.
		fromStockScrollView.setSmoothScrollingEnabled(false);
		fromStockScrollView.setOnBottomReachedListener(new InteractiveScrollView.OnBottomReachedListener() {

			@Override
			public void onBottomReached() {

			}
		});
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				isSkylineMessagesScreenDisplayed = false;

				// The null check plus nulling the field means the receiver is unregistered at most
				// once across cancel, back and destroy; unregisterReceiver throws
				// IllegalArgumentException for a receiver that is not registered.
				if(broadcastReceiver != null){
					unregisterReceiver(broadcastReceiver);
					broadcastReceiver = null;
				}
				finish();
			}
		});
		
		findViewById(R.id.clearMsgs).setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				// After the table is deleted, the query returns an empty list, so
				// loadSkylineMessages clears every row.
				dbHelper.deleteTable("SkylineMessages_t");
				loadSkylineMessages();
			}
		});
		
		btnSendMsg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only text that passes isNotNull is stored. The same text is read again for the
				// bean, and the field is cleared after the row is added.
				if(AppointmentUtil.isNotNull(etMsg.getEditableText().toString())){
					MessageBean messageBean = new MessageBean();
					messageBean.setMessageTime(DateUtil.getCurrentTimeHHMM());
					messageBean.setMessage(etMsg.getEditableText().toString());
					messageBean.setMessageStatus("Y");
					// The sender becomes the engineer name plus " (You)". That never equals
					// "skyline", so the row always uses the reply layout.
					messageBean.setMessageSender(getSettingsBean().getEngineerName() + " (You)");
					dbHelper.insertSkylineMessages(messageBean);
					
					// Appends one row instead of requerying the whole table.
					addSkylineMessage(messageBean);
					etMsg.getText().clear();
				}
				
			}
		});
		
		
		// Runs on every layout pass. keypadHeight is the root view height minus the visible frame
		// height, so the scroll fires only when the frame is more than 100 px taller than the root
		// view and the scroll view reports it is at the bottom. Example: root 1000, frame 0 to
		// 1150, gives -150 and scrolls; frame 0 to 700 gives 300 and does nothing.
		findViewById(R.id.slMessages).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			   @Override
			   public void onGlobalLayout() {
			      Rect r = new Rect();
			      findViewById(R.id.slMessages).getWindowVisibleDisplayFrame(r);
			      int screenHeight = findViewById(R.id.slMessages).getRootView().getHeight();

			      // r.bottom is the position above soft keypad or device button.
			      // if keypad is shown, the r.bottom is smaller than that before.
			      int keypadHeight = screenHeight - (r.bottom - r.top);

			      if (keypadHeight < -100) {
			    	  if(fromStockScrollView.isReachedBottom()){
			    		  scrollToDown();
					    }
			      }
			   }
			});
		
		
		
		// The assignment inside the call stores the receiver so that cancel, back and destroy can
		// unregister it. Any broadcast with this action reloads the whole list.
		registerReceiver(broadcastReceiver = new BroadcastReceiver(){  
			@Override
			public void onReceive(Context context, Intent intent) {
				Log.d(TAG, "Message received, Update UI.");
				loadSkylineMessages();
			}     
		}, new IntentFilter("com.syneren.remoteengineering.addmessagerow"));
	}

	@Override
	protected void onResume(){
		super.onResume();
		// Set on every resume, and the list is reloaded, so messages stored while the screen was
		// in the background appear.
		isSkylineMessagesScreenDisplayed = true;
		loadSkylineMessages();
		CancelSkylineMsgNotification(SkylineMessagesActivityAdv.this);
	}

	private void loadSkylineMessages(){
		
		// queryMessageBeans replaces the list each time. Its result must be non-null, because
		// size() is called on it directly.
		slMessages = dbHelper.queryMessageBeans();
		
		if(slMessages.size() > 0){
			showSkylineMessages();
		}else{
			tblSkylineMsgs.removeAllViews();
		}	
	}

	/**
	 * Rebuilds the table from slMessages. A sender equal to "skyline" in any case gets
	 * inflateRowLayout; every other sender gets the reply layout. Each row gets a bottom margin of
	 * spacing_10. Afterwards it scrolls to the end and marks the stored messages read.
	 */
	private void showSkylineMessages(){

		tblSkylineMsgs.removeAllViews();

		for(MessageBean messageBean :  slMessages){
			TableRow tableRow = new TableRow(this);
			// The sender must be non-null, or toLowerCase throws.
			if(messageBean.getMessageSender().toLowerCase().equals("skyline")){

				View skylineRow = inflateRowLayout(true, messageBean);
				TableRow.LayoutParams layout = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
				layout.setMargins(0, 0, 0, (int)getResources().getDimension(R.dimen.spacing_10));

				tableRow.addView(skylineRow, layout);
				tblSkylineMsgs.addView(tableRow);
			}else{
				View skylineRow = inflateReplyRowLayout(true, messageBean);
				TableRow.LayoutParams layout = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
				layout.setMargins(0, 0, 0, (int)getResources().getDimension(R.dimen.spacing_10));

				tableRow.addView(skylineRow, layout);
				tblSkylineMsgs.addView(tableRow);
			}	
		}
		
		scrollToDown();
		dbHelper.updateSkylineMessagesReadStatus();
	}

	/**
	 * Posts a 100 ms delayed jump to the bottom so that newly added rows are measured first. Focus
	 * then moves from the scroll view to the message box.
	 */
	private void scrollToDown(){
		
		fromStockScrollView.postDelayed(new Runnable() {
			public void run() {
				fromStockScrollView.fullScroll(View.FOCUS_DOWN);
				fromStockScrollView.clearFocus(); 
				etMsg.requestFocus();
			}
		}, 100L);   
	}

	/**
	 * Uses the same sender test and margins as showSkylineMessages, but adds a single row at the
	 * end (index equals the child count) without clearing the table.
	 */
	private void addSkylineMessage(MessageBean messageBean) {

		//if message from skyline
		TableRow tableRow = new TableRow(this);

		if(messageBean.getMessageSender().toLowerCase().equals("skyline")){
			View skylineRow = inflateRowLayout(true, messageBean);
			TableRow.LayoutParams layout = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
			layout.setMargins(0, 0, 0, (int)getResources().getDimension(R.dimen.spacing_10));

			tableRow.addView(skylineRow, layout);
			tblSkylineMsgs.addView(tableRow,tblSkylineMsgs.getChildCount());
		}else{
			View skylineRow = inflateReplyRowLayout(true, messageBean);
			TableRow.LayoutParams layout = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
			layout.setMargins(0, 0, 0, (int)getResources().getDimension(R.dimen.spacing_10));

			tableRow.addView(skylineRow, layout);
			tblSkylineMsgs.addView(tableRow,tblSkylineMsgs.getChildCount());
		}
		

		scrollToDown();
		dbHelper.updateSkylineMessagesReadStatus();
	}

	/**
	 * Capitalises only the first character, so "skyline" becomes "Skyline". The sender must be
	 * non-empty, because charAt(0) throws on an empty string. The message ID is stored as the tag
	 * on tvMessage, which the reply layout does not do.
	 */
	private View inflateRowLayout(boolean isSkyline, MessageBean messageBean){
		
		// A null root with attachToRoot false returns the bare row; the caller supplies the
		// TableRow layout params.
		View skylineRow = inflater.inflate(R.layout.widget_message_text, null, false);
		TextView tvMsgFrom = (TextView) skylineRow.findViewById(R.id.tvMsgFrom);
		TextView tvMessage = (TextView) skylineRow.findViewById(R.id.tvMessage);
		TextView tvMsgTime = (TextView) skylineRow.findViewById(R.id.tvMsgTime);

		String messageSender = messageBean.getMessageSender();  
		String capitalizedMessageSender = Character.toUpperCase(messageSender.charAt(0)) + messageSender.substring(1);

		tvMsgFrom.setText(capitalizedMessageSender);
		tvMessage.setText(messageBean.getMessage());
		tvMessage.setTag(messageBean.getMessageID());
		tvMsgTime.setText(messageBean.getMessageTime());
		return skylineRow;
	}

	private View inflateReplyRowLayout(boolean isSkyline, MessageBean messageBean){

		View skylineRow = inflater.inflate(R.layout.widget_message_text_reply, null, false);
		TextView tvMsgFrom = (TextView) skylineRow.findViewById(R.id.tvMsgFrom);
		TextView tvMessage = (TextView) skylineRow.findViewById(R.id.tvMessage);
		TextView tvMsgTime = (TextView) skylineRow.findViewById(R.id.tvMsgTime);

		String messageSender = messageBean.getMessageSender(); 
		String capitalizedMessageSender = Character.toUpperCase(messageSender.charAt(0)) + messageSender.substring(1);

		tvMsgFrom.setText(capitalizedMessageSender);
		tvMessage.setText(messageBean.getMessage());
		tvMsgTime.setText(messageBean.getMessageTime());
		return skylineRow;
	}

	/**
	 * Clears the flag and the receiver in the same way as the cancel button before the default
	 * back handling.
	 */
	@Override
	public void onBackPressed(){
		isSkylineMessagesScreenDisplayed = false;
		if(broadcastReceiver != null){
			unregisterReceiver(broadcastReceiver);
			broadcastReceiver = null;
		}
		super.onBackPressed();
	}

	/**
	 * Covers exits that skip cancel and back. It does nothing when one of them has already
	 * unregistered the receiver.
	 */
	@Override
	protected void onDestroy(){
		if(broadcastReceiver != null){
			unregisterReceiver(broadcastReceiver);
			broadcastReceiver = null;
		}
		super.onDestroy();
	}
}

/*
 * Shows the current appointment as a header of job details and a grid of tiles, where each tile
 * opens the next screen of the job. onCreate reads the job flags from the current appointment and
 * builds two parallel lists, one of tile texts and one of image resources, then applies the theme
 * colours. onResume then refills the header and sets a fresh GridCustomAdapter over those lists.
 * The adapter picks both what a tile shows and where a click goes from the tile text alone, by
 * comparing it with localized strings. afterReceive stores a fresh appointments response and
 * repaints the header.
 */
package com.syneren.remoteengineering;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.syneren.remoteengineering.advance.AddPartsActivityAdv;
import com.syneren.remoteengineering.advance.ServiceReportActivityAdv;
import com.syneren.remoteengineering.beans.appointment.Appointment;
import com.syneren.remoteengineering.beans.appointment.FaultHistory;
import com.syneren.remoteengineering.beans.response.AbstractResponse;
import com.syneren.remoteengineering.beans.response.AppointmentsResponse;
import com.syneren.remoteengineering.beans.response.RemoteEngineeringAppThemeResponse;
import com.syneren.remoteengineering.listener.CallBaseOnClickListener;
import com.syneren.remoteengineering.listener.CallBaseOnLongClickListener;
import com.syneren.remoteengineering.listener.SkypeOnLongClickListener;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.CallHelper;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.utils.ThemeUtil;

import java.util.ArrayList;

/**
 * Implementing CallHelper.OnTelephoneManagerReceive makes telephone results arrive in response().
 * Flags such as isEstimateJob, isInstallationJob and isPrimaryEngineer are inherited fields,
 * shared by onCreate, the adapter's click handler and populateAppointmentData.
 */
public class ConfirmProcessGridActivity extends AbstractActivity implements CallHelper.OnTelephoneManagerReceive{
	
	/**
	 * Kept after onCreate configures it so that applyCustomThemeColors can later set its title
	 * colour and background.
	 */
	private ActionBar actionBar;
	private ImageView estimateStatusImg;
	private TextView tvHistoricJobs;
    private TextView tvIncHistoryExist;
    /**
     * Tile background colour string from the app theme. applyCustomThemeColors sets it and every
     * getView call reads it; while it fails AppointmentUtil.isNotNull, tiles keep their layout
     * background.
     */
    private String TilesBackgroundColour;
	/**
	 * Tile texts, aligned by position with screenImagesList. The size of this list is the grid's
	 * tile count, and an empty string marks a blank tile. It is built once in onCreate and handed
	 * to a new adapter on each onResume.
	 */
	public ArrayList<String> screenNamesList;
	/**
	 * Drawable ids for the tiles, indexed like screenNamesList. After hidden screens are dropped
	 * it can be shorter than the name list, because blank padding is added only to the names.
	 */
	public ArrayList<Integer> screenImagesList;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ThemeUtil.applyTheme(this,getSettingsBean().isAppliedLargeFontTheme());
		setContentView(R.layout.activity_confirm_process_grid);
		TAG="ConfirmProcessGridActivity";
		Log.d(TAG, "onCreate--->>>");
		Appointment appointment=getCurrentAppointment();
		if (appointment!=null){
			// The estimate flag is read first because an estimate job is never treated as an
			// installation job below.
			isEstimateJob=appointment.getJobDetails().isEstimateJob();
			
			isNetworkDG=appointment.getJobDetails().isNetworkDG();
			isClientDG=appointment.getJobDetails().isClientDG();
			isNetworkNoiseAndDGClient=appointment.getJobDetails().isNetworkNoiseAndClientDG();
			
			if (!isEstimateJob) {
				if (getSettingsBean().isShowInstallationScreens()) {
					// isInstallationJob is set here only when installation screens are enabled and
					// the appointment type matches "Installation", ignoring case. It selects the
					// tile set and several click targets.
					isInstallationJob = appointment.getAppointmentType().equalsIgnoreCase("Installation");
				}
			}
		}
		actionBar= getSupportActionBar();

		if (actionBar!=null)
		{
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayShowHomeEnabled(true);
			// The home button is enabled without the up arrow, so a tap on the header icon reaches
			// onOptionsItemSelected as android.R.id.home.
			actionBar.setDisplayHomeAsUpEnabled(false);
			actionBar.setDisplayShowTitleEnabled(true);
			actionBar.setDisplayUseLogoEnabled(true);
			actionBar.setIcon(R.drawable.header_bar);
			actionBar.setTitle(" " + getString(R.string.confirm_process_name));
		}
		estimateStatusImg = (ImageView) findViewById(R.id.estimateStatusImg);

		tvHistoricJobs = (TextView) findViewById(R.id.tvHistoricJobs);
		tvIncHistoryExist = (TextView) findViewById(R.id.tvIncHistoryExist);
		// The historic-jobs row is shown or hidden only under the Skyline setting; otherwise it
		// keeps its visibility from the layout.
		if (getSettingsBean().isSkylineURLChoosed()){
			if(getSettingsBean().isHideHistJobBtn()) {
				findViewById(R.id.rowHistJobs).setVisibility(View.GONE);
			}else{
				findViewById(R.id.rowHistJobs).setVisibility(View.VISIBLE);
			}
		}

			screenNamesList=new ArrayList<String>();
			screenImagesList=new ArrayList<Integer>();

			// Installation tile set of nine entries. The ninth is an empty name paired with image
			// -1, so both sets fill indexes 0 to 8.
			if (isInstallationJob){

				screenNamesList.add(0,getString(R.string.confirm_customer));
				screenNamesList.add(1,getString(R.string.confirm_product));
				screenNamesList.add(2,getString(R.string.Installation_Instructions));
				screenNamesList.add(3,getString(R.string.Add_Accessories));
				screenNamesList.add(4,getString(R.string.Installation_Report));
				screenNamesList.add(5,getString(R.string.finish));
				screenNamesList.add(6, getString(R.string.call_base));
				screenNamesList.add(7, getString(R.string.video_assistance));
				screenNamesList.add(8,"");

				screenImagesList.add(0,R.drawable.confirm_customer);
				screenImagesList.add(1,R.drawable.confirm_product);
				screenImagesList.add(2,R.drawable.confirm_warranty);
				screenImagesList.add(3,R.drawable.parts_organiser);
				screenImagesList.add(4,R.drawable.jobs_list);
				screenImagesList.add(5,R.drawable.active_job);
				screenImagesList.add(6, R.drawable.call_base);
				screenImagesList.add(7, R.drawable.video_assistance);
				screenImagesList.add(8,-1);
			}else {

				// Service tile set of nine. The third tile reads as policy, with the policy image,
				// for client DG jobs and as warranty otherwise, and Finish sits last at index 8.
				screenNamesList.add(0, getString(R.string.confirm_customer));
				screenNamesList.add(1, getString(R.string.confirm_product));
				if (isClientDG) {
					screenNamesList.add(2, getString(R.string.confirm_policy));
				} else {
					screenNamesList.add(2, getString(R.string.confirm_warranty));
				}
				screenNamesList.add(3, getString(R.string.reported_fault));
				screenNamesList.add(4, getString(R.string.add_parts));
				screenNamesList.add(5, getString(R.string.service_report));
				screenNamesList.add(6, getString(R.string.call_base));
				screenNamesList.add(7, getString(R.string.video_assistance));
				screenNamesList.add(8, getString(R.string.finish));

				screenImagesList.add(0, R.drawable.confirm_customer);
				screenImagesList.add(1, R.drawable.confirm_product);
				if (isClientDG) {
					screenImagesList.add(2, R.drawable.confirm_policy);
				} else {
					screenImagesList.add(2, R.drawable.confirm_warranty);
				}
				screenImagesList.add(3, R.drawable.reported_fault);
				screenImagesList.add(4, R.drawable.parts_organiser);
				screenImagesList.add(5, R.drawable.jobs_list);
				screenImagesList.add(6, R.drawable.call_base);
				screenImagesList.add(7, R.drawable.video_assistance);
				screenImagesList.add(8, R.drawable.active_job);

				// Under Skyline, each screen turned off in the settings is collected by its text
				// and by its image. Both lists can then be pruned with removeAll, which drops
				// every element equal to one in the collection.
				if (getSettingsBean().isSkylineURLChoosed()) {

					boolean removeCustomer=false;
					boolean removeUnit=false;
					boolean removeWarranty=false;
					boolean removeServiceButton=false;

					final ArrayList<String> gridTextRemoveAL=new ArrayList<>();
					final ArrayList<Integer> gridImageRemoveAL=new ArrayList<>();

					if (getSettingsBean().isShowConfirmCustomerScreen()) {

					} else {
						gridTextRemoveAL.add(getString(R.string.confirm_customer));
						gridImageRemoveAL.add(R.drawable.confirm_customer);
						removeCustomer=true;
					}
					if (getSettingsBean().isShowConfirmUnitScreen()) {

					} else {
						gridTextRemoveAL.add(getString(R.string.confirm_product));
						gridImageRemoveAL.add(R.drawable.confirm_product);
						removeUnit=true;
					}
					if (getSettingsBean().isShowConfirmWarrantyScreen()) {

					} else {
						gridTextRemoveAL.add(getString(R.string.confirm_warranty));
						gridImageRemoveAL.add(R.drawable.confirm_warranty);
						removeWarranty=true;
					}
					if (getSettingsBean().isShowServiceReportScreen()) {

					} else {
						gridTextRemoveAL.add(getString(R.string.service_report));
						// The service report tile is matched by its jobs_list image, the drawable
						// it was given at index 5.
						gridImageRemoveAL.add(R.drawable.jobs_list);
						removeServiceButton=true;
					}

					// Hidden screens are removed and the trailing tiles are re-appended in a fixed order
					if (gridTextRemoveAL.size()>0){
						gridTextRemoveAL.add(getString(R.string.call_base));
						gridTextRemoveAL.add(getString(R.string.video_assistance));
						gridTextRemoveAL.add(getString(R.string.finish));

						// Example with only the customer screen hidden. The nine names lose
						// Confirm customer, Call base, Video assistance and Finish, leaving
						// product, warranty, fault, parts and service report. The three appends
						// below bring the list to eight, and the padding block adds one blank to
						// reach nine.
						screenNamesList.removeAll(gridTextRemoveAL);

						gridImageRemoveAL.add(R.drawable.call_base);
						gridImageRemoveAL.add(R.drawable.video_assistance);
						gridImageRemoveAL.add(R.drawable.active_job);

						// Images are pruned the same way. With only the customer hidden, the image
						// list ends at eight entries after the appends, one fewer than the names.
						screenImagesList.removeAll(gridImageRemoveAL);

						// The images are appended as active_job, call_base, video_assistance,
						// matching the Finish, Call base, Video assistance names appended just
						// after, so text and image stay aligned by position.
						screenImagesList.add(R.drawable.active_job);
						screenImagesList.add(R.drawable.call_base);
						screenImagesList.add(R.drawable.video_assistance);


						screenNamesList.add(getString(R.string.finish));
						screenNamesList.add(getString(R.string.call_base));
						screenNamesList.add(getString(R.string.video_assistance));
		     		}

					// Blank tiles keep the grid size for every hidden screen
					if (removeCustomer){
						screenNamesList.add("");
					}
					if (removeUnit){
						screenNamesList.add("");
					}
					if (removeWarranty){
						screenNamesList.add("");
					}
					if (removeServiceButton){
						screenNamesList.add("");
					}

				}
			}

		initBmb();
		// Runs after the views are found and sets TilesBackgroundColour before onResume builds the
		// adapter that reads it.
		applyCustomThemeColors();
	}
	
	/**
	 * Grid adapter over the two tile lists it receives, holding the same list references. The
	 * count comes from the name list, getItem and getItemId both return the position, and each
	 * tile's click is routed by its text.
	 */
	public  class GridCustomAdapter extends BaseAdapter
	{
		ArrayList<String> namesAL;
		ArrayList<Integer> imageIdAL;
		LayoutInflater inflater;
		Context context;
		
		
		GridCustomAdapter(Context context,ArrayList<String> namesAL,ArrayList<Integer> imageIdAL)
		{			
			this.namesAL=namesAL;
			this.context=context;
			this.imageIdAL=imageIdAL;	
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() 
		{			
			// The count follows the names only, so blank padding in the name list becomes extra
			// tiles even without a matching image.
			return namesAL.size();
		}

		@Override
		public Object getItem(int position) 
		{			
			return position;
		}

		@Override
		public long getItemId(int position) 
		{			
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
			// Each call inflates a new tile view and does not use convertView; the Holder only
			// groups the two views looked up for this call.
			Holder holder=new Holder();
			View rowView;
			rowView= inflater.inflate(R.layout.grid_item_confirm_process, null);		
			holder.screen_name = (TextView) rowView.findViewById(R.id.gridText);
			holder.screen_img=(ImageView) rowView.findViewById(R.id.gridImage);

			// A tile with text shows that text and the image at the same position. A blank tile
			// hides both with INVISIBLE rather than GONE, so the cell still holds its place in the
			// grid.
			if (AppointmentUtil.isNotNull(namesAL.get(position)))
			{	holder.screen_name.setVisibility(View.VISIBLE);
			holder.screen_img.setVisibility(View.VISIBLE);

			holder.screen_name.setText(namesAL.get(position));
			holder.screen_img.setImageResource(imageIdAL.get(position));	}
			else
			{
				holder.screen_name.setVisibility(View.INVISIBLE);
				holder.screen_img.setVisibility(View.INVISIBLE);
			}
			
			if (AppointmentUtil.isNotNull(TilesBackgroundColour))
				rowView.setBackgroundColor(FileUtil.convertToColorInt(TilesBackgroundColour));

			rowView.setOnClickListener(new View.OnClickListener()
			{				
				@Override
				public void onClick(View v) 
				{
					// Clicks on blank tiles do nothing. Otherwise the target is chosen by
					// comparing the tile text with localized strings, so a tile's action follows
					// its text, not its position.
					if (AppointmentUtil.isNotNull(namesAL.get(position)))
					{
					if (namesAL.get(position).equals(getString(R.string.confirm_customer)))
					{						
						Intent activityIntent = new Intent(ConfirmProcessGridActivity.this, CustomerDetailsActivity.class);
						startActivity(activityIntent);
					}
					else if (namesAL.get(position).equals(getString(R.string.confirm_product)))
					{
						Intent activityIntent = new Intent(ConfirmProcessGridActivity.this, UnitDetailsActivity.class);
						startActivity(activityIntent);						
					}
					else if (namesAL.get(position).equals(getString(R.string.confirm_warranty))
							|| namesAL.get(position).equals(getString(R.string.confirm_policy))
							|| namesAL.get(position).equals(getString(R.string.Installation_Instructions)))
					{
						Intent activityIntent;
						if (isInstallationJob){
							activityIntent= new Intent(ConfirmProcessGridActivity.this, InstallationInstructionsActivity.class);		
						}else{
							activityIntent= new Intent(ConfirmProcessGridActivity.this, WarrantyDetailsActivity.class);		
						}
						startActivity(activityIntent);		
					}
					else if (namesAL.get(position).equals(getString(R.string.reported_fault)))
					{
						// The fault report opens only for non-installation jobs; the installation
						// tile set has no reported-fault tile.
						if (!isInstallationJob){
						Intent activityIntent = new Intent(ConfirmProcessGridActivity.this, FaultReportActivity.class);
						startActivity(activityIntent);	}
					}
					else if (namesAL.get(position).equals(getString(R.string.add_parts)) || namesAL.get(position).equals(getString(R.string.Add_Accessories))
							|| namesAL.get(position).equals(getString(R.string.Service_Items)))
					{
						Intent activityIntent;
						// The order of checks sets priority: installation comes before estimate,
						// and the advanced parts screen needs both the advance-screens status and
						// the up-sell setting. Any other job gets the Skyline parts screen.
						if(isInstallationJob){
							activityIntent= new Intent(ConfirmProcessGridActivity.this, InstallationAddItemsActivity.class);
							
						}else if(isEstimateJob){
							activityIntent= new Intent(ConfirmProcessGridActivity.this,AddPartsMainEstimateActivity.class);
						}
						else  if(AppointmentUtil.getShowAdvanceScreensStatus(ConfirmProcessGridActivity.this) && getSettingsBean().isShowUpSellProducts() ){
							activityIntent = new Intent(ConfirmProcessGridActivity.this,AddPartsActivityAdv.class);
						}
						else{
							activityIntent= new Intent(ConfirmProcessGridActivity.this, AddPartsMainSkylineActivity.class);
						}
						startActivity(activityIntent);			
					}
					else if (namesAL.get(position).equals(getString(R.string.service_report))
							|| namesAL.get(position).equals(getString(R.string.Installation_Report)))
					{
						Intent activityIntent;
						// Installation jobs get the installation report. For other jobs, the
						// default-fault-codes setting chooses the advanced service report over the
						// plain one.
						if (isInstallationJob){
							activityIntent= new Intent(ConfirmProcessGridActivity.this, InstallationReportActivity.class);
						}else if (getSettingsBean().isShowDefaultFaultCodes())
						{												
							activityIntent= new Intent(ConfirmProcessGridActivity.this, ServiceReportActivityAdv.class);
						}
						else
						{							
							activityIntent= new Intent(ConfirmProcessGridActivity.this, ServiceReportActivity.class);
						}
						startActivity(activityIntent);		
					}
					else if (namesAL.get(position).equals(getString(R.string.call_base)))
					{						
						// A CallBaseOnClickListener is built in place with the contact list, or
						// with the Skype list for video assistance. The instance is neither stored
						// nor attached to a view here.
						new CallBaseOnClickListener(ConfirmProcessGridActivity.this, getSettingsBean().getContacts(), true);						
					}
					else if (namesAL.get(position).equals(getString(R.string.video_assistance)))
					{							
						new CallBaseOnClickListener(ConfirmProcessGridActivity.this, getSettingsBean().getSkypes(), true);					
					}
					else if (namesAL.get(position).equals(getString(R.string.finish)))
					{						
						Intent activityIntent = new Intent(ConfirmProcessGridActivity.this, CompleteJobActivity.class);
						startActivity(activityIntent);						
					}}					
				}
			});

			rowView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
						// A long press on Call base or Video assistance uses only the primary
						// phone contact or the primary Skype entry. Returning true for every tile
						// consumes the long press, so no click follows it.
						if (AppointmentUtil.isNotNull(namesAL.get(position)))
						{
						if (namesAL.get(position).equals(getString(R.string.call_base)))
						{						
							new CallBaseOnLongClickListener(ConfirmProcessGridActivity.this, getSettingsBean().findPrimaryContactPhone(), true);							
						}
						else if (namesAL.get(position).equals(getString(R.string.video_assistance)))
						{							
							new SkypeOnLongClickListener(ConfirmProcessGridActivity.this, getSettingsBean().findPrimarySkype(), true);						
						}						}						
				return true;
				}
			});	
			return rowView;
		}

		class Holder
		{
			TextView screen_name;
			ImageView screen_img;
		}		
	}

	/**
	 * Reads colour strings from the theme response and applies each one only when it is present;
	 * if the response or its theme is null, nothing changes. Each string becomes a colour int
	 * through FileUtil.convertToColorInt.
	 */
	private void applyCustomThemeColors(){
		RemoteEngineeringAppThemeResponse engineeringAppThemeResponse=getRemoteEngineeringAppThemeResponse();
		if (engineeringAppThemeResponse!=null && engineeringAppThemeResponse.getAppTheme()!=null){
			String HeaderFontColour=engineeringAppThemeResponse.getAppTheme().getHeaderFontColour();
			String ScreenFontColour=engineeringAppThemeResponse.getAppTheme().getScreenFontColour();
			String HeaderBackGroundColour=engineeringAppThemeResponse.getAppTheme().getHeaderBackGroundColour();
			// Stored in the field rather than applied here, because the tiles only exist once the
			// adapter creates them.
			TilesBackgroundColour=engineeringAppThemeResponse.getAppTheme().getTilesBackgroundColour();
			String jobListBackgroundColour=engineeringAppThemeResponse.getAppTheme().getJobListBackgroundColour();
			String screenBorderLineColour=engineeringAppThemeResponse.getAppTheme().getScreenBorderLineColour();
			if (AppointmentUtil.isNotNull(HeaderFontColour))
				applyActionBarHeaderTextColor(actionBar,HeaderFontColour,getString(R.string.confirm_process_name));
			if (AppointmentUtil.isNotNull(HeaderBackGroundColour))
				actionBar.setBackgroundDrawable(new ColorDrawable(FileUtil.convertToColorInt(HeaderBackGroundColour)));
			if (AppointmentUtil.isNotNull(ScreenFontColour))
				applyFontColour((ViewGroup) findViewById(R.id.footerBar), FileUtil.convertToColorInt(ScreenFontColour));
			if (AppointmentUtil.isNotNull(jobListBackgroundColour))
				findViewById(R.id.joblist_row).setBackgroundColor(FileUtil.convertToColorInt(jobListBackgroundColour));
			if (AppointmentUtil.isNotNull(screenBorderLineColour))
				findViewById(R.id.baseLayout).setBackgroundColor(FileUtil.convertToColorInt(screenBorderLineColour));
		}
	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Only delegates to the base class; this screen handles no result of its own.
    	super.onActivityResult(requestCode, resultCode, data);
    }

	@Override
	protected void onResume(){
		// Each time the screen resumes, the header is repainted from the current appointment and a
		// new adapter is set over the same two lists.
		populateAppointmentData(getCurrentAppointment());
		GridView gv=(GridView) findViewById(R.id.footerBarGrid);
		gv.setAdapter(new GridCustomAdapter(this,screenNamesList ,screenImagesList));
		super.onResume(); 		
	}
	
	@Override
	public void response(String result, String exception) {
		// Telephone callback: the result and any exception text are passed, together with the
		// current appointment id, to the inherited processPutRemoteEngineerHistoryDirectly.
		processPutRemoteEngineerHistoryDirectly(result,exception,getCurrentAppID());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == android.R.id.home)
		{
			// The header icon closes this screen and returns to whatever started it.
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);				
	}

	/**
	 * Fills the header from an appointment; a null appointment leaves every view unchanged. It is
	 * called from onResume and after a fresh appointments response.
	 */
	private void populateAppointmentData(Appointment a)
	{
		if (a != null)
		{
			showCustomerInfo(a);
			jobNo=a.getJobDetails().getJobNo();

			// The engineer role is checked only while isPrimaryEngineer is false. Once it becomes
			// true, later calls skip this block, but a secondary engineer stays false and sees the
			// secondary toast again on every call, such as each onResume.
			if (!isPrimaryEngineer){
				if(a.isAdditionalEngineersAssigned())
				{
					if(isCurrentUserPrimaryEngineer(a)){
						makeContinueToast(getString(R.string.confirm_arrival_by_primary));
						isPrimaryEngineer=true;
					}else{
						makeContinueToast(String.format(getString(R.string.confirm_arrival_by_secondary), getPrimaryEngineerFullName(a)));
						isPrimaryEngineer=false;
					}
				}else{
					// With no additional engineers assigned, the current user counts as primary
					// and no toast is shown.
					isPrimaryEngineer=true;
				}

			}

			// The repeat-repair marker is only made visible here; a later call for a non-repeat
			// job does not hide it.
			if (AppointmentUtil.isNotNull(a.getJobDetails().getRepeatRepair()) && AppointmentUtil.isTrue(a.getJobDetails().getRepeatRepair()))
			{
				findViewById(R.id.repeatRepairJob).setVisibility(View.VISIBLE);
			}
			Log.d("ConfirmProcessActivity", "client " + a.getJobDetails().getClient());

			// Show past visit history when fault histories exist
			if (getSettingsBean().isSkylineURLChoosed()){
				ArrayList<FaultHistory> faultHistories = a.getFaultReport().getFaultHistories();
				// Both visit-history controls get their style and listeners only when the list is
				// non-empty; a null or empty list leaves them as they were.
				if (faultHistories != null && faultHistories.size() > 0) {
					if(getSettingsBean().isHidePrevJobDetsBtn()) {
						findViewById(R.id.tvPrevJobDet).setVisibility(View.GONE);
					}else{
						findViewById(R.id.tvPrevJobDet).setVisibility(View.VISIBLE);
					}
					// Styles tvHistoricJobs as a padded, rounded button so that it reads as
					// tappable once a history exists.
					tvHistoricJobs.setTextAppearance(this,R.style.job_callbutton_title_text);
					tvHistoricJobs.setPadding((int) getResources().getDimension(R.dimen.spacing_5), (int)getResources().getDimension(R.dimen.spacing_5), (int)getResources().getDimension(R.dimen.spacing_5), (int)getResources().getDimension(R.dimen.spacing_5));
					tvHistoricJobs.setBackground(getResources().getDrawable(R.drawable.rounded_gray_green_selector));
					((TextView) findViewById(R.id.tvPrevJobDet)).setTextColor(applyTextSelector(getResources().getColor(R.color.red),getResources().getColor(R.color.black)));
					tvHistoricJobs.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Intent activityIntent = new Intent(ConfirmProcessGridActivity.this, PreviousVisitHistoryActivity.class);
							startActivity(activityIntent);
						}
					});
					findViewById(R.id.tvPrevJobDet).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent activityIntent = new Intent(ConfirmProcessGridActivity.this, PreviousVisitHistoryActivity.class);
							startActivity(activityIntent);
						}
					});
				}
			}

			// The three optional rows and the incident-history text are hidden first on every
			// call. Only the service type row can be shown again below, so the client and incident
			// rows stay hidden.
			findViewById(R.id.rowServiceType).setVisibility(View.GONE);
			findViewById(R.id.rowClientNumber).setVisibility(View.GONE);
			findViewById(R.id.rowIncidentNumber).setVisibility(View.GONE);
			tvIncHistoryExist.setVisibility(View.GONE);

			// The service type row appears only when the repair type is present, with its label
			// replaced by the Service Action text.
			if (a.getJobDetails() != null && AppointmentUtil.isNotNull(a.getJobDetails().getRepairType()))
			{
				findViewById(R.id.rowServiceType).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.lblServiceType)).setText(getString(R.string.Service_Action));
				((TextView) findViewById(R.id.ServiceType)).setText(a.getJobDetails().getRepairType());
			}
			else
			{
				findViewById(R.id.rowServiceType).setVisibility(View.GONE);
			}

			// The estimate image and text appear only when the job is an estimate, has a status,
			// and requires an estimate. Every other path hides both.
			if (isEstimateJob)
			{
				String estimateStatus=a.getJobDetails().getEstimateStatus();

				if (AppointmentUtil.isNotNull(estimateStatus))
				{
					if (AppointmentUtil.isTrue(a.getJobDetails().getEstimateRequired()))
					{
						setEstimateStatusImageAndText(estimateStatus,estimateStatusImg,(TextView) findViewById(R.id.estimateRequired),false);
					}
					else
					{
						findViewById(R.id.estimateRequired).setVisibility(View.GONE);
						estimateStatusImg.setVisibility(View.GONE);
					}

				}
				else
				{
					findViewById(R.id.estimateRequired).setVisibility(View.GONE);
					estimateStatusImg.setVisibility(View.GONE);
				}
			}
			else
			{
				findViewById(R.id.estimateRequired).setVisibility(View.GONE);
				estimateStatusImg.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void afterReceive(AbstractResponse...abstractResponses)
	{
		// The base class handles the responses first. Then, for each appointments response, the
		// progress dialog is closed and the refresh flag cleared. Every appointment is inserted or
		// updated in the database under appointmentsResponseFilename and the response is saved as
		// XML, and only after that is the header repopulated.
		super.afterReceive(abstractResponses);
		for (AbstractResponse jr:abstractResponses)
		{
			if (jr instanceof AppointmentsResponse)
			{
				if (getProgressFancyDialog != null && getProgressFancyDialog.isShowing())
					getProgressFancyDialog.dismiss();
				isPressRefresh = false;
				appointmentsResponse = (AppointmentsResponse) jr;
				for (Appointment a : appointmentsResponse.getAppointments())
					dbHelper.insertOrUpdateAppointment(a, appointmentsResponseFilename);
				saveResponse2XML(appointmentsResponse);
				populateAppointmentData(getCurrentAppointment());
			}
		}
	}

}

package com.syneren.remoteengineering;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import com.syneren.remoteengineering.beans.appointment.Part;
import com.syneren.remoteengineering.beans.appointment.Spare;
import com.syneren.remoteengineering.beans.lookups.SLSupplier;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.widget.LeftsideTabhost;
import com.syneren.remoteengineering.widget.LeftsideTabhostDynamic;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InsertPartsActivity extends PhotoGridAbstractActivity {

	private RelativeLayout formStock;
	private LinearLayout formNonStock;
	
	private EditText PartNo;
	private TextView tvPartNo;
	private TextView Description;
	private TextView Supplier;
	private TextView BaseQuantity;
	private TextView LocationQuantity;
	private TextView PurchasePrice;
	private EditText JobQuantity;
	private TextView UnitPrice;
	private TextView ScreenExchange;
	private TextView MainboardExchange;
	private EditText CircuitRef;
	private EditText DespatchNoteNumber;
	private EditText InvoiceNumber;
	private EditText DespatchNoteNumberScan;
	private EditText InvoiceNumberScan;

	private Button requestPartFromStock;
	
	private EditText PartNoAdd;
	private EditText DescriptionAdd;
	private TextView SupplierAdd;
	private EditText QuantityAdd;
	private EditText PurchasePriceAdd;
	private EditText SalePriceAdd;
	private TextView ScreenExchangeAdd;
	private TextView MainboardExchangeAdd;
	private TextView InVanAdd;
	private TextView AtBaseAdd;
	private EditText DespatchNoteNumberAdd;
	private EditText InvoiceNumberAdd;
	private EditText CircuitRefAdd;
	private Button SupplierTips;
	
	private ArrayList<Part> partsAttachedDatas;
	
	private EditText tipsPartFaultCode1;
	private EditText tipsPartFaultCode2;
	private EditText tipsPartFaultCode3;
	private EditText tipsPartFaultCode4;
	private EditText tipsPartFaultCode1Add;
	private EditText tipsPartFaultCode2Add;
	private EditText tipsPartFaultCode3Add;
	private EditText tipsPartFaultCode4Add;
	private LeftsideTabhost fTabhost;
	private LeftsideTabhost nTabhost;
	private LeftsideTabhost aTabhost;
	private LeftsideTabhostDynamic fTabhostDynamic;
	private LeftsideTabhostDynamic nTabhostDynamic;
	private LeftsideTabhostDynamic aTabhostDynamic;
	private LinearLayout fautCodeLayout;
	private TableRow CircuitRefTableRow;
	
	private int lastTabId;	

	private int tabSize;
	
	private boolean loadAllSpares = false;	
	
	private boolean isLoadedSparesFromLocal = false;
	
	private String stockPartID;
	private String[] exchange;
	private boolean isDeliveryPart = false;
	private double chargeablePartsTotalSalePrice;

	private Part deliveredPart;
	private boolean isDynamicFaultCodesExist = false;
	private boolean isDeliveryPartPhotoMandatory = false;

	
	/**
	 * Picks the tab layout to match the number of fault-code tabs, from 1 to 4, and sets it on all
	 * three tab hosts. A count of zero or less hides the fault-code area instead.
	 */
	private void initPartFCTabs()
	{
		if(tabSize > 0){
		    switch (tabSize) {
				case 1:
					fTabhost.begin(R.layout.widget_leftside_tabhost_1);	
					nTabhost.begin(R.layout.widget_leftside_tabhost_1);	
					aTabhost.begin(R.layout.widget_leftside_tabhost_1);	
					break;
				case 2:
					fTabhost.begin(R.layout.widget_leftside_tabhost_2);
					nTabhost.begin(R.layout.widget_leftside_tabhost_2);
					aTabhost.begin(R.layout.widget_leftside_tabhost_2);
					break;
				case 3:
					fTabhost.begin(R.layout.widget_leftside_tabhost_3);
					nTabhost.begin(R.layout.widget_leftside_tabhost_3);
					aTabhost.begin(R.layout.widget_leftside_tabhost_3);
					break;
				case 4:
					fTabhost.begin(R.layout.widget_leftside_tabhost_4);
					nTabhost.begin(R.layout.widget_leftside_tabhost_4);
					aTabhost.begin(R.layout.widget_leftside_tabhost_4);
					break;
		    }		    
			
			// Tab tags are the indexes "0" to tabSize-1, with empty labels.
			for (int i = 0; i < tabSize; i++) {			
				fTabhost.addTab(String.valueOf(i), "");
				nTabhost.addTab(String.valueOf(i), "");
				aTabhost.addTab(String.valueOf(i), "");			
			}
			
			fTabhost.end();
			nTabhost.end();
			aTabhost.end();
		}else{
			fautCodeLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Builds the same tabSize tabs on each dynamic host, which takes tabSize in begin() rather
	 * than a fixed layout per count.
	 */
	private void initFCTabsDynamic() {

		fTabhostDynamic.begin(R.layout.widget_leftside_tabhost_dynamic,tabSize);
		for (int i = 0; i < tabSize; i++) {			
			fTabhostDynamic.addTab(String.valueOf(i), "");			
		}
		fTabhostDynamic.end();
		
		nTabhostDynamic.begin(R.layout.widget_leftside_tabhost_dynamic,tabSize);
		for (int i = 0; i < tabSize; i++) {			
			nTabhostDynamic.addTab(String.valueOf(i), "");		
		}
		nTabhostDynamic.end();
		
		aTabhostDynamic.begin(R.layout.widget_leftside_tabhost_dynamic,tabSize);
		for (int i = 0; i < tabSize; i++) {			
			aTabhostDynamic.addTab(String.valueOf(i), "");		
		}
		aTabhostDynamic.end();	
	}
	
	/**
	 * Returns the first attached part whose part ID matches, or null when none does.
	 */
	private Part checkIfSpareExistInPartsDelivered(String partID)
	{		
		for(Part part : partsAttachedDatas)
		{
			if(part.getPartID().equals(partID))
				return part;
		}
		return null;
	}
		
	/**
	 * Recomputes the chargeable sale-price total from scratch and then always clears the stock
	 * form. A null list leaves the previous total unchanged.
	 */
	private void initParts(ArrayList<Part> partsAttachedDatas){
		
		if (partsAttachedDatas != null) {
			Map<String, List<Part>> list = getEstimateAcceptedAndChargeableParts(partsAttachedDatas);
			
	    	List<Part> chargeableParts = null;
	    	
	    	// Always true, because the split map always holds both "Acc" and "Cha" keys.
	    	if( list.size() > 0){
	    		chargeableParts = list.get("Cha");
	    		
	    		if(chargeableParts != null)
	    		{ 
	    			chargeablePartsTotalSalePrice = 0;
	    			for (int i = chargeableParts.size() - 1; i >= 0; i--) {
	    				
	    				Part chargeablePart = chargeableParts.get(i);
	    				
	    				// Prices are summed only in Skyline mode, so in other modes the total
	    				// stays 0.
	    				if(getSettingsBean().isSkylineURLChoosed())
	    					chargeablePartsTotalSalePrice += AppointmentUtil.genAmount(chargeablePart.getSalePrice());
	    			}
	    		}else
	    			chargeablePartsTotalSalePrice = 0;
	    	}
		}
		
		clearFromStockForm();

	}
	
    /**
     * Splits parts into "Acc" and "Cha" lists. Both keys are always present, and a list may be
     * empty. Type "C" with status IN STOCK, PART OUT OF STOCK or ESTIMATE PART (any case) is
     * accepted. Any other "C", and every "W", is chargeable. A part with no type also counts as
     * chargeable. Parts of any other type go in neither list.
     */
    private Map<String, List<Part>> getEstimateAcceptedAndChargeableParts(ArrayList<Part> partsAttachedData) {
		
		Map<String, List<Part>> lists = new HashMap<String, List<Part>>();
		
		List<Part> chargeableParts = new ArrayList<Part>();
    	List<Part>  acceptedParts = new ArrayList<Part>();
    	
    	for (Part part : partsAttachedData) {    	
			if(AppointmentUtil.isNotNull(part.getPartType()))
			{
				if (part.getPartType().equals("C") && (part.getPartStatus().equalsIgnoreCase("IN STOCK") 
						|| part.getPartStatus().equalsIgnoreCase("PART OUT OF STOCK") 
						|| part.getPartStatus().equalsIgnoreCase("ESTIMATE PART"))) {					
					acceptedParts.add(part);
				}
				else if (part.getPartType().equals("C") || part.getPartType().equals("W")) {				
					chargeableParts.add(part);
				}
			}else
			{
				chargeableParts.add(part);
			}
		}
    	
    	lists.put("Acc", acceptedParts);
    	
    	lists.put("Cha", chargeableParts);
    	
		return (Map<String, List<Part>>) lists;
	}

	/**
	 * True only when 1 <= job quantity <= location quantity. For example, with a location quantity
	 * of 3, a job quantity of 3 passes, while 0 or 4 fails. A location quantity of 0 always fails.
	 */
	private boolean checkJobQtyisLessThanLocationQty() 
    {
    	int jobQty = Integer.parseInt(genQuantity(JobQuantity.getText().toString()));
		int locationQty = Integer.parseInt(genQuantity(LocationQuantity.getText().toString()));

		boolean isMatch = false;

		if (locationQty <= 0) {
			isMatch = false;
		} else {
			if (jobQty < 1) {
				isMatch = false;
			}	
			else if(jobQty > locationQty){
				isMatch = false;
			}		
			else
				isMatch = true;
		}

		return isMatch;
    }
    
	/**
	 * Besides the stock fields, this also resets the non-stock In Van and At Base fields to
	 * exchange[0]. Clearing deliveredPart makes the next setForm treat its spare as a new stock
	 * part.
	 */
	private void clearFromStockForm() {
        if (PartNo != null)
            PartNo.setText("");
        tvPartNo.setText("");
        Description.setText("");
        Supplier.setText("");
        JobQuantity.setText("");
        JobQuantity.setTag("");
        LocationQuantity.setText("");
        BaseQuantity.setText("");
        PurchasePrice.setText("");
        UnitPrice.setText("");
        
        ScreenExchange.setText(exchange[0]);
        MainboardExchange.setText(exchange[0]);

        InVanAdd.setText(exchange[0]);
        AtBaseAdd.setText(exchange[0]);
        
        DespatchNoteNumber.setText("");
        InvoiceNumber.setText("");
        DespatchNoteNumberScan.setText("");
        InvoiceNumberScan.setText("");
        
        CircuitRef.setText("");
        
        tipsPartFaultCode1.setText("");
        tipsPartFaultCode2.setText("");
        tipsPartFaultCode3.setText("");
        tipsPartFaultCode4.setText("");
        
        fTabhost.clearTabContent();
    	if (isDynamicFaultCodesExist) {
			fTabhostDynamic.clearTabContent();
			clearFaultCodes();
		}
		isLoadedSparesFromLocal = false;
		deliveredPart = null;
	}

	/**
	 * Ends by showing the stock form again and hiding the non-stock one.
	 */
	private void clearNonStockForm() {
        if (PartNo != null)
            PartNo.setText("");
        PartNoAdd.setText("");
        DescriptionAdd.setText("");
        QuantityAdd.setText("");
        PurchasePriceAdd.setText("");
        SalePriceAdd.setText("");
        ScreenExchangeAdd.setText(exchange[0]);
        MainboardExchangeAdd.setText(exchange[0]);
        DespatchNoteNumberAdd.setText("");
        InvoiceNumberAdd.setText("");
        CircuitRefAdd.setText("");
        SupplierAdd.setText("");
        
        tipsPartFaultCode1Add.setText("");
        tipsPartFaultCode2Add.setText("");
        tipsPartFaultCode3Add.setText("");
        tipsPartFaultCode4Add.setText("");
        
        nTabhost.clearTabContent();
    	if (isDynamicFaultCodesExist) {
			nTabhostDynamic.clearTabContent();
			clearFaultCodes();
		}
		formStock.setVisibility(View.VISIBLE);
		formNonStock.setVisibility(View.GONE);
		isLoadedSparesFromLocal = false;
		deliveredPart = null;
	}
	
	private void setForm(Spare spare) {
		
        lastTabId = 0;
        
        stockPartID = spare.getStockPartID();
        
        spare.getVatRateID();
        
        tvPartNo.setText(spare.getPartNo());
        // The tag carries the delivered part's ID, or "0" when the spare is not a delivered part.
        if(deliveredPart != null)
        	tvPartNo.setTag(deliveredPart.getPartID());
        else
        	tvPartNo.setTag("0");
        
        Description.setText(spare.getDescription());
	        
	        if(getSettingsBean().isSkylineURLChoosed()){
	         	// The spare's own supplier name wins. Otherwise the name is looked up by the
	         	// default supplier ID, and an empty field is shown when that lookup gives nothing.
	         	if (AppointmentUtil.isNotNull(spare.getSupplier())){	
	    			Supplier.setText(spare.getSupplier());
	    		}
	    		else if(AppointmentUtil.isNotNull(spare.getDefaultServiceProviderSupplierID())){
	    			if (getSLLookupSuppliersResponse() != null) {
	    				SLSupplier sLSupplier = getSLLookupSuppliersResponse().getSupllierObj(spare.getDefaultServiceProviderSupplierID());
	    				if (sLSupplier != null) {
		        			Supplier.setText(sLSupplier.getSupplierName());
		        			
		        			// The delivery-note photo requirement is read only for delivery parts
		        			// whose supplier came from the lookup.
		        			if(isDeliveryPart)
		        				this.isDeliveryPartPhotoMandatory = AppointmentUtil.isActive(sLSupplier.getForceDeliveryNotePhoto());
						}else
							Supplier.setText("");
					} else
						Supplier.setText("");
	    		}else
	    			Supplier.setText("");
	    		
	    		// The supplier ID is tagged whichever path supplied the name.
	    		if(AppointmentUtil.isNotNull(spare.getDefaultServiceProviderSupplierID()))
	    			Supplier.setTag(spare.getDefaultServiceProviderSupplierID());
	         }
               
        BaseQuantity.setText(genQuantity(spare.getQuantityAvailable()));
        
        LocationQuantity.setText(genQuantity(spare.getQuantityAvailableInLocation()));
        
        // The part usage limit rides on the quantity field's tag.
        JobQuantity.setTag(spare.getPartUsageLimit());
        JobQuantity.setEnabled(true);
        JobQuantity.requestFocus();
        requestPartFromStock.setVisibility(View.VISIBLE);
        
         PurchasePrice.setText(spare.getPurchasePrice());
         // A delivered part's quantity is fixed. It cannot be edited or requested from stock, and
         // it defaults to "1" when the part has none.
         if(deliveredPart != null)
         {
        	JobQuantity.setEnabled(false);        	
        	if(AppointmentUtil.isNotNull(deliveredPart.getQuantity()))
        		JobQuantity.setText(deliveredPart.getQuantity());
        	else
        		JobQuantity.setText("1");
        	
        	requestPartFromStock.setVisibility(View.GONE);
        	
        	// exchange[1] marks the chosen exchange type and exchange[0] the other. Screen
        	// exchange is checked first, so it wins when both are set.
        	if(AppointmentUtil.isTrue(deliveredPart.getScreenExchange()))
        	{
        		MainboardExchange.setText(exchange[0]);
        		ScreenExchange.setText(exchange[1]);
        		
        		if(getSettingsBean().isSkylineURLChoosed()){
					findViewById(R.id.trPanelSerial).setVisibility(View.VISIBLE);
					findViewById(R.id.trMainboardSerial).setVisibility(View.GONE);
				}else{
					findViewById(R.id.trPanelSerial).setVisibility(View.GONE);
					findViewById(R.id.trMainboardSerial).setVisibility(View.GONE);
				}
        	}	
        	else if(AppointmentUtil.isTrue(deliveredPart.getMainboardExchange()))
        	{
        		ScreenExchange.setText(exchange[0]);
        		MainboardExchange.setText(exchange[1]);
        		
        		if(getSettingsBean().isSkylineURLChoosed()){
					findViewById(R.id.trPanelSerial).setVisibility(View.GONE);
					findViewById(R.id.trMainboardSerial).setVisibility(View.VISIBLE);
				}			
        	}	
         }else
         {
        	ScreenExchange.setText(exchange[0]);
        	MainboardExchange.setText(exchange[0]);
         }
        

        DespatchNoteNumber.setText("");
        DespatchNoteNumberScan.setText("");
        // The delivered part's sale price takes precedence. Outside Skyline, a new spare leaves
        // the unit price unchanged.
        if(deliveredPart != null)
        	UnitPrice.setText(deliveredPart.getSalePrice());
        else if(getSettingsBean().isSkylineURLChoosed())
            UnitPrice.setText(spare.getChargeableSalesPrice());

        if(getSettingsBean().isSkylineURLChoosed()){
        	if(getSettingsBean().isHideCircuitRef())
        		CircuitRefTableRow.setVisibility(View.GONE);
        	else
        		CircuitRefTableRow.setVisibility(View.VISIBLE);
        	
        	if(getSettingsBean().isHideSupplier())
        		findViewById(R.id.rowSupplier).setVisibility(View.GONE);
        	else
        		findViewById(R.id.rowSupplier).setVisibility(View.VISIBLE);
        	
        	if(getSettingsBean().isHidePartCosts())
        		findViewById(R.id.rowPartCosts).setVisibility(View.GONE);
        	else
        		findViewById(R.id.rowPartCosts).setVisibility(View.VISIBLE);
        	
        	if(getSettingsBean().isHideDespatchInvNo())
        	{
        		findViewById(R.id.rowDespInvNo).setVisibility(View.GONE);
    			findViewById(R.id.rowDespatchScan).setVisibility(View.GONE);
    			findViewById(R.id.rowInvNoScan).setVisibility(View.GONE);
        	}else
        	{
        		findViewById(R.id.rowDespInvNo).setVisibility(View.GONE);//should always hidden for skyline!
    			findViewById(R.id.rowDespatchScan).setVisibility(View.VISIBLE);
    			findViewById(R.id.rowInvNoScan).setVisibility(View.VISIBLE);
        	}
        	
        	if(getSettingsBean().isPartSupplierEdit())
        	{
        		SupplierTips.setVisibility(View.VISIBLE);
        		Supplier.setEnabled(true);
        	}
        	else
        	{
        		SupplierTips.setVisibility(View.INVISIBLE);
        		Supplier.setEnabled(false);	
        	}
        }
        
        dismissKeyboard(this.PartNo);
	 
	}
    
    /**
     * An empty part number becomes "****", meaning load all spares, which Skyline sends as "*".
     * Wildcard input shorter than 4 characters is rejected with a toast.
     */
    private void searchSparesDataRecycler() {
    	
    	isLoadedSparesFromLocal = false;

		String partNo = PartNo.getEditableText().toString().trim();
		
		boolean isShort = false;

		if (AppointmentUtil.isNotNull(partNo)) {
			if (partNo.length() < 4) {

				if (partNo.contains("*")){
					isShort = true;
				}
			}
		} else {
			partNo = "****";
            PartNo.setText("****");
		}
		
		if(isShort) {
			makeToast(getString(R.string.please_enter_part));
			return;
		}
		
		if ("****".equals(partNo)) {
			partNo = getSettingsBean().isSkylineURLChoosed() ? "*"
					: partNo;
			loadAllSpares = true;

		} else {
			loadAllSpares = false;
		}
		
		// Only Skyline mode starts the search. A null location ID is sent as an empty string.
		if (getSettingsBean().isSkylineURLChoosed()) {
			startCharFilterRecyclerActivityForResultStringLoadFromDB(
					426,
					partNo,getSettingsBean().getLocationId()==null?"":getSettingsBean().getLocationId());
		}

	}

    
    /**
     * Requires deliveredPart to be set. Looks up local spares by the delivered part's stock part
     * ID and the current location.
     */
    private void searchDeliveredPartData() {
    	isLoadedSparesFromLocal = false;
		HashMap<String, Spare> spares = dbHelper.querySparesFromStockTemplateWithDeliveryStockTemplateID(deliveredPart.getStockPartID(),getSettingsBean().getLocationId()==null?"":getSettingsBean().getLocationId());
		if(spares != null && spares.size() > 0)
		{
			isLoadedSparesFromLocal = true;
			setPartDatainForm(new ArrayList<Spare>(spares.values()),new ArrayList<String>(spares.keySet()),true);
		}
			
		// When nothing is found locally in Skyline mode, the user is asked whether to create a new
		// part.
		if(!isLoadedSparesFromLocal && getSettingsBean().isSkylineURLChoosed()){
			showYesNoDialog(getString(R.string.search_part_create_new));
		}
	}
    
    /**
     * Counts attached entries, not their quantities. Parts without a stock part ID are skipped.
     */
    private int countPartsUsedInPartsAttached(String stockPartID)
	{				
		int count = 0;
		for(Part part : partsAttachedDatas)
		{
			if(AppointmentUtil.isNotNull(part.getStockPartID()) && part.getStockPartID().equals(stockPartID))
				count++;
		}		
		return count;
	}
	
}

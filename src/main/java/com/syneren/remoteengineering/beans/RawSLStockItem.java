/*
 * Read-only record of one stock item, all as strings: template, status, job, shelf location, part
 * location, part and supplier ids, two costs, a second serial number and an order type. The
 * constructor takes the twelve values by position. The getters return them as stored, except the
 * second serial number, which is upper-cased on read after a check in AppointmentUtil.
 */
package com.syneren.remoteengineering.beans;

import com.syneren.remoteengineering.utils.AppointmentUtil;

public class RawSLStockItem {
	/**
	Attributes:  
	        SPPartStockItem, 
	        SPPartStockTemplateID, 
	        SPPartStatusID, 
	        JobID, 
	        ServiceProviderShelfLocationID, 
	        ServiceProviderPartLocationID,
	        PurchaseCost, 
	        SalesCost, 
	        PartID, 
	        ServiceProviderSupplierID, 
	        SecondSerialNo, 
	        ManufacturerOrderType
	 */
	
	private String SPPartStockItem;
	private String SPPartStockTemplateID;
	private String SPPartStatusID;
	private String JobID;
	private String ServiceProviderShelfLocationID;
	private String ServiceProviderPartLocationID;
	/**
	 * Purchase and sales costs are separate text values; no arithmetic is done here.
	 */
	private String PurchaseCost;
	private String SalesCost;
	private String PartID;
	private String ServiceProviderSupplierID;
	private String SecondSerialNo;
	private String ManufacturerOrderType;
	
	/**
	 * Twelve String parameters in a fixed order; costs are not parsed, so a value like "12.50"
	 * stays text.
	 */
	public RawSLStockItem(String SPPartStockItem, String SPPartStockTemplateID,
			String SPPartStatusID, String JobID, String ServiceProviderShelfLocationID,
			String ServiceProviderPartLocationID, String PurchaseCost, String SalesCost,
			String PartID, String ServiceProviderSupplierID, String SecondSerialNo,
			String ManufacturerOrderType)
	{
		this.SPPartStockItem = SPPartStockItem;
		this.SPPartStockTemplateID = SPPartStockTemplateID;
		this.SPPartStatusID = SPPartStatusID;
		this.JobID = JobID;
		this.ServiceProviderShelfLocationID = ServiceProviderShelfLocationID;
		this.ServiceProviderPartLocationID = ServiceProviderPartLocationID;
		this.PurchaseCost = PurchaseCost;
		this.SalesCost = SalesCost;
		this.PartID = PartID;
		this.ServiceProviderSupplierID = ServiceProviderSupplierID;
		this.SecondSerialNo = SecondSerialNo;
		this.ManufacturerOrderType = ManufacturerOrderType;
		
	}
	
	public String getSPPartStockItem()
	{
		return this.SPPartStockItem;
	}
	
	public String getSPPartStockTemplateID()
	{
		return this.SPPartStockTemplateID;
	}
	
	public String getSPPartStatusID()
	{
		return this.SPPartStatusID;
	}
	
	public String getJobID()
	{
		return this.JobID;
	}
	
	public String getServiceProviderShelfLocationID()
	{
		return this.ServiceProviderShelfLocationID;
	}
	
	public String getServiceProviderPartLocationID()
	{
		return this.ServiceProviderPartLocationID;
	}
	
	public String getPurchaseCost()
	{
		return this.PurchaseCost;
	}
	
	public String getSalesCost()
	{
		return this.SalesCost;
	}
	
	public String getPartID()
	{
		return this.PartID;
	}
	
	public String getServiceProviderSupplierID()
	{
		return this.ServiceProviderSupplierID;
	}
	
	/**
	 * The stored value keeps its original case, and upper-casing happens on every read, but only
	 * when AppointmentUtil.isNotNull accepts the value, e.g. "ab12x" returns "AB12X"; otherwise
	 * the stored value is returned as is. toUpperCase() with no argument uses the default locale.
	 */
	public String getSecondSerialNo()
	{
		if (AppointmentUtil.isNotNull(SecondSerialNo)) {
			return SecondSerialNo.toUpperCase();
		}
		return SecondSerialNo;
	}
	
	public String getManufacturerOrderType()
	{
		return this.ManufacturerOrderType;
	}
	
}

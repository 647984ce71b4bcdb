/*
 * Read-only record of a stock part, all stored as strings by an eight-argument constructor: id,
 * part number, description, purchase and sale prices, quantity, quantity available and supplier.
 */
package com.syneren.remoteengineering.beans;

public class RawStockItem{

	private String StockPartID;
	private String PartNo;
	private String Description;
	private String PurchasePrice;
	private String SalePrice;
	/**
	 * Quantity and QuantityAvailable are independent strings, and nothing keeps one within the
	 * other.
	 */
	private String Quantity;
	private String QuantityAvailable;
	private String Supplier;
	
	/**
	 * Purchase price comes before sale price here, while the getters list sale first; quantities
	 * and prices are unparsed text.
	 */
	public RawStockItem(String StockPartID, String PartNo, String Description,
			 String PurchasePrice, String SalePrice, String Quantity, 
			 String QuantityAvailable, String Supplier)
	{
		this.StockPartID = StockPartID;
		this.PartNo = PartNo;
		this.Description = Description;
		this.PurchasePrice = PurchasePrice;
		this.SalePrice = SalePrice;
		this.Quantity = Quantity;
		this.QuantityAvailable = QuantityAvailable;
		this.Supplier = Supplier;
	}
	
	public String getStockPartID()
	{
		return this.StockPartID;
	}
	
	public String getPartNo()
	{
		return this.PartNo;
	}
	
	public String getDescription()
	{
		return this.Description;
	}
	
	public String getSalePrice()
	{
		return this.SalePrice;
	}
	
	public String getPurchasePrice()
	{
		return this.PurchasePrice;
	}
	
	public String getQuantity()
	{
		return this.Quantity;
	}
	
	public String getQuantityAvailable()
	{
		return this.QuantityAvailable;
	}

	public String getSupplier()
	{
		return this.Supplier;
	}

}

/*
 * Read-only pairing of a model number with a manufacturer string, both fixed by the constructor in
 * that order and returned unchanged.
 */
package com.syneren.remoteengineering.beans;

public class RawModels {
	/**
	Attributes:
	        ModelNo
	        Manufacturer
	 */
	
	private String ModelNo;
	private String Manufacturer;
	
	public RawModels(String ModelNo, String Manufacturer)
	{
		this.ModelNo = ModelNo;
		this.Manufacturer = Manufacturer;
	}
	
	public String getModelNo()
	{
		return this.ModelNo;
	}
	
	public String getManufacturer()
	{
		return this.Manufacturer;
	}
	
}

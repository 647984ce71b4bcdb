/*
 * Holds the suppliers read from a Response element and offers an id-and-name display list plus
 * lookups by supplier id. Both lookups scan Suppliers in order and stop at the first exact id
 * match. Neither checks the list for null.
 */
package com.syneren.remoteengineering.beans.slresponse;

import com.syneren.remoteengineering.beans.lookups.SLSupplier;
import com.syneren.remoteengineering.beans.response.AbstractResponse;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;

@XStreamAlias("Response")
public class SL_LookupSuppliersResponse extends AbstractResponse
{
	private ArrayList<SLSupplier> Suppliers;

	public ArrayList<SLSupplier> getSuppliers() {
		return Suppliers;
	}
	
	
	public ArrayList<String> getIDSupllierArrayList()
	{
		ArrayList<String> suppList = new ArrayList<>();
		
		for (SLSupplier sps : Suppliers) {
			suppList.add(sps.getSupplierID()+" -- "+sps.getSupplierName());
		}
		return suppList;
		
	}
	
	public String getSupllier(String supplierID)
	{
		for (SLSupplier sps : Suppliers) {
			if(sps.getSupplierID().equals(supplierID))
				return sps.getSupplierName();
		}
		// A miss gives an empty string here, whereas getSupllierObj returns null for the same
		// miss.
		return "";
	}
	public SLSupplier getSupllierObj(String supplierID)
	{
		for (SLSupplier sps : Suppliers) {
			if(sps.getSupplierID().equals(supplierID))
				return sps;
		}
		return null;
	}

	public void setSuppliers(ArrayList<SLSupplier> suppliers) {
		Suppliers = suppliers;
	}

	@Override
	public String toString() {
		return "LookupSuppliersResponse ["
				+ "Suppliers=" + Suppliers + "]";
	}


	
	
}

/*
 * Holds customer title lookups from a Response element and flattens their titles into a
 * CharSequence array.
 */
package com.syneren.remoteengineering.beans.response;

import com.syneren.remoteengineering.beans.lookups.LookupCustomerTitle;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;

@XStreamAlias("Response")
public class LookupCustomerTitlesResponse extends AbstractResponse{
	
	private ArrayList<LookupCustomerTitle> LookupCustomerTitles;
	
	public LookupCustomerTitlesResponse(){}
	
	public ArrayList<LookupCustomerTitle> getLookupCustomerTitles() {
		return LookupCustomerTitles;
	}
	public void setLookupCustomerTitles(
			ArrayList<LookupCustomerTitle> lookupCustomerTitles) {
		LookupCustomerTitles = lookupCustomerTitles;
	}	
	
	/**
	 * Returns null, not an empty array, when the list is unset. Otherwise the array has one title
	 * per entry in list order, so three entries give a length-3 array.
	 */
	public CharSequence[] getCustomerTitles(){
		CharSequence[] customerTitleName = null;
		if(LookupCustomerTitles!=null){
			// index tracks the slot, because the for-each loop has no position of its own.
			int index=0;
			customerTitleName=new String[LookupCustomerTitles.size()];
			for(LookupCustomerTitle title : LookupCustomerTitles){
				customerTitleName[index]=title.getTitle();
				index++;
			}
		}
		return customerTitleName;
	}

	@Override
	public String toString() {
		return "LookupCustomerTitlesResponse{" +
				"LookupCustomerTitles=" + LookupCustomerTitles +
				'}';
	}
}

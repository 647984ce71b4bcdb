/*
 * Wraps a list of accessory strings for XStream; the alias on the field names its XML element
 * "Accessory", and the getter and setter pass the same list reference.
 */
package com.syneren.remoteengineering.beans.appointment;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;

public class AccessoryList {
	@XStreamAlias("Accessory")
	private ArrayList<String> Accessories;

	public ArrayList<String> getAccessorys() {
		return Accessories;
	}

	public void setAccessorys(ArrayList<String> accessory) {
		this.Accessories = accessory;
	}
	
	
}

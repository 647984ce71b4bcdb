/*
 * Holds the spare parts list read by XStream from a "Response" element. It searches the list by
 * exact part number, by prefix or by description text, and can remove entries in place. Most
 * methods return an empty result when the list is null. removeSpareWithPartNo needs the list to be
 * set.
 */
package com.syneren.remoteengineering.beans.response;

import android.util.Log;

import com.syneren.remoteengineering.beans.appointment.Spare;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

@XStreamAlias("Response")
public class LookupSparesResponse extends AbstractResponse {
	private ArrayList<Spare> Spares;

	public ArrayList<String> getPartNos() {
		ArrayList<String> SparePartNos = new ArrayList<String>();
		if (Spares != null)
			for (Spare oneSpare : Spares) {
				SparePartNos.add(oneSpare.getPartNo());

			}

		return SparePartNos;

	}

	public ArrayList<String> getPartNoAndDescArrayList() {
		ArrayList<String> result = new ArrayList<String>();
		if (Spares != null)
			for (Spare oneSpare : Spares) {
				result.add(oneSpare.getPartNo() + " -- " + oneSpare.getDescription());
			}
		return result;
	}

	/**
	 * Results are keyed by "partNo -- description", so two spares with the same number and
	 * description collapse to one, with the later kept. A "*" anywhere switches to prefix search
	 * after all stars are stripped. "AB*" and "*AB" both match "AB123", and "*" alone matches
	 * every spare.
	 */
	public HashMap<String, Spare> getSpareParts(String partNo) {
		HashMap<String, Spare> result = new HashMap<String, Spare>();
		if (Spares != null)
			if (partNo.contains("*")) {
				partNo = partNo.replace("*", "");
				for (Spare oneSpare : Spares) {
					if (oneSpare.getPartNo().startsWith(partNo)) {
						result.put(oneSpare.getPartNo() + " -- " + oneSpare.getDescription(), oneSpare);
					}
				}
			} else

				for (Spare oneSpare : Spares) {
					if (oneSpare.getPartNo().equals(partNo)) {
						result.put(oneSpare.getPartNo() + " -- " + oneSpare.getDescription(), oneSpare);
					}
				}
		return result;
	}

	/**
	 * A spare matches when its part number starts with the text or its description contains it.
	 * For example, "12" matches part "1234" and also a description "fits 12mm pipe".
	 */
	public ArrayList<Spare> getSparePartsWithPartNoAndDesc(String SparePartNoAndDesc) {
		ArrayList<Spare> result = new ArrayList<Spare>();

		if (Spares != null)
			for (Spare oneSpare : Spares) {
				if (oneSpare.getPartNo().startsWith(SparePartNoAndDesc) || oneSpare.getDescription().contains(SparePartNoAndDesc)) {
					result.add(oneSpare);

				}
			}
		return result;
	}

	/**
	 * Removes through the iterator so that deleting while looping does not throw
	 * ConcurrentModificationException. Every spare with this part number is removed, and each
	 * removal is logged.
	 */
	public void removeSpareWithPartNo(String PartNo) {

		Iterator<Spare> iterator = Spares.iterator();
		while (iterator.hasNext()) {
			Spare oneSpare = iterator.next();
			if (oneSpare.getPartNo().equals(PartNo)) {
				iterator.remove();
				Log.d("LookupSparesResponse", "Deleted spare");
			}
		}

	}

	/**
	 * Returns the first exact part number match, or null when the list is null or nothing matches.
	 */
	public Spare getSpare(String PartNo) {
		if (Spares != null)
			for (Spare oneSpare : Spares) {
				if (oneSpare.getPartNo().equals(PartNo)) {
					return oneSpare;
				}

			}

		return null;
	}

	public ArrayList<Spare> getSpares() {
		return Spares;
	}

	public void setSpares(ArrayList<Spare> spares) {
		this.Spares = spares;
	}

	@Override
	public String toString() {
		return "LookupSparesResponse [Spares=" + Spares + "]";
	}

}

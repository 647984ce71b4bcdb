/*
 * Holds the two diary time settings for XStream's REDefaults element: one TimeDefaults read from
 * DiaryTimeColourDefaults and one from DiaryTimeDefaults.
 */
package com.syneren.remoteengineering.beans.lookups;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("REDefaults")
public class REDefaultsTag {
	/**
	 * The aliases repeat the field names, which keeps the XML names fixed even if the fields are
	 * renamed.
	 */
	@XStreamAlias("DiaryTimeColourDefaults")
	private TimeDefaults DiaryTimeColourDefaults;
	@XStreamAlias("DiaryTimeDefaults")
	private TimeDefaults DiaryTimeDefaults;
 	
	public TimeDefaults getDiaryTimeColourDefaults() {
		return DiaryTimeColourDefaults;
	}
	public void setDiaryTimeColourDefaults(TimeDefaults diaryTimeColourDefaults) {
		DiaryTimeColourDefaults = diaryTimeColourDefaults;
	}
	public TimeDefaults getDiaryTimeDefaults() {
		return DiaryTimeDefaults;
	}
	public void setDiaryTimeDefaults(TimeDefaults diaryTimeDefaults) {
		DiaryTimeDefaults = diaryTimeDefaults;
	}
	/**
	 * Prints both nested objects through their own toString.
	 */
	@Override
	public String toString() {
		return "REDefaultsTag [DiaryTimeColourDefaults="
				+ DiaryTimeColourDefaults + ", DiaryTimeDefaults="
				+ DiaryTimeDefaults + "]";
	}

	
}

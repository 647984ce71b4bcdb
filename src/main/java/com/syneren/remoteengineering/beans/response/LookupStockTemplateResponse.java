package com.syneren.remoteengineering.beans.response;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;

@XStreamAlias("Response")
public class LookupStockTemplateResponse extends AbstractResponse {

    /**
     * Field names are the element names the response carries, since no alias renames them.
     */
    private ArrayList<String> URLS;

    private String URLSGenerated;

    /**
     * @return the uRLSGenerated
     */
    public String getURLSGenerated() {
        return URLSGenerated;
    }

    /**
     * @param uRLSGenerated
     *            the uRLSGenerated to set
     */
    public void setURLSGenerated(String uRLSGenerated) {
        URLSGenerated = uRLSGenerated;
    }
    
    /**
     * @return the uRLS
     */
    public ArrayList<String> getURLS() {
        return URLS;
    }

    /**
     * @param uRLSs
     *            the uRLS to set
     */
    public void setURLS(ArrayList<String> uRLSs) {
        URLS = uRLSs;
    }
    
    /**
     * @return a string array, with the URLS in it.
     */
    public String[] urlsToStringArray() {
        // Throws if URLS was never set. An empty list yields an empty array, and the presized
        // array is filled in place.
        String[] urlsArr = new String[URLS.size()];
        return URLS.toArray(urlsArr);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
	return "LookupStockTemplateResponse{" +
		"URLS=" + URLS +
		", URLSGenerated='" + URLSGenerated + '\'' +
		'}';
    }
}

/*
 * Request body for the LookupModels call, written by XStream under the element named in its alias;
 * it carries Make and SearchString as plain strings that stay null until set and then print as
 * "null" in toString.
 */
package com.syneren.remoteengineering.beans.request;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * this object bean used to get model list from web server
 */
@XStreamAlias("LookupModels")
public class LookupModels extends AbstractRequest {
    
    private String Make;
    private String SearchString;

    public String getMake() {
        return Make;
    }

    public void setMake(String value) {
        this.Make = value;
    }

    public String getSearchString() {
        return SearchString;
    }

    public void setSearchString(String value) {
        this.SearchString = value;
    }

    @Override
    public String toString() {
        return "LookupModels [Make=" + Make + ", SearchString=" + SearchString + "]";
    }
    
}

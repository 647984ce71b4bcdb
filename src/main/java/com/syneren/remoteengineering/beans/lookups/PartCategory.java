/*
 * Holds one part category, an ID and a name, as strings mapped by XStream to a PartCategory
 * element.
 */
package com.syneren.remoteengineering.beans.lookups;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("PartCategory")
public class PartCategory {
    /**
     * Both fields map to XML children by their exact names, and the ID is a string, so matching on
     * it is textual.
     */
    private String ServiceProviderPartCategoryID;
    private String CategoryName;

    public String getServiceProviderPartCategoryID() {
        return ServiceProviderPartCategoryID;
    }


    public void setServiceProviderPartCategoryID(String value) {
        this.ServiceProviderPartCategoryID = value;
    }


    public String getCategoryName() {
        return CategoryName;
    }



    public void setCategoryName(String value) {
        this.CategoryName = value;
    }
}

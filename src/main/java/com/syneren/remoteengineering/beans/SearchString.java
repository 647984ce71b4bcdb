/*
 * Carries two text values, a client stock value and a part stock template ID. XStream maps the
 * class to a "SearchString" element.
 */
package com.syneren.remoteengineering.beans;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@SuppressWarnings("ALL")
@XStreamAlias("SearchString")
public class SearchString {

    /**
     * XStream names an element after its field by default, so this field and SpPartStockTemplateID
     * are written as elements using these exact capitalised names.
     */
    private String ClientStock;

    public String getSpPartStockTemplateID() {
        return SpPartStockTemplateID;
    }

    public void setSpPartStockTemplateID(String spPartStockTemplateID) {
        SpPartStockTemplateID = spPartStockTemplateID;
    }

    private String SpPartStockTemplateID;

    public String getClientStock() {
        return ClientStock;
    }

    public void setClientStock(String clientStock) {
        ClientStock = clientStock;
    }

}

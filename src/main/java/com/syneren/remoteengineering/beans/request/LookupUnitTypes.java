package com.syneren.remoteengineering.beans.request;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * this object bean used to get unit type list from web server
 */
@XStreamAlias("LookupUnitTypes")
public class LookupUnitTypes extends AbstractRequest {
    /**
     * The element name comes from this field name. The value stays null, and is left out of the
     * XML, until setManufacturer is called.
     */
    private String Manufacturer;

    public String getManufacturer() {
        return Manufacturer;
    }

    public void setManufacturer(String value) {
        this.Manufacturer = value;
    }

    @Override
    public String toString() {
        return "LookupUnitTypes [Manufacturer=" + Manufacturer + "]";
    }
    
}

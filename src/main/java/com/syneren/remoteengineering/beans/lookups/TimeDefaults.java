/*
 * Holds four String values named AM, PM, ANY and EV with plain getters and setters. Unlike the
 * neighbouring lookups, it carries no XStream alias.
 */
package com.syneren.remoteengineering.beans.lookups;

public class TimeDefaults {

    private String AM;
    private String PM;
    private String ANY;
    private String EV;

    public String getAM() {
        return AM;
    }

    /**
     * Each setter in this class needs this. because its parameter has the same name as the field.
     */
    public void setAM(String AM) {
        this.AM = AM;
    }

    public String getPM() {
        return PM;
    }

    public void setPM(String PM) {
        this.PM = PM;
    }

    public String getANY() {
        return ANY;
    }

    public void setANY(String ANY) {
        this.ANY = ANY;
    }

    public String getEV() {
        return EV;
    }

    public void setEV(String EV) {
        this.EV = EV;
    }
}

/*
 * Holds a standard template's ID and name for XStream, using field-level aliases instead of a
 * class alias.
 */
package com.syneren.remoteengineering.beans.lookups;

import com.thoughtworks.xstream.annotations.XStreamAlias;

public class StandardTemplate {
    /**
     * Each alias repeats its field name, so the XML element name stays fixed even if the field is
     * renamed.
     */
    @XStreamAlias("StandardTemplateID")
    private String StandardTemplateID;

    @XStreamAlias("StandardTemplateName")
    private String StandardTemplateName;

    public String getStandardTemplateID() {
        return StandardTemplateID;
    }

    public void setStandardTemplateID(String standardTemplateID) {
        this.StandardTemplateID = standardTemplateID;
    }

    public String getStandardTemplateName() {
        return StandardTemplateName;
    }

    public void setStandardTemplateName(String StandardTemplateName) {
        this.StandardTemplateName = StandardTemplateName;
    }
}

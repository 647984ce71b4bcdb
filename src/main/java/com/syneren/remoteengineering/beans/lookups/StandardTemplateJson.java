/*
 * Carries a standard template's ID and name, set once through the constructor. There are no
 * setters, so an instance keeps those values for its whole lifetime.
 */
package com.syneren.remoteengineering.beans.lookups;

public class StandardTemplateJson {
    private String StandardTemplateID;
    private String StandardTemplateName;

    public String getStandardTemplateID() {
        return StandardTemplateID;
    }

    public String getStandardTemplateName() {
        return StandardTemplateName;
    }

    public StandardTemplateJson(String standardTemplateID, String standardTemplateName) {
        StandardTemplateID = standardTemplateID;
        StandardTemplateName = standardTemplateName;
    }
}

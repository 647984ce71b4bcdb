/*
 * Holds a model ID together with a manual's URL, file size and description as strings mapped by
 * XStream to a ModelIDURL element.
 */
package com.syneren.remoteengineering.beans.lookups;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("ModelIDURL")
public class ModelIDURL {

    /**
     * Each field alias repeats the field's own name, so the XML element names equal the field
     * names whether or not field aliases are applied.
     */
    @XStreamAlias("ModelID")
    private String ModelID;

    @XStreamAlias("ManualURL")
    private String ManualURL;

    @XStreamAlias("ManualFileSize")
    private String ManualFileSize;

    @XStreamAlias("ManualDescription")
    private String ManualDescription;

    public String getModelID() {
        return ModelID;
    }

    public String getManualURL() {
        return ManualURL;
    }

    /**
     * ManualFileSize is kept as text; nothing here converts it to a number or checks its unit.
     */
    public String getManualFileSize() {
        return ManualFileSize;
    }

    public String getManualDescription() {
        return ManualDescription;
    }

    public void setModelID(String modelID) {
        ModelID = modelID;
    }

    public void setManualURL(String manualURL) {
        ManualURL = manualURL;
    }

    public void setManualFileSize(String manualFileSize) {
        ManualFileSize = manualFileSize;
    }

    public void setManualDescription(String manualDescription) {
        ManualDescription = manualDescription;
    }
}

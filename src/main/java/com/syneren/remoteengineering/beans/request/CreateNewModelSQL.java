/*
 * Request carrying a NewModel and a LastURLSGenerated string under the XML root CreateNewModelSQL,
 * plus a tempModelID that stays on the object but is kept out of the XML.
 */
package com.syneren.remoteengineering.beans.request;

import com.syneren.remoteengineering.beans.appointment.NewModel;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

@XStreamAlias("CreateNewModelSQL")
public class CreateNewModelSQL extends AbstractRequest {

    private String LastURLSGenerated;
    private NewModel NewModel;
    /**
     * XStreamOmitField leaves this field out of both written and read XML, so it exists only in
     * memory on this instance.
     */
    @XStreamOmitField
    private String tempModelID;

    public NewModel getNewModel() {
        return NewModel;
    }

    public void setNewModel(NewModel newModel) {
        NewModel = newModel;
    }

    public String getLastURLSGenerated() {
        return LastURLSGenerated;
    }

    public void setLastURLSGenerated(String lastURLSGenerated) {
        LastURLSGenerated = lastURLSGenerated;
    }

    public String getTempModelID() {
        return tempModelID;
    }

    public void setTempModelID(String tempModelID) {
        this.tempModelID = tempModelID;
    }

    @Override
    public String toString() {
        // Prints NewModel and LastURLSGenerated, but not tempModelID.
        return "CreateNewModelSQL{" +
                "NewModel=" + NewModel +
                ", LastURLSGenerated='" + LastURLSGenerated + '\'' +
                '}';
    }

}

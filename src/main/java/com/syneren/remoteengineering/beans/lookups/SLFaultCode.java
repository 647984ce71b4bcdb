/*
 * Maps a FaultCode XML element. Make, FieldNumber and JobOrPart are read from attributes of the
 * element, while Code and Description come from child elements.
 */
package com.syneren.remoteengineering.beans.lookups;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("FaultCode")
public class SLFaultCode {

    @XStreamAlias("Make")
    @XStreamAsAttribute
    private String Make;
    /**
     * The XML attribute is named FaultCodeID but its value lands in FieldNumber, which is why the
     * getter and setter use FieldNumber. Renaming the field leaves the XML name unchanged.
     */
    @XStreamAlias("FaultCodeID")
    @XStreamAsAttribute
    private String FieldNumber;
    @XStreamAlias("JobOrPart")
    @XStreamAsAttribute
    private String JobOrPart;

    @XStreamAlias("Code")
    private String Code;
    @XStreamAlias("Description")
    private String Description;

    public void setMake(String make) {
        Make = make;
    }

    public String getMake() {
        return Make;
    }

    public void setFieldNumber(String fieldNumber) {
        this.FieldNumber = fieldNumber;
    }

    public String getFieldNumber() {
        return FieldNumber;
    }

    public void setJobOrPart(String jobOrPart) {
        this.JobOrPart = jobOrPart;
    }

    public String getJobOrPart() {
        return JobOrPart;
    }

    public void setCode(String code) {
        this.Code = code;
    }

    public String getCode() {
        return Code;
    }

    public void setDescription(String description) {
        this.Description = description;
    }

    public String getDescription() {
        return Description;
    }

    /**
     * Labels the attribute value with the Java name FieldNumber, not FaultCodeID as it appears in
     * the XML.
     */
    @Override
    public String toString() {
        return "FaultCode [Make=" + Make + ", FieldNumber=" + FieldNumber
                + ", JobOrPart=" + JobOrPart + ", "
                + ", Code=" + Code + ", Description=" + Description + "]";
    }

}

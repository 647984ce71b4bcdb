/*
 * Groups five fixed fault code slots, each a PartFaultCode, for XStream mapping to a
 * JobFaultCodesSetup element. The slots are separate fields rather than a list. Adding a sixth
 * therefore needs a new field, alias, accessor pair and a toString change. Any slot can be null
 * when nothing sets it.
 */
package com.syneren.remoteengineering.beans.appointment;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("JobFaultCodesSetup")
public class JobFaultCodesSetup {

    /**
     * Each alias matches its field name, so the XML element name stays fixed even if the Java
     * field is renamed.
     */
    @XStreamAlias("JobFaultCode1")
    private PartFaultCode JobFaultCode1;
    @XStreamAlias("JobFaultCode2")
    private PartFaultCode JobFaultCode2;
    @XStreamAlias("JobFaultCode3")
    private PartFaultCode JobFaultCode3;
    @XStreamAlias("JobFaultCode4")
    private PartFaultCode JobFaultCode4;
    @XStreamAlias("JobFaultCode5")
    private PartFaultCode JobFaultCode5;

    public PartFaultCode getJobFaultCode1() {
        return JobFaultCode1;
    }

    public void setJobFaultCode1(PartFaultCode jobFaultCode1) {
        JobFaultCode1 = jobFaultCode1;
    }

    public PartFaultCode getJobFaultCode2() {
        return JobFaultCode2;
    }

    public void setJobFaultCode2(PartFaultCode jobFaultCode2) {
        JobFaultCode2 = jobFaultCode2;
    }

    public PartFaultCode getJobFaultCode3() {
        return JobFaultCode3;
    }

    public void setJobFaultCode3(PartFaultCode jobFaultCode3) {
        JobFaultCode3 = jobFaultCode3;
    }

    public PartFaultCode getJobFaultCode4() {
        return JobFaultCode4;
    }

    public void setJobFaultCode4(PartFaultCode jobFaultCode4) {
        JobFaultCode4 = jobFaultCode4;
    }

    public PartFaultCode getJobFaultCode5() {
        return JobFaultCode5;
    }

    public void setJobFaultCode5(PartFaultCode jobFaultCode5) {
        JobFaultCode5 = jobFaultCode5;
    }

    @Override
    public String toString() {
        // Relies on PartFaultCode's own toString for each slot and prints null for empty slots.
        return "JobFaultCodesSetup [JobFaultCode1=" + JobFaultCode1 + ", JobFaultCode2=" + JobFaultCode2
                + ", JobFaultCode3=" + JobFaultCode3 + ", JobFaultCode4=" + JobFaultCode4 + ", JobFaultCode5="
                + JobFaultCode5 + "]";
    }
}

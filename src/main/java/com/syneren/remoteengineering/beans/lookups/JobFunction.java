/*
 * Holds one job-function lookup record as seven string fields, which XStream reads from or writes
 * to an XML element named JobFunction, and prints them all through toString.
 */
package com.syneren.remoteengineering.beans.lookups;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * The alias makes XStream use the short element name JobFunction instead of the fully qualified
 * class name, once annotations for this class are processed.
 */
@XStreamAlias("JobFunction")
public class JobFunction {

    /**
     * Unannotated fields are mapped by XStream under their own names, so each field name must
     * match its XML child element exactly; renaming a field changes the XML it expects.
     */
    private String JobFunctionID;
    private String OrganisationType;
    private String JobFunctionName;
    private String FunctionRole;
    /**
     * Flag-like values such as IsRemoteEngineer, Administrator and NetworkManager stay raw
     * strings; nothing in this class parses, normalises or checks them.
     */
    private String IsRemoteEngineer;
    private String Administrator;
    private String NetworkManager;

    public String getJobFunctionID() {
        return JobFunctionID;
    }



    public void setJobFunctionID(String value) {
        this.JobFunctionID = value;
    }


    public String getOrganisationType() {
        return OrganisationType;
    }



    public void setOrganisationType(String value) {
        this.OrganisationType = value;
    }


    public String getJobFunctionName() {
        return JobFunctionName;
    }



    public void setJobFunctionName(String value) {
        this.JobFunctionName = value;
    }


    public String getFunctionRole() {
        return FunctionRole;
    }



    public void setFunctionRole(String value) {
        this.FunctionRole = value;
    }


    public String getIsRemoteEngineer() {
        return IsRemoteEngineer;
    }



    public void setIsRemoteEngineer(String value) {
        this.IsRemoteEngineer = value;
    }


    public String getAdministrator() {
        return Administrator;
    }



    public void setAdministrator(String value) {
        this.Administrator = value;
    }


    public String getNetworkManager() {
        return NetworkManager;
    }

    public void setNetworkManager(String value) {
        this.NetworkManager = value;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, and a null field prints as 'null' through string
        // concatenation, so unset and set fields can be told apart in the output.
        return "JobFunction{" +
                "JobFunctionID='" + JobFunctionID + '\'' +
                ", OrganisationType='" + OrganisationType + '\'' +
                ", JobFunctionName='" + JobFunctionName + '\'' +
                ", FunctionRole='" + FunctionRole + '\'' +
                ", IsRemoteEngineer='" + IsRemoteEngineer + '\'' +
                ", Administrator='" + Administrator + '\'' +
                ", NetworkManager='" + NetworkManager + '\'' +
                '}';
    }
}

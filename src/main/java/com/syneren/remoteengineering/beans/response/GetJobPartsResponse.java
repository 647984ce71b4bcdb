/*
 * Response bean read from a Response element with the customer details and the parts list for a
 * job. Each setter stores the reference it is given, and toString prints only these two values.
 */
package com.syneren.remoteengineering.beans.response;

import com.syneren.remoteengineering.beans.appointment.CustomerDetails;
import com.syneren.remoteengineering.beans.appointment.Part;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;

/**
 * @Class GetJobPartsResponse.java
 *
 * Abstract Response specification for GetJobParts
 *
 **/
@XStreamAlias("Response")
public class GetJobPartsResponse extends AbstractResponse {
    private CustomerDetails CustomerDetails;
    /**
     * The alias repeats the field name, so the element stays Parts even if the field is renamed.
     */
    @XStreamAlias("Parts")
    private ArrayList<Part> Parts;

    public ArrayList<Part> getParts() {
        return Parts;
    }

    public void setParts(ArrayList<Part> parts) {
        Parts = parts;
    }

    public CustomerDetails getCustomerDetails() {
        return CustomerDetails;
    }

    public void setCustomerDetails(CustomerDetails customerDetails) {
        CustomerDetails = customerDetails;
    }

    @Override
    public String toString() {
        return "GetJobParts [" +
                " CustomerDetails=" + CustomerDetails +
                ", Parts=" + Parts + "]";
    }

}

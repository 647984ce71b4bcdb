package com.syneren.remoteengineering.beans.lookups;

/**
 * One job or part fault code of a LookupFaultCodes reply.
 */
public class FaultCode {

    private String Code;
    private String Description;

    public String getCode() {
        return Code;
    }

    public String getDescription() {
        return Description;
    }
}

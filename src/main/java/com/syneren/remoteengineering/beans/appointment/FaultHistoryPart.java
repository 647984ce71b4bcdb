/*
 * Holds one part row as three strings: number, description and quantity. Plain getters and setters
 * read and replace them, and toString prints all three in brackets for logging.
 */
package com.syneren.remoteengineering.beans.appointment;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("FaultHistoryPart")
public class FaultHistoryPart {
    private String PartNumber;
    private String PartDescription;
    /**
     * Quantity is kept as text. Nothing here parses or checks it, so a blank or non-numeric value
     * is stored and returned unchanged.
     */
    private String Quantity;

    public String getPartNumber() {
        return PartNumber;
    }

    public void setPartNumber(String partNumber) {
        PartNumber = partNumber;
    }

    public String getPartDescription() {
        return PartDescription;
    }

    public void setPartDescription(String partDescription) {
        PartDescription = partDescription;
    }

    public String getQuantity() {
        return Quantity;
    }

    public void setQuantity(String quantity) {
        Quantity = quantity;
    }

    @Override
    public String toString() {
        return "FaultHistoryPart [PartNumber=" + PartNumber + ", PartDescription=" + PartDescription + ", Quantity="
                + Quantity + "]";
    }
}

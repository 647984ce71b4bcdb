/*
 * Holds one supplier entry that XStream reads from a Supplier element, keeping the ID, the name
 * and a photo setting as text.
 */
package com.syneren.remoteengineering.beans.lookups;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("Supplier")
public class SLSupplier {
    private String SupplierID;
    private String SupplierName;
    /**
     * Kept as a String rather than a boolean, so callers must compare its text. The class
     * overrides no toString.
     */
    private String ForceDeliveryNotePhoto;

    public String getSupplierID() {
        return SupplierID;
    }

    public void setSupplierID(String supplierID) {
        SupplierID = supplierID;
    }

    public String getSupplierName() {
        return SupplierName;
    }

    public void setSupplierName(String supplierName) {
        SupplierName = supplierName;
    }

    public String getForceDeliveryNotePhoto() {
        return ForceDeliveryNotePhoto;
    }

    public void setForceDeliveryNotePhoto(String forceDeliveryNotePhoto) {
        ForceDeliveryNotePhoto = forceDeliveryNotePhoto;
    }
}

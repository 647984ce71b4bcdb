/*
 * Groups the three text values LinkedUploadUUID, LinkedTempID and LinkedPutAppointmentUUID as a
 * plain bean with a getter and setter each. With no constructor, each value reads null until its
 * setter is called.
 */
package com.syneren.remoteengineering.beans;

public class LinkedUploadItem {

    private String LinkedUploadUUID;
    private String LinkedTempID;
    private String LinkedPutAppointmentUUID;

    public String getLinkedUploadUUID() {
        return LinkedUploadUUID;
    }

    public void setLinkedUploadUUID(String linkedUploadUUID) {
        LinkedUploadUUID = linkedUploadUUID;
    }

    public String getLinkedTempID() {
        return LinkedTempID;
    }

    public void setLinkedTempID(String linkedTempID) {
        LinkedTempID = linkedTempID;
    }

    public String getLinkedPutAppointmentUUID() {
        return LinkedPutAppointmentUUID;
    }

    public void setLinkedPutAppointmentUUID(String linkedPutAppointmentUUID) {
        LinkedPutAppointmentUUID = linkedPutAppointmentUUID;
    }
}

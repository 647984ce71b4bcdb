/*
 * Attachment bean with a thumbnail URL, a file URL and a description, mapped by XStream to a
 * JobAttachment element. Equality and hashing depend on the description alone.
 */
package com.syneren.remoteengineering.beans.appointment;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("JobAttachment")
public class JobAttachment {
    // The thumbnail URL of the attachment
    private String FileURLThumb;
    // The file URL of the attachment
    private String FileURL;
    // The file description
    private String FileDescription;

    /**
     * Two attachments are equal when their descriptions match, and two null descriptions count as
     * equal. Both URLs are ignored, so attachments pointing at different files but sharing a
     * description compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof JobAttachment) {
            JobAttachment jobAttachment = (JobAttachment) obj;
            return FileDescription == null ? jobAttachment.getFileDescription() == null
                    : FileDescription.equals(jobAttachment.getFileDescription());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes only the description, using 0 for null, which keeps it consistent with equals.
        // Sets and maps therefore treat same-description attachments as duplicates.
        return FileDescription == null ? 0 : FileDescription.hashCode();
    }

    public String getFileDescription() {
        return FileDescription;
    }

    public void setFileDescription(String fileDescription) {
        FileDescription = fileDescription;
    }

    public String getFileURL() {
        return FileURL;
    }

    public void setFileURL(String fileURL) {
        FileURL = fileURL;
    }

    public String getFileURLThumb() {
        return FileURLThumb;
    }

    public void setFileURLThumb(String fileURLThumb) {
        FileURLThumb = fileURLThumb;
    }

    @Override
    public String toString() {
        return "JobAttachment [FileDescription=" + FileDescription + ", FileURL=" + FileURL + ", FileURLThumb=" + FileURLThumb + "]";
    }
}

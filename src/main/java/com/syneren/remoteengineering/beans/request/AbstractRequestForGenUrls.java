package com.syneren.remoteengineering.beans.request;

/**
 * Some requests return urls. This class wraps what is common.
 */
public class AbstractRequestForGenUrls extends AbstractRequest {
    /**
     * Inherited as-is by LookupBOMSQL and LookupClientsSQL.
     */
    private String LastURLSGenerated;

    public String getLastURLSGenerated() {
        return LastURLSGenerated;
    }

    public void setLastURLSGenerated(String lastURLSGenerated) {
        LastURLSGenerated = lastURLSGenerated;
    }
}

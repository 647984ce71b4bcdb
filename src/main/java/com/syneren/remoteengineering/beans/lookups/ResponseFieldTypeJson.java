/*
 * Pairs a response field type ID with its name, both set once by the constructor in that order and
 * read only through getters. Because both are Strings, a call with the two swapped still compiles.
 */
package com.syneren.remoteengineering.beans.lookups;

public class ResponseFieldTypeJson {

    private String ResponseFieldTypeID;
    private String ResponseFieldTypeName;

    public String getResponseFieldTypeID() {
        return ResponseFieldTypeID;
    }

    public String getResponseFieldTypeName() {
        return ResponseFieldTypeName;
    }

    public ResponseFieldTypeJson(String responseFieldTypeID, String responseFieldTypeName) {
        ResponseFieldTypeID = responseFieldTypeID;
        ResponseFieldTypeName = responseFieldTypeName;
    }
}

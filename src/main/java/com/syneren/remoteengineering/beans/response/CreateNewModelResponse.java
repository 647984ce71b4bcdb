/*
 * Response bean read from a Response element that holds the created model, a list of model URLs
 * and a URLSGenerated text value. urlsToStringArray turns the list into an array for callers that
 * need one.
 */
package com.syneren.remoteengineering.beans.response;

import com.syneren.remoteengineering.beans.appointment.NewModel;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;

/**
 * @Class CreateNewModelResponse.java

 * AbstractResponse specification for creating a new model
 *
 **/
@XStreamAlias("Response")
public class CreateNewModelResponse extends AbstractResponse {

    private NewModel NewModel;
    private ArrayList<String> ModelURLS;
    private String URLSGenerated;

    public NewModel getNewModel() {
        return NewModel;
    }

    public void setNewModel(NewModel newModel) {
        NewModel = newModel;
    }

    public ArrayList<String> getModelURLS() {
        return ModelURLS;
    }

    public void setModelURLS(ArrayList<String> modelURLS) {
        ModelURLS = modelURLS;
    }

    public String getURLSGenerated() {
        return URLSGenerated;
    }

    public void setURLSGenerated(String uRLSGenerated) {
        URLSGenerated = uRLSGenerated;
    }

    /**
     * Returns the model URLs as an array, or null if there are none.
     */
    public String[] urlsToStringArray() {

        // A null list and an empty list both give null rather than an empty array, so callers must
        // check for null. A list of two URLs gives an array of length two, which toArray fills in
        // list order.
        if(ModelURLS != null && ModelURLS.size()>0) {
            String[] urls = new String[ModelURLS.size()];
            return ModelURLS.toArray(urls);
        }
        return null;
    }

    @Override
    public String toString() {
        return "CreateNewModelResponse{" +
                "NewModel=" + NewModel +
                ", ModelURLS=" + ModelURLS +
                ", URLSGenerated='" + URLSGenerated + '\'' +
                '}';
    }
}

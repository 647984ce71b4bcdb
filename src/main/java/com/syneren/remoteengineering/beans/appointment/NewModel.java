/*
 * Carries the data for adding a model as six strings: manufacturer ID, new model number, model ID,
 * unit type ID, product number and service provider model ID. All are set and read through plain
 * accessors. Unlike the sibling beans it has no XStream alias and no toString override, so it
 * prints with Object's default representation.
 */
package com.syneren.remoteengineering.beans.appointment;

public class NewModel {
    // The manufacturer ID
    private String ServiceProviderManufacturerID;
    // The Model Number that is to be added
    private String NewModelNumber;
    // The model ID
    private String ModelID;
    // The unit type ID
    private String UnitTypeID;
    // The Product Number used by the model
    private String ProductNumber;

    public String getServiceProviderManufacturerID() {
        return ServiceProviderManufacturerID;
    }

    public void setServiceProviderManufacturerID(String serviceProviderManufacturerID) {
        ServiceProviderManufacturerID = serviceProviderManufacturerID;
    }

    public String getNewModelNumber() {
        return NewModelNumber;
    }

    public void setNewModelNumber(String newModelNumber) {
        NewModelNumber = newModelNumber;
    }

    public String getUnitTypeID() {
        return UnitTypeID;
    }

    public void setUnitTypeID(String unitTypeID) {
        UnitTypeID = unitTypeID;
    }

    public String getProductNumber() {
        return ProductNumber;
    }

    public void setProductNumber(String productNumber) {
        ProductNumber = productNumber;
    }

    /**
     * The service provider model ID is declared near the end of the class but behaves like the
     * other fields. It is stored separately from ModelID, and nothing here keeps the two in step.
     */
    public String getServiceProviderModelID() {
        return ServiceProviderModelID;
    }

    public void setServiceProviderModelID(String serviceProviderModelID) {
        ServiceProviderModelID = serviceProviderModelID;
    }

    public String getModelID() {
        return ModelID;
    }

    /**
     * ModelID is set on its own; no accessor derives it from the new model number, unit type or
     * product number.
     */
    public void setModelID(String modelID) {
        ModelID = modelID;
    }

    private String ServiceProviderModelID;
    private String getTempModelID() {
        return ModelID;
    }


}

/*
 * Carries one model entry from a lookup feed as seven text fields with plain getters and setters.
 * XStream fills it from a Model element, and toString prints every field in declaration order.
 */
package com.syneren.remoteengineering.beans.lookups;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * The alias names the element that XStream maps here. Under XStream's default mapping the field
 * names are also the child element names it reads, so renaming a field changes what gets read.
 */
@XStreamAlias("Model")
public class SLModel {

    private String ServiceProviderModelID;
    private String ModelID;
    /**
     * SLMake declares a field with this same name, and it is the only field the two classes share.
     * Nothing in either class links a model to a make.
     */
    private String ServiceProviderManufacturerID;
    private String UnitTypeID;
    private String ModelNumber;
    private String ModelName;
    private String ModelDescription;

    public String getServiceProviderModelID() {
        return ServiceProviderModelID;
    }

    public void setServiceProviderModelID(String serviceProviderModelID) {
        ServiceProviderModelID = serviceProviderModelID;
    }

    public String getModelID() {
        return ModelID;
    }

    public void setModelID(String modelID) {
        ModelID = modelID;
    }

    public String getUnitTypeID() {
        return UnitTypeID;
    }

    public void setUnitTypeID(String unitTypeID) {
        UnitTypeID = unitTypeID;
    }

    public String getModelNumber() {
        return ModelNumber;
    }

    public void setModelNumber(String modelNumber) {
        ModelNumber = modelNumber;
    }

    public String getModelName() {
        return ModelName;
    }

    public void setModelName(String modelName) {
        ModelName = modelName;
    }

    public String getModelDescription() {
        return ModelDescription;
    }

    public void setModelDescription(String modelDescription) {
        ModelDescription = modelDescription;
    }

    public String getServiceProviderManufacturerID() {
        return ServiceProviderManufacturerID;
    }

    public void setServiceProviderManufacturerID(String serviceProviderManufacturerID) {
        ServiceProviderManufacturerID = serviceProviderManufacturerID;
    }

    @Override
    public String toString() {
        // Fields print in declaration order, not in getter order, and an unset value shows as
        // 'null', e.g. ModelName='null'.
        return "SLModel{" +
                "ServiceProviderModelID='" + ServiceProviderModelID + '\'' +
                ", ModelID='" + ModelID + '\'' +
                ", ServiceProviderManufacturerID='" + ServiceProviderManufacturerID + '\'' +
                ", UnitTypeID='" + UnitTypeID + '\'' +
                ", ModelNumber='" + ModelNumber + '\'' +
                ", ModelName='" + ModelName + '\'' +
                ", ModelDescription='" + ModelDescription + '\'' +
                '}';
    }
}

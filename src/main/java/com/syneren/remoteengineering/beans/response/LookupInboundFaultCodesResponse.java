/*
 * Holds the provider fault codes and global fault codes of a fault-code lookup reply, serialized
 * by XStream as Response, and flattens them into lists a caller can show or filter. Each derived
 * method walks the stored list on every call, builds a fresh ArrayList and keeps the source order;
 * no result is cached. The fault-code methods need setFaultCodes to have run, and the global
 * methods need setGlobalFaultCodes, because a null list makes the for-each loop throw
 * NullPointerException.
 */
package com.syneren.remoteengineering.beans.response;

import com.syneren.remoteengineering.beans.lookups.FaultCodeLookup;
import com.syneren.remoteengineering.beans.lookups.GlobalFaultCode;
import com.syneren.remoteengineering.beans.lookups.GlobalFaultCodeLookup;
import com.syneren.remoteengineering.beans.lookups.ServiceProviderJobFaultCodeID;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;

@XStreamAlias("Response")
public class LookupInboundFaultCodesResponse extends AbstractResponse {
    private ArrayList<ServiceProviderJobFaultCodeID> FaultCodes;
    private ArrayList<GlobalFaultCode> GlobalFaultCodes;

    /**
     * Joins each global lookup's name and description with " -- " across every global fault code,
     * so name E01 with description Door open gives "E01 -- Door open".
     */
    public  ArrayList<String> getGlobalFaultCodeLookupNameAndDescs(){
        ArrayList<String> stringArrayList = new ArrayList<>();
        for (GlobalFaultCode globalFaultCode : GlobalFaultCodes) {
            for (GlobalFaultCodeLookup globalFaultCodeLookup : globalFaultCode.getGlobalFaultCodeLookups()) {
                stringArrayList.add(globalFaultCodeLookup.getName()+" -- "+globalFaultCodeLookup.getDescription());
            }
        }
        return stringArrayList;
    }

    public  ArrayList<String> getSLAGlobalFaultCodeLookupNameAndDescs(){
        ArrayList<String> stringArrayList = new ArrayList<>();
        for (GlobalFaultCode globalFaultCode : GlobalFaultCodes) {
            // Only global fault codes whose name equals "SLA Failure" exactly, including case,
            // contribute; a null name here throws NullPointerException.
            if(globalFaultCode.getGlobalJobFaultCodeName().equals("SLA Failure")){
                for (GlobalFaultCodeLookup globalFaultCodeLookup : globalFaultCode.getGlobalFaultCodeLookups()) {
                    stringArrayList.add(globalFaultCodeLookup.getName()+" -- "+globalFaultCodeLookup.getDescription());
                }
            }
        }
        return stringArrayList;
    }

    public ArrayList<GlobalFaultCode> getGlobalFaultCodes() {
        return GlobalFaultCodes;
    }

    public void setGlobalFaultCodes(ArrayList<GlobalFaultCode> globalFaultCodes) {
        GlobalFaultCodes = globalFaultCodes;
    }

    public ArrayList<ServiceProviderJobFaultCodeID> getFaultCodes() {
        return FaultCodes;
    }

    public void setFaultCodes(ArrayList<ServiceProviderJobFaultCodeID> faultCodes) {
        FaultCodes = faultCodes;
    }

    public ArrayList<GlobalFaultCodeLookup> getGlobalFaultCodeLookups(){
        ArrayList<GlobalFaultCodeLookup> list = new ArrayList<>();
        for (GlobalFaultCode globalFaultCode : GlobalFaultCodes) {
            list.addAll(globalFaultCode.getGlobalFaultCodeLookups());
        }
        return list;
    }

    public ArrayList<FaultCodeLookup> getFaultCodeLookups(){
        ArrayList<FaultCodeLookup> list = new ArrayList<>();
        for (ServiceProviderJobFaultCodeID serviceProviderJobFaultCodeID : FaultCodes) {
            list.addAll(serviceProviderJobFaultCodeID.getFaultCodeLookups());
        }
        return list;
    }

    /**
     * Keeps lookups only from fault codes whose manufacturer ID equals the argument exactly. A
     * null argument matches none, while a fault code with a null ID throws NullPointerException.
     */
    public ArrayList<FaultCodeLookup> getFaultCodeLookupsWithManufactureID(String manufacturerID){
        ArrayList<FaultCodeLookup> list = new ArrayList<>();
        for (ServiceProviderJobFaultCodeID serviceProviderJobFaultCodeID : FaultCodes) {
            if(serviceProviderJobFaultCodeID.getManufacturerID().equals(manufacturerID)){
                list.addAll(serviceProviderJobFaultCodeID.getFaultCodeLookups());
            }
        }
        return list;
    }

    /**
     * Returns the description of each lookup from getFaultCodeLookups, in the same order and with
     * duplicates kept, so it carries that method's non-null FaultCodes precondition.
     */
    public ArrayList<String> getFaultTypes(){
        ArrayList<String> list = new ArrayList<>();
        ArrayList<FaultCodeLookup> faultCodeLookups = getFaultCodeLookups();
        for (FaultCodeLookup faultCodeLookup : faultCodeLookups) {
            list.add(faultCodeLookup.getDescription());
        }
        return list;
    }

    @Override
    public String toString() {
        return "LookupInboundFaultCodesResponse{" +
                "FaultCodes=" + FaultCodes +
                ", GlobalFaultCodes=" + GlobalFaultCodes +
                '}';
    }
}

/*
 * Carries the four lists of URL strings and the URLSGenerated text for a fault-code CSV lookup
 * reply, serialized by XStream under the root element Response. The setters store the caller's
 * lists by reference, so later changes to a list show through the getters and through
 * urlsToStringArray, which flattens all four lists into one array.
 */
package com.syneren.remoteengineering.beans.response;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;

@XStreamAlias("Response")
public class LookupInboundFaultCodesCSVResponse extends AbstractResponse {

     private ArrayList<String> FaultCodeURLS;

     private ArrayList<String> GlobalFaultCodeURLS;

     private ArrayList<String> FaultCodeLookupURLS;

     private ArrayList<String> GlobalFaultCodeLookupsURLS;

     private String URLSGenerated;

     public ArrayList<String> getFaultCodeURLS() {
          return FaultCodeURLS;
     }

     public void setFaultCodeURLS(ArrayList<String> faultCodeURLS) {
          FaultCodeURLS = faultCodeURLS;
     }

     public ArrayList<String> getGlobalFaultCodeURLS() {
          return GlobalFaultCodeURLS;
     }

     public void setGlobalFaultCodeURLS(ArrayList<String> globalFaultCodeURLS) {
          GlobalFaultCodeURLS = globalFaultCodeURLS;
     }

     public ArrayList<String> getFaultCodeLookupURLS() {
          return FaultCodeLookupURLS;
     }

     public void setFaultCodeLookupURLS(ArrayList<String> faultCodeLookupURLS) {
          FaultCodeLookupURLS = faultCodeLookupURLS;
     }

     public ArrayList<String> getGlobalFaultCodeLookupsURLS() {
          return GlobalFaultCodeLookupsURLS;
     }

     public void setGlobalFaultCodeLookupsURLS(ArrayList<String> globalFaultCodeLookupsURLS) {
          GlobalFaultCodeLookupsURLS = globalFaultCodeLookupsURLS;
     }

     public String getURLSGenerated() {
          return URLSGenerated;
     }

     public void setURLSGenerated(String URLSGenerated) {
          this.URLSGenerated = URLSGenerated;
     }

     /**
      * Concatenates the lists in a fixed order: fault code, global fault code, fault code lookup,
      * then global fault code lookups. A null list is skipped instead of throwing. For example,
      * two FaultCodeURLS, a null GlobalFaultCodeURLS and one FaultCodeLookupURLS give a
      * three-element array with the two fault code URLs first. Duplicates across lists are kept.
      */
     public String[] urlsToStringArray(){
          ArrayList<String> stringArrayList = new ArrayList<>();
          if(FaultCodeURLS!=null) stringArrayList.addAll(FaultCodeURLS);
          if(GlobalFaultCodeURLS!=null)stringArrayList.addAll(GlobalFaultCodeURLS);
          if(FaultCodeLookupURLS!=null)stringArrayList.addAll(FaultCodeLookupURLS);
          if(GlobalFaultCodeLookupsURLS!=null)stringArrayList.addAll(GlobalFaultCodeLookupsURLS);
          // Passing an array of exactly the right size lets toArray fill and return it; when every
          // list is null the result is an empty array.
          return  stringArrayList.toArray(new String[stringArrayList.size()]);
     }

     @Override
     public String toString() {
          return "LookupInboundFaultCodesCSVResponse{" +
                  "FaultCodeURLS=" + FaultCodeURLS +
                  ", GlobalFaultCodeURLS=" + GlobalFaultCodeURLS +
                  ", FaultCodeLookupURLS=" + FaultCodeLookupURLS +
                  ", GlobalFaultCodeLookupsURLS=" + GlobalFaultCodeLookupsURLS +
                  ", URLSGenerated='" + URLSGenerated + '\'' +
                  '}';
     }
}

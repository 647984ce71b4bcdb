/*
 * Holds one questionnaire brand record as plain strings for XStream, which reads and writes it
 * under the element name QuestionnaireBrand. Setters only store and getters only return, with no
 * checks; the created and termination dates stay as text and are not parsed here, so whatever
 * format the source sends passes through unchanged.
 */
package com.syneren.remoteengineering.beans.lookups;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("QuestionnaireBrand")
public class QuestionnaireBrand
{   
     /**
      * With no field aliases, XStream uses these field names, capitals included, as the child
      * element names.
      */
     private String CampaignName;
     private String TerminationDate;
     private String CreatedDate;
     private String Status;
     private String BrandID;
     private String QuestionnaireBrandID;

    public String getQuestionnaireBrandID() {
        return QuestionnaireBrandID;
    }

    public void setQuestionnaireBrandID(String sqbsid) {
        this.QuestionnaireBrandID = sqbsid;
    }


    public String getBrandID() {
        return BrandID;
    }

    public void setBrandID(String brid) {
        this.BrandID = brid;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String sts) {
        this.Status = sts;
    }


    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String date) {
        this.CreatedDate = date;
    }

    public String getTerminationDate() {
        return TerminationDate;
    }

    public void setTerminationDate(String term) {
        this.TerminationDate = term;
    }

    public String getCampaignName() {
        return CampaignName;
    }

    public void setCampaignName(String campaign) {
        this.CampaignName = campaign;
    }



}

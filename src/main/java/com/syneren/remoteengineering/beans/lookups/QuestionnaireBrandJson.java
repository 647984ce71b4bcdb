/*
 * Holds one questionnaire brand as six read-only strings, set only by the constructor and exposed
 * through getters.
 */
package com.syneren.remoteengineering.beans.lookups;

public class QuestionnaireBrandJson
{
      private String QuestionnaireBrandID;
      private String BrandID;
      private String Status ;
      private String CreatedDate;
      private String TerminationDate;
      private String CampaignName;


    public String getQuestionnaireBrandID()
    {
        return QuestionnaireBrandID;
    }


    public String getBrandID()
    {
        return BrandID;
    }



    public String getStatus()
    {
        return Status;
    }


    public String getCreatedDate()
    {
        return CreatedDate;
    }

    public String getTerminationDate()
    {
        return TerminationDate;
    }


    public String getCampaignName()
    {
        return CampaignName;
    }



    /**
     * Arguments run brand record ID, brand ID, status, created date, termination date, campaign
     * name; all are Strings, so a swapped pair compiles and is stored as given, and the dates are
     * kept as text with no parsing or check.
     */
    public QuestionnaireBrandJson(String questionnaireBrandID, String brandID, String status, String createdDate, String terminationDate, String campaignName)
    {
        this.QuestionnaireBrandID = questionnaireBrandID;
        this.BrandID = brandID;
        this.Status = status;
        this.CreatedDate = createdDate;
        this.TerminationDate = terminationDate;
        this.CampaignName = campaignName;
    }

}

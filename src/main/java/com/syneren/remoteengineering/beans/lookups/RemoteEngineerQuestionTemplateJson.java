/*
 * Gives the template values of RemoteEngineerQuestionTemplate a setter-free form in which the
 * constructor sets all twenty-three fields once and getters only read them. It also carries the
 * same Flow Questions check, which works on this form directly.
 */
package com.syneren.remoteengineering.beans.lookups;

import com.syneren.remoteengineering.utils.AppointmentUtil;

import java.util.ArrayList;

public class RemoteEngineerQuestionTemplateJson {

    private String QuestionTemplateID;
    private String TemplateName;
    private String OrganisationType;
    private String TriggerType;
    private String TriggerID;
    /**
     * The constructor stores the five lists by reference and the getters return them as they are.
     * No method here reassigns them, but their contents can still change through anyone holding
     * the same list.
     */
    private ArrayList<String> OrganisationIDs;
    private ArrayList<String> ChargeTypeIDs;
    private ArrayList<String> SkillSetIDs;
    private ArrayList<String> UnitTypeIDs;
    private ArrayList<String> JobFunctions;
    /**
     * TemplateType is the only field that any logic here reads, and every other value just passes
     * through.
     */
    private String TemplateType;
    private String TemplateDescription;
    private String StandardTemplateName;
    private String EndInstructions;
    private String AdditionalApplicance;
    /**
     * Signature flags and declarations stay as the text given to the constructor, and nothing in
     * this class turns them into booleans.
     */
    private String CustomerSignatureRequired;
    private String EngineerSignatureRequired;
    private String CustomerSignatureDeclaration;
    private String EngineerSignatureDeclaration;
    private String RequiredWeekly;
    private String RepeatBtnLabel;
    /**
     * GoToNextTemplate is held as text and is not resolved to a template here.
     */
    private String GoToNextTemplate;
    private String BtnLabel;

    public String getQuestionTemplateID() {
        return QuestionTemplateID;
    }

    public String getTemplateName() {
        return TemplateName;
    }

    public String getOrganisationType() {
        return OrganisationType;
    }

    public String getTriggerType() {
        return TriggerType;
    }

    public String getTriggerID() {
        return TriggerID;
    }

    /**
     * Returns the list object the constructor received, not a copy.
     */
    public ArrayList<String> getOrganisationIDs() {
        return OrganisationIDs;
    }

    public ArrayList<String> getJobFunctions() {
        return JobFunctions;
    }

    public String getTemplateType() {
        return TemplateType;
    }

    /**
     * As in the XStream bean, this checks the argument rather than this instance and throws
     * NullPointerException for a null argument. Use x.isTemplateTypeFlowQuestion(x) to test x
     * itself.
     */
    public boolean isTemplateTypeFlowQuestion(RemoteEngineerQuestionTemplateJson questionTemplate){
        return AppointmentUtil.isStringEquals("Flow Questions",questionTemplate.getTemplateType());
    }

    public String getTemplateDescription() {
        return TemplateDescription;
    }

    public String getStandardTemplateName() {
        return StandardTemplateName;
    }

    public String getEndInstructions() {
        return EndInstructions;
    }

    public String getAdditionalApplicance() {
        return AdditionalApplicance;
    }

    public String getCustomerSignatureRequired() {
        return CustomerSignatureRequired;
    }

    public String getEngineerSignatureRequired() {
        return EngineerSignatureRequired;
    }

    public String getCustomerSignatureDeclaration() {
        return CustomerSignatureDeclaration;
    }

    public String getEngineerSignatureDeclaration() {
        return EngineerSignatureDeclaration;
    }

    public String getRequiredWeekly() {
        return RequiredWeekly;
    }

    public ArrayList<String> getChargeTypeIDs() {
        return ChargeTypeIDs;
    }

    public ArrayList<String> getSkillSetIDs() {
        return SkillSetIDs;
    }

    public ArrayList<String> getUnitTypeIDs() {
        return UnitTypeIDs;
    }

    public String getRepeatBtnLabel() {
        return RepeatBtnLabel;
    }

    public String getGoToNextTemplate() {
        return GoToNextTemplate;
    }

    public String getBtnLabel() {
        return BtnLabel;
    }

    /**
     * The constructor takes twenty-three positional parameters, eighteen Strings and five
     * ArrayList<String>, so swapping two of the same type compiles unnoticed. The order follows
     * the field declarations, with the lists in the order OrganisationIDs, ChargeTypeIDs,
     * SkillSetIDs, UnitTypeIDs, JobFunctions between TriggerID and TemplateType.
     */
    public RemoteEngineerQuestionTemplateJson(String questionTemplateID, String templateName, String organisationType, String triggerType, String triggerID, ArrayList<String> organisationIDs, ArrayList<String> chargeTypeIDs, ArrayList<String> skillSetIDs, ArrayList<String> unitTypeIDs, ArrayList<String> jobFunctions, String templateType, String templateDescription, String standardTemplateName, String endInstructions, String additionalApplicance, String customerSignatureRequired, String engineerSignatureRequired, String customerSignatureDeclaration, String engineerSignatureDeclaration, String requiredWeekly, String repeatBtnLabel, String goToNextTemplate, String btnLabel) {
        QuestionTemplateID = questionTemplateID;
        TemplateName = templateName;
        OrganisationType = organisationType;
        TriggerType = triggerType;
        TriggerID = triggerID;
        OrganisationIDs = organisationIDs;
        ChargeTypeIDs = chargeTypeIDs;
        SkillSetIDs = skillSetIDs;
        UnitTypeIDs = unitTypeIDs;
        JobFunctions = jobFunctions;
        TemplateType = templateType;
        TemplateDescription = templateDescription;
        StandardTemplateName = standardTemplateName;
        EndInstructions = endInstructions;
        AdditionalApplicance = additionalApplicance;
        CustomerSignatureRequired = customerSignatureRequired;
        EngineerSignatureRequired = engineerSignatureRequired;
        CustomerSignatureDeclaration = customerSignatureDeclaration;
        EngineerSignatureDeclaration = engineerSignatureDeclaration;
        RequiredWeekly = requiredWeekly;
        RepeatBtnLabel = repeatBtnLabel;
        GoToNextTemplate = goToNextTemplate;
        BtnLabel = btnLabel;
    }
}

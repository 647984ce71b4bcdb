/*
 * Binds a question template that XStream reads from XML: scalar template settings plus five ID
 * lists that appear as repeated sibling elements with no wrapper element. Every value is held as
 * text and returned as stored, so callers must interpret flags such as the signature settings or
 * RequiredWeekly. The getters return the live lists, not copies. The only logic is the Flow
 * Questions check on TemplateType.
 */
package com.syneren.remoteengineering.beans.lookups;

import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;

public class RemoteEngineerQuestionTemplate {
    private String QuestionTemplateID;
    private String TemplateName;
    private String OrganisationType;
    private String TriggerType;
    private String TriggerID;

    /**
     * With XStreamImplicit, each OrganisationID element found directly under the template is added
     * to this list, and the list itself has no element of its own.
     */
    @XStreamImplicit(itemFieldName ="OrganisationID")
    private ArrayList<String> OrganisationIDs;

    /**
     * Same implicit mapping: each ChargeTypeID element becomes one entry in this list.
     */
    @XStreamImplicit(itemFieldName ="ChargeTypeID")
    private ArrayList<String> ChargeTypeIDs;

    @XStreamImplicit(itemFieldName ="SkillSetID")
    private ArrayList<String> SkillSetIDs;

    @XStreamImplicit(itemFieldName ="UnitTypeID")
    private ArrayList<String> UnitTypeIDs;

    /**
     * The item name JobFunction is singular while the field is plural, so a rename on either side
     * must keep itemFieldName in step with the XML.
     */
    @XStreamImplicit(itemFieldName ="JobFunction")
    private ArrayList<String> JobFunctions;

    /**
     * None of the plain String fields from here on carries an alias, so each one reads the XML
     * element that has its own field name.
     */
    private String TemplateType;
    private String TemplateDescription;
    private String StandardTemplateName;
    private String EndInstructions;
    private String AdditionalApplicance;
    /**
     * The signature and weekly flags are kept as raw XML text, and this class does no yes/no
     * conversion on them.
     */
    private String CustomerSignatureRequired;
    private String EngineerSignatureRequired;
    private String CustomerSignatureDeclaration;
    private String EngineerSignatureDeclaration;
    private String RequiredWeekly;
    private String RepeatBtnLabel;
    /**
     * GoToNextTemplate and the two button labels are stored as given, and nothing here resolves
     * GoToNextTemplate to another template.
     */
    private String GoToNextTemplate;
    private String BtnLabel;

    public String getQuestionTemplateID() {
        return QuestionTemplateID;
    }

    public void setQuestionTemplateID(String questionTemplateID) {
        QuestionTemplateID = questionTemplateID;
    }

    public String getTemplateName() {
        return TemplateName;
    }

    public void setTemplateName(String templateName) {
        TemplateName = templateName;
    }

    public String getOrganisationType() {
        return OrganisationType;
    }

    public void setOrganisationType(String organisationType) {
        OrganisationType = organisationType;
    }

    public String getTriggerType() {
        return TriggerType;
    }

    public void setTriggerType(String triggerType) {
        TriggerType = triggerType;
    }

    public String getTriggerID() {
        return TriggerID;
    }

    public void setTriggerID(String triggerID) {
        TriggerID = triggerID;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through it changes this
     * template.
     */
    public ArrayList<String> getOrganisationIDs() {
        return OrganisationIDs;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here.
     */
    public void setOrganisationIDs(ArrayList<String> organisationIDs) {
        OrganisationIDs = organisationIDs;
    }

    public ArrayList<String> getJobFunctions() {
        return JobFunctions;
    }

    public void setJobFunctions(ArrayList<String> jobFunctions) {
        JobFunctions = jobFunctions;
    }

    public String getTemplateType() {
        return TemplateType;
    }

    public void setTemplateType(String templateType) {
        TemplateType = templateType;
    }

    /**
     * Tests the template passed in, not this one, so a.isTemplateTypeFlowQuestion(b) reports on b.
     * The result depends only on whether questionTemplate.getTemplateType() matches the literal
     * "Flow Questions", and a null argument throws NullPointerException before any comparison.
     */
    public boolean isTemplateTypeFlowQuestion(RemoteEngineerQuestionTemplate questionTemplate){
        return AppointmentUtil.isStringEquals("Flow Questions",questionTemplate.getTemplateType());
    }

    public String getTemplateDescription() {
        return TemplateDescription;
    }

    public void setTemplateDescription(String templateDescription) {
        TemplateDescription = templateDescription;
    }

    public String getStandardTemplateName() {
        return StandardTemplateName;
    }

    public void setStandardTemplateName(String standardTemplateName) {
        StandardTemplateName = standardTemplateName;
    }

    public String getEndInstructions() {
        return EndInstructions;
    }

    public void setEndInstructions(String endInstructions) {
        EndInstructions = endInstructions;
    }

    public String getAdditionalApplicance() {
        return AdditionalApplicance;
    }

    public void setAdditionalApplicance(String additionalApplicance) {
        AdditionalApplicance = additionalApplicance;
    }

    public String getCustomerSignatureRequired() {
        return CustomerSignatureRequired;
    }

    public void setCustomerSignatureRequired(String customerSignatureRequired) {
        CustomerSignatureRequired = customerSignatureRequired;
    }

    public String getEngineerSignatureRequired() {
        return EngineerSignatureRequired;
    }

    public void setEngineerSignatureRequired(String engineerSignatureRequired) {
        EngineerSignatureRequired = engineerSignatureRequired;
    }

    public String getCustomerSignatureDeclaration() {
        return CustomerSignatureDeclaration;
    }

    public void setCustomerSignatureDeclaration(String customerSignatureDeclaration) {
        CustomerSignatureDeclaration = customerSignatureDeclaration;
    }

    public String getEngineerSignatureDeclaration() {
        return EngineerSignatureDeclaration;
    }

    public void setEngineerSignatureDeclaration(String engineerSignatureDeclaration) {
        EngineerSignatureDeclaration = engineerSignatureDeclaration;
    }

    public String getRequiredWeekly() {
        return RequiredWeekly;
    }

    public void setRequiredWeekly(String requiredWeekly) {
        RequiredWeekly = requiredWeekly;
    }

    public ArrayList<String> getChargeTypeIDs() {
        return ChargeTypeIDs;
    }

    public void setChargeTypeIDs(ArrayList<String> chargeTypeIDs) {
        ChargeTypeIDs = chargeTypeIDs;
    }

    public ArrayList<String> getSkillSetIDs() {
        return SkillSetIDs;
    }

    public void setSkillSetIDs(ArrayList<String> skillSetIDs) {
        SkillSetIDs = skillSetIDs;
    }

    public ArrayList<String> getUnitTypeIDs() {
        return UnitTypeIDs;
    }

    public void setUnitTypeIDs(ArrayList<String> unitTypeIDs) {
        UnitTypeIDs = unitTypeIDs;
    }

    public String getRepeatBtnLabel() {
        return RepeatBtnLabel;
    }

    public void setRepeatBtnLabel(String repeatBtnLabel) {
        RepeatBtnLabel = repeatBtnLabel;
    }

    public String getGoToNextTemplate() {
        return GoToNextTemplate;
    }

    public void setGoToNextTemplate(String goToNextTemplate) {
        GoToNextTemplate = goToNextTemplate;
    }

    public String getBtnLabel() {
        return BtnLabel;
    }

    public void setBtnLabel(String btnLabel) {
        BtnLabel = btnLabel;
    }
}

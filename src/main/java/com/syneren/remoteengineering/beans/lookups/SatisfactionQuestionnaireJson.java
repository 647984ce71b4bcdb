/*
 * Builds attribute and brand lists from a JSON object at construction time. The constructor calls
 * parse, which reads a required attribute array and then an optional brand array, turning each
 * item into a Json bean. Parse errors are printed and swallowed, so a constructed object may hold
 * null lists, and callers should check the getters before use. The setters can replace either list
 * later.
 */
package com.syneren.remoteengineering.beans.lookups;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SatisfactionQuestionnaireJson {
    private ArrayList<QuestionnaireBrandJson> QuestionnaireBrands;
    private ArrayList<QuestionnaireBrandAttributeJson> QuestionnaireBrandAttributes;

    public ArrayList<QuestionnaireBrandJson> getQuestionnaireBrands() {
        return QuestionnaireBrands;
    }

    public void setQuestionnaireBrands(ArrayList<QuestionnaireBrandJson> questionnaireBrands) {
        QuestionnaireBrands = questionnaireBrands;
    }

    public ArrayList<QuestionnaireBrandAttributeJson> getQuestionnaireBrandAttributes() {
        return QuestionnaireBrandAttributes;
    }

    public void setQuestionnaireBrandAttributes(ArrayList<QuestionnaireBrandAttributeJson> questionnaireBrandAttributes) {
        QuestionnaireBrandAttributes = questionnaireBrandAttributes;
    }

    /**
     * Parsing happens at once, and the catch blocks in parse absorb any Exception. The object is
     * therefore complete, or partly empty, as soon as the constructor returns, and no parse error
     * reaches the caller.
     */
    public SatisfactionQuestionnaireJson(JSONObject questionnaires) {
        parse(questionnaires);
    }

    private void parse(JSONObject jsonObject) {
        try {
            // QuestionnaireBrandAttributes is required. getJSONObject throws if the key is absent,
            // and getJSONArray throws if QuestionnaireBrandAttribute holds a single object instead
            // of an array. In either case neither list is set.
            JSONArray fields = jsonObject.getJSONObject("QuestionnaireBrandAttributes")
                    .getJSONArray("QuestionnaireBrandAttribute");

            JSONArray lookups = null;
            // isNull is true both when the key is missing and when it holds JSON null, e.g.
            // {"QuestionnaireBrands": null}. Brands are therefore optional, and their list then
            // stays null.
            if(!jsonObject.isNull("QuestionnaireBrands")) {
                lookups = jsonObject.getJSONObject("QuestionnaireBrands")
                        .getJSONArray("QuestionnaireBrand");
            }

            if (fields != null) {
                // The field is assigned only after the loop. If an item lacks a key, the list
                // stays null.
                ArrayList<QuestionnaireBrandAttributeJson> brandAttributes = new ArrayList<QuestionnaireBrandAttributeJson>();
                // Attributes are parsed before brands, so an exception anywhere in this loop also
                // skips the whole brand list.
                for (int i = 0; i < fields.length(); i++) {
                    JSONObject attribFeld = fields.getJSONObject(i);
                    if (attribFeld != null) {

                        // Items keep array order: with two attribute items the list holds two
                        // beans, and index 0 comes from the first item.
                        QuestionnaireBrandAttributeJson questionnaireBrandAttributeJson =
                                new QuestionnaireBrandAttributeJson(
                                        attribFeld.getString("QuestionnaireBrandAttributeID"),
                                        attribFeld.getString("QuestionnaireBrandID"),
                                        attribFeld.getString("QuestionnaireAttributeID"),
                                        attribFeld.getString("AttributeValue"));

                        // add brand attribute
                        brandAttributes.add(questionnaireBrandAttributeJson);
                    }
                }
                setQuestionnaireBrandAttributes(brandAttributes);
            }

            if (lookups != null) {
                ArrayList<QuestionnaireBrandJson> brands = new ArrayList<QuestionnaireBrandJson>();
                for (int i = 0; i < lookups.length(); i++) {
                    // getJSONObject(i) throws if an item is not an object, e.g. a bare string.
                    // That ends parsing in the same way as a missing key.
                    JSONObject lookupFeld = lookups.getJSONObject(i);
                    if (lookupFeld != null) {

                        // Every listed key must exist in each item. If one is missing, for example
                        // TerminationDate, the call throws, parsing ends and the brands list stays
                        // null.
                        QuestionnaireBrandJson faultCodeLookup = new
                                QuestionnaireBrandJson(
                                        lookupFeld.getString("QuestionnaireBrandID"),
                                        lookupFeld.getString("BrandID"),
                                        lookupFeld.getString("Status"),
                                        lookupFeld.getString("CreatedDate"),
                                        lookupFeld.getString("TerminationDate"),
                                        lookupFeld.getString("CampaignName")
                        );

                        // add brand
                        brands.add(faultCodeLookup);
                    }
                }
                setQuestionnaireBrands(brands);
            }

        } catch (JSONException e) {
            // Both handlers only print the stack trace. A trace here means one or both lists may
            // be null after construction.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        // The output format is the same as SatisfactionQuestionnaire.toString, so printed text
        // does not show which of the two classes produced it.
        return "RemoteEngineerQuestions [QuestionnaireBrands=" + QuestionnaireBrands + "QuestionnaireBrandAttributes=" + QuestionnaireBrandAttributes + "]";
    }


}

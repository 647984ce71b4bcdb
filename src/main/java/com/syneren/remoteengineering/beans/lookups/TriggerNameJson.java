/*
 * Read-only copy of the same six trigger values, with no XStream annotations: the constructor sets
 * each field once and only getters are exposed.
 */
package com.syneren.remoteengineering.beans.lookups;

public class TriggerNameJson {

    private String TriggerID;

    private String TriggerName;

    private String StartOfDay;

    private String EndOfDay;

    private String TriggerType;

    private String DocumentsScreen;

    public String getTriggerID() {
        return TriggerID;
    }


    public String getTriggerName() {
        return TriggerName;
    }

    public String getStartOfDay() {
        return StartOfDay;
    }

    public String getEndOfDay() {
        return EndOfDay;
    }

    public String getTriggerType() {
        return TriggerType;
    }

    public String getDocumentsScreen() {
        return DocumentsScreen;
    }

    /**
     * Arguments arrive in field order: ID, name, start, end, type, then DocumentsScreen.
     */
    public TriggerNameJson(String triggerID, String triggerName, String startOfDay, String endOfDay, String triggerType, String DocumentsScreen) {
        TriggerID = triggerID;
        TriggerName = triggerName;
        StartOfDay = startOfDay;
        EndOfDay = endOfDay;
        TriggerType = triggerType;
        // The parameter has the same name as the field, so this. is needed here; without it the
        // parameter would be assigned to itself and the field would stay null.
        this.DocumentsScreen = DocumentsScreen;
    }
}

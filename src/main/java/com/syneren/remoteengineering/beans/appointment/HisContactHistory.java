/*
 * Plain bean holding one history record as nine strings: a contact group (user, date, time, note),
 * a matching engineer group, and an action. Each accessor simply reads or replaces its field with
 * no checks, so null and blank values are stored as given. Unlike the neighbouring beans, the
 * class carries no XStream alias annotation.
 */
package com.syneren.remoteengineering.beans.appointment;

public class HisContactHistory {

    private String HisContactUser;

    public String getHisContactUser() {
        return HisContactUser;
    }

    public void setHisContactUser(String hisContactUser) {
        HisContactUser = hisContactUser;
    }

    /**
     * Date and time are separate unparsed strings. Their format is whatever the caller supplies,
     * and nothing here combines or validates them.
     */
    private String HisContactDate;

    public String getHisContactDate() {
        return HisContactDate;
    }

    public void setHisContactDate(String hisContactDate) {
        HisContactDate = hisContactDate;
    }

    private String HisContactTime;

    public String getHisContactTime() {
        return HisContactTime;
    }

    public void setHisContactTime(String hisContactTime) {
        HisContactTime = hisContactTime;
    }

    private String HisContactNote;

    public String getHisContactNote() {
        return HisContactNote;
    }

    public void setHisContactNote(String hisContactNote) {
        HisContactNote = hisContactNote;
    }

    private String HisEngineerUser;

    public String getHisEngineerUser() {
        return HisEngineerUser;
    }

    public void setHisEngineerUser(String hisEngineerUser) {
        HisEngineerUser = hisEngineerUser;
    }

    /**
     * The engineer date and time mirror the contact pair: two independent strings with no format
     * check.
     */
    private String HisEngineerDate;

    public String getHisEngineerDate() {
        return HisEngineerDate;
    }

    public void setHisEngineerDate(String hisEngineerDate) {
        HisEngineerDate = hisEngineerDate;
    }

    private String HisEngineerTime;

    public String getHisEngineerTime() {
        return HisEngineerTime;
    }

    public void setHisEngineerTime(String hisEngineerTime) {
        HisEngineerTime = hisEngineerTime;
    }

    private String HisEngineerNote;

    public String getHisEngineerNote() {
        return HisEngineerNote;
    }

    public void setHisEngineerNote(String hisEngineerNote) {
        HisEngineerNote = hisEngineerNote;
    }

    /**
     * Stored as free text; no set of allowed action values is enforced here.
     */
    private String HisAction;

    public String getHisAction() {
        return HisAction;
    }

    public void setHisAction(String hisAction) {
        HisAction = hisAction;
    }


    @Override
    public String toString() {
        // Prints HisAction first, then each group as note, date, time, user, which differs from
        // declaration order. Keep this in mind when matching log output to fields.
        return "HisContactHistory [HisAction=" + HisAction + ", HisContactNote=" + HisContactNote + ", HisContactDate=" + HisContactDate + ", HisContactTime=" + HisContactTime
                + ", HisContactUser=" + HisContactUser + ", HisEngineerNote=" + HisEngineerNote + ", HisEngineerDate=" + HisEngineerDate
                + ", HisEngineerTime=" + HisEngineerTime + ", HisEngineerUser=" + HisEngineerUser + "]";
    }

}

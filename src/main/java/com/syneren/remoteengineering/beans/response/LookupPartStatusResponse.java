/*
 * Holds the part categories and part statuses of a lookup reply, serialized by XStream as
 * Response, and answers queries over the statuses by name, ID and stock flags. Each query scans
 * PartStatuses in list order on every call, so setPartStatuses must have run with a non-null list
 * or the loops throw NullPointerException.
 */
package com.syneren.remoteengineering.beans.response;

import com.syneren.remoteengineering.beans.lookups.PartCategory;
import com.syneren.remoteengineering.beans.lookups.PartStatus;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.HashMap;

@XStreamAlias("Response")
public class LookupPartStatusResponse extends AbstractResponse {
    private ArrayList<PartCategory> PartCategories;
    private ArrayList<PartStatus> PartStatuses;

    public ArrayList<PartCategory> getPartCategories() {
        return PartCategories;
    }

    public void setPartCategories(ArrayList<PartCategory> partCategories) {
        PartCategories = partCategories;
    }

    public ArrayList<PartStatus> getPartStatuses() {
        return PartStatuses;
    }

    /**
     * Results follow the order of names, not of PartStatuses: for each name, the first status that
     * matches it ignoring case is added and the inner scan stops. For example, names {"ordered",
     * "Fitted"} against [Fitted, Ordered] give [Ordered, Fitted]. An unmatched name adds nothing,
     * and a repeated name adds the same status twice.
     */
    public ArrayList<PartStatus> getPartStatusesWithNames(String[] names){
        ArrayList<PartStatus> list = new ArrayList<>();
        for (String s : names) {
            for (PartStatus partStatuse : PartStatuses) {
                if(partStatuse.getPartStatusName().equalsIgnoreCase(s)){
                    list.add(partStatuse);
                    break;
                }
            }
        }
        return list;
    }

    public void setPartStatuses(ArrayList<PartStatus> partStatuses) {
        PartStatuses = partStatuses;
    }

    public ArrayList<String> getPartStatusNames(){
        ArrayList<String> stringArrayList = new ArrayList<>();
        for (PartStatus partStatuse : PartStatuses) {
            stringArrayList.add(partStatuse.getPartStatusName());
        }
        return stringArrayList;
    }

    /**
     * Uses the same first-match rule per ID, but with exact, case-sensitive comparison; a null
     * entry in ids throws NullPointerException.
     */
    public ArrayList<String> getPartStatusNamesWithIds(ArrayList<String> ids){
        ArrayList<String> names = new ArrayList<>();
        for (String id : ids) {
            for (PartStatus partStatuse : PartStatuses) {
                if(id.equals(partStatuse.getPartStatusID())){
                    names.add(partStatuse.getPartStatusName());
                    break;
                }
            }
        }
        return names;
    }

    /**
     * Returns the ID of the first status whose in-stock and available flags both pass
     * AppointmentUtil.isTrue, or an empty string when none does.
     */
    public String getPartStatusIdWithInStockAndAvailableAsY(){
        for (PartStatus partStatuse : PartStatuses) {
            if(AppointmentUtil.isTrue(partStatuse.getInStock()) && AppointmentUtil.isTrue(partStatuse.getAvailable())){
                return  partStatuse.getPartStatusID();
            }
        }
        return "";
    }

    /**
     * If two statuses share an ID, the later one's name overwrites the earlier one in the map.
     */
    public HashMap<String,String> getPartStatusIdNameHm(){
        HashMap<String, String> partStatusIdNameHm = new HashMap<>();
        for (PartStatus partStatuse : PartStatuses) {
            partStatusIdNameHm.put(partStatuse.getPartStatusID(),partStatuse.getPartStatusName());
        }
        return partStatusIdNameHm;
    }

    @Override
    public String toString() {
        return "LookupPartStatusResponse{" +
                "PartCategories=" + PartCategories +
                ", PartStatuses=" + PartStatuses +
                '}';
    }
}

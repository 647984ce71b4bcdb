/*
 * Holds one diary grid cell: a grid value, a calendar date string, a slot availability type, an
 * allocation id and the slot availability entries. Every field is set once in the constructor and
 * only read afterwards, since the class has no setters.
 */
package com.syneren.remoteengineering.beans;

import com.syneren.remoteengineering.beans.appointment.SlotAvailabilityData;

import java.util.LinkedList;

/**
 * This class is basic data of diary week
 */
public class WeekData {
    private String gridVal;
    private String dateOfCalendar;
    private String slotAvailableType;
    private LinkedList<SlotAvailabilityData> slotAvailabilityDatas;

    public String getSlotDiaryAllocationId() {
        return slotDiaryAllocationId;
    }

    private String slotDiaryAllocationId;

    /**
     * The allocation id comes fourth, before the list, which differs from the field order, so
     * swapping two String arguments still compiles. The list is stored by reference, so changes
     * the caller makes to it later show through getSlotAvailabilityDatas.
     */
    public WeekData(String gridVal, String dateOfCalendar,
                    String slotAvailableType,String slotDiaryAllocationId, LinkedList<SlotAvailabilityData> slotAvailabilityDatas) {
        super();
        this.gridVal = gridVal;
        this.dateOfCalendar = dateOfCalendar;
        this.slotAvailableType = slotAvailableType;
        this.slotAvailabilityDatas = slotAvailabilityDatas;
        this.slotDiaryAllocationId = slotDiaryAllocationId;
    }

    public String getDateOfCalendar() {
        return dateOfCalendar;
    }

    public String getGridVal() {
        return gridVal;
    }

    public String getSlotAvailableType() {
        return slotAvailableType;
    }

    public LinkedList<SlotAvailabilityData> getSlotAvailabilityDatas() {
        return slotAvailabilityDatas;
    }

}

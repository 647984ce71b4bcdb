package com.syneren.remoteengineering;

/**
 * The end-of-day routine: the question templates whose trigger is marked EndOfDay, shown and
 * ticked off like the start-of-day steps.
 */
public class EndOfDayRoutineActivity extends StartOfDayRoutineActivity {

    @Override
    protected boolean isStartOfDayRoutine() {
        return false;
    }
}

/*
 * Holds one lazily created shared instance whose public objects list starts null until some caller
 * assigns it.
 */
package com.syneren.remoteengineering.utils;

import java.util.ArrayList;

public class DataContainer {
    private static DataContainer instance;
    public ArrayList<String> objects;

    public static DataContainer getInstance() {

        if (instance == null) {
            instance = new DataContainer();
        }
        return instance;
    }
}

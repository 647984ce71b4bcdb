/*
 * Stand-in for boommenu's ButtonPlaceEnum (com.nightonke:boommenu is not served here). Written
 * from the app's calls: how the opened menu places its buttons (4, 5 or 6 of them); this menu
 * lays them out in rows of three.
 */
package com.nightonke.boommenu.BoomButtons;

public enum ButtonPlaceEnum {
    SC_4_1,
    SC_5_1,
    SC_6_1
}

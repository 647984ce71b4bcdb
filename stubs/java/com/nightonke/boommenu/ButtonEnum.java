/*
 * Stand-in for boommenu's ButtonEnum (com.nightonke:boommenu is not served here). Written from
 * the app's calls: the kind of buttons a BoomMenuButton shows.
 */
package com.nightonke.boommenu;

public enum ButtonEnum {
    TextOutsideCircle
}

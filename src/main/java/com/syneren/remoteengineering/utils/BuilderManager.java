package com.syneren.remoteengineering.utils;

import android.content.res.TypedArray;

import com.nightonke.boommenu.BoomButtons.TextOutsideCircleButton;

/**
 * Builds the buttons of the shortcut (boom) menus. The screen sets the labels and icons first;
 * button i takes label i and icon i.
 */
public class BuilderManager {

    public static String[] menuBmbArray;
    public static TypedArray imageResourceTypedArray;

    public static TextOutsideCircleButton.Builder getSquareTextOutsideCircleButtonBuilder(int index) {
        return new TextOutsideCircleButton.Builder()
                .normalImageRes(imageResourceTypedArray.getResourceId(index, 0))
                .normalText(menuBmbArray[index]);
    }
}

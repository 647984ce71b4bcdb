/*
 * Stand-in for boommenu's OnBMClickListener (com.nightonke:boommenu is not served here). Written
 * from the app's calls: hears which item of the opened menu was clicked.
 */
package com.nightonke.boommenu.BoomButtons;

public interface OnBMClickListener {
    void onBoomButtonClick(int index);
}

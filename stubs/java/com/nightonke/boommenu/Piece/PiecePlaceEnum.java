/*
 * Stand-in for boommenu's PiecePlaceEnum (com.nightonke:boommenu is not served here). Written
 * from the app's calls: how many dots the menu button shows, one per menu item.
 */
package com.nightonke.boommenu.Piece;

public enum PiecePlaceEnum {
    DOT_4_1(4),
    DOT_5_1(5),
    DOT_6_1(6);

    private final int pieceNumber;

    PiecePlaceEnum(int pieceNumber) {
        this.pieceNumber = pieceNumber;
    }

    public int pieceNumber() {
        return pieceNumber;
    }
}

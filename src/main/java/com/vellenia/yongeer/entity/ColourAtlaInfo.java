/*
 * Holds a colour card's fixed number, name and colour together with one changeable flag, select,
 * which the owner sets to mark the card that is currently chosen.
 */
package com.vellenia.yongeer.entity;

/**
 * One colour card (Rosco or LEE): its number, name and colour, and whether it is the selected card.
 */
public class ColourAtlaInfo {
    private final String number;
    private final String name;
    private final int color;
    private boolean select;

    public ColourAtlaInfo(String number, String name, int color) {
        this.number = number;
        this.name = name;
        this.color = color;
    }

    public String getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public int getColor() {
        return color;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}

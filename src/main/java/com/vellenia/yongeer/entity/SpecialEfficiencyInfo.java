/*
 * Holds an effect's fixed id, name and icon id together with a changeable select flag that the
 * owner sets to mark the chosen effect.
 */
package com.vellenia.yongeer.entity;

/**
 * One effect of the effects page: its id, its label, its icon (a mipmap id) and whether it is selected.
 */
public class SpecialEfficiencyInfo {
    private final int id;
    private final String name;
    private final int draw_id;
    private boolean select;

    public SpecialEfficiencyInfo(int id, String name, int draw_id) {
        this.id = id;
        this.name = name;
        this.draw_id = draw_id;
    }

    public String getName() {
        return name;
    }

    public int getDraw_id() {
        return draw_id;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}

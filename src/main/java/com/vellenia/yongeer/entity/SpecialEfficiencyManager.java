/*
 * Keeps two lists of effect entries, colour temperature and RGB, and uses its type field to choose
 * which list the getters read: type 0 picks the temperature list, and any other value picks the
 * RGB list. Selection flags are managed across both lists so that only the active list keeps a
 * selection.
 */
package com.vellenia.yongeer.entity;

import java.util.ArrayList;
import java.util.List;

public class SpecialEfficiencyManager {

    private int type = 0;
    private final List<SpecialEfficiencyInfo> temp_special_efficiency = new ArrayList<>();
    private final List<SpecialEfficiencyInfo> rgb_special_efficiency = new ArrayList<>();

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<SpecialEfficiencyInfo> getSpecialEfficiencyList() {
        if (type == 0) {
            return temp_special_efficiency;
        } else {
            return rgb_special_efficiency;
        }
    }

    /**
     * Throws IndexOutOfBoundsException when index is outside the active list.
     */
    public SpecialEfficiencyInfo getSpecialEfficiency(int index) {
        if (type == 0) {
            return temp_special_efficiency.get(index);
        } else {
            return rgb_special_efficiency.get(index);
        }
    }

    /**
     * Appends without checking for duplicates, so repeated calls keep growing the list.
     */
    public void addTempSpecialEfficiency(List<SpecialEfficiencyInfo> special_efficiency) {
        temp_special_efficiency.addAll(special_efficiency);
    }

    public void addRgbSpecialEfficiency(List<SpecialEfficiencyInfo> special_efficiency) {
        rgb_special_efficiency.addAll(special_efficiency);
    }

    //取消非当前类型的特效选中
    public void updateSelect() {
        // Reads type at call time, so after setType(1) it deselects every temperature entry and
        // leaves the RGB flags as they are.
        if (type == 0) {
            for (SpecialEfficiencyInfo info : rgb_special_efficiency) {
                info.setSelect(false);
            }
        } else {
            for (SpecialEfficiencyInfo info : temp_special_efficiency) {
                info.setSelect(false);
            }
        }
    }

    //重置为色温类型，只选中第一个色温特效
    public void updateAllSelect() {
        type = 0;
        if (rgb_special_efficiency.size() > 0) {
            for (SpecialEfficiencyInfo info : rgb_special_efficiency) {
                info.setSelect(false);
            }
        }
        // For a temperature list of three entries the flags become true, false, false. An empty
        // temperature list leaves nothing selected.
        if (temp_special_efficiency.size() > 0) {
            for (int i = 0; i < temp_special_efficiency.size(); i++) {
                temp_special_efficiency.get(i).setSelect(i == 0);
            }
        }
    }

    /**
     * Empties both lists, whatever the type.
     */
    public void clearData() {
        if (rgb_special_efficiency != null) {
            rgb_special_efficiency.clear();
        }
        if (temp_special_efficiency != null) {
            temp_special_efficiency.clear();
        }
    }
}

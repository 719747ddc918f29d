/*
 * Pairs a tab title with its fragment; equality ignores the fragment, so indexOf or contains finds
 * a tab in any list by its name alone.
 */
package com.vellenia.yongeer.entity;

import com.vellenia.yongeer.ui.fragment.BaseControlFragment;

/**
 * One tab of the control screen: its name and its page. Tabs are equal when their names are, since
 * the title groups hold their own PageInfo for each tab of the strip.
 */
public class PageInfo {
    private final String tabName;
    private final BaseControlFragment fragment;

    public PageInfo(String tabName, BaseControlFragment fragment) {
        this.tabName = tabName;
        this.fragment = fragment;
    }

    public String getTabName() {
        return tabName;
    }

    public BaseControlFragment getFragment() {
        return fragment;
    }

    @Override
    public boolean equals(Object o) {
        // tabName must not be null, or equals and hashCode throw; two entries with the same name
        // but different fragments are equal.
        return o instanceof PageInfo && tabName.equals(((PageInfo) o).tabName);
    }

    @Override
    public int hashCode() {
        // Matches equals, so PageInfo works as a key in a HashMap or HashSet.
        return tabName.hashCode();
    }
}

/*
 * Checks that GsonUtils.GsonToList turns a JSON array into a list of the element class it is
 * given, keeping both a string field and a negative int field.
 */
package com.vellenia.yongeer.utils;

import static org.junit.Assert.assertEquals;

import com.vellenia.yongeer.entity.ColourAtlaInfo;

import org.junit.Test;

import java.util.List;

public class GsonUtilsTest {

    @Test
    public void aListOfObjectsComesBackAsTheClassAsked() {
        List<ColourAtlaInfo> cards = GsonUtils.GsonToList("[{\"number\":\"R02\",\"name\":\"Bastard Amber\",\"color\":-10840}]", ColourAtlaInfo.class);
        assertEquals("R02", cards.get(0).getNumber());
        assertEquals(-10840, cards.get(0).getColor());
    }
}

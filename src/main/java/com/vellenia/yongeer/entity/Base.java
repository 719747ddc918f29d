/*
 * Keeps app-wide mutable state in static fields: two colour lists, one shared
 * SpecialEfficiencyManager, a music list, and brightness (starting at 49) and mode-speed (starting
 * at 1) values.
 */
package com.vellenia.yongeer.entity;

import com.vellenia.audiolibrary.mediaplayer.model.Music;

import java.util.ArrayList;
import java.util.List;

public class Base {
    public static List<ColourAtlaInfo> mRoscoList = new ArrayList<>();
    public static List<ColourAtlaInfo> mLeeList = new ArrayList<>();
    public static SpecialEfficiencyManager mSpecialEfficiencyManager = new SpecialEfficiencyManager();
    public static List<Music> mMusicList = new ArrayList<>();
    public static int LIGHT_BRIGHTNESS = 49;
    public static int LIGHT_MODE_SPEED = 1;
}

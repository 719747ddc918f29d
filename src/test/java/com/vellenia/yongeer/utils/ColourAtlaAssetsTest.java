package com.vellenia.yongeer.utils;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Resources;
import android.graphics.Color;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** The assets as ReadColourAtlaThread reads them: class-path files, colours, effect names and icons by name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ColourAtlaAssetsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private JSONObject read(String name) throws Exception {
        try (InputStream in = app.getClass().getClassLoader().getResourceAsStream("assets/json/" + name)) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void cardsParseAndEveryEffectHasItsNameAndIcon() throws Exception {
        for (String[] file : new String[][]{{"rosco.json", "colouratla_rosco"}, {"lee.json", "colouratla_lee"}}) {
            JSONArray cards = read(file[0]).getJSONArray(file[1]);
            assertTrue(cards.length() > 0);
            for (int i = 0; i < cards.length(); i++) {
                JSONObject card = cards.getJSONObject(i);
                card.getInt("id");
                assertTrue(card.getString("number").length() > 0 && card.getString("name").length() > 0);
                Color.parseColor(card.getString("color"));
            }
        }
        JSONObject effects = read("specialeffect_v_2.json");
        Resources res = app.getResources();
        for (String type : new String[]{"temp1", "rgb"}) {
            JSONArray list = effects.getJSONArray(type);
            assertTrue(list.length() > 0);
            for (int i = 0; i < list.length(); i++) {
                JSONObject effect = list.getJSONObject(i);
                effect.getInt("id");
                assertNotEquals(effect.toString(), 0, res.getIdentifier(effect.getString("name"), "string", app.getPackageName()));
                assertNotEquals(effect.toString(), 0, res.getIdentifier(effect.getString("draw_id"), "mipmap", app.getPackageName()));
            }
        }
    }
}

package com.vellenia.yongeer.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import com.vellenia.yongeer.entity.ColourAtlaInfo;
import com.vellenia.yongeer.entity.SpecialEfficiencyInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Background worker that reads the Rosco, Lee and special-effect JSON assets and reports through
 * the listener. Both callbacks run on this worker thread, not the UI thread, so the listener must
 * post any view updates itself.
 */
public class ReadColourAtlaThread extends Thread {
    private static final String TAG = "ReadColourAtlaThread";
    private OnReadModeListener mOnReadModeListener;
    private Context mContext;

    public interface OnReadModeListener {
        void onReadModeSuccess(List<ColourAtlaInfo> roscoList,List<ColourAtlaInfo> leeList,List<SpecialEfficiencyInfo> temp1List,List<SpecialEfficiencyInfo> rgbList);

        void onReadModeFailed(Exception e);
    }

    /**
     * The listener may be null; the lists are then built and dropped.
     */
    public ReadColourAtlaThread(Context c, OnReadModeListener onReadModeListener) {
        mContext = c;
        mOnReadModeListener = onReadModeListener;
    }

    @Override
    public void run() {
        super.run();
        long entryStartTime = System.currentTimeMillis();
        List<ColourAtlaInfo> list = new ArrayList<ColourAtlaInfo>();
        List<ColourAtlaInfo> leeList = new ArrayList<ColourAtlaInfo>();
        List<SpecialEfficiencyInfo> mTemperature1EntityList = new ArrayList<SpecialEfficiencyInfo>();
        List<SpecialEfficiencyInfo> mTemperatureRGBEntityList = new ArrayList<SpecialEfficiencyInfo>();
        try {
            // The asset is loaded as a class-path resource under "assets/", not through
            // AssetManager. A missing file yields a null stream, and the reader constructor then
            // throws NullPointerException, which neither catch handles.
            InputStream inputStream = mContext.getClass().getClassLoader().getResourceAsStream("assets/" + "json/rosco.json");
            BufferedReader bf = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            // readLine strips line breaks. That is harmless for JSON, where newlines outside
            // strings are only whitespace.
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
            inputStream.close();
            bf.close();
            InputStream inputStream0 = mContext.getClass().getClassLoader().getResourceAsStream("assets/" + "json/lee.json");
            BufferedReader bf0 = new BufferedReader(new InputStreamReader(inputStream0));
            StringBuilder stringBuilder0 = new StringBuilder();
            String line0;
            while ((line0 = bf0.readLine()) != null) {
                stringBuilder0.append(line0);
            }
            inputStream0.close();
            bf0.close();

            InputStream inputStream1 = mContext.getClass().getClassLoader().getResourceAsStream("assets/" + "json/specialeffect_v_2.json");
            BufferedReader bf1 = new BufferedReader(new InputStreamReader(inputStream1));
            StringBuilder stringBuilder1 = new StringBuilder();
            String line1;
            while ((line1 = bf1.readLine()) != null) {
                stringBuilder1.append(line1);
            }
            inputStream1.close();
            bf1.close();


            // All three files are fully read before any parsing starts. An IOException on any file
            // reports failure before any list is filled.
            try {
                JSONObject jsonObject = new JSONObject(stringBuilder.toString());
                JSONArray jsonArray = jsonObject.getJSONArray("colouratla_rosco");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject0 = jsonArray.getJSONObject(i);
                    // "id" must be present and numeric, or getInt throws and the whole load fails.
                    int id0 = jsonObject0.getInt("id");
                    String number = jsonObject0.getString("number");
                    String name = jsonObject0.getString("name");
                    String color = jsonObject0.getString("color");
                    // parseColor takes forms such as "#RRGGBB" or "#AARRGGBB". An unrecognised
                    // value throws IllegalArgumentException, which is not caught here.
                    int colorL = Color.parseColor(color);

                    Log.e(TAG, "-----------------------");
                    ColourAtlaInfo colourAtla_rosco = new ColourAtlaInfo(number, name, colorL);
                    list.add(colourAtla_rosco);
                }

                JSONObject jsonObject0 = new JSONObject(stringBuilder0.toString());
                JSONArray jsonArray0 = jsonObject0.getJSONArray("colouratla_lee");
                for (int i = 0; i < jsonArray0.length(); i++) {
                    JSONObject jsonObject00 = jsonArray0.getJSONObject(i);
                    int id00 = jsonObject00.getInt("id");
                    String number = jsonObject00.getString("number");
                    String name = jsonObject00.getString("name");
                    String color = jsonObject00.getString("color");
                    int colorL = Color.parseColor(color);

                    Log.e(TAG, "-----------------------");
                    ColourAtlaInfo colourAtla_lee = new ColourAtlaInfo(number, name, colorL);
                    leeList.add(colourAtla_lee);
                }

                // Both the "temp1" and "rgb" arrays come from this one special-effect file.
                JSONObject jsonObject1 = new JSONObject(stringBuilder1.toString());
                JSONArray jsonArray1 = jsonObject1.getJSONArray("temp1");
                for (int i = 0; i < jsonArray1.length(); i++) {
                    JSONObject jsonObject10 = jsonArray1.getJSONObject(i);
                    int id10 = jsonObject10.getInt("id");
                    String name = jsonObject10.getString("name");
                    String draw_id = jsonObject10.getString("draw_id");

                    Log.e("TAG", "-----------------------");

                    // getIdentifier returns 0 when no resource matches. A drawable id of 0 is
                    // passed on as is.
                    int drawableID = mContext.getResources().getIdentifier(draw_id, "mipmap", mContext.getPackageName());
                    int nameID = mContext.getResources().getIdentifier(name, "string", mContext.getPackageName());
                    Log.e(TAG, "===run:name: "+name+" nameId: "+nameID );
                    // With nameID 0, getString throws Resources.NotFoundException, which is not
                    // caught. Every "name" must therefore match a string resource.
                    String nameLabel = mContext.getResources().getString(nameID);
                    SpecialEfficiencyInfo specialEfficiencyInfo = new SpecialEfficiencyInfo(id10, nameLabel, drawableID);
                    mTemperature1EntityList.add(specialEfficiencyInfo);
                }

                JSONArray rgbjsonArray1 = jsonObject1.getJSONArray("rgb");
                for (int i = 0; i < rgbjsonArray1.length(); i++) {
                    JSONObject jsonObject10 = rgbjsonArray1.getJSONObject(i);
                    int id10 = jsonObject10.getInt("id");
                    String name = jsonObject10.getString("name");
                    String draw_id = jsonObject10.getString("draw_id");

                    Log.e("TAG", "-----------------------");

                    int drawableID = mContext.getResources().getIdentifier(draw_id, "mipmap", mContext.getPackageName());
                    int nameID = mContext.getResources().getIdentifier(name, "string", mContext.getPackageName());
                    Log.e(TAG, "===run:name: "+name+" nameId: "+nameID );
                    String nameLabel = mContext.getResources().getString(nameID);
                    SpecialEfficiencyInfo specialEfficiencyInfo = new SpecialEfficiencyInfo(id10, nameLabel, drawableID);
                    mTemperatureRGBEntityList.add(specialEfficiencyInfo);
                }
                // Success is reported only after all four lists are complete. Any JSONException
                // reports failure and delivers none of the partial lists.
                if (mOnReadModeListener != null) {
                    mOnReadModeListener.onReadModeSuccess(list,leeList,mTemperature1EntityList,mTemperatureRGBEntityList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (mOnReadModeListener != null) {
                    mOnReadModeListener.onReadModeFailed(e);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (mOnReadModeListener != null) {
                mOnReadModeListener.onReadModeFailed(e);
            }
        }
    }

}

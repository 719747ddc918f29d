/*
 * Loads colour-filter catalogues and special-effect entries on a background thread and hands them
 * to a listener. run reads three JSON files bundled under assets through the class loader. It then
 * parses them in turn into two ColourAtlaInfo lists and two SpecialEfficiencyInfo lists, resolving
 * effect names and images to app resources by name. The listener gets one success call with all
 * four lists, or a failure call when reading or JSON parsing fails, and both calls come from this
 * worker thread.
 */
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

public class ReadColourAtlaThread extends Thread {
    private static final String TAG = "ReadColourAtlaThread";
    /**
     * Optional; each callback is skipped when this is null.
     */
    private OnReadModeListener mOnReadModeListener;
    /**
     * Used both to reach the class loader that opens the asset files and to look up resources by
     * name.
     */
    private Context mContext;

    public interface OnReadModeListener {
        /**
         * Called after all three files have parsed, from the worker thread, so receivers that
         * update views need to post back to the UI thread.
         */
        void onReadModeSuccess(List<ColourAtlaInfo> roscoList,List<ColourAtlaInfo> leeList,List<SpecialEfficiencyInfo> temp1List,List<SpecialEfficiencyInfo> rgbList);

        /**
         * Receives the IOException from reading or the JSONException from parsing; lists built
         * before the error are not delivered.
         */
        void onReadModeFailed(Exception e);
    }

    public ReadColourAtlaThread(Context c, OnReadModeListener onReadModeListener) {
        mContext = c;
        mOnReadModeListener = onReadModeListener;
    }

    /**
     * Runs in the background only when the thread is started with start(); calling run directly
     * would block the caller.
     */
    @Override
    public void run() {
        super.run();
        long entryStartTime = System.currentTimeMillis();
        List<ColourAtlaInfo> roscoList = new ArrayList<ColourAtlaInfo>();
        List<ColourAtlaInfo> leeList = new ArrayList<ColourAtlaInfo>();
        List<SpecialEfficiencyInfo> mTemperature1EntityList = new ArrayList<SpecialEfficiencyInfo>();
        List<SpecialEfficiencyInfo> mTemperatureRGBEntityList = new ArrayList<SpecialEfficiencyInfo>();
        // All three files are read fully before any parsing starts, so a read error in any file
        // means no list is parsed.
        try {
            // The assets/ prefix lets the class loader find files packaged in the assets folder;
            // lines are joined without separators, which JSON accepts because line breaks between
            // tokens are only whitespace.
            InputStream roscoInputStream = mContext.getClass().getClassLoader().getResourceAsStream("assets/" + "json/rosco.json");
            BufferedReader roscoReader = new BufferedReader(new InputStreamReader(roscoInputStream));
            StringBuilder roscoBuilder = new StringBuilder();
            String roscoLine;
            while ((roscoLine = roscoReader.readLine()) != null) {
                roscoBuilder.append(roscoLine);
            }
            roscoInputStream.close();
            roscoReader.close();
            InputStream leeInputStream = mContext.getClass().getClassLoader().getResourceAsStream("assets/" + "json/lee.json");
            BufferedReader leeReader = new BufferedReader(new InputStreamReader(leeInputStream));
            StringBuilder leeBuilder = new StringBuilder();
            String leeLine;
            while ((leeLine = leeReader.readLine()) != null) {
                leeBuilder.append(leeLine);
            }
            leeInputStream.close();
            leeReader.close();

            InputStream effectInputStream = mContext.getClass().getClassLoader().getResourceAsStream("assets/" + "json/specialeffect_v_2.json");
            BufferedReader effectReader = new BufferedReader(new InputStreamReader(effectInputStream));
            StringBuilder effectBuilder = new StringBuilder();
            String effectLine;
            while ((effectLine = effectReader.readLine()) != null) {
                effectBuilder.append(effectLine);
            }
            effectInputStream.close();
            effectReader.close();


            // A missing key or a wrong value type in any entry raises JSONException, which skips
            // the success call.
            try {
                JSONObject roscoObject = new JSONObject(roscoBuilder.toString());
                JSONArray roscoArray = roscoObject.getJSONArray("colouratla_rosco");
                for (int i = 0; i < roscoArray.length(); i++) {
                    JSONObject roscoItem = roscoArray.getJSONObject(i);
                    int id = roscoItem.getInt("id");
                    String number = roscoItem.getString("number");
                    String name = roscoItem.getString("name");
                    String color = roscoItem.getString("color");
                    // parseColor turns a hex string into an ARGB int, so "#FF0000" becomes
                    // 0xFFFF0000, with full alpha added when the string has six digits.
                    int colorL = Color.parseColor(color);

                    Log.e(TAG, "-----------------------");
                    ColourAtlaInfo colourAtla_rosco = new ColourAtlaInfo(number, name, colorL);
                    // Entries keep the order they have in the file's array.
                    roscoList.add(colourAtla_rosco);
                }

                // Same layout as the rosco file, read from the array under colouratla_lee.
                JSONObject leeObject = new JSONObject(leeBuilder.toString());
                JSONArray leeArray = leeObject.getJSONArray("colouratla_lee");
                for (int i = 0; i < leeArray.length(); i++) {
                    JSONObject leeItem = leeArray.getJSONObject(i);
                    int id = leeItem.getInt("id");
                    String number = leeItem.getString("number");
                    String name = leeItem.getString("name");
                    String color = leeItem.getString("color");
                    int colorL = Color.parseColor(color);

                    Log.e(TAG, "-----------------------");
                    ColourAtlaInfo colourAtla_lee = new ColourAtlaInfo(number, name, colorL);
                    leeList.add(colourAtla_lee);
                }

                JSONObject effectObject = new JSONObject(effectBuilder.toString());
                // The temp1 and rgb arrays both come from the one effect file object parsed here.
                JSONArray temp1Array = effectObject.getJSONArray("temp1");
                for (int i = 0; i < temp1Array.length(); i++) {
                    JSONObject effectItem = temp1Array.getJSONObject(i);
                    int id = effectItem.getInt("id");
                    String name = effectItem.getString("name");
                    String draw_id = effectItem.getString("draw_id");

                    Log.e("TAG", "-----------------------");

                    // getIdentifier finds a resource by its name at runtime and returns 0 when
                    // none matches; draw_id names a mipmap image and name names a string resource.
                    int drawableID = mContext.getResources().getIdentifier(draw_id, "mipmap", mContext.getPackageName());
                    int nameID = mContext.getResources().getIdentifier(name, "string", mContext.getPackageName());
                    Log.e(TAG, "===run:name: "+name+" nameId: "+nameID );
                    // The label stored is the string resource's text, so it follows the device
                    // locale rather than the raw name in the JSON.
                    String nameLabel = mContext.getResources().getString(nameID);
                    SpecialEfficiencyInfo specialEfficiencyInfo = new SpecialEfficiencyInfo(id, nameLabel, drawableID);
                    mTemperature1EntityList.add(specialEfficiencyInfo);
                }

                // Built the same way as temp1, into its own list.
                JSONArray rgbArray = effectObject.getJSONArray("rgb");
                for (int i = 0; i < rgbArray.length(); i++) {
                    JSONObject effectItem = rgbArray.getJSONObject(i);
                    int id = effectItem.getInt("id");
                    String name = effectItem.getString("name");
                    String draw_id = effectItem.getString("draw_id");

                    Log.e("TAG", "-----------------------");

                    int drawableID = mContext.getResources().getIdentifier(draw_id, "mipmap", mContext.getPackageName());
                    int nameID = mContext.getResources().getIdentifier(name, "string", mContext.getPackageName());
                    Log.e(TAG, "===run:name: "+name+" nameId: "+nameID );
                    String nameLabel = mContext.getResources().getString(nameID);
                    SpecialEfficiencyInfo specialEfficiencyInfo = new SpecialEfficiencyInfo(id, nameLabel, drawableID);
                    mTemperatureRGBEntityList.add(specialEfficiencyInfo);
                }
                // Reached only after all four arrays have been parsed.
                if (mOnReadModeListener != null) {
                    mOnReadModeListener.onReadModeSuccess(roscoList,leeList,mTemperature1EntityList,mTemperatureRGBEntityList);
                }
            } catch (JSONException e) {
                // The exception itself is passed to the listener, so a parse error can be told
                // apart from a read error.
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

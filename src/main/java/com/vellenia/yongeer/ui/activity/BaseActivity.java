/*
 * Base for the app's screens: after the platform onCreate, it calls StatusBarUtils.fitSystemBar
 * and LanguageUtils.isLanguageChanged, passing MainActivity's class to the latter.
 */
package com.vellenia.yongeer.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.vellenia.yongeer.utils.LanguageUtils;
import com.vellenia.yongeer.utils.StatusBarUtils;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.fitSystemBar(this, false);
        LanguageUtils.isLanguageChanged(this, MainActivity.class);
    }
}

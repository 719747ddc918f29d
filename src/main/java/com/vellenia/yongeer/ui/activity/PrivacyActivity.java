/*
 * Hosts SjtyWebView edge to edge: the root is padded by the system bar insets, the back button
 * finishes, and a load failure shows its message in a toast and closes the screen.
 */
package com.vellenia.yongeer.ui.activity;

import android.os.Bundle;
import android.widget.Toast;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.vellenia.ui.SjtyWebView;
import com.vellenia.yongeer.databinding.ActivityPrivacyBinding;

/**
 * Shows a page kept on the backend. The "type" extra is 1 for the user agreement, 6 for about us
 * (SjtyWebView's own codes), and 0 or none for the privacy policy.
 */
public class PrivacyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityPrivacyBinding binding = ActivityPrivacyBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Padding by the bar insets keeps the content from drawing under the status and navigation
        // bars.
        ViewCompat.setOnApplyWindowInsetsListener(binding.getRoot(), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        binding.createGroupBack.setOnClickListener(v -> finish());
        // The default 0 covers a launch without the extra.
        int type = getIntent().getIntExtra("type", 0);
        // Set before setType, so a failure during loading already has a handler.
        binding.webView.setFailBack(msg -> {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            finish();
        });
        // Only 0 is mapped to the privacy code; every other value is passed through unchanged.
        binding.webView.setType(type == 0 ? SjtyWebView.WEB_TYPE_PRIVACY_POLICY : type, null, null);
    }
}

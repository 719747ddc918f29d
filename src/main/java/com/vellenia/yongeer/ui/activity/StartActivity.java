/*
 * Launcher built on BaseStartActivity: this class supplies only the layout, the openBleThis switch
 * and the outcomes. Every path, whether granted, denied or failed, ends in goInLogic, which opens
 * MainActivity and finishes, so back does not return to this screen.
 */
package com.vellenia.yongeer.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.vellenia.context.activity.BaseStartActivity;
import com.vellenia.yongeer.R;
import com.vellenia.yongeer.databinding.ActivityStartBinding;

import java.util.List;

/**
 * Launcher. Setting the content runs the base class's entry flow: consent, GPS check (below S),
 * BLE permissions and Bluetooth enable, then goInLogic opens the home screen.
 */
public class StartActivity extends BaseStartActivity {
    private static final String TAG = "StartActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView, because setting the content starts the flow that reads it.
        openBleThis = true;
        setContentView(ActivityStartBinding.inflate(getLayoutInflater()).getRoot());
    }

    @Override
    protected void goInLogic() {
        startActivity(new Intent(this, MainActivity.class));
        // finish takes the launcher off the back stack.
        finish();
    }

    /**
     * The home screen works without the permissions and asks again before it connects, so the
     * user is told and goes in.
     */
    @Override
    protected void onPermissionDenied(List<String> permissions, boolean quick) {
        Toast.makeText(this, getString(R.string.allow_permissions), Toast.LENGTH_SHORT).show();
        goInLogic();
    }

    @Override
    protected void reqPermissionsErr(Exception e) {
        // A failed request is logged and handled like a denial, but without the toast.
        Log.e(TAG, "reqPermissionsErr: ", e);
        goInLogic();
    }
}

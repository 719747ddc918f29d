/*
 * Shows the add-device screen, from which the user can go on to scan for devices or to create a
 * group. On creation it pads the root for the system bars, stores itself in a static field,
 * registers with ActivityCollector and starts the IBleCheck prerequisite check. The two navigation
 * buttons get their click handlers only in initView, which runs when the check reports completion.
 * Until then, tapping them does nothing.
 */
package com.vellenia.yongeer.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.permission.base.IPermission;
import com.vellenia.blelibrary.IBleCheck;
import com.vellenia.yongeer.ActivityCollector;
import com.vellenia.yongeer.R;
import com.vellenia.yongeer.ble.BlueToothUtils;
import com.vellenia.yongeer.databinding.ActivityAddDeviceBinding;

import java.util.List;

public class AddDeviceActivity extends BaseActivity implements IBleCheck {
    /**
     * Set in onCreate and used as the Context for intents, toasts and the Bluetooth check inside
     * callbacks.
     */
    public static AddDeviceActivity instance;
    private ActivityAddDeviceBinding binding;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAddDeviceBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ViewCompat.setOnApplyWindowInsetsListener(binding.getRoot(), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        instance = this;
        ActivityCollector.addActivity(this);
        checkPrerequisiteAndCompletion(this);

        // Set up here, outside initView, so the back button works even while the checks have not
        // completed.
        binding.addDeviceBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    private void initView() {
        binding.addDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddDeviceActivity.instance, ConnectDeviceActivity.class);
                startActivity(intent);
            }
        });

        binding.createGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddDeviceActivity.instance, CreateGroupActivity.class);
                startActivity(intent);
            }
        });
    }


    @Override
    public void checkPrerequisiteCompletioned() {
        initView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go both to the activity superclass and to IBleCheck's own handler, so the check
        // flow sees every result.
        super.onActivityResult(requestCode, resultCode, data);
        IBleCheck.super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public OnPermissionCallback getOnPermissionCallback() {
        return new OnPermissionCallback() {
            @Override
            public void onResult(List<IPermission> grantedList, List<IPermission> deniedList) {
                // With no denials, this stores in MainActivity.isOpenBlue whether
                // BlueToothUtils.checkBlue reports success. Any denial only shows a toast and
                // leaves the flag unchanged.
                if (deniedList.isEmpty()) {
                    if (new BlueToothUtils().checkBlue(AddDeviceActivity.instance)) {
                        MainActivity.isOpenBlue = true;
                    } else {
                        MainActivity.isOpenBlue = false;
                    }
                } else {
                    Toast.makeText(AddDeviceActivity.instance, getString(R.string.allow_permissions), Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    /**
     * Gives IBleCheck this activity to work with.
     */
    @Override
    public Activity getActivity() {
        return this;
    }
}

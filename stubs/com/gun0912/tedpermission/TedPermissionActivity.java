// Stand-in for TedPermission's core (com.gun0912.tedpermission, not served): the screen a permission request starts
// (extras as the builder sets them). The permissions the system already grants are reported at once; the others are
// asked for (after the rationale dialog when there is a rationale message), and what stays denied is reported, after
// the deny dialog when there is a deny message (its setting button opens the app's settings, and the permissions are
// checked again on return). The answer goes to the listener on top of permissionListenerStack.
package com.gun0912.tedpermission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Reads the request from its intent extras, asks only for the permissions not yet granted, and
 * answers once through the listener polled from permissionListenerStack. It then finishes with no
 * transition animation.
 */
public class TedPermissionActivity extends Activity {
    public static final int REQ_CODE_PERMISSION_REQUEST = 10;
    public static final int REQ_CODE_REQUEST_SETTING = 2000;

    public static Deque<PermissionListener> permissionListenerStack;

    private String[] permissions;
    private CharSequence rationaleTitle;
    private CharSequence rationaleMessage;
    private CharSequence denyTitle;
    private CharSequence denyMessage;
    private String packageName;
    private boolean hasSettingButton;
    private CharSequence settingButtonText;
    private CharSequence deniedCloseButtonText;
    private CharSequence rationaleConfirmText;
    private boolean answered;

    public static void startActivity(Context context, Intent intent, PermissionListener listener) {
        if (permissionListenerStack == null) permissionListenerStack = new ArrayDeque<>();
        permissionListenerStack.push(listener);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        permissions = intent.getStringArrayExtra("permissions");
        rationaleTitle = intent.getCharSequenceExtra("rationale_title");
        rationaleMessage = intent.getCharSequenceExtra("rationale_message");
        denyTitle = intent.getCharSequenceExtra("deny_title");
        denyMessage = intent.getCharSequenceExtra("deny_message");
        packageName = intent.getStringExtra("package_name");
        hasSettingButton = intent.getBooleanExtra("setting_button", true);
        settingButtonText = intent.getCharSequenceExtra("setting_button_text");
        deniedCloseButtonText = intent.getCharSequenceExtra("denied_dialog_close_text");
        rationaleConfirmText = intent.getCharSequenceExtra("rationale_confirm_text");
        setRequestedOrientation(intent.getIntExtra("screen_orientation", -1));
        List<String> denied = deniedPermissions();
        if (denied.isEmpty()) {
            permissionResult(denied);
        } else if (!TextUtils.isEmpty(rationaleMessage)) {
            new AlertDialog.Builder(this).setTitle(rationaleTitle).setMessage(rationaleMessage).setCancelable(false)
                    .setNegativeButton(rationaleConfirmText, (dialog, which) -> requestPermissions(denied)).show();
        } else {
            requestPermissions(denied);
        }
    }

    private List<String> deniedPermissions() {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /**
     * Every permission goes through ActivityCompat.requestPermissions here, SYSTEM_ALERT_WINDOW
     * included. The library itself sends the overlay permission to the system's overlay settings
     * screen instead.
     */
    public void requestPermissions(List<String> needPermissions) {
        ActivityCompat.requestPermissions(this, needPermissions.toArray(new String[0]), REQ_CODE_PERMISSION_REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] requested, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, requested, grantResults);
        List<String> denied = deniedPermissions();
        if (denied.isEmpty() || TextUtils.isEmpty(denyMessage)) {
            permissionResult(denied);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(denyTitle).setMessage(denyMessage)
                .setCancelable(false).setNegativeButton(deniedCloseButtonText, (dialog, which) -> permissionResult(denied));
        if (hasSettingButton) {
            builder.setPositiveButton(settingButtonText, (dialog, which) -> startActivityForResult(
                    new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName)),
                    REQ_CODE_REQUEST_SETTING));
        }
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CODE_REQUEST_SETTING) permissionResult(deniedPermissions());
    }

    private void permissionResult(List<String> denied) {
        if (answered) return;
        answered = true;
        PermissionListener listener = permissionListenerStack == null ? null : permissionListenerStack.poll();
        if (listener != null) {
            if (denied.isEmpty()) listener.onPermissionGranted();
            else listener.onPermissionDenied(denied);
        }
        finish();
        overridePendingTransition(0, 0);
    }
}

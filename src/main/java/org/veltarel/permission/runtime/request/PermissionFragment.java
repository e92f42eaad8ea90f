/*
 * Headless fragment that carries one permission request: request attaches a new instance
 * synchronously and then asks for the permissions under a fixed request code. The result is split
 * into granted and denied lists, the fragment removes itself, and both lists go to
 * PermissionRequest.deliver. request is cleared before delivery, so a repeated result is ignored.
 */
package org.veltarel.permission.runtime.request;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 不显示的 Fragment, 代为申请权限并接收结果
 */
public class PermissionFragment extends Fragment {
    private static final String TAG = "org.veltarel.permission";
    private static final int REQUEST_CODE = 0x2A;

    private String[] permissions;
    private PermissionRequest request;

    static void request(FragmentActivity activity, String[] permissions, PermissionRequest request) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = permissions;
        fragment.request = request;
        // commitNow attaches the fragment immediately, because requestPermissions throws if the
        // fragment is not yet attached to its host.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        fragment.requestPermissions(permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] results) {
        if (requestCode != REQUEST_CODE || request == null) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // An empty names array, as with an interrupted request, falls back to the permissions that
        // were asked for; since results is then shorter, each one has i >= results.length and
        // lands in denied.
        if (names.length == 0 && permissions != null) {
            names = permissions;
        }
        for (int i = 0; i < names.length; i++) {
            if (i < results.length && results[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(names[i]);
            } else {
                denied.add(names[i]);
            }
        }
        PermissionRequest r = request;
        request = null;
        if (getParentFragmentManager() != null) {
            // Removed before delivery, with state loss allowed, so the fragment is detached even
            // after the activity has saved its state.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
        r.deliver(granted, denied);
    }
}

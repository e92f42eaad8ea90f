/*
 * A privacy screen that lists five permission groups: location, camera, audio, calendar and album.
 * Each row shows whether its group is granted. A tap on a row goes to the activity's own onClick,
 * which either opens the permission settings page or requests the group in place. onResume
 * recomputes every row, so changes made elsewhere show up when the user returns. ButterKnife wires
 * the back arrow to onViewClicked.
 */
package com.welnolin.futures.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welnolin.futures.R;
import org.veltarel.resource.GKDFormLayout;

import java.util.List;

import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.util.PermissionHelper;
import org.veltarel.finance.view.TitleBar;
import org.veltarel.permission.PermissionCallback;
import org.veltarel.permission.PermissionManager;
import org.veltarel.permission.util.PermissionUtils;

/**
 * 隐私管理页面
 */
public class SettingPrivacyActivity extends AbstractActivity {

    @BindView(R.id.titleBar)
    TitleBar titleBar;

    @BindView(R.id.fm_location_permission)
    GKDFormLayout locationPermission;
    @BindView(R.id.fm_camera_permission)
    GKDFormLayout cameraPermission;
    @BindView(R.id.fm_audio_permission)
    GKDFormLayout audioPermission;
    @BindView(R.id.fm_calendar_permission)
    GKDFormLayout calendarPermission;
    @BindView(R.id.fm_album_permission)
    GKDFormLayout albumPermission;

    public static void start(Context context) {
        Intent starter = new Intent(context, SettingPrivacyActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_privacy);
        ButterKnife.bind(this);
        bindClickListeners();
    }

    private void bindClickListeners() {
        // The activity itself is the listener, so all five rows share onClick, which tells them
        // apart by view id.
        locationPermission.setOnClickListener(this);
        cameraPermission.setOnClickListener(this);
        audioPermission.setOnClickListener(this);
        calendarPermission.setOnClickListener(this);
        albumPermission.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here, not only in onCreate, picks up permissions changed in system settings
        // or through a request dialog while the screen was hidden.
        refreshPermissionStatus();
    }

    private void refreshPermissionStatus() {
        updatePermissionState(locationPermission, PermissionUtils.PermissionGroup.LOCATION);
        updatePermissionState(cameraPermission, PermissionUtils.PermissionGroup.CAMERA);
        updatePermissionState(audioPermission, PermissionUtils.PermissionGroup.AUDIO);
        updatePermissionState(calendarPermission, PermissionUtils.PermissionGroup.CALENDAR);
        updatePermissionState(albumPermission, PermissionUtils.PermissionGroup.ALBUM);
    }

    /**
     * When hasPermissions is true for the group, the row reads "已开启" in the sub-text colour.
     * Otherwise it reads "去设置" in the yellow colour.
     */
    private void updatePermissionState(GKDFormLayout layout, String[] permissionGrounp) {
        if (PermissionManager.hasPermissions(this, permissionGrounp)) {
            layout.setEndSubText("已开启");
            layout.setEndSubTextColor(getEnabledColor());
        } else {
            layout.setEndSubText("去设置");
            layout.setEndSubTextColor(getDisabledColor());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fm_album_permission:
                ensurePermission(PermissionUtils.PermissionGroup.ALBUM);
                break;
            case R.id.fm_audio_permission:
                ensurePermission(PermissionUtils.PermissionGroup.AUDIO);
                break;
            case R.id.fm_calendar_permission:
                ensurePermission(PermissionUtils.PermissionGroup.CALENDAR);
                break;
            case R.id.fm_camera_permission:
                ensurePermission(PermissionUtils.PermissionGroup.CAMERA);
                break;
            case R.id.fm_location_permission:
                ensurePermission(PermissionUtils.PermissionGroup.LOCATION);
                break;
        }
    }

    @OnClick(R.id.public_tb_iv_left)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.public_tb_iv_left:
                finish();
                break;
        }
    }

    /**
     * There are three outcomes. A granted group opens the settings page, because the runtime
     * dialog cannot revoke a permission. A denied group for which shouldShowRationale is true also
     * opens settings. In every other case the request dialog is shown; for example, camera not
     * granted with shouldShowRationale false leads to requestPermissionList.
     */
    private void ensurePermission(String[] permissionGroup) {
        if (PermissionManager.hasPermissions(this, permissionGroup)) {
            openAppSettings();
        } else {
            if (PermissionManager.shouldShowRationale(this, permissionGroup)) {
                openAppSettings();
            } else {
                requestPermissionList(permissionGroup);
            }
        }
    }

    /**
     * 一次性请求一组权限
     */
    private void requestPermissionList(String[] groups) {
        PermissionManager.with(this)
                .create()
                .permissions(groups)
                .callback(new PermissionCallback<List<String>>() {
                    @Override
                    public void onDenied(List<String> denied) {
                        // The toast appears only when shouldShowRationale is false for the denied
                        // list. When it is true, the denial passes without a message.
                        if (!PermissionManager.shouldShowRationale(SettingPrivacyActivity.this, denied)) {

                            // 有权限申请没有通过
                            PermissionHelper.showDeniedToast(SettingPrivacyActivity.this, denied);
                        }
                    }
                })
                .start();
    }

    private void openAppSettings() {
        // 1111 is passed as the request code.
        PermissionHelper.startPermissionRequest(SettingPrivacyActivity.this, 1111);
    }

    private int getEnabledColor() {
        return getResources().getColor(R.color.sk_main_sub_text);
    }

    private int getDisabledColor() {
        return getResources().getColor(R.color.public_yellow_color);
    }
}

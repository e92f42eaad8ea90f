/*
 * Shows a document preview screen for a path passed in the start intent. It asks for write-storage
 * permission, hands the path to X5ReaderView, and switches between a loading view, the reader and
 * a tappable status view. X5ReaderView reports back through onRenderSuccess and onRenderFail; some
 * failures hand the path to an external app through ACTION_VIEW, and tapping the status view
 * retries. Finishing the screen releases the reader in onDestroy.
 */
package org.veltarel.finance.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.smtt.sdk.TbsReaderView;

import java.util.List;

import org.ellalix.utils.FileUtils;
import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.config.AppConfig;
import org.veltarel.finance.utils.PermissionTips;
import org.veltarel.finance.moduleh5.R;
import org.veltarel.permission.Action;
import org.veltarel.permission.Permission;

/**
 * 腾讯浏览器预览组件
 */
public class TBSReaderViewActivity extends AbstractActivity implements TbsReaderView.ReaderCallback, X5ReaderView.RenderOfficeListener {

    private ImageView backButton;
    private TextView titleView;
    private LoadingLayout loadingLayout;
    private TextView statusView;
    private X5ReaderView readerView;

    /**
     * Path of the current document; reset to empty by each loadFile and reused by retryOpen and
     * onRenderFail.
     */
    private String filePath;

    /**
     * The path or URL travels under the file_key extra that loadFile reads back.
     */
    public static void start(Context context, String filePath) {
        Intent intent = new Intent(context, TBSReaderViewActivity.class);
        intent.putExtra("file_key", filePath);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tbsreader_view);

        backButton = (ImageView) findViewById(R.id.iv_render_back);
        titleView = (TextView) findViewById(R.id.tv_render_title);
        statusView = (TextView) findViewById(R.id.tv_status);
        loadingLayout = (LoadingLayout) findViewById(R.id.ll_loading);
        readerView = (X5ReaderView) findViewById(R.id.x5ReadView);

        loadFile();
        bindListeners();
    }

    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        readerView.setRenderOfficeListener(this);

        statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                retryOpen();
            }
        });
    }

    /**
     * 加载文件
     */
    private void loadFile() {
        Bundle b = getIntent().getExtras();
        filePath = "";
        if (b != null && !TextUtils.isEmpty(b.getString("file_key"))) {
            filePath = b.getString("file_key");
        }
        // The loading view stays up until a render result or showStatus replaces it.
        loadingLayout.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(filePath)) {
            titleView.setText(FileUtils.getFileName(filePath));
            requestPermissionAndOpen(filePath);
        } else {
            showStatus();
        }
    }

    /**
     * 重新打开文件
     * X5不可用自动降级，调用系统的打开方式
     * X5可用的话，就尝试重新加载文件
     */
    private void retryOpen() {
        // With X5 on, a retry repeats the permission request and the whole download; with it off,
        // the file goes straight to an external viewer.
        if (AppConfig.x5Enabled) {
            loadFile();
        } else {
            openWithSystem(filePath);
        }
    }


    /**
     * 通过系统直接打开文件
     */
    private void openWithSystem(String filepath) {
        // An empty path does nothing and this screen stays open. Otherwise the path is handed to
        // whatever app handles the URI, and this screen closes if such an app exists.
        if (!TextUtils.isEmpty(filepath)) {
            Uri uri = Uri.parse(filepath);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // When no app can open the URI the screen stays open, and the status view shown by
                // the caller remains available for a retry.
                return;
            }

            finish();
        }
    }

    /**
     * Opening waits for the permission result; a denial shows the retry status plus a tip about
     * the denied permissions.
     */
    private void requestPermissionAndOpen(final String path) {
        //读写权限
        Permission.with(this).runtime().permission("android.permission.WRITE_EXTERNAL_STORAGE").onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                readerView.openDocument(path);
            }
        }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                showStatus();
                PermissionTips.showDeniedTips(TBSReaderViewActivity.this, data);
            }
        }).start();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (readerView != null) {
            //X5相关资源释放
            readerView.release();
        }
    }

    @Override
    public void onCallBackAction(Integer integer, Object o, Object o2) {
        //do nothing
    }

    @Override
    public void onRenderSuccess() {
        // X5ReaderView calls this just before its openFile, so the reader becomes visible while
        // the document is still being opened.
        showReader();
    }

    @Override
    public void onRenderFail(int reason, String message) {
        //X5不可用，或下载失败、不支持预览时，调用系统的打开方式
        if (!AppConfig.x5Enabled || reason == 101 || reason == 102) openWithSystem(filePath);
        // The status view is shown after the hand-off as well, so the user can still retry if no
        // external app took the file. Codes 101 and 102 come from X5ReaderView as download failure
        // and unsupported type, while 103 (missing file) only shows the status view.
        showStatus();
    }

    private void showReader() {
        loadingLayout.setVisibility(View.GONE);
        statusView.setVisibility(View.GONE);
        readerView.setVisibility(View.VISIBLE);
    }

    private void showStatus() {
        loadingLayout.setVisibility(View.GONE);
        readerView.setVisibility(View.GONE);
        statusView.setVisibility(View.VISIBLE);
    }

}

/*
 * Wraps a TbsReaderView that fills this frame and previews documents in two steps: openDocument
 * downloads the URL with a FileDownloader, and the download's success callback opens the local
 * copy in the reader. Results go to a single RenderOfficeListener as a success or as a failure
 * code: 100 when AppConfig.x5Enabled is off, 101 when the download fails, 102 for an unsupported
 * type, and 103 when the downloaded file is missing. release marks the view destroyed, stops the
 * reader and cancels any download.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.download.DownloadInfo;
import com.download.FileDownloader;
import com.download.X5Constants;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

import org.ellalix.log.Logger;
import org.ellalix.utils.FileUtils;
import org.veltarel.finance.config.AppConfig;

/**
 * 腾讯X5浏览器-文档预览组件
 */
public class X5ReaderView extends FrameLayout implements TbsReaderView.ReaderCallback {

    private static final String TAG = "X5ReaderView";

    private TbsReaderView reader;

    /**
     * One builder is reused by every openDocument call; each call overwrites its url, file name
     * and listener.
     */
    private FileDownloader.Builder downloadBuilder;
    private RenderOfficeListener renderListener;
    private FileDownloader downloader;
    /**
     * Set by release so that a download finishing later does not open the file in a torn-down
     * view.
     */
    private boolean destroyed = false;

    public X5ReaderView(Context context) {
        super(context);
        initReader();
    }

    public X5ReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initReader();
    }

    public X5ReaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initReader();
    }


    public void initReader() {
        reader = new TbsReaderView(getContext(), this);
        addView(reader);

        // addView has already given the reader FrameLayout params, so the cast holds; they are
        // then widened to fill the frame and centered.
        FrameLayout.LayoutParams layoutParams = (LayoutParams) reader.getLayoutParams();
        layoutParams.height = LayoutParams.MATCH_PARENT;
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;
        reader.setLayoutParams(layoutParams);

        downloadBuilder = new FileDownloader.Builder();
    }

    public void setRenderOfficeListener(RenderOfficeListener renderOfficeListener) {
        this.renderListener = renderOfficeListener;
    }

    /**
     * 打开文档，先下载到本地，再预览
     *
     * @param url
     */
    public void openDocument(String url) {
        if (!AppConfig.x5Enabled) {//X5不可用
            if (renderListener != null) renderListener.onRenderFail(100, "");
            return;
        }

        // The saved file name comes from the URL, and the downloader is kept so release can cancel
        // it.
        downloader = downloadBuilder.url(url).fileName(FileUtils.getFileName(url)).directory("").listener(new FileDownloader.DownloadListener() {
            @Override
            public void onSuccess(DownloadInfo downloadInfo) {
                openLocalFile(downloadInfo.dir + "/" + downloadInfo.fileName);
                Logger.i(TAG, "--download--success--" + downloadInfo.toString());
            }

            @Override
            public void onFailed() {
                if (renderListener != null) renderListener.onRenderFail(101, "Download failed");
                Logger.i(TAG, "--download--failed--");
            }
        }).start();
    }

    /**
     * 打开本地文件
     */
    private void openLocalFile(String localPath) {
        if (destroyed) return;

        File file = new File(localPath);
        if (!file.exists()) {
            if (renderListener != null) renderListener.onRenderFail(103, "File does not exist");
            return;
        }

        if (reader == null || getContext() == null) return;

        Bundle params = new Bundle();
        params.putString("filePath", localPath);
        params.putString("tempPath", X5Constants.TEMP_PATH);
        // Support is checked by the type derived from the local file name. Success is reported
        // before openFile, so listeners react while the file is still being loaded.
        boolean supported = reader.preOpen(FileUtils.getFileType(FileUtils.getFileName(localPath)),false);
        if (supported) {
            if (renderListener != null) renderListener.onRenderSuccess();
            reader.openFile(params);
        } else {
            if (renderListener != null) renderListener.onRenderFail(102, "Not supported");
        }
    }


    public void release() {
        destroyed = true;
        if (reader != null) reader.onStop();
        if (downloader != null) downloader.cancel();
    }

    @Override
    public void onCallBackAction(Integer integer, Object o, Object o2) {
        //do nothing
    }

    public interface RenderOfficeListener {

        void onRenderSuccess();

        void onRenderFail(int reason, String message);
    }
}

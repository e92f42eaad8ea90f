/*
 * Base screen that gives every subclass swipe-to-go-back, usage analytics, launch-time monitoring
 * and delayed post-create and post-resume hooks. onCreate records the start time, reads the
 * isFinishToMainActivity extra and builds two PostRunnable tasks. onPostCreate and onPostResume
 * later post those tasks on mHandler, and the tasks call onPostExeCreate or onPostExeResume only
 * while the activity is still alive. onResume compares the elapsed time against
 * GloableData.launchTimeout, and finish may start the main screen before closing. One
 * ActivityLifeListener can observe pause and destroy.
 */
package org.veltarel.finance.common;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.veltarel.device.common.CommonConfig;
import com.veltarel.device.sysinfo.SystemInfo;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.utils.ToastUtils;
import org.veltarel.finance.common.config.AppSettingsCache;
import org.veltarel.finance.swipebacklayout.SwipeBackLayout;
import org.veltarel.finance.swipebacklayout.app.SwipeBackActivity;

public class AbstractActivity extends SwipeBackActivity implements View.OnClickListener {

    protected Handler mHandler = new Handler();

    protected PostRunnable postRunnableExeResume;
    protected PostRunnable postRunnableExeCreate;

    /**
     * Set only from the launching Intent. When true, finish opens the main screen first if
     * ToastUtils.isActivityExist reports it absent.
     */
    protected boolean isFinishToMainActivity = false;

    protected AppSettingsCache dataManager;

    /**
     * Wall-clock start time taken in onCreate; onResume subtracts it to detect a slow launch.
     */
    private long launchTime;

    /**
     * Latches after the first timeout report, so each instance reports at most once.
     */
    private boolean timedOut;

    private boolean finishAnimationDisabled = false;

    private String pageTag = "";

    private ActivityLifeListener lifeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        if (CommonConfig.lastState == 0) {
            SystemInfo.refreshScreenSize(this);
        }

        Intent mIntent = getIntent();
        // The extra is copied only when it is present and true, so a missing extra leaves the
        // default false.
        if (null != mIntent && mIntent.getBooleanExtra("isFinishToMainActivity", false)) {
            isFinishToMainActivity = mIntent.getBooleanExtra("isFinishToMainActivity", false);
        }

        // Taken before super.onCreate, so base-class setup time counts toward the launch
        // measurement.
        launchTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);

        dataManager = AppSettingsCache.getInstance(getApplicationContext());

        getSwipeBackLayout().addSwipeListener(new SwipeBackLayout.SwipeListener() {
            @Override
            public void onScrollOverThreshold() {

            }

            @Override
            public void onEdgeTouch(int state) {

            }

            @Override
            public void onScrollStateChange(int state, float scrollPercent) {
                Logger.d("getSwipeBackLayout----" + state);
                // Swipe state changes go to the onSwipeBackStateChange hook, which does nothing
                // unless a subclass overrides it.
                onSwipeBackStateChange(state);
            }
        });

        // Built here so both tasks exist before onPostCreate and onPostResume post them.
        postRunnableExeResume = new PostRunnable(AbstractActivity.this, 0);
        postRunnableExeCreate = new PostRunnable(AbstractActivity.this, 1);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored Intent so later getIntent calls see the newest Intent instead of the
        // one that launched the screen.
        setIntent(intent);
    }

    /**
     * Holds the activity only weakly, so a task still queued on mHandler does not keep a closed
     * screen in memory.
     */
    public static class PostRunnable implements Runnable {
        int stage;

        WeakReference<AbstractActivity> activityRef;

        PostRunnable(AbstractActivity activity, int stage) {
            this.activityRef = new WeakReference<AbstractActivity>(activity);
            this.stage = stage;
        }

        @Override
        public void run() {
            AbstractActivity activity = activityRef.get();
            // Skips the hook when the activity has been collected or is finishing.
            if (activity == null || activity.isFinishing()) {
                return;
            }

            // Stage 0 runs the resume hook and stage 1 runs the create hook; any other value does
            // nothing.
            if (stage == 0) {
                activity.onPostExeResume();
            } else if (stage == 1) {
                activity.onPostExeCreate();
            }
        }

    }

    /**
     * onPostCreate 之后延迟 500ms 调用
     */
    protected void onPostExeCreate() {

    }

    /**
     * onPostResume 之后延迟 200ms 调用
     */
    protected void onPostExeResume() {

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        mHandler.postDelayed(postRunnableExeCreate, 500);

    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        mHandler.postDelayed(postRunnableExeResume, 200);

    }

    public boolean isMobclickAgent() {
        return true;
    }

    @Override
    protected void onResume() {

        if (isMobclickAgent()) {
            MobclickAgent.onResume(this);
        }
        super.onResume();

        // Elapsed time is measured from onCreate, not from this resume. Example: created at 1000
        // ms and resumed at 1450 ms gives 450, which is above the default 300, so one error is
        // reported and timedOut blocks any further report.
        if (!timedOut && System.currentTimeMillis() - launchTime > GloableData.launchTimeout) {
            Logger.d("Launch Activity time out：" + this.getClass().getSimpleName());
            MobclickAgent.reportError(getApplicationContext(), this.getClass().getSimpleName() + " time out");
            timedOut = true;
        }
    }

    @Override
    protected void onPause() {

        super.onPause();

        MobclickAgent.onPause(this);

        Logger.d("Start", "取消监听了" + this.getClass().getSimpleName());

        // The listener hears about the pause after the platform pause and the analytics call have
        // run.
        if (lifeListener != null) {
            lifeListener.onActivityPause();
        }

    }

    protected void onSwipeBackStateChange(int state) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is also passed to Router.route, with a fixed code, this activity and all
        // three values, after the platform has handled it.
        Router.getInstance().route(0x02000001, this, requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void finish() {

        Class mainClass = (Class) Router.getInstance().query(0);//获取MainActivity.class
        if (null != mainClass) {
            boolean existMainActivity = ToastUtils.isActivityExist(this, mainClass);//判断mainClass是否在栈中
            Logger.info("pushFinish:", "existMainActivity：" + existMainActivity);
            if (!existMainActivity && isFinishToMainActivity) {//如果MainActivity不在栈中，需要打开MainActivity再退出
                Logger.info("pushFinish:", "MainActivity 不在栈里，需要打开 MainActivity!");
                Intent mIntent = new Intent(this, mainClass);
                // The main screen is launched through Router with code 0x06 before super.finish
                // closes this one.
                Router.getInstance().route(0x06, this, mIntent);
            }
        }
        super.finish();
    }

    protected boolean isFinishAnimationDisable() {
        return finishAnimationDisabled;
    }

    protected void setFinishAnimationDisable(boolean disable) {
        this.finishAnimationDisabled = disable;
    }

    @Override
    protected void onDestroy() {

        // swipeBackEnable is inherited. When swipe-back is off, the exit transition is replaced by
        // no animation.
        if (!swipeBackEnable) {
            overridePendingTransition(0, 0);
        }

        super.onDestroy();

        if (lifeListener != null) {
            lifeListener.onActivityDestroy();
        }
    }

    /**
     * Single-slot observer: setActivityLifeListener replaces any earlier listener, and setting
     * null stops notifications.
     */
    public interface ActivityLifeListener {
        void onActivityDestroy();

        void onActivityPause();
    }

    public void setActivityLifeListener(ActivityLifeListener lifeListener) {
        this.lifeListener = lifeListener;
    }

}

package com.welnolin.futures.main.activity;

import android.os.Bundle;

import com.welnolin.futures.R;
import com.welnolin.futures.main.fragment.LoadingFragment;

import org.veltarel.finance.common.AbstractActivity;

/**
 * Start-up screen after the splash. It only hosts LoadingFragment (start-up config, guide pages,
 * auto-login), which opens MainActivity and finishes this activity.
 */
public class LoadingActivity extends AbstractActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_activity_empty);
        setSwipeBackEnable(false);
        setFinishAnimationDisable(true);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_parent, new LoadingFragment())
                .commit();
    }

    @Override
    public boolean isMobclickAgent() {
        return false;
    }
}

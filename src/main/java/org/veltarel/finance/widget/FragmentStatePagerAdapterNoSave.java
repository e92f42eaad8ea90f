/*
 * Abstract FragmentStatePagerAdapter whose saveState returns null, so after recreation its pages
 * come back as newly created fragments instead of restored ones.
 */
package org.veltarel.finance.widget;

import android.os.Parcelable;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * 不保存页面状态的 FragmentStatePagerAdapter, 重建时页面重新创建
 */
public abstract class FragmentStatePagerAdapterNoSave extends FragmentStatePagerAdapter {

    public FragmentStatePagerAdapterNoSave(FragmentManager fm) {
        super(fm);
    }

    public FragmentStatePagerAdapterNoSave(FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    @Override
    public Parcelable saveState() {
        // Null means the adapter contributes no saved state, so no fragment states are available
        // to restore.
        return null;
    }
}

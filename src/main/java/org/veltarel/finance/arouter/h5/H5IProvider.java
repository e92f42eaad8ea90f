/*
 * Provider contract extending BaseIProvider for opening a jumpUrl from either an AndroidX Fragment
 * or a BaseFragment.
 */
package org.veltarel.finance.arouter.h5;

import androidx.fragment.app.Fragment;

import com.welnolin.finance.mvp.BaseFragment;

import org.ellalix.arouter.BaseIProvider;

public interface H5IProvider extends BaseIProvider {

    void openH5Fragment(Fragment fragment, String jumpUrl);

    void openH5BaseFragment(BaseFragment baseFragment, String jumpUrl);
}

/*
 * Provider contract that supplies two Fragment instances and opens the LHB future screen from an
 * Activity or a Fragment, given a code and, in two of the methods, a show name and a platform
 * name.
 */
package org.veltarel.finance.arouter.lhb;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import org.ellalix.arouter.BaseIProvider;

public interface ILHBFutureIProvider extends BaseIProvider {

    Fragment getFutureFragment();

    Fragment getLhbFragment();

    void openLhbFutureFromActivity(Activity activity, String code, String showName, String platName);

    void openLhbFutureFromFragment(Fragment fragment, String code);

    void openLhbFutureFragment(Fragment fragment, String code, String showName, String platName);
}

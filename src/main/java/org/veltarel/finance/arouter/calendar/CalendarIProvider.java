/*
 * Routable calendar service that binds to a host BaseFragment and supplies the calendar Fragment.
 */
package org.veltarel.finance.arouter.calendar;

import androidx.fragment.app.Fragment;

import com.welnolin.finance.mvp.BaseFragment;

import org.ellalix.arouter.BaseIProvider;

public interface CalendarIProvider extends BaseIProvider {
    void bindFragment(BaseFragment fragment);

    Fragment getCalendarFragment();

}

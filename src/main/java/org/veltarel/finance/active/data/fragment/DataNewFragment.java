/*
 * Places a single RateDecisionFragment in its container and configures it with a menu model built
 * in initView. The child fragment is created and committed only while the field is still null, so
 * later initView calls reuse the first instance and do not replace it again. No presenter or MVP
 * view is created, so both factories return null.
 */
package org.veltarel.finance.active.data.fragment;

import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.veltarel.data.R;
import com.veltarel.data.R2;
import com.veltarel.data.model.DataSlideMenuModel;

public class DataNewFragment extends BaseFragment {

    @BindView(R2.id.fl_data_container)
    FrameLayout flDataContainer;
    @BindView(R2.id.view_empty)
    FrameLayout viewEmpty;
    private RateDecisionFragment rateDecisionFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_data_new;
    }

    @Override
    protected void initView() {
        // The model is built on every initView but applied only when the fragment is first
        // created, together with its placement.
        DataSlideMenuModel dataSlideMenuModel = new DataSlideMenuModel();
        dataSlideMenuModel.id = "1024";
        dataSlideMenuModel.showSubject = true;
        dataSlideMenuModel.isMain = true;
        if (rateDecisionFragment == null) {
            rateDecisionFragment = new RateDecisionFragment();
            replaceFragment(rateDecisionFragment);
            // applyMenuModel runs after the commit is requested. The commit only schedules the
            // transaction, so on this thread the model is set before the transaction executes.
            rateDecisionFragment.applyMenuModel(dataSlideMenuModel);
        }
    }


    /**
     * A null fragment does nothing. commitAllowingStateLoss lets the swap go through even after
     * the host's state has been saved, at the cost of the change being lost if that saved state is
     * restored.
     */
    public void replaceFragment(BaseFragment fragment) {
        if (fragment == null)
            return;
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fl_data_container, fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected BaseView createMvpView() {
        return null;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}

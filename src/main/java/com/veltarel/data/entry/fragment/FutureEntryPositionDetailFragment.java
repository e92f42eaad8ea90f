/*
 * Shows one company's positions for one day, using a single item page of kind 4 placed in the
 * frame. refresh sets the date and company labels and the page's filters. It runs on each resume,
 * after a calendar pick and after a company pick. The item page calls setDate with the date of its
 * first data point, which fills in the chosen date only while none is set. The parent calls
 * handleCompanyResult with company picks for request code 12.
 */
package com.veltarel.data.entry.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.veltarel.data.R;
import com.veltarel.data.store.SearchKeywordStore;
import com.veltarel.data.ui.FutureCompanyActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.ellalix.utils.DateUtil;
import org.veltarel.finance.widget.calendar.CalendarDialog;

public class FutureEntryPositionDetailFragment extends BaseFragment {

    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_future_name)
    TextView tvFutureName;

    /**
     * Stays null until the item page reports a date, the calendar opens, or a date is picked.
     * While it is null, no date filter is sent.
     */
    private Date selectedDate;
    private FutureEntryPositionAnlyseItemFragment positionFragment;
    /**
     * Read from the store when the object is made. The parent may overwrite it with setCompanyName
     * before initView runs.
     */
    private String companyName = SearchKeywordStore.getDetailCompany();

    @Override
    protected int getLayoutId() {
        return R.layout.future_entry_position_detail;
    }

    @Override
    protected BaseView createMvpView() {
        return null;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        // A kind-4 page. Registering this fragment with it lets its showData report a date back
        // here.
        positionFragment = FutureEntryPositionAnlyseItemFragment.newInstance(4);
        positionFragment.setDetailFragment(this);
        positionFragment.setCompanyName(companyName);
        getChildFragmentManager().beginTransaction().replace(R.id.frame_layout, positionFragment).commit();
    }

    /**
     * Takes effect only while no date is set, so a date the user picked is never replaced. If
     * parsing fails, selectedDate stays null but the label still shows the text.
     */
    public void setDate(String date) {
        if (selectedDate == null) {
            // The text must match yyyy-MM-dd.
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                selectedDate = dateFormat.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            tvTime.setText(date);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @OnClick({R.id.ll_future_time,R.id.ll_future_name})
    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.ll_future_time){
            if (selectedDate==null){
                // The calendar needs a starting date, so today is used. It remains the filter date
                // even if the dialog closes without a pick.
                selectedDate =new Date(System.currentTimeMillis());
            }
            CalendarDialog calendarDialog = new CalendarDialog(getContext(), selectedDate, new CalendarDialog.OnDateSelectedListener() {
                @Override
                public void onDateSelected(CalendarDialog dateSelectDialog, Date startDate, Date endDate) {
                    dateSelectDialog.dismiss();
                    // Only the start date of the selection is used.
                    selectedDate = startDate;
                    refresh();
                }
            });
            calendarDialog.showDialog();
        }else if (v.getId()==R.id.ll_future_name) {
            // The parent routes request code 12 to handleCompanyResult.
            FutureCompanyActivity.start(getActivity(), 12);
        }
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    private void refresh() {
        // With no date chosen, the label shows today but the filter sends an empty date. The quote
        // code is always sent empty.
        if (selectedDate==null){
            tvTime.setText(DateUtil.format(new Date(System.currentTimeMillis()), "yyyy-MM-dd"));
            positionFragment.setFilter("",companyName,"");
        }else{
            tvTime.setText(DateUtil.format(selectedDate, "yyyy-MM-dd"));
            positionFragment.setFilter(DateUtil.format(selectedDate, "yyyy-MM-dd"),companyName,"");
        }
        tvFutureName.setText(companyName);
        // loadData does nothing if the item page is not visible.
        positionFragment.loadData();
    }

    public void handleCompanyResult(Intent data) {
        if (data == null)
            return;
        String company = FutureCompanyActivity.obtainCompanyByIntent(data);
        if (TextUtils.isEmpty(company))
            return;
        // Saved so that later instances start with this company.
        SearchKeywordStore.saveDetailCompany(company);
        this.companyName = company;
        refresh();
    }
}

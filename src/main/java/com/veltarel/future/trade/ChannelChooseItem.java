/*
 * Binds one futures channel row in a RecyclerView list: logo, name and a description whose literal
 * "\n" sequences become real line breaks. Tapping the row first asks for storage permission. If it
 * is granted, the channel's url is prepared and the risk page opens with the channel's code,
 * action, name and url. If it is denied, the app navigates through the router with the denied
 * permissions. A tutorial link and a narrower top margin appear only on the row just after
 * selectedPosition.
 */
package com.veltarel.future.trade;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veltarel.future.FutureDataApi;
import com.veltarel.future.R;
import com.veltarel.future.model.FutureBankListModel;
import com.veltarel.userrisk.RiskManager;

import java.util.List;

import org.ellalix.img.ImageLoader;
import org.ellalix.router.Router;
import org.ellalix.util.DensityUtil;
import org.veltarel.finance.view.pulltorefreshrecycleview.common.CommonRcvAdapter;
import org.veltarel.finance.view.pulltorefreshrecycleview.impl.ItemDelegate;
import org.veltarel.permission.PermissionListener;
import org.veltarel.permission.PermissionManager;
import org.veltarel.permission.util.PermissionUtils;

/**
 * 选择期货通道列表的item
 */
public class ChannelChooseItem implements ItemDelegate<FutureBankListModel> {
    private Activity activity;
    /**
     * With the default of -1, the row at position 0 is the one that gets the tutorial link and the
     * 5dp margin.
     */
    private int selectedPosition = -1;//默认选中的位置

    public ChannelChooseItem(Activity activity) {
        this.activity = activity;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public void bindItem(Object rcvAdapterItem, final FutureBankListModel bank, int position) {
        CommonRcvAdapter.RcvAdapterItem item = (CommonRcvAdapter.RcvAdapterItem) rcvAdapterItem;
        ImageLoader.display(activity, bank.imgUrl, (ImageView) item.findView(R.id.iv_logo));
        item.setText(R.id.tv_bank_name, bank.name);
        String desc = "";
        if (!TextUtils.isEmpty(bank.description)) {
            // Replaces the two-character sequence backslash-n with a real newline, so the server
            // text can carry line breaks.
            desc = bank.description.replace("\\n", "\n");
        }
        item.setText(R.id.tv_bank_description, desc);
        item.setOnClickListener(R.id.cl_bank_item, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PermissionManager.with(activity).check().request(PermissionUtils.PermissionType.STORAGE).onGranted(
                        new PermissionListener<List<String>>() {
                            @Override
                            public void onGranted(List<String> data) {
                                // 非HTML5类型的链接需拼接bankCode
                                if (!TextUtils.equals(bank.action, "HTML5")) {
                                    // Channels whose action is not "HTML5" get "&bankCode=<code>"
                                    // appended to their url, and the result is written back into
                                    // the model's url field.
                                    bank.url = bank.url+ "&bankCode=" + bank.code;
                                }

                                // Records the account-open step before the risk page opens.
                                FutureDataApi.recordAccountOpen(activity.getApplicationContext(), "");

                                RiskManager.openRiskPage(activity, "", null,
                                        bank.code, "0", true,
                                        "https://ag.broker.example/agreement/5f78211c38b92bd126da6c4f144e32b2d83951a2/index.html",
                                        bank.action, bank.name, bank.url
                                );
                            }
                        }
                ).onDenied(new PermissionListener<List<String>>() {
                    @Override
                    public void onGranted(List<String> data) {
                        // Runs on denial despite the listener's method name and passes the denied
                        // permission list to the router target.
                        Router.getInstance().navigate(301989890, activity, data);
                    }
                }).start();

            }
        });

        item.setOnClickListener(R.id.tv_open_account_html, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the router's target activity with the tutorial url and the title "开户教程"
                // ("account opening tutorial").
                Intent intent = new Intent(activity, (Class<?>) Router.getInstance().getTargetClass(100663297));
                intent.putExtra("url", "https://activity.broker.example/s/2018/futuresOpenAccount/index.html");
                intent.putExtra("title", "开户教程");
                activity.startActivity(intent);
            }
        });

        // Example: when selectedPosition is 2, only position 3 shows the tutorial link and gets a
        // 5dp margin; every other row gets 10dp.
        item.setVisibility(R.id.tv_open_account_html, position == selectedPosition + 1 ? View.VISIBLE : View.GONE);
        View divider = item.findView(R.id.view_margin);
        ViewGroup.LayoutParams lp = divider.getLayoutParams();
        lp.height = DensityUtil.dpToPx(activity, position == selectedPosition + 1 ? 5.0F : 10.0F);
        divider.setLayoutParams(lp);
    }

    @Override
    public int getLayoutId() {
        return R.layout.future_fragment_zd_choose_channel_item;
    }

    @Override
    public void bindView(View view) {

    }

    @Override
    public void release() {

    }
}

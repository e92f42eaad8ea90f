/*
 * Renders one entrust row. bindItem copies the model's text fields into fixed ids and colors the
 * direction by flag. It shows a forced-close tag and a revoke button when the model's flags call
 * for them, and opens the detail route on tap. Subclasses decide what revoking does through
 * onRevokeClick.
 */
package org.veltarel.tradeservice.base;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import org.ellalix.router.Router;
import org.ellalix.utils.ContextHolder;
import org.veltarel.finance.view.pulltorefreshrecycleview.common.CommonRcvAdapter;
import org.veltarel.finance.view.pulltorefreshrecycleview.impl.ItemDelegate;
import org.veltarel.tradeservice.R;

/**
 * 委托item渲染类
 *
 * @param <T> 委托数据
 *
 */

public abstract class TradeEntrustItemRender<T extends BaseTradeEntrustModel>
        implements ItemDelegate<T> {
    /**
     * Activity used only as the navigation source for the detail route.
     */
    private Activity context;

    public TradeEntrustItemRender(Activity context) {
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_trade_entrust_item;
    }

    @Override
    public void bindView(View rootView) {

    }

    @Override
    public void bindItem(Object o, final T model, int position) {
        CommonRcvAdapter.RcvAdapterItem item = (CommonRcvAdapter.RcvAdapterItem) o;
        item.setText(R.id.tv_goods, model.getAgreementName());
        item.setText(R.id.tv_time, model.getEntrustTime());

        item.setText(R.id.tv_buysell, model.getEntrustDirection());
        item.setText(R.id.tv_price, model.getEntrustPrice());
        item.setText(R.id.tv_amount, model.getEntrustAmount());
        item.setText(R.id.tv_commit, model.getBargainAmount());
        item.setText(R.id.tv_status, model.getEntrustStatusName());
        // The first row hides its divider.
        item.setVisibility(R.id.v_line, position == 0? View.GONE : View.VISIBLE);

        // bindView keeps no references, so these views are looked up on every bind.
        TextView operationView = (TextView) item.findView(R.id.tv_operation);
        TextView statusView = (TextView) item.findView(R.id.tv_status);
        TextView strongView = (TextView) item.findView(R.id.tv_strong);

        // Flags 1, 3, 4 and 5 color the direction blue. Flag 0 takes its color from businessWay: 0
        // is quote red, 1 is quote green, and anything else is the main text color. Any other flag
        // also uses the main text color.
        if(TextUtils.equals(model.getKaratEvenFlag(), "1") ||
                TextUtils.equals(model.getKaratEvenFlag(), "3") ||
                TextUtils.equals(model.getKaratEvenFlag(), "4") ||
                TextUtils.equals(model.getKaratEvenFlag(), "5")){
            item.setTextColorRes(R.id.tv_buysell, ContextHolder.getContext().getResources().getColor(R.color.public_blue_color));
        } else {
            if(TextUtils.equals(model.getKaratEvenFlag(), "0")) {
                if(TextUtils.equals(model.getBusinessWay(), "0")) {
                    item.setTextColorRes(R.id.tv_buysell, cn.feng.skin.manager.d.b_2.b().a(R.color.quote_red_color));
                } else if(TextUtils.equals(model.getBusinessWay(), "1")){
                    item.setTextColorRes(R.id.tv_buysell, cn.feng.skin.manager.d.b_2.b().a(R.color.quote_green_color));
                } else {
                    item.setTextColorRes(R.id.tv_buysell, cn.feng.skin.manager.d.b_2.b().a(R.color.sk_main_text));
                }
            } else {
                item.setTextColorRes(R.id.tv_buysell,cn.feng.skin.manager.d.b_2.b().a(R.color.sk_main_text));
            }

        }

        //强平委托
        if(TextUtils.equals(model.getForceDropReason(), "0")) {
            strongView.setVisibility(View.GONE);
        } else {
            strongView.setVisibility(View.VISIBLE);
            strongView.setText(ContextHolder.getContext().getString(R.string.strong_even));
            strongView.setTextColor(ContextHolder.getContext().getResources().getColor(R.color.public_red_color));
            strongView.setBackgroundResource(R.drawable.common_corner_bg_red_stroke_normal);
        }

        //撤销委托
        if(TextUtils.equals(model.getIsRevoke(), "0")) {
            operationView.setVisibility(View.VISIBLE);
            statusView.setVisibility(View.GONE);

            operationView.setText("撤销");
            operationView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRevokeClick(model, v);
                }
            });
        } else {
            // For any other revoke flag, the status text shows instead of the button.
            operationView.setVisibility(View.GONE);
            statusView.setVisibility(View.VISIBLE);
        }

        item.setOnClickListener(R.id.ll_item_parent, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rows without a qid do not navigate.
                if(!TextUtils.isEmpty(model.getQid())) {
                    //跳转详情
                    Router.getInstance().navigate(318767113,context, model.getQid());
                }
            }
        });
    }

    @Override
    public void release() {
    }

    /**
     * 撤销点击
     */
    public abstract void onRevokeClick(T model, View v);
}

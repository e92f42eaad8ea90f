/*
 * A dialog that shows one price reminder and lets the user extend it, delete it or close the
 * dialog. The constructor inflates the layout, binds the text views, renames the three buttons and
 * registers itself as their click listener. show() fills the text from a reminder bean. onClick
 * uses the id of the last non-null bean passed to show(), so show() with a bean must come before
 * extend or delete. Each request posts a start message to the Handler, then either a success
 * message or a failure message that carries the error text. Results reach the Handler after the
 * dialog is already closed.
 */
package com.welnolin.futures.quotes.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.a.ApiParams;
import com.welnolin.finance.mvp.BaseRespModel;
import com.welnolin.futures.R;
import com.welnolin.futures.quotes.bean.RemindBean;

import java.text.DecimalFormat;

import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.config.UserDataCache;
import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.util.CommonUtils;

/**
 * 提示详情对话框
 * 
 */
public class RemindDetailDialog implements View.OnClickListener
{
    private Dialog         dialog;
    private TextView       titleText;
    private TextView       methodText;
    private TextView       typeText;
    private TextView       trailingText;
    private TextView       priceText;
    private TextView       timeText;
    private TextView       remarkText;
    private Button         okButton, cancelButton, ignoreButton;

    private Context        context;
    /**
     * This Handler receives every status message: 3321, 3322 and 3323 for delete, and 47501, 47502
     * and 47503 for extend.
     */
    private Handler        handler;

    /**
     * The last non-null bean passed to show(); onClick reads its id.
     */
    private RemindBean     remindBean;
    /**
     * The pattern keeps up to four decimals and drops trailing zeros, so 12.5000 becomes "12.5"
     * and 3.0 becomes "3".
     */
    private DecimalFormat  priceFormat = new DecimalFormat("0.####");

    public RemindDetailDialog(Context context, Handler handler)
    {
        this.context = context;
        this.handler = handler;
        dialog = new Dialog(context, R.style.public_dialog_style);
        initView();
    }

    private void initView()
    {
        View view = LayoutInflater.from(context).inflate(R.layout.quotes_dialog_remind_detail, null);
        titleText = (TextView) view.findViewById(R.id.public_dl_tv_title);
        methodText = (TextView) view.findViewById(R.id.tv_remind_fashi);
        typeText = (TextView) view.findViewById(R.id.tv_remind_type);
        trailingText = (TextView) view.findViewById(R.id.tv_remind_jizhui);
        priceText = (TextView) view.findViewById(R.id.tv_remind_price);
        timeText = (TextView) view.findViewById(R.id.tv_remind_time);
        remarkText = (TextView) view.findViewById(R.id.tv_remind_remark);
        okButton = (Button) view.findViewById(R.id.dl_btn_bottom_ok);
        // The button texts are set here: ok extends the reminder, cancel deletes it, and ignore
        // only closes the dialog.
        okButton.setText("延长提醒");
        cancelButton = (Button) view.findViewById(R.id.dl_btn_bottom_cancel);
        cancelButton.setText("删除提醒");
        ignoreButton = (Button) view.findViewById(R.id.dl_btn_bottom_ignore);
        ignoreButton.setText(context.getResources().getText(R.string.public_dialog_cancle));

        okButton.setOnClickListener(this);
        ignoreButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        dialog.setContentView(view);
    }

    public void show(RemindBean remindBean)
    {
        String typeStr = "";
        // A null bean opens the dialog with the text left by the previous show, or by the layout,
        // and keeps the previous remindBean.
        if (remindBean == null)
        {
            dialog.show();
            return;
        }
        this.remindBean = remindBean;
        titleText.setText(remindBean.qname + "提醒");
        // compare 2 is shown as floating and 3 as continuous, and both show the base-price row.
        // Any other value is shown as a range and hides that row.
        if (remindBean.compare == 2)
        {
            typeStr = "提醒类型: " + "浮动";
            trailingText.setVisibility(View.VISIBLE);
        }
        else if (remindBean.compare == 3)
        {
            typeStr = "提醒类型: " + "连续";
            trailingText.setVisibility(View.VISIBLE);
        }
        else
        {
            typeStr = "提醒类型: " + "区间";
            trailingText.setVisibility(View.GONE);
        }
        methodText.setText("提醒方式: " + remindBean.type);
        typeText.setText(typeStr);

        // The base price text is set even when the row is hidden.
        trailingText.setText("基准价格: " + remindBean.init_price);
        // With floating push, the dialog shows a band around the base price, and the lower bound
        // is clamped at 0. For example, init 100 with float 5 gives ≤95 or ≥105, while init 3 with
        // float 5 gives a lower bound of 0.
        if (remindBean.isFloatPush == 1)
        {
            String downPrice = priceFormat.format(remindBean.init_price - remindBean.floatPrice > 0.0 ? remindBean.init_price
                    - remindBean.floatPrice
                    : 0.0);
            String upPrice = priceFormat.format(remindBean.init_price + remindBean.floatPrice);
            priceText.setText("提醒价格: " + "≤" + downPrice + "或 ≥" + upPrice);
        }
        else
        {
            // Without floating push, one bound is shown: compare 1 gives ≤ point, and any other
            // value gives ≥ point.
            priceText.setText("提醒价格: " + (remindBean.compare == 1 ? "≤" : "≥") + remindBean.point);
        }
        // end is compared with the current time in milliseconds; at or past end the reminder shows
        // as expired, otherwise as the time remaining.
        long now = System.currentTimeMillis();
        if (now >= remindBean.end)
            this.timeText.setText("已过期");
        else
        {
            timeText.setText("剩余时效:" + remindBean.getTimeStr(now, remindBean.end));
        }
        // A null or empty remark is shown as none.
        if (!TextUtils.isEmpty(remindBean.remark))
        {
            remarkText.setText("备注: " + remindBean.remark);
        }
        else
        {
            remarkText.setText("备注: 无");
        }
        dialog.show();
    }

    public boolean isShowing()
    {
        return dialog.isShowing();
    }

    @Override
    public void onClick(View v)
    {
        // Extend and delete start their request, then close the dialog at once.
        switch (v.getId())
        {
            case R.id.dl_btn_bottom_ok: // 延长
                resetRemindTime(remindBean.id);
                dialog.dismiss();
                break;
            case R.id.dl_btn_bottom_cancel: // 删除
                deleteRemind(remindBean.id);
                dialog.dismiss();
                break;
            case R.id.dl_btn_bottom_ignore: // 取消
                dialog.dismiss();
                break;
        }
    }

    /**
     * 删除提醒
     * 
     */
    private void deleteRemind(String id)
    {
        // The delete request sends the access token and the reminder id under the key "id".
        // Message 3321 is posted before the request goes out.
        ApiParams request = new ApiParams("DelRemind");
        request.put("accessToken", UserDataCache.getInstance(context).getUser().accessToken);
        request.put("id", id);
        handler.obtainMessage(3321).sendToTarget();
        RequestManager.getInstance().requestWithRtp(0, ServerUrls.SERVER_URL,
                CommonUtils.getCommonHttpHeaders(context.getApplicationContext(), request), request, BaseRespModel.class,
                new RequestManager.ResultCallback<BaseRespModel>()
                {
                    @Override
                    public void onError(VolleyError error)
                    {
                        handler.obtainMessage(3323, CommonUtils.getDefaultErrorMessage()).sendToTarget();
                    }

                    @Override
                    public void onSuccess(BaseRespModel model)
                    {
                        // Status 1000 counts as success and posts 3322. Any other status posts
                        // 3323 with the server's desc, and a null model posts 3323 with the
                        // default error text.
                        if (model != null)
                        {
                            if (model.status == 1000)
                                handler.sendEmptyMessage(3322);
                            else
                                handler.obtainMessage(3323, model.desc).sendToTarget();
                        }
                        else
                            handler.obtainMessage(3323, CommonUtils.getDefaultErrorMessage()).sendToTarget();
                    }

                    @Override
                    public void onComplete(BaseRespModel model)
                    {
                    }
                });
    }

    /**
     * 重置提醒时效
     * 
     */
    private void resetRemindTime(String id)
    {
        // The extend request sends the id under "remindId" rather than "id".
        ApiParams request = new ApiParams("RemindResetTime");
        request.put("accessToken", UserDataCache.getInstance(context).getUser().accessToken);
        request.put("remindId", id);

        // The same start, success and failure flow as delete, using 47501, 47502 and 47503 in the
        // same roles.
        handler.obtainMessage(47501).sendToTarget();
        RequestManager.getInstance().requestWithRtp(1, ServerUrls.SERVER_URL,
                CommonUtils.getCommonHttpHeaders(context.getApplicationContext(), request), request, BaseRespModel.class,
                new RequestManager.ResultCallback<BaseRespModel>()
                {
                    @Override
                    public void onError(VolleyError error)
                    {
                        handler.obtainMessage(47503, CommonUtils.getDefaultErrorMessage()).sendToTarget();
                    }

                    @Override
                    public void onSuccess(BaseRespModel model)
                    {
                        if (model != null)
                        {
                            if (model.status == 1000)
                                handler.sendEmptyMessage(47502);
                            else
                                handler.obtainMessage(47503, model.desc).sendToTarget();
                        }
                        else
                            handler.obtainMessage(47503, CommonUtils.getDefaultErrorMessage()).sendToTarget();
                    }

                    @Override
                    public void onComplete(BaseRespModel model)
                    {
                    }
                });
    }

}

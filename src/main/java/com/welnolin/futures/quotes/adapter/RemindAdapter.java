/*
 * Backs an Android list of price reminders. getView fills each recycled row from a RemindBean,
 * showing the trigger price, the comparison or float mode, the validity period, a tag and a
 * progress bar of elapsed time. User actions are not handled here; they go to the Handler supplied
 * by the owner. Toggling a row posts message 1001 with the row position, and a tap opens a shared
 * RemindDetailDialog. A long press leads through an action list, a confirm dialog and a delete
 * request, whose progress and outcome arrive as messages 3321, 3322 and 3323. The actionDialog
 * field is reused by both dialogs in that chain.
 */
package com.welnolin.futures.quotes.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.a.ApiParams;
import com.welnolin.finance.mvp.BaseRespModel;
import com.welnolin.futures.R;
import com.welnolin.futures.quotes.bean.RemindBean;
import com.welnolin.futures.quotes.widget.RemindDetailDialog;

import java.util.ArrayList;

import org.ellalix.log.Logger;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.config.UserDataCache;
import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.finance.util.DialogFactory;

public class RemindAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Owned by the caller. Every user action and every delete result leaves the adapter as a
     * message on it, so its handleMessage must know codes 1001 and 3321 to 3323.
     */
    private Handler handler;
    /**
     * Created on the first tap and then kept, so later taps reuse one dialog instead of stacking
     * new ones.
     */
    private RemindDetailDialog editWindow = null;
    private ArrayList<RemindBean> data = new ArrayList<RemindBean>();
    private LayoutInflater inflater;
    /**
     * Holds whichever dialog was shown last: first the action list, then the delete confirmation
     * that replaces it.
     */
    AlertDialog actionDialog;
    /**
     * Reassigned on every getView call, so it only refers to the row being bound during that call.
     */
    private RemindViewHolder holder;

    public RemindAdapter(Context context, Handler handler) {
        this.mContext = context;
        this.handler = handler;
    }

    /**
     * Stores the given list reference as is and sends no change notification here. A null list
     * would make getCount throw.
     */
    public void setData(ArrayList<RemindBean> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when the list is reordered or shrinks.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        inflater = LayoutInflater.from(mContext);
        // Inflating only when convertView is null, and caching the child views in the tag, lets
        // recycled rows skip both inflation and findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.quotes_remind_row, null);
            holder = new RemindViewHolder();
            holder.typeView = (TextView) convertView.findViewById(R.id.remind_type);
            holder.compareView = (TextView) convertView.findViewById(R.id.remind_compare);
            holder.pointView = (TextView) convertView.findViewById(R.id.remind_point);
            holder.timeView = (TextView) convertView.findViewById(R.id.remind_time);
            holder.expireView = (TextView) convertView.findViewById(R.id.remind_expire);
            holder.floatView = (TextView) convertView.findViewById(R.id.tv_float);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_item);
            holder.floatPointView = (TextView) convertView.findViewById(R.id.float_point);
            holder.typeTagView = (TextView) convertView.findViewById(R.id.tv_type);
            holder.firstPriceView = (TextView) convertView.findViewById(R.id.tv_first_price);
            holder.remindTypeView = (TextView) convertView.findViewById(R.id.tv_remidType);
            holder.closeToggle = (ToggleButton) convertView.findViewById(R.id.tbt_remind_close);
            holder.timeProgress = (ProgressBar) convertView.findViewById(R.id.pgb_remind_time);
            convertView.setTag(holder);
        } else {
            holder = (RemindViewHolder) convertView.getTag();
        }

        // 设置progressbar进度条
        holder.timeProgress.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.quotes_remind_time_progress));
        final RemindBean tmpBean = data.get(position);
        // When isFloatPush is 1, the float label and float price replace the comparison sign, and
        // the point text gets a leading space.
        if (tmpBean.isFloatPush == 1) {
            holder.compareView.setVisibility(View.GONE);
            holder.floatView.setVisibility(View.VISIBLE);
            holder.floatPointView.setVisibility(View.VISIBLE);

            holder.pointView.setText(" " + tmpBean.point);
            holder.floatPointView.setText(CommonUtils.formatDecimalPlaces(tmpBean.floatPrice));
        } else {
            holder.compareView.setVisibility(View.VISIBLE);
            holder.floatView.setVisibility(View.GONE);
            holder.floatPointView.setVisibility(View.GONE);
            // A compare value of 1 shows "≤"; every other value, including 0, shows "≥".
            holder.compareView.setText(tmpBean.compare == 1 ? "≤" : "≥");
            holder.pointView.setText(tmpBean.point + "");
        }
        holder.typeView.setText(tmpBean.qname);
        holder.timeView.setText(tmpBean.time);
        // An expire of 1 renders as "24h". Any other value is shown as a day count, so 3 becomes
        // "3天".
        if (tmpBean.expire == 1) {//1 表示当日有效
            holder.expireView.setText(tmpBean.expire * 24 + "h");
        } else {
            holder.expireView.setText(tmpBean.expire + "天");
        }

        holder.remindTypeView.setText(tmpBean.type);

        // Only compare values 0 to 3 set the tag text and the initial-price line. For any other
        // value these views keep whatever the recycled row last held.
        if (tmpBean.compare == 0 || tmpBean.compare == 1) {
            holder.typeTagView.setText("区间");
            holder.typeTagView.setBackgroundResource(R.drawable.quotes_corner_bg_yellow);
            holder.firstPriceView.setText("");
        } else if (tmpBean.compare == 2) {
            holder.typeTagView.setText("浮动");
            holder.firstPriceView.setText("");
            holder.typeTagView.setBackgroundResource(R.drawable.quotes_corner_bg_yellow);
        } else if (tmpBean.compare == 3) {
            holder.typeTagView.setText("连续");
            holder.firstPriceView.setText("初始价格：" + tmpBean.init_price);
            holder.typeTagView.setBackgroundResource(R.drawable.quotes_corner_bg_yellow);
        }
        Logger.d("devlog", "bean.status--->" + tmpBean.status);
        // Status 2001 checks the toggle and 2003 clears it; any other status leaves the toggle as
        // the recycled row had it.
        if (2001 == tmpBean.status) {
            holder.closeToggle.setChecked(true);
        } else if (2003 == tmpBean.status) {
            holder.closeToggle.setChecked(false);
        }
        // Progress is the elapsed share of the start..end window as a percentage. For example,
        // start 1000, end 5000 and now 2000 give (2000-1000)*100/4000 = 25. Before start it is set
        // to 100, and an empty or reversed window gives 0. Multiplying before dividing keeps whole
        // percentages in the long arithmetic.
        long t = (tmpBean.end - tmpBean.start);
        if (t > 0) {
            if (System.currentTimeMillis() > tmpBean.start) {
                t = (System.currentTimeMillis() - tmpBean.start) * 100 / (tmpBean.end - tmpBean.start);
            } else {
                t = 100;
            }
            Logger.d("devlog", "------------ t" + (int) t);
        } else {
            t = 0;
        }

        holder.timeProgress.setProgress((int) t);
        // Listeners are set on every bind so they capture this row's position rather than the one
        // the recycled view showed before.
        holder.closeToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = handler.obtainMessage();
                // Message 1001 carries only the position in arg1; the bean itself is not attached.
                msg.what = 1001;
                msg.arg1 = position;
                handler.sendMessage(msg);
            }
        });

        //长按进入操作界面
        holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Reads the list at press time, whereas the tap handler below uses the bean
                // captured when the row was bound.
                showActionDialog(data.get(position), position);
                // Returning true consumes the press, so the click listener does not run on
                // release.
                return true;
            }
        });
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditWindow(tmpBean);
            }
        });
        return convertView;
    }


    //点击跳转到编辑界面
    public void showEditWindow(RemindBean params) {
        // Shows the saved dialog only when it is not already visible, so repeated taps do not
        // reopen it over itself.
        if (editWindow == null) {
            editWindow = new RemindDetailDialog(mContext, handler);
            editWindow.show(params);
        } else {
            if (!editWindow.isShowing()) {
                editWindow.show(params);
            }
        }

    }

    //长按显示dialog
    public void showActionDialog(final RemindBean bean, final int position) {

        // A one-item list whose only entry is delete. Choosing it dismisses this list and opens
        // the confirmation, which then takes over the actionDialog field. The inner position
        // parameter is the list entry's index and hides the row position.
        actionDialog = DialogFactory.getInstance(mContext).showListDialog("选择操作", new String[]{"删除"}, true, new DialogFactory.ItemSelectListener() {
            @Override
            public void onItemSelect(AdapterView<?> parent, View view, int position, long id, AlertDialog dialog) {
                if (actionDialog != null && actionDialog.isShowing()) {
                    actionDialog.dismiss();
                    showDeleteConfirm(bean);
                }
            }
        });
        actionDialog.setCanceledOnTouchOutside(true);
        // Calls show only if the returned dialog is not already showing.
        if (actionDialog != null && !actionDialog.isShowing()) {
            actionDialog.show();
        }
    }


    //删除确认dialog
    public void showDeleteConfirm(final RemindBean bean) {
        // Confirming dismisses this dialog before the request starts. The cancel action is given
        // no listener.
        actionDialog = DialogFactory.getInstance(mContext).showConfirmDialog("提示", "你确定要删除" + bean.qname + "的提醒吗?", "确定", "取消", new DialogFactory.DialogClickListener() {
            @Override
            public void onClick(View v, AlertDialog dialog) {
                if (actionDialog != null) {
                    actionDialog.dismiss();
                }

                deleteRemind(bean.id);
            }
        }, null);
    }

    /**
     * 删除提醒
     *
     * @param id 提醒唯一的标识
     */
    private void deleteRemind(String id) {
        // The request names the DelRemind operation and sends the user's access token together
        // with the reminder id.
        ApiParams request = new ApiParams("DelRemind");
        request.put("accessToken", UserDataCache.getInstance(mContext).getUser().accessToken);
        request.put("id", id);
        // Message 3321 is posted before the request is sent, ahead of any result message.
        handler.obtainMessage(3321).sendToTarget();
        RequestManager.getInstance().requestWithRtp(Request.Method.GET, ServerUrls.msgUrl, CommonUtils.getCommonHttpHeaders(mContext.getApplicationContext(), request), request, BaseRespModel.class, new RequestManager.ResultCallback<BaseRespModel>() {
            @Override
            public void onSuccess(BaseRespModel baseRespModel) {
                if (baseRespModel != null) {
                    // Status 1000 counts as success and posts 3322 with no payload. Any other
                    // status posts 3323 with the server's desc text as obj.
                    if (baseRespModel.status == 1000) {
                        handler.sendEmptyMessage(3322);
                    } else {
                        handler.obtainMessage(3323, baseRespModel.desc).sendToTarget();
                    }
                } else {
                    // A null body and a network error both post 3323 with the default error text,
                    // so the owner handles a single failure code.
                    handler.obtainMessage(3323, CommonUtils.getDefaultErrorMessage()).sendToTarget();
                }

            }

            @Override
            public void onError(VolleyError volleyError) {
                handler.obtainMessage(3323, CommonUtils.getDefaultErrorMessage()).sendToTarget();
            }

            @Override
            public void onComplete(BaseRespModel data) {

            }
        });
    }

    /**
     * Caches a row's child views and is stored on the row as its tag, so getView binds without
     * searching the view tree.
     */
    class RemindViewHolder {
        TextView typeView;
        TextView compareView;
        TextView pointView;
        TextView timeView;
        TextView expireView;
        TextView floatView;
        RelativeLayout itemLayout;
        TextView floatPointView;
        TextView typeTagView;
        TextView firstPriceView;
        TextView remindTypeView;
        ToggleButton closeToggle;
        ProgressBar timeProgress;
    }
}

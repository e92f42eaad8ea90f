/*
 * Backs a list of exchange channel accounts for a ListView and tracks which channel is selected.
 * setData replaces the list and marks the row whose exchange code matches the default, while
 * selectPosition and selectByExchangeCode move the selection afterwards. Each method keeps the
 * selection in the beans' own isSelect flags, so getSelected and getView both read from there.
 * getView draws each row with a logo, a bold exchange name, a radio state and either a masked
 * account number or an unbound hint, and hides the divider under the last row.
 */
package com.veltarel.future.trade;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltarel.future.R;
import com.veltarel.future.model.FutureAllChannelAccountListModel;
import com.veltarel.future.util.FuturesConfigUtil;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.resource.GkdRadioButton;

public class ChannelAccountAdapter extends BaseAdapter {

    private Context context;
    /**
     * Holds its own ArrayList, but addAll copies only references, so the isSelect flags written
     * here change the caller's beans too.
     */
    private List<FutureAllChannelAccountListModel.DataBean> channels;
    private LayoutInflater inflater;
    /**
     * Stored from the constructor; no other member of this adapter reads it.
     */
    private boolean enabled;

    @Override
    public Object getItem(int position) {
        return getDataBean(position);
    }

    public ChannelAccountAdapter(Context context, boolean enabled) {
        channels = new ArrayList<>();
        this.context = context;
        this.enabled = enabled;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Clears and refills the list, then selects every bean whose exchangeCode equals
     * defaultExchangeCode; TextUtils.equals treats two nulls as equal, so a null default selects
     * beans with a null code.
     */
    public void setData(List<FutureAllChannelAccountListModel.DataBean> datas, String defaultExchangeCode) {
        if (channels != null) {
            channels.clear();
            channels.addAll(datas);
            if (channels != null && channels.size() > 0) {
                for (FutureAllChannelAccountListModel.DataBean bean : channels) {
                    if (TextUtils.equals(defaultExchangeCode, bean.exchangeCode)) {
                        bean.isSelect = true;
                    } else {
                        bean.isSelect = false;
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Clears every flag, then sets the flag on the bean at index model before refreshing the list.
     */
    public void selectPosition(int model) {
        if (channels != null && channels.size() >= model) {
            for (FutureAllChannelAccountListModel.DataBean channel : channels) {
                channel.isSelect = false;
            }
            channels.get(model).isSelect = true;
            notifyDataSetChanged();
        }
    }

    /**
     * Same matching rule as setData but keeps the current list; an empty list is left alone and no
     * refresh is posted.
     */
    public void selectByExchangeCode(String exchangeCode) {
        if (channels != null && channels.size() > 0) {
            for (FutureAllChannelAccountListModel.DataBean bean : channels) {
                if (TextUtils.equals(exchangeCode, bean.exchangeCode)) {
                    bean.isSelect = true;
                } else {
                    bean.isSelect = false;
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the first bean with isSelect set, or null when none is set or the list is empty.
     */
    public FutureAllChannelAccountListModel.DataBean getSelected() {
        if (channels != null && channels.size() > 0) {
            for (FutureAllChannelAccountListModel.DataBean channel : channels) {
                if (channel.isSelect) {
                    return channel;
                }
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        return channels == null ? 0 : channels.size();
    }

    public FutureAllChannelAccountListModel.DataBean getDataBean(int position) {
        if (channels != null) {
            return channels.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses the row's holder from the view tag when the ListView recycles a row, so
        // findViewById runs only when a row is first inflated.
        ChannelViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.future_layout_item_choose_channel, null);
            holder = new ChannelViewHolder();
            holder.logo = (ImageView) convertView.findViewById(R.id.imv_banklogo);
            holder.bankName = (TextView) convertView.findViewById(R.id.tv_bank_name);
            holder.goldNum = (TextView) convertView.findViewById(R.id.tv_gold_num);
            holder.radio = (GkdRadioButton) convertView.findViewById(R.id.iv_choose);
            holder.divider = convertView.findViewById(R.id.view_line);
            convertView.setTag(holder);
        } else {
            holder = (ChannelViewHolder) convertView.getTag();
        }


        FutureAllChannelAccountListModel.DataBean bean = getDataBean(position);

        // Every branch below sets the radio, text, colour and divider state, so a recycled row
        // never keeps values from its previous item.
        if (bean == null) return convertView;

        FuturesConfigUtil.showSmallLogo(bean.exchangeCode, holder.logo, context);
        holder.bankName.getPaint().setFakeBoldText(true);
        holder.bankName.setText(bean.getExchangeName());

        if (bean.isSelect) {
            holder.radio.setChecked(true);
        } else {
            holder.radio.setChecked(false);
        }

        // An empty goldNo means no account is linked yet: the row shows "尚未绑定" ("not yet bound")
        // and uses the 40% and 60% alpha text colours to dim it.
        if (TextUtils.isEmpty(bean.goldNo)) {
            holder.goldNum.setVisibility(View.VISIBLE);
            holder.goldNum.setText("尚未绑定");

            holder.bankName.setTextColor(cn.feng.skin.manager.d.b_2.b().a(R.color.sk_main_text_40alph));
            holder.goldNum.setTextColor(cn.feng.skin.manager.d.b_2.b().a(R.color.sk_main_sub_text_60alph));

        } else {
            holder.goldNum.setVisibility(View.VISIBLE);

            holder.goldNum.setText(maskGoldNo(bean.goldNo));
            holder.bankName.setTextColor(cn.feng.skin.manager.d.b_2.b().a(R.color.sk_main_text));
            holder.goldNum.setTextColor(cn.feng.skin.manager.d.b_2.b().a(R.color.sk_main_sub_text));
        }


        // Only the last position hides its divider; every other row shows it again because the
        // view may be recycled.
        if (channels != null && channels.size() - 1 == position) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        return convertView;
    }


    /**
     * 脱敏：最多保留末尾10位，除最后4位外用*替换
     */
    public String maskGoldNo(String originStr) {
        // Keeps at most the last 10 characters, then stars all but the last 4: "12345678901234"
        // becomes "5678901234" and then "******1234"; an input of 4 or fewer characters comes back
        // unchanged.
        if (!TextUtils.isEmpty(originStr) && originStr.length() > 10) {
            originStr = originStr.substring(originStr.length() - 10, originStr.length());
        }

        StringBuffer buffer = new StringBuffer(originStr);

        if (!TextUtils.isEmpty(originStr) && originStr.length() > 4) {
            String replace = "";

            StringBuilder builder = new StringBuilder();

            for (int i = 0; i < originStr.length() - 4; i++) {
                builder.append("*");
                replace = builder.toString();
            }

            buffer.replace(0, originStr.length() - 4, replace);
        }

        return buffer.toString();
    }


    /**
     * Cached child views of one row, stored as the row view's tag.
     */
    private class ChannelViewHolder {
        private ImageView logo;
        private TextView bankName;
        private TextView goldNum;
        private GkdRadioButton radio;

        private View divider;
    }
}

/*
 * Binds a search-result row for a variety. It highlights the current keyword in the name and short
 * code, shows an exchange badge, opens the quote screen on tap, and toggles the variety in the
 * saved favorites. setKeyword must be called before binding for the highlight to follow the
 * current query. Favorite changes go through the CustomQuotesCache singleton, are saved at once
 * and are reported through OnFavoriteChangedListener. The star icon is set only when a row is
 * bound.
 */
package com.welnolin.futures.quotes.bank;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.welnolin.futures.R;
import com.welnolin.futures.quotes.activity.QuotesTradeActivity;
import com.welnolin.futures.quotes.bean.ClusterSearchMetalBean;

import org.ellalix.utils.ToastUtils;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.config.CustomQuotesCache;
import org.veltarel.finance.view.pulltorefreshrecycleview.common.CommonRcvAdapter;
import org.veltarel.finance.view.pulltorefreshrecycleview.impl.ItemDelegate;

public class QuoteSearchAdapter implements ItemDelegate<ClusterSearchMetalBean> {

    /**
     * An empty keyword matches at index 0 with length 0, so highlightMatch adds an empty span and
     * nothing appears highlighted.
     */
    private String keyword = "";

    protected Context context;
    private OnFavoriteChangedListener listener;
    // 当前绑定的 ViewHolder
    private CommonRcvAdapter.RcvAdapterItem currentItem;
    // 自选数据管理
    private CustomQuotesCache favoriteManager;

    // 各交易所标志颜色
    private int colorLme, colorCbot, colorTocom, colorComex, colorIce, colorShfe, colorDce, colorCzce, colorCffe, colorIne;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * The cache is looked up with the application context, and the badge colors are parsed once
     * here rather than on each bind.
     */
    public QuoteSearchAdapter(Context mContext) {
        this.context = mContext;
        favoriteManager = CustomQuotesCache.getInstance(context.getApplicationContext());
        // 初始化颜色缓存
        initColors();
    }

    @Override
    public void bindItem(Object holder, final ClusterSearchMetalBean dataBean, int position) {
        currentItem = (CommonRcvAdapter.RcvAdapterItem) holder;

        //品种名
        TextView mTvSearchQuote = (TextView) currentItem.findView(R.id.tv_search_quote);
        //品种短名称
        TextView mTvSearchQuoteShort = (TextView) currentItem.findView(R.id.tv_search_quote_short);
        mTvSearchQuote.setText(highlightMatch(dataBean.base_name, keyword));
        mTvSearchQuoteShort.setText(highlightMatch(dataBean.show_code, keyword));

        currentItem.setOnClickListener(R.id.rl_item_search, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent subIntent = new Intent(context, QuotesTradeActivity.class);
                // FLAG_ACTIVITY_NEW_TASK allows startActivity from a context that is not an
                // Activity. Only the variety id is passed, under the key 'id'.
                subIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                subIntent.putExtra("id", dataBean.id);
                context.startActivity(subIntent);
            }
        });

        // 初始自选按钮图标
        currentItem.setImageRes(R.id.iv_add_quote,
                favoriteManager.containsQuote(dataBean.id) ?
                        R.drawable.quotation_ic_collect : R.drawable.quotation_ic_collect_no);

        // The badge is hidden when either lookup misses. Both lookups cover the same ten codes, so
        // an unmapped code yields 0 and '' together.
        TextView icon = (TextView) currentItem.findView(R.id.tv_icon);
        int colorId = exchangeColor(dataBean.icon_code);//根据交易所代码返回标志颜色
        String name = exchangeName(dataBean.icon_code);//根据交易所代码返回交易所简称
        if (colorId == 0 || TextUtils.equals(name, "")) {
            icon.setVisibility(View.GONE);
        } else {
            if (icon.getBackground() instanceof GradientDrawable) {
                // mutate() gives this view its own copy of the shape's state, so recoloring one
                // badge does not recolor other rows sharing that drawable. A background that is
                // not a GradientDrawable keeps its color, and only the text is set.
                GradientDrawable gb = (GradientDrawable) icon.getBackground().mutate();
                try {
                    gb.setColor(exchangeColor(dataBean.icon_code));
                    icon.setBackground(gb);
                } catch (Exception ignored) {
                }
            }
            icon.setText(name);
            icon.setVisibility(View.VISIBLE);
        }

        currentItem.setOnClickListener(R.id.ll_add_quote, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Membership is read from the cache at click time, not from the icon set at bind,
                // so each tap toggles from the cache's current state.
                if (favoriteManager.containsQuote(dataBean.id)) {
                    // 移除自选
                    favoriteManager.removeQuoteById(dataBean.id);
                    favoriteManager.saveQuotes();
                    // 通知观察者自选数据已更新
                    if (listener != null) {
                        listener.onChanged();
                    }
                } else {
                    // 添加到自选
                    if (favoriteManager.getQuotesMap().size() >= 50) {
                        ToastUtils.showToast(context.getApplicationContext(), "自选数量超限");
                        return;
                    }

                    // 创建新的自选品种并添加
                    QuotesBean newQuote = new QuotesBean();
                    // Only id and name are set, with base_name becoming the favorite's name.
                    // insertQuoteFirst puts it at the front before the list is saved.
                    newQuote.id = dataBean.id;
                    newQuote.name = dataBean.base_name;
                    favoriteManager.insertQuoteFirst(newQuote);
                    favoriteManager.saveQuotes();
                    // 通知观察者自选数据已更新
                    if (listener != null) {
                        listener.onChanged();
                    }
                }
            }
        });
    }

    /**
     * Highlights the first case-insensitive occurrence of matchText. For example, 'Copper' with
     * 'PP' gives start 2 and end 4, coloring 'pp'. With no match, indexOf returns -1 and the plain
     * text comes back unchanged.
     */
    private CharSequence highlightMatch(String fullText, String matchText) {
        ForegroundColorSpan mSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.public_red_color));
        SpannableStringBuilder sbText = new SpannableStringBuilder(fullText);
        int start = fullText.toLowerCase().indexOf(matchText.toLowerCase());
        int end = start + matchText.length();
        if (start < 0 || end < 0) {
            return fullText;
        } else {
            sbText.setSpan(mSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return sbText;
        }
    }

    public void setListener(OnFavoriteChangedListener l) {
        this.listener = l;
    }

    public interface OnFavoriteChangedListener {
        void onChanged();
    }

    private void initColors() {
        colorLme = Color.parseColor("#DE3D50");
        colorCbot = Color.parseColor("#035ca4");
        colorTocom = Color.parseColor("#633bbc");
        colorComex = Color.parseColor("#b88a00");
        colorIce = Color.parseColor("#1481a7");
        colorShfe = Color.parseColor("#477aa9");
        colorDce = Color.parseColor("#c54c4c");
        colorCzce = Color.parseColor("#e28512");
        colorCffe = Color.parseColor("#237b18");
        colorIne = Color.parseColor("#009969");
    }


    /**
     * Unmapped or null codes return 0, which bindItem treats as no badge.
     */
    private int exchangeColor(String str) {
        if (TextUtils.equals("F_DLSP", str)) {
            return colorDce;
        } else if (TextUtils.equals("F_SHNY", str)) {
            return colorIne;
        } else if (TextUtils.equals("F_SHQH", str)) {
            return colorShfe;
        } else if (TextUtils.equals("F_ZZSP", str)) {
            return colorCzce;
        } else if (TextUtils.equals("F_ZZQH", str)) {
            return colorCffe;
        } else if (TextUtils.equals("LME", str)) {
            return colorLme;
        } else if (TextUtils.equals("CBOT", str)) {
            return colorCbot;
        } else if (TextUtils.equals("TOCOM", str)) {
            return colorTocom;
        } else if (TextUtils.equals("COMEX", str)) {
            return colorComex;
        } else if (TextUtils.equals("ICE", str)) {
            return colorIce;
        } else return 0;
    }

    /**
     * Uses the same code list as exchangeColor; an unmapped code returns '', which also hides the
     * badge.
     */
    private String exchangeName(String str) {
        if (TextUtils.equals("F_DLSP", str)) {
            return "DCE";
        } else if (TextUtils.equals("F_SHNY", str)) {
            return "INE";
        } else if (TextUtils.equals("F_SHQH", str)) {
            return "SHFE";
        } else if (TextUtils.equals("F_ZZSP", str)) {
            return "CZCE";
        } else if (TextUtils.equals("F_ZZQH", str)) {
            return "CFFE";
        } else if (TextUtils.equals("LME", str)) {
            return "LME";
        } else if (TextUtils.equals("CBOT", str)) {
            return "CBOT";
        } else if (TextUtils.equals("TOCOM", str)) {
            return "TOCOM";
        } else if (TextUtils.equals("COMEX", str)) {
            return "COMEX";
        } else if (TextUtils.equals("ICE", str)) {
            return "ICE";
        } else return "";
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_quote_search_variety;
    }

    @Override
    public void bindView(View holder) {
    }

    public void release() {
    }
}

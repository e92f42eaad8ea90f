/*
 * Fills one list_item_lives row from a NewsItemModel for a CommonRcvAdapter. A row is a dated
 * timeline entry. When the type is "data" it shows an economic-data block: country image,
 * previous, forecast and published values, a five-star level and a coloured effect badge. Any
 * other type shows just a title, highlighted when the model has a colour. Every visibility, text
 * and colour is set again on each bind because row views are reused. Long presses are passed to an
 * optional listener.
 */
package com.welnolin.futures.news.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.content.res.ColorStateList;

import com.bumptech.glide.Glide;
import com.welnolin.futures.R;
import com.welnolin.futures.news.models.NewsItemModel;

import java.util.Date;

import org.veltarel.finance.view.pulltorefreshrecycleview.common.CommonRcvAdapter;
import org.veltarel.finance.view.pulltorefreshrecycleview.impl.ItemDelegate;

public class LiveItemBinder implements ItemDelegate<NewsItemModel> {

    /**
     * Used both for Glide requests and for looking up colour resources.
     */
    protected Context context;
    private ItemLongClickListener listener;
    /**
     * Resolved once in the constructor into packed colour values, which are then passed straight
     * to setTextColorRes.
     */
    private int mainTextColor, highlightColor;
    private AlertDialog dialog = null;
    /**
     * Holder of the row being bound; bindItem overwrites it on every call, so it only means
     * something during the current bind.
     */
    private CommonRcvAdapter.RcvAdapterItem item;
    /**
     * Default text colours of the create-time view, taken from the first row bound and reused for
     * every later row.
     */
    private ColorStateList createTimeColors;
    /**
     * Day of the month, 1 to 31, in the device's default time zone, as set by updateDay.
     */
    int day;


    /**
     * Caches the main and highlight text colours so bindItem does not look up these resources on
     * every row.
     */
    public LiveItemBinder(Context context) {
        this.context = context;
        mainTextColor = context.getResources().getColor(R.color.sk_main_text);
        highlightColor = context.getResources().getColor(R.color.public_yellow_color);
    }

    public void updateDay() {
        Date currentTime = new Date();
        day = currentTime.getDate();
    }


    @Override
    public void bindView(View viewItem) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_lives;
    }

    @Override
    public void bindItem(Object holder, final NewsItemModel model, int position) {
        item = (CommonRcvAdapter.RcvAdapterItem) holder;
        // The date label and the timeline circle are exclusive, and both are set on every bind so
        // a reused row cannot keep the wrong one.
        if (model.isFirstOfDay) {//当天第一条消息 需要展示日期标签
            item.setVisibility(R.id.lv_date, View.VISIBLE);
            item.setVisibility(R.id.doubleCircleView, View.GONE);
        } else {
            item.setVisibility(R.id.lv_date, View.GONE);
            item.setVisibility(R.id.doubleCircleView, View.VISIBLE);
        }
        // Day, month and time text is written even when the date label is hidden. The month gets a
        // 月 suffix, so month "3" shows as "3月".
        item.setText(R.id.tv_day, model.getFormatDay());
        item.setText(R.id.tv_month, model.getFormatMonth() + "月");
        item.setText(R.id.text_createtime, model.getFormatTime());
        TextView createTime = (TextView) item.findView(R.id.text_createtime);
        // Capturing the defaults only once means a later bind cannot mistake an earlier blue
        // colour for the default.
        if (createTimeColors == null) {
            createTimeColors = createTime.getTextColors();
        }
        // The defaults are applied before the effect switch, so only the effect-0 case below can
        // leave the time blue.
        createTime.setTextColor(createTimeColors);
        // "data" rows get the economic-data block and hide the plain title; every other type goes
        // to the else branch.
        if (model.getType().equals("data")) {
            Glide.with(context).load(model.image).into((ImageView) item.findView(R.id.imageView_country));
            item.setVisibility(R.id.itemlive_title, View.GONE);
            item.setVisibility(R.id.rlyt_data, View.VISIBLE);
            item.setText(R.id.tv_context, model.getNodeTitle());
            item.setText(R.id.tv_lastvalue, "前值:" + model.getLastValue());
            item.setText(R.id.tv_forecast, "预测值:" + model.getForecast());
            item.setText(R.id.tv_result, "公布值:" + model.getResult());
            // Levels "1" to "5" show all five star views and any other string hides them all; how
            // many are blue is decided just below.
            if (TextUtils.equals("5", model.getLevel()) || TextUtils.equals("4", model.getLevel()) || TextUtils.equals("3", model.getLevel()) ||
                    TextUtils.equals("2", model.getLevel()) || TextUtils.equals("1", model.getLevel())) {

                item.setVisibility(R.id.iv_star1, View.VISIBLE);
                item.setVisibility(R.id.iv_star2, View.VISIBLE);
                item.setVisibility(R.id.iv_star3, View.VISIBLE);
                item.setVisibility(R.id.iv_star4, View.VISIBLE);
                item.setVisibility(R.id.iv_star5, View.VISIBLE);
            } else {
                item.setVisibility(R.id.iv_star1, View.GONE);
                item.setVisibility(R.id.iv_star2, View.GONE);
                item.setVisibility(R.id.iv_star3, View.GONE);
                item.setVisibility(R.id.iv_star4, View.GONE);
                item.setVisibility(R.id.iv_star5, View.GONE);
            }
            // The number of blue stars equals the level. For example, "3" gives stars 1 to 3 blue
            // and 4 to 5 gray. Any other level paints all five gray, but those views were already
            // hidden above.
            if (model.getLevel().equals("1")) {
                item.setImageRes(R.id.iv_star1, R.drawable.ic_star_blue);
                item.setImageRes(R.id.iv_star2, R.drawable.ic_star_gray);
                item.setImageRes(R.id.iv_star3, R.drawable.ic_star_gray);
                item.setImageRes(R.id.iv_star4, R.drawable.ic_star_gray);
                item.setImageRes(R.id.iv_star5, R.drawable.ic_star_gray);
            } else if (model.getLevel().equals("2")) {
                item.setImageRes(R.id.iv_star1, R.drawable.ic_star_blue);
                item.setImageRes(R.id.iv_star2, R.drawable.ic_star_blue);
                item.setImageRes(R.id.iv_star3, R.drawable.ic_star_gray);
                item.setImageRes(R.id.iv_star4, R.drawable.ic_star_gray);
                item.setImageRes(R.id.iv_star5, R.drawable.ic_star_gray);
            } else if (model.getLevel().equals("3")) {
                item.setImageRes(R.id.iv_star1, R.drawable.ic_star_blue);
                item.setImageRes(R.id.iv_star2, R.drawable.ic_star_blue);
                item.setImageRes(R.id.iv_star3, R.drawable.ic_star_blue);
                item.setImageRes(R.id.iv_star4, R.drawable.ic_star_gray);
                item.setImageRes(R.id.iv_star5, R.drawable.ic_star_gray);
            } else if (model.getLevel().equals("4")) {
                item.setImageRes(R.id.iv_star1, R.drawable.ic_star_blue);
                item.setImageRes(R.id.iv_star2, R.drawable.ic_star_blue);
                item.setImageRes(R.id.iv_star3, R.drawable.ic_star_blue);
                item.setImageRes(R.id.iv_star4, R.drawable.ic_star_blue);
                item.setImageRes(R.id.iv_star5, R.drawable.ic_star_gray);
            } else if (model.getLevel().equals("5")) {
                item.setImageRes(R.id.iv_star1, R.drawable.ic_star_blue);
                item.setImageRes(R.id.iv_star2, R.drawable.ic_star_blue);
                item.setImageRes(R.id.iv_star3, R.drawable.ic_star_blue);
                item.setImageRes(R.id.iv_star4, R.drawable.ic_star_blue);
                item.setImageRes(R.id.iv_star5, R.drawable.ic_star_blue);
            } else {
                item.setImageRes(R.id.iv_star1, R.drawable.ic_star_gray);
                item.setImageRes(R.id.iv_star2, R.drawable.ic_star_gray);
                item.setImageRes(R.id.iv_star3, R.drawable.ic_star_gray);
                item.setImageRes(R.id.iv_star4, R.drawable.ic_star_gray);
                item.setImageRes(R.id.iv_star5, R.drawable.ic_star_gray);
            }

            // 设置字体颜色
            item.setTextColorRes(R.id.tv_context, mainTextColor); // 内容

            // 设置影响类型
            switch (model.getEffect()) {
                // Codes 1 and 2 both say bullish, as an outlined badge with red text or a solid
                // badge with white text. Codes -1 and -2 are the bearish versions in green. Code 0
                // is a blue "smaller impact" badge. A code with no case leaves the badge as the
                // reused view last had it.
                case 1: // 利多
                    item.setBackgroundRes(R.id.tv_effect, R.drawable.tr_new_effect_bg_orange);
                    item.setTextColorRes(R.id.tv_effect, context.getResources().getColor(R.color.public_red_color));
                    item.setText(R.id.tv_effect, "利多金银");
                    break;
                case 2: // 利多
                    item.setBackgroundRes(R.id.tv_effect, R.drawable.tr_new_effect_bg_orange_solid);
                    item.setTextColorRes(R.id.tv_effect, context.getResources().getColor(R.color.public_white_color));
                    item.setText(R.id.tv_effect, "利多金银");
                    break;
                case 0: // 影响较小
                    item.setBackgroundRes(R.id.tv_effect, R.drawable.tr_new_effect_bg_blue);
                    item.setTextColorRes(R.id.tv_effect, context.getResources().getColor(R.color.sk_less_impact));
                    item.setText(R.id.tv_effect, "影响较小");
                    // Only code 0 recolours the creation time; each bind restores it first.
                    item.setTextColorRes(R.id.text_createtime, context.getResources().getColor(R.color.public_blue_color));
                    break;
                case -2: // 利空
                    item.setBackgroundRes(R.id.tv_effect, R.drawable.tr_new_effect_bg_green_solid);
                    item.setTextColorRes(R.id.tv_effect, context.getResources().getColor(R.color.public_white_color));
                    item.setText(R.id.tv_effect, "利空金银");
                    break;
                case -1: // 利空
                    item.setBackgroundRes(R.id.tv_effect, R.drawable.tr_new_effect_bg_green);
                    item.setTextColorRes(R.id.tv_effect, context.getResources().getColor(R.color.public_green_color));
                    item.setText(R.id.tv_effect, "利空金银");
                    break;
            }

        } else {
            // For a non-data row, any non-empty colour string selects the single highlight colour,
            // whatever its value. For example, a colour of "#ff0000" still shows yellow, not red.
            item.setVisibility(R.id.itemlive_title, View.VISIBLE);
            item.setVisibility(R.id.rlyt_data, View.GONE);
            item.setText(R.id.itemlive_title, model.getNodeTitle());
            if (model.getColor() != null && !model.getColor().equals("")) {
                item.setTextColorRes(R.id.itemlive_title, highlightColor);
            } else {
                item.setTextColorRes(R.id.itemlive_title, mainTextColor); // 内容
            }

        }
        // The listener is installed again on each bind so the callback captures this row's model
        // and not the model the view last showed. Returning false reports the long press as not
        // consumed. With no listener set, a long press does nothing.
        item.findView(R.id.cl_base).setOnLongClickListener(new View.OnLongClickListener() {
            @Override  //长按事件
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onItemLongClick(model);
                }
                return false;
            }
        });

    }

    public void onViewRecycled() {

    }

    /**
     * Receives the model of the row that was long-pressed.
     */
    public interface ItemLongClickListener {
        void onItemLongClick(NewsItemModel model);
    }
}

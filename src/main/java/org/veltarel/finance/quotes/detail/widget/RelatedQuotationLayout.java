/*
 * A two-slot strip showing related quotes: each slot shows a name and a line with the price and
 * change percent, and clicking a slot opens QuotesTradeActivity for that quote.
 * setAttachedQuoteInfo hides both slots, stores the ids and re-subscribes through RouterManager
 * with a TcpQuotesSubscriber. The subscriber's QuoteCallback posts matching quotes as message 1 to
 * a main-looper Handler, and handleMessage routes them to updateQuote and then to updateFirst or
 * updateSecond. If quotes are missing, requestQuotes fetches them over HTTP and feeds the results
 * into the same updateQuote path. The subscription is dropped on pause, on detach and when the
 * view goes GONE, and is restored on resume if ids are set; the `subscribed` flag makes repeated
 * subscribe and unsubscribe calls no-ops.
 */
package org.veltarel.finance.quotes.detail.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.android.volley.a.ApiParams;
import com.android.volley.VolleyError;
import com.veltarel.device.common.DeviceCommon;
import com.veltarel.tcpservice.quotes.TcpQuotesListener;
import com.veltarel.tcpservice.quotes.TcpQuotesSubscriber;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import cn.feng.skin.manager.d.b_2;
import org.ellalix.router.RouterManager;
import org.ellalix.utils.AppContext;
import org.json.JSONArray;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.AccountManager;
import org.veltarel.finance.common.AppConstants;
import org.veltarel.finance.common.data.GoldenSectionHelper;
import org.veltarel.finance.helper.DensityUtil;
import org.veltarel.finance.helper.SignUtil;
import org.veltarel.finance.net.NetRequestManager;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.detail.activity.QuotesBaseActivity;
import org.veltarel.finance.quotes.detail.activity.QuotesTradeActivity;
import org.veltarel.finance.trade.modules.QuotesModelInfo;
import org.veltarel.finance.view.AutoMaxTextSpView;

public class RelatedQuotationLayout extends FrameLayout
        implements Handler.Callback, View.OnClickListener, LifecycleEventObserver {


    private AutoMaxTextSpView nameView1;
    private TextView priceView1;
    private AutoMaxTextSpView nameView2;
    private AutoMaxTextSpView priceView2;
    private LinearLayout leftLayout;
    private LinearLayout rightLayout;

    private Handler handler;

    private List<String> attachedIds;
    private TcpQuotesSubscriber<QuotesBean> quoteWatcher;
    private boolean detached = false;
    /**
     * In seconds, read once at construction; subscribe multiplies it by 1000 because setInterval
     * is given milliseconds.
     */
    protected int refreshIntervalSec = GoldenSectionHelper.getInstance(AppContext.get()).getQuoteInterval();


    private int upColor;
    private int downColor;
    private int neutralColor;
    /**
     * Reused by formatPriceLine, which empties it before each use, so one builder serves every
     * price line.
     */
    private StringBuilder textBuilder;
    /**
     * Set only when a quote for that slot arrives, so a click before any data has loaded does
     * nothing.
     */
    private String quoteId1;
    private String quoteId2;

    private boolean subscribed = false;

    public RelatedQuotationLayout(Context context) {
        this(context, null);
    }

    public RelatedQuotationLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RelatedQuotationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initColors();
        initViews();
    }

    private void initColors() {
        if (AccountManager.getInstance(getContext()).isRedUp()) {
            upColor = ContextCompat.getColor(getContext(), R.color.quote_red_color);
            downColor = ContextCompat.getColor(getContext(), R.color.quote_green_color);
        } else {
            upColor = ContextCompat.getColor(getContext(), R.color.quote_green_color);
            downColor = ContextCompat.getColor(getContext(), R.color.quote_red_color);
        }
        textBuilder = new StringBuilder();
        neutralColor = b_2.b().a(R.color.sk_main_sub_text);
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_related_quotation, this);
        nameView1 = findViewById(R.id.tv_quotation_name1);
        priceView1 = findViewById(R.id.tv_latest_price1);

        nameView2 = findViewById(R.id.tv_quotation_name2);
        priceView2 = findViewById(R.id.tv_latest_price2);

        leftLayout = findViewById(R.id.ll_left);
        rightLayout = findViewById(R.id.ll_right);

        leftLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);

        int maxTextWidth = DensityUtil.dp2px(getContext(), 66);
        nameView1.setMax(maxTextWidth);
        nameView2.setMax(maxTextWidth);

        int parentGap = DensityUtil.dp2px(getContext(), 8);
        int padding = DensityUtil.dp2px(getContext(), 16);
        // The right price text is limited to half the screen, less the gap, two 16dp paddings and
        // the 66dp name width. For example, if dp2px gives 16, 32 and 132 px on a 1080 px screen,
        // the result is (1080 - 16) / 2 - 32 - 32 - 132 = 336 px.
        int priceMax = (DeviceCommon.screenWidth - parentGap) / 2 - padding - padding - maxTextWidth;
        priceView2.setMax(priceMax);
    }

    /**
     * Registered on the host activity's lifecycle in onAttachedToWindow. Pause drops the stream
     * and resume restores it, but only if ids were set earlier.
     */
    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_PAUSE) {
            unsubscribe();
        } else if (event == Lifecycle.Event.ON_RESUME) {
            if (attachedIds != null && attachedIds.size() > 0) {
                subscribe();
            }
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        detached = false;
        // The host activity must be a QuotesBaseActivity; findActivity unwraps ContextWrapper
        // layers to reach it, and any other activity type fails this cast.
        QuotesBaseActivity activity = (QuotesBaseActivity) findActivity(getContext());
        if (activity != null) {
            activity.getLifecycle().addObserver(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
        unsubscribe();
        // Removing the observer on detach stops the activity's lifecycle from holding this view
        // and resubscribing it after it has left the window.
        QuotesBaseActivity activity = (QuotesBaseActivity) findActivity(getContext());
        if (activity != null) {
            activity.getLifecycle().removeObserver(this);
        }
    }

    @Override
    public void onClick(View v) {
        Activity activity = findActivity(getContext());
        if (activity == null) {
            return;
        }

        int id = v.getId();
        if (id == R.id.ll_left) {
            if (!TextUtils.isEmpty(quoteId1)) {
                Intent intent = new Intent(activity, QuotesTradeActivity.class);
                intent.putExtra("id", quoteId1);
                activity.startActivity(intent);
            }
        } else if (id == R.id.ll_right) {
            if (!TextUtils.isEmpty(quoteId2)) {
                Intent intent = new Intent(activity, QuotesTradeActivity.class);
                intent.putExtra("id", quoteId2);
                activity.startActivity(intent);
            }
        }

    }

    /**
     * 订阅行情
     */
    private void subscribe() {
        // `subscribed` is set only after the activity check passes, so a call made while the
        // activity is missing or finishing can be retried later.
        if (subscribed) return;

        QuotesBaseActivity activity = (QuotesBaseActivity) findActivity(getContext());
        if (activity == null || activity.isFinishing()) return;
        subscribed = true;

        // The handler must exist before the listener is set, because QuoteCallback posts straight
        // to layout.handler.
        ensureHandler();
        // Every subscribe builds a new subscriber; unsubscribe unregisters the one stored in
        // quoteWatcher.
        quoteWatcher = TcpQuotesSubscriber.create(AppContext.get(), QuotesBean.class);
        quoteWatcher.setInterval(refreshIntervalSec * 1000);
        quoteWatcher.setListener(new QuoteCallback(activity, this));
        // register the subscriber for the attached quote ids
        RouterManager.getInstance().invoke(150994944, AppContext.get(), quoteWatcher, attachedIds);
    }

    private void unsubscribe() {
        if (!subscribed) {
            return;
        }
        subscribed = false;
        if (quoteWatcher != null) {
            // unregister the subscriber
            RouterManager.getInstance().invoke(150994945, AppContext.get(), quoteWatcher);
        }
        if (handler != null) {
            // Drops quote messages that are already queued, so updates received before
            // unsubscribing do not repaint the view afterwards.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Going GONE stops the stream; making the view visible again does not by itself
        // resubscribe.
        if (visibility == View.GONE) {
            unsubscribe();
        }
    }

    public void setAttachedQuoteInfo(List<String> attachedIds) {
        /**
         * 更换订阅的品种内容
         */

        leftLayout.setVisibility(View.GONE);
        // Both slots stay hidden until the first quote for each arrives. Unsubscribing first makes
        // the following subscribe create a new subscriber for the new ids even if one is already
        // active.
        rightLayout.setVisibility(View.GONE);
        this.attachedIds = attachedIds;
        unsubscribe();
        subscribe();
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Only what == 1 is ever sent, by QuoteCallback; every message is reported as handled.
        if (msg.what == 1) {
            QuotesBean quote = (QuotesBean) msg.obj;
            updateQuote(quote);
        }
        return true;
    }

    private void updateQuote(QuotesBean quote) {

        if (detached) return;
        Activity activity = findActivity(getContext());
        if (activity == null || activity.isFinishing()) return;
        // Any incoming quote makes the whole layout visible again, even if it was set GONE.
        if (getVisibility() == View.GONE) {
            setVisibility(View.VISIBLE);
        }

        // With two ids, a quote goes to the left or right slot according to which id it matches.
        // With one id, every quote goes to the left slot. With any other count, nothing is drawn.
        if (attachedIds.size() == 2) {
            if (TextUtils.equals(quote.getId(), attachedIds.get(0))) {
                updateFirst(quote);
            } else if (TextUtils.equals(quote.getId(), attachedIds.get(1))) {
                updateSecond(quote);
            }
        } else if (attachedIds.size() == 1) {
            updateFirst(quote);
        }

    }

    private void updateFirst(QuotesBean quote) {
        quoteId1 = quote.getId();
        int color = colorFor(quote);
        if (TextUtils.isEmpty(nameView1.getText()) || !TextUtils.equals(nameView1.getText(), quote.getName())) {
            nameView1.setText(quote.getName());
        }

        priceView1.setTextColor(color);
        // Produces text such as "1850.5 +0.35%" when the current price is 1850.5 and mp is "0.35".
        priceView1.setText(formatPriceLine(quote));

        if (leftLayout.getVisibility() == View.GONE) {
            leftLayout.setVisibility(View.VISIBLE);
        }

    }

    private void updateSecond(QuotesBean quote) {
        quoteId2 = quote.getId();
        int color = colorFor(quote);
        if (TextUtils.isEmpty(nameView2.getText()) || !TextUtils.equals(nameView2.getText(), quote.getName())) {
            nameView2.setText(quote.getName());
        }
        priceView2.setTextColor(color);
        priceView2.setText(formatPriceLine(quote));

        if (rightLayout.getVisibility() == View.GONE) {
            rightLayout.setVisibility(View.VISIBLE);
        }
    }

    private String formatPriceLine(QuotesBean quote) {
        textBuilder.delete(0, textBuilder.length());
        return textBuilder.append(quote.getNowPrice()).append(" ").append(formatChange(quote)).toString();
    }

    /**
     * The sign test uses mp parsed as a number, but the text keeps mp as written. "0.35" becomes
     * "+0.35%", "-1.2" keeps its own minus as "-1.2%", and any zero value becomes "0.00%".
     */
    private String formatChange(QuotesBean quote) {
        double margin = DensityUtil.toDouble(quote.mp);
        if (margin > 0) {
            return "+" + quote.mp + "%";
        } else if (margin == 0) {
            return "0" + ".00%";
        }
        return quote.mp + "%";
    }

    private void ensureHandler() {
        if (handler == null) {
            // Bound to the main looper with this view as the callback, so quotes posted from the
            // TCP listener are handled on the UI thread. It is created once and never cleared.
            handler = new Handler(Looper.getMainLooper(), this);
        }
    }

    private int colorFor(QuotesBean quote) {
        // Uses getMarginDouble rather than mp, so the colour and the sign shown in the text are
        // worked out separately.
        double margin = quote.getMarginDouble();
        if (margin > 0) {
            return upColor;
        }
        if (margin < 0) {
            return downColor;
        }
        return neutralColor;
    }


    /**
     * Walks down the ContextWrapper base contexts until an Activity is found, and returns null if
     * the chain ends without one.
     */
    private Activity findActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            ContextWrapper wrapper = (ContextWrapper) context;
            return findActivity(wrapper.getBaseContext());
        } else {
            return null;
        }
    }


    /**
     * Batch HTTP fallback for the given ids, sent as a JSON array string under "ids" with signed
     * "GetBatchQuotes" params.
     */
    private void requestQuotes(ArrayList<String> ids) {
        if (getContext() == null) return;
        ApiParams params = new ApiParams("GetBatchQuotes");
        JSONArray array = new JSONArray(ids);
        params.put("ids", array.toString());
        NetRequestManager.getInstance().request(1, AppConstants.QUOTE_URL, SignUtil.sign(params), params, QuotesModelInfo.class, new NetRequestManager.ResponseListener<QuotesModelInfo>() {
            @Override
            public void onError(VolleyError volleyError) {
            }

            @Override
            public void onAsyncSuccess(QuotesModelInfo targetInfo) {

            }

            @Override
            public void onSuccess(QuotesModelInfo targetInfo) {
                // Results that arrive after unsubscribing are discarded, as are empty responses;
                // null entries inside the list are skipped one by one.
                if (!subscribed || targetInfo.data == null || targetInfo.data.size() == 0) {
                    return;
                }
                for (QuotesBean quote : targetInfo.data) {
                    if (quote == null) {
                        continue;
                    }
                    updateQuote(quote);
                }
            }
        });
    }


    /**
     * Static, with weak references, so a registered subscriber does not keep the activity or the
     * layout alive after they are gone.
     */
    public static class QuoteCallback implements TcpQuotesListener<QuotesBean> {
        WeakReference<QuotesBaseActivity> activityRef;
        WeakReference<RelatedQuotationLayout> layoutRef;

        QuoteCallback(QuotesBaseActivity activity, RelatedQuotationLayout layout) {
            activityRef = new WeakReference<>(activity);
            layoutRef = new WeakReference<>(layout);
        }

        @Override
        public void onQuoteReceived(ArrayList<String> qidList, QuotesBean quote) {
            QuotesBaseActivity activity = activityRef.get();
            RelatedQuotationLayout layout = layoutRef.get();
            if (activity == null || activity.isFinishing()) return;
            // Ignores quotes whose id is not in the current attachedIds, for example ones still
            // arriving for ids that have since been replaced.
            if (quote == null || layout == null || !layout.attachedIds.contains(quote.getId())) {
                return;
            }
            Message.obtain(layout.handler, 1, quote).sendToTarget();
        }

        @Override
        public void onQuoteMissing(ArrayList<String> qidList) {
            QuotesBaseActivity activity = activityRef.get();
            RelatedQuotationLayout layout = layoutRef.get();

            if (activity == null || activity.isFinishing()) return;
            if (layout == null) {
                return;
            }

            // When the stream reports ids with no data, the layout fetches them in one HTTP batch.
            layout.requestQuotes(qidList);
        }
    }
}

/*
 * Answers numbered router messages for the quotes module. handleResponseMessage turns a message
 * code and its varargs into a returned value: an activity class, cached indicator data or
 * settings, a parsed bean list, chart dimensions, a trading unit or a constant. handleMessage
 * turns a code into an action, mostly building an Intent for QuotesTradeActivity and starting it.
 * Arguments are positional and untyped, so each caller must pass them in the exact order and types
 * that the matching case casts to. Shared state is reached only through IndicatorCacheStore,
 * QuoteAdCache and the static BeanListUtils.adList.
 */
package org.veltarel.finance.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;

import org.ellalix.router.RouterService;
import org.ellalix.utils.AppUtils;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.cache.IndicatorCacheStore;
import org.veltarel.finance.helper.ChartDimens;
import org.veltarel.finance.helper.QuotesLauncher;
import org.veltarel.finance.quotes.cache.QuoteAdCache;
import org.veltarel.finance.quotes.config.activity.SettingIndicatorActivity;
import org.veltarel.finance.quotes.detail.activity.QuotesBaseActivity;
import org.veltarel.finance.quotes.detail.activity.QuotesKChartActivity;
import org.veltarel.finance.quotes.detail.activity.QuotesTradeActivity;
import org.veltarel.finance.quotes.detail.module.LivingTradeOperateMsg;
import org.veltarel.finance.util.BeanListUtils;
import org.veltarel.finance.util.ToastUtils;

/**
 * Holds no fields, so each call depends only on its code, its arguments and the static stores it
 * reaches.
 */
public class QuoteRouter implements RouterService {

    /**
     * Any code not listed returns null. A listed code whose argument checks fail also returns
     * null, because it breaks out of the switch to the final return.
     */
    @Override
    public Object handleResponseMessage(int what, Object... args) {
        // 按消息号返回对应数据
        switch (what) {
            // These two codes need no arguments and hand back the chart and trade activity
            // classes.
            case 369098791:
                return QuotesKChartActivity.class;
            case 369098773:
                return QuotesTradeActivity.class;
            case 369098755:
                // Only the first argument's type is checked. The Context locates the
                // IndicatorCacheStore instance, and that instance's cache is returned.
                if (args != null && args[0] instanceof Context) {
                    return IndicatorCacheStore.getInstance((Context) args[0]).getCache();
                }
                break;
            case 369098753:
                // Expects exactly one argument, cast to String and parsed by BeanListUtils.parse.
                // Any other count yields null.
                if (args.length == 1) {
                    return BeanListUtils.parse((String) args[0]);
                }
                break;
            case 369098754:
                // Needs exactly a String followed by a Context, in that order. A swapped or extra
                // argument fails the check and yields null.
                if (args != null && args.length == 2 && args[0] instanceof String && args[1] instanceof Context) {
                    return ChartDimens.getDimens((String) args[0], (Context) args[1]);
                }
                break;
            case 369098782:
                // Returns the trading unit of a QuotesBaseActivity when that unit is non-empty.
                // For any other Context, or a null or empty unit, the result is the empty string
                // rather than null.
                Context context = (Context) args[0];
                if (context instanceof QuotesBaseActivity) {
                    QuotesBaseActivity activity = (QuotesBaseActivity) context;
                    if (!TextUtils.isEmpty(activity.tradingUnit)) {
                        return activity.tradingUnit;
                    }
                }
                return "";
            case 369098768:
                // Returns the boxed Integer 100 whatever the arguments are.
                return 100;
            case 369098779:
                // Takes no arguments and reaches the store through the application context from
                // AppUtils.
                return IndicatorCacheStore.getInstance(AppUtils.getContext()).getSetting();
            case 369098781:
                // Reads the same settings as the previous code, but looks up the store from the
                // caller's Context, reduced to its application context.
                return IndicatorCacheStore.getInstance(((Context) args[0]).getApplicationContext()).getSetting();
            case 369098780:
                int length = args.length;
                return null;

        }
        return null;
    }

    /**
     * Performs the action for a message code and returns nothing. Unknown codes, and listed codes
     * whose argument checks fail, are ignored.
     */
    @Override
    public void handleMessage(int what, Object... args) {
        // 按消息号执行对应操作
        switch (what) {
            case 369098792:
                // Expects a single Boolean, which is unboxed and stored as the ad-closed flag in
                // QuoteAdCache.
                if (args != null && args.length == 1 && args[0] instanceof Boolean) {
                    boolean isClose = (boolean) args[0];
                    QuoteAdCache.setAdClosed(isClose);
                }
                break;
            case 369098793:
                // Takes no arguments. Stores whatever QuoteAdCache.getAdList returns in the static
                // field BeanListUtils.adList.
                BeanListUtils.adList = QuoteAdCache.getAdList();
                break;
            case 369098767:
                // Takes a Context and then the instrument id. The id travels in the extra "id",
                // the key used for QuotesTradeActivity throughout this class.
                if (args != null && args[0] instanceof Context && args[1] instanceof String) {
                    Context context = (Context) args[0];
                    String id = (String) args[1];
                    Intent intent = new Intent(context, QuotesTradeActivity.class).putExtra("id", id);
                    if (!(context instanceof Activity)) {//非activity启动
                        // Android requires a new task when startActivity is called from a Context
                        // that is not an Activity, such as the application context.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                }
                break;
            case 369098774:
                // Takes five positional arguments: Context, direction text, price, instrument id
                // and channel Integer. The checks cover their types only, not the array length.
                if (args != null && args[0] instanceof Context && args[1] instanceof String && args[2] instanceof String && args[3] instanceof String && args[4] instanceof Integer) {
                    Context mContext = (Context) args[0];
                    String dire = (String) args[1];
                    String price = (String) args[2];
                    String id = (String) args[3];
                    int channel = (int) args[4];
                    Intent i = new Intent(mContext, QuotesTradeActivity.class);
                    LivingTradeOperateMsg msg = new LivingTradeOperateMsg();
                    msg.channelId = channel;
                    // Direction becomes 0 only when the text is exactly "多". Any other text,
                    // including null, becomes 1.
                    msg.direction = TextUtils.equals("多", dire) ? 0 : 1;
                    msg.price = price;
                    // The operation message and the id go into the same Intent, so the trade page
                    // receives the channel, direction and price together.
                    i.putExtra("LivingTradeMsg", msg);
                    i.putExtra("id", id);
                    mContext.startActivity(i);
                }
                break;
            case 369098770:
                if (args != null && args[0] instanceof Context) {
                    // The launch itself is left entirely to QuotesLauncher.start.
                    QuotesLauncher.start((Context) args[0]);
                }
                break;
            case 369098759:
                // The test is against Activity, but the cast that follows needs a
                // QuotesTradeActivity. Another Activity type passes the test and then throws
                // ClassCastException.
                if (args != null && args[0] instanceof Activity) {
                    QuotesTradeActivity activity = (QuotesTradeActivity) args[0];
                    // Hides the trade page's loading indicator. Code 369098760 shows it.
                    activity.agDismissLoading();
                }
                break;
            case 369098760:
                if (args != null && args[0] instanceof Activity) {
                    QuotesTradeActivity activity = (QuotesTradeActivity) args[0];
                    activity.agShowLoading();
                }
                break;
            case 369098763:
                if (args != null && args[0] instanceof Activity) {
                    QuotesTradeActivity activity = (QuotesTradeActivity) args[0];
                    // Shows the trade page's popup. Code 369098764 dismisses it.
                    activity.agPoPShow();
                }
                break;
            case 369098764:
                if (args != null && args[0] instanceof Activity) {
                    QuotesTradeActivity activity = (QuotesTradeActivity) args[0];
                    activity.agPopDismiss();
                }
                break;
            case 369098788:
                // Needs exactly three arguments: Context, instrument code and QuotesBean. The bean
                // is attached under "quotesBean" next to the id.
                if (args.length == 3) {
                    Context men = (Context) args[0];
                    String code = (String) args[1];
                    QuotesBean bean = (QuotesBean) args[2];
                    Intent intent = new Intent(men, QuotesTradeActivity.class);
                    intent.putExtra("id", code);
                    intent.putExtra("quotesBean", bean);
                    men.startActivity(intent);
                }
                break;
            case 369098783: {
                int length = args.length;
                break;
            }
            case 369098784: {
                // No type checks apply here. args[0] must be a Context and args[1] a String, or
                // the casts throw.
                Context context = (Context) args[0];
                String id = (String) args[1];
                Intent intent = new Intent(context, QuotesTradeActivity.class);
                if (!(context instanceof Activity)) {//非activity启动
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                intent.putExtra("id", id);
                // The bean extra is added only for a third, non-null argument. A two-argument call
                // opens the page by id alone.
                if (args.length == 3 && args[2] != null) {
                    intent.putExtra("quotesBean", (QuotesBean) args[2]);
                }
                context.startActivity(intent);
                break;
            }
            case 369098785: {
                int length = args.length;
                break;
            }
            case 369098786: {
                // Takes six positional arguments in this order: unsupported flag, code, channel
                // int, direction text, price, Context.
                String unsupport = (String) args[0];
                String code = (String) args[1];
                int channel = (int) args[2];
                String dire = (String) args[3];
                String price = (String) args[4];
                Context context = (Context) args[5];
                // When the flag is the string "1", a toast is shown and the break leaves the
                // switch before any Intent is built. Any other value, including null, continues to
                // the launch.
                if (TextUtils.equals("1", unsupport)) {
                    ToastUtils.show(context, "不支持该品种交易");
                    break;
                }
                Intent i = new Intent(context, QuotesTradeActivity.class);
                i.putExtra("id", code);
                LivingTradeOperateMsg msg = new LivingTradeOperateMsg();
                msg.channelId = channel;
                // Uses the same direction encoding as code 369098774: 0 for exactly "多", otherwise
                // 1.
                msg.direction = TextUtils.equals("多", dire) ? 0 : 1;
                msg.price = price;
                i.putExtra("LivingTradeMsg", msg);
                context.startActivity(i);
                break;
            }
            case 369098787: {
                // Takes four arguments: Context, the selected bean, the whole list and the current
                // position. bean must be non-null because its id field fills "id".
                Context context = (Context) args[0];
                QuotesBean bean = (QuotesBean) args[1];
                ArrayList<QuotesBean> listData = (ArrayList<QuotesBean>) args[2];
                int currentPos = (int) args[3];
                Intent i = new Intent(context, QuotesTradeActivity.class);
                i.putExtra("id", bean.id);
                i.putExtra("quotesBean", bean);
                // The "view" extra is fixed to "LivingContentFragment" for this code, while code
                // 369098789 takes it from the caller.
                i.putExtra("view", "LivingContentFragment");
                // The list is converted by BeanListUtils.toParcelableList before it is attached
                // under "beans", and the position goes under "index".
                ArrayList<QuotesBean> newData = BeanListUtils.toParcelableList(listData);
                i.putParcelableArrayListExtra("beans", newData);
                i.putExtra("index", currentPos);
                context.startActivity(i);
                break;
            }
            case 369098789: {
                // Takes five arguments: Context, code, page code for "view", an optional list and
                // a position int. args[4] must be a non-null Integer to unbox.
                Context context = (Context) args[0];
                String code = (String) args[1];
                String pageCode = (String) args[2];
                ArrayList<QuotesBean> listData = null;
                if (args[3] != null)
                    listData = (ArrayList<QuotesBean>) args[3];

                int pos = (int) args[4];

                Intent intent = new Intent(context, QuotesTradeActivity.class);
                intent.putExtra("id", code);
                intent.putExtra("view", pageCode);
                ArrayList<QuotesBean> newData = new ArrayList<>();
                QuotesBean rightBean = new QuotesBean();
                rightBean.id = "5";
                rightBean.name = "黄金T+D";
                newData.add(rightBean);
                QuotesBean paperBean = new QuotesBean();
                paperBean.id = "3";
                paperBean.name = "纸黄金";
                newData.add(paperBean);
                // With a null list, no "beans" extra is attached.
                if (listData != null) {
                    ArrayList<QuotesBean> realData = BeanListUtils.toParcelableList(listData);
                    intent.putParcelableArrayListExtra("beans", realData);
                }
                // A negative position, such as -1, leaves "index" off the Intent. A position of 0
                // or more is passed as is.
                if (pos >= 0) {
                    intent.putExtra("index", pos);
                }
                if (!(context instanceof Activity)) {//非activity启动
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                break;
            }
            case 369098790:
                if (args.length == 2) {
                    // Takes exactly two arguments, an Activity and a screen orientation int. The
                    // orientation is forwarded as "orientation" to SettingIndicatorActivity.
                    Activity activity = (Activity) args[0];
                    int screenOri = (int) args[1];
                    Intent intent = new Intent(activity, SettingIndicatorActivity.class);
                    intent.putExtra("orientation", screenOri);
                    activity.startActivity(intent);
                }
                break;
            case 369098778:
                // Takes one Boolean, unboxed into IndicatorCacheStore's enabled flag. The store is
                // reached through the same AppUtils context that code 369098779 reads from.
                if (args != null && args.length == 1) {
                    boolean enabled = (Boolean) args[0];
                    IndicatorCacheStore.getInstance(AppUtils.getContext()).setEnabled(enabled);
                }
                break;

        }
    }


}

/*
 * Maps a channel key ("xjyqh", "zdqh" or anything else) to per-channel password rules, logo images
 * and configuration values. The password helpers are plain string comparisons with a fallback for
 * unknown channels. The logo and list helpers read FuturesConfigCache through an extractor object
 * that selects which value of the channel's entry to return. getCurrentTypeKey links the two
 * halves by reading the active channel from FuturesAccountCache and turning it into a type key.
 */
package com.veltarel.future.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.veltarel.future.R;
import com.veltarel.future.cache.FuturesAccountCache;
import com.veltarel.future.cache.FuturesConfigCache;
import com.veltarel.future.config.extract.IconExtractor;
import com.veltarel.future.config.extract.LogoExtractor;
import com.veltarel.future.config.extract.NameExtractor;
import com.veltarel.future.config.extract.NetConfigExtractor;
import com.veltarel.future.model.CTPFutureConfigNetBean;

import java.util.List;

import org.ellalix.img.ImageLoader;

public class FuturesConfigUtil {
    /**
     * 获取密码输入提示内容
     *
     * @param curType
     * @return
     */
    public static String getPasswordPrompt(String curType) {
        // TextUtils.equals is null-safe, so a null channel simply falls through to the default
        // prompt.
        if (TextUtils.equals(curType, "xjyqh")) {
            return "请输入6~16位密码";
        }

        if (TextUtils.equals(curType, "zdqh")) {
        }

        return "请输入新资金密码";
    }

    public static String getNewTradePasswordPrompt(String curType) {
        if (TextUtils.equals(curType, "xjyqh")) {
            return "请输入6~16位新密码";
        }

        if (TextUtils.equals(curType, "zdqh")) {
        }

        return "请输入新交易密码";
    }

    /**
     * Example: "zdqh" gives 6, "xjyqh" gives 16, and null or any other value gives 999.
     */
    public static int getPasswordMaxLength(String curType) {
        if (TextUtils.equals(curType, "zdqh")) {
            return 6;
        }

        if (TextUtils.equals(curType, "xjyqh")) {
            return 16;
        }

        return 999; //不做限制，最多也就是999个字符
    }

    /**
     * Combined with getPasswordMaxLength, "zdqh" requires exactly 6 characters (min 6, max 6),
     * "xjyqh" allows 1 to 16, and other channels allow 1 to 999.
     */
    public static int getPasswordMinLength(String curType) {
        if (TextUtils.equals(curType, "zdqh")) {
            return 6;
        }

        return 1;
    }

    /**
     * 密码长度
     *
     * @param curType
     * @return
     */
    public static int getPasswordLengthByType(String curType) {
        // Returns 6 for both named channels and 1 for the rest. Unlike getPasswordMinLength,
        // "xjyqh" yields 6 here.
        if (TextUtils.equals(curType, "xjyqh")) {
            return 6;
        } else if (TextUtils.equals(curType, "zdqh")) {
            return 6;
        }

        return 1;
    }

    public static void showSmallLogo(String curType, ImageView logo, Context context) {
        // ImageLoader gets the URL chosen by LogoExtractor plus the small placeholder drawable.
        // showBigLogo uses IconExtractor and the big placeholder instead.
        ImageLoader.loadImage(context, getSmallLogoUrl(curType), logo, R.drawable.future_ic_qh_small_logo_placeholder);
    }

    public static void showBigLogo(String curType, ImageView logo, Context context) {
        ImageLoader.loadImage(context, getBigLogoUrl(curType), logo, R.drawable.future_ic_qh_big_logo_placeholder);
    }

    private static String getSmallLogoUrl(String curType) {
        return FuturesConfigCache.getInstance().queryValue(curType, new LogoExtractor());
    }

    private static String getBigLogoUrl(String curType) {
        return FuturesConfigCache.getInstance().queryValue(curType, new IconExtractor());
    }

    /**
     * queryValue name
     *
     * @param curType
     * @return
     */
    public static String getMarketLogoUrl(String curType) {
        // Returns whatever NameExtractor selects from the channel's config entry.
        return FuturesConfigCache.getInstance().queryValue(curType, new NameExtractor());
    }

    public static List<CTPFutureConfigNetBean> getFutureConfigList(String curType) {
        // queryValue's return type follows the extractor, so here it yields a list of
        // CTPFutureConfigNetBean rather than a String.
        return FuturesConfigCache.getInstance().queryValue(curType, new NetConfigExtractor());
    }

    public static String getCurrentTypeKey(Context context) {
        // The account cache is looked up with the application context, not with the context passed
        // in.
        String curChannel = FuturesAccountCache.getInstance(context.getApplicationContext()).getCurChannel();
        return getTypeKey(curChannel);
    }

    /**
     * Example: "zdqh" gives "type_zdqh" and "xjyqh" gives "type_xjyqh"; null, empty or any other
     * channel gives "type_ctp".
     */
    public static String getTypeKey(String curType) {
        if (TextUtils.equals(curType, "zdqh"))
            return "type_zdqh";

        if (TextUtils.equals(curType, "xjyqh"))
            return "type_xjyqh";

        return "type_ctp";
    }
}

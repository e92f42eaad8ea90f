/*
 * Static helpers that turn density-independent pixels into screen pixels and decode URL-encoded
 * text.
 */
package org.veltarel.finance.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Function : 一些转换方法的集合
 */

public class ConvertUtils {
	/**
	 * dp转像素
	 */
	public static float dpToPx(Context ctx, float dp) {
		DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
		// 160 dpi is the baseline density: at densityDpi 480 the factor is 3, so 10dp gives 30px.
		return dp * (metrics.densityDpi / 160f);
	}

    //URL解码，失败时返回原字符串
    public static String urlDecode(String strHtml, String sCharset) {
        // Null or empty input, an unknown charset and malformed escapes all return the input
        // unchanged instead of throwing.
        if (!TextUtils.isEmpty(strHtml)) {
            try {
				return URLDecoder.decode(strHtml, sCharset);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return strHtml;
    }

}

package org.veltarel.finance.h;

import com.android.volley.a.ApiParams;

import java.util.Map;

import org.ellalix.utils.ContextHolder;
import org.veltarel.finance.util.CommonUtils;

/**
 * 请求头(含 rtp), 与 CommonUtils.getCommonHttpHeaders 相同, 用 Application 的 context
 */
public class SignUtil {

    public static Map<String, String> sign(ApiParams params) {
        return CommonUtils.getCommonHttpHeaders(ContextHolder.getContext(), params);
    }
}

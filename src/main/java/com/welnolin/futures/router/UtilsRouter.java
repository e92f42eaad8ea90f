/*
 * A router handler with one code, which checks its arguments and forwards them to
 * PermissionHelper.checkAndRequest. Bad arguments and unknown codes are ignored, and
 * handleResponseMessage returns null.
 */
package com.welnolin.futures.router;

import android.app.Activity;

import java.util.List;

import org.ellalix.router.RouterHandler;
import org.veltarel.finance.util.PermissionHelper;

public class UtilsRouter implements RouterHandler
{
    @Override
    public void handleMessage(int routerCode, Object... params)
    {
        switch (routerCode)
        {
            case 301989890:
                // The code needs exactly an Activity and a List. The List's element type is not
                // checked.
                if (params.length != 2 || !(params[0] instanceof Activity) || !(params[1] instanceof List))
                    break;
                PermissionHelper.checkAndRequest((Activity)params[0], (List)params[1]);
                break;
            default:
                break;
        }
    }

    @Override
    public Object handleResponseMessage(int routerCode, Object... params)
    {
        return null;
    }
}

/*
 * A router handler that opens screens by integer code. One code opens the quotes trade activity
 * for an id, with an optional quotes bean, and another opens the notice activity from either a
 * string or a response model. Unknown codes are ignored, and handleResponseMessage returns null
 * for every code.
 */
package com.welnolin.futures.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.welnolin.finance.mvp.BaseRespModel;
import com.welnolin.futures.quotes.activity.QuotesTradeActivity;

import org.ellalix.router.RouterHandler;
import org.veltarel.finance.activity.NoticeActivity;
import org.veltarel.finance.bean.QuotesBean;

/**
 * 临时路由类
 * 
 */
public class TempRouter implements RouterHandler
{

    public TempRouter()
    {
    }

    @Override
    public void handleMessage(int routerCode, Object... obj)
    {
        switch (routerCode)
        {
            case 318767113:
                // This code expects obj[0] to be a Context, obj[1] a String id and an optional
                // obj[2] a QuotesBean. Other types throw ClassCastException.
                Context context = (Context) obj[0];
                String id = (String) obj[1];
                Intent intent = new Intent(context, QuotesTradeActivity.class);
                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
                if (!(context instanceof Activity))
                {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                intent.putExtra("id", id);
                // The bean is attached only when exactly three arguments are given and the third
                // is not null.
                if (obj.length == 3 && obj[2] != null)
                {
                    intent.putExtra("quotesBean", (QuotesBean) obj[2]);
                }
                context.startActivity(intent);
                break;
            case 318767132:
                Context mcontext = (Context) obj[0];
                // The type of obj[1] picks the NoticeActivity overload; any other type opens
                // nothing.
                if (obj[1] instanceof String)
                {
                    NoticeActivity.openActivity(mcontext, (String) obj[1]);
                }
                else if (obj[1] instanceof BaseRespModel)
                {
                    NoticeActivity.openActivity(mcontext, (BaseRespModel) obj[1]);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public Object handleResponseMessage(int routerCode, Object... obj)
    {
        return null;
    }
}

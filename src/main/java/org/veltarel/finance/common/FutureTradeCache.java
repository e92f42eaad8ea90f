/*
 * Saves a FutureMultyAccountModel for one user as JSON, under a key made of "future_trade"
 * followed by the user id, using the shared Gson from GsonHolder. A null model is stored as a new
 * empty model rather than skipped. The write goes through commitEdits, which uses apply on API 9
 * and up and commit below that.
 */
package org.veltarel.finance.common;

import android.content.Context;
import android.os.Build;

import org.ellalix.cache.KeyValueCache;
import org.veltarel.finance.trade.modules.FutureMultyAccountModel;

public class FutureTradeCache extends KeyValueCache {
    private String cacheKey;
    public FutureTradeCache(Context ctx, String userId) {
        super(ctx);
        cacheKey = "future_trade" + userId;
    }

    private void commitEdits() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            writer.apply();
        } else {
            writer.commit();
        }
    }

    public void saveAccountModel(FutureMultyAccountModel model) {
        if(model == null) {
            model = new FutureMultyAccountModel();
        }
        String json = GsonHolder.getGson().toJson(model);
        writer.putString(cacheKey, json);
        commitEdits();
    }

}

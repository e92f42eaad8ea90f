/*
 * Provider contract that opens the remind screen, or its detail page for a qid and a code.
 */
package org.veltarel.finance.arouter.remind;

import android.content.Context;

import org.ellalix.arouter.BaseIProvider;

public interface RemindIProvider extends BaseIProvider {

    void openRemind(Context context);

    void openRemindDetail(Context context, String qid, String code);
}

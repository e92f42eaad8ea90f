package org.ellalix.widget.tag;

/**
 * A quote's label; the model is {@link org.veltarel.finance.trade.modules.GroupTagModule}.
 */
public class GroupTagModule extends org.veltarel.finance.trade.modules.GroupTagModule {
    protected GroupTagModule(android.os.Parcel in) {
        super(in);
    }
}

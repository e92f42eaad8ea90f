/*
 * Exposes the util DialogBuilder under this package, with two static factories that each return a
 * new builder.
 */
package org.veltarel.finance.f;

import android.content.Context;

/**
 * 与 org.veltarel.finance.util.DialogBuilder 相同
 */
public class DialogBuilder extends org.veltarel.finance.util.DialogBuilder {

    protected DialogBuilder(Context context) {
        super(context);
    }

    public static DialogBuilder with(Context context) {
        return new DialogBuilder(context);
    }

    /**
     * Same as with: every call builds a new instance, not a shared one.
     */
    public static DialogBuilder getInstance(Context context) {
        return new DialogBuilder(context);
    }
}

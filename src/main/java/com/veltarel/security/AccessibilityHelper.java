/*
 * Sends a spoken accessibility announcement of the given text for a view, doing nothing when the
 * view is null. API 16 and later use the platform announce method. Older versions build and send a
 * notification-state event themselves, but only while the accessibility manager is enabled.
 */
package com.veltarel.security;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

public class AccessibilityHelper {
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void announce(final View view, final CharSequence text) {
        if (view == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.announceForAccessibility(text);
        } else {

            final Context context = view.getContext();
            final AccessibilityManager accessibilityManager = (AccessibilityManager) context
                    .getSystemService(Context.ACCESSIBILITY_SERVICE);

            // With accessibility disabled, no event is obtained or sent.
            if (!accessibilityManager.isEnabled()) {
                return;
            }
            // Prior to API 16, announce by sending an accessibility event
            // directly
            final AccessibilityEvent event = AccessibilityEvent
                    .obtain(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
            // The event is filled from the view (source, class name, package and enabled state)
            // plus the text, so accessibility services can attribute the announcement.
            event.setSource(view);
            event.setClassName(view.getClass().getName());
            event.setPackageName(context.getPackageName());
            event.setEnabled(view.isEnabled());
            event.getText().add(text);
            accessibilityManager.sendAccessibilityEvent(event);
        }

    }
}

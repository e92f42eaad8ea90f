/*
 * Feeds the receiver three broadcasts directly and records, through EventBus, the IntHolder values
 * it posts; the test object itself is the subscriber, its onEvent appending each value in arrival
 * order.
 */
package com.welnolin.futures.main.receiver;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.veltarel.finance.model.IntHolder;

/**
 * Home / recent-apps and screen off reach the app as IntHolder 1 and 2; other reasons do not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class HomeKeyEventBroadCastReceiverTest {

    /**
     * Filled by onEvent; the assertions rely on values arriving in the order of the onReceive
     * calls.
     */
    private final List<Integer> received = new ArrayList<>();

    public void onEvent(IntHolder holder) {
        received.add(holder.value);
    }

    @Test
    public void homeKeyAndScreenOff() {
        Application app = RuntimeEnvironment.getApplication();
        EventBus.getDefault().register(this);
        try {
            HomeKeyEventBroadCastReceiver receiver = new HomeKeyEventBroadCastReceiver();
            receiver.onReceive(app, new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
            // A close-dialogs broadcast whose reason is not the home key posts nothing, so only
            // two values arrive.
            receiver.onReceive(app, new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "voiceinteraction"));
            receiver.onReceive(app, new Intent(Intent.ACTION_SCREEN_OFF));
            assertEquals(2, received.size());
            assertEquals(1, (int) received.get(0));
            assertEquals(2, (int) received.get(1));
        } finally {
            // Unregistering in finally keeps this instance off the default bus even when an
            // assertion fails, since the bus outlives the test.
            EventBus.getDefault().unregister(this);
        }
    }
}

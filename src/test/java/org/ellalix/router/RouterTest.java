package org.ellalix.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The int-coded router: a code reaches the handler registered under its top byte, in every call
 * form; a code whose top byte has no handler does nothing and answers null.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class RouterTest {

    @Test
    public void dispatchesByTopByteAndIgnoresUnhandledCodes() {
        final List<String> seen = new ArrayList<>();
        Router.getInstance().register("Test:7e", new RouterHandler() {
            @Override
            public void handleMessage(int msgCode, Object... params) {
                seen.add(msgCode + ":" + params.length);
            }

            @Override
            public Object handleResponseMessage(int msgCode, Object... params) {
                return msgCode == 0x7e000001 ? "page" : null;
            }
        });

        Router.getInstance().invoke(0x7e000005, "a", "b");
        Router.getInstance().route(0x7e000006);
        RouterManager.getInstance().navigate(0x7e000007, "x");
        assertEquals("[2113929221:2, 2113929222:0, 2113929223:1]", seen.toString());

        assertEquals("page", Router.getInstance().getActivityClass(0x7e000001));
        assertEquals("page", RouterHelper.getInstance().getRouteClass(0x7e000001));
        assertNull(Router.getInstance().get(0x7e000002));

        // Top byte 0x7d has no handler.
        Router.getInstance().dispatch(0x7d000001, "ignored");
        assertNull(Router.getInstance().getRouteClass(0x7d000001));
        assertEquals(3, seen.size());
    }
}

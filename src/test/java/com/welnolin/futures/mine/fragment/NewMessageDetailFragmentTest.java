/*
 * Opens the notice list inside EmptyActivity, waits for a known notice title from the message
 * server, clicks its row and builds the detail screen from the intent that click started.
 * ViewTexts.waitFor searches the whole decor view while running the main looper for up to about 10
 * s, because the texts arrive asynchronously.
 */
package com.welnolin.futures.mine.fragment;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.welnolin.futures.R;
import com.welnolin.futures.ViewTexts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.veltarel.finance.common.EmptyActivity;

/**
 * From the Mine tab's message icon: the exchange notices are listed, and a row opens the notice
 * with its text from the message server.
 */
@RunWith(RobolectricTestRunner.class)
public class NewMessageDetailFragmentTest {

    @Test
    public void noticeRowOpensItsDetail() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmptyActivity.class)
                .putExtra("fragmentName", NewMessageDetailFragment.class.getName());
        FragmentActivity list = Robolectric.buildActivity(EmptyActivity.class, intent).setup().get();
        assertNotNull(ViewTexts.waitFor(list.getWindow().getDecorView(), ViewTexts.reading("关于调整交易时间的通知")));

        // row 0 is the pull-to-refresh header
        RecyclerView rows = list.findViewById(R.id.lv_content);
        // Adapter position 1 is the first notice, one past the header.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        FragmentActivity detail = Robolectric.buildActivity(EmptyActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertNotNull(ViewTexts.waitFor(detail.getWindow().getDecorView(), ViewTexts.reading("节假日交易安排")));
        // The title is searched only under tv_title, so this checks where it is shown, not just
        // that it appears somewhere.
        assertNotNull(ViewTexts.find(detail.findViewById(R.id.tv_title), ViewTexts.reading("关于调整交易时间的通知")));
    }
}

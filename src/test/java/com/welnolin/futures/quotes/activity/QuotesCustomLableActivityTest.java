/*
 * Opens the quote detail for one contract and checks that its period tabs lack 5分钟. It taps the
 * more button twice and uses the popup's last row to start the label editor. In the editor the
 * label at position 7 is moved to position 1 through the adapter, and the back button is pressed.
 * The test then reads the stored label order and the same tabs view that was captured before the
 * edit.
 */
package com.welnolin.futures.quotes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.welnolin.futures.ViewTexts.find;
import static com.welnolin.futures.ViewTexts.reading;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.welnolin.futures.R;
import com.welnolin.futures.quotes.adapter.RecyclerListAdapter;
import com.welnolin.futures.quotes.fragment.QuotesCustomLableFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * From the quote detail's "more" labels the user opens the label editor, drags "5分钟" to the
 * second place and goes back; the detail's period tabs then show it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class QuotesCustomLableActivityTest {

    @Test
    public void movedLabelBecomesATab() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowChoreographer.setPaused(true);
        Intent intent = new Intent(app, QuotesTradeActivity.class).putExtra("id", "SC2602").putExtra("quote_name", "原油2602");
        QuotesTradeActivity detail = Robolectric.buildActivity(QuotesTradeActivity.class, intent).setup().get();
        // The quote detail's content is a fragment in fl_parent, whose view holds the period tabs
        // and the more button.
        Fragment fragment = detail.getSupportFragmentManager().findFragmentById(R.id.fl_parent);
        View tabs = fragment.getView().findViewById(R.id.segment_button);
        assertNull(find(tabs, reading("5分钟")));

        // the first tap goes to the remembered "more" period (4小时), the next lists them all
        fragment.getView().findViewById(R.id.cl_more).performClick();
        fragment.getView().findViewById(R.id.cl_more).performClick();
        PopupWindow more = shadowOf(app).getLatestPopupWindow();
        ViewGroup rows = more.getContentView().findViewById(R.id.ll_labels);
        // the last row edits the labels
        rows.getChildAt(rows.getChildCount() - 1).performClick();
        // The editor's intent is read from the detail's started activities and then launched by
        // hand.
        Intent edit = shadowOf(detail).getNextStartedActivity();
        QuotesCustomLableActivity editor = Robolectric.buildActivity(QuotesCustomLableActivity.class, edit).setup().get();
        RecyclerView grid = editor.findViewById(R.id.rv_grid);
        // onItemMove(7, 1) takes the place of a drag: it moves the item at index 7 to index 1 and
        // must report true. Given the assertions below, index 7 held 5分钟.
        assertTrue(((RecyclerListAdapter<?>) grid.getAdapter()).onItemMove(7, 1));
        editor.findViewById(R.id.public_tb_iv_left).performClick();

        // Pressing back must have saved the new order, with 5分钟 now second in getLabelNames.
        assertEquals("5分钟", QuotesCustomLableFragment.getLabelNames(app)[1]);
        assertNotNull(find(tabs, reading("5分钟")));
    }

}

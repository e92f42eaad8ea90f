/*
 * Hosts a QuotesCustomLableFragment for picking labels and publishes the chosen label values on
 * the default EventBus when the activity finishes. onCreate inflates the layout, binds the back
 * button with ButterKnife and commits the fragment. finish runs postSelectedLabels before closing,
 * and onDestroy releases the bindings.
 */
package com.welnolin.futures.quotes.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welnolin.futures.R;
import com.welnolin.futures.quotes.bean.KeyValuePair;
import com.welnolin.futures.quotes.fragment.QuotesCustomLableFragment;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.model.StringArrayHolder;

public class QuotesCustomLableActivity extends AbstractActivity {

    @BindView(R.id.public_tb_iv_left)
    ImageView imgvBack;

    /**
     * Created in onCreate and read again by postSelectedLabels, so finish relies on onCreate
     * having run first.
     */
    private QuotesCustomLableFragment fragment;

    Unbinder unbinder;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quotes_custom_lable);
        unbinder = ButterKnife.bind(this);
        fragment = new QuotesCustomLableFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, fragment).commit();
        // The activity handles the back click itself, and onClick finishes only when the click
        // comes from that id.
        imgvBack.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.public_tb_iv_left) {
            finish();
        }
    }

    /**
     * 返回前发送选中的标签
     */
    private void postSelectedLabels() {
        // Publishes only when saveIfChanged returns true. The values of the selected pairs are
        // copied in order, so selected values "a" and "b" give the array {"a", "b"}.
        if (fragment.saveIfChanged(this)) {
            List<KeyValuePair> labels = fragment.getCurrentConfig().selected;
            int labelCount = labels.size();
            String[] resultLables = new String[labelCount];
            for (int i = 0; i < labelCount; i++) {
                resultLables[i] = labels.get(i).value;
            }
            StringArrayHolder holder = new StringArrayHolder();
            holder.values = resultLables;
            EventBus.getDefault().post(holder);
        }
    }

    @Override
    public void finish() {
        // Posting here means each close that goes through finish, including the back button,
        // publishes the labels before the activity goes away.
        postSelectedLabels();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // The null check lets onDestroy run even when no binding was made.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}

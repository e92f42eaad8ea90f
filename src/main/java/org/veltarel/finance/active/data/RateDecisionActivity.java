/*
 * Hosts a single RateDecisionFragment in an empty container layout. onCreate sets the layout
 * first, because the fragment is then swapped into the fl_parent view that this layout supplies,
 * and the transaction is committed right away.
 */
package org.veltarel.finance.active.data;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.veltarel.data.R;

import org.veltarel.finance.active.data.fragment.RateDecisionFragment;
import org.veltarel.finance.common.AbstractActivity;

public class RateDecisionActivity extends AbstractActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_activity_empty);
        showRateDecisionFragment();
    }

    private void showRateDecisionFragment(){
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        RateDecisionFragment rateDecisionFragment = new RateDecisionFragment();
        // The is_act_key flag goes onto this activity's own intent, not into fragment arguments,
        // so it has to be read from the host's intent. It is written before the commit.
        if(getIntent() != null){
            getIntent().putExtra("is_act_key",true);
        }
        transaction.replace(com.welnolin.middleware.R.id.fl_parent,rateDecisionFragment);
        transaction.commit();
    }
}

/*
 * Binds QuoteBottomChartFragment's view fields from the layout and sends the close, previous and
 * next clicks to its onClick. unbind undoes both. Each lookup is a required one, so a missing id
 * or a view of the wrong type throws while the binding is built. The three clickable views are
 * kept so their listeners can be detached later. unbind may run only once; a second call throws
 * IllegalStateException.
 */
package org.veltarel.finance.quotes.fragment;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.GradientLayout;
import org.veltarel.finance.quotes.R;
import org.veltarel.resource.IconFontTextView;

public class QuoteBottomChartFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private QuoteBottomChartFragment target;

  /**
   * The click views are kept only so unbind can clear their listeners.
   */
  private View nextView;

  private View preView;

  private View closeView;

  public QuoteBottomChartFragment_ViewBinding(final QuoteBottomChartFragment target, View source) {
    this.target = target;

    View view;
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'flContainer'", LinearLayout.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvAvg = Utils.findRequiredViewAsType(source, R.id.tv_avg, "field 'tvAvg'", TextView.class);
    target.tvPriceTitle = Utils.findRequiredViewAsType(source, R.id.tv_price_title, "field 'tvPriceTitle'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvVolumeTitle = Utils.findRequiredViewAsType(source, R.id.tv_volume_title, "field 'tvVolumeTitle'", TextView.class);
    target.tvVolume = Utils.findRequiredViewAsType(source, R.id.tv_volume, "field 'tvVolume'", TextView.class);
    target.tvVolumePriceTitle = Utils.findRequiredViewAsType(source, R.id.tv_volume_price_title, "field 'tvVolumePriceTitle'", TextView.class);
    target.tvVolumePrice = Utils.findRequiredViewAsType(source, R.id.tv_volume_price, "field 'tvVolumePrice'", TextView.class);
    // ll_next is looked up untyped first, so the same view both fills llNext and gets the
    // listener. castView then checks that it is a LinearLayout.
    view = Utils.findRequiredView(source, R.id.ll_next, "field 'llNext' and method 'onClick'");
    target.llNext = Utils.castView(view, R.id.ll_next, "field 'llNext'", LinearLayout.class);
    nextView = view;
    // The debouncing listener drops further clicks until a re-enable task, posted on the first
    // click, has run. A quick double tap therefore reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", TextView.class);
    target.iconfNext = Utils.findRequiredViewAsType(source, R.id.iconf_next, "field 'iconfNext'", IconFontTextView.class);
    view = Utils.findRequiredView(source, R.id.ll_pre, "field 'llPre' and method 'onClick'");
    target.llPre = Utils.castView(view, R.id.ll_pre, "field 'llPre'", LinearLayout.class);
    preView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvPre = Utils.findRequiredViewAsType(source, R.id.tv_pre, "field 'tvPre'", TextView.class);
    target.iconfPre = Utils.findRequiredViewAsType(source, R.id.iconf_pre, "field 'iconfPre'", IconFontTextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", HorizontalScrollView.class);
    target.viewBg = Utils.findRequiredViewAsType(source, R.id.view_bg, "field 'viewBg'", GradientLayout.class);
    // tv_close has no field in the fragment. It only gets the click listener.
    view = Utils.findRequiredView(source, R.id.tv_close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * Clears every bound field, so the fragment holds no views after teardown. Any later use of them
   * finds null.
   */
  @Override
  public void unbind() {
    QuoteBottomChartFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flContainer = null;
    target.tvDate = null;
    target.tvAvg = null;
    target.tvPriceTitle = null;
    target.tvPrice = null;
    target.tvVolumeTitle = null;
    target.tvVolume = null;
    target.tvVolumePriceTitle = null;
    target.tvVolumePrice = null;
    target.llNext = null;
    target.tvNext = null;
    target.iconfNext = null;
    target.llPre = null;
    target.tvPre = null;
    target.iconfPre = null;
    target.scrollView = null;
    target.viewBg = null;

    // Removing the listeners stops late clicks from calling onClick on a fragment that has been
    // unbound.
    nextView.setOnClickListener(null);
    nextView = null;
    preView.setOnClickListener(null);
    preView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}

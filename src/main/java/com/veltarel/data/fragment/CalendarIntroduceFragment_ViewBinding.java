/*
 * Looks up each required view of CalendarIntroduceFragment in the source view by its R.id, stores
 * it in the fragment's matching field, and clears those fields again on unbind. The constructor
 * binds everything at once. Utils.findRequiredViewAsType fails when an id is missing or has
 * another type, so the layout must keep every id used here. Only the target is kept as state, and
 * no listeners are set, so unbind just nulls fields.
 */
package com.veltarel.data.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltarel.data.R;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.TitleBar;

/**
 * Binds the title bar, the loading and network-failure views and the section titles, contents and
 * dotted lines of CalendarIntroduceFragment. Unbind may run only once.
 */
public class CalendarIntroduceFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; its null value is what makes a second call
   * fail.
   */
  private CalendarIntroduceFragment target;

  /**
   * All ids are searched under source. Each quoted string only names the field in the failure
   * message.
   */
  public CalendarIntroduceFragment_ViewBinding(CalendarIntroduceFragment target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.llYtLoading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llYtLoading'", LoadingLayout.class);
    target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.ll_network_erro_layout, "field 'llyNetWork'", LinearLayout.class);
    target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network, "field 'ivNetWor'", ImageView.class);
    target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network, "field 'tvNetWork'", TextView.class);
    target.btnNetWork = Utils.findRequiredViewAsType(source, R.id.btn_network, "field 'btnNetWork'", Button.class);
    target.tvInstitutionsContent = Utils.findRequiredViewAsType(source, R.id.tv_institutions_content, "field 'tvInstitutionsContent'", TextView.class);
    target.tvDataFocus = Utils.findRequiredViewAsType(source, R.id.tv_data_focus, "field 'tvDataFocus'", TextView.class);
    target.tvDataFocusContent = Utils.findRequiredViewAsType(source, R.id.tv_data_focus_content, "field 'tvDataFocusContent'", TextView.class);
    target.tvDataFrequency = Utils.findRequiredViewAsType(source, R.id.tv_data_frequency, "field 'tvDataFrequency'", TextView.class);
    target.tvDataFrequencyContent = Utils.findRequiredViewAsType(source, R.id.tv_data_frequency_content, "field 'tvDataFrequencyContent'", TextView.class);
    target.tvDataImpact = Utils.findRequiredViewAsType(source, R.id.tv_data_impact, "field 'tvDataImpact'", TextView.class);
    target.tvDataImpactContent = Utils.findRequiredViewAsType(source, R.id.tv_data_impact_content, "field 'tvDataImpactContent'", TextView.class);
    target.tvMethod = Utils.findRequiredViewAsType(source, R.id.tv_method, "field 'tvMethod'", TextView.class);
    target.tvMethodContent = Utils.findRequiredViewAsType(source, R.id.tv_method_content, "field 'tvMethodContent'", TextView.class);
    target.tvParaphrase = Utils.findRequiredViewAsType(source, R.id.tv_paraphrase, "field 'tvParaphrase'", TextView.class);
    target.tvParaphraseContent = Utils.findRequiredViewAsType(source, R.id.tv_paraphrase_content, "field 'tvParaphraseContent'", TextView.class);
    // Field and id names do not always match: tvInstitutionsContent comes from
    // tv_institutions_content, while tvInstitutions comes from tv_publish_institutions. A rename
    // means editing both the lookup here and the clearing in unbind.
    target.tvInstitutions = Utils.findRequiredViewAsType(source, R.id.tv_publish_institutions, "field 'tvInstitutions'", TextView.class);
    // The dotted lines are bound as TextView, so their layout elements must stay TextViews or
    // subclasses.
    target.tvDottedLine1 = Utils.findRequiredViewAsType(source, R.id.tv_dotted_line1, "field 'tvDottedLine1'", TextView.class);
    target.tvDottedLine2 = Utils.findRequiredViewAsType(source, R.id.tv_dotted_line2, "field 'tvDottedLine2'", TextView.class);
    target.tvDottedLine3 = Utils.findRequiredViewAsType(source, R.id.tv_dotted_line3, "field 'tvDottedLine3'", TextView.class);
    target.tvDottedLine4 = Utils.findRequiredViewAsType(source, R.id.tv_dotted_line4, "field 'tvDottedLine4'", TextView.class);
    target.tvDottedLine5 = Utils.findRequiredViewAsType(source, R.id.tv_dotted_line5, "field 'tvDottedLine5'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local so the field can be cleared first. A second call then finds
    // null and throws instead of nulling again.
    CalendarIntroduceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so the fragment keeps no views after
    // unbind. A field added above needs a matching line below.
    target.titleBar = null;
    target.llYtLoading = null;
    target.llyNetWork = null;
    target.ivNetWor = null;
    target.tvNetWork = null;
    target.btnNetWork = null;
    target.tvInstitutionsContent = null;
    target.tvDataFocus = null;
    target.tvDataFocusContent = null;
    target.tvDataFrequency = null;
    target.tvDataFrequencyContent = null;
    target.tvDataImpact = null;
    target.tvDataImpactContent = null;
    target.tvMethod = null;
    target.tvMethodContent = null;
    target.tvParaphrase = null;
    target.tvParaphraseContent = null;
    target.tvInstitutions = null;
    target.tvDottedLine1 = null;
    target.tvDottedLine2 = null;
    target.tvDottedLine3 = null;
    target.tvDottedLine4 = null;
    target.tvDottedLine5 = null;
  }
}

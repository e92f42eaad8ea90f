/*
 * Wires the views of AddRemindFragment's layout into its fields and sends their events back to it.
 * The constructor finds each required view in source by id, casts it to the field's type and
 * stores it on target; views that carry listeners are also kept in private fields here. Plain
 * clicks go through ButterKnife's DebouncingOnClickListener, while the six stepper views also get
 * long-click and touch listeners, all forwarding to target. unbind nulls the fields and detaches
 * the listeners, and may run once per binding; a second call throws.
 */
package com.welnolin.futures.quotes.fragment;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnolin.futures.R;

public class AddRemindFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private AddRemindFragment target;

  /**
   * Views that received listeners are held here only so unbind can detach them; the target's own
   * fields are cleared separately.
   */
  private View viewOpenNotification;

  private View viewExpire24h;

  private View viewExpire3d;

  private View viewExpire7d;

  private View viewNext;

  /**
   * The six stepper views from here on have no field on the fragment, so these are the only
   * references the binding holds to them.
   */
  private View viewGreaterPriceSubtract;

  private View viewGreaterPriceAdd;

  private View viewLessPriceSubtract;

  private View viewLessPriceAdd;

  private View viewRangeSubtract;

  private View viewRangeAdd;

  /**
   * Must run on the UI thread once the layout exists; each lookup throws if its id is absent or
   * the view has another type, and the quoted description names the field or method in that
   * message.
   */
  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public AddRemindFragment_ViewBinding(final AddRemindFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click listener, so the same instance is cast and
    // stored on target and also kept here.
    view = Utils.findRequiredView(source, R.id.btn_open_notification, "field 'btnOpenNotification' and method 'onClick'");
    target.btnOpenNotification = Utils.castView(view, R.id.btn_open_notification, "field 'btnOpenNotification'", Button.class);
    viewOpenNotification = view;
    // Every click listener forwards to the same target.onClick, so that method must tell views
    // apart by the id of v; the debouncing wrapper ignores repeated clicks in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views with no listeners are only assigned to target; nothing is kept here because unbind has
    // nothing to detach from them.
    target.rlOpenNotification = Utils.findRequiredViewAsType(source, R.id.rl_open_notification, "field 'rlOpenNotification'", LinearLayout.class);
    target.remindTypeName = Utils.findRequiredViewAsType(source, R.id.remind_type_name, "field 'remindTypeName'", TextView.class);
    target.tvNowPrice = Utils.findRequiredViewAsType(source, R.id.tv_now_price, "field 'tvNowPrice'", TextView.class);
    target.tvRangeDesc = Utils.findRequiredViewAsType(source, R.id.tv_range_desc, "field 'tvRangeDesc'", TextView.class);
    target.tvRangeValue = Utils.findRequiredViewAsType(source, R.id.tv_range_value, "field 'tvRangeValue'", TextView.class);
    target.cbDirectionGreater = Utils.findRequiredViewAsType(source, R.id.cbox_direction_greater, "field 'cbDirectionGreater'", CheckBox.class);
    target.etGreaterRemindPoint = Utils.findRequiredViewAsType(source, R.id.et_greater_remind_point, "field 'etGreaterRemindPoint'", EditText.class);
    target.cbDirectionLess = Utils.findRequiredViewAsType(source, R.id.cb_direction_less, "field 'cbDirectionLess'", CheckBox.class);
    target.etLessRemindPoint = Utils.findRequiredViewAsType(source, R.id.et_less_remind_point, "field 'etLessRemindPoint'", EditText.class);
    target.cbRange = Utils.findRequiredViewAsType(source, R.id.cb_range, "field 'cbRange'", CheckBox.class);
    target.etRangeRemindPoint = Utils.findRequiredViewAsType(source, R.id.et_range_remind_point, "field 'etRangeRemindPoint'", EditText.class);
    // The 24h checkbox itself gets no listener; clicks land on its surrounding row, so a tap there
    // reaches target.onClick with the row, not the checkbox, as v.
    target.cboxExpire24h = Utils.findRequiredViewAsType(source, R.id.cbox_expire_24h, "field 'cboxExpire24h'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.llyt_expire_24h, "field 'llytExpire24h' and method 'onClick'");
    target.llytExpire24h = Utils.castView(view, R.id.llyt_expire_24h, "field 'llytExpire24h'", LinearLayout.class);
    viewExpire24h = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.cboxExpire3d = Utils.findRequiredViewAsType(source, R.id.cbox_expire_3d, "field 'cboxExpire3d'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.llyt_expire_3d, "field 'llytExpire3d' and method 'onClick'");
    target.llytExpire3d = Utils.castView(view, R.id.llyt_expire_3d, "field 'llytExpire3d'", LinearLayout.class);
    viewExpire3d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.cboxExpire7d = Utils.findRequiredViewAsType(source, R.id.cbox_expire_7d, "field 'cboxExpire7d'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.llyt_expire_7d, "field 'llytExpire7d' and method 'onClick'");
    target.llytExpire7d = Utils.castView(view, R.id.llyt_expire_7d, "field 'llytExpire7d'", LinearLayout.class);
    viewExpire7d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The next button follows the open-notification pattern: a typed field on target plus a
    // debounced click.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Lookups run in order, so a layout missing several ids fails at the first missing one and
    // leaves the later fields unset.
    target.ll_nowPrice = Utils.findRequiredViewAsType(source, R.id.ll_now_price, "field 'll_nowPrice'", LinearLayout.class);
    target.ll_range = Utils.findRequiredViewAsType(source, R.id.ll_range, "field 'll_range'", LinearLayout.class);
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // Stepper views get three listeners, each passing target's return value back to Android. Under
    // the platform rules, true from onTouch stops the view's own touch handling, so click and
    // long-click would then not fire; true from onLongClick suppresses the click that follows the
    // release.
    view = Utils.findRequiredView(source, R.id.iv_greater_price_subtract, "method 'onClick', method 'onLongClick', and method 'onTouch'");
    viewGreaterPriceSubtract = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClick(v);
      }
    });
    // The touch listener sees every MotionEvent, including up and cancel, before the view handles
    // it.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v, event);
      }
    });
    // Same three-listener setup as above, repeated for each remaining stepper view.
    view = Utils.findRequiredView(source, R.id.iv_greater_price_add, "method 'onClick', method 'onLongClick', and method 'onTouch'");
    viewGreaterPriceAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClick(v);
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_less_price_subtract, "method 'onClick', method 'onLongClick', and method 'onTouch'");
    viewLessPriceSubtract = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClick(v);
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_less_price_add, "method 'onClick', method 'onLongClick', and method 'onTouch'");
    viewLessPriceAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClick(v);
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_range_subtract, "method 'onClick', method 'onLongClick', and method 'onTouch'");
    viewRangeSubtract = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClick(v);
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_range_add, "method 'onClick', method 'onLongClick', and method 'onTouch'");
    viewRangeAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClick(v);
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v, event);
      }
    });
  }

  /**
   * Clears everything the constructor set, in two passes: target's fields first, then the
   * listeners on the kept views.
   */
  @Override
  @CallSuper
  public void unbind() {
    AddRemindFragment target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared up front; this null is what the check above relies on for the next call.
    this.target = null;

    // Nulling the fields lets the fragment outlive its view hierarchy without keeping those views
    // reachable.
    target.btnOpenNotification = null;
    target.rlOpenNotification = null;
    target.remindTypeName = null;
    target.tvNowPrice = null;
    target.tvRangeDesc = null;
    target.tvRangeValue = null;
    target.cbDirectionGreater = null;
    target.etGreaterRemindPoint = null;
    target.cbDirectionLess = null;
    target.etLessRemindPoint = null;
    target.cbRange = null;
    target.etRangeRemindPoint = null;
    target.cboxExpire24h = null;
    target.llytExpire24h = null;
    target.cboxExpire3d = null;
    target.llytExpire3d = null;
    target.cboxExpire7d = null;
    target.llytExpire7d = null;
    target.btnNext = null;
    target.ll_nowPrice = null;
    target.ll_range = null;
    target.tv_tips = null;
    target.scrollView = null;

    // The anonymous listeners capture target, so removing them stops the views from holding the
    // fragment alive; stepper views need all three listener types removed.
    viewOpenNotification.setOnClickListener(null);
    viewOpenNotification = null;
    viewExpire24h.setOnClickListener(null);
    viewExpire24h = null;
    viewExpire3d.setOnClickListener(null);
    viewExpire3d = null;
    viewExpire7d.setOnClickListener(null);
    viewExpire7d = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
    viewGreaterPriceSubtract.setOnClickListener(null);
    viewGreaterPriceSubtract.setOnLongClickListener(null);
    viewGreaterPriceSubtract.setOnTouchListener(null);
    viewGreaterPriceSubtract = null;
    viewGreaterPriceAdd.setOnClickListener(null);
    viewGreaterPriceAdd.setOnLongClickListener(null);
    viewGreaterPriceAdd.setOnTouchListener(null);
    viewGreaterPriceAdd = null;
    viewLessPriceSubtract.setOnClickListener(null);
    viewLessPriceSubtract.setOnLongClickListener(null);
    viewLessPriceSubtract.setOnTouchListener(null);
    viewLessPriceSubtract = null;
    viewLessPriceAdd.setOnClickListener(null);
    viewLessPriceAdd.setOnLongClickListener(null);
    viewLessPriceAdd.setOnTouchListener(null);
    viewLessPriceAdd = null;
    viewRangeSubtract.setOnClickListener(null);
    viewRangeSubtract.setOnLongClickListener(null);
    viewRangeSubtract.setOnTouchListener(null);
    viewRangeSubtract = null;
    viewRangeAdd.setOnClickListener(null);
    viewRangeAdd.setOnLongClickListener(null);
    viewRangeAdd.setOnTouchListener(null);
    viewRangeAdd = null;
  }
}

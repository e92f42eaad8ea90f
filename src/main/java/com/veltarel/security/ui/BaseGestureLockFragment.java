/*
 * Base pattern-lock screen. onCreateView inflates the pattern layout, binds the title bar,
 * message, error text, forgot button and PatternView through ButterKnife, and colours the title
 * texts white; onDestroyView unbinds, which clears those fields.
 */
package com.veltarel.security.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.feng.skin.manager.base.BaseSkinFragment;

import com.veltarel.security.PatternView;
import com.veltarel.security.R;
import com.veltarel.security.R2;

import org.ellalix.log.Logger;

public class BaseGestureLockFragment extends BaseSkinFragment {
  @BindView(R2.id.pl_forgot_button)
  protected Button forgotButton;
  @BindView(R2.id.pl_message_text)
  protected TextView messageText;
  @BindView(R2.id.pl_pattern)
  protected PatternView patternView;
  @BindView(R2.id.pl_message_error)
  protected TextView tv_error_msg;
  @BindView(R2.id.public_tb_tv_right)
  protected TextView tvCltv;
  @BindView(R2.id.public_tb_tv_title)
  protected TextView tvTitle;
  @BindView(R2.id.public_tb_tv_icon1_left)
  protected View ivClose;


  /**
   * Clears any drawn pattern; the null check covers a run after the view has been destroyed and
   * the fields unbound.
   */
  private final Runnable resetPatternRunnable = new Runnable() {
    @Override
    public void run() {
      if (patternView != null) {
        patternView.clearPattern();
      }
    }
  };

  protected View rootView;
  Unbinder unbinder;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    Logger.print("titleBarLocation", "fragment "+getClass().getSimpleName());
    rootView = inflater.inflate(R.layout.security_tr_view_patternlock, container, false);
    // Binding must come before the colour calls, because they dereference the bound title views.
    unbinder = ButterKnife.bind(this, rootView);
    tvTitle.setTextColor(Color.WHITE);
    tvCltv.setTextColor(Color.WHITE);
    return rootView;
  }


  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // unbinder is null when onCreateView never ran.
    if (unbinder != null) {
      unbinder.unbind();
    }
  }

}

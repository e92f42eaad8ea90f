/*
 * Base activity that wraps each screen in a swipe-to-finish layout and, on KitKat and later, draws
 * content under a translucent status bar. onCreate builds a SwipeBackHelper, and onPostCreate
 * attaches its layout. Only after that does the status-bar setup run: it adds a coloured view over
 * the status bar and pads the first content child. The setContentView overloads prepare the
 * inflated root for immersion, and findViewById falls back to the swipe layout.
 * showPermissionDialog reuses one dialog and reports results through two overridable hooks.
 */
package org.veltarel.finance.swipebacklayout.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.welnolin.middleware.R;

import de.greenrobot.event.EventBus;
import org.ellalix.utils.ToastUtils;
import org.veltarel.finance.model.GoodsInfo;
import org.veltarel.finance.swipebacklayout.SwipeBackLayout;
import org.veltarel.finance.swipebacklayout.SwipeTranslucent;
import org.veltarel.finance.view.dialog.PermissionDialog;

public class SwipeBackActivity extends FragmentActivity {

  /**
   * Created in onCreate. getSwipeBackLayout, setSwipeBackEnable and scrollToFinishActivity all
   * dereference it, so they need onCreate to have run.
   */
  private SwipeBackHelper swipeBackHelper;

  /**
   * 默认true，是否支持向右滑动finish， true：支持，false：不支持
   */
  protected boolean swipeBackEnable = true;

  /**
   * Read only in onPostCreate. To skip the status-bar setup, it must be cleared through
   * setHasStatusBar before then.
   */
  private boolean hasStatusBar = true;//是否设置沉浸式状态栏
  /**
   * Stays null until hackStatusBarTransparent runs, which is why setStatusBarColor checks it
   * before use.
   */
  private View statusBarView;//状态栏View
  /**
   * When true, setSystemBarTransparent pads the first content child by the status bar height plus
   * the action bar height.
   */
  protected boolean hasContentPadding = true;//内容区域是否防止在状态栏下面，默认认为全体保护，所以activity需要控制整个内容布局
  protected PermissionDialog permissionDialog; // 通声明用户协议授权Dialog
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    swipeBackHelper = new SwipeBackHelper(this);
    swipeBackHelper.onActivityCreate();
  }

  /**
   * 设置状态栏颜色(可覆盖系统默认颜色)
   */
  public void setStatusBarColor(int color) {
    if (statusBarView != null) {
      statusBarView.setBackgroundColor(color);
    }
  }

  /**
   * 设置是否有状态栏，如果activity不需要状态栏布局，可以调用此方法。
   */
  public void setHasStatusBar(boolean hasStatusBar) {
    this.hasStatusBar = hasStatusBar;
  }

  public void setContentView_No_ActionBar(int layoutResID) {
    // 与setContentView相同，但不设置setFitsSystemWindows
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      // Inflating with a null parent drops the root's layout_ attributes, and the root must be a
      // ViewGroup for the cast below. Unlike setContentView, this leaves fitsSystemWindows as the
      // layout defines it.
      View decorView = LayoutInflater.from(this).inflate(layoutResID, null);
      if (getIsImmerse()) {
        ((ViewGroup) decorView).setClipToPadding(true);
      }
      super.setContentView(decorView);
    } else {
      super.setContentView(layoutResID);
    }
  }

  @Override
  public void setContentView(int layoutResID) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      View decorView = LayoutInflater.from(this).inflate(layoutResID, null);
      if (getIsImmerse()) {
        // Lets the root take the system-window insets as padding, so its content is not drawn
        // under the translucent status bar.
        decorView.setFitsSystemWindows(true);
        ((ViewGroup) decorView).setClipToPadding(true);
      }
      super.setContentView(decorView);
    } else {
      super.setContentView(layoutResID);
    }
  }

  @Override
  public void setContentView(View view) {
    // The view must be a ViewGroup whenever immersion is on, otherwise the cast throws
    // ClassCastException.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && getIsImmerse()) {

      view.setFitsSystemWindows(true);
      ((ViewGroup) view).setClipToPadding(true);
    }
    super.setContentView(view);
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    // Runs after super.onPostCreate, once the content view set during onCreate exists.
    swipeBackHelper.onPostCreate();

    // The status-bar setup is skipped below KitKat, when ToastUtils reports immersion unsupported
    // for this activity, or when hasStatusBar was cleared.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !ToastUtils.isImmersionUnsupported(this) && hasStatusBar) {
      setSystemBarTransparent(this);
    }
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T extends View> T findViewById(int id) {
    View view = super.findViewById(id);
    // Falls back to the swipe layout only when the activity's own lookup misses. The null check
    // covers calls made before onCreate created the helper.
    if (view == null && swipeBackHelper != null) {
      return (T) swipeBackHelper.findViewById(id);
    }
    return (T) view;
  }

  public SwipeBackLayout getSwipeBackLayout() {
    return swipeBackHelper.getSwipeBackLayout();
  }

  public void setSwipeBackEnable(boolean enable) {
    getSwipeBackLayout().setEnableGesture(enable);
    // Keeps the protected flag in step with the gesture setting, so subclasses can read it.
    swipeBackEnable = enable;
  }

  /**
   * 滑动退出
   */
  public void scrollToFinishActivity() {
    // Makes the same SwipeTranslucent call that the helper makes on an edge touch, before the
    // scroll starts.
    SwipeTranslucent.makeTranslucent(this);
    getSwipeBackLayout().scrollToFinishActivity();
  }

  /**
   * 沉浸式状态栏
   */
  @TargetApi(Build.VERSION_CODES.KITKAT)
  public void setSystemBarTransparent(Activity activity) {
    Window window = activity.getWindow();
    WindowManager.LayoutParams attributes = window.getAttributes();
    // OR-ing the flag in keeps the window's other flags.
    attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
    window.setAttributes(attributes);
    // The status-bar view is appended before the padding step. Padding then targets child 0 of the
    // content root, which is still the layout, not the new view.
    hackStatusBarTransparent(activity);
    if (hasContentPadding) {
      applyStatusBarPadding(activity);
    }
  }

  /**
   * 设置沉浸式是否使用
   *
   * @return 默认都使用沉浸式
   */
  public boolean getIsImmerse() {
    // Always true here. A subclass overrides it to keep the setContentView overloads from touching
    // fitsSystemWindows and clipToPadding.
    return true;
  }

  /**
   * 创建一个状态栏View
   */
  public void hackStatusBarTransparent(Activity activity) {
    ViewGroup root = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
    statusBarView = new View(activity);
    statusBarView.setId(R.id.status_view);
    statusBarView.setBackgroundColor(getResources().getColor(R.color.sk_card_color));
    // Appended as the last child of the content root, at full width and status-bar height. The
    // height is 0 when the dimension resource is not found.
    root.addView(statusBarView, ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));
  }

  /**
   * 内容区域向下移动
   */
  private void applyStatusBarPadding(Activity activity) {
    ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
    View mContentHolder = contentView.getChildAt(0);
    // Example: a 72 px status bar and a 168 px actionBarSize give 240 px of top padding, while
    // side and bottom padding are reset to 0. The content root needs at least one child here.
    mContentHolder.setPadding(0, getStatusBarHeight(activity) + getActionBarHeight(activity), 0, 0);
  }

  /**
   * 获取状态栏的高度
   */
  public int getStatusBarHeight(Context context) {
    int StatusBarHeight;
    // Looks the height up by name among the platform's dimen resources. getIdentifier returns 0
    // when the name is absent, which yields a height of 0.
    int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
    if (resourceId > 0) {
      StatusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
    } else {
      StatusBarHeight = 0;
    }
    return StatusBarHeight;
  }

  public int getActionBarHeight(Context context) {
    final TypedValue tv = new TypedValue();
    // Resolves the theme's actionBarSize and converts that complex dimension to pixels with the
    // current display metrics. Returns 0 when the theme does not define it.
    if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
      return TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
    }

    return 0;
  }

  /**
   * 显示权限声明Dialog
   */
  public void showPermissionDialog(boolean isForce) {
    // One dialog is created lazily and reused on later calls.
    if(permissionDialog==null){
      permissionDialog=new PermissionDialog(this);
    }
    permissionDialog.showDialog(new PermissionDialog.OnPermissionListener() {
      @Override
      public void onGranted() {
        // Posts a new GoodsInfo on the default EventBus before the subclass hook runs, so
        // subscribers hear of the grant first.
        EventBus.getDefault().post(new GoodsInfo());
        permissionOnGranted();
      }

      @Override
      public void onAlreadyGranted() {
        hasPermission();
      }
    },isForce);
  }
  /** 授权请求成功 */
  protected void permissionOnGranted() {
  }
  /** 已绑定手机号 */
  protected void hasPermission() {
  }

}

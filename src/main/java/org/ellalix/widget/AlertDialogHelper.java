/*
 * Builds and shows the app's styled dialogs: an OK/cancel dialog, a one-button positioned dialog,
 * a three-button dialog and a loading dialog. Each show method follows the same order: create the
 * dialog with public_dialog_style, force creation on API 21+, show it only when the context is a
 * live Activity, then swap in a custom layout and look up its views. Clicks go to a
 * ButtonClickListener that receives the dialog, or dismiss the dialog when that listener is null.
 * The helper holds only the context, so one instance can build any number of dialogs.
 */
package org.ellalix.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * AlertDialogHelper
 *
 * 公用弹出框
 */

public class AlertDialogHelper {

	/**
	 * Used to build each dialog and to decide whether it may be shown: only an Activity that is
	 * not finishing gets dialog.show().
	 */
	private Context context;

	/**
	 * AlertDialogHelper的构造方法
	 */
	private AlertDialogHelper(Context context) {
		this.context = context;
	}

	/**
	 * 创建AlertDialogHelper的实例
	 */
	public static AlertDialogHelper create2(Context context) {
		// Every factory call returns a new helper; nothing is cached between calls.
		return new AlertDialogHelper(context);
	}

	/**
	 * The helper under the names other modules call it by; see create2.
	 */
	public static AlertDialogHelper create(Context context) {
		return create2(context);
	}

	public static AlertDialogHelper with(Context context) {
		return create2(context);
	}

	public static AlertDialogHelper from(Context context) {
		return create2(context);
	}

	/**
	 * A loading dialog; see showLoading.
	 */
	public AlertDialog build() {
		return showLoading();
	}

	public AlertDialog createLoadingDialog() {
		return showLoading();
	}

	public AlertDialog showDialogWithTitle(String titleString, String contentString, String oKString, String cancelString, ButtonClickListener okListener, ButtonClickListener cancelListener) {
		return showDialog(titleString, contentString, oKString, cancelString, okListener, cancelListener);
	}

	/**
	 * Passes a null title, so the layout keeps its own title text.
	 */
	public AlertDialog showDialog(String contentString, String okString, String cancelString, ButtonClickListener listener1, ButtonClickListener listener2) {
		return showDialog(null, contentString, okString, cancelString, listener1, listener2);
	}

	public AlertDialog showDialog(String titleString, String contentString, String oKString, String cancelString, ButtonClickListener okListener, ButtonClickListener cancleListenr) {
		// The builder's create() does not show anything, and the dialog is returned even when it
		// is never shown here (for example with an Application context), so the caller can still
		// show it.
		final AlertDialog dialog = new AlertDialog.Builder(context, R.style.public_dialog_style).create();
		// Dialog.create() exists only from API 21, hence the guard; it runs the dialog's creation
		// step without showing it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			dialog.create();
		}
		// 仅在Activity未结束时显示
		if (context instanceof Activity && !((Activity) context).isFinishing()) {
			dialog.show();
		}

		// Replaces the AlertDialog's own layout; every findViewById below depends on this having
		// run first.
		dialog.setContentView(R.layout.public_dialog);

		// A null or empty title or content leaves whatever text the layout defines.
		if (!TextUtils.isEmpty(titleString)) {
			TextView tx_title = (TextView) dialog.findViewById(R.id.public_dl_tv_title);
			tx_title.setText(titleString);
		}
		if (!TextUtils.isEmpty(contentString)) {
			TextView txt_content = (TextView) dialog.findViewById(R.id.dl_tv_content);
			txt_content.setText(contentString);
		}

		// TextUtils.isEmpty is true for both null and "", so either one gives the default labels.
		final String oKStr = TextUtils.isEmpty(oKString) ? "确定" : oKString;
		String cancleStr = TextUtils.isEmpty(cancelString) ? "取消" : cancelString;

		Button btn_oK = (Button) dialog.findViewById(R.id.dl_btn_bottom_ok);
		Button btn_cancle = (Button) dialog.findViewById(R.id.dl_btn_bottom_cancel);

		btn_oK.setText(oKStr);
		btn_cancle.setText(cancleStr);

		btn_oK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without an okListener, OK dismisses the dialog as the cancel button does.
				if (okListener == null) {
					dialog.dismiss();
				} else {
					okListener.onClick2(v, dialog);
				}
			}
		});

		// 取消按钮默认关闭对话框
		if (cancleListenr == null) {
			btn_cancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 延迟隐藏软键盘
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							// This runs 50 ms after the dismiss below, so it checks again that the
							// Activity is alive before hiding the keyboard for whichever view has
							// focus at that moment.
							if (context instanceof Activity && !((Activity) context).isFinishing()) {
								Activity activity1 = (Activity) context;
								InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
								if (activity1.getCurrentFocus() != null) {
									imm.hideSoftInputFromWindow(activity1.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
								}
							}
						}
					}, 50);
					// Dismissal happens at once; only the keyboard hiding waits.
					dialog.dismiss();
				}
			});
		} else {
			// With a cancel listener the helper neither dismisses nor hides the keyboard; the
			// listener gets the dialog and decides.
			btn_cancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					cancleListenr.onClick2(v, dialog);
				}
			});
		}
		return dialog;
	}

	/**
	 * 单按钮对话框
	 */
	public AlertDialog showSingleButtonDialog(String contentString, String okString, ButtonClickListener okListener) {
		// The negative x and y take the branch with no gravity change and zero offsets, the -1
		// width keeps the layout's width, and there is no title.
		return showPositionedDialog(-1, -1, -1, null, contentString, okString, okListener);
	}

	/**
	 * 窗口有位置可宽度设置的对话框
	 * @param x 偏移量，负数，则居中
	 * @param y 偏移量，负数，则居中
	 * @param width 宽度
	 */
	public AlertDialog showPositionedDialog(int x, int y, int width, String titleString, String contentString, String oKString, ButtonClickListener okListener) {

		final AlertDialog dialog = new AlertDialog.Builder(context, R.style.public_dialog_style).create();
		applyDim(dialog);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			dialog.create();
		}
		// 仅在Activity未结束时显示
		if (context instanceof Activity && !((Activity) context).isFinishing()) {
			Window window = dialog.getWindow();
			WindowManager.LayoutParams params = window.getAttributes();
			// Gravity depends on which offsets are non-negative: for x=20, y=100 the window is
			// pinned top-left and moved 20 px right and 100 px down. When both are negative, the
			// gravity stays as the style sets it and both offsets become 0.
			if (x >= 0 && y >= 0) {
				params.gravity = Gravity.LEFT | Gravity.TOP;
			} else if (x >= 0 && y < 0) {
				params.gravity = Gravity.LEFT;
			} else if (x < 0 && y >= 0) {
				params.gravity = Gravity.TOP;
			} else {
				x = 0;
				y = 0;
			}
			params.x = x;
			params.y = y;
			// The gravity and offsets are applied before show(), so the dialog first appears at
			// its final place.
			dialog.onWindowAttributesChanged(params);
			dialog.show();
		}

		dialog.setContentView(R.layout.public_dialog);

		LinearLayout rl_root = (LinearLayout) dialog.findViewById(R.id.public_dl_ll_root);
		// Width is in pixels; 0 or a negative value keeps the layout's width. It can only be set
		// after setContentView, once the root view exists.
		if (width > 0) {
			ViewGroup.LayoutParams params = rl_root.getLayoutParams();
			params.width = width;
			rl_root.setLayoutParams(params);
		}

		if (!TextUtils.isEmpty(titleString)) {
			TextView tx_title = (TextView) dialog.findViewById(R.id.public_dl_tv_title);
			tx_title.setText(titleString);
		}
		if (!TextUtils.isEmpty(contentString)) {
			TextView txt_content = (TextView) dialog.findViewById(R.id.dl_tv_content);
			txt_content.setText(contentString);
		}

		String oKStr = TextUtils.isEmpty(oKString) ? "确定" : oKString;

		Button btn_oK = (Button) dialog.findViewById(R.id.dl_btn_bottom_ok);
		// OK gets the single-button background, and the cancel container below is hidden, leaving
		// OK as the only button.
		btn_oK.setBackgroundResource(R.drawable.gk_uc_dialog_one_touchback);
		btn_oK.setText(oKStr);
		// 隐藏取消按钮布局
		RelativeLayout bt_cancel = (RelativeLayout) dialog.findViewById(R.id.dl_rl_bottom_cancel);
		bt_cancel.setVisibility(View.GONE);
		// 默认点击dismiss
		if (okListener == null) {
			btn_oK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();

				}
			});
		} else {
			btn_oK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					okListener.onClick2(v, dialog);
				}
			});
		}
		return dialog;
	}

	/**
	 * Dims the content behind the dialog to 0.6 (0 is none, 1 is fully dark); does nothing if the
	 * dialog has no window.
	 */
	private void applyDim(AlertDialog alertDialog) {
		if (alertDialog != null && alertDialog.getWindow() != null) {
			alertDialog.getWindow().setDimAmount(0.6f);
		}
	}

	/**
	 * 三按钮对话框
	 * @param title 标题
	 * @param contentString 内容
	 * @param oKString 确定按钮文字
	 * @param cancelText 第二个按钮文字
	 * @param ignoreText 第三个文字
	 */
	public AlertDialog showThreeButtonDialog(String title, String contentString, String oKString, String cancelText, String ignoreText,
											 ButtonClickListener okListener, ButtonClickListener cancelListener, ButtonClickListener ignoreListener) {

		final AlertDialog dialog = new AlertDialog.Builder(context, R.style.public_dialog_style).create();
		applyDim(dialog);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			dialog.create();
		}
		// 仅在Activity未结束时显示
		if (context instanceof Activity && !((Activity) context).isFinishing()) {
			dialog.show();
		}
		dialog.setContentView(R.layout.public_dialog_three);

		if (!TextUtils.isEmpty(title)) {
			TextView tx_title = (TextView) dialog.findViewById(R.id.public_dl_tv_title);
			tx_title.setText(title);
		}
		if (!TextUtils.isEmpty(contentString)) {
			TextView txt_content = (TextView) dialog.findViewById(R.id.dl_tv_content);
			txt_content.setText(contentString);
		}

		Button btn_oK = (Button) dialog.findViewById(R.id.dl_btn_bottom_ok);
		Button btn_cancle = (Button) dialog.findViewById(R.id.dl_btn_bottom_cancel);
		Button btn_ignore = (Button) dialog.findViewById(R.id.dl_btn_bottom_ignore);

		// Unlike showDialog, only null keeps the layout's label; an empty string is applied and
		// blanks the button.
		if (oKString != null) {
			btn_oK.setText(oKString);
		}
		if (cancelText != null) {
			btn_cancle.setText(cancelText);
		}
		if (ignoreText != null) {
			btn_ignore.setText(ignoreText);
		}

		// 确定按钮默认是dismiss
		if (okListener == null) {
			btn_oK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		} else {
			btn_oK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					okListener.onClick2(v, dialog);
				}
			});
		}

		// 取消按钮默认是dismiss
		if (cancelListener == null) {
			btn_cancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		} else {
			btn_cancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					cancelListener.onClick2(v, dialog);
				}
			});
		}

		// 跳过按钮默认是dismiss
		if (ignoreListener == null) {
			btn_ignore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		} else {
			btn_ignore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ignoreListener.onClick2(v, dialog);
				}
			});
		}
		return dialog;
	}

	/**
	 * 显示加载对话框
	 */
	public AlertDialog showLoading() {
		return showLoadingWithMessage(null);
	}

	/**
	 * 加载提示显示
	 */
	public AlertDialog showLoadingWithMessage(String message) {
		final AlertDialog dialog = new AlertDialog.Builder(context, R.style.public_dialog_style).create();
		applyDim(dialog);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			dialog.create();
		}
		// 仅在Activity未结束时显示
		if (context instanceof Activity && !((Activity) context).isFinishing()) {
			dialog.show();
		}
		// No buttons or handlers: the returned dialog is the caller's only handle for dismissing
		// it when loading ends.
		dialog.setContentView(R.layout.public_dialog_loading);
		TextView tx_title = (TextView) dialog.findViewById(R.id.tv_tips);
		// Null keeps the layout's default tip; an empty string is applied and shows no text.
		if (message != null) {
			tx_title.setText(message);
		}
		return dialog;
	}

	/**
	 * 弹出框点击监听
	 */
	public interface ButtonClickListener {
		/**
		 * Receives the dialog so the handler can decide whether to dismiss it. Handlers
		 * implement either this or onClick, which it hands on to.
		 */
		default void onClick2(View v, AlertDialog alertDialog) {
			onClick(v, alertDialog);
		}

		/**
		 * Does nothing by default, so a listener that overrides neither method leaves the dialog
		 * open on click, because the helper dismisses only when the listener itself is null.
		 */
		default void onClick(View v, AlertDialog alertDialog) {
		}
	}

}

/*
 * Starts activities for in-app pages: container activities that host a named fragment, and pages
 * resolved from a type and a URL. The fragment helpers put the name in a "fragmentName" extra and
 * start the activity either plainly or for a result. When the caller is an Activity, they then set
 * a slide transition or none. openUrlFinishing chooses between a web page, an external app via a
 * "scheme:" prefix, and an in-app class resolved from the URL. If anything fails along the way, it
 * falls back to the web page with a fixed address.
 */
package org.veltarel.finance.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.welnolin.middleware.R;

import java.util.HashMap;
import java.util.Iterator;

import org.ellalix.router.Router;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.common.TransEmptyActivity;

/**
 * 页面跳转，activity
 */

public class Navigator {

	/**
	 * 打开EmptyActivity并加载指定的fragment
	 */
	public static void openEmptyActivity(Activity act, String name) {
		Intent intent = new Intent(act, EmptyActivity.class);
		startActivityWithFragment(act, name, intent);
	}
	public static void openEmptyActivityFromContext(Context ctx, String name) {
		Intent intent = new Intent(ctx, EmptyActivity.class);
		startContextWithFragment(ctx, name, intent);
	}
	public static void openTransEmptyActivity(Activity act, String name) {
		Intent intent = new Intent(act, TransEmptyActivity.class);
		startActivityWithFragment(act, name, intent);
	}
	public static void startActivityWithFragment(Activity activity, String fragmentName, Intent data) {
		// Uses the slide animation and -1 as the request code, which means a plain start with no
		// result expected.
		startActivityWithFragmentAnim(activity, fragmentName, data, true, -1);
	}

	public static void startActivityWithFragmentAnim(Activity activity, String fragmentName, Intent data,
													 boolean isNeedAnim, int requestCode) {
		if (activity == null) {
			return;
		}
		if (!TextUtils.isEmpty(fragmentName)) {
			data.putExtra("fragmentName", fragmentName);
		}
		if (requestCode != -1) {
			activity.startActivityForResult(data, requestCode);
		} else {
			activity.startActivity(data);
		}

		if (isNeedAnim) {
			// overridePendingTransition must come right after the start call to affect this
			// transition; 0, 0 turns the animation off.
			activity.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		} else {
			activity.overridePendingTransition(0, 0);
		}
	}

	public static void startContextWithFragment(Context context, String fragmentName,
												Intent data) {
		startContextWithFragmentAnim(context, fragmentName, data, true, -1);
	}

	public static void startContextWithFragmentAnim(Context context, String fragmentName,
													Intent data, boolean isNeedAnim, int requestCode) {
		if (context == null) {
			return;
		}
		if (!TextUtils.isEmpty(fragmentName)) {
			data.putExtra("fragmentName", fragmentName);
		}
		boolean isContextAc = context instanceof Activity;
		if (!isContextAc) {
			// A non-Activity context has no task of its own, so the started activity needs
			// FLAG_ACTIVITY_NEW_TASK.
			data.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		// 只有Activity才能startActivityForResult
		if (requestCode != -1) {
			// With a request code but a non-Activity context, no activity is started at all.
			if (isContextAc)
				((Activity) context).startActivityForResult(data, requestCode);
		} else {
			context.startActivity(data);
		}

		if (isContextAc) {
			if (isNeedAnim) {
				((Activity) context).overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			} else {
				((Activity) context).overridePendingTransition(0, 0);
			}
		}
	}

	//普通的跳转
	public static void openUrl(Context context, String type, String url) {
		// Passes false, so the opened page is not marked to finish on return to MainActivity.
		openUrlFinishing(context, type, url, false);
	}

	public static void openUrlFinishing(Context context, String type, String url, boolean fromMain) {
		if (context == null) {
			return;
		}
		try {
			// For web content, the page class comes from the Router by its numeric id.
			if (TextUtils.equals("HTML5", type)) {
				Intent intent = new Intent(context, (Class) Router.getInstance().getPageClass(100663297));
				if (!(context instanceof Activity)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				intent.putExtra("isFinishToMainActivity", fromMain);
				intent.putExtra("url", url);
				context.startActivity(intent);
			} else if (url.startsWith("scheme:")) {
				String scheme = "";
				if (url.split("scheme:").length > 1) {
					scheme = url.split("scheme:")[1];
				}

				//应用外跳
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
				try {
					context.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				HashMap<String, String> params = new HashMap<String, String>();
				// params is handed to loadClassWithParams and afterwards read back; each of its
				// entries is copied into the intent as a string extra.
				Class pageClass = CommonUtils.loadClassWithParams(url, params);
				Intent intent = new Intent(context, pageClass);
				//添加一个标示，回到MainActivity的时候知道是否要finish这个Activity
				intent.putExtra("isFinishToMainActivity", fromMain);
				// For MainActivity, CLEAR_TOP with SINGLE_TOP brings an existing instance forward
				// and removes the activities above it, instead of creating a new one.
				if (pageClass != null
						&& TextUtils.equals(pageClass.getName(), "org.veltarel.finance.MainActivity")) {
					// 复用已存在的MainActivity
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				} else {
					// setFlags replaces any earlier flags rather than adding to them, so only
					// NEW_TASK remains.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				if (params.size() > 0) {
					Iterator iterator = params.keySet().iterator();
					while (iterator.hasNext()) {
						String key = (String) iterator.next();
						intent.putExtra(key, params.get(key));
					}
				}
				routeIntent(context, intent);
			}
		} catch (Exception e) {
			// Any exception in the branches above, such as a null url or a class that cannot be
			// resolved, opens the web page with a fixed address instead.
			e.printStackTrace();

			Intent intent = new Intent(context, (Class) Router.getInstance().getPageClass(100663297));
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			intent.putExtra("url", "https://quoteapp.example/2017/versionTooLow.html");
			intent.putExtra("isFinishToMainActivity", fromMain);
			context.startActivity(intent);
		}
	}

	public static void routeIntent(Context context, Intent intent) {
		if (context == null) {
			return;
		}
		// Hands the intent to the Router with route code 6 rather than starting it directly.
		Router.getInstance().navigate(6, context, intent);
	}

}

/*
 * Shows an app-update notification when one of two custom broadcasts arrives: a small variant, or
 * one with an expanded layout. Both paths read the cached UpdateModule and check whether a file
 * named welnolin_v plus the version code plus .data exists. If it does, tapping the notification
 * opens that file with the package-archive type; otherwise it starts DownLoadApkActivity.
 * onReceive stores the Context in a field that both builders read, so they depend on onReceive
 * running first.
 */
package com.welnolin.futures.main.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.filecheck.FileChecker;
import com.welnolin.futures.R;
import com.welnolin.futures.main.DownLoadApkActivity;

import java.io.File;

import org.veltarel.finance.bean.UpdateModule;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.config.AppSettingsCache;
import org.veltarel.permission.PermissionManager;

public class UpdateNotifyReceiver extends BroadcastReceiver {

	/**
	 * This is set on each onReceive before either notify method runs.
	 */
	private Context context;
	/**
	 * Channel id passed to the builder on API 26 and above.
	 */
	private final String channelId = "message";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null || TextUtils.isEmpty(intent.getAction())) {
			return;
		}
		this.context = context;
		// Any other action is ignored.
		if (intent.getAction()
				.equals("org.veltarel.finance.update.small.notify")) {
			showSmallNotify();
		} else if (intent.getAction()
				.equals("org.veltarel.finance.update.big.notify")) {
			showBigNotify();
		}
	}

	private void showSmallNotify() {
		Notification notification;
		final UpdateModule update = AppSettingsCache.getInstance(context)
				.getUpdateData();
		// For versionCode 57 this gives welnolin_v57.data; the install URI later puts
		// GloableData.noticeUrl in front of the same name.
		String apkName = "welnolin_v" + update.versionCode + ".data";
		RemoteViews contentView = new RemoteViews(context.getPackageName(),
				R.layout.notification_update_small);
		// This overwrites tips on the object returned by the cache, so the title row of this
		// variant shows this fixed text.
		update.tips = "软件更新";
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The channel constructor exists only from API 26, so older versions use the one-argument
		// builder. No builder options are set here, so the icon, ticker and time are assigned
		// straight to the Notification fields afterwards.
		if (Build.VERSION.SDK_INT >= 26) {// 8.0特性
			Notification.Builder builder = new Notification.Builder(context,
					channelId);
			notification = builder.build();
		} else {
			Notification.Builder builder = new Notification.Builder(context);
			notification = builder.build();
		}
		notification.icon = R.drawable.ic_icon_small;
		notification.tickerText = update.title;
		notification.when = System.currentTimeMillis();
		PendingIntent pi;
		notification.contentView = contentView;
		// The existence check uses the bare file name, while the URI below is built from noticeUrl
		// plus that name.
		if (FileChecker.exists(apkName)) {// 如果此安装包已经下载了就进行安装，否则就重新下载
			Intent i = new Intent(Intent.ACTION_VIEW);
			// From API 24, the read and write grants let the activity that handles the view intent
			// access the URI.
			if (Build.VERSION.SDK_INT >= 24)
				i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setAction(Intent.ACTION_VIEW);
			i.setDataAndType(PermissionManager.getUriForFile(context, new File(GloableData.noticeUrl
					+ "welnolin_v"+update.versionCode+".data")), "application/vnd.android.package-archive");
			// The small and big variants both build their pending intents with request code 0 and
			// flags 0.
			pi = PendingIntent.getActivity(context, 0, i, 0);
			contentView.setTextViewText(R.id.btn_update, "立刻安装");
			notification.contentIntent = pi;
		} else {
			contentView.setTextViewText(R.id.btn_update, "立刻下载");
			Intent i = new Intent(context, DownLoadApkActivity.class);
			pi = PendingIntent.getActivity(context, 0, i, 0);
			notification.contentIntent = pi;
		}
		// In this variant the tips text goes in tv_title and the release title in tv_content;
		// showBigNotify writes them the other way round.
		notification.contentView.setTextViewText(R.id.tv_title, update.tips);
		notification.contentView.setTextViewText(R.id.tv_content, update.title);
		// Auto-cancel removes the notification once it is tapped.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// Id 30001 differs from the big variant's 30002, so posting one does not replace the
		// other.
		manager.notify(30001, notification);
	}

	/**
	 * Same flow as showSmallNotify, except that the ticker and small icon are set through the
	 * builder. It attaches both an expanded layout and the small layout, each with the title, tips
	 * and button label.
	 */
	private void showBigNotify() {
		Notification notification;
		final UpdateModule update = AppSettingsCache.getInstance(context).getUpdateData();
		String apkName = "welnolin_v" + update.versionCode + ".data";
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= 26) {// 8.0特性
			Notification.Builder builder = new Notification.Builder(context,
					channelId);
					builder.setTicker(update.title)
					.setSmallIcon(R.drawable.ic_icon_small);
			notification = builder.build();
		} else {
			Notification.Builder builder = new Notification.Builder(context);
			notification = builder.setTicker(update.title)
					.setSmallIcon(R.drawable.ic_icon_small).build();
		}
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		RemoteViews big_content = new RemoteViews(context.getPackageName(),
				R.layout.notification_update_big);
		// bigContentView is the expanded view; contentView stays the collapsed view, built from
		// the small layout.
		notification.bigContentView = big_content;
		RemoteViews small_content = new RemoteViews(context.getPackageName(),
				R.layout.notification_update_small);
		notification.contentView = small_content;
		notification.bigContentView.setTextViewText(R.id.tv_title, update.title);
		notification.bigContentView.setTextViewText(R.id.tv_content, update.tips);
		notification.contentView.setTextViewText(R.id.tv_title, update.title);
		notification.contentView.setTextViewText(R.id.tv_content,
				update.tips);
		if (FileChecker.exists(apkName)) {// 如果此安装包已经下载了就进行安装，否则就重新下载
			// The URI and pending intent here use the application context, whereas the small
			// variant passes the receiver's context.
			Uri data = PermissionManager.getUriForFile(context.getApplicationContext(), new File(
					GloableData.noticeUrl + "welnolin_v" + update.versionCode
							+ ".data"));
			Intent i = new Intent();
			if (Build.VERSION.SDK_INT >= 24)
				i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setAction(Intent.ACTION_VIEW);
			i.setDataAndType(data, "application/vnd.android.package-archive");
			PendingIntent pi = PendingIntent.getActivity(
					context.getApplicationContext(), 0, i, 0);
			// Both layouts get the same button label, so the collapsed and expanded views agree.
			big_content.setTextViewText(R.id.btn_update, "立刻安装");
			small_content.setTextViewText(R.id.btn_update, "立刻安装");
			notification.contentIntent = pi;
		} else {
			big_content.setTextViewText(R.id.btn_update, "立刻下载");
			small_content.setTextViewText(R.id.btn_update, "立刻下载");
			Intent i = new Intent(context, DownLoadApkActivity.class);
			PendingIntent pi = PendingIntent.getActivity(context, 0, i, 0);
			notification.contentIntent = pi;
		}
		manager.notify(30002, notification);
	}

}

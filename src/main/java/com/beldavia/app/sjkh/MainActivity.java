/*
 * Hosts the account-opening web page in one WebView and provides the native services that the page
 * asks for. onCreate builds the view tree and a fading splash image, reads launch extras into
 * fields, composes the start URL and exposes jtoJHandle and a ResetHandler to JavaScript. The
 * listener registered on jtoJHandle passes its maps to wvHasClickEnventImpl, which starts the
 * video screen or runs certificate operations whose callbacks are posted on cwjHandler. Photo
 * capture, gallery picking and QR scanning pass through requestPermissionsFor and
 * onRequestPermissionsResult, which share the granted flags and the map and pictureType fields.
 * Results land in onActivityResult, where images are located, downsampled, compressed and
 * uploaded; finish then either opens a follow-up activity or sets a result code.
 */
package com.beldavia.app.sjkh;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.beldavia.app.sjkh.handle.CertHandle;
import com.beldavia.app.sjkh.handle.IOpenAccountResponseHandler;
import com.beldavia.app.sjkh.handle.JtoJHandle;
import com.beldavia.app.sjkh.handle.ResetHandler;
import com.beldavia.app.sjkh.ui.CameraActivity;
import com.beldavia.app.sjkh.ui.CertWebViewClient;
import com.beldavia.app.sjkh.ui.VideoActivity;
import com.beldavia.app.sjkh.common.AppLogger;
import com.beldavia.app.sjkh.util.AppConfig;
import com.beldavia.app.sjkh.util.BitmapCompressor;
import com.beldavia.app.sjkh.util.ImageUploader;
import com.beldavia.app.sjkh.util.UriPathResolver;
import com.loopj.android.http.PersistentCookieStore;
import com.google.zxing.client.android.CaptureActivity;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * APP主Activity，所有逻辑在此实现
 */
public class MainActivity extends Activity implements OnClickListener{

	/**
	 * Set to the most recently created instance in onCreate; the EXCIT branch of alphaHandler
	 * builds its dialog on it.
	 */
	public static MainActivity currentActivity;
	//交互对象
	ImageView splashImage;
	RelativeLayout rootLayout;
	WebView webView;
	/**
	 * Static, so the value outlives this instance; onCreate only overwrites it when the launch
	 * intent carries a "mobileNo" extra, and otherwise keeps the earlier value.
	 */
	static String mobileNo;//移动电话
	static String channel;//渠道
	//用户信息
	String username;//用户名
	String password;//密码
	//当前上下文
	public Context context;
	public MainActivity mainActivity;
	
	//证书操作处理句柄
	public CertHandle certHandle;
	//JS调用处理句柄
	public JtoJHandle jtoJHandle;
	//页面事件参数
	public Map map;
	//上传图片句柄
	ImageUploader imageUploader;
	/**
	 * Both values come from AppConfig in onCreate and are applied to every cookie that
	 * buildCookieStore creates.
	 */
	private String cookieDomain;//开户平台域名
	private String cookiePath;//cookie路径

	//是否执行finish操作
	private boolean finishing = false;
	
	/**
	 * Holds the photo target that takePhoto creates, or the file chosen in the gallery;
	 * onActivityResult reads it as the source image to compress.
	 */
	private File tempFile;
    
	/**
	 * Type labels sent with uploads; onActivityResult maps the numeric pictureType codes onto
	 * these, so "2" uploads as PIC_TYPE_FACE.
	 */
	public static final String PIC_TYPE_FRONT = "front";
	public static final String PIC_TYPE_BACK = "back";
	public static final String PIC_TYPE_FACE = "face";
	public static final String PIC_TYPE_OTHRE = "other";
	public static final String PIC_TYPE_BANK = "bank";
	public static final String PIC_TYPE_FINANCE = "finance";
	public static final String PIC_TYPE_ATTR3 = "attr3";
	public static final String PIC_TYPE_ATTR4 = "attr4";
	public static final String PIC_TYPE_ATTR5 = "attr5";
	public static final String PIC_TYPE_ATTR6 = "ade";
	public static final String PIC_TYPE_ID = "id";
	public static final String PIC_TYPE_SIGN_PIC = "signature";//电子签名类型
	public static final String PIC_PREVIEW = "_preview";

	//跳转页面类
	public Class toPageClass;
	//上传图片的请求类型
	String pictureType,adeId,uploadCallback;
	//上传时使用的cookie串
	String cookieString;
	//开户回调
	IOpenAccountResponseHandler openAccountHandler;
	
	/**
	 * Created lazily on first use by showProgressDialog, so it stays null until a message is
	 * shown.
	 */
	public ProgressDialog progressDialog;

	/**
	 * Creates the dialog if needed and always updates the message, but only shows it while the
	 * activity is not finishing, so no window is attached to a dying activity.
	 */
	public void showProgressDialog(String msg){
		if (progressDialog == null){
			createProgressDialog();
		}
		
		progressDialog.setMessage(msg);
		if(!isFinishing()){
			if(!progressDialog.isShowing()){
				progressDialog.show();
			}
		}
	}
	/**
	 * Spinner style and not cancelable, so back or an outside touch cannot dismiss it; only
	 * dismissProgressDialog can.
	 */
	protected void createProgressDialog(){
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("请稍等...");
		progressDialog.setCancelable(false);
	}
	/**
	 * A no-op when the dialog was never created, is already hidden, or the activity is finishing.
	 */
	public void dismissProgressDialog(){
		if (progressDialog != null){
			if(progressDialog.isShowing() && !isFinishing()){
				progressDialog.dismiss();
			}
		}
	}
	
	/**
	 * Built in onCreate and handed to ResetHandler, so that object receives the same full start
	 * URL the WebView first loads.
	 */
	String baseUrl = "";
	/**
	 * The splash ends only when both flags are true: alphaDone is set by updateAlpha and refreshed
	 * by refreshMainView.
	 */
	boolean refreshed = false;
	boolean alphaDone = false;
	/**
	 * Fade counter from 0 to 255, advanced by 5 per SHOW_SPLASH tick.
	 */
	int alpha = 0;
	boolean hasResult = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// At API level 17 or lower, only a notice dialog is shown and none of the UI below is
		// built; its button or the back key finishes the activity.
		if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
			AlertDialog alterDialog = new AlertDialog.Builder(this)
			.setTitle("提示")
			.setMessage("您的系统版本过低，暂只支持android4.3及以上版本系统，谢谢。")
			.setPositiveButton("知道了", new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface arg0,
						int arg1) {
					finish();
				}}).setOnKeyListener(new OnKeyListener(){
					public boolean onKey(DialogInterface arg0, int arg1,
							KeyEvent arg2) {
						if(arg1 == KeyEvent.KEYCODE_BACK && arg2.getRepeatCount()==0){
							finish();
						}
						return false;
					}
				}).create();
			alterDialog.show();
		}else{
			// The title bar must be removed before setContentView, which is called further down,
			// or requestWindowFeature fails.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			
			// A non-empty "packName" extra sets the package name in AppConfig directly; without
			// one, AppConfig initializes itself from the application context.
			String buildType = getIntent().getStringExtra("packName");
			if (buildType == null || "".equals(buildType)) {
				AppConfig.init(getApplicationContext());
			}else {
				AppConfig.setPackName(buildType);
			}
			// These references must be set before the handles below are built, because they
			// receive context.
			currentActivity = this;
			context = this;
			mainActivity = this;
			//证书操作类
			certHandle = new CertHandle(context);
			//数据交互句柄
			jtoJHandle = new JtoJHandle(context);
			//上传操作
			imageUploader = new ImageUploader(this);
			//获取开户平台域名
			cookieDomain = AppConfig.getString(this, "R.string.crh_server_domain");
			//cookie路径
			cookiePath = AppConfig.getString(this, "R.string.crh_cookie_path");
			
			AppLogger.init(this);
			AppLogger.log("启动系统");
	        // Every map that jtoJHandle reports through this listener is routed to
	        // wvHasClickEnventImpl.
	        jtoJHandle.setWvClientClickListener(new WvClientClickHandler() {
				public void onClickEvent(Map map) {
					wvHasClickEnventImpl(map);
				}
			});
			
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			
			
			rootLayout = new RelativeLayout(this);
			rootLayout.setLayoutParams(params);
			// The drawable background shows behind the splash until ANIMATION_OVER switches it to
			// plain white.
			rootLayout.setBackgroundResource(AppConfig.getDrawableId("R.drawable.bg"));
			setContentView(rootLayout);
			
		    
		    splashImage = new ImageView(this);
			RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		    params1.addRule(RelativeLayout.CENTER_IN_PARENT);
		    splashImage.setLayoutParams(params1);
		    // Centered, full width with 50 px side padding, and scaled to fit inside those bounds.
		    splashImage.setPadding(50, 0, 50, 0);
		    splashImage.setScaleType(ScaleType.CENTER_INSIDE);
		    splashImage.setAlpha(alpha);
		    rootLayout.addView(splashImage);
		    
		    // Starts the fade loop: each SHOW_SPLASH message calls updateAlpha, which schedules
		    // the next tick.
		    alphaHandler.sendEmptyMessage(SHOW_SPLASH);
			
			String temp;
			// Each of these four extras replaces its field only when present, so a missing extra
			// leaves the previous value untouched.
			temp = getIntent().getStringExtra("mobileNo");
			if(temp != null){
				mobileNo = temp;
			}
			
			temp = getIntent().getStringExtra("channel");
			if(temp != null){
				channel = temp;
			}
			temp = getIntent().getStringExtra("username");
			if(temp != null){
				username = temp;
			}
			temp = getIntent().getStringExtra("password");
			if(temp != null){
				password = temp;
			}
			//获取跳转处理类
			temp = getIntent().getStringExtra("nextActivityName");
			// An unloadable class name is only logged, so toPageClass keeps its prior value; on a
			// new instance that value is null, and finish then returns a result code.
			if(temp != null && !temp.trim().equals("")){
				try {
					toPageClass = Class.forName(temp);
				}catch(Exception e){
					AppLogger.log("MainActivity 获取class异常："+temp+"\n\t"+e.getMessage());
					e.printStackTrace();
				}
			}else{
				toPageClass = null;
			}
			
			//获取开户回调
			Serializable ss = getIntent().getSerializableExtra("openAccountResponseHandler");
			// Only a Serializable that implements IOpenAccountResponseHandler is kept; anything
			// else becomes null.
			if(ss != null)
				openAccountHandler = ss instanceof IOpenAccountResponseHandler ?(IOpenAccountResponseHandler) ss : null;
			else
				openAccountHandler = null;
			
			webView = new WebView(this);
			initWebView(webView);
			
			// The same domain config that names the cookie domain also serves as the host of the
			// start URL.
			String url = AppConfig.getString(this,"R.string.crh_server_domain");
			String port = AppConfig.getString(this,"R.string.crh_server_port");
			String ishttps = AppConfig.getString(this,"R.string.crh_video_ishttps");
			// A non-blank port gains a colon prefix, so "8080" becomes ":8080"; a null or blank
			// port adds nothing to the host.
			if(!(port == null || "".equals(port.trim()))){
				port = ":"+port;
			}else{
				port = "";
			}
			// Only the exact string "1" selects https; any other value gives http, and a null
			// value makes equals throw.
			if(ishttps.equals("1"))
				baseUrl = "https://"+ url+port;
			else
				baseUrl = "http://"+ url+port;
			// Fixed query flags come first; brokerId, mobile and channel are then appended as
			// "&name=value" pairs in that order, without encoding.
			baseUrl += "/indexnew?checkBrokerIdFlag=false&registerWay=5&sdkVersion=20171201";
			String brokerId = getIntent().getStringExtra("brokerId");
			// A null brokerId calls finish, but the method still goes on to load the URL without
			// that parameter.
			if(brokerId == null){
				finish();
			}else{
				baseUrl += "&brokerId=" + brokerId;
			}
			String mobile = getIntent().getStringExtra("mobile");
			if(mobile != null){
				baseUrl += "&mobile="+mobile;
			}
			String channel_temp = getIntent().getStringExtra("channel");
			if(channel_temp != null){
				baseUrl += "&channel="+channel_temp;
			}
    		// The two interface objects become available to page scripts under the names
    		// "jtoJHandle" and "reset".
    		webView.loadUrl(baseUrl);
    		webView.addJavascriptInterface(jtoJHandle,"jtoJHandle");
	        webView.addJavascriptInterface(new ResetHandler(webView, this, baseUrl), "reset");
		}
	}
	
	/**
	 * Listener for the back-key dialog built in onKeyDown: the "是" button (setButton) arrives as
	 * BUTTON1 and finishes, and the "否" button (setButton2) arrives as BUTTON2 and only closes the
	 * dialog.
	 */
	DialogInterface.OnClickListener exitListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case AlertDialog.BUTTON1:// "是"按钮退出开户流程
				finish();
				break;
			case AlertDialog.BUTTON2:// "否"按钮关闭对话框
				dialog.dismiss();
				break;
			}
		}
	};


	/**
	 * webview事件转换处理
	 * @param map
	 */
	public void wvHasClickEnventImpl(Map map) {
		// The "type" entry must be a numeric string; a missing or non-numeric value makes
		// Integer.valueOf throw before any branch runs.
		int type = Integer.valueOf((String)map.get("type"));
		// Type 3 opens VideoActivity; userId and empNo must be numeric, while a missing server,
		// port or room gets an empty or zero fallback.
		if(type == 3){
			int userId = Integer.valueOf((String) map.get("userId"));
			int empId = Integer.valueOf((String) map.get("empNo"));
			String videoServer = (String) map.get("videoServer");
			String videoPort = (String) map.get("videoPort");
			String roomId = (String) map.get("roomId");
			String pwd = (String) map.get("pwd");
			
			Intent intent = new Intent();
			intent.putExtra("userId", userId);
			intent.putExtra("empId", empId);
			if(videoServer != null && !"".equals(videoServer)){
				intent.putExtra("videoServer", videoServer);
			}else{
				intent.putExtra("videoServer", "");
			}
			if(videoPort != null && !"".equals(videoPort)){
				intent.putExtra("videoPort", Integer.valueOf(videoPort));
			}else{
				intent.putExtra("videoPort", 0);
			}
			if(roomId != null && !"".equals(roomId)){
				intent.putExtra("roomId", Integer.valueOf(roomId));
			}else{
				intent.putExtra("roomId", 0);
			}
			// A missing password only shows a toast; the intent is still started, without the
			// "pwd" extra.
			if(pwd != null && !"".equals(pwd)){
				intent.putExtra("pwd", pwd);
			}else{
				Toast.makeText(this, "服务器错误，密码为空，请联系开户公司，谢谢。", Toast.LENGTH_LONG).show();
			}
			intent.setClass(MainActivity.this, VideoActivity.class);
			// The finishing flag set in finish stops a late event from starting the video screen;
			// the transition override still runs.
			if(!finishing)
				startActivity(intent);
			
			overridePendingTransition(AppConfig.getAnimId("R.anim.fade"), AppConfig.getAnimId("R.anim.hold"));
		}
		// Types 6 to 9 call certHandle synchronously, then post a callback runnable on cwjHandler
		// that carries the result and the JS callback name.
		if(type == 6){//输入密码调用
			String sn = certHandle.setPassword((String) map.get("pass"));
			// An absent or empty "callback" entry falls back to a fixed default function name.
			String callback = map.get("callback") != null && !"".equals(map.get("callback")) ? (String)map.get("callback") : "APP_cert.setPassCallBack";
			CertPasswordCallback certPassCallback = new CertPasswordCallback(this,callback, sn);
			cwjHandler.post(certPassCallback);
		}else if(type == 7){//保存证书
			// Saves the certificate under the given sn; CertSaveCallback receives no result value.
			AppLogger.log("MainActivity 保存证书操作 sn："+(String) map.get("sn"));
			String sn = (String) map.get("sn");
			String cert = (String) map.get("cert");
			certHandle.saveCert(sn, cert);
			CertSaveCallback certSaveCallback = new CertSaveCallback(this);
			cwjHandler.post(certSaveCallback);
		}else if(type == 9){//检测SN号调用
			// certHandle.checkSn's result is handed as-is to CertCheckCallback, which is created
			// with the caller's function name or the default one.
			AppLogger.log("MainActivity 检测SN操作："+(String) map.get("sn"));
			String sn = (String) map.get("sn");
			String callback = map.get("callback") != null && !"".equals(map.get("callback")) ? (String)map.get("callback") : "APP_cert.certSignCallBack";
			String source = certHandle.checkSn(sn);
			CertCheckCallback certCheckCallback = new CertCheckCallback(this, callback,source);
			cwjHandler.post(certCheckCallback);
		}else if(type == 8){//私钥签名调用
			AppLogger.log("MainActivity 私钥签名操作："+(String) map.get("sn"));
			// Signs the "text" entry with the key for "sn"; the raw result is passed on together
			// with a status code.
			String content = (String) map.get("text");
    		String sn = (String) map.get("sn");
    		String callback = map.get("callback") != null && !"".equals(map.get("callback")) ? (String)map.get("callback") : "APP_cert.certSignCallBack";
			String str = certHandle.sign(sn, content);
			// The status starts as "0" and changes only for specific results: "-101" maps to "-3",
			// while "-102", "-103" and null map to "-2".
			String signResult = "0";
			if("-101".equals(str)){
				signResult = "-3";
			}else if("-102".equals(str)){
				signResult = "-2";
			}else if("-103".equals(str)){
				signResult = "-2";
			}else if(str == null){
				signResult = "-2";
			}
            CertSignCallback certSignCallback = new CertSignCallback(this,callback,signResult, str);
            cwjHandler.post(certSignCallback);
		}
	}
	/**
	 * Message codes for alphaHandler; SHOW_SPLASH is negative, so it cannot collide with the two
	 * positive codes.
	 */
	static final int SHOW_SPLASH = -100;
	static final int ANIMATION_OVER = 101;
	static final int EXCIT = 102;
  	/**
  	 * Created during construction, so its messages run on the thread that builds the activity.
  	 */
  	Handler alphaHandler = new Handler() {
  		public void handleMessage(android.os.Message msg) {
  			switch(msg.what){
	  			case SHOW_SPLASH:
	  				updateAlpha();
	  				// ANIMATION_OVER is sent only from a tick that sees both flags set;
	  				// updateAlpha stops scheduling ticks once alphaDone is true, so refreshed must
	  				// be set before the last tick.
	  				if(alphaDone && refreshed){
	  					alphaHandler.sendEmptyMessage(ANIMATION_OVER);
	  				}
	  				break;
	  			// Hides the splash, pins alpha at its maximum and replaces the drawable background
	  			// with white.
	  			case ANIMATION_OVER:
	  				splashImage.setVisibility(View.GONE);
	  				alpha = 255;
	  				rootLayout.setBackgroundColor(Color.WHITE);
	  				break;
	  			// Shows the network-loss notice on currentActivity; its button, or a first
	  			// back-key press, finishes the activity.
	  			case EXCIT:
	  				AlertDialog alterDialog = new AlertDialog.Builder(currentActivity)
	  				.setTitle("提示")
	  				.setMessage("您的开户操作因断网关闭，请检查您的网络并重新开户。")
	  				.setPositiveButton("知道了", new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface arg0,
								int arg1) {
							finish();
						}}).setOnKeyListener(new OnKeyListener(){
							public boolean onKey(DialogInterface arg0, int arg1,
									KeyEvent arg2) {
								if(arg1 == KeyEvent.KEYCODE_BACK && arg2.getRepeatCount()==0){
									finish();
								}
								return false;
							}
						}).create();
  					alterDialog.show();
  					break;
	  		}
  		}
  	};
	
	/**
	 * 在WEBVIEW 中初始化相关设置
	 * @param webView
	 */
	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	public void initWebView(WebView webView){
		
		// Turns on JavaScript, automatic window opening, DOM storage and the application cache,
		// then installs the CertWebViewClient and WebChromeHandler that receive this activity.
		webView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		WebSettings settings = webView.getSettings();
	    settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
	    settings.setBuiltInZoomControls(true);
	    
	    settings.setJavaScriptEnabled(true);
	    settings.setJavaScriptCanOpenWindowsAutomatically(true);
	    
	    settings.setDomStorageEnabled(true);
	    //添加缓存操作
	    settings.setAppCacheMaxSize(1024*1024*5);//5M
	   
    	// The application cache is capped at 5 * 1024 * 1024 = 5,242,880 bytes in an app-private
    	// directory from getDir; file access is enabled as well.
    	cacheDir = getApplicationContext().getDir("cache",Context.MODE_PRIVATE).getPath();//目录\data\data\[package]\app_cache
    	settings.setAppCachePath(cacheDir);
    	settings.setAllowFileAccess(true);
    	settings.setAppCacheEnabled(true);
    	settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    	
	    // Kept in a field so that the client created for this activity can be reached later.
	    webViewClient = new CertWebViewClient(this);
		webView.setWebViewClient(webViewClient);
		
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		
		webView.setWebChromeClient(new WebChromeHandler(this));
	}
	String cacheDir = "";
	private String schemeName = "";
	/**
	 * 按scheme名称打开外部页面
	 */
	public void schemeCallBack(){
		if(!schemeName.equals("")){
    		Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse(schemeName+"://"));
    		startActivity(i);
		}
	}

	private CertWebViewClient webViewClient;
	
	/**
	 * 判断前台应用是否为桌面
	 */
	public boolean isHome(){
		// Collects the packages of all default home activities and checks whether the top activity
		// of the most recent running task belongs to one of them.
		List<String> homes = new ArrayList<String>();
		PackageManager packageManager = getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent,PackageManager.MATCH_DEFAULT_ONLY);
		for (ResolveInfo resolveInfo2 : resolveInfo) {
			homes.add(resolveInfo2.activityInfo.packageName);
			System.out.println(resolveInfo2.activityInfo.packageName);
		}
		// getRunningTasks(1) asks for at most one task; the get(0) call needs that list to be
		// non-empty.
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
	     List<ActivityManager.RunningTaskInfo> rti = am.getRunningTasks(1);
	     return homes.contains(rti.get(0).topActivity.getPackageName());
	}
	
	/**
	 * The same codes identify both permission requests and activity results; these are separate
	 * callbacks, so audioCode can also mark the QR scanner result.
	 */
	private static final int multiPermissionCode = 9;
	private static final int galleryCode = 10;
	private static final int cameraCode = 11;
	private static final int audioCode = 12;
	private static final int storageCode = 13;
	private static final int scanCode = 14;
	/**
	 * Granted flags shared by requestPermissionsFor and onRequestPermissionsResult; once set,
	 * nothing in this file clears them.
	 */
	private boolean storageGranted = false;//存储空间权限
    private boolean cameraGranted = false;//相机权限
    private boolean audioGranted = false;//录音权限
	/**
	 * 获取权限
	 */
	@SuppressLint("NewApi")
	private void requestPermissionsFor(int flag) {
		// Flag values: 0 checks storage, 1 takes a photo, 2 prepares the video call (storage,
		// camera, audio), 3 opens the gallery, 4 scans a QR code; below API 23 the action runs at
		// once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			String needRequest = "";
			// Flag 4 skips the storage check entirely, and the storageGranted assignment below
			// excludes it as well.
			if ((ContextCompat.checkSelfPermission(context,
			Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) && flag != 4) {
				//是否需要提示用户授权
				boolean shouldProvideRationale =
						ActivityCompat.shouldShowRequestPermissionRationale(mainActivity,Manifest.permission.WRITE_EXTERNAL_STORAGE);
				if (shouldProvideRationale){
					Toast.makeText(this, "SD卡需授权", Toast.LENGTH_SHORT).show();;
					AppLogger.log("========sd卡未授读写权限======");
				}
				// Flags 3 and 0 request storage alone; flags 1 and 2 instead record it in
				// needRequest so it joins the camera or audio request.
				if(flag == 3){
					ActivityCompat.requestPermissions(mainActivity,
							new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, storageCode);
				}else
				if(flag == 0){
					ActivityCompat.requestPermissions(mainActivity,
							new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, galleryCode);
				}else{
					needRequest = Manifest.permission.WRITE_EXTERNAL_STORAGE;
				}
			}else{
				// With storage already granted, flag 3 opens the gallery at once, and no later
				// step runs for it.
				if(flag != 4)//扫码不用读文件
					storageGranted = true;
				if(flag == 3){
					openGallery();
				}
			}
			
			// Camera handling for flags 1, 2 and 4; flag 2 only collects the permission name here,
			// while the audio step below issues the request.
			if(flag == 1 || flag == 2 || flag == 4){
				if(ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
					if (ActivityCompat.shouldShowRequestPermissionRationale(mainActivity,Manifest.permission.CAMERA)){
						Toast.makeText(this, "相机需授权", Toast.LENGTH_SHORT).show();
					}
					// needRequest is a comma-joined list, so flag 2 may build "storage,camera"
					// before the audio step splits it into an array.
					if(flag == 2){
						if("".equals(needRequest)){
							needRequest = Manifest.permission.CAMERA;
						}else{
							needRequest += ","+Manifest.permission.CAMERA;
						}
					}else if(flag == 4){
						ActivityCompat.requestPermissions(mainActivity,	new String[]{Manifest.permission.CAMERA}, scanCode);
					}else{
						if("".equals(needRequest)){
							ActivityCompat.requestPermissions(mainActivity,	new String[]{Manifest.permission.CAMERA}, cameraCode);
						}else{
							ActivityCompat.requestPermissions(mainActivity,	new String[]{Manifest.permission.CAMERA,needRequest}, cameraCode);
						}
					}
				}else{
					// With the camera granted but storage not, flag 1 requests storage under
					// cameraCode; onRequestPermissionsResult reads permissions[0] to tell that
					// case from a camera request.
					if(flag == 1){
						if(storageGranted)
							takePhoto(pictureType);
						else
							ActivityCompat.requestPermissions(mainActivity,
									new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, cameraCode);
					}else if(flag == 4){
						qRCodeScannerImpl();
					} else {
						cameraGranted = true;
					}
				}
			}
			
			// Audio for flag 2: a missing audio permission joins any pending names under
			// multiPermissionCode, or goes alone under audioCode.
			if(flag == 2){
				if(ContextCompat.checkSelfPermission(context,
					Manifest.permission.RECORD_AUDIO ) != PackageManager.PERMISSION_GRANTED){
					if (ActivityCompat.shouldShowRequestPermissionRationale(mainActivity,
							Manifest.permission.RECORD_AUDIO)){
						Toast.makeText(this, "音频需授权", Toast.LENGTH_SHORT).show();
					}
					if("".equals(needRequest)){
						ActivityCompat.requestPermissions(mainActivity,	new String[]{Manifest.permission.RECORD_AUDIO}, audioCode);
					}else{
						// With storage and camera both missing, this gives three names in the
						// order storage, camera, audio, which the three-result branch of the
						// callback expects.
						String[] arrStr = (needRequest+",android.permission.RECORD_AUDIO").split(",");
						ActivityCompat.requestPermissions(mainActivity,	arrStr, multiPermissionCode);
					}
				}else{
					// Audio already granted: any pending storage or camera names are requested; if
					// nothing is pending, the stored map is replayed to start the video call.
					audioGranted = true;
					if(!"".equals(needRequest))
						ActivityCompat.requestPermissions(mainActivity,	needRequest.split(","), multiPermissionCode);
					else
						wvHasClickEnventImpl(map);
				}
			}
		}else{
			// Below API 23 permissions are granted at install, so each flag runs its action
			// directly; flag 0 does nothing.
			if(flag == 1)
        		takePhoto(pictureType);
        	else if(flag == 3)
        		openGallery();
        	else if(flag == 2 ){
        		wvHasClickEnventImpl(map);
        	}else if(flag == 4 ){
        		qRCodeScannerImpl();
        	}
		}
		
	}
	
	@Override
	@SuppressLint("NewApi")
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// The results arrive in the same order as the permission array that was sent.
		switch (requestCode) {
		case multiPermissionCode:
			// Three results mean storage, camera and audio were requested together, so each index
			// sets its own flag.
			if (grantResults.length == 3) {
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					storageGranted = true;
				}
				if (grantResults[1] == PackageManager.PERMISSION_GRANTED) {
					cameraGranted = true;
				}
				if (grantResults[2] == PackageManager.PERMISSION_GRANTED) {
					audioGranted = true;
				}
			} else if (grantResults.length == 2) {
				// Two results can be storage plus audio or camera plus audio, so a grant at index
				// 0 sets both the storage and camera flags.
				if (grantResults[1] == PackageManager.PERMISSION_GRANTED) {
					audioGranted = true;
				}
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					storageGranted = true;
					cameraGranted = true;
				}
			} else if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				storageGranted = true;
				cameraGranted = true;
			}
			// The map is replayed only when all three flags are true, including grants recorded
			// earlier.
			if (storageGranted && audioGranted && cameraGranted) {
				wvHasClickEnventImpl(map);
				break;
			}
			Toast.makeText(this, "SD卡，相机或音频未授权", Toast.LENGTH_SHORT).show();
			break;
		case galleryCode:
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				storageGranted = true;
			}
			break;
		case cameraCode:
			// A single-name cameraCode request may be for storage alone (see requestPermissionsFor
			// flag 1), so permissions[0] decides whether a grant also counts as storage.
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				cameraGranted = true;
				if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[0])) {
					storageGranted = true;
				}
			}
			// For the two-name form {CAMERA, storage}, index 1 is the storage result.
			if (grantResults.length >= 2 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
				storageGranted = true;
			}
			if (cameraGranted && storageGranted) {
				takePhoto(pictureType);
				break;
			}
			Toast.makeText(this, "SD卡或相机未授权", Toast.LENGTH_SHORT).show();
			break;
		// An audio grant resumes the video call only if storage and camera were granted before.
		case audioCode:
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				audioGranted = true;
				if (storageGranted && cameraGranted) {
					wvHasClickEnventImpl(map);
				}
			}
			break;
		case storageCode:
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				storageGranted = true;
				openGallery();
				break;
			}
			Toast.makeText(this, "SD卡未授权", Toast.LENGTH_SHORT).show();
			break;
		// A camera grant goes straight into the scanner; a denial is dropped without a message.
		case scanCode:
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				cameraGranted = true;
				qRCodeScannerImpl();
			}
			break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			break;
		}
	}
	
	/**
	 * Both directories live on external storage; they are created on demand in takePhoto and
	 * onActivityResult.
	 */
	private String tempDir = Environment.getExternalStorageDirectory().getPath() + "/temp_image";//创建系统路径
	private String uploadDir = Environment.getExternalStorageDirectory().getPath() + "/upload_image";//创建系统路径
	/**
	 * 拍照
	 * @param picType
	 */
	private void takePhoto(String picType){
		
		// Without mounted external storage, a toast is shown and no camera is launched.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { // 判断SD卡装载状态
			// One file per picture type, for example "tempfront.jpg" for picType "front", so each
			// type overwrites only its own previous capture.
			StringBuffer sb = new StringBuffer("temp");
    	
			sb.append(picType);
			sb.append(".jpg");
			tempFile = new File(tempDir, sb.toString());
			// Deleting first means the exists check always fails, so every capture starts from a
			// freshly created empty file.
			tempFile.delete();
	        if(!tempFile.exists()){
	        	try {
		        	File fileDir = new File(tempDir);
		        	if(!fileDir.exists()){
		        		fileDir.mkdirs();
		        	}
		        	tempFile.createNewFile();
	        	} catch (IOException e) {
	        		e.printStackTrace();
	        		Toast.makeText(this, "照片创建失败!", Toast.LENGTH_LONG).show();
					AppLogger.log("目录[saveDir]创建失败...");
	        		return;
	        	}
	        }

			// The in-app CameraActivity handles most types; type "20" and types containing
			// "finance_" or "ine_" use the system camera. Build.VERSION.SDK is the API level as a
			// string.
			if (Integer.parseInt(Build.VERSION.SDK) > 10 && !"20".equals(picType) && !picType.contains(PIC_TYPE_FINANCE+"_") && !picType.contains("ine_")) {
				Intent i = new Intent(this, CameraActivity.class);
				i.putExtra(fileNameExtraKey, tempFile.getPath());
				i.putExtra(pictureNoExtraKey, picType);
				//传输到摄像头页面上
				startActivityForResult(i, cameraCode);
			}
			else {
				//调用系统相机
				Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The system camera writes the photo into tempFile through EXTRA_OUTPUT, so
				// onActivityResult can read it from there.
				Uri u = Uri.fromFile(tempFile);
				
				i.putExtra(MediaStore.Images.Media.ORIENTATION, 0);
				i.putExtra(MediaStore.EXTRA_OUTPUT, u);
				startActivityForResult(i, cameraCode);
			}
		} else {
			Toast.makeText(this, "sdcard无效或没有插入", Toast.LENGTH_SHORT).show();
			AppLogger.log("sdcard无效或未插入");
		}
		
	}


	/**
	 * 打开相册选择图片
	 */
	private void openGallery(){
		// Any image MIME type can be picked here; the file filter in onActivityResult narrows that
		// further.
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.setType(imageMimeType);
		startActivityForResult(i, galleryCode);
	}
	
	
	@Override
	protected Dialog onCreateDialog(int id) {
	// Item 0 ("拍照") starts the photo permission flow and item 1 ("相册") the gallery flow.
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			if (which == 0) {
				requestPermissionsFor(1);
        	} else if (which == 1) {
        		requestPermissionsFor(3);
        	}
		}
	};
	
	Dialog dialog = null;
	// Only dialog id 12 is built; any other id returns null.
	switch(id) {
		case 12:
			Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("请选择照片");
			builder.setItems(new String[]{"拍照","相册"}, listener);
			dialog = builder.create();
			break;
	}
	return dialog;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key never leaves directly: it asks for confirmation through exitListener.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog exitDialog = new AlertDialog.Builder(this).create();
			exitDialog.setTitle("温馨提示");
			exitDialog.setMessage("是否要退出开户流程？");
			exitDialog.setButton("是", exitListener);
			exitDialog.setButton2("否", exitListener);
			exitDialog.show();
		}
		// Returns false for every key, including back, after showing the dialog.
		return false;
	}
	
	/**
	 * Each tick adds 5 and schedules the next one 30 ms later; 51 ticks take 0 up to 255, roughly
	 * 1.5 s.
	 */
	public void updateAlpha(){
		alpha += 5;
		if(alpha < 255)
			alphaHandler.sendEmptyMessageDelayed(SHOW_SPLASH,30);
		else{
			alpha = 255;
			alphaDone = true;
		}
	}
		
	/**
	 * Also sends EXCIT, so every call shows the network-loss dialog as well as marking the page
	 * refreshed.
	 */
	public void refreshMainView(){
		refreshed = true;
		alphaHandler.sendEmptyMessage(EXCIT);
	}
	

	public void qRCodeScannerImpl(){
		// Started under audioCode, so onActivityResult treats that request code as a scan result.
		Intent i = new Intent(this,CaptureActivity.class);
		startActivityForResult(i, audioCode);
	}
	
    /**
     * Target edge in pixels for downsampling; portrait images use 480 / 4 * 3 = 360 as their
     * limit.
     */
    private static final int picFinalLength = 480;
    private String fileNameExtraKey = "fileFullName";
    private String pictureNoExtraKey = "pictureNo";
    
	private final String imageMimeType = "image/*";
    /**
     * 传输相关对象或结果信息到JS
     * @param requestCode
     * @param resultCode
     * @param data
     */
	@Override
	protected void onActivityResult(int requestCode,
			int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored, so a cancelled camera, gallery or scan does
		// nothing.
		if (resultCode == RESULT_OK) {
			if (requestCode == cameraCode || requestCode == galleryCode) { //拍照返回
								
				String filePath = null;
				// Gallery results only deliver a URI, which must be resolved to a file path before
				// it can be decoded.
				if ( (requestCode == galleryCode) ) {
					Uri uri = (Uri) data.getData();
					final MainActivity activity = mainActivity;
					if (activity != null && uri != null) {
						//解析uri文件路径
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
								&& DocumentsContract.isDocumentUri(activity, uri)) {
								// Document URIs are handled per provider; only the "primary"
								// volume is mapped, so "primary:DCIM/a.jpg" becomes "<external
								// storage>/DCIM/a.jpg".
								if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {//外部存储设备
									String docId = DocumentsContract.getDocumentId(uri);
									String[] split = docId.split(":");
			
									final String type = split[0];
			
									if ("primary".equalsIgnoreCase(type)) {
										filePath = Environment.getExternalStorageDirectory() + "/" + split[1];
									}
								}else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) { //下载目录
									final String id = DocumentsContract.getDocumentId(uri);
									// A "raw:" id already holds the path, so the first 4
									// characters are stripped; other ids must be numeric row ids,
									// and anything else leaves the path null.
									if (id != null && id.startsWith("raw:")) {
										filePath = id.substring(4);
									} else {
										try {
											final Uri contentUri = ContentUris.withAppendedId(
													Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
											filePath = UriPathResolver.queryFilePath(activity, contentUri, null, null);
										} catch (NumberFormatException e) {
											filePath = null;
										}
									}
								}else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {//媒体目录
									String docId = DocumentsContract.getDocumentId(uri);
									String[] split = docId.split(":");
									String type = split[0];
			
									Uri contentUri = null;
									// An id like "image:42" queries the images table with _id =
									// 42; an unknown type leaves contentUri null.
									if ("image".equals(type)) {
										contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
									}else if ("video".equals(type)) {
										contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
									}
									else if ("audio".equals(type)) {
										contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
									}
			
									String selection = "_id=?";
									String[] selectionArgs = new String[] {
											split[1]
									};
									filePath = UriPathResolver.queryFilePath(activity, contentUri, selection, selectionArgs);
								}
						}
						else if ("content".equalsIgnoreCase(uri.getScheme())) {
							// For this authority the last path segment is used directly as the
							// file path; other content URIs are queried through UriPathResolver.
							if ("com.google.android.apps.photos.content".equals(uri.getAuthority())){
								final String lastPathSegment = uri.getLastPathSegment();
								filePath = lastPathSegment;
							}else {
								filePath = UriPathResolver.queryFilePath(activity, uri, null, null);
							}
						}
						else if ("file".equalsIgnoreCase(uri.getScheme())) {
							// A file URI already carries the path.
							filePath = uri.getPath();
						}
					}
					
					//限制上传的文件类型
					if (filePath != null && filePath.trim().length() > 0) {
						// An unresolved or blank path stops here with a toast, before tempFile is
						// replaced.
						tempFile = new File(filePath);
					} else {
						Toast.makeText(this, "无法读取所选图片，请重新选择", Toast.LENGTH_LONG).show();
						return;
					}
					// The whole file name is passed to ImageFileFilter, which decides whether the
					// file is accepted.
					String curTempFileExt = tempFile.getName();
					ImageFileFilter fileFilter = new ImageFileFilter(this);
					if (!fileFilter.accept(tempFile,curTempFileExt)) {
						String msg = "仅支持jpg格式的图片上传和识别，请重新选择";
						Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
						return;
					}
				}
						
				// This guard also covers the camera path: a capture that left tempFile empty or
				// missing is dropped silently.
				if (tempFile == null || !tempFile.exists() || tempFile.length() <= 0) {
					return;
				}
				String path = tempFile.getPath();
				//无论大小都要进行压缩
				File file = new File(uploadDir, tempFile.getName());
				// The compressed copy keeps the source name inside uploadDir; if that file cannot
				// be created, the output falls back to tempFile itself, overwriting the source.
				if (!file.exists()) {
		        	try {
		        		File fileDir = new File(uploadDir);
		        		if (!fileDir.exists()){
		        			fileDir.mkdirs();
		        		}
		        		file.createNewFile();
		        	} catch (IOException e) {
		        		e.printStackTrace();
						AppLogger.log("目录["+file.getPath()+"]创建失败...");
		        		file = tempFile;
		        	}
				}
				
				
				// The first decode reads only the dimensions; the second decodes the pixels using
				// the computed inSampleSize.
				BitmapFactory.Options opts = new BitmapFactory.Options();
				//只解析图片边沿,获取宽高
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(path, opts);
				
				 opts.inJustDecodeBounds = false;
				 //获取到这个图片的原始宽度和高度
				 float picWidth = opts.outWidth;
				 float picHeight = opts.outHeight;
				 
				 //isSampleSize是表示对图片的缩放程度，比如值为2图片的宽度和高度都变为以前的1/2
				 int sampleSize=1;
				 // For example, 3264x2448 gives (int)(3264 / 480) = 6, and 2448x3264 gives
				 // (int)(3264 / 360) = 9.
				 if(picWidth > picHeight && picWidth > picFinalLength){
					 sampleSize = (int) (opts.outWidth / (float) picFinalLength);
				 }else if(picWidth < picHeight && picHeight > picFinalLength / (float)4*3){
					 // Square images and small landscape images fall through to width / 480; for
					 // example, 300x200 gives 0, which is then raised to 1.
					 sampleSize = (int) (opts.outHeight / (picFinalLength / (float)4*3));
				 } else {
					 sampleSize = (int) (opts.outWidth / (float) picFinalLength);
				 }
				 opts.inSampleSize = sampleSize <= 0 ? 1 : sampleSize;
				Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
				Bitmap bm = null;
				if (bitmap != null) {
					// BitmapCompressor receives the decoded bitmap and the output file; a null
					// result means failure and stops the upload.
					bm = BitmapCompressor.compress(bitmap, file);
				}
				if (bm == null) {
					Toast.makeText(this, "图片压缩失败，请确认所选文件是否是合法jpg文件", Toast.LENGTH_LONG).show();
					return;
				}
				
				// Unlisted codes keep the raw pictureType; "3" and "99" both map to signature, and
				// "20" is suffixed with adeId, as in "ade_<adeId>".
				String picType = pictureType;
				//组织上传作法类型信息
				if ("0".equalsIgnoreCase(pictureType)) {
					picType = PIC_TYPE_FRONT;
				}else if ("1".equalsIgnoreCase(pictureType)) {
					picType = PIC_TYPE_BACK;
				}else if ("2".equalsIgnoreCase(pictureType)) {
					picType = PIC_TYPE_FACE;
				}else if ("3".equalsIgnoreCase(pictureType) || "99".equalsIgnoreCase(pictureType)) {
					picType = PIC_TYPE_SIGN_PIC;
				}else if ("4".equalsIgnoreCase(pictureType)) {
					picType = PIC_TYPE_BANK;
				}else if ("17".equalsIgnoreCase(pictureType)) {
					picType = PIC_TYPE_ATTR3;
				}else if ("18".equalsIgnoreCase(pictureType)) {
					picType = PIC_TYPE_ATTR4;
				}else if ("19".equalsIgnoreCase(pictureType)) {
					picType = PIC_TYPE_ATTR5;
				}else if ("20".equalsIgnoreCase(pictureType)) {
					picType = PIC_TYPE_ATTR6 + "_" + adeId;
				}else if (pictureType.contains(PIC_TYPE_FINANCE+"_")) {
					picType = pictureType;
				}else if(pictureType.contains("ine_")){
					picType = pictureType;
				}
				// Uploads the compressed file with a cookie store rebuilt from cookieString and
				// the JS callback name held in uploadCallback.
				imageUploader.upload(file, picType, buildCookieStore(cookieString),uploadCallback);
			}
		    // The scan result is escaped for a single-quoted JS string: backslashes are doubled
		    // first so that the later escapes are not doubled again; a null result is concatenated
		    // as the text null.
		    if(requestCode == audioCode){//扫描二维码
		    	String qrCodeInfo = data.getStringExtra("result");
		    	if(qrCodeInfo != null){
		    		//转义后再拼入JS字符串，防止脚本注入
		    		qrCodeInfo = qrCodeInfo.replace("\\", "\\\\").replace("'", "\\'")
		    				.replace("\n", "\\n").replace("\r", "\\r").replace("%", "\\x25");
		    	}
		    	callJSFunc("QRCodeLogin('" + qrCodeInfo + "');");
		    }
		    
		}
	}
	
	/**
	 * Splits on ";" and then on the first "=", so "a=1; b=x=y" gives a="1" and b="x=y"; parts
	 * without "=" are skipped.
	 */
	private CookieStore buildCookieStore(String cookies){
		CookieStore cookieStore = new PersistentCookieStore(this);
		String[] kvArr;
		BasicClientCookie cookie;
		if(cookies != null){
			kvArr = cookies.split(";");
			if(kvArr != null){
				for(String kv:kvArr){
					if(kv == null) continue;
					String[] kvv = kv.trim().split("=", 2);
					if(kvv != null && kvv.length > 1){
						cookie = new BasicClientCookie(kvv[0], kvv[1]);
						cookie.setDomain(cookieDomain);
						cookie.setPath(cookiePath);
						// Each cookie expires five minutes after it is built and carries the
						// configured domain and path.
						Calendar calendar = Calendar.getInstance();
					    calendar.add(Calendar.MINUTE, 5);
					    cookie.setExpiryDate(calendar.getTime());
					    cookie.setVersion(0);
						cookieStore.addCookie(cookie);
					}
				}
			}
		}
		return cookieStore;
	}
	
	/**
	 * Prefixes "javascript:" and queues the call on cwjHandler, so it runs later on that handler's
	 * thread; clearHistory runs immediately, before that.
	 */
	public void callJSFunc(String func) {
		StringBuffer sb = new StringBuffer("javascript:").append(func);
		CallJsRunnable callJsRunnable = new CallJsRunnable(this, sb);
		cwjHandler.post(callJsRunnable);
		webView.clearHistory();
	}
	
	/**
	 * The cookie clearing is also queued on cwjHandler rather than run in place.
	 */
	public void clearCookieImpl(){
		ClearCookieRunnable clearCookieRunnable = new ClearCookieRunnable(this);
		cwjHandler.post(clearCookieRunnable);
	}


	@Override
	public void onClick(View v) {
	}

	/**
	 * 获取移动电话，用作相关设置
	 * @return
	 */
	public static String getMobileNo() {
		return mobileNo;
	}


	/**
	 * Static, so the new number is shared by every instance and read back through getMobileNo.
	 */
	public static void setMobileNo(String mobileNo) {
		MainActivity.mobileNo = mobileNo;
	}

	
	/**
	 * Flag 0 requests storage only if it is missing; the version-check runnable is posted at once,
	 * without waiting for the permission result.
	 */
	public void checkVersion(String arg){
		requestPermissionsFor(0);
		CheckVersionRunnable checkVersion = new CheckVersionRunnable(this,arg);
		cwjHandler.post(checkVersion);
	}
	
	/**
	 * Finishes without the overridden finish logic, so no follow-up activity is started and no
	 * result code is set.
	 */
	public void superFinish(){
		super.finish();
	}
	
	@Override
	public void finish() {
		// Set first so the type 3 branch of wvHasClickEnventImpl stops starting the video screen
		// from this point on.
		finishing = true;
		if(toPageClass != null){//跳转到新页面
			Intent intent = new Intent(MainActivity.this,toPageClass);
			intent.putExtra("username", username);
			intent.putExtra("password", password);
			startActivity(intent);
		}else{
			// Without a follow-up class, the caller receives 1111 when hasResult is true and 2222
			// otherwise.
			if(hasResult){
				setResult(1111);
			}else{
				setResult(2222);
			}
		}
		super.finish();
	}
	
	/**
	 * 获取mac地址信息
	 * @return
	 */
	public String getMacAddr(){
		// This default of twelve zeros is returned when Wi-Fi is unavailable, the address is
		// empty, or an exception occurs.
		String mac = "000000000000";
		try {
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = (null == wifi ? null : wifi.getConnectionInfo());
			if (null != info) {
			    // Colons are removed, so "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff".
			    if (!TextUtils.isEmpty(info.getMacAddress()))
			     mac = info.getMacAddress().replace(":", "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mac;
	}
	
	
	/**
	 * Built during construction, so posted runnables run on the thread that created the activity.
	 */
	public final Handler cwjHandler = new CWJHandle();
	/**
	 * Adds nothing to Handler; it only gives cwjHandler a named type.
	 */
	class CWJHandle extends Handler{}
	
}

/*
 * Downloads a URL to a file on its own thread and reports through the caller's Handler: what 1106
 * carries a progress percent, 1107 the path of a ready file, and 1108 a failure text. A list of
 * in-flight paths is touched only inside synchronized methods. It turns a repeat request for the
 * same path into a no-op until the first thread reaches its finally block and drops the entry. A
 * target file that already exists, or a path naming an existing local file, is reported as ready
 * without any network access.
 */
package org.veltarel.finance.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.ellalix.log.Logger;

public class ImageDownloader {
	private Context context;
	private static ImageDownloader instance = null;
	ArrayList<String> downloading = null;
	/**
	 * Creates the shared instance on the first call; the context passed then is kept, and later
	 * contexts are ignored.
	 */
	public static ImageDownloader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageDownloader(context);
		}
		return instance;
	}

	public ImageDownloader(Context context) {
		this.context = context;
	}
	private synchronized void removeDownloading(String p) {
		if(downloading!=null && downloading.contains(p)){
			downloading.remove(p);
		}
	}
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception ignored) {
			}
		}
	}
	public synchronized void download(String path,String dir,String filename, final Handler handler) {
		// A repeat request while the path is in flight returns without sending any message.
		if(downloading!=null && downloading.contains(path)){
			return;
		}
		if(downloading==null){
			downloading = new ArrayList<String>();
		}
		downloading.add(path);
		Thread thread = new Thread() {
			@Override
			public void run() {
				
				// This is plain concatenation, so dir must end with a separator: dir "/x/" and
				// filename "logo" give "/x/logo.png", while "a.jpg" is used as is.
				String imgPath=dir+filename+".png";
				if(filename.contains("jpg")){
					imgPath = dir+filename;
				}
				
				String fpath=path;
				FileUtils.ensureDirectory(dir);
				File dirFile = new File(dir);
				if(!dirFile.exists()){
					dirFile.mkdir();
				}
				
				File file = new File(imgPath);
				if(file.exists()){
					Message msg = Message.obtain();
					msg.what  =1107;
					msg.obj = imgPath;
					handler.sendMessage(msg);
					removeDownloading(path);
					return;
				}
				
				File file11 = new File(path);
				if(file11.exists()){
					Message msg = Message.obtain();
					msg.what =  1107;
					msg.obj = path;
					handler.sendMessage(msg);
					removeDownloading(path);
					return;
				}
				HttpURLConnection conn = null;
				HttpURLConnection conn2 = null;
				InputStream is = null;
				OutputStream os = null;
				try {
					URL url = new URL(fpath);
					conn = (HttpURLConnection) url.openConnection();
					conn.setConnectTimeout(10 * 1000);
					conn.setReadTimeout(10*1000);
					// This may be -1 when the server sends no length; percent then comes out
					// negative, and no progress message is sent.
					int lengthOfFile = conn.getContentLength();
					is = conn.getInputStream();
					int code = conn.getResponseCode();
					// A 302 is followed once through the Location header on a second connection.
					// Any code other than 200 sends 1108 and returns, and the finally block still
					// releases the path.
					if(code==302){
						String redirectUrl = conn.getHeaderField("location");
						Logger.log("lisi", "location:"+redirectUrl);
						if(!CommonUtils.isBlank(redirectUrl)){
							URL newUrl = new URL(redirectUrl);
							conn2 = (HttpURLConnection) newUrl.openConnection();
							conn2.setConnectTimeout(10 * 1000);
							conn2.setReadTimeout(10*1000);
							is.close();
							is = conn2.getInputStream();
						}
					}else{
						if (code != 200) {
							Logger.log("lisi", "下载文件错误");
							Message msg = Message.obtain();
							msg.what = 1108;
							msg.obj = "下载失败";
							handler.sendMessage(msg);
							return;
						}
					}
					byte[] buffer = new byte[1024];
					int readCount = 0;
					double readTotal = 0;
					os = new FileOutputStream(imgPath);
					while ((readCount = is.read(buffer)) != -1) {
						os.write(buffer, 0, readCount);
						readTotal += readCount;
						// 5120 of 10240 bytes gives 50; only values above 0 are sent.
						int percent = (int) (((double) readTotal / (double) lengthOfFile) * 100);
						Message msg = Message.obtain();
						msg.what = 1106;
						if(percent>0){
							msg.obj = percent;
							handler.sendMessage(msg);
						}
					}
					os.close();
					is.close();
					// An empty result file is deleted and reported as a failure.
					if (file.exists() && file.length() == 0) {
						file.delete();
						Message msg = Message.obtain();
						msg.what = 1108;
						msg.obj = "下载失败";
						handler.sendMessage(msg);
						if(downloading!=null && downloading.contains(url)){
							downloading.remove(url);
						}
						return;
					}
					Message msg = Message.obtain();
					msg.what = 1107;
					msg.obj = imgPath;
					handler.sendMessage(msg);
				} catch (Exception e) {
					Logger.log("lisi", "下载文件错误:"+e.getMessage());
					e.printStackTrace();
					closeQuietly(os);
					file.delete();
					Message msg = Message.obtain();
					msg.what = 1108;
					msg.obj = "下载失败";
					handler.sendMessage(msg);

				} finally {
					closeQuietly(os);
					closeQuietly(is);
					if (conn2 != null) {
						conn2.disconnect();
					}
					if (conn != null) {
						conn.disconnect();
					}
					removeDownloading(path);
				}
			}

		};
		thread.start();
	}
}

/*
 * A started service that finds a picture for a URL on a new thread and broadcasts the chosen file
 * name. When online, the cache name is the MD5 of the URL plus ".jpg", and the file is downloaded
 * only if it is absent. If it is still absent, or the device is offline, a random cached ".jpg" is
 * chosen instead. The broadcast carries the name in the "imgName" extra, and ContentFragment keeps
 * only the names that match its own URL.
 */
package org.vv.loveletter;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.FilenameFilter;
import java.util.HashMap;
import java.util.Random;

import org.vv.business.HttpClient4Tools;
import org.vv.business.MD5Utils;
import org.vv.business.NetworkDetector;
import org.vv.business.SDCardHelper;

/**
 * 下载服务
 * 
 * 
 */
public class DownloadService extends Service {

	private static final String TAG = "DownloadService";

	/**
	 * Created in onCreate before any start command arrives, and shared by every download thread.
	 */
	HttpClient4Tools httpClient;

	boolean isCancelDownload = false;

	/**
	 * 下载图片
	 * 
	 * @param imgUrl
	 */
	public void getImage(final String imgUrl) {

		// 开启线程下载
		new Thread(new Runnable() {

			@Override
			public void run() {
				String imgName;

				// 开启网络
				NetworkDetector detector = new NetworkDetector();

				if (detector.detect(getApplicationContext())) {
					imgName = MD5Utils.toMd5(imgUrl) + ".jpg";
					File imgFile = new File(SDCardHelper.getCacheDir(getPackageName()) + imgName);

					// The existence check means each URL is downloaded at most once while its file
					// stays in the cache.
					if (!imgFile.exists()){
						Log.d(TAG, "download img : " + imgUrl);

						HashMap<String, String> header = new HashMap<String, String>();
						// Every download sends this fixed Host header, whatever host the URL
						// names.
						header.put("Host", "tupian.qqjay.com");

						httpClient.download(imgUrl, header, SDCardHelper
								.getCacheDir(getPackageName()) + imgName);
					}

					// Checked again because the download can fail and leave no file.
					if (!imgFile.exists()){ // 从默认目录找一个
						File dir = new File(SDCardHelper
								.getCacheDir(getPackageName()));
						File[] files = dir.listFiles(new FilenameFilter() {

							@Override
							public boolean accept(File dir, String filename) {
								// Matching on "jpg" keeps the ".dat" text cache files out of the
								// choice.
								return filename.endsWith("jpg");
							}
						});

						// With nothing cached, or no cache folder, no broadcast is sent and the
						// fragment keeps its image area hidden.
						if (files == null || files.length <= 0)
							return;
						Random r = new Random();
						// nextInt(length) gives 0 to length - 1, e.g. 0, 1 or 2 when three files
						// exist.
						int index = r.nextInt(files.length);

						imgName = files[index].getName();
						Log.d(TAG, "read img from sdcard: " + imgName);
					}

				} else { // 从默认目录找一个

					File dir = new File(SDCardHelper.getCacheDir(getPackageName()));
					File[] files = dir.listFiles(new FilenameFilter() {

						@Override
						public boolean accept(File dir, String filename) {
							return filename.endsWith("jpg");
						}
					});

					if (files == null || files.length <= 0)
						return;
					Random r = new Random();
					int index = r.nextInt(files.length);

					imgName = files[index].getName();
					Log.d(TAG, "read img from sdcard: " + imgName);
				}

				Intent intent = new Intent();
				intent.setAction("org.vv.intent.action.IMAGE_RECEIVER");
				intent.putExtra("imgName", imgName);
				// The broadcast reaches every registered receiver, so each open page sees it.
				sendBroadcast(intent);
			}
		}).start();

	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		httpClient = new HttpClient4Tools();
		httpClient.initHttpClient();
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy()");
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d(TAG, "onStartCommand");
		// A null intent or a missing "imgUrl" extra starts no thread.
		if (intent != null) {
			String imgUrl = intent.getStringExtra("imgUrl");
			if (imgUrl != null) {
				getImage(imgUrl);
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

}

/*
 * Start screen that shows the category grid with settings and share buttons, plus a night-mode
 * overlay that is updated on every resume. On one launch in eight it loads an interstitial ad and
 * shows it once it arrives. When the package name is not the expected one, only a warning dialog
 * appears and none of the controls are set up. The back key opens an exit dialog that offers to
 * quit, to open the store page, or to stay.
 */
package org.vv.loveletter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdRequest.ErrorCode;
import com.google.ads.InterstitialAd;

import java.util.Random;

import org.vv.business.NetworkDetector;
import org.vv.data.CatelogLoader;
import org.vv.vo.Catelog;

/**
 * 目录
 * 
 */
public class MainActivity extends Activity {
	GridView gvCatelog;
	ImageView ivSettings;
	ImageView ivShare;
	TextView tvTip;
	LinearLayout llNight;

	/**
	 * Builds a three-button exit dialog: quit finishes the activity, support opens the app's store
	 * page, and back only closes the dialog.
	 */
	protected void dialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("退出选项");
		builder.setMessage("确定要退出吗？ 如果觉得应用不错，请帮助评价给星，谢谢。");
		builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				MainActivity.this.finish();
			}
		});

		builder.setNeutralButton("支持", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent marketIntent = new Intent("android.intent.action.VIEW");
				// The market: scheme needs a store app to resolve it; if none is installed, a
				// toast says so.
				marketIntent.setData(Uri.parse("market://details?id="
						+ getPackageName()));
				try {
					startActivity(marketIntent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(MainActivity.this, "没有找到应用市场", Toast.LENGTH_SHORT).show();
				}
			}
		});

		builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		Random r = new Random();
		// nextInt(8) gives 0 to 7, and only 1 loads the ad, so about one launch in eight.
		int index = r.nextInt(8);
		if (index == 1) {
			final InterstitialAd interstitialAd = new InterstitialAd(MainActivity.this, "YOUR_AD_UNIT_ID"); // 创建interstitial广告
			AdRequest request=new AdRequest();
			
			// The ad is shown as soon as it is received; the other callbacks do nothing.
			interstitialAd.setAdListener(new AdListener() { 
				@Override
				public void onReceiveAd(Ad ad) {
				// 接收并显示广告
					interstitialAd.show();
				}
				
				@Override
				public void onFailedToReceiveAd(Ad ad,ErrorCode errorCode) {
				// 广告接收失败
				}
				
				@Override
				public void onPresentScreen(Ad ad) {
				// 广告被浮层显示（present）在app上
				}
				
				@Override
				public void onDismissScreen(Ad ad) {
				// 广告撤销获得返回上一个Activity
				}
				
				@Override
				public void onLeaveApplication(Ad ad) {
				// 广告使用户离开application
				}
				
				});
			interstitialAd.loadAd(request); // 加载广告
		}
		
		// Looked up before the platform check because onResume reads llNight on every resume.
		llNight = (LinearLayout) findViewById(R.id.ll_night);

		//platformcheck
		if (!getPackageName().equals("org.vv.loveletter")){
			// In this branch the grid, buttons and other views are never looked up, so only
			// llNight is set.
			AlertDialog dialog = new AlertDialog.Builder(this)
			.setMessage("此应用已被第三方修改，请重新下载正确的版本")
			.create();
			dialog.show();
		} else {
		
			NetworkDetector networkDetector = new NetworkDetector();
			
			// Being offline only raises a toast; setup continues, and the pages fall back to
			// cached text.
			if (!networkDetector.detect(this)){
				Toast.makeText(this, "网络没有开启，只能浏览缓存内容", Toast.LENGTH_LONG).show();
			}
			
			ivSettings = (ImageView) findViewById(R.id.iv_settings);
			tvTip = (TextView) findViewById(R.id.tv_tip);
			gvCatelog = (GridView) findViewById(R.id.gv_catelog);
	
			ivShare = (ImageView) findViewById(R.id.iv_share);
	
			ivShare.setOnClickListener(new OnClickListener() {
	
				@Override
				public void onClick(View v) {
					Intent shareIntent = new Intent(
							android.content.Intent.ACTION_SEND);
					shareIntent.setType("text/plain");
					String subject = "分享一刻";
					shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
							subject);
					String content = "我正在使用【" + getString(R.string.app_name)
							+ "】,你也来试试吧";
					// 添加分享内容
					shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,
							content);
					// Opens a chooser that offers every app accepting plain text.
					shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(Intent.createChooser(shareIntent, "分享"));
	
				}
			});
	
			// 目录监听
			gvCatelog.setOnItemClickListener(new OnItemClickListener() {
	
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The adapter's items are Catelog objects, passed on to CatelogActivity under
					// the "catelog" key.
					Catelog catelog = (Catelog) parent.getAdapter().getItem(
							position);
					Intent intent = new Intent(MainActivity.this,
							CatelogActivity.class);
					intent.putExtra("catelog", catelog);
					startActivity(intent);
					overridePendingTransition(R.anim.view_move_left_show,
							R.anim.view_move_left_hide);
				}
			});
	
	
			// 设置
			ivSettings.setOnClickListener(new OnClickListener() {
	
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MainActivity.this,
							SettingActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.view_move_right_show,
							R.anim.view_move_right_hide);
				}
			});
	
			// 适配器
			SyncCatelogAdapter adapter = new SyncCatelogAdapter(this,
					new CatelogLoader().getCatelog(), gvCatelog, R.layout.gv_item);
	
			gvCatelog.setAdapter(adapter);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		// A repeat count of 0 means that holding the key down opens the dialog only once.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			dialog();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	@Override
	protected void onResume() {
		SharedPreferences sp = getSharedPreferences("config",
				Activity.MODE_PRIVATE);
		// The preference is read on every resume, so a change made in SettingActivity shows as
		// soon as the user returns.
		if (sp.getBoolean("night_mode", false)){
			llNight.setVisibility(View.VISIBLE);
		} else{
			llNight.setVisibility(View.GONE);
		}
		
		super.onResume();
	}

}

/*
 * Settings screen that reads the private "config" preferences once in onCreate to set up its
 * controls, then writes each change straight back to the same file. Night mode and image mode are
 * two checkboxes stored as booleans, and the night one also shows or hides a panel. Font size
 * comes from a seek bar; it is stored as a float and copied into Commons.FONT_SIZE when a drag
 * ends. A button opens a confirm dialog that clears the SD-card cache through SDCardHelper, and on
 * some launches an interstitial ad is loaded and shown as soon as it arrives.
 */
package org.vv.loveletter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;

import java.util.Random;

import org.vv.business.SDCardHelper;
import org.vv.data.Commons;

public class SettingActivity extends Activity{

	private static final String TAG = "SettingActivity";
	/**
	 * Current font size in sp: onCreate replaces the 18 default with the saved value,
	 * onProgressChanged updates it as the bar moves, and onStopTrackingTouch persists it.
	 */
	float fontSize=18F;
	ImageView ivBack,ivClearResource;
	TextView tvFontSize;
	SeekBar seekBar;
	LinearLayout llNight;
	CheckBox ckbNightMode,ckbImageMode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		// nextInt(8) yields 0 to 7, so the ad is requested on about one launch in eight.
		if(new Random().nextInt(8)==1){
			// 创建插屏
			final InterstitialAd interstitial = new InterstitialAd(this, "YOUR_AD_UNIT_ID");
			// 创建请求
			AdRequest adRequest = new AdRequest();
			interstitial.setAdListener(new AdListener() {
				public void onPresentScreen(Ad ad) {}
				public void onLeaveApplication(Ad ad) {}
				public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {}
				public void onDismissScreen(Ad ad) {}

				public void onReceiveAd(Ad ad) {
					// 设置好插屏并且准备投放后立即方法
					interstitial.show();
				}
			});

			// 载入要展示的广告
			interstitial.loadAd(adRequest);
		}
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish(); 
				// Called right after finish() so the close uses this slide pair instead of the
				// default exit animation.
				overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
			}
		});
		// The "config" file is the same one the listeners below write to.
		SharedPreferences config = getSharedPreferences("config", MODE_PRIVATE);
		fontSize = config.getFloat("font_size", 18F);
		ivClearResource = (ImageView) findViewById(R.id.iv_clear_resource);
		tvFontSize = (TextView) findViewById(R.id.tv_font_size);
		// The preview text starts at the saved size so that it matches the bar position set
		// further down.
		tvFontSize.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
		llNight = (LinearLayout) findViewById(R.id.ll_night);
		ckbNightMode = (CheckBox) findViewById(R.id.ckb_night_mode);
		ckbImageMode = (CheckBox) findViewById(R.id.ckb_image_mode);
		
		boolean night_mode = config.getBoolean("night_mode", false);
		
		if(night_mode)
			llNight.setVisibility(View.VISIBLE);
		else
			llNight.setVisibility(View.GONE);
		
		// The state is set before the listener is attached, so restoring it does not trigger a
		// write back to the preferences.
		ckbNightMode.setChecked(night_mode);
		ckbNightMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				SharedPreferences.Editor editor = getSharedPreferences("config", MODE_PRIVATE).edit();
				if(isChecked){
					llNight.setVisibility(View.VISIBLE);
					editor.putBoolean("night_mode", true);
				}else{
					llNight.setVisibility(View.GONE);
					editor.putBoolean("night_mode", false);
				}
				// commit writes synchronously, so the value is on disk before the handler returns.
				editor.commit();
			}
		});
		
		// Image mode defaults to on when no value is saved, unlike night mode.
		boolean image_mode = config.getBoolean("image_mode", true);
		ckbImageMode.setChecked(image_mode);
		ckbImageMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SharedPreferences.Editor editor = getSharedPreferences("config", MODE_PRIVATE).edit();
				if(isChecked){
					editor.putBoolean("image_mode", true);
				}else{
					editor.putBoolean("image_mode", false);
				}
				editor.commit();
			}
		});
		
		
		seekBar = (SeekBar) findViewById(R.id.skb_progress);
		// With progress = (size - FONT_SIZE_MIN) * 10 and a maximum of 200, the bar spans
		// FONT_SIZE_MIN up to 20 sp above it, in steps of 0.1 sp.
		seekBar.setMax(200);
		// The cast truncates; for example, a saved size 3.45 sp above the minimum gives a progress
		// of 34.
		seekBar.setProgress((int) (fontSize*10-Commons.FONT_SIZE_MIN*10));
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Only the last value computed by onProgressChanged is saved, once the drag ends,
				// so intermediate positions are never written; Commons.FONT_SIZE is a static field
				// other code can read.
				Commons.FONT_SIZE = fontSize;
				SharedPreferences.Editor editor = getSharedPreferences("config", MODE_PRIVATE).edit();
				editor.putFloat("font_size", fontSize);
				editor.commit();
				Log.d(TAG, "save font_size : "+fontSize);
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// This is the inverse of the mapping above: a progress of 35 gives FONT_SIZE_MIN +
				// 3.5.
				fontSize=(float)progress/10+Commons.FONT_SIZE_MIN;
				Log.d(TAG, "change font_size : "+fontSize);
				tvFontSize.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
			}
		});
		
		ivClearResource.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The clear action is on the negative button and calls SDCardHelper.clearCache
				// with this package name; the positive button only dismisses the dialog.
				AlertDialog ad = new AlertDialog.Builder(SettingActivity.this)  
				.setMessage("确定要清除吗？")  
				.setNegativeButton("清除", new DialogInterface.OnClickListener() {  
					public void onClick(DialogInterface dialog, int which) {
						SDCardHelper.clearCache(getPackageName());
						Toast.makeText(SettingActivity.this, "已清除所有缓存", Toast.LENGTH_SHORT).show();
					}
				})  
				.setPositiveButton("取消", new DialogInterface.OnClickListener() {  
					@Override
					public void onClick(DialogInterface dialog, int which) {}  
				})  
				.create();  
				ad.show();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {return true;}
	
	@Override public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean end = true;
		// The back key closes with the right-side slide pair (the back icon uses the left-side
		// pair) and reports the key as handled; every other key goes to the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
    	}else {
			end = super.onKeyDown(keyCode, event);
		} 
		return end;
	}
	
}

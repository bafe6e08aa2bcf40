package org.vv.loveletter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdRequest.ErrorCode;
import com.google.ads.InterstitialAd;

import java.io.File;
import java.util.Random;

import org.vv.business.MD5Utils;
import org.vv.business.SDCardHelper;
import org.vv.data.IFetch;
import org.vv.vo.Catelog;

/**
 * Shows a catalog's list pages in a ViewPager. A bitmap nav bar marks cached pages in gray and the
 * current page in text_0.
 */
public class CatelogActivity extends FragmentActivity {

	/**
	 * The handler has no case for START, so that message changes nothing on screen.
	 */
	private static final int LOAD_PAGE_SIZE_START = 4101;
	private static final int LOAD_PAGE_SIZE_ERROR = 4102;
	private static final int LOAD_PAGE_SIZE_COMPLETE = 4103;

	private static final int UPDATE_NAV_BAR = 4105;

	Handler handler = new Handler(new MyHandlerCallback());

	ViewPager viewPager;
	Catelog catelog;
	PagerAdapter pagerAdapter;
	int pageSize;
	int perLen;
	Bitmap bitmap;
	Canvas canvas;
	ImageView ivBack, ivNavBar, ivRefresh;
	TextView tvTip;
	LinearLayout llNight;

	Paint paint = new Paint();
	float scale;

	class MyAdapter extends FragmentStatePagerAdapter {

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return pageSize;
		}

		@Override
		public Fragment getItem(int position) {
			// Pager positions start at 0 and site pages start at 1.
			return CatelogFragment.newInstance(catelog, position + 1);
		}

	}

	private void loadPageSize(boolean flagForce) {
		handler.sendEmptyMessage(LOAD_PAGE_SIZE_START);
		SharedPreferences sp = getSharedPreferences("config", Context.MODE_PRIVATE);
		// The page count is stored per catalog id under "pageSize" plus the id. A value of 0 means
		// unknown and forces a fetch. A forced fetch keeps the shown count until the new one is in.
		if (!flagForce) {
			pageSize = sp.getInt("pageSize" + catelog.getId(), 0);
		}
		if (flagForce || pageSize == 0) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					IFetch iFetch = null;
					try {
						iFetch = (IFetch) catelog.getIFetch().newInstance();
					} catch (InstantiationException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
					// Runs on the worker thread. The handler stores the result on the UI thread
					// once COMPLETE arrives; a failed fetch leaves pageSize as it was.
					int size = iFetch.loadPageSize(catelog);
					if (size == -1) {
						handler.sendEmptyMessage(LOAD_PAGE_SIZE_ERROR);
					} else {
						pageSize = size;
						handler.sendEmptyMessage(LOAD_PAGE_SIZE_COMPLETE);
					}
				}
			}).start();
		} else {
			// A stored count is used without any network access.
			handler.sendEmptyMessage(LOAD_PAGE_SIZE_COMPLETE);
		}
	}

	/**
	 * update navbar
	 * 
	 * @param currentPage
	 */
	private void updateNavBar(final int currentPage) {
		if (pageSize != 0) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					int borderSize = 2;
					// The bar width is divided by the page count, so this polls every 500 ms until
					// the view has been laid out.
					while (ivNavBar.getWidth() <= 0) {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					// The segment width follows the current page count; the bitmap is made only once.
					// For example, 725 px and 12 pages give 60 px per page, leaving 5 px unpainted on
					// the right.
					perLen = ivNavBar.getWidth() / pageSize;
					if (bitmap == null) {
						bitmap = Bitmap.createBitmap(ivNavBar.getWidth(), dip2px(10), Config.ARGB_8888);
						canvas = new Canvas(bitmap);
					}
					// cached pages are drawn gray, the others white
					for (int i = 0; i < pageSize; i++) {
						// This path scheme must match the one the refresh button deletes: the MD5
						// of the list page URL plus ".xml".
						String path = SDCardHelper.getCacheDir(getPackageName()) + MD5Utils.toMd5(catelog.getUrl() + (i + 1) + ".html") + ".xml";
						if (new File(path).exists()) {
							paint.setColor(getResources().getColor(R.color.LightGray));
							// Each segment stops 2 px short of the next one, which leaves a gap.
							canvas.drawRect(perLen * i, 0, (i + 1) * perLen - borderSize, dip2px(10), paint);
						} else {
							paint.setColor(getResources().getColor(R.color.white));
							canvas.drawRect(perLen * i, 0, (i + 1) * perLen - borderSize, dip2px(10), paint);
						}
					}

					paint.setColor(getResources().getColor(R.color.text_0));
					// The current page is inset 1 px inside its segment. With perLen 60 and page
					// 2, x runs from 121 to 177.
					canvas.drawRect(currentPage * perLen + 1, 1, (currentPage + 1) * perLen - borderSize - 1, dip2px(10) - 1, paint);

					// The bitmap is set on the ImageView by the handler, because views must be
					// changed on the UI thread.
					handler.sendEmptyMessage(UPDATE_NAV_BAR);
				}
			}).start();
		}
	}

	public int dip2px(float dpValue) {
		// Rounds to the nearest pixel. At density 2, 10 dp gives 20 px.
		return (int) (this.getResources().getDisplayMetrics().density * dpValue + 0.5f);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_catelog);
		Random random = new Random();
		// Only the value 1 of 0 to 7 loads an interstitial, a one-in-eight chance.
		int rd = random.nextInt(8);
		if (rd == 1) {
			final InterstitialAd interstitial = new InterstitialAd(this, "YOUR_ADMOB_PUBLISHER_ID");
			AdRequest adRequest = new AdRequest();

			interstitial.setAdListener(new AdListener() {

				public void onDismissScreen(Ad arg0) {
				}

				public void onFailedToReceiveAd(Ad arg0, ErrorCode arg1) {
				}

				public void onLeaveApplication(Ad arg0) {
				}

				public void onPresentScreen(Ad arg0) {
				}

				public void onReceiveAd(Ad arg0) {
					// show the interstitial as soon as it has loaded
					interstitial.show();
				}

			});
			interstitial.loadAd(adRequest);
		}
		scale = getResources().getDisplayMetrics().density;
		paint.setStyle(Style.FILL);

		ivRefresh = (ImageView) this.findViewById(R.id.iv_refresh);
		ivBack = (ImageView) this.findViewById(R.id.iv_back);
		tvTip = (TextView) this.findViewById(R.id.tv_tip);
		ivNavBar = (ImageView) this.findViewById(R.id.iv_nav_bar);
		llNight = (LinearLayout) this.findViewById(R.id.ll_night);

		catelog = (Catelog) this.getIntent().getSerializableExtra("catelog");
		tvTip.setText(catelog.getName());
		ivBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
			}
		});

		viewPager = (ViewPager) this.findViewById(R.id.pager);
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				updateNavBar(position);
			}
		});

		ivRefresh.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ivRefresh.setEnabled(false);
				// drop all cached pages of this catalog
				for (int i = 0; i < pageSize; i++) {
					String path = SDCardHelper.getCacheDir(getPackageName()) + MD5Utils.toMd5(catelog.getUrl() + (i + 1) + ".html") + ".xml";
					File f = new File(path);
					if (f.exists()) {
						f.delete();
					}
				}
				SharedPreferences sp = getSharedPreferences("config", Context.MODE_PRIVATE);
				Editor edit = sp.edit();
				// The stored count is reset to 0, so a failed reload is fetched again when the
				// screen is next opened.
				edit.putInt("pageSize" + catelog.getId(), 0);
				edit.commit();
				loadPageSize(true);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume() {
		SharedPreferences sp = getSharedPreferences("config", Context.MODE_PRIVATE);
		boolean nightMode = sp.getBoolean("night_mode", false);
		if (nightMode) {
			llNight.setVisibility(View.VISIBLE);
		} else {
			llNight.setVisibility(View.GONE);
		}
		super.onResume();
	}

	@Override
	protected void onStart() {
		// Runs until the pager has its pages, so a return from an article keeps the page shown. It
		// fetches only when no count is stored.
		if (viewPager.getAdapter() == null) {
			loadPageSize(false);
		}
		super.onStart();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			// Redraws the bar with the current page highlighted. Nothing happens while pageSize is 0.
			updateNavBar(viewPager.getCurrentItem());
		}
		super.onWindowFocusChanged(hasFocus);
	}

	class MyHandlerCallback implements Handler.Callback {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_PAGE_SIZE_COMPLETE:
				SharedPreferences sp = getSharedPreferences("config", Context.MODE_PRIVATE);
				Editor edit = sp.edit();
				edit.putInt("pageSize" + catelog.getId(), pageSize);
				edit.commit();
				// A new adapter is created on every completion, which puts the pager back on the
				// first page.
				MyAdapter adapter = new MyAdapter(getSupportFragmentManager());
				viewPager.setAdapter(adapter);
				ivRefresh.setEnabled(true);
				updateNavBar(0);
				break;
			case LOAD_PAGE_SIZE_ERROR:
				ivRefresh.setEnabled(true);
				break;
			case UPDATE_NAV_BAR:
				ivNavBar.setImageBitmap(bitmap);
				break;
			}
			return true;
		}
	}
}

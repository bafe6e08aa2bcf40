/*
 * Pages through the entries held in Commons.list, one ContentFragment per entry, starting at the
 * position the intent carries. The header shows the current title and an "n/total" counter and is
 * updated on every page change. Each new page gets a background image URL chosen at random from
 * the list that getImageUrls reads from a bundled XML resource. The pager adapter keeps a map from
 * position to live fragment, which the share and refresh buttons use to reach the page on screen.
 * onResume applies the night overlay and font size saved in preferences, and about one launch in
 * eight also loads an interstitial ad.
 */
package org.vv.loveletter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.vv.data.Commons;
import org.vv.vo.Catelog;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ContentActivity extends FragmentActivity {
	private static final String TAG = "ContentActivity";
	ImageView ivShare;
	ImageView ivRefresh;
	ImageView ivBack;
	TextView tvTip;
	TextView tvPage;
	ViewPager viewPager;
	MyAdapter adapter;
	Catelog catelog;
	ArrayList<String> imgs ;
	LinearLayout llNight;
	/**
	 * Maps pager position to live fragment. It is filled in instantiateItem, also for fragments the
	 * pager restores without getItem, and cleared in destroyItem, so get() returns null for pages
	 * the pager no longer holds.
	 */
	SparseArray<ContentFragment> mPageReferenceMap = new SparseArray<ContentFragment>();

	/**
	 * Collects the url attribute of each img element under every imgs element, in document order,
	 * with a fixed site address put in front of each.
	 */
	public ArrayList<String> getImageUrls() {
		Document doc = null;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			doc = db.parse(getClass().getClassLoader()
							.getResourceAsStream("org/vv/data/1.xml"));
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		Element root = doc.getDocumentElement();
		NodeList nodes = root.getElementsByTagName("imgs");
		int size = nodes.getLength();
		ArrayList<String> urls = new ArrayList<String>(); 
		for(int i=0;i<size;i++){
			Element node = (Element) nodes.item(i);
			NodeList imgNodes = node.getElementsByTagName("img");
			int count  = imgNodes.getLength();
			for(int j=0;j<count;j++){
				Element imgNode = (Element) imgNodes.item(j);
				urls.add("http://tupian.qqjay.com"+imgNode.getAttribute("url"));
			}
		}
		return urls;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_content);
		// nextInt(8) returns 0 to 7, so the ad is requested on one launch in eight.
		if(new Random().nextInt(8)==1){
			final InterstitialAd interstitial = new InterstitialAd(this, "YOUR_AD_UNIT_ID");
			AdRequest adRequest = new AdRequest();
			interstitial.setAdListener(new AdListener() {
				
				@Override
				public void onReceiveAd(Ad ad) {
					// The ad is shown as soon as it arrives; the other callbacks do nothing.
					interstitial.show();
				}
				
				@Override
				public void onPresentScreen(Ad ad) {
					
				}
				
				@Override
				public void onLeaveApplication(Ad ad) {
					
				}
				
				@Override
				public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
					
				}
				
				@Override
				public void onDismissScreen(Ad ad) {
					
				}
			});
			interstitial.loadAd(adRequest);
		}
		llNight = (LinearLayout) findViewById(R.id.ll_night);
		Intent it  = getIntent();
		int position = it.getIntExtra("position", 0);
		catelog = (Catelog) it.getSerializableExtra("catelog");
		// Must be filled before the adapter is set, because getItem draws from imgs.
		imgs = getImageUrls();
		ivShare = (ImageView) findViewById(R.id.iv_share);
		ivRefresh = (ImageView) findViewById(R.id.iv_refresh);
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvTip = (TextView) findViewById(R.id.tv_tip);
		tvPage = (TextView) findViewById(R.id.tv_page);
		tvTip.setText(Commons.list.get(position).getTitle());
		// Position is zero-based, so the first of ten entries reads "1/10".
		tvPage.setText((position+1)+"/"+Commons.list.size());
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
				overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
			}
		});
		ivShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				String text = mPageReferenceMap.get(viewPager.getCurrentItem()).getContent() ;
				// Nothing to share while the text is still loading or failed to load.
				if (text == null) {
					return;
				}
				// Turns paragraph and line-break tags into newlines, so "<p>a</p><p>b</p>" becomes
				// "a\n\nb\n\n".
				text = text.replaceAll("<p>", "").replaceAll("</p>", "\n\n").replaceAll("<br />", "\n").replaceAll("<br/>", "\n");
				Intent intent = new Intent(Intent.ACTION_SEND);      
				intent.setType("text/html");                         
				intent.putExtra(Intent.EXTRA_SUBJECT, "【情书大全】");
				intent.putExtra(Intent.EXTRA_TEXT, text);         
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);   
				startActivity(Intent.createChooser(intent, "分享"));
			}
		});
		ivRefresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				adapter.getCurrentFragment(viewPager.getCurrentItem()).loadContent(false);
			}
		});
		// The listeners above read viewPager only when clicked, after this assignment.
		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				tvPage.setText((position+1)+"/"+Commons.list.size());
				tvTip.setText(Commons.list.get(position).getTitle());
			}
		});
		adapter = new MyAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		// Passing false jumps straight to the tapped entry without a scroll animation.
		viewPager.setCurrentItem(position,false);

	}
	
	@Override
	protected void onDestroy() {
		// Stopping the service when this screen closes also ends any work it is still doing.
		stopService(new Intent(this,DownloadService.class));
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back leaves with the same slide animation as the back button.
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	protected void onResume() {
		// Read on every resume so changes made on another screen take effect when the user
		// returns.
		SharedPreferences pre = getSharedPreferences("config", MODE_PRIVATE);
		boolean night  = pre.getBoolean("night_mode", false);
		if(night){
			llNight.setVisibility(View.VISIBLE);
		}else{
			llNight.setVisibility(View.GONE);
		}
		// Defaults to 18 when no size has been saved.
		Commons.FONT_SIZE = pre.getFloat("font_size",18);
		super.onResume();
	}
	
	class MyAdapter extends FragmentStatePagerAdapter {

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return Commons.list.size();
		}
		
		public ContentFragment getCurrentFragment(int position){
			return mPageReferenceMap.get(position);
		}
		
		@Override
		public Fragment getItem(int position) {
			Random random = new Random();
			// getItem runs again when a destroyed page is rebuilt, so a revisited page may show a
			// different image.
			String img = imgs.get(random.nextInt(imgs.size()));
			ContentFragment fragment = ContentFragment.newInstance(position, Commons.list.get(position),img,catelog);
			mPageReferenceMap.put(position, fragment);
			return fragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ContentFragment fragment = (ContentFragment) super.instantiateItem(container, position);
			mPageReferenceMap.put(position, fragment);
			return fragment;
		}
		
		@Override
	    public void destroyItem(ViewGroup container, int position, Object object) {
	        // The entry is removed first so getCurrentFragment returns null for a page the pager
	        // has let go.
	        mPageReferenceMap.remove(position);
	        super.destroyItem(container, position, object);
	    }
	}
}

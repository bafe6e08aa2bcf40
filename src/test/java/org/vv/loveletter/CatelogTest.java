/*
 * Robolectric tests of CatelogActivity, the screen that pages through one category's list pages.
 * They cover its page count, rows, SD cache, navigation bar, refresh and back exit. Each test
 * calls Sites.startDevice before it and Sites.settle after it. The static helpers open the
 * activity for a Catelog, wait on background loads through Sites.waitFor and find the cache file
 * of a list page, and ContentTest reuses them.
 */
package org.vv.loveletter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.vv.business.MD5Utils;
import org.vv.business.SDCardHelper;
import org.vv.data.CacheUtils;
import org.vv.data.CatelogLoader;
import org.vv.data.ParserTest;
import org.vv.vo.Catelog;
import org.vv.vo.SubCatelog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * NATIVE graphics mode makes bitmaps hold real pixels, which navBarPixel and ContentTest's pixel
 * check read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CatelogTest {

	static Catelog category(int id) {
		return ParserTest.catelog(new CatelogLoader().getCatelog(), id);
	}

	static File cacheOf(Catelog c, int page) {
		// The cache file name is the MD5 of the category URL followed by the page number and
		// ".html", plus ".xml", in the app's external cache folder. For example, page 1 hashes url
		// + "1.html".
		return new File(SDCardHelper.getCacheDir("org.vv.loveletter") + MD5Utils.toMd5(c.getUrl() + page + ".html") + ".xml");
	}

	static CatelogActivity open(Catelog c) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CatelogActivity.class).putExtra("catelog", c);
		// setup runs create, start, resume and visible, so the views exist when this returns.
		return Robolectric.buildActivity(CatelogActivity.class, intent).setup().get();
	}

	static ListView firstList(final CatelogActivity activity) throws Exception {
		// A list page counts as loaded once its list exists and its loading image is gone. That
		// also holds after a failed fetch, as aFailedFetchStopsTheAnimationAndShowsNoRows relies
		// on.
		Sites.waitFor(() -> activity.findViewById(R.id.lv_catelog) != null
				&& activity.findViewById(R.id.iv_loading).getVisibility() == View.GONE);
		return (ListView) activity.findViewById(R.id.lv_catelog);
	}

	static String title(ListView list, int row) {
		return ((SubCatelog) list.getAdapter().getItem(row)).getTitle();
	}

	/** The first title of each list page the pager holds, once all have loaded. */
	static ArrayList<String> firstTitles(CatelogActivity activity) throws Exception {
		final ViewGroup pager = (ViewGroup) activity.findViewById(R.id.pager);
		// Waits until the pager has at least one child and none of them still shows a loading
		// image. Only the pages the pager has built are counted.
		Sites.waitFor(() -> {
			for (int i = 0; i < pager.getChildCount(); i++) {
				if (pager.getChildAt(i).findViewById(R.id.iv_loading).getVisibility() != View.GONE) {
					return false;
				}
			}
			return pager.getChildCount() > 0;
		});
		ArrayList<String> titles = new ArrayList<String>();
		for (int i = 0; i < pager.getChildCount(); i++) {
			titles.add(title((ListView) pager.getChildAt(i).findViewById(R.id.lv_catelog), 0));
		}
		return titles;
	}

	/**
	 * Category 1, whose list the site serves as two pages, the first with three items.
	 */
	Catelog love = category(1);

	@Before
	public void setUp() throws Exception {
		Sites.startDevice();
	}

	@After
	public void tearDown() throws Exception {
		Sites.settle();
	}

	@Test
	public void pageCountComesFromTheStoredCountElseTheSite() throws Exception {
		CatelogActivity activity = open(love);
		final ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		// The adapter appears only once the count is known. With no count stored yet, the 2 comes
		// from the site and is then stored under "pageSize" plus the id.
		Sites.waitFor(() -> pager.getAdapter() != null);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(2, activity.getSharedPreferences("config", 0).getInt("pageSize1", 0));

		// the count is stored per id, so no two categories share one
		HashSet<Integer> ids = new HashSet<Integer>();
		for (Catelog c : new CatelogLoader().getCatelog()) {
			assertTrue(c.getName(), ids.add(c.getId()));
		}
		// A stored count of 5 for id 44 wins over the count of 2 that the site gives for that
		// category.
		activity.getSharedPreferences("config", 0).edit().putInt("pageSize44", 5).commit();
		ViewPager stored = (ViewPager) open(category(44)).findViewById(R.id.pager);
		assertEquals(5, stored.getAdapter().getCount());
	}

	@Test
	public void listPageIsFetchedThenCachedAndShownInThePageColours() throws Exception {
		ListView list = firstList(open(love));
		assertEquals(3, list.getAdapter().getCount());
		View row = list.getChildAt(0);
		TextView tvTitle = (TextView) row.findViewById(R.id.tv_title);
		assertEquals("写给远方的你", tvTitle.getText().toString());
		assertEquals("隔着千山万水，我把想念写进信里。", ((TextView) row.findViewById(R.id.tv_intro)).getText().toString());
		assertEquals(RuntimeEnvironment.getApplication().getResources().getColor(R.color.text_0), tvTitle.getCurrentTextColor());
		assertEquals(R.drawable.selector_list_item_red, shadowOf(row.getBackground()).getCreatedFromResId());
		// The fetched page was written to the file that cacheOf names, with all three items.
		assertEquals(3, CacheUtils.readSubCatelog(cacheOf(love, 1)).size());

		// the second visit reads the cache, with no site to reach
		System.setProperty("http.proxyPort", "1");
		assertEquals("写给远方的你", title(firstList(open(love)), 0));
	}

	@Test
	public void aCacheFileCutShortIsFetchedAgain() throws Exception {
		// A truncated XML file fails to parse, so the page is fetched from the site and the cache
		// file is written again in full.
		CacheUtils.writeTxt(cacheOf(love, 1), "<list><item title=");
		assertEquals("写给远方的你", title(firstList(open(love)), 0));
		assertEquals(3, CacheUtils.readSubCatelog(cacheOf(love, 1)).size());
	}

	@Test
	public void aFailedFetchStopsTheAnimationAndShowsNoRows() throws Exception {
		// A stored count of 1 opens one page at once. Category 2's page then yields no list, which
		// leaves the adapter unset and writes no cache file.
		RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit().putInt("pageSize2", 1).commit();
		CatelogActivity activity = open(category(2));
		ListView list = firstList(activity);
		assertNull(list.getAdapter());
		assertFalse(cacheOf(category(2), 1).exists());
	}

	static int navBarPixel(CatelogActivity activity, int page) {
		ImageView bar = (ImageView) activity.findViewById(R.id.iv_nav_bar);
		if (bar.getDrawable() == null) {
			return 0; // not drawn yet
		}
		Bitmap bitmap = ((BitmapDrawable) bar.getDrawable()).getBitmap();
		// Samples the middle of the page's half of the bar, treating it as two equal cells. For a
		// width of 200, page 0 reads x = 50 and page 1 reads x = 150.
		return bitmap.getPixel(bitmap.getWidth() / 2 * page + bitmap.getWidth() / 4, bitmap.getHeight() / 2);
	}

	@Test
	public void navBarMarksCachedPagesAndTheCurrentOne() throws Exception {
		final CatelogActivity activity = open(love);
		firstList(activity);
		// Page 2 is cached by a background load before it is ever shown.
		Sites.waitFor(() -> cacheOf(love, 2).exists());
		int grey = activity.getResources().getColor(R.color.LightGray);
		int current = activity.getResources().getColor(R.color.text_0);
		int white = activity.getResources().getColor(R.color.white);
		((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
		Sites.waitFor(() -> navBarPixel(activity, 1) == current);
		assertEquals(grey, navBarPixel(activity, 0));

		// With page 2's cache file gone, its cell turns white once the page change redraws the
		// bar. A cached page that is not current is grey.
		assertTrue(cacheOf(love, 2).delete());
		((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(0);
		Sites.waitFor(() -> navBarPixel(activity, 0) == current);
		assertEquals(white, navBarPixel(activity, 1));
	}

	@Test
	public void refreshDropsTheCachedPagesAndFetchesAgain() throws Exception {
		ArrayList<SubCatelog> old = new ArrayList<SubCatelog>();
		old.add(new SubCatelog("/old.html", "旧的一页", "", ""));
		CacheUtils.saveSubCatelog(old, cacheOf(love, 1));
		// A stored count of 7 and a stale page-1 cache set up old state. The refresh must drop
		// both and give the site's count of 2 and fresh titles.
		RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit().putInt("pageSize1", 7).commit();
		CatelogActivity activity = open(love);
		assertTrue(firstTitles(activity).contains("旧的一页"));

		activity.findViewById(R.id.iv_refresh).performClick();
		final ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		Sites.waitFor(() -> pager.getAdapter().getCount() == 2);
		ArrayList<String> titles = firstTitles(activity);
		assertTrue(titles.toString(), titles.contains("写给远方的你") && !titles.contains("旧的一页"));
		// The cache file of page 1 now holds the three fetched items in place of the single stale
		// one.
		assertEquals(3, CacheUtils.readSubCatelog(cacheOf(love, 1)).size());
	}

	@Test
	public void aRefreshWhoseCountFailsKeepsThePagesAndCanBeTriedAgain() throws Exception {
		// With 3 pages stored, a refresh of category 2 whose count fails must keep those 3 pages.
		RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit().putInt("pageSize2", 3).commit();
		final CatelogActivity activity = open(category(2));
		activity.findViewById(R.id.iv_refresh).performClick();
		// The refresh button being enabled again marks the refresh as over and ready to retry.
		Sites.waitFor(() -> activity.findViewById(R.id.iv_refresh).isEnabled());
		assertEquals(3, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
	}

	@Test
	public void aReturnFromAnArticleKeepsThePageShown() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CatelogActivity.class).putExtra("catelog", love);
		ActivityController<CatelogActivity> controller = Robolectric.buildActivity(CatelogActivity.class, intent).setup();
		final CatelogActivity activity = controller.get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		Sites.waitFor(() -> cacheOf(love, 2).exists());
		pager.setCurrentItem(1);
		// Runs the lifecycle of leaving for an article and coming back. The shown page and its
		// mark on the bar must survive it.
		controller.pause().stop().restart().start().resume().windowFocusChanged(true);
		assertEquals(1, pager.getCurrentItem());
		int current = activity.getResources().getColor(R.color.text_0);
		Sites.waitFor(() -> navBarPixel(activity, 1) == current);
	}

	@Test
	public void backButtonAndKeyLeaveWithTheSlide() throws Exception {
		CatelogActivity activity = open(love);
		activity.findViewById(R.id.iv_back).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(R.anim.view_move_right_show, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());

		activity = open(love);
		// True means the activity handled the back key itself.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(activity.isFinishing());
	}
}

/*
 * Robolectric tests of ContentActivity, the article pager opened from a list row. They cover the
 * title and page label following the page, text fetched, cached and drawn in the stored font size,
 * refresh and share on the shown page, and pictures downloaded through DownloadService into the
 * cache and saved through SaveDialog. setUp starts the test sites, finds the cache folder and
 * fills Commons.list with category 1's first list page, and tearDown settles pending work.
 */
package org.vv.loveletter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.vv.business.MD5Utils;
import org.vv.business.SDCardHelper;
import org.vv.data.CacheUtils;
import org.vv.data.Commons;
import org.vv.data.FetchParser2;
import org.vv.vo.Catelog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContentTest {
	Context app = RuntimeEnvironment.getApplication();
	Catelog love = CatelogTest.category(1);
	/**
	 * Ends with a separator, so hashed file names join straight onto it.
	 */
	String cache;

	@Before
	public void setUp() throws Exception {
		Sites.startDevice();
		cache = SDCardHelper.getCacheDir(app.getPackageName());
		Commons.list = new FetchParser2().getSubCatelog(love, 1);
	}

	@After
	public void tearDown() throws Exception {
		Sites.settle();
	}

	/** ContentActivity as CatelogFragment starts it. */
	ContentActivity open(int position) {
		Intent intent = new Intent(app, ContentActivity.class).putExtra("position", position).putExtra("catelog", love);
		return Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
	}

	static CustomTextView textOf(ContentActivity activity, int position) {
		// Reaches into the fragment kept for that page position to get its text view.
		return activity.mPageReferenceMap.get(position).tvContent;
	}

	static void waitForText(final ContentActivity activity, final int position, final String start) throws Exception {
		Sites.waitFor(() -> textOf(activity, position).getText().toString().startsWith(start));
	}

	/** Runs the DownloadService starts that the pages asked for, in order. */
	void runDownloads() {
		Intent intent;
		// Robolectric records startService calls without running them, so each recorded start is
		// built and run here in turn until none is left.
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
		}
	}

	@Test
	public void tappingARowOpensItsArticleAndTheTitleFollowsThePage() throws Exception {
		CatelogActivity list = CatelogTest.open(love);
		ListView lv = CatelogTest.firstList(list);
		// Tapping row 1 records a ContentActivity start, whose intent is then built into an
		// activity by hand.
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(3, Commons.list.size());
		ContentActivity activity = Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
		assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
		assertEquals("春天里的约定", ((TextView) activity.findViewById(R.id.tv_tip)).getText().toString());
		// The label is 1-based: position 1 of 3 items reads "2/3".
		assertEquals("2/3", ((TextView) activity.findViewById(R.id.tv_page)).getText().toString());
		((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2);
		assertEquals("第一次牵手", ((TextView) activity.findViewById(R.id.tv_tip)).getText().toString());
		assertEquals("3/3", ((TextView) activity.findViewById(R.id.tv_page)).getText().toString());
	}

	@Test
	public void textIsFetchedCachedAndShownInTheChosenFontSize() throws Exception {
		app.getSharedPreferences("config", 0).edit().putFloat("font_size", 22f).commit();
		ContentActivity activity = open(0);
		waitForText(activity, 0, "亲爱的，今天的风很轻");
		CustomTextView tv = textOf(activity, 0);
		// The font_size of 22 stored in config becomes the text size in pixels.
		assertEquals(22f, tv.getTextSize(), 0.01f);
		// ruled in the page's colour
		Bitmap bitmap = Bitmap.createBitmap(tv.getWidth(), tv.getHeight(), Bitmap.Config.ARGB_8888);
		tv.draw(new Canvas(bitmap));
		// The sample sits at the top padding plus 22 (the font size) plus 12, a point expected to
		// lie on the first ruled line.
		assertEquals(app.getResources().getColor(R.color.dark_blue), bitmap.getPixel(tv.getWidth() / 2, tv.getPaddingTop() + 22 + 12));
		// Article text is cached as the MD5 of its link plus ".dat".
		File dat = new File(cache + MD5Utils.toMd5(Commons.list.get(0).getNextUrl()) + ".dat");
		assertTrue(CacheUtils.readTxt(dat).startsWith("<p>亲爱的"));

		// read again from the cache, with no site to reach
		System.setProperty("http.proxyPort", "1");
		waitForText(open(0), 0, "亲爱的，今天的风很轻");
	}

	@Test
	public void refreshFetchesTheTextPastTheCache() throws Exception {
		// The cache is seeded with a stale text, which the first load shows before refresh
		// replaces it with the site's.
		CacheUtils.writeTxt(new File(cache + MD5Utils.toMd5(Commons.list.get(0).getNextUrl()) + ".dat"), "<p>旧的文字</p>");
		ContentActivity activity = open(0);
		waitForText(activity, 0, "旧的文字");
		activity.findViewById(R.id.iv_refresh).performClick();
		waitForText(activity, 0, "亲爱的");
	}

	@Test
	public void shareSendsTheTextWithBlankLinesBetweenParagraphs() throws Exception {
		ContentActivity activity = open(0);
		waitForText(activity, 0, "亲爱的");
		activity.findViewById(R.id.iv_share).performClick();
		// Share starts a chooser, so the text is read from the intent it wraps in EXTRA_INTENT.
		Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("亲爱的，今天的风很轻，我又想起了你。\n\n\n不论相隔多远，我的心一直在你身边。\n\n", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void afterARecreateShareAndRefreshReachTheRestoredPage() throws Exception {
		Intent intent = new Intent(app, ContentActivity.class).putExtra("position", 0).putExtra("catelog", love);
		ActivityController<ContentActivity> controller = Robolectric.buildActivity(ContentActivity.class, intent).setup();
		waitForText(controller.get(), 0, "亲爱的");
		// recreate builds a new activity from saved state. Refresh and share must then act on the
		// restored page without failing.
		ContentActivity activity = controller.recreate().get();
		waitForText(activity, 0, "亲爱的");
		activity.findViewById(R.id.iv_refresh).performClick();
		activity.findViewById(R.id.iv_share).performClick();
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void withoutTextShareSendsNothing() throws Exception {
		// Points the first article at a page the site lacks, so its load ends with no text.
		Commons.list.get(0).setNextUrl("http://www.jpww8.com/none.html");
		final ContentActivity activity = open(0);
		// The loading image going away marks the failed load as over before share is tried.
		Sites.waitFor(() -> activity.mPageReferenceMap.get(0).ivLoading.getVisibility() == View.GONE);
		activity.findViewById(R.id.iv_share).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void aPictureIsDownloadedAndShownUnderTheTextThenSaved() throws Exception {
		final ContentActivity activity = open(0);
		waitForText(activity, 0, "亲爱的");
		// Both pages are loaded before the queued picture downloads are run.
		waitForText(activity, 1, "那年春天");
		runDownloads();
		final ContentFragment page = activity.mPageReferenceMap.get(0);
		Sites.waitFor(() -> page.layoutImg.getVisibility() == View.VISIBLE);
		// Pictures are cached under the MD5 of their URL plus ".jpg".
		String imgName = MD5Utils.toMd5(page.imgUrl) + ".jpg";
		assertTrue(new File(cache + imgName).exists());
		assertTrue(page.ivLogo.getDrawable() != null);

		page.ivLogo.performClick();
		// The click on the picture opens SaveDialog, whose views are reached through the latest
		// dialog's decor view.
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		dialog.findViewById(R.id.btn_create_folder).performClick();
		((EditText) dialog.findViewById(R.id.et_folder_name)).setText("情书图片");
		dialog.findViewById(R.id.btn_create).performClick();
		// A made folder closes the form and redraws the list. populateItems lays out the list so
		// that the new row can be clicked.
		assertEquals(View.GONE, dialog.findViewById(R.id.ll_create_folder).getVisibility());
		ListView folders = (ListView) dialog.findViewById(R.id.lv_folder);
		shadowOf(folders).populateItems();
		int row = ((android.widget.ArrayAdapter<String>) folders.getAdapter()).getPosition("情书图片");
		folders.performItemClick(folders.getChildAt(row), row, row);
		File folder = new File(((TextView) dialog.findViewById(R.id.tv_path)).getText().toString());
		assertEquals("情书图片", folder.getName());
		dialog.findViewById(R.id.btn_save).performClick();
		Sites.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// The saved file is named by the part of the URL after its last slash, not by the hashed
		// cache name.
		File saved = new File(folder, page.imgUrl.substring(page.imgUrl.lastIndexOf('/') + 1));
		assertTrue(saved.exists());
		// Saving moves the picture, so the cached copy is gone afterwards.
		assertFalse(new File(cache + imgName).exists());
		assertEquals("已保存到 " + saved.getPath(), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void offlineACachedPictureIsPicked() throws Exception {
		// The cache gets an empty cached.jpg, and a null active network is the case
		// NetworkDetector.detect reports as not connected.
		assertTrue(new File(cache + "cached.jpg").createNewFile());
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		Robolectric.buildService(DownloadService.class, new Intent().putExtra("imgUrl", "http://tupian.qqjay.com/u/love/love1.jpg"))
				.create().startCommand(0, 1);
		Sites.waitFor(() -> !shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
		// The picked name arrives in the broadcast's imgName extra.
		assertEquals("cached.jpg", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getStringExtra("imgName"));
	}

	@Test
	public void withNoCacheFolderNoPictureIsSentAndNothingFails() throws Exception {
		File noFolder = File.createTempFile("sdcard", "");
		// External storage is pointed below a plain file, so the cache folder can't be made there.
		ShadowEnvironment.setExternalStorageDirectory(new File(noFolder, "sd").toPath());
		final Throwable[] failed = new Throwable[1];
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// Any exception thrown on another thread is recorded here so the test can assert that none
		// happened.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> failed[0] = e);
		try {
			Intent intent = new Intent().putExtra("imgUrl", "http://tupian.qqjay.com/u/love/none.jpg");
			// The service runs once online and once offline, with the cache folder missing both
			// times.
			Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
			ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
			shadowOf(cm).setActiveNetworkInfo(null);
			Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
			Sites.settle();
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		assertNull(failed[0]);
		// No broadcast means no picture was announced.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
	}

	@Test
	public void withPicturesOffNoneIsAskedFor() throws Exception {
		// Setting image_mode to false in config turns pictures off.
		app.getSharedPreferences("config", 0).edit().putBoolean("image_mode", false).commit();
		waitForText(open(0), 0, "亲爱的");
		// The text still loads, but no DownloadService start is recorded.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
	}
}

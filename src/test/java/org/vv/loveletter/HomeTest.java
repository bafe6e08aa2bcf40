/*
 * Drives the home screen and its neighbours under Robolectric. Each test builds an activity only
 * after Sites.startDevice has pointed HTTP at the local site server and mounted external storage.
 * It then clicks views or dialog buttons and reads what the shadows recorded: started intents, the
 * latest toast or dialog, and log entries. The static helpers are package-visible, and Start
 * reuses iconsLoaded. tearDown waits for worker threads, so icon loading started in one test
 * cannot reach into the next.
 */
package org.vv.loveletter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.vv.data.CatelogLoader;
import org.vv.data.Commons;
import org.vv.vo.Catelog;
import org.vv.vo.SubCatelog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/** MainActivity as it runs under another package name. */
	public static class Repackaged extends MainActivity {
		/**
		 * Reporting a package name other than the real one makes MainActivity show its warning
		 * dialog and leave the grid without an adapter, as underAnotherPackageOnlyTheWarningShows
		 * checks.
		 */
		@Override
		public String getPackageName() {
			return "com.example.copy";
		}
	}

	/**
	 * Gives the resource id the cell's drawable was inflated from, through the shadow. The grid
	 * must already have a laid-out child at that position, or getChildAt returns null.
	 */
	static int iconOf(GridView grid, int position) {
		ImageView icon = (ImageView) grid.getChildAt(position).findViewById(R.id.iv_logo);
		return shadowOf(icon.getDrawable()).getCreatedFromResId();
	}

	/**
	 * False while any cell still shows the loading placeholder. It is also false while the grid
	 * has no children, so waitFor cannot succeed before layout.
	 */
	static boolean iconsLoaded(GridView grid) {
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (iconOf(grid, i) == R.drawable.loading) {
				return false;
			}
		}
		return grid.getChildCount() > 0;
	}

	MainActivity main;

	/**
	 * The server, the proxy properties and the mounted card must exist before setup() runs
	 * onCreate, which reads them.
	 */
	@Before
	public void setUp() throws Exception {
		Sites.startDevice();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@After
	public void tearDown() throws Exception {
		Sites.settle();
	}

	@Test
	public void gridShowsEveryCategoryWithItsIconAfterThePlaceholder() throws Exception {
		final GridView grid = (GridView) main.findViewById(R.id.gv_catelog);
		ArrayList<Catelog> catelogs = new CatelogLoader().getCatelog();
		assertEquals(catelogs.size(), grid.getChildCount());
		// Right after setup the first cell still shows the placeholder, because icons arrive from
		// worker threads.
		assertEquals(R.drawable.loading, iconOf(grid, 0));
		// waitFor idles the main looper so the workers' posted icon updates are applied.
		Sites.waitFor(() -> iconsLoaded(grid));
		for (int i = 0; i < catelogs.size(); i++) {
			assertEquals(catelogs.get(i).getName(), ((TextView) grid.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
			assertEquals(catelogs.get(i).getImgId(), iconOf(grid, i));
		}
	}

	@Test
	public void offlineWarnsThatOnlyTheCacheCanBeRead() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the activity built next takes its offline branch.
		shadowOf(cm).setActiveNetworkInfo(null);
		MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("网络没有开启，只能浏览缓存内容", ShadowToast.getTextOfLatestToast());
		// Even offline the adapter still holds 24 categories, because the list comes from
		// CatelogLoader and not from the network.
		assertEquals(24, ((GridView) offline.findViewById(R.id.gv_catelog)).getAdapter().getCount());
	}

	@Test
	public void underAnotherPackageOnlyTheWarningShows() {
		Repackaged copy = Robolectric.buildActivity(Repackaged.class).setup().get();
		assertEquals("此应用已被第三方修改，请重新下载正确的版本",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(((GridView) copy.findViewById(R.id.gv_catelog)).getAdapter());
	}

	@Test
	public void shareOffersTheAppToOthers() {
		main.findViewById(R.id.iv_share).performClick();
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real share intent in EXTRA_INTENT, so the text is read from that
		// inner intent.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("我正在使用【情书大全】,你也来试试吧", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	/** Back, then a button of the exit dialog. */
	static AlertDialog leave(Activity activity, int button) {
		// Back opens the exit dialog instead of finishing.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		// Idling runs the work the button posted (finish, startActivity, toast) before the caller
		// asserts.
		shadowOf(activity.getMainLooper()).idle();
		return dialog;
	}

	@Test
	public void backAsksBeforeLeaving() {
		AlertDialog dialog = leave(main, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing() || main.isFinishing());
		leave(main, DialogInterface.BUTTON_NEUTRAL);
		assertEquals("market://details?id=org.vv.loveletter", shadowOf(main).getNextStartedActivity().getDataString());
		// with no store app to open it
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// With checkActivities on, startActivity throws when nothing resolves the market URI, so
		// the app falls back to a toast.
		leave(main, DialogInterface.BUTTON_NEUTRAL);
		assertEquals("没有找到应用市场", ShadowToast.getTextOfLatestToast());
		// Leaving comes last, because after this button the activity is finishing.
		leave(main, DialogInterface.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
	}

	@Test
	public void optionsMenuHoldsSettings() {
		RoboMenu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		assertEquals("设置", menu.findItem(R.id.action_settings).getTitle().toString());
	}

	@Test
	public void settingsAndCategoriesOpenTheirScreens() {
		main.findViewById(R.id.iv_settings).performClick();
		assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		GridView grid = (GridView) main.findViewById(R.id.gv_catelog);
		// Position 10 carries the catalog with id 11, so this click checks that the intent holds
		// the clicked item and not a neighbour.
		grid.performItemClick(grid.getChildAt(10), 10, 10);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(CatelogActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(11, ((Catelog) intent.getSerializableExtra("catelog")).getId());
	}

	static Intent[] screens() {
		Context app = RuntimeEnvironment.getApplication();
		Catelog catelog = new CatelogLoader().getCatelog().get(0);
		// Commons.list is static state that ContentActivity reads, so it is reset to one entry
		// each time the intents are built.
		Commons.list = new ArrayList<SubCatelog>();
		Commons.list.add(new SubCatelog("/love/qingshudaquan/101.html", "写给远方的你", "", ""));
		return new Intent[] { new Intent(app, MainActivity.class), new Intent(app, SettingActivity.class),
				new Intent(app, CatelogActivity.class).putExtra("catelog", catelog),
				new Intent(app, ContentActivity.class).putExtra("catelog", catelog) };
	}

	@Test
	public void nightModeCoversEveryScreen() throws Exception {
		for (boolean night : new boolean[] { true, false }) {
			// commit writes synchronously, so the activity built next reads the new night_mode
			// value in onCreate.
			RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit().putBoolean("night_mode", night).commit();
			for (Intent intent : screens()) {
				Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
				Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
				assertEquals(screen.getName(), night ? View.VISIBLE : View.GONE, activity.findViewById(R.id.ll_night).getVisibility());
			}
		}
	}

	@Test
	public void aboutOneStartInEightAsksForAnAdThatNeverShows() throws Exception {
		for (Intent intent : screens()) {
			Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			ShadowLog.clear();
			int starts = 0;
			// Only create() runs, over and over, until the ad's loadAd logs under Ads, capped at
			// 200 starts; if no start logs, the count below is 0 and the test fails.
			while (ShadowLog.getLogsForTag("Ads").isEmpty() && starts < 200) {
				Robolectric.buildActivity(screen, intent).create();
				starts++;
			}
			// Exactly one entry, because the loop stops at the first. No dialog follows, since the
			// ad load reports a failure and show is never reached.
			assertEquals(screen.getName(), 1, ShadowLog.getLogsForTag("Ads").size());
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
		}
	}
}

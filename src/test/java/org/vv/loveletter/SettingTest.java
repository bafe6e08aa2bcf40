/*
 * Checks SettingActivity's three settings under Robolectric against the shared "config"
 * preferences. It builds the activity after Sites.startDevice and drags the seek bar, clicks the
 * checkboxes and answers the clear-cache dialog. It then reads back the preferences, the static
 * Commons.FONT_SIZE, the overlay visibility and the files left in the cache folder.
 */
package org.vv.loveletter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.vv.business.SDCardHelper;
import org.vv.data.Commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
	SettingActivity activity;
	SharedPreferences config;

	@Before
	public void setUp() throws Exception {
		Sites.startDevice();
		activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// Mode 0 opens the same private "config" file the activity writes.
		config = activity.getSharedPreferences("config", 0);
	}

	@Test
	public void fontSizeIsPreviewedWhileDraggingAndStoredOnRelease() {
		SeekBar bar = (SeekBar) activity.findViewById(R.id.skb_progress);
		// The bar starts at 50 when no font_size is stored yet.
		assertEquals(50, bar.getProgress());
		bar.setProgress(75);
		// Dragging to 75 shows a 20.5 preview size at once, but nothing is stored until the touch
		// ends.
		assertEquals(20.5f, ((TextView) activity.findViewById(R.id.tv_font_size)).getTextSize(), 0.01f);
		assertFalse(config.contains("font_size"));
		// Calling the listener directly stands in for lifting the finger, which stores the size in
		// both places.
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		assertEquals(20.5f, config.getFloat("font_size", 0), 0.01f);
		assertEquals(20.5f, Commons.FONT_SIZE, 0.01f);
	}

	@Test
	public void nightAndPictureModesAreStored() {
		activity.findViewById(R.id.ckb_night_mode).performClick();
		assertTrue(config.getBoolean("night_mode", false));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_night).getVisibility());
		activity.findViewById(R.id.ckb_image_mode).performClick();
		// The default of true in getBoolean means false can only come from the click.
		assertFalse(config.getBoolean("image_mode", true));
	}

	AlertDialog clear(int button) {
		activity.findViewById(R.id.iv_clear_resource).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		// Idling lets the work posted by the dialog, such as the deletion and the toast, finish
		// before the asserts.
		shadowOf(activity.getMainLooper()).idle();
		return dialog;
	}

	@Test
	public void clearingTheCacheAsksFirst() throws Exception {
		File dir = new File(SDCardHelper.getCacheDir(activity.getPackageName()));
		// createNewFile returns true only if the file did not exist, so the folder holds exactly
		// this file.
		assertTrue(new File(dir, "a.xml").createNewFile());
		clear(DialogInterface.BUTTON_POSITIVE);
		// The positive button leaves the file in place; only the negative one clears the cache, as
		// the next two checks show.
		assertEquals(1, dir.list().length);
		clear(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(0, dir.list().length);
		assertEquals("已清除所有缓存", ShadowToast.getTextOfLatestToast());
	}
}

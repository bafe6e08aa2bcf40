/*
 * Launches MainActivity as the home screen at 360×640 dp with native graphics, so the drawing is
 * real. It waits until every grid icon has left its placeholder, prints each cell's name and
 * renders the window's decor view into target/home.png. It relies on Sites for the server, the
 * proxy and the storage, and on HomeTest.iconsLoaded for the wait.
 */
package org.vv.loveletter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): launches MainActivity in Robolectric, its host, as Android does, waits for
 * the icons, prints the names the grid shows and writes the screen to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Start {
	@Test
	public void start() throws Exception {
		Sites.startDevice();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final GridView grid = (GridView) activity.findViewById(R.id.gv_catelog);
		Sites.waitFor(() -> HomeTest.iconsLoaded(grid));
		// Advancing the clock one more second runs any delayed posts, so the capture shows the
		// settled screen.
		shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
		for (int i = 0; i < grid.getChildCount(); i++) {
			System.out.println(((TextView) grid.getChildAt(i).findViewById(R.id.tv_name)).getText());
		}
		View screen = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, which the qualifiers fix at 360×640 dp.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File("target/home.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + png.getAbsolutePath());
	}
}

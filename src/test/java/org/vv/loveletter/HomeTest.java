package org.vv.loveletter;

import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.vv.data.CatelogLoader;
import org.vv.vo.Catelog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	static int iconOf(GridView grid, int position) {
		ImageView icon = (ImageView) grid.getChildAt(position).findViewById(R.id.iv_logo);
		return shadowOf(icon.getDrawable()).getCreatedFromResId();
	}

	static boolean iconsLoaded(GridView grid) {
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (iconOf(grid, i) == R.drawable.loading) {
				return false;
			}
		}
		return grid.getChildCount() > 0;
	}

	@Before
	public void setUp() throws Exception {
		Sites.startDevice();
	}

	@Test
	public void gridShowsEveryCategoryWithItsIconAfterThePlaceholder() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final GridView grid = (GridView) activity.findViewById(R.id.gv_catelog);
		java.util.ArrayList<Catelog> catelogs = new CatelogLoader().getCatelog();
		assertEquals(catelogs.size(), grid.getChildCount());
		assertEquals(R.drawable.loading, iconOf(grid, 0));
		Sites.waitFor(() -> iconsLoaded(grid));
		for (int i = 0; i < catelogs.size(); i++) {
			assertEquals(catelogs.get(i).getName(), ((android.widget.TextView) grid.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
			assertEquals(catelogs.get(i).getImgId(), iconOf(grid, i));
		}
	}
}

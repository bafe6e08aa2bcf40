package org.vv.loveletter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 自定义控件,使GridView高度自适应
 */
public class CustomGridView extends GridView {
	/**
	 * 自定义控件,使GridView高度自适应
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public CustomGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 自定义控件,使GridView高度自适应
	 * @param context
	 * @param attrs
	 */
	public CustomGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 自定义控件,使GridView高度自适应
	 * @param context
	 */
	public CustomGridView(Context context) {
		super(context);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		//高度测量规格
		int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// An AT_MOST height of MAX_VALUE >> 2 lets the grid measure all rows instead of scrolling,
		// so it can sit inside a scrolling parent. The shift keeps the size within the 30 bits
		// that MeasureSpec leaves beside its mode bits.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}

/*
 * A TextView that draws a horizontal rule under each of its text lines, in a colour set through
 * setLineColor, and then draws the text itself over the rules.
 */
package org.vv.loveletter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * TextView 来画分割线
 * 
 * 
 */
public class CustomTextView extends TextView {

	private int colorResId;

	public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomTextView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = this.getPaint();
		// setLineColor must supply a colour resource id before the first draw, because the default
		// of 0 fails the resource lookup.
		paint.setColor(getResources().getColor(colorResId));
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(2);

		int lineHeight = this.getLineHeight();
		int start = this.getPaddingTop();
		int x = this.getPaddingLeft();
		// 第一行的位置要加上字体高度
		float fontSize = this.getTextSize();
		this.setGravity(Gravity.LEFT | Gravity.TOP);
		// The first rule lies one font size below the top padding and then 12 more, e.g. padding
		// 10 and size 40 put it at y = 62.
		start += fontSize;

		for (int i = 0; i < this.getLineCount(); i++) {
			canvas.drawLine(x, start + 12, getRight() - x, start + 12, paint);

			// 这里是一行的结束,要下行了,所以叠加一行的行高
			start += lineHeight;
		}
		canvas.translate(0, 0);
		// The rules are drawn before super.onDraw so the text is painted over them.
		super.onDraw(canvas);
	}

	/**
	 * 设置画线颜色
	 * 
	 * @param colorResId
	 */
	public void setLineColor(int colorResId) {
		this.colorResId = colorResId;
	}

}

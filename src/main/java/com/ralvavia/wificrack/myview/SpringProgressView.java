package com.ralvavia.wificrack.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Horizontal bar filled to currentCount / maxCount. */
public class SpringProgressView extends View {
	private float maxCount = 100;
	private float currentCount;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SpringProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMaxCount(float maxCount) {
		this.maxCount = maxCount;
		invalidate();
	}

	public void setCurrentCount(float currentCount) {
		this.currentCount = Math.max(0, Math.min(currentCount, maxCount));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setColor(0xFFDDDDDD);
		canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
		paint.setColor(0xFF43A047);
		if (maxCount > 0)
			canvas.drawRect(0, 0, getWidth() * currentCount / maxCount, getHeight(), paint);
	}
}

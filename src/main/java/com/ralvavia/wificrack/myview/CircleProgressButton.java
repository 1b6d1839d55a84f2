/*
 * Draws a circular arc whose sweep is progress divided by maxProgress, and whose colour steps
 * through three bands set by the thresholds; it can also animate that progress by itself.
 * setThresholds stores the bands and alternately starts and pauses a ProgressTimer, whose
 * java.util.Timer runs a JitterTask every 50 ms on a background thread, posting a random increment
 * to a Handler. The handler adds each increment to a running total, calls setProgress, forwards a
 * whole percentage to two static handlers when they exist, and calls complete() once the total
 * reaches maxProgress. While animating, maxProgress is replaced by a larger tick-based value, and
 * complete() restores the saved one.
 */
package com.ralvavia.wificrack.myview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.ralvavia.wificrack.activity.WifiBoostFragment;
import com.ralvavia.wificrack.activity.WifiStrongActivity;
import com.wifi.passkey.R;

import java.util.Timer;
import java.util.TimerTask;

public class CircleProgressButton extends View
{


	/**
	 * Owns the timer thread; onDetachedFromWindow cancels it and start() builds a new one.
	 */
	private ProgressTimer progressTimer;
	private ArcPainter painter;
	private int progress;
	private Drawable background;
	private boolean animating;
	/**
	 * Read by setThresholds to choose between starting and pausing; pause() and complete() also
	 * write it.
	 */
	private boolean paused;
	private int maxProgress;
	/**
	 * Read by start(); zero or less makes start() change the colour but schedule nothing.
	 */
	private int animSeconds;
	/**
	 * Fractions in the same 0..1 scale as progress / maxProgress; they bound the colour bands in
	 * onDraw and the jitter bands in JitterTask.
	 */
	private float lowThreshold;
	private float midThreshold;
	private float highThreshold;
	private OnStateChangeListener listener;
	private boolean callbackEnabled;
	
	private void initComponents()
	{
		animating = false;
		paused = false;
		callbackEnabled = false;
		this.painter = new ArcPainter();
		this.progressTimer = new ProgressTimer();
		this.maxProgress = 100;
		this.progress = 0;		
	}
	public CircleProgressButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		initComponents();

		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressButton);
		maxProgress = typedArray.getInteger(R.styleable.CircleProgressButton_maxProgress, 100);
		boolean filled = typedArray.getBoolean(R.styleable.CircleProgressButton_filled, true);
		int strokeWidth = typedArray.getInt(R.styleable.CircleProgressButton_strokeWidth, 20);

		painter.setFilled(filled);
		// A filled disc keeps stroke width 0, so updateBounds then insets by margin or padding
		// alone.
		if (!filled)
			painter.setStrokeWidth(strokeWidth);

		final int paintColor = typedArray.getColor(R.styleable.CircleProgressButton_paintColor, 0xFFEF100A);
		Log.i("", "paintColor = " + Integer.toHexString(paintColor));
		painter.setColor(paintColor);

		painter.margin = typedArray.getInt(R.styleable.CircleProgressButton_margin, 0);

		typedArray.recycle();
	}

	/**
	 * 使用一个毫秒定时器模拟平滑的进度上升
	 */
	class ProgressTimer
	{
		public Handler handler = null;
		public Timer timer = null;
		public JitterTask jitterTask = null;
		public boolean running;
		public int savedMax;
		public int interval;
		private int durationSeconds;
		public float currentProgress;

		
		
		public ProgressTimer()
		{
			animating = false;
			timer = new Timer();
			savedMax = 0;
			interval = 50;
			currentProgress = 0;
			// Handler() with no looper binds to the looper of the thread that builds the view, so
			// handleMessage can touch the view while JitterTask runs on the timer thread.
			handler = new Handler()
			{
				@Override
				public void handleMessage(Message msg)
				{
					if (msg.what != 16)
						return;
					// Ticks still queued when pause() or complete() cleared running are dropped
					// here.
					if (!running)
						return;
					currentProgress += Float.parseFloat(msg.obj.toString());
					// setProgress clamps the cast total into 0..maxProgress, so the field can stay
					// below currentProgress at the end.
					outerButton().setProgress((int) currentProgress);
					// 发送消息给 显示Activity
					float progress =((float)CircleProgressButton.this.progress)/ CircleProgressButton.this.maxProgress;
					if (null != WifiStrongActivity.boostHandler) {
						Message m = WifiStrongActivity.boostHandler
								.obtainMessage();
						m.what = 1;
						m.obj = (int) (progress * 100);
						m.sendToTarget();
					}
					if (null != WifiBoostFragment.handler) {
						Message m = WifiBoostFragment.handler
								.obtainMessage();
						m.what = 1;
						m.obj = (int) (progress * 100);
						m.sendToTarget();
					}

					
					// maxProgress is still the enlarged value here; complete() restores savedMax
					// and forces 100, then the total restarts at 0 for the next run.
					if (currentProgress >= outerButton().maxProgress)
					{
						complete();
						currentProgress = 0f;
						// complete() has just cleared animating, so the listener is reached
						// whenever callbackEnabled is set, and it receives true.
						if (outerButton().callbackEnabled && !animating)
							listener.onStateChanged(CircleProgressButton.this, !animating);
					}
				}
			};
		}

		class JitterTask extends TimerTask
		{
			private double ampLow;
			private double ampMid;
			private double ampHigh;
			private double ampTop;

			/**
			 * Each amplitude is drawn once per task from [0.75, 4.75), so every new task gives new
			 * speeds for the four bands.
			 */
			public JitterTask()
			{
				double max = 4;
				double min = 0.75;
				ampLow = Math.random() * max + min;
				ampMid = Math.random() * max + min;
				ampHigh = Math.random() * max + min;
				ampTop = Math.random() * max + min;

			}

			@Override
			public void run()
			{
				double jitterValue = 0f;
				// Read on the timer thread. A percent equal to lowThreshold falls in the first
				// band; with thresholds 0.3, 0.6 and 0.9, a percent of 0.5 gives a random
				// increment below ampMid.
				float percent = (float) progress / (float) maxProgress;
				if (percent <= lowThreshold)
				{
					jitterValue = (float) Math.random() * ampLow;
				}
				else if (percent > lowThreshold && percent < midThreshold)
				{
					jitterValue = (float) Math.random() * ampMid;
				}
				else if (percent >= midThreshold && percent < highThreshold)
				{
					jitterValue = (float) Math.random() * ampHigh;
				}
				else if (percent >= highThreshold)
				{
					jitterValue = (float) Math.random() * ampTop;
				}
				Message msg = handler.obtainMessage(16);
				// Boxed as a Float; handleMessage parses it back from its string form.
				msg.obj = (float) jitterValue;
				msg.sendToTarget();
			}
		}
		// 模拟一个毫秒精度的定时器来控制进度变化
		public synchronized void start()
		{
			// animSeconds is read at each start, so setAnimSeconds must be called before
			// setThresholds to take effect.
			setDuration(animSeconds);
			// 开始进度条高亮效果
			outerButton().painter.progressPaint.setColor(0xFFEF100A);

			if (durationSeconds <= 0)
				return;

			// Both may be null after onDetachedFromWindow or pause(); a cancelled TimerTask cannot
			// be scheduled again, so a fresh JitterTask is needed.
			if (timer == null)
				timer = new Timer();
			if (jitterTask == null)
				jitterTask = new JitterTask();
			running = true;
			animating = true;
			// The max in force is saved before it is replaced. 2500 / 50 is 50 units per second of
			// duration, so 10 seconds gives a max of 500.
			savedMax = outerButton().maxProgress;
			outerButton().maxProgress = 2500 / interval * durationSeconds;
			if (timer != null && jitterTask != null)
			{
				timer.schedule(jitterTask, interval, interval);
			}
		}

		// 暂停进度条并保持当前进度
		public synchronized void pause()
		{
			running = false;
			animating = false;
			paused = true;
			// Keeps the running total; the timer thread stays alive with no task scheduled.
			outerButton().setProgress((int) currentProgress);
			if (jitterTask != null)
			{
				jitterTask.cancel();
				jitterTask = null;
			}
		}

		// 完成操作，把进度条直接变为100%
		public synchronized void complete()
		{
			running = false;
			animating = false;
			paused = false;
			outerButton().maxProgress = savedMax;
			// savedMax is restored first, so setProgress(100) is clamped against it and not
			// against the enlarged max.
			currentProgress = 100f;
			outerButton().setProgress(100);

			if (jitterTask != null)
			{
				jitterTask.cancel();
				jitterTask = null;
			}
		}

		public void setDuration(int seconds)
		{
			durationSeconds = seconds;
		}

		// Return the outer class instance
		final CircleProgressButton outerButton()
		{
			return CircleProgressButton.this;
		}

	}

	/**
	 * 画笔类，封装了画背景和进度的Paint
	 * 
	 * @see android.graphics.Paint
	 * 
	 */
	class ArcPainter
	{
		public boolean filled = true;
		public int margin = 0;
		public int strokeWidth = 0;
		public int color = 0xFFEF100A;
		public Paint progressPaint;
		public Paint backgroundPaint;
		
		public RectF bounds = new RectF();
		/**
		 * Android angles run clockwise from three o'clock, so -90 starts the arc at twelve
		 * o'clock.
		 */
		public int startAngle = -90;

		/**
		 * Insets by half the stroke so a stroked ring stays inside the view: width 200, margin 10
		 * and stroke 20 give a left of 20 and a right of 180. A nonzero margin replaces the
		 * padding entirely.
		 */
		public void updateBounds(int w, int h)
		{
			/**
			 * 圆弧外框的四个边界
			 */
			if (margin != 0)
			{
				bounds.set(margin + strokeWidth / 2, margin + strokeWidth / 2, w - margin - strokeWidth / 2, h - margin - strokeWidth / 2);
			}
			else
			{
				int paddingLeft = CircleProgressButton.this.getPaddingLeft();
				int paddingRight = CircleProgressButton.this.getPaddingRight();
				int paddingTop = CircleProgressButton.this.getPaddingTop();
				int paddingBottom = CircleProgressButton.this.getPaddingBottom();

				bounds.set(paddingLeft + strokeWidth / 2, paddingTop + strokeWidth / 2, w - paddingRight - strokeWidth / 2, h - paddingBottom - strokeWidth / 2);
			}
		}

		public ArcPainter()
		{
			progressPaint = new Paint();
			progressPaint.setAntiAlias(true);
			progressPaint.setStyle(Paint.Style.FILL);
			progressPaint.setStrokeWidth(strokeWidth);
			progressPaint.setColor(color);

			backgroundPaint = new Paint();
			backgroundPaint.setAntiAlias(true);
			backgroundPaint.setStyle(Paint.Style.FILL);
			backgroundPaint.setStrokeWidth(strokeWidth);
			// Transparent, so the background circle shows nothing unless this colour is changed.
			backgroundPaint.setColor(Color.TRANSPARENT);
		}

		public void setFilled(boolean filled)
		{
			this.filled = filled;
			if (filled)
			{
				progressPaint.setStyle(Paint.Style.FILL);
				backgroundPaint.setStyle(Paint.Style.FILL);
			}
			else
			{
				progressPaint.setStyle(Paint.Style.STROKE);
				backgroundPaint.setStyle(Paint.Style.STROKE);
			}
		}

		public void setColor(int color)
		{
			progressPaint.setColor(color);
		}

		public void setStrokeWidth(int width)
		{
			strokeWidth = width;
			progressPaint.setStrokeWidth(width);
			backgroundPaint.setStrokeWidth(width);
		}
	}

	/**
	 * 主绘制函数
	 */
	@Override
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		// The full background circle is drawn only when the view has no background drawable, which
		// onMeasure caches.
		if (background == null)
			canvas.drawArc(painter.bounds, 0f, 360f, painter.filled, painter.backgroundPaint);

		float percent = (float) progress / (float) maxProgress;
		float sweepAngle = percent * 360;
		// At or below lowThreshold the colour is left as it was: red after start(), or the
		// attribute colour before. A percent of 0.5 sweeps 180 degrees.
		if (percent > lowThreshold && percent < midThreshold)
		{
			painter.progressPaint.setColor(0xFFEF760A);
		}
		else if (percent >= midThreshold && percent < highThreshold)
		{
			painter.progressPaint.setColor(0xFFEFD70B);
		}
		else if (percent >= highThreshold)
		{
			painter.progressPaint.setColor(0xFF1CF217);
		}

		canvas.drawArc(painter.bounds, painter.startAngle, sweepAngle, painter.filled, painter.progressPaint);

		// Requesting another draw from onDraw keeps the view redrawing every frame, so the arc
		// follows the timer without extra calls.
		postInvalidate();
	}

	/**
	 * 测量控件大小
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// A background drawable sets the size: its minimum width and height go to resolveSize,
		// which lets an exact spec override them.
		background = this.getBackground();
		if (background != null)
		{
			width = background.getMinimumWidth();
			height = background.getMinimumHeight();
		}

		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	/**
	 * View框体大小改变的时候
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		painter.updateBounds(w, h);
	}

	/**
	 * Set the property of this progress view
	 * 
	 */
	public synchronized void setProgress(int progress)
	{
		this.progress = progress;
		if (this.progress < 0)
			this.progress = 0;
		if (this.progress > maxProgress)
			this.progress = maxProgress;

		// postInvalidate may be called from any thread.
		this.postInvalidate();
	}

	/**
	 * The view is gone: its timer thread ends, and start() makes a new one if it comes back.
	 */
	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		if (progressTimer.timer != null)
			progressTimer.timer.cancel();
		progressTimer.timer = null;
		progressTimer.jitterTask = null;
	}

	public void setAnimSeconds(int seconds)
	{
		animSeconds = seconds;
	}

	public void setThresholds(float lowThreshold, float midThreshold, float highThreshold)
	{
		this.lowThreshold = lowThreshold;
		this.midThreshold = midThreshold;
		this.highThreshold = highThreshold;
		// Calls alternate. With paused false the timer starts and the flag flips to true; the next
		// call pauses, and since pause() sets true, the flip leaves it false. complete() also
		// clears it, so the following call starts.
		if (!paused)
			progressTimer.start();
		else
			progressTimer.pause();
		paused = !paused;
	}
	
	public interface OnStateChangeListener
	{
		public void onStateChanged(CircleProgressButton button, boolean isAnimating);
	}

	
}

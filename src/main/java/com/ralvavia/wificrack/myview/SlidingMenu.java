/*
 * Hosts a content view over optional left and right menus, and opens a menu by scrolling the
 * content sideways: a scrollX of minus the left width shows the left menu, and plus the right
 * width shows the right one. A Scroller animates programmatic moves, which computeScroll applies.
 * onInterceptTouchEvent decides when a horizontal drag begins, and onTouchEvent follows the
 * finger, then settles on release by velocity or by the halfway point. A screen-sized shadow layer
 * moves 20 pixels behind the content, and open or closed states are posted to a static handler as
 * message 9 with a boolean.
 */
package com.ralvavia.wificrack.myview;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.ralvavia.wificrack.activity.WifiHomeActivity;
import com.wifi.passkey.R;

public class SlidingMenu extends RelativeLayout


{
	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private Context context;
	private int screenWidth, screenHeight;

	private View leftMenu;
	private View rightMenu;

	private View contentView;
	private RelativeLayout shadowContainer;
	private Scroller scroller;

	private int touchSlop;
	private float lastX, lastY;
	private boolean dragging;
	private VelocityTracker velocityTracker;

	/**
	 * Both widths are 0 until the menu is set and laid out.
	 */
	private int rightWidth() {
		return (rightMenu == null) ? 0 : rightMenu.getWidth();
	}

	private int leftWidth() {
		return (leftMenu == null) ? 0 : leftMenu.getWidth();
	}

	/**
	 * Enable flags in force before toggleLeftMenu opened the left menu; they are restored when it
	 * closes.
	 */
	private boolean savedLeftEnabled = true, savedRightEnabled = false;
	private void init(Context context) {
		dragging = true;
		this.context = context;
		shadowContainer = new RelativeLayout(context); // 白色阴影产生的容器
		scroller = new Scroller(this.getContext());
		touchSlop = ViewConfiguration.get(this.getContext())
				.getScaledTouchSlop(); // 最小滑动距离

		// The context must be an Activity, since the screen size is read through its window.
		Display display = ((Activity) context).getWindow().getWindowManager()
				.getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				screenWidth, screenHeight); // 产生一个屏幕大小的布局参数
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		shadowContainer.setLayoutParams(layoutParams);
	}

	public boolean menuOpened = false;
	private boolean rightMenuOpened = false;
	private void notifyMenuState(boolean state) {
		if (null != WifiHomeActivity.uiHandler) {
			Message msg = WifiHomeActivity.uiHandler.obtainMessage();
			msg.what = 9;
			msg.obj = state;
			msg.sendToTarget();
		}
	}

	@Override
	public void computeScroll() {
		if (!scroller.isFinished()) {
			if (scroller.computeScrollOffset()) {
				int oldX = contentView.getScrollX();
				int oldY = contentView.getScrollY();
				int x = scroller.getCurrX();
				int y = scroller.getCurrY();

				// The content and shadow are moved only when the position changed; invalidate
				// keeps computeScroll running each frame until the scroller finishes.
				if (oldX != x || oldY != y) {
					if (contentView != null) {
						contentView.scrollTo(x, y);
						if (x < 0) {
							// At x = -240 the shadow sits at -220, leaving a 20-pixel strip of it
							// beside the content's edge.
							shadowContainer.scrollTo(x + 20, y);
						} else {
							shadowContainer.scrollTo(x - 20, y);
						}
					}

				}
				invalidate();
			}
		}
	}

	private boolean leftEnabled = true, rightEnabled = false;
	/**
	 * These flags decide which way drags may open; when both are set, MOVE checks only the left
	 * side.
	 */
	public void setMenuEnabled(boolean left, boolean right) {
		leftEnabled = left;
		rightEnabled = right;
	}

	public void setContent(View view) {
		LayoutParams layout = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT); //内容布局
		
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				screenWidth, screenHeight); // 产生一个屏幕大小的布局参数
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		View v = new View(context);
		v.setBackgroundDrawable(getResources().getDrawable(R.drawable.shade_bg));
		// The shadow is added before the content, so the content draws over it.
		shadowContainer.addView(v, layoutParams); //这个是白色阴影背景
		addView(shadowContainer, layoutParams);
		
		addView(view, layout);
		contentView = view;
		contentView.bringToFront();
	}

	public void setLeftMenu(View view) {
		LayoutParams layout = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		addView(view, layout);
		leftMenu = view;
	}

	public void setRightMenu(View view) {
		LayoutParams layout = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		layout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		addView(view, layout);
		rightMenu = view;
	}

	public void toggleLeftMenu() {
		// Acts only from a settled state, fully closed (0) or fully open (minus the width);
		// mid-animation calls do nothing. Both menus and the content must already be set. With a
		// width of 240, scrollX 0 starts a 500 ms scroll by -240.
		int dx = leftMenu.getWidth();
		int scrollX = contentView.getScrollX();
		if (scrollX == 0) { // 左菜单 被关闭
			leftMenu.setVisibility(View.VISIBLE);
			rightMenu.setVisibility(View.INVISIBLE);
			scrollContentBy(0 - dx);
			savedLeftEnabled = leftEnabled;
			savedRightEnabled = rightEnabled;
			menuOpened = true;
			// While the menu is open only left dragging is allowed; the previous flags were saved
			// just above.
			setMenuEnabled(true, false);
			notifyMenuState(true);
		} else if (scrollX == -dx) { // 左菜单 被打开
			 scrollContentBy(dx);
			if (menuOpened) {
				menuOpened = false;
				setMenuEnabled(savedLeftEnabled, savedRightEnabled);
			}
			notifyMenuState(false);
		}

	}

	void scrollContentBy(int dx) {
		int x = contentView.getScrollX(); //滚动位移。
		int y = contentView.getScrollY(); //滚动位移。
		// Animates only horizontally, over 500 ms from the current position; invalidate starts the
		// computeScroll loop.
		scroller.startScroll(x, y, dx, 0, 500); 
		invalidate();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) { // 控制什么时候可以
																// 触发
																// onTouchEvent
																// 事件
		int action = event.getAction();
		float x = event.getX();
		float y = event.getY();

		switch (action) {
		case MotionEvent.ACTION_DOWN: {

			lastX = x;
			lastY = y;
			
			// Reset on each press so the press reaches the children; interception starts only once
			// dragging turns true.
			dragging = false;
			if (leftEnabled) {
				leftMenu.setVisibility(View.VISIBLE);
				rightMenu.setVisibility(INVISIBLE);
			}
			if (rightEnabled) {
				leftMenu.setVisibility(INVISIBLE);
				rightMenu.setVisibility(View.VISIBLE);
			}

			break;
		}

		case MotionEvent.ACTION_MOVE: {
			float deltaX = x - lastX;
			float xDiff = Math.abs(deltaX);
			float yDiff = Math.abs(y - lastY);

			// A drag must pass the touch slop and be more horizontal than vertical. For the left
			// side it counts when the content is already open leftward or the finger moves right;
			// the right side mirrors this. Updating lastX makes onTouchEvent's first step start
			// from here.
			if (xDiff > touchSlop && xDiff > yDiff) {
				if (leftEnabled) { // 如果左菜单可以进行滑动
					int scrollX = contentView.getScrollX();
					if (scrollX < 0) {
						dragging = true;
						lastX = x;
					} else if (deltaX > 0) {
						dragging = true;
						lastX = x;
					}
				} else if (rightEnabled) { // 如果右菜单可以进行滑动
					int scrollX = contentView.getScrollX();
					if (scrollX > 0) {
						dragging = true;
						lastX = x;
					} else if (deltaX < 0) {
						dragging = true;
						lastX = x;
					}
				}
			}

			break;
		}
		}

		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event); //记录数据。

		int action = event.getAction();
		float x = event.getX();
		float y = event.getY();

		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			// A press stops a running animation so the finger takes over from the current
			// position.
			if (!scroller.isFinished())
				scroller.abortAnimation();
			lastX = x;
			lastY = y;
			// 菜单打开时，点在菜单区域内的事件不处理
			if (contentView.getScrollX() == -leftWidth() && lastX < leftWidth())
				return false;
			if (contentView.getScrollX() == rightWidth() && lastX > getWidth() - rightWidth())
				return false;

			break;
		}
		case MotionEvent.ACTION_MOVE: {
			if (!dragging)
				break;

			// 让内容视图随着滑动
			float dx = lastX - x;
			// dx is positive when the finger moves left; adding it to scrollX moves the content
			// the same way as the finger.
			lastX = x;

			int scrollX = contentView.getScrollX();
			float realoffset = scrollX + dx;

			// With the left menu enabled, the content may not pass 0 toward the right menu, and
			// with the right menu enabled, not toward the left.
			if (realoffset > 0 && leftEnabled)  realoffset = 0;
			if (realoffset < 0 && rightEnabled) realoffset = 0;


			// Clamps again while a menu is partly open: with a left width of 240, scrollX -200 and
			// a 60-pixel move right, -260 is clamped to -240.
			if (dx < 0 && scrollX < 0) {
				if (realoffset > 0)
					realoffset = 0;
				else if (realoffset < -leftWidth())
					realoffset = -leftWidth();
			} else if (dx > 0 && scrollX > 0) {
				if (realoffset < 0)
					realoffset = 0;
				else if (realoffset > rightWidth())
					realoffset = rightWidth();
			}

			if (contentView != null) {
				contentView.scrollTo((int) realoffset, contentView.getScrollY());
				if(realoffset<0){
					shadowContainer.scrollTo((int) realoffset+20, contentView.getScrollY());
				}else{
					shadowContainer.scrollTo((int) realoffset-20, contentView.getScrollY());
				}
			}

			break;
		}	
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {

			if (!dragging)
				break;

			// Units of 100 ms, so the threshold of 50 means 500 pixels per second.
			velocityTracker.computeCurrentVelocity(100);
			float xVel = velocityTracker.getXVelocity();
			float xVelocityTreshold = 50;

			final int currentScroll = contentView.getScrollX();
			int dx = 0;
			// A fast fling right opens the left menu, and a fast fling left closes it. A slow
			// release snaps to the nearer end: with width 240 and scroll -150, -150 is past -120,
			// so dx is -90 and the menu opens.
			if (currentScroll <= 0 && leftEnabled) { // 打开或关闭左菜单
				if (xVel > xVelocityTreshold) {
					dx = -leftWidth() - currentScroll;
					notifyMenuState(true);
				} else if (xVel < -xVelocityTreshold) {
					dx = 0 - currentScroll;
					if (menuOpened) {
						menuOpened = false;
						setMenuEnabled(savedLeftEnabled, savedRightEnabled);
					}
					notifyMenuState(false);
				} else {
					if (currentScroll < -leftWidth() / 2) {
						dx = -leftWidth() - currentScroll;
						notifyMenuState(true);
					} else if (currentScroll >= -leftWidth() / 2) {
						dx = 0 - currentScroll;
						if (menuOpened) {
							menuOpened = false;
							setMenuEnabled(savedLeftEnabled, savedRightEnabled);
						}
						notifyMenuState(false);
					}
				}

			}

			// Mirrors the left case; at scroll 0 with both menus enabled, this block runs last and
			// its dx wins.
			if (currentScroll >= 0 && rightEnabled) { // 打开或关闭右菜单
				if (xVel < -xVelocityTreshold) {
					dx = rightWidth() - currentScroll;
				} else if (xVel > xVelocityTreshold) {
					dx = 0 - currentScroll;
					if (rightMenuOpened) {
						rightMenuOpened = false;
						setMenuEnabled(savedLeftEnabled, savedRightEnabled);
					}
				} else {
					if (currentScroll <= rightWidth() / 2) {
						if (currentScroll <= rightWidth() / 2) {
							dx = 0 - currentScroll;
							if (rightMenuOpened) {
								rightMenuOpened = false;
								setMenuEnabled(savedLeftEnabled, savedRightEnabled);
							}
						}
					} else {
						dx = rightWidth() - currentScroll;
					}
				}
			}

			// When neither side applies, dx stays 0 and a zero-length scroll is started.
			scrollContentBy(dx);
			break;
		}
		}

		return true;
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
		// Redraws after a scroll of the layout itself.
		postInvalidate();
	}

}

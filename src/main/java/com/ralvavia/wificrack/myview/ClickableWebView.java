/*
 * Extends WebView to report presses and releases to an OnTouchStateListener, and each scroll step,
 * as a change from the previous position, to an OnScrollListener; either listener may be absent.
 */
package com.ralvavia.wificrack.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class ClickableWebView extends WebView
{

	private OnTouchStateListener touchListener;
	private OnScrollListener scrollListener;
	public ClickableWebView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);   
		if(scrollListener!=null){
			// A vertical scroll from 100 to 140 reports dx 0 and dy 40.
			scrollListener.onScrolled(l - oldl, t - oldt);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			if(touchListener!=null){
				touchListener.onTouchDown();
			}
		}
		if(event.getAction()==MotionEvent.ACTION_UP){
			if(touchListener!=null){
				touchListener.onTouchUp();
			}
		}
		// The listener only observes; the web view still handles the event as usual.
		return super.onTouchEvent(event);
	}
	public interface OnTouchStateListener
	{
		public void onTouchUp();
		public void onTouchDown();
	}
	
	
	
	public interface OnScrollListener{
		public void onScrolled(int dx,int dy);
	}
}

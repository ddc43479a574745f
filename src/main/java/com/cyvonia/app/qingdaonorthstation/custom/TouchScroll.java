/*
 * A ScrollView that reports its vertical offset to one listener while touched and while it keeps
 * moving after the finger lifts. Every touch event reports the current offset at once; ACTION_UP
 * starts a handler loop that rereads getScrollY every 5 ms until two reads match, reporting each
 * read.
 */
package com.cyvonia.app.qingdaonorthstation.custom;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class TouchScroll extends ScrollView  {
	
	private OnScrollListener onScrollListener;
	
	public interface OnScrollListener {
		/**
		 * 回调方法， 返回TouchScroll滑动的Y方向距离
		 * @param scrollY
		 */
		void onScroll(int scrollY);
	}
	
	public TouchScroll(Context context) {
		this(context, null);
	}

	public TouchScroll(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public TouchScroll(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	
	/**
	 * Last offset seen, shared by onTouchEvent and the handler loop; a read equal to it ends the
	 * loop.
	 */
	private int lastScrollY;
	/**
	 * 设置滚动接口
	 * @param onScrollListener
	 */
	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	/**
	 * 用于用户手指离开TouchScroll的时候获取TouchScroll滚动的Y距离，然后回调给onScroll方法中
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			int scrollY=TouchScroll .this.getScrollY();  
			//此时的距离和记录下的距离不相等，在隔5毫秒给handler发送消息
			if(lastScrollY != scrollY) {
				lastScrollY = scrollY;
				// Reschedules only while the offset moves: reads of 140, 160, 160 after an up at
				// 100 report all three and stop after the repeat.
				handler.sendMessageDelayed(handler.obtainMessage(), 5);
			}  
			if(onScrollListener != null) {
				onScrollListener.onScroll(scrollY);  
			}

		};
	};
	

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(onScrollListener != null){
			lastScrollY = this.getScrollY();
			onScrollListener.onScroll(lastScrollY);
		}
		switch(ev.getAction()){
		case MotionEvent.ACTION_UP:
			// Only the finger lifting starts the polling; other actions rely on the direct report
			// above.
			handler.sendMessageDelayed(handler.obtainMessage(), 5);
		}
		// The parent still performs the scrolling and fling.
		return super.onTouchEvent(ev);	
	}
}

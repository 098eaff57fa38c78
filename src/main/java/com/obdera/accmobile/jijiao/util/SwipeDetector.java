/*
 * Tracks one touch gesture in static fields shared by every caller, so ACTION_DOWN must reach
 * isHorizontalSwipe before the matching ACTION_UP.
 */
package com.obdera.accmobile.jijiao.util;

import android.view.MotionEvent;

/**
 * 侧滑
 * 
 *
 */
public class SwipeDetector {
	private static float downX;
	private static float downY;

	public static boolean isHorizontalSwipe(MotionEvent event,
			boolean canSwipe) {
		float upX, upY;
		switch (event.getAction()) {
		// 手按下
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			break;
		// 手抬起
		case MotionEvent.ACTION_UP:
			upX = event.getX() - downX;
			upY = event.getY() - downY;
			// 判断是上下滑动还是左右滑动
			if (Math.abs(upX) > Math.abs(upY)) {
				// 左右滑动
				if (canSwipe){
					// E.g. down at x=10 and up at x=80 with 20 px vertical drift: 70 > 20 and 70 >
					// 50, so true; leftward moves never count.
					if (upX > 50) { // 向右滑动
						return true;
					}
				}
			}
			break;
		}
		return false;
	}
}

/*
 * Lets a RelativeLayout hand every touch it receives to an optional TouchEventCall and then
 * consume it. Because onTouchEvent always returns true, once a gesture starts on this layout its
 * later moves and the final up are delivered here too.
 */
package com.bravetra.amazingimage.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class InterceptTouchRLayout extends RelativeLayout {

	public TouchEventCall getTouchEventCall() {
		return touchEventCall;
	}

	public void setTouchEventCall(TouchEventCall touchEventCall) {
		this.touchEventCall = touchEventCall;
	}

	private TouchEventCall touchEventCall;

	public InterceptTouchRLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		if (touchEventCall != null)
			touchEventCall.onTouchEvent(motionEvent);

		return true;
	}

	public static interface TouchEventCall {
		public void onTouchEvent(MotionEvent ev);
	}

}

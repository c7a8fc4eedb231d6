/*
 * A web view for an article that turns horizontal flings into previous-article or next-article
 * requests on the hosting ArticleActivity. Touches reach the gesture detector only on versions
 * before Honeycomb. From Honeycomb on, onTouchEvent passes them straight to the web view, so
 * onFling is not driven from this class.
 */
package com.lorsavia.android.HumanResourceExecutive.widgets;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.lorsavia.android.HumanResourceExecutive.activities.ArticleActivity;

public class ArticleView extends WebView 
							implements GestureDetector.OnGestureListener {
	private static final String TAG = "ArticleView";
	/**
	 * Minimum horizontal travel in pixels for a fling to count as a page turn.
	 */
	private final float flingThreshold = 5;
	
	private GestureDetector gestureDetector = null;
		
	// Constructors
    public ArticleView(Context context) {
        super(context);
        initGestureDetector();
    }
    public ArticleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestureDetector();
    }
    public ArticleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initGestureDetector();
    }

	public void initGestureDetector() {
		this.gestureDetector = new GestureDetector(getContext(), this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		//Before Honeycomb, let the gesture detector inspect all events first
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
		} else {
			return super.onTouchEvent(event);
		}	
	}
		
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean result = false;

        if ((e1 != null) && (e2 != null)) {
            float scrollAmountX = e2.getX() - e1.getX();
            float scrollAmountY = e2.getY() - e1.getY();
    		
            // if this was a Horizontal Scroll
            if (Math.abs(scrollAmountX) > flingThreshold && 
        			Math.abs(scrollAmountX) >= Math.abs(scrollAmountY)) {
                // The view's context must be an ArticleActivity or this cast throws.
                ArticleActivity act = (ArticleActivity) getContext();
                if (scrollAmountX > 0) act.showPreviousArticle();
                else act.showNextArticle();
                result = true;
            }
        }
		return result;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

}

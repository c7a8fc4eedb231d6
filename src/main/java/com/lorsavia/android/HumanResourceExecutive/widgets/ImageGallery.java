/*
 * A Gallery of pages that moves one page per fling and hands touches to the current page's image
 * while zooming. onTouchEvent routes multi-finger touches, and all touches while zoomed, to the
 * image inside the selected page. Everything else goes only to the gesture detector, whose
 * callbacks do the paging and report single taps. The zoomed flag is kept by the ZoomStateListener
 * callbacks, and selectedPosition is kept in step by the setSelection overrides.
 */
package com.lorsavia.android.HumanResourceExecutive.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import com.lorsavia.android.HumanResourceExecutive.touch.ZoomTouchListener;

/**
 * An image gallery implementation that handles both flinging and zooming.
 *
 */
public class ImageGallery extends Gallery implements GestureDetector.OnGestureListener, ZoomTouchListener.ZoomStateListener {

    private static final String TAG = "ImageGallery";

    /**
     * Index of the current page, updated by both setSelection overrides so flings start from
     * wherever the selection was last set.
     */
    private int selectedPosition;
    private GalleryListener galleryListener;
    private GestureDetector gestureDetector;

    /** This is set when a fling has changed the selection */
    private boolean selectionChanged = false;

    /** This is set while the selected page is zoomed */
    private boolean zoomed = false;


    public interface GalleryListener {
        boolean onSingleTap(MotionEvent e);
        void onZoomStart();
        void onZoomEnd();
    }

    public ImageGallery(Context context) {
        super(context);
        // The context becomes the listener only if it implements GalleryListener; otherwise taps
        // and zoom events go nowhere until setGalleryListener is called.
        if ( context instanceof GalleryListener) {
            this.galleryListener = (GalleryListener) context;
        }
        gestureDetector = new GestureDetector(this);
    }

    public ImageGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        if ( context instanceof GalleryListener) {
            this.galleryListener = (GalleryListener) context;
        }
        gestureDetector = new GestureDetector(this);
    }

    @Override
    public boolean onTouchEvent( MotionEvent event ) {
        // a second finger, or a zoomed page, hands the touch to the page image
        View page = getSelectedView();
        // Forwarding happens only when the selected page is a ViewGroup whose first child is a
        // WSImageView; otherwise the event falls through to the gesture detector.
        if ((event.getPointerCount() > 1 || zoomed) && page instanceof ViewGroup
                && ((ViewGroup) page).getChildAt(0) instanceof WSImageView) {
            ImageView image = ((WSImageView) ((ViewGroup) page).getChildAt(0)).getImageView();
            if (image != null) {
                // A copy is shifted by the page's left and top so its coordinates are relative to
                // the page. It is recycled after dispatch because obtain takes it from a shared
                // pool.
                MotionEvent pageEvent = MotionEvent.obtain(event);
                pageEvent.offsetLocation(-page.getLeft(), -page.getTop());
                boolean handled = image.dispatchTouchEvent(pageEvent);
                pageEvent.recycle();
                return handled;
            }
        }
        // The Gallery's own onTouchEvent is not called here, so dragging relies on onScroll
        // delegating to the Gallery.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        boolean result = false;
        if ((e1 != null) && (e2 != null)) {
            float scrollAmountX = e2.getX() - e1.getX();
            // A rightward swipe (positive x travel) goes to the previous page and a leftward one
            // to the next, clamped to 0 and getCount()-1. The fling is reported as handled even at
            // either end.
            if ( scrollAmountX > 0 ) {
                if ( selectedPosition > 0 ) {
                    --selectedPosition;
                    this.setSelection(selectedPosition);
                    this.selectionChanged = true;
                }
            }
            else {
                if ( selectedPosition < this.getCount()-1 ) {
                    ++selectedPosition;
                    this.setSelection(selectedPosition);
                    this.selectionChanged = true;
                }
            }
            result = true;
        }
        return result;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true claims the touch so the detector goes on to report scrolls, flings and
        // taps.
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return super.onScroll(e1,e2,distanceX,distanceY);
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if ( galleryListener != null ) {
           return galleryListener.onSingleTap(e);
        }
        return false;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void resetSelectedZoom() {
        View view = this.getSelectedView();
        // Releases resources only when the selected view is itself a WSImageView.
        if ( view != null && view instanceof WSImageView) {
            WSImageView wsImageView = (WSImageView) view;
            wsImageView.releaseResources();
        }
    }

    public void setGalleryListener(GalleryListener listener) {
        this.galleryListener = listener;
    }

    public GalleryListener getGalleryListener() {
        return galleryListener;
    }

    @Override
    public void setSelection(int position, boolean animate) {
        super.setSelection(position, animate);
        selectedPosition = position;
    }

    @Override
    public void setSelection(int position) {
        super.setSelection(position);
        selectedPosition = position;
    }

    public void setSelectionChanged(boolean selectionChanged) {
        this.selectionChanged = selectionChanged;
    }

    public boolean isSelectionChanged() {
        return selectionChanged;
    }


    /*
        ZoomStateListener implementation
     */

    @Override
    public void onZoomStart( ) {
        zoomed = true;
        if (galleryListener != null) galleryListener.onZoomStart();

    }

    @Override
    public void onZoomEnd( ) {
        zoomed = false;
        if (galleryListener != null) galleryListener.onZoomEnd();
    }


}

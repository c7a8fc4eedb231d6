/*
 * Applies pinch zoom and one-finger panning to an ImageView by rewriting its image matrix on touch
 * events. setImageMatrix supplies the fitted base matrix and the bitmap and view sizes, resets
 * state and installs the listener. onTouch then drives the pinching and zoomed flags. Every matrix
 * change goes through update, which either snaps back to the base or keeps the image against the
 * view edges. Changes of the zoomed flag are forwarded to the gallery, if one was set.
 */
package com.lorsavia.android.HumanResourceExecutive.touch;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.lorsavia.android.HumanResourceExecutive.widgets.ImageGallery;
import com.lorsavia.android.HumanResourceExecutive.widgets.WSImageView;

/**
 * Pinch-zoom and pan of a page image through its image matrix. While the page
 * is not zoomed no touch is consumed, so the gallery can still be flung.
 */
public class ZoomTouchListener implements View.OnTouchListener {

	public interface ZoomStateListener {
		void onZoomStart();
		void onZoomEnd();
	}

	/**
	 * Upper bound as a factor of baseScale: with baseScale 0.5 the matrix scale is held at or
	 * below 2.0.
	 */
	private static final float MAX_ZOOM = 4f;

	private ImageView imageView;
	private ImageGallery gallery;

	/**
	 * baseMatrix is the fitted unzoomed state and matrix the one shown. pinchMatrix is a snapshot
	 * taken when the second finger lands, so each pinch step scales from that snapshot instead of
	 * compounding on the previous step.
	 */
	private Matrix baseMatrix = new Matrix();
	private Matrix matrix = new Matrix();
	private Matrix pinchMatrix = new Matrix();
	private float baseScale = 1f;
	private int bitmapWidth, bitmapHeight, viewWidth, viewHeight;

	private boolean zoomed;
	private boolean pinching;
	private float pinchDistance;
	private float lastX, lastY;

	public ZoomTouchListener(ImageView imageView, WSImageView wsImageView) {
		this.imageView = imageView;
	}

	public void setGallery(ImageGallery gallery) {
		this.gallery = gallery;
	}

	/**
	 * Sets the matrix that fits the bitmap into the view; zooming starts from it.
	 */
	public void setImageMatrix(Matrix m, int bitmapWidth, int bitmapHeight, int viewWidth, int viewHeight) {
		// Matrix.set copies the values, so later changes to m do not affect the base.
		baseMatrix.set(m);
		baseScale = scaleOf(m);
		this.bitmapWidth = bitmapWidth;
		this.bitmapHeight = bitmapHeight;
		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;
		matrix.set(m);
		// A new image ends any pinch in progress and, if it was zoomed, reports the end of zoom to
		// the gallery.
		pinching = false;
		setZoomed(false);
		imageView.setImageMatrix(matrix);
		// update relies on the sizes stored above, so the listener is installed only after they
		// are set.
		imageView.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Pointer whose position becomes the pan reference after the switch; it stays 0 except
		// when a finger lifts.
		int index = 0;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_POINTER_DOWN:
			// Only the second finger starts a pinch; a third finger leaves the pinch using
			// pointers 0 and 1.
			if (event.getPointerCount() == 2) {
				pinching = true;
				pinchDistance = distance(event);
				pinchMatrix.set(matrix);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// The pinchDistance check avoids dividing by zero when both fingers landed on the same
			// point.
			if (pinching && event.getPointerCount() >= 2 && pinchDistance > 0) {
				// The target scale is the snapshot scale times the ratio of finger distances. It
				// is clamped to baseScale through baseScale * MAX_ZOOM and divided by the snapshot
				// scale to get a factor relative to pinchMatrix. With baseScale 0.5 and a snapshot
				// of 0.5, fingers moving from 100 to 300 px apart give 1.5, inside the 2.0 limit,
				// so the factor is 3.
				float scale = scaleOf(pinchMatrix) * distance(event) / pinchDistance;
				scale = Math.max(baseScale, Math.min(baseScale * MAX_ZOOM, scale)) / scaleOf(pinchMatrix);
				matrix.set(pinchMatrix);
				// Scaling about the midpoint keeps the spot between the fingers under them.
				matrix.postScale(scale, scale, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
				update();
			} else if (zoomed) {
				// Pans by the reference pointer's movement since the previous event, only while
				// zoomed and not pinching.
				matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				update();
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			pinching = false;
			// go on panning with the finger that stays down
			index = event.getActionIndex() == 0 ? 1 : 0;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pinching = false;
			break;
		}
		// Runs for every event, including ACTION_DOWN, which the switch ignores, so a pan measures
		// from the touch-down point.
		lastX = event.getX(index);
		lastY = event.getY(index);
		return zoomed || pinching;
	}

	private void update() {
		// Scales up to 1% above baseScale count as unzoomed and snap back exactly to the base
		// matrix, which also drops any pan offset.
		if (scaleOf(matrix) <= baseScale * 1.01f) {
			matrix.set(baseMatrix);
			setZoomed(false);
		} else {
			// keep the image over the view
			RectF r = new RectF(0, 0, bitmapWidth, bitmapHeight);
			matrix.mapRect(r);
			// Maps the bitmap bounds into view coordinates and shifts each axis by the correction
			// from clamp.
			matrix.postTranslate(clamp(r.left, r.right, viewWidth), clamp(r.top, r.bottom, viewHeight));
			setZoomed(true);
		}
		imageView.setImageMatrix(matrix);
	}

	private static float clamp(float start, float end, int size) {
		if (end - start < size) {
			// Content smaller than the view is centered, since t solves start + t = size - (end +
			// t): start 10, end 110 and size 200 give 40, placing the content at 50 to 150.
			return (size - end - start) / 2;
		}
		// Larger content must not leave a gap: a gap before it is removed by -start, a gap after
		// it by size - end. Start 20, end 500 and size 300 give -20.
		return start > 0 ? -start : end < size ? size - end : 0;
	}

	private void setZoomed(boolean zoom) {
		// The gallery hears only real transitions, not repeated calls with the same value.
		if (zoom != zoomed) {
			zoomed = zoom;
			if (gallery != null) {
				if (zoom) {
					gallery.onZoomStart();
				} else {
					gallery.onZoomEnd();
				}
			}
		}
	}

	private static float scaleOf(Matrix m) {
		float[] values = new float[9];
		m.getValues(values);
		// Only the X scale entry is read. It equals the zoom factor while the matrix holds no
		// rotation or skew, and postScale here always scales both axes alike.
		return values[Matrix.MSCALE_X];
	}

	private static float distance(MotionEvent event) {
		float dx = event.getX(0) - event.getX(1);
		float dy = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}
}

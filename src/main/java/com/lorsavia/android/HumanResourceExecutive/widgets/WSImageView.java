/*
 * Shows a placeholder or spinner at child 0 of a ViewSwitcher and swaps to an image at child 1
 * once a bitmap arrives, fading between them. Constructors store the service, URL, sizes and
 * views, then call setupView, which builds child 0 and starts loading. With localLoad set,
 * loadCachedOrFetch first tries the ImageRequest cache and queues a request only on a miss;
 * otherwise fetchImage queues an uncached request. displayBitmap puts the result in place,
 * optionally building a zoom matrix and recycling the bitmap it replaces. resetImage returns to
 * child 0 and can drop the URL's cached bitmap and pending requests.
 */
package com.lorsavia.android.HumanResourceExecutive.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.lorsavia.android.HumanResourceExecutive.R;
import com.lorsavia.android.HumanResourceExecutive.service.ImageCallback;
import com.lorsavia.android.HumanResourceExecutive.service.LorsaviaService;
import com.lorsavia.android.HumanResourceExecutive.service.jsonoperation.ImageRequest;
import com.lorsavia.android.HumanResourceExecutive.touch.ZoomTouchListener;

import java.lang.ref.WeakReference;
import java.util.Date;

/**
 * View that downloads an image and displays it with a given placeholder (loading) image.
 */
public class WSImageView extends ViewSwitcher {
	// log tag
	private static final String logTag = "WSImageView";

	/**
	 * Spinner width and height in pixels, since FrameLayout.LayoutParams takes raw pixels.
	 */
	private static final int spinnerSize = 20;
	/**
	 * Passed to TextView.setTextSize(float), so it is read as scaled pixels.
	 */
	private static final int unavailableTextSize = 12;

	protected LorsaviaService service;
	protected String imageUrl;

	/**
	 * Only stored and returned by its accessors; no loading or display path reads it.
	 */
	private boolean reuseBitmap = false;

	/**
	 * Child 0 of the switcher; setupView replaces it with the existing first child when the view
	 * already has children.
	 */
	private View placeholder;

	/**
	 * Child 1 once initImageView has run; showUnavailable sets it to null so that a later load
	 * builds a fresh one.
	 */
	protected ImageView imageView;

	/**
	 * Layout for the image view, and for the placeholder when it is set before showPlaceholder
	 * runs.
	 */
	private FrameLayout.LayoutParams imageParams;
	
	/**
	 * Applied only when initImageView creates the image view itself; a supplied ImageView keeps
	 * its own scale type.
	 */
	private ScaleType scaleType = ScaleType.FIT_XY;

	/**
	 * progress spinner
	 */
	private ProgressBar progressBar;

	/**
	 * callback to use when loading content
	 */
	protected ImageCallback imageSource;

	/**
	 * set this to true to load the page directly into memory
	 */
	protected boolean localLoad = true;

	/**
	 * set this to true to support zooming
	 */
	private boolean zoomEnabled = false;
	/**
	 * Zero means no size limit: cache checks, request sizes, layout and zoom all test for values
	 * above zero.
	 */
	protected int minWidth;
	protected int minHeight;
	// the touchlistener
	private ZoomTouchListener zoomListener;

	/**
	 * current translations
	 */
	private float offsetX = 0f;
	/**
	 * Set by displayBitmap when it centers or aligns a zoomed bitmap, and readable through the
	 * accessors.
	 */
	private float offsetY = 0f;
	private int index;
	private ImageGallery gallery;
	/**
	 * Stamped into each request's listener as requestId when a request is queued.
	 */
	public long lastRequestTime;
	private boolean recycleOld = false;
	/**
	 * Weak, so holding it never keeps a bitmap alive; it stays null after a temporary or null
	 * display.
	 */
	WeakReference<Bitmap> cachedBitmap;
	
	/**
	 * Contructor.
	 */
	public WSImageView(Context context) {
		super(context);
	}

	/**
	 * Contructor.
	 */
	public WSImageView(Context context, AttributeSet attrs, ImageView placeholder) {
		// This XML constructor takes a placeholder and starts no load, because it passes a null
		// URL.
		super(context, attrs);
		this.placeholder = placeholder;
		this.setupView(context,null);
	}


	/**
	 * Contructor.
	 */
	public WSImageView(Context context, ImageView placeholder, LorsaviaService service, ImageCallback imageSource) {
		super(context);

		this.placeholder = placeholder;
		this.service = service;
		this.imageSource = imageSource;
		this.imageUrl = null; 

		// initialize the view
		this.setupView(context, imageUrl);
	}
	
	/**
	 * Basic constructor.
	 */
	public WSImageView(Context context, ImageView placeholder, String imageUrl, ImageView imageView, LorsaviaService service) {
		super(context);

		this.imageUrl = imageUrl;
		this.imageView = imageView;
		this.placeholder = placeholder;
		this.service = service;

		// initialize the view
		this.setupView(context, imageUrl);
	}

	/**
	 * Basic constructor.
	 */
	public WSImageView(Context context, ImageView placeholder, String imageUrl, LorsaviaService service) {
		super(context);

		this.imageUrl = imageUrl;
		this.placeholder = placeholder;
		this.service = service;

		// initialize the view
		this.setupView(context, imageUrl);
	}

	/**
	 * Basic constructor
	 */
	public WSImageView(Context context, String imageUrl, ImageView imageView, FrameLayout.LayoutParams imageParams) {
		super(context);

		this.imageUrl = imageUrl;
		this.imageView = imageView;
		this.imageParams = imageParams;

		// initialize the view
		this.setupView(context, imageUrl);
	}

	/**
	 * Basic constructor
	 */
	public WSImageView(Context context, String imageUrl, ImageView imageView, LorsaviaService service) {
		super(context);

		this.imageUrl = imageUrl;
		this.imageView = imageView;
		this.service = service;

		// initialize the view
		this.setupView(context, imageUrl);
	}

	/**
	 * Basic constructor
	 */
	public WSImageView(Context context, String imageUrl, LorsaviaService service) {
		super(context);

		this.service = service;
		// initialize the view
		this.setupView(context, imageUrl);
	}

	/**
	 * Basic constructor
	 */
	public WSImageView(Context context, String imageUrl, LorsaviaService service, boolean localLoad) {
		super(context);

		this.service = service;
		this.localLoad = localLoad;
		// initialize the view
		this.setupView(context, imageUrl);
	}

	/**
	 * Basic constructor
	 */
	public WSImageView(Context context, String imageUrl, LorsaviaService service, boolean localLoad,
			ScaleType scaleType, int minWidth, int minHeight) {
		super(context);

		this.service = service;
		this.localLoad = localLoad;
		this.scaleType = scaleType;
		this.minWidth = minWidth;
		this.minHeight = minHeight;
		
		this.setMinimumWidth(minWidth);
		this.setMinimumHeight(minHeight);

		// initialize the view
		this.setupView(context, imageUrl);
	}

	/**
	 * Basic constructor XML
	 */
	public WSImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * A null URL only sets up the children and clears any shown image. Reusing the existing first
	 * child as the placeholder lets an inflated or recycled switcher be set up again without
	 * adding a second child 0.
	 */
	public void setupView(Context context, String imageUrl) {
		this.imageUrl = imageUrl;
		
		if (this.getChildCount() == 0) {
			if (this.placeholder != null) {
				// show placeholder image
				this.showPlaceholder(context);
				this.setInAnimation(AnimationUtils.loadAnimation(getContext(),
						android.R.anim.fade_in));
				this.setOutAnimation(AnimationUtils.loadAnimation(getContext(),
						android.R.anim.fade_out));
			} else {
				// show the spinner
				this.showSpinner(context);
			}
		} else {
			// add animation
			this.setInAnimation(AnimationUtils.loadAnimation(getContext(),
					android.R.anim.fade_in));
			this.setOutAnimation(AnimationUtils.loadAnimation(getContext(),
					android.R.anim.fade_out));
			placeholder = this.getChildAt(0);
		}

		if (this.imageView != null) {
			// clear the current image
			this.reset();
			this.imageView.setImageBitmap(null);
		}

		if (imageUrl != null) {
			// start the load
			if (localLoad)
				loadImage(imageUrl);
			else
				fetchImage(imageUrl);
		}
	}

	/**
	 * Equivalent to loadImageDirect(url, false), so a fresh cache hit is used without a forced
	 * reload.
	 */
	public void loadImage(String imageUrl ) {
		loadImageDirect( imageUrl, false);
	}
	public void loadImageDirect(String imageUrl, boolean force ) {
		this.imageUrl = imageUrl;
		loadCachedOrFetch(force );
	}

	/**
	 * The request skips the cache and goes through enqueue rather than enqueueFirst. Requested
	 * sizes are capped at the ImageRequest maxima.
	 */
	public void fetchImage(String imageUrl) {
		ImageRequest request = ImageRequest.create(this, service, imageUrl, imageSource);
		if (minWidth > 0) {
			request.width = Math.min(ImageRequest.MAX_WIDTH, minWidth);
		}
		if (minHeight > 0) {
			request.height = Math.min(ImageRequest.MAX_HEIGHT, minHeight);
		}
		request.setUseCache(false); // don't load from cache

		lastRequestTime = new Date().getTime();
		request.getListener().requestId=lastRequestTime;
		service.enqueue(request, getContext());
	}

	/**
	 * A cached bitmap is refetched only when it is smaller than both minimums. With a minimum of
	 * 200x100, a 150x80 bitmap is refetched, while 150x120 is shown because its height is not
	 * below 100.
	 */
	public void loadCachedOrFetch(boolean force ) {
		if (imageView == null)
			this.initImageView(this.getContext());

		// try to load the image from the cache
		Bitmap bitmap = ImageRequest.getCachedBitmap(imageUrl, service, minWidth, minHeight);
		if (bitmap == null || bitmap.isRecycled() ||
				((minWidth > 0 || minHeight >0 ) && (bitmap.getWidth() < minWidth && bitmap.getHeight() < minHeight )) ) {
			// load the image
			requestImage(force, minWidth, minHeight, true);
		} else {
			// set image from cache
			this.displayBitmap(bitmap, true);

			// show the image
			if (this.getDisplayedChild() == 0) {
				this.showNext();
			}
		}
	}
	
	/**
	 * Takes its sizes as parameters rather than the fields, so loadImageSized can ask for other
	 * dimensions. With no service nothing is queued and lastRequestTime stays unchanged.
	 */
	private void requestImage(boolean force, int minWidth, int minHeight, boolean addTocache) {
		ImageRequest request = ImageRequest.create(this, service, imageUrl, imageSource);
		if (minWidth > 0) {
			request.width = Math.min(ImageRequest.MAX_WIDTH, minWidth);
		}
		if (minHeight > 0) {
			request.height = Math.min(ImageRequest.MAX_HEIGHT, minHeight);
		}
		request.setForceReload(force);
		request.addToCache = addTocache;

		if (service != null) {
			lastRequestTime = new Date().getTime();
			request.getListener().requestId=lastRequestTime;
			// enqueueFirst places this request ahead of the ones already waiting.
			service.enqueueFirst(request, getContext());
		}
	}
	
	/**
	 * Cancels pending requests for the URL before it looks up or requests the new size. A cached
	 * bitmap counts as a match when either dimension equals the request: for 300x200, a 300x150
	 * bitmap is shown. Without caching it always queues a request.
	 */
	public void  loadImageSized( int w, int h, boolean addTocache ) {
		service.cancelRequestsByUrl(imageUrl);
		if (addTocache) {
			// try to load the image from the cache
			Bitmap bitmap = ImageRequest.getCachedBitmap(imageUrl, service, w, h);
			if (bitmap== null || bitmap.isRecycled() || (bitmap.getWidth() != w && bitmap.getHeight() != h)) {
				// load the image
				requestImage( false, w, h, addTocache );
			} else {
				// set image from cache
				this.displayBitmap(bitmap, addTocache);

				// show the image
				if (this.getDisplayedChild() == 0) {
					this.showNext();
				}
			}
		} else {
			requestImage( false, w, h, addTocache );
		}	
	}
	/**
	 * Create and display spinner.
	 */
	private void showSpinner(Context context ) {
		progressBar = new ProgressBar(context);
		progressBar.setIndeterminate(true);

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(spinnerSize,
				spinnerSize);
		lp.gravity = Gravity.CENTER;

		// Index 0 makes the spinner the child shown before any image.
		this.addView(progressBar, 0, lp);

	}

	/**
	 * Initialize the image view
	 */
	protected void initImageView( Context context ) {
		// Drops whatever sits at child 1, such as the unavailable text or an older image view, so
		// the new image view takes that index.
		if (this.getChildCount() > 1) {
			this.removeViewAt(1);
		}

		if (this.imageView == null) {
			this.imageView = new ImageView(context);
			this.imageView.setScaleType( scaleType);
		}
		if (this.imageParams == null) {
			// use min width if possible
			if ( this.minHeight > 0 && this.minWidth > 0) {
				// A fixed size is used only when both minimums are set. Otherwise the view wraps
				// its content.
				this.imageParams = new FrameLayout.LayoutParams(minWidth,
						minHeight);	
			} else {
				this.imageParams = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			}
			this.imageParams.gravity = Gravity.CENTER;
		}

		if( minHeight >0 )	
			this.imageView.setMinimumHeight(minHeight);
		if( minWidth >0 )	
			this.imageView.setMinimumWidth(minWidth);
		
		// Child 0 must exist before the image view can be added at index 1.
		if (this.getChildCount() == 0 ) {
			// set placeholder
			this.showPlaceholder(context);
		}

		this.addView(imageView, 1, imageParams);
	}

	private void showPlaceholder(Context context) {
		// Uses the image layout when one is set, otherwise a centered 50x50 box.
		FrameLayout.LayoutParams params = this.imageParams;
		if (params == null) {
			params = new FrameLayout.LayoutParams(50,50);
			params.gravity = Gravity.CENTER;
		}
		this.addView(this.placeholder, 0, params);
	}

	/**
	 * Get the image url
	 */
	public String getImageUrl() {
		return imageUrl;
	}

	/**
	 * Set the image url
	 */
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * True if this bitmap is being reused
	 */
	public boolean isReuseBitmap() {
		return reuseBitmap;
	}

	/**
	 * Set to true if this bitmap is being reused
	 */
	public void setReuseBitmap(boolean reuseBitmap) {
		this.reuseBitmap = reuseBitmap;
	}

	public ImageView getImageView() {
		return imageView;
	}

	public FrameLayout.LayoutParams getImageParams() {
		return imageParams;
	}

	public void setImageParams(FrameLayout.LayoutParams imageParams) {
		this.imageParams = imageParams;
	}

	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}

	public void setPlaceholder(ImageView placeholder) {
		this.placeholder = placeholder;
	}

	public View getPlaceholder() {
		return placeholder;
	}

	public LorsaviaService getService() {
		return service;
	}

	public void setService(LorsaviaService service) {
		this.service = service;
	}

	public void setImageSource(ImageCallback imageSource) {
		this.imageSource = imageSource;
	}

	public ImageCallback getImageSource() {
		return imageSource;
	}

	/**
	 * Set to true to load the page directly into memory Default is true.
	 */
	public void setLocalLoad(boolean localLoad) {
		this.localLoad = localLoad;
	}

	/**
	 * Set to true to load the page directly into memory Default is true.
	 */
	public boolean isLocalLoad() {
		return localLoad;
	}

	@Override
	protected void finalize() throws Throwable {
		if( imageView != null && imageView.getDrawingCache() != null ) {
			imageView.getDrawingCache().recycle();
		}
		if( imageView != null && imageView.getDrawable()!=null) {
			imageView.setImageBitmap(null);
		}
		super.finalize();
	}

	@Override
	public void destroyDrawingCache() {
		if( imageView != null && imageView.getDrawingCache() != null ) {
			imageView.getDrawingCache().recycle();
		}
		super.destroyDrawingCache();
	}

	public ScaleType getScaleType() {
		return scaleType;
	}

	public void setScaleType(ScaleType scaleType) {
		this.scaleType = scaleType;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	/**
	 * Detaches the shown bitmap without recycling it, then releases the drawing caches.
	 */
	public void releaseResources() {
		if( this.getImageView() !=null  && this.getImageView().getDrawable() != null ) {
			this.getImageView().setImageBitmap(null);
		}
		this.destroyDrawingCache();
	}

	
	public void resetImage(boolean clearCache) {
		// The weak reference has to be captured first, because displayBitmap(null, false) below
		// sets cachedBitmap to null.
		WeakReference<Bitmap> shown = cachedBitmap; // displayBitmap(null) below forgets it
		super.reset();
		// Returns to the placeholder, so the next display's showNext moves to the image again.
		setDisplayedChild(0);
		this.displayBitmap(null,false);
		getImageView().setOnTouchListener(null);
		
		// Only in this case is the bitmap removed from the shared cache and recycled, and pending
		// loads for the URL cancelled. Without it the bitmap is merely detached.
		if (clearCache) {
			if (imageUrl != null && service != null ) {
				service.cancelRequestsByUrl(imageUrl);					
			}
			if( shown != null ) {
				Bitmap bitmap = shown.get();
				if (bitmap !=null ) {
					ImageRequest.removeCachedBitmap(imageUrl, service, minWidth, minHeight);
					bitmap.recycle();
				}
			}
		}
	}
	@Override
	public void reset() {
		resetImage( false );
	}

	public int getMinWidth() {
		return minWidth;
	}

	public void setMinWidth(int minWidth) {
		this.minWidth = minWidth;
	}

	public int getMinHeight() {
		return minHeight;
	}

	public void setMinHeight(int minHeight) {
		this.minHeight = minHeight;
	}

	public void setZoomEnabled(boolean zoomEnabled) {
		this.zoomEnabled = zoomEnabled;
	}

	public boolean isZoomEnabled() {
		return zoomEnabled;
	}

	/**
	 * The zoom matrix is built only when zoom is enabled, both minimums are set and the bitmap is
	 * non-null. The smaller axis ratio fits the whole bitmap inside the minimum box.
	 */
	public void displayBitmap(Bitmap bitmap, boolean temporary) {
		if (this.imageView == null){
			this.initImageView(this.getContext());
		}
		if( zoomEnabled && minWidth > 0 && minHeight > 0 && bitmap !=null) {
			Matrix matrix = new Matrix();
			offsetX = offsetY = 0f;
			int imageWidth = bitmap.getWidth(); 
			int imageHeight = bitmap.getHeight();
			// scale to fit
			float xscale = (float)minWidth / (float)imageWidth;
			float yscale = (float)minHeight / (float)imageHeight;
			// Example: a 400x300 box and an 800x400 bitmap give xscale 0.5 and yscale 0.75. The
			// scaled height is 400*400/800 = 200, yscale becomes 0.5, and offsetY is (300-200)/2 =
			// 50 to center it vertically.
			if( xscale < yscale) {
				// scale by x
				imageHeight *= minWidth;
				// The int math multiplies before dividing, which keeps precision; dividing first
				// would round too early.
				imageHeight /= imageWidth; // do division last to avoid rounding
				yscale = (float)imageHeight/(float)bitmap.getHeight();
				if( imageHeight < minHeight) {
					offsetY = ((float)( minHeight - imageHeight) )/ 2f;
				}
			} else {
				// Example: a 400x300 box and a 300x600 bitmap give a scaled width of 300*300/600 =
				// 150 and xscale 0.5. The 250-pixel gap goes right of the image for FIT_END
				// (offsetX 250), to none for FIT_START (offsetX 0), and is split as 125 otherwise.
				imageWidth *= minHeight;
				// scale by y
				imageWidth /= imageHeight;
				xscale = (float)imageWidth/(float) bitmap.getWidth();
				if( imageWidth < minWidth) {
					if( scaleType !=null && scaleType == ScaleType.FIT_END) {
						// offset to right
						offsetX = minWidth - imageWidth;
					} else if( scaleType !=null && scaleType == ScaleType.FIT_START) {
						offsetX = 0f;
					} else {
						offsetX = ((float)( minWidth - imageWidth) )/ 2f;
					}
				}
			}
			
			matrix.postScale( xscale, yscale);
			matrix.postTranslate(offsetX,offsetY);
			
			// The listener is created once per view and switches the image view to MATRIX scaling;
			// later bitmaps only replace its matrix and gallery.
			if( zoomListener == null ) {
				zoomListener = new ZoomTouchListener(imageView, this);
				imageView.setScaleType( ScaleType.MATRIX);			}
			zoomListener.setGallery(gallery);
			zoomListener.setImageMatrix( matrix, bitmap.getWidth(), bitmap.getHeight(), minWidth, minHeight);
		}
		this.imageView.setImageBitmap(bitmap);
		
	
		// A null bitmap clears the image but leaves the switcher where it is.
		if (bitmap != null && this.getDisplayedChild() == 0) {
			this.showNext();
		}
		
		// With recycleOld set, the previously kept bitmap is recycled only if it differs from the
		// new one and the ImageRequest cache does not hold it.
		if( bitmap != null && cachedBitmap !=null && this.recycleOld ) {
			Bitmap previousBitmap = cachedBitmap.get();
			if( previousBitmap != null && !previousBitmap.equals(bitmap) && !ImageRequest.isCached(imageUrl, service, previousBitmap, minWidth, minHeight)) {
				// the previous bitmap is different and is not in cache so release it
				previousBitmap.recycle();
				Log.d(logTag,"recycling bitmap " + imageUrl);
			}
		}
		// Temporary bitmaps, such as cache hits, are not kept, so recycleOld never recycles them.
		if (bitmap != null && !temporary) {
			cachedBitmap = new WeakReference<Bitmap>(bitmap);
		} else {
			cachedBitmap=null;
		}
	}
	
	/**
	 * Show unavailabe text if the image could not be loaded
	 */
	public void showUnavailable() {
		TextView textview = new TextView(this.getContext());
		textview.setText( this.getContext().getString(R.string.image_unavailable));
		textview.setTextSize( unavailableTextSize);
		LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		if( getMinWidth() > 0 ) {
			textview.setMaxWidth(minWidth);
			layoutParams = new FrameLayout.LayoutParams(minWidth, LayoutParams.WRAP_CONTENT );
		}
		layoutParams.gravity = Gravity.CENTER;
		textview.setLayoutParams(layoutParams);
		
		textview.setGravity( Gravity.CENTER);
		textview.setMaxLines(3);
		
		if( this.getChildCount() > 1) {
			this.removeViewAt(1);
		}
		
		this.addView( textview, 1);
		
		this.showNext();	
		// Clearing the reference makes the next display or load call initImageView, which swaps
		// the text back for a new image view.
		imageView=null;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	public void setGallery(ImageGallery gallery) {
		this.gallery = gallery;
	}

	public ImageGallery getGallery() {
		return gallery;
	}

	public float getOffsetX() {
		return offsetX;
	}

	public void setOffsetX(float offsetX) {
		this.offsetX = offsetX;
	}

	public float getOffsetY() {
		return offsetY;
	}

	public void setOffsetY(float offsetY) {
		this.offsetY = offsetY;
	}

	public Bitmap getCachedBitmap() {
		// Returns null when nothing is kept or the weakly referenced bitmap has been collected.
		return cachedBitmap != null ? cachedBitmap.get() : null;
	}

	public boolean isRecycleOld() {
		return recycleOld;
	}

	public void setRecycleOld(boolean recycleOld) {
		// Enables displayBitmap's recycling of the bitmap it replaces.
		this.recycleOld = recycleOld;
	}
}

/*
 * Displays one advertisement image at a time, using the application object as shared state for the
 * advertisement list, a loaded flag and an image scale. init asks the service for all
 * advertisement metadata, and onResult stores the returned list in the application and calls
 * loadAdvertisement. loadAdvertisement takes the next advertisement from the application and
 * starts loading its image link. onImageLoaded then computes a scale from the screen size and the
 * image width, and scaleImage resizes the inner image to match. When no advertisement is available
 * the view is hidden, and if nothing has loaded yet init runs again to request the metadata.
 */
package com.lorsavia.android.HumanResourceExecutive.widgets;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorsavia.android.HumanResourceExecutive.LorsaviaApplication;
import com.lorsavia.android.HumanResourceExecutive.service.ImageCallback;
import com.lorsavia.android.HumanResourceExecutive.service.ServiceCallback;
import com.lorsavia.android.HumanResourceExecutive.service.LorsaviaService;
import com.lorsavia.android.HumanResourceExecutive.service.jsonoperation.Operation;
import com.lorsavia.android.HumanResourceExecutive.service.jsonoperation.operations.AdvertisementOperation;
import com.lorsavia.webreader.view.data.response.AdvertisementMetadata;
import com.lorsavia.webreader.view.data.response.WSBase;

public class AdvertisementView extends WSImageView implements ServiceCallback, ImageCallback {

    private static final String TAG = "AdvertisementView";

    /**
     * Screen size in pixels, read in init and used by onImageLoaded to compute the scale.
     */
    private int screenWidth;
    private int screenHeight;
    private boolean scaleEnabled = true;
    private AdvertisementMetadata advertisementMetadata;
    private LorsaviaApplication app;

    public AdvertisementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Loading starts once a service is available, either here through the inherited getService or
     * later through setService or onConnected.
     */
    public AdvertisementView(Context context, LorsaviaService service) {
        super(context);
        init();
    }


    private void init() {
        Log.d(TAG, "init");
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        Context context = getContext();
        // The application context must be a LorsaviaApplication or this cast throws.
        app = (LorsaviaApplication) context.getApplicationContext();

        // image setup
        this.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Registers this view as its own image callback, so onImageLoaded and onImageFailed below
        // receive the results of loadImageDirect.
        this.setImageSource(this);
        setLocalLoad(scaleEnabled);

        // download meta data
        if (getService() != null) {
            AdvertisementOperation op = AdvertisementOperation.createReturnAll(context, getService(), this);
            // The result arrives in onResult or onError with the operation's request id.
            getService().enqueue((Operation) op, (Object) getContext());
        }
    }

    @Override
    public void onConnected() {
        Log.d(TAG, "serviceConnected");
        loadAdvertisement();
    }

    @Override
    public void onDisconnected() {
        Log.d(TAG, "serviceDisconnected");
    }

    /** Called when there is an error with the LorsaviaService */
    @Override
    public void onError(WSBase data, int requestId) {
        Log.e(TAG,"service operation failed ");
        // Only request id 1 is handled; clearing the loaded flag lets loadAdvertisement run init
        // again to repeat the request.
        switch(requestId) {
            case 1:
                app.setLoaded(false);
                break;
        }
    }

    /**
     * When all meta data has finished loading
     */
    @Override
    public void onResult(WSBase data, int requestId) {
        Log.d(TAG, "service operation finished " + requestId);
        switch (requestId) {
            case 1:
                // The loaded flag is set even when data is not AdvertisementMetadata, and in that
                // case loadAdvertisement is not called here.
                app.setLoaded(true);
                if (data instanceof AdvertisementMetadata) {
                    AdvertisementMetadata am = (AdvertisementMetadata) data;
                    app.setAdvertisements(am.getAdvertisements());
                    loadAdvertisement();
                }
                break;
        }
    }

    public void setService(LorsaviaService service) {
        this.service = service;
        loadAdvertisement();
    }

    /**
     * Picks the next advertisement from the application and chooses one of three cases. If there
     * is none and nothing has loaded, it hides the view and reruns init. If there is none after
     * loading, it hides the view. Otherwise it shows the view and loads the image link.
     */
    public void loadAdvertisement() {
        Log.d(TAG, "getNewAdvertisement");
        if (app == null && getService() == null) {
            Log.e(TAG, "No appContext or service");
        }
        else {
            advertisementMetadata = app.nextAdvertisement();
            if (advertisementMetadata == null && app.isLoaded() == false) {
                Log.w(TAG, "could not get advertisement, calling init");
                setVisibility(GONE);
                init();
            }
            else if (advertisementMetadata == null) {
                Log.w(TAG, "Looks like there are no ads configured.");
                setVisibility(GONE);
            }
            else {
                Log.d(TAG, "got new advertisement");
                setVisibility(VISIBLE);
                String source = advertisementMetadata.getImageLink();
                if (getImageView() != null) {
                    // Clears the previous bitmap so the old advertisement is not shown while the
                    // new image downloads.
                    getImageView().setImageBitmap(null);
                }
                loadImageDirect(source, true);
            }
        }
    }


    @Override
    public void onImageFailed(String url, WSImageView imageView) {
        // GONE removes the view from the layout, so a failed image leaves no space behind.
        setVisibility(GONE);
        Log.e(TAG, "failed to load image: " + url);
    }

    @Override
    public void onImageLoaded(String url, WSImageView imageView) {
        if (imageView.getImageView() != null && imageView.getImageView().getDrawable() != null) {
            // Example in portrait: a 1080 px wide screen and a 540 px wide image give a scale of
            // 2.0. In landscape the screen height is divided by the image width instead.
            int intrinsicWidth = imageView.getImageView().getDrawable().getIntrinsicWidth();
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                Log.d(TAG, "Orientation is vertical");
                app.setScale((float) screenWidth / (float) intrinsicWidth);
            }
            else {
                app.setScale(((float) screenHeight) / (float) (intrinsicWidth));
            }
            scaleImage();
        }

        setVisibility(VISIBLE);
        Log.d(TAG, "finished loading image: " + url);
    }

    /**
     * Resizes the inner image to its intrinsic size times the application's shared scale; for
     * example, 540 x 300 at scale 2.0 becomes 1080 x 600. A missing image or a scale of zero or
     * less only logs a warning.
     */
    public void scaleImage() {
        if (getImageView() != null && getImageView().getDrawable() != null && app.getScale() > 0) {
            getImageView().setLayoutParams(
                    new FrameLayout.LayoutParams(
                            (int) (getImageView().getDrawable().getIntrinsicWidth() * app.getScale()),
                            (int) (getImageView().getDrawable().getIntrinsicHeight() * app.getScale())
                    )
            );
        } else {
            Log.w(TAG, "couldn't scaleImage");
        }
    }

    /**
     * Returns the advertisement last picked by loadAdvertisement, or null if none was available.
     */
    public AdvertisementMetadata getAdvertisementMetadata() {
        return advertisementMetadata;
    }

}

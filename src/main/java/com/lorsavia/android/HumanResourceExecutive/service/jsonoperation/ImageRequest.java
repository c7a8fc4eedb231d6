/*
 * Loads the image for a URL, which is held as key. Each request joins a static list when it is
 * created and leaves it when run ends, so cancelAll can reach every outstanding one. run reuses
 * the disk cache file unless caching is off, a reload is forced or the file is missing, in which
 * case it downloads to a temp file. It decodes at the requested size, keeps the temp file as the
 * cache entry only if it decoded, and can also put the bitmap into the service's in-memory cache.
 * The finally block always delivers the bitmap or null and reports the request finished to the
 * service.
 */
package com.lorsavia.android.HumanResourceExecutive.service.jsonoperation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.lorsavia.android.HumanResourceExecutive.service.ImageCallback;
import com.lorsavia.android.HumanResourceExecutive.service.LorsaviaService;
import com.lorsavia.android.HumanResourceExecutive.service.handler.ImageServiceHandler;
import com.lorsavia.android.HumanResourceExecutive.service.handler.RequestParams;
import com.lorsavia.android.HumanResourceExecutive.util.StackTraces;
import com.lorsavia.android.HumanResourceExecutive.widgets.WSImageView;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.crypto.Cipher;

/**
 * Fetches an image (through the disk cache), decodes it at the asked size
 * and sends it to the listener as message 0.
 */
public class ImageRequest extends ServiceOperation {

    private static final String TAG = "ImageRequest";

    // largest size asked for an image view (short and long side of a portrait screen)
    public static final int MAX_WIDTH = 800;
    public static final int MAX_HEIGHT = 1280;
    // largest size of a page image, in either orientation
    public static final int MAX_IMAGE_WIDTH = 1280;
    public static final int MAX_IMAGE_HEIGHT = 1280;

    /**
     * Outstanding requests, guarded by locking the list itself; cancelAll empties it.
     */
    private static final LinkedList<ImageRequest> requests = new LinkedList<ImageRequest>();

    /**
     * Requested decode size; 0 on a side means that side sets no limit on downsampling.
     */
    public int width;
    public int height;
    /**
     * When set, a decoded bitmap also goes into the service's bitmap cache, and the flag travels
     * with the result message.
     */
    public boolean addToCache = false;
    private boolean useCache = true;
    private boolean forceReload = false;

    public ImageRequest(LorsaviaService service, String url, RequestParams listener) {

        super(service, url, listener);
        synchronized (requests) {
            requests.add(this);
        }
    }

    public static ImageRequest create(WSImageView view, LorsaviaService service, String url,
                                      ImageCallback callback) {

        return new ImageRequest(service, url, new ImageServiceHandler(view, callback));
    }

    @Override
    public void run() {

        Bitmap bitmap = null;
        try {
            if (!cancelled) {
                File cacheFile = new File(localCachePath(key));
                File file = cacheFile;
                if (!useCache || forceReload || !cacheFile.exists()) {
                    // Downloading to a unique temp path means a failed or partial download never
                    // overwrites a good cache file.
                    file = new File(uniqueTempPath(cacheFile.getPath()));
                    InputStream stream = fetch(key);
                    // When fetch returns null nothing is written, so the decode below finds no
                    // image and returns null.
                    if (stream != null) {
                        saveStreamToFile(stream, file.getPath());
                    }
                }
                bitmap = decode(file.getPath(), width, height);
                // A temp file is kept as the cache entry only when caching is on and it decoded;
                // with caching off it is used once and then deleted.
                if (file != cacheFile) {
                    // keep only what decodes as an image
                    if (useCache && bitmap != null) {
                        file.renameTo(cacheFile);
                    } else {
                        file.delete();
                    }
                }
                if (bitmap != null && addToCache) {
                    synchronized (service.getBitmapCache()) {
                        // Stored under the capped size key, so a later getCachedBitmap call with
                        // the same width and height finds this bitmap.
                        cachedSizes(key, service, true).put(sizeKey(width, height), bitmap);
                    }
                }
            }
        } catch (Throwable e) {
            // Any failure, including running out of memory while decoding, leaves bitmap null and
            // is only logged.
            Log.e(TAG, StackTraces.stackTraceToString(e));
        } finally {
            synchronized (requests) {
                requests.remove(this);
            }
            // A cancelled or failed request still delivers once, with STATUS_ERROR and a null
            // payload, so the listener always hears back.
            deliver(bitmap);
            done = true;
            pending = false;
            service.onRequestFinished(this);
        }
    }

    private void deliver(Bitmap bitmap) {

        RequestParams params = listener;
        if (params == null) {
            return;
        }
        Message msg = new Message();
        msg.what = 0;
        Bundle data = new Bundle();
        data.putString(RequestParams.KEY_URL, key);
        data.putInt(RequestParams.KEY_STATUS,
                bitmap != null ? RequestParams.STATUS_SUCCESS : RequestParams.STATUS_ERROR);
        data.putParcelable(RequestParams.KEY_PAYLOAD, bitmap);
        data.putBoolean("com.lorsavia.use.image.cache", addToCache);
        msg.setData(data);
        params.sendMessage(msg);
    }

    /**
     * Decodes an image file, sampled down by powers of two while it stays
     * at least width x height (0 means any).
     */
    private static Bitmap decode(String path, int width, int height) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this pass only reads the image's dimensions into options
        // and allocates no pixels.
        BitmapFactory.decodeFile(path, options);
        // A missing file or one that is not an image reports no size, and the method stops here
        // with null.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Doubles the sample while the halved image still covers the request. For a 2000x1500
        // image and a 400x300 request: 1000x750 fits, so 2; 500x375 fits, so 4; 250 is under 400,
        // so it stops and decodes at 500x375.
        while ((width > 0 || height > 0)
                && options.outWidth / (sample * 2) >= width
                && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        // A fresh Options object is used so the bounds-only flag from the first pass does not
        // carry over to the real decode.
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Caps the sizes at 800 and 1280, so a request for 1000x2000 and one for 800x1280 share the
     * key "800x1280".
     */
    private static String sizeKey(int width, int height) {

        // capped as the views cap the sizes they ask for
        return Math.min(MAX_WIDTH, width) + "x" + Math.min(MAX_HEIGHT, height);
    }

    // the sizes cached for a URL; call with the cache locked
    private static HashMap<String, Bitmap> cachedSizes(String url, LorsaviaService service, boolean create) {

        // Returns null for an unknown URL unless create is true, in which case an empty map is
        // added for it.
        HashMap<String, Bitmap> sizes = service.getBitmapCache().get(url);
        if (sizes == null && create) {
            sizes = new HashMap<String, Bitmap>();
            service.getBitmapCache().put(url, sizes);
        }
        return sizes;
    }

    public static Bitmap getCachedBitmap(String url, LorsaviaService service, int width, int height) {

        if (service == null) {
            return null;
        }
        synchronized (service.getBitmapCache()) {
            HashMap<String, Bitmap> sizes = cachedSizes(url, service, false);
            return sizes != null ? sizes.get(sizeKey(width, height)) : null;
        }
    }

    public static void removeCachedBitmap(String url, LorsaviaService service, int width, int height) {

        if (service == null) {
            return;
        }
        synchronized (service.getBitmapCache()) {
            HashMap<String, Bitmap> sizes = cachedSizes(url, service, false);
            if (sizes != null) {
                sizes.remove(sizeKey(width, height));
            }
        }
    }

    public static boolean isCached(String url, LorsaviaService service, Bitmap bitmap, int width, int height) {

        // Compares by identity, so a bitmap that is not the exact object held in the cache counts
        // as not cached.
        return bitmap != null && bitmap == getCachedBitmap(url, service, width, height);
    }

    /**
     * Draws the bitmaps side by side, each in an equal share of width x height.
     * Returns null on failure.
     */
    public static Bitmap combineBitmaps(List<Bitmap> bitmaps, int width, int height) {

        try {
            // RGB_565 uses two bytes per pixel and has no alpha channel.
            Bitmap combined = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(combined);
            int n = bitmaps.size();
            for (int i = 0; i < n; i++) {
                // Each bitmap is scaled into its own slice; with width 100 and three bitmaps,
                // integer division gives slices 0–33, 33–66 and 66–100, so the last slice absorbs
                // the remainder. An empty list returns a blank bitmap.
                canvas.drawBitmap(bitmaps.get(i), null,
                        new Rect(i * width / n, 0, (i + 1) * width / n, height), null);
            }
            return combined;
        } catch (Throwable e) {
            // Caught as Throwable, so an OutOfMemoryError while allocating also returns null.
            Log.e(TAG, "Could not combine bitmaps: " + e);
            return null;
        }
    }

    public static void cancelAll() {

        synchronized (requests) {
            for (ImageRequest request : requests) {
                // A request that is already running still reaches its finally block, where
                // removing itself from the cleared list does nothing.
                request.cancel();
            }
            requests.clear();
        }
    }

    public void setUseCache(boolean useCache) {

        this.useCache = useCache;
    }

    public void setForceReload(boolean forceReload) {

        this.forceReload = forceReload;
    }

    // the image cache is not encrypted
    @Override
    protected Cipher encryptCipher() {

        return null;
    }

    @Override
    protected Cipher decryptCipher() {

        return null;
    }

}

/*
 * Fetches a JSON object from the web service and hands it to a listener as a Message, backed by a
 * cache file that may be AES-encrypted. Subclasses set key through buildUrl, which assembles the
 * service URL with platform, resolution, version and subscriber parameters. run reads the cache
 * first for persistent operations, then checks connectivity, fetches, checks that the body looks
 * like a JSON object, and delivers it. Every failure path goes through deliverCacheOrError, which
 * falls back to any cached copy before reporting an error. The inherited aborted flag is set by
 * the first delivery, so each operation sends at most one message to its listener.
 */
package com.lorsavia.android.HumanResourceExecutive.service.jsonoperation;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;

import com.lorsavia.android.HumanResourceExecutive.R;
import com.lorsavia.android.HumanResourceExecutive.LorsaviaApplication;
import com.lorsavia.android.HumanResourceExecutive.auth.EncryptionHelper;
import com.lorsavia.android.HumanResourceExecutive.service.LorsaviaService;
import com.lorsavia.android.HumanResourceExecutive.service.handler.RequestParams;
import com.lorsavia.android.HumanResourceExecutive.util.StackTraces;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

public abstract class JsonServiceOperation extends ServiceOperation implements Runnable {

    private static final String TAG = "JSONServiceOperation";
    /**
     * When true, and EncryptionHelper reports its key ready, the cache file is read and written
     * through an AES cipher; see encryptCipher.
     */
    private boolean encryptCache = false;
    /**
     * Copied into Message.what of every reply, success or error, so the listener can tell which
     * operation answered.
     */
    protected int messageWhat;
    /**
     * Static, so it switches every operation in the process between the staging and the normal
     * service domain resource at once; it is read each time buildUrl runs.
     */
    private static boolean useStaging = false;

    public JsonServiceOperation(LorsaviaService service, int messageWhat) {

        super(service);
        this.messageWhat = messageWhat;
    }

    public JsonServiceOperation(LorsaviaService service, String url, String path, RequestParams params,
                                int messageWhat) {

        super(service, url, path, params);
        this.messageWhat = messageWhat;
    }

    public static boolean isStaging() {

        return useStaging;
    }

    public static void setStaging(boolean staging) {

        useStaging = staging;
    }

    /**
     * Builds domain, path, method and query. A non-null pubDomain replaces the configured service
     * path, and slashes are added only where missing. For example, pubDomain "docs/a", method
     * "WSFeed.json" and params "batchSize=10" give
     * <domain>/docs/a/WSFeed.json?platform=android&resolution=...&version=...&subscriberId=...&batchSize=10.
     */
    public static String buildUrl(Context context, String method, String pubDomain, String params) {

        StringBuilder buffer = new StringBuilder();
        buffer.append(
                context.getString(useStaging ? R.string.serviceDomainStaging : R.string.serviceDomain));

        String url = pubDomain != null ? pubDomain : context.getString(R.string.servicePath);
        if (url.startsWith("/") == false) {
            buffer.append('/');
        }
        buffer.append(url);
        if (url.endsWith("/") == false) {
            buffer.append('/');
        }
        buffer.append(method);

        buffer.append("?platform=android");

        // Append resolution params if the passed in param string does not
        // already contain resolution.
        try {
            // Skipped when the caller already passes a resolution, so it is never sent twice; any
            // failure here is only printed and the URL is built without it.
            if (params == null || !params.contains("resolution")) {
                Resources res = context.getResources();
                DisplayMetrics dm = res.getDisplayMetrics();
                // Portrait writes width x height and landscape swaps them, so a 1080x1920 screen
                // gives resolution=1080x1920 in either orientation.
                if (res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    buffer.append("&resolution=").append(dm.widthPixels).append("x").append(dm.heightPixels);
                } else {
                    buffer.append("&resolution=").append(dm.heightPixels).append("x").append(dm.widthPixels);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // append version parameter
        try {
            // If the package lookup fails, the version parameter is left out and the URL is still
            // built.
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            buffer.append("&version=").append(pi.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The cast requires the application object to be a LorsaviaApplication; a null subscriber
        // id leaves the parameter out.
        String subid = ((LorsaviaApplication) (context.getApplicationContext())).getSubid();
        if (subid != null) {
            buffer.append("&subscriberId=").append(subid);
        }

        if (params != null) {
            // Caller params may start with "?", "&" or neither: "?x=1" and "x=1" both become
            // "&x=1", and "&x=1" is appended as it is.
            if (params.startsWith("?")) {
                params = params.substring(1);
            }
            if (params.startsWith("&") == false) {
                buffer.append('&');
            }
            buffer.append(params);
        }

        return buffer.toString();
    }

    @Override
    public void run() {

        String json = null;
        File file = null;

        Log.i("LorsaviaServiceHelper", "service url: " + key);
        try {
            // Check for cached data
            if (name == null) {
                // The cache file path is derived from the request URL unless it was set
                // beforehand.
                name = localCachePath(key);
            }
            // Persistent operations answer from cache first. If done is false, the cached copy is
            // final and no network request is made. Otherwise the fetch below still runs, and
            // because the first delivery set aborted, its result can only refresh the cache file.
            if (persistent) {
                json = readCache();
                if (json != null) {
                    Log.d("JSONServiceOperation", "Read from cache");
                    cacheAndDeliver(json, false);
                    if (!done) {
                        // continue on if we assumed valid cache data and want to
                        // fetch remote data as well
                        return;
                    }
                } else {
                    Log.d("JSONServiceOperation", "Could not find cached data.");
                }
            }

            // Check offline status. We can return if the data is not cached
            ConnectivityManager connectivityManager = (ConnectivityManager) service.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            // A null active network counts as offline.
            boolean offline = !(activeNetwork != null && activeNetwork.isConnectedOrConnecting());

            if (offline) {
                // Offline requests end here, delivering the cached copy if one exists, or else an
                // error message.
                deliverCacheOrError("User is offline, could not retrieve " + key);
                return;
            }

            // Fetch remote data
            InputStream stream = fetch(key);
            if (stream == null) {
                deliverCacheOrError("Error getting input stream for " + key);
                return;
            }
            json = readStream(stream);

            if (json != null) {
                json = json.trim();
            }

            // Only a trimmed body that starts with "{" and ends with "}" counts as success; an
            // array, an empty reply or an HTML error page falls back to cache or error.
            boolean success = json != null && json.startsWith("{") && json.endsWith("}");
            if (success) {
                // valid decides whether this fresh body may be written to the cache file, and it
                // is reported to the listener as KEY_CACHE_DATA.
                cacheAndDeliver(json, valid);
            } else {
                deliverCacheOrError("Failure reading json data.");
            }

        } catch (Exception e) {
            // Any exception, including one from fetch or readStream, also falls back to cached
            // data before an error is sent.
            Log.e(TAG, "Error fetching json data.");
            Log.e(TAG, Log.getStackTraceString(e));
            // notify subscriber or deliver cache
            deliverCacheOrError(e.getMessage());
        } finally {
            if (pending && file != null && file.exists()) {
                try {
                    file.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The service is told the request finished on every path, and then the references to
            // it and to the listener are dropped.
            service.onRequestFinished(this);
            service = null;
            listener = null;
        }
    }

    /**
     * Returns the cache file as text, or null when the file does not exist. With a decrypt cipher,
     * the file is first tried as encrypted data and accepted only if the result looks like a JSON
     * object. Otherwise it is read as plain UTF-8, so a file stored without encryption still
     * loads.
     */
    protected String readCache() {

        String json = null;
        File file = new File(name);
        if (!file.exists()) {
            return json;
        }

        try {
            FileInputStream fis = new FileInputStream(file);
            Cipher cipher = decryptCipher();
            if (cipher != null) {
                Log.d(TAG, "Decrypting " + file.toString());
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                try {
                    EncryptionHelper.decryptStream(fis, baos, cipher);
                    json = baos.toString("UTF-8");
                    if (json != null && (json.startsWith("{") && json.endsWith("}"))) {
                        Log.d(TAG, "Decrypted " + file.toString());
                        return json;
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Error decrypting cacheFile " + e.getMessage());
                    e.printStackTrace();
                }
                // the decryption consumed and closed the stream: read the plain file afresh
                fis = new FileInputStream(file);
            }

            // The whole file is read in one call into a buffer of its size; an empty file leaves
            // json unchanged.
            byte[] data = new byte[(int) fis.getChannel().size()];
            if (fis.read(data) > 0) {
                json = new String(data, "UTF-8");
            }
            fis.close();
        } catch (Exception e) {
            Log.e(TAG, "Error reading cacheFile " + e.getMessage());
            // A cache file that cannot be read is deleted, so later reads find no file and return
            // null.
            if (!file.delete()) {
                Log.e(TAG, "Error deleting cachefile");
            }
        }
        return json;
    }

    /**
     * Writes json to the cache file only when validate is set and no listener can still take a
     * delivery, either because there is none or because an earlier delivery set aborted. It then
     * sends the data to the listener if one is waiting. With a cipher the file is written
     * encrypted, otherwise as plain text, and write failures are only printed.
     */
    private void cacheAndDeliver(String json, boolean validate) {

        Cipher c = encryptCipher();
        if (validate && (listener == null || aborted)) {
            try {
                if (c != null) {
                    FileOutputStream fos = new FileOutputStream(name);
                    EncryptionHelper.encryptStream(new ByteArrayInputStream(json.getBytes("UTF-8")), fos, c);
                } else {
                    writeStringToFile(json, name);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Send data to subscriber
        if (listener != null && !aborted) {

            // Set before sending, so deliverCacheOrError and sendError do nothing for the rest of
            // this run.
            aborted = true;
            Message msg = new Message();
            msg.what = messageWhat;
            Bundle data = new Bundle();

            // The JSON text travels in the Bundle only when pending is set, while the cache file
            // path is always included alongside it.
            if (pending) {
                data.putString(RequestParams.KEY_PAYLOAD, json);
            }

            data.putInt(RequestParams.KEY_STATUS, RequestParams.STATUS_SUCCESS);
            data.putString(RequestParams.KEY_CACHE_FILE, name);
            data.putBoolean(RequestParams.KEY_CACHE_DATA, validate);
            // Tells the listener whether the cache file is encrypted, based on whether a cipher
            // was available for this operation.
            if (c == null) {
                data.putBoolean(RequestParams.KEY_ENCRYPT_DATA, false);
            } else {
                data.putBoolean(RequestParams.KEY_ENCRYPT_DATA, true);
            }

            msg.setData(data);

            listener.sendMessage(msg);
        }
    }

    /**
     * Does nothing once a delivery or error has been sent. Otherwise it prefers a cached copy,
     * even for non-persistent operations, and sends msg as an error only when the cache file is
     * missing or empty.
     */
    private void deliverCacheOrError(String msg) {

        if (!aborted) {
            String json = readCache();
            if (json != null) {
                cacheAndDeliver(json, false);
            } else {
                sendError(msg);
            }
        }
    }

    private void sendError(String msg) {

        if (!aborted) {
            aborted = true;
            Message mesg = new Message();
            mesg.what = messageWhat;
            Bundle data = new Bundle();
            // Error replies carry the request URL and the message text; with no listener the flag
            // is still set but nothing is sent.
            data.putString(RequestParams.KEY_URL, key);
            data.putInt(RequestParams.KEY_STATUS, RequestParams.STATUS_ERROR);
            data.putString(RequestParams.KEY_ERROR, msg);
            mesg.setData(data);
            if (listener != null) {
                listener.sendMessage(mesg);
            }
        }
    }

    public int getMessageWhat() {

        return messageWhat;
    }

    public void setMessageWhat(int messageWhat) {

        this.messageWhat = messageWhat;
    }

    public void setEncrypted(boolean encryptCache) {

        this.encryptCache = encryptCache;
    }

    public boolean isEncrypted() {

        return encryptCache;
    }

    // Cipher in encrypt mode, used when writing the cache file
    @Override
    protected Cipher encryptCipher() {

        Cipher cipher = null;
        // No cipher is returned unless the shared key is initialised and this operation has
        // encryption enabled. Any failure while creating it also yields null, which makes the
        // cache fall back to plain text.
        if (EncryptionHelper.keyInitialized && encryptCache) {
            try {
                final SecretKey sha256Key = secretKey();
                cipher = createAesCipher();
                cipher.init(Cipher.ENCRYPT_MODE, sha256Key);
            } catch (Exception e) {
                e.printStackTrace();
                cipher = null;
            }
        }
        return cipher;
    }

    // Cipher in decrypt mode, used when reading the cache file
    @Override
    protected Cipher decryptCipher() {

        Cipher cipher = null;
        // Uses the same gating as encryptCipher, so reading and writing agree on whether the cache
        // is encrypted.
        if (EncryptionHelper.keyInitialized && encryptCache) {
            try {
                final SecretKey sha256Key = secretKey();
                cipher = createAesCipher();
                cipher.init(Cipher.DECRYPT_MODE, sha256Key);
            } catch (Exception e) {
                Log.e(TAG, StackTraces.stackTraceToString(e));
                e.printStackTrace();
                cipher = null;
            }
        }
        return cipher;
    }

}

/*
 * Builds the WSPages.json request for a document, giving the service the page area in both
 * orientations, and parses the reply generically into PagesMetadata. The operation is persistent
 * and encrypted, so run answers from the cache first when a copy exists.
 */
package com.lorsavia.android.HumanResourceExecutive.service.jsonoperation.operations;

import android.content.Context;
import android.util.DisplayMetrics;

import com.lorsavia.android.HumanResourceExecutive.LorsaviaApplication;
import com.lorsavia.android.HumanResourceExecutive.service.ServiceCallback;
import com.lorsavia.android.HumanResourceExecutive.service.LorsaviaService;
import com.lorsavia.android.HumanResourceExecutive.service.handler.MetadataRequest;
import com.lorsavia.android.HumanResourceExecutive.service.jsonoperation.JsonServiceOperation;
import com.lorsavia.webreader.view.data.DocumentDetails;
import com.lorsavia.webreader.view.data.response.PagesMetadata;

/**
 * WSPages.json operation
 */
@SuppressWarnings("unchecked")
public class PagesOperation extends JsonServiceOperation {

    private static final String TAG = "PagesOperation";
    private static final String endpoint = "WSPages.json";
    private static final Class metadataClass = PagesMetadata.class;

    public PagesOperation(Context context, LorsaviaService service, ServiceCallback callback) {

        super(service, 4);
        listener = new MetadataRequest(callback, metadataClass);
        // Cached pages are delivered before any network call, and the file goes through the AES
        // cipher when the key is ready.
        setPersistent(true);
        setEncrypted(true);
    }

    public static PagesOperation create(Context context, LorsaviaService service,
                                        ServiceCallback callback, DocumentDetails doc) {

        PagesOperation op = new PagesOperation(context, service, callback);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int w = dm.widthPixels;
        int h = dm.heightPixels;

        // The text height is subtracted from the edge that is vertical in each orientation.
        int textSize = LorsaviaApplication.textSizeForDensity;

        String params = null;

        // Either orientation produces the same values: with a 1080x1920 screen and textSize 40,
        // pageSize=1080x1880 and landscapePageSize=1920x1040.
        if (w < h) {
            // in portrait mode
            params = "&pruneArticleIds=true&populateLinks=false" + "&pageSize=" + w + "x" + (h - textSize)
                    + "&landscapePageSize=" + h + "x" + (w - textSize);
        } else {
            // in landscape mode
            params = "&pruneArticleIds=true&populateLinks=false" + "&pageSize=" + h + "x" + (w - textSize)
                    + "&landscapePageSize=" + w + "x" + (h - textSize);
        }

        // doc must not be null here, since its URL is read directly. The params already start with
        // "&", so buildUrl adds none.
        op.key = buildUrl(context, endpoint, doc.getUrl(), params);

        return op;
    }

}

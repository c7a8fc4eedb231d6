/*
 * Builds the WSSearch.json request for a query, optionally under a document's URL, and parses the
 * reply generically into SearchMetadata without a cache-first read.
 */
package com.lorsavia.android.HumanResourceExecutive.service.jsonoperation.operations;

import android.content.Context;
import android.util.Log;

import com.lorsavia.android.HumanResourceExecutive.service.ServiceCallback;
import com.lorsavia.android.HumanResourceExecutive.service.LorsaviaService;
import com.lorsavia.android.HumanResourceExecutive.service.handler.MetadataRequest;
import com.lorsavia.android.HumanResourceExecutive.service.jsonoperation.JsonServiceOperation;
import com.lorsavia.webreader.view.data.DocumentDetails;
import com.lorsavia.webreader.view.data.response.SearchMetadata;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

@SuppressWarnings("unchecked")
public class SearchOperation extends JsonServiceOperation {

    private static final String TAG = "WSSearchOperation";
    private static final String endpoint = "WSSearch.json";
    private static final Class metadataClass = SearchMetadata.class;

    public SearchOperation(Context context, LorsaviaService service, ServiceCallback callback) {

        super(service, 6);
        listener = new MetadataRequest(callback, metadataClass);
        // Not persistent, so a search always goes to the network first, and a cached copy is used
        // only as the fallback on failure.
        setPersistent(false);
    }

    public static SearchOperation create(Context context, LorsaviaService service,
                                         ServiceCallback callback, DocumentDetails doc, String searchString) {

        SearchOperation op = new SearchOperation(context, service, callback);

        String encoded = null;
        try {
            // URLEncoder uses form encoding, so "pay roll" becomes pay+roll; if UTF-8 were
            // unavailable, the raw text would be sent instead.
            encoded = URLEncoder.encode(searchString, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "Error encoding query: " + searchString);
            encoded = searchString;
        }
        StringBuilder param = new StringBuilder();
        param.append("searchQuery=" + encoded);
        param.append("&maxCharacters=30");

        // With no document, buildUrl uses the configured service path.
        if (doc != null) {
            op.key = buildUrl(context, endpoint, doc.getUrl(), param.toString());
        } else {
            op.key = buildUrl(context, endpoint, null, param.toString());
        }

        return op;
    }

}

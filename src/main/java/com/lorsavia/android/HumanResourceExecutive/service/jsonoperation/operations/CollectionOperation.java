/*
 * Builds the WSCollection.json request for this device and parses its reply into a
 * CollectionMetadata that is also stored on the application object. The operation is not
 * persistent, so run goes to the network first. getCachedMetadata lets a caller read and parse any
 * cached copy synchronously through the same parser beforehand.
 */
package com.lorsavia.android.HumanResourceExecutive.service.jsonoperation.operations;

import android.content.Context;

import com.lorsavia.android.HumanResourceExecutive.LorsaviaApplication;
import com.lorsavia.android.HumanResourceExecutive.auth.AuthenticationHelper;
import com.lorsavia.android.HumanResourceExecutive.service.ServiceCallback;
import com.lorsavia.android.HumanResourceExecutive.service.LorsaviaService;
import com.lorsavia.android.HumanResourceExecutive.service.handler.MetadataRequest;
import com.lorsavia.android.HumanResourceExecutive.service.jsonoperation.JsonServiceOperation;
import com.lorsavia.webreader.view.data.response.CollectionMetadata;
import com.lorsavia.webreader.view.data.response.WSBase;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * WSCollection.json operation
 */
@SuppressWarnings("unchecked")
public class CollectionOperation extends JsonServiceOperation {

    private static final String TAG = "CollectionOperation";

    private static final String endpoint = "WSCollection.json";
    private static final Class<CollectionMetadata> metadataClass = CollectionMetadata.class;

    public CollectionOperation(Context context, LorsaviaService service, ServiceCallback callback) {

        // what = 2 tags the replies; with persistence off, the cache is used only as a fallback
        // when fetching fails.
        super(service, 2);
        listener = new CollectionResponseParser(callback, metadataClass);
        setPersistent(false);
    }

    public static CollectionOperation create(Context context, LorsaviaService service,
                                             ServiceCallback callback) {

        CollectionOperation op = new CollectionOperation(context, service, callback);
        StringBuilder params = new StringBuilder();
        // The device id from AuthenticationHelper is sent as phoneId.
        params.append("phoneId=" + AuthenticationHelper.getDeviceUuid());
        op.key = buildUrl(context, endpoint, null, params.toString());
        return op;
    }

    // Convenience method to restore state from the cache before
    // calling the web service
    public CollectionMetadata getCachedMetadata() {

        try {

            // Needs key to be set already by create, since the cache path is derived from it.
            if (name == null) {
                name = localCachePath(key);
            }
            String json = readCache();
            if (json != null) {
                // Parsing through the listener also stores the result on the application object as
                // a side effect; a missing cache file or any parse error returns null.
                return (CollectionMetadata) ((MetadataRequest) listener).parseResponse(json, MetadataRequest.MAPPER);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    class CollectionResponseParser extends MetadataRequest {

        public CollectionResponseParser(ServiceCallback callback,
                                        Class<CollectionMetadata> metadataClass) {

            super(callback, metadataClass);
        }

        @Override
        public WSBase parseResponse(String json, ObjectMapper mapper) throws Exception {

            WSBase data = super.parseResponse(json, mapper);

            /*
             * Cache the metadata in the application
             */
            if (data != null && data instanceof CollectionMetadata) {
                ((LorsaviaApplication) LorsaviaApplication.getContext())
                        .setCollectionMetadata((CollectionMetadata) data);
            }

            return data;
        }

    }

}

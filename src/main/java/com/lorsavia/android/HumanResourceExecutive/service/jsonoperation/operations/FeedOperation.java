/*
 * Builds WSFeed.json requests, optionally with a batch size, and parses the reply's "linked-list"
 * array into a FeedMetadata. With the settings made in the constructor, feed data is neither read
 * from cache before fetching nor written to it after.
 */
package com.lorsavia.android.HumanResourceExecutive.service.jsonoperation.operations;

import android.content.Context;

import com.lorsavia.android.HumanResourceExecutive.service.ServiceCallback;
import com.lorsavia.android.HumanResourceExecutive.service.LorsaviaService;
import com.lorsavia.android.HumanResourceExecutive.service.handler.MetadataRequest;
import com.lorsavia.android.HumanResourceExecutive.service.jsonoperation.JsonServiceOperation;
import com.lorsavia.cms.data.FeedData;
import com.lorsavia.webreader.view.data.response.FeedMetadata;
import com.lorsavia.webreader.view.data.response.WSBase;

import java.util.LinkedList;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.type.TypeFactory;
import org.codehaus.jackson.type.JavaType;

public class FeedOperation extends JsonServiceOperation {

    private static final String TAG = "FeedOperation";

    private static final String endpoint = "WSFeed.json";

    public FeedOperation(Context context, LorsaviaService service, ServiceCallback callback) {

        super(service, 3);
        listener = new FeedResponseParser(callback);
        // With valid false, run passes validate false to cacheAndDeliver, so fetched feeds are not
        // written to the cache file and KEY_CACHE_DATA is false.
        setValid(false);
        // Without persistence, run skips the cache-first read, but an existing cache file can
        // still serve as the fallback on failure.
        setPersistent(false);
    }

    public static FeedOperation create(Context context, LorsaviaService service,
                                       ServiceCallback callback) {

        FeedOperation op = new FeedOperation(context, service, callback);
        op.key = buildUrl(context, endpoint, null, null);
        return op;
    }

    public static FeedOperation createBatch(Context context, LorsaviaService service,
                                            ServiceCallback callback, int batchSize) {

        FeedOperation op = new FeedOperation(context, service, callback);
        // batchSize 20 adds &batchSize=20 after the standard parameters.
        op.key = buildUrl(context, endpoint, null, "batchSize=" + batchSize);

        return op;
    }

    static class FeedResponseParser extends MetadataRequest {

        public FeedResponseParser(ServiceCallback callback) {

            super(callback, FeedMetadata.class);
        }

        @Override
        public WSBase parseResponse(String json, ObjectMapper mapper) throws Exception {

            WSBase data = null;

            JavaType contentType = TypeFactory.collectionType(LinkedList.class, FeedData.class);
            Map<String, LinkedList<FeedData>> map = mapper.readValue(json, TypeFactory
                    .mapType(Map.class, TypeFactory.fastSimpleType(String.class), contentType));

            LinkedList<FeedData> feeds = map.get("linked-list");

            data = new FeedMetadata();
            ((FeedMetadata) data).setFeeds(feeds);

            return data;
        }

    }

}

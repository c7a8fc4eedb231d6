/*
 * Builds requests to the WSAdvertisement.json endpoint in two forms that differ only in their
 * query string, sponsored=true or returnAll=true. Both public factories go through create, which
 * constructs the operation and then stores the URL from buildUrl in the inherited key field, so an
 * instance made with the constructor alone gets no URL from this class. The constructor hands the
 * callback and the AdvertisementMetadata class to a MetadataRequest set as the listener, and marks
 * the operation non-persistent.
 */
package com.lorsavia.android.HumanResourceExecutive.service.jsonoperation.operations;

import android.content.Context;

import com.lorsavia.android.HumanResourceExecutive.service.ServiceCallback;
import com.lorsavia.android.HumanResourceExecutive.service.LorsaviaService;
import com.lorsavia.android.HumanResourceExecutive.service.handler.MetadataRequest;
import com.lorsavia.android.HumanResourceExecutive.service.jsonoperation.JsonServiceOperation;
import com.lorsavia.webreader.view.data.response.AdvertisementMetadata;

/**
 * WSAdvertisement.json operation
 */
@SuppressWarnings("unchecked")
public class AdvertisementOperation extends JsonServiceOperation {

    private static final String TAG = "AdvertisementOperation";

    private static final String endpoint = "WSAdvertisement.json";
    private static final Class<AdvertisementMetadata> metadataClass = AdvertisementMetadata.class;

    public AdvertisementOperation(Context context, LorsaviaService service, ServiceCallback callback) {

        super(service, 1);
        listener = new MetadataRequest(callback, metadataClass);
        setPersistent(false);
    }

    // the sponsor ad of the splash screen
    public static AdvertisementOperation createSponsored(Context context, LorsaviaService service,
                                                         ServiceCallback callback) {

        return create(context, service, callback, "sponsored=true");
    }

    // all ads, for the ad banners
    public static AdvertisementOperation createReturnAll(Context context, LorsaviaService service,
                                                         ServiceCallback callback) {

        return create(context, service, callback, "returnAll=true");
    }

    private static AdvertisementOperation create(Context context, LorsaviaService service,
                                                 ServiceCallback callback, String params) {

        AdvertisementOperation op = new AdvertisementOperation(context, service, callback);
        // No document URL is passed, only the endpoint and the fixed parameter string.
        op.key = buildUrl(context, endpoint, null, params);
        return op;
    }

}

/*
 * Builds a WSSubscriber.json request identified only by this device's identifier. createForDevice
 * constructs the operation, whose listener is a MetadataRequest over the callback and
 * SubscriberMetadata and which is flagged through setPersistent(false) and setValid(false), then
 * stores the URL from buildUrl in key.
 */
package com.lorsavia.android.HumanResourceExecutive.service.jsonoperation.operations;

import android.content.Context;

import com.lorsavia.android.HumanResourceExecutive.auth.AuthenticationHelper;
import com.lorsavia.android.HumanResourceExecutive.service.ServiceCallback;
import com.lorsavia.android.HumanResourceExecutive.service.LorsaviaService;
import com.lorsavia.android.HumanResourceExecutive.service.handler.MetadataRequest;
import com.lorsavia.android.HumanResourceExecutive.service.jsonoperation.JsonServiceOperation;
import com.lorsavia.webreader.view.data.response.SubscriberMetadata;

/**
 * WSSubscriber.json operation: clears the subscriber devices of this phone
 */
@SuppressWarnings("unchecked")
public class SubscriberOperation extends JsonServiceOperation {

    private static final String TAG = "SubscriberOperation";

    private static final String endpoint = "WSSubscriber.json";
    private static final Class<SubscriberMetadata> metadataClass = SubscriberMetadata.class;

    public SubscriberOperation(Context context, LorsaviaService service, ServiceCallback callback) {

        super(service, 8);
        listener = new MetadataRequest(callback, metadataClass);
        setPersistent(false);
        setValid(false);
    }

    public static SubscriberOperation createForDevice(Context context, LorsaviaService service,
                                                      ServiceCallback callback) {

        SubscriberOperation op = new SubscriberOperation(context, service, callback);
        // No document URL is sent; the single parameter is phoneId, with the value from
        // AuthenticationHelper.getDeviceUuid.
        op.key = buildUrl(context, endpoint, null, "phoneId=" + AuthenticationHelper.getDeviceUuid());
        return op;
    }

}

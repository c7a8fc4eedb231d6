/*
 * Builds the WSMessages.json request for this device and parses the reply with the generic
 * MetadataRequest into a MessageMetadata, with no custom parsing.
 */
package com.lorsavia.android.HumanResourceExecutive.service.jsonoperation.operations;

import android.content.Context;

import com.lorsavia.android.HumanResourceExecutive.auth.AuthenticationHelper;
import com.lorsavia.android.HumanResourceExecutive.service.ServiceCallback;
import com.lorsavia.android.HumanResourceExecutive.service.LorsaviaService;
import com.lorsavia.android.HumanResourceExecutive.service.handler.MetadataRequest;
import com.lorsavia.android.HumanResourceExecutive.service.jsonoperation.JsonServiceOperation;
import com.lorsavia.webreader.view.data.response.MessageMetadata;

@SuppressWarnings("unchecked")
public class MessagesOperation extends JsonServiceOperation {

    private static final String TAG = "MessagesOperation";

    private static final String endpoint = "WSMessages.json";
    private static final Class<MessageMetadata> metadataClass = MessageMetadata.class;

    public MessagesOperation(Context context, LorsaviaService service, ServiceCallback callback) {

        // Replies are tagged what = 9, and with persistence off, run fetches without a cache-first
        // read.
        super(service, 9);
        listener = new MetadataRequest(callback, metadataClass);
        setPersistent(false);
    }

    public static MessagesOperation create(Context context, LorsaviaService service,
                                           ServiceCallback callback) {

        MessagesOperation op = new MessagesOperation(context, service, callback);
        StringBuilder params = new StringBuilder();
        // Yields appType=android&phoneId=<device id>; buildUrl sees no leading "&" and adds one.
        params.append("appType=android").append("&phoneId=" + AuthenticationHelper.getDeviceUuid());
        op.key = buildUrl(context, endpoint, null, params.toString());
        return op;
    }

}

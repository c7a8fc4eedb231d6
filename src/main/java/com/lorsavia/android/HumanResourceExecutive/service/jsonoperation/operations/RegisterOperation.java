/*
 * Builds a WSRegister.json request carrying an email address, a password and this device's
 * identifier. create constructs the operation, whose listener is a MetadataRequest over the
 * callback and RegisterMetadata, then stores the URL from buildUrl in key. The constructor also
 * calls setPersistent(false) and setValid(false).
 */
package com.lorsavia.android.HumanResourceExecutive.service.jsonoperation.operations;

import android.content.Context;
import android.net.Uri;

import com.lorsavia.android.HumanResourceExecutive.auth.AuthenticationHelper;
import com.lorsavia.android.HumanResourceExecutive.service.ServiceCallback;
import com.lorsavia.android.HumanResourceExecutive.service.LorsaviaService;
import com.lorsavia.android.HumanResourceExecutive.service.handler.MetadataRequest;
import com.lorsavia.android.HumanResourceExecutive.service.jsonoperation.JsonServiceOperation;
import com.lorsavia.webreader.view.data.response.RegisterMetadata;

/**
 * WSRegister.json operation: signs the subscriber in with email and password
 */
public class RegisterOperation extends JsonServiceOperation {

    private static final String endpoint = "WSRegister.json";

    public RegisterOperation(Context context, LorsaviaService service, ServiceCallback callback) {

        super(service, 10);
        listener = new MetadataRequest(callback, RegisterMetadata.class);
        setPersistent(false);
        setValid(false);
    }

    public static RegisterOperation create(Context context, LorsaviaService service,
                                           ServiceCallback callback, String email, String password) {

        RegisterOperation op = new RegisterOperation(context, service, callback);
        // Email and password go through Uri.encode so characters such as & or + cannot split or
        // alter the query; a password of p&ss is sent as p%26ss.
        op.key = buildUrl(context, endpoint, null, "emailAddress=" + Uri.encode(email) + "&password="
                + Uri.encode(password) + "&phoneId=" + AuthenticationHelper.getDeviceUuid());
        return op;
    }

}

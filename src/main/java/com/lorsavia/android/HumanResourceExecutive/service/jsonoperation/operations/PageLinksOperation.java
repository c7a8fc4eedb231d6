/*
 * Builds a WSPages.json request for the links of a range of pages of one document. createPageLinks
 * constructs the operation, whose listener is a MetadataRequest over the callback and
 * PagesMetadata and which is marked non-persistent, then sets its key to the URL from buildUrl
 * with the document URL and the range parameters.
 */
package com.lorsavia.android.HumanResourceExecutive.service.jsonoperation.operations;

import android.content.Context;

import com.lorsavia.android.HumanResourceExecutive.service.ServiceCallback;
import com.lorsavia.android.HumanResourceExecutive.service.LorsaviaService;
import com.lorsavia.android.HumanResourceExecutive.service.handler.MetadataRequest;
import com.lorsavia.android.HumanResourceExecutive.service.jsonoperation.JsonServiceOperation;
import com.lorsavia.webreader.view.data.DocumentDetails;
import com.lorsavia.webreader.view.data.response.PagesMetadata;

/**
 * WSPages.json operation for the links of a range of pages
 */
@SuppressWarnings("unchecked")
public class PageLinksOperation extends JsonServiceOperation {

    private static final String TAG = "PageLinksOperation";

    private static final String endpoint = "WSPages.json";
    private static final Class<PagesMetadata> metadataClass = PagesMetadata.class;

    public PageLinksOperation(Context context, LorsaviaService service, ServiceCallback callback) {

        super(service, 7);
        listener = new MetadataRequest(callback, metadataClass);
        setPersistent(false);
    }

    public static PageLinksOperation createPageLinks(Context context, LorsaviaService service,
                                                     ServiceCallback callback, DocumentDetails doc, int startPage, int endPage) {

        PageLinksOperation op = new PageLinksOperation(context, service, callback);
        // The page numbers go in as given, so pages 3 to 5 give
        // populateLinks=true&startPage=3&endPage=5.
        String params = "populateLinks=true&startPage=" + startPage + "&endPage=" + endPage;
        // doc must not be null, since its URL is read here.
        op.key = buildUrl(context, endpoint, doc.getUrl(), params);
        return op;
    }

}

/*
 * Creates WSArticle.json or WSFeed.json requests for a document's articles and parses both reply
 * shapes into an ArticlesMetadata. The list form asks for article entries without contents. The
 * single-article form asks by articleId. The nested parser turns either a "linked-list" array or a
 * single "ArticleData" object into a list.
 */
package com.lorsavia.android.HumanResourceExecutive.service.jsonoperation.operations;

import android.content.Context;

import com.lorsavia.android.HumanResourceExecutive.service.ServiceCallback;
import com.lorsavia.android.HumanResourceExecutive.service.LorsaviaService;
import com.lorsavia.android.HumanResourceExecutive.service.handler.MetadataRequest;
import com.lorsavia.android.HumanResourceExecutive.service.jsonoperation.JsonServiceOperation;
import com.lorsavia.android.HumanResourceExecutive.util.StringHelper;
import com.lorsavia.cms.data.ArticleData;
import com.lorsavia.webreader.view.data.DocumentDetails;
import com.lorsavia.webreader.view.data.response.ArticlesMetadata;
import com.lorsavia.webreader.view.data.response.WSBase;

import java.util.LinkedList;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.type.TypeFactory;
import org.codehaus.jackson.type.JavaType;

public class ArticleOperation extends JsonServiceOperation {

    private static final String TAG = "ArticleOperation";
    private static final String endpoint = "WSArticle.json";
    private static final String feedEndpoint = "WSFeed.json";
    private static final Class metadataClass = ArticlesMetadata.class;

    public ArticleOperation(Context context, LorsaviaService service, ServiceCallback callback,
                            DocumentDetails doc) {

        // Replies arrive with what = 5, and the parser becomes the listener that run delivers to.
        super(service, 5);
        listener = new ArticleResponseParser(callback);
    }

    /**
     * Create the WSArticle request listing the articles of a document
     * without their contents. The document may be null.
     */
    public static ArticleOperation create(Context context, LorsaviaService service,
                                          ServiceCallback callback, DocumentDetails doc) {

        ArticleOperation op = new ArticleOperation(context, service, callback, doc);

        // Without a document, buildUrl falls back to the configured service path instead of the
        // document URL.
        StringBuilder param = new StringBuilder().append("includeContents=false");

        if (doc != null) {
            op.key = buildUrl(context, endpoint, doc.getUrl(), param.toString());
        } else {
            op.key = buildUrl(context, endpoint, null, param.toString());
        }

        return op;
    }

    /**
     * Create the MD or feed version of the WSArticle request for a single
     * article. The document may be null. Only the MD version is cached
     * encrypted.
     */
    public static ArticleOperation create(Context context, LorsaviaService service,
                                          ServiceCallback callback, DocumentDetails doc, String articleId, boolean isFeed) {

        // The feed variant only swaps the endpoint name; the parameters and the parser stay the
        // same.
        StringBuilder endpoint = new StringBuilder(ArticleOperation.endpoint);
        if (isFeed) {
            endpoint = new StringBuilder(feedEndpoint);
        }

        ArticleOperation op = new ArticleOperation(context, service, callback, doc);

        StringBuilder params = new StringBuilder();
        // articleId is appended without URL encoding, so it must contain only characters that are
        // valid in a query string.
        params.append("articleId=" + articleId);

        if (doc != null) {
            op.key = buildUrl(context, endpoint.toString(), doc.getUrl(), params.toString());
        } else {
            op.key = buildUrl(context, endpoint.toString(), null, params.toString());
        }

        op.setEncrypted(!isFeed);

        return op;
    }

    static class ArticleResponseParser extends MetadataRequest {

        public ArticleResponseParser(ServiceCallback callback) {

            super(callback, ArticlesMetadata.class);
        }

        @Override
        public WSBase parseResponse(String json, ObjectMapper mapper) throws Exception {

            LinkedList<ArticleData> articles = null;
            Map<String, LinkedList<ArticleData>> m = null;

            if (json.startsWith("{\"linked-list\"")) {
                JavaType contentType = TypeFactory.collectionType(LinkedList.class, ArticleData.class);
                m = mapper.readValue(json, TypeFactory
                        .mapType(Map.class, TypeFactory.fastSimpleType(String.class), contentType));
                articles = m.get("linked-list");
            } else {

                JavaType contentType = TypeFactory.type(ArticleData.class);

                Map<String, ArticleData> rawMap = mapper.readValue(json, TypeFactory
                        .mapType(Map.class, TypeFactory.fastSimpleType(String.class), contentType));

                articles = new LinkedList<ArticleData>();
                // The single-article branch reads only the "ArticleData" key; any other top-level
                // keys are ignored.
                ArticleData ad = rawMap.get("ArticleData");
                if (ad.getArticleBody() != null) {
                    ad.setArticleBody(StringHelper.cleanBody(ad.getArticleBody()));
                }
                articles.add(ad);
            }

            ArticlesMetadata md = new ArticlesMetadata();
            md.setArticles(articles);

            return md;
        }
    }
}

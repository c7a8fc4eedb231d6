/*
 * Shows SearchData results as article_item rows with a thumbnail, a title and an HTML blurb. The
 * constructor copies each result's article id and numeric document id into two parallel arrays
 * indexed by position, and getView stores that pair in the row's holder. On click the listener
 * finds the matching DocumentDetails in the application's collection metadata and makes it
 * current. It then asks the LorsaviaActivity to open the article with both arrays.
 */
package com.lorsavia.android.HumanResourceExecutive.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsavia.android.HumanResourceExecutive.R;
import com.lorsavia.android.HumanResourceExecutive.LorsaviaApplication;
import com.lorsavia.android.HumanResourceExecutive.activities.LorsaviaActivity;
import com.lorsavia.android.HumanResourceExecutive.service.LorsaviaService;
import com.lorsavia.android.HumanResourceExecutive.widgets.WSImageView;
import com.lorsavia.webreader.view.data.DocumentDetails;
import com.lorsavia.webreader.view.data.response.CollectionMetadata;
import com.lorsavia.webreader.view.data.response.SearchData;

import java.util.List;

public class SearchResultsAdapter extends ArrayAdapter<SearchData> {

    private static final String TAG = "SearchResultsAdapter";

    Context context;
    LorsaviaService service;
    int thumbWidth;
    int thumbHeight;
    float scale;
    private int layoutResId;
    List<SearchData> results;
    String[] articleIds;
    int[] documentIds;

    View.OnClickListener clickListener = new SearchResultClickListener();

    public SearchResultsAdapter(Context context, int layoutResourceId,
            List<SearchData> results, LorsaviaService service, int thumbWidth,
            int thumbHeight, float scale) {
        super(context, layoutResourceId, results);
        this.layoutResId = layoutResourceId;
        this.results = results;
        this.context = context;
        this.service = service;
        this.thumbWidth = thumbWidth;
        this.thumbHeight = thumbHeight;
        this.scale = scale;
        // The arrays are sized and filled from the list as given here, so entry i matches result
        // i. A document id that is not an integer makes Integer.parseInt throw
        // NumberFormatException, and the constructor fails.
        this.documentIds = new int[results.size()];
        this.articleIds = new String[results.size()];
        int x = 0;
        for (SearchData sd : results) {
            articleIds[ x ] = sd.getArticleId();
            documentIds[ x ] = Integer.parseInt(sd.getDocumentId());
            x++;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View theView = null;
        SearchData article = getItem(position);
        if (article == null) {
            theView = null;
        } else {
            WSImageView thumbView = null;
            TextView blurbView = null;
            TextView textView = null;
            SearchResultViewHolder holder = null;

            if (convertView == null) {
                // Rows always inflate article_item; the layoutResourceId given to the constructor
                // is only handed to ArrayAdapter.
                theView = (RelativeLayout) ((LayoutInflater) getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.article_item, null);
                thumbView = (WSImageView) theView
                        .findViewById(R.id.article_item_view3);
                textView = (TextView) theView
                        .findViewById(R.id.article_item_view);
                blurbView = (TextView) theView
                        .findViewById(R.id.article_item_view2);
                theView.setOnClickListener(clickListener);
                holder = new SearchResultViewHolder();
                holder.thumbnail = thumbView;
                holder.titleView = textView;
                holder.blurbView = blurbView;
                theView.setTag(holder);
            } else {
                // A recycled row already holds its child views in the tagged holder, so the
                // lookups are not repeated.
                theView = (RelativeLayout) convertView;
                holder = (SearchResultViewHolder) theView.getTag();
                textView = holder.titleView;
                thumbView = holder.thumbnail;
                blurbView = holder.blurbView;
            }

            // The document id comes from the array built in the constructor rather than from the
            // SearchData, which keeps row and click data aligned by position.
            holder.documentId = documentIds[ position ];
            holder.articleId = article.getArticleId();
            textView.setText(article.getArticleTitle());
            // Html.fromHtml renders markup in the blurb as styled text instead of showing the
            // tags.
            blurbView.setText(Html.fromHtml(article.getBlurb()));
            thumbView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            thumbView.setService(service);
            thumbView.setLocalLoad(true);
            // The minimum thumbnail size is the given size times scale, rounded; for example, 80
            // at scale 2.0 gives 160 pixels.
            thumbView.setMinHeight(Math.round(thumbHeight * scale));
            thumbView.setMinWidth(Math.round(thumbWidth * scale));
            thumbView.setupView(getContext(), article.getThumbnailUrl());
        }
        return theView;
    }

    /**
     * A per-row cache of the child views plus the ids the click listener needs.
     */
    static class SearchResultViewHolder {
        WSImageView thumbnail;
        TextView titleView;
        TextView subtitleView;
        TextView blurbView;
        String articleId;
        int documentId;
    }

    class SearchResultClickListener implements View.OnClickListener {

        @ Override
        public void onClick(View v) {
            SearchResultViewHolder holder = (SearchResultViewHolder) v.getTag();
            // Clears the tapped row's selected state before navigating.
            v.setSelected(false);
            LorsaviaActivity act = (LorsaviaActivity) v.getContext();
            LorsaviaApplication app = (LorsaviaApplication) act.getApplication();
            CollectionMetadata cmd = app.getCollectionMetadata();
            // Without collection metadata the current document is left as it is, and the article
            // is still opened.
            if (null != cmd) {
                // need to search for the right document first
                for (DocumentDetails dd : cmd.getDocuments()) {
                    // The first document whose id equals the row's document id becomes the
                    // application's current document; if none matches, the current document stays
                    // unchanged.
                    if (dd.getDocumentId() == holder.documentId) {
                        app.setDocumentDetails(dd);
                        break;
                    }
                }
            }
            act.openArticle(holder.articleId, false, articleIds, documentIds);
        }

    }
}

/*
 * Lists a LinkedList of ArticleData as article_item rows with the thumbnail hidden, each showing a
 * title and a two-line teaser. Each bind asks the activity's page adapter whether the article was
 * visited and picks the title and teaser colours to match. Clicking a row turns its text to the
 * visited colours at once, then asks the hosting LorsaviaActivity to open the article, passing
 * true and the shared articleIds.
 */
package com.lorsavia.android.HumanResourceExecutive.adapters;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorsavia.android.HumanResourceExecutive.R;
import com.lorsavia.android.HumanResourceExecutive.activities.LorsaviaActivity;
import com.lorsavia.android.HumanResourceExecutive.service.LorsaviaService;
import com.lorsavia.android.HumanResourceExecutive.util.StringHelper;
import com.lorsavia.android.HumanResourceExecutive.widgets.WSImageView;
import com.lorsavia.cms.data.ArticleData;

import java.util.LinkedList;

public class FeedArticleAdapter extends BaseAdapter {

	private static final String TAG = "FeedArticleAdapter";

    /**
     * One shared listener instance serves every row and reads the holder from the clicked view's
     * tag.
     */
    View.OnClickListener clickListener = new FeedArticleClickListener();
	Context context;
	LorsaviaService service;
	LinkedList<ArticleData> articles;

	int thumbWidth;
	int thumbHeight;

	String[] articleIds;

	public FeedArticleAdapter(Context context,
			LinkedList<ArticleData> listItems, LorsaviaService service,
			int thumbWidth, int thumbHeight, String[] articleIds) {
		this.context = context;
		this.articles = listItems;
		this.service = service;
		this.thumbWidth = thumbWidth;
		this.thumbHeight = thumbHeight;
		this.articleIds = articleIds;
	}

	public int getCount() {
		// A null list counts as empty, so no rows are shown.
		return articles == null ? 0 : articles.size();
	}

	public Object getItem(int position) {
		// A position past the end gives null rather than throwing, and getView turns that into a
		// null view.
		return articles != null && articles.size() > position ? articles
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Row ids are plain positions, so they change whenever the list is reordered.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		FeedArticleViewHolder holder;
		View theView = null;
		if (null == articles) {
			theView = null;
		} else {
			ArticleData article = (ArticleData) getItem(position);
			if (article == null) {
				theView = null;
			} else {
				if (convertView == null) {
					theView = ((LayoutInflater) context
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
							.inflate(R.layout.article_item, null);

					holder = new FeedArticleViewHolder();
					holder.titleView = (TextView) theView
							.findViewById(R.id.article_item_view);
					holder.teaserView = (TextView) theView
							.findViewById(R.id.article_item_view2);
					holder.thumbnail = (WSImageView) theView
							.findViewById(R.id.article_item_view3);
					// The thumbnail is hidden once, when the row is inflated, and recycled rows
					// keep it hidden.
					holder.thumbnail.setVisibility(View.GONE);

					theView.setTag(holder);
					theView.setOnClickListener(clickListener);
				} else {
					theView = convertView;
					holder = (FeedArticleViewHolder) theView.getTag();
				}

                Cursor cursor = null;
                PageAdapter pageAdapter = null;
				try
				{
					System.currentTimeMillis();
		            pageAdapter = ((LorsaviaActivity)context).getPageAdapter();
		            pageAdapter.open();
		            // A row counts as visited only when the query returns at least one row whose
		            // first column matches the article's CMS id.
		            cursor = pageAdapter.queryVisited(article.getCmsId());
		            if((cursor != null) && (cursor.getCount() > 0) && (cursor.getString(0).equals(article.getCmsId())))
		            {
		            	holder.titleView.setTextColor(context.getResources().getColor(R.color.visitedTitle));
		            	holder.teaserView.setTextColor(context.getResources().getColor(R.color.visitedTeaser));
		            }
		            else
		            {
		            	holder.titleView.setTextColor(context.getResources().getColor(R.color.unvisitedTitle));
		            	holder.teaserView.setTextColor(context.getResources().getColor(R.color.unvisitedTeaser));
		            }
		            cursor.close();
		            cursor.deactivate();
		            pageAdapter.close();
				}
				catch (SQLException sqle)
				{
		            // A failed query is logged at debug level, and the row keeps the colours it
		            // already had.
		            Log.d(TAG, "Failed in opening visited.db");
				}
				finally
				{
					// Cursor and page adapter are also closed on the error path.
					if(cursor != null)
						cursor.close();
					if(pageAdapter != null)
						pageAdapter.close();
				}


				holder.titleView.setText(article.getTitle());
                String teaser = article.getTeaser();
                // A teaser containing '<' or '&' is stripped of HTML and stored back on the
                // article, so the stripping runs only once per item.
                if(null != teaser && (teaser.indexOf('<') >= 0 || teaser.indexOf('&') >= 0))
                {
                	teaser = StringHelper.stripHtml(teaser);
                	article.setTeaser(teaser);
                }

				holder.articleId = article.getArticleId();
				holder.teaserView.setText(teaser);
				holder.teaserView.setMaxLines(2);
			}
		}
		return theView;
	}

	static class FeedArticleViewHolder {
		TextView titleView;
		TextView teaserView;
		WSImageView thumbnail;
		String articleId;
	}

	class FeedArticleClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			FeedArticleViewHolder holder = (FeedArticleViewHolder) v.getTag();
			// The colours switch to visited before the activity opens the article, so the row
			// looks visited without a rebind.
			holder.titleView.setTextColor(v.getResources().getColor(R.color.visitedTitle));
			holder.teaserView.setTextColor(v.getResources().getColor(R.color.visitedTeaser));
			LorsaviaActivity act = (LorsaviaActivity) v.getContext();
			act.openArticle(holder.articleId, true, articleIds, null);
		}

	}
}

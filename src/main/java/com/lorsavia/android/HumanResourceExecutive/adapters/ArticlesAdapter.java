/*
 * Binds ArticleData items into list rows of two kinds: an item with an empty article id is a
 * header row that shows only a title, and any other item is a clickable row with thumbnail, title
 * and teaser. getView picks or recycles the row, strips HTML from the teaser once, sets up the
 * thumbnail, and colours the text by whether the page store reports the article as visited. A
 * click hands the row's article id and the shared articleIds array to the hosting
 * LorsaviaActivity.
 */
package com.lorsavia.android.HumanResourceExecutive.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsavia.android.HumanResourceExecutive.R;
import com.lorsavia.android.HumanResourceExecutive.activities.LorsaviaActivity;
import com.lorsavia.android.HumanResourceExecutive.service.LorsaviaService;
import com.lorsavia.android.HumanResourceExecutive.util.StringHelper;
import com.lorsavia.android.HumanResourceExecutive.widgets.WSImageView;
import com.lorsavia.cms.data.ArticleData;

import java.util.List;

public class ArticlesAdapter extends ArrayAdapter<ArticleData>
{

	private static final String TAG = "ArticlesAdapter";

	Context context;
	LorsaviaService service;
	int thumbWidth;
	int thumbHeight;
	float scale;

	int layoutResId;

	/**
	 * Ids passed to openArticle on each click; setArticleIds can replace them.
	 */
	String[] articleIds;

	View.OnClickListener clickListener = new ArticleClickListener();

	public ArticlesAdapter(Context context, int layoutResourceId,
			List<ArticleData> listItems, LorsaviaService service,
			int thumbWidth, int thumbHeight, float scale, String[] articleIds)
	{
		super(context, layoutResourceId, listItems);
		this.layoutResId = layoutResourceId;
		this.service = service;
		this.thumbWidth = thumbWidth;
		this.thumbHeight = thumbHeight;
		this.scale = scale;
		this.articleIds = articleIds;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		RelativeLayout theView = null;
		ArticleData article = getItem(position);

		ArticleViewHolder holder;
		// a header row (no thumbnail) and an article row are not recycled for each other
		if (convertView == null || article.getArticleId().equals("") != (((ArticleViewHolder) convertView.getTag()).thumbnail == null)) {
			if (article.getArticleId().equals("")) {
				// No article Id. This implies its a header row
				theView = new RelativeLayout(getContext());
				((LayoutInflater) getContext().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutResId,
						theView, true);
				holder = new ArticleViewHolder();
				holder.titleView = (TextView) theView
						.findViewById(R.id.article_item_view);
				theView.setTag(holder);
			} else {
				theView = new RelativeLayout(getContext());
				((LayoutInflater) getContext().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutResId,
						theView, true);

				holder = new ArticleViewHolder();
				holder.thumbnail = (WSImageView) theView
						.findViewById(R.id.article_item_view3);
				holder.titleView = (TextView) theView
						.findViewById(R.id.article_item_view);
				holder.teaserView = (TextView) theView
						.findViewById(R.id.article_item_view2);

				theView.setTag(holder);
				// Only article rows get the listener, so clicking a header row does nothing.
				theView.setOnClickListener(clickListener);
			}
		} else {
			theView = (RelativeLayout) convertView;
			holder = (ArticleViewHolder) theView.getTag();
		}

		String teaser = article.getTeaser();

		// The stripped teaser is written back to the article, so later binds of the same item skip
		// the HTML stripping.
		if (null != teaser
				&& (teaser.indexOf('<') >= 0 || teaser
						.indexOf('&') >= 0)) {
			teaser = StringHelper.stripHtml(teaser);
			article.setTeaser(teaser);
		}

		if (!article.getArticleId().equals("")) {

			holder.articleId = article.getArticleId();

			holder.thumbnail.setScaleType(ImageView.ScaleType.FIT_CENTER);
			holder.thumbnail.setService(service);
			holder.thumbnail.setLocalLoad(true);
			// The minimum thumbnail size is the configured size times scale, rounded; for example,
			// 100 at scale 1.5 gives 150 pixels.
			holder.thumbnail.setMinHeight(Math.round(thumbHeight * scale));
			holder.thumbnail.setMinWidth(Math.round(thumbWidth * scale));
			holder.thumbnail.setupView(getContext(), article.getImageUrl());
			holder.teaserView.setText(teaser);
		}

		holder.titleView.setText(article.getTitle());
		holder.applyVisitedColors(article);

		return theView;
	}

	public String[] getArticleIds()
	{
		return articleIds;
	}

	public void setArticleIds(String[] articleIds)
	{
		this.articleIds = articleIds;
	}

	class ArticleClickListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			ArticleViewHolder holder = (ArticleViewHolder) v.getTag();
			// The row's context is expected to be a LorsaviaActivity, and the cast throws
			// otherwise.
			LorsaviaActivity act = (LorsaviaActivity) v.getContext();
			act
					.openArticle(holder.articleId, false, articleIds,
							null);
		}

	}
	
	class ArticleViewHolder
	{
		TextView titleView;
		TextView teaserView;
		WSImageView thumbnail;
		String articleId;

		/**
		 * Opens the activity's page adapter and queries the visited record for the article's CMS
		 * id. The article counts as visited only when a row comes back whose first column equals
		 * that id. Header rows have no teaser view, so only their title is recoloured. A
		 * SQLException is logged and leaves the colours unchanged, and the cursor and page adapter
		 * are closed on every path.
		 */
		public void applyVisitedColors(ArticleData article)
		{
			Resources r = getContext().getResources();
			Cursor cursor = null;
			PageAdapter pageAdapter = null;
			try
			{
				pageAdapter = ((LorsaviaActivity) ArticlesAdapter.this.getContext())
						.getPageAdapter();
				pageAdapter.open();
				cursor = pageAdapter.queryVisited(article.getCmsId());
				if ((cursor != null) && (cursor.getCount() > 0)
						&& (cursor.getString(0).equals(article.getCmsId())))
				{
					titleView.setTextColor(r.getColor(R.color.visitedTitle));
					if (teaserView != null)
						teaserView.setTextColor(r.getColor(R.color.visitedTeaser));
				}
				else
				{
					titleView.setTextColor(r.getColor(R.color.unvisitedTitle));
					if (teaserView != null)
						teaserView.setTextColor(r.getColor(R.color.unvisitedTeaser));
				}
			}
			catch (SQLException sqle)
			{
				Log.e(TAG, "Failed in opening visited.db");
			}
			finally
			{
				if (cursor != null)
					cursor.close();
				if (pageAdapter != null)
					pageAdapter.close();
			}
		}

	}
}

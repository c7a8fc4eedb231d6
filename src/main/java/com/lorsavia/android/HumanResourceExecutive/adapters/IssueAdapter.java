/*
 * Supplies IssueView cells for a gallery or list of DocumentDetails, using sizes computed once in
 * the constructor from the display metrics. In portrait a cell only gets gallery layout params
 * sized to 60% of the screen. In landscape it is rebound to the document with its issue title, up
 * to four featured articles in a nested list, a cover image, and preview and subscribe buttons
 * updated through LibraryActivity. Getters and setters expose the document list, context and
 * service.
 */
package com.lorsavia.android.HumanResourceExecutive.adapters;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsavia.android.HumanResourceExecutive.R;
import com.lorsavia.android.HumanResourceExecutive.activities.LibraryActivity;
import com.lorsavia.android.HumanResourceExecutive.service.LorsaviaService;
import com.lorsavia.android.HumanResourceExecutive.widgets.IssueView;
import com.lorsavia.android.HumanResourceExecutive.widgets.WSImageView;
import com.lorsavia.webreader.view.data.DocumentDetails;

import java.util.ArrayList;
import java.util.List;

public class IssueAdapter extends BaseAdapter
{

	private static final String TAG = "IssueAdapter";

	List<DocumentDetails> documents;
	Context context;
	LorsaviaService service;
	private int galleryWidth;
	private int galleryHeight;
	private int screenWidth;
	private int featuredWidth;
	private int thumbHeight;
	private int margin;
	private int divider;
	private int bottomMargin;
	private RelativeLayout.LayoutParams featuredLayoutParams;
	
	public IssueAdapter(List<DocumentDetails> documents, Context context,
			LorsaviaService service)
	{
		this.documents = documents;
		this.context = context;
		this.service = service;

		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Gallery cells take 60% of the screen width and height; for example, 1080 by 1920 pixels
		// gives 648 by 1152.
		galleryWidth = (int) (0.6f * metrics.widthPixels);
		galleryHeight = (int) (0.6f * metrics.heightPixels);
		screenWidth = metrics.widthPixels;
		featuredWidth = (int) (0.6 * metrics.widthPixels);
		// max width for featured article list
		if(featuredWidth > 500){
			featuredWidth = 500;
		}
		thumbHeight = (int) (0.65 * metrics.heightPixels);
		margin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, metrics);
		divider = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, metrics);
		// On low-density screens one dip can truncate to zero pixels, so the divider is forced to
		// at least one pixel to keep the padding visible.
		divider = divider == 0 ? 1 : divider;
		bottomMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, metrics);
		// One shared layout params object is reused for every cell; it places the featured list
		// below the featured_in_issue view with the left margin.
		featuredLayoutParams = new RelativeLayout.LayoutParams(featuredWidth, galleryHeight);
		featuredLayoutParams.addRule(RelativeLayout.BELOW, R.id.featured_in_issue);
		featuredLayoutParams.setMargins(margin, 0, 0, 0);
	}
	
	@Override
	public int getCount()
	{
		return documents == null ? 0 : documents.size();
	}

	@Override
	public Object getItem(int position)
	{
		return documents != null && documents.size() > position ? documents
				.get(position) : null;
	}

	@Override
	public long getItemId(int position)
	{
		// The document's modification value serves as the row id and is read straight from the
		// list.
		return documents.get(position).getModified();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		IssueView theView = null;
		DocumentDetails document = (DocumentDetails)getItem(position);
		if (document == null)
			theView = null;
		else
		{
			// A recycled view is reused as it is; a new IssueView is created from the document
			// only when no view is given.
			theView = (IssueView)convertView;
			TextView issueTextView = null;
			TextView featuredLabel = null;
			ListView featuredArticleView = null;
			WSImageView imageView = null;
			if (convertView == null)
				theView = new IssueView(context,
						document,
						service,
						true);

			if (parent.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				theView.setLayoutParams(new Gallery.LayoutParams(galleryWidth,
						galleryHeight));
			}
			else
			{
				theView.setDocument(document);

				issueTextView = theView.getIssueText();
				featuredLabel = theView.getFeaturedLabel();
				featuredArticleView = theView.getFeaturedArticleList();
				imageView = theView.getImageView();
				// The margins, line count and width of the title and label are set once per new
				// view, because a recycled view keeps these settings.
				if(convertView == null)
				{
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)issueTextView.getLayoutParams();
					params.setMargins(margin, bottomMargin, 0, 0);
					issueTextView.setSingleLine(false);
					issueTextView.setMaxLines(3);
					issueTextView.setWidth(featuredWidth);
					params = (RelativeLayout.LayoutParams)featuredLabel.getLayoutParams();
					params.setMargins(margin, 0, 0, bottomMargin);
				}
				theView.setLayoutParams(new AbsListView.LayoutParams(screenWidth,
						thumbHeight));
				theView.setPadding(0, divider, 0, divider);
				issueTextView.setText(document.getShortTitle());
				featuredLabel.setText(R.string.featured_articles_title);
				featuredArticleView.setLayoutParams(featuredLayoutParams);
				List featuredArticles = document.getFeaturedArticles();
				// A list of more than four featured articles is cut to the first four, and a null
				// list becomes empty, so the nested adapter always gets a list.
				if(featuredArticles != null && featuredArticles.size() > 4)
				{
					featuredArticles = featuredArticles.subList(0, 4);
				} else if(featuredArticles == null) {
					featuredArticles = new ArrayList();
				}
				// A new FeaturedArticleAdapter is built on every landscape bind, replacing the one
				// left from the view's previous document.
				FeaturedArticleAdapter adapter = new FeaturedArticleAdapter(context,
				        R.layout.featured_article_item,
				        featuredArticles);
				featuredArticleView.setDividerHeight(0);
				featuredArticleView.setAdapter(adapter);
				imageView.setMinHeight(thumbHeight);
				imageView.setMinWidth(screenWidth);
				imageView.setService(service);
				ImageView iv = imageView.getImageView();
				// Clearing the old bitmap first stops a recycled cell from showing the previous
				// issue's cover while the new one loads.
				if(iv != null)
					iv.setImageBitmap(null);

				// The large image is chosen when the gallery width is over 640 pixels; for
				// example, a 1080-pixel-wide screen gives 648, so it uses the large image.
				String thumbUrl = galleryWidth > 640 ? document.getLgImage()
						: document.getImage();
				imageView.setImageUrl(thumbUrl);
				imageView.reset();
				imageView.loadImage(thumbUrl);
				LibraryActivity.updatePreviewButton(context, theView.getPreviewButton(), document);
				LibraryActivity.updateSubscribeButton(context, theView.getSubscribeButton(), document);
			}
		}
		return theView;
	}

	public List<DocumentDetails> getDocuments()
	{
		return documents;
	}

	public void setDocuments(List<DocumentDetails> documents)
	{
		 this.documents = documents;
	}

	public Context getContext()
	{
		return context;
	}

	public void setContext(Context context)
	{
		this.context = context;
	}

	public LorsaviaService getService()
	{
		return service;
	}

	public void setService(LorsaviaService service)
	{
		this.service = service;
	}
}

/*
 * Shows saved articles as list rows mixed with header rows; an article with an empty id marks a
 * header. Article rows show a locally loaded thumbnail, a title and an HTML-free teaser, and open
 * the article when tapped; header rows show only a title. On every bind, the title (and the
 * teaser, where present) is coloured by whether the article's CMS id is in the visited table. That
 * table is read through the activity's PageAdapter, which is opened and closed each time. The
 * saved article and document id arrays are passed whole to the activity when a row is opened.
 */
package com.lorsavia.android.HumanResourceExecutive.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;
import android.view.ContextMenu;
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

public class SavedArticlesAdapter extends ArrayAdapter<ArticleData> implements View.OnCreateContextMenuListener{
    // debugging
    private static final String TAG = "SavedArticlesAdapter";

    Context context;
    int layoutResId;
    LorsaviaService service;
    int thumbWidth;
    int thumbHeight;
    float scale;
    /**
     * Handed, together with documentIds, to openArticle on every click.
     */
    String[] articleIds;
	int[] documentIds; 

    public SavedArticlesAdapter(Context context, int layoutResId,
            List<ArticleData> articles, LorsaviaService service, int thumbWidth, int thumbHeight, float scale, String[] savedArticleIds, int[] savedDocumentIds) {
        super(context, layoutResId, articles);
        this.layoutResId = layoutResId;
        this.service = service;
        this.thumbWidth = thumbWidth;
        this.thumbHeight = thumbHeight;
        this.scale = scale;
        this.articleIds = savedArticleIds;
        this.documentIds = savedDocumentIds;       
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        ArticleData data = getItem(position);
        // a header row (no image) and an article row are not recycled for each other
        if (convertView == null || data.getArticleId().equals("") != (((ViewHolder) convertView.getTag()).imageView == null)) {
        	if (data.getArticleId().equals("")) {

                convertView = new RelativeLayout(getContext());
                String inflater = Context.LAYOUT_INFLATER_SERVICE;  
                LayoutInflater vi = ((LayoutInflater)getContext().getSystemService(inflater));         
                vi.inflate(layoutResId, (RelativeLayout)convertView, true);                
                holder = new ViewHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.article_item_view);
                convertView.setTag(holder);

        	} else {
                convertView = new RelativeLayout(getContext());
                String inflater = Context.LAYOUT_INFLATER_SERVICE;  
                LayoutInflater vi = ((LayoutInflater)getContext().getSystemService(inflater));         
                vi.inflate(layoutResId, (RelativeLayout)convertView, true);
                        		
                holder = new ViewHolder();
                holder.imageView = (WSImageView) convertView
                        .findViewById(R.id.article_item_view3);
                holder.titleView = (TextView) convertView
                        .findViewById(R.id.article_item_view);
                holder.teaserView = (TextView) convertView
                        .findViewById(R.id.article_item_view2);

                convertView.setTag(holder);
                // Only article rows get click and context menu listeners, so tapping a header does
                // nothing, and articleId is set only on holders that receive clicks.
                convertView.setOnClickListener(clickListener);
                convertView.setOnCreateContextMenuListener(this);
        	}
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String teaser = data.getTeaser();
        // The stripped teaser is stored back into the article, so later binds of the same item
        // skip the stripping.
        if (teaser != null
                && (teaser.indexOf('<') >= 0 || teaser.indexOf('&') >= 0)) {
            teaser = StringHelper.stripHtml(teaser);
            data.setTeaser(teaser);
        }
        if(!data.getArticleId().equals("")){
	        holder.articleId = data.getArticleId();
	
	        holder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
	        holder.imageView.setService(service);
	        holder.imageView.setLocalLoad(true);
	        // The minimum size is the thumbnail size times scale, rounded: 80 by 60 at scale 1.5
	        // gives 120 by 90.
	        holder.imageView.setMinWidth(Math.round(thumbWidth*scale));
	        holder.imageView.setMinHeight(Math.round(thumbHeight*scale));	
	
	        // The thumbnail is set up with the article's image URL on every bind, including for
	        // reused rows.
	        holder.imageView.setupView(getContext(), data.getImageUrl());
	
	        holder.teaserView.setText(teaser);
        }
        holder.titleView.setText(data.getTitle());
        
        holder.updateVisitedColors(data);
        
        return convertView;
    }

    class ViewHolder {
        WSImageView imageView;
        TextView titleView;
        TextView teaserView;

        String articleId;

        public void updateVisitedColors(ArticleData data) {          
            Cursor cursor = null;
            Resources r = getContext().getResources();
            PageAdapter dbAdapter = null;

            try {
                // The activity's PageAdapter is opened here and closed in finally on each bind, so
                // every row bind costs one database open and one query.
                dbAdapter = ((LorsaviaActivity) getContext()).getPageAdapter();
				dbAdapter.open();
				cursor = dbAdapter.queryVisited(data.getCmsId());

				// queryVisited leaves the cursor on its first row, so column 0 holds a visited
				// cms_id, and the equality check confirms it belongs to this article.
				if ((cursor != null) && (cursor.getCount() > 0)
						&& (cursor.getString(0).equals(data.getCmsId()))) {
					this.titleView.setTextColor(r.getColor(R.color.visitedTitle));
					// header rows have no teaser view
					if (this.teaserView != null)
						this.teaserView.setTextColor(r
								.getColor(R.color.visitedTeaser));
				} else {
					this.titleView.setTextColor(r.getColor(R.color.unvisitedTitle));
					if (this.teaserView != null)
						this.teaserView.setTextColor(r.getColor(R.color.unvisitedTeaser));
				}
			}
             catch (SQLException e) {
            	 // On failure the colours are left unchanged, which on a recycled row may be those
            	 // of its previous article.
            	 Log.e(TAG, "Failed in opening visited.db");
            } 
            finally {
            	if (cursor != null)
            		cursor.close();
            	if (dbAdapter != null)
            		dbAdapter.close();
            }
        }
    }

    View.OnClickListener clickListener = new ItemClickListener();

    class ItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            ViewHolder holder = (ViewHolder) v.getTag();
            ((LorsaviaActivity) v.getContext()).openArticle(holder.articleId, false, 
            		SavedArticlesAdapter.this.articleIds, SavedArticlesAdapter.this.documentIds);
        }
    }

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
	}
	public String[] getArticleIds() {
		return articleIds;
	}
	public void setArticleIds(String[] articleIds) {
		this.articleIds = articleIds;
	}
	
	

}

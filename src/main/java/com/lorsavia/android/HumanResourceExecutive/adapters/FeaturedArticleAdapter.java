/*
 * Binds featured articles to list rows. Each row is a LinearLayout wrapping the inflated row
 * layout and shows the article title with HTML stripped, kept to one line and ended with an
 * ellipsis when too long.
 */
package com.lorsavia.android.HumanResourceExecutive.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsavia.android.HumanResourceExecutive.R;
import com.lorsavia.android.HumanResourceExecutive.util.StringHelper;
import com.lorsavia.webreader.view.data.FeaturedArticle;

import java.util.List;

public class FeaturedArticleAdapter extends ArrayAdapter<FeaturedArticle> {
	
	Context context;
    int layoutResId;
	List<FeaturedArticle> articles;
	
    public FeaturedArticleAdapter(Context context, int layoutResId, List<FeaturedArticle> articles) {
        super(context, layoutResId, articles);
        this.layoutResId = layoutResId;
    }

    @Override
	public View getView(int position, View convertView, ViewGroup parent) {

		FeaturedArticle item = getItem(position);

		LinearLayout layout;

		// A recycled view is treated as a wrapper built here, so the row layout is inflated only
		// once per row.
		if (convertView == null) {
			layout = new LinearLayout(getContext());
	        String inflater = Context.LAYOUT_INFLATER_SERVICE;  
	        LayoutInflater vi = ((LayoutInflater)getContext().getSystemService(inflater));         
	        vi.inflate(layoutResId, layout, true);
		} else {
			layout = (LinearLayout) convertView;
		}
		
    	TextView titleView = (TextView) layout.findViewById(R.id.featured_article_title);
		// The null check lets row layouts without a title view be used; the title gets a leading
		// space before display.
		if (titleView != null) {
			titleView.setText(" " + StringHelper.stripHtml(item.getTitle()));
			titleView.setSingleLine();
			titleView.setEllipsize(TextUtils.TruncateAt.END);
		}

		return layout;
	}
}

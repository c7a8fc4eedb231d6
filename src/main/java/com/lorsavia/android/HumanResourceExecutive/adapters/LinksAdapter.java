/*
 * Lists every link with a non-empty URL from the application's current pages, in page order and
 * then link order, and opens a tapped link inside the app. The constructor collects the links
 * once. getView shows each row's alt text, or the URL when the alt text is empty, and stores the
 * URL in the row's tag, where the shared LinkClickListener reads it to record the click and call
 * openUrl.
 */
package com.lorsavia.android.HumanResourceExecutive.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorsavia.android.HumanResourceExecutive.R;
import com.lorsavia.android.HumanResourceExecutive.LorsaviaApplication;
import com.lorsavia.android.HumanResourceExecutive.activities.LorsaviaActivity;
import com.lorsavia.android.HumanResourceExecutive.util.AnalyticsTracker;
import com.lorsavia.webreader.view.data.response.LinkData;
import com.lorsavia.webreader.view.data.response.PageMetadata;

import java.util.ArrayList;
import java.util.List;

public class LinksAdapter extends BaseAdapter {

	private Context context;
	private List<LinkData> links = new ArrayList<LinkData>();
	private View.OnClickListener clickListener = new LinkClickListener();

	public LinksAdapter(Context context) {
		this.context = context;
		// The context must be a LorsaviaActivity. The pages are read from its application only
		// once here, so later changes to them do not show in this list.
		LorsaviaApplication app = (LorsaviaApplication) ((LorsaviaActivity) context).getApplication();
		for (PageMetadata p : app.getPages()) {
			if (p.getLinks() != null) {
				for (LinkData ld : p.getLinks()) {
					if (ld.getLink() != null && ld.getLink().length() > 0) {
						links.add(ld);
					}
				}
			}
		}
	}

	@Override
	public int getCount() {
		return links.size();
	}

	@Override
	public Object getItem(int position) {
		return links.get(position);
	}

	@Override
	public long getItemId(int position) {
		return links.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinkData link = links.get(position);
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The listener is attached only when a row is first inflated. Recycled rows keep it,
			// and the tag set below tells it which URL the row currently shows.
			convertView = inflater.inflate(R.layout.media_item, null);
			convertView.setOnClickListener(clickListener);
		}
		TextView titleView = (TextView) convertView.findViewById(R.id.actives_item_view);
		String alt = link.getAlt();
		titleView.setText(alt != null && alt.length() > 0 ? alt : link.getLink());
		convertView.setTag(link.getLink());
		return convertView;
	}

	static class LinkClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The URL comes from the tag set in getView, and the row's context must be the
			// LorsaviaActivity that hosts the list.
			String url = (String) v.getTag();
			AnalyticsTracker.trackClickedLink(url);
			((LorsaviaActivity) v.getContext()).openUrl(url);
		}
	}
}

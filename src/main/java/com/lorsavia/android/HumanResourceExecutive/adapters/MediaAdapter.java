/*
 * Lists the video items found in the application's pages, one text row per item. The constructor
 * collects, once, every media entry whose popup type is "h264" from each page that has media; the
 * list is not refreshed afterwards. Each row's holder keeps the item's URL, title and folio page.
 * A shared click listener reads these from the tapped row and asks the activity to show the media.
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
import com.lorsavia.webreader.view.data.response.MediaData;
import com.lorsavia.webreader.view.data.response.PageMetadata;

import java.util.ArrayList;
import java.util.List;

public class MediaAdapter  extends BaseAdapter{
	
    private Context context;
    private List<MediaData> mediaItems;
    private View.OnClickListener clickListener;
    
    public MediaAdapter(Context context){
        this.mediaItems = new ArrayList<MediaData>();
        clickListener = new MediaClickListener();
        this.context = context;
        loadMedia();
    }

	
	protected void loadMedia(){
		// The context must be a LorsaviaActivity whose application is a LorsaviaApplication, or
		// these casts throw.
		LorsaviaApplication app = (LorsaviaApplication)((LorsaviaActivity)this.context).getApplication();
		List<PageMetadata> pages = app.getPages();
		for(PageMetadata p:pages){
			List<MediaData> curPageMedia = p.getMedia();
			if(curPageMedia != null){
				for(MediaData md:curPageMedia){
					if(md.getPopupType().equals("h264")){
						this.mediaItems.add(md);
					}
					
				}
			}
		}
	}
	
	@Override
	public int getCount() {
     	return this.mediaItems.size();
	}

	@Override
	public Object getItem(int position) {
		 return this.mediaItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		 // Ids come from the item's hashCode, so they do not follow positions.
		 return this.mediaItems.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MediaData mediaItem = (MediaData) getItem(position);

		if (mediaItem == null) {
			convertView = null;
		} else {

			MediaHolder holder;
			if (convertView == null) {
				LayoutInflater mInflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
				convertView = mInflater.inflate(R.layout.media_item, null);
				holder = new MediaHolder();
				holder.titleView = (TextView) convertView
						.findViewById(R.id.actives_item_view);

				convertView.setTag(holder);
				convertView.setOnClickListener(clickListener);

			} else {
				holder = (MediaHolder) convertView.getTag();
			} 

			// The holder is refilled on every bind, so a recycled row opens its current item
			// rather than the one it was inflated for.
			holder.url = mediaItem.getUrl();
			holder.title = mediaItem.getTitle();
			holder.folioPage = mediaItem.getFolioPage();
			holder.titleView.setText(holder.title);
		}
		return convertView;
	}
	
	
	static class MediaHolder {
		TextView titleView;		
		String url;
		String title;
		String folioPage;
	}
	
	
	static class MediaClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Works only on rows inflated here, since it relies on the MediaHolder tag and a
			// LorsaviaActivity context.
			MediaHolder holder = (MediaHolder) v
					.getTag();
			((LorsaviaActivity) v.getContext())
					.showMedia(holder.url, holder.title, holder.folioPage);
		}
	}
	
}

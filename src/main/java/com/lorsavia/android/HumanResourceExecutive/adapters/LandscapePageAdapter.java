/*
 * Shows the gallery as spreads of one or two pages side by side, instead of single pages. The
 * constructor walks the page list once to build the spread list. Every count, item and position
 * lookup then works on spreads, keeping the placeholder at each end from the base adapter. getView
 * hands one or two image URLs to a WSCompoundImageView sized to the page area, and
 * getPositionForPage maps a page number back to the position of the spread that holds it.
 */
package com.lorsavia.android.HumanResourceExecutive.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorsavia.android.HumanResourceExecutive.service.LorsaviaService;
import com.lorsavia.android.HumanResourceExecutive.widgets.ImageGallery;
import com.lorsavia.android.HumanResourceExecutive.widgets.WSCompoundImageView;
import com.lorsavia.webreader.view.data.response.PageMetadata;
import com.lorsavia.webreader.view.data.response.PagesMetadata;

import java.util.ArrayList;
import java.util.List;

public class LandscapePageAdapter extends BasePageAdapter {
    private static final String TAG = "LandscapePageAdapter";
	/**
	 * Holds the page numbers of each spread in display order; getPagesAt and getView use at most
	 * the first two entries.
	 */
	ArrayList<Integer[]> spreads = new ArrayList<Integer[]>();

    public LandscapePageAdapter(PagesMetadata pages, Context context, LorsaviaService service, int headerHeight,
    		ImageGallery imageGallery) {
    	super(pages, context, service, headerHeight, imageGallery);
    	int currentPos = 0;
    	Integer[] spread = null;
    	// A spread's last page number doubles as the list index of the next page. With pages
    	// numbered from 1 and stored at index n-1, the walk goes from [1] to index 1, then from
    	// [2,3] to index 3, and so on.
    	while(currentPos < this.pages.size()){
    		spread = this.pages.get(currentPos).getSpread();
    		spreads.add(spread);
    		currentPos = spread[spread.length - 1];
    	}
    }
    
	@Override
    public int getPageNumberAt(int i) {
        // Returns the first page number of the spread at i-1, or -1 for a placeholder position.
        return i == 0 || i > spreads.size() ? -1 : this.spreads.get(i-1)[0];
    }
	
	@Override
	public int getPositionForPage(int actualPage) {
		// Guesses the spread from half the page number, which fits a single first page followed by
		// pairs. For example, page 5 guesses index 2; with spreads [1], [2,3], [4,5], that spread
		// holds page 5, giving position 3.
		int pos = Math.min((int)Math.floor(actualPage / 2), spreads.size() - 1);
		Integer[] spread = this.spreads.get(pos);
		for(int i=0; i < spread.length; i++){
			if(spread[i] == actualPage){
				return pos + 1;
			}
		}
		// On a miss, searches from the spread after the guess down to the first, skipping the
		// guess, then from two past the guess upward. A page found in no spread yields 0, the
		// leading placeholder.
		for(int i=Math.min(pos+1, spreads.size() - 1); i >= 0; i--){
			if(i==pos){
				continue;
			}
			Integer[] sp = this.spreads.get(i);
			for(int j=0; j<sp.length; j++){
				if(sp[j] == actualPage){
					return i + 1;
				}
			}			
		}
		for(int k=pos+2; k < spreads.size(); k++){
			Integer[] sp = this.spreads.get(k);
			for(int f=0; f < sp.length; f++){
				if(sp[f] == actualPage){
					return k + 1;
				}
			}
		}
		return 0;
	}
	
	@Override
	public int getCount() {
		return this.spreads == null ? 0 : this.spreads.size() + 2;
	}

	@Override
	public Object getItem(int pos) {
		
		// Items here are Integer[] spreads, not PageMetadata, so callers of getItem must cast
		// accordingly.
		return this.spreads == null || pos == 0 || pos > spreads.size() ? null
				: this.spreads.get(pos - 1);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}
	
	@Override
	public List<PageMetadata> getPagesAt(int i) {
		// Each page number maps to list index number minus 1; an empty spread gives null.
		if(this.spreads != null && i != 0 && i <= spreads.size()){
			Integer[] pageNumbers = this.spreads.get(i-1);
			
			List<PageMetadata> pages = null;
			
			if (pageNumbers.length == 0){
				pages = null;
			} else {
			
				pages = new ArrayList<PageMetadata>(pageNumbers.length);
	            pages.add(this.pages.get(pageNumbers[0]-1));
	            
	            if (pageNumbers.length > 1) {
	                pages.add(this.pages.get(pageNumbers[1]-1));
	            }
			}
            return pages;
		}
		
		return null;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup container) {
		CompoundHolder holder;
		if (this.spreads == null) {
			convertView = null;
		} else {
			Integer[] spread = (Integer[]) getItem(i);

			if (spread == null) {
				convertView = new View(getContext());
				convertView.setLayoutParams(new Gallery.LayoutParams(
						PLACEHOLDER_WIDTH, ViewGroup.LayoutParams.FILL_PARENT));
			} else {
				PageMetadata leftMeta = this.pages.get(spread[0] - 1);
				PageMetadata rightMeta = null;
				if (spread.length > 1) {
					rightMeta = this.pages.get(spread[1] - 1);
				}
				
				ArrayList<String> urls = new ArrayList<String>(2);
				
				String url = leftMeta.getImage();
				// Unlike the single-page adapter, this only upgrades to the high-resolution path
				// and otherwise leaves URLs as given.
				if (highResImages) {
					url = url.replaceFirst("/mobile/",
							"/mobile2/");
				}
				urls.add(url);
				
				if (rightMeta != null) {
					url = rightMeta.getImage();
					if (highResImages) {
						url = url.replaceFirst("/mobile/",
								"/mobile2/");
					}
					urls.add(url);
				}
	
				// A reused compound view has its bitmap cleared and is reset. The URLs are then
				// set on new and reused views alike, and a relayout is requested.
				if (convertView == null || !(convertView.getTag() instanceof CompoundHolder)) {
					holder = new CompoundHolder();
					LinearLayout l = new LinearLayout(context);

					WSCompoundImageView imageView = null;
					
					imageView = new WSCompoundImageView(context, urls,
							service, true, ImageView.ScaleType.FIT_CENTER, pageWidth, pageHeight);
					imageView.setIndex(headerHeight);
					imageView.setGallery(gallery);
					imageView.setMinimumHeight(pageHeight);
					imageView.setMinimumWidth(pageWidth);
					
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(pageWidth, pageHeight);
					
					// Centres the compound view within the page-sized wrapper.
					params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
					
					imageView.setLayoutParams(params);
					holder.compoundView = imageView;
					l.addView(imageView);
					l.setTag(holder);
					l.setLayoutParams(new Gallery.LayoutParams(pageWidth,
							pageHeight));
			
					convertView = l;
				} else {
					holder = (CompoundHolder) convertView.getTag();
					holder.compoundView.getImageView().setImageBitmap(null);
					holder.compoundView.reset();
				}

				holder.compoundView.setZoomEnabled(true);
				holder.compoundView.setImageUrls(urls);
				holder.compoundView.relayout();
			}
		}

		return convertView;
	}

	static class CompoundHolder {
		WSCompoundImageView compoundView;
	}

	@Override
	public Context getContext() {
		return context;
	}

	@Override
	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	public LorsaviaService getService() {
		return service;
	}

	@Override
	public void setService(LorsaviaService service) {
		this.service = service;
	}
}

/*
 * Composites several web images into one view by sending one fetch request per URL and sharing a
 * single grid layout object as the listener of every request. loadImageSized first clears each URL
 * from the service's image cache and then lays out. relayout, refetchAndLayout and
 * loadCachedOrFetch reuse the sizes stored by the previous layout.
 */
package com.lorsavia.android.HumanResourceExecutive.widgets;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.ImageView;

import com.lorsavia.android.HumanResourceExecutive.service.LorsaviaService;
import com.lorsavia.android.HumanResourceExecutive.service.handler.ImageGridLayout;
import com.lorsavia.android.HumanResourceExecutive.service.jsonoperation.ImageOperation;

import java.util.ArrayList;
import java.util.Date;

/**
 * Image view that fetches multiple images from the webservice to composite together.
 */
public class WSCompoundImageView extends WSImageView
{

	ArrayList<String> imageUrls = new ArrayList<String>();
	
	public WSCompoundImageView(Context context, ArrayList<String> imageUrls, LorsaviaService service, boolean fetchSynchronously,
			ImageView.ScaleType imageType, int desiredWidth, int desiredHeight)
	{
		// The superclass receives a null URL because the list of URLs takes its place, and
		// setupView likewise passes null.
		super(context, null, service, fetchSynchronously, imageType, desiredWidth, desiredHeight);

		this.imageUrls = imageUrls;
	}
	
	@Override
	public void setupView(Context context, String imageUrl)
	{
		super.setupView(context, null);
	}
	
	@Override
	public void loadImageSized(int desiredWidth, int desiredHeight,
			final boolean fetchSynchronously) {
		
		for (String url : imageUrls) {
			service.clearCachedImage(url);
		}

		layoutImages(desiredWidth, desiredHeight, fetchSynchronously);
	}
	
	public void layoutImages(int desiredWidth, int desiredHeight, boolean fetchSynchronously)
	{
		if (imageView == null) initImageView(this.getContext());
		
		ImageGridLayout dimensions = new ImageGridLayout(this, imageSource);
		// Sizes are clamped by orientation. In portrait the height is capped at the long-side
		// limit and the width at the short-side limit, and landscape swaps the two.
		if (this.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			dimensions.setImageHeight(Math.min(ImageOperation.MAX_LONG_SIDE, desiredHeight));
			dimensions.setImageWidth(Math.min(ImageOperation.MAX_SHORT_SIDE, desiredWidth));
		} else {
			dimensions.setImageHeight(Math.min(ImageOperation.MAX_SHORT_SIDE, desiredHeight));
			dimensions.setImageWidth(Math.min(ImageOperation.MAX_LONG_SIDE, desiredWidth));
		}
		
		minHeight = dimensions.getImageHeight();
		minWidth = dimensions.getImageWidth();
		
		ArrayList<ImageOperation> requests = ImageOperation.createOperations(this, service, imageUrls, imageSource);
		
		for (ImageOperation request : requests) {
			request.setListener(dimensions);
			
			request.desiredHeight = dimensions.getImageHeight();
			// Each image gets the full height but an equal share of the width. With a width of 600
			// and three requests, each asks for 200, and integer division drops any remainder.
			request.desiredWidth = dimensions.getImageWidth() / requests.size();
			request.synchronous = fetchSynchronously;
			
			service.enqueue(request, this.getContext());
		}
		
		// The view and the layout object get the same timestamp, set only after every request has
		// been enqueued.
		lastRequestTime = new Date().getTime();
		dimensions.requestId = lastRequestTime;
	}
	
	public void relayout()
	{
		layoutImages(minWidth, minHeight, true);
	}
	
	public void refetchAndLayout()
	{
		loadImageSized(minWidth, minHeight, true);
	}

	public ArrayList<String> getImageUrls()
	{
		return imageUrls;
	}

	public void setImageUrls(ArrayList<String> imageUrls)
	{
		this.imageUrls = imageUrls;
	}

	@Override
	public void loadCachedOrFetch(boolean fetchSynchronously)
	{
		// The argument is ignored: the view lays out again from the stored sizes and always
		// fetches synchronously.
		relayout();
	}
	
	
}

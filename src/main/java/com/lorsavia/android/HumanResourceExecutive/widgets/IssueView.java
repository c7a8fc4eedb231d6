/*
 * A layout showing one issue: its cover image, text, a featured-article list and preview and
 * subscribe buttons, all inflated from issue_view. Only the constructor taking a document and
 * service builds the content; the other two leave every child field null. initViews wires the
 * WSImageView to the service with this view as its image callback, and it picks the image and its
 * size from the screen orientation. Button clicks go to the hosting LorsaviaActivity, and the
 * getters expose the inflated children for callers to fill in.
 */
package com.lorsavia.android.HumanResourceExecutive.widgets;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsavia.android.HumanResourceExecutive.R;
import com.lorsavia.android.HumanResourceExecutive.activities.LorsaviaActivity;
import com.lorsavia.android.HumanResourceExecutive.service.ImageCallback;
import com.lorsavia.android.HumanResourceExecutive.service.LorsaviaService;
import com.lorsavia.webreader.view.data.DocumentDetails;

public class IssueView extends LinearLayout implements ImageCallback{
	
	private static final String TAG	= "IssueView";
	/**
	 * Layout orientation as last set through setOrientation, separate from the screen orientation
	 * read in initViews.
	 */
	private int orientation;
	private TextView issueText;
	private TextView featuredLabel;
	private ListView featuredArticleList;
	private Button previewButton;
	private Button subscribeButton;
	private ImageButton arrowButton;
	private DocumentDetails document;
	private WSImageView imageView = null;
	private LorsaviaService service;
	private boolean scaleEnabled = true;
	
	/*
	 * Constructors
	 */
    public IssueView(Context context) {
        super(context);
    }

    public IssueView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds the content immediately, so the document, service and scale flag must be known here;
     * later calls to setDocument or setService do not rebuild it.
     */
    public IssueView(Context context, DocumentDetails document, LorsaviaService service, boolean scaleEnabled) {
        super(context);
		this.document = document;
		this.service = service;
		this.scaleEnabled = scaleEnabled;
        initViews();
    }

	@Override
	public int getOrientation() {
		Log.d(TAG, "getOrientation: "+orientation);
		return orientation;
	}

	@Override
	public void setOrientation(int orientation) {
		Log.d(TAG, "setOrientation: "+orientation);
		this.orientation = orientation;
		super.setOrientation(orientation);
	}

	/**
	 * Inflate the view into this linear layout
	 */
	private void initViews() {
		// Without a document nothing is inflated and every child field stays null.
		if (document == null) return;
		
		final Context context = this.getContext();
		
        // Inflating with this as root attaches the layout's views as children of this layout.
        View view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.issue_view, this);
        imageView = (WSImageView) view.findViewById(R.id.issue_view_image);
        issueText = (TextView) this.findViewById(R.id.issue_view_text);
        featuredLabel = (TextView) this.findViewById(R.id.featured_in_issue);
        featuredArticleList = (ListView) this.findViewById(R.id.featured_article_list);
        previewButton = (Button) this.findViewById(R.id.preview_button);
        subscribeButton = (Button) this.findViewById(R.id.subscribe_button);
		arrowButton = (ImageButton) this.findViewById(R.id.arrow_button);

        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setService(service);
        imageView.setImageSource(this);
        imageView.setLocalLoad(scaleEnabled);

        int orientation =  context.getResources().getConfiguration().orientation;
        // Portrait uses the large image at the layout's own size. Landscape sizes the image to 30%
        // of the screen width and 50% of its height, and uses the large image only when that width
        // is above 640 px. For example, a 1920 px wide screen gives 576 px and the normal image,
        // while a 2560 px one gives 768 px and the large image.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            imageView.setupView(context, document.getLgImage());
        }
        else {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            int imageWidth = (int) (metrics.widthPixels  * .3);
            int imageHeight = (int) (metrics.heightPixels  * .5);
            imageView.setImageParams(new FrameLayout.LayoutParams(imageWidth,imageHeight));
            String imageLocation = null;
            if (imageWidth > 640) {
                imageLocation = document.getLgImage();
            }
            else {
                imageLocation = document.getImage();
            }
            imageView.setupView(context, imageLocation);
        }

        // The subscribe listener is attached only inside this check, so it also depends on the
        // preview button existing. Both handlers cast the context to LorsaviaActivity. Preview
        // switches the tab host to tab 0, and subscribe opens the document's replica.
        if (previewButton != null) {
			previewButton.setOnClickListener(new Button.OnClickListener() {
				@Override
	            public void onClick(View v) {
					// switch to the browse mode
					((LorsaviaActivity)context).getLorsaviaApplication().getTabActivity().getTabHost().setCurrentTab(0);	
	            }
			});
			subscribeButton.setOnClickListener(new Button.OnClickListener() {
				@Override
	            public void onClick(View v) {
					((LorsaviaActivity)context).openReplica(document);
				}
			});
		}
		
		if (arrowButton != null) {
			arrowButton.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.arrow));
		}
	}

	/*
	 * getters and setters
	 */
	public WSImageView getImageView() {
		return imageView;
	}
	/**
	 * Only replaces the field; it does not reload the image or the views built by initViews.
	 */
	public void setDocument(DocumentDetails document) {
		this.document = document;
	}
	public DocumentDetails getDocument() {
		return document;
	}
	public void setService(LorsaviaService service) {
		this.service = service;
	}
	public LorsaviaService getService() {
		return service;
	}

	@Override
	public void onImageFailed(String url, WSImageView imageView) {
		Log.e(TAG, "failed to load image: " + url);
	}

	/**
	 * Nothing happens when the image loads; failures are only logged.
	 */
	@Override
	public void onImageLoaded(String url, WSImageView imageView) {
	}

    public TextView getIssueText() {
        return issueText;
    }

    public TextView getFeaturedLabel() {
        return featuredLabel;
    }

    public ListView getFeaturedArticleList() {
        return featuredArticleList;
    }

    public ImageButton getArrowButton() {
        return arrowButton;
    }

    public Button getPreviewButton() {
        return previewButton;
    }

    public Button getSubscribeButton() {
        return subscribeButton;
    }
}

/*
 * A menu bar with text, links and share buttons inflated from replica_menu, each forwarding its
 * click to the hosting context as a ReplicaMenuListener. setupButton fills each button's title and
 * icon. The three setXEnabled methods switch a button between its normal and greyed-out look and
 * enabled state, finding it again through menuRoot.
 */
package com.lorsavia.android.HumanResourceExecutive.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsavia.android.HumanResourceExecutive.R;

public class ReplicaMenuView extends LinearLayout {

	/**
	 * Root of the inflated menu, kept so the enable methods can look buttons up after
	 * construction.
	 */
	protected View menuRoot;
	protected ReplicaMenuListener listener;

	/**
	 * Each flag is a distinct bit, so any combination of them fits in one int.
	 */
	public static final int FLAG_ONE = 1;
	public static final int FLAG_TWO = 2;
	public static final int FLAG_FOUR = 4;
	public static final int FLAG_EIGHT = 8;
	public static final int FLAG_SIXTEEN = 16;
	
	public ReplicaMenuView(Context context) {
		super(context);
		initMenu();
	}
	
	public ReplicaMenuView(Context context, AttributeSet attrs) {
		super(context,attrs);
		initMenu();
	}

	private void initMenu() {
		final Context context = this.getContext();
		// The context must implement ReplicaMenuListener or this cast throws, in either
		// constructor.
		this.listener = (ReplicaMenuListener)context;
		
        // Create the menu buttons
        LayoutInflater inflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a non-null root, inflate returns that root, so menuRoot is this layout itself.
        View view = inflater.inflate(R.layout.replica_menu, this);
        menuRoot = view;
        
        // Text button
        View button = view.findViewById(R.id.menu_text_button);
        // Each button layout must contain a TextView with id title and an ImageView with id icon,
        // which setupButton fills.
        setupButton(button, context.getResources().getString(R.string.text_button), R.drawable.text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onTextClicked();
			}
		});
        
        // Links Button
        button = view.findViewById(R.id.menu_links_button);
        setupButton(button, context.getResources().getString(R.string.links_button), R.drawable.links);
        button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onLinksClicked();
			}
		});

        // Share Button
        button = view.findViewById(R.id.menu_share_button);
        setupButton(button, context.getResources().getString(R.string.share_button), R.drawable.share);
        button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onShareClicked();
			}
		});
	}
	
	private void setupButton(View button, String title, int drawable) {
		TextView buttonText = ((TextView) button.findViewById(R.id.title));
        buttonText.setText(title);
        ImageView imageView = (ImageView) button.findViewById(R.id.icon);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageResource(drawable);
	}
	
	/**
	 * Enabled shows opaque white text and the normal icon. Disabled shows grey 0xff999999 text and
	 * the disabled icon, and setEnabled(false) stops clicks from reaching the listener.
	 */
	public void setTextEnabled(boolean enabled) {
		View button = menuRoot.findViewById(R.id.menu_text_button);
		TextView textView = (TextView) button.findViewById(R.id.title);
		ImageView imageView = (ImageView) button.findViewById(R.id.icon);
		if (enabled) {
    		textView.setTextColor(ColorStateList.valueOf(0xffffffff));
    		imageView.setImageResource(R.drawable.text);
    		button.setEnabled(true);
		} else {
    		textView.setTextColor(ColorStateList.valueOf(0xff999999));
    		imageView.setImageResource(R.drawable.text_disabled);
    		button.setEnabled(false);
		}
	}
	
	/**
	 * Same rule as setTextEnabled, applied to the links button and its icons.
	 */
	public void setLinksEnabled(boolean enabled) {
		View button = menuRoot.findViewById(R.id.menu_links_button);
		TextView textView = (TextView) button.findViewById(R.id.title);
		ImageView imageView = (ImageView) button.findViewById(R.id.icon);
		if (enabled) {
    		textView.setTextColor(ColorStateList.valueOf(0xffffffff));
    		imageView.setImageResource(R.drawable.links);
    		button.setEnabled(true);
		} else {
    		textView.setTextColor(ColorStateList.valueOf(0xff999999));
    		imageView.setImageResource(R.drawable.links_disabled);
    		button.setEnabled(false);
		}
	}
	
	/**
	 * Same rule as setTextEnabled, applied to the share button and its icons.
	 */
	public void setShareEnabled(boolean enabled) {
		View button = menuRoot.findViewById(R.id.menu_share_button);
		TextView textView = (TextView) button.findViewById(R.id.title);
		ImageView imageView = (ImageView) button.findViewById(R.id.icon);
		if (enabled) {
    		textView.setTextColor(ColorStateList.valueOf(0xffffffff));
    		imageView.setImageResource(R.drawable.share);
    		button.setEnabled(true);
		} else {
    		textView.setTextColor(ColorStateList.valueOf(0xff999999));
    		imageView.setImageResource(R.drawable.share_disabled);
    		button.setEnabled(false);
		}
	}
	
	/**
	 * Action-named counterpart of the three menu buttons; the buttons themselves report through
	 * ReplicaMenuListener.
	 */
	public interface ReplicaMenuCallback {
		public void onTextAction();
		public void onLinksAction();
		public void onShareAction();
	}
	
	/**
	 * Implemented by the hosting context; each method is called when the matching button is
	 * clicked.
	 */
	public interface ReplicaMenuListener {
		public void onTextClicked();
		public void onLinksClicked();
		public void onShareClicked();
	}
}

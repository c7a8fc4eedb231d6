/*
 * Builds a compound button by inflating a layout holding a title and an icon into this linear
 * layout, styling the label and wiring a click listener that reports to a delegate. updateState is
 * the one place that records the active and pressed flags, recolours the label, sets the hover
 * icon and shows or hides the whole widget. initView ends by calling it with both flags false, so
 * a new button starts hidden. Clicks reach the delegate's onSelected only while the button is
 * active.
 */
package com.lorsavia.android.HumanResourceExecutive.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsavia.android.HumanResourceExecutive.R;

public class TextActivesButton extends LinearLayout
{
	private View replicaView;
	/**
	 * pressed only affects isActive. hoverEnabled decides whether activating swaps in the hover
	 * icon.
	 */
	private boolean active = false, pressed = false, hoverEnabled = true;
	private TextActivesDelegate delegate;

	public interface TextActivesDelegate
	{
		public void onDeselected();

		public void onSelected();
	}

	public TextActivesButton(Context context)
	{
		super(context);
		initView();
	}

	public TextActivesButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView();
	}

	private void initView()
	{
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				android.content.Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.text_actives, this);

		replicaView = findViewById(R.id.replica_text_button);
		styleLabel(replicaView, getContext().getString(R.string.text_button));
		replicaView.setOnClickListener(new OnClickListener()
		{

			public void onClick(View v)
			{
				// A click on an inactive button is dropped. An active button needs a delegate set
				// beforehand, because the delegate is called directly.
				if (active)
				{
					assert (delegate != null) : "TextActivesDelegate should not be null";

					delegate.onSelected();
				}
			}

		});

		updateState(false, false);
	}

	private void styleLabel(View buttonView, String title)
	{
		TextView titleView = (TextView) buttonView.findViewById(R.id.title);
		titleView.setText(title);
		titleView.setTypeface(Typeface.create("Helvetica Neue", Typeface.BOLD));
		// The size is given in points rather than scaled pixels, so it does not follow the user's
		// font scale setting.
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PT, 4);
		titleView.setPadding(0, 0, 0, 10);
		titleView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			
		ImageView iconView = (ImageView) buttonView.findViewById(R.id.icon);
		iconView.setScaleType(ScaleType.FIT_XY);	
		buttonView.setBackgroundColor(Color.TRANSPARENT);
	}

	public void setButtonVisibility(int visibility)
	{
		setVisibility(visibility);
	}

	public boolean isActive()
	{
		return (active || pressed);
	}

	public void updateState(boolean active, boolean pressed)
	{
		this.active = active;
		this.pressed = pressed;

		TextView text = (TextView) replicaView.findViewById(R.id.title);
		ImageView icon = (ImageView) replicaView.findViewById(R.id.icon);

		// Only the active case restyles. Deactivating leaves the earlier text colour and icon in
		// place and just hides the view below.
		if (active)
		{
			text.setTextColor(Color.rgb(107, 107, 107));
			
			if (hoverEnabled)
				icon.setImageResource(R.drawable.text_hover);
		}

		text.setText(R.string.text_button);

		if (active)
		{
			this.setVisibility(VISIBLE);
		}
		else
		{
			this.setVisibility(GONE);
		}
	}

	public void setDelegate(TextActivesDelegate delegate)
	{
		this.delegate = delegate;
	}

	public TextActivesDelegate getDelegate()
	{
		return delegate;
	}

	public boolean getHoverEnabled()
	{
		return hoverEnabled;
	}

	public void setHoverEnabled(boolean hoverEnabled)
	{
		this.hoverEnabled = hoverEnabled;
	}
}

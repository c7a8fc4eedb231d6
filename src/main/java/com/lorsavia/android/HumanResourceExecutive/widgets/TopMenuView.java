/*
 * Inflates a top menu bar with navigator, library and saved tabs, plus a feeds tab shown only when
 * the application reports a feeds state of 1. Each tab gets a label, an icon and a click handler
 * that stores the tab's index in the application object and then starts the tab activity. The
 * application context must be a LorsaviaApplication, since both setup and each click cast it.
 */
package com.lorsavia.android.HumanResourceExecutive.widgets;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsavia.android.HumanResourceExecutive.R;
import com.lorsavia.android.HumanResourceExecutive.LorsaviaApplication;
import com.lorsavia.android.HumanResourceExecutive.activities.LorsaviaTabActivity;

public class TopMenuView extends LinearLayout
{

	public TopMenuView(Context context)
	{
		super(context);
		initViews();
	}
	
	public TopMenuView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initViews();
	}
	
	private void initViews()
	{
		Context context = getContext();
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// Because the layout is attached to this view, the returned view is this menu itself, and
		// the lookups below search its children.
		View menuView = inflater.inflate(R.layout.top_menu, this);
		
		// Set the style of each button.
		bindTab(menuView.findViewById(R.id.menu_nav_button), R.string.navigator_tab, R.drawable.navigator_unselected, 0);
		bindTab(menuView.findViewById(R.id.menu_library_button), R.string.library_tab, R.drawable.library_unselected, 1);
		bindTab(menuView.findViewById(R.id.menu_saved_button), R.string.saved_tab, R.drawable.saved_unselected, 2);
		
		View feedsView = menuView.findViewById(R.id.menu_feeds_button);
		LorsaviaApplication app = ((LorsaviaApplication) context.getApplicationContext());
		// Any other state removes the feeds tab from the layout entirely rather than leaving a
		// gap.
		if (app.getFeedsState() != 1)
		{
			feedsView.setVisibility(View.GONE);
		}
		else
		{
			bindTab(feedsView, R.string.feeds_tab, R.drawable.feeds_unselected, 3);
		}
		
		menuView.setBackgroundColor(Color.BLACK);
	}
	
	/**
	 * The listener captures tabIndex, so each tab reports the fixed index it was bound with, 0 to
	 * 3 as passed in initViews.
	 */
	private void bindTab(View tab, int title, int icon, final int tabIndex)
	{
		TextView label = (TextView) tab.findViewById(R.id.title);
		label.setText(getResources().getString(title));
		
		ImageView iconView = (ImageView) tab.findViewById(R.id.icon);
		iconView.setScaleType(ScaleType.FIT_CENTER);
		iconView.setImageResource(icon);
		
		tab.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v)
			{
				LorsaviaApplication app = (LorsaviaApplication) getContext().getApplicationContext();
				app.setTabIndex(tabIndex);
				
				Intent intent = new Intent(getContext(), LorsaviaTabActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				getContext().startActivity(intent);
			}
		});
	}
}

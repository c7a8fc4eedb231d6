/*
 * Supplies the header row for a SectionedAdapter section by inflating the actives_section layout
 * and showing the section caption in its text view.
 */
package com.lorsavia.android.HumanResourceExecutive.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorsavia.android.HumanResourceExecutive.R;

public class ActivesSectionAdapter extends SectionedAdapter {

	Context context;

	/**
	 * Keeps the context only to reach the layout inflater when a new header view must be built.
	 */
	public ActivesSectionAdapter(Context context) {
		this.context = context;
	}

	@Override
	protected View getSectionView(String caption, int section,
			View convertView, ViewGroup parent) {
		// A null caption gives a null view; otherwise a recycled view is reused through its tagged
		// holder, so only the text changes.
		View theView = null;
		ActivesSectionViewHolder holder = null;
		if (caption != null) {
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				theView = inflater.inflate(R.layout.actives_section, null);
				TextView view = (TextView) theView
						.findViewById(R.id.feed_section_view);
				holder = new ActivesSectionViewHolder();
				holder.title = view;
				theView.setTag(holder);
			} else {
				theView = convertView;
				holder = (ActivesSectionViewHolder) theView.getTag();
			}
			holder.title.setText(caption);
		}
		return (theView);
	}

	static class ActivesSectionViewHolder {
		TextView title;
	}
}

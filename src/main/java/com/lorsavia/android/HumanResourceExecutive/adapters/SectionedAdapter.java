/*
 * Merges several child adapters into one list, with each section introduced by a header row from
 * the subclass's getSectionView. Every position method walks the sections in order, counting one
 * header plus the child's items per section. With sections of 3 and 2 items, position 0 is the
 * first header, 1 to 3 are its items, 4 is the second header and 5 to 6 are its items, for a count
 * of 7.
 */
package com.lorsavia.android.HumanResourceExecutive.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class SectionedAdapter extends BaseAdapter {  
	private List<SectionEntry> sections = new ArrayList<SectionEntry>();  
	/**
	 * View type 0 is reserved for headers, and child types are shifted past it.
	 */
	private static int headerViewType = 0;  
	
	public void addSection(String caption, Adapter adapter) {  
		sections.add(new SectionEntry(caption, adapter));  
	}  
	
	public Object getItem(int position) {  
		for (SectionEntry s : sections) {  
			if (position == 0) {
				return s;
			}
			int size = s.adapter.getCount() + 1;  
			if (position < size) {
				return s.adapter.getItem(position - 1); 
			}
			position -= size;  
		}  

		return null;  
	}  
	
	public int getCount() {  
		int total = 0;  
		for (SectionEntry s : sections) {
			total += s.adapter.getCount() + 1;
		}
		return total;  
	}  
	
	@Override  
	public int getViewTypeCount() {  
		// One type for headers plus each child's type count gives every section its own range of
		// types.
		int total = 1;  
		for (SectionEntry s : sections) {
			total += s.adapter.getViewTypeCount();  
		}
		return total;  
	}  
	
	@Override  
	public int getItemViewType(int position) {  
		// If the first child has two types, its items map to 1 and 2, and the next section's types
		// start at 3.
		int typeOffset = headerViewType + 1;  
		for (SectionEntry s : sections) {
			if (position == 0) {
				return headerViewType;  
			}
			int size = s.adapter.getCount() + 1;  
			if (position < size) {
				return typeOffset + s.adapter.getItemViewType(position - 1);
			}
			position -= size;  
			typeOffset += s.adapter.getViewTypeCount();  
		}  
		// Positions past the last section give -1, just as getItem and getView give null there.
		return -1;  
	}  
	
	protected abstract View getSectionView(String caption, int index,
			View convertView, ViewGroup parent);
	
	public boolean isSelectable()  
	{  
		return false;  
	}  

	@Override
	public boolean isEnabled(int position)  
	{ 
		// Header rows are disabled, so they cannot be clicked or selected.
		return getItemViewType(position) != headerViewType;  
	}  
	
	@Override  
	public View getView(int position, View convertView, ViewGroup parent) {  
		int sectionnum = 0;  
		for (SectionEntry s : sections) {
			if (position == 0) {
				return getSectionView(s.caption, sectionnum, convertView, parent);  
			}
			int size = s.adapter.getCount() + 1;
			if (position < size) {
				return s.adapter.getView(position - 1, convertView, parent);
			}
			
			sectionnum++;  
			position -= size;  
		}  
		return null;  
	}
	
	@Override  
	public long getItemId(int position) {  
		return position;  
	}  
	
	static class SectionEntry {  
		String caption;  
		Adapter adapter;  

		SectionEntry(String caption, Adapter adapter) {  
			this.caption = caption;  
			this.adapter = adapter;  
		}  
	}  
}

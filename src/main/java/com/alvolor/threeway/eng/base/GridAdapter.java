/*
 * Base adapter that shows a list of LocaleData in grid cells inflated from one layout resource.
 * getView inflates a cell only when no recycled view is given and then calls putIntoHolder, which
 * must fill the holder and attach it as the view's tag. Every call reads that tag back and, when
 * it is present, passes it to setUpIcon and updateValues for the position.
 */
package com.alvolor.threeway.eng.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alvolor.threeway.eng.data.LocaleData;

import java.util.ArrayList;

public abstract class GridAdapter extends BaseAdapter {

	protected ArrayList<LocaleData> items;
	private LayoutInflater inflater;
	private int row;
	
	public GridAdapter(Context mContext, ArrayList<LocaleData> items, int row){
		inflater = (LayoutInflater) mContext.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
		this.row = row;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change whenever refreshData replaces the list.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if( convertView == null){
			convertView = inflater.inflate(row, parent, false);
			ViewHolder holder = new ViewHolder();
			putIntoHolder(convertView, holder);
		}
		
		// If a subclass never sets the tag, the holder is null and the cell is returned unbound.
		ViewHolder holder = (ViewHolder)convertView.getTag();
		
		if (holder != null){
			setUpIcon(convertView, holder, position);
			updateValues(holder, position);
		}

		return convertView;
	}
	
	public void refreshData(ArrayList<LocaleData> items){
		this.items = items;
		notifyDataSetChanged();
	}
	
	public ArrayList<?> getListData(){
		return items;
	}
		
	abstract public void updateValues(ViewHolder holder, int position);
	abstract public void setUpIcon(View convertView, ViewHolder holder, int position);
	abstract public void putIntoHolder(View v, ViewHolder holder);

}

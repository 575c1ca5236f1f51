/*
 * Binds a list of DrawerData to rows that are single TextViews. Each row shows the string resource
 * its entry names. The entry whose action type is the version type also gets the installed version
 * name, added after a space.
 */
package com.alvolor.threeway.eng.widget;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvolor.threeway.eng.R;
import com.alvolor.threeway.eng.data.DrawerData;

import java.util.ArrayList;

/**
 * The drawer's rows, each showing its DrawerData string; the version row also shows the app's
 * version name.
 */
public class DrawerListAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<DrawerData> mListData;
	private LayoutInflater mInflater;

	public DrawerListAdapter(Context context, ArrayList<DrawerData> listData) {
		mContext = context;
		mListData = listData;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mListData.size();
	}

	@Override
	public DrawerData getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow the list order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is, so the root of the inflated layout must be a
		// TextView, or this cast fails.
		TextView row = (TextView) convertView;
		if (row == null) {
			row = (TextView) mInflater.inflate(R.layout.drawer_listview_item, parent, false);
		}
		DrawerData data = getItem(position);
		String text = mContext.getString(data.getStringId());
		if (data.getActionType() == DrawerData.ACTION_TYPE_VERSION) {
			text += " " + getVersionName();
		}
		row.setText(text);
		return row;
	}

	private String getVersionName() {
		try {
			// Looked up again each time the version row is bound. If the package can't be found,
			// the row ends in a trailing space with no version.
			return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}

/*
 * Shows a list of promoted apps taken from ServiceAdDataList. Each row shows a localized name and
 * an icon loaded in the background. Tapping a row opens that app if it is installed, otherwise it
 * opens its store page.
 */
package com.alvolor.threeway.eng.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tellevan.libs.svcmgr.data.ServiceAdData;
import com.alvolor.threeway.eng.R;
import com.alvolor.threeway.eng.base.BaseActivity;
import com.alvolor.threeway.eng.base.ViewHolder;
import com.alvolor.threeway.eng.data.ServiceAdDataList;
import com.alvolor.threeway.eng.task.ImageThumbTask;
import com.alvolor.threeway.eng.utils.Util;

import java.util.ArrayList;

public class ServiceAdListActivity extends BaseActivity {
	private ListView mAdListView = null;
	private AdAdapter mAdAdapter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addata);
		setLayout();
	}
	
	private void setLayout() {
		ArrayList<ServiceAdData> mListData = ServiceAdDataList.getAdDataList();
		mAdListView = (ListView) findViewById(R.id.adDataList);
		// With a null or empty list no adapter is set, so the ListView stays empty.
		if (mListData != null && mListData.size() != 0) {
			mAdAdapter = new AdAdapter(mContext, mListData);
			mAdListView.setAdapter(mAdAdapter);
		}
	}

	private class AdAdapter extends BaseAdapter {
		private ArrayList<ServiceAdData> mListData;
		private LayoutInflater mLayoutInflater;

		public AdAdapter(Context mContext, ArrayList<ServiceAdData> mListData) {
			this.mListData = mListData;
			this.mLayoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return mListData.size();
		}

		@Override
		public Object getItem(int position) {
			return mListData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row view is inflated only when there is none to recycle. Its child views are
			// cached in a ViewHolder stored as the view's tag, which the line below reads back.
			int type = getItemViewType(position);
			if (convertView == null) { 
				convertView = mLayoutInflater.inflate(R.layout.adapter_adlist, parent, false);
				putIntoHolder(convertView, new ViewHolder(), type);
			}

			ViewHolder holder = (ViewHolder) convertView.getTag();
			updateValues(holder, position);

			return convertView;
		}

		private void putIntoHolder(View convertView, ViewHolder holder, int type) {
			holder.layout = (LinearLayout) convertView.findViewById(R.id.ll_content);
			holder.title = (TextView) convertView.findViewById(R.id.tv_nContent);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_nIcon);
			convertView.setTag(holder);
		}

		public void updateValues(final ViewHolder holder, int position) {
			final ServiceAdData data = mListData.get(position);
			String appName = data.engName;
			// The Korean name is used only when the country code is exactly "KR". Every other
			// country gets the English name.
			if("KR".equals(Util.getCountryCode(ServiceAdListActivity.this))) {
				appName = data.korName;
			}
			
			holder.title.setText(appName);
			// A new thumbnail task starts on every bind and runs on the shared thread pool. Its
			// callback sets the bitmap on the holder that was bound when the task started, while
			// that holder still shows the same app.
			ImageThumbTask imageTask = new ImageThumbTask(ServiceAdListActivity.this, data.iconFile);
			holder.icon.setTag(data.iconFile);
			imageTask.setOnThumnailListener(new ImageThumbTask.onThumnailListener() {
				@Override
				public void onThumbnailFinish(Bitmap bitmap) {
					if (data.iconFile.equals(holder.icon.getTag())) {
						holder.icon.setImageBitmap(bitmap);
					}
				}
			});
			imageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);			
			// Whether the app is installed is checked at bind time, so the click uses that result;
			// at tap time only its launch intent is looked up.
			final boolean checkOtherApp = Util.checkOtherApp(mContext, data.packageName);
			holder.layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Installed apps are opened through their launch intent. Otherwise, or when
					// the app has gone since, go_to_playstore is formatted with the package
					// name and passed to startIntentActivity.
					Intent intent = getPackageManager().getLaunchIntentForPackage(data.packageName);
					if(checkOtherApp && intent != null) {
						startActivity(intent);
					} else {
						startIntentActivity(getString(R.string.go_to_playstore, data.packageName));
					}
				}
			});
		}
	}
}

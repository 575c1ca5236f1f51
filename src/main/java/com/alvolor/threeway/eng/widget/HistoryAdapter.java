/*
 * Feeds a ListView with chat history rows: getItemViewType sorts each HistoryData item into a date
 * line, a message from the other side or one's own message. getView inflates a layout for that
 * kind only when no recycled view is passed, caches its child views in a ViewHolder kept as the
 * view's tag, then fills the holder from the item at that position through updateValues. Message
 * rows show a short time and a country icon looked up by locale name. refreshData swaps in a new
 * list and triggers a redraw.
 */
package com.alvolor.threeway.eng.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvolor.threeway.eng.R;
import com.alvolor.threeway.eng.base.ViewHolder;
import com.alvolor.threeway.eng.data.HistoryData;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * timeline과 message를 Listview에 보여주기 위한 adapter
 *
 */
public class HistoryAdapter extends BaseAdapter {

	/**
	 * These constants are also the 0-based values ListView requires from getItemViewType, and each
	 * must stay below VIEW_TYPE_COUNT.
	 */
	private final int VIEW_TYPE_LEFT = 0;
	private final int VIEW_TYPE_RIGHT = 1;
	private final int VIEW_TYPE_TIMELINE = 2;
	private final int VIEW_TYPE_COUNT = 3;

	private ArrayList<HistoryData> mListData;

	private Context mContext;
	private LayoutInflater mInflater = null;

	public HistoryAdapter(Context context, ArrayList<HistoryData> data) {
		// The caller's list is held by reference, not copied, and getCount, getItem and getView
		// read it directly.
		mListData = data;
		mContext = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mListData.size();
	}

	@Override
	public HistoryData getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		HistoryData data = mListData.get(position);
		String viewID = data.getViewId();
		String from = data.getFromLocale();

		int viewType = VIEW_TYPE_LEFT;
		// The kind is chosen in order: a viewId of "D" in any case wins. Otherwise a non-empty
		// from-locale marks the other party's message (left), and a null or empty one marks one's
		// own (right). For example, viewId "m" with from-locale "ko" gives VIEW_TYPE_LEFT.
		if (viewID.equalsIgnoreCase("D")) {

			// timeline

			viewType = VIEW_TYPE_TIMELINE;

		} else if (!TextUtils.isEmpty(from)) {

			// 상대 채팅

			viewType = VIEW_TYPE_LEFT;

		} else {

			// 나의 채팅

			viewType = VIEW_TYPE_RIGHT;

		}
		
		return viewType;
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE_COUNT;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		int type = getItemViewType(position);
		// A recycled convertView is reused as is, because getViewTypeCount reports three types and
		// ListView then only passes back a view inflated for the same type.
		if (view == null) {

			switch (type) {
			case VIEW_TYPE_LEFT:

				view = mInflater.inflate(R.layout.list_row_history_left, null);
				break;

			case VIEW_TYPE_RIGHT:

				view = mInflater.inflate(R.layout.list_row_history_right, null);
				break;

			case VIEW_TYPE_TIMELINE:

				view = mInflater.inflate(R.layout.list_row_history_timeline, null);

				break;
			}

			ViewHolder holder = new ViewHolder();
			putIntoHolder(view, holder, type);
		}

		// putIntoHolder stores the holder as the view's tag, so this lookup works for both freshly
		// inflated and recycled views.
		ViewHolder holder = (ViewHolder) view.getTag();
		updateValues(holder, position, type);

		return view;
	}

	private void putIntoHolder(View view, ViewHolder holder, int type) {
		switch (type) {
		case VIEW_TYPE_LEFT:
		case VIEW_TYPE_RIGHT:
			holder.message = (TextView) view.findViewById(R.id.message);
			holder.time = (TextView) view.findViewById(R.id.time);
			holder.icon = (ImageView) view.findViewById(R.id.image);

			break;

		case VIEW_TYPE_TIMELINE:
			holder.timeline = (TextView) view.findViewById(R.id.timelineText);
			break;
		}

		view.setTag(holder);
	}

	private void updateValues(ViewHolder holder, int position, int type) {
		HistoryData data = mListData.get(position);
		long longdate = data.getDate();

		switch (type) {
		case VIEW_TYPE_LEFT:
		case VIEW_TYPE_RIGHT:

			String msg = data.getMessage();
			String from = data.getFromLocale();
			String toLocale = data.getToLocale();

			// text
			holder.time.setText(getFormatDate(longdate));
			holder.message.setText(msg);

			// icon

			int id = 0;
			// The icon follows the sender's locale when it is set, and otherwise the target
			// locale. With both empty the id stays 0.
			if (isFromLocale(from)) {
				id = getLocaleResourcesID(from);

			} else if (!TextUtils.isEmpty(toLocale)) {

				id = getLocaleResourcesID(toLocale);

			}

			holder.icon.setImageResource(id);
			break;

		case VIEW_TYPE_TIMELINE:

			if (holder.timeline != null)
				holder.timeline.setText(getTimeLine(longdate));

			break;
		}

	}

	/**
	 * 상대가 보낸 메시지인지 검증
	 * 
	 * @param from
	 * @return
	 */
	private boolean isFromLocale(String from) {
		boolean isNative = false;

		if (!TextUtils.isEmpty(from)) {

			// 상대 채팅

			isNative = true;

		}

		return isNative;
	}

	private String getTimeLine(long longdate) {
		Date date = new Date(longdate);
		// Formats the day as year, month, day and weekday name with Korean unit suffixes; the
		// weekday name follows the device locale.
		SimpleDateFormat format = new SimpleDateFormat("yyyy년 M월 d일 E요일", Locale.getDefault());

		return format.format(date);
	}

	private String getFormatDate(long longdate) {
		Date date = new Date(longdate);
		// Gives the AM/PM marker and a 12-hour clock, so 15:05 becomes "PM 03:05" under an English
		// locale.
		SimpleDateFormat format = new SimpleDateFormat("a hh:mm", Locale.getDefault());

		return format.format(date);

	}

	/**
	 * 로케일에 해당하는 국가 아이콘의 drawable 아이디를 찾음
	 * ie) c_ko
	 * 
	 * @return
	 */
	private int getLocaleResourcesID(String locale) {

		// A locale "KO" becomes the drawable name "c_ko". Lowercasing uses the root locale, so
		// the device's case rules can't change the name.
		String drawableName = "c_" + locale.toLowerCase(Locale.ROOT);
		// getIdentifier returns 0 when no drawable of that name exists in this package, so an
		// unknown locale yields 0.
		int resID = mContext.getResources().getIdentifier(drawableName, "drawable",
				mContext.getPackageName());
		return resID;
	}

	/**
	 * 이전 대화들을 보여주기위함.
	 * 
	 * @param listData
	 */
	public void refreshData(ArrayList<HistoryData> listData) {

		// Replaces the list reference and asks attached views to rebuild every row from the new
		// data.
		mListData = listData;
		notifyDataSetChanged();
	}

}

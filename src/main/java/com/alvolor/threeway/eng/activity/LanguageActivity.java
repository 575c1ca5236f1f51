/*
 * Lets the user pick one native language and up to two translation languages from two grids of
 * locales, then returns the choice to the caller. onCreate loads the list and builds both grids,
 * reads the saved picks from MTTPreference, and shows the grid the caller asked for. Grid clicks
 * change the three selection fields, play a text-to-flag flip and refresh the three country
 * circles. The OK button checks the picks, writes any changes back to the preferences and returns
 * them in the result Intent. When the caller sets LANGUATE_FORCE, the screen can be left only
 * through a valid OK.
 */
package com.alvolor.threeway.eng.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvolor.threeway.eng.MTTPreference;
import com.alvolor.threeway.eng.R;
import com.alvolor.threeway.eng.base.BaseActivity;
import com.alvolor.threeway.eng.base.GridAdapter;
import com.alvolor.threeway.eng.base.ViewHolder;
import com.alvolor.threeway.eng.data.LocaleData;
import com.alvolor.threeway.eng.data.TransData;
import com.alvolor.threeway.eng.utils.Util;

import java.util.ArrayList;

/**
 * The three mSelected* fields are the single source of truth for the current picks. The adapters
 * read them on every bind, and the click listeners and saveLocales change them. An empty string
 * means "nothing picked".
 */
public class LanguageActivity extends BaseActivity implements View.OnClickListener {
	public final static String LANGUAGE_INDEX_1 = "LANGUAGE_INDEX_1";
	public final static String LANGUAGE_INDEX_2 = "LANGUAGE_INDEX_2";
    public final static String LANGUAGE_INDEX_3 = "LANGUAGE_INDEX_3";
	public final static String LANGUATE_FORCE = "LANGUATE_FORCE";
	public final static String LANGUAGE_SELECT_TYPE = "LANGUAGE_SELECT_TYPE";
	public final static String LANGUAGE_IS_CHANGED = "LANGUAGE_IS_CHANGED";
	public final static int TYPE_SELECT_NATIVE = 1;
	public final static int TYPE_SELECT_TRANS = 2;
	/**
	 * The trans grid allows at most this many checked rows before a new pick clears the old ones.
	 */
	public final int MAX_SELECT_TRANS = 2;
	private GridView mNativeGridView;
	private GridView mTransGridView;
    private LanguageAdapter mNativeGridAdapter;
    private LanguageAdapter mTransGridAdapter;
	private View mCountry1;
	private View mCountry2;
	private View mCountry3;
    private String mSelectedNative = "";
	private String mSelectedTrans1 = "";
	private String mSelectedTrans2 = "";
	private boolean isForced = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_language);
		addNavigationUpActionBar(R.string.activity_language);

        // The list must be loaded before the adapters are built, because both grids share this
        // same list.
        mLocaleList = getLocaleList();
		initLayout();
		setNativeGridView();
		setTransGridView();
		// This runs after initLayout because updateSelectedLocales draws into the mCountry views.
		// The adapters already exist at this point, but they read the selection fields only when
		// rows bind, so the loaded picks still show.
		initLayoutValues();

        // Defaults to the native grid when there are no extras. If extras exist without
        // LANGUAGE_SELECT_TYPE, getInt gives 0, which matches neither branch of showGridView, so
        // the grids keep their layout visibility.
        int type = TYPE_SELECT_NATIVE;
		Bundle bundle = getIntent().getExtras();
		if(bundle != null) {
			type = bundle.getInt(LANGUAGE_SELECT_TYPE);
			isForced = bundle.getBoolean(LANGUATE_FORCE);
		}
		showGridView(type);

		showAdView(this);
	}

	private void initLayout() {
		mNativeGridView = (GridView) findViewById(R.id.gridViewNative);
		mTransGridView = (GridView) findViewById(R.id.gridViewTrans);
		mCountry1 = findViewById(R.id.country_1);
		mCountry2 = findViewById(R.id.country_2);
		mCountry3 = findViewById(R.id.country_3);
		mCountry1.setOnClickListener(this);
		mCountry2.setOnClickListener(this);
		mCountry3.setOnClickListener(this);
		findViewById(R.id.button_ok).setOnClickListener(this);
		findViewById(R.id.button_cancel).setOnClickListener(this);
		findViewById(R.id.textNativeSetting).setOnClickListener(this);
		findViewById(R.id.textTransSetting).setOnClickListener(this);
	}

	/**
	 * Preference slot 1 holds the native language, and slots 2 and 3 hold the two translation
	 * languages. saveLocales writes back to the same keys.
	 */
	private void initLayoutValues() {
		mSelectedNative = MTTPreference.getInstance().getString("TRANS_LANGUAGE_1", "");
		mSelectedTrans1 = MTTPreference.getInstance().getString("TRANS_LANGUAGE_2", "");
		mSelectedTrans2 = MTTPreference.getInstance().getString("TRANS_LANGUAGE_3", "");
		updateSelectedLocales();
	}

	/**
	 * Redraws the three circles from the current fields. Call it after any change to a selection
	 * so the header stays in step with the grids.
	 */
	private void updateSelectedLocales() {
		int res = getLocaleCircleResources(mSelectedNative);
		((ImageView) mCountry1.findViewById(R.id.imageTransCountry)).setImageResource(res);
		res = getLocaleCircleResources(mSelectedTrans1);
		((ImageView) mCountry2.findViewById(R.id.imageTransCountry)).setImageResource(res);
		res = getLocaleCircleResources(mSelectedTrans2);
		((ImageView) mCountry3.findViewById(R.id.imageTransCountry)).setImageResource(res);
	}

	private void setNativeGridView() {
        mNativeGridAdapter = new LanguageAdapter(mContext, mLocaleList, R.layout.grid_row_select_language, TYPE_SELECT_NATIVE);
		mNativeGridView.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
		mNativeGridView.setAdapter(mNativeGridAdapter);
		mNativeGridView.setOnItemClickListener(new OnNativeSelectedListener(mLocaleList));
	}

    private void setTransGridView() {
        mTransGridAdapter = new LanguageAdapter(mContext, mLocaleList, R.layout.grid_row_select_language, TYPE_SELECT_TRANS);
        mTransGridView.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
        mTransGridView.setAdapter(mTransGridAdapter);
        mTransGridView.setOnItemClickListener(new OnTransSelectedListener(mLocaleList));
    }

	/**
	 * Shows one grid and hides the other, and marks the matching tab as selected.
	 * notifyDataSetChanged rebinds the shown grid so its rows reflect picks made while it was
	 * hidden. For example, a native picked in the native grid greys that row out in the trans
	 * grid.
	 */
	private void showGridView(int type) {
		if (TYPE_SELECT_NATIVE == type) {
			mNativeGridView.setVisibility(View.VISIBLE);
			mTransGridView.setVisibility(View.GONE);
			findViewById(R.id.textNativeSetting).setSelected(true);
			findViewById(R.id.textTransSetting).setSelected(false);
			mNativeGridAdapter.notifyDataSetChanged();
		} else if (TYPE_SELECT_TRANS == type) {
			mNativeGridView.setVisibility(View.GONE);
			mTransGridView.setVisibility(View.VISIBLE);
			findViewById(R.id.textNativeSetting).setSelected(false);
			findViewById(R.id.textTransSetting).setSelected(true);
			mTransGridAdapter.notifyDataSetChanged();
		}
        showAdView(this);
	}

	/**
	 * Checks run in this order. A native language is required, then at least one translation
	 * language, then neither translation may equal the native (case-insensitive). For example,
	 * native "en" with trans1 "EN" is rejected with the third toast. Only when all checks pass are
	 * the preferences written and the activity finished.
	 */
	private void saveLocales() {
		if (TextUtils.isEmpty(mSelectedNative)) {
			Util.showToast(mContext, R.string.toast_native_language_required);
		} else if (TextUtils.isEmpty(mSelectedTrans1) && TextUtils.isEmpty(mSelectedTrans2)) {
			Util.showToast(mContext, R.string.toast_no_trans_language);
		} else if (mSelectedNative.equalsIgnoreCase(mSelectedTrans1) || mSelectedNative.equalsIgnoreCase(mSelectedTrans2)) {
			Util.showToast(mContext, R.string.toast_is_native_language);
		} else {
			// isChanged becomes true if any slot differs case-insensitively from what was stored,
			// so a change only in letter case is not reported.
			boolean isChanged = false;
			if (!mSelectedNative.equalsIgnoreCase(MTTPreference.getInstance().getString("TRANS_LANGUAGE_1", ""))) {
				MTTPreference.getInstance().setString("TRANS_LANGUAGE_1", mSelectedNative);
				isChanged = true;
			}
			if (!mSelectedTrans1.equalsIgnoreCase(MTTPreference.getInstance().getString("TRANS_LANGUAGE_2", ""))) {
				MTTPreference.getInstance().setString("TRANS_LANGUAGE_2", mSelectedTrans1);
				isChanged = true;
			}
			if (!mSelectedTrans2.equalsIgnoreCase(MTTPreference.getInstance().getString("TRANS_LANGUAGE_3", ""))) {
				MTTPreference.getInstance().setString("TRANS_LANGUAGE_3", mSelectedTrans2);
				isChanged = true;
			}
			// Each TransData carries its slot id ("1" to "3") and locale, including an empty
			// locale for an unused translation slot.
			Intent intent = new Intent();

			TransData nativeData = new TransData(MainActivity.COUNTRY_1);
			nativeData.setLocale(mSelectedNative);
			intent.putExtra(LANGUAGE_INDEX_1, nativeData);
			TransData trans1Data = new TransData(MainActivity.COUNTRY_2);
			trans1Data.setLocale(mSelectedTrans1);
			intent.putExtra(LANGUAGE_INDEX_2, trans1Data);
            TransData trans2Data = new TransData(MainActivity.COUNTRY_3);
            trans2Data.setLocale(mSelectedTrans2);
            intent.putExtra(LANGUAGE_INDEX_3, trans2Data);

			intent.putExtra(LANGUAGE_IS_CHANGED, isChanged);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// The native tab and the first circle both open the native grid. The two other circles
		// open the translation grid.
		case R.id.textNativeSetting:
		case R.id.country_1:
			showGridView(TYPE_SELECT_NATIVE);
			break;

		case R.id.textTransSetting:
		case R.id.country_2:
		case R.id.country_3:
			showGridView(TYPE_SELECT_TRANS);
			break;

		case R.id.button_ok:
			saveLocales();
			break;

		case R.id.button_cancel:
			// In forced mode, cancelling only shows a toast, so the user must confirm a valid
			// selection.
			if(isForced) {
				Util.showToast(mContext, R.string.toast_select_country);
			} else {
				setResult(RESULT_CANCELED);
				finish();
			}
			break;
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {		
		switch (item.getItemId()) {
		// Up navigation goes through onBackPressed, so forced mode blocks it as well. Every menu
		// item is reported as handled.
		case android.R.id.home:
			onBackPressed();
			break;
		}		
		return true;
	}
	 
	@Override
	public void onBackPressed() {
		// super is not called. Leaving without setResult returns the activity default result,
		// RESULT_CANCELED.
		if(isForced) {
			Util.showToast(mContext, R.string.toast_select_country);
		} else {
			finish();
		}
	}

	/**
	 * One adapter class serves both grids, and mType picks the rendering rules. A selected row
	 * shows the flag image and hides the name text, and an unselected row shows the text. The
	 * CheckBox state mirrors the selection, and the click listeners read it.
	 */
	private class LanguageAdapter extends GridAdapter {
		private final int mType;
		public LanguageAdapter(Context mContext, ArrayList<LocaleData> items, int row, int mType) {
			super(mContext, items, row);
			this.mType = mType;
		}

		@Override
		public void updateValues(ViewHolder holder, int position) {
			LocaleData data = items.get(position);
			holder.mName.setText(data.getDisplayName());
		}

		@Override
		public void putIntoHolder(View convertView, ViewHolder holder) {
			holder.mImage = (ImageView) convertView.findViewById(R.id.image);
			holder.mName = (TextView) convertView.findViewById(R.id.name);
			holder.mCheck = (CheckBox) convertView.findViewById(R.id.check);
			// A focusable child inside a grid row would take the touch, so the CheckBox is made
			// unfocusable to let the grid's item click listener fire.
			holder.mCheck.setFocusable(false);
			convertView.setTag(holder);
		}

		@Override
		public void setUpIcon(View convertView, ViewHolder holder, int position) {
			LocaleData data = items.get(position);
			String currentLocale = data.getLocale();
			// Rows are recycled, so every bind first resets the image and name visibility before
			// applying the selection state.
			holder.mImage.setImageResource(data.getDisplayImage());
			holder.mImage.setVisibility(View.INVISIBLE);
			holder.mName.setVisibility(View.VISIBLE);
			if (TYPE_SELECT_NATIVE == mType) {
				if (mSelectedNative.equalsIgnoreCase(currentLocale)) {
					holder.mImage.setVisibility(View.VISIBLE);
					holder.mName.setVisibility(View.INVISIBLE);
					holder.mCheck.setChecked(true);
				} else {
					holder.mCheck.setChecked(false);
				}
			} else {
				boolean isSelectedLocale = false;
				if (mSelectedTrans1.equalsIgnoreCase(currentLocale) || mSelectedTrans2.equalsIgnoreCase(currentLocale)) {
					isSelectedLocale = true;
				}
				// In the trans grid the current native language is shown with a disabled
				// background and is never checked. OnTransSelectedListener also ignores clicks on
				// it.
				if (mSelectedNative.equalsIgnoreCase(currentLocale)) {
					holder.mName.setBackgroundResource(R.drawable.c_text_disable);
					holder.mName.setVisibility(View.VISIBLE);
					holder.mImage.setVisibility(View.INVISIBLE);
					holder.mCheck.setChecked(false);
				} else if (isSelectedLocale) {
					holder.mName.setBackgroundResource(R.drawable.selector_country);
					holder.mImage.setVisibility(View.VISIBLE);
					holder.mName.setVisibility(View.INVISIBLE);
					holder.mCheck.setChecked(true);
				} else {
					holder.mName.setBackgroundResource(R.drawable.selector_country);
					holder.mName.setVisibility(View.VISIBLE);
					holder.mImage.setVisibility(View.INVISIBLE);
					holder.mCheck.setChecked(false);
				}
			}
		}
	}

	/**
	 * Two-step flip. to_middle plays on the text, and when it ends, from_middle plays on the flag
	 * and the two views swap visibility. The listener is tied to this call's animToMiddle
	 * instance, so only the end of that animation starts the second half.
	 */
	private void animationTextToFlag(final TextView textView, final ImageView flagView) {
		final Animation animToMiddle = AnimationUtils.loadAnimation(mContext, R.anim.to_middle);
		final Animation animFromMiddle = AnimationUtils.loadAnimation(mContext, R.anim.from_middle);

		// hide text
		textView.clearAnimation();
		textView.setAnimation(animToMiddle);
		textView.startAnimation(animToMiddle);
		animToMiddle.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (animation == animToMiddle) {
					// show flag
					flagView.clearAnimation();
					flagView.setAnimation(animFromMiddle);
					flagView.startAnimation(animFromMiddle);
					textView.setVisibility(View.INVISIBLE);
					flagView.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Mirror of animationTextToFlag: the flag plays to_middle, then the text plays from_middle and
	 * becomes visible.
	 */
	private void animationFlagToText(final ImageView flagView, final TextView textView) {
		final Animation animToMiddle = AnimationUtils.loadAnimation(mContext, R.anim.to_middle);
		final Animation animFromMiddle = AnimationUtils.loadAnimation(mContext, R.anim.from_middle);

		// hide flag
		flagView.clearAnimation();
		flagView.setAnimation(animToMiddle);
		flagView.startAnimation(animToMiddle);
		animToMiddle.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (animation == animToMiddle) {
					// show text
					textView.clearAnimation();
					textView.setAnimation(animFromMiddle);
					textView.startAnimation(animFromMiddle);
					flagView.setVisibility(View.INVISIBLE);
					textView.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	private class OnNativeSelectedListener implements AdapterView.OnItemClickListener {
		private ArrayList<LocaleData> mLocaleList;

		public OnNativeSelectedListener(ArrayList<LocaleData> mLocaleList) {
			this.mLocaleList = mLocaleList;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {
			// Single choice: every checked row that is currently laid out is unchecked and flipped
			// back to text before the tapped row is handled.
			for (int i = 0; i < parent.getCount(); i++) {
				View v = parent.getChildAt(i);
				if (v != null) {
					ViewHolder h = (ViewHolder)v.getTag();
					if (h.mCheck.isChecked()) {
						h.mCheck.setChecked(false);
						animationFlagToText(h.mImage, h.mName);
					}
				}
			}

			ViewHolder holder = (ViewHolder) convertView.getTag();
			String selectedLocale = mLocaleList.get(position).getLocale();
			// Tapping the row that is already the native clears the native to "" and leaves
			// nothing picked. Tapping any other row makes it the native.
			if (selectedLocale.equalsIgnoreCase(mSelectedNative)) {
				holder.mCheck.setChecked(false);
				mSelectedNative = "";
			} else {
				holder.mCheck.setChecked(true);
				mSelectedNative = selectedLocale;
			}
			// A new native may not also be a translation language, so a matching translation slot
			// is emptied. Only the first match is cleared, because of the else-if.
			if (mSelectedNative.equalsIgnoreCase(mSelectedTrans1)) {
				mSelectedTrans1 = "";
			}
			else if(mSelectedNative.equalsIgnoreCase(mSelectedTrans2)) {
				mSelectedTrans2 = "";
			}
			// The tapped row's own visibility decides the direction of the flip: visible text
			// means it was unselected, so it flips to the flag.
			if(holder.mName.getVisibility() == View.VISIBLE) {
				animationTextToFlag(holder.mName, holder.mImage);
			} else {
				animationFlagToText(holder.mImage, holder.mName);
			}


			updateSelectedLocales();
		}
	}

	private class OnTransSelectedListener implements AdapterView.OnItemClickListener {
		private ArrayList<LocaleData> mLocaleList;
		public OnTransSelectedListener(ArrayList<LocaleData> mLocaleList) {
			this.mLocaleList = mLocaleList;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {
			String selectedLocale = mLocaleList.get(position).getLocale();
			// Clicks on the current native row do nothing at all.
			if (!mSelectedNative.equalsIgnoreCase(selectedLocale)) {
				boolean isLimited = false;
				// Counted from the picked locales, as picked rows may be scrolled off screen.
				if (!TextUtils.isEmpty(mSelectedTrans1) && !TextUtils.isEmpty(mSelectedTrans2)) {
					isLimited = true;
				}

				boolean isChoice = false;
				if ((selectedLocale.equalsIgnoreCase(mSelectedTrans1)) || (selectedLocale.equalsIgnoreCase(mSelectedTrans2))) {
					isChoice = true;
				}

				// A new locale picked when the limit is already reached resets both slots and
				// unchecks every checked row. For example, with trans1 "en" and trans2 "ja",
				// tapping "zh" clears both, and the code below then sets trans1 to "zh". Tapping
				// an already chosen locale skips this step, so it can be removed.
				if (isLimited && !isChoice) {
					mSelectedTrans1 = "";
					mSelectedTrans2 = "";
					for (int i = 0; i < parent.getCount(); i++) {
						View v = parent.getChildAt(i);
						if (v != null) {
							ViewHolder h = (ViewHolder)v.getTag();
							if (h.mCheck.isChecked()) {
								h.mCheck.setChecked(false);
								animationFlagToText(h.mImage, h.mName);
							}
						}
					}
				}

				ViewHolder holder = (ViewHolder) convertView.getTag();
				// Visible text means the row is unselected, so it is added, filling trans1 first
				// and then trans2. Otherwise it is removed from whichever slot holds it.
				if(holder.mName.getVisibility() == View.VISIBLE) {
					if (TextUtils.isEmpty(mSelectedTrans1)) {
						mSelectedTrans1 = selectedLocale;
					} else {
						mSelectedTrans2 = selectedLocale;
					}
					holder.mCheck.setChecked(true);
					animationTextToFlag(holder.mName, holder.mImage);
				} else {
					if (selectedLocale.equalsIgnoreCase(mSelectedTrans1)) {
						mSelectedTrans1 = "";
						holder.mCheck.setChecked(false);
					} else if (selectedLocale.equalsIgnoreCase(mSelectedTrans2)) {
						mSelectedTrans2 = "";
						holder.mCheck.setChecked(false);
					}
					animationFlagToText(holder.mImage, holder.mName);
				}

				updateSelectedLocales();
			}
		}

		/**
		 * Counts checked CheckBoxes among the grid's child views that are not null, so rows
		 * scrolled off screen are missed; isLimited is counted from the picked locales instead.
		 */
		private int getSelectedCount(AdapterView<?> parent) {
			int count = 0;
			for (int i = 0; i < parent.getCount(); i++) {
				View v = parent.getChildAt(i);
				if (v != null) {
					ViewHolder h = (ViewHolder)v.getTag();
					if (h.mCheck.isChecked()) {
						count++;
					}
				}
			}
			return count;
		}
	}
}

/*
 * Shows a swipeable tutorial of three full-screen images. The inner PagerAdapterClass inflates one
 * page per image, sets edge arrows to match the position, and animates an end button and pointer
 * on the last page. Tapping that end button stores FIRST_APP as true and closes. The close button
 * only goes back and does not store the flag.
 */
package com.alvolor.threeway.eng.activity;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;

import com.alvolor.threeway.eng.MTTPreference;
import com.alvolor.threeway.eng.R;
import com.alvolor.threeway.eng.base.BaseActivity;

import java.util.ArrayList;

public class TutorialActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

	public static final String TUTORIAL_LANGUAGE = "TUTORIAL_LANGUAGE";

	private ViewPager mPager;

	private PagerAdapterClass mPagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tutorial);

		// Replaced by the extra whenever any extras bundle exists, even one without
		// TUTORIAL_LANGUAGE, in which case it becomes null. The value is not read after this
		// point.
		String tutorialCode = "KR";

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			tutorialCode = bundle.getString(TUTORIAL_LANGUAGE);
		}
		
		findViewById(R.id.tutorialClose).setOnClickListener(this);

		ArrayList<Integer> images = new ArrayList<Integer>();
		
		images.add(R.drawable.tutorial_01);
		images.add(R.drawable.tutorial_02);
		images.add(R.drawable.tutorial_03);
		
		mPager = (ViewPager) findViewById(R.id.pager);
		mPagerAdapter = new PagerAdapterClass(images);
		mPager.setAdapter(mPagerAdapter);
		mPager.setOnPageChangeListener(this);
	}
	
	@Override
	public void onClick(View v) {
		onBackPressed();
	}

	/**
	 * Adapter over drawable ids. Page count equals the list size, and each page view is created
	 * fresh in instantiateItem and removed in destroyItem.
	 */
	public class PagerAdapterClass extends PagerAdapter implements View.OnClickListener {

		private LayoutInflater mInflater;
		private ArrayList<Integer> mImages;

		public PagerAdapterClass(ArrayList<Integer> images) {
			this.mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.mImages = images;
		}

		@Override
		public int getCount() {
			return mImages.size();
		}

		/**
		 * Uses the older View-based PagerAdapter callbacks, so v is the ViewPager itself.
		 */
		@Override
		public Object instantiateItem(View v, int pos) {
			View view = mInflater.inflate(R.layout.pager_tutorial, null);
			view.setBackgroundResource(mImages.get(pos));

			int last = mImages.size() - 1;
			// Only the last page gets the end button and the looping animations. The pager may
			// create that page again when it is scrolled back into range, and the animations
			// restart each time.
			if (pos == last) {
				startFlashAnimation(view);
				startMoveAnimation(view);
			}

			// The first-page check runs before the last-page check. With a single image, where pos
			// 0 is also last, the left arrow is hidden and the right arrow shown.
			if (pos == 0) {
				view.findViewById(R.id.arrowLeft).setVisibility(View.INVISIBLE);
				view.findViewById(R.id.arrowRight).setVisibility(View.VISIBLE);
			} else if (pos == last) {
				view.findViewById(R.id.arrowLeft).setVisibility(View.VISIBLE);
				view.findViewById(R.id.arrowRight).setVisibility(View.INVISIBLE);
			} else {
				view.findViewById(R.id.arrowLeft).setVisibility(View.VISIBLE);
				view.findViewById(R.id.arrowRight).setVisibility(View.VISIBLE);
			}
			((ViewPager) v).addView(view, 0);
			return view;
		}

		private void startFlashAnimation(View contentView) {
			Button button = (Button) contentView.findViewById(R.id.tutorialEnd);
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(this);
			// The cast requires the end button's background to be an animation-list drawable; any
			// other drawable throws ClassCastException here.
			final AnimationDrawable frameAnimation = (AnimationDrawable) button.getBackground();
			frameAnimation.start();
		}

		private void startMoveAnimation(View contentView) {
			ImageView pointer = (ImageView) contentView.findViewById(R.id.tutorial_pointer);
			pointer.setVisibility(View.VISIBLE);

			// Moves the pointer 350 pixels down over 2500 ms, then jumps back and repeats forever.
			TranslateAnimation translateAnim = new TranslateAnimation(0, 0, 0, 350);
			translateAnim.setDuration(2500);
			translateAnim.setRepeatCount(Animation.INFINITE);
			translateAnim.setRepeatMode(Animation.RESTART);
			pointer.startAnimation(translateAnim);

			ImageView arrow = (ImageView) contentView.findViewById(R.id.tutorial_arrow);
			arrow.setVisibility(View.VISIBLE);
			// Keeps width fixed and grows height from 20% to full, pivoting on the view's top-left
			// corner so the arrow extends downward in step with the pointer.
			ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, 1.0f, 0.2f, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
			scaleAnim.setDuration(2500);
			scaleAnim.setFillBefore(false);
			scaleAnim.setRepeatCount(Animation.INFINITE);
			scaleAnim.setRepeatMode(Animation.RESTART);
			arrow.startAnimation(scaleAnim);
		}

		@Override
		public void destroyItem(View pager, int position, Object view) {
			((ViewPager) pager).removeView((View) view);
		}

		@Override
		public boolean isViewFromObject(View pager, Object obj) {
			return pager == obj;
		}

		@Override
		public void onClick(View v) {
			// Only the end button on the last page reaches this handler, so only finishing the
			// tutorial there records FIRST_APP.
			MTTPreference.getInstance().setBoolean("FIRST_APP", true);
			
			finish();
		}
	}

	@Override
	public void onPageScrollStateChanged(int position) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
}

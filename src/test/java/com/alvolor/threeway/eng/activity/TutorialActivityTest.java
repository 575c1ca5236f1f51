/*
 * Checks the three-page tutorial: only the end button on the last page sets FIRST_APP and finishes
 * the screen, while the close button finishes it without setting the flag.
 */
package com.alvolor.threeway.eng.activity;

import static org.junit.Assert.*;

import android.graphics.drawable.AnimationDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alvolor.threeway.eng.MTTPreference;
import com.alvolor.threeway.eng.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest {
	private TutorialActivity tutorial;
	private ViewPager pager;

	@Before
	public void setUp() throws Exception {
		Host.init();
		tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
		pager = tutorial.findViewById(R.id.pager);
	}

	@Test
	public void threePagesLeadToTheEndButtonThatMarksTheTutorialSeen() {
		assertEquals(3, pager.getAdapter().getCount());
		// The jump is made without animation, and the wait lets the pager settle on the last page
		// before its children are read.
		pager.setCurrentItem(2, false);
		Host.runUntil(() -> pager.getCurrentItem() == 2);
		View end = null;
		// The pager holds more than one page as a child, each with its own end button, so the loop
		// keeps the one that is visible.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View button = pager.getChildAt(i).findViewById(R.id.tutorialEnd);
			if (button.getVisibility() == View.VISIBLE) {
				end = button;
			}
		}
		// The visible end button runs its background animation, so a null or a non-animated
		// background fails here.
		assertTrue(((AnimationDrawable) end.getBackground()).isRunning());
		end.performClick();
		assertTrue(MTTPreference.getInstance().getBoolean("FIRST_APP", false));
		assertTrue(tutorial.isFinishing());
	}

	@Test
	public void closeOnlyGoesBack() {
		tutorial.findViewById(R.id.tutorialClose).performClick();
		assertTrue(tutorial.isFinishing());
		// Closing leaves FIRST_APP at its default of false.
		assertFalse(MTTPreference.getInstance().getBoolean("FIRST_APP", false));
	}
}

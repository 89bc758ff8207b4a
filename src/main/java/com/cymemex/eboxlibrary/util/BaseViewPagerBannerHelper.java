/*
 * Keeps a RadioGroup of indicator buttons in step with a ViewPager, so the button for the selected
 * page is checked. The views are supplied through a constructor or init, either by id from an
 * Activity or directly. Calling setupRadioIndicators(count, w, h) then builds the buttons, checks
 * the first one and registers this object as a page change listener. From then on, onPageSelected
 * moves the check to the matching button. The static overloads only size, uncheck and show or hide
 * a group, and need no instance.
 */
package com.cymemex.eboxlibrary.util;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class BaseViewPagerBannerHelper implements ViewPager.OnPageChangeListener {

	protected ViewPager viewPager;
	protected RadioGroup radioIndicator;
	protected int radioButtonStyle;
	protected Context context;

	public ViewPager getViewPager() {
		return viewPager;
	}

	public RadioGroup getRadioIndicator() {
		return radioIndicator;
	}

	/**
	 * Both views are looked up by id in the activity, and init casts them, so the ids must point
	 * to a ViewPager and a RadioGroup.
	 */
	public BaseViewPagerBannerHelper(Activity activity, int viewpagerID,
			int radioGroupIndicatorID, int radioButtonStyle) {
		this(activity, activity.findViewById(viewpagerID), activity
				.findViewById(radioGroupIndicatorID), radioButtonStyle);
	}

	public BaseViewPagerBannerHelper(Context context, View viewPager,
			View radioIndicatorRadioGroup, int radioButtonStyle) {
		init(context, viewPager, radioIndicatorRadioGroup, radioButtonStyle);
	}

	/**
	 * All fields stay null until a subclass calls init; the instance setupRadioIndicators reads
	 * them.
	 */
	public BaseViewPagerBannerHelper() {

	}

	protected void init(Context activity, View viewPager,
			View radioIndicatorRadioGroup, int radioButtonStyle) {
		this.context = activity;
		this.radioButtonStyle = radioButtonStyle;
		this.viewPager = (ViewPager) viewPager;
		this.radioIndicator = (RadioGroup) radioIndicatorRadioGroup;
		// A null group is accepted here, but setupRadioIndicators and onPageSelected both use it.
		if (radioIndicatorRadioGroup != null)
			radioIndicator.clearCheck();
	}

	public void setupRadioIndicators(int count, int w, int h) {
		setupRadioIndicators(radioIndicator, radioButtonStyle, count, w, h);
		// With zero pages nothing is checked and no listener is added, because onPageSelected(0)
		// needs a child at index 0.
		if (count != 0) {
			onPageSelected(0);
			viewPager.addOnPageChangeListener(this);
		}
	}

	public static void setupRadioIndicators(RadioGroup radioIndicator,
			int radioButtonStyle, int count) {
		setupRadioIndicators(radioIndicator, radioButtonStyle, count,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public static void setupRadioIndicators(RadioGroup radioIndicator,
			int radioButtonStyle, int count, int w, int h) {
		Context context = radioIndicator.getContext();
		// Buttons are added or removed to match any page count above 0, so onPageSelected finds
		// one for each page; with 0 the existing children stay. With 0 or 1 the group is hidden
		// below.
		if (count > 0 && radioIndicator.getChildCount() != count) {
			// Example: a group holding 2 buttons and a count of 5 gets 3 new ones; with 3 buttons
			// and a count of 1, the button at index 1 is removed twice.
			if (radioIndicator.getChildCount() < count) {
				for (int i = radioIndicator.getChildCount(); i < count; i++) {
					// The style is applied through a themed context wrapper, and defStyleAttr is
					// 0, so the button's look comes from that theme.
					RadioButton b = new RadioButton(
							new ContextThemeWrapper(context, radioButtonStyle),
							null, 0);
					radioIndicator.addView(b, w, h);
				}
			} else {
				while (radioIndicator.getChildCount() > count)
					radioIndicator.removeViewAt(count);
			}
		}

		// Only the first checked button is unchecked here; clearCheck then resets the group's
		// checked id.
		for (int i = 0; i < radioIndicator.getChildCount(); i++) {
			View view = radioIndicator.getChildAt(i);
			RadioButton b = (RadioButton) view;
			if (b.isChecked()) {
				b.setChecked(false);
				break;
			}
		}
		radioIndicator.clearCheck();
		radioIndicator.setVisibility(count <= 1 ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// The position must be below the child count. The buttons are created without ids, so this
		// relies on RadioGroup giving generated ids to the RadioButtons added to it.
		radioIndicator.check(radioIndicator.getChildAt(position).getId());
	}
}

/*
 * Shows a fixed list of views as ViewPager pages and builds one radio indicator per page. The
 * setup of the pager and indicator group, and setupRadioIndicators, belong to the base helper.
 */
package com.cymemex.eboxlibrary.util;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Banner of the given views in a ViewPager, with one indicator button per page.
 */
public class ViewPagerBannerHelper extends BaseViewPagerBannerHelper {

    public ViewPagerBannerHelper(Activity activity, int viewpagerID, int radioGroupIndicatorID, int radioButtonStyle) {
        super(activity, viewpagerID, radioGroupIndicatorID, radioButtonStyle);
    }

    public ViewPagerBannerHelper(Context context, View viewPager, View radioIndicatorRadioGroup, int radioButtonStyle) {
        super(context, viewPager, radioIndicatorRadioGroup, radioButtonStyle);
    }

    public void setupViews(final List<View> views, int w, int h) {
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The page object is the view itself, so identity is the test.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = views.get(position);
                // The list's own view is added, so each view can fill one page only and must not
                // already have a parent.
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removing the view frees it to be added again when the page comes back.
                container.removeView((View) object);
            }
        });
        // The indicator count follows the list size; w and h are passed on unchanged.
        setupRadioIndicators(views.size(), w, h);
    }
}

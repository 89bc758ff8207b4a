/*
 * Pages through the bitmaps held in a list of Volley ImageLoader containers. MyPageAdapter creates
 * an ImageView for each page on demand, adds it to the pager, and removes it when the page is
 * destroyed. The page count is always the current size of the list.
 */
package com.cymemex.eboxcourier;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.cymemex.eboxcourier.util.IBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class IncomepackageShowImageActivity extends IBaseActivity {

    ViewPager viewPager;
    List<ImageLoader.ImageContainer> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.income_package_show_image_layout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new MyPageAdapter());
    }

    class MyPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new ImageView is made for every page. getBitmap returns null while the image has
            // not loaded yet, which leaves that page empty.
            ImageView imageView = new ImageView(context);

            container.addView(imageView);
            imageView.setImageBitmap(list.get(position).getBitmap());
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem returned for this page.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so comparing identity is
            // enough.
            return view==object;
        }
    }
}

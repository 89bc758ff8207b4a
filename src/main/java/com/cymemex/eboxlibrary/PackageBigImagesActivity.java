/*
 * Shows a package's full-size pictures in a swipeable pager with dot indicators, with its package
 * numbers listed below them. start passes a BigImages through the intent. onCreate reads it back,
 * builds one fit-centred ImageView per non-empty image URL and hands the views to
 * ViewPagerBannerHelper, which sizes the dots by the ad_dot_height dimension.
 */
package com.cymemex.eboxlibrary;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dhy.xintent.XCommon;
import com.dhy.xintent.XIntent;
import com.cymemex.eboxlibrary.data.BigImages;
import com.cymemex.eboxlibrary.util.ViewPagerBannerHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 包裹大图：图片可左右滑动（带指示点），下方显示快递单号
 */
public class PackageBigImagesActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.package_big_images_layout);
		setTitle("包裹图片");
		BigImages bigImages = XIntent.readSerializableExtra(this, BigImages.class);

		Handler handler = new Handler();
		List<View> views = new ArrayList<View>();
		for (String url : bigImages.getImages()) {
			// Empty URLs are skipped, so there can be fewer pages and dots than entries in the
			// image list.
			if (TextUtils.isEmpty(url)) continue;
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			FrescoConfig.setImageBitmap(handler, imageView, url);
			views.add(imageView);
		}
		ViewPagerBannerHelper bannerHelper = new ViewPagerBannerHelper(this, R.id.view_pager, R.id.radioIndicator, R.style.ad_dot);
		bannerHelper.setupViews(views, ViewGroup.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.ad_dot_height));

		// Package numbers are joined with newlines, so {"A1", "B2"} is shown as two lines.
		XCommon.setTextWithFormat(this, R.id.textViewPackageNumber, TextUtils.join("\n", bigImages.getPackageNumbers()));
	}

	public static void start(Context context, BigImages bigImages) {
		XIntent.startActivity(context, PackageBigImagesActivity.class, bigImages);
	}
}

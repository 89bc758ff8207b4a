/*
 * The constructor sends the ad request at once. The listener parses rawResponse into the caller's
 * response class and passes it on, unless onDestroy has already run. Only items whose isOk is true
 * are kept, and that list becomes the button's tag so every click shows the same ads. The host
 * must call onDestroy when its activity ends; this drops late responses and dismisses an open
 * dialog.
 */
package com.cymemex.eboxlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cymemex.eboxlibrary.data.IHttpCommand;
import com.cymemex.eboxlibrary.data.ResponsePacket;
import com.cymemex.eboxlibrary.data.SilentResponseListener;
import com.cymemex.eboxlibrary.util.ViewPagerBannerHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页广告：请求广告列表，有可用广告时显示广告按钮（按钮的tag为广告列表），点击按钮弹出广告图；
 * 有强制广告（isForce）时加载完直接弹出。点击广告图打开{@link AdActivity}。
 */
public class AdHelper implements View.OnClickListener {
	private final Activity activity;
	private final View adButton;
	/**
	 * Created in the field initializer, so it posts to the looper of the thread that builds the
	 * helper; image results come back there.
	 */
	private final Handler handler = new Handler();
	private Dialog dialog;
	private boolean destroyed;

	public AdHelper(Activity activity, View adButton, IHttpCommand command, final Class<? extends IAdResponse<?>> responseCls) {
		this.activity = activity;
		this.adButton = adButton;
		BaseActivity.sendRequest(activity, command, new SilentResponseListener(activity) {
			@Override
			public void onSuccess(ResponsePacket packet) {
				// Responses that arrive after onDestroy are ignored, so no button or dialog
				// appears on a finished activity.
				if (!destroyed) onAdResponse(gson.fromJson(packet.rawResponse, responseCls));
			}
		});
	}

	private void onAdResponse(IAdResponse<?> response) {
		ArrayList<IAdItem> ads = new ArrayList<IAdItem>();
		boolean force = false;
		if (response.getAdList() != null) {
			for (IAdItem item : response.getAdList()) {
				if (item.isOk()) {
					ads.add(item);
					// One forced item among the kept ones is enough to pop the dialog up without a
					// click.
					force |= item.isForce();
				}
			}
		}
		// With no usable ad the button keeps its visibility and gets no click listener.
		if (ads.isEmpty()) return;
		adButton.setTag(ads);
		showButton(adButton);
		adButton.setOnClickListener(this);
		if (force) showAds(ads);
	}

	/**
	 * Shows the ad button once ads have arrived; a host that shows it on some pages only overrides this.
	 */
	protected void showButton(View adButton) {
		adButton.setVisibility(View.VISIBLE);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onClick(View v) {
		showAds((List<IAdItem>) v.getTag());
	}

	private void showAds(List<IAdItem> ads) {
		// Prevents a second dialog when a forced pop-up is already showing and the button is
		// tapped.
		if (dialog != null && dialog.isShowing()) return;
		// The local final copy is what the click listeners close, while the field lets onDestroy
		// reach the latest dialog.
		final Dialog dialog = CommonBase.showDialog(activity, R.layout.ad_layout);
		this.dialog = dialog;
		final List<View> views = new ArrayList<View>();
		LayoutInflater inflater = LayoutInflater.from(activity);
		for (final IAdItem item : ads) {
			ImageView imageView = (ImageView) inflater.inflate(R.layout.ad_image_item_layout, null);
			// Each image downloads on its own thread and appears when ready; the page is shown
			// with empty images meanwhile.
			FrescoConfig.setImageBitmap(handler, imageView, item.getImageUrl());
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					AdActivity.start(activity, new SimpleWebPage(item.getTitle(), item.getAdUrl()));
				}
			});
			views.add(imageView);
		}
		new ViewPagerBannerHelper(activity, dialog.findViewById(R.id.adv_pager), dialog.findViewById(R.id.radioIndicator), R.style.ad_dot)
				.setupViews(views, ViewGroup.LayoutParams.WRAP_CONTENT,
						activity.getResources().getDimensionPixelSize(R.dimen.ad_dot_height));
		dialog.findViewById(R.id.imageViewClose).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	public void onDestroy() {
		destroyed = true;
		if (dialog != null) dialog.dismiss();
	}
}

/*
 * Shows express company names as a flat list using the same row layout as the grouped list, with
 * no letter headers. On every row, getView hides the title, the top gap and the content gap, shows
 * only the title gap, and sets the name.
 */
package com.cymemex.eboxcourier.company;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymemex.eboxcourier.R;
import com.cymemex.eboxcourier.data.ExpressCompany;

import java.util.List;

public class Adapter_SortSearch extends BaseAdapter {
	/**
	 * Held by reference as passed; there is no method here to swap it.
	 */
	private List<ExpressCompany> list = null;
	private Context mContext;

	public Adapter_SortSearch(Context mContext, List<ExpressCompany> list) {
		this.mContext = mContext;
		this.list = list;
	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		final ExpressCompany mContent = list.get(position);
		TextView tvTitle;
		TextView tvLetter;
		ImageView gaptop;
		ImageView gapIVTitle;
		ImageView gapIV;
		// A new row is inflated only when there is no view to recycle; otherwise the cached views
		// come from the tag.
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.item_express_company_choose, null);
			tvTitle = (TextView) view.findViewById(R.id.letter_title);
			tvLetter = (TextView) view.findViewById(R.id.letter_content);
			gaptop = (ImageView) view.findViewById(R.id.gap_iv_top);
			gapIVTitle = (ImageView) view.findViewById(R.id.gap_iv_title);
			gapIV = (ImageView) view.findViewById(R.id.gap_iv_content);
			viewHolder = new ViewHolder(gaptop, gapIV, gapIVTitle, tvTitle,
					tvLetter);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
			tvLetter = viewHolder.tvLetter;
			tvTitle = viewHolder.tvTitle;
			gapIVTitle = viewHolder.gapTitle;
			gapIV = viewHolder.gapContent;
			gaptop = viewHolder.gapTop;
		}
		// Visibility is set on every call, so a recycled row never keeps an earlier state.
		tvTitle.setVisibility(View.GONE);
		gapIV.setVisibility(View.GONE);
		gapIVTitle.setVisibility(View.VISIBLE);
		gaptop.setVisibility(View.GONE);
		tvLetter.setText(mContent.getName());
		return view;

	}
	
	/**
	 * Holds the five child views looked up at inflation.
	 */
	private class ViewHolder {
		ImageView gapContent, gapTitle, gapTop;
		TextView tvTitle, tvLetter;

		public ViewHolder(ImageView gapTop, ImageView gapContent,
				ImageView gapTitle, TextView tvTitle, TextView tvLetter) {
			this.gapContent = gapContent;
			this.gapTitle = gapTitle;
			this.tvTitle = tvTitle;
			this.tvLetter = tvLetter;
			this.gapTop = gapTop;
		}
	}
}

/*
 * Lists express companies grouped by the first character of their sort letters. Each row is found
 * through a SectionIndexer in which a section is the char code of that character.
 * getPositionForSection returns the first row whose upper-cased first character matches. getView
 * compares that position with the row's own to decide whether to show the letter title and its
 * gaps. updateListView swaps in a new list and redraws.
 */
package com.cymemex.eboxcourier.company;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.cymemex.eboxcourier.R;
import com.cymemex.eboxcourier.data.ExpressCompany;

import java.util.List;

public class Adapter_Sort extends BaseAdapter implements
		SectionIndexer {
	/**
	 * The list is held by reference, so updateListView replaces it rather than editing it.
	 */
	private List<ExpressCompany> list = null;
	private Context mContext;

	public Adapter_Sort(Context mContext, List<ExpressCompany> list) {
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
		if (view == null) {
			// Inflated with no parent, and the holder is stored in the tag so recycled rows skip
			// the lookups.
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
		// The section is a char code, for example 'B' gives 66.
		int section = getSectionForPosition(position);
		// For sort letters A, B, B, position 1 is the first match for 66 and gets a title, while
		// position 2 does not.
		if (position == getPositionForSection(section)) {
			tvTitle.setVisibility(View.VISIBLE);
			gapIV.setVisibility(View.GONE);
			gapIVTitle.setVisibility(View.VISIBLE);
			// The title shows the company's full sort-letters string.
			tvTitle.setText(mContent.getSortLetters());
			gaptop.setVisibility(View.VISIBLE);
		} else {
			tvTitle.setVisibility(View.GONE);
			gapIVTitle.setVisibility(View.GONE);
			gaptop.setVisibility(View.GONE);
			gapIV.setVisibility(View.VISIBLE);
		}

		tvLetter.setText(mContent.getName());
		return view;

	}

	/**
	 * Swaps the data source, for example for a filtered list, and redraws.
	 */
	public void updateListView(List<ExpressCompany> list) {
		this.list = list;
		notifyDataSetChanged();
	}
	
    public int getSectionForPosition(int position) {
        // Requires a non-empty sort string; the first char is returned as an int section.
        return list.get(position).getSortLetters().charAt(0);
    }
	
    public int getPositionForSection(int section) {
        // Linear scan in list order that returns the first match, or -1 when no row starts with
        // that character.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
 
        return -1;
    }
    
	public Object[] getSections() {
		// No section label objects are provided.
		return null;
	}
	
	/**
	 * Caches the five child views found when a row is inflated.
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

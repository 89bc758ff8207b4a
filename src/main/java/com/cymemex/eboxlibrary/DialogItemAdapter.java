package com.cymemex.eboxlibrary;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cymemex.eboxlibrary.util.IBaseAdapter;

import java.util.List;

/**
 * Rows of {@link CommonBase#showVerticalDecisionDialog}: one button-like row per item. The first
 * row gets the top-rounded background only when the dialog has no message above the list.
 */
class DialogItemAdapter extends IBaseAdapter<String> {
	private final boolean roundFirst;

	DialogItemAdapter(Context context, List<String> items, boolean roundFirst) {
		super(context, items);
		this.roundFirst = roundFirst;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) getView(position, convertView, parent, R.layout.vertical_dialog_button_item_layout);
		view.setText(getItem(position));
		if (isLastItem(position)) {
			view.setBackgroundResource(R.drawable.vertical_dialog_button_last);
		} else if (position == 0 && roundFirst) {
			view.setBackgroundResource(R.drawable.vertical_dialog_button_first);
		} else {
			view.setBackgroundResource(R.drawable.vertical_dialog_button_middle);
		}
		return view;
	}
}

package com.cymemex.eboxlibrary.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cymemex.eboxlibrary.R;

import java.text.DateFormat;
import java.util.List;

/**
 * One stage of a package's status timeline, and the collapsible timeline layout built from a list
 * of them. Stages with no time (0) are left out.
 */
public class PacakgeStatusDate {
	private static final Object ROW_TAG = new Object();

	public final String name;
	public final long time;
	private final DateFormat format;

	public PacakgeStatusDate(String name, long time, DateFormat format) {
		this.name = name;
		this.time = time;
		this.format = format;
	}

	public String getDateString() {
		return format.format(time);
	}

	public interface InitItemListener {
		void init(View statusInfoLayout);
	}

	/**
	 * Keeps the listener in the layout's tag; the rows are built when the layout is first shown. A
	 * layout already shown is rebuilt at once.
	 */
	public static void prepare(View statusInfoLayout, InitItemListener listener) {
		if (statusInfoLayout == null) return;
		if (statusInfoLayout.getVisibility() == View.VISIBLE) {
			statusInfoLayout.setTag(null);
			listener.init(statusInfoLayout);
		} else {
			statusInfoLayout.setTag(listener);
		}
	}

	/**
	 * Replaces the rows of the layout with one row (name and time) per stage that has a time.
	 */
	public static void initItem(Context context, List<PacakgeStatusDate> list, View statusInfoLayout) {
		ViewGroup layout = (ViewGroup) statusInfoLayout;
		for (int i = layout.getChildCount() - 1; i >= 0; i--) {
			if (layout.getChildAt(i).getTag() == ROW_TAG) layout.removeViewAt(i);
		}
		LayoutInflater inflater = LayoutInflater.from(context);
		View last = null;
		boolean first = true;
		for (PacakgeStatusDate date : list) {
			if (date.time <= 0) continue;
			View row = inflater.inflate(R.layout.status_item_layout, layout, false);
			row.setTag(ROW_TAG);
			setText(row, R.id.textViewName, date.name);
			if (!setText(row, R.id.textViewTime, date.getDateString()))
				setText(row, R.id.textViewDate, date.getDateString());
			View dot = row.findViewById(R.id.imageViewDot);
			if (dot != null) dot.setBackgroundResource(first ? R.drawable.dot : R.drawable.dot_wthout_border);
			layout.addView(row);
			first = false;
			last = row;
		}
		if (last != null) {
			View line = last.findViewById(R.id.line);
			if (line != null) line.setVisibility(View.INVISIBLE);
		}
	}

	private static boolean setText(View row, int id, String text) {
		View v = row.findViewById(id);
		if (v instanceof TextView) {
			((TextView) v).setText(text);
			return true;
		}
		return false;
	}

	/**
	 * Shows or hides the timeline; the first show builds its rows.
	 */
	public static void toogle(View statusInfoLayout) {
		if (statusInfoLayout == null) return;
		if (statusInfoLayout.getVisibility() == View.VISIBLE) {
			statusInfoLayout.setVisibility(View.GONE);
		} else {
			Object tag = statusInfoLayout.getTag();
			if (tag instanceof InitItemListener) {
				statusInfoLayout.setTag(null);
				((InitItemListener) tag).init(statusInfoLayout);
			}
			statusInfoLayout.setVisibility(View.VISIBLE);
		}
	}
}

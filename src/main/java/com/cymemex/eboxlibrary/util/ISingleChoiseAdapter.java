/*
 * Adds single selection to IBaseAdapter. Each item carries its own checked flag, and selectedIndex
 * records which item is chosen. selectItem(ListView, int) changes only the old and new items and
 * redraws their visible rows, found through the position tag that getView sets. selectItem(int,
 * boolean) rewrites every item's flag and can refresh the whole list. selectOne picks the first
 * enabled item when nothing is checked.
 */
package com.cymemex.eboxlibrary.util;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import java.util.List;

/**
 * 扩展了适配器的数据容器功能，使其具有单选功能， 因此T需要实现 {@link SelectableItem}
 * 
 * @param <T>
 */
public abstract class ISingleChoiseAdapter<T extends SelectableItem> extends
		IBaseAdapter<T> {

	public ISingleChoiseAdapter(Context context) {
		super(context);
	}

	/**
	 * -1 means nothing is selected; the list constructor sets it to the first item already
	 * checked.
	 */
	private int selectedIndex = -1;

	public ISingleChoiseAdapter(Context context, List<T> list, int testCount) {
		super(context, list, testCount);
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				T item = list.get(i);
				if (item.isChecked()) {
					selectedIndex = i;
					break;
				}
			}
		}
	}

	public ISingleChoiseAdapter(Context context, List<T> list) {
		this(context, list, -1);
	}

	/**
	 * 直接选择一个item，只刷新受影响的可见视图。
	 * 
	 * @see {@link #selectItem(int)}
	 * @param listview
	 * @param position
	 *            选择的item
	 */
	public synchronized void selectItem(ListView listview, int position) {
		if (position != selectedIndex) {
			// When selectedIndex is -1, getItem returns null and only the new item is checked.
			selectItem(listview, selectedIndex, false);
			selectItem(listview, position, true);
			selectedIndex = position;
		}
	}

	private synchronized void selectItem(ListView listview, int position,
			boolean check) {
		T item = getItem(position);
		if (item != null) {
			item.setChecked(check);
			View view = listview.findViewWithTag(position);
			if (view != null) {
				// Redraws the recycled row in place through the subclass's three-argument getView,
				// so the list does not need a full refresh.
				getView(position, view, listview);
			}
		}
	}

	/**
	 * @param notifyDataSetChanged
	 *            是否重新刷新视图
	 * @see {@link #selectItem(int)}
	 */
	public synchronized void selectItem(int position, boolean notifyDataSetChanged) {
		if (position != selectedIndex) {
			selectedIndex = position;
			List<T> list = getList();
			// Example: with 3 items, selecting 1 sets the flags to false, true, false.
			for (int i = 0; i < list.size(); i++) {
				T item = list.get(i);
				item.setChecked(position == i);
			}
			if (notifyDataSetChanged) {
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * 修改每个item的选择状态，并刷新视图
	 * 
	 * @param position
	 *            选择的position
	 */
	public void selectItem(int position) {
		selectItem(position, true);
	}

	public int getSelectItemIndex() {
		return selectedIndex;
	}

	public T getSelectedItem() {
		return getItem(selectedIndex);
	}

	public boolean hasEnabledItem() {
		for (int i = 0; i < list.size(); i++) {
			if (isEnabled(i)) {
				return true;
			}
		}
		return false;
	}

	public boolean hasCheckedItem() {
		for (int i = 0; i < list.size(); i++) {
			if (getItem(i).isChecked()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 选择一个可用的item，防止在有list数据的前提下，有0个item被选中
	 * 
	 * @return 是否执行了选择操作
	 */
	public boolean selectOne() {
		if (hasEnabledItem()) {
			if (!hasCheckedItem()) {
				// hasEnabledItem has already passed, so this loop finds an index and never passes
				// -1 to selectItem.
				int index = -1;
				for (int i = 0; i < list.size(); i++) {
					if (isEnabled(i)) {
						index = i;
						break;
					}
				}
				selectItem(index);
				return true;
			}
		}
		return false;
	}
}

/*
 * Generic list adapter base that keeps its items in a mutable list and remembers the row view
 * bound most recently. A subclass's getView calls getView(position, convertView, parent,
 * layoutID). That call inflates or reuses the row, stores it in convertView and tags it with its
 * position. The findViewById, setText, setCheckBox and setImageResource helpers then act on that
 * stored row, so they apply only to the row bound last. A positive testCount makes getCount report
 * that fixed number, and in that case the list must start empty.
 */
package com.cymemex.eboxlibrary.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymemex.eboxlibrary.Helper;
import com.cymemex.eboxlibrary.data.DrawablePosition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class IBaseAdapter<T> extends BaseAdapter {
	protected Context context;
	protected View convertView;
	protected List<T> list;
	/**
	 * When above 0, getCount returns this value whatever the list holds.
	 */
	private final int testCount;
	public LayoutInflater inflater;

	public IBaseAdapter(Context context) {
		// A testCount of -1 turns test mode off.
		this(context, null, -1);
	}

	/**
	 * @param context
	 * @param arry
	 *            将数组添加进去
	 */
	public IBaseAdapter(Context context, T[] arry) {
		this(context, null, -1);
		// The array's elements are copied into the new ArrayList, and a null array throws from
		// Arrays.asList.
		list.addAll(Arrays.asList(arry));
	}

	public IBaseAdapter(Context context, List<T> list) {
		this(context, list, -1);
	}

	/**
	 * @param con
	 * @param list
	 * @param testCount
	 *            测试模式下getCount返回的固定数量，大于0时list必须为空
	 */
	public IBaseAdapter(Context con, List<T> list, int testCount) {
		context = con;
		// Test mode is allowed only with a null or empty list; otherwise construction fails.
		if (testCount > 0 && list != null && !list.isEmpty()) {
			throw new IllegalArgumentException(
					"This adapter is in TEST_MODE, remove testCount from constructor to resolve this error !");
		}
		this.testCount = testCount;
		// A list passed in is kept by reference, so the caller's later changes show up in the
		// adapter.
		this.list = list == null ? new ArrayList<T>() : list;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * 该方法返回list的引用。所以对该变量的修改，就是对该适配器数据的修改
	 */
	public List<T> getList() {
		return list;
	}

	/**
	 * 用最新的数据重新填充该适配器，以后不应该再持有原来list的引用了。如果你要再次修改数据，请调用{{@link #getList()}方法
	 */
	public void notifyDataSetChanged(List<T> l) {
		if (list != null) {
			// The equals check matters when l is the adapter's own list: clearing first would
			// empty both before addAll. A different list has its contents copied in, and null just
			// empties the list.
			if (!list.equals(l)) {// 如果与原本的list不相同，则替换
				list.clear();
				if (l != null) {
					list.addAll(l);
				}
			}
		} else {
			list = l;
		}
		notifyDataSetChanged();
	}

	/**
	 * 添加一个元素，更新列表界面
	 */
	public void notifyDataSetChanged(T t) {
		list.add(t);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Example: with testCount 5, this returns 5 even when the list is empty.
		return testCount > 0 ? testCount : (list != null ? list.size() : 0);
	}

	/**
	 * 返回是否是就后一个item
	 */
	public boolean isLastItem(int position) {
		// Uses getCount, so in test mode the last position is testCount - 1.
		return getCount() - 1 == position;
	}

	@Override
	public T getItem(int position) {
		T item = null;
		try {
			// Positions outside the list, such as -1 or any position in test mode, give null
			// instead of an exception.
			item = list.get(position);
		} catch (Exception e) {
		}
		return item;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the list is reordered.
		return position;
	}

	/**
	 * 您需确保您该方法使用的正确性，请确保正在调用该方法的时候{@link #getView(int, View, ViewGroup, int, boolean)}
	 * 已调用且成功返回
	 * 
	 * @see {@link #getView(int, View, ViewGroup, int, boolean)}
	 * 
	 * @param id
	 */
	public View findViewById(int id) {
		return convertView.findViewById(id);
	}

	/**
	 * 您需确保您该方法使用的正确性，请确保正在调用该方法的时候{@link #getView(int, View, ViewGroup, int, boolean)}
	 * 已调用且成功返回
	 * 
	 * @see {@link #getView(int, View, ViewGroup, int, boolean)}
	 * 
	 * @param id
	 */
	public View findViewById(int id, boolean gone) {
		View result = convertView.findViewById(id);
		if (result != null) {
			// Passing true hides the view and false shows it; an id that is not found returns null
			// untouched.
			result.setVisibility(gone ? View.GONE : View.VISIBLE);
		}
		return result;
	}

	/**
	 * 您需确保您该方法使用的正确性，请确保正在调用该方法的时候
	 * {@link #getView(int, View, ViewGroup, int, boolean)}已调用且成功返回
	 * 
	 * @see {@link #getView(int, View, ViewGroup, int, boolean)}
	 */
	public TextView setText(int viewID, int text) {
		// The int is shown as its decimal text; it is not treated as a string resource id, as
		// TextView.setText(int) would.
		return setText(viewID, String.valueOf(text));
	}

	/**
	 * 您需确保您该方法使用的正确性，请确保正在调用该方法的时候
	 * {@link #getView(int, View, ViewGroup, int, boolean)}已调用且成功返回
	 * 
	 * @see {@link #getView(int, View, ViewGroup, int, boolean)}
	 */
	public TextView setText(int viewID, String text) {
		TextView t = (TextView) findViewById(viewID);
		t.setText(text);
		return t;
	}

	/**
	 * 批量执行check或是uncheck操作，适用于CheckBox
	 */
	public void check(boolean check, View... views) {
		for (View view : views) {
			// Each view must be a CheckBox, or the cast throws.
			CheckBox cb = (CheckBox) view;
			cb.setChecked(check);
		}
	}

	/**
	 * 选择或是否选择一个CompundButton，然后返回该对象
	 */
	public CompoundButton setCheckBox(int rid, boolean checked) {
		CompoundButton checkBox = (CompoundButton) convertView
				.findViewById(rid);
		checkBox.setChecked(checked);
		// A focusable button throws here, after its state has been set; the message explains that
		// it would block OnItemClickListener.
		if (checkBox.isFocusable()) {
			throw new IllegalStateException(
					"CompoundButton's focusable must be false, or OnItemClickListener can't work");
		}
		return checkBox;
	}

	/**
	 * 设置ImageView的ResourceID
	 */
	public ImageView setImageResource(int viewId, int rid) {
		ImageView imageView = (ImageView) convertView.findViewById(viewId);
		imageView.setImageResource(rid);
		return imageView;
	}

	/**
	 * @param position
	 * @param convertView
	 * @param parent
	 * @param layoutID
	 *            布局的布局ID
	 * @param force
	 *            如果设置为true，则不复用convertView，总是重新加载布局
	 */
	public View getView(int position, View convertView, ViewGroup parent,
			int layoutID, boolean force) {
		if (convertView == null || force) {
			// When force is true a new row is inflated even if a recycled one is passed in.
			// Passing the parent without attaching gives the row layout params from the parent.
			convertView = inflater.inflate(layoutID, parent, false);
		}
		this.convertView = convertView;

		// The position tag is how ISingleChoiseAdapter finds a visible row with findViewWithTag.
		convertView.setTag(position);

		return convertView;
	}

	/**
	 * @see #getView(int, View, ViewGroup, int, boolean)
	 */
	public View getView(int position, View convertView, ViewGroup parent,
			int layoutID) {
		return getView(position, convertView, parent, layoutID, false);
	}

	public void updateDrawable(TextView v, int resid, int iconid,
			boolean isResume, DrawablePosition position) {
		Helper.updateDrawable(context, v, resid, iconid, isResume, position);
	}
}

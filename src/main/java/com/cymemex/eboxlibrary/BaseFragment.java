/*
 * A fragment base whose findViewById searches the root view captured in onActivityCreated, so
 * lookups made before that point act on a null contentView. It also offers a one-shot hook:
 * setOnShownTag sets a flag, and the next onResume calls onShown and clears the flag. onNewIntent
 * is an empty hook that a host activity can forward intents to.
 */
package com.cymemex.eboxlibrary;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dhy.xintent.IFindViewById;

/**
 * 内部提供{@link #findViewById(int)}，在{@link #onActivityCreated(Bundle)}之后可用。<br>
 */
public abstract class BaseFragment extends Fragment implements IFindViewById {
	public static Helper h;
	public String tag = BaseFragment.class.getSimpleName();
	protected Context context;
	protected View contentView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		// Replaces the default with the concrete subclass name, so a subclass MyFragment gets the
		// tag "MyFragment".
		tag = getClass().getSimpleName();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		contentView = getView();
	}

	/**
	 * With gone true, a view that is found is hidden; an unknown id returns null without error.
	 */
	public View findViewById(int id, boolean gone) {
		View v = findViewById(id);
		if (v != null && gone) v.setVisibility(View.GONE);
		return v;
	}

	@Override
	public View findViewById(int id) {
		return contentView.findViewById(id);
	}

	/**
	 * @deprecated 谨慎使用的方法
	 */
	@Override
	@Deprecated
	public void onResume() {
		super.onResume();
		// Clearing the flag after the callback means onShown runs once per setOnShownTag call.
		if (onShown) {
			onShown();
			onShown = false;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private boolean onShown;

	public void onNewIntent(Intent intent) {

	}

	/**
	 * 标记在下一次{@link #onResume()}时回调{@link #onShown()}
	 */
	public void setOnShownTag() {
		onShown = true;
	}

	/**
	 * {@link #onResume()} 时回调(一次)
	 */
	protected void onShown() {

	}

}

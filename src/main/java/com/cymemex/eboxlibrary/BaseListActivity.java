/*
 * Hosts a single BaseFragment whose class is passed in the intent by start. On first creation the
 * fragment is built by reflection and added into R.id.tabcontent. On recreation the restored
 * fragment is looked up instead, and new intents are forwarded to it.
 */
package com.cymemex.eboxlibrary;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class BaseListActivity extends BaseActivity {
	private static final String KEY_FRAGMENT = "KEY_FRAGMENT";
	BaseFragment fragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout);
		// A recreated screen already has its fragment back from the saved state.
		if (savedInstanceState != null) {
			fragment = (BaseFragment) getFragmentManager().findFragmentById(R.id.tabcontent);
			return;
		}
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.add(R.id.tabcontent, getFragment());
		transaction.commit();
	}

	protected Fragment getFragment() {
		// The class needs a public no-argument constructor; if instantiation or the cast fails,
		// the stack trace is printed and the field is returned as it stands.
		Class<?> clz = (Class<?>) getIntent().getSerializableExtra(KEY_FRAGMENT);
		try {
			fragment = (BaseFragment) clz.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fragment;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (fragment != null) fragment.onNewIntent(intent);
	}

	/**
	 * @param cls 必须继承自{@link BaseFragment}
	 */
	public static void start(Context ctx, Class<?> cls) {
		Intent intent = new Intent(ctx, BaseListActivity.class);
		// A Class object is Serializable, so it can travel as an extra and be read back by
		// getFragment.
		intent.putExtra(KEY_FRAGMENT, cls);
		ctx.startActivity(intent);
	}
}

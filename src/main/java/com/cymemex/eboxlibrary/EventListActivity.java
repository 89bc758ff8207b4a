/*
 * Lists the events passed to start and opens the detail page on a tap. onCreate and onNewIntent
 * both fill the adapter through showEvents from the activity's intent. EventBus registration
 * happens after the first fill and is undone in onDestroy, so subclass subscribers live exactly as
 * long as the activity.
 */
package com.cymemex.eboxlibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dhy.xintent.XIntent;
import com.cymemex.eboxlibrary.data.EboxEvent;
import com.cymemex.eboxlibrary.util.IBaseAdapter;

import org.simple.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动列表：点击打开{@link EventDetailActivity}。子类的@Subscriber方法通过这里的EventBus注册生效；
 * 再次start时（singleTop）新列表替换当前列表。
 */
public class EventListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private EventAdapter adapter;

	public static <T extends EboxEvent> void start(Context context, List<T> datas, Class<? extends EventListActivity> cls) {
		// Copying into an ArrayList makes the extra serializable whatever List type the caller
		// passed.
		Intent intent = new XIntent(context, cls, new ArrayList<T>(datas));
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_list);
		setTitle("活动");
		ListView listView = (ListView) findViewById(R.id.listView);
		adapter = new EventAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		showEvents();
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent replaces what getIntent returns, so later reads of the intent, including
		// showEvents', see the new list rather than the first one.
		setIntent(intent);
		showEvents();
	}

	@SuppressWarnings("unchecked")
	private void showEvents() {
		List<EboxEvent> list = XIntent.readSerializableExtra(this, ArrayList.class);
		adapter.notifyDataSetChanged(list);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		EventDetailActivity.start(context, adapter.getItem(position));
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	static class EventAdapter extends IBaseAdapter<EboxEvent> {
		EventAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = getView(position, convertView, parent, R.layout.event_item_layout);
			setText(R.id.textViewTitle, getItem(position).getTitle());
			return view;
		}
	}
}

/*
 * A base for paged message screens. setContentView reads the ISimpleProviderInfo extra sent by
 * start; when it is present, it stores it, sets the title, builds the subclass's PullRefreshHelper
 * and starts the first refresh. That helper's constructor looks up swipeRefreshLayout and
 * contentLayout, so the layout must contain both. The inner helper sends one request per page,
 * parses the raw response into PAGEDDATA with gson, and either replaces or appends to the shared
 * adapter.
 */
package com.cymemex.eboxlibrary;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.dhy.xintent.XIntent;
import com.cymemex.eboxlibrary.base.IMessageListOnLoadListener;
import com.cymemex.eboxlibrary.base.MessageListBaseAdapter;
import com.cymemex.eboxlibrary.data.IBaseMessage;
import com.cymemex.eboxlibrary.data.IPagedMessage;
import com.cymemex.eboxlibrary.data.ISimpleProviderInfo;
import com.cymemex.eboxlibrary.data.OnDelayResponseListener;
import com.cymemex.eboxlibrary.data.ResponsePacket;
import com.cymemex.eboxlibrary.util.IPullRefreshHelper;

import java.util.List;

public abstract class BaseMessageListActivity<ITEM extends IBaseMessage, PAGEDDATA extends IPagedMessage<ITEM>>
		extends BaseActivity {
	protected ISimpleProviderInfo providerInfo;
	protected PullRefreshHelper pullRefreshHelper;
	protected MessageListBaseAdapter<ITEM> adapter;
	protected boolean refreshAll;

	public static <T extends Activity> void start(Context ctx, Class<T> msgActivity,
			ISimpleProviderInfo simpleProviderInfo) {
		XIntent.startActivity(ctx, msgActivity, simpleProviderInfo);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		setProviderId(XIntent.readSerializableExtra(this, ISimpleProviderInfo.class));
	}

	void setProviderId(ISimpleProviderInfo providerInfo) {
		if (providerInfo != null) {
			this.providerInfo = providerInfo;
			setTitle(providerInfo.getProviderName());

			pullRefreshHelper = getPullRefreshHelper();
			pullRefreshHelper.onRefresh();
		}
	}

	protected abstract int getFirstPage();

	public abstract PullRefreshHelper getPullRefreshHelper();

	public abstract void showEboxInfo(View v);

	public abstract class PullRefreshHelper extends IPullRefreshHelper<ITEM, PAGEDDATA> {

		public PullRefreshHelper(Class<PAGEDDATA> responseCls) {
			super(BaseMessageListActivity.this, BaseMessageListActivity.this.findViewById(R.id.swipeRefreshLayout),
					responseCls, 20, BaseMessageListActivity.this.getFirstPage());
			this.refreshLayout.setOnLoadListener(new IMessageListOnLoadListener(this.listView,
					BaseMessageListActivity.this.findViewById(R.id.contentLayout)) {

				@Override
				public void onLoad() {
					PullRefreshHelper.this.onLoadMore();
				}

				@Override
				public boolean haseNextPage() {
					// A next page exists while the total from the last response exceeds the items
					// shown; a total of 45 with 40 shown gives true, and before any response data
					// is null and the answer is false.
					return data != null && data.getTotalSize() > getAdapter().getCount();
				}
			});
		}

		protected int getNewPageSize() {
			// When refreshAll is set, the size becomes Integer.MAX_VALUE so one request can cover
			// every message; otherwise the helper's PAGE_SIZE is used.
			return refreshAll ? Integer.MAX_VALUE : PAGE_SIZE;
		}

		@Override
		public void onRefresh() {
			if (!refreshLayout.isRefreshing()) refreshLayout.setRefreshing(true);
			// A pull on an empty or uncreated list fetches FIRST_PAGE; once items exist, it
			// fetches nextPageIndex instead.
			if (adapter == null || adapter.isEmpty())
				fetchData(FIRST_PAGE);
			else
				fetchData(nextPageIndex());
		}

		@Override
		public void onLoadMore() {
			// The load-more callback always requests FIRST_PAGE.
			fetchData(FIRST_PAGE);
		}

		@Override
		protected void fetchData(final int page) {
			sendRequest(context, getCommand(), new OnDelayResponseListener(context, 1500) {
				@Override
				public void showProgress(boolean show) {
					// The spinner is switched off only when the listener reports
					// showProgress(false).
					if (!show) refreshLayout.setRefreshing(false);
				};

				@Override
				public void onSuccess(ResponsePacket packet) {
					// Each response overwrites data, which getImageUrl and haseNextPage read
					// afterwards.
					data = gson.fromJson(packet.rawResponse, responseCls);

					List<ITEM> list = data.getDatas();
					// An empty page leaves the adapter untouched.
					if (!list.isEmpty()) {
						MessageListBaseAdapter<ITEM> adapter = getAdapter();
						// The first page or a full refresh replaces the adapter's contents;
						// outside a full refresh the list then scrolls to position list.size().
						if (refreshAll || page == PullRefreshHelper.this.FIRST_PAGE) {
							adapter.notifyDataSetChanged(list);
							if (!refreshAll) {
								listView.setSelection(list.size());
							}
						} else {
							// Other pages are appended straight into the backing list, dividers
							// are built for the new items, and the same adapter is set on the
							// ListView again so it redraws.
							adapter.getList().addAll(list);// 不刷新ui
							adapter.initDateDivider(list);
							adapter = getAdapter();
							listView.setAdapter(adapter);
						}
					}

				}
			}, getRequestData(page));
		}

		@Override
		protected MessageListBaseAdapter<ITEM> getAdapter() {
			// Created lazily once and then shared by every page; providerInfo must already be set.
			if (adapter == null) {
				adapter = new MessageListBaseAdapter<ITEM>(context, providerInfo.isEbox()) {
					@Override
					public String getImageUrl(ITEM item) {
						String imgUrl = "";
						// Outgoing messages show the user photo and incoming ones the provider
						// photo; any other type yields an empty string.
						switch (item.getMessageType()) {
						case outgoing:
							imgUrl = data.getUserPhoto();
							break;
						case incoming:
							imgUrl = data.getProviderPhoto();
							break;
						}
						return imgUrl;
					}
				};
			}
			return adapter;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		}
	}
}

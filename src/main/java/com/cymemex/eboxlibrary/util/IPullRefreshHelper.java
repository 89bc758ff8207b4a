/*
 * Loads a paged list into a RefreshLayout. A pull refresh fetches the first page and replaces the
 * adapter's items, while load-more fetches the next page and appends. fetchData sends the
 * subclass's command with its parameters for a page. On success it parses the raw response into
 * responseCls and stores it as data, whose total size decides haseNextPage, then updates the
 * adapter. When progress ends, the refresh indicator is turned off.
 */
package com.cymemex.eboxlibrary.util;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cymemex.eboxlibrary.BaseActivity;
import com.cymemex.eboxlibrary.R;
import com.cymemex.eboxlibrary.data.IHttpCommand;
import com.cymemex.eboxlibrary.data.OnNewResponseListener;
import com.cymemex.eboxlibrary.data.PagedData;
import com.cymemex.eboxlibrary.data.ResponsePacket;
import com.cymemex.eboxlibrary.widget.ISimpleOnLoadListener;
import com.cymemex.eboxlibrary.widget.RefreshLayout;

import java.util.List;
import java.util.Map;

public abstract class IPullRefreshHelper<ITEM, PAGEDDATA extends PagedData<ITEM>>
		implements SwipeRefreshLayout.OnRefreshListener,
		AdapterView.OnItemClickListener {

	/**
	 * Holds the response parsed most recently, so its total size reflects the page fetched last.
	 */
	protected PAGEDDATA data;
	protected Context context;
	protected final int PAGE_SIZE;
	protected final int FIRST_PAGE;
	protected Class<PAGEDDATA> responseCls;
	public ListView listView;
	public RefreshLayout refreshLayout;

	/**
	 * @param swipeRefreshLayoutView
	 * @param pageSize
	 * @param firstPage
	 */
	public IPullRefreshHelper(Context context, View swipeRefreshLayoutView,
			Class<PAGEDDATA> responseCls, int pageSize, int firstPage) {
		this.context = context;
		PAGE_SIZE = pageSize;
		FIRST_PAGE = firstPage;
		this.responseCls = responseCls;
		refreshLayout = (RefreshLayout) swipeRefreshLayoutView;
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorSchemeResources(R.color.money);
		// Overridable calls made during construction: setOnLoadListener here, and getAdapter
		// through onSetListViewAdapter below, both run before any subclass fields are set.
		setOnLoadListener();
		// The ListView must be a child of the refresh layout with the id R.id.listView.
		listView = (ListView) refreshLayout.findViewById(R.id.listView);
		listView.setOnItemClickListener(this);

		onSetListViewAdapter();

	}

	/**
	 * 很多界面{@link RefreshLayout}也带了加载更多功能，如果子类不需要该功能，只需要override该方法为空即可
	 */
	public void setOnLoadListener() {
		refreshLayout.setOnLoadListener(new ISimpleOnLoadListener() {

			@Override
			public boolean haseNextPage() {
				return IPullRefreshHelper.this.haseNextPage();
			}

			@Override
			public void onLoad() {
				IPullRefreshHelper.this.onLoadMore();
			}
		});
	}

	protected void onSetListViewAdapter() {
		listView.setAdapter(getAdapter());
	}

	/**
	 * @return 服务器返回的总数量
	 */
	public int getTotalCount() {
		return data != null ? data.getTotalSize() : 0;
	}

	/**
	 * @return 当前对象中的数量
	 */
	public int getCount() {
		return getAdapter().getCount();
	}

	/**
	 * @return 下一页的索引
	 */
	public int nextPageIndex() {
		// Example: PAGE_SIZE 10, 20 items and FIRST_PAGE 1 give ceil(20/10) = 2 pages, so 3 comes
		// back; with FIRST_PAGE 0 the result is 2.
		int page = getPageSize(getCount(), PAGE_SIZE);
		page = page + 1;
		return page - (1 - FIRST_PAGE);
	}

	/**
	 * @param totalSize
	 * @param pageSize
	 * @return 根据数据总数量与每一页的数量，计算有多少页数
	 */
	public int getPageSize(float totalSize, int pageSize) {
		// A float totalSize keeps the division from truncating, so 25 items at 10 per page count
		// as 3 pages; 0 items still count as one page.
		return totalSize == 0 ? 1 : (int) Math.ceil(totalSize / pageSize);
	}

	/**
	 * @return 是否有下一页可以加载
	 */
	public boolean haseNextPage() {
		// Before any response arrives, data is null and the total is 0, so this returns false.
		return getTotalCount() > getCount();
	}

	/**
	 * 首次刷新 或是拉取最新数据
	 */
	@Override
	public void onRefresh() {

		// The indicator is turned on only if it is not already showing, for example when onRefresh
		// is called from code rather than by a swipe.
		if (!refreshLayout.isRefreshing()) {
			refreshLayout.setRefreshing(true);
		}

		fetchData(FIRST_PAGE);

	}

	/**
	 * @param page
	 *            获取的第几页
	 */
	protected void fetchData(final int page) {
		// The empty tip is hidden while the request runs and set again from the adapter's
		// emptiness after a success.
		showEmptyDataTip(false);

		BaseActivity.sendRequest(context, getCommand(),
				new OnNewResponseListener(context) {

					@Override
					public void onSuccess(ResponsePacket packet) {
						data = gson.fromJson(packet.rawResponse, responseCls);
						List<ITEM> list = data.getDatas();
						IBaseAdapter<ITEM> adapter = getAdapter();
						// The first page replaces the adapter's contents; any other page is
						// appended to the adapter's own list and then redrawn.
						if (page == FIRST_PAGE) {
							adapter.notifyDataSetChanged(list);
						} else {
							adapter.getList().addAll(list);
							adapter.notifyDataSetChanged();
						}

						showEmptyDataTip(adapter.isEmpty());
					}

					@Override
					public void showProgress(boolean show) {
						if (!show)
							refreshLayout.setRefreshing(false);
					}
				}, getRequestData(page));
	}

	/**
	 * 子类可以override该方法，当列表长度为0的时候显示该属性
	 * 
	 * @param empty
	 */
	public void showEmptyDataTip(boolean empty) {

	}

	/**
	 * 加载更多
	 */
	public void onLoadMore() {
		refreshLayout.setLoading(true);

		fetchData(nextPageIndex());
	}

	protected abstract IBaseAdapter<ITEM> getAdapter();

	protected abstract Map<String, String> getRequestData(int page);

	public abstract IHttpCommand getCommand();

	@Override
	public abstract void onItemClick(AdapterView<?> parent, View view,
			int position, long id);

	public boolean isFetching() {
		// Reports true while either the refresh indicator or the load-more state is active.
		return refreshLayout.isRefreshing() || refreshLayout.isLoading();
	}

}

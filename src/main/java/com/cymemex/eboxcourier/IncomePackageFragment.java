/*
 * Lists incoming package records in a paged, pull-to-refresh list, filtered by search type and a
 * keyword. Searching from the keyboard or the search icon triggers a refresh. Each request carries
 * the type code, page, page size, keyword and package_id. Replies are parsed into
 * IncomePackageResponse: in list mode the first page replaces the adapter and later pages append
 * to it, while a reply for one package_id updates just that record. Tapping an item opens its
 * detail activity and remembers that package so it can be refreshed alone.
 */
package com.cymemex.eboxcourier;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.dhy.xintent.XCommon;
import com.dhy.xintent.XIntent;
import com.cymemex.eboxcourier.data.HttpCommand;
import com.cymemex.eboxcourier.data.IncomePackage;
import com.cymemex.eboxcourier.data.IncomePackageResponse;
import com.cymemex.eboxcourier.data.IncomePackageSearchType;
import com.cymemex.eboxcourier.data.IncomePackageStatus;
import com.cymemex.eboxlibrary.BaseActivity;
import com.cymemex.eboxlibrary.BaseFragment;
import com.cymemex.eboxlibrary.Helper;
import com.cymemex.eboxlibrary.data.ResponsePacket;
import com.cymemex.eboxlibrary.util.BaseGooglePullListFragment;
import com.cymemex.eboxlibrary.util.IBaseAdapter;

import java.util.List;
import java.util.Map;

public class IncomePackageFragment extends
		BaseGooglePullListFragment<IncomePackage, IncomePackageSearchType> {

	public static final String KEY_INCOME_PACKAGE = "incomePackage";

	/**
	 * Holds the last parsed reply; getTotalCount reads its collect_count and reports 0 until a
	 * reply arrives.
	 */
	IncomePackageResponse response;
	EditText editTextKey;
	
	/**
	 * Page of the latest list request. Single-package requests leave it unchanged, so update can
	 * still tell whether a list reply should replace the rows or append to them.
	 */
	private int currentPage;
	
	public IncomePackageFragment() {
		super(10, 1, IncomePackageSearchType.all, R.id.topRightIcon);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.income_package_record_layout,
				container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		editTextKey = (EditText) findViewById(R.id.editTextKey);
		editTextKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard search action starts a refresh; other editor actions go to the
				// default handling.
				if(actionId == EditorInfo.IME_ACTION_SEARCH){
					pullRefreshHelper.onRefresh();
					return true;
				}
				return false;
			}
		});
		findViewById(R.id.imageViewSearch).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pullRefreshHelper.onRefresh();
			}
		});
	}

	@Override
	protected void update(ResponsePacket response) {
		IncomePackageResponse r = Helper.parseResponse(response,
				IncomePackageResponse.class);
		update(r.collect_list);
		this.response = r;
	}

	@Override
	protected IncomePackageSearchType[] getAllFetchType() {
		return IncomePackageSearchType.values();
	}

	@Override
	protected BasePullRefreshHelper getPullRefreshHelper() {
		return new MyPullRefreshHelper();
	}

	@Override
	protected int getFetchTypeCode(IncomePackageSearchType fetchType) {
		return fetchType.getCode();
	}

	void update(final List<IncomePackage> items) {
		// A package_id of -1 means a list request; any other value means a refresh of a single
		// package.
		if (package_id == -1) {
			// A reply for FIRST_PAGE builds a new adapter and drops the older rows, while a reply
			// for any later page appends to the adapter's list and redraws it.
			if(currentPage == FIRST_PAGE){
				pullRefreshHelper.listView.setAdapter(adapter = new MyAdapter(context, items));
			}else{
				adapter.getList().addAll(items);
				adapter.notifyDataSetChanged();
			}
		} else {
			// a single package was refreshed after returning from its detail page
			updateRecord(items.get(0));
			// Resets to list mode, so following requests and replies are treated as paged list
			// data again.
			package_id = -1;
		}
	}

	class MyAdapter extends IBaseAdapter<IncomePackage> {

		Resources resources;

		public MyAdapter(Context context, List<IncomePackage> list) {
			super(context, list);
			resources = context.getResources();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = getView(position, convertView, parent,
					R.layout.income_record_list_item_layout);
			IncomePackage item = getItem(position);

			IncomePackageStatus status = item.getPackageStatus();
			XCommon.setText(view, R.id.textViewStatusDate, item.getCreateDateString());
			TextView textViewStatus = XCommon.setText(view, R.id.textViewStatus,
					status.getName());
			textViewStatus.setTextColor(resources.getColor(status.getColorId()));

			XCommon.setText(view, R.id.textViewPhone, item.send_mobile);

			XCommon.setText(view, R.id.textViewToCity, item.collect_to);

			XCommon.setText(view, R.id.textViewAddress, item.terminal_address);

			return view;
		}

	}

	class MyPullRefreshHelper extends BasePullRefreshHelper {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			IncomePackage incomePackage = adapter.getItem(position);
			Intent intent = new Intent(context,
					IncomePackageDetailActivity.class);
			XIntent.putSerializableExtra(intent, incomePackage);
			startActivity(intent);
			// Remembers the opened package; refreshRecord is set to true only when that package's
			// status is not finished.
			package_id = incomePackage.getKey();
			refreshRecord = !incomePackage.getPackageStatus().isFinished();
		}

		public MyPullRefreshHelper() {
			super(HttpCommand.incomePackage);
		}

		@Override
		public int getTotalCount() {
			return response != null ? response.collect_count : 0;
		}
		
		@Override
		protected Map<String, String> getRequestData(int page) {
			// Only list requests record their page; the same builder also serves single-package
			// refreshes, which still send a page number and the keyword.
			if(package_id == -1){
				currentPage = page;
			}
			// Arguments pair up in order as key then value; package_id is sent as -1 for normal
			// list pages.
			return BaseActivity.keyValueMap(
					"collect_type", getFetchTypeCode(fetchType), 
					"page", page, 
					"page_size", PAGE_SIZE,
					"key_word", editTextKey.getText().toString(),
					"package_id", package_id);
		}
		
	}

}

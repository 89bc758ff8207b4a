/*
 * Finds terminals by place. Typing, or the keyboard's search action, requests place suggestions
 * limited to one city. Picking a suggestion, or geocoding the typed address, yields coordinates
 * that are sent to the server, and the terminals it returns are sorted and listed. Before any
 * search, the list shows saved suggestion history followed by a clear-history row. Picking a
 * terminal opens either the terminal panel or the message list, depending on its kind. The
 * suggestion search and geocoder are created in onCreate and destroyed in onDestroy.
 */
package com.cymemex.eboxcourier;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionResult.SuggestionInfo;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.dhy.xintent.XCommon;
import com.dhy.xintent.XIntent;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cymemex.eboxcourier.data.HttpCommand;
import com.cymemex.eboxcourier.data.ProviderSimpleInfo;
import com.cymemex.eboxcourier.util.IBaseActivity;
import com.cymemex.eboxlibrary.FrescoConfig;
import com.cymemex.eboxlibrary.Helper;
import com.cymemex.eboxlibrary.data.OnResponseListener;
import com.cymemex.eboxlibrary.data.ResponsePacket;
import com.cymemex.eboxlibrary.util.IBaseAdapter;
import com.cymemex.eboxlibrary.util.SimpleTextWatcher;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SearchEboxActivity extends IBaseActivity implements
		AdapterView.OnItemClickListener, OnGetSuggestionResultListener,
		OnGetGeoCoderResultListener {

	public static final String KEY_STORE_COMMIT = "storeCommit";

	EditText input;
	TextView tip;
	ListView listView;

	SuggestionSearch suggestionSearch;
	/**
	 * One option object is reused for every request; its keyword is overwritten on each call to
	 * searchNameList.
	 */
	SuggestionSearchOption option = new SuggestionSearchOption().city("成都");
	GeoCoder geoCoder;
	GeoCodeOption geoCodeOption = new GeoCodeOption().city("成都");
	ProviderSimpleInfoAdapter adapter;
	View progress;
	View rootLayout;
	List<ProviderSimpleInfo> terminal_list;
	/**
	 * These are the coordinates of the latest GPS search. They are stored before the request so
	 * update(List) can use them as the base point for the results.
	 */
	LatLng latLng;

	void initSuggestionSearch() {
		suggestionSearch = SuggestionSearch.newInstance();
		suggestionSearch.setOnGetSuggestionResultListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_ebox_layout);
		tip = (TextView) findViewById(R.id.textViewTip, true);
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		input = (EditText) findViewById(R.id.editTextInput);
		input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				// Only the search action is consumed. Other editor actions return false and keep
				// their default behaviour.
				if (EditorInfo.IME_ACTION_SEARCH == actionId) {
					searchNameList();
					handled = true;
				}
				return handled;
			}
		});
		initSuggestionSearch();
		// Every edit also triggers a search. searchNameList drops the ones whose trimmed text has
		// not changed.
		input.addTextChangedListener(new SimpleTextWatcher() {
			public void afterTextChanged(Editable s) {
				searchNameList();
			};
		});

		progress = findViewById(R.id.progressBar, true);
		rootLayout = findViewById(R.id.rootLayout);
		update();
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this);
	}

	void searchNameList() {
		String key = input.getText().toString().trim();
		// The input's tag holds the last keyword that was searched. Typing a trailing space
		// therefore trims to the same key and sends no new request.
		if (!key.equals(input.getTag())) {
			input.setTag(key);
			Helper.gone(tip);
			progress.setVisibility(View.VISIBLE);
			suggestionSearch.requestSuggestion(option.keyword(key));
		}
	}

	/**
	 * Saved history entries get a null appended as the clear-history row. A null or empty history
	 * is passed on unchanged, so no clear row appears.
	 */
	void update() {
		List<SuggestionInfo> data = Common.getSettings(context).getEboxes(
				SuggestionInfo.class);
		if (data != null && !data.isEmpty()) {
			data.add(null);
		}
		updateWithSuggestionInfo(data);
	}

	void updateWithSuggestionInfo(List<SuggestionInfo> data) {
		listView.setAdapter(new SuggestionInfoAdapter(context, data));
		setListViewDivider(1);
	}

	void setListViewDivider(int px) {
	}

	void update(List<ProviderSimpleInfo> data) {
		// An empty result hides the tip and empties the list, so no earlier result stays.
		if (data.isEmpty()) {
			Helper.gone(tip);
			listView.setAdapter(null);
		} else {
			Helper.show(tip);
			XCommon.setTextWithFormat(tip, data.size());
			// The coordinates of this search are set as the shared base point before the list is
			// sorted and shown.
			ProviderSimpleInfo.setBaseLatLng(latLng);
			Collections.sort(data);
			adapter = new ProviderSimpleInfoAdapter(context, data);
			listView.setAdapter(adapter);
		}
	}

	@Override
	public void onGetSuggestionResult(SuggestionResult res) {
		// Progress is hidden on every result, but a null or empty suggestion list leaves the
		// current list as it was.
		progress.setVisibility(View.GONE);
		System.out.println("onGetSuggestionResult");
		List<SuggestionInfo> data = res.getAllSuggestions();
		if (data != null && !data.isEmpty()) {
			Iterator<SuggestionResult.SuggestionInfo> iterator = data
					.iterator();
			while (iterator.hasNext()) {
				SuggestionResult.SuggestionInfo info = iterator.next();
				// Entries without coordinates or a key are dropped, because a click needs info.key
				// for the text and info.pt for the GPS search.
				if (info.pt == null || info.key == null) {
					iterator.remove();
				}
			}

			updateWithSuggestionInfo(data);
		}
	}

	public void clearHistory(View view) {
		Common.getSettings(context).clearSearchHistory();
		listView.setAdapter(null);
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		progress.setVisibility(View.GONE);
		// A null result or any error code shows a toast. Otherwise the geocoded location drives
		// the terminal search.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, getString(R.string.geocode_no_result),
					Toast.LENGTH_LONG).show();
		} else {
			searchEboxWithGPS(result.getLocation());
		}
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult res) {
	}

	/**
	 * This is the cap passed to saveEboxHistory on each suggestion click.
	 */
	static final int EBOX_HISTORY_MAX = 6;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Helper.setInputMethod(this);
		// The list holds either suggestions or terminals, depending on which adapter was set last,
		// so the item's runtime type picks the branch.
		Object item = listView.getAdapter().getItem(position);
		if (item instanceof SuggestionInfo) {
			SuggestionInfo info = (SuggestionInfo) item;
			// The tag is set before the text, so the text watcher's searchNameList sees an
			// unchanged key and does not start a new suggestion request.
			input.setTag(info.key);
			input.setText(info.key);
			searchEboxWithGPS(info.pt);
			Common.getSettings(context)
					.saveEboxHistory(info, EBOX_HISTORY_MAX);
		} else {
			ProviderSimpleInfo data = (ProviderSimpleInfo) item;
			if (data.isEbox()) {
				XIntent.startActivity(context, TerminalPanelActivity.class,
						data);
			} else {
				MessageListActivity.start(context, data);
			}
		}
	}

	void searchEboxWithGPS(LatLng latLng) {
		// The point is stored so that update(List) can set it as the base when the response
		// arrives.
		this.latLng = latLng;
		sendRequest(HttpCommand.searchEboxByGps, new OnResponseListener(
				context) {
			public boolean onResponse(ResponsePacket response,
					Dialog progressDialog) {
				ProviderSimpleInfo.Data data = Helper.parseResponse(response,
						ProviderSimpleInfo.Data.class);
				update(data.terminal_list);
				return false;
			}
		}, "lat", latLng.latitude, "lon", latLng.longitude);
	}

	public void searchEbox(View view) {
		progress.setVisibility(View.VISIBLE);
		// The full, untrimmed input text is geocoded within the fixed city.
		geoCodeOption.address(input.getText().toString());
		geoCoder.geocode(geoCodeOption);
	}

	class SuggestionInfoAdapter extends IBaseAdapter<SuggestionInfo> {

		final boolean history;

		public SuggestionInfoAdapter(Context context, List<SuggestionInfo> data) {
			super(context, data);
			// a trailing null entry marks a history list that ends with the clear button
			history = getCount() >= 2 && getItem(getCount() - 1) == null;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SuggestionInfo item = getItem(position);
			// The last row becomes the clear-history button when history is true. Otherwise it is
			// a normal suggestion drawn with the "last" item layout.
			boolean isClearHistoryButton = position == getCount() - 1;
			View view;
			if (!isClearHistoryButton) {
				view = getView(position, convertView, parent,
						R.layout.ebox_list_item, true);
				XCommon.setText(view, android.R.id.text1, item.key);
			}
			else if (!history) {
				view = getView(position, convertView, parent,
						R.layout.ebox_list_item_last, true);
				XCommon.setText(view, android.R.id.text1, item.key);
			} else {
				view = getView(position, convertView, parent,
						R.layout.ebox_list_item_clear_history, true);

			}
			return view;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both search objects created in onCreate are released here. The settings are saved after
		// them.
		suggestionSearch.destroy();
		geoCoder.destroy();
		Common.getSettings(context).save();
	}

	class ProviderSimpleInfoAdapter extends IBaseAdapter<ProviderSimpleInfo> {

		public ProviderSimpleInfoAdapter(Context context,
				List<ProviderSimpleInfo> data) {
			super(context, data);
			// The crop suffix is computed once per adapter from the photo size dimension and
			// appended to each item's image URL.
			tail = FrescoConfig.cropImageTail(context, R.dimen.photo_view_size);
		}

		final String tail;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = getView(position, convertView, parent,
					R.layout.ebox_info_item_layout);

			ProviderSimpleInfo item = getItem(position);
			// A null item gets the inflated layout back with none of its fields filled.
			if (item != null) {
				SimpleDraweeView imageView = (SimpleDraweeView) findViewById(R.id.imageView);
				FrescoConfig.setProviderPlaceHolder(context.getResources(),
						imageView, item.isEbox());
				Uri uri = Uri.parse(FrescoConfig.setTail(item.img_url, tail));
				imageView.setImageURI(uri);
				XCommon.setText(view, R.id.title, item.terminal_name);
				XCommon.setText(view, R.id.msg, item.getAddressForListItem());
				XCommon.setText(view, R.id.textViewDistance, item.getDistance());
			}
			return view;
		}
	}
}

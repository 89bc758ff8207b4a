/*
 * Builds the home tab's pull-to-refresh list of provider summaries. onActivityCreated wires the
 * search entry and creates an IPullRefreshHelper whose adapter, request map and command come from
 * its anonymous overrides. onShown asks that helper to refresh, so it relies on onActivityCreated
 * having run first, since pullRefreshHelper is null until then. SummaryAdapter re-sorts each list
 * it is handed before display and binds icon, title, summary, time and unread dot for each row. A
 * tap opens the provider's message list, or fetches events for any row that is not a provider.
 */
package com.cymemex.eboxcourier;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.cymemex.eboxcourier.data.HttpCommand;
import com.cymemex.eboxcourier.data.ProviderSummary;
import com.cymemex.eboxcourier.util.IBaseActivity;
import com.cymemex.eboxcourier.util.IBaseFragment;
import com.cymemex.eboxlibrary.FrescoConfig;
import com.cymemex.eboxlibrary.Helper;
import com.cymemex.eboxlibrary.data.IHttpCommand;
import com.cymemex.eboxlibrary.util.IBaseAdapter;
import com.cymemex.eboxlibrary.util.IPullRefreshHelper;
import com.dhy.xintent.XCommon;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Home page, MainActivity's first tab: the entry to finding a terminal, and the conversations of
 * the terminals and the official one, newest first, loaded each time the page shows.
 */
public class HomeFragment extends IBaseFragment implements View.OnClickListener {
    IPullRefreshHelper<ProviderSummary, ProviderSummary.PagedResponse> pullRefreshHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViewById(R.id.textViewSearchEbox).setOnClickListener(this);
        // Final so the anonymous helper's getAdapter and onItemClick both use this one adapter
        // instance.
        final SummaryAdapter adapter = new SummaryAdapter(context);
        pullRefreshHelper = new IPullRefreshHelper<ProviderSummary, ProviderSummary.PagedResponse>(context,
                findViewById(R.id.swipeRefreshLayout), ProviderSummary.PagedResponse.class, 20, 1) {
            @Override
            protected IBaseAdapter<ProviderSummary> getAdapter() {
                return adapter;
            }

            @Override
            protected Map<String, String> getRequestData(int page) {
                // The page number the helper asks for is sent along with the helper's PAGE_SIZE as
                // the page and page_size parameters.
                return IBaseActivity.keyValueMap("page", page, "page_size", PAGE_SIZE);
            }

            @Override
            public IHttpCommand getCommand() {
                return HttpCommand.eboxProviderSummaryList;
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ProviderSummary summary = adapter.getItem(position);
                // Provider rows open their conversation; any other row goes through
                // MyEventListActivity.fetchData instead of a message list.
                if (summary.isProvider()) {
                    MessageListActivity.start(context, summary);
                } else {
                    MyEventListActivity.fetchData(context, 20);
                }
            }
        };
    }

    @Override
    protected void onShown() {
        // Runs on every onShown, so returning to the tab reloads the list rather than keeping the
        // last result.
        pullRefreshHelper.onRefresh();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.textViewSearchEbox) {//查找快递柜
            startActivity(new Intent(context, SearchEboxActivity.class));
        }
    }

    static class SummaryAdapter extends IBaseAdapter<ProviderSummary> {
        final String tail;

        SummaryAdapter(Context context) {
            super(context);
            // Computed once per adapter and passed to getIcon for every row; a photo_view_size of
            // 120 px gives "?imageView2/1/w/120/h/120".
            tail = FrescoConfig.cropImageTail(context, R.dimen.photo_view_size);
        }

        @Override
        public void notifyDataSetChanged(List<ProviderSummary> list) {
            // Sorts the caller's list in place by ProviderSummary's own ordering reversed, before
            // the base adapter takes it.
            Collections.sort(list, Collections.<ProviderSummary>reverseOrder());
            super.notifyDataSetChanged(list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = getView(position, convertView, parent, R.layout.provider_summary_item_layout);
            ProviderSummary item = getItem(position);
            SimpleDraweeView imageView = (SimpleDraweeView) findViewById(R.id.imageView);
            // Placeholders are set on every bind because rows are recycled; provider rows get a
            // default icon by isEbox, others the launcher icon.
            if (item.isProvider()) {
                FrescoConfig.setProviderPlaceHolder(context.getResources(), imageView, item.isEbox());
            } else {
                FrescoConfig.setPlaceHolder(context, imageView, R.drawable.ic_launcher);
            }
            imageView.setImageURI(Uri.parse(item.getIcon(tail)));
            XCommon.setText(view, R.id.title, item.getTitle());
            XCommon.setText(view, R.id.msg, item.message_summary);
            // A date formats like "03-07 14:05", with month and day but no year.
            XCommon.setText(view, R.id.textViewTime, DateFormat.format("MM-dd HH:mm", item.getDate()).toString());
            // The unread dot is shown only for items whose isNew is true.
            Helper.show(findViewById(R.id.imageViewDot), item.isNew());
            return view;
        }
    }
}

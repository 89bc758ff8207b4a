/*
 * Shows the store-record search types in a filter layout loaded through storeRecordListDetail, and
 * opens StoreRecordListActivity for whichever type is clicked.
 */
package com.cymemex.eboxcourier;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dhy.xintent.XIntent;
import com.cymemex.eboxcourier.data.HttpCommand;
import com.cymemex.eboxcourier.data.StoreRecordSearchType;
import com.cymemex.eboxlibrary.data.IHttpCommand;
import com.cymemex.eboxlibrary.util.BaseListFragment;

import java.util.List;

public class StoreRecordListDetailFragment extends BaseListFragment<StoreRecordSearchType> {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.store_record_list_detail_layout, container, false);
    }

    @Override
    public StoreRecordSearchType[] getAllFetchType() {
        return StoreRecordSearchType.getAllForVisibleFilterLayout();
    }

    @Override
    protected void update(List<Integer> count) {
        // Moves the second-to-last count to the end, which swaps the last two entries; for
        // example, [5, 3, 7, 2] becomes [5, 3, 2, 7]. The list needs at least two entries, or
        // remove throws.
        Integer last=count.remove(count.size()-2);
        count.add(last);
        super.update(count);
    }

    @Override
    public void onClick(final StoreRecordSearchType searchType) {
        // Only the search type goes into the intent, so the opened list gets no provider info and
        // sends no terminal_id.
        XIntent.startActivity(context, StoreRecordListActivity.class, searchType);
    }

    @Override
    public IHttpCommand getCommand() {
        return HttpCommand.storeRecordListDetail;
    }

}

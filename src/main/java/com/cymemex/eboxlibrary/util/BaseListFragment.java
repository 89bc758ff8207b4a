/*
 * Fragment showing one counter tile per fetch type of an enum and filling the counts from one
 * request. initView walks the layout tree and gives each view whose content description equals the
 * filter string the ordinal of the next type as its id. It then labels, styles and tags each tile,
 * and a tile click passes its type to onClick. onShown and pull-to-refresh both call update, which
 * sends getCommand and maps the returned integer list onto the types in order.
 */
package com.cymemex.eboxlibrary.util;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;

import com.dhy.xintent.XCommon;
import com.google.gson.reflect.TypeToken;
import com.cymemex.eboxlibrary.BaseActivity;
import com.cymemex.eboxlibrary.BaseFragment;
import com.cymemex.eboxlibrary.R;
import com.cymemex.eboxlibrary.data.IHttpCommand;
import com.cymemex.eboxlibrary.data.OnResponseListener;
import com.cymemex.eboxlibrary.data.PopItem;
import com.cymemex.eboxlibrary.data.ResponsePacket;
import com.cymemex.eboxlibrary.widget.XSwipeRefreshLayout;

import java.io.Serializable;
import java.util.List;

import org.simple.eventbus.EventBus;

public abstract class BaseListFragment<FetchType extends Enum & BaseListFragment.Background & Serializable & PopItem>
        extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    protected ViewGroup itemLayout;
    protected XSwipeRefreshLayout refreshLayout;
    protected FetchType[] fetchTypes;
    /**
     * Static, so all instances share the field; each onCreate sets it to the default EventBus.
     */
    protected static EventBus eventBus;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eventBus = EventBus.getDefault();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshLayout = (XSwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.money);
        initView();
    }

    @Override
    public void onRefresh() {
        onShown();
    }

    protected void initView() {
        itemLayout = (ViewGroup) findViewById(R.id.itemLayout);
        fetchTypes = getAllFetchType();
        // Reset before findView so ids are assigned from the first type again when the view is
        // rebuilt.
        nextTypeIndex = 0;
        findView(itemLayout, getString(R.string.filter_item));
        int padding = getResources().getDimensionPixelOffset(R.dimen.spacing_large);
        for (FetchType type : fetchTypes) {
            // A negative background id stops setup with an exception.
            if (type.getBackgroundResourceId() < 0) {
                throw new IllegalArgumentException("unused BackgroundResourceId please remove it");
            }
            // findView must have given this ordinal to a view, so the tagged views and the types
            // must match in count and order.
            View view = itemLayout.findViewById(type.ordinal());
            XCommon.setText(view, R.id.textViewName, type.getName());
            XCommon.setText(view, R.id.textViewCount, "-");
            view.setBackgroundResource(type.getBackgroundResourceId());
            view.setPadding(padding, padding, padding, padding);
            view.setOnClickListener(this);
            view.setTag(type);
        }

    }

    /**
     * Index of the next fetch type for findView. initView starts it at 0 for each new view.
     */
    private int nextTypeIndex;

    // Gives each view tagged with the filter description the id of the next fetch type, in order.
    protected void findView(ViewGroup itemLayout, String tag) {
        CharSequence description = itemLayout.getContentDescription();
        if (description != null && description.toString().equals(tag)) {
            // The index advances only on a match, and a matching group is not searched further, so
            // the nth tagged view found depth-first gets the nth type's ordinal; e.g. with three
            // types, the third tagged view gets fetchTypes[2].ordinal().
            itemLayout.setId(fetchTypes[nextTypeIndex++].ordinal());
        } else {
            for (int i = 0; i < itemLayout.getChildCount(); i++) {
                View view = itemLayout.getChildAt(i);
                if (view instanceof ViewGroup) {
                    findView((ViewGroup) view, tag);
                }
            }
        }
    }

    public void update(FetchType type, int count) {
        View view = itemLayout.findViewById(type.ordinal());
        XCommon.setText(view, R.id.textViewCount, count);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onClick(View v) {
        onClick((FetchType) v.getTag());
    }

    public abstract void onClick(FetchType type);

    public abstract FetchType[] getAllFetchType();

    @Override
    protected void onShown() {
        update();
    }

    void update() {
        // Turns the spinner on for calls that do not come from the pull gesture, where it is
        // already on.
        if(!refreshLayout.isRefreshing()){
            refreshLayout.setRefreshing(true);
        }
        BaseActivity.sendRequest(context, getCommand(), new OnResponseListener(context, false, false) {
            @Override
            public boolean onResponse(ResponsePacket packet, Dialog progressDialog) {
                if (packet.isSuccess()) {
                    // The packet data is re-serialized and, if it holds an object, cut to the
                    // first array inside it; e.g. {"a":[3,0,5]} becomes [3,0,5].
                    String json = gson.toJson(packet.data);
                    if(json.contains("{")){
                        json = json.substring(json.indexOf("["),json.indexOf("]")+1);
                    }
                    List<Integer> data = gson.fromJson(json, new TypeToken<List<Integer>>(){}.getType());
                    BaseListFragment.this.update(data);
                } else {
                    BaseActivity.onRequestFailed(context, packet);
                }
                // The spinner stops after both success and failure.
                refreshLayout.setRefreshing(false);
                return false;
            }
        });
    }

    protected void update(List<Integer> data) {
        // Counts are assigned by position, so the list must hold at least one entry per fetch
        // type, in the order of getAllFetchType.
        for (int i = 0; i < fetchTypes.length; i++) {
            update(fetchTypes[i], data.get(i));
        }
    }

    public abstract IHttpCommand getCommand();

    public interface Background {
        int getBackgroundResourceId();
    }
}

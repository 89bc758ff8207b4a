package com.cymemex.eboxlibrary.base;

import android.view.View;
import android.widget.ListView;

import com.cymemex.eboxlibrary.widget.ISimpleOnLoadListener;

/**
 * Load footer of the message list, where loading at the bottom fetches the newest messages.
 */
public abstract class IMessageListOnLoadListener extends ISimpleOnLoadListener {
    protected final ListView listView;
    protected final View contentLayout;

    public IMessageListOnLoadListener(ListView listView, View contentLayout) {
        this.listView = listView;
        this.contentLayout = contentLayout;
    }
}

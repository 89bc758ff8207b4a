/*
 * Loads the first page of messages stored under terminal_id -1, prepares each one as an event, and
 * opens this list screen with them. A pushed message carrying terminal_id -1 triggers the same
 * fetch.
 */
package com.cymemex.eboxcourier;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;

import com.cymemex.eboxcourier.data.HttpCommand;
import com.cymemex.eboxcourier.data.PushMessage;
import com.cymemex.eboxlibrary.BaseActivity;
import com.cymemex.eboxlibrary.EventListActivity;
import com.cymemex.eboxlibrary.Helper;
import com.cymemex.eboxlibrary.data.EboxEvent;
import com.cymemex.eboxlibrary.data.OnResponseListener;
import com.cymemex.eboxlibrary.data.ResponsePacket;

import java.util.List;

import org.simple.eventbus.Subscriber;

public class MyEventListActivity extends EventListActivity {
    public static <T extends EboxEvent> void start(Context context, List<T> datas) {
        start(context, datas, MyEventListActivity.class);
    }

    @Subscriber
    void onReceiveNewMessage(PushMessage pushMessage) {
        Log.i("GetuiSdkDemo","MyEventListActivity onReceiveNewMessage");
        // Only push messages with terminal_id -1 trigger a refetch, of 20 items, and that refetch
        // opens a new list screen.
        if (pushMessage.data.terminal_id == -1) {
            fetchData(this, 20);
        }
    }

    public static void fetchData(Context context, final int PAGE_SIZE) {
        BaseActivity.sendRequest(context, HttpCommand.eboxProviederMessageList,
                new OnResponseListener(context) {
                    @Override
                    public boolean onResponse(ResponsePacket responsePacket, Dialog dialog) {
                        // The raw response is parsed again as a paged message response, and each
                        // message is prepared as an event before the list is shown.
                        List<EboxProviderMessage> datas = Helper.getGson().fromJson(responsePacket.rawResponse, EboxProviderMessage.PagedResponse.class).getDatas();
                        for (EboxProviderMessage msg : datas) msg.initEboxEvent();
                        // this.context is the listener's own context field, given when the
                        // listener was created.
                        MyEventListActivity.start(this.context, datas);
                        return false;
                    }
                }, "terminal_id", -1, "page", 1, "page_size", PAGE_SIZE);
    }
}

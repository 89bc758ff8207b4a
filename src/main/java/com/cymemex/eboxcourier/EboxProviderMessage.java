/*
 * Models one message with an id and a create_time that is multiplied by 1000 and then used as
 * milliseconds, both for display and for ordering. PagedResponse wraps one page of these messages
 * in a ResponsePacket. Its Data also carries a total count and two photo URLs, which the
 * paged-message interfaces expose.
 */
package com.cymemex.eboxcourier;

import android.support.annotation.NonNull;

import com.cymemex.eboxlibrary.data.BaseMessage;
import com.cymemex.eboxlibrary.data.EboxEvent;
import com.cymemex.eboxlibrary.data.IPagedMessage;
import com.cymemex.eboxlibrary.data.KeepFiled;
import com.cymemex.eboxlibrary.data.PagedData;
import com.cymemex.eboxlibrary.data.ResponsePacket;

import java.text.SimpleDateFormat;
import java.util.List;

public class EboxProviderMessage extends BaseMessage<EboxProviderMessage> implements KeepFiled, EboxEvent {/**
     * 消息
     */

    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    public int id;
    public long create_time;

    @Override
    public String getDateString() {
        // Only hour and minute are shown, in the device's default time zone. For example,
        // create_time 3600 becomes 3,600,000 ms, which is 01:00 UTC.
        return timeFormat.format(create_time * 1000);
    }

    @Override
    public String getImageUrl() {
        return null;
    }

    @Override
    public long getTime() {
        return create_time * 1000;
    }


    @Override
    public int getRequestId() {
        // The message id doubles as the request id.
        return id;
    }


    @Override
    public int compareTo(@NonNull EboxProviderMessage b) {
        // Sorts ascending by create_time; equal times compare as 0.
        return Long.compare(create_time, b.create_time);
    }


    public class Data {
        int detail_count;
        List<EboxProviderMessage> detail_list;
        public String terminal_url;
        public String user_url;
    }

    /**
     * Every getter reads through data, so data must be non-null before any getter is called.
     * getTotalSize reports detail_count, while getDatas returns only the detail_list held in this
     * packet.
     */
    public static final class PagedResponse extends ResponsePacket<Data> implements KeepFiled, PagedData<EboxProviderMessage>, IPagedMessage<EboxProviderMessage> {
        @Override
        public int getTotalSize() {
            return data.detail_count;
        }

        @Override
        public List<EboxProviderMessage> getDatas() {
            return data.detail_list;
        }

        @Override
        public String getUserPhoto() {
            return data.user_url;
        }

        @Override
        public String getProviderPhoto() {
            return data.terminal_url;
        }
    }
}

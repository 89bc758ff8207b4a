/*
 * Maps one message-list entry from the server onto the library's provider and summary interfaces,
 * so one object serves as a list item, a provider reference and a sortable, id-keyed record. The
 * nested PagedResponse unwraps a paged packet whose data holds the total count and the entries of
 * one page.
 */
package com.cymemex.eboxcourier.data;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.cymemex.eboxlibrary.data.ID;
import com.cymemex.eboxlibrary.data.IProviderSummary;
import com.cymemex.eboxlibrary.data.ISimpleProviderInfo;
import com.cymemex.eboxlibrary.data.KeepFiled;
import com.cymemex.eboxlibrary.data.PagedData;
import com.cymemex.eboxlibrary.data.ResponsePacket;

import java.util.List;

public class ProviderSummary implements IProviderSummary, ISimpleProviderInfo, Comparable<ProviderSummary>, ID {

    public String terminal_id;
    public String message_title;
    public String message_summary;
    public String message_id;
    public int terminal_type;
    public String img_url;
    public int message_type;
    public boolean have_new;
    public Long last_time;

    @Override
    public String getProviderId() {
        return terminal_id;
    }

    @Override
    public String getProviderName() {
        return message_title;
    }

    /**
     * 1 是官方消息
     */
    @Override
    public boolean isProvider() {
        return message_type != 1;
    }

    @Override
    public boolean isEbox() {
        // A terminal_type of 1 marks an ebox, the same rule StoreRecord.isEbox applies.
        return terminal_type == 1;
    }

    @Override
    public boolean isNew() {
        return have_new;
    }

    @NonNull
    @Override
    public String getIcon(String tail) {
        // Returns an empty string rather than null when no image URL is set, which keeps the
        // @NonNull contract. Otherwise the caller's suffix is appended to the URL.
        return TextUtils.isEmpty(img_url) ? "" : img_url + tail;
    }

    @Override
    public String getTitle() {
        return message_title;
    }

    @Override
    public int compareTo(@NonNull ProviderSummary ps) {
        // Sorts by last_time in ascending order. last_time is a boxed Long, so a summary whose
        // last_time is null throws NullPointerException when it is compared.
        return last_time.compareTo(ps.last_time);
    }

    @Override
    public long getDate() {
        // Treats last_time as seconds and returns milliseconds, so 1500000000 becomes
        // 1500000000000.
        return last_time * 1000;
    }

    @Override
    public int getId() {
        // message_id arrives as a string, and parseInt throws NumberFormatException when it is
        // null or not an integer.
        return Integer.parseInt(message_id);
    }

    private class Data {
        public int message_count;
        public List<ProviderSummary> message_list;

    }

    /**
     * Presents the packet as one page: the total comes from message_count and the entries from
     * message_list. Both read data directly, so data must be present.
     */
    public static final class PagedResponse extends ResponsePacket<Data> implements KeepFiled, PagedData<ProviderSummary> {

        @Override
        public int getTotalSize() {
            return data.message_count;
        }

        @Override
        public List<ProviderSummary> getDatas() {
            return data.message_list;
        }
    }
}

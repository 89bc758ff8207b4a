/*
 * Adapter for chat rows that keeps its list sorted by time. Whenever the list size differs from
 * the last sorted size, it re-sorts the list and recomputes the divider flags, keyed by object
 * identity. getView picks the layout and avatar placeholder by message type, fills the text and
 * date, shows or hides the divider and loads the avatar with a medium-size crop tail. Subclasses
 * supply only the avatar URL.
 */
package com.cymemex.eboxlibrary.base;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cymemex.eboxlibrary.FrescoConfig;
import com.cymemex.eboxlibrary.R;
import com.cymemex.eboxlibrary.data.IBaseMessage;
import com.cymemex.eboxlibrary.util.IBaseAdapter;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Chat rows, oldest first: the row layout follows the message type, with the sender's avatar, the
 * text, and a time divider above a message that comes more than five minutes after the one before.
 */
public abstract class MessageListBaseAdapter<ITEM extends IBaseMessage> extends IBaseAdapter<ITEM> {
    private static final long DIVIDER_GAP = 5 * 60 * 1000L;
    /**
     * Sorts ascending by time, comparing rather than subtracting, so a large difference cannot
     * overflow.
     */
    private static final Comparator<IBaseMessage> BY_TIME = new Comparator<IBaseMessage>() {
        @Override
        public int compare(IBaseMessage a, IBaseMessage b) {
            long x = a.getTime(), y = b.getTime();
            return x < y ? -1 : (x == y ? 0 : 1);
        }
    };

    private final boolean isEbox;
    private final String tail;
    /**
     * Identity keys give each message object its own flag, even when two messages are equal.
     */
    private final Map<ITEM, Boolean> dividers = new IdentityHashMap<ITEM, Boolean>();
    /**
     * List size at the last sort; -1 forces the next check to sort.
     */
    private int sortedSize = -1;

    public MessageListBaseAdapter(Context context, boolean isEbox) {
        super(context);
        this.isEbox = isEbox;
        tail = FrescoConfig.cropImageTail(context, R.dimen.message_photo_size_medium);
    }

    /**
     * Avatar URL of the message's sender.
     */
    public abstract String getImageUrl(ITEM item);

    /**
     * Marks the messages of the list that get a time divider: the oldest, and each one more than
     * five minutes after the one before.
     */
    public void initDateDivider(List<ITEM> items) {
        // Sorts a copy, so the caller's list keeps its order.
        List<ITEM> sorted = new ArrayList<ITEM>(items);
        Collections.sort(sorted, BY_TIME);
        long last = Long.MIN_VALUE;
        for (ITEM item : sorted) {
            // With times of 0, 4 and 10 minutes, 0 gets a divider because last is still MIN_VALUE,
            // 4 does not (a 4-minute gap) and 10 does (a 6-minute gap).
            dividers.put(item, last == Long.MIN_VALUE || item.getTime() - last > DIVIDER_GAP);
            last = item.getTime();
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Resetting the size forces a re-sort even when the count is unchanged.
        sortedSize = -1;
        sortIfChanged();
        super.notifyDataSetChanged();
    }

    private void sortIfChanged() {
        // Between notifies, only a change in size triggers a re-sort.
        if (list.size() != sortedSize) {
            Collections.sort(list, BY_TIME);
            dividers.clear();
            initDateDivider(list);
            sortedSize = list.size();
        }
    }

    @Override
    public int getViewTypeCount() {
        // One view type per MessageType, so each row layout is recycled only into rows of its own
        // kind.
        return IBaseMessage.MessageType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        sortIfChanged();
        ITEM item = getItem(position);
        // A null item reports type 0, the ordinal of incoming.
        return item == null ? 0 : item.getMessageType().ordinal();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        sortIfChanged();
        ITEM item = getItem(position);
        int layout;
        int placeholder;
        switch (item.getMessageType()) {
            case outgoing:
                layout = R.layout.outgoing_message_item_layout;
                placeholder = R.drawable.user_default_icon;
                break;
            case system:
                layout = R.layout.system_message_item_layout;
                placeholder = isEbox ? R.drawable.ebox_default_icon : R.drawable.shop_default_icon;
                break;
            default:
                layout = R.layout.incoming_message_item_layout;
                placeholder = isEbox ? R.drawable.ebox_default_icon : R.drawable.shop_default_icon;
                break;
        }
        View view = getView(position, convertView, parent, layout);

        View content = view.findViewById(R.id.textViewContent);
        // The instanceof check also skips a view that the layout lacks.
        if (content instanceof TextView) ((TextView) content).setText(item.getContent());

        Boolean divider = dividers.get(item);
        View dividerLayout = view.findViewById(R.id.dividerLayout);
        // A message with no flag in the map counts as having no divider.
        if (dividerLayout != null) dividerLayout.setVisibility(divider != null && divider ? View.VISIBLE : View.GONE);
        View date = view.findViewById(R.id.textViewDate);
        if (date instanceof TextView) ((TextView) date).setText(item.getDateString());

        View photo = view.findViewById(R.id.imageViewPhoto);
        if (photo instanceof SimpleDraweeView) {
            SimpleDraweeView draweeView = (SimpleDraweeView) photo;
            draweeView.getHierarchy().setPlaceholderImage(context.getResources().getDrawable(placeholder));
            String url = getImageUrl(item);
            // An empty URL becomes an empty Uri, without the crop tail.
            draweeView.setImageURI(Uri.parse(TextUtils.isEmpty(url) ? "" : FrescoConfig.setTail(url, tail)));
        }
        return view;
    }
}

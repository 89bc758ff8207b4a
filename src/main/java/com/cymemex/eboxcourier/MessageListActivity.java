/*
 * Lists the paged messages of one provider terminal and offers actions on it, such as taking
 * packages, returning them and making orders. Pages start at 1 and are requested with the provider
 * id and a page size. The screen is registered on the event bus from onCreate until onDestroy, and
 * reloads when a pushed message names this terminal. It also reloads on each resume unless a fetch
 * is already running. The layout that does not match the provider type is removed, and users
 * without income-package access lose some action buttons.
 */
package com.cymemex.eboxcourier;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dhy.xintent.XIntent;
import com.cymemex.eboxcourier.data.HttpCommand;
import com.cymemex.eboxcourier.data.IncomePackageSearchType;
import com.cymemex.eboxcourier.data.LoginResponse;
import com.cymemex.eboxcourier.data.PushMessage;
import com.cymemex.eboxcourier.data.StoreRecordSearchType;
import com.cymemex.eboxlibrary.BaseActivity;
import com.cymemex.eboxlibrary.BaseMessageListActivity;
import com.cymemex.eboxlibrary.Helper;
import com.cymemex.eboxlibrary.data.IHttpCommand;
import com.cymemex.eboxlibrary.data.ISimpleProviderInfo;

import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class MessageListActivity extends BaseMessageListActivity<EboxProviderMessage, EboxProviderMessage.PagedResponse> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_list_layout);
        initMenu();
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    public static void start(Context context, ISimpleProviderInfo providerInfo) {
        start(context, MessageListActivity.class, providerInfo);
    }

    @Subscriber
    void onReceiveNewMessage(PushMessage pushMessage) {
        Log.i("GetuiSdkDemo", "MessageListActivity onReceiveNewMessage");
        PushMessage.Data msg = pushMessage.data;
        // terminal_id is numeric, so it is turned into text before the comparison; e.g. 12 becomes
        // "12" and matches a provider id of "12".
        if (String.valueOf(msg.terminal_id).equals(providerInfo.getProviderId())) {
            refreshAll = true;
            pullRefreshHelper.onLoadMore();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips loading while a fetch is in flight, so resuming does not start a second request;
        // otherwise it shows the loading indicator and fetches.
        if (!pullRefreshHelper.isFetching()) {
            pullRefreshHelper.refreshLayout.setLoading(true);
            pullRefreshHelper.onLoadMore();
        }
    }

    @Override
    public void showEboxInfo(View view) {
        ProviderInfoActivity.show(context, providerInfo.getProviderId(), false);
    }

    public void tookPackage(View view) {
        XIntent.startActivity(context, ExpressDealTakeActivity.class, providerInfo);
    }

    public void applyBack(View view) {
        ExpressDealSaveOrCancleActivity.start(context, providerInfo.getProviderId(), false);
    }

    public void showMore(final View view) {
        // The popup is built once on first use, sized from the anchor at that moment, and reused
        // afterwards.
        if (more == null) {
            more = new PopupHelper(view.getWidth(), view.getHeight(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    more.dismiss();
                    // Tags 0 and 1 are the Integer tags PopupHelper put on the two items, in the
                    // order of the names passed below.
                    switch (((Integer) v.getTag()).intValue()) {
                        case 0:
                            showStoreRecords(null);
                            break;
                        case 1:
                            showTookRecords(null);
                            break;
                    }
                }
            }, "待取快件", "待揽快件");
        }
        more.pop.showAsDropDown(view, 0, -1);
    }

    PopupHelper more;

    public void showStoreRecords(View view) {
        XIntent.startActivity(context, StoreRecordListActivity.class, StoreRecordSearchType.unfetch, providerInfo);
    }//待取

    public void showTookRecords(View view) {
        XIntent.startActivity(context, IncomePackageListActivity.class, IncomePackageSearchType.wait, providerInfo);
    }//待揽

    PopupHelper orderMenu;
    boolean orderMenuShowing;

    public void makeAppointmentOrder(View view) {
        XIntent.startActivity(context, CommitPackageInfoActivity.class, providerInfo);
    }

    public void makeAppointmentOrderMenu(View view) {
        if (orderMenu == null) {
            orderMenu = new PopupHelper(view.getWidth(), view.getHeight(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    orderMenu.dismiss();
                    switch (((Integer) v.getTag()).intValue()) {
                        case 0:
                            makeAppointmentOrder(v);
                            break;

                        case 1:
                            ExpressDealSaveOrCancleActivity.start(context, providerInfo.getProviderId(), true);
                            break;
                    }
                }
            }, "录单", "存入");
        }
        orderMenuShowing = true;
        orderMenu.pop.showAsDropDown(view, -1, -1);
    }

    void initMenu() {
        // Only one of the two action layouts is kept: ebox providers keep eboxLayout, and all
        // others keep storeLayout.
        Helper.removeView(findViewById(providerInfo.isEbox() ? R.id.storeLayout : R.id.eboxLayout));
        ViewGroup viewGroup = (ViewGroup) findViewById(providerInfo.isEbox() ? R.id.eboxLayout : R.id.storeLayout);
        LoginResponse loginResponse = Common.getSettings(context).getLoginResponse();
        if (!loginResponse.incomePackageAccess()) {
            if (providerInfo.isEbox()) {
                // Removes children from index 3 until three remain. The do-while removes at least
                // once, so the layout needs more than three children; e.g. with five children,
                // index 3 is removed twice, leaving three.
                int i = 3;
                do viewGroup.removeViewAt(i); while (viewGroup.getChildCount() > i);
            } else {
                // The index array is built before any removal, so its first entry is the original
                // last child. E.g. with children a,b,c,d,e: e is removed, then b, then c, leaving
                // a and d.
                for (int i : new int[]{viewGroup.getChildCount() - 1, 1, 1})
                    viewGroup.removeViewAt(i);
                // Once those buttons are removed, the store-records button is made visible.
                viewGroup.findViewById(R.id.showStoreRecords).setVisibility(View.VISIBLE);
            }
        }
    }

    class PopupHelper {
        PopupWindow pop;
        final int height;

        PopupHelper(int w, int h, View.OnClickListener listener, String... names) {
            height = h;
            LinearLayout menuLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.message_detail_pop_menu_layout, null);
            // Only the first two names are used, on the views tagged "0" and "1", so fewer than
            // two names throws. Each string tag is replaced by an Integer, which the click
            // handlers cast.
            for (int i = 0; i < 2; i++) {
                TextView itemView = (TextView) menuLayout.findViewWithTag(String.valueOf(i));
                itemView.setTag(Integer.valueOf(i));
                itemView.setText(names[i]);
                itemView.setOnClickListener(listener);
            }
            // The popup is one pixel wider than the anchor, and each row is one pixel taller, plus
            // one more pixel; e.g. a 200x48 anchor with two names gives 201x99.
            pop = new PopupWindow(menuLayout, w + 1, ((h + 1) * names.length) + 1, true);
            pop.setOutsideTouchable(false);
            pop.setBackgroundDrawable(new ColorDrawable());
        }

        public void dismiss() {
            pop.dismiss();
        }
    }

    @Override
    public PullRefreshHelper getPullRefreshHelper() {
        return new PullRefreshHelper(EboxProviderMessage.PagedResponse.class) {
            @Override
            public IHttpCommand getCommand() {
                return HttpCommand.eboxProviederMessageList;
            }

            @Override
            protected Map<String, String> getRequestData(int page) {
                // Requests one page for this terminal; e.g. page 2 sends terminal_id, page 2 and
                // the current page size.
                return BaseActivity.keyValueMap("terminal_id", providerInfo.getProviderId(), "page", page, "page_size", getNewPageSize());
            }
        };
    }

    @Override
    protected int getFirstPage() {
        // Paging for this list starts at page 1.
        return 1;
    }
}

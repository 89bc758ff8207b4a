/*
 * Shows the user's withdrawal history as a paged list with pull-to-refresh and load-more. Both
 * gestures call fetchData, which requests one page of 10 records. The first page replaces the
 * adapter's list, and later pages are appended. The field data keeps the latest response, and its
 * total_count decides whether load-more offers another page. Each row splits the amount into yuan
 * and jiao and colours it by the withdrawal status.
 */
package com.cymemex.eboxcourier;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dhy.xintent.XCommon;
import com.cymemex.eboxcourier.data.HttpCommand;
import com.cymemex.eboxcourier.util.IBaseActivity;
import com.cymemex.eboxlibrary.CommonBase;
import com.cymemex.eboxlibrary.Helper;
import com.cymemex.eboxlibrary.data.KeepFiled;
import com.cymemex.eboxlibrary.data.ResponsePacket;
import com.cymemex.eboxlibrary.data.SilentResponseListener;
import com.cymemex.eboxlibrary.util.IBaseAdapter;
import com.cymemex.eboxlibrary.widget.ISimpleOnLoadListener;
import com.cymemex.eboxlibrary.widget.RefreshLayout;

import java.text.SimpleDateFormat;
import java.util.List;

public class WithdrawDepositHistoryActivity extends IBaseActivity {

    RefreshLayout refreshLayout;
    private static final int START_PAGE = 1;
    /**
     * Page most recently requested; a refresh resets it to START_PAGE and each load-more
     * increments it first.
     */
    int page = START_PAGE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.withdraw_deposit_history_layout);
        refreshLayout = (RefreshLayout) findViewById(R.id.swipeRefreshLayout);
        ListView listView = (ListView) findViewById(R.id.listView);
        // Header and footer are only dividers; the next-page check uses adapter.getCount, which
        // leaves them out.
        listView.addHeaderView(CommonBase.getDividerView(context, R.color.light_gray, R.dimen.list_item_divider_height_large));
        listView.addFooterView(CommonBase.getDividerView(context, R.color.light_gray, R.dimen.list_item_divider_height_large));
        final MyAdapter adapter = new MyAdapter(context);
        listView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The assignment resets the field as well as passing 1, so the following load-more
                // asks for page 2.
                fetchData(adapter, page = START_PAGE);
            }
        });
        refreshLayout.setOnLoadListener(new ISimpleOnLoadListener() {
            @Override
            public boolean haseNextPage() {
                // total_count is the number of records, so more are offered while fewer are
                // listed. Before the first response data is null, so there is no next page.
                return data != null && adapter.getCount() < data.total_count;
            }

            @Override
            public void onLoad() {
                // Pre-increment: after page 1 has been shown, the first load-more requests page 2.
                fetchData(adapter, ++page);
            }
        });
    }

    /**
     * Replaced by every successful page, so total_count always comes from the latest reply.
     */
    Data data;

    /**
     * page is a parameter that shadows the field, so the callback checks the page this request
     * asked for, even if the field has changed since.
     */
    void fetchData(final MyAdapter adapter, final int page) {
        sendRequest(HttpCommand.withdrawHistory, new SilentResponseListener(context) {
            @Override
            public void onSuccess(ResponsePacket packet) {
                data = Helper.parseResponse(packet, Data.class);
                // The first page replaces everything: after three pages (30 rows), a refresh
                // leaves only the 10 rows of page 1.
                if (page == START_PAGE) adapter.notifyDataSetChanged(data.list);
                else {
                    // Later pages are appended to the adapter's existing list before the redraw.
                    adapter.getList().addAll(data.list);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void showProgress(boolean show) {
                super.showProgress(show);
                // Stops the swipe spinner whenever the listener reports that progress has ended.
                if (!show) refreshLayout.setRefreshing(false);
            }
        }, "page", page, "page_size", 10);
    }

    class MyAdapter extends IBaseAdapter<Withdraw> {


        public MyAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int index, View view, ViewGroup viewGroup) {
            view = getView(index, view, viewGroup, R.layout.withdraw_deposit_history_item_layout);
            Withdraw withdraw = getItem(index);

            // A status outside 0 to 2 leaves both the text and the colour null.
            String status = null, color = null;
            switch (withdraw.status) {
                case 0:
                    color = "#FF6600";
                    status = "提现审核中";
                    break;
                case 1:
                    color = "#1BC417";
                    status = "已完成";
                    break;
                case 2:
                    color = "#CD0100";
                    status = "拒绝提现";
                    break;
                default:
                    break;
            }

            TextView textViewStatus = setText(R.id.textViewStatus, status);

            // Yuan is the whole part, so money 12.75 gives 12.
            TextView textViewYuan = XCommon.setTextWithFormat(view, R.id.textViewYuan, (int) Math.floor(withdraw.money));
            // Jiao is the first decimal digit: 12.75 * 10 = 127.5, minus 120 gives 7.5, and the
            // cast makes it 7; hundredths are dropped.
            TextView textViewJiao = XCommon.setTextWithFormat(view, R.id.textViewJiao, (int) (withdraw.money * 10 - (int) Math.floor(withdraw.money) * 10));
            TextView unit = (TextView) findViewById(R.id.textViewUnit);
            // The amount parts, the unit and the status label all share the status colour.
            setColor(color, textViewYuan, textViewJiao, unit, textViewStatus);

            XCommon.setTextWithFormat(view, R.id.textViewAccount, withdraw.account, withdraw.user_name);
            XCommon.setTextWithFormat(view, R.id.textViewStartTime, format(withdraw.create_time));
            XCommon.setTextWithFormat(view, R.id.textViewFinishTime, format(withdraw.process_time));

            return view;
        }


        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        /**
         * The argument is in seconds, and a negative value shows "-", so process_time -1 (not yet
         * handled) prints a dash.
         */
        String format(long date) {
            if (date < 0) return "-";
            // The int field is widened to long before multiplying by 1000, so the millisecond
            // value cannot overflow.
            return dateFormat.format(date * 1000);
        }

        void setColor(String color, TextView... tvs) {
            int colorValue = Color.parseColor(color);
            for (TextView tv : tvs) {
                tv.setTextColor(colorValue);
            }
        }
    }

    class Withdraw implements KeepFiled {
        public String user_name;
        /**
         * 提现卡号
         */
        public String account;
        /**
         * 提现金额
         */
        public float money;
        /**
         * 申请时间
         */
        public int create_time;
        /**
         * 处理时间，-1是还没有处理
         */
        public int process_time;
        /**
         * 状态(0等待审核，1完成，2拒绝提现）
         */
        public int status;
    }

    /**
     * One page of the reply: total_count counts records over all pages, while list holds only this
     * page.
     */
    class Data implements KeepFiled {
        public int total_count;
        public List<Withdraw> list;
    }

}

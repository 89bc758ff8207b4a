/*
 * Fetches a terminal's fee schedule and shows it as a list. start sends the terminalPriceInfo
 * request with the terminal id, parses the reply into a PriceInfo and launches the activity with
 * that object and the ebox flag through XIntent. onCreate reads both values back, titles the
 * screen as the locker or the store price list, and attaches MyAdapter. MyAdapter builds all of
 * its rows once in its constructor from priceInfo and ebox, so both fields must be read before the
 * adapter is created.
 */
package com.cymemex.eboxcourier;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dhy.xintent.XIntent;
import com.cymemex.eboxcourier.data.HttpCommand;
import com.cymemex.eboxcourier.util.IBaseActivity;
import com.cymemex.eboxlibrary.Helper;
import com.cymemex.eboxlibrary.data.KeepFiled;
import com.cymemex.eboxlibrary.data.OnResponseListener;
import com.cymemex.eboxlibrary.data.ResponsePacket;
import com.cymemex.eboxlibrary.util.IBaseAdapter;

import java.io.Serializable;

public class ProviderPriceInfoActivity extends IBaseActivity {
    PriceInfo priceInfo;
    boolean ebox;

    public static void start(Context context, String terminal_id, final boolean ebox) {
        sendRequest(context, HttpCommand.terminalPriceInfo, new OnResponseListener(context) {
            @Override
            public boolean onResponse(ResponsePacket packet, Dialog dialog) {
                PriceInfo priceInfo = Helper.parseResponse(packet, PriceInfo.class);
                XIntent.startActivity(this.context, ProviderPriceInfoActivity.class, priceInfo, ebox);
                return false;
            }
        }, "terminal_id", terminal_id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.terminal_price_info_layout);
        // Each extra is read by the same type it had when start passed it.
        priceInfo = XIntent.readSerializableExtra(this, PriceInfo.class);
        // The Boolean is unboxed here, so a missing extra would throw.
        ebox = XIntent.readSerializableExtra(this, Boolean.class);
        setTitle(ebox ? "快递柜价格表" : "便利店价格表");

        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(new MyAdapter(context));
    }

    /**
     * Helper.parseResponse fills these public fields from the response. Prices are shown as yuan
     * per use with two decimals, and discount_ratio is shown as a whole percent.
     */
    private static class PriceInfo implements KeepFiled, Serializable {
        public float base_price;
        public int discount_ratio;
        // 改号费用
        public float modify_mobile;
        // 重发短信通知费用
        public float re_sms;
        // 重发语音通知费用
        public float re_voice_sms;
        public float merge_price;
    }

    class MyAdapter extends IBaseAdapter<PriceItem> {
        public MyAdapter(Context context) {
            super(context);
            // The first row is the header of the table, made with the string constructor so its
            // text is shown as is.
            list.add(new PriceItem("服务项目", "收费"));
            // For example, base_price 1.5 and discount_ratio 20 give "1.50元/次（红包抵扣20%）"; %% prints
            // a literal percent sign.
            list.add(new PriceItem("投递", String.format("%1$.2f元/次（红包抵扣%2$d%%）", priceInfo.base_price, priceInfo.discount_ratio)));
            list.add(new PriceItem("修改取件手机", priceInfo.modify_mobile));
            list.add(new PriceItem("重发短信通知", priceInfo.re_sms));
            list.add(new PriceItem("重发语音通知", priceInfo.re_voice_sms));
            // Only ebox terminals show the merge-delivery row, so a store list has five rows and a
            // locker list has six.
            if (ebox)
                list.add(new PriceItem("合并投递", priceInfo.merge_price));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // IBaseAdapter's four-argument getView supplies the row view from price_item_layout,
            // and the setText calls below fill that row.
            convertView = getView(position, convertView, parent, R.layout.price_item_layout);
            PriceItem item = getItem(position);
            setText(R.id.textViewName, item.name);
            setText(R.id.textViewPrice, item.price);
            return convertView;
        }
    }

    /**
     * One row of the table: a service name and its price text, already formatted for display.
     */
    class PriceItem {
        String name;
        String price;

        PriceItem(String name, String price) {
            this.name = name;
            this.price = price;
        }

        PriceItem(String name, float price) {
            this.name = name;
            // An exact zero shows 免费. Any other value is formatted with two decimals, so 2 becomes
            // "2.00元/次".
            this.price = price == 0 ? "免费" : String.format("%.2f元/次", price);
        }
    }
}

/*
 * Single-choice list adapter offering three fixed recharge methods, each row showing a name, an
 * icon and a checkbox that reflects the item's checked state.
 */
package com.cymemex.eboxcourier.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cymemex.eboxcourier.R;
import com.cymemex.eboxlibrary.data.MoneyFrom;
import com.cymemex.eboxlibrary.util.ISingleChoiseAdapter;

import java.util.ArrayList;
import java.util.List;

public class RechargeAdapter extends ISingleChoiseAdapter<MoneyFrom> {

    public RechargeAdapter(Context context) {
        super(context, get());
    }

    private static List<MoneyFrom> get() {
        List<MoneyFrom> list = new ArrayList<>();
        // Only this first entry is built with the extra true argument.
        list.add(new MoneyFrom("支付宝支付", R.drawable.alipay, true));
        list.add(new MoneyFrom("微信支付", R.drawable.wechat));
        list.add(new MoneyFrom("易泊充值卡", R.drawable.ebox_e));

        return list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The setText, setCheckBox and setImageResource calls act on the row view inflated or
        // recycled by this call.
        View view = getView(position, convertView, parent, R.layout.recharge_item_layout);
        setText(R.id.textView, getItem(position).name);
        setCheckBox(R.id.checkBox, getItem(position).isChecked());
        setImageResource(R.id.imageView, getItem(position).image);

        return view;
    }
}

/*
 * Builds the side menu's six fixed entries from drawables and string resources and binds each one
 * into a row of the menu item layout.
 */
package com.cymemex.eboxcourier.data;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymemex.eboxcourier.R;
import com.cymemex.eboxlibrary.util.IBaseAdapter;

import java.util.List;

public class MenuAdapter extends IBaseAdapter<MenuItem> {

    public MenuAdapter(Context context) {
        super(context, (List) null);
        Resources res = context.getResources();
        // Starts below zero so that each pre-increment gives the entry its own position: home 0,
        // account 1, store 2, fetch 3, help 4, logout 5; inserting an entry shifts every later
        // number.
        int i = -1;
        list.add(new MenuItem(R.drawable.home_icon, res.getString(R.string.home), ++i));
        list.add(new MenuItem(R.drawable.account_icon, res.getString(R.string.account), ++i));
        list.add(new MenuItem(R.drawable.store_icon, res.getString(R.string.store), ++i));
        list.add(new MenuItem(R.drawable.fetch_icon, res.getString(R.string.fetch), ++i));
        list.add(new MenuItem(R.drawable.help_icon, res.getString(R.string.help), ++i));
        list.add(new MenuItem(R.drawable.logout, res.getString(R.string.logout), ++i));
    }

    /**
     * Gets the row from the base overload with the menu layout, then sets the icon and name of the
     * item at this position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = getView(position, convertView, parent, R.layout.menu_item_layout);
        MenuItem item = getItem(position);
        ((ImageView) findViewById(R.id.imageViewIcon)).setImageResource(item.icon);
        ((TextView) findViewById(R.id.text)).setText(item.name);
        return v;
    }
}

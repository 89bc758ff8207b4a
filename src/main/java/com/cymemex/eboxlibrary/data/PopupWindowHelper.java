/*
 * Shows a drop-down list of PopItems under a view and reports the chosen item. With
 * matchItemCount, names are padded to the longest name's length, so rows line up. The popup and
 * its adapter are built on the first show and reused after that, and the adapter keeps the
 * selection.
 */
package com.cymemex.eboxlibrary.data;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cymemex.eboxlibrary.R;
import com.cymemex.eboxlibrary.util.ISingleChoiseAdapter;

import java.util.Arrays;

public abstract class PopupWindowHelper<T extends PopItem> {

	private int ems;
	private T[] list;
	private Context context;
	int padddingRight;

	public PopupWindowHelper(Context context, T[] list) {
		this(context, list, true);
	}
	
	public PopupWindowHelper(Context context, T[] list, boolean matchItemCount){
		this.context = context;
		this.list = list;
		if (matchItemCount) {
			// The longest name length; for "AB" and "ABCD" it is 4.
			int ems = 0;
			for (T popItem : list) {
				if (popItem.getName().length() > ems) {
					ems = popItem.getName().length();
				}
			}
			this.ems = ems;
		}
	}

	private PopupWindow pop;

	public abstract void onItemClick(T popItem);

    public void show(View view){
        if (pop == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View contentView = inflater.inflate(R.layout.package_types_layout, null);
            final ListView listView = (ListView) contentView.findViewById(R.id.listView);
            typeAdapter = new TypeAdapter(context, this.list);
            listView.setAdapter(typeAdapter);

            int minWidth = context.getResources().getDimensionPixelOffset(R.dimen.pop_min_width);
            pop = new PopupWindow(contentView, minWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            pop.setOutsideTouchable(false);
            pop.setFocusable(true);
            pop.setBackgroundDrawable(new BitmapDrawable());
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Marks the item selected before dismissing, then calls the subclass.
                    T item = typeAdapter.getItem(position);
                    typeAdapter.selectItem(position);
                    pop.dismiss();
                    PopupWindowHelper.this.onItemClick(item);
                }
            });

            // These subtractions run only when the popup is first built, so the offset stays fixed
            // afterwards.
            padddingRight -= context.getResources().getDimensionPixelOffset(R.dimen.title_bar_icon_padding);
            padddingRight -= context.getResources().getDimensionPixelOffset(R.dimen.pop_min_width);
        }
        // The x offset is view width plus padddingRight; with width 100, icon padding 10 and
        // minimum width 200 it is -110.
        pop.showAsDropDown(view, view.getWidth() + padddingRight, 0);
    }

    public TypeAdapter typeAdapter;

    public T getSelectedItem(){
        return typeAdapter.getSelectedItem();
    }

    public class TypeAdapter extends ISingleChoiseAdapter<T> {

        public TypeAdapter(Context context, T[] list) {
            super(context, Arrays.asList(list));
            // When nothing is checked, the first item becomes checked.
            if (!hasCheckedItem()) {
                ((PopItem) getItem(0)).setChecked(true);
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = getView(position, convertView, parent, R.layout.package_type_item_layout);
            TextView textView = (TextView) view.findViewById(R.id.textView);
            String text = ((PopItem) getItem(position)).getName();
            // pad with full-width spaces so all names share the same width
            if (ems != 0)
                while (text.length() != ems) {
                    text += "　";
                }
            textView.setText(text);
            View imageViewSelected = findViewById(R.id.imageViewSelected);
            imageViewSelected.setVisibility(((PopItem) getItem(position)).isChecked() ? View.VISIBLE : View.INVISIBLE);
            return view;
        }
    }
}

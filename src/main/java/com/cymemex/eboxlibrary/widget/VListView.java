package com.cymemex.eboxlibrary.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cymemex.eboxlibrary.R;

/**
 * Vertical menu list; the XML attribute adapter names a string array whose entries become the
 * rows.
 */
public class VListView extends ListView {
    public VListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VListView);
        CharSequence[] entries = a.getTextArray(R.styleable.VListView_adapter);
        a.recycle();
        if (entries != null) {
            setAdapter(new ArrayAdapter<CharSequence>(context, android.R.layout.simple_list_item_1, entries));
        }
    }
}

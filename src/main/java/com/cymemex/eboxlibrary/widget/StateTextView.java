/*
 * A TextView that splits its initial text, or its tag, into text states and shows one of them by
 * index. Construction shows the first state.
 */
package com.cymemex.eboxlibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class StateTextView extends TextView {
    private static final String SPLIT = ",";
    String[] states;
    public StateTextView(Context context) {
        this(context, null);
    }

    public StateTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public StateTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        String text = getText().toString();
        // With empty text the states come from the tag, if set, split on commas. Otherwise a tag,
        // if present, is the separator.
        if (text.length() == 0 && getTag() != null) {
            initStates(getTag().toString(), SPLIT);
        } else {
            String tag = (String) getTag();
            if (tag == null) {
                initStates(text, SPLIT);
            } else {
                initStates(text, tag);
            }
        }
        setState(true);
    }

    public void initStates(String states) {
        initStates(states, SPLIT);
    }

    /**
     * split is a regular expression for String.split, so "On,Off" gives On and Off, and trailing
     * empty parts are dropped.
     */
    public void initStates(String states, String split) {
        this.states = states.split(split);
    }

    public void setState(boolean first) {
        setState(first ? 0 : 1);
    }

    /**
     * state must be below the number of parts, so setState(false) needs at least two.
     */
    public void setState(int state) {
        setText(states[state]);
    }

}

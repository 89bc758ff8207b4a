/*
 * Gives every EditText of the list its own watcher. Each watcher captures its field, so the single
 * afterTextChanged callback learns which field changed.
 */
package com.cymemex.eboxlibrary.util;

import android.text.Editable;
import android.widget.EditText;

import java.util.List;

/**
 * Watches every EditText of the list and reports which one changed.
 */
public abstract class TextWatcherHelper {
    public TextWatcherHelper(List<EditText> editTexts) {
        for (final EditText editText : editTexts) {
            editText.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    // This runs after every edit, including text set from code.
                    TextWatcherHelper.this.afterTextChanged(editText);
                }
            });
        }
    }

    public abstract void afterTextChanged(EditText editText);
}

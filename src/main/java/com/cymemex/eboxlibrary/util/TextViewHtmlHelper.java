/*
 * Builds an HTML string piece by piece and wraps each inserted value in a font color tag, then
 * renders the result through Html.fromHtml into one or more TextViews; calls chain from start and
 * end with setText or getHtml.
 */
package com.cymemex.eboxlibrary.util;

import android.text.Html;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TextViewHtmlHelper {
    TextView textview;
    private StringBuilder sb = new StringBuilder();
    boolean isColorId;
    TextViewHtmlHelper(TextView tv, boolean isColorId) {
        this.textview = tv;
        this.isColorId = isColorId;
    }
    public static TextViewHtmlHelper start(TextView tv) {
        return start(tv,true);
    }
    public static TextViewHtmlHelper start(TextView tv, boolean isColorId) {
        return new TextViewHtmlHelper(tv, isColorId);
    }

    public TextViewHtmlHelper appendText(String formate, int colorId, Object... data){
        String html = "<font color=\"#%06x\">%s</font>";
        // The color is filled in first while "%s" is passed back as itself, which leaves a
        // template with one slot for each value; e.g. with isColorId false, color 0xff0000 and
        // value 5 give <font color="#ff0000">5</font>.
        html = String.format(html, getColor(colorId), "%s");
        List<Object> ss = new ArrayList<Object>();
        for (Object o : data) {
            ss.add(String.format(html, o));
        }
        sb.append(String.format(formate, ss.toArray(new Object[ss.size()])));
        return this;
    }
    public void setText(TextView ... tvs) {
        if (tvs.length == 0) {
            textview.setText(Html.fromHtml(sb.toString()));
        } else {
            for (TextView tv : tvs) {
                tv.setText(Html.fromHtml(sb.toString()));
            }
        }
    }
    public String getHtml() {
        return sb.toString();
    }

    public TextViewHtmlHelper appendRichText(String formate, Object[] data, String[] flag, int... colorId) {
        String html = "<font color=\"#%06x\">%s</font>";
        List<Object> ss = new ArrayList<>();
        int i=0;
        int size = data.length;
        for (; i<size; i++) {
            // Each item gets its own format flag and color; when colorId is shorter than data the
            // last color is reused, so a single color applies to every item.
            String itemHtml = String.format(html, getColor(colorId[i < colorId.length ? i : colorId.length - 1]), flag[i]);
            ss.add(String.format(itemHtml, data[i]));
        }
        sb.append(String.format(formate, ss.toArray(new Object[ss.size()])));
        return this;
    }

    int getColor(int colorId) {
        // With isColorId true the int is a color resource id resolved through the view's context;
        // otherwise it is used as a raw color value.
        return isColorId ? textview.getContext().getResources().getColor(colorId) : colorId;
    }
}

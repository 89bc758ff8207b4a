// Stand-in for the XIntent library's com.dhy.xintent.Impload: joins items' strings with commas.
package com.dhy.xintent;

import java.util.Collection;

public class Impload {

    /** An item that gives the string it is joined by. */
    public interface Imploadable {
        String getImoploadString();
    }

    /** The items' strings joined with "," ("" for no items). */
    public static String getString(Collection<? extends Imploadable> items) {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (Imploadable item : items) {
            if (!first) {
                sb.append(',');
            }
            sb.append(item.getImoploadString());
            first = false;
        }
        return sb.toString();
    }
}

/*
 * A selectable item that has a display name.
 */
package com.cymemex.eboxlibrary.data;

import com.cymemex.eboxlibrary.util.SelectableItem;

public interface PopItem extends SelectableItem {
	String getName();
}

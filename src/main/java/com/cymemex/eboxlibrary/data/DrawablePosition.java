/*
 * The four sides at which a drawable can be placed.
 */
package com.cymemex.eboxlibrary.data;

public enum DrawablePosition {
	left, top, right, bottom
}

/*
 * Contract for objects that can report and change one enabled flag.
 */
package com.cymemex.eboxlibrary.util;

public interface EnableStatus {
	boolean isEnable();

	void setEnable(boolean enable);
}

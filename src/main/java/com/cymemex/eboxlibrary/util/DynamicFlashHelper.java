/*
 * Empty class with no fields or methods, so it adds no behavior.
 */
package com.cymemex.eboxlibrary.util;

public class DynamicFlashHelper {
}

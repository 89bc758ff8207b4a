/*
 * Empty class with no fields or methods.
 */
package com.cymemex.eboxlibrary.data;

public class DeviceInfo {
}

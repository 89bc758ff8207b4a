/*
 * Application class for the courier app; it declares nothing beyond BaseApplication.
 */
package com.cymemex.eboxcourier;

import com.cymemex.eboxlibrary.BaseApplication;

public class EboxCourierApplication extends BaseApplication {
}

/*
 * Holds the app's push-service permission name as a string constant.
 */
package com.cymemex.eboxcourier;

public final class Manifest {
    public static final class permission {
        public static final String eboxcourier = "getui.permission.GetuiService.com.cymemex.eboxcourier";
    }
}

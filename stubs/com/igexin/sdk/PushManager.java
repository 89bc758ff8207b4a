// Stand-in for the Getui push SDK's com.igexin.sdk.PushManager: there is no push service, so initialising
// registers nothing, no client id is broadcast, and no alias is bound.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
    }

    /** Nothing is bound: always false. */
    public boolean bindAlias(Context context, String alias) {
        return false;
    }
}

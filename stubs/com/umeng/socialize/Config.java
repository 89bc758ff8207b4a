// Stand-in for the Umeng share SDK's com.umeng.socialize.Config: holds the progress dialog the app hands
// over for a share; ShareAction.share() dismisses it.
package com.umeng.socialize;

import android.app.Dialog;

public class Config {
    public static Dialog dialog;
}

// Stand-in for Fresco's com.facebook.drawee.backends.pipeline.Fresco: nothing to set up, since the
// SimpleDraweeView stand-in loads its pictures itself.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {
    public static void initialize(Context context) {
    }
}

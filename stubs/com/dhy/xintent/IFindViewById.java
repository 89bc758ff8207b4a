// Stand-in for the XIntent library's com.dhy.xintent.IFindViewById: anything that can look up a view by id.
package com.dhy.xintent;

import android.view.View;

public interface IFindViewById {
    View findViewById(int id);
}

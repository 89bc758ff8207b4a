/*
 * Serializable callback that stores an image URI for a view.
 */
package com.cymemex.eboxlibrary.data;

import android.net.Uri;
import android.view.View;

import java.io.Serializable;

public interface ICaptureResult extends Serializable {
	void storeImageWithViewID(View view, Uri uri);
}

/*
 * Activity that, after the BaseActivity setup, passes itself to VersionChecker.downloadUpdateTip.
 */
package com.cymemex.eboxlibrary;

import android.os.Bundle;

public class DownloadUpdateActivity  extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		VersionChecker.downloadUpdateTip(this);
	}
}

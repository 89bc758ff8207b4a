/*
 * Screen that shows the service agreement layout under a title taken from the agreement_title
 * string resource.
 */
package com.cymemex.eboxlibrary;

import android.os.Bundle;

/**
 * 服务协议：标题栏加可滚动的协议文字（R.string.agreement）
 */
public class ServiceAgreementActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_agreement_layout);
		setTitle(getString(R.string.agreement_title));
	}
}

package com.cymemex.eboxcourier;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dhy.xintent.XCommon;
import com.cymemex.eboxcourier.data.HttpCommand;
import com.cymemex.eboxcourier.util.IBaseActivity;
import com.cymemex.eboxlibrary.AdActivity;
import com.cymemex.eboxlibrary.Helper;
import com.cymemex.eboxlibrary.SimpleWebPage;
import com.cymemex.eboxlibrary.VersionChecker;

/**
 * About the version: shows the installed version, checks for an update and opens the version
 * introduction page.
 */
public class AboutVersionActivity extends IBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_version_layout);
        XCommon.setTextWithFormat(this, R.id.textViewVersion, VersionChecker.getVersionName(context));
    }

    /**
     * 检查更新: offers the download when the version service reports a new file, otherwise says
     * the app is up to date.
     */
    public void checkVersion(View view) {
        Helper.showProgressDialog(context);
        VersionChecker.checkVersion(context, new VersionChecker.VersionCheckListener() {
            @Override
            public void onResponse(Context context, String currentVersion, String newVersion, String url) {
                Helper.dismissProgressDialog(context);
                if (VersionChecker.hasNew()) {
                    VersionChecker.downloadUpdateTip(context);
                } else {
                    Helper.showDialog(context, "当前已是最新版本");
                }
            }
        });
    }

    /**
     * 版本介绍
     */
    public void showVersionIntro(View view) {
        AdActivity.start(context, new SimpleWebPage(getString(R.string.about_version_intro), HttpCommand.aboutVersion.getUrl()));
    }
}

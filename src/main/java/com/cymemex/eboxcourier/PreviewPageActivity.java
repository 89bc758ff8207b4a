/*
 * Test screen that counts fresh creations and state restorations, keeps both counts in settings
 * keyed by view ids, and offers an image-capture button. The create count grows only when there is
 * no saved state. A restore instead raises the error count, saves it, logs an analytics event and
 * refreshes the display. Image-capture state is saved and restored along with the activity.
 */
package com.cymemex.eboxcourier;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.avos.avoscloud.AVAnalytics;
import com.dhy.xintent.XCommon;
import com.cymemex.eboxcourier.util.IBaseActivity;
import com.cymemex.eboxlibrary.Helper;
import com.cymemex.eboxlibrary.base.ImageCaptureStarter;
import com.cymemex.eboxlibrary.util.ImageCapture;

public class PreviewPageActivity extends IBaseActivity {
    int onCreateCount, errorCount;
    ImageCaptureStarter imageCaptureStarter = new ImageCaptureStarter(this) ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview_layout);
        // Stored counts default to "0"; a non-numeric stored value makes parseInt throw.
        onCreateCount = Integer.parseInt(Helper.getSettings(this, R.id.textViewCreateCount, "0"));
        errorCount = Integer.parseInt(Helper.getSettings(this, R.id.textViewErrorCount, "0"));
        // Example: a first launch reads 0 and stores 1. A recreation with saved state keeps 1 and
        // leaves the counting to onRestoreInstanceState.
        if (savedInstanceState == null) {
            onCreateCount++;
            XCommon.setTextWithFormat(this, R.id.textViewErrorCount, errorCount);
            Helper.updateSettings(this, R.id.textViewCreateCount, String.valueOf(onCreateCount));
        }
        XCommon.setTextWithFormat(this, R.id.textViewCreateCount, onCreateCount);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Writes the error count back on every destroy.
        Helper.updateSettings(this, R.id.textViewErrorCount, String.valueOf(errorCount));
    }

    public void test(View view) {
        ImageCapture.capture(imageCaptureStarter, view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ImageCapture.onActivityResult(imageCaptureStarter, requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Capture state is put into the bundle before super, so it is saved with the rest of the
        // state.
        imageCaptureStarter.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        imageCaptureStarter.onRestoreInstanceState(savedInstanceState);
        Helper.updateSettings(this, R.id.textViewErrorCount, String.valueOf(++errorCount));
        System.out.println("=============== onRestoreInstanceState ===============");
        AVAnalytics.onEvent(this,"onRestoreInstanceState",PreviewPageActivity.class.getSimpleName());
        XCommon.setTextWithFormat(this, R.id.textViewErrorCount, errorCount);
    }
}

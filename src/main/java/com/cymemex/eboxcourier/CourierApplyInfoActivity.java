/*
 * Shows the courier application-info screen. From editApplyInfo it asks the user to confirm, and
 * on confirmation it opens CommitIdCardActivity so the submitted details can be changed, then
 * closes itself.
 */
package com.cymemex.eboxcourier;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.dhy.xintent.XIntent;
import com.cymemex.eboxcourier.util.IBaseActivity;
import com.cymemex.eboxlibrary.CommonBase;

public class CourierApplyInfoActivity extends IBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.courier_apply_info_layout);
    }

    public void editApplyInfo(View v) {
        CommonBase.showDecisionDialog(context, "审核期间快递员账号暂停使用\n请等待审核通过后方可使用", "取消", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The dialog is dismissed for either button, but only the positive button leads
                // on. Finishing here means the user does not come back to this screen from the
                // edit screen.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // 跳到修改注册信息
                    startActivity(new XIntent(context, CommitIdCardActivity.class, true));
                    finish();
                }
            }
        });
    }
}

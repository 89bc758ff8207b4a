/*
 * Top-up screen: the courier picks a preset amount or types one, sees the red-envelope bonus for
 * it, and pays by Alipay, WeChat Pay or card key. The pay method is taken from the position of the
 * checked radio button. initMoney wires every TextView under rootLayout to onClick, which
 * highlights the chosen view, keeps it as rootLayout's tag and parses its text into rechargeMoney.
 * rechargeMoney enables commit and triggers the red-envelope lookup. commit sends the request that
 * matches the pay method, and the response hands off to the matching payment helper. Alipay
 * results come back through handler, and the static exit flag makes onResume close the screen.
 */
package com.cymemex.eboxcourier;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dhy.xintent.XCommon;
import com.cymemex.eboxcourier.data.HttpCommand;
import com.cymemex.eboxcourier.data.RechargeResponse;
import com.cymemex.eboxcourier.util.IBaseActivity;
import com.cymemex.eboxlibrary.Helper;
import com.cymemex.eboxlibrary.alipay.AlipayHelper;
import com.cymemex.eboxlibrary.data.OnNewResponseListener;
import com.cymemex.eboxlibrary.data.OnResponseListener;
import com.cymemex.eboxlibrary.data.ResponsePacket;
import com.cymemex.eboxlibrary.util.SimpleTextWatcher;
import com.cymemex.eboxlibrary.wxapi.WechatPayHelper;

import java.util.Map;

public class RechargeActivity extends IBaseActivity implements View.OnClickListener {
    private EditText input;
    TextView redEnvelope;
    View commit, progress;
    /**
     * The last parsed amount, or 0 when no valid amount is set. It drives both the commit button
     * and commit().
     */
    private float rechargeMoney;
    /**
     * Its tag holds the amount view that is currently highlighted, and null before the first
     * click.
     */
    ViewGroup rootLayout;
    RadioGroup payType;
    RechargeResponse rechargeResponse;
    AlipayHelper alipayHelper;
    WechatPayHelper wechatPayHelper;
    /**
     * Static, so it is shared by every instance. This class only reads it: onResume finishes the
     * screen while it is true.
     */
    public static boolean exit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        progress = findViewById(R.id.progressBar, true);
        init();
    }


    private void init() {
        redEnvelope = (TextView) findViewById(R.id.textViewRedEnvelope);
        commit = findViewById(R.id.buttonCommit);
        // The button stays disabled until some amount parses to a value above zero.
        commit.setEnabled(false);
        rootLayout = (ViewGroup) findViewById(R.id.rootLayout);
        // initMoney must run before the lookups below, because it is what assigns input.
        initMoney(rootLayout);
        // The layout needs a view tagged "default". Clicking it goes through onClick, so it is
        // highlighted and, if its text parses, commit is enabled and the bonus is fetched at once.
        TextView selected = (TextView) rootLayout.findViewWithTag("default");
        selected.performClick();
        // Typed text is parsed on each change in the same way as a clicked preset.
        input.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                checkCommitEnable(input.getText().toString());
            }
        });

        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
                boolean handled = false;
                //点击提交按钮
                if (EditorInfo.IME_ACTION_DONE == actionId) {
                    Helper.setInputMethod(RechargeActivity.this);
                    // Reporting DONE as handled stops the editor's default action once the Helper
                    // input-method call has run.
                    handled = true;
                }
                return handled;
            }
        });
        payType = (RadioGroup) findViewById(R.id.payType);
        payType.clearCheck();
        // Clearing first and then checking child 0 makes Alipay, code 0, the starting pay method.
        payType.check(payType.getChildAt(0).getId());
        Helper.setInputMethod(this);
    }

    /**
     * The pay code is the index of the checked button among payType's children: 0 is Alipay, 1 is
     * WeChat Pay, and any other index is the card path.
     */
    int getPayTypeCode() {
        View view = payType.findViewById(payType.getCheckedRadioButtonId());
        return payType.indexOfChild(view);
    }

    /**
     * Walks the tree depth-first. Every TextView subclass, EditText included, gets the shared id
     * textViewMoney and this click listener, so onClick treats them all as amount choices.
     */
    void initMoney(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View kid = viewGroup.getChildAt(i);
            if (kid instanceof TextView) {
                kid.setId(R.id.textViewMoney);
                kid.setOnClickListener(this);
                if (kid instanceof EditText) {
                    // If there are several EditTexts, the last one visited becomes input.
                    input = (EditText) kid;
                }
            } else if (kid instanceof ViewGroup) {
                initMoney((ViewGroup) kid);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textViewMoney:
                View lastView = (View) rootLayout.getTag();
                // Clicking the view that is already selected does nothing, so the bonus is not
                // fetched again.
                if (!view.equals(lastView)) {
                    if (lastView != null)
                        lastView.setBackgroundResource(R.drawable.selector_main_button_rectangle);
                    view.setBackgroundResource(R.drawable.select_recharge_box_bg);
                    rootLayout.setTag(view);
                    TextView textView = (TextView) view;
                    checkCommitEnable(textView.getText().toString());
                }
                break;
        }
    }

    /**
     * A trailing 元 is stripped before parsing. "100元" gives 100.0, enables commit and fetches the
     * bonus. "" or "abc" gives 0 and "-5" gives -5.0; both leave commit disabled and send no
     * request.
     */
    void checkCommitEnable(String money) {
        try {
            if (money.endsWith("元"))
                money = money.substring(0, money.length() - 1);
            rechargeMoney = Float.parseFloat(money);
        } catch (Exception e) {
            rechargeMoney = 0;
        }
        commit.setEnabled(rechargeMoney > 0);
        if (rechargeMoney > 0) {
            fetchRedEnvelope(rechargeMoney);
        }
    }

    public void commit(View view) {
        // This fallback runs only when rechargeMoney is 0. It re-reads input with an integer
        // parse, so "30" becomes 30, while "12.5" fails and leads to the toast.
        if (rechargeMoney == 0) {
            try {
                String money = input.getText().toString();
                if (money.endsWith("元"))
                    money = money.substring(0, money.length() - 1);
                rechargeMoney = Integer.parseInt(money);
            } catch (Exception e) {
                rechargeMoney = 0;
            }
        }
        if (rechargeMoney == 0) {
            Toast.makeText(context, "请输入充值金额", Toast.LENGTH_SHORT).show();
            return;
        }
        // typeCode is final so the response callback can pick the same branch that built the
        // request.
        final int typeCode = getPayTypeCode();
        HttpCommand command;
        Map<String, String> data;
        // Beyond index 1 the card key typed in editTextCardKey is sent instead of the amount.
        switch (typeCode) {
            case 0:
                command = HttpCommand.alipay;
                data = keyValueMap("money", rechargeMoney);
                break;
            case 1:
                command = HttpCommand.wxPay;
                data = keyValueMap("money", rechargeMoney);
                break;
            default:
                command = HttpCommand.cardRecharge;
                data = keyValueMap("card_key", findViewById(R.id.editTextCardKey));
                break;
        }
        sendRequest(command, new OnResponseListener(context) {
            @Override
            public boolean onResponse(ResponsePacket packet, Dialog dialog) {
                // This has to be stored before the Alipay helper runs, because its overrides read
                // this field when they are called.
                rechargeResponse = Helper.parseResponse(packet, RechargeResponse.class);
                switch (typeCode) {
                    case 0:// 支付宝
                        // The helper is made once and reused. Its getters read rechargeResponse at
                        // call time, so each payment uses the latest trade_no and notify_url.
                        if (alipayHelper == null) {
                            alipayHelper = new AlipayHelper(RechargeActivity.this, "投递费") {
                                @Override
                                public String getOutTradeNo() {
                                    return rechargeResponse.trade_no;
                                }

                                @Override
                                public String getNotifyUrl() {
                                    return rechargeResponse.notify_url;
                                }

                            };
                        }
                        try {
                            // The Alipay outcome arrives later as a message to handler.
                            alipayHelper.alipayRecharge(handler, rechargeResponse.money);
                        } catch (Exception e) {
                            Helper.showDialog(context, "alipay error!");
                            e.printStackTrace();
                        }

                        dialog.dismiss();
                        break;
                    case 1:// 微信支付
                        if (wechatPayHelper == null)
                            wechatPayHelper = new WechatPayHelper(context);
                        // When WeChat Pay accepts the request, the progress dialog is left open;
                        // onResume dismisses it through Helper.dismissProgressDialog when the user
                        // returns.
                        boolean isPaySupported = wechatPayHelper.sendPayReq(rechargeResponse.prepay_id);
                        if (!isPaySupported) {
                            dialog.dismiss();
                        }

                        break;
                    default:
                        // Card top-up: a success dialog is shown, and dismissing it closes this
                        // screen.
                        Dialog d = Helper.showDialog(context, "充值成功");
                        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                RechargeActivity.this.finish();
                            }
                        });
                        dialog.dismiss();
                        break;
                }
                return true;
            }
        }, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears any progress dialog left from the WeChat branch, then honours the exit flag.
        Helper.dismissProgressDialog(context);
        if (exit) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a helper that was actually created is unregistered.
        if (wechatPayHelper != null)
            wechatPayHelper.unregisterApp();
    }

    /**
     * Made on the thread that builds the activity and fed by alipayRecharge. alipayHelper is
     * assigned before alipayRecharge can be called, so it is set when a message arrives. ok closes
     * the screen; waiting and every other result only show a dialog.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String message;
            switch (alipayHelper.getPayResult(msg)) {
                case ok:
                    finish();
                    break;
                case waiting:
                    message = "充值完成，等待确认充值结果";
                    Helper.showDialog(context, message);
                    break;
                default:
                    message = "充值失败";
                    Helper.showDialog(context, message);
                    break;
            }
        }
    };

    /**
     * Asks the server for the red-envelope bonus for this amount and writes it into redEnvelope,
     * with the progress view handed to the listener. A new request goes out on every change that
     * yields an amount above zero.
     */
    void fetchRedEnvelope(float recharge_money) {
        sendRequest(HttpCommand.redEnvelope, new OnNewResponseListener(context, progress) {
            @Override
            public void onSuccess(ResponsePacket packet) {
                Map<String, Object> map = Helper.parse2map(packet);
                // The value is read from its string form, so both numeric and text JSON values
                // parse.
                float red = Float.parseFloat(map.get("red_envelope").toString());
                XCommon.setTextWithFormat(redEnvelope, red);
            }
        }, "recharge_money", recharge_money);
    }
}

/*
 * Lets the user choose a recharge amount, either by tapping a preset text view or by typing one.
 * init marks the view tagged "default" as the current selection. It then walks the layout, giving
 * every TextView the same id and this click listener, and keeps the EditText as input. onClick
 * moves the highlight and parses the tapped amount. commit falls back to the typed amount when
 * none was picked, warns when the amount is still 0, and otherwise reads the chosen pay type.
 */
package com.cymemex.eboxcourier.company;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.cymemex.eboxcourier.R;
import com.cymemex.eboxcourier.util.IBaseActivity;

public class RechargeActivity extends IBaseActivity implements View.OnClickListener{
	ViewGroup rootLayout;
	private RechargeActivity context;
	RadioGroup payType;
	private EditText input;
	/**
	 * The last preset amount tapped; 0 when none has been tapped or its text did not parse.
	 */
	private int rechargeMoney;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		context=this;
		init();
	}
	
	private void init() {
		rootLayout = (ViewGroup) findViewById(R.id.rootLayout);
		// The root's tag holds the highlighted view, starting with the child tagged "default"
		// (null if there is none).
		rootLayout.setTag(rootLayout.findViewWithTag("default"));
		initMoney(rootLayout);
		payType = (RadioGroup) findViewById(R.id.payType);
		payType.clearCheck();
		// The first pay option starts out checked.
		payType.check(payType.getChildAt(0).getId());
	}
	
	int getPayTypeCode() {
		// Index of the checked button among payType's children, so the second option gives 1.
		return payType.indexOfChild(payType.findViewById(payType.getCheckedRadioButtonId()));
	}
	
	
	void initMoney(ViewGroup viewGroup) {
		View kid;
		// Recursive walk: every TextView, EditText included, shares one id and listener; other
		// ViewGroups are descended, and the last EditText found becomes input.
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			kid = viewGroup.getChildAt(i);
			if (kid instanceof TextView) {				
				kid.setId(R.id.textViewMoney);
				kid.setOnClickListener(this);
				if (kid instanceof EditText)
					input=(EditText) kid;
			} else if (kid instanceof ViewGroup)
				initMoney((ViewGroup) kid);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textViewMoney:
			View lastView = (View) rootLayout.getTag();
			// Tapping the already highlighted view changes nothing.
			if (!v.equals(lastView)) {
				if (lastView != null)
					lastView.setBackgroundResource(R.drawable.selector_main_button_rectangle);
				v.setBackgroundResource(R.drawable.select_recharge_box_bg);
				rootLayout.setTag(v);
				
					TextView textView = (TextView) v;
					String money = textView.getText().toString();
					try {
						if (money.endsWith("元")) {
							// "50元" loses its suffix and parses to 50, while text such as "abc"
							// falls to the catch and gives 0.
							money = money.substring(0, money.length() - 1);
						}
						rechargeMoney = Integer.parseInt(money);
					} catch (Exception e) {
						rechargeMoney = 0;
					}
					//显示充值金额
					Toast.makeText(context, rechargeMoney+"", Toast.LENGTH_SHORT).show();
			}
			break;
		}

	}
	
	/**
	 * 读取充值金额，未选择时取输入框的金额
	 */
	public void commit(View view) {
		// 0 means no amount was picked, so the typed amount is read instead, each time anew.
		int amount = rechargeMoney;
		// Works on a local copy, so rechargeMoney keeps the tapped value between calls.
		if(amount==0){
			try {
				String money = input.getText().toString();
				if (money.endsWith("元")) {
					money = money.substring(0, money.length() - 1);
				}
				amount = Integer.parseInt(money);
			} catch (Exception e) {
				amount = 0;
			}
		}
	
		if(amount==0){
			Toast.makeText(context, "请输入充值金额", Toast.LENGTH_SHORT).show();
		}else{
			getPayTypeCode();
		}
	}

}

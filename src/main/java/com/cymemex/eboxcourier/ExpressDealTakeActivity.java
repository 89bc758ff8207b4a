/*
 * Lets a courier pick one pending pickup package at a terminal and either accept it with a weight
 * or refuse it with a reason. onCreate reads the provider info, and init wires the buttons and
 * loads the list into a single-choice adapter that holds the selection. checkCommitEnable enables
 * both buttons only when that adapter exists and has a checked item. Accepting goes through
 * showInputWeightDialog, whose callback passes the weight to selectDealSend; refusing goes through
 * selectRefuseReason to selectRefuseSend. Both requests send the selected item's fields with the
 * terminal's provider id.
 */
package com.cymemex.eboxcourier;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dhy.xintent.XCommon;
import com.dhy.xintent.XIntent;
import com.cymemex.eboxcourier.data.HttpCommand;
import com.cymemex.eboxcourier.data.UnfetchPackage;
import com.cymemex.eboxcourier.util.IBaseActivity;
import com.cymemex.eboxlibrary.CommonBase;
import com.cymemex.eboxlibrary.Helper;
import com.cymemex.eboxlibrary.base.Callback;
import com.cymemex.eboxlibrary.data.ISimpleProviderInfo;
import com.cymemex.eboxlibrary.data.OnResponseListener;
import com.cymemex.eboxlibrary.data.ResponsePacket;
import com.cymemex.eboxlibrary.util.ISingleChoiseAdapter;
import com.cymemex.eboxlibrary.util.SimpleTextWatcher;

import java.util.List;

public class ExpressDealTakeActivity extends IBaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
 
	private ListView listview;
	private MyAdapter adapter;
    private List<UnfetchPackage> list;
	private Button confirmBt,refuseBt;
	private ISimpleProviderInfo providerInfo;
	
	private final int EXPRESS_DEAL_TAKE_CODE=104;
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_express_deal_take);
            providerInfo=XIntent.readSerializableExtra(this, ISimpleProviderInfo.class);
	        init();
	 }
	
	 private void init() {
		listview = (ListView)findViewById(R.id.express_deal_take_listview);
		listview.setOnItemClickListener(this);
		findViewById(R.id.express_deal_take_scan_iv).setOnClickListener(this);
		confirmBt=(Button) findViewById(R.id.express_deal_take_submit_bt);
		refuseBt=(Button) findViewById(R.id.express_deal_take_refuse_bt);
		confirmBt.setOnClickListener(this);
		refuseBt.setOnClickListener(this);
		
		// The adapter is still null here, so both buttons start disabled until an item is
		// selected.
		checkCommitEnable();
		
		API_PrecollectListGet();
	}
	 
	 @Override
	    public void onClick(View v) {
	        switch (v.getId()) {
	            case R.id.express_deal_take_scan_iv:
	                if (list!=null&&!list.isEmpty()) {
						CourierScanActivity.confirmFetchList(this, EXPRESS_DEAL_TAKE_CODE, list);
					}
	                break;
	            case R.id.express_deal_take_refuse_bt:
		                selectRefuseReason();
		                break;
	            case R.id.express_deal_take_submit_bt:
                       // A weight of 0 leaves the field empty and false hides the package-number
                       // field. results[0] is the weight; the package number in results[1] is not
                       // used here.
                       showInputWeightDialog( v, 0, false, new Callback() {
						@Override
						public void onCallback(Object... results) {
							selectDealSend((float)results[0]);
						}
					});
	                break;
	        }
	    }
	 
	 /**
	  * Bottom-sheet dialog for entering a weight and optionally a package number. Its text watcher
	  * enables commit only when the weight parses to a value above 0 and, if the number field is
	  * shown, Helper.isEmpty(6, number) is false. Example: "0" or unparseable text gives disabled,
	  * and "1.5" gives enabled. Commit passes (weight, packageNumber) to the callback.
	  */
	 public static void showInputWeightDialog(@NonNull View view, float weightKg, boolean showPackageNumber,final Callback callback){
		 final Dialog dialog= CommonBase.showDialog(view.getContext(),R.layout.weight_input_dialog);
		 Helper.bottomDialog(dialog);
         final EditText weight=(EditText)dialog.findViewById(R.id.editText);
         if (weightKg>0)
        	 weight.setText(String.valueOf(weightKg));
         final EditText number=(EditText)dialog.findViewById(R.id.editTextPackageNumber);
         Helper.show(number, showPackageNumber);
         final View commit=dialog.findViewById(R.id.buttonCommit);
		 com.cymemex.eboxlibrary.Helper.addTextChangedListener(new SimpleTextWatcher() {
			 @Override
			 public void afterTextChanged(Editable s) {
				 boolean enable = false;
				 try {
					 if (Float.parseFloat(weight.getText().toString()) > 0) {
						 enable = true;
					 } else
						 enable = false;
				 } catch (Exception e) {
				 }
				 if (showPackageNumber) {
					 if (enable && !Helper.isEmpty(6, number)) {
						 enable = true;
					 } else
						 enable = false;
				 }
				 commit.setEnabled(enable);
			 }
		 }, weight, number);
		 commit.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 dialog.dismiss();
				 // Parsed again on commit; the watcher enables the button only for text that
				 // parsed to a positive value.
				 float weightValue = Float.parseFloat(weight.getText().toString());
				 String packageNumber = number.getText().toString();
				 callback.onCallback(weightValue, packageNumber);
			 }
		 });
         Helper.setInputMethodEnable(dialog);
	 }

	/**
	 * The first reason is preselected, so a reason is always checked when commit is pressed. Its
	 * label text is sent as the refusal reason, and touching outside does not close the dialog.
	 */
	private void selectRefuseReason(){
        final Dialog dialog= CommonBase.showDialog(context, R.layout.popwindow_express_deal_take,true);
        dialog.setCanceledOnTouchOutside(false);

        final RadioGroup reasons=(RadioGroup)dialog.findViewById(R.id.rejectionReasons);
        reasons.check(reasons.getChildAt(0).getId());
        dialog.findViewById(R.id.buttonCommit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                TextView reason=(TextView)reasons.findViewById(reasons.getCheckedRadioButtonId());
                selectRefuseSend(reason.getText().toString());
            }
        });
    }

    /**
     * Sends the selected item's package_id under "sendpackage_ids" with the entered weight. On
     * success it only shows a message; the list is not reloaded.
     */
    private void selectDealSend(float weight) {
		sendRequest(HttpCommand.tookPackage, new OnResponseListener(context) {
			
			@Override
			public boolean onResponse(ResponsePacket packet,
					Dialog progressDialog) {
				Helper.showDialog(context, "你已成功揽收选中快件");
				return false;
			}
		},"terminal_id",providerInfo.getProviderId()
		 ,"sendpackage_ids",adapter.getSelectedItem().package_id
		 ,"weight",weight);
	}
    
    /**
     * The refusal sends the selected item's label under the "label" key.
     */
    private void selectRefuseSend(String reason) {
		sendRequest(HttpCommand.refuse, new OnResponseListener(context) {
			
			@Override
			public boolean onResponse(ResponsePacket packet,
					Dialog progressDialog) {
				Helper.showDialog(context,  "你已成功拒绝揽收选中快件");
				return false;
			}
		},"terminal_id",providerInfo.getProviderId()
		 , "label",adapter.getSelectedItem().label
		 , "reason",reason);
		
	}
    
    
    
    /**
     * Replaces the list and builds a new adapter over it. Button states are not rechecked here, so
     * they stay disabled until an item is tapped.
     */
    private void API_PrecollectListGet() {
		sendRequest(HttpCommand.expressTake, new OnResponseListener(context) {
			
			@Override
			public boolean onResponse(ResponsePacket packet,
					Dialog progressDialog) {
				list= Helper.parseResponse(packet, UnfetchPackage.Data.class).list;
				adapter = new MyAdapter(context, list);
		    	listview.setAdapter(adapter);
				return false;
			}
		},"terminal_id",providerInfo.getProviderId());
	}
	
	/**
	 * Single-choice adapter whose rows show the package's city name and label, with the checkbox
	 * reflecting its checked flag.
	 */
	class MyAdapter extends ISingleChoiseAdapter<UnfetchPackage>{
		public MyAdapter(Context context,List<UnfetchPackage>list) {
			super(context,list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view=getView(position, convertView, parent, R.layout.unfetch_package_item_layout);
			UnfetchPackage item = getItem(position);
			XCommon.setTextWithFormat(view,R.id.textViewAddress,item.city_name);
			XCommon.setTextWithFormat(view,R.id.textViewCode,item.label);
			setCheckBox(R.id.checkBox,item.isChecked());
			return view;
		}
	}

	public void showEboxInfo(View view) {
		// Opens the provider details for this screen's terminal, passing false as the flag.
		ProviderInfoActivity.show(context, providerInfo.getProviderId(),false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
        // Makes the tapped row the selection, then rechecks the buttons against the new state.
        adapter.selectItem(listview,position);
        checkCommitEnable();
	}

	/**
	 * Each index checked in the scan result is applied through selectItem(i, false) on the
	 * displayed list, assuming the same order. The list is then redrawn and the buttons rechecked.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case EXPRESS_DEAL_TAKE_CODE:
			if (resultCode==RESULT_OK) {
				List<UnfetchPackage> tempList=(List<UnfetchPackage>)XIntent.readSerializableExtra(data, 0);
				for (int i=0;i<tempList.size();++i){
					if (tempList.get(i).isChecked()){
						adapter.selectItem(i, false);
					}
				}
				adapter.notifyDataSetChanged();
				checkCommitEnable();
			}
			break;
		}
	}

    private void checkCommitEnable(){
        boolean enable=adapter!=null&&adapter.hasCheckedItem();
        confirmBt.setEnabled(enable);
        refuseBt.setEnabled(enable);
    }
}

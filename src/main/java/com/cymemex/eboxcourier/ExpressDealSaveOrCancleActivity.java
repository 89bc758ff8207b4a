/*
 * Lets a courier review the packages a terminal expects them to store (mode 2) or withdraw (any
 * other mode), tick some, and submit them. The static start fetches the terminal's provider info
 * and launches the screen with it and the mode; onCreate reads both back, and init picks which
 * list to load and which labels to show. The fetched list is shared by the adapter, the select-all
 * box, the scan-result handler and updateInterface. updateInterface recomputes the "checked/total"
 * title and the submit button state after every change to the check flags. After a successful
 * submit the checked items are removed and a dialog offers to leave or continue.
 */
package com.cymemex.eboxcourier;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dhy.xintent.Impload;
import com.dhy.xintent.XCommon;
import com.dhy.xintent.XIntent;
import com.cymemex.eboxcourier.data.ConfirmStorePackage;
import com.cymemex.eboxcourier.data.HttpCommand;
import com.cymemex.eboxcourier.data.ProviderInfo;
import com.cymemex.eboxcourier.util.IBaseActivity;
import com.cymemex.eboxlibrary.CommonBase;
import com.cymemex.eboxlibrary.Helper;
import com.cymemex.eboxlibrary.data.OnResponseListener;
import com.cymemex.eboxlibrary.data.ResponsePacket;
import com.cymemex.eboxlibrary.util.IBaseAdapter;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExpressDealSaveOrCancleActivity extends IBaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

	private TextView titleTv;
	private Button bt;
	private MyAdaper adapter;
    private List<ConfirmStorePackage> list;
	private ListView listview;
	public ProviderInfo providerInfo;
	private int eventType;
	
	private final int EXPRESS_DEAL_SAVE_CODE=103;
	/**
	 * Requests provider info with the terminal id under "id", stores that id on the parsed object,
	 * and opens the screen in mode 2 when toStore is true or mode 4 otherwise.
	 */
	public static void start(final Context context, final String terminal_id,boolean toStore){
		sendRequest(context, HttpCommand.providerInfo, new OnResponseListener(context) {
			
			@Override
			public boolean onResponse(ResponsePacket packet,
					Dialog progressDialog) {
				ProviderInfo providerInfo= Helper.parseResponse(packet, ProviderInfo.class);
				providerInfo.setTerminalId(terminal_id);
				// The extras are read back by type in onCreate: the ProviderInfo object and the
				// Integer mode.
				XIntent.startActivity(context, ExpressDealSaveOrCancleActivity.class, providerInfo,toStore?2:4);
				return false;
			}
		},"id",terminal_id);
	}
	
    public static final String KEY_EVENT_TYPE="scanType";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_deal_save);
        context=this;
        providerInfo= XIntent.readSerializableExtra(this, ProviderInfo.class);
        // Falls back to 2 when the mode extra is absent, so a launch without it opens in store
        // mode.
        eventType=XIntent.readSerializableExtra(this, Integer.class,2);
        
        init();
        
	}
	
	 private void init() {
		 titleTv = (TextView)findViewById(R.id.express_deal_save_title_tv);
		 TextView desTv = (TextView)findViewById(R.id.express_deal_save_des_tv);
		 listview = (ListView)findViewById(R.id.express_deal_save_listview);
		 findViewById(R.id.express_deal_save_scan_iv).setOnClickListener(this);
		 bt=(Button) findViewById(R.id.express_deal_save_submit_bt);
		 bt.setOnClickListener(this);
		 bt.setEnabled(false);   //开始不可用，选中某项时开启
		 listview.setOnItemClickListener(this);
		 
		 // The list arrives asynchronously, so the title shows 0/0 until the response handler
		 // fills in the total.
		 if (eventType==2) {
			 titleTv.setText("存入0/0");
			 desTv.setText("这是需要您存入在该投递点的快件");
			 bt.setText("存入");
			 API_PrestoreListGet();
		 } else {
			 titleTv.setText("撤回0/0");
			 desTv.setText("这是需要您从该投递点撤回的快件");
			 bt.setText("撤回");
			 API_PrereCallListGet();
		 }
		 
		 selectAll=(CheckBox)findViewById(R.id.checkBoxSelectAll);
		 // Applies the box's new state to every item at once; it returns early before the list has
		 // loaded, which also avoids touching the adapter while it is still null.
		 selectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		            @Override
		            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		                if(list==null||list.isEmpty()){
		                    return;
		                }
		                for (ConfirmStorePackage item:list){
		                    item.setChecked(isChecked);
		                }
		                adapter.notifyDataSetChanged();
		                updateInterface();
		            }
		        });
		 
	}
	
	CheckBox selectAll;
	 @Override
	    public void onClick(View v) {
	        switch (v.getId()) {
	            case R.id.express_deal_save_scan_iv:
	                // Scanning is offered only once there are packages; the scan screen's result
	                // comes back through onActivityResult under request code 103.
	                if(list!=null&&!list.isEmpty()) {
	                    CourierScanActivity.confirmStoreList(this, EXPRESS_DEAL_SAVE_CODE, list);
	                }
	                break;
	            case R.id.express_deal_save_submit_bt:
	                dealSelectEvent();
	                break;
	        }
	    }

	 /**
	  * Collects the checked items in list order and hands them to Impload.getString for the
	  * package_ids parameter. Nothing happens if the list has not loaded yet.
	  */
	 private void dealSelectEvent(){
		 if (list!=null) {
			     List<ConfirmStorePackage> checked=new ArrayList<>();
		         for (ConfirmStorePackage p:list){
		        	 if (p.isChecked())
		        		 checked.add(p);
		         }
				String package_ids=Impload.getString(checked);
				Log.i("TAG", package_ids);
				if (eventType==2) {
					API_PrestoreListDealSend(package_ids);
				}else {
					API_PreCancleListDealSend(package_ids);
				}
			}
	 }
	 
	 /**
	  * Sends the provider id under "terminal_id" with the joined ids. On success it dismisses the
	  * progress dialog itself, shows the finish dialog, then drops the handled items from the
	  * list.
	  */
	 private void API_PreCancleListDealSend(String package_ids) {
		 HashMap<String, String>map=new HashMap<String, String>();
			map.put("terminal_id", providerInfo.getProviderId());
			map.put("package_ids", package_ids);
			sendRequest(HttpCommand.recall, new OnResponseListener(context) {
				
				@Override
				public boolean onResponse(ResponsePacket packet,
						Dialog progressDialog) {
					progressDialog.dismiss();
					 showFinishDialog("你已成功撤回选中快件"
							,"返回店铺"
							,"继续撤回");
                    removeHandledPackage();
					return true;
				}
			}, map);
	}
	 
     /**
      * Removes every checked item in place. Example: flags [T,T,F]: index 0 is removed twice,
      * leaving [F], then i moves to 1 and the loop ends. The refresh afterwards shows 0/1 and
      * disables the submit button.
      */
     void removeHandledPackage(){
        // the index only advances when the current item was kept
        for (int i=0;i<list.size();){
			 if(list.get(i).isChecked()){
                 list.remove(i);
             }else
                 ++i;
		 }
		 adapter.notifyDataSetChanged();
		 updateInterface();
	 }
	 private void API_PrestoreListDealSend(String package_ids) {
		HashMap<String, String>map=new HashMap<String, String>();
		map.put("terminal_id", providerInfo.getProviderId());
		map.put("package_ids", package_ids);
		sendRequest(HttpCommand.deliver, new OnResponseListener(context) {
			
			@Override
			public boolean onResponse(ResponsePacket packet,
					Dialog progressDialog) {
				progressDialog.dismiss();
				 showFinishDialog("你已成功存入选中快件"
						,"返回店铺"
						,"继续存入");
                removeHandledPackage();
				return true;
			}
		}, map);
	}
	    /**
	     * Replaces the list with the withdrawal candidates. A new adapter is built only for a
	     * non-null list; otherwise the adapter stays null and the title stays 0/0.
	     */
	    private void API_PrereCallListGet() {
			sendRequest(HttpCommand.expressCancle, new OnResponseListener(context) {
				
				@Override
				public boolean onResponse(ResponsePacket packet,
						Dialog progressDialog) {
					list=Helper.parseResponse(packet, ConfirmStorePackage.Data.class).list;
					if (list!=null) {
						// The adapter wraps this same list instance, so later check-flag changes
						// and removals show up after notifyDataSetChanged.
						adapter = new MyAdaper(context, list);
				    	listview.setAdapter(adapter);
				    	titleTv.setText(String.format("撤回0/%d",list.size()));
					} else {
						titleTv.setText("撤回0/0");
					}
					return false;
				}
			},"terminal_id",providerInfo.getProviderId());
		}

	    /**
	     * Same as the withdrawal loader, but for packages to store, with the store title.
	     */
	    private void API_PrestoreListGet() {
			sendRequest(HttpCommand.expressSave, new OnResponseListener(context) {
				
				@Override
				public boolean onResponse(ResponsePacket packet,
						Dialog progressDialog) {
					list=Helper.parseResponse(packet, ConfirmStorePackage.Data.class).list;
					if (list!=null) {
						adapter = new MyAdaper(context, list);
				    	listview.setAdapter(adapter);
				    	titleTv.setText(String.format("存入0/%d",list.size()));
					} else {
						titleTv.setText("存入0/0");
					}
					return false;
				}
			},"terminal_id",providerInfo.getProviderId());
		}
	 /**
	  * List adapter whose rows show a package's customer id, pickup phone and tracking number,
	  * with a checkbox mirroring the item's checked flag.
	  */
	 class MyAdaper extends IBaseAdapter<ConfirmStorePackage> {

		public MyAdaper(Context context,List<ConfirmStorePackage>list) {
			super(context,list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view=getView(position, convertView, parent, R.layout.item_express_deal_save);
			// The holder is stored as a tag keyed by the row view's own id and created once per
			// row view, then refilled for each position.
			ViewHolder holder=(ViewHolder)view.getTag(view.getId());
			if (holder==null) {
				holder=new ViewHolder();
				view.setTag(view.getId(), holder);
			}
			holder.updateView(list.get(position));
			return view;
		}
		
		 /**
		  * Flips the item's flag, then refreshes only the visible row whose tag equals the
		  * position. If no such row is found, the whole list is redrawn instead.
		  */
		 public void toggleCheckStatus(int position){
			 ConfirmStorePackage item = getItem(position);
			 item.setChecked(!item.isChecked());
			 View convertView=listview.findViewWithTag(position);
			 if (convertView!=null) {
				 ViewHolder holder=(ViewHolder)convertView.getTag(convertView.getId());
				 holder.updateView(item);
			 }else
				 notifyDataSetChanged();
		 }
		
		class ViewHolder{
			/**
			 * The holder's views are looked up in these field initializers when the holder is
			 * constructed.
			 */
			TextView num=(TextView)  findViewById(R.id.textViewCustomNum);
			TextView phone=(TextView)  findViewById(R.id.textViewPhone);
			TextView packageNumber=(TextView)  findViewById(R.id.textViewPackageNumber);
			CheckBox checkBox=(CheckBox)findViewById(R.id.checkBox);
			public void updateView(ConfirmStorePackage p){
		        XCommon.setTextWithFormat(num,p.custom_id);
		        XCommon.setTextWithFormat(phone,p.fetcher_mobile);
		        XCommon.setTextWithFormat(packageNumber,p.express_no);
			      checkBox.setChecked(p.isChecked());
			}
		}
	}

    /**
     * The negative button ("back to shop") and cancelling both finish the activity. The positive
     * button only closes the dialog, so the courier stays on the trimmed list to continue. The
     * dialog is returned after its icon is set to the success image.
     */
    Dialog showFinishDialog(String msg, String negativeButtonText, String positiveButtonText){
        Dialog dialog= CommonBase.showDecisionDialog(context, msg,
        		 negativeButtonText, positiveButtonText,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (which==DialogInterface.BUTTON_NEGATIVE){
                            finish();
                        }
                    }
                });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        ((ImageView)dialog.findViewById(R.id.imageView)).setImageResource(R.drawable.success_icon);
        return dialog;
    }


	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.toggleCheckStatus(position);
        updateInterface();
    }

    /**
     * The scan result is matched to the list by index. Items checked there are set checked here,
     * and no item is ever unchecked. Example: returned flags [F,T] check list[1] and leave list[0]
     * as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case EXPRESS_DEAL_SAVE_CODE:
                if (resultCode==RESULT_OK){
                    List<ConfirmStorePackage> tempList=(List<ConfirmStorePackage>) XIntent.readSerializableExtra(data, 0);
                    for (int i=0;i<tempList.size();++i){
                        if (tempList.get(i).isChecked()){
                            list.get(i).setChecked(true);
                        }
                    }
                    updateInterface();
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }
    
    /**
     * Counts checked items to drive both the button and the title. Example: 2 of 5 checked in
     * store mode gives "存入2/5" and an enabled button; 0 checked disables it.
     */
    private void updateInterface(){
        int count=0;
        for (int i=0;i<list.size();++i){
            if (list.get(i).isChecked())
                ++count;
        }
        bt.setEnabled(count!=0);
        if (eventType==2) {
			titleTv.setText(MessageFormat.format("存入{0}/{1}", count,list.size()));
		}else {
			 titleTv.setText(MessageFormat.format("撤回{0}/{1}", count,list.size()));
		}
    }
}

/*
 * Offers to store a new package alongside packages the same recipient already has in a cabinet; it
 * does not extend Activity. start builds an instance and shows a bottom list of those cabinets.
 * The dialog's buttons call commitStore, which sends the StoreCommit fields with ids taken from
 * the chosen cabinet or from the new package, then shows the order success dialog.
 */
package com.cymemex.eboxcourier;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.dhy.xintent.XCommon;
import com.cymemex.eboxcourier.data.Cabinet;
import com.cymemex.eboxcourier.data.HttpCommand;
import com.cymemex.eboxcourier.data.StoreCommit;
import com.cymemex.eboxlibrary.BaseActivity;
import com.cymemex.eboxlibrary.CommonBase;
import com.cymemex.eboxlibrary.Helper;
import com.cymemex.eboxlibrary.data.ISimpleProviderInfo;
import com.cymemex.eboxlibrary.data.OnResponseListener;
import com.cymemex.eboxlibrary.data.ResponsePacket;
import com.cymemex.eboxlibrary.util.ISingleChoiseAdapter;

import java.util.List;
import java.util.Map;

public class CombinePackageActivity {
	Activity									context;
	MyAdapter									adapter;
	List<Cabinet>								cabinets;
	StoreCommit									storeCommit;
	ISimpleProviderInfo							providerInfo;

	public static void start(Activity context, List<Cabinet> cabinets, StoreCommit storeCommit, ISimpleProviderInfo providerInfo) {
		new CombinePackageActivity().onCreate(context, cabinets, storeCommit, providerInfo);
	}

	protected void onCreate(Activity activity, List<Cabinet> cabinets, StoreCommit storeCommit, ISimpleProviderInfo providerInfo) {
		// The context must be set before the adapter is built, because MyAdapter's type field
		// reads it during construction.
		this.context = activity;
		this.cabinets = cabinets;
		this.storeCommit = storeCommit;
		this.providerInfo = providerInfo;
		adapter = new MyAdapter(activity, cabinets);

		final Dialog dialog = CommonBase.bottomListView(context, "该取件人已有快件在箱，建议合并存放", "跳过", "确定", adapter,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The positive button combines into the selected cabinet; skip or any
						// other button stores the package on its own.
						commitStore(which == DialogInterface.BUTTON_POSITIVE);
					}
				});
		// Touching outside does not close the dialog, so one of its buttons has to decide.
		dialog.setCanceledOnTouchOutside(false);
	}

	public void commitStore(boolean combine) {
		final Map<String, String> dataMap = storeCommit.toMap();
		if (combine) {
			final Cabinet cabinet = adapter.getSelectedItem();
			// These overwrite the values from toMap, so the package is stored under the existing
			// package and cabinet.
			dataMap.put("package_id", String.valueOf(cabinet.package_id));
			dataMap.put("cabinet_id", String.valueOf(cabinet.cabinet_id));
		} else {
			// Without combining, cabinet_id stays as toMap supplied it and only package_id is
			// added.
			dataMap.put("package_id", String.valueOf(storeCommit.package_id));
		}
		BaseActivity.sendRequest(context, HttpCommand.commitStore, new OnResponseListener(context) {
			@Override
			public boolean onResponse(ResponsePacket packet, Dialog dialog) {
				CommitPackageInfoActivity.orderSuccessDialog(CombinePackageActivity.this.context, CombinePackageActivity.this.providerInfo);
				return false;
			}

		}, dataMap);
	}

	class MyAdapter extends ISingleChoiseAdapter<Cabinet> {
		/**
		 * Labels come from a comma-separated string resource and are indexed by cabinet_size, so
		 * size 0 shows the first label.
		 */
		final String[]	type	= context.getString(R.string.cabinet_type).split(",");

		public MyAdapter(Context context, List<Cabinet> list) {
			super(context, list);
		};

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final View view = getView(position, convertView, parent, R.layout.combine_package_item_layout);
			final Cabinet cabinet = getItem(position);
			XCommon.setText(view, R.id.textViewDoorNum, cabinet.cabinet_id);
			XCommon.setTextWithFormat(view, R.id.textViewDoorType, type[cabinet.cabinet_size]);
			XCommon.setText(view, R.id.textViewPackages, cabinet.package_count);
			Helper.setCheckBox(view, R.id.checkBox, cabinet.isChecked());
			return view;
		}

	}
}

/*
 * Lets the courier pick a cabinet size on a terminal and reserves a free cabinet of that size.
 * When initCabinetType has no status, it disables every radio button and calls checkEboxStatus.
 * That response re-enters initCabinetType with the fetched EboxStatus, which enables buttons per
 * size, restores any earlier pick and installs the change listener. Checking a button then calls
 * applyCabinet, which writes the granted cabinet_id into the shared StoreCommit and the pick into
 * eboxStatus. onCabinetSelected is the hook run after a pick is restored or granted.
 */
package com.cymemex.eboxcourier;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.cymemex.eboxcourier.data.EboxStatus;
import com.cymemex.eboxcourier.data.HttpCommand;
import com.cymemex.eboxcourier.data.StoreCommit;
import com.cymemex.eboxlibrary.BaseActivity;
import com.cymemex.eboxlibrary.Helper;
import com.cymemex.eboxlibrary.data.ISimpleProviderInfo;
import com.cymemex.eboxlibrary.data.OnNewResponseListener;
import com.cymemex.eboxlibrary.data.ResponsePacket;
import com.cymemex.eboxlibrary.data.SimpleFailedHandler;

public class ApplyCabinetActivity {
	View			progress;
	public RadioGroup	cabinetType;
	Context			context;
	public StoreCommit	storeCommit;
	ISimpleProviderInfo	providerInfo;
	/**
	 * Last fetched status, null until checkEbox responds; it also carries the chosen button id and
	 * the countdown start time.
	 */
	public EboxStatus	eboxStatus;

	public ApplyCabinetActivity(Activity activity, ISimpleProviderInfo providerInfo, StoreCommit storeCommit) {
		this.context = activity;
		this.providerInfo = providerInfo;
		this.storeCommit = storeCommit;
		progress = activity.findViewById(R.id.progressBar);
		cabinetType = (RadioGroup) activity.findViewById(R.id.cabinetType);
	}

	/**
	 * Re-applies the stored status; if none has been fetched yet, this starts the fetch instead.
	 */
	public void initCabinetType() {
		initCabinetType(eboxStatus);
	}

	private void initCabinetType(final EboxStatus eboxStatus) {
		this.eboxStatus = eboxStatus;
		// The listener is removed first so that the programmatic checks below cannot trigger
		// applyCabinet and reserve a cabinet.
		cabinetType.setOnCheckedChangeListener(null);
		if (eboxStatus == null) {
			for (int i = 0; i < cabinetType.getChildCount(); ++i) {
				final RadioButton radioButton = (RadioButton) cabinetType.getChildAt(i);
				radioButton.setChecked(false);
				radioButton.setEnabled(false);
			}
			cabinetType.check(cabinetType.getChildAt(0).getId());
			cabinetType.clearCheck();
			checkEboxStatus();
		} else {
			// One flag per child in child order, so the array needs at least as many entries as
			// the group has buttons.
			final boolean[] status = eboxStatus.getCabinetStatus();
			for (int i = 0; i < cabinetType.getChildCount(); ++i) {
				cabinetType.getChildAt(i).setEnabled(status[i]);
			}
			// -1 means nothing was picked; otherwise the earlier pick is re-checked while the
			// listener is still off, so no new request is sent, and the hook runs again.
			if (eboxStatus.checkedRadioButtonId != -1) {
				cabinetType.check(eboxStatus.checkedRadioButtonId);
				onCabinetSelected();
			}
			cabinetType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// A cleared group only forgets the stored pick; it reserves nothing.
					if (checkedId == -1) {
						eboxStatus.checkedRadioButtonId = -1;
					} else {
						final RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
						// Only a button that is now checked requests a cabinet.
						if (radioButton.isChecked()) {
							applyCabinet();
						}
					}
				}
			});
		}
	}

	// 通过查询通信终端的接口来同步指定小格的使用信息。
	private void checkEboxStatus() {
		final SimpleFailedHandler failedHandler = new SimpleFailedHandler() {
			@Override
			public void onClick(DialogInterface dialog, boolean positive) {
				dialog.dismiss();
				if (positive) {
					checkEboxStatus();
				}
			}
		};
		BaseActivity.sendRequest(context, HttpCommand.checkEbox, new OnNewResponseListener(context, progress) {
			public void onSuccess(com.cymemex.eboxlibrary.data.ResponsePacket packet) {
				final EboxStatus status = Helper.parseResponse(packet, EboxStatus.class);
				initCabinetType(status);
			}

			@Override
			public void onRequestFailed(Context context, ResponsePacket packet) {
				onRequestFailed(context, packet, failedHandler);
			}

			@Override
			public void onErrorResponse(Context context, VolleyError error) {
				onErrorResponse(context, error, failedHandler);
			}

		}, "terminal_id", storeCommit.terminal_id);

	}

	// 获取小格大小
	private Integer getCabinetType() {
		final int selectId = cabinetType.getCheckedRadioButtonId();
		// The size counts down from the child index: the first button gives 2, the second 1, the
		// third 0, and no selection gives null.
		return selectId == -1 ? null : 2 - cabinetType.indexOfChild(cabinetType.findViewById(selectId));
	}

	// 申请指定大小的空置小格。
	// 申请新的格子，成功后设置当前选中格子的新状态
	private void applyCabinet() {
		final Integer cabinet_size = getCabinetType();
		if (cabinet_size == null) {
			Toast.makeText(context, context.getString(R.string.select_cabinet_type), Toast.LENGTH_SHORT).show();
		} else {
			BaseActivity.sendRequest(context, HttpCommand.applyCabinet, new OnNewResponseListener(context, progress) {
				boolean	noCabinet;

				@Override
				public void onSuccess(ResponsePacket packet) {
					noCabinet = false;
					// On success the granted cabinet id goes into the shared StoreCommit, and the
					// pick and current time go into eboxStatus before the hook runs.
					storeCommit.cabinet_id = Helper.parse2int(packet, "cabinet_id");
					eboxStatus.checkedRadioButtonId = cabinetType.getCheckedRadioButtonId();
					eboxStatus.startCountDownTime = System.currentTimeMillis();
					onCabinetSelected();
				};

				@Override
				public void showProgress(boolean visible) {
					super.showProgress(visible);
					// The other buttons are locked while the progress is visible and unlocked when
					// it hides.
					lockCabinetType(visible);
				}

				public void onRequestFailed(Context context, ResponsePacket packet) {
					super.onRequestFailed(context, packet);
					if (packet.error_code == -10021) { // 没有余下的小格
						// Setting noCabinet stops onFailed from clearing the group, because
						// initCabinetType(null) has already reset it and started a new status
						// query.
						noCabinet = true;
						initCabinetType(null);
					}
				}

				@Override
				public void onFailed() {
					super.onFailed();
					// For other failures the pick is cleared so the user can choose again; the
					// listener sees -1 and drops the stored pick.
					if (!noCabinet) {
						cabinetType.clearCheck();
					}
				}
			}, "terminal_id", storeCommit.terminal_id, "cabinet_size", cabinet_size);
		}
	}

	// 避免网络请求过程中用户点击RadioGroup成员导致申请多个小格
	private void lockCabinetType(boolean visible) {
		// The group's id is the tag key under which each button's earlier enabled state is kept.
		final int tagId = cabinetType.getId();
		final int selected = cabinetType.getCheckedRadioButtonId();
		for (int i = 0; i < cabinetType.getChildCount(); ++i) {
			final RadioButton radioButton = (RadioButton) cabinetType.getChildAt(i);
			// The checked button is left alone so it stays shown as the current pick.
			if (radioButton.getId() != selected) {
				if (visible) {
					radioButton.setTag(tagId, radioButton.isEnabled());
					radioButton.setEnabled(false);
				} else {
					Boolean enabled = (Boolean) radioButton.getTag(tagId);
					// A button with no saved tag is enabled.
					if (enabled == null) {
						enabled = true;
					}
					radioButton.setEnabled(enabled);
				}
			}
		}
	}

	/**
	 * Does nothing here; an anonymous subclass can override it to react to a restored or newly
	 * granted cabinet.
	 */
	public void onCabinetSelected() {
	};
}

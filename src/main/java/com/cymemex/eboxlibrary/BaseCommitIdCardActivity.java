/*
 * Collects a name, an ID number and an ID-card photo, and keeps the commit view enabled only while
 * checkInput(false) passes. onCreate binds the views, creates the image helper and attaches a text
 * watcher that re-runs the check after each edit. loadIdCard opens the helper's dialog for the
 * card view, and onActivityResult records whether an image is now present before re-running the
 * check. Subclasses implement commit and can read the chosen image through getImageFile.
 */
package com.cymemex.eboxlibrary;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.loopj.android.http.AsyncHttpClient;
import com.cymemex.eboxlibrary.util.TextWatcherHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 确认个人信息&上传身份证Activity</br>
 * 使用时只需重写{@link #commit(View)}即可
 */
public abstract class BaseCommitIdCardActivity extends BaseActivity {
	protected EditText name;
	protected EditText idNumber;
	protected ImageView card;
	protected View commit;
	protected AsyncHttpClient client;

	protected ImageCaptureHelper imageHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commit_id_card_layout);

		client = getAsyncHttpClient();

		name = (EditText) findViewById(R.id.editTextName);
		idNumber = (EditText) findViewById(R.id.editTextID);
		card = (ImageView) findViewById(R.id.imageViewIdCard);
		commit = findViewById(R.id.buttonCommit);

		imageHelper = new ImageCaptureHelper(this);

		new TextWatcherHelper(getEditTexts()) {
			@Override
			public void afterTextChanged(EditText editText) {
				commit.setEnabled(checkInput(false));
			}
		};

		// Sets the state once up front; hasImage starts false, so commit is always disabled when
		// the screen opens.
		commit.setEnabled(checkInput(false));
	}

	/**
	 * Always starts with name and idNumber, then appends any extra fields, so a subclass can widen
	 * the watched set; with no arguments the list holds exactly these two fields.
	 */
	protected List<EditText> getEditTexts(EditText... other) {
		List<EditText> list = new ArrayList<EditText>();
		list.add(name);
		list.add(idNumber);
		if (other.length != 0) list.addAll(Arrays.asList(other));
		return list;
	}

	/**
	 * Set only in onActivityResult, so the check cannot pass until an image result has been
	 * handled.
	 */
	private boolean hasImage;

	/** 确认姓名、身份证号是否填写正确以及是否已选择身份证照片 */
	protected boolean checkInput(boolean showTip) {
		boolean ok = true;

		if (name.length() < 2) {
			ok = false;
			if (showTip) showCheckInputTip(name);
		} else if (idNumber.length() != 15 && idNumber.length() != 18) {
			ok = false;
			if (showTip) showCheckInputTip(idNumber);
		} else if (!hasImage) {
			ok = false;
		}
		return ok;
	}

	protected void showCheckInputTip(EditText editText) {
		editText.requestFocus();
		editText.setError("请检查输入是否正确");
	}

	public File getImageFile() throws IOException {
		return imageHelper.getImageFile(card, CommonBase.MAX_IMAGE_SIZE);
	}

	public abstract void commit(View v);

	public void loadIdCard(View v) {
		imageHelper.showDialog(card);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		boolean ok = imageHelper.onActivityResult(requestCode, resultCode, data);
		// hasImage is updated only when the helper reports the result as handled; otherwise it
		// keeps its previous value, but the button is re-evaluated either way.
		if (ok) hasImage = imageHelper.hasImage(card);
		commit.setEnabled(checkInput(false));
	}

}

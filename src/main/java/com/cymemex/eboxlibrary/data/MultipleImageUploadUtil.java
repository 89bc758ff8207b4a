package com.cymemex.eboxlibrary.data;

import android.view.View;

import com.cymemex.eboxlibrary.CommonBase;
import com.cymemex.eboxlibrary.ImageCaptureHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A view counts as uploaded once the helper holds a URL for it.
 */
public abstract class MultipleImageUploadUtil {
	private List<? extends View> list;
	private ImageCaptureHelper imageCaptureHelper;
	
	public MultipleImageUploadUtil(List<? extends View> list, ImageCaptureHelper imageCaptureHelper) {
		this.list = list;
		this.imageCaptureHelper = imageCaptureHelper;
	}
	
	public boolean isUpload(View view) {
		return imageCaptureHelper.getImageUrl(view) != null;
	}
	private View currrentView;
	/**
	 * Returns the file of the first view without a URL and remembers that view for setImageUrl.
	 * Returns null when every view has a URL. The file is limited to CommonBase.MAX_IMAGE_SIZE.
	 */
	public File getFile() throws IOException{
		for (View view : list) {
			if (!isUpload(view)) {
				currrentView = view;
				return imageCaptureHelper.getImageFile(view, CommonBase.MAX_IMAGE_SIZE);
			}
		}
		return null;
	}
	
	public void setImageUrl(String url) {
		imageCaptureHelper.setImageUrl(currrentView, url);
	}
	
	public abstract void onUploadCompleted(List<String> urls, boolean isSuccess);
	
	/**
	 * Entries follow list order. Null marks a view with no URL yet.
	 */
	public List<String> getUrls() {
		List<String> list = new ArrayList<String>();
		for (View view : this.list) {
			list.add(imageCaptureHelper.getImageUrl(view));
		}
		return list;
	}
}

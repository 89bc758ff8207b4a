/*
 * Uploads captured images one at a time, as multipart POSTs carrying sign parameters. Each upload
 * shows a progress dialog, and canceling that dialog cancels the request.
 */
package com.cymemex.eboxlibrary.data;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.cymemex.eboxlibrary.Helper;
import com.cymemex.eboxlibrary.base.ImageCaptureStarter;
import com.cymemex.eboxlibrary.base.OnUploadCompleteListener;
import com.cymemex.eboxlibrary.util.ImageCaptureStatus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class CommonImageUploadUtil {
	public static void upload(ImageCaptureStarter imageCaptureStarter, int upload_type, OnUploadCompleteListener listener) {
		upload(imageCaptureStarter, upload_type, listener, null);
	}
	
	/**
	 * Uses the given views' ids, or every view id known to the starter; either way a new list is
	 * built, so removals later on don't touch the caller's data.
	 */
	public static void upload(ImageCaptureStarter imageCaptureStarter,int upload_type, OnUploadCompleteListener listener, List<View> views) {
		List<Integer> ids = new ArrayList<Integer>();
		if (views != null)
			for (View view : views) {
				ids.add(view.getId());
			}
		else {
			Map<Integer, ImageCaptureStatus> map = imageCaptureStarter.getViewIdStatusMap();
			ids.addAll(map.keySet());
		}
		upload(imageCaptureStarter, upload_type, ids, listener);
	}
	
	/**
	 * Starts only the first image that has not been uploaded, then breaks. On success the URL is
	 * stored, the id removed and this method called again, so the chain ends with
	 * onUploadCompleted(true) once nothing is left. A failure or cancel reports false and stops
	 * the chain.
	 */
	private static void upload(final ImageCaptureStarter imageCaptureStarter, final int upload_type, final List<Integer> viewIds,final OnUploadCompleteListener listener) {
		final Context context = imageCaptureStarter.getContext();
		boolean newTask = false;
		for (final Integer id : viewIds) {
			final ImageCaptureStatus status = imageCaptureStarter.getStatus(id);
			if (status.hasImage() && !status.isUploaded()) {
				newTask = true;
				upload(context, status.getFile(context), upload_type, new OnResponseListener() {
					@Override
					public void onResopone(CommonUploadImageResponse response, boolean canceled) {
						if (response != null && response.isSuccess()) {
							status.setUploadedUrl(response.data.file_path);
							// id is an Integer, so remove(Object) removes this value rather than
							// an index.
							viewIds.remove(id);
							upload(imageCaptureStarter, upload_type, viewIds, listener);
						}else {
							listener.onUploadCompleted(false);
							Helper.dismissProgressDialog(context);
							Helper.showDialog(context, "上传图片失败");
						}
					} 
				});
				break;
			}
		}
		if (!newTask) {
			listener.onUploadCompleted(true);
		}
	}

	/**
	 * Lazily created and shared by all uploads.
	 */
	private static AsyncHttpClient client;
	public static void upload(final Context context, File file, int upload_type,final OnResponseListener listener){
		final Dialog dialog = Helper.showProgressDialog(context);
		RequestParams params = new RequestParams();
		try {
			// If the file cannot be read, the listener gets (null, false) and the method returns.
			params.put("image_file", file);
		} catch (IOException e) {
			System.out.println("file path " + file.getAbsolutePath()+":"+file.exists());
			e.printStackTrace();
			Helper.dismissProgressDialog(context);
			listener.onResopone(null, false);
			Helper.showDialog(context, "读取图片文件失败，上传任务已取消");
			return;
		}
		if (client == null)
			client = new AsyncHttpClient();
		// The sign parameters are merged into the same multipart form as the file.
		Map<String, String> signParams = CommonImageSign.setSign("upload_type", String.valueOf(upload_type));
		for (String key : signParams.keySet()) {
			params.put(key, signParams.get(key));
		}
		final RequestHandle request = client.post("http://interface.example/upload/image/put", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				CommonUploadImageResponse imageResponse = Helper.getGson().fromJson(new String(responseBody),
				        CommonUploadImageResponse.class);
				listener.onResopone(imageResponse, false);
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				listener.onResopone(null, false);
			}
		});
		
		
		// Canceling the dialog aborts the request and reports canceled=true with a null response.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				request.cancel(true);
				listener.onResopone(null, true);
			}
		});
		
	}
	
	public interface OnResponseListener {
		void onResopone(CommonUploadImageResponse response, boolean canceled);
	}
}

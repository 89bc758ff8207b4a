package com.cymemex.eboxlibrary.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cymemex.eboxlibrary.util.ImageCaptureStatus;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Links util.ImageCapture to the Activity or Fragment that captures: starts the camera or album
 * from it, finds the image views in it, and keeps one ImageCaptureStatus per image view id. It may
 * be built in a field initialiser, so the constructors only keep references.
 */
public class ImageCaptureStarter {
    private static final String KEY_STATUS = "ImageCaptureStarter.status";
    private static final String KEY_LAST_ID = "ImageCaptureStarter.lastId";

    private final Activity activity;
    private final Fragment fragment;
    private final boolean findViewInActivity;
    private HashMap<Integer, ImageCaptureStatus> viewIdStatusMap = new HashMap<Integer, ImageCaptureStatus>();
    private int lastImageViewId = View.NO_ID;

    public ImageCaptureStarter(Activity activity) {
        this.activity = activity;
        this.fragment = null;
        this.findViewInActivity = true;
    }

    /**
     * @param findViewInActivity true: image views are looked up in the host activity; false: in
     *                           the fragment's view first
     */
    public ImageCaptureStarter(Fragment fragment, boolean findViewInActivity) {
        this.activity = null;
        this.fragment = fragment;
        this.findViewInActivity = findViewInActivity;
    }

    public Context getContext() {
        return activity != null ? activity : fragment.getActivity();
    }

    public View findViewById(int id) {
        if (activity != null) return activity.findViewById(id);
        View view = !findViewInActivity && fragment.getView() != null ? fragment.getView().findViewById(id) : null;
        return view != null ? view : fragment.getActivity().findViewById(id);
    }

    /**
     * The fragment starts the intent itself, so its own onActivityResult gets the result.
     */
    public void startActivityForResult(Intent intent, int requestCode) {
        if (activity != null) activity.startActivityForResult(intent, requestCode);
        else fragment.startActivityForResult(intent, requestCode);
    }

    public ImageCaptureStatus getStatus(View view) {
        return getStatus(view.getId());
    }

    public ImageCaptureStatus getStatus(int viewId) {
        ImageCaptureStatus status = viewIdStatusMap.get(viewId);
        if (status == null) {
            status = new ImageCaptureStatus(viewId);
            viewIdStatusMap.put(viewId, status);
        }
        return status;
    }

    public Map<Integer, ImageCaptureStatus> getViewIdStatusMap() {
        return viewIdStatusMap;
    }

    public void setLastImageViewId(View view) {
        lastImageViewId = view.getId();
    }

    public int getLastImageViewId() {
        return lastImageViewId;
    }

    public ImageCaptureStatus getLastStatus() {
        return getStatus(lastImageViewId);
    }

    /**
     * Size to decode the picture for: the view's size, else its layout size, else the screen's.
     */
    public int[] getWidthHeight(ImageView imageView) {
        int w = 0, h = 0;
        if (imageView != null) {
            w = imageView.getWidth();
            h = imageView.getHeight();
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            if (w <= 0 && lp != null) w = lp.width;
            if (h <= 0 && lp != null) h = lp.height;
        }
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        if (w <= 0) w = dm.widthPixels;
        if (h <= 0) h = dm.heightPixels;
        if (w <= 0 || h <= 0) throw new IllegalStateException("cannot determine the image size");
        return new int[]{w, h};
    }

    /**
     * Shows the picture; its file is already written. A URL uploaded for an earlier picture of
     * the view no longer holds, so the new one is uploaded.
     */
    public void onSuccess(ImageView imageView, Bitmap bitmap, Uri uri) {
        if (imageView != null) imageView.setImageBitmap(bitmap);
        getLastStatus().setUploadedUrl(null);
    }

    public void onSaveInstanceState(Bundle outState) {
        if (outState == null) return;
        outState.putSerializable(KEY_STATUS, viewIdStatusMap);
        outState.putInt(KEY_LAST_ID, lastImageViewId);
    }

    @SuppressWarnings("unchecked")
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState == null) return;
        Serializable map = savedInstanceState.getSerializable(KEY_STATUS);
        if (map instanceof HashMap) viewIdStatusMap = (HashMap<Integer, ImageCaptureStatus>) map;
        lastImageViewId = savedInstanceState.getInt(KEY_LAST_ID, lastImageViewId);
    }
}

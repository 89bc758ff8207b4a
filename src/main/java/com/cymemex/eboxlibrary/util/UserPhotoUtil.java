/*
 * Shows the logged-in user's photo in a SimpleDraweeView and lets a tap replace it. A click starts
 * ImageCapture with the two request codes, and the host must forward onActivityResult here. A
 * handled result uploads the image file, then sends uploadUserPhotoCommand with keyName and the
 * uploaded URL. After that response the local file is renamed, displayed, saved into the login
 * response in BaseSettings, and passed to the onPhotoChanged hook.
 */
package com.cymemex.eboxlibrary.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cymemex.eboxlibrary.BaseActivity;
import com.cymemex.eboxlibrary.FrescoConfig;
import com.cymemex.eboxlibrary.R;
import com.cymemex.eboxlibrary.base.ImageCaptureStarter;
import com.cymemex.eboxlibrary.base.OnUploadCompleteListener;
import com.cymemex.eboxlibrary.data.BaseSettings;
import com.cymemex.eboxlibrary.data.CommonImageUploadUtil;
import com.cymemex.eboxlibrary.data.IHttpCommand;
import com.cymemex.eboxlibrary.data.OnResponseListener;
import com.cymemex.eboxlibrary.data.ResponsePacket;

import java.io.File;

public class UserPhotoUtil {
    private static final int REQUEST_TAKE_PHOTO = 1001;
    private static final int REQUEST_PICK_IMAGE = 1002;
    private final SimpleDraweeView draweeView;
    Context context;
    String keyName;
    IHttpCommand uploadUserPhotoCommand;
    private final String tail;

    public static void updatePhoto(Activity activity, int draweeViewRid) {
        // Display-only use: there is no upload command or key, and the click listener set by the
        // constructor is removed.
        UserPhotoUtil util = new UserPhotoUtil(new ImageCaptureStarter(activity), draweeViewRid, null, null);
        util.draweeView.setOnClickListener(null);
        util.showPhoto(util.draweeView, null);
    }
    public UserPhotoUtil(final ImageCaptureStarter starter, int draweeViewRid, IHttpCommand uploadUserPhotoCommand, String keyName) {
        this.keyName = keyName;
        this.uploadUserPhotoCommand = uploadUserPhotoCommand;
        this.draweeView = (SimpleDraweeView) starter.findViewById(draweeViewRid);
        context = draweeView.getContext();
        // Suffix from FrescoConfig for the user_photo_view_size dimension, appended to http photo
        // URLs in showPhoto.
        tail = FrescoConfig.cropImageTail(context, R.dimen.user_photo_view_size);
        draweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageCapture.capture(starter, draweeView, REQUEST_TAKE_PHOTO, REQUEST_PICK_IMAGE);
            }
        });
        showPhoto(draweeView, null);
    }

    /**
     * @param photo url or fileUrl
     */
    protected void showPhoto(SimpleDraweeView draweeView, String photo) {
        // Nothing is shown while BaseActivity.staticMethod is null. A null photo means the saved
        // one; a different photo deletes the saved local file first, which is why uploadImage
        // calls this before it saves the new path.
        if (BaseActivity.staticMethod != null) {
            BaseSettings setting = BaseActivity.staticMethod.getSetting(context);
            String savedPhoto = setting.getLoginResponse().getPhoto();
            if (photo == null) {
                photo = savedPhoto;
            } else if (!photo.equals(savedPhoto)) {
                deleteUriFile(savedPhoto);
            }
            if (!TextUtils.isEmpty(photo)) {
                // Only http addresses get the tail; file URIs load as given.
                draweeView.setImageURI(Uri.parse(photo.startsWith("http") ? photo + tail : photo));
            }
        }
    }
    public boolean onActivityResult(final ImageCaptureStarter starter, int requestCode, int resultCode, Intent data) {
        // handle is whatever ImageCapture reports; the upload starts only when it is true, and the
        // same value is returned to the caller.
        boolean handle = ImageCapture.onActivityResult(starter, requestCode, resultCode, data, REQUEST_TAKE_PHOTO, REQUEST_PICK_IMAGE);
        if (handle) {
            uploadImage(starter);
        }
        return handle;
    }

    void uploadImage(final ImageCaptureStarter starter) {
        // Two steps in order: the image file is uploaded first, and its resulting URL is sent with
        // uploadUserPhotoCommand only on success.
        CommonImageUploadUtil.upload(starter, 5, new OnUploadCompleteListener() {//upload image file
            @Override
            public void onUploadCompleted(boolean success) {
                if (success) {//when image file upload complete, upload path
                    final ImageCaptureStatus status = starter.getLastStatus();
                    BaseActivity.sendRequest(context, uploadUserPhotoCommand,//upload user photo path
                            new OnResponseListener(context) {
                        @Override
                        public boolean onResponse(ResponsePacket response, Dialog progress) {
                            // The local path comes from the capture status read before the
                            // request, not from the server response.
                            String photo = Uri.fromFile(status.renameFile(context)).toString();
                            showPhoto(draweeView, photo);               //show photo
                            BaseSettings setting = BaseActivity.staticMethod.getSetting(context);
                            setting.getLoginResponse().setPhoto(photo); //update/save photo
                            setting.save();
                            onPhotoChanged(photo);
                            return false;
                        }
                    }, keyName, status.getUploadedUrl());
                }
            }
        });
    }

    public void onPhotoChanged(String file) {

    }

    /**
     * delete photo file if it was existing
     * @param fileUri file://xxxx
     */
    private void deleteUriFile(String fileUri) {
        if (!TextUtils.isEmpty(fileUri) && fileUri.startsWith("file:///")) {
            File file = new File(fileUri.substring("file://".length()));
            if (file.exists()) {
                file.delete();
            }
        }
    }
}

/*
 * Holds the capture state of one image view: the view id, the cache file the image is written to,
 * and the URL it was uploaded to. getFile creates the file on first use and then reuses it, so the
 * camera's output Uri and the compressed result both point to the same file. renameFile moves an
 * existing image to a fresh timestamped name. reset deletes the file and clears the upload URL.
 */
package com.cymemex.eboxlibrary.util;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageCaptureStatus implements Serializable {

    private String uploadedUrl;

    public ImageCaptureStatus(int imageViewId) {
        this.imageViewId = imageViewId;
    }

    public String getUploadedUrl() {
        return uploadedUrl;
    }
    public void setUploadedUrl(String uploadedUrl) {
        this.uploadedUrl = uploadedUrl;
    }

    /**
     * Counts as uploaded only for a URL that is neither null nor empty.
     */
    public boolean isUploaded() {
        return !TextUtils.isEmpty(uploadedUrl);
    }

    private File file;
    /**
     * The first call fixes the name, and later calls return the same File even after reset has
     * deleted it.
     */
    public File getFile(Context context) {
        if (file == null) {
            file = getImageFile(context, null);
        }
        return file;
    }

    @Nullable
    public File renameFile(Context context) {
        // Returns null when there is no non-empty file yet. Otherwise the field moves to a new
        // timestamped name, so later getFile calls give the new path.
        if (hasImage()){
            File newFile = ImageCaptureStatus.getImageFile(context, null);
            this.file.renameTo(newFile);
            this.file = newFile;
            return file;
        }
        return null;

    }
    public boolean hasImage() {
        // An existing but empty file counts as no image, which is how ImageCapture tells whether
        // the camera wrote to the file.
        return this.file != null && this.file.exists() && this.file.length() > 0;
    }

    public int imageViewId;

    public Uri getTakePhotoUri(Context context) {
        return Uri.fromFile(getFile(context));
    }

    /**
     * Uses the external cache directory, or the internal one when that is null. Names follow
     * "JPEG_yyyyMMdd_HHmmss.jpg"; while a file of that name exists, "_1", "_2"... is added, so an
     * earlier image made within the same second is not replaced.
     */
    private static File getImageFile(Context context, @Nullable String fileName) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        if (fileName == null) {
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            fileName = "JPEG_" + timeStamp + ".jpg";
            for (int i = 1; new File(dir, fileName).exists(); i++) fileName = "JPEG_" + timeStamp + "_" + i + ".jpg";
        } else {
            // A given name gets ".jpg" appended unless it already ends that way: "a" becomes
            // "a.jpg".
            if (!fileName.endsWith(".jpg")) {
                fileName += ".jpg";
            }
        }

        return new File(dir, fileName);
    }

    public void reset() {
        if (this.file != null) {
            if (this.file.exists()) {
                this.file.delete();
            }
        }
        this.uploadedUrl = null;
    }
}

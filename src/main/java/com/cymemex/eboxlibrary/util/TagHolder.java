/*
 * Keeps together, for one image, a bitmap, a raw source object, a cache file created on first use
 * and a flag saying whether that file is current. Setting a new raw image clears the flag, so the
 * code using the holder must write the file again and call setFileOk(true). The file goes in the
 * external cache directory, falling back to the internal one, under a timestamped JPEG name unless
 * a name is given.
 */
package com.cymemex.eboxlibrary.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TagHolder {


    private Bitmap bitmap;
    Object rawImage;
    Context context;
    File file;
    private boolean fileOk;
    public TagHolder(Context context) {
        this.context = context;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public boolean isRecycled() {
        // A missing bitmap counts as recycled, so callers treat both cases the same.
        return bitmap == null || bitmap.isRecycled();
    }
    /**
     * Keeps the reference after recycling; isRecycled then reports true.
     */
    public void recycleBitmap() {
        if (bitmap != null) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    public Object getRawImage() {
        return rawImage;
    }

    public void setRawImage(Object rawImage) {
        this.rawImage = rawImage;
        this.fileOk = false;
    }

    public boolean isFileOk() {
        return fileOk;
    }

    public void setFileOk(boolean fileOk) {
        this.fileOk = fileOk;
    }

    public File getFile() {
        if (file == null) {
            file = createImageFile(null);
        }
        return file;
    }
    public void updateFileName() {
        if (file != null) {
        }
    }

    protected File createImageFile(String POI) {
        return getImageFile(context, POI);
    }

    /**
     * Unlike ImageCaptureStatus, no suffix is added when a file with the name already exists, so
     * two calls within the same second give the same path. A given name "x" becomes "x.jpg".
     */
    File getImageFile(Context context, String POI) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }

        String fileName;
        if (POI == null) {
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            fileName = "JPEG_" + timeStamp + ".jpg";
        } else {
            if (POI.endsWith(".jpg")) {
                fileName = POI;
            } else {
                fileName = POI + ".jpg";
            }
        }

        return new File(dir, fileName);

    }

    public boolean isSdCardPath() {
        // True when the file lies outside the internal cache directory, that is, when an external
        // cache directory was available. The file must already be set, for example through
        // getFile.
        return !file.getAbsolutePath().startsWith(context.getCacheDir().getAbsolutePath());
    }
}

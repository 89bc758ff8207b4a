package com.cymemex.eboxlibrary.base;

/**
 * Told when all pending images are uploaded (true) or an upload failed or was cancelled.
 */
public interface OnUploadCompleteListener {
    void onUploadCompleted(boolean success);
}

/*
 * Lets the user fill an image view with a new photo from the camera or a picture from the gallery,
 * then scales it down, re-encodes it as JPEG under a byte limit and reports it back. capture shows
 * a choice dialog that leads to takePhoto or pickImage. Both record the target view on the starter
 * first, because the result arrives later through the host's onActivityResult, which must be
 * passed on to this class. That call looks up the recorded view id and reads either the photo file
 * or the returned content Uri. It then decodes the image at a sample size fitted to the width and
 * height the starter gives for the view, writes the JPEG into that view's status file and hands
 * the bitmap and file Uri to the starter's onSuccess.
 */
package com.cymemex.eboxlibrary.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.cymemex.eboxlibrary.CommonBase;
import com.cymemex.eboxlibrary.base.ImageCaptureStarter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Use {@link ImageCaptureStarter} to capture image.
 */
public class ImageCapture  {

    /**
     * The view is recorded before the camera starts so the later result can be matched to it.
     * Without a camera app, only a toast appears and no request is started.
     */
    public static void takePhoto( final ImageCaptureStarter imageCaptureStarter, final int REQUEST_TAKE_PHOTO, View imageView) {
        imageCaptureStarter.setLastImageViewId(imageView);
        Context context = imageCaptureStarter.getContext();
        // Capture image from camera
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(context.getPackageManager()) != null) {
            // With EXTRA_OUTPUT the camera writes the full picture into this file instead of
            // returning a thumbnail, which is why the result handler reads the image back from the
            // same status file.
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageCaptureStarter.getStatus(imageView).getTakePhotoUri(context));
            imageCaptureStarter.startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
        } else {
            Toast.makeText(context, "没有找到相关应用，请直接选择图片", Toast.LENGTH_LONG).show();
        }
    }

    public static void pickImage(final ImageCaptureStarter imageCaptureStarter, final int REQUEST_PICK_IMAGE, View imageView) {
        imageCaptureStarter.setLastImageViewId(imageView);
        final Context context = imageCaptureStarter.getContext();

        // Create an intent to select photo from album
        String action;
        // The document picker action exists only from API 19. Older devices use the get-content
        // action, and both are limited to image MIME types.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            action = Intent.ACTION_GET_CONTENT;
        } else {
            action = Intent.ACTION_OPEN_DOCUMENT;
        }
        Intent pickPhoto = new Intent(action);
        pickPhoto.setType("image/*");

        // Ensure that there's a pick photo activity to handle the intent
        if (pickPhoto.resolveActivity(context.getPackageManager()) != null) {
            imageCaptureStarter.startActivityForResult(pickPhoto, REQUEST_PICK_IMAGE);
        } else {
            Toast.makeText(context, "没有找到相关应用，请使用相机拍照", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Uses request code 1 for the camera and 2 for the album, the same pair the short
     * onActivityResult assumes, so the two defaults must stay in step.
     */
    public static void capture(final ImageCaptureStarter imageCaptureStarter, final View imageView) {
        capture(imageCaptureStarter, imageView, 1, 2);
    }
    public static void capture(final ImageCaptureStarter imageCaptureStarter, final View imageView, final int REQUEST_TAKE_PHOTO, final int REQUEST_PICK_IMAGE) {
        // Index 0 starts the camera and index 1 the picker. Any other index only closes the
        // dialog, and touching outside also dismisses it.
        CommonBase.showVerticalDecisionDialog(imageView.getContext(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                switch (which) {
                    case 0:
                        takePhoto(imageCaptureStarter, REQUEST_TAKE_PHOTO, imageView);
                        break;
                    case 1:
                        pickImage(imageCaptureStarter, REQUEST_PICK_IMAGE, imageView);
                        break;
                    default:
                        break;
                }
            }
        }, "拍照","从相册选择","取消").setCanceledOnTouchOutside(true);
    }

    public static boolean onActivityResult(ImageCaptureStarter imageCaptureStarter, int requestCode, int resultCode, Intent data) {
        return onActivityResult(imageCaptureStarter, requestCode, resultCode, data, 1, 2);
    }
    public static boolean onActivityResult(ImageCaptureStarter imageCaptureStarter, int requestCode, int resultCode, Intent data, int REQUEST_TAKE_PHOTO, int REQUEST_PICK_IMAGE) {
        // Returns true only for an OK result with one of the two codes, so the host can pass other
        // results on. A cancelled capture returns false and leaves the view untouched. Example:
        // code 2 with RESULT_OK takes the pick branch.
        if (resultCode == Activity.RESULT_OK && (requestCode == REQUEST_TAKE_PHOTO || requestCode == REQUEST_PICK_IMAGE)) {
            boolean takePhoto = requestCode == REQUEST_TAKE_PHOTO;
            ImageCapture.onActivityResult(imageCaptureStarter, takePhoto, data);
            return true;
        }
        return false;
    }

    /**
     * The id is the view recorded by takePhoto or pickImage, so only the most recent request can
     * be served. A photo is read from that view's status file, and a pick from the Uri in data.
     */
    private static void onActivityResult(final ImageCaptureStarter imageCaptureStarter, boolean takePhoto, Intent data) {
        int id = imageCaptureStarter.getLastImageViewId();
        if (takePhoto) {
            Context context = imageCaptureStarter.getContext();
            // The photo is read back from its file. Only when the camera wrote none and handed back
            // data instead is a notice shown.
            if (data != null && !imageCaptureStarter.getStatus(id).hasImage()) {
                Toast.makeText(context, "no sd card mode, not support yet", Toast.LENGTH_LONG).show();
            } else {
                ImageCaptureStatus status = imageCaptureStarter.getStatus(id);
                onGetImageUri(imageCaptureStarter, id, status.getTakePhotoUri(context));
            }
        } else {
            onGetImageUri(imageCaptureStarter, id, data.getData());
        }
    }

    private static void onGetImageUri(ImageCaptureStarter imageCaptureStarter, int viewId, Uri uri) {
        // The output JPEG is limited to CommonBase.MAX_IMAGE_SIZE (2,097,152 bytes).
        compressResult2File(imageCaptureStarter, viewId, uri, CommonBase.MAX_IMAGE_SIZE);

        System.out.println("onGetImageUri " + uri);
    }

    /**
     * A first pass with inJustDecodeBounds reads only the image size, not its pixels, so the
     * stream is opened once here and again by the caller for the real decode. A target width or
     * height of 0 makes the division throw ArithmeticException, which compressResult2File catches,
     * giving a null result.
     */
    private static BitmapFactory.Options initScaleBitmapOptions(Context context, int[] targetWH, final Uri uri) throws IOException {
        // Get the dimensions of the bitmap
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inJustDecodeBounds = true;
        InputStream in = context.getContentResolver().openInputStream(uri);
        BitmapFactory.decodeStream(in, null, bmOptions);
        in.close();

        int targetW = targetWH[0];
        int targetH = targetWH[1];

        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;

        // Determine how much to scale down the image
        int scaleFactor = Math.min(photoW / targetW, photoH / targetH);

        // Decode the image file into a Bitmap sized to fill the view
        bmOptions.inJustDecodeBounds = false;
        // Example: a 4000x3000 photo for a 1000x1000 view gives min(4, 3) = 3. The decoder may
        // round this down to a power of two (2), giving 2000x1500. Values below 1 act as 1.
        bmOptions.inSampleSize = scaleFactor;
        bmOptions.inPurgeable = true;

        return  bmOptions;
    }

    /**
     * 功能说明：压缩图片并存储
     */
    protected static Bitmap compressResult2File(ImageCaptureStarter imageCaptureStarter, int viewId, final Uri uri, int MAX_SIZE) {
        // onSuccess is called only when decoding gives a bitmap, and that bitmap is also returned.
        // IllegalStateException is rethrown, while any other failure, such as a stream that cannot
        // open, returns null without a callback.
        Bitmap bitmap = null;
        try {
            Context context = imageCaptureStarter.getContext();
            ImageView imageView = (ImageView) imageCaptureStarter.findViewById(viewId);
            BitmapFactory.Options bmOptions = initScaleBitmapOptions(imageCaptureStarter.getContext(), imageCaptureStarter.getWidthHeight(imageView), uri);
            InputStream in = context.getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(in, null, bmOptions);
            in.close();
            ImageCaptureStatus status = imageCaptureStarter.getStatus(viewId);
            if (bitmap != null) {
                // The JPEG goes into the view's status file, so a later capture for the same view
                // overwrites the same file.
                File file = compressImage(bitmap, status.getFile(context), MAX_SIZE);
                imageCaptureStarter.onSuccess(imageView, bitmap, Uri.fromFile(file));
            }
        }catch (IllegalStateException e) {
            throw e;
        } catch (Exception e) {
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * 通过JPEG图像压缩把图片压缩到成你想要的大小
     *
     * @param fileSize 输出的图片大小，单位B
     */
    public static File compressImage(Bitmap image, File file, int fileSize) throws IOException {
        // Encodes at quality 100, 90, … down to 0 and stops at the first output that fits
        // fileSize. Example: 100 gives 3 MB and 90 gives 1.8 MB against a 2 MB limit, so the 90
        // output is written. If even quality 0 is too big, its output is written anyway, so the
        // file can exceed fileSize.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        do {
            // Each attempt must replace the previous bytes; without reset, the outputs would pile
            // up and the size test would never pass.
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            quality -= 10;
        } while (baos.size() > fileSize && quality >= 0); // quality 0 is the smallest there is
        FileOutputStream fOut = new FileOutputStream(file);
        baos.writeTo(fOut);
        fOut.flush();
        fOut.close();
        baos.close();
        return file;
    }
}

/*
 * Lets an Activity or Fragment fill an ImageView with a camera photo or a picked gallery image,
 * and later turn that image into a size-limited JPEG file. takePhoto or pickImage records the
 * target view and starts the external app with one of two request codes. The host must forward its
 * onActivityResult here, which leads through parseData to decoding, downsampling and display.
 * Per-view state (raw source, decoded bitmap, output file, file-ready flag) lives in a TagHolder
 * kept as a view tag, so one helper can serve several ImageViews. The imageView field only says
 * which view the next step acts on.
 */
package com.cymemex.eboxlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.cymemex.eboxlibrary.util.TagHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Description: 拍照或从相册选择图片并显示到ImageView
 *
 * @see #onActivityResult
 * @see #takePhoto
 * @see #pickImage
 */
public class ImageCaptureHelper {
    /**
     * Request codes matched in onActivityResult, 1 and 2 by default; any result carrying one of
     * them is claimed by this helper, so the host must not reuse them for other requests.
     */
    public final int REQUEST_TAKE_PHOTO;
    public final int REQUEST_PICK_IMAGE;
    /**
     * View the current capture, result or file step acts on; each successful setImageView replaces
     * it, so a result goes to the view chosen most recently unless the four-argument
     * onActivityResult names it.
     */
    public ImageView imageView;
    /**
     * The activity when given, otherwise fragment.getActivity().
     */
    protected Context context;
    /**
     * When non-null, requests start from the fragment so that the fragment's onActivityResult
     * receives the result.
     */
    protected Fragment fragment;
    protected Activity activity;

    /**
     * @param fragment fragment
     */
    public ImageCaptureHelper(Fragment fragment) {
        // Uses the default request codes 1 and 2.
        this(fragment, 1, 2);
    }

    /**
     * @param activity activity
     */
    public ImageCaptureHelper(Activity activity) {
        this(activity, 1, 2);
    }

    /**
     * @param fragment         fragment
     * @param REQUEST_TAKE_PHOTO REQUEST_TAKE_PHOTO
     * @param REQUEST_PICK_IMAGE REQUEST_PICK_IMAGE
     */
    public ImageCaptureHelper(Fragment fragment, int REQUEST_TAKE_PHOTO, int REQUEST_PICK_IMAGE) {
        this(null, fragment, REQUEST_TAKE_PHOTO, REQUEST_PICK_IMAGE);
    }

    /**
     * @param activity         activity
     * @param REQUEST_TAKE_PHOTO REQUEST_TAKE_PHOTO
     * @param REQUEST_PICK_IMAGE REQUEST_PICK_IMAGE
     */
    public ImageCaptureHelper(Activity activity, int REQUEST_TAKE_PHOTO, int REQUEST_PICK_IMAGE) {
        this(activity, null, REQUEST_TAKE_PHOTO, REQUEST_PICK_IMAGE);
    }

    /**
     * @param activity         activity
     * @param fragment         fragment
     * @param REQUEST_TAKE_PHOTO REQUEST_TAKE_PHOTO
     * @param REQUEST_PICK_IMAGE REQUEST_PICK_IMAGE
     */
    public ImageCaptureHelper(Activity activity, Fragment fragment,
                              int REQUEST_TAKE_PHOTO, int REQUEST_PICK_IMAGE) {
        this.REQUEST_TAKE_PHOTO = REQUEST_TAKE_PHOTO;
        this.REQUEST_PICK_IMAGE = REQUEST_PICK_IMAGE;
        // With a null activity the fragment must already be attached, because the context comes
        // from fragment.getActivity(); if both are null this line throws a NullPointerException.
        this.context = activity != null ? activity : fragment.getActivity();
        this.fragment = fragment;
        this.activity = activity;
    }

    /**
     * @param view imageview
     * @return true success, false failure
     */
    private boolean setImageView(View view) {
        // Null and non-ImageView input both fail the instanceof test, show a toast and leave the
        // previous imageView in place, so callers stop on false.
        boolean result = true;
        if (!(view instanceof ImageView)) {
            Toast.makeText(context, "Input error, please input ImageView", Toast.LENGTH_LONG).show();
            result = false;
        } else {
            this.imageView = (ImageView) view;
        }
        return result;
    }

    /**
     * 拍照
     *
     * @param imageView imageView
     */
    public void takePhoto(final View imageView) {
        if (!setImageView(imageView)) {
            return;
        }
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); //拍照
        // resolveActivity returns null when no camera app is installed; nothing happens then and
        // no message is shown.
        if (takePictureIntent.resolveActivity(context.getPackageManager()) != null) {
            //判断本地是否有拍照应用
            File photoFile = getTagHolder().getFile();
            // The output file comes from this view's TagHolder, and the camera is not started
            // without one.
            if (photoFile != null) {
                // EXTRA_OUTPUT is set only for an SD-card path, so the camera writes the full
                // photo to that file; otherwise the photo comes back in the result Intent and
                // parseData reads it there.
                if (getTagHolder().isSdCardPath()) {
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                }
                if (fragment == null) {
                    activity.startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
                } else {
                    fragment.startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
                }
            }
        }
    }

    /**
     * 选择图片
     *
     * @param imageView imageView
     */
    public void pickImage(final View imageView) {
        if (!setImageView(imageView)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            if (fragment == null) {
                activity.startActivityForResult(intent, REQUEST_PICK_IMAGE);
            } else {
                fragment.startActivityForResult(intent, REQUEST_PICK_IMAGE);
            }
        } else {
            // When no picker app exists, the toast points the user to the camera instead.
            Toast.makeText(context, "没有找到相关应用，请使用相机拍照", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * @param bitmap bitmap
     */
    protected void setImageBitmap(Bitmap bitmap) {
        // Every decoded bitmap reaches the view here, including null when decoding failed, so
        // subclasses can override this single point.
        imageView.setImageBitmap(bitmap);
    }

    /**
     * @return tag
     */
    protected TagHolder getTagHolder() {
        return getTagHolder(imageView);
    }

    /**
     * @param imageView imageView
     * @return tag
     */
    private TagHolder getTagHolder(View imageView) {
        // The holder is created on first use and stored under a resource-id tag, so it lives with
        // the view across helper calls; the view must not be null.
        TagHolder tagHolder = (TagHolder) imageView.getTag(R.id.image_capture_helper_tag);
        if (tagHolder == null) {
            tagHolder = new TagHolder(context);
            imageView.setTag(R.id.image_capture_helper_tag, tagHolder);
        }
        return tagHolder;
    }

    /**
     * must call!!!
     *
     * @param requestCode request code
     * @param resultCode  result code
     * @param data        data
     * @return true handled
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean handled = false;
        // Either request code counts as handled even when cancelled, so the host can stop
        // dispatching; only RESULT_OK goes on to parse.
        if (requestCode == REQUEST_TAKE_PHOTO || requestCode == REQUEST_PICK_IMAGE) {
            handled = true;
            if (resultCode == Activity.RESULT_OK) {
                // Relies on imageView still holding the view chosen when the request started.
                parseData(requestCode == REQUEST_TAKE_PHOTO, data);
            }
        }
        return handled;
    }

    /**
     * @param imageView imageView
     * @param requestCode request code
     * @param resultCode  result code
     * @param data        data
     * @return true handled
     */
    public boolean onActivityResult(@NonNull View imageView, int requestCode, int resultCode, Intent data) {
        boolean handled = false;
        if (requestCode == REQUEST_TAKE_PHOTO || requestCode == REQUEST_PICK_IMAGE) {
            handled = true;
            if (resultCode == Activity.RESULT_OK) {
                // Names the target view explicitly, for when imageView may no longer point at the
                // view that began the request.
                setImageView(imageView);
                parseData(requestCode == REQUEST_TAKE_PHOTO, data);
            }
        }
        return handled;
    }

    /**
     * @param takePhoto takePhoto
     * @param data      进入该函数说明requestCode, resultCode合法
     */
    protected void parseData(boolean takePhoto, Intent data) {
        if (takePhoto) {
            File file = getTagHolder().getFile();
            // With EXTRA_OUTPUT the full image is already in the file, so it is decoded from its
            // path as a String.
            if (getTagHolder().isSdCardPath()) {
                onGetRawImageData(file.getAbsolutePath());
            } else {
                // Without EXTRA_OUTPUT the result may carry a Uri or only a small bitmap under the
                // extras key data; the Uri is tried first.
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        onGetRawImageData(uri);
                    } else {
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            Bitmap bitmap = (Bitmap) extras.getParcelable("data");  // 从data获取bitmap
                            onGetRawImageData(bitmap);
                        }
                    }
                }
            }
        } else {
            if (data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    onGetRawImageData(uri);
                } else {
                    // A gallery result without a Uri is not supported and only shows a toast.
                    Toast.makeText(context, "unknown image pick style, need add Parcelable bitmap", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * @param rawImage 图片原始对象 : Bitmap, Uri, String 其中的一种
     */
    protected void onGetRawImageData(Object rawImage) {
        // Decodes and then displays; a failed decode passes null to setImageBitmap.
        setImageBitmap(parseData(rawImage));
    }

    /**
     * @param rawImage 图片原始对象 : Bitmap, Uri, String 其中的一种
     * @return rawImage为非法类型返回null
     */
    protected Bitmap parseData(Object rawImage) {
        Bitmap bitmap = null;
        try {
            // recycleBitmap is called on the holder's previous bitmap before the new one is
            // decoded.
            TagHolder tagHolder = getTagHolder();
            tagHolder.recycleBitmap();
            if (rawImage instanceof Bitmap) {
                tagHolder.recycleBitmap();
                // A ready bitmap has no file behind it, so it is written as a quality-100 JPEG to
                // a fresh file from updateFileName, and that path becomes the raw image so
                // getImageFile can decode it again later.
                bitmap = (Bitmap) rawImage;
                tagHolder.updateFileName();
                tagHolder.setRawImage(tagHolder.getFile().getAbsolutePath());
                FileOutputStream out = new FileOutputStream(tagHolder.getFile());
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
            } else {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Uri and path sources are decoded twice: first with inJustDecodeBounds, which
                // fills only outWidth and outHeight without allocating pixels, then for real with
                // the sample size from initBitmapOptions.
                options.inJustDecodeBounds = true;
                // The raw image is recorded before decoding, so hasImage reports true even if the
                // decode below throws.
                tagHolder.setRawImage(rawImage);
                if (rawImage instanceof Uri) {
                    Uri uri = (Uri) rawImage;
                    InputStream in = context.getContentResolver().openInputStream(uri);
                    BitmapFactory.decodeStream(in, null, options);
                    in.close();
                    initBitmapOptions(options);
                    in = context.getContentResolver().openInputStream(uri);
                    bitmap = BitmapFactory.decodeStream(in, null, options);
                    in.close();
                } else if (rawImage instanceof String) {
                    BitmapFactory.decodeFile(((String) rawImage), options);
                    initBitmapOptions(options);
                    bitmap = BitmapFactory.decodeFile(((String) rawImage), options);
                } else {
                    // 不支持的类型
                    throw new IllegalArgumentException("invalid input, Bitmap, Uri and File path only");
                }
            }
            // A new bitmap means the view now shows a local image, so the remote URL tag is
            // cleared and getImageUrl then returns null.
            if (bitmap != null && !bitmap.equals(tagHolder.getBitmap())) {
                setImageUrl(imageView, null);
            }
            // Stored even when null, so the holder always reflects the latest decode.
            tagHolder.setBitmap(bitmap);
        } catch (Exception e) {
            // Any failure, I/O or an unsupported type, yields null instead of propagating.
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Must run after the bounds pass has filled outWidth and outHeight. The sample size is the
     * smaller of the integer width and height ratios, so no decoded side falls below the view
     * size. Example: a 4000x3000 photo in a 1000x500 view gives min(4, 6) = 4 and decodes to
     * 1000x750. A photo smaller than the view gives ratio 0, which BitmapFactory handles like 1.
     */
    private void initBitmapOptions(BitmapFactory.Options options) {
        int targetW = imageView.getWidth();
        int targetH = imageView.getHeight();
        int photoW = options.outWidth;
        int photoH = options.outHeight;
        // A view with no size yet takes the image unscaled.
        int scaleFactor = targetW > 0 && targetH > 0 ? Math.min(photoW / targetW, photoH / targetH) : 1;
        // Turning bounds-only mode off makes the second decode return pixels.
        options.inJustDecodeBounds = false;
        options.inSampleSize = scaleFactor;
        options.inPurgeable = true;
    }

    /**
     * @param imageView imageView
     * @return true has image
     */
    public boolean hasImage(@Nullable View imageView) {
        // True once a raw image was recorded for the view, even if decoding failed; false for null
        // or non-ImageView input.
        return imageView instanceof ImageView && getTagHolder(imageView).getRawImage() != null;
    }

    /**
     * @param imageView imageView
     */
    public void clearImage(@Nullable View imageView) {
        // Forgets the raw image and marks the file stale, so getImageFile returns null; the shown
        // bitmap and the file on disk stay as they are.
        if (imageView instanceof ImageView) {
            TagHolder tagHolder = getTagHolder(imageView);
            tagHolder.setRawImage(null);
            tagHolder.setFileOk(false);
        }
    }

    /**
     * @param imageView imageView
     * @param url       url
     */
    public void setImageUrl(View imageView, String url) {
        if (imageView != null) {
            // The address is kept under its own tag id, separate from the TagHolder; parseData
            // clears it when a new local image is shown.
            imageView.setTag(getImageUrlTagID(), url);
        }
    }

    /**
     * @param imageView imageView
     * @return url
     */
    public String getImageUrl(View imageView) {
        return imageView != null ? (String) imageView.getTag(getImageUrlTagID()) : null;
    }

    /**
     * @return tag id
     */
    public static int getImageUrlTagID() {
        return R.id.image_capture_helper_url;
    }

    /**
     * @param imageView imageView
     * @param MAX_SIZE  图片文件的最大大小
     * @return 图像文件
     * @exception IOException
     */
    public File getImageFile(View imageView, int MAX_SIZE) throws IOException {
        // Also makes this view the current imageView for later steps.
        setImageView(imageView);
        TagHolder tagHolder = getTagHolder();
        File file;
        // A file already written for the current image is returned without recompressing;
        // clearImage resets this flag.
        if (tagHolder.isFileOk()) {
            file = tagHolder.getFile();
        } else {
            Object rawImage = tagHolder.getRawImage();
            if (rawImage == null) {
                // No image chosen yet gives null.
                file = null;
            } else {
                Bitmap bitmap = tagHolder.getBitmap();
                file = tagHolder.getFile();
                // When the decoded bitmap is gone, it is rebuilt at full size, from the content
                // Uri or else from the holder's file (camera output or written thumbnail).
                if (bitmap == null || bitmap.isRecycled()) {
                    if (rawImage instanceof Uri) {
                        if (!file.exists()) {
                            file.createNewFile();
                        }
                        //noinspection deprecation
                        bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), (Uri) rawImage);
                    } else {
                        bitmap = BitmapFactory.decodeFile(tagHolder.getFile().getAbsolutePath());
                    }
                }
                //不断地更改压缩因子直到满足大小需求
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Starts at quality 100 and drops by 10 until the JPEG fits MAX_SIZE bytes.
                // Example with MAX_SIZE 512000: 900 KB at 100, 600 KB at 90, 450 KB at 80, so it
                // stops after three passes. If even quality 0 is too large, quality becomes -10
                // and ends the loop, and the quality-0 output is written anyway.
                int quality = 100;
                do {
                    // Each pass starts from an empty buffer so only the last compression is
                    // written.
                    baos.reset();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                    quality -= 10;// 每次都减少10
                } while (baos.size() > MAX_SIZE && quality >= 0); // quality 0 is the smallest there is
                FileOutputStream fOut = new FileOutputStream(file);
                baos.writeTo(fOut);
                fOut.flush();
                fOut.close();
                baos.close();
                // Marks the file current so the next call returns it directly.
                tagHolder.setFileOk(true);
            }
        }
        return file;
    }

    /**
     * @param imageView imageView
     * @return dialog
     */
    public Dialog showDialog(View imageView) {
        setImageView(imageView);
        // The menu is built once per helper; later calls only show it again.
        if (dialog == null) {
            dialog = CommonBase.showVerticalDecisionDialog(context, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    switch (which) {
                        case 0:
                            // Reads the field rather than a captured argument, because the
                            // listener is created once and must target the view from the latest
                            // showDialog call.
                            takePhoto(ImageCaptureHelper.this.imageView);
                            break;
                        case 1:
                            pickImage(ImageCaptureHelper.this.imageView);
                            break;
                        default:
                            break;
                    }
                }
            }, "拍照", "从相册选择", "取消");
            // Tapping outside dismisses the menu without starting anything.
            dialog.setCanceledOnTouchOutside(true);
        } else {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Menu dialog cached by showDialog.
     */
    private Dialog dialog;
}

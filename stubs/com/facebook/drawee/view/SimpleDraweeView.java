// Stand-in for Fresco's com.facebook.drawee.view.SimpleDraweeView (Fresco needs native code that does not
// load on the JVM): an ImageView that shows the picture at a URI. file://, content:// and android.resource://
// URIs (and bare paths) are decoded at once; http(s) URIs are downloaded on a background thread and shown
// on the main thread if the view still asks for that URI. Until a picture shows, the hierarchy's placeholder
// is shown; when loading fails, its failure image (or else the placeholder).
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SimpleDraweeView extends ImageView {
    private static final int MAX_SIDE = 1024;

    private final GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchy(this);
    private Uri uri;
    /** 0: no picture yet, 1: shown, -1: failed. */
    private int state;

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GenericDraweeHierarchy getHierarchy() {
        return hierarchy;
    }

    @Override
    public void setImageURI(final Uri uri) {
        this.uri = uri;
        state = 0;
        onHierarchyChanged();
        if (uri == null || uri.toString().isEmpty()) {
            return;
        }
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = download(uri);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (uri.equals(SimpleDraweeView.this.uri)) {
                                show(bitmap);
                            }
                        }
                    });
                }
            }, "SimpleDraweeView").start();
        } else {
            Bitmap bitmap = null;
            try {
                InputStream in = scheme == null ? new FileInputStream(uri.getPath())
                        : getContext().getContentResolver().openInputStream(uri);
                try {
                    bitmap = decode(readAll(in));
                } finally {
                    in.close();
                }
            } catch (IOException | RuntimeException e) {
                Log.w("SimpleDraweeView", "cannot load " + uri, e);
            }
            show(bitmap);
        }
    }

    /** Called by the hierarchy when its images change: shows the one that fits the current state. */
    public void onHierarchyChanged() {
        if (state == 1) {
            return;
        }
        Drawable d = state == -1 && hierarchy.getFailureImage() != null ? hierarchy.getFailureImage()
                : hierarchy.getPlaceholderImage();
        super.setImageDrawable(d);
    }

    private void show(Bitmap bitmap) {
        if (bitmap != null) {
            state = 1;
            super.setImageBitmap(bitmap);
        } else {
            state = -1;
            onHierarchyChanged();
        }
    }

    private static Bitmap download(Uri uri) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                return decode(readAll(in));
            } finally {
                in.close();
            }
        } catch (IOException | RuntimeException e) {
            Log.w("SimpleDraweeView", "cannot download " + uri, e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Decodes the bytes, scaled down by powers of two until no side exceeds MAX_SIDE. */
    private static Bitmap decode(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sample = 1;
        while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}

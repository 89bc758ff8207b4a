/*
 * Static image helpers. Two methods build image-server query tails and setTail joins a tail to a
 * URL. The placeholder setters configure a SimpleDraweeView's hierarchy. setImageBitmap fetches an
 * image on a new thread, downsamples it so no side exceeds MAX_SIDE, and posts it back through the
 * caller's Handler. initialize has to run before Fresco views are used.
 */
package com.cymemex.eboxlibrary;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Image loading set-up: the thumbnail tails appended to image URLs, placeholders, and loading a
 * URL into a plain ImageView.
 */
public class FrescoConfig {
    /**
     * Largest width or height, in pixels, that a downloaded bitmap keeps after sampling.
     */
    private static final int MAX_SIDE = 1024;

    public static void initialize(Context context) {
        Fresco.initialize(context);
    }

    /**
     * URL tail asking the image server for a square thumbnail of the dimension's pixel size.
     */
    public static String cropImageTail(Context context, int dimenRes) {
        int size = context.getResources().getDimensionPixelSize(dimenRes);
        return "?imageView2/1/w/" + size + "/h/" + size;
    }

    /**
     * URL tail asking for the provider's banner image at the screen's width.
     */
    public static String cropImageTail4providerLargeImage(Context context) {
        // A screen 1080 px wide gives "?imageView2/2/w/1080".
        return "?imageView2/2/w/" + context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * url + tail; a null or empty url gives "".
     */
    public static String setTail(String url, String tail) {
        if (TextUtils.isEmpty(url)) return "";
        if (TextUtils.isEmpty(tail)) return url;
        // A URL that already has a query gets the tail after "&": "a.jpg?x=1" with
        // "?imageView2/1/w/60/h/60" gives "a.jpg?x=1&imageView2/1/w/60/h/60".
        if (url.contains("?") && tail.startsWith("?")) return url + "&" + tail.substring(1);
        return url + tail;
    }

    public static void setProviderPlaceHolder(Resources resources, SimpleDraweeView draweeView, boolean isEbox) {
        int res = isEbox ? R.drawable.ebox_default_icon : R.drawable.shop_default_icon;
        draweeView.getHierarchy().setPlaceholderImage(resources.getDrawable(res));
        // The failure image is the same default, so a broken provider icon looks like one still
        // loading; setPlaceHolder sets no failure image.
        draweeView.getHierarchy().setFailureImage(resources.getDrawable(res));
    }

    public static void setPlaceHolder(Context context, SimpleDraweeView draweeView, int drawableRes) {
        draweeView.getHierarchy().setPlaceholderImage(context.getResources().getDrawable(drawableRes));
    }

    /**
     * Downloads the URL on a worker thread and shows the picture through the handler's thread.
     */
    public static void setImageBitmap(final Handler handler, final ImageView imageView, final String url) {
        // With an empty URL no thread starts and the view keeps whatever it shows.
        if (TextUtils.isEmpty(url)) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(url);
                // A failed download leaves the ImageView untouched; only a decoded bitmap is
                // posted.
                if (bitmap != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the handler's thread, which must be the UI thread for the
                            // view to be touched safely.
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                }
            }
        }, "FrescoConfig").start();
    }

    private static Bitmap download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Any status other than 200 yields null without reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            in.close();
            byte[] data = out.toByteArray();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int sample = 1;
            while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) sample *= 2;
            // Fresh options, so inJustDecodeBounds is off and the second decode returns real
            // pixels.
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (Exception e) {
            // Network, timeout and decode errors all come back as null.
            return null;
        } finally {
            // Runs on every path, including the early non-200 return.
            if (connection != null) connection.disconnect();
        }
    }
}

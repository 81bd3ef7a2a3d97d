// Stand-in for the maker's core library: downloads and decodes a picture off the main thread.
package com.brilavan.core.common.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;

public class PictureLoader {
    public void getPictureBitmap(Context context, final String url, final PictureBitmapListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Bitmap bitmap = null;
            String desc = "picture could not be decoded";
            try (InputStream in = new URL(url).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                desc = e.toString();
            }
            final Bitmap result = bitmap;
            final String failure = desc;
            handler.post(() -> {
                if (result != null) {
                    listener.onLoadSuccess(url, result);
                } else {
                    listener.onLoadFail(url, failure);
                }
            });
        }).start();
    }

    public interface PictureBitmapListener {
        void onLoadSuccess(String url, Bitmap bitmap);

        void onLoadFail(String url, String desc);
    }
}

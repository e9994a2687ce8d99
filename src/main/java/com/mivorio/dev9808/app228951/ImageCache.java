package com.mivorio.dev9808.app228951;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's one image cache. Thumbnails are decoded off the main thread, kept, and handed to
 * their requests on the main thread; photos for the viewer are decoded to fit the screen.
 */
public final class ImageCache {
    /**
     * Made once, from the application context, so it outlives the activity that first asked.
     */
    private static ImageCache instance;

    private final int thumbnailSize;
    private final Bitmap.Config decodeConfig;
    private final Map<String, BitmapDrawable> thumbnails = new HashMap<>();
    /** Requests by asset path while that thumbnail is decoded: each asset is decoded once. */
    private final Map<String, List<ImageLoadRequest>> waiting = new HashMap<>();
    /**
     * One thread, so thumbnails decode one at a time in the order they were asked for.
     */
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    /**
     * Results are posted here, so thumbnails and waiting are only touched on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;

    private ImageCache(Context context) {
        this.context = context;
        // For example, 320 × 480 px: the shorter side 320 / 3 gives 106, and the remainder is
        // dropped.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // A third of the shorter screen side, as the index's first guess at a thumbnail.
        thumbnailSize = Math.min(metrics.widthPixels, metrics.heightPixels) / 3;
        // The app's Glide module chooses the decode format.
        DecodeFormatReader builder = new DecodeFormatReader(context);
        new GlideConfiguration().applyOptions(context, builder);
        // Any format but PREFER_ARGB_8888 decodes as RGB_565, which uses two bytes a pixel and has
        // no alpha.
        decodeConfig = builder.decodeFormat == DecodeFormat.PREFER_ARGB_8888 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
    }

    /** A GlideBuilder that keeps the decode format a Glide module sets on it. */
    private static final class DecodeFormatReader extends GlideBuilder {
        /**
         * Stays DEFAULT when the module never calls setDecodeFormat.
         */
        DecodeFormat decodeFormat = DecodeFormat.DEFAULT;

        DecodeFormatReader(Context context) {
            super(context);
        }

        @Override
        public GlideBuilder setDecodeFormat(DecodeFormat decodeFormat) {
            this.decodeFormat = decodeFormat;
            // Passes the format on, so the builder keeps acting as a plain GlideBuilder.
            return super.setDecodeFormat(decodeFormat);
        }
    }

    /**
     * Synchronized so two threads can't each make an instance; only the first caller's context is
     * used.
     */
    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the thumbnail at once when it is kept. Otherwise returns null, decodes it in the
     * background, keeps it and hands it to the request on the main thread. Main thread only.
     */
    public BitmapDrawable loadThumbnail(final String assetPath, ImageLoadRequest request) {
        BitmapDrawable thumbnail = thumbnails.get(assetPath);
        // A decode of this asset is under way, so the request joins its list instead of decoding
        // it again.
        if (thumbnail == null && waiting.containsKey(assetPath)) {
            waiting.get(assetPath).add(request);
        } else if (thumbnail == null) {
            // A mutable list, because later requests for the same asset are added to it.
            waiting.put(assetPath, new ArrayList<>(Collections.singletonList(request)));
            decoder.execute(new Runnable() {
                @Override
                public void run() {
                    // Runs on the decoder thread and returns null when the asset can't be read.
                    final Bitmap bitmap = decode(assetPath, thumbnailSize);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Removed even when decoding failed, so a later call starts a new
                            // decode and doesn't wait forever.
                            List<ImageLoadRequest> requests = waiting.remove(assetPath);
                            // On failure no waiting request hears back, and its view keeps what it
                            // shows.
                            if (bitmap != null) {
                                BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                                thumbnails.put(assetPath, drawable);
                                for (ImageLoadRequest waitingRequest : requests) {
                                    waitingRequest.deliver(drawable);
                                }
                            }
                        }
                    });
                }
            });
        }
        // Null both while the decode is under way and when it later fails.
        return thumbnail;
    }

    /**
     * Decodes the asset, halving its size while its longer side stays at least size pixels.
     * Returns null when the asset can't be read.
     */
    public Bitmap decode(String assetPath, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            try (InputStream in = context.getAssets().open(assetPath)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int longerSide = Math.max(options.outWidth, options.outHeight);
            options.inSampleSize = 1;
            // size must be at least 1, or the loop never stops. For example, a 2000 px side with
            // size 400: 1000 and 500 pass, 250 doesn't, so the sample size is 4 and the longer
            // side is 500 px.
            while (longerSide / (options.inSampleSize * 2) >= size) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = decodeConfig;
            // Opened again because the bounds pass has already read the first stream.
            try (InputStream in = context.getAssets().open(assetPath)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}

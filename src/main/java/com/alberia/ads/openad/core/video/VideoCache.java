/*
 * Provides one shared ExoPlayer SimpleCache for video data. It is stored in a VideoCache folder
 * inside a video directory under the app's files directory, and least-recently-used eviction caps
 * it at 30 MB.
 */
package com.alberia.ads.openad.core.video;

import android.content.Context;

import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.alberia.ads.openad.image.LogUtil;

import java.io.File;

/**
 * VideoCache
 */

public final class VideoCache {

    private static volatile SimpleCache instance;

    public static SimpleCache getInstance(Context context) {

        // Created on the first call; later calls reuse it and ignore the context they pass.
        if(instance == null) {
            instance = new SimpleCache(new File(getCacheDir(context),
                    "VideoCache"), new LeastRecentlyUsedCacheEvictor(30 * 1024 * 1024L));
        }

        return instance;
    }

    private static File getCacheDir(Context context) {

        String path = "";
        String dir = "video";

        try {
            // The path gains a separator before the absolute files path, for example "/" +
            // "/data/.../files" + "/video".
            path = File.separator + context.getFilesDir().getAbsolutePath() + File.separator + dir;
        } catch (Throwable e) {
            LogUtil.logError(e);
        }

        File ret = new File(path);
        // mkdirs also creates any missing parent folders.
        if(!ret.exists())
            ret.mkdirs();

        return ret;
    }

}

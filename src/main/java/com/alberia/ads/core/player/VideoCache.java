/*
 * Keeps a process-wide SimpleCache reference and resolves the directory for video files under the
 * app's files directory, creating it when absent.
 */
package com.alberia.ads.core.player;

import android.content.Context;

import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.alberia.ads.openad.image.LogUtil;

import java.io.File;

public final class VideoCache {

    /**
     * volatile makes a cache assigned on one thread visible to readers on other threads. It stays
     * null until some caller sets it.
     */
    public static volatile SimpleCache cache;

    public static File getVideoDir(Context context) {
        String path = "";
        try {
            path = File.separator + context.getFilesDir().getAbsolutePath() + File.separator + "video";
        } catch (Throwable e) {
            LogUtil.logError(e);
        }
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }


}

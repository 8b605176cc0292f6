package com.alberia.ads.openad.core;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alberia.ads.openad.image.DeviceUtil;

/**
 * Registered by AdActionHandler for ACTION_DOWNLOAD_COMPLETE: opens the installer for the
 * downloaded package.
 */
public final class DownloadCompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            return;
        }
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // A failed download has no file, and openApkInstaller logs the null Uri.
        DeviceUtil.openApkInstaller(context, dm.getUriForDownloadedFile(id));
    }
}

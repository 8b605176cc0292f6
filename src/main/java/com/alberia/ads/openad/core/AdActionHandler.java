/*
 * Turns a click on a loaded ad into an Android action: opening a browser, the Play Store or a deep
 * link, or downloading and then installing an APK. performAction reads the landing type of the
 * first video or interstitial ad in the response and hands its URL to a private helper. Each
 * helper starts an activity only if one resolves, and logs any exception. For APK landings,
 * downloadIds maps download URLs to DownloadManager ids across calls, and a single
 * DownloadCompleteReceiver is registered the first time a download is enqueued.
 */
package com.alberia.ads.openad.core;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.alberia.ads.openad.core.loader.AdResponse;
import com.alberia.ads.openad.core.loader.InterstitialAd;
import com.alberia.ads.openad.core.loader.VideoAd;
import com.alberia.ads.openad.image.DeviceUtil;
import com.alberia.ads.openad.image.LogUtil;

import java.util.HashMap;
import java.util.Map;

public final class AdActionHandler {

    /**
     * Static, so it is shared by every call and lasts as long as the process; each key is a
     * download URL and each value is the id of the most recent download queued for it.
     */
    private static Map<String, Long> downloadIds = new HashMap<String, Long>();
    /**
     * Stays null until the first APK download is enqueued; once set, it stops the receiver from
     * being registered a second time.
     */
    private static DownloadCompleteReceiver downloadReceiver;

    /**
     * A null context returns at once, but response and type must not be null. The landing type
     * codes differ by format: for video ads 1 is a browser, 5 the market, 3 a deep link and 4 an
     * APK download, while for interstitials 1 is the market, 2 and 3 a browser and 4 a deep link.
     * Any other code does nothing.
     */
    public static void performAction(Context context, AdResponse response, AdType type) {
        if(context == null) {
            return;
        }
        // Both video formats share the same landing handling; type holds a single value, so at
        // most one of the two branches runs.
        if (type.equals(AdType.TYPE_VIDEO_SPLASH) || type.equals(AdType.TYPE_VIDEO_REWARD)) {
            if (response.getFirstVideo() == null) {
                return;
            }
            final VideoAd video = response.getFirstVideo();
            switch (video.landingType) {
                case 1:
                    openBrowser(context, video.getLandingPage());
                    break;
                case 5:
                    openMarket(context,video.getFinalUrl());
                    break;
                case 3:
                    openDeepLink(context, video.getLandingPage());
                    break;
                case 4:
                    String apkName = video.videoPage.title;
                    String downloadUrl = video.getFinalUrl();
                    // For example, a page titled "Game" is saved as "Game.apk" in the public
                    // Downloads directory.
                    String fileName = String.format("%s.apk", apkName);

                    final DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                    long downloadId = 0L;
                    // An already downloaded package is installed instead of being fetched again
                    if (downloadIds.get(downloadUrl) != null) {
                        downloadId = downloadIds.get(downloadUrl);
                        // DownloadManager returns null for a download that is still running or has
                        // failed; in that case control falls through, a fresh download is queued
                        // and its id replaces the old map entry.
                        Uri downloadedUri = dm.getUriForDownloadedFile(downloadId);
                        if (downloadedUri != null) {
                            DeviceUtil.openApkInstaller(context, downloadedUri);
                            break;
                        }
                    }
                    Uri uri = Uri.parse(downloadUrl);
                    DownloadManager.Request request = new DownloadManager.Request(uri);
                    request.setTitle(apkName);
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                            fileName);
                    downloadId =dm.enqueue(request);
                    // Recorded under the URL so that a later click on the same ad installs the
                    // finished file.
                    downloadIds.put(downloadUrl, downloadId);
                    if (downloadReceiver == null) {
                        downloadReceiver = new DownloadCompleteReceiver();
                        // The receiver is registered on whichever context made the first download.
                        context.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                    }
                    break;
                default:
                    break;
            }
        }
        if (type.equals(AdType.TYPE_INTERSTITIAL)) {
            if (response.getFirstInterstitial() == null) {
                return;
            }
            final InterstitialAd interstitial = response.getFirstInterstitial();
            switch (interstitial.landingType) {
                case 2:
                    openBrowser(context, interstitial.clickUrl);
                    break;
                case 1:
                    openMarket(context, interstitial.clickUrl);
                    break;
                case 3:
                    openBrowser(context, interstitial.clickUrl);
                    break;
                case 4:
                    openDeepLink(context, interstitial.clickUrl);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Acts only on URLs that DeviceUtil.isMarketUrl accepts. The intent is pinned to the Play
     * Store package so that no other handler is chosen, and it carries NEW_TASK because the
     * context may not be an Activity.
     */
    private static void openMarket(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            if(DeviceUtil.isMarketUrl(url)) {
                Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                in.setPackage("com.android.vending");
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Checking for a resolved activity first prevents ActivityNotFoundException when
                // no installed app can handle the URI.
                if (in.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(in);
                }
            }
        } catch (Exception e) {
            LogUtil.logError(e);
        }
    }

    private static void openBrowser(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (in.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(in);
            }
        } catch (Exception e) {
            LogUtil.logError(e);
        }
    }

    /**
     * Unlike the other two helpers, this one has no empty-URL check, so that case is left to
     * DeviceUtil.isNonHttpScheme or to the catch block.
     */
    private static void openDeepLink(Context context, String url) {
        try {
            if(DeviceUtil.isNonHttpScheme(url)) {
                Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (in.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(in);
                }
            }
        } catch (Exception e) {
            LogUtil.logError(e);
        }
    }
}

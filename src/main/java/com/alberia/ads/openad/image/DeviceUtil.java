/*
 * Gathers device and app facts and provides URL and install helpers. Package info, Android id and
 * device id are cached in static fields after the first usable result, so later calls skip the
 * system query and ignore their context argument. Most lookups catch exceptions and return a
 * fallback or null rather than throwing.
 */
package com.alberia.ads.openad.image;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public final class DeviceUtil {

    private static String deviceId;

    private static String androidId;

    private static String placeholder = "";
    private static PackageInfo packageInfo;

    /**
     * True when any build marker matches. Only the vbox and test-keys checks ignore case. Because
     * && binds tighter than ||, brand and device must both start with generic for that pair to
     * count.
     */
    public static boolean isEmulator() {

        if (Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.toLowerCase().contains("vbox")
                || Build.FINGERPRINT.toLowerCase().contains("test-keys")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")
                || "google_sdk".equals(Build.PRODUCT))
            return true;
        return false;
    }

    /**
     * Returns null when ACCESS_NETWORK_STATE is not granted, the service is missing, no network is
     * active, or any call throws.
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {

        NetworkInfo result = null;

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (context.checkCallingOrSelfPermission(
                    Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED) {
                result = (connectivityManager != null) ? connectivityManager.getActiveNetworkInfo() : null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Yields the ConnectivityManager type constant of the active network, or TYPE_DUMMY when there
     * is none.
     */
    public static int getNetworkType(Context context) {

        try {

            NetworkInfo info = getActiveNetworkInfo(context);

            if (info != null) {
                return info.getType();
            }

        } catch (Exception e) {

        }

        return ConnectivityManager.TYPE_DUMMY;
    }

    /**
     * If the package is not found, the field stays null and the next call tries again.
     */
    private static PackageInfo getPackageInfo(Context context) {

        try {

            if (packageInfo == null) {
                packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return packageInfo;
    }

    public static String getPackageName(Context context) {

        try {
            PackageInfo packageInfo = getPackageInfo(context);

            if (packageInfo != null) {
                return packageInfo.packageName;
            }

        } catch (Exception e) {

        }

        return "local";
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {

        try {
            // The setting is read while the cached value is null or empty, so an empty result is
            // retried on the next call.
            if (TextUtils.isEmpty(androidId)) {
                androidId = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return androidId;
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {

        try {

            if (TextUtils.isEmpty(deviceId)) {

                TelephonyManager telephonyManager = (TelephonyManager)
                        context.getSystemService(Context.TELEPHONY_SERVICE);

                // Without READ_PHONE_STATE nothing is queried and the cached value, still null, is
                // returned.
                if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) ==
                        PackageManager.PERMISSION_GRANTED) {

                    // From API 23 each phone slot is read and non-empty ids are joined with
                    // commas: slots giving A, empty and B become "A,B". Older releases expose only
                    // the single-slot call.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        StringBuilder ids = new StringBuilder();
                        String slotDeviceId;
                        for (int i = 0; i < telephonyManager.getPhoneCount(); i++) {
                            if (!TextUtils.isEmpty((slotDeviceId = telephonyManager.getDeviceId(i)))) {
                                ids.append(slotDeviceId).append(",");
                            }
                        }
                        if (ids.length() > 0) {
                            // Drops the comma added after the last id. If no slot gave an id, the
                            // cache stays empty and the next call retries.
                            deviceId = ids.substring(0, ids.length() - 1);
                        }
                    } else {
                        deviceId = telephonyManager.getDeviceId();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return deviceId;
    }

    public static String getNetworkCountryIso(Context context) {

        // This single-space value is returned only when no TelephonyManager is available;
        // otherwise the manager's answer is returned as is.
        String result = " ";

        TelephonyManager telephonyManager = (TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE);

        if (telephonyManager != null)
            result = telephonyManager.getNetworkCountryIso();

        return result;
    }

    /**
     * Pairs whose key or value is null or empty are skipped. The first kept pair gets ? and later
     * ones get &, so {a=1, b=, c=x y} gives ?a=1&c=x+y. Nothing is appended if every pair is
     * skipped, and order follows the map's iteration.
     */
    public static void appendQueryParams(StringBuilder builder, Map<String, String> params) {
        boolean isFirst = true;
        for (String key : params.keySet()) {
            String value = params.get(key);
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                continue;
            }
            if (isFirst) {
                isFirst = false;
                builder.append("?");
            } else {
                builder.append("&");
            }
            builder.append(urlEncode(key))
                    .append("=")
                    .append(urlEncode(value));
        }
    }

    private static String urlEncode(String param) {
        try {
            return URLEncoder.encode(param, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java guarantees UTF-8 support, so this only turns a checked exception into an
            // unchecked one.
            throw new UnsupportedOperationException(e);
        }
    }

    /**
     * True for a market scheme or a play.google.com host, compared case-insensitively. A parse
     * failure gives false.
     */
    public static boolean isMarketUrl(String url) {

        try {

            Uri uri = Uri.parse(url);

            if ("market".equalsIgnoreCase(uri.getScheme())) {
                return true;
            }

            if ("play.google.com".equalsIgnoreCase(uri.getHost())) {
                return true;
            }

        } catch (Exception e) {
            return false;
        }

        return false;

    }

    /**
     * True for any scheme other than http or https, including a null scheme from a relative link.
     * An exception gives false.
     */
    public static boolean isNonHttpScheme(String url) {
        try {
            Uri uri = Uri.parse(url);
            if (!"http".equalsIgnoreCase(uri.getScheme())&&!
                    "https".equalsIgnoreCase(uri.getScheme())) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }

        return false;
    }

    /**
     * Adding 0.5 before the int cast rounds to nearest: at density 2.75, 27.5 + 0.5 gives 28.
     */
    public static int dpToPx(Context context) {
        //将10dp转换为px
        return (int) (context.getResources().getDisplayMetrics().density * 10 + 0.5f);
    }

    public static BitmapDrawable createDrawableFromBase64(Context context, String drawableStr) {
        // Malformed Base64 makes decode throw. Bytes that are not an image make BitmapFactory
        // return null, so the drawable wraps no bitmap.
        byte[] imageBytes = Base64.decode(drawableStr, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * Starts the installer in a new task because the context need not be an Activity. From API 24
     * the read grant lets the installer open a content uri. A null uri is only logged.
     */
    public static void openApkInstaller(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (uri != null) {
            LogUtil.logInfo("DownloadManager" + uri.toString());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            LogUtil.logInfo("DownloadManager download error");
        }
    }

}

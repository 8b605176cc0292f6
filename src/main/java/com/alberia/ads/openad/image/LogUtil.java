/*
 * Forwards errors, debug text and info text to Logger; errors pass their throwable and no extra
 * message text.
 */
package com.alberia.ads.openad.image;

import com.alberia.ads.openad.logging.Logger;

public final class LogUtil {
    public static void logError(Throwable throwable) {
        Logger.error(throwable, "");
    }

    public static void logDebug(String message) {
        Logger.debug(message);
    }

    public static void logInfo(String message) {
        Logger.info(message);
    }
}

/*
 * Sends SDK log calls to one static LogPrinter, whose config init replaces with a new LogConfig
 * built around the given tag. debug and error go through log, info goes through logWithPriority
 * with Log.INFO, and printJson pretty-prints JSON with two-space indentation through logRaw.
 */
package com.alberia.ads.openad.logging;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** This handles logging inside the SDK. */
public class Logger {
    private static LogPrinter printer = new LogPrinter();
    /** Global log switch - it is disabled by default */
    public static boolean enabled = false;

    /**
     * init sets enabled back to false, undoing any earlier assignment, and configures 10 stack
     * frames with an offset of 1, with both stack trace and thread info shown.
     */
    public static void init(String tag) {
        enabled = false;
        LogConfig.Builder logConfigBuilder = LogConfig.newBuilder();
        logConfigBuilder.stackDepth = 10;
        logConfigBuilder.stackOffset = 1;
        logConfigBuilder.showStackTrace = true;
        logConfigBuilder.showThreadInfo = true;
        logConfigBuilder.tag = tag;
        printer.config = logConfigBuilder.build();
    }

    public static void debug(String message, Object... args) {
        printer.log(null, message, args);
    }

    public static void error(Throwable throwable, String message, Object... args) {
        printer.log(throwable, message, args);
    }

    public static void info(String message, Object... args) {
        // debug and error pass no priority; info passes Log.INFO explicitly.
        printer.logWithPriority(Log.INFO, null, message, args);
    }

    /**
     * Null or empty input logs a fixed notice. Whitespace-only text passes that check but then
     * starts with neither brace nor bracket, so it logs Invalid Json. Malformed JSON behind a
     * valid opening character reaches the catch and logs the same message.
     */
    public static void printJson(String json) {
        if (json == null || json.isEmpty()) {
            printer.logRaw("Empty/Null json content");
            return;
        }
        try {
            String trimmed = json.trim();
            if (trimmed.startsWith("{")) {
                printer.logRaw(new JSONObject(trimmed).toString(2));
                return;
            }
            if (trimmed.startsWith("[")) {
                printer.logRaw(new JSONArray(trimmed).toString(2));
                return;
            }
            printer.log(null, "Invalid Json");
        } catch (JSONException e) {
            printer.log(null, "Invalid Json");
        }
    }


}

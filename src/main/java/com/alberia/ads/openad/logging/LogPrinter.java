package com.alberia.ads.openad.logging;

import android.util.Log;

/**
 * Writes to android.util.Log under the configured tag, and only while Logger.enabled is set.
 */
public class LogPrinter {
    LogConfig config = LogConfig.newBuilder().build();

    /**
     * A throwable makes the line an error; otherwise it is a debug line.
     */
    void log(Throwable throwable, String message, Object... args) {
        logWithPriority(throwable != null ? Log.ERROR : Log.DEBUG, throwable, message, args);
    }

    void logWithPriority(int priority, Throwable throwable, String message, Object... args) {
        if (!Logger.enabled) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        if (config.showThreadInfo) {
            builder.append("Thread: ").append(Thread.currentThread().getName()).append('\n');
        }
        if (config.showStackTrace) {
            appendCallers(builder);
        }
        builder.append(message == null ? "" : (args == null || args.length == 0 ? message : String.format(message, args)));
        if (throwable != null) {
            builder.append('\n').append(Log.getStackTraceString(throwable));
        }
        Log.println(priority, config.tag, builder.toString());
    }

    void logRaw(String text) {
        if (Logger.enabled) {
            Log.println(Log.DEBUG, config.tag, text);
        }
    }

    /**
     * Appends up to stackDepth frames, starting stackOffset frames above the first caller outside
     * this package.
     */
    private void appendCallers(StringBuilder builder) {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        int start = 0;
        while (start < trace.length && trace[start].getClassName().startsWith(LogPrinter.class.getPackage().getName())) {
            start++;
        }
        start += config.stackOffset;
        for (int i = start; i < trace.length && i < start + config.stackDepth; i++) {
            builder.append("at ").append(trace[i].toString()).append('\n');
        }
    }
}

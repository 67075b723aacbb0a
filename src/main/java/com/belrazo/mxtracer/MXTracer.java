/*
 * Routes log messages from native code and Java callers either to registered listener callbacks
 * or, for native logs with no listener, to Android's Log. Two listeners and a level setting are
 * held in static volatile fields that any thread may set, and each output method reads its
 * listener once.
 */
package com.belrazo.mxtracer;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Trace tool
 */
public class MXTracer {
    public static void init() {

    }

    /**
     * Each output method copies these into a local before the null check, so a concurrent reset to
     * null between the check and the call cannot cause a null dereference.
     */
    private static volatile OnNativeLogListener mNativeLogListener;
    private static volatile OnServerLogListener mServerLogListener;

    public static void setNativeLogListener(OnNativeLogListener nativeLogListener) {
        mNativeLogListener = nativeLogListener;
    }

    public static void setServerLogListener(OnServerLogListener serverLogListener) {
        mServerLogListener = serverLogListener;
    }

    private static volatile MXLogLevel mMXLogLevel = MXLogLevel.Info;

    public static void setLogLevel(MXLogLevel level) {
        mMXLogLevel = level;
    }

    public static MXLogLevel getLogLevel() {
        return mMXLogLevel;
    }

    public static int getLogLevelAsInt() {
        return mMXLogLevel.getValue();
    }

    /**
     * Api for native
     * @param moduleName
     * @param level
     * @param log
     */
    public static void outputNativeLog(String moduleName, int level, String log) {
        // The int level is converted through MXLogLevel.valueOf before either path; the fallback
        // switch prints only Error, Warn and Info and silently drops every other level because
        // there is no default case.
        OnNativeLogListener listener = mNativeLogListener;
        if (listener != null) {
            listener.onOutputLocalLog(moduleName, MXLogLevel.valueOf(level), log);
        } else {
            switch (MXLogLevel.valueOf(level)) {
                case Error:
                    Log.e(moduleName, log);
                    break;
                case Warn:
                    Log.w(moduleName, log);
                    break;
                case Info:
                    Log.i(moduleName, log);
                    break;
            }
        }
    }

    public static void outputNativeLog(String moduleName, MXLogLevel level, String log) {
        OnNativeLogListener listener = mNativeLogListener;
        if (listener != null) {
            listener.onOutputLocalLog(moduleName, level, log);
        } else {
            switch (level) {
                case Error:
                    Log.e(moduleName, log);
                    break;
                case Warn:
                    Log.w(moduleName, log);
                    break;
                case Info:
                    Log.i(moduleName, log);
                    break;
            }
        }
    }

    /**
     * Returns an empty string for a null throwable, so outputErrorStackToServerLog(name, null)
     * still sends an empty server log rather than failing.
     */
    private static String getErrorStackTraceString(Throwable exception) {
        if (exception == null)
            return "";

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        exception.printStackTrace(pw);

        return sw.toString();
    }

    public static void outputErrorStackToServerLog(String moduleName, Throwable e) {
        String errorStack = getErrorStackTraceString(e);

        outputServerLog(moduleName, errorStack);
    }

    /**
     * With no server listener the message is discarded; when one is set, the level passed is
     * always 0, whatever the current log level.
     */
    public static void outputServerLog(String moduleName, String log) {
        OnServerLogListener listener = mServerLogListener;
        if (listener != null) {
            final int MXLogLevel_Public = 0;
            listener.onOutputServerLog(moduleName, MXLogLevel_Public, log);
        }
    }

    /**
     * Private so the class is used only through its static methods.
     */
    private MXTracer() {
    }
}

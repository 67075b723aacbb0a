package com.belrazo.mxtracer;

/**
 * Receives native logs: from MXTracer with the module name, from MXNativeLogTracer without it.
 */
public interface OnNativeLogListener {
    void onOutputLocalLog(String moduleName, MXLogLevel level, String log);

    void onOutputLocalLog(MXLogLevel level, String log);
}

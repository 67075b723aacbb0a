package com.belrazo.mxtracer;

/**
 * Receives the logs that MXTracer hands on to the server.
 */
public interface OnServerLogListener {
    void onOutputServerLog(String moduleName, int level, String log);
}

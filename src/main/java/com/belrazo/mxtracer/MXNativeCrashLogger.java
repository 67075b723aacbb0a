/*
 * Loads the native mxtracer library once and hands a log directory to native crash-log setup.
 * initializeLogger loads the library before creating the single shared instance, whose constructor
 * calls the native initializer; destroyInstance drops that instance.
 */
package com.belrazo.mxtracer;

import android.content.Context;
import android.util.Log;

public class MXNativeCrashLogger {
	private static final String TAG = MXNativeCrashLogger.class.getSimpleName();

	private String mLogDir = null;

	private static boolean gIsLibraryLoaded = false;
	private static MXNativeCrashLogger g_inst = null;

	private static void loadSharedLibrary() {
		if( gIsLibraryLoaded == false ) {
			Log.w(TAG, "System.loadLibrary");
			System.loadLibrary("mxtracer");
			gIsLibraryLoaded = true;
		}
	}

	/**
	 * Initialize logger for crash dump
	 */
	public static boolean initializeLogger(Context context, String logDir) {
		// load shared library
		loadSharedLibrary();

    	// A second call keeps the first instance, so a different logDir passed later is ignored.
    	if( g_inst == null) {
    		g_inst = new MXNativeCrashLogger(context, logDir);
    	}
    	return (g_inst != null);
    }

	/**
	 * Destroy instance
	 */
    public static void destroyInstance(){
    	if( g_inst != null){
    		g_inst = null;
    	}
    	System.gc();
    }
    
    /**
     * Constructor of crash log
     */
    private MXNativeCrashLogger( Context context, String logDir) {
    	Log.d(TAG, "logDir=" + logDir);
    	this.mLogDir = logDir;

        // This runs only after loadSharedLibrary, since calling a native method before its library
        // loads throws UnsatisfiedLinkError.
        NInitCrashLog(logDir);
    }
    
    /**native interface*/
    private native int  NInitCrashLog(String logDir);
    
}

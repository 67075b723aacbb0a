/*
 * Routes log messages either to a registered listener or, when none is set, to Android's Log under
 * the given tag. The w, e and i methods and nativeOutputLog all read the same listener field, so
 * setting or clearing it switches every path at once. nativeOutputLog converts native integer
 * levels through MXLogLevel.valueOf before dispatching.
 */
package com.belrazo.mxtracer;

import android.util.Log;

public class MXNativeLogTracer {

	private static final String TAG = MXNativeLogTracer.class.getSimpleName();

    public static final String TAG_NATIVE_LOG = "JNI_LOG_TAG";

    private MXLogLevel mMXLogLevel = MXLogLevel.Info;

    /**
     * Null until setOnLogListener is called; while null, output goes to android.util.Log.
     */
    private OnNativeLogListener  mOnNativeLogListener;

    public void setLogLevel(MXLogLevel level)
    {
        mMXLogLevel = level;
    }

    public MXLogLevel getLogLevel()
    {
        return mMXLogLevel;
    }

    public int getLogLevelAsInt()
    {
       return mMXLogLevel.getValue();
    }

    public void setOnLogListener(OnNativeLogListener listener)
    {
        Log.i(TAG, "setOnLogListener listener=" + listener);
        mOnNativeLogListener = listener;
    }

    public void w(String tag, String log)
    {
        // The listener receives only the level and message; the tag is dropped.
        if(mOnNativeLogListener != null)
        {
            mOnNativeLogListener.onOutputLocalLog(MXLogLevel.Warn, log);
        }
        else
        {
            Log.w(tag, log);
        }

    }

    public void e(String tag, String log)
    {
        if(mOnNativeLogListener != null)
        {
            mOnNativeLogListener.onOutputLocalLog(MXLogLevel.Error, log);
        }
        else
        {
            Log.e(tag, log);
        }


    }

    public void i(String tag, String log)
    {
        if(mOnNativeLogListener != null)
        {
            mOnNativeLogListener.onOutputLocalLog(MXLogLevel.Info, log);
        }
        else
        {
            Log.i(tag, log);
        }

    }


    /**
     * native callback function, don't change the declaration in java source
     * @param level,the log level using int value for c++ or any others language
     */
    public void nativeOutputLog(int level, final String log)
    {
        if(mOnNativeLogListener != null)
        {
            // Unknown codes, e.g. 9, reach the listener as Off rather than being dropped.
            mOnNativeLogListener.onOutputLocalLog(MXLogLevel.valueOf(level), log);
        }
        else
        {
            // With no listener, each helper below writes to Log tagged TAG_NATIVE_LOG.
            switch(MXLogLevel.valueOf(level))
            {
                case Error:
                    e(TAG_NATIVE_LOG, log);
                    break;

                case Warn:
                    w(TAG_NATIVE_LOG, log);
                    break;

                case Info:
                    i(TAG_NATIVE_LOG, log);
                    break;

                // Off, including out-of-range codes, produces no output.
                default:
                    break;

            }
        }
    }



}

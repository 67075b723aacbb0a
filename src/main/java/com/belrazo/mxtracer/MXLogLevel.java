/*
 * Log severity levels whose integer codes, 0 to 3, match their declaration order.
 */
package com.belrazo.mxtracer;

public enum MXLogLevel
{
    Off(0),
    Error(1),
    Warn(2),
    Info(3);

    private int code;
    private MXLogLevel( int c)
    {
        code = c;
    }

    public int getValue()
    {
        return code;
    }

    public static MXLogLevel valueOf(int level)
    {
        if( level < 4 && level >= 0)
        {
            return values()[level];
        }

        // Out-of-range codes such as 7 or -1 fall through to Off.
        return Off;
    }
}

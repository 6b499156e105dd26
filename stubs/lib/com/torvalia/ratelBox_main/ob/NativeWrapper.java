package com.torvalia.ratelBox_main.ob;

import android.content.Context;

/**
 * Stand-in for the native licence library, which can't be had: it checks no licence and always
 * refuses (it never returns 1, the native code's answer for a valid licence).
 */
public class NativeWrapper {
    public static int k11(Context context, String licence) {
        return 0;
    }
}

package com.valrenia.sdk.util;

/**
 * SDK logging: each line goes to android.util.Log with the simple name of the given class as its
 * tag. A null class or message is written as "null" instead of failing.
 */
public final class Log {

    private Log() {
    }

    public static void i(Class<?> cls, String msg) {
        android.util.Log.i(tag(cls), String.valueOf(msg));
    }

    public static void e(Class<?> cls, String msg) {
        android.util.Log.e(tag(cls), String.valueOf(msg));
    }

    public static void d(Class<?> cls, String msg) {
        android.util.Log.d(tag(cls), String.valueOf(msg));
    }

    private static String tag(Class<?> cls) {
        return cls != null ? cls.getSimpleName() : "null";
    }
}

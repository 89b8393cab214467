/*
 * Sends debug and error messages to Android's log through one shared instance, using the simple
 * name of the given source class as each entry's tag.
 */
package com.syrivel.android.core.logger;

import android.util.Log;

public class Logger {
    private static final Logger LOGGER = new Logger();

    public static Logger getLogger() {
        return LOGGER;
    }

    public void d(Class<?> source, String message) {
        Log.d(source.getSimpleName(), message);
    }

    public void e(Class<?> source, String message) {
        Log.e(source.getSimpleName(), message);
    }
}

/*
 * Returns the current configuration's locale in Locale.toString form, such as en_US.
 */
package com.syrivel.atouch.infrastructure.android.locale;

import android.content.Context;

public class LocaleService {
    public static String getUserCurrentLocaleAsString(Context context) {
        return context.getResources().getConfiguration().locale.toString();
    }
}

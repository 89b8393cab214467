/*
 * Callback contract that receives a context in its onLogout hook.
 */
package com.syrivel.atouch.domain.login;

import android.content.Context;

public interface PreLogoutTask {
    void onLogout(Context context);
}

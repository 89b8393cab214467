/*
 * Builds a login provider backed by the private "session" preferences, where being logged in means
 * only that a "login" key exists.
 */
package com.syrivel.android.core.service.user.authentication;

import android.content.Context;
import android.content.SharedPreferences;

import com.syrivel.atouch.domain.login.LoginProvider;

public class LoginService {
    public static LoginProvider createProvider(Context context) {
        final SharedPreferences session = context.getSharedPreferences("session", Context.MODE_PRIVATE);
        return new LoginProvider() {
            @Override
            public boolean isLogged() {
                return session.contains("login");
            }

            @Override
            public void logout() {
                // commit writes synchronously, so isLogged reports false as soon as logout
                // returns.
                session.edit().remove("login").commit();
            }
        };
    }
}

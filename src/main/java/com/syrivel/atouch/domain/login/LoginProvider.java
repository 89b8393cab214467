/*
 * Contract for asking whether a user is logged in, and for logging out.
 */
package com.syrivel.atouch.domain.login;

public interface LoginProvider {
    boolean isLogged();

    void logout();
}

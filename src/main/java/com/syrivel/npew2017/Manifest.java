/*
 * Exposes the C2D_MESSAGE permission name, scoped to this package, as a compile-time constant.
 */
package com.syrivel.npew2017;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.syrivel.npew2017.permission.C2D_MESSAGE";
    }
}

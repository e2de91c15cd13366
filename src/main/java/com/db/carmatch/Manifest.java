/*
 * Exposes the app-scoped C2D_MESSAGE permission name as a compile-time string constant.
 */
package com.db.carmatch;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.db.carmatch.permission.C2D_MESSAGE";
    }
}

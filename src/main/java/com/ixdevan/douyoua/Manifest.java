/*
 * Holds a custom permission name as a compile-time string constant under Manifest.permission.
 */
package com.ixdevan.douyoua;

public final class Manifest {
    public static final class permission {
        public static final String RECEIVE = "com.ixdevan.douyoua.permission.xenv.RECEIVE";
    }
}

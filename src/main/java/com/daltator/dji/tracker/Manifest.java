/*
 * Holds the C2D_MESSAGE permission name as a string constant.
 */
package com.daltator.dji.tracker;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.daltator.dji.tracker2.permission.C2D_MESSAGE";
    }
}

/*
 * Exposes the app's custom permission name as a constant, reachable as
 * Manifest.permission.C2D_MESSAGE.
 */
package com.evrotro.zhugetestword;

/**
 * Automatically generated file.
 */
public final class Manifest {

    public static final class permission {
        /**
         * @see com.evrotro.zhugetestword.BuildConfig#APPLICATION_ID
         */
        public static final String C2D_MESSAGE = "com.evrotro.zhugetestword.permission.C2D_MESSAGE";
    }
}

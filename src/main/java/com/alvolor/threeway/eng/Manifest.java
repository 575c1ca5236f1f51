package com.alvolor.threeway.eng;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    /**
     * Holds the app's C2D_MESSAGE permission name.
     */
    public static final class permission {
        public static final String C2D_MESSAGE="com.alvolor.threeway.eng.permission.C2D_MESSAGE";
    }
}

/*
 * Holds the custom C2D_MESSAGE permission name as a string constant.
 */
package com.software.nosha.myinstitutediary;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.example.myinstitutediary.permission.C2D_MESSAGE";
    }
}

/*
 * Holds the custom permission name as a string constant for code that references it.
 */
package com.synotor.myfreecash;

public final class Manifest {
    public final static class permission {
        public static final String C2D_MESSAGE = "com.synotor.myfreecash.permission.C2D_MESSAGE";
    }
}

/*
 * Exposes one permission-name string constant through a nested permission class.
 */
package com.app.impacrecords;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "radio.doxa.estereocom.permission.C2D_MESSAGE";
    }
}

/*
 * Holds one app permission name as a string constant other code can reference.
 */
package com.bravetra.amazingimage;

public final class Manifest {
    public static final class permission {
        public static final String squarequick = "getui.permission.GetuiService.com.bravetra.amazingimage";
    }
}

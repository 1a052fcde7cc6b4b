package com.misarel.andJni;

/**
 * Stand-in for a protector's native bridge. The protected method bodies that the risk SDK loader
 * (com.misarel.everisk) hands to these calls live in a native library that is not here; they are
 * not reconstructed. Each call answers its type's empty value, so that the Java code around the
 * calls runs.
 */
public class JniLib1512723589 {
    public static Object cL(Object[] args) {
        return null;
    }

    public static void cV(Object[] args) {
    }

    public static boolean cZ(Object[] args) {
        return false;
    }

    public static long cJ(Object[] args) {
        return 0L;
    }

    public static int cI(Object[] args) {
        return 0;
    }

    public static short cS(Object[] args) {
        return 0;
    }
}

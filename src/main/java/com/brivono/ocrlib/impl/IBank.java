/*
 * Holds one shared, mutable Context in a public static field that any code may set or read.
 */
package com.brivono.ocrlib.impl;

import android.content.Context;

/**
 * Context the library works with when the host sets one; NativeLibLoader.getContext otherwise
 * takes the current Application.
 */
public class IBank {
    public static Context sContext;
}

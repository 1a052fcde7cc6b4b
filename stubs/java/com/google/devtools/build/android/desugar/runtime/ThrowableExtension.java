/*
 * Stand-in for the desugar runtime's ThrowableExtension (Android's build tool adds it to apps
 * whose code it desugars; it is not served on its own). Only printStackTrace, which prints the
 * throwable's stack trace to standard error as Throwable.printStackTrace does.
 */
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}

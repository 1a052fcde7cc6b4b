/*
 * Tests that ExceptionGuard's watcher thread installs the guard's handler as the default
 * uncaught-exception handler, and installs it again after something replaces it. awaitDefault
 * polls because the watcher runs on its own schedule.
 */
package com.misarel.everisk.handler;

import static org.junit.Assert.assertSame;

import java.lang.reflect.Constructor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExceptionGuardTest {
    static void awaitDefault(Thread.UncaughtExceptionHandler h) throws InterruptedException {
        // Polls up to 500 times at 10 ms intervals, about five seconds in all, before the final
        // assert.
        for (int i = 0; i < 500 && Thread.getDefaultUncaughtExceptionHandler() != h; i++) {
            Thread.sleep(10);
        }
        assertSame(h, Thread.getDefaultUncaughtExceptionHandler());
    }

    @Test public void guardThreadKeepsItsHandlerInstalled() throws Exception {
        // ExceptionGuard.getInstance and start are hidden bodies: the guard and its thread are
        // made here as start would make them.
        Constructor<ExceptionGuard> c = ExceptionGuard.class.getDeclaredConstructor();
        c.setAccessible(true);
        ExceptionGuard guard = c.newInstance();
        // A short sleepInterval keeps the watcher's checks frequent enough to fall within
        // awaitDefault's limit.
        guard.sleepInterval = 10;
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        ExceptionGuard.HandlerWatcher thread = new ExceptionGuard.HandlerWatcher(guard);
        thread.setDaemon(true);
        thread.start();
        try {
            awaitDefault(guard.handler);
            // The handler that was the default before the guard took over is kept in
            // defaultHandler.
            assertSame(before, guard.defaultHandler);
            // Replacing the default handler must be undone by the watcher.
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> { });
            awaitDefault(guard.handler);
        } finally {
            // the thread never ends: let it sleep, then put the old handler back
            guard.sleepInterval = Integer.MAX_VALUE;
            Thread.sleep(300);
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}

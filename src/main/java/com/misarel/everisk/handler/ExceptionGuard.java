package com.misarel.everisk.handler;

import com.misarel.andJni.JniLib1512723589;
import com.misarel.everisk.loaderUtils.Logger;

public class ExceptionGuard {
    private static String LOG_TAG = "EveriskLog-Loader-UncaughtException";
    private static ExceptionGuard instance;
    public int sleepInterval = 60000;
    Thread.UncaughtExceptionHandler defaultHandler = null;

    private ExceptionGuard() {

    }

    public static final synchronized ExceptionGuard getInstance() {
        return (ExceptionGuard)JniLib1512723589.cL(new Object[]{
            new Integer(41)});
    }

    public static void report(Throwable e) {
        JniLib1512723589.cV(new Object[]{
            e, 
            new Integer(40)});
    }

    private ExceptionFilter filter = null;

    public ExceptionFilter setFilter(ExceptionFilter exceptionFilter) {
        return (ExceptionFilter)JniLib1512723589.cL(new Object[]{
            this, 
            exceptionFilter, 
            new Integer(39)});
    }

    private boolean enabled = false;

    public synchronized void start() {
        JniLib1512723589.cV(new Object[]{
            this, 
            new Integer(38)});
    }

    class UncaughtHandler implements Thread.UncaughtExceptionHandler {
        private UncaughtHandler() {
        }

        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            JniLib1512723589.cV(new Object[]{
                this, 
                thread, 
                ex, 
                new Integer(37)});
        }
    }

    UncaughtHandler handler = new UncaughtHandler();

    /** The guard's watcher thread. */
    static class HandlerWatcher extends Thread {
        final ExceptionGuard guard;

        HandlerWatcher(ExceptionGuard guard) {
            super();
            this.guard = guard;
        }

        // Periodically re-installs the guard's handler as the default one
        @Override
        public void run() {
            this.guard.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            while (true) {
                try {
                    Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
                    if (this.guard.handler != current) {
                        Thread.setDefaultUncaughtExceptionHandler(this.guard.handler);
                    }
                    Thread.sleep(this.guard.sleepInterval);
                } catch (Exception e) {
                    Logger.error(e);
                }
            }
        }
    }
}

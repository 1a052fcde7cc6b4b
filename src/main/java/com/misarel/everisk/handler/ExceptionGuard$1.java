package com.misarel.everisk.handler;

import com.misarel.everisk.loaderUtils.Logger;

class ExceptionGuard$1 extends Thread {
    final ExceptionGuard guard;

    ExceptionGuard$1(ExceptionGuard guard) {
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
                Thread.sleep((long) this.guard.sleepInterval);
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    }
}

/*
 * Uncaught-exception handler that logs the crash through ErrorLogger and then hands the same
 * thread and throwable to the handler it wraps, if that handler is not null.
 */
package com.fendavel.dsoplannerfree;

final class CrashReportHandler implements Thread.UncaughtExceptionHandler {
    final Thread.UncaughtExceptionHandler defaultHandler;

    CrashReportHandler(Thread.UncaughtExceptionHandler original) {
        this.defaultHandler = original;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Any failure while logging is swallowed, so the wrapped handler still runs.
        try {
            ErrorLogger.logCrash(e);
        }
        catch (Throwable ignored) {
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }
    }
}

/*
 * Carries a finished background result onto the UI thread and hands it to the owning task's
 * onResult there.
 */
package com.peldevik.sdk.common.util;

class UiCallbackRunnable implements Runnable {
    final BackgroundTaskRunnable parent;
    final Object result;

    UiCallbackRunnable(BackgroundTaskRunnable task, Object result){
        this.parent = task;
        this.result = result;
    }

    @Override
    public void run() {
        parent.task.onResult(result);
    }
}

/*
 * Base class for work that runs doInBackground on a new thread and then delivers the result to
 * onResult on the activity's UI thread. Once setSkipUi(true) has been called, onSkipped is called
 * instead.
 */
package com.peldevik.sdk.common.util;

import android.app.Activity;

public abstract class BackgroundTask {
    /**
     * Read by BackgroundTaskRunnable only after doInBackground returns, so setting it while the
     * work is running still diverts the result.
     */
    boolean skipUi = false;
	private Thread thread = null;

    public void setSkipUi(boolean skipUi){
        this.skipUi = skipUi;
    }

	protected abstract void onResult(Object result);

	protected abstract Object doInBackground();

    public abstract Activity getActivity();

    protected abstract void onSkipped();

	/**
	 * Each call starts a fresh thread, and the field keeps only the latest one.
	 */
	public void start(){
		thread = new Thread(new BackgroundTaskRunnable(this));
		thread.start();
	}
	
}

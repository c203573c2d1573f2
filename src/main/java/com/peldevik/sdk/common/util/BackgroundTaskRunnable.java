/*
 * Worker-thread body for BackgroundTask: runs the work, then either reports a skip or posts the
 * result to the UI thread.
 */
package com.peldevik.sdk.common.util;

class BackgroundTaskRunnable implements Runnable {

	final BackgroundTask task;

	BackgroundTaskRunnable(BackgroundTask task){
		this.task = task;
	}

	@Override
	public void run() {
        Object result = task.doInBackground();
        // onSkipped runs on this worker thread. When the activity is null and no skip was
        // requested, the result is dropped without notice.
        if(task.skipUi){
            task.onSkipped();
        }else if(task.getActivity()!=null){
            task.getActivity().runOnUiThread(new UiCallbackRunnable(this, result));
        }
	}

}

/*
 * Runs doInBackground on a new thread for each execute call, then passes its result to
 * onPostExecute on that same worker thread, not the caller's.
 */
package com.peldevik.cge.sdk.network;

/**
 * 在新线程中执行 doInBackground，并在同一线程中将结果交给 onPostExecute<br>
 * 返回的结果类型泛型化<br>
 */
public abstract class ThreadTask<Params, Progress, Result> {

	public void execute(final Params params) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Result result = doInBackground(params);
				onPostExecute(result);
			}
		}).start();
	}

	protected void onPostExecute(Result result) {
	}

	protected boolean isCancelled() {
		return false;
	}

	protected abstract Result doInBackground(Params params);

}

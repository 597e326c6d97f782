/*
 * Reports a download: progress as current of total, then success with the result or failure.
 */
package com.example.is.base;

public interface DownloadCallBack<T> {
	public void onSuccess(final T t);
	public void onProgress(final int current,final int total);
	public void onFail();
}

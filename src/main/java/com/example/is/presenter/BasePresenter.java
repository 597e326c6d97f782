/*
 * Lets a presenter reach its view without keeping it alive. Because the reference is weak, getView
 * can return null once the view has been collected or detached.
 */
package com.example.is.presenter;

import java.lang.ref.WeakReference;

/**
 * Holds the view weakly between attachView and detachView.
 */
public class BasePresenter<V> {
    protected WeakReference<V> mViewRef;

    public void attachView(V view) {
        mViewRef = new WeakReference<V>(view);
    }

    public void detachView() {
        if (mViewRef != null) {
            mViewRef.clear();
            mViewRef = null;
        }
    }

    /**
     * Check this before relying on what getView returns.
     */
    public boolean isViewAttached() {
        return mViewRef != null && mViewRef.get() != null;
    }

    public V getView() {
        return mViewRef == null ? null : mViewRef.get();
    }
}

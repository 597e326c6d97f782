// Stand-in for the X5 browser SDK's value callback (the SDK can't be had).
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {
    void onReceiveValue(T value);
}

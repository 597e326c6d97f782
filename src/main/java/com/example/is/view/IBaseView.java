/*
 * Common screen callbacks: a loading indicator with resource text and a cancel flag, plus toasts.
 */
package com.example.is.view;

public interface IBaseView {
	void showLoading(int resId,boolean isCancelable);
    void hideLoading();
    void showToastMsg(int e);
    void showToastMsg(String e);
}

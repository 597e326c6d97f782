/*
 * Sends a new post, with its text and attached file paths, through QuanModel and reports the
 * outcome to the upload view. The single callback is built in the constructor. Success notifies
 * the view, failure shows a toast taken from resources, and progress updates are ignored.
 */
package com.example.is.presenter;

import android.content.Context;

import com.example.is.R;
import com.example.is.model.IBaseModel;
import com.example.is.model.QuanModel;
import com.example.is.view.IQuanUploadView;

import java.util.ArrayList;

public class QuanUploadPresenter extends BasePresenter<IQuanUploadView>
{
	private QuanModel mQuanModel;
	private IBaseModel.IBaseCallBack mUploadCallBack;
	
	/**
	 * context is final because the anonymous callback reads it to resolve the failure message.
	 */
	public QuanUploadPresenter(final Context context, String schoolIP)
	{
		mQuanModel = new QuanModel(context);
		
		mUploadCallBack = new IBaseModel.IBaseCallBack()
		{
			
			@Override
			public void onSuccess()
			{
				if (isViewAttached())
				{
					getView().onUploadSuccess();
				}
			}
			
			@Override
			public void onFail()
			{
				if (isViewAttached())
				{
					getView().showToastMsg(context.getString(R.string.toast_upload_fail));
				}
			}

			@Override
			public void onProgress()
			{
				
			}
		};
	}
	
	public void uploadQuanzi(String url, String userId, String araeId,
			String content, ArrayList<String> imagePaths, int fileType)
	{
		if (isViewAttached())
		{
			// Arguments reach the model unchanged, with the callback placed before fileType.
			mQuanModel.uploadQuanzi(url, userId, araeId, content, imagePaths, mUploadCallBack, fileType);
		}
	}
}

/*
 * Drives the detail screen for a single post. Each public method forwards its request to the one
 * QuanModel built in the constructor, passing a callback object that was also created there. Every
 * callback checks isViewAttached again before it touches the view, so a result that arrives after
 * the view has detached is dropped. Only getDeatilInfo shows a loading indicator, and both of its
 * outcomes hide it. Comment deletion and like changes report success only to the log, while a
 * failure of any action appears as a toast.
 */
package com.example.is.presenter;

import android.content.Context;
import android.util.Log;

import com.example.is.R;
import com.example.is.bean.jsonbean.QuanGiftJsonBean;
import com.example.is.bean.quan.QuanComment;
import com.example.is.bean.quan.QuanItem;
import com.example.is.model.IBaseModel;
import com.example.is.model.IQuanModel;
import com.example.is.model.QuanModel;
import com.example.is.view.IQuanDeatilView;

import java.util.ArrayList;
import java.util.Map;

public class QuanDeatilPresenter extends BasePresenter<IQuanDeatilView>
{

	/**
	 * One model serves every request, and the callbacks below are reused from call to call, so
	 * overlapping requests of the same kind report through the same object.
	 */
	private QuanModel mQuanModel;
	private IQuanModel.IGetDeatilCallBack mGetDeatilCallBack;
	private IBaseModel.IBaseCallBack mDeleteCommentCallBack;
	private IBaseModel.IBaseCallBack mDeleteQuanziCallBack;
	private IBaseModel.IBaseCallBack mChangeZanCallBack;
	private IQuanModel.IAddCommentCallBack mAddCommentCallBack;
	
	private IBaseModel.IBaseCallBackWithListResult<QuanGiftJsonBean> getGIftTypeCallBack;
	private IBaseModel.IBaseCallBackWithMapResult sendGiftCallBack;
	
	public QuanDeatilPresenter(Context context, String schoolIP)
	{
		mQuanModel = new QuanModel(context);

		// hideLoading pairs with the showLoading in getDeatilInfo and runs on both branches, so
		// the indicator is cleared whether the load succeeds or fails.
		mGetDeatilCallBack = new IQuanModel.IGetDeatilCallBack()
		{
			@Override
			public void onSuccess(QuanItem item)
			{
				if (isViewAttached())
				{
					getView().hideLoading();
					getView().changeUI(item);
				}
			}
			
			@Override
			public void onFail()
			{
				if (isViewAttached())
				{
					getView().hideLoading();
					getView().showToastMsg("数据获取错误");
				}
			}
		};
		
		/**
		 * 删除说说评论
		 */
		mDeleteCommentCallBack = new IBaseModel.IBaseCallBack()
		{
			// Success is only logged and the view is not updated here.
			@Override
			public void onSuccess()
			{
				Log.e("QuanDeatilPresenter", "删除评论成功");
			}
			
			@Override
			public void onProgress()
			{
				
			}
			
			@Override
			public void onFail()
			{
				if (isViewAttached())
				{
					getView().showToastMsg("评论删除失败");
				}
			}
		};
		
		/**
		 * 删除说说
		 */
		mDeleteQuanziCallBack = new IBaseModel.IBaseCallBack()
		{
			@Override
			public void onSuccess()
			{
				if (isViewAttached())
				{
					// The view is told to remove the post, with no data passed back.
					getView().deleteQuanzi();
				}
			}
			
			@Override
			public void onProgress()
			{
				
			}
			
			@Override
			public void onFail()
			{
				if (isViewAttached())
				{
					getView().showToastMsg("说说删除失败");
				}
			}
		};
		
		/**
		 * 点赞
		 */
		mChangeZanCallBack = new IBaseModel.IBaseCallBack()
		{
			@Override
			public void onSuccess()
			{
				// As with comment deletion, a successful like is only logged, and the view hears
				// only about failure.
				Log.e("QuanDeatilPresenter", "点赞成功");
			}
			
			@Override
			public void onProgress()
			{
				
			}
			
			@Override
			public void onFail()
			{
				if (isViewAttached())
				{
					getView().showToastMsg("点赞失败");
				}
			}
		};
		
		/**
		 * 添加评论
		 */
		mAddCommentCallBack = new IQuanModel.IAddCommentCallBack()
		{
			// position is ignored here, because the view's addComment takes only the comment and
			// sendComment always passes 0.
			@Override
			public void onSuccess(QuanComment comment, int position)
			{
				if (isViewAttached())
				{
					getView().addComment(comment);
				}
			}
			
			@Override
			public void onFail()
			{
				if (isViewAttached())
				{
					getView().showToastMsg("评论发表失败");
				}
			}
		};
		
		
		getGIftTypeCallBack = new IBaseModel.IBaseCallBackWithListResult<QuanGiftJsonBean>()
		{
			@Override
			public void onSuccess(ArrayList<QuanGiftJsonBean> resultList)
			{
				if (isViewAttached())
				{
					getView().setGiftTypeList(resultList);
				}
			}
			
			@Override
			public void onFail()
			{
				if (isViewAttached())
				{
					// Failure passes a string resource id, which is the same overload
					// sendGiftCallBack uses, rather than literal text.
					getView().showToastMsg(R.string.toast_no_data);
				}
			}
		};
		
		sendGiftCallBack = new IBaseModel.IBaseCallBackWithMapResult()
		{
			@Override
			public void onSuccess(Map<String, Object> resultMap)
			{
				if (isViewAttached())
				{
					// The raw result map goes to the view unparsed, so the view has to know its
					// keys.
					getView().sendGiftSucc(resultMap);
				}
			}
			
			@Override
			public void onFail()
			{
				if (isViewAttached())
				{
					getView().showToastMsg(R.string.toast_no_data);
				}
			}
		};
	}
	
	/**
	 * The indicator is shown before the request is sent. If the view is detached, nothing is shown
	 * and nothing is sent.
	 */
	public void getDeatilInfo(String url, String talkId, String userId)
	{
		if (isViewAttached())
		{
			getView().showLoading(R.string.loading, true);
			mQuanModel.getDeatils(url, talkId, userId, mGetDeatilCallBack);
		}
	}
	
	public void deleteComment(String url, String commentId, String userId)
	{
		if (isViewAttached())
		{
			mQuanModel.deleteComment(url, commentId, userId, mDeleteCommentCallBack);
		}
	}
	
	public void deleteQuanzi(String url, String talkId, String userId)
	{
		if (isViewAttached())
		{
			mQuanModel.deleteQuanZi(url, talkId, userId, mDeleteQuanziCallBack);
		}
	}
	
	/**
	 * type goes to the model unchanged, and its accepted values are defined there.
	 */
	public void changeZan(String url, String talkId, String userId, int type)
	{
		if (isViewAttached())
		{
			mQuanModel.changeZan(url, talkId, userId, type, mChangeZanCallBack);
		}
	}
	
	public void sendComment(String url, QuanComment mComment)
	{
		if (isViewAttached())
		{
			// The row position is always 0 on this screen, and the detail callback does not read
			// it.
			mQuanModel.sendComment(url, mComment, 0, mAddCommentCallBack);
		}
	}
	
	public void getGiftTypeList(String url, Map<String, Object> requestMap)
	{
		if (isViewAttached())
		{
			mQuanModel.getGiftTypeList(url, requestMap, getGIftTypeCallBack);
		}
	}
	
	public void sendGift(String url, Map<String, Object> requestMap)
	{
		if (isViewAttached())
		{
			// While the view is detached the gift is not sent and no callback fires.
			mQuanModel.sendGift(url, requestMap, sendGiftCallBack);
		}
	}
}

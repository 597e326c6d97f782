/*
 * Drives the post list screen. It loads pages of posts, fetches an area list for a popup, posts
 * comments against a list row, and loads and sends gifts. The Context constructor creates the
 * QuanModel and all five callbacks. Each request method forwards to that model with its stored
 * callback and does nothing while the view is detached. Callbacks act on the view only while it is
 * still attached.
 */
package com.example.is.presenter;

import android.content.Context;

import com.example.is.R;
import com.example.is.bean.jsonbean.QuanGiftJsonBean;
import com.example.is.bean.quan.QuanComment;
import com.example.is.bean.quan.QuanItem;
import com.example.is.model.IBaseModel;
import com.example.is.model.IQuanModel;
import com.example.is.model.QuanModel;
import com.example.is.view.IQuanListView;

import java.util.ArrayList;
import java.util.Map;

/**
 * Description：圈子类Presenter
 */
public class QuanListPresenter extends BasePresenter<IQuanListView>
{
	private Context mContext;
	private QuanModel mQuanModel;
	private IQuanModel.IGetListCallBack mGetListCallBack;
	private IQuanModel.IGetAreaCallBack mGetAreaCallBack;
	private IQuanModel.IAddCommentCallBack mAddCommentCallBack;
	private IBaseModel.IBaseCallBackWithListResult<QuanGiftJsonBean> getGIftTypeCallBack;
	private IBaseModel.IBaseCallBackWithMapResult sendGiftCallBack;
	
	/**
	 * This constructor creates neither the model nor the callbacks, so the request methods need
	 * the Context constructor.
	 */
	public QuanListPresenter()
	{
	}
	public QuanListPresenter(Context context)
	{
		mContext = context;
		mQuanModel = new QuanModel(context);
		
		mGetListCallBack = new IQuanModel.IGetListCallBack()
		{
			@Override
			public void onSuccess(ArrayList<QuanItem> resultItems)
			{
				if (isViewAttached())
				{
					// On success the order is hideLoading, then the new page, then
					// RefreshComplete, so the refresh state ends only after the data is in place.
					getView().hideLoading();
					getView().refreshList(resultItems);
					getView().RefreshComplete();
				}
			}
			
			@Override
			public void onFail()
			{
				if (isViewAttached())
				{
					getView().hideLoading();
					// Failure still calls RefreshComplete, so the view's refresh state ends either
					// way.
					getView().showToastMsg("暂无更多数据");
					getView().RefreshComplete();
				}
			}
		};
		
		mGetAreaCallBack = new IQuanModel.IGetAreaCallBack()
		{
			@Override
			public void onSuccess(ArrayList<Map<String, Object>> areaList)
			{
				if (isViewAttached())
				{
					getView().showAreaPopupWindow(areaList);
				}
			}
			
			@Override
			public void onFail()
			{
				if (isViewAttached())
				{
					getView().showToastMsg("用户数据获取失败");
				}
			}
		};
		
		mAddCommentCallBack = new IQuanModel.IAddCommentCallBack()
		{
			@Override
			public void onSuccess(QuanComment comment, int position)
			{
				if (isViewAttached())
				{
					// The view receives the row position along with the comment so it can update
					// the matching row. addComment passes that index into the model for this.
					getView().addComment(comment, position);
				}
			}
			
			@Override
			public void onFail()
			{
				if (isViewAttached())
				{
					getView().showToastMsg("评论失败");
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
			
			// A gift-type failure is silent on this screen, while the detail presenter shows a
			// toast for it.
			@Override
			public void onFail()
			{
			}
		};
		
		sendGiftCallBack = new IBaseModel.IBaseCallBackWithMapResult()
		{
			@Override
			public void onSuccess(Map<String, Object> resultMap)
			{
				if (isViewAttached())
				{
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
	 * areaId, pageNo and userId are passed through unchanged, and the page result reaches the view
	 * through refreshList.
	 */
	public void getQuanList(String url, String areaId, int pageNo, String userId)
	{
		if (isViewAttached())
		{
			mQuanModel.getAllList(url, areaId, pageNo, userId, mGetListCallBack);
		}
	}
	
	public void getArea(String url, String userID)
	{
		if (isViewAttached())
		{
			mQuanModel.getAreaList(url, userID, mGetAreaCallBack);
		}
	}
	
	/**
	 * position identifies the list row the comment belongs to and comes back in
	 * mAddCommentCallBack.
	 */
	public void addComment(String url, QuanComment mComment, int position)
	{
		if (isViewAttached())
		{
			mQuanModel.sendComment(url, mComment, position, mAddCommentCallBack);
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
			mQuanModel.sendGift(url, requestMap, sendGiftCallBack);
		}
	}
	
}

/*
 * Backs an account-switching list that shows the stored accounts followed by two fixed rows: an
 * add row at index size and a log-out row at index size+1. An account row counts as current when
 * both its user ID and school ID match the values read through SPUtils in the constructor.
 * refresh() posts a message that reloads the accounts from DBHelper and redraws the list. getView
 * records the current row's position, and getSelectedItem reads that position.
 */
package com.example.is.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.is.R;
import com.example.is.bean.setting.DBAccount;
import com.example.is.db.DBHelper;
import com.example.is.utils.tool.SPUtils;
import com.example.is.utils.ui.ImageViewSetUtil;

import java.util.List;

public class AccountManagerAdapter extends ArrayAdapter<DBAccount> {

	private static final int HANDLER_ACCOUNT_LIST_REFRESH = 0;
	private Context mContext;

	/**
	 * These values must stay within 0..3 to match getViewTypeCount, which returns 4.
	 */
	private static int TYPE_ADD = 0;
	private static int TYPE_LOG_OUT = 1;
	private static int TYPE_NORMAL = 2;
	private static int TYPE_CURRENT = 3;
	private List<DBAccount> accountList;
	private int selectedPosition;

	/**
	 * A Handler built with no Looper argument binds to the constructing thread's looper.
	 * refreshList swaps in a fresh list from the database, and getCount and getItem read
	 * accountList, so the list shows the new accounts after notifyDataSetChanged.
	 */
	Handler handler = new Handler() {
		private void refreshList() {
			accountList = DBHelper.getInstance(mContext).getAllAccount();
			notifyDataSetChanged();
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_ACCOUNT_LIST_REFRESH:
				refreshList();
				break;
			default:
				break;
			}
		}
	};
	private String loginUserId;
	private String loginSchoolId;

	public AccountManagerAdapter(Context context, int resource,
			List<DBAccount> objects) {
		super(context, resource, objects);
		mContext = context;
		this.accountList = objects;
		loginUserId = SPUtils.get(mContext, "userID", "").toString();
		loginSchoolId = SPUtils.get(mContext, "schoolID", "").toString();
	}

	@Override
	public int getViewTypeCount() {
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		// With 3 accounts, positions 0 to 2 are accounts, 3 is the add row and 4 is the log-out
		// row.
		if (position == accountList.size()) {
			return TYPE_ADD;
		} else if (position == accountList.size() + 1) {
			return TYPE_LOG_OUT;
		} else {
			String mUserID = getItem(position).getUserID();
			String mSchoolID = getItem(position).getSchoolID();
			// Both IDs must be non-null and match, so an account with the same user ID under
			// another school is shown as normal.
			if (mUserID != null && mUserID.equals(loginUserId) && mSchoolID != null && mSchoolID.equals(loginSchoolId)) {
				return TYPE_CURRENT;
			} else {
				return TYPE_NORMAL;
			}
		}
	}

	@Override
	public int getCount() {
		return accountList.size() + 2;
	}

	@Override
	public DBAccount getItem(int position) {
		// The two fixed rows return null here, so callers must check the view type before using
		// the result.
		if (position < accountList.size()) {
			return accountList.get(position);
		}
		return null;
	}

	public DBAccount getSelectedItem() {
		// selectedPosition is set only when getView binds a current row; until then it is 0, so
		// the first account is returned if one exists.
		if (selectedPosition < accountList.size()) {
			return accountList.get(selectedPosition);
		}
		return null;
	}

	// 账号列表刷新
	public void refresh() {
		// A refresh that is already queued is not queued again, so repeated calls before it runs
		// produce one reload.
		if (!handler.hasMessages(HANDLER_ACCOUNT_LIST_REFRESH)) {
			Message msg = handler.obtainMessage(HANDLER_ACCOUNT_LIST_REFRESH);
			handler.sendMessage(msg);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int viewType = getItemViewType(position);
		if (viewType == TYPE_ADD) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.account_add, parent, false);
			}
		} else if (viewType == TYPE_LOG_OUT) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.account_delete, parent, false);
			}
		} else {
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.account_change, parent, false);
			}

			// The holder is kept in the view's tag, so the findViewById lookups run once per
			// inflated account row.
			ViewHolder holder = (ViewHolder) convertView.getTag();
			if (holder == null) {
				holder = new ViewHolder();
				holder.headImageView = (ImageView) convertView
						.findViewById(R.id.headImage);
				holder.schoolName = (TextView) convertView
						.findViewById(R.id.schoolName);
				holder.userName = (TextView) convertView
						.findViewById(R.id.userName);
				holder.isLoginView = (ImageView) convertView
						.findViewById(R.id.iv_islogin);
				holder.identifyImageView = (ImageView) convertView
						.findViewById(R.id.iv_parents_flag);
				convertView.setTag(holder);
			}

			String mUserID = getItem(position).getUserID();
			String mUserName = getItem(position).getUserName();
			if (viewType == TYPE_CURRENT) {
				holder.isLoginView.setVisibility(View.VISIBLE);
				selectedPosition = position;
			} else {
				// The login mark is hidden explicitly so a recycled view does not keep it.
				holder.isLoginView.setVisibility(View.GONE);
			}
			
			// The parent flag shows when the user ID contains "F" or the name contains "家长", and
			// is hidden otherwise. Each branch checks for null because the layout may not contain
			// that view.
			if (mUserID != null && mUserID.contains("F")) {
				if (holder.identifyImageView != null) {
					holder.identifyImageView.setVisibility(View.VISIBLE);
				}
			}else if (mUserName != null && mUserName.contains("家长")) {
				if (holder.identifyImageView != null) {
					holder.identifyImageView.setVisibility(View.VISIBLE);
				}
			}else {
				if (holder.identifyImageView != null) {
					holder.identifyImageView.setVisibility(View.GONE);
				}
			}
			
			ImageViewSetUtil.setISUserAvater(getContext(), getItem(position)
					.getUserHead(), holder.headImageView);
			
			holder.schoolName.setText(getItem(position).getSchoolName());
			// The type is appended unless it is null or already in the name: "Li" with type
			// "Teacher" shows "LiTeacher", while "Li Teacher" stays unchanged.
			String userType = getItem(position).getUserType();
			//filter userType
			if(userType == null || (mUserName != null && mUserName.contains(userType)))
				holder.userName.setText(mUserName);
			else
				holder.userName.setText((mUserName == null ? "" : mUserName)+ getItem(position).getUserType());
		}

		return convertView;
	}

	private static class ViewHolder {
		ImageView headImageView;
		ImageView isLoginView;
		ImageView identifyImageView;
		TextView schoolName;
		TextView userName;
	}
}

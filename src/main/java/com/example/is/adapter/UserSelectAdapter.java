/*
 * Shows users from a list of UserSelectInfoJsonBean as rows: one text view holds the user name
 * followed by the user type, and another holds the user ID.
 */
package com.example.is.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.is.R;
import com.example.is.bean.jsonbean.UserSelectInfoJsonBean;

import java.util.List;

/**
 * 用户适配器类
 */
public class UserSelectAdapter extends ArrayAdapter<List<UserSelectInfoJsonBean>> {

	private List<UserSelectInfoJsonBean> userSelectList;

	/**
	 * The list is kept in this class's own field, not in ArrayAdapter's storage, so getCount,
	 * getView and getSelectedItem all read userSelectList; a null list counts as empty.
	 */
	public UserSelectAdapter(Context context, int resource, List<UserSelectInfoJsonBean> userSelectList) {
		super(context, resource);
		this.userSelectList = userSelectList;
	}

	/**
	 * 获取当前选中项
	 *
	 * @param position 位置
	 */
	public UserSelectInfoJsonBean getSelectedItem(int position) {
		// Reads straight from the list, so position must lie in 0 to getCount()-1.
		return userSelectList.get(position);
	}

	@Override
	public int getCount() {
		return userSelectList != null ? userSelectList.size() : 0 ;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.user_select_layout, parent, false);

		}
		holder = (ViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.tv_userName = (TextView) convertView.findViewById(R.id.tv_userselect_user);
			holder.tv_userId = (TextView) convertView.findViewById(R.id.tv_userselect_user_id);
		}
		// Name and type are joined with no separator, so name "A" and type "B" show as "AB".
		String tempUserName = userSelectList.get(position).getUserName() + userSelectList.get(position).getUserType();
		String tempUserId = userSelectList.get(position).getUserId();

		holder.tv_userName.setText(tempUserName);
		holder.tv_userId.setText(tempUserId);
		return convertView;
	}

	private static class ViewHolder {
		TextView tv_userName;
		TextView tv_userId;
	}

}

package com.example.is.bean.jsonbean;

import com.google.gson.annotations.SerializedName;

/**
 * 只带成功标志的返回
 */
public class FlagJsonBean {
	@SerializedName("flag")
	private boolean flag;

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}
